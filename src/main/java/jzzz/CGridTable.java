/*
 * Shows a list of strings as a grid of fixed-width cells in a monospaced font. The cells fill row
 * by row, numcols_ to a row, and callers can select a contiguous run of cells and copy it out as
 * comma-separated text. The panel is its own layout manager: init_ takes the cell width and line
 * height from font metrics, and layoutContainer places each CLabel child at a pitch built from
 * those sizes and the hm/vm margins. Every child must be a CLabel, because the selection methods
 * cast each component.
 */
package jzzz;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.LayoutManager;
import java.awt.event.KeyEvent;
import java.awt.event.MouseListener;

import javax.swing.JLabel;
import javax.swing.JPanel;

class CGridTable extends JPanel implements LayoutManager {
	/**
	 * The selected cells as child indices, start inclusive and end exclusive; both stay -1 until a
	 * selection is made.
	 */
	private int selectStart_ = -1;
	private int selectEnd_ = -1;
	private int numrows_ = 5;
	private int numcols_ = 1;
	/**
	 * Column width in characters; it is raised whenever a longer string is stored, and lw_ follows
	 * it.
	 */
	private int collen_ = 4;
	private int lh_ = 0;
	private int lw_ = 0;
	private int cw_ = 0;
	private Font font_ = null;
	private Font font2_ = null;
	private final static Color fg0_ = Color.black;
	private final static Color fg1_ = Color.lightGray;
	private final static Color bg_ = Color.white;
	private int hm0_ = 4;
	private int hm1_ = 2;
	private int hm2_ = 4;
	private int vm0_ = 2;
	private int vm1_ = 0;
	private int vm2_ = 0;
	private MouseListener mouseListener_;

	CGridTable(MouseListener leh) {
		init_(leh, 5, 1, 6, 12);
	}

	CGridTable(MouseListener leh,
					int numrows, int numcols,
					int collen, int relasize) {
		init_(leh, numrows, numcols, collen, 12);
	}

	/**
	 * Returns the child index, which is row * numcols_ + column, or -1 when obj is not a CLabel or
	 * not a child of this panel.
	 */
	int getNumber(Object obj) {
		if (obj instanceof CLabel) {
			for (int dd = getComponentCount() - 1; dd >= 0; --dd) {
				if (getComponent(dd) == obj)
					return dd;
			}
		}
		return -1;
	}

	void selectOne(int n) {
		selectRange(n, n);
	}

	void selectRows(int r1, int r2) {
		if (r1 > r2) {
			int r0 = r1;
			r1 = r2;
			r2 = r0;
		}
		// With 3 columns, rows 1..2 become cells 3 through 8.
		selectRange(r1 * numcols_, (r2 + 1) * numcols_ - 1);
	}

	void selectRow(int r) {
		int maxdd = getComponentCount();
		int d1 = r * numcols_;
		// Clamps a partial last row: with 7 cells and 3 columns, row 2 selects only cell 6, while
		// row 0 selects cells 0 to 2.
		if (maxdd - d1 > numcols_)
			maxdd = d1 + numcols_;
		selectRange(d1, maxdd - 1);
	}

	void selectRange(int r1, int r2) {
		if (r1 > r2) {
			int r0 = r1;
			r1 = r2;
			r2 = r0;
		}
		selectStart_ = r1;
		selectEnd_= r2 + 1;
		for (int dd = getComponentCount() - 1; dd >= 0; --dd) {
			CLabel lb = (CLabel)getComponent(dd);
			lb.select(r1 <= dd && dd <= r2);
		}
	}

	String getSelected() {
		if (selectStart_ < 0) return "";
		String txt = "";
		int maxdd = getComponentCount();
		// Stops at the last existing cell even if the stored range runs past it.
		if (selectEnd_ < maxdd)
			maxdd = selectEnd_;
		for (int dd = selectStart_; dd < maxdd; ++dd) {
			// Each text is followed by a comma and every full row ends with a newline, so cells a,
			// b, c in two columns give "a,b," then a newline, then "c,".
			txt += ((CLabel)getComponent(dd)).getText() + ",";
			if (dd % numcols_ == numcols_ - 1)
				txt = txt + "\n";
		}
		if (maxdd % numcols_ != numcols_)
			txt += "\n";
		return txt;
	}

