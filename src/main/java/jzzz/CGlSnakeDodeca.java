/*
 * Renders a dodecahedral snake puzzle. Each face is drawn as an inset core pentagon plus its
 * non-twisting parts, and the snakes of the current fifth-turn twist are drawn as clipped planar
 * polygons placed on the faces. PrepareDraw2 clamps the twist angle and has CGlSnakeDodecaClip
 * fill vertices_ and its nvs_ counts; drawSnake reads both, so it draws the polygons that
 * PrepareDraw2 filled last. The orbit records come from setCurves, and the turn and direction come
 * from TwistAnimation.
 */
package jzzz;

import jgeo.CMatrix3D;
import jgeo.CVector3D;

class CGlSnakeDodeca extends CGlDodeca {

    /**
     * Orbit table: entry 0 is the count per turn, then one group per turn follows. Each int holds
     * the record for the unreflected twist in its low 16 bits and the reflected one in its high 16
     * bits.
     */
    private int[] curves_;
    /**
     * For each curve bit and clip slot 0-5, the transform applied before the face matrix.
     */
    private CMatrix3D[][] clipMatrices_ = new CMatrix3D[2][6];
    private CMatrix3D[] faceMatrices_ = new CMatrix3D[12];
    private CGlSnakeDodecaClip clip_ = new CGlSnakeDodecaClip();
	/**
	 * Clip output, indexed by curve bit, slot and vertex.
	 */
	private CVector3D[][][] vertices_ = new CVector3D[2][6][9];

    private float[] coreVertices_ = new float[60];
    private short[][] coreIndices_ = new short [12][5];
    /**
     * 20 dodecahedron vertices followed by 60 inset border points, 3 floats each.
     */
    private float[] frameVertices_ = new float[4 * 60];
    /**
     * For each face and edge, a quad of float offsets into frameVertices_ that forms that edge's
     * border strip.
     */
    private short[][][] frameIndices_ = new short[12][5][4];

    public CGlSnakeDodeca(IObj3D parent) {
        super(parent);
		int i, j;
        for (i = 0; i < 12; ++i) {
		    faceMatrices_[i] = CDodecaShape.getFaceMatrix(i);
        }
        CVector3D v0 = new CVector3D(eVectors50_[0][0]);
        v0.setScalar(0.93417235896271);
        CMatrix3D[] msa = {new CMatrix3D(), new CMatrix3D(), new CMatrix3D()};
        // Translating v0 to the origin, rotating and translating back makes msa[1] a rotation
        // about the x-parallel axis through v0.
        msa[1].sub(v0);
        msa[1].rotateX(1.107148717794093);
        msa[1].add(v0);
        // msa[0] and msa[2] place that rotation between opposite fifth-turn z-rotations, turning
        // its axis a fifth either way.
        msa[0].rotateZ(2 * Math.PI / 5);
        msa[2].rotateZ(-2 * Math.PI / 5);
        msa[0].mul(msa[1]);
        msa[2].mul(msa[1]);
        msa[0].rotateZ(-2 * Math.PI / 5);
        msa[2].rotateZ(2 * Math.PI / 5);
        // All twelve clip matrices start as identity, and only slots 0, 2, 3 and 5 are overwritten
        // below, so slots 1 and 4 stay identity.
        for (i = 0; i < 2; ++i)
            for (int j2 = 0; j2 < 3; ++j2) {
                clipMatrices_[i][j2] = new CMatrix3D();
                clipMatrices_[i][j2 + 3] = new CMatrix3D();
            }
        clipMatrices_[0][0].copy(msa[1]);
        clipMatrices_[0][3].copy(msa[1]);
        clipMatrices_[1][0].copy(msa[1]);
        clipMatrices_[1][3].copy(msa[1]);
        clipMatrices_[0][2].copy(msa[2]);
        clipMatrices_[0][5].copy(msa[2]);
        clipMatrices_[1][2].copy(msa[0]);
        clipMatrices_[1][5].copy(msa[0]);
        // Scaling the core below 1.0 keeps it inside the frame surface.
        CDodecaShape.setVertices_(0.984375, coreVertices_, 0);
        CDodecaShape.setVertices_(1.0, frameVertices_, 0);
        CVector3D p = new CVector3D(CDodecaBase.vVectors5_[0][0]);
        // The seed point is shifted by borderWidth_ / clip_.cos3_ before setPoints_ fills the 60
        // inset points from float offset 60, which is vertex 20.
        p.y_ -= borderWidth_ / clip_.cos3_;
        CDodecaShape.setPoints_(p, frameVertices_, 60);
        for (i = 0; i < 12; ++i) {
            for (j = 0; j < 5; ++j) {
                // Indices are float offsets, so vertex k becomes 3k.
                coreIndices_[i][j] = (short)(CDodecaBase.GetFVLink50(i, j) * 3);
            }
        }
        for (i = 0; i < 12; ++i) {
            for (j = 0; j < 5; ++j) {
                // Edge j joins corners j+2 and j+3 mod 5 to their inset points. For j = 0 the quad
                // is corners 2 and 3 with inset points 20+5i+3 and 20+5i+2.
                int j2 = (j + 2) % 5;
                int j3 = (j + 3) % 5;
                frameIndices_[i][j][0] = (short)(CDodecaBase.GetFVLink50(i, j2) * 3);
                frameIndices_[i][j][1] = (short)(CDodecaBase.GetFVLink50(i, j3) * 3);
                frameIndices_[i][j][2] = (short)((20 + i * 5 + j3) * 3);
                frameIndices_[i][j][3] = (short)((20 + i * 5 + j2) * 3);
            }
        }
    }

