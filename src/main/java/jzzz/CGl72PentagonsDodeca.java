/*
 * Renders a dodecahedral puzzle built from pentagonal plates: 60 cells, five per face, plus one
 * extra centre cell per face when the model has 72 cells, each coloured from a 360-byte buffer the
 * model fills. Draw projects face centres and vertices into view depth and gives each face a depth
 * class (ztype_) and a rotation offset (zvis_). drawPieces turns these into per-cell visibility
 * bits. While a twist runs (bit 0x40000000 of state_), cells marked in tmask0_/tmask1_ are skipped
 * there, and drawTwist draws moving copies through per-type twist matrices and twist pieces.
 * TwistAnimation must come before those frames, since it sets the masks and resets the cached
 * phase; SetCurDot sets the selection masks and clears the twist masks.
 */
package jzzz;

import jgeo.CMatrix3D;
import jgeo.CMatrix3F;
import jgeo.CMatrix3_;
import jgeo.CVector2D;
import jgeo.CVector3D;

class CGl72PentagonsDodeca
    extends CGlDodeca {
  /**
   * Rows are indexed by the vertex nearest the viewer (0–19). Draw reads columns 0–2 for the faces
   * vfLinks50_ lists around that vertex, and columns 3, 2, 1 of row 19 - vert for their opposite
   * faces, storing each value in zvis_.
   */
  static final byte[][] fvIndices50_ = new byte[][] {
      { 0, 2, 3, 0, 2, 3}, { 1, 2, 3, 1, 2, 3}, { 2, 2, 3, 2, 2, 3}, { 3, 2, 3, 3, 2, 3},
      { 4, 2, 3, 4, 2, 3}, { 0, 4, 1, 0, 4, 1}, { 0, 4, 1, 0, 4, 1}, { 0, 4, 1, 0, 4, 1},
      { 0, 4, 1, 0, 4, 1}, { 0, 4, 1, 0, 4, 1}, { 0, 4, 1, 0, 4, 1}, { 0, 4, 1, 0, 4, 1},
      { 0, 4, 1, 0, 4, 1}, { 0, 4, 1, 0, 4, 1}, { 0, 4, 1, 0, 4, 1}, { 1, 2, 3, 1, 2, 3},
      { 2, 2, 3, 2, 2, 3}, { 3, 2, 3, 3, 2, 3}, { 4, 2, 3, 4, 2, 3}, { 0, 2, 3, 0, 2, 3}

  };
  /**
   * Same layout as fvIndices50_, read for the faces vfLinks51_ lists around the nearest vertex
   * (classes 4 and -4).
   */
  static final byte[][] fvIndices51_ = new byte[][] {
      { 0, 3, 2, 0, 3, 2}, { 0, 3, 2, 0, 3, 2}, { 0, 3, 2, 0, 3, 2}, { 0, 3, 2, 0, 3, 2},
      { 0, 3, 2, 0, 3, 2}, { 0, 4, 1, 0, 4, 1}, { 4, 4, 1, 4, 4, 1}, { 3, 4, 1, 3, 4, 1},
      { 2, 4, 1, 2, 4, 1}, { 1, 4, 1, 1, 4, 1}, { 4, 4, 1, 4, 4, 1}, { 3, 4, 1, 3, 4, 1},
      { 2, 4, 1, 2, 4, 1}, { 1, 4, 1, 1, 4, 1}, { 0, 4, 1, 0, 4, 1}, { 0, 3, 2, 0, 3, 2},
      { 0, 3, 2, 0, 3, 2}, { 0, 3, 2, 0, 3, 2}, { 0, 3, 2, 0, 3, 2}, { 0, 3, 2, 0, 3, 2}
  };

  /**
   * Adds nothing to CPentagonalPlate; instances are built once in initPentagons and placed on each
   * frame through apply before draw.
   */
  private class CPentagonalPiece
      extends CPentagonalPlate {
    CPentagonalPiece(CVector3D[] pts, CMatrix3D orient) {
      super(pts, orient);
    }
  }

  /**
   * Sized per type (2, 4, 3, 3 for types 0–3) in the constructor and refilled by setTwistMatrices;
   * drawTwist_ and drawTwist1 index it by table values, which must stay below this length.
   */
  private CMatrix3F[] twistMatrices_ = null;

  private C72PentagonsDodeca dodeca_;
  /**
   * Five bytes per cell for 72 cells. The low nibble of a cell's first byte is its centre colour,
   * and the high nibble of each of its five bytes is a rim colour; cell n starts at byte n * 5, so
   * the extra cells start at 300.
   */
  private byte[] colors_ = new byte[360];
  /**
   * Bit n set makes drawPieces skip cell n (0–59); tmask1_ does the same for the 12 extra cells,
   * one bit per face.
   */
  private long tmask0_ = 0;
  /**
   * Bit n set makes drawPieces pass true as the last draw argument for cell n; set by SetCurDot.
   */
  private long smask0_ = 0;
  private long smask1_ = 0;
  private int tmask1_ = 0;

  private CPentagonalPiece[] pieces_ = null;
  private CPentagonalPiece[] twistPieces_ = null;
  /**
   * Shrink factor applied by initPentagons to the plate outline about a point on the z axis.
   */
  private final static double scale_ = 0.38196601125010515;

  /**
   * Float copies of the 60 shape orientations, built once in the constructor; drawTwist_ indexes
   * them by twistNo_ * 5 + i and drawTwist1 by twistNo_.
   */
  private CMatrix3F[] orientMatrices_ = new CMatrix3F[60];

  /**
   * type_ must be 0–3, since it indexes the size tables. initPentagons runs last because it fills
   * pieces_ and twistPieces_, which are allocated here.
   */
  public CGl72PentagonsDodeca(IObj3D _PartsTree, C72PentagonsDodeca dodeca) {
    super(_PartsTree);
    dodeca_ = dodeca;

    for (int i = 0; i < 60; ++i) {
      CMatrix3D m = new CMatrix3D();
      m.mul(CDodecaShape.getOrientMatrix(i));
      orientMatrices_[i] = new CMatrix3F(m);
    }
    twistMatrices_ = new CMatrix3F[ (new int[] {2, 4, 3, 3})[dodeca_.type_]];
    for (int i = 0; i < twistMatrices_.length; ++i) {
      twistMatrices_[i] = new CMatrix3F();
    }
    twistPieces_ = new CPentagonalPiece[ (new int[] {2, 6, 3, 3})[dodeca_.type_]];

    pieces_ = new CPentagonalPiece[dodeca.numCells_];
    initPentagons();
  }

  public void Init() {}

  /**
   * Passes colors_ to the model's getColors; every frame reads its colours from this buffer.
   */
  void setColors(int index, int colorID) {
    dodeca_.getColors(index, colorID, colors_);
  }

  /**
   * Per-twist statistics: total milliseconds and frame count of twist drawing, the last side_ and
   * phase seen, and counts of frames that repeated them. TwistAnimation resets them and
   * TwistCallback prints them.
   */
  private long tt_ = 0;
  private int tc_ = 0;
  private int lastSide_ = -1;
  private int dupCounts_ = 0;
  private int dupCounts2_ = 0;
  private float lastPhase_ = -1;

  /**
   * Filled by Draw before drawPieces reads them. ztype_ holds a face's depth class: ±1 for the
   * front face and its opposite, ±2 for its ring, ±3 and ±4 for the two face sets around the
   * nearest vertex. zvis_ holds a slot 0–4, or -1 when no vertex passed zero.
   */
  private int[] zvis_ = new int[12];
  private byte[] ztype_ = new byte[12];

  /**
   * Height between points 5 and 0 of the scaled outline, set in initPentagons and used as the lift
   * distance in the twist matrices.
   */
  private double thickness_ = 0.0;

  public void Draw() {
    CMatrix3F m = new CMatrix3F();
    SetDrawMatrices(m);

    float[] faceZ = new float[12];
    float[] vertZ = new float[20];
    int faceType;
    float[] tmp = new float[3];
    float maxZ;
    float vertMaxZ;
    int face;
    int maxIndex;
    int vert;
    int fvIndex0;
    int index0;
    int ff;
    int vvIndex;
    int ffIndex;

    faceType = 0;

    // Only faces 0–5 and vertices 0–9 are transformed. Face 11 - i and vertex 19 - i are taken as
    // opposite, so their depth is the negation.
    for (int i = 0; i < 6; ++i) {
      tmp[0] = (float) fVectors_[i].x_;
      tmp[1] = (float) fVectors_[i].y_;
      tmp[2] = (float) fVectors_[i].z_;
      CMatrix3_.apply_(m.m_, tmp, tmp, 3);
      faceZ[11 - i] = -(faceZ[i] = tmp[2]);
    }
    for (int i = 0; i < 10; ++i) {
      tmp[0] = (float) vVectors_[i].x_;
      tmp[1] = (float) vVectors_[i].y_;
      tmp[2] = (float) vVectors_[i].z_;
      CMatrix3_.apply_(m.m_, tmp, tmp, 3);
      vertZ[19 - i] = -(vertZ[i] = tmp[2]);
    }
    // For a face whose depth is at least zero, pick the rim vertex with the greatest depth;
    // otherwise pick the one with the most negative depth. Because the search starts at 0, zvis_
    // stays -1 if no vertex passes it.
    for (int i = 0; i < 12; ++i) {
      maxZ = 0.0f;
      maxIndex = -1;
      for (int j = 0; j < 5; ++j) {
        vert = fvLinks50_[i][j];
        if (faceZ[i] < 0) {
          if (vertZ[vert] < maxZ) {
            maxIndex = j;
            maxZ = vertZ[vert];
          }
        }
        else {
          if (vertZ[vert] > maxZ) {
            maxIndex = j;
            maxZ = vertZ[vert];
          }
        }
      }
      zvis_[i] = maxIndex;
    }

    // Nearest face and nearest vertex; each stays -1 when nothing has positive depth.
    maxZ = 0.0f;
    face = -1;
    for (int i = 0; i < 12; ++i) {
      if (faceZ[i] > maxZ) {
        face = i;
        maxZ = faceZ[i];
      }
    }
    vertMaxZ = 0.0f;
    vert = -1;
    for (int i = 0; i < 20; ++i) {
      if (vertZ[i] > vertMaxZ) {
        vert = i;
        vertMaxZ = vertZ[i];
      }
    }
    // faceZ[11 - ff] equals -faceZ[ff], so faceType is 1 exactly when ff faces away. For example,
    // faceZ[ff] = -0.1 against 0.1 gives type 1. Here ff is the neighbour ffLinks50_ lists at
    // index GetFVIndex0(face, vert).
    fvIndex0 = CDodecaBase.GetFVIndex0(face, vert);
    ff = ffLinks50_[face][fvIndex0];
    if (faceZ[ff] < faceZ[11 - ff]) {
      faceType = 1;
    }
    else {
      faceType = 0;
    }
    // Face-centred case: the front face, its five neighbours and their opposites all get a class.
    // Each neighbour's offset is the position of the front face in that neighbour's ring.
    if (faceType == 0) {
      ztype_[face] = 1;
      ztype_[11 - face] = -1;
      for (int i = 0; i < 5; ++i) {
        index0 = ffLinks50_[face][i];
        ztype_[index0] = 2;
        ztype_[11 - index0] = -2;
        zvis_[index0] = CDodecaBase.GetFFIndex0(index0, face);
        zvis_[11 - index0] = CDodecaBase.GetFFIndex0(11 - index0, 11 - face);
      }
    }
    else {
      // Vertex-centred case: the faces vfLinks50_ and vfLinks51_ give for vert, plus their
      // opposites, take classes ±3 and ±4. Opposites read row 19 - vert at column 3 - i.
      for (int i = 0; i < 3; ++i) {
        index0 = vfLinks50_[vert][i];
        vvIndex = vfLinks51_[vert][i];
        ztype_[index0] = 3;
        ztype_[11 - index0] = -3;
        ztype_[vvIndex] = 4;
        ztype_[11 - vvIndex] = -4;
        zvis_[index0] = fvIndices50_[vert][i];
        zvis_[vvIndex] = fvIndices51_[vert][i];
        ffIndex = 3 - i;
        zvis_[11 - index0] = fvIndices50_[19 - vert][ffIndex];
        zvis_[11 - vvIndex] = fvIndices51_[19 - vert][ffIndex];
      }
    }

    // Without a running twist only the static cells are drawn.
    if ( (state_ & 0x40000000) == 0) {
      drawPieces(m);
    }
    else {
      long t0 = System.currentTimeMillis();
      // Twist progress as a fraction of the total angle. The matrices are rebuilt only when it
      // changes; lastPhase_ = -1 from TwistAnimation forces the first rebuild.
      float phase = (float) (twistTimer_.phase_ / twistTimer_.angle_);
      if ((side_ ? 1 : 0) == lastSide_) {
        ++dupCounts2_;
      }
      lastSide_ = (side_ ? 1 : 0);

      if (phase != lastPhase_) {
        lastPhase_ = phase;
        setTwistMatrices(phase, m);
      }
      else {
        ++dupCounts_;
      }
      drawPieces(m);
      // The second argument is true from phase 0.5 on, which makes drawTwist_ pick a different key
      // row.
      drawTwist(m, (phase >= 0.5));
      tt_ += (System.currentTimeMillis() - t0);
      ++tc_;
    }
    DrawArrows();
  }

  /**
   * Any type_ outside 1–3 falls back to the type 0 builder.
   */
  private void setTwistMatrices(double phase, CMatrix3F m) {
    switch (dodeca_.type_) {
      case 1:
        setTwistMatrices1(phase, m);
        break;
      case 2:
        setTwistMatrices2(phase, m);
        break;
      case 3:
        setTwistMatrices3(phase, m);
        break;
      default:
        setTwistMatrices0(phase, m);
        break;
    }
  }

  /**
   * Builds the two type-0 matrices, which differ only in the sign of the first z turn. The phase
   * is mirrored about 0.5 with the direction flipped, so the motion retraces itself. Below
   * phaseFrac, the lift, tilt and tip turn grow with scale0; after that, alpha turns the group.
   * Example: phase 0.15 gives scale0 0.5 and alpha 0; phase 0.5 gives alpha half the 0.628
   * constant; phase 0.6 mirrors to 0.4, giving a quarter of it in the flipped direction.
   */
  private void setTwistMatrices0(double phase, CMatrix3F m) {
    final double phaseFrac = 0.3;
    final double u = 0.23187694529792424;
    final double v = 0.03672571679414016;

    boolean twistDirPhased = twistDir_;
    double twistAngle0 = 0.31415926535897932;
    double phase2 = phase;
    if (phase >= 0.5) {
      phase2 = 1.0 - phase;
      twistDirPhased = !twistDirPhased;
    }
    double angle2 = 1.107148717794093;
    double thickness = thickness_;
    double z = v;

    double alpha = 0.0;
    double scale0 = 1.0;
    if (phase2 < phaseFrac) {
      scale0 = phase2 / phaseFrac;
      alpha = 0.0;
    }
    else {
      alpha = 0.6283185307179586 * (phase2 - phaseFrac) / (1.0 - phaseFrac - phaseFrac);
    }
    if (scale0 < 1.0) {
      twistAngle0 *= scale0;
      angle2 *= scale0;
      thickness *= scale0;
      z *= scale0;
    }

    // Steps in the order appended: lift by thickness, turn about a point offset u along y, hinge
    // by angle2 about x through eVectors_[0], half turn about eVectors_[0], shift by z along y,
    // then the group turn alpha.
    CMatrix3F m0;
    for (int i = 0; i < 2; ++i) {
      m0 = twistMatrices_[i];
      m0.setIdentity();
      m0.translate_(0.0, 0.0, thickness);
      m0.translate_(0.0, u, 0.0);
      m0.rotateZ_(i == 1 ? -twistAngle0 : twistAngle0);
      m0.translate_(0.0, -u, 0.0);
      m0.sub_(eVectors_[0]);
      m0.rotateX_(angle2);
      m0.add_(eVectors_[0]);
      m0.rotate_(eVectors_[0], Math.PI);
      m0.translate_(0.0, z, 0.0);
      if (alpha != 0.0)
        m0.rotateZ_(twistDirPhased ? -alpha : alpha);
    }
  }

  /**
   * Type 1 uses the raw phase in three segments. Below 0.3, the hinge angle and the lift grow with
   * scale0. Between 0.3 and 0.7, alpha rises linearly to twistAngle. Above 0.7, alpha holds while
   * the lift shrinks and matrix 1 hinges about a second edge. Example: phase 0.5 gives alpha =
   * twistAngle * 0.2 / 0.4, half of twistAngle, so alpha2 is a quarter.
   */
  private void setTwistMatrices1(double phase, CMatrix3F m) {
    final double phaseFrac = 0.3;
    final double u = 0.23187694529792424;
    final double v = 0.03672571679414016;

    double phase2 = phase;
    double angle2 = 1.107148717794093;
    double thickness = thickness_;
    double z = v;

    double alpha = 0.0;
    double scale0 = 1.0;
    final double twistAngle = 1.2566370614359172;
    if (phase2 < phaseFrac) {
      scale0 = phase2 / phaseFrac;
      alpha = 0.0;
      angle2 *= scale0;
    }
    else if (phase2 > 1.0 - phaseFrac) {
      scale0 = (1.0 - phase2) / phaseFrac;
      alpha = twistAngle;
    }
    else {
      alpha = twistAngle * (phase2 - phaseFrac) / (1.0 - phaseFrac - phaseFrac);
    }
    double alpha2 = alpha / 2.0;
    if (scale0 < 1.0) {
      thickness *= scale0;
      z *= scale0;
    }

    // Lift matrix, appended to all four matrices last.
    CMatrix3F z1 = new CMatrix3F();
    z1.translate_(0.0, 0.0, thickness);
    for (int i = 0; i < 4; ++i) {
      twistMatrices_[i].setIdentity();
    }

    CMatrix3F m2 = new CMatrix3F();
    double tmp = 0.356822089773095 * Math.tan(0.9424777960769379);
    double h1 = 0.37518494817016507;
    // Matrix 2 starts with a hinge through vertex 0 about the edge toward vertex 1 or 4, chosen by
    // direction.
    CVector3D v1 = vVectors_[twistDir_ ? 1 : 4].sub(vVectors_[0]);
    twistMatrices_[2].sub_(vVectors_[0]);
    twistMatrices_[2].rotate_(v1, twistDir_ ? angle2 : -angle2);
    twistMatrices_[2].add_(vVectors_[0]);

    // common rotation of the whole twisted group
    if (alpha != 0.0) {
      m2.translate_(0.0, -h1, 0.0);
      m2.rotateZ_(twistDir_ ? -alpha : alpha);
      m2.translate_(0.0, h1, 0.0);
    }
    // Matrices 0 and 1 turn by alpha2 in opposite senses about pivots mirrored in x, and matrix 2
    // turns about (±x0, p). Matrix 3 only takes the common turn and the lift.
    double h2 = h1 / 2.0;
    final double x1 = 0.13629391035655603;
    twistMatrices_[0].translate_(twistDir_ ? -x1 : x1, -h2, 0.0);
    twistMatrices_[0].rotateZ_(twistDir_ ? alpha2 : -alpha2);
    twistMatrices_[0].translate_(twistDir_ ? x1 : -x1, h2, 0.0);

    twistMatrices_[1].translate_(twistDir_ ? x1 : -x1, -h2, 0.0);
    twistMatrices_[1].rotateZ_(twistDir_ ? -alpha2 : alpha2);
    twistMatrices_[1].translate_(twistDir_ ? -x1 : x1, h2, 0.0);

    final double x0 = 0.22052817941653896;
    final double p = 0.44683889723698267;
    if (!twistDir_) {
      twistMatrices_[2].translate_(x0, -p, 0.0);
      twistMatrices_[2].rotateZ_(alpha2);
      twistMatrices_[2].translate_( -x0, p, 0.0);
    }
    else {
      twistMatrices_[2].translate_( -x0, -p, 0.0);
      twistMatrices_[2].rotateZ_( -alpha2);
      twistMatrices_[2].translate_(x0, p, 0.0);
    }

    for (int i = 0; i < 4; ++i) {
      twistMatrices_[i].mul_(m2);
    }
    // In the last segment, rt1 = angle2 * (1 - scale0) hinges matrix 1 about the other edge from
    // vertex 0. At phase 0.85, scale0 is 0.5 and rt1 is half of angle2; it reaches the full angle
    // at phase 1.
    if (phase2 > 1.0 - phaseFrac) {
      double rt1 = angle2 * (1.0 - scale0);
      v1 = vVectors_[twistDir_ ? 4 : 1].sub(vVectors_[0]);
      twistMatrices_[1].sub_(vVectors_[0]);
      twistMatrices_[1].rotate_(v1, twistDir_ ? rt1 : -rt1);
      twistMatrices_[1].add_(vVectors_[0]);
    }
    for (int i = 0; i < 4; ++i) {
      twistMatrices_[i].mul_(z1);
    }
  }

  /**
   * Static fields initialise in textual order, so z_ and cos54_ must stay above o00_, which uses
   * both. fVectors_ is inherited, and superclass static initialisation runs first.
   */
  private final static double z_ = fVectors_[0].z_;
  private final static double cos18_ = Math.cos(0.31415926535897932);
  private final static double sin18_ = Math.sin(0.31415926535897932);
  private final static double tan18_ = Math.tan(0.31415926535897932);
  private final static double cos54_ = Math.cos(0.9424777960769379);
  private final static double tan54_ = Math.tan(0.9424777960769379);
  private final static double sin12_ = Math.sin(0.20943951023931953);
  private final static double cos12_ = Math.cos(0.20943951023931953);
  private final static double r2_ = 0.9658495638046983;
  private static final double y2_ = 0.71364417954619 * tan54_;
  /**
   * o00_ lies on the y axis at the height of face 0's centre. o01_ and o04_ are its images under
   * orientations 1 and 4, used as pivots in setTwistMatrices2.
   */
  private final static CVector3D o00_ = new CVector3D(0.0, 0.220528179416539 / cos54_, z_);
  private final static CVector3D o01_ = o00_.mul(CDodecaShape.getOrientMatrix(1));
  private final static CVector3D o04_ = o00_.mul(CDodecaShape.getOrientMatrix(4));

  /**
   * Prints intermediate lengths and 2D points of the plate geometry to standard output; only main
   * calls it.
   */
  private static void test() {
    final double h = 0.356822089773095;
    final double w = 0.27258782071311205;
    final double u = w / 2.0 + w * sin18_;
    final double r = u / sin12_;
    System.out.println("w=" + w);
    System.out.println("u=" + u);
    System.out.println("r=" + r);
    final double r2 = r * cos12_ - u * tan18_;
    final double r3 = h * tan54_;
    System.out.println("r2=" + r2);
    final double d1 = 0.220528179416539 / cos54_;
    CVector2D p01 = new CVector2D(0.0, d1);
    CVector2D p00 = p01.rotate(1.2566370614359172);
    CVector2D p02 = p01.rotate( -1.2566370614359172);
    final CVector2D c = new CVector2D(0.0, -y2_);
    final double r3_ = r2_ - y2_;
    CVector2D p11 = new CVector2D(0.0, r3_);
    CVector2D p10 = p11.rotate(c, 0.41887902047863906);
    CVector2D p12 = p11.rotate(c, -0.41887902047863906);
    System.out.println("p00=" + p00);
    System.out.println("p01=" + p01);
    System.out.println("p02=" + p02);
    System.out.println("p10=" + p10);
    System.out.println("p11=" + p11);
    System.out.println("p12=" + p12);
  }

  /**
   * Axis passed to TwistAnimation_ for every twist.
   */
  private CVector3D axis_ = new CVector3D(0, 0, 1);

  /**
   * Type 2 mirrors the phase like type 0. Matrices 0 and 2 turn by ±twistAngle0 about o04_ and
   * o01_, then shift by (p00x, p00y) or (p01x, p01y); matrix 1 only shifts by p02y along y. Each
   * then takes the hinge about eVectors_[0], a half turn, a z drop of 0.2 * scale0 and the group
   * turn alpha. Below phaseFrac everything scales with scale0; at phase 0.5, alpha is half of
   * twistAngle.
   */
  private void setTwistMatrices2(double phase, CMatrix3F m) {
    final double z = fVectors_[0].z_;
    final double p00x = -0.036024319525053805;
    final double p00y = -0.2158379896152552;
    final double p01x = -p00x;
    final double p01y = p00y;
    final double p02y = -0.3915823307423267;

    final double phaseFrac = 0.3;
    final double u = 0.23187694529792424;
    final double v = 0.03672571679414016;

    boolean twistDirPhased = twistDir_;
    double twistAngle0 = 0.41887902047863906;
    double phase2 = phase;
    if (phase >= 0.5) {
      phase2 = 1.0 - phase;
      twistDirPhased = !twistDirPhased;
    }

    double angle2 = 1.107148717794093;
    double thickness = thickness_;
    double z2 = v;

    double alpha = 0.0;
    double scale0 = 1.0;
    final double twistAngle = 0.41887902047863906;
    if (phase2 < phaseFrac) {
      scale0 = phase2 / phaseFrac;
      alpha = 0.0;
    }
    else {
      alpha = twistAngle * (phase2 - phaseFrac) / (1.0 - phaseFrac - phaseFrac);
    }
    if (scale0 < 1.0) {
      twistAngle0 *= scale0;
      angle2 *= scale0;
      z2 *= scale0;
    }
    for (int i = 0; i < 3; ++i) {
      twistMatrices_[i].setIdentity();
    }
    for (int i = 0; i < 3; ++i) {
      if (i != 1) {
        twistMatrices_[i].sub_(i == 0 ? o04_ : o01_);
        twistMatrices_[i].rotateZ_(i == 0 ? twistAngle0 : -twistAngle0);
        twistMatrices_[i].add_(i == 0 ? o04_ : o01_);
        if (i == 0) {
          twistMatrices_[i].translate_(p00x * scale0, p00y * scale0, 0.0);
        }
        else {
          twistMatrices_[i].translate_(p01x * scale0, p01y * scale0, 0.0);
        }
      }
      else {
        twistMatrices_[i].translate_(0.0, p02y * scale0, 0.0);
      }
      twistMatrices_[i].sub_(eVectors_[0]);
      twistMatrices_[i].rotateX_(angle2);
      twistMatrices_[i].add_(eVectors_[0]);
      twistMatrices_[i].rotate_(eVectors_[0], Math.PI);
      twistMatrices_[i].translate_(0.0, 0.0, -(scale0 * 0.2));
      if (alpha != 0.0)
        twistMatrices_[i].rotateZ_(twistDirPhased ? -alpha : alpha);
    }
  }

  private void setTwistMatrices3(double phase, CMatrix3F m) {
    final double phaseFrac = 0.3;
    final double u = 0.23187694529792424;
    final double v = 0.03672571679414016;
  }

  private void drawTwist(CMatrix3F m, boolean first) {
    switch (dodeca_.type_) {
      case 1:
        drawTwist1(m, first);
        break;
      case 2:
        drawTwist2(m, first);
        break;
      case 3:
        drawTwist3(m, first);
        break;
      default:
        drawTwist0(m, first);
        break;
    }
  }

  /**
   * Row 0 is used before phase 0.5, then row 1 or 2 by direction. Each key packs face step (bits 8
   * up), cell slot (bits 4–7) and rim offset (bits 0–3), so 308 is 0x134: step 1, slot 3, offset
   * 4. Two keys across five copies give ten cells, the count getmask0 marks for type 0.
   */
  private static final int[][] t0_ =  {
      {48, 32}, {33, 308}, {1057, 52}
  };

  private void drawTwist0(CMatrix3F m, boolean first) {
    drawTwist_(m, first, t0_);
  }

  /**
   * Same packing as t0_; three keys across five copies give the fifteen cells getmask0 marks for
   * other types. For example, 1043 is 0x413: step 4, slot 1, offset 3.
   */
  private static final int[][] t2_ =  {
      {64, 0, 16},
      {4, 20, 322},

      {1043, 65, 1}
  };

  private void drawTwist2(CMatrix3F m, boolean first) {
    drawTwist_(m, first, t2_);
  }

  /**
   * Draws five copies of the twisted group, one per orientation twistNo_ * 5 + i around face
   * twistNo_. Each piece j is placed by twistMatrices_[j], then the orientation, then the view
   * matrix. Colours come from face key2, the neighbour at step i + n; the cell is slot (i2 +
   * position of twistNo_ in key2's ring) % 5. Example: i2 = 3 and position 4 give slot 2, bytes
   * from key2 * 25 + 10.
   */
  private void drawTwist_(CMatrix3F m, boolean first, int[][] t) {
    byte[] colors = new byte[6];
    CMatrix3F orientMatrix;
    CMatrix3F m1;
    int key;
    int key2;
    int n, i2, k;
    // first is true in the second half of the twist; it then picks row 2 or 1 by direction, and
    // row 0 otherwise.
    final int[] vpb = t[first ? (twistDir_ ? 2 : 1) : 0];

    for (int i = 0; i < 5; ++i) {
      orientMatrix = orientMatrices_[ twistNo_ * 5 + i];
      for (int j = 0; j < vpb.length; ++j) {
        m1 = new CMatrix3F();
        m1.copy_(twistMatrices_[j]);
        m1.mul_(orientMatrix);
        m1.mul_(m);
        // key: face offset in bits 8 and up, cell index in bits 4-7, vertex offset in bits 0-3
        key = vpb[j];
        n = key >> 8;
        i2 = (key >> 4) & 0x0f;
        k = key & 0x0f;
        key2 = ffLinks50_[twistNo_][i + n];
        getCellColors(key2 * 25 + (i2 + CDodecaBase.GetFFIndex0(key2, twistNo_)) % 5 * 5, k, colors);
        twistPieces_[j].apply(m1, 0);
        twistPieces_[j].draw( colors, 0, true);
      }
    }
  }

  private void drawTwist3(CMatrix3F m, boolean first) {

  }

  /**
   * For type 1, twistNo_ is a cell: face cellNo and slot twistNo_ % 5. The six pieces take colours
   * from the face's extra centre cell (rim read from that slot), its cells at slots +4 and +1, one
   * cell each of the neighbours at steps +2 and +3, and cell twistNo_ itself. Example: twistNo_ 7
   * gives ids 305, 30, 40 and 35. vindices maps each piece to a matrix per direction.
   */
  private void drawTwist1(CMatrix3F m, boolean first) {
    byte[] colors = new byte[6];

    CMatrix3F m1;
    CMatrix3F orientMatrix = orientMatrices_[twistNo_];
    int cellNo = twistNo_ / 5;
    final int n1 = ffLinks50_[cellNo][ (twistNo_ + 2) % 5];
    final int k2 = (CDodecaBase.GetFFIndex0(n1, cellNo) + 2) % 5;
    final int n3 = ffLinks50_[cellNo][ (twistNo_ + 3) % 5];
    final int k4 = (CDodecaBase.GetFFIndex0(n3, cellNo) + 3) % 5;
    final int cellIds[] = {300 + cellNo * 5, (cellNo * 5 + (twistNo_ + 4) % 5) * 5,
                          (n1 * 5 + k2) * 5, (n3 * 5 + k4) * 5,
                          (cellNo * 5 + (twistNo_ + 1) % 5) * 5, twistNo_ * 5};
    final int[][] vindices = {{0, 0, 2, 3, 1, 3}, {0, 1, 3, 2, 0, 3}};
    int matIndex = 0;

    for (int i = 0; i < 6; ++i) {
      matIndex = vindices[twistDir_ ? 1 : 0][i];
      m1 = new CMatrix3F();
      m1.copy_(twistMatrices_[matIndex]);
      m1.mul_(orientMatrix);
      m1.mul_(m);
      getCellColors(cellIds[i], i == 0 ? twistNo_ % 5 : 0, colors);
      twistPieces_[i].apply(m1, 0);
      twistPieces_[i].draw( colors, 0, i == 5);
    }
  }

  /**
   * Bits OR-ed onto 0x02 in drawPieces, picked by a cell's slot relative to zvis_. Classes ±2 and
   * -4 use drawMasks0_ for rim cells and drawMasks1_ for extra cells; other classes use the
   * reverse.
   */
  private static final byte[] drawMasks0_ = {
      0x30, 0x18, 0x0c, 0x44, 0x60
  };
  private static final byte[] drawMasks1_ = {
      0x04, 0x40, 0x20, 0x10, 0x08
  };

  /**
   * Draws the static cells with view matrix m. side_ negates the class. For negative classes, -4
   * flips the low two bits and the others invert all seven. Example: class -2, slot 1, zvis_ 0
   * gives 0x02 | 0x18 = 0x1a, and 0x1a ^ 0x7f = 0x65.
   */
  private void drawPieces(CMatrix3F m) {
    int ci, ck, ti;
    int vis;
    int piece = 0;
    int colorBase = 0;
    byte[] colors = new byte[6];
    long tmask = tmask0_;
    long smask = smask0_;
    for (ci = 0; ci < 12; ++ci) {
      ti = ztype_[ci];
      if (side_)
        ti = -ti;
      for (ck = 0; ck < 5; ++ck) {
        // Both masks shift once per cell, drawn or not, so bit n tracks cell n and colorBase stays
        // n * 5.
        if ( (tmask & 1) == 0) {
          vis = 0x02;
          switch (ti) {
            case 1:
            case -1:
              break;
            case 2:
            case -2:
            case -4:
              vis |= drawMasks0_[ (5 + ck - zvis_[ci]) % 5];
              break;

            default:
              vis |= drawMasks1_[ (5 + ck - zvis_[ci]) % 5];
              break;
          }
          if (ti < 0) {
            if (ti == -4) {
              vis ^= 0x03;
            }
            else {
              vis ^= 0x7f;
            }
          }
          getCellColors(colorBase, colors);
          pieces_[piece].apply(m, vis);
          pieces_[piece].draw(colors, vis, (smask & 1) != 0);
        }
        ++piece;
        colorBase += 5;
        tmask >>= 1;
        smask >>= 1;
      }
    }
    // Extra cells are numbered 60–71 with colour bytes from 300. They use slot 0 for the mask
    // lookup and always pass false as the flag.
    if (dodeca_.numCells_ == 72) {
      colorBase = 300;
      tmask = tmask1_;
      for (ci = 0, piece = 60; ci < 12; ++ci, ++piece, colorBase += 5) {
        if ( (tmask & 1) != 0) {
          tmask >>= 1;
          continue;
        }
        tmask >>= 1;

        vis = 0x02;
        ti = ztype_[ci];
        if (side_)
          ti = -ti;
        switch (ti) {
          case 1:
          case -1:
            break;
          case 2:
          case -2:
          case -4:
            vis |= drawMasks1_[ (5 - zvis_[ci]) % 5];
            break;

          default:
            vis |= drawMasks0_[ (5 - zvis_[ci]) % 5];
            break;
        }
        if (ti < 0) {
          if (ti == -4) {
            vis ^= 0x03;
          }
          else {
            vis ^= 0x7f;
          }
        }
        getCellColors(colorBase, colors);
        pieces_[piece].apply(m, vis);
        pieces_[piece].draw(colors, vis, false);
      }
    }
  }

  private void getCellColors(int id, byte[] colors) {
    getCellColors(id, 0, colors);
  }

  /**
   * Rim entries read the high nibbles starting at byte vi0 and wrapping, so vi0 = 2 reads id+2,
   * id+3, id+4, id, id+1. A nibble of 3 becomes colour 7.
   */
  private void getCellColors(int id, int vi0, byte[] colors) {
    colors[0] = (byte) (colors_[id] & 0xf);
    int vi = vi0;
    for (int i = 0; i < 5; ++i) {
      colors[1 + i] = (byte) ( (colors_[id + vi] >> 4) & 0xf);
      if (vi == 4)
        vi = 0;
      else
        ++vi;
    }

    // 15 marks an uncolored cell, the rest are shifted past the reserved colors
    for (int i = 0; i < 6; ++i) {
      if (colors[i] == 15) {
        colors[i] = 1;
      }
      else {
        colors[i] += 4;
      }
    }
  }

  /**
   * Logs this twist's timing once the superclass returns true. With tc_ at 0 the average prints
   * NaN, since tt_ is cast to double before dividing.
   */
  public boolean TwistCallback() {
    if (!super.TwistCallback()) {
      return false;
    }
    CTracer.println("tc_ = " + tc_ + ",tt_=" + tt_ + ",average=" + (double) tt_ / tc_ + " ms, dup=" + dupCounts_
                    + "," + dupCounts2_);
    return true;
  }

  private static void draw(float[] vertices, short[] indices) {
    CGL.drawPolygon_(vertices, indices, 0, 3);
  }

  /**
   * Clears all selection and twist masks; a negative split leaves nothing selected. Otherwise bits
   * 24 and 25 of split are dropped. For type 1 the rest selects one cell; for other types it
   * selects a face, and its getmask0 cells are marked.
   */
  public void SetCurDot(int dot, int split) {
    splitInfo_ = -1;
    smask0_ = 0;
    smask1_ = 0;
    tmask0_ = 0;
    tmask1_ = 0;
    if (split < 0) {
      return;
    }
    splitInfo_ = split & 0xfcffffff;
    if (dodeca_.type_ == 1) {
      smask0_ = 1L << splitInfo_;
    }
    else {
      smask0_ = getmask0(splitInfo_, dodeca_.type_);
      smask1_ = 1L << splitInfo_;
    }
  }

  /**
   * For each neighbour of face, k is face's position in the neighbour's ring. Type 0 marks slots
   * k+2 and k+3 (mod 5); other types mark k, k+1 and k+4. Since + binds tighter than <<, each term
   * is 1L << (base + slot). Example: neighbour 3 with k = 1 gives bits 18 and 19, or 16, 17 and
   * 15.
   */
  private static long getmask0(int face, int type) {
    long mask = 0;
    for (int i = 0; i < 5; ++i) {
      int adj = ffLinks50_[face][i];
      int k = CDodecaBase.GetFFIndex0(adj, face);
      int base = adj * 5;
      if (type == 0) {
        mask = mask | 1L << base + (k + 2) % 5 | 1L << base + (k + 3) % 5;
      }
      else {
        mask = mask | 1L << base + k | 1L << base + (k + 1) % 5 | 1L << base + (k + 4) % 5;
      }
    }
    return mask;
  }

  public void TwistAnimation(int dot, int twist, boolean dir) {
    TwistAnimation_(axis_, 2.5132741228718345, twist, dir);
    // twistNo_ as read after TwistAnimation_ is treated as a face for types other than 1, and as a
    // cell for type 1.
    if (dodeca_.type_ != 1) {
      tmask0_ = getmask0(twistNo_, dodeca_.type_);
      if (dodeca_.type_ == 3) {
        tmask1_ |= 1 << twistNo_;
      }
    }
    else {
      // Type 1 ORs in the twisted cell, its slots k+1 and k+4, the face's extra cell, and for j =
      // 2 and 3 the neighbour's cell at (k2 + j) % 5.
      tmask0_ |= 1L << twistNo_;
      int cellNo = twistNo_ / 5;
      int k = twistNo_ % 5;
      tmask0_ |= 1L << cellNo * 5 + (k + 1) % 5;
      tmask0_ |= 1L << cellNo * 5 + (k + 4) % 5;
      tmask1_ |= 1 << cellNo;
      for (int j = 2; j <= 3; ++j) {
        int adj = ffLinks50_[cellNo][j + k];
        int k2 = CDodecaBase.GetFFIndex0(adj, cellNo);
        tmask0_ |= 1L << adj * 5 + (k2 + j) % 5;
      }
    }
    // Resetting lastPhase_ to -1 makes the next Draw rebuild the twist matrices for any
    // non-negative phase; the statistics restart for this twist.
    lastPhase_ = -1;
    tc_ = 0;
    tt_ = 0;
    dupCounts_ = 0;
    dupCounts2_ = 0;
    lastSide_ = -1;
  }

  /**
   * Builds ten outline points: vVectors_ 0–4, plus points from interpolate between each and vertex
   * 14 - i with factor 1.3, all shrunk by scale_ about z = 0.79465447229176. pts is then shifted
   * by d along y for the 60 rim cells. pts1 is taken before the shift and turned half way about z
   * by negating x and y; it serves the extra cells and some twist pieces.
   */
  private void initPentagons() {
    double d = vVectors_[2].x_ * Math.tan(0.9424777960769379) * 2.0 * scale_;
    CVector3D[] pts = new CVector3D[10];
    CVector3D[] pts1 = new CVector3D[10];
    for (int i = 0; i < 5; ++i) {
      pts[i] = new CVector3D(vVectors_[i]);
      pts[5 + i] = vVectors_[14 - i].interpolate(pts[i], 1.3);
    }
    for (int i = 0; i < 10; ++i) {
      pts[i].z_ -= 0.79465447229176;
      pts[i].mul_(scale_);
      pts[i].z_ += 0.79465447229176;
      // Copy taken before the y shift, so pts1 keeps the centred outline.
      pts1[i] = new CVector3D(pts[i]);
      pts[i].y_ += d;
      pts1[i].x_ = -pts1[i].x_;
      pts1[i].y_ = -pts1[i].y_;
    }
    thickness_ = pts[5].z_ - pts[0].z_;
    int n = 0;
    for (int i = 0; i < 12; ++i) {
      int base = i * 5;
      for (int k = 0; k < 5; ++k) {
        CMatrix3D orientMatrix = CDodecaShape.getOrientMatrix(base + k);
        pieces_[n++] = new CPentagonalPiece(pts, orientMatrix);
      }
    }
    if (dodeca_.numCells_ == 72) {
      for (int i = 0; i < 12; ++i) {
        int base = i * 5;
        CDodecaShape.getOrientMatrix(base);
        pieces_[n++] = new CPentagonalPiece(pts1, CDodecaShape.getOrientMatrix(base));
      }
    }
    // Type 1 uses the centred outline for piece 0, which drawTwist1 colours from the extra cell,
    // and the shifted one for five cells. Types 2 and 3 build three pieces with orientations 4, 0,
    // 1, where type 3 uses the centred outline for the middle one; other types build two.
    switch (dodeca_.type_) {
      case 1: {
        twistPieces_[0] = new CPentagonalPiece(pts1, CDodecaShape.getOrientMatrix(0));
        final int[] orients = {4, 17, 23, 1, 0};
        for (int i = 0; i < 5; ++i) {
          twistPieces_[i + 1] = new CPentagonalPiece(pts, CDodecaShape.getOrientMatrix(orients[i]));
        }
        break;
      }
      case 2: {
        final int[] orients = {4, 0, 1};
        for (int i = 0; i < 3; ++i) {
          twistPieces_[i] = new CPentagonalPiece(pts, CDodecaShape.getOrientMatrix(orients[i]));
        }
        break;
      }
      case 3: {
        final int[] orients = {4, 0, 1};
        for (int i = 0; i < 3; ++i) {
          CVector3D[] p = i == 1 ? pts1 : pts;
          twistPieces_[i] = new CPentagonalPiece(p, CDodecaShape.getOrientMatrix(orients[i]));
        }
        break;
      }
      default:
        twistPieces_[0] = new CPentagonalPiece(pts, CDodecaShape.getOrientMatrix(3));
        twistPieces_[1] = new CPentagonalPiece(pts, CDodecaShape.getOrientMatrix(2));
        break;
    }
  }

  /**
   * Runs test and prints one more derived length; no instance is created.
   */
  public static void main(String args[]) {
    test();
    final double r = 0.27258782071311205;
    final double rotAngle0 = 0.6283185307179586;
    final double phi = 1.361356816555577;
    System.out.println("r=" + (r * Math.cos(rotAngle0) * Math.tan(phi)));

  }
}
