/*
 * Renders a cube-shaped puzzle through CGL. It has 48 full pieces (slots 0-47) and 12 pieces made
 * of two halves (slots 48-59), plus thin face plates, side walls and selection frames. Init builds
 * all geometry once: template points for one face are registered with a C48Sphere_, which supplies
 * one shared vertex array, and per-piece and per-face index lists are stored for the 24
 * orientations. Init must run before Draw, because Draw transforms vertices0_ and reads those
 * lists. Draw colors each piece from colors_ (eight sides per piece, filled by setColors). During
 * a twist the moving pieces are skipped and redrawn by drawTwist through a scratch array and a
 * per-phase matrix.
 */
package jzzz;

import jgeo.CMatrix3D;
import jgeo.CMatrix3F;
import jgeo.CMatrix3_;
import jgeo.CVector3D;

class CGl48OctagonsCube extends CGlHexa {
	final static private double b_ = 0.4142135623730951;
	final static private double r_ = 0.2928932188134525;
	final static private float thickness_ = .05F;
	final static private double scale1_ = 1.+1./1024.;
	final static private double w_ = 0.12132034355964261;
	final static private double h_ = 0.17157287525380996;
	final static private CVector3D p30_ = new CVector3D(-r_, 1., 1.); 
	final static private CVector3D p31_ = new CVector3D(-b_, 1., 1.); 
	final static private CVector3D p32_ = new CVector3D(-0.585786437626905, 1., 1.); 
	final static private CVector3D p40_ = new CVector3D(-0.20710678118654752, 0.20710678118654752, 1.); 
	final static private CVector3D p50_ = new CVector3D(0., r_, 1.); 
	final static private CVector3D p51_ = new CVector3D(0., b_, 1.); 
	final static private CVector3D p52_ = new CVector3D(0., 0.5857864376269049, 1.); 
	final static private CVector3D p53_ = new CVector3D(0., 0.7071067811865475, 1.); 
	final static private CVector3D p54_ = new CVector3D(0., 1.4142135623730951, 1.); 
	final static private CVector3D p60_ = new CVector3D(-w_, 0.7071067811865475, 1.); 
	final static private CVector3D p61_ = new CVector3D(-r_, 0.7071067811865475, 1.); 
	final static private CVector3D p63_ = new CVector3D(-w_, r_, 1.); 
	final static private CVector3D p64_ = new CVector3D(-b_, 0.8284271247461901, 1.); 
	final static private CVector3D p67_ = new CVector3D(-r_, 0.8786796564403574, 1.); 
	final static private CVector3D p68_ = p60_.midPoint(p67_); 
	final static private CVector3D p69_ = new CVector3D(-0.17157287525381, 0.5857864376269049, 1.); 
	protected static final int backColor_ = 3;
	protected static final int borderColor0_ = 0;
	protected static final int borderColor1_ = 1;
	protected static final int highlightColor_ = 2;
	protected static final CVector3D f1_ = new CVector3D(0.,0.,1.);
	protected static final float bw_ = .025F;
	protected static final CVector3D v0_ = new CVector3D(-1.,1.,1.);
	protected static final CVector3D e2_ = new CVector3D(  0.,1.,1.);
	/**
	 * Shared transformed vertex coordinates, three floats per vertex. Every short index stored in
	 * the tables below is a float offset into this array, not a vertex number.
	 */
	private float[] vertices0_ = null;
	/**
	 * Slots 0-47 hold COctagonPiece0 objects and slots 48-59 hold COctagonPiece1 objects. Slot p
	 * owns colors_ entries p*8 to p*8+7, so a color_side value is (p << 3) plus a side from 0 to
	 * 7.
	 */
	COctagonPiece[] pieces_ = new COctagonPiece[60];
	protected C48Sphere_ sphere_ = new C48Sphere_();
	protected byte[] colors_ = new byte[480];
	/**
	 * One bit per piece slot (0-59) for each of the 18 twists; a set bit marks a piece that the
	 * twist moves.
	 */
	long[] tmasks_ = {0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0};
	/**
	 * Each face plate has a raised layer [0] and a base layer [1] of four corners. The base layer
	 * is stored in reverse order so that both layers face outward.
	 */
	short[][][] facePlates_ = new short[6][2][4];
	short[][][] frames2_ = new short[24][2][8];
	short[][][] centers0_ = new short[6][2][8];
	short[][][] triangles0_ = new short[6][4][5];
	short[][][] triangles1_ = new short[6][4][3];
	short[][][] triangles2_ = new short[6][4][7];
	short[][][][] rings_ = new short[6][2][4][3];
	short[][][] laterals_ = new short[6][4][6];
	private short[][][] edgegrounds_ = new short[24][2][6];	
	protected C48OctagonsCube cube_;
	
