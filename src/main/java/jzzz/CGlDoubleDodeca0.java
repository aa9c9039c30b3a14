/*
 * Builds and draws both shells of a doubled dodecahedron from one cell of ten points, with nc=4 so
 * that points 0..3 are not swapped on reflected faces. Init runs InitOC_, which places the ten
 * points, fills frame_, and builds the face, cell and edge frame polygons and the corner sticker
 * polygons, and it must run before drawing. The constructor precomputes bit masks for each face
 * over the 60 cells and 30 edges. drawFrame combines them with the copy being drawn and dw to
 * choose which frame polygons to hide or outline.
 */
package jzzz;

import jgeo.CVector3D;

class CGlDoubleDodeca0 extends CGlDoubleDodeca
{
	public CGlDoubleDodeca0(IObj3D pobj, CDoubleDodeca pdodeca)
	{
		super(pobj, pdodeca, 10, 4);
		int[] ii = fmask0_, jj = emask0_;
		// Rows end with -1, so a face row holds 5 indices and each cell or edge row holds 4.
		frameIndicesF_ = new short[12][6];
		frameIndicesI_ = new short[60][5];
		frameIndicesO0_ = new short[60][5];
		frameIndicesO1_ = new short[60][5];
		frameIndicesEdgeO_ = new short[30][5];
		// ffLinks50_, feLinks50_
		for (int i=0; i<12; ++i)
		{
			ii[i] = 1<<i;
			fmask20_[i] = fmask21_[i] = 0;
			for (int j=0; j<5; ++j)
			{
				// fmask20_ gets face i's five cells plus the cell kk on each neighbour k that
				// touches face i. fmask21_ gets the two cells beside that one, e.g. kk=0 adds
				// k*5+1 and k*5+4.
				fmask20_[i] |= 1l<<(i*5+j);
				int k = ffLinks50_[i][j],
					kk = CDodecaBase.GetFFIndex0(k, i);
				fmask20_[i] |= 1l<<(k*5+kk);
				fmask21_[i] |= 1l<<(k*5+(kk+1)%5);
				fmask21_[i] |= 1l<<(k*5+(kk+4)%5);
				k = feLinks50_[i][j];
				// emask0_ collects the face's edges from feLinks50_, and emask1_ those from
				// feLinks51_.
				jj[i] |= 1<<k;
				emask1_[i] |= 1<<feLinks51_[i][j];
			}
		}
	}
	public void Init() 
	{
		super.Init();
		// The geometry and indices are built after the base Init.
		InitOC_();
	}
	protected void drawOuterCorner(float[] v, int dw) 
	{ 
		drawCorner_(v, dw, cornerIndicesO_, true, 0);
		CGL.setColor_(3);
		for (int i=0; i<3; ++i)
		{
			// Outer corners also draw both side polygons of their three cells in colour 3.
			CGL.drawPolygon_(v, cornerIndicesO_[3][dw*3+i]);
			CGL.drawPolygon_(v, cornerIndicesO_[4][dw*3+i]);
		}
	}
	protected void drawInnerCorner(float[] v, int dw, boolean b) { drawCorner_(v, dw, cornerIndicesI_, b, 60); }
	protected void drawFrame(float[] v, int wmask, int dw, boolean b)
	{
		CGL.setColor_(3);
		long l = 0;
		int mask;
		// For the face polygons, the outer copy (1) hides all twelve and the inner copy (2) shows
		// only face dw. The shared copy hides the faces set in tmsF_[dw], or none when dw is -1.
		switch (wmask)
		{
			case 1:
				mask = 4095;
				break;
			case 2:
				mask = ~(1<<dw);
				break;
			default:
				if (dw == -1)
					mask = 0;
				else
					mask = tmsF_[dw];
				break;
		}
		CGL.setColor_(1);
		drawFrame_(v, frameIndicesF_, mask);
		// A static split hides the fmask21_ cells. The shared copy hides face dw's cells and the
		// touching ones, and a single turned copy shows only the fmask20_ cells.
		if (!b)
			l = (dw == -1) ? 0 : fmask21_[dw];
		else if (wmask == 3)
			l = fmask20_[dw]|fmask21_[dw];
		else
			l = 0xffffffffffffffffL^fmask20_[dw];
		if ((wmask&2) != 0)
			drawFrame_(v, frameIndicesI_, l);
		if ((wmask&1) != 0)
		{
			drawFrame_(v, frameIndicesO0_, l);
			CGL.setColor_(3);
			drawFrame_(v, frameIndicesO1_, l);
			int i;
			CGL.setColor_(0);
			// The edges follow the same split: emask1_ is hidden when static, the outer copy shows
			// only face dw's edges, and the shared copy hides both sets.
			if (!b)
				i = (dw == -1) ? 0 : emask1_[dw];
			else if (wmask == 1)
				i = 0xffffffff^emask0_[dw];
			else
				i = emask0_[dw]|emask1_[dw];
			drawFrame_(v, frameIndicesEdgeO_, i);
		}
		// For a static split, outlines in colour 2 each neighbour face ii of dw, where j is its
		// side toward dw. It draws the face polygon, two edges, and the I, O0 and O1 cells one
		// step either way from j.
		if (wmask == 3 && dw != -1)
		{
			if (!b)
			{
				CGL.setColor_(2);
				for (int i=0; i<5; ++i)
				{
					int ii = ffLinks50_[dw][i],
						j = CDodecaBase.GetFFIndex0(ii, dw);
					CGL.drawPolygon_(v, frameIndicesF_[ii]);
					CGL.drawPolygon_(v, frameIndicesEdgeO_[feLinks50_[ii][j+1]]);
					CGL.drawPolygon_(v, frameIndicesEdgeO_[feLinks50_[ii][j+4]]);
					CGL.drawPolygon_(v, frameIndicesI_[ii*5+(j+1)%5]);
					CGL.drawPolygon_(v, frameIndicesI_[ii*5+(j+4)%5]);
					CGL.drawPolygon_(v, frameIndicesO0_[ii*5+(j+1)%5]);
					CGL.drawPolygon_(v, frameIndicesO0_[ii*5+(j+4)%5]);
					CGL.drawPolygon_(v, frameIndicesO1_[ii*5+(j+1)%5]);
					CGL.drawPolygon_(v, frameIndicesO1_[ii*5+(j+4)%5]);
				}
			}
		}
	}
	private void InitOC_()
	{
		// Only the geometry of one cell is set here; h0 = 5*r0 is how far points 2, 8 and 9 sit
		// below points 1, 6 and 7.
		double r = .01784110448865475, r0 = r/2, h0 = r0*5,
			h = .79465447229176+r0,
			y = -eVectors_[0].y_*.75, a5 = .5535743588970465,
			s = (.93417235896271-h0/Math.cos(a5))/.93417235896271;
		eVectors_[5].mul(s).add(vVectors_[0].sub(eVectors_[5]).mul(r/.356822089773095));
		CVector3D p0 = new CVector3D(eVectors_[0]);
		double t = r0*Math.tan(1.5707963267948966-a5);
		p0.add_(-r, t, r0);
		p0 = p0.rotateZ(3.7699111843077517);
		CVector3D p1 = new CVector3D(0, y, h),
			p2 = new CVector3D(vVectors_[0]).add(0, -t/Math.cos(.6283185307179586), r0),
			p3 = p1.rotateZ(.6283185307179586);
		double r1 = r/Math.cos(.3141592653589793);
		p3.x_ += r1*Math.cos(.3141592653589793);
		p3.y_ += r1*Math.sin(.3141592653589793);
		// The order matters: 4/5, 6/7 and 8/9 are X-mirror pairs, which getFrameIndex_ swaps on
		// reflected faces because nc is 4.
		CVector3D[] v = {p2, p1, p1.add(0, 0, -h0), fVectors_[0].add(0, r/Math.sin(.6283185307179586), r0-h0),
			p0, p0.negateX(), p3,
			p3.negateX(), p3.add(0, 0, -h0), p3.negateX().add(0, 0, -h0)};
		setFrame(v, frame_, 0);
		setFrameIndices();
		// Each code is step<<4 | point, so {0, 16, 32} is point 0 of the three cells around a
		// vertex and 37 is point 5 two cells on. The rows are the vertex, edge, face and two side
		// polygons.
		int[][] ii = { {0, 16, 32}, {20, 37, 32, 16}, {1, 6, 4, 0, 5, 7},
			{1, 2, 8, 6}, {1, 7, 9, 2}},
			jj = { {2, 18, 34}, {24, 41, 34, 18}, {3, 8, 2, 9}};
		setCornerIndices(ii, cornerIndicesO_);
		setCornerIndices(jj, cornerIndicesI_);
	}

