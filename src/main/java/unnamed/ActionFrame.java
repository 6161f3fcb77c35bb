/*
 * Asks the user for the details of an action word: a user id to direct it to, text to append, or
 * both, depending on the two flags. The constructor stacks a prompt, a blank-entry hint and a text
 * field for each requested part, adds an Ok and a Cancel button, and shows the window. Ok sends
 * the entered text to the TeleFrame's PerformAction. Ok, Cancel and closing the window each clear
 * the TeleFrame's action-showing flag and dispose the window.
 */
package unnamed;

import com.welmerel.text.TextPanel;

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

/***********************************************************/
/*** DIALOG FOR ENTERING THE DETAILS OF AN ACTION WORD *****/
/***********************************************************/
public class ActionFrame extends Frame
{
  private TeleFrame tf;
  private TextField tf_yell;
  private TextField tf_complex;
  private TextPanel tp_comp;
  private TextPanel tp_yell;
  private TextPanel tp_blank;

  private Button okbutton;
  private Button cancelbutton;

  /**
   * Set from the constructor flags; they choose which fields appear and which text Ok sends.
   */
  private boolean complex = false;
  private boolean yell = false;

  private Insets ins;
  private String compstr  = "Enter user id to direct action to";
  private String blankstr = "(blank entry for simple action):";
  private String yellstr  = "Enter text to append to action";

  private GridBagLayout gridbag;
  private GridBagConstraints con;

  private utilities utils;
              
  public ActionFrame(TeleFrame t, boolean yell, boolean comp)
  {
    super("Action Word: "+t.curTreeSelString);
    utils = new utilities(this);
    // con is reused for every component; setConstraints stores a copy, so later changes to con and
    // ins affect only components added after them.
    this.setLayout( gridbag = new GridBagLayout() );
    con = new GridBagConstraints();

    setBackground(Color.lightGray);
    this.setFont(new Font("MS Sans Serif", Font.PLAIN, 12));

    tf=t;
    complex=comp;
    this.yell=yell;

    this.resize(300,200);
    this.setResizable(false);

    tp_comp  = new TextPanel(compstr);
    tp_blank = new TextPanel(blankstr);
    tp_yell  = new TextPanel(yellstr);
    
    okbutton = new Button("Ok");
    cancelbutton = new Button("Cancel");
    
    ins = new Insets(10,0,0,0);
    if (complex==true)
    {
      con.insets = ins;
      con.fill = con.NONE;
      // REMAINDER ends the row, so each prompt and field gets a line of its own.
      con.gridwidth = con.REMAINDER;
      tp_comp.resize(utils.getStrWidth(compstr),utils.getFontHeight());
      gridbag.setConstraints(tp_comp,con);
      this.add(tp_comp);
      
      tp_blank.resize(utils.getStrWidth(blankstr),utils.getFontHeight());
      gridbag.setConstraints(tp_blank,con);
      this.add(tp_blank);
      
      tf_complex = new TextField();
      // Pads the field wider by the hint's text width so it is not left at its minimum size.
      con.ipadx  = utils.getStrWidth(blankstr);
      con.fill = con.NONE;
      con.gridwidth = con.REMAINDER;
      ins.top = 15;
      con.insets = ins;
      gridbag.setConstraints(tf_complex,con);
      this.add(tf_complex);
    }
    if (yell==true)
    {
      con.fill = con.NONE;
      con.gridwidth = con.REMAINDER;
      tp_yell.resize(utils.getStrWidth(yellstr),utils.getFontHeight());
      gridbag.setConstraints(tp_yell,con);
      this.add(tp_yell);
      
      tp_blank.resize(utils.getStrWidth(blankstr),utils.getFontHeight());
      gridbag.setConstraints(tp_blank,con);
      this.add(tp_blank);
      
      tf_yell = new TextField();
      con.ipadx  = utils.getStrWidth(blankstr);
      ins.top = 15;
      con.insets = ins;
      gridbag.setConstraints(tf_yell,con);
      this.add(tf_yell);
    }
    
    // Both buttons share one row: RELATIVE keeps the row open after Ok, and the left inset is a
    // sixth of the hint width. ipadx is reset so the buttons are not padded like the fields.
    ins = new Insets(15,utils.getStrWidth(blankstr)/6,0,0);
    con.ipadx = 0;
    con.gridwidth = con.RELATIVE;
    con.insets = ins;
    gridbag.setConstraints(okbutton,con);
    this.add(okbutton);
    gridbag.setConstraints(cancelbutton,con);
    this.add(cancelbutton);

    this.show();
 }

    public void paint(Graphics g)
    {
        this.layout();
    }

    public boolean handleEvent(Event e)
    {
        if ((e.target instanceof Button && e.id == Event.ACTION_EVENT))
        {
            if (e.target == okbutton)
            {
                // When both parts are requested only the user id is sent; when neither is, Ok just
                // closes the window.
                if (complex == true)
                {
                    tf.PerformAction(tf_complex.getText());
                }
                else if (yell == true)
                {
                    tf.PerformAction(tf_yell.getText());
                }
            }
            // Any button, Ok or Cancel, clears the flag and closes the window.
            tf.setActionShowing(false);
            this.dispose();
            return true;
        }
        switch (e.id)
        {
          case Event.WINDOW_DESTROY:
            // Closing the window acts like Cancel.
            tf.setActionShowing(false);
            this.dispose();
            return true;
          default:
            return super.handleEvent(e);
        }
    }
};
