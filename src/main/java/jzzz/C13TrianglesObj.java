/*
 * Sets up a flat puzzle view whose model and drawable are both chosen by the polyhedron number.
 * The constructor looks that number up in a table and builds the matching puzzle and GL object. It
 * records the object type in type_, which later decides the region count, the region shapes, the
 * region mapping and whether twists are applied. Clickable regions are built in window coordinates
 * from points copied at 120-degree steps: three hexagons, or for type 3, 36 triangles and
 * quadrilaterals. Face twists go to the puzzle model as the complement of the requested turn.
 */
package jzzz;

import zenroRel.POINT;
import zenroRel.REGIONEX;

import jgeo.CVector2D;

public class C13TrianglesObj extends CObj2DGL {
    private CGlObj glObj_ = null;
    private C3x6Puzzle puzzle_ = null;
    /**
     * Steps per full face turn: 2 for object type 3 and 6 otherwise, fixed in the constructor.
     */
    private int fCycle_ = 6;
    private int numAxes_ = 3;
    private int numRegions_ = 3;
    /**
     * Object type taken from column 1 of the table; stays 0 until the constructor sets it.
     */
    private int type_ = 0; /* 3:3x6Puzzle3 */

    public
    C13TrianglesObj(CPolyhedraType p, CMainAppletIF b) {
        super(p, b);

        // Each row pairs a polyhedron number with an object type and a face type; types other than
        // 3 and 7 fall to the default puzzle and drawable classes.
        int[][] polytopes= { /* POLY_NO, OBJ_TYPE, FACE_TYPE */
            { 12, 1, 0 }, { 13, 1, 1 }, { 14, 1, 2 }, { 15, 1, 3 },
            { 16, 1, 4 }, { 17, 1, 5 }, { 18, 7, 0 }, { 19, 7, 1 },
            { 20, 7, 2 }, { 21, 7, 3 }, { 22, 3, 0 },
        };

        /* POLY_NOの検索 */
        int i = 0; final int polyNo = GetPolyhedraNo();
        for (i = 0; i < polytopes.length; ++i) {
            if (polyNo == polytopes[i][0]) {
                break;
            }
        }
        // An unknown polyhedron number falls back to row 0, so both switches still build an
        // object.
        if (i >= polytopes.length) {
            i = 0;
        }

        /* Puzzleオブジェクトの生成 */
        switch (polytopes[i][1]) {
        default:
            puzzle_ = new C13Triangles(polytopes[i][2], polytopes[i][1]);
            break;
        case 3:
            puzzle_ = new C3x6Puzzle3(polytopes[i][2]);
            break;
        case 7:
            puzzle_ = new C3x6Puzzle7(polytopes[i][2]);
            break;
        }

        /* DrawableObjectの生成 */
        switch (polytopes[i][1]) {
        default:
            glObj_ = new CGl13Triangles(this, puzzle_);
            break;
        case 3:
            glObj_ = new CGl3x6Puzzle3(this, puzzle_);
            break;
        case 7:
            glObj_ = new CGl3x6Puzzle7(this, puzzle_);
            break;
        }

        type_ = polytopes[i][1];

        /* 回し方の指定(1/6 or 1/2) */
        if (type_ == 3) { //3x6Puzzle3
            fCycle_ = 2;
        } else {
            fCycle_ = 6;
        }

        SetDrawable(glObj_);

    } /*}}}*/

    @Override public boolean IsInitialized() /*{{{*/
    {
        return puzzle_.isSolved();
    }

    /*}}}*/

    @Override public void InitFacets() /*{{{*/
    {
        puzzle_.init();
    }

    /*}}}*/

    @Override public int GetNumFaces() /*{{{*/
    {
        return numAxes_;
    }

    /*}}}*/

    @Override public int GetCycleF() {
        return fCycle_;
    }

    @Override public void RotatePolyhedra(int i) {
    }

    @Override public int GetNumRegions(int iFaceNo) /*{{{*/
    {
        // Only face 0 carries regions; type 3 splits it into 36 pieces (3 groups of 12), the other
        // types into 3.
        if (iFaceNo == 0) {
            if (type_ == 3) { // POLY_NO == 22
                return 36;
            } else {
                return 3;
            }
        } else {
            return 0;
        }
    }

    /*}}}*/

