/*
 * Builds and draws a cube frame made of 48 pieces. init derives a few unit-sphere points and
 * passes polygon outlines built from them to the CCubeFrame base. It then precomputes frame
 * polygons, face normals and per-vertex normals. Every geometry index is a float offset into
 * vertices0_, and an offset at or past its length names the negated copy of that vertex;
 * getVertex0_, initFrame, apply, draw_ and vString_ all follow this rule. init must run before
 * apply, and apply before drawFrames or drawPieces, which pick front or back polygons from the
 * sign of the transformed normals' z.
 */
package jzzz;

import jgeo.CIntersection;
import jgeo.CMatrix3_;
import jgeo.CVector2D;
import jgeo.CVector3D;

class C48TrianglesCubeFrame extends CCubeFrame implements CMathConstants{
    C48TrianglesCubeFrame(){super(3);}
    /**
     * Per piece row, face normals of the first 24 pieces as 72 floats; norms6_ holds the same
     * values after apply and is what drawPieces reads.
     */
    float[][] norms60_ = null;
    float[][] norms6_ = null;
    /**
     * Normalized position of each vertex, used as its normal; apply transforms it into the first
     * half of normals_ and writes the negations into the second half.
     */
    float[] normals0_ = null;
    float[] normals_ = null;
    /**
     * Three frame sets, each of 96 polygons: 12 units times 4 polygons, then their 48 mirrored
     * copies, each polygon up to four vertex offsets plus a -1 terminator.
     */
    short[][][] frameIndices_ = new short[3][96][5];
    /**
     * 144 floats are 48 normals times 3, so only the unmirrored half of each frame set stores a
     * normal; drawFrames_ negates it for the mirror.
     */
    float[][] fnorms0_ = new float[3][144];
    float[][] fnorms_ = new float[3][144];

