/*
 * Connects the 12-circle puzzle to the 2D GL frame through a C12Circles state and a CGl12Circles
 * drawable over it. It reports 3 face and 7 vertex regions and builds their outlines from 12
 * points in the drawing plane. Face and vertex rotations are turned into twist kinds, and
 * IsInitialized answers with the solved check.
 */
package jzzz;

import zenroRel.POINT;
import zenroRel.REGIONEX;

import jgeo.CVector2D;

public class C12CirclesObj extends CObj2DGL
{
	private CGlObj glObj_ = null;

	private C12Circles puzzle_ = null;

	/**
	 * These are the step counts of a full face and vertex turn, and RotateF and RotateV subtract
	 * the requested count from them.
	 */
	private int fCycle_ = 4;
	private int vCycle_ = 3;

	private static final int numVertices_ = 7;
	private static final int numFaces_ = 3;

	protected C12CirclesObj(CPolyhedraType prop,CMainAppletIF am)
	{
		super(prop, am);
		puzzle_ = new C12Circles();
		glObj_ = new CGl12Circles(this,puzzle_);
		SetDrawable(glObj_);
	}

	@Override
	public boolean IsInitialized()
	{
		return puzzle_.isSolved();
	}
	@Override
	public void InitFacets()
	{puzzle_.init();}

	@Override
	public int GetNumFaces()
	{
		return numFaces_;
	}
	@Override
	public int GetNumVertices()
	{
		return numVertices_;
	}

	@Override
	public int GetCycleF()
	{ return fCycle_; }
	@Override
	public int GetCycleV()
	{ return vCycle_; }

	@Override
	public void RotatePolyhedra(int kind)
	{
	}

	@Override
  	public int GetNumRegions(int regionKind)
	{
		int numRegions;
		switch (regionKind)
		{
		case 0:
			numRegions = numFaces_;
			break;
		case 1:
			numRegions = numVertices_;
			break;
		default:
			numRegions = 0;
		}
		return numRegions;
  	}

	@Override
	protected REGIONEX[] MakeRegionsF(boolean sp,double gapRatio)
	{
        final int numVerticesPerFace = 4;

			REGIONEX[] regions = new REGIONEX[numFaces_];
			POINT[] points = new POINT[numVerticesPerFace];

	        // r1=2*r0/sqrt(3). Points 0 to 2 sit at radius r1 and 3 to 5 at r1+2*r0. Points 6 to 8
	        // start at x=-sqrt(3)*r0 and 9 to 11 at x=+sqrt(3)*r0, both at height r1+r0, and each
	        // set of three is spun by -120 and +120 degrees.
	        double r0=C12Circles.r_,r1=r0*2/1.7320508075688772,r2=r0*2;
	        CVector2D p[]=new CVector2D[12];
	        p[0]=new CVector2D(0,r1);
	        p[1]=p[0].rotate(-2*Math.PI/3);
	        p[2]=p[0].rotate(2*Math.PI/3);

	        p[3]=new CVector2D(0,r1+r2);
	        p[4]=p[3].rotate(-2*Math.PI/3);
	        p[5]=p[3].rotate(2*Math.PI/3);

	        p[6]=new CVector2D(-1.7320508075688772*r0,r1+r0);
	        p[7]=p[6].rotate(-2*Math.PI/3);
	        p[8]=p[6].rotate(2*Math.PI/3);

	        p[9]=new CVector2D(1.7320508075688772*r0,r1+r0);
	        p[10]=p[9].rotate(-2*Math.PI/3);
	        p[11]=p[9].rotate(2*Math.PI/3);

	        for (int i=0; i<numFaces_;i++)
	        {

	        	// Face i is the quadrilateral of points (i+1)%3, 9+(i+1)%3, 6+(i+2)%3 and (i+2)%3;
	        	// for i=0 that is 1, 10, 8, 2. Every point is shifted by C12Circles.y_ before
	        	// conversion to window coordinates.
	        	final int[] index=new int[]{0+(i+1)%3,9+(i+1)%3,6+(i+2)%3,0+(i+2)%3};
	            for(int j=0;j<4;j++)
	            {
	            	points[j] = GLtoWin(p[index[j]].x_,p[index[j]].y_+C12Circles.y_);
	            }

				regions[i] = new REGIONEX(points, numVerticesPerFace);
			}
			return regions;
	}

	@Override
	protected REGIONEX[] MakeRegionsV(boolean sp)
	{
		// Rows 1 to 6 hold the same triples as circles_[3] to circles_[8], and row 0 that of
		// circles_[9], matching the kinds RotateV twists for coordinates 1 to 6 and 0.
		final int[][] faces =
		{
			{0,1,2},
			{0,6,3},
			{1,7,4},
			{2,8,5},
			{0,3,9},
			{1,4,10},
			{2,5,11},
		};

		REGIONEX[] regions = new REGIONEX[numVertices_];
		POINT[] points = new POINT[3];

        double r0=C12Circles.r_,r1=r0*2/1.7320508075688772,r2=r0*2;
        CVector2D p[]=new CVector2D[12];
        p[0]=new CVector2D(0,r1);
        p[1]=p[0].rotate(-2*Math.PI/3);
        p[2]=p[0].rotate(2*Math.PI/3);

        p[3]=new CVector2D(0,r1+r2);
        p[4]=p[3].rotate(-2*Math.PI/3);
        p[5]=p[3].rotate(2*Math.PI/3);

        p[6]=new CVector2D(-1.7320508075688772*r0,r1+r0);
        p[7]=p[6].rotate(-2*Math.PI/3);
        p[8]=p[6].rotate(2*Math.PI/3);

        p[9]=new CVector2D(1.7320508075688772*r0,r1+r0);
        p[10]=p[9].rotate(-2*Math.PI/3);
        p[11]=p[9].rotate(2*Math.PI/3);

        for (int i=0; i<numVertices_;i++)
        {
            for(int j=0;j<3;j++)
            {
            	points[j] = GLtoWin(p[faces[i][j]].x_,p[faces[i][j]].y_+C12Circles.y_);
            }
			regions[i] = new REGIONEX(points, 3);
		}
		return regions;
	}


	@Override
	protected void RotateF(int coord, int count,int AutoPlay)
	{puzzle_.twist(coord,fCycle_-count);}
	@Override
	protected void RotateV(int coord, int count,int AutoPlay)
	{
		// Coordinates 1 to 6 map to kinds 3 to 8 and any other value to kind 9. The turn is
		// vCycle_-count steps, so count 1 gives 2.
		int kind;
		switch(coord)
		{
			case 1:case 2:case 3:
				kind=3+(coord-1);
				break;
			case 4:case 5:case 6:
				kind=6+(coord-4);
				break;
			default:
				kind=9;
				break;
		}

		puzzle_.twist(kind,vCycle_-count);
	}

	@Override
	protected boolean OnRandom_()
	{return false;}

	@Override
	protected void SetGlColors()
	{
		((CGl12Circles)glObj_).setColors();
	}
}
