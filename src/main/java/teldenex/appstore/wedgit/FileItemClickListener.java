package teldenex.appstore.wedgit;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import java.io.File;

import teldenex.appstore.model.ServerInfo;

final class FileItemClickListener implements AdapterView.OnItemClickListener {
    final FileDialog dialog;
    
    FileItemClickListener(final FileDialog dialog) {
        this.dialog = dialog;
    }
    
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// currentPath is set only when a directory is picked, so it keeps the shown directory when a
		// file is picked.
		if (new File(((ServerInfo)dialog.files.get(position)).serverName).isDirectory()) {
			dialog.currentPath = ((ServerInfo)dialog.files.get(position)).serverName;
			dialog.pathText.setText(dialog.currentPath);
			dialog.loadFiles(dialog.currentPath);
			dialog.fileList.setAdapter(new FileListAdapter(dialog));
		} else {
			Bundle bundle = new Bundle();
			bundle.putString("path", ((ServerInfo)dialog.files.get(position)).serverName.toString());
			Message msg = new Message();
			msg.setData(bundle);
			// Message 40 carries the picked .txt path. The dialog stays open, and currentPath still
			// points at the shown directory.
			msg.what = 40;
			dialog.handler.sendMessage(msg);
		}
	}

}
