/*
 * Base for managers that run Task work in the background. executeTask wraps a task in a
 * TaskRunnable that is run on the main thread, and that runnable starts an AsyncTaskJob on this
 * manager's executor. runningTasks is shared by all three classes, and every access locks it. Jobs
 * carry an integer id so that subclasses can cancel or query them; -1 is the id used by plain
 * execute.
 */
package com.obdevo.tv.business;

import com.obdevo.tv.AppInitializer;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class TaskManager {

    /**
     * Holds the jobs between onPreExecute and their finish or cancel; iteration over it still
     * locks it explicitly.
     */
    final List runningTasks = new Vector();
    ThreadPoolExecutor executor;

    public TaskManager() {
        // Two fixed threads and an unbounded queue, so extra tasks wait instead of being rejected;
        // because core threads may time out, an idle thread ends after 30 seconds.
        this.executor = new ThreadPoolExecutor(2, 2, 30, TimeUnit.SECONDS,
                new LinkedBlockingQueue());
        this.executor.allowCoreThreadTimeOut(true);
    }

    protected void execute(Task task, ResultCallback callback) {
        executeTask(task, callback, -1, false);
    }

    /**
     * With removePrevious, every listed job with the same id is cancelled first; for example, two
     * calls with id 3 leave only the newer job running.
     */
    protected void executeTask(Task task, ResultCallback callback, int taskId,
            boolean removePrevious) {
        TaskRunnable runnable = new TaskRunnable(this, removePrevious, taskId,
                task, callback);
        AppInitializer.runOnMainThread(runnable);
    }

    /**
     * Jobs leave the list later in onCancelled, not here, so the list is not changed while this
     * loop walks it.
     */
    protected void cancelTask(int taskId) {
        synchronized (runningTasks) {
            for (Object temp : runningTasks) {
                AsyncTaskJob job = (AsyncTaskJob) temp;
                if (job.taskId == taskId) {
                    job.cancel(true);
                }
            }
        }
    }

    public boolean hasRunningTasks() {
        synchronized (runningTasks) {
            return runningTasks.size() > 0;
        }
    }

    /**
     * True while any listed job has this id, which can include one that has been cancelled but
     * whose onCancelled has not yet run.
     */
    public boolean isTaskRunning(int taskId) {
        synchronized (runningTasks) {
            Iterator iterator = runningTasks.iterator();
            while (iterator.hasNext()) {
                AsyncTaskJob job = (AsyncTaskJob) iterator.next();
                if (((AsyncTaskJob) job).taskId == taskId) {
                    return true;
                }
            }
        }
        return false;
    }

}
