/*
 * Expands one file task into tasks for its directory entries. resolveEntry reads the source item's
 * name and directory flag from disk, and for copy or cut it also reads a file's byte length. For a
 * directory, listChildren turns each immediate entry into a new FileTask that shares the parent's
 * context and, when the parent has a target, gets a matching target item under it. A cancel flag
 * from the base class is checked for each entry. getVolumeSpace reports the free bytes of the
 * volume that holds a path.
 */
package com.obdevo.tv.business.file.opt;

import com.obdevo.tv.business.file.FileItem;
import com.obdevo.tv.utils.DiskInfo;
import com.obdevo.tv.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class DirectoryOperation extends OperationBase
{
    @Override
    protected void cancel()
    {
        cancelled = true;
    }

    @Override
    protected List resolveEntry(FileTask entry, OperateType type)
    {
        // The entry's own source item is updated in place, so callers see the real name and
        // directory flag afterwards.
        FileItem source = entry.source;
        File file = new File(source.path);
        source.name = file.getName();
        source.directory = file.isDirectory();

        // Only copy and cut need byte sizes, and only plain files get one here; a directory's size
        // is left as it was.
        if(type == OperateType.COPY || type == OperateType.CUT)
        {
            if(!source.directory)
            {
                source.size = file.length();
            }
        }

        // A plain file returns null because there is nothing to expand.
        return source.directory ? listChildren(entry, file) : null;
    }

    List listChildren(FileTask entry, File file)
    {
        if(!entry.source.directory)
        {
            return null;
        }
        // listFiles gives null for an unreadable path or an I/O error, and that case is treated
        // like an empty directory.
        File[] files = file.listFiles();
        if(files == null || files.length == 0)
        {
            return null;
        }

        List<FileTask> children = new ArrayList<FileTask>();
        String sourcePath = resolveDirPath(file.getPath());
        String targetPath = resolveDirPath(entry.getTargetPath());

        for(File f : files)
        {
            // Checked for each entry, so a cancel during a large listing returns null instead of a
            // partial list.
            if(cancelled)
            {
                return null;
            }

            FileTask child = new FileTask();
            FileItem source = new FileItem();
            source.name = f.getName();
            source.path = sourcePath + source.name;
            child.source = source;
            child.context = entry.context;

            if(targetPath != null)
            {
                FileItem target = new FileItem();
                target.name = source.name;
                target.path = FileUtils.joinPathOptionalSlash(targetPath, target.name, child.source.path.endsWith(File.separator));
                target.directory = source.directory;
                child.target = target;
            }
            children.add(child);
        }

        return children;
    }

    static long getVolumeSpace(String path)
    {
        DiskInfo spaceInfo = FileUtils.getSpaceInfo(path);
        // Example: a path with no space info, or one that reports 0 free bytes, gets
        // Long.MAX_VALUE - 1, so a space check against it passes for any realistic size.
        if(spaceInfo == null || spaceInfo.availableBytes <= 0)
        {
            //无法获取剩余空间时视为无限大
            return 9223372036854775806L;
        }
        return spaceInfo.availableBytes;
    }
}