    @Override public int ConvertRegion(boolean bFacet, int iFaceNo, int iRegion) /*{{{*/
    {
        // Folds the 36 type-3 regions onto 18 numbers: each group of 12 owns a block of 6, and
        // regions 6 to 11 reuse 0 to 5. Example: region 20 gives i = 1 and j = 8, then j = 2, so
        // 1*6+2 = 8, the same as region 14.
        if (iFaceNo == 0 && type_ == 3) { // 3x6Puzzle3
            int i = iRegion / 12;
            int j = iRegion % 12;
            if (j > 5) {
                j -= 6;
            }
            return (i * 6) + j;
        }
        return super.ConvertRegion(bFacet, iFaceNo, iRegion);
    } /*}}}*/

    @Override protected REGIONEX[] MakeRegionsF(boolean bGLRegion, double dMaxNormZ) /*{{{*/
    {
        REGIONEX[] rExs = null;

        switch (type_) {
        default:
            // The static r_ and h_ are passed as the radius r and the vertical offset s.
            rExs = MakeRegions0(r_, h_);
            break;

        case 3: // 3x6Puzzle3
            rExs = MakeRegions3();
            break;
        }

        return rExs;
    } /*}}}*/

    private REGIONEX[] MakeRegions0(double r, double s) /*{{{*/
    {
        // h is the half-width of an equilateral triangle of side r; v sits 2r above s, w sits r
        // below it, x sits h left of the axis and 1.5r above s, and y mirrors x.
        final double h = r * Math.sqrt(3.) / 2.;
        final CVector2D o = new CVector2D(0., s);
        final CVector2D v = new CVector2D(0., s + (2. * r));
        final CVector2D w = new CVector2D(0., s - r);
        final CVector2D x = new CVector2D(-h, s + (1.5 * r));
        final CVector2D y = x.negateX();

        // GetNumRegions(0) gives 3 here, and the array is filled only when numAxes_ is 3.
        REGIONEX[] rExs = new REGIONEX[GetNumRegions(0)];

        if (numAxes_ == 3) {
            CVector2D[] pts = new CVector2D[13];
            pts[12] = o;
            // PI/1.5 is 120 degrees, so index 3k+i holds point kind k at rotation i, with the
            // centre kept last at index 12.
            for (int i = 0; i < 3; ++i) {
                pts[0 + i] = v.rotate(-i * Math.PI / 1.5);
                pts[3 + i] = x.rotate(-i * Math.PI / 1.5);
                pts[6 + i] = y.rotate(-i * Math.PI / 1.5);
                pts[9 + i] = w.rotate(-i * Math.PI / 1.5);
            }

            int[] pis = new int[6];
            POINT[] pss = new POINT[6];
            /* Make 3 regions */
            for (int i = 0; i < 3; ++i) {
                // Region i is a hexagon walked in order: the centre, the w point of rotation i+1,
                // then x, v and y of rotation i, then the w point of rotation i+2. Each point goes
                // through GLtoWin.
                pis[0] = 12;
                pis[1] = 9 + ((i + 1) % 3);
                pis[2] = 3 + i;
                pis[3] = 0 + i;
                pis[4] = 6 + i;
                pis[5] = 9 + ((i + 2) % 3);
                for (int j = 0; j < 6; ++j) {
                    pss[j] = GLtoWin(pts[pis[j]].x_, pts[pis[j]].y_);
                }
                rExs[i] = new REGIONEX(pss, 6);
            }
        }
        return rExs;
    }

    /*}}}*/

