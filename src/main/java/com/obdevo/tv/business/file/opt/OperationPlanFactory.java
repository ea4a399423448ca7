package com.obdevo.tv.business.file.opt;

/**
 * The plan for each kind of operation.
 */
class OperationPlanFactory {
    static OperationPlan create(OperateType type) {
        switch (type) {
            case COPY:
            case CUT:
                return new CopyStep(type);
            case DELETE:
                return new DeleteStep();
            case RENAME:
                return new RenameStep();
            case ZIP:
                return new ZipOperation();
            default:
                throw new UnsupportedOperationException(String.valueOf(type));
        }
    }
}
