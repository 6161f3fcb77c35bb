/*
 * Shows a drawing window with a tool bar on top, a DrawPanel in the centre and DrawControls below,
 * and runs a DrawBot on its own thread. The constructor creates the webComm and calls init, which
 * builds and shows the window and then posts a "dbopen?" request; start runs only if
 * tf.boardshowing is still true afterwards. Toolbar presses come back through toolbarDownCallBack,
 * which turns the zero-based button id into a DrawPanel mode, and font choices come back through
 * FontCallBack. The File > Close item and the window's destroy event both stop the thread, post
 * "dbclose?", dispose the window and clear tf.boardshowing.
 */
package unnamed;

import com.welmerel.font.FontClient;
import com.welmerel.font.FontDialog;
import com.welmerel.toolb.toolbar;
import com.welmerel.toolb.toolbarClient;
import com.welmerel.webComm.webComm;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Event;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;

/**
 * Drawing board window. The toolbar numbers its buttons from 0: button id is the POINT..FONT
 * constant minus one, and the same slot in tips.
 */
public class WhiteBoard extends Frame implements toolbarClient, FontClient {

    /**
     * Null whenever no DrawBot thread is running; start and stop both test for null, so a second
     * start does not create another thread and stop with no thread does nothing.
     */
    protected Thread dbThread;
    /**
     * Set when the first Font press creates the FontDialog and cleared by FontCallBack, so the
     * next Font press builds a fresh dialog rather than re-showing fd.
     */
    private boolean m_fontshowing = false;
    private FontDialog fd;

    private DrawBot db;
    protected DrawPanel dp;

    private toolbar drawtoolbar;

    protected webComm comm;
    private final int POINT = 1;
    private final int LINE = 2;
    private final int HOLOVAL = 3;
    private final int FILOVAL = 4;
    private final int HOLRECT = 5;
    private final int FILRECT = 6;
    private final int ERASE = 7;
    private final int CLEAR = 8;
    private final int FONT = 9;

    /**
     * Nine labels in button order; setupToolbar joins them, tab-separated, into the tool tips.
     */
    private String[] tips = {"Point", "Line", "Hollow Oval", "Filled Oval", "Hollow Rectangle",
      "Filled Rectangle", "Erase", "Clear", "Font" };

    /**
     * Shared with the owner: this class reads host, urlPrefix, secureSfx and app, and reads and
     * writes boardshowing.
     */
    protected TeleFrame tf;

    /**
     * Builds and shows the window, then starts the DrawBot thread if the server let the board open.
     */
    public WhiteBoard(TeleFrame t) {
        super("Drawing Board");
        tf = t;
        comm = new webComm(tf);
        // init clears tf.boardshowing when the open request fails, so this test keeps the thread
        // from starting for a board that was already disposed.
        init();
        if (tf.boardshowing)
            start();
    }

    public void init() {
        setLayout(new BorderLayout());

        // Add a file menu....
        MenuBar mb = new MenuBar();
        Menu m = new Menu("File");
        m.add(new MenuItem("Close"));
        mb.add(m);
        setMenuBar(mb);

        dp = new DrawPanel();
        setupToolbar();
        // The width comes from the frame's size as it is before the resize below.
        drawtoolbar.resize(size().width, 40);
        resize(400, 400);
        add("North", drawtoolbar);
        add("Center", dp);
        add("South", new DrawControls(dp, tf.app));
        // The bot and the panel reference each other: the bot gets the panel and this window, and
        // the panel gets the bot through setBot.
        db = new DrawBot(dp, this);
        dp.setBot(db);
	show();
        // The window is shown before the server is asked; a false answer disposes it and clears
        // tf.boardshowing, which the constructor checks next.
        if(!boardOpened()) {
            stop();
            dispose();
            tf.boardshowing = false;
        }
    }

    /**
     * Applies the chosen font to the drawing panel and clears m_fontshowing, so the next Font
     * press creates a new dialog.
     */
    public void FontCallBack(Font f, Component c) {
        dp.setFont(f);
        m_fontshowing = false;
    }

