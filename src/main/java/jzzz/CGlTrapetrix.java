/*
 * Builds and draws a 42-piece polyhedral puzzle from a fixed vertex table, and animates a twist
 * about one of two axes. Each CPiece turns its corner indices into outer corners, inset frame
 * corners, a centroid and strip centres, then draws a centre face and a frame whose strips can be
 * highlighted. Pieces come in pairs: piece n and n^1 use the same index row, and odd vertex
 * indices are the half-turn about z of even ones. Draw combines m0_, the view matrix and the twist
 * timer into two matrices and gives each piece one of them according to masks_.
 */
package jzzz;

import jgeo.CMatrix3D;
import jgeo.CVector3D;

class CGlTrapetrix extends CGlObj
{
	private static double cos18_ = Math.cos(Math.PI * 18.0 / 180.0);
	private static double cos36_ = Math.cos(Math.PI * 36.0 / 180.0);
	private static double cos54_ = Math.cos(Math.PI * 54.0 / 180.0);	
	private static double cos72_ = Math.cos(Math.PI * 72.0 / 180.0);
	private static double tan18_ = Math.tan(Math.PI * 18.0 / 180.0);
	/**
	 * Width of each piece's frame strip, measured perpendicular to the piece's edges.
	 */
	private static final double bw_ = 0.025;
	/**
	 * Half of the vertex table: getVertex maps index k to row k>>1, negating x and y for odd k.
	 */
	private static CVector3D vs_[] = {
		new CVector3D(      0.0,      0.5,  cos36_),
		new CVector3D( -cos36_,      0.0,     -0.5),
		new CVector3D(     -0.5,  cos36_,      0.0),
		new CVector3D(     -0.5, -cos36_,      0.0),
		new CVector3D(-cos54_*tan18_,       0.0,-0.5),
		new CVector3D(      0.0,      0.5,-cos54_*tan18_),
		new CVector3D(-cos72_, cos72_, -cos72_),
		new CVector3D(-cos72_,-cos72_, -cos72_),
		new CVector3D(-cos54_*tan18_,       0.0, 0.5),
		new CVector3D(-cos72_, cos72_,  cos72_),
		new CVector3D(-cos72_,-cos72_,  cos72_),
		new CVector3D(     -0.5, cos54_*tan18_,      0.0),
		new CVector3D(     -0.5,-cos54_*tan18_,      0.0),
	};
	/**
	 * Rows 2 and 3 are the negations of rows 0 and 1, so a reverse twist turns about the opposite
	 * axis.
	 */
	private static CVector3D axes_[] = {
		new CVector3D(0.0, 0.7060113295832983, 0.26967233145831576),
		new CVector3D(0.0, -0.7060113295832983, 0.26967233145831576),
		new CVector3D(0.0, -0.7060113295832983, -0.26967233145831576),
		new CVector3D(0.0, 0.7060113295832983, -0.26967233145831576),
	};
	private static byte axisIndices_[] = { 0, 4, 7, -1 };
	
	// each entry: (piece index << 4) | frame edge index
	private static final int splitMasks_[] = {
		0x01e2,
		0x0211,
		0x0020,
		0x01f2,
		0x0201,
		0x0030,
		0x0081,
		0x0004,
		0x0182,
		0x0171,
		0x0011,
		0x0092,
		0x0101,
		0x00c0,
		0x0142,
		0x0131,
		0x00b0,
		0x00f2,
	};
	private void clearSplitMasks()
	{
		for (int i = 0; i < 38; i++) {
			pieces_[i].clearSplitMasks();
		}
	}
	/**
	 * Only bit 0 of mask is used; it flips each listed piece to its partner, e.g. 0x01e2
	 * highlights edge 2 of piece 30, or of piece 31 when the bit is set.
	 */
	private void setSplitMasks(int mask)
	{
		int face = mask & 1;
		for (int i = 0; i < splitMasks_.length; i++) {
			int index = splitMasks_[i];
			int cubeIndex = (index >> 4) ^ face;
			int sIndex = index & 15;
			pieces_[cubeIndex].setSplitMasks(sIndex);
		}
	}
	/**
	 * Row no>>1 gives piece no's outer corners in order, ending at -1; rows 0 and 1 are the
	 * pentagons of pieces 0 to 3.
	 */
	private static byte pieceIndices_[][] = {
		{16, 20, 24, 22, 18, -1},
		{10, 12,  8,  9, 15, -1},
		{10,  7,  4, -1},
		{16,  0,  1, -1},
		{ 2, 22, 24, -1},
		{ 4, 18, 22, -1},
		{ 6, 24, 20, -1},
		{22,  2,  4, -1},
		{24,  6,  2, -1},
		{18,  4,  0, -1},
		{20,  1,  6, -1},
		{ 0, 16, 18, -1},
		{ 1, 20, 16, -1},
		{12,  4,  2, -1},
		{14,  2,  6, -1},
		{ 2,  8, 12, -1},
		{ 2, 14,  8, -1},
		{ 4, 12, 10, -1},
		{ 6, 11, 14, -1},
		
		{ 0,  4,  7, -1},
		{ 1,  2,  3, -1},
	};
	
