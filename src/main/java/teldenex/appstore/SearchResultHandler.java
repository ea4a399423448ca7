/*
 * Fills the search activity's result grid from two message codes. Code 1 loads the initial list
 * only while queryVersion is still 0. Code 2 loads results only when arg1 equals the current
 * queryVersion, so replies carrying an older version are dropped. It then puts arg2 as the result
 * count in the title and shows the empty image when pageItems is empty.
 */
package teldenex.appstore;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import java.util.ArrayList;

import teldenex.appstore.wedgit.PageGridAdapter;

final class SearchResultHandler extends Handler 
{
	
	final SearchActivity activity;
	
	SearchResultHandler(SearchActivity searchActivity)
	{
		activity = searchActivity;
	}
	
	public final void handleMessage(Message msg) 
	{
		switch(msg.what)
		{
			case 1:
				if(activity.queryVersion == 0)
				{
					// The shared results list is cleared and refilled in place, and a new adapter
					// is built around it each time.
					activity.results.clear();
					activity.results.addAll((ArrayList) msg.obj);
					final PageGridAdapter adapter = new PageGridAdapter(activity, activity.results, activity.focusListener, activity.itemSelectedListener, activity);
					activity.wheelLayout.setAdapter(adapter);
				}
				break;
			case 2:
				if(msg.arg1 == activity.queryVersion)
				{
					activity.results.clear();
					activity.results.addAll((ArrayList) msg.obj);
					final PageGridAdapter searchAdapter = new PageGridAdapter(activity, activity.results, activity.focusListener, activity.itemSelectedListener, activity);
					activity.wheelLayout.setFocusable(false);
					activity.wheelLayout.setAdapter(searchAdapter);
					SpannableString spanText = new SpannableString(msg.arg2 + "个搜索结果");
					
					// The white span covers all but the last five characters, which are the
					// appended suffix. With arg2 = 12, only "12" turns white.
					spanText.setSpan(new ForegroundColorSpan(Color.WHITE), 0, spanText.length()-5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					
					activity.titleView.setText(spanText);
					
					if (activity.pageItems.size() == 0)
					{
						activity.emptyImage.setVisibility(View.VISIBLE); 
					}
				}
				break;
		}
	}
}
