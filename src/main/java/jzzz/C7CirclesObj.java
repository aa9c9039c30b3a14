/*
 * Adapts the 7-circle cell model to the 2D applet framework. The constructor picks a variant from
 * the rotation type and polyhedron number; that variant sets the renderer, face and vertex counts,
 * and whether face clicks twist or reflect. The region builders lay out clickable polygons around
 * the origin at radius 1.1 to match those counts. Turn requests convert the counts and pass them
 * to the model.
 */
package jzzz;

import zenroRel.POINT;
import zenroRel.REGIONEX;

import jgeo.CVector2D;

public class C7CirclesObj extends CObj2DGL
{
	private CGlObj glObj_ = null;
	private C7Circles puzzle_ = new C7Circles();

	private int fCycle_ = 4;
	private int vCycle_ = 3;

	private int type_ = 0;

	protected C7CirclesObj(CPolyhedraType polyhedraType, CMainAppletIF ftpp)
	{
		super(polyhedraType, ftpp);

		int rotType = GetRotType();
		int pNo = GetPolyhedraNo();
		// Only the pairs (1,6), (2,1) and (3,1) choose types 1, 3 and 2; every other combination
		// stays type 0.
		switch (rotType) {
		case 1:
			switch (pNo) {
			case 6:
				type_ = 1;
				break;
			}
			break;
		case 2:
			switch (pNo) {
			case 1:
				type_ = 3;
				break;
			}
			break;
		case 3:
			switch (pNo) {
			case 1:
				type_ = 2;
				break;
			}
			break;
		}

		if (type_ == 1) {
			glObj_ = new CGl7Circles1(this, puzzle_);
			fCycle_ = 2;
		} else {
			glObj_ = new CGl7Circles0(this, puzzle_);
		}
		// numVertices_ is set only for types 2 and 3; the other types keep whatever the base class
		// holds.
		switch (type_) {
		case 1:
			fCycle_ = 2;
			numFaces_ = 12;
			break;
		case 2:
			numFaces_ = 6;
			numVertices_ = 6;
			break;
		case 3:
			numFaces_ = 0;
			numVertices_ = 6;
			break;
		default:
			numFaces_ = 6;
		}
		SetDrawable(glObj_);
	}

	@Override
	public boolean IsInitialized()
	{
		return puzzle_.isInitialized();
	}

	@Override
	public void InitFacets()
	{
		puzzle_.init();
	}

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
	{
		return fCycle_;
	}

	@Override
	public int GetCycleV()
	{
		return vCycle_;
	}

	@Override
	public void RotatePolyhedra(int rotType)
	{
	}

	@Override
	public int GetNumRegions(int polygonType)
	{
		switch (polygonType) {
		case 0:
			return numFaces_;
		case 1:
			return numVertices_;
		default:
		}
		return 0;
	}

	@Override
	protected REGIONEX[] MakeRegionsF(boolean type, double d)
	{
		CVector2D center2 = new CVector2D(0.0,1.1);
		// The midpoint of the top point and its 60° rotation, so center1 lies between two adjacent
		// outer points.
		CVector2D center1 = center2.midPoint(center2.rotate(Math.PI/3.0));
		REGIONEX[] temp = new REGIONEX[GetNumRegions(0)];
		// The 12-face layout uses 19 points: six outer (0..5), six midpoints (6..11), six at a
		// third of the midpoint radius (12..17) and the origin (18). Regions 0..5 are the inner
		// triangles and 6..11 the outer pentagons.
		if (numFaces_ == 12) {
			CVector2D c2 = center1.mul(1.0/3.0);
			CVector2D[] p1 = new CVector2D[19];
			p1[18] = new CVector2D(0.0,0.0);
			for (int k = 0; k < 6; k++) {
				p1[k+0] = center2.rotate(-k*Math.PI/3.0);
				p1[k+6] = center1.rotate(-k*Math.PI/3.0);
				p1[k+12] = c2.rotate(-k*Math.PI/3.0);
			}
			POINT[] p3 = null;
			int[] links = new int[5];
			{
				// inner triangles
				p3 = new POINT[3];
				for (int k = 0; k < 6; k++) {
					links[0] = 18;
					links[1] = 12+k;
					links[2] = 12+(k+1)%6;
					for (int j = 0; j < 3; j++)
						p3[j] = GLtoWin(p1[links[j]].x_,p1[links[j]].y_);
					temp[k] = new REGIONEX(p3,3);
				}
			}

			{
				// outer pentagons
				p3 = new POINT[5];
				for (int k = 0; k < 6; k++) {
					links[0] = k;
					links[1] = 6+(k+1)%6;
					links[2] = 12+(k+1)%6;
					links[3] = 12+k;
					links[4] = 6+k;
					for (int j = 0; j < 5; j++)
						p3[j] = GLtoWin(p1[links[j]].x_,p1[links[j]].y_);
					temp[6+k] = new REGIONEX(p3,5);
				}
			}

		} else {
			// Points
			CVector2D[] p1 = new CVector2D[12+1];
			p1[12] = new CVector2D(0.0,0.0);
			for (int k = 0; k < 6; k++) {
				p1[k+0] = center2.rotate(-k*Math.PI/3.0);
				p1[k+6] = center1.rotate(-k*Math.PI/3.0);
			}
			POINT[] p3 = null;
			int[] links = new int[4];
			{
				p3 = new POINT[4];
				for (int k = 0; k < 6; k++) {
					links[0] = 12;
					links[1] = 6+k;
					links[2] = k;
					links[3] = 6+(k+1)%6;
					for (int j = 0; j < 4; j++)
						p3[j] = GLtoWin(p1[links[j]].x_,p1[links[j]].y_);
					temp[k] = new REGIONEX(p3,4);
				}
			}
		}

		return temp;
	}

