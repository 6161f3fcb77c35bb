package unnamed;

import java.awt.Color;
import java.awt.Graphics;

class Line extends DrawObject {

    /** second point of a line */
    public int x2;
    /** second point of a line */
    public int y2;

    /** constructor for a line 
      *@param x first x point
      *@param y first y point
     */
    public Line (int x, int y, int x2, int y2, Color cc, boolean select) {
      super(cc,x,y,select);
      this.x2 = x2;
      this.y2 = y2;
    }

    public void draw(Graphics g) {
      g.setColor(cc);
      // An x2 of -1 marks a single point, drawn as a zero-length line at (xx, yy).
      if (x2 != -1) {
        g.drawLine(xx,yy,x2,y2);
      }
      else {
        g.drawLine(xx,yy,xx,yy);
      }
    }

    public boolean equals(DrawObject dobj) {
      boolean eq = false;
      if (dobj instanceof Line) {
        Line l = (Line) dobj;
        // Endpoints must match in the same order, so a reversed line is not equal.
        if (xx == l.xx && yy == l.yy && x2 == l.x2 && y2 == l.y2
            && cc.getRGB() == l.cc.getRGB()) eq = true;
      }
      return eq;
    }
}
