/*
 * Implements the main panel of an applet chat client that talks to a web server under the "/tele/"
 * path. startLogon turns the logon reply into a session value that every later request carries as
 * "enc=", and start then builds the layout, tab controls, message window and trees. Handle_GetMsgs
 * reads the getmsg stream, sends status lines to requestResponseHandler, and turns the rest into
 * MessageStor objects. Those objects pass through AddMsg, which counts them in uniqueid so
 * updateMsg can redraw. The user, channel and action trees are built lazily by PopulateTree from
 * tab-separated lists the server returns, and Launch, knownCommand and HandleTreeOpen refetch a
 * tree's sub-nodes after a change. stop closes the child frames, logs off once and stops the
 * helper threads.
 */
package unnamed;

import com.welmerel.dockbar.dockbar;
import com.welmerel.font.FontClient;
import com.welmerel.font.FontDialog;
import com.welmerel.help.WgsHelp;
import com.welmerel.tab.TabClient;
import com.welmerel.tab.TabControl;
import com.welmerel.text.TextPanel;
import com.welmerel.toolb.toolbar;
import com.welmerel.tree.InvalidTreeNodeException;
import com.welmerel.tree.Tree;
import com.welmerel.tree.TreeClient;
import com.welmerel.webComm.webComm;
import com.welmerel.webComm.webCommiFace;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.Panel;
import java.awt.TextField;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Serves as the callback target for its trees (TreeCallback), the font dialog (FontCallBack), both
 * tab controls (TabCallBack) and webComm (the webCommiFace methods), and holds the session, tree
 * and window state they share.
 */
