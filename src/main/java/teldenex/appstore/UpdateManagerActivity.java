/*
 * Shows the application's app list as paged four-column grids inside a wheel layout, after merging
 * each entry's stored download row from the database in onCreate. Focus and D-pad handling move
 * one shared hover image between the update-all button and grid cells, and page the wheel when
 * focus reaches a grid of another row. Clicks start, cancel or install downloads through the
 * DownloadManager singleton, whose progress callbacks post the changed cell view to a handler. The
 * download listener and the broadcast receiver are registered in onCreate and released in
 * onDestroy.
 */
package teldenex.appstore;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.pelvania.store.R;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;

import teldenex.appstore.download.DownloadListener;
import teldenex.appstore.download.DownloadManager;
import teldenex.appstore.database.TeldenexAppDatabase;
import teldenex.appstore.model.ChannelInfo;
import teldenex.appstore.model.ExtendedChannelInfo;
import teldenex.appstore.util.AppUtils;
import teldenex.appstore.util.DisplayUtil;
import teldenex.appstore.view.FocusImageView;
import teldenex.appstore.view.LoadTextView;
import teldenex.appstore.view.RobustImageView;
import teldenex.appstore.wedgit.AppUpdatePageAdapter;
import teldenex.appstore.wedgit.PageWheelLinearLayout;

/**
 * Lists the apps from TeldenexStoreApplication.appList in paged four-column grids. It merges stored
 * download state and reacts to download progress and package-added broadcasts.
 */
