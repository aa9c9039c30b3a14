/*
 * Builds the control bar, a centered row of four buttons and one speed slider created from texts_,
 * each with its label and tooltip. Index 2 is the slider and is wired to the ChangeListener, while
 * the others send events to the ActionListener. Event handlers map a source back to its control
 * with GetButtonID or GetSliderID.
 */
package jzzz;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.ToolTipManager;
import javax.swing.event.ChangeListener;

public class CButtonPanel extends JPanel {
	/**
	 * Each row holds a label and then a tooltip, and the row order is the control index.
	 */
	private static String [][] texts_ = {
		{"Reset",		"reset the puzzle"},
		{"Scramble",	"Scramble randomly"},
		{"Animation",	"Change the animation Spped"},
		{"Clear",		"Undo all your moves"},
		{"Undo",		"Undo your last move"},
	};
	JComponent[] buttons_ = new JComponent[texts_.length];
	private ActionListener applet_;
	private static final int top_		= 4;
	private static final int bottom_	= 4;
	private static final int left_		= 4;
	private static final int right_		= 4;
	private static final int margin_	= 4;
	public	CButtonPanel(ActionListener applet, ChangeListener listener)
	{
		setBackground(CAppletContext.bgColor_);
		applet_ = applet;
		// The horizontal gap is left_+right_, 8 pixels, with no vertical gap.
		setLayout(new FlowLayout(FlowLayout.CENTER, left_ + right_, 0));
		ToolTipManager toolTipManager = ToolTipManager.sharedInstance();
		for (int i = 0; i < buttons_.length; ++i) {
			if (i == 2) {
				buttons_[i] = new CSlider(i);
				((CSlider)buttons_[i]).addChangeListener(listener);
			} else {
				buttons_[i] = new CButton(texts_[i][0], i);
				((CButton)buttons_[i]).addActionListener(applet_);
			}
			add(buttons_[i]);
			if (buttons_[i] instanceof JButton) {
				((JButton)buttons_[i]).setMargin(new Insets(0, 0, 0, 0));
			}
			buttons_[i].setSize(buttons_[i].getMinimumSize());
			toolTipManager.registerComponent(buttons_[i]);
			buttons_[i].setToolTipText(texts_[i][1]);
		}
	}
	/**
	 * Finds the control by identity and returns its own ID, or -1 for an unknown source.
	 */
	int GetButtonID(Object obj)
	{
		for (int i = 0; i < buttons_.length; ++i) {
			if (obj == buttons_[i]) {
				return ((IButton)buttons_[i]).GetID();
			}
		}
		return -1;
	}
	int GetSliderID(Object obj)
	{
		if (obj == buttons_[2]) {
			return 2;
		}
		return -1;
	}
	interface	IButton {
		public int GetID();
	}
	class CSlider extends JSlider implements CAppletContext, IButton {
		public int id_ = 0;
		public CSlider(int id)
		{
			// Horizontal slider from 0 to 255, starting at 64.
			super(0, 0, 255, 64);
			this.setPreferredSize(new Dimension(100, 24));
		}
		public int GetID()
		{
			return id_;
		}
		public double GetDoubleValue()
		{
			// Divides by maximum+1, so the result lies in [0, 255/256]; the start value of 64
			// gives 0.25.
			return (double)this.getValue() / (this.getMaximum() + 1);
		}
	}
	class CButton extends JButton implements CAppletContext, IButton {
		public int id_ = 0;
		public CButton(String str, int id)
		{
			super(str);
			setBackground(bgColor_);
			id_ = id;
		}
		public int GetID()
		{
			return id_;
		}
	}
}
