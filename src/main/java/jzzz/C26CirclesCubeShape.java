/*
 * Builds and draws a cube model that carries 26 circles: six on faces, eight at vertices and
 * twelve on edges, as the splits_ note lists. The constructor caches orientation matrices, equator
 * matrices and per-face 48-bit masks. init(cube) must run before any drawing, because it builds
 * the shared circle mesh, registers normals and indices with the superclass, and writes a polygon
 * order in which each circle owns 49 consecutive polygons, followed by 48 groups of eight.
 * setSplits and clearSplits mark which quarters of each circle move, and draw() paints everything
 * that is not moving. setAnimationMatrices must come before drawAnimation(), which redraws one
 * circle mesh under a different matrix for every moving circle.
 */
package jzzz;

import jgeo.CMatrix3F;
import jgeo.CMatrix3_;
import jgeo.CVector3D;

class C26CirclesCubeShape extends C48Shape implements CMathConstants {

  /**
   * Packed piece table, passed as is to setNormals and setIndices in init.
   */
  private static final int[] pieces_ = {
    393272, 196610, 393231, 393222, 393273, 262147, 393224, 393233, 393274,
    393233, 262146, 262147, 393246, 262146, 393217, 393219, 262145, 393247, 393217, 393216, 393218, 393219,
    393248, 393216, 327682, 327681, 393218, 393249, 262145, 393219, 393221, 262144, 393250, 393219, 393218,
    393220, 393221, 393251, 393218, 327681, 327680, 393220, 393252, 196610, 393222, 393225, 196611, 393253,
    393222, 393223, 393226, 393225, 393254, 393223, 393224, 393227, 393226, 393255, 393224, 262147, 262148,
    393227, 393256, 196611, 393225, 393228, 196612, 393257, 393225, 393226, 393229, 393228, 393258, 393226,
    393227, 393230, 393229, 393259, 393227, 262148, 262149, 393230, 393260, 196610, 196609, 393236, 393231,
    393261, 393231, 393236, 393237, 393232, 393262, 393232, 393237, 393238, 393233, 393263, 393233, 393238,
    393239, 393234, 393264, 393234, 393239, 393240, 393235, 393265, 393235, 393240, 327684, 327683, 393266,
    196609, 196608, 393241, 393236, 393267, 393236, 393241, 393242, 393237, 393268, 393237, 393242, 393243,
    393238, 393269, 393238, 393243, 393244, 393239, 393270, 393239, 393244, 393245, 393240, 393271, 393240,
    393245, 327685, 327684, 393275, 393222, 393231, 393232, 393223, 393276, 393223, 393232, 393233, 393224,
    393277, 393233, 393234, 393217, 262146, 393278, 393234, 393235, 393216, 393217, 393279, 393235, 327683,
    327682, 393216
  };

  /**
   * Axis of the current full face split or turn; -1 after clearSplits, which makes draw() paint
   * every piece polygon in one range.
   */
  private int ax_ = -1;
  /**
   * Bit 0x01 animates the face circle of ax_ with its four vertex and four edge circles; bit 0x02
   * animates the eight circles listed by cube_.getOrbit(ax_, 1).
   */
  private int layers_ = 0;
  /**
   * Set once in the constructor; edge circles tilt by up to this angle in the first half of a
   * turn, and vertex circles tilt back by it in the second half.
   */
  private double angle_ = 0.0;

  // 0-5: face, 6:v0, 7:v1, 8:v2, 9:v3, 10:v4, 11:v5, 12:v6, 13:v7
  // 14:e0, 15:e1, 16:e2, 17:e3, 18:e4, 19:e5, 20:e6, 21:e7, 22:e8, 23:e9, 24:e10, 25:e11
  private byte[] splits_ = new byte[26];

  /**
   * 314 = 26 for the centre polygon (25 indices and -1) plus 48 quads of 6 (centre vertex, four
   * corners, -1); after initCircle the values are float offsets, vertex number times 3.
   */
  private short[] circleIndices_ = new short[314];
  /**
   * 363 floats = 121 vertices: 1 centre, three rings of 24 and 48 quad centres.
   */
  private float[] circle0_ = new float[363];

