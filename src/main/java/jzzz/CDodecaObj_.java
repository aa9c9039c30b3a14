/*
 * Holds the current reference face f0_ and vertex slot v0_ for a dodecahedron puzzle, builds
 * screen polygons (REGIONEX) from projected face, vertex and edge vectors, and turns region
 * indices and notation strings into stacked rotations. RotatePolyhedra picks a new f0_/v0_ from
 * two fixed tables and then calls InverseDir. faceNotationType_ switches ConvertRegion,
 * GetFaceNotation_, GetRotateNo and DoAlgorithm between the inherited or default handling and a
 * 60-entry scheme, five entries per face over 12 faces. SetFaceNotationType therefore has to be
 * called before those methods for the 60-entry scheme to take effect.
 */
package jzzz;

import zenroRel.POINT;
import zenroRel.POINTEX;
import zenroRel.REGIONEX;

import jgeo.CVector3D;

public abstract class CDodecaObj_ extends CObj0 implements CDodecaLinks,IDodecaAlgo
{
	/**
	 * 1 selects the 60-entry notation; any other value takes the default paths in the switch
	 * statements below.
	 */
	private int	faceNotationType_=0;
	protected void	SetFaceNotationType(int type)	{	faceNotationType_=type;	}
	char[]	GetFaceNotations(){	return IDodecaAlgo.faceNotations_;	}

///////////////////////////////////////////////////////
//	構築＆初期化
///////////////////////////////////////////////////////
	
	protected CDodecaObj_(CPolyhedraType polyhedraType,CMainAppletIF m)
	{
		super(polyhedraType,m);
	}
	public void	RotatePolyhedra(int rotateNo)
	{
		// When inverse, the first and second halves of 0..9 swap, so 2 becomes 7 and 7 becomes 2.
		if(IsInverse())
		{
			rotateNo	+=(rotateNo<5 ? 5 : -5);
		}
		// Parallel tables indexed by rotateNo 0..9: the position whose current face becomes f0_,
		// and the vertex whose slot within that face becomes v0_.
		int[]	fArray={ 10,3,6,2,7,1,8,5,9,4 };
		int[]	vArray={ 14,4,6,11,19,5,19,12,9,1 };

		f0_=faces_[fArray[rotateNo]];
		v0_=CDodecaBase.GetFVIndex0(f0_,vertices_[vArray[rotateNo]]);

		InverseDir();

		// Clamps the results back to 0 so f0_ stays within face indices 0..11 and v0_ within slots
		// 0..4.
		if(f0_>11 || f0_<0)	f0_=0;
		if(v0_>4 || v0_<0)	v0_=0;
	}

///////////////////////////////////////////////////////
//	法線ベクトル処理
///////////////////////////////////////////////////////
	protected void	GetHemisphere_()
	{
		CDodecaBase.GetHemisphere5(f0_, v0_, faces_, vertices_, edges_);
	}
	/**
	 * Same as GetHemisphere_, but also passes vis_ to the helper.
	 */
	protected void	GetHemisphere()
	{
		CDodecaBase.GetHemisphere50(f0_,v0_,faces_,vertices_,edges_,vis_);
	}

///////////////////////////////////////////////////////
//	リンク処理
///////////////////////////////////////////////////////
	protected int	GetFaceIndex(int v,int f)	{	return	CDodecaBase.GetVFIndex0(v,f);	}
	protected int	GetVertexIndex(int f,int v)	{	return	CDodecaBase.GetFVIndex0(f,v);	}

///////////////////////////////////////////////////////
//	表示処理
///////////////////////////////////////////////////////
	public void			InitFacets(){}
	public boolean		IsInitialized(){	return false;	}

