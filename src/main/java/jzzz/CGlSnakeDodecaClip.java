/*
 * Computes, in the plane of a dodecahedron face, the polygons of two seven-point snake arcs as
 * both turn about the origin by up to a fifth turn. They are clipped against a band of half-width
 * bw_ around y = -h_ and against its copy turned a fifth. The constructor builds both arcs and the
 * reference lines. setClipInfo rotates the arcs, sorts each point with getPart and fills up to six
 * slot polygons, with their sizes in nvs_. setOutput then adds x-mirrored copies and lifts every
 * vertex to height fRadius5_ in the caller's array.
 */
package jzzz;

import jgeo.CVector2D;
import jgeo.CVector3D;

class CGlSnakeDodecaClip implements CMathConstants {
    /**
     * Two arcs of seven points; arcs_[0] runs from x < 0 at index 0 through x = 0 at index 3 to x
     * > 0 at index 6.
     */
    CVector2D[][] arcs_ = new CVector2D [2][7];
    double r_;
    double h_;
    double w_;
    double a_;
    double bw_;
    double ir_;
    double cos2_;
    double cos3_;
    /**
     * Vertex count of each slot after the last setClipInfo; 0 means the slot is empty.
     */
    int[] nvs_ = new int[6];

    private CVector2D f1_;
    private CVector2D if1_;

    private CVector2D line20_;
    private CVector2D line21_;
    private CVector2D line40_;
    private CVector2D line41_;
    private CVector2D line50_;
    private CVector2D line51_;

    /**
     * Slot polygons before lifting: [0] as computed, [1] their x-mirrors.
     */
    private CVector2D[][][] vertices_  = new CVector2D[2][6][9];
    private CVector2D[][] vs0_  = new CVector2D[2][7];
    private int[][] places_  = new int[2][7];

    CGlSnakeDodecaClip() {
        r_ = 0.60706199820669;
        bw_ = 0.0095703125;
        cos2_ = Math.cos(0.6283185307179586);
        cos3_ = Math.cos(0.9424777960769379);
        // Inner radius of the arc circle centred at if1_, reduced both by bw_ and by the bw_ /
        // cos3_ that the centre sits above f1_.
        ir_ = r_ - bw_ - bw_ / cos3_;
        h_ = r_ * cos2_;
        w_ = r_ * 2 * cos3_;
        // a_ is the slope of the line through the origin that getPart uses to separate the
        // reference sector from the sector turned a fifth.
        a_ = -h_ / (w_ / 2);
        // f1_ is the origin reflected across y = -h_.
        f1_ = new CVector2D(0, -h_ * 2);
        if1_ = new CVector2D(0, f1_.y_ + bw_ / cos3_);
        arcs_[0][3] = new CVector2D(0, if1_.y_ + ir_);
        // is is where the arc circle meets the band edge y = -h_ + bw_ on the positive-x side.
        // Points 3 to 6 split the arc from the top point to is into thirds.
        CVector2D is = getIntersection(if1_, ir_, -h_ + bw_, true);
        double angle = CVector2D.CalculateInnerAngle(arcs_[0][3].sub(if1_), is.sub(if1_));
        arcs_[0][6] = new CVector2D(is);
        arcs_[0][4] = arcs_[0][3].rotate(if1_, -angle / 3);
        arcs_[0][5] = arcs_[0][3].rotate(if1_, -2 * angle / 3);
        int i1;
        for (i1 = 4; i1 <= 6; ++i1) {
            // Points 0-2 mirror points 6-4 in x, which makes the arc symmetric about x = 0.
            arcs_[0][6 - i1] = arcs_[0][i1].negateX();
        }
        for (i1 = 0; i1 < 7; ++i1) {
            // Flipping in x and reflecting across y = -h_ puts arcs_[1][0] at the x of
            // arcs_[0][6], so the second arc runs right to left and bulges the other way.
            arcs_[1][i1] = mirrorY(arcs_[0][i1].negateX());
        }
        // Each pair of points defines a clip line: 20-21 is the first arc's end chord turned a
        // fifth, 40-41 the second arc's chord, and 50-51 that chord turned a fifth.
        line20_ = arcs_[0][6].rotate(2 * Math.PI / 5);
        line21_ = arcs_[0][0].rotate(2 * Math.PI / 5);
        line40_ = mirrorY(arcs_[0][6]);
        line41_ = mirrorY(arcs_[0][0]);
        line50_ = line40_.rotate(2 * Math.PI / 5);
        line51_ = line41_.rotate(2 * Math.PI / 5);

    }

    /**
     * Solves y = m x + k for x on the line through a and b; a horizontal or vertical line gives an
     * infinite or NaN result.
     */
    static double getIntersection2(CVector2D a, CVector2D b, double y) {
        double m = (b.y_ - a.y_) / (b.x_ - a.x_);
        double k = a.y_ - m * a.x_;
        return (y - k) / m;
    }

