/*
 * Stores a tetrahedral puzzle's cells as four CTetrahedronFace objects and applies turns to them.
 * A turn arrives as an array of encoded shorts ended by -1 or -2. Bits 12-13 give the part, bits
 * 6-11 the piece, bit 5 a paired-group flag, and bits 0-2 which of three parallel slots move.
 * twistF turns cells within one face (part 0) or cycles them across three faces, and twistE swaps
 * cells between the two faces of an edge. Each face keeps groups of three cells, with its center
 * cell at index n_*3, and colors are read from bits 16-18 of the stored values.
 */
package jzzz;

//===========================================================================
// class: CTetrahedron
//---------------------------------------------------------------------------
public class CTetrahedron extends CTetrahedron_
{
	boolean hasCenter_;
	CTetrahedronFace   faces_[] = new CTetrahedronFace[4];

	//-----------------------------------------------------------------------
	// Constructor
	//-----------------------------------------------------------------------
	CTetrahedron()
	{
		super(0);
		for( int i = 0; i <  4; i++) faces_[ i] = new CTetrahedronFace();
	}

	//-----------------------------------------------------------------------
	// Init
	//-----------------------------------------------------------------------
	void Init( int n, boolean hasCenter)
	{
		hasCenter_ = hasCenter;
		n_ = n;
		// Sets n_ before initializing the faces, so each face is built with the same size and its
		// own index i.
		for( int i = 0; i <  4; i++) faces_[ i].Init( hasCenter, n, i);
	}

	// face rotation (l: 1 or 2)
	void twistF( int n, short[]cells , int l, int randSeed)
	{
		if( cells == null) return;
		// Only l = 1 or 2 does anything; other values, like a null list, leave the cells
		// unchanged.
		if( l < 1 || l > 2) return;
		for( int i = 0; cells[i] != -1 && cells[i] != -2; i++)
		{
			switch( GetPart( cells[i]))
			{
			case 0:
				// Masking with 0x3fff keeps the part, piece and flag bits (0-13) for the helpers.
				twistF0( n, cells[i] & 0x3fff, l);
				break;
			default:
				twistF1( n, cells[i] & 0x3fff, l);
				break;
			}
		}
	}

	//-----------------------------------------------------------------------
	// edge rotation
	//-----------------------------------------------------------------------
	void twistE( int n, short[]cells)
	{
		if( cells == null) return;
		for( int i = 0; cells[i] != -1 && cells[i] != -2; i++)
		{
			final short a = cells[i];
			final int part = GetPart( a);
			final int piece = GetPiece( a);
			// The edge index is n for part 0 and 5-n otherwise. idx1 and idx2 give that edge's
			// position on each of its two faces, and they offset which slots pair up between the
			// faces.
			final int te = part == 0 ?n :5-n;
			final int f1 = efLinks_[te][0];
			final int f2 = efLinks_[te][1];
			final int idx1 = GetFEIndex( f1, te);
			final int idx2 = GetFEIndex( f2, te);

			if( piece == 0)
			{		// bridge
				final int c1 = faces_[f1].cells_[ n_*3];
				final int c2 = faces_[f2].cells_[ n_*3];
				// The +3 keeps the center turn amounts non-negative. Example: idx1=0 and idx2=2
				// turn the centers by 1 and 5 after swapping them.
				final int idx11 = 3+idx1-idx2;
				final int idx22 = 3+idx2-idx1;
				faces_[f1].cells_[ n_*3] = c2;
				faces_[f2].cells_[ n_*3] = c1;
				faces_[f1].twistCenter( idx11);
				faces_[f2].twistCenter( idx22);
			}
			else	// moon
			{
				final int inn = cells[i] & 0x20;
				// Piece p (1 and up) owns the three-cell group starting at (p-1)*3.
				int base = (piece-1)*3;

				if( inn == 0)
				{		// moon center
					// Bit 0 moves slot 0, and bit 1 moves slots 1 and 2 together. Example: low
					// bits 2 give pattern 6, so slots 1 and 2 swap.
					int pattern = (a&3)|((a&2)<<1); // parallel
					for (int k=0; k<3; k++,pattern>>=1)
					{
						int kk1 = (k+idx1)%3;
						int kk2 = (k+idx2)%3;
						if( 0 != (pattern&1))
						{
							int c1 = faces_[f1].cells_[ base+kk1];
							faces_[f1].cells_[ base+kk1] = faces_[f2].cells_[ base+kk2];
							faces_[f2].cells_[ base+kk2] = c1;
						}
					}
				}
				else	// moon
				{
					int pattern = a&7; // parallel
					for (int k=0; k<2; k++)
					{
						for( int kk = 0, p = pattern; kk<3; kk++,p >>= 1)
						{
							if( 0 != (p&1))
							{
								int kk1 = (kk+idx1)%3;
								int kk2 = (kk+idx2)%3;
								final int c1 = faces_[f1].cells_[ base+kk1];
								faces_[f1].cells_[ base+kk1] = faces_[f2].cells_[ base+kk2];
								faces_[f2].cells_[ base+kk2] = c1;
							}
						}
						base += 3;

						// The second group mirrors the slots by exchanging bits 1 and 2. Example:
						// pattern 2 (slot 1) becomes 4 (slot 2) for the group at base+3.
						pattern = (pattern&1)|((pattern&2)<<1)|((pattern&4)>>1);
					}
				}
			}
		}
	}

	//-----------------------------------------------------------------------
	// Init(re-initialize) all cells
	//-----------------------------------------------------------------------
	public void InitCells()
	{
		for (int i=0; i<4; i++)
		{
			faces_[i].InitCells();
		}
	}

