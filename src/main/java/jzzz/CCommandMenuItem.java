package jzzz;

import javax.swing.JMenuItem;

/**
 * A File menu command. Its ID is the offset of the command's letter from 'A', which
 * CTopFrame.actionPerformed adds back: 'N' New, 'O' Open, 'S' Save, 'A' Save As, 'Q' Quit.
 */
@SuppressWarnings("serial")
class CCommandMenuItem extends JMenuItem
{
	private final int id_;

	CCommandMenuItem(String text, char letter)
	{
		super(text);
		// 'A' gives 0 and 'N' gives 13; the letter must be the one that CTopFrame.actionPerformed
		// expects.
		id_ = letter - 'A';
		setFont(CFont.font_);
	}
	int getID()
	{
		return id_;
	}
}
