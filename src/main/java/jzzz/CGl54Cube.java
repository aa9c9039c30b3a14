/*
 * Draws a cube of 54 pieces, 9 per face, each built from one of three box shapes, and animates
 * twists of it. Init fills shared vertex and index tables, then places each piece with an
 * orientation matrix, a 1/sqrt(3) scale and mv_. Draw transforms every piece by the current draw
 * matrix and paints it. While a twist runs, Draw skips the pieces in the twist mask and redraws
 * twistPieces_ with matrices that the subclass fills in setTwistMatrices. numTwists_ must be set
 * before Init, which sizes twistPieces_ and tm_ from it.
 */
package jzzz;

import jgeo.CMatrix3D;
import jgeo.CMatrix3F;
import jgeo.CMatrix3_;
import jgeo.CVector3D;

public abstract class CGl54Cube extends CGlCrossCube
{
	/**
	 * Four color entries per piece (54 × 4); Draw passes i<<2 as the piece's offset.
	 */
	private short[] colors_ = new short[216];
	protected C54Cube cube_;
	/**
	 * Bit i set means piece i moves in that twist, so the static pass skips it; 54 bits fit in a
	 * long.
	 */
	protected long[] twistMasks_ = new long[24];
	protected CMatrix3F[] twistMatrices_ = null;
	protected int numTwists_;
	protected int numTm_ = 6;
	/**
	 * Twist-matrix index per twist piece for each direction; Init fills it with -1, which means
	 * the piece is not drawn.
	 */
	protected int[][] tm_;
	protected CGl54CubePiece[] pieces_ = new CGl54CubePiece[54];

	public CGl54Cube(CHexaObj hobj, C54Cube cube)
	{
		super(hobj);
		borderWidth_ = 0.10/4;
		if(cube.stickerType_ == 2)
			SetColorTable(0);
		cube_ = cube;
	}

	public void Init() {
		twistPieces_ = new CGl54CubePiece[numTwists_];
		tm_ = new int[2][numTwists_];
		for(int i = 0; i < 2; i++)
			for(int j = 0; j < numTwists_; j++)
				tm_[i][j] = -1;

		initVertices0();
		initIndices();

		// k runs 9*i + j; j&3 gives the orientation and j>>2 the shape, e.g. j=5 gives orientation
		// 1 and shape 1, while j=8 gives shape 2.
		int k = 0;
		for(int i = 0; i < 6; i++)
			for(int j = 0; j < 9; j++, k++){
				CMatrix3F a = new CMatrix3F(getOrientMatrix(i, j & 3));
				a.scale_(0.5773502691896257);
				a.mul_(mv_);
				pieces_[k] = new CGl54CubePiece();
				pieces_[k].init(a.m_, j >> 2);
			}

		twistMatrices_ = new CMatrix3F[numTm_];
		for(int i = 0; i < numTm_; i++)
			twistMatrices_[i] = new CMatrix3F();
	}

	protected static int toPieceNo_(int code, int no)
	{
		// Bits 0-1 hold a rotation, bits 2-3 a dot offset (0, 4 or 8), and higher bits a row index
		// into faces_and_corners_.
		int dot = code & 12, idx = code>>4;
		int d1 = code&3, d2 = 0;
		byte n = faces_and_corners_[no][idx];
		// Offset 8 takes its sub-index from n; offsets 0 and 4 instead rotate within their group
		// of four. Example: dot 4, d1 1, n=0x22 gives dot 7 and result 4*(9*2+7)=100.
		if(dot == 8)
			d2 = n&3;
		else
			dot += (d1 + n) & 3;
		return 4 * (9 * (n>>4) + dot) + d2;
	}

	void setColors()
	{
		cube_.getColors(getOrient(), colors_);
	}

	public void Draw()
	{
		CMatrix3D m = new CMatrix3D();
		SetDrawMatrices(new CMatrix3D(), m);
		CMatrix3F a = new CMatrix3F(m);
		// This bit marks a running twist.
		if((state_ & 0x40000000) == 0){
			for(int i = 0; i < 54; i++){
				pieces_[i].apply(a.m_);
				// Mask 7 paints the face plus the first two side faces; the twist pass uses 63,
				// which adds the other sides and the back.
				pieces_[i].draw(7, colors_, i<<2);
			}
		}else{
			for(int i = 0; i < 54; i++)
				if((twistMasks_[twistNo_] & (1L << i)) == 0){
					pieces_[i].apply(a.m_);
					pieces_[i].draw(63, colors_, i<<2);
				}
			setTwistMatrices(twistMatrices_, twistTimer_.phase_, cube_.type_ != 0);
			for(int i = 0; i < numTwists_; i++){
				int n = tm_[twistDir_? 1: 0][i];
				if(n >= 0){
					twistPieces_[i].apply(twistMatrices_[n].m_);
					twistPieces_[i].draw(63, colors_, orients_[twistNo_][i]);
				}
			}
		}
		DrawArrows();
	}

