/*
 * Base for drawable figures; each holds a colour, an anchor point and a hollow flag, and draws
 * itself.
 */
package unnamed;

import java.awt.Color;
import java.awt.Graphics;

abstract class DrawObject {
    int xx, yy;
    Color cc;
    boolean hollow;
    public DrawObject(Color c, int x, int y, boolean holl){
	cc=c;
	xx=x;
	yy=y;
	hollow=holl;
    }
    public abstract void draw(Graphics out);
    public abstract boolean equals(DrawObject a);
};
