/*
 * Builds and draws a twisting octagon-faced cube puzzle through CGL, and animates its moving
 * layers. The constructor picks edge tables and masks for the cube's twistType_, creates the 33
 * twist groups and scales the shared shape. Init() must run next: it builds the sphere_ point
 * index, and every getInnerIndex/getOuterIndex lookup used by the pie, wing and edge objects
 * depends on it. Static pieces index the outer vertices_ array by sphere index. Each CTwistGroup
 * keeps its own deduplicated point list, which setTwistMatrix's tm_[17..32] matrices move during a
 * twist. colors_ (one byte per pie, 68 per face) sets pie colours.
 */
package jzzz;

import jgeo.CMatrix3D;
import jgeo.CMatrix3F;
import jgeo.CMatrix3_;
import jgeo.CVector3D;

import shapes.C30OctagonsCubeShape0;
import shapes.C30OctagonsCubeShape_;

class CGl30x8_56x3Cube extends CGlOctagonsCube {

  /**
   * Packs three small indices into one value; for example i=1, j=2, k=5 gives 1 + 8 + 1 = 10.
   */
  private static int colorIndex_(int i, int j, int k)
  {
    return i + (j << 2) + (k & 3);
  }

  private static CVector3D getOuter(int faceIndex, int contourIndex) {
    return C30OctagonsCubeShape.getOuter(faceIndex, contourIndex);
  }

  /**
   * Inner contour lookups always pass the fixed width bw_ to the shape.
   */
  private static CVector3D getInner(int faceIndex, int contourIndex) {
    return C30OctagonsCubeShape.getInner(faceIndex, contourIndex, bw_);
  }

  private static CVector3D getOuter_(int faceIndex, int contourIndex) {
    return C30OctagonsCubeShape.getOuter_(faceIndex, contourIndex);
  }

  private static CVector3D getInner(int faceIndex, int contourIndex, int corner) {
    return C30OctagonsCubeShape.getInner(faceIndex, contourIndex, corner, bw_);
  }

  private static CVector3D getInner_(int faceIndex, int contourIndex) {
    return C30OctagonsCubeShape.getInner_(faceIndex, contourIndex, bw_);
  }

  /**
   * Turns an oriented outer contour point into an offset in a flat xyz array, so sphere index 5
   * becomes 15. It returns -1 when sphere_ has no matching point. The short cast assumes the
   * offset fits in 16 bits.
   */
  private short getOuterIndex(int faceIndex, int contourIndex, int corner) {
    int sphereIndex = sphere_.vectorToIndex(getOuter(faceIndex, contourIndex, corner));
    if (sphereIndex < 0) {
      return -1;
    }
    return (short) (sphereIndex * 3);
  }

  private short getInnerIndex(int faceIndex, int contourIndex, int corner) {
    int sphereIndex = sphere_.vectorToIndex(getInner(faceIndex, contourIndex, corner));
    if (sphereIndex < 0) {
      return -1;
    }
    return (short) (sphereIndex * 3);
  }

  /**
   * Outer contour point rotated by the orientation matrix of the given corner.
   */
  private static CVector3D getOuter(int faceIndex, int contourIndex, int corner) {
    return getOuter(faceIndex, contourIndex).mul(getOrientMatrix(corner));
  }

  // entries pack (v >> 8) & 0x7f, (v >> 4) & 7 and v & 3; -1 ends a row
  private short[][] twistEdges1_ = {
      {1539, 2305, 2563, 5634, 6401, 7170, 7427, 10497, 11266, -1},
      {771, 1794, 3587, 5889, 6145, 6705, 8499, 10802, 11058, -1},
      {6659, 6915, 7169, 7681, 7937, 8193, 785, 529, 8449, 11010, -1},
      {1795, 2051, 2306, 2818, 3074, 3330, 770, 514, 3586, 6145, -1},
      null, null, null, null
  };
  /**
   * Sixteen rows, four for each twist type. The constructor copies rows (twistType_ << 2) to +3
   * into twistEdges1_ slots 4..7, which groups 17..32 read. Entries use the same packing as
   * twistEdges1_.
   */
  private static final short[][] twistEdges2_ = {
      {1026, 8963, 8705, 19, 3858, 4114, 1043, 8977, 8721, 35, 3874, 4130, 1057, 10241, 9986, 1282, -1},
      {3, 3842, 4099, 1025, 1075, 9009, 8753, 51, 3890, 4146, 1058, 8993, 8737, 1281, 5121, 5378, -1},
      {1811, 786, 3603, 6161, 2067, 3346, 530, 2323, 2834, 3090, 6417, 1553, 2578, 5905, 8450, 10754, -1},
      {11058, 8499, 769, 6707, 513, 8241, 6963, 7985, 7729, 7219, 7473, 1586, 11314, 5889, 3585, 10802, -1},
      {1026, 8963, 8705, 19, 3858, 4114, 1041, 10241, 9986, 1282, -1},
      {3, 3842, 4099, 1025, 1074, 9009, 8753, 1281, 5121, 5378, -1},
      {1811, 786, 3603, 6161, 2066, 3346, 530, 5905, 8450, 10754, -1},
      {11058, 8499, 769, 6707, 513, 8241, 6961, 5889, 3585, 10802, -1},
      {1026, 8963, 8705, 19, 3858, 4115, 1043, 8977, 8721, 35, 3874, 4130, 1057, 10241, 9986, 1282, 1297, 5137, 5394, -1},
      {3, 3842, 4099, 1025, 1075, 9011, 8753, 51, 3890, 4146, 1058, 8993, 8737, 1281, 5121, 5378, 10289, 10034, 1330, -1},
      {1811, 786, 3603, 6161, 2067, 3347, 530, 2323, 2834, 3090, 6417, 1553, 2578, 5905, 8450, 10754, 9218, 8194, 4369, -1},
      {11058, 8499, 769, 6707, 513, 8243, 6963, 7985, 7729, 7219, 7473, 1586, 11314, 5889, 3585, 10802, 9266, 3329, 4353, -1},
      {1026, 8963, 8705, 19, 3858, 4115, 1041, 10241, 9986, 1282, 1297, 5137, 5394, -1},
      {3, 3842, 4099, 1025, 1074, 9011, 8753, 1281, 5121, 5378, 10289, 10034, 1330, -1},
      {1811, 786, 3603, 6161, 2066, 3347, 530, 5905, 8450, 10754, 9218, 8194, 4369, -1},
      {11058, 8499, 769, 6707, 513, 8243, 6961, 5889, 3585, 10802, 9266, 3329, 4353, -1}
  };
  /**
   * Radius of the arc that groups 17 and 21 follow in setTwistMatrix.
   */
  private static final double r_ = 0.41421356237309515;
  private static final double r0_ = 0.29289321881345254;
  private static final double r1_ = 0.24264068711928521;
  private static final double r2_ = 0.1715728752538097;
  /**
   * Inner contours are inset from the outline by this width. The same width goes to addVectors
   * when the sphere points are built.
   */
  protected static final float bw_ = 0.02f;
  private float lastPhase_ = -1.f;

