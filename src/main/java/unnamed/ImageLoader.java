/*
 * Loads images for ImageViews through three tiers: the memory map, a file per image in the cache
 * directory, and an HTTP download. display and displayResized try the first two on the calling
 * thread and otherwise call enqueue, which adds an ImageRequest to the RequestQueue and starts
 * LoaderThread on first use. LoaderThread then calls loadBitmap, which downloads into the cache
 * file and decodes it, and hands the result to showBitmap on the UI thread. resolvePath is a
 * blocking download that only fills the file cache.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.SoftReference;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;

/**
 * Downloads images into a file cache under DbConstants.hiddenDir/images. It keeps decoded
 * bitmaps as soft references in ImageUtil.bitmapCache and fills ImageViews from a background
 * LoaderThread.
 */
public class ImageLoader {

    /**
     * Absolute path of the image directory, set by the constructor and ensureDirectory;
     * getCacheFile builds every cache name under it.
     */
    private String cachePath = "";

    /**
     * Cleared by WarmupThread; enqueue starts that thread only while this is true.
     */
    boolean workerReady = true;

    RequestQueue queue = new RequestQueue(this);

    WarmupThread warmupThread = new WarmupThread(this);

    /**
     * Counted up by LoaderThread, which triggers garbage collection every 20 loads.
     */
    int loadCount = 0;

    LoaderThread loaderThread = new LoaderThread(this);

    private File imageDir = new File(DbConstants.hiddenDir, "images");

    private HttpClient httpClient;
    /**
     * Creates hiddenDir and its images subdirectory if missing and fixes cachePath; the client is
     * used for every download.
     */
    public ImageLoader(HttpClient paramHttpClient){
    	// The map is static, so this also drops bitmaps cached for other loaders.
    	ImageUtil.bitmapCache.clear();
        loaderThread.setPriority(Thread.NORM_PRIORITY - 1);
        System.gc();
        File extFile = new File(DbConstants.hiddenDir);
        if (extFile.exists() == false) {
            extFile.mkdirs();
        }
        if (extFile.exists() == true) {
            imageDir = new File(extFile.getAbsolutePath(), "images");
        }
        if (imageDir.exists() == false) {
            imageDir.mkdirs();
        }
        cachePath = imageDir.getAbsolutePath();
        httpClient = paramHttpClient;
    }

    final Bitmap loadBitmap(String url, int maxWidth, int maxHeight, String localFile) {
    	int total = 0;
        InputStream is = null;
        OutputStream os = null;
        File cacheFile=null;
        
        // LoaderThread passes cacheKey here, which enqueue sets to the URL, so for queued requests
        // both branches name the same file.
        if(localFile != ""){
        	cacheFile = getCacheFile(localFile);
        }else{
        	cacheFile = getCacheFile(url);
        }
        Bitmap bitmap = null;
        
        if (cacheFile.exists() == true) {
            bitmap = decodeFile(cacheFile, maxWidth, maxHeight);
        }
        // A cache file that exists but does not decode falls through to a fresh download that
        // overwrites it.
        if (bitmap != null) {
            return bitmap;
        }
        
        if (url == null) {
            return null;
        }
        if ((url.length() <= 7)
                || (url.substring(0, 7).compareToIgnoreCase("http://") != 0)) {
            return null;
        }
        try {
            // drop the in-memory cache once it holds more than 150 entries
            if (ImageUtil.bitmapCache.size() > 150) {
                ImageUtil.bitmapCache.clear();
            }
            HttpGet httpGet = new HttpGet(url);
            // gzip is requested, and openEntityStream unwraps it when the response says so.
            httpGet.addHeader("Accept-Encoding", "gzip");
            httpGet.addHeader("Connection", "close");
            HttpResponse httpResponse = httpClient.execute(httpGet);
            HttpEntity httpEntity = httpResponse.getEntity();
            is = openEntityStream(httpEntity);
            os = new FileOutputStream(cacheFile);
            byte buffer[] = new byte[4096];
            int len;
            while ((len = is.read(buffer)) > 0) {
                os.write(buffer, 0, len);
                total += len;
            }
            os.close();
            // The size limits apply only to the decode; the file keeps the full image.
            return decodeFile(cacheFile, maxWidth, maxHeight);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            closeStreams(is, os);
        }
    }

