package com.obdevo.tv.business.file.opt;

import com.obdevo.tv.business.file.FileItem;

/**
 * One item to operate on and where it goes (empty for a delete; the new path for a rename).
 */
public class OperationItem {
    public FileItem source;
    public String destination;
}
