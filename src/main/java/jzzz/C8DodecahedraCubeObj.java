/*
 * Ties the dodecahedra cube model to the hexahedron object framework. The polyhedron number minus
 * 195 picks the type and its cycle length. Turns, reset and the solved check go to
 * C8DodecahedraCube, and drawing goes to CGl8DodecahedraCube.
 */
package jzzz;

public class C8DodecahedraCubeObj extends CHexaObj{
	protected C8DodecahedraCube cube_;
	protected CGl8DodecahedraCube gl_;

	private int type_=0;
	private int cycle_=12;

	public C8DodecahedraCubeObj( CPolyhedraType pt, CMainAppletIF maWnd){
		super( pt, maWnd);

		type_= GetPolyhedraNo()-195;
		switch( type_){
		case 1:
			cycle_ = 20;
			break;
		case 2:
			cycle_ = 4;
			break;
		default: // 0
			break;
		}

		cube_ = new C8DodecahedraCube( type_);
		gl_ = new CGl8DodecahedraCube( this, cube_);

		SetDrawable( gl_);
	}

	public int GetCycleF(){
		return cycle_;
	}

	public void InitObj(){
		super.InitObj();

		// Only type 1, with its 20-step cycle, reaches 16 and gets stack configuration 1.
		if( cycle_>=16){
			stack_.InitStackConf( 1);
		}
	}

	public void InitFacets(){
		cube_.init();
	}

	public boolean IsInitialized(){
		return cube_.isSolved();
	}

	/** 
	* 引数の値をたとえば+2とすると実際には-2 (cycle_-iTurn)回まわります。
	*/
	protected void RotateF( int iFace, int iTurn, int iColumn){
		cube_.twist( iFace, cycle_-iTurn);
	}

	protected boolean OnRandom_(){
		return false;
	}

	protected void SetGlColors(){
		gl_.setColors();
	}
}
