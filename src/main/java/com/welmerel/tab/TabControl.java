/*
 * Draws a row of labelled tabs across the top of a panel and reports clicks on them. Tabs are
 * added into fixed arrays sized at construction, each placed right after the one before it, and
 * tabidx counts them. Painting draws every tab, raises the one at currentTab and trims labels to
 * fit. A mouse press inside a tab selects it, repaints and calls the TabClient with that tab's
 * index, while setTab changes the selection without calling the client.
 */
package com.welmerel.tab;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;

import unnamed.utilities;

/*****************************************************/
/***  TABCONTROL CLASS MODULE ***********************/
/*****************************************************/
public class TabControl extends Panel
{
    Component parent;

    /**
     * Number of tabs in use and the slot the next addTab fills; entries at or past it are ignored.
     */
    int tabidx;
    int[] tabsize;
    String[] tabname;
    int selected;
    /**
     * Left x of each tab: the previous tab's x plus its width, so widths 60 and 80 put a third tab
     * at 140.
     */
    int[] tabxloc;

    Color unSelectFG = Color.gray;
    Color selectFG   = Color.black;
    Color unSelectBG = Color.white;
    Color selectBG   = Color.lightGray;

    TabClient tclient;
    /**
     * Index of the highlighted tab; set by clicks, setTab and selectTab.
     */
    int currentTab;
    
    public utilities utils;

    public TabControl(Component parent, TabClient tc, int ntabs)
    {
        this.parent = parent;
        tclient = tc;

        utils = new utilities(this);

        setBackground(selectBG);

        // Capacity is fixed at ntabs; adding more tabs than that indexes past these arrays and
        // throws ArrayIndexOutOfBoundsException.
        tabsize = new int[ntabs];
        tabname = new String[ntabs];
        tabxloc = new int[ntabs];

        // This font's height sets the tab height, and its metrics measure the labels.
        this.setFont(new Font("MS Sans Serif", Font.PLAIN, 12));
    }

    public void addTab(String tabn, int size)
    {
        tabname[tabidx] = tabn;
        tabsize[tabidx] = size;
        if (tabidx > 0)
        {
            tabxloc[tabidx] = tabxloc[tabidx-1]+tabsize[tabidx-1];
        }
        else
        {
            tabxloc[0] = 0;
        }
        tabidx++;
    }

    /**
     * Removes tab n by moving every later entry down one slot, each placed right after the one
     * before it. An n at or beyond the tab count is ignored.
     */
    public void delTab(int n)
    {
        if (n >= tabidx)
            { 
                return;
            }
        if (n < tabidx)
        {
            while (n < tabidx-1)
            {
                tabsize[n] = tabsize[n+1];
                // Slot n-1 already holds its new values, so x is rebuilt from it; e.g. deleting
                // the first of widths 60, 80, 50 leaves 80 at 0 and 50 at 80.
                tabxloc[n] = (n > 0) ? tabxloc[n-1]+tabsize[n-1] : 0;
                tabname[n] = tabname[n+1];
                n++;
            };
        };
        
        // currentTab is not adjusted, so after a delete it may name a different tab, or one past
        // the end, in which case selectTab draws nothing.
        tabidx--;
    }

    public int StrWidth(String s)
    {
        return this.getFontMetrics(getFont()).stringWidth(s);
    }

    public int GetFontHeight()
    {
        return this.getFontMetrics(getFont()).getHeight();
    }

    public void reCalibrate(int w)
    {
        // Gives every tab width w and packs them from 0, e.g. w of 70 puts three tabs at 0, 70 and
        // 140.
        for (int t=0;t<tabidx;t++)
        {
            tabsize[t] = w;
            if (t == 0)
            {
                tabxloc[t] = 0;
            }
            else
            {
                tabxloc[t] = tabxloc[t-1]+w;
            }
        }
        this.repaint();
    }

    private Image offscreenImage;
    private Graphics offg;
    private Dimension offsize;

    /**********************************************************************/
    /*  update draws the tabs into an off-screen image and then copies it
     *  to the screen to reduce flicker.
     **********************************************************************/

