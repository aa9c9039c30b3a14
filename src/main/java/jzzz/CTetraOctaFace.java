/*
 * Holds one triangular face as n rows of three cells plus an optional centre. Each cell packs the
 * face number from bit 16, the row from bit 2, the position 0..2 in the low two bits, and, for the
 * centre, a direction in bits 28-29. Init must run before InitCells.
 */
package jzzz;

public class CTetraOctaFace
{
protected	int			faceNo_		= -1;
public		boolean		hasCenter_	= false;
			int[]		cells_;
protected	int			n_			= 0;

				CTetraOctaFace			(){}

void Init(boolean center,int n,int faceNum)
{
		hasCenter_	= center;
		n_			= n;
		faceNo_		= faceNum;
		int num		= n*3+(hasCenter_?1:0);
		cells_		= new int[num];
}

void InitCells()
{
		int k = 0;
		for (int i=0; i<n_; i++)
		{
			for (int j=0; j<3; j++,k++)
				cells_[k] = (faceNo_<<16) | (i<<2) | (j);
		}
		if (hasCenter_)
			cells_[n_*3] = (faceNo_<<16);
}

void twistCenter(int n)
{
		int colFcNum = cells_[n_*3];
		// Adds n to the direction modulo 3 for n up to 3, e.g. 2+1 gives 0; the other bits are
		// kept.
		int dir		= (colFcNum>>28) & 3;
		int mask	= ~(3<<28);
		int top		= colFcNum & mask;
		dir += n;
		if (dir>2) dir-=3;
		cells_[n_*3] = (dir<<28) | top;
}

void twistPieces(int n,int bv)
{
		// Cycles the three cells of row n. With bv=1, each cell takes its next neighbour's value;
		// with bv=2, the cycle runs the other way.
		int j = n*3;
		int k = cells_[j];

		cells_[j]		= cells_[j+bv  ];
		cells_[j+bv  ]	= cells_[j+3-bv];
		cells_[j+3-bv]	= k;
}

boolean IsInitialized0()
{
	int		v0	= cells_[hasCenter_? (n_*3): 0];
	int		i = 0;
	// Compares bits 16-18 of every ring cell with the centre (or the first cell when there is no
	// centre).
	int		icol = v0 & (7<<16);

	for	( int y = 0 ; y<n_ ; y++ )
	{
		for	( int x = 0 ; x<3 ; x++ )
		{
			if	( (cells_[i]&(7<<16))!=icol )
				return	false;

			i++;
		}
	}

	return	true;
}

}
