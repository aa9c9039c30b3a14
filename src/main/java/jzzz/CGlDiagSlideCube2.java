/*
 * Draws a diagonal-slide cube with OpenGL. The static body goes through shape_, and while a twist
 * runs the sliding pieces are rebuilt every frame. The constructor builds 24 face/vertex matrices,
 * the slide-plane templates sv1_ and sv2_, and polygon index tables for 9 phase steps. Draw
 * renders the shape and, when the twist bit of state_ is set, turns the twist phase into a
 * fraction. setVetirtices00 then lays out 2D points for that fraction, and drawSlide0 maps them
 * onto three faces and fills the polygons. TwistAnimation must run first, since it fills colors_
 * and slideColors_, which drawSlide0 reads.
 */
package jzzz;

import jgeo.CMatrix3D;
import jgeo.CMatrix3F;
import jgeo.CVector2D;
import jgeo.CVector3D;

class CGlDiagSlideCube2 extends CGlDiagSlideCube implements IDiagSlideCube {

  CGlDiagSlideCube2(IObj3D obj, CDiagSlideCube2 cube) {
    super(obj);
    cube_ = cube;
    // Only cubes of type 1 switch to colour table 0 here.
    if (cube_.type_ == 1) {
      SetColorTable(0);
    }
    CGL.setFlag(1, true);
    shape_.init();
    // create matrices
    for (int i = 0; i < 24; i++) {
      m_[i] = new CMatrix3F(0.5779276194588153);
      m_[i].mul_(CCubeBase.getOrientMatrix(i));
      m_[i].mul_(CCubeBase.mv_);
    }

    // create sv1_ and sv2_ /////////////////////////////
    for (int i = 0, j = 0; i < 7; i++, j += 2) {
      vtx_[i].toFloatArray(sv1_, j);
      new CVector2D(-vtx_[i].x_ - 1, -vtx_[i].y_).
          toFloatArray(sv1_, j + 14);
      new CVector2D(vtx_[i].x_ - 1, vtx_[i].y_ - 1).
          toFloatArray(sv1_, j + 28);
      new CVector2D( -vtx_[i].y_ + 1, vtx_[i].x_ + 1).
          toFloatArray(sv2_, j);
      new CVector2D(vtx_[i].y_, -vtx_[i].x_).
          toFloatArray(sv2_, j + 14);
      new CVector2D( -vtx_[i].y_, vtx_[i].x_ + 1).
          toFloatArray(sv2_, j + 28);
      new CVector2D(vtx_[i].y_ - 1, -vtx_[i].x_).
          toFloatArray(sv2_, j + 42);
    }

    setIndices00();
  }
  public void Init() { }


  private void setIndices00() {
    for (int no = 0; no < 9; no++) {
      for (int part = 0; part < 4; part++) {
        setIndices00(no, part);
      }
    }
  }


  /**
   * The offsets 24, 42 and 66 equal the iis_ entries, so each part starts where drawSlide0 reads
   * its group. For bcounts_[no] = 2, the lengths for parts 0 to 3 are 0, 16, 25 and 43.
   */
  private void setIndices00(int no, int part) {
    int off, len;
    int bc = bcounts_[no];
    switch (part) {
      case 0:
        off = 0;
        len = 0;
        break;
      case 1:
        off = 24;
        len = bc + 14;
        break;
      case 2:
        off = 42;
        len = bc + 14 + bc + 7;
        break;
      default:
        off = 66;
        len = bc * 4 + 14 + 7 + 14;
        break;
    }

    setIndices(no, part, off, len, index00_[no]);
  }




