/*
 * Construction sets the name, link and category strings to empty and creates an empty items list,
 * so a fresh instance holds no nulls.
 */
package teldenex.appstore.model;

import java.util.ArrayList;

public final class Playlist {
	public String name;
	public ArrayList items;
	public String link;
	public String category;
	public Playlist() {
		this.name = "";
		this.link = "";
		items = new ArrayList();
		this.category = "";
	}
}
