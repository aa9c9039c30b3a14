/*
 * Connects an icosahedral revolver puzzle model to the applet framework. The constructor decodes
 * the polyhedra number into sticker and twist types and picks one of two GL drawables. Face and
 * edge rotations are passed to the model with their direction reversed. Scrambling pushes random
 * face or edge moves through DoStack. MakeRegionsFE builds clickable screen polygons from
 * projected vertices and from points halfway between face centres and vertices.
 */
package jzzz;

import zenroRel.POINT;
import zenroRel.POINTEX;
import zenroRel.REGIONEX;

import jgeo.CVector3D;

public class CRevolverIcosaObj extends CIcosaObj_ {
  private CRevolverIcosa icosa_ = new CRevolverIcosa();

  CRevolverIcosaObj(CPolyhedraType t_, CMainAppletIF ma_) {
    super(t_, ma_);
    // Bits 0-1 give the sticker type, bit 2 adds twist flags 3 and bit 3 adds flag 4; e.g. number
    // 13 (binary 1101) gives sticker type 1 and twist type 7.
    icosa_.setStickerType(GetPolyhedraNo() & 3);
    int ti_ = 0;
    ti_ |= (GetPolyhedraNo() & 4) == 0 ? 0 : 3;
    ti_ |= (GetPolyhedraNo() & 8) == 0 ? 0 : 4;
    icosa_.setTwistType(ti_);
    // Only the two low twist bits choose the drawable, so twist type 4 alone still uses
    // CGlRevolverIcosa0.
    if ((ti_ & 3) == 0) {
      glIcosa_ = new CGlRevolverIcosa0(this, icosa_);
    } else {
      glIcosa_ = new CGlRevolverIcosa1(this, icosa_);
    }
    SetDrawable(glIcosa_);
  }

  public boolean IsInitialized() {
    return icosa_.isSolved();
  }

  public int GetCycleF() {
    return 6;
  }

  public int GetCycleE() {
    return 6;
  }

  protected void RotateF(int type_, int rot_, int ns_) {
    // The model turns 6 - rot_ steps of a 6-step cycle, the opposite direction; rot_ 1 becomes 5.
    icosa_.twistF(type_, 6 - rot_);
  }

  protected void RotateE(int type_, int rot_, int ns_) {
    icosa_.twistE(type_, 6 - rot_);
  }

  public void InitFacets() {
    icosa_.init();
  }

  /**
   * Makes up to 2 * numScrambles_ draws and skips a draw equal to the previous axis, so no axis
   * turns twice in a row; it stops once GetPresetSize reaches numScrambles_.
   */
  protected boolean OnRandom_() {
    int type_ = -1;
    for (int n = (numScrambles_ << 1) - 1; n >= 0; --n) {
      // Masking the sign bit keeps the remainder non-negative: 0-19 pick one of 20 face axes
      // (group 0), 20-49 one of 30 edge axes (group 2), each turned 0-4 steps.
      int t = ((rand() & 0x7fffffff) % 50);
      if (type_ == t)
        continue;
      type_ = t;
      int r = ((rand() & 0x7fffffff) % 5);
      if (type_ < 20)
        DoStack(0, type_, r, true, 0);
      else
        DoStack(2, type_ - 20, r, true, 0);

      if (GetPresetSize() >= numScrambles_)
        return true;
    }

    return true;
  }