  private int drawF_ = 0;
  public void Draw() {
    GetSide();

    CMatrix3D m0 = new CMatrix3D();
    SetDrawMatrices(new CMatrix3D(), m0);

    int[] colors = cube_.getColors(GetFaces(), GetVis());

    GetVertexNo(0);
    float[] m = new float[12];
    m0.toFloat4x3(m);

    shape_.apply(m);

    shape_.draw(colors);
    // Slide pieces are drawn only while bit 0x40000000 of state_ is set. A phase of -1 counts as a
    // full quarter turn; otherwise phase / (pi/2) gives the fraction, so pi/4 becomes 0.5. The
    // reversed direction uses 1 - phz.
    if ((state_ & 0x40000000) != 0) {
      float phz;
      if (twistTimer_.phase_ == -1) {
        phz = (float) 1;
      }
      else {
        phz = (float) (twistTimer_.phase_ / (Math.PI / 2));
      }
      if (twistDir_) {
        phz = (float) 1 - phz;
      }
      // The value from getPhaseNo is used as the index into the 9-entry per-phase tables.
      drawSlide0(getPhaseNo(phz), phz);
    }
    DrawArrows();
  }


  /**
   * Fills vertices00_ with 2D slide-plane points for phase step no, laid out in six regions. stp
   * floats hold the border points of one region, and each masked template point is written twice
   * with its coordinates swapped and shifted. The three loops must use the same region offsets
   * that setIndices00 gave the index tables.
   */
  private void setVetirtices00(int no, float phz) {
    int stp = bcounts_[no] * 2;
    int v = 0;
    int msk = masks_[no][2];
    for (int i = 0, m = 1; i < 9; i++, m <<= 1) {
      if ((msk & m) != 0) {
        // f moves linearly with phz. With f = 0.5 the six writes are (-0.5,-1), (-0.5,0), (0,0.5),
        // (1,0.5), (-1,0.5) and (-0.5,1).
        float f = bdr_[i][0] + bdr_[i][1] * phz;
        int w = v;
        vertices00_[w] = (float) (f - 1);
        vertices00_[w + 1] = (float) ( -1);
        w += stp + 28;
        vertices00_[w] = (float) (f - 1);
        vertices00_[w + 1] = (float) 0;
        w += stp + 14;
        vertices00_[w] = (float) 0;
        vertices00_[w + 1] = (float) (f);
        w += stp + 28;
        vertices00_[w] = (float) 1;
        vertices00_[w + 1] = (float) (f);
        w += stp;
        vertices00_[w] = (float) ( -1);
        vertices00_[w + 1] = (float) (f);
        w += stp + 14;
        vertices00_[w] = (float) (f - 1);
        vertices00_[w + 1] = (float) 1;
        v += 2;
      }
    }
    // sv2_ points are shifted by phz in x only. Each is stored as (x, y) at vo and as (y - 1, x -
    // 1) just after the first region's border points.
    v = stp;
    int vo = stp * 3 + 42;
    msk = masks_[no][1];
    for (int i = 0, m = 1; i < 56; i += 2, m <<= 1) {
      if ((msk & m) != 0) {
        float x = sv2_[i + 0] + phz;
        vertices00_[vo + 0] = x;
        vertices00_[v + 1] = x - 1;
        float y = sv2_[i + 1];
        vertices00_[vo + 1] = y;
        vertices00_[v + 0] = y - 1;
        v += 2;
        vo += 2;
      }
    }
    // sv1_ points are shifted by phz in both coordinates. Each is stored as (x, y) at v and as (y
    // - 1, x + 1) at vo.
    v = stp + 28 + stp;
    vo = stp * 5 + 70;
    msk = masks_[no][0];
    for (int i = 0, m = 1; i < 42; i += 2, m <<= 1) {
      if ((msk & m) != 0) {
        float x = sv1_[i + 0] + phz;
        vertices00_[v + 0] = x;
        vertices00_[vo + 1] = x + 1;
        float y = sv1_[i + 1] + phz;
        vertices00_[v + 1] = y;
        vertices00_[vo + 0] = y - 1;
        v += 2;
        vo += 2;
      }
    }
  }


