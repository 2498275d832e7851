package com.zenmelia.pingpingcamera.network;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * One shared pool for the blocking requests (ThreadTask): addTask runs the task off the main
 * thread, so its handler gets the reply later.
 */
public class ThreadPoolManager {

    private static ThreadPoolManager instance;
    private ExecutorService pool = Executors.newFixedThreadPool(5, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            // Daemon threads: an idle pool never keeps the process alive.
            Thread t = new Thread(r, "ThreadPoolManager");
            t.setDaemon(true);
            return t;
        }
    });

    private ThreadPoolManager() {
    }

    public static synchronized ThreadPoolManager getInstance() {
        if (instance == null) {
            instance = new ThreadPoolManager();
        }
        return instance;
    }

    public void addTask(Runnable task) {
        pool.execute(task);
    }
}
