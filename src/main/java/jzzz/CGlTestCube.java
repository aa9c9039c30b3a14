/*
 * Test renderer for a cube frame. SetCurDot packs the dot type into bits 28 and up and stores the
 * dot, with bits 24-25 cleared, in splitInfo_. Draw applies the draw matrix to frame_ and draws
 * it; while a twist is active the drawing is bracketed by timing calls. TwistAnimation starts the
 * timer and TwistCallback prints it once super reports true. frame_ starts as null and must be
 * assigned before Draw is called.
 */
package jzzz;

import jgeo.CMatrix3D;
import jgeo.CMatrix3F;

//
//  class CGlTestCube
//

public class CGlTestCube extends CGlHexa {

	CCubeFrame	frame_ = null;

//
// colors
//

	private static final int fc_ = 0;
	private static final int sc_ = 1;
	private static final int hc_ = 2;
	private static final int bc_ = 3;

											// constructor
	public CGlTestCube (IObj3D d) { 
		super(d); 
		CGL.setFlag(0,true); 
	};
	
	public void Init() {
	}

	public void SetCurDot(int type, int dot) {
		splitInfo_ = -1;
		if (dot < 0)		return;
		splitInfo_ = (type << 28) | (dot&0xfcffffff);
	}

	void setColors() {
		int vNo = GetVertexNo(0);
		int fNo = GetFaceNo(0);
		int fNo0 = (fNo << 2)|CCubeBase.GetVertexIndex(fNo,vNo);
	}

	public void Draw() {
		CMatrix3D matrix = new CMatrix3D();
		SetDrawMatrix(matrix);
		CMatrix3F matrixF = new CMatrix3F(matrix);
		frame_.apply(matrixF.m_);
		if ((state_ & 0x40000000) == 0) {
			drawFrame();
		} else {
			countTwistTime0();		// begin of timer set
			drawFrame();
			countTwistTime1();		// end of timer set
		}
		DrawArrows();
	}

	void drawFrame() {
		frame_.testDraw(side_);
	}

	public void TwistAnimation(int no, int depth, boolean dir) {
		super.TwistAnimation(no,depth,dir);
		initTwistTime(); 
	}

	public boolean TwistCallback() {
		boolean b = super.TwistCallback();
		if (b) {
			printTwistTime(); 
			return b;
		}
		return b;
	}
		
    public static void main(String[] args) {
	}


}

//
//  end of file
//
