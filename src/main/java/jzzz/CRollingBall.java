/*
 * Builds and draws a subdivided ball of 6 faces with 4 quarters each. initPoints makes NP_ points
 * for one quarter and copies them through 24 orientation matrices into points0_. Init expands a
 * shared triangle template into per-quarter index lists, and the constructor precomputes index
 * lists for face centres, 8 corners and the strips along 12 edges, all as float offsets ending in
 * -1. Draw and Draw8 transform points0_ into points_, then the nested face classes and the corner
 * and edge lists emit facets with ambient levels taken from packed colour bytes.
 */
package jzzz;

import jgeo.CMatrix3D;
import jgeo.CMatrix3F;
import jgeo.CMatrix3_;
import jgeo.CVector3D;

class CRollingBall extends CRollingPiece {
  /**
   * Returns the triangular number n(n+1)/2, the point count of a quarter with n rows; e.g. n = 3
   * gives 6, and n <= 0 gives 0.
   */
  private static int getNP_(int n) {
    int np = 0;
    for (int k = n; k > 0; --k)
      np += k;
    return np;
  }

  /**
   * N_ is the number of point rows per quarter, NN_ its square and NP_ the points per quarter; a
   * quarter has NN_ - 1 template triangles.
   */
  private int N_ = 0, NN_ = 0, NP_ = 0;
  private int numPoints_;
  private short[][] triangleIndices_ = null;
  private short[][] centerIndices_ = new short[6][5];
  private short[][][] edgeIndices_ = null;
  private short[][] cornerIndices_ = new short[8][4];
  private float[] points0_;
  private float[] points_ = null;
  private CMoleculeFace[] faces_ = new CMoleculeFace[6];
  /**
   * Values of 16 and up have bit 4 set and name points of the next quarter around the face, e.g.
   * 19 is point 3 there; Init reads NN_ - 1 rows, so the 15 rows cover N_ up to 4.
   */
  private final static short[][] indices0_ = {
    { 0, 1, 2 }, { 2, 16, 0 }, { 16, 2, 17 },
    { 1, 3, 4 }, { 4, 2, 1 }, { 2, 4, 5 },
    { 5, 17, 2 }, { 17, 5, 19 },
    { 3, 6, 7 }, { 7, 4, 3 }, { 4, 7, 8 },
    { 8, 5, 4 }, { 5, 8, 9 }, { 9, 19, 5 }, { 19, 9, 22 }
  };

  CRollingBall(int n) {
    int k, i, mm;

    N_ = n;
    NN_ = N_ * N_;
    NP_ = getNP_(N_);
    triangleIndices_ = new short[24 * (NN_ - 1)][4];
    edgeIndices_ = new short[12][N_][5];
    numPoints_ = NP_ * 24;
    points0_ = new float[numPoints_ * 3];
    points_ = new float[numPoints_ * 3];
    for (i = 0; i < 6; ++i) {
      faces_[i] = new CMoleculeFace(i);
      for (k = 0; k < 4; ++k) {
        // Point 0 of each quarter is its apex; a face's four apexes form its centre quad.
        centerIndices_[i][k] = toIndex_(i * 4 + k, 0);
      }
      centerIndices_[i][4] = -1;
    }
    for (i = 0; i < 8; ++i) {
      for (k = 0; k < 3; ++k) {
        // NP_ - N_ is the first point of the last row, e.g. 6 for N_ = 4 (rows start at 0, 1, 3,
        // 6).
        cornerIndices_[i][k] = toIndex_(vCells24_[0][i * 3 + k], NP_ - N_);
      }
      cornerIndices_[i][3] = -1;
    }
    for (i = 0; i < 12; ++i) {
      // For each of the edge's two quarters, ss holds the first last-row point of the next
      // quarter, then the last row from its end backwards: N_ + 1 offsets each.
      short[] ss = new short[N_ * 2 + 2];
      for (k = 0; k < 2; ++k) {
        byte fq = eCells24_[0][i * 2 + k];
        ss[k * (N_ + 1) + 0] = toIndex_(fq, NP_ - N_ | 0x10);
        for (mm = 1; mm <= N_; ++mm) {
          ss[k * (N_ + 1) + mm] = toIndex_(fq, NP_ - mm);
        }
      }
      // Strip k joins ss[k], ss[k+1], ss[2N_-k], ss[2N_+1-k]; for N_ = 2 that gives (0,1,4,5) and
      // (1,2,3,4).
      for (k = 0; k < N_; ++k) {
        edgeIndices_[i][k][0] = ss[k];
        edgeIndices_[i][k][1] = ss[k + 1];
        edgeIndices_[i][k][2] = ss[N_ * 2 - k];
        edgeIndices_[i][k][3] = ss[N_ * 2 + 1 - k];
        edgeIndices_[i][k][4] = -1;
      }
    }
  }

