package jzzz;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Field;

import org.junit.jupiter.api.Test;

/**
 * The tetrahedron rows of CPuzzleDef that have layer data, made as CTopFrame.NewInstance_ makes
 * them (the generic CTetraObj on CTetrahedron). Vertex turns read the face tables from the other
 * side.
 */
class CDefsTetraTest {

  private static CTetraObj make(int rt, int no) {
    return CTestApplet.init(new CTetraObj(CTestApplet.type(4, rt, no), CTestApplet.applet_));
  }

  static String state(CObj3D o) {
    try {
      // tetra_ is looked up on CTetraObj itself, so it works for subclasses too.
      Field f = CTetraObj.class.getDeclaredField("tetra_");
      f.setAccessible(true);
      StringBuilder s = new StringBuilder();
      for (CTetrahedronFace face : ((CTetrahedron)f.get(o)).faces_) s.append(java.util.Arrays.toString(face.cells_));
      return s.toString();
    } catch (ReflectiveOperationException e) {
      throw new AssertionError(e);
    }
  }

  @Test
  void everyRowWithDataTwistsEachFaceAndVertexAndBack() {
    int rows = 0;
    for (int[] r : CDefsRows.withData(CPuzzleDef.tetraPuzzleDefs_)) {
      CTetraObj o = make(r[0], r[1]);
      String name = "tetra " + r[0] + "." + r[1];
      // Unlike the other lists, a row that yields no twists is not a failure here.
      CDefsRows.twistAll(o, CDefsTetraTest::state, name);
      String s0 = state(o);
      // Vertex turns of layer 0 are also checked on all 4 vertices directly.
      for (int v = 0; v < 4; v++) {
        o.DoStack(1, v, 0, true, 0);
        assertNotEquals(s0, state(o), name + " vertex " + v);
        o.DoStack(1, v, 0, false, 0);
        assertEquals(s0, state(o), name + " vertex " + v + " and back");
      }
      CDefsRows.cycles(o, CDefsTetraTest::state, name);
      rows++;
    }
    assertTrue(rows >= 1, "rows with data: " + rows);
  }

  // the Pyraminx: a face turn and the turn of the opposite vertex the other way together turn the
  // whole puzzle, so every face keeps one colour
  @Test
  void aFaceTurnAndItsVertexTurnMakeAWholeTurn() {
    CTetraObj o = make(3, 0);
    o.DoStack(0, 2, 0, true, 0);
    assertFalse(o.IsInitialized());
    // Turning vertex 2 the other way (false) makes the face turn of 2 a whole-puzzle turn, which
    // counts as solved.
    o.DoStack(1, 2, 0, false, 0);
    assertTrue(o.IsInitialized());
  }
}
