/*
 * Supplies static polygon tables and helpers that expand them into index arrays for drawing.
 * indices0_ and indices1_ each have nine rows, one per level lm, listing 24 or 18 polygons as up
 * to five vertex numbers padded with -1. getIndices turns one polygon into five shorts: offset or
 * wrapped, scaled by 3, and reversed when dir is 2 or more. setIndices fills a run of buf slots
 * from a whole row and mirrors the slot order within groups of six for those dir values.
 * getPhaseNo maps a phase value to one of nine bands, and main prints each level's index range as
 * a check.
 */
package jzzz;

abstract class CGlDiagSlideCube extends CGlHexa implements IDiagSlideCube
{

	/**
	 * One count per level; getIndices treats bcounts_[lm]+7 as the wrap threshold, which is 12 for
	 * level 1.
	 */
	final static byte bcounts_[] =
		{ 0, 5, 8, 8, 6, 8, 8, 5, 0 };
	/**
	 * Used for even dir: 24 polygon slots per level, each either null or five vertex numbers
	 * ending in -1 padding.
	 */
	final static byte indices0_[][][] =
	{
		{ { 1, 5, 0, -1, -1 }, { 5, 3, 0, -1, -1 }, { 3, 4, 0, -1, -1 },
				{ 4, 2, 0, -1, -1 }, { 2, 6, 0, -1, -1 }, { 6, 1, 0, -1, -1 },
				{ 8, 12, 7, -1, -1 }, { 12, 10, 7, -1, -1 },
				{ 10, 11, 7, -1, -1 }, { 11, 9, 7, -1, -1 },
				{ 9, 13, 7, -1, -1 }, { 13, 8, 7, -1, -1 }, null, null,
				null, null, null, null, null, null,
				null, null, null, null, },
		{ { 19, 20, 8, 5, -1 }, { 8, 6, 5, -1, -1 }, { 6, 7, 5, -1, -1 },
				{ 22, 23, 5, 7, -1 }, { 23, 21, 5, -1, -1 },
				{ 21, 19, 5, -1, -1 }, { 10, 14, 9, -1, -1 },
				{ 14, 12, 9, -1, -1 }, { 12, 13, 9, -1, -1 },
				{ 13, 11, 9, -1, -1 }, { 11, 15, 9, -1, -1 },
				{ 15, 10, 9, -1, -1 }, { 1, 0, 16, -1, -1 }, null, null,
				{ 4, 3, 17, -1, -1 }, { 2, 4, 17, 18, -1 },
				{ 0, 2, 18, 16, -1 }, null, null, null, null,
				null, null },
		{ { 22, 23, 11, 8, -1 }, { 11, 9, 8, -1, -1 }, { 9, 10, 8, -1, -1 },
				{ 25, 27, 8, 10, -1 }, { 27, 24, 8, -1, -1 },
				{ 24, 22, 8, -1, -1 }, { 13, 16, 12, -1, -1 },
				{ 26, 28, 12, 16, -1 }, { 28, 29, 15, 12, -1 },
				{ 15, 14, 12, -1, -1 }, { 14, 17, 12, -1, -1 },
				{ 17, 13, 12, -1, -1 }, { 1, 0, 18, -1, -1 }, null, null,
				{ 5, 3, 19, -1, -1 }, { 2, 5, 19, 20, -1 },
				{ 0, 2, 20, 18, -1 }, null, { 6, 4, 21, -1, -1 },
				{ 7, 6, 21, -1, -1 }, null, null, null },
		{ { 27, 23, 10, -1, -1 }, { 24, 27, 10, 8, -1 },
				{ 22, 24, 8, 9, -1 }, { 25, 22, 9, -1, -1 }, null, null,
				{ 12, 15, 11, -1, -1 }, { 26, 28, 11, 15, -1 },
				{ 28, 29, 14, 11, -1 }, { 14, 13, 11, -1, -1 },
				{ 13, 16, 11, -1, -1 }, { 16, 12, 11, -1, -1 },
				{ 1, 5, 17, 18, -1 }, { 5, 2, 17, -1, -1 }, { 2, 0, 17, -1, -1 },
				{ 0, 3, 19, 17, -1 }, { 19, 20, 17, -1, -1 },
				{ 20, 18, 17, -1, -1 }, null, { 6, 4, 21, -1, -1 },
				{ 7, 6, 21, -1, -1 }, null, null, null },
		{ null, { 21, 20, 6, -1, -1 }, { 22, 21, 6, -1, -1 }, null,
				null, null, { 8, 11, 7, -1, -1 }, { 23, 24, 7, 11, -1 },
				{ 24, 25, 10, 7, -1 }, { 10, 9, 7, -1, -1 },
				{ 9, 12, 7, -1, -1 }, { 12, 8, 7, -1, -1 },
				{ 14, 17, 13, -1, -1 }, { 0, 1, 13, 17, -1 },
				{ 1, 2, 16, 13, -1 }, { 16, 15, 13, -1, -1 },
				{ 15, 18, 13, -1, -1 }, { 18, 14, 13, -1, -1 }, null,
				{ 4, 3, 19, -1, -1 }, { 5, 4, 19, -1, -1 }, null, null,
				null },
		{ null, { 24, 23, 8, -1, -1 }, { 25, 24, 8, -1, -1 }, null,
				null, null, { 26, 29, 9, 10, -1 },
				{ 29, 27, 9, -1, -1 }, { 27, 22, 9, -1, -1 },
				{ 22, 28, 11, 9, -1 }, { 11, 12, 9, -1, -1 },
				{ 12, 10, 9, -1, -1 }, { 14, 17, 13, -1, -1 },
				{ 1, 2, 13, 17, -1 }, { 2, 3, 16, 13, -1 },
				{ 16, 15, 13, -1, -1 }, { 15, 18, 13, -1, -1 },
				{ 18, 14, 13, -1, -1 }, { 7, 4, 21, -1, -1 },
				{ 5, 7, 21, 19, -1 }, { 0, 5, 19, 20, -1 },
				{ 6, 0, 20, -1, -1 }, null, null },
		{ null, { 24, 23, 8, -1, -1 }, { 25, 24, 8, -1, -1 }, null,
				null, null, { 26, 22, 9, -1, -1 }, null, null,
				{ 29, 28, 10, -1, -1 }, { 27, 29, 10, 11, -1 },
				{ 22, 27, 11, 9, -1 }, { 13, 16, 12, -1, -1 },
				{ 1, 2, 12, 16, -1 }, { 2, 3, 15, 12, -1 },
				{ 15, 14, 12, -1, -1 }, { 14, 17, 12, -1, -1 },
				{ 17, 13, 12, -1, -1 }, { 0, 4, 21, 18, -1 },
				{ 21, 19, 18, -1, -1 }, { 19, 20, 18, -1, -1 },
				{ 6, 7, 18, 20, -1 }, { 7, 5, 18, -1, -1 }, { 5, 0, 18, -1, -1 } },
		{ null, null, null, null, null, null,
				{ 20, 19, 5, -1, -1 }, null, null, { 23, 22, 6, -1, -1 },
				{ 21, 23, 6, 7, -1 }, { 19, 21, 7, 5, -1 },
				{ 9, 13, 8, -1, -1 }, { 13, 11, 8, -1, -1 },
				{ 11, 12, 8, -1, -1 }, { 12, 10, 8, -1, -1 },
				{ 10, 14, 8, -1, -1 }, { 14, 9, 8, -1, -1 },
				{ 0, 1, 18, 15, -1 }, { 18, 16, 15, -1, -1 },
				{ 16, 17, 15, -1, -1 }, { 3, 4, 15, 17, -1 },
				{ 4, 2, 15, -1, -1 }, { 2, 0, 15, -1, -1 } },
		{ null, null, null, null, null, null,
				null, null, null, null, null, null,
				{ 1, 5, 0, -1, -1 }, { 5, 3, 0, -1, -1 }, { 3, 4, 0, -1, -1 },
				{ 4, 2, 0, -1, -1 }, { 2, 6, 0, -1, -1 }, { 6, 1, 0, -1, -1 },
				{ 8, 12, 7, -1, -1 }, { 12, 10, 7, -1, -1 },
				{ 10, 11, 7, -1, -1 }, { 11, 9, 7, -1, -1 },
				{ 9, 13, 7, -1, -1 }, { 13, 8, 7, -1, -1 } } };
	/**
	 * Used for odd dir: same layout as indices0_, but with 18 polygon slots per level.
	 */
	final static byte indices1_[][][] =
	{
		{ { 0, 1, 6, -1, -1 }, { 0, 6, 2, -1, -1 }, { 0, 2, 4, -1, -1 },
				{ 0, 4, 3, -1, -1 }, { 0, 3, 5, -1, -1 }, { 0, 5, 1, -1, -1 },
				null, null, null, null, null, null,
				null, null, null, null, null, null },
		{ { 8, 5, 16, 15, -1 }, { 5, 8, 6, -1, -1 }, { 5, 6, 7, -1, -1 },
				{ 5, 7, 13, 12, -1 }, { 5, 12, 14, -1, -1 },
				{ 5, 14, 16, -1, -1 }, { 9, 11, 2, 4, -1 },
				{ 11, 10, 0, 2, -1 }, { 10, 1, 0, -1, -1 }, null, null,
				{ 9, 4, 3, -1, -1 }, null, null, null, null,
				null, null },
		{ { 11, 8, 20, 18, -1 }, { 8, 11, 9, -1, -1 }, { 8, 9, 10, -1, -1 },
				{ 8, 10, 16, 15, -1 }, { 8, 15, 17, -1, -1 },
				{ 8, 17, 20, -1, -1 }, { 12, 13, 2, 5, -1 },
				{ 13, 22, 21, 0, 2 }, { 21, 19, 1, 0, -1 }, null, null,
				{ 12, 5, 3, -1, -1 }, null, null, null,
				{ 14, 6, 4, -1, -1 }, { 14, 7, 6, -1, -1 }, null },
		{ { 10, 15, 18, -1, -1 }, { 10, 8, 17, 15, -1 },
				{ 8, 9, 20, 17, -1 }, { 9, 16, 20, -1, -1 }, null, null,
				{ 11, 12, 13, -1, -1 }, { 11, 13, 22, 21, -1 },
				{ 11, 21, 19, 1, 5 }, { 11, 5, 2, -1, -1 }, { 11, 2, 0, -1, -1 },
				{ 12, 11, 0, 3, -1 }, null, null, null,
				{ 14, 6, 4, -1, -1 }, { 14, 7, 6, -1, -1 }, null },
		{ null, { 6, 14, 15, -1, -1 }, { 6, 13, 14, -1, -1 }, null,
				null, null, { 7, 8, 11, -1, -1 }, { 7, 11, 18, 17, -1 },
				{ 9, 7, 17, 16, -1 }, { 7, 9, 0, 1, -1 }, { 10, 7, 1, 2, -1 },
				{ 7, 10, 8, -1, -1 }, null, null, null,
				{ 12, 4, 3, -1, -1 }, { 12, 5, 4, -1, -1 }, null },
		{ null, { 8, 17, 18, -1, -1 }, { 8, 16, 17, -1, -1 }, null,
				null, null, { 9, 10, 21, 15, -1 },
				{ 9, 15, 20, -1, -1 }, { 9, 20, 22, -1, -1 },
				{ 9, 22, 19, 1, 2 }, { 11, 9, 2, 3, -1 }, { 9, 11, 10, -1, -1 },
				null, null, { 13, 7, 4, -1, -1 }, { 13, 12, 5, 7, -1 },
				{ 12, 14, 0, 5, -1 }, { 14, 6, 0, -1, -1 } },
		{ null, { 8, 17, 18, -1, -1 }, { 8, 16, 17, -1, -1 }, null,
				null, null, { 9, 21, 22, -1, -1 }, null, null,
				{ 15, 19, 1, 2, -1 }, { 10, 20, 15, 2, 3 },
				{ 10, 9, 22, 20, -1 }, { 11, 7, 5, -1, -1 },
				{ 11, 5, 0, -1, -1 }, { 13, 11, 0, 4, -1 }, { 11, 13, 12, -1, -1 },
				{ 11, 12, 14, -1, -1 }, { 11, 14, 6, 7, -1 } },
		{ null, null, null, null, null, null,
				{ 5, 15, 16, -1, -1 }, null, null, { 6, 12, 13, -1, -1 },
				{ 6, 7, 14, 12, -1 }, { 7, 5, 16, 14, -1 },
				{ 8, 4, 2, -1, -1 }, { 8, 2, 0, -1, -1 },
				{ 10, 8, 0, 1, -1 }, { 8, 10, 9, -1, -1 },
				{ 8, 9, 11, -1, -1 }, { 8, 11, 3, 4, -1 } },
		{ null, null, null, null, null, null,
				null, null, null, null, null, null,
				{ 0, 1, 6, -1, -1 }, { 0, 6, 2, -1, -1 }, { 0, 2, 4, -1, -1 },
				{ 0, 4, 3, -1, -1 }, { 0, 3, 5, -1, -1 }, { 0, 5, 1, -1, -1 } } };