    private static final CVector3D unitZ_ = new CVector3D(0, 0, 1);
    private static final CVector3D cubeVertex_
            = new CVector3D(-0.5773502691896258, 0.5773502691896258, 0.5773502691896258);
    private static final CVector3D edgeMid_
            = new CVector3D(0, 0.7071067811865475, 0.7071067811865475);
    private static final CVector3D center_
            = new CVector3D(-0.2209199036153273, 0.5132332846070227, 0.829328639176341);
    private static final CVector3D[] basePoints_ = new CVector3D[]{
           new CVector3D(-0.2804381574657835,0.6787320678431205,0.6787320678431205)
           ,new CVector3D(0.0,0.4469745863955216,0.8945466556399122)
           ,new CVector3D(-0.35765048009987743,0.35765048009987743,0.862654199647028)
    };
    /**
     * Fills ps[0..5] with unit-sphere points: z is set to sqrt(1 - x² - y²) for offsets derived
     * from r_, then rotated. With r_ = 0.03, b = 0.03 + 0.06/√2 ≈ 0.0724, so ps[0] ≈ (-0.03,
     * 0.0724, 0.9969). ps needs six slots.
     */
    private static void calcPoints(double r_, CVector3D[] ps){
        double a = r_;
        double b = a + 2 * a / 1.4142135623730951;
        ps[0] = new CVector3D(-a, b, Math.sqrt(1 - a * a - b * b));
        double c = a * 2;
        ps[1] = new CVector3D(c, 0, Math.sqrt(1 - c * c - 0.0 * 0.0))
                .rotateX(-Math.acos(0.8164965809277261)).rotateY(-0.7853981633974483);
        ps[2] = new CVector3D(-a, -a, Math.sqrt(1 - a * a - a * a)).rotateX(-0.7853981633974483);
        CVector3D o0 = new CVector3D(ps[2]), o1 = new CVector3D(ps[0]);
        o0.x_ = 0;o1.x_ = 0;
        double angle = CVector3D.CalculateInnerAngle(o1, o0);
        // Zeroing x projects both points onto the YZ plane, so ps[4] is ps[2] turned about X
        // halfway toward ps[0].
        ps[4] = ps[2].rotateX(angle / 2);
        CVector3D o2 = ps[1].rotateX(-0.7853981633974483), o3 = ps[2].rotateX(-0.7853981633974483);
        o2.z_ = 0;o3.z_ = 0;
        angle = CVector3D.CalculateInnerAngle(o2, o3);
        // ps[3] is ps[2] turned halfway toward ps[1], with the angle measured in the XY plane
        // after both are rotated by -π/4 about X.
        ps[3] = ps[2].rotate(eVectors0_[8], angle / 2);
        CVector3D o4 = ps[0].rotateZ(0.7853981633974483), o5 = ps[1].rotateZ(0.7853981633974483);
        o4.y_ = 0;o5.y_ = 0;
        angle = CVector3D.CalculateInnerAngle(o4, o5);
        // ps[5] is likewise ps[0] turned halfway toward ps[1], with the angle measured in the XZ
        // plane after a π/4 turn about Z.
        ps[5] = ps[0].rotate(eVectors0_[5], angle / 2);
        for(int i = 0;i < 3;i ++){System.out.println(i + ":" + ps[i] + "," + ps[i].scalar());}
    }
    /**
     * The point spread is fixed at 0.03 whatever r is, and r only reaches the base init. A null
     * centers gets a fresh seven-slot array.
     */
    void init(double r, CVector3D[] centers){
        if(null == centers)centers = new CVector3D[7];
        calcPoints(0.03, centers);
        centers[6] = new CVector3D(center_);
        // Six triangles fan around center_ and visit the outer points in the order 1, 3, 2, 4, 0,
        // 5, then back to 1, so neighbouring triangles share an edge.
        CVector3D[][] out = {
          {center_, centers[1],centers[3]}
         ,{center_, centers[3],centers[2]}
         ,{center_, centers[2],centers[4]}
         ,{center_, centers[4],centers[0]}
         ,{center_, centers[0],centers[5]}
         ,{center_, centers[5],centers[1]}
        };
        double[][][] out_ = new double[out.length][3][3];
        for(int i = 0;i < out.length;i ++)
            for(int j = 0;j < 3;j ++)
                out[i][j].toArray(out_[i][j], 0);
        // The second polygon group maps (x,y,z) to (-y,-x,z) and to (-z,y,-x); each map swaps two
        // coordinates and changes their sign, which is a reflection, so it gives mirrored outlines
        // of the same points.
        super.init(r, null, null, null, null, null, null,
                new double[][][]{{
                        {unitZ_.x_, unitZ_.y_, unitZ_.z_}
                       ,{centers[0].x_, centers[0].y_, centers[0].z_}
                       ,{centers[4].x_, centers[4].y_, centers[4].z_}
                       ,{centers[2].x_, centers[2].y_, centers[2].z_}
                       ,{edgeMid_.x_, edgeMid_.y_, edgeMid_.z_}
                }},
                new double[][][]{{
                        {unitZ_.x_, unitZ_.y_, unitZ_.z_}
                       ,{-centers[0].y_, -centers[0].x_, centers[0].z_}
                       ,{-centers[5].y_, -centers[5].x_, centers[5].z_}
                       ,{-centers[1].y_, -centers[1].x_, centers[1].z_}
                       ,{cubeVertex_.x_, cubeVertex_.y_, cubeVertex_.z_}
                },{
                        {cubeVertex_.x_, cubeVertex_.y_, cubeVertex_.z_}
                        ,{-centers[1].z_, centers[1].y_, -centers[1].x_}
                        ,{-centers[3].z_, centers[3].y_, -centers[3].x_}
                        ,{-centers[2].z_, centers[2].y_, -centers[2].x_}
                        ,{-edgeMid_.z_, edgeMid_.y_, edgeMid_.x_}
                }},out_
        );
        // For odd pieces the six rows are reversed (0↔5, 1↔4, 2↔3). This needs pieceIndices6_ from
        // super.init and must precede the norms60_ loop, so the stored normals follow the swapped
        // rows.
        for(int i = 1;i < 48;i += 2){
            for(int j = 0;j < 3;j ++){
                short[] t = pieceIndices6_[j][i];
                pieceIndices6_[j][i] = pieceIndices6_[5 - j][i];
                pieceIndices6_[5 - j][i] = t;
            }
        }
        initFrame(pieceIndices4_, 0, frameIndices_[0], fnorms0_[0]);
        initFrame(pieceIndices5_, 0, frameIndices_[1], fnorms0_[1]);
        initFrame(pieceIndices5_, 1, frameIndices_[2], fnorms0_[2]);
        // Only pieces 0-23 get normals; drawPieces stands in pieces 24-47 through the opposite
        // sign test.
        norms60_ = new float[pieceIndices6_.length][24 * 3];
        norms6_  = new float[pieceIndices6_.length][24 * 3];
        for(int i = 0;i < pieceIndices6_.length;i ++){
            for(int j = 0;j < 24;j ++)
                this.calculateDotProduct(pieceIndices6_[i][j]).toArray(norms60_[i], j * 3);
        }
        normals0_ = new float[vertices0_.length];
        // The normal of each vertex is its normalized position, so shading treats the surface as a
        // sphere.
        for(int i = 0;i < vertices0_.length;i += 3)
            new CVector3D(vertices0_[i], vertices0_[i + 1]
                    , vertices0_[i + 2]).normal().toArray(normals0_, i);
        normals_ = new float[vertices_.length];
    }
    /**
     * Writes 48 polygons (4 per piece for 12 pieces of row pIndex) into fIndices_, then their 48
     * mirrored copies, then one normal per original polygon into fNorms. fIndices_ needs 96 rows
     * of at least five entries, and fNorms needs 144 floats.
     */
    private void initFrame(final short[][][] pieces, final int pIndex, short[][] fIndices_, float[] fNorms){
        // Four polygons over an eight-point piece outline: two triangles at the ends and two quads
        // between them.
        int[][] indices0_ = new int[][]{
                 {0,1,7},{1,2,6,7},{5,6,2,3},{4,5,3}
        };
        for(int i = 0,j = 0, size = 12;i < size;i ++){
            for(int k = 0;k < indices0_.length;k ++){
                for(int l = 0;l < indices0_[k].length;l ++){
                    fIndices_[j][l] = pieces[pIndex][i][indices0_[k][l]];
                }
                fIndices_[j][indices0_[k].length] = -1;
                j ++;
            }
        }
        // second half: the same faces on the opposite side, with reversed winding
        for(int k = indices0_.length * 12,s = 0,r = 0, size=12;r < size;r ++){
            for(int i = 0;i < indices0_.length;i ++){
                for(int j = 0;j < indices0_[i].length;j ++){
                    // t keeps the first vertex and reverses the rest, so a triangle's 0,1,2
                    // becomes 0,2,1 and a quad's 0,1,2,3 becomes 0,3,2,1. Negating every vertex
                    // leaves the cross product unchanged, and the reversed order negates it, so
                    // the copy's normal is the source's negated.
                    int t = ((i == 0 || i == 3) ? (3 - j) % 3 : (4 - j) & 0x03);
                    short index = fIndices_[s][j];
                    // Toggles between the original and mirrored ranges, so mirroring a mirror
                    // gives back the original offset.
                    fIndices_[k][t] = (short)(index < vertices0_.length
                            ? index + vertices0_.length
                            : index - vertices0_.length);
                }
                fIndices_[k][indices0_[i].length] = -1;
                k ++;s ++;
            }
        }
        // toArray returns the next free offset, which packs the 48 normals back to back.
        for(int i = 0, j = 0, offset = 0, size = 12;i < size;i ++){
            for(int k = 0;k < indices0_.length;k ++, j ++){
                offset = calculateDotProduct(fIndices_[j]).toArray(fNorms, offset);
            }
        }
    }
    /**
     * Averages the vertices up to the -1 terminator. i also counts the terminator, so a triangle
     * is divided by 4, but normal() removes the scale and the direction is unaffected.
     */
    CVector3D calculateNormal(final short[] indices){
        CVector3D res = new CVector3D();
        int i = 0;
        for(short index : indices){
            i ++;
            if(-1 == index)break;
            res.add_(getVertex0_(index));
        }
        return res.div(i).normal();
    }
    /**
     * Returns the normalized (v2−v0)×(v1−v0), which points against the right-hand normal of the
     * winding v0→v1→v2. Only the first three offsets are read, so they must come before any
     * terminator.
     */
    CVector3D calculateDotProduct(final short[] indices){
        CVector3D p1 = getVertex0_(indices[0]),p2 = getVertex0_(indices[1]).sub(p1),
                 p3 = getVertex0_(indices[2]).sub(p1);
        return p3.crossProduct(p2).normal();
    }
    // indices past the end of vertices0_ address the mirrored (negated) vertices
    CVector3D getVertex0_(int index){
        // With vertices0_.length 300, offset 303 yields -(v[3], v[4], v[5]).
        return (index >= vertices0_.length)
                ? new CVector3D(-vertices0_[index -= vertices0_.length]
                               , -vertices0_[index + 1], -vertices0_[index + 2])
                : new CVector3D(vertices0_[index],vertices0_[index + 1],vertices0_[index + 2]);
    }
    @Override
    void apply(float[] m_){
        super.apply(m_);
        // The mirrored half of normals_ is the negation of the transformed first half, which
        // matches how getVertex0_ and draw_ address mirrored vertices.
        CMatrix3_.apply_(m_, normals0_, normals_, normals0_.length);
        for(int i = 0;i < normals0_.length;i ++)
            normals_[normals0_.length + i] = -normals_[i];
        for(int i = 0;i < fnorms0_.length;i ++)
            CMatrix3_.apply_(m_, fnorms0_[i], fnorms_[i], fnorms0_[i].length);
        for(int i = 0;i < norms60_.length;i ++)
            CMatrix3_.apply_(m_, norms60_[i], norms6_[i], 72);
    }
    /**
     * Each frame set has its own mask and type bit fields. Bit i covers unit i: 0-11 are the
     * original units and 12-23 are their mirrors.
     */
    void drawFrames(boolean revert, int mask0, int type0
            , int mask1, int type1, int mask2, int type2){
        int[] masks = new int[]{mask0,mask1,mask2}, types = new int[]{type0,type1,type2};
        for(int i = 0;i < masks.length;i ++)
            drawFrames_(revert,masks[i],types[i],fnorms_[i],frameIndices_[i]);
    }
    /**
     * A set mask bit hides its unit, and a set type bit selects ambient 1 rather than 0. pi
     * advances by 4 even for hidden units, so later units keep their polygon rows.
     */
    void drawFrames_(boolean revert, int mask_, int type, float[] fnorms, short[][] indices){
        int pi = 0;
        for(int i = 0;i < 24;i ++){
            if(0 == (mask_ & 1)){
                // Mirrored units reuse their source's normals. For example, i = 13 gives k = 4, so
                // the z values are read from floats 14, 17, 20 and 23.
                int k = (i < 12 ? i : i - 12) << 2;
                CGL.setAmbient_((1 == (type & 1) ? 1 : 0));
                for(int t = 0,r = k | t;t < 4;t ++,r ++){
                    float norm = fnorms[r * 3 + 2];
                    // The mirrored polygon's normal is the negation of its source's, as
                    // initFrame's winding reversal ensures.
                    if(i > 11)norm = -norm;
                    // With revert false, polygons whose normal z is ≥ 0 are drawn; with revert
                    // true, those with z < 0 are drawn.
                    if(revert == (norm < 0))draw_(vertices_, normals_
                            , indices[pi + t]);
                }
            }
            pi += 4;
            mask_ >>= 1;type >>= 1;
        }
    }

