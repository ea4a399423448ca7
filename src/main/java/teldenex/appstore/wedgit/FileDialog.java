/*
 * Full-screen browser over the device file system that lists folders and .txt files, starting at
 * the root. loadFiles fills the shared files list, and FileListAdapter reads that list on every
 * call, so each change of folder reloads the list and sets a fresh adapter. FileItemClickListener
 * enters folders or reports a picked file to the handler. FileItemSelectedListener slides
 * indexImage to the selected row through animateIndexTo. Back climbs one folder; at the root it
 * shows a hint first and passes only the next press on to default handling.
 */
package teldenex.appstore.wedgit;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvania.store.R;

import java.io.File;
import java.util.ArrayList;

import teldenex.appstore.TeldenexStoreApplication;
import teldenex.appstore.model.ServerInfo;
import teldenex.appstore.util.CommonUtils;

/**
 *  The dialog to show the list of  file
 */
public final class FileDialog extends Dialog {
	private FileListAdapter adapter;

	// 根路径
	private String rootPath = "/";
    ImageView indexImage;
    Context context;
    
    private ImageView rightImage;

    // 标题
    TextView pathText;
    
    // 当前的浏览的文件列表
    ArrayList files;
    
    /**
     * The folder now listed; it starts equal to rootPath, which the back key compares against to
     * know it is at the top.
     */
    String currentPath = rootPath;

    View selectedView;
    
    /**
     * True until a back press at the root shows the exit hint; any key-down other than back sets
     * it true again, so the second back must follow the first directly.
     */
    private boolean exitHintPending = true;
    
    /**
     * Receives message 40, carrying the picked file path, from the item click listener.
     */
    Handler handler;

    ListView fileList;
    
