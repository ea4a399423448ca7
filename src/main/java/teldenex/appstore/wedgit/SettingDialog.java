/*
 * Shows five setting rows (boot start, start page, update, silent install, version) plus a side
 * panel, sized in design units through DisplayUtil, and fills the first four rows from the
 * ItemGroup list passed to the constructor. onCreate finds and sizes the views and then calls
 * initSettings, which registers listeners and writes the current values. Focus changes move a
 * hover frame and set selectedIndex, and dispatchKeyEvent, onClick and onDialogAction all use that
 * index to pick the ItemGroup they change. Left/right keys and choices from a StartPageDialog
 * store the new versionCode and persist it with CommonUtils.putSettingInt under the item's
 * description. A boot value of 0 greys out and locks the update row.
 */
package teldenex.appstore.wedgit;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvania.store.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import teldenex.appstore.util.AppUtils;
import teldenex.appstore.util.CommonUtils;
import teldenex.appstore.util.DialogCallback;
import teldenex.appstore.util.DisplayUtil;
import teldenex.appstore.util.ItemGroup;
import teldenex.appstore.view.FocusImageView;
import teldenex.appstore.view.LoadRelativeLayout;
import teldenex.appstore.view.LoadTextView;

/** 设置项 */
public final class SettingDialog extends Dialog implements OnClickListener, OnFocusChangeListener, DialogCallback {

	/**
	 * Package-private so that ShotcutCopyThread can reach the files directory and assets through
	 * it.
	 */
	Context context;

	/** 开机启动layout布局 */
	private LoadRelativeLayout kaijiTypeLayout;
	/** 开机启动名称layout布局 */
	private LoadTextView kaijiText;
	/** 开机启动选择值 */
	private LoadTextView kaijiSetText;
	/** 开机启动箭头*/
	private ImageView kaijiArrow;
	/** 首页layout布局 */
	private LoadRelativeLayout startpageTypeLayout;
	/** 首页名称 */
	private LoadTextView startpageText;
	/** 首页选择值 */
	private LoadTextView startpageSetText;
	/** 首页箭头*/
	private ImageView startpageArrow;
	/** 更新layout布局 */
	private LoadRelativeLayout updateTypeLayout;
	/** 更新名称 */
	private LoadTextView updateText;
	/** 更新选择值 */
	private LoadTextView updateSetText;
	/** 更新箭头*/
	private ImageView updateArrow;
	/** 静默安装layout布局 */
	private LoadRelativeLayout installTypeLayout;
	/** 静默安装名称 */
	private LoadTextView installText;
	/** 静默安装提示 */
	private LoadTextView installTipText;
	/** 静默安装选择值 */
	private LoadTextView installSetText;
	/** 静默安装箭头*/
	private ImageView installArrow;
	/** 当前版本layout布局 */
	private LoadRelativeLayout versionTypeLayout;
	/** 当前版本名称 */
	private LoadTextView versionText;
	/** 当前版本值 */
	private LoadTextView versionSetText;
	/** 设置项 右边layout布局 */
	private LoadRelativeLayout settingRight;
	/** 设置项 右边 图片 布局 */
	private ImageView weixinImage;
	/** 设置项 右边 客服qq 布局 */
	private LoadTextView qqText;
	/** 选中项的悬浮框 */
	private FocusImageView hoverItem;
	
	/**
	 * A new instance is built on each click of a selectable row; onClick does not dismiss the
	 * earlier one.
	 */
	private StartPageDialog optionDialog;
	/**
	 * When false, the start page chooser leaves out the second page label.
	 */
	private boolean showAllPages;
	/**
	 * Index into both settingItems and valueViews: 0 boot, 1 start page, 2 update, 3 install.
	 * Focus on the version row leaves it unchanged.
	 */
	public int selectedIndex = 0;
	private boolean checkOnStart = true;
	/**
	 * Replaced by the constructor argument. It needs at least as many items as the highest
	 * selectedIndex used, or get throws.
	 */
	private List settingItems = new ArrayList();
	/**
	 * Value text views in row order, filled by initSettings so that index i matches settingItems
	 * index i.
	 */
	private List valueViews = new ArrayList();
	/**
	 * Set in initSettings, dispatchKeyEvent and onDialogAction. It is false while the boot row's value is 0, and then the
	 * update row ignores clicks and left/right keys.
	 */
	private boolean updateEnabled = true;
	/**
	 * While false, back shows a toast instead of closing; the code shown here never changes it.
	 */
	private boolean closable = true;
	/**
	 * Reused for each chooser: element 0 is the row title, and the option labels follow it.
	 */
	private List optionLabels = new ArrayList();
	private View anchorView;

