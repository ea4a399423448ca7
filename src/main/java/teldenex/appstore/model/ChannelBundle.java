/*
 * Filled by the loaders: classIds keeps the header's class order, classNames maps id to name, and
 * channels holds ChannelInfo2 entries.
 */
package teldenex.appstore.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * A bundle containing channel information
 */
public final class ChannelBundle implements Serializable {
    public ArrayList classIds;
    public HashMap classNames;
    public String server;
    public ArrayList channels;
}
