// An example applet host: it does the browser's part for QGApplet, and no more.
// The code base is this machine, so the applet's quotes come through the relay at
// port 12369 of this host (the stand-in stubs/server/QuoteServer.java).
//
// Run from the repository root, after the README's first start line:
//   java -cp "target/classes:target/dependency/*" examples/AppletHost.java

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Image;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;

import javax.swing.JFrame;

import com.branotia.qg.jfc.QGApplet;

/**
 * Serves as both the stub and the context of the single applet it creates, so every call the
 * applet makes to its browser lands here.
 */
public class AppletHost implements AppletStub, AppletContext {
    private final URL codeBase;
    private final QGApplet applet = new QGApplet();

    AppletHost(URL codeBase) {
        this.codeBase = codeBase;
    }

    public static void main(String[] args) throws Exception {
        // The trailing slash matters: relative URLs then resolve inside quotegrabber/ rather than
        // beside it.
        AppletHost host = new AppletHost(new URL("http://localhost/quotegrabber/"));
        JFrame frame = new JFrame("QuoteGrabber applet");
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.getContentPane().add(host.applet);
        frame.setSize(780, 580);
        frame.setVisible(true);
        // Applet.getCodeBase, getParameter and getAppletContext go through the stub, so it is set
        // before init and start.
        host.applet.setStub(host);
        host.applet.init();
        host.applet.start();
        // Runs after init, so components the applet added are laid out.
        frame.validate();
    }

    // AppletStub
    public boolean isActive() { return true; }
    /**
     * The document base is the code base too, so relative lookups against either give the same
     * URL.
     */
    public URL getDocumentBase() { return codeBase; }
    public URL getCodeBase() { return codeBase; }
    /**
     * No parameters: every name reads as absent.
     */
    public String getParameter(String name) { return null; }
    public AppletContext getAppletContext() { return this; }
    public void appletResize(int width, int height) { }

    // AppletContext
    public AudioClip getAudioClip(URL url) { return null; }
    public Image getImage(URL url) { return null; }
    public Applet getApplet(String name) { return null; }
    /**
     * This context holds only the one applet.
     */
    public Enumeration<Applet> getApplets() { return Collections.enumeration(Collections.<Applet>singletonList(applet)); }
    public void showDocument(URL url) { showDocument(url, null); }
    public void showDocument(URL url, String target) { System.out.println("showDocument: " + url + (target != null ? " in " + target : "")); }
    public void showStatus(String status) { System.out.println(status); }
    public void setStream(String key, InputStream stream) { }
    public InputStream getStream(String key) { return null; }
    public Iterator<String> getStreamKeys() { return Collections.<String>emptyIterator(); }
}
