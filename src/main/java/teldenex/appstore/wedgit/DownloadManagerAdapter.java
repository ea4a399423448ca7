/*
 * Lays out download entries four to a row, each cell showing one ChannelInfo with an icon, name,
 * progress bar, percentage and action buttons. Each list position is a row, and cell i of row r
 * shows items[r * 4 + i]. That global index is used as the tag on the cell and its buttons, and as
 * the key in the caller's rowViews map, so the shared focus and click listeners can tell which
 * item a view belongs to. Cells are hidden and shown again on every bind because rows are
 * recycled.
 */
package teldenex.appstore.wedgit;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.pelvania.store.R;

import java.util.ArrayList;
import java.util.List;

import teldenex.appstore.model.ChannelInfo;
import teldenex.appstore.util.DisplayUtil;
import teldenex.appstore.util.ImageLoader;
import teldenex.appstore.view.LoadRelativeLayout;
import teldenex.appstore.view.LoadTextView;
import teldenex.appstore.view.RobustImageView;

public final class DownloadManagerAdapter extends BaseAdapter {
	private Context     context;
	private LayoutInflater inflater;
	private List            items;
	
	private OnFocusChangeListener focusListener;
	private OnItemSelectedListener itemSelectedListener;
	private OnClickListener        clickListener;
	private OnKeyListener          keyListener;
	/**
	 * Caller-supplied map from global item index to the cell currently showing it, updated on each
	 * bind.
	 */
	private SparseArray rowViews;
	private ImageLoader imageLoader;
	

	public DownloadManagerAdapter(Context context, List items, OnFocusChangeListener focusListener, OnClickListener clickListener,SparseArray rowViews) {
		this.context       = context;
		this.inflater      = LayoutInflater.from(context);
		this.items         = items;
		
		this.focusListener       = focusListener;
		this.itemSelectedListener = null;
		this.clickListener = clickListener;
		this.keyListener   = null;
		this.rowViews      = rowViews;
		imageLoader        = ImageLoader.getInstance();
	}

	public DownloadManagerAdapter() {
		
	}
	
	// Four download items per row
	public final int getCount() {
		// Rounds up: 10 items give 3 rows, 8 give 2, and an empty list gives 0.
		return items.size() % 4 == 0 ? items.size() / 4 : items.size() / 4 + 1;
	}

	@Override
	public final Object getItem(int position) {
		// Returns the row index, not an item.
		return position;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		
		if( convertView == null ) {
			view = inflater.inflate(R.layout.download_manager_list_item, null);
		}
		
		// Only the last row can be partial. For example, with 10 items row 2 has 10 - 2 * 4 = 2
		// cells.
		int actualItems = 4;
		if (position == getCount() - 1) {
			actualItems = items.size() - position * 4;
		}
		
         view.setLayoutParams(new LinearLayout.LayoutParams(DisplayUtil.getScreenWidth(),(int)DisplayUtil.scaleHeight(900)));
        
        
         
         LoadRelativeLayout item1 = (LoadRelativeLayout)(view.findViewById(R.id.download_manager_item1));
		 LoadRelativeLayout item2 = (LoadRelativeLayout)(view.findViewById(R.id.download_manager_item2));
		 LoadRelativeLayout item3 = (LoadRelativeLayout)(view.findViewById(R.id.download_manager_item3));
		 LoadRelativeLayout item4 = (LoadRelativeLayout)(view.findViewById(R.id.download_manager_item4));
		 // All four cells are hidden first, so a recycled row that held more items shows none of
		 // its old cells.
		 item1.setVisibility(View.GONE);
		 item2.setVisibility(View.GONE);
		 item3.setVisibility(View.GONE);
		 item4.setVisibility(View.GONE);
          
         List<LoadRelativeLayout> viewItems = new ArrayList<>();
         viewItems.add(item1);
         viewItems.add(item2);
         viewItems.add(item3);
         viewItems.add(item4);
        
         for (int i = 0; i < actualItems; i++) {
        	 ChannelInfo info = (ChannelInfo)items.get(position * 4 + i);
        	 LoadRelativeLayout real = viewItems.get(i);
		
			 real.setVisibility(View.VISIBLE);
			 
			 // Keys are global item indexes. Any older key still mapped to this reused cell
			 // is removed before the current index is added.
			 int stale;
			 while ((stale = rowViews.indexOfValue(real)) >= 0) {
				 rowViews.removeAt(stale);
			 }
			 rowViews.put(position * 4 + i, real);
			 
			 RobustImageView image = (RobustImageView)(real.findViewById(R.id.download_manager_item_list_icon));
			 ProgressBar progressBar = (ProgressBar) (real.findViewById(R.id.download_manager_item_list_progressbar));
			 LoadTextView download  = (LoadTextView) (real.findViewById(R.id.download_manager_item_install));
			 LoadTextView cancel = (LoadTextView) (real.findViewById(R.id.download_manager_item_delete));
			 LoadTextView name = (LoadTextView) (real.findViewById(R.id.download_manager_item_list_name));
			 LoadTextView percent = (LoadTextView) (real.findViewById(R.id.download_manager_item_percent));
			 name.setText(info.id);
			 // A null or empty icon URL clears the image instead of loading.
			 if (info.thumbnail != null && !info.thumbnail.equals("")) {
				imageLoader.load(info.thumbnail, image,(int)DisplayUtil.scaleWidth(130),(int)DisplayUtil.scaleHeight(130));
			 } else {
				image.setImageDrawable(null);
			 }
			 
			 // Three display states are chosen from info.position and info.status. Position 4 or
			 // status 100 shows the install action at 100% with the delete button visible.
			 // Position 5 shows the redownload action at the stored percentage with delete
			 // visible. Anything else shows a cancel action and hides the delete button.
			 if (info.position == 4 || info.status == 100) {
 				download.setBackgroundResource(R.drawable.download_manager_intstall);
 				download.setText(context.getString(R.string.install));
 				cancel.setVisibility(View.VISIBLE);
 				progressBar.setProgress(100);
			 	percent.setText("100%"); 	
			 }
			 else if (info.position == 5) {
 				download.setBackgroundResource(R.drawable.download_manager_intstall);
				download.setText(context.getString(R.string.redowning));
				cancel.setVisibility(View.VISIBLE);
				progressBar.setProgress(info.status);
			 	percent.setText(info.status + "%");
 			 	
			 } else {
			 	download.setBackgroundResource(R.drawable.download_manager_delete);
				download.setText(context.getString(R.string.cancel));
				cancel.setVisibility(View.GONE);
				progressBar.setProgress(info.status);
			 	percent.setText(info.status + "%");
			 }
			 
			 RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams)progressBar.getLayoutParams();
			 param.width = (int)DisplayUtil.scaleWidth(400);
			 param.height =(int)DisplayUtil.scaleHeight(16);
			 progressBar.setLayoutParams(param);
			 
			 download.setOnFocusChangeListener(focusListener);
			 cancel.setOnFocusChangeListener(focusListener);
			 download.setOnClickListener(clickListener);
			 cancel.setOnClickListener(clickListener);
			 
			 // All three tags use the global item index, so the shared listeners can tell which
			 // item was acted on.
			 cancel.setTag(Integer.valueOf(position * 4 + i));
			 download.setTag(Integer.valueOf(position * 4 + i));
			 real.setTag(Integer.valueOf(position * 4 + i));
			 
		}
		
		return view;
	}
}
