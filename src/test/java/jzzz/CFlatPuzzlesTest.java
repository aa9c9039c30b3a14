/*
 * Checks each flat puzzle (type 7) built through CTestApplet with no window. The twist helper
 * pushes moves and checks the puzzle leaves its solved state, then pops the user stack until it is
 * empty and checks the state comes back, then scrambles and checks for a non-empty preset stack
 * and an unsolved state. Each test names only a rotation type and menu number, and picks face or
 * vertex moves to fit them. The last test turns a C3x6Puzzle directly and counts the cells that
 * move.
 */
package jzzz;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gardevex.CGardeVexObj;

import org.junit.jupiter.api.Test;

/**
 * The flat puzzles (type 7) as CTopFrame.NewInstance_ makes them: twists leave the solved state,
 * undoing them restores it, and a scramble is seen as unsolved.
 */
class CFlatPuzzlesTest {

  /**
   * Type 7 is fixed here, so each call gives only the rotation type and the menu number.
   */
  private static CPolyhedraType type(int rotType, int no) {
    return CTestApplet.type(7, rotType, no);
  }

  // moves are {rot, no, step}; each is pushed, then all are undone step by step
  private static void twistUndoScramble(IObj obj, int[]... moves) {
    // The cast throws ClassCastException for a puzzle that does not extend CObj_; the number and
    // both stack sizes are read through it.
    CObj_ o = (CObj_) obj;
    String name = obj.getClass().getSimpleName() + " " + o.GetPolyhedraNo();
    assertTrue(obj.IsInitialized(), name + " starts solved");
    for (int[] m : moves)
      obj.DoStack(CStackElement.Pack_(m[0], m[1], m[2], true, 0));
    assertFalse(obj.IsInitialized(), name + " twisted");
    // The loop ends only when the user stack is empty, so each pushed move must be popped by one
    // UndoStack.
    while (o.GetUserSize() > 0)
      obj.UndoStack();
    assertTrue(obj.IsInitialized(), name + " undone");
    // The scramble is judged two ways: moves must land on the preset stack, and the puzzle must no
    // longer read as solved.
    obj.OnRandom(20);
    assertTrue(o.GetPresetSize() > 0, name + " scramble pushed moves");
    assertFalse(obj.IsInitialized(), name + " scrambled");
  }

  /**
   * Each array is {rot, no, step} with step 0: the face arrays turn with rotation 0 and the vertex
   * arrays with rotation 1, on parts 0 and 1.
   */
  private static final int[] face0_ = { 0, 0, 0 }, face1_ = { 0, 1, 0 };
  private static final int[] vertex0_ = { 1, 0, 0 }, vertex1_ = { 1, 1, 0 };

  @Test
  void sixCircles() {
    twistUndoScramble(CTestApplet.init(new C6CirclesObj(type(1, 3), CTestApplet.applet_)), face0_, face1_);
    twistUndoScramble(CTestApplet.init(new C6CirclesObj(type(1, 4), CTestApplet.applet_)), face0_, face1_);
    // CTestApplet.type sets both the 1 and 2 bits for rotation type 3, and the moves pushed are
    // one face turn and one vertex turn.
    twistUndoScramble(CTestApplet.init(new C6CirclesObj(type(3, 0), CTestApplet.applet_)), face0_, vertex1_);
  }

  @Test
  void sixTriangles() {
    twistUndoScramble(CTestApplet.init(new C6TrianglesObj(type(2, 0), CTestApplet.applet_)), vertex0_, vertex1_);
  }

  @Test
  void sevenCircles() {
    twistUndoScramble(CTestApplet.init(new C7CirclesObj(type(1, 5), CTestApplet.applet_)), face0_, face1_);
    twistUndoScramble(CTestApplet.init(new C7CirclesObj(type(1, 6), CTestApplet.applet_)), face0_, face1_);
    twistUndoScramble(CTestApplet.init(new C7CirclesObj(type(2, 1), CTestApplet.applet_)), vertex0_, vertex1_);
    twistUndoScramble(CTestApplet.init(new C7CirclesObj(type(3, 1), CTestApplet.applet_)), face0_, vertex1_);
  }

  @Test
  void twelveAndNineteenCircles() {
    twistUndoScramble(CTestApplet.init(new C12CirclesObj(type(3, 2), CTestApplet.applet_)), face0_, vertex1_);
    twistUndoScramble(CTestApplet.init(new C19CirclesObj(type(3, 3), CTestApplet.applet_)), face0_, vertex1_);
  }

  @Test
  void twelveHexagons() {
    twistUndoScramble(CTestApplet.init(new C12HexagonsObj(type(1, 7), CTestApplet.applet_)), face0_, face1_);
    // Number 8 takes its second face turn at part 7 rather than part 1.
    twistUndoScramble(CTestApplet.init(new C12HexagonsObj(type(1, 8), CTestApplet.applet_)), face0_, new int[]{ 0, 7, 0 });
  }

  @Test
  void trapetrix() {
    for (int no = 10; no <= 11; no++)
      twistUndoScramble(CTestApplet.init(new CTrapetrixObj(type(1, no), CTestApplet.applet_)), face0_, face1_);
  }

  // 12-17 the thirteen triangles, 18-21 the whole 3x6 board; 22, its triangles and edges, is
  // shown but not turned (C13TrianglesObj.RotateF)
  @Test
  void thirteenTrianglesAndTheBoard() {
    for (int no = 12; no <= 21; no++)
      twistUndoScramble(CTestApplet.init(new C13TrianglesObj(type(1, no), CTestApplet.applet_)), face0_, face1_);
    IObj board = CTestApplet.init(new C13TrianglesObj(type(1, 22), CTestApplet.applet_));
    // This is one push with no undo, because the check is that the turn leaves every facet where
    // it was.
    board.DoStack(CStackElement.Pack_(0, 0, 0, true, 0));
    assertTrue(board.IsInitialized(), "C13TrianglesObj 22 is not turned");
  }

  @Test
  void gardevexHexagons() {
    for (int no = 0; no <= 2; no++)
      twistUndoScramble(CTestApplet.init(new CGardeVexObj(type(1, no), CTestApplet.applet_)), face0_, face1_);
  }

  // A sixth about a hexagon moves the six triangles around it; six of them bring every corner home.
  @Test
  void boardTurnMovesTheTrianglesAroundItsHexagon() {
    C3x6Puzzle p = new C3x6Puzzle(1);
    p.twist(0, 1);
    int moved = 0;
    // Only the first 39 entries of cells_ are compared with their own index, and each entry off
    // its index counts as moved.
    for (int i = 0; i < 39; i++)
      if (p.cells_[i] != i) moved++;
    assertEquals(18, moved);
    // Five more sixths make six in all, which must bring the board back to solved.
    for (int k = 1; k < 6; k++)
      p.twist(0, 1);
    assertTrue(p.isSolved());
  }
}
