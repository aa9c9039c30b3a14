package jzzz;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Field;

import org.junit.jupiter.api.Test;

/**
 * The octahedron rows of CPuzzleDef that have layer data, made as CTopFrame.NewInstance_ makes them
 * (the generic COctaObj2 on COctahedron2).
 */
class CDefsOctaTest {

  private static COctaObj2 make(int rt, int no) {
    return CTestApplet.init(new COctaObj2(CTestApplet.type(3, rt, no), CTestApplet.applet_));
  }

  // the cells of the model's eight faces
  static String state(CObj3D o) {
    try {
      // getDeclaredField sees only fields declared on the object's own class, here COctaObj2.
      Field f = o.getClass().getDeclaredField("octa_");
      f.setAccessible(true);
      COctahedron2 m = (COctahedron2)f.get(o);
      StringBuilder s = new StringBuilder();
      for (COctahedron2Face face : m.faces_) s.append(java.util.Arrays.toString(face.cells_));
      return s.toString();
    } catch (ReflectiveOperationException e) {
      throw new AssertionError(e);
    }
  }

  @Test
  void everyRowWithDataTwistsEachAxisAndBack() {
    int rows = 0;
    for (int[] r : CDefsRows.withData(CPuzzleDef.octaPuzzleDefs_)) {
      // rotation type 1, numbers 23 to 28 are slide puzzles of their own
      if (r[0] == 1 && 23 <= r[1] && r[1] <= 28) continue;
      COctaObj2 o = make(r[0], r[1]);
      assertTrue(CDefsRows.twistAll(o, CDefsOctaTest::state, "octa " + r[0] + "." + r[1]) > 0);
      // Runs on the state twistAll leaves, which twistAll has asserted is the start.
      CDefsRows.cycles(o, CDefsOctaTest::state, "octa " + r[0] + "." + r[1]);
      rows++;
    }
    assertTrue(rows >= 1, "rows with data: " + rows);
  }

  // the Skewb Diamond turns half the octahedron: the turned face's 4 facets, the centre and two
  // corners of each face across its edges and one corner of each face at its vertices, 16 in all
  @Test
  void aSkewbDiamondTurnHoldsHalfThePuzzle() {
    COctaObj2 o = make(1, 0);
    // Splitting on brackets, commas and spaces leaves one token per cell, so moved counts cells.
    String[] a = state(o).split("[\\[\\], ]+");
    o.DoStack(0, 0, 0, true, 0);
    String[] b = state(o).split("[\\[\\], ]+");
    int moved = 0;
    for (int i = 0; i < a.length; i++) if (!a[i].equals(b[i])) moved++;
    assertEquals(16, moved);
  }
}
