/*
 * Connects a family of 54-cell cross-cube models to the CHexaObj framework. The polyhedra number
 * picks one of two model classes and their drawables, plus rotation and permutation parameters.
 * Face turns become model twists with an inverted quarter-turn count. Region building and region
 * conversion both follow the same model class.
 */
package jzzz;

import zenroRel.REGIONEX;

public class C54CrossCubeObj extends CHexaObj {
  private C54Cube cube_;
  private CGl54Cube gl_;
  private int ctype_;

  public C54CrossCubeObj(CPolyhedraType t, CMainAppletIF a) {
    super(t,a);
    // Offsets 0 to 8 select C54CrossCube0 and higher offsets select C54CrossCube1. For example,
    // 167 gives offset 5: class 0, perm 5%3=2, rot (5/3)%3=1. 172 gives offset 10: class 1, perm
    // 1, rot 0.
    int type = GetPolyhedraNo() - 162;
    ctype_ = (type<=8)?0:1;
    int tp = type%3;
    type/=3;
    int rp = type%3;
    cube_ = (ctype_==0)?(cube_=new C54CrossCube0(rp,tp)):(cube_=new C54CrossCube1(rp,tp));
    // Model class 0 uses face notation 2 and class 1 uses notation 1.
    SetFaceNotationType(ctype_==0?2:1);
    
    InitStackConf2(0,24);
    SetDrawable(gl_ = (ctype_==0)?new CGl54CrossCube0(this,cube_):new CGl54CrossCube1(this,cube_));
  }

  public void InitFacets() {
    cube_.init();
  }

  public boolean IsInitialized() {
    return cube_.isSolved();
  }

  public int GetNumRegions(int i) {
    // Only region kind 0 (faces) exists, with 12 regions.
    if (i != 0)
      return 0;
    return 12;
  }
  protected REGIONEX[] MakeRegionsF(boolean bInit, double fS) {
    // Model class 0 pairs with MakeRegions24_1 and class 1 with MakeRegions24_0. ConvertRegion
    // uses the same pairing.
    return (ctype_==0)?MakeRegions24_1():MakeRegions24_0();
  }

  protected void RotateF(int i, int deg, int count) {
    // Face i is passed as the model's orbit number, and the count is complemented within 4, so deg
    // 1 becomes 3.
    cube_.twist(i, 4-deg);
  }

  public int ConvertRegion(boolean bF, int nLayer, int nRegion){
    // The layer goes in the upper 16 bits above the converted region. For example, layer 1 and
    // region 5 give 65541.
    return nLayer<<16|((ctype_==0)?ConvertRegion24_1(bF, nRegion):ConvertRegion24_0(bF,nRegion));
  }
  protected boolean OnRandom_(){
    return false;
  }
  protected void SetGlColors(){
    gl_.setColors();
  }

}
