/*
 * Models a cube puzzle whose eight vertices each turn in six steps, tracks where every piece sits,
 * and answers whether the puzzle is solved and which turns a vertex allows. Each non-empty slot
 * holds an int that packs the piece's identity, a 4-bit orientation at bits 8..11 and, for edges
 * and triangles, a type flag. Because of that flag, pieces of the two types can pass through each
 * other's slots. Twist updates the corner, edge/triangle, kite and small-piece arrays in place
 * around one vertex. The solved checks read colors back through the static getters under three
 * schemes: 0 uses faces, 1 uses vertices and 2 uses edges. Each getter packs two colors as low
 * byte | high byte<<8.
 */
package jzzz;

class CSkewball extends CCubeBase
{
	/**
	 * Both type flags sit above the identity and orientation fields, so masking with 0xF or 0xF00
	 * never sees them; a value with both flags or neither counts as neither edge nor triangle.
	 */
	static final int	edgeBit_ = 0x10000;
	static final int	triangleBit_ = edgeBit_<<1;
	/**
	 * After odd twists an edge slot can hold a triangle; IsRegularCut needs every slot to carry
	 * edgeBit_ again.
	 */
	int[]	edges_ = new int[12];	//0x0F=edge number, 0xF00=orientation, edgeBit_ or triangleBit_
	int[]	corners_ = new int[8];	//0x07=vertex number, 0xF00=orientation
	int[][]	triangles_ = new int[6][4];	//0xF0=face number, 0x03=index in face, 0xF00=orientation, triangleBit_ or edgeBit_
	/**
	 * Starts full while smalls1_ and smalls2_ start empty; RotateSmalls moves pieces among all
	 * three arrays.
	 */
	int[][] smalls0_ = new int[6][8];	//0xF0=face number, 0x07=index in face, -1 means empty
	int[][] smalls1_ = new int[6][8];	//-1 means empty
	int[][]	smalls2_ = new int[6][4];	//-1 means empty
	int[][]	kites_ = new int[6][4];	//0xF0=face number, 0x0F=index in face, 0xF00=orientation

	CSkewball()
	{
		InitCells();
	}

	/**
	 * pno selects the color scheme. Outside scheme 1, every corner must also have an even
	 * orientation, because an odd one shows two colors on a facet.
	 */
	boolean IsInitialized(int pno)
	{
		if(!IsRegularCut())return false;
		int	i;
		for(i=0; i<8; i++)
		{
			if(pno!=1)
				if((GetOrientation(corners_[i])&1)!=0)return false;
		}
		switch(pno)
		{
		default:	return IsSolved0();
		case 1:	return IsSolved1();
		case 2:	return IsSolved2();
		}
	}
	/**
	 * On each face, every piece must show the low nibble of the first corner's color on that face;
	 * high bytes are not compared.
	 */
	boolean IsSolved0()
	{
		int	i, j;
		int	f, m;
		for(f=0; f<6; f++)
		{
			// m : color of the first corner of the face
			i = GetFVLink(f, 0);
			m = GetCornerColor(0, i, GetFaceIndex(i, f))&0x0F;
			for(j=0; j<4; j++)
			{
				if(j!=0)
				{
					i = GetFVLink(f, j);
					if((GetCornerColor(0, i, GetFaceIndex(i, f))&0x0F)!=m)return false;
				}
				if(((GetEdgeColor(0,f,j)>>0)&0xF)!=m)return false;
				if((GetTriangleColor(0, f, j)&0xF)!=m)return false;
				if((GetKiteColor(0,f, j)&0xF)!=m)return false;
				if(GetSmallColor(0,smalls0_[f][j<<1])!=m)return false;
				if(GetSmallColor(0,smalls0_[f][(j<<1)+1])!=m)return false;
			}
		}
		return true;
	}
	/**
	 * For each corner position j on a face, all pieces touching it must match the corner's vertex
	 * color: triangle j, kite j, the high byte of kite j-1, smalls 2j and 2j-1, the high byte of
	 * edge j and the low byte of edge j-1.
	 */
	boolean IsSolved1()
	{
		int	i, j;
		int	f, m;
		for(f=0; f<6; f++)
		{
			for(j=0; j<4; j++)
			{
				i = GetFVLink(f, j);
				m = GetCornerColor(1, i, GetFaceIndex(i, f))&0x0F;
				if((GetTriangleColor(1, f, j)&0xF)!=m)return false;
				if((GetKiteColor(1,f,j)&0xF)!=m)return false;
				if(((GetKiteColor(1,f,(j+3)&3)>>8)&0xF)!=m)return false;
				if(GetSmallColor(1,smalls0_[f][(j<<1)&7])!=m)return false;
				if(GetSmallColor(1,smalls0_[f][((j<<1)+7)&7])!=m)return false;
				if(((GetEdgeColor(1,f,j)>>8)&0xF)!=m)return false;
				if(((GetEdgeColor(1,f,(j+3)&3)>>0)&0xF)!=m)return false;
			}
		}
		return true;
	}

