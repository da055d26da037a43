/*
 * Stack of pending ImageRequests, pushed by enqueue and read from index 0 by LoaderThread.
 */
package unnamed;

import android.widget.ImageView;

import java.util.Stack;

class RequestQueue {
    final ImageLoader owner;

    Stack requests;

    RequestQueue(ImageLoader owner) {
        this.owner = owner;
        this.requests = new Stack();
    }

    public void removeRequestsFor(ImageView view) {
        if (this.requests == null) return;
        if (this.requests.size() <= 0) return;
        for (int i = 0; i < this.requests.size();) {
            ImageRequest r = (ImageRequest) this.requests.get(i);
            // Matches by identity; a removal shifts the next element into i, so i only advances
            // when nothing is removed.
            if (r.view == view) {
                this.requests.remove(i);
            } else {
                i++;
            }
        }
    }
}
