/*
 * Single shared entry point that runs one batch of copy, cut, delete or similar operations at a
 * time. start checks the batch, resets the shared conflict policies and hands the items to a new
 * OperationWorker together with an OperationEventListener that wraps this instance. While the
 * batch runs, the getters read the worker's live OperationState for progress and paths, and cancel
 * passes the request on to the worker. finishOperation records statistics, clears the running flag
 * and delivers onFinish to the caller's listener.
 */
package com.obdevo.tv.business.file.opt;

import android.text.TextUtils;

import com.obdevo.tv.business.file.FileItem;
import com.obdevo.tv.utils.FileUtils;
import com.obdevo.tv.utils.StatsUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class FileOperator
{
    /**
     * Created eagerly; every caller shares this one instance's running flag, listener and worker.
     */
    private static FileOperator instance = new FileOperator();
    private OperationListener listener;
    /**
     * Set by start and cleared only by finishOperation; while it is true, start refuses new
     * batches.
     */
    private boolean running;
    private OperationWorker worker;
    private long startTime;
    private OperateType type;

    private FileOperator()
    {
    }

    public static FileOperator getInstance()
    {
        return instance;
    }

    /**
     * Wraps one pair of paths as a batch of one item, naming the source by the last segment of
     * sourcePath, and sends it through the same checks as start.
     */
    public boolean startSingle(String sourcePath, String targetPath, OperateType operateType, OperationListener listener)
    {

        OperationItem opItem = new OperationItem();

        FileItem item = new FileItem();

        item.name = FileUtils.getLastPathSegment(sourcePath);
        item.path = sourcePath;
        opItem.source = item;
        opItem.destination = targetPath;

        List<OperationItem> list = new ArrayList<OperationItem>();
        list.add(opItem);

        return start(list, operateType, listener);
    }

    public boolean start(List items, OperateType operateType, OperationListener listener)
    {
        // Only one batch runs at a time; a second call before finishOperation returns false and
        // leaves the running batch untouched.
        if(running)
        {
            return false;
        }

        if(items == null || items.size() == 0)
        {
            assert false;
            return false;
        }

        // Delete batches skip the item check; every other type needs a destination, a source path
        // and a source name on each item.
        if(operateType != OperateType.DELETE && !enableOperate(items))
        {
            return false;
        }

        // The policies are static on FileTask, so every task of this batch, and of any later one,
        // sees OVERRIDE until something changes them.
        FileTask.fileConflictPolicy = ConflictPolicy.OVERRIDE;
        FileTask.folderConflictPolicy = ConflictPolicy.OVERRIDE;
        startTime = System.currentTimeMillis();
        lastTime = startTime;
        running = true;
        worker = null;
        this.listener = listener;
        type = operateType;


        // Each batch gets a new worker, so the state the getters read belongs only to this batch.
        worker = new OperationWorker();
        this.listener = listener;
        worker.start(items, operateType, new OperationEventListener(this));
        // This reads the fresh state that worker.start just created; the worker's prepare step
        // later replaces it with another state, and errors found there reach the caller through
        // the listener, not through this return value.
        if(worker.getState().getError() != OperationError.NO_ERROR)
        {
            clearListener();
            return false;
        }

        return true;
    }

    //检查每个条目的源和目标是否完整
    private boolean enableOperate(List items)
    {
        for(Object o : items)
        {
            OperationItem item = (OperationItem) o;
            if(TextUtils.isEmpty(item.destination))
            {
                OptLog.error("file operation", "des is null");
                return false;
            }
            FileItem source = item.source;
            if(source == null)
            {
                OptLog.error("file operation", "src is null");
                return false;
            }
            if(TextUtils.isEmpty(source.path))
            {
                OptLog.error("file operation", "src.path is null");
                return false;
            }
            if(TextUtils.isEmpty(source.name))
            {
                OptLog.error("file operation", "src.path is null");
                return false;
            }
        }
        return true;
    }



    public Operation getCurrentOperation()
    {
        return worker != null ? worker.getState() : null;
    }

    private OperationState currentOperationState()
    {
        Operation operation = getCurrentOperation();
        return operation != null ? (OperationState) operation : null;
    }

    public boolean isSuccess()
    {
        Operation operation = getCurrentOperation();
        return operation != null && operation.isSuccess();
    }

    public boolean isCanceled()
    {
        Operation operation = getCurrentOperation();
        if(operation != null)
        {
            return operation.isCanceled();
        }
        return false;
    }

    public int getProgress()
    {
        OperationState state = currentOperationState();
        if(state == null)
        {
            return 0;
        }
        int progress;
        // Mode 0 measures files done out of the total count; any other mode measures bytes.
        // Example: 3 of 8 files done gives 300 / 8 = 37 with integer division.
        if(state.getMode() == 0)
        {
            progress = state.getTotalCount() > 0 ? state.getDoneCount() * 100 / state.getTotalCount() : 0;
        }
        else
        {
            long total = state.getTotalBytes();
            // When the batch has no byte total yet, the current task's own total is used, so a
            // single large file still shows progress.
            if(total == 0 && state.getCurrentTask() != null)
            {
                total = state.getCurrentTask().getTotalBytes();
            }
            // Example: 40 MB in finished files plus 10 MB of the current file out of 200 MB gives
            // 5000 / 200 = 25.
            progress = total > 0 ? (int) (getTransferredBytes(state) * 100 / total) : 0;
        }
        // The result is clamped so callers always get a value from 0 to 100, whatever the counters
        // hold.
        if(progress < 0)
        {
            progress = 0;
        }
        if(progress > 100)
        {
            progress = 100;
        }
        return progress;
    }

    public String getCurrentPath()
    {
        OperationState state = currentOperationState();
        // Reports the current task's target path, not its source; gives an empty string when there
        // is no batch or no current task.
        return (state != null && state.getCurrentTask() != null) ? state.getCurrentTask().getTargetPath() : "";
    }

    public String getSourcePath()
    {
        // Gives an empty string rather than null when there is no operation, no current task or an
        // empty path.
        String sourcePath = "";
        Operation operation = getCurrentOperation();
        if(operation != null)
        {
            FileTask currentTask = operation.getCurrentTask();

            if(currentTask != null)
            {
                String path = currentTask.getSourcePath();
                if(!TextUtils.isEmpty(path))
                {
                    sourcePath = path;
                }
            }
        }
        return sourcePath;
    }

    public String getTargetPath()
    {
        String targetPath = "";
        Operation operation = getCurrentOperation();
        if(operation != null)
        {
            FileTask currentTask = operation.getCurrentTask();

            if(currentTask != null)
            {
                String path = currentTask.getTargetPath();
                if(!TextUtils.isEmpty(path))
                {
                    targetPath = path;
                }
            }
        }
        return targetPath;
    }

    public boolean isRunning()
    {
        return running;
    }

    public OperateType getType()
    {
        return type;
    }

    /**
     * Always returns true, even when nothing is running; the worker ignores the request until its
     * own run has begun.
     */
    public boolean cancel()
    {
        if(running && worker != null)
        {
            worker.cancelOperation();
        }
        return true;
    }

    public OperationAction getState()
    {
        Operation operation = getCurrentOperation();
        // With no worker yet, the state reads as finish.
        return operation == null ? OperationAction.finish : operation.getState();
    }

    final void notifyStart()
    {
        if(listener != null)
        {
            listener.onStart();
        }
    }



    /**
     * Records a result event, an extra error event on failure, and distributions of file count and
     * elapsed time, then ends the batch.
     */
    final void finishOperation()
    {
        Operation result = getCurrentOperation();
        if(result != null)
        {
            StatsUtils.recordEvent("file_opt", "result", String.valueOf(result.isSuccess()));
            if(!result.isSuccess())
            {
                StatsUtils.recordEvent("file_opt", "error", result.getError().toString());
            }

            //文件操作个数
            StatsUtils.recordDistribution(this, "file_opt", "file_count", 1, 1000, 10, result.getFileCount());
            //操作时间
            StatsUtils.recordDuration(this, "file_opt", "operate_time", 0, 100000, 100, elapsedMillis(), TimeUnit.SECONDS);
        }
        else
        {
            assert false;
        }

        // running is cleared and the listener taken off before onFinish is called, so the listener
        // may start a new batch from onFinish without its new listener being wiped.
        running = false;
        OperationListener finishedListener = listener;
        clearListener();
        if(finishedListener != null)
        {
            finishedListener.onFinish();
        }
    }

    long lastTime;

    private int elapsedMillis()
    {
        // The milliseconds since start are narrowed to int, so a span beyond Integer.MAX_VALUE ms,
        // about 24.8 days, wraps around.
        return Long.valueOf(System.currentTimeMillis() - startTime).intValue();
    }

    private void clearListener()
    {
        listener = null;
    }

    private long getTransferredBytes(OperationState state)
    {
        if(state == null)
        {
            return 0;
        }

        // Bytes from finished files plus the part of the current file already transferred.
        long bytes = state.getDoneBytes();

        FileTask task = state.getCurrentTask();
        if(task != null)
        {
            bytes += task.getCurrentBytes();
        }

        return bytes;
    }

}
