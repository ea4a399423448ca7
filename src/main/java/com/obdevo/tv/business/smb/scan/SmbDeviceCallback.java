/*
 * Receives an SmbDeviceBean through its single method when a device is found.
 */
package com.obdevo.tv.business.smb.scan;

import com.obdevo.tv.bean.smb.SmbDeviceBean;

public interface SmbDeviceCallback {
	public void onDeviceFound(SmbDeviceBean bean);
}
