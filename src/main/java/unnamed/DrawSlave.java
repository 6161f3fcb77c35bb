package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

/**
 * Calls that add shapes without forwarding them. In DrawPanel these skip shapes that are already
 * stored.
 */
interface DrawSlave {
    public void newOval(Color c, int X1, int Y1, int X2, int Y2, boolean
			hollow);
    public void newRect(Color c, int X1, int Y1, int  X2, int  Y2, boolean
			hollow);
    public void newLine(Color c, int X1, int Y1, int X2, int Y2, boolean
			hollow);

    // these two are new user visual objects
    public void newPoint(Color c, int x, int y, boolean hollow);
    public void newString(Color c, String str, int X1, int Y1, Font font, boolean
			  hollow);
    // this function sends all visual objects out
    public void forwardAll();
    // this one returns the size of the window.
    public Dimension getSize();
    public boolean stopped();
};