	//-----------------------------------------------------------------------
	// IsInitialized
	//-----------------------------------------------------------------------
	public boolean IsInitialized()
	{
		// Reports initialized only when all four faces do.
		for (int i=0; i<4; i++)
		{
			if( !faces_[i].IsInitialized()) return false;
		}
		return true;
	}

	//-----------------------------------------------------------------------
	// GetPart
	//-----------------------------------------------------------------------
	static int GetPart( int cell)
	{
		return( (cell>>12)&3);
	}

	//-----------------------------------------------------------------------
	// getPiece
	//-----------------------------------------------------------------------
	static int GetPiece( int cell)
	{
		// Joins bits 8-11 as the low nibble and bits 6-7 as bits 4-5. Example: 0x0340 gives 3|16 =
		// 19.
		return( ((cell&0xf00)>>8)|((cell&0xc0)>>2));
	}


	//-----------------------------------------------------------------------
	// getColor
	//-----------------------------------------------------------------------
	int GetCenterColor( int faceNo)
	{
		// The center cell sits after n_ groups of three; its color is bits 16-18, so 0..7.
		return( ((int)faces_[faceNo].cells_[ n_*3]>>16)&7);
	}

	// Facet Color
	int GetCellColor( int faceNo, int cellNo)
	{
		return( ((int)faces_[faceNo].cells_[ cellNo]>>16)&7);
	}



	//-----------------------------------------------------------------------
	// rotation within one face
	//-----------------------------------------------------------------------
	private void twistF0( int n, int c, int l)
	{
		int piece = GetPiece( c);
		if( piece == 0)
		{		// center
			faces_[ n].twistCenter( l);
		}
		else										// moon
		{
			// Moon pieces are numbered from 1; their group index starts at 0. With flag 0x20, the
			// following group turns as well.
			piece--;
			faces_[ n].twistPieces ( piece, l);
			if( 0 != (c&0x20))
			{
				faces_[ n].twistPieces ( piece+1, l);
			}
		}
	}

	//-----------------------------------------------------------------------
	// rotation cycling cells across three faces
	//-----------------------------------------------------------------------
	private void twistF1( int te, int c, int l)
	{
		// f1 and f2 are ffLinks_[te][l] and ffLinks_[te][3-l], so l=1 and l=2 run the three-face
		// cycle in opposite directions.
		int tef1 = 3-l;

		int f0 = ffLinks_[te][0];
		int f1 = ffLinks_[te][l];
		int f2 = ffLinks_[te][tef1];

		int piece = GetPiece( c);

		if( piece == 0)
		{		// center
			// The center cells rotate f0←f1←f2←f0, and each is then turned by 3-l.
			int c1 = faces_[f0].cells_[ n_*3];
			faces_[f0].cells_[ n_*3] = faces_[f1].cells_[ n_*3];
			faces_[f1].cells_[ n_*3] = faces_[f2].cells_[ n_*3];
			faces_[f2].cells_[ n_*3] = c1;
			faces_[ f0].twistCenter( 3-l);
			faces_[ f1].twistCenter( 3-l);
			faces_[ f2].twistCenter( 3-l);
		}
		else							// moon
		{
			piece--;
			int base = piece*3;
			// Replaces the offsets with values congruent mod 3. For l=1, f1 uses slot (k+1)%3 and
			// f2 uses (k+2)%3. For l=2, these swap to (k+2)%3 and (k+1)%3.
			if( l == 1)
			{
				l++;
				tef1 += 2;
			}
			else
			{
				tef1++;
				l += 2;
			}
			if( 0 != (c&0x20))
			{		// moon k
				final int pattern = c&7; // parallel
				for( int kk = 0; kk<3; kk++)
				{
					if( 0 != (pattern&(1<<kk)))
					{
						final int k = kk;
						int kk1 = (k+tef1)%3;
						int kk2 = (k  +l)%3;
						int c1 = faces_[f0].cells_[ base+0+k];
						faces_[f0].cells_[ base+0+k] = faces_[f1].cells_[ base+0+kk1];
						faces_[f1].cells_[ base+0+kk1] = faces_[f2].cells_[ base+0+kk2];
						faces_[f2].cells_[ base+0+kk2] = c1;

						// The second group uses the mirrored slot (0→0, 1→2, 2→1), in line with
						// twistE's bit exchange.
						final int kk0 = k != 0 ? 3-k:0;
						kk1 = (kk0+tef1)%3;
						kk2 = (kk0 +l)%3;
						c1 = faces_[f0].cells_[ base+3+kk0];
						faces_[f0].cells_[ base+3+kk0] = faces_[f1].cells_[ base+3+kk1];
						faces_[f1].cells_[ base+3+kk1] = faces_[f2].cells_[ base+3+kk2];
						faces_[f2].cells_[ base+3+kk2] = c1;
					}
				}
			}
			else
			{		// moon center
				// As in twistE, bit 0 selects slot 0 and bit 1 selects slots 1 and 2 together.
				int pattern = (c&1)|((c&2)!=0?6:0); // parallel

				for( int kk = 0,p=pattern; kk<3; kk++,p >>= 1)
				{
					if( 0 != (p&1))
					{
						int kk1 = (kk+tef1)%3;
						int kk2 = (kk  +l)%3;
						final int c1 = faces_[f0].cells_[ base+kk];
						faces_[f0].cells_[ base+kk] = faces_[f1].cells_[ base+kk1];
						faces_[f1].cells_[ base+kk1] = faces_[f2].cells_[ base+kk2];
						faces_[f2].cells_[ base+kk2] = c1;
					}
				}
			}
		}
	}

}//CTetrahedron
