package teldenex.appstore;

import android.os.Handler;
import android.os.Message;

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
        EducationHandler.bind(page.source, page.bigItems, page.bigLayouts);
        EducationHandler.bind(page.source, page.smallItems, page.smallLayouts);
        EducationHandler.bind(page.source, page.zhuantiItems, page.topicLayouts);
    }
}
