package teldenex.appstore.wedgit;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Base for player screens. Subclasses supply the controls and the title, body and control views.
 */
public abstract class PlayerLayout extends RelativeLayout {
    public PlayerLayout(Context context) {
        super(context);
    }

    public abstract void play();

    public abstract void seekTo(int ms);

    public abstract void pause();

    /** Blanks the focus frame's picture; pause() brings it back. */
    public abstract void getDuration();

    public abstract View getTitleView();

    public abstract View getBodyView();

    public abstract View getControlView();

    /** Scrolls the page back to its first screen. */
    public abstract void release();
}
