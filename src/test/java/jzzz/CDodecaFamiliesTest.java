package jzzz;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/**
 * One test a family of the dodecahedron puzzles that CTopFrame.NewInstance_ makes with classes of
 * their own: a twist changes the state, undoing it gives back the solved state, a scramble is seen
 * as unsolved.
 */
class CDodecaFamiliesTest {

  private static final CTestApplet a_ = CTestApplet.applet_;

  private static CPolyhedraType t(int rotType, int no) {
    return CTestApplet.type(0, rotType, no);
  }

  // rot: 0 face, 1 vertex, 2 edge turn of part no, as a click pushes it
  private static void twistUndoScramble(CObj3D o, int rot, int no) {
    assertTrue(o.IsInitialized(), "solved at start");
    o.DoStack(rot, no, 0, true, 0);
    assertFalse(o.IsInitialized(), "a twist changes the state");
    o.UndoStack();
    assertTrue(o.IsInitialized(), "undo gives back the solved state");
    o.DoStack(rot, no, 0, false, 0);
    assertFalse(o.IsInitialized(), "the inverse twist changes the state");
    o.DoStack(rot, no, 0, true, 0);
    assertTrue(o.IsInitialized(), "a twist and its inverse give back the solved state");
    o.OnRandom(30);
    assertFalse(o.IsInitialized(), "a scramble is seen as unsolved");
  }

  @Test
  void slide12() {
    twistUndoScramble(CTestApplet.init(new C12SlideDodecaObj(t(1, 114), a_)), 0, 3);
    twistUndoScramble(CTestApplet.init(new C12SlideDodecaObj(t(2, 70), a_)), 1, 5);
    twistUndoScramble(CTestApplet.init(new C12SlideDodecaObj(t(4, 29), a_)), 2, 7);
  }

  @Test
  void satellite() {
    twistUndoScramble(CTestApplet.init(new CSateliteDodecaObj(t(1, 106), a_)), 0, 1);
    twistUndoScramble(CTestApplet.init(new CSateliteDodecaObj(t(1, 109), a_)), 0, 6);
    twistUndoScramble(CTestApplet.init(new CSateliteDodecaObj(t(1, 113), a_)), 0, 11);
  }

  @Test
  void pentagons72() {
    twistUndoScramble(CTestApplet.init(new C72PentagonsDodecaObj(t(1, 117), a_)), 0, 0);
    // type 1 turns one of 60 pentagon axes
    twistUndoScramble(CTestApplet.init(new C72PentagonsDodecaObj(t(1, 121), a_)), 0, 47);
    twistUndoScramble(CTestApplet.init(new C72PentagonsDodecaObj(t(1, 128), a_)), 0, 9);
  }

  @Test
  void dodecaDodeca32() {
    twistUndoScramble(CTestApplet.init(new C32DodecaDodecaObj(t(1, 129), a_)), 0, 4);
    twistUndoScramble(CTestApplet.init(new C32DodecaDodecaObj(t(1, 131), a_)), 0, 8);
  }

  @Test
  void doubleDodeca() {
    twistUndoScramble(CTestApplet.init(new CDoubleDodecaObj(t(1, 132), a_)), 0, 5);
    twistUndoScramble(CTestApplet.init(new CDoubleDodecaObj(t(1, 133), a_)), 0, 10);
  }

  @Test
  void alternating() {
    CAltDodecaObj o = CTestApplet.init(new CAltDodecaObj(t(1, 105), a_));
    twistUndoScramble(o, 0, 23);
    // the twist across the same edge from the other face is the inverse
    o.InitObj();
    o.DoStack(0, 23, 0, true, 0);
    int f1 = CDodecaBase.ffLinks50_[4][3];
    o.DoStack(0, f1 * 5 + CDodecaBase.GetFFIndex0(f1, 4), 0, true, 0);
    assertTrue(o.IsInitialized());
  }

  // the snake's arc outlines, and their mirror images, are handed to the view at rest and at the
  // end of a twist too
  @Test
  void snakeClipAtRestAndFullTurn() {
    CGlSnakeDodecaClip clip = new CGlSnakeDodecaClip();
    for (double angle : new double[] { 0, 2 * Math.PI / 5 }) {
      jgeo.CVector3D[][][] vs = new jgeo.CVector3D[2][6][9];
      clip.setClipInfo(angle, vs);
      for (int s = 0; s < 6; s++)
        for (int k = 0; k < clip.nvs_[s]; k++)
          assertEquals(-vs[0][s][clip.nvs_[s] - 1 - k].x_, vs[1][s][k].x_, 1e-12);
    }
  }
}
