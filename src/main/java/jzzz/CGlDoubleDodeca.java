/*
 * Draws a doubled dodecahedron from one shared cell shape. Subclasses fill frame_ with nv_ points
 * for each of 30 orientations through setFrame. The getFrameIndex helpers turn (face group, cell,
 * point) codes into float offsets in a transformed vertex buffer. Draw transforms frame_ with
 * apply_, which also appends a point-reflected copy, then calls the subclass drawFrame and the
 * corner and edge hooks through drawStickers. With bit 0x40000000 of state_ set it fills three
 * buffers from three matrices and splits faces, corners and edges between them by masks indexed by
 * twistNo_; otherwise one buffer is drawn with splitInfo_.
 */
package jzzz;

import jgeo.CMatrix3D;
import jgeo.CMatrix3F;
import jgeo.CMatrix3_;
import jgeo.CVector3D;

abstract class CGlDoubleDodeca extends CGlDodeca_
{
	protected abstract void drawFrame(float[] v, int mask, int dw, boolean bAll);
	protected void drawOuterEdge(float[] v, int dw) {}
	protected abstract void drawOuterCorner(float[] v, int dw);
	protected void drawInnerEdge(float[] v, int dw) {}
	protected abstract void drawInnerCorner(float[] v, int dw, boolean bAll);