    /**
     * The point at height y on the circle of centre p and radius r, on the right side when greater
     * is set; if the line misses the circle, Math.sqrt yields NaN.
     */
    static CVector2D getIntersection(CVector2D p, double r, double y, boolean greater) {
        double dy = y - p.y_;
        double dx = Math.sqrt(r * r - dy * dy);
        return new CVector2D(p.x_ + (greater ? dx : -dx), y);
    }

    /**
     * Intersects lines a1a2 and b1b2 by slope and intercept, handling a vertical line by
     * evaluating the other line at its x. Two parallel non-vertical lines divide by zero.
     */
    static CVector2D getIntersection(CVector2D a1, CVector2D a2, CVector2D b1, CVector2D b2) {
        if (a2.x_ == a1.x_) {
            double m = (b2.y_ - b1.y_) / (b2.x_ - b1.x_);
            double k = b1.y_ - m * b1.x_;
            return new CVector2D(a1.x_, m * a1.x_ + k);
        }
        if (b2.x_ == b1.x_) {
            double m = (a2.y_ - a1.y_) / (a2.x_ - a1.x_);
            double k = a1.y_ - m * a1.x_;
            return new CVector2D(b1.x_, m * b1.x_ + k);
        }
        double m0 = (a2.y_ - a1.y_) / (a2.x_ - a1.x_);
        double k0 = a1.y_ - m0 * a1.x_;
        double m1 = (b2.y_ - b1.y_) / (b2.x_ - b1.x_);
        double k1 = b1.y_ - m1 * b1.x_;
        double x = (k1 - k0) / (m0 - m1);
        double y = m0 * x + k0;
        return new CVector2D(x, y);
    }

    /**
     * Reflects across the horizontal line y = -h_.
     */
    CVector2D mirrorY(CVector2D p) {
        return new CVector2D(p.x_, -h_ * 2 - p.y_);
    }

    /**
     * 0x10 marks points above y = a_ x, which are turned back a fifth before the band test. The
     * low bits are 0 above the band, 1 inside it and 2 below it, so (0, -h_) gives 1.
     */
    int getPart(CVector2D p) {
        int place = 0;
        CVector2D v = new CVector2D(p);
        if (v.y_ > v.x_ * a_) {
            place = 0x10;
            v = v.rotate(-2 * Math.PI / 5);
        }
        if (v.y_ < -h_ + bw_)
            place |= v.y_ < -h_ - bw_ ? 2 : 1;
        return place;
    }

