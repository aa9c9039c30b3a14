/*
 * Cube puzzle where each face has an 8-step top turn plus two deeper layers given as layer tables.
 * orbits0_ holds, per face, 8 rings of 8 packed cells (face<<12 | cell<<4 | quarter) used by
 * twistTop. twistF has two modes chosen by diff_. isSolved needs cells 0..5 of each face to match
 * cell0_, and cells 7..15 of each quarter to match cell 6.
 */
package jzzz;

public class CDyanGem4Cube extends CCube2
{
	boolean diff_;	// f/2 or f回し
	int type_;

	private int [][][] orbits0_ = new int[6][8][8];

	CDyanGem4Cube( boolean diff, int type )
	{
		super( true, 16 );
		diff_ = diff;
		type_ = type;

		int[][] fOrbit = { { 3,1 }, { 4,2 }, { 5,6 } };
		int[][] eOrbit = {
			{ 16,12 }, { 15,11 }, { 14,10 }, { 13,9 }, { 12,8 } };

		for ( int i=0; i<6; i++ )
		{
			for ( int j=0; j<3; j++ )
				for ( int k=0; k<8; k++ )
				{
					// Even k uses the first cell of the pair and odd k the second; k>>1 is the
					// quarter. For i=1, j=0, k=3 this gives 0x1011.
					orbits0_[i][j][k] = (i << 12) | (fOrbit[j][k&0x01] << 4) | (k >> 1);
				}

			for ( int j=0; j<5; j++ )
				for ( int k=0; k<8; k+=2 )
				{
					orbits0_[i][3+j][k] = (i << 12) | (eOrbit[j][0] << 4) | (k >> 1);

					int card = GetFFLink( i, k >> 1 );
					int idx = GetFFIndex( card, i );
					// Odd slots come from the neighbouring face card, at the quarter idx that
					// points back to i, so the ring crosses the face boundary.
					orbits0_[i][3+j][k+1] = (card << 12) | (eOrbit[j][1] << 4) | idx;
				}
		}
	}

	@Override
	public void InitCells()
	{
		switch ( type_ )
		{
		case 0 : InitCells0(); break;
		default : super.InitCells();
		}
	}

	private void InitCells0()
	{
		for ( int f=0; f<6; f++ ) InitCells0( f );
	}

	private void InitCells0( int f )
	{
		// Colour is kept in bits 16 and up; isSolved reads it with mask 0x70000.
		faces_[f].cell0_ = f << 16;

		for ( int i=0; i<=5; i++ )
			for ( int j=0; j<4; j++ ) faces_[f].cells_[j][i] = (f << 16);

		for ( int i=6; i<=15; i++ )
			for ( int j=0; j<4; j++ )
			{
				// Cells 6..15 of quarter j take the colour of neighbour (j+3)&3.
				int face = GetFFLink( f, (j+3) & 0x03 );
				faces_[f].cells_[j][i] = (face << 16);
			}
	}

	public boolean isSolved()
	{
		for ( int f=0; f<6; f++ )
		{
			if ( !isSolved(f) ) return false;
		}

		return true;
	}

	private boolean isSolved(int f)
	{
		int v = faces_[f].cell0_ & 0x70000;

		for ( int i=0; i<4; i++ )
			for ( int j=0; j<=5; j++ )
				if ( (faces_[f].cells_[i][j] & 0x70000) != v ) return false;

		for ( int i=0; i<4; i++ )
		{
			// Each quarter is checked against its own cell 6 rather than the face colour.
			v = faces_[f].cells_[i][6];
			for ( int j=7; j<=15; j++ )
				if ( (faces_[f].cells_[i][j] & 0x70000) != v ) return false;
		}

		return true;
	}

	static final short[] layer1_ = { 
			0x0701, 0x0801, 0x0901,
			0x0A01, 0x0B01, 0x1101,
			0x1201, 0x1311, 0x1521,
			0x1711, 0x1832, 0x1932,

			0x1D01, 0x1E01, 0x1F11,
			0x1051, -1 
		};

	static final short[] layer2_ = { 
			0x1000, 0x1102, 0x1202,
			0x1413, 0x152A, 0x1A3A,
			0x1B3A, 0x1C3A, 0x1D3A,
			0x1E3A, -1 };

	void twistF( int face, int cycle, int layer )
	{
		if ( diff_ )
		{
			// In diff mode layer 2 becomes a top turn of the opposite face; other layers reverse
			// the cycle as 8 - cycle.
			if ( layer == 2 )
			{
				layer = 0;
				face = 5 - face;
			}
			else cycle = 8 - cycle;

			twistTop( face, cycle );

			// The layer table turns by quarter turns only: cycle 6 gives 2.
			super.twistF( face, layer == 1 ? layer2_ : layer1_, cycle & 0x03 );

			// For layer 1 the opposite top is turned back the other way after the layer turn.
			if ( layer == 1 ) twistTop( 5 - face, 8 - cycle );
		}
		else
		{
			int n;

			if ( layer > 2 )
			{
				// Layer 4 - layer of the opposite face, turned the other way.
				face = 5 - face;
				layer = 4 - layer;
				n = cycle;
			}
			else
			{
				// The top uses an 8-step cycle and the layers use 4, so cycle 1 gives n=7 at layer
				// 0 and n=3 otherwise.
				if ( layer == 0 ) n = 8 - cycle;
				else n = 4 - cycle;
			}
			switch ( layer )
			{
			case 0 : twistTop( face, n ); break;
			case 1 : super.twistF( face, layer1_, n ); break;
			case 2 : super.twistF( face, layer2_, n ); break;
		}
	}
}

	private void twistTop( int f, int deg )
	{
		// Each of the 8 rings is shifted deg steps around its 8 cells.
		for ( int i=0; i<8; i++ ) permutate( orbits0_[f][i], 8, deg );
	}
}
