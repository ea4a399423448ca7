/*
 * Holder for the widgets of one update entry, kept in a single object so callers can reach them
 * together. All fields are public and start null until a caller assigns them. The class has no
 * behaviour of its own.
 */
package teldenex.appstore.util;

import android.widget.ImageView;
import android.widget.ProgressBar;

import teldenex.appstore.GiftListAdapter;
import teldenex.appstore.view.FocusImageView;
import teldenex.appstore.view.LoadRelativeLayout;
import teldenex.appstore.view.LoadTextView;
import teldenex.appstore.view.MyGallery;

public final class UpdateViews {

    public GiftListAdapter adapter;
    public FocusImageView focusView;
    public ImageView iconView;
    public MyGallery imageGallery;
    public LoadRelativeLayout layoutProgress;
    public LoadRelativeLayout layoutUpdate;
    public ProgressBar progressBar;
    public LoadTextView textDescription;
    public LoadTextView textName;
    public LoadTextView textSize;
    public LoadTextView textStatus;
    public LoadTextView textUpdate;
    public LoadTextView textVersion;
}
