/*
 * JPanel painted with bgColor_, with static helpers that register tooltips and format sizes as
 * "(w,h)" and bounds as "(x,y,w,h)".
 */
package jzzz;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.ToolTipManager;

class CPanel extends JPanel implements CAppletContext {
	CPanel() {
		setBackground(bgColor_);
	}
	static void registerToolTip(JComponent comp, String text) {
		// Registering with the shared ToolTipManager makes the component's tooltip text display.
		ToolTipManager.sharedInstance().registerComponent(comp);
		comp.setToolTipText(text);
	}
	static String dimString_(Dimension size) {
		// A 640 by 480 size gives "(640,480)".
		return "(" + size.width + "," + size.height + ")";
	}
	static String dimString_(Component comp) {
		return dimString_(comp.getSize());
	}
	static String getBounds_(Component comp) {
		comp.getPreferredSize();
		return boundsString_(comp.getBounds());
	}
	static String boundsString_(Rectangle bound) {
		return "(" + bound.x + "," + bound.y + "," + bound.width + "," + bound.height + ")";
	}

}