  private byte[] slideColors_ = new byte[18 * 6];
  /**
   * Builds 18 rows of 6 four-bit colours. Each row is unpacked from one packed colours_ entry
   * chosen by orbits_ for the current twistNo_.
   */
  private void setSlideColors() {
    int con = 0;
    for (int r = 0; r < 18; r++) {
      int fc = orbits_[twistNo_][r];
      int f = fc >> 4, c = fc & 7;
      // Reading starts at nibble offsets_[r % 6] and wraps after six nibbles. For example, r = 1
      // starts at bit 8 and reads nibbles 2, 3, 4, 5, 0, 1.
      int offset = offsets_[r % 6] << 2;
      int color = colors_[(f << 3) | c];
      for (int i = 0; i < 6; i++) {
        ((byte[])slideColors_)[con++] = (byte) ((color >> offset) & 0xf);
        if ( (offset += 4) == 24) {
          offset = 0;
        }
      }
    }
  }


  /**
   * Maps packed 2D points to 3D through a 4x3 matrix. Each input point uses 2 floats of v0 and
   * each output uses 3 floats of v1, so cnt0 and cnt1 are float counts of the output.
   */
  private static void apply_(float[] mx, float[] v0, float[] v1, int cnt0,
                             int cnt1) {
    int sidx = 0;
    int i;
    for (i = 0; i < cnt0; i += 3, sidx += 2) {
      float x = v0[sidx + 0];
      float y = v0[sidx + 1];
      // The first group is treated as (x, y, 1) plus the translation in mx[9..11].
      float x0 = mx[0] * x + mx[3] * y + mx[6] + mx[9];
      float y0 = mx[1] * x + mx[4] * y + mx[7] + mx[10];
      v1[i + 2] = mx[2] * x + mx[5] * y + mx[8] + mx[11];
      v1[i + 1] = y0;
      v1[i + 0] = x0;
    }

    // The second group is treated as (1, y, -x), placing those points on the adjacent x = 1 plane.
    for (i = cnt0; i < cnt0 + cnt1; i += 3, sidx += 2) {
      float x = v0[sidx + 1];
      float z = -v0[sidx + 0];
      float x0 = mx[0] + mx[3] * x + mx[6] * z + mx[9];
      float y = mx[1] + mx[4] * x + mx[7] * z + mx[10];
      v1[i + 2] = mx[2] + mx[5] * x + mx[8] * z + mx[11];
      v1[i + 1] = y;
      v1[i + 0] = x0;

    }
  }


  /**
   * These are where each of the four parts starts in an index00_ row. Each group is 6 entries, so
   * 0, 4, 7 and 11 groups come before each part.
   */
  static final short iis_[] = {0, 6 * 4, 6 * 7, 6 * 11, 6 * 14};
  static final byte partsL_[][] = {
      {4, 5, 6, 7},
      {3, 4, 5}, {1, 2, 3, 4},
      {0, 1, 2}};
  static final byte partsR_[][] = {
      {2, 3, 4, 5},
      {1, 2, 3}, {17, 0, 1, 2},
      {16, 17, 0}
  };

  boolean deb_ = false;

  /**
   * For each of the three faces linked to twistNo_, this transforms the same slide points and
   * draws every non-null polygon in the 14 groups, using a colour row picked by face and
   * direction.
   */
  private void drawSlide0(int no, float phs) {
    setVetirtices00(no, phs);
    for (int r = 0; r < 3; r++) {
      // set vertices

      int orb = CCubeBase.GetVFLink(twistNo_, r);
      // This uses the same (face << 2) | vertex layout that the constructor gave m_.
      CMatrix3F m = m_[(orb << 2) | CCubeBase.GetVertexIndex(orb, twistNo_)];
      apply_(m.m_, vertices00_, vertices_, numPoints0_[no] * 3,
             numPoints1_[no] * 3);

      for (int pts = 0; pts < 4; pts++) {
        // rep alternates 4, 3, 4, 3, giving 14 groups of 6, which is 84 entries, matching
        // index00_'s second dimension.
        int rep = 4 - (pts & 1);
        int ii = iis_[pts];
        for (int i = 0; i < rep; i++) {
          // The sum wraps at 18 rows, each 6 colours wide. For example, r = 2 with partsR_[2][0] =
          // 17 gives (12 + 17) % 18 = 11, so c0 = 66.
          int c0 = (r * 6 + ( (twistDir_ ? partsR_ : partsL_) [pts][i])) %
              (18) *
              6;

          // Parts 0 and 2 start at entries 4 and 2 of each group and wrap mod 6, while colours are
          // still read in order from c0.
          for (int k = pts == 0 ? 4 : pts == 2 ? 2 : 0, p = 0; p < 6;
               p++, c0++, k++, k %= 6) {
            short[] s = index00_[no][ii + k];
            if (s != null) {
              byte color = slideColors_[c0];
              // An entry of -1 ends the polygon, so the vertex count is 5, 4 or 3.
              int n = (short) s[4] != -1
                  ? 5 : (s[3] != -1 ? 4 : 3);
              // Slide colours are stored from 0 to 15 and shifted by 4 for the GL colour table.
              CGL.setColor_(4 + color);
              CGL.drawPolygon_(vertices_, s, 0, n);
            }
          }
          ii += 6;
        }
      }

    }

    deb_ = true;
  }