  /**
   * Sized in Init at six floats per sphere point. Offsets returned by getInnerIndex/getOuterIndex
   * index into it in steps of 3.
   */
  private float[] vertices_ = null;
  /**
   * Twelve masks, filled in TwistAnimation_ by remapping the cube's tmask0_ to the current twist's
   * face order.
   */
  private long[] tmask_ = new long[12];
  private long[] tmask0_;
  /**
   * 68 pies per face: 17 piece ids times 4 corners. The slot is face*68 + id*4 + corner, and it
   * matches the colors_ layout.
   */
  private CPie[] pies_ = new CPie[68 * 6];
  /**
   * Two wing ids (17, 18) times 4 corners on each of 6 faces.
   */
  private CWing[] wings_ = new CWing[8 * 6];
  /**
   * 45 edge ids per corner and 180 per face. The slot order is face*180 + corner*45 + id, so the
   * bit masks can walk one corner's 45 edges in sequence.
   */
  private CEdge[] edges_ = new CEdge[180 * 6];
  /**
   * Offsets of the z coordinate (sphere index * 3 + 2) of three face-centre points; Draw tests
   * their sign.
   */
  private int[] centerZ_ = { 0, 0, 0 };
  /**
   * Per face and corner, the low 45 bits mark edges that drawedges skips. bmasks_ bits mark edges
   * drawn in the highlight colour 2.
   */
  private long[][] emasks_ = new long[4][4];
  private long[][] bmasks_ = new long[4][4];
  C30OctagonsCubeShape_ shape_ = new C30OctagonsCubeShape0(0.05);
  /**
   * Slot 0 holds the 56-pie group. Slots 1..16 hold three-pie groups, and slots 17..32 hold groups
   * sized by the twist type.
   */
  private CTwistGroup[] twistParts_ = new CTwistGroup[33];

  CGl30x8_56x3Cube(IObj3D parent, C30x8_56x3Cube cube) {
    // The 1 + 4*8 = 33 passed here is the same count as twistParts_.
    super(parent, cube, 1 + 4 * 8, 0.5773502691896257);
    SetDurationUnit(2.0);

    colors_ = new byte[68 * 6];

    // This must run before the CTwistGroup constructors below. Those constructors read
    // twistEdges1_[(no - 1) >> 2], so group 17 reads row 4, which is filled here.
    for (int i = 0; i < 4; i++)
      twistEdges1_[4 + i] = twistEdges2_[(cube_.twistType_ << 2) + i];

    C30OctagonsCubeShape.initBorderMasks(bmasks_, cube_.twistType_);
    C30OctagonsCubeShape.initEdgeMasks(emasks_, cube_.twistType_);
    // Keeps a reference to the cube's own mask array, not a copy.
    tmask0_ = cube.tmask_;

    CGL.setFlag(0, true);
    CGL.setFlag(1, true);

    // Matrices 17..32 belong to the moving groups and are rewritten on every setTwistMatrix call.
    for (int i = 0; i < 4 * 4; i++)
      tm_[17 + i] = new CMatrix3F();

    twistParts_[0] = new CTwistGroup(0, 56);
    // Each count equals the set bits in the matching everce0/everce2 mask in Init. For example,
    // 0x1c and 0x13 both have 3 bits for type 1.
    int[] numPies = { 5, 3, 6, 4 };

    for (int i = 0; i < 4; i++) {
      for (int j = 1; j <= 13; j += 4)
        twistParts_[j + i] = new CTwistGroup(j + i, 3);
      for (int j = 17; j <= 29; j += 4)
        twistParts_[j + i] = new CTwistGroup(j + i, numPies[cube_.twistType_]);
    }

    CMatrix3F m = new CMatrix3F(mv_);

    m.scale_(0.5773502691896257);

    // Scales the shape's base vertices in place once. Draw then only applies the view matrix.
    CMatrix3_.apply_(m.m_, shape_.vertices0_, shape_.vertices0_, 0, shape_.vertices0_.length);
  }

