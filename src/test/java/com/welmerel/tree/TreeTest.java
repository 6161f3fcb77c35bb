/*
 * Builds a closed two-level tree, A holding a1 and a2 and B holding b1. It checks lookups, shown
 * row positions, deletion, clicks and scroll clamping.
 */
package com.welmerel.tree;

import java.awt.Event;
import java.awt.Font;
import java.util.Vector;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.*;

public class TreeTest {
    Vector<String> calls = new Vector<>();
    Tree t = new Tree((tree, action, node) -> calls.add(action + " " + ((Tree.Node) node).label));
    Object a, a1, a2, b, b1;

    @Before
    public void build() throws Exception {
        // A fixed font lets the test compute the same row height as the tree.
        t.setFont(new Font("Dialog", Font.PLAIN, 12));
        a = t.addNode(null, "A", "A", null, null);
        a1 = t.addNode(a, "a1", "a1", null);
        a2 = t.addNode("a2", "x", null);          // beside the node added last
        b = t.addNode(null, "B", "B", null, null);
        b1 = t.addNode(b, "b1", "x", null);
    }

    @Test
    public void nodesKeepTheirLevelsParentsAndOrder() throws Exception {
        assertSame(a, t.getParent(a2));
        assertNull(t.getParent(b));
        assertEquals(1, t.nestLevel(b));
        assertEquals(2, t.nestLevel(b1));
        assertSame(a2, t.getChild(a, "a2"));
        assertSame(b, t.getChild(null, "B"));
        // a2 and b1 both carry data x. Searching from a2 returns a2 itself, while searching from
        // the node after it, B, finds b1.
        assertSame(a2, t.findNode("x", null));
        assertSame(b1, t.findNode("x", t.nextNode(a2)));
        assertSame(a2, t.findNode("x", a2));
        assertNull(t.nextNode(b1));
    }

    @Test
    public void onlyOpenNodesShowTheirChildren() throws Exception {
        // With A closed it is one row, so B is row 1. Opening A adds a1 and a2 and makes B row 3,
        // while b1 stays hidden under the closed B.
        assertEquals(1, t.getNodePosition(b));
        t.openTreeNode(a);
        assertEquals(3, t.getNodePosition(b));
        assertEquals(-1, t.getNodePosition(b1));
        assertEquals(java.util.Arrays.asList("A"), t.getOpenNodes(1));
        t.closeTreeNode(a);
        assertFalse(t.isNodeOpen(a));
        assertTrue(t.getOpenNodes(1).isEmpty());
    }

    @Test
    public void nodesThatLeftTheTreeAnswerForThemselvesOnly() throws Exception {
        t.select(a1);
        t.deleteChildren(a);
        assertNull(t.firstTaggedNode());
        // A removed node still answers through own, but getNodePosition goes through node and
        // throws.
        assertEquals("a1", t.getNodeData(a1));
        assertSame(a, t.getParent(a1));
        assertEquals(2, t.nestLevel(a1));
        try {
            t.getNodePosition(a1);
            fail();
        } catch (InvalidTreeNodeException e) {
        }
        // A string and a node of another Tree both fail own.
        for (Object foreign : new Object[] {"not a node", new Tree(null).addNode(null, "C", "C", null)})
            try {
                t.getNodeData(foreign);
                fail();
            } catch (InvalidTreeNodeException e) {
            }
        t.empty();
        assertNull(t.getChild(null, "A"));
        assertEquals(1, t.nestLevel(b));
    }

    @Test
    public void clicksSelectOpenAndReport() throws Exception {
        t.resize(200, 200);
        int rh = Math.max(t.getFontMetrics(t.getFont()).getHeight(), 16) + 2;
        // x 5 lies in A's box column, 2 to 14. Without auto-open the click reports 3 and leaves A
        // closed, so the next click reports 3 again.
        t.mouseDown(new Event(t, Event.MOUSE_DOWN, null), 5, rh / 2);     // A's box, auto-open off
        assertFalse(t.isNodeOpen(a));
        t.setAutoOpenMode(true);
        t.mouseDown(new Event(t, Event.MOUSE_DOWN, null), 5, rh / 2);     // opens it itself
        assertTrue(t.isNodeOpen(a));
        // x 50 falls past the box and image columns on row 1, which is a1 once A is open, so the
        // click selects it.
        t.mouseDown(new Event(t, Event.MOUSE_DOWN, null), 50, rh + rh / 2);
        assertSame(a1, t.firstTaggedNode());
        Event dbl = new Event(t, Event.MOUSE_DOWN, null);
        dbl.clickCount = 2;
        t.mouseDown(dbl, 50, rh + rh / 2);
        assertEquals(java.util.Arrays.asList("3 A", "3 A", "1 a1", "5 a1"), calls);
    }

    @Test
    public void scrollingStopsAtTheLastRow() throws Exception {
        t.resize(100, 2 * (Math.max(t.getFontMetrics(t.getFont()).getHeight(), 16) + 2));
        t.openTreeNode(a);
        t.openTreeNode(b);
        assertTrue(t.setScrollPosition(9));
        // All five rows, A, a1, a2, B and b1, are shown with two fitting, so the last start is 5 -
        // 2 = 3.
        assertEquals(3, t.getScrollPosition());     // 5 rows, 2 shown
        assertFalse(t.setScrollPosition(3));
    }
}
