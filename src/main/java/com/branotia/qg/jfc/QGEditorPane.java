/*
 * Editor pane whose getStream opens a URL itself. It adds a proxy authorization header when the
 * settings ask for one and follows HTTP 3xx redirects by hand. It also records details of the
 * final response in pageProperties before returning the response body stream.
 */
package com.branotia.qg.jfc;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Hashtable;

import javax.swing.JEditorPane;

import unnamed.AppUtils;
import unnamed.Constants;

/**
 * This subclass can intelligently load a URL's stream -- even load streams
 * pointed to by redirected HTTP connections.
 */
public class QGEditorPane extends JEditorPane implements Constants
{
  /**
   * Created on first use; holds "content-type", "stream" (the final URL after redirects) and, when
   * present, "content-encoding".
   */
  public Hashtable pageProperties;

  public final InputStream getStream(URL url) throws IOException
  {
    URLConnection conn = url.openConnection();

    // The header is added only when "proxy.authSet" is "true" and encoded credentials are stored;
    // the stored string follows "Basic " unchanged.
    if( Boolean.valueOf(AppUtils.settings.getProperty("proxy.authSet", "false")).booleanValue() )
    {
      if( AppUtils.settings.containsKey("proxy.encodedProxyAuth") )
      {
        StringBuffer sb = new StringBuffer("Basic ");
        sb.append(AppUtils.settings.getProperty("proxy.encodedProxyAuth"));

        conn.setRequestProperty("Proxy-Authorization", sb.toString());
      }
    }

    if( conn instanceof HttpURLConnection )
    {
      HttpURLConnection httpConn = (HttpURLConnection)conn;
      // The redirect switch is static, so it applies to HttpURLConnection instances the JVM
      // creates after this call.
      HttpURLConnection.setFollowRedirects(false);

      int resCode = httpConn.getResponseCode();
      if( resCode >= 300 && resCode <= 399 )
      {
        String loc = conn.getHeaderField("Location");

        URL newUrl = loc.startsWith("http") ? new URL(loc) : new URL(url, loc);
        httpConn.disconnect();
        return getStream(newUrl);
      }
    }

    if( pageProperties == null ) pageProperties = new Hashtable();
    String s = conn.getContentType();
    if( s != null )
    {
      // Setting the content type lets the pane choose the matching editor kit before the stream is
      // read.
      setContentType(s);
      pageProperties.put("content-type", s);
    }
    pageProperties.put("stream", url);
    s = conn.getContentEncoding();
    if( s != null )
    {
      pageProperties.put("content-encoding", s);
    }

    return conn.getInputStream();
  }
}
