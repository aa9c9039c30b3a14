/*
 * Computes and draws the geometry of a triangular sliding puzzle for a slide phase between 0 and
 * 1. setVertices fills vertices_ with 2D x,y pairs. The first three vertices are fixed border
 * corners; the rest come from the ITriSlide tables table_ and codes_, whose generators either move
 * reference points from vertices0_ into one of three parts or intersect lines whose offsets depend
 * on the phase. apply maps each pair to an x,y,z triple through a matrix. draw then renders 72
 * coloured pieces and 9 border polygons from such triples, using vertex offsets that getIndices
 * unpacks from pieceIndices_ and borderIndices_.
 */
package jzzz;

import jgeo.CVector2D;

class CTriSlide implements ITriSlide, CMathConstants {

    private double bw_;       // border width
    private double cw_;       // cut width
    private double w_;        // size

    /**
     * 19 reference points built once by setVertices0. toPart copies before shifting, so they stay
     * unchanged.
     */
    private CVector2D [] vertices0_ = new CVector2D [19];
    /**
     * 18 phase breakpoints, sorted ascending by setPhases.
     */
    private double [] phases_ = new double [18];

    // distorted vertex coord
    private float [] vertices_ = new float [356];

    /**
     * Centre of the half-turn used by toPart1; the constructor replaces this value.
     */
    private CVector2D o1_ = new CVector2D(0.0,0.0);
    private int numVertices_;

    /////////////////////////////////////////////////////////////////////////////

    // corner coord of border triangle
    private final static CVector2D [] fv_ = new CVector2D [] {
        new CVector2D( 0.0, 0.5773502691896257),
        new CVector2D( 1.0/2   ,  -0.28867513459481287),
        new CVector2D(-1.0/2   ,  -0.28867513459481287)
    };
    // corner coord of center triangle
    private final static CVector2D [] ev_ = new CVector2D [] {
        new CVector2D( 0.0, -0.28867513459481287),
        new CVector2D(-1.0/4, 0.14433756729740643),
        new CVector2D( 1.0/4, 0.14433756729740643),
    };
    /**
     * Read by getEX; the constructor adds bw_ to entries 3 to 5.
     */
    private double [] bs0_ = new double [9];      // values for I_0
    private double [][] bs1_ = new double [2][6]; // values for I_1

    private float [][] m0_ = new float [4][3];

    /**
     * constructor.
     * @param bw border width
     */
    CTriSlide(double bw) {
        // const values for I_0
        final double [] aI0 = new double [] {
                -0.28867513459481287,               0.0, 
                 0.28867513459481287,               0.0, 
                 0.28867513459481287,  0.5773502691896257,
                -0.28867513459481287,               0.0, 
                 0.28867513459481287
        };
        final double [][] aI1 = new double [][] {    // base of I_1
            { 0.14433756729740643, -0.28867513459481287, 
               -0.7216878364870322, -1.1547005383792515,
               0.5773502691896257, -0.28867513459481287 },
            {-0.28867513459481287, 0.5773502691896257, 
                0.5773502691896257, 0.14433756729740643, 
               -0.28867513459481287, -0.7216878364870322} 
        };
        
        // init value
        int i, j;
        for (i = 0; i < 9; i++) bs0_[i] = aI0[i];               // base of I_0
        for (i = 0; i < 2; i++) for (j = 0; j < 6; j++) bs1_[i][j] = aI1[i][j]; // base of I_1
       
        bw_ = bw;
        // With bw 0.1, cw_ = 0.2/1.732 ≈ 0.1155 and w_ ≈ 1.1155, the distance a full phase shifts
        // moved points.
        cw_ = 2*bw_/1.7320508075688772;
        w_ = cw_+1.0;
        // o1_ starts at the midpoint of the top and lower-left border corners, then moves left by
        // a quarter of cw_ and up by half of bw_.
        o1_ = fv_[0].midPoint(fv_[2]);
        
        o1_.x_ -= cw_/4;
        o1_.y_ += bw_/2;
        
        // setPhases divides by w_, so cw_ and w_ must already be set.
        setVertices0();
        setPhases();

        // The border corners go into vertices 0 to 2 (floats 0 to 5). setVertices never rewrites
        // them, because its reset loop starts at float 6.
        for (i = 0; i < 3; i++) setVertex(2*i,new CVector2D(fv_[i]));

        // Shifts the line offsets that getEX and getEY read, by the border and cut widths.
        for (i = 3; i <= 5; i++) bs0_[i] += bw_;
        for (i = 4; i <= 5; i++) bs1_[0][i] -= (1.0 + cw_)*1.7320508075688772;

        bs1_[1][2] += 2*bw_;
        for (i = 3; i <= 5; i++) bs1_[1][i] += (1.0 + cw_)*1.7320508075688772;
    }