	class CPiece
	{
		CVector3D vertices0_[];
		CVector3D vertices_[];
		int no_;
		int numEdges_;
		int type_;
		int indices_[][];
		
		private int numVertices_;
		private double r_;
		private CVector3D v2_[];
		private int sm_;
		
		CPiece(int no)
		{
			no_ = no;
			// Pieces are typed in pairs by no_ & ~1; pieces 38 to 41 get type 3.
			switch (no_ & ~1) {
				case 0: case 2:
					type_ = 0;
					break;
				case  4: case 6:
				case 14: case 16: case 18: case 20:
				case 26: case 28:
					type_ = 2;
					break;
				default:
					type_ = no_ >= 38 ? 3 : 1;
					break;
			}
			indices_ = (no < 4) ? indices5_: indices30_;
			numEdges_ = (no < 4) ? 5: 3;
			// Layout: n outer corners, n inset corners, the centroid at 2n, then n strip centres;
			// that is 16 for a pentagon and 10 for a triangle.
			numVertices_ = numEdges_ * 3 + 1;
			vertices0_ = new CVector3D[numVertices_];
			vertices_ = new CVector3D[numVertices_];
			CVector3D c = new CVector3D(0.0, 0.0, 0.0);
			byte indices[] = pieceIndices_[(no_ >> 1)];
			int face = no_ & 1;
			int j = 0;
			for (int i = 0; i < numEdges_; i++, j++) {
				int a = indices[i] ^ face;
				vertices0_[j] = getVertex(a);
				c.add_(vertices0_[j]);
			}
			c.div_(numEdges_);
			for (int i = 0; i < numEdges_; i++, j++) {
				int i1 = (i + numEdges_ - 1) % numEdges_;
				int i2 = (i + 1) % numEdges_;
				// bw_ / sin(angle/2) is the distance along the corner's bisector that lies bw_
				// from both edges; for a 60 degree corner that is 0.05, then scaled to a fraction
				// of the corner-to-centroid distance.
				double r = bw_ / Math.cos(Math.PI/2 - CVector3D.CalculateInnerAngle(vertices0_[i1].sub(vertices0_[i]), vertices0_[i2].sub(vertices0_[i])) / 2.0);
				r /= vertices0_[i].sub(c).scalar();
				vertices0_[j] = vertices0_[i].interpolate(c,  r);
			}
			vertices0_[j++] = c;
			// Strip i lies on edge (n/2+i, n/2+i+1) mod n; for a triangle the centres at 7, 8 and
			// 9 sit on edges 1-2, 2-0 and 0-1, matching the first entry of indices30_ rows 1 to 3.
			for (int i = 0; i < numEdges_; i++) {
				int i1 = numEdges_/2 + i;
				int i2 = i1 + 1;
				i1 %= numEdges_;
				i2 %= numEdges_;
				c = new CVector3D(vertices0_[i1]);
				c.add_(vertices0_[i2]);
				c.add_(vertices0_[numEdges_ + i2]);
				c.add_(vertices0_[numEdges_ + i1]);
				c.div_(4.0);
				vertices0_[j++] = c;
			}
			
			v2_ = new CVector3D[numVertices_];
			// Interpolation fraction toward the inset corners that drawCenter uses for the inner
			// polygon.
			r_ = 1.0 / Math.sqrt(numEdges_);

		}
		
