/*
 * Base comparator that keeps directories and files apart before applying the ordering a subclass
 * defines.
 */
package com.obdevo.tv.business.file;

import java.util.Comparator;

abstract class SortComparator implements Comparator {
    final FileSorter sorter;

    SortComparator(FileSorter sorter) {
        this.sorter = sorter;
    }

    @Override
    public int compare(Object obj, Object obj2) {
        FileItem lfi = (FileItem) obj;
        FileItem rfi = (FileItem) obj2;
        return compareDirFirst(lfi, rfi);
    }

    public int compareDirFirst(FileItem lfi, FileItem rfi) {

        // Two directories or two files fall through to compareFiles. A mixed pair puts the
        // directory first, or last when the reverse flag is set; the flag does not change
        // compareFiles.
        if (lfi.directory == rfi.directory) {
            return compareFiles(lfi, rfi);
        }
        if (sorter.reverse) {
            return lfi.directory ? 1 : -1;
        }
        return lfi.directory ? -1 : 1;
    }

    protected abstract int compareFiles(FileItem fileItem, FileItem fileItem2);
}