    /**
     * Draws the six rows of 48 pieces. The normals of pieces 0-23 decide, for each row, whether
     * the piece itself or its mirror is drawn. ambients needs 144 bytes, three per piece.
     */
    void drawPieces(boolean revert, byte[] ambients, long mask, long type){
        final int[] ambientIndices = new int[]{1,2,2,0,0,1};
        long mask_ = mask;
        for(int i = 0;i < 24;i ++){
            for(int k = 0;k < 6;k += 2){
                for(int l = 0;l < 2;l ++){
                    boolean flag = revert == (norms6_[k + l][i * 3 + 2] < 0);
                    // When the piece faces the wrong way, piece 47 - i is drawn in row 5 - (k + l)
                    // instead. For example, i = 3 in row 1 becomes piece 44 in row 4.
                    int index = flag ? i : 47 - i;
                    int j =  flag ? k : 4 - k,
                            m = flag ? l : 1 - l;
                    // Mask bits are indexed by the drawn piece, 0-47. ambientIndices maps rows 0-5
                    // to colour slots 1, 2, 2, 0, 0, 1, and 4 is added to the stored byte.
                    if((mask & (1L << index)) == 0){
                        CGL.setAmbient_( 4 + ambients[index * 3 + ambientIndices[j + m]]);
                        draw_(vertices_, normals_, pieceIndices6_[j + m][index]);
                    }
                    mask_ >>= 1;
                }
            }
        }
    }
    /**
     * Uses each offset directly in both arrays, so vertices and normals must share one layout,
     * mirrored half included. Drawing stops at the first negative offset or at the array's end.
     */
    static void draw_(final float[] vertices, final float[] normals, final short[] indices){
        CGL.gl_.glBegin(9);// GL_POLYGON
        for(int i = 0;i < indices.length;i ++){
            short index = indices[i];if(index < 0)break;
            CGL.setNormal_(normals[index], normals[index + 1], normals[index + 2]);
            CGL.glVertex_(vertices[index], vertices[index + 1], vertices[index + 2]);
        }
        CGL.gl_.glEnd();
    }