	@Override
	protected void RotateF(int no, int n, int dir)
	{
		if (type_ == 1) {
			// The framework's count n becomes 4-n, and type 1 treats face clicks as reflections
			// instead of twists.
			puzzle_.reflex4(no,4-n,dir);
		} else {
			puzzle_.twist4(no,4-n,dir);
		}
	}

	@Override
	protected void RotateV(int v, int n, int dir)
	{
		// The count becomes 3-n, matching the three-fold cycle in vCycle_.
		puzzle_.twist3(v,3-n,dir);
	}

	@Override
	protected boolean OnRandom_()
	{
		return false;
	}

	@Override
	protected REGIONEX[] MakeRegionsV(boolean createRegion)
	{
		// Six triangles, each joining the origin to two neighbouring points of the hexagon at
		// radius 1.1.
		REGIONEX[] temp = new REGIONEX[numVertices_];
		{
			// Polygon
			CVector2D[] pointsF = new CVector2D[6];
			CVector2D cp1 = new CVector2D(0.0,1.1);
			for (int k = 0; k < 6; k++)
				pointsF[k] = cp1.rotate(-k*Math.PI/3.0);

			POINT[] pointsM = new POINT[3];
			pointsM[0] = GLtoWin(0.0,0.0);
			for (int k = 0; k < 6; k++) {
				pointsM[1] = GLtoWin(pointsF[k].x_,pointsF[k].y_);
				pointsM[2] = GLtoWin(pointsF[(k+1)%6].x_,pointsF[(k+1)%6].y_);
				temp[k] = new REGIONEX(pointsM,3);
			}
		}
		return temp;
	}

	@Override
	protected void MakeRegionsFV(REGIONEX[][] temp)
	{
		{
			temp[0] = new REGIONEX[6];
			temp[1] = new REGIONEX[6];

			CVector2D[] pF = new CVector2D[24];
			CVector2D cp1 = new CVector2D(0.0,1.1);
			// 24 points at 15° steps, so each group of four steps covers 60°.
			for (int k = 0; k < 24; k++)
				pF[k] = cp1.rotate(-k*Math.PI/12.0);
			POINT[] pointsM = new POINT[4];

			pointsM[0] = GLtoWin(0.0,0.0);
			for (int k = 0; k < 6; k++) {
				// Starts one step before 4k and wraps, so k=0 uses points 23, 0 and 1, and k=5
				// uses 19, 20 and 21.
				int idx = 23+(4*k);
				for (int j = 1; j < 4; j++) {
					idx %= 24;
					pointsM[j] = GLtoWin(pF[idx].x_,pF[idx].y_);
					idx++;
				}

				temp[0][k] = new REGIONEX(pointsM,4);
			}

			for (int k = 0; k < 6; k++) {
				// Offset by two steps from the first set, so k=0 uses points 1, 2 and 3, and k=5
				// uses 21, 22 and 23.
				int idx = 1+(4*k);
				for (int j = 1; j < 4; j++) {
					idx %= 24;
					pointsM[j] = GLtoWin(pF[idx].x_,pF[idx].y_);
					idx++;
				}

				temp[1][k] = new REGIONEX(pointsM,4);
			}
		}
	}
}
