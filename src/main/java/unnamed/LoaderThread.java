/*
 * Single background worker that drains ImageLoader's request list. It sleeps while the list is
 * empty, takes the oldest request and loads it through loadBitmap. It then caches the result in
 * ImageUtil.bitmapCache and posts a BitmapUpdater to the view's Activity. The loop ends when the
 * thread is interrupted.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;

import java.lang.ref.SoftReference;

class LoaderThread extends Thread {
    final ImageLoader owner;

    LoaderThread(ImageLoader owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            while (true) {
                // Checked under the lock, so a request queued before wait() is not missed.
                synchronized (this.owner.queue.requests) {
                    if (this.owner.queue.requests.size() == 0) {
                        System.gc();
                        this.owner.queue.requests.wait();
                    }
                }
                if (this.owner.queue.requests.size() != 0) {
                    ImageRequest request = null;
                    synchronized (this.owner.queue.requests) {
                        // Index 0 is the earliest pushed element of the Stack.
                        request = (ImageRequest) this.owner.queue.requests.get(0);
                        this.owner.queue.requests.remove(0);
                    }
                    this.owner.loadCount++;
                    // Every 20th load asks for garbage collection and restarts the count.
                    if (this.owner.loadCount >= 20) {
                        System.gc();
                        this.owner.loadCount = 0;
                    }
                    Bitmap bitmap = null;
                    bitmap = owner.loadBitmap(request.url, request.width, request.height, request.cacheKey);
                    if (bitmap != null) {
                        ImageUtil.bitmapCache.put(request.url,new SoftReference<Bitmap>(bitmap));
                    }

                    // only update the view if it still shows this url
                    Object viewTag = request.view.getTag();
                    // The tag must be a String; a view reused for another URL keeps its newer
                    // image.
                    if (viewTag != null && ((String) viewTag).equals(request.url)) {
                        BitmapUpdater bu = new BitmapUpdater(this.owner,bitmap, request.view);
                        Activity activity = (Activity) request.view.getContext();
                        // Views may only be changed on the UI thread, so the update is posted to
                        // the Activity that owns the view.
                        activity.runOnUiThread(bu);
                        request.view = null;
                    }
                }
                if (Thread.interrupted() == true) {
                    break;
                }
            }
        } catch (InterruptedException ie) {
        }
    }
}
