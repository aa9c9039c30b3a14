/*
 * Renders a cube whose faces are cut into sliding pieces built on a sphere mesh. Init looks up
 * once the sphere-vertex offsets of every polygon and the 24 face-and-side matrices; Draw
 * transforms the sphere vertices with the current draw matrix and fills the polygons, colouring
 * pieces from colors_, which setColors fills. While a twist runs, its moving pieces are drawn as
 * gaps and drawSlide redraws them as small diamonds moved by the timer phase. TwistAnimation must
 * run before a twisting Draw, since it has the cube load the slide info.
 */
package jzzz;

import jgeo.CMatrix3D;
import jgeo.CMatrix3F;
import jgeo.CMatrix3_;
import jgeo.CVector3D;

class CGl18SlideCube extends CGlHexa
{
	private C18SlideCube cube_;
	private C48Sphere_ sphere_ = new C48Sphere_();
	private byte[] colors_ = new byte[72];
	
	private float vertices_[] = null;

	public CGl18SlideCube( IObj3D obj, C18SlideCube cube ){
		super(obj);
		SetColorTable(3);
		cube_ = cube;
		int i;
		for (i = 0; i < 24; i+=3)
		{
			// Second and third floats of all eight triples are set to 1; setSlideVertices rewrites
			// only the first five, so offsets 15 to 21 keep them.
			vertices2_[0][i+2] = vertices2_[0][i+1] = vertices2_[1][i+2] = vertices2_[1][i+1] = 1.0f;
		}
	}
	
	private double s0_ = 1.0125; // saucer size scale rate
	private final double bw_ = 0.03125; // saucer frame width

	private final CVector3D v0_ = new CVector3D( -5.0/6.0, 5.0/6.0, 5.0/6.0 );
	private final CVector3D e0_ = new CVector3D( 0.0, 1.0, 1.0 );
	private final CVector3D f1_ = new CVector3D( 0.0, 0.0, 1.0 );
	private final CVector3D p30_ = new CVector3D( -0.5, 1.0, 1.0 );
	private final CVector3D p33_ = new CVector3D( -0.25, 1.0, 1.0 );
	private final CVector3D p40_ = new CVector3D( -0.25, 0.25, 1.0 );
	private final CVector3D p50_ = new CVector3D( 0.0, 0.5, 1.0 );
	private final CVector3D p60_ = new CVector3D( -0.25, 0.75, 1.0 );
	private final CVector3D p31_ = p30_.mul(s0_);
	private final CVector3D p32_ = p30_.interporate(v0_, 0.09375 ).mul(s0_);
	private final CVector3D p61_ = new CVector3D( -0.5, 1.0-bw_, 1.0 ).mul(s0_);

	/**
	 * Each short is an offset into vertices_, three floats per sphere vertex, as findIndex
	 * returns.
	 */
	private short centers_[][][] = new short[6][4][5];
	private short edges_[][][] = new short[6][8][6];
	private short corners_[][] = new short[8][3];
	private short pentagons_[][][] = new short[6][4][5];
	private short splits_[][][] = new short[6][4][5];
	private short frames0_[][][] = new short[6][4][4];
	private short frames1_[][][] = new short[6][4][4];
	private short frames2_[][][] = new short[6][4][4];
	private int splitMasks_[];
	
