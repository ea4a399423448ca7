/*
 * Orders files by size, smallest first, within SortComparator's directory grouping.
 */
package com.obdevo.tv.business.file;

class SizeComparator extends SortComparator {
    SizeComparator(FileSorter sorter) {
        super(sorter);
    }

    @Override
    protected int compareFiles(FileItem lfi, FileItem rfi) {
        return this.sorter.signum(lfi.size - rfi.size);
    }
}
