package com.obdevo.tv.business.file.opt;

/**
 * The phase of an operation.
 */
public enum OperationAction {
    start, calculate, process, finish, cancel
}
