/*
 * Builds icosahedron, octahedron, tetrahedron and stella octangula puzzles through CTestApplet.
 * For chosen parts it checks that one pushed twist leaves the solved state and one UndoStack
 * brings it back, and then that a 20-move scramble leaves the puzzle unsolved. Two more tests
 * check tables directly: the icosahedron's edge half-turn links against vertex vectors from
 * CIcosaBase, and CStellaSlide's cell colours after a vertex turn.
 */
package jzzz;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * The icosahedron, octahedron and tetrahedron puzzles as CTopFrame.NewInstance_ makes them, one
 * family a test: a twist leaves the solved state, undoing it restores it, and a scramble is seen
 * as unsolved.
 */
class CTriPuzzlesTest {

  // rot: 0 face, 1 vertex, 2 edge
  private static void twistAndUndo(CObj3D obj, int rot, int no, int step, int line) {
    String name = obj.getClass().getSimpleName() + " " + obj.GetPolyhedraNo();
    assertTrue(obj.IsInitialized(), name + " starts solved");
    // line is passed as the move's fifth field; only the slide icosahedra use 1, for their second
    // twist.
    obj.DoStack(rot, no, step, true, line);
    assertFalse(obj.IsInitialized(), name + " twisted " + rot + "/" + no + "/" + line);
    // One UndoStack must undo the one push, so each twist has to be a single stack entry.
    obj.UndoStack();
    assertTrue(obj.IsInitialized(), name + " undone " + rot + "/" + no + "/" + line);
  }

  private static void scramble(CObj3D obj) {
    // scramble is called only after twistAndUndo, so it starts from solved.
    obj.OnRandom(20);
    assertTrue(obj.GetPresetSize() > 0);
    assertFalse(obj.IsInitialized(), obj.getClass().getSimpleName() + " " + obj.GetPolyhedraNo() + " scrambled");
  }

  private static CPolyhedraType t(int type, int rotType, int no) {
    return CTestApplet.type(type, rotType, no);
  }

  private static final CTestApplet A = CTestApplet.applet_;

  @Test
  void icosahedraWithTwistAnimation() {
    // Rotation type 1 goes with a face move (rot 0), and type 4 below with an edge move (rot 2).
    CObj3D f = CTestApplet.init(new CIcosaObj1(t(1, 1, 17), A));
    twistAndUndo(f, 0, 0, 0, 0);
    scramble(f);
    CObj3D e = CTestApplet.init(new CIcosaObj1(t(1, 4, 32), A));
    twistAndUndo(e, 2, 0, 0, 0);
    scramble(e);
  }

  @Test
  void revolverIcosahedra() {
    for (int no = 0; no <= 15; no++) {
      CObj3D obj = CTestApplet.init(new CRevolverIcosaObj(t(1, 5, no), A));
      twistAndUndo(obj, 0, 0, 0, 0);
      // Rotation type 5 sets bits 1 and 4, so both a face and an edge twist are tried.
      twistAndUndo(obj, 2, 0, 0, 0);
      scramble(obj);
    }
  }

  @Test
  void hexaSlideIcosahedra() {
    CObj3D f = CTestApplet.init(new CIcosaHexaSlideObj0(t(1, 1, 57), A));
    twistAndUndo(f, 0, 0, 0, 0);
    scramble(f);
    CObj3D v = CTestApplet.init(new CIcosaHexaSlideObj0(t(1, 2, 40), A));
    twistAndUndo(v, 1, 0, 0, 0);
    scramble(v);
    for (int no = 80; no <= 82; no++) {
      CObj3D e = CTestApplet.init(new CIcosaHexaSlideObj0(t(1, 4, no), A));
      twistAndUndo(e, 2, 0, 0, 0);
      scramble(e);
    }
  }

  @Test
  void slideIcosahedra() {
    for (int no : new int[] { 32, 33, 34, 36, 37, 38 }) {
      CObj3D obj = CTestApplet.init(new CIcosaSlideObj(t(1, 2, no), A));
      twistAndUndo(obj, 1, 0, 0, 0);
      twistAndUndo(obj, 1, 5, 0, 1);
      scramble(obj);
    }
  }

  @Test
  void slideOctahedra() {
    for (int no = 23; no <= 28; no++) {
      CObj3D obj = CTestApplet.init(new COctaSlideObj(t(3, 1, no), A));
      twistAndUndo(obj, 0, 0, 0, 0);
      scramble(obj);
    }
  }