		void apply(CMatrix3D m)
		{
			for (int i = 0; i < numVertices_; i++) {
				vertices_[i] = vertices0_[i].mul(m);
			}		
		}
		void draw(int cIndex) { draw(cIndex, indices_); }
		void draw(int cIndex, int indices[][])
		{
			CGL.setAmbient_(cIndex);
			CGL.setEmission_(0.2, 0.2, 0.2);
			drawCenter(indices);
			drawFrame(indices);
		}
		void drawOrientedCenter(int colorInfo)
		{
			CGL.setEmission_(0.2, 0.2, 0.2);
			drawFrame(indices_);

			// Upper bits give the marker's corner, low four bits the colour; e.g. 0x23 gives i=3,
			// a dark triangle on inset corners 8, 9 and 7 and a quad 9, 5, 6, 7 in ambient 7.
			int i = (5 - (colorInfo >> 4)) % 5;
			int color = colorInfo & 15;
			CGL.setNormal_(vertices_[10]);
			int indices[] = { 5+i, 5+(i+1)%5, 5+(i+4)%5, -1};
			CGL.setAmbient_(0);
			CGL.drawPolygon_(vertices_, indices);

			int indices3[] = { 5+(i+1)%5, 5+(i+2)%5, 5+(i+3)%5, 5+(i+4)%5, -1};
			CGL.setAmbient_(4+color);
			CGL.drawPolygon_(vertices_, indices3);
		}
		/**
		 * Strip i uses row i+1, and bit i of sm_ switches its ambient from 0 to 2.
		 */
		private void drawFrame(int indices[][])
		{
			for (int i = 0, m = 1; i < numEdges_; i++, m <<= 1) {
				CGL.setAmbient_((sm_ & m) == 0 ? 0: 2);
				CGL.drawPolygonWithNorm_(vertices_, indices[i+1]);
			}

		}
		/**
		 * Rebuilds v2_ from the current transformed vertices, so apply must run first: inset
		 * corners at 0..n-1, inner corners at n..2n-1, centroid at 2n.
		 */
		void drawCenter(int indices[][])
		{
			int s = numEdges_ << 1;
			CVector3D c = vertices_[s];
			v2_[s++] = c;
			for (int i = 0; i < numEdges_; i++) {
				v2_[i] = vertices_[numEdges_ + i];
				v2_[numEdges_ + i] = c.interpolate(v2_[i], r_);
			}
			for (int i = 0; i < numEdges_; i++) {
				int i1 = numEdges_/2 + i;
				int i2 = i1 + 1;
				i1 %= numEdges_;
				i2 %= numEdges_;
				c = v2_[i1].midPoint(v2_[i2 + numEdges_]);
				v2_[s++] = c;
			}

			for (int i = 0; i <= numEdges_; i++) {
				draw2(v2_, indices[i]);
			}
		}
		
		/**
		 * The first entry of each row is skipped, and each vertex's position is also passed as its
		 * normal.
		 */
		void draw2(CVector3D vertices[], int indices[])
		{
			CGL.gl_.glBegin(9); // GL_POLYGON
			for (int i = 1; indices[i] != -1; i++) {
				CGL.setNormal_(vertices[indices[i]]);
				CGL.glVertex_(vertices[indices[i]]);
			}
			CGL.gl_.glEnd();
		}
		void clearSplitMasks()
		{
			sm_ = 0;
		}
		void setSplitMasks(int mask)
		{
			sm_ |= 1 << mask;
		}
	};
	
	private static int[][] indices30_ = {
		{ 6, 3, 4, 5, -1},
		{ 7, 1, 2, 5, 4, -1},
		{ 8, 2, 0, 3, 5, -1},
		{ 9, 0, 1, 4, 3, -1},
	};
	/**
	 * Same faces as indices30_ with the vertex order reversed.
	 */
	private static int[][] indices31_ = {
		{ 6, 3, 5, 4, -1},
		{ 7, 1, 4, 5, 2, -1},
		{ 8, 2, 5, 3, 0, -1},
		{ 9, 0, 3, 4, 1, -1},
	};
	private static int[][] indices5_ = {
		{10, 5, 6, 7, 8, 9, -1},
		{11, 2, 3, 8, 7, -1},
		{12, 3, 4, 9, 8, -1},
		{13, 4, 0, 5, 9, -1},
		{14, 0, 1, 6, 5, -1},
		{15, 1, 2, 7, 6, -1},
	};
	private CPiece pieces_[] = new CPiece[42];
	/**
	 * Bit i set means piece i turns with twist 0 or 1; set 1 is set 0 mirrored with index^1.
	 */
	private long masks_[] = { 0, 0 };
	CTrapetrix puzzle_;
	private CVector3D axis_;
	CGlTrapetrix(IObj3D parent, CTrapetrix puzzle)
	{
		super(parent, tetraColorRefs_, null, null, null, null, null, null, null);
		puzzle_ = puzzle;
		CGL.setFlag(0, true);
		CGL.setFlag(1, true);
		masks_[0] = 1L << 38;
		masks_[1] = 1L << 39;
		for (int i = 0; i < 8; i++) {
			for (int j = 0; j < 3; j++) {
				int index = CTrapetrix.orbits0_[i][j];
				masks_[0] |= 1L << index;
				masks_[1] |= 1L << (index ^ 1);
			}
		}
		for (int i = 0; i < 42; i++) {
			pieces_[i] = new CPiece(i);
		}
	}
	
