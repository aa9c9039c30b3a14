/*
 * Draws a dodecahedral puzzle of 32 pieces: 12 face pieces (0-11) and 20 vertex pieces (12-31).
 * Every piece is a copy of one core shape, shifted to its own center. Init stores the core and
 * only half of the centers; Draw transforms them and produces the opposite half by negation. Draw
 * then builds a mask of hidden back faces and draws each piece. During a twist, pieces in
 * sms_[twistNo_] are drawn pairwise by drawTwist. The shared buffers vertices_ and centers_ are
 * rewritten for each piece, so they must be filled before drawPieceFrame_ runs.
 */
package jzzz;

import jgeo.CMatrix3F;
import jgeo.CMatrix3_;
import jgeo.CVector3D;

//キューブを構成するピースの描画
class CGl32DodecaDodeca extends CGlDodeca {
  //コンストラクタ
  public CGl32DodecaDodeca(IObj3D obj, C32DodecaDodeca dodeca) {
    super(obj);
    CGL.setFlag(0, true);
    dodeca_ = dodeca;
    //色配列
    if (dodeca_.stickerType_ == 1)
      SetColorTable(colorRefs4_);
    else {
      // Any sticker type but 1 keeps the default color table and only changes the background and
      // focus slots.
      bgc_  = 0;
      hc_   = 3;
    }
    //サイド回転のためのマスク
    for (int i = 0; i < 12; ++i) {
      int m = 0;
      for (int j = 0; j < 5; ++j)
        m = m | (1<<ffLinks50_[i][j])|(1<<(12+fvLinks50_[i][j]));
      sms_[i] = m;
    }
    //向き(回転角)のマトリクス
    for (int i = 0; i < 60; ++i) {
      orientMatrices_[i] = new CMatrix3F(CDodecaShape.getOrientMatrix(i));
    }
    //描画用インデックス
    for (int i = 0; i < 12; ++i) { 
      for (int j = 0; j < 5; ++j) {
        // Frame polygons use the core's vertex points. Face polygons use points 16 onward, three
        // floats each (48=16*3). Slot 5 holds the point that supplies the normal.
        frameIndices_[i][j] = toVertexIndex(fvLinks50_[i][j]);
        faceIndices_ [i][j] = (short)(48 + (i*5+j)*3);
      }
      frameIndices_[i][5] = faceIndices_[i][5] = toFaceIndex(i);
    }
  }
  //コア頂点の位置計算
  static short toVertexIndex(int i) {
    // Maps vertex 0-9 to float offset (6+i)*3. Vertices 10-19 map to the mirror 273-j of vertex
    // 19-i, because point k mirrors to point 91-k. Example: 12 gives 7, then 39, then 234.
    boolean f = i > 9;
    if (f) i = 19-i;
    short j = (short)((6+i)*3);
    if (f)
      j = (short)(273 - j);
    return j;
  }
  //コア面の位置計算
  static short toFaceIndex(int i) {
    // Maps face 0-5 to offset i*3 and face 6-11 to the mirror of face 11-i. Example: 8 gives 3,
    // then 9, then 264.
    boolean f = i > 5;
    if (f) i = 11-i;
    short j = (short)(i*3);
    if (f)
      j = (short)(273 - j);
    return j;
  }
  //基本形状の設定/座標系の変換
  @Override
  public void Init() {
    CVector3D p = new CVector3D(0,0,1);
    CVector3D f = new CVector3D(vVectors_[0]);
    // h is half the gap from the z-axis face center to vertex vector 0. It sets the scale s and
    // the core size c.
    double h = p.sub(f).scalar()/2;
    double s = 1/(1+h);
    p.mul_(s);
    f.mul_(s);
    double c = h*s*1.1;
    {
      CVector3D v[] = new CVector3D[46];
      for (int i = 0; i < 6; ++i)
        v[i] = fVectors_[i].mul(c);
      for (int i = 0; i < 10; ++i)
        v[6+i] = vVectors_[i].mul(c);
      // Point 87% of the way from face 0 toward vertex 0, rotated by 30 orientations to give the
      // sticker outline points 16-45.
      CVector3D e = fVectors_[0].interpolate(vVectors_[0],0.87).mul(c*1.01);
      for (int i = 0; i < 30; ++i)
        v[16+i] = e.mul(CDodecaShape.getOrientMatrix(i));
      CVector3D o = new CVector3D(0,0,0);
      core_ = new CDodecaPiece(v,o);
    }
    for (int i = 0; i < 12; ++i) {
      CVector3D q = p.mul(CDodecaShape.getOrientMatrix(i*5));
      // Only faces 0-5 and vertices 0-9 are stored, because Draw negates them to get the rest.
      if (i < 6)
        q.toFloatArray(centers0_, i*3);
    }
    for (int i = 0; i < 20; ++i) {
      int n = vfLinks50_[i][0];
      CVector3D q = f.mul(CDodecaShape.getOrientMatrix(n*5+CDodecaBase.GetFVIndex0(n,i)));
      if (i < 10)
        q.toFloatArray(centers0_, 18+i*3);
    }
    // Distance from face 0 to vertex 0, which drawTwist keeps between each rotated pair.
    d_ = distance_(centers0_,0,18);
  }
  //色の設定
  void setColors(int orient, int side) {
    dodeca_.getColors(orient, side, colors_);
  }
  //描画
  @Override
  public void Draw() {
    CMatrix3F m = new CMatrix3F();
    SetDrawMatrices(m);
    int t = 0;
    core_.apply_(m.m_, vertices0_);
    CMatrix3_.apply_(m.m_, centers0_, centers_,0,0,18);
    int x, y;
    // Face x/3 mirrors into face 11-x/3. The mask bit goes to whichever of the pair has negative
    // z, and drawPieceFrame_ skips faces with set bits. side_ inverts the choice.
    for (x = 0, y = 33; x < 18; x+=3, y-=3) {
      for (int i = 0; i < 3; ++i)
        centers_[y+i] = -centers_[x+i];
      t |= (1<<((centers_[x+2] < 0 ? x : y)/3));
    }
    if (side_)
      t ^= 0xfff;
    // Vertex centers 0-9 go to pieces 12-21, then are negated into pieces 31-22.
    CMatrix3_.apply_(m.m_, centers0_, centers_,18,36,30);
    x = 36;
    y = 93;
    for (; x < 66; x+=3, y-=3) {
      for (int i = 0; i < 3; ++i)
        centers_[y+i] = -centers_[x+i];
    }
    if (0 == (state_&0x40000000))
      drawPieces(t,0);
    else {
      drawPieces(t,sms_[twistNo_]);
      double r = twistTimer_.phase_/twistTimer_.angle_;
      for (int i = 0; i < 5; ++i)
        drawTwist(i, r); //ツイスト中の角の描画
    }
    DrawArrows();
  }
  //ツイスト中の角の描画
  private CMatrix3F tm0_ = new CMatrix3F();
  private CMatrix3F tm1_ = new CMatrix3F();
  /**
   * Moves a vertex piece v0 and a face piece v1 together for slot i of the twisting face.
   */
  private void drawTwist(int i, double r) {
    // Both angles grow linearly with the progress r from 0.
    double a0 = 0.45479057800972456* r; //ツイスト後の角度差(回り込み算定に利用)
    double a1 = 1.1071487177940993* r; //ツイスト後の角度差(隣接する角の回転に利用)
    int f0 = feLinks52_[twistNo_][4+i];
    int v0 = 12+fvLinks50_[twistNo_][i];
    int f1 = 29-feLinks52_[twistNo_][2+i];
    int v1 = ffLinks50_[twistNo_][3+i];
    float[] e0s = new float[3];
    getEdge_(vertices0_,evLinks50_[f0][0],evLinks50_[f0][1],e0s);//0回転側の辺の中点
    float[] e1s = new float[3];
    getEdge_(vertices0_,evLinks50_[f1][0],evLinks50_[f1][1],e1s);//1回転側の辺の中点
    tm0_.setIdentity();
    tm0_.rotate_(e0s, -a0);//回りこみ計算用に回転させる
    tm1_.setIdentity();
    tm1_.rotate_(e1s, +a0);//回りこみ計算用に回転させる
    float[] c0 = new float[] {centers_[v0*3+0],centers_[v0*3+1],centers_[v0*3+2]};//0回転頂点の中心
    float[] c1 = new float[] {centers_[v1*3+0],centers_[v1*3+1],centers_[v1*3+2]};//1回転頂点の中心
    CMatrix3_.apply_(tm0_.m_,c0,c0,3);
    CMatrix3_.apply_(tm1_.m_,c1,c1,3);
    // The two centers are rotated about their edge midpoints and then scaled so they stay d_
    // apart. If dd=0.9*d_, s≈1.11 pushes both outward.
    double dd = distance_(c0, c1);//回転後の2つの頂点の距離
    double s = d_/dd;//拡大率

    for (int j = 0; j < 3; ++j) {
      c0[j] *= s;
      c1[j] *= s;
    }
    tm0_.setIdentity();
    tm0_.rotate_(e0s, -a1);//角の回転計算用に回転させる
    tm1_.setIdentity();
    tm1_.rotate_(e1s, +a1);//角の回転計算用に回転させる
    getTwistVertices(tm0_,c0,r);//0回転側の角の描画
    drawPieceFrame_(v0,getfmasks_(vertices_,side_),true);
    getTwistVertices(tm1_,c1,r);//1回転側の描画
    drawPieceFrame_(v1,getfmasks_(vertices_,side_),true);
  }
  /**
   * For each opposite pair of faces, sets the bit of the one whose point has the lower z. This is
   * done per piece because twisted pieces have their own orientation.
   */
  static int getfmasks_(float[] vtxs, boolean side) {
    int j;
    int k;
    int i;
    int m = 0;
    for (i = 0, j = 2, k = 275; i < 6; ++i, j+=3, k-=3)
      m |= 1<<(vtxs[j] < vtxs[k] ? i : 11-i);
    if (side)
      m ^= 0xfff;
    return m;
  }
  static double distance_(float[] v, int v0, int v1) {
    double d = 0;
    for (int i = 0; i < 3; ++i) {
      double x = v[v0+i] - v[v1+i];
      d += x*x;
    }
    return Math.sqrt(d);
  }
  static double distance_(float[] v0, float[] v1) {
    double d = 0;
    for (int i = 0; i < 3; ++i) {
      double x = v0[i] - v1[i];
      d += x*x;
    }
    return Math.sqrt(d);
  }
  static void getEdge_(float[] vtxs, int n0, int n1, float[] es) {
    // Turns vertex numbers 0-19 into float offsets before taking the midpoint.
    n0 = toVertexIndex(n0);
    n1 = toVertexIndex(n1);
    for (int i = 0; i < 3; ++i)
      es[i] = (vtxs[n0+i]+vtxs[n1+i])/2;
    return;
  }
  //ピースの描画
  private void drawPieces(int t, int sm) {
    // Pieces in sm are skipped. A piece is drawn in the focus color when its bit in sm_ is set.
    for(int i = 0, m = sm_; i < 32; ++i, m>>=1, sm>>=1) {
      if (0 == (sm&1))
        drawPieceFrame(i,t,0 != (m&1));
    }
  }
  //１個のピースの頂点座標を取得する
  private void getVertices(int n) {
    int c = n*3;
    //移動する
    for (int i = 0; i < 276; i+=3)
      for (int j = 0; j < 3; ++j)
        vertices_[i+j] = vertices0_[i+j]+centers_[c+j];
  }
  //ツイスト中の頂点の計算
  private void getTwistVertices(CMatrix3F tm, float[] c, double r) {
    tm.add_(c);//回りこみの移動
    // Adds the turn about the twisting face's center, r*pi/5 (pi/10 at r=0.5); the sign is flipped
    // when twistDir_ is set.
    r = r*Math.PI/5;
    if (twistDir_)
      r *= -1;
    tm.rotate_(centers_,twistNo_*3,r);//中心の回転
    CMatrix3_.apply_(tm.m_,vertices0_,vertices_,276);//全頂点の移動・回転を適用
  }
  //1個のピースの描画
  private void drawPieceFrame(int n, int t, boolean side) {
    getVertices(n);
    drawPieceFrame_(n,t,side);
  }
  //１個のピースの描画(頂点座標設定済み)
  private void drawPieceFrame_(int n, int t, boolean side) {
    // colors_ holds 12 face colors for each piece (32*12=384).
    n *= 12;
    int ci = side ? hc_ : bgc_;
    int m0,m2;
    for (m0 = 0x0001, m2 = 0; m2 < 12; ++m2, m0 <<= 1) {
      if (0 != (t & m0))
        continue;
      CGL.setAmbient_(ci);
      CGL.setNormal_(vertices_, frameIndices_[m2][5]);
      CGL.drawPolygon_(vertices_, frameIndices_[m2], 0, 5);
      // The +4 skips the first four color-table slots.
      CGL.setAmbient_(colors_[n + m2] + 4);
      CGL.setNormal_(vertices_,faceIndices_[m2][5]);
      CGL.drawPolygon_(vertices_, faceIndices_[m2], 0, 5);
    }
  }
  //ツイスト時のスレッド続行判定
  @Override
  public boolean TwistCallback() {
    if (!super.TwistCallback())
      return false;
    return true;
  }
  //マウスの位置が変わった場合の処理
  @Override
  public void SetCurDot(int splitState,int id) {
    splitInfo_ = -1;
    sm_ = 0;
    if (id < 0)
      return;
    // The cleared id must be a face from 0 to 11, since it indexes sms_.
    splitInfo_ = id&0xfcffffff;
    sm_ = sms_[splitInfo_];
  }
  //ツイストアニメーション開始の処理
  private CVector3D axis_ = new CVector3D(0,0,1);
  @Override
  public void TwistAnimation(int hl,int dstate,boolean origin) {
    TwistAnimation_(axis_,2.5132741228718345,dstate,origin);
    // Highlights the pieces of the face that is turning.
    sm_ = sms_[twistNo_];
  }
  private class CDodecaPiece {
    float[] vs0_ = new float[138];
    CDodecaPiece(CVector3D[] v0, CVector3D v1) {
      for (int i = 0; i < 46; ++i)
        v0[i].add(v1).toFloatArray(vs0_,i*3);
      return;
    }
    void apply_(float[] m, float [] vs) {
      CMatrix3_.apply_(m, vs0_, vs, vs0_.length);
      int i,j;
      //反対側の頂点は符号を反転して求める
      for (i = 0, j = 273; i < 138; i+=3, j-=3) {
        for (int l = 0; l < 3; ++l)
          vs[j+l] = -vs[i+l];
      }
      return;
    }
  }
  //コア形状
  private CDodecaPiece core_;
  //色インデックス設定エリア
  private int bgc_ = 0; //背景色
  private int bc_ = 3;  //枠色
  private int sc_ = 1;  //ステッカー色
  private int hc_ = 2;  //フォーカス色
  /**
   * 16 centers (faces 0-5, vertices 0-9); centers_ holds all 32.
   */
  private float[]         centers0_    = new float[48];     //面・頂点の中心座標(フレーム基準)
  private float[]         centers_     = new float[96];     //センター座標の設定エリア
  private float[]         vertices0_   = new float[276];    //頂点座標(フレーム基準)
  private float[]         vertices_    = new float[276];    //頂点座標(変換済み)
  private byte[]          colors_      = new byte[384];     //色配列
  private short[][]       faceIndices_ = new short[12][6];  //個別面配列
  private short[][]       frameIndices_= new short[12][6];  //フレーム配列(面と座標は共用する)
  static private final CColor[] colorRefs4_         = new CColor[] {
        new CColor(0.25,0.25,0.25)
       ,new CColor(0.5 ,0.5 ,0.5 )
       ,new CColor(1   ,1   ,1   )
       ,new CColor(0.75,0.75,0.75)
       ,new CColor(0,0.5,1)
       ,new CColor(0,0.5,0)
       ,new CColor(1,0,0)
       ,new CColor(1,1,0)
     };  
  private C32DodecaDodeca dodeca_; //形状データ
  private int[]           sms_         = new int[12]; //サイド回転のマスクテーブル
  private CMatrix3F[]     orientMatrices_ = new CMatrix3F[60];
  //デバッグサポート
  public static void main(String[] args) {
    CVector3D v0 = vVectors_[0];
    CVector3D f0, e2, e3;
    f0 = fVectors_[4];
    e2 = eVectors_[2];
    e3 = eVectors_[3];
    f0.normalize();
    e2.normalize();
    e3.normalize();
    System.out.println("v0-f0="+v0.sub(f0).scalar());
    System.out.println("v0-e2="+v0.sub(e2).scalar());
    System.out.println("e2-f0="+e2.sub(f0).scalar());
    System.out.println("e2-e3="+e2.sub(e3).scalar());
  }
  private double          d_           = 0;
  /**
   * Mask of pieces drawn in the focus color.
   */
  private int             sm_          = 0;   //スプリットマスク
}
