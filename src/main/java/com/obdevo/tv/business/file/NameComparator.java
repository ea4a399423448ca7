package com.obdevo.tv.business.file;

class NameComparator extends SortComparator {
    NameComparator(FileSorter sorter) {
        super(sorter);
    }

    /**
     * Alphabetical, ignoring case.
     */
    @Override
    protected int compareFiles(FileItem lfi, FileItem rfi) {
        return lfi.name.compareToIgnoreCase(rfi.name);
    }
}
