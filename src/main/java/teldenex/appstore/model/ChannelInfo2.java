package teldenex.appstore.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One live or carousel ("rec") channel of the player's lists. The loaders fill it from the channel
 * interfaces, the user list from the nativecol table. Text fields start empty, so the player's
 * equals("") checks hold for fields a list leaves out.
 */
public final class ChannelInfo2 implements Serializable {
	public String id = "";
	public String name = "";
	/** Menu ids of the channel: one id, or several joined by commas. */
	public String classNumber = "";
	public String className = "";
	public String epg = "";
	public String icon = "";
	public String qipoicon = "";
	public String userName = "";
	public String uname = "";
	public String code = "";
	public String desc = "";
	/** "102" for a carousel channel. */
	public String num = "";
	public int type;
	/** Seconds of one carousel cycle. */
	public String totaltime = "";
	public boolean isloop;
	public ArrayList<String> urls;
	public int urlCount;
	public ArrayList<String> urlNames;
	public ArrayList<Integer> urlExtras;
	/** The number shown and tuned: the channel's place over all menus. */
	public String index = "";
	/** The source last chosen, 0-based. */
	public int sourceIndex;
	public String newestProgram;
}
