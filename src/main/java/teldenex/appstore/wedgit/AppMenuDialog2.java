/*
 * Shows menu items as a wheel of grid pages, five columns by three rows each, with one hover image
 * that slides to the selected cell. onCreate sizes the views, gives the items to a
 * GridPagerAdapter on the wheel and starts WheelReadyRunnable, which waits for the first page and
 * then, through MenuHandler, focuses its grid. After that, focus moving between grid pages scrolls
 * the wheel and carries the column over. D-pad keys at a row's edge step between rows and pages,
 * and each selection animates the hover from selectedView to the new cell. lastIndex, lastGrid,
 * selectedView and crossingPage carry state between these callbacks.
 */
package teldenex.appstore.wedgit;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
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

import java.util.ArrayList;

import teldenex.appstore.util.CommonUtils;
import teldenex.appstore.util.DisplayUtil;
import teldenex.appstore.util.ImageLoader;

/**
 * The dialog is its own focus, key and item-selection listener; items must come from a public
 * constructor before show, because onCreate reads them.
 */
public final class AppMenuDialog2 extends Dialog implements
        View.OnFocusChangeListener, View.OnKeyListener, AdapterView.OnItemSelectedListener {
    /**
     * Package-visible so MenuHandler and WheelReadyRunnable can read it; it is assigned in
     * onCreate before the polling thread starts.
     */
    PageWheelLinearLayout wheel;


    /**
     * Tag of the grid that last had focus; a larger new tag means focus moved down a page, a
     * smaller one up. Starts at 0.
     */
    private int lastIndex = 0;

    /**
     * Cell the hover image sits on; every hover animation starts from its position, and null means
     * the hover starts from the grid origin offset.
     */
    private View selectedView;
    /**
     * currentGrid has focus now; lastGrid is the previous one, whose selected position decides the
     * cell on the next page.
     */
    private GridView currentGrid, lastGrid;
    private ImageView hoverImage;
    /**
     * Tag of the first grid page; tag minus this gives the zero-based page, which offsets into
     * items 15 at a time.
     */
    private final int firstIndex = 1;

    /**
     * Set by onKey just before it moves focus to a neighbouring page and picks the cell itself;
     * onFocusChange then animates instead of resetting the selection, and clears it.
     */
    private boolean crossingPage = false;

    private String menuTitle = null;

    private int focusedIndex;

    /**
     * Built in the constructor with no looper argument, so it runs on the looper of the thread
     * that creates the dialog; WheelReadyRunnable sends message 1 through it.
     */
    Handler handler;

    private ArrayList items;
    private AdapterView.OnItemClickListener itemClickListener;
    private ImageLoader imageLoader;
    private Context context;

    private AppMenuDialog2(Context context) {
        super(context, R.style.dialog);
        handler = new MenuHandler(this);
        this.context = context;
    }

    public AppMenuDialog2(Context context, ArrayList items,
                          AdapterView.OnItemClickListener itemClickListener, ImageLoader bitmapLoader) {
        this(context);
        this.items = items;
        this.itemClickListener = itemClickListener;
        this.imageLoader = bitmapLoader;
    }

    public AppMenuDialog2(Context context, ArrayList items,
                          AdapterView.OnItemClickListener itemClickListener, ImageLoader imageLoader, String menuTitle) {
        this(context);
        this.items = items;
        this.itemClickListener = itemClickListener;
        this.imageLoader = imageLoader;
        this.menuTitle = menuTitle;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.dialog_menuapp);

        RelativeLayout rootLayout = (RelativeLayout) this
                .findViewById(R.id.dialog_add_common_bg);

        Drawable d;

        d = new BitmapDrawable(getContext().getResources(),
                CommonUtils.decodeRawBitmap(context, R.drawable.quick_app_bg));

        rootLayout.setBackgroundDrawable(d);

        TextView title = (TextView) this
                .findViewById(R.id.dialog_add_common_title);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) title
                .getLayoutParams();

        // Margins and sizes here are design values scaled through DisplayUtil.
        layoutParams.leftMargin = (int) DisplayUtil.scaleWidth(95);
        layoutParams.topMargin = (int) DisplayUtil.scaleHeight(55);

        title.setLayoutParams(layoutParams);

        if (menuTitle != null) {
            title.setText(menuTitle);
        }

        DisplayUtil.setScaledTextSize(title, 28);

        View line = this
                .findViewById(R.id.dialog_add_common_line);

        layoutParams = (RelativeLayout.LayoutParams) line.getLayoutParams();

        layoutParams.width = (int) DisplayUtil.scaleWidth(1640);
        layoutParams.height = (int) DisplayUtil.scaleHeight(2);
        layoutParams.topMargin = (int) DisplayUtil.scaleHeight(15);

        line.setLayoutParams(layoutParams);

        this.hoverImage = (ImageView) this
                .findViewById(R.id.dialog_add_common_hover);

        this.hoverImage
                .setImageDrawable(new BitmapDrawable(CommonUtils.decodeRawBitmap(
                        AppMenuDialog2.this.context,
                        R.drawable.local_icon_hover)));

        layoutParams = (RelativeLayout.LayoutParams) this.hoverImage
                .getLayoutParams();

        layoutParams.width = (int) DisplayUtil.scaleWidth(254);
        layoutParams.height = (int) DisplayUtil.scaleHeight(274);

        this.hoverImage.setLayoutParams(layoutParams);

        wheel = (PageWheelLinearLayout) findViewById(R.id.dialog_add_common_wheel);

        layoutParams = (RelativeLayout.LayoutParams) this.wheel
                .getLayoutParams();

        layoutParams.topMargin = (int) DisplayUtil.scaleHeight(160);

        this.wheel.setLayoutParams(layoutParams);


        // items is read here, so whatever list the constructor received is what the pages show.
        GridPagerAdapter adapter = new GridPagerAdapter(context, this.items, this, this, itemClickListener, this, imageLoader);
        wheel.setAdapter(adapter);

        // The first grid can only take focus once the wheel has built its first page, so a
        // background thread polls for it and hands off to handler.
        new Thread(new WheelReadyRunnable(this)).start();
    }

    @Override
    public final void dismiss() {
        super.dismiss();
    }


    @Override
    public final void onFocusChange(View v, boolean hasFocus) {

        // Only gaining focus matters; the losing half of each move is ignored.
        if (!hasFocus) {
            return;
        }

        if (v != null) {
            hoverImage.setVisibility(View.VISIBLE);
            // Each grid's tag must be an Integer page index; anything else fails the cast.
            this.focusedIndex = (Integer) v.getTag();
            this.currentGrid = (GridView) v;
            // Nothing selected yet, so the first cell is selected.
            if (selectedView == null)
                this.currentGrid.setSelection(0);

            if (this.focusedIndex > this.lastIndex) {

                // Scrolls the wheel down by one scaled page height of 800.
                wheel.pageScroll(0, (int) DisplayUtil.scaleHeight(800));

                int lastPosition = lastGrid.getSelectedItemPosition();

                int page = this.focusedIndex - this.firstIndex;
                int total = this.items.size();

                // keep the column on the new page, clamped to the last item
                int n = lastPosition % 5;
                // Example: lastPosition 7 gives column 2; on page 1 with 17 items, 15 + 2 = 17 is
                // past the end, so n becomes 17 - 15 - 1 = 1, the last item on that page.
                if (page * 5 * 3 + n >= total) {
                    n = total - page * 5 * 3 - 1;
                }

                // When setSelection is called, onItemSelected moves the hover; when the cell is
                // already right, or onKey chose it, the hover is animated here instead.
                boolean needToReset = true;

                if (this.currentGrid.getSelectedItemPosition() == n)
                    needToReset = false;

                if (this.crossingPage)
                    needToReset = false;

                if (needToReset) {
                    this.currentGrid.setSelection(n);
                } else {
                    this.crossingPage = false;
                    View toView = this.currentGrid.getSelectedView();
                    float fromX = 0;
                    float fromY = 0;

                    if (selectedView == null) {
                        fromX = 0 + DisplayUtil.scaleWidth(57);
                        fromY = 0 + DisplayUtil.scaleHeight(160);
                    } else {
                        fromX = selectedView.getX() + DisplayUtil.scaleWidth(57);
                        fromY = selectedView.getY() + DisplayUtil.scaleHeight(160);
                    }

                    // Cell coordinates are relative to the grid; adding 57 and 160 moves them into
                    // the hover's frame, and 160 equals the wheel's top margin set in onCreate.
                    TranslateAnimation selectAnimation = new TranslateAnimation(
                            fromX,
                            toView.getX() + DisplayUtil.scaleWidth(57), fromY,
                            toView.getY() + DisplayUtil.scaleHeight(160));

                    // fillAfter keeps the hover at the end point, since the animation does not
                    // change its layout position.
                    selectAnimation.setFillAfter(true);
                    selectAnimation.setDuration(300);
                    this.hoverImage.startAnimation(selectAnimation);

                    this.selectedView = toView;
                }
            } else if (this.focusedIndex < this.lastIndex) {

                // Moving up keeps the column but lands on the bottom row: position p becomes p +
                // 10, for example 3 becomes 13.
                int n = lastGrid.getSelectedItemPosition() + 10;

                // Scrolls the wheel up by one scaled page height.
                wheel.pageScroll(0, -(int) DisplayUtil.scaleHeight(800));

                boolean needToReset = true;

                if (this.currentGrid.getSelectedItemPosition() == n)
                    needToReset = false;

                if (this.crossingPage)
                    needToReset = false;

                if (needToReset) {
                    this.currentGrid.setSelection(n);
                } else {
                    this.crossingPage = false;
                    View toView = this.currentGrid.getSelectedView();


                    TranslateAnimation selectAnimation = new TranslateAnimation(
                            selectedView.getX()
                                    + DisplayUtil.scaleWidth(57),
                            toView.getX()
                                    + DisplayUtil.scaleWidth(57),
                            selectedView.getY()
                                    + DisplayUtil.scaleHeight(160),
                            toView.getY()
                                    + DisplayUtil.scaleHeight(160));

                    selectAnimation.setFillAfter(true);
                    selectAnimation.setDuration(300);
                    this.hoverImage.startAnimation(selectAnimation);

                    this.selectedView = toView;
                }

            } else {
                // With an unchanged tag the branch acts only while nothing is selected: a
                // zero-distance animation pins the hover at the first-cell offset and records that
                // cell.
                View firstView = this.currentGrid.getChildAt(0);

                if (selectedView == null) {

                    TranslateAnimation selectAnimation = new TranslateAnimation(
                            DisplayUtil.scaleWidth(57),
                            DisplayUtil.scaleWidth(57),
                            DisplayUtil.scaleHeight(160),
                            DisplayUtil.scaleHeight(160));

                    selectAnimation.setFillAfter(true);
                    selectAnimation.setDuration(300);
                    this.hoverImage.startAnimation(selectAnimation);

                    this.selectedView = firstView;
                }
            }

            // Recorded after the branches, which compare against the previous grid.
            this.lastIndex = focusedIndex;
            this.lastGrid = currentGrid;

            // make the neighbouring pages focusable
            int currentPage = wheel.getWindowPosition();
            if (currentPage > 0) {
                ViewGroup view = (ViewGroup) wheel
                        .getChildAt(currentPage - 1);
                if (view != null) {
                    view.getChildAt(0).setFocusable(true);
                }
            }
            // Any exception while reaching the next page is swallowed so the callback still
            // completes.
            try {
                ViewGroup view = (ViewGroup) wheel.getChildAt(currentPage + 1);
                if (view != null) {
                    view.getChildAt(0).setFocusable(true);
                }

            } catch (Exception e) {

            }
        }

    }


    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent e) {

        // Only ACTION_DOWN is handled; key-up returns false and is left to the view.
        if (e.getAction() == KeyEvent.ACTION_DOWN) {

            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    GridView gridView = (GridView) v;
                    // At the first column the dialog moves the selection itself and consumes the
                    // key: position 5 goes to 4, the end of the row above; position 0 jumps to the
                    // previous page's cell 14, its last cell.
                    if (gridView.getSelectedItemPosition() % 5 == 0) {
                        if (this.currentGrid.getSelectedItemPosition() != 0) {
                            this.currentGrid
                                    .setSelection(this.currentGrid
                                            .getSelectedItemPosition() - 1);
                        } else {
                            ViewGroup view = (ViewGroup) this.wheel
                                    .getChildAt(this.wheel.getWindowPosition() - 1);
                            if (view != null) {
                                // Set before requestFocus so the focus callback that the move
                                // triggers animates rather than resetting the selection.
                                this.crossingPage = true;
                                view.requestFocus();
                                ((GridView) view.getChildAt(0)).setSelection(14);
                            }
                        }
                        return true;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    try {
                        // At the last column: position 9 goes to 10, the start of the next row,
                        // and the grid's last item jumps to the next page's first cell. Exceptions
                        // are swallowed and the key then counts as unhandled.
                        if ((this.currentGrid.getSelectedItemPosition() + 1) % 5 == 0) {
                            if (this.currentGrid.getSelectedItemPosition() != this.currentGrid
                                    .getCount() - 1) {
                                this.currentGrid
                                        .setSelection(this.currentGrid
                                                .getSelectedItemPosition() + 1);
                            } else {
                                ViewGroup view = (ViewGroup) this.wheel
                                        .getChildAt(this.wheel.getWindowPosition() + 1);
                                if (view != null) {
                                    this.crossingPage = true;
                                    view.requestFocus();
                                    ((GridView) view.getChildAt(0)).setSelection(0);
                                }
                            }
                            return true;
                        }
                    } catch (Exception e2) {

                    }
                default:
                    break;
            }
        }
        // Unhandled keys go on to the grid's own navigation.
        return false;
    }


    @Override
    public final void onItemSelected(AdapterView<?> parent, View view,
                                     int position, long id) {
        if (view != null) {
            // With no previous cell the hover starts from the grid origin offset, otherwise from
            // the previous cell.
            if (this.selectedView == null) {

                TranslateAnimation selectAnimation = new TranslateAnimation(
                        DisplayUtil.scaleWidth(57),
                        view.getX() + DisplayUtil.scaleWidth(57),
                        DisplayUtil.scaleHeight(160),
                        view.getY() + DisplayUtil.scaleHeight(160));

                selectAnimation.setFillAfter(true);
                selectAnimation.setDuration(300);
                this.hoverImage.startAnimation(selectAnimation);

            } else {
                TranslateAnimation selectAnimation = new TranslateAnimation(
                        this.selectedView.getX() + DisplayUtil.scaleWidth(57),
                        view.getX() + DisplayUtil.scaleWidth(57), this.selectedView
                        .getY()
                        + DisplayUtil.scaleHeight(160), view.getY()
                        + DisplayUtil.scaleHeight(160));

                selectAnimation.setFillAfter(true);
                selectAnimation.setDuration(300);
                this.hoverImage.startAnimation(selectAnimation);

            }
        }
        // Stored even when view is null, so the next animation starts from the origin again.
        this.selectedView = view;

    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {

    }

}
