/*
 * Builds and draws the mesh for one rolling-ball box piece. initPoints computes one set of points
 * (two rings, an inset square and an edge strip) and writes three oriented copies of it into
 * points0_, one per axis. initIndices then records facets as float offsets into that array. apply_
 * transforms points0_ into points_, and draw_ reads only points_, so apply_ must run before the
 * first draw_. Each facet array ends in -1, or holds -1 in slot 3 for a triangle, which is how
 * drawFacet3 chooses three or four vertices.
 */
package jzzz;

import jgeo.CMatrix3D;
import jgeo.CMatrix3_;
import jgeo.CVector3D;

class CRollingBallBox extends CRollingPiece {
    private int            N_=3;
    /**
     * Total point count across all three axis copies, so NP_/3 points belong to each axis.
     */
    private int            NP_=0;
    private float[]        points0_=null;
    /**
     * Transformed copy of points0_ written by apply_; every facet index points into this array.
     */
    private float[]        points_=null;
    private short[] [][]    insides_;
    private short[] [][]    borders_;
    private short[][][]     faces_;
    private short[]       backs_[];
    /**
     * The -1 in slot 3 makes drawFacet3 treat this as a triangle that joins one point from each
     * axis copy.
     */
    private short[]       corner_  = {0,0,0,-1};

    CRollingBallBox(int n, double r) {
        N_   = n;
        // Each axis has three rows of 4*N_ points plus an edge strip of 2*N_+1 points; for N_=3
        // that is (36+7)*3 = 129 points, so 387 floats.
        NP_  = (N_*3*4+N_*2+1)*3;
        points0_ = new float[NP_*3];
        points_ = new float[NP_*3];
        faces_   = new short[3][N_*4][5];
        backs_   = new short[3][5];
        borders_ = new short[3][N_*3+1][5];
        insides_ = new short[3][N_*4][5];
        initPoints(r);
        initIndices();
    }
    void apply_(float[] mat){
        CMatrix3_.apply_(mat, points0_, points_, NP_*3);
    }
    /**
     * Drawing order is: inner ring band, optional back, corner and border facets, then the colored
     * faces with ambient 4+colors[axis].
     */
    void draw_(byte[] colors, boolean weak, int nside){
        CGL.setAmbient_(1);
        for(int axis=0; axis<3; axis++) {
            for(int i=0; i<insides_[axis].length; i++) {
                drawFacet3(points_, insides_[axis][i]);
            }
        }
        // A negative nside draws no back facet; otherwise nside must be 0..2.
        if (nside>=0) {
            drawFacet3(points_, backs_[nside]);
        }
        CGL.setAmbient_(weak? 2 : 0);
        drawFacet3(points_, corner_);
        for(int axis=0; axis<3; axis++) {
            for(int i=0; i<borders_[axis].length; i++) {
                drawFacet3(points_, borders_[axis][i]);
            }
        }
        for(int axis=0; axis<3; axis++) {
            CGL.setAmbient_(4+colors[axis]);
            for(int i=0; i<faces_[axis].length; i++) {
                drawFacet3(points_, faces_[axis][i]);
            }
        }
    }

    /**
     * Returns a float offset: axis block, then row k of 4*N_ points, then position h. Both axis
     * and h wrap, so axis+1 and axis+2 name the neighbouring copies and h=4*N_ closes a ring back
     * to 0. Example with N_=3, axis=1, h=13, k=2: h becomes 1, giving (43+24+1)*3 = 204.
     */
    private short toIndex_(int axis, int h, int k){
        axis %= 3;
        h %= N_*4;
        return (short)((axis*(NP_/3)+k*(N_*4)+h)*3);
    }

