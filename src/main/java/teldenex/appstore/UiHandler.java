package teldenex.appstore;

import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import java.util.ArrayList;

import teldenex.appstore.model.ProgramItem;
import teldenex.appstore.view.ImageViewRelativeLayout;

/**
 * Code 1, sent once parseData has filled the item lists: the six game categories (names and list
 * URLs, index for index; the type tiles open 0, 4 for the remote control and 5 for the gamepad),
 * then each tile's corner mark and picture.
 */
final class UiHandler extends Handler {
    final GamePageView page;

    UiHandler(GamePageView page) {
        this.page = page;
    }

    @Override
    public final void handleMessage(Message message) {
        if (message.what != 1) {
            return;
        }
        String[][] types = {{"动作游戏", "dongzuo"}, {"休闲游戏", "xiuxian"}, {"棋牌游戏", "qipai"},
                {"体感游戏", "tigan"}, {"遥控器游戏", "yaokong"}, {"手柄游戏", "shoubing"}};
        for (String[] type : types) {
            page.typeNames.add(type[0]);
            page.typeUrls.add("http://store.example/api/interface?mod=mycate&slug=" + type[1]
                    + "&page=1&limit=20&channel=STORE_Web");
        }
        bind(page.bigItems, page.bigLayouts);
        bind(page.smallItems, page.smallLayouts);
        bind(page.zhuantiItems, page.topicLayouts);
    }

    private void bind(ArrayList<ProgramItem> items, ArrayList<ImageViewRelativeLayout> tiles) {
        try {
            for (int i = 0; i < items.size() && i < tiles.size(); i++) {
                ProgramItem item = items.get(i);
                if (!item.summary.trim().equals("")) {
                    tiles.get(i).setCornerMark(Integer.valueOf(item.summary.trim()).intValue());
                }
                ImageView image = tiles.get(i).getImageView();
                page.source.load(item.imageUrl, image, image.getLayoutParams().width, image.getLayoutParams().height);
            }
        } catch (Exception e) {
        }
    }
}