	public FileDialog(Context context, Handler handler) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		this.context = context;
		this.handler = handler;
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.dialog_file);

		((RelativeLayout) findViewById(R.id.dialog_file_bg))
				.setBackgroundDrawable(new BitmapDrawable(getContext()
						.getResources(), CommonUtils.decodeRawBitmap(context,
						R.drawable.file_dialog_bg)));
		
		rightImage = (ImageView) findViewById(R.id.dialog_file_right_image);
		
		pathText = (TextView) super.findViewById(R.id.path);

        fileList = (ListView) super.findViewById(R.id.file_list);
        
 	    RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) rightImage
				.getLayoutParams();
		// Margins and sizes are given for a 1920x1080 design and scaled by the real screen size;
		// on a 1280-wide screen the 80 left margin becomes 53 px.
		params.leftMargin = (int) (TeldenexStoreApplication.screenWidth / 1920f * 80);
		params.rightMargin = (int) (TeldenexStoreApplication.screenWidth / 1920f * 30);
		params.topMargin = (int) (TeldenexStoreApplication.screenHeight / 1080f * 50);
		params.height = (int) (TeldenexStoreApplication.screenHeight / 1080f * 29);
		params.width = (int) (TeldenexStoreApplication.screenWidth / 1920f * 18);
		rightImage.setLayoutParams(params);
        
        indexImage = (ImageView) findViewById(R.id.dialog_file_image_index);
        
        pathText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TeldenexStoreApplication.density * 30);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) pathText.getLayoutParams();
        layoutParams.topMargin = (int)(TeldenexStoreApplication.screenHeight/1080f*25);
        pathText.setLayoutParams(layoutParams);
        
        RelativeLayout.LayoutParams layout = (android.widget.RelativeLayout.LayoutParams) fileList.getLayoutParams();
        layout.height = (int)(TeldenexStoreApplication.screenHeight/1080f*900);
        layout.width = (int)(TeldenexStoreApplication.screenWidth/1920f*1500);
        layout.topMargin = (int)(TeldenexStoreApplication.screenHeight/1080f*140);
        fileList.setLayoutParams(layout);
        
		pathText.setText(rootPath);
		// Files must be loaded before the adapter is built, since the adapter's getCount reads the
		// files list and would fail on a null list.
		loadFiles("/");
        adapter = new FileListAdapter(FileDialog.this);
		fileList.setAdapter(adapter);
		fileList.setOnItemClickListener(new FileItemClickListener(FileDialog.this));
		fileList.setOnItemSelectedListener(new FileItemSelectedListener(FileDialog.this));
	}
	
	/**
	 * Row positions are relative to the list, so the list's own x and y are added to both ends;
	 * fill-after keeps the frame on the new row once the 200 ms move ends.
	 */
	public final void animateIndexTo(final float fromX, final float toX, final float fromY, final float toY) {
     	   TranslateAnimation translate = new TranslateAnimation(fileList.getX() + fromX, 
     			                                                 fileList.getX() + toX, 
     			                                                 fileList.getY() + fromY, 
     			                                                 fileList.getY() + toY);
     	   AnimationSet animationSet = new AnimationSet(true);
     	   animationSet.setInterpolator(new AccelerateDecelerateInterpolator());
     	   animationSet.addAnimation(translate);
     	   animationSet.setFillAfter(true);
     	   animationSet.setDuration(200);
     	   indexImage.startAnimation(animationSet);
        }

	@Override
	public final boolean dispatchKeyEvent(final KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_BACK:
				
				// At the root, the first back press shows a custom toast with the again-exit text
				// and is consumed; the next back press, with no other key between, goes to the
				// default handling.
				if (currentPath.equals(rootPath)) {
					if (exitHintPending) {
						exitHintPending = false;
						LinearLayout hintLayout = new LinearLayout(getContext());
						TextView textView = new TextView(getContext());
						textView.setText(getContext().getString(
								R.string.again_exit));
						textView.setBackgroundResource(R.drawable.toast_bg);
						textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
								23 * TeldenexStoreApplication.density);
						textView.setGravity(Gravity.CENTER);
						LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
								(int) (TeldenexStoreApplication.screenWidth / 1920f * 540f),
								(int) (TeldenexStoreApplication.screenHeight / 1080f * 65f));
						hintLayout.addView(textView, layoutParams);
						Toast result = new Toast(getContext());
						result.setDuration(Toast.LENGTH_SHORT);
						result.setGravity(
								Gravity.BOTTOM,
								0,
								(int) (TeldenexStoreApplication.screenHeight / 1080f * 50));
						result.setView(hintLayout);
						result.show();
						return true;
					} else {
						return super.dispatchKeyEvent(event);
					}
				} else {
					// Below the root, back climbs to the parent: from /mnt/sdcard the new path is
					// /mnt, which is listed and shown with a new adapter.
					File parent = new File(currentPath);
					currentPath = parent.getParent();
					pathText.setText(currentPath);
					loadFiles(currentPath);
					fileList.setAdapter(new FileListAdapter(FileDialog.this));
					return true;
				}

			default:
				break;
			}
			// Reached only for keys other than back, because every back branch returns; this
			// re-arms the exit hint.
			exitHintPending = true;
		}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * Fill the ArrayList of files
	 */
	public final void loadFiles(String path) {
		// Replaces the list; an adapter reads dialog.files on every call, so each caller here sets
		// a new adapter after loading.
		files = new ArrayList();
		File file = new File(path);
	    File[] listFile = file.listFiles();
		// listFiles gives null for a path that is not a readable folder, which leaves the list
		// empty.
		if (listFile != null) {
			for (File file2 : listFile) {
				ServerInfo info = new ServerInfo();
				// Only folders (port 1) and names ending in .txt (port 0) are kept; the match is
				// case-sensitive, so notes.TXT is left out. host keeps the name and serverName
				// keeps the full path.
				if (file2.isDirectory()) {
					info.host = file2.getName();
					info.serverName = file2.getPath();
					info.port = 1;
					files.add(info);
				} else if (file2.getName().endsWith(".txt")) {
					info.host = file2.getName();
					info.serverName = file2.getPath();
					info.port = 0;
					files.add(info);
				}
			}
		}
	}
}
