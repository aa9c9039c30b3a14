package jzzz;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Function;

/**
 * The rows of a CPuzzleDef list that hold layer data, and the twist checks that every such row
 * must pass.
 */
class CDefsRows {

  // {rotation type, number} of each row of the list with at least one layer table
  static List<int[]> withData(CPuzzleDefInfo[] list) {
    List<int[]> rows = new ArrayList<>();
    for (CPuzzleDefInfo r : list) {
      if (r.fLayers_ != null || r.vLayers_ != null || r.eLayers_ != null)
        rows.add(new int[] {(r.data_[0] >> 8) & 0xf, r.data_[0] & 0xff});
    }
    return rows;
  }

  // Twists every axis of every layer that the row's tables name, one step and back: the step must
  // change the state and the inverse must give back the solved state. Returns the number of twists.
  static int twistAll(CObj3D o, Function<CObj3D, String> state, String name) {
    CPuzzleDef d = o.GetPuzzleDef();
    int n = 0;
    assertTrue(o.IsInitialized(), name + " solved at start");
    String s0 = state.apply(o);
    for (int kind = 0; kind < 3; kind++) {
      // kind 0 turns faces, 1 vertices, 2 edges.
      int axes = kind == 0 ? o.GetNumFaces() : kind == 1 ? o.GetNumVertices() : o.GetNumEdges();
      // Layers past the middle are skipped: 4 layers give l = 0, 1.
      for (int l = 0; l < (d.GetNumLayers(kind) + 1) / 2; l++) {
        if (d.GetLayer(kind, l) == null) continue;
        for (int i = 0; i < axes; i++) {
          o.DoStack(kind, i, 0, true, l);
          // Every twist must change the state, so a layer table that moves nothing fails here.
          assertNotEquals(s0, state.apply(o), name + " twist " + kind + "/" + i + "/" + l + " moves pieces");
          o.DoStack(kind, i, 0, false, l);
          assertEquals(s0, state.apply(o), name + " twist " + kind + "/" + i + "/" + l + " and its inverse");
          // Coming back to the same text is not enough; the puzzle must also report itself solved.
          assertTrue(o.IsInitialized(), name + " solved after " + kind + "/" + i + "/" + l);
          n++;
        }
      }
    }
    return n;
  }

  // The first axis of each named layer: as many steps as the turn's cycle give back the start, fewer
  // do not.
  static void cycles(CObj3D o, Function<CObj3D, String> state, String name) {
    CPuzzleDef d = o.GetPuzzleDef();
    String s0 = state.apply(o);
    for (int kind = 0; kind < 3; kind++) {
      int cycle = kind == 0 ? o.GetCycleF() : kind == 1 ? o.GetCycleV() : o.GetCycleE();
      for (int l = 0; l < (d.GetNumLayers(kind) + 1) / 2; l++) {
        if (d.GetLayer(kind, l) == null) continue;
        // All layers are turned on one object, so each must return to s0 before the next starts.
        for (int k = 1; k <= cycle; k++) {
          o.DoStack(kind, 0, 0, true, l);
          // The state must differ after every step short of the full cycle.
          if (k < cycle) assertNotEquals(s0, state.apply(o), name + " " + k + " steps of " + kind + "/0/" + l);
        }
        assertEquals(s0, state.apply(o), name + " a full turn of " + kind + "/0/" + l);
      }
    }
  }

  // the facets that the drawing marks to turn, as face * 64 + facet (0 the centre, then ring by
  // ring around the face)
  static Set<Integer> marked(CGlFace[] faces) {
    Set<Integer> marked = new HashSet<>();
    for (int f = 0; f < faces.length; f++) {
      // part0_ is facet 0, the centre.
      if (faces[f].part0_.GetTwist()) marked.add(f * 64);
      for (int i = 0; i < faces[f].part_.length; i++)
        for (int j = 0; j < faces[f].part_[i].length; j++)
          if (faces[f].part_[i][j].GetTwist()) marked.add(f * 64 + 1 + i * faces[f].part_[i].length + j);
    }
    return marked;
  }

  static String facets(int[][] f) {
    return java.util.Arrays.deepToString(f);
  }
}
