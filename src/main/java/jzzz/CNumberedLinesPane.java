/*
 * Shows a list of entries (counted by getMoveCount) as a scrollable grid, with a CGridTable in the
 * viewport holding the entries and a CTableRowHeader beside it numbering the rows, both laid out
 * numColumns_ entries per row. Callers build the list with init or init(Vector), then keep its
 * tail in step through appendLastLine, overwriteLastLine, deleteLastLine and modifyLastLine; all
 * of these except overwriteLastLine renumber the header from the panel's row count. Mouse clicks
 * on header rows or panel cells drive row, range or single-cell selection, and copyToClickboard
 * sends the panel's selected text to the system clipboard.
 */
package jzzz;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

class CNumberedLinesPane extends JScrollPane implements 
  MouseListener
{

  CGridTable panel_;
  CTableRowHeader header_;
  void setText(String s) { }
  String getText() { return ""; }

  /**
   * Hidden text area used as a carrier to put a string onto the system clipboard through its copy
   * action.
   */
  JTextArea clipboardText_ = new JTextArea();
  int numColumns_ = 2;

  CNumberedLinesPane(KeyListener k) {
    super(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, 
      JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    init_();
    addMouseListener(this);
  }

  void init_() {
    panel_ = new CGridTable(this, 7, numColumns_, 3, 12);
    header_ = new CTableRowHeader(this, 7, numColumns_, 5, 12);
    header_.setBackground(Color.lightGray);
    header_.setOpaque(true);
    setViewportView(panel_);
    setRowHeaderView(header_);
    // viewport size is packed as (height << 16) | width
    int ps = panel_.getViewportSize();
    int h = ps >> 16;
    int w = ps & 0xffff;
    panel_.setBounds(0, 0, w, h);
    panel_.setBackground(Color.WHITE);
    panel_.setOpaque(true);
    viewport.setExtentSize(new Dimension(w, h));
    // One scroll-arrow step moves by exactly one panel line height.
    getVerticalScrollBar().setUnitIncrement(panel_.getLineHeight());
    viewport.getExtentSize();
    
    // getPreferredSize reads both header_ and panel_, so this must come after they are built
    // above.
    setSize(getPreferredSize());
    
  }
  
  /**
   * The text goes through the text area in the order setText, selectAll, copy, because
   * JTextArea.copy transfers the selected text to the system clipboard.
   */
  void copyToClickboard() {
    String s = panel_.getSelected();
    clipboardText_.setText(s);
    clipboardText_.selectAll();
    clipboardText_.copy();
  }
  
  /**
   * Returns false and leaves the panel alone when n equals the current column count; otherwise
   * re-flows the panel and renumbers the header for its new row count.
   */
  boolean changeNumColumns(int n) {
    if(n==numColumns_) return false;
    numColumns_ = n;
    panel_.setNumColumns(numColumns_);
    header_.setNumbers(numColumns_, panel_.getNumRows());
    return true;
  }

  void selectAll() {
    panel_.selectAll();
  }
  
  @Override
  public void validate() {
    super.validate();
    getPreferredSize();
  }
  
  @Override
  public Dimension getPreferredSize() {
    Dimension t = header_.getPreferredSize();
    Dimension p = panel_.getPreferredSize();
    Dimension v = getVerticalScrollBar().getPreferredSize();
    int ps = panel_.getViewportSize();
    int h = ps >> 16;
    return new Dimension(t.width + p.width + v.width + 3, h + 3);
  }

  @Override
  public Dimension getMinimumSize() {
    return getPreferredSize();
  }
  
  void init() {
    panel_.init();
    header_.init();
  }
    
  /**
   * Clears both views, appends each string in order (appendLastLine drops null entries) and
   * validates once at the end.
   */
  void init(Vector<String> v) {
    init();
    int n = v.size();
    for(int i=0; i<n; ++i) {
      appendLastLine(v.get(i));
    }
    validate();
  }
  
  int getMoveCount() { 
    return panel_.getCellCount();
  }
  
  
  /**
   * Makes moneNo the new entry count. A value of 0 clears the panel and ignores s. A value above
   * the current count appends s. Otherwise trailing cells are deleted until the count no longer
   * exceeds moneNo, and s replaces the last cell; e.g. with 10 entries and moneNo 7, three cells
   * go and the seventh becomes s. The method always returns false.
   */
  boolean modifyLastLine(int moneNo, String s) {
    
    
    int n1 = getMoveCount();
    if(moneNo == 0) {
      panel_.init();
    }
    else if(moneNo>n1) {
      appendLastLine(s);
    } else {
      while(n1 > moneNo) {
        panel_.deleteLast();
        n1 = getMoveCount();
      }
      overwriteLastLine(s);
    }
    
    header_.setNumbers(numColumns_, panel_.getNumRows());
    adjustVewPosition();
    return false;  // no scroll
  }
  
  /**
   * Scrolls to the bottom of the panel. y is the panel height minus the viewport height, clamped
   * at 0, so a 300-high panel in a 120-high viewport scrolls to y=180, and a shorter panel stays
   * at the top.
   */
  void adjustVewPosition() {
    if(viewport != null) {
      int ps = panel_.getViewportSize();
      int vh = ps >> 16;
      int vw = ps & 0xff;
      ps = panel_.getPanelSize();
      int ph = ps >> 16;
      int pw = ps & 0xff;
      int y = ph -vh;
      if(y < 0) y=0;
      viewport.setViewPosition(new Point(0, y));
    }
  }
  
  /**
   * Returns false and changes nothing when the panel has no cells.
   */
  boolean deleteLastLine () {
    if(getMoveCount() > 0) {
      panel_.deleteLast();
      header_.setNumbers(numColumns_, panel_.getNumRows());
      return true;
    }
    return false;
  }
  
  /**
   * Null strings are ignored. The header is renumbered from the row count read before the append.
   * A true result from appendLabel validates the parent container; otherwise only the panel is
   * validated.
   */
  void appendLastLine(String s) {
    if(s == null) return;
    int n = getMoveCount();
    header_.setNumbers(numColumns_, panel_.getNumRows());
    if(panel_.appendLabel(s)) {
      getParent().validate();
    } else {
      panel_.validate();
    }
  }
  
  void overwriteLastLine(String s) {
    if(panel_.overwriteLast(s)) {
      getParent().validate();
    } else {
      panel_.validate();
    }
  }
  
  static String dimString_(Dimension d) {
    return "(" + d.width + "," + d.height + ")";
  }
  
  static String dimString_(Component c) {
    return dimString_(c.getSize());
  }
  
  /**
   * Gives the bounds and then the preferred size, e.g. (0,0,120,40),(100,40).
   */
  static String getBounds_(Component c) {
    Dimension d1 = c.getPreferredSize();
    Rectangle d2 = c.getBounds();
    return "(" + d2.x +"," +d2.y+ "," + d2.width + "," + d2.height+ 
        ")," + "(" + d1.width + "," + d1.height + ")";
  }
  
  /**
   * Anchor for shift-click ranges, in the encoding from getClickedComponentNo (e.g. panel cell 5
   * is 0x10005); -1 means no anchor.
   */
  private int lastClicked_ = -1;
  // header rows are returned as is, panel cells are flagged with 0x10000
  private int getClickedComponentNo(Object container) {
    int n = header_.getNumber(container);
    if(n>=0) return n;
    n = panel_.getNumber(container);
    if(n>=0) return n | 0x10000;
    return -1;
  }
  
  private int clickcount_=0;

  /**
   * A click outside every header row and cell, or a second click on the anchor, clears the
   * selection and the anchor. Otherwise the clicked row or cell is selected and becomes the
   * anchor. A shift-click of the same kind as the anchor selects the span from the anchor to the
   * click and drops the anchor.
   */
  public void mouseClicked(MouseEvent e) {
    ++clickcount_;
    Object container = e.getSource();
    int modifiers = e.getModifiersEx();
    int n = getClickedComponentNo(container);
    if(n==-1) {
      CTracer.println("selectOut ");
      panel_.selectAll(false);
      lastClicked_ = -1;
      return;
    }
    if(lastClicked_==n) {
      CTracer.println("selectDouble ");
      panel_.selectAll(false);
      lastClicked_ = -1;
      return;
    }
    boolean cellSelection = (n&0x10000)==0;  // row header clicked => multi row selctions allowed
    if(cellSelection) {
      // The XOR leaves bit 0x10000 clear only when the anchor and n are both header rows or both
      // panel cells, so a range never mixes the two.
      if(lastClicked_ != -1 && ((n ^ lastClicked_) & 0x10000) == 0) {
        if((modifiers&InputEvent.SHIFT_DOWN_MASK) != 0) {
          panel_.selectRows(lastClicked_, n);
          CTracer.println("selectRows " + lastClicked_ + "," + n + "," + clickcount_);
          lastClicked_ = -1;
        } else {
          CTracer.println("selectRow1 " + n + "," + clickcount_);
          panel_.selectRow(n);
          lastClicked_ = n;
        }
      } else {
        lastClicked_ = n;
        panel_.selectRow(n);
        CTracer.println("selectRow0 " + n + "," + clickcount_);
      }
    } else {
      if(lastClicked_ != -1 && ((n ^ lastClicked_) & 0x10000) == 0) {
        if((modifiers&InputEvent.SHIFT_DOWN_MASK) != 0) {
          CTracer.println("selectRange " + (lastClicked_&0xffff) + "," + (n&0xffff) + "," + clickcount_);
          // Strips the panel flag so that selectRange receives plain cell indices.
          panel_.selectRange(lastClicked_&0xffff, n&0xffff);
          lastClicked_ = -1;
        } else {
          CTracer.println("selectOne1 " + (n&0xffff) + "," + clickcount_);
          panel_.selectOne(n&0xffff);
          lastClicked_ = n;
        }
      } else {
        CTracer.println("selectOne0 " + (n&0xffff) + "," + clickcount_);
        panel_.selectOne(n&0xffff);
        lastClicked_ = n;
      }
    }
    requestFocus();
  }
  public void mousePressed(MouseEvent e) { }
  public void mouseReleased(MouseEvent event) {}
  public void mouseEntered(MouseEvent e) { }
  public void mouseExited(MouseEvent e) { }
  public void mouseMouved(MouseEvent e) { }
  public void mouseDragged(MouseEvent e) { }
  
}
