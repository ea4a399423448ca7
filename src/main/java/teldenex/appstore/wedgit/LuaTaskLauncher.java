/*
 * Runnable that, when run, hands a new LuaUrlResolver linked to this launcher to the controller's
 * executor.
 */
package teldenex.appstore.wedgit;

final class LuaTaskLauncher
        implements Runnable
{

    @Override
    public final void run()
    {
        controller.executor.execute(new LuaUrlResolver(this));
    }

    final MediaControllerTV controller;

    LuaTaskLauncher(MediaControllerTV mediacontrollertv)
    {
        this.controller = mediacontrollertv;
    }
}
