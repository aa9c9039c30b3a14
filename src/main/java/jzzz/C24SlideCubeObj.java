/*
 * Connects the slide-cube model to the application. The constructor derives the axis kind and path
 * row from the rotation type and polyhedra number, builds a C24SlideCube and its renderer, and
 * sets the active kind's cycle to the model's orbit length. Rotations twist the model in reverse,
 * and the reset and solved checks are passed to it.
 */
package jzzz;

public class C24SlideCubeObj extends CHexaObj{
	private CGl24SlideCube gl_;
	private C24SlideCube cube_;
	private int type_;
	private int cycleF_;
	private int cycleV_;
	private int cycleE_;
	public C24SlideCubeObj( CPolyhedraType type, CMainAppletIF ifa ){
		super( type, ifa );
		cycleF_ = 6;
		cycleV_ = 3;
		cycleE_ = 4;
		type_ = 0;
		int axType = 0;
		switch( GetRotType() ){
			case 2:
				axType = 1;
				type_ = 1;
				// The row is the polyhedra number minus its group's first number; for example, 57
				// selects vertex path row 1.
				type_ = GetPolyhedraNo() - 56;
				break;
			case 4:
				axType = 2;
				type_ = GetPolyhedraNo() - 43;
				break;
			default:
				axType = 0;
				type_ = GetPolyhedraNo() - 158;
				break;
		}
		cube_ = new C24SlideCube(axType, type_, true);
		switch( GetRotType() ){
			case 2:
				cycleV_ = cube_.olen_;
				break;
			case 4:
				cycleE_ = cube_.olen_;
				break;
			default:
				cycleF_ = cube_.olen_;
				break;
		}
		gl_ = new CGl24SlideCube( this, cube_ );
		SetDrawable( gl_ );
	}
	public int GetCycleF(){
		return cycleF_;
	}
	public int GetCycleV(){
		return cycleV_;
	}
	public int GetCycleE(){
		return cycleE_;
	}
	public void InitObj(){
		super.InitObj();
		stack_.InitStackConf( 2 );
	}
	public void InitFacets(){
		cube_.init();
	}
	public boolean IsInitialized(){
		return cube_.isSolved();
	}
	protected void RotateF( int axis, int to, int mode ){
		// cycle - to reverses direction: with cycle 12, a step of 1 twists by 11.
		cube_.twist( axis, cycleF_ - to );
	}
	protected void RotateV( int axis, int to, int mode ){
		cube_.twist( axis, cycleV_ - to );
	}
	protected void RotateE( int axis, int to, int mode ){
		cube_.twist( axis, cycleE_ - to );
	}
	protected boolean OnRandom_(){
		return false;
	}
	protected void SetGlColors(){
		gl_.setColors();
	}
}
