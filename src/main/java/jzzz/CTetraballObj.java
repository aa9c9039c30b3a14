/*
 * Connects a CTetraball model to the shared 3D object framework. It owns the model and its
 * CGlTetraball drawable, forwards twists and scramble moves to the model, and keeps the view
 * orientation in f0_, v0_ and dir_. RotatePolyhedra and SetOrientation change that orientation.
 * GetHemisphere then rebuilds the faces_, vertices_, edges_ and vis_ lookup tables from it, and
 * SetGlColors repaints the facets. Face and vertex rotations reach the same Twist call, with the
 * unit index reduced modulo 6.
 */
package jzzz;

import zenroRel.POINT;
import zenroRel.REGIONEX;

import jgeo.CVector3D;

//========================================================================================
// class	: CTetraballObj
//----------------------------------------------------------------------------------------
class CTetraballObj extends CObj3D implements ISphereObj
{
	/**
	 * Field initializers run top to bottom, so the model already exists when it is handed to the
	 * drawable on the next line.
	 */
	CTetraball tetraball_ = new CTetraball();
	CGlTetraball glTetraball_ = new CGlTetraball( this, tetraball_);

	CTetraball GetTetraball(){ return tetraball_;};

	/**
	 * The face argument is ignored; only the layer selects the count. OnRandom_ passes a face
	 * number 0..3 here and skips any face whose count is 0.
	 */
	public int GetNumRotateUnits( int face, int layer){ return tetraball_.GetNumRotateUnits( layer);};
	/**
	 * Both cycles are 6, matching the modulo 6 that RotateV and RotateF apply to the unit index.
	 */
	public int GetCycleF(){ return 6;};
	public int GetCycleV(){ return 6;};
	public boolean IsInitialized()
	{
		return tetraball_.IsInitialized();
	}

	CTetraballObj(CPolyhedraType ptype, CMainAppletIF mainApplet)
	{
		super( ptype, mainApplet);
		SetDrawable( glTetraball_);

		// Writes into the static CStack.ns_ table, so the value 6 in row 4 is seen by every user
		// of that table, not only this instance.
		CStack.ns_[4][0] = CStack.ns_[4][1] = 6;
	}

	public	void GetHemisphere()
	{
		GetHemisphere_();
		for (int i=0; i<4; i++)
		{
			// Pairs each face slot with the neighbouring vertex slot through i^1 (0↔1, 2↔3). For
			// example, vis_[2] is the index of vertices_[3] within faces_[2].
			vis_[i] = GetVertexIndex(faces_[i], vertices_[i^1]);
		}
	}

	/**
	 * Only the lowest bit of the polyhedra number is passed, so even and odd numbers select the
	 * two initial cell layouts.
	 */
	public void InitFacets(){ tetraball_.InitCells( GetPolyhedraNo() & 1);};

	//------------------------------------------------------------------------
	// SetGlColors
	//------------------------------------------------------------------------
	public void SetGlColors()
	{
		int fcount = GetNumFaces();
		for (int i=0; i<fcount; i++)
		{
			int f = faces_[i];
			// Face i is painted entirely in color i: facet 0 here, then facets 1..18 (6 layers of
			// 3) in the loop below, so v ends at 19.
			glTetraball_.SetFacetColor(i, 0, i);

			int v = 1;
			for (int l=1; l<=6; l++)
			{
				for (int n=0; n<3; n++)
				{
					int kk = v0_+n; if( kk > 2) kk -= 3;

					glTetraball_.SetFacetColor(i, v, i);

					v++;
				}
			}
		}
	}

	//------------------------------------------------------------------------
	// update geometry by changing face center/orientation
	//------------------------------------------------------------------------
	public void RotatePolyhedra(int no)
	{
		int d = 0;
        int cv = no & 3;
        final int[][][] tab = {
        	 {{0,2},{3,0},{3,1},{1,2}}
        	,{{2,1},{2,0},{0,3},{1,3}}
        };

    	// The direction parity picks the table row and no&3 the entry; element d is a face slot
    	// and d+1 a vertex slot. Example: even dir_ and no=1 give {3,0}, so f0_ becomes faces_[3]
    	// and v0_ becomes the index of vertices_[0] on that face. The direction is then flipped.
    	f0_ = faces_[ tab[dir_&1][cv][d]];
        v0_ = GetVertexIndex( f0_, vertices_[ tab[dir_&1][cv][d+1]]);
		InverseDir();
    }

	//------------------------------------------------------------------------
	// ball doesn't have i layer.
	//------------------------------------------------------------------------
	public	void RotateI( int fx, int btx, int n){}

	//------------------------------------------------------------------------
	// these two are symmetric.
	//------------------------------------------------------------------------
	public	void RotateV( int fx, int vx, int n){tetraball_.Twist( fx, vx%6);}
	/**
	 * Each call makes one Twist of face fx at unit vx%6. For example, vx=7 twists unit 1.
	 */
	public	void RotateF( int fx, int vx, int n){tetraball_.Twist( fx, vx%6);}

	public void GetHemisphere_()
	{
		// Fills faces_, vertices_ and edges_ from the current f0_ and v0_, so those two must be
		// set before this runs.
		CTetraBase.GetHemisphere( f0_,v0_, faces_,vertices_,edges_);
	}
	public int GetFaceIndex(int v, int f){return CTetraBase.GetFaceIndex(v,f);}
	public int GetVertexIndex(int f, int v){return CTetraBase.GetVertexIndex(f,v);}

