/*
 * Draws a cube of six sides with nine square facets each. Each facet is a textured inner square
 * with four border quads, tinted by one bit of bits_, a mask read from the CBitBox model. The
 * constructor builds a radial-gradient texture and each side's slice quad and facet geometry. Draw
 * renders in two passes: still facets with one matrix from SetDrawMatrices and, while state_ bit
 * 0x40000000 is set, the moving facets in tmask_ with the other matrix and a tint that fades with
 * the twist phase. TwistAnimation and SetCurDot fill smask_, which picks the white borders.
 */
package jzzz;

import jgeo.CMatrix3D;
import jgeo.CMatrix3F;
import jgeo.CMatrix3_;
import jgeo.CVector3D;

class CGlBitBox extends CGlHexa{
	CGlBitBox(IObj3D parent, CBitBox cube){
		super(parent);
		cube_ = cube;
		CGL.setFlag(0, true);
		CGL.setFlag(1, true);
		initColors();
		initData();
		CMatrix3D iMat0 = new CMatrix3D(0.5773502691896257);
		iMat0.mul(mv_);
		// Template slice square across the face at depth z = 1/3. Each side's orientation turns it
		// into the 12 floats of slices0_[i], drawn as the cut plane of a twist.
		CVector3D[] v = new CVector3D[]{
			new CVector3D(-1.0, 1.0, 1.0 / 3.0),
			new CVector3D(1.0, 1.0, 1.0 / 3.0),
			new CVector3D(1.0, -1.0, 1.0 / 3.0),
			new CVector3D(-1.0, -1.0, 1.0 / 3.0)
		};

		for(int i = 0; i < 6; ++i){
			CMatrix3D mat = getOrientMatrix(i, 0).Mul(iMat0);
			for(int j = 0; j < 4; ++j){
				v[j].mul(mat).toFloatArray(slices0_[i], 3 * j);
			}
		}

		double k0 = 1.0 / 3.0;
		double k1 = 1.0 / 3.0;
		// Template cells on the z = 1 face: v0[0] is the corner cell with x in [-1, -1/3] and y in
		// [1/3, 1], v0[1] is the edge cell beside it and v0[2] is the center cell; rotating them
		// by orientation j covers the other cells.
		CVector3D[][] v0 = new CVector3D[][]{
			{
			new CVector3D(-1.0, 1.0, 1.0),
			new CVector3D(-k1, 1.0, 1.0),
			new CVector3D(-k1, k0, 1.0),
			new CVector3D(-1.0, k0, 1.0)
			},
			{
			new CVector3D(-k1, 1.0, 1.0),
			new CVector3D(k1, 1.0, 1.0),
			new CVector3D(k1, k0, 1.0),
			new CVector3D(-k1, k0, 1.0)
			},
			{
				new CVector3D(-k1, k0, 1.0),
				new CVector3D(k1, k0, 1.0),
				new CVector3D(k1, -k0, 1.0),
				new CVector3D(-k1, -k0, 1.0)
			}
		};

		new CMatrix3D(0.5773502691896257).mul(mv_);

		for(int i = 0; i < 6; ++i){
			for(int j = 0; j < 4; ++j){
				// Facet number i * 9 + k is also its bit in bits_ and tmask_: k 0-3 are corners,
				// 4-7 edges and 8 the center, so side 2's third edge is bit 24.
				facets_[i][j] = new CFacet(v0[0], 
						getOrientMatrix(i, j).Mul(iMat0),
						i * 9 + j);
				facets_[i][4 + j] = new CFacet(v0[1], getOrientMatrix(i, j).Mul(iMat0), i * 9 + (4 + j));
			}
			facets_[i][8] = new CFacet(v0[2], getOrientMatrix(i, 0).Mul(iMat0), i * 9 + 8);
		}
	}

	@Override
	public void TwistAnimation(int twistNo, int sideNo, boolean bToTrue){
		super.TwistAnimation(twistNo, sideNo, bToTrue);
		
		tmask_ = 0x1ffL << (twistNo_ * 9);
		setSMask(twistNo_);
		
		// For each neighbour, these are the three facets in the row touching the twisted side.
		// Entry 0 sets corner 0, corner 3 and edge 3 (bits 0, 3 and 7), shifted by the neighbour's
		// side number times 9.
		long[] defmask = new long[]{
			1 +
			(1 << 3) +
			(1 << 7),
			
			(1 << 1) +
			(1 << 2) +
			(1 << 5),
			
			(1 << 2) +
			(1 << 3) +
			(1 << 6),
			
			1 +
			(1 << 1) +
			(1 << 4)
		};
		
		for(int i = 0; i < defmask.length; ++i){
			int n0 = ffLinks_[twistNo_][i];
			tmask_ |= defmask[i] << (n0 * 9);
		}
	}

