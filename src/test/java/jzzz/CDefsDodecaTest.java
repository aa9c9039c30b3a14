/*
 * Builds each dodecahedron row of CPuzzleDef that has layer tables and passes generic, then runs
 * the shared CDefsRows checks on it. It also checks that, for each named layer up to the middle,
 * every facet a twist moves is among the facets CGlDodeca marks for the animation. moved gives
 * each facet an id, twists once, and collects the ids that changed.
 */
package jzzz;

import static org.junit.jupiter.api.Assertions.*;

import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.Test;

/**
 * The dodecahedron rows of CPuzzleDef that have layer data, made as CTopFrame.NewInstance_ makes
 * them (CDodecaObj drawn by CGlDodeca).
 */
class CDefsDodecaTest {

  /**
   * False for the rotation types and number ranges listed here, and only rows for which it is true
   * get the checks.
   */
  private static boolean generic(int rt, int no) {
    return !((rt == 1 && (no == 61 || no == 103 || no == 105 || 106 <= no && no <= 133))
        || (rt == 2 && 67 <= no && no <= 71) || (rt == 4 && 23 <= no && no <= 29));
  }

  private static CDodecaObj make(int rt, int no) {
    return CTestApplet.init(new CDodecaObj(CTestApplet.type(0, rt, no), CTestApplet.applet_));
  }

  private static String state(CObj3D o) {
    return CDefsRows.facets(((CDodecaObj)o).facets_);
  }

  @Test
  void everyRowWithDataTwistsEachAxisAndBack() {
    int rows = 0;
    for (int[] r : CDefsRows.withData(CPuzzleDef.dodecaPuzzleDefs_)) {
      if (!generic(r[0], r[1])) continue;
      assertTrue(CDefsRows.twistAll(make(r[0], r[1]), CDefsDodecaTest::state, "dodeca " + r[0] + "." + r[1]) > 0);
      rows++;
    }
    // At least six rows must reach the checks, so a change that drops rows from the list is
    // caught.
    assertTrue(rows >= 6, "rows with data: " + rows);
  }

  @Test
  void aFullTurnOfEveryLayerGivesBackTheStart() {
    for (int[] r : CDefsRows.withData(CPuzzleDef.dodecaPuzzleDefs_)) {
      if (generic(r[0], r[1])) CDefsRows.cycles(make(r[0], r[1]), CDefsDodecaTest::state, "dodeca " + r[0] + "." + r[1]);
    }
  }

  // what the twist moves is what CGlDodeca marks for the turn's animation
  @Test
  void theDrawingTurnsTheFacetsThatTheTwistMoves() {
    for (int[] r : CDefsRows.withData(CPuzzleDef.dodecaPuzzleDefs_)) {
      if (!generic(r[0], r[1])) continue;
      CDodecaObj o = make(r[0], r[1]);
      CPuzzleDef d = o.GetPuzzleDef();
      for (int kind = 0; kind < 3; kind++) {
        // Only the layers up to the middle are checked, (n + 1) / 2 of them; for example, 5 layers
        // give 0, 1 and 2.
        for (int l = 0; l < (d.GetNumLayers(kind) + 1) / 2; l++) {
          if (d.GetLayer(kind, l) == null) continue;
          String name = "dodeca " + r[0] + "." + r[1] + " " + kind + "/" + l;
          Set<Integer> moved = moved(o, kind, l);
          // The dot code picks the layer: 0 for layer 0, 0x01000000 for layer 1 and 0x02000000 for
          // any deeper layer.
          o.glDodeca_.SetCurDot(kind, l == 0 ? 0 : l == 1 ? 0x01000000 : 0x02000000);
          Set<Integer> marked = CDefsRows.marked(o.glDodeca_.faces_);
          assertFalse(moved.isEmpty(), name);
          // The drawing may mark more than the twist moves, so only containment is required.
          assertTrue(marked.containsAll(moved), name + " marks " + marked + " moves " + moved);
        }
      }
    }
  }

  private static Set<Integer> moved(CDodecaObj o, int kind, int l) {
    int[][] f = o.facets_;
    // a centre keeps its turn in bits 5-7, so its id is the face number alone
    for (int i = 0; i < f.length; i++) for (int n = 0; n < f[i].length; n++) f[i][n] = n == 0 ? i : i * 64 + n;
    o.DoStack(kind, 0, 0, true, l);
    Set<Integer> s = new HashSet<>();
    for (int i = 0; i < f.length; i++) for (int n = 0; n < f[i].length; n++)
      if ((n == 0 ? (f[i][n] & 0x1f) * 64 : f[i][n]) != i * 64 + n) s.add(i * 64 + n);
    return s;
  }
}