	public CGlDoubleDodeca(IObj3D pobj, CDoubleDodeca pdodeca, int nv, int nc)
	{
		super(pobj);
		pdodeca_ = pdodeca;
		nv_ = nv;
		nc_ = nc;
		// Holds nv_ points for each of the 30 orientations (6 groups of 5) at 3 floats each, e.g.
		// 10*30*3 = 900 floats for nv=10. The vertex buffers are twice as long because apply_
		// appends the reflected copy.
		frame_ = new float[nv_*6*5*3];
		vertices_ = new float[frame_.length*2];
		tVerticesO_ = new float[frame_.length*2];
		tVerticesI_ = new float[frame_.length*2];

		for (int j=0; j<12; ++j)
		{
			faceMatrices_[j] = CDodecaShape.getFaceMatrix(j);
		}
		// For each of the 20 vertices, combines a rotation of -k fifths of a turn about Z with the
		// matrix of its first linked face, where k is the vertex's position on that face;
		// getVMatrix starts from these.
		for (int i=0; i<20; ++i)
		{
			int j = vfLinks50_[i][0];
			int k = CDodecaBase.GetFVIndex0(j, i);
			CMatrix3F m = new CMatrix3F();
			m.rotateZ_(-k*2*Math.PI/5.);
			m.mul_(new CMatrix3F(faceMatrices_[j]));
			vMatrices_[i] = m;
		}
	}
	/**
	 * s[0] gets one row per vertex from indices[0], and each later s[l] gets three rows per vertex
	 * (row i*3+k) from indices[l]. Each row must be one slot longer than its index list, because
	 * setIndexV_ ends it with -1.
	 */
	protected void setCornerIndices(int indices[][], short s[][][])
	{
		short scie[][] = s[0];

		for (int i=0, j=0; i<20; ++i)
		{
			setIndexV_(i, 0, indices[0], scie[i]);
			for (int k=0; k<3; ++k, ++j)
				for (int l=1; l<s.length; ++l)
					setIndexV_(i, k, indices[l], s[l][j]);
		}
	}
	private void setIndexV_(int i, int j, int k[], short p[])
	{
		// Cell slot i*3+j among the three cells around vertex i; the parameter j is then reused as
		// the loop counter.
		int l = j + i*3;
		for (j=0; j<k.length; ++j)
			p[j] = getFrameIndexV(l, k[j]);
		p[p.length-1] = -1;
	}
	/**
	 * Writes every point of v turned into each of the 30 orientations, group by group. Point p of
	 * orientation (j,k) lands at float ((j*5+k)*v.length+p)*3, which matches getFrameIndex_ when
	 * v.length is nv_.
	 */
	protected static void setFrame(CVector3D v[], float f[], int l)
	{
		for (int j=0; j<6; ++j)
			for (int k=0; k<5; ++k)
			{
				CMatrix3D m = getOrientMatrix(j, k);
				for (int i=0; i<v.length; ++i)
				{
					l = v[i].mul(m).toFloatArray(f, l);
				}
			}
	}
	protected static CMatrix3D getOrientMatrix(int i, int j)
	{
		return CDodecaShape.getOrientMatrix(i*5+j);
	}
	protected short getFrameIndexE(int i, int j)
	{
		return getFrameIndexE_(i, j, nc_);
	}
	private static short getFrameIndexE_(int i, int j, int l)
	{
		// Codes carry a cell step in bits 4 and up and a point number in the low 4 bits. k stays
		// within the edge's pair of cells and takes the other one when i plus the step is odd,
		// e.g. i=4, j=0x13 gives k=5, point 3.
		int k = (i&~1)+((i+(j>>4))&1),
			 ii = efCells_[k];
		return getFrameIndex_(ii/5, ii%5, j&0xf, l);
	}
	protected short getFrameIndexV(int i, int j)
	{
		return getFrameIndexV_(i, j, nc_);
	}
	private static short getFrameIndexV_(int i, int j, int l)
	{
		// Same scheme over the three cells around a vertex: i=4, j=0x20 gives k=3+(4+2)%3=3, point
		// 0.
		int k = i/3*3+((i+(j>>4))%3),
			 ii = vfCells_[k];
		return getFrameIndex_(ii/5, ii%5, j&0xf, l);
	}
	protected short getFrameIndex(int i, int j, int k)
	{
		return getFrameIndex_(i, j, k, nc_);
	}
	private static short getFrameIndex_(int i, int j, int k, int l)
	{
		j %= 5;
		// Groups 6..11 map to 17-i, which lies in the reflected second half, where group 17-i is
		// the reflection of group 11-i. The cell order is reversed, and paired points past the
		// first l swap. With nv_=10 and l=4, (7,2,5) becomes (10,3,4), giving offset (500+30+4)*3
		// = 1602.
		if (i > 5)
		{
			i = 17-i;
			if (j != 0)
				j = 5-j;
			if (k >= l)
			{
				if ((l&1) == 0)
					k ^= 1;
				else if ((k&1) == 0)
					--k;
				else
					++k;
			}
		}
		// The largest offset, (11*50+4*10+9)*3 = 1797 for nv_=10, fits in a short.
		return (short)((i*5*nv_+j*nv_+k)*3);
	}
	protected CMatrix3F getVMatrix(int i, CMatrix3D m)
	{
		CMatrix3F M = new CMatrix3F(vMatrices_[i]);
		M.mul_(m);
		return M;
	}
	public void Init() {}
	private void apply_(CMatrix3D m, float vtx[])
	{
		// Transforms frame_ into the first half of vtx, so vtx must hold 2*frame_.length floats.
		CMatrix3_.apply_(new CMatrix3F(m).m_, frame_, vtx, 0, frame_.length);
		// the second half holds the point-reflected copy of the first
		for (int l=frame_.length, k=0; k<frame_.length; ++k, ++l)
			vtx[l] = -vtx[k];
	}
	public void Draw()
	{
		if ((state_&0x40000000) != 0)
		{
			// Three buffers are built here: vertices_ from mOI, tVerticesO_ from mO and
			// tVerticesI_ from mI.
			CMatrix3D mOI = new CMatrix3D(), mO = new CMatrix3D(), mI = new CMatrix3D();
			SetDrawMatrices(mO, mOI, mI);
			apply_(mOI, vertices_);
			apply_(mO, tVerticesO_);
			apply_(mI, tVerticesI_);
		}
		else
		{
			CMatrix3D m = new CMatrix3D();
			SetDrawMatrices(m);
			apply_(m, vertices_);
		}
		if ((state_&0x40000000) != 0)
		{
			// The shared buffer draws parts whose tmsV_/tmsE_ bits for twistNo_ are clear. The
			// outer and inner buffers draw the set ones through the inverted masks.
			drawFrame(vertices_, 3, twistNo_, true);
			drawFrame(tVerticesO_, 1, twistNo_, true);
			drawFrame(tVerticesI_, 2, twistNo_, true);
			drawStickers(3, vertices_, tmsV_[twistNo_], tmsE_[twistNo_]);
			drawStickers(1, tVerticesO_, ~tmsV_[twistNo_], ~tmsE_[twistNo_]);
			drawStickers(2, tVerticesI_, ~tmsV_[twistNo_], ~tmsE_[twistNo_]);
		}
		else
		{
			// A single buffer is drawn whole, with splitInfo_ (-1 for none) passed to drawFrame.
			drawFrame(vertices_, 3, splitInfo_, false);
			drawStickers(3, vertices_, 0, 0);
		}
		DrawArrows();
	}
	/**
	 * Draws corner k from the polygon tables cir. When b is set, it first draws three edge
	 * polygons and the vertex polygon in colour 0. It then draws the three face stickers in colour
	 * 4 plus colors_[l+k*3+i], where l picks the outer (0) or inner (60) block.
	 */
	protected void drawCorner_(float vtx[], int k, short cir[][][], boolean b, int l)
	{
		if (b)
		{
			CGL.setColor_(0);
			for (int i=0; i<3; ++i)
				CGL.drawPolygon_(vtx, cir[1][k*3+i]);
			CGL.drawPolygon_(vtx, cir[0][k]);
		}
		for (int i=0; i<3; ++i)
		{
			CGL.setColor_(4+colors_[l+k*3+i]);
			CGL.drawPolygon_(vtx, cir[2][k*3+i]);
		}
	}
	protected static void drawFrame_(float vtx[], short ci[][], long fmk)
	{
		// Bit i of fmk hides polygon i, and the mask shifts once per polygon, so only the low
		// ci.length bits matter. An int mask such as ~(1<<dw) widens with its sign.
		for (int i=0; i<ci.length; ++i, fmk >>= 1)
		{
			if ((fmk&1) == 0)
				CGL.drawPolygon_(vtx, ci[i]);
		}
	}
	private void drawStickers(int wmk, float[] vtx, int vmask, int emask)
	{
		// A set bit in vmask skips that vertex, and one in emask skips that edge. wmk bit 1 draws
		// the outer variant and bit 2 the inner one; inner corners draw their frame polygons only
		// when wmk is not 3.
		for (int i=0; i<20; ++i, vmask >>= 1)
		{
			if ((vmask&1) != 0) continue;
			if ((wmk&1) != 0)
				drawOuterCorner(vtx, i);
			if ((wmk&2) != 0)
				drawInnerCorner(vtx, i, wmk != 3);
		}
		// Edge pieces are drawn only for type 3, and the edge hooks do nothing unless overridden.
		if (pdodeca_.type_ == 3)
			for (int i=0; i<30; ++i, emask >>= 1)
			{
				if ((emask&1) != 0) continue;
				if ((wmk&1) != 0)
					drawOuterEdge(vtx, i);
				if ((wmk&2) != 0)
					drawInnerEdge(vtx, i);
			}
	}
	public void SetCurDot(int index, int dw)
	{
		splitInfo_ = -1;
		if (dw < 0)
			return;
		// Negative dw leaves -1; otherwise bits 24 and 25 are cleared.
		splitInfo_ = dw&0xfcffffff;
	}
	void setColors(int i)
	{
		pdodeca_.getColors(i, colors_);
	}
	private CDoubleDodeca pdodeca_;
	protected float frame_[], vertices_[] = null, tVerticesO_[] = null, tVerticesI_[] = null;
	private CMatrix3D faceMatrices_[] = new CMatrix3D[12];
	private CMatrix3F vMatrices_[] = new CMatrix3F[20];
	public void TwistAnimation(int index, int k, boolean b)
	{
		// b takes the opposite face 11-k as the axis; π/2.5 is a fifth of a turn.
		TwistAnimation_(fVectors_[b ? 11-k : k], Math.PI/2.5, k, b);
	}
	protected static final int
		fc_ = 0, bc_ = 3, cc_ = 1, hc_ = 2;
	/**
	 * 20 vertices times 3 stickers in blocks of 60; drawCorner_ reads blocks at offsets 0 and 60.
	 */
	protected byte colors_[] = new byte[20*3*4];
	/**
	 * Indexed by twistNo_, the face masks fit in 12 bits, the vertex masks in 20 and the edge
	 * masks in 30.
	 */
	protected static final int
		tmsF_[] = {62, 421, 203, 1109, 1577, 787, 3212, 2374, 2722, 3376, 2648, 1984},
		tmsV_[] = {31, 6188, 3160, 17553, 24835, 12806, 394432, 788576, 561696, 107264, 213376, 1015808},
		tmsE_[] = {1023, 16977299, 8493831, 4764206, 2908284, 1459417, 650680832, 260148480, 487801984, 943087680, 845951008, 1072693248};
	/**
	 * Static, so the most recent constructor call sets them for every instance and for the static
	 * index helpers.
	 */
	private static int nc_, nv_;
}
