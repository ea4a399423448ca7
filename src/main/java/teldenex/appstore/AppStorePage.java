/*
 * Shows installed launchable apps as a vertical wheel of grid pages. Page 0 is the pinned grid
 * backed by pinnedApps; each later page shows 21 entries of allApps, which starts with the
 * system-apps tile. loadInstalledApps fills the lists from PackageManager and the local database,
 * then signals updateHandler and sends the pinned list to resultHandler. addApp, removeApp and
 * pinApp edit the lists, rebuild PageWheelAdapter2, reset page state and redraw the dot indicator.
 * Focus, selection and key callbacks share currentPage, lastPage, lastGrid and selectedView to
 * scroll the wheel, slide a hover image onto the selected cell and keep the dots in step. D-pad
 * moves off a grid edge go to the navigator callback.
 */
package teldenex.appstore;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.pelvania.store.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import teldenex.appstore.database.TeldenexAppDatabase;
import teldenex.appstore.listener.WheelListener;
import teldenex.appstore.model.ChannelDetail;
import teldenex.appstore.util.CommonUtils;
import teldenex.appstore.util.DisplayUtil;
import teldenex.appstore.view.RobustImageView;
import teldenex.appstore.wedgit.AddCommonDialog;
import teldenex.appstore.wedgit.AppMenuDialog;
import teldenex.appstore.wedgit.PageWheelAdapter2;
import teldenex.appstore.wedgit.PageWheelLinearLayout;
import teldenex.appstore.wedgit.PlayerLayout;
import teldenex.appstore.wedgit.SysAppDialog;

public final class AppStorePage extends PlayerLayout implements View.OnFocusChangeListener, View.OnKeyListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener {
	private final int pageKindFirst = 1;
	private final int pageKindSecond = 2;
	private final int pageKindThird = 3;

	PageWheelLinearLayout pageWheel;
	PageWheelAdapter2 adapter;
	private LinearLayout pointLayout;
	private RobustImageView hoverImage;
	private RelativeLayout bottomLayout;
	private ImageView tipImage;
	private PageActionCallback navigator;
	private View selectedView;
	/**
	 * Tag of the grid that has focus: 0 is the pinned grid, 1 and up are the allApps pages.
	 */
	int currentPage;
	GridView currentGrid;
	private GridView lastGrid;
	/**
	 * Tag of the grid that had focus before the current change; onFocusChange compares it with
	 * currentPage to choose a scroll direction.
	 */
	int lastPage = 0;
	Context context;

	/**
	 * Starts with systemAppItem, then every non-system launchable app, pinned ones included; page
	 * tag t shows entries (t-1)*21 to (t-1)*21+20.
	 */
	List allApps = new ArrayList();
	/**
	 * Pinned apps shown on page 0, followed by addAppItem while there are fewer than seven; backed
	 * by the database's local app list.
	 */
	List pinnedApps = new ArrayList();
	List unpinnedApps = new ArrayList();
	List systemApps = new ArrayList();
	/**
	 * When true, the next downward focus change animates the hover directly instead of calling
	 * setSelection.
	 */
	private boolean pendingFocusJump = false;

	Handler updateHandler = new WheelPageHandler(this);

	Handler resultHandler;
	private WheelListener pageItemListener = new WheelCallbackAdapter(this);
	private AdapterView.OnItemClickListener addAppClickListener = new WheelItemClickListener(this);
	private AdapterView.OnItemClickListener systemAppClickListener = new AppLaunchClickListener(this);
	private DialogInterface.OnClickListener menuDismissListener = new UninstallDialogClickListener(this);
	private DialogInterface.OnClickListener pinnedMenuListener = new PinnedMenuClickListener(this);
	private DialogInterface.OnClickListener appMenuListener = new AppListHolder(this);

	/**
	 * Placeholder tiles are marked by the name "-1"; onKey and onItemClick test that name to
	 * suppress the menu or open a dialog instead of launching.
	 */
	ChannelDetail addAppItem;
	ChannelDetail systemAppItem;
	TeldenexAppDatabase appStore;
	AddCommonDialog addAppDialog;
	private SysAppDialog systemAppDialog;
	AppMenuDialog menuDialog;
	private int pageHeight;

