/*
 * Draws an octahedral sliding puzzle as a frame of border polygons along the edges and around the
 * vertices, plus eight triangular faces whose cells are drawn by a CTriangleSlideDrawer that calls
 * back into GetCellColors. SetCurDot decodes a selected face and slice line into splitInfo_ and
 * lineNo_. DrawFrame reads these to split border strips and vertex quads into two colours and to
 * pick which faces turn. Draw composes the view, adjust and rotate matrices, transforms the 24
 * template vertices built in the constructor, and derives the twist fraction from twistTimer_. It
 * then draws frame and faces through DrawPolygon.
 */
package jzzz;

import jgeo.CMatrix3D;
import jgeo.CVector3D;

class CGlOctaSlide extends CGlOcta_ implements ITriangularCellDrawer
{
  //定数
  private double bw2_, cw2_;//境界の幅とセルの幅（正規化）
  /**
   * Offset of the highlighted slice: 0 by default, 1 when SetCurDot sees the split flag and order_
   * exceeds 2.
   */
  private int lineNo_;

  private int bc0_, bc1_, bc2_;//表面・境界・境界（ページに対して垂直）
  /**
   * Untransformed frame vertices from COctaFrame; each Draw refills vertices_ with these
   * multiplied by the current matrix.
   */
  CVector3D vertices0_[] = new CVector3D[24];
  CVector3D vertices_[] = new CVector3D[24];
  private COctaSlide octaSlide_;
  CTriangleSlideDrawer slideDrawer_ = new CTriangleSlideDrawer();

