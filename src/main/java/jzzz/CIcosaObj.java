/*
 * Holds the sticker state of an icosahedral puzzle in facets_: one row per face (20 rows) and one
 * column per facet. Column 0 is the face center, with an id in its low 6 bits and a rotation mod 3
 * in bits 6-7. Later columns come in groups of three, and GetDivMask enables one group per
 * division band. InitFacets fills a solved layout for the subtype, and RotateV cycles facets
 * around a vertex, either from CPuzzleDef layer data or from a layer-bit filter. SetGlColors
 * copies low-4-bit colors to the renderer, and IsInitialized tests for a solved state. Face f
 * pairs with 19-f and vertex i with 11-i throughout.
 */
package jzzz;

abstract class CIcosaObj extends CIcosaObj_
{
	protected int facets_[][]=null;

	protected CIcosaObj( CPolyhedraType ptype, CMainAppletIF cmaif ) {super(ptype, cmaif);}
	/**
	 * Filter 0 reads the center. Filter k>0 reads group (k-1)/3 at position (k-1)%3, shifted by
	 * vis_[faceno] mod 3. Example: k=5 with vis_ 2 gives group 1 and position 1+2=3, which wraps
	 * to 0, so column 4. The row read is faces_[faceno], not faceno.
	 */
	public int GetFacetColor( int faceno, int filterno )
	{
		int fno = faces_[faceno];
		int no;
		if( filterno==0 ) no = 0;
		else{ int n0=(filterno-1)/3; int n1=(filterno-1)%3+vis_[faceno]; if( n1>=3 ) n1-=3; no = 1+n0*3+n1; }
		return facets_[fno][no];
	}
	public void InitFacets()
	{
		switch( GetSubType() ){
		case 1: // Skewb
			// Each vertex colors the corner facet 4+v that points at it on its five faces, where v
			// is the vertex's corner index in face f. Vertices i and 11-i share one color, so
			// vertex 11 gets 0.
			for( int i=0; i<12; ++i ){
				for( int n=0; n<5; ++n ){
					int f = CIcosaBase.GetVFLink0(i,n);
					int v = CIcosaBase.GetFVIndex0(f,i);
					facets_[f][4+v] = (i<6)?i:(11-i);
				}
			}
			break;
		case 2: // Pyraminx
			for( int i=0; i<12; ++i ){
				for( int n=0; n<5; ++n ){
					int f = CIcosaBase.GetVFLink0(i,n);
					int v = CIcosaBase.GetFVIndex0(f,i);
					// Every three-column group gets the vertex color at corner position v, so all
					// groups agree around each vertex.
					for( int j=1; j<numFacets_; j+=3 ) facets_[f][j+v] = i;
				}
			}
			break;
		case 3: // YY, 折半カラーリング
			// Only rotation type 2 gets a YY layout here; other rotation types leave facets_ as it
			// was.
			if( GetRotType() != 2 ) break; // Mastermorphix
			int ptype = GetPolyhedraNo();
			for( int i=0; i<20; ++i ){
				// Faces fold onto ids 0..9, with f and 19-f sharing one id; for example, face 12
				// becomes 7.
				int myi = (i<10)?i:(19-i);
				int fno[] = new int[3];
				for( int n=0; n<3; ++n ){
					fno[n] = CIcosaBase.GetFFLink0(i,n);
					if( fno[n]>=10 ) fno[n] = 19-fno[n];
				}
				// Centers of faces 10..19 on ptypes 22 and 25 carry the 0x20 flag, which
				// IsInitialized reads to tell a face from its opposite.
				int rotconst = ((ptype==22||ptype==25)&&(i>=10)) ? 0x20 : 0;
				if( ptype!=23 ) facets_[i][0] = myi|rotconst;
				for( int n=0; n<3; ++n ){
					// A band facet keeps its own id in the low 4 bits and a neighbor's folded id
					// from bit 4 up. Ptypes 23-25 fill a second group at columns 4..6, pairing
					// each column with the previous neighbor.
					facets_[i][1+n] = myi|(fno[(1+n)%3]<<4);
					switch( ptype ){
					case 23: case 24: case 25:
						facets_[i][4+n] = myi|(fno[(0+n)%3]<<4);
						break;
					}
				}
			}
			break;
		default:
			// Each column of face i and of its opposite 19-i gets color i.
			for( int i=0; i<10; ++i ){
				for( int no=0; no<numFacets_; ++no ){
					int j = 19-i;
					facets_[i][no] = i;
					facets_[j][no] = i;
				}
			}
		}
	}
	/**
	 * Each short in the list, up to the -1 terminator, encodes one ring. Bits 12-13 hold the
	 * rotation, bits 8-11 the band idx0 (0 for the center ring), bit 0x20 a twist flag and bits
	 * 0-2 a position mask.
	 */
	private void TwistV(CPuzzleDef pdef, int i, int dir, int mask)
	{
		short[] data = pdef.GetVLayer(mask); if( data==null ) return;
		for( int n=0; data[n]!=-1; ++n ){
			int rot = (data[n]>>12)&3;
			int i1=i, dir1=dir;
			// Rotations 2 and 3 are applied as a turn of the opposite vertex 11-i, with rotation
			// 3-rot and reversed direction 5-dir.
			if( rot>1 ){
				i1=11-i1; rot=3-rot; dir1=5-dir1;
			}
			int idx0 = (data[n]>>8)&0xf;
			int fno[] = new int[5];
			int id[] = new int[5];
			if( idx0==0 ){
				CIcosaBase.GetRing3V(i1,rot,0,fno,id);
				DoTwistV0(i1,fno,dir1,rot);
			}
			else{
				boolean twist = (data[n]&0x20)!=0;
				int mask2 = data[n]&7;
				if( twist ){
					for( int m=0; m<3; ++m ){
						if( (mask2&(1<<m))!=0 ){
							int bit = m;
							if( m>0 ) bit=3-m;
							// A twisted entry also turns the matching ring in the next band, with
							// positions 1 and 2 swapped (bit is 0, 2, 1 for m 0, 1, 2).
							CIcosaBase.GetRing3V(i1,rot,1+(idx0-1)*3+m,fno,id); DoTwist(fno,id,dir1,5);
							CIcosaBase.GetRing3V(i1,rot,1+idx0*3+bit,fno,id); DoTwist(fno,id,dir1,5);
						}
					}
				}
				else{
					// Bit 1 is copied into bit 2 and the incoming bit 2 is dropped. So a mask of 2
					// turns positions 1 and 2, while a mask of 4 turns none.
					mask2 = (mask2&3) | ((mask2&2)<<1);
					for( int m=0; m<3; ++m ){
						if( (mask2&(1<<m))!=0 ){
							CIcosaBase.GetRing3V(i1,rot,1+(idx0-1)*3+m,fno,id); DoTwist(fno,id,dir1,5);
						}
					}
				}
			}
		}
	}
	private void TwistV(int i, int dir, long filter)
	{
		// lower 32 bits: layers of vertex i, upper 32 bits: layers of the opposite vertex
		long mask=1, mask2=1L<<32;
		// Layer indices 0..22 are scanned per vertex; TwistV_ ignores anything from 22 up.
		for( int idx=0; idx<23; ++idx,mask<<=1,mask2<<=1 ){
			if( (filter&mask)!=0 ) TwistV_(i,idx,dir);
			if( (filter&mask2)!=0 ) TwistV_(11-i,idx,5-dir);
		}
	}
	/**
	 * With no face definition, bit 0 marks the center when div[0]>0. Each later positive div[i]
	 * sets the bits for columns 3i-2..3i; for example, div[2]>0 adds bits 4-6. The list ends at
	 * -1.
	 */
	private long GetDivMask()
	{
		CFaceDef fdef = GetFaceDef();
		if( fdef!=null ) return fdef.GetMask();
		int[] div = glIcosa_.GetDivInfo();
		long mask = (div[0]>0)?1:0;
		for( int i=1,j=(2|4|8); div[i]!=-1; ++i,j<<=3 )
			if( div[i]>0 ) mask|=j;
		return mask;
	}
	private void TwistV_(int i, int idx0, int dir)
	{
		if( idx0>=22 ) return;
		// Each row lists the ring numbers passed to GetRing3V for one layer index and ends in -1.
		int[][] layers = {{0,-1},{1,-1},{2,3,-1},
			{4,-1},{5,6,-1},{7,-1},{8,9,-1},
			{11,15,-1},{13,10,-1},{14,12,-1},
			{16,-1},{17,18,-1}};
		int rot=0;
		// Indices 10..19 select rotation 1 and reuse the table at idx0-10; indices 20..21 keep
		// rotation 0 and map to rows 10..11.
		if( idx0>=10 ){ if( idx0<20 ) rot=1; idx0-=10; }
		for( int m=0; layers[idx0][m]!=-1; ++m ){
			int fno[] = new int[5];
			int id[] = new int[5];
			CIcosaBase.GetRing3V(i,rot,layers[idx0][m],fno,id);
			// A ring whose first column is 0 holds centers and needs the rotation-tracking
			// DoTwistV0; other rings are plain five-way shifts by dir.
			if( id[0]==0 ) DoTwistV0(i,fno,dir,rot);
			else DoTwist(fno,id,dir,5);
		}
	}
	/**
	 * Cycles the centers of the five faces around vertex ii: fnos[idx1]'s center moves into
	 * fnos[idx0], with idx1 = idx0+dir mod 5. Five is prime, so any dir 1..4 visits all five.
	 * idx[] holds the vertex's corner index in each face, and the rotation in bits 6-7 gains the
	 * corner difference mod 3.
	 */
	private void DoTwistV0(int ii, int[] fnos, int dir, int rot)
	{
		boolean useRealIdx = (3<=ii && ii<=8);
		int idx0=0;
		int idx1=dir;

		int idx[] = new int[5];
		for( int n=0; n<5; ++n ) idx[n]=CIcosaBase.GetFVIndex(rot,fnos[n],ii);
		// fnos[0] is overwritten first, so its center is saved to close the cycle after four
		// copies.
		int tmpno = facets_[fnos[idx0]][0];
		for( int i=4-1; i>=0; --i ){
			int diff=idx[idx0]-idx[idx1]; if( diff<0 ) diff+=3;
			// Example: corner indices 0 and 2 give diff 1, so an incoming rotation of 2 becomes 0.
			int r=diff+((facets_[fnos[idx1]][0]>>6)&0x3); if( r>=3 ) r-=3;
			facets_[fnos[idx0]][0] = (facets_[fnos[idx1]][0]&0x3f)|(r<<6);
			idx0=idx1; idx1+=dir; if( idx1>=5 ) idx1-=5;
		}
		int diff=idx[idx0]-idx[0]; if( diff<0 ) diff+=3;
		int r=diff+((tmpno>>6)&0x3); if( r>=3 ) r-=3;
		facets_[fnos[idx0]][0] = (tmpno&0x3f)|(r<<6);
	}
	@Override
	protected void SetGlColors()
	{
		if( glIcosa_==null ) return;
		if( GetSubType()==3 ) return; // YYはSetGlColors0()使う
		long mask = GetDivMask();
		for( int i=0; i<10; ++i ){
			int no=faces_[i];
			long j=1;
			for( int n=0; n<numFacets_; ++n,j<<=1 ){
				if( (mask&j)==0 ) continue;
				int c,d,mynoE,mynoW;
				if( n==0 ){ c=d=n; mynoE=mynoW=n; }
				else{ c=d=(n-1)%3; int base=n-c; mynoE=((c+vis_[i])%3)+base; mynoW=((d+vis_[19-i])%3)+base; }
				// Only the low 4 bits are a color; higher bits carry YY neighbor ids and rotation.
				glIcosa_.SetFacetColor(i,n,facets_[no][mynoE]&0xf);
				glIcosa_.SetFacetColor(19-i,n,facets_[19-no][mynoW]&0xf);
			}
		}
	}
	@Override
	public boolean IsInitialized()
	{
		int ptype = GetPolyhedraNo();
		int div_type=GetSubType();
		switch( div_type ){
		case 1: // Skewb
			// The Skewb is solved when the five faces around each vertex agree on the corner facet
			// pointing at it.
			for( int i=0; i<12; ++i ){
				int f0 = CIcosaBase.GetVFLink0(i,0);
				int v0 = CIcosaBase.GetFVIndex0(f0,i);
				int ref = facets_[f0][4+v0];
				for( int n=1; n<5; ++n ){
					int f = CIcosaBase.GetVFLink0(i,n);
					int v = CIcosaBase.GetFVIndex0(f,i);
					if( ref!=facets_[f][4+v] ) return false;
				}
			}
			break;
		case 2:{ // Pyraminx
			long mask = GetDivMask();
			for( int i=0; i<12; ++i ){
				int ref=-1;
				for( int n=0; n<5; ++n ){
					int f = CIcosaBase.GetVFLink0(i,n);
					int v = CIcosaBase.GetFVIndex0(f,i);
					// m tests only the first bit of each three-bit mask group: bit 1 for column 1,
					// bit 4 for column 4, and so on.
					long m=2;
					for( int j=1; j<numFacets_; m<<=3,j+=3 ){
						if( (m&mask)==0 ) continue;
						if( ref==-1 ) ref=facets_[f][j+v];
						else if( ref!=facets_[f][j+v] ) return false;
					}
				}
			}
			break; } // block scope
		case 3: // YY
			switch( GetRotType() ){
			case 2: // Mastermorphix
				switch( ptype ){
				case 21: case 22: case 23: case 24: case 25:
					if( !IsInitialized0() ) return false;
					for( int i=0; i<12; ++i ){
						int nof[] = new int[6];
						// nof[1..5] collects the neighbor id that each face around vertex i
						// records in bits 4-7 of its corner facet. Ptypes 23-25 must record the
						// same id in the second group, at the next corner.
						for( int n=0; n<5; ++n ){
							int f = CIcosaBase.GetVFLink0(i,n);
							int v = CIcosaBase.GetFVIndex0(f,i);
							int mynoW = v+1; if( mynoW>=3 ) mynoW-=3;
							nof[n+1] = (facets_[f][1+v]>>4)&0xf;
							if( ptype>=23 && nof[n+1]!=((facets_[f][mynoW+4]>>4)&0xf) )
								return false;
						}
						// Copying nof[5] into nof[0] lets each face's own id in column 1 be
						// compared with the neighbor recorded by the face before it around the
						// vertex.
						nof[0] = nof[5];
						for( int n=0; n<5; ++n ){
							int f = CIcosaBase.GetVFLink0(i,n);
							int v = CIcosaBase.GetFVIndex0(f,i);
							if( nof[n]!=(facets_[f][1]&0xf) ) return false;
						}
					}
					if( !(ptype==22||ptype==25) ) break;
					for( int f=0; f<20; ++f ){
						int flag = facets_[f][0];
						// Each center's rotation, inverted mod 3, and its id predict the folded
						// ids of its three neighbors; 0x20 marks the opposite face. Any mismatch
						// means unsolved.
						int rot=(flag>>6)&3; if( rot!=0 ) rot=3-rot;
						int myf = flag&0x2f; if( (myf&0x20)!=0 ) myf=19-(myf&0xf);
						for( int j=0; j<3; ++j ){
							int mynof = CIcosaBase.GetFFLink0(f,j);
							int mynof2 = CIcosaBase.GetFFLink0(myf,(j+rot)%3);
							if( mynof2>=10 ) mynof2=19-mynof2;
							int nof = facets_[mynof][0]&0xf; if( nof>=10 ) nof=19-nof;
							if( mynof2!=nof ) return false;
						}
					}
					break;
				}
				break;
			case 1: return true; // Bison
			} // switch rot_type
			break;
		default:
			if( !IsInitialized0() ) return false;
		}
		return true;
	}
	/**
	 * Solved when, for each face 0..9, every mask-enabled column holds one color and the opposite
	 * face 19-f holds that same color.
	 */
	private boolean IsInitialized0()
	{
		long mask = GetDivMask();
		for( int f=0; f<10; ++f ){
			int ref=-1;
			long j=1;
			for( int n=0; n<numFacets_; ++n,j<<=1 ){
				if( (mask&j)==0 ) continue;
				int no1 = facets_[f][n]&0xf, no2=facets_[19-f][n]&0xf;
				if( ref<0 ) ref = no1;
				else if( no1!=ref ) return false;
				if( no2!=ref ) return false;
			}
		}
		return true;
	}
	@Override
	protected void RotateV(int i, int dir, int idx)
	{
		// With a puzzle definition, its layer data drives the turn; otherwise GetMask builds the
		// 64-bit layer filter.
		CPuzzleDef pdef = GetPuzzleDef();
		if( pdef!=null ) TwistV(pdef,i,dir,idx);
		else TwistV(i,dir,GetMask(1,1<<idx));
	}
	/**
	 * The array dir holds each slot's column and i0 is the shift. Slot m receives the old value of
	 * slot (m+i0) mod num, since all reads finish before any write. Example: num 5 with i0 1 gives
	 * slot 4 slot 0's value. num must not exceed 10.
	 */
	protected void DoTwist( int[] fno, int[] dir, int i0, int num )
	{
		int [] tmp = new int[10];
		for( int n=0,ii=i0; ; ++n ){
			int i = dir[ii];
			tmp[n] = facets_[fno[ii]][i];
			if( n==num-1 ){
				for( int m=0; m<num; ++m ){
					int j = dir[m];
					facets_[fno[m]][j] = tmp[m];
				}
				break;
			}
			if( ++ii>=num ) ii-=num;
		}
	}
}
