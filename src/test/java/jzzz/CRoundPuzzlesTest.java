/*
 * Builds the round and four-dimensional puzzles through CTestApplet and checks that a twist leaves
 * the solved state, undo brings it back, and a scramble leaves it again. For the hypercubes it
 * also turns every part of every cell through a full cycle. It then types each move's notation
 * back through DoAlgorithm under several view orientations, and compares a string of every facet
 * value. For the Klein quartic it checks the 168 vertex maps of CKleinQuarticLinks, and that each
 * of the 24 face turns closes after seven steps.
 */
package jzzz;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * The spheres, cuboctahedra, skewballs, FE spheres, tetraballs, truncated cuboctahedra,
 * hypercubes and the Klein quartic as CTopFrame.NewInstance_ makes them: twists leave the solved
 * state, undoing them restores it, and a scramble is seen as unsolved.
 */
class CRoundPuzzlesTest {

  private static CPolyhedraType type(int type, int rotType, int no) {
    return CTestApplet.type(type, rotType, no);
  }

  // moves are {rot, no, step}; each is pushed, then all are undone step by step
  private static void twistUndoScramble(CObj3D obj, int[]... moves) {
    String name = obj.getClass().getSimpleName() + " " + obj.GetPolyhedraNo();
    assertTrue(obj.IsInitialized(), name + " starts solved");
    for (int[] m : moves)
      obj.DoStack(m[0], m[1], m[2], true, 0);
    assertFalse(obj.IsInitialized(), name + " twisted");
    while (obj.GetUserSize() > 0)
      obj.UndoStack();
    assertTrue(obj.IsInitialized(), name + " undone");
    obj.OnRandom(20);
    assertTrue(obj.GetPresetSize() > 0, name + " scramble pushed moves");
    assertFalse(obj.IsInitialized(), name + " scrambled");
  }

  @Test
  void spheresAndCuboctahedra() {
    for (int no = 0; no <= 14; no++) {
      CPolyhedraType t = type(5, 1, no);
      // Numbers 5 to 8 are built as CSphere1Obj and the rest as CCuboctaObj, all under rotation
      // type 1; the second move is part 1 with step 1.
      CObj3D obj = 5 <= no && no <= 8 ? new CSphere1Obj(t, CTestApplet.applet_) : new CCuboctaObj(t, CTestApplet.applet_);
      twistUndoScramble(CTestApplet.init(obj), new int[]{ 0, 0, 0 }, new int[]{ 0, 1, 1 });
    }
  }

  @Test
  void skewballs() {
    for (int no = 0; no <= 2; no++)
      twistUndoScramble(CTestApplet.init(new CSkewballObj(type(5, 2, no), CTestApplet.applet_)), new int[]{ 1, 0, 0 });
  }

  @Test
  void feSpheres() {
    for (int no = 0; no <= 3; no++)
      twistUndoScramble(CTestApplet.init(new CFESphereObj(type(5, 5, no), CTestApplet.applet_)), new int[]{ 0, 0, 0 });
  }

  @Test
  void tetraballs() {
    for (int no = 18; no <= 19; no++)
      twistUndoScramble(CTestApplet.init(new CTetraballObj(type(4, 1, no), CTestApplet.applet_)), new int[]{ 0, 0, 0 });
  }

  @Test
  void truncatedCuboctahedra() {
    // The plain truncated cuboctahedron is number 133, and the gear ones are 35 and 36, all under
    // rotation type 7.
    twistUndoScramble(CTestApplet.init(new CTruncuboctaObj(type(2, 7, 133), CTestApplet.applet_)), new int[]{ 0, 0, 0 });
    for (int no = 35; no <= 36; no++)
      twistUndoScramble(CTestApplet.init(new CGearTruncuboctaObj(type(2, 7, no), CTestApplet.applet_)), new int[]{ 0, 0, 0 });
  }

  /**
   * These are {rotation type, number} pairs, where the rotation type is 1, 2 or 4, one bit each.
   */
  private static final int[][] hyperCubes_ = { { 1, 0 }, { 1, 2 }, { 2, 0 }, { 2, 1 }, { 2, 2 }, { 4, 0 }, { 4, 1 } };

  @Test
  void hyperCubes() {
    for (int[] r : hyperCubes_) {
      // Rotation types 1, 2 and 4 map to moves 0 (face), 1 (vertex) and 2 (edge).
      int rot = r[0] == 1 ? 0 : r[0] == 2 ? 1 : 2;
      twistUndoScramble(CTestApplet.init(new CHyperCubeObj(type(6, r[0], r[1]), CTestApplet.applet_)), new int[]{ rot, 0, 0 });
    }
  }

