/*
 * Draws a cube puzzle whose parts slide and turn, built on CGlHexa. Init builds six drawn faces,
 * and pairs each one with a companion face from faces2_ whose geometry is used to draw the moving
 * parts. TwistAnimation records the twist and starts the timer. TwistTick turns timer progress
 * into twistPhase_, and PrepareDraw2 turns that phase into twistMatrices_, so PrepareDraw2 must
 * run before the faces' Draw2 in the same frame. The inner face class picks a matrix for each part
 * from the rotation type and the twist. In custom draw mode it colours parts from cell codes read
 * through iobj_.
 */
package jzzz;

import jgeo.CMatrix3D;
import jgeo.CMatrix3D_;
import jgeo.CVector3D;

public class CGlSlideCube extends CGlHexa
{
  /**
   * Supplies the cube type, the sticker type and the per-face cell codes, and for rotation type 1
   * also the cube model that builds the twist matrices.
   */
  private ISlideCubeObj iobj_;

  /**
   * Scales by sqrt(3)/3 (about 0.577), then rotates 45 degrees about Y and acos(sqrt(2)/sqrt(3))
   * (about 35.26 degrees) about X; Draw2F applies it after a twist matrix and before m00.
   */
  protected CMatrix3D mo_;

  /**
   * Fraction of the current twist already done; TwistAnimation resets it to 0, and PrepareDraw2
   * reads it to place the moving parts.
   */
  private double twistPhase_;

  private static final double scale_ = Math.sqrt(3.0)*1.0/3.0;

  /**
   * Companion faces holding the geometry for moving parts; each faces_ entry keeps its own as
   * face0_, placed with mf rather than faceMatrices_.
   */
  private CHexaFace[] faces2_ = new CHexaFace[6];

  /*** Thickness. */
  private static final double thickness_ = 0.25;

  /**
   * Offset used by translate_ and rotateAroundEdge_; in rotation type 2 each half of a twist moves
   * a part by up to unitSize_.
   */
  private static final double unitSize_ = 0.5051814855409225;

  /**
   * Output buffer for getConstants, passed back into every getMatrix call of the same frame.
   */
  private double[] constants_ = new double[8];

  /**
   * Rotation type 1 fills entries 0 to 7 as two per neighbour slot (2*f+j), while rotation type 2
   * uses all nine as three groups of three, read at faceIndex*3+ni.
   */
  protected CMatrix3D[] twistMatrices_ = new CMatrix3D[9];

  public CGlSlideCube(CHexaObj obj, ISlideCubeObj iobj)
  {
    super(obj);
    iobj_ = iobj;

    borderWidth_ = 5.0/256.0;

    mo_ = new CMatrix3D();
    mo_.scale(scale_);
    mo_.rotateY(0.7853981633974483/*45deg*/);
    mo_.rotateX(Math.acos(Math.sqrt(2.0)/Math.sqrt(3.0)));

    // All nine matrices exist from construction, so PrepareDraw2 can copy into them without
    // allocating.
    for (int i = 0; i < twistMatrices_.length; i++)
    {
      twistMatrices_[i] = new CMatrix3D();
    }
  }

  int GetCubeType()
  {
    return iobj_.GetCubeType();
  }

  int GetStickerType()
  {
    return iobj_.GetStickerType();
  }

  protected CSlideCubeFace FaceInstance(CGlSlideCube cube, CHexaFace face, int index)
  {
    return new CSlideCubeFace(cube, face, index);
  }

