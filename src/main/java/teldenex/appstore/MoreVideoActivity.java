package teldenex.appstore;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.KeyEvent;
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

import java.util.ArrayList;

import teldenex.appstore.model.StreamSource;
import teldenex.appstore.util.DisplayUtil;
import teldenex.appstore.view.LoadTextView;
import teldenex.appstore.view.RobustImageView;
import teldenex.appstore.wedgit.AllPageWheelLinearLayout;
import teldenex.appstore.wedgit.PageChangeListener;
import teldenex.appstore.wedgit.PageWheelAdapter3;
import teldenex.appstore.wedgit.PageWheelLinearLayout;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * "More topics" of the video page: a tab per topic group (extras allkind, alltypes, allurls,
 * allselect), its topics in pages of 3 columns by 2 rows, more loaded as the user pages on. A topic
 * opens RecommendVideoActivity.
 */
public class MoreVideoActivity extends Activity implements OnClickListener, OnFocusChangeListener, OnKeyListener,
		OnItemClickListener, OnItemSelectedListener, PageChangeListener {

	AllPageWheelLinearLayout allWheel;
	PageWheelLinearLayout pageWheel;
	PageWheelAdapter3 adapter;
	RobustImageView indicator;
	ImageView focusMarker;
	LoadTextView pageText;
	View tipImage;
	private TextView selectedTab;

	View lastSelected;
	View lastFocused;
	GridView secondaryGrid;
	GridView primaryGrid;

	int listIndex;
	int pageCount;
	int[] itemCounts;
	int pageIndex;
	private int lastPage = 0;
	int offsetY;

	ArrayList<String> urlsFirst;
	SparseArray<String> urlsSecond = new SparseArray<String>();
	ArrayList<ArrayList<StreamSource>> itemLists = new ArrayList<ArrayList<StreamSource>>();

	Handler tipHandler = new MoreVideoHandler(this);
	int tipStep = 0;
	boolean showTip = true;
	boolean forceSelect = false;

	/** Like AllActivity.clampSelection, for pages of 3 columns by 2 rows. */
	static int clampSelection(int currentSelection, int currentPage, int total) {
		int base = currentPage * 3 * 2;
		int select = currentSelection % 3;
		if (base + select >= total) {
			return total - base - 1;
		}
		return select;
	}

	void startTipBlink() {
		showTip = false;
	}

	void refreshFocus() {
		forceSelect = false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.all_page);
		findViewById(R.id.all_page_bg).setBackgroundResource(R.drawable.bg);
		findViewById(R.id.game_page_left_arrow).setOnClickListener(new MoreVideoBackClickListener(this));

		allWheel = (AllPageWheelLinearLayout) findViewById(R.id.all_page_wheel_linear);
		indicator = (RobustImageView) allWheel.findViewById(R.id.all_page_wheel_hover);
		RelativeLayout.LayoutParams hoverParams = (RelativeLayout.LayoutParams) indicator.getLayoutParams();
		hoverParams.width = (int) DisplayUtil.scaleWidth(544);
		hoverParams.height = (int) DisplayUtil.scaleHeight(374);
		indicator.setLayoutParams(hoverParams);
		focusMarker = (ImageView) allWheel.findViewById(R.id.all_page_left_hover);
		RelativeLayout.LayoutParams markerParams = (RelativeLayout.LayoutParams) focusMarker.getLayoutParams();
		markerParams.width = (int) DisplayUtil.scaleWidth(301);
		markerParams.height = (int) DisplayUtil.scaleHeight(123);
		focusMarker.setLayoutParams(markerParams);

		pageText = (LoadTextView) findViewById(R.id.all_page_page);
		((LoadTextView) findViewById(R.id.all_page_type_name)).setText(getIntent().getStringExtra("allkind"));
		tipImage = findViewById(R.id.all_page_tip_image);
		RelativeLayout.LayoutParams tipParams = (RelativeLayout.LayoutParams) tipImage.getLayoutParams();
		tipParams.topMargin = (int) DisplayUtil.scaleHeight(1000);
		tipParams.width = (int) DisplayUtil.scaleWidth(63);
		tipParams.height = (int) DisplayUtil.scaleHeight(47);
		tipImage.setLayoutParams(tipParams);
		tipImage.setOnClickListener(new MoreVideoNextPageListener(this));

		allWheel.setPageListener(this);
		pageWheel = allWheel.getWheel();

		OnFocusChangeListener tabFocusListener = new MoreVideoFocusListener(this);
		OnKeyListener tabKeyListener = new MoreVideoRightKeyListener(this);
		LinearLayout.LayoutParams tabParams = new LinearLayout.LayoutParams((int) DisplayUtil.scaleWidth(301),
				(int) DisplayUtil.scaleHeight(123));
		ArrayList<String> names = getIntent().getStringArrayListExtra("alltypes");
		urlsFirst = getIntent().getStringArrayListExtra("allurls");
		listIndex = getIntent().getIntExtra("allselect", 0);
		// Tab ids are 100 + index; the first tab's UP and the last tab's DOWN stay on the tab.
		for (int i = 0; i < names.size(); i++) {
			TextView tab = new TextView(this);
			tab.setText(names.get(i));
			tab.setGravity(Gravity.CENTER);
			tab.setTextColor(getResources().getColor(R.color.all_left));
			tab.setFocusable(true);
			tab.setId(100 + i);
			if (i == 0) {
				tab.setNextFocusUpId(100 + i);
			}
			if (i == names.size() - 1) {
				tab.setNextFocusDownId(100 + i);
			}
			DisplayUtil.setScaledTextSize(tab, 25);
			tab.setOnFocusChangeListener(tabFocusListener);
			tab.setOnKeyListener(tabKeyListener);
			tab.setOnClickListener(this);
			tab.setTag(i);
			itemLists.add(new ArrayList<StreamSource>());
			allWheel.addLeftView(tab, tabParams);
		}
		itemCounts = new int[names.size()];
		offsetY = (int) DisplayUtil.scaleHeight(
				(getResources().getDimensionPixelSize(R.dimen.all_page_left_height) - names.size() * 123) / 2f - 20);

		selectedTab = (TextView) allWheel.getLeftChildAt(listIndex);
		selectedTab.requestFocus();
		selectedTab.setTextColor(Color.WHITE);
		new Thread(new MoreVideoLoadFirstRunnable(this)).start();
	}

	/**
	 * Loads one page of a topic group ({"total","next_page","items":[{"url","img","name","bg"}]}),
	 * appends its topics to the group's list and tells the handler which group grew. A failure sends
	 * nothing.
	 */
	void loadPage(String url, int index) {
		DefaultHttpClient client = new DefaultHttpClient();
		try {
			HttpGet get = new HttpGet(url);
			get.addHeader("User-Agent", "AcmeStore");
			HttpResponse response = client.execute(get);
			if (response.getStatusLine().getStatusCode() == 200) {
				JSONObject object = new JSONObject(EntityUtils.toString(response.getEntity()));
				itemCounts[index] = object.getInt("total");
				urlsSecond.put(index, object.getString("next_page").trim());
				JSONArray items = object.getJSONArray("items");
				for (int i = 0; i < items.length(); i++) {
					JSONObject item = items.getJSONObject(i);
					// as on the video page's topic tiles: url in backupUrl, bg in referer
					StreamSource topic = new StreamSource();
					topic.backupUrl = item.getString("url");
					topic.quality = item.getString("img");
					topic.referer = item.getString("bg");
					itemLists.get(index).add(topic);
				}
				Message message = tipHandler.obtainMessage(1);
				message.arg1 = index;
				tipHandler.sendMessage(message);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			client.getConnectionManager().shutdown();
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (secondaryGrid != null && secondaryGrid.getSelectedItemPosition() >= 6) {
				secondaryGrid.setSelection(0);
			}
			// In the pages, BACK returns to the tabs and does not close the screen.
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && allWheel.getCurrentPage() == 1) {
				exitGrid();
				return false;
			}
		}
		return super.dispatchKeyEvent(event);
	}

	final void enterGrid() {
		indicator.setImageResource(R.drawable.all_grid_item_bg_hover);
		allWheel.scrollByOffset((int) DisplayUtil.scaleWidth(328));
		ViewGroup page = (ViewGroup) pageWheel.getChildAt(pageWheel.getWindowPosition());
		if (page != null) {
			page.getChildAt(0).setFocusable(true);
			page.requestFocus();
		}
	}

	private void exitGrid() {
		if (lastFocused != null) {
			lastFocused.requestFocus();
		}
		indicator.setImageResource(R.drawable.transparent);
		allWheel.scrollByOffset(-(int) DisplayUtil.scaleWidth(328));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		int page = (Integer) parent.getTag();
		StreamSource topic = itemLists.get(listIndex).get(page * 3 * 2 + position);
		Intent intent = new Intent(this, RecommendVideoActivity.class);
		intent.putExtra("infourl", topic.backupUrl);
		intent.putExtra("bgurl", topic.referer);
		startActivity(intent);
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		if (view != null) {
			TranslateAnimation move = new TranslateAnimation(lastSelected == null ? 0 : lastSelected.getX(), view.getX(),
					lastSelected == null ? 0 : lastSelected.getY(), view.getY());
			move.setFillAfter(true);
			move.setDuration(300);
			indicator.startAnimation(move);
		}
		lastSelected = view;
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	@Override
	public boolean onKey(View view, int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
			if (((GridView) view).getSelectedItemPosition() % 3 == 0) {
				exitGrid();
				return true;
			}
		} else if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
			try {
				int position = secondaryGrid.getSelectedItemPosition();
				// Rightmost column: the last item hands over to the next page's first item,
				// another steps to the next row's first item.
				if ((position + 1) % 3 == 0) {
					if (position == secondaryGrid.getCount() - 1) {
						ViewGroup next = (ViewGroup) pageWheel.getChildAt(pageWheel.getWindowPosition() + 1);
						if (next != null) {
							forceSelect = true;
							next.requestFocus();
							((GridView) next.getChildAt(0)).setSelection(0);
						}
					} else {
						secondaryGrid.setSelection(position + 1);
					}
					return true;
				}
			} catch (Exception e) {
			}
		}
		return false;
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		if (!hasFocus) {
			return;
		}
		pageIndex = (Integer) view.getTag();
		secondaryGrid = (GridView) view;
		if (lastSelected == null) {
			secondaryGrid.setSelection(0);
		}
		if (pageIndex > lastPage) {
			allWheel.notifyListener();
		} else if (pageIndex < lastPage) {
			allWheel.setWheelPosition(-(int) DisplayUtil.scaleHeight(getResources().getDimensionPixelSize(R.dimen.all_page_wheel_height)));
			// back a page: the bottom row of the same column
			int position = primaryGrid.getSelectedItemPosition() + 3;
			if (secondaryGrid.getSelectedItemPosition() != position) {
				secondaryGrid.setSelection(position);
			}
		}
		pageText.setText((pageIndex + 1) + "/" + pageCount + "页");
		lastPage = pageIndex;
		primaryGrid = secondaryGrid;
		focusNeighbours();
		if (pageIndex == pageCount - 1) {
			tipHandler.removeMessages(2);
			tipImage.clearAnimation();
			tipImage.setVisibility(View.GONE);
		} else {
			tipImage.setVisibility(View.VISIBLE);
		}
	}

	/** The grids of the pages beside the current one take focus, so that the D-pad crosses pages. */
	void focusNeighbours() {
		int position = pageWheel.getWindowPosition();
		for (int i = position - 1; i <= position + 1; i += 2) {
			ViewGroup page = i < 0 ? null : (ViewGroup) pageWheel.getChildAt(i);
			if (page != null) {
				page.getChildAt(0).setFocusable(true);
			}
		}
	}

	@Override
	public final void onPageChanged(int position) {
		ArrayList<StreamSource> list = itemLists.get(listIndex);
		int loadedPages = list.size() % 6 == 0 ? list.size() / 6 : list.size() / 6 + 1;
		// Fewer than 6 loaded pages ahead and more on the server: the next topics load first.
		if (loadedPages - position < 6 && loadedPages < pageCount) {
			new Thread(new MoreVideoLoadSecondRunnable(this)).start();
			return;
		}
		allWheel.setWheelPosition((int) DisplayUtil.scaleHeight(getResources().getDimensionPixelSize(R.dimen.all_page_wheel_height)));
		try {
			int target = clampSelection(primaryGrid.getSelectedItemPosition(), pageIndex, itemCounts[listIndex]);
			if (secondaryGrid.getSelectedItemPosition() != target && !forceSelect) {
				secondaryGrid.setSelection(target);
			}
		} catch (Exception e) {
		}
		forceSelect = false;
		focusNeighbours();
	}

	@Override
	public void onClick(View view) {
		int position = (Integer) view.getTag();
		if (listIndex != position) {
			tipHandler.removeMessages(2);
			tipImage.clearAnimation();
			tipImage.setVisibility(View.GONE);
			listIndex = position;
			lastSelected = null;
			indicator.clearAnimation();
			selectedTab.setTextColor(getResources().getColor(R.color.all_left));
			selectedTab = (TextView) allWheel.getLeftChildAt(listIndex);
			selectedTab.setTextColor(Color.WHITE);
			// A group not loaded yet loads from its first page; a loaded one is shown again.
			if (itemLists.get(listIndex).size() == 0) {
				new Thread(new MoreVideoResetLoadRunnable(this)).start();
			} else {
				pageCount = itemCounts[listIndex] % 6 == 0 ? itemCounts[listIndex] / 6 : itemCounts[listIndex] / 6 + 1;
				adapter = new PageWheelAdapter3(this, itemLists.get(listIndex), this, this, this, this, pageCount);
				allWheel.setAdapter(adapter);
				pageText.setText("1/" + pageCount + "页");
			}
		}
	}
}