public class UpdateManagerActivity extends Activity implements View.OnClickListener,
		View.OnFocusChangeListener, View.OnKeyListener, AdapterView.OnItemClickListener,
		AdapterView.OnItemSelectedListener, DownloadListener {

	private PageWheelLinearLayout wheelLayout;
	private FocusImageView hoverImage;
	private GridView previousGrid;
	private GridView currentGrid;
	private LoadTextView updateCountText;
	/**
	 * Maps an app index to its grid cell view; it is handed to the adapter, which fills it, and
	 * entries can be missing for cells that were never built, so readers check for null.
	 */
	SparseArray gridViews;
	/**
	 * Y positions of the last touch down and up, compared in dispatchTouchEvent to detect a
	 * vertical swipe.
	 */
	private float touchDownY;
	private float touchUpY;
	/**
	 * addAll copies references, so the status, position and urlCount changes made here also show
	 * on the entries in TeldenexStoreApplication.appList.
	 */
	ArrayList appList = new ArrayList();
	/**
	 * Row tag of the grid that last took focus; onFocusChange compares the next grid's tag with it
	 * to pick the scroll direction.
	 */
	private int currentRow = 0;
	
	RobustImageView updateAllButton;
	TeldenexAppDatabase database;
	DownloadManager downloadManager;
	/**
	 * Codes kept in each entry's position field; the codes 5 and 6 are also used below without
	 * names.
	 */
	private final int stateReady = 1;
	private final int stateDownloading = 2;
	private final int stateInstalled = 4;
	private final int statePaused = 3;
	/**
	 * Set by onKey when it moves focus to a neighbouring row and picks the selection itself, so
	 * onFocusChange skips its own selection change once and clears the flag.
	 */
	private boolean scrollingToRow = false;
	/**
	 * True from onCreate until refreshFocus clears it.
	 */
	boolean busy = false;
	private ArrayList updateItems;
	
	/**
	 * Receives what == 1 messages from onDownloadUpdate carrying the cell view, status and index,
	 * so the view change runs on the handler's thread and not in the download callback.
	 */
	Handler handler = new UpdateManagerHandler(this);

	/**
	 * Layout create
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_update_manager);
		// Stays true until refreshFocus runs.
		busy = true;
		RobustImageView back = (RobustImageView) findViewById(R.id.app_update_manager_left_arrow);
		back.setOnClickListener(new UpdateManagerFinishListener(this));
		RelativeLayout bg = (RelativeLayout) findViewById(R.id.app_update_manager_bg);
		bg.setBackgroundResource(R.drawable.bg);
		wheelLayout = (PageWheelLinearLayout) findViewById(R.id.app_update_manager_wheel);
		hoverImage = (FocusImageView) findViewById(R.id.app_update_manager_hover);
		updateAllButton = (RobustImageView) findViewById(R.id.app_update_manager_update_all);
		updateCountText = (LoadTextView) findViewById(R.id.app_update_manager_update_number);
		updateAllButton.setOnClickListener(this);

		database = TeldenexAppDatabase.getInstance(this);
		updateItems = new ArrayList();

		appList.addAll(TeldenexStoreApplication.appList);
		downloadManager = DownloadManager.getInstance();
		// Registered before the grids exist; onDownloadUpdate guards against a missing index or
		// cell view.
		downloadManager.addListener(this);
		if (appList != null) {
			// Columns are read by index: 1 id, 2 sourceId, 3 name, 6 thumbnail, 9 position, 10
			// status, 11 urlCount, which is later checked as a file path.
			Cursor cursor = database.queryAll();
			cursor.moveToFirst();
			while(!cursor.isAfterLast()) {
				// A failure while reading or merging a row abandons only that row; the cursor
				// still advances below.
				try {
					ChannelInfo channel = new ChannelInfo();
					channel.id =  cursor.getString(1);
					channel.sourceId =  cursor.getString(2);
					channel.position =  cursor.getInt(9);
					channel.status = cursor.getInt(10);
					channel.urlCount =  cursor.getString(11);
					channel.thumbnail =  cursor.getString(6);
					channel.name = cursor.getString(3);
					updateItems.add(channel);
					// Only the first entry with the same sourceId is updated, since every branch
					// breaks out of the loop.
					for (int i = 0; i<appList.size();i++)
					{
						ExtendedChannelInfo extended = (ExtendedChannelInfo)appList.get(i);
						if ((extended.sourceId.equals(channel.sourceId)))
						{
							extended.status = channel.status;
							extended.urlCount = channel.urlCount;
							// Code 4 is kept only when the names match and the file at urlCount
							// exists; otherwise it falls through to the else below, e.g. code 4
							// with a missing file ends as position 5 with status 0.
							if (channel.position==4 && channel.name.equals(extended.name) && new File(channel.urlCount).exists())
							{
								extended.position = channel.position;
								break;
							}
							if (channel.position == stateDownloading) {
								extended.position = channel.position;
								break;
							}
							else if (channel.position == stateReady)
							{
								extended.position = channel.position;
								break;
							}
							else {
								// Any code other than 1 or 2, including 3, resets the entry to
								// position 5 with status 0.
								extended.status=0;
								extended.position = 5;
								break;
							}
						}
					}
				}
				catch (Exception e) {}
				cursor.moveToNext();
			}
			cursor.close();
			// The adapter fills this map as it builds cells; onDownloadUpdate and onClick look
			// cells up by app index here.
			gridViews = new SparseArray();
			AppUpdatePageAdapter adapter = new AppUpdatePageAdapter(this, appList, this, this, this, this,gridViews);
			wheelLayout.setAdapter(adapter);
			SpannableString value = new SpannableString(getResources().getString(R.string.app_update_num_begin) + appList.size() +getResources().getString(R.string.app_update_num_end));
			// Colors from index 2 up to seven characters before the end white; for a 12-character
			// text that is characters 2 to 4.
			value.setSpan(new ForegroundColorSpan(0xffffffff), 2, value.length()-7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			updateCountText.setText(value);
		} else {
			SpannableString value = new SpannableString(getResources().getString(R.string.app_update_num_begin)+"0"+getResources().getString(R.string.app_update_num_end));
			value.setSpan(new ForegroundColorSpan(0xffffffff), 2, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			updateCountText.setText(value);
		}
		updateAllButton.setOnFocusChangeListener(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_PACKAGE_ADDED);
		// Package broadcasts carry a package: URI, so without this scheme the filter would not
		// match them.
		filter.addDataScheme("package");
		IntentFilter taskFilter = new IntentFilter();
		taskFilter
				.addAction("teldenex.appstore.download.start");
		
		// One receiver is registered under two filters; the single unregisterReceiver in onDestroy
		// removes both.
		registerReceiver(receiver, filter);
		registerReceiver(receiver, taskFilter);
	}

	/**
	 * Listener for item in list click
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View item, int position,
			long id) {
		// The tag holds the app index set on the cell; indexes beyond the list are ignored.
		int tag = (Integer) item.getTag();
		if (tag < appList.size()) {
			ExtendedChannelInfo appItem = (ExtendedChannelInfo) appList.get(tag);
			RobustImageView b =  (RobustImageView) item
					.findViewById(R.id.update_grid_status);
			LoadTextView vsionView =  (LoadTextView) item
					.findViewById(R.id.update_grid_version);
			LoadTextView sizeView =  (LoadTextView) item
					.findViewById(R.id.update_grid_size);
			ProgressBar progressBar = (ProgressBar) item
					.findViewById(R.id.update_grid_progressbar);
			// Nothing happens when the size label is visible and shows the literal label compared
			// here.
			if (sizeView.getVisibility() == View.VISIBLE && sizeView.getText().equals("已安装")) {
			} else if (progressBar.getVisibility() == View.VISIBLE) {
				downloadManager.cancel(appItem.sourceId);
				appItem.position = 5;
				appItem.status=0;
				progressBar.setVisibility(View.GONE);
				vsionView.setVisibility(View.VISIBLE);
				vsionView.setText("版本:"+appItem.description);
				sizeView.setVisibility(View.VISIBLE);
				sizeView.setText("大小:"+appItem.extra);
			} else {
				// A visible status icon means the file is ready, so it is installed; otherwise the
				// cell shows the waiting text and a download starts.
				if (b.getVisibility() == View.VISIBLE) {
					downloadManager.install(appItem,this);
				} else {
					vsionView.setVisibility(View.VISIBLE);
					vsionView.setText("等待下载...");
					sizeView.setVisibility(View.GONE);
					progressBar.setVisibility(View.VISIBLE);
					downloadManager.download(appItem);
				}
			}
		}
	}

	/**
	 * Moves the hover image over the newly selected cell, offset by scaled 80 and 417, animating
	 * from the stored current position and size to the cell's; the new position is then stored so
	 * the next animation starts from it.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View selectedItem,
			int position, long id) {
		if (selectedItem != null) {
			ViewGroup.LayoutParams params = hoverImage.getLayoutParams();
			final int originFrameWidth = params.width;
			final int originFrameHeight = params.height;
			hoverImage.setImageResource(R.drawable.all_grid_item_bg_hover);
			float frameX = selectedItem.getX()
					+ DisplayUtil.scaleWidth(80 );
			float frameY = selectedItem.getY()
					+ DisplayUtil.scaleHeight(417);
			hoverImage.setX(0);
			hoverImage.setY(0);
			params.width = selectedItem.getWidth();
			params.height = selectedItem.getHeight();
			AppUtils.animateView(hoverImage.getCurrentX(), hoverImage.getCurrentY(),
					frameX, frameY, originFrameWidth,
					originFrameHeight, params.width, params.height, hoverImage);
			hoverImage.setLayoutParams(params);
			hoverImage.setCurrentX(frameX);
			hoverImage.setCurrentY(frameY);
			hoverImage.setFocusView(selectedItem);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Only key presses are handled, never releases.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			// Left press
			if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
				// Column of the selection, e.g. item 4 gives 0; in column 0 Left moves back one
				// item (4 to 3, the last cell of the line above), and at item 0 focus goes to the
				// previous wheel child with item 7 selected.
				int column = (((GridView) v).getSelectedItemPosition() % 4);
				if (column == 0) {
					if (currentGrid.getSelectedItemPosition() != 0) {
						currentGrid.setSelection(currentGrid
								.getSelectedItemPosition() - 1);
					} else {
						ViewGroup newFocusRow = (ViewGroup) wheelLayout
								.getChildAt(wheelLayout.getWindowPosition() - 1);
						if (newFocusRow != null) {
							scrollingToRow = true;
							newFocusRow.requestFocus();
							GridView grid = (GridView) newFocusRow
									.getChildAt(0);
							grid.setSelection(7);
						}
					}
					// Consumes Left in column 0 so the grid does not handle it too; other columns
					// return false and keep default handling.
					return true;
				}
			} else if (event.getAction() == KeyEvent.ACTION_DOWN
					&& keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
				try {
					// Adding 1 makes 0 mean the rightmost column, e.g. item 3 gives 0; Right then
					// moves to the next item, or from the last item to the next wheel child with
					// item 0 selected.
					int column = (currentGrid.getSelectedItemPosition() + 1) % 4;
					if (column == 0) {
						if (currentGrid.getSelectedItemPosition() != currentGrid
								.getCount() - 1) {
							// Normal move to next element
							if (currentGrid.getSelectedItemPosition() < currentGrid
									.getCount() - 1) {
								currentGrid.setSelection(currentGrid
										.getSelectedItemPosition() + 1);
							}
						} else {
							ViewGroup newFocusRow = (ViewGroup) wheelLayout
									.getChildAt(wheelLayout.getWindowPosition() + 1);
							if (newFocusRow != null) {
								scrollingToRow = true;
								newFocusRow.requestFocus();
								GridView grid = (GridView) newFocusRow
										.getChildAt(0);
								grid.setSelection(0);
							}
						}
						return true;
					}
				} catch (Exception e) {
				}
			}
		}
		return false;
	}

	/**
	 * Listener for focus change
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Only gaining focus is handled.
		if (hasFocus) {
			float frameX = 0;
			float frameY = 0;
			if (v == updateAllButton) {
				// When showIfHidden returns true the hover image is placed on the button directly;
				// otherwise it animates from its stored position to the button.
				boolean i = AppUtils.showIfHidden(hoverImage);
				if (i == true) {
					final ViewGroup.LayoutParams params = hoverImage.getLayoutParams();
					final int originFrameWidth = params.width;
					final int originFrameHeight = params.height;
					hoverImage.setImageResource(R.drawable.update_all_hover);

					params.width = v.getWidth();
					params.height = v.getHeight();
					hoverImage.setLayoutParams(params);
					frameX = v.getX()
							+ DisplayUtil.scaleWidth(92 );
					frameY = v.getY()
							+ DisplayUtil.scaleHeight(206);
					hoverImage.setX(frameX);
					hoverImage.setY(frameY);
					
				} else {
					final ViewGroup.LayoutParams params = hoverImage.getLayoutParams();
					final int originFrameWidth = params.width;
					final int originFrameHeight = params.height;
					hoverImage.setImageResource(R.drawable.update_all_hover);

					params.width = v.getWidth();
					params.height = v.getHeight();
					hoverImage.setLayoutParams(params);
					frameX = v.getX()
							+ DisplayUtil.scaleWidth(92);
					frameY = v.getY()
							+ DisplayUtil.scaleHeight(206);
					
					hoverImage.setX(0);
					hoverImage.setY(0);
					AppUtils.animateView(hoverImage.getCurrentX(), hoverImage.getCurrentY(),
							frameX, frameY, originFrameWidth,
							originFrameHeight, params.width, params.height,
							hoverImage);
					
				}
			} else {
				// A grid's tag is its row index; the update-all button is focusable only while row
				// 0 has focus, so only that row can move focus up to it.
				int row = (Integer) v.getTag();
				if (row == 0) {
					updateAllButton.setFocusable(true);
				} else {
					updateAllButton.setFocusable(false);
				}
				currentGrid = (GridView) v;
				if (row > currentRow) {
					// page down
					wheelLayout.pageScroll(0,
							(int) DisplayUtil.scaleHeight(710));
					// Keeps the column of the previous selection; the clamp treats each row as
					// eight apps, e.g. row 1, 10 apps, column 3: 8 + 3 >= 10, so index 10 - 8 - 1
					// = 1 is chosen.
					int lastIndex = previousGrid.getSelectedItemPosition();
					int value = appList.size();
					int changeIndex = lastIndex % 4 + 4 - 4;
					if ((row * 4) * 2 + changeIndex >= value) {
						changeIndex = value - (row * 4) * 2 - 1;
					}
					// Setting a new selection returns here and leaves the hover move to
					// onItemSelected; a selection already made by onKey falls through and clears
					// the flag.
					if ((currentGrid.getSelectedItemPosition() != changeIndex)
							&& !scrollingToRow) {
						currentGrid.setSelection(changeIndex);
						currentRow = row;
						previousGrid = currentGrid;
						return;
					}
					scrollingToRow = false;
				} else if (row < currentRow) {
					wheelLayout.pageScroll(0,
							-(int) DisplayUtil.scaleHeight(710));
					// Moving up keeps the column on the grid's second line, e.g. item 2 below
					// becomes item 6 above.
					int lastIndex = previousGrid.getSelectedItemPosition() + 4;
					if ((currentGrid.getSelectedItemPosition() != lastIndex)
							&& !scrollingToRow) {
						currentGrid.setSelection(lastIndex);
						currentRow = row;
						previousGrid = currentGrid;
						return;
					}
					scrollingToRow = false;
				} else {
					// Within the same row the hover image is moved below only when item 1 is
					// selected or the grid has at most one item.
					if ((currentGrid.getSelectedItemPosition() != 1)
							&& currentGrid.getCount() > 1) {
						currentRow = row;
						previousGrid = currentGrid;
						return;
					}
				}

				// Places the hover image over the selected cell as onItemSelected does, then
				// records this grid and row for the next focus change.
				View selectedItem = currentGrid.getSelectedView();
				ViewGroup.LayoutParams params = hoverImage.getLayoutParams();
				final int originFrameWidth = params.width;
				final int originFrameHeight = params.height;
				hoverImage.setImageResource(R.drawable.all_grid_item_bg_hover);
				frameX = selectedItem.getX()
						+ DisplayUtil.scaleWidth(80);
				frameY = selectedItem.getY()
						+ DisplayUtil.scaleHeight(417);
				hoverImage.setX(0);
				hoverImage.setY(0);
				params.width = selectedItem.getWidth();
				params.height = selectedItem.getHeight();
				AppUtils.animateView(hoverImage.getCurrentX(), hoverImage.getCurrentY(),
						frameX, frameY, originFrameWidth,
						originFrameHeight, params.width, params.height,
						hoverImage);
				hoverImage.setLayoutParams(params);
				hoverImage.setCurrentX(frameX);
				hoverImage.setCurrentY(frameY);
				hoverImage.setFocusView(selectedItem);
				currentRow = row;
				previousGrid = currentGrid;
			}

			// Stores the frame for both paths and makes v, the button or the grid, the focus view,
			// replacing the cell set above.
			hoverImage.setCurrentX(frameX);
			hoverImage.setCurrentY(frameY);
			hoverImage.setFocusView(v);
		}
	}

	@Override
	public final void onDownloadUpdate(ChannelInfo channel){
		// Copies the status onto the first entry with the same sourceId; the view update is posted
		// only when that index is below the number of cached cells and its cell exists, and any
		// failure is dropped.
		try {
			int index = -1;
			for (int i = 0; i<appList.size();i++)
			{
				ExtendedChannelInfo appItem = (ExtendedChannelInfo)appList.get(i);
				if (channel.sourceId.equals(appItem.sourceId))
				{
					appItem.status = channel.status;
					index=i;
					break;
				}
			}
			if (gridViews.size()>index && index >=0) {
					View targetView = (View)gridViews.get(index);
					if (targetView != null) {
						Message msg = handler.obtainMessage();
						msg.what = 1;
						msg.obj = targetView;
						msg.arg1 = channel.status;
						msg.arg2 = index;
						handler.sendMessage(msg);
					}
			}
				
		}
		catch(Exception e){}
	}

	private BroadcastReceiver receiver = new PackageChangeReceiver(this);

	/** The first focus has been given: later resumes leave the focus where the user put it. */
	static void refreshFocus(UpdateManagerActivity activity) {
		activity.busy = false;
	}

	@Override
	protected void onDestroy() {
		// Undoes the listener and receiver registrations made in onCreate.
		downloadManager.release(this);
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		MobclickAgent.onResume(this);
		// Each resume starts a new background thread for the delayed refresh.
		DelayedRefreshRunnable startDelayedRefresh = new DelayedRefreshRunnable(UpdateManagerActivity.this);
		new Thread(startDelayedRefresh).start();
		super.onResume();
	}

	@Override
	protected void onPause() {
		MobclickAgent.onPause(this);
		super.onPause();
	}

	@Override
	public void onClick(View arg0) {
		// Starts downloads for entries whose position is not 4, 2, 6 or 1, e.g. 3 or 5; entries
		// without a cached cell view are skipped and not downloaded.
		if (arg0.getId() == R.id.app_update_manager_update_all) {
			if (appList != null) {
				for (int i = 0; i<appList.size(); i++) {
					ExtendedChannelInfo appItem = (ExtendedChannelInfo) appList.get(i);
					if (appItem.position != stateInstalled && appItem.position !=stateDownloading  && appItem.position != 6 && appItem.position != stateReady ) {       
						View view =  (View)gridViews.get(i);
						if (view!=null) {
							LoadTextView vsionView =  (LoadTextView) view
									.findViewById(R.id.update_grid_version);
							LoadTextView sizeView =  (LoadTextView) view
									.findViewById(R.id.update_grid_size);
							ProgressBar progressBar = (ProgressBar) view
									.findViewById(R.id.update_grid_progressbar);
							vsionView.setVisibility(View.VISIBLE);
							vsionView.setText("等待下载...");
							sizeView.setVisibility(View.GONE);
							progressBar.setProgress(0);
							progressBar.setVisibility(View.VISIBLE);
							downloadManager.download(appItem);
						}
					}
				}
			}
		}
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// On release, a vertical move larger than one height unit pages the wheel and consumes the
		// event: down at 100 and up at 300 with a unit of 50 scrolls one page back, the opposite
		// swipe one page on; shorter moves dispatch normally.
		boolean b = false;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touchDownY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
			touchUpY = event.getY();
			
			if (touchUpY - touchDownY > DisplayUtil.getHeightUnit()) {
				wheelLayout.scrollPage(0, -(int) DisplayUtil
						.scaleHeight(710),false);
				b = true;
			} else if (touchDownY - touchUpY > DisplayUtil.getHeightUnit()) {
				wheelLayout.scrollPage(0, (int) DisplayUtil
						.scaleHeight(710),false);
				b = true;
			}
			break;
		}
		if (b) {
			return true;
		} else {
			return super.dispatchTouchEvent(event);
		}
	}

}