  /**
   * Must run before drawing: sets the split lines for the rotation type, then fills every face
   * from one template face0 so all six share the same part layout.
   */
  public void Init()
  {
    switch (GetRotType())
    {
        case 1:
          // Polyhedra numbers from 140 get no face split lines; otherwise the division type
          // indexes mySplitLinesF_, so it must be 49, 50 or 51 for the three tables.
          if (GetPolyhedraNo() >= 140)
            splitLinesF_ = null;
          else
            splitLinesF_ = mySplitLinesF_[GetDivType()-49];
          break;

        case 2:
          // Vertex split lines are chosen by cube type; only type 0 has entries, and types 1 and 2
          // get a list holding just -1.
          GetPuzzleDef().SetVSplit(mySplitLinesV_[iobj_.GetCubeType()], 0);
    }

    CMatrix3D mf[] = new CMatrix3D[6];
    if (GetRotType() == 1)
    {
      CMatrix3D m0 = new CMatrix3D();
      m0.translate(0.0, 0.0, 1.0);
      for (int i = 0; i < 6; i++)
        mf[i] = m0.Mul(mf_[i]);
    }
    else
    {
      for (int i = 0; i < 6; i++)
        mf[i] = new CMatrix3D(faceMatrices_[i]);
    }

    int n = GetNumFaces();

    CFaceDef face = GetFaceDef();
    CVector3D[] vertex = null;
    if (face != null)
    {
      InitPartInfo(face.GetNumVertices(), face.GetBorderMasks());
    }

    CHexaFace face0 = new CHexaFace(this);
    // faces_ and faces2_ must exist before the copy loop below fills them from face0.
    for (int i = 0; i < 6; i++)
    {
      faces2_[i] = new CHexaFace(this, i);
      faces_[i] = FaceInstance(this, faces2_[i], i);
    }

    CPuzzleDef puzzle = GetPuzzleDef();
    // The template takes its layout from the puzzle definition when there is one.
    if (puzzle != null)
      face0.Init(puzzle.GetFaceDef());
    else
      face0.Init();

    // Distribute.
    for (int i = 0 ; i <= 5; i++)
    {
      faces_[i].Copy(face0, faceMatrices_[i]);
      faces2_[i].Copy(face0, mf[i]);
    }

    // Allocation follows the copy, so each face reserves storage for the parts it was just given.
    for (int i = 0; i < n; i++)
    {
      faces_[i].Allocate_();
      faces2_[i].Allocate_();
    }
  }

  /**
   * Reads the tick angle before ticking, so twistPhase_ reflects the angle from before this call's
   * Tick; for example, an angle of 0.3 out of 0.6 gives phase 0.5. Returns true only when the tick
   * angle is negative.
   */
  public boolean TwistTick()
  {
    double angle = twistTimer_.GetTickAngle();

    double phase = angle/twistTimer_.angle_;

    // The timer advances here only for rotation type 2 or cube type 1; in other cases this method
    // does not advance it.
    if (GetRotType() == 2 || GetCubeType() == 1)
      twistTimer_.Tick();
    if (phase != twistPhase_)
    {
      twistPhase_ = phase;
    }
    if (angle >= 0.0)
      return false;
    return true;
  }

  /**
   * Records which twist runs, sets bit 30 of state_ and, for a reversed twist, bit 0, then starts
   * the timer with the axis and angle of the rotation type.
   */
  public void TwistAnimation(int rotType, int twistNo, boolean twistDir)
  {
    twistNo_ = twistNo;
    twistDir_ = twistDir;
    state_ |= 1073741824;
    if (twistDir) state_ |= 1;

    CVector3D e;
    double angle;
    switch (rotType)
    {
        // Rotation type 1 turns about a vertex axis by 60 degrees (2*pi/6); every other type turns
        // about a face axis by 45 degrees (pi/4).
        case 1:
          e = CCubeInterface.vVectors_[twistNo];
          angle = 2.0*Math.PI/6.0;
          break;

        default:
          e = CCubeInterface.fVectors_[twistNo];
          angle = 0.25*Math.PI;
          break;
    }

    // Resetting the phase keeps PrepareDraw2 from using the end state of the previous twist.
    twistPhase_ = 0.0;
    // A reverse twist negates the axis rather than the angle, so the timer always gets the same
    // positive angle.
    if (twistDir)
    {
      e = e.mul(-1.0);
      state_ |= 1;
    }

    twistTimer_.Init(e, angle);
  }

  int GetCell(int faceNo, int no)
  {
    return iobj_.GetCell(faceNo, no);
  }

  /**
   * Three axis codes for each of the eight twist numbers. The low two bits pick the axis and bit
   * 0x10 flips the sign. PrepareDraw2 takes entry 0 as r0 and swaps entries 1 and 2 by direction.
   */
  private static final byte[][] axes_ = {{17,16,2},{1,2,16},{0,17,2},{18,16,17},{2,1,0},{16,18,1},{17,0,18},{1,18,0}};

