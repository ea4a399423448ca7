/*
 * Implements WheelListener for its owning page but overrides no methods itself.
 */
package teldenex.appstore;

import teldenex.appstore.listener.WheelListener;

final class WheelCallbackAdapter implements WheelListener {

    final AppStorePage owner;

    WheelCallbackAdapter(AppStorePage owner) {
        this.owner = owner;
    }
}