  @Override
  public void Init() {
    CVector3D[] rawSphereCircles = new CVector3D[310];
    // The array holds at most 310 points, and addVectors returns how many it filled.
    int rawSphereCircles_len = C30OctagonsCubeShape.addVectors(rawSphereCircles, bw_);

    C48Sphere_.sort(rawSphereCircles, rawSphereCircles_len);

    // sphere_ must be built before anything below, because centerZ_, initPies and every pie lookup
    // search it.
    vertices_ = new float[3 * 2 * sphere_.init(rawSphereCircles, rawSphereCircles_len, 0.5773502691896257)];
    for (int i = 0; i < 3; i++)
      centerZ_[i] = 3 * sphere_.vectorToIndex(f1_.mul(getOrientMatrix(i, 0))) + 2;
    initPies();

    // Fills group 0's 56 pies from piece ids 2..16 without 10. j closes the gap, so (j - 2) << 2
    // runs over slots 0..55.
    for (int i = 2; i < 17; i++) {
      if (i == 10)
        continue;
      int j = (i < 10) ? i : i - 1;

      for (int k = 0; k < 4; k++)
        twistParts_[0].pies_[((j - 2) << 2) + k].init_(i, 4, k);
    }
    int fc[] = { 0x3, 0x31, 0x52, 0x20 };
    // Each entry packs a piece id in the high nibble and a corner in the low two bits, so 0xd1 is
    // piece 13, corner 1. The row is chosen by (k - 17) >> 2.
    int[][] fz = {
        { 0x90, 0x81, 0x91, 0x82, 0xc0, 0xd1 },
        { 0x92, 0x83, 0x93, 0x80, 0xd0, 0xc3 },
        { 0x61, 0x41, 0x21, 0x01, 0xa1, 0xe1 },
        { 0x13, 0x33, 0x53, 0x73, 0xa0, 0xe0 }
    };
    // Bit b of the mask selects fz entry b. Groups 17 and 29 use everce2, and 21 and 25 use
    // everce0. For example, 0x1c picks b = 2, 3, 4.
    int[] everce0 = { 0x1f, 0x1c, 0x3f, 0x3c };
    int[] everce2 = { 0x1f, 0x13, 0x3f, 0x33 };
    for (int i = 0; i < 4; i++) {
      // Groups 5..8 take their pies from face 4, which CTwistPie.init_ handles with fp = 1.
      twistParts_[5 + i].pies_[0].init_(0x01, 4, i + 3);
      twistParts_[5 + i].pies_[1].init_(0x00, 4, i);
      twistParts_[5 + i].pies_[2].init_(0x0a, 4, i);

      int f0 = fc[i];
      int i0 = f0 & 3;
      int para = f0 >> 4;
      twistParts_[1 + i].pies_[0].init_(7, i, 0);
      twistParts_[1 + i].pies_[1].init_(6, i, 0);
      twistParts_[1 + i].pies_[2].init_(11, i, 0);
      twistParts_[9 + i].pies_[0].init_(0x01, i, 0);
      twistParts_[9 + i].pies_[1].init_(0x03, i, 0);
      twistParts_[9 + i].pies_[2].init_(0x05, i, 0);
      twistParts_[13 + i].pies_[0].init_(0x04, i, 0);
      twistParts_[13 + i].pies_[1].init_(0x02, i, 0);
      twistParts_[13 + i].pies_[2].init_(0x00, i, 0);

      for (int k = 17; k <= 29; k += 4) {
        int d = ((k != 17) && (k != 29)) ? everce0[cube_.twistType_] : everce2[cube_.twistType_];

        for (int b = 0, l = 0; b < 6; b++, d >>= 1) {
          if ((d & 1) == 0)
            continue;
          int f = fz[(k - 17) >> 2][b];
          twistParts_[k + i].pies_[l++].init_(f >> 4, i, f & 3);
        }
      }
    }
    // Edges are built after all pies. CTwistEdge looks its points up in the group's point list and
    // exits if any is missing.
    twistParts_[0].initEdges0();

    // The loop covers all eight rows, so groups 1..32 each build their edges from row (no - 1) >>
    // 2. This depends on the constructor having filled rows 4..7.
    for (int i = 0; i < twistEdges1_.length; i++) {
      for (int j = 0; j < 4; j++)
        twistParts_[1 + (i << 2) + j].initEdges1();
    }
  }

  /**
   * Pie slot p = face*68 + id*4 + corner, and fc packs face << 2 | corner.
   */
  private void initPies() {
    for (int p = 0, i = 0; i < 6; i++)
      for (int j = 0; j < 17; j++) {
        for (int k = 0; k < 4; k++, p++) {
          pies_[p] = new CPie();
          pies_[p].init(j, (i << 2) + k);
        }
      }

    // Wing slot p = face*8 + (id - 17)*4 + corner.
    for (int p = 0, i = 0; i < 6; i++)
      for (int j = 17; j < 19; j++) {
        for (int k = 0; k < 4; k++, p++) {
          wings_[p] = new CWing();
          wings_[p].init(j, (i << 2) + k);
        }
      }

    for (int i = 0; i < 6; i++)
      for (int j = 0; j < 45; j++) {
        // Here the slot advances by 45 per corner, giving the corner-major layout that drawface
        // and drawedges expect.
        for (int p = (i) * 180 + j, k = 0; k < 4; k++, p += 45) {
          boolean f = true;
          // Ids above 25 are folded down by 19, so id 26 is treated as 7. The listed ids get
          // colour 0 and all others colour 1, the same rule as CTwistEdge.init.
          int j1 = (j > 25) ? j - 19 : j;
          switch (j1) {
            case 2:
              f = false;
              break;
            case 3:
              f = false;
              break;
            case 6:
              f = false;
              break;
            case 10:
              f = false;
              break;
            case 11:
              f = false;
              break;
            case 12:
              f = false;
              break;
            case 13:
              f = false;
              break;
            case 14:
              f = false;
              break;
            case 15:
              f = false;
              break;
            case 16:
              f = false;
              break;
            case 19:
              f = false;
              break;
            case 20:
              f = false;
              break;
          }
          edges_[p] = new CEdge(f ? 1 : 0);
          edges_[p].init(j, (i << 2) + k);
        }
      }
  }

  /**
   * Searches back over xyz triples for an exact float match and returns the x offset, or -1 if
   * there is none. Points match only if they were computed the same way, and each call costs time
   * linear in len.
   */
  private static short findTIndex_(float[] vs, int len, CVector3D v) {
    for (int k = len - 3; k >= 0; k -= 3) {
      if ((float) v.z_ != vs[k + 2])
        continue;
      float x = (float) v.x_;
      float y = (float) v.y_;
      if (x != vs[k + 0] || y != vs[k + 1])
        continue;
      return (short) k;
    }
    return -1;
  }