	@Override
	public void Init()
	{
		splitMasks_ = cube_.getSplitMasks();
		CVector3D p[] = new CVector3D[]{ e0_, f1_, p30_, p31_, p32_, p33_, p40_, p50_, p60_, p61_ };
		vertices_ = new float[sphere_.init( p, p.length, 1/Math.sqrt(3.0) )*6];
		int i, j, l;
		// calculate corners_
		for (i = 0; i < 8; i++)
		{
			for (j = 0; j < 3; j++)
			{
				int fi0 = CCubeBase.GetVFLink(i, j);
				int vi1 = CCubeBase.GetVertexIndex(fi0, i);
				corners_[i][j] = findIndex(p30_, fi0, vi1 );
			}
		}
		// calculate centers_
		for (i = 0; i < 6; i++)
		{
			for (j = 0; j < 4; j++)
			{
				// First and last entries are the face centre, so the five points are drawn as two
				// triangles starting at entries 0 and 2.
				centers_[i][j][0] = centers_[i][j][4] = findIndex(f1_, i, j);
				centers_[i][j][1] = findIndex(p50_.rot90Z(1), i, j);
				centers_[i][j][2] = findIndex(p40_, i, j);
				centers_[i][j][3] = findIndex(p50_, i, j);

				splits_[i][j][0] = findIndex(p40_, i, j);
				splits_[i][j][1] = findIndex(p60_, i, j);
				splits_[i][j][2] = findIndex(p50_, i, j);
				splits_[i][j][3] = findIndex(p60_.negateX(), i, j);
				splits_[i][j][4] = findIndex(p40_.negateX(), i, j);

				pentagons_[i][j][0] = findIndex(p40_, i, j);
				pentagons_[i][j][1] = findIndex(p60_.negateX().rot90Z(1), i, j);
				pentagons_[i][j][2] = findIndex(p30_.negateX().rot90Z(1), i, j);
				pentagons_[i][j][3] = findIndex(p30_, i, j);
				pentagons_[i][j][4] = findIndex(p60_, i, j);
				
				frames0_[i][j][1] = findIndex(p61_, i, j);
				frames0_[i][j][2] = findIndex(p31_, i, j);
				frames0_[i][j][3] = findIndex(p31_.negateX(), i, j);
				frames0_[i][j][0] = findIndex(p61_.negateX(), i, j);

				frames1_[i][j][0] = findIndex(p31_, i, j);
				frames1_[i][j][1] = findIndex(p61_, i, j);
				frames1_[i][j][2] = findIndex(p61_.negateX().rot90Z(1), i, j);
				frames1_[i][j][3] = findIndex(p31_.negateX().rot90Z(1), i, j);
				
				frames2_[i][j][0] = findIndex(p32_, i, j);
				frames2_[i][j][1] = findIndex(p31_, i, j);
				frames2_[i][j][2] = findIndex(p31_.negateX().rot90Z(1), i, j);
				frames2_[i][j][3] = findIndex(p32_.negateX().rot90Z(1), i, j);
				
				// Quadrant j owns edge pieces 2j and 2j+1, which share e0_ and p50_; entry 5
				// (p33_) is read only for the gap drawing.
				l = j << 1;
				edges_[i][(l+1)&7][0] = edges_[i][l][0] = edges_[i][l][4] = edges_[i][(l+1)&7][4] = findIndex(e0_, i, j);
				edges_[i][l][1] = edges_[i][(l+1)&7][3] = findIndex(p50_, i, j);
				edges_[i][l][2] = findIndex(p60_, i, j);
				edges_[i][l][3] = findIndex(p30_, i, j);
				edges_[i][(l+1)&7][1] = findIndex(p30_.negateX(), i, j);
				edges_[i][(l+1)&7][2] = findIndex(p60_.negateX(), i, j);
				edges_[i][l][5] = findIndex(p33_, i, j);
				edges_[i][(l+1)&7][5] = findIndex(p33_.negateX(), i, j);
			}
		}
		// calculate matrices_
		for (i = 0; i < 24; i++)
		{
			// Uniform scale (s0_ + 1) / 2 / √3, about 0.581, then orientation i, then mv_;
			// drawSlide picks one by face * 4 + side.
			matrices_[i] = new CMatrix3F( (s0_+1) / 2 / Math.sqrt(3.0) );
			matrices_[i].mul_( CCubeBase.getOrientMatrix(i) );
			matrices_[i].mul_( CCubeBase.mv_ );
		}
	}

	/**
	 * Rotates av by the orientation of face fi turned fn steps and returns its sphere vertex index
	 * times 3, its float offset in vertices_.
	 */
	private short findIndex( CVector3D av, int fi, int fn )
	{
		CMatrix3D m0_ = getOrientMatrix(fi, fn);
		CVector3D a0 = av.mul( m0_ );
		return (short)(sphere_.vectorToIndex( a0 ) * 3);
	}
	
