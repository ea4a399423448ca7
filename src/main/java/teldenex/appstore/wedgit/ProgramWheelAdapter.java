/*
 * Builds the rows of a program-guide wheel from VideoInfo entries. Each row shows a day word and a
 * time, plus title text taken from the entry's url field. With fewer than 7 programs the adapter
 * is circular: it always reports 7 slots, centres the programs on slot 3 and fills the other slots
 * with blank RelativeLayouts. Otherwise it reports one slot more than the number of programs. That
 * extra slot holds a back item at the start when showBack is set, or a "预告" item at the end when
 * it is not. Every title view and row gets keyListener4 and a tag holding the program index, or -1
 * for the extra item, so the shared key listener can tell what was pressed.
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

import java.util.ArrayList;
import java.util.List;

import teldenex.appstore.TeldenexStoreApplication;
import teldenex.appstore.model.VideoInfo;

/*
 * 节目单轮播适配器 
 */
public final class ProgramWheelAdapter extends WheelAdapter {
	/**
	 * VideoInfo entries in display order. Each title shows the entry's url field, and the time
	 * label is built from its title field.
	 */
	private List programs = new ArrayList();
	private LayoutInflater inflater2;
	private Context context4;
	private int itemHeight4;
	private int itemWidth4;
	/**
	 * Index that splits the list into two day groups; which day word each side gets depends on the
	 * mode chosen in getView.
	 */
	private int dayBoundary;
	/**
	 * Package-visible so that the click listeners in this package can forward synthetic key events
	 * to it.
	 */
	View.OnKeyListener keyListener4;
	public boolean showBack;

	public ProgramWheelAdapter(Context context, List list, int width, int height, int boundary, View.OnKeyListener keyListener, boolean showback) {		
		this.programs = list;
		this.inflater2 = LayoutInflater.from(context);
		this.context4 = context;
		  
		this.itemHeight4 = height;
		this.itemWidth4 = width;
		this.dayBoundary = boundary;
		// The fields circular, startIndex and endIndex come from WheelAdapter. Programs fill slots
		// startIndex to endIndex, centred on slot 3. With 4 programs, startIndex = 3 - 3 / 2 = 2
		// and endIndex = 5; with 6 programs the range is 1 to 6, and with 1 program it is 3 to 3.
		// For an empty list, Java division gives (0 - 1) / 2 = 0, so startIndex is 3 and endIndex
		// is 2, an empty range.
		if (list.size() < 7) {
			circular = true;
			startIndex = 3 - (list.size() - 1) / 2;
			endIndex = startIndex + (-1 + list.size());
		}
		this.keyListener4 = keyListener;
		this.showBack = showback;
	}
	
	@Override
	public final int getCount() {
		// Non-circular mode adds one slot for the back or subscribe item.
		return circular ? 7 : programs.size() + 1;
	}

