/*
 * Shows a pushed message as the title of a dialog with yes, cancel and a third button, and
 * restyles yes and cancel on focus through ButtonFocusListener. Callers create it with the
 * message, register click listeners through the setters and then show it. onCreate inflates the
 * layout and sizes the views, then picks a button arrangement from fullLayout. It stores an
 * Integer tag on each button for the focus listener and attaches the listeners. dismiss moves
 * focus back to yes before closing.
 */
package teldenex.appstore.wedgit;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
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

/**
 * 推送消息对话框
 */
public final class PushUrlDialog extends Dialog {

    private Context context;

    /**
     * The public constructor sets this to false, which hides the third button and applies the
     * two-button sizes.
     */
    private boolean fullLayout = true; // 默认是完整布局，有稍后按钮

    private LinearLayout titleBar;
    private LinearLayout buttonLayout;
    private ImageView titleBarImage;
    private TextView titleText;
    /**
     * Left package-private so ButtonFocusListener can change their background and text color
     * directly.
     */
    TextView yesText;
    TextView cancelText;
    private TextView noPromptText;

    private View.OnClickListener yesListener;
    private View.OnClickListener cancelListener;
    private View.OnClickListener noPromptListener;

    private ImageView hoverImage;

    private String message;

    private int focusIndex;

    /**
     * Reached only through the public constructor, which then fills in the mode and the message.
     */
    private PushUrlDialog(Context context) {
        super(context, R.style.dialog);
        this.context = context;
    }

    /**
     * Listeners are attached only in onCreate, so this setter and the other two take effect only
     * if called before the dialog is first created; a later call just replaces the stored field.
     */
    public final void setYesListener(View.OnClickListener listener) {
        this.yesListener = listener;
    }

    public final void setCancelListener(View.OnClickListener listener) {
        this.cancelListener = listener;
    }

    public final void setNoPromptListener(View.OnClickListener listener) {
        this.noPromptListener = listener;
    }


