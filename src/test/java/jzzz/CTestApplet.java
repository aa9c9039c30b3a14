package jzzz;

import java.awt.Container;
import java.awt.event.MouseEvent;

/**
 * The application side of a puzzle under test: no window, no animation. Puzzles are made as
 * CTopFrame.NewInstance makes them.
 */
class CTestApplet implements CMainAppletIF {

  static final CTestApplet applet_ = new CTestApplet();

  // the mode word of menu entry (type, rotation type, number), as CPolyhedraType.toInt() packs it
  static CPolyhedraType type(int type, int rotType, int no) {
    // rotation type bits 1, 2 and 4 set 0x1000, 0x8000 and 0x40000; rotation type 5 sets 0x1000 |
    // 0x40000
    int mode = CMenuStr.C_TYPE_(type) | CMenuStr.N_(no)
      | ((rotType & 1) != 0 ? 0x1000 : 0) | ((rotType & 2) != 0 ? 0x8000 : 0) | ((rotType & 4) != 0 ? 0x40000 : 0);
    return new CPolyhedraType(mode, -1L);
  }

  static <T extends IObj> T init(T obj) {
    // a CObj_ gets this applet before InitObj, whatever its constructor did with it
    if (obj instanceof CObj_ o) o.applet_ = applet_;
    obj.InitObj();
    return obj;
  }

  public void SetTime(boolean bReal, int ms) {}
  public void ClearTime() {}
  public void SetScore() {}
  public int GetAnimFreq() { return 0; }
  public void OnMousePressed(MouseEvent e, boolean isSecondary) {}
  public void OnMouseReleased(MouseEvent e, boolean isSecondary) {}
  public void OnMouseDrag(MouseEvent e, boolean isSecondary) {}
  public void OnMouseMove(MouseEvent e, boolean isSecondary) {}
  public double GetViewRadius() { return 1.25; }
  public boolean IsDebug() { return false; }
  public void OnTimer() {}
  public void OnPaint(boolean bForce) {}
  public Container GetFrame() { return null; }
  public void RecordAnimation(boolean bForce) {}
}
