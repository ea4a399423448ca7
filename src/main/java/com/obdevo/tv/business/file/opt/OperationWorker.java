/*
 * Runs one batch of file operations on a background task and reports progress through a shared
 * OperationState. start stores the sources, type and listener on the instance and submits a
 * StartTaskCallable, which calls run. In run, prepare turns each OperationItem into a FileTask,
 * builds an OperationPlan for it, expands it with FileAnalyzer into items for each file, checks
 * free space for copy and cut, and then executes the plans in order. finish then marks the state
 * finished and tells the listener, and notifyChanges asks BackgroundService to rescan the affected
 * storage. cancelOperation may be called while run is in progress and stops the analyzer or the
 * current plan.
 */
package com.obdevo.tv.business.file.opt;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.obdevo.tv.AppInitializer;
import com.obdevo.tv.business.TaskManager;
import com.obdevo.tv.business.file.FileChecker;
import com.obdevo.tv.business.file.FileItem;
import com.obdevo.tv.business.file.StorageType;
import com.obdevo.tv.system.service.BackgroundService;
import com.obdevo.tv.utils.ErrorLogger;
import com.obdevo.tv.utils.VolumeManager;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

public class OperationWorker extends TaskManager
{
    /**
     * pending, type and listener carry start's arguments to StartTaskCallable, which reads them
     * back when the background task runs.
     */
    List pending;
    OperateType type;
    OperationListener listener;
    /**
     * Set only while analyze runs, so cancelOperation can stop an analysis in progress.
     */
    private FileAnalyzer analyzer;

    /**
     * running is set by prepare and cleared by finish; cancelled is set only by cancelOperation
     * once a plan is current, and it ends the plan loop.
     */
    private boolean running, cancelled;
    private OperationState state;
    /**
     * The plan now executing, or null during preparation and analysis.
     */
    private OperationPlan currentPlan;
    /**
     * One entry for each source task that expanded to a non-empty item list, in source order;
     * notifyChanges reads it after the run.
     */
    private List<TaskEntry> jobs;

    public void cancelOperation()
    {
        // Ignored before prepare has set running and after finish; once a plan has been cancelled,
        // later calls also stop here.
        if(!running || state == null || cancelled)
        {
            return;
        }

        state.setAction(OperationAction.cancel); //cancel action
        try
        {
            // A failure while stopping the analyzer is only logged, so the current plan can still
            // be cancelled.
            if(analyzer != null && analyzer.isAnalyzing())
            {
                analyzer.stop();
            }
        }
        catch(Exception e)
        {
            ErrorLogger.log(e);
        }

        // During analysis no plan is current, so only the action and the analyzer are affected;
        // the CANCEL error and the cancelled flag are set only once a plan has started.
        if(currentPlan != null)
        {
            cancelled = true;
            currentPlan.cancel();
            state.setError(OperationError.CANCEL);
        }
    }

    public Operation getState()
    {
        return state;
    }

    public void start(List sources, OperateType type, OperationListener listener)
    {
        if(running)
        {
            return;
        }
        this.listener = listener;
        this.pending = sources;
        this.type = type;

        // A fresh state here lets FileOperator check for errors right after start; prepare
        // replaces it with another fresh state when the run begins.
        state = new OperationState();
        Log.e("asyncExecute","" + type);
        // The run happens through executeTask, with StartTaskCallable as the task body and
        // FinishCallback as the result callback; running stays false until prepare sets it.
        executeTask(new StartTaskCallable(this), new FinishCallback(this), 17, true);
    }

    public boolean run(List sources, OperateType type, OperationListener listener)
    {
        // prepare's boolean result is not used: finish and notifyChanges run whatever the outcome,
        // and run always returns true.
        prepare(sources, type, listener);
        finish();
        OptLog.log("start notify change");
        notifyChanges();
        OptLog.log("end notify change");

        return true;
    }