  /**
   * Transforms the base points in place with a column-major 3x4 matrix whose translation is
   * m9-m11; x and y go to locals so the z row still reads the old coordinates.
   */
  void apply(CMatrix3F m) {
    final float m0 = m.m_[0], m1 = m.m_[1], m2 = m.m_[2], m3 = m.m_[3], m4 = m.m_[4], m5 = m.m_[5], m6 = m.m_[6], m7 = m.m_[7], m8 = m.m_[8], m9 = m.m_[9], m10 = m.m_[10],
            m11 = m.m_[11];
    for (int k = (numPoints_ - 1) * 3; k >= 0; k -= 3) {
      float x = m0 * points0_[k + 0] + m3 * points0_[k + 1] + m6 * points0_[k + 2] + m9;
      float y = m1 * points0_[k + 0] + m4 * points0_[k + 1] + m7 * points0_[k + 2] + m10;
      points0_[k + 2] = m2 * points0_[k + 0] + m5 * points0_[k + 1] + m8 * points0_[k + 2] + m11;
      points0_[k + 0] = x;
      points0_[k + 1] = y;
    }
  }

  void Init() {
    int c, k, n = 0;

    for (c = 0; c < 24; ++c) {
      for (k = 0; k < NN_ - 1; ++k) {
        for (int i = 0; i < 3; ++i) {
          // Quarter c's triangles start at row c * (NN_ - 1), the offset that CQuaterFace.Orient
          // computes.
          triangleIndices_[n][i] = toIndex_(c, indices0_[k][i]);
        }
        triangleIndices_[n++][3] = -1;
      }
    }

    // Points and face offsets must exist before any Draw; the constructor sets neither.
    initPoints();
    Orient();
  }

  // offset into the float array: the low 4 bits pick the point, bit 4 shifts the quarter
  private short toIndex_(int fq_, int np_) {
    // The quarter wraps modulo 4 within the face; e.g. with NP_ = 10, fq 7 (face 1, quarter 3) and
    // np 0x12 give (2 + 40 + 0) * 3 = 126.
    return (short) (((np_ & 0x0f) + ((fq_ >> 2) * NP_ * 4 + ((fq_ & 3) + (np_ >> 4) & 3) * NP_)) * 3);
  }

  private void initPoints() {
    int n, x, i = 0;
    CVector3D[] points = new CVector3D[NP_];
    CVector3D v0 = new CVector3D(0, 0, 1), v1;

    for (n = 0; n < N_; ++n) {
      // Row n tilts further from +Z about X as n grows and holds n + 1 points fanned about Z from
      // 45 degrees; the row's closing point comes from the next quarter.
      v1 = v0.rotateX(-(n + 1) * 0.7618362184955249 / N_);
      for (x = 0; x <= n; ++x, ++i) {
        points[i] = v1.rotateZ(45 * Math.PI / 180 - x * (Math.PI / 2 / (n + 1)));
      }
    }

    int j = 0, k = 0;
    CMatrix3D m_;
    for (i = 0; i < 24; ++i) {
      m_ = CCubeBase.getOrientMatrix(i);
      for (j = 0; j < NP_; ++j) {
        // toFloatArray returns the next free offset, so quarter i's points start at i * NP_ * 3,
        // matching toIndex_.
        k = points[j].mul(m_).toFloatArray(points0_, k);
      }
    }
  }

  private static void apply4_(CMatrix3F mat_, float[] fv0_, float[] fv1_) {
    CMatrix3_.apply_(mat_.m_, fv0_, fv1_, fv0_.length);
  }

  void Orient() {
    int i;
    for (i = 0; i < 6; ++i) {
      faces_[i].Orient(i);
    }
  }

  void Draw(final CMatrix3F mat_, final int[] colors_, final int f, final boolean b_) {
    CMatrix3F mat1_ = new CMatrix3F(mat_);
    float[] v_ = new float[] { mat1_.m_[9], mat1_.m_[10], mat1_.m_[11] };
    // The translation is moved into v_ and zeroed, so points_ gets only rotated points and v_ goes
    // to every facet draw.
    mat1_.m_[9] = mat1_.m_[10] = mat1_.m_[11] = 0;
    apply4_(mat1_, points0_, points_);
    int i, j, k;
    // colors_ holds six packed ints per f, one per face.
    final int base = f * 6;
    for (i = 0; i < 6; ++i) {
      faces_[i].Draw(points_, colors_[base + i], v_);
    }

    CGL.setAmbient_(b_ ? 2 : 0);
    for (j = 0; j < 8; ++j) {
      drawFacet3(points_, cornerIndices_[j], v_);
    }
    for (i = 0; i < 12; ++i) {
      for (k = 0; k < N_; ++k) {
        drawFacet3(points_, edgeIndices_[i][k], v_);
      }
    }
  }

  private float[][] pos_ = {
    { 0, 0, 0 }, { 0, 0, 0 }, { 0, 0, 0 }, { 0, 0, 0 }, { 0, 0, 0 }, { 0, 0, 0 }, { 0, 0, 0 }, { 0, 0, 0 }
  };

