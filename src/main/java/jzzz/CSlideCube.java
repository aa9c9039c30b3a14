/*
 * Models the stickers of an N×N×N sliding cube as six int arrays of NN_ cells, and provides
 * solved-state checks and 3D transform helpers. Each cell packs its home face in the low bits and
 * its home index shifted left by 4, whose low two bits are read as a corner number. It also packs
 * an orientation in bits 16–17, and initCells writes the solved layout with orientation 0.
 * Subclasses move cells through twistF/twistV and pick one of three checks: face colors only, face
 * colors plus neighbour edges, or a full position and orientation match. The constructor
 * precomputes border cell centres in vectors_, which getConstants turns into two
 * rotation-and-offset sets that getMatrix places into a CMatrix3D.
 */
package jzzz;

import jgeo.CMatrix3D;
import jgeo.CVector2D;

public class CSlideCube extends CCubeBase
{
	///////////////////////////////////////////////////////////////////////////////
	// アクセス
	///////////////////////////////////////////////////////////////////////////////
	int getCell(int      face,
				int      index)
	{
		return cells_[face][index];
	}//int getCell

	///////////////////////////////////////////////////////////////////////////////
	// 面回転：基底クラスでは何もしない（派生クラスで実装）
	///////////////////////////////////////////////////////////////////////////////
	public void twistF(int          face,
					   int          mode,
					   int          shift)
	{
	}

	///////////////////////////////////////////////////////////////////////////////
	// 面 face の回転：基底クラスでは何もしない
	///////////////////////////////////////////////////////////////////////////////
	public	void twistV(int		face,
						int		mode,
						int		shift,
						int		index)
	{
	}//public	void twistV

	//////////////////////////////////////////////////////////////////////////////
	// キューブとしてそろっているか（基底クラスでは常に false）
	//////////////////////////////////////////////////////////////////////////////
	public	boolean isInitialized() { return      false;}

	//////////////////////////////////////////////////////////////////////////////
	// initialize
	//////////////////////////////////////////////////////////////////////////////
	protected void initCells()
	{
		for (int i=0;i<6;i++)
		{
			for (int  j=0;j<NN_;j++)
			{
				// Example: face 2, index 5 gives (5<<4)|2 = 82, so (cell>>4)&3 is corner 1 and
				// (cell>>6)&0xf is 5>>2 = 1.
				cells_[i][j] = (j<<4)|i;
			}
		}
	}//protected void initCells

	//////////////////////////////////////////////////////////////////////////////
	// convertCell
	// orientation==2 かつ index上位が0のセルを、隣接面と隅番号に置き換える
	//////////////////////////////////////////////////////////////////////////////
	private static int convertCell(int cell)
	{
		// Only cells with orientation 2 and a home index of 0..3 are rewritten; every other cell
		// is returned unchanged.
		if ((((cell>>16)&3)==2)&&(((cell>>6)&0xf)==0))
		{
			int face = (cell&7);
			int r = (cell>>4)&3;
			// The mask ~0x30037 clears the face, corner and orientation bits. The shift binds
			// tighter than |, so the face becomes GetFFLink(face, r) and the corner becomes r for
			// 1 or 2, and 3-r otherwise; for example, r=0 becomes corner 3 with orientation 0.
			cell = (cell&(~0x30037))|(GetFFLink(face, r)|(((r!=0)&&(r!=3))?r:(3-r))<<4);
		}
		return cell;
	}//private int convertCell