	public SettingDialog(Context context, boolean showAllPages, List settingItems, View anchorView) {
		super(context, R.style.dialog);
		this.context = context;
		this.showAllPages = showAllPages;
		this.settingItems = settingItems;
		this.anchorView = anchorView;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// All findViewById calls below depend on this layout being set first.
		setContentView(R.layout.setting_dialog_1);
		
		RelativeLayout detailBgLayout = (RelativeLayout) findViewById(R.id.setting_bg);
		// The background is decoded from a raw resource through CommonUtils and not loaded as a
		// normal drawable.
		detailBgLayout.setBackgroundDrawable(new BitmapDrawable(getContext().getResources(),CommonUtils.decodeRawBitmap(context, R.drawable.detail_bg)));
		
		/** 开机启动stat */
		kaijiTypeLayout = (LoadRelativeLayout) findViewById(R.id.kaiji_setting_type_re);
		kaijiTypeLayout.setBackgroundDrawable(new BitmapDrawable(getContext().getResources(),CommonUtils.decodeRawBitmap(context, R.drawable.setting_line_bg)));
		RelativeLayout.LayoutParams kaijiTypeLayoutParams = (RelativeLayout.LayoutParams) kaijiTypeLayout.getLayoutParams();
		// Each row is 818 by 108 design units. The label takes 454 of that width, the value takes
		// 222, and the label and arrow each get a 56 unit margin.
		kaijiTypeLayoutParams.width = (int) DisplayUtil.scaleWidth(818.0F);
		kaijiTypeLayoutParams.height = (int) DisplayUtil.scaleHeight(108.0F);
		kaijiTypeLayout.setLayoutParams(kaijiTypeLayoutParams);
		
		kaijiText = (LoadTextView) findViewById(R.id.kaiji_text);
		RelativeLayout.LayoutParams kaijiTextLayoutParams = (RelativeLayout.LayoutParams) kaijiText.getLayoutParams();
		kaijiTextLayoutParams.width = (int) DisplayUtil.scaleWidth(454.0F);
		kaijiTextLayoutParams.height = (int) DisplayUtil.scaleHeight(108.0F);
		kaijiTextLayoutParams.leftMargin = (int) DisplayUtil.scaleWidth(56.0F);
		kaijiText.setLayoutParams(kaijiTextLayoutParams);
		kaijiText.setTextColor(Color.WHITE);
		
		kaijiSetText = (LoadTextView) findViewById(R.id.kaiji_set_text);
		RelativeLayout.LayoutParams kaijiSetTextLayoutParams = (RelativeLayout.LayoutParams) kaijiSetText.getLayoutParams();
		kaijiSetTextLayoutParams.width = (int) DisplayUtil.scaleWidth(222.0F);
		kaijiSetTextLayoutParams.height = (int) DisplayUtil.scaleHeight(108.0F);
		kaijiSetText.setLayoutParams(kaijiSetTextLayoutParams);
		kaijiSetText.setTextColor(Color.WHITE);
		
		kaijiArrow = (ImageView) findViewById(R.id.right_img_kaiji);
		RelativeLayout.LayoutParams kaijiArrowLayoutParam = (android.widget.RelativeLayout.LayoutParams) kaijiArrow.getLayoutParams();
		kaijiArrowLayoutParam.rightMargin = (int) DisplayUtil.scaleWidth(56.0F);
		kaijiArrow.setLayoutParams(kaijiArrowLayoutParam);
		/** 开机启动end */
		
		
		/** 首页layout stat */
		startpageTypeLayout = (LoadRelativeLayout) findViewById(R.id.startpage_setting_type_re);
		startpageTypeLayout.setBackgroundDrawable(new BitmapDrawable(getContext().getResources(),CommonUtils.decodeRawBitmap(context, R.drawable.setting_line_bg)));
		RelativeLayout.LayoutParams startpageTypeLayoutParams = (RelativeLayout.LayoutParams) startpageTypeLayout.getLayoutParams();
		startpageTypeLayoutParams.width = (int) DisplayUtil.scaleWidth(818.0F);
		startpageTypeLayoutParams.height = (int) DisplayUtil.scaleHeight(108.0F);
		startpageTypeLayout.setLayoutParams(startpageTypeLayoutParams);
		
		startpageText = (LoadTextView) findViewById(R.id.startpage_text);
		RelativeLayout.LayoutParams startpageTextLayoutParams = (RelativeLayout.LayoutParams) startpageText.getLayoutParams();
		startpageTextLayoutParams.width = (int) DisplayUtil.scaleWidth(454.0F);
		startpageTextLayoutParams.height = (int) DisplayUtil.scaleHeight(108.0F);
		startpageTextLayoutParams.leftMargin = (int) DisplayUtil.scaleWidth(56.0F);
		startpageText.setLayoutParams(startpageTextLayoutParams);
		startpageText.setTextColor(Color.WHITE);
		
		startpageSetText = (LoadTextView) findViewById(R.id.startpage_set_text);
		RelativeLayout.LayoutParams startpageSetTextLayoutParams = (RelativeLayout.LayoutParams) startpageSetText.getLayoutParams();
		startpageSetTextLayoutParams.width = (int) DisplayUtil.scaleWidth(222.0F);
		startpageSetTextLayoutParams.height = (int) DisplayUtil.scaleHeight(108.0F);
		startpageSetText.setLayoutParams(startpageSetTextLayoutParams);
		startpageSetText.setTextColor(Color.WHITE);
		
		startpageArrow = (ImageView) findViewById(R.id.right_img_startpage);
		RelativeLayout.LayoutParams startpageArrowLayoutParam = (android.widget.RelativeLayout.LayoutParams) startpageArrow.getLayoutParams();
		startpageArrowLayoutParam.rightMargin = (int) DisplayUtil.scaleWidth(56.0F);
		startpageArrow.setLayoutParams(startpageArrowLayoutParam);
		/** 首页layout end */
		
		
		/** 更新layout stat */
		updateTypeLayout = (LoadRelativeLayout) findViewById(R.id.update_setting_type_re);
		updateTypeLayout.setBackgroundDrawable(new BitmapDrawable(getContext().getResources(),CommonUtils.decodeRawBitmap(context, R.drawable.setting_line_bg)));
		RelativeLayout.LayoutParams updateTypeLayoutParams = (RelativeLayout.LayoutParams) updateTypeLayout.getLayoutParams();
		updateTypeLayoutParams.width = (int) DisplayUtil.scaleWidth(818.0F);
		updateTypeLayoutParams.height = (int) DisplayUtil.scaleHeight(108.0F);
		updateTypeLayout.setLayoutParams(updateTypeLayoutParams);
		
		updateText = (LoadTextView) findViewById(R.id.update_text);
		RelativeLayout.LayoutParams updateTextLayoutParams = (RelativeLayout.LayoutParams) updateText.getLayoutParams();
		updateTextLayoutParams.width = (int) DisplayUtil.scaleWidth(454.0F);
		updateTextLayoutParams.height = (int) DisplayUtil.scaleHeight(108.0F);
		updateTextLayoutParams.leftMargin = (int) DisplayUtil.scaleWidth(56.0F);
		updateText.setLayoutParams(updateTextLayoutParams);
		updateText.setTextColor(Color.WHITE);
		
		updateSetText = (LoadTextView) findViewById(R.id.update_set_text);
		RelativeLayout.LayoutParams updateSetTextLayoutParams = (RelativeLayout.LayoutParams) updateSetText.getLayoutParams();
		updateSetTextLayoutParams.width = (int) DisplayUtil.scaleWidth(222.0F);
		updateSetTextLayoutParams.height = (int) DisplayUtil.scaleHeight(108.0F);
		updateSetText.setLayoutParams(updateSetTextLayoutParams);
		updateSetText.setTextColor(Color.WHITE);
		
		updateArrow = (ImageView) findViewById(R.id.right_img_update);
		RelativeLayout.LayoutParams updateArrowLayoutParam = (android.widget.RelativeLayout.LayoutParams) updateArrow.getLayoutParams();
		updateArrowLayoutParam.rightMargin = (int) DisplayUtil.scaleWidth(56.0F);
		updateArrow.setLayoutParams(updateArrowLayoutParam);
		/** 更新layout end */
		
		
		/** 静默安装stat */
		installTypeLayout = (LoadRelativeLayout) findViewById(R.id.install_setting_type_re);
		installTypeLayout.setBackgroundDrawable(new BitmapDrawable(getContext().getResources(),CommonUtils.decodeRawBitmap(context, R.drawable.setting_line_bg)));
		RelativeLayout.LayoutParams installTypeLayoutParams = (RelativeLayout.LayoutParams) installTypeLayout.getLayoutParams();
		installTypeLayoutParams.width = (int) DisplayUtil.scaleWidth(818.0F);
		installTypeLayoutParams.height = (int) DisplayUtil.scaleHeight(108.0F);
		installTypeLayout.setLayoutParams(installTypeLayoutParams);
		
		installText = (LoadTextView) findViewById(R.id.install_text);
		RelativeLayout.LayoutParams installTextLayoutParams = (RelativeLayout.LayoutParams) installText.getLayoutParams();
		// Only the height and margin are set here, so this label keeps the width the layout file
		// gives it, and the tip text below subtracts that width.
		installTextLayoutParams.height = (int) DisplayUtil.scaleHeight(108.0F);
		installTextLayoutParams.leftMargin = (int) DisplayUtil.scaleWidth(56.0F);
		installText.setLayoutParams(installTextLayoutParams);
		installText.setTextColor(Color.WHITE);
		
		installTipText = (LoadTextView) findViewById(R.id.install_tishi_text);
		RelativeLayout.LayoutParams installTipTextLayoutParams = (RelativeLayout.LayoutParams) installTipText.getLayoutParams();
		// The tip fills what remains of 449 scaled units after the label. For example, if 449
		// scales to 449 px and the label's width is 200, the tip gets 249.
		installTipTextLayoutParams.width = (int) DisplayUtil.scaleWidth(449.0F)- installTextLayoutParams.width;
		installTipTextLayoutParams.height = (int) DisplayUtil.scaleHeight(108.0F);
		installTipTextLayoutParams.leftMargin = (int) DisplayUtil.scaleWidth(5.00F);
		installTipText.setLayoutParams(installTipTextLayoutParams);
		
		installSetText = (LoadTextView) findViewById(R.id.install_set_text);
		RelativeLayout.LayoutParams installSetTextLayoutParams = (RelativeLayout.LayoutParams) installSetText.getLayoutParams();
		installSetTextLayoutParams.width = (int) DisplayUtil.scaleWidth(222.0F);
		installSetTextLayoutParams.height = (int) DisplayUtil.scaleHeight(108.0F);
		installSetText.setLayoutParams(installSetTextLayoutParams);
		installSetText.setTextColor(Color.WHITE);
		
		installArrow = (ImageView) findViewById(R.id.right_img_install);
		RelativeLayout.LayoutParams installArrowLayoutParam = (android.widget.RelativeLayout.LayoutParams) installArrow.getLayoutParams();
		installArrowLayoutParam.rightMargin = (int) DisplayUtil.scaleWidth(56.0F);
		installArrow.setLayoutParams(installArrowLayoutParam);
		/** 静默安装end */
		
		
		/** 当前版本stat */
		versionTypeLayout = (LoadRelativeLayout) findViewById(R.id.version_setting_type_re);
		versionTypeLayout.setBackgroundDrawable(new BitmapDrawable(getContext().getResources(),CommonUtils.decodeRawBitmap(context, R.drawable.setting_line_bg)));
		RelativeLayout.LayoutParams versionTypeLayoutParams = (RelativeLayout.LayoutParams) versionTypeLayout.getLayoutParams();
		versionTypeLayoutParams.width = (int) DisplayUtil.scaleWidth(818.0F);
		versionTypeLayoutParams.height = (int) DisplayUtil.scaleHeight(108.0F);
		versionTypeLayout.setLayoutParams(versionTypeLayoutParams);
		
		versionText = (LoadTextView) findViewById(R.id.version_text);
		RelativeLayout.LayoutParams versionTextLayoutParams = (RelativeLayout.LayoutParams) versionText.getLayoutParams();
		versionTextLayoutParams.width = (int) DisplayUtil.scaleWidth(454.0F);
		versionTextLayoutParams.height = (int) DisplayUtil.scaleHeight(108.0F);
		versionTextLayoutParams.leftMargin = (int) DisplayUtil.scaleWidth(56.0F);
		versionText.setLayoutParams(versionTextLayoutParams);
		versionText.setTextColor(Color.WHITE);
		
		versionSetText = (LoadTextView) findViewById(R.id.version_set_text);
		RelativeLayout.LayoutParams versionSetTextLayoutParams = (RelativeLayout.LayoutParams) versionSetText.getLayoutParams();
		versionSetTextLayoutParams.width = (int) DisplayUtil.scaleWidth(222.0F);
		versionSetTextLayoutParams.height = (int) DisplayUtil.scaleHeight(108.0F);
		// The version row has no arrow view, so its value takes a 100 unit right margin instead.
		versionSetTextLayoutParams.rightMargin = (int) DisplayUtil.scaleWidth(100.0F);
		versionSetText.setLayoutParams(versionSetTextLayoutParams);
		versionSetText.setTextColor(Color.WHITE);
		/** 当前版本end */
		
		
		/** 设置右侧layout */
		settingRight = (LoadRelativeLayout) findViewById(R.id.setting_right);
		RelativeLayout.LayoutParams modeSetLayoutParams = (RelativeLayout.LayoutParams) settingRight.getLayoutParams();
		// Side panel of 310 by 410 units: a square 310 unit image with the text 3 units below it.
		modeSetLayoutParams.width = (int) DisplayUtil.scaleWidth(310.0F);
		modeSetLayoutParams.height = (int) DisplayUtil.scaleHeight(410.0F);
		modeSetLayoutParams.leftMargin = (int) DisplayUtil.scaleWidth(70.0F);
		settingRight.setLayoutParams(modeSetLayoutParams);
		/** 设置右侧 微信图片 */
		weixinImage = (ImageView) findViewById(R.id.dialog_setting_weixin);
		RelativeLayout.LayoutParams weixinImageLayoutParams = (RelativeLayout.LayoutParams) weixinImage.getLayoutParams();
		weixinImageLayoutParams.width = (int) DisplayUtil.scaleWidth(310.0F);
		weixinImageLayoutParams.height = (int) DisplayUtil.scaleHeight(310.0F);
		weixinImage.setLayoutParams(weixinImageLayoutParams);
		/** 设置右侧 客服 qq */
		qqText = (LoadTextView) findViewById(R.id.qq);
		RelativeLayout.LayoutParams qqTextLayoutParams = (RelativeLayout.LayoutParams) qqText.getLayoutParams();
		qqTextLayoutParams.width = (int) DisplayUtil.scaleWidth(310.0F);
		qqTextLayoutParams.topMargin = (int) DisplayUtil.scaleHeight(3.0F);
		qqText.setLayoutParams(qqTextLayoutParams);
		/** 设置右侧 layout end */
		
		hoverItem = (FocusImageView) findViewById(R.id.setting_item_hover);

		// Must run after every view above has been found, because it registers listeners on them
		// and writes their texts.
		initSettings();
	}
	

