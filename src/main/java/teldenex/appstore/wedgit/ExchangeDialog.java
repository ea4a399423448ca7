/*
 * Shows the result of an exchange as a dialog over a decoded background, sizing each text and
 * block through DisplayUtil from fixed design numbers. The constructor only stores the QR link and
 * card code. onCreate inflates the layout, applies the sizes and writes the card code. It then
 * chooses one of two modes by whether the QR link is empty: the QR image with its hint and card
 * code, or the detail text alone.
 */
package teldenex.appstore.wedgit;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pelvania.store.R;

import teldenex.appstore.util.CommonUtils;
import teldenex.appstore.util.DisplayUtil;
import teldenex.appstore.view.LoadTextView;

/**
 * 兑换结果对话框
 */
public final class ExchangeDialog extends Dialog {

    private Context context;
    private RelativeLayout successLayout;
    private LoadTextView successText;

    private LoadTextView detailText;
    private ImageView qrCode;
    private LoadTextView qrHint;
    private String qrUrl;
    private LoadTextView cardText;
    private String cardCode;

    /**
     * qrUrl must not be null, since onCreate calls equals on it; cardCode is concatenated, so a
     * null code shows as the text null.
     */
    public ExchangeDialog(Context context, String qrUrl, String cardCode) {
        super(context, R.style.dialog);
        this.context = context;
        this.qrUrl = qrUrl;
        this.cardCode = cardCode;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.duihuan_dialog);
        RelativeLayout mainLayout = (RelativeLayout) findViewById(R.id.duihuan_bg);
        // The background is decoded from a drawable resource through CommonUtils and wrapped in a
        // BitmapDrawable with the dialog's resources before it is set on the root layout.
        mainLayout.setBackgroundDrawable(new BitmapDrawable(getContext().getResources(), CommonUtils.decodeRawBitmap(context, R.drawable.duihuan_bg)));

        successLayout = (RelativeLayout) findViewById(R.id.succes_re);
        {
            // The cast requires the view's parent in duihuan_dialog to be a RelativeLayout, and
            // the same holds for each params block below. Each design value is passed through
            // DisplayUtil and truncated to int.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) successLayout.getLayoutParams();
            params.topMargin = (int) DisplayUtil.scaleHeight(338);
            successLayout.setLayoutParams(params);
        }
        successText = (LoadTextView) findViewById(R.id.text_succes);
        DisplayUtil.setScaledTextSize(successText, 25);
        detailText = (LoadTextView) findViewById(R.id.text_detail);
        {
            RelativeLayout.LayoutParams pm = (RelativeLayout.LayoutParams) detailText.getLayoutParams();
            pm.width = (int) DisplayUtil.scaleWidth(653);
            pm.height = (int) DisplayUtil.scaleHeight(284);
            pm.topMargin = (int) DisplayUtil.scaleHeight(120);
            detailText.setLayoutParams(pm);
        }
        DisplayUtil.setScaledTextSize(detailText, 18);
        qrCode = (ImageView) findViewById(R.id.erweima);
        qrHint = (LoadTextView) findViewById(R.id.erweima_tishi);
        qrHint.setTextColor(Color.RED);
        {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) qrHint.getLayoutParams();
            params.topMargin = (int) DisplayUtil.scaleHeight(10);
            qrHint.setLayoutParams(params);
        }
        DisplayUtil.setScaledTextSize(qrHint, 22);

        cardText = (LoadTextView) findViewById(R.id.kami_text);
        {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) cardText.getLayoutParams();
            params.topMargin = (int) DisplayUtil.scaleHeight(40);
            cardText.setLayoutParams(params);
        }
        DisplayUtil.setScaledTextSize(cardText, 20);
        // The card code text is set in both modes but stays visible only in the QR mode.
        cardText.setText("卡密:" + cardCode);

        if (!qrUrl.equals("")) {
            qrCode.setVisibility(View.VISIBLE);
            // INVISIBLE hides the detail text but keeps its measured space, unlike the GONE used
            // for the hint and card text in the other branch, which removes them from the layout.
            detailText.setVisibility(View.INVISIBLE);
            qrHint.setVisibility(View.VISIBLE);
            cardText.setVisibility(View.VISIBLE);
            CommonUtils.showQrCode(qrUrl, qrCode);
        } else {
            qrCode.setVisibility(View.INVISIBLE);
            cardText.setVisibility(View.GONE);
            qrHint.setVisibility(View.GONE);
            detailText.setVisibility(View.VISIBLE);
        }
    }

}
