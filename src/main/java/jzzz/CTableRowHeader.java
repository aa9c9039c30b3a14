/*
 * Swing panel that acts as its own layout manager and shows a column of zero-padded row numbers,
 * one label per row. init_ fixes the monospaced font, the line size and the preferred size.
 * setNumbers grows, shrinks or rebuilds the labels, each showing row times increment, and
 * layoutContainer stacks them from the top margin. Sizes travel as one int with the height above
 * bit 16 and the width below it, unpacked by getPreferredSize and the layout methods. The shared
 * mouse listener goes on every label, and getNumber maps a label back to its row.
 */
package jzzz;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.LayoutManager;
import java.awt.event.MouseListener;

import javax.swing.JLabel;
import javax.swing.JPanel;

class CTableRowHeader
	extends JPanel
	implements LayoutManager
{
	/**
	 * Each label registers mouseListener_ when it is built, so the listener must be set before any
	 * label is made.
	 */
	class CLabel extends JLabel
	{
		CLabel(String text)
		{
			super(text);
			addMouseListener(mouseListener_);
		}
	}

	private int numrows_ = 5;
	private int numcols_ = 1;
	private int collen_ = 4; //column length
	private int lh_ = 0; //line height
	private int lw_ = 0; //line width
	private Font font_ = null;

		// vertical and horizontal margins
	private int hm0_ = 4; //margin on the left
	private int hm1_ = 4; //margin on the right
	private int vm0_ = 2; //margin on the top
	private int vm1_ = 0; //margin between lines
	private int vm2_ = 0; //margin on the bottom
	private int increment_ = 1;
	private Dimension preferredSize_;
	private MouseListener mouseListener_ = null;

	CTableRowHeader(MouseListener ml)
	{
		init_(ml, 5, 1, 6, 12);
	}

	CTableRowHeader(MouseListener ml, int nrows, int inc, int cl, int fh)
	{
		init_(ml, nrows, inc, cl, 12);
	}

	int getLineHeight()
	{
		return lh_ + vm1_;
	}
	protected void init_(MouseListener ml, int nrows, int inc, int cl, int fh)
	{
		mouseListener_ = ml;
		numrows_ = nrows;
		increment_ = inc;
		collen_ = cl;
		font_ = new Font(Font.MONOSPACED, Font.PLAIN, fh);
		FontMetrics fm = getFontMetrics(font_);
		// The width is collen_ digit widths; in a monospaced font every digit is as wide as '0'.
		lw_ = fm.charWidth('0') * collen_;
		lh_ = fm.getHeight();

		int preferredWidth = hm0_ + lw_ + hm1_;
		// Lines are separated by vm1_, so one gap fewer than the number of rows is counted.
		int preferredHeight = vm0_ + (lh_ + vm1_) * numrows_ - vm1_ + vm2_;


		preferredSize_ = new Dimension(
			preferredWidth,
			preferredHeight);
		setLayout(this);
	}
	int getNumber(Object x)
	{
		if (x instanceof CLabel)
		{
			// Searches by identity; the index equals the row because labels are only added in row
			// order and removed from the end.
			for (int i = getComponentCount() - 1; i >= 0; i--)
			{
				if (getComponent(i) == x)
					return i;
			}
		}
		return -1;
	}
	public Dimension getPreferredSize()
	{
		int panelSize = getPanelSize();
		return new Dimension(panelSize & 0xffff, panelSize >> 16);
	}

	void init()
	{
		int nroots = getComponentCount();
		removeAll();
		// Repaints only when labels were actually removed.
		if (nroots != 0)
			update(getGraphics());
	}
	int getCellCount()
	{
		return getComponentCount();
	}
	int getRowY(int nrow)
	{
		return vm0_ + nrow * (lh_ + vm1_);
	}
	int getColX()
	{
		return hm0_;
	}
	int getViewportSize()
	{
		return getPanelSize(numrows_);
	}
	int getPanelSize()
	{
		return getPanelSize(getNumRows());
	}
	/**
	 * Example: lh_ 15, r 5 and margins 2/0/0 give a height of 2 + 5 * 15 = 77; a 7-pixel digit
	 * with collen_ 6 gives a width of 4 + 42 + 4 = 50, packed as 77 << 16 | 50. The width must
	 * stay below 65536.
	 */
	int getPanelSize(int r)
	{
		return (((getRowY(r) - vm1_ + vm2_) << 16)
			| (hm0_ + lw_ + hm1_));
	}
	int getNumRows()
	{
		return getComponentCount();
	}

	public void addLayoutComponent(String name, Component comp)
	{
	}
	public void removeLayoutComponent(Component comp)
	{
	}
	public Dimension preferredLayoutSize(Container parent)
	{
		int panelSize = getPanelSize();
		return new Dimension(panelSize & 0xffff, panelSize >> 16);
	}
	public Dimension minimumLayoutSize(Container parent)
	{
		int panelSize = getPanelSize();
		return new Dimension(panelSize & 0xffff, panelSize >> 16);
	}
	public void layoutContainer(Container parent)
	{
		int h[] = new int[2];
		h[0] = 0;
		h[1] = 0;
		int panelSize = getPanelSize();
		int y = vm0_;
		int n = parent.getComponentCount();
		for (int i = 0; i < n; i++)
		{
			Component c = parent.getComponent(i);
			c.setBounds(hm0_, y, lw_, lh_);
			y += lh_ + vm1_;
		}
	}

	private String intToString_(int n, int len)
	{
		String s1;
		// Pads with leading zeros up to len and leaves longer numbers as they are; 30 with len 4
		// becomes 0030.
		for (s1 = "" + n; s1.length() < len;)
			s1 = "0" + s1;
		return s1;
	}

	void setNumbers(int inc, int n)
	{
		int nr = getComponentCount();

		// Nothing changes when both the count and the increment already match.
		if (nr == n)
		{
			if (inc == increment_)
				return;
		}
		// A new increment changes every label's text, so all labels are rebuilt; otherwise only
		// the tail is added or removed.
		if (increment_ != inc)
		{
			increment_ = inc;
			removeAll();
			for (int i = 0; i < n; i++)
				add(makeColumn0(i));
		}
		else if (nr < n)
		{
			for (int i = nr; i < n; i++)
				add(makeColumn0(i));
		}
		else
		{
			for (int i = nr - 1; i >= n ; i--)
				remove(getComponent(i));
			update(getGraphics());
		}
		validate();
	}
	private CLabel makeColumn0(int nrow)
	{
		return makeLabel(intToString_(nrow * increment_, collen_),
			Color.lightGray, Color.black);
	}
	private CLabel makeLabel(String text, Color bgcolor, Color fgcolor)
	{
		CLabel c = new CLabel(text);
		c.setFont(font_);
		c.setBackground(bgcolor);
		c.setForeground(fgcolor);
		c.setOpaque(true);
		return c;
	}
}