  private long tt_ = 0;
  private int tc_ = 0;

  @Override
  public void Draw() {
    // Bit 30 of state_ brackets drawing with the twist timing calls.
    if ((state_ & 0x40000000) != 0)
      countTwistTime0();
    CMatrix3D m0 = new CMatrix3D();
    CMatrix3D m1 = new CMatrix3D();
    SetDrawMatrices(m0, m1);
    CMatrix3F m = new CMatrix3F(m1);
    shape_.apply_(m.m_);
    int face = 0;

    // For each of the three centres, a negative z sets bit 1, 2 or 4, and any other z sets bit 32,
    // 16 or 8. Exactly one bit of each pair is set; side_ then inverts all six.
    for (int i = 0, dir = 1, dir_ = 32; i < 3; i++, dir <<= 1, dir_ >>= 1) {
      face |= (vertices_[centerZ_[i]] < 0) ? dir : dir_;
    }
    if (side_)
      face ^= 0x3f;

    if ((state_ & 0x40000000) == 0) {
      for (int i = 0; i < 6; i++)
        drawFaceLayer(i);
      for (int i = 0; i < 12; i++)
        drawEdgeLayer(i);
    }
    else {
      for (int i = 0; i < 6; i++)
        drawFaceLayer(i);
      for (int i = 0; i < 12; i++)
        drawEdgeLayer(i);
    }

    DrawArrows();
    if ((state_ & 0x40000000) != 0)
      countTwistTime1();
  }

  /**
   * Skips the face when its normal's z sign equals side_. The first 68 polygons take pie colours
   * (colors_ + 4), the next 68 take ambient 3, and the rest take 0. indices0_[f] must hold at
   * least 136 entries.
   */
  private void drawFaceLayer(int f) {
    short[][] indices = shape_.indices0_[f];
    int k = 68 * f, k_ = 0;
    float[] n = { 0, 0, 0 };
    shape_.getFaceNormal(f, n);
    if ((n[2] > 0) == side_)
      return;

    CGL.setNormal_(n);
    for (; k_ < 68; k_++, k++) {
      CGL.setAmbient_(4 + colors_[k]);
      CGL.drawPolygon_(shape_.vertices_, indices[k_], 0, 4);
    }

    CGL.setAmbient_(3);
    for (; k_ < 68 * 2; k_++)
      CGL.drawPolygon_(shape_.vertices_, indices[k_], 0, 4);
    CGL.setAmbient_(0);
    for (; k_ < indices.length; k_++)
      CGL.drawPolygon_(shape_.vertices_, indices[k_], 0, 4);
  }

  /**
   * Edge strips get only the back-face test and ambient 0.
   */
  private void drawEdgeLayer(int e) {
    short[][] indices = shape_.indices3_[e];

    float[] n = { 0, 0, 0 };
    shape_.getEdgeNormal(e, n);
    if ((n[2] > 0) == side_)
      return;

    CGL.setNormal_(n);

    CGL.setAmbient_(0);
    for (int i = 0; i < indices.length; i++)
      CGL.drawPolygon_(shape_.vertices_, indices[i], 0, 4);
  }

  /**
   * fp picks the winding row: 0 for the normal order, 1 for the reversed copy. Edges are drawn
   * only when fp is 0.
   */
  void drawface(int f, int fp) {
    int k = f * 68;
    for (int j = 0; j < 17; j++) {
      for (int i = 0; i < 4; i++, k++)
        pies_[k].draw(k, fp);
    }

    for (int j = 0; j < 8; j++)
      wings_[(f << 3) + j].draw(fp);

    if (fp == 0) {
      // When a split face is set and f is neither splitInfo_ nor 5 - splitInfo_, the bmasks_ row
      // for their pairing picks the edges to highlight. In every other case no edge is
      // highlighted.
      int ffi = splitInfo_ != -1 && f != splitInfo_ && f != 5 - splitInfo_ ? CCubeBase
          .GetFFIndex(splitInfo_, f) : -1;
      k = f * 45 * 4;
      for (int i = 0; i < 4; i++) {
        for (long d = (ffi == -1) ? 0 : bmasks_[ffi][i], j = 0; j < 45; j++, k++, d >>= 1)
          edges_[k].draw((d & 1) != 0);
      }
    }

  }

  void drawedges(int f) {
    // The edge block comes from the face linked to f for the current twist. Edges whose emasks_
    // bit is set are skipped. Highlight bits apply only while a split is set.
    for (int i = 0, k = ffLinks_[twistNo_][f] * 45 * 4; i < 4; i++) {
      for (long d = emasks_[f][i], d0 = (splitInfo_ != -1) ? bmasks_[f][i] : 0, j = 0; j < 45; j++, k++, d >>= 1, d0 >>= 1) {
        if ((d & 1) == 0)
          edges_[k].draw((d0 & 1) != 0);
      }
    }
  }

