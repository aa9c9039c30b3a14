package jzzz;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;

import org.junit.jupiter.api.Test;

class CMenuPanelTest {

  static void buttons(Container c, List<CImageButton> out) {
    for (Component k : c.getComponents()) {
      if (k instanceof CImageButton b) out.add(b);
      else if (k instanceof Container kc) buttons(kc, out);
    }
  }

  // every visible row of CMenuStr is one button of the chooser, and a click hands its entry on
  @Test
  void chooserHoldsEachRowOnceAndHandsTheClickOn() {
    CMenuPanel menu = new CMenuPanel(null, null);
    List<Object> clicked = new ArrayList<>();
    menu.Init(e -> clicked.add(e.getSource()));
    JDialog dialog = menu.createDialog();
    List<CImageButton> all = new ArrayList<>();
    CNewPuzzleDialog content = (CNewPuzzleDialog)dialog.getContentPane();
    for (int i = 0; i < 11; i++) {
      CTreeNode n = content.tree_.findNode(i + 1);
      if (n == null) break;
      if (n.panel_ != null) buttons(n.panel_, all);
      for (int j = 0; j < n.getChildCount(); j++) buttons(((CTreeNode)n.getChildAt(j)).panel_, all);
    }
    assertEquals(CMenuStr.GetEntries().length, all.size());
    assertEquals(CMenuStr.GetCount(), all.size());
    CImageButton b = all.get(all.size() - 1);
    b.doClick();
    assertSame(b, clicked.get(0));
    assertSame(menu.Find(8, 1, 0), b.pt_);
    assertNull(menu.Find(7, 1, 12)); // a hidden row
  }

  // layer counts and division come from the puzzle definitions where there is one
  @Test
  void modeWordTakesLayersAndDivisionFromTheDefinition() {
    CMenuPanel menu = new CMenuPanel(null, null);
    CPolyhedraType megaminx = menu.Find(0, 1, 0);
    assertEquals(2, megaminx.GetMultlay(0));
    CPolyhedraType slide = menu.Find(2, 1, 47);
    assertEquals(50, slide.GetDivType());
    CPolyhedraType hyper = menu.Find(6, 1, 0);
    assertEquals(1, hyper.GetMultlay(0));
    assertEquals(0, hyper.GetDivType());
  }

  // the maze and arrow cubes take their sub type, which picks their drawing, from the definition
  @Test
  void subTypeComesFromTheDefinition() {
    CMenuPanel menu = new CMenuPanel(null, null);
    assertEquals(1, menu.Find(2, 1, 4).GetSubType());
    assertEquals(2, menu.Find(2, 1, 12).GetSubType());
    assertEquals(0, menu.Find(2, 1, 3).GetSubType());
  }

  // recents: newest first, once each; they survive the preferences' text
  @Test
  void recentPuzzlesRoundTrip() {
    CMenuPanel menu = new CMenuPanel(null, null);
    menu.addToCustomMenu(0, menu.Find(2, 1, 0));
    menu.addToCustomMenu(0, menu.Find(0, 1, 0));
    menu.addToCustomMenu(0, menu.Find(2, 1, 0));
    String s = menu.customMenuToString(0);
    CMenuPanel menu2 = new CMenuPanel(null, null);
    menu2.initCustomMenu(0, (s + " zz 7ffff").split(" "));
    assertEquals(s, menu2.customMenuToString(0));
    assertEquals(2, s.split(" ").length);
    assertEquals(Integer.toHexString(menu.Find(2, 1, 0).toInt()), s.split(" ")[0]);
  }
}
