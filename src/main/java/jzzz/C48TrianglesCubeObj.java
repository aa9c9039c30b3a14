/*
 * Wraps a C48TrianglesCube puzzle model and its CGl48TrianglesCube drawable into the CHexaObj
 * framework. The constructor picks the model variant and hands the same model to the drawable. The
 * rotate hooks turn face, vertex and edge turns into model twists by offsetting the axis number
 * and inverting the step count. MakeRegionsFVE projects 48 cube points to the window and joins
 * them into the face, vertex and edge regions.
 */
package jzzz;

import zenroRel.POINTEX;
import zenroRel.REGIONEX;

import jgeo.CVector3D;

public class C48TrianglesCubeObj extends CHexaObj {
  private CGl48TrianglesCube gl_;
  private C48TrianglesCube cube_ = new C48TrianglesCube();

  public C48TrianglesCubeObj(CPolyhedraType t, CMainAppletIF a) {
    super(t,a);
    // Only the low bit of the offset reaches the model, so polyhedra numbers 131 and 132 select
    // variants 0 and 1. This replaces the model built by the field initializer, so the drawable on
    // the next line is given the variant model.
    int type = GetPolyhedraNo() - 131;
    cube_ = new C48TrianglesCube(type&1);
    gl_ = new CGl48TrianglesCube(this,cube_);
    SetDrawable(gl_);
  }

  public void InitObj(){
    super.InitObj();
  }
  
  public boolean IsInitialized() {
    return cube_.isSolved();
  }

  public int GetCycleF(){
    return 8;
  }
  public int GetCycleV(){
    return 6;
  }
  public int GetCycleE(){
    return 4;    
  }

  protected void RotateE(int i, int deg, int mode) {
    // Edge axes follow the 6 face axes and 8 vertex axes in the model's numbering, so edge i is
    // axis 14+i. The count is complemented within the 4-step edge cycle: deg 1 becomes 3.
    cube_.twist(14+i, 4-deg);
  }
  protected void RotateF(int f, int deg, int mode) {
    // Face axes are numbered from 0 and use the 8-step face cycle, so deg 3 is sent as 5.
    cube_.twist(f, 8-deg);
  }
  protected void RotateV(int i, int deg, int mode) {
    // Vertex axes start at 6 and use the 6-step vertex cycle, so deg 1 is sent as 5.
    cube_.twist(6+i, 6-deg);
  }

  protected void SetGlColors() {
    gl_.setColors();
  }

  public void InitFacets(){
    cube_.init();
  }

  protected boolean OnRandom_ (){
    return false;
  }

