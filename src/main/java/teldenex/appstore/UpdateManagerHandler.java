/*
 * Applies UI changes to UpdateManagerActivity's grid items on the handler's thread, each message
 * carrying the item view in obj. Message 1 sets download progress from arg1, 3 marks the item as
 * downloading, 2 marks it installed, and 4 refocuses the update-all button while the activity is
 * busy. Other codes are ignored.
 */
package teldenex.appstore;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelvania.store.R;

import teldenex.appstore.view.LoadTextView;
import teldenex.appstore.view.RobustImageView;

final class UpdateManagerHandler extends Handler
{
    final UpdateManagerActivity activity;

    UpdateManagerHandler(UpdateManagerActivity updatemanageractivity)
    {
        super();
        activity = updatemanageractivity;
    }

    public final void handleMessage(Message message)
    {
        if(message.what == 1)
        {
            View view = (View)message.obj;
            ProgressBar progressbar = ((ProgressBar)view.findViewById(R.id.update_grid_progressbar));
            // arg1 is the percentage. Only the exact value 100 switches the item to its finished
            // look, so a message carrying 101 keeps the bar.
            progressbar.setProgress(message.arg1);
            // At 100 the icon is shown again, and the bar and version text are removed.
            if(message.arg1 == 100)
            {
                TextView textview = (TextView)view.findViewById(R.id.update_grid_version);
                ((RobustImageView)view.findViewById(R.id.update_grid_status)).setVisibility(View.VISIBLE);
                progressbar.setVisibility(View.GONE);
                textview.setVisibility(View.GONE);
            }
        } else if(message.what == 3)
        {
            ((TextView)((View)message.obj).findViewById(R.id.update_grid_version)).setText("正在下载");
        } else if(message.what == 2)
        {
            View view1 = (View)message.obj;
            LoadTextView loadtextview = (LoadTextView)view1.findViewById(R.id.update_grid_size);
            RobustImageView robustimageview = (RobustImageView)view1.findViewById(R.id.update_grid_status);
            // The size label is reused to show the installed text in place of the status icon.
            loadtextview.setVisibility(View.VISIBLE);
            robustimageview.setVisibility(View.GONE);
            loadtextview.setText("已安装");
        } else
        if(message.what == 4 && activity.busy)
        {
            UpdateManagerActivity.refreshFocus(activity);
            // The button is made focusable first, because requestFocus fails on a view that cannot
            // take focus.
            activity.updateAllButton.setFocusableInTouchMode(true);
            activity.updateAllButton.setFocusable(true);
            activity.updateAllButton.requestFocus();
            return;
        }
    }
}
