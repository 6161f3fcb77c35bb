package com.welmerel.text;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Panel;

/*************************************************/
/*** PANEL THAT SHOWS ONE LINE OF TEXT ***********/
/*************************************************/
public class TextPanel extends Panel
{
    public String text;

    public TextPanel(String text)
    {
        this.text = text;
    }

    /**
     * The width of the text in the panel's font, by the font's height.
     */
    public Dimension preferredSize()
    {
        FontMetrics fm = getFontMetrics(getFont());
        return new Dimension(fm.stringWidth(text), fm.getHeight());
    }

    public Dimension minimumSize()
    {
        return preferredSize();
    }

    /**
     * Draws text in the panel's font and foreground, centred vertically.
     */
    public void paint(Graphics g)
    {
        FontMetrics fm = g.getFontMetrics();
        g.setColor(getForeground());
        g.drawString(text, 0, (size().height - fm.getHeight()) / 2 + fm.getAscent());
    }
}
