/*
 * A small fixed-size window with one text field and Ok/Cancel buttons that posts a private message
 * to the recipient named by tf.curTreeSelString when the window opens. The recipient is captured
 * once in the constructor, so later selection changes in the parent do not redirect an open
 * window. Sends go through webComm to the parent's URL prefix with its secure suffix. Closing by
 * Cancel or by the window control clears the parent's privshowing flag before disposing.
 */
package unnamed;

import com.welmerel.webComm.webComm;

import java.awt.Button;
import java.awt.Color;
import java.awt.Event;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.TextField;
import java.net.URLEncoder;

public class PrivateMessageFrame extends Frame {

    private TeleFrame tf;
    private TextField privmsg;
    private String Privid = "";
    private Button okbutton;
    private Button cancelbutton;
    private int buttonwidth = 50;
    private int buttonheight = 30;
    private GridBagLayout gridbag;
    private GridBagConstraints con;
    private Insets ins;
    private utilities utils;
    private webComm comm;

    public PrivateMessageFrame(TeleFrame tf) {
        super("Send private message to " + tf.curTreeSelString);

        this.setFont(new Font("MS Sans Serif", Font.PLAIN, 12));
        comm = new webComm(tf);
        utils = new utilities(this);
        Privid = tf.curTreeSelString;

        this.tf = tf;

        this.resize(350, 100);
        this.setResizable(false);		

        this.setBackground(Color.lightGray);
        this.setForeground(Color.black);

        setLayout(gridbag = new GridBagLayout());
        con = new GridBagConstraints();

        privmsg = new TextField();
        privmsg.resize(size().width - 10, utils.getFontHeight());

        okbutton = new Button("Ok");
        cancelbutton = new Button("Cancel");

        con.anchor = GridBagConstraints.NORTH;
        con.fill = GridBagConstraints.NONE;
        con.gridwidth = GridBagConstraints.REMAINDER;
        con.ipadx = 200;
        gridbag.setConstraints(privmsg, con);
        add(privmsg);
        // With the frame at 350 wide, the field was resized to 340, so the Ok button gets a left
        // inset of 340/6 = 56.
        ins = new Insets(10, privmsg.size().width / 6, 0, 0);
        con.gridwidth = GridBagConstraints.RELATIVE;
        con.insets = ins;
        con.ipadx = 0;
        okbutton.resize(buttonwidth, buttonheight);
        gridbag.setConstraints(okbutton, con);
        add(okbutton);
        ins = new Insets(10, 10, 0, 0);
        con.insets = ins;
        cancelbutton.resize(buttonwidth, buttonheight);
        gridbag.setConstraints(cancelbutton, con);
        add(cancelbutton);	

        show();
    }
    //
    // paint method
    //
    public void paint(Graphics g) {
        // Each paint runs the GridBag layout again.
        layout();
    }
    //
    // send private message
    //
    public void PerformPrivMsgSend() {
        // The body is secureSfx, then &inp=/, the encoded recipient, a space and the encoded text;
        // recipient bob and text hi there give inp=/bob hi+there.
        comm.postRequest(tf.urlPrefix + "sendmsg?", tf.secureSfx + "&" + "inp=" + '/' +
                URLEncoder.encode(Privid) +
                " " +
                URLEncoder.encode(privmsg.getText()));

    }

    public boolean handleEvent(Event evt) {
        String textval;
        int size;

        if (evt.target == privmsg) {
            textval = privmsg.getText();
            // An entry longer than the limit is cut by one character and the caret is moved to its
            // end; with a limit of 5, abcdef becomes abcde with the caret at 5.
            if (textval.length() > tf.usop.getMaxInpLen()) {
                privmsg.setText(textval.substring(0, (size = textval.length() - 1)));
                privmsg.select(size, size);
            }
            //
            // enter/return in the text field sends as well; evt.target is then
            // the text field, not okbutton
            //
        }
        if ((evt.target instanceof TextField || evt.target.equals(okbutton)) && evt.id == Event.ACTION_EVENT) {
            // Empty text sends nothing, but the event is still consumed.
            if (privmsg.getText().length() > 0) {
                PerformPrivMsgSend();
                privmsg.setText("");
            }
            return true;
        }
        else {
            // Cancel and window close both clear privshowing first, so the parent sees the window
            // as gone.
            if (evt.target.equals(cancelbutton) && evt.id == Event.ACTION_EVENT) {
                tf.privshowing = false;
                dispose();
                return true;
            }
            switch (evt.id) {
                case Event.WINDOW_DESTROY:
                    tf.privshowing = false;
                    dispose();
                    return true;
                default:
                    return super.handleEvent(evt);
            }	
        }
    }
}
