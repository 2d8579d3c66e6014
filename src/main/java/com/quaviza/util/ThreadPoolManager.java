package com.quaviza.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One thread pool for the whole process; network tasks of every screen run on it.
 */
public class ThreadPoolManager {
	private static final int POOL_SIZE = 5;
	private static final ThreadPoolManager instance = new ThreadPoolManager();

	private final ExecutorService service;

	private ThreadPoolManager() {
		final AtomicInteger count = new AtomicInteger();
		service = Executors.newFixedThreadPool(POOL_SIZE, new ThreadFactory() {
			@Override
			public Thread newThread(Runnable r) {
				Thread t = new Thread(r, "pool-task-" + count.incrementAndGet());
				// Pool threads must not keep the process alive on their own.
				t.setDaemon(true);
				return t;
			}
		});
	}

	public static ThreadPoolManager getInstance() {
		return instance;
	}

	/**
	 * Runs the task on a pool thread. The same Runnable may be added again later.
	 */
	public void addTask(Runnable task) {
		service.execute(task);
	}
}
