package teldenex.appstore.wedgit;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * The player's tip line: the text runs in from the right edge of the screen to past the left edge,
 * once per startScroll; at the end of a run it tells the handler (message 71).
 */
public class AutoScrollTextView extends TextView implements Runnable {
	private Handler handler;
	private float textWidth;
	private float offset;
	private boolean scrolling;

	public AutoScrollTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final void setHandler(Handler handler) {
		this.handler = handler;
	}

	public final void init(WindowManager windowManager, String text) {
		setText(text);
		textWidth = getPaint().measureText(text);
		offset = -windowManager.getDefaultDisplay().getWidth();
		scrollTo((int) offset, 0);
	}

	public final void startScroll() {
		scrolling = true;
		removeCallbacks(this);
		post(this);
	}

	public final void stopScroll() {
		scrolling = false;
		removeCallbacks(this);
	}

	@Override
	public final void run() {
		if (!scrolling) {
			return;
		}
		offset += 2;
		if (offset > textWidth) {
			scrolling = false;
			if (handler != null) {
				handler.sendEmptyMessage(71);
			}
			return;
		}
		scrollTo((int) offset, 0);
		postDelayed(this, 20);
	}
}
