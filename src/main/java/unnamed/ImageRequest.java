package unnamed;

import android.widget.ImageView;

/**
 * One pending load. A width of 0 means unscaled, and cacheKey names the cache file; enqueue
 * passes the URL itself here.
 */
class ImageRequest {
    final ImageLoader loader;

    public String url = null;

    public int width = 0;

    public ImageView view = null;

    public int height = 0;
    
    public String cacheKey = "";

    public ImageRequest(ImageLoader loader, String url, ImageView view,int width, int height, String cacheKey) {
        this.loader = loader;
        this.url = url;
        this.width = width;
        this.height = height;
        this.view = view;
        this.cacheKey = cacheKey;
    }
}