	//////////////////////////////////////////////////////////////////////////////
	// isInitializedWithOrientation
	// 全て正しく面に並んでいること＋index順序＋各面のorientationが一致
	//////////////////////////////////////////////////////////////////////////////
	protected boolean isInitializedWithOrientation()
	{
		int[] lface =  new int[6];
		// Row k gives the expected rotation of each of the six faces once face 0's rotation is
		// fixed; row 0 means no face is rotated.
		int[][] rotates = {
			  {0 ,0 ,0 ,0 ,0 ,0},
			  {1 ,2 ,3 ,1 ,2 ,3},
			  {2 ,3 ,1 ,3 ,1 ,2},
			  {3 ,1 ,2 ,2 ,3 ,1}};
		int face1 = convertCell(cells_[0][0]);
		int[] lrotate;
		int i, j;
		if ((N_&1)==0)
		{
			// 偶数辺長では面0先頭セルの隅番号で決める
			lrotate = rotates[(4-(face1>>4))&3];
		}
		else
		{
			// 奇数辺長では面0中心セルのorientationで決める
			lrotate = rotates[((cells_[0][NN_-1])>>16)&3];
		}
		// The home face of cell [0][0] fixes lface[0], and its opposite is 5 minus it. The four
		// side faces are read from its ffLinks_ ring, starting at an offset given by its rotation.
		lface[5] = 5-(lface[0] = face1&7);
		lface[2] = ffLinks_[lface[0]][(4-lrotate[0])&3];
		lface[4] = ffLinks_[lface[0]][(5-lrotate[0])&3];
		lface[3] = ffLinks_[lface[0]][(6-lrotate[0])&3];
		lface[1] = ffLinks_[lface[0]][(7-lrotate[0])&3];
		for (i=0; i<6; ++i)
		{
			for (j=0; j<NN_; ++j)
			{
				// Every cell is normalised through convertCell before comparing, so an
				// orientation-2 corner counts as its equivalent on the neighbouring face.
				int cell = convertCell(cells_[i][j]);
				if ((cell&7)!=lface[i]) return(false);
				// Index group: home index 5 gives (80>>6)&0xf = 1 and 5>>2 = 1, so a cell must sit
				// in the same group of four as its home index.
				if (((cell>>6)&0xf)!=(j>>2)) return(false);
				int cornerOrienteation = ((cell>>16)&3);
				if (((N_&1)!=0)&&(j==NN_-1))
				{
					// 中心セル
					if (cornerOrienteation!=lrotate[i]) return(false);
				}
				else
				{
					if (cornerOrienteation!=0) return(false);
					// Example: with lrotate[i]=1 and j=2, the expected corner is (4-1+2)&3 = 1.
					if (((cell>>4)&3)!=((4-lrotate[i]+j)&3)) return(false);
				}
			}
		}
		return	(true);
	}//protected boolean isInitializedWithOrientation

	//////////////////////////////////////////////////////////////////////////////
	// isInitialized0
	//////////////////////////////////////////////////////////////////////////////
	protected boolean isInitialized0()
	{
	if (!checkEdgeColors0()) return(false);
	if (!checkFaceColors0(false)) return(false);
	return	(true);
	}

	//////////////////////////////////////////////////////////////////////////////
	// checkFaceColors0
	//////////////////////////////////////////////////////////////////////////////
	protected boolean checkFaceColors0(boolean fullflag)
	{
	// With fullflag set, orientation bits (0x70000) are compared as well as the low nibble.
	int mask = fullflag? 0x7000f:0x00000f;
	for (int i=0;i<6;i++)
	{
		int color = (cells_[i][0])&mask;// color
		// 奇数辺長の中心セル(NN_-1)は比較しない
		for (int j=(NN_&(~1))-1;j>0;j--)
		{
		// j runs from (NN_&~1)-1 down to 1. For NN_=9 that is 7..1, leaving out the centre at 8;
		// for NN_=4 it is 3..1.
		if (((cells_[i][j])&mask)!=color)
			return false;
		}
	}
	return	(true);
	}//protected boolean checkFaceColors0

