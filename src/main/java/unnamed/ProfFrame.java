/*
 * A profile editor window that fetches the current profile, splits it into seven tab-separated
 * fields, and strips each field's leading prefix into editable text fields and a Main/Private
 * choice. It then posts the edited values back. The constructor must run GetServerEditInfo, then
 * PutInfoToTFs and SelectDefChan, before adding components, because PutInfoToTFs is what creates
 * the optional entrance and exit labels. ProfileLayout places every component by reading this
 * frame's fields directly. Replies to posts go first to the parent TeleFrame's handler, with a
 * local fallback that shows unhandled text as an error.
 */
package unnamed;

import com.welmerel.text.TextPanel;
import com.welmerel.webComm.webComm;
import com.welmerel.webComm.webCommiFace;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Event;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.TextField;
import java.net.URLEncoder;
import java.util.StringTokenizer;

public class ProfFrame extends Frame implements webCommiFace {

    private TeleFrame tf;
    private String inputLine = "";

    protected TextField chatreq;
    protected TextField privchantopic;
    protected TextField reqentmsg;
    protected TextField reqexmsg;
    protected Checkbox ClearEnt;
    protected Checkbox ClearEx;

    protected Choice chc_defchan;

    protected Button okbutton;
    protected Button cancelbutton;

    protected ProfileLayout el;
	
    /**
     * Raw fields from the getprofile reply, in reply order; each still carries its prefix until
     * PutInfoToTFs or SelectDefChan cuts it.
     */
    protected String ServerEntMsg = "";
    protected String ServerExitMsg = "";
    protected String ServerDefChan = "";
    protected String ServerChatReq = "";
    protected String ServerPrivChan = "";
    protected String ServerReqMsg = "";
    protected String ServerReqEx = "";
	
    /**
     * tp_ent and tp_ext stay null unless the matching server message is long enough; the other
     * labels are made in the constructor.
     */
    protected TextPanel tp_ent;
    protected TextPanel tp_ext;
    protected TextPanel tp_int;
    protected TextPanel tp_priv;
    protected TextPanel tp_reqent;
    protected TextPanel tp_def;
    protected TextPanel tp_reqex;
	
    private String InputLine = "";
	
    protected Insets ins;
    protected utilities utils = new utilities(this);	
    protected webComm comm = new webComm(this);

    ProfFrame(TeleFrame tf) {
        super("Edit Tele Profile");
        this.tf = tf;

        setFont(new Font("MS Sans Serif", Font.PLAIN, 12));
        this.resize(470, 300);
        this.setResizable(false);
        this.setBackground(Color.lightGray);
        this.setForeground(Color.black);
        // The frame is shown before getGraphics is called, since AWT returns null graphics for a
        // component that is not yet displayable.
        this.show();

        chatreq = new TextField();
        privchantopic = new TextField();
        reqentmsg = new TextField();
        reqexmsg = new TextField();
        okbutton = new Button("Ok");
        cancelbutton = new Button("Cancel");
        ClearEnt = new Checkbox("Clear Entrance Message");
        ClearEx = new Checkbox("Clear Exit Message");
        chc_defchan = new Choice();	
		
        chc_defchan.requestFocus();
        chc_defchan.setForeground(Color.lightGray);
		
        // ProfileLayout takes the frame and its graphics; it positions components from this
        // frame's fields, not from the names given to add.
        this.setLayout( (el = new ProfileLayout(this, this.getGraphics())) );

        // A blank reply disposes the frame before any component is added.
        if (!GetServerEditInfo()) {
            this.dispose();	// if get profile info fails, then close out frame.
            return;
        }
        PutInfoToTFs();
        SelectDefChan();
		
        tp_int = new TextPanel("Chat Request interval (1-9): ");
        tp_priv = new TextPanel("Private Channel Topic: ");
        tp_reqent = new TextPanel("Requested Entrance Message: ");
        tp_def = new TextPanel("Default Channel: ");
        tp_reqex = new TextPanel("Requested Exit Message: ");

        this.add("defaultchan", chc_defchan);

        this.add("chatreq", chatreq);
        this.add("privchantopic", privchantopic);
        this.add("reqentmsg", reqentmsg);
        this.add("reqexmsg", reqexmsg);

        this.add("okbutton", okbutton);
        this.add("cancelbutton", cancelbutton);

        this.add("clearent", ClearEnt);
        this.add("clearex", ClearEx);

		
	// These null checks match PutInfoToTFs, which may leave either label unset.
	if (tp_ent != null)
            this.add("tp_ent", tp_ent);
        if (tp_ext != null)
            this.add("tp_ext", tp_ext);
        this.add("tp_int", tp_int);
        this.add("tp_priv", tp_priv);
        this.add("tp_reqent", tp_reqent);
        this.add("tp_def", tp_def);
        this.add("tp_reqex", tp_reqex);
		
        this.show();
        this.repaint();
    }

