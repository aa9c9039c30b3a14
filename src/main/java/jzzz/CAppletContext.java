package jzzz;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;

/**
 * Look shared by the panels of the main window.
 */
public interface CAppletContext
{
	Color bgColor_ = Color.lightGray;
	Cursor cursor0_ = new Cursor(Cursor.DEFAULT_CURSOR);
	Cursor cursor1_ = new Cursor(Cursor.HAND_CURSOR);
	Font dialogFont_ = CFont.font_;
	/**
	 * Fixed-width, plain, 12 point. Fields of an interface are static and final, so every panel
	 * shares these.
	 */
	Font monoSpacedFont_ = new Font("Monospaced", Font.PLAIN, 12);
}
