/*
 * Permutation model of a 2x2x2 cube variant with 96 cells, built as 24 groups of 4. The
 * constructor precomputes, for each of 6 axes, 3 slice depths × 4 sub-positions, the four cells a
 * turn cycles. isSolved checks the first cell of every group.
 */
package jzzz;

//=====================================================================
// class	: CTransFace2x2x2Cube
//---------------------------------------------------------------------
public class CTransFace2x2x2Cube extends CPermutationCube
{
	//-----------------------------------------------------------------
	//	Constructor
	//-----------------------------------------------------------------
	CTransFace2x2x2Cube()
	{
		super( 96,4);
		orbits_ = new int[6][12][4];

		final int step[] = {0,4,8};
		for (int axis=0; axis<6; ++axis)
        for (int sl=0; sl<3; ++sl)
        for (int sa=0; sa<4; ++sa)
        for (int i=0; i<4; ++i)
        {
        	int j = fCells24_[axis*4+i][step[sl]];
        	// Only the outer slice (sl 0) shifts the sub-index with the position. Example: sa=1,
        	// i=3 gives (1-3)&3 = 2.
        	int so = sl!=0 ?sa :sa-i&3;
        	orbits_[axis][sl*4+sa][i] = j*4+so;
        }
	}


    //-----------------------------------------------------------------
    // Is Solved
    //-----------------------------------------------------------------
	@Override
    public boolean isSolved()
    {
		if( 0 != (cells_[0]&1)) return false;

		// Steps c by 4 across 24 groups. Each must have its low two bits clear, and all four on a
		// face must share the value above bit 3.
		for (int c=0,i=0; i<6; ++i)
		{	// foreach face
			int face = -1;

			for (int j=0; j<4; ++j)
			{	// foreach corner
				if( 0 != (cells_[c]&3)) return false;
				int cValue = cells_[c]>>4;
				if( j == 0) face = cValue;
				else if( cValue != face) return false;
				c += 4;
			}
        }
        return true;
    }


	//-----------------------------------------------------------------
	// getColors
	//-----------------------------------------------------------------
	void getColors( int f, byte[] colors)
	{	// for glColors
		orientFCells_( f, cells_, colors, 0, 4);
	}
};