	int			GetEdgeColor(int ietype, int f, int e)
	{
		int	edg = GetFELink(f, e);
		int	m = GetEdgeColor(ietype, edges_[edg]);
		// Swaps the two bytes when exactly one of two things holds: f is the edge's first face, or
		// the orientation is 1. For example, first face with orientation 0 gives a swap.
		if(((GetEFLink0(edg,0)==f?1:0)^GetOrientation(edges_[edg]))!=0)
			m = (m>>8)&0xff | (m&0xff)<<8;
		return m;
	}
	/**
	 * Side o goes to the high byte and the other side to the low byte; scheme 2 puts the edge
	 * number in both.
	 */
	static int		GetEdgeColor(int ietype, int edg)
	{
		int	n = edg&0xf;// number of edge
		int	o = GetOrientation(edg);// orientation
		int m0, m1;
		
		switch(ietype)
		{
			default:
				m0 = GetEFLink0(n,o);
				m1 = GetEFLink0(n,1-o);
				break;
			case 1:
				m0 = GetEVLink(n,o);
				m1 = GetEVLink(n,1-o);
			break;
			case 2:
				m0 = m1 = n;
			break;
		}
		return m1|m0<<8;
	}
	int		GetKiteColor(int ietype, int facet, int ie)
	{
		return GetKiteColor(ietype, kites_[facet][ie]);
	}
	int		GetTriangleColor(int ietype, int facet, int ie)
	{
		return GetTriangleColor(ietype,triangles_[facet][ie]);
	}
	/**
	 * Scheme 2 uses the edge at index e and the one before it, (e+3)&3, so a triangle shows the
	 * colors of its two neighbouring edges.
	 */
	static int	GetTriangleColor(int ietype, int facet)
	{
		int	m0, m1;
		int f, e;
			
		switch(ietype)
		{
			default:
				f = (facet>>4)&0xF;	//face number
				m0=m1= f;
				break;
			case 1:
				f = (facet>>4)&0xF;//f:face
				e = facet&3;//e:vertex
				m0=m1= GetFVLink(f, e);
				break;
			case 2:
				f = (facet>>4)&0xF;//f:face
				e = facet&3;//e:face link
				m0= GetFELink(f, e);
				e = (e+3)&3;
				m1= GetFELink(f, e);
				break;
		}
		return m0|m1<<8;
	}
	/**
	 * Scheme 1 returns the vertex number in both bytes. Otherwise orientation o moves facet e by
	 * o>>1 whole positions, and an odd o gives the facet two colors.
	 */
	int			GetCornerColor(int ietype, int vno, int e)
	{
		int m0=-1, m1=-1;
		if(ietype==1)
		{
			m0=m1 = vno;
		}
		else{
			int	o = GetOrientation(corners_[vno]);
			// For example, o=5 advances e by 2 and, being odd, takes the split branch below.
			e += o>>1;
			if(ietype==2)
			{
				m1 = GetVELink0(vno, (e+2)%3);
				if((o&1)==0)	m0 = GetVELink0(vno, (e+1)%3);
				else			m0 = m1;
			}
			else{
				m0 = GetVFLink(vno, e);
				if((o&1)==0)	m1 = m0;
				else			m1 = GetVFLink(vno, e+1);
			}
		}
		return m0|m1<<8;
	}