    private REGIONEX[] MakeRegions3() /*{{{*/
    {
        REGIONEX[] rExs = new REGIONEX[GetNumRegions(0)]; // 36
        final int numPts = 19;
        CVector2D[] pts = new CVector2D[numPts];
        final double r = r_;
        // a = 2r/sqrt(3); pts0 holds the points a below and a above the origin, plus the lower one
        // turned by -60 degrees.
        final double a = 2. * r / Math.sqrt(3.);
        final double s = h_;

        pts[0] = new CVector2D(0, 0);
        CVector2D[] pts0 = new CVector2D[3];
        pts0[0] = new CVector2D(0., -a);
        pts0[1] = new CVector2D(0., a);
        pts0[2] = pts0[0].rotate(-Math.PI / 3.);

        // ad is a/2 minus r*tan(15 degrees). pts1[0] and pts1[2] sit a fraction ad/a along the
        // segment between pts0[0] and pts0[2], one from each end, and pts1[1] and pts1[3] mirror
        // them across the y axis.
        final double ad = a / 2. - (r * Math.tan(Math.PI / 12.));
        CVector2D[] pts1 = new CVector2D[4];
        pts1[0] = pts0[0].interporate(pts0[2], ad / a);
        pts1[1] = pts1[0].negateX();
        pts1[2] = pts0[2].interporate(pts0[0], ad / a);
        pts1[3] = pts1[2].negateX();

        // Kind k fills indices 1+3k to 3+3k at 0, -120 and -240 degrees, and index 0 is the
        // origin.
        for (int i = 0; i < 3; ++i) {
            pts[1 + i] = pts0[0].rotate(-i * Math.PI / 1.5);
            pts[4 + i] = pts0[1].rotate(-i * Math.PI / 1.5);
            pts[7 + i] = pts1[0].rotate(-i * Math.PI / 1.5);
            pts[10 + i] = pts1[1].rotate(-i * Math.PI / 1.5);
            pts[13 + i] = pts1[2].rotate(-i * Math.PI / 1.5);
            pts[16 + i] = pts1[3].rotate(-i * Math.PI / 1.5);
        }
        new CVector2D(0., s);
        for (int i = 0; i < pts.length; ++i) {
            // Every point moves up by a before the rotation below. The point set is already
            // symmetric under 120-degree turns, so this shift is what makes the three rotated
            // groups land in different places.
            pts[i].y_ += a; // translation
        }
        // Twelve fan regions around point 0: even rows are quadrilaterals and odd rows triangles,
        // and each row starts from the point where the previous one ended, e.g. row 0 ends at 18
        // and row 1 starts at 18.
        int[][] templ = {
            /* 12 regions */
            { 0, 14,  4, 18, },
            { 0, 18, 12, },
            { 0, 12,  3,  9, },
            { 0,  9, 15, },
            { 0, 15,  5, 16, },
            { 0, 16, 10, },
            { 0, 10,  1,  7, },
            { 0,  7, 13, },
            { 0, 13,  6, 17, },
            { 0, 17, 11, },
            { 0, 11,  2,  8, },
            { 0,  8, 14, },
        };
        POINT[] pss = new POINT[4];
        /* Make 3x12=36 regions */
        for (int i = 0; i < 3; ++i) {
            for (int j = 0; j < 12; ++j) {
                // 4 - (j & 1) gives 4 points for even j and 3 for odd j; pss holds 4, and only the
                // first count entries are passed to REGIONEX.
                for (int k = 0; k < 4 - (j & 1); ++k) {
                    // Group i is the template turned by -120*i degrees and shifted by s during
                    // conversion. It is stored at i*12+j, the layout ConvertRegion decodes.
                    CVector2D p = pts[templ[j][k]].rotate(-i * Math.PI / 1.5);
                    pss[k] = GLtoWin(p.x_, p.y_ + s);
                }
                rExs[i * 12 + j] = new REGIONEX(pss, 4 - (j & 1));
            }
        }

        return rExs;
    }

    /*}}}*/

    @Override protected void RotateF(int fn, int r, int b) /*{{{*/
    {
        switch (type_) {
        default:
            // Passes fCycle_ - r as the step count, so r = 1 on a cycle of 6 becomes 5; type 3
            // receives no twist.
            puzzle_.twist(fn, fCycle_ - r);
            break;
        case 3:
            // 3x6Puzzle3は動かさない
            break;
        }
    } /*}}}*/

    @Override protected boolean OnRandom_() /*{{{*/
    {
        return false;
    } /*}}}*/

    @Override protected void SetGlColors() /*{{{*/
    {
    } /*}}}*/

    @Override protected void OnSpaceKeyUp() /*{{{*/
    {
        // The space key prints the puzzle's cycle string through CTracer.
        CTracer.println(puzzle_.getCycleString());
    } /*}}}*/


    /**
     * Fixed constants passed as offset s and radius r when building regions.
     */
    static final double h_ = -0.11111111111111116;
    static final double r_ = 0.5111111111111111;

} /*}}}*/
/* vim:set foldmethod=marker et sw=4 ts=4 tags=TAGS: */
//EOF
