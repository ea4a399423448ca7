/*
 * Holds one mounted storage location: its device, mount directory and filesystem type are fixed at
 * construction. VolumeManager then fills in the package-private type, removable, emulated,
 * readOnly and kitKatWritable flags.
 */
package com.obdevo.tv.utils;

import java.io.File;

public final class StorageVolume {
	
	public final String device;
	
	public final File path;
	
	boolean removable;
	
	boolean emulated;
	
	StorageType type;
	
	public final String fsType;
	
	boolean readOnly;
	
	boolean kitKatWritable;
	
	StorageVolume(String device, File path, String fsType) {
		this.device = device;
		this.path = path;
		this.fsType = fsType;
	}
	
	public final StorageType getType() {
		return type;
	}
	
	public final boolean isReadOnly() {
		return readOnly;
	}
	
    /**
     * Only path takes part in hashing, matching equals, so volumes on different devices with the
     * same mount directory are equal.
     */
    public final int hashCode() {
    	return 31 + (path == null ? 0 : path.hashCode());
    }
	
    public final boolean equals(Object object) {
    	
    	if (object == this) {
    		return true;
    	}
    	
        if (object == null) {
            return false;
        }
        
        if (getClass() != object.getClass()) {
            return false;
        }
        final StorageVolume other = (StorageVolume) object;
        if (path == null) {
            if (other.path != null)
                return false;
        } else if (!path.equals(other.path))
            return false;
        return true;
    }
    
    /**
     * Assumes a non-null path; kitKatWritable is shown as a flag even when readOnly is false.
     */
    public final String toString () {
    	return path.getAbsolutePath() + (readOnly ? " ro " : " rw ") + (kitKatWritable? " KitKiaWrite " : " no-KitKiaWrite ") + type
    			+ (removable ? " R " : "") + (emulated ? " E " : "") + fsType;
    }

	public final boolean isKitKatWritable() {
		return kitKatWritable;
	}
	
} /* StorageVolume */