	private float[][] slices0_ = new float[6][4 * 3];
	private float[] slices_ = new float[4 * 3];
	/**
	 * The same quad listed in each winding; index 1 reverses the order for a slice seen from
	 * behind.
	 */
	private final static short[][] sliceIndices_ = new short[][]{{0,3,6,9},{0,9,6,3}};
	private long tmask_;
	//highlighted edges per side, used while twisting or splitting:
	private long[] smask_ = new long[6];

	/**
	 * Each smask_ word holds four border bits per facet, starting at bit k << 2 for facet k.
	 * Corners use bits 0-15, edges 16-31 and the center 32-35.
	 */
	private void setSMask(int sideNo){
		//all false:
		for(int i = 0; i < 6; ++i){
			smask_[i] = 0;
		}

		// For i = 0, j0 = 3, j1 = 0 and j2 = 2. This lights center border 3, border 2 of corner 3,
		// border 1 of corner 0 and borders of edges 3, 0 and 2.
		int[] order = new int[]{3, 1, 2, 0};
		for(int i = 0; i < order.length; ++i){
			int j0 = order[i];
			int j1 = (j0 + 1) & 3;
			int j2 = (j0 + 3) & 3;
			int no = ffLinks_[sideNo][i];
			
			smask_[no] |= 0x01L << (32 + j0);

			smask_[no] |= 0x01L << (0 + (j0 << 2) + 2);
			smask_[no] |= 0x01L << (0 + (j1 << 2) + 1);
			
			smask_[no] |= 0x01L << (16 + (j0 << 2) + 2);
			smask_[no] |= 0x01L << (16 + (j1 << 2) + 3);
			smask_[no] |= 0x01L << (16 + (j2 << 2) + 1);
		}
	}

	private long bits_;
	private static final int resolution_ = 32;
	//texture of (2 * resolution_) x (2 * resolution_) RGB pixels:
	private static byte[] data_ = new byte[resolution_ * resolution_ * 4 * 3];
	private byte[] colors_ = new byte[resolution_ * 3];
	private int[] textureIDs_ = {-1, -1};

	void initColors(){
		int n = 0;
		for(int i = 0; i < resolution_; ++i){
			double z = (1.0 - (0.5 + (resolution_ - 1 - i)) / resolution_) / 2;
			// a runs from 0 at i = 0 to 1 at i = 31, so with the default fields entry 0 is (0,
			// 255, 255) and entry 31 is (127, 0, 255).
			double a = (i / (double)(resolution_ - 1));
			double r = r0_ + (r1_ - r0_) * a;
			double g = g0_ + (g1_ - g0_) * a;
			double b = b0_ + (b1_ - b0_) * a;
			colors_[n++] = (byte)(((int)(255.0 * r)) & 0xff);
			colors_[n++] = (byte)(((int)(255.0 * g)) & 0xff);
			colors_[n++] = (byte)(((int)(255.0 * b)) & 0xff);
		}
	}

	void initData(){
		final int line0b = resolution_ * 2 * 3;
		//upper half: radial gradient, mirrored left/right
		for(int j = 0; j < resolution_; ++j){
			final int y = resolution_ - j;
			final double yD = y - 0.5;
			int line = j * line0b;
			// line1 starts at the row's last pixel, so each computed pixel is written at both ends
			// and the right half mirrors the left.
			int line1 = line + line0b - 1 - 2;
			for(int i = 0; i < resolution_; ++i){
				final int x = -resolution_ + i;
				final double xD = x + 0.5;
				// The integer distance from the texture center picks the color. A center pixel
				// (-0.5, 0.5) gets entry 0; a far corner, about 44.5 away, is clamped to 31.
				int r = (int)Math.sqrt(xD * xD + yD * yD);
				if(r > resolution_ - 1){
					r = resolution_ - 1;
				}
				final int cOffset = r * 3;
				data_[line + 0] = data_[line1 + 0] = colors_[cOffset + 0];
				data_[line + 1] = data_[line1 + 1] = colors_[cOffset + 1];
				data_[line + 2] = data_[line1 + 2] = colors_[cOffset + 2];
				line += 3;
				line1 -= 3;
			}
		}
		
		//lower half: mirror of the upper half
		int line = line0b * (resolution_ * 2 - 1);
		// Copies row 0 to row 63, row 1 to row 62 and so on, stopping once the source passes the
		// destination after 32 rows.
		for(int j = 0; j < line;){
			for(int i = line0b - 1; i >= 0; --i){
				data_[line + i] = data_[j + i];
			}
			j += line0b;
			line -= line0b;
		}
	}