    /**
     * Fills center[0..2] with the points where each vertex's angle bisector meets the opposite
     * side, and center[3] with the incenter. The fractions come from the flat version of the same
     * triangle.
     */
    static void getTriangleCenter_(CVector3D[] ps, CVector3D[] center){
        // d[i] is the length of the side opposite vertex i.
        double[] d = new double[]{ps[2].sub(ps[1]).scalar(), ps[0].sub(ps[2]).scalar(), ps[1].sub(ps[0]).scalar()};
        double[] angles = new double[]{
                CalculateAngle(ps, 0),
                CalculateAngle(ps, 1),
                CalculateAngle(ps, 2)
        };
        double[] ds = new double[]{0,0,0,0};
        getTriangleCenter_(angles, d, ds);
        for(int i = 0;i < 3;i ++){
            // center[j] is the foot of vertex j's bisector: i = 0 places center[2] on side p0p1 at
            // fraction ds[0].
            center[(i + 2) % 3] = ps[i].interpolate(ps[(i + 1) % 3], ds[i]);
        }
        // The incenter lies on p0's bisector at fraction ds[3] of the way to that bisector's foot.
        center[3] = ps[0].interpolate(center[0], ds[3]);
    }
    /**
     * Lays the triangle flat with p0 at the origin, p2 on the x axis at distance d[1], and p1 at
     * angle angles[0] and distance d[2]. It then returns in ds where each bisector foot and the
     * incenter fall, as fractions.
     */
    static void getTriangleCenter_(double[] angles, double[] d, double[] ds){
        CVector2D[] ps = new CVector2D[]{new CVector2D(0, 0), null, null};
        ps[1] = new CVector2D(d[2] * Math.cos(angles[0]), d[2] * Math.sin(angles[0]));
        ps[2] = new CVector2D(d[1], 0);
        CVector2D[] ps_ = new CVector2D[]{null, null, null};
        // This is the angle between the downward vertical through p1 and p1's bisector: the side
        // p1p0 sits π/2 − angles[0] from that vertical, and the bisector sits angles[1]/2 from
        // p1p0.
        double angle = angles[1] / 2 - (1.5707963267948966 - angles[0]);
        // ps_[1] is where p1's bisector meets the x axis, that is, side p0p2.
        CVector2D o1 = new CVector2D(ps[1].x_ + ps[1].y_ * Math.tan(angle), 0);
        ps_[1] = o1;
        // The line y = b·x + c passes through ps_[1] along p1's bisector, and d2 is the slope of
        // p0's bisector.
        double c = ps_[1].x_ * Math.tan(1.5707963267948966 - angle),b = - c / ps_[1].x_,d2 = Math.tan(angles[0] / 2);
        // Intersecting the two bisectors gives o0, the incenter.
        double a = c / (d2 - b);
        CVector2D o0 = new CVector2D(a, a * d2);
        System.out.println("o0=" + o0 + ",//rerawe");
        test3(ps, o0);
        // ps_[0] is where p0's bisector y = x·tan(A0/2) meets side p2p1, which is y = (d1 −
        // x)·tan(A2).
        a = d[1] * Math.tan(angles[2]) / (Math.tan(angles[0] / 2)+ Math.tan(angles[2]));
        ps_[0] = new CVector2D(a, a * Math.tan(angles[0] / 2));
        // ps_[2] is where p2's bisector meets side p0p1.
        a = d[1] * Math.tan(angles[2] / 2) / (Math.tan(angles[0])+ Math.tan(angles[2] / 2));
        ps_[2] = new CVector2D(a, a * Math.tan(angles[0]));
        // These are the distances of each foot from its side's start vertex, divided by that
        // side's length.
        ds[0] = ps_[2].sub(ps[0]).scalar() / d[2];
        ds[1] = ps_[0].sub(ps[1]).scalar() / d[0];
        ds[2] = ps_[1].sub(ps[2]).scalar() / d[1];
        // The incenter's distance from p0 divided by the length of p0's bisector to its foot.
        ds[3] = o0.scalar() / ps_[0].scalar();
        System.out.println("o2=" + ps[0].interpolate(ps_[0], ds[3]) + ",//rerawe");
        for(int i = 0;i < 3;i ++)System.out.println("ps2[" + i + "]=" + ps[i]);
        for(int i = 0;i < 3;i ++)System.out.println("ps3[" + i + "]=" + ps_[i]);
        for(int i = 0;i < 4;i ++)System.out.println("ds2[" + i + "]=" + ds[i]);
    }

