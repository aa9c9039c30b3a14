/*
 * Draws a 2x2x2 cube whose eight pieces are addressed by a bit each. Init precomputes twelve flat
 * hexagonal cursor outlines, and SetCurDot picks which one to show. While no twist runs, Draw
 * renders every piece and the chosen cursor. During a twist, Draw hides the moving pieces and
 * splits the animation progress into three phases for drawFrame1. That method first slides the
 * moving pieces apart, then rotates two of them, then slides them back, using twistNo_ and
 * twistDir_ throughout.
 */
package jzzz;

import jgeo.CMatrix3D;
import jgeo.CMatrix3F;
import jgeo.CMatrix3_;
import jgeo.CVector3D;

//キューブを構成するピースの描画
class CGl2x2x2Cube extends CGlNxNxNCube {
  private C2x2x2Cube cube_ = null;
  /**
   * Twelve cursor outlines, each six vertices of three floats, filled by Init in the frame current
   * at that call.
   */
  private float[][] cursors_ = new float[12][18];
  protected CGl2x2x2Cube(IObj3D obj, C2x2x2Cube cube) {
    super(obj, 2, cube);
    cube_ = cube;
  }
  @Override
  public void Init() {
    final float p = 1;
    final float q = 0.0625f;
    // Six points in the z=1 plane that form a long thin hexagon from x=-1 to x=1, with half-height
    // q.
    float[] vs0 = new float[] {-p,0,1, -p+q,q,1, p-q,q,1, p,0,1, p-q,-q,1, -p+q,-q,1};
    for (int i = 0; i < 12; ++i) {
      // Doubles the bits above bit 0 and keeps bit 0, so i=0,1,2,3,5 gives orientations 0,1,4,5,9;
      // drawCursor inverts this mapping.
      int o = ((i&~1)<<1)+(i&1);
      CMatrix3F m = new CMatrix3F(1/Math.sqrt(3));
      m.mul_(getOrientMatrix(o));
      m.mul_(mv_);//ドラッグ操作
      CMatrix3_.apply_(m.m_,vs0,cursors_[i],18);
    }
  }
  @Override
  public void SetCurDot(int agentId,int dotId) {
    splitInfo_ = -1;
    // A negative dotId leaves splitInfo_ at -1 and hides the cursor; otherwise bits 24 and 25 are
    // cleared.
    if (0 <= dotId)
      splitInfo_ = dotId&0xfcffffff;
  }
  @Override
  protected void drawCubes(int t) {//hidden
    // Piece i = 4x+2y+z matches bit i of t, and set bits are skipped: t=0 draws all eight, t=5
    // skips pieces 0 and 2.
    for (int x = 0, i = 0; x < 2; ++x)
      for (int y = 0; y < 2; ++y)
        for (int z = 0; z < 2; ++z, ++i, t>>=1)
          if (0 == (t&1))
            drawCubeFrame(i,getFMask(x,y,z));
  }
  @Override
  public void Draw() {
    CMatrix3D mm = new CMatrix3D();//marix for minus
    CMatrix3D mp = new CMatrix3D();//marix for plus
    SetDrawMatrices(mm,mp);
    CMatrix3F m = new CMatrix3F(mp);
    apply_(m);
    CGL.setColor_(0);
    // Bit 30 of state_ marks a twist in progress.
    if (0 == (state_&0x40000000)) {
      drawCubes(0);
      if (-1 != splitInfo_)
        drawCursor(m.m_, splitInfo_);
    } else {
      countTwistTime0();
      // The mask hides the pieces that move, since drawFrame1 draws them with their own offsets.
      drawCubes(cube_.cms_[twistNo_>>2]);
      m = new CMatrix3F(mm);
      // x is the completed fraction of the twist, from 0 to 1.
      double x = twistTimer_.phase_/twistTimer_.angle_;
      final double c1 = 0.25;
      int type = 1;
      double t, p;
      // The first quarter is type 0 and the last quarter is type 2, with type 1 between; t is
      // progress within the phase. For x=0.9: type 2, t=(0.9-0.75)/0.25=0.6 and p=0.8.
      if (x < c1) {
        type = 0;
        t = x/c1;
        p = t/2;
      } else {
        if (x > 1-c1) {
          type = 2;
          t = (x-1+c1)/c1;
          p = t/2 + 0.5;
        } else {
          t = (x-c1)/(1-c1-c1);
          p = 0.5;
        }
      }
      drawFrame1(type,t,p);
      countTwistTime1();
    }
    DrawArrows();
  }
  //カーソルの描画
  private float[] cursor_ = new float[18];
  private void drawCursor(float[] m, int dotId) {
    int s = dotId>>2;
    if (side_ != s>2)
      return;
    // The index inverts Init's orientation mapping, so dotId 9 uses cursor (8>>1)|1=5; bit 1 of
    // dotId is ignored.
    CMatrix3_.apply_(m,cursors_[(dotId&~3)>>1|dotId&1],cursor_,18);//ドラッグ操作
    setColor_(2);
    CGL.drawPolygon_(cursor_, 6);
  }
  //ツイスト中の角の位置の計算
  private void drawFrame1(int type, double sin, double cos) {
    int s0 = ffLinks_[twistNo_>>2][(twistNo_+3)&3];
    byte fm0 = fms0_[s0];
    double normals[] = new double[] { 0,0,0, 0,0,0, 0,0,0 };
    // For type 0, t=0 draws all four pieces here; otherwise t=0b1010 draws only i=0 and i=2, and
    // the switch below draws the other two.
    for (int i = 0, t = type == 0 ? 0 : 10; i < 4; ++i) {
      int n = i;
      if (!twistDir_)
        n = n^1;
      byte cn = C2x2x2Cube.cubes_[twistNo_>>2][(twistNo_&3)+n];
      if (0 == i)
        getNorms(normals);
      // Before drawing, the slide offset is scaled by -cos for i<2 and +cos for the others, so the
      // two halves move in opposite directions.
      if (0 == (t&1)) {
        double ts[] = { 0,0,0 };
        getDS(twistNo_, twistDir_ ? 1 : 0, 2, ts);
        for (int j = 0; j < 3; ++j)
          if (i < 2)
            ts[j] *= -cos;
          else
            ts[j] *= cos;
        // Faces in fm0 are dropped, then faces of s0 and of its opposite face 5-s0 are re-added by
        // tilt c with opposite signs.
        int fm = cmasks_[cn] & ~fm0;
        double c = i < 2 == twistDir_ ? sin : -sin;
        fm |= getFaceMask(normals,s0,0,c);
        fm |= getFaceMask(normals,5-s0,1,-c);
        drawCubeFrame(cn,ts[0],ts[1],ts[2],fm);
      }
      t >>= 1;
    }
    if (type == 0)
      return;
    byte adj[][] = new byte[][] { {0,2},{1,3},{2,0},{3,1} };
    // The angle grows from 0 to pi/2 in the middle phase and is held at pi/2 in the last.
    double angle = type == 2 ? Math.PI/2 : Math.PI/2*sin;
    int ypos = twistNo_ + 0 & 3;
    if (twistDir_)
      ypos = twistNo_ + 1 & 3;
    switch(cube_.type_) {
    case 0:
      {
        double n[] = new double[] { 0,0,0,0,0,0,0,0,0 };
        byte ydir = axes_[twistNo_][twistDir_ ? 1 : 0][2];
        int dirnum = (ydir&0xf)/3;
        double a = angle;
        if (0 != (ydir&16))
          a = -a;
        int m1 = (3-dirnum)%3;
        if (twistDir_)
          a = -a;
        setRM(m1, a);
        getNormsR(n);
        double n1[] = new double[] { 0,0,0,0,0,0,0,0,0 };
        setRM(m1, -a);
        getNormsR(n1);
        // mx is 0 at angle 0, 1-sqrt(2)≈-0.414 at pi/4, and 0 again at pi/2.
        double mx = -(Math.sqrt(2)*Math.cos(angle-Math.PI/4)-1);
        // mz stays 0.5 in the middle phase and falls from 0.5 to 0 over the last.
        double mz = type == 1 ? +0.5 : 0.5-0.5*sin;
        double mt;
        // mt runs 0, 0.5 and 1 at angles 0, pi/4 and pi/2.
        if (angle <= Math.PI/4)
          mt = 0.5 - Math.sqrt(0.5)*Math.sin(Math.PI/4-angle);
        else
          mt = 0.5 + Math.sqrt(0.5)*Math.sin(angle-Math.PI/4);
        if (twistDir_)
          angle = -angle;
        for (int i = 0; i < 2; ++i) {
          byte cn = C2x2x2Cube.cubes_[twistNo_>>2][adj[ypos][i]];
          drawCubeXR(cn,mx,i == 0 ? mt : -mt,i == 0 ? -mz : mz,i == 0 ? angle : -angle, i == 0 ? n : n1);
        }
      }
      break;
    default:
      {
        double n[] = new double[] { 0,0,0,0,0,0,0,0,0 };
        byte ydir = axes_[twistNo_][twistDir_ ? 1 : 0][0];
        int dirnum = (ydir&0xf)/3;
        double a = angle;
        if (0 != (ydir&16))
          a = -a;
        int m = (3-dirnum)%3;
        if (!twistDir_)
          a = -a;
        setRM(m, a);
        getNormsR(n);
        // Has the opposite sign to the type 0 case: +0.414 at pi/4, and 0 at both ends.
        double mx = Math.sqrt(2)*Math.cos(angle-Math.PI/4)-1;
        double mz = type == 1 ? 0.5 : 0.5-0.5*sin;
        double mt;
        if (angle <= Math.PI/4)
          mt = 0.5 - Math.sqrt(0.5)*Math.sin(Math.PI/4-angle);
        else
          mt = 0.5 + Math.sqrt(0.5)*Math.sin(angle-Math.PI/4);
        mz += mx;
        if (!twistDir_)
          angle = -angle;
        for (int i = 0; i < 2; ++i) {
          byte cn = C2x2x2Cube.cubes_[twistNo_>>2][adj[ypos][i]];
          drawCubeZR(cn,i == 0 ? mt : -mt,i == 0 ? -mz : mz,angle, n);
        }
      }
    }
  }
  private CVector3D axis_ = new CVector3D(0,0,1);
  @Override
  public void TwistAnimation(int hl, int dstate, boolean origin) {
    TwistAnimation_(axis_,Math.PI,dstate,origin);
  }
}
