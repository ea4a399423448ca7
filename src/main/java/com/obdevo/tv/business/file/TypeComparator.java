package com.obdevo.tv.business.file;

import com.obdevo.tv.utils.FileUtils;

class TypeComparator extends SortComparator {
    TypeComparator(FileSorter sorter) {
        super(sorter);
    }

    /**
     * By extension, then by name.
     */
    @Override
    protected int compareFiles(FileItem lfi, FileItem rfi) {
        int result = FileUtils.getExtension(lfi.name).compareToIgnoreCase(FileUtils.getExtension(rfi.name));
        return result != 0 ? result : lfi.name.compareToIgnoreCase(rfi.name);
    }
}
