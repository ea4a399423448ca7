package teldenex.appstore;

import teldenex.appstore.listener.WheelListener;

/**
 * The home page's wheel listener. It holds the page and declares nothing, as WheelListener does.
 */
final class FastSeekListener implements WheelListener {
    final HomePageLayout page;

    FastSeekListener(HomePageLayout page) {
        this.page = page;
    }
}