    public final void update(Graphics g)
    {
	// Get the size of the panel
	Dimension d = size();

	// Make a new off-screen image and get a graphics context
	offscreenImage = createImage(d.width, d.height);
	offg = offscreenImage.getGraphics();
	offg.setFont(this.getFont());

        selectTab(currentTab,offg);

	// Copy the off-screen image to the display
	g.drawImage(offscreenImage, 0, 0, null);
    }

    public final void paint(Graphics g)
    {
        selectTab(currentTab, g);
    }


    public void setTab(int t)
    {
        // Only records the index and repaints; the client is not called.
        currentTab = t;
        this.repaint();
    }

    public int getSelectedTab()
    {
        return currentTab;
    }

    public void selectTab(int tt, Graphics gs)
    {
        int h=getFontMetrics(getFont()).getHeight();
        // An index at or past the tab count draws nothing and leaves currentTab unchanged.
        if (tt >= tabidx)
        { 
            return; 
        }
        currentTab = tt;
        for (int i=0;i<tabidx;i++)
        {
            if (i==tt)
            {
                gs.setColor(selectBG);
                // The selected tab is drawn raised and the rest sunken, all h high from the top
                // edge.
                gs.fill3DRect(tabxloc[i],0,tabsize[i],h,true);
                gs.setColor(selectFG);
                String s;
                // The label is centred at x plus half the width minus half the text width, e.g. a
                // tab at 60 that is 80 wide with 30-pixel text starts at 85; the baseline sits at
                // three quarters of h.
                gs.drawString(s = this.SizeString(tabname[i],i), 
                              tabxloc[i]+tabsize[i]/2 - this.StrWidth(s)/2 , 
                              h/2 + h/4);
            }
            else
            {
                gs.setColor(unSelectBG);
                gs.fill3DRect(tabxloc[i],0,tabsize[i],h,false);
                gs.setColor(unSelectFG);
                String s;
                gs.drawString(s = this.SizeString(tabname[i],i), 
                              tabxloc[i]+tabsize[i]/2 - this.StrWidth(s)/2, 
                              h/2 + h/4);

            }
        }
    }

    public boolean mouseDown(Object parent, int x, int y) {
        for (int i=0; i<tabidx; i++)
        {
            // The bounds are strict, so a press exactly on a tab edge, such as x 0 or 60 for a tab
            // at 0 that is 60 wide, hits no tab; y is not checked.
            if (x > tabxloc[i] && x < tabxloc[i]+tabsize[i] )
            {
                currentTab = i;
                this.repaint();
                tclient.TabCallBack(this,i);
                return true;
            }
        }
        return false;
    }
    
    // Shortens the name until it fits in the tab with some margin
    private String SizeString(String s, int tabNum)
    {
        try {
            StringBuffer sb = new StringBuffer(s);
            // Drops the last character until the text fits in the tab width minus 10, e.g. 50
            // pixels for a 60-wide tab. A tab 10 or fewer pixels wide gets an empty label.
            while (this.StrWidth(sb.toString()) > tabsize[tabNum]-10 
                   && sb.length() != 0)
            {
                sb.setLength(sb.length()-1);
            }
            return sb.toString();
        } 
        catch (StringIndexOutOfBoundsException e)
        {
            System.out.println(e);
        }
        return "";
    }

    public boolean handleEvent(Event e)
    {
        switch (e.id)
        {
          case Event.MOUSE_DOWN:
            return this.mouseDown(e.target,e.x,e.y); 
        }
        // Every event other than a mouse press is reported handled, so none reaches Panel's
        // default handling or the enclosing container.
        return true;
    }

    public void setUnselectedTabFGColor(Color c)
    {
        // The colour setters only store the value; it shows at the next repaint.
        unSelectFG = c;
    }

    public void setSelectedTabFGColor(Color c)
    {
        selectFG = c;
    }

    public void setUnselectedTabBGColor(Color c)
    {
        unSelectBG = c;
    }

    public void setSelectedTabBGColor(Color c)
    {
        selectBG = c;
    }

  /************************************************/
  /** END TABCONTROL CLASS ************************/
  /************************************************/
};
