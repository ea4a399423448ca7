package teldenex.appstore.wedgit;

import android.view.View;

import com.pelvania.store.R;

final class SwitchFunClickListener implements View.OnClickListener
{
    final MediaControllerTV controller;

    SwitchFunClickListener(MediaControllerTV mediacontrollertv)
    {
        controller = mediacontrollertv;
    }

    @Override
    public final void onClick(View view)
    {
        // Every click builds a new adapter from the switch_fun strings, replaces the wheel's
        // adapter and shows the wheel.
        String as[] = controller.context.getResources().getStringArray(R.array.switch_fun);
        FunWheelAdapter funwheeladapter = new FunWheelAdapter(controller.context, as, controller.itemWidth, controller.itemHeight, 0, true, controller.smartSwitchKeyListener);
        controller.menuProgramWheel.setAdapter(funwheeladapter);
        controller.menuProgramWheel.setVisibility(View.VISIBLE);
    }
}
