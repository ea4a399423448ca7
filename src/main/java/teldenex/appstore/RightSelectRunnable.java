package teldenex.appstore;

final class RightSelectRunnable
    implements Runnable
{

    final RightKeyListener listener;
    private final Integer position;

    RightSelectRunnable(RightKeyListener rightkeylistener, Integer integer)
    {
        super();
        listener = rightkeylistener;
        position = integer;
    }

    @Override
    public final void run()
    {
        // Calls switchTabAndFocus, where left presses call switchTab. The index is the one
        // captured at key time.
        listener.activity.switchTabAndFocus(position.intValue());
    }
}
