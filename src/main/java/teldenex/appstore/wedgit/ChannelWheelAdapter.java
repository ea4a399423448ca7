/*
 * Builds the rows of a channel wheel from a list of ChannelInfo2 items, each row showing a
 * zero-padded channel number, the channel name and a program line. With seven or more channels
 * each position maps straight to an item. With fewer, the wheel is fixed at seven slots: the
 * channels fill a centered run from startIndex to endIndex, and the other slots are blank views.
 * The program line comes from a shared cache of soft references keyed by the channel's epg value.
 * On a miss it comes from a TextFetchTask, which is appended to the caller's tasks list and given
 * the program view to fill. Clicks on a row are passed to the shared key listener as a center-key
 * press.
 */
package teldenex.appstore.wedgit;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnKeyListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvania.store.R;

import java.lang.ref.SoftReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import teldenex.appstore.TeldenexStoreApplication;
import teldenex.appstore.model.ChannelInfo2;
import teldenex.appstore.model.ChannelLists;
import teldenex.appstore.model.VideoInfo;
import teldenex.appstore.util.TextFetchTask;

public final class ChannelWheelAdapter extends WheelAdapter {
	private LayoutInflater inflater; 
	/**
	 * Private list built from the constructor's list. Positions and tags index into it, offset by
	 * startIndex in seven-slot mode.
	 */
	private List<ChannelInfo2> items3 = new ArrayList<ChannelInfo2>();
	private int itemWidth5,itemHeight5;
	private Context context5;
	
	OnKeyListener keyListener5;
	private Typeface numberTypeface;
	/**
	 * Maps an epg key to a SoftReference holding a ChannelLists. The constructor replaces this
	 * empty map with the caller's map, which is also handed to every TextFetchTask.
	 */
	private HashMap programCache = new HashMap();
	private OnLongClickListener longClickListener;
	/**
	 * When true, list-mode rows show the item's newestProgram and a different icon instead of
	 * looking up the schedule. Seven-slot rows never check it.
	 */
	private boolean newestMode = false;
	/**
	 * Caller-owned list that every started TextFetchTask is appended to.
	 */
	private ArrayList tasks;
	/**
	 * The key listener must be non-null, because every click on a row is forwarded to it. The
	 * long-click listener may be null, in which case no long-click handler is attached.
	 */
	public ChannelWheelAdapter (Context context, List<ChannelInfo2> items, int itemWidth,int itemHeight,OnKeyListener keyListener5,HashMap programCache,OnLongClickListener longClickListener,ArrayList tasks)
	{
		this.items3.clear();
		this.items3.addAll(items);
		inflater=LayoutInflater.from(context);
		this.itemHeight5=itemHeight;
		this.itemWidth5 = itemWidth;
        this.context5 = context;
		this.keyListener5 = keyListener5;
		this.programCache = programCache;
		this.longClickListener = longClickListener;
		
		// Fewer than seven channels: center them in the seven-slot wheel
		if (items.size() < 7) {
			circular = true;
			// Integer division centers the run on slot 3. For example, 4 channels give startIndex
			// 3 - 3/2 = 2 and endIndex 5, and 6 channels give slots 1 to 6. An empty list gives
			// startIndex 3 and endIndex 2, an empty run, which getView handles as its own case.
			startIndex = 3 - (items.size() - 1) / 2;
			endIndex = startIndex + (items.size() - 1);
		}
		

		// Any failure to load the asset falls back to the default typeface, so the number label
		// always gets one.
		try {
			numberTypeface = Typeface.createFromAsset(context5.getAssets(), "fonts/number_typeface.jpg");
		} catch (Exception e) {
			numberTypeface = Typeface.DEFAULT;
		}		
		this.tasks = tasks;
	}

