/*
 * Base for icosahedron puzzle objects: it holds the drawable, the facet count and the face-turn
 * cycle, and maps faces, edges and vertices to notation strings. It hands face and vertex index
 * lookups and the visible-half computation to CIcosaBase. RotatePolyhedra re-orients the view by
 * picking a new reference face f0_ and vertex index v0_ from faces_ and vertices_; GetHemisphere
 * then rebuilds faces_, vertices_ and edges_ from them. MakeRegionsV and MakeRegionsE project
 * face, vertex and edge centers to window points and join them into screen polygons.
 */
package jzzz;

import zenroRel.POINT;
import zenroRel.POINTEX;
import zenroRel.REGIONEX;

import jgeo.CVector3D;

abstract class CIcosaObj_ extends CObj0 {

    /**
     * Drawable assigned by subclasses, e.g. a CGlIcosa2.
     */
    protected CGlIcosa_ glIcosa_;
    /**
     * Pieces per face; subclasses may replace it from their face definition.
     */
    protected int numFacets_ = 19;
    /**
     * Steps of one face turn, returned by GetCycleF; subclasses may raise it, e.g. to 6.
     */
    protected int cycleF_ = 3;

    char[]  GetFaceNotations() { return IIcosaAlgo.vertexNotations_; }
    /**
     * Looks for f among the first 12 entries of vertices_ and returns the notation at that
     * position, or an empty string if f is not found.
     */
    protected String GetFaceNotation_(int f) {
        for (int ii=0; ii<12; ii++) {
            if (vertices_[ii] == f)
                return IIcosaAlgo.vertexNotations0_[ii];
        }
        return "";
    }
    protected String GetEdgeNotation(int f, int edge) {
        return IIcosaAlgo.edgeNotations_[f][edge];
    }
    /**
     * Reads the faceNotations_ table, indexed by face and then by vertex.
     */
    protected String GetVertexNotation(int f, int vertex) {
        return IIcosaAlgo.faceNotations_[f][vertex];
    }


    CIcosaObj_(CPolyhedraType polyType,
               CMainAppletIF applet) {
        super(polyType, applet);
    }

    public int GetCycleF() {
        return cycleF_;
    }
    protected int GetFaceIndex(int v, int f) {
        return CIcosaBase.GetVFIndex0(v, f);
    }
    protected int GetVertexIndex(int f, int v) {
        return CIcosaBase.GetFVIndex0(f, v);
    }

    /**
     * Fills faces_, vertices_, edges_ and vis_ from the reference f0_ and v0_; GetHemisphere_ does
     * the same without vis_.
     */
    protected void GetHemisphere() {
        CIcosaBase.GetHemisphere31(f0_, v0_, faces_, vertices_, edges_, vis_);
    }
    protected void GetHemisphere_() {
        CIcosaBase.GetHemisphere3(f0_, v0_, faces_, vertices_, edges_);
    }

