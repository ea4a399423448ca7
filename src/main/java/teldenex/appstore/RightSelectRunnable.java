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
        // Slides forward to the next page, where left presses slide back. The index is the one
        // captured at key time.
        listener.activity.slideBackToPage(position.intValue());
    }
}
