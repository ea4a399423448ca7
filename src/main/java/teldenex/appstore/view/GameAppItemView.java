package teldenex.appstore.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pelvania.store.R;
import com.pelvania.store.StyleableAttrs;

import teldenex.appstore.util.BitmapHelper;
import teldenex.appstore.util.DisplayUtil;

public class GameAppItemView extends RelativeLayout {

	private ImageView iconView;
	private MarqueeTextView titleView;
	private StarLinearLayout starLayout;
	private int fixedWidth = 0;
	private int fixedHeight = 0;
	private boolean styleApplied = false;
	private boolean measured = false;

	public GameAppItemView(final Context context) {
		super(context);
	}

	public GameAppItemView(final Context context, final AttributeSet set) {
		super(context, set);
		this.initAttributes(context, set);
	}

	public GameAppItemView(final Context context, final AttributeSet set,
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
			final int resourceId = sizeAttributes.getResourceId(0, 0);
			sizeAttributes.recycle();
			final TypedArray imageAttributes = context
					.obtainStyledAttributes(set, StyleableAttrs.attrsSet1);
			final int resourceId2 = imageAttributes
					.getResourceId(0, 0);
			imageAttributes.recycle();
			final TypedArray layoutAttributes = context
					.obtainStyledAttributes(set, StyleableAttrs.attrsSet0);
			final int iconWidth = layoutAttributes
					.getDimensionPixelSize(0, 0);
			final int iconHeight = layoutAttributes
					.getDimensionPixelSize(1, 0);
			final int iconTopMargin = layoutAttributes
					.getDimensionPixelSize(4, 0);
			final boolean showStars = layoutAttributes.getBoolean(8,
					false);
			final int scaledWidth = (int) DisplayUtil.scaleWidth(iconWidth);
			final int scaledHeight = (int) DisplayUtil.scaleHeight(iconHeight);
			layoutAttributes.recycle();
			this.fixedWidth = (int) DisplayUtil.scaleWidth(this.fixedWidth);
			this.fixedHeight = (int) DisplayUtil.scaleHeight(this.fixedHeight);
			this.iconView = new ImageView(context);
			this.iconView.setId(1);
			(this.titleView = new MarqueeTextView(context))
					.setTextColor(this.getResources().getColor(
							R.color.white));
			this.titleView.setId(2);
			this.titleView.setGravity(Gravity.CENTER);
			if (this.titleView != null) {
				this.titleView.setTextSize(23.0f);
			}
			this.iconView.setScaleType(ImageView.ScaleType.FIT_XY);
			if (resourceId > 0) {
				this.setBackgroundDrawable(new BitmapDrawable(
						BitmapHelper.decodeResource(this.getContext(), resourceId,
								Bitmap.Config.ARGB_8888)));
			}
			if (resourceId2 > 0) {
				this.iconView.setImageBitmap(BitmapHelper.decodeResource(
						this.getContext(), resourceId2,
						Bitmap.Config.ARGB_8888));
			}
			final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					scaledWidth, scaledHeight);
			layoutParams.addRule(14);
			layoutParams.topMargin = (int) DisplayUtil
					.scaleHeight(iconTopMargin);
			this.addView(this.iconView, layoutParams);
			final RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(
					scaledWidth, -2);
			layoutParams2.addRule(3, 1);
			layoutParams2.addRule(14);
			layoutParams2.topMargin = (int) DisplayUtil.scaleHeight(10.0f);
			this.addView(this.titleView, layoutParams2);
			if (showStars) {
				// gap between the five stars
				final float starSpacing = (this.getResources()
						.getDimensionPixelSize(R.dimen.star_linear_width) - this
						.getResources().getDimensionPixelSize(
								R.dimen.star_width) * 5) / 4.0f;
				this.starLayout = new StarLinearLayout(context,
						(int) DisplayUtil.scaleWidth(starSpacing));
				final RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(
						(int) DisplayUtil.scaleWidth(this.getResources()
								.getDimensionPixelSize(
										R.dimen.star_linear_width)), -2);
				layoutParams3.addRule(3, 2);
				layoutParams3.addRule(14);
				layoutParams3.topMargin = (int) DisplayUtil.scaleHeight(10.0f);
				this.addView(this.starLayout, layoutParams3);
			}
		}
	}

	public final void setTitleSelected(final boolean selected) {
		if (this.titleView != null) {
			this.titleView.setSelected(selected);
		}
	}

	public final void setRating(final int rating) {
		if (this.starLayout != null) {
			this.starLayout.setRating(rating);
		}
	}

	public final void setTitle(final String text) {
		if (this.titleView != null) {
			this.titleView.setText(text);
		}
	}

	public final ImageView getIconView() {
		return this.iconView;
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
