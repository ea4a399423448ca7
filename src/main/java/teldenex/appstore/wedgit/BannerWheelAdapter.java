/*
 * Feeds a banner wheel of AdItem entries, each row showing a zero-padded numeric id and a title.
 * With fewer than seven items the wheel reports exactly seven slots and fills only the middle run
 * startIndex..endIndex; the other slots are empty RelativeLayouts. With seven or more, each
 * position is one item. Each bound title is made focusable, scrolls as a marquee when focused and
 * gets the shared key listener. Title and row clicks are replayed through that same listener as
 * DPAD_CENTER presses, and the tags on a row and its title hold the item's index in items2, not
 * the slot number.
 */
package teldenex.appstore.wedgit;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvania.store.R;

import java.util.ArrayList;
import java.util.List;

import teldenex.appstore.TeldenexStoreApplication;
import teldenex.appstore.model.AdItem;

/**
 * Wheel of AdItem items drawn with lunbo_wheel_item; it keeps its own fields and does not use
 * the base class list or listener.
 */
public final class BannerWheelAdapter extends WheelAdapter {
	private Context context2;
	/**
	 * A copy of the caller's list, so later adds or removes on the caller's list do not change
	 * what the wheel shows.
	 */
	private List items2 = new ArrayList();
	private int itemWidth2;
	private int itemHeight2;
	/**
	 * Font used for the id numbers; it falls back to the default typeface when the asset cannot be
	 * loaded.
	 */
	private Typeface typeface;

	private LayoutInflater inflater;
	/**
	 * Package-visible so the banner click listeners can forward clicks to it.
	 */
	View.OnKeyListener keyListener2;

	public BannerWheelAdapter(Context context, List items, int w, int h,
			View.OnKeyListener keyListener) {
		items2.clear();
		items2.addAll(items);
		inflater = LayoutInflater.from(context);
		context2 = context;
		itemHeight2 = h;
		itemWidth2 = w;
		keyListener2 = keyListener;
		// short lists are centered inside a fixed wheel of seven slots
		if (items.size() < 7) {
			super.circular = true;
			// Example: 3 items give startIndex 3 - 2/2 = 2 and endIndex 4, filling slots 2-4 of
			// 0-6. 4 items fill slots 2-5. An empty list gives startIndex 3 and endIndex 2, so no
			// slot is in range and all seven are placeholders.
			super.startIndex = (7 / 2) - (items.size() - 1) / 2;
			super.endIndex = super.startIndex + (items.size() - 1);
		}
		// createFromAsset throws when the asset is missing or unreadable, and the catch then falls
		// back to Typeface.DEFAULT.
		try {
			typeface = Typeface.createFromAsset(context2.getAssets(),
					"fonts/" + "number_typeface.jpg");
		} catch (Exception e) {
			typeface = Typeface.DEFAULT;
		}
	}

	public final int getCount() {
		// In the short-list mode the count stays seven whatever the size of items2.
		return circular ? 7 : items2.size();
	}

