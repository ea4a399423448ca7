/*
 * Writes configManager.getSpeed() plus " KB/S" into netSpeedView, then posts progressUpdater on
 * hideHandler one second later. When progressUpdater is this task, the text refreshes every
 * second.
 */
package teldenex.appstore.wedgit;

final class SpeedUpdateTask implements Runnable {

    final DianboMediaControllerTV controller;

    SpeedUpdateTask(DianboMediaControllerTV controller1) {
        super();
        controller = controller1;
    }

    public final void run() {
        controller.netSpeedView.setText((new StringBuilder()).append(controller.configManager.getSpeed()).append(" KB/S").toString());
        controller.hideHandler.postDelayed(controller.progressUpdater, 1000L);
    }
}
