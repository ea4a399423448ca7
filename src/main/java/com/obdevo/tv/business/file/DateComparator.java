/*
 * Orders files by modification time, newest first, within the directory grouping of
 * SortComparator.
 */
package com.obdevo.tv.business.file;

class DateComparator extends SortComparator {
    DateComparator(FileSorter sorter) {
        super(sorter);
    }

    @Override
    protected int compareFiles(FileItem lfi, FileItem rfi) {
        return this.sorter.signum(rfi.dateModified - lfi.dateModified);
    }
}
