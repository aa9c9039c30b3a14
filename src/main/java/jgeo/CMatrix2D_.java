/*
 * Holds a 3x2 affine matrix in m_ and forwards apply, mul and rotate to the static helpers of
 * CMatrix2_, where a point is the row (x, y, 1) and row 2 is the translation. A new instance
 * starts as the identity, and the copy constructor copies each entry, so no array is shared.
 */
package jgeo;

abstract class CMatrix2D_ extends CMatrix2_ {

//=============================================================================
//constructor
  public CMatrix2D_(){
    // m_ is declared below, but its field initializer runs before this body, so the array exists
    // when setIdentity fills it.
    setIdentity();
  }

  public CMatrix2D_(CMatrix2D_ a)
  {
    copy(a);
  }
//=============================================================================
//member

  public double[][] m_ = new double[3][2];

  public void setIdentity(){ set(1.0); }

  public void set(double a)
  {
    for( int i=0; i<3; i++ ){
      for( int j=0; j<2; j++ ){
        m_[i][j] = (i==j)? a: 0;
      }
    }
  }

  public void copy(CMatrix2D_ a)
  {
    for( int i=0; i<3; i++ ){
      for( int j=0; j<2; j++ ){
        m_[i][j] = a.m_[i][j];
      }
    }
  }

  public void apply(double[] src)
  {
    apply_(m_, src);
  }

  public void mul(CMatrix2D_ m)
  {
    mul_(m_, m.m_);
  }

  public void rotate(double a)
  {
    rotate_(m_, a);
  }

  public void rotate(double x, double y, double a)
  {
    rotate_(m_, x, y, a);
  }

  public void scale(double x, double y) {
    double s[] = { x, y };
    for( int i=0; i<3; i++ ){
      for( int j=0; j<2; j++ ){
        m_[i][j] *= s[j];
      }
    }
  }

  public String toString() {
    String description ="{";
    for (int i=0; i < 3; i++) {
      description += "{";
      for (int j=0; j < 2; j++) {
        description += m_[i][j];
        if (j < 1) {
          description += ",";
        }
      }
      description += "}";
      if (i < 2) {
        description += ",";
      }
    }
    description += "}";
    return description;
  }

  /**
   * Overloads rather than overrides Object.equals and compares entries with !=, so 0.0 matches
   * -0.0 and a NaN entry never matches.
   */
  public boolean equals(CMatrix2D_ a)
  {
    for( int i=0; i<3; i++ ){
      for( int j=0; j<2; j++ ){
        if( this.m_[i][j] != a.m_[i][j] ){
          return false;
        }
      }
    }
    return true;
  }
};
