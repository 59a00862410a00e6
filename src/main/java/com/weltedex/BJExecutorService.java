/*
 * Hands out one shared instance that runs submitted Runnable tasks on a cached thread pool, which
 * reuses idle threads and starts new ones as needed.
 */
package com.weltedex;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BJExecutorService {
    ExecutorService threadPool = Executors.newCachedThreadPool();

    private BJExecutorService() {

    }

    public static BJExecutorService getInstance() {
        return SingletonInstance.service;
    }

    public void submit(Runnable runnable) {
        threadPool.submit(runnable);
    }

    private static class SingletonInstance {
        private static BJExecutorService service = new BJExecutorService();

    }

}