	/**
	 * Builds 30 triangles, five for each of the first six face vectors: the face centre plus the
	 * vertices at slots (j+2)%5 and (j+3)%5 of that face, stored at i*5+j. For example, i=1 and
	 * j=0 uses slots 2 and 3 of face 1 and fills region 5.
	 */
	protected REGIONEX[]	MakeRegions60_0()
	{
		REGIONEX[]	regions=new REGIONEX[30];

		CVector3D[]	fVectors=GetFVectors();
		CVector3D[]	vVectors=GetVVectors();
		POINT[]	xy=new POINT[3];

		for(int i=0;i<6;i++)
		{
			xy[0]	=GLtoWin(fVectors[i]);		// f
			for(int j=0;j<5;j++)
			{
				int	v0	=fvLinks50_[i][(j+2)%5];
				int	v1	=fvLinks50_[i][(j+3)%5];
				xy[1]	=GLtoWin(vVectors[v0]);
				xy[2]	=GLtoWin(vVectors[v1]);

				 // 三角領域
				regions[i*5+j]	=new REGIONEX();
				regions[i*5+j].Create(xy, 3);
			}
		}

		return	regions;		
	}
	/**
	 * Uses the same 30-slot layout as MakeRegions60_0, but with quadrilaterals: face centre, the
	 * edge at slot (j+2)%5, the vertex at slot j, and the edge at slot (j+3)%5.
	 */
	protected REGIONEX[]	MakeRegions60_1()
	{
		REGIONEX[]	regions=new REGIONEX[30];

		CVector3D[]	fVectors=GetFVectors();
		CVector3D[]	vVectors=GetVVectors();
		CVector3D[]	eVectors=GetEVectors();
		POINT[]	xy=new POINT[4];

		for(int i=0;i<6;i++)
		{
			xy[0]	=GLtoWin(fVectors[i]);			// f
			for(int j=0;j<5;j++)
			{
				int	e0=feLinks50_[i][(j+2)%5];
				int	e1=feLinks50_[i][(j+3)%5];
				xy[1]	=GLtoWin(eVectors[e0]);
				xy[2]	=GLtoWin(vVectors[fvLinks50_[i][j]]);
				xy[3]	=GLtoWin(eVectors[e1]);

				regions[i*5+j]	=new REGIONEX();
				regions[i*5+j].Create(xy, 4);
			}
		}

		return	regions;		
	}
	/**
	 * Handles only face region 0 in 60-entry mode; every other combination goes to CObj0.
	 */
	public int	ConvertRegion(boolean otherFace,int region,int index)
	{
		switch(region)
		{
		case	0:	// f
			switch(faceNotationType_)
			{
			case	1:	return	ConvertRegion60_0(otherFace,index);
			}
			break;
		}
		return	super.ConvertRegion(otherFace,region,index);
	}

///////////////////////////////////////////////////////
//	リファレンス処理
///////////////////////////////////////////////////////
	protected int	ConvertRegion60_0(boolean otherFace,int index)
	{
		// The other face becomes face 11-index/5, with its slot order reversed about slot 0. For
		// example, index 7 (face 1, slot 2) gives 10*5+(5-2)%5 = 53, while slot 0 stays 0.
		if(otherFace)
		{
			return	(11-index/5)*5+(5-index%5)%5;
		}
		else	return	index;
	}
	protected String	GetAlgoString60_0(int index)	{	return	GetAlgoString60(index,false);	}
	protected String	GetAlgoString60_1(int index)	{	return	GetAlgoString60(index,true);	}
	/**
	 * Finds the position f whose face equals index/5 and gets vIndex, the slot of that position's
	 * first vertex on the face. It then shifts e0 back by vIndex to choose one of position f's
	 * five names. For example, vIndex 2 and e0 1 give slot (5-2+1)%5 = 4. A true vRef reads
	 * faceNotations60_1_ instead of faceNotations60_0_.
	 */
	private	String	GetAlgoString60(int index,boolean vRef)	// 2-Fan
	{
		int	f0	=index/5;
		int	e0	=index%5;

		String[]	notations;
		notations=(vRef	? faceNotations60_1_ : faceNotations60_0_);

		for(int f=0;f<12;f++)
		{
			if(f0==faces_[f])
			{
				int	vIndex=CDodecaBase.GetFVIndex0(faces_[f],vertices_[fvLinks50_[f][0]]);
				int	_index=5*f+(5-vIndex+e0)%5;

				return	notations[_index];
			}
		}
		// Reached only when no entry of faces_ equals index/5. It logs the index and the
		// CStackElement packing constants, then returns an empty string.
		CTracer.println("GetAlgoString60 error "+index
			+","+CStackElement.fShift0_+","+CStackElement.fMask0_
			+","+CStackElement.fShift1_+","+CStackElement.fMask1_
			+","+CStackElement.UnpackF(CStackElement.Pack_(0,12,0,true,0)));
		return	"";
	}
	/**
	 * In the default mode, returns the name of the position currently holding face f0, or an empty
	 * string if none does. Mode 1 treats f0 as a 60-entry index instead.
	 */
	protected String	GetFaceNotation_(int f0)
	{
		switch(faceNotationType_)
		{
		case	1:	return	GetAlgoString60_0(f0);
		default:
			for(int f=0;f<12;f++)
			{
				if(faces_[f]==f0)
				{
					return	faceNotations0_[f];
				}
			}		
		}
		return	"";
	}
	protected String	GetEdgeNotation(int depth,int f)	{	return	IDodecaAlgo.edgeNotations_[depth][f];	}
	protected String	GetVertexNotation(int depth,int v)	{	return	IDodecaAlgo.vertexNotations_[depth][v];	}
	/**
	 * In mode 1 the low part is face*5 plus a slot: baseIndex%5 shifted forward by the slot
	 * offset, where GetAlgoString60 shifts it back. For example, f0f 3, e0 1 and offset 2 give 18.
	 * Because region is 0 here, region<<16 contributes nothing.
	 */
	protected int	GetRotateNo(int region,int baseIndex)
	{
		switch(region)
		{
		case	0:	// f
			switch(faceNotationType_)
			{
			case	1:
				{
					int	f0	=baseIndex/5;
					int	e0	=baseIndex%5;

					int	v0	=vertices_[fvLinks50_[f0][0]];
					int	f0f	=faces_[f0];

					return	(region<<16)|(f0f*5+(e0+CDodecaBase.GetFVIndex0(f0f,v0))%5);
				}
			}
			break;
		}
		return	super.GetRotateNo(region,baseIndex);
	}
	/**
	 * In mode 1 the 60-entry handler runs first, and the inherited handler is then still called
	 * with the same arguments.
	 */
	public void		DoAlgorithm(String notation, int count, int dir)
	{		
		switch(faceNotationType_)
		{
		case	1:
			DoAlgorithm60(notation, count, dir);
			break;
		}
		super.DoAlgorithm(notation, count, dir);
	}
	/**
	 * A dir of 0 does nothing. A negative dir reverses the turn with magnitude |dir|, and dir
	 * counts from 1. Notations missing from faceNotations60_0_ are ignored.
	 */
	public void		DoAlgorithm60(String notation, int count, int dir)
	{
		if (dir == 0) return;

		int rev	=0;
		if (dir<0) 
		{	
			rev=1;
			dir=-dir;
		}
		dir	--;

		// find notation
		int	n=0;
		// n ends as the notation's index, or 60 if nothing matched.
		for (; n<60; n++) 
		{
			if(notation.equals(faceNotations60_0_[n]))	break;
		}
		if (n==60) return;

		int f0		=n/5;
		int f1		=faces_[f0];
		int v0		=vertices_[fvLinks50_[f0][0]];
		int v0i		=CDodecaBase.GetFVIndex0(f1,v0);
		// Packs face*5+slot in the same way as GetRotateNo. Only n%5 affects the slot, since
		// (v0i+n)%5 equals (v0i+n%5)%5.
		int rotNo0	=f1*5+(v0i+n)%5;
		// simNo is one less than the face cycle length, and dir is reduced modulo it.
		int simNo	=GetCycleF()-1;
		dir=dir%simNo;

		// For example, a cycle of 5 gives simNo 4, and an input dir of 2 becomes 1, so step =
		// 4-1-1 = 2. Reversing maps step to simNo-1-step, which gives 1.
		int step	=simNo-1-dir;
		if (rev!=0) 
		{
			step	=simNo-1-step;
		}

		boolean	cw=true;
		// use the shorter direction
		if (step>=(simNo+1)>>1)
		{ 
			// With simNo 4 the threshold is 2, so step 2 becomes 1 and step 3 becomes 0, with cw
			// set to false.
			step	=simNo-1-step;
			cw		=!cw;
		}
		DoStack(0,rotNo0,step,cw,0);
	}
	/**
	 * Projects six face, 15 vertex and 20 edge points. The three loops fill slots 0..4, then 5..9,
	 * then 14 down to 10, so all 15 are set when GetNumEdgesPerFace is 5. A true bFaceColor leaves
	 * out the face-centre corners.
	 */
	protected REGIONEX[]	MakeRegionsV(boolean bFaceColor)
	{
		int	n=GetNumEdgesPerFace(),k1;

		REGIONEX[]	regions=new REGIONEX[GetNumRegions(1)];
		CVector3D[]	fVectors=GetFVectors();
		CVector3D[]	vVectors=GetVVectors();
		CVector3D[]	eVectors=GetEVectors();

		POINTEX[]	vPts=new POINTEX[15];	// 頂点
		POINTEX[]	fPts=new POINTEX[6];	// 面
		POINTEX[]	ePts=new POINTEX[20];	// 辺

		int	i;

		for(i=0;i<6;i++)	{	fPts[i]		=GLtoWin(fVectors[i].x_,fVectors[i].y_);	}
		for(i=0;i<15;i++)	{	vPts[i]		=GLtoWin(vVectors[i].x_,vVectors[i].y_);	}
		for(i=0;i<20;i++)	{	ePts[i]		=GLtoWin(eVectors[i].x_,eVectors[i].y_);	}

		// Corner counts are 6, 4 and 6 for the three loops, or 3, 3 and 4 when bFaceColor is true.
		POINT[]	pts=new POINT[10];

		for(i=0;i<n;i++)
		{
			k1=0;
			// 0:f1 面
			if(!bFaceColor)	{	pts[k1]	=fPts[0];k1++;	}
			pts[k1]	=ePts[(i+2)%5];			k1++;
			if(!bFaceColor)					{	pts[k1]=fPts[1+(i+2)%5];k1++;	}
			pts[k1]	=ePts[i+5];				k1++;
			if(!bFaceColor)					{	pts[k1]=fPts[1+(i+3)%5];k1++;	}
			pts[k1]	=ePts[(i+3)%5];			k1++;

			regions[i]=new REGIONEX(pts,k1);
		}
		for(i=0;i<n;i++)
		{
			k1=0;
			// 1:f2-6の辺側面
			if(!bFaceColor)	{	pts[k1]=fPts[i+1];	k1++;	}
			pts[k1]	=ePts[10+i];				k1++;
			pts[k1]	=vPts[5+i];					k1++;
			pts[k1]	=ePts[19-(3+i)%5];			k1++;

			regions[5+i]=new REGIONEX(pts,k1);
		}
		for(i=0;i<n;i++)
		{
			k1=0;
			// 2:f1面，f2-6の頂点&pentagon
			pts[k1]	=vPts[14-i];				k1++;
			pts[k1]	=ePts[10+(3+i)%5];			k1++;
			if(!bFaceColor)					{	pts[k1]=fPts[1+(3+i)%5];k1++;	}
			pts[k1]	=ePts[5+i];					k1++;
			if(!bFaceColor)					{	pts[k1]=fPts[1+(2+i)%5];k1++;	}
			pts[k1]	=ePts[19-i];				k1++;

			regions[14-i]=new REGIONEX(pts,k1);
		}
		return	regions;
	}