  /**
   * The mode argument is ignored; twists always turn pi/2 about the z axis. colors_ must be
   * refreshed before setSlideColors, which unpacks from it.
   */
  public void TwistAnimation(int mode, int lp, boolean dir) {
    TwistAnimation_(new CVector3D(0, 0, 1), Math.PI / 2, lp, dir);
    colors_ = cube_.getColors(GetFaces(), GetVis());
    setSlideColors();
    shape_.setFaceMask(twistNo_);
  }


  /**
   * The border mask is always cleared first, so a negative dot leaves no border marked. Otherwise
   * only the low three bits of dot are used.
   */
  public void SetCurDot(int no, int dot) {
    shape_.clearBorderMask();
    if (dot < 0) {
      return;
    }
    shape_.setBorderMask(dot & 7);
  }


  private CDiagSlideCube2 cube_;
  private CDiagSlideCube2Shape shape_ = new CDiagSlideCube2Shape();

  //////////////// data ////////////////////////////////////////////////

  private static final CVector2D[] vtx_ =
      {
      new CVector2D(-0.3333333432674408, 0.3333333432674408),
      new CVector2D(-16.0 / 512, 16.0 / 512),
      new CVector2D(-480.0 / 512, 16.0 / 512),
      new CVector2D(-16.0 / 512, 480.0 / 512),
      new CVector2D(-248.0 / 512, 248.0 / 512),
      new CVector2D(-16.0 / 512, 248.0 / 512),
      new CVector2D(-248.0 / 512, 16.0 / 512)
  };

  static final int numPoints0_[] = {
      35, 55, 67, 67, 59, 67, 67, 55, 35};
  static final int numPoints1_[] = {
      7, 17, 23, 23, 19, 23, 23, 17, 7};
  /**
   * For each of the 9 phase steps, 84 polygons of up to 5 indices, with -1 marking unused slots.
   */
  private short[][][] index00_ = new short[9][12 * 7][5];

  /**
   * 60 * 3 floats hold 90 2D points, exactly the largest total of numPoints0_ plus numPoints1_ (67
   * + 23).
   */
  private float[] vertices00_ = new float[60 * 3]; // vertices in slide coord.
  private float[] vertices_ = new float[90 * 3]; // vertices transformed to polygon coord.
  private CMatrix3F[] m_ = new CMatrix3F[24];

  private int[] slideMask_ = {0x0189ff};
  private float[] sv1_ = new float[21 *
      2]; // vtx_, -x - 1,-y, x - 1,y - 1
  private float[] sv2_ = new float[28 * 2]; // -y + 1,x + 1, y,-x, -y,x + 1, y - 1,-x

  private int[] colors_ ;

  /**
   * These are nibble positions within a packed colour, multiplied by 4 to get bit shifts.
   */
  private final static byte offsets_[] = {0, 2, 2, 0, 4, 4}; // times 4


