package com.obdevo.tv.business.file;

import com.obdevo.tv.business.Task;

/**
 * Task that reads the volumes with their usage.
 */
class LoadVolumesTask implements Task {
    final FileBrowser owner;

    LoadVolumesTask(FileBrowser owner) {
        this.owner = owner;
    }

    @Override
    public Object execute() {
        return owner.getVolumes();
    }
}