	void selectAll() {
		selectAll(true);
	}

	void selectAll(boolean sel) {
		int maxdd = getComponentCount();
		if (maxdd <= 0) {
			// An empty grid clears the range, so getSelected then returns an empty string;
			// otherwise the range covers every cell, and sel alone decides how the cells are
			// painted.
			selectEnd_ = selectStart_ = -1;
		} else {
			selectStart_ = 0;
			selectEnd_ = maxdd;
		}
		for (int dd = 0; dd < maxdd; ++dd) {
			CLabel lb = (CLabel)getComponent(dd);
			lb.select(sel);
		}
	}

	int getLineHeight() {
		return lh_ + vm1_;
	}

	protected void init_(MouseListener leh,
						int numrows, int numcols,
						int collen, int relasize) {
		mouseListener_ = leh;
		numcols_ = numcols;
		numrows_ = numrows;
		collen_ = collen;
		font_ = new Font("Monospaced", Font.PLAIN, relasize);
		font2_ = new Font("Monospaced", Font.BOLD, relasize);
		FontMetrics fm = getFontMetrics(font_);
		// In a monospaced font every character is as wide as '0', so cw_ is one character and lw_
		// is collen_ characters; a width of 7 and collen_ 6 give lw_ 42.
		lw_ = cw_ = fm.charWidth('0');
		lw_ *= collen_;
		lh_ = fm.getHeight();
		setLayout(this);
	}

	void init() {
		int maxdd = getComponentCount();
		// The count is taken before removeAll, so the repaint is skipped when the grid was already
		// empty.
		removeAll();
		if (maxdd == 0) return;
		update(getGraphics());
	}

	void setNumColumns(int num) {
		numcols_ = num;
	}

	int getCellCount() {
		return getComponentCount();
	}

	int getRowY(int rowno) {
		return vm0_ + rowno * (lh_ + vm1_);
	}

	int getColX(int colno) {
		return hm0_ + colno * (lw_ + cw_ + hm1_);
	}

	int getViewportSize() {
		return getPanelSize(numrows_, numcols_);
	}

	int getPanelSize() {
		return getPanelSize(getNumRows(), numcols_);
	}

	int getPanelSize(int numrows, int numcols) {
		// Packs the height into the upper 16 bits and the width into the lower 16, dropping the
		// trailing gap and adding the far margin. With lh_ 15, 5 rows, one column, lw_ 42 and cw_
		// 7, the height is 2+75 = 77 and the width is 4+51-2+4 = 57.
		return ((getRowY(numrows) - vm1_ + vm2_) << 16)
				| (getColX(numcols) - hm1_ + hm2_);
	}

	int getNumRows() {
		// Ceiling division, so 7 cells in 3 columns make 3 rows; numcols_ must be above zero.
		return (getComponentCount()+ numcols_ - 1) / numcols_;
	}

	public void addLayoutComponent(String name, Component dd) {
	}

	public void removeLayoutComponent(Component dd) {
	}

	public Dimension getPreferredSize() {
		int xx = hm0_ + (lw_ + cw_ + hm1_) * numcols_ - hm1_ + hm2_;
		int yy = vm0_ + (lh_ + vm1_) * getNumRows() - vm1_ + vm2_;
		return new Dimension(xx, yy);
	}

	public Dimension preferredLayoutSize(Container parent) {
		return getPreferredSize();
	}

	public Dimension minimumLayoutSize(Container parent) {
		return getPreferredSize();
	}

	public void layoutContainer(Container parent) {
		int wd = getPanelSize();
		int rownum = 0;
		int colnum = 0;
		int x = hm0_;
		int y = vm0_;
		int maxdd = parent.getComponentCount();
		for (int dd = 0; dd < maxdd; ++dd) {
			Component c = parent.getComponent(dd);
			c.setBounds(x, y, lw_ + cw_, lh_);
			if (++colnum == numcols_) {
				++rownum;
				colnum = 0;
				x = hm0_;
				y += lh_ + vm1_;
			} else {
				x += lw_ + cw_ + hm1_;
			}
		}
	}