    /**
     * Projects the first 10 face centers, 9 vertex centers and 18 edge centers, keeping only x and
     * y. When is2 is set, the face-center points are left out, so each polygon runs through edge
     * and vertex centers only.
     */
    protected REGIONEX[] MakeRegionsV(boolean is2) {
        int numEdgesPerFacet = GetNumEdgesPerFace();
        REGIONEX[]  regions = new REGIONEX[GetNumRegions(1)];
        CVector3D[] centersF =  GetFVectors();
        CVector3D[] centersV =  GetVVectors();
        CVector3D[] centersE =  GetEVectors();
        POINTEX[]   centersFVeW = new POINTEX[9];
        POINTEX[]   centersFEW = new POINTEX[10];
        POINTEX[]   centersEW = new POINTEX[18];

        for (int ii=0; ii<10; ii++)
            centersFEW[ii] = GLtoWin(centersF[ii].x_, centersF[ii].y_);
        for (int ii=0; ii<9; ii++)
            centersFVeW[ii] = GLtoWin(centersV[ii].x_, centersV[ii].y_);
        for (int ii=0; ii<18; ii++)
            centersEW[ii] = GLtoWin(centersE[ii].x_, centersE[ii].y_);
        // One buffer of up to 10 points is refilled for each region and passed along with its
        // point count.
        POINT[]     vertices = new POINT[10];
        // Each ii makes regions ii, 3 + ii and 8 - ii, so ii 0 to 2 fill indices 0 to 8. j and k
        // are the other two indices in cyclic order; e.g. ii 0 gives j 1 and k 2.
        for (int ii=0; ii<numEdgesPerFacet; ii++) { // ii=0,1,2
            int  j = (ii+1)%3;
            int  k = (ii+2)%3;
            int  ii2 = ii * 2;
            int  j2 = j * 2;
            int  k2 = k * 2;
            int nvertices;
            int cnt = 0;
            // Up to 10 points, or 5 when is2 is set.
            if (!is2)   vertices[cnt++] = centersFEW[0];
            vertices[cnt++] = centersEW[j];
            if (!is2)   vertices[cnt++] = centersFEW[1 + j];
            vertices[cnt++] = centersEW[6 + ii2];
            if (!is2)   vertices[cnt++] = centersFEW[4 + ii2];
            vertices[cnt++] = centersEW[3 + ii];
            if (!is2)   vertices[cnt++] = centersFEW[5 + ii2];
            vertices[cnt++] = centersEW[7 + ii2];
            if (!is2)   vertices[cnt++] = centersFEW[1 + k];
            vertices[cnt++] = centersEW[k];
            nvertices = cnt;
            regions[ii] = new REGIONEX(vertices, nvertices);

            cnt = 0;
            // Up to 8 points, or 5 when is2 is set.
            if (!is2)   vertices[cnt++] = centersFEW[ii+1];
            vertices[cnt++] = centersEW[7 + j2];
            if (!is2)   vertices[cnt++] = centersFEW[5 + j2];
            vertices[cnt++] = centersEW[17-ii];
            vertices[cnt++] = centersFVeW[3 + ii];
            vertices[cnt++] = centersEW[12 + k];
            if (!is2)   vertices[cnt++] = centersFEW[4 + k2];
            vertices[cnt++] = centersEW[6 + k2];
            nvertices = cnt;
            regions[3 + ii] = new REGIONEX(vertices, nvertices);

            cnt = 0;
            // Up to 6 points, or 4 when is2 is set; the index 29 - (12 + k) equals 17 - k, e.g. 15
            // when k is 2.
            vertices[cnt++] = centersFVeW[8 - ii];
            vertices[cnt++] = centersEW[29 - (12 + k)];
            if (!is2)   vertices[cnt++] = centersFEW[5 + ii2];
            vertices[cnt++] = centersEW[3 + ii];
            if (!is2)   vertices[cnt++] = centersFEW[4 + ii2];
            vertices[cnt++] = centersEW[12 + ii];
            nvertices = cnt;
            regions[8 - ii] = new REGIONEX(vertices, nvertices);
        }
        return regions;
    }
    public void RotatePolyhedra(int start) {
        // Under IsInverse the start moves to the other half of the six patterns, e.g. 1 becomes 4
        // and 4 becomes 1; start must be 0 to 5 to index the tables.
        if (IsInverse())    start += (start < 3)? 3: -3;
        int[] fpat = {18, 2, 16, 1, 17, 3};
        int[] vpat = {8, 2, 11, 3, 11, 1};
        // The new reference face comes from faces_, and the new v0_ is the position on that face
        // of the chosen vertices_ entry, both as last filled.
        f0_ = faces_[fpat[start]];
        v0_ = CIcosaBase.GetFVIndex0(f0_, vertices_[vpat[start]]);
        InverseDir();

        // Out-of-range results fall back to face 0 and vertex index 0.
        if (!(f0_ <= 19 && f0_ >= 0))
            f0_ = 0;
        if (!(v0_ <= 2 && v0_ >= 0))
            v0_ = 0;
    }
    protected REGIONEX[] MakeRegionsE(double eps) {
        GetNumEdgesPerFace();
        REGIONEX[]  regions = new REGIONEX[6 * 3];
        CVector3D[] centersF =  GetFVectors();
        CVector3D[] centersV =  GetVVectors();
        CVector3D[] centersE =  GetEVectors();
        POINTEX[]   centersFVeW = new POINTEX[9];
        POINTEX[]   centersFEW = new POINTEX[10];
        POINTEX[]   centersEW = new POINTEX[18];

        for (int ii=0; ii<10; ii++)
            centersFEW[ii] = GLtoWin(centersF[ii].x_, centersF[ii].y_);
        for (int ii=0; ii<9; ii++)
            centersFVeW[ii] = GLtoWin(centersV[ii].x_, centersV[ii].y_);
        for (int ii=0; ii<18; ii++)
            centersEW[ii] = GLtoWin(centersE[ii].x_, centersE[ii].y_);
        POINT[]     vertices = new POINT[10];
        // Each ii fills six of the 18 regions: quads at ii, 3 + ii, 6 + 2ii and 7 + 2ii, and
        // triangles at 12 + ii and 17 - k. So ii 0 to 2 cover indices 0 to 17 once each; e.g. ii 2
        // gives 2, 5, 10, 11, 14 and 16.
        for (int ii=0; ii<3; ii++) { // ii=0,1,2
            int  j = (ii+1)%3;
            int  k = (ii+2)%3;
            int  ii2 = ii * 2;
            int cnt = 0;
            vertices[cnt++] = centersFEW[0];
            vertices[cnt++] = centersFVeW[j];
            vertices[cnt++] = centersFEW[ii+1];
            vertices[cnt++] = centersFVeW[k];
            regions[ii] = new REGIONEX(vertices, cnt);

            cnt = 0;
            vertices[cnt++] = centersFVeW[ii];
            vertices[cnt++] = centersFEW[4 + ii2];
            vertices[cnt++] = centersFVeW[8 - ii];
            vertices[cnt++] = centersFEW[5 + ii2];
            regions[3 + ii] = new REGIONEX(vertices, cnt);

            cnt = 0;
            vertices[cnt++] = centersFVeW[ii];
            vertices[cnt++] = centersFEW[1 + j];
            vertices[cnt++] = centersFVeW[j + 3];
            vertices[cnt++] = centersFEW[4 + ii2];
            regions[3 + 3 + ii2] = new REGIONEX(vertices, cnt);

            cnt = 0;
            vertices[cnt++] = centersFVeW[ii];
            vertices[cnt++] = centersFEW[5 + ii2];
            vertices[cnt++] = centersFVeW[k + 3];
            vertices[cnt++] = centersFEW[1 + k];
            regions[3 + 4 + ii2] = new REGIONEX(vertices, cnt);

            cnt = 0;
            vertices[cnt++] = centersFEW[4 + ii2];
            vertices[cnt++] = centersFVeW[j + 3];
            vertices[cnt++] = centersFVeW[8 - ii];
            regions[12 + ii] = new REGIONEX(vertices, cnt);

            cnt = 0;
            vertices[cnt++] = centersFEW[5 + ii2];
            vertices[cnt++] = centersFVeW[8 - ii];
            vertices[cnt++] = centersFVeW[k + 3];
            regions[17 - k] = new REGIONEX(vertices, cnt);
        }
        return regions;
    }
}
