/*
 * Wraps a VideoPage as a WheelListener, keeping the page reference and declaring no methods of its
 * own.
 */
package teldenex.appstore;

import teldenex.appstore.listener.WheelListener;

final class CategoryListenerStub
    implements WheelListener
{
    final VideoPage activity;

    CategoryListenerStub(VideoPage videopage)
    {
        activity = videopage;
    }
}