  @Test
  void slideTetrahedra() {
    for (int no = 9; no <= 14; no++) {
      CObj3D obj = CTestApplet.init(new CTetraSlideObj(t(4, 4, no), A));
      twistAndUndo(obj, 2, 0, 0, 0);
      scramble(obj);
    }
  }

  @Test
  void truncatedTetrahedra() {
    for (int no = 36; no <= 43; no++) {
      CObj3D obj = CTestApplet.init(new CTruncTetraObj(t(4, 3, no), A));
      twistAndUndo(obj, 0, 0, 0, 0);
      twistAndUndo(obj, 1, 0, 0, 0);
      scramble(obj);
    }
  }

  // edge k's half turn swaps the faces of edgeFaces_[k] in pairs, corner onto corner
  @Test
  void icosahedronEdgeLinks() {
    double[][] v = new double[12][];
    // The first six vertices come from fVectors3_ and the last six are their negatives, so v[11 -
    // i] is opposite v[i].
    for (int i = 0; i < 6; i++) {
      v[i] = CIcosaBase.fVectors3_[i / 3][i % 3];
      v[11 - i] = new double[] { -v[i][0], -v[i][1], -v[i][2] };
    }
    // The twelve face entries of an edge are read as six pairs, and the edge's half turn swaps the
    // two faces of each pair.
    int[][] pairs = { { 0, 1 }, { 2, 3 }, { 4, 7 }, { 5, 6 }, { 8, 11 }, { 9, 10 } };
    for (int e = 0; e < 30; e++) {
      // evLinks30_ gives the two end vertices of edge e, and their midpoint m is the axis of the
      // half turn.
      int a = CIcosaLinks.evLinks30_[e][0], b = CIcosaLinks.evLinks30_[e][1];
      double[] m = new double[3];
      for (int i = 0; i < 3; i++)
        m[i] = (v[a][i] + v[b][i]) / 2;
      double mm = m[0] * m[0] + m[1] * m[1] + m[2] * m[2];
      java.util.Set<Integer> faces = new java.util.HashSet<>();
      for (int[] p : pairs) {
        int f0 = CIcosaLinks.edgeFaces_[e][p[0]], f1 = CIcosaLinks.edgeFaces_[e][p[1]];
        // A face entry holds the face in its low five bits and a corner offset above them; 0x45 is
        // face 5 with offset 2.
        faces.add(f0 & 0x1f);
        faces.add(f1 & 0x1f);
        for (int k = 0; k < 3; k++) {
          // the half turn about the edge's midpoint m: x -> 2 (x.m / m.m) m - x
          double[] x = v[CIcosaBase.GetFVLink0(f0 & 0x1f, ((f0 >> 5) + k) % 3)];
          double d = 2 * (x[0] * m[0] + x[1] * m[1] + x[2] * m[2]) / mm;
          double[] y = v[CIcosaBase.GetFVLink0(f1 & 0x1f, ((f1 >> 5) + k) % 3)];
          for (int i = 0; i < 3; i++)
            assertTrue(Math.abs(d * m[i] - x[i] - y[i]) < 1e-4, "edge " + e + " pair " + p[0]);
        }
      }
      // The six pairs must name twelve different faces, and the two faces on edge e must be among
      // them.
      assertTrue(faces.size() == 12 && faces.contains(CIcosaLinks.efLinks30_[e][0]) && faces.contains(CIcosaLinks.efLinks30_[e][1]));
    }
  }

  @Test
  void stellaOctangulaSlide() {
    CObj3D obj = CTestApplet.init(new CStellaSlideObj(t(2, 2, 33), A));
    twistAndUndo(obj, 1, 0, 0, 0);
    scramble(obj);
  }

  // a turned cell still shows two of the six face colours, whatever twist it carries
  @Test
  void stellaCellColoursAfterATwist() {
    // GetCellColor packs six 4-bit values; each one, read from the low end, must be below 6 to
    // name a face colour.
    CStellaSlide s = new CStellaSlide();
    s.init();
    s.twistV(0, 1);
    for (int fc = 0; fc < 6; fc++)
      for (int bt = 0; bt < 4; bt++)
        for (int c = s.GetCellColor(fc, bt), i = 0; i < 6; i++, c >>= 4)
          assertTrue((c & 15) < 6, fc + "/" + bt);
  }
}
