/*
 * Builds and draws a cube whose faces carry octagons, kites and a centre plate, both at rest and
 * while one face layer twists. Init registers a fixed point set with sphere_, appends the
 * twist-layer points to tvertices0_, then initIndices maps point lists, moved through the 24
 * orientation matrices, to vertex-index tables. drawKites and drawOctagon draw from vertices_ with
 * indices1_ and indices0_, each piece as a face polygon plus border quads whose colour shows the
 * splitInfo_ selection. For a twist, setTwistVertices must run first to fill tvertices_ from
 * tvertices0_ with the tm_ matrices; drawTwist then draws the moving layer from tvertices_.
 * colors_ holds 192 octagon-kite entries, then 72 kite entries, then 8 entries per face centre
 * starting at 264.
 */
package jzzz;

import jgeo.CMatrix3D;
import jgeo.CMatrix3F;
import jgeo.CMatrix3_;
import jgeo.CVector3D;

class CGl24OctagonsCube0 extends CGl24OctagonsCube
{
	private static final int numtv0_ = 141;
	
	/**
	 * Transformed copy of tvertices0_ (same 1683 floats), rewritten by setTwistVertices and read
	 * by every twist draw call.
	 */
	private float[] tvertices_ = new float[1683];
	/**
	 * Per twist face and kite group, bits 4*face to 4*face+3 mark the four kites of that face;
	 * group 0 also ORs in fmasks_[face][0]. Example: face 2 gives 15 << 8 = 0xF00.
	 */
	private int[][] tmask1_ = new int[6][3];
	/**
	 * Rows 0–11 are kites1 groups 0–2, each turned by four quarter-turns about Z; rows 12–15 are
	 * group 0 under getOrientMatrix(0, 3).
	 */
	private short[][] tKiteIndices_ = new short[16][8];
	/**
	 * Eight tvertices indices alternating mirrored and plain p30_ over four quarter-turns, drawn
	 * as one 8-sided base polygon.
	 */
	private short[] tback_ = new short[8];
	private short[][] tbackCorners_ = new short[4][3];
	
	public CGl24OctagonsCube0(IObj3D obj3d, C24OctagonsCube sphere)
	{
		super(obj3d, sphere);
		// Sizes follow the loops in initIndices: 24 orientations × 8 kites = 192 rows, 3 groups ×
		// 24 = 72 rows, and per face 1 centre + 8 × 6 indices = 49.
		indices0_ = new short[192][6];
		indices1_ = new short[72][8];
		indices2_ = new short[6][49];
		tvertices0_ = new float[1683];
		tCenterIndices_ = new short[49];
		tOctagonIndices_ = new short[8][8][6];
		for(int i = 0; i < 6; ++i){
			for(int j = 0; j < 3; ++j){
				tmask1_[i][j] = 15 << (i << 2);
			}
			tmask1_[i][0] |= fmasks_[i][0];
		}
	}
	
	private static double x0_ = 0.4142135623730951;
	private static double x1_ = (x0_ + 1) / 2;
	private static final double bw2_ = 0.035355339586162986;
	/**
	 * bw3_ and bw4_ scale the border width bw_ by 1/sin(π/8) and then by 1/√2; they offset points
	 * along y (p53_) and along the diagonal (p44_, p45_).
	 */
	private static final double bw3_ = bw_ / Math.sin(Math.PI / 8);
	private static final double bw4_ = bw3_ / Math.sqrt(2);

