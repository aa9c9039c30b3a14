package jzzz;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import org.junit.jupiter.api.Test;

/**
 * Cube puzzles known by name (alternative 2x2x2, bit box, slide, snake, pancake, mixup, Dino and
 * others) as CTopFrame.NewInstance_ makes them, one family a test: a twist leaves the solved
 * state, undoing it restores it, and a scramble is seen as unsolved.
 */
class CNamedCubePuzzlesTest {

  // the menu entry's mode word as the program builds it, with the division of its CPuzzleDef
  private static CPolyhedraType t(int rotType, int no) {
    return new CPolyhedraType(CMenuPanel.mode_(rotType, 2, no), -1L);
  }

  private static <T extends CObj3D> T make(T obj) {
    return CTestApplet.init(obj);
  }

  // one twist (kind, part, step, layer) leaves the solved state; undoing it comes back
  private static void twistAndUndo(CObj3D obj, int rot, int no, int step, int layer) {
    String name = obj.getClass().getSimpleName() + " " + obj.GetPolyhedraNo();
    assertTrue(obj.IsInitialized(), name + " starts solved");
    obj.DoStack(rot, no, step, true, layer);
    assertFalse(obj.IsInitialized(), name + " twisted " + rot + "/" + no);
    while (obj.GetUserSize() > 0) obj.UndoStack();
    assertTrue(obj.IsInitialized(), name + " undone " + rot + "/" + no);
  }

  private static void scramble(CObj3D obj) {
    obj.OnRandom(20);
    assertTrue(obj.GetPresetSize() > 0, obj.getClass().getSimpleName() + " pushed a scramble");
    assertFalse(obj.IsInitialized(), obj.getClass().getSimpleName() + " scrambled");
  }

  // the generic cube data (face definition and face layers) that the puzzles built on CCubeObj2
  // read
  private static void assumeDefsData(int rotType, int no) {
    CPuzzleDef d = CPuzzleDef.FindPuzzleDef(2, rotType, no);
    assumeTrue(d != null && d.GetFaceDef() != null && d.GetFLayer(0) != null, "no cube data for " + no);
  }

  private static void family(CObj3D obj, int rot, int no, int step, int layer) {
    twistAndUndo(obj, rot, no, step, layer);
    scramble(obj);
  }

  @Test
  void alt2x2x2() {
    for (int no = 201; no <= 202; no++)
      family(make(new CAlt2x2x2CubeObj(t(1, no), CTestApplet.applet_)), 0, 5, 0, 0);
  }

  @Test
  void bitBox() {
    for (int no = 199; no <= 200; no++)
      family(make(new CBitBoxObj(t(1, no), CTestApplet.applet_)), 0, 2, 0, 0);
  }

  @Test
  void slideCubes() {
    for (int no = 44; no <= 52; no++) {
      for (int layer = 0; layer <= 1; layer++)
        twistAndUndo(make(new CSlideCubeObj(t(1, no), CTestApplet.applet_)), 0, 1, 0, layer);
      scramble(make(new CSlideCubeObj(t(1, no), CTestApplet.applet_)));
    }
    for (int no : new int[] {14, 15, 16, 18, 19, 20})
      family(make(new CSlideCubeObj(t(2, no), CTestApplet.applet_)), 1, 3, 0, 0);
  }

  @Test
  void rollingCorners() {
    for (int no : new int[] {56, 57, 266, 267, 268, 269, 270, 271})
      family(make(new CRollingCornersCubeObj(t(1, no), CTestApplet.applet_)), 0, 4, 0, 0);
  }

  @Test
  void diagonalSlide() {
    family(make(new CDiagonalSlideCubeObj(t(2, 35), CTestApplet.applet_)), 1, 6, 0, 0);
  }

  @Test
  void blockCubes() {
    for (int no : new int[] {25, 27, 29, 31, 87, 88, 91, 100, 106})
      family(make(new CBlockCubeObj(t(1, no), CTestApplet.applet_)), 0, 9, 0, 0);
  }

