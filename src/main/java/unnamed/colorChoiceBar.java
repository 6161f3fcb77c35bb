/*
 * Shows two colour lists that recolour a target component, the modifier: the background list is
 * added first and the foreground list second. Both lists hold the twelve names of colorstrs, and a
 * selected index is used directly as an index into colorarr. On an action from either list, the
 * colour goes to a MessageWindow through its setCurrent colour methods or to a Tree through
 * setBackground or setForeground, and the modifier is then repainted. setModify switches the
 * target and re-selects the matching colours. A third Choice, dlChoice, lists file names whose
 * paths are kept in a parallel Vector.
 */
package unnamed;

import com.welmerel.text.TextPanel;
import com.welmerel.tree.Tree;

import java.awt.Choice;
import java.awt.Color;
import java.awt.Component;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Panel;
import java.util.Vector;

public class colorChoiceBar extends Panel {

    /**
     * Parallel to colorstrs: item i in either list stands for colorarr[i].
     */
    public Color[] colorarr = {Color.black, Color.blue, Color.cyan, Color.gray,
      Color.green, Color.lightGray, Color.orange, Color.magenta, Color.red,
      Color.darkGray, Color.white, Color.yellow};

    public String[] colorstrs = {"Black", "Blue", "Cyan", "Gray", "Green",
                                 "Light Gray", "Orange", "Magenta", "Red",
                                 "Dark Gray", "White", "Yellow"};
    public Choice fcChoice;
    public Choice bcChoice;
    public Choice dlChoice;
    /**
     * Must equal the length of colorarr and colorstrs, since the fill and match loops index both
     * arrays up to it.
     */
    private static final int numColors = 12;
    /**
     * A fixed height: it sizes the two lists and is returned by getHeight, whatever the panel's
     * laid-out height is.
     */
    public int barHeight = 30;
    private Component parent;
    private Component modifier;
    public utilities utils;
    private TextPanel m_dtext;
    private String dtxt = "Files awaiting Download: ";
    /**
     * m_files and m_paths are parallel: entry i of m_paths is the path for file i.
     */
    private Vector m_files;
    private Vector m_paths;

    public colorChoiceBar(Component parent, Component modifier) {
        super();
        setLayout(new FlowLayout(FlowLayout.LEFT));

        utils = new utilities(this);
        this.parent = parent;
        this.modifier = modifier;
        m_files = new Vector();
        m_paths = new Vector();

        fcChoice = new Choice();
        bcChoice = new Choice();

        setBackground(Color.lightGray);
        setForeground(Color.lightGray);

        for(int i=0; i<numColors; i++) {
            fcChoice.addItem(colorstrs[i]);
            bcChoice.addItem(colorstrs[i]);
        }

        // The font is set before the lists are sized because getStrWidth measures "Black" with
        // this panel's font.
        setFont( new Font("MS Sans Serif", Font.PLAIN, 10));

        bcChoice.resize(utils.getStrWidth("Black"), barHeight);
        fcChoice.resize(utils.getStrWidth("Black"), barHeight);

        bcChoice.setBackground(Color.lightGray);
        bcChoice.setForeground(Color.black);
        fcChoice.setBackground(Color.lightGray);
        fcChoice.setForeground(Color.black);

        currentColorSelect();

        add(bcChoice);
        add(fcChoice);
    }

    /**
     * Selects in each list the index whose colour equals the modifier's background or foreground;
     * if no colour matches, that list keeps its current selection, which is the first item right
     * after construction.
     */
    private void currentColorSelect() {
        // Go thru the colr list to find matches with the modifier.
        for(int i=0; i<numColors; i++) {
            if(modifier.getBackground().equals(colorarr[i]))
                bcChoice.select(i);
            if(modifier.getForeground().equals(colorarr[i]))
                fcChoice.select(i);
        }
    }

    /**
     * Draws a sunken border in the background colour and calls layout on every paint.
     */
    public final void paint(Graphics g) {
        g.setColor(getBackground());
        g.draw3DRect(1, 1, size().width-2, size().height-2, false);

        layout();
    }

    /**
     * Only ACTION_EVENTs whose target is a Choice are handled here; a modifier that is neither a
     * MessageWindow nor a Tree is only repainted. Every event is then passed on to the superclass.
     */
    public boolean handleEvent(Event evt) {
        if(evt.target instanceof Choice) {
            switch(evt.id) {
                case Event.ACTION_EVENT: {
                    if(evt.target == bcChoice) {
                        int sel = bcChoice.getSelectedIndex();
                        if(modifier instanceof MessageWindow)
                            ((MessageWindow)modifier).setCurrentBGColor(colorarr[sel]);
                        else if(modifier instanceof Tree)
                            ((Tree)modifier).setBackground(colorarr[sel]);
                        modifier.repaint();
                    }
                    else if(evt.target == fcChoice) {
                        int sel = fcChoice.getSelectedIndex();
                        if(modifier instanceof MessageWindow)
                            ((MessageWindow)modifier).setCurrentFGColor(colorarr[sel]);
                        else if(modifier instanceof Tree)
                            ((Tree)modifier).setForeground(colorarr[sel]);
                        modifier.repaint();
                    }
                    break;
                }
                default:
                    break;
            }
        }
        return super.handleEvent(evt);
    }

    public void setModify(Component modify) {
        modifier = modify;
        currentColorSelect();
    }

    /**
     * Overrides Component.getHeight, so callers get barHeight rather than the laid-out height.
     */
    public int getHeight() {
        return barHeight;
    }

    /**
     * Removes only the first name that matches exactly (compareTo returns 0), along with its path
     * at the same index. dlChoice is then rebuilt from the names that remain; if there is no
     * match, nothing changes.
     */
    public void removeChoiceFile(String fname) {
        int sz = m_files.size();
        boolean found=false;
        for(int i=0; i<sz; i++) {
            if(((String)m_files.elementAt(i)).compareTo(fname)==0) {
                m_files.removeElementAt(i);
                m_paths.removeElementAt(i);
                found = true;
                break;
            }
        }

        if(found) {
            remove(dlChoice);
            dlChoice = new Choice();
            // sz-1 is the count after the removal: with three files, removing one rebuilds items 0
            // and 1.
            for(int i=0; i<sz-1; i++)
                dlChoice.addItem((String)m_files.elementAt(i));
            add(dlChoice);
        }
    }

    /**
     * Appends to both vectors and to dlChoice together, so list index i matches path i.
     */
    public void addChoiceFile(String fname, String path) {
        m_files.addElement(fname);
        m_paths.addElement(path);
        dlChoice.addItem(fname);
    }

    public String getFullPath() {
        // The path is found by the selected list index and joined with a backslash: path "dl" and
        // file "a.txt" give "dl\a.txt".
        String path = (String) m_paths.elementAt(dlChoice.getSelectedIndex());
        String file = dlChoice.getSelectedItem();
        return path + "\\" + file;
    }

    public String getFileName() {
        return dlChoice.getSelectedItem();
    }


    public int countFiles() {
        return m_files.size();
    }
}
