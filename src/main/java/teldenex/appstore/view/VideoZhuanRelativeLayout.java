/*
 * Builds a tile from styled XML attributes: a centered background image, a full-size foreground
 * overlay drawn over it, and a marquee title anchored to the bottom, each sized through
 * DisplayUtil scaling. Attributes are read and children added once, during construction. On the
 * first measure, the view's own margins are scaled, and any fixed width and height from the
 * attributes override its layout params. Callers then set the title text and selection, and can
 * reach the background image to change it.
 */
package teldenex.appstore.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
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

public class VideoZhuanRelativeLayout extends RelativeLayout {
    /**
     * Holds the raw attribute size, then its scaled value once initAttributes runs. 0 means
     * onMeasure keeps the layout's own size.
     */
    private int fixedWidth = 0;
    private int fixedHeight = 0;
    /**
     * Guards against adding the three children a second time if initAttributes runs again.
     */
    private boolean attrsLoaded = false;
    /**
     * Margins are scaled only on the first measure. Scaling on every pass would compound them: if
     * scaleHeight maps 10 to 20, a second pass would give 40.
     */
    private boolean layoutParamsApplied = false;
	private ImageView backgroundImage;
	private MarqueeTextView titleText;

	/**
	 * No attributes are read here, so titleText and backgroundImage stay null; setTitleText then
	 * does nothing and getBackgroundImage returns null.
	 */
	public VideoZhuanRelativeLayout(Context context) {
		super(context);
	}

	public VideoZhuanRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
        initAttributes(context, attrs);
	}

	public VideoZhuanRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
        initAttributes(context, attrs);
	}

    private void initAttributes(Context context, AttributeSet attrs) {
        if (!attrsLoaded) {
            attrsLoaded = true;
            TypedArray typedArray = context.obtainStyledAttributes(attrs,
                    StyleableAttrs.attrsSet4);
            // Indices follow StyleableAttrs.attrsSet4: 0 is the foreground resource, 1 and 2
            // are width and height.
            fixedWidth = typedArray.getDimensionPixelSize(1, 0);
            fixedHeight = typedArray.getDimensionPixelSize(2, 0);
            int foreground = typedArray.getResourceId(0, 0);
            typedArray.recycle();
            int background;
            // attrsSet1 supplies only the background image resource, at index 0.
            TypedArray ta = context.obtainStyledAttributes(attrs,
                    StyleableAttrs.attrsSet1);
            background = ta.getResourceId(0, 0);
            ta.recycle();
            TypedArray textArray = context.obtainStyledAttributes(attrs,
                    StyleableAttrs.attrsSet0);
            // Indices 0 and 1 of attrsSet0 size the background image; 5 is the title's bottom
            // margin; 6 and 7 size the title box.
            final int bakW = textArray.getDimensionPixelSize(0,
                    0);
            final int bakH = textArray.getDimensionPixelSize(1,
                    0);
            textArray.getDimensionPixelSize(2, 0);
            int bottomMargin = textArray.getDimensionPixelSize(5, 0);
            int textWidth = textArray.getDimensionPixelSize(6, 0);
            int textHeight = textArray.getDimensionPixelSize(7, 0);
            // Widths go through scaleWidth and heights through scaleHeight; bottomMargin is
            // applied exactly as read.
            final int imageWidth = (int) DisplayUtil.scaleWidth(textWidth);
            final int imageHeight = (int) DisplayUtil.scaleHeight(textHeight);
            final int w = (int) DisplayUtil.scaleWidth(bakW);
            final int h = (int) DisplayUtil.scaleHeight(bakH);
            textArray.recycle();
            // The fixed sizes are overwritten with their scaled values, so onMeasure can apply
            // them directly without scaling again.
            final int fw = (int) DisplayUtil.scaleWidth(fixedWidth);
            fixedWidth = fw;
            final int fh = (int) DisplayUtil.scaleHeight(fixedHeight);
            fixedHeight = fh;

            backgroundImage = new ImageView(context);
            ImageView frontImg = new ImageView(context);
            backgroundImage.setScaleType(ImageView.ScaleType.FIT_XY);
            frontImg.setScaleType(ImageView.ScaleType.FIT_XY);

            // A resource id of 0 means the attribute is absent, and the image is left empty.
            // RGB_565 stores 2 bytes per pixel and has no alpha channel.
            if (foreground > 0) {
                frontImg.setImageBitmap(
                        BitmapHelper.decodeResource(getContext(), foreground, Bitmap.Config.RGB_565));
            }
            if( background > 0){
                backgroundImage.setImageBitmap(BitmapHelper.decodeResource(getContext(),background, Bitmap.Config.RGB_565));
            }
            // Children draw in the order they are added: the background at scaled bakW by bakH,
            // centered; then the foreground filling the parent; then the title on top.
            RelativeLayout.LayoutParams imageLP = new RelativeLayout.LayoutParams(w,h);
            imageLP.addRule(RelativeLayout.CENTER_IN_PARENT);
            addView(backgroundImage, imageLP);

            RelativeLayout.LayoutParams foreLP = new RelativeLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            addView(frontImg, foreLP);

            titleText = new MarqueeTextView(context);
            titleText.setTextColor(getResources().
                    getColor(R.color.white));

            if (titleText != null) {
                titleText.setTextSize(21f);
            }
            titleText.setGravity(Gravity.CENTER_HORIZONTAL);
            // The title box is a scaled textWidth by textHeight, centered horizontally, resting on
            // the bottom edge and lifted by bottomMargin.
            RelativeLayout.LayoutParams textLP = new RelativeLayout.LayoutParams(
             		   imageWidth, imageHeight);
            textLP.bottomMargin = bottomMargin;
            textLP.addRule(RelativeLayout.CENTER_HORIZONTAL);
            textLP.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            addView(titleText, textLP);
        }
    }
    /**
     * Needs titleText, which only the constructors that take attributes create; this method has no
     * null check.
     */
    public final void setTitleSelected(boolean isSelected) {
    	
        titleText.setSelected(isSelected);
    }

    public final void setTitleText(String text) {
        if (titleText != null) {
            titleText.setText(text);
        }
    }

    /**
     * Returns the centered background ImageView so callers can replace its picture; it is null
     * when the view was built without attributes.
     */
    public final  ImageView getBackgroundImage()
    {
    	return backgroundImage;
    }
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!layoutParamsApplied) {
            layoutParamsApplied = true;
            ViewGroup.LayoutParams p = getLayoutParams();
            // Only MarginLayoutParams are scaled. A fixed size overrides width or height only when
            // it is positive.
            if (p != null && p instanceof MarginLayoutParams) {
                MarginLayoutParams margin = (MarginLayoutParams) p;
                margin.bottomMargin = (int) DisplayUtil
                        .scaleHeight(margin.bottomMargin);
                margin.topMargin = (int) DisplayUtil
                        .scaleHeight(margin.topMargin);
                margin.leftMargin = (int) DisplayUtil
                        .scaleWidth(margin.leftMargin);
                margin.rightMargin = (int) DisplayUtil
                        .scaleWidth(margin.rightMargin);
                if (fixedWidth > 0) {
                    p.width = fixedWidth;
                }
                if (fixedHeight > 0) {
                    p.height = fixedHeight;
                }
            }
            // Applies the changed params and requests a layout before the measure pass that
            // follows.
            setLayoutParams(p);
        }
        
        
        
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
    }
}