  @Test
  void snakeCubes() {
    for (int no = 110; no <= 116; no++)
      family(make(new CSnakeCubeObj(t(1, no), CTestApplet.applet_)), 0, 1, 0, 0);
    for (int no = 40; no <= 43; no++)
      family(make(new CSnakeCubeObj(t(2, no), CTestApplet.applet_)), 1, 1, 0, 0);
    for (int no = 50; no <= 55; no++)
      family(make(new CSnakeCubeObj(t(4, no), CTestApplet.applet_)), 2, 1, 0, 0);
  }

  @Test
  void pancakeCubes() {
    for (int no : new int[] {108, 109, 127})
      family(make(new CPancakeCubeObj(t(1, no), CTestApplet.applet_)), 0, 5, 0, 0);
  }

  // in a turned view a notation move flips the piece that the log then names
  @Test
  void pancakeNotationInATurnedView() {
    CPancakeCubeObj obj = make(new CPancakeCubeObj(t(1, 108), CTestApplet.applet_));
    obj.RotatePolyhedra(0);
    obj.GetHemisphere();
    for (String s : new String[] {"URF", "UF", "RFU", "RU", "FUR", "FR"}) {
      obj.DoAlgorithm(s, 0, 1);
      assertEquals(s, obj.GetLastAlgoString().replaceAll("['2&].*", ""));
    }
  }

  // 128 turns a face by quarters, 129 a vertex by sixths; odd steps of both also turn an edge
  @Test
  void cubes21() {
    for (int no : new int[] {128, 129})
      family(make(new CCubeObj21(t(1, no), CTestApplet.applet_)), 0, 5, 0, 0);
  }

  // 129: a click on an edge near one end gives the turn of that vertex whose odd steps turn that
  // edge, in the front view and in the back view (vertex 7 - v, edge 11 - e)
  @Test
  void cube129ClickTurnsTheVertexAndEdgeClicked() {
    CCubeObj21 obj = make(new CCubeObj21(t(1, 129), CTestApplet.applet_));
    obj.OnSize(400, 400);
    for (int e = 0; e < 9; e++)
      for (int k = 0; k < 2; k++) {
        int v = CCubeBase.GetEVLink(e, k);
        zenroRel.POINTEX p = obj.GLtoWin(CCubeBase.vVectors_[v].interpolate(CCubeBase.eVectors_[e], 0.5).mul(0.97));
        for (boolean side : new boolean[] {false, true}) {
          int m = obj.GetMousePart(p.x, side ? 399 - p.y : p.y, side) & 0xffff;
          int w = CCubeBase.GetFVLink(m >> 2, m & 3);
          assertEquals(side ? 7 - v : v, w, "edge " + e + " vertex " + v);
          assertEquals(side ? 11 - e : e, CCubeBase.GetVELink0(w, CCubeBase.GetFaceIndex(w, m >> 2)));
        }
      }
  }

  // a facet's hit test: a square traced clockwise holds its centre and not a point to its right
  @Test
  void facetPartHoldsPointsBetweenItsUprightEdges() {
    CGlFacePart part = new CGlFacePart();
    part.Init(null, 0, 4, 0);
    double[][] xy = {{-1, 1}, {1, 1}, {1, -1}, {-1, -1}};
    for (int i = 0; i < 4; i++) part.outer_[i] = new jgeo.CVector3D(xy[i][0], xy[i][1], 0);
    assertTrue(part.IsInside(new jgeo.CMatrix3D(), 0, 0));
    assertFalse(part.IsInside(new jgeo.CMatrix3D(), 2, 0));
  }

  @Test
  void mixupCubes() {
    for (int no = 146; no <= 148; no++)
      family(make(new CMixupCubeObj(t(1, no), CTestApplet.applet_)), 0, 1, 0, 0);
  }

  @Test
  void diagonalFlip() {
    for (int no = 149; no <= 150; no++)
      family(make(new CDiagonalFlipCubeObj(t(1, no), CTestApplet.applet_)), 0, 5, 0, 0);
  }