	/**
	 * Builds the twist masks from the cube's orbits. Row 0 lists eight moved color sides for every
	 * twist, and row 8 lists eight more for twists 0-11 only. Shifting right by 3 turns a color
	 * side into a piece slot.
	 */
	protected CGl48OctagonsCube(IObj3D base, C48OctagonsCube cube) {
		super(base);
		cube_ = cube;
		for (int i = 0; i < 18; ++i) {
			for (int j = 0; j < 8; ++j) {
				tmasks_[i] |= 1L << (cube_.orbits_[i][0][j] >> 3);
				if (i < 12) tmasks_[i] |= 1L << (cube_.orbits_[i][8][j] >> 3);
			}
		}
	}
	/**
	 * Fills pieces_ and every index table. All template points go into pts3 first, so that
	 * sphere_.init can assign vertex positions that findIndex later looks up.
	 */
	public void Init() {
		CVector3D pts[][] = new CVector3D[2][17];
		CVector3D p[] = {p40_,p63_,p50_,p63_.negateX()};
		double a = 0.914644659668779;
		for (int i = 0; i < 2; ++i) {
			for (int j = 0; j < 4; ++j ) {
				for (int k = 0; k < 4; ++k ) {
					CVector3D v = p[k].rot90Z(4-j);
					// Each template point is pulled toward the face centre f1_ by the factor a and
					// raised by the plate thickness. The two passes then rotate and shift it into
					// two different positions, giving the two 17-point piece templates.
					v = f1_.interpolate(v, a).add(0., 0., (double) thickness_);
					if (i == 0) 
						v.add_(-0.7071067811865476, 0.7071067811865476, 0.);
					else {
						v.rot90Z_(2);
						v.add_(-r_, r_, 0.);
					}
					// Scaling by scale1_ (1 + 1/1024) pushes piece vertices just outside the
					// plates they sit on.
					pts[i][j*4+k] = v.mul(scale1_);
				}
			}
			CVector3D v = f1_.add(0.,0., (double)thickness_);
			if (i == 0) {
				v.rot90Z_(2);
				v.add_(-0.7071067811865476, 0.7071067811865476, 0.);
			} else 
				v.add_(-r_, r_, 0.);
			// Slot 16 is the centre point; slots 0-15 form the rim (4 rotations × 4 points).
			pts[i][16] = v.mul(scale1_);
		}
		CVector3D pts2[] = new CVector3D[10];
		a = 0.939644660041308;
		// cube_.type_ selects one of the two rows, so it must be 0 or 1. Together with e2_, the
		// chosen six points make the right half of a ten-point half-piece outline.
		CVector3D p1[][] = { {p52_, p69_, p61_, p64_, p31_, e2_ },{p53_, p60_, p68_, p67_, p30_, e2_ } };
		CVector3D p2[] = new CVector3D[10];
		for (int i = 0; i < 6; ++i)
			p2[4+i] = p1[cube_.type_][i];
		// Slots 0-3 mirror slots 8, 7, 6 and 5 across x. This makes the outline symmetric, with
		// slot 9 (e2_) as its centre.
		for (int i = 0; i < 4; ++i) p2[i] = p2[8-i].negateX();
		for (int i = 0; i < 10; ++i)
			pts2[i] = e2_.interpolate(p2[i], a).add(0.0, 0.0, (double)thickness_).mul(scale1_) ;
		// The first 14 points are fixed plate and frame corners. The 44 null slots exactly fit the
		// 34 piece points and 10 half-piece points that may be added after them.
		CVector3D pts3[] = {
			v0_, p31_, p32_, p51_, p52_, p51_.add(0., 0., (double)thickness_), p52_.add(0., 0., (double)thickness_), 
			p54_, p54_.add(0., 0., (double)thickness_), v0_.add(0., 0., (double)thickness_),
			p31_.add(0., 0., (double)thickness_), p32_.add(0., 0., (double)thickness_), 
			p61_, p61_.add(0., 0., (double)thickness_),
			null,null,null,
			null,null,null,
			null,null,null,
			null,null,null,
			null,null,null,
			null,null,null,
			null,null,null,
			null,null,null,
			null,null,null,
			null,null,null,
			null,null,null,
			null,null,null,
			null,null,null,
			null,null,null,
			null,null
			};
		// k counts the filled slots. It grows only when C48Sphere_.add reports that it stored the
		// point.
		int k = 14;
		for (int i = 0; i < 2; ++i) {
			for (int j = 0; j < pts[i].length; ++j){
				if (C48Sphere_.add(pts3, pts[i][j], k))
					++k;
			}
		}
		for (int j = 0; j < pts2.length; ++j)
			if (C48Sphere_.add(pts3, pts2[j], k))
				++k;
		int vertices = sphere_.init(pts3, k, 0.5498574241989247, true);
		// Sized as twice three floats per vertex returned by sphere_.init.
		vertices0_ = new float[vertices*3*2];
		for (int i = 0; i < 2; ++i) {
			for (int j = 0; j < 24; ++j)
				pieces_[i*24+j] = new COctagonPiece0(pts[i], j);
		}
		// The 12 two-part pieces each have two halves, one per cell listed in eCells24_[0] at
		// piece*2 and piece*2+1.
		for (int j = 0; j < 12; ++j)
			pieces_[48+j] = new COctagonPiece1(pts2, j);
		CVector3D v = v0_.add(0., 0., (double)thickness_);
		for (int i = 0; i < 6; ++i) {
			for (int j = 0; j < 4; ++j) {
				CMatrix3D matrix = CGlHexa.getOrientMatrix(i*4+j);
				facePlates_[i][1][3-j] = sphere_.findIndex(v0_.mul(matrix));
				facePlates_[i][0][j] = sphere_.findIndex(v.mul(matrix));
			}
		}
		// Corner and notch points of one orientation's edge frame; Draw uses these for the
		// highlight hexagon and back-colored quads around a selected edge.
		CVector3D frame[] = {
			v0_, v0_.rot90Z(3), v0_.rot90Z(2), v0_.rot90Z(1),
			p32_.negateX().rot90Z(1), p32_.rot90Z(3),
			p51_.rot90Z(1), p51_.rot90Z(3)
		};
		for (int i = 0; i < 24; ++i) {
			CMatrix3D orientMatrix = CGlHexa.getOrientMatrix(i);
			for (int j = 0; j < 8; ++j) {
				for (int h = 0; h < 2; ++h) {
					CVector3D v2 = new CVector3D(frame[j]);
					// h = 0 is the raised layer and h = 1 is the base layer.
					if (h == 0) v2.z_ += (double)thickness_;
					frames2_[i][h][j] = sphere_.findIndex(v2.mul(orientMatrix));
				}
			}
		}
		CVector3D centers[] = {
			p61_,
			p61_.negateX(),
		};
		for (int i = 0; i < 6; ++i) {
			for (int j = 0; j < 4; ++j) {
				CMatrix3D matrix = getOrientMatrix(i, j);
				centers0_[i][0][2*j] = sphere_.findIndex(centers[0].add(0., 0., (double)thickness_).mul(matrix));
				centers0_[i][0][2*j+1] = sphere_.findIndex(centers[1].add(0., 0., (double)thickness_).mul(matrix));
				// The base octagon fills indices 7 down to 0, so its winding is the reverse of the
				// raised octagon's.
				centers0_[i][1][7-2*j] = sphere_.findIndex(centers[0].mul(matrix));
				centers0_[i][1][6-2*j] = sphere_.findIndex(centers[1].mul(matrix));
			}
		}
		CVector3D triangles[] = {
			p61_,
			p61_.negateX().rot90Z(1),
			v0_,
			v0_.rot90Z(3),
			p61_.negateX(),
		};
		// Orientation i maps to face i>>2 and corner i&3, which is why the table is indexed
		// [i>>2][i&3].
		for (int i = 0; i < 24; ++i) {
			CMatrix3D matrix = CGlHexa.getOrientMatrix(i);
			for (int j = 0; j < 5; ++j) {
				triangles0_[i>>2][i&3][j] = sphere_.findIndex(triangles[j].add(0., 0., (double)thickness_)
						.mul(matrix));
			}
		}
		int[] vno = {3,1,2,0};
		for (int i = 0; i < 6; ++i) {
			for (int j = 0; j < 4; ++j) {
				// The orientation comes from the neighbouring face ffLinks_[i][j] and the vno
				// corner. The triangle therefore lies on the neighbour's plate, next to face i.
				CMatrix3D matrix = CGlHexa.getOrientMatrix((ffLinks_[i][j]<<2)+vno[j]);
				triangles2_[i][j][0] = triangles1_[i][j][0] = sphere_.findIndex(p52_.add(0., 0., (double)thickness_)
						.mul(matrix));
				triangles2_[i][j][6] = triangles1_[i][j][1] = sphere_.findIndex(p31_.add(0., 0., (double)thickness_)
						.mul(matrix));
				triangles2_[i][j][1] = triangles1_[i][j][2] = sphere_.findIndex(p31_.negateX().add(0., 0., (double)thickness_)
						.mul(matrix));
				triangles2_[i][j][2] = sphere_.findIndex(v0_.rot90Z(3).add(0., 0., (double)thickness_)
						.mul(matrix));
				triangles2_[i][j][3] = sphere_.findIndex(v0_.rot90Z(2).add(0., 0., (double)thickness_)
						.mul(matrix));
				triangles2_[i][j][4] = sphere_.findIndex(v0_.rot90Z(1).add(0., 0., (double)thickness_)
						.mul(matrix));
				triangles2_[i][j][5] = sphere_.findIndex(v0_.add(0., 0., (double)thickness_)
						.mul(matrix));
			}
		}
		CVector3D rings[] = {p54_, p31_.negateX(), p31_};
		for (int i = 0; i < 6; ++i) {
			for (int j = 0; j < 2; ++j) {
				for (int h = 0; h < 4; ++h) {
					// j == 1 stores the unraised points, and j == 0 the raised ones.
					findIndices(rings, j == 1, false, rings_[i][j][h], 3, i*4+h);
				}
			}
		}
		CVector3D laterals[] = {p52_, p31_, p31_.negateX()};
		for (int i = 0; i < 6; ++i) {
			for (int j = 0; j < 4; ++j) {
				CMatrix3D matrix = CGlHexa.getOrientMatrix((ffLinks_[i][j]<<2)+vno[j]);
				for (k = 0; k < 3; ++k) {
					laterals_[i][j][3+k] = sphere_.findIndex(laterals[k].add(0., 0., (double)thickness_)
							.mul(matrix));
					// Entries 0-2 are base points and entries 3-5 are raised points. drawPlate_
					// relies on this layout of two layers of n points.
					laterals_[i][j][k] = sphere_.findIndex(laterals[k].mul(matrix));
				}
			}
		}
		CVector3D grounds[] = {
			v0_, v0_.rot90Z(3),
			p32_.rot90Z(3), p51_.rot90Z(3),
			p51_.rot90Z(1), p32_.negateX().rot90Z(1) };
		for (int i = 0; i < 24; ++i) {
			for (int j = 0; j < 2; ++j) {
				// Layer 0 holds the base points and layer 1 the raised points, six per layer.
				findIndices(grounds, j == 0, false, edgegrounds_[i][j], 6, i);
			}
		}
	}
	/**
	 * Transforms n points of p by orientation f into sphere indices. When flag is false, the plate
	 * thickness is added as a z term. When flag1 is true, the results are written in reverse
	 * order.
	 */
	private void findIndices(CVector3D p[], boolean flag, boolean flag1, short[] data, int n, int f) {
		CMatrix3D matrix = CGlHexa.getOrientMatrix(f);
		for (int l = 0; l < n; ++l) {
			CVector3D v = new CVector3D(p[l], 0., 0., flag ? 0. : (double)thickness_).mul(matrix);
			data[flag1 ? n-1-l : l] = sphere_.findIndex(v);
		}
	}
	/**
	 * n == 2 picks an edge axis; any other n picks a face axis. flag reverses the turn. The
	 * rotation is always a quarter turn.
	 */
	public void TwistAnimation(int n, int i, boolean flag) {
		CVector3D v = new CVector3D();
		double d = Math.PI / 2.;
		switch (n) {
		default:
			v = fVectors_[i];
			break;
		case 2:
			v = eVectors_[i];
			break;
		}
		if (flag) v = v.mul(-1.);
		TwistAnimation_(v, d, i, flag);
		// Face twists (n == 0) are shifted by 12, so twist numbers 12-17 mean faces and 0-11 mean
		// edges, as Draw and drawTwist expect.
		if (n == 0) twistNo_ += 12;
	}
	public void Draw() {
		CMatrix3D matrix = new CMatrix3D();
		SetDrawMatrices(new CMatrix3D(), matrix);
		CMatrix3F m2 = new CMatrix3F(matrix);
		sphere_.apply(m2.m_, vertices0_);
		// Bit 0x40000000 of state_ marks a running twist. In that case the twist number drives the
		// frames and hiding; otherwise the current selection in splitInfo_ does.
		int pno = (state_ & 0x40000000) != 0 ? twistNo_ : splitInfo_;
		long flags = getFM(pno, (state_ & 0x40000000) != 0);
		if (pno >= 0) {
			// Values 0-11 select an edge. Values 12-17 select the face pno-12.
			if (pno < 12) {
				for (int j = 0; j < 2; ++j) {
					CGL.setColor_(backColor_);
					byte e = eCells24_[0][pno*2+j];
					// Two quads of the raised frame layer, filled with the back color behind the
					// edge.
					int[][] c = {{6,7,3,4},{7,5,2,3}}; 
					for (int k = 0; k < 2; ++k) {
						short[] data = {frames2_[e][0][c[k][0]], frames2_[e][0][c[k][1]], 
								frames2_[e][0][c[k][2]],frames2_[e][0][c[k][3]]};
						CGL.drawPolygon_(vertices0_, data, 0, 4);
					}
					short fdata[] = {
							frames2_[e][0][0], frames2_[e][0][1],
							frames2_[e][0][5],frames2_[e][0][7],frames2_[e][0][6], frames2_[e][0][4], 
							};
					// The highlight hexagon is drawn only for a static selection, not while
					// twisting.
					if ((state_ & 0x40000000) == 0) {
						CGL.setColor_(highlightColor_);
						CGL.drawPolygon_(vertices0_, fdata, 0, 6);
					}
				}
			} else {
				pno -= 12;
				CGL.setColor_(backColor_);
				CGL.drawPolygon_(vertices0_, centers0_[pno][0], 0, 8);
				for (int j = 0; j < 4; ++j)
					CGL.drawPolygon_(vertices0_, triangles2_[pno][j], 0, 7);
				if ((state_ & 0x40000000) == 0) {
					CGL.setColor_(backColor_);
					CGL.drawPolygon_(vertices0_, centers0_[pno][1], 0, 8);
					CGL.setColor_(highlightColor_);
					for (int j = 0; j < 4; ++j) {
						 CGL.drawPolygon_(vertices0_, triangles0_[pno][j], 0, 5);
						 CGL.drawPolygon_(vertices0_, triangles1_[pno][j], 0, 3);
					}
				}
			}
		}
		// Each face takes six bits of flags, so the mask is shifted by six after every face.
		for (int i = 0; i < 6; ++i, flags>>=6) {
			drawFacePlate(i, flags);
		}
		if ((state_ & 0x40000000) == 0) {
			for (int i = 0; i < 60; ++i) {
				pieces_[i].draw(i << 3);
			}
		} else {
			// Pieces whose bit is set in the twist mask are left to drawTwist.
			long flags1 = tmasks_[twistNo_];
			for (int i = 0; i < 60; ++i, flags1>>=1)
				if ((flags1 & 1) == 0) {
					pieces_[i].draw(i << 3);
				}
			// split the animation into three phases: start, middle and end
			double v = 0.3;
			double v2 = twistTimer_.phase_ / twistTimer_.angle_;
			int k = 0;
			// Example: a ratio of 0.15 gives k = 0 and v2 = 0.5. A ratio of 0.5 gives k = 1 and v2
			// = 0.2/0.4 = 0.5. A ratio of 0.85 gives k = 2 and v2 = 0.15/0.3 = 0.5, so the last
			// phase runs from 1 back to 0.
			if (v2 <= v) {
				k = 0;
				v2 /= v;
			} else if (v2 >= 1.0 - v) {
				k = 2;
				v2 = (1.0-v2) / v;
			} else {
				k = 1;
				v2 = (v2-v) / ((1.0 - v) - v);
			}
			drawTwist(k, (float)v2);
		}
		DrawArrows();
	}
	/**
	 * Bit 0 of c hides the raised plate. Bits 1-4 hide the four side walls.
	 */
	private void drawFacePlate(int n, long c) {
		if ((c & 1) == 0) {
			CGL.setColor_(backColor_);
			CGL.drawPolygon_(vertices0_, facePlates_[n][0], 0, 4);
		}
		c >>= 1;
		CGL.setColor_(borderColor0_);
		for (int i = 0; i < 4; ++i, c>>=1) {
			if ((c & 1) != 0) continue;
			// Base index 3-i is corner i and (6-i)&3 is corner i+1, so the quad spans the wall
			// between corners i and i+1. For example, i = 0 uses raised 0, base 3, base 2, raised
			// 1.
			short[] data = {
					facePlates_[n][0][i], 
					facePlates_[n][1][3-i],
					facePlates_[n][1][(6-i)&3],
					facePlates_[n][0][(i+1)&3],
			};
			CGL.drawPolygon_(vertices0_, data, 0, 4);
		}
	}
	/**
	 * Common base for full pieces and two-half pieces; draw takes the piece's first color side.
	 */
	abstract class COctagonPiece {
		abstract void draw(int color_side);
	}
	class COctagonPiece0 extends COctagonPiece {
		short[] indices_ = new short[17];
		COctagonPiece0(CVector3D[] p, int piece) {
			CMatrix3D matrix = CGlHexa.getOrientMatrix(piece);
			for (int i = 0; i < 17; ++i) {
				CVector3D v = p[i].mul(matrix);
				indices_[i] = sphere_.findIndex(v);
			}
		}
		void draw(int color_side) {
			CGl48OctagonsCube.drawCircle_(vertices0_, indices_, colors_, color_side);
		}
		void draw_(float[] vertices, short[] indices, byte[] colors, int color_side,
				byte[][] tri, int mask, int[] color_sides) {
			CGl48OctagonsCube.draw0_(vertices, indices, colors, color_side, tri, mask, 
					color_sides);
		}
	}
	class COctagonPiece1 extends COctagonPiece {
		COctagonPiece10[] halves_ = new COctagonPiece10[2];
		/**
		 * Each half is built in the orientation of its edge cell, so the two halves face opposite
		 * faces.
		 */
		COctagonPiece1(CVector3D[] p, int piece) {
			for (int i = 0; i < 2; ++i) {
				byte e = CCubeInterface.eCells24_[0][piece*2+i];
				halves_[i] = new COctagonPiece10(p, e);
			}
		}
		/**
		 * The 8-bit color-change mask is split between the halves. Half 0 takes sides start to
		 * start+3 with mask bits 0-2, and half 1 takes sides start+4 to start+7 with bits 4-6.
		 */
		void draw(int color_side) {
			int mask = CGl48OctagonsCube.getPieceMask(colors_, color_side);
			int base = color_side & ~7;
			int start = color_side & 7;
			halves_[0].draw(base+start, mask & 7);
			halves_[1].draw(base+((start+4)&7), (mask >> 4) & 7);
		}
	}
	/**
	 * Half of a two-part piece: rim points 0-8 and centre point 9, all as sphere indices.
	 */
	class COctagonPiece10 {
		short[] indices_ = new short[10];
		COctagonPiece10(CVector3D[] p, int piece) {
			CMatrix3D matrix = CGlHexa.getOrientMatrix(piece);
			for (int i = 0; i < 10; ++i) {
				CVector3D v = p[i].mul(matrix);
				indices_[i] = sphere_.findIndex(v);
			}
		}
		void draw(int color_side, int mask) {
			draw(vertices0_, indices_, colors_, color_side, mask);
		}
		void draw(float[] vertices, short[] indices, byte[] colors, int color_side, int mask) {
			drawSemiCircle_(vertices, indices, colors, color_side, mask);
		}
	}
	/**
	 * Copies both six-point layers of edge cell e's ground (base first, then raised) and returns
	 * 36, the number of floats written.
	 */
	private int getEdgeGround(float[] vertices, int e) {
		int k = 0;
		for (int i = 0; i < 2; ++i)
			k = copyVertices_(vertices, edgegrounds_[e][i], 6, k);
		return k;
	}
	/**
	 * Gathers n vertices from vertices0_ into consecutive triples starting at k, optionally in
	 * reverse index order, and returns the next free float position.
	 */
	private int copyVertices_(float[] vertices, short[] indices, int n, int k, boolean flag) {
		for (int i = 0; i < n; ++i) {
			int kk = indices[flag ? n-1-i : i];
			for (int j = 0; j < 3; ++j) {
				vertices[k++] = vertices0_[kk+j];
			}
		}
		return k;
	}
	private int copyVertices_(float[] vertices, short[] indices, int n, int k) {
		return copyVertices_(vertices, indices, n, k, false);
	}
	/**
	 * vertices holds a base layer of n points followed by a raised layer of n points. The raised
	 * layer is drawn highlighted, the base counter-clockwise in the back color, and the n side
	 * quads in the border color.
	 */
	private static void drawPlate_(float[] vertices, int n) {
		CGL.setColor_(highlightColor_);
		CGL.drawPolygon_(vertices, n*3, n);
		CGL.setColor_(backColor_);
		CGL.drawPolygonCCW_(vertices, 0, n);
		CGL.setColor_(borderColor0_);
		for (int i = 0; i < n; ++i) {
			int end = i < n-1? i+1 : 0;
			// Side quad i joins base points i and i+1 with raised points i+1 and i. The last quad
			// wraps from n-1 back to 0.
			short[] data = {(short)(i*3), (short)(end*3), (short)(n*3+end*3), (short)(n*3+i*3)};
			CGL.drawPolygon_(vertices, data, 0, 4);
		}
	}
	/**
	 * Draws the raised frame of face n: the plate corners, the central octagon and the walls
	 * between them, all moved by m.
	 */
	private void drawRing(int n, CMatrix3F m) {
		float[] data = new float[4*2*3*3];
		int k = 0;
		// Layout in data: plate top at floats 0-9, plate base at 12-21, octagon top at 24-45,
		// octagon base at 48-69. The base layers are reversed to match the top.
		k = copyVertices_(data, facePlates_[n][0], 4, k, false);
		k = copyVertices_(data, facePlates_[n][1], 4, k, true);
		k = copyVertices_(data, centers0_[n][0], 8, k, false);
		k = copyVertices_(data, centers0_[n][1], 8, k, true);
		CMatrix3_.apply_(m.m_, data, data, 4*2*3*3);
		
		{
			// Highlighted pentagons fill the top surface between the plate edges and the octagon.
			short[][] p = {
					{24,45,0,3,27},
					{30,27,3,6,33},
					{36,33,6,9,39},
					{42,39,9,0,45},
					};
			CGL.setColor_(highlightColor_);
			for (int i = 0; i < p.length; ++i) {
				CGL.drawPolygon_(data, p[i], 0, 5);
			}

		}
		{
			// Outer walls of the plate, between the top and base corners.
			short[][] p = {
				{0,12,15,3},{3,15,18,6},{6,18,21,9},{9,21,12,0},
				};
			CGL.setColor_(borderColor0_);
			for (int i = 0; i < p.length; ++i) {
				CGL.drawPolygon_(data, p[i], 0, 4);
			}
			
		}
		{
			// Inner octagon walls, still drawn in the border color.
			short[][] p = 
				{
				{24,27,51,48},{27,30,54,51},{30,33,57,54},{33,36,60,57},
				{36,39,63,60},{39,42,66,63},{42,45,69,66},{45,24,48,69},
				};
			for (int i = 0; i < p.length; ++i) {
				CGL.drawPolygon_(data, p[i], 0, 4);
			}
		}
		{
			// Back-colored pentagons on the base layer.
			short[][] p = {
				{48,51,15,12,69},{54,57,18,15,51},{60,63,21,18,57},{66,69,12,21,63},
					};
			CGL.setColor_(backColor_);
			for (int i = 0; i < p.length; ++i) {
				CGL.drawPolygon_(data, p[i], 0, 5);
			}
		}
	}
	/**
	 * Animates edge twist twistNo_. The first two ground points of each cell define a hinge axis
	 * through their midpoint. Phase 0 and phase 2 fold the cell by up to an eighth of a turn, and
	 * phase 1 keeps that fold while spinning about the midpoint direction by twistDir_.
	 */
	private void drawTwistE(int n, float v) {
		float[] data = new float[17*3];
		for (int i = 0, k; i < 2; ++i) {
			getEdgeGround(data, eCells24_[0][twistNo_*2+i]);
			CVector3D p0 = new CVector3D(data, 0),p1 = new CVector3D(data, 3);
			CVector3D p01 = p0.midPoint(p1);
			CVector3D p = p0.sub(p1);
			CMatrix3F m = new CMatrix3F();
			m.sub_(p01);
			// In phase 1 the hinge stays fully folded (π/4); otherwise it folds by v times π/4.
			double v2 = Math.PI/4. * ((n==1) ? 1. :  v);
			m.rotate_(p, v2);
			m.add_(p01);
			if (n == 1) 
				m.rotate_(p01, twistDir_ ? - Math.PI/4. * v : Math.PI/4. * v);
			CMatrix3_.apply_(m.m_, data, data, 12*3);
			drawPlate_(data, 6);
			
			k = copyVertices_(data, ((COctagonPiece1)pieces_[48+twistNo_]).halves_[i].indices_, 10, 0);
			// In phase 2, colors are read one side further on (7 or 1, modulo 8), so the closing
			// fold already shows the post-twist coloring.
			int l = twistDir_?7:1;
			k = i << 2;
			if (n == 2) k = (k+l) & 7;
			CMatrix3_.apply_(m.m_, data, data, 10*3);
			drawSemiCircle(data, ((48+twistNo_)<<3)+k);
			for (int j = 0; j < 4; ++j) {
				int kk = j+(i<<2);
				// Row 0 of the orbit lists the eight full pieces moved with this edge, four for
				// each half i.
				int pno = cube_.orbits_[twistNo_][0][kk] >> 3; 
				copyVertices_(data, ((COctagonPiece0)pieces_[pno]).indices_, 17, 0);
				CMatrix3_.apply_(m.m_, data, data, 17*3);
				int pos = 0;
				if (n == 2) {
					kk = (kk+l)&7;
					// In phase 2, even and odd pieces take their colors from side offsets 5 and 3
					// of the shifted orbit entry.
					pos = ((j&1)==0) ? 5 : 3;
				}
				drawCircle_(data, pos+(cube_.orbits_[twistNo_][0][kk] & ~7));
			}
		}
	}
	/**
	 * Animates phases 0 and 2 of face twist f. Everything is lifted by v times the plate thickness
	 * vector. Each adjacent half then folds up about its lateral hinge by v times a quarter turn.
	 * Phase 2 shows the colors the pieces will have after the twist.
	 */
	private void drawTwistF0(int n, float v) {
		int f = twistNo_-12;
		short k0 = facePlates_[f][0][0], k1 = facePlates_[f][1][3];
		float a[] = {0.F,0.F,0.F};
		for (int i = 0; i < 3; ++i) a[i] = (vertices0_[k0+i] - vertices0_[k1+i] )* v;
		CMatrix3F m = new CMatrix3F();
		m.translate_(a[0], a[1], a[2]);
		
		drawRing(f, m);
		
		float[] data = new float[(12+12)*3];
		
		for (int i = 0; i < 4; ++i) {
			int k = 0;
			COctagonPiece0 p = (COctagonPiece0)pieces_[f*4+i];
			for (int j = 0; j < 17; ++j) {
				for (int h = 0; h < 3; ++h)
					data[k++] = vertices0_[p.indices_[j]+h] + a[h];
			}
			int pno = 0;
			// In phase 2 an octagon shows the colors of the neighbouring two-part piece, taken
			// from offset 6 or 2 depending on whether f is that piece's first face.
			if (n == 0) pno = (f*4+i) << 3;
			else {
				pno = feLinks_[f][i+(twistDir_ ? 3 : 0)];
				int k2 = efLinks0_[pno][0] == f ? 0 : 1;
				pno = ((48+pno) << 3) + (k2==0 ? 6 : 2);
			}
			drawCircle_(data, pno);
		}
		for (int i = 0; i < 4; ++i) {
			int k = 0;
			int pno = feLinks_[f][i];
			COctagonPiece1 p1 = (COctagonPiece1) pieces_[48+pno];
			// k2 picks the half that lies on face f.
			int k2 = efLinks0_[pno][0] == f ? 0 : 1;
			COctagonPiece10 p = p1.halves_[k2];
			for (int j = 0; j < 10; ++j) {
				for (int h = 0; h < 3; ++h)
					data[k++] = vertices0_[p.indices_[j]+h] + a[h];
			}
			int pno2 = 0;
			if (n == 0) {
				pno2 = ((48+pno) << 3) + (k2 == 0 ? 0 : 4);
			} else {
				// twistDir_ decides which neighbouring octagon, i or i+1, supplies the half's
				// colors in phase 2.
				int i2 = i+(twistDir_?0:1);
				pno2 = ((f*4+(i2&3))<<3) + 2;
			}
			drawSemiCircle(data, pno2);
		}
		for (int i = 0; i < 4; ++i) {
			copyVertices_(data, laterals_[f][i], 6, 0);
			CMatrix3F m2 = new CMatrix3F();
			// Entries 1 and 2 of laterals_ are the base hinge points, so the rotation axis runs
			// along the hinge through its midpoint.
			CVector3D v1 = new CVector3D(data, 3), v2 = new CVector3D(data, 6),
				 v0 = v2.midPoint(v1); 
			CVector3D v3 = v1.sub(v2);
			m2.sub_(v0);
			m2.rotate_(v3, Math.PI/2.*v);
			m2.add_(v0);
			m2.add_(a[0], a[1], a[2]);
			CMatrix3_.apply_(m2.m_, data, data, 6*3);
			drawPlate_(data, 3);
			int pno = feLinks_[f][i];
			COctagonPiece1 p = (COctagonPiece1)pieces_[48+pno];
			// This is the half that does not lie on face f; it folds with the lateral plate.
			int k = efLinks0_[pno][0] == f ? 1 : 0;
			copyVertices_(data, p.halves_[k].indices_, 10, 0);
			CMatrix3_.apply_(m2.m_, data, data, 10*3);
			int pno2 = 0;
			if (n == 0) {
				pno2 = ((48+pno) << 3) + (k==1 ? 4 : 0);
			} else {
				pno2 = 6 + ((f*4+((i+(twistDir_?0:1))&3)) << 3);
			}
			drawSemiCircle(data, pno2);
		}
	}
	/**
	 * Animates phase 1 of face twist f. Using the full lift, the face assembly turns about the
	 * lift vector by v times π/4 in the direction given by twistDir_.
	 */
	private void drawTwistF1(int n, float v) {
		int f = twistNo_-12;
		short k0 = facePlates_[f][0][0], k1 = facePlates_[f][1][3];
		float a[] = {0.F,0.F,0.F};
		// The lift vector goes from the base corner to the raised corner, so it equals the plate
		// thickness along the face normal.
		for (int i = 0; i < 3; ++i) a[i] = vertices0_[k0+i] - vertices0_[k1+i];
		CMatrix3F m2 = new CMatrix3F();
		double v1 = v * Math.PI/4.;
		CVector3D v0 = new CVector3D(a[0], a[1], a[2]);
		m2.translate_(v0);
		m2.rotate_(v0, twistDir_ ? -v1 : v1);
		drawRing(f, m2);
		float[] data = new float[48*3];
		for (int i = 0; i < 4; ++i) { 
			// Base points of ring i, then its raised points, in the layout that drawPlate_
			// expects.
			int j = copyVertices_(data, rings_[f][1][i], 3, 0);
			j = copyVertices_(data, rings_[f][0][i], 3, j);
			CMatrix3_.apply_(m2.m_, data, data, 6*3);
			drawPlate_(data, 3);
		}
		for (int i = 0; i < 4; ++i) { 
			copyVertices_(data, ((COctagonPiece0)pieces_[4*f+i]).indices_, 17, 0);
			CMatrix3_.apply_(m2.m_, data, data, 17*3);
			drawCircle_(data, (4*f+i) << 3);
		}
		for (int i = 0; i < 4; ++i) {
			int pno = feLinks_[f][i], k2;
			COctagonPiece1 p = (COctagonPiece1)pieces_[48+pno];
			k2 = efLinks0_[pno][0] == f ? 0 : 1;
			COctagonPiece10 p2 = p.halves_[k2];
			copyVertices_(data, p2.indices_, 10, 0);
			// mirror the half through its last vertex to complete the circle
			data[12*4] = data[9*3];
			data[12*4+1] = data[9*3+1];
			data[12*4+2] = data[9*3+2];
			// Rim points 9-15 are point reflections of points 1-7 through the centre: 2·centre −
			// point. Slot 8 keeps its copied value. The result is a 17-point layout that
			// drawCircle_ can fill.
			for (int k = 1; k <= 7; ++k) {
				for (int h = 0; h < 3; ++h)
					data[(8+k)*3+h] = data[16*3+h] + data[16*3+h] - data[k*3+h];
			}
			CMatrix3_.apply_(m2.m_, data, data, 17*3);
			drawCircle_(data, ((48+pno) << 3) + (k2 == 0 ? 0 : 4));
		}
	}
	/**
	 * Edge twists use one routine for all phases. Face twists use F0 for the lift and fold phases
	 * and F1 for the turn.
	 */
	private void drawTwist(int n, float v) {
		if (twistNo_ < 12) drawTwistE(n, v);
		else {
			switch (n) {
			case 0:
			case 2:
				drawTwistF0(n, v);
				break;
			case 1:
				drawTwistF1(n, v);
				break;
			}
		}
	}