  public CGlOctaSlide(IObj3D puzzle, COctaSlide octaSlide)
  {
    super(puzzle);
    bc0_ = 0; bc1_ = 2; bc2_ = 1;
    borderWidth_ = 0.015;
    octaSlide_ = octaSlide;

    final int order = octaSlide_.order_;
    // Each cell gives up two borders across the unit edge; for order_ 3, 1 - 0.015 * 3 * 2 = 0.91,
    // so a cell is about 0.3033 wide.
    double cellWidth = 1;
    cellWidth -= borderWidth_ * order * 2;
    cellWidth /= order;

    COctaFrame.setVertices(vertices0_, borderWidth_);

    slideDrawer_.Init(this, octaSlide_.order_, 3, cellWidth, borderWidth_);

    // Both widths are divided by the same factor, 0.955 here; with order_ 3, cw2_ = (0.3033 -
    // 0.015) / 0.955 ≈ 0.302 and bw2_ ≈ 0.0157.
    final double scale = (1 - borderWidth_ * 3);
    cw2_ = (cellWidth - borderWidth_) / scale;
    bw2_ = borderWidth_ / scale;

    // Type 1 uses colour table 2 and type 2 uses table 1; any other type leaves the table
    // unchanged.
    switch (octaSlide_.GetType())
    {
    case 1:
      this.SetColorTable(2);
      break;
    case 2:
      this.SetColorTable(1);
      break;
    }
  }
  @Override
  public void Init()
  {}
  @Override
  public void SetCurDot(int vertexNo, int dotNo)
  {
    // The selection is cleared first, so a negative dotNo leaves nothing highlighted and DrawFrame
    // draws a plain frame.
    splitInfo_ = -1;
    lineNo_ = 0;
    if(dotNo < 0)return;
    // Bit 24 requests the second slice line; the mask then clears bits 24 and 25, and DrawFrame
    // reads the low three bits of what remains as the face number.
    boolean needSplit = (dotNo & 0x1000000) != 0;
    dotNo &= 0xfcffffff;

    // A second line only exists with more than two cells per edge, so order_ 2 keeps lineNo_ at 0.
    if(needSplit && octaSlide_.order_ > 2)
      lineNo_ = 1;
    splitInfo_ = dotNo;
  }
  @Override
  public void Draw()
  {
    CMatrix3D m = new CMatrix3D();
    double twistRatio = 0;
    // Bit 30 of state_ marks a running twist; phase over angle gives the fraction done, clamped to
    // [0, 1], and the sign then carries twistDir_ into DrawFrame.
    if((state_ & 0x40000000) != 0)
    {
      twistRatio = twistTimer_.phase_ / twistTimer_.angle_;
      if(twistRatio < 0)
        twistRatio = 0;
      else if(twistRatio > 1)
        twistRatio = 1;
    }
    if(!twistDir_)twistRatio = -twistRatio;

    // Only matrices whose state bits are set contribute, multiplied in the order view, adjust,
    // rotate.
    if(GetViewMode() != 0)
      m.mul(viewMatrix_);
    if((state_ & 0x20000000) != 0)
      m.mul(ajustTimer_.matrix_);
    if((state_ & 0x80000000) != 0)
      m.mul(rotateTimer_.matrix_);

    for(int i = 0; i< 24; ++i)
    {
      vertices_[i] = vertices0_[i].mul(m);
    }
    DrawFrame(vertices_, twistRatio);
    DrawArrows();
  }
  private void DrawFrame(CVector3D vertices[], double twistRatio)
  {
    // drawnCells0 collects vertex bits (0..5) and drawnCells1 edge bits (0..11) already drawn
    // highlighted, so the loops below draw only the rest plainly.
    int drawnCells0 = 0;
    int drawnCells1 = 0;
    int drawnCell0 = -1;
    if(splitInfo_ >= 0)
      drawnCell0 = splitInfo_ & 7;

    if(drawnCell0 >= 0)
    {
      // With lineNo_ 0, the selected face's own three edges get bc1_ and their opposite edges (11
      // - edgeNo) get bc0_; both are marked so they are not drawn again.
      if(lineNo_ == 0)
      {
        //上面・境界
        for(int i = 0; i < 3; ++i)
        {
          drawnCells0 |= 1 << COctaBase.GetFVLink(drawnCell0, i);
          int edgeNo = COctaBase.GetFELink(drawnCell0, i);
          drawnCells1 |= 1 << edgeNo | 1 << (11 - edgeNo);

          DrawEdge(vertices, edgeNo, bc1_);
          DrawEdge(vertices, 11 - edgeNo, bc0_);
        }
      }
      for(int i = 0; i < 3; ++i)
      {
        //下面を向いている表面
        int bottomCell = COctaBase.GetFFLink(drawnCell0, i);
        int bottomCellIndex = COctaBase.GetFFIndex(bottomCell, drawnCell0);
        int vertexNo2 = COctaBase.GetFVLink(bottomCell, bottomCellIndex);
        for(int cellIndex = 1; cellIndex < 3; ++cellIndex)
        {
          //手前の辺,奥の辺の順(cellIndex)
          int edgeNo2 = COctaBase.GetFELink(bottomCell, (bottomCellIndex + cellIndex) % 3);
          // Whether the neighbour's vertex is this edge's first end decides from which end the
          // slice boundary is counted.
          int e_v0_On_BottomCell = COctaBase.GetEVIndex(edgeNo2, vertexNo2);
          int base0 = 0;
          if(e_v0_On_BottomCell == 0)
          {
            //辺に近い境界線
            int pos = octaSlide_.order_ - 2 - lineNo_;
            base0 = 1 << pos;
            if(lineNo_ > 0)
              base0 |= 1 << (pos + 1);
          }
          else
          {
            //頂点に近い境界線
            int pos = lineNo_;
            base0 = 1 << pos;
            if(lineNo_ > 0)
              base0 |= 1 << (pos - 1);
          }

          drawnCells1 |= 1 << edgeNo2;
          // cellIndex 2 sets base1, which makes DrawEdge2 shift the strip start on the v3-v2 side
          // instead of the v0-v1 side.
          DrawEdge2(vertices, edgeNo2, base0, (cellIndex == 2), bc0_, bc1_);
        }
      }
    }

    for(int i = 0; i < 12; ++i)
    {
      if(0 == (drawnCells1 & (1 << i)))
      {
        DrawEdge(vertices, i, bc0_);
      }
    }
    // Vertices of the selected face are split into two triangles, bc1_ and bc0_; every other
    // vertex is one bc0_ quad.
    for(int i = 0; i < 6; ++i)
    {
      if((drawnCells0 & (1 << i)) != 0)
      {
        DrawVertex(vertices, i, COctaBase.GetVFIndex(i, drawnCell0), bc1_, bc0_);
      }
      else
      {
        DrawVertex(vertices, i, bc0_);
      }
    }

    // With no selection all eight faces are static; otherwise the selected face and its opposite
    // (7 - face) stay still while the three neighbours of each are drawn turning.
    if(drawnCell0 < 0)
    {
      for(int i = 0; i< 8; ++i)
        DrawFace(i, 0, vertices, 0.0, -1);
    }
    else
    {
      final int drawnCell1 = 7 - drawnCell0;
      DrawFace(drawnCell0, 0, vertices, 0.0, -1);
      DrawFace(drawnCell1, 0, vertices, 0.0, -1);

      // For twistDir_ true and ratio 0.25 this gives twistRatio0 -0.25 and twistRatio1 0.25; for
      // false, Draw already negated the ratio, so the values are 1.25 and -0.25.
      double twistRatio0 = 1 - twistRatio;
      double twistRatio1 = twistRatio;
      if(twistDir_ )
      {
        twistRatio0 -= 1;
      }
             
      for(int i = 0; i < 3; ++i)
      {
        int faceNo0 = COctaBase.GetFFLink(drawnCell0, i);
        int faceIndex0 = COctaBase.GetFFIndex(faceNo0, drawnCell0);
        // The line numbers are mirrored between the two sides: order_ 3 and lineNo_ 0 give 2 here
        // and 0 below.
        DrawFace(faceNo0, faceIndex0, vertices, twistRatio0, octaSlide_.order_ - 1 - lineNo_);
        
        int faceNo1 = 7 - faceNo0;
        int faceIndex1 = COctaBase.GetFFIndex(faceNo1, drawnCell1);
        DrawFace(faceNo1, faceIndex1, vertices, twistRatio1, lineNo_);
      }
    }

  }