	private CBitBox cube_;
	@Override
	public void Init(){}
	/**
	 * Bit 1 marks the texture as loaded in a pass with side_ false and bit 2 in a pass with side_
	 * true; genTextures runs only while both are clear.
	 */
	private int isLoaded_ = 0;

	@Override
	public void Draw(){
		if(isLoaded_ != 3){
			if(isLoaded_ == 0){
				CGL.genTextures(2, textureIDs_);
			}
			final int flag = side_ ? 2 : 1;
			if((isLoaded_ & flag) == 0){
				CGL.glLoadSquareTexture(textureIDs_[0], resolution_ * 2, data_);
			}
			isLoaded_ |= flag;
		}
		
		CMatrix3D v = new CMatrix3D();
		CMatrix3D dv = new CMatrix3D();
		SetDrawMatrices(dv, v);
		CMatrix3F dv_ = new CMatrix3F(v);
		
		long tmask = 0;
		if((state_ & 0x40000000) != 0){
			tmask = tmask_;
		}
		{//faces:
			long bit = 1;
			// bit walks the facet numbers in order, so a side that is skipped must still advance
			// it by 9.
			for(int i = 0; i < 6; ++i){
				CVector3D f = fVectors_[i].mul(v);
				if(side_ == (f.z_ < 0.0)){
					CGL.glNormal_(f);
					for(int j = 0; j < 9; ++j){
						if((tmask & bit) == 0){
							facets_[i][j].apply(dv_.m_);
							facets_[i][j].draw((bits_ & bit) != 0 ? 1 : 0);
						}
						bit <<= 1;
					}
					if((state_ & 0x40000000) != 0){
						if(twistNo_ == i){
							CMatrix3_.apply_(dv_.m_, slices0_[i], slices_, 4 * 3);
							CGL.setAmbient_(0.25, 0.25, 0.25);
							CGL.drawPolygon_(slices_, sliceIndices_[0], 0, 4);
						}
					}
				}
				else{
					bit <<= 9;
				}
			}
		}
		if((state_ & 0x40000000) != 0){//twisted facets and slice planes:
			CMatrix3F dv_1 = new CMatrix3F(dv);
			// Share of a quarter turn done: 0 at phase 0 and 1 at phase π/2.
			final float t = (float)(twistTimer_.phase_ / (Math.PI / 2));
			long tmask1 = 0;
			if((state_ & 0x40000000) != 0){
				tmask1 = tmask_;
			}
			long bit = 1;
			for(int i = 0; i < 6; ++i){
				CVector3D f = fVectors_[i].mul(dv);
				if(side_ == (f.z_ < 0.0)){
				
					CGL.glNormal_(f);
					for(int j = 0; j < 9; ++j){
						if((tmask1 & bit) != 0){
							facets_[i][j].apply(dv_1.m_);
							// Otherwise a facet whose bit is clear fades from tint 0 to 1 as t
							// grows, and a set one fades from 1 to 0. At t = 0.5 both give (0.5,
							// 0.6, 0.875).
							float d = // type 1, twisted side, not the center facet: no fading
								(cube_.type_ == 1 && twistNo_ == i && j != 8) ?
								((bits_ & (bit)) == 0 ? 0 : 1) :
								(((bits_ & (bit)) == 0) ? t : (1 - t));
							
							facets_[i][j].draw(d);
						}
						bit <<= 1;
					}
				}
				else{
					// The twisted side facing away still shows its slice, with a negated normal
					// and reversed winding.
					if(i == twistNo_){
						CVector3D f0f = f.mul(-1.0);
						CGL.glNormal_(f0f);
						CMatrix3_.apply_(dv_1.m_, slices0_[i], slices_, 4 * 3);
						CGL.setAmbient_(0.25, 0.25, 0.25);
						CGL.drawPolygon_(slices_, sliceIndices_[1], 0, 4);
					}
					bit <<= 9;
				}
			}
		}

		DrawArrows();
	}

	@Override
	public void SetCurDot(int sPoint, int nPoint){
		tmask_ = 0;
		splitInfo_ = -1;
		if(nPoint >= 0){
			// After clearing bits 24-25 the value is used as a side number, so it must index
			// ffLinks_.
			splitInfo_ = nPoint & ~(0x3 << 24);
			setSMask(splitInfo_);
		}
		else{
			clearSMask();
		}
	}

	private void clearSMask(){
		for(int i = 0; i < 6; ++i){
			smask_[i] = 0;
		}
	}

