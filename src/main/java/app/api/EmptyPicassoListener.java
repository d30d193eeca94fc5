/*
 * A Picasso listener whose failure callback does nothing, so image load failures are dropped
 * silently.
 */
package app.api;

import android.net.Uri;

import com.squareup.picasso.Picasso;

/**
 * An empty Picasso listener.
 */
public final class EmptyPicassoListener implements Picasso.Listener {
    @Override
    public void onImageLoadFailed(Picasso picasso, Uri uri, Exception exception) {
    }
}
