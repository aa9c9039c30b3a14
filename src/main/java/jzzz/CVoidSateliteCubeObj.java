/*
 * Connects CVoidSateliteCube to the CHexaObj framework. Polyhedron number 156 selects cube type 1
 * and every other number selects 0; initialization, the solved check, facet twists and color
 * updates are passed to the cube or to its GL drawable, and random scrambling returns false.
 */
package jzzz;

public class CVoidSateliteCubeObj extends CHexaObj {
	private int type_ = 0;

	private CVoidSateliteCube cube_;
	private CGlVoidSateliteCube gl_;

	public CVoidSateliteCubeObj( CPolyhedraType type, CMainAppletIF ma ) {
		super(type, ma);
		type_ = GetPolyhedraNo() == 156 ? 1 : 0;
		cube_ = new CVoidSateliteCube(type_);
        SetDrawable(gl_ = new CGlVoidSateliteCube(this, cube_));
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
    protected void RotateF( int facet, int alpha, int deltaAlpha )
    {
    	// The framework angle is turned into a shift count: alpha 1 becomes 4-1 = 3 in permute_.
    	cube_.twist( facet, 4 - alpha );
    }

    @Override
    protected boolean OnRandom_()
    {
        return false;
    }



	@Override
	protected void SetGlColors() {
    	gl_.setColors();
	}
}
