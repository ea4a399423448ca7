/*
 * Builds an update prompt with a title bar, up to three text buttons (yes, cancel, no-prompt) and
 * one hover image that slides under the focused button. Labels and click listeners are stored by
 * the constructor and setters and attached only in onCreate, so they must be set before the first
 * show. Each button's tag holds the hover's x translation for that button; UpdateFocusListener
 * reads the tag on focus, animates hoverImage from focusX to it, and saves it in focusX. dismiss
 * resets focusX and returns focus to cancel.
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

public final class UpdateDialog extends Dialog {
    private Context context;
    /**
     * Picks the layout branch in onCreate; the public constructor sets it to true.
     */
    private boolean wideLayout = true;
    private String title;

    private LinearLayout titleBar;

    private LinearLayout buttonBar;

    private ImageView titleImage;
    /**
     * Package-visible so UpdateFocusListener can animate it.
     */
    ImageView hoverImage;

    private TextView yesButton;

    private TextView cancelButton;

    private TextView noPromptButton;

    private TextView titleText;

    private View.OnClickListener yesClickListener;

    private View.OnClickListener cancelClickListener;

    private View.OnClickListener noPromptClickListener;

    private UpdateDialog(Context context) {
        super(context, R.style.dialog);
        this.context = context;
    }

    /**
     * Like the other two setters, this only stores the listener; onCreate attaches it, once per
     * dialog instance.
     */
    public final void setYesClickListener(
            View.OnClickListener yesClickListener) {
        this.yesClickListener = yesClickListener;
    }

    public final void setCancelClickListener(
            View.OnClickListener cancelClickListener) {
        this.cancelClickListener = cancelClickListener;
    }

    public final void setNoPromptClickListener(
            View.OnClickListener noPromptClickListener) {
        this.noPromptClickListener = noPromptClickListener;
    }

    private String cancelLabel;

    public UpdateDialog(Context context, String title, String cancelLabel) {
        this(context);
        wideLayout = true;
        this.title = title;
        this.cancelLabel = cancelLabel;
    }


    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.dialog_genery);

        RelativeLayout rootLayout = (RelativeLayout) this
                .findViewById(R.id.dialog_update_bg);

        Drawable d;

        d = new BitmapDrawable(getContext().getResources(),
                CommonUtils.decodeRawBitmap(context, R.drawable.update_dialog_bg));

        rootLayout.setBackgroundDrawable(d);

        titleBar = (LinearLayout) this
                .findViewById(R.id.dialog_update_titlebar_linear);

        buttonBar = (LinearLayout) this
                .findViewById(R.id.dialog_update_button_linear);

        titleImage = (ImageView) this
                .findViewById(R.id.dialog_update_titlebar_image);

        yesButton = (TextView) this.findViewById(R.id.dialog_update_text_yes);

        cancelButton = (TextView) this
                .findViewById(R.id.dialog_update_text_cancel);

        noPromptButton = (TextView) this
                .findViewById(R.id.dialog_update_text_noprompt);

        hoverImage = (ImageView) this
                .findViewById(R.id.dialog_update_button_hover);

        titleText = (TextView) this
                .findViewById(R.id.dialog_update_titlebar_text);

        // Text sizes use fixed dip values, unlike the scaled layout sizes.
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);

        // 标题栏
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.titleBar
                .getLayoutParams();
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

        this.yesButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 23);
        this.cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 23);
        this.noPromptButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 23);

        this.titleText.setText(this.title);

        this.cancelButton.setText(this.cancelLabel);

        // Three slots of 236 make up the 708-wide button bar; the hover is the size of one slot.
        if (this.wideLayout) {

            // 按钮栏
            layoutParams = (RelativeLayout.LayoutParams) this.buttonBar
                    .getLayoutParams();

            layoutParams.width = (int) DisplayUtil.scaleWidth(708);
            layoutParams.height = (int) DisplayUtil.scaleHeight(125);
            layoutParams.leftMargin = (int) DisplayUtil.scaleWidth(61);
            layoutParams.bottomMargin = (int) DisplayUtil.scaleHeight(50);

            this.buttonBar.setLayoutParams(layoutParams);

            // 浮动条
            layoutParams = (RelativeLayout.LayoutParams) this.hoverImage
                    .getLayoutParams();

            layoutParams.width = (int) DisplayUtil.scaleWidth(236);
            layoutParams.height = (int) DisplayUtil.scaleHeight(125);
            // 297 is the bar's left margin 61 plus one slot of 236, so the hover starts at the
            // second slot, where cancel sits.
            layoutParams.leftMargin = (int) DisplayUtil.scaleWidth(297);
            layoutParams.bottomMargin = (int) DisplayUtil.scaleHeight(50);

            this.hoverImage.setLayoutParams(layoutParams);

            // Tags 0, 236 and 472 are the hover translations for yes, cancel and no-prompt, one
            // slot apart in that order.
            this.yesButton.setTag(0);
            this.cancelButton
                    .setTag((Integer) ((int) DisplayUtil.scaleWidth(236)));
            this.noPromptButton
                    .setTag((Integer) ((int) DisplayUtil.scaleWidth(472)));

            // INVISIBLE keeps the two side slots' space, so cancel stays in the middle slot and is
            // the only button shown.
            this.yesButton.setVisibility(View.INVISIBLE);
            this.noPromptButton.setVisibility(View.INVISIBLE);

        } else {

            // 按钮栏
            layoutParams = (RelativeLayout.LayoutParams) this.buttonBar
                    .getLayoutParams();

            // Two-button variant: yes and cancel are 279 wide, with a gap of 100 after yes.
            layoutParams.width = (int) DisplayUtil.scaleWidth(658);
            layoutParams.height = (int) DisplayUtil.scaleHeight(125);
            layoutParams.leftMargin = (int) DisplayUtil.scaleWidth(86);
            layoutParams.bottomMargin = (int) DisplayUtil.scaleHeight(50);

            this.buttonBar.setLayoutParams(layoutParams);

            // 按钮
            linearParams = (LinearLayout.LayoutParams) this.yesButton
                    .getLayoutParams();

            linearParams.width = (int) DisplayUtil.scaleWidth(279);
            linearParams.rightMargin = (int) DisplayUtil.scaleWidth(100);

            this.yesButton.setLayoutParams(linearParams);

            linearParams = (LinearLayout.LayoutParams) this.cancelButton
                    .getLayoutParams();

            linearParams.width = (int) DisplayUtil.scaleWidth(279);

            this.cancelButton.setLayoutParams(linearParams);

            // 浮动条
            layoutParams = (RelativeLayout.LayoutParams) this.hoverImage
                    .getLayoutParams();

            layoutParams.width = (int) DisplayUtil.scaleWidth(279);
            layoutParams.height = (int) DisplayUtil.scaleHeight(125);
            layoutParams.leftMargin = (int) DisplayUtil.scaleWidth(379);
            layoutParams.bottomMargin = (int) DisplayUtil.scaleHeight(50);

            this.hoverImage.setLayoutParams(layoutParams);

            this.hoverImage
                    .setImageResource(R.drawable.progress_dialog_hover);

            this.yesButton.setTag(0);
            // Cancel's tag 379 is yes's width 279 plus its right margin 100, the distance between
            // the two buttons.
            this.cancelButton
                    .setTag((Integer) ((int) DisplayUtil.scaleWidth(379)));

            // GONE removes no-prompt from the layout entirely rather than holding its space.
            this.noPromptButton.setVisibility(View.GONE);

        }

        // 焦点获取
        this.cancelButton.setFocusable(true);
        this.cancelButton.setFocusableInTouchMode(true);
        this.cancelButton.requestFocus();

        // One listener is shared by all three buttons; it keeps no state itself and reads and
        // writes this dialog's focusX.
        UpdateFocusListener focusListener = new UpdateFocusListener(this);

        this.yesButton.setOnFocusChangeListener(focusListener);

        this.cancelButton.setOnFocusChangeListener(focusListener);

        this.noPromptButton.setOnFocusChangeListener(focusListener);

        // Only non-null listeners are attached, so an unset one leaves that button without a click
        // handler.
        if (this.yesClickListener != null) {
            this.yesButton.setOnClickListener(this.yesClickListener);
        }
        if (this.cancelClickListener != null) {
            this.cancelButton.setOnClickListener(this.cancelClickListener);
        }
        if (this.noPromptClickListener != null) {
            this.noPromptButton.setOnClickListener(this.noPromptClickListener);
        }

    }

    /**
     * The hover's current x translation, used as the start of the next slide; 0 when the dialog is
     * built and after dismiss.
     */
    int focusX;

    /**
     * Resets the hover offset and returns focus to cancel so a later show starts from the same
     * state. Focus is skipped if onCreate has not run, since cancelButton is assigned there.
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