    void draw(int iOrient, float [] aVertices, int [] acFacet) {
        int iPiece;
        for (iPiece = 0; iPiece < 72; iPiece++) {
            drawPiece(iOrient, iPiece, aVertices, acFacet);
        }

        // Pieces are drawn first, each with ambient 4 plus its facet colour. Resetting to 0 gives
        // all 9 borders (cells 72 to 80) one shared ambient.
        CGL.setAmbient_(0);
        for (iPiece = 0; iPiece < 9; iPiece++) {
            drawBorder(iOrient, iPiece, aVertices);
        }
    }
    int setVertices(double ph) {
        // After the clamp, the phase number ip runs from 0 to 34. It is even when ph hits a
        // breakpoint exactly and odd when ph lies between two. ph is then scaled by w_, so phase
        // 1.0 shifts points by the full 1+cw_.
        if (ph < 0.0) ph = 0.0;
        else if (ph > 1.0) ph = 1.0;

        int ip = getPhaseNo(ph);
        numVertices_ = numPoints_[ip];
        ph = ph*w_;
        byte [] table = table_[ip];
        CVector2D coord = new CVector2D();
        
        // Floats from 6 on are reset to -1, so vertices this phase's table omits hold -1 instead
        // of a stale value.
        for (int i = 6; i < vertices_.length; i++) {
            vertices_[i] = -1.0f;
        }

        // Table entries are vertex numbers ending at -1. Bits 8 to 11 of each code select the
        // generator, and the lower bits become its arguments.
        for (int i = 0; table[i] != -1; i++) {
            short code = codes_[table[i]];
            switch (code & 0xf00) {
            case 0x100 : coord = getB((code >> 4) & 3, code & 0x7,ph); break;
            case 0x200 : coord = getEH(((code & 1) != 0),(code>>4)&1,ph); break;
            case 0x300 : coord = getEV(((code >> 4) & 1) != 0, code & 0xf, ph); break;
            case 0x400 : coord = getEY(((code >> 4) & 1) != 0, code & 0x7, ph); break;
            case 0x500 : case 0x600:
                coord = getEX((code & 0xf00) == 0x600, ((code >> 4) & 1) != 0, code & 0xf, ph);
                break;
            default:
                // Other codes go to getI with the part number taken from bits 8 to 11 minus 7, so
                // 0x7xx is part 0, 0x8xx part 1 and 0x9xx part 2. 0x810 alone maps straight to
                // reference point 1 of part 1, where getI would give point 4.
                if (code == 0x810) { coord = toPart(1,1,ph); break; }
                coord = getI(((code & 0xf00) >> 8) - 7, code & 0xff,ph);
            }
            // Doubling converts the vertex number into its float offset.
            setVertex(table[i]*2,coord);
        }
        return ip;
    }
    ///////////////////////////////////////////////////////////////////////

    private void setVertices0() {
        // Point 0 is the origin, 1 to 3 are the fv_ corners and 4 to 6 the ev_ corners. Points 7
        // to 9 are the midpoints to each border corner and 10 to 12 the quarter points. Points 13
        // to 18 are midpoints between each ev_ corner i and border corners i+2 and i+1, modulo 3.
        vertices0_[0] = new CVector2D(0.0,0.0);
        int i;
        for (i = 0; i < 3; i++) {
            vertices0_[1+i] = new CVector2D(fv_[i]);
            vertices0_[4+i] = new CVector2D(ev_[i]);
        }
        for (i = 0; i < 3; i++) {
            int i1 = (i+1)%3;
            int i2 = (i+2)%3;
            vertices0_[7+i] = vertices0_[0].midPoint(vertices0_[1+i]);
            vertices0_[10+i] = vertices0_[0].midPoint(vertices0_[7+i]);
            vertices0_[13+i] = vertices0_[4+i].midPoint(vertices0_[1+i2]);
            vertices0_[16+i] = vertices0_[4+i].midPoint(vertices0_[1+i1]);
        }
   }

