/*
 * Base wheel adapter that binds a list of maps into type_wheel_item rows, where keys[i] names the
 * map entry shown in view viewIds[i]. Text views get the value's string and image views get a
 * Bitmap. Each row is tagged with its position, made focusable and given the key listener, and a
 * click is replayed as a DPAD_CENTER press. Subclasses reuse the circular, startIndex and endIndex
 * fields for their seven-slot short-list mode.
 */
package teldenex.appstore.wedgit;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvania.store.R;

import java.util.List;
import java.util.Map;

import teldenex.appstore.TeldenexStoreApplication;

public class WheelAdapter extends BaseAdapter {

	/**
	 * Set by subclasses when fewer than seven entries are placed in a fixed seven-slot wheel.
	 */
	protected boolean circular = false;
	/**
	 * First slot that holds a real entry; endIndex is the last, inclusive.
	 */
	protected int startIndex = 0;
	protected int endIndex = 0;
	private Context context;
	private List items;
	private LayoutInflater inflater;
	/**
	 * Parallel to viewIds; keys needs at least viewIds.length entries.
	 */
	private String[] keys;
	private int[] viewIds;
	private int layoutRes;
	private int itemWidth;
	private int itemHeight;

	/**
	 * Package-visible so WheelItemClickListener can forward clicks to it.
	 */
	View.OnKeyListener keyListener;

	/**
	 * Leaves items, keys and viewIds null; both subclasses shown override getCount and getView and
	 * never read these fields.
	 */
	public WheelAdapter() {
	}

	public WheelAdapter(Context context, List items, String[] keys,
			int[] viewIds, int w, int h, View.OnKeyListener keyListener) {
		this.context = context;
		this.items = items;
		this.inflater = LayoutInflater.from(context);
		this.keys = keys;
		this.viewIds = viewIds;
		this.layoutRes = R.layout.type_wheel_item;
		this.itemWidth = w;
		this.itemHeight = h;
		this.keyListener = keyListener;

	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = inflater.inflate(layoutRes, null);
		}
		// Each item must be a Map; a key missing from it yields null.
		Map map = (Map) items.get(position);
		int index = 0, len = viewIds.length;
		while (index < len) {
			View v = view.findViewById(viewIds[index]);
			Object data = map.get(keys[index]);
			// An id not found in the row gives null, which fails both instanceof checks, so that
			// pair is skipped.
			if (v instanceof TextView) {
				((TextView) v).setText(data == null ? "" : data.toString());
				((TextView) v).setTextSize(TypedValue.COMPLEX_UNIT_DIP, TeldenexStoreApplication.density*30);
			} else if (v instanceof ImageView) {
				if (data != null) {
					((ImageView) v).setImageBitmap((Bitmap) data);
					v.setVisibility(View.VISIBLE);
				} else {
					// A null value hides the image and frees its space in the row.
					v.setVisibility(View.GONE);
				}
			}
			index++;
		}

		ViewGroup.LayoutParams lp = new LinearLayout.LayoutParams(
				this.itemWidth, itemHeight);
		view.setLayoutParams(lp);
		// The tag carries the list position, since rows here map one-to-one to items.
		view.setTag(Integer.valueOf(position));
		view.setFocusable(true);

		view.setOnKeyListener(keyListener);

		view.setOnClickListener(new WheelItemClickListener(this));
		return view;
	}
}