	/**
	 * Returns six bits per face for Draw. Bit 0 hides that face's plate, and bits 1-4 hide its
	 * side walls. A negative pno hides nothing.
	 */
	private static long getFM(int pno, boolean flag) {
		long flags = 0;
		if(0 <= pno) {
			if (pno < 12) {
				for (int i = 0; i < 2; ++i) {
					byte e = eCells24_[0][pno*2+i];
					int k = e & 3;
					int f = e >> 2;
					// Edge cell e lies on face e>>2 at corner e&3. Its plate is hidden, and its
					// wall is hidden only during a twist.
					flags |= 1L << (f*6);
					if (flag)
						flags |= 1L << (f*6+1+k);
				}
			} else {
				int f = pno - 12;
				// Example: while face 2 twists, bits 12-17 are all set. For a static selection,
				// only bit 12 is set.
				flags |= (flag ? 0x3FL : 1L) << (6*f);
				int[] vno = {3,1,2,0};
				for (int i = 0; i < 4; ++i) {
					int f2 = ffLinks_[f][i];
					if (flag)
						flags |= 1L << (f2*6+1+vno[i]);
					flags |= 1L << (f2*6);
				}
			}
		}
		return flags;
	}
	/**
	 * A negative n clears the selection. Otherwise bits 24 and 25 of n are cleared, and f == 0
	 * moves the value into the face range 12-17.
	 */
	public void SetCurDot(int f, int n) {
		splitInfo_ = -1;
		if (n >= 0) {
			splitInfo_ = n & 0xFCFFFFFF;
			if (f == 0)
				splitInfo_ += 12;
		}
	}
	/**
	 * Finds the orientation number from the current face and vertex, then fills colors_ from the
	 * cube model.
	 */
	void setColors() {
		int s = GetVertexNo(0);
		int f = GetFaceNo(0);
		int no = (f << 2) | CCubeBase.GetVertexIndex(f, s);
		cube_.getColors(no, colors_);
	}
	/**
	 * Polygon lists over a 17-point circle, with rim indices 0-15 and centre 16. Entries 0-7 split
	 * the circle into three regions and entries 8-15 into two, both rotated in steps of two rim
	 * points. Entries 16-23 split it into two regions without using the centre.
	 */
	final static byte[][][] triIndices_ = {
		{{16,14,15,1,2}, {16,2,3,5,7,8},{16,8,9,11,13,14}},
		{{16,0,1,3,4}, {16,4,5,7,9,10},{16,10,11,13,15,0}},
		{{16,2,3,5,6}, {16,6,7,9,11,12},{16,12,13,15,1,2}},
		{{16,4,5,7,8}, {16,8,9,11,13,14},{16,14,15,1,3,4}},
		{{16,6,7,9,10}, {16,10,11,13,15,0},{16,0,1,3,5,6}},
		{{16,8,9,11,12}, {16,12,13,15,1,2},{16,2,3,5,7,8}},
		{{16,10,11,13,14}, {16,14,15,1,3,4},{16,4,5,7,9,10}},
		{{16,12,13,15,0}, {16,0,1,3,5,6},{16,6,7,9,11,12}},
		{{16,14,15,1,2}, {16,2,3,5,7,9,11,13,14}},
		{{16,0,1,3,4}, {16,4,5,7,9,11,13,15,0}},
		{{16,2,3,5,6}, {16,6,7,9,11,13,15,1,2}},
		{{16,4,5,7,8}, {16,8,9,11,13,15,1,3,4}},
		{{16,6,7,9,10}, {16,10,11,13,15,1,3,5,6}},
		{{16,8,9,11,12}, {16,12,13,15,1,3,5,7,8}},
		{{16,10,11,13,14}, {16,14,15,1,3,5,7,9,10}},
		{{16,12,13,15,0}, {16,0,1,3,5,7,9,11,12}},
		{{0,1,3,5,7,8},{8,9,11,13,15,0}},
		{{2,3,5,7,9,10},{10,11,13,15,1,2}},
		{{4,5,7,9,11,12},{12,13,15,1,3,4}},
		{{6,7,9,11,13,14},{14,15,1,3,5,6}},
		{{8,9,11,13,15,0},{0,1,3,5,7,8}},
		{{10,11,13,15,1,2},{2,3,5,7,9,10}},
		{{12,13,15,1,3,4},{4,5,7,9,11,12}},
		{{14,15,1,3,5,6},{6,7,9,11,13,14}},
	};
	/**
	 * Color-change masks that getPieceType recognizes; the match position selects the triIndices_
	 * entry. For example, 73 has bits 0, 3 and 6 set: changes after sides 0, 3 and 6.
	 */
	final static int[] cmasks_ = {73,146,37,74,148,41,82,164,65,130,0x05,0x0a,0x14,0x28,0x50,0xa0,0x88,0x11,0x22,0x44};
	/**
	 * Sets bit i when side k1+i differs from side k1+i+1, for i from 0 to 2. Sides wrap within the
	 * piece's eight entries.
	 */
	private static int getPieceMaskHalf(byte[] colors, int no) {
		int k0 = no & ~7;
		int k1 = no & 7;
		int flags = 0;
		for (int i = 0; i < 3; ++i) 
			if (colors[k0+((k1+i)&7)] != colors[k0+((k1+i+1)&7)]) 
				flags |= 1 << i;
		return flags;
	}
	/**
	 * Full eight-bit version: bit i marks a color change between side k1+i and the next side,
	 * wrapping around within the piece.
	 */
	private static int getPieceMask(byte[] colors, int no) {
		int k0 = no & ~7;
		int k1 = no & 7;
		int flags = 0;
		for (int i = 0; i < 8; ++i) 
			if (colors[k0+((k1+i)&7)] != colors[k0+((k1+i+1)&7)]) 
				flags |= 1 << i;
		return flags;
	}
	/**
	 * For each region k, draws polygon tri[k] in the color of side color_sides[k] + color_side +
	 * (mask & 7), reduced modulo 8. A color value of 0xf means the region is not drawn.
	 */
	static void draw0_(float[] vertices, short[] indices, byte[] colors, int color_side,
			byte[][] tri, int mask, int[] color_sides) {
		int color_side_ = color_side + (mask & 7) & 7;
		int color_no_ = color_side & ~7;
		short[] data = {0,0,0,0,0,0,0,0,0};
		for (int k = 0; k < tri.length; ++k) {
			int s = tri[k].length;
			for (int i = 0; i < s; ++i)
				data[i] = indices[tri[k][i]];
			byte c = colors[color_no_+((color_sides[k]+color_side_)&7)];
			// Piece colors are drawn at palette index c+4, above indices 0-3, which this class
			// uses for borders, highlight and back.
			if (c != 0xf) {
				CGL.setColor_(c+4);
				CGL.drawPolygon_(vertices, data, 0, s);
			}
		}
	}
	/**
	 * Fills the whole half from rim points 0-8 without its centre point.
	 */
	private static void drawHalf_(float[] vertices, short[] indices, byte[] colors, int color_side) {
		byte c = colors[color_side];
		if (c != 0xf) {
			CGL.setColor_(c+4);
			int[] p0 = {0,1,3,5,7,8};
			short[] p = {0,0,0,0,0,0};
			for (int i = 0; i < 6; ++i) p[i] = indices[p0[i]];
			CGL.drawPolygon_(vertices, p, 0, 6);
		}
	}

