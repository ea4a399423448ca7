/*
 * Holds one comparator per SortKey, all sharing this singleton so they can read the reverse flag
 * and use signum.
 */
package com.obdevo.tv.business.file;

import java.util.Comparator;
import java.util.HashMap;

public class FileSorter {
    private static FileSorter instance = new FileSorter();
    /**
     * When true, SortComparator places directories after files instead of before them.
     */
    boolean reverse;
    private HashMap comparators = new HashMap();
    private Comparator nameComparator = new NameComparator(this);
    private Comparator sizeComparator = new SizeComparator(this);
    private Comparator dateComparator = new DateComparator(this);
    private Comparator typeComparator = new TypeComparator(this);
    private SortKey sortType = SortKey.name;

    private FileSorter() {
        this.comparators.put(SortKey.name, this.nameComparator);
        this.comparators.put(SortKey.size, this.sizeComparator);
        this.comparators.put(SortKey.date, this.dateComparator);
        this.comparators.put(SortKey.type, this.typeComparator);
    }

    public static FileSorter getInstance() {
        return instance;
    }

    public Comparator getComparator(SortKey sortType2) {
        return (Comparator) this.comparators.get(sortType2);
    }

    /**
     * Reduces a long difference to -1, 0 or 1, so comparators return its sign rather than casting
     * the difference to int.
     */
    int signum(long j) {
        return j > 0 ? 1 : j < 0 ? -1 : 0;
    }
}
