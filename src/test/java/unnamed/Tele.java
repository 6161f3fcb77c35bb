package unnamed;

import com.welmerel.toolb.toolbar;
import com.welmerel.tree.Tree;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Event;
import java.util.Vector;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import stubs.Browser;
import stubs.TeleServer;

import static org.junit.Assert.fail;

/** Base of the job tests: the server stand-in in-process, WGTele opened in the browser stand-in. */
public abstract class Tele {
    static TeleServer server;
    static int port;
    final Vector<Browser> opened = new Vector<>();

    @BeforeClass
    public static void startServer() throws Exception {
        server = new TeleServer("stubs/tele.dat");
        port = server.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @After
    public void closeAll() throws Exception {
        for (Browser b : opened)
            if (b.applet.tf.DoSecureClose)
                b.applet.tf.stop();
    }

    Browser browser(String user, String... params) throws Exception {
        Browser b = new Browser("http://127.0.0.1:" + port + "/tele.htm", user, params);
        opened.add(b);
        b.open();
        return b;
    }

    /** Opens WGTele for the user and waits until it is laid out. */
    TeleFrame open(String user, String... params) throws Exception {
        TeleFrame tf = browser(user, params).applet.tf;
        waitFor(user + " started", () -> tf.initDone);
        return tf;
    }

    interface Check {
        boolean done() throws Exception;
    }

    /** Waits up to 20 seconds for the check to pass; a check that throws has not passed yet. */
    static void waitFor(String what, Check check) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            try {
                if (check.done())
                    return;
            } catch (Exception e) {
            }
            Thread.sleep(100);
        }
        fail("timed out waiting for: " + what);
    }

    static boolean saw(TeleFrame tf, String text) {
        for (int i = 0; i < tf.msgvec.size(); i++)
            if (((MessageStor) tf.msgvec.elementAt(i)).telemsg.contains(text))
                return true;
        return false;
    }

    static void post(Component c, Event e) throws Exception {
        EventQueue.invokeAndWait(() -> c.postEvent(e));
    }

    /** Types the text into the input field and presses Enter. */
    static void say(TeleFrame tf, String text) throws Exception {
        EventQueue.invokeAndWait(() -> tf.inputfld.setText(text));
        post(tf.inputfld, new Event(tf.inputfld, Event.ACTION_EVENT, text));
    }

    static void menu(TeleFrame tf, String label) throws Exception {
        post(tf.wgt.window, new Event(tf.wgt.window, Event.ACTION_EVENT, label));
    }

    /** Press and release on button i of a toolbar of square images of that size, 5 apart. */
    static void press(toolbar bar, int i, int size) throws Exception {
        int x = 5 + i * (size + 9) + size / 2, y = 5 + size / 2;
        post(bar, new Event(bar, 0, Event.MOUSE_DOWN, x, y, 0, 0));
        post(bar, new Event(bar, 0, Event.MOUSE_UP, x, y, 0, 0));
    }

    /** Clicks a node's label (clicks 1 or 2), or its +/- box (clicks 0). */
    static void click(Tree t, Object node, int clicks) throws Exception {
        int rh = Math.max(t.getFontMetrics(t.getFont()).getHeight(), 16) + 2;
        int x = (t.nestLevel(node) - 1) * 16 + (clicks == 0 ? 6 : 40);
        Event e = new Event(t, 0, Event.MOUSE_DOWN, x, t.getNodePosition(node) * rh + rh / 2, 0, 0);
        e.clickCount = clicks;
        post(t, e);
    }

    /** A private field's value, as the user would read it on screen. */
    static Object field(Object o, String name) throws Exception {
        java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /** Clicks tab i of n of a tab control. */
    static void tab(com.welmerel.tab.TabControl tabs, int i, int n) throws Exception {
        int w = tabs.size().width / n;
        post(tabs, new Event(tabs, 0, Event.MOUSE_DOWN, i * w + w / 2, 5, 0, 0));
    }

    /** Opens All Users in the user tree and clicks the user there. */
    static void select(TeleFrame tf, String user) throws Exception {
        // the user lists are rebuilt when the channels change, and stay once that is recorded
        waitFor(user + " listed", () -> tf.tup.chanComp.contains(user + "\t"));
        Object all = tf.usertree.getChild(null, "All Users");
        if (!tf.usertree.isNodeOpen(all))
            click(tf.usertree, all, 0);
        click(tf.usertree, child(tf.usertree, "All Users", user), 1);
    }

    /** The users listed under a top-level node of the user tree. */
    static java.util.List<String> listed(TeleFrame tf, String top) throws Exception {
        java.util.List<String> l = new java.util.ArrayList<>();
        Object n = tf.usertree.getChild(null, top);
        for (Object c = tf.usertree.nextNode(n); c != null && tf.usertree.getParent(c) == n; c = tf.usertree.nextNode(c))
            l.add((String) tf.usertree.getNodeData(c));
        return l;
    }

    /** The node under the top-level node `top` whose data is `data`, or null. */
    static Object child(Tree t, String top, String data) throws Exception {
        Object n = t.getChild(null, top);
        return n == null ? null : t.getChild(n, data);
    }
}