	public	void SetOrientation( int f, int o, boolean inverse)
	{
		// Orientation o chooses the flags. For o=0, invF is set and invE is the inverse of
		// IsInverse(). For o=1, only invE is set. For o=2, invF is set and invE equals
		// IsInverse(). Any other o leaves both false.
		int e = edges_[ f];
		boolean invF = false, invE = false;
		switch( o)
		{
		case 0:
			invF = true;
			invE = IsInverse() ? false : true;
			break;
		case 1:
			invE = true;
			break;
		case 2:
			invF = true;
			invE = IsInverse() ? true : false;
			break;
		}
		int s = 0;
		// s becomes 1 when the face now shown at f's first link differs from edge e's first linked
		// face. f0_ then takes e's link s (or 1-s when invE), and v0_ is located from the other
		// link.
		if( faces_[ CTetraBase.GetEFLink( f, 0)] != CTetraBase.GetEFLink( e, 0)) s = 1-s;
		f0_ = CTetraBase.GetEFLink( e, invE? 1-s: s);
		v0_ = GetVertexIndex( f0_, CTetraBase.GetEFLink( e, invE? s: 1-s));
		if( invF) InverseDir();
	   	// The tables must be rebuilt before repainting so the colors follow the new f0_ and v0_.
	   	GetHemisphere();
		SetGlColors();
	}
	

	//------------------------------------------------------------------------
    // OnRandom: random operation
	//------------------------------------------------------------------------
	public boolean	OnRandom_()
	{

		int lface = -1;
		// Makes at most twice numScrambles_ attempts, because an attempt can be skipped when both
		// candidate layers are blocked.
		for (int n = (numScrambles_<<1)-1; n>=0; n--)
		{
		    int f = rand()&3, vertexNo = f, slice = 0;
			// Searches the four faces cyclically from a random start for one that differs from the
			// last face used and has a nonzero unit count.
			for (int l=0,ff=f; l<4; l++,ff = (ff+1)&3)
			{
				if( ff != lface
				&&	0 != (slice = GetNumRotateUnits( 0, ff)))
				{
					vertexNo = ff;
					break;
				}
			}
			// If no other face qualifies, the choice falls back to the last face, and the next
			// test then ends scrambling, so no face is turned twice in a row.
			if( slice == 0) { vertexNo = lface; slice = GetNumRotateUnits( 0, vertexNo); }
            if( vertexNo == lface) break;
			lface = vertexNo;
			int rand = rand();

			int layer;
			if( slice == 1)
			{
				// With a single unit, the first try is layer 0 or 4 by the low random bit.
				// Example: bit 0 gives layer 0. If BlockCheck(v,1) is 7, layer 4 is tried via
				// BlockCheck(v,5). If that is also 7, the middle layer 2 is tried via
				// BlockCheck(v,3). If that is 7 too, layer 1 or 3 is used by the same bit.
				layer = (rand&1) == 0 ? 0:4;

				if( tetraball_.BlockCheck( vertexNo, 1+layer) == 7)
				{
					if( tetraball_.BlockCheck( vertexNo, 5-layer) == 7)
					{
						if( tetraball_.BlockCheck( vertexNo, 3) == 7)
						{
							layer = (rand&1) == 0 ? 1:3;
						}
						else layer = 2;
					}
					else layer = 4-layer;
				}
				rand >>= 3;
			}
			else
			{
				// Otherwise the first try is layer 1 or 3. If that layer's BlockCheck is 7, the
				// opposite one (4-layer) is tried, and if it is also 7 this attempt is skipped.
				layer = ((rand&1)<<1)+1;
				if( tetraball_.BlockCheck( vertexNo, 1+layer) == 7)
				{
					layer = 4-layer;
					if( tetraball_.BlockCheck( vertexNo, 1+layer) == 7) continue;
				}
				rand >>= 1;
			}
			DoStack( 0, vertexNo,layer,true,0);
			// Stops as soon as the recorded move count reaches numScrambles_.
			if( GetPresetSize() >= numScrambles_) break;
		}
		return true;
	}

	public REGIONEX[] MakeRegionsF(boolean b, double sinThetaZ)
	{
		final double s2 = CTetraInterface.vVectors_[1].y_;
		// region vertex
		REGIONEX[] regions = new REGIONEX[ 2];
		for (int i=0; i<2; i++) regions[i] = new REGIONEX();

		POINT[] points = new POINT[18];
		CVector3D O = new CVector3D(0., s2, 0.);

		for (int k=0; k<16; k++)
		{
			// Sixteen points on a circle of radius s2, stepping by -π/8 from (0, s2). Points 4 and
			// 12 therefore lie at opposite ends of a diameter.
			points[k] = GLtoWin( O.rotateZ( -Math.PI*k/8.)); // 0.39269908169872415481
		}

		CVector3D startP = new CVector3D(-s2, 0., 0.);
		CVector3D endP = new CVector3D( s2, 0., 0.);
		points[16] = GLtoWin( startP.interporate(endP, .25));
		points[17] = GLtoWin( startP.interporate(endP, .75));

		// Each list ends with -1. The two arcs 12→4 (through point 0) and 4→12 share the diameter
		// between points 4 and 12, so the two regions split the circle into halves.
		final int[][] rets= {
			{12,13,14,15,0,1,2,3,4,-1}
		  ,{4,5,6,7,8,9,10,11,12,-1}
		};

		for (int i=0; i<2; i++)
		{
			regions[i].Create(points,rets[i]);
		}
		return regions;
	}
	public REGIONEX[] MakeRegionsV(boolean b){return null;}
	public REGIONEX[] MakeRegionsE(double r){return null;}

}
