/*
 * Builds cube puzzles from a rotation type and menu number, passes each through CTestApplet.init,
 * and checks that one twist leaves the solved state, that popping every user move restores it, and
 * that a 20-move random scramble is recorded as preset moves and leaves the puzzle unsolved.
 * family runs both checks on one object, so the scramble starts from the state twistAndUndo has
 * just seen solved again. A second group drives bare cube models' twist tables through cycles, and
 * one test probes C48Cube's move adjacency and edge check.
 */
package jzzz;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * Cube puzzles known by their piece counts (26 circles, 14 slide, 54 cross and so on) as
 * CTopFrame.NewInstance_ makes them, one family a test: a twist leaves the solved state, undoing
 * it restores it, and a scramble is seen as unsolved.
 */
class CNumberedCubePuzzlesTest {

  /**
   * Packs the rotation type, the fixed value 2 and the puzzle number into a mode word through
   * CMenuPanel.mode_, and pairs it with -1L.
   */
  private static CPolyhedraType t(int rotType, int no) {
    return new CPolyhedraType(CMenuPanel.mode_(rotType, 2, no), -1L);
  }

  /**
   * Generic so that the value returned by CTestApplet.init keeps the constructed class, and a test
   * can pass it straight on or keep it typed.
   */
  private static <T extends CObj3D> T make(T obj) {
    return CTestApplet.init(obj);
  }

  // one twist (kind: 0 face, 1 vertex, 2 edge) leaves the solved state; undoing it comes back
  private static void twistAndUndo(CObj3D obj, int kind, int no) {
    // Puts rotation type and number into every message, so a failure inside a loop over numbers
    // names the exact variant.
    String name = obj.getClass().getSimpleName() + " " + obj.GetRotType() + "/" + obj.GetPolyhedraNo();
    assertTrue(obj.IsInitialized(), name + " starts solved");
    // Pushes one move with step 0 and layer 0; the undo loop then pops until GetUserSize is zero,
    // so it undoes the move even if it was recorded as more than one stack entry.
    obj.DoStack(kind, no, 0, true, 0);
    assertFalse(obj.IsInitialized(), name + " twisted " + kind + "/" + no);
    while (obj.GetUserSize() > 0) obj.UndoStack();
    assertTrue(obj.IsInitialized(), name + " undone " + kind + "/" + no);
  }

  private static void scramble(CObj3D obj) {
    String name = obj.getClass().getSimpleName() + " " + obj.GetRotType() + "/" + obj.GetPolyhedraNo();
    // A scramble must land on the preset stack and not the user stack, and it must end unsolved; a
    // random sequence that returned to solved would fail here.
    obj.OnRandom(20);
    assertTrue(obj.GetPresetSize() > 0, name + " pushed a scramble");
    assertFalse(obj.IsInitialized(), name + " scrambled");
  }

  /**
   * The scramble check has no starting assertion of its own and relies on twistAndUndo having just
   * asserted the puzzle is back to solved.
   */
  private static void family(CObj3D obj, int kind, int no) {
    twistAndUndo(obj, kind, no);
    scramble(obj);
  }

  /**
   * One applet handle shared by every constructor call below.
   */
  private static final CMainAppletIF a_ = CTestApplet.applet_;

  @Test
  void circles26() {
    for (int no = 130; no <= 135; no++) family(make(new C26CirclesCubeObj(t(1, no), a_)), 0, 1);
  }

  @Test
  void slide14() {
    // Each rotation type is paired with the twist kind it turns by: type 1 with face kind 0, type
    // 2 with vertex kind 1, type 4 with edge kind 2, the same pairing the other three-type tests
    // use.
    family(make(new C14SlideCubeObj(t(1, 157), a_)), 0, 1);
    family(make(new C14SlideCubeObj(t(2, 38), a_)), 1, 1);
    for (int no = 41; no <= 42; no++) family(make(new C14SlideCubeObj(t(4, no), a_)), 2, 1);
  }

  @Test
  void slide24() {
    for (int no = 158; no <= 160; no++) family(make(new C24SlideCubeObj(t(1, no), a_)), 0, 1);
    for (int no = 56; no <= 57; no++) family(make(new C24SlideCubeObj(t(2, no), a_)), 1, 1);
    for (int no = 43; no <= 48; no++) family(make(new C24SlideCubeObj(t(4, no), a_)), 2, 1);
  }

  @Test
  void slide18() {
    family(make(new C18SlideCubeObj(t(1, 161), a_)), 0, 1);
    family(make(new C18SlideCubeObj(t(2, 58), a_)), 1, 1);
    family(make(new C18SlideCubeObj(t(4, 60), a_)), 2, 1);
  }

  @Test
  void cross54() {
    for (int no = 162; no <= 179; no++) family(make(new C54CrossCubeObj(t(1, no), a_)), 0, 1);
  }

  @Test
  void triangles56() {
    for (int no = 180; no <= 185; no++) family(make(new C56TrianglesCubeObj(t(1, no), a_)), 0, 1);
  }

  @Test
  void octagons24() {
    for (int no = 186; no <= 191; no++) family(make(new C24OctagonsCubeObj(t(1, no), a_)), 0, 1);
  }

