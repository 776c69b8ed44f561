package com.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One pool that runs the old screens' background tasks; cancelling drops the pending and running ones.
 */
public class ThreadPoolManager {

	private static ThreadPoolManager instance;

	private ExecutorService pool = Executors.newFixedThreadPool(5);

	private ThreadPoolManager() {
	}

	public static synchronized ThreadPoolManager getInstance() {
		if (instance == null) {
			instance = new ThreadPoolManager();
		}
		return instance;
	}

	public synchronized void addTask(Runnable task) {
		pool.execute(task);
	}

	/** Stops the queued and running tasks; later tasks go to a fresh pool. */
	public synchronized void cacelTask() {
		pool.shutdownNow();
		pool = Executors.newFixedThreadPool(5);
	}
}