    /**
     * Runs test() and exits before the rest of main runs.
     */
    public static void main(String[] args){
        (new C48TrianglesCubeFrame()).test();System.exit(0);
        CVector3D[] ps = new CVector3D[]{new CVector3D(-0.5773502691896258, 0.5773502691896258, 0.5773502691896258)
                , new CVector3D(0, 0.7071067811865475, 0.7071067811865475), new CVector3D(0, 0, 1)};
        CVector3D[] center = new CVector3D[]{null, null, null, null};
        getTriangleCenter_(ps, center);
        System.out.println("out[3]=" + center[3]);
        test3(ps, center[3]);
        normalize(center);
        test4(ps, center);
    }
    static void normalize(CVector3D[] ps){
        System.out.println("ps[0=" + ps[0]);
        // norm is the triangle's plane normal, and each axis runs from the interior point ps[3] to
        // a corner.
        CVector3D axis2 = ps[0].sub(ps[3]), axis1 = ps[1].sub(ps[3]),
                axis0 = ps[2].sub(ps[3]),
                norm = ps[2].sub(ps[0]).crossProduct(ps[1].sub(ps[0]));
        //point3
        ps[3] = normalize(ps[3], norm);
        //point2
        axis0 = norm.crossProduct(axis0).crossProduct(eVectors0_[8]);
        // Each corner is pushed onto the unit sphere along a direction perpendicular to the
        // triangle's normal, crossed with a fixed vector from the shared constants.
        ps[2] = normalize(ps[2], axis0);
        //point0
        axis0 = norm.crossProduct(axis2).crossProduct(fVectors0_[2]);
        ps[0] = normalize(ps[0], axis0);
        //point1
        axis0 = norm.crossProduct(axis1).crossProduct(eVectors0_[6]);
        ps[1] = normalize(ps[1], axis0);
}
    /**
     * Moves point along rotationAxis by the distance k that lands it on the unit sphere. For
     * example, point (0,0,0.5) with axis (0,0,1) gives k² + k − 0.75 = 0, whose roots are 0.5 and
     * −1.5, and k = 0.5 yields (0,0,1).
     */
    static CVector3D normalize(CVector3D point, CVector3D rotationAxis){
        double angle = Math.PI - CVector3D.CalculateInnerAngle(rotationAxis, point);
        double point_ = point.scalar();
        double x = point_ * Math.cos(Math.PI - angle), y = point_ * Math.sin(Math.PI - angle);
        // This is |point + k·u|² = 1 expanded as k² + 2xk + |point|² − 1, where x = |point|·cosθ
        // and x² + y² = |point|². If the first root is negative, the other root is used.
        double k = CIntersection.solveEquation_(1,2 * x, x * x + y * y - 1,false);
        if(k < 0)k = CIntersection.solveEquation_(1, 2 * x, x * x + y * y - 1, true);
        // This rescales the caller's axis vector in place.
        rotationAxis.setScalar(k);
        return point.add(rotationAxis);
    }
    /**
     * Prints, for each corner, the angles from its two sides to out[i]; equal values mean out[i]
     * lies on that corner's bisector. It also prints the lengths of edge midpoints before and
     * after normalization.
     */
    static void test4(CVector3D[] ps, CVector3D[] out){
        for(int i = 0;i < 3;i ++){
            CVector3D o0 = new CVector3D(ps[i])
                    ,o1 = ps[(i + 1) % 3].sub(o0)
                    ,o2 = out[i].sub(o0)
                    ,o3 = ps[(i + 2) % 3].sub(o0);
            double a = CVector3D.CalculateInnerAngle(o1, o2)
                    ,b = CVector3D.CalculateInnerAngle(o2, o3);
            System.out.println("" + i + ":" + a + "," + b);
        }
        for(int i = 0;i < 3;i ++){
            System.out.println("" + i + "=" + out[i] + "," + out[i].scalar());
        }
        System.out.println("o0=" + out[3] + "," + out[3].scalar());
        for(int i = 0;i < 3;i ++){
            System.out.println("0:" + ps[i].add(ps[(i + 1) % 3]).div(2).scalar());
            System.out.println("1:" + out[i].add(out[(i + 1) % 3]).div(2).scalar());
        }
    }
    /**
     * At each vertex, prints the angles from out to both sides; equal pairs at all three vertices
     * mean out is the incenter.
     */
    static void test3(CVector2D[] ps, CVector2D out){
        for(int i = 0;i < 3;i ++){
            CVector2D o0 = new CVector2D(ps[i])
                    ,o1 = ps[(i + 2) % 3].sub(o0)
                    ,o2 = out.sub(o0)
                    ,o3 = ps[(i + 1) % 3].sub(o0);
            double a = CVector2D.CalculateInnerAngle(o1, o2)
                    ,b = CVector2D.CalculateInnerAngle(o2, o3);
            System.out.println("" + i + ":" + a + "," + b);
        }

    }
    static void test3(CVector3D[] ps, CVector3D out){
        for(int i = 0;i < 3;i ++){
            CVector3D o0 = new CVector3D(ps[i])
                    ,o1 = ps[(i + 2) % 3].sub(o0)
                    ,o2 = out.sub(o0)
                    ,o3 = ps[(i + 1) % 3].sub(o0);
            double a = CVector3D.CalculateInnerAngle(o1, o2)
                    ,b = CVector3D.CalculateInnerAngle(o2, o3);
            System.out.println("" + i + ":" + a + "," + b);
        }

    }
    /**
     * Returns the interior angle at vertex i, between the edges to the next two points.
     */
    static double CalculateAngle(CVector3D[] p, int i){
        return CVector3D.CalculateInnerAngle(
                p[(i + 1) % 3].sub(p[i]), p[(i + 2) % 3].sub(p[i]));
    }
    static double CalculateAngle(CVector2D[] p, int i){
        return CVector2D.CalculateInnerAngle(
                p[(i + 1) % 3].sub(p[i]), p[(i + 2) % 3].sub(p[i]));
    }
    /**
     * Returns the centroid of the three points.
     */
    static CVector3D test2(CVector3D[] ps){
        CVector3D[][] out = new CVector3D[][]{
                {ps[0], ps[1], ps[2]}
                , {null,null,null}
        };
        return out[0][0].add(out[0][1]).add(out[0][2]).div(3);
    }
    /**
     * Repeatedly replaces the triangle in out[position & 1] with its edge midpoints pushed onto
     * the unit sphere, writing them into the other row. Once position reaches factor, it returns
     * the normalized sum of the current triangle.
     */
    static CVector3D test20(int factor, int position, CVector3D[][] out){
        int p = position & 1;
        if(position >= factor){
            return out[p][0].add(out[p][1])
                    .add(out[p][2]).normal();
        }
        for(int i = 0;i < 3;i ++){
            CVector3D mp = out[p][(i + 1) % 3]
                    .midPoint(out[p][(i + 2) % 3]);
            out[1 - p][i] = mp.normal();
        }
        return test20(factor, position + 1, out);
    }

    /**
     * Lists offsets, prefixing originals with + and mirrored ones with − and their base offset.
     * For example, length 300 and {3, 303, -1} give "+3,-3,".
     */
    static String vString_(final float[] vertices, final short[] indices){
        String res = "";
        for(int i = 0;i < indices.length;i ++){
            short index = indices[i];if(index < 0)break;
            res = index < vertices.length
                    ? res + "+" + index
                    : res + "-" + (index - vertices.length);
            res += ",";
        }
        return res;
    }

    /**
     * Builds the frame and prints the six rows of piece 0 beside those of its mirror partner,
     * piece 47.
     */
    void test(){
        init(0.816496580927726, null);
        System.err.println("o_=" + center_+ "," + center_.scalar());
            int i = 0;
            int j = 47 - i;
            String out_0 = "",out_1 = "";
            for(int k = 0;k < 6;k ++){
                out_0 += vString_(vertices0_,pieceIndices6_[k][i]) + "//0" + k + "\n";
                out_1 += vString_(vertices0_,pieceIndices6_[k][j]) + "//1" + k + "\n";
            }
            System.out.println("" + out_0);
            System.out.println("" + out_1);
    }
}