  void Draw8(final CMatrix3F mat_, final CVector3D[] vec_, int mk_, final int[] colors_, int b_, boolean bg_) {
    int i, j, k;

    int m;
    // Only copies whose bit is set in mk_ get a new position; the others keep their earlier pos_
    // entry.
    for (j = 0, m = 1; j < 8; ++j, m <<= 1) {
      if ((mk_ & m) != 0)
        mat_.apply(new float[] { (float) vec_[j].x_, (float) vec_[j].y_, (float) vec_[j].z_ }, pos_[j]);
    }

    apply4_(mat_, points0_, points_);
    for (i = 0; i < 6; ++i) {
      faces_[i].Draw8(points_, pos_, mk_, colors_);
    }

    if (bg_) {
      for (j = 0, m = 1; j < 8; ++j, m <<= 1) {
        if ((mk_ & m) != 0) {
          CGL.setAmbient_((b_ & 1) == 0 ? 0 : 2);
          for (i = 0; i < 8; ++i) {
            drawFacet3(points_, cornerIndices_[i], pos_[j]);
          }

          for (i = 0; i < 12; ++i) {
            for (k = 0; k < N_; ++k) {
              drawFacet3(points_, edgeIndices_[i][k], pos_[j]);
            }
          }
        }
        // b_ shifts for every copy, set or not, so bit j always belongs to copy j.
        b_ >>= 1;
      }
    }
  }

  class CMoleculeFace {
    int faceNo_;
    CQuaterFace[] quaters_ = new CQuaterFace[4];

    CMoleculeFace(int f_) {
      int i;
      faceNo_ = f_;
      for (i = 0; i < 4; ++i) {
        quaters_[i] = new CQuaterFace(faceNo_ << 2 | i);
      }
    }

    void Init() {
      int i;
      for (i = 0; i < 4; ++i) {
        quaters_[i].Init();
      }
    }

    void Orient(int f_) {
      int i;
      faceNo_ = f_;
      for (i = 0; i < 4; ++i) {
        quaters_[i].Orient(faceNo_ << 2 | i);
      }
    }

    void Draw(float[] apt_, int clr_) {
      Draw(apt_, clr_, null);
    }

    void Draw(float[] apt_, int clr_, float[] v_) {
      int i;

      // The centre reads the whole packed colour; quarter i then gets byte i, lowest byte first.
      drawCenter(apt_, clr_, v_);

      for (i = 0; i < 4; ++i) {
        quaters_[i].Draw(apt_, clr_ & 0xff, v_);
        clr_ >>= 8;
      }
    }

    void Draw8(float[] pt_, float[][] vec_, int mk_, int[] colors_) {
      int i, j, m, n;
      for (i = 0; i < 4; ++i) {
        // Copy j reads colour colors_[faceNo_ + 6 * j].
        for (m = 1, j = 0, n = faceNo_; j < 8; ++j, m <<= 1, n += 6) {
          if ((mk_ & m) != 0) {
            int cr = (colors_[n] >> (i << 3)) & 0xff;
            quaters_[i].Draw8(pt_, vec_[j], cr);
          }
        }
      }

      for (m = 1, j = 0, n = faceNo_; j < 8; ++j, m <<= 1, n += 6) {
        if ((mk_ & m) != 0) {
          drawCenter(pt_, colors_[n], vec_[j]);
        }
      }
    }

    /**
     * Two splits of the centre quad: row 0 along diagonal 0-2, row 1 along 1-3.
     */
    private final int[][][] cTris_ = {
      { { 1, 2, 0 }, { 3, 0, 2 } },
      { { 3, 0, 1 }, { 2, 3, 1 } }
    };

    private void drawCenter(float[] apt_, int clr_, float[] v_) {
      // center
      final int idx = (((clr_ >> 8) & 0xff) == (clr_ & 0xff)) ? 0 : 1;
      final int c1 = clr_ & 0xff, c2 = (clr_ >> 16) & 0xff;
      if (c1 == c2) {
        setAmbient(c1);
        drawFacet3(apt_, centerIndices_[faceNo_], v_);
      } else {
        int k;
        for (k = 0; k < 2; ++k) {
          setAmbient(k == 0 ? c1 : c2);
          drawFacet3(apt_, new short[] {
            centerIndices_[faceNo_][cTris_[idx][k][0]], centerIndices_[faceNo_][cTris_[idx][k][1]], centerIndices_[faceNo_][cTris_[idx][k][2]], -1
          }, v_);
        }
      }
    }
  }

  class CQuaterFace {
    private int offset_ = 0;

    CQuaterFace(int q_) {
    }

    void Init() {
    }

    void Orient(int f_) {
      // The quarter's NN_ - 1 triangles start at this row; until Orient runs, offset_ stays 0
      // because the constructor ignores q_.
      offset_ = (f_ * (NN_ - 1));
    }

    void Draw(float[] apt_, int ambientLevel_, float[] pos_) {
      int k;
      setAmbient(ambientLevel_);
      for (k = 0; k < NN_ - 1; ++k) {
        drawFacet3(apt_, triangleIndices_[offset_ + k], pos_);
      }
    }

    void Draw8(float[] apt, float[] pos_, int c_) {
      int k;

      setAmbient(c_);
      for (k = 0; k < NN_ - 1; ++k) {
        drawFacet3(apt, triangleIndices_[offset_ + k], pos_);
      }
    }
  }
}