  @Test
  void octagons30() {
    for (int no : new int[] {192, 193, 194, 213, 214, 215, 216})
      family(make(new C30OctagonsCubeObj(t(1, no), a_)), 0, 1);
  }

  @Test
  void dodecahedra8() {
    for (int no = 195; no <= 197; no++) family(make(new C8DodecahedraCubeObj(t(1, no), a_)), 0, 1);
  }

  @Test
  void tetrahedra20() {
    family(make(new C20TetrahedraCubeObj(t(1, 198), a_)), 0, 1);
  }

  @Test
  void slide12() {
    for (int no = 217; no <= 218; no++) family(make(new C12SlideCubeObj(t(1, no), a_)), 0, 1);
    for (int no = 62; no <= 63; no++) family(make(new C12SlideCubeObj(t(2, no), a_)), 1, 1);
    for (int no = 61; no <= 62; no++) family(make(new C12SlideCubeObj(t(4, no), a_)), 2, 1);
  }

  @Test
  void triangles24() {
    for (int no = 219; no <= 220; no++) family(make(new C24TrianglesCubeObj(t(1, no), a_)), 0, 1);
  }

  @Test
  void cubies13() {
    for (int no : new int[] {203, 204, 205, 206, 290, 291, 292, 293})
      family(make(new C13CubiesCubeObj(t(1, no), a_)), 0, 1);
  }

  @Test
  void x3_32() {
    for (int no = 210; no <= 211; no++) family(make(new C32x3CubeObj(t(1, no), a_)), 0, 1);
  }

  @Test
  void tetra8() {
    family(make(new C8TetraCubeObj(t(1, 212), a_)), 0, 1);
  }

  @Test
  void hexagons32() {
    for (int no = 222; no <= 227; no++) family(make(new C32HexagonsCubeObj(t(1, no), a_)), 0, 1);
    for (int no : new int[] {64, 65, 70, 71, 72}) family(make(new C32HexagonsCubeObj(t(2, no), a_)), 1, 1);
    for (int no = 70; no <= 71; no++) family(make(new C32HexagonsCubeObj(t(4, no), a_)), 2, 1);
  }

  @Test
  void octagons42() {
    for (int no = 228; no <= 233; no++) family(make(new C42OctagonsCubeObj(t(1, no), a_)), 0, 1);
  }

  @Test
  void heptagons24() {
    for (int no = 234; no <= 235; no++) family(make(new C24HeptagonsCubeObj(t(1, no), a_)), 0, 1);
  }

  @Test
  void octagons54() {
    for (int no = 236; no <= 237; no++) family(make(new C54OctagonsCubeObj(t(1, no), a_)), 0, 1);
  }

  @Test
  void cube2x2x2() {
    for (int no = 238; no <= 243; no++) family(make(new C2x2x2CubeObj(t(1, no), a_)), 0, 1);
  }

  @Test
  void cube3x3x3() {
    for (int no = 244; no <= 249; no++) family(make(new C3x3x3CubeObj0(t(1, no), a_)), 0, 1);
  }

  @Test
  void x2_36() {
    for (int no = 262; no <= 265; no++) family(make(new C36x2CubeObj(t(1, no), a_)), 0, 1);
  }

  @Test
  void octagons24x2() {
    for (int no = 274; no <= 277; no++) family(make(new C24x2OctagonsCubeObj(t(1, no), a_)), 0, 1);
  }

  @Test
  void cubes24() {
    for (int no = 278; no <= 289; no++) family(make(new C24CubesCubeObj(t(1, no), a_)), 0, 1);
  }

  @Test
  void cube8x8() {
    for (int no = 298; no <= 299; no++) family(make(new C8x8CubeObj(t(1, no), a_)), 0, 1);
  }

  @Test
  void vertexSlide54() {
    for (int no = 59; no <= 61; no++) family(make(new C54VertexSlideCubeObj(t(2, no), a_)), 1, 1);
  }

  @Test
  void hexagons44() {
    for (int no = 66; no <= 69; no++) family(make(new C44HexagonsCubeObj(t(2, no), a_)), 1, 1);
    for (int no = 10; no <= 11; no++) {
      // A fresh object for each check, because twistAndUndo asserts the puzzle starts solved; type
      // 6 is checked with edge turns only for twist and undo, and is scrambled after the
      // vertex-kind check.
      twistAndUndo(make(new C44HexagonsCubeObj(t(6, no), a_)), 2, 1);
      family(make(new C44HexagonsCubeObj(t(6, no), a_)), 1, 1);
    }
  }

  @Test
  void dodecagons12() {
    family(make(new C12DodecagonsCubeObj(t(2, 73), a_)), 1, 1);
    // Type 3 gets a face-turn check on its own object and then a full vertex-kind family on
    // another.
    twistAndUndo(make(new C12DodecagonsCubeObj(t(3, 29), a_)), 0, 1);
    family(make(new C12DodecagonsCubeObj(t(3, 29), a_)), 1, 1);
  }

