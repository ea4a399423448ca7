/*
 * Builds the list of usable storage volumes by reading /proc/mounts and dropping pseudo
 * filesystems and system mount directories. Each remaining volume is probed for writability by
 * creating an app folder on it, and the external storage directory is placed at the front of the
 * list, synthesized when no mount matches it. listVolumes caches the result in volumeCache,
 * dropping mounts that expose storage already seen, detected through a marker file. Later calls
 * return copies of the cache until rescanVolumes or clearCache empties it. The remaining public
 * methods derive writable paths, volume lookups and app directories from that list.
 */
package com.obdevo.tv.utils;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

public final class VolumeManager {
	
    private static final String[] ignoredFsTypes = new String[] { "rootfs", "tmpfs", "dvpts", "proc", "sysfs", "none"};
    
	private static final String[] ignoredMountDirs = new String[] { "obb", "asec", "secure", "private", "legacy", "smb", "samba" };
	
	private static final String[] virtualFsTypes = new String[] { "tmpfs", "rootfs", "romfs", "devpts", "sysfs", "proc", "cgroup", "debugfs" };
	
	public static int primaryVolumeIndex = -1;
	
	public static int secondaryVolumeIndex = -1;
	
	/**
	 * Shared cache guarded by its own monitor; listVolumes hands out copies so callers cannot
	 * change it.
	 */
	private static final List volumeCache = new Vector();
	
	/**
	 * Computed once from the external storage path, e.g. "/storage/emulated/0" gives "/storage/",
	 * while a single-level path such as "/sdcard" gives "/", which disables mount parsing in
	 * readMountedVolumes.
	 */
	private static String rootPrefix ;
	static {
		String path = Environment.getExternalStorageDirectory().getAbsolutePath();
		int secondSlash = path.indexOf(File.separatorChar, 1);
		if (secondSlash != -1) {
			rootPrefix = path.substring(0, secondSlash + 1);
		} else {
			rootPrefix = File.separator;
		}
	}
	
	/**
	 * Clears and refills under the class lock, which listVolumes also takes, so no other
	 * listVolumes call sees the empty cache in between.
	 */
	public static List rescanVolumes() {
		synchronized(VolumeManager.class) {
			volumeCache.clear();
			return listVolumes();
		}
	}
	
	/**
	 * The next listVolumes call rebuilds the cache from /proc/mounts.
	 */
	public static void clearCache() {
		synchronized(volumeCache) {
			volumeCache.clear();
		}
	}
	
	/**
	 * Keeps writable volumes plus read-only ones where the app directory is still usable,
	 * preserving list order.
	 */
	public static String[] getWritablePaths() {
		List volumes = listVolumes();
		if (volumes == null) {
			return null;
		} else {
			List paths = new ArrayList();
			for(int i = 0, N = volumes.size(); i < N; i++) {
				StorageVolume volume = (StorageVolume) volumes.get(i);
				if (volume.isReadOnly() && !volume.isKitKatWritable()){
					continue;
				}
				paths.add(volume.path.getPath());
			}
			return (String[]) paths.toArray(new String[paths.size()]);
		}
	}
	
	/**
	 * mkdir creates one level only, so volPath itself must already exist; the folder is left
	 * behind as a side effect of probing.
	 */
	public static boolean ensureAppDir(String volPath) {
		File appDir = new File(volPath + "/.xbfile_po/");
		try {
			boolean created = (appDir.exists() || appDir.mkdir());
			return created;
		} catch (Exception e) {
			ErrorLogger.log(e);
			return false;
		}
	}
	
	/**
	 * Plain string prefix matching, so the first volume in list order whose path starts aFile
	 * wins; "" when none matches.
	 */
	public static String getVolumePathFor(String aFile){
		List volumes = listVolumes();
		StorageVolume volume;
		for (Iterator it = volumes.iterator(); it.hasNext();) {
	        volume = (StorageVolume)it.next();
	        String prefixPath = volume.path.getPath();
	        if (aFile.startsWith(prefixPath)) {
	        	return volume.path.getPath();
	        }
		}
        return "";
	}

