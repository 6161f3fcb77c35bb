/*
 * A panel that paints a title in white on a blue band. The band's size comes from titleResize, not
 * from the panel's own size, so nothing shows until that has been called with non-zero values.
 */
package com.welmerel.dockbar;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Panel;

/*************************************************/
/*** TITLE BAR SHOWN WHILE THE CHAT IS DOCKED ****/
/*************************************************/
public class dockbar extends Panel
{
    Component parent;
    String title;
    /**
     * Stays 0 until titleResize is called, so paint fills nothing before then.
     */
    int titleWidth;
    int titleHeight;

    public dockbar(Component parent, String title, int xpos, int ypos)
    {
        this.parent = parent;
        this.title = title;
        setFont(new Font("MS Sans Serif", Font.BOLD, 12));
    }

    /** Line height of the bar's font. */
    public int GetFontHeight()
    {
        return getFontMetrics(getFont()).getHeight();
    }

    /** Sets the area the title is painted in. */
    public void titleResize(int width, int height)
    {
        titleWidth = width;
        titleHeight = height;
        repaint();
    }

    public void paint(Graphics g)
    {
        FontMetrics fm = g.getFontMetrics();
        g.setColor(Color.blue);
        g.fillRect(0, 0, titleWidth, titleHeight);
        g.setColor(Color.white);
        // Centres the font's line in the band. For a band 20 high and a font 15 high with ascent
        // 12, the baseline is (20 - 15) / 2 + 12 = 14.
        g.drawString(title, 4, (titleHeight - fm.getHeight()) / 2 + fm.getAscent());
    }
}
