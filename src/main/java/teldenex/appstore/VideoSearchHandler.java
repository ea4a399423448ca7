/*
 * Updates VideoSearchActivity on the handler's thread. Search results carry the search's sequence
 * number in arg1 and the result count in arg2. They are shown only when that number equals
 * activity.searchSeq, so a slower earlier search cannot overwrite a newer one. The result view
 * gets a fresh adapter and is made visible, the title shows the count, and an empty list shows the
 * empty image. Notices use a custom bottom toast.
 */
package teldenex.appstore;

import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvania.store.R;

import teldenex.appstore.util.DisplayUtil;
import teldenex.appstore.wedgit.VideoPageWheelAdapter;

/**
 * Code 2 shows search results for the current search; code 3 shows a toast, the update notice when
 * the error code in obj is 1 and the error notice otherwise.
 */
final class VideoSearchHandler extends Handler
{
    final VideoSearchActivity activity;

    VideoSearchHandler(VideoSearchActivity videosearchactivity)
    {
        super();
        activity = videosearchactivity;
    }

    public final void handleMessage(Message message)
    {
        switch(message.what)
        {
        case 2:
            // ignore results of an outdated search
            if(message.arg1 == activity.searchSeq)
            {
                // A new adapter is built for each accepted result, wrapping searchResult with the
                // activity's focus and selection listeners.
                VideoPageWheelAdapter videopagewheeladapter = new VideoPageWheelAdapter(activity, activity.searchResult, activity.focusChangeListener, activity.itemSelectedListener, activity);
                activity.scrollLayout.setFocusable(false);
                activity.scrollLayout.setAdapter(videopagewheeladapter);
                if(activity.scrollLayout.getVisibility() == View.GONE)
                    activity.scrollLayout.setVisibility(View.VISIBLE);
                // The title is the count followed by a five-character suffix, and the span colours
                // all but those last five characters. For 12 results only "12" turns white (-1 is
                // 0xFFFFFFFF; 33 is SPAN_EXCLUSIVE_EXCLUSIVE).
                SpannableString spannablestring = new SpannableString((new StringBuilder(String.valueOf(message.arg2))).append("个搜索结果").toString());
                spannablestring.setSpan(new ForegroundColorSpan(-1), 0, spannablestring.length() -5, 33);
                activity.titleView.setText(spannablestring);
                // For zero results the empty image is set visible; this handler never hides it
                // again.
                if(activity.searchResult.list.size() == 0)
                {
                    activity.emptyView.setImageResource(R.drawable.search_empty);
                    activity.emptyView.setVisibility(View.VISIBLE);
                }
            }
            break;

        case 3:
            // Calling equals on Integer.valueOf(1) sends a null or non-Integer obj to the error
            // branch.
            if(Integer.valueOf(1).equals(message.obj))
            {
                LinearLayout linearlayout1 = new LinearLayout(activity);
                TextView textview1 = new TextView(activity);
                textview1.setText(activity.getString(R.string.search_update));
                textview1.setGravity(Gravity.CENTER);
                textview1.setBackgroundResource(R.drawable.video_search_notice);
                DisplayUtil.setScaledTextSize(textview1, 24F);
                // The update notice is 800 scaled units wide, wider than the error notice's 644;
                // both are 113 high.
                android.widget.LinearLayout.LayoutParams layoutparams1 = new android.widget.LinearLayout.LayoutParams((int)DisplayUtil.scaleWidth(800F), (int)DisplayUtil.scaleHeight(113F));
                linearlayout1.addView(textview1, layoutparams1);
                Toast toast1 = new Toast(activity);
                // Duration 1 is LENGTH_LONG, and gravity 81 is bottom with horizontal centre,
                // raised by 90 scaled height units.
                toast1.setDuration(1);
                toast1.setGravity(81, 0, (int)DisplayUtil.scaleHeight(90F));
                toast1.setView(linearlayout1);
                toast1.show();
            } else
            {
                LinearLayout linearlayout = new LinearLayout(activity);
                TextView textview = new TextView(activity);
                textview.setText(activity.getString(R.string.search_error));
                textview.setGravity(Gravity.CENTER);
                textview.setBackgroundResource(R.drawable.video_search_notice);
                DisplayUtil.setScaledTextSize(textview, 24F);
                android.widget.LinearLayout.LayoutParams layoutparams = new android.widget.LinearLayout.LayoutParams((int)DisplayUtil.scaleWidth(644F), (int)DisplayUtil.scaleHeight(113F));
                linearlayout.addView(textview, layoutparams);
                Toast toast = new Toast(activity);
                toast.setDuration(1);
                toast.setGravity(81, 0, (int)DisplayUtil.scaleHeight(90F));
                toast.setView(linearlayout);
                toast.show();
            }
            break;

        default:
            break;
        }
    }
}