	private void initSettings() {
		
		// All five rows report focus, so the hover frame can land on any of them, the version row
		// included.
		kaijiTypeLayout.setOnFocusChangeListener(this);
		startpageTypeLayout.setOnFocusChangeListener(this);
		versionTypeLayout.setOnFocusChangeListener(this);
		updateTypeLayout.setOnFocusChangeListener(this);
		installTypeLayout.setOnFocusChangeListener(this);
		
		startpageTypeLayout.setOnClickListener(this);
		kaijiTypeLayout.setOnClickListener(this);
		updateTypeLayout.setOnClickListener(this);
		installTypeLayout.setOnClickListener(this);
		versionTypeLayout.setOnClickListener(this);

		// Resets the index to the boot row, to match the reset of the value views below.
		selectedIndex = 0;

		// Cleared first so that a second call does not append duplicates and shift the index
		// mapping.
		valueViews.clear();
		valueViews.add(kaijiSetText);
		valueViews.add(startpageSetText);
		valueViews.add(updateSetText);
		valueViews.add(installSetText);

		// The loop stops at whichever list is shorter, so items past the four value views get no
		// view. Each versionCode must be a valid index into its
		// entries, or get throws.
		if (settingItems != null && settingItems.size() > 0) {
			int i = 0;
			while (i < settingItems.size() && i < valueViews.size()) {
				ItemGroup itemGroup = (ItemGroup) settingItems.get(i);
				TextView textView = (TextView) valueViews.get(i);
				textView.setText((CharSequence) ((ItemGroup) settingItems.get(i)).entries.get(itemGroup.versionCode));
				((TextView) valueViews.get(i)).setTextColor(Color.WHITE);
				i++;

			}
		}
		// The version row shows the installed app's version name and not an ItemGroup value.
		String vname = CommonUtils.getAppVersionName(getContext());
		versionSetText.setText("当前版本" + vname + "版");
		// Unlike the loop above, this reads item 0 without a null or size check, so settingItems
		// must hold at least one item at this point.
		if (((ItemGroup) settingItems.get(0)).versionCode == 0) {
			updateEnabled = false;
			updateSetText.setTextColor(Color.GRAY);
			updateText.setTextColor(Color.GRAY);
		}

	}

