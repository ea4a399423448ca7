package com.obdevo.tv.business.ftp;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.obdevo.tv.utils.ErrorLogger;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

import java.util.Collections;

/**
 * The FTP server on the device (Apache FtpServer): it runs while this service runs, on the port
 * getPort() gives, serving the root folder b.f.b() to anonymous users. It listens on every address,
 * or on the one that the setting fm.bind names. The screens' handlers (b.p) hear when it starts and
 * stops.
 */
public class FTPServerService extends Service {
	private static final int PORT = 2121;
	private static volatile FtpServer server;

	public static boolean isRunning() {
		return server != null;
	}

	public static int getPort() {
		return PORT;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		try {
			FtpServerFactory factory = new FtpServerFactory();
			ListenerFactory listener = new ListenerFactory();
			listener.setPort(PORT);
			listener.setServerAddress(System.getProperty("fm.bind"));
			factory.addListener("default", listener.createListener());
			BaseUser user = new BaseUser();
			user.setName("anonymous");
			user.setHomeDirectory(b.f.b().getPath());
			user.setAuthorities(Collections.singletonList(new WritePermission()));
			factory.setUserManager(new PropertiesUserManagerFactory().createUserManager());
			factory.getUserManager().save(user);
			FtpServer ftp = factory.createServer();
			ftp.start();
			server = ftp;
		} catch (Exception e) {
			ErrorLogger.log(e);
			b.f.a(e.toString());
		}
		b.p.c();
	}

	@Override
	public void onDestroy() {
		if (server != null) {
			server.stop();
			server = null;
		}
		b.p.c();
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
