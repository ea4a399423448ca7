package teldenex.appstore.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvania.store.R;
import com.pelvania.store.StyleableAttrs;

import teldenex.appstore.util.DisplayUtil;

public class DetailAboutItem extends RelativeLayout {

	private ImageView iconView;
	private MarqueeTextView titleView;
	private LoadTextView infoView;
	private LoadTextView sizeView;
	private StarLinearLayout starLayout;
	private int fixedWidth = 0;
	private int fixedHeight = 0;
	private boolean styleApplied = false;
	private boolean measured = false;

	public DetailAboutItem(final Context context) {
		super(context);
	}

	public DetailAboutItem(final Context context, final AttributeSet set) {
		super(context, set);
		this.initAttributes(context, set);
	}

	public DetailAboutItem(final Context context, final AttributeSet set,
			final int defStyle) {
		super(context, set, defStyle);
		this.initAttributes(context, set);
	}

	private void initAttributes(final Context context, final AttributeSet set) {
		if (!this.styleApplied) {
			this.styleApplied = true;
			final TypedArray sizeAttributes = context
					.obtainStyledAttributes(set, StyleableAttrs.attrsSet4);
			this.fixedWidth = sizeAttributes
					.getDimensionPixelSize(1, 0);
			this.fixedHeight = sizeAttributes
					.getDimensionPixelSize(2, 0);
			sizeAttributes.getResourceId(0, 0);
			sizeAttributes.recycle();
			final TypedArray imageAttributes = context
					.obtainStyledAttributes(set, StyleableAttrs.attrsSet1);
			imageAttributes.getResourceId(0, 0);
			imageAttributes.recycle();
			final TypedArray layoutAttributes = context
					.obtainStyledAttributes(set, StyleableAttrs.attrsSet0);
			final int iconWidth = layoutAttributes
					.getDimensionPixelSize(0, 0);
			final int iconHeight = layoutAttributes
					.getDimensionPixelSize(1, 0);
			layoutAttributes.getDimensionPixelSize(4, 0);
			final ImageView imageView = new ImageView(context);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			final int scaledWidth = (int) DisplayUtil.scaleWidth(iconWidth);
			final int scaledHeight = (int) DisplayUtil.scaleHeight(iconHeight);
			layoutAttributes.recycle();
			this.fixedWidth = (int) DisplayUtil.scaleWidth(this.fixedWidth);
			this.fixedHeight = (int) DisplayUtil.scaleHeight(this.fixedHeight);
			this.iconView = new ImageView(context);
			this.iconView.setId(17);
			this.iconView.setScaleType(ImageView.ScaleType.FIT_XY);
			(this.titleView = new MarqueeTextView(context))
					.setTextColor(this.getResources().getColor(
							R.color.white));
			this.titleView.setId(18);
			applyTextSize(25.0f, this.titleView);
			(this.infoView = new LoadTextView(context)).setTextColor(this
					.getResources().getColor(R.color.white));
			this.infoView.setId(19);
			applyTextSize(15.0f, this.infoView);
			(this.sizeView = new LoadTextView(context)).setTextColor(this
					.getResources().getColor(R.color.white));
			this.sizeView.setId(20);
			applyTextSize(15.0f, this.sizeView);
			final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					scaledWidth, scaledHeight);
			layoutParams.addRule(15);
			layoutParams.leftMargin = (int) DisplayUtil.scaleWidth(40.0f);
			this.addView(this.iconView, layoutParams);
			final RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(
					-2, -2);
			layoutParams2.addRule(1, 17);
			layoutParams2.leftMargin = (int) DisplayUtil.scaleWidth(20.0f);
			layoutParams2.topMargin = (int) DisplayUtil.scaleHeight(65.0f);
			layoutParams2.width = (int) DisplayUtil.scaleWidth(200.0f);
			this.addView(this.titleView, layoutParams2);
			final RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(
					-2, -2);
			layoutParams3.addRule(1, 17);
			layoutParams3.addRule(3, 18);
			layoutParams3.leftMargin = (int) DisplayUtil.scaleWidth(20.0f);
			layoutParams3.topMargin = (int) DisplayUtil.scaleHeight(5.0f);
			this.addView(this.infoView, layoutParams3);
			final RelativeLayout.LayoutParams sizeLayoutParams = new RelativeLayout.LayoutParams(
					-2, -2);
			sizeLayoutParams.addRule(1, 19);
			sizeLayoutParams.addRule(3, 18);
			sizeLayoutParams.leftMargin = (int) DisplayUtil.scaleWidth(20.0f);
			sizeLayoutParams.topMargin = (int) DisplayUtil.scaleHeight(5.0f);
			this.addView(this.sizeView, sizeLayoutParams);
			// gap between the five stars
			final float starSpacing = (this.getResources().getDimensionPixelSize(
					R.dimen.star_linear_width) - this.getResources()
					.getDimensionPixelSize(R.dimen.star_width) * 5) / 4.0f;
			this.starLayout = new StarLinearLayout(context,
					(int) DisplayUtil.scaleWidth(starSpacing));
			final RelativeLayout.LayoutParams layoutParams4 = new RelativeLayout.LayoutParams(
					(int) DisplayUtil.scaleWidth(this.getResources()
							.getDimensionPixelSize(R.dimen.star_linear_width)),
					-2);
			layoutParams4.addRule(3, 19);
			layoutParams4.addRule(1, 17);
			layoutParams4.leftMargin = (int) DisplayUtil.scaleWidth(20.0f);
			layoutParams4.topMargin = (int) DisplayUtil.scaleHeight(5.0f);
			this.addView(this.starLayout, layoutParams4);
			this.addView(imageView, new RelativeLayout.LayoutParams(-1, -1));
		}
	}

	public final void setTitleSelected(final boolean selected) {
		this.titleView.setSelected(selected);
	}

	private static void applyTextSize(final float textSize,
			final TextView view) {
		if (view != null) {
			view.setTextSize(textSize);
		}
	}

	public final void setTitle(final String text) {
		if (this.titleView != null) {
			this.titleView.setText(text);
		}
	}

	public final void setInfo(final String text) {
		if (this.infoView != null) {
			this.infoView.setText(text);
		}
	}

	public final void setSize(final String text) {
		if (this.sizeView != null) {
			this.sizeView.setText(text);
		}
	}

	public final ImageView getIconView() {
		return this.iconView;
	}

	public final void setRating(final int rating) {
		if (this.starLayout != null) {
			this.starLayout.setRating(rating);
		}
	}

	public boolean dispatchKeyEvent(final KeyEvent keyEvent) {
		return super.dispatchKeyEvent(keyEvent);
	}

	protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
		if (!this.measured) {
			this.measured = true;
			final ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
			if (layoutParams != null
					&& layoutParams instanceof ViewGroup.MarginLayoutParams) {
				final ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
				marginLayoutParams.bottomMargin = (int) DisplayUtil
						.scaleHeight(marginLayoutParams.bottomMargin);
				marginLayoutParams.topMargin = (int) DisplayUtil
						.scaleHeight(marginLayoutParams.topMargin);
				marginLayoutParams.leftMargin = (int) DisplayUtil
						.scaleWidth(marginLayoutParams.leftMargin);
				marginLayoutParams.rightMargin = (int) DisplayUtil
						.scaleWidth(marginLayoutParams.rightMargin);
				if (this.fixedWidth > 0) {
					layoutParams.width = this.fixedWidth;
				}
				if (this.fixedHeight > 0) {
					layoutParams.height = this.fixedHeight;
				}
			}
			this.setLayoutParams(layoutParams);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	protected void drawableStateChanged() {
		super.drawableStateChanged();
	}
}