	/**
	 * Returns -1 for an empty slot. Schemes other than 0 and 2 map an even index i to vertex i/2
	 * and an odd index to the following vertex; for example i=7 gives ((8)>>1)&3 = 0.
	 */
	static int	GetSmallColor(int ietype, int s0)
	{
		int	m0;
		int	f, i, e;
		if(s0==-1)return -1;
		f = (s0>>4)&0xF;
		switch(ietype)
		{
			case 0:
				m0 = f;
				break;
			default:
				i = s0&7;
				if((i&1)==0)	e = i>>1;
				else			e = ((i+1)>>1)&3;
				m0 = GetFVLink(f, e);
				break;
			case 2:
				i = s0&7; e = i>>1;
				m0 = GetFELink(f, e);
				break;
		}
		return m0; 
	}
	/**
	 * Scheme 1 spans the two face vertices v and v+1, wrapping 3 to 0; scheme 2 reads a full 4-bit
	 * index rather than two bits.
	 */
	static int GetKiteColor(int ietype, int kite)
	{
		int	m0, m1;
		int	v, f, e;
		switch(ietype)
		{
			default:
				f = (kite>>4)&0xF;
				m0 = m1= f;
				break;
			case 1:
				v = kite&3;
				f = (kite>>4)&0xF;
				m0 = GetFVLink(f, v);
				v = (v+1)&3;
				m1 = GetFVLink(f, v);
				break;
			case 2:
				f = (kite>>4)&0xF;
				e = kite&0xF;
				m0 = m1 = GetFELink(f, e);
				break;
		}
		return m0 | m1<<8;

	}
	/**
	 * For each edge slot, the edge number held there must appear on both end corners, on the
	 * triangles beside it in both faces and on both smalls0 pieces at its face index.
	 */
	boolean IsSolved2()
	{
		int	n, i, j, v, f;
		int m0, m1;
		for(n=0; n<12; n++)
		{
			m0 = edges_[n]&0xF; // number of edge
			for(i=0; i<2; i++) // both vertices and both faces of the edge
			{
				v = GetEVLink(n,i);
				j = GetVEIndex0(v,n);
				// An index of 3 is treated as 0 before the corner facets j+1 and j+2 are read.
				if(j==3)j=0;
				if((GetCornerColor(2, v, j+2)&0xF)!=m0)return false;
				if(((GetCornerColor(2, v, j+1)>>8)&0xF)!=m0)return false;
				f = GetEFLink0(n,i); // face
				j = GetFEIndex(f,n);  // edge index in face
				if((GetTriangleColor(2,f,j)&0xF)!=m0)return false;
				if(((GetTriangleColor(2,f,(j+1)&3)>>8)&0xF)!=m0)return false;
				m1 = GetFELink(f,(smalls0_[f][j<<1]&0x0F)>>1);
				if(m1!=m0)return false;
				m1 = GetFELink(f,(smalls0_[f][(j<<1)+1]&0x0F)>>1);
				if(m1!=m0)return false;
			}
		}
		return true;
	}

