/*
 * Trims the image cache. It adds up the sizes of the .png and .jpg files in the app's files
 * directory. Above 30 MB it deletes all of them except names starting with "loadbg".
 */
package teldenex.appstore;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

final class ImageCacheTrimmer implements Runnable {
    final MainActivity activity;

    ImageCacheTrimmer(MainActivity a) {
        super();
        this.activity = a;
    }

    @Override
    public final void run() {
        String str1 = activity.getFilesDir().toString();
        // Cuts the last six characters, "/files", and re-appends "files", which gives back the
        // same directory.
        str1 = str1.substring(0, str1.length() - 6);
        java.io.File picpath = new File(str1, "files");
        if (picpath.exists()) {
            // total size of the cached images
            long len = 0;
            try {
                java.io.File[] all = picpath.listFiles();
                for (int i = 0; i < all.length; i++) {
                    if (all[i].isDirectory()) {
                    } else if (all[i].getName().endsWith(".png") || all[i].getName().endsWith(".jpg")) {
                        FileInputStream in = new FileInputStream(all[i]);
                        try {
                            // available() on the open stream is taken as the file's size.
                            len += in.available();
                        } finally {
                            in.close();
                        }
                    }
                }
            } catch (IOException e) {
                // After a read failure, counting stops and the partial sum still goes to the check
                // below.
                e.printStackTrace();
            }

            // Integer division floors, so trimming starts at 31 MiB. For example, 32,000,000 bytes
            // gives 30 and is kept.
            if (len / 1024 / 1024 > 30) {
                java.io.File[] deleteFiles = picpath.listFiles();
                if (deleteFiles != null) {
                    if (deleteFiles.length != 0) {
                        for (java.io.File f : deleteFiles) {
                            if (f.getName().endsWith(".png") || f.getName().endsWith(".jpg")) {
                                // Images named loadbg* are always kept.
                                if (!f.getName().startsWith("loadbg")) {
                                    f.delete();
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
