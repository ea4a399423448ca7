package teldenex.appstore;

import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import teldenex.appstore.model.Playlist;
import teldenex.appstore.model.StreamSource;
import teldenex.appstore.view.ImageViewRelativeLayout;

/** Message 1: the two topics' covers and the two featured videos' pictures go onto their tiles. */
final class PageHandler extends Handler {
    final AggregationPage page;

    PageHandler(AggregationPage page) {
        this.page = page;
    }

    @Override
    public final void handleMessage(Message message) {
        if (message.what != 1) {
            return;
        }
        for (int i = 0; i < page.upViews.size() && i < page.mainItems.size(); i++) {
            show((ImageViewRelativeLayout) page.upViews.get(i), ((StreamSource) page.mainItems.get(i)).quality);
        }
        for (int i = 0; i < page.videoViews.size() && i < page.videoCatalog.list.size(); i++) {
            show((ImageViewRelativeLayout) page.videoViews.get(i), ((Playlist) page.videoCatalog.list.get(i)).category);
        }
    }

    private void show(ImageViewRelativeLayout tile, String url) {
        ImageView image = tile.getImageView();
        page.callback.load(url, image, image.getLayoutParams().width, image.getLayoutParams().height);
    }
}