	/**
	 * True only if every edge slot holds an edge, no triangle slot holds a reversed triangle, and
	 * every smalls0 slot is filled with a piece whose index parity matches the slot's.
	 */
	boolean		IsRegularCut()
	{
		int	e, f, i;
		for(e=0; e<12; e++)
			if(!IsEdge(edges_[e]))return false;
		for(f=0; f<6; f++)
		{
			for(e=0; e<4; e++)
			{
				if(IsReverseTriangle(f,e))return false;	//reverse triangle
			}
			for(i=0; i<8; i++)
			{
				if(smalls0_[f][i]==-1)return false;
				if(((smalls0_[f][i]^i)&1)!=0)	return false;
			}
		}
		return true;
	}

	boolean		IsReverseTriangle(int facet, int ie)
	{
		int tri = triangles_[facet][ie];
		if(IsTriangle(tri))
		{
			if(GetOrientation(tri)==1)return true;
		}
		return false;
	}
	/**
	 * Checks that exactly the triangle flag is set; a value carrying both flags is rejected.
	 */
	static boolean		IsTriangle(int ft)
	{
		return (ft&(edgeBit_|triangleBit_))==triangleBit_;
	}
	static boolean		IsEdge(int ft)
	{
		return (ft&(edgeBit_|triangleBit_))==edgeBit_;
	}

	void		InitCells()
	{
		int f, i, j;
		for(i=0; i<8; i++)
			corners_[i] = 0<<8|i;
		for(i=0; i<12; i++)
			edges_[i] = edgeBit_|i;
		for(f=0; f<6; f++)
		{
			for(j=0; j<4; j++)
			{
				kites_[f][j] = 0|f<<4|j;
				triangles_[f][j] = triangleBit_|f<<4|j;
				smalls2_[f][j] = -1;
			}
			for(j=0; j<8; j++)
			{
				smalls0_[f][j] = f<<4|j;
				smalls1_[f][j] = -1;
			}
		}
	}

	/**
	 * Amounts outside 1..5 are ignored, and vno is masked to 0..7. The four rotations write
	 * disjoint arrays, so their order doesn't affect the result.
	 */
	void	Twist(int vno, int amount)
	{
		if((amount<=0)||(amount>=6))return;
		int	ii = vno&7;
		RotateCorner(ii, amount);
		RotateEdges(ii, amount);
		RotateKites(ii, amount);
		RotateSmalls(ii, amount);
	}
	int	GetNumRotateUnits(int vno)
	{
		// A blocked vertex can't turn; if any odd result bit (0x2a) is set, single steps are
		// allowed, otherwise only double steps.
		if(IsBlocked(vno))return 0;
		if((GetRotationMask(vno)&0x2a)!=0)return 1;
		return 2;
	}
	/**
	 * Builds six raw bits, two per face around vno: one for the edge slot and one for the triangle
	 * slot. These are then reduced to the turns the vertex can make.
	 */
	int GetRotationMask(int vno)
	{
		int	f, e, i, j, k;
		int	fb, fs;
		int msk = 0;
		int bits = 0x01;
		int	t;
		for(i=0; i< 3; i++)
		{
			f = GetVFLink(vno, i);
			k = GetVELink0(vno, i+1); e = edges_[k];
			if(IsTriangle(e))
			{
				// A triangle lying in an edge slot sets the bit when its orientation parity
				// differs from whether vno is the edge's first end.
				if(((GetEVLink(k,0)==vno?1:0)^(GetOrientation(e)&1))==1)
					msk |= bits;
			}else{
				j = GetVFLink(vno,i); 
				t = GetVertexIndex(j, vno); fs = t<<1;
				j = GetVFLink(vno,i+2); 
				t = GetVertexIndex(j, vno); fb = ((t<<1)+7)&7;
				// An edge slot holding an edge sets the bit only when the two smalls0 pieces
				// meeting it are present, with even and odd indices respectively.
				if(smalls0_[f][fs]!=-1 && (smalls0_[f][fs]&1)==0 && smalls0_[j][fb]!=-1 && (smalls0_[j][fb]&1)==1)
					msk |= bits;
			}
			bits <<= 1;
			t = GetVertexIndex(f, vno);
			k = triangles_[f][t];
			if(IsTriangle(k))
			{
				// An upright triangle sets the bit; when the slot holds an edge, both smalls1
				// pieces at that corner must be present instead.
				if(GetOrientation(k)==0)
					msk |= bits;
			}else{
				e = f; j = t<<1;
				if(smalls1_[e][j] != -1 && smalls1_[e][j+1]!=-1)
					msk |= bits;
			}
			bits <<= 1; 
		}
		//Simulate movability
		msk = ((msk&1)==1&&(msk&4)==4?2:0)|((msk&2)==2&&(msk&8)==8?4:0)|((msk&4)==4&&(msk&0x10)==0x10?8:0)
			|((msk&8)==8&&(msk&0x20)==0x20?0x10:0)|((msk&0x10)==0x10&&(msk&1)==1?0x20:0)|((msk&0x20)==0x20&&(msk&2)==2?1:0);
		return msk;
	}

