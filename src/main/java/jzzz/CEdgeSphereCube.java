/*
 * A cube with 12 extra CCube2 copies, one per edge. twistF first turns the four edge cubes around
 * f the other way when type_ is odd. It then moves cells between those cubes (rotateCubes,
 * rotateMiddleHalves) and finally turns the main cube. IsInitialized0 needs all cells of a face to
 * share one colour across every edge cube, and for type_ >= 2 across the main cube too.
 */
package jzzz;

class CEdgeSphereCube extends CCube2
{
	CCube2[] edgeCubes_ = new CCube2[12];
	int type_;

	public CEdgeSphereCube( int type ) 
	{
		super( false, 1 );
		type_ = type;
		for ( int i=0; i<12; i++ ) edgeCubes_[i] = new CCube2( false, 1 );
	}

	@Override
	public void InitCells()
	{
		super.InitCells();
		for ( int i=0; i<12; i++ ) edgeCubes_[i].InitCells();
	}

	@Override
	public boolean IsInitialized0()
	{
		for ( int f=0; f<6; f++ ){
			// Index 12 is the main cube in GetCellColor; lower type_ values leave it out.
			int n = (type_ >= 2) ? 12 : 11;
			int c = GetCellColor( n, f, 0 );

			for ( ; n>=0; n-- )
				for ( int j=0; j<4; j++ ) if ( c != GetCellColor( n, f, j ) ) return false;
		}

		return true;
	}

	public int GetCellColor( int nCube, int f, int j ) {
		return (nCube == 12) ? GetCellColor0( f, 0, j ) : edgeCubes_[nCube].GetCellColor0( f, 0, j );
	}

	@Override
	public void twistF( int f, short[] layer, int degture, boolean bReset ) 
	{
		int n = degture & 0x03;
		// Turns that are a multiple of 4 change nothing and return early.
		if ( n == 0 ) return;

		short[] layer1 = { 0x0110, 0x1111, (short)0xffff, (short)0xfffe };

		if ( (type_ & 0x01) == 1 )
			for ( int i=0; i<4; i++ )
			{
				int m = GetFELink( f, i );
				// (4 - n) & 3 is the inverse turn: n=1 gives 3.
				edgeCubes_[m].twistF( 5 - f, layer1, (4 - n) & 0x03 );
			}

		rotateCubes( f, n );
		rotateMiddleHalves( f, n );

		super.twistF( f, layer1, n, bReset );
	}

	private void rotateCubes( int f, int n )
	{
		int[] work = { 0, 0, 0, 0 };

		for ( int i=0; i<24; i++ )
		{
			int ix = i >> 2;
			int iy = i & 0x03;
			// Reads cell (ix,0,iy) from the four edge cubes around f and writes each to the cube n
			// places on; for n=1 slot 0 goes to slot 1.
			for ( int j=0; j<4; j++ ) work[j] = edgeCubes_[GetFELink( f, j )].getValue( ix, 0, iy );

			for ( int j=0, k=n; j<4; j++, k++ ) edgeCubes_[GetFELink( f, k & 0x03 )].setValue( ix, 0, iy, work[j] );
		}
	}

	private void rotateMiddleHalves( int f, int n )
	{
		int[] work = { 0, 0, 0, 0 };
		int[][] a = { { 0, 2, 3, 1 }, { 3, 1, 2, 0 } };

		for ( int i=0; i<12; i++ )
		{
			int ix = i >> 2;
			for ( int j=0; j<4; j++ )
			{
				int ff, ff1;
				// The first 4 cells lie on f itself; the others lie on a neighbouring face, with
				// the position taken from a.
				if ( ix == 0 ) { ff = f; ff1 = (i + j) & 0x03; } 
				else { ff = GetFFLink( f, (i + j) & 0x03 ); ff1 = a[ix-1][(i+j) & 0x03]; }

				work[j] = edgeCubes_[GetFELink1( f, j )].getValue( ff, 0, ff1 );
			}

			for ( int j=0, k=n; j<4; j++, k++ )
			{
				int ff, ff1;
				if ( ix == 0 ) { ff = f; ff1 = (i + k) & 0x03; } 
				else { ff = GetFFLink( f, (i + k) & 0x03 ); ff1 = a[ix-1][(i+k) & 0x03]; }

				// Face and position are worked out again from k, so each value lands at the turned
				// spot.
				edgeCubes_[GetFELink1( f, k & 0x03 )].setValue( ff, 0, ff1, work[j] );
			}
		}
	}
}
