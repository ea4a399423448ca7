/*
 * Shows an update prompt whose title gets the version appended and whose body lists the update
 * notes as numbered lines, with yes, cancel and an optional third button. The public constructor
 * stores whether the third button shows, the semicolon-separated notes and the version; callers
 * then set click listeners and show the dialog. onCreate inflates the layout, sizes every view
 * through DisplayUtil and rewrites the notes into numbered lines. It then chooses a three- or
 * two-button arrangement with Integer tags on the buttons and attaches whichever listeners were
 * set. dismiss returns focus to yes before closing.
 */
package teldenex.appstore.wedgit;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvania.store.R;

import teldenex.appstore.util.CommonUtils;
import teldenex.appstore.util.DisplayUtil;

/**
 * 更新对话框
 */
public final class UpdateDialog2 extends Dialog {

    private Context context;

    /**
     * Set by the public constructor: true gives the three-button row 708 wide, false hides the
     * third button.
     */
    private boolean showNoPrompt = true; // 默认是完整布局，有稍后按钮

    private LinearLayout titleBar;
    private LinearLayout buttonLayout;
    private ImageView titleBarImage;
    private TextView titleText;
    private TextView yesText;
    private TextView cancelText;
    private TextView noPromptText;

    private View.OnClickListener yesListener;
    private View.OnClickListener cancelListener;
    private View.OnClickListener noPromptListener;

    /**
     * Holds the raw semicolon-separated text until onCreate overwrites it with the formatted,
     * numbered text.
     */
    private String notes;
    private String version;
    private TextView detailsText;

    /**
     * Called only from the public constructor.
     */
    private UpdateDialog2(Context context) {
        super(context, R.style.dialog);
        this.context = context;
    }

    /**
     * Like the other two setters, the listener is attached only in onCreate, so it must be set
     * before the dialog is first created.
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
     * @param showNoPrompt 是否显示稍后按钮
     * @param notes        以分号分隔的更新说明
     * @param version      版本号
     */
    public UpdateDialog2(Context context, boolean showNoPrompt, String notes, String version) {
        this(context);
        this.showNoPrompt = showNoPrompt;
        this.notes = notes;
        this.version = version;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_update);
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
        // styleButton sets height 80 and right margin 30 on each button before the mode-specific
        // widths below are applied.
        styleButton(yesText);
        styleButton(cancelText);
        styleButton(noPromptText);
        {
            titleText = (TextView) findViewById(R.id.dialog_update_titlebar_text);
            DisplayUtil.setScaledTextSize(titleText, 30);
            // Appends to the title already in the layout, so a title Update with version 2.1
            // becomes "Update - 2.1".
            titleText.setText(titleText.getText().toString() + " - " + version);
        }
        {
            detailsText = (TextView) findViewById(R.id.update_details);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) detailsText.getLayoutParams();
            params.topMargin = (int) DisplayUtil.scaleHeight(30);
            params.bottomMargin = (int) DisplayUtil.scaleHeight(30);
            params.leftMargin = (int) DisplayUtil.scaleWidth(84);
            detailsText.setLayoutParams(params);
            DisplayUtil.setScaledTextSize(detailsText, 23);

            // Worked example: "a;b" becomes "更新说明：\n1.a;\n2.b". split drops trailing empty
            // strings, so "a;b;" yields the same two items, while an empty notes string still
            // yields one empty item shown as "1.". Semicolons are put back only between items.
            String[] s = notes.split(";");
            notes = "更新说明：\n";
            for (int i = 0; i < s.length; i++) {
                notes += (String.valueOf(i + 1) + ".");
                notes += s[i];
                if (i != s.length - 1) {
                    notes += ";\n";
                }
            }

            detailsText.setText(notes);
        }
        {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleBar.getLayoutParams();
            params.height = (int) DisplayUtil.scaleHeight(109);
            params.topMargin = (int) DisplayUtil.scaleHeight(28);
            params.rightMargin = (int) DisplayUtil.scaleWidth(28);
            params.leftMargin = (int) DisplayUtil.scaleWidth(28);
            titleBar.setLayoutParams(params);
            titleBar.setPadding((int) DisplayUtil.scaleWidth(50), (int) DisplayUtil.scaleHeight(20), 0, (int) DisplayUtil.scaleHeight(20));
        }
        {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) titleBarImage.getLayoutParams();
            params.width = (int) DisplayUtil.scaleWidth(69);
            params.height = (int) DisplayUtil.scaleHeight(69);
            params.rightMargin = (int) DisplayUtil.scaleWidth(20);
            titleBarImage.setLayoutParams(params);
        }
        {
            // Button text is sized 25 and the title 30 through DisplayUtil here, whereas
            // PushUrlDialog sets fixed dip sizes.
            DisplayUtil.setScaledTextSize(yesText, 25);
            DisplayUtil.setScaledTextSize(cancelText, 25);
            DisplayUtil.setScaledTextSize(noPromptText, 25);
        }
        // The three-button row is 708 wide at left 61; the tags are 0 for yes, 63+116+57 = 236 for
        // cancel and 236+116+57 = 409 for the third button, each scaled by DisplayUtil and
        // truncated.
        if (showNoPrompt) {
            {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) buttonLayout.getLayoutParams();
                params.width = (int) DisplayUtil.scaleWidth(708);
                params.height = (int) DisplayUtil.scaleHeight(125);
                params.leftMargin = (int) DisplayUtil.scaleWidth(61);
                params.bottomMargin = (int) DisplayUtil.scaleHeight(50);
                buttonLayout.setLayoutParams(params);
            }
            int yesButtonLeft = 0;
            int cancleButtonLeft = (int) DisplayUtil.scaleWidth(63 + 116 + 57);
            int noPromptButtonLeft = (int) DisplayUtil.scaleWidth(63 + 116 + 57 + 116 + 57);
            yesText.setTag(yesButtonLeft);
            cancelText.setTag(cancleButtonLeft);
            noPromptText.setTag(noPromptButtonLeft);
        } else {
            {
                // The two-button row is 658 wide at left 86, each button 279 wide with 100 between
                // yes and cancel; cancel's tag is 86+279+14 = 379 scaled, and the third button is
                // removed with GONE.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) buttonLayout.getLayoutParams();
                params.width = (int) DisplayUtil.scaleWidth(658);
                params.height = (int) DisplayUtil.scaleHeight(125);
                params.leftMargin = (int) DisplayUtil.scaleWidth(86);
                params.bottomMargin = (int) DisplayUtil.scaleHeight(50);
                buttonLayout.setLayoutParams(params);
            }
            {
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
            yesText.setTag(0);
            cancelText.setTag((int) DisplayUtil.scaleWidth(86 + 279 + 14));
            noPromptText.setVisibility(View.GONE);
        }
        // A listener set after onCreate is never attached, since this is the only place these
        // fields are read.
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

    /**
     * Requires the button's parent to be a LinearLayout, or the cast throws ClassCastException.
     */
    private static void styleButton(TextView button) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) button.getLayoutParams();
        params.height = (int) DisplayUtil.scaleHeight(80);
        params.rightMargin = (int) DisplayUtil.scaleWidth(30);
        button.setLayoutParams(params);
    }

    @Override
    public final void dismiss() {
        // Moves focus back to yes before closing, so a reshown dialog starts there. Skipped if
        // onCreate has not run yet, because yesText is assigned there.
        if (yesText != null) {
            yesText.requestFocus();
        }
        super.dismiss();
    }
}