	public void onClick(View view) {
		int viewId = view.getId();
		Resources resources = context.getResources();
		// The title and option texts come from string arrays; on_off index 0 and 1 fill the two
		// choices for the on/off rows.
		String[] settingNames = resources.getStringArray(R.array.setting_name);
		String[] onOff = resources.getStringArray(R.array.on_off);
		String[] selectPage = resources.getStringArray(R.array.defaultpage);

		switch (viewId) {

		
		// The boot row's chooser lists the title and then the two on/off labels, and starts with
		// the item's current versionCode.
		case R.id.kaiji_setting_type_re: {

			selectedIndex = 0;
			optionLabels.clear();
			optionLabels.add(settingNames[0]);
			optionLabels.add(onOff[0]);
			optionLabels.add(onOff[1]);

			// Both branches create a fresh dialog with the current labels and value, so no choice
			// is carried over from an earlier opening.
			if (optionDialog == null) {
				optionDialog = new StartPageDialog(getContext(),optionLabels, ((ItemGroup) settingItems.get(selectedIndex)).versionCode);
			} else {
				optionDialog = null;
				optionDialog = new StartPageDialog(getContext(),optionLabels, ((ItemGroup) settingItems.get(selectedIndex)).versionCode);
			}
			
			// The window size of 496 by 571 units is applied after show(), through the window's
			// attributes.
			if (optionDialog != null) {
				optionDialog.show();

				android.view.WindowManager.LayoutParams params = optionDialog.getWindow().getAttributes();
				params.width = (int) DisplayUtil.scaleWidth(496.0F);
				params.height = (int) DisplayUtil.scaleHeight(571.0F);

				optionDialog.getWindow().setAttributes(params);
			}
		}
			break;

		case R.id.startpage_setting_type_re:

			selectedIndex = 1;
			optionLabels.clear();
			// With all pages, the chooser offers three page labels; otherwise it offers only pages
			// 0 and 2. The index it returns is used unchanged as the index into the item's
			// entries.
			if (showAllPages) {
				optionLabels.add(settingNames[1]);
				optionLabels.add(selectPage[0]);
				optionLabels.add(selectPage[1]);
				optionLabels.add(selectPage[2]); 
			} else {
				optionLabels.add(settingNames[1]);
				optionLabels.add(selectPage[0]); 
				optionLabels.add(selectPage[2]); 
			}
			

			if (optionDialog == null) {
				optionDialog = new StartPageDialog(getContext(), optionLabels, ((ItemGroup) settingItems.get(selectedIndex)).versionCode);
			} else {
				optionDialog = null;
				optionDialog = new StartPageDialog(getContext(), optionLabels, ((ItemGroup) settingItems.get(selectedIndex)).versionCode);
			}
			
			if (optionDialog != null) {
				optionDialog.show();

				android.view.WindowManager.LayoutParams params = optionDialog.getWindow().getAttributes();
				params.width = (int) DisplayUtil.scaleWidth(496.0F);
				params.height = (int) DisplayUtil.scaleHeight(571.0F);

				optionDialog.getWindow().setAttributes(params);
			}

			break;

		case R.id.update_setting_type_re: {
			selectedIndex = 2;
			// While the boot value is 0, the click opens nothing and returns before the listener
			// assignment at the end of the method.
			if (updateEnabled) {
				optionLabels.clear();
				optionLabels.add(settingNames[2]);
				optionLabels.add(onOff[0]);
				optionLabels.add(onOff[1]);

				if (optionDialog == null) {
					optionDialog = new StartPageDialog(getContext(),optionLabels,((ItemGroup) settingItems.get(selectedIndex)).versionCode);

				} else {
					optionDialog = null;
					optionDialog = new StartPageDialog(getContext(),optionLabels, ((ItemGroup) settingItems.get(selectedIndex)).versionCode);
				}

				if (optionDialog != null) {
					optionDialog.show();

					android.view.WindowManager.LayoutParams params = optionDialog.getWindow().getAttributes();
					params.width = (int) DisplayUtil.scaleWidth(496.0F);
					params.height = (int) DisplayUtil.scaleHeight(571.0F);

					optionDialog.getWindow().setAttributes(params);
				}
				break;
			}
			// 自动更新被关闭时不弹出选择框
			return;
		}
		case R.id.install_setting_type_re: {

			selectedIndex = 3;
			optionLabels.clear();
			optionLabels.add(settingNames[3]);
			optionLabels.add(onOff[0]);
			optionLabels.add(onOff[1]);

			if (optionDialog == null) {
				optionDialog = new StartPageDialog(getContext(),optionLabels, ((ItemGroup) settingItems.get(selectedIndex)).versionCode);
			} else {
				optionDialog = null;
				optionDialog = new StartPageDialog(getContext(),optionLabels, ((ItemGroup) settingItems.get(selectedIndex)).versionCode);
			}
			
			if (optionDialog != null) {
				optionDialog.show();

				android.view.WindowManager.LayoutParams params = optionDialog.getWindow().getAttributes();
				params.width = (int) DisplayUtil.scaleWidth(496.0F);
				params.height = (int) DisplayUtil.scaleHeight(571.0F);

				optionDialog.getWindow().setAttributes(params);

			}

		}
			break;
			
		case R.id.version_setting_type_re:

			// The version row opens no chooser; it starts a background thread that prepares the
			// asset file and runs the update check.
			new ShotcutCopyThread(this).start();
			break;

		default:
			break;
		}

		// The listener is attached after show(). When the version row is clicked, an earlier
		// dialog, if one exists, gets the listener again.
		if (optionDialog != null)
			optionDialog.setOnSelectListener(this);

	}