    public void setupToolbar() {
        String[] toolup = { "draw01.gif", "draw02.gif",
                            "draw03.gif", "draw04.gif", "draw05.gif",
                            "draw06.gif", "draw07.gif", "draw08.gif",
                            "draw09.gif" };

        String[] tooldown = { "draw01d.gif", "draw02d.gif",
                              "draw03d.gif", "draw04d.gif", "draw05d.gif",
                              "draw06d.gif", "draw07d.gif", "draw08d.gif",
                              "draw09d.gif" };

        // Each buffer holds one tab-separated entry per button, with a tab after the last entry as
        // well; image addresses are built from tf.host and the /images/tele/ path.
        StringBuffer ups = new StringBuffer();
        StringBuffer downs = new StringBuffer();
        StringBuffer tips = new StringBuffer();

        // The bound of 9 matches the nine entries in toolup, tooldown and tips.
        for(int i=0; i<9; i++) {
            ups.append("http://" + tf.host + "/images/tele/"+toolup[i]);
            downs.append("http://" + tf.host + "/images/tele/"+tooldown[i]);
            ups.append("\t");
            downs.append("\t");
            tips.append(this.tips[i]);
            tips.append("\t");

        }

        drawtoolbar = new toolbar(tf.app, this, this, 32, 32, 5, 9);
        drawtoolbar.setToolBarMode(1);
        drawtoolbar.addUpImages(ups.toString());
        drawtoolbar.addDownImages(downs.toString());
        drawtoolbar.addToolTips(tips.toString());
        drawtoolbar.setStaticUpDownMode(true);
        drawtoolbar.setUDState(false, POINT-1);
        drawtoolbar.initialize();

    }

    public boolean action(Event evt, Object arg) {
        if ("Close".equals(arg)) {     // the colour boxes send theirs here too, with a Boolean
            // Same shutdown order as WINDOW_DESTROY: the thread is stopped before "dbclose?" is
            // posted, and tf.boardshowing is cleared only after dispose.
            stop();
            boardClosed();
            dispose();
            tf.boardshowing = false;
            return true;
        } else {
            return super.action(evt, arg);
        }
    }

    public boolean handleEvent(Event evt) {
    	switch (evt.id) {

    		case Event.WINDOW_DESTROY:
    			stop();
    			boardClosed();
                dispose();
                tf.boardshowing = false;
    			return true;
    		default:
    			return super.handleEvent(evt);
    	}
    }

    /**
     * Ids outside 0 to 8 change nothing and return true. For ovals and rectangles, hollow is set
     * before the draw mode.
     */
    public boolean toolbarDownCallBack(Component img, int id) {
        // Adding one turns the zero-based id into a tool constant: for id 2, id+1 is 3 (HOLOVAL),
        // so hollow is set to true and the mode becomes OVALS.
        switch(id + 1) {
            case POINT:     dp.setDrawMode(DrawPanel.POINTS);           break;
            case LINE:      dp.setDrawMode(DrawPanel.LINES);            break;
            case HOLOVAL:   dp.setHollow(true);
                            dp.setDrawMode(DrawPanel.OVALS);            break;
            case FILOVAL:   dp.setHollow(false);
                            dp.setDrawMode(DrawPanel.OVALS);            break;
            case HOLRECT:   dp.setHollow(true);
                            dp.setDrawMode(DrawPanel.RECTS);            break;
            case FILRECT:   dp.setHollow(false);
                            dp.setDrawMode(DrawPanel.RECTS);            break;
            case ERASE:     dp.setDrawMode(DrawPanel.ERASE);            break;
            // Remembers the current button, presses Erase, wipes the board, then presses the
            // remembered button again, so the selected tool is unchanged after clearing; this is
            // the only case that returns false.
            case CLEAR:     int lastid = drawtoolbar.lastDown();
                            drawtoolbar.downImage(ERASE-1);
                            drawtoolbar.setUDState(true, ERASE-1);
                            drawtoolbar.setUDState(false, lastid);
                            dp.wipeBoard();
                            drawtoolbar.enableImage(ERASE-1);
                            drawtoolbar.downImage(lastid);
                            return false;
            // The first press, or the first after a FontCallBack, creates the dialog; later
            // presses re-show and raise the existing fd. Both paths switch the panel to TEXT mode.
            case FONT:      if(!m_fontshowing) {
                                m_fontshowing = true;
                                fd = new FontDialog(dp, this);
                            } else {
                                fd.show();
                                fd.toFront();
                            }
                            dp.setDrawMode(DrawPanel.TEXT);             break;
        }
	return true;
    }

    public void toolbarUpCallBack(Component img, int id) {}

    public void toolbarOverCallBack(Component img, int id) {}

    public void toolbarLostFocusCallBack(Component img) {}

    public boolean boardOpened() {
        // Returns whatever postRequest reports for urlPrefix + "dbopen?" sent with tf.secureSfx.
        if(comm.postRequest(tf.urlPrefix+"dbopen?", tf.secureSfx))
            return true;
        else
            return false;
    }

    public void boardClosed() {
        // The result of the close request is not checked.
        comm.postRequest(tf.urlPrefix+"dbclose?", tf.secureSfx);
    }

    public void start() {
        if (dbThread == null) {
            dbThread = new Thread(db);
            dbThread.start();
        }
    }

    public void stop() {
        if (dbThread != null) {
            dbThread.stop();
            // Clearing the field lets a later start create a new thread running the same db.
            dbThread = null;
        }
    }

}
