/*
 * Gives an octahedral puzzle object its octahedron-specific behavior: notation lookups in the
 * IHexaAlgo and IOctaAlgo tables, orientation changes, and the building of screen regions.
 * RotatePolyhedra and GetHemisphere use the reference vertex v0_ and face f0_ to refill the shared
 * vertices_, faces_ and edges_ arrays through COctaBase.GetHemisphere. The region builders project
 * the COctaBase vertex, face and edge vectors into window coordinates with GLtoWin. They then
 * assemble those points into REGIONEX polygons, reusing one point buffer and a running count n for
 * each region.
 */
package jzzz;

import zenroRel.POINT;
import zenroRel.POINTEX;
import zenroRel.REGIONEX;

import jgeo.CVector3D;

public abstract class COctaObj_ extends CObj1
{
	/// implementation of polyhedra-specific virtual functions
	COctaObj_(CPolyhedraType polyhedraType ,CMainAppletIF mainAppletIF)
	{
		super(polyhedraType, mainAppletIF);
	}

	/**
	 * Scans the six vertices_ entries for nFace and returns the notation stored at the matching
	 * slot, or an empty string when nothing matches.
	 */
	protected String GetFaceNotation_(int nFace)
	{
		for( int i=0; i<6 ; i++ ) if(vertices_[i] == nFace) return IHexaAlgo.faceNotations0_[i] ;
		return "";
	}

	protected String GetEdgeNotation(int v0,int i)
	{
		return IOctaAlgo.edgeNotations_[v0][i];
	}

	protected  String GetVertexNotation(int v0,int i)
	{
		return IOctaAlgo.faceNotations_[v0][i];
	}


	/**
	 * Only the low two bits of nFlo select the case, so nFlo = 5 behaves like 1. The chosen vertex
	 * and face are read from the current arrays before GetHemisphere overwrites them, and
	 * SetGlColors runs only after the rebuild.
	 */
	public void RotatePolyhedra(int nFlo)
	{
		int v0, f0;
		switch (nFlo & 0x3)
		{
			case 0:
				v0 = vertices_[2];
				f0 = faces_[5];
				break;
		    case 1:
				v0 = vertices_[1];
				f0 = faces_[5];
				break;
		    case 2:
				v0 = vertices_[3];
				f0 = faces_[3];
				break;
		    default:
				v0 = vertices_[4];
				f0 = faces_[1];
				break;
		}

		this.v0_ = v0;
		this.f0_ = COctaBase.GetFaceIndex(v0, f0);
		// A negative face index is replaced by 0, so GetHemisphere never receives a negative
		// index.
		if (f0_ < 0)
			this.f0_ = 0;

		COctaBase.GetHemisphere(this.v0_, this.f0_, this.vertices_, this.faces_, this.edges_);
		SetGlColors();
	}

	protected void GetHemisphere()
	{
		// Refreshes faces_ first, because the loop below reads it.
		GetHemisphere_();

		for (int i = 7; i >= 0; --i)
		{
			// Faces 0 to 3 are paired with v0_ and faces 4 to 7 with 5 - v0_; for example, v0_ = 1
			// gives vertex 4 for the lower four faces.
			int v = (i < 4) ? this.v0_ : (5 - this.v0_);
			this.vis_[i] = GetVertexIndex(faces_[i], v);
		}
	}

	protected  void GetHemisphere_()
	{ COctaBase.GetHemisphere(this.v0_, this.f0_, this.vertices_, this.faces_, this.edges_); }

	protected int GetFaceIndex(int v, int f)
	{ return COctaBase.GetFaceIndex(v, f); }

	protected int GetVertexIndex(int f, int v)
	{ return COctaBase.GetVertexIndex(f,v); }