	public final Object getItem(int position) {
		return items2.get(position);
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View view, ViewGroup parent) {
		View view2 = view;
		int position2=position;
		if (this.circular) {
			// Slots outside startIndex..endIndex become a fresh empty RelativeLayout with no
			// listeners or tag.
			if (position2 >= super.startIndex && position2 <= super.endIndex) {
				if (view == null) {
					view2 = inflater.inflate(R.layout.lunbo_wheel_item, null);
				}
				// Slot minus startIndex gives the item index; for example, slot 3 with startIndex
				// 2 reads item 1.
				AdItem item = (AdItem) items2.get(position2 - startIndex);
				TextView idView = (TextView) view2
						.findViewById(R.id.lunbo_item_id);
				TextView nameView = (TextView) view2
						.findViewById(R.id.lunbo_item_name);
				nameView.setFocusable(true);
				nameView.setTag(Integer.valueOf(position2 - startIndex));
				nameView.setOnFocusChangeListener(new BannerNameFocusListener(this));

				nameView.setOnKeyListener(this.keyListener2);
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) idView.getLayoutParams();
				// Margins scale from a 1080-pixel-high design: on a 720-pixel-high screen
				// 720/1080*35 gives 23 pixels.
				params.bottomMargin = (int) (TeldenexStoreApplication.screenHeight / 1080.0f * 35);
				idView.setLayoutParams(params);

				RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) nameView
						.getLayoutParams();
				params1.bottomMargin = (int) (TeldenexStoreApplication.screenHeight / 1080.0f * 33);
				nameView.setLayoutParams(params1);
				// Integer.parseInt throws NumberFormatException for an id that is not a decimal
				// integer, and that exception leaves getView.
				int id2 = Integer.parseInt(item.id);
				// Pads to three digits between spaces: 7 becomes " 007 ", 42 becomes " 042 " and
				// 123 becomes " 123 ".
				if (id2 >= 0 && id2 < 10) {
					idView.setText(" 00" + id2 + " ");
				} else if (id2 < 100) {
					idView.setText(" 0" + id2 + " ");
				} else {
					idView.setText(" " + id2 + " ");
				}
				nameView.setText(item.title);
				// The framework multiplies dip by density again, so at density 2 this asks for 50
				// dip and draws 100-pixel text.
				nameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
						TeldenexStoreApplication.density*25);
				nameView.setOnClickListener(new BannerNameClickListener(this));
				view2.setOnClickListener(new BannerItemClickListener(this));
				idView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
						TeldenexStoreApplication.density*25);
				view2.setTag(Integer.valueOf(position2 - startIndex));
				idView.setTypeface(typeface);
			} else {
				// This placeholder keeps the slot's width and height through the params set at the
				// end.
				view2 = new RelativeLayout(context2);
			}
		} else {
			// Plain mode: the position indexes items2 directly and the Title and Row listeners are
			// attached instead of the Name and Item ones.
			if (view == null) {
				view2 = inflater.inflate(R.layout.lunbo_wheel_item, null);
			}
			AdItem item = (AdItem) items2.get(position2);
			TextView idView = (TextView) view2.findViewById(R.id.lunbo_item_id);
			TextView nameView = (TextView) view2
					.findViewById(R.id.lunbo_item_name);
			nameView.setFocusable(true);
			nameView.setTag(Integer.valueOf(position2));
			nameView.setOnFocusChangeListener(new BannerTitleFocusListener(this));

			nameView.setOnKeyListener(this.keyListener2);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) idView.getLayoutParams();
			params.bottomMargin = (int) (TeldenexStoreApplication.screenHeight / 1080.0f * 35);
			idView.setLayoutParams(params);

			RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) nameView.getLayoutParams();
			params1.bottomMargin = (int) (TeldenexStoreApplication.screenHeight / 1080.0f * 33);
			nameView.setLayoutParams(params1);
			int id = Integer.parseInt(item.id);
			if (id >= 0 && id < 10) {
				idView.setText(" 00" + id + " ");
			} else if (id < 100) {
				idView.setText(" 0" + id + " ");
			} else {
				idView.setText(" " + id + " ");
			}
			idView.setTypeface(typeface);
			nameView.setText(item.title);
			nameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
					TeldenexStoreApplication.density*25);
			idView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
					TeldenexStoreApplication.density*25);
			nameView.setOnClickListener(new BannerTitleClickListener(this));
			view2.setOnClickListener(new BannerRowClickListener(this));
			// Tag is the position itself, which in this mode equals the item index.
			view2.setTag(Integer.valueOf(position2));
		}
		// Set on each returned view, placeholders included, so every slot takes itemWidth2 by
		// itemHeight2.
		ViewGroup.LayoutParams lp = new LinearLayout.LayoutParams(
				this.itemWidth2, itemHeight2);
		view2.setLayoutParams(lp);
		return view2;
	}

}