    public void update(Graphics g) {
        paint(g);
    }

    /**
     * The choice's colours and bounds are set again on each paint, before the layout pass.
     */
    public void paint(Graphics g) {
        el.DrawDefChan();
        layout();
    }
	 
    public boolean GetServerEditInfo() {
        inputLine = comm.sendRequestExpectResponse(tf.urlPrefix + "getprofile?" + tf.secureSfx);
		
        // An empty reply is the only failure signal this method checks.
        if (inputLine.compareTo("") == 0) {
            return(false);
        }
        // information strings are each separated by 0x09 <tab>
        StringTokenizer infoTokens = new StringTokenizer(inputLine,"\t");
		
        // in case bad data slip through make sure we explicitly check for 
        // needed tokens
	if (infoTokens.countTokens() == 7) {
            // StringTokenizer skips empty tokens, so an empty field between two tabs lowers the
            // count; with any count but seven the fields keep their earlier values and true is
            // still returned.
            ServerEntMsg = infoTokens.nextToken();
            ServerExitMsg = infoTokens.nextToken();
            ServerDefChan = infoTokens.nextToken();
            ServerChatReq = infoTokens.nextToken();
            ServerPrivChan = infoTokens.nextToken();
            ServerReqMsg = infoTokens.nextToken();
            ServerReqEx = infoTokens.nextToken();
        }
        return(true);
    }

    public void SelectDefChan() {
        String defChan = "";
		
        // Only the text from index 8 is compared; a 12-character value leaves 4, and the choice
        // stays unselected unless those characters are exactly Main or Private.
        if (ServerDefChan.length() >= 9)
            defChan = ServerDefChan.substring(8,ServerDefChan.length());
		
        chc_defchan.addItem("Main");
        chc_defchan.addItem("Private");
		
        if (defChan.compareTo("Main") == 0) {
            chc_defchan.select(0);
        } else if (defChan.compareTo("Private") == 0) {
            chc_defchan.select(1);
        }
    }
	
    public void PutInfoToTFs() {
        // Each server value loses a fixed-length prefix before display: 8 characters for the chat
        // request and 6 for the topic.
        if (ServerChatReq.length() >= 8)
            chatreq.setText(ServerChatReq.substring(8,ServerChatReq.length()));
		
        if (ServerPrivChan.length() >= 6)
            privchantopic.setText(ServerPrivChan.substring(6,ServerPrivChan.length()));
		
	// Entrance text starts at index 7 and exit text at index 6; each also creates a label showing
	// the current message.
	if (ServerEntMsg.length() >= 8) {
            reqentmsg.setText(ServerEntMsg.substring(7, ServerEntMsg.length()));
            tp_ent = new TextPanel ("Entrance Message: " + reqentmsg.getText());
        }				
        if (ServerExitMsg.length() >= 7) {
            reqexmsg.setText(ServerExitMsg.substring(6,ServerExitMsg.length()));
            tp_ext = new TextPanel("Exit Message: " + reqexmsg.getText());
        }				
    }
	
