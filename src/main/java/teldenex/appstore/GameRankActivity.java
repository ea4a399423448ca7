/*
 * Shows three ranked app lists on one screen. loadRankData fills them from a single HTTP response,
 * putting items into the three item lists and names and icons into rankInfo, then sends message 1
 * to the handler. onCreate sizes the views, tags each list view with its horizontal offset, starts
 * the loading thread and registers for package-added broadcasts. Focus changes move and resize a
 * shared hover image over the focused item, using the list's offset tag plus the item's position
 * tag. Clicks find an item's list by its parent view and open DetailActivity with the item's url
 * and package.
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

import teldenex.appstore.model.ProgramItem;
import teldenex.appstore.util.AppUtils;
import teldenex.appstore.util.DisplayUtil;
import teldenex.appstore.util.ImageLoader;
import teldenex.appstore.view.FocusImageView;
import teldenex.appstore.view.RankListVew;
import teldenex.appstore.view.RobustImageView;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameRankActivity extends Activity implements
		View.OnClickListener, View.OnFocusChangeListener {

	private final int rankType = 1;
	
	RankListVew videoListView;
	RankListVew gameListView;
	RankListVew softwareListView;
	
    /**
     * Each list holds up to six ProgramItem entries, indexed by the same position that item views
     * carry as their tag in onClick.
     */
    ArrayList videoItems;
    ArrayList gameItems;
    ArrayList softwareItems;
   
    ImageLoader dataManager;
    /**
     * Filled by loadRankData with keys rank1_name to rank3_name and rank1_img to rank3_img, one
     * name and icon pair for each rank object parsed.
     */
    HashMap rankInfo = new HashMap();
    
    ImageView rankImage1, rankImage2, rankImage3;
    TextView rankTitle1, rankTitle2, rankTitle3;	
	
    private FocusImageView hoverImage;
    private TextView rankTypeName;
    
    Handler handler = new ResultHandler(this);
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rank);
		
		((RobustImageView)findViewById(R.id.activty_rank_left_arrow)).setOnClickListener(new BackClickListener2(this));
		((RelativeLayout)findViewById(R.id.activty_rank_bg)).setBackgroundResource(R.drawable.bg);

		videoListView = (RankListVew) findViewById(R.id.activty_rank_video_listview);
		gameListView = (RankListVew) findViewById(R.id.activty_rank_game_listview);
		softwareListView = (RankListVew) findViewById(R.id.activty_rank_software_listview);
		hoverImage = (FocusImageView) findViewById(R.id.activty_rank_hover);
		
		// The one LayoutParams object taken from the video list is set on all three lists, so they
		// share it and a later change to it reaches all three.
		RelativeLayout.LayoutParams lvParams = (RelativeLayout.LayoutParams) videoListView.getLayoutParams();
		lvParams.topMargin = (int) DisplayUtil.scaleHeight(78);
		lvParams.leftMargin = (int) DisplayUtil.scaleWidth(13);
		
		videoListView.setLayoutParams(lvParams);
		gameListView.setLayoutParams(lvParams);
		softwareListView.setLayoutParams(lvParams);
		
		videoItems = new ArrayList();
		gameItems = new ArrayList();
		softwareItems = new ArrayList();
   
	    dataManager =ImageLoader.getInstance();
	
		// These Float offsets are read back in onFocusChange as (Float) parent.getTag() to turn an
		// item's x inside its list into a screen x, so they must stay Float tags for that cast to
		// succeed.
		videoListView.setTag(DisplayUtil.scaleWidth(127));
		gameListView.setTag(DisplayUtil.scaleWidth(705));
		softwareListView.setTag(DisplayUtil.scaleWidth(1283));
		
		rankImage1 = (ImageView)findViewById(R.id.image1);
		LinearLayout.LayoutParams ilp1 = (LinearLayout.LayoutParams) rankImage1.getLayoutParams();
		ilp1.width = (int) DisplayUtil.scaleWidth(76);
		ilp1.height = (int) DisplayUtil.scaleHeight(73);
		rankImage1.setLayoutParams(ilp1);
		
		rankImage2 = (ImageView)findViewById(R.id.image2);
		LinearLayout.LayoutParams ilp2 = (LinearLayout.LayoutParams) rankImage2.getLayoutParams();
		ilp2.width = (int) DisplayUtil.scaleWidth(76);
		ilp2.height = (int) DisplayUtil.scaleHeight(73);
		rankImage2.setLayoutParams(ilp2);
		
		rankImage3 = (ImageView)findViewById(R.id.image3);
		LinearLayout.LayoutParams ilp3 = (LinearLayout.LayoutParams) rankImage3.getLayoutParams();
		ilp3.width = (int) DisplayUtil.scaleWidth(76);
		ilp3.height = (int) DisplayUtil.scaleHeight(73);
		rankImage3.setLayoutParams(ilp3);
		
		rankTitle1 = (TextView)findViewById(R.id.text1);
		LinearLayout.LayoutParams rtp1 = (LinearLayout.LayoutParams) rankTitle1.getLayoutParams();
		rtp1.rightMargin = (int) DisplayUtil.scaleWidth(20);
		rankTitle1.setLayoutParams(rtp1);
		rankTitle1.setTextSize(22);
		
		rankTitle2 = (TextView)findViewById(R.id.text2);
		LinearLayout.LayoutParams rtp2 = (LinearLayout.LayoutParams) rankTitle2.getLayoutParams();
		rtp2.rightMargin = (int) DisplayUtil.scaleWidth(20);
		rankTitle2.setLayoutParams(rtp2);
		rankTitle2.setTextSize(22);
		
		rankTitle3 = (TextView)findViewById(R.id.text3);
		LinearLayout.LayoutParams rtp3 = (LinearLayout.LayoutParams) rankTitle3.getLayoutParams();
		rtp3.rightMargin = (int) DisplayUtil.scaleWidth(20);
		rankTitle3.setLayoutParams(rtp3);
		rankTitle3.setTextSize(22);		
		
		rankTypeName = (TextView) findViewById(R.id.activty_rank_type_name);
		
		rankTypeName.setText(getResources().getString(R.string.game_rank_app));
		
		(new Thread(new RankLoader(this))).start();
		
		// ACTION_PACKAGE_ADDED broadcasts carry a package: data URI, so the filter must name that
		// scheme for any of them to match.
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_PACKAGE_ADDED);
		filter.addDataScheme("package");
		registerReceiver(packageReceiver, filter);
		
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		return super.dispatchKeyEvent(event);
	}

	// Fetches the first three rank lists (up to six apps each) and notifies the handler when done.
	static void loadRankData(GameRankActivity activity) {
		// The client is shut down in the finally block whether the request succeeds, returns
		// another status or throws.
		DefaultHttpClient client = new DefaultHttpClient();
		try {
			HttpPost post = new HttpPost("http://store.appstore.example/api/v5/interface?mod=itemdetail&cate=4&slug=game_hot_list&channel=STORE_Web");
			post.addHeader("User-Agent", "TvAppStore");
			HttpResponse response = client.execute(post);
			// On any status other than 200 nothing is parsed and no message goes to the handler.
			if (response.getStatusLine().getStatusCode() == 200) {
				String result = EntityUtils.toString(response.getEntity());
				JSONArray ranks = new JSONArray(result);
				// Only the first three rank objects are read; if the response holds two, the
				// software list stays empty and message 1 is still sent.
				for (int rank = 0; rank < 3 && rank < ranks.length(); rank++) {
					JSONObject rankObject = (JSONObject) ranks.get(rank);
					JSONArray apps = rankObject.getJSONArray("apps");
					if (rank == 0) {
						activity.rankInfo.put("rank1_name", rankObject.getJSONObject("name").getString("zh"));
						activity.rankInfo.put("rank1_img", rankObject.getString("icon"));
						for (int index = 0; index < 6 && index < apps.length(); index++) {
							JSONObject app = (JSONObject) apps.get(index);
							ProgramItem item = new ProgramItem();
							// link gets the detail url, title the icon URL, epgText the display
							// name, duration the score and subtitle the package name that onClick
							// passes as "pkg".
							item.link = app.getString("url");
							item.title = app.getString("icon");
							item.epgText = app.getString("name");
							item.duration = app.getInt("score");
							item.subtitle = app.getString("package");
							activity.videoItems.add(item);
						}
					} else if (rank == 1) {
						activity.rankInfo.put("rank2_name", rankObject.getJSONObject("name").getString("zh"));
						activity.rankInfo.put("rank2_img", rankObject.getString("icon"));
						for (int index = 0; index < 6 && index < apps.length(); index++) {
							JSONObject app = (JSONObject) apps.get(index);
							ProgramItem item = new ProgramItem();
							item.link = app.getString("url");
							item.title = app.getString("icon");
							item.epgText = app.getString("name");
							// The second and third lists store 9 in duration instead of a score
							// from the response.
							item.duration = 9;
							item.subtitle = app.getString("package");
							activity.gameItems.add(item);
						}
					} else if (rank == 2) {
						activity.rankInfo.put("rank3_name", rankObject.getJSONObject("name").getString("zh"));
						activity.rankInfo.put("rank3_img", rankObject.getString("icon"));
						for (int index = 0; index < 6 && index < apps.length(); index++) {
							JSONObject app = (JSONObject) apps.get(index);
							ProgramItem item = new ProgramItem();
							item.link = app.getString("url");
							item.title = app.getString("icon");
							item.epgText = app.getString("name");
							item.duration = 9;
							item.subtitle = app.getString("package");
							activity.softwareItems.add(item);
						}
					}
				}
				// Sent only after every rank read parses; a JSONException midway leaves the items
				// added so far in the lists and sends nothing.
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
			// The result decides below whether the hover jumps straight into place or animates
			// from its last position.
			boolean firstRun = AppUtils.showIfHidden(hoverImage);
			View parent = (View) v.getParent();
			// Item views carry their index as an Integer tag; index 0 gets the big hover drawable,
			// all others the small one.
			int position = (Integer) v.getTag();
			
			ViewGroup.LayoutParams lp = hoverImage.getLayoutParams();
			int pwidth = lp.width;
			int pheight = lp.height;
			lp.width = v.getWidth();
			lp.height = v.getHeight();
			// x adds the list's Float tag to the item's x inside its list, and y adds a fixed
			// scaled 262 to the item's y; an item at x 40 in the game list lands at 40 +
			// scaleWidth(705).
			float x = v.getX() + (Float) parent.getTag();
			float y = v.getY() + DisplayUtil.scaleHeight(262);
			
			View textView = v.findViewById(R.id.rank_list_name);
			textView.setSelected(true);
			
			if(position == 0){
				hoverImage.setImageResource(R.drawable.rank_list_item_big_hover);
			}else {
				hoverImage.setImageResource(R.drawable.rank_list_item_small_hover);
			}
			
			// On the first showing the hover is placed directly at the target with a fixed scaled
			// 510 by 191 size, overriding the item size set above.
			if (firstRun) {
				lp.width = (int) DisplayUtil.scaleWidth(510);
				lp.height = (int) DisplayUtil.scaleHeight(191);
				hoverImage.setX(x);
				hoverImage.setY(y);
			} else {
				// Otherwise the hover's own x and y are zeroed, and animateView moves it from the
				// stored current coordinates and the previous pwidth by pheight size to the new
				// target and item size.
				hoverImage.setX(0);
				hoverImage.setY(0);
				AppUtils.animateView(hoverImage.getCurrentX(), hoverImage.getCurrentY(), x, y, pwidth,
						pheight, lp.width, lp.height, hoverImage);
			}
			hoverImage.setLayoutParams(lp);

			// Stored so the next focus change can animate from this spot.
			hoverImage.setCurrentX(x);
			hoverImage.setCurrentY(y);
			hoverImage.setFocusView(v);
		} else {
			// Clears the selection that gaining focus set on the name text.
			View textView = v.findViewById(R.id.rank_list_name);
			textView.setSelected(false);
		}
	}

	@Override
	public void onClick(View v) {
		ViewParent parent = v.getParent();
		Intent intent = null;
		// position indexes whichever item list matches the parent; a parent that is none of the
		// three lists leaves intent null, so nothing starts.
		int position = (Integer) v.getTag();
		
        if(parent == videoListView) {
        	ProgramItem item = (ProgramItem) videoItems.get(position);
        	intent=new Intent(this, DetailActivity.class);
			intent.putExtra("url", item.link);
			intent.putExtra("pkg", item.subtitle);
        }else if(parent == gameListView) {
        	ProgramItem item = (ProgramItem) gameItems.get(position);
        	intent=new Intent(this, DetailActivity.class);
			intent.putExtra("url", item.link);
			intent.putExtra("pkg", item.subtitle);
        }else if(parent == softwareListView) {
        	ProgramItem item = (ProgramItem) softwareItems.get(position);
        	intent=new Intent(this, DetailActivity.class);
			intent.putExtra("url", item.link);
			intent.putExtra("pkg", item.subtitle);
        }
        
        if(intent != null)
        	startActivity(intent);
	}
	
    /**
     * Created by a field initializer, so it exists before onCreate registers it; onDestroy
     * unregisters this same object.
     */
    private BroadcastReceiver packageReceiver =new PackageAddedReceiver(this); 
    
	@Override
	protected void onResume() {
		// Pairs with onPause to report the session to the analytics agent.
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
		unregisterReceiver(packageReceiver);
		super.onDestroy();
	}
}
