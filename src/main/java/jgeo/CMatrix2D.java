/*
 * Provides point-based edits of the 3x2 affine matrix m_: translations add to the bottom row, and
 * rotation or scaling about a point shifts that point to the origin, transforms, then shifts back.
 * Every edit post-multiplies, so it acts after the transforms already held; apply maps a vector
 * and toAffine hands the matrix to AWT.
 */
package jgeo;

import java.awt.geom.AffineTransform;

public class CMatrix2D extends CMatrix2D_ {

  public CMatrix2D() {
    super();
  }

  public CMatrix2D(CMatrix2D ma) {
    super((CMatrix2D_)ma);
  }

  public void translate(double x, double y) {
    m_[2][0] += x;
    m_[2][1] += y;
  }

  public void translate(CVector2D t) {
    m_[2][0] += t.x_;
    m_[2][1] += t.y_;
  }

  // rotate around v
  public void rotate(CVector2D v, double a)
  {
    translate(-v.x_, -v.y_);
    rotate(a);
    translate(v.x_, v.y_);
  }

  public void rotate(double a)
  {
    CMatrix2D tmp = new CMatrix2D();
    double _cos = Math.cos(a);
    double _sin = Math.sin(a);
    tmp.m_[0][0] = _cos;
    tmp.m_[0][1] = _sin;
    tmp.m_[1][0] = -_sin;
    tmp.m_[1][1] = _cos;
    mul(tmp);
  }

  public CVector2D apply(CVector2D src)
  {
    double x = m_[0][0] * src.x_ + m_[1][0] * src.y_ + m_[2][0];
    double y = m_[0][1] * src.x_ + m_[1][1] * src.y_ + m_[2][1];
    return new CVector2D(x, y);
  }

  public void scale(CVector2D v, double r){
    translate(-v.x_, -v.y_);
    scale(r);
    translate(v.x_, v.y_);
  }

  /**
   * Scales the translation row as well, so points already moved by the matrix are scaled about the
   * origin.
   */
  public void scale(double a){
    for( int i=0; i<3; i++ ){
      for( int j=0; j<2; j++ ){
        m_[i][j] *= a;
      }
    }
  }

  public void scale(double x, double y) {
    double s[] = { x, y };
    for( int i=0; i<3; i++ ){
      for( int j=0; j<2; j++ ){
        m_[i][j] *= s[j];
      }
    }
  }

  public AffineTransform toAffine() {
    float[] affine = new float[]{
      1.0f,
      0.0f,
      0.0f,
      1.0f,
      0.0f,
      0.0f
    };
    int index=0;
    for( int i=0; i<3; i++ ){
      for( int j=0; j<2; j++ ){
        // Row-major order m00, m01, m10, m11, m20, m21 matches the AffineTransform array order of
        // scaleX, shearY, shearX, scaleY, translateX, translateY.
        affine[index++] = (float)m_[i][j];
      }
    }
    return new AffineTransform(affine);
  }
}