    public String postRespAssembler() {
        StringBuffer inputstring = new StringBuffer("");
        String curval;
        int cursel;
	
	
        if ((curval = privchantopic.getText()).length() > 0)	
            inputstring.append("&topic=" + URLEncoder.encode(curval));
		
        // With nothing selected, the default channel is sent as index 0, Main.
        if ((cursel = chc_defchan.getSelectedIndex()) == -1)
            cursel = 0;
	
        // Example: topic My room, Private selected and chat request 5 give
        // &topic=My+room&defchan=1&chatreq=5.
        inputstring.append("&defchan=" + cursel);
        if ((curval = chatreq.getText()).length() > 0)
            inputstring.append("&chatreq=" + URLEncoder.encode(curval));
	
        // A ticked Clear box sends no reqent parameter. Otherwise an empty field is refilled with
        // the server's message, its prefix cut as in PutInfoToTFs. Either way the visible field is
        // changed before posting.
        if (ClearEnt.getState() == true)
            reqentmsg.setText("");
        else
            if (reqentmsg.getText().length() == 0)
                if (ServerEntMsg.length() >= 8) 
                    reqentmsg.setText(ServerEntMsg.substring(7, ServerEntMsg.length()));
		
        if ((curval = reqentmsg.getText()).length() > 0)
            inputstring.append("&reqent=" + URLEncoder.encode(curval));
		
        if (ClearEx.getState() == true)
            reqexmsg.setText("");
        else
            if (reqexmsg.getText().length() == 0)
                if (ServerExitMsg.length() >= 7)
                    reqexmsg.setText(ServerExitMsg.substring(6, ServerExitMsg.length()));
					
        if ((curval = reqexmsg.getText()).length() > 0)
            inputstring.append("&reqex=" + URLEncoder.encode(curval));
	
        return(inputstring.toString());
    } 
	
    public void onFatalError(String errMsg) {
        tf.onFatalError(errMsg);
    }
	
    // postResponseHandler:
    //
    // handles request responses for webComm objects
    public boolean postResponseHandler(String responsestr) {
        // did the base frame's requestResponseHandler leave it unhandled?
        if (tf.requestResponseHandler(responsestr) == false) {
            // if so then handle message locally
            //
            if ((responsestr == null) || (responsestr.length() <= 3))
                return(false);
            // Reached only when the parent left the reply unhandled and it is longer than three
            // characters; Bad name shows as << Bad name >>, while null or a reply of up to three
            // characters returns false.
            tf.AddErrorMessage("<< " + responsestr + " >>");
        }
        return(true);
    }
	
    // requestResponseHandler:
    //
    // Call base frame's requestResponseHandler for
    // webComm responses.
    public boolean requestResponseHandler(String responsestr) {
        return(tf.requestResponseHandler(responsestr));
    }

    public boolean PerformServerEditUpdate() {
        // Returns postRequest's result unchanged; the request body is secureSfx followed by the
        // assembled parameters.
        if (comm.postRequest(tf.urlPrefix + "setprofile?",
                (tf.secureSfx + postRespAssembler()))) {
            // Pump message to original tele server
            return(true);
        } else {
            return(false);
        }
    }

    public boolean handleEvent(Event evt)   {

        if (evt.target instanceof Button && evt.id == Event.ACTION_EVENT) {
            if (evt.target.equals(okbutton)) {
                // The window closes only after a successful post, so a failed update leaves the
                // edits in place to retry.
                if (PerformServerEditUpdate()) {
                    tf.profshowing = false;
                    this.dispose();
                }
            }
            else {
                if (evt.target.equals(cancelbutton)) {
                    tf.profshowing = false;
                    this.dispose();
                }
            }
            // Every button action is consumed, even when the update fails and the window stays
            // open.
            return true;
        }

        else {
            switch (evt.id) {
                case Event.WINDOW_DESTROY:
                    tf.profshowing = false;
                    this.dispose();
                    return true;
                default:
                    return super.handleEvent(evt);
            }			
        }
    }
}