    private void initIndices(){
        int i, j, axis;

        for(axis=0; axis<3; axis++) {
            // The corner triangle uses the middle square point (h=2*N_) of each axis.
            corner_[axis] = toIndex_(axis, N_*2,  2);
            for(j=0; j<N_; j++) {
                // The first N_ border quads join row-2 points of the two neighbouring axes,
                // stepping away from h=2*N_ in opposite directions.
                borders_[axis][j][0] = toIndex_(axis+2, N_*2+j,   2);
                borders_[axis][j][1] = toIndex_(axis+1, N_*2-j,   2);
                borders_[axis][j][2] = toIndex_(axis+1, N_*2-1-j, 2);
                borders_[axis][j][3] = toIndex_(axis+2, N_*2+1+j, 2);
                borders_[axis][j][4] = -1;
            }
            // Quad that joins the ends of the edge strip (row 3) to the square row of the
            // neighbouring axes.
            borders_[axis][N_][0] = toIndex_(axis+2, 0,     3);
            borders_[axis][N_][1] = toIndex_(axis+2, N_*3,  2);
            borders_[axis][N_][2] = toIndex_(axis+1, N_,    2);
            borders_[axis][N_][3] = toIndex_(axis+1, N_*2,  3);
            borders_[axis][N_][4] = -1;
            // 2*N_ quads between the edge strip and the square row of the same axis; square
            // positions start at 3*N_ and wrap past 4*N_.
            for(j=0; j<N_*2; j++) {
                borders_[axis][N_+1+j][0] = toIndex_(axis, j,         3);
                borders_[axis][N_+1+j][1] = toIndex_(axis, j+1,       3);
                borders_[axis][N_+1+j][2] = toIndex_(axis, N_*3+1+j,  2);
                borders_[axis][N_+1+j][3] = toIndex_(axis, N_*3+j,    2);
                borders_[axis][N_+1+j][4] = -1;
            }
            // insides_ bands join ring row 0 to row 1, and faces_ bands join row 1 to the square
            // row 2; i+1 wraps to 0 on the last band.
            for(i=0; i<N_*4; i++) {
                insides_[axis][i][0] = toIndex_(axis, i,   0);
                insides_[axis][i][1] = toIndex_(axis, i,   1);
                insides_[axis][i][2] = toIndex_(axis, i+1, 1);
                insides_[axis][i][3] = toIndex_(axis, i+1, 0);
                insides_[axis][i][4] = -1;
                faces_[axis][i][0] = toIndex_(axis, i,   1);
                faces_[axis][i][1] = toIndex_(axis, i,   2);
                faces_[axis][i][2] = toIndex_(axis, i+1, 2);
                faces_[axis][i][3] = toIndex_(axis, i+1, 1);
                faces_[axis][i][4] = -1;
            }
            // The back quad is made of edge-strip points taken from the two other axis copies.
            backs_[axis][0] = toIndex_(axis+1, N_*2,     3);
            backs_[axis][1] = toIndex_(axis+1, N_,       3);
            backs_[axis][2] = toIndex_(axis+2, N_,       3);
            backs_[axis][3] = toIndex_(axis+2, 0,        3);
            backs_[axis][4] = -1;
        }
    }

    private void initPoints(double r){
        double d;
        int i, k;
        CVector3D[] pp=new CVector3D[NP_/3];
        CVector3D pp0=new CVector3D(0,0, 1), pp1, p2, p3;

        // The tilted unit vector sets the ring on the sphere; d, the inset of the square from the
        // face edge, is derived from how far its z fell below 1.
        pp0 = pp0.rotateX(-0.7618362184955249);
        d = (1-pp0.z_)*0.35;
        // pp1 keeps pp0's x and y but lifts z to exactly 1, which gives the ring projected onto
        // the face plane.
        pp1 = pp0.add(0.0,0.0, 1.0-pp0.z_);
        pp0 = pp0.rotateZ(-Math.PI*3/4);
        pp1 = pp1.rotateZ(-Math.PI*3/4);
        // 4*N_ steps of (PI/2)/N_ sweep a full turn; row 0 gets the sphere ring and row 1 the
        // lifted ring.
        for(i=0; i<N_*4; i++) {
            p2 = pp0.rotateZ(-i*((Math.PI/2)/N_));
            p3 = pp1.rotateZ(-i*((Math.PI/2)/N_));
            pp[   i] = p2;
            pp[N_*4+i] = p3;
        }

        CVector3D[] pr = { new CVector3D( 1-d,-1+d, 1),
                new CVector3D(-1+d,-1+d, 1),
                new CVector3D(-1+d, 1-d, 1),
                new CVector3D( 1-d, 1-d, 1) };
        // Each side of the inset square gets N_ points, starting at corner i and stopping before
        // corner i+1, so the corners are not duplicated.
        for(i=0; i<4; i++) {
            pp0 = pr[i];
            pp1 = pr[(i+1)&3];
            for(k=0; k<N_; k++)
                pp[N_*4*2+i*N_+k]= pp0.interpolate(pp1,(double)k/N_);
        }

        int n=N_*4*3;
        // The step d1 makes i=0 give y=1-d and the last point give x=-1+d, so the strip runs
        // around the (1,-1) corner between the inset square's ends.
        double d1=(2.0-d)/N_;
        for(i=0; i<N_; i++)
            pp[n++] = new CVector3D( 1, -1+(N_-i)*d1, 1);
        pp[n++] = new CVector3D( 1,-1,1);
        for(i=1; i<=N_; i++)
            pp[n++] = new CVector3D( 1-i*d1,-1,1);
        CMatrix3D m = new CMatrix3D();
        m.scale(r);
        m.translate(-r,r,r);

        // Every point is scaled by r and shifted by (-r,r,r) before it is oriented per axis.
        for(i=0; i<NP_/3; i++){
            pp[i].mul_(m);
        }
        int index=0;
        // Axis copies are stored one after another, which matches the axis*(NP_/3) term in
        // toIndex_.
        for(int axis=0; axis<3; axis++){
            m = getOrientMatrix(((axis+1)%3)<<2);
            for(i=0; i<NP_/3; i++) {
                if (pp[i]==null) index += 3;
                else index = pp[i].mul(m).toFloatArray(points0_, index);
            }
        }
    }
}
