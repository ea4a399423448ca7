/*
 * Feeds a menu wheel of text labels with icon resources, paired by index across labels and
 * iconIds. With fewer than seven labels it reports seven slots and fills only
 * startIndex..endIndex, padding the other slots with empty RelativeLayouts. Longer lists map each
 * position straight to a label, and an empty list shows a single placeholder from R.string.actual
 * in the middle slot. Bound labels are focusable, get keyListener3 and a focus listener, and carry
 * the label index as their tag.
 */
package teldenex.appstore.wedgit;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvania.store.R;

import teldenex.appstore.TeldenexStoreApplication;

public final class MenuWheelAdapter extends WheelAdapter {
	private Context context3;
	private int itemWidth3;
	private int itemHeight3;
	private String[] labels;
	/**
	 * Must hold a resource for every label index read, since getView indexes it alongside labels.
	 */
	private int[] iconIds;
	/**
	 * Package-visible so MenuLabelClickListener can forward clicks to it.
	 */
	View.OnKeyListener keyListener3;

	public MenuWheelAdapter(Context context, String[] strings, int w, int h,
			int[] drawables, View.OnKeyListener keyListener) {
		labels = strings;
		context3 = context;
		itemWidth3 = w;
		itemHeight3 = h;
		iconIds = drawables;
		// short lists are placed inside a fixed wheel of seven slots
		if (labels.length < 7) {
			super.circular = true;
			// Rounds the other way from the banner wheel. 3 labels give startIndex 3 - 4/2 = 1 and
			// endIndex 3, 4 labels fill slots 1-4, and 6 labels fill 0-5. An empty array gives
			// startIndex 3 and endIndex 2, but the placeholder branch handles that case.
			super.startIndex = (7 / 2 - (labels.length + 1) / 2);
			super.endIndex = (super.startIndex + (labels.length - 1));
		}
		keyListener3 = keyListener;

	}

	public final int getCount() {
		return circular ? 7 : labels.length;
	}

	public final Object getItem(int position) {
		return labels[position];
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View view, ViewGroup parent) {
		View view3 = view;
		int iconId;
		ImageView imageView;
		TextView textView;
		if (circular) {
			if (labels.length==0) {
				// an empty menu shows a single placeholder entry in the middle slot
				if (position == 3) {
					// A new view is always inflated here, and any recycled view is ignored.
					view3 = LayoutInflater.from(context3).inflate(R.layout.menu_wheel_item, null);
					 textView = (TextView)view3.findViewById(R.id.menu_item_text);
					 imageView = (ImageView)view3.findViewById(R.id.menu_item_image);
					imageView.setVisibility(View.GONE);
					textView.setText(context3.getString(R.string.actual));
					textView.setFocusable(true);
					textView.setOnFocusChangeListener(new MenuLabelFocusListener(this));
					LinearLayout.LayoutParams params= (LinearLayout.LayoutParams)textView.getLayoutParams();
					// Width scales from a 1920-wide design: 380 pixels there, and 1280/1920*380 =
					// 253 pixels on a 1280-wide screen.
					params.width =(int) (TeldenexStoreApplication.screenWidth /1920.0f*380);
					textView.setLayoutParams(params);
					textView.setOnKeyListener(keyListener3);
					// The placeholder also hides the item's divider line.
					view3.findViewById(R.id.program_item_line).setVisibility(
							View.GONE);
					textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TeldenexStoreApplication.density*25);
				}
				else {
					view3 = new RelativeLayout(context3);
				}
			} else {
				if (position >= super.startIndex && position <= super.endIndex) {
					if (view == null) {
						view3 = LayoutInflater.from(context3).inflate(
								R.layout.menu_wheel_item, null);
					}
					// Slot minus startIndex is the label index; for example, slot 2 with
					// startIndex 1 reads labels[1] and iconIds[1].
					String label = labels[position - super.startIndex];
					 textView = (TextView) view3
							.findViewById(R.id.menu_item_text);
					 imageView = (ImageView) view3
							.findViewById(R.id.menu_item_image);
					RelativeLayout.LayoutParams imageLp = (RelativeLayout.LayoutParams) imageView
							.getLayoutParams();
					// The 82-unit design icon is scaled separately on each axis, so on a screen
					// that is not 16:9 the box is not square.
					imageLp.width = (int) (TeldenexStoreApplication.screenWidth/1920.0f*82);
					imageLp.height = (int) (TeldenexStoreApplication.screenHeight /1080.0f*82);
					imageView.setLayoutParams(imageLp);
					iconId = iconIds[position - super.startIndex];
					imageView.setImageResource(iconId);
					textView.setText(label);
					textView.setFocusable(true);
					textView.setOnFocusChangeListener(new MenuIconFocusListener(this));
					// Both the label tag and the row tag hold the label index, not the slot
					// number.
					textView.setTag(Integer.valueOf(position - super.startIndex));
					view3.setTag(Integer.valueOf(position - super.startIndex));
					textView.setOnKeyListener(keyListener3);
					textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TeldenexStoreApplication.density*25);
					textView.setOnClickListener(new MenuLabelClickListener(this));
					view3.setOnClickListener(new WheelEnterKeyClickListener(this));
				}
				else {
					// Placeholder slots keep their size through the params set at the end.
					view3 = new RelativeLayout(context3);
				}
			}
		} else {
			// Plain mode: the position indexes labels and iconIds directly.
			if (view == null) {
				view3 = LayoutInflater.from(context3).inflate(R.layout.menu_wheel_item, null);
			}
			String label = labels[position];
			 textView = (TextView) view3.findViewById(R.id.menu_item_text);
			 imageView = (ImageView) view3.findViewById(R.id.menu_item_image);
			RelativeLayout.LayoutParams imageLp = (RelativeLayout.LayoutParams) imageView
					.getLayoutParams();
			imageLp.width = (int) (TeldenexStoreApplication.screenWidth/1920.0f*82);
			imageLp.height = (int) (TeldenexStoreApplication.screenHeight /1080.0f*82);
			imageView.setLayoutParams(imageLp);
			 iconId = iconIds[position];
			imageView.setImageResource(iconId);
			textView.setText(label);
			textView.setFocusable(true);
			textView.setOnFocusChangeListener(new MarqueeFocusListener(this));
			// The autoboxed position equals the label index in this mode.
			textView.setTag(position);
			textView.setOnKeyListener(keyListener3);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,  TeldenexStoreApplication.density*25);
			view3.setTag(position);
			textView.setOnClickListener(new WheelSecondEnterKeyClickListener(this));
			view3.setOnClickListener(new WheelThirdEnterKeyClickListener(this));
		}
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				itemWidth3, itemHeight3);
		// Every returned view, placeholders included, takes itemWidth3 by itemHeight3.
		view3.setLayoutParams(params);
		return view3;
	}
}
