/*
 * Reads a UTF-8 text playlist in which each line is a channel name and one URL, separated by a
 * pipe, or by a comma when the pipe split does not give exactly two parts.
 */
package teldenex.appstore.loader;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

import teldenex.appstore.model.ChannelInfo2;

/**
 * 播放列表文件读取器
 */
public final class PlaylistFileReader {

	public static ArrayList readPlaylistFile(String path) {
		ArrayList temp = null;
		try {
			temp = new ArrayList();
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					new FileInputStream(path), "utf-8"));
			String inline;
			while ((inline = reader.readLine()) != null) {
				String[] s = inline.trim().split("\\|");
				// Only lines that split into exactly two fields become channels: "Movies|stream1"
				// gives name Movies and URL stream1, while "A,b,c" or a blank line gives another
				// count and is dropped.
				if (s.length == 2) {
					ChannelInfo2 info = new ChannelInfo2();
					info.id = "-1";
					info.name = s[0];
					info.type = 1;
					info.uname = "null";
					
					ArrayList list = new ArrayList();
					list.add(s[1]);
					info.urls = list;
					
					temp.add(info);
				} else {
					s = inline.trim().split(",");
					if (s.length == 2) {
						ChannelInfo2 info = new ChannelInfo2();
						info.id = "-1";
						info.name = s[0];
						info.type = 1;
						info.uname = "null";
						
						ArrayList list = new ArrayList();
						list.add(s[1]);
						info.urls = list;
						
						temp.add(info);
					}
				}
			}
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return temp;
	}
	
}