	@Override
	public final Object getItem(int position) {
		return programs.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View view, ViewGroup viewgroup) {
		if (circular) {// 少于7项时，节目项居中显示，其余位置用空白项填充
			// With no programs, only the centre slot 3 shows the epg_no message and can take
			// focus. The other six slots are empty placeholders.
			if (programs.size() == 0) {
				if(position == 3){
					view = inflater2.inflate(
							R.layout.program_wheel_item, null);
					TextView open_contact_name = (TextView) view
							.findViewById(R.id.program_item_title);
					ImageView back_icon = (ImageView) view
							.findViewById(R.id.program_item_image);
					back_icon.setVisibility(View.GONE);
					open_contact_name.setText(context4
							.getString(R.string.epg_no));
					open_contact_name.setFocusable(true);
					open_contact_name
							.setOnFocusChangeListener(new EmptyProgramFocusListener(this));
					LinearLayout.LayoutParams linearLayoutParams2 = (LinearLayout.LayoutParams) open_contact_name
							.getLayoutParams();
					// Sizes are design values for a 1920-by-1080 screen, scaled to the real
					// screen: on a 1280-wide screen this width is 380 * 1280 / 1920 = 253.
					linearLayoutParams2.width = (int) (380f * (TeldenexStoreApplication.screenWidth / 1920f));
					linearLayoutParams2.bottomMargin = (int) (20f * (TeldenexStoreApplication.screenHeight / 1080f));
					open_contact_name.setLayoutParams(linearLayoutParams2);
					open_contact_name.setOnKeyListener(this.keyListener4);
					View open_contact_view2 = view
							.findViewById(R.id.program_item_line);
					// The dip value is multiplied by density here, on top of the density scaling
					// that the dip unit already applies.
					open_contact_name.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 23f * TeldenexStoreApplication.density);
					open_contact_view2.setVisibility(View.GONE);
				}else{
					view = new RelativeLayout(context4);
				}								
			}else{
				if (position >= startIndex
						&& position <= endIndex) {
					// Only slots inside the program range reach this point. A convertView is
					// reused as it is, and its children are looked up by id.
					if (view == null) {
						view = inflater2.inflate(R.layout.program_wheel_item,
								null);
					}
					// Slot number minus startIndex gives the program index: with startIndex 2,
					// slot 4 shows program 2.
					VideoInfo program = (VideoInfo) programs
							.get(position - startIndex);
					TextView program_item_time = (TextView) view
							.findViewById(R.id.program_item_time);
					TextView open_contact_name = (TextView) view
							.findViewById(R.id.program_item_title);
					ImageView back_icon = (ImageView) view
							.findViewById(R.id.program_item_image);
					RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) back_icon
							.getLayoutParams();
					relativeLayoutParams.width = (int) (62f * (TeldenexStoreApplication.screenWidth / 1920f));
					relativeLayoutParams.height = (int) (62f * (TeldenexStoreApplication.screenHeight / 1080f));
					relativeLayoutParams.rightMargin = (int) (20f * (TeldenexStoreApplication.screenWidth / 1920f));
					back_icon.setLayoutParams(relativeLayoutParams);

					
					// dayBoundary is compared with the program index, not the slot, so the
					// startIndex offset is removed here.
					if(position - startIndex < dayBoundary){
						program_item_time.setText(context4.getString(R.string.yesterday)+"  "+formatTime(program.title));
					}else{
						program_item_time.setText(context4.getString(R.string.today)+"  "+formatTime(program.title));
					}
					
					open_contact_name.setOnKeyListener(this.keyListener4);
					
					open_contact_name.setText(program.url);
					open_contact_name.setFocusable(true);
					open_contact_name
							.setOnFocusChangeListener(new ProgramTitleFocusListener(
									this));
					LinearLayout.LayoutParams linearLayoutParams2 = (LinearLayout.LayoutParams) open_contact_name
							.getLayoutParams();
					linearLayoutParams2.width = (int) (300f * (TeldenexStoreApplication.screenWidth / 1920f));
					open_contact_name.setLayoutParams(linearLayoutParams2);
					// Integer.valueOf(position) is unboxed for the subtraction, so the tag is the
					// boxed program index, for example 2 for slot 4 when startIndex is 2.
					open_contact_name.setTag(Integer.valueOf(position)
							- startIndex);	
					open_contact_name.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25f * TeldenexStoreApplication.density);
					program_item_time.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f * TeldenexStoreApplication.density);
					view.setTag(Integer.valueOf(position)
							- startIndex);
					open_contact_name
							.setOnClickListener(new ProgramTitleEnterClickListener(
									this));
					// Both the title and the whole row turn clicks into a centre-key press for
					// keyListener4.
					view.setOnClickListener(new ProgramItemEnterClickListener(
							this));
				}else{
					view = new RelativeLayout(context4);
				}																		
			}
		} else {// 非循环轮播
			TextView open_contact_name;
			// In this mode each row is inflated fresh instead of reusing view.
			if (showBack ) {
				// Slot 0 is the back item and the programs shift down by one, so position p shows
				// program p - 1.
				if(position == 0){//显示回放按钮
					view = inflater2.inflate(
							R.layout.program_wheel_logo_item, null);
					open_contact_name = (TextView) view
							.findViewById(R.id.program_logo_item_title);
					ImageView back_icon = (ImageView) view
							.findViewById(R.id.program_logo_item_image);
					RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) back_icon
							.getLayoutParams();
					relativeLayoutParams.width = (int) (83f * (TeldenexStoreApplication.screenWidth / 1920f));
					relativeLayoutParams.height = (int) (83f * (TeldenexStoreApplication.screenHeight / 1080f));					
					back_icon.setLayoutParams(relativeLayoutParams);
					back_icon.setImageResource(R.drawable.back_logo);
					open_contact_name.setText(context4.getString(R.string.back));
					open_contact_name.setFocusable(true);
					open_contact_name
							.setOnFocusChangeListener(new FocusMarqueeListener(this));
					open_contact_name.setOnKeyListener(this.keyListener4);
					open_contact_name.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25f * TeldenexStoreApplication.density);
					// Tag -1 marks the back item for the key listener; program rows carry indices
					// of 0 and up.
					open_contact_name.setTag(-1);
					view.setTag(-1);
				}else{
					view = inflater2.inflate(
							R.layout.program_wheel_item, null);
					TextView program_item_time = (TextView) view
							.findViewById(R.id.program_item_time);
					open_contact_name = (TextView) view
							.findViewById(R.id.program_item_title);
					ImageView back_icon = (ImageView) view
							.findViewById(R.id.program_item_image);
					VideoInfo	program =(VideoInfo)programs.get(position - 1);
					// The last dayBoundary programs are labelled tomorrow and all earlier ones
					// today. With 10 programs and dayBoundary 3, indices 0 to 6 are today and 7 to
					// 9 tomorrow. showBack is true on this branch, so the raw title is shown
					// rather than formatTime's output.
					if(position - 1 < programs.size() - dayBoundary){
						program_item_time.setText(context4.getString(R.string.today)+"  "+(showBack ? ((VideoInfo)program ).title :
							formatTime(( (VideoInfo)program ).title)));
					}else{
						program_item_time.setText(context4.getString(R.string.tomorrow)+"  "+(showBack ? ((VideoInfo)program ).title :
							formatTime(( (VideoInfo)program ).title)));
					}
					
					
					// INVISIBLE keeps the icon's layout space, so it is still sized and the titles
					// line up with the other rows.
					back_icon.setVisibility(View.INVISIBLE);
					RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) back_icon
							.getLayoutParams();
					relativeLayoutParams.width = (int) (62f * (TeldenexStoreApplication.screenWidth / 1920f));
					relativeLayoutParams.height = (int) (62f * (TeldenexStoreApplication.screenHeight / 1080f));
					relativeLayoutParams.rightMargin = (int) (20f * (TeldenexStoreApplication.screenWidth / 1920f));
					back_icon.setLayoutParams(relativeLayoutParams);
					
					open_contact_name.setOnKeyListener(this.keyListener4);
					open_contact_name.setText(program.url);
					open_contact_name.setFocusable(true);
					open_contact_name
							.setOnFocusChangeListener(new FocusMarqueeListener(
									this));
					LinearLayout.LayoutParams linearLayoutParams2 = (LinearLayout.LayoutParams) open_contact_name
							.getLayoutParams();
					linearLayoutParams2.width = (int) (300f * (TeldenexStoreApplication.screenWidth / 1920f));
					open_contact_name.setLayoutParams(linearLayoutParams2);
					open_contact_name.setTag(Integer.valueOf(position - 1));
					view.setTag(Integer.valueOf(position - 1));
					open_contact_name.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25f * TeldenexStoreApplication.density);
					program_item_time.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f * TeldenexStoreApplication.density);
				}
			} else {
				// Without showBack the extra slot comes last. The position equal to
				// programs.size() is the subscribe item, and every earlier position maps straight
				// to the same program index.
				if(position == programs.size()){
					view = inflater2.inflate(
							R.layout.program_wheel_logo_item, null);
					open_contact_name = (TextView) view
							.findViewById(R.id.program_logo_item_title);
					ImageView back_icon = (ImageView) view
							.findViewById(R.id.program_logo_item_image);
					RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) back_icon
							.getLayoutParams();
					relativeLayoutParams.width = (int) (83f * (TeldenexStoreApplication.screenWidth / 1920f));
					relativeLayoutParams.height = (int) (83f * (TeldenexStoreApplication.screenHeight / 1080f));					
					back_icon.setLayoutParams(relativeLayoutParams);
					back_icon.setImageResource(R.drawable.subcribe_logo);
					open_contact_name.setText("预告");
					open_contact_name.setFocusable(true);
					open_contact_name
							.setOnFocusChangeListener(new SubscribeFocusListener(this));					
					open_contact_name.setOnKeyListener(this.keyListener4);
					open_contact_name.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25f * TeldenexStoreApplication.density);
					open_contact_name.setTag(-1);
					view.setTag(-1);
				}else{
					view = inflater2.inflate(
							R.layout.program_wheel_item, null);
					TextView program_item_time = (TextView) view
							.findViewById(R.id.program_item_time);
					open_contact_name = (TextView) view
							.findViewById(R.id.program_item_title);
					ImageView back_icon = (ImageView) view
							.findViewById(R.id.program_item_image);
					VideoInfo	program = (VideoInfo)programs.get(position);
					// Here indices below dayBoundary are labelled today and the rest yesterday.
					// showBack is false on this branch, so the time always goes through
					// formatTime.
					if(position < dayBoundary){
						program_item_time.setText(context4.getString(R.string.today)+"  "+(showBack ? ((VideoInfo)program ).title :
							formatTime(( (VideoInfo)program ).title)));
					}else{
						program_item_time.setText(context4.getString(R.string.yesterday)+"  "+(showBack ? ((VideoInfo)program ).title :
							formatTime(( (VideoInfo)program ).title)));
					}
					back_icon.setImageResource(R.drawable.back_icon);
					RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) back_icon
							.getLayoutParams();
					relativeLayoutParams.width = (int) (62f * (TeldenexStoreApplication.screenWidth / 1920f));
					relativeLayoutParams.height = (int) (62f * (TeldenexStoreApplication.screenHeight / 1080f));
					relativeLayoutParams.rightMargin = (int) (20f * (TeldenexStoreApplication.screenWidth / 1920f));
					back_icon.setLayoutParams(relativeLayoutParams);
					
					open_contact_name.setOnKeyListener(this.keyListener4);
					open_contact_name.setText(program.url);
					open_contact_name.setFocusable(true);
					open_contact_name
							.setOnFocusChangeListener(new FocusMarqueeListener(
									this));
					LinearLayout.LayoutParams linearLayoutParams2 = (LinearLayout.LayoutParams) open_contact_name
							.getLayoutParams();
					linearLayoutParams2.width = (int) (300f * (TeldenexStoreApplication.screenWidth / 1920f));
					open_contact_name.setLayoutParams(linearLayoutParams2);
					open_contact_name.setTag(Integer.valueOf(position));
					view.setTag(Integer.valueOf(position));
					open_contact_name.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25f * TeldenexStoreApplication.density);
					program_item_time.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f * TeldenexStoreApplication.density);
				}
			}
			// Set once after both branches, since each branch assigns open_contact_name and view.
			open_contact_name.setOnClickListener(new EnterKeyClickListener(this));
			view.setOnClickListener(new EnterKeyPressListener(this));
		}
		// Every row, placeholders included, gets the same fixed width and height passed to the
		// constructor.
		view.setLayoutParams(new LinearLayout.LayoutParams(itemWidth4,
				itemHeight4));
		return view;
	}
	
	/**
	 * 格式化时间
	 * @param time YYYYMMDDhhmm
	 * @return hh:mm
	 */
	private static String formatTime(String time){
		String formatTime = "";
		// Only a 12-character string is parsed: characters 8 and 9 give the hour and characters 10
		// and 11 the minute, so "xxxxxxxx0930" yields "09:30". Null or any other length yields an
		// empty string.
		if(time != null && time.length() == 12){
			String hour = time.substring(8, 10);
			String minute = time.substring(10, 12);
			formatTime = hour + ":" +minute;
		}
		return formatTime;
	}
}
