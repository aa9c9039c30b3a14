/*
 * Draws a block cube whose twists swing a layer about an edge or face axis while the pivot slides,
 * and marks the selected move with an arrow cursor. The constructor precomputes 24 ten-point arrow
 * outlines, four rotations for each of six face groups. SetCurDot turns a selection into border,
 * draw and move masks and keeps it in splitInfo2_, which PrepareDraw uses to pick and draw the
 * matching arrow. TwistAnimation must run before SetTwistMatrix, because it sets the axis and the
 * a_/r_ pair that SetTwistMatrix uses to move the pivot during the half-turn.
 */
package jzzz;

import jgeo.CMatrix3D;
import jgeo.CVector3D;

	class CGlPancakeCube extends CGlBlockCube {
		/**
		 * Three -1-terminated polygons over the ten arrow points: one arrowhead, the shaft between
		 * the heads, and the other arrowhead.
		 */
		private static final int[][] arrowCursorIndices_ = new int[][]{
				new int[]{1, 2, 3, -1},
				new int[]{0, 4, 5, 9, -1},
				new int[]{6, 7, 8, -1}};
		/**
		 * Indexed by face group * 4 + rotation step, which matches the low bits of the selection
		 * that PrepareDraw reads.
		 */
		private CVector3D[][] arrowCursors_ = new CVector3D[24][10];
		
		private static final double a0_ = Math.atan(2 * Math.sqrt(2));
		private static final double a1_ = Math.atan(2);
		private static final double r0_ = 0.2886751345948129 / Math.cos(a0_);
		private static final double r1_ = 0.2886751345948129 / Math.cos(a1_);
		
		CGlPancakeCube(IObj3D frame, IBlockCubeObj obj){
			super(frame, obj);
			
			// outline points of the three arrows, built from one arrow by mirroring and rotating
			double w = 0.1;
			CVector3D[] corners = new CVector3D[]{
					new CVector3D(-w, 2*w, 1),
					new CVector3D(-2*w, 2*w, 1),
					new CVector3D(0, 4*w, 1),
					new CVector3D(-2*w, 2*w, 1).negateX(),
					new CVector3D(-w, 2*w, 1).negateX(),
					new CVector3D(-w, 2*w, 1).rot90Z(2),
					new CVector3D(-2*w, 2*w, 1).rot90Z(2),
					new CVector3D(0, 4*w, 1).rot90Z(2),
					new CVector3D(-2*w, 2*w, 1).negateY(),
					new CVector3D(-w, 2*w, 1).negateY()};
			for (int i = 0; i < 24; ++i) {
				int group = i >> 2;
				// Binary minus binds tighter than &, so this is (3 - i) & 3: i = 5 gives -2 & 3 =
				// 2, a 90-degree turn about Z.
				int rot = 3 - i & 3;
				CMatrix3D m = new CMatrix3D();
				m.scale(0.5831237718815221);
				m.rotateZ(rot * Math.PI / 4);
				m.mul(CCubeBase.getOrientMatrix(group, 0));
				m.mul(CCubeBase.mv_);
				for (int j = 0; j < 10; ++j) {
					arrowCursors_[i][j] = corners[j].mul(m);
				}
			}
		}
		
		public void SetCurDot(int nodeNo, int splitInfo) {
			splitInfo_ = -1;
			splitInfo2_ = -1;
			if (splitInfo >= 0)
				splitInfo2_ = splitInfo &= ~0x03000000;
			CBlockCube cube = GetCube();
			cube.InitBorderMasks();
			cube.InitDrawMasks();
			cube.InitMoveMasks();
			// The masks are reset before this check, so a negative selection clears any earlier
			// highlight.
			if (splitInfo < 0)
				return;
			int info = splitInfo & ~0x03000000;
			int vptno = info & 3;
			int fitno = info >> 2;
			// Each row is picked by where fitno sits in that neighbour's own ring, so the border
			// drawn on a neighbour follows how it faces fitno.
			int[][] a = {{1, 0, 1, 1},{0, 1, 1, 1},{1, 0, 1, 1},{0, 1, 1, 1}};
			for (int i = 0; i < 4; i++) {
				int fitno2 = CCubeBase.GetFFLink(fitno, i);
				int vpNo2 = CCubeBase.GetFFIndex(fitno2, fitno);
				cube.SetBorder(fitno2, a[vpNo2][0], a[vpNo2][1], a[vpNo2][2], a[vpNo2][3]);
			}
			int vptno2 = fitno;
			if (fitno > 2)
				vptno2 = 5 - fitno;
			// The selected face and its opposite face 5 - fitno get the same draw mask.
			cube.SetDrawMasks(fitno,     1, 0, 0, 1, 1);
			cube.SetDrawMasks(5 - fitno, 1, 0, 0, 1, 1);
			for (int i = 0; i < 2; ++i) {
				for (int j = 0; j < 2; ++j) {
					cube.SetMoveMasks(fitno, 0, i, j);
				}
			}
		}
		
		public void PrepareDraw(CMatrix3D m0) {
			super.PrepareDraw(m0);
				if (splitInfo2_ != -1) {
					// The low five bits select one of the precomputed arrows, and it is moved by
					// the current view matrix on every frame.
					int faceIndex1 = splitInfo2_ & 0x1f;
					CVector3D[] p = new CVector3D[10];
					for (int i = 0; i < 10; ++i)
						p[i] = arrowCursors_[faceIndex1][i].mul(m0);
					for (int i = 0; i < 3; ++i) {
						CGL.setColor_(0);
						CGL.drawPolygon_(p, arrowCursorIndices_[i]);
					}
				}
		}
		
		protected void SetTwistMatrix(CMatrix3D m, double tw) {
			CVector3D v = new CVector3D(CCubeInterface.fVectors_[twistNo_ >> 2]);
			v.mul_(.5);
			m.sub(v);
			m.rotate(twistTimer_.axis_, tw);
			
			// The offset scale is |cos t| * r_ / k, with r_ = k / cos(a_). At tw = 0, t = a_ and
			// the scale is 1, so the added shift cancels the subtracted one and the layer only
			// rotates. At tw = a_, t = 0 and the shift grows by 1/cos(a_). At tw = PI, t = a_
			// again and the scale is back to 1.
			double r = 0, t = 0;
			if (tw < a_)
				t = a_ - tw;
			else if (tw < Math.PI - a_)
				if (tw < Math.PI / 2)
					t = tw - a_;
				else
					t = Math.PI - a_ - tw;
			else
				t = a_ - Math.PI + tw;
			r = Math.abs(Math.cos(t));
			v.mul_(r * r_/0.2886751345948129);
			m.add(v);
		}
		
		/**
		 * Written by TwistAnimation and read by SetTwistMatrix; both stay 0 until the first twist.
		 */
		private double a_ = 0;
		private double r_ = 0;
		
		/**
		 * twistNo holds a face in its upper bits and a vertex slot in its low two bits. The
		 * vertex, together with a second face that shares it, chooses the axis: an edge vector for
		 * even numbers and a face vector for odd ones, each with its own a_ and r_.
		 */
		public void TwistAnimation(int side, int twistNo, boolean twistDir) {
			isPrepared_ = false;
			twistNo_ = twistNo;
			twistDir_ = twistDir;
			int faceFrontNo = twistNo_ >> 2;
			int vpNo = twistNo_ & 3;
			CVector3D axis = new CVector3D();
			int vertexNo = CCubeBase.GetFVLink(faceFrontNo, vpNo >> 1);
			int fitno = CCubeBase.GetVFLink(vertexNo, (CCubeBase.GetFaceIndex(vertexNo, faceFrontNo) + 2) % 3);
			if ((twistNo_ & 1) == 0) {
				int ei = CCubeBase.GetFELink(fitno, CCubeBase.GetVertexIndex(fitno, vertexNo));
				axis = CCubeInterface.eVectors_[ei];
				a_ = a0_;
				r_ = r0_;
			}
			else {
				axis = CCubeInterface.fVectors_[fitno];
				a_ = a1_;
				r_ = r1_;
			}
			// The twist always runs a half-turn.
			double tw = Math.PI * 3 / 3;
			
			// Bit 30 marks a twist in progress and bit 0 its direction.
			state_ |= 0x40000000;
			if (twistDir)
				state_ |= 1;
			
			twistTimer_.Init(axis, tw);
		}
		
		private int splitInfo2_ = -1;
	}