  //オブジェクトごとに異なるセルの対応関係を与える
  protected void MakeRegionsFVE(REGIONEX[][] regions, int specialNRegions){
    regions[0] = new REGIONEX[3];
    regions[1] = new REGIONEX[7];
    regions[2] = new REGIONEX[9];
    // Slots 0, 1 and 2 hold face, vertex and edge regions (3, 7 and 9 of them). No fourth kind is
    // built.
    regions[3] = null;

    for(int jFVE=0; jFVE<3; ++jFVE){
      for(int i=0; i<regions[jFVE].length; ++i)
        regions[jFVE][i] = new REGIONEX();
    }


    double r = 1/(2+Math.sqrt(2));

    // Points are stored in 16 triples: p[3k+i] is feature k seen from the i-th of three rotations,
    // so adding i modulo 3 within a triple moves an outline to the next rotation.
    POINTEX[] p = new POINTEX[48];

    CVector3D vAS = CCubeBase.vVectors_[0];
    for(int i=0; i<3; ++i){
      CVector3D fCenter = CCubeBase.fVectors_[i].normal();
      CVector3D eI = CCubeBase.eVectors_[i].normal();
      CVector3D eIP1 = CCubeBase.eVectors_[(i+1)%3].normal();
      CVector3D eIP2 = CCubeBase.eVectors_[(i+2)%3].normal();
      CVector3D eI2 = CCubeBase.eVectors_[i+3].normal();
      CVector3D eI2P2 = CCubeBase.eVectors_[6+(i>0?3-i:0)].normal();
      CVector3D vUtI = CCubeBase.vVectors_[i+1];
      CVector3D vLtI =  vUtI.rotate(vAS,-2*Math.PI/3);
      CVector3D vUtI2 = vUtI.rotate(vAS,2*Math.PI/3);
      CVector3D vUtI2P2 = CCubeBase.vVectors_[6-i];
      p[0+i] = GLtoWin(vUtI);
      p[3+i] = GLtoWin(vUtI2P2);
      p[6+i] = GLtoWin(fCenter.midPoint(vAS));
      p[9+i] = GLtoWin(eI.midPoint(vAS));
      p[12+i] = GLtoWin(eI.midPoint(vUtI));
      p[15+i] = GLtoWin(fCenter.midPoint(vUtI2P2));
      p[18+i] = GLtoWin(eI2.midPoint(vLtI));
      p[21+i] = GLtoWin(eI2.midPoint(vUtI2P2));
      p[24+i] = GLtoWin(eI2P2.midPoint(vUtI2P2));
      p[27+i] = GLtoWin(eI2P2.midPoint(vUtI2));
      p[30+i] = GLtoWin(fCenter.midPoint(vLtI));
      p[33+i] = GLtoWin(fCenter.midPoint(vUtI2));
      p[36+i] = GLtoWin(fCenter.midPoint(eI2));
      p[39+i] = GLtoWin(fCenter.midPoint(eI2P2));
      p[42+i] = GLtoWin(fCenter.midPoint(eIP2));
      p[45+i] = GLtoWin(fCenter.midPoint(eIP1));
    }

    // Each row is one region outline given as indices into p and ended by -1. Row 0 is symmetric
    // and used once; rows 1 to 6 are each repeated for the three rotations.
    int[][] idx = {{6, 11, 7, 9, 8, 10,-1},{6, 45, 30, 36, 15, 39, 33, 42, -1},
    		{0,20, 32, 12, 34, 28, -1},{15, 21, 3, 24, -1},{12, 32, 47, 8, 9, 7, 43, 34, -1},
    		{30, 18, 21, 15, 36, -1},{24, 27, 33, 39, 15, -1}};
    // Ten slots are enough, because the longest outline above has 8 points.
    POINTEX[] tmpP = new POINTEX[10];
    for(int j=0; j<7; ++j){
      if(j==0){
    	int pCount=0;
    	for(int k=0;idx[j][k]>=0;++k)
    	  ++pCount;
        for(int k=0;k<pCount;++k)
          tmpP[k]=p[idx[j][k]];
        regions[1][0].Create(tmpP,pCount);
        continue;
      }
      for(int i=0; i<3; ++i){
        int pCount=0;
    	for(int k=0;idx[j][k]>=0;++k)
    	  ++pCount;
        for(int k=0;k<pCount;++k)
          tmpP[k] = p[idx[j][k]/3*3+(idx[j][k]%3+i)%3];
        int tmpJ, setJFVE;
        switch(j){
          case 1: setJFVE=0; tmpJ=i;
            break;
          case 2: setJFVE=1; tmpJ=(1+i);
            break;
          case 3: setJFVE=1; tmpJ=(6-i);
            break;
          case 4: setJFVE=2; tmpJ=i;
            break;
          case 5: setJFVE=2; tmpJ=(3+i);
            break;
          // Row 6 fills edge slots 6, 8 and 7 for i = 0, 1 and 2. This is the same 3-i wrap that
          // chooses eI2P2 above.
          default: setJFVE=2; tmpJ=(6+(i>0?3-i:0));
            break;
        }
        regions[setJFVE][tmpJ].Create(tmpP,pCount);
      }
    }
  }
}