	public AppStorePage(Context context, Handler resultHandler) {
		super(context);
		this.context = context;
		this.resultHandler = resultHandler;

		// The layout is inflated into this view itself, so later findViewById calls resolve
		// against it.
		LayoutInflater infater = (LayoutInflater

		) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = infater.inflate(R.layout.app_page, this);

		addAppItem = new ChannelDetail();
		addAppItem.name = "-1";
		addAppItem.url = "添加应用";
		addAppItem.logoBitmap = CommonUtils.decodeRawBitmap(this.context, R.drawable.add_common_icon);

		systemAppItem = new ChannelDetail();
		systemAppItem.name = "-1";
		systemAppItem.url = "系统应用";
		systemAppItem.logoBitmap = CommonUtils.decodeRawBitmap(this.context, R.drawable.sys_apk);
		appStore = TeldenexAppDatabase.getInstance(this.context);

		// Sizes go through DisplayUtil.scaleWidth and scaleHeight so the fixed design values match
		// the current screen.
		pageHeight = (int) DisplayUtil.scaleHeight(getResources().getDimensionPixelSize(R.dimen.game_page_height));
		pageWheel = (PageWheelLinearLayout) view.findViewById(R.id.app_page_wheel_linear);
		pointLayout = (LinearLayout) findViewById(R.id.app_page_linear);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) pointLayout.getLayoutParams();
		params.rightMargin = (int) DisplayUtil.scaleWidth(38);
		pointLayout.setLayoutParams(params);

		hoverImage = (RobustImageView) findViewById(R.id.app_page_hover);
		hoverImage.setImageDrawable(new BitmapDrawable(CommonUtils.decodeRawBitmap(this.context, R.drawable.local_icon_hover)));
		bottomLayout = (RelativeLayout) findViewById(R.id.app_bottom_relative);
		params = (RelativeLayout.LayoutParams) bottomLayout.getLayoutParams();
		
		params.height =(int) DisplayUtil.scaleHeight(117);
		bottomLayout.setLayoutParams(params);
		bottomLayout.setVisibility(View.GONE);

		tipImage = (ImageView) findViewById(R.id.app_tip_image);
		tipImage.setBackgroundDrawable(new BitmapDrawable(CommonUtils.decodeRawBitmap(this.context, R.drawable.tip)));
		params = (RelativeLayout.LayoutParams) tipImage.getLayoutParams();
		params.height = (int) DisplayUtil.scaleHeight(300);
		params.topMargin = (int) DisplayUtil.scaleHeight(780);
		tipImage.setLayoutParams(params);

		// The lists start empty; the page content is built after this thread starts, not in the
		// constructor.
		Thread updateThread = new Thread(new WheelRefreshRunnable(this));