  /**
   * Shifts along e0 and e2, rotates about e1, then undoes the shifts in reverse order, so the turn
   * pivots around a line offset by unitSize_ on both axes instead of through the origin.
   */
  private static final void rotateAroundEdge_(CMatrix3D mat, int e0, int e1, int e2, double rad)
  {
    translate_(mat, e0, unitSize_);
    translate_(mat, e2, unitSize_);

    rotate_(mat, e1, rad);

    translate_(mat, e2, -unitSize_);
    translate_(mat, e0, -unitSize_);
  }

  private static final void translate_(CMatrix3D mat, int axis, double length)
  {
    // Code to matrix axis: 0 stays 0, 1 becomes 2, 2 becomes 1, 3 becomes 0; for example, 17
    // (0x11) gives axis 2 with a negated length.
    int a0 = axis&3;
    if (a0 != 0)
    {
      a0 = 3-a0;
    }

    if ((axis&0x10) != 0)
      length = -length;

    mat.translate_(a0, length);
  }

  private static final void rotate_(CMatrix3D mat, int base, double rad)
  {
    // Uses the same axis mapping and sign bit as translate_; for example, 18 rotates about axis 1
    // by -rad.
    int b0 = base&3;
    if (b0 != 0)
    {
      b0 = 3-b0;
    }

    if ((base&0x10) != 0)
      rad = -rad;

    ((CMatrix3D_)mat).rotate(rad, b0);
  }

  /**
   * Fills twistMatrices_ for the current twistPhase_; it must follow TwistAnimation, because the
   * faces' Draw2 only reads these matrices.
   */
  public void PrepareDraw2(CMatrix3D m00, CMatrix3D m01)
  {
    switch (GetRotType())
    {
        case 1:
          {
            // The cube model derives the constants from the phase once, then builds two matrices
            // for each of four slots from them; entry 8 is left untouched here.
            iobj_.GetCube().getConstants(twistPhase_, constants_);
            for (int i = 0; i < 4; i++)
            {
              for (int j = 0; j < 2; j++)
                iobj_.GetCube().getMatrix(twistMatrices_[2*i+j], twistNo_, i, j, twistDir_, constants_);
            }
          }
          break;

        case 2:
          {
            // r1 and r2 swap with the direction, so the same slide code serves both ways.
            int r0 = axes_[twistNo_][0];
            int r1 = axes_[twistNo_][twistDir_ ? 1 : 2];
            int r2 = axes_[twistNo_][twistDir_ ? 2 : 1];
            int[][] table = {{1,0,2},{2,0,1}};

            for (int i = 0; i < 3; i++)
            {
              // Every matrix starts from mvi_, so the moves below act in that frame; mv_ with m00
              // is applied at the end.
              twistMatrices_[3*i].copy(mvi_);

              for (int j = 1; j < 3; j++)
                twistMatrices_[3*i+j].copy(twistMatrices_[3*i]);
            }

            // First half: the slide grows from 0 to unitSize_ as the phase goes from 0 to 0.5,
            // then holds; for example, phase 0.25 gives 2*0.505*0.25, about 0.253.
            double rad = 2.0*unitSize_*(twistPhase_ < 0.5 ? twistPhase_ : 0.5);
            translate_(twistMatrices_[1], r1, -rad);
            if (!twistDir_)
            {
              translate_(twistMatrices_[4], r0, -rad);
              translate_(twistMatrices_[7], r2, -rad);
            }
            else
            {
              translate_(twistMatrices_[4], r2, -rad);
              translate_(twistMatrices_[7], r0, -rad);
            }
            // Entries 2, 5 and 8 copy the slid 1, 4 and 7, so the second half turns on top of the
            // finished slide.
            twistMatrices_[2].copy(twistMatrices_[1]);
            twistMatrices_[5].copy(twistMatrices_[4]);
            twistMatrices_[8].copy(twistMatrices_[7]);

            // Second half: 2, 5 and 8 turn around an edge by up to pi/2 at phase 1 (pi*0.5), while
            // 0, 3 and 6 slide on by up to unitSize_. The turn is negated when twistDir_ is false.
            if (twistPhase_ > 0.5)
            {
              rad = 2.0*unitSize_*(twistPhase_ - 0.5);
              double rad2 = Math.PI*(twistPhase_ - 0.5);

              if (!twistDir_)
                rad2 = -rad2;
              rotateAroundEdge_(twistMatrices_[2], r1, r2, r0, rad2);
              translate_(twistMatrices_[0], r2, rad);

              if (!twistDir_)
              {
                rotateAroundEdge_(twistMatrices_[5], r0, r1, r2, rad2);
                rotateAroundEdge_(twistMatrices_[8], r2, r0, r1, rad2);
                translate_(twistMatrices_[3], r1, rad);
                translate_(twistMatrices_[6], r0, rad);
              }
              else
              {
                rotateAroundEdge_(twistMatrices_[5], r2, r0, r1, rad2);
                rotateAroundEdge_(twistMatrices_[8], r0, r1, r2, rad2);
                translate_(twistMatrices_[3], r0, rad);
                translate_(twistMatrices_[6], r1, rad);
              }
            }

            // mv_ is combined with m00 once, and the result is applied to all nine matrices.
            CMatrix3D m = new CMatrix3D(mv_);
            m.mul(m00);
            for (int i = 0; i < 9; i++)
              twistMatrices_[i].mul(m);
          }
          break;
    }
  }

//////////////////////////////////////////////////////////////////////////////

