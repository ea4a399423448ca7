/*
 * Lazily created singleton whose static methods read bundled classpath resources or disk files for
 * PushServer; the instance holds no state, and missing content comes back as null or an empty
 * string.
 */
package com.selmetra.appstore.push;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 *
 * <b>功能：</b>资源加载类<br>
 */

public class ResourceLoader {
    private static ResourceLoader instance = null;

    private ResourceLoader() {
    }

    public static final ResourceLoader getInstance() {
        if (instance == null)
            instance = new ResourceLoader();
        return instance;
    }

    /**
     * <b>功能描述:</b>打开项目资源文件<br>
     *
     * @param fname 资源文件名
     * @return InputStream
     */
    static InputStream openResource(String fname) {
        // A name without a leading slash resolves relative to this class's package, which is why
        // PushServer strips the slash; a missing resource gives null.
        return ResourceLoader.class.getResourceAsStream(fname);
    }

    /**
     * <b>功能描述:</b>打开物理文件<br>
     *
     * @param fname 文件名
     * @return InputStream
     */
    static InputStream openFile(String fname) {
        FileInputStream fis = null;
        try {
            // A missing file or a null name is logged and returns null.
            fis = new FileInputStream(fname);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return fis;
    }

    /**
     * <b>功能描述:</b>打开项目资源文件并读取文件内容，当作字符串返回<br>
     *
     * @param fname 资源文件名
     *
     * @return String
     */
    static String readResource(String fname) {
        String buffer = "";
        InputStream is = ResourceLoader.class.getResourceAsStream(fname);
        if (is != null) {
        	int BUFFER_SIZE = 1024 ;
            ByteArrayOutputStream baos = new ByteArrayOutputStream(BUFFER_SIZE);
            byte[] b = new byte[BUFFER_SIZE];
            int read = 0;
            try {
                // Reads in 1024-byte chunks and decodes with the platform default charset; a read
                // failure leaves the result empty, since the buffer is converted only after the
                // loop.
                while ((read = is.read(b)) != -1)
                    baos.write(b, 0, read);
                baos.flush();
                buffer = baos.toString();
                is.close();
                baos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return buffer;
        }
        return buffer;
    }
}
