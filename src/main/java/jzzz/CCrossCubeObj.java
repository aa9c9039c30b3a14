/*
 * Wraps the cross-cube model for the hexahedron framework, picking its type from the polyhedron
 * number and routing face turns to twist. Type 0x20 gets a 28-step face cycle, and every other
 * type gets 4.
 */
package jzzz;

import zenroRel.REGIONEX;

public class CCrossCubeObj extends CHexaObj {
  private int type_ = 0;
  private int cycleF_ = 4;
  private CCrossCube cube_;
  private CGl24CrossCube gl_;

  public CCrossCubeObj(CPolyhedraType ptype, CMainAppletIF mainIF) {
    super(ptype, mainIF);

    final int[][] facetTypeTbl_ = {
    };

    int pno = GetPolyhedraNo();

    // The loop stops only at a row whose first entry is -1; if no row matches, type_ stays 0.
    for (int i = 0; ; ++i) {
      if (facetTypeTbl_[i][0] == -1) break;
      if (pno == facetTypeTbl_[i][0]) {
        type_ = facetTypeTbl_[i][1];
        break;
      }
    }

    cube_ = new CCrossCube(type_);
    SetFaceNotationType(2);
    InitStackConf2(0, 24);

    if ((type_ & 0xf0) == 0x20) CStack.InitStackConf(1);
    SetDrawable(gl_ = new CGl24CrossCube(this, cube_));
    cycleF_ = ((type_ & 0xf0) == 0x20) ? 28 : 4;
  }

  @Override public int GetCycleF() {
    return cycleF_;
  }

  @Override public boolean IsInitialized() {
    return cube_.isSolved();
  }

  @Override public void InitFacets() {
    cube_.init();
  }

  @Override public int GetNumRegions(int ft) {
    // Only facet type 0 has regions.
    if (ft != 0) return 0;
    return 12;
  }

  @Override protected void RotateF(int index, int amount, int layer) {
    // Passing cycleF_-amount turns the other way. With 28, amount 1 becomes 27: one step back on
    // the 28-cycle, and 27&3=3 steps, also one back, on the 4-cycle.
    cube_.twist(index, cycleF_-amount);
  }

  @Override protected REGIONEX[] MakeRegionsF(boolean ft, double depth) {
    return MakeRegions24_1();
  }

  @Override public int ConvertRegion(boolean sgn, int base, int id) {
    // base goes into the upper 16 bits, above the converted region id.
    return (base << 16) | ConvertRegion24_1(sgn, id);
  }

  @Override protected boolean OnRandom_() {
    return false;
  }

  @Override protected void SetGlColors() {
    gl_.setColors();
  }
}