  class CSlideCubeFace extends CHexaFace
  {
    /**
     * Companion face from faces2_: moving parts are drawn with its geometry but with this face's
     * colours.
     */
    protected CHexaFace face0_;

    CSlideCubeFace(CGlSlideCube obj, CHexaFace face, int no)
    {
      super(obj, no);
      face0_ = face;
    }

    /**
     * Rotation type 1 draws with Draw2F and type 2 with Draw2V; any other type draws nothing here.
     */
    public void Draw2(CMatrix3D m00, CMatrix3D m01)
    {
      switch (GetRotType())
      {
        case 1:
          Draw2F(m00, m01);
          break;

        case 2:
          Draw2V(m00, m01);
      }
    }

    protected void Draw2F(CMatrix3D m00, CMatrix3D m01)
    {
      CMatrix3D m;

      // The twisted face itself draws whole in place; every other face resolves a slot f to index
      // its pair of matrices.
      if (CGlSlideCube.this.twistNo_ == faceIndex_)
      {
        super.Draw2(m00, m01);

        return;
      }

      // f selects one of four neighbour slots, matching the four rows of cw below.
      int f = CCubeBase.GetFFIndex(CGlSlideCube.this.twistNo_, faceIndex_);

      if (part0_.GetTwist())
      {
        // A moving centre uses matrix 2f when twistDir_ is true and 2f+1 otherwise; for example,
        // f=3 in reverse gives 6.
        m = new CMatrix3D(twistMatrices_[(f << 1) | (((CGlSlideCube)obj_).twistDir_ ? 0 : 1)]);
        m.mul(mo_);
        m.mul(m00);
        // Custom draw paints the companion part under m and adds its border; otherwise the
        // companion part takes this part's colour. Still parts draw with m00 alone.
        if (obj_.IsCustomDraw())
        {
          CustomDraw_(0, m, true);
          ((CGlFacePart)((CHexaFace)face0_).part0_).DrawBorder(m);
        }
        else
        {
          face0_.part0_.SetFacetColor(part0_.colorNo_);
          face0_.part0_.Draw(m);
        }
      }
      else
        part0_.Draw(m00);

      int state = CGlSlideCube.this.GetCubeType();
      for (int i = 0; i < numParts_; i++)
      {
        for (int j = 0; j < n_; j++)
        {
          if (part_[i][j].GetTwist())
          {
            int kk;

            // kk selects one of the two twist matrices of face f.
            if (state == 2 && i >= 5)
            {
              // For cube type 2, rings from 5 on: ring 5, and parts whose j parity differs from
              // bit 1 of f, follow the direction like the centre. The rest use cw[f], taking 0
              // when j is that row's first entry. The test reads as (f>>1)^(j&1).
              kk = 0;
              if (i != 5 && (((f >> 1)^j&1) == 0))
              {
                int cw[][] = {{0,2},{2,0},{3,1},{1,3}};
                if (j == cw[f][0])
                  kk = 0;
                else
                  kk = 1;
              }
              else
              {
                kk = CGlSlideCube.this.twistDir_ ? 0 : 1;
              }
            }
            else
            {
              // kk starts from the parity of j, flips for f 2 and 3, and flips again for even
              // rings from 2; for example, f=3, j=1, i=2 gives 1, then 0, then 1.
              kk = j & 1;
              if (f >= 2)
                kk = 1-kk;
              if (i >= 2 && (i&1) == 0)
                kk = 1-kk;
            }
            m = new CMatrix3D(twistMatrices_[(f << 1)+kk]);
            m.mul(mo_);
            m.mul(m00);

            if (obj_.IsCustomDraw())
            {
              // Part number 1+(i<<2)+j matches CustomDraw_, which recovers ring i as (no-1)>>2 and
              // j as (no-1)&3.
              CustomDraw_(1+(i<<2)+j, m, true);
              ((CGlFacePart)((CHexaFace)face0_).part_[i][j]).DrawBorder(m);
            }
            else
            {
              face0_.part_[i][j].SetFacetColor(part_[i][j].colorNo_);
              face0_.part_[i][j].Draw(m);
            }
          }
          else
            part_[i][j].Draw(m00);
        }
      }
    }

