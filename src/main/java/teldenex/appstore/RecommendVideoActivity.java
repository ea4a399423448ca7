/*
 * Shows a horizontally scrolling row of recommended videos, each tied to the app that plays it.
 * onCreate reads the info and background URLs from the launching intent, sizes the scroll row and
 * hover frame, starts a background load and listens for package installs. loadRecommendList fills
 * items from the server's JSON and posts a refresh message to handler. The list index of each item
 * is later read back from a clicked view's tag. Focus moves slide the hover frame over the focused
 * tile, and a click either launches the video or opens the app's detail page.
 */
package teldenex.appstore;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvania.store.R;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;

import teldenex.appstore.model.AppInfo;
import teldenex.appstore.model.MovieItem;
import teldenex.appstore.util.AppUtils;
import teldenex.appstore.util.DisplayUtil;
import teldenex.appstore.util.ImageLoader;
import teldenex.appstore.util.VideoLauncher;
import teldenex.appstore.view.FocusImageView;
import teldenex.appstore.view.MyGallery;
import teldenex.appstore.view.VideoZhuanRelativeLayout;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecommendVideoActivity extends Activity implements View.OnClickListener, View.OnFocusChangeListener {
	
	HorizontalScrollView scrollView;
	MyGallery  gallery;
	FocusImageView hoverImage;
	
	String infoUrl;
	/**
	 * Raw list of MovieItem objects, filled by loadRecommendList and indexed by the Integer tag of
	 * clicked views in onClick.
	 */
	ArrayList items;
	private final int msgRefresh = 1;
	
	/**
	 * Set true at the start of onCreate and cleared only by finishLoading.
	 */
	boolean loading;
	
	Handler handler = new RecommendVideoHandler(this);
	
	private final int msgError = 2;
	String sourceName= "";
	private RelativeLayout bgLayout;
	private String bgUrl;
	ImageLoader imageLoader;
	
	// Called once the delayed start-up has passed
	static void finishLoading(RecommendVideoActivity activity) {
		activity.loading = false;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_recommend);
		loading = true;
		imageLoader = ImageLoader.getInstance();		

		infoUrl = getIntent().getStringExtra("infourl");
		
		bgLayout = (RelativeLayout) findViewById(R.id.activity_recommend_bg);
		bgLayout.setBackgroundResource(R.drawable.bg);
		bgUrl = getIntent().getStringExtra("bgurl");
		
		// Without a usable bgurl extra the bundled bg drawable set just above stays; otherwise the
		// image is loaded at full screen size over it.
		if(bgUrl != null && !bgUrl.equals(""))
			imageLoader.load(bgUrl, bgLayout, DisplayUtil.getScreenWidth(), DisplayUtil.getScreenHeight());
		
		scrollView = (HorizontalScrollView) findViewById(R.id.activity_recommend_scollview);
		gallery = (MyGallery) findViewById(R.id.activity_recommend_mygallery);
		hoverImage = (FocusImageView) findViewById(R.id.activity_recommend_hover);
		RelativeLayout.LayoutParams sParams =  (RelativeLayout.LayoutParams) scrollView.getLayoutParams();
		sParams.bottomMargin = (int)DisplayUtil.scaleHeight(100);
		scrollView.setLayoutParams(sParams);
		items = new ArrayList();
		
		
		RelativeLayout.LayoutParams params =  (RelativeLayout.LayoutParams) hoverImage.getLayoutParams();
		params.width = (int) DisplayUtil.scaleWidth(324);
		params.height = (int) DisplayUtil.scaleHeight(404);
		params.bottomMargin = 100;
	
		hoverImage.setLayoutParams(params);
		
		
		// The network request runs off the UI thread, and its results reach the UI only through
		// handler.
		new Thread(new RecommendVideoLoadTask(this)).start();
		
		// 监听包安装
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_PACKAGE_ADDED);
		// ACTION_PACKAGE_ADDED broadcasts carry a package: URI, so the filter needs this scheme or
		// it matches nothing.
		filter.addDataScheme("package");
		registerReceiver(packageReceiver, filter);
	
	}
	
	@Override
	protected void onResume() {
		MobclickAgent.onResume(this);
		// A new thread is started on every resume, not just the first.
		new Thread(new RecommendVideoDelayedMessage(RecommendVideoActivity.this)).start();
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		MobclickAgent.onPause(this);
		super.onPause();
	}
	
	// Fetches the recommendation list from infoUrl and notifies the handler when done
	static void loadRecommendList(RecommendVideoActivity activity) {
		DefaultHttpClient client = new DefaultHttpClient();
		try {
			HttpPost post = new HttpPost(activity.infoUrl);
			post.addHeader("User-Agent", "7poStore");
			HttpResponse response = client.execute(post);
			// Only a 200 reply is parsed; any other status, or any exception below, ends the
			// method without sending a message, so the UI gets no refresh.
			if (response.getStatusLine().getStatusCode() == 200) {
				String body = EntityUtils.toString(response.getEntity());
				JSONObject root = new JSONObject(body);
				activity.sourceName = root.getString("name");
				// Sources are keyed by slug, so a later entry with the same slug replaces an
				// earlier one.
				HashMap<String, AppInfo> sources = new HashMap<String, AppInfo>();
				JSONArray sourceArray = root.getJSONArray("source");
				for (int i = 0; i < sourceArray.length(); i++) {
					JSONObject sourceObject = (JSONObject) sourceArray.get(i);
					AppInfo appInfo = new AppInfo();
					appInfo.packageName = sourceObject.getString("package");
					appInfo.appName = sourceObject.getString("appname");
					appInfo.appInfoUrl = sourceObject.getString("appinfourl");
					appInfo.slug = sourceObject.getString("slug");
					appInfo.icon = sourceObject.getString("icon");
					sources.put(appInfo.slug, appInfo);
				}
				// A missing key makes getString throw JSONException and aborts the parse; items
				// already appended stay in the list.
				JSONArray itemArray = root.getJSONArray("items");
				for (int i = 0; i < itemArray.length(); i++) {
					JSONObject itemObject = (JSONObject) itemArray.get(i);
					MovieItem movieItem = new MovieItem();
					movieItem.title = itemObject.getString("title");
					movieItem.thumbUrl = itemObject.getString("icon");
					movieItem.link = itemObject.getString("link_data");
					movieItem.category = itemObject.getString("source_slug");
					AppInfo source = sources.get(movieItem.category);
					// Items whose source_slug matches no listed source are dropped, e.g. an item
					// with slug x when only y was listed never reaches items.
					if (source == null)
						continue;
					movieItem.appName = source.appName;
					movieItem.iconUrl = source.icon;
					movieItem.appInfoUrl = source.appInfoUrl;
					movieItem.packageName = source.packageName;
					activity.items.add(movieItem);
				}
				activity.handler.sendEmptyMessage(activity.msgRefresh);
				return;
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
			// Runs on every path, including the return after a successful parse.
			client.getConnectionManager().shutdown();
		}
	}
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if(hasFocus)
		{	
			// True when the hover frame had to be made visible, i.e. on the first focus.
			boolean firstHover = AppUtils.showIfHidden(hoverImage);
			// Position of the focused tile relative to the visible part of the row, e.g. a tile at
			// 500 with the row scrolled by 200 gives 300.
			float x = (v.getX()- scrollView.getScrollX());
			if(firstHover)
			{
				// The first hover is placed at a fixed scaled offset rather than at the tile's
				// position.
				x = DisplayUtil.scaleWidth(82);
				
				hoverImage.setX(x);
			}
			else
			{
				// TranslateAnimation deltas are relative to the view's own position, so resetting
				// X to 0 makes the from and to values act as absolute positions: moving from 82 to
				// 300 animates across exactly that range.
				hoverImage.setX(0);
				TranslateAnimation animation = new TranslateAnimation(hoverImage.getCurrentX(),x,0,0);
			    animation.setDuration(150);
			    animation.setFillAfter(true);//True:图片停在动画结束位置
			    hoverImage.startAnimation(animation);
			}
			
			// Stored as the start point of the next animation.
			hoverImage.setCurrentX(x);
			hoverImage.setFocusView(v);
			// Every view given this listener must be a VideoZhuanRelativeLayout, or the cast
			// throws.
			VideoZhuanRelativeLayout appLayout = (VideoZhuanRelativeLayout) v;
			appLayout.setTitleSelected(true);
		}
		else
		{
			VideoZhuanRelativeLayout appLayout = (VideoZhuanRelativeLayout) v;
			appLayout.setTitleSelected(false);
		}
	
	}
	
	@Override
	public void onClick(View v) {
		// The tag must be the item's Integer index in items.
		int position = (Integer)v.getTag();
		MovieItem movieItem = (MovieItem) items.get(position);
		String pkgName = movieItem.packageName;
		Intent intent = null;
		try {
			// Null when the package is not installed or has no launcher activity; exceptions are
			// swallowed so they count the same way.
			intent = getPackageManager().getLaunchIntentForPackage(pkgName);
		} catch (Exception e) 
		{
		}
		
		if(intent == null)
		{
			MobclickAgent.onEvent(this, "4_VideoAppInstall", movieItem.appName);
			// Custom toast view: a scaled 644x113 notice centered near the bottom edge.
			LinearLayout layout = new LinearLayout(this);
	        TextView mText = new TextView(this);
	        mText.setText(getString(R.string.no_app));
	        mText.setGravity(Gravity.CENTER);
	        mText.setBackgroundResource(R.drawable.video_search_notice);
	        DisplayUtil.setScaledTextSize(mText, 24);
	        layout.addView(mText, new LinearLayout.LayoutParams((int) DisplayUtil.scaleWidth(644), (int) DisplayUtil.scaleHeight(113)));
	        Toast mToast = new Toast(this);
	        mToast.setDuration(Toast.LENGTH_LONG);
	        mToast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0,(int) DisplayUtil.scaleHeight(90));
	        mToast.setView(layout);
	        mToast.show();
			
			// The detail page gets the app's info URL and package name.
			Intent goDetailIntent = new Intent(this, DetailActivity.class);
			goDetailIntent.putExtra("url", movieItem.appInfoUrl);
			goDetailIntent.putExtra("pkg", pkgName);
			startActivity(goDetailIntent);
		}
		else
		{
			// Installed app: playback is handed to VideoLauncher with the item itself.
			VideoLauncher.openVideo(this, movieItem, null);
		}
	}
	
	@Override
	protected void onDestroy() {
		// Matches the registration in onCreate.
		unregisterReceiver(packageReceiver);
		if(bgLayout != null)
			bgLayout.setBackgroundResource(0);
		
		if(gallery != null)
		{
			// The adapter is cast to RecommendVideoAdapter and its images are disabled before the
			// activity goes away.
			RecommendVideoAdapter adapter = (RecommendVideoAdapter) gallery.getGalleryAdapter();
			if(adapter != null)
				adapter.disableImages();
		}
		super.onDestroy();
	}
    /**
     * Created at field initialization, so it exists before onCreate registers it.
     */
    private BroadcastReceiver packageReceiver = new RecommendPackageReceiver(this);
	
}