  private void DrawVertex(CVector3D vertices[], int vertexNo, int colorNo)
  {
    DrawPolygon(vertices, COctaFrame.vertexIndices_[vertexNo], 4, colorNo);
  }

  /**
   * Splits the vertex quad along the diagonal between corners faceIndex+1 and faceIndex+3 (mod 4):
   * for faceIndex 0 the triangles are {0,1,3} in colorNo0 and {3,1,2} in colorNo1.
   */
  private void DrawVertex(CVector3D vertices[],int vertexNo,int faceIndex, int colorNo0, int colorNo1)
  {
    byte indices[] = new byte[3];

    indices[0] = COctaFrame.vertexIndices_[vertexNo][faceIndex];
    indices[1] = COctaFrame.vertexIndices_[vertexNo][(faceIndex + 1) & 3];
    indices[2] = COctaFrame.vertexIndices_[vertexNo][(faceIndex + 3) & 3];

    byte indices1[] = new byte[3];
    indices1[0] = indices[2];
    indices1[1] = indices[1];
    indices1[2] = COctaFrame.vertexIndices_[vertexNo][(faceIndex + 2) & 3];

    DrawPolygon(vertices, indices, 3, colorNo0);
    DrawPolygon(vertices, indices1, 3, colorNo1);
  }
  private void DrawEdge(CVector3D vertices[],int edgeNo,int colorNo)
  {
    DrawPolygon(vertices, COctaFrame.edgeIndices_[edgeNo], 4, colorNo);
  }
  /**
   * Draws the edge quad as order_ strips in colorNo0, separated by order_ - 1 gap strips that take
   * colorNo1 where bit i of base0 is set; positions are fractions from v0 to v1 on one long side
   * and from v3 to v2 on the other.
   */
  private void DrawEdge2(CVector3D vertices[],int edgeNo,int base0, boolean base1,int colorNo0, int colorNo1)
  {
    CVector3D v[] = new CVector3D[4];
    for(int i = 0; i< 4; ++i)
    {
      v[i] =  vertices[COctaFrame.edgeIndices_[edgeNo][i] ];
    }
    CVector3D v2[] = new CVector3D[4]; //セリフ用

    double s0 = 0.0;
    double s1 = 0.0;
    final double cw1 = cw2_ + bw2_ * 2;
    final double cw2 = cw2_ + bw2_;
    final double bw1 = bw2_ * 2;
    // The chosen side starts one border width early; negative starts are clamped to 0 and ends
    // past 1 to 1.
    if(base1)
    {
      s1 = -bw2_;
    }
    else
    {
      s0 = -bw2_;
    }
    for(int i = 0; i < octaSlide_.order_; ++i)
    {
      double e0 = s0 + cw2;
      double e1 = s1 + cw2;
      v2[0] = v[0].interpolate(v[1], s0 < 0 ? 0.0 : s0 );
      v2[3] = v[3].interpolate(v[2], s1 < 0 ? 0.0 : s1 );
      v2[1] = v[0].interpolate(v[1], e0 > 1 ? 1.0 : e0 );
      v2[2] = v[3].interpolate(v[2], e1 > 1 ? 1.0 : e1 );
      DrawPolygon(v2, 4, colorNo0);
      if(i< octaSlide_.order_ - 1)
      {
         v2[0] = v2[1];
         v2[3] = v2[2];
         // A gap runs from the end of a cell to two border widths past it.
         v2[1] = v[0].interpolate(v[1], e0 + bw1 );
         v2[2] = v[3].interpolate(v[2], e1 + bw1 );
        int colorNo = (0 == (base0 & (1 << i))) ? colorNo0 : colorNo1;
        DrawPolygon(v2, 4, colorNo);

        // Each step advances by a cell plus two borders, cw2_ + 3 * bw2_.
        s0 += cw2 + bw1;
        s1 += cw2 + bw1;
      }
    }
  }