  /**
   * Per-call transformed copy written by drawCircleAnimation; it has the same length so apply_ can
   * cover every vertex.
   */
  private float[] circle_ = new float[circle0_.length];
  /**
   * tmf_, tmv_ and tme_ are the face, vertex and edge circle matrices for layer bit 0x01;
   * drawAnimation multiplies tmv_ and tme_ by each neighbour orientation.
   */
  private CMatrix3F tmf_ = new CMatrix3F();
  private CMatrix3F tmv_ = new CMatrix3F();
  private CMatrix3F tme_ = new CMatrix3F();

  /**
   * Per-frame copies of equatorMatrices0_ composed with the turn; slot v pairs with orbit entry v
   * in drawAnimation.
   */
  private CMatrix3F[] equatorMatrices_ = new CMatrix3F[8];
  private CMatrix3F[] equatorMatrices0_ = new CMatrix3F[8];
  /**
   * 24 orientations, four per axis, indexed (ax << 2) + k.
   */
  private CMatrix3F[] orientMatrices_ = new CMatrix3F[24];

  private C26CirclesCube cube_ = null;
  /**
   * One mask per face axis; bit i selects piece group i of the 48 eight-polygon groups that draw()
   * walks from index 1274.
   */
  private long[] type2Masks_ = new long[6];

  /**
   * Fills everything that depends only on superclass vectors; the mesh geometry waits for init.
   */
  C26CirclesCubeShape() {
    for (int i = 0; i < equatorMatrices0_.length; i++) {
      equatorMatrices0_[i] = new CMatrix3F();
    }
    for (int i = 0; i < equatorMatrices_.length; i++) {
      equatorMatrices_[i] = new CMatrix3F();
    }

    // Angle between vertex 0 turned -π/4 about Z and edge 2.
    angle_ = CVector3D.CalculateInnerAngle(vVectors0_[0].rotateZ(-Math.PI / 4), eVectors0_[2]);

    CMatrix3F tm = new CMatrix3F();
    CMatrix3F tm0 = new CMatrix3F();
    tm0.rotateZ_(Math.PI / 4);
    tm0.rotate_(eVectors0_[6], eVectors0_[5], Math.PI / 2);

    tm.rotateX_(-Math.PI / 2);
    // Each of the four axis-1 orientations yields two equator matrices: the even slot comes from
    // tm0, the odd slot from tm, with an extra half turn about Z when i is 2 or 3.
    for (int i = 0; i < 4; i++) {
      equatorMatrices0_[(i << 1) + 0].copy_(tm0);
      equatorMatrices0_[(i << 1) + 0].mul_(getOrientMatrix(1, i));

      if (i >= 2) {
        equatorMatrices0_[(i << 1) + 1].rotateZ_(Math.PI);
        equatorMatrices0_[(i << 1) + 1].mul_(tm);
      } else {
        equatorMatrices0_[(i << 1) + 1].copy_(tm);
      }
      equatorMatrices0_[(i << 1) + 1].mul_(getOrientMatrix(1, i));
    }

    clearSplits();
    // Combining each orientation with mv_ once here leaves only cached multiplications for each
    // animation frame.
    for (int i = 0; i < 24; i++) {
      orientMatrices_[i] = new CMatrix3F(getOrientMatrix(i));
      orientMatrices_[i].mul_(mv_);
    }

    // t pairs bit offsets {0,5}, {4,1}, {6,3} and {2,7}; neighbour i of face f sets bits 8*iv +
    // t[2i] and 8*iv + t[2i+1], so i = 1 with iv = 2 sets bits 20 and 17.
    int[] t = new int[]{0, 5, 4, 1, 6, 3, 2, 7};
    for (int f = 0; f < 6; f++) {
      type2Masks_[f] = 0L;

      for (int i = 0; i < 4; i++) {
        int iv = GetFFLink(f, i);

        type2Masks_[f] |= 0x01L << ((iv << 3) + t[(i << 1) + 0]);
        type2Masks_[f] |= 0x01L << ((iv << 3) + t[(i << 1) + 1]);
      }
    }
  }

