/*
 * Runnable that LoaderThread posts to the UI thread to put a downloaded bitmap into its view,
 * skipping a null bitmap and then dropping its reference.
 */
package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

class BitmapUpdater implements Runnable {
    final ImageLoader loader;

    Bitmap bitmap = null;

    ImageView view = null;

    public BitmapUpdater(ImageLoader loader, Bitmap bitmap, ImageView view) {
        this.loader = loader;
        this.bitmap = bitmap;
        this.view = view;
    }

    @Override
    public void run() {
        if (bitmap != null) {
            loader.showBitmap(bitmap, view);
        }

        bitmap = null;
    }
}
