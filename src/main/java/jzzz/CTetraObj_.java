/*
 * Abstract base for tetrahedron puzzle objects that keeps the view orientation as a reference face
 * f0_ and a vertex index v0_ within it, and builds the rest from those two values. RotatePolyhedra
 * and SetOrientation change f0_ and v0_, and GetHemisphere then refills faces_, vertices_, edges_
 * and vis_ through CTetraBase lookups. OnRandom_ and DoAlgorithm both turn their input (random
 * bits or a notation string) into DoStack calls. GetAlgoString turns a stack entry back into
 * notation. The MakeRegions methods project vertex, edge and face vectors to window points with
 * GLtoWin and group them into REGIONEX polygons.
 */
package jzzz;

import zenroRel.POINT;
import zenroRel.POINTEX;
import zenroRel.REGIONEX;

import jgeo.CVector3D;

public abstract class CTetraObj_	extends	CObj3D
							implements	ITetraAlgo
{
protected CGlTetra_ glTetra_;

char[]	GetFaceNotations()
{
	return	faceNotations_;
}

CTetraObj_(CPolyhedraType type,CMainAppletIF cmaif)
{
	super(type,cmaif);
}
protected void SetGlColors()
{
}

protected void GetHemisphere_()
{
	// Fills faces_, vertices_ and edges_ from the current f0_ and v0_, so those two must be set
	// first.
	CTetraBase.GetHemisphere(f0_,v0_,faces_,vertices_,edges_);
}

protected int GetFaceIndex(int vno,int fno)
{
	return	CTetraBase.GetFaceIndex(vno,fno);
}

protected int GetVertexIndex(int fno,int vno)
{
	return	CTetraBase.GetVertexIndex(fno,vno);
}

public void RotatePolyhedra(int h)
{
	// Keeps h in 0..3 to pick one of the four table rows, e.g. h=5 becomes 1.
	h &= 3;

	final int[][][] tbls = {		// 反転の時の時の回転定義 [r] [f,v]
		{{0,2},{3,0},{3,1},{1,2}},
		{{2,1},{2,0},{0,3},{1,3}}
	};

	// dir_&1 picks the table; each [f,v] pair holds positions in faces_ and vertices_. f0_ must be
	// assigned before the next line, which looks up the vertex within it.
	f0_	= faces_[tbls[dir_&1][h][0]];
	v0_	= GetVertexIndex(f0_,vertices_[tbls[dir_&1][h][1]]);

	InverseDir();
}

protected void RotateF(int angle,int rcnt,int dpth)
{
}

protected void RotateV(int angle,int rcnt,int dpth)
{
}

protected void RotateE(int angle,int rcnt,int dpth)
{
}

protected void GetHemisphere()
{
	GetHemisphere_();

	// vis_[i] is the index, within face faces_[i], of vertex vertices_[i^1], so positions 0/1 and
	// 2/3 are paired.
	for	( int i = 0 ; i<4 ; i++ )
		vis_[i]	= GetVertexIndex(faces_[i],vertices_[i^1]);
}

// 上に来るエッジが指定されている場合のみ考慮すればおｋ
protected void SetOrientation(int e_0,int dir,boolean bw)
{
	int	f1	= -1,v1 = 0;
	int	e2	= edges_[e_0];
	int inv = 0,rot = 0;

	int	rv0	= 0;
	int	rv1	= 0;
	// Only dir 0..2 set inv and rot; any other value keeps both at 0, so the first face link is
	// used and the direction is not flipped.
	switch (dir)
	{
	case 0:	{inv=IsInverse()?0:1;rot=1;}break;
	case 1:	{inv=1;rot=0;}break;
	case 2:	{inv=IsInverse()?1:0;rot=1;}break;

	default:	break;
	}

	int f2	= CTetraBase.GetEFLink(e_0,0);
	// Flips the chosen side of edge e2 when face faces_[f2] is not e2's first linked face.
	if	( faces_[f2] != CTetraBase.GetEFLink(e2,0) )
		inv	= 1-inv;
	f0_	= CTetraBase.GetEFLink(e2,inv);
	rv1	= CTetraBase.GetEFLink(e2,1-inv);
	v0_	= GetVertexIndex(f0_,rv1);
	
	if	( rot != 0 )
	{
		InverseDir();
	}

	// Refreshes the derived arrays from the new f0_ and v0_; SetGlColors is empty in this class.
	GetHemisphere();
	SetGlColors();
}

protected boolean OnRandom_()
{
	boolean			ret = true;
	final int		rt = GetRotType();

	// Runs at most numScrambles_*2 draws and stops early once the preset stack holds numScrambles_
	// entries; the result is always true.
	for( int k=numScrambles_*2-1 ; k>=0 ; k-- )
	{
		int	mly	= 0,no = 0,dcnt = 0,rot = 0;
		int	rnd	= rand();

		// Bits 0 and 2 of the rotation type select the turn kind: 4 gives only edge turns, 5 flips
		// a coin between edge and face turns, other values flip a coin between vertex and face
		// turns. Each bit used is shifted off rnd. For example, with 5 and rnd=0b1011, rot=2 and
		// rnd becomes 0b101.
		switch (rt&5)
		{
		case 4:
			rot	= 2;
			break;
		case 5:
			rot	= (rnd&1)!=0? 2: 0;
			rnd	>>= 1;
			break;
		default:
			rot	= (rnd&1)!=0? 1: 0;
			rnd	>>= 1;
		}

		final int mlys = GetMultlay(rot);
		// The layer bit is drawn only when the turn kind has at least two layers; otherwise mly
		// stays 0.
		if	( mlys>=2 )
		{
			mly	= rnd&1;
			rnd	>>= 1;
		}

		// face and vertex turns: 4 positions and a turn count; edge turns: one of 6 edges
		if	( rot!=2 )
		{
			no	= rnd&3;
			rnd	>>= 2;
			dcnt= rnd&1;
			rnd	>>= 1;
		}
		else
		{
			dcnt= 0;
			no	= rand()%6;
		}

		DoStack(rot,no,dcnt,true,mly);
		
		if	( GetPresetSize()>=numScrambles_ )
			break;
	}

	return	ret;
}

protected REGIONEX[] MakeRegionsE(double alpha)
{
	// Five regions; with alpha 0 they are built from face centres and vertices, otherwise from
	// vertices and vertex-edge midpoints.
	REGIONEX[]	regions = new	REGIONEX[5];
	for	( int i = 0 ; i<regions.length ; i++ )
		regions[i]	= new REGIONEX();

	POINTEX[][]	pts = new POINTEX[2][10];

	final CVector3D[]	f	= GetFVectors();
	final CVector3D[]	v	= GetVVectors();
	final CVector3D[]	e	= GetEVectors();

	int[][]	vtbl	= {
		{1,3,2,1,3,},
		{0,2,3,0,2,},
	};
	int[][]	etbl	= {
		{0,1,2,0,1,},
		{0,4,3,0,4,},
	};

	for	( int i = 0 ; i<2 ; i++ )
	{
		if	( alpha==0. )
		{
			pts[i][0]	= GLtoWin(f[i]);
			pts[i][1]	= GLtoWin(v[vtbl[i][0]]);
			pts[i][2]	= GLtoWin(v[vtbl[i][1]]);
			pts[i][3]	= GLtoWin(v[vtbl[i][2]]);
		}
		else
		{
			for	( int j = 0 ; j<3 ; j++ )
			{
				int vi	= vtbl[i][j];
				int	ei	= etbl[i][j];

				pts[i][j]	= GLtoWin(v[vi].add(e[ei]).mul(0.5));
				
				ei	= etbl[i][j+2];
				pts[i][3+j]	= GLtoWin(v[vi]);
				pts[i][6+j]	= GLtoWin(v[vtbl[i][j+1]]);
			}
		}
	}

	POINT[]	pp = new POINT[6];
	int		nofp = 0;

	// Region 0 takes two points from each half when alpha is 0 (four points) or three (six), which
	// fills pp's capacity of 6.
	for	( int i = 0 ; i<2 ; i++ )
	{
		if	( alpha==0. )
		{
			pp[nofp++]	= pts[i][0];
			pp[nofp++]	= pts[i][2];
		}
		else
		{
			pp[nofp++]	= pts[i][2];
			pp[nofp++]	= pts[i][1];
			pp[nofp++]	= pts[i][4];
		}
	}
	regions[0].Create(pp,nofp);

	for	( int i = 0 ; i<2 ; i++ )
	{
		int	p	= 0;

		if	( alpha==0. )
		{
			pp[p++]	= pts[i][0];
			pp[p++]	= pts[i][3];
			pp[p++]	= pts[i][1];
		}
		else
		{
			pp[p++]	= pts[i][0];
			pp[p++]	= pts[i][2];
			pp[p++]	= pts[i][5];
			pp[p++]	= pts[i][8];
		}

		// Half 0 fills regions 1 and 2, half 1 fills regions 4 and 3.
		regions[i==0?1:4].Create(pp,p);

		p	= 0;

		if	( alpha==0. )
		{
			pp[p++]	= pts[i][0];
			pp[p++]	= pts[i][1];
			pp[p++]	= pts[i][2];
		}
		else
		{
			pp[p++]	= pts[i][1];
			pp[p++]	= pts[i][0];
			pp[p++]	= pts[i][3];
			pp[p++]	= pts[i][6];
		}

		regions[i==0?2:3].Create(pp,p);
	}

	return	regions;
}

protected REGIONEX[] MakeRegionsF(boolean bEdge,double a)
{
	// Bit 1 is bEdge and bit 0 is a nonzero a. Mode 1 uses vertices, mode 3 uses edge vectors, and
	// modes 0 and 2 use vertex-edge midpoints.
	final int	mode	= (bEdge?2:0)|(a!=0?1:0);
	int			nReg	= GetNumRegions(0);
	REGIONEX[]	regions = new REGIONEX[nReg];
	
	for	( int i = 0 ; i<nReg ; i++ )
		regions[i] = new REGIONEX();

	CVector3D[]	v	= GetVVectors();
	CVector3D[]	e	= GetEVectors();

	CVector3D[]	t = new	CVector3D[3];
	int[]		vi = {1,3,2};

	for	( int i = 0 ; i<t.length ; i++ )
	{
		switch (mode)
		{
		case	1:
			t[i]	= v[vi[i]];
			break;

		case	3:
			t[i]	= e[i];
			break;

		default:
			t[i]	= v[vi[i]].add(e[i]).mul(0.5);
			break;
		}
	}

	int			k = 0;
	POINT[][]	pt = new POINT[2][t.length];

	for	( int i = 0 ; i<t.length ; i++ )
	{
		pt[0][k]= GLtoWin(t[i].x_,t[i].y_);
		// Region 1 mirrors region 0 through the origin, using only x and y. Any regions past index
		// 1 stay as newly constructed.
		pt[1][k]= GLtoWin(-t[i].x_,-t[i].y_);
		k++;
	}

	regions[0].Create(pt[0],k);
	regions[1].Create(pt[1],k);

	return	regions;
}

protected REGIONEX[] MakeRegionsV(boolean bEdge)
{
	REGIONEX[]	regions = new	REGIONEX[4];
	for	( int i = 0 ; i<regions.length ; i++ )
		regions[i]	= new REGIONEX();

	CVector3D[]	v	= GetVVectors();
	CVector3D[]	e	= GetEVectors();

	int[][]	vtbl	= {
		{1,3,2,1,3,},
		{0,2,3,0,2,},
	};
	int[][]	etbl	= {
		{0,1,2,0,1,},
		{0,4,3,0,4,},
	};

	// Per half: 0..2 are vertices, 3..5 are edge points (or vertex-edge midpoints), and 6..11 are
	// vertex points interporated by 0.25 toward the two neighbouring vertices (non-edge mode
	// only).
	POINTEX[][]	pts = new POINTEX[2][12];

	for	( int i = 0 ; i<2 ; i++ )
	{
		for	( int j = 0 ; j<3 ; j++ )
		{
			int vi	= vtbl[i][j];
			int	ei	= etbl[i][j];

			pts[i][j]	= GLtoWin(v[vi]);
			
			if	( bEdge )
				pts[i][3+j]	= GLtoWin(e[ei]);
			else
			{
				pts[i][3+j]	= GLtoWin(e[ei].interporate(v[vi],0.5));

				int n = vtbl[i][j+1];
				int k = vtbl[i][j+2];

				pts[i][6+j]	= GLtoWin(v[vi].interporate(v[k],0.25));
				pts[i][9+j]	= GLtoWin(v[vi].interporate(v[n],0.25));
			}
		}
	}

	final POINT[]  ppt = new POINT[6];
	int				pn = 0;

	for	( int i = 0 ; i<2 ; i++ )
	{
		int	p	= 0;

		ppt[p++]= pts[i][0];

		if ( bEdge )
		{
			ppt[p++]= pts[i][5];
			ppt[p++]= pts[i][4];
		}
		else
		{
			ppt[p++]= pts[i][9];
			ppt[p++]= pts[i][3];
			ppt[p++]= pts[i][6];
		}

		regions[i==0?1:0].Create(ppt,p);
	}

	// Regions 2 and 3 join points from both halves, so both halves must be filled first.
	for	( int i = 0 ; i<2 ; i++ )
	{
		int	p	= 0;

		if	( bEdge )
		{
			ppt[p++]= pts[i][2];
			ppt[p++]= pts[i][4];
			ppt[p++]= pts[1-i][3];
			ppt[p++]= pts[1-i][5];
		}
		else
		{
			ppt[p++]= pts[i][2];
			ppt[p++]= pts[i][11];
			ppt[p++]= pts[i][5];
			ppt[p++]= pts[1-i][10];
			ppt[p++]= pts[1-i][4];
			ppt[p++]= pts[1-i][7];
		}

		regions[2+i].Create(ppt,p);
	}

	return	regions;
}

protected String GetAlgoString(final CStackElement se)
{
	String	st = "";

	final CPolyhedraType	pt = GetTypeInfo();

	// Finds the notation row by searching the current edge, vertex or face order for se.no_ and
	// appends the cycle text for the turn count.
	if	( se.rot_==2 )
	{
		int	i;
		for	( i = 0 ; i<5 ; i++ )
		if	( edges_[i]==se.no_ )
			break;

		st	+= edgeNotations_[i][0];
		st	+= cycleString(GetCycleE(),se.dir_,se.n_);
	}
	else
	{
		int	n = se.n_;

		if	( se.rot_==1 )
		{
			int	v = -1;
			for	( v = 0 ; v<3 ; v++ )
			if	( vertices_[v]==se.no_ )
				break;

			st	+= vertexNotations_[v][0];
			st	+= cycleString(GetCycleV(),se.dir_,se.n_);
		}
		else
		{
			int	f = 0;

			for	( f = 0 ; f<3 ; f++ )
			if	( faces_[f]==se.no_ )
				break;

			st	+= faceNotations_[f];
			st	+= cycleString(GetCycleF(),se.dir_,se.n_);
		}
	}

	// Layer suffix is 2 to the lineNo_, e.g. lineNo_ 2 appends "&4"; layer 0 adds nothing.
	if	( se.lineNo_>0 )
		st	+= "&"+(1<<se.lineNo_);

	return st;
}

public void DoAlgorithm(String st,int mlm,int cnt)
{
	// A zero count does nothing; a negative count reverses the turn and uses its magnitude, and
	// cnt-- makes it zero-based.
	if	( cnt==0 )
		return;

	boolean	b = false;
	if	( cnt<0 )
	{
		b	= true;
		cnt	= -cnt;
	}
	cnt--;

	int dlen	= st.length();
	int dir		= -1;
	int rt		= 0;

	CTracer.println("DoAlgorithm "+st+","+mlm+","+cnt);

	// Notation length selects the kind: two characters for an edge, three for a vertex, one for a
	// face. dir is the matching row.
	switch (dlen)
	{
	case 2:
		rt		= 2;

		for	( int i = 0 ; i<edgeNotations_.length ; i++ )
		{
			for	( int j = 0 ; j<edgeNotations_[i].length ; j++ )
			{
				if	( edgeNotations_[i][j].equals(st) )
				{
					dir	= i;
					break;
				}
			}

			if	( dir>=0 )
				break;
		}
		break;

	case 3:
		rt		= 1;

		for	( int i = 0 ; i<vertexNotations_.length ; i++ )
		{
			for	( int j = 0 ; j<vertexNotations_[i].length ; j++ )
			{
				if	( vertexNotations_[i][j].equals(st) )
				{
					dir	= i;
					break;
				}
			}

			if	( dir>=0 )
				break;
		}
		break;

	case 1:
		rt		= 0;

		for	( int i = 0 ; i<faceNotations_.length ; i++ )
		{
			if	( faceNotations_[i]==st.charAt(0) )
			{
				dir	= i;
				break;
			}
		}
		break;

	default:
		return;
	}

	if	( dir<0 )
		return;

	int	no = 0;

	switch (rt)
	{
	case	0:
		no	= faces_[dir];
		break;

	case	1:
		no	= vertices_[dir];
		break;

	default:
		no	= edges_[dir];
		break;
	}

	// Returns when the rotation type does not allow this kind of turn.
	if	( (GetRotType()&(1<<rt))==0 )
		return;

	int		cmax	= GetMultlay(rt)+1;
	int		acnt	= 0;
	int		lim		= 0;

	switch (rt)
	{
	case 2:
		acnt	= GetCycleE()-1;
		lim		= 6;
		break;

	case 1:
		acnt	= GetCycleV()-1;
		lim		= 4;
		break;

	default:
		acnt	= GetCycleF()-1;
		lim		= 4;
		break;
	}

	// acnt is the number of non-trivial turn amounts, e.g. face cycle 3 gives 2, so an input count
	// of 1 becomes a=0.
	int			a	= cnt%acnt;

	for	( int cc = 0 ; cc<cmax ; cc++ )
	{
		int	aa	= a;
		int	no2 = no;
		int	cc2	= cc;

		if	( ((1<<cc)&mlm)==0 )
			continue;

		// Layers in the upper half of mlm are done from the opposite side with a mirrored number
		// and layer. For example, with cmax=2, cc=1 gives no2=3-no and cc2=0. Lower layers invert
		// the amount instead.
		if	( cc>=(cmax+1)>>1 )
		{
			no2	= lim-1-no2;
			cc2	= cmax-1-cc2;
		}
		else
		{
			aa	= acnt-1-aa;
		}

		if	( b )
			aa	= acnt-1-aa;

		boolean	rot = true;
		
		// For face and vertex turns, amounts in the upper half fold down with the direction
		// flipped, e.g. acnt 2 and aa=1 become aa=0 with rot false.
		if	( rt<2 )
		if	( aa>=(acnt+1)>>1 )
		{
			aa	= acnt-1-aa;
			rot	= !rot;
		}

		DoStack(rt,no2,aa,rot,cc2);
	}
}

}