    void setClipInfo(double angle, CVector3D[][][] vs) {
        for (int i1 = 0; i1 < 6; ++i1)
            nvs_[i1] = 0;
        // A negative angle is treated as its absolute value.
        if (angle < 0.0) {
            angle = -angle;
        }
        if (angle >= 2 * Math.PI / 5) {
            angle = 2 * Math.PI / 5;
        }
        // At rest only slots 1 and 3 are filled, with the unclipped arcs.
        if (angle == 0.0) {
            nvs_[1] = nvs_[3] = 7;
            for (int vi = 0; vi < 7; ++vi) {
                vertices_[0][1][vi] = arcs_[0][vi];
                vertices_[0][3][vi] = arcs_[1][vi];
            }
            setOutput(vs);
            return;
        }
        for (int vi = 0; vi < 2; ++vi) {
            for (int i = 0; i < 7; ++i) {
                vs0_[vi][i] = arcs_[vi][i].rotate(angle);
                places_[vi][i] = getPart(vs0_[vi][i]);
            }
        }
        // At the full fifth turn the arcs are unclipped again and go to slots 1 and 5.
        if (angle >= 2 * Math.PI / 5) {
            nvs_[1] = nvs_[5] = 7;
            for (int i = 0; i < 7; ++i) {
                vertices_[0][1][i] = vs0_[0][i];
                vertices_[0][5][i] = vs0_[1][i];
            }
            setOutput(vs);
            return;
        }
        double y0 = -h_ + bw_;
        double y1 = -h_ - bw_;
        CVector2D if1_0 = if1_.rotate(angle);
        // a0 is the remaining angle. The far end of the first arc is clipped by solving the
        // mirrored case at a0, then negating x and turning the result a fifth.
        double a0 = 2 * Math.PI / 5 - angle;
        CVector2D if1_1 = if1_.rotate(a0);
        int place00 = places_[0][0];
        int place01 = places_[0][6];
        // above00 and above01 are set when the start or end point lies in or past the band on its
        // side; below00 and below01 only when it lies past it.
        boolean above00 = place00 == 1 || place00 == 2;
        boolean above01 = place01 == 0x11 || place01 == 0x12;
        boolean below00 = place00 == 2;
        boolean below01 = place01 == 0x12;
        int i0, i1, i2;
        if (!above00 && !above01) {
            nvs_[1] = 7;
            for (i1 = 0; i1 < 7; ++i1)
                vertices_[0][1][i1] = vs0_[0][i1];
        } else {
            // Each clipped end replaces one arc point with two, the chord point and the
            // inner-circle point at y0, so one clipped end gives 8 vertices and two give 9.
            nvs_[1] = above00 && above01 ? 9 : 8;
            i0 = 0;
            if (above00) {
                double y = y0;
                double x = getIntersection2(arcs_[0][6].rotate(angle), arcs_[0][0].rotate(angle), y);
                vertices_[0][1][i0++] = new CVector2D(x, y);
                vertices_[0][1][i0++] = getIntersection(if1_0, ir_, y, false);
            }
            i1 = above00 ? 1 : 0;
            i2 = above01 ? 5 : 6;
            for (int vi = i1; vi <= i2; ++vi)
                vertices_[0][1][i0++] = vs0_[0][vi];
            if (above01) {
                vertices_[0][1][i0++] = getIntersection(if1_1, ir_, y0, false).negateX().rotate(2 * Math.PI / 5);
                double y = y0;
                double x = getIntersection2(arcs_[0][6].rotate(a0), arcs_[0][0].rotate(a0), y);
                vertices_[0][1][i0++] = new CVector2D(-x, y).rotate(2 * Math.PI / 5);
            }
            // A start point past the band also yields a slot-0 triangle from that point to the
            // inner circle and the chord at y1.
            if (below00) {
                nvs_[0] = 3;
                vertices_[0][0][0] = vs0_[0][0];
                vertices_[0][0][1] = getIntersection(if1_0, ir_, y1, false);
                double y = y1;
                double x = getIntersection2(arcs_[0][6].rotate(angle), arcs_[0][0].rotate(angle), y);
                vertices_[0][0][2] = new CVector2D(x, y);
            }
            // Slot 2 is the same triangle for the far end, built in the turned sector.
            if (below01) {
                nvs_[2] = 3;
                vertices_[0][2][0] = vs0_[0][6];
                double y = y1;
                double x = getIntersection2(arcs_[0][6].rotate(a0), arcs_[0][0].rotate(a0), y);
                vertices_[0][2][1] = new CVector2D(-x, y).rotate(2 * Math.PI / 5);
                vertices_[0][2][2] = getIntersection(if1_1, ir_, y1, false).negateX().rotate(2 * Math.PI / 5);
            }
        }
        int n0 = 0;
        int n5 = 0;
        // n0 counts the leading points of the second arc that lie past the band in the turned
        // sector; n5 counts its trailing points past the band in the reference sector.
        for (i1 = 0; i1 <= 6; ++i1) {
            if (places_[1][i1] == 0x12)
                ++n0;
            else
                break;
        }
        for (i1 = 6; i1 >= 0; --i1) {
            if (places_[1][i1] == 2)
                ++n5;
            else
                break;
        }
        if (n0 != 0) {
            nvs_[5] = n0 + 2;
            for (i1 = 0; i1 < n0; ++i1)
                vertices_[0][5][i1] = vs0_[1][i1];
            vertices_[0][5][n0] = line51_;
            vertices_[0][5][n0 + 1] = getIntersection(line50_, line51_, line40_.rotate(angle), line41_.rotate(angle));
        }
        if (n5 != 0) {
            nvs_[3] = n5 + 2;
            vertices_[0][3][0] = getIntersection(line40_, line41_, vs0_[1][0], vs0_[1][6]);
            vertices_[0][3][1] = line40_;
            // Filled from the back so the points keep their order: with n5 = 2, point 5 lands at
            // index 2 and point 6 at index 3.
            for (i1 = 0; i1 < n5; ++i1)
                vertices_[0][3][n5 + 1 - i1] = vs0_[1][6 - i1];
        }
        if ((places_[1][0] == 0x11 || places_[1][0] == 0x12) && (places_[1][6] == 1 || places_[1][6] == 2)) {
            CVector2D is0 = getIntersection(arcs_[0][6], arcs_[0][0], vs0_[1][0], vs0_[1][6]);
            CVector2D is1 = getIntersection(line20_, line21_, vs0_[1][0], vs0_[1][6]);
            nvs_[4] = 3;
            vertices_[0][4][0] = getIntersection(arcs_[0][6], arcs_[0][0], line20_, line21_);
            vertices_[0][4][1] = is0;
            vertices_[0][4][2] = is1;
        }
        setOutput(vs);
    }

    /**
     * Reversing the order while negating x keeps each mirrored polygon's winding.
     */
    private void setMirror() {
        int i1, i2;
        for (i1 = 0; i1 < 6; ++i1)
            for (i2 = 0; i2 < nvs_[i1]; ++i2)
                vertices_[1][i1][i2] = vertices_[0][i1][nvs_[i1] - 1 - i2].negateX();
    }

    /**
     * Only the first nvs_ entries of each slot are written, each as a new CVector3D.
     */
    private void setOutput(CVector3D[][][] vs) {
        setMirror();
        for (int i0 = 0; i0 < 2; ++i0)
            for (int i1 = 0; i1 < 6; ++i1)
                for (int i2 = 0; i2 < nvs_[i1]; ++i2) {
                    vs[i0][i1][i2] = new CVector3D(vertices_[i0][i1][i2].x_, vertices_[i0][i1][i2].y_, CDodecaInterface.fRadius5_);
                }
    }

}
