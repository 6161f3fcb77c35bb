/*
 * Measures text using the current font of the component given at construction. Both methods return
 * 1 when there is no component or no font metrics.
 */
package unnamed;

import java.awt.Component;
import java.awt.FontMetrics;

public class utilities {

    Component TheParent;
    
    public utilities(Component parentObj) {

        TheParent = parentObj;
    }
    
    public synchronized int getStrWidth(String str) {
        
        if(TheParent != null) {
            FontMetrics fontMetrics = TheParent.getFontMetrics(TheParent.getFont());
            
            if(fontMetrics != null)  
                return fontMetrics.stringWidth(str);
        }
        return 1;
    }
    
    public synchronized int getFontHeight() {
        if(TheParent != null) {
            FontMetrics fontMetrics = TheParent.getFontMetrics(TheParent.getFont());
            
            if(fontMetrics != null)  {
                // The line height is leading plus maximum ascent plus maximum descent: for
                // example, 2 + 10 + 3 gives 15.
                return fontMetrics.getLeading() + 
                       fontMetrics.getMaxAscent() +
                       fontMetrics.getMaxDescent();
            }
        }
        return 1;
    }
}
