/*
 * Runs once on start and clears the owner's workerReady flag, which enqueue checks before starting
 * it.
 */
package unnamed;

class WarmupThread extends Thread {
    final ImageLoader owner;
    
    WarmupThread(ImageLoader owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (this.owner.workerReady == true) {
            this.owner.workerReady = false;
        }
    }
}
