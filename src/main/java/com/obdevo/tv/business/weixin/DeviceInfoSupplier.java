/*
 * A task that makes WeiXinBusiness upload the current device info, then returns the DeviceInfo
 * that the business object holds as its result.
 */
package com.obdevo.tv.business.weixin;

import com.obdevo.tv.business.Task;

class DeviceInfoSupplier implements Task {
	
	final WeiXinBusiness business;
	

	DeviceInfoSupplier(WeiXinBusiness business){
		this.business=business;
	}
	
	@Override
	public Object execute()  {
		business.uploadDeviceInfo();
		return business.deviceInfo;
	}
	

}
