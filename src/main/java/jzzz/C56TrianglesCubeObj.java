/*
 * Wraps a C56TrianglesCube as a selectable puzzle. The constructor derives the variant and sticker
 * type from the polyhedra number and picks the drawer. The overrides pass reset, solved test and
 * face turns to the model and recoloring to the drawer.
 */
package jzzz;

public class C56TrianglesCubeObj extends CHexaObj {
    private int type_ = 0;
    private int stickerType_ = 0;
    private C56TrianglesCube cube_;

    private CGl56TrianglesCube gl_;

    public C56TrianglesCubeObj(CPolyhedraType type, CMainAppletIF mainApplet) {
        super(type, mainApplet);
        // Numbers 180..182 give type_ 1 and higher ones 0, and no % 3 gives the sticker type; 184
        // gives type 0, sticker type 1.
        int no = GetPolyhedraNo();
        no -= 180;
        type_ = no < 3 ? 1 : 0;
        stickerType_ = no % 3;
        cube_ = new C56TrianglesCube(type_, stickerType_);
        SetDrawable(gl_ = (GetPolyhedraNo() < 183 ? new CGl56TrianglesCube0(this,
        		cube_) : new CGl56TrianglesCube1(this, cube_)));
    }

    @Override
    public int GetCycleF() {
	return 8;
    }

    @Override
    public void InitObj() {

        super.InitObj();
    }

    @Override
    public void InitFacets() {
	    cube_.init();
	}

    @Override
	public boolean IsInitialized() {
	    return cube_.isSolved();
	}

    @Override
	    protected void RotateF(int f, int powI, int nLayers) {
		// Turns run the other way in the 8-step cycle: powI 1 becomes 7 steps.
		cube_.twist(f, 8 - powI);
	    }

    @Override
	    protected boolean OnRandom_() {
		return false;
	    }

    @Override
	    protected void SetGlColors() {
	        gl_.setColors();
	    }

}
