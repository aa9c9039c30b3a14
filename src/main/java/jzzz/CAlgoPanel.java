/*
 * Builds a panel that shows the move list (a CNumberedLinesPane) and an input text area side by
 * side, with a button between them. A title sits above, the Moves label and a column spinner sit
 * over the list, and the Input label sits over the area. The panel is its own layout manager and
 * places everything in layoutContainer. It also listens for keys on both text components and for
 * spinner changes, which change the list's column count. Button clicks go to the listener passed
 * to the constructor, while init, modifyLastLine and deleteLastLine forward to the move list.
 */
package jzzz;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Label;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.TextArea;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class CAlgoPanel extends CPanel implements LayoutManager, KeyListener, ChangeListener {
	Label title_ = new Label("Algorithm", Label.CENTER);

	JSpinner spinner_ = new JSpinner();
	
	JLabel[] labels_;
	private CNumberedLinesPane text0_;
	private TextArea text1_;
	JButton button_;
	
	static final int scrollBarWidth_ = 8;
	static final int numEditLines_ = 7;
	static final int numEditColumns_ = 40;
	private Dimension editSize_;
	/**
	 * Height of one label row, taken from the title once it has been sized.
	 */
	private int lh_;
	/**
	 * Gap in pixels used between components and around the border.
	 */
	private int m_ = 4;

	public CAlgoPanel(ActionListener l) {
		labels_ = new JLabel[]{new JLabel("Moves"), new JLabel("Input")};
		button_ = new JButton("<<<");
		setLayout(this);

		
		this.add(title_);
	
		text0_ = new CNumberedLinesPane(this);
		text1_ = new TextArea("", numEditLines_, numEditColumns_, TextArea.SCROLLBARS_BOTH);

		text0_.addKeyListener(this);
		text1_.addKeyListener(this);
		addKeyListener(this);
		
		add(text0_);
		add(text1_);
		add(button_);
		
		// The spinner spans 1 to 5 and its text field is read-only, so the value cannot be typed
		// and changes only through the spinner itself or setNumColumns.
		SpinnerNumberModel model = (SpinnerNumberModel)spinner_.getModel();
		model.setMaximum(5);
		model.setMinimum(1);
		model.setStepSize(1);
		spinner_.setValue(text0_.numColumns_);
		JFormattedTextField textField = ((JSpinner.DefaultEditor)spinner_.getEditor()).getTextField();
		
		textField.setEditable(false);
		spinner_.setSize(spinner_.getPreferredSize());
		
		registerToolTip(labels_[0], "Your moves");
		registerToolTip(labels_[1], "Input here the sequence to apply.");
		registerToolTip(spinner_, "number of columns per row to show");
		registerToolTip(button_, "Click here to apply the sequence.");
		registerToolTip(text0_, "<html>Click line number to select a line<br>(ctrl+A) to select all<br>(ctrl+C) to export selected area to clipboard<br></html>");
		
		add(spinner_);
		
		for(int i = 0; i < 2; i++) {
			add(labels_[i]);
			labels_[i].setFont(dialogFont_);
		}
		
		title_.setFont(dialogFont_);
		
		FontMetrics metrics = getFontMetrics(dialogFont_);

		// The title and labels share one height: the font height plus 4 pixels.
		int h = metrics.getHeight() + 4;
		int titleWidth = getStringWidth(metrics, title_.getText()) + 8;  

		title_.setSize(titleWidth, h);
		button_.setSize(button_.getPreferredSize());
		
		for(int i = 0; i < 2; i++) {
			labels_[i].setSize(getStringWidth(metrics, labels_[i].getText()) + 4, h);
		}

		text1_.setFont(monoSpacedFont_);

		button_.addActionListener(l);
		
		FontMetrics metrics0 = getFontMetrics(monoSpacedFont_);
		
		// The edit size is one space width times 40 columns by one line height times 7 rows, which
		// works because the font is monospaced.
		int bytesWidth = metrics0.bytesWidth(" ".getBytes(), 0, 1);
		bytesWidth *= (numEditColumns_);
		int bytesHeight = metrics0.getHeight() * numEditLines_;
		
		text1_.setSize(bytesWidth, bytesHeight);
		
		lh_ = title_.getHeight();
		
		editSize_ = new Dimension(bytesWidth, bytesHeight);  
		
		// The height is four margins plus two label rows plus the edit height; the width adds five
		// margins to the three row components.
		minSize_.height = m_  * 4 + lh_ * 2 + editSize_.height;
		minSize_.width = m_ * 5 + text0_.getWidth() + text1_.getWidth() + button_.getWidth();
		
		spinner_.addChangeListener(this);
	}
	
	public void setNumColumns(int numCols) {
		// Clamps to the spinner's 1 to 5 range, so 9 becomes 5; a changed value fires
		// stateChanged.
		if (numCols < 1) numCols = 1;
		else if (numCols > 5) numCols = 5;
		spinner_.setValue(numCols);
	}
	
	public int getNumColumns() {
		return ((Number)spinner_.getValue()).intValue();
	}
	
	public void stateChanged(ChangeEvent e) {
		// The parent is revalidated only when changeNumColumns on the move list returns true.
		if (text0_.changeNumColumns(((Number)spinner_.getValue()).intValue())) {
			getParent().validate();
		}
	}

	int getMoveCount() {
		return text0_.getMoveCount();
	}

	public void paint(Graphics g) {
		super.paint(g);
		g.setColor(Color.black);
		Dimension size = getSize();
		
		// The frame's top edge runs through the middle of the title row, at m_ + lh_ / 2 from the
		// top.
		int top = m_ + (lh_ >> 1);
		
		g.drawRect(m_, top, size.width - m_ - m_, size.height - m_ - top);
	}
	
	void DoStack() {
		
	}
	Dimension minSize_ = new Dimension(100,100);
	
	String getInput() {
		return text1_.getText();
	}
	
	void initInput() {
		text1_.setText("");
	}
	
	Dimension dim_ = new Dimension(0, 0);
	/**
	 * Keeps the size given here in dim_, which minimumLayoutSize returns.
	 */
	public void setBounds(int x, int y, int w, int h) {
		dim_.width = w;
		dim_.height = h;
		super.setBounds(x, y, w, h);
	}
	
	private int getStringWidth(FontMetrics metrics, String text) {
		return metrics.bytesWidth(text.getBytes(), 0, text.length());
	}

	public Dimension getMinimumSize() {
		return getPreferredSize();
	}
	
	public Dimension getPreferredSize() {
		Dimension d0 = text0_.getPreferredSize();
		Dimension d1 = button_.getSize();
		Dimension d2 = text1_.getSize();
		
		// With m_ = 4 the row carries 24 pixels of margin. The height adds five margins, two label
		// rows, and the taller of the list and the input area.
		int w = m_ * 6 + d0.width + d1.width + d2.width;
		int h = m_  * 5 + lh_ + lh_;
		int h2 = (d0.height > d2.height ? d0.height : d2.height); 
		
		return new Dimension(w, h + h2);
	}
	
	public void layoutContainer(Container parent) {
		int i, n = parent.getComponentCount();
		
		// Children stay hidden while they are moved and are shown again at the end.
		for(i = n -1; i >= 0; i--) {
			parent.getComponent(i).setVisible(false);
		}
		// The parent takes its preferred size, which follows the move list's current preferred
		// width.
		parent.setSize(parent.getPreferredSize());
		
		int w = parent.getWidth();
		int h = parent.getHeight();
		
		text0_.setSize(text0_.getPreferredSize());
		
		Component[] list0 = new Component[] {text0_, button_, text1_};
		// The list, button and input area form one row, vertically centered and spaced m_ apart.
		CLayoutTool.alignVerticalCenter_(list0, 0);
		CLayoutTool.alignHorizontally_(list0, 0, m_);

		Rectangle bounds0 = CLayoutTool.getBounds_(list0);
		
		Dimension size0 = title_.getSize();
		
		int x = bounds0.x + (bounds0.width - size0.width) / 2;
		// The title sits two label rows plus two gaps above that row.
		int y = bounds0.y - 2 * (m_ + lh_);
		
		title_.setLocation(x, y);
		
		Component[] list1 = new Component[] {labels_[0], spinner_};

		CLayoutTool.alignVerticalCenter_(list1, 0);
		CLayoutTool.alignHorizontally_(list1, 0, m_);

		Rectangle bounds1 = CLayoutTool.getBounds_(list1);
		
		Point p1 = text0_.getLocation();
		// The Moves label and spinner are centered over the list, one label row and gap above it.
		CLayoutTool.translate_(list1, p1.x + (text0_.getWidth() - bounds1.width) / 2, p1.y - lh_ - m_);
		
		
		Rectangle rc2 = text1_.getBounds();
		
		Dimension d2 = labels_[1].getSize();
		labels_[1].setLocation(rc2.x + (rc2.width - d2.width) / 2, rc2.y - m_ - lh_);
		
		Rectangle bounds = CLayoutTool.getBounds_(parent.getComponents());
		Rectangle bounds0_ = parent.getBounds();
		
		CLayoutTool.alignCenter_(parent);
		
		for(i = n -1; i >= 0; i--) {
			parent.getComponent(i).setVisible(true);
		}
	}

	public void addLayoutComponent(String arg0, Component arg1) {
		
	}
	
	public Dimension minimumLayoutSize(Container parent) {
		FontMetrics metrics0 = getFontMetrics(monoSpacedFont_);
		
		int bytesWidth = metrics0.bytesWidth(" ".getBytes(), 0, 1);
		bytesWidth *= (numEditColumns_);
		int bytesHeight = metrics0.getHeight() * numEditLines_;

		int h = m_  * 4 + lh_ + lh_ + bytesHeight;
		int w = m_ * 5  + text0_.getPreferredSize().width + text1_.getWidth() + button_.getWidth();
		
		// Returns the size last passed to setBounds, or 0 by 0 before the first call.
		return dim_;
	}

	public Dimension preferredLayoutSize(Container parent) {
		return minimumLayoutSize(parent);
	}

	public void removeLayoutComponent(Component arg0) {
		
	}

	void SetVisible(boolean f) {

	}
	
	// for CNumberedLinesPane
	
	void init() {
		text0_.init();
		update();
		text1_.setText("");
	}

	void init(Vector<String> v) {
		text0_.init(v);
		text1_.setText("");
		update();
	}
	
	void update() {
		Graphics g;
		// getGraphics returns null while the panel is not displayable, so nothing is painted then.
		if ((g = getGraphics()) != null) {
			update(g);
		}
	}
	
	boolean modifyLastLine(int unit, String algo) {
		return text0_.modifyLastLine(unit, algo);
	}

	boolean deleteLastLine() {
		return text0_.deleteLastLine();
	}

	public void keyPressed(KeyEvent e) {
		Object src = e.getSource();
		String s0 = src.getClass().toString();
		String s1 = getClass().toString();
		int modifiers = e.getModifiersEx();
		// The panel also listens to its own keys, but only the two text components get any
		// handling.
		if (e.getSource() == text0_) {
			keyPressedText0(e);
		}
		else if (e.getSource() == text1_) {
			keyPressedText1(e);
		}
		
	}
	
	private void keyPressedText0(KeyEvent e) {
		int modifiers = e.getModifiersEx();
		
		// Only Ctrl combinations matter here: Ctrl+A selects all lines and Ctrl+C copies the
		// selection through copyToClickboard.
		if (0 == (modifiers & KeyEvent.CTRL_DOWN_MASK)) return;
		
		switch(e.getKeyCode()) {
		case KeyEvent.VK_A:
			text0_.selectAll();
			break;
		case KeyEvent.VK_C:
			text0_.copyToClickboard();
			break;
		}
	}
	
	private void keyPressedText1(KeyEvent e) {
		int modifiers = e.getModifiersEx();
		
		// In the input area only Ctrl+A is handled; other keys keep the text area's own behavior.
		if (0 == (modifiers & KeyEvent.CTRL_DOWN_MASK)) return;

		switch(e.getKeyCode()) {
		case KeyEvent.VK_A:
			text1_.selectAll();
			break;
		}
	}
	
	public void keyReleased(KeyEvent e) {
	}
	public void keyTyped(KeyEvent e) {
	}
}
