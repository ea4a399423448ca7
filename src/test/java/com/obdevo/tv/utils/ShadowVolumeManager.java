package com.obdevo.tv.utils;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The device's mount table, in place of the host's /proc/mounts: the primary storage, and the USB
 * volumes a test has plugged in (folders of its own).
 */
@Implements(value = VolumeManager.class, isInAndroidSdk = false)
public class ShadowVolumeManager {
  public static final List<File> usbVolumes = new ArrayList<>();

  @Implementation
  protected static List readMountedVolumes(boolean writableOnly) {
    List<StorageVolume> volumes = new ArrayList<>();
    StorageVolume primary = new StorageVolume("", Environment.getExternalStorageDirectory(), "fuse");
    primary.type = StorageType.INTERNAL;
    primary.emulated = true;
    volumes.add(primary);
    for (File usb : usbVolumes) {
      StorageVolume volume = new StorageVolume("/dev/block/sda1", usb, "vfat");
      volume.type = StorageType.USB;
      volume.removable = true;
      volumes.add(volume);
    }
    return volumes;
  }
}