  protected void MakeRegionsFE(REGIONEX[][] re_arrs_) {
    // Slot 0 gets 10 face polygons and slot 2 gets 18 edge polygons; slot 1 is not touched.
    re_arrs_[0] = new REGIONEX[10];
    re_arrs_[2] = new REGIONEX[18];
    for (int n = 0; n < 10; ++n) {
      re_arrs_[0][n] = new REGIONEX();
    }
    for (int n = 0; n < 18; ++n) {
      re_arrs_[2][n] = new REGIONEX();
    }
    // At least 10 face vectors and 9 vertex vectors are needed, the highest indices used below.
    CVector3D[] mva_ = GetFVectors();
    CVector3D[] vva_ = GetVVectors();
    POINTEX[] vwp_ = new POINTEX[9];
    POINTEX[] rwp_ = new POINTEX[30];
    for (int p = 0; p < 9; ++p) {
      vwp_[p] = GLtoWin(vva_[p].x_, vva_[p].y_);
    }
    for (int p = 0; p < 3; ++p) {
      int a = (p + 1) % 3;
      int b = (p + 2) % 3;
      rwp_[0 + p] = GLtoWin(mva_[0].midPoint(vva_[p]));
      rwp_[3 + p] = GLtoWin(mva_[1 + p].midPoint(vva_[3 + p]));
      rwp_[6 + p] = GLtoWin(mva_[1 + p].midPoint(vva_[b]));
      rwp_[9 + p] = GLtoWin(mva_[1 + p].midPoint(vva_[a]));
      int f1 = 4 + (p << 1);
      int f2 = f1 + 1;
      rwp_[12 + p] = GLtoWin(mva_[f1].midPoint(vva_[p]));
      rwp_[15 + p] = GLtoWin(mva_[f1].midPoint(vva_[3 + a]));
      // 11 - (3 + p) is 8 - p, so these use vertices 8, 7 and 6.
      rwp_[18 + p] = GLtoWin(mva_[f1].midPoint(vva_[11 - (3 + p)]));
      rwp_[21 + p] = GLtoWin(mva_[f2].midPoint(vva_[p]));
      rwp_[24 + p] = GLtoWin(mva_[f2].midPoint(vva_[11 - (3 + p)]));
      rwp_[27 + p] = GLtoWin(mva_[f2].midPoint(vva_[3 + b]));
    }
    int c = 0;
    POINT[] pa_ = new POINT[10];
    for (int n = 0; n < 3; ++n)
      pa_[c++] = rwp_[n + 0];
    re_arrs_[0][0].Create(pa_, 3);
    // The three passes fill every slot: edge slots p, 3+p, 6+2p, 7+2p, 12+p and 17-b (15, 17, 16
    // for p = 0, 1, 2) and face slots 1+p, 4+2p, 5+2p.
    for (int p = 0; p < 3; ++p) {
      final int a = (p + 1) % 3;
      final int b = (p + 2) % 3;
      final int c1 = 4 + (p << 1);
      final int c2 = c1 + 1;
      c = 0;
      pa_[c++] = rwp_[0 + a];
      pa_[c++] = rwp_[0 + b];
      pa_[c++] = vwp_[a];
      pa_[c++] = rwp_[9 + p];
      pa_[c++] = rwp_[6 + p];
      pa_[c++] = vwp_[b];
      // pa_ is reused; Create gets the count c, so stale entries past c are ignored.
      re_arrs_[2][p].Create(pa_, c);
      c = 0;
      pa_[c++] = vwp_[p];
      pa_[c++] = rwp_[12 + p];
      pa_[c++] = rwp_[18 + p];
      pa_[c++] = vwp_[8 - p];
      pa_[c++] = rwp_[24 + p];
      pa_[c++] = rwp_[21 + p];
      re_arrs_[2][3 + p].Create(pa_, c);
      c = 0;
      pa_[c++] = vwp_[p];
      pa_[c++] = rwp_[6 + a];
      pa_[c++] = rwp_[3 + a];
      pa_[c++] = vwp_[a + 3];
      pa_[c++] = rwp_[15 + p];
      pa_[c++] = rwp_[12 + p];
      re_arrs_[2][6 + (p << 1)].Create(pa_, c);
      c = 0;
      pa_[c++] = vwp_[p];
      pa_[c++] = rwp_[21 + p];
      pa_[c++] = rwp_[27 + p];
      pa_[c++] = vwp_[b + 3];
      pa_[c++] = rwp_[3 + b];
      pa_[c++] = rwp_[9 + b];
      re_arrs_[2][7 + (p << 1)].Create(pa_, c);
      c = 0;
      pa_[c++] = rwp_[18 + p];
      pa_[c++] = rwp_[15 + p];
      pa_[c++] = vwp_[a + 3];
      pa_[c++] = vwp_[8 - p];
      re_arrs_[2][12 + p].Create(pa_, c);
      c = 0;
      pa_[c++] = rwp_[21 + p];
      pa_[c++] = rwp_[24 + p];
      pa_[c++] = vwp_[8 - p];
      pa_[c++] = vwp_[b + 3];
      re_arrs_[2][17 - b].Create(pa_, c);
      c = 0;
      pa_[c++] = rwp_[3 + p];
      pa_[c++] = rwp_[6 + p];
      pa_[c++] = rwp_[9 + p];
      re_arrs_[0][1 + p].Create(pa_, c);
      c = 0;
      pa_[c++] = rwp_[12 + p];
      pa_[c++] = rwp_[15 + p];
      pa_[c++] = rwp_[18 + p];
      re_arrs_[0][c1].Create(pa_, c);
      c = 0;
      pa_[c++] = rwp_[24 + p];
      pa_[c++] = rwp_[27 + p];
      pa_[c++] = rwp_[21 + p];
      re_arrs_[0][c2].Create(pa_, c);
    }
  }
}
