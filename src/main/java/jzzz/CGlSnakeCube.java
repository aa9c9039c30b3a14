/*
 * Renders a cube-based snake puzzle through a CSnakeCubeShape, drawing one bullet per orbit entry
 * of the turning group while a quarter-turn twist animates. The constructor records curve bits
 * from the cube's orbit table. SetCurDot stores the selected dot in splitInfo_ and sets the
 * shape's edge masks. TwistAnimation sets the twisting state, turn and direction that Draw reads.
 * Draw takes six face colour words from the cube, deforms the shape by the twist phase on the
 * non-side pass, then draws the masked shape and the bullets.
 */
package jzzz;

import jgeo.CMatrix3D;
import jgeo.CVector3D;

public class CGlSnakeCube extends CGlHexa {

	/**
	 * Amplitude of the twist offsets: xd_ and yd_ swing between 0 and u_ / 2.
	 */
	private static final float u_ = 0.57735026F;

	private float xd_;
	private float yd_;
	/**
	 * Two bit sets, one per curve direction (false, true), each with bit (curve + (orbit & 4)) set
	 * for every entry of the first orbit group.
	 */
	private int[] matrixBits_ = {0, 0};
	private CSnakeCube cube_ = null;
	private CSnakeCubeShape shape_ = new CSnakeCubeShape();
	private float[] bulletCoords0_ = new float[14 * 4];
	private float[] bulletCoords1_ = new float[14 * 4];
	private float[][] bulletCoords_ = new float[8][21 * 4];

	@Override
	public void DrawFace(int no, CMatrix3D m0) {
	}
	@Override
	public void DrawFace2(int no, CMatrix3D m0, CMatrix3D m1) {
	}

	public CGlSnakeCube(IObj3D parent, CSnakeCube cube) {
		super(parent);
		cube_ = cube;
		CGL.setFlag(0, true);
		CGL.setFlag(1, true);
		shape_.init();
		short[] orbits = cube_.GetOrbits();
		// orbits[0] is the number of entries per turn, and the groups of that size follow from
		// index 1.
		int v = orbits[0];
		int i = 1;
		matrixBits_[0] = matrixBits_[1] = 0;
		for (int n = 0; n < v; ++n) {
			int a = orbits[i + n];
			// Bit 2 of the entry offsets the curve bit by 4, so curve 1 on an entry with bit 2 set
			// marks bit 5.
			int b = cube_.GetCurve(n, false) + (a & 4);
			int c = cube_.GetCurve(n, true) + (a & 4);
			matrixBits_[0] |= (1 << b);
			matrixBits_[1] |= (1 << c);
		}
	}

	public CHexaFace FaceInstance() {
		return null;
	}

	/**
	 * Composes the orientation matrix picked by the low five bits of mv (face << 2 | position)
	 * with CCubeBase.mv_ and writes 12 floats into matrix12.
	 */
	private static void makeFaceMatrix(int mv, float[] matrix12) {
		CMatrix3D m = new CMatrix3D();
		m.mul(CCubeBase.getOrientMatrix(mv & 0x1f));
		m.mul(CCubeBase.mv_);
		m.toFloat4x3(matrix12);
	}

	@Override
	public void Init() {
	}

