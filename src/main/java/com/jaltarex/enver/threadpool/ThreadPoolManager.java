/*
 * Gives the app one shared fixed-size thread pool through getInstance. The pool is built eagerly
 * when the class loads, and execute and remove forward runnables to it after a null check.
 */
package com.jaltarex.enver.threadpool;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolManager {

    private static ThreadPoolManager mInstance = new ThreadPoolManager();
    private ThreadPoolExecutor executor;

    private long keepAliveTime = 1;
    private TimeUnit unit = TimeUnit.HOURS;

    /**
     * Twice the processor count plus one; for example 4 processors give 9 threads.
     */
    private int corePoolSize = Runtime.getRuntime().availableProcessors() * 2 + 1;
    private int maximumPoolSize = corePoolSize;

    public static ThreadPoolManager getInstance() {
        return mInstance;
    }

    private ThreadPoolManager() {
        // Core and maximum sizes are equal and the queue is unbounded, so extra tasks wait in the
        // queue rather than adding threads; the keep-alive does not apply to core threads under
        // ThreadPoolExecutor's defaults.
        executor = new ThreadPoolExecutor(maximumPoolSize, maximumPoolSize, keepAliveTime, unit, new LinkedBlockingQueue<Runnable>(), new MyThreadFactory("ZWC"), new ThreadPoolExecutor.AbortPolicy());
    }

    /**
     * Returns -1 for a null task and 0 once it is handed to the pool.
     */
    public int execute(Runnable r) {
        if (r == null) {
            return -1;
        }
        executor.execute(r);
        return 0;
    }

    public void remove(Runnable r) {
        if (r == null) {
            return;
        }
        // Removes the task only if it is still waiting in the queue; a task already running is not
        // affected.
        executor.remove(r);
    }
}