	/**
	 * Builds five regions: a centre polygon of four edge points, or eight points with the face
	 * points added when thin is false, then one region around each of the four side vertices.
	 */
	protected  REGIONEX[] MakeRegionsV(boolean thin)
	{
		REGIONEX rgn[] = new REGIONEX[5];
		POINTEX rFvs[] = new POINTEX[4];
		POINTEX rVs[] = new POINTEX[4];
		POINTEX rEvs[][] = new POINTEX[2][4];

		int i;
		for (i = 0; i < 4; i++)
		{
			rVs[i] = GLtoWin(COctaBase.vVectors_[1 + i]);
			rFvs[i] = GLtoWin(COctaBase.fVectors_[i]);
			rEvs[0][i] = GLtoWin(COctaBase.eVectors_[i]);
			rEvs[1][i] = GLtoWin(COctaBase.eVectors_[4 + i]);
		}
		// Swaps entries 2 and 3 so these points follow the same 1, 2, 4, 3 vertex order that
		// GetPoint uses.
		POINTEX t;
		t = rEvs[1][2];
		rEvs[1][2] = rEvs[1][3];
		rEvs[1][3] = t;
		t = rVs[2];
		rVs[2] = rVs[3];
		rVs[3] = t;

		POINT pt[] = new POINT[8];
		int n = 0;
		for (i = 0; i < 4; i++)
		{
			pt[n++] = rEvs[0][i];
			if (!thin)
				pt[n++] = rFvs[i];
		}
		rgn[0] = new REGIONEX(pt, n);

		for (i = 0; i < 4; i++)
		{
			// im is the previous index around the ring: i = 0 gives 3.
			int im = (i + 3) & 0x3;
			n = 0;
			pt[n++] = rVs[i];
			pt[n++] = rEvs[1][i];
			if (!thin)
				pt[n++] = rFvs[i];
			pt[n++] = rEvs[0][i];
			if (!thin)
				pt[n++] = rFvs[im];
			pt[n++] = rEvs[0][i];
			pt[n++] = rEvs[1][im];
			rgn[1 + i] = new REGIONEX(pt, n);
		}
		// Slots 3 and 4 are swapped after building, which matches the reordering of vertex points
		// above.
		REGIONEX rgnt = rgn[3];
		rgn[3] = rgn[4];
		rgn[4] = rgnt;
		return rgn;
	}

	/**
	 * t is the fraction moved from each face centre toward a vertex. rgn[0..3] are six-point
	 * regions that meet at vertex 0, and rgn[4..7] are quadrilaterals between neighbouring side
	 * vertices.
	 */
	protected  REGIONEX[] MakeRegionsE(double t)
	{
		REGIONEX rgn[] = new REGIONEX[8];
		POINTEX rfv[][] = new POINTEX[4][3];
		POINTEX rv[] = new POINTEX[4];
		POINTEX rvo = new POINTEX(GLtoWin(COctaBase.vVectors_[0]));

		for( int i=0; i<4 ; i++ )
		{
			int ii = ((i+1)&0x3);
			rv[i] = GLtoWin(COctaBase.vVectors_[1+i]);
			rfv[i][0] = GLtoWin(COctaBase.fVectors_[i].interporate(COctaBase.vVectors_[0],t));
			// Maps i = 0, 1, 2, 3 to vertices 0, 1, 3, 2, so i = 2 picks vertex 1 + 3.
			int v2 = (i >= 2) ? (i^1) : i;
			int v3 = (ii >= 2) ? (ii^1) : ii;
			rfv[i][1] = GLtoWin(COctaBase.fVectors_[i].interporate(COctaBase.vVectors_[1+v2],t));
			rfv[i][2] = GLtoWin(COctaBase.fVectors_[i].interporate(COctaBase.vVectors_[1+v3],t));
		}

		POINTEX rt;
		rt = rv[2];
		rv[2] = rv[3];
		rv[3] = rt;	//swap [2][3]

		POINT pt[] = new POINT[6];
		for( int i=0; i<4 ; i++ )
		{
			int ii = ((i+1)&0x3);
			int im = ((i+3)&0x3);
			int n = 0;
			pt[n++] = rvo;
			pt[n++] = rfv[im][0];
			pt[n++] = rfv[im][2];
			pt[n++] = rv[i];
			pt[n++] = rfv[i][1];
			pt[n++] = rfv[i][0];
			rgn[i] = new REGIONEX(pt, n);

			n = 0;
			pt[n++] = rv[i];
			pt[n++] = rv[ii];
			pt[n++] = rfv[i][2];
			pt[n++] = rfv[i][1];
			rgn[4+i] = new REGIONEX(pt, n);
		}
		REGIONEX rgt = rgn[6];
		rgn[6] = rgn[7];
		rgn[7] = rgt;	//swap [6][7]

		return rgn;
	}

