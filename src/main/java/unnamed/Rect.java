package unnamed;

import java.awt.Color;
import java.awt.Graphics;

/**
 * Shape stored as a top-left corner (the superclass position) plus the opposite corner in right
 * and bottom.
 */
class Rect extends DrawObject {

    public int right;
    public int bottom;

    /**
     * Corners may come in any order. The superclass gets the smaller x and y, and right and bottom
     * keep the larger ones.
     */
    public Rect(int x0, int y0, int x1, int y1, Color c, boolean h) {
        super(c, (x0 > x1 ? x1 : x0), (y0 > y1 ? y1 : y0), h);

        if (y0 > y1)
            bottom = y0;
        else
            bottom = y1;

        if (x0 > x1)
            right = x0;
        else
            right = x1;
    }

    public void draw(Graphics g) {
        g.setColor(cc);
        // Filled sizes count both edges, so y from 5 to 9 gives a height of 5. An outline already
        // spans one more pixel than its size, so it ends on the same edges.
        if (hollow)
            g.drawRect(xx, yy, right - xx, bottom - yy);

        else
            g.fillRect(xx, yy, right - xx + 1, bottom - yy + 1);
    }

    public boolean equals(DrawObject dObj) {
        boolean result = false;
        if (dObj instanceof Rect) {
            Rect Obj = (Rect)dObj;
            // The hollow flag is not compared, so a filled and a hollow rectangle with the same
            // bounds and colour are equal.
            result = (xx == Obj.xx && yy == Obj.yy &&
                    right == Obj.right && bottom == Obj.bottom &&
                    cc.getRGB() == Obj.cc.getRGB());
        }
        return result;
    }	
}