	/**
	 * Builds 20 regions in slots 0..4, 5..9, 10..14 and 19 down to 15, with p = 1-degree. When p <
	 * 1, each face-centre corner is replaced by two points, each computed as interpolate(face
	 * point, p) from one of its neighbouring vertices, which cuts that corner. When p >= 1 the
	 * face point itself is used.
	 */
	protected REGIONEX[]	MakeRegionsE(double degree)
	{
		double p=1.0-degree;

		REGIONEX[]	regions=new REGIONEX[20];

		CVector3D[]	fVectors=GetFVectors();
		CVector3D[]	vVectors=GetVVectors();

		POINTEX[]	vPts=new POINTEX[15];	// 頂点
		POINTEX[]	fPts=new POINTEX[6];	// 面

		int	i;

		for(i=0;i<6;i++)	fPts[i]	=GLtoWin(fVectors[i].x_,fVectors[i].y_);
		for(i=0;i<15;i++)	vPts[i]	=GLtoWin(vVectors[i].x_,vVectors[i].y_);

		POINT[]	pts=new POINT[10];

		for(i=0;i<5;i++)
		{
			// k1 and k2 are the two slots after i, as in the other builders; k0 counts the corners
			// of the current polygon.
			int k0=0,k1=(i+2)%5,k2=(i+3)%5;
			// 0:f1の中心
			if(p<1.0)
			{
				pts[k0]=vPts[k2].interpolate(fPts[0],p);k0++;
				pts[k0]=vPts[k1].interpolate(fPts[0],p);k0++;
			}
			else	
			{	
				pts[k0]=fPts[0];k0++;
			}
			pts[k0]	=vPts[k1];k0++;
			if(p<1.0)
			{
				pts[k0]=vPts[k1].interpolate(fPts[i+1],p);k0++;
				pts[k0]=vPts[k2].interpolate(fPts[i+1],p);k0++;
			}
			else	
			{	
				pts[k0]	=fPts[i+1];k0++;
			}
			pts[k0]	=vPts[k2];k0++;

			regions[i]=new REGIONEX(pts,k0);

			// 1:Fiの中心
			k0=0;
			pts[k0]	=vPts[i];k0++;
			if(p<1.0)	
			{	
				pts[k0]	=vPts[i].interpolate(fPts[k1+1],p);k0++;
				pts[k0]	=vPts[14-i].interpolate(fPts[k1+1],p);k0++;
			}
			else	
			{	
				pts[k0]	=fPts[k1+1];k0++;
			}
			pts[k0]	=vPts[14-i];k0++;
			if(p<1.0)
			{
				pts[k0]=vPts[14-i].interpolate(fPts[k2+1],p);k0++;
				pts[k0]=vPts[i].interpolate(fPts[k2+1],p);k0++;
			}
			else	
			{
				pts[k0]	=fPts[k2+1];k0++;
			}

			regions[5+i]=new REGIONEX(pts,k0);
			// 2:側面の辺
			k0=0;
			if(p<1.0)
			{
				pts[k0]=vPts[i+5].interpolate(fPts[i+1],p);k0++;
				pts[k0]=vPts[14-k1].interpolate(fPts[i+1],p);k0++;
			}
			else	
			{
				pts[k0]	=fPts[i+1];k0++;
			}
			pts[k0]	=vPts[14-k1];k0++;

			pts[k0]	=vPts[i+5];k0++;

			regions[10+i]=new REGIONEX(pts,k0);
			// 3:側面の周辺
			k0=0;
			if(p<1.0)
			{
				pts[k0]=vPts[14-i].interpolate(fPts[k1+1],p);k0++;
				pts[k0]=vPts[5+k1].interpolate(fPts[k1+1],p);k0++;
			}
			else		
			{	
				pts[k0]	=fPts[k1+1];k0++;
			}
			pts[k0]	=vPts[5+k1];k0++;
			pts[k0]	=vPts[14-i];k0++;

			regions[19-i]=new REGIONEX(pts,k0);
		}
		return	regions;
	}
	/**
	 * Fills regions[1] (15) and regions[2] (20) from 24 points and sets regions[0] to null. Each
	 * table row is a point index and a turn offset. makeRegions_ repeats each table five times
	 * about Z into slots r0, r0+r1 and so on. For example, data30 with 14 and -1 fills slots 14,
	 * 13, 12, 11 and 10.
	 */
	protected void			MakeRegionsVE(REGIONEX[][] regions)
	{
		regions[0]	=null;
		regions[1]	=new REGIONEX[15];
		regions[2]	=new REGIONEX[20];

		CVector3D[]	xyz	=new CVector3D[24];

		calcPointsFVE(xyz);			// around FPoint(f0)
		// calcPointsFVE sets points 0..22, so point 23 is added here, scaled by the same 0.96875
		// the helper uses as b.
		xyz[23]	=GetFVectors()[1].mul(0.96875);	// around FPoint(f1)

		int[][]	data10=
		{	
			{2,0},
			{16,3},{23,3},{14,3},{12,3},{10,3},
			{3,0},{9,2},{11,2},{13,2},{23,2},{15,2},		// f subfaces(5)
			{-1}
		};
		makeRegions_(regions[1],xyz,data10,0,1);
		int[][]	data11=
		{	
			{3,0},															// center of f0
			{10,0},{12,0},{14,0},{23,0},{13,0},{11,0},{9,0},				// center of f1
			{-1}
		};
		makeRegions_(regions[2],xyz,data11,0,1);

		int[][]	data20=
		{	
			{1,0},
			{18,3},{23,3},{16,3},{2,0},
			{15,2},{23,2},{17,2},									// f subfaces(5)
			{-1}
		};
		makeRegions_(regions[2],xyz,data20,5,1);
		int[][]	data21=
		{	
			{4,0},
			{7,3},{21,0},{23,0},{22,0},{8,2},						// f subfaces(5)
			{-1}
		};
		makeRegions_(regions[1],xyz,data21,5,1);

		int[][]	data30=
		{	
			{0,0},
			{6,0},
			{23,3},{18,3},{1,0},
			{17,2},{23,2},{5,0},									// f subfaces(5)
			{-1}
		};
		makeRegions_(regions[1],xyz,data30,14,-1);
		int[][]	data31=
		{	
			{22,0},{23,0},{20,0},
			{6,2},{8,2},											// f subfaces(5)
			{-1}
		};
		makeRegions_(regions[2],xyz,data31,10,1);

		int[][]	data40=
		{	
			{7,0},
			{5,0},
			{19,2},{23,2},{21,2},									// f subfaces(5)
			{-1}
		};
		makeRegions_(regions[2],xyz,data40,19,-1);
	}

