package teldenex.appstore;

import teldenex.appstore.listener.WheelListener;

/**
 * The game page's wheel listener. It holds the page and declares nothing, as WheelListener does.
 */
final class WheelListenerImpl implements WheelListener {
    final GamePageView page;

    WheelListenerImpl(GamePageView page) {
        this.page = page;
    }
}
