/*
 * Plain holder for a titled, versioned group with a description and an untyped entry list that
 * starts empty.
 */
package teldenex.appstore.util;

import java.util.ArrayList;
import java.util.List;

public final class ItemGroup
{
	public String description;
	public List entries;
	public int versionCode;
	public String title;

	public ItemGroup()
	{
		entries = new ArrayList();
	}
}
