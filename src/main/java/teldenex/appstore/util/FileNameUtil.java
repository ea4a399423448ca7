/*
 * Returns the last path segment of a URL or path with any query removed, and an empty string for
 * null or empty input.
 */
package teldenex.appstore.util;

import android.text.TextUtils;

import java.io.File;

public final class FileNameUtil
{
    public static String getFileName(String s)
    {
        if (TextUtils.isEmpty(s))
        {
            s = "";
        } else
        {
            String s1 = s;
            if (s.contains("?"))
            {
                // Cuts at the last ?, then keeps what follows the last separator: a/b/c.png?v=2
                // gives c.png.
                s1 = s.substring(0, s.lastIndexOf("?"));
            }
            s = s1.substring(s1.lastIndexOf(File.separator) + 1);
        }
        return s;
    }
}