  /**
   * Marks all 26 circles unsplit and forgets the axis, so draw() takes its single-range branch.
   */
  void clearSplits() {
    for (int i = 0; i < 26; i++) {
      splits_[i] = 0;
    }
    ax_ = -1;
  }

  void setSplits(int ax) {
    setSplits(ax, 4);
  }

  /**
   * The masks are octal over four quarter bits: p = 0..3 give two adjacent quarters (006 = bits
   * 1,2; 014 = bits 2,3; 011 = bits 0,3; 003 = bits 0,1) and p = 4 gives 017, all four. Only a
   * full split of a face circle (ax < 6) records ax_, and p outside 0..4 throws
   * ArrayIndexOutOfBoundsException.
   */
  void setSplits(int ax, int p) {
    byte[] m = new byte[]{006, 014, 011, 003, 017};
    splits_[ax] = m[p];
    if (p == 4 && ax < 6) {
      ax_ = ax;
    }
  }

  /**
   * Vertex 0 is ring1, vertices 1-24, 25-48 and 49-72 are ring2 to ring4 turned in 15° steps, and
   * 73-120 are quad centres.
   */
  private void initCircle(CVector3D ring1, CVector3D ring2, CVector3D ring3, CVector3D ring4) {
    // The first polygon is vertex 0 and ring2's 24 vertices, closed by -1.
    for (int i = 0; i < 25; i++) {
      circleIndices_[i] = (short) (i);
    }
    circleIndices_[25] = -1;

    int m0 = 26;
    int m = m0;

    int s = 1;
    int s0 = 25;

    // Two bands of 24 quads: r = 0 joins ring2 to ring3 and r = 1 joins ring3 to ring4. Example: r
    // = 0, d = 23 gives d1 = 0, centre 96 and corners 24, 48, 25, 1.
    for (int r = 0; r < 2; r++) {
      for (int d = 0; d < 24; d++) {
        circleIndices_[m + 0] = (short) (1 + 24 * 3 + 24 * r + d);
        m++;

        int d1 = d == 24 - 1 ? 0 : d + 1;

        int i00 = s + d;
        int i01 = s0 + d;
        int i10 = s0 + d1;
        int i11 = s + d1;

        circleIndices_[m + 0] = (short) (i00);
        circleIndices_[m + 1] = (short) (i01);
        circleIndices_[m + 2] = (short) (i10);
        circleIndices_[m + 3] = (short) (i11);
        circleIndices_[m + 4] = -1;

        m = m + 5;
      }

      s += 24;
      s0 += 24;
    }

    // This conversion to float offsets must precede the averaging loop, which indexes circle0_
    // with these values directly; the -1 terminators stay as they are.
    for (int i = 0; i < m; i++) {
      if (circleIndices_[i] != -1) {
        circleIndices_[i] *= 3;
      }
    }

    m = 0;
    m = ring1.toFloatArray(circle0_, m);
    for (int k = 0; k < 24; k++) {
      // The step is -k·π/12, so 24 steps cover the full turn.
      CVector3D ou = ring2.rotateZ(-k * Math.PI / 12);

      m = ou.toFloatArray(circle0_, m);
    }
    for (int k = 0; k < 24; k++) {
      CVector3D ou = ring3.rotateZ(-k * Math.PI / 12);

      m = ou.toFloatArray(circle0_, m);
    }
    for (int k = 0; k < 24; k++) {
      CVector3D ou = ring4.rotateZ(-k * Math.PI / 12);

      m = ou.toFloatArray(circle0_, m);
    }

    // each center vertex is the average of its quad
    int sm = m0;
    for (int i = 0; i < 48; i++) {
      int ic = circleIndices_[sm];
      sm++;

      double x = 0.0;
      double y = 0.0;
      double z = 0.0;
      for (int j = 0; j < 4; j++) {
        int i0 = circleIndices_[sm];
        sm++;

        x += circle0_[i0 + 0];
        y += circle0_[i0 + 1];
        z += circle0_[i0 + 2];
      }

      // Skip the -1 terminator so that sm lands on the next quad's centre index.
      sm++;

      circle0_[ic + 0] = (float) (0.25 * x);
      circle0_[ic + 1] = (float) (0.25 * y);
      circle0_[ic + 2] = (float) (0.25 * z);
    }
  }

