package com.obdevo.tv.business.file.opt;

/**
 * Passes the worker's start and finish on to the operator.
 */
class OperationEventListener implements OperationListener {
    final FileOperator owner;

    OperationEventListener(FileOperator owner) {
        this.owner = owner;
    }

    @Override
    public void onStart() {
        owner.notifyStart();
    }

    @Override
    public void onFinish() {
        owner.finishOperation();
    }
}