	//////////////////////////////////////////////////////////////////////////////
	// checkEdgeColors0
	//////////////////////////////////////////////////////////////////////////////
	protected boolean checkEdgeColors0()
	{
	for (int i=0; i<6; ++i)
	{
		// The home face of cell 0 must match what two cells on each of the four neighbours point
		// back to; shift 0 or 3 selects which side of the corner is read.
		int c = cells_[i][0]&7;
		if (c!=edgeColor0(ffLinks_[i][0], 3, 0)) return (false);
		if (c!=edgeColor0(ffLinks_[i][0], 0, 3)) return (false);
		if (c!=edgeColor0(ffLinks_[i][1], 1, 0)) return (false);
		if (c!=edgeColor0(ffLinks_[i][1], 2, 3)) return (false);
		if (c!=edgeColor0(ffLinks_[i][2], 2, 0)) return (false);
		if (c!=edgeColor0(ffLinks_[i][2], 3, 3)) return (false);
		if (c!=edgeColor0(ffLinks_[i][3], 0, 0)) return (false);
		if (c!=edgeColor0(ffLinks_[i][3], 1, 3)) return (false);
		// Edge cells 4..7 are only checked when N_ is 3.
		if (N_==3)
		{
		if (c!=edgeColor0(ffLinks_[i][0], 7, 0)) return (false);
		if (c!=edgeColor0(ffLinks_[i][1], 5, 0)) return (false);
		if (c!=edgeColor0(ffLinks_[i][2], 6, 0)) return (false);
		if (c!=edgeColor0(ffLinks_[i][3], 4, 0)) return (false);
		}
	}
	return	(true);
	}

	//////////////////////////////////////////////////////////////////////////////
	// edgeColor0
	//////////////////////////////////////////////////////////////////////////////
	protected int edgeColor0(int face, int index, int shift)
	{
	int color = cells_[face][index]&7;
	int corner = (cells_[face][index]>>4)&3;
	int o = (cells_[face][index]>>16)&3;
	// The direction is corner minus orientation plus shift, mod 4, and the +4 keeps it
	// non-negative. Example: corner 1, orientation 2, shift 3 gives (1+4-2+3)&3 = 2, so the result
	// is ffLinks_[color][2].
	return	(ffLinks_[color][(corner+4-(o)+shift)&3]);
	}

	//////////////////////////////////////////////////////////////////////////////
	// フィールド・コンストラクタ
	//////////////////////////////////////////////////////////////////////////////
	protected int								N_;
	protected int								NN_;
	private static double	thickness_			= 0.1;
	/**
	 * Selects which solved check a subclass's isInitialized uses.
	 */
	protected int								type_ = 0;

	public				  CSlideCube(int		N)
	{
		N_					= N;
		NN_					= N*N;
		cells_				= new int[6][NN_];
		vectors_			= new CVector2D[4][N_];
		for (int i=0; i<4; ++i)
		{
			for (int j=0; j<N_; ++j)
			{
				double x;
				double y;
				// Even sides 0 and 2 lie on x=±1, and odd sides 1 and 3 on y=±1. Each j is a cell
				// centre spaced 2/N_ apart across [-1,1]; for N_=3, i=0, j=0 this gives x=1,
				// y=-2/3.
				if ((i&1)==0)
				{
				x	  = 1.;
					y	  = -1.+(double)(1+(j<<1))/N_;
					if (i==2)
					{
						x    = -x;
						y    = -y;
					}
				}
				else
				{
					x	  = 1.-(double)(1+(j<<1))/N_;
					y	  = 1.;
					if (i==3)
					{
						x    = -x;
						y    = -y;
					}
				}
				// The arguments are passed as (y, x), so the example above is stored as (-2/3, 1).
				vectors_[i][j] = new CVector2D(y, x);
			}
		}//for
	}//public CSlideCube