    private void Draw2V(CMatrix3D m00, CMatrix3D m01)
    {
      int cubeType = ((CGlSlideCube)obj_).GetCubeType();
      int faceIndex = CCubeBase.GetFaceIndex(((CGlSlideCube)obj_).twistNo_, faceIndex_);

      // Faces whose index relative to the twist is 3 or more draw in place; the other three draw
      // each corner group with one of the face's three matrices.
      if (faceIndex >= 3)
      {
        super.Draw2(m00, m00);
      }
      else
      {
        int vidx;

        vidx = CCubeBase.GetVertexIndex(faceIndex_, ((CGlSlideCube)obj_).twistNo_);
        int edgeMapping[][] = {{2,2,1,0},{2,0,1,2}};

        for (int k = 0; k < n_; k++)
        {
          int k0 = ((k+3) & 3); // prev
          // k2 counts corner k from vertex vidx; for example, vidx 1 and k 0 give 3. edgeMapping
          // turns it, by direction, into the face's matrix slot.
          int k2 = ((k+4)-vidx) & 3;

          int ni = edgeMapping[((CGlSlideCube)obj_).twistDir_ ? 1 : 0][k2];
          // Only part_[0][k] decides whether the group moves; the other five parts of the group
          // follow with the same matrix.
          CMatrix3D m
            = (part_[0][k].GetTwist())
            ? twistMatrices_[faceIndex*3+ni] : m00;

          part_[0][k].SetFacetColor(part_[0][k].colorNo_);
          part_[0][k].Draw(m);
          part_[1][k].Draw(m);
          part_[3][k].Draw(m);
          // Rings 2 and 4 take the previous corner k0 (k 0 pairs with 3), so each group gathers
          // the parts around one corner.
          part_[2][k0].Draw(m);
          part_[4][k0].Draw(m);
          part_[5][k].Draw(m);
        }
      }
    }

    public boolean CustomDraw(int no, CMatrix3D m01)
    {
      // Paints this face's own part, not the companion's.
      return CustomDraw_(no, m01, false);
    }