  @Override
  protected void setTwistMatrix(float twistTime) {
    super.setTwistMatrix(twistTime);

    // Splits the twist into three phases at 0.3 and 0.7, with u running 0..1 inside each. For
    // example, twistTime 0.5 falls in phase 1 with u = 0.2 / 0.4 = 0.5.
    float bt = 0.3f;
    float bt_ = 1 - bt;
    int bd = twistTime < bt ? 0 : (twistTime > bt_ ? 2 : 1);

    float u = 0;

    switch (bd) {
      case 0:
        u = twistTime / bt;
        break;
      case 1:
        u = (twistTime - bt) / (bt_ - bt);
        break;
      case 2:
        u = (twistTime - bt_) / (1.f - bt_);
        break;
    }

    // Base matrices 17, 21, 25 and 29 start by moving their pivot to y = -1, with 25 and 29 also
    // shifted by ±1 in x.
    tm_[17].setIdentity();
    tm_[17].translate_(0, -1, 0);
    tm_[21].copy_(tm_[17]);
    tm_[25].setIdentity();
    tm_[25].translate_(1, -1, 0);
    tm_[29].setIdentity();
    tm_[29].translate_(-1, -1, 0);

    // In phase 0 the angle grows 0..π/8, phase 1 holds π/8, and phase 2 grows π/8..π/4. For twist
    // types 2 and 3, a_ instead reaches π/4 by the end of phase 0.
    float a = (float) (0.125 * Math.PI);

    switch (bd) {
      case 0:
        a *= u;
        break;
      case 2:
        a *= (1 + u);
        break;
    }

    float a_ = a;

    if (cube_.twistType_ >= 2) {
      a_ = (bd != 0) ? (float) (Math.PI * 0.25) : (float) (Math.PI * 0.25) * u;
    }
    tm_[17].rotateZ_(a_);
    tm_[25].rotateZ_(a_);
    tm_[21].rotateZ_(-a_);
    tm_[29].rotateZ_(-a_);

    tm_[25].translate_(-1, 1, 0);
    tm_[29].translate_(+1, 1, 0);

    // dy1 and dz1 place groups 17 and 21 on an arc of radius r_ in the y-z plane. At angle π/2
    // both offsets equal r_.
    a = (bd == 0) ? 4 * a : (float) (Math.PI * 0.5);
    float dy1 = (float) (r_ * Math.sin(a));
    float dz1 = (float) (r_ * (1 - Math.cos(a)));

    for (int k = 17; k <= 21; k += 4)
      tm_[k].translate_(0, 1 + dy1, dz1);

    // In phase 2, groups 25 and 29 follow a second arc of radius r_, placed between the two rm45_
    // matrices in opposite orders for the two groups.
    if (bd == 2) {
      float a0 = (float) (u * Math.PI * 0.5);
      float dy0 = (float) (-r_ * (1 - Math.cos(a0)));
      float dz0 = (float) (-r_ * Math.sin(a0));
      tm_[25].mul_(rm45_[1]);
      tm_[25].translate_(0, dy0, dz0);
      tm_[25].mul_(rm45_[0]);
      tm_[29].mul_(rm45_[0]);
      tm_[29].translate_(0, dy0, dz0);
      tm_[29].mul_(rm45_[1]);
    }

    // In phase 1 all four bases turn by up to π/4, with the sign set by twistDir_. Phase 2 holds
    // the full rm45_ turn.
    switch (bd) {
      case 1:
        for (int k = 17; k <= 29; k += 4)
          tm_[k].rotateZ_((float) (0.25 * Math.PI * (twistDir_ ? -u : u)));
        break;
      case 2:
        for (int k = 17; k <= 29; k += 4)
          tm_[k].mul_(rm45_[twistDir_ ? 1 : 0]);
        break;
    }

    // Matrices k+1..k+3 are copies of base k carried to the other three corners by conjugating
    // with the i-th and (4-i)-th z rotations.
    for (int k = 17; k <= 29; k += 4) {
      for (int i = 1; i < 4; i++) {
        tm_[k + i].copy_(CMatrix3D.mRotateZ_[i]);
        tm_[k + i].mul_(tm_[k]);
        tm_[k + i].mul_(CMatrix3D.mRotateZ_[4 - i]);
      }
    }

    // All 16 matrices are then put in the frame of the current twist.
    for (int k = 17; k <= 32; k++)
      tm_[k].mul_(fm_[twistNo_]);
  }

  @Override
  public void SetCurDot(int fp, int dot) {
    splitInfo_ = -1;
    if (dot >= 0) {
      // Clears bits 24 and 25 of the dot. A negative dot leaves splitInfo_ at -1, which turns off
      // split highlighting.
      splitInfo_ = dot & 0xfcffffff;
    }
  }

  @Override
  protected void TwistAnimation_(CVector3D ax, double step, int nsteps, boolean revDraw) {
    super.TwistAnimation_(ax, step, nsteps, revDraw);

    lastPhase_ = -1;
    tc_ = 0;
    tt_ = 0;
    // Face f's masks move to face f1 taken from the twist's face table, for both the first six and
    // the last six entries.
    for (int f = 0; f < 6; f++) {
      int f1 = faces_and_corners_[twistNo_ << 2][f] >> 4;
      tmask_[f1] = tmask0_[f];
      tmask_[6 + f1] = tmask0_[6 + f];
    }
    initTwistTime();
  }

  @Override
  public boolean TwistCallback() {
    // The timing printout is skipped whenever the base callback returns false.
    if (!super.TwistCallback())
      return false;
    printTwistTime();
    return true;
  }

  class CEdge {
    private short[][] indices_ = null;
    private int o_;
    private int f_;
    private int c_;
    private int color_;

    CEdge(int color) {
      color_ = color;
    }

    int n_ = 0;

    /**
     * Ids 23..25 and 42..44 are single four-point quads; all other ids are two three-point halves.
     * For ids above 25 the side is swapped. Each half comes from getEdge's packed piece id (bits
     * 8..14), corner offset l0 (bits 4..5) and contour index l1 (bits 0..2).
     */
    void init(int o, int fc) {
      o_ = o;
      f_ = fc >> 2;
      c_ = fc & 3;
      n_ = (23 <= o && o <= 25) || (42 <= o && o <= 44) ? 4 : 6;
      indices_ = new short[2][n_ + 1];
      for (int k = (n_ == 4) ? 0 : 1; k >= 0; k--) {
        int side = k;
        if (o > 25)
          side ^= 1;
        int dumm = C30OctagonsCubeShape.getEdge(o, side);
        int fk = (dumm >> 8) & 0x7f;
        int l0 = (dumm >> 4) & 3;
        int l1 = dumm & 7;
        // Keeps the face bits and rotates the corner by l0. For example, fc 6 with l0 3 gives 4 +
        // (9 & 3) = 5.
        int fc0 = (fc & ~3) + ((fc + l0) & 3);
        if (n_ == 4) {
          indices_[0][0] = getInnerIndex(fk, l1 + 1, fc0);
          indices_[0][1] = getInnerIndex(fk, l1, fc0);
          indices_[0][2] = getOuterIndex(fk, l1, fc0);
          indices_[0][3] = getOuterIndex(fk, l1 + 1, fc0);
        }
        else {
          indices_[0][k * 3 + 0] = getInnerIndex(fk, l1 + 1, fc0);
          indices_[0][k * 3 + 1] = getInnerIndex(fk, l1, fc0);
          indices_[0][k * 3 + 2] = getOuterIndex(fk, l1, fc0);
        }
      }
      // Row 1 is the reversed outline; both rows end with -1 at position n_.
      for (int k = 0; k < n_; k++)
        indices_[1][n_ - 1 - k] = indices_[0][k];
      indices_[1][n_] = indices_[0][n_] = -1;
    }

