/*
 * Shows file entries as grid cells, each with an icon, an APK icon, a name and a state badge.
 * Every bind first hides the icon, the APK icon and the badge, then turns back on only what the
 * entry needs. Files get their icons from FileIconHelper and, for ApkItem entries, a badge for the
 * install status. Directories get a folder icon chosen by whether they have children and whether
 * they are hidden. FileSelectAdapter reuses findViews and bindFileItem and adds a selection mark.
 */
package com.obdevo.tv.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdevo.tv.R;
import com.obdevo.tv.business.apk.ApkItem;
import com.obdevo.tv.business.file.FileIconHelper;
import com.obdevo.tv.business.file.FileItem;

public class FileGridAdapter extends BaseItemAdapter {

    /**
     * A single helper per adapter supplies file icons; each bind passes it both the normal and the
     * APK image view.
     */
    private FileIconHelper iconLoader = new FileIconHelper();

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.xbfile_file_grid_item, parent, false);
    }

    @Override
    public void bindView(int position, Object holder, Object item) {
        bindFileItem(position, (FileViewHolder) holder, (FileItem) item);
    }

    @Override
    public Object createHolder(View convertView) {
        return findViews(convertView);
    }

    public FileGridAdapter(Context context) {
        super(context);
    }

    public FileViewHolder findViews(View convertView) {
        FileViewHolder viewHolder = new FileViewHolder(this);
        viewHolder.icon = (ImageView) convertView.findViewById(R.id.file_item_icon);
        viewHolder.apkIcon = (ImageView) convertView.findViewById(R.id.file_item_icon_apk);
        viewHolder.name = (TextView) convertView.findViewById(R.id.file_item_name);
        viewHolder.stateIcon = (ImageView) convertView.findViewById(R.id.file_item_state);
        return viewHolder;
    }

    public void bindFileItem(int position, FileViewHolder holder, FileItem fi) {
        // Entries without a path or name are skipped entirely, so the recycled cell goes on
        // showing its previous content.
        if (holder == null || fi == null || fi.path == null || fi.name == null) {
            return;
        }

        // Hiding everything first keeps a recycled cell from showing an earlier entry's folder
        // icon or APK badge.
        hideItemViews(holder);

        // A non-empty appName is shown in place of the file name.
        holder.name.setText(TextUtils.isEmpty(fi.appName) ? fi.name
                : fi.appName);

        if (!fi.directory) {
            iconLoader.bind(fi, holder.icon, holder.apkIcon);
            if (fi instanceof ApkItem) {
                updateApkState(holder, (ApkItem) fi);
            }
        } else {
            setViewVisibility(holder.icon, View.VISIBLE);
            // There are four folder icons, for folders with or without children, each in a normal
            // and a hidden variant; e.g. a hidden folder with childCount 0 gets the folder_n_h
            // icon.
            if (fi.childCount > 0) {
                if (fi.hidden) {
                    holder.icon
                            .setImageResource(R.drawable.xbfile_file_icon_folder_h);
                } else {
                    holder.icon.setImageResource(R.drawable.xbfile_file_icon_folder);
                }
            } else {
                if (fi.hidden) {
                    holder.icon
                            .setImageResource(R.drawable.xbfile_file_icon_folder_n_h);
                } else {
                    holder.icon
                            .setImageResource(R.drawable.xbfile_file_icon_folder_n);
                }
            }
        }
    }

    /**
     * The badge drawable is set as the view's background, not its image, with one drawable each
     * for Install, Old and New.
     */
    private void updateApkState(FileViewHolder holder, ApkItem apkItem) {
        setViewVisibility(holder.stateIcon, View.VISIBLE);
        switch (apkItem.status) {
        case Install:
            holder.stateIcon
                    .setBackgroundResource(R.drawable.xbfile_apk_state_installed);
            break;
        case Old:
            holder.stateIcon
                    .setBackgroundResource(R.drawable.xbfile_apk_state_old);
            break;
        case New:
            holder.stateIcon
                    .setBackgroundResource(R.drawable.xbfile_apk_state_new);
            break;
        // Any other status undoes the VISIBLE set at the start of this method, so no badge is
        // shown.
        default:
            setViewVisibility(holder.stateIcon, View.GONE);
            break;
        }
    }

    private void hideItemViews(FileViewHolder holder) {
        if (holder != null) {
            setViewVisibility(holder.icon, View.GONE);
            setViewVisibility(holder.apkIcon, View.GONE);
            setViewVisibility(holder.stateIcon, View.GONE);
        }
    }
}