	/**
	 * Nine rows, as many as the levels of the index tables and the results of getPhaseNo.
	 */
	protected final static int masks_[][] =
	{
			{ 127, 16383, 0 },
			{ 9045, 1163193, 47 },
			{ 139605, 17939385, 0xFF },
			{ 139732, 17955768, 0xFF },
			{ 145796, 18742152, 222 },
			{ 921988, 119399304, 479 },
			{ 938244, 121496328, 479 },
			{ 939264, 121627392, 465 },
			{ 2080768, 268419072, 0 } };
	protected final static float bdr_[][] =
	{
			{ 1.0f, -1.0f },
			{ 0.96875f, 0.0f },
			{ 0.5f, 0.5f },
			{ 0.03125f, 1.0f },
			{ 0.03125f, 0.0f },
			{ 0.0f, 2.0f },
			{ 0.0f, 0.5f },
			{ -0.03125f, 1.0f },
			{ -1.0f, 2.0f } };
	/**
	 * Eight ascending thresholds that split a phase into nine bands.
	 */
	protected final static float phases_[] =
	{
			0.03125f, 0.0625f, 0.33333334f, 0.484375f,
			0.515625f, 0.6666666f, 0.9375f, 0.96875f };

	/**
	 * Returns the index of the first threshold above p, or 8 if there is none; p 0.5 passes
	 * 0.484375 and stops at 0.515625, giving 4, and p below 0.03125 gives 0.
	 */
	protected int getPhaseNo( float p ) {
		int i=0;
		
		for ( i=0; i<8; i++ ) {
			if ( p < phases_[i] ) {
				break;
			}
		}
		
		return( i );
	}
	
