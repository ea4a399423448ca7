/*
 * Shows the details of one app, named by the "pkgname" intent extra, and drives a single button
 * that installs, opens, updates, downloads or cancels it. onCreate restores any download record
 * from TeldenexAppDatabase, checks whether the package is installed, and picks the starting button
 * state. It then registers for broadcasts and starts a background GameDetailLoader. loadGameInfo
 * fills appInfo from WebCacheDatabase or an HTTP POST and signals handler with message 1, while
 * download progress reaches handler as message 2 through onDownloadUpdate. onClick treats the
 * visibility of downloadTitle as state: shown means idle, hidden means a download is running.
 */
package teldenex.appstore;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.pelvania.store.R;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import teldenex.appstore.database.TeldenexAppDatabase;
import teldenex.appstore.database.WebCacheDatabase;
import teldenex.appstore.download.DownloadListener;
import teldenex.appstore.download.DownloadManager;
import teldenex.appstore.model.ChannelInfo;
import teldenex.appstore.model.ExtendedChannelInfo;
import teldenex.appstore.util.CommonUtils;
import teldenex.appstore.util.DisplayUtil;
import teldenex.appstore.util.ImageLoader;
import teldenex.appstore.view.LoadRelativeLayout;
import teldenex.appstore.view.LoadTextView;
import teldenex.appstore.view.RobustImageView;
import teldenex.appstore.view.StarLinearLayout;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏详情界面
 *
 */
public class GameDetailActivity extends Activity implements OnClickListener, DownloadListener {

    /**
     * Detail URL from the "infourl" extra; it is also the key under which the fetched JSON is
     * stored in contentCache.
     */
    String infoUrl;
    /**
     * Shared record: onCreate fills it from database columns, loadGameInfo overwrites it from JSON
     * on another thread, and onClick and downloadManager read it.
     */
    ChannelInfo appInfo;
    private Context context;
    /**
     * Null when the package has no launchable activity, which is what leaves launchable false.
     */
    private Intent launchIntent = null;

    RobustImageView iconImage;
    private RobustImageView hoverImage;
    RobustImageView remoteIcon;
    RobustImageView mouseIcon;
    RobustImageView handleIcon;
    RobustImageView bodyIcon;

    ProgressBar      progressBar;
    LoadTextView     percentageText;
	LoadTextView     downloadTitle;
    LoadTextView     cancelText;
    LoadTextView     descriptionText;
    LoadTextView     nameText;
    LoadTextView     sizeText;
    LoadTextView     versionText;
    LoadRelativeLayout downloadButton;

    StarLinearLayout         starLayout;

	ImageLoader imageLoader;

	private final int stateNew    = 0x1;
	private final int stateUpdate = 0x2;
	private final int stateOpen   = 0x3;
	boolean launchable = false; // 是否可运行.
	/**
	 * Also set for a download record with position 1 or 2, so onClick sends an installed app down
	 * the download/cancel path instead of opening it.
	 */
	boolean needsUpdate = false; // 是否需要更新.
	boolean inDatabase = false; // 是否在数据库里.

