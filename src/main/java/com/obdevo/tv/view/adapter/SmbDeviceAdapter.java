/*
 * Lists SMB devices, with each row showing the device name in upper case and an icon that marks
 * whether the device needs authentication. Rows come from the SMB item layout and are bound from
 * SmbDeviceBean items.
 */
package com.obdevo.tv.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdevo.tv.R;
import com.obdevo.tv.bean.smb.SmbDeviceBean;

public class SmbDeviceAdapter extends BaseItemAdapter {

    public SmbDeviceAdapter (Context context) {
        super(context);
    }
    
    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.xbfile_smb_item, parent, false);
    }

    @Override
    public void bindView(int position, Object holder, Object item) {
        bindSmbItem(position, (SmbDeviceViewHolder) holder, (SmbDeviceBean) item);
    }

    @Override
    public Object createHolder(View convertView) {
        return findViews(convertView);
    }
    
    public SmbDeviceViewHolder findViews(View convertView) {
        SmbDeviceViewHolder viewHolder = new SmbDeviceViewHolder(this);
        viewHolder.name = (TextView) convertView.findViewById(R.id.item_smb_name);
        viewHolder.icon = (ImageView) convertView.findViewById(R.id.item_smb_icon);
        return viewHolder;
    }

    public void bindSmbItem(int position, SmbDeviceViewHolder holder, SmbDeviceBean item) {
        if (holder == null || item == null) {
            return;
        }
        
        // Devices with an empty IP or device name are not bound, so a recycled row keeps the text
        // and icon of the device it showed before.
        if(item.getIp().equals("") || item.getDeviceName().equals("")) {
            return;
        }
        
        // For example, a device named nas-1 is shown as NAS-1.
        holder.name.setText(item.getDeviceName().toUpperCase());
        // Devices that need authentication get the lock icon, and all others get the plain SMB
        // icon.
        if(item.isNeedAuth()) {
            holder.icon.setImageResource(R.drawable.xbfile_smb_lock);
        } else {
            holder.icon.setImageResource(R.drawable.xbfile_smb);
        }
    }

}
