/*
 * Runs submitted Runnables on one lazily created, process-wide cached thread pool. The pool starts
 * threads on demand and reuses idle ones.
 */
package com.lorlenia.hollow;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackgroundExecutor {
    private ExecutorService executor;

    private static BackgroundExecutor instance;

    public static BackgroundExecutor getInstance() {
        if (instance == null) {
            synchronized (BackgroundExecutor.class) {
                if (instance == null) {
                    instance = new BackgroundExecutor();
                }
            }
        }
        return instance;
    }

    private BackgroundExecutor() {
        executor = Executors.newCachedThreadPool();
    }

    public void execute(Runnable runnable) {
        // submit returns a Future that is discarded here, so an exception thrown by the runnable
        // is captured in that Future and not reported.
        executor.submit(runnable);
    }
}
