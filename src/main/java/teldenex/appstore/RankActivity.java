/*
 * Shows three server-provided ranking lists side by side and moves a single hover frame to
 * whichever list entry has focus. onCreate sizes the views, starts a worker thread and registers a
 * package-added receiver. loadRankData fills videoItems, gameItems, softwareItems and the
 * rankNames titles and image URLs, then sends message 1 to handler. onFocusChange places the hover
 * frame using each list's horizontal offset kept in its tag, and onClick uses the clicked view's
 * Integer tag as an index into the list matching its parent to open DetailActivity. The receiver
 * registered in onCreate is unregistered in onDestroy.
 */
package teldenex.appstore;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvania.store.R;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import teldenex.appstore.model.ProgramItem;
import teldenex.appstore.util.AppUtils;
import teldenex.appstore.util.DisplayUtil;
import teldenex.appstore.util.ImageLoader;
import teldenex.appstore.view.FocusImageView;
import teldenex.appstore.view.RankListVew;
import teldenex.appstore.view.RobustImageView;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RankActivity extends Activity implements View.OnClickListener,View.OnFocusChangeListener{

	
	/**
	 * Message code for "data loaded"; loadRankData sends the literal 1, which matches this value.
	 */
	private final int loadedWhat = 1;
	/**
	 * One frame shared by all three lists; it remembers its last position through setCurrentX and
	 * setCurrentY so the next move can start from there.
	 */
	private FocusImageView hoverImage;
	RankListVew videoList,gameList,softwareList;
	/**
	 * Untyped lists of ProgramItem, filled by loadRankData and indexed by view tags in onClick.
	 */
	ArrayList videoItems,gameItems,softwareItems;
	ImageLoader dataManager;
	ImageView icon1,icon2,icon3;
	TextView title1,title2,title3;
	/**
	 * Rank titles and header image URLs, keyed rank1_name to rank3_name and rank1_img to
	 * rank3_img, filled by loadRankData.
	 */
	HashMap rankNames = new HashMap();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rank);
		RobustImageView leftArrow = (RobustImageView) findViewById(R.id.activty_rank_left_arrow);
		leftArrow.setOnClickListener(new RankBackClickListener(this));
		RelativeLayout bg = (RelativeLayout) findViewById(R.id.activty_rank_bg);
		bg.setBackgroundResource(R.drawable.bg);
		videoList = (RankListVew) findViewById(R.id.activty_rank_video_listview);
		gameList = (RankListVew) findViewById(R.id.activty_rank_game_listview);
		softwareList = (RankListVew) findViewById(R.id.activty_rank_software_listview);
		hoverImage = (FocusImageView) findViewById(R.id.activty_rank_hover);
		// One LayoutParams instance is applied to all three lists, so they share the same margins,
		// and a later edit made through one list changes the others too.
		RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) videoList.getLayoutParams();
		rlp.topMargin = (int)DisplayUtil.scaleHeight(78.0F);
		rlp.leftMargin = (int)DisplayUtil.scaleWidth(13.0F);
		videoList.setLayoutParams(rlp);
		gameList.setLayoutParams(rlp);
		softwareList.setLayoutParams(rlp);
		// The lists must exist before loadRankData runs, because it only appends to them.
		videoItems = new ArrayList();
		gameItems = new ArrayList();
		softwareItems = new ArrayList();

		dataManager = ImageLoader.getInstance();
		// each list's tag holds its horizontal offset, used to place the hover frame
		videoList.setTag(DisplayUtil.scaleWidth(127.0F));
		gameList.setTag(DisplayUtil.scaleWidth(705.0F));
		softwareList.setTag(DisplayUtil.scaleWidth(1283.0F));

		// Each of the three header icons is sized from 76 by 73, scaled to the screen by
		// DisplayUtil.
		icon1 = (ImageView)findViewById(R.id.image1);
		LinearLayout.LayoutParams artlp = (LinearLayout.LayoutParams) icon1.getLayoutParams();
		artlp.width = (int)DisplayUtil.scaleWidth(76.0F);
		artlp.height = (int)DisplayUtil.scaleHeight(73.0F);
		icon1.setLayoutParams(artlp);
		
		icon2 = (ImageView)findViewById(R.id.image2);
		LinearLayout.LayoutParams artlp2 = (LinearLayout.LayoutParams) icon2.getLayoutParams();
		artlp2.width = (int)DisplayUtil.scaleWidth(76.0F);
		artlp2.height = (int)DisplayUtil.scaleHeight(73.0F);
		icon2.setLayoutParams(artlp2);
		
		icon3 = (ImageView)findViewById(R.id.image3);
		LinearLayout.LayoutParams artlp3 = (LinearLayout.LayoutParams) icon3.getLayoutParams();
		artlp3.width = (int)DisplayUtil.scaleWidth(76.0F);
		artlp3.height = (int)DisplayUtil.scaleHeight(73.0F);
		icon3.setLayoutParams(artlp3);
		
		title1 = (TextView)findViewById(R.id.text1);
		LinearLayout.LayoutParams tlp = (LinearLayout.LayoutParams) title1.getLayoutParams();
		tlp.rightMargin = (int)DisplayUtil.scaleWidth(20.0F);
		title1.setLayoutParams(tlp);
		// The int overload of setTextSize uses sp units.
		title1.setTextSize(22);
		
		title2 = (TextView)findViewById(R.id.text2);
		tlp = (LinearLayout.LayoutParams) title2.getLayoutParams();
		tlp.rightMargin = (int)DisplayUtil.scaleWidth(20.0F);
		title2.setLayoutParams(tlp);
		title2.setTextSize(22);
		
		title3 = (TextView)findViewById(R.id.text3);
		tlp = (LinearLayout.LayoutParams) title3.getLayoutParams();
		tlp.rightMargin = (int)DisplayUtil.scaleWidth(20.0F);
		title3.setLayoutParams(tlp);
		title3.setTextSize(22);
		// loadRankData reports back only by sending a message to handler; it does not touch views
		// itself.
		new Thread(new RankInitRunnable(this)).start();

		IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        intentFilter.addDataScheme("package");
        // packageReceiver is already non-null here, because field initializers run in the
        // constructor, before onCreate.
        this.registerReceiver(packageReceiver, intentFilter);
	}

	

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {

		return  super.dispatchKeyEvent(event);
	}

	// Fetches the three rank lists and their titles, then notifies the handler.
	static void loadRankData(RankActivity activity) {
		// Blocks on network I/O, so it must not run on the main thread; the client is shut down in
		// finally whether or not the request succeeds.
		DefaultHttpClient client = new DefaultHttpClient();
		try {
			HttpPost post = new HttpPost("http://store.appstore.example/api/interface");
			post.addHeader("User-Agent", "StoreClient");
			List params = new ArrayList();
			params.add(new BasicNameValuePair("mod", "rank"));
			params.add(new BasicNameValuePair("channel", "STORE_Web"));
			post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			HttpResponse rsp = client.execute(post);
			// Only a 200 reply is parsed. Any other status returns without sending a message, and
			// the lists stay empty.
			if (rsp.getStatusLine().getStatusCode() == 200) {
				JSONObject json = new JSONObject(EntityUtils.toString(rsp.getEntity()));
				JSONObject item;
				ProgramItem detail;
				// Each entry maps url to link, icon to title, name to epgText, score to duration
				// and package to subtitle; onClick later reads link and subtitle.
				JSONArray array = json.getJSONArray("rank1");
				for (int j = 0; j < array.length(); j++) {
					item = array.getJSONObject(j);
					detail = new ProgramItem();
					detail.link = item.getString("url");
					detail.title = item.getString("icon");
					detail.epgText = item.getString("name");
					detail.duration = item.getInt("score");
					detail.subtitle = item.getString("package");
					activity.videoItems.add(detail);
				}
				array = json.getJSONArray("rank2");
				for (int j = 0; j < array.length(); j++) {
					item = array.getJSONObject(j);
					detail = new ProgramItem();
					detail.link = item.getString("url");
					detail.title = item.getString("icon");
					detail.epgText = item.getString("name");
					detail.duration = item.getInt("score");
					detail.subtitle = item.getString("package");
					activity.gameItems.add(detail);
				}
				array = json.getJSONArray("rank3");
				for (int j = 0; j < array.length(); j++) {
					item = array.getJSONObject(j);
					detail = new ProgramItem();
					detail.link = item.getString("url");
					detail.title = item.getString("icon");
					detail.epgText = item.getString("name");
					detail.duration = item.getInt("score");
					detail.subtitle = item.getString("package");
					activity.softwareItems.add(detail);
				}
				// The title keys are read after all three arrays, so a missing key throws
				// JSONException after the lists are filled, and no message is sent.
				activity.rankNames.put("rank1_name", json.getString("rank1_name"));
				activity.rankNames.put("rank2_name", json.getString("rank2_name"));
				activity.rankNames.put("rank3_name", json.getString("rank3_name"));
				activity.rankNames.put("rank1_img", json.getString("rank1_img"));
				activity.rankNames.put("rank2_img", json.getString("rank2_img"));
				activity.rankNames.put("rank3_img", json.getString("rank3_img"));
				// Reached only after every array and title has parsed.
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



  /**
   * Created at construction with a reference to this activity; it is registered in onCreate and
   * unregistered in onDestroy.
   */
  private BroadcastReceiver packageReceiver = new RankPackageReceiver(this);

	

	@Override
	public void onFocusChange(View v, boolean hasFocus) {

		if (hasFocus) {
			// The result of showIfHidden decides whether the frame is placed directly or animated
			// from its last position.
			boolean trans = AppUtils.showIfHidden(hoverImage);

			View parent = ((View) v.getParent());
			// The item's Integer tag: 0 selects the big hover drawable, any other value the small
			// one.
			int flag = (Integer)v.getTag();
			ViewGroup.LayoutParams params = hoverImage.getLayoutParams();
			// The old size is captured first because params is the same object that is then
			// overwritten with the focused view's size, and animateView needs both sizes.
			int w = params.width;
			int h = params.height;
			params.width = v.getWidth();
			params.height = v.getHeight();
			// Screen x is the item's x inside its list plus the list's offset from its Float tag;
			// for example, an item at x 0 in gameList lands at the scaled 705.
			float x = v.getX() + (Float)parent.getTag();
			float y = v.getY();
			// A fixed scaled 262 is added to the item's y to get the frame's vertical position.
			float realy = y+(float)DisplayUtil.scaleHeight(262f);
			View name = v.findViewById( R.id.rank_list_name);
			// The name view stays selected while the item has focus; the lost-focus branch clears
			// it.
			name.setSelected(true);
			if(flag == 0){
				hoverImage.setImageResource(R.drawable.rank_list_item_big_hover);
			}else{
				hoverImage.setImageResource(R.drawable.rank_list_item_small_hover);
			}

			if (trans) {
				// In the direct case the frame takes a fixed scaled size of 510 by 191 instead of
				// the focused view's size.
				params.width = (int) DisplayUtil.scaleWidth(510.0F);
				params.height = (int) DisplayUtil.scaleHeight(191.0F);
				hoverImage.setX(x);
				hoverImage.setY(realy);
			} else {
				// X and Y are reset to 0, so animateView alone moves the frame from the recorded
				// position and old size to the new position and size.
				hoverImage.setX(0);
				hoverImage.setY(0);
				AppUtils.animateView(hoverImage.getCurrentX(), hoverImage.getCurrentY(),
						x, realy, w , h,
						params.width , params.height,
						hoverImage);
			}
			hoverImage.setLayoutParams(params);
			// Recorded so that the next focus change animates from this point.
			hoverImage.setCurrentX(x);
			hoverImage.setCurrentY(realy);
			hoverImage.setFocusView(v);
			
		} else {
			View view = v.findViewById( R.id.rank_list_name);
			view.setSelected(false);
		}
	}

	@Override
	public void onClick(View v) {
		Intent i = null;
		ViewParent parent = v.getParent();
		// The tag is the item's index in the list its parent belongs to. A parent matching none of
		// the three lists leaves i null, and nothing is started.
		int flag = (Integer)v.getTag();
		if(parent == videoList){
			ProgramItem item = (ProgramItem) videoItems.get(flag);
			i = new Intent(this, DetailActivity.class);
			// DetailActivity receives the item's link as url and its package name, stored in
			// subtitle, as pkg.
			i.putExtra("url", item.link);
			i.putExtra("pkg", item.subtitle);
		}else if(parent == gameList){
			ProgramItem item = (ProgramItem) gameItems.get(flag);
			i = new Intent(this, DetailActivity.class);
			i.putExtra("url", item.link);
			i.putExtra("pkg", item.subtitle);
		}else if(parent == softwareList){
			ProgramItem item = (ProgramItem) softwareItems.get(flag);
			i = new Intent(this, DetailActivity.class);
			i.putExtra("url", item.link);
			i.putExtra("pkg", item.subtitle);
		}
		if (i != null) {
			startActivity(i);
		}
	}
	
	/**
	 * Created at construction, so it already exists when loadRankData posts to it.
	 */
	Handler handler = new RankHandler(this);

	@Override
	protected void onResume() {
		// Analytics session calls are paired between onResume and onPause.
		MobclickAgent.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		MobclickAgent.onPause(this);
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
	  // Pairs with registerReceiver in onCreate; if this call were skipped, the receiver would
	  // stay registered after the activity is gone.
	  unregisterReceiver(packageReceiver);
		super.onDestroy();
	}
}
