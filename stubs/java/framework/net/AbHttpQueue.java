/*
 * Stand-in for framework.net's AbHttpQueue (see AbHttpCallback): one worker thread runs the items'
 * get() in turn and posts each update() to the main thread.
 */
package framework.net;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class AbHttpQueue {
    private static AbHttpQueue instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ThreadPoolExecutor executor =
            new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());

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

    /** drops the items still waiting, then queues this one */
    public void downloadBeforeClean(AbHttpItem item) {
        executor.getQueue().clear();
        download(item);
    }
}