  // entries are (face << 4) | index
  private final static byte orbits_[][] = {
      { (4 << 4) | 4, (0 << 4) | 2, (0 << 4) | 3, (0 << 4) | 1, (0 << 4) | 7,
      (0 << 4) | 6, (3 << 4) | 4, (1 << 4) | 2, (1 << 4) | 3, (1 << 4) | 1,
      (1 << 4) | 7, (1 << 4) | 6, (5 << 4) | 4, (2 << 4) | 2, (2 << 4) | 3,
      (2 << 4) | 1, (2 << 4) | 7, (2 << 4) | 6},

      { (3 << 4) | 2, (5 << 4) | 6, (5 << 4) | 7, (5 << 4) | 5, (5 << 4) | 3,
      (5 << 4) | 2, (4 << 4) | 6, (2 << 4) | 4, (2 << 4) | 5, (2 << 4) | 3,
      (2 << 4) | 1, (2 << 4) | 0, (0 << 4) | 0, (1 << 4) | 0, (1 << 4) | 1,
      (1 << 4) | 7, (1 << 4) | 5, (1 << 4) | 4},

      { (5 << 4) | 2, (4 << 4) | 6, (4 << 4) | 7, (4 << 4) | 5, (4 << 4) | 3,
      (4 << 4) | 2, (3 << 4) | 6, (0 << 4) | 4, (0 << 4) | 5, (0 << 4) | 3,
      (0 << 4) | 1, (0 << 4) | 0, (1 << 4) | 0, (2 << 4) | 0, (2 << 4) | 1,
      (2 << 4) | 7, (2 << 4) | 5, (2 << 4) | 4},

      { (4 << 4) | 2, (3 << 4) | 6, (3 << 4) | 7, (3 << 4) | 5, (3 << 4) | 3,
      (3 << 4) | 2, (5 << 4) | 6, (1 << 4) | 4, (1 << 4) | 5, (1 << 4) | 3,
      (1 << 4) | 1, (1 << 4) | 0, (2 << 4) | 0, (0 << 4) | 0, (0 << 4) | 1,
      (0 << 4) | 7, (0 << 4) | 5, (0 << 4) | 4},

      { (0 << 4) | 2, (2 << 4) | 6, (2 << 4) | 7, (2 << 4) | 5, (2 << 4) | 3,
      (2 << 4) | 2, (1 << 4) | 6, (5 << 4) | 4, (5 << 4) | 5, (5 << 4) | 3,
      (5 << 4) | 1, (5 << 4) | 0, (3 << 4) | 0, (4 << 4) | 0, (4 << 4) | 1,
      (4 << 4) | 7, (4 << 4) | 5, (4 << 4) | 4},

      { (2 << 4) | 2, (1 << 4) | 6, (1 << 4) | 7, (1 << 4) | 5, (1 << 4) | 3,
      (1 << 4) | 2, (0 << 4) | 6, (3 << 4) | 4, (3 << 4) | 5, (3 << 4) | 3,
      (3 << 4) | 1, (3 << 4) | 0, (4 << 4) | 0, (5 << 4) | 0, (5 << 4) | 1,
      (5 << 4) | 7, (5 << 4) | 5, (5 << 4) | 4},

      { (1 << 4) | 2, (0 << 4) | 6, (0 << 4) | 7, (0 << 4) | 5, (0 << 4) | 3,
      (0 << 4) | 2, (2 << 4) | 6, (4 << 4) | 4, (4 << 4) | 5, (4 << 4) | 3,
      (4 << 4) | 1, (4 << 4) | 0, (5 << 4) | 0, (3 << 4) | 0, (3 << 4) | 1,
      (3 << 4) | 7, (3 << 4) | 5, (3 << 4) | 4},

      { (2 << 4) | 4, (5 << 4) | 2, (5 << 4) | 3, (5 << 4) | 1, (5 << 4) | 7,
      (5 << 4) | 6, (1 << 4) | 4, (3 << 4) | 2, (3 << 4) | 3, (3 << 4) | 1,
      (3 << 4) | 7, (3 << 4) | 6, (0 << 4) | 4, (4 << 4) | 2, (4 << 4) | 3,
      (4 << 4) | 1, (4 << 4) | 7, (4 << 4) | 6}
  };


}