    private boolean prepare(List sources, OperateType type, OperationListener listener)
    {
        /*
        分析计算并执行文件操作
		 */
        if(running)
        {
            return false;
        }

        // An empty batch, or a state that still has pending work from an earlier run, aborts
        // before any field is reset.
        if(sources == null || sources.size() == 0)
        {
            assert false;
            return false;
        }

        if(state != null && state.getPendingCount() != 0)
        {
            assert false;//上一次的操作没结束
            return false;
        }

        //初始化所有参数
        running = true;
        this.type = type;
        cancelled = false;
        currentPlan = null;
        this.listener = listener;
        // All fields are reset before onStart, so from then on the state and jobs belong to this
        // run only.
        state = new OperationState();
        state.setAction(OperationAction.start);
        jobs = new ArrayList<TaskEntry>();
        pending = null;


        // This onStart marks the beginning of preparation; a second onStart follows when
        // processing begins, so after a successful preparation listeners receive it twice.
        if(this.listener != null)
        {
            this.listener.onStart();
        }
        //准备所有待操作的条目
        List<FileTask> tasks = new ArrayList<FileTask>();
        // Items without a source are skipped without notice, and items without a destination get
        // no target item.
        for(Object o : sources)
        {
            OperationItem item = (OperationItem) o;

            FileTask task = new FileTask();
            task.source = new FileItem();

            //操作的原始条目赋值
            if(item.source != null)
            {
                task.source.path = item.source.path;
                task.source.name = item.source.name;

                //操作目标赋值
                if (!TextUtils.isEmpty(item.destination))
                {
                    task.target = new FileItem();
                    task.target.path = item.destination;
                }
                tasks.add(task);
            }
        }

        state.setAction(OperationAction.calculate);
        //通过计算FileTask（task）的totalByte
        //计算的结果应该存储在jobs中。
        for(FileTask task : tasks)
        {
            TaskEntry taskJob = new TaskEntry();
            taskJob.progress = state;
            taskJob.type = this.type;
            // createPlan may turn a cut into a rename, so resolvedType can differ from type; later
            // steps branch on resolvedType.
            OperationPlan plan = createPlan(task, this.type);
            taskJob.resolvedType = plan.getType();
            taskJob.plan = plan;
            try
            {
                // taskJob carries the shared state as progress into the analyzer, so every job
                // reports into the same state.
                taskJob.items = analyze(task, taskJob);
            }
            catch(IOException e)
            {
                ErrorLogger.log(e);
                state.setError(OperationError.ANALYSE_FAILED);
                return false;
            }

            // An empty expansion aborts the batch: after a cancel it ends with no error set,
            // otherwise with ANALYSE_FAILED. Jobs added before it stay in the list, and
            // notifyChanges still processes them.
            if(taskJob.items == null || taskJob.items.size() == 0)
            {
                if(!cancelled)
                {
                    state.setError(OperationError.ANALYSE_FAILED);
                }
                return false;
            }
            jobs.add(taskJob);
        }

        boolean copyOrCut = false;

        // A single copy or cut anywhere in the batch triggers the space check.
        for(TaskEntry job : jobs)
        {
            if(job.resolvedType == OperateType.COPY ||
                    job.resolvedType == OperateType.CUT)
            {
                copyOrCut = true;
                break;
            }
        }

        if(copyOrCut)
        {
            OptLog.log("analyse spare space");
            // Free space is measured only at the target of the first job's first item, while the
            // compared total comes from the shared state. Example: 500 bytes to move with 500
            // bytes free fails, because equality counts as not enough.
            FileTask first = jobs.get(0).items.get(0);
            long spare = FileAnalyzer.getSpareSpace(first.getTargetPath());
            if(state.getTotalBytes() >= spare)
            {
                state.setError(OperationError.NOT_ENOUGH_SPACE);
                OptLog.error("file operate error", "no enough space");
                return false;
            }
        }

        // Only the listed codes end the run with false; any other error left on the state here
        // throws UnsupportedOperationException out of prepare.
        if(state.getError() != OperationError.NO_ERROR)
        {
            switch(state.getError())
            {
                default:
                    throw new UnsupportedOperationException();
                case NO_ERROR:
                case EXIST_SAME_FILE:
                case NOT_ENOUGH_SPACE:
                case TOO_MANY_FILE:
                    return false;
            }
        }

        state.setAction(OperationAction.process);

//        执行操作进度条的显示
        if (this.listener != null)
        {
            this.listener.onStart();
        }

        // Plans run in job order, and the cancel flag is checked only between plans, so stopping a
        // plan midway depends on that plan's own cancel.
        for(TaskEntry entry : jobs)
        {
            if(cancelled)
            {
                break;
            }
            currentPlan = entry.plan;
            if(!currentPlan.execute(entry))
            {
                // A failed plan stops the batch only when the static OperationState.flag is
                // INTERRUPT; otherwise the next job still runs.
                if(OperationState.flag == WorkerFlag.INTERRUPT)
                {
                    break;
                }
                continue;
            }
        }
        return true;
    }