	private static final double r_ = 0.4142135623730951;
	private static final CVector3D p30_ = new CVector3D(-0.4142135623730951, 1, 1);
	private static final CVector3D p31_ = new CVector3D(-0.8284271247461902, 1, 1);
	private static final CVector3D p40_ = new CVector3D(-0.4142135623730951, 0.4142135623730951, 1);
	private static final CVector3D p41_ = new CVector3D(-0.7071067811865475, 0.7071067811865475, 1);
	private static final CVector3D p50_ = new CVector3D(0, 0.5857864376269049, 1);
	private static final CVector3D p60_ = new CVector3D(-0.12132034355964261, 0.7071067811865475, 1);
	private static final CVector3D p61_ = new CVector3D(-0.4142135623730951, 0.5857864376269049, 1);
	private static final CVector3D p42_ = new CVector3D(p40_.x_ + bw_, p40_.y_ - bw_, 1);
	private static final CVector3D p43_ = new CVector3D(p40_.x_ - bw_, p40_.y_ + bw_, 1);
	private static final CVector3D p44_ = new CVector3D(p41_.x_ + bw4_, p41_.y_ - bw4_, 1);
	private static final CVector3D p45_ = new CVector3D(p41_.x_ - bw4_, p41_.y_ + bw4_, 1);
	private static final CVector3D p46_ = new CVector3D(v0_.x_ + bw_, v0_.y_ - bw_, 1);
	private static final CVector3D p51_ = new CVector3D(0, p50_.y_ - bw2_, 1);
	private static final CVector3D p52_ = new CVector3D(0, p50_.y_ + bw2_, 1);
	private static final CVector3D p53_ = new CVector3D(0, 1 - bw3_, 1);
	/**
	 * Each getInnerPoint call takes three corners and bw_; the triples p67–p69, p6a–p6c, p6d–p6f
	 * and p6g–p6i pass the same three corners in rotated order, giving one result per corner of
	 * that triangle.
	 */
	private static final CVector3D p62_ = getInnerPoint(p50_, p60_, e2_, bw_);
	private static final CVector3D p63_ = getInnerPoint(p61_, p60_, p50_, bw_);
	private static final CVector3D p64_ = getInnerPoint(p40_, p61_, p60_, bw_);
	private static final CVector3D p65_ = getInnerPoint(p41_, p61_, p40_, bw_);
	private static final CVector3D p66_ = getInnerPoint(v0_, p31_, p41_, bw_);
	private static final CVector3D p67_ = getInnerPoint(p60_, p30_, e2_, bw_);
	private static final CVector3D p68_ = getInnerPoint(p30_, e2_, p60_, bw_);
	private static final CVector3D p69_ = getInnerPoint(e2_, p60_, p30_, bw_);
	private static final CVector3D p6a_ = getInnerPoint(p61_, p30_, p60_, bw_);
	private static final CVector3D p6b_ = getInnerPoint(p30_, p60_, p61_, bw_);
	private static final CVector3D p6c_ = getInnerPoint(p60_, p61_, p30_, bw_);
	private static final CVector3D p6d_ = getInnerPoint(p41_, p30_, p61_, bw_);
	private static final CVector3D p6e_ = getInnerPoint(p30_, p61_, p41_, bw_);
	private static final CVector3D p6f_ = getInnerPoint(p61_, p41_, p30_, bw_);
	private static final CVector3D p6g_ = getInnerPoint(p31_, p30_, p41_, bw_);
	private static final CVector3D p6h_ = getInnerPoint(p30_, p41_, p31_, bw_);
	private static final CVector3D p6i_ = getInnerPoint(p41_, p31_, p30_, bw_);
	
