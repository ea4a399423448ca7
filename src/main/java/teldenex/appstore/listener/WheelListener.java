package teldenex.appstore.listener;

/**
 * What a page or wheel hands its scrolling wheel to be told of page changes. The wheels keep it but
 * tell it nothing yet, so it declares no callback.
 */
public interface WheelListener {
}
