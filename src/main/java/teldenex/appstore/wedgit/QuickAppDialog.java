/*
 * Shows a wheel of app pages in a dialog and moves a hover image over the selected app cell,
 * letting D-pad keys cross from one page to the next. The dialog is the focus, key and
 * item-selected listener for every page grid. onCreate installs the adapter and starts a
 * ChildWaitRunnable thread, which waits for the first page and posts message 1 to the WheelHandler
 * so the first grid gets focus. After that, onKey handles left and right at row ends,
 * onFocusChange handles moving to another page while keeping the column, and onItemSelected
 * animates the hover image between cells.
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
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.pelvania.store.R;

import java.util.List;

import teldenex.appstore.util.CommonUtils;
import teldenex.appstore.util.DisplayUtil;

/**
 * 「快速添加」弹出对话框界面
 * 
 * */
public final class QuickAppDialog extends Dialog implements
		android.view.View.OnFocusChangeListener,
		android.view.View.OnKeyListener, AdapterView.OnItemSelectedListener {

	private Context context;// 上下文
	private List items;// 数据
	private ImageView hoverImage;// 选中框
	/**
	 * Cell the hover image last moved to; each animation starts from its position, and null means
	 * the image starts from the base offset.
	 */
	private View selectedView;
	private final int startPage;// 开始的页面
	/**
	 * Handler and wheel are package-visible so ChildWaitRunnable and WheelHandler can reach them.
	 */
	Handler handler;
	PageWheelLinearLayout wheel;
	private int focusedPage;// 集中时的页面号
	private AdapterView.OnItemClickListener itemClickListener;// 点击事件监听
	/**
	 * Page index of the grid that last had focus; comparing it with a newly focused grid's tag
	 * tells whether focus moved down, moved up or stayed on the same page.
	 */
	private int lastPage = 0;// 前一个页面号
	private GridView currentGrid, lastGrid;
	/**
	 * Set by onKey just before it moves focus to another page and selects a cell itself.
	 * onFocusChange then goes straight to the hover animation instead of picking a column, and the
	 * animation branch clears the flag.
	 */
	private boolean suppressFocusAnimation;// 取消集中动效

	private QuickAppDialog(final Context context) {
		super(context, R.style.dialog);
		this.startPage = 1;
		this.suppressFocusAnimation = false;
		this.handler = new WheelHandler(this);
		this.context = context;
	}

	/**
	 * 构造方法
	 * 
	 * @param context
	 * @param items
	 */
	public QuickAppDialog(final Context context, final List items,
			final AdapterView.OnItemClickListener pItemClickListener) {
		this(context);
		this.items = items;
		this.itemClickListener = pItemClickListener;
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {// 创建画面UI画面
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dialog_quickapp);

		RelativeLayout bgRe = (RelativeLayout) this
				.findViewById(R.id.dialog_add_common_bg);
		bgRe.setBackgroundDrawable(new BitmapDrawable(this.getContext()
				.getResources(), CommonUtils.decodeRawBitmap(this.context,
				R.drawable.quick_app_bg)));// 设置背景

		TextView titleView = (TextView) this
				.findViewById(R.id.dialog_add_common_title);// 设置title
		LayoutParams pa = (LayoutParams) titleView.getLayoutParams();
		pa.leftMargin = (int) DisplayUtil.scaleWidth(95);
		pa.topMargin = (int) DisplayUtil.scaleHeight(55);
		titleView.setLayoutParams(pa);
		titleView.setText(this.context.getResources().getString(
				R.string.common_app));

		DisplayUtil.setScaledTextSize(titleView, 28);

		View lineView = (View) this.findViewById(R.id.dialog_add_common_line);
		pa = (LayoutParams) lineView.getLayoutParams();
		pa.width = (int) DisplayUtil.scaleWidth(1640);
		pa.height = (int) DisplayUtil.scaleHeight(2);
		pa.topMargin = (int) DisplayUtil.scaleHeight(15);
		lineView.setLayoutParams(pa);

		this.hoverImage = (ImageView) this
				.findViewById(R.id.dialog_add_common_hover);// 设置集中框效果图
		this.hoverImage.setImageDrawable(new BitmapDrawable(
				CommonUtils.decodeRawBitmap(this.context,
						R.drawable.local_icon_hover)));

		pa = (LayoutParams) this.hoverImage.getLayoutParams();
		pa.width = (int) DisplayUtil.scaleWidth(254);
		pa.height = (int) DisplayUtil.scaleHeight(274);
		this.hoverImage.setLayoutParams(pa);

		this.wheel = (PageWheelLinearLayout) this
				.findViewById(R.id.dialog_add_common_wheel);// 添加Wheelview

		pa = (LayoutParams) this.wheel.getLayoutParams();
		pa.topMargin = (int) DisplayUtil.scaleHeight(160);
		this.wheel.setLayoutParams(pa);

		// The dialog is passed as focus, item-selected and key listener, so its onFocusChange,
		// onItemSelected and onKey run for every page grid.
		AppPageWheelAdapter2 myappadapter = new AppPageWheelAdapter2(
				this.context, this.items, this, this, this.itemClickListener,
				this);
		this.wheel.setAdapter(myappadapter);
		// The wheel may have no children at this point, so focusing the first grid is handed to a
		// thread that waits for one and then messages the handler.
		new Thread(new ChildWaitRunnable(this)).start();
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	@Override
	public void onFocusChange(final View view,
			final boolean hasFocus) {
		if (hasFocus) {
			if (view != null) {
				View nextView = null;
				TranslateAnimation curAnimation = null;
				this.hoverImage.setVisibility(View.VISIBLE);
				// The page index comes from the tag set on each grid; a view without an Integer
				// tag would make this cast fail.
				this.focusedPage = ((Integer) view.getTag()).intValue();
				this.currentGrid = (GridView) view;
				if (this.selectedView == null) {
					this.currentGrid.setSelection(0);
				}

				if (this.focusedPage > this.lastPage) {// 说明 按下 down键 光标处于 下一页面
					this.wheel.pageScroll(0, (int) DisplayUtil.scaleHeight(800));
					int selectedItemPosition = this.lastGrid
							.getSelectedItemPosition();
					int page = this.focusedPage - 1;
					int totalCount = this.items.size();
					// 保持列号，移到下一页的第一排
					int startP = selectedItemPosition % 7;
					int realPosition = page * 1 * 3 * 7 + startP;

					if (realPosition >= totalCount) {
						startP = totalCount - page * 1 * 3 * 7 - 1;
					}

					// When the target cell is not yet selected, select it and return early after
					// making the neighbouring pages focusable; otherwise animate the hover image
					// from the previous cell to the selected one.
					if (this.currentGrid.getSelectedItemPosition() != startP
							&& !this.suppressFocusAnimation) {// 先选中目标项后返回，此处不播放动画
						this.currentGrid.setSelection(startP);// 设置GridView 选中第几个Item
						this.lastPage = this.focusedPage;// 标记当前的页面
						this.lastGrid = this.currentGrid;
						int index = this.wheel.getWindowPosition();
						if (index > 0) {
							ViewGroup par = (ViewGroup) this.wheel
									.getChildAt(index - 1);
							if (par != null) {
								View child = par.getChildAt(0);
								child.setFocusable(true);
							}
						}
						try {
							ViewGroup par = (ViewGroup) this.wheel
									.getChildAt(index + 1);
							if (par != null) {
								View child = par.getChildAt(0);
								child.setFocusable(true);
							}
						} catch (Exception e) {

						}
						return;

					} else {// 选中项已就位，播放选中框移动动画
						this.suppressFocusAnimation = false;

						nextView = this.currentGrid.getSelectedView();
						float startX;
						float startY;
						if (this.selectedView == null) {// 当第一次加载该画面时候，此时 selectedView为null
							// The scaled offsets 57 and 160 are added to every position the hover
							// image moves from or to.
							startX = 0 + DisplayUtil.scaleWidth(57);
							startY = 0 + DisplayUtil.scaleHeight(160);
						} else {// 表示翻页
							startX = this.selectedView.getX()
									+ DisplayUtil.scaleWidth(57);
							startY = this.selectedView.getY()
									+ DisplayUtil.scaleHeight(160);
						}

						curAnimation = new TranslateAnimation(startX, nextView
								.getX()
								+ DisplayUtil.scaleWidth(57), startY,
								nextView.getY()
										+ DisplayUtil.scaleHeight(160));
						curAnimation.setFillAfter(true);
						curAnimation.setDuration(300L);
						this.hoverImage.startAnimation(curAnimation);
						this.selectedView = nextView;

					}
				} else if (this.focusedPage < this.lastPage) {// 说明 按下 up键
					int selectedItemPosition = this.lastGrid
							.getSelectedItemPosition();
					// Adding 14 moves down two rows of 7, so the same column on the bottom row of
					// a full page is selected; position 3 becomes 17.
					selectedItemPosition += 14;
					this.wheel.pageScroll(0,
							-((int) DisplayUtil.scaleHeight(800)));

					if (this.currentGrid.getSelectedItemPosition() != selectedItemPosition
							& !this.suppressFocusAnimation) {
						this.currentGrid.setSelection(selectedItemPosition);
						this.lastPage = this.focusedPage;
						this.lastGrid = this.currentGrid;
						int index = this.wheel.getWindowPosition();
						if (index > 0) {
							ViewGroup par = (ViewGroup) this.wheel
									.getChildAt(index - 1);
							if (par != null) {
								View child = par.getChildAt(0);
								child.setFocusable(true);
							}
						}
						try {
							ViewGroup par = (ViewGroup) this.wheel
									.getChildAt(index + 1);
							if (par != null) {
								View child = par.getChildAt(0);
								child.setFocusable(true);
							}
						} catch (Exception e) {

						}
						return;
					} else {
						this.suppressFocusAnimation = false;

						nextView = this.currentGrid.getSelectedView();
						curAnimation = new TranslateAnimation(
								this.selectedView.getX()
										+ DisplayUtil.scaleWidth(57),
								nextView.getX()
										+ DisplayUtil.scaleWidth(57),
								this.selectedView.getY()
										+ DisplayUtil.scaleHeight(160),
								nextView.getY()
										+ DisplayUtil.scaleHeight(160));
						curAnimation.setFillAfter(true);
						curAnimation.setDuration(300L);
						this.hoverImage.startAnimation(curAnimation);
						this.selectedView = nextView;

					}
				} else {
					// Focus stayed on the same page, so the hover image is only placed at the base
					// offset the first time, when no cell has been selected yet.
					nextView = this.currentGrid.getChildAt(0);
					if (this.selectedView == null) {
						curAnimation = new TranslateAnimation(
								DisplayUtil.scaleWidth(57),
								DisplayUtil.scaleWidth(57),
								DisplayUtil.scaleHeight(160),
								DisplayUtil.scaleHeight(160));
						curAnimation.setFillAfter(true);
						curAnimation.setDuration(300L);
						this.hoverImage.startAnimation(curAnimation);
						this.selectedView = nextView;
					}
				}

				this.lastPage = this.focusedPage;
				this.lastGrid = this.currentGrid;
				// The first child of each page next to the current one is made focusable so the
				// D-pad can move focus onto it; any exception while reaching the next page is
				// ignored.
				int index = this.wheel.getWindowPosition();
				if (index > 0) {
					ViewGroup par = (ViewGroup) this.wheel
							.getChildAt(index - 1);
					if (par != null) {
						View child = par.getChildAt(0);
						child.setFocusable(true);
					}
				}
				try {
					ViewGroup par = (ViewGroup) this.wheel
							.getChildAt(index + 1);
					if (par != null) {
						View child = par.getChildAt(0);
						child.setFocusable(true);
					}
				} catch (Exception e) {

				}
			}

		}
	}

	@Override
	public boolean onKey(final View view, final int keyCode,
			final KeyEvent event) {
		// Only key presses are handled. Left on column 0 moves to the end of the previous row, for
		// example from 7 to 6. From item 0 it moves to item 20 of the previous page, the last cell
		// of a full page. The key is consumed.
		if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_DPAD_LEFT)) {
			GridView aView = (GridView) view;
			if (aView.getSelectedItemPosition() % 7 == 0) {
				ViewGroup pageView;
				if (this.currentGrid.getSelectedItemPosition() != 0) {
					this.currentGrid.setSelection(this.currentGrid
							.getSelectedItemPosition() - 1);
				} else {
					pageView = (ViewGroup) this.wheel
							.getChildAt(this.wheel.getWindowPosition() - 1);
					if (pageView != null) {
						this.suppressFocusAnimation = true;
						pageView.requestFocus();
						((GridView) pageView.getChildAt(0))
								.setSelection(20);
					}
				}
				return true;
			}
		} else if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)) {
			try {
				// Right on column 6 moves to the start of the next row, for example from 6 to 7,
				// or from the last item to item 0 of the next page; any exception returns false,
				// so the key is not consumed.
				if ((this.currentGrid.getSelectedItemPosition() + 1) % 7 == 0) {
					if (this.currentGrid.getSelectedItemPosition() != this.currentGrid
							.getCount() - 1) {
						this.currentGrid.setSelection(this.currentGrid
								.getSelectedItemPosition() + 1);
					} else {

						ViewGroup pageView = (ViewGroup) this.wheel
								.getChildAt(this.wheel.getWindowPosition() + 1);
						if (pageView != null) {
							this.suppressFocusAnimation = true;
							pageView.requestFocus();
							((GridView) pageView.getChildAt(0))
									.setSelection(0);
						}
					}
					return true;
				}
			} catch (Exception e) {
				return false;
			}
		}

		return false;
	}

	@Override
	public void onItemSelected(final AdapterView<?> parent,
			final View view, final int position, final long id) {
		TranslateAnimation curAnimation = null;
		if (view != null) {
			// The first selection animates from the base offset; later ones start from the
			// previous cell, and the view is stored even when it is null.
			if (this.selectedView == null) {
				curAnimation = new TranslateAnimation(
						DisplayUtil.scaleWidth(57),
						view.getX() + DisplayUtil.scaleWidth(57),
						DisplayUtil.scaleHeight(160),
						view.getY() + DisplayUtil.scaleHeight(160));
				curAnimation.setFillAfter(true);
				curAnimation.setDuration(300L);
				this.hoverImage.startAnimation(curAnimation);
			} else {
				curAnimation = new TranslateAnimation(
						this.selectedView.getX() + DisplayUtil.scaleWidth(57),
						view.getX() + DisplayUtil.scaleWidth(57),
						this.selectedView.getY() + DisplayUtil.scaleHeight(160),
						view.getY() + DisplayUtil.scaleHeight(160));
				curAnimation.setFillAfter(true);
				curAnimation.setDuration(300L);
				this.hoverImage.startAnimation(curAnimation);
			}

		}

		this.selectedView = view;
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

}