    void setCurves(int[] curves) {
        curves_ = curves;
    }

    @Override
    public void PrepareDraw2(CMatrix3D m0, CMatrix3D m1) {
        // The clip sees only angles in [0, 2π/5].
        double po = twistTimer_.GetTickAngle();
        if (po < 0.0)
            po = 0;
	    else if (po > 2 * Math.PI / 5)
            po = 2 * Math.PI / 5;
        clip_.setClipInfo(po, vertices_);
    }

    @Override
	public void TwistAnimation(int no, int turn, boolean reflection) {
        twistDir_ = reflection;

        twistNo_ = turn;
        final double angle = 2 * Math.PI / 5;
        CVector3D axis = new CVector3D(0.0, 0.0, 1.0);
        state_ |= 0x40000000;
        if (reflection) {
            axis = axis.mul(-1.0);
            state_ |= 1;
        }
        twistTimer_.Init(axis, angle, 0.0);
    }

    @Override
    public void DrawFace2(int no, CMatrix3D m0, CMatrix3D m2) {
        int i, k;
        CGL.setColor_(1);
        CGL.drawPolygon_(coreVertices_, coreIndices_[no], 0, 5);
        faces_[no].part0_.Draw2(m0, m2);
        for (i = 0; i < faces_[no].numParts_; ++i) {
            for (k = 0; k < faces_[no].n_; ++k) {
                if (!faces_[no].part_[i][k].GetTwist())
                    faces_[no].part_[i][k].Draw2(m0, m2);
            }
        }
	    // Only face 0 draws the orbit, so the snakes are not drawn again for every face.
	    if (no == 0)
            drawOrbit();
    }

    private void drawOrbit() {
        int cn = curves_[0];
        // Records for the current turn: with cn = 3 and twistNo_ = 2 they are curves_[7..9].
        int ci = 1 + cn * twistNo_;
        for(int n = 0; n < cn; ++n) {
            int c = curves_[ci + n];
            if (twistDir_)
            {
                // Reflected twists read the high 16 bits.
                c >>= 16;
            }
            // Record bits 8-11 give the face, bits 4-7 the edge position and bit 0 the curve.
            drawSnake((c >> 8) & 0xf, (c >> 4) & 0xf, c & 1);
        }
    }

    private void drawSnake(int no, int pos, int curve) {
        CMatrix3D m = new CMatrix3D();
        final double angle = 2 * Math.PI / 5;
        // _no is the face across edge pos, and pt is that same edge's index as seen from _no.
        int _no = CDodecaBase.GetFFLink50(no, pos);
        int pt = CDodecaBase.GetFFIndex0(_no, no);
        // Each half takes the colour of facet 6 + edge on its own face, offset by 4.
        int[] colors = {GetFacetColor(no, 6 + pos) + 4, GetFacetColor(_no, 6 + pt) + 4};
        int r = 0;
        int o = 0;
        CGL.setColor_(r);
        // The border strip of the shared edge is drawn on both faces in colour 0.
        CGL.drawPolygon_(frameVertices_, frameIndices_[no][pos], o, 4);
        CGL.drawPolygon_(frameVertices_, frameIndices_[_no][pt], o, 4);
        for (int s = 0; s < 2; ++s) {
            for (int i = 0; i < 3; ++i) {
                // Slots 0-2 take the colour of face no and slots 3-5 that of face _no; empty slots
                // are skipped.
                if (clip_.nvs_[3 * s + i] == 0)
                    continue;
                m.copy(clipMatrices_[curve][3 * s + i]);
                // Rotating by -pos fifths before the face matrix carries the geometry built for
                // edge 0 onto edge pos.
                m.rotateZ(-angle * pos);
                m.mul(faceMatrices_[no]);
                CGL.glBegin();
                CGL.setColor_(colors[s]);
                int vi;
                // The curve bit selects both the matrix row and the unmirrored or x-mirrored
                // polygon set.
                for (vi = 0; vi < clip_.nvs_[3 * s + i]; ++vi)
                    CGL.glVertex_(vertices_[curve][3 * s + i][vi].mul(m));
                CGL.glEnd();
            }
        }
    }

}