	/**
	 * Orientation wraps at 6; for example, 4 + 3 = 7 becomes 1. One subtraction is enough because
	 * amount is at most 5.
	 */
	void	RotateCorner(int vno, int amount)
	{
		int	cr;
		cr = GetOrientation(corners_[vno])+amount;
		if(cr>=6)cr -= 6;
		corners_[vno] = SetOrientation(corners_[vno], cr);
	}
	/**
	 * Gathers the six pieces around vno in ring order, edge slot then triangle slot per face. Each
	 * is then written back shifted by amount, so an odd amount swaps edges into triangle slots and
	 * back.
	 */
	void	RotateEdges(int vno, int amount)
	{
		int	r[],i,j,k,e,f0;
		int v;
		int o;
		r = new int[6];
		for(i=0; i<3; i++)
		{
			k = GetVELink0(vno,i); 
			v = GetEVLink(k,0)==vno?0:1;
			j = GetEFLink0(k,1-v); 
			o = GetOrientation(edges_[k]);
			// Flips the orientation so it is stored relative to vno; the write-back flips it again
			// for the target slot's end.
			if(v==1)o = 1-o;
			r[(i<<1)+0] = SetOrientation(edges_[k], o); /*orientation*/
			f0 = GetVertexIndex(j, vno);
			r[(i<<1)+1] = triangles_[j][f0]; /*triangle */
		}
		for(i=0; i<3; i++)
		{
			k = GetVELink0(vno,i); 
			v = GetEVLink(k,0)==vno?0:1;
			j = GetEFLink0(k,1-v); 
			f0 = GetVertexIndex(j, vno);
			// For example, with amount=1 and i=0, edge slot 0 receives r[1], the triangle from the
			// first face, and that face's triangle slot receives r[2], the second edge.
			e = (i<<1)+amount;
			if(e>5)e -= 6;
			o = GetOrientation(r[e]);
			if(v==1)o = 1-o;
			edges_[k] = SetOrientation(r[e], o); /*orientation*/
			if(++e>5)e -= 6;
			triangles_[j][f0] = r[e];
		}
	}
	/**
	 * Collects four pieces per face into rs1 and rs2 at offset 4i, mixing smalls0 with smalls1 and
	 * smalls2. Reading back at offset 2×((2i+amount) mod 6) lets odd amounts straddle two faces'
	 * groups.
	 */
	void	RotateSmalls(int vno, int amount)
	{
		int[]	rs2 = new int[16];
		int[]	rs1 = new int[16];
		int f, i, j, k, n;
		for(i=0; i<3; i++)
		{
			f = GetVFLink(vno, i);
			j = GetVertexIndex(f, vno);
			n = i<<2;
			rs2[n+1] = smalls2_[f][j];
			rs2[n+2] = smalls2_[f][(j+3)&3];
			j <<= 1;
			rs1[n+1] = smalls1_[f][(j+1)&7];
			rs1[n+2] = smalls1_[f][(j  )&7];
			rs1[n  ] = smalls0_[f][(j  )&7];
			rs1[n+3] = smalls0_[f][(j+7)&7];
			rs2[n  ] = smalls0_[f][(j+1)&7];
			rs2[n+3] = smalls0_[f][(j+6)&7];
		}
		// Copies the first group to 12..15, so the largest read offset, 10+3, wraps to the first
		// face.
		for(k=0; k<4; k++)
		{
			rs1[12+k] = rs1[k];
			rs2[12+k] = rs2[k];
		}
		for(i=0; i<3; i++)
		{
			f = GetVFLink(vno, i);
			j = GetVertexIndex(f, vno);
			// For example, amount=1 and i=2 give k=5, shifted to 10, which reads rs1[10..13],
			// where 12 and 13 are copies of entries 0 and 1.
			k = (i<<1)+amount;
			if(k>5)k -= 6;
			k <<= 1;
			smalls2_[f][j] = rs2[k+1];
			smalls2_[f][(j+3)&3] = rs2[k+2];
			j <<= 1;
			smalls1_[f][(j+1)&7] = rs1[k+1];
			smalls1_[f][(j  )&7] = rs1[k+2];
			smalls0_[f][(j  )&7] = rs1[k  ];
			smalls0_[f][(j+7)&7] = rs1[k+3];
			smalls0_[f][(j+1)&7] = rs2[k  ];
			smalls0_[f][(j+6)&7] = rs2[k+3];
		}
	}	
	/**
	 * Takes the two kites of each face at vno, at index j and j-1, into a ring of six, then writes
	 * each back moved amount places.
	 */
	void	RotateKites(int vno, int amount)
	{
		int[]	r = new int[6];
		int i, j, f, m;
		for(i=0; i<3; i++)
		{
			f = GetVFLink(vno,i); j = GetVertexIndex(f, vno);
			r[(i<<1)+0] = kites_[f][j];
			r[(i<<1)+1] = kites_[f][(j+3)&3];
		}
		for(i=0; i<3; i++)
		{
			f = GetVFLink(vno,i); j = GetVertexIndex(f, vno);
			for(m=0; m<2; m++)
			{
				int	k = (i<<1)+m+amount;
				if(k>5)k -= 6;
				// An even amount keeps orientations. An odd amount remaps them through knKite,
				// indexed by the parity of the source position and the current orientation.
				if((amount&1)==0)	kites_[f][j] = r[k];/*orientation*/
				else{
					int	kn, knKite[][] = {
							{1, 4, 0, 2, -1},
							{2, 0, 3, -1, 1}};
					kn = GetOrientation(r[k]);
					kn = knKite[k&1][kn];
					kites_[f][j] = SetOrientation(r[k], kn);
				}
				j+=3;
				j &=3;
			}
		}
	}
	/**
	 * A vertex is blocked if, on any of its faces, its own kite has orientation 4, the previous
	 * kite has orientation 3, or a triangle beside it is reversed.
	 */
	boolean	IsBlocked(int vno)
	{
		int j, f;
		for(j=0; j<3; j++)
		{
			f = GetVFLink(vno, j);
			int i = GetVertexIndex(f, vno);
			if(GetOrientation(kites_[f][i])==4)return true;
			// After adding 3, (i+2)&3 is the original index +1 and i&3 is the original index -1.
			i += 3;
			if(GetOrientation(kites_[f][i&3])==3)return true;
			if(IsReverseTriangle(f, (i+2)&3))return true;
			if(IsReverseTriangle(f, i&3))return true;
		}
		return false;
	}
	static int GetOrientation(int triangle)
	{
		return (triangle>>8)&0xF;
	}
	/**
	 * Keeps only the low four bits of the new orientation and leaves the identity and type flags
	 * untouched.
	 */
	static int SetOrientation(int triangle, int orientation)
	{
		return (triangle&(~0xF00))|(((orientation)<<8)&0xF00);
	}
};
