/*
 * A layout manager tied to ProfFrame. It does not track added components; instead, on every
 * layoutContainer call it recomputes row spacing and label and field widths from the frame's
 * current size and font, then moves each known component of that frame to a fixed row. Labels sit
 * at x 15 and inputs at x maxtitlewidth, on rows spaced hinterval apart, with Ok and Cancel
 * centred near the bottom. DrawDefChan uses the measurements cached by the last layout pass and is
 * also called from ProfFrame.paint.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.LayoutManager;

public class ProfileLayout implements LayoutManager {

    protected ProfFrame  ef;
    protected Graphics g;
    /**
     * Measurements cached by layoutContainer and reused by DrawDefChan; all are zero until the
     * first layout pass.
     */
    protected int maxtitlewidth;
    protected int hinterval;
    protected int tfheight;
    protected int tfwidth;
    protected int buttonwidth;
	
    public ProfileLayout(ProfFrame ef, Graphics g) {
        this.ef = ef;
        this.g = g;
    }

    /**
     * Names and components are ignored; placement comes from ProfFrame's fields.
     */
    public void addLayoutComponent(String name, Component comp) {
    }

    public void DrawDefChan() {
        // Black on white is set on each call, replacing the light grey the constructor gave the
        // choice.
        ef.chc_defchan.setForeground(Color.black);
        ef.chc_defchan.setBackground(Color.white);
        ef.chc_defchan.reshape(maxtitlewidth,hinterval*3,tfwidth,tfheight);
    }
	

    public void removeLayoutComponent(Component comp) {
    }

    /**
     * Both size queries report zero width and height.
     */
    public Dimension preferredLayoutSize(Container target) {
        return (new Dimension());
    }

    public Dimension minimumLayoutSize(Container target) {
        return (new Dimension());
    }

    public void layoutContainer(Container target) {
        String arraystr;
        int i;

        String[] layoutelements = { "defaultchan",
                "chatreq",
                "privchantopic",
                "reqentmsg",
                "reqexmsg",
                "okbutton",
                "cancelbutton",
                "clearent",
                "clearex",
                "tp_ent",
                "tp_ext",
                "tp_def",
                "tp_int",
                "tp_priv",
                "tp_reqent",
                "tp_reqex",
        };		
		
        // Input fields start 15 pixels past the width of the longest label text, so all inputs
        // line up in one column.
        this.maxtitlewidth = ef.utils.getStrWidth("Requested Entrance Message: ") + 15;
        // The row step scales with width: at a frame width of 470, 470/19 = 24, so the choice row
        // sits at y 72 and the Clear Exit box at y 216.
        hinterval = ef.size().width / 19;	
        // Field height is 1.5 font heights with integer division; a 15-pixel font gives 15 + 7 =
        // 22.
        this.tfheight = ef.utils.getFontHeight() + ef.utils.getFontHeight()/2;
        this.tfwidth = ef.size().width - (maxtitlewidth + 15);
        this.buttonwidth = 60;

        // The bound 15 covers the sixteen names; a new name needs both an array entry and a raised
        // bound.
        for (i=0;i<=15;i++) {
            arraystr = layoutelements[i];
            if (arraystr.compareTo("defaultchan") == 0) {
                DrawDefChan();
            } else if (arraystr.compareTo("chatreq") == 0) {
                ef.chatreq.reshape(maxtitlewidth,hinterval*4,tfwidth,tfheight);
            } else if (arraystr.compareTo("privchantopic") == 0) {
                ef.privchantopic.reshape(maxtitlewidth,hinterval*5,tfwidth,tfheight);
            } else if (arraystr.compareTo("reqentmsg") == 0) {
                ef.reqentmsg.reshape(maxtitlewidth,hinterval*6,tfwidth,tfheight);				
            } else if (arraystr.compareTo("reqexmsg") == 0) {
                ef.reqexmsg.reshape(maxtitlewidth,hinterval*7,tfwidth,tfheight);
            } else if (arraystr.compareTo("okbutton") == 0) {
                // Ok ends 10 pixels left of centre and Cancel starts 10 pixels right of it; at 470
                // wide that is x 165 and x 245, both placed the field height plus 20 pixels above
                // the bottom.
                ef.okbutton.reshape((ef.size().width/2)-(buttonwidth+10),
                        ef.size().height-(tfheight+20),buttonwidth,tfheight);
            } else if (arraystr.compareTo("cancelbutton") == 0) {	
                ef.cancelbutton.reshape((ef.size().width/2)+10, 
                        ef.size().height-(tfheight+20),buttonwidth,tfheight);
            } else if (arraystr.compareTo("clearent") == 0) {
                ef.ClearEnt.reshape(maxtitlewidth,hinterval*8,tfwidth,tfheight);
            } else if (arraystr.compareTo("clearex") == 0) {
                ef.ClearEx.reshape(maxtitlewidth,hinterval*9,tfwidth,tfheight);
            } else if (arraystr.compareTo("tp_ent") == 0) {
                // Entrance and exit labels are optional, so they are placed only when ProfFrame
                // created them.
                if (ef.tp_ent != null) {
                    ef.tp_ent.setForeground(Color.black);
                    ef.tp_ent.move(15,hinterval);
                    ef.tp_ent.resize(ef.utils.getStrWidth(ef.tp_ent.text),ef.utils.getFontHeight() + ef.utils.getFontHeight()/3);					
                    ef.tp_ent.repaint();
                }
            } else if (arraystr.compareTo("tp_ext") == 0) {
                if (ef.tp_ext != null) {
                    ef.tp_ext.setForeground(Color.black);
                    ef.tp_ext.move(15,hinterval*2);				
                    ef.tp_ext.resize(ef.utils.getStrWidth(ef.tp_ext.text),ef.utils.getFontHeight() + ef.utils.getFontHeight()/3);
                    ef.tp_ext.repaint();				
                }
            } else if (arraystr.compareTo("tp_def") == 0) {
                // Labels are sized to their text width and 4/3 of the font height, on the same row
                // as their input field.
                ef.tp_def.setForeground(Color.black);
                ef.tp_def.move(15,hinterval*3);				
                ef.tp_def.resize(ef.utils.getStrWidth(ef.tp_def.text),ef.utils.getFontHeight() + ef.utils.getFontHeight()/3);										
                ef.tp_def.repaint();				
            } else if (arraystr.compareTo("tp_int") == 0) {
                ef.tp_int.setForeground(Color.black);
                ef.tp_int.move(15,hinterval*4);				
                ef.tp_int.resize(ef.utils.getStrWidth(ef.tp_int.text),ef.utils.getFontHeight() + ef.utils.getFontHeight()/3);								
                ef.tp_int.repaint();				
            } else if (arraystr.compareTo("tp_priv") == 0) {
                ef.tp_priv.setForeground(Color.black);
                ef.tp_priv.move(15,hinterval*5);				
                ef.tp_priv.resize(ef.utils.getStrWidth(ef.tp_priv.text),ef.utils.getFontHeight() + ef.utils.getFontHeight()/3);
                ef.tp_priv.repaint();				
            } else if (arraystr.compareTo("tp_reqent") == 0) {
                ef.tp_reqent.setForeground(Color.black);
                ef.tp_reqent.move(15,hinterval*6);				
                ef.tp_reqent.resize(ef.utils.getStrWidth(ef.tp_reqent.text),ef.utils.getFontHeight() + ef.utils.getFontHeight()/3);								
                ef.tp_reqent.repaint();				
            } else if (arraystr.compareTo("tp_reqex") == 0) {
                ef.tp_reqex.setForeground(Color.black);
                ef.tp_reqex.move(15,hinterval*7);				
                ef.tp_reqex.resize(ef.utils.getStrWidth(ef.tp_reqex.text),ef.utils.getFontHeight() + ef.utils.getFontHeight()/3);
                ef.tp_reqex.repaint();				
            }
        }
    }
}
