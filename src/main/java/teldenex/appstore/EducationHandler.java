package teldenex.appstore;

import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import java.util.ArrayList;

import teldenex.appstore.model.ProgramItem;
import teldenex.appstore.util.ImageLoader;
import teldenex.appstore.view.ImageViewRelativeLayout;

/**
 * Code 1, sent once parseItems has filled the item lists: the four education categories that the
 * type tiles open (names and list URLs, index for index), then each tile's corner mark and picture.
 */
final class EducationHandler extends Handler {
    final EducationPage page;

    EducationHandler(EducationPage page) {
        this.page = page;
    }

    @Override
    public final void handleMessage(Message message) {
        if (message.what != 1) {
            return;
        }
        String[][] types = {{"幼儿启蒙", "youer"}, {"学习辅导", "xuexi"}, {"语言学习", "yuyan"}, {"兴趣培养", "xingqu"}};
        for (String[] type : types) {
            page.allTypes.add(type[0]);
            page.allUrls.add("http://store.example/api/interface?mod=mycate&slug=" + type[1]
                    + "&page=1&limit=20&channel=STORE_Web");
        }
        bind(page.callback, page.bigItems, page.bigLayouts);
        bind(page.callback, page.smallItems, page.smallLayouts);
    }

    /** Each tile's corner mark and picture, from the item of the same index (the game page's handler binds so too). */
    static void bind(ImageLoader loader, ArrayList<ProgramItem> items, ArrayList<ImageViewRelativeLayout> tiles) {
        try {
            for (int i = 0; i < items.size() && i < tiles.size(); i++) {
                ProgramItem item = items.get(i);
                tiles.get(i).setCornerMark(item.summary);
                ImageView image = tiles.get(i).getImageView();
                loader.load(item.imageUrl, image, image.getLayoutParams().width, image.getLayoutParams().height);
            }
        } catch (Exception e) {
        }
    }
}
