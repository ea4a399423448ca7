/*
 * Hashes the string's bytes, in the platform default charset, with MD5 and returns the 16-byte
 * digest as 32 lowercase hex digits.
 */
package teldenex.appstore.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Md5Util
{
    public static String md5(String string)
    {
        Object obj = null;
        try
        {
            MessageDigest messagedigest = MessageDigest.getInstance("md5");
            obj = messagedigest;
            messagedigest.update(string.getBytes());
        }
        catch (NoSuchAlgorithmException e)
        {
            e.printStackTrace();
        }
        byte[] bytes = ((MessageDigest) (obj)).digest();
        obj = new StringBuffer(bytes.length * 2);
        // Each byte becomes two hex digits, high nibble first; masking with 0xf0 and 0xf avoids
        // sign extension, so byte -1 gives ff.
        for (int i = 0; i < bytes.length; i++)
        {
            ((StringBuffer) (obj)).append(Character.forDigit((bytes[i] & 0xf0) >> 4, 16));
            ((StringBuffer) (obj)).append(Character.forDigit(bytes[i] & 0xf, 16));
        }

        return ((StringBuffer) (obj)).toString();
    }
}
