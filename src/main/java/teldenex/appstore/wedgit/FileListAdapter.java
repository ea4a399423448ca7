/*
 * Builds one row per entry of the dialog's files list, reading dialog.files on every call rather
 * than holding a copy. Each row shows the name and a file or folder icon picked by port, and it
 * shows the path icon only for folders. All sizes are 1920x1080 design values scaled to the real
 * screen.
 */
package teldenex.appstore.wedgit;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvania.store.R;

import teldenex.appstore.TeldenexStoreApplication;
import teldenex.appstore.model.ServerInfo;

/**
 * Adapter for the ListView which shows the list of files
 */
public final class FileListAdapter extends BaseAdapter {
	final FileDialog dialog;
	public FileListAdapter(final FileDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final int getCount() {
		return dialog.files.size();
	}

	@Override
	public final Object getItem(int position) {
		return dialog.files.get(position);
	}

	@Override
	public final long getItemId(int id) {
		// The position doubles as the item id.
		return id;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ServerInfo file = (ServerInfo) dialog.files.get(position);

		View view = convertView;

		// A recycled row is reused as it is; the name, sizes and icon below are set again on every
		// call, so the row shows the new entry.
		if (view == null) {
			view = ((LayoutInflater) dialog.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.listview_file_item, null);
		}

		// 图标
		ImageView image = (ImageView) view.findViewById(R.id.file_icon);

		// 名称
		TextView text = (TextView) view.findViewById(R.id.file_name);

		// 路径图标
		ImageView path = (ImageView) view.findViewById(R.id.file_path);

		text.setText(file.host);
		
		text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25 * TeldenexStoreApplication.density);

		// 设置缩放比例
		RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) image
				.getLayoutParams();
		params.width = (int) (TeldenexStoreApplication.screenWidth / 1920f * 135);
		params.height = (int) (TeldenexStoreApplication.screenHeight / 1080f * 97);
		params.leftMargin = (int) (TeldenexStoreApplication.screenWidth / 1920f * 50);
		image.setLayoutParams(params);

		params = (android.widget.RelativeLayout.LayoutParams) text
				.getLayoutParams();
		params.width = (int) (TeldenexStoreApplication.screenWidth / 1920f * 1250);
		params.height = (int) (TeldenexStoreApplication.screenHeight / 1080f * 97);
		params.leftMargin = (int) (TeldenexStoreApplication.screenWidth / 1920f * 50);
		text.setLayoutParams(params);

		params = (android.widget.RelativeLayout.LayoutParams) path
				.getLayoutParams();
		params.width = (int) (TeldenexStoreApplication.screenWidth / 1920f * 21);
		params.height = (int) (TeldenexStoreApplication.screenHeight / 1080f * 34);
		params.rightMargin = (int) (TeldenexStoreApplication.screenWidth / 1920f * 60);
		path.setLayoutParams(params);

		// 区分文件和文件夹
		switch (file.port) {
		// file
		case 0:
			image.setImageResource(R.drawable.file);
			path.setVisibility(View.GONE);
			break;
		// directory
		case 1:
			image.setImageResource(R.drawable.floder);
			path.setVisibility(View.VISIBLE);
			break;
		}

		// Each row is 1500x180 design pixels; on a 1280x720 screen that is 1000x120 px, as wide as
		// the 1500-wide list set in FileDialog.
		view.setLayoutParams(new AbsListView.LayoutParams(
				(int)(TeldenexStoreApplication.screenWidth / 1920f * 1500f), 
				(int)(TeldenexStoreApplication.screenHeight / 1080f * 180f)));
		return view;
	}
}