  // the tesseract's links: every face, vertex and edge turn of every cell closes after its cycle
  @Test
  void hyperCubeTurnsCloseAfterTheirCycle() {
    for (int[] r : hyperCubes_) {
      CHyperCubeObj obj = CTestApplet.init(new CHyperCubeObj(type(6, r[0], r[1]), CTestApplet.applet_));
      int rot = r[0] == 1 ? 0 : r[0] == 2 ? 1 : 2;
      // A face turn closes after 4 steps, a vertex turn after 3 and an edge turn after 2. A cell
      // has 6 faces, 8 vertices or 12 edges; for an edge, the cycle is 4 - 2 = 2.
      int cycle = 4 - rot, parts = rot == 0 ? 6 : rot == 1 ? 8 : 12;
      for (int c = 0; c < 8; c++) {
        for (int x = 0; x < parts; x++) {
          // The cell sits in the low three bits and the part above them: cell 5, part 2 gives 5 |
          // 16 = 21.
          int no = c | x << 3;
          for (int k = 1; k <= cycle; k++) {
            switch (rot) {
            case 0: obj.RotateF(no, 1, 0); break;
            case 1: obj.RotateV(no, 1, 0); break;
            default: obj.RotateE(no, 1, 0); break;
            }
            // The puzzle must read as unsolved at every step before the last and as solved exactly
            // at the last, so each part starts again from solved.
            assertEquals(k == cycle, obj.IsInitialized(), r[0] + "/" + r[1] + " cell " + c + " part " + x + " step " + k);
          }
        }
      }
    }
  }

  /**
   * Reads all 8 × 6 × 4 = 192 values in a fixed order, so two strings match only if every value
   * does.
   */
  private static String state(CHyperCubeObj obj) {
    StringBuilder sb = new StringBuilder();
    for (int c = 0; c < 8; c++)
      for (int s = 0; s < 6; s++)
        for (int i = 0; i < 4; i++)
          sb.append(obj.cube_.getValue(c, s, i)).append(',');
    return sb.toString();
  }

  // the notation of a move, typed back, makes the same move, whatever cell is hidden
  @Test
  void hyperCubeNotationsTypeBackToTheSameMove() {
    for (int rot = 0; rot < 3; rot++) {
      // 1 << rot gives rotation types 1, 2 and 4 for moves 0, 1 and 2.
      CHyperCubeObj obj = CTestApplet.init(new CHyperCubeObj(type(6, 1 << rot, 0), CTestApplet.applet_));
      // len is the length of the move name before its step suffix: 2 for a face, 4 for a vertex
      // and 3 for an edge.
      int parts = rot == 0 ? 6 : rot == 1 ? 8 : 12, len = 2 + (rot == 1 ? 2 : rot == 2 ? 1 : 0);
      for (int orient : new int[]{ 0, 37, 101, 150 }) {
        // v0_ is set before GetHemisphere_ so that the notation below is produced for that
        // orientation.
        obj.v0_ = orient;
        obj.GetHemisphere_();
        for (int c = 0; c < 8; c++) {
          for (int x = 0; x < parts; x++) {
            // Facets and stacks are reset before the move and again before the replay, so both
            // start from solved.
            obj.InitFacets();
            obj.InitStack_();
            obj.SetUserStack();
            obj.DoStack(rot, c | x << 3, 0, true, 0);
            String want = state(obj), algo = obj.GetLastAlgoString();
            obj.InitFacets();
            obj.InitStack_();
            obj.SetUserStack();
            String suffix = algo.substring(len);
            // An empty suffix means 1, a lone ' means -1, a suffix of '2 gives -2, and a bare
            // number n gives n.
            int step = suffix.isEmpty() ? 1 : suffix.startsWith("'") ? -(suffix.length() > 1 ? Integer.parseInt(suffix.substring(1)) : 1) : Integer.parseInt(suffix);
            // The name without its suffix is typed, and the parsed step is passed beside it.
            obj.DoAlgorithm(algo.substring(0, len), 1, step);
            assertEquals(want, state(obj), algo + " at orientation " + orient);
          }
        }
      }
    }
  }

  @Test
  void kleinQuartic() {
    twistUndoScramble(CTestApplet.init(new CKleinQuarticObj(type(8, 1, 0), CTestApplet.applet_)), new int[]{ 0, 0, 0 });
  }

  // the Klein quartic's links: every orientation lays the vertices out as a map of the surface
  // onto itself, orientation 0 as the identity, and a face turn closes after seven steps
  @Test
  void kleinQuarticLinksAreTheSurfaces() {
    int[] vertices = new int[56], faces = new int[24];
    CKleinQuarticLinks.setVertices(0, vertices, faces);
    for (int v = 0; v < 56; v++)
      assertEquals(v, vertices[v]);
    for (int o = 0; o < 168; o++) {
      CKleinQuarticLinks.setVertices(o, vertices, faces);
      // 56 distinct values mean each orientation permutes the vertices.
      assertEquals(56, java.util.Arrays.stream(vertices).distinct().count(), "orientation " + o);
      for (int v = 0; v < 56; v++)
        for (int i = 0; i < 3; i++)
          assertTrue(CKleinQuarticLinks.getVFIndex(vertices[v], faces[CKleinQuarticLinks.getVFLink(v, i)]) >= 0, "orientation " + o);
    }
    CKleinQuartic k = new CKleinQuartic();
    for (int f = 0; f < 24; f++) {
      for (int step = 1; step <= 7; step++) {
        k.twistAroundFace(f, 1);
        assertEquals(step == 7, k.isInitialized(), "face " + f + " step " + step);
      }
    }
  }
}