  @Test
  void diagSlide3() {
    for (int no = 153; no <= 154; no++)
      family(make(new CDiagSlideCube3Obj(t(1, no), CTestApplet.applet_)), 0, 5, 0, 0);
  }

  // Dyan Gem 4 (1/151, no face layout, so the model alone): a quarter turn of all five layers of
  // a face, the far two counted from that face too, turns the whole cube and leaves it solved
  @Test
  void dyanGem4FarLayersTurnWithTheFace() {
    CDyanGem4Cube c = new CDyanGem4Cube(false, 0);
    c.InitCells();
    int[] cycles = {2, 1, 1, 1, 2};
    for (int l = 0; l < 5; l++) c.twistF(1, cycles[l], l);
    assertTrue(c.isSolved());
  }

  @Test
  void diagSlide2() {
    for (int no = 36; no <= 37; no++)
      family(make(new CDiagSlideCube2Obj(t(2, no), CTestApplet.applet_)), 1, 2, 0, 0);
  }

  @Test
  void voidSatellite() {
    for (int no = 155; no <= 156; no++)
      family(make(new CVoidSateliteCubeObj(t(1, no), CTestApplet.applet_)), 0, 1, 0, 0);
  }

  @Test
  void doubleCubes() {
    for (int no = 260; no <= 261; no++)
      family(make(new CDoubleCubeObj(t(1, no), CTestApplet.applet_)), 0, 1, 0, 0);
  }

  @Test
  void transFace() {
    family(make(new CTransFace2x2x2CubeObj(t(1, 272), CTestApplet.applet_)), 0, 1, 0, 0);
  }

  @Test
  void spongy() {
    for (int no = 294; no <= 297; no++)
      family(make(new CSpongy3x3x3CubeObj(t(1, no), CTestApplet.applet_)), 0, 1, 0, 0);
  }

  @Test
  void dino() {
    family(make(new CDinoCubeObj(t(2, 3), CTestApplet.applet_)), 1, 1, 0, 0);
  }

  @Test
  void pocket() {
    family(make(new CPocketCubeObj(t(1, 0), CTestApplet.applet_)), 0, 1, 0, 0);
  }

  @Test
  void quarterTurnEdge() {
    for (int no = 63; no <= 68; no++)
      family(make(new CQuarterTurnEdgeCubeObj(t(4, no), CTestApplet.applet_)), 2, 1, 0, 0);
  }

  @Test
  void clockwork() {
    assumeDefsData(1, 107);
    family(make(new CClockworkCubeObj(t(1, 107), CTestApplet.applet_)), 0, 1, 0, 0);
  }

  @Test
  void arrowCubes() {
    for (int no = 10; no <= 12; no++) {
      assumeDefsData(1, no);
      family(make(new CCubeObj2(t(1, no), CTestApplet.applet_)), 0, 1, 0, 0);
    }
  }

  // the arrows turn the whole cube: each leaves a view whose faces hold the view's vertices and
  // changes the view, and the twisted puzzle still undoes to solved
  @Test
  void rotatePolyhedra() {
    CAlt2x2x2CubeObj obj = make(new CAlt2x2x2CubeObj(t(1, 201), CTestApplet.applet_));
    obj.DoStack(0, 5, 0, true, 0);
    for (int h = 0; h < 6; h++) {
      int v0 = obj.GetVertexNo(0), f0 = obj.GetFaceNo(0);
      obj.RotatePolyhedra(h);
      obj.GetHemisphere();
      assertFalse(v0 == obj.GetVertexNo(0) && f0 == obj.GetFaceNo(0), "arrow " + h + " turns");
      for (int i = 0; i < 6; i++)
        for (int j = 0; j < 4; j++)
          assertTrue(CCubeBase.GetVertexIndex(obj.GetFaceNo(i), obj.GetVertexNo(CCubeBase.GetFVLink(i, j))) < 4);
    }
    while (obj.GetUserSize() > 0) obj.UndoStack();
    assertTrue(obj.IsInitialized());
  }
}
