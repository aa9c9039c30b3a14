/*
 * Connects the edge-turn cube to the hexahedron object framework. Edge rotations go to twist with
 * the layer ignored, the solved test comes from isSolved, colours are pushed through the GL
 * drawable, and random scrambling reports false.
 */
package jzzz;

public class CComplexEdgeCubeObj extends CHexaObj {
  private CGlComplexEdgeCube gl_;
  private CComplexEdgeCube cube_ = null;

  public CComplexEdgeCubeObj(CPolyhedraType ptype, CMainAppletIF mainIF) {
    super(ptype, mainIF);

    cube_ = new CComplexEdgeCube();
    cube_.init();
    SetDrawable(gl_ = new CGlComplexEdgeCube(this, cube_));
  }

  @Override public void InitObj() {
    super.InitObj();
  }

  @Override public boolean IsInitialized() {
    return cube_.isSolved();
  }

  @Override protected boolean OnRandom_() {
    return false;
  }

  @Override protected void RotateE(int index, int amount, int layer) {
    cube_.twist(index, amount);
  }

  @Override protected void SetGlColors() {
    gl_.setColors();
  }

  @Override public void InitFacets() {
    cube_.init();
  }
}
