/*
 * Base for drawing a puzzle of 24 octagons, kites and six face centers on one shared vertex array,
 * with the twisting layer drawn separately. Draw transforms vertices_ through sphere_ every frame
 * and draws every part when idle. During a twist it skips the parts flagged in tmask0_ for the
 * twisting face and hands the moving layer to setTwistMatrix, setTwistVertices and drawTwist.
 * Subclasses supply the geometry and the per-part drawing, while setIndices2 and toFloatArray
 * build index and vertex tables in the same quarter-by-quarter order.
 */
package jzzz;

import jgeo.CMatrix3D;
import jgeo.CMatrix3F;
import jgeo.CVector3D;

abstract class CGl24OctagonsCube extends CGlOctagonsCube {
	protected float[] tvertices0_;
	protected short[] tCenterIndices_;
	protected short[][][] tOctagonIndices_;
	protected float[] vertices_;
	protected short[][] indices0_;
	protected short[][] indices1_;
	protected short[][] indices2_;
	private float lastPhase_;

	protected CGl24OctagonsCube(IObj3D obj, C24OctagonsCube cube) {
		super(obj, cube, 0x11, 0.5773502691896257);
		colors_ = new byte[552];
		byte[] ti0_ = new byte[] {3,1,2,0};
		for (int i = 0; i < 6; i++) {
			// Twist mask of face i: bits 4i..4i+3 for its four octagons, bit 24+i for its center,
			// plus fmasks_[i][0]; for example, i = 1 gives 0xF0 and bit 25.
			tmask0_[i] = (0xF << (i << 2)) | fmasks_[i][0] |  (1 << 24) << i;
		}

	}
	

	@Override
	public void Draw() {
		CMatrix3D m = new CMatrix3D();
		SetDrawMatrices(new CMatrix3D(), m);
		CMatrix3F mf = new CMatrix3F(m);
		sphere_.apply(mf.m_, vertices_);
		if ((state_ & 0x40000000) == 0) {
			for (int i = 0; i < 24; i++)
				drawOctagon(i);
			drawKites();
			for (int i = 0; i < 6; i++) {
				drawCenter(i);
			}
			
		} else {
			
			// draw Octagon
			int  nomask = tmask0_[twistNo_];
			// After the 24 shifts of this loop, bit 24+i of nomask sits at position i, so the next
			// loop tests the centers.
			for (int i = 0; i < 24; i++, nomask >>= 1) {
				if ((nomask & 1) == 0)
				   drawOctagon(i);
			}
			
			for (int i = 0; i < 6; i++, nomask >>= 1) {
				if ((nomask & 1) == 0)
					drawCenter(i);
			}
			
			drawKites();
			
			// draw Twist
			 float phase = (float) twistTimer_.GetPhase();
			 // setTwistMatrix runs only when the phase has changed since the last frame.
			 if (phase != lastPhase_) {
			 lastPhase_ = phase;
			 setTwistMatrix(phase);
			 }
			 
			 setTwistVertices();
			 drawTwist();
		}
		DrawArrows();
	}
	
	abstract protected void drawOctagon(int angle);
	
	@Override
	public void SetCurDot(int angle, int info)
	{
		splitInfo_ = -1;
		if (info < 0)
			return;
		info &= 0xFCFFFFFF;
		splitInfo_ = info;
	}
	
	
	protected void setIndices2(CVector3D[] pt, int n)
	{

		
		for (int i = 0; i < 6; i++) {
			int jj = 0;
			CMatrix3D m = getOrientMatrix(i,0);
			// Entries are float offsets (vertex index * 3): first the face center f1_, then n
			// points for each of the four quarters.
			indices2_[i][jj++] = (short) (sphere_.vectorToIndex(f1_.mul(m)) * 3);
			for (int j = 0; j < 4; j++) {
				m = getOrientMatrix(i, j);
				for (int k = 0; k < n; k++) {
					indices2_[i][jj++] = (short) (sphere_.vectorToIndex(pt[k].mul(m)) * 3);
				}
			}
		}

		int jj = 0;
		// tCenterIndices_ keeps the same order: offset 0 for the center, then each point turned by
		// rot90Z(4 - j) and looked up in tvertices0_.
		tCenterIndices_[jj++] = 0;
		for (int j = 0; j < 4; j++) {
			for (int k = 0; k < n; k++) {
				tCenterIndices_[jj++] = findTIndex(pt[k].rot90Z(4 - j));
			}			
		}

	}
	
	protected abstract void drawCener_(float[] vertices, short[] cindices, int angle, int mask);
	private void drawCenter(int angle)
	{
		int mask =0;
		if (splitInfo_ >= 0)
			mask = fmasks_[splitInfo_][0];
		drawCener_(vertices_, indices2_[angle], angle, mask); 
	}

	protected abstract void drawKites();
	
	
	protected abstract void drawKite(int angle, int mask);
	protected short findTIndex(CVector3D p) {		
			// Scans from the last triple down to offset 3, skipping triple 0, and compares z
			// first; it returns the float offset of the match, or -1 when none matches.
			for (int i = tvertices0_.length - 3; i >= 3; i -= 3)
				if ((float) p.z_ != tvertices0_[i+2])
					continue;
				else if ((float) p.x_ == tvertices0_[i+0] && (float) p.y_ == tvertices0_[i+1]) 
					return (short)i;
	
			return -1;
	}
	
	
	protected int toFloatArray(CVector3D p, int ii) {
		for (int i = 0; i < 4; i++) {
			// 4 - i & 3 parses as (4 - i) & 3, giving turns 0, 3, 2, 1 for i = 0..3; ii carries
			// the returned write offset forward.
			ii = p.rot90Z(4 - i & 3).toFloatArray(tvertices0_, ii);
		}
		return ii;
	}
	
	
	protected int toFloatArray(CVector3D[] pt, int ii) {
		for (int i = 0; i < 4; i ++) {
			for (int j = 0; j < pt.length; j++) {
				ii = pt[j].rot90Z(4 - i & 3).toFloatArray(tvertices0_, ii);
			}
		}
		return ii;
	}
		
	protected abstract void setTwistVertices();
	protected abstract void drawTwist();
	
	@Override
	protected void TwistAnimation_(CVector3D vector, double angle, int k, boolean dir)
	{
		super.TwistAnimation_(vector, angle, k, dir);
		// Setting -1 makes the first Draw of the new twist rebuild the twist matrix, unless the
		// phase is exactly -1.
		lastPhase_ = -1;
	}
}
