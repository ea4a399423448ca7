/*
 * Reads total, free and cached memory from /proc/meminfo and keeps them in bytes for the getters.
 * readMemInfo must be called first; until it succeeds, all three stay 0. It reads one 1024-byte
 * buffer, checks the start of each line for the three labels, and parses the first number after a
 * match with parseKbAt.
 */
package teldenex.appstore.util;

import android.os.StrictMode;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public final class MemoryInfo
{
    byte buffer[];
    private long cachedMemory;
    private long freeMemory;
    private long totalMemory;

    public MemoryInfo()
    {
        buffer = new byte[1024];
    }

    private static boolean matchesAt(byte bytes[], int i, String s)
    {
        boolean flag = false;
        int j = s.length();
        // Strict less-than: the label must end before the last byte of the buffer.
        if (i + j < bytes.length)
        {
            for (int k = 0; k < j; k++)
            {
                if (bytes[i + k] != s.charAt(k))
                {
                    return flag;
                }
            }
            return true;
        }
        return false;
    }

    private static long parseKbAt(byte bytes[], int i)
    {
        // Skips non-digit bytes up to the newline (10), then reads the run of ASCII digits 48 to
        // 57; no digits before the newline gives 0. Values are in kB, so MemTotal: 2048000 kB
        // yields 2048000*1024 bytes.
        for (int j = bytes.length; i < j && bytes[i] != 10; i++)
        {
            if (bytes[i] < 48 || bytes[i] > 57)
            {
                continue;
            }
            int k = i + 1;
            do
            {
                if (k >= j || bytes[k] < 48 || bytes[k] > 57)
                {
                    return 1024L * Integer.parseInt(new String(bytes, 0, i, k - i));
                }
                k++;
            } while (true);
        }

        return 0L;
    }

    public final long getCachedMemory()
    {
        return cachedMemory;
    }

    public final long getFreeMemory()
    {
        return freeMemory;
    }

    public final long getTotalMemory()
    {
        return totalMemory;
    }


    public final void readMemInfo()
    {
		// Permits disk reads on this thread for the read of /proc/meminfo; the old policy is
		// restored in finally.
		StrictMode.ThreadPolicy policy = StrictMode.allowThreadDiskReads();
		try {
			// Reset first, so a failed read leaves all three at 0 rather than at the last values.
			totalMemory = 0L;
			freeMemory = 0L;
			cachedMemory = 0L;
			FileInputStream inputstream = new FileInputStream("/proc/meminfo");
			// Only the first 1024 bytes are read; a label past that point is not found and stays
			// 0.
			int i = inputstream.read(buffer);
			inputstream.close();
			int j = buffer.length;
			int k = 0;
			// Stops after three matches. The loop below moves l to the newline and the loop step
			// moves past it, so labels only match at a line start, and SwapCached is not taken as
			// Cached.
			for (int l = 0; l < i && k < 3; l++) {
				if (matchesAt(buffer, l, "MemTotal")) {
					l += 8;
					totalMemory = parseKbAt(buffer, l);
					k++;
				} else if (matchesAt(buffer, l, "MemFree")) {
					l += 7;
					freeMemory = parseKbAt(buffer, l);
					k++;
				} else if (matchesAt(buffer, l, "Cached")) {
					l += 6;
					cachedMemory = parseKbAt(buffer, l);
					k++;
				}
				do {
					if (l >= j || buffer[l] == 10) {
						break;
					}
					l++;
				} while (true);
			}
		} catch (FileNotFoundException e) {
		} catch (IOException ie) {
		} finally {
			StrictMode.setThreadPolicy(policy);
		}
		
	}

}
