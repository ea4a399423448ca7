/*
 * Builds a small update notice with a title bar and one cancel button. onCreate decodes the
 * background, sizes the title bar, title image, button and hover from scaled design values, fills
 * in title and cancelLabel, focuses cancel and attaches the click listener if one was set. The
 * title, label and listener are stored first and applied only in onCreate, which Dialog runs once
 * per instance. dismiss puts focus back on cancel before closing.
 */
package teldenex.appstore.wedgit;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvania.store.R;

import teldenex.appstore.util.CommonUtils;
import teldenex.appstore.util.DisplayUtil;

public final class SmallUpdateDialog extends Dialog {
    private Context context;
    private boolean wideLayout = true;

    private String title;

    private LinearLayout titleBar;

    private ImageView titleImage;
    private ImageView hoverImage;

    private TextView cancelButton;

    private TextView titleText;

    private int focusX;

    private View.OnClickListener clickListener;

    private SmallUpdateDialog(Context context) {
        super(context, R.style.dialog);
        this.context = context;
    }

    /**
     * Read only in onCreate, so it must be set before the first show; a later call does not reach
     * the button.
     */
    public final void setClickListener(
            View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    private String cancelLabel;

    /**
     * title and cancelLabel are copied into fields here and shown only when onCreate runs.
     */
    public SmallUpdateDialog(Context context, String title, String cancelLabel) {
        this(context);
        wideLayout = true;
        this.title = title;
        this.cancelLabel = cancelLabel;
    }


    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.dialog_genery_small);

        RelativeLayout rootLayout = (RelativeLayout) this
                .findViewById(R.id.dialog_update_bg);

        Drawable d;

        d = new BitmapDrawable(getContext().getResources(),
                CommonUtils.decodeRawBitmap(context, R.drawable.update_dialog_bg));

        rootLayout.setBackgroundDrawable(d);

        titleBar = (LinearLayout) this
                .findViewById(R.id.dialog_update_titlebar_linear);

        titleImage = (ImageView) this
                .findViewById(R.id.dialog_update_titlebar_image);

        cancelButton = (TextView) this
                .findViewById(R.id.dialog_update_text_cancel);

        hoverImage = (ImageView) this
                .findViewById(R.id.dialog_update_button_hover);

        titleText = (TextView) this
                .findViewById(R.id.dialog_update_titlebar_text);

        // Text sizes use fixed dip values, while layout sizes go through DisplayUtil scaling.
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);

        // 标题栏
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.titleBar
                .getLayoutParams();
        // The bar's height of 69 matches the 69 by 69 title image inside it.
        layoutParams.height = (int) DisplayUtil.scaleHeight(69);
        layoutParams.topMargin = (int) DisplayUtil.scaleHeight(100);
        layoutParams.bottomMargin = (int) DisplayUtil.scaleHeight(20);
        layoutParams.leftMargin = (int) DisplayUtil.scaleWidth(50);
        this.titleBar.setLayoutParams(layoutParams);

        // 标题栏中的图片
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) this.titleImage
                .getLayoutParams();
        linearParams.width = (int) DisplayUtil.scaleWidth(69);
        linearParams.height = (int) DisplayUtil.scaleHeight(69);
        linearParams.rightMargin = (int) DisplayUtil.scaleWidth(20);
        this.titleImage.setLayoutParams(linearParams);

        this.cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 23);

        this.titleText.setText(this.title);

        this.cancelButton.setText(this.cancelLabel);

        // 按钮
        layoutParams = (RelativeLayout.LayoutParams) hoverImage
                .getLayoutParams();

        // Hover and cancel button get the same 236 by 125 size and bottom margin, so the hover
        // covers the button.
        layoutParams.width = (int) DisplayUtil.scaleWidth(236);
        layoutParams.height = (int) DisplayUtil.scaleHeight(125);
        layoutParams.bottomMargin = (int) DisplayUtil.scaleHeight(20);

        this.hoverImage.setLayoutParams(layoutParams);

        layoutParams = (RelativeLayout.LayoutParams) cancelButton
                .getLayoutParams();

        layoutParams.width = (int) DisplayUtil.scaleWidth(236);
        layoutParams.height = (int) DisplayUtil.scaleHeight(125);
        layoutParams.bottomMargin = (int) DisplayUtil.scaleHeight(20);

        this.cancelButton.setLayoutParams(layoutParams);

        // 焦点获取
        cancelButton.setFocusable(true);
        // Focusable in touch mode as well, so requestFocus still takes effect when the device is
        // in touch mode.
        cancelButton.setFocusableInTouchMode(true);
        cancelButton.requestFocus();

        // A null listener leaves the button with no click handler.
        if (clickListener != null) {
            cancelButton.setOnClickListener(clickListener);
        }

    }

    /**
     * Restores focus to cancel before closing. Skipped if onCreate has not run, since
     * cancelButton is null until then.
     */
    @Override
    public final void dismiss() {
        this.focusX = 0;
        if (this.cancelButton != null) {
            this.cancelButton.setFocusable(true);
            this.cancelButton.setFocusableInTouchMode(true);
            this.cancelButton.requestFocus();
        }
        super.dismiss();
    }
}
