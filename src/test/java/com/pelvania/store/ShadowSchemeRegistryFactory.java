package com.pelvania.store;

import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.conn.SchemeRegistryFactory;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * DefaultHttpClient's https scheme as the platform's Apache client sets it up. In the sandbox the platform's own
 * org.apache.http.conn.ssl.SSLSocketFactory (android-all) stands in for httpclient's, and it has only the old
 * socket factory interface, so it is registered through the old Scheme constructor, which adapts it. It checks
 * the certificate and the host name as before.
 */
@Implements(value = SchemeRegistryFactory.class, isInAndroidSdk = false)
public class ShadowSchemeRegistryFactory {
  @Implementation
  protected static SchemeRegistry createDefault() {
    SchemeRegistry registry = new SchemeRegistry();
    registry.register(new Scheme("http", 80, PlainSocketFactory.getSocketFactory()));
    registry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
    return registry;
  }
}