    private void drawPiece(int iOrient, int iPiece, float [] aVertices, int [] acFacet) {
        float x, y, z;
        int [] aFigIndex = new int [6];

        getIndices(iOrient, iPiece,aFigIndex);
        // A cell absent in this orientation has -1 in slot 0 and is skipped.
        if (aFigIndex[0] == -1) return;
            
       	int i;
        x = 0.0f; y = 0.0f; z = 0.0f;
        // The loop starts at 1 because slot 0 holds the extra (97+cell)*3 offset. The corners'
        // mean position, dividing by the corner count i-1 (3 or 4), is passed as the normal.
        for (i = 1; aFigIndex[i] != -1; i++) {
            x += aVertices[aFigIndex[i] + 0];
            y += aVertices[aFigIndex[i] + 1];
            z += aVertices[aFigIndex[i] + 2];
        }
        
        CGL.setNormal_(x/(i - 1), y/(i - 1), z/(i - 1));

        CGL.setAmbient_(4 + acFacet[iPiece]);
        CGL.drawPolygon_(aVertices, aFigIndex,0);
    }

    private void drawBorder(int iOrient, int iBorder, float [] aVertices) {
        
        float x, y, z;
        int [] aFigIndex = new int [6];
        
        // Border cells are numbered 72 to 80 in the index tables and take no facet colour.
        getIndices(iOrient, 72 + iBorder, aFigIndex);
        if (aFigIndex[0] == -1) return;
            
        int i;
        x = 0.0f; y = 0.0f; z = 0.0f;
        for (i = 1; aFigIndex[i] != -1; i++) {
            x += aVertices[aFigIndex[i] + 0];
            y += aVertices[aFigIndex[i] + 1];
            z += aVertices[aFigIndex[i] + 2];
        }
        
        CGL.setNormal_(x/(i - 1), y/(i - 1), z/(i - 1));
        CGL.drawPolygon_(aVertices, aFigIndex,0);
    }
    
    /**
     *  get intersection of two lines.
     * @param a1 value A1
     * @param b1 value B1
     * @param a2 value A2
     * @param b2 value B2
     * @return cross point
     */
    private static CVector2D intersection(double a1,double b1,double a2,double b2) {
	// Solves a1*x+b1 = a2*x+b2 and returns the point on the first line, so y=x and y=-x+2 meet at
	// (1,1). Equal slopes give an infinite or NaN x.
	double x = (b2-b1)/(a1-a2);
	return new CVector2D(x,a1*x+b1);
    }

    private CVector2D getB(int ib, int ipb, double ph) {
        // ipb 0 to 4 picks reference point 2, 16, 4, 13 or 3, which is then placed in part ib and
        // shifted by ph.
        final int [] aI = new int [] {2,16,4,13,3};
        return toPart(ib, aI[ipb], ph);
    }
    private CVector2D getEH(boolean direction, int ipEH, double ph) {
        // direction selects ev_[2] rather than ev_[1]. For ipEH 1, the corner moves up by bw_ and
        // half of cw_ toward the vertical axis. ph is unused, so these points stay put as the
        // phase changes.
        CVector2D v = new CVector2D(ev_[1+(direction ? 1 : 0)]);
        if (ipEH == 1) {
            v.y_ += bw_; v.x_ += (direction ? -cw_ : cw_)/2;
        }
        return v;
    }
    
    private CVector2D getEV(boolean direction, int ipEV, double ph) {
        final double [] av0 = new double [] {
            0.25, 0.0, -0.25,
            -0.25 - cw_/2, 
            -0.5 - cw_/2,
            -0.75 - cw_/2, -0.75-cw_, -1.0 - cw_, -1.25 - cw_
        };
        
        // x is a table value plus the shift, and y lies on the line of slope ±1.732 through the
        // top corner; direction false, ipEV 1 and ph 0 give (0, fv_[0].y_).
        CVector2D v = new CVector2D(0.0,0.0);
	v.x_ = av0[ipEV] + ph;
	v.y_ = ((direction ? -1.7320508075688772 : 1.7320508075688772)*v.x_+fv_[0].y_);
        return v;
    }

