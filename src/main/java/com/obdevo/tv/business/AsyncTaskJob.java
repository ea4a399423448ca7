/*
 * Runs one Task on a background thread through AsyncTask and hands its result to a ResultCallback.
 * For its lifetime the job is listed in its owning TaskManager's runningTasks: it is added in
 * onPreExecute and removed in onPostExecute or onCancelled, and each access locks that list.
 */
package com.obdevo.tv.business;

import android.os.AsyncTask;

import com.obdevo.tv.utils.ErrorLogger;

public class AsyncTaskJob extends AsyncTask {

	private Task task;
	private ResultCallback callback;
	public int taskId = -1;
	public boolean running;

	final TaskManager owner;

	protected AsyncTaskJob(TaskManager owner) {
		this.owner = owner;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		try {
			running = true;
			// Expects exactly (task, callback); with any other count the callback stays unset and
			// is never called. A null task or a thrown exception returns null, which the callback
			// then receives.
			if (params.length == 2) {
				task = (Task) params[0];
				callback = (ResultCallback) params[1];
				if (task != null) {
					return task.execute();
				}
			}
		} catch (Exception e) {
			ErrorLogger.logError(e);
		}
		return null;
	}

	@Override
	protected void onPreExecute() {
		try {
			running = false;
			synchronized (owner.runningTasks) {
				owner.runningTasks.add(this);
			}
		} catch (Exception e) {
			ErrorLogger.logError(e);
		}
	}

	/**
	 * Runs instead of onPostExecute when the job is cancelled, so a cancelled job never invokes
	 * its callback.
	 */
	@Override
	protected void onCancelled() {
		try {
			running = false;
			synchronized (owner.runningTasks) {
				owner.runningTasks.remove(this);
			}
		} catch (Exception e) {
			ErrorLogger.logError(e);
		}

	}

	@Override
	protected void onPostExecute(Object result) {
		try {
			running = false;
			synchronized (owner.runningTasks) {
				owner.runningTasks.remove(this);
			}
			if (callback != null) {
				callback.onResult(result);
			}
		} catch (Exception e) {
			ErrorLogger.logError(e);
		}
	}
}
