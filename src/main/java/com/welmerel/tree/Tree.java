/*
 * A scrolling tree view. It keeps Node objects in nested Vectors under top and hands them to
 * callers as opaque handles. A handle passed in is checked by own or node, so a foreign object, or
 * one whose node was deleted, raises InvalidTreeNodeException, though a few queries still answer
 * for deleted nodes. The shown rows come from a pre-order walk that enters only the children of
 * open nodes, and scrollPos picks the first row painted. Painting and clicks both work on that row
 * list.
 */
package com.welmerel.tree;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Event;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;
import java.awt.Scrollbar;
import java.util.Vector;

/*************************************************/
/*** TREE CONTROL ********************************/
/*************************************************/
/**
 * Shows nodes as rows, indented by level, with a +/- box for branches, the node's image and its
 * label. Node calls change the model and repaint; the client is called with no lock held.
 */
public class Tree extends Panel
{
    /**
     * Pixels of indent per level. It is also the drawn image size and a floor on the row height.
     */
    static final int INDENT = 16;

    /** One node; removed once it has left the tree. */
    static class Node
    {
        /**
         * Lets own reject nodes that belong to another Tree.
         */
        Tree owner;
        /**
         * Set by detach and never cleared. node() refuses such a node, but own() still accepts it.
         */
        boolean removed;
        Node parent;
        String label;
        Object data;
        Image image, openImage;
        boolean branch, open;
        Vector children = new Vector();
    }

    TreeClient client;
    boolean autoOpen;
    Vector top = new Vector();
    /**
     * Supplies the parent for the three-argument addNode. It is cleared when its node is detached.
     */
    Node lastAdded;
    Node selected;
    /**
     * Index of the first painted row among allNodes(true).
     */
    int scrollPos;
    Scrollbar vscroll = new Scrollbar(Scrollbar.VERTICAL);

    public Tree(TreeClient client)
    {
        this.client = client;
        setLayout(new BorderLayout());
        setBackground(Color.white);
        setForeground(Color.black);
        add("East", vscroll);
        // Stays hidden until paint finds more rows than fit.
        vscroll.hide();
    }

    public void setAutoOpenMode(boolean on)
    {
        autoOpen = on;
    }

    public Object addNode(Object parent, String label, Object data, Image image)
        throws InvalidTreeNodeException
    {
        // Adds a leaf: it is not a branch and has no open image. A null parent means the top
        // level.
        return add(parent == null ? null : node(parent), label, data, image, null, false);
    }

    public Object addNode(Object parent, String label, Object data, Image closed, Image open)
        throws InvalidTreeNodeException
    {
        // Only branches get a +/- box that a click can toggle.
        return add(parent == null ? null : node(parent), label, data, closed, open, true);
    }

    /** A leaf beside the node added last. */
    public Object addNode(String label, Object data, Image image) throws InvalidTreeNodeException
    {
        // After a1 is added under A, this adds beside a1 under A. If nothing was added yet, or the
        // last node added is gone, the leaf goes to the top level.
        return add(lastAdded == null ? null : lastAdded.parent, label, data, image, null, false);
    }

    synchronized Object add(Node parent, String label, Object data, Image image, Image open,
                            boolean branch)
    {
        Node n = new Node();
        n.owner = this;
        n.parent = parent;
        n.label = label;
        n.data = data;
        n.image = image;
        n.openImage = open;
        n.branch = branch;
        (parent == null ? top : parent.children).addElement(n);
        lastAdded = n;
        repaint();
        return n;
    }

    public synchronized void deleteChildren(Object parent) throws InvalidTreeNodeException
    {
        Node p = node(parent);
        // Marking the subtree removed first makes old handles into it fail node() and clears
        // selected or lastAdded if they pointed inside it.
        detach(p.children);
        p.children.removeAllElements();
        repaint();
    }

    public synchronized void empty()
    {
        detach(top);
        top.removeAllElements();
        // deleteChildren leaves scrollPos alone; paint clamps it later.
        scrollPos = 0;
        repaint();
    }

    private void detach(Vector nodes)
    {
        for (int i = 0; i < nodes.size(); i++) {
            Node n = (Node) nodes.elementAt(i);
            n.removed = true;
            if (n == selected)
                selected = null;
            if (n == lastAdded)
                lastAdded = null;
            detach(n.children);
        }
    }

    public synchronized void openTreeNode(Object o) throws InvalidTreeNodeException
    {
        node(o).open = true;
        repaint();
    }

