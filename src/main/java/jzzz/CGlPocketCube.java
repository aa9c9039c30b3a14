/*
 * Draws a cube puzzle through a shaded frame object. While a twist runs the cube is drawn as two
 * separately placed halves, and otherwise as one piece with the selection shown. SetCurDot packs
 * the side and the selection for that whole-cube draw, and setColors pulls the sticker colours
 * from the model. TwistAnimation and TwistCallback switch on and off the timing calls made in
 * Draw.
 */
package jzzz;

import jgeo.CMatrix3D;
import jgeo.CMatrix3F;

public class CGlPocketCube extends CGlHexa {
	public CGlPocketCube(IObj3D cube, CPocketCube pcube) {
		super(cube);
		CGL.setFlag(0, false);
		CGL.setFlag(1, false);
		cube_ = pcube;
	}

	public void Init() {
	}

	public void SetCurDot(int side, int splitInfo) {
		splitInfo_ = -1;
		if (splitInfo < 0) {
			return;
		}
		// The side goes in bits 28 and up, and bits 24 and 25 are cleared; for example, side 1
		// with selection 0x0100000d gives 0x1000000d.
		splitInfo_ = side << 28 | (splitInfo & ~0x03000000);
	}
	
	void setColors() {
		int nodeNo = GetVertexNo(0);
		int fitno = GetFaceNo(0);
		int vpNo = CCubeBase.GetVertexIndex(fitno, nodeNo);
		// Combines face and vertex slot as face * 4 + slot; for example, face 3, slot 1 gives 13.
		fitno = (fitno << 2) | vpNo;
		cube_.getColors(fitno, colors_);
	}
	
	public void Draw() {
		if (isCountingTime_)
			countTwistTime0();
		CMatrix3D m0 = new CMatrix3D();
		CMatrix3D my0 = new CMatrix3D();
		SetDrawMatrices(my0, m0);
		CMatrix3F mx = new CMatrix3F(m0);
		// While bit 30 marks a twist, half 5 - twistNo_ is drawn with m0 and half twistNo_ with
		// my0.
		if ((state_ & 0x40000000) != 0) {
			frame_.apply(mx.m_);
			frame_.drawHalf(colors_, side_ ? 1 : 0, 5 - twistNo_);
			mx = new CMatrix3F(my0);
			frame_.apply(mx.m_);
			frame_.drawHalf(colors_, side_ ? 1 : 0, twistNo_);
		}
		else {
			frame_.apply(mx.m_);
			frame_.draw(colors_, side_ ? 1 : 0, splitInfo_);
		}
		
		DrawArrows();
		if (isCountingTime_)
			countTwistTime1();
	}

	private static final short[] sIndices_ = new short[]{
		175-1,151-1,154-1,157-1,160-1,163-1,166-1,169-1,172-1, -1
	};
	
	public void TwistAnimation(int side, int twistNo, boolean twistDir) {
		// The state from before the call is kept only for the trace line.
		int state = state_;
		super.TwistAnimation(side, twistNo, twistDir);
		countTimeStart();
		CTracer.println("twistanimation " + state + "," + Integer.toHexString(state_) + "," + side_);
		twisting_ = true;
	}

	public boolean TwistCallback() {
		boolean ret = super.TwistCallback();
		// Timing stops only when the superclass reports that the twist has finished.
		if (ret) {
			countTimeEnd();
			twisting_ = false;
			return true;
		}
		return ret;
	}
	
	void countTimeStart() {
		isCountingTime_ = !false;
	}

	void countTimeEnd() {
		isCountingTime_ = false;
	}

	private CPocketCube cube_ = null;
	private byte[] colors_ = new byte[24];
	private final static boolean shading_ = !true;
	private CShadedCubeFrame frame_ = new CShadedCubeFrame(shading_);
	private boolean twisting_ = false;
	private boolean isCountingTime_ = false;
}