	public void Init()
	{
		CVector3D[] points = {
				v0_, e2_, f1_, p30_, p31_, p40_, p41_, p42_, p43_, p44_, p45_, p46_, p50_, p51_, p52_, p53_,
				p60_, p61_, p62_, p63_, p64_, p65_, p66_, p67_, p68_, p69_, p6a_, p6b_, p6c_, p6d_, p6e_, p6f_, p6g_, p6h_, p6i_,
		};
		// vertices_ gets 6 floats for each unit of the count returned by sphere_.init, so every
		// point later looked up with vectorToIndex must be in this list.
		vertices_ = new float[6 * sphere_.init(points, points.length, 0.5773502691896257)];
		int k = 0;
		CVector3D[] octagons = {
				e2_, p50_, p51_, p52_, p53_, p40_, p41_, p42_, p43_, p44_,
		};
		CVector3D[] poly321s = {
				p30_, p60_, p61_, p62_, p63_, p64_, p65_, p66_, p67_, p68_, p69_, p6a_, p6b_, p6c_, p6d_, p6e_, p6f_,
		};
		// k is the running float offset returned by each write; the append order fixes the layout
		// that setTwistVertices later transforms in fixed-size blocks.
		k = f1_.toFloatArray(tvertices0_, k);
		for(int i = 0; i < octagons.length; ++i){
			k = toFloatArray(octagons[i], k);
		}
		for(int i = 0; i < poly321s.length; ++i){
			k = toFloatArray(poly321s[i], k);
			// Each poly321s point is written twice, plain and mirrored in x, so both halves of a
			// face are available.
			k = toFloatArray(poly321s[i].negateX(), k);
		}
		CVector3D[] octaKites = {
				p50_, p60_, p60_.negateX(), p52_, p53_, p62_, p62_.negateX(), p67_, p67_.negateX(), p68_, p68_.negateX(), p69_, p69_.negateX()
		};
		for(int i = 0; i < octaKites.length; ++i)
			octaKites[i] = octaKites[i].swapYZ();
		k = toFloatArray(octaKites, k);
		CVector3D[] backKites = {
				v0_, p31_, p31_.negateX().rot90Z(1),
				p46_, p45_, p66_, p66_.negateX().rot90Z(1),
				p6g_, p6g_.negateX().rot90Z(1),
				p6h_, p6h_.negateX().rot90Z(1),
				p6i_, p6i_.negateX().rot90Z(1),
		};
		k = toFloatArray(backKites, k);
		CVector3D[] backKites_ = {
				p61_, p41_, p6a_, p6b_, p6c_, p6d_, p6e_, p6f_, p6g_, p6h_, p6i_,
		};
		for(int i = 0; i < backKites_.length; ++i)
			backKites_[i] = backKites_[i].swapYZ();
		// The 11 swapped points are written once as is and once mirrored in x, matching the
		// 11-vertex blocks in setTwistVertices.
		k = toFloatArray(backKites_, k);
		for(int i = 0; i < backKites_.length; ++i)
			backKites_[i] = backKites_[i].negateX();
		k = toFloatArray(backKites_, k);
		initIndices();
	}
		
