/*
 * Shows a dialog from the dialog_sysapp layout: icon pages stacked in a vertically scrolling
 * wheel, each a GridView of 5 columns by 3 rows, with one hover frame that slides over the current
 * icon. onCreate scales the views through DisplayUtil and gives the items, this dialog and the
 * caller's click listener to a PageWheelAdapter, then starts a ChildReadyWaiter on a new thread.
 * SysAppHandler's message 1 focuses the first page. onFocusChange then scrolls between pages,
 * onKey wraps left and right presses over row and page edges, and onItemSelected moves the frame,
 * all sharing selectedView, lastIndex, previousGrid and suppressScroll.
 */
package teldenex.appstore.wedgit;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvania.store.R;

import java.util.List;

import teldenex.appstore.util.CommonUtils;
import teldenex.appstore.util.DisplayUtil;

/**
 * Each View given to onFocusChange and onKey is cast to GridView unchecked, and in onFocusChange
 * its tag is cast to an Integer page number.
 */
public final class SysAppDialog extends Dialog implements
		View.OnFocusChangeListener, View.OnKeyListener,
		AdapterView.OnItemSelectedListener {
	private Context context;
	/**
	 * Package-visible for SysAppHandler; null until onCreate runs.
	 */
	PageWheelLinearLayout wheel;
	/**
	 * 悬浮框当前所在的图标
	 */
	private View selectedView;
	private ImageView hoverImage;

	/**
	 * All icons across every page; only the size is used, to clamp a selection on a short last
	 * page.
	 */
	private List items;
	/**
	 * 最后被选中的图标所在的页号，（又为最近获得焦点的一页号）
	 */
	private int lastIndex = 0;
	private AdapterView.OnItemClickListener itemClickListener;

	/**
	 * 当前获得焦点的一页号
	 */
	private int focusedIndex;
	private final int initialPage = 1;
	/**
	 * Grid focused before the current one; its selected position decides the column kept on the
	 * page being entered.
	 */
	private GridView previousGrid;
	private GridView currentGrid;

	private TextView pageIndicator;

	/**
	 * onKey sets this right before moving focus across a page edge and picking the target icon, so
	 * the following onFocusChange keeps that pick; it is cleared there after one use.
	 */
	private boolean suppressScroll = false;

	/**
	 * Built while the dialog is constructed, so messages run on the looper of the constructing
	 * thread.
	 */
	Handler handler = new SysAppHandler(this);

	private SysAppDialog(Context context) {
		super(context, R.style.dialog);
		this.context = context;
	}

	/**
	 * The list and click listener must be set before show() triggers onCreate, which passes them
	 * to the adapter.
	 */
	public SysAppDialog(Context context, List items, AdapterView.OnItemClickListener itemClickListener) {
		this(context);
		this.items = items;
		this.itemClickListener = itemClickListener;
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_sysapp);

		RelativeLayout bg = (RelativeLayout) findViewById(R.id.dialog_add_common_bg);
		bg.setBackgroundDrawable(new BitmapDrawable(getContext()
				.getResources(), CommonUtils.decodeRawBitmap(context, R.drawable.add_common_bg)));

		TextView title = (TextView) findViewById(R.id.dialog_add_common_title);
		RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) title
				.getLayoutParams();
		// Design-unit margins and sizes are scaled by DisplayUtil, e.g. scaleWidth(95) for the
		// title's left inset.
		titleParams.leftMargin = (int) DisplayUtil.scaleWidth(95);
		titleParams.topMargin = (int) DisplayUtil.scaleHeight(79);
		title.setLayoutParams(titleParams);
		DisplayUtil.setScaledTextSize(title, 28);

		pageIndicator = (TextView) findViewById(R.id.dialog_add_common_page);
		RelativeLayout.LayoutParams pageY = (RelativeLayout.LayoutParams) pageIndicator
				.getLayoutParams();
		pageY.rightMargin = (int) DisplayUtil.scaleWidth(95);
		pageIndicator.setLayoutParams(pageY);
		DisplayUtil.setScaledTextSize(pageIndicator, 28);

		View line = findViewById(R.id.dialog_add_common_line);
		RelativeLayout.LayoutParams linePm = (RelativeLayout.LayoutParams) line
				.getLayoutParams();
		linePm.width = (int) DisplayUtil.scaleWidth(1140);
		linePm.height = (int) DisplayUtil.scaleHeight(2);
		linePm.topMargin = (int) DisplayUtil.scaleHeight(10);
		line.setLayoutParams(linePm);

		// The single hover frame, 254 by 274 design units, is only moved by TranslateAnimation, so
		// its drawn place is the last animation's end point.
		hoverImage = (ImageView) findViewById(R.id.dialog_add_common_hover);
		hoverImage.setImageDrawable(new BitmapDrawable(CommonUtils.decodeRawBitmap(context, R.drawable.local_icon_hover)));

		RelativeLayout.LayoutParams hoverParams = (RelativeLayout.LayoutParams) hoverImage
				.getLayoutParams();
		hoverParams.width = (int) DisplayUtil
				.scaleWidth(254);
		hoverParams.height = (int) DisplayUtil
				.scaleHeight(274);
		hoverImage.setLayoutParams(hoverParams);

		wheel = (PageWheelLinearLayout) findViewById(R.id.dialog_add_common_wheel);
		RelativeLayout.LayoutParams wheelParams = (RelativeLayout.LayoutParams) wheel
				.getLayoutParams();
		// The scaled 160 here is also the vertical offset added to item Y whenever the hover frame
		// slides.
		wheelParams.topMargin = (int) DisplayUtil.scaleHeight(160);
		wheel.setLayoutParams(wheelParams);
		PageWheelAdapter adapter = new PageWheelAdapter(context,
				items, this, this,
				itemClickListener,this);
		wheel.setAdapter(adapter);
		// Shows 1 over the adapter's count; with an empty adapter the layout text stays.
		if (adapter.getCount() != 0) {
			pageIndicator.setText("1" + "/" + adapter.getCount());
		}

		// 后台等待wheel的第一页创建好，再让它获得焦点
		new Thread(new ChildReadyWaiter(this)).start();
	}

	@Override
	public final void dismiss() {
		super.dismiss();
	}

	/**
	 * When a page grid gains focus its tag is compared with lastIndex to detect a forward,
	 * backward or same-page move; the wheel scrolls one scaled 800 page accordingly, a selection
	 * is placed, the frame slides, then the page is recorded and its neighbours become focusable.
	 */
	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus && v != null) {
			hoverImage.setVisibility(View.VISIBLE);

			focusedIndex = (Integer) v.getTag();
			currentGrid = (GridView) v;
			// With no hover position yet, the grid starts at its first icon.
			if (selectedView == null) {
				currentGrid.setSelection(0);
			}
			View view = null;
			if (focusedIndex > lastIndex) {
				// Forward move: scroll down one page.
				wheel.pageScroll(0, (int) DisplayUtil.scaleHeight(800));
				// 每页5列、3行
				int initialPosition = previousGrid.getSelectedItemPosition()
						% 5 + 10 - 10;
				// The previous page's column (+ 10 - 10 cancels, so position 8 gives column 3)
				// becomes a top-row index; counting focusedIndex - 1 earlier pages of 15 icons, an
				// index past the list end is pulled back to the last icon.
				if (initialPosition
						+ ((focusedIndex - 1) * 5 * 3) >= items
						.size()) {
					// For 16 items on page 2, column 2 gives 2 + 15 = 17 >= 16, so the selection
					// becomes 16 - 15 - 1 = 0.
					initialPosition = items.size()
							- (focusedIndex - 1) * 5 * 3
							- 1;
				}
				// If the selection must still change and no key-driven crossing is pending, it is
				// set and the method returns, letting onItemSelected move the hover frame.
				if ((currentGrid.getSelectedItemPosition() != initialPosition)
						& !suppressScroll) {
					currentGrid.setSelection(initialPosition);
					lastIndex = focusedIndex;
					previousGrid = currentGrid;

					// Before returning, the page is recorded and the pages either side of the
					// window position made focusable, as at the end of the method.
					int windowPosition = wheel.getWindowPosition();

					if (windowPosition > 0) {
						ViewGroup child = (ViewGroup) wheel
								.getChildAt(windowPosition - 1);
						if (child != null) {
							view = child.getChildAt(0);
							view.setFocusable(true);
						}
					}
					// Looking up the page after the window position may fail at the end of the
					// wheel; any exception is ignored.
					try {
						ViewGroup child = (ViewGroup) wheel
								.getChildAt(windowPosition + 1);
						if (child != null) {
							view = child.getChildAt(0);
							view.setFocusable(true);
						}
					} catch (Exception e) {

					}
					return;
				} else {
					// The flag is consumed here, so it suppresses only one reselection.
					suppressScroll = false;
				}
				// Slide runs from the previous item, or the origin offset when none, to the
				// selected item; both ends add scaled 57 and 160, the latter matching the wheel's
				// top margin.
				view = currentGrid.getSelectedView();
				float fromXDelta;
				float fromYDelta;
				if (selectedView == null) {
					fromXDelta = 0;
					fromYDelta = 0;
					fromXDelta += DisplayUtil.scaleWidth(57);
					fromYDelta += DisplayUtil.scaleHeight(160);
				} else {
					fromXDelta = selectedView.getX();
					fromYDelta = selectedView.getY();
					fromXDelta += DisplayUtil.scaleWidth(57);
					fromYDelta += DisplayUtil.scaleHeight(160);
				}
				float toXDelta = view.getX();
				float toYDelta = view.getY();
				toXDelta += DisplayUtil.scaleWidth(57);
				toYDelta += DisplayUtil.scaleHeight(160);
				TranslateAnimation translateAnimation = new TranslateAnimation(
						fromXDelta, toXDelta, fromYDelta, toYDelta);
				// fillAfter leaves the frame drawn at the end point after the 300 ms slide.
				translateAnimation.setFillAfter(true);
				translateAnimation.setDuration(300);
				hoverImage.startAnimation(translateAnimation);
				selectedView = view;
			} else if (focusedIndex < lastIndex) {
				int pageSelPos = previousGrid.getSelectedItemPosition();
				// Moves to the bottom row: top-row position 4 gives 14, the last slot of a 5 by 3
				// page.
				int globalPos = pageSelPos + 10;
				wheel.pageScroll(0, -(int) DisplayUtil.scaleHeight(800));
				// Same early-return rule as the forward branch.
				if ((currentGrid.getSelectedItemPosition() != globalPos & !suppressScroll)) {
					currentGrid.setSelection(globalPos);
					lastIndex = focusedIndex;
					previousGrid = currentGrid;

					int windowPosition = wheel.getWindowPosition();

					if (windowPosition > 0) {
						ViewGroup child = (ViewGroup) wheel
								.getChildAt(windowPosition - 1);
						if (child != null) {
							view = child.getChildAt(0);
							view.setFocusable(true);
						}
					}
					try {
						ViewGroup child = (ViewGroup) wheel
								.getChildAt(windowPosition + 1);
						if (child != null) {
							view = child.getChildAt(0);
							view.setFocusable(true);
						}
					} catch (Exception e) {

					}
					return;
				} else {
					suppressScroll = false;
				}
				view = currentGrid.getSelectedView();
				float fromXDelta = selectedView.getX();
				float fromYDelta = selectedView.getY();
				fromXDelta += DisplayUtil.scaleWidth(57);
				fromYDelta += DisplayUtil.scaleHeight(160);
				float toXDelta = view.getX();
				float toYDelta = view.getY();
				toXDelta += DisplayUtil.scaleWidth(57);
				toYDelta += DisplayUtil.scaleHeight(160);
				TranslateAnimation translateAnimation = new TranslateAnimation(
						fromXDelta, toXDelta, fromYDelta, toYDelta);
				translateAnimation.setFillAfter(true);
				translateAnimation.setDuration(300);
				hoverImage.startAnimation(translateAnimation);
				selectedView = view;
			} else {
				// Same page: the frame is drawn at the origin offset over the first child only
				// when no hover position exists yet.
				view = currentGrid.getChildAt(0);
				if (selectedView == null) {
					TranslateAnimation translateAnimation = new TranslateAnimation(
							DisplayUtil.scaleWidth(57), DisplayUtil.scaleWidth(57),
							DisplayUtil.scaleHeight(160), DisplayUtil.scaleHeight(160));
					translateAnimation.setFillAfter(true);
					translateAnimation.setDuration(300);
					hoverImage.startAnimation(translateAnimation);
					selectedView = view;
				}
			}

			// Shared bookkeeping, so the next focus change compares against this page.
			lastIndex = focusedIndex;
			previousGrid = currentGrid;

			// 让当前页两侧的页可以获得焦点
			int windowPosition = wheel.getWindowPosition();

			// The earlier page is touched only when windowPosition is above 0, avoiding a negative
			// index.
			if (windowPosition > 0) {
				ViewGroup child = (ViewGroup) wheel
						.getChildAt(windowPosition - 1);
				if (child != null) {
					view = child.getChildAt(0);
					view.setFocusable(true);
				}
			}
			try {
				ViewGroup child = (ViewGroup) wheel
						.getChildAt(windowPosition + 1);
				if (child != null) {
					view = child.getChildAt(0);
					view.setFocusable(true);
				}
			} catch (Exception e) {

			}
		}
	}

	/**
	 * Acts only on key-down left and right at row edges; true consumes the press, false lets the
	 * GridView move normally.
	 */
	@Override
	public final boolean onKey(View v, int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
			// Column within the 5-wide row; 0 is the leftmost.
			int colCount = ((GridView) v).getSelectedItemPosition() % 5;
			if (colCount == 0) {
				// At position 5 or 10, left wraps to 4 or 9, the end of the row above.
				if (currentGrid.getSelectedItemPosition() != 0) {
					currentGrid.setSelection(currentGrid
							.getSelectedItemPosition() - 1);
				} else {
					// At position 0 focus moves to the previous page with slot 14 selected, so
					// suppressScroll is set first to keep that selection.
					ViewGroup child = (ViewGroup) wheel.getChildAt(wheel
							.getWindowPosition() - 1);
					if (child != null) {
						suppressScroll = true;
						child.requestFocus();
						// 上一页的最后一个图标
						((GridView) child.getChildAt(0))
								.setSelection(14);
					}
				}
				// Consumed even without a previous page, so focus stays put.
				return true;
			}
		} else if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
			try {
				// Rightmost column when (position + 1) % 5 == 0: positions 4, 9 and 14.
				int colCount = (currentGrid.getSelectedItemPosition() + 1) % 5;
				if (colCount == 0) {
					// Not the last item: continue to the next row's first icon, e.g. 9 to 10.
					if (currentGrid.getSelectedItemPosition() != currentGrid
							.getCount() - 1) {
						currentGrid.setSelection(currentGrid
								.getSelectedItemPosition() + 1);
					} else {
						// Last item: focus the next page on its first icon, setting suppressScroll
						// as for left.
						ViewGroup child = (ViewGroup) wheel.getChildAt(wheel
								.getWindowPosition() + 1);
						if (child != null) {
							suppressScroll = true;
							child.requestFocus();
							((GridView) child.getChildAt(0)).setSelection(0);
						}
					}
					return true;
				}
			} catch (Exception e) {

			}
		}
		// Key-up events, other keys and in-row moves get default handling.
		return false;
	}

	/**
	 * Slides the hover frame from the last selected item to this one and stores it; without a
	 * previous item the slide starts at the origin offset.
	 */
	@Override
	public final void onItemSelected(AdapterView adapterView, View itemView,
									 int position, long id) {

		if (itemView != null) {
				if (selectedView == null) {
					TranslateAnimation translateAnimation = new TranslateAnimation(
							DisplayUtil.scaleWidth(57),
							itemView.getX()
									+ DisplayUtil.scaleWidth(57),
							(float) DisplayUtil.scaleHeight(160),
							itemView.getY()
									+ DisplayUtil.scaleHeight(160));
					translateAnimation.setFillAfter(true);
					translateAnimation.setDuration(300);
					hoverImage.startAnimation(translateAnimation);
				} else {
					TranslateAnimation translateAnimation = new TranslateAnimation(
							selectedView.getX()
									+ DisplayUtil.scaleWidth(57),
							itemView.getX()
									+ DisplayUtil.scaleWidth(57),
							selectedView.getY()
									+ DisplayUtil.scaleHeight(160),
							itemView.getY()
									+ DisplayUtil.scaleHeight(160));
					translateAnimation.setFillAfter(true);
					translateAnimation.setDuration(300);
					hoverImage.startAnimation(translateAnimation);
				}
		}
		// Stored even when null, so the next slide here starts from the origin offset.
		selectedView = itemView;
	}

	@Override
	public final void onNothingSelected(AdapterView adapterView) {
	}
}