	/**
	 * Same setup as the other constructor but with no long-click listener, so rows get no
	 * long-click handler.
	 */
	public ChannelWheelAdapter (Context context, List<ChannelInfo2> items, int itemWidth,int itemHeight,OnKeyListener keyListener5,HashMap programCache,ArrayList tasks)
	{
		this.items3.clear();
		this.items3.addAll(items);
		inflater=LayoutInflater.from(context);
		this.itemHeight5=itemHeight;
		this.itemWidth5 = itemWidth;
        this.context5 = context;
		this.keyListener5 = keyListener5;
		this.programCache = programCache;
		
		if (items.size() < 7) {
			circular = true;
			startIndex = 3 - (items.size() - 1) / 2;
			endIndex = startIndex + (items.size() - 1);
		}
		
		try {
			numberTypeface = Typeface.createFromAsset(context5.getAssets(), "fonts/number_typeface.jpg");
		} catch (Exception e) {
			numberTypeface = Typeface.DEFAULT;
		}
		
		this.tasks = tasks;
	}
	
	/**
	 * Affects only views built after the call, and only in list mode.
	 */
	public final void enableNewestMode()
	{
		newestMode = true;
	}
	
	@Override
	public Object getItem(int position) {
		return items3.get(position);
	}

	@Override
	public int getCount() {
		// In seven-slot mode the count is fixed at 7 whatever the channel count, so blank slots
		// pad the wheel.
		return !circular ? items3.size(): 7;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// List mode: position is the index into items3 directly, and convertView is reused when
		// present.
		if( !circular ) {
			if (view == null) {
				view = inflater.inflate(R.layout.channel_wheel_item, null);
			}
			 
	
			ChannelInfo2 info = items3.get(position);
			
			TextView id = (TextView) view.findViewById(R.id.channel_item_id);
			TextView name = (TextView) view.findViewById(R.id.channel_item_name);
			TextView program = (TextView) view.findViewById(R.id.channel_item_program);
			ImageView icon = (ImageView) view.findViewById(R.id.channel_item_image);
			
			name.setFocusable(true);
				
			// The tag carries the item index so the key listener can tell which channel the
			// focused name belongs to.
			name.setTag(Integer.valueOf(position));
			name.setOnFocusChangeListener(new MarqueeFocusListener2(this));
			name.setOnKeyListener(keyListener5);
			view.setOnClickListener(new ItemViewClickListener(this));
			name.setOnClickListener(new ItemNameClickListener(this));
			
			if (longClickListener != null) {
				name.setOnLongClickListener(longClickListener);
			}
			

			
			RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) id.getLayoutParams();
			// Sizes are given for a 1080-pixel-high reference screen and scaled. For example, on a
			// 720-high screen the width 100 becomes (int)(720 / 1080 * 100) = 66.
			param.width = (int)(TeldenexStoreApplication.screenHeight / 1080.0f * 100);
			param.bottomMargin = (int) (TeldenexStoreApplication.screenHeight / 1080.0f * 3);
			id.setLayoutParams(param);
					
			// info.index must be a decimal integer string, or parseInt throws. Numbers below 100
			// are padded to three digits: 7 shows as " 007 ", 42 as " 042 " and 123 as " 123 ".
			int index = Integer.parseInt(info.index);
			if ((index >=0)&&(index < 10)) {
				id.setText(" 00"+index+" ");
			}
			else if (index < 100) {
				id.setText(" 0"+index+" ");
			} 
			else {
				id.setText(" "+index+" ");
			}

			

			RelativeLayout relative1 = (RelativeLayout) view.findViewById(R.id.channel_item_relative1);
			RelativeLayout relative2 = (RelativeLayout) view.findViewById(R.id.channel_item_relative2);
			LinearLayout.LayoutParams param1 = (LinearLayout.LayoutParams) relative1.getLayoutParams();
			param1.height = (int) (TeldenexStoreApplication.screenHeight / 1080.0f * 85);
			relative1.setLayoutParams(param1);
			LinearLayout.LayoutParams param2 = (LinearLayout.LayoutParams) relative2.getLayoutParams();
			param2.height = (int) (TeldenexStoreApplication.screenHeight / 1080.0f * 45);
			relative2.setLayoutParams(param2);
			
					
			// Schedule lookup. A live cache entry shows the program now on, while a missing entry
			// or a cleared soft reference starts a fetch.
			if (!newestMode)
			{
				
				if (programCache.containsKey(info.epg)) {
					SoftReference ref = (SoftReference)programCache.get(info.epg);
					if (ref != null && ref.get() != null) {
						ChannelLists cl = (ChannelLists)ref.get();
						if ((cl.titles!= null) && (cl.titles.size() != 0)) {
							Calendar c = Calendar.getInstance();
							SimpleDateFormat format = new SimpleDateFormat("HH:mm");
							String tmpTime = format.format(c.getTime());
							String[] split = tmpTime.split(":");
							
							// Minutes since midnight, compared against each program's start time.
							int myHours_Minute = Integer.parseInt(split[0]) * 60 + Integer.parseInt(split[1]); 
							// Only the first list in titles is searched. Each VideoInfo holds its
							// start time as "HH:mm" in title and the text to show in url.
							ArrayList list = (ArrayList) cl.titles.get(0);
							int len = list.size();
							// The default is the last program. It stays when no program starts
							// after now.
							program.setText(((VideoInfo)list.get(len-1)).url);
							
							// Show the program before the first one starting after now
							for (int i = 0; i < len; i++) {
								VideoInfo info2 = (VideoInfo)list.get(i);
								String[] tmpS = info2.title.split(":");
								if (tmpS != null) {
									if ((tmpS.length == 2) && (TextUtils.isDigitsOnly(tmpS[0])) && (TextUtils.isDigitsOnly(tmpS[1]))) {
										int programHours_Minute = Integer.parseInt(tmpS[0]) * 60;
										programHours_Minute += Integer.parseInt(tmpS[1]);
										// Example: starts at 13:00, 14:00 and 15:00 with now
										// 14:35. The first start after 875 is 15:00 (900),
										// so the 14:00 program is shown. Start times that are not
										// two numeric fields are skipped.
										if (programHours_Minute > myHours_Minute) {
											// If the very first program starts after now, that
											// program is shown, since there is no earlier one.
											if (i == 0) {
												program.setText(info2.url);	
											} else {
												program.setText(((VideoInfo)list.get(i-1)).url);
											}
											break;
										}
									}	
								}
							}
						} else {
							// A cached entry whose titles are null or empty shows the fixed string
							// resource instead.
							program.setText(context5.getString(R.string.actual));	
						}
					} else {
							// The soft reference is null or has been cleared, so the schedule is
							// fetched again. The task gets the program view, a loading text, the
							// cache and the tasks list.
							TextFetchTask task = new TextFetchTask(program, context5.getString(R.string.program_loading), context5,programCache,tasks);
							tasks.add(task);
							// The empty check is needed because isDigitsOnly is true for an empty
							// string, and parseInt would then throw. A num equal to 102 adds the
							// extra query argument.
							if (!info.num.equals("")&&(TextUtils.isDigitsOnly(info.num))&&Integer.parseInt(info.num)==102) {
								task.execute(info.epg,"&isrec=1");
							} else {
								task.execute(info.epg,"");
							}
							
					}
				} else {
					// No cache entry for this epg key, so the same fetch as above runs.
					TextFetchTask task = new TextFetchTask(program, context5.getString(R.string.program_loading), context5,programCache,tasks);
					tasks.add(task);
					if (!info.num.equals("")&&(TextUtils.isDigitsOnly(info.num))&&Integer.parseInt(info.num)==102) {
						task.execute(info.epg,"&isrec=1");
					} else {
						task.execute(info.epg,"");
					}
			
				}
				
				icon.setImageResource(R.drawable.channel_icon);
				RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) icon.getLayoutParams();
	            lp1.width = (int)(TeldenexStoreApplication.screenWidth / 1920.0f * 19);
	            lp1.height = (int)(TeldenexStoreApplication.screenHeight / 1080.0f * 25);
	            lp1.leftMargin = (int) (TeldenexStoreApplication.screenWidth / 1920.0f * 35);
	            lp1.rightMargin = (int)(TeldenexStoreApplication.screenWidth / 1920.0f * 46);
	            icon.setLayoutParams(lp1);
	            
			} else {
				
				// Newest mode skips the schedule lookup and shows the program text carried on the
				// item.
				RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) icon.getLayoutParams();
	            lp1.width = (int)(TeldenexStoreApplication.screenWidth / 1920.0f * 27);
	            lp1.height = (int)(TeldenexStoreApplication.screenHeight / 1080.0f * 26);
	            lp1.leftMargin = (int) (TeldenexStoreApplication.screenWidth / 1920.0f * 30);
	            lp1.rightMargin = (int)(TeldenexStoreApplication.screenWidth / 1920.0f * 46);
	            icon.setLayoutParams(lp1);
				icon.setImageResource(R.drawable.newest_icon);
				program.setText(info.newestProgram);	
			}
			
			program.setTextSize(TypedValue.COMPLEX_UNIT_DIP,20* TeldenexStoreApplication.density);
            name.setTextSize(TypedValue.COMPLEX_UNIT_DIP,27* TeldenexStoreApplication.density);
            id.setTextSize(TypedValue.COMPLEX_UNIT_DIP,25* TeldenexStoreApplication.density);
			
			
			name.setText(info.name);
			id.setTypeface(numberTypeface);
			
			view.setTag(Integer.valueOf(position));
			
			
		} else {
			// Seven-slot mode with no channels: only the middle slot, position 3, shows the
			// no-channel message, and the other six are empty layouts.
			if (items3.size() == 0)
			{
				if (position == 3) {
					view = inflater.inflate(R.layout.channel_wheel_item, null);
					 
					TextView name = (TextView) view.findViewById(R.id.channel_item_name);
					name.setFocusable(true);
					
					name.setText(context5.getString(R.string.no_channel));
					name.setTag(Integer.valueOf(3));
					name.setOnFocusChangeListener(new MarqueeFocusListener2(this));
					

					
					RelativeLayout relative1 = (RelativeLayout) view.findViewById(R.id.channel_item_relative1);
					LinearLayout.LayoutParams param1 = (LinearLayout.LayoutParams) relative1.getLayoutParams();
					param1.height = (int) (TeldenexStoreApplication.screenHeight / 1080.0f * 100);
					relative1.setLayoutParams(param1);
					
					ImageView icon = (ImageView) view.findViewById(R.id.channel_item_image);
					icon.setVisibility(View.GONE);
					name.setOnKeyListener(keyListener5);
					name.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
					name.setTextSize(TypedValue.COMPLEX_UNIT_DIP,27* TeldenexStoreApplication.density);
				} else {
					view = new RelativeLayout(context5);
				}
			} else {
				// Only slots inside the centered run hold channels. For example, in a 4-channel
				// wheel slot 2 maps to items3 index 0 through position - startIndex.
				if (position >= startIndex && position <= endIndex) { 
					if (view == null) {
						view = inflater.inflate(R.layout.channel_wheel_item, null);
					}
				 
		
					ChannelInfo2 info = items3.get(position - startIndex );
					TextView id = (TextView) view.findViewById(R.id.channel_item_id);
					TextView name = (TextView) view.findViewById(R.id.channel_item_name);
					TextView program = (TextView) view.findViewById(R.id.channel_item_program);
					ImageView icon = (ImageView) view.findViewById(R.id.channel_item_image);
					
					name.setFocusable(true);
					
					// Tags use the item index, not the slot number, so listeners see the same
					// indexes as in list mode.
					name.setTag(Integer.valueOf(position - startIndex));
					name.setOnFocusChangeListener(new MarqueeFocusListener2(this));
					name.setOnKeyListener(keyListener5);
					view.setOnClickListener(new WheelViewClickListener(this));
					name.setOnClickListener(new WheelNameClickListener(this));
					if (longClickListener != null) {
						name.setOnLongClickListener(longClickListener);
					}
					
					
		
					RelativeLayout relative1 = (RelativeLayout) view.findViewById(R.id.channel_item_relative1);
					RelativeLayout relative2 = (RelativeLayout) view.findViewById(R.id.channel_item_relative2);
					LinearLayout.LayoutParams param1 = (LinearLayout.LayoutParams) relative1.getLayoutParams();
					param1.height = (int) (TeldenexStoreApplication.screenHeight / 1080.0f * 85);
					relative1.setLayoutParams(param1);
					LinearLayout.LayoutParams param2 = (LinearLayout.LayoutParams) relative2.getLayoutParams();
					param2.height = (int) (TeldenexStoreApplication.screenHeight / 1080.0f * 45);
					relative2.setLayoutParams(param2);
					
					RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) id.getLayoutParams();
					param.width = (int)(TeldenexStoreApplication.screenHeight / 1080.0f * 100);
					param.bottomMargin = (int) (TeldenexStoreApplication.screenHeight / 1080.0f * 3);
					id.setLayoutParams(param);
					
					RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) icon.getLayoutParams();
					lp1.width = (int)(TeldenexStoreApplication.screenWidth / 1920.0f * 19);
					lp1.height = (int)(TeldenexStoreApplication.screenHeight / 1080.0f * 25);
					lp1.leftMargin = (int) (TeldenexStoreApplication.screenWidth / 1920.0f * 35);
					lp1.rightMargin = (int)(TeldenexStoreApplication.screenWidth / 1920.0f * 46);
					icon.setLayoutParams(lp1);
					
					int index = Integer.parseInt(info.index);
					if ((index >=0)&&(index < 10)) {
						id.setText(" 00"+index+" ");
					}
					else if (index < 100) {
						id.setText(" 0"+index+" ");
					} 
					else {
						id.setText(" "+index+" ");
					}
					name.setText(info.name);
					// Same schedule lookup and fetch as in list mode, but newestMode is not
					// consulted here.
					if (programCache.containsKey(info.epg)) {
						SoftReference ref = (SoftReference)programCache.get(info.epg);
						if (ref != null && ref.get() != null) {
							ChannelLists cl = (ChannelLists)ref.get();
							if ((cl.titles!= null) && (cl.titles.size() != 0)) {
								Calendar c = Calendar.getInstance();
								SimpleDateFormat format = new SimpleDateFormat("HH:mm");
								String tmpTime = format.format(c.getTime());
								String[] split = tmpTime.split(":");
								int myHours_Minute = Integer.parseInt(split[0]) * 60 + Integer.parseInt(split[1]); 
								
								ArrayList list = (ArrayList) cl.titles.get(0);
								int len = list.size();
								program.setText(((VideoInfo)list.get(len-1)).url);
								
								
								for (int i = 0; i < len; i++) {
									VideoInfo info2 = (VideoInfo)list.get(i);
									String[] tmpS = info2.title.split(":");
									if (tmpS != null) {
										if ((tmpS.length == 2) && (TextUtils.isDigitsOnly(tmpS[0])) && (TextUtils.isDigitsOnly(tmpS[1]))) {
											int programHours_Minute = Integer.parseInt(tmpS[0]) * 60;
											programHours_Minute += Integer.parseInt(tmpS[1]);
											if (programHours_Minute > myHours_Minute) {
												if (i == 0) {
													program.setText(info2.url);	
												} else {
													program.setText(((VideoInfo)list.get(i-1)).url);
												}
												break;
											}
										}	
									}
								}
							} else {
								program.setText(context5.getString(R.string.actual));	
							}
						} else {
							TextFetchTask task = new TextFetchTask(program, context5.getString(R.string.program_loading), context5,programCache,tasks);
							tasks.add(task);
							if (!info.num.equals("")&&(TextUtils.isDigitsOnly(info.num))&&Integer.parseInt(info.num)==102) {
								task.execute(info.epg,"&isrec=1");
							} else {
								task.execute(info.epg,"");
							}
							
						}
					} else {
						TextFetchTask task = new TextFetchTask(program, context5.getString(R.string.program_loading), context5,programCache,tasks);
						tasks.add(task);
						if (!info.num.equals("")&&(TextUtils.isDigitsOnly(info.num))&&Integer.parseInt(info.num)==102) {
							task.execute(info.epg,"&isrec=1");
						} else {
							task.execute(info.epg,"");
						}
			
					}
					
					view.setTag(Integer.valueOf(position - startIndex));
					id.setTypeface(numberTypeface);
					program.setTextSize(TypedValue.COMPLEX_UNIT_DIP,20* TeldenexStoreApplication.density);
		            name.setTextSize(TypedValue.COMPLEX_UNIT_DIP,27* TeldenexStoreApplication.density);
		            id.setTextSize(TypedValue.COMPLEX_UNIT_DIP,25* TeldenexStoreApplication.density);
				} else {
					// Slots outside the run are blank placeholders.
					view = new RelativeLayout(context5);
				}
			}
 		}
		
		 // Every returned view, blank slots included, is given the configured item size, so filled
		 // and empty slots take the same space.
		 view.setLayoutParams(new LinearLayout.LayoutParams(itemWidth5,itemHeight5));
		 
		return view;
	}
	
}