	private void initIndices()
	{
		// Each row is p30_ and two outer corners, then three inner points; drawOctagon_ fills
		// slots 3–5 as the face and treats the edge from slot 1 to slot 2 as the highlightable
		// edge.
		CVector3D[][] kites = {
				{ p30_, p41_.swapYZ(), p61_.swapYZ(), p6d_.swapYZ(), p6f_.swapYZ(), p6e_.swapYZ() },
				{ p30_, p61_.swapYZ(), p60_.swapYZ(), p6a_.swapYZ(), p6c_.swapYZ(), p6b_.swapYZ() },
				{ p30_, p60_.swapYZ(), e2_, p67_.swapYZ(), p69_.swapYZ(), p68_.swapYZ() },
				{ p30_, e2_, p60_, p67_, p68_, p69_ },
				{ p30_, p60_, p61_, p6a_, p6b_, p6c_ },
				{ p30_, p61_, p41_, p6d_, p6e_, p6f_ },
				{ p30_, p41_, p31_, p6g_, p6h_, p6i_ },
				{ p30_, p31_, p41_.swapYZ(), p6g_.swapYZ(), p6i_.swapYZ(), p6h_.swapYZ() },
		};
		int j = 0;
		for(int i = 0; i < 24; ++i){
			CMatrix3D matrix = getOrientMatrix(i);
			for(int n = 0; n < 8; ++n, ++j){
				for(int k = 0; k < 6; ++k){
					// Row j = 8 × orientation + kite, so octagon kites of one orientation sit in
					// eight consecutive rows, as drawOctagon expects with no << 3.
					indices0_[j][k] = (short)(3 * sphere_.vectorToIndex(kites[n][k].mul(matrix)));
				}
			}
		}
		
		// octagon indices for drawing twisted cube
		CMatrix3D matrix = getOrientMatrix(0, 3);
		for(int i = 0; i < 4; ++i){
			for(int n = 0; n < 8; ++n){
				for(int k = 0; k < 6; ++k){
					// (4 - i) & 3 turns by 0, 3, 2, 1 quarter-turns for i = 0..3; rows i+4 repeat
					// this after applying the orientation matrix.
					CVector3D pt = kites[n][k].rot90Z((4 - i) & 3);
					CVector3D pt_ = kites[n][k].mul(matrix).rot90Z((4 - i) & 3);
					tOctagonIndices_[i][n][k] = (short)(findTIndex(pt));
					tOctagonIndices_[i + 4][n][k] = (short)(findTIndex(pt_));
				}
			}
		}

		// n = 1: kite indices of octagon, n = 2: kite indices of side
		CVector3D[][] kites1 = {
				{ e2_, p60_.negateX(), p50_, p60_, p53_, p62_.negateX(), p52_, p62_ },
				{ p41_, p61_, p40_, p61_.negateX().rot90Z(1), p44_, p65_, p43_, p65_.negateX().rot90Z(1) },
				{ p41_, p31_.negateX().rot90Z(1), v0_, p31_, p45_, p66_.negateX().rot90Z(1), p46_, p66_ },
		};
		j = 0;
		for(int n = 0; n < 3; ++n){
			for(int i = 0; i < 24; ++i, ++j){
				CMatrix3D matrix1 = getOrientMatrix(i);
				for(int k = 0; k < 8; ++k){
					// Row j = 24 × group + orientation; slots 0–3 are the outer quad and 4–7 the
					// inner quad read by drawKite_.
					indices1_[j][k] = (short)(3 * sphere_.vectorToIndex(kites1[n][k].mul(matrix1)));
				}
			}
		}
		
		// set tKiteIndices_
		int ii = 0;
		// Row ii = 4 × group + i, so drawTwist can address group j and side i as (j << 2) + i.
		for(int n = 0; n < 3; ++n){
			for(int i = 0; i < 4; ++i, ++ii){
				for(int k = 0; k < 8; ++k){
					tKiteIndices_[ii][k] = (short)(findTIndex(kites1[n][k].rot90Z((4 - i) & 3)));
				}
			}
		}
		// Rows 12–15 continue ii from 12 and hold group 0 under the orientation matrix; only these
		// rows get the hidden back quad in drawTwistKite.
		for(int i = 0; i < 4; ++i, ++ii){
			for(int k = 0; k < 8; ++k){
				tKiteIndices_[ii][k] = (short)(findTIndex(kites1[0][k].mul(matrix).rot90Z((4 - i) & 3)));
			}
		}
		
		CVector3D[] centerPlanePoints = { p40_, p61_, p60_, p42_, p64_, p63_, p50_, p60_.negateX(), p61_.negateX(), p51_, p63_.negateX(), p64_.negateX() };
		setIndices2(centerPlanePoints, 12);
		
		// set tback_
		int kk = 0;
		for(int i = 0; i < 4; ++i){
			tback_[kk++] = (short)findTIndex(p30_.negateX().rot90Z(i));
			tback_[kk++] = (short)findTIndex(p30_.rot90Z(i));
		}
		
		// set tbackCorners_
		for(int i = 0; i < 4; ++i){
			// Each corner triangle joins v0_ with the two neighbouring p30_ images, filling what
			// the base octagon tback_ leaves open.
			tbackCorners_[i][0] = (short)findTIndex(v0_.rot90Z(i));
			tbackCorners_[i][1] = (short)findTIndex(p30_.negateX().rot90Z(1).rot90Z(i));
			tbackCorners_[i][2] = (short)findTIndex(p30_.rot90Z(i));
		}
	}