  /**
   * Circle i owns polygons 49*i to 49*i + 48; the first 25 use one ambient index and the next 24
   * use 4 + orientations[24*i + k].
   */
  private void drawCircle(int i, byte[] orientations, boolean bAnimation) {
    byte m = splits_[i];
    int c1 = 0;
    int c0 = 2;

    // Types 4 and 5 (getType() >> 1 == 2) use index 0 for fully split circles as well.
    if (cube_.getType() >> 1 == 2) {
      c0 = c1;
    }

    int dm = 49 * i;

    int oi = 24 * i;
    // While animating a partly split circle, quarters whose bit is set are skipped because
    // drawAnimation paints them moving. Example: m = 014 draws dm+1..dm+12 and dm+25..dm+36,
    // skipping quarters 2 and 3.
    if (bAnimation && m != 15 && m != 0) {
      int mr = m;

      super.draw(c1, dm, dm);
      dm++;

      for (int oi_ = 0; oi_ < 4; oi_++) {
        if ((mr & 0x01) == 0) {
          super.draw(c1, dm, dm + 5);
        }
        dm += 6;
        mr >>= 1;
      }

      mr = m;
      for (int oi_ = 0; oi_ < 4; oi_++) {
        for (int ii = 0; ii < 6; ii++) {
          if ((mr & 0x01) == 0) {
            int o = 4 + orientations[oi];
            super.draw(o, dm, dm);
          }
          dm++;
          oi++;
        }

        mr >>= 1;
      }
    } else {
      // Reached at rest, or while animating an unsplit circle; the first index is used only for a
      // full split (15).
      super.draw(m == 15 ? c0 : c1, dm, dm + 24);
      dm += 25;

      for (int ii = 0; ii < 24; ii++) {
        int o = 4 + orientations[oi];
        super.draw(o, dm, dm);
        dm++;
        oi++;
      }
    }
  }

  /**
   * Tints mesh sector k with orientations[24*f + (fo + k) % 24], so fo rotates the colours:
   * drawAnimation passes 8 per face index for vertex circles and 12 per unit of oi for edge
   * circles.
   */
  private void drawCircleAnimation(CMatrix3F mf, int f, int fo, byte[] orientations) {
    int c0 = 2;
    if (cube_.getType() >> 1 == 2) {
      c0 = 0;
    }

    CMatrix3_.apply_(mf.m_, circle0_, circle_, circle0_.length);
    CGL.setAmbient_(c0);
    CGL.drawPolygonWithNorm_(circle_, circleIndices_, 0);

    // p = 26 skips the centre polygon's 26 indices, and each quad spans 6.
    int p = 26;
    int oi = f * 24;

    // Unsplit (0) and fully split (15) circles draw all 24 sectors, with fo wrapping at 24.
    if (splits_[f] == 0 || splits_[f] == 15) {
      for (int d = 0; d < 24; d++) {
        if (fo == 24) {
          fo = 0;
        }

        int o = 4 + orientations[oi + fo];
        CGL.setAmbient_(o);

        CGL.drawPolygonWithNorm_(circle_, circleIndices_, p);

        fo++;
        p += 6;
      }
    } else {
      byte m = splits_[f];

      // For a partial split, the mask bit tested starts at quarter fo / 6 while p walks the mesh
      // quarters from 0. Example: fo = 6, m = 003 draws mesh quarter 0 with colours 6..11, skips
      // two quarters, and draws quarter 3 with colours 0..5.
      int d = fo / 6;

      for (int ii = 0; ii < 4; ii++) {
        fo = fo % 24;
        
        if ((m & (0x01 << d)) != 0) {
          for (int i = 0; i < 6; i++) {
            int o = 4 + orientations[oi + fo];
            CGL.setAmbient_(o);

            CGL.drawPolygonWithNorm_(circle_, circleIndices_, p);

            p += 6;
            fo++;
          }
        } else {
          p += 6 * 6;
          fo += 6;
        }

        d++;
        d = d & 0x03;
      }
    }
    // The second band uses the plain index for the same quarters that the first pass selected.
    CGL.setAmbient_(c0);

    if (splits_[f] == 0 || splits_[f] == 15) {
      for (int d = 0; d < 24; d++) {
        CGL.drawPolygonWithNorm_(circle_, circleIndices_, p);
        p += 6;
      }
    } else {
      byte m = splits_[f];

      // fo has advanced through all four quarters, 24 sectors in all, so (fo % 24) / 6 again gives
      // the starting quarter of the first pass.
      int d = (fo % 24) / 6;
      for (int j = 0; j < 4; j++) {
        if ((m & (0x01 << d)) != 0) {
          for (int i = 0; i < 6; i++) {
            CGL.drawPolygonWithNorm_(circle_, circleIndices_, p);
            p += 6;
          }
        } else {
          p += 6 * 6;
        }

        d++;
        d = d & 0x03;
      }
    }
  }

