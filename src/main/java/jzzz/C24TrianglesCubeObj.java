/*
 * Wires the triangles cube into the application. Polyhedra number 220 selects the 12-cell-orbit
 * model, and 219 selects the CGl24TrianglesCube0 renderer while others use CGl24TrianglesCube1.
 * Face rotations, cycle length and solved checks go straight to the model.
 */
package jzzz;

public class C24TrianglesCubeObj extends CHexaObj {
	public C24TrianglesCubeObj( CPolyhedraType type, CMainAppletIF ifa ){
		super( type, ifa );
		cube_ = new C24TrianglesCube((GetPolyhedraNo()==220)? 1: 0);
		cube_.init();
		if( GetPolyhedraNo() == 219 ){
			gl_ = new CGl24TrianglesCube0(this, cube_);
		}else{
			gl_ = new CGl24TrianglesCube1(this, cube_);
		}
		SetDrawable( gl_ );
	}
	public void InitObj(){
		super.InitObj();
	}
	public boolean IsInitialized(){
		return cube_.isSolved();
	}
	public int GetCycleF(){
		return cube_.olen_;
	}
	protected void RotateF( int axis, int to, int mode ){
		// The amount is passed unchanged because twist inverts it itself.
		cube_.twist( axis, to );
	}
	protected void SetGlColors(){
		gl_.setColors();
	}
	public void InitFacets(){
		cube_.init();
	}
	protected boolean OnRandom_(){
		return false;
	}
	private CGl24TrianglesCube gl_;
	private C24TrianglesCube cube_ = null;
}
