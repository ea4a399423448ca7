/*
 * Shows one scrolling row of recommended apps fetched from a URL passed in the launching intent,
 * with a single hover frame that slides to the focused item. onCreate reads the infourl, name and
 * optional bgurl extras, sizes the views, creates items and starts a loading thread.
 * loadRecommendData posts to infoUrl, appends one ProgramItem per entry to items and sends message
 * 1 to handler. onFocusChange animates the frame along x only, onClick opens DetailActivity for
 * the item indexed by the view's tag, and onDestroy unregisters the package receiver, clears the
 * background and calls disableImages on the gallery adapter.
 */
package teldenex.appstore;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;

import com.pelvania.store.R;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import teldenex.appstore.model.ProgramItem;
import teldenex.appstore.database.TeldenexAppDatabase;
import teldenex.appstore.download.DownloadManager;
import teldenex.appstore.util.AppUtils;
import teldenex.appstore.util.DisplayUtil;
import teldenex.appstore.util.ImageLoader;
import teldenex.appstore.view.FocusImageView;
import teldenex.appstore.view.GameAppItemView;
import teldenex.appstore.view.MyGallery;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecommendActivity extends Activity implements View.OnClickListener,View.OnFocusChangeListener{
	private final int defaultType = 1;
	private final int secondType = 2;
	MyGallery gallery;
	ImageLoader dataManager;
	HorizontalScrollView scrollView;
	FocusImageView hoverImage;
	String title ="";
	private DownloadManager bitmapCache;
	private RelativeLayout background;
	/**
	 * Set to true in onCreate; in this class only clearLoading sets it back to false.
	 */
	boolean loading;
	private TeldenexAppDatabase localStore;

	static void clearLoading(RecommendActivity activity) {
		activity.loading = false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recommend);
		loading = true;
		dataManager = ImageLoader.getInstance();
        // infoUrl must be set before the loading thread starts, because loadRecommendData posts to
        // it.
        infoUrl = getIntent().getStringExtra("infourl");
        title = getIntent().getStringExtra("name");
		
		background = (RelativeLayout) findViewById(R.id.activity_recommend_bg);
		// The default drawable shows first; a non-empty bgurl is then loaded over it at full
		// screen size.
		background.setBackgroundResource(R.drawable.bg);

		String bgUrl = getIntent().getStringExtra("bgurl");
		if (bgUrl != null && !bgUrl.equals("")) {
			dataManager.load(bgUrl, background,
					DisplayUtil.getScreenWidth(), DisplayUtil.getScreenHeight());
		}
		
		scrollView = (HorizontalScrollView) findViewById(R.id.activity_recommend_scollview);
		gallery = (MyGallery) findViewById(R.id.activity_recommend_mygallery);
		hoverImage = (FocusImageView) findViewById(R.id.activity_recommend_hover);
		RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) scrollView.getLayoutParams();
		rlp.bottomMargin = (int)DisplayUtil.scaleHeight(100.0F);
		scrollView.setLayoutParams(rlp);
		// Created before the loading thread below, because loadRecommendData appends to it.
		items = new ArrayList();
	
				
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) hoverImage.getLayoutParams();
		params.width = (int)DisplayUtil.scaleWidth(321.0F);
		params.height = (int)DisplayUtil.scaleHeight(416.0F);
		// The bottom margin of 100 is in raw pixels, unlike the scaled width and height.
		params.bottomMargin = 100;
		hoverImage.setLayoutParams(params);
		new Thread(new RecommendLoadTask(this)).start();
		
		
		
		localStore = TeldenexAppDatabase.getInstance(this);
		bitmapCache = DownloadManager.getInstance();

		IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        intentFilter.addDataScheme("package");
        // packageReceiver is set by its field initializer before onCreate runs; it is unregistered
        // in onDestroy.
        this.registerReceiver(packageReceiver, intentFilter);
        
	}
	String infoUrl;

	ArrayList items;

	Handler handler = new RecommendHandler(this);

	

  private BroadcastReceiver packageReceiver = new RecommendPackageReceiver(this);

	@Override
	protected void onResume() {
		MobclickAgent.onResume(this);
		
		// A new thread is started on every resume, not just the first one.
		new Thread(new RecommendDelayedMessage(this)).start();
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		MobclickAgent.onPause(this);
		super.onPause();
	}

	// Fetches the recommended items from infoUrl, then notifies the handler.
	static void loadRecommendData(RecommendActivity activity) {
		DefaultHttpClient client = new DefaultHttpClient();
		try {
			// A plain POST with no body to the URL from the intent; only a 200 reply is parsed.
			HttpPost post = new HttpPost(activity.infoUrl);
			post.addHeader("User-Agent", "StoreClient");
			HttpResponse rsp = client.execute(post);
			if (rsp.getStatusLine().getStatusCode() == 200) {
				String body = EntityUtils.toString(rsp.getEntity());
				JSONArray array = new JSONObject(body).getJSONArray("items");
				for (int j = 0; j < array.length(); j++) {
					JSONObject item = (JSONObject) array.get(j);
					ProgramItem detail = new ProgramItem();
					// Every recommended item gets index 5. The fields map url to link, icon to
					// title, name to epgText, score to duration and package to subtitle.
					detail.index = 5;
					detail.link = item.getString("url");
					detail.title = item.getString("icon");
					detail.epgText = item.getString("name");
					detail.duration = item.getInt("score");
					detail.subtitle = item.getString("package");
					activity.items.add(detail);
				}
				// Sent only when the whole array has parsed. A bad entry throws JSONException
				// after earlier entries were added, and then no message is sent.
				activity.handler.sendEmptyMessage(1);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			client.getConnectionManager().shutdown();
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {

		if (hasFocus) {
			boolean trans = AppUtils.showIfHidden(hoverImage);
			// On-screen x is the item's x minus the scroll offset; for example, x 700 with scrollX
			// 300 gives 400.
			float scroll = v.getX() - scrollView.getScrollX();
			if (trans) {
				// When showIfHidden returns true, the frame appears at a fixed scaled x of 82
				// instead of at the item.
				scroll = (float)DisplayUtil.scaleWidth(82.0F);
				hoverImage.setX(scroll);
			} else {
				// With X at 0, the TranslateAnimation deltas act as absolute screen x values,
				// running from the last recorded x to the new one, and fillAfter keeps the frame
				// at the end point.
				hoverImage.setX(0);
				TranslateAnimation am = new TranslateAnimation(
						hoverImage.getCurrentX(), scroll, 0, 0);
				am.setDuration(150);

				am.setFillAfter(true);
				hoverImage.startAnimation(am);
			}
			// Recorded so that the next animation starts from here.
			hoverImage.setCurrentX(scroll);
			hoverImage.setFocusView(v);
			 // This listener must only be set on GameAppItemView instances; any other view makes
			 // the cast throw.
			 GameAppItemView programItemView = (GameAppItemView)v;
			 programItemView.setTitleSelected(true);
		} else {
			 GameAppItemView programItemView = (GameAppItemView)v;
			 programItemView.setTitleSelected(false);
		}
	}

	@Override
	public void onClick(View v) {
		Intent i = new Intent(this, DetailActivity.class);
		// The view's tag is an Integer index into items.
		i.putExtra("url",
				((ProgramItem) items.get(((Integer) v.getTag()))).link);
		i.putExtra("pkg",
				((ProgramItem) items.get(((Integer) v.getTag()))).subtitle);
		startActivity(i);
	}

	 @Override
	    protected void onDestroy() {
	    	unregisterReceiver(packageReceiver);
	    	if(background != null){
	    		// Removes the background drawable, including one loaded from bgurl.
	    		background.setBackgroundResource(0);
	    	}
	    	if(gallery != null){
	    		// The gallery adapter is cast to RecommendAdapter, and disableImages is called
	    		// only when an adapter is set.
	    		RecommendAdapter adapter = (RecommendAdapter)gallery.getGalleryAdapter();
	    		if(adapter != null){
	    			adapter.disableImages();
	    		}
	    	}
	    	super.onDestroy();
	    }
}