  /**
   * Index of entry o in block vi of face f: 26 entries come first, then 272 = 8*34 per face, whose
   * 31-entry blocks start 24 in. Example: getSI(1, 2, 3) = 26 + 272 + 24 + 62 + 3 = 387.
   */
  private static int getSI(int f, int vi, int o) {
    return 26 + 8 * 34 * f + 24 + vi * (3 + 4 + 24) + o;
  }

  /**
   * Each of the 26 circles gets its id and then 48 entries (two passes o of 24), 49 in all; 26*49
   * = 1274 is where draw() starts the 48 groups of eight written last, and 49*i is where
   * drawCircle finds circle i.
   */
  private void sortIndices() {
    short[] tm = new short[1659];

    int ml = 0;
    for (int f = 0; f < 6; f++) {
      tm[ml++] = (short) (f);

      for (int o = 0; o < 2; o++) {
        // Odd corners 1, 3, 5, 7 pair with the next even one, with 7 wrapping to 0; vi0's three
        // entries are written descending and vi1's ascending.
        for (int i0 = 1; i0 < 8; i0 += 2) {
          int i1 = (i0 + 1) & 0x07;

          int vi0 = getSI(f, i0, o * 3);
          int vi1 = getSI(f, i1, o * 3);

          tm[ml++] = (short) (vi0 + 2);
          tm[ml++] = (short) (vi0 + 1);
          tm[ml++] = (short) (vi0 + 0);
          tm[ml++] = (short) (vi1 + 0);
          tm[ml++] = (short) (vi1 + 1);
          tm[ml++] = (short) (vi1 + 2);
        }
      }
    }

    for (int vi = 0; vi < 8; vi++) {
      tm[ml++] = (short) (6 + vi);

      for (int o = 0; o < 2; o++) {
        for (int f = 0; f < 3; f++) {
          // For each of the three faces at the vertex, four entries are taken from that face's
          // block next to the vertex and four from the following face's block.
          int f0 = GetVFLink(vi, f);
          int f1 = GetVFLink(vi, (f + 1) % 3);

          int i0 = (GetVertexIndex(f0, vi) * 2 + 1 + 6) & 0x07;
          int i1 = (GetVertexIndex(f1, vi) * 2 + 0 + 0) & 0x07;

          int vi0 = getSI(f0, i0, 6 + 4 * o);
          int vi1 = getSI(f1, i1, 6 + 4 * o);

          tm[ml++] = (short) (vi0 + 3);
          tm[ml++] = (short) (vi0 + 2);
          tm[ml++] = (short) (vi0 + 1);
          tm[ml++] = (short) (vi0 + 0);

          tm[ml++] = (short) (vi1 + 0);
          tm[ml++] = (short) (vi1 + 1);
          tm[ml++] = (short) (vi1 + 2);
          tm[ml++] = (short) (vi1 + 3);
        }
      }
    }

    for (int ei = 0; ei < 12; ei++) {
      tm[ml++] = (short) (14 + ei);

      for (int o = 0; o < 2; o++) {
        for (int f = 0; f < 2; f++) {
          // An edge circle takes six entries from each of its two faces per pass, again descending
          // then ascending.
          int f0 = GetEFLink0(ei, f);
          int f1 = GetEFLink0(ei, 1 - f);

          int i0 = GetFEIndex(f0, ei) * 2;
          int i1 = GetFEIndex(f1, ei) * 2 + 1;

          int vi0 = getSI(f0, i0, 14 + 6 * o);
          int vi1 = getSI(f1, i1, 14 + 6 * o);

          tm[ml++] = (short) (vi0 + 5);
          tm[ml++] = (short) (vi0 + 4);
          tm[ml++] = (short) (vi0 + 3);
          tm[ml++] = (short) (vi0 + 2);
          tm[ml++] = (short) (vi0 + 1);
          tm[ml++] = (short) (vi0 + 0);

          tm[ml++] = (short) (vi1 + 0);
          tm[ml++] = (short) (vi1 + 1);
          tm[ml++] = (short) (vi1 + 2);
          tm[ml++] = (short) (vi1 + 3);
          tm[ml++] = (short) (vi1 + 4);
          tm[ml++] = (short) (vi1 + 5);
        }
      }
    }

    // 48 groups, face-major: three entries at 26 + 272*f + 3*vi and five at offsets 26..30 of
    // block vi, so group f*8 + vi matches type2Masks_ bit f*8 + vi.
    for (int f = 0; f < 6; f++) {
      for (int vi = 0; vi < 8; vi++) {
        int dm = 26 + 8 * 34 * f + 3 * vi;
        for (int i = 0; i < 3; i++) {
          tm[ml++] = (short) (dm + i);
        }

        for (int i = 26; i <= 30; i++) {
          int si = getSI(f, vi, i);

          tm[ml++] = (short) (si);
        }
      }
    }

    sortPieceIndices(tm);
  }

