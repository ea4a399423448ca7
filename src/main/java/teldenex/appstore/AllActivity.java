/*
 * Shows a paged, focus-driven browser of apps grouped by type. onCreate builds one left tab per
 * type name taken from the launching intent, starts a background load and registers for install
 * and download broadcasts. loadApps parses each type's JSON app list into pageLists and messages
 * the handler, and onClick swaps the wheel's adapter when another tab is picked, with
 * ceil(total/12) pages of 4×3 items. Key, touch and focus callbacks move selection between the
 * tabs and the grids, turn pages and slide the hover image with translate animations. Fields such
 * as currentPage, lastPage, lastGrid, lastSelectedView and forceSelect carry selection state
 * between these callbacks.
 */
package teldenex.appstore;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvania.store.R;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import teldenex.appstore.model.ChannelInfo;
import teldenex.appstore.util.DisplayUtil;
import teldenex.appstore.view.LoadTextView;
import teldenex.appstore.view.RobustImageView;
import teldenex.appstore.wedgit.AllPageWheelLinearLayout;
import teldenex.appstore.wedgit.AppPageWheelAdapter;
import teldenex.appstore.wedgit.PageChangeListener;
import teldenex.appstore.wedgit.PageWheelLinearLayout;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AllActivity extends Activity implements OnClickListener,OnFocusChangeListener,OnKeyListener,OnItemClickListener,OnItemSelectedListener,PageChangeListener{


	AllPageWheelLinearLayout allPageWheel;
	PageWheelLinearLayout pageWheel;
	AppPageWheelAdapter pageAdapter;
	RobustImageView hoverImage;
	ImageView leftHoverImage;

	LoadTextView pageText;
	private TextView selectedTabView;
	private LoadTextView typeNameText;
	/**
	 * Type labels from the "alltypes" extra; a type's index here is also its tab tag, its slot in
	 * pageLists and totalApps, and its key in urlsByType.
	 */
	private ArrayList typeNames;
	ArrayList typeUrls;
	View tipImage;

	View lastSelectedView;
	View backView;

	GridView currentGrid;
	GridView lastGrid;

	/**
	 * Index into typeNames of the tab whose apps the wheel shows; it starts from the "allselect"
	 * extra and onClick changes it.
	 */
	int selectedType;
	/**
	 * Number of 12-item pages for the selected type, computed in onClick as the ceiling of
	 * totalApps for that type divided by 12.
	 */
	int pageCount;
	/**
	 * Per-type app totals as reported by the server's "apps_total" field, which may exceed the
	 * number of apps loaded so far.
	 */
	int[] totalApps;
	/**
	 * Zero-based page shown in the "n/m页" label; the focused grid's tag or a vertical swipe sets
	 * it.
	 */
	int currentPage;
	private int lastPage=0;
	int topOffset;

	/**
	 * Per-type "url" string from the latest response, replaced on each successful load.
	 */
	SparseArray urlsByType;
	
	private final int MSG_PAGE_LOADED = 1;
	private final int MSG_HIDE_TIP = 2;
	Handler handler =new AllActivityHandler(this);
	/**
	 * One ArrayList of ChannelInfo per type; loadApps appends to it, so the list grows page by
	 * page.
	 */
	ArrayList pageLists;
	int pendingIndex=0;
	boolean firstLoad = true;

	/**
	 * Set when DPAD_RIGHT jumps to the next page, so onPageChanged animates to the grid's own
	 * selection instead of calling clampSelection; onPageChanged clears it.
	 */
	boolean forceSelect = false;
	/**
	 * Returns the top-row position matching the column of currentSelection, or the page's last
	 * item when that position is past totalApps. The added and subtracted 8 cancel, so select is
	 * just the column, 0 to 3. Example: page 2, 26 apps, selection 7 gives base 24 and select 3;
	 * 27 is at least 26, so it returns 26-24-1 = 1. When the page begins at or past totalApps the
	 * result is negative.
	 */
	public static int clampSelection(int currentSelection, int currentPage, int totalApps){
		int base = currentPage*4*3;
		int select = (currentSelection%4)+4*2-4*2;
		if (base+select>=totalApps){
			return totalApps-base-1; 
		}
		return select;
	}


	/**
	 * One receiver for both package-added and download-start broadcasts; onCreate registers it and
	 * onDestroy removes it.
	 */
	private BroadcastReceiver installReceiver = new InstallReceiver(this);

	static void clearFirstLoad(AllActivity activity){
		activity.firstLoad = false;
	}

	static void clearForceSelect(AllActivity activity){
		activity.forceSelect = false;
	}

	@Override    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.all_page);
		RelativeLayout rootLayout = (RelativeLayout)this.findViewById(R.id.all_page_bg);
		rootLayout.setBackgroundResource(R.drawable.bg);


		RobustImageView backImage = (RobustImageView)this.findViewById(R.id.game_page_left_arrow);
		backImage.setOnClickListener(new AllBackClickListener(this));


		allPageWheel = (AllPageWheelLinearLayout)this.findViewById(R.id.all_page_wheel_linear);

		
		hoverImage = (RobustImageView)allPageWheel.findViewById(R.id.all_page_wheel_hover);
		
		android.widget.RelativeLayout.LayoutParams hoverParams = (RelativeLayout.LayoutParams)hoverImage.getLayoutParams();
		hoverParams.width = (int)DisplayUtil.scaleWidth(462);
		hoverParams.height = (int)DisplayUtil.scaleHeight(262);
		hoverImage.setLayoutParams(hoverParams);

		leftHoverImage = (ImageView)allPageWheel.findViewById(R.id.all_page_left_hover);

		android.widget.RelativeLayout.LayoutParams leftHoverParams = (RelativeLayout.LayoutParams)leftHoverImage.getLayoutParams();
		leftHoverParams.width = (int)DisplayUtil.scaleWidth(301);
		leftHoverParams.height = (int)DisplayUtil.scaleHeight(123);
		leftHoverImage.setLayoutParams(leftHoverParams);


		pageText = (LoadTextView)this.findViewById(R.id.all_page_page);
		typeNameText = (LoadTextView)this.findViewById(R.id.all_page_type_name);
		String typeName = this.getIntent().getStringExtra("allkind");
		typeNameText.setText(typeName);

		tipImage = this.findViewById(R.id.all_page_tip_image);

		android.widget.RelativeLayout.LayoutParams tipParams = (RelativeLayout.LayoutParams)tipImage.getLayoutParams();
		tipParams.topMargin = (int)DisplayUtil.scaleHeight((float)1000);
		tipParams.width = (int)DisplayUtil.scaleWidth(63);
		tipParams.height = (int)DisplayUtil.scaleHeight(47);
		tipImage.setLayoutParams(tipParams);

		tipImage.setOnClickListener(new AllPageClickListener(this));


		pageLists = new ArrayList();
		urlsByType = new SparseArray();
		
		allPageWheel.setPageListener(this);

		pageWheel = allPageWheel.getWheel();


		OnFocusChangeListener allPageTabListener = new AllActivityFocusListener(this);
		OnKeyListener gridViewKeyListener = new AllKeyListener(this);

		LinearLayout.LayoutParams pageLayoutParams = new LinearLayout.LayoutParams((int)DisplayUtil.scaleWidth(301),(int)DisplayUtil.scaleHeight(123));
		
		// The "alltypes" extra must be present and "allselect" must index into it, or the loop
		// below and getLeftChildAt fail.
		typeNames = this.getIntent().getStringArrayListExtra("alltypes");
		typeUrls = this.getIntent().getStringArrayListExtra("allurls");
		selectedType = this.getIntent().getIntExtra("allselect",0);
		// Each tab gets id 100+i and tag i. The first tab points its up focus at itself and the
		// last tab points its down focus at itself, so D-pad focus stops at both ends of the list.
		for (int i=0;i<typeNames.size();i++){
			TextView tabView = new TextView(this);
			tabView.setText((CharSequence) typeNames.get(i));
			tabView.setGravity(Gravity.CENTER);
			tabView.setTextColor(this.getResources().getColor(R.color.all_left));
			tabView.setFocusable(true);
			tabView.setId(100+i);
			if (i==0){
				tabView.setNextFocusUpId(100+i);
			}
			if (i==typeNames.size()-1){
				tabView.setNextFocusDownId(100+i);
			}
			DisplayUtil.setScaledTextSize(tabView, 25);
			tabView.setOnFocusChangeListener(allPageTabListener);
			tabView.setOnKeyListener(gridViewKeyListener);
			tabView.setOnClickListener(this);
			tabView.setTag(i);

			// Keeps pageLists parallel to typeNames by adding one empty list per tab.
			pageLists.add(new ArrayList());

			allPageWheel.addLeftView(tabView, pageLayoutParams);
		}
		// Reports the opened type name to Umeng analytics under the "4_Function" event.
		MobclickAgent.onEvent(this, "4_Function", (String) typeNames.get(selectedType)); 

		
		totalApps = new int[typeNames.size()];
		// Half the space the tab column leaves free, minus 20, then scaled. Example: a 900 px
		// dimension with 5 tabs gives (900-615)/2-20 = 122.5 before scaling.
		topOffset = (int)DisplayUtil.scaleHeight(((this.getResources().getDimensionPixelSize(R.dimen.all_page_left_height)-typeNames.size()*123)/(float)2)-20); 

		selectedTabView = (TextView) allPageWheel.getLeftChildAt(selectedType);
		selectedTabView.requestFocus();
		selectedTabView.setTextColor(Color.WHITE);

		// Network loading stays off the UI thread; the handler gets the results through
		// MSG_PAGE_LOADED.
		new Thread(new AllLoadRunnable(this)).start();

		// The data scheme sits on the install filter only, because an intent that carries no data
		// cannot match a filter that declares a scheme, so the download action needs a filter of
		// its own.
		IntentFilter installFilter = new IntentFilter();
		installFilter.addAction("android.intent.action.PACKAGE_ADDED");
		installFilter.addDataScheme("package");
		IntentFilter downloadFilter = new IntentFilter();
		downloadFilter.addAction("teldenex.appstore.download.start");
		this.registerReceiver(installReceiver, installFilter);
		this.registerReceiver(installReceiver, downloadFilter);
	}

	// Fetches one page of apps for the given type and notifies the handler when done
	static void loadApps(AllActivity activity, String url, int typeIndex){
		// A new client per call; the finally block shuts down its connection manager on every
		// path.
		DefaultHttpClient client = new DefaultHttpClient();
		try{
			HttpPost post = new HttpPost(url);
			post.addHeader("User-Agent", "7poStore");
			HttpResponse response = client.execute(post);
			// On a non-200 status or any caught exception nothing is appended and no message is
			// sent, so the UI is not told about the failed load.
			if (response.getStatusLine().getStatusCode()==200){
				String result = EntityUtils.toString(response.getEntity());
				JSONObject object = new JSONObject(result);
				activity.totalApps[typeIndex] = object.getInt("apps_total");
				activity.urlsByType.put(typeIndex, object.getString("url"));
				JSONArray apps = object.getJSONArray("apps");
				for (int i=0;i<apps.length();i++){
					JSONObject app = (JSONObject)apps.get(i);
					// The fields do not follow their names: name holds "appinfourl", thumbnail
					// "appicon", id "appname", sortOrder "appscore" and sourceId "package".
					// onItemClick reads name as the detail URL.
					ChannelInfo chanInfo = new ChannelInfo();
					chanInfo.category = 5;
					chanInfo.name = app.getString("appinfourl");
					chanInfo.thumbnail = app.getString("appicon");
					chanInfo.id = app.getString("appname");
					chanInfo.sortOrder = app.getInt("appscore");
					chanInfo.sourceId = app.getString("package");
					((ArrayList)activity.pageLists.get(typeIndex)).add(chanInfo);
				}
				// arg1 carries the type index, so the handler can tell which type's list grew.
				Message message = activity.handler.obtainMessage(activity.MSG_PAGE_LOADED);
				message.arg1 = typeIndex;
				activity.handler.sendMessage(message);
				return;
			}
		}catch(UnsupportedEncodingException e){
			e.printStackTrace();
		}catch(JSONException e){
			e.printStackTrace();
		}catch(ClientProtocolException e){
			e.printStackTrace();
		}catch(IOException e){
			e.printStackTrace();
		}finally{
			client.getConnectionManager().shutdown();
		}
	}

	@Override
	protected void onResume() {
		MobclickAgent.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		MobclickAgent.onPause(this);       
		super.onPause();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean ret = false;
		if(event.getAction() == KeyEvent.ACTION_DOWN){
			if (currentGrid!=null){
				// Here lastPage is a local that hides the field. On any key press while the
				// focused grid's selection is at position 12 or beyond, the grid selection goes
				// back to 0.
				int lastPage = currentGrid.getSelectedItemPosition()/12;
				if (lastPage>=1){
					currentGrid.setSelection(0);
				}
			}
			// A back press while the wheel's getCurrentPage is 1 leaves the grid instead. The down
			// event then skips super, so Activity's own key handling never sees it.
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && allPageWheel.getCurrentPage()==1){
				exitGrid();
				return ret;
			}
		}
		ret = super.dispatchKeyEvent(event);
		return ret;
	}

	private float upX;
	private float upY;
	private float downX;
	private float downY; 
	@Override public boolean dispatchTouchEvent(MotionEvent event){
		boolean ret = false;
		switch (event.getAction()) {
			// ACTION_DOWN only records the start point and still falls through to super, so
			// children keep receiving touches.
			case MotionEvent.ACTION_DOWN: {
				this.downX = event.getX();
				this.downY = event.getY();
				break;
			}
			case MotionEvent.ACTION_UP: {
				this.upX = event.getX();
				this.upY = event.getY();
				
				//left turning
				if (upX-downX>DisplayUtil.getWidthUnit()){
					exitGrid();
					ret = true;
					return ret;
				}
				if (downX-upX>DisplayUtil.getWidthUnit()){
					enterGrid();
					ret = true;
					return ret;
				}
				// A downward swipe moves the wheel back one page height and lowers currentPage,
				// stopping at 0. The tip is shown because an earlier page is never the last one.
				if ((upY-downY)>DisplayUtil.getHeightUnit()){
					allPageWheel.setWheelPosition(-(int)DisplayUtil.scaleHeight(getResources().getDimensionPixelSize(R.dimen.all_page_wheel_height)));
					if (currentPage>0){
						currentPage--;
						pageText.setText((currentPage+1)+"/"+pageCount+"页");
					}
					tipImage.setVisibility(View.VISIBLE);
					ret = true;
					return ret;
				}
				// An upward swipe has the wheel notify its page listener, which is this activity,
				// then moves to the next page if there is one. The tip is hidden on the last page
				// and any pending hide message is dropped.
				if ((downY-upY)>DisplayUtil.getHeightUnit()){
					DisplayUtil.scaleWidth(getResources().getDimensionPixelSize(R.dimen.all_page_wheel_height));
					allPageWheel.notifyListener();
					if (currentPage<pageCount-1){
						currentPage++;
						pageText.setText((currentPage+1)+"/"+pageCount+"页");
					}
					if (currentPage==pageCount-1){
						handler.removeMessages(MSG_HIDE_TIP);
						tipImage.clearAnimation();
						tipImage.setVisibility(View.GONE);
					}else{					
						tipImage.setVisibility(View.VISIBLE);
					}
					ret = true;
					return ret;
				}
			}
		}
		// Only a swipe that is not consumed above reaches super, so a tap still becomes a click.
		ret = super.dispatchTouchEvent(event);
		return ret;
	}


	final void enterGrid(){
		hoverImage.setImageResource(R.drawable.all_grid_item_bg_hover);
		// Enters by scrolling 328 scaled units, the same amount exitGrid scrolls back, so the two
		// calls must stay paired to keep the wheel aligned.
		allPageWheel.scrollByOffset((int)DisplayUtil.scaleWidth(328));
		ViewGroup childView = (ViewGroup)pageWheel.getChildAt(pageWheel.getWindowPosition());
		if (childView!=null){
			// The grid in the visible page is made focusable before its container takes focus.
			childView.getChildAt(0).setFocusable(true);
			childView.requestFocus();
		}
	}

	private void exitGrid(){
		// backView is set outside the code shown here; when it is null, focus stays where it is
		// and only the scroll and hover image change.
		if (backView!=null){
			backView.requestFocus();
		}
		hoverImage.setImageResource(R.drawable.transparent);			
		allPageWheel.scrollByOffset(-(int)DisplayUtil.scaleWidth(328));
	}

	@Override    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
		int page = (Integer)adapterView.getTag();
		ArrayList list = (ArrayList)pageLists.get(selectedType);
		// The adapter view's tag is its page number, so the flat index is page*12+position.
		// Example: page 2, position 5 gives item 29 of the selected type's list.
		ChannelInfo chanInfo = (ChannelInfo)list.get(page*4*3+position);

		Intent intent = new Intent(this,DetailActivity.class);
		intent.putExtra("url", chanInfo.name);
		intent.putExtra("pkg", chanInfo.sourceId);
		this.startActivity(intent);
	}


	@Override
	public void onItemSelected(AdapterView adapterView, View view, int position,long id) {
		// Starts from the previous item's offset, or from the origin on the first selection.
		// fillAfter keeps the hover image at the target after the 300 ms slide. lastSelectedView
		// is updated even when view is null.
		if (view!=null){
			if (lastSelectedView==null){
				TranslateAnimation translationY = new TranslateAnimation(
					0,view.getX(),
					0,view.getY()
				);			
				translationY.setFillAfter(true);			
				translationY.setDuration(300);
				hoverImage.startAnimation(translationY);
			}else{
				TranslateAnimation translationY = new TranslateAnimation(
					lastSelectedView.getX(),view.getX(),
					lastSelectedView.getY(),view.getY()
				);			
				translationY.setFillAfter(true);			
				translationY.setDuration(300);
				hoverImage.startAnimation(translationY);
			}
		}
		lastSelectedView = view;
	}

	@Override
	public void onNothingSelected(AdapterView adapterView) {
	}

	@Override	public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
		// At column 0, DPAD_LEFT leaves the grid. Other left presses return false, so the grid
		// moves normally.
		if (keyEvent.getAction()==KeyEvent.ACTION_DOWN && keyCode==KeyEvent.KEYCODE_DPAD_LEFT){
			if (((GridView)view).getSelectedItemPosition()%4==0){
				exitGrid();
				return true;
			}			
		}else if (keyEvent.getAction()==KeyEvent.ACTION_DOWN && keyCode==KeyEvent.KEYCODE_DPAD_RIGHT){
			try{				
				int position = currentGrid.getSelectedItemPosition();
				// At the last column, DPAD_RIGHT wraps to the next row's first item, for example 3
				// to 4. From the grid's last item it focuses the next page and selects that page's
				// item 0. It is consumed even when no next page exists, and any exception, such as
				// a null currentGrid, just falls through to false.
				if ((position+1)%4==0){
					if (currentGrid.getSelectedItemPosition()==currentGrid.getCount()-1){
						ViewGroup childView = (ViewGroup)pageWheel.getChildAt(pageWheel.getWindowPosition()+1);
						if (childView!=null){
							forceSelect = true;
							childView.requestFocus();
							GridView gridView = (GridView)childView.getChildAt(0);
							gridView.setSelection(0);
						}
					}else if (currentGrid.getSelectedItemPosition()<currentGrid.getCount()-1){
						currentGrid.setSelection(currentGrid.getSelectedItemPosition()+1);
					}
					return true;
				}
			}catch(Exception e){}
    	}
		return false;
	}

	@Override
	public void onFocusChange(View view, boolean isFocused) {
		// A grid that gains focus carries its page number as its tag. The first grid focused after
		// a reset selects item 0.
		if (isFocused){
			currentPage = (Integer)view.getTag();
			currentGrid = (GridView)view;
			if (lastSelectedView==null){
				currentGrid.setSelection(0);
			}
			// Moving forward notifies the wheel's page listener, which is onPageChanged on this
			// activity, registered in onCreate.
			if (currentPage>lastPage){
				DisplayUtil.scaleWidth(getResources().getDimensionPixelSize(R.dimen.all_page_wheel_height));
				allPageWheel.notifyListener();
			}else if (currentPage<lastPage){
				allPageWheel.setWheelPosition(-(int)DisplayUtil.scaleHeight(getResources().getDimensionPixelSize(R.dimen.all_page_wheel_height)));
				// Moving back selects the same column two rows down, the bottom row of the
				// previous page. Example: a selection of 2 on the later page becomes 10. If that
				// item is already selected, no selection event fires, so the hover animation runs
				// here directly.
				int nextPosition = lastGrid.getSelectedItemPosition()+4*2;
				if (currentGrid.getSelectedItemPosition()!=nextPosition){
					currentGrid.setSelection(nextPosition);
				}else{
					View targetView = currentGrid.getSelectedView();
					TranslateAnimation translationY = new TranslateAnimation(
						lastSelectedView.getX(),targetView.getX(),
						lastSelectedView.getY(),targetView.getY()
					);			
					translationY.setFillAfter(true);			
					translationY.setDuration(300);
					hoverImage.startAnimation(translationY);
					lastSelectedView = targetView;
				}
			}

			pageText.setText((currentPage+1)+"/"+pageCount+"页");
			lastPage = currentPage;
			lastGrid = currentGrid;
			// The grids on both sides of the visible page are made focusable, so D-pad focus can
			// move to them. A missing right-hand child is skipped through the null check or the
			// swallowed exception.
			int currentPosition = pageWheel.getWindowPosition();
			if (currentPosition>0){
				ViewGroup preView = (ViewGroup)pageWheel.getChildAt(currentPosition-1);
				if (preView!=null){
					preView.getChildAt(0).setFocusable(true);
				}
			}
			try{
				ViewGroup nextView = (ViewGroup)pageWheel.getChildAt(currentPosition+1);
				if (nextView!=null){
					nextView.getChildAt(0).setFocusable(true);
				}
			}catch(Exception e){}
			if (currentPage==pageCount-1){
				handler.removeMessages(MSG_HIDE_TIP);
				tipImage.clearAnimation();
				tipImage.setVisibility(View.GONE);
			}else{					
				tipImage.setVisibility(View.VISIBLE);
			}
		}
	}					

	@Override
	public final void onPageChanged(int position) {
		ArrayList list = (ArrayList)pageLists.get(selectedType);
		int loadedPage;
		// Counts the pages already loaded, rounding up, then compares that count with the
		// requested page. Example: 30 apps make 3 pages, so position 1 with pageCount 5 starts a
		// further background load and skips everything below.
		if (list.size()%12==0){
			loadedPage = list.size()/12;
		}else{
			loadedPage = list.size()/12+1;
		}
		if ((loadedPage-position)<6 && loadedPage<pageCount){
			new Thread(new AllSecondaryLoadRunnable(this)).start();
		}else{

			// This branch runs only when enough pages are loaded or every page is loaded. It moves
			// the wheel forward one page height and puts the selection in the matching top-row
			// column, clamped to the last app.
			allPageWheel.setWheelPosition((int)DisplayUtil.scaleHeight(getResources().getDimensionPixelSize(R.dimen.all_page_wheel_height)));

			try{
				int targetIntex = clampSelection(lastGrid.getSelectedItemPosition(),currentPage,totalApps[this.selectedType]);
				// setSelection lets onItemSelected animate the hover image. When the item is
				// already selected, or after a forced jump, the same 300 ms slide is done here
				// instead.
				if (currentGrid.getSelectedItemPosition() != targetIntex && !forceSelect){
					currentGrid.setSelection(targetIntex);
				}else{

					View targetView = currentGrid.getSelectedView();
					float startX = 0;
					float startY = 0;
					if (lastSelectedView!=null){
						startX = lastSelectedView.getX();
						startY = lastSelectedView.getY();
					}

					TranslateAnimation translationY = new TranslateAnimation(
						startX,targetView.getX(),
						startY,targetView.getY()
					);			
					translationY.setFillAfter(true);			
					translationY.setDuration(300);
					hoverImage.startAnimation(translationY);

					lastSelectedView = targetView;
				}
			}catch(Exception e){}
			// Cleared on every pass through this branch, so a forced jump affects only one page
			// change.
			forceSelect = false;
			int currentPosition = pageWheel.getWindowPosition();

			if (currentPosition>0){
				ViewGroup preView = (ViewGroup)pageWheel.getChildAt(currentPosition-1);
				if (preView!=null){
					preView.getChildAt(0).setFocusable(true);
				}
			}
			try{
				ViewGroup nextView = (ViewGroup)pageWheel.getChildAt(currentPosition+1);
				if (nextView!=null){
					nextView.getChildAt(0).setFocusable(true);
				}
			}catch(Exception e){}
		}
	}

	@Override
	public void onClick(View view) {
		int position = (Integer)view.getTag();
		// Clicking the tab that is already selected does nothing. Otherwise the selection state
		// and tip are reset and the tab colours are swapped before the grid is rebuilt.
		if (selectedType!=position){
			handler.removeMessages(MSG_HIDE_TIP);
			tipImage.clearAnimation();
			tipImage.setVisibility(View.GONE);
			selectedType = position;
			lastSelectedView = null;
			currentPage = lastPage = 0;
			hoverImage.clearAnimation();
			selectedTabView.setTextColor(this.getResources().getColor(R.color.all_left));
			selectedTabView = (TextView) allPageWheel.getLeftChildAt(selectedType);
			selectedTabView.setTextColor(Color.WHITE);

			ArrayList list = (ArrayList)pageLists.get(selectedType);
			// An empty list means the type has never loaded, so a background load starts.
			// Otherwise the adapter is rebuilt from the cached list with ceil(total/12) pages, for
			// example 25 apps give 3 pages.
			if (list.size()==0){
				new Thread(new AllResetLoadRunnable(this)).start();
			}else{
				pageCount = totalApps[selectedType]%12==0?totalApps[selectedType]/12:totalApps[selectedType]/12+1;
				pageAdapter = new AppPageWheelAdapter(this,(List)pageLists.get(selectedType),this,this,this,this,pageCount);
				allPageWheel.setAdapter(pageAdapter);		
				pageText.setText("1/"+pageCount+"页");
			}
		}
	}

	@Override
	protected void onDestroy() {
		// One call removes the receiver for both filters registered in onCreate.
		this.unregisterReceiver(installReceiver);
		super.onDestroy();
	}
}