	public void SetCurDot(int mask, int no)
	{
		splitInfo_ = -1;
		clearBorderMask();
		if(no >= 0){
			// Bits 24 and 25 are dropped before the value becomes the border mask.
			splitInfo_ = no & 0xfcffffff;
			setBorderMask(splitInfo_);
		}
	}

	private void clearBorderMask()
	{
		for(int i = 0; i < 54; i++)
			pieces_[i].clearBorderMask();
	}

	CGl54CubePiece[] twistPieces_;
	protected int[][] orients_;

	protected abstract void setBorderMask(int mask);
	protected abstract void setTwistMatrices(CMatrix3F[] m0, double p, boolean flag);

	public void TwistAnimation(int mask, int type, boolean dir) {
		TwistAnimation_(CCubeInterface.fVectors0_[1], Math.PI, type, dir);
	}

	private final static int fahead = 5;

private static final short[][] faceCorners_ = {
	{3, 0, 1, 2}, {0, 3, 7, 4}, {1, 0, 4, 5},
	{2, 1, 5, 6}, {3, 2, 6, 7}, {4, 7, 6, 5}
};
private static final short[][][] indices_ = new short[6][5][4];
private void initIndices()
{
    // Quad 0 is the inset face; quads 1-4 are border strips, each joining two outer corners (0-3)
    // to the matching inset corners (4-7).
    int[][] q = {
		{ 4, 5, 6, 7 }, { 0, 1, 5, 4 }, { 1, 2, 6, 5 }, { 2, 3, 7, 6 }, { 3, 0, 4, 7 },
    };
    for(int no = 0; no < 6; no++){
		for(int i = 0; i < 5; i++)
		    for(int j = 0; j < 4; j++){
				int k = q[i][j], m;
				if(k < 4)
				    m = faceCorners_[no][k];
				else
				    m = no*4 + 8 + k - 4;
				// Scaled by 3 to give float offsets, e.g. face 0, quad 0 uses vertices 8..11, so
				// offsets 24..33.
				indices_[no][i][j] = (short)(3*m);
		    }
    }
}

protected static float x0_ = 0.28333333F, x1_ = 0.85F;

/**
 * Corner, edge and center blocks of one face, each spanning z from x1_ to 1.
 */
private final static CVector3D[][] cornerPoints_ = {
	{
	new CVector3D(-x1_, x1_, 1), new CVector3D(-x0_, x1_, 1), new CVector3D(-x0_, x0_, 1), new CVector3D(-x1_, x0_, 1),
	new CVector3D(-x1_, x1_, x1_), new CVector3D(-x0_, x1_, x1_), new CVector3D(-x0_, x0_, x1_), new CVector3D(-x1_, x0_, x1_),
	},
	{
	new CVector3D(-x0_, x1_, 1), new CVector3D(x0_, x1_, 1), new CVector3D(x0_, x0_, 1), new CVector3D(-x0_, x0_, 1), 
	new CVector3D(-x0_, x1_, x1_), new CVector3D(x0_, x1_, x1_), new CVector3D(x0_, x0_, x1_), new CVector3D(-x0_, x0_, x1_), 
	},
	{
	new CVector3D(-x0_, x0_, 1), new CVector3D(x0_, x0_, 1), new CVector3D(x0_, -x0_, 1), new CVector3D(-x0_, -x0_, 1), 
	new CVector3D(-x0_, x0_, x1_), new CVector3D(x0_, x0_, x1_), new CVector3D(x0_, -x0_, x1_), new CVector3D(-x0_, -x0_, x1_), 
	}
};

// vertices of the three piece shapes: 8 corners, then 4 inset corners per face
float[][] baseVertices_ = new float[3][8*12];

private void initVertices0()
{
	for(int coord = 0; coord < 3; coord++){
		int j = 0;
	for(int k = 0; k < 8; k++)
		j = cornerPoints_[coord][k].toFloatArray(baseVertices_[coord], j);

	// face corners moved inwards by the border width
	j = 8*3;
	for(int i = 0; i < 6; i++){
		CVector3D[] p = new CVector3D[4];
		for(int k = 0; k < 4; k++)
			p[k] = cornerPoints_[coord][faceCorners_[i][k]];
		// The diagonal midpoint is the face center that the corners are pulled toward.
		CVector3D m = p[0].midPoint(p[2]);
		for(int k = 0; k < 4; k++){
			CVector3D a = new CVector3D(p[k]);
			a.x_ = interpolate(a.x_, m.x_);
			a.y_ = interpolate(a.y_, m.y_);
			a.z_ = interpolate(a.z_, m.z_);
			j = a.toFloatArray(baseVertices_[coord], j);
		}
	}
	}
}

private double interpolate(double a, double b)
{
	// The coordinate on the face's constant axis equals the center's and stays put; others move
	// borderWidth_ inward, e.g. -0.85 toward -0.5667 becomes -0.825.
	if(a == b)
		return a;
	return a < b? a + borderWidth_: a - borderWidth_;
}

//-----------------------------------------------------------------

class CGl54CubePiece {

private final static int borderColor_ = 1;
private final static int backColor_ = 3;

/**
 * Shape vertices in cube coordinates; apply writes the per-frame copy into drawVertices_.
 */
private float[] pieceVertices_ = new float[8*12];

// 96 piece vertices, then face center and 4 edge midpoints
private float[] drawVertices_ = new float[8*12+15];

void init(float[] m, int coord)
{
	CMatrix3_.apply_(m, baseVertices_[coord], pieceVertices_, 8*12);
}

void apply(float[] m)
{
	CMatrix3_.apply_(m, pieceVertices_, drawVertices_, 8*12);
}

void draw(int mask, short[] color, int corners)
{
	// Bit 0 is the outer face, 0x20 the back, and bits 1-4 the four side faces.
	if((mask & 1) != 0)
		paintFace(0, color, corners);

	if((mask & 0x20) != 0)
		paint(fahead, backColor_);

	for(int i = 0, m = 2; i < 4; i++, m <<= 1)
		if((mask & m) != 0)
			paintEdge(i+1, color, corners);
}

private int borderMask_ = 0;

void paint(int no, int color)
{
	CGL.setColor_(color);
	CGL.drawPolygon_(drawVertices_, indices_[no][0], 0, 4);
	drawBorder(no);
}

private float[] edgeVerts_ = new float[9*3];

void paintEdge(int no, short[] color, int corners)
{
    // Two halves of the side quad, split at the midpoints written to offsets 12 and 15.
    final short[][] q2 = {
		{ 3, 6, 15, 12 },	{ 0, 12, 15, 9 }
    };
    for(int i = 0; i < 4; i++)
		copy_(drawVertices_, indices_[no][0][i], edgeVerts_, i * 3);
    // middle points of the long sides (12, 15)
    mid_(edgeVerts_, 0, 3, 12);
    mid_(edgeVerts_, 6, 9, 15);
    // 1st quad
    short color2 = color[(corners & ~3) + ((corners & 3) + no - 1 + 3 & 3)];
    // Bits 8-11 and 12-15 color the two halves; adding 4 moves past the low indices used here for
    // border (1), highlight (2) and back (3).
    CGL.setColor_(((color2 >> 8) & 15) + 4);
    CGL.drawPolygon_(edgeVerts_, q2[0], 0, 4);
    CGL.setColor_(((color2 >> 12) & 15) + 4);
    CGL.drawPolygon_(edgeVerts_, q2[1], 0, 4);
    drawBorder(no);
}

private void copy_(float[] src, int srcNo, float[] dst, int dstNo)
{
    for(int i = 0; i < 3; i++)
		dst[dstNo + i] = src[srcNo + i];
}

private void mid_(float[] src, int a, int b, int dstNo)
{
    for(int i = 0; i < 3; i++)
		src[dstNo + i] = (src[a + i] + src[b + i]) / 2;
}

void paintFace(int no, short[] color, int corners)
{
    setCenter(indices_[no][0]); // center at 96, edge midpoints at 99..110
	drawBorder(no);
    short[] q1 = new short[]{ 0, 0, 96, 0 };
    // Quad i runs from corner i to the midpoint of side i, the center at 96, and the midpoint of
    // side i-1, colored by the low nibble of the rotated entry.
    for(int i = 0, j = corners & 3, k = corners & ~3; i < 4; i++){
		CGL.setColor_(((color[k + (j + i + 3 & 3)]) & 15) + 4);
		q1[0] = indices_[no][0][i];
		q1[1] = (short)(97 + 2 + 3*i);
		q1[3] = (short)(97 + 2 + 3*(i+3&3));
		CGL.drawPolygon_(drawVertices_, q1, 0, 4);
    }
}

private void setCenter(short[] a)
{
	final int d = 8*12;
	for(int i = 0; i < 3; i++){
		drawVertices_[d + i] = (drawVertices_[a[0]+i] + drawVertices_[a[2]+i])*0.5f;
		for(int k = 0; k < 4; k++)
			drawVertices_[d + 3 + 3*k + i] = (drawVertices_[a[k]+i] + drawVertices_[a[k+1&3] + i])*0.5f;
	}
}

void setBorderMask(int mask)
{
	// Bits accumulate until clearBorderMask resets them.
	borderMask_ |= mask;
}

void clearBorderMask()
{
	borderMask_ = 0;
}

private void drawBorder(int no)
{
	for(int i = 0; i < 4; i++){
		int color;
		// The back face is never highlighted. The outer face uses bit i for strip i. A side face
		// highlights only strip 0, whose outer edge it shares with face 0, using bit no-1.
		if(no == fahead)
			color = 1;
		else if(no == 0){
			color = (borderMask_ & (1<<i)) != 0? 2: 1;
		}else
			color = i == 0? ((borderMask_ & (1<<(no-1))) != 0? 2: 1): 1;
		CGL.setColor_(color);
		CGL.drawPolygon_(drawVertices_, indices_[no][1+i], 0, 4);
	}
}

}

}
