/*
 * Connects CDoubleDodeca to the app. An even polyhedra number picks the corner-only model (type 1)
 * with CGlDoubleDodeca0; an odd number picks corners plus edges (type 3) with CGlDoubleDodeca1.
 * Turns, the solved test and colour refresh all go to the model.
 */
package jzzz;

public class CDoubleDodecaObj extends CDodecaObj_
{
	private CDoubleDodeca dodeca_;
	private CGlDoubleDodeca gl_;

	public CDoubleDodecaObj( CPolyhedraType type, CMainAppletIF cmaif )
	{
		super( type, cmaif );

		int no = GetPolyhedraNo();

		dodeca_ = new CDoubleDodeca( (no & 0x01) == 0 ? 0x01 : 0x03 );

		if ( dodeca_.type_ == 0x01 ) gl_ = new CGlDoubleDodeca0( this, dodeca_ );
		else gl_ = new CGlDoubleDodeca1( this, dodeca_ );

		SetDrawable( gl_ );
	}

	@Override
	public void InitObj()
	{
		super.InitObj();
	}

	@Override
	public boolean IsInitialized()
	{
		return dodeca_.isSolved();
	}

	@Override
	protected void RotateF( int f, int layer, int cycle )
	{
		// The layer maps to a twist of 5 - layer steps, so layer 1 gives 4.
		dodeca_.twist( f, 5 - layer );
	}

	@Override
	protected void SetGlColors()
	{
		// The view direction index is f0_*5 + v0_, matching the 5 views per face of the colour
		// tables.
		gl_.setColors( (f0_ * 5) + v0_ );
	}

	@Override
	public void InitFacets()
	{
		dodeca_.init();
	}

	@Override
	protected boolean OnRandom_()
	{
		return false;
	}
}