	/**
	 * Usually the external storage directory, since readMountedVolumes puts it first, unless it
	 * was filtered out as not writable.
	 */
	public static String getPrimaryPath() {
		String[] paths = VolumeManager.getWritablePaths();
		return (paths != null && paths.length > 0) ? paths[0] : "";
	}

    /**
     * Markers from an earlier scan are removed first so that every volume is judged fresh by
     * hasScanMarker.
     */
    private static void deleteScanMarkers(List volumes) {
        try {
            for (int i = 0, n = volumes.size(); i < n; i++) {
                StorageVolume volume = (StorageVolume) volumes.get(i);
                File scanMarker = new File(volume.path.getPath() + File.separator + ".xb_scanned");
                if (scanMarker.exists()) {
                    scanMarker.delete();
                }
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }
    
    private static void createScanMarker(File volume) {
        try {
            File scanMarker = new File(volume.getPath() + File.separator + ".xb_scanned");
            if (!scanMarker.exists()) {
                scanMarker.createNewFile();
            }
        } catch (Exception ignored) {}
    }
    
    private static boolean hasScanMarker(File volume) {
        try {
            File scanMarker = new File(volume.getPath() + File.separator + ".xb_scanned");
            return scanMarker.exists();
        } catch (Exception e) {
            ErrorLogger.log(e);
            return false;
        }
    }

	/**
	 * Synchronized on both the class and the cache, so a rebuild, including its marker files,
	 * never runs twice at once.
	 */
	public static synchronized List listVolumes() {
		synchronized (volumeCache) {
			if (volumeCache.size() > 0) {
				List volumes = new ArrayList();
				volumes.addAll(volumeCache);
				return volumes;
			} else {
				List volumes = readMountedVolumes(true);
				deleteScanMarkers(volumes);
				// A marker file left by an earlier volume means this mount shows the same storage
				for (Iterator it = volumes.iterator(); it.hasNext();) {
					StorageVolume volume = (StorageVolume) it.next();
					// Volumes reporting zero total space or a path already cached are skipped
					// before the marker test.
					if (volume.path.getTotalSpace() > 0
							&& !containsVolumeWithPath((StorageVolume) volume, volumeCache)
							&& !hasScanMarker(volume.path)) {
						// The marker must be written before the next volume is checked, because a
						// later mount of the same storage will then see it and be dropped.
						createScanMarker(volume.path);
						volumeCache.add(volume);
					}
				}
				volumes.clear();
				volumes.addAll(volumeCache);
				return volumes;
			}

		}
	}
	
	/**
	 * Both sides are canonicalized, so symlinked and relative spellings of a mount path match;
	 * null if nothing matches or resolution throws.
	 */
	public static StorageVolume getVolumeByPath(String path) {
		
		try {
			path = new File(path).getCanonicalPath();
			List volumes = listVolumes();
			for (Iterator it = volumes.iterator(); it.hasNext(); ) {
				StorageVolume volume = (StorageVolume) it.next();
				if (volume.path.getCanonicalPath().equals(path)) {
					return volume;
				}
			}
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
		return null;

	}
	
	private static boolean containsVolumeWithPath(StorageVolume vol, List volumes) {
		for (Iterator it = volumes.iterator(); it.hasNext();) {
			StorageVolume volume = (StorageVolume) it.next();
			if (volume.path.getPath().equals(vol.path.getPath())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Reads mounts afresh instead of using the cache, and is true only for an exact path of a
	 * read-only volume whose app directory is usable.
	 */
	public static boolean isWritableExternalPath(String localPath) {
		
		boolean result = false;
		List volumes = VolumeManager.readMountedVolumes(true);
		for (Iterator it = volumes.iterator(); it.hasNext();) {
			StorageVolume volume = (StorageVolume) it.next();
			if (volume.isReadOnly() && volume.isKitKatWritable()) {
				String path = volume.path.getPath();
				if (localPath.equals(path)) {
					result = true;
					break;
				}
			}
		}

		return result;

	}
	
	/**
	 * Picks the first app external files directory lying under path, e.g. a card mounted at
	 * "/storage/ABCD" maps to its Android/data directory there plus "/xbfile_po/".
	 */
	public static String getAppDir(String path) {

		File[] dirs = FileUtils.getExternalFilesDirs(null);
		if (dirs == null) {
			return "";
		}
		for (File dir : dirs) {
			if (dir.getPath().startsWith(path)) {						
				return dir.getPath() + "/xbfile_po/";
			}
		}
		return "";
	}
	
	public static String getThumbnailDir(String path) {

		File[] dirs = FileUtils.getExternalFilesDirs(null);
		if (dirs == null) {
			return "";
		}
		for (File dir : dirs) {
			if (dir.getPath().startsWith(path)) {						
				return dir.getPath() + "/xbfile_po/thumbnails/";
			}
		}
		return "";
	}
	
	/**
	 * Slides a case-insensitive window across str, e.g. ("/mnt/UsbDrive", "usb") matches at index
	 * 5; an empty searchStr matches any non-null str.
	 */
	public static boolean containsIgnoreCase(String str, String searchStr) {
		
		if (str == null || searchStr == null) {
			return false;
		} else {
			int len = searchStr.length();
			int max = str.length() - len;
	
			for (int i = 0; i <= max; i ++) {
				if (str.regionMatches(true, i, searchStr, 0, len)) {
					return true;
				}
			}
			
			return false;
		}
	}
	
	/**
	 * Without a multi-level rootPrefix, only the synthesized external volume is returned.
	 */
	private static List readMountedVolumes(boolean writableOnly) {
		
		Map fsToVolume = new HashMap();
		
        if (!rootPrefix.equals(File.separator)) {
        	BufferedReader reader = null;
            try {
            	reader = new BufferedReader(new FileReader("/proc/mounts"));
            
                for(String line = null; (line = reader.readLine()) != null;) {
                    // Only lines mentioning fat, /mnt or /storage are parsed; each is split into
                    // device, mount point and filesystem type, taken in that order.
                    if (line.contains("fat") || line.contains("/mnt") || line.contains("/storage")) {
                        StringTokenizer tokens = new StringTokenizer(line, " ");
                        String device = tokens.nextToken();
                        // The device column is what gets checked against ignoredFsTypes here.
                        if (containsObject(ignoredFsTypes, device)) {
                            continue;
                        }

                        String mount = tokens.nextToken();
                        if (containsAnyToken(mount, ignoredMountDirs)) {
                            continue;
                        }
                        
                        String fsType = tokens.nextToken();
                        if (containsObject(virtualFsTypes, fsType)) {
                        	continue;
                        }

                        File mountDir = new File(mount);
                        // Volumes are grouped by device so that one device mounted at several
                        // places forms a single list.
                        if (mountDir.canRead() && mountDir.canExecute()){
	                        List volumesForFS = (List)fsToVolume.get(device);
	                        if (volumesForFS == null) {
	                            volumesForFS = new ArrayList(3);
	                            fsToVolume.put(device, volumesForFS);
	                        }
	                        
	                        StorageVolume volume = new StorageVolume(device, mountDir, fsType);
	                        // A volume where the app folder cannot be created counts as read-only
	                        volume.readOnly = !ensureAppDir(mount);
	                        if (volume.readOnly) {
	                        	// A read-only volume can still be usable when an app directory on
	                        	// it can be created.
	                        	volume.kitKatWritable = hasAppDirUnder(mount);
	                        }
	                        volumesForFS.add(volume);
                        }
                    }
                } 
            } catch (IOException e) {
            	e.printStackTrace();            	
            } finally {
                try {
					if ( reader!= null)
						reader.close();
				} catch (IOException e) {
				}
            }
        }
		
        File externalStorage = android.os.Environment.getExternalStorageDirectory();
		List volumes = new ArrayList();
		
        boolean containsExternalStorage = false;
        
        for (Iterator i = fsToVolume.entrySet().iterator(); i.hasNext();) {
            Map.Entry entry = (Map.Entry)i.next();
            
            List perFsVolumes = (List) entry.getValue();
            
            // In both branches the volume matching the external storage directory is added at
            // index 0 and the rest are appended.
            if (perFsVolumes.size() == 1) {
            	StorageVolume volume = (StorageVolume) perFsVolumes.get(0);
            	boolean isExternal = volume.path.equals(externalStorage);
            	if (isExternal) {
            		containsExternalStorage = true;
            	}
            	addVolume(volumes, volume, writableOnly, isExternal);
            } else {
	            for (int j = 0, N = perFsVolumes.size(); j < N; j ++) {
	                StorageVolume volume = (StorageVolume)perFsVolumes.get(j);
	                if (volume.path.equals(externalStorage)) {
	                	addVolume(volumes, volume, writableOnly, true);
	                	containsExternalStorage = true;
	                } else {
	                	addVolume(volumes, volume, writableOnly, false);
	                }
	            }
            }
        } 

        
        // The synthesized volume has an empty device and fsType "UNKNOWN"; its read-only state
        // comes from the "mounted_ro" storage state.
        if (!containsExternalStorage) {
        	StorageVolume externalVolume = new StorageVolume("", externalStorage, "UNKNOWN");
        	boolean isExternal = Environment.isExternalStorageEmulated();
        	externalVolume.emulated = isExternal;
        	if (externalVolume.path.getAbsolutePath().equalsIgnoreCase (Environment.getExternalStorageDirectory().getAbsolutePath())) {
        		externalVolume.emulated |= true;
        	}
            externalVolume.type = externalVolume.emulated ? StorageType.INTERNAL : StorageType.EXTERNAL;
            externalVolume.removable = Environment.isExternalStorageRemovable();
            externalVolume.readOnly = Environment.getExternalStorageState().equals("mounted_ro");
            
            volumes.add(0, externalVolume);
			
        }

		return volumes;
		
	}

	/**
	 * Tries to create xbfile_po under each app external files directory and stops with false at
	 * the first failure; true once a created directory lies under path.
	 */
	private static boolean hasAppDirUnder(String path) {
		
		try {
			File[] dirs = FileUtils.getExternalFilesDirs(null);
			if (dirs == null) {
				return false;
			}
			for (File dir : dirs) {
				File appDir = new File(dir, "/xbfile_po/");
				if (!appDir.exists() && !appDir.mkdirs()) {
					return false;
				}
				if (appDir.getPath().startsWith(path)) {
					return true;
				}
			}		
			return false;
		} catch (Exception e) {
			ErrorLogger.log(e);
			return false;
		}
	}

	/**
	 * USB volumes are dropped only when writableOnly is false; removability comes from the
	 * platform for the external storage directory and from type otherwise.
	 */
	private static void addVolume(List volumes, StorageVolume volume, boolean writableOnly, boolean addFirst) {

		StorageType type = getStorageType(volume);

		if (!writableOnly && type == StorageType.USB) {
			return;
		}
		
		volume.type = type;
		
		if (volume.path.equals(Environment.getExternalStorageDirectory())) {
            volume.removable = Environment.isExternalStorageRemovable();			
		} else {
			volume.removable = type != StorageType.INTERNAL;
		}
        volume.emulated = type == StorageType.INTERNAL;
		
		if (addFirst) {
			volumes.add(0, volume);
		} else {
			volumes.add(volume);
		}
		
	}

	/**
	 * Order matters: the external storage directory is INTERNAL even if its path contains "usb",
	 * e.g. "/mnt/UsbDrive" is USB only when it is not that directory.
	 */
	private static StorageType getStorageType(StorageVolume volume) {
		
		StorageType result = StorageType.EXTERNAL;
		File file = Environment.getExternalStorageDirectory();
		if (volume.path.equals(file)) {
			result = StorageType.INTERNAL;
		} else if (containsIgnoreCase(volume.path.getAbsolutePath(), "usb")) {
			result = StorageType.USB;
		}
		return result;
		
	}

	private static boolean containsObject(Object[] array, Object object){
		boolean result = false;
		for (int i = 0; i < array.length; i++) {
			if (array[i].equals(object)) {
				result = true;
				break;
			}
		}
		return result;
	}
	
	/**
	 * Compares whole path components exactly, e.g. "/mnt/asec/x" matches "asec", but
	 * "/mnt/secure_x" does not match "secure".
	 */
	private static boolean containsAnyToken(String target, String[] tokens) {		
		boolean result = false;
		StringTokenizer st = new StringTokenizer(target, File.separator);
		while (st.hasMoreElements()) {
			String token = st.nextToken();
			for (String tk: tokens) {
				if (token.equals(tk)) {
					result = true;
					break;
				}
			}
		}
		return result;
	}

} /* VolumeManager */