public class TeleFrame extends Panel implements TreeClient,
    FontClient,
    TabClient,
    webCommiFace {
    //web___
    protected webComm comm;

    protected boolean m_haveUploadWin = false;

    /**
     * Indexed by the option identifiers below, so PROFILE through HELP (0 to 12) are filled by the
     * constructor and slots 13 to 15 stay null.
     */
    protected MenuItem MenuItemArr[];
    protected MenuBar m_MenuBar;

    protected String host;

    /**
     * Trimmed text of the last entry submitted from the input field.
     */
    private String m_txt = "";
    /**
     * Local channel name recorded when the action tree was last built; PopulateTree rebuilds the
     * action tree when GetLocalChannelName no longer matches it.
     */
    private String m_lastChannel = new String("");
    /**
     * Set by PerformServerJoin and by join commands in knownCommand; it forces PopulateTree to
     * rebuild the action tree once, then it is cleared.
     */
    private boolean m_chanChanged = false;

    //url size constant
    protected static final short TELEURLSIZ = 6;  // "/tele/";
    protected static final short MAXINPUTLINE = 256;

    //___________________________general variables________________________________
    public boolean initDone = false;

    /**
     * The following fields are scratch state for Handle_GetMsgs and keep their values between
     * calls.
     */
    public String whisper;
    /**
     * Sender token of the message line being parsed; it is cleared for chat request, stop and
     * hang-up lines.
     */
    public String user;
    /**
     * Flag token that follows the sender; Handle_GetMsgs tests it for "C", "R", "S" and "H" and
     * passes it into MessageStor.
     */
    public String whisp;
    public String lastok = "";
    /**
     * Text of the last single-token line, which becomes the body of the message when the sender
     * line that follows it is read.
     */
    public String line = "";
    /**
     * Counts the single-token lines in the current block; it is reset for each block.
     */
    int toknum;

    /**
     * Sender value that marks messages produced by the client or server rather than by a user;
     * AddErrorMessage tags with it, and a "C" line from this sender starts chat mode.
     */
    protected static String SystemMsg = "^^^^";
    /**
     * Added to the message window when reading the getmsg stream throws an IOException.
     */
    protected static final String SERVER_ERROR = "<< The Server is currently busy or unreachable...attempting to contact >> ";

    /**
     * Palette indexed by the colour fields below, for example msgWinBgColor 10 selects white and
     * msgWinFgColor 1 selects blue.
     */
    public Color colorarr[] = {
        Color.black,
        Color.blue,
        Color.cyan,
        Color.gray,
        Color.green,
        Color.lightGray,
        Color.orange,
        Color.magenta,
        Color.red,
        Color.darkGray,
        Color.white,
        Color.yellow};

    //___________________________option window identifiers _______________________
    //Menu
    protected static final int PROFILE       = 0;
    /**
     * Each identifier is a slot in MenuItemArr and a case in Launch; the per-user ones are also
     * passed to ttb.isDisabled and usop.hasAxs, and CHAT gates the third message tab in start.
     */
    protected static final int DBOARD        = 1;
    protected static final int DOCK          = 2;
    protected static final int MWINFONT      = 3;
    protected static final int TREEFONT      = 4;
    //Toolbar extensions
    protected static final int WHISPER       = 5;
    protected static final int USERINFO      = 6;
    protected static final int INVITE        = 7;
    protected static final int FORGET        = 8;
    protected static final int IGNORE        = 9;
    protected static final int FRIEND        = 10;
    protected static final int SQUELCH       = 11;
    protected static final int HELP          = 12;
    protected static final int CHAT          = 13;

    //__________________________TreeTab identifiers_______________________________
    protected static final short USERTREE = 0;
    /**
     * These values are both the tab indices of tCtlTab and the values of TreeToggle and LastTab,
     * so TabCallBack can store the tab number directly.
     */
    protected static final short CHANTREE = 1;
    protected static final short ACTIONTREE = 2;

    //__________________________msgWinTab identifiers_____________________________
    protected static final short MAINMSGWIN = 0;
    /**
     * These values are both the tab indices of msgWinTab and the values of MsgWinToggle, which is
     * why action can switch on getSelectedTab directly.
     */
    protected static final short FRNDMSGWIN = 1;
    protected static final short CHATMSGWIN = 2;

    //______________________ receive messages limit_________________________________
    protected static final long UNIQUELIM   = 10000000;
    protected static final short MSGVECMAX = 50;  // max number of msgs blocks in vector
    /**
     * Incremented by AddMsg for every stored message and stamped on each new MessageStor;
     * updateMsg redraws only while it is ahead of lastunqid.
     */
    protected long uniqueid;
    /**
     * Session value decoded from the logon reply; it stays 0 until a logon succeeds, and start
     * builds the trees only when it is non-zero.
     */
    public long securelong;
    public int purgeCount;

    //________________________encryption constant__________________________________
    protected static final long encryptinit = 1416197153;
    /**
     * startLogon XORs the numeric logon reply with both constants to get securelong.
     */
    protected static final long encrypttrans = 1729331571;

    /**
     * Set by MeasureWin to about seven tenths of the panel width; the message tab widths are
     * derived from it.
     */
    public int ww;   //width of the inner window;
    public int wh;
    /**
     * MeasureWin fixes the top at 103 and puts the bottom at 103 plus wh.
     */
    public int msgwtend; // Y coord end of message window
    public int msgwbend; //
    protected TextField inputfld;

    //___________Important Data Structure Classes__________________________________

    public Vector msgvec;     // Message storage vector. Holds MessageStor Objects

    /**
     * Created in the constructor with this frame passed in.
     */
    public utilities utils;       //utilities class for generic functions.

    protected Vector friendvec;
    protected Vector actvec;
    /**
     * Input history of submitted lines, browsed with the arrow keys in handleEvent.
     */
    protected Vector inpvec; //vector storage for input memory

    /**
     * Holds the chantree nodes added for users under channels; TreeCallback searches it to jump
     * from the user tree to the same user in the channel tree.
     */
    protected Vector chanUserVec; //Holds pointers to all users in all channels
    /**
     * Refers to the same Vector object as chanUserVec, both in the constructor and after
     * HandleChannelTree, so changes to one show in the other.
     */
    protected Vector othChanVec; //Holds pointers to users in other channels
    /**
     * Ranges from 0 to inpvec.size(); the value size() means past the last entry, which shows an
     * empty field.
     */
    protected int inpvecpos;   //Position counter for arrowing through inpvecs

    /**
     * Value of uniqueid at the last redraw, so updateMsg skips the redraw when no message has been
     * added since.
     */
    protected long lastunqid;
    protected String inputline;
    /**
     * Placeholder message created in the constructor.
     */
    protected MessageStor lastmsg;    //temporary variable to handle persistence

    /**
     * Built by startLogon from the options reply and read by start through hasAxs, so start must
     * not build its components before a successful logon.
     */
    protected UserOptions usop;   // User options and access rights

    //___________________________ main GUI components______________________________
    protected boolean DoSecureClose = true;
    /**
     * The same object as wgt; the constructor casts it, so the applet passed in has to be a
     * WGTele.
     */
    protected Applet app;
    /**
     * Created in start once the logon has succeeded, and stopped and cleared by StopAllThreads.
     */
    protected TeleThread th;     // Thread to handle post and get operations
    protected TeleBanner tb;     // Banner for scrolling text
    protected ScrollTick st;     // Scroller for Message Window
    protected WhiteBoard boardframe;
    protected WGTele wgt;               // ptr to main frame
    protected URLbox urlb;

    /**
     * Cached by Handle_GetMsgs and set to null by startLogon, so the next read uses the current
     * session value.
     */
    protected URL getmsgURL;        // url used for get msg purposes

    /**
     * Set by parts of the UI not shown here and cleared when Enter is pressed in the input field;
     * while it is set, updateMsg does not redraw.
     */
    protected boolean suspended = false;  // true if msg window display suspended
    protected MessageWindow msgWin;       //  pointer top main Message Window
    protected TeleStatusBar statbar;

    /**
     * Tells AddErrorMessage whether to tag error lines with "C" so they belong to the chat view.
     */
    protected int MsgWinToggle;    // signals which message window is current
    protected int mw_LastTab;      // update toggle for message windows
    protected PrivateMessageFrame privframe;  // Private Message Window Objects
    protected InfoFrame infoframe;            // Info Frame Window Objects
    protected ProfFrame proframe;         // Profile Window Objects
    protected ActionFrame actionframe;    // Action Frame object

    /**
     * One dialog shared by both font menu entries; fontshowing decides whether Launch creates a
     * new one or shows the existing one.
     */
    protected FontDialog fd;

    /**
     * handleEvent returns at once while this is null, so input handling starts only after start
     * has created it.
     */
    protected TreeUpdateThread tup;             // Updated trees and upts
    protected FriendTracker ftrack;             // Tracks pals

    //__________________________utility booleans_____________________________________
    protected boolean isChatting           = false;
    /**
     * Re-entry guard for AddMsg, so a message added while the window is being updated is stored
     * without a nested redraw.
     */
    protected boolean isUpdatingMsgWin     = false;
    protected boolean privshowing          = false;  // window showing toggle
    protected boolean infoshowing          = false;  // window showing toggle
    protected boolean profshowing          = false;
    protected boolean actionshowing        = false;  // window showing toggle
    protected boolean fontshowing          = false;
    protected boolean boardshowing         = false;

    //________________________ tree variables_______________________________________
    protected int msgWinBgColor = 10;  // Current msg window colors
    protected int msgWinFgColor = 1;
    protected int tCtlBgColor = 10;
    protected int tCtlFgColor;
    /**
     * Tree box geometry, filled in by TreeCalcs from the panel size.
     */
    protected int TreeBoxW;
    protected int TreeBoxH;
    protected int TreeBoxXpos;
    protected int TreeBoxYpos;
    protected Tree usertree;
    protected Tree chantree;
    protected Tree temptree;
    protected Tree actiontree;

    protected String ChannelList;
    protected String thischan = "";   // The current channel
    protected String username = "";   // The current User

    /**
     * Selects which tree PopulateTree, HandleTreeOpen, FontCallBack and the TREEFONT case of
     * Launch work on.
     */
    protected int TreeToggle;          // signals which tree type is current
    protected int LastTab;          // last tree tab shown
    protected int oldww;

    /**
     * Tab-joined lines of the allusers reply, read as alternating user and channel tokens by the
     * Handle methods and by GetLocalChannelName.
     */
    protected StringBuffer AllUsersBuf;
    /**
     * Newline-separated lines that alternate: a channel line (the channel name is the first tab
     * token), then that channel's tab-separated user line, with "-1" standing for no users.
     */
    protected StringBuffer AllChanInfBuf;
    /**
     * Every channel line, joined with tabs.
     */
    protected StringBuffer StoreChans;
    /**
     * Tab-separated names of the action lists returned by the actlist request.
     */
    protected StringBuffer AllActionListsBuf;
    /**
     * These lists hold raw tab-separated server replies; each is set to null when the reply is "/"
     * or empty, and the matching Handle method then adds nothing.
     */
    protected String AllForgottenUsers;
    protected String AllInvitedUsers;
    protected String AllSquelchedUsers;
    protected String AllIgnoredUsers;
    protected String AllFriends;
    /**
     * Selection in the tree that is current; the per-user actions in Launch and PerformAction send
     * curTreeSelString to the server.
     */
    protected Object curTreeSelObject;
    protected String curTreeSelString = "";
    protected Tree curTree;
    /**
     * Last selection in each tree; TabCallBack copies the matching pair into curTreeSel* when its
     * tab is chosen.
     */
    protected Object userTreeSelObject;
    protected Object chanTreeSelObject;
    protected Object actionTreeSelObject;
    protected String userTreeSelString;
    protected String chanTreeSelString;
    protected String actionTreeSelString;
    /**
     * Top-level nodes of usertree; the invited, forgotten, ignored, squelched and pal nodes stay
     * null when the user lacks access, which knownCommand checks before refreshing.
     */
    protected Object alluobj;
    protected Object locuobj;
    protected Object invuobj;
    protected Object forguobj;
    protected Object ignobj;
    protected Object sqlobj;
    protected Object frndobj;
    protected toolbar tlb;
    protected TeleToolBar ttb;
    /**
     * Set when a chat request line arrives and cleared when a chat stops or hangs up.
     */
    protected boolean requesting = false;
    /**
     * Name of the user who asked to chat; used in the hang-up text and cleared when a chat ends.
     */
    protected String chatUser = "";

    //___________________________ Titled textpanels________________________________
    protected String MTitle = "Message: ";
    protected TextPanel msgtitle;         //   Title to show mainwindow type

    //___________________________ Tabcontrols______________________________________
    protected TabControl msgWinTab;
    protected TabControl tCtlTab;

    //__________________________Misc.  variables_________________________________
    protected boolean isdocked = false;
    /**
     * chantree node of the channel whose name equals loc_chan, found by HandleChannelTree.
     */
    protected Object LastChannel;  // Object pointer to local channel
    protected String newChannel="";
    /**
     * Local channel of this user, set by HandleLocUserNode; HandleChannelTree compares channel
     * names with it.
     */
    protected String loc_chan = "";
    /**
     * Number of channel lines read by the last GetChannelInfo.
     */
    protected int curChans;
    /**
     * Collects the lines of one message block in Handle_GetMsgs until the line that starts with a
     * tab.
     */
    protected StringBuffer multiline;
    protected dockbar dbar;
    protected colorChoiceBar mwinCBar;
    protected colorChoiceBar treeCBar;

    /**
     * Node icons loaded by getTreeImages: open and closed for folder nodes, static for leaf nodes.
     */
    Image openImage;
    Image closedImage;
    Image staticImage;

    protected String urlPrefix, secureSfx;

    /**
     * Both size hints return the current size, so a layout manager keeps the panel at whatever
     * size it was given.
     */
    public Dimension minimumSize() {
        return new Dimension(size().width, size().height);
    }

    public Dimension preferredSize() {
        return new Dimension(size().width, size().height);
    }

    /**
     * Computes the server address, creates the message, action and input vectors, and builds the
     * menu bar; the network logon and the components wait for start.
     */
    public TeleFrame( Applet myApp )
    {
        setBackground(Color.lightGray);
        wgt          = (WGTele)myApp;
        app = myApp;
        comm = new webComm( this );

        //-----------------------------Address Info------------------------------------
        try {
            host = new URL (app.getDocumentBase(), "/tele/").toString();
            host = host.substring(7,host.length()-TELEURLSIZ);
        } catch (MalformedURLException e)
        {
          System.out.println(e);
        }
        catch (StringIndexOutOfBoundsException e) {
            System.out.println(e);
            app.stop();
        }
        urlPrefix = new StringBuffer("http://").append(host).append("/tele/").toString();
        msgvec          = new Vector();
        actvec  = new          Vector();
        inpvec          = new Vector();
        chanUserVec  = new Vector();
        // Both names refer to one vector, so the user-to-channel search in TreeCallback sees what
        // the channel tree code stores in chanUserVec.
        othChanVec  = chanUserVec;            // Points to chanUserVec;
        lastmsg         = new MessageStor( "junk","", "", 0            );
        show();
        utils = new utilities(this);
        setFont(new Font("MS Sans Serif", Font.PLAIN, 12));

        AllUsersBuf = new StringBuffer();
        AllChanInfBuf = new StringBuffer();
        StoreChans = new StringBuffer();
        AllActionListsBuf = new StringBuffer();
        ftrack = new FriendTracker();
        multiline = new StringBuffer();
        //-----------------------------Handling the Menu Items-------------------------
        dbar = new dockbar(this, "Worldgroup Web Chat", 1, 1);

        // Sixteen slots are allocated, but only the identifiers 0 to 12 are assigned below.
        MenuItemArr     = new MenuItem[16];
        m_MenuBar   = new MenuBar();

        Menu fileMenu = new Menu("File");
        MenuItem closeItem = new MenuItem("Close");
        fileMenu.add(closeItem);
        m_MenuBar.add(fileMenu);
        Menu optionsMenu = new Menu("Options");
        MenuItemArr[PROFILE]      = new MenuItem("Tele Profile");
        optionsMenu.add(MenuItemArr[PROFILE]);
        MenuItemArr[DBOARD]      = new MenuItem("Drawing Board");
        optionsMenu.add(MenuItemArr[DBOARD]);
        MenuItemArr[DOCK]      = new MenuItem("Dock");
        optionsMenu.add(MenuItemArr[DOCK]);
        optionsMenu.addSeparator();
        MenuItemArr[WHISPER]     = new MenuItem("Whisper");
        optionsMenu.add(MenuItemArr[WHISPER]);
        MenuItemArr[USERINFO]       = new MenuItem("User Info");
        optionsMenu.add(MenuItemArr[USERINFO]);
        MenuItemArr[INVITE]       = new MenuItem("Invite/Uninvite");
        optionsMenu.add(MenuItemArr[INVITE]);
        MenuItemArr[FORGET]              = new MenuItem("Forget/Unforget");
        optionsMenu.add(MenuItemArr[FORGET]);
        MenuItemArr[IGNORE]    = new MenuItem("Ignore");
        optionsMenu.add(MenuItemArr[IGNORE]);
        MenuItemArr[FRIEND]          = new MenuItem("Pal/Unpal");
        optionsMenu.add(MenuItemArr[FRIEND]);
        MenuItemArr[SQUELCH]        = new MenuItem("Squelch/Unsquelch");
        optionsMenu.add(MenuItemArr[SQUELCH]);
        // The per-user entries WHISPER through SQUELCH (5 to 11) are created disabled.
        int i;
        for (i=WHISPER; i<=SQUELCH;i++)
        {
          MenuItemArr[i].disable();
        }
        m_MenuBar.add(optionsMenu);
        Menu fontsMenu = new Menu("Fonts", true);
        MenuItemArr[MWINFONT]      = new MenuItem("Message Window");
        fontsMenu.add(MenuItemArr[MWINFONT]);
        MenuItemArr[TREEFONT]      = new MenuItem("Tree Control");
        fontsMenu.add(MenuItemArr[TREEFONT]);
        m_MenuBar.add(fontsMenu);
        Menu helpMenu = new Menu("Help", true);
        // The HELP slot is assigned inside the add call.
        helpMenu.add(MenuItemArr[HELP] = new MenuItem("Help"));
        m_MenuBar.add(helpMenu);
    }

    // Because we're using a layout manager we need to override
    // the update/paint methods to avoid unnecessary flashing.
    //
    public final void update(Graphics g){}
    /**
     * Runs layout before each paint so the components are positioned for the current size;
     * together with the empty update this skips the background clear that causes flicker.
     */
    public final void paint(Graphics g)
    {
        layout();  // Handle a layout
        super.paint(g); // Paint 'er up
    }

    //-----------------------------Start Handler------------------------------------
    public void start()
    {
        // startLogon must run first because it sets usop, secureSfx and securelong. Each of its
        // failure paths ends in stop(), and stop turns DoSecureClose from true to false, so
        // reading false here means the logon failed and nothing should be built.
        try
        {
          startLogon();  // Make contact with server and run the login
          //If DoSecureClose is false then the
          //initial logon failed.
          if ( !DoSecureClose )
          {
            return;
          }

          th = new TeleThread(this);   // create connection handler thread
          //Collect the available space information
          MeasureWin();
          //Install the Tele layout manager
          setLayout( new TeleLayout( this,getGraphics() ) );
          add("dockbar",dbar);
          ttb = new TeleToolBar(this);
          add("toolbar",tlb);

          st = new ScrollTick( this );  // message wwdow scroller/ticker
          st.setFont( new Font("MS Sans Serif", Font.PLAIN, 12));
          add("scrolltick",st);
          // With CHAT access there are three message tabs of ww/3 each, else two of ww/2; for
          // example ww 560 gives 186 each or 280 each.
          if (usop.hasAxs(CHAT))
          {
            msgWinTab = new TabControl( this,this,3 );
            msgWinTab.addTab("Main Window", (ww/3));
            msgWinTab.addTab("Pals/Whispers", (ww/3));
            msgWinTab.addTab("Chat", (ww/3));
          } else {
            msgWinTab = new TabControl( this,this,2 );
            msgWinTab.addTab("Main Window", (ww/2));
            msgWinTab.addTab("Pals/Whispers", (ww/2));
          }
          add("msgwintab",msgWinTab);
          tCtlTab = new TabControl( this, this, 3 );
          tCtlTab.addTab( "Users",(TreeBoxW / 3));
          tCtlTab.addTab( "Channels", (TreeBoxW / 3));
          tCtlTab.addTab( "Actions",(TreeBoxW / 3));
          add("tctltab",tCtlTab);
          statbar = new TeleStatusBar(this);
          statbar.setFont( new Font("MS Sans Serif", Font.PLAIN, 12));

          add("TeleStatusBar",statbar); //add status ticker to applet
          msgWin = new MessageWindow( this );
          add("msgwin",msgWin); //add msg window to applet
          // Builds the user tree first because HandleLocUserNode sets loc_chan, which
          // HandleChannelTree reads to find LastChannel. The last call switches back so the user
          // tree is shown and TreeToggle ends at USERTREE.
          if (securelong != 0)
          {
            TreeCalcs();
            getTreeImages();
            TreeToggle = USERTREE;
            PopulateTree();
            TreeToggle = CHANTREE;
            PopulateTree();
            TreeToggle = USERTREE;
            PopulateTree();
          }
          updateStatBar();
          mwinCBar = new colorChoiceBar(this, msgWin);

          // The tree colour bar starts out bound to usertree; TabCallBack rebinds it when another
          // tree tab is chosen.
          treeCBar = new colorChoiceBar(this, usertree);
          add("mwincbar",mwinCBar);
          add("treecbar",treeCBar);
          inputfld = new TextField();

          add("txtfld",inputfld);  //make the text input field active
          inputfld.enable();
          msgtitle = new TextPanel( MTitle );
          add( "msgtitle", msgtitle );  // add message window title
          tb = new TeleBanner( this );  //add banner
          add("telebanner",tb); //add banner to applet
          urlb = new URLbox( this );
          add("urlbox",urlb);

          // Assigning tup lets handleEvent start processing input events.
          tup = new TreeUpdateThread( this );  // Tree Update Thread
          inputfld.requestFocus(); // force focus onto the input field for super speed
          ttb.ToolAxs();
          layout();
          // Marks setup as done and redraws any messages added while the components were being
          // built.
          initDone = true;
          updateMsg();
        }
        catch (Exception e)
        {
          System.out.println(e);
          stop();
        }
    }
   //-----------------------------Misc. Funcs.-----------------------------------
   public void getTreeImages()
   {
          // Loads the three node icons from the server's image folder; a malformed URL is printed
          // and leaves the images null.
          try{
            openImage = app.getImage(new URL("http://"+host+"/images/tele/topen.gif"));
            closedImage = app.getImage(new URL("http://"+host+"/images/tele/tclose.gif"));
            staticImage = app.getImage(new URL("http://"+host+"/images/tele/tstatic.gif"));
          } catch (MalformedURLException e)
          {
            System.out.println(e);
          }
   }

   //-----------------------------Launch a window or toolbar action-----------------
    public synchronized void Launch( int window)
    {
        // Dispatches a menu or toolbar identifier. Frames are created on first use and marked with
        // a showing flag, and later calls show the existing frame again. The per-user actions send
        // the current tree selection to the server and refresh the matching user-tree node.
        switch (window) {
        case PROFILE:
            // profshowing stays true once set, so later calls reuse the same ProfFrame.
            if (profshowing) {
               proframe.show();
            } else {
                    profshowing = true;
                    proframe = new ProfFrame(this);
            }
            break;
        case DOCK:      //Handling to dock or undock
            if (isdocked)
                undock();
            else
                dock();
            break;
        case DBOARD:
            if (boardshowing) {
               boardframe.show();
            } else {
               boardshowing = true;
               boardframe = new WhiteBoard(this);
            }
            break;
        // fontshowing is shared with TREEFONT, so while any font dialog is open both entries bring
        // that dialog forward instead of making a new one.
        case MWINFONT:
            if (fontshowing == false && msgWin != null) {
            fontshowing = true;
            fd = new FontDialog( msgWin, this );
            fd.setBackground( Color.lightGray );
            } else {
               fd.show();
            }
            break;
        // Chooses the tree to restyle from TreeToggle; when that tree is still null no dialog is
        // made and fontshowing stays false.
        case TREEFONT:
            if (fontshowing == false) {
            switch (TreeToggle) {
            case USERTREE:
                if (usertree != null) {
                    fd = new FontDialog( usertree,this );
                    fd.setBackground( Color.lightGray );
                    fontshowing = true;
                }
                break;
            case CHANTREE:
                if (chantree != null) {
                   fd = new FontDialog( chantree,this );
                   fd.setBackground( Color.lightGray );
                   fontshowing = true;
                }
                break;
            case ACTIONTREE:
                if (actiontree != null ) {
                   fd = new FontDialog(actiontree,this);
                   fd.setBackground( Color.lightGray );
                   fontshowing = true;
                }
                break;
             }
             } else {
               fd.show();
             }
             break;
         case WHISPER:
             // Each toolbar action first asks the toolbar whether its button is disabled, so a
             // menu choice cannot run an action the toolbar has turned off.
             if (!ttb.isDisabled(WHISPER))
             {
                 if (privshowing == false) {
                     privshowing = true;
                     privframe  = new PrivateMessageFrame( this );  //private messages;
                 } else {
                   privframe.show();
                 }
             }
             break;
         case USERINFO:
             if (!ttb.isDisabled(USERINFO))
             {
                 if (infoshowing == false) {
                   infoshowing = true;
                   infoframe = new InfoFrame( this );
                 } else {
                    infoframe.show();
                 }
             }
             break;
         case INVITE:          //This is what happends when you click on invite button
             if (!ttb.isDisabled(INVITE))
             {
               try {
                   // Sends "invite?user=" with the URL-encoded selection plus the session suffix;
                   // on success the Invited Users node is rebuilt, and otherwise a non-empty
                   // server reply is shown as an error wrapped in "<< >>".
                   if (comm.sendRequest(
                            new StringBuffer().append(urlPrefix).append("invite?user=")
                                .append(URLEncoder.encode(curTreeSelString))
                                .append("&")
                                .append(secureSfx).toString())) {

                     // Children are deleted before the list is fetched again and re-added, so a
                     // refresh replaces the entries instead of adding duplicates.
                     usertree.deleteChildren( invuobj );
                     GetInvitedUsers();
                     HandleInvUserNode();
                     usertree.repaint();
                    } else if ( comm.getRequestResponse().length() > 0 ) {
                        AddErrorMessage(
                            new StringBuffer().append("<< ")
                                .append(comm.getRequestResponse())
                                .append(" >>")
                                .toString());
                    }
               } catch (InvalidTreeNodeException e)
               {
                 System.out.println(e);
               }
             }
              break;
         case FORGET:      //This is what happends when you click on forget button
              if (!ttb.isDisabled(FORGET))
              {
                try
                {
                    if (comm.sendRequest(
                                new StringBuffer().append(urlPrefix).append("forget?user=")
                                    .append(URLEncoder.encode(curTreeSelString))
                                    .append("&")
                                    .append(secureSfx).toString())) {

                        // A successful forget rebuilds both the Forgotten Users and the Invited
                        // Users nodes.
                        usertree.deleteChildren( forguobj );
                        GetForgottenUsers();
                        HandleFgtUserNode();
                        usertree.deleteChildren( invuobj );
                        GetInvitedUsers();
                        HandleInvUserNode();
                        usertree.repaint();
                    } else if ( comm.getRequestResponse().length() > 0 ) {
                        AddErrorMessage(
                            new StringBuffer().append("<< ")
                                .append(comm.getRequestResponse())
                                .append(" >>")
                                .toString());
                    }
                } catch (InvalidTreeNodeException e)
                {
                  System.out.println(e);
                }
              }
              break;
         case IGNORE:    //This is what happens when you click on the ignore button
               if (!ttb.isDisabled(IGNORE))
               {
                 try
                 {
                    if (comm.sendRequest(
                             new StringBuffer().append(urlPrefix).append("ignore?user=")
                                 .append(URLEncoder.encode(curTreeSelString))
                                 .append("&")
                                 .append(secureSfx).toString())) {

                        usertree.deleteChildren( ignobj );
                        GetIgnoredUsers();
                        HandleIgnoredUserNode();
                        usertree.repaint();
                    } else if ( comm.getRequestResponse().length() > 0 ) {
                        AddErrorMessage(
                            new StringBuffer().append("<< ")
                                .append(comm.getRequestResponse())
                                .append(" >>")
                                .toString());
                    }

                    } catch (InvalidTreeNodeException e)
                   {
                     System.out.println(e);
                    }
                }
                break;
         case FRIEND:    //This is what happens when you click on the friend button
               if (!ttb.isDisabled(FRIEND))
               {
                try
                {

                    if (comm.sendRequest(
                            new StringBuffer().append(urlPrefix).append("pal?user=")
                                .append(URLEncoder.encode(curTreeSelString))
                                .append("&")
                                .append(secureSfx).toString())) {
                        // isFriend reads AllFriends before GetFriends refreshes it, so the old
                        // list decides the change: a listed pal is removed from ftrack, any other
                        // user is added with the current uniqueid.
                        if (isFriend(curTreeSelString)) {
                            ftrack.RemoveFriend(curTreeSelString);
                        } else {
                            ftrack.UpdateFriend(curTreeSelString, uniqueid);
                        }
                        usertree.deleteChildren( frndobj );
                        GetFriends();
                        HandleFriendNode();
                        usertree.repaint();
                    } else if ( comm.getRequestResponse().length() > 0 ) {
                        AddErrorMessage(
                            new StringBuffer().append("<< ")
                                .append(comm.getRequestResponse())
                                .append(" >>")
                                .toString());
                    }
                } catch (InvalidTreeNodeException e)
                {
                    System.out.println(e);
                }
              }
              break;
         case SQUELCH:    //This is what happens when you click on the squelch button
              if (!ttb.isDisabled(SQUELCH))
              {
                try
                {
                    if (comm.sendRequest(
                            new StringBuffer().append(urlPrefix).append("squelch?user=")
                                .append(URLEncoder.encode(curTreeSelString))
                                .append("&")
                                .append(secureSfx).toString())) {

                        usertree.deleteChildren( sqlobj );
                        GetSquelchedUsers();
                        HandleSqlUserNode();
                        usertree.repaint();
                    } else if ( comm.getRequestResponse().length() > 0 ) {
                        AddErrorMessage(
                            new StringBuffer().append("<< ")
                            .append(comm.getRequestResponse())
                            .append(" >>")
                            .toString());
                    }
                } catch (InvalidTreeNodeException e)
                {
                    System.out.println(e);
                }
             }
             break;
               case HELP:
               // Opens the help window for the "tele" topic through the help library.
               WgsHelp wh = new WgsHelp();
               wh.loadHelpWin(app, "tele");
               break;
         }
    }
    //-----------------------------Stop Handlers------------------------------------
    public void stop()
    {
        // Disposes each child frame that was opened, logs off once, stops the helper threads,
        // closes the floating window and stops the applet. A NullPointerException from a field
        // that was never set ends the sequence early and is printed.
        try {
            if( privshowing )
                privframe.dispose();
            if (infoshowing)
                infoframe.dispose();
            if (profshowing)
                proframe.dispose();
            if ( actionshowing )
                actionframe.dispose();
            if (fontshowing)
                fd.dispose();
            if (boardshowing) {
                boardframe.stop();
                boardframe.dispose();
            }
            // Clearing the flag after the logoff means a second call to stop does not send logoff
            // again, and it tells start and startLogon that the session has ended.
            if ( DoSecureClose )
            {
                Close_Secure();
                DoSecureClose = false;
            }
            StopAllThreads();
            // wgt.window is non-null while the panel is undocked, so this closes the floating
            // frame.
            if ((this != null) && (wgt.window != null)) {
                wgt.window.dispose();
            }
            if(app == null)
                return;
            app.stop();
            app.destroy();
        } catch (NullPointerException e)
            { System.out.println(e); }
    }

    /**
     * Integer arithmetic: for an 800 by 600 panel, ww = 400 + 160 = 560, wh = 300 + 66 = 366 and
     * msgwbend = 103 + 366 = 469.
     */
    public void MeasureWin()
    {
       //The message window takes about seven tenths of the width, leaving
       //room for the tree box.
       ww = (size().width/2)+(size().width /5);
       wh = (size().height /2) + (size().height / 9);
       msgwtend = 103;
       msgwbend = msgwtend + wh;
    }

    /**
     * Logs on, optionally joining the channel named by the "initChan" applet parameter, then loads
     * the user options. A reply of "-1" or an empty reply clears DoSecureClose first so stop does
     * not send a logoff for a session that was never opened.
     */
    public void startLogon() {
        String chan = app.getParameter("initChan");
        String results;
        if (chan != null && chan.length() > 0) {
            results =
                comm.sendRequestExpectResponse(new StringBuffer().append(urlPrefix)
                                           .append("logon?ichan=")
                                           .append(URLEncoder.encode(chan))
                                           .toString());
        } else {
          results = comm.sendRequestExpectResponse(new StringBuffer().append(urlPrefix)
                                                   .append("logon")
                                                   .toString());
        }
        if (results.compareTo("-1") == 0 || results.compareTo("") == 0) {
            DoSecureClose = false;
            stop();
            return;
        }
        try {
            // The reply must parse as a long; otherwise the NumberFormatException path stops the
            // panel.
            securelong = new Long ( results );
            // XOR with the two constants gives the session value sent back as "enc=".
            securelong = (securelong ^ encryptinit) ^ encrypttrans;
        } catch ( NumberFormatException e) {
            System.out.println(e);
            stop();
            return;
        }
        secureSfx = new StringBuffer().append("enc=").append(securelong).toString();
        getmsgURL = null;   // Handle_GetMsgs builds it again with the new value
        //getuseroptions
        results = comm.sendRequestExpectResponse( new StringBuffer().append(urlPrefix)
                                                  .append("options?")
                                                  .append(secureSfx)
                                                  .toString());
        if (results.compareTo("") == 0 || comm.getError() != webComm.NO_ERROR) {
            stop();
            return;
        }
        // The options reply must have at least ten tab-separated fields; the first ten go to
        // UserOptions in order and any further ones are ignored. Fewer than ten fall through to
        // stop().
        StringTokenizer st = new StringTokenizer(results, "\t");
        if (st.countTokens() >= 10) {
            usop = new UserOptions(this,
                                   st.nextToken(),
                                   st.nextToken(),
                                   st.nextToken(),
                                   st.nextToken(),
                                   st.nextToken(),
                                   st.nextToken(),
                                   st.nextToken(),
                                   st.nextToken(),
                                   st.nextToken(),
                                   st.nextToken());
            return;
        }
        stop();
    }

    /**
     * Handles Enter in the input field: stores the line in the history, posts it to the server for
     * the current message tab, runs knownCommand to keep the trees in step, and then re-enables
     * the field.
     */
    public boolean action(Event evt, Object arg){
        if (evt.id == Event.ACTION_EVENT)
        {
           if (evt.target == inputfld)
           {
              inputfld.setForeground(Color.black);
              suspended = false;
           }

           // An action event from a target other than the input field still reads and sends the
           // field's text.
           m_txt = inputfld.getText().trim();
           if ( m_txt.length() > 0 && m_txt != null )
           {
              inpvec.addElement(m_txt);  // Add the text to input memory
              // Setting the position to size() places it one past the last entry, so the first UP
              // press shows the line just sent.
              inpvecpos = inpvec.size(); // set vector posn at end

              // The field stays read-only until refreshTbox, so a second Enter cannot post while
              // this one is being handled.
              inputfld.setEditable(false);      // Disable input field

              // zap any tabs in the input line passed by the user
              m_txt = m_txt.replace('\t',' ');
              // The main and pals tabs both post to sendmsg. On the chat tab a lone "x" in any
              // case ends the chat; other text is posted to chatmsg and echoed locally with flag
              // "C" only while a chat is running.
              switch (msgWinTab.getSelectedTab()) {
                  case MAINMSGWIN: //Main Chat Window
                  case FRNDMSGWIN: //Private Messages Window
                  comm.postRequest(
                      new StringBuffer().append(urlPrefix).append("sendmsg?").toString(),
                      new StringBuffer().append(secureSfx)
                          .append("&")
                          .append("inp=")
                          .append(URLEncoder.encode(m_txt)).toString());
                  break;
                  case CHATMSGWIN: //Chat Window
                      if (m_txt.equalsIgnoreCase("x")) {
                          stopChat();
                          isChatting = false;
                      } else if (isChatting) {
                          comm.postRequest(
                              new StringBuffer().append(urlPrefix).append("chatmsg?").toString(),
                              new StringBuffer().append(secureSfx)
                                  .append("&")
                                  .append("inp=")
                                  .append(URLEncoder.encode(m_txt)).toString());
                      AddMsg(new MessageStor(m_txt, usop.userid, "C", uniqueid));
                  }
                  break;
              }
              // Commands are matched in upper case, so "/join" and "/JOIN" refresh the trees
              // alike.
              knownCommand(m_txt.toUpperCase());
              refreshTbox();
            }
            return true;
        }
        return super.action(evt, arg);
    }

    /**
     * Matches the submitted text against command prefixes and refreshes the tree data it changes;
     * for example "/J LOBBY" marks the channel as changed and repopulates the current tree. The
     * prefixes with a trailing space need an argument after the command word.
     */
    public void knownCommand(String msgstr) {
        try {
            if (msgstr.startsWith("/J") ||
                (msgstr.toUpperCase().startsWith("JOIN") &&
                 TreeToggle == ACTIONTREE)) {
              m_chanChanged = true;
              PopulateTree();
            } else if (msgstr.startsWith("/I ") ||
                       msgstr.startsWith("INVITE ")||
                       msgstr.startsWith("/U ")||
                       msgstr.startsWith("UNINVITE ")) {
              // The node is null when the user lacks that access, in which case there is nothing
              // to refresh.
              if (invuobj != null) {
                usertree.deleteChildren(invuobj);
                GetInvitedUsers();
                HandleInvUserNode();
              }
            } else if (msgstr.startsWith("/G ") ||
                       msgstr.startsWith("IGNORE ")||
                       msgstr.startsWith("/N ")||
                       msgstr.startsWith("NOTICE ")) {
              if (ignobj != null) {
                usertree.deleteChildren(ignobj);
                GetIgnoredUsers();
                HandleIgnoredUserNode();
              }
            } else if (msgstr.startsWith("/F ") ||
                       msgstr.startsWith("FORGET ")||
                       msgstr.startsWith("/REM ")||
                       msgstr.startsWith("REMEMBER ")) {
                if (forguobj != null) {
                    usertree.deleteChildren( forguobj );
                    GetForgottenUsers();
                    HandleFgtUserNode();
                }
             } else if (msgstr.startsWith("SQUELCH ")||
                        msgstr.startsWith("UNSQUELCH ")) {
                 if (sqlobj != null) {
                     usertree.deleteChildren( sqlobj );
                     GetSquelchedUsers();
                     HandleSqlUserNode();
                 }
            }
        } catch (InvalidTreeNodeException e) { System.out.println(e);}
    }

    /**
     * Undoes the read-only state set by action and clears the field for the next line.
     */
    public void refreshTbox()
    {
        inputfld.setEditable(true);
        inputfld.setText("");
        inputfld.requestFocus();
    }

    /**
     * Asks the server to end the chat. On success it adds a local notice and switches to the main
     * tab, and TabCallBack is called directly so the toggles and message window follow; otherwise
     * a non-empty server reply is shown as an error.
     */
    public void stopChat() {
        if (comm.sendRequest(
             new StringBuffer().append(urlPrefix).append("stopchat?")
                .append(secureSfx).toString())) {
            AddMsg(new MessageStor("Chat terminated.", "", "N", uniqueid));
            chatUser = "";
            msgWinTab.setTab(MAINMSGWIN);
            TabCallBack(msgWinTab, MAINMSGWIN);
        } else if (comm.getRequestResponse().length() > 0 ) {
                AddErrorMessage(new  StringBuffer().append("<< ").append(comm.getRequestResponse()).append(" >>").toString());
       }
    }

    /**
     * Moves the panel into the applet area at the applet's size, closes the floating window and
     * lays out again; it does nothing when already docked.
     */
    public void dock()
    {
        if (!isdocked)
        {
            resize(wgt.size().width, wgt.size().height);
            wgt.add("Center",this);
            try {
                // the window is gone even when its input context, still active, refuses to go
                wgt.window.dispose();
            } catch (IllegalStateException e) {
                System.out.println(e);
            }
            wgt.window = null;
            move(0, 0);
            layout();
            isdocked = true;
            if (inputfld != null)
                inputfld.requestFocus();
        }
    }


    /**
     * Creates a 640 by 480 floating frame, moves the panel and the menu bar into it, and shows it;
     * it does nothing when already undocked.
     */
    public void undock()
    {
       if (isdocked)
       {
           wgt.window = new TeleWorkFrame("Worldgroup Web Chat",this);
           wgt.remove(this);
           wgt.window.add("Center",this);
           wgt.window.setMenuBar(m_MenuBar);
           wgt.window.requestFocus();
           wgt.window.resize(640,480);
           wgt.window.show();
           isdocked = false;
           if (inputfld != null)
               inputfld.requestFocus();
       }
   }

   /**
    * Sends the logoff request; its result is not checked.
    */
   public void Close_Secure()
   {
      comm.sendRequest(
      new StringBuffer().append(urlPrefix).append("logoff?")
          .append(secureSfx).toString());
   }


    //-----------------------------Get Messages------------------------------------
    public void Handle_GetMsgs()
    {
        // Reads one getmsg response. A line of "/" ends the read. Lines not starting with a tab
        // gather in multiline as message text, and a line starting with a tab closes the block and
        // carries the sender and flag fields.
        multiline.setLength(0);
        URLConnection conn;
        DataInputStream istr = null;
        try
        {
            // The URL is built from the current securelong the first time it is needed after each
            // logon and is then reused.
            if (getmsgURL == null) {
                getmsgURL =
                       new URL("http://" + host + "/tele/getmsg?" + "enc=" + securelong);
            }
            conn = getmsgURL.openConnection();
            conn.setDoInput(true);
            conn.setUseCaches(false);
            istr = new DataInputStream(conn.getInputStream());
            while( (inputline = istr.readLine()) != null )
            {
                if (inputline.compareTo("/") == 0) {
                    return; //We're done with the stream
                }
                // Status lines that requestResponseHandler consumes are not treated as message
                // text; a "902" line is handled but returns false, so it is still collected as
                // text.
                if (requestResponseHandler(inputline)) {
                    continue;
                }
                if (!inputline.startsWith("\t")) {
                    multiline.append(inputline).append("\n");
                    continue;
                } else {
                    multiline.append(inputline);
                }
                // Example block "a", "b", "\tbob\tW": "a" is stored alone because two pieces
                // follow it; "b" only sets line; the tab line gives tokens bob and W, and the
                // message "b" is stored with sender bob and flag W.
                StringTokenizer st = new StringTokenizer(multiline.toString(), "\n");
                toknum = 0;
                while(st.hasMoreTokens())
                {
                    lastok = st.nextToken();
                    StringTokenizer stt = new StringTokenizer(lastok, "\t");
                    if ((stt.countTokens()) == 2)  // is it whispered?
                    {
                        user = stt.nextToken();
                        whisp = stt.nextToken();  // get whisper flag from next token
                        // A "C" line from SystemMsg starts chat mode once and switches to the chat
                        // tab; the message is still stored below.
                        if (whisp.compareTo("C") == 0) {
                            if (!isChatting && user.compareTo(SystemMsg) == 0) {
                                isChatting = true;
                                msgWinTab.setTab(CHATMSGWIN);
                                TabCallBack(msgWinTab, CHATMSGWIN);
                            }
                        } else if (whisp.compareTo("R") == 0) {
                            // A chat request replaces the stored text with a notice naming the
                            // requester and clears the sender and flag.
                            requesting = true;
                            line = new StringBuffer().append("<< ").append(user).append(" is requesting to chat. >>").toString();
                            chatUser = user;
                            user = "";
                            whisp = "";
                        } else if (whisp.compareTo("S") == 0) {
                            // Stop and hang-up lines get flag "C" so the notice shows in the chat
                            // view, and they reset all chat state.
                            line = "<< Chat has been terminated. >>";
                            whisp = "C";
                            requesting = false;
                            isChatting = false;
                            chatUser = "";
                            user = "";
                        } else if (whisp.compareTo("H") == 0) {
                            // Uses chatUser before the following lines clear it.
                            line = new StringBuffer().append("<< ").append(chatUser).append(" hung up.  Chat terminated. >>").toString();
                            whisp = "C";
                            requesting = false;
                            isChatting = false;
                            chatUser = "";
                            user = "";
                        }
                        // Every two-token line stores a message, using the text left in line by
                        // the single-token line before it.
                        AddMsg(new MessageStor(line, user, whisp, uniqueid));
                        continue;
                    } else if (stt.countTokens() == 1)
                    {
                        line = stt.nextToken();
                        toknum++;
                        if (st.countTokens() > 1) {   // every line but the one the tail takes
                            AddMsg(new MessageStor(line,"","",uniqueid));
                        }
                    }
                }
                // Clears the block so the next tab-led line closes a new one.
                multiline.setLength(0);
            }
        } catch (MalformedURLException e) {
             System.out.println(e);
        } catch (IOException e) {
            System.out.println(e + " getmsg");
            // A failed read is reported in the message window as SERVER_ERROR.
            AddErrorMessage(SERVER_ERROR);
        } catch (NullPointerException e)
        { System.out.println(e); }
        finally {
            // Runs on every path, including the early return on "/", so the stream is closed after
            // each call.
            try {
                if (istr != null)
                    istr.close();
            } catch (IOException e) { System.out.println(e); }
        }
    }

    /**
     * Stores an error line with sender SystemMsg; while the chat tab is current it gets flag "C",
     * otherwise an empty flag.
     */
    public synchronized void AddErrorMessage(String msg) {
        if (MsgWinToggle == CHATMSGWIN) {
            AddMsg( new MessageStor( msg,
                                     SystemMsg,
                                     "C",
                                     uniqueid ) );
        } else {
            AddMsg( new MessageStor( msg,
                                     SystemMsg,
                                     "",
                                     uniqueid ) );
        }
    }

    /**
     * Redraws only when the window exists, display is not suspended and a message has been added
     * since the last redraw; lastunqid then catches up with uniqueid.
     */
    public synchronized void updateMsg() {
        if ((!suspended) && (msgWin != null) && (uniqueid > lastunqid)) {
            msgWin.UpdateMsgWin( msgvec );
            lastunqid = uniqueid;
        }
    }

    /**
     * Appends the message and advances uniqueid before redrawing. The isUpdatingMsgWin guard means
     * a message added during a redraw is stored and counted, and appears on the next updateMsg.
     */
    public synchronized void AddMsg( MessageStor inpmsg)
    {
        msgvec.addElement(inpmsg);
        uniqueid++;
        if (isUpdatingMsgWin) {
        } else {
            isUpdatingMsgWin = true;
            updateMsg();
            isUpdatingMsgWin = false;
        }
    }

    /****webcomm interface*****/
    public void onFatalError(String msg) {
        // Shows a general notice in the message window; the text passed in is not displayed.
        AddErrorMessage("<< The action initiated could not be completed due to a web request error >>");
    }

    /**
     * A reply other than "/" that is longer than three characters and does not start with "9" is
     * shown as an error and reported as handled. For example "Unknown user" is shown, while "OK"
     * or a "900" status line is not.
     */
    public boolean postResponseHandler(String msg) {
        //The message passed off to the msg window.
        //the TEleMessage handlers want two parts. One is the message and the other
        //is an indication that it was not a whisper.
        if (msg.compareTo("/") != 0) {
            if (msg.length() > 3 && !msg.startsWith("9")) {
                AddErrorMessage(new StringBuffer().append("<< ").append(msg).append(" >>").toString());
                return true;
            }
        }
        return false;
    }

    /**
     * Acts on the server's numbered status lines. Codes 900 and 905 go to "telealon.htm" and codes
     * 903 and 904 go to "teleauth.htm" in the same browser frame; these clear DoSecureClose so no
     * logoff is sent, and stop on a new thread. Code 902 logs on again and returns false.
     */
    public boolean requestResponseHandler(String msg) {
        //Handles the server's status replies; true means the line was consumed.
        try {
            if (msg.compareTo("900 Already Online") == 0) {
                DoSecureClose = false;
                app.getAppletContext().showDocument(new URL(new StringBuffer().append(urlPrefix).append("telealon.htm").toString()), "_self");
                stopFromOwnThread();
                return true;
            } else if (msg.compareTo("902 Need to Login") == 0) {
                startLogon();
                return false;
            } else if (msg.compareTo("903 Missing authentication value") == 0 ||
                     msg.compareTo("904 Bad authentication value") == 0) {
                DoSecureClose = false;
                app.getAppletContext().showDocument(new URL(new StringBuffer().append(urlPrefix).append("teleauth.htm").toString()), "_self");
                stopFromOwnThread();
                return true;
            } else if (msg.compareTo("905 Multiple login error") == 0) {
                DoSecureClose = false;
                app.getAppletContext().showDocument(new URL(new StringBuffer().append(urlPrefix).append("telealon.htm").toString()), "_self");
                stopFromOwnThread();
                return true;
            }
        } catch ( MalformedURLException e) {
            System.out.println(e);
        } catch ( IOException e ) {
            System.out.println(e);
        }
        return false;
    }

    /**
     * Stops from a thread of its own: a worker thread that stopped itself first would leave the
     * other threads and the window running.
     */
    private void stopFromOwnThread() {
        new Thread(new Runnable() {
            public void run() { stop(); }
        }).start();
    }

    /****end webcomm interface*****/

    public void StopAllThreads()
    {
      // Stops the tree update thread, the connection thread, the banner and the scroller in that
      // order, nulling each so a second call skips them.
      try
       {
         if (tup != null)
         {
            tup.stop();
            tup = null;
         }
         if (th != null)
         {
            th.stop();
            th = null;
         }
        if (tb != null)
         {
            tb.stop();
            tb = null;
         }
        if (st == null)
           return;
         st.stop();
         st = null;
       } catch (NullPointerException e)
       { System.out.println(e); }
    }

    public boolean handleEvent(Event evt)
    {
      // Before start has created tup every event is reported as handled, so neither input handling
      // nor the superclass sees it.
      if (tup == null)
        return true;

      if ( evt.target == inputfld )
      {
          // When the text is longer than usop.getMaxInpLen(), its last character is removed and
          // the caret is put at the end; with a limit of 5, "abcdef" becomes "abcde" with the
          // caret at 5. One character is removed per event.
          String lstr = inputfld.getText();
          int nstr = -1;
          if (lstr.length() > usop.getMaxInpLen()){
              inputfld.setText(lstr.substring(0, nstr=(lstr.length()-1)));
              inputfld.select(nstr, nstr);
          }
      }
      if ( evt.target == inputfld && evt.id == Event.KEY_ACTION_RELEASE )
      {
            // UP steps back through inpvec and stops at the first entry; DOWN steps forward, and
            // past the last entry it clears the field and sets the position to size(). With
            // history [a, b] at position 2: UP gives b, UP gives a, DOWN gives b, DOWN clears.
            if (evt.key == Event.UP) {
                if (inpvec.size() > 0 && inpvecpos > 0) {
                    inpvecpos--;
                    inputfld.setText((String)inpvec.elementAt(inpvecpos));
                }
            } else if (evt.key == Event.DOWN) {
                if (inpvec.size() > 0 && inpvecpos < inpvec.size()-1) {
                    inpvecpos++;
                    inputfld.setText((String)inpvec.elementAt(inpvecpos));
                } else {
                    inputfld.setText("");
                    inpvecpos = inpvec.size();
                }
            }
            // Every arrow-key release in the field is consumed, even when no history entry
            // changes.
            return true;
      }
      // Sets default button to ye ole ESCape key
      if ( evt.target == inputfld &&
           evt.id == Event.KEY_RELEASE &&
           evt.key == Event.ESCAPE )
      {
            // ESC empties the field and resets the history position, so the next UP starts again
            // from the newest entry.
            inputfld.setText("");        // Clear out the input textfield
            inpvecpos = inpvec.size();   // set vector position at end
            return true;
      }
      return super.handleEvent(evt);
    }

    /**
     * For the message tabs, sets both toggles and redraws the message window in standard mode. For
     * the tree tabs, restores that tree's saved selection, lets PopulateTree build or show the
     * tree, and rebinds the colour bar. The toolbar access is updated after either.
     */
    public synchronized void TabCallBack( Object tab, int tabnum )
    {
        if (tab == msgWinTab)
        {
            if (inputfld != null) inputfld.requestFocus();
            switch(tabnum)
            {
                case MAINMSGWIN: // main message window
                    MsgWinToggle = MAINMSGWIN;  // set the toggle
                    mw_LastTab = MAINMSGWIN;
                    msgWin.MsgWindowAtts();
                    msgWin.updateScrollers();
                    msgWin.setPaintMode(MessageWindow.STANDARD);
                    msgWin.repaint();
                    break;
                case FRNDMSGWIN: // privates and friends msg window
                    MsgWinToggle = FRNDMSGWIN;  // set the toggle
                    mw_LastTab = FRNDMSGWIN;
                    msgWin.MsgWindowAtts();
                    msgWin.updateScrollers();
                    msgWin.setPaintMode(MessageWindow.STANDARD);
                    msgWin.repaint();
                    break;
                case CHATMSGWIN: //Chat Window
                    MsgWinToggle = CHATMSGWIN;  // set the toggle
                    mw_LastTab = CHATMSGWIN;
                    msgWin.MsgWindowAtts();
                    msgWin.updateScrollers();
                    msgWin.setPaintMode(MessageWindow.STANDARD);
                    msgWin.repaint();
                    break;
            }
            // Rebinds the message colour bar to the message window after each message tab change.
            mwinCBar.setModify(msgWin);
        } else if (tab == tCtlTab ) {
            switch(tabnum)
            {
            case USERTREE:
               TreeToggle = USERTREE;
               curTree = usertree;
               curTreeSelObject = userTreeSelObject;
               curTreeSelString = userTreeSelString;
               PopulateTree();
               treeCBar.setModify(usertree);
               usertree.requestFocus();
               break;
            case CHANTREE:
               TreeToggle = CHANTREE;
               curTree = chantree;
               curTreeSelObject = chanTreeSelObject;
               curTreeSelString = chanTreeSelString;
               PopulateTree();
               // The channel tree is used only when PopulateTree has produced it.
               if ( chantree != null )
               {
                   treeCBar.setModify(chantree);
                   chantree.requestFocus();
               }
               break;
            case ACTIONTREE:
                TreeToggle = ACTIONTREE;
                curTree = actiontree;
                curTreeSelObject = actionTreeSelObject;
                curTreeSelString = actionTreeSelString;
                PopulateTree();
               treeCBar.setModify(actiontree);
               actiontree.requestFocus();
                break;
            }
        }
        ttb.ToolAxs();
    }
    /** This method is called by a fontdialog to tell this frame which
     * component to change and what font to set it .
     * @param font is the the new font to use.
     * @param c is the component which will get the new font.
     */
    public synchronized void FontCallBack( Font font, Component c )
    {
        // Applies the chosen font to the component from the dialog; when that component is the
        // current tree, the tree is set and repainted again through the switch. Clearing
        // fontshowing lets the next font menu choice make a new dialog.
        if( c != null ) {
            c.setFont( font );
            c.repaint();
        }
        switch (TreeToggle) {
        case USERTREE:
            if (usertree != null && c.equals(usertree)) {
                usertree.setFont( font );
                usertree.repaint();
            }
            break;
        case CHANTREE:
                if (chantree != null && c.equals(chantree)) {
                    chantree.setFont( font );
                    chantree.repaint();
                }
                break;
        case ACTIONTREE:
                if (actiontree != null && c.equals(actiontree)) {
                    actiontree.setFont( font );
                    actiontree.repaint();
                }
                break;
        }
        fontshowing = false;
    }

    public synchronized void TreeCallback( Tree t, int action, Object dataobj )
    {
        // Action 1 records the selection for the tree it came from and as the current one; 3
        // refreshes the node's children before opening it; 4 closes it; 5 records the selection
        // like 1 and then runs the double-click behaviour of the current tree.
        try {
            switch (action) {
            case 1: //Select Operation
                if (t == usertree) {
                    userTreeSelString = (String)t.getNodeData(dataobj);
                    userTreeSelObject = dataobj;
                } else if (t == chantree) {
                    chanTreeSelString = (String)t.getNodeData(dataobj);
                    chanTreeSelObject = dataobj;
                } else if (t == actiontree) {
                    actionTreeSelString = (String)t.getNodeData(dataobj);
                    actionTreeSelObject = dataobj;
                }
                curTreeSelString = (String)t.getNodeData(dataobj);
                curTreeSelObject = dataobj;
                curTree = t;
                break;
            case 3: //OpenOperation
                // HandleTreeOpen rebuilds the children first so the node opens on fresh data, and
                // the tree is painted at once on its own graphics.
                HandleTreeOpen(dataobj,
                               (String)t.getNodeData(dataobj));
                t.openTreeNode( dataobj );
                t.paint(t.getGraphics());
                break;
            case 4:        //Closed Operation
                t.closeTreeNode( dataobj );
                t.paint(t.getGraphics());
                break;
            case 5: //Double Select Operation
                if (t == usertree) {
                    userTreeSelString = (String)t.getNodeData(dataobj);
                    userTreeSelObject = dataobj;
                } else if (t == chantree) {
                    chanTreeSelString = (String)t.getNodeData(dataobj);
                    chanTreeSelObject = dataobj;
                } else if (t == actiontree) {
                    actionTreeSelString = (String)t.getNodeData(dataobj);
                    actionTreeSelObject = dataobj;
                }
                curTreeSelString = (String)t.getNodeData(dataobj);
                curTreeSelObject = dataobj;
                curTree = t;
                // Double-clicking a top-level channel node (nest level 1) sends a join for it.
                if (TreeToggle == CHANTREE && chantree != null &&
                    chantree.nestLevel(curTreeSelObject) == 1) {
                    PerformServerJoin();
                } else if (TreeToggle == ACTIONTREE) {
                    // On an action leaf, actions with neither flag set are sent at once with no
                    // argument; otherwise an ActionFrame is created once with the two flags and
                    // shown again later. A top-level list node toggles open or closed.
                    if (curTree.nestLevel(curTreeSelObject) != 1) {
                        boolean yellable = isActionYellable();
                        boolean multiple = false;
                        if (!yellable) {
                            multiple = isActionComplex();
                        }
                        if (!(yellable || multiple)) {
                            PerformAction("");
                        } else {
                            if (actionshowing == false) {
                                actionshowing = true;
                                actionframe = new
                                    ActionFrame(this, yellable, multiple);
                            } else {
                                actionframe.show();
                            }
                        }
                    } else {
                        if (actiontree.isNodeOpen(curTreeSelObject) == true) {
                            actiontree.closeTreeNode(curTreeSelObject);
                        } else {
                            actiontree.openTreeNode(curTreeSelObject);
                        }
                    }
                } else if (TreeToggle == USERTREE) {
                    // On a user leaf, looks for a channel tree node with the same name, then
                    // switches to the channel tab, opens the node's channel, selects it and
                    // scrolls to it; the loop stops at the first match. A top-level user node
                    // toggles open or closed.
                    if (curTree.nestLevel(curTreeSelObject) != 1) {
                        for (int i = 0; i<othChanVec.size(); i++) {
                            if (((String)chantree.getNodeData(othChanVec.elementAt(i))).compareTo(curTreeSelString) == 0) {
                                Object localNode = othChanVec.elementAt(i);
                                chantree.
                                    openTreeNode(chantree.
                                                 getParent(localNode));
                                chantree.
                                    select(localNode);
                                curTreeSelString = (String)chantree.getNodeData(localNode);
                                curTreeSelObject = localNode;

                                curTree = chantree;
                                TreeToggle = CHANTREE;
                                LastTab = CHANTREE;
                                tCtlTab.setTab(CHANTREE);
                                usertree.hide();
                                treeCBar.
                                    setModify(chantree);
                                int bindex = chantree.
                                    getNodePosition(localNode);
                                chantree.setScrollPosition(bindex);
                                chantree.show();
                                chantree.repaint();
                                chantree.requestFocus();
                                break;
                            }
                        }
                    } else {
                        if (usertree.isNodeOpen(curTreeSelObject)
                            == true) {
                            usertree.closeTreeNode(curTreeSelObject);
                        } else {
                            usertree.openTreeNode(curTreeSelObject);
                        }
                    }
                }
                break;
            }

        }   catch (InvalidTreeNodeException e)
           { System.out.println(e); }
        // Toolbar access is updated after every tree event, so the per-user buttons follow the new
        // selection.
        ttb.ToolAxs();
    }

    public void updateStatBar()
    {
        // Does nothing before start has created the status bar.
        if (statbar != null)
        {
           statbar.GetChanTopic();
           statbar.UpdateStatusString("");
        }
    }

    //---------------------------- Open a Tree Object-------------------------------

    public synchronized void HandleTreeOpen(Object dataobj, String OpenID)
    {

        // Only user tree nodes are refreshed; "All Users" and "Channel Users" keep their children,
        // and for every other node the children are removed and refetched. A node whose name
        // matches none of the tests is left empty.
        try {

           switch (TreeToggle) {
               case USERTREE:  //Deals with USERTREE opening
                  if (OpenID.compareTo("All Users") == 0 ||
                      OpenID.compareTo("Channel Users") == 0)
                      return;
                  usertree.deleteChildren( dataobj );
                  if (OpenID.compareTo("Forgotten Users") == 0)
                  {
                     GetForgottenUsers();
                     HandleFgtUserNode();
                  }
                  if (OpenID.compareTo("Invited Users") == 0)
                  {
                     GetInvitedUsers();
                     HandleInvUserNode();
                  }
                  if (OpenID.compareTo("Ignored Actions") == 0)
                  {
                     GetIgnoredUsers();
                     HandleIgnoredUserNode();
                  }
                  if (OpenID.compareTo("Squelched Users") == 0)
                  {
                     GetSquelchedUsers();
                     HandleSqlUserNode();
                  }
                  if (OpenID.compareTo("Pals") == 0)
                  {
                     GetFriends();
                     HandleFriendNode();
                  }
                  break;
              }
        }catch (InvalidTreeNodeException e)
            { System.out.println(e); }
    }
    //___________________________Populate a channel Node_________________________________


    public synchronized void HandleChanNode(Object dataobj, String openData)
    {
      // AllChanInfBuf lines alternate channel and user lines. An even line whose first tab token
      // equals openData sets the flag, and the odd line after it adds each user except "-1" under
      // dataobj, storing each new node in chanUserVec unless it is already there. The method
      // returns after that one user line.
      StringTokenizer chanArr = new StringTokenizer(AllChanInfBuf.toString(), "\n");
      Object treeObj = null;
      String Chaninfo;
      int i = 0;
      int firsttabflag = 0;
      try {
         while (chanArr.hasMoreTokens())
         {
            Chaninfo = chanArr.nextToken();
            if (i % 2 == 0)
            {
               StringTokenizer stt = new StringTokenizer(Chaninfo, "\t");
               if (stt.nextToken().compareTo(openData) == 0)
               {
                  firsttabflag = 1; //Flag is thrown to get to next line
               }
            } else
            {
               if (firsttabflag == 1)
               {
                   StringTokenizer stt = new StringTokenizer(Chaninfo, "\t");
                   while (stt.hasMoreTokens())
                   {
                      String uitk = stt.nextToken();
                      if (uitk.compareTo("-1") != 0 )
                      {
                          treeObj = chantree.addNode( dataobj, uitk, uitk, staticImage );
                          if (!chanUserVec.contains(treeObj))
                             chanUserVec.addElement(treeObj);
                      }
                   }
                   return;
               }
            }
            i++;
         } // end while loop
       } catch (InvalidTreeNodeException e)
          { System.out.println(e); }
    }

   //________________________finds yellable window for action_____________________
   public boolean isActionYellable( )
   {
      // actvec entries are tab-separated triples of word, yell flag and multiple flag. The first
      // token equal to the selection decides the result from the token after it; for example
      // "wave\tY\tN" gives true. No match, or a NullPointerException, gives false.
      int i = 0;
      String localstr = "";
      String actionwords = "";
      String treeitem = curTreeSelString;
      try {
         while (i < actvec.size() ) {
            actionwords = (String)actvec.elementAt(i);
            StringTokenizer stt = new StringTokenizer(actionwords, "\t");
            while (stt.hasMoreTokens()) {
               localstr = stt.nextToken();
               if (localstr.compareTo(treeitem) == 0) {
                   localstr = stt.nextToken();
                   if (localstr.compareTo("Y") == 0)
                       return true;
                   else
                       return false;
               }
            } // end while
            i++;
         }  //end while
          return false;
         } catch (NullPointerException e)
            { System.out.println(e); }
         return false;
   }

   //________________________finds multiple selection window for action_____________________
   public boolean isActionComplex()
   {
      // Reads the second flag of the matched triple, so "wave\tY\tN" gives false here.
      int i = 0;
      String localstr = "";
      String actionwords = "";
      String treeitem = curTreeSelString;
      try {
         while (i < actvec.size() ) {
            actionwords = (String)actvec.elementAt(i);
            StringTokenizer stt = new StringTokenizer(actionwords, "\t");
            while (stt.hasMoreTokens()) {
               localstr = stt.nextToken();
               if (localstr.compareTo(treeitem) == 0) {
                   localstr = stt.nextToken();
                   localstr = stt.nextToken();
                   if (localstr.compareTo("Y") == 0)
                       return true;
                   else
                       return false;
               }
          } // end while
          i++;
         }  //end while
          return false;
         } catch (NullPointerException e)
            { System.out.println(e); }
         return false;
   }
  //_________________________Populate Action Node_______________________________________
   public void HandleActionNode(Object dataobj, String openData)
   {
      // Finds the position of openData among the list names, fetches that list's words again and
      // stores the reply at the same index in actvec. It then adds every third token, which is the
      // word itself, under dataobj.
      StringTokenizer actionArr = new StringTokenizer(AllActionListsBuf.toString(), "\t");
      Object treeObj = null;
      String Actioninfo;
      String Listname = "";
      int i = 0;
      try {
         while (actionArr.hasMoreTokens())
         {
            Actioninfo = actionArr.nextToken();
            if (Actioninfo.compareTo(openData) == 0)
            {
                 Listname = comm.sendRequestExpectResponse(
                         new StringBuffer().append(urlPrefix)
                             .append("actwords?")
                             .append("list=")
                             .append(URLEncoder.encode(Actioninfo))
                             .append("&")
                             .append(secureSfx)
                             .toString() );
                 actvec.setElementAt(Listname, i);
                 break;
             }
             i++;
          } //end while
          StringTokenizer stt = new StringTokenizer(Listname, "\t");
          i = 0;
          while (stt.hasMoreTokens())
          {
              Actioninfo = stt.nextToken();
              if (i % 3 == 0)
                 actiontree.addNode( dataobj, Actioninfo, Actioninfo, staticImage );
              i++;
          } //end while
       } catch (InvalidTreeNodeException e)
          { System.out.println(e); }
   }

    //________________________Send an action command__________________
    public void PerformAction( String localaction )
    {
        // Sends the selected action word and its argument as one input line; for example "wave"
        // with an empty argument sends "wave ".
        comm.postRequest(new StringBuffer().append(urlPrefix).append("sendmsg?").toString(),
                         new StringBuffer().append(secureSfx)
                             .append("&")
                             .append("inp=")
        .append(URLEncoder.encode(new
            StringBuffer().append(curTreeSelString)
            .append(" ")
            .append(localaction)
            .toString())).toString());
    }

    //________________________Send a Change channel cmd__________________
    public void PerformServerJoin()
    {
        // "join " is added unencoded and the channel name encoded; setting m_chanChanged makes the
        // next action tree populate fetch the lists again.
        comm.postRequest(new StringBuffer().append(urlPrefix).append("sendmsg?").toString(),
                         new StringBuffer().append(secureSfx)
                             .append("&")
                             .append("inp=")
                             .append("join ")
                             .append(URLEncoder.encode(curTreeSelString))
                             .toString());
        m_chanChanged = true;
    }

   //____________________Populate an Ignored User Node______________________
   public void GetIgnoredUsers()
   {
      // A reply of "/" or an empty reply means no ignored users and sets the list to null, which
      // HandleIgnoredUserNode treats as nothing to add.
      AllIgnoredUsers = comm.sendRequestExpectResponse( new StringBuffer().append(urlPrefix)
              .append("ignore?")
              .append(secureSfx).toString());
      if (AllIgnoredUsers.compareTo("/") == 0 ||
          AllIgnoredUsers.compareTo("") == 0)
             AllIgnoredUsers = null;
   }

   public void HandleIgnoredUserNode()
   {
       if (AllIgnoredUsers == null)
            return;
       // Each tab token becomes a child of ignobj; a failure on one node is printed and the
       // remaining tokens are still added.
       StringTokenizer ignArr = new StringTokenizer(AllIgnoredUsers, "\t");
       String Userinfo;
       while (ignArr.hasMoreTokens())
       {
           Userinfo = ignArr.nextToken();
           try
           {
             usertree.addNode( ignobj, Userinfo, Userinfo, staticImage );
           } catch (InvalidTreeNodeException e)
               { System.out.println(e); }
       }
   }

    //_________________________Populate Tree Master Function________________________
    public synchronized void PopulateTree()
    {
        // Builds the tree chosen by TreeToggle the first time it is needed, then shows it and
        // hides the other two. The action tree is rebuilt when the local channel has changed or a
        // join was flagged.
        try {
            switch (TreeToggle) {
            case USERTREE:
                if (usertree == null) {
                    usertree = new Tree(this);
                    add("usertree", usertree);
                    usertree.setAutoOpenMode(false);
                    // AllUsersBuf must be filled before the All Users and Channel Users nodes are
                    // populated, since both read it.
                    GetAllUsers();
                    alluobj = usertree.addNode(null, "All Users", "All Users",
                                               closedImage, openImage);
                    HandleAllUserNode();
                    locuobj = usertree.addNode(null, "Channel Users",
                                               "Channel Users", closedImage, openImage);
                    HandleLocUserNode();
                    // Each optional top-level node is created only with the matching access right,
                    // so its field stays null otherwise.
                    if (usop.hasAxs(INVITE)) {
                        invuobj = usertree.addNode(null, "Invited Users",
                                                   "Invited Users"
                                                   ,closedImage, openImage);
                        GetInvitedUsers();
                        HandleInvUserNode();
                    }
                    if (usop.hasAxs(FORGET)) {
                        forguobj = usertree.addNode(null, "Forgotten Users",
                                                    "Forgotten Users",
                                                    closedImage,
                                                    openImage);
                        GetForgottenUsers();
                        HandleFgtUserNode();
                    }
                    if (usop.hasAxs(IGNORE)) {
                        ignobj = usertree.addNode(null, "Ignored Actions",
                                                  "Ignored Actions",
                                                  closedImage,
                                                  openImage);
                        GetIgnoredUsers();
                        HandleIgnoredUserNode();
                    }
                    if (usop.hasAxs(SQUELCH)) {
                        sqlobj = usertree.addNode(null, "Squelched Users",
                                                  "Squelched Users",
                                                  closedImage,
                                                  openImage);
                        GetSquelchedUsers();
                        HandleSqlUserNode();
                    }
                    if (usop.hasAxs(FRIEND)) {
                        frndobj = usertree.addNode(null, "Pals", "Pals",
                                                   closedImage, openImage);
                        GetFriends();
                        HandleFriendNode();
                    }
                }
                if (chantree != null)
                    chantree.hide();
                if (actiontree != null)
                    actiontree.hide();
                if (usertree != null)
                    usertree.show();
                break;
            case CHANTREE:
                if (chantree == null) {
                    chantree = new Tree(this);
                    add("chantree", chantree);
                    // The channel and action trees use auto-open mode, the user tree does not.
                    chantree.setAutoOpenMode(true);

                    GetChannelInfo();

                    HandleChannelTree();
                }
                if (usertree != null)
                    usertree.hide();
                if (actiontree != null)
                    actiontree.hide();
                if (chantree != null)
                    chantree.show();
                break;
            case ACTIONTREE:
                if (actiontree == null) {
                    actiontree = new Tree(this);
                    add("actiontree", actiontree);
                    actiontree.setAutoOpenMode(true);
                    GetActionInfo();
                    HandleActionTree();
                    m_lastChannel = GetLocalChannelName();
                } else {
                    // Compares with the channel name stored at the last build; a change or a
                    // pending join clears the tree and actvec before fetching the lists again.
                    if (m_lastChannel.compareTo(GetLocalChannelName()) != 0 ||
                        m_chanChanged) {
                        actiontree.empty();
                        actvec.removeAllElements();
                        GetActionInfo();
                        HandleActionTree();
                        m_lastChannel = GetLocalChannelName();
                        m_chanChanged = false;
                    }
                }
                if (usertree != null)
                    usertree.hide();
                if (chantree != null)
                    chantree.hide();
                if (actiontree != null)
                    actiontree.show();
                break;
            }

        } catch (InvalidTreeNodeException e) {
            System.out.println(e);
        }
        // Records the tree that is now showing.
        LastTab = TreeToggle;
    }

    //________________________Populate All Tree Node_____________________________________________
    public void HandleAllUserNode()
    {
        // AllUsersBuf holds alternating user and channel tokens, so the even positions are users;
        // "ann\tlobby\tbob\tgames\t" yields ann and bob. The first user is added under alluobj and
        // the rest through the three-argument addNode overload.
        StringTokenizer allUserArr = new StringTokenizer(AllUsersBuf.toString(), "\t");
        String Userinfo;
        int i = 0;
        try {
           while (allUserArr.hasMoreTokens())
           {
              Userinfo = allUserArr.nextToken();
              if (i % 2 == 0)
              {
                 if (i == 0)
                     usertree.addNode( alluobj, Userinfo, Userinfo, staticImage );
                 else
                     usertree.addNode( Userinfo, Userinfo, staticImage );
              }
              i++;
           }
        } catch (InvalidTreeNodeException e)
            { System.out.println(e); }
    }

    //____________________Populate an Invited User Node______________________
    public void HandleInvUserNode()
    {
       // A null list means the last fetch returned "/" or nothing.
       if (AllInvitedUsers == null)
       return;
       StringTokenizer invuArr = new StringTokenizer(AllInvitedUsers, "\t");
       String Userinfo;
       while (invuArr.hasMoreTokens())
       {
           Userinfo = invuArr.nextToken();
           try
           {
             usertree.addNode( invuobj, Userinfo, Userinfo, staticImage );
           } catch (InvalidTreeNodeException e)
               { System.out.println(e); }
       }
    }

   //____________________Populate a Forgotten User Node______________________
   public void HandleFgtUserNode()
   {
       if (AllForgottenUsers == null)
            return;
       StringTokenizer forguArr = new StringTokenizer(AllForgottenUsers, "\t");
       String Userinfo;
       while (forguArr.hasMoreTokens())
       {
           Userinfo = forguArr.nextToken();
           try
           {
             usertree.addNode( forguobj, Userinfo, Userinfo, staticImage );
           } catch (InvalidTreeNodeException e)
               { System.out.println(e); }
       }
   }

   //___________________Populate a Squelched User Node______________________
   public void HandleSqlUserNode()
   {
       if (AllSquelchedUsers == null)
           return;
       StringTokenizer sqlArr = new StringTokenizer(AllSquelchedUsers, "\t");
       String Userinfo;
       while (sqlArr.hasMoreTokens())
       {
           Userinfo = sqlArr.nextToken();
           try
           {
               usertree.addNode( sqlobj, Userinfo, Userinfo, staticImage );
           } catch (InvalidTreeNodeException e)
	     { System.out.println(e);}
       }
   }

   //___________________Populate a Pals node________________________________
   public void HandleFriendNode()
   {
      if (AllFriends == null)
            return;
      StringTokenizer frndArr = new StringTokenizer(AllFriends, "\t");
      String Userinfo;
      while (frndArr.hasMoreTokens())
      {
           Userinfo = frndArr.nextToken();
           // Pals not yet known to ftrack are registered with id 0 before being added to the tree.
           if (!ftrack.isFriend(Userinfo)) {
               ftrack.UpdateFriend(Userinfo,0);
           }
           try
           {
              usertree.addNode( frndobj, Userinfo, Userinfo, staticImage );
           } catch (InvalidTreeNodeException e)
               { System.out.println(e); }
      }
   }

   //________________________Please Return Channel Name_______________________________
   public synchronized String GetLocalChannelName()
   {
        // Finds this user's id at an even position of AllUsersBuf and returns the token after it,
        // the user's channel; with userid bob and "ann\tlobby\tbob\tgames\t" the result is
        // "games". It returns an empty string when the id is absent.
        int i=0;
        String Userinfo, localChan;
        localChan = "";
        StringTokenizer allUserArr = new StringTokenizer(AllUsersBuf.toString(), "\t");

          while (allUserArr.hasMoreTokens())
          {
             Userinfo = allUserArr.nextToken();
             if (i % 2 == 0 &&  usop.userid.compareTo(Userinfo) == 0)
             {
              localChan = allUserArr.nextToken();
              break;
            }
            i++;
          }
          return localChan;
   }

   //____________________Populate Local Users Node________________________________
   public void HandleLocUserNode()
   {
       // compinfo keeps the previous token, so when an odd (channel) token equals loc_chan, the
       // user before it is added under locuobj; in the example above with loc_chan "games" that
       // adds bob.
       StringTokenizer allUserArr = new StringTokenizer(AllUsersBuf.toString(), "\t");
       String Userinfo, compinfo;
       compinfo = "";
       int i = 0;
       try {
          loc_chan = GetLocalChannelName();
          while (allUserArr.hasMoreTokens())
          {
            Userinfo = allUserArr.nextToken();
            if (i % 2 != 0 && loc_chan.compareTo(Userinfo) == 0)
             {
                usertree.addNode( locuobj, compinfo, compinfo, staticImage );
             }
             compinfo = Userinfo;
             i++;
          }
      } catch (InvalidTreeNodeException e)
          { System.out.println(e); }
   }

    //__________________________Populate Channels Tree______________________________
    public synchronized void HandleChannelTree()
    {
      // Clears chanUserVec, then reads the lines in pairs: an even line adds a top-level channel
      // node named by its first tab token, an odd line adds its users, except the "-1"
      // placeholder, under that node and records them in chanUserVec. The node whose name equals
      // loc_chan becomes LastChannel.
      StringTokenizer chanArr = new StringTokenizer(AllChanInfBuf.toString(), "\n");
      Object treeObj = null;
      String Chaninfo, Userinfo;
      int i = 0;
      chanUserVec.removeAllElements();
      try {
         while (chanArr.hasMoreTokens())
         {
            Chaninfo = chanArr.nextToken();
            if (i % 2 != 0)
            {
              StringTokenizer stt = new StringTokenizer(Chaninfo, "\t");
              while (stt.hasMoreTokens())
              {
                 Userinfo = stt.nextToken();
                 if (Userinfo.compareTo("-1") != 0)
                 {
                    chanUserVec.addElement(
                            chantree.addNode( treeObj, Userinfo, Userinfo, staticImage ));
                 }
              } //end while loop
            } else
            {
               StringTokenizer stt = new StringTokenizer(Chaninfo, "\t");
               String ctk = stt.nextToken();
               treeObj = chantree.addNode( null, ctk, ctk, closedImage, openImage );
               if (ctk.compareTo(loc_chan) == 0)
                  LastChannel = treeObj;
            }
                i++;
          } // end while loop
          // Keeps othChanVec pointing at the same vector after the rebuild.
          othChanVec = chanUserVec;
          } catch (InvalidTreeNodeException e)
              { System.out.println(e); }
     }

    //_____________________Tree Init Calculations___________________________________
    public void TreeCalcs()
    {
        // The tree box starts 15 pixels right of the message window and fills the rest of the
        // width; for an 800 by 600 panel, ww is 560, TreeBoxXpos 575, TreeBoxW 225, TreeBoxH 366
        // and TreeBoxYpos 103.
        MeasureWin();
        //The tree box takes the width to the right of the message window.
        TreeBoxW = (size().width)-(ww + 15);
        TreeBoxH = wh;
        TreeBoxXpos = ww + 15;
        TreeBoxYpos = msgwtend;
    }

   //____________________________ForgottenUserList ___________________________
   public void GetForgottenUsers() {
       // A reply of "/" or an empty reply leaves the list null, so HandleFgtUserNode adds nothing.
       AllForgottenUsers = comm.sendRequestExpectResponse( new StringBuffer().append(urlPrefix)
               .append("forget?")
               .append(secureSfx).toString());
       if (AllForgottenUsers.compareTo("/") == 0 ||
           AllForgottenUsers.compareTo("") == 0)
               AllForgottenUsers = null;
   }

   //____________________________Invited UserList ___________________________
   public void GetInvitedUsers()
   {
       AllInvitedUsers = comm.sendRequestExpectResponse( new StringBuffer().append(urlPrefix)
               .append("invite?")
               .append(secureSfx).toString());
       if (AllInvitedUsers.compareTo("/") == 0 ||
           AllInvitedUsers.compareTo("") == 0)
               AllInvitedUsers = null;
   }

   //____________________________Squelched UserList ___________________________
   public void GetSquelchedUsers()
   {
       String localStr = "";
       int i = 0;
       // The reply alternates user id and another field; only the ids at even positions are kept,
       // so "ann\tx\tbob\ty" becomes "ann\tbob\t". An empty reply gives an empty string, which
       // adds no nodes.
       AllSquelchedUsers = comm.sendRequestExpectResponse( new StringBuffer().append(urlPrefix)
               .append("squelch?")
               .append(secureSfx).toString());
       if (AllSquelchedUsers.compareTo("/") == 0 ||
           AllSquelchedUsers.compareTo("/") == 0)
       {
           AllSquelchedUsers = null;
           return;
       }
       StringTokenizer allSqlArr = new StringTokenizer(AllSquelchedUsers, "\t");
       StringBuffer strbuf = new StringBuffer("");
       // Keep every other token (the user ids)
       while (allSqlArr.hasMoreTokens()) {
           localStr = allSqlArr.nextToken();
           if (i % 2 == 0) {
               strbuf.append(localStr).append("\t");
           }
           i++;
       }
       AllSquelchedUsers = strbuf.toString();
   }

   //____________________________Friends List ___________________________
   public boolean isFriend(String uid) {
       // Scans the last fetched pal list token by token; with no list loaded the answer is false.
       if (AllFriends == null) {
           return false;
       }
       StringTokenizer st = new StringTokenizer(AllFriends, "\t");
       while (st.hasMoreTokens()) {
           if (st.nextToken().compareTo(uid) == 0)
           {
               return true;
           }
       }
       return false;
   }

   //____________________________Friends List ___________________________
   public void GetFriends()
   {
       // A reply of "/" or an empty reply leaves AllFriends null, which isFriend and
       // HandleFriendNode treat as no pals.
       AllFriends = comm.sendRequestExpectResponse( new StringBuffer().append(urlPrefix)
               .append("getpals?")
               .append(secureSfx).toString());
       if (AllFriends.compareTo("/") == 0 || AllFriends.compareTo("") == 0)
           AllFriends= null;
   }

   //____________________________All UserList _____________________________
   public void GetAllUsers()
   {
       // Each reply line is appended with a trailing tab, so the buffer becomes one tab-separated
       // sequence that the user methods read in user and channel pairs. When
       // sendRequestMultiResponse returns false the buffer stays empty.
       AllUsersBuf.setLength(0);
       if (comm.sendRequestMultiResponse(new StringBuffer().append(urlPrefix).append("allusers?")
               .append(secureSfx).toString())) {
           String Userinfo;
           while ((Userinfo = comm.getNextMulti()) != null) {
               HandleAllUsersLine(Userinfo);
           }
       }
   }

   public void HandleAllUsersLine(String Userinfo)
   {
      AllUsersBuf.append(Userinfo).append("\t");
   }

   //____________________________Action List______________________________
   public void GetActionInfo()
   {
       // The buffer is emptied first, so a reply of "/" or an empty reply leaves no action lists.
       AllActionListsBuf.setLength(0);
       String results = comm.sendRequestExpectResponse( new StringBuffer().append(urlPrefix)
               .append("actlist?")
               .append(secureSfx).toString());
       if (results.compareTo("/") == 0 || results.compareTo("") == 0)
           return;
       AllActionListsBuf.append(results);
   }
   //____________________________Populate Action Tree________________________________
   public void HandleActionTree()
   {
      //Command to request list of actions
       StringTokenizer actionArr = new StringTokenizer(AllActionListsBuf.toString(), "\t");
      // Adds one top-level node per list name and fetches that list's words with a separate
      // request. When the fetch reports no error and the reply is not "/", the reply is stored in
      // actvec and every third token, the word, is added under the list node. Each list node is
      // then opened.
      Object treeObj = null;
      String Actioninfo;
      String Listname = "";
      int i = 0;
      try {
         while (actionArr.hasMoreTokens())
         {
            Actioninfo = actionArr.nextToken();
            treeObj = actiontree.addNode( null, Actioninfo,
                    Actioninfo, closedImage, openImage);
            Listname = comm.sendRequestExpectResponse(
                 new StringBuffer().append(urlPrefix)
                     .append("actwords?")
                     .append("list=")
                     .append(URLEncoder.encode(Actioninfo))
                     .append("&")
                     .append(secureSfx).toString() );
            if (comm.getError() == webComm.NO_ERROR && Listname.compareTo("/") != 0) {
                actvec.addElement(Listname);
                StringTokenizer stt = new StringTokenizer(Listname, "\t");
                int j = 0;
                while (stt.hasMoreTokens()) {
                    Actioninfo = stt.nextToken();
                    if (j % 3 == 0)
                        actiontree.addNode( treeObj, Actioninfo,
                                Actioninfo, staticImage);
                    j++;
                }
                i++;
            }
            if (treeObj != null) {
                actiontree.openTreeNode(treeObj);
            }
          } // end while
       } catch (InvalidTreeNodeException e)
          { System.out.println(e); }
   }

   //____________________________Channel List______________________________
   public synchronized void GetChannelInfo() {
       // lineNum starts at 2 so the first reply line is treated as a channel line, and lines then
       // alternate. A user line of three characters or fewer is replaced by the "-1" placeholder
       // so pairs stay aligned; for example "lobby", "", "games", "ann\tbob" gives
       // "lobby\n-1\t\ngames\nann\tbob\n" with curChans 2.
       AllChanInfBuf.setLength(0);
       StoreChans.setLength(0);
       curChans = 0;
       int lineNum = 2;

       if (comm.sendRequestMultiResponse(new StringBuffer().append(urlPrefix).append( "chaninfo?").append(secureSfx).toString())) {
           String Chaninfo;
           while ((Chaninfo = comm.getNextMulti()) != null) {
               if (lineNum % 2 == 0) {
                   //Make sure we got a channel line
                   HandleChannelLine(Chaninfo);
                   curChans++;
               } else {
                   //Make sure we got usersline after
                   if (Chaninfo.length() > 3) {
                       HandleChanUserLine(Chaninfo);
                   } else {
                       HandleChanUserLine("-1\t");
                   }
               }
               lineNum++;
           }
       }
   }

   public void HandleChannelLine(String Chaninfo)
   {
      // Adds the channel line to the alternating buffer read by the channel tree code.
      AllChanInfBuf.append(Chaninfo).append("\n");
      //Make sure we keep track of an appended list of the channels
      StoreChans.append(Chaninfo).append("\t");
   }

   public void HandleChanUserLine(String Userinfo)
   {
      // Adds the user line that follows its channel line, keeping the even and odd order.
      AllChanInfBuf.append(Userinfo).append("\n");
   }

   public Frame getParentFrame() {
       // Walks up the container chain and returns the first Frame, or null when the panel is not
       // inside one.
       Component parent = getParent();
       while (parent != null) {
           if (parent instanceof Frame) {
               return ((Frame) parent);
           }
           parent = parent.getParent();
       }
       return null;
   }

    /**
     * Sets the flag that TreeCallback reads to choose between creating an ActionFrame and showing
     * the existing one.
     */
    public void setActionShowing(boolean showing) {
        actionshowing = showing;
    }
}
