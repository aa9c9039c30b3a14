/*
 * Connects CDyanGem4Cube to the app through the cube from GetCube. In diff mode turns use an
 * 8-step cycle; otherwise they use 4, with per-entry step counts set on stack_. Solved checks and
 * turns go to the model.
 */
package jzzz;

public class CDyanGem4CubeObj extends CCubeObj2
{
	private int cycleF_;
	private CDyanGem4Cube gem_;

	public CDyanGem4CubeObj( CPolyhedraType type, CMainAppletIF cmaif )
	{
		super( type, cmaif );

		gem_ = (CDyanGem4Cube)GetCube();	// Cubeを拡張してるんで
		cycleF_ = (gem_.diff_) ? 8 : 4;
	}

	@Override
	public int GetCycleF() { return cycleF_; } 

	@Override
	public void InitObj()
	{
		super.InitObj();

		if ( !gem_.diff_ )
		{
			// Without diff, stack_ entries 0, 4 and 8 get 8, 4 and 4, matching the 8-step top and
			// the quarter-turn layers in twistF.
			stack_.SetN_( 0, 8 );
			stack_.SetN_( 4, 4 );
			stack_.SetN_( 8, 4 );
		}
	}

	@Override
	public boolean IsInitialized()
	{
		return gem_.isSolved();
	}

	@Override
	protected void RotateF( int f, int layer, int cycle )
	{
		gem_.twistF( f, layer, cycle );
	}
}