  /**
   * Must run before any drawing; it builds the directions, the circle mesh, the normal table m and
   * the piece indices, then sorts them.
   */
  void init(C26CirclesCube cube) {
    cube_ = cube;

    CVector3D e20 = vVectors0_[0].normal();
    CVector3D e2 = eVectors0_[2].normal();
    CVector3D e8 = eVectors0_[8].normal();
    fVectors0_[0].normal();
    CVector3D f1 = fVectors0_[1].normal();
    CVector3D f2 = fVectors0_[2].normal();

    // a is the angle between the vertex 0 and edge 2 directions; the points below sit at fractions
    // 0.1 to 0.9 of it.
    double a = CVector3D.CalculateInnerAngle(e20, e2);

    int atf = 5;
    int atd = 6;
    int atv = 6;

    CVector3D p1 = e2.rotate(e8, a * 0.1);
    CVector3D p4_ = e2.rotate(e8, a * 0.45);
    CVector3D p5_ = e2.rotate(e8, a * 0.5);
    CVector3D p6_ = e2.rotate(e8, a * 0.55);
    CVector3D p9_ = e2.rotate(e8, a * 0.9);

    CVector3D f01 = f1.rotate(f2, a * 0.1);
    CVector3D f04_ = f1.rotate(f2, a * 0.45);
    CVector3D f05_ = f1.rotate(f2, a * 0.5);

    CVector3D f01_ = e2.rotate(f2, -a * 0.1);
    CVector3D f04__ = e2.rotate(f2, -a * 0.45);
    CVector3D f05__ = e2.rotate(f2, -a * 0.5);

    CVector3D f01_z = f01.rotateZ(Math.PI / 4);
    CVector3D f04_z = f04_.rotateZ(Math.PI / 4);
    CVector3D f05_z = f05_.rotateZ(Math.PI / 4);

    CVector3D p5 = p5_.rotate(e20, -Math.PI / 3);
    CVector3D p6 = p6_.rotate(e20, -Math.PI / 3);
    CVector3D p9 = p9_.rotate(e20, -Math.PI / 3);

    // mt holds 3 + atf + atd + atv = 20 directions; the loops below append 30 more, filling
    // m[0..49].
    CVector3D[] mt = new CVector3D[]{
      p9_.add(p9_.rotate(e20, 2 * Math.PI / 3)).add(p9_.rotate(e20, -2 * Math.PI / 3)).div(3),
      f01_.add(f01_.rotate(e2, Math.PI)).div(2),
      new CVector3D(0, 0, f01.z_), p1, p4_,
      p5_, p6_, p9_,
      f01_z, f04_z, f05_z,
      p5, p6, p9,
      f01, f04_, f05_,
      f05__, f04__, f01_};

    CVector3D[] m = new CVector3D[84];

    for (int i = 0; i < mt.length; i++) {
      m[i] = mt[i];
    }

    for (int i = mt.length; i < m.length; i++) {
      m[i] = new CVector3D();
    }

    // Scaling by 1.0075 puts the circle mesh 0.75% farther from the centre than the unscaled
    // vectors.
    final double scale = 1.0075;
    initCircle(f1.mul(scale), f01.mul(scale), f04_.mul(scale), f05_.mul(scale));

    int mi = 3 + atf + atd + atv;
    // These add directions at 15° and 30° around the face rings and at 15° steps around the vertex
    // and edge points.
    for (int i = 1; i <= 2; i++) {
      CVector3D v = f05_.rotateZ(i * Math.PI / 12);
      m[mi++] = v;
    }
    for (int i = 1; i <= 2; i++) {
      CVector3D v = f04_.rotateZ(i * Math.PI / 12);
      m[mi++] = v;
    }
    for (int i = 1; i <= 2; i++) {
      CVector3D v = f01.rotateZ(i * Math.PI / 12);
      m[mi++] = v;
    }

    for (int i = 1; i <= 3; i++) {
      CVector3D v = p5_.rotate(e20, -i * Math.PI / 12);
      m[mi++] = v;
    }
    for (int i = 1; i <= 3; i++) {
      CVector3D v = p6_.rotate(e20, -i * Math.PI / 12);
      m[mi++] = v;
    }
    for (int i = 1; i <= 3; i++) {
      CVector3D v = p9_.rotate(e20, -i * Math.PI / 12);
      m[mi++] = v;
    }

    for (int i = 1; i <= 5; i++) {
      CVector3D v = p5_.rotate(e2, i * Math.PI / 12);
      m[mi++] = v;
    }
    for (int i = 1; i <= 5; i++) {
      CVector3D v = p4_.rotate(e2, i * Math.PI / 12);
      m[mi++] = v;
    }
    for (int i = 1; i <= 5; i++) {
      CVector3D v = p1.rotate(e2, i * Math.PI / 12);
      m[mi++] = v;
    }

    setNumPieces(new int[]{00000, 0000, 00000, 00000, 0, 3, 3 + 4 + 24, 0});
    setNormals(1, 2, 3, 3 + atf, 3 + atf + atd, 3 + atf + atd + atv, pieces_, m);

    // The first entry of each array counts the entries after it (6, 8, 12), and init packs the
    // three counts into one int.
    int[] p05 = new int[]{6, 262144, 393221, 393220, 327680, 393476, 393477};
    int[] pe7 = new int[]{8, 196612, 393228, 393229, 393230, 262149, 395022, 395021, 395020};
    int[] pf110 = new int[]{12, 399129, 399130, 399131, 399132, 399133, 332549, 398877, 398876, 398875, 398874, 398873, 205056};

    init(7, atf, atd, atv, 64, pe7[0] | (pf110[0] << 8) | (p05[0] << 16), 0, m);
    setIndices(p05, pe7, pf110, null, null, null, pieces_, false);

    sortIndices();
  }

