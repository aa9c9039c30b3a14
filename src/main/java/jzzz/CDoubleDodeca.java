/*
 * Models a dodecahedron puzzle as paired sticker arrays: 60 corner cells (20 groups of 3) and,
 * when bit 2 of type_ is set, 60 edge cells (30 groups of 2). The constructor builds, for each of
 * the 12 faces, cycles of 5 cell indices. twist turns the 0 arrays by deg and the 1 arrays by the
 * inverse amount. isSolved needs each pair to match and the colours to agree group by group.
 * getColors copies every layer into one buffer through per-direction view tables.
 */
package jzzz;

class CDoubleDodeca extends CDodecaBase
{
	byte[] corners0_ = new byte[60];
	byte[] corners1_ = new byte[60];

	byte[] edges0_ = new byte[60];
	byte[] edges1_ = new byte[60];

	byte[] temp_ = new byte[5];

	int[][][] orbitsV_ = new int[12][3][5];
	int[][][] orbitsE_ = new int[12][4][5];

	int type_ = 0;

	CDoubleDodeca( int type )
	{
		type_ = type;

		for ( int f=0; f<12; f++ )
		{
			for ( int i=0; i<5; i++ )
			{
				int v = fvLinks50_[f][i];
				int vi = GetVFIndex0( v, f );

				// The three orbits of a vertex are rotations of its 3 cells starting at vi; for
				// v=4, vi=2 they begin at 14, 12 and 13.
				for ( int k=0; k<3; k++ ) orbitsV_[f][k][i] = (v * 3) + ((vi + k) % 3);

				int e = feLinks50_[f][i];
				// ei is which of the edge's two cells faces f, so both edge orbits start on the
				// turned face.
				int ei = efLinks50_[e][0] == f ? 0 : 1;

				for ( int k=0; k<2; k++ ) orbitsE_[f][k][i] = (e * 2) + ((ei + k) % 2);

				e = feLinks51_[f][i];
				// In the second edge ring, orientation depends on whether the edge's first
				// endpoint is the vertex v.
				ei = evLinks50_[e][0] == v ? 0 : 1;

				for ( int k=0; k<2; k++ ) orbitsE_[f][2+k][i] = (e * 2) + ((ei + k) % 2);
			}
		}
	}

	void init()
	{
		int k = 0;

		for ( int f=0; f<20; f++ )
			for ( int i=0; i<3; i++ ) corners1_[k] = corners0_[k++] = (byte)vfLinks50_[f][i];

		k = 0;
		for ( int e=0; e<30; e++ )
			for ( int i=0; i<2; i++ ) edges1_[k] = edges0_[k++] = (byte)efLinks50_[e][i];
	}

	boolean isSolved()
	{
		for ( int i=0; i<60; i++ )
		{
			if ( corners0_[i] != corners1_[i] ) return false;
			if ( ((type_ & 2) != 0) && (edges0_[i] != edges1_[i]) ) return false;
		}

		// Slot vi keeps the first colour seen for that value (-1 means not yet seen); every later
		// cell must repeat it.
		byte[] v = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };

		int k = 0;

		for ( int f=0; f<20; f++ )
			for ( int i=0; i<3; i++, k++ )
			{
				int vi = vfLinks50_[f][i];
				if ( v[vi] == -1 ) v[vi] = corners0_[k];
				else if ( v[vi] != corners0_[k] ) return false;
			}

		if ( (type_ & 2) != 0 )
		{
			k = 0;
			for ( int e=0; e<30; e++ )
				for ( int i=0; i<2; i++, k++ )
					if ( v[efLinks50_[e][i]] != edges0_[k] ) return false;
		}

		return true;
	}

	void twist( int f, int deg )
	{
		// The inverse turn for the second copy: deg 2 gives 3, deg 0 gives 0.
		int deg1 = (5 - deg) % 5;

		twist_( f, deg, orbitsV_, corners0_ );

		twist_( f, deg1, orbitsV_, corners1_ );

		if ( (type_ & 2) != 0 )
		{
			twist_( f, deg, orbitsE_, edges0_ );
			twist_( f, deg1, orbitsE_, edges1_ );
		}
	}

	private void twist_( int f, int deg, int[][][] orbits, byte[] cells )
	{
		// Each orbit is cycled deg steps of 5 using temp_ as scratch, from the last orbit to the
		// first.
		for ( int i=orbits[f].length-1; i>=0; i-- ) CCells.permute_(orbits[f][i], cells, temp_, 5, deg);
	}

	void getColors( int direction, byte[] colors )
	{
		getColorsV_( corners0_, direction, colors, 0 );
		// Offsets are 0, 60, 120 and 180, so colors needs 240 entries when edges are on and 120
		// otherwise.
		getColorsV_( corners1_, direction, colors, 60 );
		if ( (type_ & 2) != 0 )
		{
			getColorsE_( edges0_, direction, colors, 120 );
			getColorsE_( edges1_, direction, colors, 180 );
		}
	}

	private static void getColorsV_( byte[] cells, int direction, byte[] colors, int p )
	{
		for ( int i=0; i<60; i++ )
		{
			byte b = vCells_[direction][i];
			colors[p++] = cells[b];
		}
	}

	private static void getColorsE_( byte[] cells, int direction, byte[] colors, int p )
	{
		for ( int i=0; i<60; i++ )
		{
			byte b = eCells_[direction][i];
			colors[p++] = cells[b];
		}
	}
}
