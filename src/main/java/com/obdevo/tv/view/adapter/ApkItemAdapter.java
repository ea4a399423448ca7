/*
 * Renders app entries as list rows, each with an icon, a badge, a name and a download progress
 * bar. BaseItemAdapter calls createView and createHolder once for each new row, and bindView every
 * time a row is shown. findViews records the original name colors and badge visibility of a row,
 * and bindApkItem restores them for non-Preference apps. Installed apps show their own drawable,
 * while others load their icon from a URL. The download state, applied last, decides which of the
 * name, progress bar and badge are visible.
 */
package com.obdevo.tv.view.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.obdevo.tv.AppInitializer;
import com.obdevo.tv.R;
import com.obdevo.tv.business.apk.AppInfo;
import com.obdevo.tv.business.apk.AppType;
import com.obdevo.tv.business.apk.DownloadState;
import com.obdevo.tv.utils.ImageLoaderUtils;

public class ApkItemAdapter extends BaseItemAdapter {

    /**
     * The APK file icon is shown while loading, for an empty URL and on failure. Loaded bitmaps
     * are cached in memory and on disk, and resetViewBeforeLoading clears a recycled row's old
     * icon before the new one loads.
     */
    private final DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .displayer(new SimpleBitmapDisplayer())
            .showImageOnLoading(R.drawable.xbfile_file_icon_apk)
            .showImageForEmptyUri(R.drawable.xbfile_file_icon_apk)
            .showImageOnFail(R.drawable.xbfile_file_icon_apk)
            .resetViewBeforeLoading(true).cacheInMemory(true).cacheOnDisk(true).build();

    /** Name color and badge visibility of a freshly inflated row. */
    private ColorStateList defaultNameColors;
    private int defaultStateIconVisibility = View.VISIBLE;
    
    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.xbfile_app_select_item, parent, false);
    }

    @Override
    public void bindView(int position, Object holder, Object item) {
        bindApkItem(position, (ApkViewHolder) holder, (AppInfo) item);
    }

    @Override
    public Object createHolder(View convertView) {
        return findViews(convertView);
    }

    public ApkItemAdapter(Context context) {
        super(context);
    }
    
    public ApkViewHolder findViews(View convertView) {
        ApkViewHolder viewHolder = new ApkViewHolder(this);
        viewHolder.icon = (ImageView) convertView.findViewById(R.id.item_icon);
        viewHolder.stateIcon = (ImageView) convertView.findViewById(R.id.item_state);
        viewHolder.name = (TextView) convertView.findViewById(R.id.item_name);
        viewHolder.progress = (ProgressBar) convertView.findViewById(R.id.download_progress);
        // These are read from every newly inflated row, so the most recently created row supplies
        // the defaults used when binding any row.
        defaultNameColors = viewHolder.name.getTextColors();
        defaultStateIconVisibility = viewHolder.stateIcon.getVisibility();
        return viewHolder;
    }

    public void bindApkItem(int position, ApkViewHolder holder, AppInfo ai) {
        if (holder != null && ai != null) {
            // Preference apps get the badge and highlight color; others get the row defaults.
            if (ai.kind == AppType.Preference) {
                holder.stateIcon.setVisibility(View.VISIBLE);
                holder.name.setTextColor(AppInitializer.appContext
                        .getResources().getColor(R.color.color_fac903));
            } else if (defaultNameColors != null) {
                holder.stateIcon.setVisibility(defaultStateIconVisibility);
                holder.name.setTextColor(defaultNameColors);
            }
            // An installed app supplies its icon drawable directly; otherwise the image loader
            // fetches iconUrl with the options above.
            if (ai.installed) {
                holder.icon.setImageDrawable(ai.icon);
            } else {
                ImageLoaderUtils.displayImage(ai.iconUrl, holder.icon, imageOptions);
            }
            
            // Both values are set; updateStateViews then chooses which one is shown.
            holder.progress.setProgress(ai.downloadProgress);
            holder.name.setText(ai.appName);
            
            // This runs last, so its visibility choices override the badge setting above; e.g. a
            // Downloading Preference app has its name hidden.
            updateStateViews(ai.downloadState, holder);
        }
    }
    
    private void updateStateViews(DownloadState state, ApkViewHolder holder) {
        switch (state) {
        // While downloading, the progress bar takes the place of the name.
        case Downloading:
            holder.name.setVisibility(View.GONE);
            holder.progress.setVisibility(View.VISIBLE);
            holder.icon.setVisibility(View.VISIBLE);
            holder.stateIcon.setVisibility(View.VISIBLE);
            break;
        case Downloaded:
            holder.progress.setVisibility(View.GONE);
            holder.name.setVisibility(View.VISIBLE);
            holder.icon.setVisibility(View.VISIBLE);
            holder.stateIcon.setVisibility(View.VISIBLE);
            break;
        // Normal leaves the badge as the Preference check set it, while Downloading and Downloaded
        // both force the badge visible.
        case Normal:
            holder.progress.setVisibility(View.GONE);
            holder.name.setVisibility(View.VISIBLE);
            holder.icon.setVisibility(View.VISIBLE);
            break;
        // Any other state changes no visibility, so the row keeps whatever the previous bind left.
        default:
            break;
        }
    }
}
