package jzzz;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/**
 * The cube rows of CPuzzleDef that have layer data, made as CTopFrame.NewInstance_ makes them (the
 * generic CCubeObj2 on CCube2).
 */
class CDefsCubeTest {

  // rows with data that CTopFrame.NewInstance_ gives to classes of their own
  private static boolean generic(int rt, int no) {
    // Type 1 numbers 107, 128 and 129 have classes of their own, so only the full-turn check runs
    // on them.
    return !(rt == 1 && (no == 107 || no == 128 || no == 129));
  }

  private static CCubeObj2 make(int rt, int no) {
    return CTestApplet.init(new CCubeObj2(CTestApplet.type(2, rt, no), CTestApplet.applet_));
  }

  private static String state(CObj3D o) {
    return ((CCubeObj2)o).GetCube().toString();
  }

  @Test
  void everyRowWithDataTwistsEachAxisAndBack() {
    int rows = 0;
    for (int[] r : CDefsRows.withData(CPuzzleDef.cubePuzzleDefs_)) {
      if (!generic(r[0], r[1])) continue;
      assertTrue(CDefsRows.twistAll(make(r[0], r[1]), CDefsCubeTest::state, "cube " + r[0] + "." + r[1]) > 0);
      rows++;
    }
    // A floor of 29 rows, so the check fails if withData or generic starts dropping rows.
    assertTrue(rows >= 29, "rows with data: " + rows);
  }

  @Test
  void aFullTurnOfEveryLayerGivesBackTheStart() {
    for (int[] r : CDefsRows.withData(CPuzzleDef.cubePuzzleDefs_)) {
      if (generic(r[0], r[1])) CDefsRows.cycles(make(r[0], r[1]), CDefsCubeTest::state, "cube " + r[0] + "." + r[1]);
    }
  }

  // the 3x3x3: a face turn moves the face's own 8 facets and 12 of its neighbours, the middle
  // slice 8 edge facets and 4 centres and nothing of the turned face
  @Test
  void layersHoldThePiecesThatTheirCutBounds() {
    CCubeObj2 o = make(1, 1);
    CCube2 c = o.GetCube();
    String s0 = c.toString();
    o.DoStack(0, 0, 0, true, 0);
    assertEquals(1 + 8 + 12, moved(s0, c.toString()), "the centre turns, 8 pieces of the face, 12 around it");
    o.DoStack(0, 0, 0, false, 0);
    o.DoStack(0, 0, 0, true, 1);
    assertEquals(8 + 4, moved(s0, c.toString()), "the 8 edge facets and 4 centres of the middle slice");
    // The text up to the first "]," is the turned face's own group, which the middle slice leaves
    // alone.
    assertEquals(s0.split("\\],")[0], c.toString().split("\\],")[0], "the turned face stays");
  }

  private static int moved(String a, String b) {
    // Counts differing tokens between brackets, commas, colons and braces; b must have at least as
    // many tokens as a.
    String[] x = a.split("[\\[\\],:{}]+"), y = b.split("[\\[\\],:{}]+");
    int n = 0;
    for (int i = 0; i < x.length; i++) if (!x[i].equals(y[i])) n++;
    return n;
  }
}
