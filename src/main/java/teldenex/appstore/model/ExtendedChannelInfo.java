package teldenex.appstore.model;

/**
 * Extended channel info with additional properties
 */
public final class ExtendedChannelInfo extends ChannelInfo {
    public String extra;

    /**
     * Uses ChannelInfo's copying. extra is carried over by super.clone() and shared with the
     * original.
     */
    @Override
    protected final Object clone() {
        return super.clone();
    }
}
