package com.welmerel.text;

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
     * Draws text in the panel's font and foreground, centred vertically.
     */
    public void paint(Graphics g)
    {
        FontMetrics fm = g.getFontMetrics();
        g.setColor(getForeground());
        g.drawString(text, 0, (size().height - fm.getHeight()) / 2 + fm.getAscent());
    }
}