    void draw(boolean b) {
      // Colour 2 marks a highlighted edge; otherwise the edge uses its own colour.
      CGL.setColor_(!b ? color_ : 2);
      CGL.drawPolygon_(vertices_, indices_[0], 0, n_);
    }
  }

  class CWing {
    private short[][] indices_ = new short[2][8];
    private int o_;
    private int f_;
    private int c_;

    void init(int o, int fc) {
      o_ = o;
      f_ = fc >> 2;
      c_ = fc & 3;
      for (int k = 0; k < 8; k++) {
        // (8 - k) & 7 keeps vertex 0 in place and reverses the rest: k = 1 goes to 7 and k = 7
        // goes to 1.
        indices_[1][8 - k & 7] = indices_[0][k] = getInnerIndex(o, k, fc);
      }
    }

    void draw(int fp) {
      short[] dummy = indices_[fp];
      // The fan is rebuilt on every call because its entries are overwritten in place by vertex
      // offsets. It splits the octagon into six triangles around vertices 0, 4, 1 and 7.
      short[][] vnr = { { 0, 1, 4 }, { 0, 4, 7 }, { 4, 1, 3 }, { 4, 5, 7 }, { 1, 2, 3 }, { 7, 5, 6 } };
      for (int i = 0; i < vnr.length; i++) {
        for (int j = 0; j < vnr[i].length; j++)
          vnr[i][j] = dummy[vnr[i][j]];
      }
      CGL.setColor_(3);

      for (int i = 0; i < vnr.length; i++)
        CGL.drawPolygon_(vertices_, vnr[i], 0, vnr[i].length);
    }
  }

  class CPie {
    private short[][] indices_ = new short[2][5];
    private int o_;
    private int f_;
    private int c_;

    void init(int o, int fc) {
      o_ = o;
      f_ = fc >> 2;
      c_ = fc & 3;
      int l = 0;
      for (int k = 0; k < 4; k++)
        indices_[1][3 - k] = indices_[0][l++] = getInnerIndex(o, k, fc);
    }

    /**
     * The back side (fp 1) is always colour 3. The front uses the pie's colour shifted by 4.
     */
    void draw(int k, int fp) {
      int col = colors_[k];
      if (fp == 1)
        col = 3;
      else
        col += 4;
      CGL.setColor_(col);
      CGL.drawPolygon_(vertices_, indices_[fp], 0, 4);
    }
  }

  class CTwistWing extends CTwistPiece {
    private short[][] indices_ = new short[2][8];
    private int n_;

    CTwistWing(CTwistGroup grp, float[] zero, float[] curp) {
      super(grp, zero, curp);
    }

    void init(int o, int fc) {
      for (int k = 0; k < 8; k++) {
        // Same layout as CWing, but the offsets point into the group's own point list. Points that
        // were never added give -1.
        indices_[1][8 - k & 7] = indices_[0][k] = getInnerIndex_(o, k, fc);
      }
    }

    void draw(boolean b) {
      short[] dummy = indices_[(b) ? 1 : 0];
      short[][] vnr = { { 0, 1, 4 }, { 0, 4, 7 }, { 4, 1, 3 }, { 4, 5, 7 }, { 1, 2, 3 }, { 7, 5, 6 } };
      for (int i = 0; i < vnr.length; i++) {
        for (int j = 0; j < vnr[i].length; j++)
          vnr[i][j] = dummy[vnr[i][j]];
      }
      CGL.setColor_(3);

      for (int i = 0; i < vnr.length; i++)
        CGL.drawPolygon_(vertices_, vnr[i], 0, vnr[i].length);
    }
  }

  class CTwistGroup {
    int len_;
    int vslen_ = 0;
    CTwistPie[] pies_ = null;
    private float[] vertices0_;
    private float[] vertices_;
    private CTwistEdge[] twistEdges_;
    private CTwistWing[] wings_;
    private int no_;
    private int numPies_;

    /**
     * Only the first vslen_ floats are transformed. Pies, edges and wings share both arrays, so
     * one call moves the whole group.
     */
    void apply(float[] m) {
      CMatrix3_.apply_(m, vertices0_, vertices_, 0, vslen_);
    }

    void drawWings(boolean b) {
      if (wings_ != null)
        for (int i = 0; i < 8; i++)
          wings_[i].draw(b);
    }

    /**
     * Reserves 24 floats per pie (8 points). Group 0 adds 192 floats for its wing points. Other
     * groups add 12 or 18 floats per entry in their twistEdges1_ row, depending on whether the low
     * two bits are 3. addVector has no capacity check.
     */
    CTwistGroup(int no, int npies) {
      no_ = no;
      numPies_ = npies;
      pies_ = new CTwistPie[numPies_];
      len_ = numPies_ * 8 * 3;
      if (no_ == 0)
        len_ += 192;
      else {
        short[] dummy = twistEdges1_[(no_ - 1) >> 2];
        int len = 0;
        for (int i = 0; dummy[i] != -1; i++) {
          int o_ = (dummy[i] >> 8) & 0x7f;
          int n_ = dummy[i] & 3;
          len += 1;
          len_ += (n_ == 3) ? 6 * 3 : 4 * 3;
        }
        twistEdges_ = new CTwistEdge[len];
      }
      vertices0_ = new float[len_];
      vertices_ = new float[len_];

      for (int i = 0; i < numPies_; i++)
        pies_[i] = new CTwistPie(this, vertices0_, vertices_);
    }