	/**
	 * Quarter of a half: centre 9 plus rim points k, k+1, k+3 and k+4.
	 */
	private static void drawQuarter_(float[] vertices, short[] indices, byte[] colors, int color_side
			, int k) {
		byte c = colors[color_side];
		if (c != 0xf) {
			CGL.setColor_(c+4);
			short[] p = {9,0,1,3,4};
			for (int i = 1; i < 5; ++i) p[i] += k;
			for (int i = 0; i < 5; ++i) p[i] = indices[p[i]];
			CGL.drawPolygon_(vertices, p, 0, 5);
		}
	}
	/**
	 * Eighth of a half: centre 9 plus rim points k to k+2.
	 */
	private static void drawEighth_(float[] vertices, short[] indices, byte[] colors, int color_side
			, int k) {
		byte c = colors[color_side];
		if (c != 0xf) {
			CGL.setColor_(c+4);
			short[] p = {9,0,1,2};
			for (int i = 1; i < 4; ++i) p[i] += k;
			for (int i = 0; i < 4; ++i) p[i] = indices[p[i]];
			CGL.drawPolygon_(vertices, p, 0, 4);
		}
	}

	/**
	 * Three eighths of a half: centre 9 plus rim points k, k+1, k+3, k+5 and k+6.
	 */
	private static void draw3Eighth_(float[] vertices, short[] indices, byte[] colors, int color_side
			, int k) {
		byte c = colors[color_side];
		if (c != 0xf) {
			CGL.setColor_(c+4);
			short[] p = {9,0,1,3,5,6};
			for (int i = 1; i < 6; ++i) p[i] += k;
			for (int i = 0; i < 6; ++i) p[i] = indices[p[i]];
			CGL.drawPolygon_(vertices, p, 0, 6);
		}
	}