	boolean appendLabel(String str) {
		int len = str.length();
		{
			CLabel lx = makeColumn1(str);
			// The new cell is sized with the current lw_; when lw_ grows afterwards, every cell
			// picks up the new width in its own layoutContainer on the next layout pass, and the
			// true result tells the caller to relayout.
			add(lx);
		}
		if (len > collen_) {
			collen_ = len;
			lw_ = cw_ * collen_;
			return true;
		} else {
			return false;
		}
	}

	boolean overwriteLast(String str) {
		int len = str.length();
		((CLabel)getComponent(getComponentCount() - 1)).setText(str);
		if (len > collen_) {
			collen_ = len;
			lw_ = cw_ * collen_;
			return true;
		} else {
			return false;
		}
	}

	private String intToString_(int num, int cols) {
		String str = "" + num;
		while (str.length() < cols)
			str = "0" + str;
		return str;
	}

	void deleteLast() {
		int cnt = getComponentCount();
		// Does nothing on an empty grid; after a removal the panel is repainted and validated so
		// the remaining cells are laid out again.
		if (cnt == 0) return;
		remove(getComponent(cnt - 1));
		update(getGraphics());
		validate();
	}

	private CLabel makeColumn1(String str) {
		CLabel lx = makeLabel(str);
		return lx;
	}

	private CLabel makeLabel(String str) {
		CLabel lx = new CLabel(str);
		lx.setFont(font_);
		return lx;
	}

	/**
	 * One grid cell: the text in the plain font followed by a light-gray bold comma, both placed
	 * from the enclosing grid's lw_, cw_ and lh_ as read at layout time.
	 */
	class CLabel extends JPanel
				implements LayoutManager {
		JLabel text_ = new JLabel();
		JLabel separator_ = new JLabel(",");

		CLabel(String str) {
			setText(str);
			text_.setFont(font_);
			separator_.setFont(font2_);
			add(text_);
			add(separator_);
			text_.setBounds(0, 0, lw_, lh_);
			separator_.setBounds(lw_, 0, cw_, lh_);
			text_.setOpaque(true);
			text_.setForeground(fg0_);
			text_.setBackground(bg_);
			separator_.setOpaque(true);
			separator_.setForeground(fg1_);
			separator_.setBackground(bg_);
			setSize(lw_ + cw_, lh_);
			setLayout(this);

			// Every cell reports to the grid's shared listener, which can map the event source
			// back to an index with getNumber.
			addMouseListener(mouseListener_);
		}

		void select(boolean tf) {
			if (tf) {
				text_.setForeground(bg_);
				separator_.setForeground(bg_);
				text_.setBackground(fg0_);
				separator_.setBackground(fg0_);
			} else {
				text_.setForeground(fg0_);
				separator_.setForeground(fg1_);
				text_.setBackground(bg_);
				separator_.setBackground(bg_);
			}
		}

		public Dimension getPreferredSize() {
			return new Dimension(lw_ + cw_, lh_);
		}

		public Dimension getMinimumSize() {
			return new Dimension(lw_ + cw_, lh_);
		}

		public String getText() {
			return text_.getText();
		}

		public void setText(String str) {
			text_.setText(str);
		}

		public void addLayoutComponent(String name,
								Component dd) {
		}

		public void removeLayoutComponent(Component dd) {
		}

		public Dimension preferredLayoutSize(Container container) {
			return getPreferredSize();
		}

		public Dimension minimumLayoutSize(Container container) {
			return getPreferredSize();
		}

		public void layoutContainer(Container container) {
			text_.setBounds(0, 0, lw_, lh_);
			separator_.setBounds(lw_, 0, cw_, lh_);
		}

		protected void processKeyEvent(KeyEvent ev) {
			super.processKeyEvent(ev);
		}
	}
}