	protected void drawKites()
	{
		int nKite = 0;
		for(int n = 0; n < 3; ++n){
			// The masks are rebuilt for each group because the inner loop shifts them right,
			// putting bit i in the low position for kite i.
			int selectMask0 = splitInfo_ >= 0 ? fmasks_[splitInfo_][0] : 0;
			int selectMask1 = splitInfo_ >= 0 ? fmasks_[splitInfo_][1] : 0;
			// When state bit 0x40000000 is set, kites whose bit is set in tmask1_ for the twisting
			// face are skipped here.
			int visibleMask = (state_ & 0x40000000) == 0 ? 0 : tmask1_[twistNo_][n];
			for(int i = 0; i < 24; ++i, ++nKite, selectMask0 >>= 1, selectMask1 >>= 1, visibleMask >>= 1){
				if((visibleMask & 1) != 0)
					continue;
				int color0 = 0;
				switch(n){
					case 0:
						// color0 is passed to drawKite as an edge mask: bit i highlights border
						// edge i. Example: 6 = 0110 highlights edges 1 and 2; 12 = 1100 edges 2
						// and 3.
						if((selectMask0 & 1) != 0) color0 = 6;
						break;
					case 1:
						if((selectMask0 & 1) != 0) color0 = 1;
						else if((selectMask1 & 1) != 0) color0 = 8;
						break;
					case 2:
						// i >> 2 names the face owning kite i, so the four kites of face
						// splitInfo_ get mask 6; with splitInfo_ = -1 this never matches since i ≥
						// 0.
						if((i >> 2) == splitInfo_) color0 = 6;
						else if((selectMask0 & 1) != 0) color0 = 12;
						else if((selectMask1 & 1) != 0) color0 = 3;
						break;
				}
				drawKite(nKite, color0);
			}
		}
	}
	
	protected void drawOctagon(int no)
	{
		int color0 = 0;
		if(splitInfo_ != -1){
			// The mask holds one bit per kite of the octagon: 0x83 = 1000 0011 highlights kites 0,
			// 1 and 7, while 0x70 highlights kites 4, 5 and 6.
			if((no >> 2) == splitInfo_)
				color0 = 0x83;
			else if((fmasks_[splitInfo_][0] & (1 << no)) != 0)
				color0 = 0x70;
		}
		drawOctagon_(vertices_, indices0_, no << 3, no << 3, color0);
	}
	
	private void drawOctagon_(float[] vertices, short[][] indices0, int noIndex1, int colorIndex, int kiteMask)
	{
		// Each of the eight rows is one triangular kite; kiteMask is shifted once per kite, so bit
		// i controls kite i.
		for(int i = 0; i < 8; ++i, ++noIndex1, ++colorIndex, kiteMask >>= 1){
			short[] indices = {
					indices0[noIndex1][3], indices0[noIndex1][4], indices0[noIndex1][5], -1,
			};
			int color = colors_[colorIndex];
			// Colour 15 maps to 3 and others shift up by 4, keeping 0–2 for borders and 3 for
			// hidden surfaces.
			if(color == 15) color = 3; else color += 4;
			CGL.setColor_(color);
			CGL.drawPolygon_(vertices, indices, 0, 3);

			for(int j = 0; j < 3; ++j){ // j: the index of edge of triangle
				// Quad j joins outer edge (j+1, j+2) to the matching inner edge; only j = 0, the
				// edge away from slot 0, can take highlight colour 2, the other two always use 1.
				indices[0] = indices0[noIndex1][0 + (j + 1) % 3];
				indices[1] = indices0[noIndex1][0 + (j + 2) % 3];
				indices[2] = indices0[noIndex1][3 + (j + 2) % 3];
				indices[3] = indices0[noIndex1][3 + (j + 1) % 3];
				int color_ = 0;
				if(j == 0)
					color_ = (kiteMask & 1) != 0 ? 2 : 0;
				else
					color_ = 1;
				CGL.setColor_(color_);
				CGL.drawPolygon_(vertices, indices, 0, 4);
			}
		}
	}

	protected void drawKite(int no, int kiteMask)
	{
		// Kite colours follow the 192 octagon-kite colours, so kite no reads entry 192 + no.
		int color0 = colors_[192 + no];
		drawKite_(vertices_, indices1_[no], color0, kiteMask);
	}
	
