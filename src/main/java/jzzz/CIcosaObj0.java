/*
 * Concrete icosahedral puzzle: sizes facets_, builds the CGlIcosa renderer, and adds face and edge
 * turns driven by CPuzzleDef layer data. Each layer entry is a short packing a ring type, a band
 * index and a position mask, and each list ends at -1. Types past the midpoint are rewritten as
 * the mirrored turn on the opposite face or edge. Face turns cycle three facets through DoTwist,
 * and edge turns swap facets between the two faces beside an edge. Without a puzzle definition,
 * face and edge turns do nothing.
 */
package jzzz;

public class CIcosaObj0 extends CIcosaObj
{
	protected CIcosaObj0( CPolyhedraType ptype, CMainAppletIF cmaif )
	{
		super(ptype,cmaif);
		CFaceDef fdef = GetFaceDef();
		if( fdef!=null )
			numFacets_ = fdef.GetNumPieces(false);
		else switch( GetDivType() ){
		case 28: numFacets_ = 25; break;
		}
		facets_ = new int[20][numFacets_+1];
		dir_ = 2;
		int ptype_no = GetPolyhedraNo();
		// Rotation type 1 with ptype 17-21 or 36-51 gets a face cycle of 6; every other case gets
		// 3.
		cycleF_ = (GetRotType()==1&&((17<=ptype_no&&ptype_no<=21)||(36<=ptype_no&&ptype_no<=51)))?6:3;
		glIcosa_ = new CGlIcosa(this); SetDrawable(glIcosa_);
	}
	protected void RotateF(int i, int dir, int idx)
	{
		CPuzzleDef pdef = GetPuzzleDef();
		if( pdef!=null ) TwistF(pdef,i,dir,idx);
	}
	protected void RotateE(int i, int dir, int idx)
	{
		CPuzzleDef pdef = GetPuzzleDef();
		if( pdef!=null ) TwistE(pdef,i,idx);
	}
	/**
	 * Bits 12-14 give the type, bits 8-11 the band idx0 (0 for centers), bits 4-5 idx1 and bits
	 * 0-2 a mask. Types 4-6 become types 2-0 on edge 29-i.
	 */
	private void TwistE(CPuzzleDef pdef, int i, int idx)
	{
		short[] data = pdef.GetELayer(idx); if( data==null ) return;
		for( int n=0; data[n]!=-1; ++n ){
			int type = (data[n]>>12)&7;
			int idx0 = (data[n]>>8)&0xf;
			int idx1 = (data[n]>>4)&3;
			int mask = data[n]&7;
			int ii = i;
			if( type>3 ){ type=6-type; ii=29-i; }
			// Each pair names two slots of edgeFaces_[ii]. Types 0 and 1 use one pair; types 2 and
			// 3 use two, and the second pair is handled first.
			int base1[][][] = {{{0,1},{-1}},
							{{2,3},{-1}},
							{{4,7},{5,6}},
							{{8,11},{9,10}}};
			int base2 = (type<2)?0:1;
			for( int m=base2; m>=0; --m ){
				int no0 = base1[type][m][0], no0m = CIcosaLinks.edgeFaces_[ii][no0];
				int no1 = base1[type][m][1], no1m = CIcosaLinks.edgeFaces_[ii][no1];
				// The low 5 bits of an edgeFaces_ entry are the face; the higher bits are its
				// corner offset, which is passed on to swap2Pieces.
				int fno0=no0m&0x1f, fno1=no1m&0x1f;
				if( idx0==0 ){
					int swp = facets_[fno0][0]; facets_[fno0][0] = facets_[fno1][0]; facets_[fno1][0] = swp;
				}
				else{
					boolean flip = (m==1);
					int no0F=(no0m>>5),no1F=(no1m>>5);
					switch( idx1 ){
					case 0:
						if( type<2 ) mask|=(mask&2)<<1;
						for( int k=0; k<3; ++k ){
							if( (mask&(1<<k))==0 ) continue;
							// Mirroring k to 3-k swaps positions 1 and 2. Since swap2Pieces works
							// mod 3, position 0 becomes 3, which is again 0.
							int k1 = k; if( flip ) k1=3-k;
							swap2Pieces(fno0,no0F,fno1,no1F,idx0,k1);
						}
						break;
					default:
						if( type<2 ){
							for( int k=0; k<3; ++k ){
								if( (mask&(1<<k))==0 ) continue;
								swap2Pieces(fno0,no0F,fno1,no1F,idx0,k);
								// Types 0 and 1 also swap the mirrored position in the next band.
								swap2Pieces(fno0,no0F,fno1,no1F,idx0+1,3-k);
							} // for k
						} // if type
						else{
							// Other types pick band idx0 or idx0+1 from the pair's flip xor the
							// low bit of idx1.
							int idx3 = (flip?1:0)^(idx1&1);
							for( int k=0; k<3; ++k ){
								if( (mask&(1<<k))==0 ) continue;
								int k1 = k; if( flip ) k1=3-k;
								swap2Pieces(fno0,no0F,fno1,no1F,idx0+idx3,k1);
							}
						} // else type
						break;
					} // switch idx1
				} // else idx0
			} // for m
		}
	}
	/**
	 * Both faces use group idx0 (1-based), offset by each face's corner offset plus k, mod 3.
	 * Example: idx0 2, offset 1 and k 2 give column 4+0=4.
	 */
	private void swap2Pieces( int no0, int no0F, int no1, int no1F, int idx0, int k )
	{
		int base = 1+(idx0-1)*3;
		int idx2, idx3;
		idx2 = idx3 = base;
		idx2 += (no0F+k)%3;
		idx3 += (no1F+k)%3;
		int swp = facets_[no0][idx2]; facets_[no0][idx2] = facets_[no1][idx3]; facets_[no1][idx3] = swp;
	}
	private void TwistF(CPuzzleDef pdef, int i, int dir, int mask)
	{
		short[] data = pdef.GetFLayer(mask); if( data==null ) return;
		for( int n=0; data[n]!=-1; ++n ){
			int type = (data[n]>>12)&7;
			int layer=dir, pos=i;
			// Types 3-5 become types 2-0 on the opposite face 19-i, with direction 3-dir, which
			// reverses a three-cycle.
			if( type>2 ){ type = 5-type; pos=19-i; layer=3-dir; }
			int idx0 = (data[n]&0x0f00)>>8;
			boolean twist = (data[n]&0x20)!=0;
			int mask2 = data[n]&0x0f;
			switch( type ){
			// Type 0 rotates bands within the face itself; idx0 0 would name the bare center, so
			// it does nothing.
			case 0: if(idx0==0) break;
				InnerTwistF(pos,idx0-1,layer);
				if( twist ) InnerTwistF(pos,idx0,layer);
				break;
			case 1:
				if( twist ){
					int idx2 = 1+(idx0-1)*3;
					for( int m=0; m<3; ++m ){
						if( (mask2&(1<<m))!=0 ){
							int bit = m;
							if( m>0 ) bit=3-m;
							OuterTwistF(pos,0,idx2+m,layer);
							OuterTwistF(pos,0,idx2+3+bit,layer);
						}
					}
				}
				else if( idx0==0 ) OuterTwistF(pos,0,0,layer);
				else{
					// The mask is remapped as in vertex turns: bit 1 also enables position 2, and
					// the incoming bit 2 is ignored.
					mask2 = (mask2&3) | ((mask2&2)<<1);
					int idx2 = 1+(idx0-1)*3;
					for( int m=0; m<3; ++m ){
						if( (mask2&(1<<m))!=0 ){
							OuterTwistF(pos,0,idx2+m,layer);
						}
					}
				}
				break;
			case 2:{
				// Type 2 moves rings 1 and 2 together. With twist, the ring-2 band shifts one
				// group forward, or one group back when bit 0x10 is set.
				boolean inv = (data[n]&0x10)!=0;
				if( idx0==0 ){
					OuterTwistF(pos,1,0,layer);
					OuterTwistF(pos,2,0,layer);
					break;
				}
				int idx2 = 1+(idx0-1)*3;
				int idx3 = 0;
				if( twist ) idx3 = inv ? -3 : 3;
				idx3 = idx2+idx3;
				for( int m=0; m<3; ++m ){
					if( (mask2&(1<<m))!=0 ){
						int bit = m;
						if( m>0 ) bit = 3-m;
						OuterTwistF(pos,1,idx2+m,layer);
						OuterTwistF(pos,2,idx3+bit,layer);
					}
				} // for m
				break; }
			} // switch type
		}
	}
	/**
	 * idx0 is zero-based here: the call cycles columns 1+3·idx0..3+3·idx0 of face pos by dir.
	 */
	private void InnerTwistF(int pos, int idx0, int dir)
	{
		int fno[] = new int[3];
		int id[] = new int[3];
		for( int n=0; n<3; ++n ){
			fno[n] = pos; id[n] = 1+idx0*3+n;
		}
		DoTwist(fno,id,dir,3);
	}
	private void OuterTwistF(int pos, int idx0, int idx1, int dir)
	{
		int  fno[] = new int[3];
		int id[] = new int[3];
		// GetRing3F supplies the three faces and columns of ring idx0 at band column idx1, and
		// DoTwist then shifts them by dir.
		CIcosaBase.GetRing3F(pos,idx0,idx1,fno,id);
		DoTwist(fno,id,dir,3);
	}
}
