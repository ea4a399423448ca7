/*
 * Any click calls hideChannelPanel(true) on the controller; the clicked view is not used.
 */
package teldenex.appstore.wedgit;

import android.view.View;

final class ShowControlsClickListener implements View.OnClickListener
{

    @Override
    public final void onClick(View view)
    {
        controller.hideChannelPanel(true);
    }

    final MediaControllerTV controller;

    ShowControlsClickListener(MediaControllerTV mediacontrollertv)
    {
        controller = mediacontrollertv;
    }
}
