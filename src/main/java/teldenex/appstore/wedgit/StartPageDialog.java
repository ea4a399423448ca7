/*
 * Shows up to three start options in a dialog. titles[0] becomes the heading and titles[1] to
 * titles[3] label the rows, each row sized through DisplayUtil scaling and shown with an
 * unselected marker. onCreate posts a StartPageFocusRunnable that moves the focus highlight to the
 * row at selectedIndex and marks that row. A row gaining focus slides the shared FocusImageView
 * highlight to it. A click records the row's index, swaps the markers so only that row looks
 * selected, and reports the index to the DialogCallback when one is set; releasing Back dismisses
 * the dialog.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pelvania.store.R;

import java.util.ArrayList;
import java.util.List;

import teldenex.appstore.util.AppUtils;
import teldenex.appstore.util.CommonUtils;
import teldenex.appstore.util.DialogCallback;
import teldenex.appstore.util.DisplayUtil;
import teldenex.appstore.view.FocusImageView;
import teldenex.appstore.view.LoadRelativeLayout;
import teldenex.appstore.view.LoadTextView;

public final class StartPageDialog
  extends Dialog
  implements View.OnClickListener, View.OnFocusChangeListener
{
  /**
   * The dialog's own list of titles; a null argument leaves it empty, and onCreate then fails on
   * titles.get(0).
   */
  private List titles = new ArrayList();
  /**
   * Handler created with the dialog, used to post the first focus step so it runs after onCreate
   * has returned.
   */
  public Handler handler = new Handler();
  /**
   * Index of the chosen row, 0 to 2; StartPageFocusRunnable reads it on start, and onClick passes
   * it to the callback.
   */
  public int selectedIndex = 0;
  
  /**
   * Rows in order 1 to 3, filled in onCreate; StartPageFocusRunnable looks rows up by position, so
   * this order must match the row order on screen.
   */
  public List itemLayouts = new ArrayList();
  
  /**
   * Marker icons, kept in the same order as itemLayouts.
   */
  public List itemIcons = new ArrayList();
  /**
   * One highlight shared by all rows; its stored current X and Y track the row it last moved to.
   */
  FocusImageView focusView;
  /**
   * Null until setOnSelectListener is called; clicks still update the markers without it.
   */
  private DialogCallback listener = null;
  
  private LoadTextView titleText;
  
  private LoadRelativeLayout item1Layout;
  
  private LoadRelativeLayout item2Layout;
  
  private LoadRelativeLayout item3Layout;
  
  private ImageView item1Icon;
  
  private ImageView item2Icon;
  
  private ImageView item3Icon;
  
  private LoadTextView item1Text;
  
  private LoadTextView item2Text;
  
  private LoadTextView item3Text;
  Context context;
  
  public StartPageDialog(Context context, List titles, int selectedIndex)
  {
    super(context, R.style.dialog);
    this.context = context;
    this.selectedIndex = selectedIndex;
    // The elements go into the dialog's own list object, so later changes to the caller's list do
    // not reach the dialog.
    if (titles != null)
    {
      this.titles.clear();
      this.titles.addAll(titles);
    }
  }
  
  protected final void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // Every findViewById below depends on this layout being set first.
    setContentView(R.layout.setting_startpage);
    
    RelativeLayout localRelativeLayout = (RelativeLayout) findViewById(R.id.setting_child_bg);
    
    // The panel background is decoded with CommonUtils.decodeRawBitmap and wrapped in a
    // BitmapDrawable using the dialog's resources.
    localRelativeLayout.setBackgroundDrawable(new BitmapDrawable(
    		getContext().getResources(), 
    		CommonUtils.decodeRawBitmap(this.context, R.drawable.set_child)));
    
    this.titleText = ((LoadTextView) findViewById(R.id.startpage_title));  
    
    // Needs at least one title; on an empty list titles.get(0) throws IndexOutOfBoundsException.
    this.titleText.setText((CharSequence) this.titles.get(0));
    RelativeLayout.LayoutParams titleLayoutParams = (RelativeLayout.LayoutParams) this.titleText.getLayoutParams();
    
    // Sizes go through DisplayUtil so the same numbers fit any screen: widths and horizontal
    // margins use scaleWidth, heights and vertical margins use scaleHeight.
    titleLayoutParams.topMargin = ((int) DisplayUtil.scaleHeight(82.0F));
    this.titleText.setLayoutParams(titleLayoutParams);
    
    this.item1Layout = ((LoadRelativeLayout) findViewById(R.id.set_01));
    
    // Row 1 sits 60 scaled units below the title, and rows 2 and 3 add a 4-unit gap to the 88-unit
    // height. Each row therefore starts 92 units below the one above, the step
    // StartPageFocusRunnable uses.
    RelativeLayout.LayoutParams item1Params = (RelativeLayout.LayoutParams) this.item1Layout.getLayoutParams();
    
    item1Params.width = (int) DisplayUtil.scaleWidth(382.0F);
    item1Params.height = (int) DisplayUtil.scaleHeight(88.0F);
    item1Params.topMargin = ((int) DisplayUtil.scaleHeight(60.0F));
    item1Params.leftMargin = ((int) DisplayUtil.scaleWidth(56.0F));
    
    this.item1Layout.setLayoutParams(item1Params);
    
    this.item1Icon = ((ImageView) findViewById(R.id.img_01));
    
    // All three markers start unselected; StartPageFocusRunnable and onClick set the selected one
    // later.
    this.item1Icon.setBackgroundDrawable(new BitmapDrawable(getContext().getResources(), CommonUtils.decodeRawBitmap(this.context, R.drawable.startpage_unselect)));
    
    RelativeLayout.LayoutParams icon1Params = (RelativeLayout.LayoutParams) this.item1Icon.getLayoutParams();
    
    icon1Params.width = ((int) DisplayUtil.scaleWidth(44.0F));
    icon1Params.height = ((int) DisplayUtil.scaleHeight(44.0F));
    
    icon1Params.leftMargin = ((int) DisplayUtil.scaleWidth(30.0F));
    icon1Params.rightMargin = ((int) DisplayUtil.scaleWidth(30.0F));
    
    this.item1Icon.setLayoutParams(icon1Params);
    this.item1Text = ((LoadTextView) findViewById(R.id.text_01));
    
    // Rows 1 and 2 need titles at indexes 1 and 2, so a list of fewer than three titles throws
    // here.
    this.item1Text.setText((CharSequence) this.titles.get(1));
    
    this.item2Layout = ((LoadRelativeLayout) findViewById(R.id.set_02));
    RelativeLayout.LayoutParams item2Params = (RelativeLayout.LayoutParams) this.item2Layout.getLayoutParams();
    
    item2Params.width = ((int) DisplayUtil.scaleWidth(382.0F));
    item2Params.height = ((int) DisplayUtil.scaleHeight(88.0F));
    item2Params.topMargin = ((int) DisplayUtil.scaleHeight(4.0F));
    item2Params.leftMargin = ((int) DisplayUtil.scaleWidth(56.0F));
    
    this.item2Layout.setLayoutParams(item2Params);
    this.item2Icon = ((ImageView) findViewById(R.id.img_02));
    
    this.item2Icon.setBackgroundDrawable(new BitmapDrawable(getContext().getResources(), CommonUtils.decodeRawBitmap(this.context, R.drawable.startpage_unselect)));
    
    RelativeLayout.LayoutParams icon2Params = (RelativeLayout.LayoutParams) this.item2Icon.getLayoutParams();
    icon2Params.width = ((int) DisplayUtil.scaleWidth(44.0F));
    icon2Params.height = ((int) DisplayUtil.scaleHeight(44.0F));
    icon2Params.leftMargin = ((int) DisplayUtil.scaleWidth(30.0F));
    icon2Params.rightMargin = ((int) DisplayUtil.scaleWidth(30.0F));
    this.item2Icon.setLayoutParams(icon2Params);
    this.item2Text = ((LoadTextView) findViewById(R.id.text_02));
    
    this.item2Text.setText((CharSequence) this.titles.get(2));
    
    this.item3Layout = ((LoadRelativeLayout) findViewById(R.id.set_03));
    
    RelativeLayout.LayoutParams item3Params = (RelativeLayout.LayoutParams) this.item3Layout.getLayoutParams();
    item3Params.width = ((int) DisplayUtil.scaleWidth(382.0F));
    item3Params.height = ((int) DisplayUtil.scaleHeight(88.0F));
    item3Params.topMargin = ((int) DisplayUtil.scaleHeight(4.0F));
    item3Params.leftMargin = ((int) DisplayUtil.scaleWidth(56.0F));
    this.item3Layout.setLayoutParams(item3Params);
    this.item3Icon = ((ImageView) findViewById(R.id.img_03));
    this.item3Icon.setBackgroundDrawable(new BitmapDrawable(getContext().getResources(), CommonUtils.decodeRawBitmap(this.context, R.drawable.startpage_unselect)));
    RelativeLayout.LayoutParams icon3Params = (RelativeLayout.LayoutParams) this.item3Icon.getLayoutParams();
    icon3Params.width = ((int) DisplayUtil.scaleWidth(44.0F));
    icon3Params.height = ((int) DisplayUtil.scaleHeight(44.0F));
    icon3Params.leftMargin = ((int) DisplayUtil.scaleWidth(30.0F));
    icon3Params.rightMargin = ((int) DisplayUtil.scaleWidth(30.0F));
    this.item3Icon.setLayoutParams(icon3Params);
    
    this.item3Text = ((LoadTextView) findViewById(R.id.text_03));
    // A fourth title is optional; with exactly three titles, row 3 keeps its layout text and is
    // hidden just below.
    if (this.titles.size() > 3) {
      this.item3Text.setText((CharSequence) this.titles.get(3));
    }
    // The third option is only shown when a title for it exists
    if ((this.titles != null) && (this.titles.size() < 4)) {
      // GONE, so the row also gives up its space in the layout.
      this.item3Layout.setVisibility(View.GONE);
    } else if (this.titles != null) {
      this.item3Layout.setVisibility(View.VISIBLE);
    }
    // The highlight starts with row 1's size and position, the same place onFocusChange uses when
    // the highlight first appears.
    this.focusView = ((FocusImageView) findViewById(R.id.setting_item_hover));
    RelativeLayout.LayoutParams focusParams = (RelativeLayout.LayoutParams) this.focusView.getLayoutParams();
    
    focusParams.width = ((int) DisplayUtil.scaleWidth(382.0F));
    focusParams.height = ((int) DisplayUtil.scaleHeight(88.0F));
    focusParams.topMargin = ((int) DisplayUtil.scaleHeight(60.0F));
    focusParams.leftMargin = ((int) DisplayUtil.scaleWidth(56.0F));
    this.focusView.setLayoutParams(focusParams);
    
    // This order sets the position index that StartPageFocusRunnable uses and matches the
    // selectedIndex values set in onClick.
    this.itemLayouts.add(this.item1Layout);
    this.itemLayouts.add(this.item2Layout);
    this.itemLayouts.add(this.item3Layout);
    this.itemIcons.add(this.item1Icon);
    this.itemIcons.add(this.item2Icon);
    this.itemIcons.add(this.item3Icon);
    
    // The dialog is the focus and click listener for every row; onClick tells the rows apart by
    // view id.
    this.item1Layout.setOnFocusChangeListener(this);
    this.item2Layout.setOnFocusChangeListener(this);
    this.item3Layout.setOnFocusChangeListener(this);
    this.item1Layout.setOnClickListener(this);
    this.item2Layout.setOnClickListener(this);
    this.item3Layout.setOnClickListener(this);
    
    int pageIndex = this.selectedIndex;
    // A zero delay still defers the focus step until after onCreate returns. selectedIndex must be
    // 0, 1 or 2, or the list lookups in the runnable throw.
    this.handler.postDelayed(new StartPageFocusRunnable(this, pageIndex), 0L);
  }
  
  public final boolean dispatchKeyEvent(KeyEvent event)
  {
    // The dialog closes when Back is released, not when it is pressed.
    if ((event.getAction() == KeyEvent.ACTION_UP) && (event.getKeyCode() == KeyEvent.KEYCODE_BACK)) {
      dismiss();
    }
    // The event still goes through normal dispatch, so Back is not consumed here.
    return super.dispatchKeyEvent(event);
  }
  
  public final void onClick(View view)
  {
      // Only the three row ids change the selection; for any other view, selectedIndex keeps its
      // value, yet the callback below still runs.
      switch (view.getId())
      {
      default: 
        break;
      case R.id.set_01: 
        this.selectedIndex = 0;
        // Every case redraws all three markers so exactly one shows as selected; each click
        // decodes a new bitmap for each marker.
        this.item1Icon.setBackgroundDrawable(new BitmapDrawable(getContext().getResources(), CommonUtils.decodeRawBitmap(this.context, R.drawable.startpage_select)));
        
        this.item2Icon.setBackgroundDrawable(new BitmapDrawable(getContext().getResources(), CommonUtils.decodeRawBitmap(this.context, R.drawable.startpage_unselect)));
        
        this.item3Icon.setBackgroundDrawable(new BitmapDrawable(getContext().getResources(), CommonUtils.decodeRawBitmap(this.context, R.drawable.startpage_unselect)));
        break;
      case R.id.set_02: 
        this.selectedIndex = 1;
        this.item1Icon.setBackgroundDrawable(new BitmapDrawable(getContext().getResources(), CommonUtils.decodeRawBitmap(this.context, R.drawable.startpage_unselect)));
        
        this.item2Icon.setBackgroundDrawable(new BitmapDrawable(getContext().getResources(), CommonUtils.decodeRawBitmap(this.context, R.drawable.startpage_select)));
        
        this.item3Icon.setBackgroundDrawable(new BitmapDrawable(getContext().getResources(), CommonUtils.decodeRawBitmap(this.context, R.drawable.startpage_unselect)));
        break;
      case R.id.set_03: 
        this.selectedIndex = 2;
        this.item1Icon.setBackgroundDrawable(new BitmapDrawable(getContext().getResources(), CommonUtils.decodeRawBitmap(this.context, R.drawable.startpage_unselect)));
        
        this.item2Icon.setBackgroundDrawable(new BitmapDrawable(getContext().getResources(), CommonUtils.decodeRawBitmap(this.context, R.drawable.startpage_unselect)));
        
        this.item3Icon.setBackgroundDrawable(new BitmapDrawable(getContext().getResources(), CommonUtils.decodeRawBitmap(this.context, R.drawable.startpage_select)));
      }
    // Runs after the switch, so the callback receives the index just stored.
    if (this.listener != null) {
      this.listener.onDialogAction(this, this.selectedIndex);
    }
  }
  
  public final void onFocusChange(View view, boolean hasFocus)
  {
    // Losing focus is ignored; the highlight moves only when a row gains focus.
    if ((hasFocus) && (view != null))
    {
      // The boolean result of showIfHidden chooses between placing the highlight directly and
      // animating it to the row.
      boolean initial = AppUtils.showIfHidden(this.focusView);
      ViewGroup.LayoutParams focusParams = this.focusView.getLayoutParams();
      // The size before the reset below, used as the animation's starting size.
      int originWidth = focusParams.width;
      int originHeight = focusParams.height;
      // The target takes X from the highlight's own left edge and Y from the focused row, so the
      // highlight moves only vertically between rows.
      float startX = this.focusView.getLeft();
      float startY = view.getY();
      
      focusParams.width = ((int) DisplayUtil.scaleWidth(382.0F));
      focusParams.height = ((int) DisplayUtil.scaleHeight(88.0F));
      this.focusView.setLayoutParams(focusParams);
      
      float updatedX;
      float updatedY;
      if (initial)
      {
        // First appearance: place the highlight on the first option without animating
        updatedX = DisplayUtil.scaleWidth(56.0F);
        updatedY = DisplayUtil.scaleHeight(60.0F);
      }
      else
      {
        // Clears any leftover position, then animateView moves the highlight from its stored
        // current coordinates to the target, growing or shrinking from the old size to the new
        // one.
        this.focusView.setX(0.0F);
        this.focusView.setY(0.0F);
        AppUtils.animateView(this.focusView.getCurrentX(), this.focusView.getCurrentY(), startX, startY, originWidth, originHeight, focusParams.width, focusParams.height, this.focusView);
        
        updatedX = startX;
        updatedY = startY;
      }
      // Stored so the next focus change starts from where the highlight now sits.
      this.focusView.setCurrentX(updatedX);
      this.focusView.setCurrentY(updatedY);
      
      // Records which row the highlight now covers.
      this.focusView.setFocusView(view);
    }
  }
  
  /**
   * Only one listener is kept: a later call replaces the earlier one, and null turns reporting
   * off.
   */
  public final void setOnSelectListener(DialogCallback listener)
  {
    this.listener = listener;
  }
}
