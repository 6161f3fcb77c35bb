/*
 * Draws a row of same-sized image buttons and turns mouse events into calls on a toolbarClient.
 * Tab-separated image names and tips are first split into per-button arrays, then initialize loads
 * the images, so the add calls must come before it. The down, disabled and hidden arrays hold each
 * button's state, and paint draws from them. A press the client accepts sets its button down and
 * records it in pressed; mouseUp then releases it, unless static up/down mode keeps it down until
 * another button is pressed.
 */
package com.welmerel.toolb;

import java.applet.Applet;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.StringTokenizer;

/*************************************************/
/*** TOOLBAR OF IMAGE BUTTONS ********************/
/*************************************************/
/**
 * Buttons are numbered from 0. Each is drawn raised when up and sunken when down; a disabled one
 * shows its disabled image (mode 2) and a hidden one is neither drawn nor pressed.
 */
public class toolbar extends Panel
{
    Applet app;
    Component parent;
    toolbarClient client;
    /**
     * count fixes the length of every per-button array.
     */
    int imageWidth, imageHeight, gap, count;
    /**
     * Only mode 2 makes a disabled button show its disabled image.
     */
    int mode = 1;
    boolean staticUpDown;
    /**
     * lastDown is the button held down, and pressed is the button whose press still awaits its
     * mouseUp; both use -1 for none.
     */
    int lastDown = -1;
    int pressed = -1;
    String[] upNames, downNames, disNames, tips;
    Image[] upImages, downImages, disImages;
    boolean[] down, disabled, hidden;

    public toolbar(Applet app, Component parent, toolbarClient client, int imageWidth,
                   int imageHeight, int gap, int count)
    {
        this.app = app;
        this.parent = parent;
        this.client = client;
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        this.gap = gap;
        this.count = count;
        down = new boolean[count];
        disabled = new boolean[count];
        hidden = new boolean[count];
    }

    public void addUpImages(String s)   { upNames = split(s); }
    public void addDownImages(String s) { downNames = split(s); }
    public void addDisImages(String s)  { disNames = split(s); }
    public void addToolTips(String s)   { tips = split(s); }
    public void setToolBarMode(int m)   { mode = m; }
    public void setStaticUpDownMode(boolean on) { staticUpDown = on; }

    private String[] split(String s)
    {
        StringTokenizer st = new StringTokenizer(s, "\t");
        // Extra tokens are dropped and missing ones leave nulls. StringTokenizer skips empty
        // tokens, so a doubled tab does not leave a gap.
        String[] a = new String[count];
        for (int i = 0; i < count && st.hasMoreTokens(); i++)
            a[i] = st.nextToken();
        return a;
    }

    /** Loads the images and paints. */
    public void initialize()
    {
        upImages = load(upNames);
        downImages = load(downNames);
        disImages = load(disNames);
        repaint();
    }

    private Image[] load(String[] names)
    {
        Image[] imgs = new Image[count];
        // A names array that was never set gives all nulls. A malformed URL is printed and leaves
        // that slot null.
        for (int i = 0; names != null && i < count; i++) {
            try {
                if (names[i] != null)
                    imgs[i] = app.getImage(new URL(names[i]));
            } catch (MalformedURLException e) {
                System.out.println(e);
            }
        }
        return imgs;
    }

    /** The button down now (static up/down mode), or -1. */
    public int lastDown()
    {
        return lastDown;
    }

    /** Sets button i up or down, without callbacks. */
    public void setUDState(boolean up, int i)
    {
        // Raising a button clears lastDown only when lastDown was that button; other down buttons
        // are left as they are.
        down[i] = !up;
        if (!up)
            lastDown = i;
        else if (lastDown == i)
            lastDown = -1;
        repaint();
    }

    public void downImage(int i)   { draw(i, true); }
    public void enableImage(int i) { draw(i, false); }

    public void setDisableImage(int i)
    {
        disabled[i] = true;
        repaint();
    }

    public void setEnableImage(int i)
    {
        disabled[i] = false;
        repaint();
    }

