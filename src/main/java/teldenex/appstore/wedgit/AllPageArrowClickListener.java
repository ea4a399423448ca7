/*
 * Turns a click on either arrow view into a horizontal scroll of the owning
 * AllPageWheelLinearLayout by a fixed, screen-scaled step.
 */
package teldenex.appstore.wedgit;

import android.view.View;

import com.pelvania.store.R;

import teldenex.appstore.util.DisplayUtil;

final class AllPageArrowClickListener implements View.OnClickListener {
	final AllPageWheelLinearLayout wheel;

	AllPageArrowClickListener(AllPageWheelLinearLayout allpagewheellinearlayout) {
		wheel = allpagewheellinearlayout;
	}

	@Override
	public final void onClick(View view) {
		// The tag must hold an Integer drawable id. The left-arrow id scrolls backward; any other
		// id scrolls forward by the same step.
		if (((Integer) view.getTag()).intValue() == R.drawable.all_page_linear_left_arrow) {
			wheel.scrollByOffset(-(int) DisplayUtil.scaleWidth(328));
		} else {
			wheel.scrollByOffset((int) DisplayUtil.scaleWidth(328));
		}

	}

}
