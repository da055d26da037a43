/*
 * Holds the shared URL-to-SoftReference bitmap cache used by ImageLoader and LoaderThread, and
 * stretches a bitmap to an exact size.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import java.util.HashMap;

public class ImageUtil {

    private static String TAG = "ImageUtil";

    public static float scaleX = 1f;

    public static float scaleY = 1f;

    public static HashMap bitmapCache = new HashMap();

    public static Bitmap scaleBitmap(Bitmap bitmap, int newWidth, int newHeight) {
        Bitmap resizedBitmap = null;
        if (bitmap == null) {
            return resizedBitmap;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Separate x and y factors, so aspect ratio is not kept: a 200 by 100 bitmap scaled to 100
        // by 100 gets 0.5 and 1.0.
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height,
                matrix, true);
        return resizedBitmap;
    }

}