	public void SetCurDot(int cellNo, int subNo)
	{
		// A negative subNo leaves no highlight and splitInfo_ at -1.
		splitInfo_ = -1;
		clearSplitMasks();
		if (subNo < 0) return;
		splitInfo_ = (cellNo << 28) | subNo;
		setSplitMasks(subNo);		
	}

	public void TwistAnimation(int cellNo, int no, boolean dir)
	{
		double r;
		twistDir_ = dir;
		twistNo_ = no;
		// One twist turns by a full circle divided by the polyhedron's cycle count, about the axis
		// picked by direction and by twist parity.
		r = 2.0 * Math.PI / GetPolyhedra().GetCycleF();
		state_ |= 0x40000000;
		twistTimer_.Init(axes_[(twistDir_?2:0) + (twistNo_&1)], r, 0.0);
	}

	public void Init() {}

	private CMatrix3D md2_ = new CMatrix3D();
	private CMatrix3D md1_ = new CMatrix3D();	
	private CMatrix3D m0_ = new CMatrix3D();
	public void Draw()
	{
		// md2_ is the resting transform; md1_ adds the twist timer's rotation and is used only for
		// pieces in masks_[twistNo_].
		md2_.copy(m0_);
		if (GetViewMode() != 0) {
			md2_.mul(viewMatrix_);
		}
		if ((state_ & 0x40000000) != 0) {
			md1_.copy(twistTimer_.matrix_);
			md1_.mul(m0_);
			if (GetViewMode() != 0) {
				md1_.mul(viewMatrix_);
			}
		} else {
			md1_.copy(md2_);
		}
		for (int m, i = 0; i < 40; i++) {
			int toTwist;
			toTwist = 0;
			if ((state_ & 0x40000000) != 0) {
				toTwist = ((masks_[twistNo_] & (1L << i)) != 0) ? 1 : 0;
			}
			if (i < 38) {
				// With puzzle type 1 the first four cells keep their full value so
				// drawOrientedCenter can read the orientation; other pieces take colour 4 plus the
				// low nibble, and pieces 38 and 39 use colour 1.
				if (i < 4 && puzzle_.type_ == 1) {
					m = puzzle_.cells_[i];
				} else {
					m = 4+(puzzle_.cells_[i] & 15);
				}
			} else {
				m = 1;
			}
			pieces_[i].apply(toTwist !=0 ? md1_: md2_);
			if (i < 4 && puzzle_.type_ == 1) {
				pieces_[i].drawOrientedCenter(m);
			} else {
				pieces_[i].draw(m);
			}
		}
		if (GetViewMode() != 0) {}
		
		// During a twist the cut face 40+twistNo_ is drawn twice: once turning with the moving
		// part and once at rest, with opposite vertex order.
		if ((state_ & 0x40000000) != 0) {
			pieces_[40 + twistNo_].apply(md1_);
			pieces_[40 + twistNo_].draw(0, indices31_);

			pieces_[40 + twistNo_].apply(md2_);
			pieces_[40 + twistNo_].draw(0, indices30_);
		}
	}

	/**
	 * Compares squared screen-plane (x, y) distances to the two rotated axis points and ignores
	 * depth; true means p is nearer axis 1.
	 */
	boolean getNearAxis(CVector3D p) 
	{
		CVector3D p0 = axes_[0].mul(m0_); 
		CVector3D p1 = axes_[1].mul(m0_); 
		double size0 = (p.x_ - p0.x_) * (p.x_ - p0.x_) + (p.y_ - p0.y_) * (p.y_ - p0.y_);
		double size1 = (p.x_ - p1.x_) * (p.x_ - p1.x_) + (p.y_ - p1.y_) * (p.y_ - p1.y_);
		return (size1 < size0);
	}
	
	public boolean AjustCallback()
	{
		// The view rotation is folded into m0_ before the view matrix is reset, so the displayed
		// orientation stays the same.
		m0_.mul(viewMatrix_);
		InitViewMatrix();
		state_ &= ~0x20000000;
		return true;
	}

	static CVector3D getVertex(int index)
	{
		// Copies the table row so that negating x and y never changes vs_; e.g. index 3 gives
		// (cos36, 0, -0.5) / cos18.
		CVector3D v = new CVector3D(vs_[index >> 1]);
		if ((index & 1) != 0) {
			v.x_ = -v.x_;
			v.y_ = -v.y_;
		}
		return v.div(cos18_);
	}
};
