package stubs;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.InputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpCookie;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;
import unnamed.WGTele;

/**
 * STAND-IN for the web browser that hosts the applet: it does the browser's part for one applet,
 * unnamed.WGTele, and no more. The user id goes to the server as the cookie "User", as the
 * browser's login session would send it. showDocument and showStatus print what they are asked.
 * Start: java -cp target/classes stubs.Browser DOCUMENT-URL USERID [name=value ...]
 */
public class Browser implements AppletStub, AppletContext {
    static final CookieManager cookies = new CookieManager();

    final URL doc;
    final Map<String, String> params = new HashMap<>();
    final Map<String, InputStream> streams = new HashMap<>();
    /** What showDocument was asked, "url target" each. */
    public final Vector<String> shown = new Vector<>();
    public final WGTele applet = new WGTele();
    public Frame frame;

    public Browser(String url, String user, String... nameValues)
        throws MalformedURLException, URISyntaxException {
        doc = new URL(url);
        for (String nv : nameValues) {
            int i = nv.indexOf('=');
            params.put(nv.substring(0, i).toLowerCase(), nv.substring(i + 1));
        }
        CookieHandler.setDefault(cookies);
        HttpCookie c = new HttpCookie("User", user);
        c.setPath("/");
        c.setVersion(0);
        cookies.getCookieStore().add(doc.toURI(), c);
    }

    /** Shows the applet in a frame and calls init() then start(). */
    public WGTele open() {
        frame = new Frame(doc.toString()) {
            public boolean handleEvent(Event e) {
                if (e.id != Event.WINDOW_DESTROY)
                    return super.handleEvent(e);
                applet.stop();
                applet.destroy();
                System.exit(0);
                return true;
            }
        };
        applet.setStub(this);
        frame.add("Center", applet);
        frame.resize(Integer.parseInt(params.getOrDefault("width", "640")),
                     Integer.parseInt(params.getOrDefault("height", "480")));
        frame.show();
        frame.validate();
        applet.init();
        applet.start();
        return applet;
    }

    public static void main(String[] args) throws Exception {
        String[] nv = new String[args.length - 2];
        System.arraycopy(args, 2, nv, 0, nv.length);
        new Browser(args[0], args[1], nv).open();
    }

    // AppletStub
    public boolean isActive() { return true; }
    public URL getDocumentBase() { return doc; }
    public URL getCodeBase() {
        try {
            return new URL(doc, ".");
        } catch (MalformedURLException e) {
            return doc;
        }
    }
    public String getParameter(String name) { return params.get(name.toLowerCase()); }
    public AppletContext getAppletContext() { return this; }
    public void appletResize(int width, int height) { applet.resize(width, height); }

    // AppletContext
    public AudioClip getAudioClip(URL url) { return null; }
    public Image getImage(URL url) { return Toolkit.getDefaultToolkit().getImage(url); }
    public Applet getApplet(String name) { return applet; }
    public Enumeration<Applet> getApplets() { return Collections.enumeration(Collections.singletonList((Applet) applet)); }
    public void showDocument(URL url) { showDocument(url, "_self"); }
    /**
     * A browser would load the page into the named target; this stub only records "url target" in
     * shown and prints it.
     */
    public void showDocument(URL url, String target) {
        shown.addElement(url + " " + target);
        System.out.println("showDocument " + url + " " + target);
    }
    /**
     * Prints the text rather than showing it in a browser's status bar.
     */
    public void showStatus(String status) { System.out.println("showStatus " + status); }
    public void setStream(String key, InputStream stream) { streams.put(key, stream); }
    public InputStream getStream(String key) { return streams.get(key); }
    public Iterator<String> getStreamKeys() { return streams.keySet().iterator(); }
}
