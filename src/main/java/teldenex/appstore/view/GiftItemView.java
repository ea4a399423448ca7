package teldenex.appstore.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvania.store.R;

/**
 * A gift card of the user centre (layout item_gift_detail): picture, name, price in coins and an exchange button
 * whose text turns white while the card is the selected one.
 */
public class GiftItemView extends RelativeLayout {
	private ImageView imageView;
	private TextView titleView;
	private TextView priceView;
	private TextView button;
	private String buttonText;

	public GiftItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		imageView = (ImageView) findViewById(R.id.gift_item_image);
		titleView = (TextView) findViewById(R.id.gift_item_title);
		priceView = (TextView) findViewById(R.id.gift_item_price);
		button = (TextView) findViewById(R.id.gift_item_button);
	}

	public ImageView getImageView() {
		return imageView;
	}

	public void setTitle(String title) {
		titleView.setText(title);
	}

	public void setTitleColor(int color) {
		titleView.setTextColor(color);
	}

	public void setPrice(String price) {
		priceView.setText(price);
	}

	public void setPriceColor(int color) {
		priceView.setTextColor(color);
	}

	public void setButtonText(String text) {
		buttonText = text;
	}

	/** Shows the text last given to setButtonText. */
	public void updateButton() {
		button.setText(buttonText);
	}

	public void setButtonVisibility(int visibility) {
		button.setVisibility(visibility);
	}

	public void setSelectedState(boolean selected) {
		button.setTextColor(selected ? Color.WHITE : Color.GRAY);
	}

	public void resetState() {
		setSelectedState(false);
	}
}