	/**
	 * Fills rgp[0] with 4 triangles, rgp[1] with 5 regions and rgp[2] with 8 regions, all built
	 * from grid points given by GetPoint.
	 */
	protected  void MakeRegionsFVE(REGIONEX[][] rgp,int t)
	{
		rgp[0] = new REGIONEX[4];
		rgp[1] = new REGIONEX[5];
		rgp[2] = new REGIONEX[8];

		POINTEX rv[][] = new POINTEX[4][8];
		POINT pt[] = new POINT[8];
		int n = 0;
		for( int i=0; i<4 ; i++ )
		{
			rv[i][0] = GetPoint(3, i, 3, 3);
			rv[i][1] = GetPoint(3, i, 3, 2);
			rv[i][2] = GetPoint(3, i, 3, 1);
			rv[i][3] = GetPoint(3, i, 2, 2);
			// GetPoint(9, i, 7, 5) moves 7/9 along one edge, then 5/7 of the way toward the
			// matching point on the neighbouring edge.
			rv[i][4] = GetPoint(9, i, 7, 5);
			rv[i][5] = GetPoint(9, i, 7, 2);
			rv[i][6] = GetPoint(9, i, 4, 2);
			rv[i][7] = GetPoint(3, i, 1, 1);
			pt[n++] = rv[i][7];
			pt[n++] = rv[i][6];
		}

		// The centre region alternates points 7 and 6 of each of the four sectors, giving eight
		// points.
		rgp[1][0] = new REGIONEX(pt, n);

		for( int i=0; i<4 ; i++  )
		{
			n = 0;
			pt[n++] = rv[i][6];
			pt[n++] = rv[i][4];
			pt[n++] = rv[i][5];
			rgp[0][i] =  new REGIONEX(pt, n);

			n = 0;
			pt[n++] = rv[i][1];
			pt[n++] = rv[i][2];
			pt[n++] = rv[i][5];
			pt[n++] = rv[i][4];
			rgp[2][4+i] = new REGIONEX(pt, n);
		}

		for( int i=0; i<4; i++ )
		{
			int im = ((3+i)&0x3);
			n = 0;
			pt[n++] = rv[i][0];
			pt[n++] = rv[i][1];
			pt[n++] = rv[i][4];
			pt[n++] = rv[i][3];
			pt[n++] = rv[im][5];
			pt[n++] = rv[im][2];
			rgp[1][1+i] = new REGIONEX(pt, n);

			n = 0;
			pt[n++] = rv[i][3];
			pt[n++] = rv[i][4];
			pt[n++] = rv[i][6];
			pt[n++] = rv[i][7];
			pt[n++] = rv[im][6];
			pt[n++] = rv[im][5];
			rgp[2][i] = new REGIONEX(pt, n);
		}

		// Same 6/7 and 3/4 slot swaps as in the other region builders.
		REGIONEX t2 = rgp[2][6];
		rgp[2][6] = rgp[2][7];
		rgp[2][7] = t2;	/// swap [2][6..7]

		REGIONEX t1 = rgp[1][3];
		rgp[1][3] = rgp[1][4];
		rgp[1][4] = t1;	/// swap [1][3..4]
	}

