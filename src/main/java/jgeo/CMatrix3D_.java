/*
 * Holds a 3D affine transform as a 4x3 array m_, rows 0 to 2 being the linear part and row 3 the
 * translation, and forwards set, copy, apply, mul and rotation to static helpers of CMatrix3_.
 * translate_ uses axis 0 for z, 1 for x and 2 for y, and rotateX, rotateY and rotateZ pass 1, 2
 * and 0. Other methods edit m_ in place: translation adds to row 3, scaling multiplies columns,
 * and rmul and Inverse_ touch only the 3x3 part.
 */
package jgeo;

public abstract class CMatrix3D_ extends CMatrix3_ {
  private final int ROWS = 4;
  private final int COLS = 3;

//=============================================================================
//constructor
  public CMatrix3D_(double a){
    set_(m_, a);
  }

  public CMatrix3D_(double m00, double m01, double m02,
         double m10, double m11, double m12,
         double m20, double m21, double m22){
    // Leaves the translation row at zero.
    this(m00,m01,m02,m10,m11,m12,m20,m21,m22,0,0,0);
  }

  public CMatrix3D_(double m00, double m01, double m02,
         double m10, double m11, double m12,
         double m20, double m21, double m22,
         double m30, double m31, double m32){
    m_[0][0] = m00; m_[0][1] = m01; m_[0][2] = m02;
    m_[1][0] = m10; m_[1][1] = m11; m_[1][2] = m12;
    m_[2][0] = m20; m_[2][1] = m21; m_[2][2] = m22;
    m_[3][0] = m30; m_[3][1] = m31; m_[3][2] = m32;
  }

  public CMatrix3D_()
  {
    setIdentity_(m_);
  }

  public CMatrix3D_(CMatrix3D_ a)
  {
    // A null source yields the identity instead of failing.
    if( a==null ){
      this.setIdentity();
    }else{
      copy(a);
    }
  }

//=============================================================================
//member
  public double[][] m_ = new double[ROWS][COLS];

  public void set(double a){ set_(m_, a);}
  public void SetIdentity(){ set_(m_, 1.0); }
  public void setIdentity(){ set_(m_, 1.0); }

  public void copy(CMatrix3D_ a)
  {
    copy_(m_, a.m_);
  }

  public void apply(double x, double y, double z, double[] p)
  {
    apply_(m_, x, y, z, p);
  }

  public void mul(CMatrix3D_ m)
  {
    mul_(m_, m.m_);
  }

  public void rotate(double[] cs, double a)
  {
    rotate(cs[0], cs[1], cs[2], a);
  }

  public void rotate(double x, double y, double z, double a)
  {
    rotate_(m_,x,y,z,a);
  }

  public void rotateX(double a)
  {
    rotate(a, 1);
  }

  public void rotateY(double a)
  {
    rotate(a, 2);
  }

  public void rotateZ(double a)
  {
    rotate(a, 0);
  }

  /**
   * Any axis outside 0 to 2 leaves the matrix unchanged.
   */
  public void translate_(int axis, double a){
    switch( axis ){
      case 0:
        translate(0, 0, a);
        break;
      case 1:
        translate(a, 0, 0);
        break;
      case 2:
        translate(0, a, 0);
        break;
    }
  }

  public void translate(double x, double y, double z){
    m_[3][0] += x;
    m_[3][1] += y;
    m_[3][2] += z;
  }
//=============================================================================
//member function
  public void rotate(double a, int axis){
    rotate_(m_,a,axis);
  }

  public void toFloatArray(float[] m)
  {
    // Writes 16 floats row by row, padding each row with a fourth column that is 1 only for row 3,
    // so m needs length 16 and m[12] to m[14] receive the translation.
    int index =0;
    for( int i=0; i<4; i++ ){
      int j=0;
      for( ; j<3; j++ ){
        m[index++] = (float)m_[i][j];
      }
      for( ; j<4; j++ ){
        m[index++] = i==j? 1: 0;
      }
    }
  }

  public void scale(double x, double y, double z){
    double sc[] = { x, y, z };
    // Scales the translation row too, so the scaling applies after the existing transform.
    for( int i=0; i<4; i++ ){
      for( int j=0; j<3; j++ ){
        m_[i][j] *= sc[j];
      }
    }
  }

  public void scale(double a){
    for( int i=0; i<4; i++ ){
      for( int j=0; j<3; j++ ){
        m_[i][j] *= a;
      }
    }
  }

//(xyz)(abc)^(T) =
//  x1 x2 x3   a1 b1 c1
//  x4 x5 x6   a2 b2 c2
//  x7 x8 x9   a3 b3 c3
  public void rmul(CMatrix3D_ a)
  {
    // Computes this times the transpose of a's 3x3 part, tmp[i][j] = sum of this[i][k]*a[j][k];
    // with this as identity the result is a's 3x3 transposed, and row 3 of this is left unchanged.
    double tmp[][] = new double[4][3];
    for( int i=0; i<3; i++ ){
      for( int j=0; j<3; j++ ){
        tmp[i][j] = 0;
        for( int k=0; k<3; k++ ){
          tmp[i][j] += this.m_[i][k] * a.m_[j][k];
        }
      }
    }
    for( int i=0; i<3; i++ ){
      for( int j=0; j<3; j++ ){
        this.m_[i][j] = tmp[i][j];
      }
    }
  }

  public boolean equals(CMatrix3D_ a)
  {
    for( int i=0; i<4; i++ ){
      for( int j=0; j<3; j++ ){
        if( this.m_[i][j] != a.m_[i][j] ){
          return false;
        }
      }
    }
    return true;
  }

  /**
   * Prints each row as {a,b,c}, joined by commas, with no outer braces around the whole.
   */
  public String toString() {
    String description ="";
    for (int i=0; i < 4; i++) {
      description += "{";
      for (int j=0; j < 3; j++) {
        description += m_[i][j];
        if (j < 2) {
          description += ",";
        }
      }
      description += "}";
      if (i < 3 ) {
        description += ",";
      }
    }
    return description;
  }
// 3x3 部分を転置する
  public void Inverse_()
  {
    double b;
    for( int i=0; i<3; i++ ){
      // j starts at i + 1 so each off-diagonal pair is swapped once; for a pure rotation this
      // gives the inverse, but the translation row is not changed.
      for( int j=i+1; j<3; j++ ){
        b = m_[i][j];
        m_[i][j] = m_[j][i];
        m_[j][i] = b;
      }
    }
  }

}
