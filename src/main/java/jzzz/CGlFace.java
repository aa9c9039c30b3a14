/*
 * Models one polygonal face as a center part plus rings of parts, each ring holding n_ copies
 * spaced by equal rotations about the Z axis, and passes drawing, allocation, twist, split, color
 * and inside-test calls on to the parts. The constructor sizes the rings from the owning object's
 * part count and per-part vertex counts. Coordinates are then placed by rotating template points
 * once per copy and decoding an index table into each part's outer vertices. Flat part indices are
 * 0 for the center, then 1, 2, ... row by row through the rings, and the twist, color, split and
 * lookup methods all decode that same numbering.
 */
package jzzz;

import jgeo.CMatrix3D;
import jgeo.CVector3D;

abstract public class CGlFace 
	implements CMathConstants
{
	protected CGlObjIF	obj_;
	/**
	 * Number of rotated copies in every ring; also the divisor that splits a flat part index into
	 * ring and copy.
	 */
	int					n_;
	/**
	 * Number of rings: one less than the owning object's part count, and never below zero.
	 */
	protected int		numParts_;
	
	public void Init(){}
	public boolean CustomDraw(int t, CMatrix3D m){ return true; }
	
	/**
	 * Matrix last passed to Copy.
	 */
	protected CMatrix3D		m_ = new CMatrix3D();
	public CGlFacePart		part0_ = new CGlFacePart();
	/**
	 * Indexed [ring][copy]; it starts as an empty array, so loops over part_.length do nothing for
	 * a face with no rings.
	 */
	public CGlFacePart[][]	part_ = new CGlFacePart[0][];
	protected int			faceIndex_ = 0;
	
	public void SetFaceIndex( int faceIndex ){ faceIndex_ = faceIndex; }
	public int GetFaceNo( int faceIndex ){return obj_.GetFaceNo(faceIndex);}
	public int GetVertexNo( int faceIndex ){return obj_.GetVertexNo(faceIndex);}
	public int GetViewMode(){ return obj_.GetViewMode(); }
	protected boolean GetSide(){ return obj_.GetSide(); }
	public int GetSubType(){ return obj_.GetSubType(); }
	public boolean IsCustomDraw(){ return obj_.IsCustomDraw(); }
	protected int GetRotType(){ return obj_.GetRotType(); }
	protected int GetPolyhedraNo(){ return obj_.GetPolyhedraNo(); }
	protected int GetPolyhedraType(){ return obj_.GetPolyhedraType(); }
	
	/**
	 * Extra points kept alongside the parts; Copy transforms them together with the face.
	 */
	protected CVector3D[]	complements_ = null;
	protected int			numComplements_ = 0;
	protected int GetFacetColor( int faceIndex, int state ){ return obj_.GetFacetColor( faceIndex, state ); }

	private double GetBorderWidth(){ return obj_.GetBorderWidth(); }
	protected boolean IsOrientedCenter(){ return obj_.IsOrientedCenter(); }
	public CGlObjIF GetGlObj(){ return obj_; }
	public int GetState(){ return obj_.GetState(); }
	public CColor GetInsideColor(){ return obj_.GetColor( 3 ); }
	public CColor GetHighlightColor(){ return obj_.GetColor( 2 ); }
	public CColor GetBorderColor( boolean minus ){ return obj_.GetColor( minus ? 0 : 1 ); }
	/**
	 * Color slots 4 and up hold state colors; only the low four bits of state count, so state 0x13
	 * reads slot 7.
	 */
	public CColor GetColor( int state ){ return obj_.GetColor( 4 + (state & 0x0f) ); }

	protected void println( String s ){ CTracer.println( s ); }
	protected void print( String s ){ CTracer.print( s ); }
	
	/**
	 * Parts get serial numbers 0 for the center, then 1, 2, ... across each ring in turn, matching
	 * the flat index used by SetTwist, SetFacetColor and GetPart; with n_ = 4, ring 1 copy 2 gets
	 * 7. When the object reports at most one part, nothing is built and part0_ gets no Init call.
	 */
	public CGlFace( CGlObjIF obj, int n )
	{
		part0_ = new CGlFacePart();
		numParts_ = obj.GetNumParts() - 1;
		if ( numParts_ < 0 )
			numParts_ = 0;
		obj_ = obj;
		n_ = n;
		
		if ( numParts_ > 0 )
		{
			part_ = new CGlFacePart[numParts_][];
			for ( int i = 0; i < numParts_; i++ )
			{
				part_[i] = new CGlFacePart[n_];
				for ( int j = 0; j < n_; j++ )
				 part_[i][j] = new CGlFacePart();
			}
		
			int[] nv = obj_.GetNV();
		
			part0_.Init( this, 0, nv[0], 0 );
			int[] bm = obj_.GetBorderMasks();
			for ( int i = 0, k = 1; i < numParts_; i++ )
			{
				for ( int j = 0; j < n_; j++, k++ )
				{
					part_[i][j].Init( this, i+1, nv[i+1], k );
					// Border masks are per ring; rings beyond the end of the mask array get no
					// SetBorder call.
					if ( bm != null && i < bm.length )
						part_[i][j].SetBorder( bm[i] );
				}
			}
		}
	}

	/**
	 * Draws the center first, then each ring copy by copy; Draw2 and DrawBorder keep the same
	 * order.
	 */
	public void Draw( CMatrix3D m )
	{
		part0_.Draw( m );
		for ( int i = 0; i < part_.length; i++ )
		{
			for ( int j = 0; j < n_; j++ )
				part_[i][j].Draw( m );
		}
	}
	
	public void Draw2( CMatrix3D mv, CMatrix3D mn )
	{
		part0_.Draw2( mv, mn );
		for ( int i = 0; i < part_.length; i++ )
		{
			for ( int j = 0; j < n_; j++ )
				part_[i][j].Draw2( mv, mn );
		}
	}
	
	public void Allocate_()
	{
		// Returns without touching even the center part when the face has no rings.
		if ( numParts_ <= 0 )
			return;
		
		part0_.Allocate_();
		for ( int i = 0; i < part_.length; i++ )
		{
			for ( int j = 0; j < n_; j++ )
				part_[i][j].Allocate_();
		}
	}
	
	public void Allocate2_()
	{
		if ( numParts_ <= 0 )
			return;

		// Unlike Allocate_, this leaves out the center part.
		for ( int i = 0; i < part_.length; i++ )
		{
			for ( int j = 0; j < n_; j++ )
				part_[i][j].Allocate2_();
		}
	}
	
	/**
	 * Transforms a source face of the same shape into this one. The source must have at least as
	 * many rings and copies, because its part_ is indexed with this face's bounds.
	 */
	public void Copy( CGlFace face, CMatrix3D m )
	{
		m_ = m;
		if ( part0_ != null )
			part0_.Copy( face.part0_, m );
		if ( part_ != null )
		{
			for ( int i = 0; i < part_.length; i++ )
			{
				for ( int j = 0; j < n_; j++ )
					part_[i][j].Copy( face.part_[i][j], m );
			}
		}
		// When the source has no complements, this face keeps whatever complements it already had.
		if ( face.numComplements_ > 0 )
		{
			complements_ = new CVector3D[face.numComplements_];
			if ( complements_ != null )
			{
				for ( int i = 0; i < face.numComplements_; i++ )
					complements_[i] = face.complements_[i].mul( m );
			}
			numComplements_ = face.numComplements_;
		}
	}
	
	void SetCircleTwist( int index )
	{
		// Index 0 twists the center part; index k twists every copy in ring k-1.
		if ( index == 0 ) 
			SetTwist0();
		else
		{
			for ( int j = 0; j < n_; j++ )
				SetTwist1( index -1, j );
		}
	}
	
	public void ClearTwists()
	{
		part0_.SetTwist( false );
		if ( part_ != null )
		{
			for ( int i = 0; i < part_.length; i++ )
			{
				for ( int j = 0; j < n_; j++ )
					part_[i][j].SetTwist( false );
			}
		}
	}
	
	public void SetFacetColor( int index, int facetColorNo )
	{
		if ( index == 0 ) 
			part0_.SetFacetColor( facetColorNo );
		else
		{
			// Flat index decoding: with n_ = 4, index 6 gives ix 5, ring 1, copy 1.
			int ix = index - 1;
			int j = ix % n_;
			int i = ix / n_;
			part_[i][j].SetFacetColor( facetColorNo );
		}
	}

	/**
	 * Twists every part whose vertex count, as reported by the owning object, is nonzero.
	 */
	public void SetTwist()
	{
		int[] nv = obj_.GetNV();
		if ( nv[0] != 0 )
			part0_.SetTwist( true );
	
		for ( int i = 0; i < numParts_; i++ )
		{
			if ( nv[i+1] != 0 )
			{
				for ( int j = 0; j < n_; j++ )
					part_[i][j].SetTwist( true );
			}
		}
		
	}
	
	public void SetTwist( int index )
	{
		if ( index == 0 ) 
			part0_.SetTwist( true );
		else
		{
			int ix = index - 1;
			int j = ix % n_;
			int i = ix / n_;
			part_[i][j].SetTwist( true );
		}
	}
	
	void SetTwist0()
	{
		part0_.SetTwist( true );
	}
	
	void SetTwist1( int i, int j )
	{
		part_[i][j].SetTwist( true );
	}
	
	/**
	 * Shifts the copy index by off with a single wrap, so j + off must stay below 2 * n_; with n_
	 * = 5, j = 3 and off = 4, copy 2 is twisted.
	 */
	void SetTwist1( int i, int j, int off )
	{
		j += off;
		if ( j >= n_)
			j -= n_;
		part_[i][j].SetTwist( true );
	}
	
	public void CalcInnerVectors()
	{
		CalcInnerVectors( null );
	}
	
	public void CalcInnerVectors( int[] code )
	{
		CalcInnerVectors( code, false );
	}

	/**
	 * code[0] is the border code for the center and code[i+1] for ring i, so a non-null code needs
	 * part_.length + 1 entries; a null code gives every part -1.
	 */
	public void CalcInnerVectors( int[] code, boolean flg )
	{
		double borderWidth = GetBorderWidth();

		int bc;
		if ( code == null )
			bc = -1;
		else
			bc = code[0];
		part0_.CalcInnerVectors( borderWidth, bc, flg );
		for ( int i = 0; i < part_.length; i++ )
		{
			if ( code == null )
				bc = -1;
			else
				bc = code[i+1];
			
			for ( int j = 0; j < n_; j++ )
				part_[i][j].CalcInnerVectors( borderWidth, bc, flg );
		}
	}

	public boolean IsInside( CMatrix3D m, double y0, double y1 )
	{
		// Stops at the first part that reports itself inside for y0..y1 under m.
		if ( part0_.IsInside( m, y0, y1 ) )
			return true;
		for ( int i = 0; i < part_.length; i++ )
		{
			for ( int j = 0; j < n_; j++ )
			{
				if ( part_[i][j].IsInside( m, y0, y1 ) )
					return true;
			}
		}
		return false;
	}
	

	void Init( CFaceDef fd )
	{
		if ( fd != null )
			Init( fd.GetT(), fd.GetP(), fd.GetNumPoints(), fd.GetBorderMasks2() );
	}

	/**
	 * Sets the coordinates first, then computes the inner vectors, using the border masks as
	 * per-part codes.
	 */
	private void Init( int t[], CVector3D p[], int np, int[] bm )
	{
		SetCoords( t, p, n_, np );
		CalcInnerVectors( bm );
	}

	/**
	 * Builds n rotated copies of the np template points, turning copy i by -2*pi*i/n about Z (for
	 * n = 4, copy 1 turns by -90 degrees), and hands each set to SetCoord. The p0 array is reused
	 * for every copy, so SetCoord keeps the vectors, not the array.
	 */
	void SetCoords( int[] t, CVector3D[] p, int n, int np )
	{
		if ( n <= 0 || np <= 0 )
			return;
	
		CVector3D[] p0 = new CVector3D[np];
		if ( p0 == null )
			return;

		final double dAngleLap = 2 * Math.PI / n;
		CMatrix3D m = new CMatrix3D();
		
		for ( int i = 0; i < n; i++ )
		{
			m.setIdentity();
			m.rotateZ( -dAngleLap * i );
			
			for ( int j = 0; j < np; j++ )
			{
				p0[j] = p[j].mul( m );
			}

			SetCoord( i, t, p0 );
		}
	}
	
	private
	void SetCoord( int rot, int t[], CVector3D p[] )
	{
		int ix = 0;
		int[] nv = obj_.GetNV();
		int part0_nv = nv[0];
		// Center vertices advance by this many per rotation; with nv[0] = 8 and n_ = 4, rot 2
		// moves vertex 3 to (3 + 4) % 8 = 7.
		int part_m_nv = part0_nv / n_;
		if ( part0_nv > 0 )
		{
			int nStart = -1;
			int nEnd = -1;
			int nOacEnd = -1;
			int nOacStart = -1;
			int nOacs = 0;
			while ( t[ix] != -1 )
			{
				int nVertexNo = (t[ix] >> 16) & 0xff;
				int nPointNo = t[ix] & 0xffff;
				nVertexNo = ( nVertexNo + rot * part_m_nv ) % part0_nv;

				part0_.outer_[nVertexNo] = p[nPointNo];
				
				if ( (t[ix] & (1<<30)) != 0 )
				{
					if ( nOacStart == -1 )
						nOacStart = ix;
					++nOacs;
					nOacEnd = ix;
				}
				else
				{
					if ( nStart == -1 )
						nStart = ix;
					nEnd = ix;
				}
				++ix;
			}

			int type = 0;
			if ( nOacStart != -1 )
			{
				// When marks open the list and the last mark comes after the last unmarked entry,
				// the marked run wraps around, so its start becomes the entry after the last
				// unmarked one.
				if ( nOacStart == 0 )
				{
					if ( nOacEnd > nEnd )
						nOacStart = nEnd + 1;
				}

				// Packs bit 29, n_, the marked count, the unmarked count per rotation and the run
				// start into one type word.
				type = 
					  (1 << 29) 
					| ( n_ << 12 ) 
					| ( nOacs << 8 )
					| ( (part_m_nv - nOacs) << 4 )
					| nOacStart;
			}
			part0_.setType( type );
		}
	
		// Skips the -1 that ends the center list; when nv[0] is 0 that list is never scanned, so
		// t[0] itself must be this -1.
		++ix;
		for ( int i = 1; t[ix] != -2; i++ )
		{
			int type = 0;
			// set when the first marked point is directly followed by an unmarked one
			int nextPlain = 0;
			int bitFlags = 0;
			
			int at0 = 0;
			while ( t[ix] != -1 )
			{
				int nVertexNo = (t[ix] >> 16) & 0xff;
				int nPointNo = t[ix] & 0xffff;
				// The vertex number picks the rotated copy in the ring, and points fill its outer_
				// slots in list order.
				nVertexNo = ( rot + nVertexNo ) % n_;

				part_[i-1][nVertexNo].outer_[at0] = p[nPointNo];
	
				if ( (t[ix] & (1<<30)) != 0 )
				{
					bitFlags |= (1<<at0);
					// A mark on the first point gives 0x3000 in the high half. A first mark later
					// gives 0x1000 plus the index before it. That becomes 0x2000 with the index
					// plus one when another mark follows and nextPlain was set.
					if ( at0 == 0 )
					{
						type = 0x3000 << 16;
					}
					else if ( type == 0 )
					{
						type = (0x1000 << 16) | (at0 - 1);
						if ( t[ix+1] >= 0 && (t[ix+1] & (1<<30)) == 0 )
							nextPlain = 1;
					}
					else if ( (type & (0xf000 << 16)) == (0x1000 << 16) && nextPlain == 1 )
					{
						type = (0x2000 << 16) | ((type & 0xffff) + 1);
					}
				}
				
				++ix;
				++at0;
			}
			
			if ( bitFlags != 0 )
			{
				// Marks on exactly the first and last points replace the type with 0x3200 in the
				// high half.
				int nAllFlags = (1 | ( 1<< (nv[i]-1) ) );
				if ( bitFlags == nAllFlags )
				{
					type = 0x3200 << 16;
				}
				else
				{
					// Otherwise, if no mark has a marked cyclic neighbour, mark positions are
					// packed five bits each; with nv[i] = 6 and marks at 0, 2 and 4, at = 0 | 2<<5
					// | 4<<10 = 4160 and the type becomes 0x30000000 | 3<<25 | 4160. Adjacent
					// marks, or a count outside 3..5, leave the type from the scan.
					int at = 0;
					int nIndex = 0;
					for ( int a = 0; a < nv[i]; a++ )
					{
						if ( (bitFlags & (1<<a)) != 0 )
						{
							int b = (a+nv[i]-1) % nv[i];
							int c = (a+1) % nv[i];
							if ( (bitFlags & (1<<b)) != 0 || (bitFlags & (1<<c)) != 0 )
							{
								nIndex = 0;
								break;
							}
							else
							{
								at |= (a << (5*nIndex));
								++nIndex;
							}
						}
					}
					if ( 3 <= nIndex && nIndex <= 5 )
						type = (0x3000 << 16) | (nIndex << 25) | at;
				}
			}
			// The type and mark bits go to the copy numbered rot in this ring.
			part_[i-1][rot].setType( type );
			part_[i-1][rot].bms_ = bitFlags;
if ( i-1==5 && rot == 0 )
{
	CTracer.println( "type_="+type+",bms_="+Integer.toHexString(bitFlags) );
}
			++ix;
		}
	}

	protected void SetCoords( int[][] t, CVector3D[] p, int n, int np )
	{
		if ( n <= 0 || np <= 0 )
			return;
	
		CVector3D[] p0 = new CVector3D[np];
		if ( p0 == null )
			return;

		final double dAngleLap = 2 * Math.PI / n;
		CMatrix3D m = new CMatrix3D();
	
		for ( int i = 0; i < n; i++ )
		{
			m.setIdentity();
			m.rotateZ( -dAngleLap * i );
		
			for ( int j = 0; j < np; j++ )
			{
				p0[j] = p[j].mul( m );
			}

			SetCoord( i, t, p0 );
		}
	}

	/**
	 * Nested-table form: t[0][0] is {vertex, point} for the center, and t[i][j] is {copy offset,
	 * point} for outer slot j of ring i-1; null rows are skipped. Here the center vertex is
	 * shifted by rot modulo n_.
	 */
	protected void SetCoord( int rot, int[][][] t, CVector3D[] p )
	{
		if ( t[0] != null )
		{
			int[] tt = t[0][0];
			part0_.outer_[(rot+tt[0])%n_] = p[tt[1]];
		}
		
		for ( int i = 1; i < t.length; i++ )
		{
			if ( t[i] != null )
			{
				for ( int j = 0; j < t[i].length; j++ )
				{
					int[] tt = t[i][j];
					part_[i-1][(rot+tt[0])%n_].outer_[j] = p[tt[1]];
				}
			}
		}
	}
	
	void SetSplit( int rot, int[][] sp )
	{
		// Rows are {part, index} pairs; a negative part ends the table.
		for ( int i = 0; sp[i][0] >= 0; i++ )
			SetSplit( rot, sp[i][0], sp[i][1] );
	}

	/**
	 * Rotates a split index by rot. For the center, the step per rotation is nv_/n_ when nv_ is
	 * above 2*n_ (n_ = 3, nv_ = 9, rot 1, index 2 gives 5), 2 when nv_ equals 2*n_, otherwise 1.
	 * For ring parts, the copy rotates within its ring: n_ = 4, part 6, rot 3 gives ring 1, copy
	 * 0.
	 */
	void SetSplit( int rot, int part, int index )
	{
		if ( part == 0 )
		{
			if ( part0_.nv_ > (n_<<1) )
				index = (rot*(part0_.nv_/n_)+index) % part0_.nv_;
			else if ( part0_.nv_ == (n_<<1) )
				index = ((rot<<1)+index) % (n_<<1);
			else
				index = (rot+index) % n_;
			part0_.SetSplit( index );
		}
		else
		{
			--part;
			int j = (part+rot) % n_;
			int i = part / n_;
			part_[i][j].SetSplit( index );
		}
	}
	
	void ClearSplit()
	{
		part0_.ClearSplit();
		for ( int i = 0; i < numParts_; i++ )
		{
			for ( int j = 0; j < n_; j++ )
				part_[i][j].ClearSplit();
		}
	}
	
	protected
	void SetCoord( int rot, int[][] t, CVector3D[] p )
	{
		int ix = 0, nPointNo;
		int part0_nv = obj_.GetNV()[0];
		int n = part0_nv / n_;
		
		while ( t[ix][0] != -1 )
		{
			// When the center has no vertices, its rows are still skipped but nothing is stored.
			if ( part0_nv != 0 )
			{
				int nVertexNo = ( t[ix][0] + rot * n ) % part0_nv;
				nPointNo = t[ix][1];


				part0_.outer_[nVertexNo] = p[nPointNo];
			}

			++ix;
		}
		
		++ix;

		for ( int i = 1; t[ix][0] != -2; i++ )
		{
			int type = 0;
			if ( t[ix][0] != -1 )
			{
				if ( (t[ix][0] & (1<<15)) != 0 )
				{
					type = ((t[ix][0] & 7)<<28) | (t[ix][1] & 0xffff);
					++ix;
				}
				part_[i-1][(rot+t[ix][0])%n_].setType( type );
			}
			
			int k = 0;
			while ( t[ix][0] != -1 )
			{
				part_[i-1][(rot+t[ix][0])%n_].outer_[k++] = p[t[ix][1]];
				++ix;
			}
			++ix;
		}
	}

	/**
	 * Keeps the first np vectors of p without transforming them; np of 0 or less leaves earlier
	 * complements in place.
	 */
	void SetComplements( CVector3D[] p, int np )
	{
		if ( np > 0 )
		{
			complements_ = new CVector3D[np];
			if ( complements_ != null )
			{
				for ( int i = 0; i < np; i++ )
					complements_[i] = p[i];
			}
			numComplements_ = np;
		}
	}


	protected static 
	void glVertex_( CColor c, CVector3D p[], int[] t )
	{
		int ix = 0;

		while ( true )
		{
			glBegin_();
			glColor_( c );
			while ( t[ix] >= 0 )
			{
				CGL.glVertex_( p[t[ix]].x_, p[t[ix]].y_, p[t[ix]].z_ );
				++ix;
			}
			glEnd_();
			if ( t[ix] != -2 )
				break;
			++ix;
		}
	}

	protected void PaintPart( int loop, int partNo, CMatrix3D m )
	{
		// Finds the part by flat index, as GetPart does, and passes loop through to its Paint.
		CGlFacePart part = GetPart( partNo );
		if ( part != null )
			part.Paint( m, loop );
	}
	
	void SetCircleSplit( int[][] sp )
	{
		// Rows are {ring number, split index} with ring numbers counted from 1; a row whose first
		// value is 0 or less ends the table. Every copy in each listed ring gets the split.
		for ( int i = 0; sp[i][0] > 0; i++ )
		{
			final int el = sp[i][0] - 1;
			final int splitIndex = sp[i][1];
			for ( int j=0; j<n_; j++ )
				part_[el][j].SetSplit( splitIndex );
		}
	}

	/**
	 * Inverse of the constructor's serial numbering; j is the remainder, found by subtraction.
	 */
	CGlFacePart GetPart( int partNo )
	{
		if ( partNo == 0 )
			return part0_;
		int i = (partNo-1) / n_;
		int j = partNo - 1 - i * n_;
		return part_[i][j];
	}
	
	void DrawBorder( CMatrix3D mv, CMatrix3D mn )
	{
		part0_.DrawBorder( mv, mn );
		for ( int i = 0; i < numParts_; i++ )
		{
			for ( int j = 0; j < n_; j++ )
			 part_[i][j].DrawBorder( mv, mn );
		}
	}

	/**
	 * Thin static wrappers over CGL; the single-vertex forms narrow the coordinates to float.
	 */
	static void glBegin_()							{ CGL.glBegin(); }
	static void glColor_( CColor c )				{ CGL.setColor_( c.r_, c.g_, c.b_ ); }
	static void glColor_( double r, double g, double b )	{ CGL.setColor_( r, g, b ); }
	static void glVertex_( CVector3D p )			{ CGL.glVertex_( (float)p.x_, (float)p.y_, (float)p.z_ ); }
	static void glVertex_( double x, double y, double z )	{ CGL.glVertex_( (float)x, (float)y, (float)z ); }
	static void glEnd_()							{ CGL.glEnd(); }
}
