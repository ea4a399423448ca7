/*
 * Shows a fixed explanation dialog whose content comes from the shenming_dialog layout. The
 * constructor only stores the context, and onCreate sets a decoded background and scales the text
 * of four title and detail pairs.
 */
package teldenex.appstore.wedgit;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.pelvania.store.R;

import teldenex.appstore.util.CommonUtils;
import teldenex.appstore.util.DisplayUtil;
import teldenex.appstore.view.LoadTextView;

/**
 * 说明对话框
 */
public final class ExplainDialog extends Dialog {

    /**
     * Kept for decoding the background bitmap in onCreate.
     */
    private Context context;

    /**
     * The eight text views are looked up and sized once in onCreate and are not used elsewhere in
     * this class.
     */
    private LoadTextView titleUsefull;
    private LoadTextView detailUsefull;

    private LoadTextView titleGet;
    private LoadTextView detailGet;

    private LoadTextView titleUse;
    private LoadTextView detailUse;

    private LoadTextView titleItem;
    private LoadTextView detailItem;

    public ExplainDialog(Context context) {
        super(context, R.style.dialog);
        this.context = context;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shenming_dialog);
        RelativeLayout mainLayout = (RelativeLayout) findViewById(R.id.shenming_bg);
        mainLayout.setBackgroundDrawable(new BitmapDrawable(getContext().getResources(), CommonUtils.decodeRawBitmap(context, R.drawable.shenming_bag)));

        // Each cast assumes the layout declares these ids as LoadTextView; any other view type
        // would throw ClassCastException here.
        titleUsefull = (LoadTextView) findViewById(R.id.text_title_usefull);
        detailUsefull = (LoadTextView) findViewById(R.id.text_detail_usefull);
        titleGet = (LoadTextView) findViewById(R.id.text_title_get);
        detailGet = (LoadTextView) findViewById(R.id.text_detail_get);
        titleUse = (LoadTextView) findViewById(R.id.text_title_use);
        detailUse = (LoadTextView) findViewById(R.id.text_detail_use);
        titleItem = (LoadTextView) findViewById(R.id.text_title_item);
        detailItem = (LoadTextView) findViewById(R.id.text_detail_item);

        // Titles use size 25 and detail paragraphs use 20, both passed to DisplayUtil for scaling
        // rather than set directly.
        DisplayUtil.setScaledTextSize(titleUsefull, 25);
        DisplayUtil.setScaledTextSize(detailUsefull, 20);
        DisplayUtil.setScaledTextSize(titleGet, 25);
        DisplayUtil.setScaledTextSize(detailGet, 20);
        DisplayUtil.setScaledTextSize(titleUse, 25);
        DisplayUtil.setScaledTextSize(detailUse, 20);
        DisplayUtil.setScaledTextSize(titleItem, 25);
        DisplayUtil.setScaledTextSize(detailItem, 20);

    }
}
