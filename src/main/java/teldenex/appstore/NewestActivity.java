package teldenex.appstore;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pelvania.store.R;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import teldenex.appstore.model.ChannelInfo;
import teldenex.appstore.view.LoadTextView;
import teldenex.appstore.view.RobustImageView;
import teldenex.appstore.wedgit.PageWheelLinearLayout;

/**
 * The newest apps, twelve a page on a wheel of pages; OK opens an app's detail page.
 */
public class NewestActivity extends Activity implements View.OnFocusChangeListener,
		AdapterView.OnItemSelectedListener, AdapterView.OnItemClickListener, View.OnKeyListener {

	ArrayList appItems = new ArrayList();
	Handler handler = new NewestHandler(this);
	int pageCount;
	int tipStep;
	LoadTextView pageText;
	PageWheelLinearLayout pageWheel;
	ImageView tipImage;
	private int lastPage;

	/** The store's list that this screen shows. */
	String listSlug() {
		return "newest";
	}

	int titleId() {
		return R.string.newest_app;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newest);
		((RelativeLayout) findViewById(R.id.activity_newest_bg)).setBackgroundResource(R.drawable.bg);
		((RobustImageView) findViewById(R.id.game_page_left_arrow)).setOnClickListener(new NewestBackClickListener(this));
		((LoadTextView) findViewById(R.id.activty_newest_type_name)).setText(titleId());
		pageText = (LoadTextView) findViewById(R.id.activty_newest_page);
		pageWheel = (PageWheelLinearLayout) findViewById(R.id.activty_newest_wheel_linear);
		tipImage = (ImageView) findViewById(R.id.activity_newest_tip_image);
		new Thread(new NewestInitRunnable(this)).start();
	}

	/** Loads the whole list (it runs on a worker thread), then message 1 lays out its pages. */
	void initPages() {
		DefaultHttpClient client = new DefaultHttpClient();
		try {
			HttpPost post = new HttpPost("http://store.example/api/interface?mod=heji&slug=" + listSlug()
					+ "&page=1&limit=60&channel=STORE_Web");
			post.addHeader("User-Agent", "StoreClient");
			HttpResponse response = client.execute(post);
			if (response.getStatusLine().getStatusCode() == 200) {
				JSONArray apps = new JSONObject(EntityUtils.toString(response.getEntity())).getJSONArray("hejiapps");
				ArrayList list = new ArrayList();
				for (int i = 0; i < apps.length(); i++) {
					JSONObject app = apps.getJSONObject(i);
					ChannelInfo info = new ChannelInfo();
					info.name = app.getString("appurl");
					info.thumbnail = app.getString("appicon");
					info.id = app.getString("appname");
					info.sortOrder = app.getInt("appscore");
					info.sourceId = app.getString("package");
					list.add(info);
				}
				appItems = list;
				handler.sendEmptyMessage(1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			client.getConnectionManager().shutdown();
		}
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		if (hasFocus) {
			int page = (Integer) view.getTag();
			if (page != lastPage) {
				pageWheel.pageScroll(0, page > lastPage ? view.getHeight() : -view.getHeight());
				lastPage = page;
			}
			pageText.setText((page + 1) + "/" + pageCount + "页");
			tipImage.setVisibility(page == pageCount - 1 ? View.GONE : View.VISIBLE);
			new Thread(new NewestPageRunnable(this)).start();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> grid, View view, int position, long id) {
		ChannelInfo app = (ChannelInfo) appItems.get((Integer) grid.getTag() * 12 + position);
		Intent intent = new Intent(this, DetailActivity.class);
		intent.putExtra("url", app.name);
		intent.putExtra("pkg", app.sourceId);
		startActivity(intent);
	}

	@Override
	public void onItemSelected(AdapterView<?> grid, View view, int position, long id) {
	}

	@Override
	public void onNothingSelected(AdapterView<?> grid) {
	}

	@Override
	public boolean onKey(View view, int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	protected void onResume() {
		MobclickAgent.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		MobclickAgent.onPause(this);
		super.onPause();
	}
}
