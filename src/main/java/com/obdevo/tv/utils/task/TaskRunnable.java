/*
 * Pairs a Runnable with a TaskHolder through TaskBase, and run() delegates to it.
 */
package com.obdevo.tv.utils.task;

public class TaskRunnable extends TaskBase implements Runnable {

	public TaskRunnable(TaskHolder taskHolder, Runnable runnable) {
		super(taskHolder, runnable);
	}

	@Override
	public void run() {
		((Runnable) task).run();
	}

}
