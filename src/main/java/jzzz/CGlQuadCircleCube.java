/*
 * Draws cube puzzle variants whose twisted face moves part rows about quarter pivots, and for some
 * types extra rows on neighbouring faces follow. PrepareDraw2 turns the timer phase into a
 * quarter-turn angle and fills m0_ and m1_. The face class's Draw2 then chooses for each part
 * between those matrices and the still ones, depending on the type, on whether the face is the
 * twisted one or a neighbour, and on the shift flag that SetCurDot sets.
 */
package jzzz;

import jgeo.CMatrix3D;
import jgeo.CVector3D;

	class CGlQuadCircleCube extends CGlSateliteCube {
		public CGlQuadCircleCube(IObj3D frame, CCube2 cube, int type) {
			super(frame, cube, type);
		}

		public CHexaFace FaceInstance() {
			return new CQuadCircleCubeFace(this);
		}
		
		class CQuadCircleCubeFace extends CHexaFace {
			CQuadCircleCubeFace(CGlQuadCircleCube obj) {
				super(obj);
			}
		
			public void Draw2(CMatrix3D m, CMatrix3D my) {
				CGlQuadCircleCube obj_ = (CGlQuadCircleCube)this.obj_;
				if (faceIndex_ == obj_.twistNo_) {
					// Type 3 draws the centre piece part0_ here; type 2 and type 4, which also
					// reach the loop below, do not.
					if (obj_.type_ == 3) {
						part0_.Draw2(m, my);
					}
					if (obj_.type_ == 1 || obj_.type_ == 5) {
						super.Draw2(m, my);
					}
					else {
						int m0 = obj_.type_ == 4 ? 4 : 2;
						int m2;
						switch (obj_.type_) {
						default:
						case 3:	m2 = 2;		break;
						case 4:	m2 = 4;		break;
						}
						// Rows below m2 (2, or 4 for type 4) stay still. The other rows follow
						// their quarter's matrix, passed as the model matrix normally and as the
						// second matrix when shifted.
						for (int i = 0; i < numParts_; ++i) {
							for (int j = 0; j < n_; ++j) {
								if (i < m2) {
									part_[i][j].Draw2(m, my);
								}
								else {
									int j2 = j;
									// For types 3 and 4, row m2 + 3 takes the next quarter's
									// matrix; for example, type 4 with j = 3 gives j2 = 0.
									if (3 <= obj_.type_ && obj_.type_ <= 4 &&
											i == m2 + 3) {
										j2 = j + 1 & 3;
									}
									if (obj_.isShift_)
										part_[i][j].Draw2(m, obj_.m1_[j2]);
									else
										part_[i][j].Draw2(obj_.m0_[j2], my);
								}
							}
						}
					}
				}
				else {
					// Position of this face in the twisted face's neighbour ring, negative when
					// the faces are not adjacent.
					int m2 = CCubeBase.GetFFIndex(obj_.twistNo_, faceIndex_);
					if (obj_.type_ == 1 || obj_.type_ == 2 ||
							obj_.type_ == 5) {
						if (m2 < 0) {
							super.Draw2(m, my);
						}
						else {
							int m3;
							// Picks the quarter of this face that lies next to the twisted face:
							// bit 0 is set when m2 is 0 or 1, and bit 1 when m2 is even. So m2 = 2
							// gives 2, and m2 = 1 gives 1.
							m3 = (m2 <= 1) ? 1 : 0;
							m3 |= ((m2 & 1) == 0) ? 2 : 0;
							for (int i = 0; i < numParts_; ++i) {
								for (int j = 0; j < n_; ++j) {
									// Type 5 also moves row 1 in quarters m3 and m3 + 1.
									if (obj_.type_ == 5 && i == 1 &&
											(j == m3 || j == (m3 + 1 & 3))) {
										part_[i][j].Draw2(obj_.m1_[m2], my);
									}
									else if (i > 1 && j == m3) {
										part_[i][j].Draw2(obj_.m1_[m2], my);
									}
									else {
										part_[i][j].Draw2(m, my);
									}
								}
							}
						}
					}
					else if (obj_.type_ == 3 && m2 < 0 && obj_.isShift_) {
						// For shifted type 3, a face not beside the twisted one moves rows 2 and
						// up with m1_ in reversed quarter order: (6 - j2) & 3 maps 0, 1, 2, 3 to
						// 2, 1, 0, 3.
						part0_.Draw2(m, my);
						for (int i = 0; i < numParts_; ++i) {
							for (int j = 0; j < n_; ++j) {
								if (i < 2) {
									part_[i][j].Draw2(m,my);
								}
								else {
									int j2 = j;
									if (i == 2 + 3) {
										j2 = j + 1 & 3;
									}
									part_[i][j].Draw2(m, obj_.m1_[6 - j2 & 3]);
								}
							}
						}
					}
					else {
						super.Draw2(m, my);
					}
				}
			}
		}
		
		public void SetCurDot(int side, int splitInfo) {
			super.SetCurDot(side, splitInfo);
			// Only types 3 and 4 can shift, and only with bit 24 of a positive selection.
			isShift_ = 3 <= type_ && type_ <= 4 && splitInfo > 0 && (splitInfo & 0x01000000) != 0;
		}
		
		public void PrepareDraw2(CMatrix3D m, CMatrix3D my) {
			// Timer progress is scaled to a quarter turn; a phase of half of angle_ gives PI/4.
			double angle = twistTimer_.phase_ / twistTimer_.angle_ * Math.PI / 2;
			CVector3D v = new CVector3D();
			double size = .5;
			// Pivot for m0_: a corner for types 3 and 4, moved inward for type 3, and an edge
			// midpoint for the other types.
			switch (type_) {
			case 3: 
				size = .5*(1/1.2);
				v.x_ = -size;
				v.y_ = size;
				break;
			case 4:
				v.x_ = -size;
				v.y_ = size;
				break;
			default:
				v.x_ = 0;
				v.y_ = size;
			}
			setM0(m,v, angle);
			if (type_ > 2 && type_ != 5) {
				v.x_ = -size;
				v.y_ = size;
				setM1(m, v, angle);
			}
			else {
				// For the other types, each neighbour face i gets its own pivot at an edge
				// midpoint, turns opposite to the twist, and is placed by that face's matrix.
				CVector3D[] vv = new CVector3D[]{
						new CVector3D(-size, 0, 0),
						new CVector3D(size, 0, 0),
						new CVector3D(0, -size, 0),
						new CVector3D(0, size, 0)
				};
				for (int i = 0; i < 4; ++i) {
					int fitno = CCubeBase.GetFFLink(twistNo_, i);
					m1_[i].copy(rm_[fitno]);
					m1_[i].translate(-vv[i].x_, -vv[i].y_, 0);
					m1_[i].rotateZ(twistDir_ ? -angle : angle);
					m1_[i].translate(vv[i].x_, vv[i].y_, 0);
					m1_[i].mul(faceMatrices_[fitno]);
					m1_[i].mul(my);
				}
			}
		}
	}