    private void finish()
    {
        // This runs even when prepare failed, so the state always ends as finish and the listener
        // gets onFinish once for each run before it is dropped.
        running = false;
        state.setAction(OperationAction.finish);
        if(listener != null)
        {
            listener.onFinish();
        }
        listener = null;
    }

    private void notifyChanges()
    {
        // Nothing is rescanned when prepare stopped before it created the job list.
        if(jobs == null)
        {
            return;
        }

        for(TaskEntry job : jobs)
        {
            if(job == null || job.items == null || job.items.size() <= 0)
            {
                continue;
            }

            // Each job is keyed on its first item's paths; a job whose source or target lies on
            // SMB storage triggers no rescan.
            FileTask first = job.items.get(0);
            String sourceRootPath = first.getSourcePath();
            StorageType sourceStorageType = FileChecker.getStorageType(sourceRootPath);
            if(sourceStorageType == StorageType.SMB)
            {
                continue;
            }
            String targetRootPath = first.getTargetPath();
            StorageType purposeStorageType = FileChecker.getStorageType(targetRootPath);
            if(purposeStorageType == StorageType.SMB)
            {
                continue;
            }
            List<FileTask> tasks = job.items;
            OperateType type = job.resolvedType;
            String sourceVolumePath = VolumeManager.getVolumePathFor(sourceRootPath);
            String purposeVolumePath = null;
            if(!TextUtils.isEmpty(targetRootPath))
            {
                purposeVolumePath = VolumeManager.getVolumePathFor(targetRootPath);
            }
            // One command goes out for each qualifying non-directory item, always with the job's
            // root paths, so a job of n files sends n identical requests. Copy and cut also skip
            // unselected items; rename, cut and zip send an add rescan for the target and a delete
            // rescan for the source; any other resolved type throws.
            switch(type)
            {
                default:
                    throw new UnsupportedOperationException("");
                case COPY:
                    for(FileTask task : tasks)
                    {
                        if(task.source.directory || !task.selected)
                        {
                            continue;
                        }
                        sendCommand(targetRootPath, purposeVolumePath, OperationKind.COPY);
                    }
                    break;
                case RENAME:
                    for(FileTask task : tasks)
                    {
                        if(task.source.directory)
                        {
                            continue;
                        }
                        sendCommand(targetRootPath, purposeVolumePath, OperationKind.COPY);
                        sendCommand(sourceRootPath, sourceVolumePath, OperationKind.DELETE);
                    }
                    break;
                case CUT:
                    for(FileTask task : tasks)
                    {
                        if(task.source.directory || !task.selected)
                        {
                            continue;
                        }
                        sendCommand(targetRootPath, purposeVolumePath, OperationKind.COPY);
                        sendCommand(sourceRootPath, sourceVolumePath, OperationKind.DELETE);
                    }
                    break;
                case ZIP:
                    for(FileTask task : tasks)
                    {
                        if(task.source.directory)
                        {
                            continue;
                        }
                        sendCommand(targetRootPath, purposeVolumePath, OperationKind.ZIP);
                        sendCommand(sourceRootPath, sourceVolumePath, OperationKind.DELETE);
                    }
                    break;
                case DELETE:
                    for(FileTask task : tasks)
                    {
                        if(task.source.directory)
                        {
                            continue;
                        }
                        sendCommand(sourceRootPath, sourceVolumePath, OperationKind.DELETE);
                    }
                    break;
            }
        }

    }