	public void onFocusChange(View view, boolean focused) {
		// Losing focus is ignored; only the view that gains focus moves the hover frame.
		if (!focused || view == null) {

		} else {
			
			// The flag from AppUtils.showIfHidden decides between placing the frame at once and
			// animating it from where it last was.
			boolean firstTime = AppUtils.showIfHidden(hoverItem);
			ViewGroup.LayoutParams hoverLayoutParams = hoverItem.getLayoutParams();
			int lastWidth = hoverLayoutParams.width;
			int lastHeight = hoverLayoutParams.height;
			// X stays fixed at 90 scaled units while Y follows the focused row, so the frame only
			// slides vertically across the rows.
			float translationX = DisplayUtil.scaleWidth(90.0F);
			float translationY = view.getY();
			hoverLayoutParams.width = (int) DisplayUtil.scaleWidth(818.0F);
			hoverLayoutParams.height = (int) DisplayUtil.scaleHeight(108.0F);
			hoverItem.setImageDrawable(new BitmapDrawable(CommonUtils.decodeRawBitmap(context, R.drawable.setting_select_item)));
			hoverItem.setLayoutParams(hoverLayoutParams);
			if (firstTime) {
				hoverItem.setX(translationX);
				hoverItem.setY(translationY);
			} else {
				// The position is zeroed before AppUtils.animateView, which moves the frame from
				// the stored current X/Y and size to the new target.
				hoverItem.setX(0);
				hoverItem.setY(0);
				AppUtils.animateView(hoverItem.getCurrentX(), hoverItem.getCurrentY(), translationX, translationY, lastWidth, lastHeight, hoverLayoutParams.width, hoverLayoutParams.height, hoverItem);
			}
			// The target is stored so that the next focus change can animate from here.
			hoverItem.setCurrentX(translationX);
			hoverItem.setCurrentY(translationY);
			hoverItem.setFocusView(view);
			
		// The version row has no branch, so selectedIndex keeps the last settings row, and
		// dispatchKeyEvent checks its focus separately.
		if (view == kaijiTypeLayout) {
				selectedIndex = 0;
			} else if (view == startpageTypeLayout) {
				selectedIndex = 1;
			} else if (view == updateTypeLayout) {
				selectedIndex = 2;
			} else if (view == installTypeLayout) {
				selectedIndex = 3;
			} 
		}
	}