    /**
     * Colours part no from a cell code: bits 0-2 give the surface face, bits 4-5 index ffLinks_
     * for the twist face, bits 6-7 the surface type, bits 16-17 the rotation index. Only keys 0x02
     * and 0x22 paint, and every call returns true.
     */
    protected boolean CustomDraw_(int no, CMatrix3D m01, boolean noturn)
    {
      int cubeType = ((CGlSlideCube)obj_).GetCubeType();
      int sType = ((CGlSlideCube)obj_).GetStickerType();
      int faceNo = ((CGlSlideCube)obj_).GetFaceNo(faceIndex_);
      // base is the corner index of vertex 0 for faces 0 to 2, or of vertex 7 for faces 3 to 5;
      // the cell positions below are offset by it.
      int base = CCubeBase.GetVertexIndex(faceNo,
        ((CGlSlideCube)obj_).GetVertexNo(faceIndex_ < 3 ? 0 : 7));
      CGlFacePart part = noturn ? ((CGlFacePart)((CHexaFace)face0_).GetPart(no)) : (CGlFacePart)GetPart(no);

      // no 0 is the centre and the other numbers split into ring m and corner k; for no 0 the
      // arithmetic shift gives m = -1 and k = 3.
      int facet = no-1;
      int m = facet >> 2;
      int k = (no-1)&3;

      switch (cubeType<<4|sType)
      {
        // Ring 0 splits the part into four triangles about its centre: (0,1,4), (1,2,4), (2,3,4),
        // (3,0,4). Triangle r0 takes the twist face colour and the others the surface colour.
        case 0x02:
        {
          switch (m)
          {
            case 0:
            {
              CVector3D[] vertex = new CVector3D[5]; // vertex list
              for (int i = 0; i < 4; i++)
              {
                vertex[i] = m01.apply(part.inner_[i]);
              }
              vertex[4] = vertex[0].midPoint(vertex[2]);

              int cx = ((CGlSlideCube)obj_).GetCell(faceNo, (k+base)&3);
              int r0 = (cx >> 16)&3;
              int ff = cx&7;
              int tf = CCubeBase.ffLinks_[ff][(cx >> 4)&3];
              int vc0[] = new int[]{0, 1, 4, -1};
              for (int i = 0; i < 4; i++)
              {
                int ff0 = i == r0 ? tf : ff;
                glVertex_(GetColor(ff0), vertex, vc0);
                vc0[0] = vc0[1];
                vc0[1]++; vc0[1] &= 3;
              }
            }
            break;

            default:
            {
              /* Actual twist info based colors. */
              int k0 = ((m & 1) == 0 ? 1 : 0); // Top vertex offset
              int cx = ((CGlSlideCube)obj_).GetCell(faceNo, (base+k0+k)&3);
              int ff0[] = new int[]{1,3,4,2};
              int ff = cx&7; // surface color
              int tf = CCubeBase.ffLinks_[ff][(cx >> 4)&3]; // twist face
              int r0 = (cx >> 16)&3;
              if (m == ff0[r0])
                ff = tf;
              part.Paint(m01, ff);
            }
          }
        }
        break;

        case 0x22:
          if (no == 0)
          {
            // The centre reads cell 8.
            int cx = ((CGlSlideCube)obj_).GetCell(faceNo, 8); // centers
            drawFace_(no, noturn, cx, m01, base);
            break;
          }
          // Rings 2 and 4 shift one corner more before base is added.
          k = (k+base+((m == 2 || m == 4) ? 1 : 0)) & 3;
          switch (m)
          {
            case 1:
            case 2:
            case 3:
            case 4:
            {
              int cx = ((CGlSlideCube)obj_).GetCell(faceNo, k);
              drawEdge_(no, noturn, cx, m01, base);
            }
            break;

            case 0:
            case 6:
            { // Draw tops (faces).
              // Rings 0 and 6 read corner cells 0-3 and 4-7 and draw as faces; rings 1-4 read
              // cells 0-3 as edges, ring 5 the centre cell, and higher rings cells 4-7.
              int cx = ((CGlSlideCube)obj_).GetCell(faceNo, ((m == 0 ? 0 : 4)+k));
              drawFace_(no, noturn, cx, m01, base);
            }
            break;

            case 5:
            {
              int cx = ((CGlSlideCube)obj_).GetCell(faceNo, 8); // centers
              drawEdge_(no, noturn, cx, m01, base);
            }
            break;

            default:
            {
              int cx = ((CGlSlideCube)obj_).GetCell(faceNo, 4+k);
              drawEdge_(no, noturn, cx, m01, base);
            }
            break;
          }
          break;
      }
      return true;
    }

    private int GetCell(int x)
    {
      return ((CGlSlideCube)obj_).GetCell(faceIndex_, x);
    }

    // Draw a face part with the colors given by its cell.

