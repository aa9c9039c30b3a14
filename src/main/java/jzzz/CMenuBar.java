/*
 * Menu bar that only applies the shared bgColor_ as its background.
 */
package jzzz;

import javax.swing.JMenuBar;

class CMenuBar extends JMenuBar implements CAppletContext
{
	CMenuBar()
	{
		setBackground(bgColor_);
	}
}
