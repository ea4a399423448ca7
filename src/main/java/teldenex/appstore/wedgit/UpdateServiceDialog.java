/*
 * Shows how many apps have updates as a dialog with an icon, a count line and one button. The
 * constructor stores the count and setClickListener stores the button's listener. onCreate
 * inflates the layout, sizes the views through DisplayUtil, writes the count with its digits
 * colored green and attaches the listener if one was set.
 */
package teldenex.appstore.wedgit;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvania.store.R;

import teldenex.appstore.util.CommonUtils;
import teldenex.appstore.util.DisplayUtil;

/**
 * 应用更新数量对话框
 */
public final class UpdateServiceDialog extends Dialog {

    private Context context;

    private ImageView icon;
    private TextView button;
    private TextView number;

    private int appCount;

    private View.OnClickListener clickListener;

    /**
     * appCount is read only in onCreate, to build the count text.
     */
    public UpdateServiceDialog(Context context, int appCount) {
        super(context, R.style.dialog);
        this.context = context;
        this.appCount = appCount;
    }

    /**
     * Takes effect only when called before the dialog is first created, because onCreate is the
     * only place the listener is attached.
     */
    public final void setClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_update_service);
        {
            RelativeLayout mainLayout = (RelativeLayout) findViewById(R.id.dialog_update_service_bg);
            mainLayout.setBackgroundDrawable(new BitmapDrawable(getContext().getResources(), CommonUtils.decodeRawBitmap(context, R.drawable.dialog_update_service_bg)));
        }
        icon = (ImageView) findViewById(R.id.dialog_update_service_icon);
        button = (TextView) findViewById(R.id.dialog_update_service_button);
        number = (TextView) findViewById(R.id.dialog_update_service_number);

        DisplayUtil.setScaledTextSize(button, 25);
        DisplayUtil.setScaledTextSize(number, 30);

        {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) icon.getLayoutParams();
            params.height = (int) DisplayUtil.scaleHeight(120);
            params.width = (int) DisplayUtil.scaleWidth(120);
            params.leftMargin = (int) DisplayUtil.scaleWidth(42);
            icon.setLayoutParams(params);
        }
        {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) button.getLayoutParams();
            params.width = (int) DisplayUtil.scaleWidth(216);
            params.height = (int) DisplayUtil.scaleHeight(130);
            params.rightMargin = (int) DisplayUtil.scaleWidth(33);
            button.setLayoutParams(params);
        }
        {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) number.getLayoutParams();
            params.leftMargin = (int) DisplayUtil.scaleWidth(50);
            number.setLayoutParams(params);
        }

        // 数字部分显示为绿色
        SpannableString ss = new SpannableString(appCount + "款应用更新");
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.GREEN);
        // The span runs from 0 to the length minus 5, the length of the fixed suffix, so it covers
        // just the number. For appCount 12 the string has 7 characters and characters 0 to 2,
        // "12", are colored; a negative count such as -3 colors "-3".
        ss.setSpan(colorSpan, 0, ss.length() - 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        number.setText(ss);

        if (clickListener != null) {
            button.setOnClickListener(clickListener);
        }

    }

    /**
     * Only calls the Dialog implementation; unlike the two update dialogs, it moves no focus
     * before closing.
     */
    @Override
    public final void dismiss() {
        super.dismiss();
    }
}
