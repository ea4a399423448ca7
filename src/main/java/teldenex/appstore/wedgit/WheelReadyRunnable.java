package teldenex.appstore.wedgit;

final class WheelReadyRunnable implements Runnable {
    final AppMenuDialog2 menu;

    WheelReadyRunnable(AppMenuDialog2 menu) {
        this.menu = menu;
    }

    @Override
    public final void run() {
        // Polls every 100 ms until the wheel has its first page. Interruption ends the loop
        // without sending message 1.
        while (menu.wheel.getChildAt(0) == null) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
                Thread.currentThread().interrupt();
                return;
            }
        }

        menu.handler.sendEmptyMessage(1);
    }
}