	private void setFrameIndices()
	{
		// Each entry is point<<4 | cell step within the face, so 146 is point 9 two cells on.
		// Entries 0-3 outline an inner cell, 4-7 an O0 cell and 8-11 an O1 cell; for j=0 the inner
		// quad is points 9 and 8 of cells 2 and 3, then point 3 of cells 3 and 2.
		final int[] flinks_ = {146, 131, 51, 50, 82, 67, 99,
			114, 114, 99, 131, 146};
		int[] fl = flinks_;
		for (int i=0, l=0; i<12; ++i)
		{
			for (int j=0; j<5; ++j)
				frameIndicesF_[i][j] = getFrameIndex(i, j, 3);
			frameIndicesF_[i][5] = -1;
			// l counts rows as i*5+j across all 60 cells.
			for (int j=0; j<5; ++j, ++l)
			{
				for (int k=0; k<4; ++k)
				{
					int jj = fl[k]>>4,
						jj1 = ((fl[k]&15)+j)%5;
					frameIndicesI_[l][k] = getFrameIndex(i, jj1, jj);
					jj = fl[k+4]>>4;
					jj1 = ((fl[k+4]&15)+j)%5;
					frameIndicesO0_[l][k] = getFrameIndex(i, jj1, jj);
					jj = fl[k+8]>>4;
					jj1 = ((fl[k+8]&15)+j)%5;
					frameIndicesO1_[l][k] = getFrameIndex(i, jj1, jj);
				}
				frameIndicesI_[l][4] = -1;
				frameIndicesO0_[l][4] = -1;
				frameIndicesO1_[l][4] = -1;
			}
		}
		for (int i=0; i<30; ++i)
		{
			for (int j=0; j<2; ++j)
			{
				final int ii = efLinks50_[i][j];
				int k = CDodecaBase.GetFEIndex0(ii, i);
				for (int j1=0; j1<2; ++j1)
				{
					// Edge quads use entry 5 (point 4, step 3) and then entry 4 (point 5, step 2),
					// counted from the edge's position k in each adjacent face.
					final int kkk = fl[5-j1]>>4,
						kkkk = ((fl[5-j1]&15)+k)%5;
					frameIndicesEdgeO_[i][j*2+j1] = getFrameIndex(ii, kkkk, kkk);
				}
			}
			frameIndicesEdgeO_[i][4] = -1;
		}
	}
	private short[][] frameIndicesF_, frameIndicesI_, frameIndicesO0_, frameIndicesO1_, frameIndicesEdgeO_;
	private int fmask0_[] = new int[12], emask0_[] = new int[12], emask1_[] = new int[12];
	private long[] fmask20_ = new long[12], fmask21_ = new long[12];
	/**
	 * Corner tables whose rows are one longer than the index lists in InitOC_, leaving room for
	 * the -1 end mark.
	 */
	protected short vertexIndicesO_[][] = new short[20][4], vertexIndicesI_[][] = new short[20][4];
	protected short edgeIndicesO_[][] = new short[60][5], edgeIndicesI_[][] = new short[60][5];
	protected short faceIndicesO_[][] = new short[60][7], faceIndicesI_[][] = new short[60][5];
	private short sideIndicesOL_[][] = new short[60][5], sideIndicesOR_[][] = new short[60][5];
	private short cornerIndicesO_[][][] = {vertexIndicesO_, edgeIndicesO_, faceIndicesO_, sideIndicesOL_, sideIndicesOR_},
		cornerIndicesI_[][][] = {vertexIndicesI_, edgeIndicesI_, faceIndicesI_};
}