    private void drawFace_(int no, boolean noturn, int cx, CMatrix3D m01, int base)
    {
      CGlFacePart part = noturn ? ((CGlFacePart)((CHexaFace)face0_).GetPart(no)) : (CGlFacePart)GetPart(no);

      CVector3D[] vertex = new CVector3D[10]; // vertex list

      int k0 = cx&7; // surface
      int k2 = (cx >> 16)&3; // rotation index
      int r;

      for (int i = 0; i < 4; i++)
      {
        vertex[i] = m01.apply(part.inner_[i]);
      }

      int t = (cx >> 6)&3; // surface type
      switch (t)
      {
        case 0:
        {
          int tf = CCubeBase.ffLinks_[k0][(cx >> 4)&3]; // twist face
          // For the centre (no 0) the rotation is shifted back by base, so base 1 and k2 0 give 3;
          // other parts use k2 as stored.
          int r0 = no != 0 ? k2 : (4-base+k2)&3;

          {
            // Type 0: two triangles share the diagonal r0 to r0+2; the one with r0+3 takes the
            // surface colour, the one with r0+1 the twist face colour.
            int vc1[][] = // vertex list
            {
              {r0,(r0+2)&3, (r0+3)&3, -1,},
              {(r0+2)&3,r0, (r0+1)&3, -1},
            };

            int ff[] =
            {
              k0, tf,
            };
            for (int i1 = 0; i1 < ff.length; i1++)
              glVertex_(GetColor(ff[i1]), vertex, vc1[i1]);
          }
        }
        break;

        case 1:
        {
          int tf = CCubeBase.ffLinks_[k0][(cx >> 4)&3]; // twist face
            r = no != 0 ? k2 : (4-base+k2)&3;
          // Type 1: vertex 4 is the centre and 5 the midpoint of edge r to r+1; both polygons
          // touching r+3 take the twist face colour, the one with r+1 and r+2 the surface colour.
          vertex[4] = vertex[0].midPoint(vertex[2]);
          vertex[5] = vertex[r].midPoint(vertex[(r+1)&3]);

          int vc1[][] = // vertex list
          {
            {r,5,4,(r+3)&3, -1,},
            {4,(r+2)&3,(r+3)&3, -1},
            {4,5,(r+1)&3,(r+2)&3, -1},
          };

          int ff[] = // face list
          {
            tf, tf, k0,
          };

          for (int i = 0; i < ff.length; i++)
          {
            glVertex_(GetColor(ff[i]), vertex, vc1[i]);
          }
        }
        break;

        default:
        {
          // Other types: four triangles about the centre, triangle i coloured by
          // ffLinks_[k0][(4-r+i)&3]; r 1 gives links 3, 0, 1, 2.
          vertex[4] = vertex[0].midPoint(vertex[2]);
          int vc0[] = new int[] // vertex list
          {0, 1, 4, -1};
          r = no != 0 ? k2 : (4-base+k2)&3;

          for (int i = 0; i < 4; i++)
          {
            int r1 = r;
            int ff = k0;
            glVertex_(GetColor(CCubeBase.ffLinks_[ff][(4-r1+i)&3]), vertex, vc0);
            vc0[0] = vc0[1];
            vc0[1]++; vc0[1] &= 3;
          }
        }
      }
    }

