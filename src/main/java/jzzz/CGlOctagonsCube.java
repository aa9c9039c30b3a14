/*
 * Base for cube renderers whose pieces turn about edge hinges. It builds per-face placement
 * matrices, fixed hinge turns and ±45-degree Z turns once. For a twist phase, setTwistMatrix fills
 * tm_ in three stages: hinges open, the face turns up to 45 degrees, then hinges close. setColors
 * requests piece colours from cube_ for the current orientation.
 */
package jzzz;

import jgeo.CMatrix3D;
import jgeo.CMatrix3F;
import jgeo.CVector3D;

abstract class CGlOctagonsCube extends CGlHexa
{
  protected static final int backColor_ = 3;
  protected static final int borderColor0_ = 0;//ピースの厚さ
  protected static final int borderColor1_ = 1;    //セリフ
  protected static final int highlightColor_ = 2;//ピースの厚さ2（ピースの面に対して垂直なほう）

  //ピースの6面とセリフ12個を作成するときに使う頂点・辺ベクトル
  protected static final CVector3D f1_  = new CVector3D(0.0, 0.0, 1.0);
  protected static final CVector3D v0_  = new CVector3D(-1.0, 1.0,1.0);
  protected static final CVector3D e2_  = new CVector3D(0.0, 1.0, 1.0);

  protected static final float bw_ = 1.0f / 40.0f;//ボーダーの幅

  protected C48Sphere_ sphere_ = new C48Sphere_();//立方体の種類(面・稜)と向き
  protected byte colors_[];//立方体の色

  protected int  tmask0_[] = new int[6];
  protected CMatrix3F fm_[] = new CMatrix3F[6];
  /**
   * Matrix objects that tm_ slots point to; setTwistMatrix and setTM1 modify them in place.
   */
  protected CMatrix3F tm0_[] = {
    new CMatrix3F(),new CMatrix3F(),new CMatrix3F(),new CMatrix3F(),
    new CMatrix3F(),new CMatrix3F(),new CMatrix3F(),new CMatrix3F(),
    new CMatrix3F(),new CMatrix3F(),new CMatrix3F(),new CMatrix3F(),
    new CMatrix3F(),new CMatrix3F(),new CMatrix3F(),new CMatrix3F(),
    new CMatrix3F()
      };
  protected CMatrix3F tm1_[] = {
      new CMatrix3F(),new CMatrix3F(),new CMatrix3F(),new CMatrix3F(),
      };
  protected CMatrix3F rm45_[] = {
      new CMatrix3F(),new CMatrix3F(),
      };

  /**
   * Holds tmNumber slots; setTwistMatrix writes up to index 16, so tmNumber must be at least 17.
   */
  protected CMatrix3F tm_[] = null;

  protected COctagonsCube cube_;
  protected CGlOctagonsCube(IObj3D puzzle, COctagonsCube cube, int tmNumber, double pieceWidth)
  {
    super(puzzle);
    cube_ = cube;
    tm_ = new CMatrix3F[tmNumber];

    // A π/2 hinge turn about an X-parallel line offset by (0, 1, 1), built by translating,
    // rotating and translating back.
    tm1_[0].setIdentity();
    tm1_[0].translate_(0.0, -1.0, -1.0);
    tm1_[0].rotateX_(Math.PI / 2);
    tm1_[0].translate_(0.0, 1.0, 1.0);
    // Slots 1..3 conjugate that hinge by mRotateZ_[i] and mRotateZ_[4 - i] to place it on the
    // other sides.
    for(int i = 1; i < 4; ++i)
    {
      tm1_[i].copy_(CMatrix3D.mRotateZ_[i]);
      tm1_[i].mul_(tm1_[0]);
      tm1_[i].mul_(CMatrix3D.mRotateZ_[4 - i]);
    }

    rm45_[0].setIdentity();
    rm45_[0].rotateZ_(Math.PI / 4);
    rm45_[1].setIdentity();
    rm45_[1].rotateZ_( -Math.PI / 4);

    for(int i = 0; i < 6; ++i)
    {
      // Face matrix: scale by pieceWidth, then the face orientation, then mv_.
      fm_[i] = new CMatrix3F(pieceWidth);
      fm_[i].mul_(getOrientMatrix(i,0));
      fm_[i].mul_(mv_);
    }

  }
  protected static CVector3D getInnerPoint(CVector3D v0[],int index,double d)
  {
    // Reads v0[index] through v0[index + 2], so index + 2 must lie inside the array.
    return getInnerPoint(v0[index],v0[index+1],v0[index+2],d);
  }
  protected static CVector3D getInnerPoint(CVector3D v0,CVector3D v1,CVector3D v2,double d)
  {
    CVector3D w = CVector3D.getInnerPoint(v0,v1,v2,d);
    return w;
  }