	public boolean dispatchKeyEvent(KeyEvent keyEvent) {
		// Read before the key is checked, so settingItems must hold an item at selectedIndex for
		// every key event, including back.
		int versionCode = ((ItemGroup) settingItems.get(selectedIndex)).versionCode;
		// Back acts on key release; it is consumed whether the dialog closes or a toast is shown.
		if (keyEvent.getAction() == KeyEvent.ACTION_UP && keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (!closable) {
				Toast.makeText(getContext(), context.getResources().getString(R.string.not_close), Toast.LENGTH_LONG).show();
				return true;
			} else {
				dismiss();
				return true;
			}
		} else if ((selectedIndex == 2 && !updateEnabled) || versionTypeLayout.hasFocus()) {
			return super.dispatchKeyEvent(keyEvent);
		} else {

			// Only ACTION_DOWN of left/right steps the value, clamped to 0 .. entries.size()-1.
			// For example, with 2 entries and value 1, right leaves it at 1 and left makes it 0.
			if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
				if (versionCode > 0)
					versionCode--;
			} else if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT && versionCode < ((ItemGroup) settingItems.get(selectedIndex)).entries.size() - 1) {
				versionCode++;
			}
			// Moving the boot value to 0 locks and greys the update row, and any other boot value
			// unlocks it, as in onDialogAction.
			if (selectedIndex == 0 && versionCode == 0) {
				updateEnabled = false;
				updateText.setTextColor(Color.GRAY);
				updateSetText.setTextColor(Color.GRAY);
			} else if (selectedIndex == 0) {
				updateEnabled = true;
				updateText.setTextColor(Color.WHITE);
				updateSetText.setTextColor(Color.WHITE);
			}
			((ItemGroup) settingItems.get(selectedIndex)).versionCode = versionCode;
			// Text and storage update only for an index inside entries; the clamping above keeps
			// it there whenever entries is not empty.
			if (versionCode < ((ItemGroup) settingItems.get(selectedIndex)).entries.size()) {
				((TextView) valueViews.get(selectedIndex)).setText((CharSequence) ((ItemGroup) settingItems.get(selectedIndex)).entries.get(versionCode));
				CommonUtils.putSettingInt(((ItemGroup) settingItems.get(selectedIndex)).description, versionCode, context);
			}
			// The event is still passed on after handling, so up/down focus moves between rows
			// keep working.
			return super.dispatchKeyEvent(keyEvent);
		}
	}

	@Override
	public void onDialogAction(Dialog dialog, int select) {
		((ItemGroup) settingItems.get(selectedIndex)).versionCode = select;
		CommonUtils.putSettingInt(((ItemGroup) settingItems.get(selectedIndex)).description, select, context);
		if (((ItemGroup) settingItems.get(selectedIndex)).entries.size() > 0) {
			// Only the text of the row at selectedIndex is updated; the boot row also toggles the
			// update lock.
			switch (selectedIndex) {

			case 0:
				kaijiSetText.setText((CharSequence) ((ItemGroup) settingItems.get(selectedIndex)).entries.get(select));
				if (select == 0) {
					updateEnabled = false;
					updateSetText.setTextColor(Color.GRAY);
					updateText.setTextColor(Color.GRAY);
				} else {
					updateEnabled = true;
					updateSetText.setTextColor(Color.WHITE);
					updateText.setTextColor(Color.WHITE);
				}
				break;

			case 1:
				startpageSetText.setText((CharSequence) ((ItemGroup) settingItems.get(selectedIndex)).entries.get(select));
				break;

			case 2:
				updateSetText.setText((CharSequence) ((ItemGroup) settingItems.get(selectedIndex)).entries.get(select));
				break;

			case 3:
				installSetText.setText((CharSequence) ((ItemGroup) settingItems.get(selectedIndex)).entries.get(select));
				break;

			}
			// The chooser is dismissed only when the item has entries.
			dialog.dismiss();
		}

	}

	/**
	 * Copies an asset to savePath in 1024 byte chunks and returns true only if every step
	 * succeeds; an IOException is printed and gives false.
	 */
	public static boolean copyAssetToFile(Context context, String assetFileName, String savePath) {
		boolean success = false;
		InputStream is = null;
		FileOutputStream fos = null;
		try {
			is = context.getAssets().open(assetFileName);

			File out = new File(savePath);
			// The result is ignored: an existing file is opened by FileOutputStream below and
			// truncated, so it gets overwritten.
			out.createNewFile();

			fos = new FileOutputStream(out);
			int bufferSize = 0;
			byte[] bufferBytes = new byte[1024];

			// read returns -1 at the end of the stream, so the loop stops there; a 0 byte read
			// would also end it.
			while ((bufferSize = is.read(bufferBytes)) > 0) {
				fos.write(bufferBytes, 0, bufferSize);
			}
			// Closed on success so that success is set only after the close works; closeQuietly in
			// finally covers the failure paths.
			fos.close();
			is.close();
			success = true;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			CommonUtils.closeQuietly(fos);
			CommonUtils.closeQuietly(is);
		}
		return success;
	}
}
