/*
 * Stand-in for framework.net's AbHttpQueue (see AbHttpCallback): worker threads run the items'
 * get() and post each update() to the main thread, so one slow item holds up no other.
 */
package framework.net;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

public class AbHttpQueue {
    private static AbHttpQueue instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ThreadPoolExecutor executor = (ThreadPoolExecutor) Executors.newCachedThreadPool();

    public static synchronized AbHttpQueue getInstance() {
        if (instance == null) {
            instance = new AbHttpQueue();
        }
        return instance;
    }

    public void download(final AbHttpItem item) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                item.callback.get();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        item.callback.update();
                    }
                });
            }
        });
    }

    /** drops the items still waiting for a thread, then runs this one */
    public void downloadBeforeClean(AbHttpItem item) {
        executor.getQueue().clear();
        download(item);
    }
}
