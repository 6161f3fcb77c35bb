/*
 * Builds a colour palette as a row of eleven unlabelled radio checkboxes, each showing its colour
 * as its background. Clicking one makes that background the pen colour of the target DrawPanel.
 */
package unnamed;

import java.applet.Applet;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Color;
import java.awt.Component;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.Rectangle;

class DrawControls extends Panel {
    DrawPanel target;
    Applet app;

    public DrawControls(DrawPanel target, Applet app) {
	this.target=target;
	this.app=app;
	setLayout(new FlowLayout());
	setBackground(Color.lightGray);
	target.setForeground(Color.red);

	Checkbox cb;
	CheckboxGroup cbg = new CheckboxGroup();
	add(cb = new Checkbox(null, cbg, false));
	cb.setBackground(Color.blue);
	add(cb = new Checkbox(null, cbg, false));
	cb.setBackground(Color.cyan);
	add(cb = new Checkbox(null, cbg, false));
	cb.setBackground(Color.gray);
	add(cb = new Checkbox(null, cbg, false));
	cb.setBackground(Color.green);
	// Adding a selected checkbox to a CheckboxGroup moves the selection to it, so the last one
	// added (black) ends up chosen.
	add(cb = new Checkbox(null, cbg, true));
	cb.setBackground(Color.magenta);
	add(cb = new Checkbox(null, cbg, true));
	cb.setBackground(Color.orange);
	add(cb = new Checkbox(null, cbg, true));
	cb.setBackground(Color.pink);
	add(cb = new Checkbox(null, cbg, true));
	cb.setBackground(Color.red);
	add(cb = new Checkbox(null, cbg, true));
	cb.setBackground(Color.white);
	add(cb = new Checkbox(null, cbg, true));
	cb.setBackground(Color.yellow);
	add(cb = new Checkbox(null, cbg, true));
	cb.setBackground(Color.black);
	target.setForeground(cb.getForeground());
    }

    public void paint(Graphics g) {
	Rectangle r= bounds();
	g.setColor(Color.lightGray);
	// Passing false draws the border sunken rather than raised.
	g.draw3DRect(0, 0, r.width, r.height, false);
    }

    public boolean action(Event evt, Object obj) {
	// setFore also commits any text still being typed, so that text keeps the old colour. The
	// event then goes on to super.action so containers can still react.
	if (evt.target instanceof Checkbox)
	    target.setFore(((Component)evt.target).getBackground());
	return super.action(evt, obj);
    }
};