    /**
     * 无稍后按钮的构造方法
     */
    public PushUrlDialog(Context context, String message) {
        this(context);
        this.fullLayout = false;
        this.message = message;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_tuisong_url);
        {
            RelativeLayout mainLayout = (RelativeLayout) findViewById(R.id.dialog_update_bg);
            mainLayout.setBackgroundDrawable(new BitmapDrawable(getContext().getResources(), CommonUtils.decodeRawBitmap(context, R.drawable.update_dialog_bg)));
        }
        titleBar = (LinearLayout) findViewById(R.id.dialog_update_titlebar_linear);
        buttonLayout = (LinearLayout) findViewById(R.id.dialog_update_button_linear);
        titleBarImage = (ImageView) findViewById(R.id.dialog_update_titlebar_image);
        yesText = (TextView) findViewById(R.id.dialog_update_text_yes);
        cancelText = (TextView) findViewById(R.id.dialog_update_text_cancel);
        noPromptText = (TextView) findViewById(R.id.dialog_update_text_noprompt);
        hoverImage = (ImageView) findViewById(R.id.dialog_update_button_hover);
        {
            titleText = (TextView) findViewById(R.id.dialog_update_titlebar_text);
            // Title and button text sizes here are fixed dip values, not passed through
            // DisplayUtil as in the other dialogs.
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
            titleText.setText(message);
        }
        {
            // The cast requires the title bar's parent to be a RelativeLayout; the height of 69
            // matches the 69 by 69 icon sized below.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleBar.getLayoutParams();
            params.height = (int) DisplayUtil.scaleHeight(69);
            params.topMargin = (int) DisplayUtil.scaleHeight(100);
            params.bottomMargin = (int) DisplayUtil.scaleHeight(20);
            params.leftMargin = (int) DisplayUtil.scaleWidth(50);
            titleBar.setLayoutParams(params);
        }
        {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) titleBarImage.getLayoutParams();
            params.width = (int) DisplayUtil.scaleWidth(69);
            params.height = (int) DisplayUtil.scaleHeight(69);
            params.rightMargin = (int) DisplayUtil.scaleWidth(20);
            titleBarImage.setLayoutParams(params);
        }
        {
            yesText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 23);
            cancelText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 23);
            noPromptText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 23);
        }
        if (fullLayout) {
            {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) buttonLayout.getLayoutParams();
                params.width = (int) DisplayUtil.scaleWidth(708);
                params.height = (int) DisplayUtil.scaleHeight(125);
                params.leftMargin = (int) DisplayUtil.scaleWidth(61);
                params.bottomMargin = (int) DisplayUtil.scaleHeight(50);
                buttonLayout.setLayoutParams(params);
            }
            {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) hoverImage.getLayoutParams();
                params.width = yesText.getWidth();
                params.height = (int) DisplayUtil.scaleHeight(125);
                params.leftMargin = (int) DisplayUtil.scaleWidth(61);
                params.bottomMargin = (int) DisplayUtil.scaleHeight(50);
                hoverImage.setLayoutParams(params);
            }
            // The tags serve both as horizontal offsets and as the marker ButtonFocusListener
            // reads: yes gets 0, cancel gets 63+116+57 = 236 design units scaled by DisplayUtil,
            // and the third button gets its current left position.
            int yesButtonLeft = 0;
            int cancleButtonLeft = (int) DisplayUtil.scaleWidth(63 + 116 + 57);
            int noPromptButtonLeft = noPromptText.getLeft();
            yesText.setTag(yesButtonLeft);
            cancelText.setTag(cancleButtonLeft);
            noPromptText.setTag(noPromptButtonLeft);
        } else {
            {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) buttonLayout.getLayoutParams();
                params.width = (int) DisplayUtil.scaleWidth(658);
                params.height = (int) DisplayUtil.scaleHeight(125);
                params.leftMargin = (int) DisplayUtil.scaleWidth(86);
                params.bottomMargin = (int) DisplayUtil.scaleHeight(50);
                buttonLayout.setLayoutParams(params);
            }
            {
                // In the two-button layout each button is 279 wide and yes has a right margin of
                // 100, inside a row 658 wide that starts at left margin 86.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) yesText.getLayoutParams();
                params.width = (int) DisplayUtil.scaleWidth(279);
                params.rightMargin = (int) DisplayUtil.scaleWidth(100);
                yesText.setLayoutParams(params);
            }
            {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) cancelText.getLayoutParams();
                params.width = (int) DisplayUtil.scaleWidth(279);
                cancelText.setLayoutParams(params);
            }
            {
                // The hover image is one button wide and starts at the same left margin of 86 as
                // the button row. Cancel's tag is 86+279+14 = 379 scaled, which
                // ButtonFocusListener reads as non-zero and therefore as cancel.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) hoverImage.getLayoutParams();
                params.width = (int) DisplayUtil.scaleWidth(279);
                params.height = (int) DisplayUtil.scaleHeight(125);
                params.leftMargin = (int) DisplayUtil.scaleWidth(86);
                params.bottomMargin = (int) DisplayUtil.scaleHeight(50);
                hoverImage.setLayoutParams(params);
                hoverImage.setImageResource(R.drawable.progress_dialog_hover);
                yesText.setTag(0);
                cancelText.setTag((int) DisplayUtil.scaleWidth(86 + 279 + 14));
            }
            // GONE removes the third button from the row's layout, so only yes and cancel share
            // the row.
            noPromptText.setVisibility(View.GONE);
        }
        // One listener instance serves all three buttons and reads each view's tag, so every
        // focusable button given this listener needs an Integer tag set above.
        ButtonFocusListener focusListener = new ButtonFocusListener(this);
        yesText.setOnFocusChangeListener(focusListener);
        cancelText.setOnFocusChangeListener(focusListener);
        noPromptText.setOnFocusChangeListener(focusListener);
        // Each click listener is attached only when one was set; otherwise the button keeps
        // whatever behavior the layout gives it.
        if (yesListener != null) {
            yesText.setOnClickListener(yesListener);
        }
        if (cancelListener != null) {
            cancelText.setOnClickListener(cancelListener);
        }
        if (noPromptListener != null) {
            noPromptText.setOnClickListener(noPromptListener);
        }
    }

    @Override
    public final void dismiss() {
        // Resets the focus state so a reshown dialog starts on yes. yesText is assigned in
        // onCreate, so the focus move is skipped if the dialog has not been created.
        focusIndex = 0;
        if (yesText != null) {
            yesText.requestFocus();
        }
        super.dismiss();
    }
}