    /**
     * Duplicate points are stored once, so pies that share corners share vertex offsets.
     */
    void addVector(CVector3D v) {
      if (findTIndex_(vertices0_, vslen_, v) >= 0)
        return;

      vertices0_[vslen_++] = (float) v.x_;
      vertices0_[vslen_++] = (float) v.y_;
      vertices0_[vslen_++] = (float) v.z_;
    }

    short findTIndex(CVector3D v) {
      return findTIndex_(vertices0_, vslen_, v);
    }

    /**
     * The first pie's winding decides front or back for the whole group. Edges are drawn only on
     * the front. This needs at least one pie and a built twistEdges_.
     */
    void draw() {
      boolean bf = pies_[0].isBack();

      for (int i = 0; i < numPies_; i++)
        pies_[i].draw_(bf);
      if (!bf) {
        for (int i = 0; i < twistEdges_.length; i++)
          twistEdges_[i].draw();
      }
    }

    void initEdges0() {
      for (int j = 0; j < 4; j++) {
        addVector(17, 1, j);
        addVector(18, 1, j);

      }
      // d0 has 22 entries, and the 16 with id above 6 also add a mirrored id + 19. That gives 38
      // edges per corner and 152 for the four corners.
      twistEdges_ = new CTwistEdge[152];

      int d0[][] = { { 0, 3 }, { 1, 3 }, { 2, 3 }, { 4, 3 }, { 5, 3 }, { 6, 3 }, { 7, 1 }, { 8, 3 }, { 9, 3 }, { 10, 3 }, { 11, 3 }, { 12, 3 },
          { 13, 3 }, { 15, 3 }, { 16, 3 }, { 17, 3 }, { 18, 3 }, { 19, 3 }, { 20, 3 }, { 21, 3 }, { 22, 3 }, { 25, 1 } };

      for (int k = 0, i = 0; i < 4; i++) {
        for (int j = 0; j < d0.length; j++) {
          twistEdges_[k] = new CTwistEdge(this, vertices0_, vertices_);
          twistEdges_[k++].init(d0[j][0], d0[j][1], 4 + i);

          if (d0[j][0] > 6) {
            twistEdges_[k] = new CTwistEdge(this, vertices0_, vertices_);
            // For the mirrored copy, a one-sided mask swaps sides (1 becomes 2 and 2 becomes 1),
            // while mask 3 keeps both.
            twistEdges_[k++].init(d0[j][0] + 19, d0[j][1] != 3 ? d0[j][1] ^ 3 : d0[j][1],
                4 + i);
          }
        }
      }
      wings_ = new CTwistWing[8];
      for (int i = 0; i < 8; i++) {
        int fc = 4 + (i >> 1);
        int o = 17 + (i & 1);
        wings_[i] = new CTwistWing(this, vertices0_, vertices_);
        wings_[i].init(o, fc);
      }
    }

    /**
     * Groups 5..8 use face 1 directly; the others use the face linked to corner i1 with a fixed
     * corner offset. For example, no 6 with an entry value of 2 gives corner 3, so fc = 7.
     */
    void initEdges1() {
      for (int i = 0; i < twistEdges_.length; i++)
        twistEdges_[i] = new CTwistEdge(this, vertices0_, vertices_);

      short[] dummy = twistEdges1_[(no_ - 1) >> 2];
      int i1 = (no_ - 1) & 3;
      for (int k = 0; dummy[k] != -1; k++) {
        int o_ = (dummy[k] >> 8) & 0x7f;
        int n_ = (dummy[k] >> 4) & 7;
        int c_ = dummy[k] & 3;

        int fk, fc;
        if (5 <= no_ && no_ <= 8) {
          fk = 1;
          fc = n_ + i1;
        }
        else {
          fk = CCubeInterface.ffLinks_[1][i1];
          fc = n_ + new int[] { 3, 1, 2, 0 }[i1];
        }
        twistEdges_[k].init(o_, c_, (fk << 2) + (fc & 3));
      }
    }

    void addVector(int o, int k, int c) {
      CMatrix3D m = CGlHexa.getOrientMatrix(k, c);
      int vslen_ = this.vslen_;

      // Ids below 17 have four contour points and the wing ids have eight. Outer points are added
      // before inner ones.
      int ne = (o < 17) ? 4 : 8;
      for (int i = 0; i < ne; i++)
        addVector(getOuter(o, i).mul(m));
      for (int i = 0; i < ne; i++)
        addVector(getInner(o, i).mul(m));
    }

    short getOuterIndex_(int o, int c, int fc) {
      return findTIndex(getOuter(o, c, fc));
    }

    short getInnerIndex_(int o, int c, int fc) {
      return findTIndex(getInner(o, c, fc));
    }
  }

  class CTwistEdge extends CTwistPiece {
    private short[] indices_;
    private int n_;
    private int color_ = 1;

    CTwistEdge(CTwistGroup grp, float[] zero, float[] curp) {
      super(grp, zero, curp);
    }

