/*
 * Sets up a 2D circle puzzle. The constructor maps rotation type and polyhedra number to a
 * variant, picks the C6ReflexCircles or C6Circles model and its drawer, and fixes the counts of
 * face and vertex regions. The region methods build screen polygons from computed point sets
 * through GLtoWin. RotateF and RotateV turn moves on those regions into twists of the model,
 * reversed within each cycle.
 */
package jzzz;

import zenroRel.POINT;
import zenroRel.REGIONEX;

import jgeo.CVector2D;

public class C6CirclesObj extends CObj2DGL {
    private CGlObj glObj_ = null;


    protected I6Circles puzzle_ = null;

    private int numFaces_ = 0;
    private int numVertices_ = 0;

    /**
     * Steps in a full face turn; variant 1 lowers it to 2.
     */
    private int fCycle_ = 4;
    private int vCycle_ = 3;
    private int type_ = 0;

    protected C6CirclesObj(CPolyhedraType type, CMainAppletIF mainApplet) {
        super(type, mainApplet);

        // Rotation type 1 with number 4 gives variant 1, type 2 with number 0 gives 3, type 3 with
        // number 0 gives 2; everything else stays 0.
        int rotType_ = GetRotType();
        int no = GetPolyhedraNo();

        switch (rotType_) {
        case 1:
            switch (no) {
            case 4:
                type_ = 1;
                break;
            }
            break;
        case 2:
            switch (no) {
            case 0:
                type_ = 3;
                break;
            }
            break;
        case 3:
            switch (no) {
            case 0:
                type_ = 2;
                break;
            }
            break;
        }

        if (type_ == 1) {
	    puzzle_ = new C6ReflexCircles();
	} else {
	    puzzle_ = new C6Circles();
	}

	if (type_ == 1) {
	    glObj_ = new CGl6Circles1(this, puzzle_);
            fCycle_ = 2;
        } else {
           glObj_ = new CGl6Circles0(this, puzzle_);
        }

        // Variant 1 has six face regions, 2 has three faces and three vertices, 3 has four vertex
        // regions only, and 0 has three faces.
        switch (type_) {
        case 1:
            fCycle_ = 2;
	    numFaces_ = 6;
	    break;
	case 2:
	    numFaces_ = 3;
	    numVertices_ = 3;
	    break;
        case 3:
	    numFaces_ = 0;
	    numVertices_ = 4;
            break;
        default:
            numFaces_ = 3;
            break;
	}
        SetDrawable(glObj_);
    }


    @Override
    public boolean IsInitialized() {
	return puzzle_.isInitialized();
    }

    @Override
    public void InitFacets() {
        puzzle_.init();
    }


    @Override
    public int GetNumFaces() {
	return numFaces_;
    }

    @Override
    public int GetNumVertices() {
       return numVertices_;
    }

    @Override
    public int GetCycleF() {
	return fCycle_;
    }

    @Override
    public int GetCycleV() {
	return vCycle_;
    }

    @Override
    public void RotatePolyhedra(int pn) {
    }

    /**
     * Region type 0 means faces and 1 means vertices; any other type has none.
     */
    @Override
    public int GetNumRegions(int type) {
        switch (type) {
        case 0:
            return numFaces_;
        case 1:
            return numVertices_;
        default:
            return 0;
        }
    }


    @Override
    protected REGIONEX[] MakeRegionsF(boolean viewFront, double d) {

	// Six faces become the hexagons of makeRegions6, all placed in fr because no vertex array is
	// passed; four become triangles; other counts take the three hexagons of makeRegions3.
	REGIONEX[] fr = new REGIONEX[numFaces_];

	switch(numFaces_) {
	case 6:
            makeRegions6(fr, null) ;
            break;
        default:
            makeRegions3(fr);
            break ;
        case 4:
            makeRegions4(fr);
            break ;
	}
	return fr;
    }

    @Override
    protected REGIONEX[] MakeRegionsV(boolean viewFront) {
	// Each row of v_vertices picks three of getVertices3's six points: rows 0..2 join one outer
	// point with two inner ones and row 3 is the inner triangle.
	REGIONEX[] vr = new REGIONEX[numVertices_];
	POINT[] points = new POINT[3];
	CVector2D[] vertices = getVertices3();
	int[][] v_vertices = { {3, 2, 1}, {4, 0, 2}, {5, 1, 0}, {0, 1, 2} };
	for (int k = 0; k < 4; k++) {
	    for (int j = 0; j < 3; j++) {
    		points[j] = GLtoWin(vertices[v_vertices[k][j]].x_,
    			vertices[v_vertices[k][j]].y_);
	    }
    	    vr[k] = new REGIONEX(points, 3);
	}
	return vr;
    }

    @Override
    protected void MakeRegionsFV(REGIONEX[][] region) {
	// makeRegions6 puts its first three hexagons in the face list and the last three in the vertex
	// list.
	region[0] = new REGIONEX[3];
	region[1] = new REGIONEX[3];

	makeRegions6(region[0], region[1]);
    }

    private void makeRegions3(REGIONEX[] fr) {
        POINT[] points = new POINT[6];
        // Each row traces one hexagon from the 22 points of getVertices, starting at the center
        // point 21.
        CVector2D[] vertices = getVertices();
        int[][] f_vertices = {
                { 21, 4, 16, 0, 20, 5,},
                { 21, 5, 14, 1, 18, 3,},
                { 21, 3, 15, 2, 19, 4,},};
        for (int k = 0; k < 3; k++) {
	    for (int j = 0; j < 6; j++) {
		points[j] = GLtoWin(vertices[f_vertices[k][j]].x_,
			vertices[f_vertices[k][j]].y_);
        }
	    fr[k] = new REGIONEX(points, 6);
	}
    }