	/**
	 * Sets only rgp[1] and rgp[2]. Edge points are placed at thirds and inner points at 4/9 of the
	 * way toward an edge vector.
	 */
	protected  void MakeRegionsVE(REGIONEX[][] rgp)
	{
		rgp[1] = new REGIONEX[5];
		rgp[2] = new REGIONEX[8];

		GLtoWin(0.0, 0.0);
		POINTEX rFvs[] = new POINTEX[4];
		POINTEX rVs[] = new POINTEX[4];
		POINTEX rEvs[][] = new POINTEX[4][4];
		POINTEX rfv[][] = new POINTEX[4][3];

		for( int i=0; i<4; i++ )
		{
			int ii = ((i+1)&0x3);
			int iii = ((i+2)&0x3);
			int v2 = (i >= 2) ? (i^1) : i;
			int v3 = (ii >= 2) ? (ii^1) : ii;
			v2++;
			v3++;
			CVector3D vt1 = new CVector3D(COctaBase.vVectors_[v2]);
			CVector3D vt2 = new CVector3D(COctaBase.vVectors_[v3]);
			rVs[i] = GLtoWin(COctaBase.vVectors_[v2]);
			rFvs[i] = GLtoWin(COctaBase.fVectors_[i]);
			rEvs[i][0] = GLtoWin(COctaBase.vVectors_[0].interporate(vt1, 1.0 / 3));
			rEvs[i][1] = GLtoWin(COctaBase.vVectors_[0].interporate(vt1, 2.0 / 3));
			rEvs[i][2] = GLtoWin(vt1.interporate(vt2, 1.0 / 3));
			rEvs[i][3] = GLtoWin(vt1.interporate(vt2, 2.0 / 3));
			rfv[i][0] = GLtoWin(COctaBase.vVectors_[0].interporate(COctaBase.eVectors_[3 + v2], 4.0 / 9));
			rfv[i][1] = GLtoWin(vt1.interporate(COctaBase.eVectors_[ii], 4.0 / 9));
			rfv[i][2] = GLtoWin(vt2.interporate(COctaBase.eVectors_[i], 4.0 / 9));
		}

		POINT pt[] = new POINT[8];

		int n = 0;
		for( int i=0; i < 4 ; i ++ ) { pt[n++] = rEvs[i][0];pt[n++] = rfv[i][0]; }
		rgp[1][0] = new REGIONEX(pt, n);

		for( int i=0; i<4; i++ )
		{
			int im = ((i+3)&0x3);
			int v2 = (i >= 2) ? (i^1) : i;

			n = 0;
			pt[n++] = rEvs[i][1];
			pt[n++] = rfv[i][1];
			pt[n++] = rFvs[i];
			pt[n++] = rfv[i][0];
			pt[n++] = rEvs[i][0];
			pt[n++] = rfv[im][0];
			pt[n++] = rFvs[im];
			pt[n++] = rfv[im][2];
			rgp[2][i] = new REGIONEX(pt, n);

			n = 0;
			pt[n++] = rEvs[i][3];
			pt[n++] = rfv[i][2];
			pt[n++] = rFvs[i];
			pt[n++] = rfv[i][1];
			pt[n++] = rEvs[i][2];
			// Writing to 4 + v2 puts i = 2 in slot 7 and i = 3 in slot 6, the same swap done
			// explicitly elsewhere.
			rgp[2][4+v2] = new REGIONEX(pt, n);

			n = 0;
			pt[n++] = rVs[i];
			pt[n++] = rEvs[i][2];
			pt[n++] = rfv[i][1];
			pt[n++] = rEvs[i][1];
			pt[n++] = rfv[im][2];
			pt[n++] = rEvs[im][3];
			// 1 + v2 places the vertex regions in the same swapped order as slots 3 and 4 of
			// MakeRegionsV.
			rgp[1][1+v2] = new REGIONEX(pt, n);
		}
	}


	/////////////////////////////////////////////////////////////////////////////
	//// octahedra subroutine

	/// get position coordinate (in window CSsystem)
	private POINTEX GetPoint(int m, int v, int n2, int n1)
	{
		// Starts at vertex 0 and moves e = n2/m toward vlist[v + 1], then f = n1/n2 toward the
		// point at fraction e on the edge to vlist[v]. For example, m = 3, n2 = 3, n1 = 3 gives e
		// = 1 and f = 1, which lands on vlist[v]. When n2 is 0, the result stays at vertex 0. Only
		// x and y are projected.
		CVector3D rv=COctaBase.vVectors_[0] ;

		int vlist[] = {1,2,4,3,1};
		CVector3D t1=COctaBase.vVectors_[vlist[v]] ;
		CVector3D t2=COctaBase.vVectors_[vlist[1+v]] ;

		CVector3D vp = rv ;
		double e = (double)n2 / m ;
		double f = (double)n1 / n2;
		if(n2 > 0)
		{
			vp =  vp.interporate(t2, e);	// move on edge(depend upon eNo.)
			if(n1 > 0)
				vp = vp.interporate(rv.interporate(t1, e), f);	/// move on related edge(depend on faceNo.)
		}
		return GLtoWin(vp.x_,vp.y_);
	}

}