  void draw(byte[] orientations, boolean bAnimation) {
    int c1 = 3;

    // While animating, fully split circles are left to drawAnimation.
    for (int i = 0; i < 26; i++) {
      if (!bAnimation || splits_[i] != 15) {
        drawCircle(i, orientations, bAnimation);
      }
    }

    int c0 = 2;
    // For types other than 4 and 5, or with no axis recorded, every polygon from 1274 to
    // numPolygons_ - 1 is drawn with index 3.
    if (cube_.getType() >> 1 != 2 || ax_ == -1) {
      int numind = numPolygons_ - 1;

      draw(c1, 1274, numind);
    } else {
      // Otherwise, a group whose bit is set in type2Masks_[ax_] draws its eighth polygon with
      // index 2. Example: i = 9 covers pi = 1346 to 1353.
      int pi = 1274;

      long m = 0x01;
      for (int i = 0; i < 48; i++) {
        if ((type2Masks_[ax_] & m) == 0) {
          draw(c1, pi, pi + 7);
        } else {
          draw(c1, pi, pi + 6);
          draw(c0, pi + 7, pi + 7);
        }
        pi += 8;
        m <<= 1;
      }
    }
  }

  /**
   * fa = ar·π/4, negated when cw. aea rises to angle_ by ar = 0.5 and then holds, while vfa starts
   * at the face 1 / vertex 0 angle and falls by up to angle_ after that. Example: ar = 0.75 gives
   * aea = angle_ and vfa reduced by angle_/2.
   */
  void setAnimationMatrices(int ax, boolean cw, double ar, int layers) {
    ax_ = ax;
    layers_ = layers;

    double fa = ar * Math.PI / 4;

    double aea = ar >= 0.5 ? angle_ : angle_ * ar / 0.5;
    double vfa = CVector3D.CalculateInnerAngle(fVectors0_[1], vVectors0_[0]);
    if (ar > 0.5) {
      vfa = vfa - (angle_ * (ar - 0.5) / 0.5);
    }

    CMatrix3F tm = new CMatrix3F();
    tm.rotateZ_(cw ? -fa : fa);

    // Only axis orientation (ax << 2) goes into tmf_; drawAnimation applies the neighbour
    // orientation to tmv_ and tme_.
    if ((layers & 0x01) != 0) {
      tme_.SetIdentity();
      tmv_.SetIdentity();
      tmf_.SetIdentity();

      tme_.rotateX_(-aea - Math.PI / 4);

      tmv_.rotateZ_(-3 * Math.PI / 4);
      tmv_.rotate_(eVectors0_[6], eVectors0_[5], vfa);

      double mfa = cw ? -fa : fa;
      tmf_.rotateZ_(mfa);

      tmf_.mul_(orientMatrices_[(ax << 2)]);
      tme_.mul_(tm);
      tmv_.mul_(tm);
    }

    // Each equator matrix is its stored base, then the turn, then the axis orientation.
    if ((layers & 0x02) != 0) {
      for (int i = 0; i < 8; i++) {
        equatorMatrices_[i].copy_(equatorMatrices0_[i]);
        equatorMatrices_[i].mul_(tm);
        equatorMatrices_[i].mul_(orientMatrices_[(ax << 2)]);
      }
    }
  }

