package com.obdevo.tv.business.file.opt;

import java.io.IOException;

/**
 * A step failed for a reason the operation reports.
 */
public class OperationException extends IOException {
    private final OperationError error;

    public OperationException(OperationError error) {
        this(error.toString(), error);
    }

    public OperationException(String message, OperationError error) {
        super(message);
        this.error = error;
    }

    public OperationError getError() {
        return error;
    }
}
