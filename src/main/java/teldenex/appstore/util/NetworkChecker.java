/*
 * Reports whether any network known to ConnectivityManager is in the CONNECTED state. It returns
 * false when the connectivity service is unavailable.
 */
package teldenex.appstore.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkChecker {
  private Context context;

  public NetworkChecker(Context context) {
    this.context = context;
  }

  public final boolean isNetworkConnected() {
    ConnectivityManager localConnectivityManager = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
    if (localConnectivityManager != null) {
      NetworkInfo[] arrayOfNetworkInfo = localConnectivityManager.getAllNetworkInfo();
      int i = arrayOfNetworkInfo.length;
      // Returns at the first connected network, so the remaining entries are not checked.
      for (int j = 0; j < i; j++)
        if (arrayOfNetworkInfo[j].getState() == NetworkInfo.State.CONNECTED)
          return true;
    }
    return false;
  }
}