  /**
   * Uses the matrices from the latest setAnimationMatrices and draws only the circles in the
   * moving layers.
   */
  void drawAnimation(byte[] orientations) {
    if ((layers_ & 0x01) != 0) {
      // The face circle of ax_ is drawn with no colour shift.
      drawCircleAnimation(tmf_, ax_, 0, orientations);

      for (int f = 0; f < 4; f++) {
        CMatrix3F mf = new CMatrix3F(tmv_);
        mf.mul_(orientMatrices_[(ax_ << 2) + f]);

        CMatrix3F me = new CMatrix3F(tme_);
        me.mul_(orientMatrices_[(ax_ << 2) + f]);

        int vi = GetFVLink(ax_, f);
        int ei = GetFELink(ax_, f);

        // fi << 3 shifts the vertex circle colours by 8 sectors per face index, and oi * 12 shifts
        // the edge colours by 12 per unit of oi.
        int fi = GetFaceIndex(vi, ax_);
        int oi = 1 - GetEFIndex0(ei, ax_);

        drawCircleAnimation(mf, 6 + vi, fi << 3, orientations);
        drawCircleAnimation(me, 14 + ei, oi * 12, orientations);
      }
    }
    if ((layers_ & 0x02) != 0) {
      // Each orbit entry packs a circle index in its high byte and a sector shift in its low five
      // bits; 0x0E06 draws circle 14 shifted by six sectors.
      short[] lycles = cube_.getOrbit(ax_, 1);
      for (int v = 0; v < 8; v++) {
        short cycle = lycles[v];

        int vi = cycle >> 8;
        int fi = (cycle) & 0x1f;

        drawCircleAnimation(equatorMatrices_[v], vi, fi, orientations);
      }
    }
  }
}