	private static void drawKite_(float[] vertices, short[] indices, int color, int kiteMask)
	{
		if(color == 15) color = 3; else color += 4;
		short[] indices_ = { indices[4], indices[5], indices[6], indices[7], -1 };
		CGL.setColor_(color);
		CGL.drawPolygon_(vertices, indices_, 0, 4);

		// Border quad i joins outer edge (i, i+1 mod 4) to the inner edge; bit i of kiteMask
		// selects colour 2 over 0.
		for(int i = 0; i < 4; ++i, kiteMask >>= 1){
			int i_ = (i + 1) & 3;
			indices_[0] = indices[0 + i];
			indices_[1] = indices[0 + i_];
			indices_[2] = indices[4 + i_];
			indices_[3] = indices[4 + i];
			CGL.setColor_((kiteMask & 1) != 0 ? 2 : 0);
			CGL.drawPolygon_(vertices, indices_, 0, 4);
		}
	}

	protected void drawCener_(float[] vertices, short[] indices0, int colorIndex, int kiteMask)
	{
		// indices0 holds the centre vertex at 0, then eight 6-index groups from 1; colours are
		// eight per face starting at 264. Example: colorIndex 2 starts at k = 280 with kiteMask_ =
		// 1 << 8.
		int k = 264 + colorIndex * 8;
		short[] indices = { 0, 0, 0, 0, indices0[0] };
		int kiteMask_ = 1 << (colorIndex << 2);
		for(int i = 0; i < 8; ++i){
			for(int j = 0; j < 4; ++j){
				// The face polygon uses inner points 3, 4, 5 of group i, inner point 3 of the next
				// group (wrapping 7 to 0), and the centre.
				indices[j] = indices0[1 + (j < 3 ? (6 * i + 3 + j) : (6 * ((i + 1) & 7) + 3))];
			}
			int color = colors_[k++];
			if(color == 15) color = 3; else color += 4;
			CGL.setColor_(color);
			CGL.drawPolygon_(vertices, indices, 0, 5);

			CGL.setColor_(((i & 1) != 0 && (kiteMask & kiteMask_) != 0) ? 2 : 0);
			indices[0] = indices0[1 + 6 * i + 0];
			indices[1] = indices0[1 + 6 * i + 1];
			indices[2] = indices0[1 + 6 * i + 4];
			indices[3] = indices0[1 + 6 * i + 3];
			CGL.drawPolygon_(vertices, indices, 0, 4);

			CGL.setColor_((kiteMask & kiteMask_) != 0 ? 2 : 0);
			indices[0] = indices0[1 + 6 * i + 1];
			indices[1] = indices0[1 + 6 * i + 2];
			indices[2] = indices0[1 + 6 * i + 5];
			indices[3] = indices0[1 + 6 * i + 4];
			CGL.drawPolygon_(vertices, indices, 0, 4);

			CGL.setColor_(((i & 1) == 0 && (kiteMask & kiteMask_) != 0) ? 2 : 0);
			indices[0] = indices0[1 + 6 * i + 2];
			indices[1] = indices0[1 + 6 * ((i + 1) & 7) + 0];
			indices[2] = indices0[1 + 6 * ((i + 1) & 7) + 3];
			indices[3] = indices0[1 + 6 * i + 5];
			CGL.drawPolygon_(vertices, indices, 0, 4);

			// The bit advances only after odd i, so kites 0–1 test bit 4c, 2–3 bit 4c+1, up to 6–7
			// bit 4c+3, where c is colorIndex.
			kiteMask_ <<= ((i & 1) != 0 ? 1 : 0);
		}
	}

	private CMatrix3F rm_ = new CMatrix3F();
	