	/**
	 * Uses the same table scheme as MakeRegionsVE but without point 23, and also builds six face
	 * regions. Slot 0 is a 10-gon alternating points 10 and 9 turned in steps of 0.4π, and data00
	 * fills slots 1..5.
	 */
	protected void			MakeRegionsFVE(REGIONEX[][] regions,int f1)
	{
		regions[0]	=new REGIONEX[6];
		regions[1]	=new REGIONEX[15];
		regions[2]	=new REGIONEX[20];

		CVector3D[]	xyz	=new CVector3D[23];

		calcPointsFVE(xyz);			// around FPoint(f0)

		int	i;
		POINT[]	xy		=new POINT[10];
		for(i=0;i<5;i++)
		{
			xy[i*2  ]	=GLtoWin(xyz[10].rotateZ(-i*Math.PI*0.4));
			xy[i*2+1]	=GLtoWin(xyz[9].rotateZ(-i*Math.PI*0.4));
		}
		regions[0][0]=new REGIONEX();
		regions[0][0].Create(xy,10);

		int[][]	data00=
		{	
			{13,0},{14,0},{16,0},{18,0},{20,0},
			{22,0},{21,0},{19,0},{17,0},{15,0},
			{-1}
		};
		makeRegions_(regions[0],xyz,data00,1,1);

		int[][]	data10=
		{	
			{2,0},
			{16,3},{14,3},{12,3},{10,3},
			{9,2},{11,2},{13,2},{15,2},		// f subfaces(5)
			{-1}
		};
		makeRegions_(regions[1],xyz,data10,0,1);
		int[][]	data11=
		{	
			{9,0},{10,0},{12,0},{14,0},{13,0},{11,0},
			{-1}
		};
		makeRegions_(regions[2],xyz,data11,0,1);

		int[][]	data20=
		{	
			{1,0},
			{18,3},
			{16,3},{2,0},
			{15,2},{17,2},									// f subfaces(5)
			{-1}
		};
		makeRegions_(regions[2],xyz,data20,5,1);
		int[][]	data21=
		{	
			{4,0},
			{7,3},{21,0},{22,0},{8,2},						// f subfaces(5)
			{-1}
		};
		makeRegions_(regions[1],xyz,data21,5,1);

		int[][]	data30=
		{	
			{0,0},
			{6,0},
			{18,3},{1,0},
			{17,2},{5,0},									// f subfaces(5)
			{-1}
		};
		makeRegions_(regions[1],xyz,data30,14,-1);
		int[][]	data31=
		{	
			{22,0},{20,0},
			{6,2},{8,2},											// f subfaces(5)
			{-1}
		};
		makeRegions_(regions[2],xyz,data31,10,1);

		int[][]	data40=
		{	
			{7,0},
			{5,0},
			{19,2},{21,2},									// f subfaces(5)
			{-1}
		};
		makeRegions_(regions[2],xyz,data40,19,-1);
	}
	/**
	 * Counts the rows before the first negative entry, scanning at most 20. If no terminator is
	 * found, nothing is built. For each turn i from 0 to 4, each listed point is rotated about Z
	 * by -(i+offset%5)·0.4π, projected, and the polygon is stored at r0+i*r1.
	 */
	private	void	makeRegions_(REGIONEX[] regions,CVector3D[] xyz,int[][] xyzIndices,int r0,int r1)
	{
		int	i,n=0,j,k;
		// count entries up to the -1 terminator
		for(i=0;i<20;i++)
		{
			if(xyzIndices[i][0]<0)
			{
				n=i;
				break;
			}
		}
		if(i>=20)	return;
		POINT[]	xy=new POINT[20];
		for(i=0;i<5;i++)
		{
			for(j=0;j<n;j++)
			{
				k=xyzIndices[j][0];
				xy[j]	=GLtoWin(xyz[k].rotateZ(-(i+xyzIndices[j][1]%5)*Math.PI*0.4));
			}
			regions[r0+i*r1]=new REGIONEX();
			regions[r0+i*r1].Create(xy,n);
		}
	}
	/**
	 * Fills xyz[0..22]. a places points 0 and 4 on the Y axis, and b places point 3 on Z and
	 * scales the vertex- and face-derived points.
	 */
	private	void	calcPointsFVE(CVector3D[] xyz)
	{
		double	a	=1.056245;
		double	b	=0.96875;
		{
			CVector3D[]	fVectors=GetFVectors();
			CVector3D[]	vVectors=GetVVectors();
			CVector3D[]	eVectors=GetEVectors();
			int	i;

			xyz[0]	=new CVector3D(0.0,a,0.0);		// f center(f0)
			xyz[3]	=new CVector3D(0.0,0.0,b);			// f center(f1)
			xyz[4]	=new CVector3D(0.0,-a,0.0);		// f center(f2)
			xyz[5]	=xyz[0].rotateZ(0.20943951023931953);	// f edge(f0,f2)

			xyz[7]	=xyz[0].rotateZ(0.41887902047863906);	// f/e-edge(f0,f2)
			// t is the angle between vertices 0 and 14; points 1, 2 and 11 are turned by a third
			// of it.
			double	t=CVector3D.CalculateInnerAngle(vVectors[0],vVectors[14]);
			xyz[1]	=vVectors[14].mul(b).rotateX(t/3.0);		// f/f-vertex(f0,f5)
			xyz[2]	=vVectors[0].mul(b).rotateX(-t/3.0);	// f/f-vertex(f0,f6)

			xyz[11]	=vVectors[3].mul(b).rotate(eVectors[5],t/3.0);	// f/f-vertex(f1,f2)
			xyz[9]	=fVectors[0].interpolate(eVectors[0],0.4).normal().rotateZ(-0.15707963267948966).mul(b);		// e0/e0' -edge
			xyz[13]	=fVectors[1].interpolate(eVectors[0],0.25).normal().rotate(fVectors[1],0.15707963267948966).mul(b);
			xyz[15]	=xyz[13].rotate(fVectors[1],0.6283185307179586);
			xyz[17]	=xyz[13].rotate(fVectors[1],1.2566370614359172);
			xyz[19]	=xyz[13].rotate(fVectors[1],1.8849555921538759);
			xyz[21]	=xyz[13].rotate(fVectors[1],2.5132741228718345);
			// Must run last, because it mirrors odd points 5..21 across X into 6..22, and those
			// odd points are set above.
			for(i=5;i<=21;i+=2)	xyz[i+1]=xyz[i].negateX();		
		}
	}
}
