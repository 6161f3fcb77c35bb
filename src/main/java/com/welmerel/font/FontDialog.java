/*
 * Shows a window where the user picks a font face, style and size, and previews each combination
 * on a sample text area. The constructor fills three choice lists from the parent component's
 * current font and the toolkit's font list, then shows the window at once. Each choice change
 * rebuilds curFont from all three lists and applies it to the sample. Pressing Set passes curFont
 * and the parent to the FontClient and closes the window. Closing the window with its close box
 * disposes it without calling the client.
 */
package com.welmerel.font;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.TextArea;
import java.awt.Toolkit;

/*************************************************/
/*** FONT DIALOG BOX *****************************/
/*************************************************/
public class FontDialog extends Frame
{
    /**
     * The component whose font seeded the dialog; it is handed back to the client together with
     * the chosen font.
     */
    Component parent;
    Button ok;
    /**
     * Font shown in the sample and sent on Set; starts as the parent's font and is replaced on
     * every choice change.
     */
    Font curFont;
    TextArea sample;
    Choice fonts;
    Choice sizes;
    Choice styles;
                       
    /**
     * Standard sizes offered. When the parent's size is not one of these, it is slotted in so the
     * list stays in ascending order.
     */
    int[] fontSizeList = {8,9,10,12,14,18,20,22,24};
    // Style names and their matching Font style values, index for index
    String[] styleNames = {"Bold", "Italic", "Plain"};
    int[] styleValues = {Font.BOLD, Font.ITALIC, Font.PLAIN};

    /*************************************************/
    /*** REFERENCE TO THE REGISTERED CALLING OBJECT **/
    /*************************************************/
    FontClient fclient;

    public FontDialog(Component p,FontClient o)
    {
        super("Select Font");
        resize(400,270);
        setResizable(false);
        fclient = o;
        // The parent must report a font, since its name, size and style seed all three lists.
        curFont = p.getFont();
        parent = p;
    
        setLayout(new BorderLayout());
        setBackground(Color.lightGray);

        sample = new TextArea("abcdefghijklmnopqrstuvwxyz\n" +
                                  "ABCDEFGHIJKLMNOPQRSTUVWXYZ\n" +
                                  "1234567890.:,;(\"*!?')",5,5);

        ok = new Button("Set");
    
        // Get the list of available fonts
        Toolkit tk = Toolkit.getDefaultToolkit();
        String flist[] = tk.getFontList();

        fonts = new Choice();
        for (int i=0;i<flist.length;i++)
        {
            // Every toolkit font except one named Dialog, in any letter case, is offered.
            if (!flist[i].equalsIgnoreCase("Dialog"))
            {
                fonts.addItem(flist[i]);
            }
        }
        fonts.select(curFont.getName());
    
        int size = curFont.getSize();
        sizes = new Choice();
        boolean used = false;
        for (int i=0;i<fontSizeList.length;i++)
        {
            int s = fontSizeList[i];
            // Inserts the current size just before the first larger standard size, e.g. size 11
            // gives 8, 9, 10, 11, 12 and selects index 3, which is the inserted 11 because nothing
            // was inserted earlier. A size above 24 is never added.
            if (s > size && used == false)
            {
                sizes.addItem(String.valueOf(size));
                sizes.select(i);
                used = true;
            }
            sizes.addItem(String.valueOf(s));
            if (s == size)
            {
                used = true;
                sizes.select(i);
            }
        }
                
        styles = new Choice();
        int curstyle = curFont.getStyle();
        for (int i=0;i<styleNames.length;i++)
        {
            styles.addItem(styleNames[i]);
            // A bold-italic font matches none of the three single values, so no entry is
            // explicitly selected for it.
            if (styleValues[i] == curstyle)
            {
                styles.select(i);
            }
        }
                
        this.add("North",sample);
        this.add("West",fonts);
        this.add("Center",styles);
        this.add("East",sizes);
        this.add("South",ok);
                        
        // The window appears as soon as it is constructed; callers need not show it.
        this.show();
    }

    private Image offscreenImage;
    private Graphics offg;
    private Dimension offsize;

    /**********************************************************************/
    /*  update works on an off-screen image and then copies it to the
     *  screen to reduce flicker.
     **********************************************************************/

    public final void update(Graphics g)
    {
	// Get the size of the frame
	Dimension d = size();

	// Make a new off-screen image and get a graphics context
	offscreenImage = createImage(d.width, d.height);
        offg = offscreenImage.getGraphics();
	offg.setFont(this.getFont());

	// Use the paint method to do the grunt duties of the graphics
	paint(offg);

	// Copy the off-screen image to the display
	g.drawImage(offscreenImage, 0, 0, null);
    }

    /**
     * Reapplies curFont to the preview and redoes the layout on each paint.
     */
    public final void paint(Graphics g)
    {
	sample.setFont(curFont);
	this.layout();
    }

    public boolean handleEvent(Event e)
    {
        boolean handled = false;
        switch (e.id) {
        case Event.WINDOW_DESTROY:
            // Closing the window disposes it without calling the client, so no font is reported.
            if (e.target == this) {
                // user clicked Close box
                dispose();
                handled = true;
            }
            break;
        }
        // Other events, including button and choice actions, go to the default handler, which
        // routes them to action.
        if (!handled)
            handled = super.handleEvent(e);
    
        return handled;
    }

    private void paintExample ()
    {
        sample.setFont(curFont);
    }
    
    public boolean action(Event e, Object o)
    {
        if (e.target instanceof Button)
            {
                // The button is matched by its label, so a button with any other label never
                // triggers the callback.
                if ((((Button)e.target).getLabel()).compareTo("Set") == 0)
                    {
                        fclient.FontCallBack(curFont,parent);
                        dispose();
                        return true;
                    }
            }
        else if (e.target instanceof Choice)
            {
                // All three lists are read, whichever one changed. The size always parses because
                // every entry was built with String.valueOf.
                String fontname = fonts.getSelectedItem();
                int fontsize = Integer.parseInt(sizes.getSelectedItem());
                int i = styles.getSelectedIndex();
                
                // The style index maps through styleValues, which is kept parallel to styleNames.
                int fontstyle = styleValues[i];
                
                curFont = new Font(fontname, fontstyle, fontsize);
                sample.setFont(curFont);
            }
        // Choice events return false after updating the preview, so they are not marked handled.
        return false;
    }

    public Dimension minimumSize()
    {
        // Minimum and preferred sizes both report the current size, so layout works within the
        // frame's fixed 400 by 270 size.
        return new Dimension(this.size().width,this.size().height);
    }
    
    public Dimension preferredSize()
    {
        return new Dimension(this.size().width,this.size().height);
    }
};