	protected void setTwistVertices()
	{
		// The first 531 floats move with tm_[0]; then eight 13-vertex blocks use tm_[1..8] and
		// eight 11-vertex blocks use tm_[9..16], with k tracking the block offset.
		CMatrix3_.apply_(tm_[0].m_, tvertices0_, tvertices_, 531);
		int k = 531;
		for(int i = 0; i < 8; ++i){
			CMatrix3_.apply_(tm_[1 + i].m_, tvertices0_, tvertices_, k, 13 * 3);
			k += 13 * 3;
		}
		for(int i = 0; i < 8; ++i){
			CMatrix3_.apply_(tm_[9 + i].m_, tvertices0_, tvertices_, k, 11 * 3);
			k += 11 * 3;
		}
	}
	
	protected void drawTwist()
	{
		// kiteMask 0 means no border highlighting anywhere in the twisting layer.
		drawCener_(tvertices_, tCenterIndices_, twistNo_, 0);
		// Each face owns 32 octagon-kite colours (four octagons × 8), so no starts at twistNo_ ×
		// 32 and advances 8 per octagon.
		int no = twistNo_ << 5;
		for(int i = 0; i < 4; ++i){
			int link = CCubeBase.GetFFLink(twistNo_, i);
			// The linked face's octagon colour start is 32 × link + 8 × the twisting face's
			// position in that face's link list, matching the row layout of indices0_.
			int no_ = (link << 5) + (CCubeBase.GetFFIndex(link, twistNo_) << 3);
			drawTwistOctagon(i, no);
			drawTwistOctagon(4 + i, no_);
			no += 8;
		}
		
		// kites on cube surface
		int k = 192 + (twistNo_ << 2);
		// k steps by 24 per kite group, so group j, side i reads colour 192 + 24j + 4·twistNo_ +
		// i, as in drawKite.
		for(int j = 0; j < 3; ++j, k += 24){
			for(int i = 0; i < 4; ++i){
				drawTwistKite((j << 2) + i, k + i);
			}
		}
		
		short k0_[] = { 3, 1, 2, 0 };
		for(int i = 0; i < 4; ++i){
			// k0_ picks, per side, which of the linked face's four group-0 kite colours belongs to
			// the kite shown in rows 12–15.
			drawTwistKite(12 + i, 192 + (ffLinks_[twistNo_][i] << 2) + k0_[i]);
		}
		
		// kite on base plane (single color)
		CGL.setColor_(3);
		// The base plane is one 8-sided polygon plus four corner triangles, all in colour 3.
		CGL.drawPolygon_(tvertices_, tback_, 0, 8);
		for(int i = 0; i < 4; ++i)
			CGL.drawPolygon_(tvertices_, tbackCorners_[i], 0, 3);
	}
	
	private void drawTwistOctagon(int i, int colorIndex)
	{
		drawOctagon_(tvertices_, tOctagonIndices_[i], 0, colorIndex, 0);
		
		// draw invisible surface
		CGL.setColor_(3);
		for(int i_ = 0; i_ < 4; ++i_){
			// For the layer's own octagons (i < 4) kites 7, 0, 1, 2 get a back triangle; for
			// linked ones kites 3, 4, 5, 6; corners are taken in order 0, 2, 1.
			int j = (i_ + (i < 4 ? 7 : 3)) & 7;
			short[] k = {
					tOctagonIndices_[i][j][0],
					tOctagonIndices_[i][j][2],
					tOctagonIndices_[i][j][1],
			};
			CGL.drawPolygon_(tvertices_, k, 0, 3);
		}
	}

	private void drawTwistKite(int i, int colorIndex)
	{
		int color0 = colors_[colorIndex];
		drawKite_(tvertices_, tKiteIndices_[i], color0, 0);
		
		// Only rows 12–15 get the back quad, drawn with its outer corners in reverse order 0, 3,
		// 2, 1.
		if(i < 12) return;
		// draw invisible surface
		short[] k = { tKiteIndices_[i][0], tKiteIndices_[i][3], tKiteIndices_[i][2], tKiteIndices_[i][1] };
		CGL.setColor_(3);
		CGL.drawPolygon_(tvertices_, k, 0, 4);
	}

}