    private void sendCommand(String deleteRootPath, String volumePath, OperationKind operationKind)
    {
        // An empty path sends nothing; the first argument becomes scan_path for every kind of
        // command.
        if(TextUtils.isEmpty(deleteRootPath))
        {
            return;
        }
        try
        {
            // Only DELETE maps to the delete rescan code; COPY and ZIP both use the add code.
            boolean delete = operationKind == OperationKind.DELETE;
            Intent intent = new Intent(AppInitializer.appContext, BackgroundService.class);
            //11：删除后刷新，4：新增后刷新
            int scanCmd = delete ? 11 : 4;
            intent.putExtra("action", scanCmd);
            intent.putExtra("scan_volume_path", volumePath);
            intent.putExtra("scan_path", deleteRootPath);
            AppInitializer.appContext.startService(intent);
        }
        catch(Exception e1)
        {
            ErrorLogger.log(e1);
        }

    }

    private OperationPlan createPlan(FileTask source, OperateType type)
    {
        OperationPlan plan = null;

        if(source == null)
        {
            assert false;
            return plan;
        }

        FileOperation reduction;
        FileOperation production;

        //同一卷下的剪切变成重命名操作

        String sourceRootPath = source.getSourcePath();
        String targetRootPath = source.getTargetPath();
        StorageType sourceStorageType = FileChecker.getStorageType(sourceRootPath);
        StorageType purposeStorageType = FileChecker.getStorageType(targetRootPath);
        // Example: a cut from /storage/usb1/movie.mkv whose target resolves to the volume
        // /storage/usb1 starts with that volume path and becomes a rename; a target on another
        // volume keeps it a cut.
        if(type == OperateType.CUT)
        {
            String purposeVolumePath = VolumeManager.getVolumePathFor(targetRootPath);
            if(!TextUtils.isEmpty(purposeVolumePath) && sourceRootPath.startsWith(purposeVolumePath))
            {
                type = OperateType.RENAME;
            }
        }
        // Each branch builds operations for the storage type of each side and passes them to the
        // plan in a fixed order; accept's result is not checked. ZIP pairs a zip on the source
        // storage with a delete on the target storage, and COPY pairs a copy with a delete on the
        // target storage.
        switch(type)
        {
            case ZIP:
                production = OperationFactory.create(OperationKind.ZIP, sourceStorageType, null);
                reduction = OperationFactory.create(OperationKind.DELETE, purposeStorageType, null);
                plan = OperationPlanFactory.create(OperateType.ZIP);
                plan.accept(new FileOperation[]{production, reduction});
                break;
            case DELETE:
                reduction = OperationFactory.create(OperationKind.DELETE, sourceStorageType, null);
                plan = OperationPlanFactory.create(OperateType.DELETE);
                plan.accept(new FileOperation[]{reduction});
                break;
            case RENAME:
                FileOperation rename = OperationFactory.create(OperationKind.RENAME, sourceStorageType, null);
                plan = OperationPlanFactory.create(OperateType.RENAME);
                plan.accept(new FileOperation[]{rename});
                break;
            case COPY:
                production = OperationFactory.create(OperationKind.COPY, sourceStorageType, purposeStorageType);
                reduction = OperationFactory.create(OperationKind.DELETE, purposeStorageType, null);
                plan = OperationPlanFactory.create(OperateType.COPY);
                plan.accept(new FileOperation[]{production, reduction});
                break;
            // Cut gets three operations: the copy, then a delete built for the source storage,
            // then one built for the target storage.
            case CUT:

                production = OperationFactory.create(OperationKind.COPY, sourceStorageType, purposeStorageType);
                FileOperation reduction1 = OperationFactory.create(OperationKind.DELETE, sourceStorageType, null);
                FileOperation reduction2 = OperationFactory.create(OperationKind.DELETE, purposeStorageType, null);
                plan = OperationPlanFactory.create(OperateType.CUT);
                plan.accept(new FileOperation[]{production, reduction1, reduction2});
                break;
            default:
                throw new UnsupportedOperationException();
        }

        return plan;
    }

    private List analyze(FileTask source, TaskEntry entry) throws jcifs.smb.SmbException, MalformedURLException
    {
        /**
         * 分析传入的FileTask的大小，用共享变量state来保存
         */
        OptLog.log("analyse file information");
        // The analyzer is kept in a field so cancelOperation can stop it, and the field is cleared
        // once analysis returns.
        analyzer = new FileAnalyzer();
        List items = analyzer.analyze(source, entry);
        analyzer = null;
        return items;
    }
}
