/*
 * Runs on a worker thread to look for updates to the user's installed apps. It lists launcher
 * activities sorted by label and keeps the non-system packages with their version codes. It sends
 * these as JSON in one HTTP GET and parses the reply into TeldenexStoreApplication.appList. When
 * the reply lists at least one package, it sends message 1 to the service's updateHandler, which
 * shows the update dialog. The caught URI, JSON and I/O errors are printed and end the run without
 * a dialog.
 */
package teldenex.appstore.service;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import teldenex.appstore.TeldenexStoreApplication;
import teldenex.appstore.model.ChannelInfo;
import teldenex.appstore.model.ExtendedChannelInfo;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class CheckUpdateRunnable
  implements Runnable
{
  CheckUpdateRunnable(final CheckAppUpdateService checkapp)
  {
    this.service = checkapp;
  }
  
  final CheckAppUpdateService service;

  public final void run()
  {
    PackageManager pm = service.getPackageManager();
    ArrayList installedApps = new ArrayList();
    Intent intent = new Intent("android.intent.action.MAIN", null);
    intent.addCategory("android.intent.category.LAUNCHER");
    List launcherActivities = pm.queryIntentActivities(intent, 32);
    // Sorting by display label fixes the order of packages in the request.
    Collections.sort(launcherActivities, new ResolveInfo.DisplayNameComparator(pm));
    Iterator iterator = launcherActivities.iterator();
    
    // Collect the launchable apps that are not system apps
    while (iterator.hasNext())
    {
      ResolveInfo resolveInfo = (ResolveInfo)iterator.next();
      ChannelInfo channelinfo = new ChannelInfo();
      // Fields are used as they stand: id holds the label, sourceId the package name, icon the
      // version code as text, and description the version name.
      channelinfo.id = resolveInfo.loadLabel(pm).toString();
      channelinfo.sourceId = resolveInfo.activityInfo.packageName;
      PackageInfo packageinfo;
      try
      {
        packageinfo = pm.getPackageInfo(channelinfo.sourceId, 0);
        channelinfo.icon = new StringBuilder(String.valueOf(packageinfo.versionCode)).toString();
        channelinfo.description = packageinfo.versionName;
      }
      catch (PackageManager.NameNotFoundException e)
      {
        // A package that cannot be looked up between the query and this call gets null info and
        // empty strings, and the check below drops it.
        packageinfo = null;
        channelinfo.icon = "";
        channelinfo.description = "";
        e.printStackTrace();
      }
      // Bit 0x1 is ApplicationInfo.FLAG_SYSTEM, so system apps are skipped along with failed
      // lookups. An app with several launcher activities is added once per activity.
      if ((packageinfo == null) || ((0x1 & packageinfo.applicationInfo.flags) > 0))
        continue;
      installedApps.add(channelinfo);
    }

    JSONObject request = new JSONObject();
    JSONArray packages = new JSONArray();
    String errorMessage = "";
    try
    {
      for (int i = 0; i < installedApps.size(); i++) {
        ChannelInfo channelinfo = (ChannelInfo)installedApps.get(i);
        JSONObject packageEntry = new JSONObject();
        // versionCode is an int, so its text is digits unless it is negative; a value such as -1
        // fails isDigitsOnly and is sent as code 0.
        if (TextUtils.isDigitsOnly(channelinfo.icon))
        {
          packageEntry.put("code", Integer.parseInt(channelinfo.icon));
        }
        else
        {
          packageEntry.put("code", 0);
        }
        packageEntry.put("name", channelinfo.sourceId);
        packages.put(packageEntry);
      }
      // The request has the form {"packages":[{"code":12,"name":"pkg"}, ...]}, with one entry per
      // kept app.
      request.put("packages", packages);

      HttpClient httpclient = new DefaultHttpClient();
      HttpGet httpGet = new HttpGet();

      URL url = new URL("https://store.example/api/interface?mod=checkupdated&channel=EXAMPLE_Web&packages="+request.toString());

      // The five-argument URI constructor quotes characters that are not legal in a query, such as
      // braces and double quotes, so the raw JSON survives as a parameter.
      URI mURI = new URI(url.getProtocol(), url.getHost(),url.getPath(), url.getQuery(), null);
      httpGet.setURI(mURI);
      httpGet.addHeader("User-Agent", "ExampleStore");
      String result = "";
      try {
        HttpResponse httpresponse = httpclient.execute(httpGet);
        // Only a 200 response is read; any other status leaves result empty.
        if (httpresponse.getStatusLine().getStatusCode() == 200) {
          result = EntityUtils.toString(httpresponse.getEntity());
        }
      } finally {
        // The finally block shuts down the connection manager whether execute succeeds or throws.
        httpclient.getConnectionManager().shutdown();
      }
      // An empty reply ends the run here and leaves appList unchanged.
      if (result.equals(""))
        return;
      // The reply must be an object with a packages array. Each element needs all six string keys,
      // or getString throws and the JSONException branch runs.
      JSONArray updates = new JSONObject(result).getJSONArray("packages");
      if (updates.length() > 0)
      {
        // appList is replaced only when updates exist. A JSONException partway through leaves the
        // new list holding the entries read so far, and no message is sent.
        TeldenexStoreApplication.appList = new ArrayList();
        for (int j = 0; j < updates.length(); j++)
        {
          JSONObject update = updates.getJSONObject(j);
          ExtendedChannelInfo extendedChannelInfo = new ExtendedChannelInfo();
          // app_name goes into id, app_icon into thumbnail, package_name into sourceId, apk_url
          // into name, version_name into description, and app_size into extra.
          extendedChannelInfo.id = update.getString("app_name");
          extendedChannelInfo.thumbnail = update.getString("app_icon");
          extendedChannelInfo.sourceId = update.getString("package_name");
          extendedChannelInfo.name = update.getString("apk_url");
          extendedChannelInfo.description = update.getString("version_name");
          extendedChannelInfo.extra = update.getString("app_size");
          TeldenexStoreApplication.appList.add(extendedChannelInfo);
        }
        // UpdateHandler handles message 1 on its own thread, so this worker thread never touches
        // the dialog directly.
        this.service.updateHandler.sendEmptyMessage(1);
      }
    }
    catch (URISyntaxException e) {
      e.printStackTrace();
      errorMessage += e.getMessage() + "+";
    } catch (JSONException e) {
      e.printStackTrace();
      errorMessage += e.getMessage() + "++";
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
      errorMessage += e.getMessage() + "+++";
    } catch (ClientProtocolException e) {
      e.printStackTrace();
      errorMessage += e.getMessage() + "++++";
    } catch (IOException e) {
      e.printStackTrace();
      errorMessage += e.getMessage() + "+++++";
    }
  }
}