	public void Draw()
	{
		CMatrix3D m = new CMatrix3D();
		// The draw matrix lands in m; the sphere vertices are transformed once into vertices_,
		// which every polygon below reads.
		SetDrawMatrices( new CMatrix3D(), m );
		CMatrix3F m2 = new CMatrix3F(m);
		sphere_.apply( m2.m_, vertices_ );
		int i, j, k;
		CGL.setColor_(0);
		for (i = 0; i < 6; i++)
		{
			for (j = 0; j < 4; j++)
			{
				CGL.drawPolygon_( vertices_, frames0_[i][j], 0, 4 );
				CGL.drawPolygon_( vertices_, frames1_[i][j], 0, 4 );
				CGL.drawPolygon_( vertices_, frames2_[i][j], 0, 4 );
			}
		}
		CGL.setColor_(1);
		for (i = 0; i < 8; i++)
		{
			CGL.drawPolygon_( vertices_, corners_[i], 0, 3 );
		}
		for (i = 0; i < 6; i++)
		{
			for (j = 0; j < 4; j++)
			{
				CGL.drawPolygon_( vertices_, pentagons_[i][j], 0, 5 );
			}
		}
		CGL.setColor_(3);
		// Face i quadrant j owns bit 4i + j (face 2 quadrant 1 is bit 9); a set bit draws that
		// split in colour 0, else 1, and no split (-1) clears all.
		int mask = 0;
		if (splitInfo_!=-1)
		{
			mask = splitMasks_[splitInfo_];
		}
		for (i = 0, k = 1; i < 6; i++)
		{
			for (j = 0; j < 4; j++, k=k<<1)
			{
				CGL.setColor_( (mask&k) != 0 ? 0 : 1 );
				CGL.drawPolygon_( vertices_, splits_[i][j], 0, 3 );
				CGL.drawPolygon_( vertices_, splits_[i][j], 2, 3 );
			}
		}
		// Bit 30 of state_ is set by TwistAnimation; while set, nibble i of the twist's mask tells
		// drawFace which quadrants of face i move.
		if ((state_ & 0x40000000) == 0)
		{
			for (i = 0; i <=5; i++)
			{
				drawFace( i, 0 );
			}
		}
		else
		{
			int v = splitMasks_[twistNo_];
			for (i = 0; i < 6; i++, v = v >> 4)
			{
				drawFace( i, v&0x0F);
			}
			// The timer spans π/2, so phase / π * 2 maps it to 0..1 (π/4 gives 0.5); phase -1
			// draws the slide finished.
			drawSlide( twistTimer_.phase_ == -1 ? 1 : (float)(twistTimer_.phase_ / Math.PI*2) );
		}

		DrawArrows();
	}

