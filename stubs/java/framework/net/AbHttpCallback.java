/*
 * Stand-in for the AndBase-style framework.net, which no registry serves: get() runs on the queue's
 * worker thread, update() after it on the main thread.
 */
package framework.net;

public abstract class AbHttpCallback {
    public abstract void get();

    public abstract void update();
}