    /**
     * Returns the entity stream as is unless the Content-Encoding header value contains gzip, then
     * wraps it in a GZIPInputStream; a null stream is returned unchanged.
     */
    public static InputStream openEntityStream(HttpEntity httpEntity) {
        try {
            InputStream is = httpEntity.getContent();
            if (is == null) {
                return is;
            }
            Header encoding = httpEntity.getContentEncoding();
            if (encoding == null) {
                return is;
            }
            String encStr = encoding.getValue();
            if (encStr == null) {
                return is;
            }
            if (encStr.contains("gzip")) {
                return new GZIPInputStream(is);
            }
            return is;
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Must run on the UI thread; LoaderThread reaches it through BitmapUpdater.
     */
    void showBitmap(Bitmap bm, ImageView img) {
    	img.setImageBitmap(bm);
        img.clearAnimation();
    }

    /**
     * Blocking counterpart of the download half of loadBitmap that only fills the cache file and
     * never decodes the result for the caller.
     */
    private void downloadToFile(String url, String localPath) {
        InputStream is = null;
        OutputStream os = null;
        Bitmap image = null;
        File file = getCacheFile(localPath);
        // A cached file that decodes is kept; one that does not decode is deleted so the download
        // below replaces it.
        if (file.exists()) {
            try {
                FileInputStream ifs = new FileInputStream(file);
                image = BitmapFactory.decodeStream(ifs);
                ifs.close();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            if (image != null) {
                return;
            }
            file.delete();
        }

        if (url == null) {
            return;
        }
        if ((url.length() <= 7)
                || (url.substring(0, 7).compareToIgnoreCase("http://") != 0)) {
            return;
        }
        try {
            // drop the in-memory cache once it holds more than 150 entries
            if (ImageUtil.bitmapCache.size() > 150) {
                ImageUtil.bitmapCache.clear();
            }
            HttpGet httpGet = new HttpGet(url);
            httpGet.addHeader("Connection", "close");
            httpGet.addHeader("Accept-Encoding", "gzip");
            HttpResponse httpResponse = httpClient.execute(httpGet);
            HttpEntity httpEntity = httpResponse.getEntity();
            is = openEntityStream(httpEntity);
            os = new FileOutputStream(file);
            byte[] buffer = new byte[4096];
            int total = 0;
            int len;
            while ((len = is.read(buffer)) > 0) {
                os.write(buffer, 0, len);
                total += len;
            }
            os.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeStreams(is, os);
        }
    }

    /**
     * Closes the response and file streams of a download, either of which may be null.
     */
    private static void closeStreams(InputStream is, OutputStream os) {
        try {
            if (is != null) {
                is.close();
            }
            if (os != null) {
                os.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * A maxWidth of 0 means full size and maxHeight is then ignored; otherwise both limits go to
     * ImageUtils.scaleOrCrop. An unreadable or undecodable file gives null.
     */
    public Bitmap decodeFile(File file, int maxWidth, int maxHeight) {
        Bitmap scaled = null;
        try {
            FileInputStream ifs = new FileInputStream(file);
            Bitmap image = BitmapFactory.decodeStream(ifs);
            ifs.close();
            if (image != null) {
                if (maxWidth == 0) {
                    scaled = image;
                } else {
                    scaled = ImageUtils.scaleOrCrop(image, maxWidth,
                            maxHeight);
                }
            }
            return scaled;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public File getCacheFile(String url) {
        String temurl = url.replace(".", "");
    	
        File cacheFile = new File(cachePath, Uri.encode(url));
        if (cacheFile.exists() == true) {
        	File renamed = new File(cachePath, Uri.encode(temurl));
        	if (cacheFile.renameTo(renamed)) {
        		cacheFile = renamed;
        	}
        }else{
        	cacheFile = new File(cachePath, Uri.encode(temurl));
        }
        return cacheFile;
    }

    /**
     * Downloads the URL into the cache file named for cacheKey, then returns that file's path.
     */
    public String resolvePath(String url, String cacheKey) {
        ensureDirectory();
        downloadToFile(url, cacheKey);
        // The path is returned even when the download did not produce a file.
        return getCacheFile(cacheKey).getAbsolutePath();
    }

    public void ensureDirectory() {
        File extFile = new File(DbConstants.hiddenDir);
        if (extFile.exists() == false) {
            extFile.mkdirs();
        }
        if (extFile.exists() == true) {
            imageDir = new File(extFile.getAbsolutePath(), "images");
        }
        if (imageDir.exists() == false) {
            imageDir.mkdirs();
        }
        cachePath = imageDir.getAbsolutePath();
    }

    public void display(String url, Context context, ImageView view) {
        if (url == null) {
            return;
        }

        // A URL already in the memory cache ends the call here, showing its bitmap at full size
        // while it is still referenced.
        if (ImageUtil.bitmapCache.containsKey(url)) {
            SoftReference<Bitmap> bref = (SoftReference<Bitmap>) ImageUtil.bitmapCache.get(url);
            Bitmap bm = bref.get();
            if (bm != null) {
                showBitmap(bm, view);
            }
            return;
        }
        
        Bitmap ret = null;
        // URLs shorter than 10 characters are neither read from disk nor queued.
        if (url.length() < 10) {
            return;
        }
        if (getCacheFile(url).exists() == true) {
            ret = decodeFile(getCacheFile(url), 0, 0);
            if (ret != null) {
                ImageUtil.bitmapCache.put(url,
                        new SoftReference<Bitmap>(ret));
            }
        }
        if (ret != null) {
            showBitmap(ret, view);
        } else {
            // The URL doubles as the cache key for the queued download.
            enqueue(url, context, view, 0, 0, url);
        }
    }
    
    
    public void displayResized(String url, Context context, ImageView view,
            int maxWidth, int maxHeight) {

        if (url == null) {
            return;
        }

        // On a hit the cached bitmap is scaled per call unless maxWidth is 0; a reclaimed
        // reference is cleared and the lookup falls through to disk and network.
        if (ImageUtil.bitmapCache.containsKey(url)) {
            SoftReference<Bitmap> bref = (SoftReference<Bitmap>) ImageUtil.bitmapCache.get(url);
            Bitmap bm = bref.get();
            if (bm != null) {
                if (maxWidth == 0) {
                    showBitmap(bm, view);
                } else {
                    Bitmap scaled = ImageUtils.scaleOrCrop(bm, maxWidth,
                            maxHeight);
                    showBitmap(scaled, view);
                }
                return;
            } else {
                ((SoftReference) ImageUtil.bitmapCache.get(url)).clear();
            }
        }
        
        Bitmap ret = null;
        if (url.length() < 10) {
            return;
        }
        if (getCacheFile(url).exists() == true) {
            ret = decodeFile(getCacheFile(url), maxWidth, maxHeight);
            if (ret != null) {
                ImageUtil.bitmapCache.put(url,new SoftReference<Bitmap>(ret));
                showBitmap(ret, view);
                return;
            } else {
                // A file that no longer decodes is deleted so the queued request downloads it
                // again.
                getCacheFile(url).delete();
            }
        }
        enqueue(url, context, view, maxWidth, maxHeight, url);
    }

    private void enqueue(String url, Context ctx, ImageView view,
            int maxWidth, int maxHeight, String cacheKey) {
        // a view only waits for its latest request
        queue.removeRequestsFor(view);

        ImageRequest r = new ImageRequest(this, url, view, maxWidth, maxHeight, cacheKey);
        // push and notifyAll happen under the list's lock, the monitor LoaderThread waits on.
        synchronized (queue.requests) {
            // push appends at the end while LoaderThread takes index 0, so the oldest pending
            // request is served first.
            queue.requests.push(r);
            queue.requests.notifyAll();
        }
        // A Thread can be started only once, so each worker is started only while still in the NEW
        // state.
        if (loaderThread.getState() == Thread.State.NEW) {
            loaderThread.start();
        }
        if (warmupThread.getState() == Thread.State.NEW && workerReady == true) {
            warmupThread.start();
        }
    }
}