	/**
	 * Colour slots of face n start at n * 12: four centres, then each quadrant's two edge pieces
	 * at +4 and +8. A quadrant set in tmask is drawn as a gap in colours 0 and 1.
	 */
	private void drawFace( int n, int tmask )
	{
		int i, l, p = n*12;
		if (tmask == 0)
		{
			for (i = 0; i < 4; i++)
			{
				CGL.setColor_(4+colors_[p+i]);
				CGL.drawPolygon_( vertices_, centers_[n][i], 0, 3 );
				CGL.drawPolygon_( vertices_, centers_[n][i], 2, 3 );
			}
		}
		else
		{
			CGL.setColor_(0);
			short[] c = new short[4];
			for (i = 0; i < 4; i++)
			{
				c[i] = centers_[n][i][2];
			}
			CGL.drawPolygon_( vertices_, c, 0, 4 );
			for (i = 0; i < 4; i++)
			{
				c[0] = centers_[n][i][2];
				c[1] = centers_[n][i][3];
				c[2] = centers_[n][(i+1)&0x03][2];
				CGL.setColor_( (tmask&(1 << i)) == 0 ? 1 : 0 );
				CGL.drawPolygon_( vertices_, c, 0, 3 );
			}
		}
		for (i = 0; i < 4; i++)
		{
			if ((tmask&(1 << i)) == 0)
			{
				l = i<<1;
				CGL.setColor_(4 + colors_[p+4+i]);
				CGL.drawPolygon_( vertices_, edges_[n][l], 0, 3 );
				CGL.drawPolygon_( vertices_, edges_[n][l], 2, 3 );
				l++;
				CGL.setColor_(4 + colors_[p+8+i]);
				
				CGL.drawPolygon_( vertices_, edges_[n][l], 0, 3 );
				CGL.drawPolygon_( vertices_, edges_[n][l], 2, 3 );
			}
			else
			{
				l = i<<1;
				short e[] = new short[] { edges_[n][l+1][2], edges_[n][l][1], edges_[n][l][2], edges_[n][l][5], edges_[n][l+1][5] };
				CGL.setColor_(0);
				CGL.drawPolygon_( vertices_, e, 0, 5 );
				CGL.setColor_(1);
				e[0] = edges_[n][l][2];
				e[1] = edges_[n][l][3];
				e[2] = edges_[n][l][5];
				CGL.drawPolygon_( vertices_, e, 0, 3 );
				e[0] = edges_[n][l+1][1];
				e[1] = edges_[n][l+1][2];
				e[2] = edges_[n][l+1][5];
				CGL.drawPolygon_( vertices_, e, 0, 3 );
			}
		}
	}
	
	private CMatrix3F matrices_[] = new CMatrix3F[24];

	private float[][] vertices2_ = new float[2][24];
	private float[] vertices3_ = new float[24];
	
	private final static float v2d0_[] = {
		0.0f, 0.5f,
		0.5f, 0.0f,
		0.0f, -0.5f,
		-0.5f, 0.0f,
		0.0f, 0.0f
	};
	
	private final static short slide_[][] = {
		{ 12, 9, 0 },
		{ 12, 0, 3 },
		{ 12, 3, 6 },
		{ 12, 6, 9 }
	};

	private final static short slide2_[][] = {
		{ 0, 18, 15, 18, 12, 9 },
		{ 0, 21, 18, 21, 3, 12 }
	};

	private void drawSlide( float p )
	{
		int i, bc = p < 0.5 ? 0 : 1;
		int f0 = 0;
		// slideInfo_ ends at -1; each entry packs a face in bits 0–2, an edge in bits 3–6 and the
		// shape number in bit 7.
		for (i = 0; cube_.slideInfo_[i] != -1; i++)
		{
			int p000 = cube_.slideInfo_[i] & 0x07;
			int p001 = (cube_.slideInfo_[i]>>3) & 0x0F;
			int edgeNo = (cube_.slideInfo_[i]>>7) & 0x01;
			int fn = CCubeBase.GetFEIndex(p000, p001);
			int feNo = (p000<<2) + fn;
			
			// b = bc XOR edgeNo: shape 0 bends in the second half, shape 1 in the first, since
			// shape 1 runs the phase backwards.
			int b = 0;
			if (edgeNo == 0)
			{
				if (bc != 0)
				{
					b = 1;
				}
			}
			else
			{
				if (bc == 0)
				{
					b = 1;
				}
			}
			// Bent shapes pass 24, which takes in the extra vertices at offsets 15 to 21; straight
			// ones pass 15, the first five vertices.
			int v0 = b!=0 ? 24 : 15;

			// Each shape is built at most once per frame, however many entries share it.
			if ((f0 & (1 << edgeNo)) == 0)
			{
				f0 |= 1 << edgeNo;
				setSlideVertices(edgeNo, bc, p);
			}
			
			CMatrix3_.apply_( matrices_[feNo].m_, vertices2_[edgeNo], vertices3_, v0 );
			
			if (edgeNo == 0)
			{
				drawSlide0( p000, fn, b != 0 );
			}
			else
			{
				drawSlide1( p000, fn, b != 0 );
			}
		}
	}

