package app.receipts;

import android.widget.ImageView;

import androidx.core.widget.ContentLoadingProgressBar;

import com.lanretor.tiime.app.documents.ImageDocumentFragment;

public class ImageLoadCallback implements c.i.a.l {
    public final ContentLoadingProgressBar progressBar;
    public final c.d.a.a.h_2 imageView;
    public final ImageView imageContainer;

    public ImageLoadCallback(ImageDocumentFragment fragment, ContentLoadingProgressBar progressBar,
                      c.d.a.a.h_2 imageView, ImageView imageContainer) {
        this.progressBar = progressBar;
        this.imageView = imageView;
        this.imageContainer = imageContainer;
    }

    /**
     * The progress bar is handled first on every path; the image update then depends on
     * imageView.y.
     */
    public void a() {
        progressBar.a();
        if (imageView.y)
            imageView.a(imageView.l.getDrawable());
        else
            imageView.f();
    }
}
