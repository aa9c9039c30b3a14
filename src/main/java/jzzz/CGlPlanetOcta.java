/*
 * Draws an octahedron puzzle whose twists turn three parts of a face, each about its own
 * off-centre point. For some types a shift mode also turns the paired face the other way. The
 * constructor builds mm_ to place a common local frame on each of the eight faces, and rm_ from
 * the same steps run backwards, so that one rotation set up in the local frame serves every face.
 * On each frame PrepareDraw2 fills m0_ and m1_ from the twist phase, and the face class's Draw2
 * chooses between them for each part using mask_.
 */
package jzzz;

import jgeo.CMatrix3D;
import jgeo.CVector3D;

	class CGlPlanetOcta extends CGlOcta2 {
		public CGlPlanetOcta(IObj3D frame, int type) {
			super(frame);
			type_ = type;
			
			for (int i = 0; i < 3; ++i) {
				m0_[i] = new CMatrix3D();
				m1_[i] = new CMatrix3D();
			}
			double d2 = Math.sqrt(2);
			double s = d2;
			mm_[0] = new CMatrix3D(s);
			mm_[0].rotateZ(Math.PI);
			mm_[0].rotateX(-Math.atan(d2));
			mm_[0].translate(0, s/3, s/(3*d2));
			// Face 7 is face 0 turned half over about X, and faces 4 to 6 are built from it, so
			// face k and face 7 - k form the pair that the shift move uses.
			mm_[7] = new CMatrix3D(mm_[0]);
			mm_[7].rotateX(Math.PI);
			for (int i = 1; i <= 3; ++i) {
				CMatrix3D m = new CMatrix3D();
				m.rotateZ(-Math.PI * i/2);
				mm_[i] = mm_[0].Mul(m);
				mm_[7 - i] = mm_[7].Mul(m);
			}
			for (int i = 0; i < 8; ++i) {
				rm_[i] = new CMatrix3D();
			}
			for (int i = 1; i <= 3; ++i) {
				rm_[i].rotateZ(Math.PI * i/2);
				rm_[7 - i].rotateZ(Math.PI * i/2);
			}
			for (int i = 4; i <= 7; ++i) {
				rm_[i].rotateX(-Math.PI);
			}
			// Each rm_ runs the steps of mm_ in reverse order, with negated angles and offsets and
			// the reciprocal scale.
			for (int i = 0; i < 8; ++i) {
				rm_[i].translate(0, -s/3, -s/(3*d2));
				rm_[i].rotateX(Math.atan(d2));
				rm_[i].rotateZ(-Math.PI);
				rm_[i].scale(1/s);
			}
		}
		
		COctaFace FaceInstance(int faceIndex) {
			return new CPlanetOctahedronFace(this, faceIndex);
		}
		
		class CPlanetOctahedronFace extends COctaFace {
			CPlanetOctahedronFace(CGlPlanetOcta obj, int faceIndex) {
				super(obj, faceIndex);
			}
		
			public void Draw2(CMatrix3D m, CMatrix3D my) {
				CGlPlanetOcta obj_ = (CGlPlanetOcta)this.obj_;
				part0_.Draw2(m, my);
				// On the twisted face, only rows whose bit (2 << i) is set in mask_ move. For type
				// 0 the mask 0x78 sets bits 3 to 6, so rows 2 to 5 use m0_[j] and the other rows
				// keep m and my.
				if (faceIndex_ == obj_.twistNo_) {
					for (int i = 0; i < numParts_; ++i) {
						for (int j = 0; j < n_; ++j) {
							if ((mask_[obj_.type_] & (2 << i)) != 0)
								part_[i][j].Draw2(obj_.m0_[j], obj_.m0_[j]);
							else
								part_[i][j].Draw2(m, my);
						}
					}
				}
				else if (faceIndex_ == 7 - obj_.twistNo_ && obj_.isShift_ &&
						(obj_.type_ == 0 || obj_.type_ == 1)) {
					// The paired face moves the same masked rows with m1_, which PrepareDraw2
					// fills only for shifted types 0 and 1.
					for (int i = 0; i < numParts_; ++i) {
						for (int j = 0; j < n_; ++j) {
							if ((mask_[obj_.type_] & (2 << i)) != 0)
								part_[i][j].Draw2(obj_.m1_[j], obj_.m1_[j]);
							else
								part_[i][j].Draw2(m, my);
						}
					}
				}
				else {
					for (int i = 0; i < numParts_; ++i) {
						for (int j = 0; j < n_; ++j) {
							part_[i][j].Draw2(m, my);
						}
					}
				}
			}
		}
		
		private CMatrix3D[] mm_ = new CMatrix3D[8];
		private CMatrix3D[] rm_ = new CMatrix3D[8];
		
		public void PrepareDraw2(CMatrix3D m, CMatrix3D my) {
			// A shifted twist runs backwards, and its matrices are then composed with m instead of
			// my.
			double angle = twistTimer_.phase_;
			if (isShift_)
				angle = -angle;
			CVector3D v = new CVector3D(0, y_[type_], 0);
			// Each third has its own pivot, the point (0, y_[type_]) turned by -120 degrees times
			// i. The matrix is built in the local frame by shifting by -v2, rotating about Z,
			// shifting back, and then placing the result on the face with mm_.
			for (int i = 0; i < 3; ++i) {
				m0_[i].copy(rm_[twistNo_]);
				CVector3D v2 = v.rotateZ(-i * 2*Math.PI/ 3);
				m0_[i].translate(-v2.x_, -v2.y_, -v2.z_);
				m0_[i].rotateZ(twistDir_ ? angle : -angle);
				m0_[i].translate(v2.x_, v2.y_, v2.z_);
				m0_[i].mul(mm_[twistNo_]);
				if (isShift_) {
					m0_[i].mul(m);
				}
				else {
					m0_[i].mul(my);
				}
			}
			if (isShift_) {
				switch (type_) {
				case 0:
				case 1:
					for (int i = 0; i < 3; ++i) {
						m1_[i].copy(rm_[7 - twistNo_]);
						CVector3D v2 = v.rotateZ(-i * 2*Math.PI/ 3);
						m1_[i].translate(-v2.x_, -v2.y_, -v2.z_);
						// The paired face turns in the opposite direction.
						m1_[i].rotateZ(twistDir_ ? -angle : angle);
						m1_[i].translate(v2.x_, v2.y_, v2.z_);
						m1_[i].mul(mm_[7 - twistNo_]);
						if (isShift_) {
							m1_[i].mul(m);
						}
						else {
							m1_[i].mul(my);
						}
					}
					break;
				default:
					break;
				}
			}
		}

		/**
		 * Distance of the pivot from the face centre for each type; types 2 and 3 share a value.
		 */
		private static final double[] y_ = new double[]{0.25735026918963344, 0.23094010767585332, 0.14433756729740832, 0.14433756729740832};
		private CMatrix3D[] m0_ = new CMatrix3D[3];
		private CMatrix3D[] m1_ = new CMatrix3D[3];
		private boolean isShift_;
		private int type_;
		
		public void SetCurDot(int side, int splitInfo) {
			super.SetCurDot(side, splitInfo);
			switch (type_) {
			case 0:
			case 1:
			case 3:
				// Bit 24 of a positive selection asks for the shift move; type 2 never shifts.
				isShift_ = splitInfo > 0 && (splitInfo & 0x01000000) != 0;
				break;
			default:
				isShift_ = false;
			}
		}
		
		/**
		 * Keeps its own copy of the twist number and direction, which Draw2 and PrepareDraw2 read.
		 */
		public void TwistAnimation(int side, int twistNo, boolean twistDir) {
			super.TwistAnimation(side, twistNo, twistDir);
			twistNo_ = twistNo;
			twistDir_ = twistDir;
		}
		
		private int twistNo_;
		private boolean twistDir_;
		
		/**
		 * For each type, bit i + 1 marks part row i as moving with its third; for example, type 1
		 * (0x3f0) moves rows 3 to 8.
		 */
		final static int[] mask_ =
				new int[]{0x00000078, 0x000003f0, 0x000001f8, 0x000001f8};
	}
