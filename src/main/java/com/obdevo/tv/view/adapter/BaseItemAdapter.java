/*
 * Base list adapter that holds a plain item list and handles row recycling for its subclasses.
 * getView inflates a row through createView only when no row is passed in for reuse. For a new row
 * it stores the holder from createHolder in the row's tag and scales the row with
 * ScreenUtils.adapt. Every call then passes that holder and the item to bindView.
 */
package com.obdevo.tv.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.obdevo.tv.utils.ScreenUtils;

import java.util.List;

public abstract class BaseItemAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List items;

    public BaseItemAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }
    
    public void setItems(List items) {
        this.items = items;
    }
    
    public List getItems() {
        return items;
    }

    @Override
    public int getCount() {
        // A list that was never set counts as empty, so no rows are requested.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Item ids are just positions, so an item's id changes when the list is reordered.
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object item = getItem(position);
        // A reused row keeps its tagged holder, so createHolder and ScreenUtils.adapt run once per
        // inflated row rather than once per bind.
        if (convertView == null) {
            convertView = createView(inflater, parent);
            convertView.setTag(createHolder(convertView));
            ScreenUtils.adapt(convertView);
        }
        bindView(position, convertView.getTag(), item);
        return convertView;
    }
    
    public void setViewVisibility(View view, int visibility) {
        // setVisibility is called only when the value actually differs; a null view is ignored.
        if (view != null && visibility != view.getVisibility()) {
            view.setVisibility(visibility);
        }
    }

    public abstract View createView(LayoutInflater inflater, ViewGroup parent);
    
    public abstract void bindView(int position, Object holder,
            Object item);
    
    public abstract Object createHolder(View convertView);
}
