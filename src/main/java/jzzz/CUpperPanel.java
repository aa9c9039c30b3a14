/*
 * A Swing panel showing one title label in a flow layout, changed through setTitle.
 */
package jzzz;

import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

@SuppressWarnings("serial")
class CUpperPanel extends JPanel {
	JLabel title_ = new JLabel("                 ");

	CUpperPanel(){
		setLayout (new FlowLayout ());
		add(title_);
	}
	
	void setTitle( String aTitle ) {
		title_.setText( aTitle );
	}
}
