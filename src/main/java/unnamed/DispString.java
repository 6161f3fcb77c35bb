/*
 * A drawable text item: it holds a string and font and paints them with the colour and position
 * given to the DrawObject constructor.
 */
package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;

class DispString extends DrawObject
{
    public String text;
    public Font font;
    
    public DispString(String text, int x, int y, Color c, Font f, boolean packet)
    {
        super(c,x,y,packet);
        this.text = text;
        font = f;
    }
    public void draw(Graphics g) 
    {
        g.setColor(cc);
        g.setFont(this.font);
        g.drawString(text,xx,yy);
    }
    /**
     * Takes a DrawObject, so it overloads rather than overrides Object.equals. Fonts match only
     * when they are the same object, while colours compare by RGB value.
     */
    public boolean equals(DrawObject o) 
    {
        boolean boo = false;
        if (o instanceof DispString)
        {
            DispString d = (DispString) o;
            boo = ((text.compareTo(d.text) == 0)&&(xx == d.xx) && (yy == d.yy) && (cc.getRGB() == d.cc.getRGB()) && (font == d.font));
        }
        return boo;
    }
};