	void setColors(){
		final int no0 = GetVertexNo(0);
		final int no1 = GetFaceNo(0);
		// The key is the face number times 4 plus the index of vertex 0 within that face; face 2
		// with index 1 gives 9.
		final int no2 = (no1 << 2) | CCubeBase.GetVertexIndex(no1, no0);
        bits_ = cube_.getBits(no2);
	}
	
	class CFacet{
		/**
		 * Outer corners sit at offsets 0-11 and the inner square at 12-23. apply writes the
		 * transformed copy to vertices_.
		 */
		float[] vertices0_ = new float[4 * 3 * 2];
		float[] vertices_ = new float[4 * 3 * 2];
		int no_;

		CFacet(CVector3D[] vertices, CMatrix3D iMatrix, int no){
			no_ = no;
			CVector3D d = vertices[0].midPoint(vertices[2]);
			for(int i = 0; i < 4; ++i){
				vertices[i].mul(iMatrix).toFloatArray(vertices0_, i * 3);
				//inner square, shrunk towards the center:
				d.interpolate(vertices[i], 0.9).mul(iMatrix).toFloatArray(vertices0_, (4 + i) * 3);
			}
		}

		void apply(float[] m){
			// Transforms all 8 points (24 floats); it must run before draw, which reads vertices_.
			CMatrix3_.apply_(m, vertices0_, vertices_, 4 * 3 * 2);
		}

		private short[][] indices_ = new short[][]{
			{(4) * 3, (4 + 1) * 3, (4 + 2) * 3, (4 + 3) * 3},//inner square
			{0 * 3, 1 * 3, (4 + 1) * 3, (4 + 0) * 3},
			{1 * 3, 2 * 3, (4 + 2) * 3, (4 + 1) * 3},
			{2 * 3, 3 * 3, (4 + 3) * 3, (4 + 2) * 3},
			{3 * 3, 0 * 3, (4 + 0) * 3, (4 + 3) * 3}
		};//border quads

		void draw(float twist){
			//color with twist:
			float r = (float)(r2_ + (r3_ - r2_) * twist);
			float g = (float)(g2_ + (g3_ - g2_) * twist);
			float b = (float)(b2_ + (b3_ - b2_) * twist);
			CGL.setAmbient_(r, g, b);
			//draw:
			CGL.glDrawTexture(textureIDs_[0], vertices_, indices_[0]);
			// Takes this facet's four border bits from its side's word. For the center, no_ % 9 =
			// 8 shifts by 32.
			long mask = (int)(smask_[no_ / 9] >> ((no_ % 9) << 2));
			for(int i = 0; i < 4; ++i){//only borders:
				if((mask & 0x01) == 0){
					CGL.setAmbient_(0.25, 0.25, 0.25);
				}
				else{
					CGL.setAmbient_(1.0, 1.0, 1.0);
				}
				CGL.drawPolygon_(vertices_, indices_[1 + i], 0, 4);
				mask >>= 1;
			}
		}

		double b_ = 2.0 / 3.0;
		
		/**
		 * Triangle wave of period 1: after wrapping, r = 2·|time − 0.5|, mapped to 0 below 0.25,
		 * to 1 above 0.75 and linearly between. Time 0 becomes 2/3, so r = 1/3 and the result is
		 * 1/6. Negative sums are not wrapped.
		 */
		double getR(double time){
			double r;
			double period = 1.0;
			double b = 0.25;

			time += b_;
			while(time >= period){
				time -= period;
			}
			if(time <= (period / 2)){
				r = (period / 2) - time;
			}
			else{
				r = time - (period / 2);
			}
			r *= 2;
			if(r < (period / 2 - b)){
				return 0;
			}
			if(r > (period / 2 + b)){
				return 1.0;
			}
			else{
				return (r - (period / 2 - b)) / (2 * b);
			}
		}
		double getG(double time){
			return getR(time + 2.0 / 3.0);
		}
		double getB(double time){
			return getR(time + 1.0 / 3.0);
		}
	}

	private CFacet facets_[][] = new CFacet[6][9];

	/**
	 * Texture gradient endpoints: the fields ending in 0 color the center, the ones ending in 1
	 * the rim.
	 */
	private double r0_ = 0.0;
	private double r1_ = 0.5;
	private double g0_ = 1.0;
	private double g1_ = 0.0;
	private double b0_ = 1.0;
	private double b1_ = 1.0;
	/**
	 * Facet tint at twist 0 (r2_, g2_, b2_) and at twist 1 (r3_, g3_, b3_).
	 */
	private double r2_ = 0.0;
	private double r3_ = 1.0;
	private double g2_ = 0.2;
	private double g3_ = 1.0;
	private double b2_ = 0.75;
	private double b3_ = 1.0;
}
