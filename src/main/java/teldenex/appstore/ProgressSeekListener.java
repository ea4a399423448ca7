package teldenex.appstore;

import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import java.util.ArrayList;

import teldenex.appstore.model.ProgramItem;
import teldenex.appstore.view.ImageViewRelativeLayout;

/**
 * Code 1, sent once parseData has filled the item lists: each tile gets its item's corner mark and
 * picture, slot N showing item N-1. As in the other pages, a bad item stops the rest of its list.
 */
final class ProgressSeekListener extends Handler {
    final HomePageLayout page;

    ProgressSeekListener(HomePageLayout page) {
        this.page = page;
    }

    @Override
    public final void handleMessage(Message message) {
        if (message.what != 1) {
            return;
        }
        ArrayList biggest = new ArrayList();
        biggest.add(page.biggestItem);
        ArrayList biggestTile = new ArrayList();
        biggestTile.add(page.biggestLayout);
        bind(page.bigItems, page.bigList);
        bind(page.smallItems, page.smallList);
        bind(biggest, biggestTile);
        bind(page.zhuantiItems, page.zhuantiList);
    }

    private void bind(ArrayList items, ArrayList tiles) {
        try {
            for (int i = 0; i < items.size() && i < tiles.size(); i++) {
                ProgramItem item = (ProgramItem) items.get(i);
                ImageViewRelativeLayout tile = (ImageViewRelativeLayout) tiles.get(i);
                tile.setCornerMark(item.summary);
                ImageView image = tile.getImageView();
                page.callback.load(item.imageUrl, image, image.getLayoutParams().width, image.getLayoutParams().height);
            }
        } catch (Exception e) {
        }
    }
}