    public boolean isDisabled(int i) { return disabled[i]; }

    public void setHiddenImage(int i, boolean hide)
    {
        hidden[i] = hide;
        repaint();
    }

    public boolean isHidden(int i) { return hidden[i]; }

    public Dimension preferredSize()
    {
        // Each slot is the image plus a 2-pixel border on each side, then a gap, after a leading
        // gap. Four 20-pixel buttons with gap 5 give 5 + 4 * 29 = 121 wide and 20 + 4 + 10 = 34
        // high.
        return new Dimension(gap + count * (imageWidth + 4 + gap), imageHeight + 4 + 2 * gap);
    }

    public Dimension minimumSize()
    {
        return preferredSize();
    }

    private int buttonAt(int x, int y)
    {
        int w = imageWidth + 4 + gap;
        // x < gap is tested separately because integer division rounds toward zero, so x = 3 would
        // give slot 0. With a slot width of 29 and a gap of 5, x = 25 lands at offset 20, inside
        // button 0. x = 30 lands at offset 25, in the gap, and gives -1.
        int i = (x - gap) / w;
        if (x < gap || i >= count || (x - gap) % w >= imageWidth + 4 || y < gap ||
            y >= gap + imageHeight + 4 || hidden[i])
            return -1;
        return i;
    }

    public void paint(Graphics g)
    {
        for (int i = 0; i < count; i++)
            drawButton(g, i, down[i]);
    }

    private void draw(int i, boolean isDown)
    {
        Graphics g = getGraphics();
        if (g != null)
            drawButton(g, i, isDown);
    }

    private void drawButton(Graphics g, int i, boolean isDown)
    {
        if (hidden[i])
            return;
        int x = gap + i * (imageWidth + 4 + gap);
        Image img = upImages == null ? null : upImages[i];
        // The disabled image wins only in mode 2. Otherwise a down button uses its down image,
        // falling back to the up image when none was loaded.
        if (disabled[i] && mode == 2 && disImages != null && disImages[i] != null)
            img = disImages[i];
        else if (isDown && downImages != null && downImages[i] != null)
            img = downImages[i];
        g.setColor(getBackground());
        // The raised flag is !isDown, so a down button looks sunken. The image is inset 2 pixels
        // inside the frame.
        g.fill3DRect(x, gap, imageWidth + 4, imageHeight + 4, !isDown);
        if (img != null)
            g.drawImage(img, x + 2, gap + 2, imageWidth, imageHeight, this);
    }

    public boolean mouseDown(Event evt, int x, int y)
    {
        int i = buttonAt(x, y);
        // Disabled buttons still reach the client. A refused press changes nothing and leaves
        // pressed at -1, so the matching mouseUp makes no up callback.
        if (i < 0 || !client.toolbarDownCallBack(this, i))
            return true;
        // In static mode a press on another button raises the one recorded as last down.
        if (staticUpDown && lastDown >= 0 && lastDown != i)
            down[lastDown] = false;
        down[i] = true;
        lastDown = i;
        pressed = i;
        repaint();
        return true;
    }

    public boolean mouseUp(Event evt, int x, int y)
    {
        // The release goes to the button that was pressed, wherever the pointer is now.
        int i = pressed;
        pressed = -1;
        if (i < 0)
            return true;
        // In static mode the button stays down until another press or a setUDState call.
        if (!staticUpDown) {
            down[i] = false;
            lastDown = -1;
            repaint();
        }
        client.toolbarUpCallBack(this, i);
        return true;
    }

    public boolean mouseMove(Event evt, int x, int y)
    {
        int i = buttonAt(x, y);
        if (i >= 0) {
            if (tips != null && tips[i] != null)
                app.showStatus(tips[i]);
            client.toolbarOverCallBack(this, i);
        }
        return true;
    }

    public boolean mouseExit(Event evt, int x, int y)
    {
        // Sent on every exit, whether or not a button was under the pointer.
        client.toolbarLostFocusCallBack(this);
        return true;
    }
}
