package com.obdevo.tv.business.file.opt;

import com.obdevo.tv.business.file.StorageType;

/**
 * The step of a kind for the storages it reads from and writes to (null where there is no
 * target); null where none is written for them.
 */
class OperationFactory {
    static FileOperation create(OperationKind kind, StorageType source, StorageType target) {
        boolean smb = source == StorageType.SMB;
        switch (kind) {
            case COPY:
                if (smb) {
                    return target == StorageType.SMB ? new SmbCopyOperation() : new SmbDownloadOperation();
                }
                return target == StorageType.SMB ? new SmbUploadOperation() : new LocalCopyOperation();
            case DELETE:
                return smb ? new SmbDeleteOperation() : new LocalDeleteOperation();
            case RENAME:
                return smb ? new SmbRenameOperation() : new LocalRenameOperation();
            case ZIP:
                return smb ? null : new UnzipOperation();
            default:
                return null;
        }
    }
}