    private CVector2D getEX(boolean direction, boolean dir2, int ipEX, double ph) {
        
	// Entries 3 and up add (0.5+cw_/2)/1.732, or (1+cw_)/1.732 from 6 on, and every offset moves
	// by ph/1.732, with signs set by direction. The result is where that line of slope ±1/1.732
	// meets the steep top-corner line chosen by dir2.
	double d = bs0_[ipEX];
        if (ipEX >= 3) {
            d += (direction ? -1.0 : 1.0)*
                    ((ipEX >= 6) ? 1.0 + cw_ : 0.5+cw_*0.5)/1.7320508075688772;
        }

        d += (direction ? ph : -ph)/1.7320508075688772;
	return intersection(      (dir2 ? -1.7320508075688772 : 1.7320508075688772), 
		                  fv_[0].y_, 
	                    			(direction ? -1 : 1)/1.7320508075688772, 
	                                d);
    }
        
    private CVector2D getEY(boolean direction, int ipEY, double ph) {
        // direction picks row 1 of bs1_ and a falling top-corner line. The offset moves by
        // ph*1.732, and the result is where the top-corner line meets its mirror with that offset.
        double d = bs1_[(direction ? 1 : 0)][ipEY] + (direction ? -ph : ph)*1.7320508075688772;
        double d0 = (direction ? -1.7320508075688772 : 1.7320508075688772);
        return intersection(      d0, 
                fv_[0].y_, 
                -d0, 
                d);
    }
    
    private CVector2D getI(int ib, int ipI, double ph) {
        // A nonzero ipI packs a row in bits 4 to 7 and a column in bits 0 to 1, mapped to point
        // 1+row*3+column. So 0x12 gives 6 and 0x21 gives 8, while 0 stays the origin.
        if (ipI != 0) ipI = 1+(ipI >> 4)*3 + (ipI & 3);
        return toPart(ib, ipI, ph);
    }

    /*===============================================*/
    /*  phase number                                 */
    /*===============================================*/
    private int getPhaseNo (double ph) {
        // A match with breakpoint i gives 2i, and a value below breakpoint i but above the
        // previous one gives 2(i-1)+1; ph between 0 and phases_[1] gives 1. -1 occurs only for ph
        // below 0 or above the last breakpoint, which the clamp in setVertices rules out.
        for (int i = 0; i < 18; i++) {
            if (ph < phases_[i]) { return ((i == 0) ? -1 : ((i-1) << 1) +1); }
            if (ph == phases_[i]) return i << 1;
        }
        return -1;
    }

    /*===============================================*/
    /*  parts rotation                               */
    /*===============================================*/
    private CVector2D toPart1(CVector2D v) {
        // Half-turn about o1_, used for part 1.
        return v.rotate(o1_,Math.PI);
    }

    private CVector2D toPart2(CVector2D v) {
        // Part 2 is part 0 moved left by the full width 1+cw_.
        return new CVector2D(v.x_-1-cw_, v.y_);
    }
 
    private CVector2D toPart(CVector2D v, int ip) {
        switch (ip) {
            case 1 : return toPart1(v);
            case 2 : return toPart2(v);
            // The copy keeps the caller's shift from altering the shared vertices0_ entry.
            default : return new CVector2D(v);
        }
    }
    
    private CVector2D toPart(int ip, int ipVertex, double ph) {
        CVector2D v = toPart(vertices0_[ipVertex], ip);
        // ph arrives already scaled by w_.
        v.x_ += ph;     // overall shift of the coordinates
        return v;
    }

    /*===============================================*/
    /*  vertices storage                             */
    /*===============================================*/
    private void setVertex(int ip, CVector2D p) {
        // ip is a float offset, twice the vertex number; values are narrowed to float.
        vertices_[ip + 0] = (float)p.x_; vertices_[ip + 1]  = (float)p.y_;
    }

    private CVector2D getVertex(int ip) {
        ip = ip << 1;
        return new CVector2D(vertices_[ip + 0], vertices_[ip + 1]);
    }

