/*
 * Deferred half of a left press: calls slideToPage with the index captured when the key went down.
 */
package teldenex.appstore;

final class LeftSelectRunnable
    implements Runnable
{

    final LeftKeyListener listener;
    private final Integer position;

    LeftSelectRunnable(LeftKeyListener leftkeylistener, Integer integer)
    {
        super();
        listener = leftkeylistener;
        position = integer;
    }

    @Override
    public final void run()
    {
        listener.activity.slideToPage(position.intValue());
    }
}
