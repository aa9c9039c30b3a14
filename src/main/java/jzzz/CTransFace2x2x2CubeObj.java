/*
 * Connects CTransFace2x2x2Cube to the hexahedral object framework. It owns the model and its GL
 * drawable, and it maps face turns to model twists. InitFacets resets the model through init, and
 * the object counts as initialized whenever the cube is solved. OnRandom_ makes no moves and
 * returns false.
 */
package jzzz;

//=====================================================================
// class	: CTransFace2x2x2CubeObj
//---------------------------------------------------------------------
public class CTransFace2x2x2CubeObj extends CHexaObj
{
	private CGlTransFace2x2x2Cube gl_;
	private CTransFace2x2x2Cube cube_ = null;

	//-----------------------------------------------------------------
	//	Constructor
	//-----------------------------------------------------------------
	public CTransFace2x2x2CubeObj( final CPolyhedraType ptype, final CMainAppletIF caif)
	{
		super( ptype, caif);
		cube_ = new CTransFace2x2x2Cube();
		// The model is created first because the drawable receives it.
		gl_ = new CGlTransFace2x2x2Cube( this, cube_);
		SetDrawable( gl_);
	}

	//-----------------------------------------------------------------
	//	InitObj
	//-----------------------------------------------------------------
	public void InitObj()
	{
		super.InitObj();
	}

	//-----------------------------------------------------------------
	// IsInitialized
	//-----------------------------------------------------------------
	public boolean IsInitialized()
	{
		// Any state that passes isSolved counts, including one reached by twisting back to solved.
		return cube_.isSolved();
	}

	//-----------------------------------------------------------------
	// RotateF
	//-----------------------------------------------------------------
	@Override
	protected void RotateF( int fx, int layer, int r)
	{
		// The layer is mirrored before twisting. Example: layer 1 becomes twist(fx, 3).
		cube_.twist( fx, 4-layer);
	}

	//-----------------------------------------------------------------
	// SetGlColors
	//-----------------------------------------------------------------
	@Override
	protected void SetGlColors()
	{
		gl_.setColors();
	}

	//-----------------------------------------------------------------
	// InitFacets
	//-----------------------------------------------------------------
	@Override
	public void InitFacets()
	{
		cube_.init();
	}

	//-----------------------------------------------------------------
    // OnRandom: random operation
	//-----------------------------------------------------------------
	@Override
	protected boolean OnRandom_(){ return false;}
}