	/**
	 * For scratch arrays holding ten consecutive vertices, whose float offsets are 0, 3, …, 27.
	 */
	private void drawSemiCircle(float[] vertices, int color_side) {
		short[] indices = {0,3,6,9,12,15,18,21,24,27};
		drawSemiCircle(vertices, indices, color_side);
				
	}
	private void drawSemiCircle(float[] vertices, short[] indices, int color_side) {
		drawSemiCircle_(vertices, indices, colors_, color_side);
	}
	private static void drawSemiCircle_(float[] vertices, short[] indices, byte[] colors, int color_side) {
		drawSemiCircle_(vertices, indices, colors, color_side, getPieceMaskHalf(colors, color_side));
	}
	/**
	 * A half covers sides k1 to k1+3, each two rim steps wide. The mask bits mark where the color
	 * changes, and each case splits the rim at those points.
	 */
	private static void drawSemiCircle_(float[] vertices, short[] indices, byte[] colors, int color_side,
			int mask) {
		int k0 = color_side & ~7;
		int k1 = color_side & 7;
		switch (mask) {
		case 1:
			drawEighth_(vertices, indices, colors, k0+k1, 0);
			draw3Eighth_(vertices, indices, colors, k0+((k1+1)&7), 2);
			break;
		case 2:
			drawQuarter_(vertices, indices, colors, k0+k1, 0);
			drawQuarter_(vertices, indices, colors, k0+((k1+2)&7), 4);
			break;
		case 4:
			draw3Eighth_(vertices, indices, colors, k0+k1, 0);
			drawEighth_(vertices, indices, colors, k0+((k1+3)&7), 6);
			break;
		// Mask 5 means changes after sides k1 and k1+2, which gives eighth, quarter and eighth
		// regions.
		case 5:
			drawEighth_(vertices, indices, colors, k0+k1, 0);
			drawQuarter_(vertices, indices, colors, k0+((k1+1)&7), 2);
			drawEighth_(vertices, indices, colors, k0+((k1+3)&7), 6);
			break;
		// Masks 0, 3, 6 and 7, and any other value, draw the half in the single color of side k1.
		default:
			drawHalf_(vertices, indices, colors, k0+k1);
			break;
		}
	}
	/**
	 * For scratch arrays holding 17 consecutive vertices: rim points 0-15 and the centre at float
	 * offset 48.
	 */
	private void drawCircle_(float[] vertices, int color_side) {
		short[] indices = {0,3,6,9,12,15,18,21,24,27,30,33,36,39,42,45,48};
		drawCircle_(vertices, indices, colors_, color_side);
	}
	private static void drawCircle_(float[] vertices, short[] indices, byte[] colors, int color_side) {
		int pt = getPieceType(colors, color_side);
		// A mask that matches no pattern (including a one-color piece, mask 0) is drawn as one
		// octagon through rim points 1, 3, …, 15.
		if (pt == 20) {
			CGL.setColor_(4 + colors[color_side]);
			short[] p = new short[8];
			for (int i = 0; i < 8; ++i ) p[i] = indices[1+i*2];
			CGL.drawPolygon_(vertices, p, 0, 8);
		} else {
			if (pt < 20) {
				int color= pt>>3;
				// pt>>3 picks the side offsets: three regions for types 0-7, two for 8-15 and two
				// for 16-19. pt&7 rotates them.
				int[][] cs = {{7,1,4},{7,1},{0,4}};
				draw0_(vertices, indices, colors, color_side, triIndices_[pt], pt & 7, cs[color]);
			}
		}
	}
	/**
	 * Returns the position of the piece's change mask in cmasks_, or 20 if the mask is not listed.
	 */
	private static int getPieceType(byte[] colors, int color_side) {
		int mask = getPieceMask(colors,color_side);
		int pt = 16;
		for (int i = 0; i < 20; ++i) if (cmasks_[i] == mask) return i;
		return 20;
	}



}