	/**
	 * 数据库帮助器
	 */
	TeldenexAppDatabase dbHelper;
    /**
     * Cache of raw JSON detail strings keyed by URL, read first by loadGameInfo.
     */
    WebCacheDatabase contentCache;
	/**
	 * 下载管理器
	 */
	private DownloadManager downloadManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game_detail);
		//获取图片加载器
		imageLoader = ImageLoader.getInstance();
		//获取应用信息url
		infoUrl = getIntent().getStringExtra("infourl");
		String bgUrl = getIntent().getStringExtra("bgurl");
		String packageName = getIntent().getStringExtra("pkgname");

		// 初始化需要的数据.
		appInfo = new ChannelInfo();
		appInfo.sourceId = packageName;

		dbHelper = TeldenexAppDatabase.getInstance(this);
        contentCache = WebCacheDatabase.getInstance(this);
		downloadManager = DownloadManager.getInstance();
		// Registered before any download can start, so progress for this package is not missed.
		downloadManager.addListener(this);

		// 初始化需要的数据.
		Cursor cursor = dbHelper.queryAll();
		cursor.moveToFirst();
		
		// Linear scan of every row, stopping at the first whose column 2 equals the package name;
		// column indexes 1, 2, 6, 9, 10 and 11 are positional.
		while (!cursor.isAfterLast()) {
			try {
				String pkgName = cursor.getString(2);
				if (pkgName.equals(packageName)) {
					appInfo.id = cursor.getString(1);
					appInfo.sourceId = cursor.getString(2);
					appInfo.position = cursor.getInt(9);
					appInfo.status = cursor.getInt(10);
					appInfo.urlCount = cursor.getString(11);
					appInfo.thumbnail = cursor.getString(6);
					inDatabase = true;
					break;
				}
			} catch (Exception e) {
			}
			// Kept outside the try, so a row that throws (for example a null package column making
			// equals fail) is skipped and the loop still advances.
			cursor.moveToNext();
		}
		cursor.close();

		try {
			launchIntent = getPackageManager().getLaunchIntentForPackage(packageName);
		} catch (Exception e) {
		}

		if (launchIntent != null)
			launchable = true;

		RelativeLayout layout=(RelativeLayout) findViewById(R.id.game_detail_bg);
        // The default background is set first, so it stays when bgUrl is null or empty.
        layout.setBackgroundResource(R.drawable.bg);
		if(bgUrl!=null && !bgUrl.equals("")){
            imageLoader.load(bgUrl, layout,layout.getWidth(),layout.getHeight());
		}
		
		starLayout = (StarLinearLayout) findViewById(R.id.game_detail_star_linear);
		downloadButton = (LoadRelativeLayout) findViewById(R.id.game_detail_down_re);
		downloadButton.setOnClickListener(this);

		progressBar = (ProgressBar) findViewById(R.id.game_detail_progressbar);

		downloadTitle = (LoadTextView) findViewById(R.id.game_detail_download_title);
		hoverImage = (RobustImageView) findViewById(R.id.game_detail_hover);
		
		cancelText = (LoadTextView) findViewById(R.id.game_detail_cancel_text);
		percentageText = (LoadTextView) findViewById(R.id.game_detail_percentage);
		descriptionText = (LoadTextView) findViewById(R.id.game_detail_description);
		nameText = (LoadTextView) findViewById(R.id.game_detail_name);
		sizeText = (LoadTextView) findViewById(R.id.game_detail_size);
		versionText = (LoadTextView) findViewById(R.id.game_detail_version);

		iconImage = (RobustImageView) findViewById(R.id.game_detail_icon);
		remoteIcon = (RobustImageView) findViewById(R.id.game_detail_remote_icon);
		handleIcon = (RobustImageView) findViewById(R.id.game_detail_handle_icon);
		mouseIcon = (RobustImageView) findViewById(R.id.game_detail_mouse_icon);
		bodyIcon = (RobustImageView) findViewById(R.id.game_detail_body_icon);
		descriptionText.setLineSpacing(DisplayUtil.scaleHeight(10), 1.0f);
		
		LayoutParams params=(LayoutParams) starLayout.getLayoutParams();
		// The star and progress-bar geometry is scaled through DisplayUtil, while the four small
		// icons below get fixed pixel sizes.
		params.leftMargin=(int)DisplayUtil.scaleWidth(44);
		params.topMargin=(int)DisplayUtil.scaleHeight(148);
		starLayout.setLayoutParams(params);
		
		LayoutParams progressparams=(LayoutParams) progressBar.getLayoutParams();
		progressparams.width=(int)DisplayUtil.scaleWidth(359);
		progressparams.height=(int)DisplayUtil.scaleHeight(33);
		progressparams.topMargin=(int)DisplayUtil.scaleHeight(45);
		progressBar.setLayoutParams(progressparams);
		
		LayoutParams params2=(LayoutParams) remoteIcon.getLayoutParams();
		params2.width=16;
		params2.height=36;
		remoteIcon.setLayoutParams(params2);
		
		LayoutParams params4=(LayoutParams) mouseIcon.getLayoutParams();
		params4.width=20;
		params4.height=29;
		mouseIcon.setLayoutParams(params4);
		
		LayoutParams params3=(LayoutParams) handleIcon.getLayoutParams();
		params3.width=38;
		params3.height=26;
		handleIcon.setLayoutParams(params3);
		
		LayoutParams params5=(LayoutParams) bodyIcon.getLayoutParams();
		params5.width=73;
		params5.height=34;
		bodyIcon.setLayoutParams(params5);
		
		//初始化控件状态.
		if (inDatabase
			&& ((appInfo.position==4 || appInfo.status==100)
                    && new File(appInfo.urlCount).exists())) {
			// Finished download (position 4 or status 100) whose file at the urlCount path still
			// exists: the "安装" label makes onClick install it.
			downloadTitle.setText("安装");

		} else if (inDatabase
				&& (appInfo.position == 2 || appInfo.position == 1)) {
			
			// Download in progress (position 1 or 2): hiding the title makes the next click
			// cancel, and status is used as the percent, e.g. status 37 gives bar 37 and "37%".
			downloadTitle.setVisibility(View.GONE);
		
			progressBar.setVisibility(View.VISIBLE);
			cancelText.setVisibility(View.VISIBLE);
			percentageText.setVisibility(View.VISIBLE);
			progressBar.setProgress(appInfo.status);
			percentageText.setText(appInfo.status + "%");
			needsUpdate = true;
			downloadButton.setBackgroundDrawable(new BitmapDrawable(this.getResources(),CommonUtils.decodeRawBitmap(this,R.drawable.downing_button_bg)));
			
		} else {
			// No usable record: an installed app shows "更新" if it appears in the application's
			// appList, else "打开"; an app that is not installed keeps the layout's label.
			if (launchable) {
				if (TeldenexStoreApplication.appList != null) {
					for (int i = 0; i < TeldenexStoreApplication.appList.size(); i++) {
						// appList entries are cast to ExtendedChannelInfo and matched on sourceId
						// only.
						if (((ExtendedChannelInfo) TeldenexStoreApplication.appList.get(i)).sourceId.equals(packageName)) {
							needsUpdate = true;
							break;
						}
					}
				}

				if (needsUpdate)
					downloadTitle.setText("更新");
				else
					downloadTitle.setText("打开");
			}
		}

		// 新安装应用.
		IntentFilter intent = new IntentFilter();
		intent.addAction(Intent.ACTION_PACKAGE_ADDED);
		// Package-added broadcasts carry a package: URI, so this filter must declare the scheme to
		// match them.
		intent.addDataScheme("package");

		IntentFilter filter = new IntentFilter();
		// Kept in a separate filter, because a filter with a data scheme would reject this
		// action's intents if they carry no data.
		filter.addAction("teldenex.appstore.download.start");

		// The same receiver is registered twice; the single unregisterReceiver in onDestroy
		// removes both registrations.
		registerReceiver(packageReceiver, intent);
		registerReceiver(packageReceiver, filter);

		// Started last, after appInfo holds the database values and every view is bound.
		new Thread(new GameDetailLoader(this)).start();
		context = this;
	}

	/**
	 * 加载应用详情: 先读缓存, 没有缓存则从服务器获取并写入缓存.
	 */
	void loadGameInfo() {
		// Created before the try so the finally block shuts it down on every path, including the
		// early return on a cache hit.
		DefaultHttpClient client = new DefaultHttpClient();
		try {
			String cached = contentCache.getFileByUrl(infoUrl);
			// Cache hit: the stored JSON is parsed with the same key mapping as the network path,
			// and no request is made.
			if (!cached.equals("")) {
				JSONObject object = new JSONObject(cached);
				appInfo.category = object.getInt("id");
				appInfo.priority = object.getInt("is_dead");
				appInfo.language = object.getString("style");
				appInfo.sortOrder = object.getInt("score");
				// The mapping is not by name: "name" goes to id, "versionname" to description,
				// "size" to userName, and "apk_url" to name, which onClick requires to be
				// non-empty.
				appInfo.id = object.getString("name");
				appInfo.description = object.getString("versionname");
				// Comma-separated list, e.g. "a.jpg,b.jpg" becomes tags ["a.jpg", "b.jpg"].
				String[] captures = object.getString("captures").split(",");
				appInfo.tags = new ArrayList<>();
				for (int i = 0; i < captures.length; i++) {
					appInfo.tags.add(captures[i]);
				}
				appInfo.epg = object.getString("desc");
				appInfo.userName = object.getString("size");
				appInfo.name = object.getString("apk_url");
				appInfo.thumbnail = object.getString("icon");
				// Message 1 tells handler that appInfo now holds the loaded details.
				handler.sendEmptyMessage(1);
				return;
			}

			HttpPost post = new HttpPost(infoUrl);
			post.addHeader("User-Agent", "DemoStore");
			HttpResponse response = client.execute(post);
			// For any other status nothing is parsed and no message is sent, so the screen keeps
			// its database-derived state.
			if (response.getStatusLine().getStatusCode() == 200) {
				String content = EntityUtils.toString(response.getEntity());
				JSONObject object = new JSONObject(content);
				appInfo.category = object.getInt("id");
				appInfo.priority = object.getInt("is_dead");
				appInfo.language = object.getString("style");
				appInfo.sortOrder = object.getInt("score");
				appInfo.id = object.getString("name");
				appInfo.description = object.getString("versionname");
				String[] captures = object.getString("captures").split(",");
				appInfo.tags = new ArrayList<>();
				for (int i = 0; i < captures.length; i++) {
					appInfo.tags.add(captures[i]);
				}
				appInfo.epg = object.getString("desc");
				appInfo.userName = object.getString("size");
				appInfo.name = object.getString("apk_url");
				appInfo.thumbnail = object.getString("icon");
				// Written only after every key parsed; a JSONException earlier skips the insert,
				// so a malformed response is not cached.
				contentCache.insert(infoUrl, content);
				handler.sendEmptyMessage(1);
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
			client.getConnectionManager().shutdown();
		}
	}

	/**
	 * Field initializers run at construction, before onCreate starts the loader thread that ends
	 * by signalling this handler.
	 */
	Handler handler = new GameDetailHandler(this);
	private BroadcastReceiver packageReceiver = new GameDetailReceiver(this);

	@Override
	protected void onDestroy() {
		// Paired with the two registerReceiver calls in onCreate.
		unregisterReceiver(packageReceiver);
		downloadManager.release(this);
		super.onDestroy();
	}
	
	@Override
	public void onClick(View v) {
		// Until loadGameInfo sets appInfo.name (the apk_url), every download or update path
		// returns without doing anything.
		if (launchable) {
			if (needsUpdate) {
				if (appInfo.name==null || appInfo.name.equals(""))
					return;

				// "安装" is set only when a finished file exists, so install takes precedence over
				// starting or cancelling a download.
				if (downloadTitle.getText().equals("安装")) {
                    downloadManager.install(appInfo, this);
				} else {
					// A visible title means idle, so the click starts a download from 0%; a hidden
					// title means downloading, so the click cancels and restores the idle look.
					if (downloadTitle.getVisibility() == View.VISIBLE) {
                        downloadTitle.setVisibility(View.GONE);
						
						progressBar.setVisibility(View.VISIBLE);
						cancelText.setVisibility(View.VISIBLE);
						percentageText.setVisibility(View.VISIBLE);
						downloadButton.setBackgroundDrawable(new BitmapDrawable(this.getResources(),CommonUtils.decodeRawBitmap(this,R.drawable.downing_button_bg)));
						
						progressBar.setProgress(0);
						percentageText.setText("0%");
						downloadManager.download(appInfo);
					} else {
                        downloadTitle.setVisibility(View.VISIBLE);
						
						progressBar.setVisibility(View.GONE);
						cancelText.setVisibility(View.GONE);
						percentageText.setVisibility(View.GONE);
						downloadButton.setBackgroundDrawable(new BitmapDrawable(this.getResources(),CommonUtils.decodeRawBitmap(this,R.drawable.down_button_bg)));
						
						downloadManager.cancel(appInfo.sourceId);
					}
				} // END设置进度条的显示模式

			} else {
				/* 打开app */
				if (downloadTitle.getText().equals("安装")) {
					downloadManager.install(appInfo, this);
				} else {
					// Queried again at click time, because the package may have changed since
					// onCreate.
					launchIntent = getPackageManager().getLaunchIntentForPackage(appInfo.sourceId);
					if (launchIntent != null)
						startActivity(launchIntent);
				}
			}
		} else {

			// The not-installed path matches the update path: install a finished file, otherwise
			// toggle between download and cancel.
			if (appInfo.name==null || appInfo.name.equals(""))
				return;

			if (downloadTitle.getText().equals("安装")) {
				downloadManager.install(appInfo, this);
			} else {
				if (downloadTitle.getVisibility() == View.VISIBLE) {
                    downloadTitle.setVisibility(View.GONE);
					
					progressBar.setVisibility(View.VISIBLE);
					cancelText.setVisibility(View.VISIBLE);
					percentageText.setVisibility(View.VISIBLE);
					downloadButton.setBackgroundDrawable(new BitmapDrawable(this.getResources(),CommonUtils.decodeRawBitmap(this,R.drawable.downing_button_bg)));
					
					progressBar.setProgress(0);
					percentageText.setText("0%");
					downloadManager.download(appInfo);
				} else {
                    downloadTitle.setVisibility(View.VISIBLE);
					
					progressBar.setVisibility(View.GONE);
					cancelText.setVisibility(View.GONE);
					percentageText.setVisibility(View.GONE);
					downloadButton.setBackgroundDrawable(new BitmapDrawable(this.getResources(),CommonUtils.decodeRawBitmap(this,R.drawable.down_button_bg)));
					
					downloadManager.cancel(appInfo.sourceId);
				}

            } // END设置进度条的显示模式
		}
	} // End onClick()

	@Override
	public final void onDownloadUpdate(ChannelInfo appInfo) {

		try {
			// The manager reports every download; the parameter shadows the field, so this.appInfo
			// is needed to keep only this package's updates.
			if (appInfo.sourceId.equals(this.appInfo.sourceId)) {
				Message msg = handler.obtainMessage();
				// Message 2 carries the progress percent in arg1; sending it through handler moves
				// the view update onto the handler's thread.
				msg.what = 0x0002;
				msg.arg1 = appInfo.status;
				handler.sendMessage(msg);
			}
		} catch (Exception e) {

		}
	} // End onProgressChanged()

    @Override
    protected void onResume() {
        // Umeng session tracking needs onResume and onPause called in pairs for each activity.
        MobclickAgent.onResume(this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        MobclickAgent.onPause(this);
        super.onPause();

    }

}
