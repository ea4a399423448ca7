/*
 * Grid adapter for picking files. It uses a select-item layout and adds a mark that shows whether
 * each entry is selected. findViews wraps the parent's holder in a FileSelectViewHolder that
 * carries the extra view, and bindFileItem draws the parent's content before setting the mark.
 */
package com.obdevo.tv.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obdevo.tv.R;
import com.obdevo.tv.business.file.FileItem;

public class FileSelectAdapter extends FileGridAdapter {

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.xbfile_file_select_item, parent, false);
    }

    @Override
    public void bindView(int position, Object holder, Object item) {
        bindFileItem(position, (FileViewHolder) holder, (FileItem) item);
    }

    @Override
    public Object createHolder(View convertView) {
        return findViews(convertView);
    }

    public FileSelectAdapter(Context context) {
        super(context);
    }

    @Override
    public FileViewHolder findViews(View convertView) {
        // The parent fills the shared views first, and its holder is handed to the
        // FileSelectViewHolder together with this adapter.
        FileSelectViewHolder viewHolder = new FileSelectViewHolder(this, super
                .findViews(convertView));
        viewHolder.selectView = (ImageView) convertView.findViewById(R.id.file_select);
        return viewHolder;
    }

    @Override
    public void bindFileItem(int position, FileViewHolder holder, FileItem fi) {
        super.bindFileItem(position, holder, fi);
        // This runs even when the parent returned early for an entry without a path or name, so
        // the mark always follows fi.selected.
        if(fi.selected) {
            ((FileSelectViewHolder) holder).selectView.setImageResource(R.drawable.xbfile_selected);
        } else {
            ((FileSelectViewHolder) holder).selectView.setImageResource(R.drawable.xbfile_select);
        }
    }
}
