package teldenex.appstore.live;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** Writes a test's own Lua script into the app's files, in the encrypted form the player reads (loader/CryptoUtils). */
final class LuaScripts {
  static void write(Context context, String name, String script) throws Exception {
    Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
    cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec("8989512365985456".getBytes(), "AES"),
        new IvParameterSpec("6854369876528965".getBytes()));
    try (FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), name + ".lua"))) {
      out.write(cipher.doFinal(script.getBytes("UTF-8")));
    }
  }
}