  protected void setTwistMatrix(float currentPhase)
  {
    final float p1 = 0.3f;
    final float p2 = 1.0f - p1;
    // Code 0 covers phase [0, 0.3), code 2 covers (0.7, 1], and code 1 covers the rest, so both
    // 0.3 and 0.7 fall in code 1.
    final int code = (currentPhase < p1) ? 0 : (currentPhase > p2 ? 2 : 1);
    if(code == 0)
    {
      // Slots 0 and 5..8 reference fm_[twistNo_] itself, so nothing here may modify them; r runs
      // from 0 to π/2, and phase 0.15 gives π/4.
      tm_[8] = tm_[7] = tm_[6] = tm_[5] = tm_[0] = fm_[twistNo_];
      float r = (float) (currentPhase * (Math.PI / 2) / p1);
      for(int i = 0; i < 4; ++i)
        tm_[1 + i] = tm0_[i];
      setTM1(r);
      for(int i = 0; i < 4; ++i)
        tm_[13 + i] = tm_[9 + i] = tm_[1 + i];
      return;
    }

    if(code == 1)
    {
      for(int i = 0; i < 5; ++i)
        tm_[i] = tm0_[i];
      tm_[0].setIdentity();
      // The Z turn grows up to π/4: phase 0.5 gives π/8, and its sign follows twistDir_.
      float r = (float) (Math.PI / 4 * (currentPhase - p1) / (p2 - p1));
      tm_[0].rotateZ_(twistDir_ ? -r: r);//アフィン変換は右からかける
      tm_[0].mul_(fm_[twistNo_]);
      for(int i = 0; i < 4; ++i)
      {
        tm_[5 + i] = tm_[0];

        tm_[1 + i].copy_(tm1_[i]);
        tm_[1 + i].mul_(tm_[0]);
        tm_[9 + i] = tm_[1 + i];
        tm_[13 + i] = tm_[1 + i];
      }
    }
    else
    {
      for(int i = 0; i < 17; ++i)
        tm_[i] = tm0_[i];

      // Starts from the full ±45-degree turn and closes the hinges as r runs from 0 to π/2; phase
      // 0.85 gives π/4.
      tm_[0].copy_(rm45_[twistDir_ ? 1 : 0]);
      tm_[0].mul_(fm_[twistNo_]);

      for(int i = 0; i< 4; ++i)
      {
        tm_[1 + i].copy_(tm1_[i]);
        tm_[1 + i].mul_(tm_[0]);
      }

      float r = (float) (Math.PI / 2 * (currentPhase - p2) / (1.0f - p2));

      tm_[5].copy_(rm45_[1]);//アフィン変換は右からかける
      tm_[5].translate_(0.0,  -1.0,  -1.0);
      tm_[5].rotateX_(-r);
      tm_[5].translate_(0.0,  1.0,  1.0);
      if(!twistDir_)
        tm_[5].rotateZ_(Math.PI / 2);
      tm_[9].copy_(tm1_[0]);//アフィン変換は右からかける
      tm_[9].mul_(rm45_[twistDir_ ? 1 : 0]);
      tm_[13].copy_(tm_[9]);//アフィン変換は右からかける
      if(!twistDir_)
      {
        tm_[9].translate_(1.0,  0.0,  -1.0);
        tm_[9].rotateY_(-r);
        tm_[9].translate_(-1.0,  0.0,  1.0);
      }
      else
      {
        tm_[13].translate_(-1.0,  0.0,  -1.0);
        tm_[13].rotateY_(r);
        tm_[13].translate_(1.0,  0.0,  1.0);
      }
      // Only one of slots 9 and 13 gets the extra X hinge, chosen by twistDir_.
      int index = twistDir_ ? 9 : 13;//回転中壁
      tm_[index].translate_(0.0,  -1.0,  -1.0);
      tm_[index].rotateX_(-r);
      tm_[index].translate_(0.0,  1.0,  1.0);
      // Slots 5, 9 and 13 each produce three Z-conjugated copies; then every slot from 5 to 16 is
      // placed by the face matrix.
      for(int i = 5; i <= 13; i += 4)
      {
        for(int j = 1; j < 4; ++j)
        {
          tm_[i + j].copy_(CMatrix3D.mRotateZ_[j]);
          tm_[i + j].mul_(tm_[i]);
          tm_[i + j].mul_(CMatrix3D.mRotateZ_[4 - j]);
        }
      }
      for(int i = 5; i<= 16; ++i)
        tm_[i].mul_(fm_[twistNo_]);
    }


  }
  private void setTM1(float r)
  {
    // tm_[1..4] point to tm0_ objects, so this rewrites tm0_[0..3] in place, and each ends
    // multiplied by tm_[0].
    tm_[1].setIdentity();
    tm_[1].translate_(0.0,  -1.0,  -1.0);
    tm_[1].rotateX_(r);
    tm_[1].translate_(0.0,  1.0,  1.0);
    for(int i = 1; i < 4; ++i)
    {
      tm_[1 + i].copy_(CMatrix3D.mRotateZ_[i]);
      tm_[1 + i].mul_(tm_[1]);
      tm_[1 + i].mul_(CMatrix3D.mRotateZ_[4 - i]);
    }
    for(int i = 0; i < 4; ++i)
      tm_[1 + i]. mul_(tm_[0]);
  }
  void setColors()
  {
    int vertexNo = GetVertexNo(0);
    int faceNo = GetFaceNo(0);
    // orientNo = face * 4 + vertex index on that face; face 3 with index 2 gives 14.
    int orientNo = (faceNo << 2) | CCubeBase.GetVertexIndex(faceNo, vertexNo);
    byte[] src = colors_;
    cube_.getColors(orientNo, src);
  }

}