	@Override
	public void Draw() {
		CMatrix3D ms = new CMatrix3D();
		SetDrawMatrices(new CMatrix3D(), ms);
        long cs[] = new long[6];
        int vi = GetVertexNo(0);;
        cube_.getColors(vi, CCubeBase.GetFaceIndex(vi, GetFaceNo(0)), cs);
        
        int split = -1;
        
        // SetCurDot puts the dot number in bits 28-29, so number 1 shifts the low-nibble index by
        // 6 and number 2 by 14; dot 3 of number 2 gives 17.
        if (splitInfo_ != -1) {
            split = splitInfo_ & 0xf;
            switch (splitInfo_ & 0x30000000) {
                case 0x10000000:
                    split += 6;
                    break;
                case 0x20000000:
                    split += 14;
                    break;
            }
        }

        float[] mf = new float[4 * 3];
        ms.toFloat4x3(mf);
        
        // The shape transform and the vertex deformation are updated only on the non-side pass,
        // and the side pass reuses them.
        if (!side_)
        	shape_.apply(mf);
        
        // Bit 30 of state_ comes from TwistAnimation, and the phase is clamped to a quarter turn
        // so the deformation cannot overshoot.
        if ((state_ & 0x40000000) != 0) {
        	double po = twistTimer_.phase_;
        	if(po < 0.0)
        		po = 0.0;
        	else if(po > Math.PI / 2.0)
        		po = Math.PI / 2.0;
        	if(!side_) {
        		// Over the turn xd_ grows from 0 to u_/2 while yd_ falls from u_/2 to 0.
        		xd_ = (float)(u_ / 2.0 * Math.sin(po));
        		yd_ = (float)(u_ / 2.0 * Math.cos(po));
        		shape_.setVertices(po);
        	}
        	short[] bits = {0, 0, 0, 0, 0, 0};
        	// bits receives the per-face masks of the turning group; 7 or 56 selects the low or
        	// the next three mask bits for this pass.
        	cube_.getOrbitMasks(twistNo_, bits);
        	shape_.draw(cs, bits, side_ ? 7 : 56);
            short[] orbits = cube_.GetOrbits();
            int cn = orbits[0];
            // The group for turn twistNo_ starts at 1 + cn * twistNo_, so with cn = 4 and turn 2
            // it starts at index 9.
            int ci = 1 + cn * twistNo_;
            float mf1[] = new float[4 * 3];
    		float bv[] = new float[(6 * 14)];
    		for(int n = 0; n < cn; ++n) {
    			int c = cube_.GetCurve(n, twistDir_);
    			int d = (c == 1 || c == 2) ? 1 : 0;
                short orbit = orbits[ci + n];
                // Each entry packs the face in bits 3-5, the edge position in bits 0-1, and in bit
                // 2 a flag that picks where the two colours come from.
                int t = (orbit >> 3) & 7;
                int pos = orbit & 3;
                int mv, c0, c1;
                if((orbit & 4) == 0) {
					// The colours are 4-bit fields of the face's 64-bit word: for pos 1 the shift
					// is 20, giving c0 from bits 20-23 and c1 from bits 28-31.
					int k = (int)(cs[t] >> (0x0004 + (pos << 4)));
					c0 = k & 0xf;
					c1 = (k >> 8) & 0xf;
				} else {
					// With the flag set, c0 comes from the linked neighbour face at a shift fixed
					// per position, and c1 from the low nibble of this face's 16-bit field for
					// pos.
					int k = (int)(cs[CCubeBase.GetFFLink(t, pos)] >> (pos == 0 ? 0x38 : pos == 1 ? 0x18 : pos == 2 ? 0x28 : pos == 3 ? 0x08 : 0));
					c0 = k & 0xf;
					k = (int)(cs[t] >> (0x0000 + (pos << 4)));
					c1 = k & 0xf;
				}
        		mv = (t << 2) | pos;
                makeFaceMatrix(mv, mf1);
                int w = c | (orbit & 4);
                shape_.drawBullet(t, orbit & 7, c, c0, c1);
    		}
        } else {
        	// Outside a twist the whole shape is drawn without masks.
        	shape_.draw(cs, null, 0);
        }
        
        DrawArrows();
		
	}

	@Override
	public void SetCurDot(int no, int dotInfo) {
        boolean direction = false;
        boolean reflection = false;

    	// Clearing first means a negative dotInfo leaves no selection and no highlighted edges.
    	splitInfo_ = -1;
    	shape_.clearEdgeMasks();
        if (dotInfo < 0)
            return;
        // Bits 24 and 25 hold the direction and reflection flags. They are stripped so splitInfo_
        // keeps only the dot bits and the number from bit 28 up.
        direction = (dotInfo & 0x01000000) != 0;
        reflection = (dotInfo & 0x02000000) != 0;
        dotInfo &= ~0x03000000;
        splitInfo_ = no << 28 | dotInfo;
		shape_.setEdgeMasks(dotInfo, cube_.GetEnteringCurves(), cube_.GetExitingCurves(), cube_.GetOrbits());
    }

	@Override
	public void TwistAnimation(int no, int turn, boolean reflection) {
		// twistDir_ and twistNo_ pick the curve direction and the orbit group that Draw uses for
		// the bullets.
		twistDir_ = reflection;
		twistNo_ = turn;
		final double angle = Math.PI / 2.0;
        CVector3D axis = new CVector3D(0.0, 0.0, 1.0);
        // Reflection reverses the rotation axis and also sets bit 0 of state_.
        state_ |= 0x40000000;
        if (reflection) {
            axis = axis.mul(-1.0);
            state_ |= 1;
        }
        twistTimer_.Init(axis, angle, 0.0);
	}

}
