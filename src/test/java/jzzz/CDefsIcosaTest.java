/*
 * Builds each icosahedron row of CPuzzleDef that has layer tables and passes generic, then runs
 * the shared CDefsRows checks on it. It then compares a typed far-layer edge move with a direct
 * twist of the opposite edge. It also checks that every facet a twist moves is among those
 * CGlIcosa marks for the turn's animation.
 */
package jzzz;

import static org.junit.jupiter.api.Assertions.*;

import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.Test;

/**
 * The icosahedron rows of CPuzzleDef that have layer data, made as CTopFrame.NewInstance_ makes
 * them (CIcosaObj0 drawn by CGlIcosa).
 */
class CDefsIcosaTest {

  /**
   * All of rotation type 5 and the number ranges listed for types 1, 2 and 4 are left out; every
   * other row with data gets the checks.
   */
  private static boolean generic(int rt, int no) {
    return !(rt == 5 || (rt == 1 && (17 <= no && no <= 21 || 36 <= no && no <= 51 || no == 57))
        || (rt == 2 && 32 <= no && no <= 40) || (rt == 4 && (32 <= no && no <= 71 || 80 <= no && no <= 82)));
  }

  private static CIcosaObj0 make(int rt, int no) {
    return CTestApplet.init(new CIcosaObj0(CTestApplet.type(1, rt, no), CTestApplet.applet_));
  }

  private static String state(CObj3D o) {
    return CDefsRows.facets(((CIcosaObj0)o).facets_);
  }

  @Test
  void everyRowWithDataTwistsEachAxisAndBack() {
    int rows = 0;
    for (int[] r : CDefsRows.withData(CPuzzleDef.icosaPuzzleDefs_)) {
      if (!generic(r[0], r[1])) continue;
      assertTrue(CDefsRows.twistAll(make(r[0], r[1]), CDefsIcosaTest::state, "icosa " + r[0] + "." + r[1]) > 0);
      rows++;
    }
    // At least twenty rows must reach the checks, so losing rows from the list fails the test.
    assertTrue(rows >= 20, "rows with data: " + rows);
  }

  @Test
  void aFullTurnOfEveryLayerGivesBackTheStart() {
    for (int[] r : CDefsRows.withData(CPuzzleDef.icosaPuzzleDefs_)) {
      if (generic(r[0], r[1])) CDefsRows.cycles(make(r[0], r[1]), CDefsIcosaTest::state, "icosa " + r[0] + "." + r[1]);
    }
  }

  // a typed turn of an edge's far layer (&2) turns the near layer of the opposite edge
  @Test
  void aTypedFarEdgeLayerTurnsTheOppositeEdge() {
    for (int e = 0; e < 30; e++) {
      // Two fresh solved puzzles of row 4.0, one moved by notation and one by a direct twist, so
      // the two states can be compared.
      CIcosaObj0 typed = make(4, 0), turned = make(4, 0);
      typed.DoAlgorithm(IIcosaAlgo.edgeNotations_[e][0], 2, 1);
      // The opposite edge's axis is 29 minus the value in edges_; for example, a value of 0 gives
      // axis 29, twisted at layer 0.
      turned.DoStack(2, 29 - turned.edges_[e], 0, true, 0);
      assertEquals(state(turned), state(typed), "edge " + e);
    }
  }

  // what the twist moves is what CGlIcosa marks for the turn's animation
  @Test
  void theDrawingTurnsTheFacetsThatTheTwistMoves() {
    for (int[] r : CDefsRows.withData(CPuzzleDef.icosaPuzzleDefs_)) {
      if (!generic(r[0], r[1])) continue;
      CIcosaObj0 o = make(r[0], r[1]);
      CPuzzleDef d = o.GetPuzzleDef();
      for (int kind = 0; kind < 3; kind++) {
        // Layers up to the middle only: (n + 1) / 2 of them, so 3 layers give layers 0 and 1.
        for (int l = 0; l < (d.GetNumLayers(kind) + 1) / 2; l++) {
          if (d.GetLayer(kind, l) == null) continue;
          String name = "icosa " + r[0] + "." + r[1] + " " + kind + "/" + l;
          Set<Integer> moved = moved(o, kind, l);
          ((CGlIcosa)o.glIcosa_).SetCurDot(kind, l == 0 ? 0 : l == 1 ? 0x01000000 : 0x02000000);
          Set<Integer> marked = CDefsRows.marked(o.glIcosa_.faces_);
          assertFalse(moved.isEmpty(), name);
          // Extra marked facets are allowed; a moved facet that is not marked fails.
          assertTrue(marked.containsAll(moved), name + " marks " + marked + " moves " + moved);
        }
      }
    }
  }

  private static Set<Integer> moved(CIcosaObj0 o, int kind, int l) {
    int[][] f = o.facets_;
    // Every facet, centres included, gets the id face * 64 + index, so any change of value counts
    // as a move.
    for (int i = 0; i < f.length; i++) for (int n = 0; n < f[i].length; n++) f[i][n] = i * 64 + n;
    o.DoStack(kind, 0, 0, true, l);
    Set<Integer> s = new HashSet<>();
    for (int i = 0; i < f.length; i++) for (int n = 0; n < f[i].length; n++) if (f[i][n] != i * 64 + n) s.add(i * 64 + n);
    return s;
  }
}
