/*
 * Settings screen with four on/off rows: auto-remove APKs, hide small images, USB dialog and
 * hidden files. bindViews gives each row its own click listener and the shared focus listener, and
 * paints each label from SettingManager's current value. The on/off state lives in the label text
 * itself. toggleSetting reads that text back, flips it and returns the new value, and it writes
 * nothing to SettingManager.
 */
package com.obdevo.tv.view;

import android.content.res.Resources;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.obdevo.tv.R;
import com.obdevo.tv.business.setting.SettingManager;
import com.obdevo.tv.view.helper.SettingFocusHelper;

/**
 * 设置界面接口
 */
public class SettingActivity extends BaseActivity implements
        View.OnFocusChangeListener {

    /**
     * 自动删除apk
     */
    private View itemAutoRemove;

    TextView toggleAutoRemove;

    /**
     * 不显示小图片
     */
    private View itemSmallImage;

    TextView toggleSmallImage;

    /**
     * 插入U盘时是否弹出提示框
     */
    private View itemUsbDialog;

    TextView toggleUsbDialog;

    /**
     * 显示隐藏文件
     */
    private View itemHiddenFile;

    TextView toggleHiddenFile;
    
    /**
     * Receives only the row that gains focus.
     */
    private SettingFocusHelper focusHelper = new SettingFocusHelper(this);

    @Override
    protected int getLayoutId() {
        return R.layout.xbfile_activity_setting;
    }

    @Override
    protected void setupViews() {
        setHeaderTitle(R.string.xbfile_setting_category);

        bindViews();

        // The first row takes initial focus once all four rows are bound.
        itemAutoRemove.requestFocus();
    }

    /**
     * Bind views
     */
    private void bindViews() {
        itemAutoRemove = findViewById(R.id.item_auto_remove_apk);
        itemAutoRemove.setOnClickListener(new AutoRemoveClickListener(this));
        itemAutoRemove.setOnFocusChangeListener(this);
        toggleAutoRemove = (TextView) findViewById(R.id.toggle_text_auto_remove_apk);
        // Initial text and colour come from SettingManager's stored value for each row.
        setToggleState(toggleAutoRemove, SettingManager.isAutoRemoveApk());

        itemSmallImage = findViewById(R.id.item_dont_show_small_image);
        itemSmallImage.setOnClickListener(new SmallImageClickListener(this));
        itemSmallImage.setOnFocusChangeListener(this);
        toggleSmallImage = (TextView) findViewById(R.id.toggle_text_dont_show_small_image);
        setToggleState(toggleSmallImage, SettingManager.isDontShowSmallImage());

        itemUsbDialog = findViewById(R.id.setting_show_usb_dialog);
        itemUsbDialog.setOnClickListener(new UsbDialogClickListener(this));
        itemUsbDialog.setOnFocusChangeListener(this);
        toggleUsbDialog = (TextView) findViewById(R.id.toggle_text_show_usb_dialog);
        setToggleState(toggleUsbDialog, SettingManager.isShowUsbDialog());

        itemHiddenFile = findViewById(R.id.setting_show_hidden_file);
        itemHiddenFile.setOnClickListener(new HiddenFileClickListener(this));
        itemHiddenFile.setOnFocusChangeListener(this);
        toggleHiddenFile = (TextView) findViewById(R.id.toggle_text_show_hidden_file);
        setToggleState(toggleHiddenFile, SettingManager.isShowHiddenFile());
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            focusHelper.onViewFocused(view);
        }
    }

    /**
     * 判断开关是否开启
     * 
     * @param toggleOn On按钮上的文字内容
     * @return
     */
    private boolean isToggleOn(String toggleOn) {
        // Compares against the localized On string, so a label showing anything else, including
        // Off or empty text, counts as off.
        return getBaseContext().getResources()
                .getString(R.string.xbfile_toggle_button_on).equals(toggleOn);
    }

    /**
     * 设置开关状态
     * 
     * @param view 开关View
     * @param isOn 是否开启
     */
    private void setToggleState(TextView view, boolean isOn) {
        Resources res = getBaseContext().getResources();
        // On uses the On string and the xbfile_toggle_button_on colour; off uses the Off string
        // and plain white.
        view.setText((isOn ? res
                .getString(R.string.xbfile_toggle_button_on) : res
                .getString(R.string.xbfile_toggle_button_off)));
        
        view.setTextColor((isOn ? 
                res.getColor(R.color.xbfile_toggle_button_on) : 
                Color.WHITE));
    }

    /**
     * 改变开关状态
     * 
     * @param view 需要改变的View
     * @return true 开启 false 关闭
     */
    boolean toggleSetting(TextView view) {
        boolean isOn = false;
        String toggleOn = view.getText().toString();
        // Flip by text: a label reading On becomes Off and returns false, and any other text
        // becomes On and returns true.
        if (!isToggleOn(toggleOn)) {
            isOn = true;
        }
        setToggleState(view, isOn);
        return isOn;
    }
}
