/*
 * Picasso callback for a document image. On success it hides the progress bar and calls update on
 * the PhotoViewAttacher, so zoom and pan are recomputed for the new drawable. On error it only
 * hides the progress bar.
 */
package app.receipts;

import android.widget.ImageView;

import androidx.core.widget.ContentLoadingProgressBar;

import com.lanretor.tiime.app.documents.ImageDocumentFragment;

import uk.co.senab.photoview.PhotoViewAttacher;

public class ImageLoadCallback implements com.squareup.picasso.Callback {
    public final ContentLoadingProgressBar progressBar;
    public final PhotoViewAttacher imageView;
    public final ImageView imageContainer;

    public ImageLoadCallback(ImageDocumentFragment fragment, ContentLoadingProgressBar progressBar,
                      PhotoViewAttacher imageView, ImageView imageContainer) {
        this.progressBar = progressBar;
        this.imageView = imageView;
        this.imageContainer = imageContainer;
    }

    @Override
    public void onSuccess() {
        progressBar.hide();
        imageView.update();
    }

    @Override
    public void onError(Exception e) {
        progressBar.hide();
    }
}