	//////////////////////////////////////////////////////////////////////////////
	// getConstants
	// ratio スライド割合
	//////////////////////////////////////////////////////////////////////////////
	void getConstants(double ratio, double[] cons)
	{
		// A ratio of 1 gives r=1 and angle45 = π/4; each unit of ratio above 1 adds 2/N_ to r.
		double r = 1.+(ratio-1.)*2./N_;
		double angle45 = Math.atan(r);
		CVector2D p = new CVector2D(-r, 1.);
		CVector2D q = new CVector2D(1., r);
		double d = p.sub(q).scalar();
		double s = 2./N_;
		double t = 2.-s;
		// k, b and a solve a triangle with sides t from p, s from q, and d between them. The
		// formula treats d as the p–q distance, k as the projection of the third vertex onto pq, b
		// as the angle at p and a as the angle at q.
		double k = (t*t-s*s+d*d)/(2.*d);
		double b = Math.acos(k/t);
		double a = Math.acos((d-k)/s);
		CVector2D r2 = p.interporate(q, t/d).rotate(p, b);

		// right face
		b += angle45-Math.PI/4;
		a = -a+angle45+Math.PI/4;
		// Slots 0..3 hold cos, sin and two offsets for the right face, and slots 4..7 the same for
		// the top face. Slot 3 is written before slot 2, but getMatrix still reads them as r0=slot
		// 2 and r1=slot 3.
		cons[0]	=									Math.cos(a);
		cons[1]	=									Math.sin(a);
		cons[3]	=									-vectors_[1][0].x_*cons[0]+vectors_[1][0].y_*cons[1]+(q.x_+r2.x_)/2.;
		cons[2]	=									vectors_[1][0].x_*cons[1]+vectors_[1][0].y_*cons[0]-(q.y_+r2.y_)/2.;
		// top face
		cons[4]				= Math.cos(b);
		cons[5]				= Math.sin(b);
		// r3 lies 1/(2(N_-1)) of the way from p to r2; for N_=3 that is a quarter.
		CVector2D r3	= p.interporate(r2, 1./(2*(N_-1)));
		cons[6]	= -vectors_[0][1].x_*cons[4]+vectors_[0][1].y_*cons[5]+r3.x_;
		cons[7]	= -vectors_[0][1].x_*cons[5]-vectors_[0][1].y_*cons[4]+r3.y_;
	}//void getConstants

	//////////////////////////////////////////////////////////////////////////////
	// getMatrix
	//////////////////////////////////////////////////////////////////////////////
	protected void getMatrix(CMatrix3D m, int face, int  rotate, int n, boolean reverse, double[] cons)
	{
	int[][] rots =
	{
		{2, 0},
		{0, 1},
		{2, 1},
		{1, 2},
		{1, 0},
		{0, 2}
	};
	m.setIdentity();
	if (reverse)
	{
		// Reverse uses the opposite face, swaps n between 0 and 1, and flips the low rotate bit,
		// so 0↔1 and 2↔3.
		face  =	(5-face);
		n   = (1-n);
		rotate =	  rotate^1;
	}
	int i    = rots[face][0];
	int j    = rots[face][1];
	int ii = (n==0)? 0:4;
	// Writes a 2D rotation into the plane of axes i and j: cos on the diagonal, sin at [i][j], and
	// -sin at [j][i].
	m.m_[	i][i] = m.m_[j][j] =							  cons[ii+0];
	m.m_[j][i] = -(m.m_[i][j]  =						cons[ii+1]);
	double  r0 =										  cons[ii+2];
	double  r1 =										  cons[ii+3];
	// A per-face quarter-turn offset is added to rotate. Example: face 0 with rotate 1 gives
	// (1+2)&3 = 3, so the translation becomes (-r1, r0).
	int r = (new	int[]{2, 0, 1, 3, 0, 2})[face];
	r =	(  (rotate+r)&3);
	switch (r)
	{
	  case 0:
	  // The offset goes in row 3, and each case turns (r0, r1) by another 90°.
	  m.m_[3][i] = r0;
	  m.m_[3][j] = r1;
	  break;
	  case 1:
	  m.m_[3][i] = r1;
	  m.m_[3][j] = -r0;
	  break;
	  case 2:
	  m.m_[3][i] = -r0;
	  m.m_[3][j] = -r1;
	  break;
	  case 3:
	  m.m_[3][i] = -r1;
	  m.m_[3][j] = r0;
	  break;
	}//switch
	}//protected void getMatrix

	/**
	 * Cell centres along each of the four sides of a face, indexed [side][position].
	 */
	CVector2D[][]								vectors_;
	/**
	 * Cells per face, indexed [face][index] with NN_ entries each.
	 */
	protected int[][]							cells_;
}