		updateThread.start();
	}

	static void resetCurrentPage(AppStorePage page) {
		page.currentPage = 0;
	}

	static void resetLastPage(AppStorePage page) {
		page.lastPage = 0;
	}

	/**
	 * Any non-bitmap drawable is rendered into a new ARGB_8888 bitmap. Intrinsic sizes are clamped
	 * to at least 1 because a drawable without one reports -1, and createBitmap rejects sizes
	 * below 1.
	 */
	private static Bitmap drawableToBitmap(Drawable drawable) {
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		int w = Math.max(drawable.getIntrinsicWidth(), 1);
		int h = Math.max(drawable.getIntrinsicHeight(), 1);
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return bitmap;
	}

	public final void setNavigator(PageActionCallback callback) {
		this.navigator = callback;
	}

	/**
	 * Child 1 of each wheel page is its GridView. It is made focusable before requestFocus because
	 * the page code toggles focusability, and selection is reset to the first cell.
	 */
	public final void focusFirstItem() {
		ViewGroup pageView = (ViewGroup) this.pageWheel.getChildAt(0);
		if (pageView != null) {
			pageView.getChildAt(1).setFocusable(true);
			pageView.getChildAt(1).requestFocus();
			((GridView) pageView.getChildAt(1)).setSelection(0);
		}
	}

	static void rebuildPageIndicator(AppStorePage page) {
		page.buildPageIndicator(0);
	}

	/**
	 * Draws one dot per 21-entry page of allApps; dot i belongs to page tag i+1, so the pinned
	 * page has none. Example: 22 entries gives 22 / 21 = 1 with remainder 1, so two dots; 21 gives
	 * one; an empty list gives none. The first dot is drawn as selected.
	 */
	final void buildPageIndicator(int start) {
		pointLayout.removeAllViews();
		// 21 apps per page (7 columns x 3 rows)
		int pageCount = this.allApps.size() % 21 == 0 ? this.allApps.size() / 21 : this.allApps.size() / 21 + 1;
		for (int i = 0; i < pageCount; i++) {
			ImageView imageView = new ImageView(this.context);
			if (i == 0) {
				imageView.setImageResource(R.drawable.point_select);
			} else {
				imageView.setImageResource(R.drawable.point_normal);
			}
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					(int) DisplayUtil.scaleWidth(20.0f), (int) DisplayUtil.scaleHeight(20.0f));
			params.bottomMargin = (int) DisplayUtil.scaleHeight(27.0f);
			pointLayout.addView(imageView, params);
		}
	}

	/**
	 * Appends the package to allApps and unpinnedApps unless an entry with that name exists.
	 * versionCode goes into group and versionName into epg; both are empty strings when the
	 * package info lookup fails.
	 */
	public final void addApp(String pkgName, boolean reset) {
		for (int i = 0; i < this.allApps.size(); i++) {
			if (pkgName.equals(((ChannelDetail) this.allApps.get(i)).name)) {
				return;
			}
		}
		try {
			ApplicationInfo applicationInfo;
			PackageManager packageManager = this.context.getPackageManager();
			applicationInfo = packageManager.getApplicationInfo(pkgName, 0);
			ChannelDetail addItem = new ChannelDetail();
			addItem.url = applicationInfo.loadLabel(packageManager).toString();
			addItem.name = applicationInfo.packageName;
			// A BitmapDrawable icon is used as is; any other drawable is drawn into a bitmap.
			addItem.logoBitmap = drawableToBitmap(applicationInfo.loadIcon(packageManager));
			try {
				PackageInfo pakageInfo = packageManager.getPackageInfo(addItem.name, 0);
				addItem.group = pakageInfo.versionCode + "";
				addItem.epg = pakageInfo.versionName;
			} catch (PackageManager.NameNotFoundException e) {
				addItem.group = "";
				addItem.epg = "";
				e.printStackTrace();
			}
			this.allApps.add(addItem);
			this.unpinnedApps.add(addItem);
		} catch (PackageManager.NameNotFoundException e2) {
			e2.printStackTrace();
		}
		// Every list change rebuilds the adapter and clears currentPage, lastPage and
		// selectedView, so the next focus change starts from page 0 with no hover origin.
		this.adapter = new PageWheelAdapter2(this.context, this.pinnedApps, this.allApps, this,
				this, this, this);
		this.lastPage = 0;
		this.currentPage = 0;
		this.selectedView = null;
		this.pageWheel.setAdapterAndReset(this.adapter, reset, 1);
		this.buildPageIndicator(0);
	}

	/**
	 * Removes the first entry with this package name from allApps and from whichever of pinnedApps
	 * or unpinnedApps holds it; a pinned app is also removed from the database's local list. Any
	 * exception is swallowed.
	 */
	public final void removeApp(String pkgName, boolean reset) {
		int j = 0;
		try {
			while (j < this.allApps.size()) {
				if (pkgName.equals(((ChannelDetail) this.allApps.get(j)).name)) {
					ChannelDetail removeApp = (ChannelDetail) this.allApps.get(j);
					this.allApps.remove(j);
					if (this.pinnedApps.contains(removeApp)) {
						this.pinnedApps.remove(removeApp);
						this.appStore.removeLocalApp(removeApp.name);
					} else {
						this.unpinnedApps.remove(removeApp);
					}
					break;
				}
				j++;
			}
			this.adapter = new PageWheelAdapter2(this.context, this.pinnedApps, this.allApps, this,
					this, this, this);
			this.lastPage = 0;
			this.currentPage = 0;
			this.selectedView = null;
			this.pageWheel.setAdapterAndReset(this.adapter, reset, 1);
			this.buildPageIndicator(0);

			// Sends message 0 to resultHandler carrying the current pinned list, in the same form
			// used by loadInstalledApps and pinApp.
			Message data = new Message();
			Bundle b = new Bundle();
			ArrayList appData = new ArrayList();
			appData.add(this.pinnedApps);
			b.putParcelableArrayList("app", appData);
			data.setData(b);
			data.what = 0;
			this.resultHandler.sendMessage(data);
		} catch (Exception e) {
		}
	}

	@Override
	public final void getDuration() {
		if (this.hoverImage != null) {
			this.hoverImage.setImageResource(R.drawable.transparent);
		}
	}

	@Override
	public final void seekTo(int msec) {
		try {
			if (this.pageWheel.getWindowPosition() == 0) {
				if (msec > 0) {
					this.pageWheel.pageScroll(0, (int) DisplayUtil.scaleHeight(340.0f));
				}
			} else if (this.pageWheel.getWindowPosition() == 1) {
				if (msec < 0) {
					this.pageWheel.pageScroll(0, -((int) DisplayUtil.scaleHeight(340.0f)));
				} else {
					this.pageWheel.pageScroll(0, msec);
					if (this.adapter.getCount() > 2) {
						ImageView pageView = (ImageView) this.pointLayout.getChildAt(1);
						pageView.setImageResource(R.drawable.point_select);
						pageView = (ImageView) this.pointLayout.getChildAt(0);
						pageView.setImageResource(R.drawable.point_normal);
						this.lastPage = 2;
						this.currentPage = 2;
					}
				}
			} else {
				// Past position 1 each call moves one page. Example: lastPage 3, msec > 0 and more
				// than four adapter pages selects dot 3, clears dot 2 and makes lastPage 4. A
				// backward move from lastPage 3 selects dot 1, clears dot 2 and makes lastPage 2.
				// A missing dot throws and is swallowed by the catch below.
				this.pageWheel.pageScroll(0, msec);
				if (msec > 0) {
					if (this.adapter.getCount() > this.lastPage + 1) {
						ImageView indexView = (ImageView) this.pointLayout.getChildAt(this.lastPage);
						indexView.setImageResource(R.drawable.point_select);
						indexView = (ImageView) this.pointLayout.getChildAt(this.lastPage - 1);
						indexView.setImageResource(R.drawable.point_normal);
						this.currentPage = this.lastPage + 1;
						this.lastPage++;
					}
				} else {
					ImageView indexView = (ImageView) this.pointLayout.getChildAt(this.lastPage - 2);
					indexView.setImageResource(R.drawable.point_select);
					indexView = (ImageView) this.pointLayout.getChildAt(this.lastPage - 1);
					indexView.setImageResource(R.drawable.point_normal);
					this.currentPage = this.lastPage - 1;
					this.lastPage--;
				}
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			this.hoverImage.setVisibility(View.VISIBLE);
			this.currentPage = ((Integer) v.getTag()).intValue();
			this.currentGrid = (GridView) v;
			if (this.selectedView == null) {
				this.currentGrid.setSelection(0);
			}
			if (this.currentPage == 0) {
				this.navigator.onPrepare();
			} else {
				this.navigator.onRefresh();
			}

			View selectedV;
			// Moving down: scroll by 340 from the pinned page, skipped when
			// MainActivity.currentPage is 1, or else by one wheel-page height. Then pick the cell
			// below.
			if (this.currentPage > this.lastPage) {
				if (this.lastPage == 0) {
					if (MainActivity.currentPage != 1) {
						this.pageWheel.pageScroll(0, (int) DisplayUtil.scaleHeight(340.0f));
					}
				} else {
					this.pageWheel.pageScroll(0, (int) DisplayUtil.scaleHeight((float) getResources().getDimensionPixelSize(R.dimen.all_page_wheel_height)));
				}
				// keep the column of the previous grid, clamped to the last app of this page
				int lastIndex = this.lastGrid.getSelectedItemPosition() % 7;
				int page = this.currentPage - 1;
				int appsCount = allApps.size();
				// Example: 23 entries, entering tag 2 (page 1) from column 5 gives 21 + 5 = 26 >=
				// 23, so lastIndex becomes 23 - 21 - 1 = 1, the last entry on that page.
				if (page * 7 * 3 + lastIndex >= appsCount) {
					lastIndex = appsCount - page * 7 * 3 - 1;
				}
				
				// When setSelection changes the position, onItemSelected runs the hover animation.
				// Otherwise it is run here, from the previous cell or from the grid origin.
				if (this.currentGrid.getSelectedItemPosition() != lastIndex && !this.pendingFocusJump) {
					this.currentGrid.setSelection(lastIndex);
				} else {
					selectedV = this.currentGrid.getSelectedView();
					TranslateAnimation selectAs;
					if (this.selectedView == null) {
						selectAs = new TranslateAnimation(
								((float) 0) + DisplayUtil.scaleWidth(100.0f),
								selectedV.getX() + DisplayUtil.scaleWidth(100.0f),
								((float) 0) + DisplayUtil.scaleHeight(80.0f),
								selectedV.getY() + DisplayUtil.scaleHeight(80.0f));
					} else {
						selectAs = new TranslateAnimation(
								this.selectedView.getX() + DisplayUtil.scaleWidth(100.0f),
								selectedV.getX() + DisplayUtil.scaleWidth(100.0f),
								this.selectedView.getY() + DisplayUtil.scaleHeight(80.0f),
								selectedV.getY() + DisplayUtil.scaleHeight(80.0f));
					}
					selectAs.setFillAfter(true);
					selectAs.setDuration(300);
					this.hoverImage.startAnimation(selectAs);
					this.selectedView = selectedV;
				}
				this.pendingFocusJump = false;

				// The pages above and below the window position are made focusable again so the
				// next up or down move can land on them.
				int selectIndex = this.pageWheel.getWindowPosition();
				ViewGroup actionBar;
				if (selectIndex > 0) {
					actionBar = (ViewGroup) this.pageWheel.getChildAt(selectIndex - 1);
					if (actionBar != null) {
						actionBar.getChildAt(1).setFocusable(true);
					}
				}
				try {
					actionBar = (ViewGroup) this.pageWheel.getChildAt(selectIndex + 1);
					if (actionBar != null) {
						actionBar.getChildAt(1).setFocusable(true);
					}
				} catch (Exception e) {
				}

				// Leaving the pinned page has no dot to clear, so the dots are only updated when
				// the previous page had a tag above 0.
				if (this.lastPage != 0) {
					ImageView imageV = (ImageView) this.pointLayout.getChildAt(this.currentPage - 1);
					imageV.setImageResource(R.drawable.point_select);
					imageV = (ImageView) this.pointLayout.getChildAt(this.lastPage - 1);
					imageV.setImageResource(R.drawable.point_normal);
				}
			} else if (this.currentPage < this.lastPage) {
				
				
				// Moving up: landing on page 0 keeps the same index, while landing on an allApps
				// page adds 14 to reach the bottom row in the same column. Example: position 3 on
				// tag 3 becomes 17 on tag 2. The index is clamped to the last child of the grid.
				int selectLIndx;
				if (this.currentPage == 0) {
					selectLIndx = this.lastGrid.getSelectedItemPosition();
					this.pageWheel.pageScroll(0, -((int) DisplayUtil.scaleHeight(340.0f)));
				} else {
					selectLIndx = this.lastGrid.getSelectedItemPosition() + 7 * 2;
					this.pageWheel.pageScroll(0, -((int) DisplayUtil.scaleHeight((float) getResources().getDimensionPixelSize(R.dimen.all_page_wheel_height))));
				}
				int gridCount = this.currentGrid.getChildCount();
				if (gridCount <= selectLIndx) {
					selectLIndx = gridCount + -1;
				}
				if (this.currentGrid.getSelectedItemPosition() != selectLIndx) {
					this.currentGrid.setSelection(selectLIndx);
				} else {
					selectedV = this.currentGrid.getSelectedView();
					TranslateAnimation selectAs = new TranslateAnimation(
							this.selectedView.getX() + DisplayUtil.scaleWidth(100.0f),
							selectedV.getX() + DisplayUtil.scaleWidth(100.0f),
							this.selectedView.getY() + DisplayUtil.scaleHeight(80.0f),
							selectedV.getY() + DisplayUtil.scaleHeight(80.0f));
					selectAs.setFillAfter(true);
					selectAs.setDuration(300);
					this.hoverImage.startAnimation(selectAs);
					this.selectedView = selectedV;
				}

				if (this.lastPage != 1 && this.currentPage > 0) {
					ImageView indexImage = (ImageView) this.pointLayout.getChildAt(this.currentPage - 1);
					indexImage.setImageResource(R.drawable.point_select);
					indexImage = (ImageView) this.pointLayout.getChildAt(this.lastPage - 1);
					indexImage.setImageResource(R.drawable.point_normal);
				}
			} else {
				// Same page: the hover is only placed when no cell has been selected yet,
				// animating in place at the fixed scaled offset used by every hover animation.
				selectedV = this.currentGrid.getChildAt(0);
				if (this.selectedView == null) {
					TranslateAnimation selectAs = new TranslateAnimation(
							DisplayUtil.scaleWidth(100.0f), DisplayUtil.scaleWidth(100.0f),
							DisplayUtil.scaleHeight(80.0f), DisplayUtil.scaleHeight(80.0f));
					selectAs.setFillAfter(true);
					selectAs.setDuration(300);
					this.hoverImage.startAnimation(selectAs);
					this.selectedView = selectedV;
				}
			}


			// Recorded last, so the next focus change measures its direction against this page and
			// grid.
			this.lastPage = this.currentPage;
			this.lastGrid = this.currentGrid;
			int pageIndex = this.pageWheel.getWindowPosition();
			ViewGroup layout;
			if (pageIndex > 0) {
				layout = (ViewGroup) this.pageWheel.getChildAt(pageIndex - 1);
				if (layout != null) {
					layout.getChildAt(1).setFocusable(true);
				}
			}
			try {
				layout = (ViewGroup) this.pageWheel.getChildAt(pageIndex + 1);
				if (layout != null) {
					layout.getChildAt(1).setFocusable(true);
				}
			} catch (Exception e) {
			}
			// MainActivity.currentPage is cleared only when focus lands on page 0; other pages
			// leave it unchanged.
			if (this.currentPage == 0) {
				MainActivity.currentPage = 0;
			}
		}
	}

	@Override
	public final boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			event.getKeyCode();
		}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * Each LAUNCHER activity is sorted by display name and turned into an item, skipping this
	 * app's own package and any package whose info lookup fails.
	 */
	static void loadInstalledApps(AppStorePage page) {
		// Put first so it becomes entry 0 of page tag 1, the cell onItemClick and onKey treat as
		// the system tile.
		page.allApps.add(page.systemAppItem);
		ArrayList localApps = page.appStore.getLocalApps();
		PackageManager packageManager = page.context.getPackageManager();
		Intent intent = new Intent("android.intent.action.MAIN", null);
		intent.addCategory("android.intent.category.LAUNCHER");
		List resolveInfos = packageManager.queryIntentActivities(intent, 32);
		Collections.sort(resolveInfos, new ResolveInfo.DisplayNameComparator(packageManager));
		for (ResolveInfo info : (List<ResolveInfo>) resolveInfos) {
			ChannelDetail item = new ChannelDetail();
			item.name = info.activityInfo.packageName;
			if (!item.name.equals(page.context.getPackageName())) {
				PackageInfo packageInfo = null;
				try {
					packageInfo = packageManager.getPackageInfo(item.name, 0);
					item.url = packageInfo.applicationInfo.loadLabel(packageManager).toString();
					item.group = packageInfo.versionCode + "";
					item.epg = packageInfo.versionName;
				} catch (PackageManager.NameNotFoundException e) {
					item.group = "";
					item.epg = "";
					e.printStackTrace();
				}
				if (packageInfo != null) {
					item.logoBitmap = drawableToBitmap(info.loadIcon(packageManager));
					int flags = packageInfo.applicationInfo.flags;
					// system applications are listed separately
					if ((flags & 1) > 0) {
						page.systemApps.add(item);
						continue;
					}
					page.allApps.add(item);
					if (localApps.contains(item.name)) {
						page.pinnedApps.add(item);
						continue;
					}
					page.unpinnedApps.add(item);
				}
			}
		}
		// Message 1 to updateHandler follows the list building, then message 0 hands the pinned
		// list to resultHandler.
		page.updateHandler.sendEmptyMessage(1);
		Message data = new Message();
		Bundle b = new Bundle();
		ArrayList appData = new ArrayList();
		appData.add(page.pinnedApps);
		b.putParcelableArrayList("app", appData);
		data.setData(b);
		data.what = 0;
		page.resultHandler.sendMessage(data);
	}

	@Override
	public final void play() {
		if (this.hoverImage != null) {
			this.hoverImage.clearAnimation();
			this.hoverImage.setVisibility(View.GONE);
			this.selectedView = null;
			this.lastPage = 0;
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
		if (v != null) {
			TranslateAnimation selectAs;
			if (this.selectedView == null) {
				selectAs = new TranslateAnimation(DisplayUtil.scaleWidth(100.0f),
						v.getX() + DisplayUtil.scaleWidth(100.0f), DisplayUtil.scaleHeight(80.0f),
						v.getY() + DisplayUtil.scaleHeight(80.0f));
				selectAs.setFillAfter(true);
				selectAs.setDuration(300);
				this.hoverImage.startAnimation(selectAs);
			} else {
				selectAs = new TranslateAnimation(
						this.selectedView.getX() + DisplayUtil.scaleWidth(100.0f),
						v.getX() + DisplayUtil.scaleWidth(100.0f),
						this.selectedView.getY() + DisplayUtil.scaleHeight(80.0f),
						v.getY() + DisplayUtil.scaleHeight(80.0f));
				selectAs.setFillAfter(true);
				selectAs.setDuration(300);
				this.hoverImage.startAnimation(selectAs);
			}
		}
		this.selectedView = v;
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	}

	@Override
	public void pause() {
		if (this.hoverImage != null) {
			this.hoverImage.setImageDrawable(new BitmapDrawable(CommonUtils.decodeRawBitmap(this.context, R.drawable.local_icon_hover)));
		}
	}

	@Override
	public View getTitleView() {
		ViewGroup pageView = (ViewGroup) this.pageWheel.getChildAt(0);
		return pageView.getChildAt(1);
	}

	@Override
	public View getControlView() {
		ViewGroup pageView = (ViewGroup) this.pageWheel.getChildAt(0);
		return pageView.getChildAt(1);
	}

	@Override
	public View getBodyView() {
		ViewGroup pageView = (ViewGroup) this.pageWheel.getChildAt(0);
		return pageView.getChildAt(1);
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		int selectgridindex;
		// The menu opens on key release.
		if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_MENU) {
			ChannelDetail pinnedItem = null;
			ChannelDetail unPinnedItem = null;
			selectgridindex = this.currentGrid.getSelectedItemPosition();
			if (this.pinnedApps.size() > selectgridindex) {
				pinnedItem = (ChannelDetail) this.pinnedApps.get(selectgridindex);
			}
			if (this.allApps.size() > selectgridindex) {
				unPinnedItem = (ChannelDetail) this.allApps.get(selectgridindex);
			}
			WindowManager.LayoutParams lp;
			if (this.currentPage == 0) {
				// No menu on the add tile. Page 0 opens the non-pinned form of AppMenuDialog with
				// appMenuListener; the system tile at position 0 of page 1 also gets no menu.
				if (pinnedItem == null || !pinnedItem.name.equals("-1")) {
					this.menuDialog = new AppMenuDialog(this.context, false);
					this.menuDialog.setNegativeListener(this.appMenuListener);
				} else {
					return true;
				}
			} else if (this.currentPage != 1 || unPinnedItem == null || !unPinnedItem.name.equals("-1")) {
				// Other items open the pinned form of AppMenuDialog with pinnedMenuListener. Every
				// menu uses menuDismissListener as the positive action and is sized after show.
				this.menuDialog = new AppMenuDialog(this.context, true);
				this.menuDialog.setNegativeListener(this.pinnedMenuListener);
			} else {
				return true;
			}
			this.menuDialog.setPositiveListener(this.menuDismissListener);
			this.menuDialog.show();
			lp = this.menuDialog.getWindow().getAttributes();
			lp.width = (int) DisplayUtil.scaleWidth(557.0f);
			lp.height = (int) DisplayUtil.scaleHeight(280.0f);
			this.menuDialog.getWindow().setAttributes(lp);
			return true;
		} else if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
			// In the first column, left goes to navigator.onViewReady and the key is consumed.
			if (this.currentGrid.getSelectedItemPosition() % 7 == 0) {
				this.navigator.onViewReady(v);
				return true;
			}
		} else if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
			// Right leaves the grid from the last column (position % 7 == 6) on allApps pages, but
			// only from the last item on the pinned page.
			if (((Integer) v.getTag()).intValue() != 0) {
				if (this.currentGrid.getSelectedItemPosition() % 7 == 6) {
					this.navigator.onDismiss();
					return true;
				}
			} else if (this.currentGrid.getSelectedItemPosition() % this.currentGrid.getCount() == this.currentGrid.getCount() - 1) {
				this.navigator.onDismiss();
				return true;
			}
		} else if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
			try {
				selectgridindex = this.currentGrid.getSelectedItemPosition();
				if ((selectgridindex + 1) % 7 == 0) {
					if (this.currentGrid.getSelectedItemPosition() != this.currentGrid.getCount() - 1) {
						if (this.currentGrid.getSelectedItemPosition() < this.currentGrid.getCount() - 1) {
							this.currentGrid.setSelection(this.currentGrid.getSelectedItemPosition() + 1);
						}
					} else {
						ViewGroup pageview = (ViewGroup) this.pageWheel.getChildAt(this.pageWheel.getWindowPosition() + 1);
						if (pageview != null) {
							this.pendingFocusJump = true;
							pageview.requestFocus();
							((GridView) pageview.getChildAt(1)).setSelection(0);
						}
					}
					return true;
				}
			} catch (Exception e) {
			}
		} else if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_UP) {
			try {
				// Up from the top row of the pinned page goes to navigator.onCancel; returning
				// false elsewhere lets the grid move normally.
				if (this.currentPage == 0 && this.currentGrid.getSelectedItemPosition() < 7) {
					this.navigator.onCancel();
					return true;
				}
			} catch (Exception e2) {
			}
		}
		return false;
	}

	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {
		int tag = ((Integer) parent.getTag()).intValue();
		ChannelDetail channel;
		if (tag == 0) {
			channel = (ChannelDetail) this.pinnedApps.get(position);
			if (channel.name.equals("-1")) {
				this.addAppDialog = new AddCommonDialog(this.context, this.unpinnedApps, this.addAppClickListener);
				this.addAppDialog.show();
				WindowManager.LayoutParams lp = this.addAppDialog.getWindow().getAttributes();
				lp.width = (int) DisplayUtil.scaleWidth(1304.0f);
				lp.height = (int) DisplayUtil.scaleHeight(984.0f);
				this.addAppDialog.getWindow().setAttributes(lp);
				return;
			} else {
				Intent intent = this.context.getPackageManager().getLaunchIntentForPackage(channel.name);
				try {
					this.context.startActivity(intent);
					return;
				} catch (Exception e) {
					return;
				}
			}
		}
		// Example: tag 2, position 4 gives (2 - 1) * 21 + 4 = 25. Entry 0 of tag 1 is the system
		// tile, which opens SysAppDialog over systemApps.
		channel = (ChannelDetail) this.allApps.get((tag - 1) * 7 * 3 + position);
		if (channel.name.equals("-1")) {
			this.systemAppDialog = new SysAppDialog(this.context, this.systemApps, this.systemAppClickListener);
			this.systemAppDialog.show();
			WindowManager.LayoutParams lp = this.systemAppDialog.getWindow().getAttributes();
			lp.width = (int) DisplayUtil.scaleWidth(1304.0f);
			lp.height = (int) DisplayUtil.scaleHeight(984.0f);
			this.systemAppDialog.getWindow().setAttributes(lp);
			return;
		}
		Intent intent = this.context.getPackageManager().getLaunchIntentForPackage(channel.name);
		try {
			this.context.startActivity(intent);
		} catch (Exception e) {
		}
	}

	@Override
	public final void release() {
		this.pageWheel.resetScroll();
		this.buildPageIndicator(0);
		ViewGroup pageView = (ViewGroup) this.pageWheel.getChildAt(0);
		if (pageView != null) {
			pageView.getChildAt(1).setFocusable(true);
		}
	}

	/**
	 * Pins unpinnedApps[index], keeping at most seven real pinned apps. Example: five pinned plus
	 * the add tile; removing the tile leaves 5, adding the app gives 6, and since 6 < 7 the tile
	 * is appended back.
	 */
	static void pinApp(AppStorePage page, int index) {
		if (page.unpinnedApps.get(index) != null) {
			if (page.pinnedApps.contains(page.addAppItem)) {
				page.pinnedApps.remove(page.addAppItem);
			}
			// at most 7 pinned apps: drop the oldest one
			if (page.pinnedApps.size() == 7) {
				page.appStore.removeLocalApp(((ChannelDetail) page.pinnedApps.get(0)).name);
				page.pinnedApps.remove(0);
			}
			page.pinnedApps.add((ChannelDetail) page.unpinnedApps.get(index));
			page.appStore.addLocalApp(((ChannelDetail) page.unpinnedApps.get(index)).name);
			if (page.pinnedApps.size() < 7) {
				page.pinnedApps.add(page.addAppItem);
			}
			// Removed only after the entry has been read twice above, so index still refers to the
			// chosen app.
			page.unpinnedApps.remove(index);
			page.adapter = new PageWheelAdapter2(page.context, page.pinnedApps, page.allApps, page,
					page, page, page);
			page.lastPage = 0;
			page.currentPage = 0;
			page.pageWheel.setAdapterAndReset(page.adapter, true, 1);
			new Thread(new DelayedMessageRunnable(page)).start();
			page.buildPageIndicator(0);

			Message data = new Message();
			Bundle b = new Bundle();
			ArrayList appData = new ArrayList();
			appData.add(page.pinnedApps);
			b.putParcelableArrayList("app", appData);
			data.setData(b);
			data.what = 0;
			page.resultHandler.sendMessage(data);
		}
	}
}
