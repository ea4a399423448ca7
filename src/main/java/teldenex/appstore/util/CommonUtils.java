/*
 * Static helpers for installing a package file, either through the system installer intent or, on
 * a background thread, through adb. The rest run shell chmod, read and write small files and
 * streams, and decode bitmaps with fallbacks. Others detect the connected network, read integer
 * settings whose defaults come from string resources, look up JSON values, and draw a QR code into
 * an ImageView. adbDeviceId is shared static state: findAdbDevice writes it and InstallTask reads
 * it straight afterwards, so the search must run before the read.
 */
package teldenex.appstore.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.Toast;

import com.pelvania.store.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.util.EncodingUtils;
import org.json.JSONException;
import org.json.JSONObject;

import teldenex.appstore.model.ChannelInfo;

public final class CommonUtils{

  public static void noop() {
  }
  public static int count = 0;
  public static synchronized void installApk(ChannelInfo info, Context context) {
	  // urlCount is used as the local path of the package file; a missing file only shows an error
	  // toast and nothing is launched.
	  File file = new File(info.urlCount);
	  if (!file.exists()) {
		  Toast.makeText(context, context.getResources().getString(R.string.installerr), Toast.LENGTH_LONG).show();
	  } else {
	  Intent intent = new Intent(Intent.ACTION_VIEW);
	  // NEW_TASK lets the installer activity start from a context that is not an activity, such as
	  // an application context.
	  intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	  intent.setDataAndType(Uri.parse("file://" + file.toString()),"application/vnd.android.package-archive");
	  context.startActivity(intent);
	  }
  }
  /**
   * Return codes of getNetworkType; it also returns 0 when nothing is connected and 100 for any
   * other connected type.
   */
  public static final int NETTYPE_WIFI = 0x01;
  public static final int NETTYPE_CMWAP = 0x02;
  public static final int NETTYPE_CMNET = 0x03;
  /**
   * Serial found by findAdbDevice; empty before the first search and null after a search that
   * finds no matching token.
   */
  public static String adbDeviceId = "";
  public static synchronized void installApkAsync(ChannelInfo info,Context context){	
	  // Every call starts a new thread; synchronized only covers starting it, so several installs
	  // can run at once.
	  new Thread(new InstallTask(info,context)).start();
	
  }
  public static int flag = 1;
  public static boolean chmodRecursive(String path){
	  Runtime runtime = Runtime.getRuntime(); 
	  Process proc = null;
	  try{
		  // Exit code 0 is the only success; a failure to start or wait on the process is printed
		  // and also returns false.
		  proc = runtime.exec("chmod -R 777 " + path);
		  int exitVal = proc.waitFor(); 
		  if(exitVal == 0){
			  return true;
		  }
	  } catch(Exception ex) { 
		  ex.printStackTrace(); 
	  } 
	  return false;				
  }
  // Runs "adb devices" and stores the first matching device serial in adbDeviceId.
  public static void findAdbDevice() {


		final String command = "adb devices\n";
		Process process = null;

		try {
		final Runtime runtime = Runtime.getRuntime();
		// waitFor blocks until adb exits, and its output is read only after that.
		process = runtime.exec(command);
		final int ev = process.waitFor();

		if (ev != 0) {
			System.err.println("exit value = " + process.exitValue());
		}

		BufferedReader reader = new BufferedReader(new InputStreamReader(
			process.getInputStream()));
		String line = null;
		StringBuffer sb = new StringBuffer();
		while ((line = reader.readLine()) != null) {
			sb.append(line + " ");
		}
		    // Output lines are joined with spaces, so each space-separated token is one device
		    // line; a line "xx555\tdevice" yields "xx555", and no matching token sets adbDeviceId
		    // to null.
		    String id = extractMatchingToken("555", sb.toString(), " ");
			adbDeviceId = id;
			System.out.println(sb.toString());
		} catch (final InterruptedException ie) {
		System.err.println(ie);

		} catch (final IOException ioe) {
		System.err.println(ioe);
		} finally {
		try {
		// If exec threw, process is still null and the resulting exception is dropped by the empty
		// catch.
		process.destroy();
		} catch (final Exception e2) {
		}
		}
	}
  // Returns the tab-separated first field of the first token containing prefix, or null.
  private static String extractMatchingToken(final String prefix,
			final String text, final String sep) {
		String result = null;
		if (prefix != null && !prefix.equals("") && text != null
				&& !text.equals("") && sep != null && !sep.equals("")) {
			final String[] tokens = text.split(sep);
			if (tokens != null && tokens.length > 0) {
				for (final String way : tokens) {
					int idx = way.indexOf(prefix);
					if (idx != -1) {
						// Only the first token containing the prefix counts; the text before its
						// first tab is returned, or the whole token if it has no tab.
						result = way.split("\t")[0];
						break;
					}
				}
			}
		}
		return result;
	}
  public static void saveTextFile(final Context context, final String inputText,String filename){
  	BufferedOutputStream out2 = null;
  	File file = null;
  	byte[] buf = inputText.getBytes();
  	try{
  		// Bytes go to a fixed data.txt in the app's files directory, which is then renamed to
  		// filename in the same directory; on an exception that file is deleted.
  		file = new File(context.getFilesDir(),"data.txt");
  		FileOutputStream outStream = new FileOutputStream(file);
  		out2 = new BufferedOutputStream(outStream);
  		out2.write(buf);
  		file.renameTo(new File(context.getFilesDir(), filename));
  	}catch(Exception e){
  		e.printStackTrace();
  		if (file!=null&&file.exists()){
  			file.delete();
  		}
  	}finally{
  		if (out2!=null){
  			try {
				out2.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
  		}
  	}
  }
  
  public static String readFileToString(final File file) {
      String res="";
      FileInputStream fin = null;
     try {
         fin = new FileInputStream(file);
         // available() is taken as the whole file length and filled by a single read; any failure
         // leaves the empty string as the result.
         int length = fin.available();
         byte [] buffer = new byte[length];
         fin.read(buffer);    
         // The bytes are decoded as UTF-8.
         res = EncodingUtils.getString(buffer, "UTF-8");
         fin.close();    
     } catch(FileNotFoundException e){
    	 e.printStackTrace();
     } catch(IOException e){
    	 e.printStackTrace();
     } finally {
         closeQuietly(fin);
     }
     return res;
  }
	public static int getNetworkType(final Context context) {
		// Stays 0 when no network reports CONNECTED.
		int netType = 0;

		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo[] networkInfos = manager.getAllNetworkInfo();
		if (networkInfos != null && networkInfos.length > 0) {
			// Each connected entry overwrites netType, so the last connected one in the array
			// decides; a list of connected wifi then connected mobile returns NETTYPE_CMWAP.
			for (int len = networkInfos.length, i = 0; i < len; i++) {
				NetworkInfo networkInfo = networkInfos[i];
				if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
					switch (networkInfo.getType()) {
					case ConnectivityManager.TYPE_MOBILE:
						netType = NETTYPE_CMWAP;
						break;
					case ConnectivityManager.TYPE_WIFI:
						netType = NETTYPE_WIFI;
						break;
					case ConnectivityManager.TYPE_ETHERNET:
						netType = NETTYPE_CMNET;
						break;
					default:
						// 100 marks a connected type other than mobile, wifi or ethernet.
						netType = 100;
					}
				}
			}
		}
		return netType;
	}
	public static Bitmap decodeRawBitmap(final Context context,int imgResId) {
		Bitmap bitmap;
		final BitmapFactory.Options opt = new BitmapFactory.Options();

		// RGB_565 stores two bytes per pixel and drops alpha, half the memory of ARGB_8888.
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		final InputStream is = context.getResources().openRawResource(imgResId);
		try {
			// Returns null when the resource cannot be decoded; the stream is closed either way.
			bitmap = BitmapFactory.decodeStream(is, null, opt);
		} finally {
			closeQuietly(is);
		}

		return bitmap;
	}
	// Falls back to the given raw resource (if not 0) when the file cannot be decoded.
	public static Bitmap decodeFileBitmap(final Context context, final File file, int defaultResId) {
		Bitmap bitmap = null;
		final BitmapFactory.Options opt = new BitmapFactory.Options();

		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(file);
			// decodeStream returns null instead of throwing on undecodable data, hence the
			// explicit null check before the fallback.
			bitmap = BitmapFactory.decodeStream(fis, null, opt);
			if (bitmap == null && defaultResId != 0) {
				bitmap = decodeRawBitmap(context, defaultResId);
			}
		} catch (final Exception e) {
			e.printStackTrace();
			if (defaultResId != 0) {
				bitmap = decodeRawBitmap(context, defaultResId);
			}
		} catch (final OutOfMemoryError e) {
			if (defaultResId != 0) {
				bitmap = decodeRawBitmap(context, defaultResId);
			}
		} finally {
			closeQuietly(fis);
		}
		return bitmap;
	}
    /**
     * Returns a pair {start, size} placed around currentItem; when currentItem exceeds
     * numberOfItems the pair is just {numberOfItems, currentItem}.
     */
    public static int[] computePageWindow(final int numberOfItems, final int currentItem) {
    	int[] result=null;
        if (currentItem > numberOfItems) {
        	result = new int[]{numberOfItems, currentItem};
        } else {
        	int start;
        	int windowSize;
            if (numberOfItems - currentItem >= 2) {
                if (currentItem >= 3) {
                    // With at least two items after the current one the window is fixed:
                    // numberOfItems 10 and currentItem 5 give {2, 2}.
                    start = currentItem - 3;
                    windowSize = 2;
                } else {
                    // Near the start the size becomes currentItem - 1 from 0: currentItem 2 gives
                    // {0, 1}, and currentItem 0 gives {0, -1}.
                    windowSize = 2 - (3 - currentItem);
                    start = 0;
                }
                
            } else {
            	// Within one item of the end the size starts at 1 or 2 and the window is moved
            	// back and widened: 10 and 10 give {5, 4}, 10 and 9 give {5, 3}.
            	windowSize = 2 - (numberOfItems - currentItem);
            	if (currentItem >= windowSize + 3) {
                	start = currentItem - 3 - windowSize;
                	windowSize += 2;
            		
                } else {
                	// With too few items before it, start is 0 and size currentItem - 1; 3 and 3
                	// give {0, 2}.
                	windowSize = currentItem + 2 - 3;
                	start = 0;
                }
            }
            result = new int[]{start, windowSize};
        }
        return result;
    
    }
	// Reads the eth0 MAC address, falling back to wlan0 if eth0 cannot be read.
	public static String readMacAddress() {
		String macAddress = null;
		FileInputStream fis = null;
		try {
			fis = new FileInputStream("sys/class/net/eth0/address");
			byte[] macb = new byte[8 * 1024];
			int count = fis.read(macb);

			// Only a thrown exception moves on to wlan0; an eth0 read of zero bytes returns ""
			// straight away.
			if (count > 0) {
				macAddress = new String(macb, 0, count, "utf-8");
			}
			if(null == macAddress ){
				fis.close();
				return "";
			}
			fis.close();
		} catch (final Exception ex) {
			try {
				if (fis != null) {
					fis.close();
				}
				fis = new FileInputStream("sys/class/net/wlan0/address");
				byte[] macb2 = new byte[8 * 1024];
				int count = fis.read(macb2);

				if (count > 0) {
					macAddress = new String(macb2, 0, count, "utf-8");
				}
				fis.close();
			} catch (final Exception e) {
				e.printStackTrace();
			}
		}
		// trim drops any trailing newline read from the file; no readable address gives "".
		return macAddress == null ? "" : macAddress.trim();
	}
    public static String formatFileSize(final long size) {

		// Integer division truncates and exactly 1 MB falls to the KB branch: 1,572,864 gives
		// "1MB", 1,048,576 gives "1024KB", and 1,024 or less gives "0KB".
		if (size > 1024 * 1024) {
			return (size / 1024) / 1024 + "MB";
		} else if (size > 1024) {
			return size / 1024 + "KB";
		} else {
			return "0KB";
		}

	}
    public static void copyStreamToFile(final InputStream is, final File file) {
  		FileOutputStream outStream = null;
  		try {
  			outStream = new FileOutputStream(file);
  			byte[] w = new byte[1024];
  			int len;
  			// Copies in 1 KB chunks until read returns 0 or -1.
  			while ((len = is.read(w)) > 0) {
  				outStream.write(w, 0, len);
  			}
  			
  			// The file is opened to all users via shell chmod before the stream is closed; a
  			// failed chmod is ignored.
  			UpdateChecker.chmod(file.getAbsolutePath());
  			
  			
  			outStream.close();
  			is.close();
  		} catch (final IOException e) {
  			e.printStackTrace();
  			// A partly written file is removed on IOException; the caller's input stream is closed
  			// by this method in every case.
  			if (file.exists()) {
  				file.delete();
  			}
  		} finally {
  			closeQuietly(outStream);
  			closeQuietly(is);
  		}
  	}

  	/** Closes a stream that may be null; a failure to close is only printed. */
  	public static void closeQuietly(final Closeable closeable) {
  		if (closeable != null) {
  			try {
  				closeable.close();
  			} catch (final IOException e) {
  				e.printStackTrace();
  			}
  		}
  	}

    public static String readStreamToString(final InputStream stream) {
		String content = "";
		try {
			ByteArrayOutputStream outbuf = new ByteArrayOutputStream();
			int count = -1;
			byte[] btbuf = new byte[1024];
			while ((count = stream.read(btbuf)) > 0) {
				outbuf.write(btbuf, 0, count);
			}
			// toString decodes with the platform default charset; a read error leaves "" because
			// content is only set after the loop, and the stream is always closed.
			content = outbuf.toString();
		} catch(IOException e){
			
		} finally {
			closeQuietly(stream);
		}
		return content;
	}


	public static int getSettingInt(final String key, final Context ctx) { 
	
		// Same "kantvstore" preferences file that putSettingInt and UpdateChecker use.
		final SharedPreferences setting = ctx.getSharedPreferences("kantvstore",
				Context.MODE_PRIVATE);
		// A value stored under key always wins; the resource-driven default applies only when the
		// key is absent, and keys not listed below default to 0.
		int value = 0; 
		final Resources resources = ctx.getResources();
		final String kaiji = resources.getString(R.string.kaiji_default); 
		final String pagedefault = resources.getString(R.string.page_default);
		final String update = resources.getString(R.string.update_default);
		final String installtype = resources.getString(R.string.install_type);
		if (key.equals("system_start")) { 
			// A resource value of "on" maps to 0 and anything else to 1; update_start and
			// install_type use the same mapping.
			value = ("on".equals(kaiji)) ? 0 : 1;
		} else if ("defaultPage".equals(key)) {
			if (pagedefault.equals("2")) {
				// A page_default of "2" defers to DisplayMode.mode; any other value must parse as
				// an integer.
				value = DisplayMode.mode;
			} else {
				value = Integer.parseInt(pagedefault);
			}
		} else if ("down_type".equals(key)) {
			value = 1; 
		}else if ("update_start".equals(key)) {
			value = ("on".equals(update)) ? 0 : 1;
		} else if("install_type".equals(key)){
			value = ("on".equals(installtype)) ? 0 : 1;
		} 
		return setting.getInt(key, value);
	} 

	public static void putSettingInt(final String key, final int value, 
			final Context ctx) {
		final SharedPreferences setting = ctx.getSharedPreferences("kantvstore", Context.MODE_PRIVATE);
		// Negative values are ignored, so nothing below 0 is ever stored; commit writes
		// synchronously.
		if (value >= 0) {
		
			final SharedPreferences.Editor editor = setting.edit(); 
			editor.putInt(key, value); 
			editor.commit(); 
		}
	} 
    
    
	public static String getAppVersionName(final Context context) {
		String versionCode  ;
		try {
			final PackageManager pm = context.getPackageManager(); 
			final PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			versionCode = pi.versionName;
		} catch (final Exception e) {
			e.printStackTrace();
			// On failure the version_error resource text is returned instead of a version.
			versionCode = context.getResources().getString(R.string.version_error);
		}
		return versionCode;
	}
	public static boolean isNumeric(final String str){
		 if(str!=null&&!str.equals("")){
			// matches() needs the whole string to be ASCII digits: "007" is true, "-1" and "1.5"
			// are false; null and "" are false before matching.
			Pattern pattern = Pattern.compile("[0-9]*");
			Matcher isNum = pattern.matcher(str);
			if(isNum.matches()){
				return true;
			} else {
				return false;
			}
		}
		return false;
	}
	// Removes a trailing "_xxxxx" suffix (exactly five characters after the last underscore).
	public static String stripSuffix(final String key){
		String filename = key;
		if (filename != null && !filename.equals("")) {
	        int idx = filename.lastIndexOf("_");
	        // idx > 0 keeps a leading underscore: "app_12345" becomes "app", while "app_1234" and
	        // "_12345" stay as they are; null or "" returns null.
	        if(idx>0){
	        	if(filename.substring(idx+1,filename.length()).length()==5){
	        		 filename = filename.substring(0, idx);
	        	}
	        }
			
		} else {
			filename = null;
		}
		return filename;
	}
	public static int getJsonInt(final String key, final JSONObject map) {
		int temp = 0;
		// A missing key, a JSON null or a value that cannot be read as an int all give 0.
		if (key != null && map != null && !key.equals("") && !map.isNull(key) && map.has(key)) {
			try {
				temp = map.getInt(key);
			} catch (final JSONException e) {
				e.printStackTrace();
			}
		}
		
		return temp;
	}

	public static String getJsonString(final String key, final JSONObject map) {
		// A missing key or a JSON null gives "".
		String temp = "";
		if (key != null && map != null && !key.equals("")) {
			if (!map.isNull(key) && map.has(key)) {
				try {
					temp = map.getString(key);
				} catch (final JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return temp;
	}

	public static void showQrCode(final String url, final ImageView img) {
      int width = 200;
      int height = 200;
      try {
        // A null or empty URL leaves the ImageView unchanged.
        if (null != url && !"".equals(url) && url.length() > 0) {
          Hashtable<EncodeHintType, String> hst = new Hashtable<EncodeHintType, String>();
          hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
          // The character-set hint makes the encoder treat the URL as UTF-8; the result is a 200
          // by 200 module matrix.
          BitMatrix byteMatrix = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, width, height,hst);
          int[] pixels = new int[width * height];
          for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
              if (byteMatrix.get(x, y)) {
                // Row-major index y * width + x; set modules become opaque black and the rest
                // opaque white.
                pixels[y * width + x] = 0xff000000;
              } else {
                pixels[y * width + x] = 0xffffffff;
              }
            }
          }
          Bitmap bmTiny = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
          bmTiny.setPixels(pixels, 0, width, 0, 0, width, height);
          img.setImageBitmap(bmTiny);
        }
      } catch (final WriterException e) {
        e.printStackTrace();
      }
    }
	// Converts full-width characters (and the ideographic space) to their half-width forms.
	public static String toHalfWidth(final String QJstr) {
		// str must not be null.
		final char[] chars = QJstr.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			if (chars[i] == '\u3000') {
				chars[i] = ' ';
			} else if (chars[i] > '\uff00' && chars[i] < '\uff5f') {
				// Full-width forms U+FF01 to U+FF5E sit 65248 (0xFEE0) above ASCII 0x21 to 0x7E,
				// so U+FF21 becomes 'A'; the range test excludes both ends.
				chars[i] -= 65248;
			}
		}

		return new String(chars);
	}


}
