/*
 * Runs on the main thread: it cancels earlier jobs that share the id when asked, then starts a new
 * AsyncTaskJob on the owner's executor, since AsyncTask calls onPreExecute on the thread that
 * starts it.
 */
package com.obdevo.tv.business;

import com.obdevo.tv.utils.ErrorLogger;

class TaskRunnable implements Runnable {

	final TaskManager owner;
	final int taskId;
	final Task task;
	final ResultCallback callback;
	final boolean cancelPrevious;

	TaskRunnable(TaskManager owner, boolean cancelPrevious, int taskId, Task task, ResultCallback callback) {
		this.owner = owner;
		this.cancelPrevious = cancelPrevious;
		this.taskId = taskId;
		this.task = task;
		this.callback = callback;
	}

	@Override
	public void run() {
		// execute task on main thread only
		try {
			// The list lock is held across both the cancel and the start; the nested synchronized
			// blocks re-enter the same monitor.
			synchronized (owner.runningTasks) {
				if (cancelPrevious) {
					owner.cancelTask(taskId);
				}

				AsyncTaskJob job = null;
				try {
					job = new AsyncTaskJob(owner);
					job.taskId = taskId;
					// Passes the task and callback as the two params doInBackground expects;
					// onPreExecute runs synchronously inside this call and adds the job to
					// runningTasks.
					job.executeOnExecutor(owner.executor, task, callback);
				} catch (Exception e) {
					ErrorLogger.logError(e);
					// If starting failed after the job was listed, the entry is removed so that
					// hasRunningTasks does not stay true.
					if (job != null) {
						try {
							synchronized (owner.runningTasks) {
								owner.runningTasks.remove(job);
							}
						} catch (Exception ex) {
							ErrorLogger.logError(ex);
						}
					}
				}
			}
		} catch (Throwable t) {
			ErrorLogger.logError(t);
		}
	}
}