	/**
	 * Builds the index list for polygon idx at level lm, using indices0_ for even dir and
	 * indices1_ for odd; a null slot returns null.
	 */
	static short[] getIndices( int lm,
			int dir, int vno, int idx, boolean bUseWrap ) {
		byte indices[][] = (((dir&1)==0)?indices0_:indices1_)[lm];
		if ( indices[idx] == null )
			return null;

		int i=0;
		// Counts the entries before the first -1, at most five.
		for( i=0; (i<5) && ( indices[idx][i] != -1 ); i++ )
			;
		short result[] = new short[5];

		for( int j=0; j<5; j++ ) {
			if ( j < i ) {
				int index = (int)indices[idx][j];
				// With bUseWrap, values at or above bcounts_[lm]+7 are reduced by that amount and
				// skip the vno offset; for level 1 with vno 10, 19 becomes 7 and 8 becomes 18,
				// which scale to 21 and 54.
				if ( bUseWrap && ( index >= ( bcounts_[lm] + 7 ) ) ) {
					index -= ( bcounts_[lm] + 7 );
				} else {
					index += vno;
				}
					
				// A dir of 2 or more stores entries back to front; level 0 polygon 0 {1,5,0} with
				// vno 10 gives {33,45,30,-1,-1} for dir 0 and {30,45,33,-1,-1} for dir 2.
				if ( dir < 2 ) {
					result[j] = (short)( index * 3 );
				} else {
					result[i-1-j] =(short)( index * 3 );
				}
				
			} else {
				// Unused slots are padded with -1, so every result has five entries.
				result[j] = -1;
			}
		}

		return result;
	}

