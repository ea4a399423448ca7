/*
 * Builds a focus-driven grid of thirteen tiles from the education_page layout: four category
 * tiles, two large tiles and seven small tiles, all inside a scrolling wheel layout. The
 * constructor wires the directional focus graph and registers the page as focus and click listener
 * on every tile. Content comes in as JSON through setData; loadData parses it once on a background
 * thread into bigItems and smallItems, and onClick later reads those lists by position to build an
 * Intent. On each focus gain a single shared hover image is resized and either placed or animated
 * over the focused tile, with its drawable cached by resource id in the view tag. The PlayerLayout
 * overrides hide, restore or clear that hover, or scroll the wheel.
 */
package teldenex.appstore;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelvania.store.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import teldenex.appstore.model.ProgramItem;
import teldenex.appstore.util.AppUtils;
import teldenex.appstore.util.CommonUtils;
import teldenex.appstore.util.DisplayUtil;
import teldenex.appstore.util.ImageLoader;
import teldenex.appstore.view.FocusImageView;
import teldenex.appstore.view.ImageViewRelativeLayout;
import teldenex.appstore.view.RobustImageView;
import teldenex.appstore.wedgit.GamePageWheelLinearLayout;
import teldenex.appstore.wedgit.PlayerLayout;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 教育展示页
 */
