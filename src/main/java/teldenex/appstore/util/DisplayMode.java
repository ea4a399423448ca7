/*
 * Global display flag: 2 for large icons, 1 otherwise, and 2 by default.
 */
package teldenex.appstore.util;

public final class DisplayMode
{
  public static int mode = 2;

  public static void setMode(boolean useLargeIcon)
  {
    mode = useLargeIcon ? 2 : 1;
  }
}