    private void drawEdge_(int no, boolean noturn, int cx, CMatrix3D m01, int base)
    {
      // Paints a whole or halved square from cell cx; ring m and corner k come from no as in
      // CustomDraw_, and face2 is matched against the rotation index.
      CGlFacePart part = noturn ? ((CGlFacePart)((CHexaFace)face0_).GetPart(no)) : (CGlFacePart)GetPart(no);
      CVector3D[] vertex = new CVector3D[10]; // vertex list

      int facet = no-1;
      int m = facet >> 2;
      int k = (no-1)&3;

      int face2;
      int k0 = cx&7; // surface
      int k2 = (cx >> 16)&3; // rotation index
      int k1;

      for (int i = 0; i < 4; i++)
      {
        vertex[i] = m01.apply(part.inner_[i]);
      }

      int t = (cx >> 6)&3; // surface type
      switch (t)
      {
        case 0:
        {
          if (m == 5)
          {
            int ff1[][] =
            {
              {1,3,4,2, 1},
            };
            face2 = ff1[0][(k+base)&3];
          }
          else
          {
            // Read at m-1, so this table covers rings 1 to 10; ring 5 is handled above.
            face2 = new int[]{1,2,3,4, 0, 0, 1, 4, 2, 3}[m-1];
          }
          // The part takes the twist face colour when face2 is rs[k2] or rs[k2+1]; for example, k2
          // 3 matches 2 or 1.
          int rs[] = {1,3,4,2,1};
          k0 = (face2 == rs[k2] || face2 == rs[k2+1]) ? CCubeBase.ffLinks_[k0][(cx >> 4)&3] : k0;

          {
            int vc1[] = // vertex list
            {0, 1, 2, 3, -1}; // square

            {
              int ff = k0;
              glVertex_(GetColor(ff), vertex, vc1);
            }
          }
        }
        break;

        case 1:
        {
          if (m == 5)
          {
            face2 = (4+k+base)&3;
          }
          else
          {
            face2 = new int[]{0, 3, 1, 2, 0, 0, 0, 2, 3, 1}[m-1];
          }
          // k1 is face2 counted from the rotation index; for example, k2 1 and face2 0 give 3.
          k1 = (4-k2+face2)&3;

          int tf = CCubeBase.ffLinks_[k0][(cx >> 4)&3]; // twist face

          // When k1 is 0, the midpoints of edges 0-1 and 2-3 halve the square: the half with
          // corners 1 and 2 gets the surface colour, the half with 0 and 3 the twist face colour.
          // k1 1 is all surface colour, and 2 or 3 all twist face colour.
          if (k1 == 0)
          {
            vertex[4] = vertex[0].midPoint(vertex[1]);
            vertex[5] = vertex[2].midPoint(vertex[3]);

            int vc1[][] = // vertex list
            {
              {2,5,4,1, -1},
              {0,4,5,3, -1,},
            };

            int ff[] =
            {
              k0, tf
            };

            for (int i = 0; i < ff.length; i++)
            {
              glVertex_(GetColor(ff[i]), vertex, vc1[i]);
            }
          }
          else
          {
            int vc0[] = new int[] // vertex list
            {0, 1, 2, 3, -1}; // square

            {
              int ff = ((k1 == 1) ? k0 : tf);
              glVertex_(GetColor(ff), vertex, vc0);
            }
          }
        }
        break;

        default:
        {
          if (m == 5)
          {
            face2 = (4+k+base)&3;
          }
          else
          {
            face2 = new int[]{0, 3, 1, 2, 0, 0, 0, 2, 3, 1}[m-1];
          }

          int vc0[] = new int[] // vertex list
          {0, 1, 2, 3, -1};
          // The whole square takes the ffLinks_ entry at the same offset that gives k1 in the type
          // 1 case.
          glVertex_(GetColor(CCubeBase.ffLinks_[k0][(4-k2+face2)&3]), vertex, vc0);
        }
      }
    }
  }

//////////////////////////////////////////////////////////////////////////////

  private static final int mySplitLinesF_[][] = {
    {0x100200,
    0x100300,
    0x110102,
    0x110111,
    0x110122,
    0x110131,
    0x110200,
    0x110300,
    0x110211,
    0x110333,
    0x110231,
    0x110313,
    -1},

    {0x100104,
    0x100105,
    0x100106,
    0x100107,
    0x100602,
    0x100202,
    0x100702,
    0x100302,
    0x110602,
    0x110202,
    0x110702,
    0x110302,
    0x101001,
    0x101002,
    0x101101,
    0x101102,
    0x110D33,
    0x111130,
    0x111013,
    0x110C10,
    0x110D13,
    0x111110,
    0x111033,
    0x110C30,
    0x110331,
    0x110213,
    0x110311,
    0x110233,
    -1},

    {0x100200,
    0x100300,
    0x100800,
    0x110200,
    0x110300,
    0x110800,
    0x310102,
    0x310111,
    0x310702,
    0x310333,
    0x310211,
    0x310731,
    0x310000,
    0x310713,
    0x310831,
    0x310813,
    0x210122,
    0x210131,
    0x210722,
    0x210313,
    0x210231,
    0x210733,
    0x210002,
    0x210711,
    0x210833,
    0x210811,
    -1},
  };

  /**
   * Indexed by cube type in Init; each list ends with -1, and only cube type 0 has entries.
   */
  private int mySplitLinesV_[][] = {
    {0x20001, 0x30003,
    0x10001, 0x10102,
    0x10002, 0x10301,
    0x30303, 0x20301,
    0x20100, 0x1030100,
    0x30100, 0x1020100,
    0x20200, 0x1030200,
    0x30200, 0x1020200,
    -1},

    {-1},

    {-1},
  };
}
