/*
 * Checks CMatrix3D in three ways: the order in which Mul composes two transforms, that Inverse
 * undoes a scale, a turn and a shift together, and that rotate about the line through two points
 * keeps that line fixed.
 */
package jgeo;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class CMatrix3DTest {

  /**
   * Compares each coordinate within 1e-9, because the turns go through sines and cosines and are
   * not exact.
   */
  private static void assertVector(double x, double y, double z, CVector3D v) {
    assertEquals(x, v.x_, 1e-9);
    assertEquals(y, v.y_, 1e-9);
    assertEquals(z, v.z_, 1e-9);
  }

  @Test
  void productAppliesLeftFactorFirst() {
    CMatrix3D turn = CMatrix3D.mRotateZ_[1];
    CMatrix3D shift = new CMatrix3D();
    shift.translate(new CVector3D(1, 0, 0));
    // x turns to y, then moves along x
    assertVector(1, 1, 0, turn.Mul(shift).apply(new CVector3D(1, 0, 0)));
    // Shift first: (1,0,0) moves to (2,0,0), and the quarter turn about z then takes it to
    // (0,2,0).
    assertVector(0, 2, 0, shift.Mul(turn).apply(new CVector3D(1, 0, 0)));
    // A quarter turn and then three quarters make a full turn about z, so the vector comes back
    // unchanged.
    assertVector(1, 0, 0, CMatrix3D.mRotateZ_[1].Mul(CMatrix3D.mRotateZ_[3]).apply(new CVector3D(1, 0, 0)));
  }

  @Test
  void inverseUndoesScaleTurnAndShift() {
    CMatrix3D m = new CMatrix3D(0.5);
    m.rotate(1, 2, 3, 0.7);
    m.translate(0.3, -2, 5);
    CVector3D p = new CVector3D(0.2, -0.4, 1.5);
    CVector3D q = m.apply(p);
    assertVector(p.x_, p.y_, p.z_, m.Inverse().apply(q));
    // The product with the inverse must act as the identity, which gives a second check beside
    // undoing q.
    assertVector(p.x_, p.y_, p.z_, m.Mul(m.Inverse()).apply(p));
  }

  @Test
  void rotationAboutALineKeepsItsPoints() {
    CVector3D a = new CVector3D(0, 1, 0), b = new CVector3D(0, 1, 1);
    CMatrix3D m = new CMatrix3D();
    m.rotate(a, b, Math.PI / 2);
    // (0,1,0.5) lies on the line through a and b, so the turn leaves it where it is.
    assertVector(0, 1, 0.5, m.apply(new CVector3D(0, 1, 0.5)));
    // a quarter turn about the line x = 0, y = 1
    assertVector(1, 1, 0, m.apply(new CVector3D(0, 0, 0)));
  }
}