	static void setIndices( int lm,
			int dir, int vno, int offset, short buf[][] ) {
		// Same as the full overload with wrapping off.
		setIndices( lm, dir, vno, offset, buf, false );
	}
	
	static void setIndices( int lm,
			int dir, int vno, int offset, short buf[][], boolean bUseWrap ) {
		// 24 matches the polygon slots in each indices0_ row and 18 matches each indices1_ row.
		int iMax = ( ( dir==0 ) || ( dir==2 ) ) ? 24 : 18;
		
		for ( int i=0; i<iMax; i++ ) {
			int j = i;
			if ( dir > 1 ) {
				// For dir 2 or more, slots are mirrored within each group of six, so i 7 is stored
				// at 6 + 5 - 1 = 10.
				j = ( ( j / 6 ) * 6 ) + ( 5 - ( j % 6 ) );
			}
			// Here vno is the first buf slot written and offset is the vertex offset passed on to
			// getIndices; buf needs room up to vno+iMax.
			buf[vno+j] = getIndices( lm, dir, offset, i, bUseWrap );
		}
	}

	CGlDiagSlideCube( IObj3D obj )
	{
		super( obj );
	}
	
	// for check
	public static void main( String args[] )
	{
		// Prints each level's smallest and largest vertex number in indices1_ to standard error as
		// level:min,max; a level with no entries would print 100,-1.
		int i=0, j=0, k=0;
		byte c1, c2;
		
		for ( i=0; i<9; i++ ) {
			c2 = (byte)-1;
			c1 = (byte)100;
			
			for ( j=0; j<18; j++ ) {
				if ( indices1_[i][j] == null ) { continue; }
				
				for ( k=0; k<5; k++ ) {
					// -1 entries are padding and are left out of the range.
					if ( indices1_[i][j][k] == (byte)-1 ) { continue; }
					if ( indices1_[i][j][k] < c1 ) {
						c1 = indices1_[i][j][k];
					}
					if ( indices1_[i][j][k] > c2 ) {
						c2 = indices1_[i][j][k];
					}
				}
			}
			
			System.err.println( "" + i + ":" + (int)c1 + "," + (int)c2 );
		}
	}
}
