/*
 * A Swing panel fixed to a grid of nx by ny cells. Each cell is 80 pixels wide and 100 high, which
 * is 80 plus a 20-pixel strip. For 3 rows and 4 columns that is 320 by 300. The same size serves
 * as the preferred, minimum and viewport size. Block scrolling moves the full height or width and
 * unit scrolling half of it. The panel never stretches to fit its viewport.
 */
package jzzz;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JPanel;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;

class CPuzzlePane extends JPanel implements Scrollable {
  CPuzzlePane( final int ny , final int nx )
  {
    int puzSize_ = 80;
    size_ = new Dimension( nx * puzSize_ , ny * ( puzSize_ + 20 ) );
  }

   public Dimension getPreferredSize() { return size_; }
   public Dimension getMinimumSize() { return size_; }
   public Dimension getPreferredScrollableViewportSize() { return size_; }
   public int getScrollableBlockIncrement( Rectangle visibleRect, int orientation, int direction ){
    return orientation == SwingConstants.VERTICAL ? size_.height : size_.width;
  }
   public int getScrollableUnitIncrement( Rectangle visibleRect, int orientation, int direction ){
    return orientation == SwingConstants.VERTICAL ? size_.height / 2 : size_.width / 2;
  }
  public boolean getScrollableTracksViewportHeight() { return false; }
   public boolean getScrollableTracksViewportWidth() { return false; }
  Dimension size_;
}
