/*
 * Adds vector-taking helpers, a product that leaves its operands unchanged, a full affine inverse
 * and float export to the base matrix. The static quarter-turn tables are built once by
 * quarterTurns_ and hold exact entries, so chaining them accumulates no rounding error.
 */
package jgeo;

/**
 * Row-vector 3D affine matrix: rows 0-2 hold the linear part, row 3 the translation.
 * a.Mul(b) applies a first, then b.
 */
public class CMatrix3D extends CMatrix3D_ {

  // quarter turns about each axis: [k] turns by k * 90 degrees
  public static final CMatrix3D[] mRotateX_ = quarterTurns_(1);
  public static final CMatrix3D[] mRotateY_ = quarterTurns_(2);
  public static final CMatrix3D[] mRotateZ_ = quarterTurns_(0);

  public CMatrix3D() {
    super();
  }

  public CMatrix3D(double a) {
    super(a);
  }

  public CMatrix3D(CMatrix3D a) {
    super(a);
  }

  public CMatrix3D(double m00, double m01, double m02,
         double m10, double m11, double m12,
         double m20, double m21, double m22) {
    super(m00, m01, m02, m10, m11, m12, m20, m21, m22);
  }

  public CMatrix3D(double m00, double m01, double m02,
         double m10, double m11, double m12,
         double m20, double m21, double m22,
         double m30, double m31, double m32) {
    super(m00, m01, m02, m10, m11, m12, m20, m21, m22, m30, m31, m32);
  }

  /**
   * Builds the four turns by 0, 90, 180 and 270 degrees about one axis code of the base's rotate.
   */
  private static CMatrix3D[] quarterTurns_(int axis) {
    CMatrix3D[] m = new CMatrix3D[4];
    for( int k=0; k<4; k++ ){
      m[k] = new CMatrix3D();
      m[k].rotate(k * Math.PI / 2, axis);
      for( int i=0; i<3; i++ ){
        for( int j=0; j<3; j++ ){
          // Rounds the 3x3 linear part to exact -1, 0 or 1; sine and cosine of multiples of pi/2
          // come out as values such as 6e-17 instead of 0. Row 3 is left as built.
          m[k].m_[i][j] = Math.rint(m[k].m_[i][j]);
        }
      }
    }
    return m;
  }

  public CMatrix3D Mul(CMatrix3D m) {
    // Works on a copy, so this matrix stays unchanged, unlike mul.
    CMatrix3D r = new CMatrix3D(this);
    r.mul(m);
    return r;
  }

  public CVector3D apply(CVector3D v) {
    double[] p = new double[3];
    apply(v.x_, v.y_, v.z_, p);
    return new CVector3D(p);
  }

  public void rotate(CVector3D axis, double a) {
    rotate(axis.x_, axis.y_, axis.z_, a);
  }

  // rotates about the line through p0 and p1
  public void rotate(CVector3D p0, CVector3D p1, double a) {
    // Moves p0 to the origin, turns about the direction p1 - p0, then moves back. Without the two
    // translations the turn would be about a parallel line through the origin.
    sub(p0);
    rotate(p1.sub(p0), a);
    add(p0);
  }

  public void translate(CVector3D t) {
    translate(t.x_, t.y_, t.z_);
  }

  public void add(CVector3D t) {
    translate(t.x_, t.y_, t.z_);
  }

  public void sub(CVector3D t) {
    translate(-t.x_, -t.y_, -t.z_);
  }

  /**
   * The inverse of the whole affine map, so that a.Mul(a.Inverse()) is the identity.
   */
  public CMatrix3D Inverse() {
    double[][] a = m_;
    // Determinant of the linear part, expanded along row 0; zero gives infinite or NaN entries.
    double det = a[0][0] * (a[1][1] * a[2][2] - a[1][2] * a[2][1])
               - a[0][1] * (a[1][0] * a[2][2] - a[1][2] * a[2][0])
               + a[0][2] * (a[1][0] * a[2][1] - a[1][1] * a[2][0]);
    CMatrix3D r = new CMatrix3D();
    double[][] b = r.m_;
    for( int i=0; i<3; i++ ){
      int i1 = (i + 1) % 3, i2 = (i + 2) % 3;
      for( int j=0; j<3; j++ ){
        int j1 = (j + 1) % 3, j2 = (j + 2) % 3;
        // Cyclic indices i+1, i+2 and j+1, j+2 give each cofactor its sign without a separate sign
        // term. Storing it at [j][i] transposes it, so rows 0-2 of b become the inverse of the
        // linear part.
        b[j][i] = (a[i1][j1] * a[i2][j2] - a[i1][j2] * a[i2][j1]) / det;
      }
    }
    for( int j=0; j<3; j++ ){
      // The inverse translation is minus the old translation mapped through the inverse linear
      // part: with an identity linear part and translation (1, 2, 3), row 3 becomes (-1, -2, -3).
      b[3][j] = -(a[3][0] * b[0][j] + a[3][1] * b[1][j] + a[3][2] * b[2][j]);
    }
    return r;
  }

  /**
   * m needs at least 12 entries; they are filled row by row, translation last.
   */
  public void toFloat4x3(float[] m) {
    int index = 0;
    for( int i=0; i<4; i++ ){
      for( int j=0; j<3; j++ ){
        m[index++] = (float)m_[i][j];
      }
    }
  }
}
