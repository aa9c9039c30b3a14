/*
 * Static helpers for 2D affine transforms stored as 3x2 arrays, where a point is the row (x, y, 1)
 * times the matrix and row 2 holds the translation. The flat six-element forms keep the same
 * entries in the order m00, m01, m10, m11, m20, m21. Rotations post-multiply through mul_, so each
 * new step acts after what the matrix already does.
 */
package jgeo;

//2D Matrix Library
public abstract class CMatrix2_ {

//=============================================================================
//member
  static private final int ROWS = 3;
  static private final int COLS = 2;

  static public double[][] arrayDouble3x2_(){ return arrayDouble3x2_(1.0);}
  static public double[][] arrayDouble3x2_(double a)
  {
    double[][] m = new double[ROWS][COLS];
    set_(m, a);
    return m;
  }

  static public void setIdentity_(double[][] m){ set_(m, 1.0);}
  /**
   * Puts a on the diagonal and zeroes the rest, so a = 1 gives the identity with no translation.
   */
  static public void set_(double[][] m, double a)
  {
    for( int i=0; i<ROWS; i++ ){
      for( int j=0; j<COLS; j++ ){
        m[i][j] = (i==j)? a: 0;
      }
    }
  }

  static public void setIdentity_(float[] m){ set_(m, 1.0);}
  static public void set_(float[] m, double a)
  {
    m[0] = m[3] = (float)a;
    m[5] = m[4] = m[2] = m[1] = 0;
  }

//=============================================================================
//パターン数が多いなぁ

  static public void apply_(double[][] matrix, double[] src)
  {
    // x is buffered because src[0] must still hold the old value when the new y is computed.
    double x = matrix[0][0] * src[0] + matrix[1][0] * src[1] + matrix[2][0];
    src[1] = matrix[0][1] * src[0] + matrix[1][1] * src[1] + matrix[2][1];
    src[0] = x;
  }

  static public void apply_(double[] matrix, double[] src)
  {
    double x = matrix[0] * src[0] + matrix[2] * src[1] + matrix[4];
    src[1] = matrix[1] * src[0] + matrix[3] * src[1] + matrix[5];
    src[0] = x;
  }

  static public void apply_(float[][] matrix, double[] src)
  {
    double x = matrix[0][0] * src[0] + matrix[1][0] * src[1] + matrix[2][0];
    src[1] = matrix[0][1] * src[0] + matrix[1][1] * src[1] + matrix[2][1];
    src[0] = x;
  }

  static public void apply_(float[] matrix, double[] src)
  {
    double x = matrix[0] * src[0] + matrix[2] * src[1] + matrix[4];
    src[1] = matrix[1] * src[0] + matrix[3] * src[1] + matrix[5];
    src[0] = x;
  }

  static public void apply_(double[][] matrix, float[] src)
  {
    float x = (float)(matrix[0][0] * src[0] + matrix[1][0] * src[1] + matrix[2][0]);
    src[1] = (float)(matrix[0][1] * src[0] + matrix[1][1] * src[1] + matrix[2][1]);
    src[0] = x;
  }

  static public void apply_(double[] matrix, float[] src)
  {
    float x = (float)(matrix[0] * src[0] + matrix[2] * src[1] + matrix[4]);
    src[1] = (float)(matrix[1] * src[0] + matrix[3] * src[1] + matrix[5]);
    src[0] = x;
  }

  static public void apply_(float[][] matrix, float[] src)
  {
    float x = matrix[0][0] * src[0] + matrix[1][0] * src[1] + matrix[2][0];
    src[1] = matrix[0][1] * src[0] + matrix[1][1] * src[1] + matrix[2][1];
    src[0] = x;
  }

  static public void apply_(float[] matrix, float[] src)
  {
    float x = matrix[0] * src[0] + matrix[2] * src[1] + matrix[4];
    src[1] = matrix[1] * src[0] + matrix[3] * src[1] + matrix[5];
    src[0] = x;
  }

  static public void rotate_(double[][] matrix, double angle)
  {
    double[][] tmp = new double[ROWS][COLS];
    tmp[0][0] = tmp[1][1] = Math.cos(angle);
    // With row vectors this gives x' = x cos - y sin and y' = x sin + y cos, a counterclockwise
    // turn by angle.
    tmp[1][0] = - ( tmp[0][1] = Math.sin(angle) );
    mul_(matrix, tmp);
  }

  static public void rotate_(double[][] matrix, double x, double y, double angle)
  {
    // Shifting the translation row by (-x, -y), rotating, then shifting back turns about (x, y):
    // from identity with (1, 0) and PI/2, point (1, 0) stays put and (2, 0) goes to (1, 1).
    matrix[2][0] -= x;
    matrix[2][1] -= y;
    rotate_(matrix, angle);
    matrix[2][0] += x;
    matrix[2][1] += y;
  }

///on the other hand, this operator is not associative....
///提供してあるものは、 行優先で絶えず一緒だから構わないけれど ...
  static public void mul_(double[][] matrix0, double[][] matrix1){
    // Results go to tmp first because each row of matrix0 is read again for its second column,
    // which also lets both arguments be the same array.
    double[][] tmp = new double[ROWS][COLS];
    for( int i=0; i<ROWS; i++ ){
      for( int j=0; j<COLS; j++ ){
        tmp[i][j] = 0;
        for( int k=0; k<COLS; k++ ){
          tmp[i][j] += matrix0[i][k] * matrix1[k][j];
        }
        // Both are treated as 3x3 with an implicit third column (0, 0, 1), so the bottom row also
        // gains matrix1's translation.
        if( i==2 ){
          tmp[i][j] += matrix1[2][j];
        }
      }
    }
    for( int i=0; i<ROWS; i++ ){
      for( int j=0; j<COLS; j++ ){
        matrix0[i][j] = tmp[i][j];
      }
    }
  }

};