    private void makeRegions4(REGIONEX[] fr) {
        POINT[] points = new POINT[4];
        CVector2D[] vertices = getVertices();
        int[][] f_vertices = {
                { 0, 5, 4, },
		{ 1, 3, 5, },
		{ 2, 4, 3, },
		{ 3, 4, 5, }, };
	for (int k = 0; k < 4; k++) {
	    for (int j = 0; j < 3; j++) {
    		points[j] = GLtoWin(vertices[f_vertices[k][j]].x_,
    			vertices[f_vertices[k][j]].y_);
	    }
            fr[k] = new REGIONEX(points, 3);
	}
    }


    /**
     * Builds the origin at index 21 and seven groups of three points. Each group rotates one base
     * point by 0, -120 and -240 degrees (Math.PI / 1.5 is 120 degrees), so index 3g + k is
     * rotation k of base point g. r is r1 scaled by 2 / sqrt(3), and every point is then shifted
     * by gcy in y.
     */
    private CVector2D[] getVertices() {
	    final double r1 = 0.36053502272767207;
	    final double r = r1 * 2.0 / Math.sqrt(3);
	    final double gcy = -0.2231549924241093;

	    CVector2D[] v = new CVector2D[22];

	    v[21] = new CVector2D(0, 0);

	    for (int k = 0; k < 3; k++) {
    		v[0 + k] = new CVector2D(0, (r1 + 2 * r)).rotate(-k * Math.PI / 1.5);
    		v[3 + k] = new CVector2D(0, (-2 * r)).rotate(-k * Math.PI / 1.5);

    		v[6 + k] = new CVector2D(0, r1).rotate(-k * Math.PI / 1.5);

    		v[9 + k] = new CVector2D(-r1, -r * 1.5).rotate(-k * Math.PI
	    		/ 1.5);
    		v[12 + k] = new CVector2D(+r1, -r * 1.5).rotate(-k * Math.PI
	    		/ 1.5);

    		v[15 + k] = new CVector2D(-2 * r1, -2 * r).rotate(-k * Math.PI
	    		/ 1.5);
    		v[18 + k] = new CVector2D(+2 * r1, -2 * r).rotate(-k * Math.PI
	    		/ 1.5);
	    }
	    for (int k = 0; k < 22; k++) {
		v[k].y_ += gcy;
	    }
	    return v;
    }

    /**
     * Three inner points at distance r below the center and three outer points at 2r above, each
     * rotated in 120-degree steps and given the same vertical shift as getVertices.
     */
    private CVector2D[] getVertices3() {

	final double r = 0.41630998484821863;

	CVector2D[] v = new CVector2D[6];

	for (int k = 0; k < 3; k++) {
	    v[0 + k] = new CVector2D(0, (-r)).rotate(-k * Math.PI / 1.5);
	    v[3 + k] = new CVector2D(0, (2 * r)).rotate(-k * Math.PI / 1.5);
	}

	for (int k = 0; k < 6; k++) {
	    v[k].y_ += -0.2231549924241093;
	}


	return v;
    }

    /**
     * Hexagons 0..2 always go to fr; 3..5 also go to fr when vr is null and otherwise to vr[0..2],
     * so fr needs six slots when vr is null.
     */
    private void makeRegions6(REGIONEX[] fr, REGIONEX[] vr) {
        POINT[] points = new POINT[6];
        CVector2D[] vertices = getVertices();
        int[][] f_vertices = {

                { 21, 7, 12, 3, 9, 8,},
		{ 21, 8, 13, 4, 10, 6,},
		{ 21, 6, 14, 5, 11, 7,},
		{ 0, 20, 14, 6, 10, 16,},
		{ 1, 18, 12, 7, 11, 17,},
		{ 2, 19, 13, 8, 9, 15,},};

	for (int k = 0; k < 6; k++) {
	    for (int j = 0; j < 6; j++) {
		points[j] = GLtoWin(vertices[f_vertices[k][j]].x_,
			vertices[f_vertices[k][j]].y_);
	    }
	    if (k < 3) {
		fr[k] = new REGIONEX(points, 6);
    	    } else if (vr == null) {
		fr[k] = new REGIONEX(points, 6);
	    } else {
		vr[k - 3] = new REGIONEX(points, 6);
	    }
	}

    }

    @Override
    protected void RotateF(int face, int m, int length) {
        // Out-of-range faces, which is every face when numFaces_ is 0, are only logged; m becomes
        // fCycle_ - m, so with cycle 4 a step of 1 twists 3.
        if (face < 0 || face >= numFaces_) {
	    CTracer.println("v outof bound :" + numFaces_ + "," + face + "," + m + ","
		    + length);
	} else {
	    puzzle_.twist4(face, fCycle_ - m, length);
	}
    }

    @Override
    protected void RotateV(int vertex, int m, int length) {
	// Vertex twists require the C6Circles model and use vCycle_ - m, so a step of 1 becomes 2
	// steps of the 3-cycle.
	if (vertex < 0 || vertex >= numVertices_) {
	    CTracer.println("RotateV outof bound" + vertex + "," + m + "," + length);
	} else {
	    ((C6Circles) puzzle_).twist3(vertex, vCycle_ - m, length);
	}
    }

    @Override
    protected boolean OnRandom_() {
	return false;
    }
}
