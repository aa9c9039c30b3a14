/*
 * Gives a cube-shaped puzzle its shared geometry, region layouts and notation handling, on top of
 * CObj1 and the IHexaAlgo interface. Face and vertex index arithmetic is passed to CCubeBase, and
 * the orientation is held in v0_ and f0_. GetHemisphere turns those two values into vertices_,
 * faces_ and edges_, and RotatePolyhedra picks a new v0_ and f0_ from the current arrays. The
 * MakeRegions methods project CCubeBase face-centre, vertex and edge vectors through GLtoWin into
 * REGIONEX polygons, one layout per detail view. faceNotationType_ decides whether region
 * conversion, notation lookup, rotation numbering and algorithm execution use the 24- or 48-region
 * rules here or fall back to the superclass.
 */
package jzzz;

import zenroRel.POINT;
import zenroRel.POINTEX;
import zenroRel.REGIONEX;

import jgeo.CVector3D;

abstract public class CHexaObj extends CObj1 implements IHexaAlgo {
    // Constructor
    CHexaObj(CPolyhedraType _polyType, CMainAppletIF _applet) {
        super(_polyType, _applet);
    }
    ////////////////////////////////////////////////////////////////
    // Treatment of a face
    @Override
    protected void GetHemisphere() {
        // The three arrays must be refreshed from v0_ and f0_ first, because the loop below reads
        // faces_.
        GetHemisphere_();
        for (int i = 5; i >= 0; i--) {  // Vertices in front of faces
            // Faces in slots 0 to 2 are measured against v0_, and faces in slots 3 to 5 against
            // vertex 7 - v0_. For example, v0_ = 2 gives vertex 2 for the front three faces and
            // vertex 5 for the back three. vis_[i] receives the position of that vertex within
            // face faces_[i].
            vis_[i] = GetVertexIndex(faces_[i], i >= 3 ? 7 - v0_ : v0_);
        }
    }
    @Override
    protected void GetHemisphere_() {
        CCubeBase.GetHemisphere(v0_, f0_, vertices_, faces_, edges_);
    }
    @Override
    public int GetPartOffset(int shape_kind, int shape, int face, int layer, int heisphere) {
        // Returns -1 for every argument, so this class defines no part offsets itself.
        return -1;
    }
    // Rotate the polyhedron (heisphere=0...in front of v,f, 1...behind)
    @Override
    public void RotatePolyhedra(int heisphere) {
        // A value of 0 stays 0, and any other h becomes GetNumFaces() - h. For example, if
        // GetNumFaces() returns 6, then h = 1 becomes 5.
        if (heisphere != 0) heisphere = GetNumFaces() - heisphere; // Surface No
        if (IsInverse()) // Symmetric group
            heisphere += (heisphere < 3) ? 3 : -3;
        // Any value still outside 0..5, such as a negative one when h exceeds the face count,
        // leaves the orientation unchanged.
        if (heisphere < 0 || heisphere >= 6) return;
        // Derived from CGlObj.RotateAroundEdge: heisphere h was animated as arrow no_array[h]; that
        // turn followed by the inverted view's half turn about z brings view vertex v_array[no]
        // to vertex 0 and view face f_array[no] to face 0.
        int[] no_array = {0, 5, 4, 3, 2, 1};
        int[] v_array =
                {6, 2, 4, 1, 5, 3}; // Face index of +heisphere One vertex side
        int[] f_array =
                {0, 2, 5, 5, 5, 1}; // Face index of +heisphere Front and back surface
        // Index 0 stays 0 and index n otherwise becomes 6 - n. Trace: h = 1 with six faces gives
        // 5, then 1 here, so v = v_array[1] = 2 and f = f_array[1] = 2.
        heisphere = no_array[heisphere];
        // Keeping the information
        int v = v_array[heisphere];
        int f = f_array[heisphere];
        // The direction is flipped before v0_ and f0_ change. vertices_ and faces_ still describe
        // the old view, so the new reference is picked relative to what is on screen.
        InverseDir();
        v0_ = vertices_[v];
        // f0_ becomes the position of the chosen face as seen from the new v0_, as computed by
        // CCubeBase.GetFaceIndex.
        f0_ = CCubeBase.GetFaceIndex(v0_, faces_[f]);
        // These clamps keep v0_ in 0..7 and f0_ in 0..2, the ranges GetHemisphere works with.
        if (v0_ < 0 || v0_ > 7) v0_ = 0;
        if (f0_ < 0 || f0_ > 2) f0_ = 0;
        // SetGlColors is an empty hook in this class; any override runs after the new orientation
        // is stored.
        SetGlColors();
    }
    // Notation
    protected void SetFaceNotationType(int _faceNotationType) {
        // The stored type is read by ConvertRegion, GetFaceNotation_, GetRotateNo and DoAlgorithm.
        // Values other than 1, 2 and 3 make all of them use their default or superclass path.
        faceNotationType_ = _faceNotationType;
    }
    private int faceNotationType_ = 0; // Type of face notations 0:default 1:24_0 2:24_1 3:48
    // No. corresponding to position 2D display,-1: negative
    protected int NoToPosition(int no) {
        // Returns -1 for every number, so no 2D position is defined at this level.
        return -1;
    }
    // The number of the front or reverse of the plane according to the relationship between vertices
    @Override
    protected int GetFaceIndex(int vertex, int no_face) {
        return CCubeBase.GetFaceIndex(vertex, no_face);
    }
    // Vertex No
    @Override
    protected int GetVertexIndex(int no_face, int no_vertex) {
        return CCubeBase.GetVertexIndex(no_face, no_vertex);
    }
    ////////////////////////////////////////////////////////////////
    // Replace lines corresponding to face
    @Override
    public void InitFacets() {}
    @Override
    protected void RotateE(int edge, int rad0, int f) {}
    @Override
    protected void RotateF(int shape, int rad0, int f) {}
    @Override
    protected void RotateV(int vertex, int rad0, int f) {}
    @Override
    protected void RotateI(int index, int rad0, int f) {}
    @Override
    protected void SetGlColors() {}
    ////////////////////////////////////////////////////////////////
    // Areas for specific detail views
    // 48-fold surface
    protected REGIONEX[] MakeRegions48() {
        // There are 24 triangles: three faces, four corners each, and two triangles per corner.
        // Region f*8 + v*2 + half is the same numbering that GetAlgoString48 splits with >>3, >>1
        // and &1.
        REGIONEX[] region = new REGIONEX[24];
        POINT[] dots = new POINT[3];
        int no = 0;
        for (int f = 0; f < 3; f++) {
            dots[0] = GLtoWin(CCubeBase.fVectors_[f]);
            for (int v = 0; v < 4; v++) {
                // Corner v of face f uses that face's v-th vertex and the edge linked at the same
                // position, both taken from the CCubeBase link tables.
                dots[1] = GLtoWin(CCubeBase.vVectors_[CCubeBase.GetFVLink(f, v)]);
                dots[2] = GLtoWin(CCubeBase.eVectors_[CCubeBase.GetFELink(f, v)]);
                region[no] = new REGIONEX();
                region[no].Create(dots, 3);    no++;
                // The edge point moves into slot 1 and the next vertex fills slot 2, so the second
                // triangle is centre, edge, next vertex. (v + 1) & 3 wraps corner 3 back to vertex
                // link 0.
                dots[1] = dots[2];
                dots[2] = GLtoWin(CCubeBase.vVectors_[CCubeBase.GetFVLink(f, (v + 1) & 3)]);
                region[no] = new REGIONEX();
                region[no].Create(dots, 3);    no++;
            }
        }
        return region;
    }
    @Override
    protected void MakeRegionsFVE(REGIONEX[][] region, int pattern) {
        int i;
        // These sizes match the fills below: region[0] gets one quad per face, region[1] gets a
        // hexagon plus indices 1..6, and region[2] gets indices 0..8.
        region[0] = new REGIONEX[3];
        region[1] = new REGIONEX[7];
        region[2] = new REGIONEX[9];
        GLtoWin(0.0, 0.0);
        POINTEX[][][] dots3 = new POINTEX[3][4][3];
        POINT[] dots = new POINT[10];
        for (int f = 0; f < 3; f++)
            for (int v = 0; v <= 3; v++)
                for (int s = 0; s < 3; s++) {
                    // Each face is sampled on a 3-division grid: v runs 0..3 along one direction
                    // and s + 1 runs 1..3 along the other, stored as dots3[f][v][s].
                    CVector3D v3d = CCubeBase.GetGridPoint(f, 3, v, s + 1, 0);
                    dots3[f][v][s] = GLtoWin(v3d.x_, v3d.y_);
                }

        i = 0;
        for (int f = 0; f < 3; f++) {
            // The centre hexagon takes the first two grid points of each of the three faces in
            // turn.
            dots[i++] = dots3[f][0][0];
            dots[i++] = dots3[f][1][0];
        }
        region[1][0] = new REGIONEX(dots, i);

        for (int f = 0; f < 3; f++) {
            // g and h are the next two faces in cyclic order; for f = 2, g = 0 and h = 1. Shapes
            // that straddle two faces take their points from g and h.
            int g = (f + 1) % 3;
            int h = (f + 2) % 3;
            i = 0;
            dots[i++] = dots3[f][1][0];
            dots[i++] = dots3[f][1][1];
            dots[i++] = dots3[f][2][1];
            dots[i++] = dots3[f][2][0];
            region[0][f] = new REGIONEX(dots, i);

            i = 0;
            dots[i++] = dots3[g][2][0];
            dots[i++] = dots3[g][3][0];
            dots[i++] = dots3[h][0][2];
            dots[i++] = dots3[h][1][2];
            dots[i++] = dots3[h][1][1];
            dots[i++] = dots3[h][0][1];
            // 1 + f fills indices 1..3 and 6 - f fills 6..4, so with index 0 above, region[1] is
            // fully assigned.
            region[1][1 + f] = new REGIONEX(dots, i);

            i = 0;
            dots[i++] = dots3[f][2][1];
            dots[i++] = dots3[f][2][2];
            dots[i++] = dots3[f][3][2];
            dots[i++] = dots3[f][3][1];
            region[1][6 - f] = new REGIONEX(dots, i);

            i = 0;
            dots[i++] = dots3[g][1][0];
            dots[i++] = dots3[g][2][0];
            dots[i++] = dots3[h][0][1];
            dots[i++] = dots3[h][1][1];
            dots[i++] = dots3[h][1][0];
            dots[i++] = dots3[h][0][0];
            // region[2] is filled at f, 3 + f and 8 - f, which covers indices 0..8 with no
            // overlap.
            region[2][f] = new REGIONEX(dots, i);

            i = 0;
            dots[i++] = dots3[f][1][1];
            dots[i++] = dots3[f][1][2];
            dots[i++] = dots3[f][2][2];
            dots[i++] = dots3[f][2][1];
            region[2][3 + f] = new REGIONEX(dots, i);

            i = 0;
            dots[i++] = dots3[g][2][0];
            dots[i++] = dots3[g][2][1];
            dots[i++] = dots3[g][3][1];
            dots[i++] = dots3[g][3][0];
            region[2][8 - f] = new REGIONEX(dots, i);
        }
    }
    // Vertical and horizontal axes image
    @Override
    protected REGIONEX[] MakeRegionsV(boolean bInside) {
        // dots1 holds the three face centres. dots2 holds vertices 1..3 and 6..4. dots3 rows hold
        // edges 0..2, 3..5 and 8..6.
        POINTEX[][] dots2 = new POINTEX[2][3];
        POINTEX[] dots1 = new POINTEX[3];
        POINTEX[][] dots3 = new POINTEX[3][3];
        REGIONEX[] region = new REGIONEX[7];
        for (int i = 0; i < 3; i++) {
            dots1[i] = GLtoWin(CCubeBase.fVectors_[i]);
            dots2[0][i] = GLtoWin(CCubeBase.vVectors_[1 + i]);
            dots2[1][i] = GLtoWin(CCubeBase.vVectors_[6 - i]);
            dots3[0][i] = GLtoWin(CCubeBase.eVectors_[i]);
            dots3[1][i] = GLtoWin(CCubeBase.eVectors_[3 + i]);
            dots3[2][i] = GLtoWin(CCubeBase.eVectors_[8 - i]);
        }
        POINT[] dots = new POINT[6];
        int i = 0;
        for (int j = 0; j < 3; j++) {
            dots[i++] = dots3[0][j];
            // Outside view: face centres are placed between the edge points, so region[0] is a
            // hexagon. Inside view: it is the triangle of edges 0..2.
            if (!bInside) dots[i++] = dots1[(2 + j) % 3];
        }
        region[0] = new REGIONEX(dots, i);

        for (int j = 0; j < 3; j++) {
            // a and b are the other two face indices in cyclic order. Each j builds one region at
            // 1 + j (indices 1..3) and one at 6 - j (6..4), which fills all seven slots.
            int a = (1 + j) % 3, b = (2 + j) % 3;
            i = 0;
            dots[i++] = dots2[0][j];    dots[i++] = dots3[1][b];
            if (!bInside) dots[i++] = dots1[b];
            dots[i++] = dots3[0][j];
            if (!bInside) dots[i++] = dots1[a];
            dots[i++] = dots3[2][j];
            region[1 + j] = new REGIONEX(dots, i);
            i = 0;
            dots[i++] = dots2[1][j];    dots[i++] = dots3[2][b];
            if (!bInside) dots[i++] = dots1[j];
            dots[i++] = dots3[1][j];
            region[6 - j] = new REGIONEX(dots, i);
        }
        return region;
    }
    // Midpoint image
    @Override
    protected REGIONEX[] MakeRegionsE(double r_h1) {
        REGIONEX[] region = new REGIONEX[9];
        POINTEX[][] dots1 = new POINTEX[3][4];
        POINTEX[][] dots2 = new POINTEX[2][3];
        for (int f = 0; f < 3; f++) {
            int a = (1 + f) % 3, b = (2 + f) % 3;
            // For each face, four points lie on the lines from its centre toward vertex 0, vertex
            // 1 + a, vertex 6 - f and vertex 1 + b, placed by r_h1 through CVector3D.interpolate.
            dots1[f][0] = GLtoWin(CCubeBase.fVectors_[f].interpolate(CCubeBase.vVectors_[0], r_h1));
            dots1[f][1] = GLtoWin(CCubeBase.fVectors_[f].interpolate(CCubeBase.vVectors_[1 + a], r_h1));
            dots1[f][2] = GLtoWin(CCubeBase.fVectors_[f].interpolate(CCubeBase.vVectors_[6 - f], r_h1));
            dots1[f][3] = GLtoWin(CCubeBase.fVectors_[f].interpolate(CCubeBase.vVectors_[1 + b], r_h1));
            dots2[0][f] = GLtoWin(CCubeBase.vVectors_[1 + f]);
            dots2[1][f] = GLtoWin(CCubeBase.vVectors_[6 - f]);
        }
        POINT[] dots0 = new POINT[6];
        POINTEX dot0 = GLtoWin(CCubeBase.vVectors_[0]);
        for (int f = 0, i; f < 3; f++) {
            int a = (1 + f) % 3, b = (2 + f) % 3;
            i = 0;
            // Each sector around vertex 0 is a hexagon. It runs through the inner points of the
            // two neighbouring faces a and b and vertex 1 + f.
            dots0[i++] = dot0;
            dots0[i++] = dots1[a][0];    dots0[i++] = dots1[a][3];
            dots0[i++] = dots2[0][f];
            dots0[i++] = dots1[b][1];    dots0[i++] = dots1[b][0];
            region[f] = new REGIONEX(dots0, i);

            i = 0;
            dots0[i++] = dots1[f][2];    dots0[i++] = dots1[f][1];
            dots0[i++] = dots2[0][a];    dots0[i++] = dots2[1][f];
            // Quads go to 3 + f (3..5) and 8 - f (8..6), and the hexagons take 0..2, so all nine
            // slots are set.
            region[3 + f] = new REGIONEX(dots0, i);

            i = 0;
            dots0[i++] = dots1[a][3];    dots0[i++] = dots1[a][2];
            dots0[i++] = dots2[1][a];    dots0[i++] = dots2[0][f];
            region[8 - f] = new REGIONEX(dots0, i);
        }
        return region;
    }
    // VE-axis image
    @Override
    protected void MakeRegionsVE(REGIONEX[][] region) {
        // Slots 0 and 3 are cleared, so the caller's array needs at least four entries. Only rows
        // 1 and 2 are built.
        region[3] = null;
        region[0] = null;
        region[1] = new REGIONEX[7];
        region[2] = new REGIONEX[9];
        for (int p = 1; p <= 2; p++) {
            for (int f = 0; f < region[p].length; f++)
                region[p][f] = new REGIONEX();
        }
        // r = 1/(2 + √2) ≈ 0.293. Cutting a segment at r from each end gives pieces 0.293 : 0.414
        // : 0.293, which is a 1 : √2 : 1 ratio.
        double r = 1 / (2.0 + Math.sqrt(2.0));
        // Point layout: 0..2 are face centres, 3..5 are vertices 1..3, and 6..8 are vertices 6..4.
        // 9..20 are the cut points next to vertex 6 - i on its lines to vertices 1 + (i+1)%3 and 1
        // + (i+2)%3. 21..26 are the cut points at both ends of the line from vertex 0 to vertex 1
        // + i.
        POINTEX[] dots = new POINTEX[27];
        CVector3D v0 = CCubeBase.vVectors_[0];
        for (int i = 0; i < 3; i++) {
            dots[i] = GLtoWin(CCubeBase.fVectors_[i]);
            CVector3D v1 = CCubeBase.vVectors_[1 + i];
            CVector3D v2 = CCubeBase.vVectors_[1 + (i + 1) % 3];
            CVector3D v3 = CCubeBase.vVectors_[1 + (i + 2) % 3];
            dots[3 + i] = GLtoWin(v1);
            CVector3D v4 = CCubeBase.vVectors_[6 - i];
            dots[6 + i] = GLtoWin(v4);
            dots[9 + i] = GLtoWin(v2.interpolate(v4, r));
            dots[12 + i] = GLtoWin(v4.interpolate(v2, r));
            dots[15 + i] = GLtoWin(v4.interpolate(v3, r));
            dots[18 + i] = GLtoWin(v3.interpolate(v4, r));
            dots[21 + i] = GLtoWin(v0.interpolate(v1, r));
            dots[24 + i] = GLtoWin(v1.interpolate(v0, r));
        }
        // Each row lists indices into dots and ends at -1. The first seven rows become
        // region[1][0..6] and the next nine become region[2][0..8]. The longest row has six
        // points, which fits in dots0.
        int num[][] = {
            {21, 1, 23, 0, 22, 2, -1}, {3, 19, 1, 24, 2, 11, -1}, {4, 9, 0, 25, 2, 20, -1},
            {5, 18, 0, 26, 1, 10, -1}, {8, 14, 2, 17, -1}, {7, 16, 1, 13, -1}, {6, 12, 0, 15, -1},
            {21, 1, 24, 2, -1}, {22, 0, 25, 2, -1}, {23, 0, 26, 1, -1},
            {9, 12, 0, -1}, {10, 13, 1, -1}, {11, 14, 2, -1},
            {15, 18, 0, -1}, {17, 20, 2, -1}, {16, 19, 1, -1},
        };
        POINTEX[] dots0 = new POINTEX[8];
        for (int i = 0; i < 16; i++) {
            int k, j, f;
            // Indices are copied until the -1 sentinel, so k ends as the point count passed to
            // Create.
            for (k = 0; num[i][k] >= 0; k++)
                dots0[k] = dots[num[i][k]];
            if (i < 7) { f = 1;    j = i; }
            else { f = 2;    j = i - 7; }
            region[f][j].Create(dots0, k);
        }
    }
    ////////////////////////////////////////////////////////////////
    // 24-fold
    protected REGIONEX[] MakeRegions24_0() { // Default Area
        REGIONEX[] region = new REGIONEX[12];
        CVector3D v0 = CCubeBase.vVectors_[0];
        POINTEX[] dots = new POINTEX[10];
        int i;
        for (i = 0; i < 7; i++)
            dots[0 + i] = GLtoWin(CCubeBase.vVectors_[i]);
        for (i = 0; i < 3; i++)
            dots[7 + i] = GLtoWin(CCubeBase.fVectors_[i]);
        for (int k, l, f = 0; f < 12; f++) {
            // Region f splits into face k = f/4 and corner l = f%4. Each triangle joins the face
            // centre to two consecutive vertices of that face.
            k = f >> 2;
            l = f & 3;
            POINTEX[] a = {dots[k + 7], dots[CCubeBase.GetFVLink(k, l)], dots[CCubeBase.GetFVLink(k, (l + 1) & 3)]};
            region[f] = new REGIONEX();
            region[f].Create(a, 3);
        }
        return region;
    }
    protected REGIONEX[] MakeRegions24_1() { // Default area 2
        REGIONEX[] region = new REGIONEX[12];
        int x = 0;
        for (int f = 0; f < 3; f++) {
            // These are the corners of one cell of a 2-division face grid. a is redeclared for
            // each face, so each face starts from the same cell.
            int[][] a = {{0, 0}, {0, 1}, {1, 1}, {1, 0}};
            for (int k = 0; k < 4; k++) {
                POINT[] b;
                b = new POINT[4];
                for (int i = 0; i < 4; i++)
                    b[i] = GLtoWin(CCubeBase.GetGridPoint(f, 2, a[i][0], a[i][1]));
                region[x] = new REGIONEX();
                region[x].Create(b, 4);
                x++;
                for (int i = 0; i < 4; i++) {
                    int l = a[i][0];
                    // (x, y) becomes (y, 2 - x), a quarter turn about grid centre (1, 1). For
                    // example, (0, 0) becomes (0, 2) and (1, 0) becomes (0, 1), so the next quad
                    // is the next cell around the face.
                    a[i][0] = a[i][1];    a[i][1] = 2 - l;
                }
            }
        }
        return region;
    }
    protected REGIONEX[] MakeRegions24_2() { // Default area
        REGIONEX[] region = new REGIONEX[18];
        CVector3D v0 = CCubeBase.vVectors_[0];
        POINTEX[] dots1 = new POINTEX[19];
        int i, j, k, m, x;
        for (i = 0; i < 3; i++) {
            // Layout in groups of three: face centres at 0..2, edges 0..2 at 3..5, and edges 3..5
            // at 6..8. Edges 6, 8, 7 sit at 9..11, vertices 1..3 at 12..14, vertices 6..4 at
            // 15..17, and vertex 0 at 18.
            dots1[0 + i] = GLtoWin(CCubeBase.fVectors_[i]);
            dots1[3 + i] = GLtoWin(CCubeBase.eVectors_[i]);
            dots1[6 + i] = GLtoWin(CCubeBase.eVectors_[3 + i]);
            dots1[9 + i] = GLtoWin(CCubeBase.eVectors_[6 + (3 - i) % 3]);
            dots1[12 + i] = GLtoWin(CCubeBase.vVectors_[1 + i]);
            dots1[15 + i] = GLtoWin(CCubeBase.vVectors_[6 - i]);
        }
        dots1[18] = GLtoWin(CCubeBase.vVectors_[0]);
        int[][] a1 = {
            {18, 1, 3, 2}, {12, 1, 3, 2}, {13, 0, 6, -1}, {15, 0, 6, -1}, {15, 0, 9, -1}, {14, 0, 9, -1},
        };
        x = 0;
        for (i = 0; i < 3; i++) {
            for (j = 0; j < 6; j++) {
                POINTEX[] b = new POINTEX[4];
                for (k = 0; k < 4 && a1[j][k] != -1; k++) {
                    m = a1[j][k];
                    // Rotating within each group of three turns a template to the next third of
                    // the view; for example, m = 13 with i = 2 gives 12 + 15 % 3 = 12. Index 18,
                    // vertex 0, is shared and not rotated.
                    if (m < 18) m = 3 * (m / 3) + (m + i) % 3;
                    b[k] = dots1[m];
                }
                region[x] = new REGIONEX();
                // A template ending in -1 stops at k = 3, giving a triangle; otherwise k = 4 gives
                // a quad. Region x = i*6 + j.
                region[x++].Create(b, k);
            }
        }
        return region;
    }
    protected REGIONEX[] MakeRegionsF2(double r_h1) {
        REGIONEX[] region = new REGIONEX[6];
        POINTEX[] dots1 = new POINTEX[16];
        int i, k, m;
        for (i = 0; i < 3; i++) {
            // All of these points are scaled by r_h1. Points 6..8 lie at parameter 2/3 from vertex
            // 0 toward vertex 1 + i.
            CVector3D v0 = CCubeBase.vVectors_[1 + i].mul(r_h1);
            CVector3D v1 = CCubeBase.vVectors_[6 - i].mul(r_h1);
            CVector3D v2 = CCubeBase.vVectors_[0].interpolate(CCubeBase.vVectors_[1 + i], 2.0 / 3).mul(r_h1);
            dots1[0 + i] = GLtoWin(v0);
            dots1[3 + i] = GLtoWin(v1);
            dots1[6 + i] = GLtoWin(v2);
        }
        for (i = 0; i < 3; i++) {
            CVector3D v0 = CCubeBase.vVectors_[1 + (i + 1) % 3].mul(r_h1);
            CVector3D v1 = CCubeBase.vVectors_[6 - i].mul(r_h1);
            CVector3D v2 = CCubeBase.vVectors_[1 + (i + 2) % 3].mul(r_h1);
            // Points 9..14 are midpoints between the scaled vertex 6 - i and the scaled vertices 1
            // + (i+1)%3 and 1 + (i+2)%3.
            dots1[9 + i] = GLtoWin(v1.interpolate(v0, .5));
            dots1[12 + i] = GLtoWin(v1.interpolate(v2, .5));
        }
        // Vertex 0 at index 15 is projected without the r_h1 scale and is exempt from rotation
        // below.
        dots1[15] = GLtoWin(CCubeBase.vVectors_[0]);
        int[][] a1 = {
            {3, 9, 7, 15, 8, 12}, {0, 13, 6, 11},
        };
        for (int j = 0; j < 2; j++) {
            for (i = 0; i < 3; i++) {
                // Template 0 yields three hexagons at regions 0..2 and template 1 yields three
                // quads at regions 3..5. Only the first k slots of b are passed.
                k = (j == 0) ? 6 : 4;
                POINTEX[] b = {null, null, null, null, null, null,};
                for (int h = 0; h < k; h++) {
                    m = a1[j][h];
                    if (m != 15) m = 3 * (m / 3) + (m + i) % 3;
                    b[h] = dots1[m];
                }
                region[j * 3 + i] = new REGIONEX();
                region[j * 3 + i].Create(b, k);
            }
        }
        return region;
    }
    protected REGIONEX[] MakeRegions24_4(double r_h1) { // Default area
        REGIONEX[] region = new REGIONEX[18];
        POINTEX[] dots1 = new POINTEX[16];
        int i, j, k, m, x;
        for (i = 0; i < 3; i++) {
            CVector3D v0 = CCubeBase.vVectors_[1 + i].mul(r_h1);
            CVector3D v1 = CCubeBase.vVectors_[6 - i].mul(r_h1);
            CVector3D v2 = CCubeBase.vVectors_[0].interpolate(CCubeBase.vVectors_[1 + i], 2.0 / 3).mul(r_h1);
            dots1[0 + i] = GLtoWin(v0);
            dots1[3 + i] = GLtoWin(v1);
            dots1[6 + i] = GLtoWin(v2);
        }
        for (i = 0; i < 3; i++) {
            CVector3D v0 = CCubeBase.vVectors_[1 + (i + 1) % 3].mul(r_h1);
            CVector3D v1 = CCubeBase.vVectors_[6 - i].mul(r_h1);
            CVector3D v2 = CCubeBase.vVectors_[1 + (i + 2) % 3].mul(r_h1);
            dots1[9 + i] = GLtoWin(v1.interpolate(v0, .5));
            dots1[12 + i] = GLtoWin(v1.interpolate(v2, .5));
        }
        dots1[15] = GLtoWin(CCubeBase.vVectors_[0]);
        // There are six triangle templates, each rotated three ways, giving region i*3 + j. For
        // example, {1, 9, 7} with j = 1 becomes {2, 10, 8}.
        int[][] a1 = {
            {3, 15, 8}, {4, 15, 8}, {3, 9, 7}, {1, 9, 7}, {3, 12, 8}, {2, 12, 8},
        };
        x = 0;
        for (i = 0; i < 6; i++) {
            for (j = 0; j < 3; j++) {
                int[] fvc = new int[3];
                for (k = 0; k < 3; k++) {
                    fvc[k] = a1[i][k];
                    if (fvc[k] != 15) {
                        m = fvc[k] / 3;
                        fvc[k] = 3 * m + (fvc[k] + j) % 3;
                    }
                }
                POINTEX[] b = new POINTEX[3];
                for (k = 0; k < 3; k++)
                    b[k] = dots1[fvc[k]];
                region[x] = new REGIONEX();
                region[x++].Create(b, 3);
            }
        }
        return region;
    }
    protected REGIONEX[] MakeRegions24_5(double r_h1) { // Default Area 2
        REGIONEX[] region = new REGIONEX[12];
        POINTEX[] dots1 = new POINTEX[19];
        int i, j, k, m, x;
        for (i = 0; i < 3; i++) {
            CVector3D v0 = CCubeBase.vVectors_[1 + i].mul(r_h1);
            CVector3D v1 = CCubeBase.vVectors_[6 - i].mul(r_h1);
            CVector3D v2 = CCubeBase.vVectors_[0].interpolate(CCubeBase.vVectors_[1 + i], 2.0 / 3).mul(r_h1);
            // Points 15..17 are added at parameter 0.5 from vertex 0 toward vertex 1 + i. Index 18
            // is unscaled vertex 0 and is the fixed index.
            CVector3D v3 = CCubeBase.vVectors_[0].interpolate(CCubeBase.vVectors_[1 + i], .5).mul(r_h1);
            dots1[0 + i] = GLtoWin(v0);
            dots1[3 + i] = GLtoWin(v1);
            dots1[6 + i] = GLtoWin(v2);
            dots1[15 + i] = GLtoWin(v3);
        }
        for (i = 0; i < 3; i++) {
            CVector3D v0 = CCubeBase.vVectors_[1 + (i + 1) % 3].mul(r_h1);
            CVector3D v1 = CCubeBase.vVectors_[6 - i].mul(r_h1);
            CVector3D v2 = CCubeBase.vVectors_[1 + (i + 2) % 3].mul(r_h1);
            dots1[9 + i] = GLtoWin(v1.interpolate(v0, .5));
            dots1[12 + i] = GLtoWin(v1.interpolate(v2, .5));
        }
        dots1[18] = GLtoWin(CCubeBase.vVectors_[0]);
        int[][] a1 = {
            {3, 16, 18, 17}, {3, 17, 8, 12}, {4, 10, 8, 17}, {2, 12, 8, 10},
        };
        POINTEX[] b = new POINTEX[4];
        x = 0;
        for (i = 0; i < 4; i++) {
            for (j = 0; j < 3; j++) {
                int[] fvec = new int[4];
                for (k = 0; k < 4; k++) {
                    fvec[k] = a1[i][k];
                    if (fvec[k] != 18) {
                        m = fvec[k] / 3;
                        fvec[k] = 3 * m + (fvec[k] + j) % 3;
                    }
                    b[k] = dots1[fvec[k]];
                }
                region[x] = new REGIONEX();
                region[x++].Create(b, 4);
            }
        }
        return region;
    }
    protected REGIONEX[] MakeRegions24_6(double r_h1) {
        REGIONEX[] region = new REGIONEX[12];
        POINTEX[] dots1 = new POINTEX[10];
        int i, j, k, m, x;
        for (i = 0; i < 3; i++) {
            CVector3D v0 = CCubeBase.vVectors_[1 + i].mul(r_h1);
            CVector3D v1 = CCubeBase.vVectors_[6 - i].mul(r_h1);
            CVector3D v2 = CCubeBase.vVectors_[0].interpolate(CCubeBase.vVectors_[1 + i], 2.0 / 3).mul(r_h1);
            // Points 0..8 follow the same layout as in MakeRegions24_4, and unscaled vertex 0 at
            // index 9 is the fixed index.
            dots1[0 + i] = GLtoWin(v0);
            dots1[3 + i] = GLtoWin(v1);
            dots1[6 + i] = GLtoWin(v2);
        }
        dots1[9] = GLtoWin(CCubeBase.vVectors_[0]);
        int[][] a1 = {};
        POINTEX[] b = new POINTEX[3];
        x = 0;
        for (i = 0; i < 4; i++) {
            for (j = 0; j < 3; j++) {
                int[] fvec = new int[3];
                for (k = 0; k < 3; k++) {
                    fvec[k] = a1[i][k];
                    if (fvec[k] != 9) {
                        m = fvec[k] / 3;
                        fvec[k] = 3 * m + (fvec[k] + j) % 3;
                    }
                    b[k] = dots1[fvec[k]];
                }
                region[x] = new REGIONEX();
                region[x++].Create(b, 3);
            }
        }
        return region;
    }
    ////////////////////////////////////////////////////////////////
    // Vertex notation
    @Override
    protected String GetVertexNotation(int no_vertex, int no_face) {
        // no_vertex and no_face must be valid indices into the notation table; no range check is
        // made.
        return vertexNotations_[no_vertex][no_face];
    }
    // Edge notation
    @Override
    protected String GetEdgeNotation(int no_edge, int no_face) {
        return edgeNotations_[no_edge][no_face];
    }
    // Region conversion for vertical and horizontal axes
    @Override
    public int ConvertRegion(boolean bInside, int rot_type, int region) {
        // Only rotation type 0 with notation types 1..3 is converted here. Any other combination
        // goes to the superclass.
        if (rot_type == 0) {
            switch (faceNotationType_) {
                case 1:
                    return ConvertRegion24_0(bInside, region);
                case 2:
                    return ConvertRegion24_1(bInside, region);
                case 3:
                    return ConvertRegion48(bInside, region);
            }
        }
        return super.ConvertRegion(bInside, rot_type, region);
    }
    // Face notation
    @Override
    protected String GetFaceNotation_(int def_f) {
        switch (faceNotationType_) {
            case 1:
                return GetAlgoString24_0(def_f);
            case 2:
                return GetAlgoString24_1(def_f);
            case 3:
                return GetAlgoString48(def_f);
        }
        // Default notation: find the slot i that holds face def_f and return faceNotations0_[i].
        // An empty string is returned if no slot holds it.
        for (int i = 0; i < 6; i++)
            if (faces_[i] == def_f) return faceNotations0_[i];
        return "";
    }
    protected String GetAlgoString24_0(int region) {
        return GetAlgoString24(region, false);
    }
    protected String GetAlgoString24_1(int region) {
        return GetAlgoString24(region, true);
    }
    private String GetAlgoString24(int region, boolean bSub) {
        // region is face*4 + corner. The corner is re-based from the default vertex order to the
        // view's reference vertex, which is vertices_[0] for slots 0..2 and vertices_[7] for slots
        // 3..5.
        int f = region >> 2, g = region & 3;
        for (int i = 0; i < 6; i++) {
            if (f == faces_[i]) {
                int v = faces_[i], v0 = vertices_[i >= 3 ? 7 : 0];
                // This parses as i*4 | ((4 - index + g) & 3). Example: region 9 gives face 2 and g
                // = 1; if faces_[4] == 2 and the index is 3, then j = 16 | 2 = 18.
                int j = i << 2 | (4 - CCubeBase.GetVertexIndex(v, v0) + g) & 3;
                return bSub ? notations24_1_[j] : notations24_0_[j];
            }
        }
        return "";
    }
    protected int ConvertRegion48(boolean relative, int no) {
        // Relative numbering mirrors the face group to 5 - group and inverts the low three bits.
        // Example: 10 (group 1, low 2) becomes group 4, low 5, which is 37.
        if (relative) return (5 - (no >> 3)) << 3 | (no & 7) ^ 7;
        else return no;
    }
    protected int ConvertRegion24_0(boolean relative, int no) {
        // Example: 5 (group 1, low 1) becomes group 4, low 2, which is 18.
        if (relative) return (5 - (no >> 2)) << 2 | (no & 3) ^ 3;
        else return no;
    }
    protected int ConvertRegion24_1(boolean relative, int no) {
        if (relative) {
            // The face group is mirrored and the low bits are kept. Odd low values then swap 1↔3,
            // so 5 becomes 17 and then 19. Absolute numbers pass through unchanged.
            no = (5 - (no >> 2)) << 2 | no & 3;
            if ((no & 1) != 0) no ^= 2;
        }
        return no;
    }
    protected int ConvertRegion24_2(boolean relative, int no) {
        char cvt[][] = {
            {0, 22, 11, 15, 17, 5, 4, 18, 3, 23, 13, 9, 8, 14, 7, 19, 21, 1},
            {20, 2, 13, 9, 7, 19, 16, 6, 21, 1, 11, 15, 12, 10, 17, 5, 3, 23},
        };
        // Each row has 18 entries, so no must be 0..17; the char values widen to int on return.
        return cvt[relative ? 1 : 0][no];
    }
    private String GetAlgoString48(int region) {
        int f = region >> 3, g = region & 7;
        for (int i = 0; i < 6; i++) {
            if (f == faces_[i]) {
                int v = faces_[i], v0 = vertices_[i >= 3 ? 7 : 0];
                int j = i << 3;
                j |= ((4 - CCubeBase.GetVertexIndex(v, v0) + (g >> 1)) & 3) << 1;
                j |= g & 1;
                return notations48_[j];
            }
        }
        return "";
    }
    protected int ConvertRegionF2(boolean relative, int no) {
        int cvt[][] = {
            {0, 1, 2, 5, 4, 3},
            {5, 4, 3, 0, 1, 2},
        };
        // In absolute mode only 3 and 5 swap. The relative row maps 0→5, 1→4, 2→3 and back.
        return cvt[relative ? 1 : 0][no];
    }
    protected int ConvertRegion24_4(boolean relative, int no) {
        int cvt[] =
            {3, 7, 11, 4, 8, 0, 1, 5, 9, 17, 13, 21, 2, 6, 10, 14, 22, 18};
        // Out-of-range input is treated as 0 before the table maps it into 24-region numbering.
        if (no < 0 || no > 17) no = 0;
        no = cvt[no];
        if (relative) {
            int f = no >> 2, g = no & 3;
            f = 5 - f;
            // The face group is mirrored and the corner reversed. Example: no = 2 maps to 11 (f 2,
            // g 3), which becomes f 3, g 0, giving 12.
            no = (f << 2) | (3 - g);
        }
        return no;
    }
    protected int ConvertRegion24_5(boolean relative, int no) {
        int cvt[] =
            {0, 4, 8, 3, 7, 11, 5, 9, 1, 14, 22, 18};
        if (no < 0 || no > 11) no = 0;
        no = cvt[no];
        if (relative) {
            int f = no >> 2, g = no & 3;
            f = 5 - f;
            // Odd corners swap 1↔3 and even ones stay. Example: no = 9 maps to 14 (f 3, g 2),
            // which becomes f 2, g 2, giving 10.
            if ((g & 1) != 0) g ^= 2;
            no = (f << 2) | g;
        }
        return no;
    }
    // Default for rotation notation
    @Override
    protected int GetRotateNo(int r, int no) {
        switch (r) {
            case 0:
                switch (faceNotationType_) {
                    case 1:
                    case 2:
                        // no is slot*4 + corner as seen in the view. The corner is shifted forward
                        // by the reference vertex's index, the reverse of GetAlgoString24, giving
                        // the default face*4 + corner. r is 0 here, so the r << 16 term adds
                        // nothing.
                        int f = no >> 2, g = no & 3;
                        int v = vertices_[f > 2 ? 7 : 0];
                        int v0 = faces_[f];
                        f = r << 16 | v0 << 2 | (g + CCubeBase.GetVertexIndex(v0, v)) & 3;
                        return f;
                    case 3:
                        f = no >> 3;
                        g = no & 7;
                        v = vertices_[f > 2 ? 7 : 0];
                        v0 = faces_[f];
                        // For 48 regions, each vertex step moves two sub-regions, so the index is
                        // doubled and the sum wraps at 8.
                        f = r << 16 | v0 << 3 | (g + (CCubeBase.GetVertexIndex(v0, v) << 1)) & 7;
                        return f;
                }
        }
        return super.GetRotateNo(r, no);
    }
    // Execution of the given algorithm
    @Override
    public void DoAlgorithm(String algo, int no, int times) {
        // The 24- and 48-region paths apply only when GetRotType() returns 1. Everything else goes
        // to the superclass.
        switch (faceNotationType_) {
            case 1:
            case 2:
                if (GetRotType() == 1) {
                    DoAlgorithm24(algo, no, times);
                    return;
                }
                break;
            case 3:
                if (GetRotType() == 1) {
                    DoAlgorithm48(algo, no, times);
                    return;
                }
                break;
        }
        super.DoAlgorithm(algo, no, times);
    }
    private void DoAlgorithm24(String algo, int no, int times) {
        // A zero count does nothing. A negative count sets d1 for the opposite direction and uses
        // its magnitude.
        if (times == 0) return;
        int v1;
        int v3;
        int d1 = 0;
        if (times < 0) {
            d1 = 1;
            times = -times;
        }
        times -= 1;
        no = -1;
        String N[] = (faceNotationType_ == 1) ? notations24_0_ : notations24_1_;
        // The incoming no is replaced by a search of the notation table. The break exits only the
        // inner loop, so when a string appears for several faces, the highest slot wins. Unknown
        // strings return without acting.
        for (int i = 0; i < 6; i++) {
            for (int k = 0; k < 4; k++) {
                if (algo.equals(N[(i << 2) + k])) {
                    no = (i << 2) + k;
                    break;
                }
            }
        }
        if (no < 0) return;
        // Convert to the default region No.
        int pp = no >> 2, f2 = faces_[pp];
        int g = no % 4;
        int v = vertices_[pp > 2 ? 7 : 0], v0 = CCubeBase.GetVertexIndex(f2, v);
        // Same slot-to-default conversion as GetRotateNo: corner g is shifted by the reference
        // vertex's index within face f2.
        no = f2 << 2 | (v0 + g) & 3;
        v1 = GetCycleF() - 1;
        // v1 must be at least 1, meaning GetCycleF() above 1, or the modulo divides by zero.
        v3 = times % v1;
        int start = no;
        int now = v1 - 1 - v3;
        if (d1 != 0) now = (v1 - 1) - now;
        boolean rev = true;
        // The turn is folded to the shorter side. With GetCycleF() = 4 (v1 = 3): times 1 gives now
        // 0 and rev false; times -1 gives now 0 and rev true; times 3 also gives now 0 and rev
        // true; times 2 gives now 1 and rev true.
        if (now >= (v1 + 1) >> 1) {
            now = (v1 - 1) - now;
            rev = !rev;
        }
        // The converted region, folded step count and direction are handed to DoStack.
        DoStack(0, start, now, rev, 0);
    }
    private void DoAlgorithm48(String algo, int no, int times) {
        if (times == 0) return;
        int v1;
        int v3;
        int d1 = 0;
        if (times < 0) {
            d1 = 1;
            times = -times;
        }
        times -= 1;
        no = -1;
        // The 48-region table is searched as eight entries per face, with the same last-slot-wins
        // rule as the 24-region search.
        String N[] = notations48_;
        for (int i = 0; i < 6; i++) {
            for (int k = 0; k < 8; k++) {
                if (algo.equals(N[(i << 3) + k])) {
                    no = (i << 3) + k;
                    break;
                }
            }
        }
        if (no < 0) return;
        // Convert to the default region No.
        int p = no >> 3, f2 = faces_[p];
        int g = no & 7;
        int v = vertices_[p > 2 ? 7 : 0], v0 = CCubeBase.GetVertexIndex(f2, v);
        // Bits 1..2 carry the corner, shifted by the reference vertex's index. Bit 0, the half
        // within that corner, is kept, matching GetRotateNo for type 3.
        no = f2 << 3 | (((v0 + (g >> 1)) & 3) << 1) | (g & 1);
        v1 = GetCycleF() - 1;
        v3 = times % v1;
        int start = no;
        int now = v1 - 1 - v3;
        if (d1 != 0) now = (v1 - 1) - now;
        boolean rev = true;
        // The count is folded exactly as in DoAlgorithm24 before DoStack runs.
        if (now >= (v1 + 1) >> 1) {
            now = (v1 - 1) - now;
            rev = !rev;
        }
        DoStack(0, start, now, rev, 0);
    }
}
