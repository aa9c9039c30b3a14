/*
 * Binds a C42OctagonsCube model to the applet framework. The constructor builds the model from the
 * polyhedra number and a CGl42OctagonsCube drawable that shares it, and the overrides pass reset,
 * solved checks, twists and colors on to those two.
 */
package jzzz;

public class C42OctagonsCubeObj extends COctagonsCubeObj {
  private int type_ = 0;
  
  private C42OctagonsCube cube_;
  
  private CGl42OctagonsCube gl_;
  
  public C42OctagonsCubeObj(CPolyhedraType type, CMainAppletIF cmaif) {
    super(type, cmaif);
    int i = super.GetPolyhedraNo() - 228;
    this.cube_ = new C42OctagonsCube(i);
    this.gl_ = new CGl42OctagonsCube(this, this.cube_);
    SetDrawable(this.gl_);
  }
  
  public int GetCycleF() {
    return 8;
  }
  
  public void InitObj() {
    super.InitObj();
  }
  
  public void InitFacets() {
    this.cube_.init();
  }
  
  public boolean IsInitialized() {
    return this.cube_.isSolved();
  }
  
  /**
   * Side 1 maps a face f above 2 to 5-f with count 8-count, then adds 6. For example, face 4 with
   * count 3 ends as twist(7, 3).
   */
  protected void RotateF(int face, int count, int side) {
    if (side == 1) {
      if (face > 2) {
        face = 5 - face;
        count = 8 - count;
      } 
      face += 6;
    } 
    this.cube_.twist(face, 8 - count);
  }
  
  protected boolean OnRandom_() {
    return false;
  }
  
  protected void SetGlColors() {
    this.gl_.setColors();
  }
}
