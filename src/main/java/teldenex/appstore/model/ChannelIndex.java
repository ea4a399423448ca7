/*
 * Construction leaves an empty map and an empty list ready for use, and version and total stay
 * zero until assigned.
 */
package teldenex.appstore.model;

import java.util.ArrayList;
import java.util.HashMap;

public final class ChannelIndex {
    public HashMap channelMap;
    public ArrayList list;
    public int version;
    public int total;

    public ChannelIndex(){
        channelMap = new HashMap();
        list = new ArrayList();
    }

}
