/*
 * Task that lists one SMB directory through SmbFileService.listFolder and returns its visible
 * entries sorted by the given key.
 */
package com.obdevo.tv.business.smb;

import com.obdevo.tv.business.Task;
import com.obdevo.tv.business.file.SortKey;

class SmbListTask implements Task {
    final SmbFileService owner;
    final SortKey sort;
    final String path;

    SmbListTask(SmbFileService owner, String path, SortKey sort) {
        this.owner = owner;
        this.path = path;
        this.sort = sort;
    }

    @Override
    public Object execute() {
        return owner.listFolder(path, sort);
    }
}