public final class EducationPage extends PlayerLayout implements View.OnClickListener,
        View.OnFocusChangeListener {
    /**
     * 上下文
     */
    private Context context;
    /**
     * 最后失去焦点的View
     */
    private View lastBlurredView;
    private final int startIndex = 1;
    /**
     * 是否需要加载标记量
     */
    private boolean needsLoad = true;
    /**
     * 加载完成通知Handler
     */
    Handler handler = new EducationHandler(this);

    /**
     * 分类-教育-1
     */
    private RobustImageView type1Image;
    /**
     * 分类-教育-2
     */
    private RobustImageView type2Image;
    /**
     * 分类-教育-3
     */
    private RobustImageView type3Image;
    /**
     * 分类-教育-4
     */
    private RobustImageView type4Image;
    /**
     * 大图相对布局
     */
    private ImageViewRelativeLayout big1Layout;
    /**
     * 大图相对布局
     */
    private ImageViewRelativeLayout big2Layout;
    /**
     * 小图相对布局
     */
    private ImageViewRelativeLayout small1Layout;
    /**
     * 小图相对布局
     */
    private ImageViewRelativeLayout small2Layout;
    /**
     * 小图相对布局
     */
    private ImageViewRelativeLayout small3Layout;
    /**
     * 小图相对布局
     */
    private ImageViewRelativeLayout small4Layout;
    /**
     * 侧面图相对布局
     */
    private ImageViewRelativeLayout small5Layout;
    /**
     * 侧面图相对布局
     */
    private ImageViewRelativeLayout small6Layout;
    /**
     * 侧面图相对布局
     */
    private ImageViewRelativeLayout small7Layout;
    /**
     * Focus效果图
     */
    FocusImageView hoverImage;
    /**
     * 图片加载器
     */
    ImageLoader callback;
    /**
     * GamePageWheelLinearLayout滚动布局
     */
    private GamePageWheelLinearLayout wheelLayout;

    /**
     * 构造器
     *
     * @param context  上下文
     * @param callback 图片加载器
     */
    public EducationPage(Context context, ImageLoader callback) {
        super(context);
        this.context = context;
        this.callback = callback;
        // Inflating with this page as root attaches the education_page views to the page itself
        // and returns the page, so lookups through innerView search the whole inflated tree.
        LayoutInflater layoutInflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View innerView = layoutInflater.inflate(R.layout.education_page, this);
        wheelLayout = (GamePageWheelLinearLayout) innerView
                .findViewById(R.id.education_page_wheel_linear);
        hoverImage = (FocusImageView) innerView.findViewById(R.id.education_page_hover);
        // These tiles are looked up inside wheelLayout, so they must be descendants of
        // education_page_wheel_linear in the layout; a tile outside it would come back null and
        // the focus and listener setup below would fail with a NullPointerException.
        type1Image = (RobustImageView) wheelLayout.findViewById(R.id.education_linear_type1);
        type2Image = (RobustImageView) wheelLayout.findViewById(R.id.education_linear_type2);
        type3Image = (RobustImageView) wheelLayout.findViewById(R.id.education_linear_type3);
        type4Image = (RobustImageView) wheelLayout.findViewById(R.id.education_linear_type4);
        big1Layout = (ImageViewRelativeLayout) wheelLayout.findViewById(R.id.education_linear_big1);
        big2Layout = (ImageViewRelativeLayout) wheelLayout.findViewById(R.id.education_linear_big2);
        small1Layout = (ImageViewRelativeLayout) wheelLayout
                .findViewById(R.id.education_linear_small1);
        small2Layout = (ImageViewRelativeLayout) wheelLayout
                .findViewById(R.id.education_linear_small2);
        small3Layout = (ImageViewRelativeLayout) wheelLayout
                .findViewById(R.id.education_linear_small3);
        small4Layout = (ImageViewRelativeLayout) wheelLayout
                .findViewById(R.id.education_linear_small4);
        small5Layout = (ImageViewRelativeLayout) wheelLayout
                .findViewById(R.id.education_linear_small5);
        small6Layout = (ImageViewRelativeLayout) wheelLayout
                .findViewById(R.id.education_linear_small6);
        small7Layout = (ImageViewRelativeLayout) wheelLayout
                .findViewById(R.id.education_linear_small7);
        // List order matches the item positions onClick uses: big1Layout sits at 0 and big2Layout
        // at 1, then small1Layout through small7Layout sit at 0 through 6.
        bigLayouts = new ArrayList<ImageViewRelativeLayout>();
        bigLayouts.add(big1Layout);
        bigLayouts.add(big2Layout);
        smallLayouts = new ArrayList<ImageViewRelativeLayout>();
        smallLayouts.add(small1Layout);
        smallLayouts.add(small2Layout);
        smallLayouts.add(small3Layout);
        smallLayouts.add(small4Layout);
        smallLayouts.add(small5Layout);
        smallLayouts.add(small6Layout);
        smallLayouts.add(small7Layout);
        // The focus graph follows the on-screen grid. type1 to type4 form a left column, big1 and
        // big2 form a top row, small1 to small4 form a row under the large tiles, and small5 to
        // small7 form a right column. Up from the top edge (type1, big1, big2, small5) goes to
        // main_top_type_education, a view outside this layout.
        type1Image.setNextFocusRightId(big1Layout.getId());
        type1Image.setNextFocusUpId(R.id.main_top_type_education);
        type1Image.setNextFocusDownId(type2Image.getId());
        type2Image.setNextFocusRightId(big1Layout.getId());
        type2Image.setNextFocusUpId(type1Image.getId());
        type2Image.setNextFocusDownId(type3Image.getId());
        type3Image.setNextFocusRightId(big1Layout.getId());
        type3Image.setNextFocusUpId(type2Image.getId());
        type3Image.setNextFocusDownId(type4Image.getId());
        // type4 is beside the lower row, so right goes to small1 rather than big1 as it does for
        // type1 to type3.
        type4Image.setNextFocusRightId(small1Layout.getId());
        type4Image.setNextFocusUpId(type3Image.getId());
        big1Layout.setNextFocusRightId(big2Layout.getId());
        big1Layout.setNextFocusLeftId(type1Image.getId());
        big1Layout.setNextFocusUpId(R.id.main_top_type_education);
        big1Layout.setNextFocusDownId(small1Layout.getId());
        // Right from big2 enters the side column at its top tile, small5.
        big2Layout.setNextFocusRightId(small5Layout.getId());
        big2Layout.setNextFocusLeftId(big1Layout.getId());
        big2Layout.setNextFocusUpId(R.id.main_top_type_education);
        big2Layout.setNextFocusDownId(small3Layout.getId());
        // Up from the lower row goes to the large tile above: small1 and small2 sit under big1,
        // and small3 and small4 sit under big2.
        small1Layout.setNextFocusRightId(small2Layout.getId());
        small1Layout.setNextFocusLeftId(type4Image.getId());
        small1Layout.setNextFocusUpId(big1Layout.getId());
        small2Layout.setNextFocusRightId(small3Layout.getId());
        small2Layout.setNextFocusLeftId(small1Layout.getId());
        small2Layout.setNextFocusUpId(big1Layout.getId());
        small3Layout.setNextFocusRightId(small4Layout.getId());
        small3Layout.setNextFocusLeftId(small2Layout.getId());
        small3Layout.setNextFocusUpId(big2Layout.getId());
        // Right from small4 enters the side column at its bottom tile, small7.
        small4Layout.setNextFocusRightId(small7Layout.getId());
        small4Layout.setNextFocusLeftId(small3Layout.getId());
        small4Layout.setNextFocusUpId(big2Layout.getId());
        // No right target is set for small5 to small7, so a right key there is left to Android's
        // default focus search, unless a listener installed through setSmallKeyListener consumes
        // it first.
        small5Layout.setNextFocusLeftId(big2Layout.getId());
        small5Layout.setNextFocusUpId(R.id.main_top_type_education);
        small5Layout.setNextFocusDownId(small6Layout.getId());
        small6Layout.setNextFocusLeftId(big2Layout.getId());
        small6Layout.setNextFocusUpId(small5Layout.getId());
        small6Layout.setNextFocusDownId(small7Layout.getId());
        // Down from the bottom edge (type4, small1 to small4, small7) is not set here;
        // setDownFocusTarget supplies it later.
        small7Layout.setNextFocusLeftId(small4Layout.getId());
        small7Layout.setNextFocusUpId(small6Layout.getId());
        // The page is the single focus listener for all thirteen tiles, so onFocusChange must
        // treat each of these ids in its switch for the hover to pick a drawable and the parent's
        // Y offset.
        type1Image.setOnFocusChangeListener(this);
        type2Image.setOnFocusChangeListener(this);
        type3Image.setOnFocusChangeListener(this);
        type4Image.setOnFocusChangeListener(this);
        big1Layout.setOnFocusChangeListener(this);
        big2Layout.setOnFocusChangeListener(this);
        small1Layout.setOnFocusChangeListener(this);
        small2Layout.setOnFocusChangeListener(this);
        small3Layout.setOnFocusChangeListener(this);
        small4Layout.setOnFocusChangeListener(this);
        small5Layout.setOnFocusChangeListener(this);
        small6Layout.setOnFocusChangeListener(this);
        small7Layout.setOnFocusChangeListener(this);
        // The page is the single click listener for all thirteen tiles; onClick maps each id to a
        // fixed list position.
        type1Image.setOnClickListener(this);
        type2Image.setOnClickListener(this);
        type3Image.setOnClickListener(this);
        type4Image.setOnClickListener(this);
        big1Layout.setOnClickListener(this);
        big2Layout.setOnClickListener(this);
        small1Layout.setOnClickListener(this);
        small2Layout.setOnClickListener(this);
        small3Layout.setOnClickListener(this);
        small4Layout.setOnClickListener(this);
        small5Layout.setOnClickListener(this);
        small6Layout.setOnClickListener(this);
        small7Layout.setOnClickListener(this);
    }

    /**
     * 大图
     */
    volatile ArrayList<ProgramItem> bigItems;
    /**
     * 大图布局
     */
    ArrayList<ImageViewRelativeLayout> bigLayouts;
    /**
     * 小图
     */
    volatile ArrayList<ProgramItem> smallItems;
    /**
     * 小图布局
     */
    ArrayList<ImageViewRelativeLayout> smallLayouts;
    /**
     * 原始Json
     */
    JSONObject jsonData;
    /**
     * 所有类型
     */
    ArrayList<String> allTypes = new ArrayList<String>();
    /**
     * 所有URL地址
     */
    ArrayList<String> allUrls = new ArrayList<String>();

    /**
     * 设置原始Json Data
     *
     * @param data 原始Json数据
     */
    public final void setData(JSONObject data) {
        // Only stores the reference. needsLoad is not reset here, so data passed in after a load
        // has started is not parsed by later loadData calls.
        jsonData = data;
    }

    /**
     * 启动页面加载任务
     */
    public final void loadData() {
        // With no data yet, nothing happens and needsLoad stays true, so a later call made after
        // setData will still start the load.
        if (jsonData != null && needsLoad) {
            // Parsing runs on a new thread so the UI thread is not blocked; the task gets the page
            // itself so it can read jsonData and publish the item lists.
            new Thread(new LoadDataTask(this)).start();
            // The flag is cleared as soon as the thread starts, so repeated calls never start a
            // second parse. Nothing in this class sets it back to true, so a parse that throws is
            // not retried by later calls.
            needsLoad = false;
        }
    }

    /**
     * 设置分类标题按键监听器
     *
     * @param l 监听器
     */
    public final void setTypeKeyListener(OnKeyListener l) {
        // The same listener goes to all four category tiles and replaces any key listener each of
        // them had before.
        type1Image.setOnKeyListener(l);
        type2Image.setOnKeyListener(l);
        type3Image.setOnKeyListener(l);
        type4Image.setOnKeyListener(l);
    }

    /**
     * 设置侧面图按键监听器
     *
     * @param l 监听器
     */
    public final void setSmallKeyListener(OnKeyListener l) {
        // Only the side column (small5 to small7) gets this listener, which lets the caller handle
        // keys that leave the page's right edge.
        small5Layout.setOnKeyListener(l);
        small6Layout.setOnKeyListener(l);
        small7Layout.setOnKeyListener(l);
    }

    /**
     * 设置底部一行向下移动焦点的目标View
     *
     * @param view 向下焦点目标View
     */
    public final void setDownFocusTarget(View view) {
        // Sets the bottom-edge tiles (type4, small1 to small4 and small7) to move focus down to
        // the given view by id. Calling it again retargets all six tiles.
        type4Image.setNextFocusDownId(view.getId());
        small1Layout.setNextFocusDownId(view.getId());
        small2Layout.setNextFocusDownId(view.getId());
        small3Layout.setNextFocusDownId(view.getId());
        small4Layout.setNextFocusDownId(view.getId());
        small7Layout.setNextFocusDownId(view.getId());
    }

    @Override
    public final void seekTo(int time) {
    }

    /**
     * On focus gain, moves the shared hover over the focused tile, resizes it and picks its
     * drawable; on focus loss it only records the view.
     */
    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            // The result decides below whether the hover jumps straight to the tile (true) or
            // animates from its last stored position (false).
            boolean firstUse = AppUtils.showIfHidden(hoverImage);
            // The same params object is changed in place, so the old width and height are read
            // first; they become the starting size for the animation.
            ViewGroup.LayoutParams params = hoverImage.getLayoutParams();
            int startWidth = params.width;
            int startHeight = params.height;
            // The hover takes the focused tile's exact size, so each tile type gets a frame
            // matching its measured bounds.
            params.width = view.getWidth();
            params.height = view.getHeight();
            hoverImage.setLayoutParams(params);
            // getX and getY are relative to the tile's direct parent; the parent's offset is added
            // below, which places the hover one level further out.
            int y = (int) view.getY();
            int x = (int) view.getX();
            View parent = (View) view.getParent();
            // The drawable depends on tile kind: category tiles use video_type_hover, large tiles
            // use home_big_hover, and small and side tiles use home_rank_hover. Every case adds
            // the parent's Y, but only ids listed here do so.
            switch (view.getId()) {
                case R.id.education_linear_type1: {
                    // The tag holds the resource id of the current hover drawable, so the bitmap
                    // is decoded only when the kind changes. Moving from small1 to small2 keeps
                    // home_rank_hover and decodes nothing; moving on to big2 decodes
                    // home_big_hover and updates the tag.
                    if (hoverImage.getTag() == null
                            || (Integer) hoverImage.getTag() != R.drawable.video_type_hover) {
                        hoverImage.setImageDrawable(new BitmapDrawable(CommonUtils.decodeRawBitmap(
                                context, R.drawable.video_type_hover)));
                        hoverImage.setTag(R.drawable.video_type_hover);
                    }
                    // Adds the parent's offset: a tile at y 30 inside a parent at y 50 gives a
                    // hover y of 80.
                    y = (int) (y + parent.getY());
                    break;
                }
                case R.id.education_linear_type2: {
                    if (hoverImage.getTag() == null
                            || (Integer) hoverImage.getTag() != R.drawable.video_type_hover) {
                        hoverImage.setImageDrawable(new BitmapDrawable(CommonUtils.decodeRawBitmap(
                                context, R.drawable.video_type_hover)));
                        hoverImage.setTag(R.drawable.video_type_hover);
                    }
                    y = (int) (y + parent.getY());
                    break;
                }
                case R.id.education_linear_type3: {
                    if (hoverImage.getTag() == null
                            || (Integer) hoverImage.getTag() != R.drawable.video_type_hover) {
                        hoverImage.setImageDrawable(new BitmapDrawable(CommonUtils.decodeRawBitmap(
                                context, R.drawable.video_type_hover)));
                        hoverImage.setTag(R.drawable.video_type_hover);
                    }
                    y = (int) (y + parent.getY());
                    break;
                }
                case R.id.education_linear_type4: {
                    if (hoverImage.getTag() == null
                            || (Integer) hoverImage.getTag() != R.drawable.video_type_hover) {
                        hoverImage.setImageDrawable(new BitmapDrawable(CommonUtils.decodeRawBitmap(
                                context, R.drawable.video_type_hover)));
                        hoverImage.setTag(R.drawable.video_type_hover);
                    }
                    y = (int) (y + parent.getY());
                    break;
                }
                // Same tag check and Y offset as the category tiles, but with the large-tile
                // drawable; big2 below follows this pattern.
                case R.id.education_linear_big1: {
                    if (hoverImage.getTag() == null
                            || (Integer) hoverImage.getTag() != R.drawable.home_big_hover) {
                        hoverImage.setImageDrawable(new BitmapDrawable(CommonUtils.decodeRawBitmap(
                                context, R.drawable.home_big_hover)));
                        hoverImage.setTag(R.drawable.home_big_hover);
                    }
                    y = (int) (y + parent.getY());
                    break;
                }
                // Small and side tiles all share the home_rank_hover drawable, so moving among
                // them never re-decodes the bitmap.
                case R.id.education_linear_small1: {
                    if (hoverImage.getTag() == null
                            || (Integer) hoverImage.getTag() != R.drawable.home_rank_hover) {
                        hoverImage.setImageDrawable(new BitmapDrawable(CommonUtils.decodeRawBitmap(
                                context, R.drawable.home_rank_hover)));
                        hoverImage.setTag(R.drawable.home_rank_hover);
                    }
                    y = (int) (y + parent.getY());
                    break;
                }
                case R.id.education_linear_small2: {
                    if (hoverImage.getTag() == null
                            || (Integer) hoverImage.getTag() != R.drawable.home_rank_hover) {
                        hoverImage.setImageDrawable(new BitmapDrawable(CommonUtils.decodeRawBitmap(
                                context, R.drawable.home_rank_hover)));
                        hoverImage.setTag(R.drawable.home_rank_hover);
                    }
                    y = (int) (y + parent.getY());
                    break;
                }
                case R.id.education_linear_big2: {
                    if (hoverImage.getTag() == null
                            || (Integer) hoverImage.getTag() != R.drawable.home_big_hover) {
                        hoverImage.setImageDrawable(new BitmapDrawable(CommonUtils.decodeRawBitmap(
                                context, R.drawable.home_big_hover)));
                        hoverImage.setTag(R.drawable.home_big_hover);
                    }
                    y = (int) (y + parent.getY());
                    break;
                }
                case R.id.education_linear_small3: {
                    if (hoverImage.getTag() == null
                            || (Integer) hoverImage.getTag() != R.drawable.home_rank_hover) {
                        hoverImage.setImageDrawable(new BitmapDrawable(CommonUtils.decodeRawBitmap(
                                context, R.drawable.home_rank_hover)));
                        hoverImage.setTag(R.drawable.home_rank_hover);
                    }
                    y = (int) (y + parent.getY());
                    break;
                }
                case R.id.education_linear_small4: {
                    if (hoverImage.getTag() == null
                            || (Integer) hoverImage.getTag() != R.drawable.home_rank_hover) {
                        hoverImage.setImageDrawable(new BitmapDrawable(CommonUtils.decodeRawBitmap(
                                context, R.drawable.home_rank_hover)));
                        hoverImage.setTag(R.drawable.home_rank_hover);
                    }
                    y = (int) (y + parent.getY());
                    break;
                }
                case R.id.education_linear_small5: {
                    if (hoverImage.getTag() == null
                            || (Integer) hoverImage.getTag() != R.drawable.home_rank_hover) {
                        hoverImage.setImageDrawable(new BitmapDrawable(CommonUtils.decodeRawBitmap(
                                context, R.drawable.home_rank_hover)));
                        hoverImage.setTag(R.drawable.home_rank_hover);
                    }
                    y = (int) (y + parent.getY());
                    break;
                }
                case R.id.education_linear_small6: {
                    if (hoverImage.getTag() == null
                            || (Integer) hoverImage.getTag() != R.drawable.home_rank_hover) {
                        hoverImage.setImageDrawable(new BitmapDrawable(CommonUtils.decodeRawBitmap(
                                context, R.drawable.home_rank_hover)));
                        hoverImage.setTag(R.drawable.home_rank_hover);
                    }
                    y = (int) (y + parent.getY());
                    break;
                }
                case R.id.education_linear_small7: {
                    if (hoverImage.getTag() == null
                            || (Integer) hoverImage.getTag() != R.drawable.home_rank_hover) {
                        hoverImage.setImageDrawable(new BitmapDrawable(CommonUtils.decodeRawBitmap(
                                context, R.drawable.home_rank_hover)));
                        hoverImage.setTag(R.drawable.home_rank_hover);
                    }
                    y = (int) (y + parent.getY());
                    break;
                }
            }
            // The X offset applies to every focused view, whether or not its id matched a case: a
            // tile at x 20 in a parent at x 100 puts the hover at x 120.
            x = (int) (x + parent.getX());
            int currentX = x;
            int currentY = y;
            // When the hover had to be shown, there is no earlier position to animate from, so it
            // is placed directly at the target.
            if (firstUse) {
                hoverImage.setX(currentX);
                hoverImage.setY(currentY);
            } else {
                // The view position is reset to 0,0. animateView then gets the stored current
                // position, the target, the old size and the new size, so both movement and
                // resizing run from the previous tile to this one.
                hoverImage.setX(0);
                hoverImage.setY(0);
                AppUtils.animateView(hoverImage.getCurrentX(), hoverImage.getCurrentY(), currentX,
                        currentY, startWidth, startHeight, params.width,
                        params.height, hoverImage);
            }
            // The target is stored at once, even while an animation is running. If focus moves
            // again mid-animation, the next animation starts from this target rather than from
            // where the hover is drawn at that moment.
            hoverImage.setCurrentX(currentX);
            hoverImage.setCurrentY(currentY);
            hoverImage.setFocusView(view);
        } else {
            // Only the last view to lose focus is kept; getControlView returns it, and it stays
            // null until any tile has lost focus.
            lastBlurredView = view;
        }
    }

    /**
     * 解析原始Json: "b" 中每组第一项为大图, 其余与 "c" 中各项为小图, 完成后通知Handler
     *
     * @param page 教育展示页
     */
    static void parseItems(EducationPage page) throws JSONException {
        // This runs on the thread started by loadData while clicks are handled elsewhere. Both
        // lists are built locally and handed to the page only when complete, so a click during
        // parsing sees the previous lists, and the size checks in onClick keep it within bounds.
        ArrayList<ProgramItem> bigItems = new ArrayList<ProgramItem>();
        ArrayList<ProgramItem> smallItems = new ArrayList<ProgramItem>();
        // getJSONArray throws when "b" or "c" is missing or is not an array. The exception leaves
        // the method before sendEmptyMessage, so no completion message is sent and the page keeps
        // its previous lists.
        JSONArray groups = page.jsonData.getJSONArray("b");
        // Walks each group of "b" in order. Example: b = [[A,B,C],[D,E,F]] gives bigItems [A,D]
        // and smallItems [B,C,E,F] before the "c" items are added.
        for (int groupIndex = 0; groupIndex < groups.length(); groupIndex++) {
            // getJSONArray throws JSONException when a group is not an array. An empty group adds
            // no big item, which shifts later groups toward big1.
            JSONArray group = groups.getJSONArray(groupIndex);
            for (int itemIndex = 0; itemIndex < group.length(); itemIndex++) {
                // The cast throws ClassCastException rather than JSONException when an element is
                // not an object, and the declared throws clause does not cover that.
                JSONObject sub = (JSONObject) group.get(itemIndex);
                ProgramItem item = new ProgramItem();
                // cate, url, img and sub_tag are required on every item. A missing key throws and
                // abandons the whole parse, so neither list is published.
                item.index = sub.getInt("cate");
                item.link = sub.getString("url");
                item.imageUrl = sub.getString("img");
                item.summary = sub.getString("sub_tag");
                // cate 5 items also need "package", which onClick sends as pkg to DetailActivity.
                // cate 3 items also need "bg", which becomes iconUrl and is sent as bgurl.
                if (item.index == 5) {
                    item.subtitle = sub.getString("package");
                } else if (item.index == 3) {
                    item.iconUrl = sub.getString("bg");
                }
                // Only the first item of each group becomes a large-tile item; the rest go into
                // smallItems in reading order.
                if (itemIndex == 0) {
                    bigItems.add(item);
                } else {
                    smallItems.add(item);
                }
            }
        }
        // The "c" items are appended after every leftover group item, so which tile shows them
        // depends on how many items the groups had. With the example above, the first "c" item
        // lands at index 4, read by small5.
        JSONArray smallArr = page.jsonData.getJSONArray("c");
        for (int index = 0; index < smallArr.length(); index++) {
            JSONObject sub = (JSONObject) smallArr.get(index);
            ProgramItem item = new ProgramItem();
            item.index = sub.getInt("cate");
            item.link = sub.getString("url");
            item.imageUrl = sub.getString("img");
            item.summary = sub.getString("sub_tag");
            if (item.index == 5) {
                item.subtitle = sub.getString("package");
            } else if (item.index == 3) {
                item.iconUrl = sub.getString("bg");
            }
            smallItems.add(item);
        }
        // bigItems is assigned before smallItems, so a click landing between the two writes can
        // pair new large items with old small items.
        page.bigItems = bigItems;
        page.smallItems = smallItems;
        // Message 1 is sent only after both lists are set.
        page.handler.sendEmptyMessage(1);
    }

    /**
     * Stops any running hover animation and hides the hover. The next focus gain then takes the
     * first-use path in onFocusChange and places the hover without animating.
     */
    @Override
    public final void play() {
        if (hoverImage != null) {
            hoverImage.clearAnimation();
            hoverImage.setVisibility(View.GONE);
        }
    }

    /**
     * Builds at most one Intent from the clicked tile's id, and starts an activity only if one was
     * built.
     */
    @Override
    public final void onClick(View view) {
        // Stays null when the id matches no case or the item list is too short for the tile's
        // position, and then the click has no effect beyond the analytics event.
        Intent intent = null;
        switch (view.getId()) {
            // Each category tile opens AllActivity with allselect set to its position, 0 to 3,
            // plus the current allTypes and allUrls lists.
            case R.id.education_linear_type1: {
                MobclickAgent.onEvent(context, "5_Function", "教育-分类-1");
                intent = new Intent(context, AllActivity.class);
                intent.putExtra("allselect", 0);
                intent.putStringArrayListExtra("alltypes", allTypes);
                intent.putStringArrayListExtra("allurls", allUrls);
                intent.putExtra("allkind", "全部教育");
                break;
            }
            case R.id.education_linear_type2: {
                MobclickAgent.onEvent(context, "5_Function", "教育-分类-2");
                intent = new Intent(context, AllActivity.class);
                intent.putExtra("allselect", 1);
                intent.putStringArrayListExtra("alltypes", allTypes);
                intent.putStringArrayListExtra("allurls", allUrls);
                intent.putExtra("allkind", "全部教育");
                break;
            }
            case R.id.education_linear_type3: {
                MobclickAgent.onEvent(context, "5_Function", "教育-分类-3");
                intent = new Intent(context, AllActivity.class);
                intent.putExtra("allselect", 2);
                intent.putStringArrayListExtra("alltypes", allTypes);
                intent.putStringArrayListExtra("allurls", allUrls);
                intent.putExtra("allkind", "全部教育");
                break;
            }
            case R.id.education_linear_type4: {
                MobclickAgent.onEvent(context, "5_Function", "教育-分类-4");
                intent = new Intent(context, AllActivity.class);
                intent.putExtra("allselect", 3);
                intent.putStringArrayListExtra("alltypes", allTypes);
                intent.putStringArrayListExtra("allurls", allUrls);
                intent.putExtra("allkind", "全部教育");
                break;
            }
            // The analytics event is sent before the size check, so it is recorded even when no
            // item is there to open.
            case R.id.education_linear_big1: {
                MobclickAgent.onEvent(context, "5_RecommendArea", "教育-大图-1");
                // Before parsing has finished, bigItems is null and the click opens nothing.
                if (bigItems != null && bigItems.size() > 0) {
                    ProgramItem item = bigItems.get(0);
                    // cate 5 items open DetailActivity with the item link and the package read in
                    // parseItems.
                    if (item.index == 5) {
                        intent = new Intent(context, DetailActivity.class);
                        intent.putExtra("url", item.link);
                        intent.putExtra("pkg", item.subtitle);
                    } else {
                        // Every other cate opens RecommendActivity; bgurl comes from "bg" only for
                        // cate 3 items, and name comes from epgText, which parseItems does not
                        // set.
                        intent = new Intent(context, RecommendActivity.class);
                        intent.putExtra("infourl", item.link);
                        intent.putExtra("bgurl", item.iconUrl);
                        intent.putExtra("name", item.epgText);
                    }
                }
                break;
            }
            // small1 to small7 read smallItems positions 0 to 6, with a size check one above the
            // index before each get.
            case R.id.education_linear_small1: {
                MobclickAgent.onEvent(context, "5_RecommendArea", "影音-小图-1");
                if (smallItems != null && smallItems.size() > 0) {
                    ProgramItem item = smallItems.get(0);
                    if (item.index == 5) {
                        intent = new Intent(context, DetailActivity.class);
                        intent.putExtra("url", item.link);
                        intent.putExtra("pkg", item.subtitle);
                    } else {
                        intent = new Intent(context, RecommendActivity.class);
                        intent.putExtra("infourl", item.link);
                        intent.putExtra("bgurl", item.iconUrl);
                        intent.putExtra("name", item.epgText);
                    }
                }
                break;
            }
            case R.id.education_linear_small2: {
                MobclickAgent.onEvent(context, "5_RecommendArea", "影音-小图-2");
                // Needs at least two items because position 1 is read.
                if (smallItems != null && smallItems.size() >= 2) {
                    ProgramItem item = smallItems.get(1);
                    if (item.index == 5) {
                        intent = new Intent(context, DetailActivity.class);
                        intent.putExtra("url", item.link);
                        intent.putExtra("pkg", item.subtitle);
                    } else {
                        intent = new Intent(context, RecommendActivity.class);
                        intent.putExtra("infourl", item.link);
                        intent.putExtra("bgurl", item.iconUrl);
                        intent.putExtra("name", item.epgText);
                    }
                }
                break;
            }
            case R.id.education_linear_big2: {
                MobclickAgent.onEvent(context, "5_RecommendArea", "教育-大图-2");
                // big2 reads the first item of the second "b" group, so it needs at least two
                // non-empty groups.
                if (bigItems != null && bigItems.size() >= 2) {
                    ProgramItem item = bigItems.get(1);
                    if (item.index == 5) {
                        intent = new Intent(context, DetailActivity.class);
                        intent.putExtra("url", item.link);
                        intent.putExtra("pkg", item.subtitle);
                    } else {
                        intent = new Intent(context, RecommendActivity.class);
                        intent.putExtra("infourl", item.link);
                        intent.putExtra("bgurl", item.iconUrl);
                        intent.putExtra("name", item.epgText);
                    }
                }
                break;
            }
            case R.id.education_linear_small3: {
                MobclickAgent.onEvent(context, "5_RecommendArea", "影音-小图-3");
                if (smallItems != null && smallItems.size() >= 3) {
                    ProgramItem item = smallItems.get(2);
                    if (item.index == 5) {
                        intent = new Intent(context, DetailActivity.class);
                        intent.putExtra("url", item.link);
                        intent.putExtra("pkg", item.subtitle);
                    } else {
                        intent = new Intent(context, RecommendActivity.class);
                        intent.putExtra("infourl", item.link);
                        intent.putExtra("bgurl", item.iconUrl);
                        intent.putExtra("name", item.epgText);
                    }
                }
                break;
            }
            case R.id.education_linear_small4: {
                MobclickAgent.onEvent(context, "5_RecommendArea", "影音-小图-4");
                if (smallItems != null && smallItems.size() >= 4) {
                    ProgramItem item = smallItems.get(3);
                    if (item.index == 5) {
                        intent = new Intent(context, DetailActivity.class);
                        intent.putExtra("url", item.link);
                        intent.putExtra("pkg", item.subtitle);
                    } else {
                        intent = new Intent(context, RecommendActivity.class);
                        intent.putExtra("infourl", item.link);
                        intent.putExtra("bgurl", item.iconUrl);
                        intent.putExtra("name", item.epgText);
                    }
                }
                break;
            }
            case R.id.education_linear_small5: {
                MobclickAgent.onEvent(context, "5_RecommendArea", "影音-侧边-1");
                // The side column continues the small list at position 4, after the four lower-row
                // tiles.
                if (smallItems != null && smallItems.size() >= 5) {
                    ProgramItem item = smallItems.get(4);
                    if (item.index == 5) {
                        intent = new Intent(context, DetailActivity.class);
                        intent.putExtra("url", item.link);
                        intent.putExtra("pkg", item.subtitle);
                    } else {
                        intent = new Intent(context, RecommendActivity.class);
                        intent.putExtra("infourl", item.link);
                        intent.putExtra("bgurl", item.iconUrl);
                        intent.putExtra("name", item.epgText);
                    }
                }
                break;
            }
            case R.id.education_linear_small6: {
                MobclickAgent.onEvent(context, "5_RecommendArea", "影音-侧边-2");
                if (smallItems != null && smallItems.size() >= 6) {
                    ProgramItem item = smallItems.get(5);
                    if (item.index == 5) {
                        intent = new Intent(context, DetailActivity.class);
                        intent.putExtra("url", item.link);
                        intent.putExtra("pkg", item.subtitle);
                    } else {
                        intent = new Intent(context, RecommendActivity.class);
                        intent.putExtra("infourl", item.link);
                        intent.putExtra("bgurl", item.iconUrl);
                        intent.putExtra("name", item.epgText);
                    }
                }
                break;
            }
            case R.id.education_linear_small7: {
                MobclickAgent.onEvent(context, "5_RecommendArea", "影音-侧边-3");
                if (smallItems != null && smallItems.size() >= 7) {
                    ProgramItem item = smallItems.get(6);
                    if (item.index == 5) {
                        intent = new Intent(context, DetailActivity.class);
                        intent.putExtra("url", item.link);
                        intent.putExtra("pkg", item.subtitle);
                    } else {
                        intent = new Intent(context, RecommendActivity.class);
                        intent.putExtra("infourl", item.link);
                        intent.putExtra("bgurl", item.iconUrl);
                        intent.putExtra("name", item.epgText);
                    }
                }
                break;
            }
        }
        // Launches with the page's own context. Nothing here adds flags to the Intent, so the
        // context has to be able to start an activity as given.
        if (intent != null) {
            context.startActivity(intent);
        }
    }

    /**
     * Restores the hover drawable by decoding again the resource id kept in the tag, for example
     * after getDuration has replaced it.
     */
    @Override
    public final void pause() {
        if (hoverImage != null) {
            // Without a tag, no hover drawable has been chosen yet, so there is nothing to
            // restore.
            if (hoverImage.getTag() != null) {
                hoverImage.setImageDrawable(new BitmapDrawable(CommonUtils.decodeRawBitmap(
                        context, (Integer) hoverImage.getTag())));
            }
        }
    }

    /**
     * Replaces the hover image with a transparent drawable but leaves the tag unchanged, so pause
     * can restore the last hover drawable later.
     */
    @Override
    public final void getDuration() {
        if (hoverImage != null) {
            hoverImage.setImageResource(R.drawable.transparent);
        }
    }

    /**
     * 获取大图1布局View
     *
     * @return 大图1布局
     */
    public final View getBig1Layout() {
        // Exposes the first large tile so callers can, for example, move focus into the page's top
        // row.
        return big1Layout;
    }

    /**
     * The first category tile is the top-left entry of the page.
     */
    @Override
    public final View getTitleView() {
        return type1Image;
    }

    /**
     * small5, the top of the side column, is returned as the page's body view.
     */
    @Override
    public final View getBodyView() {
        return small5Layout;
    }

    /**
     * May return null until any tile has lost focus.
     */
    @Override
    public final View getControlView() {
        return lastBlurredView;
    }

    @Override
    public final void release() {
        // DisplayUtil.scaleWidth scales the width value 1180 for the current screen before it is
        // negated, and the wheel layout scrolls to that horizontal position with no vertical
        // offset.
        wheelLayout.scrollToPage(-(int) DisplayUtil.scaleWidth(1180.0F), 0);
    }
}
