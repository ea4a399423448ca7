package com.obdevo.tv.business.file.interfaces;

import com.obdevo.tv.business.file.FileItem;

/**
 * Decides which items a listing keeps.
 */
public interface FileActionListener {
    boolean accept(FileItem item);
}