    void init(int o, int n, int fc) {
      // Same id folding and colour rule as in initPies.
      int o_ = (o > 25) ? o - 19 : o;

      switch (o_) {
        case 2:
          color_ = 0;
          break;
        case 3:
          color_ = 0;
          break;
        case 6:
          color_ = 0;
          break;
        case 10:
          color_ = 0;
          break;
        case 11:
          color_ = 0;
          break;
        case 12:
          color_ = 0;
          break;
        case 13:
          color_ = 0;
          break;
        case 14:
          color_ = 0;
          break;
        case 15:
          color_ = 0;
          break;
        case 16:
          color_ = 0;
          break;
        case 19:
          color_ = 0;
          break;
        case 20:
          color_ = 0;
          break;
      }
      // Bit 0 of n selects side 0 and bit 1 selects side 1. With n = 3 both halves are stored,
      // three indices each; otherwise the one half gives four.
      n_ = (n == 3) ? 6 : 4;
      indices_ = new short[n_];
      short[] i = indices_;

      for (int l = 0, m = n, k = 0; k < 2; k++, m >>= 1) {
        if ((m & 1) == 0)
          continue;

        int fk, l0, l1;
        int dumm = C30OctagonsCubeShape.getEdge(o, k);

        fk = ((dumm >> 8) & 0x7f);
        l0 = ((dumm >> 4) & 3);
        l1 = dumm & 7;
        int fc0 = (fc & ~3) + ((fc + l0) & 3);

        if (n_ == 4) {
          i[l++] = getInnerIndex_(fk, l1 + 1, fc0);
          i[l++] = getInnerIndex_(fk, l1, fc0);
          i[l++] = getOuterIndex_(fk, l1, fc0);
          i[l++] = getOuterIndex_(fk, l1 + 1, fc0);
          // Only the first index of each block is checked. A missing point prints the inputs and
          // ends the JVM through System.exit.
          if (i[l - 4] == -1) {
            CTracer.println("edge error0 " + "," + k + "," + o + "," + n + "," + fk + "," + l1
                + "," + fc0);
            System.exit(0);
          }
        }
        else {
          i[l++] = getInnerIndex_(fk, l1 + 1, fc0);
          i[l++] = getInnerIndex_(fk, l1, fc0);
          i[l++] = getOuterIndex_(fk, l1, fc0);
          if (i[l - 3] == -1) {
            CTracer.println("edge error1 " + "," + o + "," + fk + "," + l1 + "," + fc0);
            System.exit(0);
          }
        }

      }
    }

    void draw() {
      CGL.setColor_(color_);
      CGL.drawPolygon_(vertices_, indices_, 0, n_);

    }
  }

  /**
   * Holds the group's shared point arrays and sends index lookups and point additions to the
   * group.
   */
  class CTwistPiece {
    protected float[] vertices0_;
    protected float[] vertices_;
    protected CTwistGroup group_;

    CTwistPiece(CTwistGroup grp, float[] zero, float[] curp) {
      group_ = grp;
      vertices0_ = zero;
      vertices_ = curp;
    }

    short getOuterIndex_(int o, int c, int fc) {
      return group_.getOuterIndex_(o, c, fc);
    }

    short getInnerIndex_(int o, int c, int fc) {
      return group_.getInnerIndex_(o, c, fc);
    }

    protected void addVector(int o, int k, int c) {
      group_.addVector(o, k, c);
    }
  }

  class CTwistPie extends CTwistPiece {
    /**
     * Row 0 is the inner quad. Rows 1..4 are the strips between outer and inner contours k and
     * k+1. Row 5 is the inner quad reversed.
     */
    private short[][] indices_ = new short[6][5];
    int piece_;
    int face_;
    int corner_;

    CTwistPie(CTwistGroup grp, float[] zero, float[] curp) {
      super(grp, zero, curp);
    }

    void init_(int o, int f, int fc) {
      piece_ = o;
      face_ = f;

      int fp, fc0;
      // Face 4 maps to fp 1 with the corner unchanged. For other faces the table gives fp in the
      // high nibble and a corner offset in the low bits. For example, face 1 (0x31) with fc 2
      // gives fp 3, corner 3.
      if (face_ == 4) {
        fp = 1;
        fc0 = fc & 3;
      }
      else {
        int[] alftwistc0 = { 3, 0x31, 0x52, 0x20 };
        int f0 = alftwistc0[face_];
        fc0 = f0 + fc & 3;
        fp = f0 >> 4;
        face_ = f;
      }
      corner_ = fc0;
      init(o, fp, fc0);
    }

    /**
     * Uses the z of the cross product of the inner quad's first two edges; the pie counts as back
     * when its sign matches side_.
     */
    boolean isBack() {
      CVector3D r0 = new CVector3D(vertices_, indices_[0][0]);
      CVector3D r1 = new CVector3D(vertices_, indices_[0][1]);
      CVector3D r2 = new CVector3D(vertices_, indices_[0][2]);
      r1.sub_(r0);
      r2.sub_(r0);
      r2 = r1.crossProduct(r2);

      return (r2.z_ < 0) == side_;
    }

    void draw_(boolean b) {
      // Picks the colors_ slot: face 4 uses the twist's own face, and other faces go through
      // ffLinks_. It then adds piece*4 + corner.
      int twistno = (face_ == 4) ? twistNo_ : CCubeInterface.ffLinks_[twistNo_][face_];
      int j = twistno * 68 + (piece_ << 2) + (corner_ & 3);
      draw(j, b);
    }

    void init(int o, int fp, int fc) {
      int c_ = fc & 3;
      int fc0 = (fp << 2) | c_;

      addVector(o, fp, c_);
      int k;
      for (k = 0; k < 4; k++)
        indices_[5][3 - k] = indices_[0][k] = getInnerIndex_(o, k, fc0);
      for (k = 0; k < 4; k++) {
        indices_[1 + k][0] = getOuterIndex_(o, k, fc0);
        indices_[1 + k][1] = getOuterIndex_(o, k + 1, fc0);
        indices_[1 + k][2] = getInnerIndex_(o, k + 1, fc0);
        indices_[1 + k][3] = getInnerIndex_(o, k, fc0);
      }
    }

    void draw(int k, boolean side) {
      int col = colors_[k];
      // Colour 15 is drawn as 3, and every other value is shifted by 4. Back-facing pies draw only
      // the reversed inner quad in colour 3.
      if (col == 15)
        col = 3;
      else
        col += 4;
      if (side) {
        CGL.setColor_(3);
        CGL.drawPolygon_(vertices_, indices_[5], 0, 4);
      }
      else
        for (int m = 0; m < 1; m++) {
          CGL.setColor_(m == 0 ? col : 0);
          CGL.drawPolygon_(vertices_, indices_[m], 0, 4);

        }

    }
  }

}