    /*===============================================*/
    /*  get corner indices of piece                  */
    /**
     * @param iOrient orientation index
     * @param iCell   cell index (cell < 72 , border >= 72)
     * @param indices vertex indices
     */
    static void getIndices(int iOrient, int iCell, int [] indices) {
        int index;
        if (iCell < 72) index = pieceIndices_[iOrient][iCell];
        else {                                          // border
            index = borderIndices_[iOrient][iCell-72];
        }

        // A packed index holds one vertex number per byte, lowest byte first; a low byte of 0xff
        // marks a triangle, so three bytes follow instead of four. Numbers are tripled into x,y,z
        // offsets: 0x03020100 gives 0,3,6,9 and 0x050403ff gives 9,12,15. A -1 ends the list, so
        // indices needs six slots.
        if (index == -1) { indices[0] = -1; }
        else {
            indices[0] = (97+iCell)*3;
            int n = 4;
            if ((index & 0xff) == 0xff) { index >>= 8; n = 3; }
            for (int i = 0; i < n; i++) {
                indices[1+i] = (index & 0xff)*3; index >>= 8;
            }
            indices[1+n] = -1;
        }
        
    }
    /*===============================================*/
    /*  apply the matrix                             */
    /**
     * @param matrix matrix
     * @param dst  destination vertex coords (3 values per 2D vertex)
     */
    void apply(float [] matrix, float [] dst) {
        apply_(matrix, vertices_, dst, vertices_.length);
    }
    
    static private void apply_(float [] m, 
            float [] src, float [] dst, int arrayLength) {
        int si, di;                             // src, dst
    
        float x, y;
        // m is a 4 by 3 matrix in row order: x scales row 0, y scales row 1 and row 3 (m[9] to
        // m[11]) is added, while row 2 is skipped because z is 0. dst needs 3/2 of arrayLength,
        // 534 floats for vertices_, and entries holding -1 are transformed too.
        for (si = 0, di = 0; si < arrayLength; si += 2, di += 3) {
            x = src[si+0]; y = src[si+1];
            dst[di+0] = x*m[0]+y*m[3]+m[3*3+0];
            dst[di+1] = x*m[1]+y*m[4]+m[3*3+1];
            dst[di+2] = x*m[2]+y*m[5]+m[3*3+2];
        }
    }

    /*======================================================*/
    /*  setup phases                                        */
    /*======================================================*/
    private void  setPhases() {
        // Breakpoints are offsets divided by w_: 0, cw_, cw_ plus each of 1/6, 1/4, 1/3, 1/2, 2/3,
        // 3/4 and 5/6, those seven fractions alone, 1, and 1.0, which is (1+cw_)/w_.
        phases_[0] = 0.0;
        phases_[1] = cw_/w_;
        phases_[2] = (cw_+1.0/6)/w_;
        phases_[3] = (cw_+1.0/4)/w_;
        phases_[4] = (cw_+1.0/3)/w_;
        phases_[5] = (cw_+0.5)/w_;
        phases_[6] = (cw_+2.0/3)/w_;
        phases_[7] = (cw_+3.0/4)/w_;
        phases_[8] = (cw_+5.0/6)/w_;
        phases_[9] = (1.0/6)/w_;
        phases_[10] = (1.0/4)/w_;
        phases_[11] = (1.0/3)/w_;
        phases_[12] = (0.5)/w_;
        phases_[13] = (2.0/3)/w_;
        phases_[14] = (3.0/4)/w_;
        phases_[15] = (5.0/6)/w_;
        phases_[16] = 1.0/w_;
        phases_[17] = 1.0;

        int i, j;
        // The cw_-based values interleave with the rest depending on bw_, so they are sorted
        // ascending for getPhaseNo. With cw_ ≈ 0.1155, (cw_+1/6)/w_ ≈ 0.253 falls between (1/4)/w_
        // ≈ 0.224 and (1/3)/w_ ≈ 0.299.
        for (i = 0; i < 17; i++) {
            for (j = i+1; j < 18; j++) {
                if (phases_[i] >= phases_[j]) {
                    double d = phases_[i]; phases_[i] = phases_[j]; phases_[j] = d;
                }
            }
        }
    }
}