  @Test
  void octagons48() {
    for (int no = 72; no <= 74; no++) family(make(new C48OctagonsCubeObj(t(4, no), a_)), 2, 1);
    for (int no = 6; no <= 8; no++) {
      // Type 5 reverses that order of kinds: edge turns are checked alone and face turns with the
      // scramble.
      twistAndUndo(make(new C48OctagonsCubeObj(t(5, no), a_)), 2, 1);
      family(make(new C48OctagonsCubeObj(t(5, no), a_)), 0, 1);
    }
  }

  @Test
  void x2_24() {
    // types 0 and 3 color by face, 1 by vertex, 2 by edge: a turn about an axis of the coloring
    // only turns cells of one color, so the test turns about another
    for (int no = 127; no <= 130; no++)
      family(make(new C24x2CubeObj(t(7, no), a_)), (no == 128 || no == 129) ? 0 : 1, 1);
  }

  @Test
  void triangles48() {
    for (int no = 131; no <= 132; no++) family(make(new C48TrianglesCubeObj(t(7, no), a_)), 0, 1);
  }

  // the 48 cube's scramble skips a move from two steps back unless it meets the last one:
  // opposite faces never meet, adjacent ones and vertices on one edge do; the edge check of a
  // solved full-size cube reads every cell of a face
  @Test
  void cube48ConjointMovesAndEdgeCheck() {
    C48Cube c = new C48Cube();
    c.setType(0x30);
    c.InitCells();
    // The indices from 6 up are the vertex moves, so 6 + 0 and 6 + 1 are vertices 0 and 1.
    assertFalse(c.IsConjoint(0, 5));
    assertTrue(c.IsConjoint(1, 5));
    assertTrue(c.IsConjoint(6 + 0, 6 + 1));
    assertFalse(c.IsConjoint(6 + 0, 6 + 4));
    // Runs right after InitCells with no twist, so it checks the solved coloring.
    assertTrue(c.CheckEdgeColors());
  }

  // the twist tables of the 12-slide, 24- and 30-octagons, 2x2x2 and 13-cubies models: one step
  // of every twist moves cells, and the twist's full cycle brings every cell (not only the colors
  // seen) back
  @Test
  void derivedTwistsCloseAfterTheirCycle() {
    // The 12-slide model gives its own cycle length in cycle_, used for every axis of that type.
    for (int type = 0; type < 3; type++) {
      C12SlideCube c = new C12SlideCube(type, false);
      for (int a = 0; a < c.numAxes_; a++) {
        // A final copy is needed because the lambda cannot capture the loop variable a, which
        // changes each pass.
        final int axis = a;
        // c::init is the reset, so every axis starts from the solved cells and not from where the
        // previous axis stopped.
        cycles("12-slide " + type, c.cells_, c::init, n -> c.twist(axis, n), axis, c.cycle_);
      }
    }
    for (int kind = 0; kind < 2; kind++) {
      C24OctagonsCube c = new C24OctagonsCube(kind, 1);
      for (int f0 = 0; f0 < 6; f0++) {
        final int f = f0;
        // Six faces per kind, each expected back after 8 single steps.
        cycles("24-octagons " + kind, c.cells_, c::init, n -> c.twist(f, n), f, 8);
      }
    }
    for (int type = 0; type < 2; type++) {
      C2x2x2Cube c = new C2x2x2Cube(type, 2);
      for (int t0 = 0; t0 < 24; t0++) {
        final int tn = t0;
        // Reads c.type_ instead of the loop variable, so the expected cycle (4 for type 0, else 8)
        // follows the type the object holds.
        cycles("2x2x2 " + type, c.cells_, c::init, n -> c.twist(tn, n), tn, c.type_ == 0 ? 4 : 8);
      }
    }
    for (int type = 0; type < 2; type++) {
      C30OctagonsCube c = new C30OctagonsCube(type, 1);
      for (int f0 = 0; f0 < 6; f0++) {
        final int f = f0;
        cycles("30-octagons " + type, c.cells_, c::init, n -> c.twist(f, n), f, 8);
      }
    }
    for (int type = 0; type < 8; type++) {
      C13CubiesCube c = new C13CubiesCube(type);
      for (int a = 0; a < 24; a++) {
        final int axis = a;
        // Eight types times 24 axes, each expected to close after 4 steps.
        cycles("13-cubies " + type, c.cells_, c::init, n -> c.twist(axis, n), axis, 4);
      }
    }
  }

  /**
   * cells must be the model's live array, changed in place by twist; if twist put a new array into
   * the model, both comparisons would see only the old one.
   */
  private static void cycles(String name, byte[] cells, Runnable init, java.util.function.IntConsumer twist,
      int axis, int cycle) {
    init.run();
    // A copy is needed because twist changes the same array that cells points to.
    byte[] c0 = cells.clone();
    twist.accept(1);
    assertFalse(java.util.Arrays.equals(c0, cells), name + " axis " + axis + " moves");
    // k runs from 1 to cycle - 1, which adds cycle - 1 steps to the first; with cycle 8 that is 1
    // + 7 = 8 steps in total.
    for (int k = 1; k < cycle; k++)
      twist.accept(1);
    assertArrayEquals(c0, cells, name + " axis " + axis + " closes after " + cycle);
  }
}