    public synchronized void closeTreeNode(Object o) throws InvalidTreeNodeException
    {
        node(o).open = false;
        repaint();
    }

    public synchronized boolean isNodeOpen(Object o) throws InvalidTreeNodeException
    {
        return node(o).open;
    }

    public synchronized Object getNodeData(Object o) throws InvalidTreeNodeException
    {
        // Uses own, so a removed node still answers with its data, and getParent with the parent
        // it had.
        return own(o).data;
    }

    public synchronized Object getParent(Object o) throws InvalidTreeNodeException
    {
        return own(o).parent;
    }

    /** 1 at top level. */
    public synchronized int nestLevel(Object o) throws InvalidTreeNodeException
    {
        // level counts the nodes from n up to the root, so a top-level node is 1 and its child is
        // 2.
        return level(own(o));
    }

    /** The child of parent (null: top level) with that label, or null. */
    public synchronized Object getChild(Object parent, String label) throws InvalidTreeNodeException
    {
        // When labels repeat, the first child in order wins.
        Vector v = parent == null ? top : node(parent).children;
        for (int i = 0; i < v.size(); i++)
            if (((Node) v.elementAt(i)).label.equals(label))
                return v.elementAt(i);
        return null;
    }

    /** The first node at or after from (null: the first node), in tree order, with that data. */
    public synchronized Object findNode(String data, Object from) throws InvalidTreeNodeException
    {
        Vector all = allNodes(false);
        // The search starts at from itself, so passing an earlier match returns it again. It
        // covers every node, open or not.
        for (int i = from == null ? 0 : all.indexOf(node(from)); i < all.size(); i++)
            if (data.equals(((Node) all.elementAt(i)).data))
                return all.elementAt(i);
        return null;
    }

    /** The next node in tree order, or null. */
    public synchronized Object nextNode(Object o) throws InvalidTreeNodeException
    {
        Vector all = allNodes(false);
        // nextNode follows the tree order of all nodes, so a1 follows A even while A is closed.
        int i = all.indexOf(node(o)) + 1;
        return i < all.size() ? all.elementAt(i) : null;
    }

    public synchronized void select(Object o) throws InvalidTreeNodeException
    {
        selected = node(o);
        repaint();
    }

    /** The selected node, or null. */
    public synchronized Object firstTaggedNode()
    {
        return selected;
    }

    /** The data of the open nodes at that level. */
    public synchronized Vector getOpenNodes(int level)
    {
        Vector all = allNodes(false);
        Vector v = new Vector();
        for (int i = 0; i < all.size(); i++) {
            Node n = (Node) all.elementAt(i);
            // Walks all nodes, so an open node under a closed parent still counts.
            if (n.open && level(n) == level)
                v.addElement(n.data);
        }
        return v;
    }

    /** The node's row among those shown, or -1. */
    public synchronized int getNodePosition(Object o) throws InvalidTreeNodeException
    {
        // -1 when an ancestor is closed, because the node is then not among the shown rows.
        return allNodes(true).indexOf(node(o));
    }

    public synchronized int getScrollPosition()
    {
        return scrollPos;
    }

    /** Scrolls so that row pos is the first shown; true when the position changed. */
    public synchronized boolean setScrollPosition(int pos)
    {
        // max is the last start that still fills the view. With 5 rows shown and 2 fitting, max is
        // 3, so 9 is clamped to 3 and a negative value to 0.
        int max = Math.max(0, allNodes(true).size() - visibleRows());
        pos = Math.max(0, Math.min(pos, max));
        if (pos == scrollPos)
            return false;
        scrollPos = pos;
        repaint();
        return true;
    }

    private Node node(Object o) throws InvalidTreeNodeException
    {
        // own runs first, so an object of the wrong type fails before the cast.
        if (own(o).removed)
            throw new InvalidTreeNodeException("node not in tree: " + o);
        return (Node) o;
    }

    /** A node of this tree, even one removed from it since. */
    private Node own(Object o) throws InvalidTreeNodeException
    {
        if (!(o instanceof Node) || ((Node) o).owner != this)
            throw new InvalidTreeNodeException("not a node of this tree: " + o);
        return (Node) o;
    }

    private static int level(Node n)
    {
        int level = 0;
        for (; n != null; n = n.parent)
            level++;
        return level;
    }

    /** All nodes in tree order, or only those shown. */
    private Vector allNodes(boolean shown)
    {
        Vector v = new Vector();
        walk(top, shown, v);
        return v;
    }

