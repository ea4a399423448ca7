/*
 * Builds the items of a label wheel from a string array, each item a text view with an optional
 * select or unselect icon. With fewer than seven labels the wheel reports seven slots, centres the
 * labels among them and fills the rest with empty views. Otherwise there is one slot per label.
 * Each label view is tagged with its label index and sends keys and clicks to the supplied key
 * listener.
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

public final class FunWheelAdapter extends WheelAdapter {
	
	private String[] labels;
	private boolean withIcons;
	/**
	 * An index into labels, not a slot position; it picks which icon shows as selected.
	 */
	private int selectedIndex;
	private int itemWidth6;
	private int itemHeight6;
    private Context context6;
    
    /**
     * Package-visible so the click listener classes can forward clicks to it.
     */
    View.OnKeyListener keyListener6;

	/** Creates a new instance of FunWheelAdapter */
	public FunWheelAdapter(Context context,String[] labels, int itemWidth,
			int itemHeight,int selectedIndex, boolean withIcons,View.OnKeyListener keyListener) {
		this.labels = labels;
		this.context6 = context;
		this.itemHeight6 = itemHeight;
		this.itemWidth6 = itemWidth;
		// Centres the labels in seven slots. For 3 labels startIndex is 3 - 2/2 = 2 and endIndex
		// is 4, so slots 2 to 4 hold labels 0 to 2; for 6 labels the slots are 1 to 6. With seven
		// or more labels the inherited circular flag is left as it is.
		if(labels.length < 7){
			circular = true;
			startIndex = 3 - (labels.length - 1) / 2;
			endIndex = startIndex + labels.length - 1;
		}
		this.selectedIndex = selectedIndex;
		this.withIcons = withIcons;
		this.keyListener6 = keyListener;		

	}

	@Override
	public final int getCount() {
		return circular ? 7 : labels.length;
	}

	@Override
	public final Object getItem(int i) {
		// Indexes labels directly by the given index, without the slot offset used in circular
		// mode.
		return labels[i];
	}

	@Override
	public final long getItemId(int i) {
		return i;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		
		if(circular){
			if(position >= startIndex && position <= endIndex){
				if(convertView == null){
					convertView = LayoutInflater.from(context6).inflate(R.layout.fun_wheel_item, null);
				}
					
				
				// Slot position minus startIndex gives the label index; for example, slot 3 of a
				// 3-label wheel is label 1.
				String label = labels[position - startIndex];
				TextView titleView = (TextView) convertView.findViewById(R.id.fun_item_text);
				ImageView imageView = (ImageView) convertView.findViewById(R.id.fun_item_image);
				
				if (withIcons) {
					RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)imageView.getLayoutParams();	
					// The icon is 36 by 37 units of a 1920 by 1080 design scaled to the screen; at
					// 1280 by 720 it becomes 24 by 24 pixels, with margins of 17 and 6.
					layoutParams.width = (int) ((float) TeldenexStoreApplication.screenWidth / 1920 * 36);
					layoutParams.height = (int) ((float) TeldenexStoreApplication.screenHeight / 1080 * 37);
					layoutParams.leftMargin = (int) ((float) TeldenexStoreApplication.screenWidth / 1920 * 26);
					layoutParams.rightMargin = (int) ((float) TeldenexStoreApplication.screenWidth / 1920 * 10);
					imageView.setLayoutParams(layoutParams);
					if(position - startIndex == selectedIndex){
						imageView.setImageResource(R.drawable.fun_select);
					}
					else {
						imageView.setImageResource(R.drawable.fun_noselect);
					}
					
				}
				else {
					//do not show icons
					imageView.setVisibility(View.GONE);
					RelativeLayout.LayoutParams titleViewLayoutParams = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
					
					// Without the icon, the text is centred horizontally in the item.
					titleViewLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
					
					titleView.setLayoutParams(titleViewLayoutParams);
				}
				
				titleView.setText(label);			
				// Both views carry the label index as tag, so handlers see the label, not the
				// slot.
				titleView.setTag(position - startIndex);		
				titleView.setOnKeyListener(keyListener6);
				titleView.setOnFocusChangeListener(new TextMarqueeFocusListener(this));
				convertView.setTag(position - startIndex);
				titleView.setFocusable(true);
				// The size is given in dip but is already multiplied by density, so at density 1.5
				// it becomes 37.5 dip, about 56 pixels.
				titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TeldenexStoreApplication.density * 25);
				titleView.setOnClickListener(new FunTextClickListener(this));
				convertView.setOnClickListener(new FunItemClickListener(this));
			}
			else {
				// empty placeholder outside the visible label range
				convertView = new RelativeLayout(context6);
			}
			
			
		}
		else {
			if(convertView == null){
				convertView = LayoutInflater.from(context6).inflate(R.layout.fun_wheel_item, null);
			}
				
			
			String label = labels[position];
			TextView titleView = (TextView) convertView.findViewById(R.id.fun_item_text);
			ImageView imageView = (ImageView) convertView.findViewById(R.id.fun_item_image);
			if (withIcons) {
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)imageView.getLayoutParams();	
				layoutParams.width = (int) ((float) TeldenexStoreApplication.screenWidth / 1920 * 36);
				layoutParams.height = (int) ((float) TeldenexStoreApplication.screenHeight / 1080 * 37);
				layoutParams.leftMargin = (int) ((float) TeldenexStoreApplication.screenWidth / 1920 * 26);
				layoutParams.rightMargin = (int) ((float) TeldenexStoreApplication.screenWidth / 1920 * 10);
				imageView.setLayoutParams(layoutParams);				
			}
			else {
				//do not show icons
				RelativeLayout.LayoutParams titleViewLayoutParams = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
				
				titleViewLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
				
				titleView.setLayoutParams(titleViewLayoutParams);
				imageView.setVisibility(View.GONE);
			}
			
			titleView.setText(label);
			// In this branch the icon image is set whether or not icons are shown, and
			// selectedIndex is compared with the position itself.
			if (position == selectedIndex) {
				imageView.setImageResource(R.drawable.fun_select);
			}
			else {
				imageView.setImageResource(R.drawable.fun_noselect);
			}
			titleView.setFocusable(true);
			titleView.setTag(position);			
			convertView.setTag(position);
			titleView.setOnKeyListener(keyListener6);
			titleView.setOnFocusChangeListener(new TextMarqueeFocusListener(this));
			titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TeldenexStoreApplication.density * 25);
			titleView.setOnClickListener(new FunTextSelectListener(this));
			convertView.setOnClickListener(new FunItemSelectListener(this));
		}

		// Every slot, placeholders included, gets the same itemWidth6 by itemHeight6 size.
		convertView.setLayoutParams(new LinearLayout.LayoutParams(itemWidth6, itemHeight6));
		
		return convertView;
	}

}