	private void setSlideVertices( int fNo, int dc, float p )
	{
		// Shape 1 runs backwards: p = 0.3 becomes 0.7 and the bend flag flips.
		if (fNo == 1)
		{
			p = 1-p;
			dc ^= 1;
		}
		float s[] = vertices2_[fNo];
		for (int i = 0, j = 0; i < v2d0_.length; i+=2, j+=3)
		{
			s[j] = v2d0_[i];
			s[j+1] = v2d0_[i+1]+p;
		}
		if (dc == 0)
		{
			s[2] = 1.0f;
		}
		else
		{
			// Bent: vertex 0 is held at 1 in its second coordinate with its third lowered by a = p
			// - 0.5, and the extras get first coordinates -a, 0, a; p = 0.7 gives a = 0.2.
			float a = p - 0.5f;
			s[2] = 1.0f - a;
			s[1] = 1.0f;
			s[15] = s[15+3] = s[15+6] = 0.0f;
			
			s[15] -= a;
			s[15+6] += a;
			
		}
	}
	
	/**
	 * A shape-0 piece takes face fi's four centre colours rotated so index 0 is the one at side
	 * fn.
	 */
	private void drawSlide0( int fi, int fn, boolean dc )
	{
		int p = fi*12;
		
		drawSlide( new int[]{
				colors_[p+((0+fn)&0x03)],
				colors_[p+((1+fn)&0x03)],
				colors_[p+((2+fn)&0x03)],
				colors_[p+((3+fn)&0x03)]
				}, dc );
	}

	private void drawSlide( int c[], boolean dc )
	{
		// When bent, the two triangles at vertex 0 are replaced by slide2_ shapes, a triangle and
		// a quad each through the extra vertices, in colours c[0] and c[1].
		int i, p = dc ? 2 : 0;
		for (i = p; i < 4; i++)
		{
			CGL.setColor_(4+c[i]);
			CGL.drawPolygon_( vertices3_, slide_[i], 0, 3 );
		}
		if (dc)
		{
			CGL.setColor_(4+c[0]);
			CGL.drawPolygon_( vertices3_, slide2_[0], 0, 3 );
			CGL.drawPolygon_( vertices3_, slide2_[0], 2, 4 );

			CGL.setColor_(4+c[1]);
			CGL.drawPolygon_( vertices3_, slide2_[1], 0, 3 );
			CGL.drawPolygon_( vertices3_, slide2_[1], 2, 4 );
		}
	}
	
	/**
	 * A shape-1 piece takes neighbour e0's two edge-piece colours at the side facing fi, then fi's
	 * at side fn.
	 */
	private void drawSlide1( int fi, int fn, boolean dc )
	{
		int e0 = CCubeBase.GetFFLink(fi, fn);
		int f2 = CCubeBase.GetFFIndex(e0, fi);
		drawSlide( new int[]{
				colors_[e0*12+8+f2],
				colors_[e0*12+4+f2],
				colors_[fi*12+8+fn],
				colors_[fi*12+4+fn]
				}, dc );
	}

	private CVector3D ax_ = new CVector3D( 0.0, 0.0, 1.0 );

	/**
	 * Marks the twist running with bit 30 of state_ and starts the timer over π/2 about z.
	 */
	public void TwistAnimation( int ip, int n, boolean dir )
	{
		twistDir_ = dir;
		twistNo_ = n;
		
		double r1 = Math.PI / 2;
		state_ |= 0x40000000;
        twistTimer_.Init( ax_, r1, 0 );
        cube_.getSlideInfo(twistNo_, twistDir_);
	}

	public boolean TwistTick()
	{
		return super.TwistTick();
	}

	public void SetCurDot( int ip, int n )
	{
		// Negative n clears the split; otherwise bits 24 and 25 are cleared, e.g. 0x0300000A
		// becomes 0x0A, which Draw uses to index splitMasks_.
		splitInfo_ = -1;
		if (n >= 0)
		{
			splitInfo_ = n = (n&0xFCFFFFFF);
		}
	}
	
	void setColors()
	{
		cube_.getColors( getOrient(), colors_ );
	}

	public static void main(String[] args)
	{
	}

}