    private void walk(Vector nodes, boolean shown, Vector out)
    {
        for (int i = 0; i < nodes.size(); i++) {
            Node n = (Node) nodes.elementAt(i);
            out.addElement(n);
            // When shown is true, a closed node's whole subtree is skipped. Otherwise every node
            // is listed in pre-order.
            if (n.open || !shown)
                walk(n.children, shown, out);
        }
    }

    private int rowHeight()
    {
        // The larger of the font height and 16, plus 2.
        return Math.max(getFontMetrics(getFont()).getHeight(), INDENT) + 2;
    }

    private int visibleRows()
    {
        // A partly visible row is not counted. The result is at least 1, even before the panel has
        // a size.
        return Math.max(1, size().height / rowHeight());
    }

    /**
     * Clears the whole panel first, because paint draws only the rows.
     */
    public void update(Graphics g)
    {
        g.setColor(getBackground());
        g.fillRect(0, 0, size().width, size().height);
        paint(g);
    }

    public void paint(Graphics g)
    {
        boolean overflow;
        synchronized (this) {
            Vector rows = allNodes(true);
            int rh = rowHeight(), vis = visibleRows();
            overflow = rows.size() > vis;
            // Rows may have shrunk since the last scroll through closing, deleting or a resize, so
            // the start is pulled back to the last full view.
            if (scrollPos > Math.max(0, rows.size() - vis))
                scrollPos = Math.max(0, rows.size() - vis);
            vscroll.setValues(scrollPos, vis, 0, rows.size());
            FontMetrics fm = g.getFontMetrics(getFont());
            g.setFont(getFont());
            for (int r = scrollPos; r < rows.size() && r < scrollPos + vis; r++) {
                Node n = (Node) rows.elementAt(r);
                // Level 1 starts at x = 2 and each further level adds 16. A 12-pixel column holds
                // the 8-pixel box, then come a 16-pixel image and 4 pixels before the label.
                int y = (r - scrollPos) * rh, x = (level(n) - 1) * INDENT + 2;
                g.setColor(getForeground());
                if (n.branch) {
                    g.drawRect(x, y + rh / 2 - 4, 8, 8);
                    g.drawLine(x + 2, y + rh / 2, x + 6, y + rh / 2);
                    // The vertical stroke turns the minus into a plus only while the node is
                    // closed.
                    if (!n.open)
                        g.drawLine(x + 4, y + rh / 2 - 2, x + 4, y + rh / 2 + 2);
                }
                x += 12;
                Image img = n.open && n.openImage != null ? n.openImage : n.image;
                if (img != null)
                    g.drawImage(img, x, y + 1, INDENT, INDENT, this);
                x += INDENT + 4;
                // Fills the label's area in the foreground colour, then draws the label in the
                // background colour, which inverts it.
                if (n == selected) {
                    g.fillRect(x - 1, y, fm.stringWidth(n.label) + 2, rh);
                    g.setColor(getBackground());
                }
                g.drawString(n.label, x, y + (rh - fm.getHeight()) / 2 + fm.getAscent());
            }
        }
        // Done outside the lock. validate lets the BorderLayout give or take back the east strip.
        if (overflow != vscroll.isVisible()) {
            vscroll.show(overflow);
            validate();
        }
    }

    public boolean handleEvent(Event evt)
    {
        if (evt.target == vscroll) {
            synchronized (this) {
                // Taken as is from the scrollbar, whose range paint set.
                scrollPos = vscroll.getValue();
            }
            repaint();
            return true;
        }
        return super.handleEvent(evt);
    }

    /**
     * A click on a branch's box opens or closes it (3 or 4), one on a row selects it (1), a double
     * click reports 5.
     */
    public boolean mouseDown(Event evt, int x, int y)
    {
        int action;
        Node n;
        synchronized (this) {
            Vector rows = allNodes(true);
            // A click below the last row does nothing.
            int r = scrollPos + y / rowHeight();
            if (r >= rows.size())
                return true;
            n = (Node) rows.elementAt(r);
            int bx = (level(n) - 1) * INDENT + 2;
            // The hit area is the same 12-pixel column that paint reserves for the box.
            if (n.branch && x >= bx && x < bx + 12) {
                // Reports the state before any toggle: 3 for a closed node, 4 for an open one.
                // Without auto-open, the node's state stays as it is.
                action = n.open ? 4 : 3;
                if (autoOpen)
                    n.open = !n.open;
            } else {
                selected = n;
                // A double click also selects the row.
                action = evt.clickCount >= 2 ? 5 : 1;
            }
        }
        repaint();
        requestFocus();
        client.TreeCallback(this, action, n);
        return true;
    }
}
