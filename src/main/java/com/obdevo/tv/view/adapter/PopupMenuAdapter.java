/*
 * Lists popup menu entries, with each row showing the icon and title of a MenuItem. Rows come from
 * the popup item layout, and binding copies the item's icon drawable and title into the row's two
 * views.
 */
package com.obdevo.tv.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdevo.tv.R;
import com.obdevo.tv.view.info.MenuItem;

public class PopupMenuAdapter extends BaseItemAdapter {

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.xbfile_popup_menu_item, parent, false);
    }

    @Override
    public void bindView(int position, Object holder, Object item) {
        bindPopupItem(position, (PopupMenuViewHolder) holder, (MenuItem) item);
    }

    @Override
    public Object createHolder(View convertView) {
        return findViews(convertView);
    }

    public PopupMenuAdapter(Context context) {
        super(context);
    }

    public PopupMenuViewHolder findViews(View convertView) {
        // A null row yields a null holder, which bindPopupItem then treats as nothing to bind.
        if (convertView == null) {
            return null;
        }
        PopupMenuViewHolder viewHolder = new PopupMenuViewHolder(this);
        viewHolder.icon = (ImageView) convertView.findViewById(R.id.image);
        viewHolder.name = (TextView) convertView.findViewById(R.id.name);
        return viewHolder;
    }

    public void bindPopupItem(int position, PopupMenuViewHolder holder, MenuItem item) {
        // Without a holder or an item, the row is left as it was.
        if (holder == null || item == null) {
            return;
        }
        holder.icon.setImageDrawable(item.getIcon());
        holder.name.setText(item.getTitle());
    }
}