  /**
   * Rotates the face's corner order by beginIndex (1 gives corners 1, 2, 0) so the drawer receives
   * that corner first.
   */
  private void DrawFace(int faceNo, int beginIndex, CVector3D vertices[],double twistRatio,int lineNo)
  {
    CVector3D v[] = new CVector3D[3];
    for(int i = 0; i< 3; ++i)
    {
      v[i] =  vertices[COctaFrame.faceIndices_[faceNo][(i+beginIndex)%3] ];
    }

    slideDrawer_.DrawFace(v, faceNo, beginIndex, twistRatio, lineNo);
  }
  /**
   * Callback from slideDrawer_: converts the face through GetFaceNo and the face's bottomCell
   * vertex through GetVertexNo, then finds that vertex's index on the converted face before asking
   * octaSlide_.
   */
  @Override
  public int GetCellColors(int faceNo, int bottomCell, int beginIndex, int lineNo)
  {
    final int faceNo0 = GetFaceNo(faceNo);
    final int bottomCell0 = GetVertexNo(bottomCell);
    final int vertexIndex = COctaBase.GetVertexIndex(faceNo0, GetVertexNo( (COctaBase.GetFVLink(faceNo, bottomCell))));
    return octaSlide_.GetCellColors(faceNo0, vertexIndex, beginIndex, lineNo);
  }
  /**
   * Emits number vertices chosen through indices as one polygon in colour colorNo of the current
   * table.
   */
  private void DrawPolygon(CVector3D vertices[], byte indices[], int number, int colorNo)
  {
    final CColor c = GetColor(colorNo);
    CGL.setColor_(c.r_, c.g_, c.b_);
    CGL.glBegin();
    for(int i = 0; i < number; ++i)
      CGL.glVertex_(vertices[indices[i] ] );
    CGL.glEnd();
  }
  private void DrawPolygon(CVector3D v[], int number, int colorNo)
  {
    DrawPolygon(v, number, colorNo, false);
  }
  /**
   * reverse emits the same vertices in the opposite order, which flips the winding.
   */
  private void DrawPolygon(CVector3D v[], int number, int colorNo,boolean reverse)
  {
    final CColor c = GetColor(colorNo);
    CGL.setColor_(c.r_, c.g_, c.b_);
    CGL.glBegin();
    if(reverse)
      for(int i = number - 1; i >= 0; --i)
        CGL.glVertex_(v[i]);
    else
      for(int i = 0; i < number; ++i)
        CGL.glVertex_(v[i]);
    CGL.glEnd();
  }
}
