/*
 * Draws, through the CGL wrapper, a cube whose six faces each carry four ring-shaped disks,
 * together with a frame of corner blocks and face plates. The constructor precomputes the disk
 * rings, 24 orientation matrices, a frame vertex table and index polygons, and Draw transforms
 * these on each call. While state bit 0x40000000 is set, the mask tables split the pieces between
 * the fixed matrix and the twist matrix, and the four disks of the twisting face spin with the
 * timer phase. Otherwise one matrix is used, and splitInfo_ (set by SetCurDot) can highlight one
 * face and its half faces. setColors fills colors_, which Draw reads.
 */
package jzzz;

import jgeo.CMatrix3D;
import jgeo.CMatrix3F;
import jgeo.CMatrix3_;
import jgeo.CVector3D;

public class CGlTransFace2x2x2Cube extends CGlHexa {

	public CGlTransFace2x2x2Cube( IObj3D pObj_, CTransFace2x2x2Cube pCube_ )
	{
		super(pObj_);
		CGL.setFlag(0x1,true);
		cube_ = pCube_;

		int fCells0 [] = new int[]{0,1,2,3,11,8,17,18,14,15,4,5};
		for(int n=0; n<6; n++)
		{
			tm_[n] = 0;
			for(int i=0; i<fCells0.length; i++)
				tm_[n] |= 1<<fCells24_[n*4][fCells0[i]];

			// Bits n*4..n*4+3 are face n's own disks; forcing them on makes the second drawFaces
			// pass skip them, leaving those disks to draTwistwFaces.
			tm2_[n] = (15<<(n*4)) | ( tm_[n] ^ 0xffffff );

			tvm_[n] = 0;
			for(int i=0; i<4; i++)
				tvm_[n] |= 1<<fvLinks_[n][i];
		}

		for(int i=0; i<24; i++)
		{
			// Each om_ is the scaled orientation matrix times mv_, stored as float.
			CMatrix3D om = new CMatrix3D(0.5773502691896257);
			om.mul(getOrientMatrix(i));
			om.mul(mv_);
			om_[i] = new CMatrix3F(om);
		}

		CVector3D a = new CVector3D(-0.5,0,1+0.1);
		CVector3D b = new CVector3D(-0.5,0,1);
		diskFace_[16] = diskBack_[16] = -1;
		for(int c=0; c<16; c++)
		{
			// Offsets are float offsets: outer point c sits at c*3, inner at 48+c*3. wr is c-1 mod
			// 16, so diskSides_[c] ends up as outer c, inner c, inner c+1, outer c+1; for example
			// c=0 writes diskSides_[15][2]=48 and [15][3]=0.
			short fom = (short)(c*3);
			short fim = (short)(48+c*3);
			int   wr = (c+15)&15;
			diskFace_[c] = diskSides_[c][0] = diskSides_[wr][3] = fom;
			diskBack_[15-c] = diskSides_[c][1] = diskSides_[wr][2] = fim;
			diskSides_[c][4] = -1;

			// Sixteen steps of pi/8 close the ring; diskVertices1_ holds the same points shifted
			// by (-0.5,0.5,0).
			CVector3D a1 = a.rotateZ((-Math.PI*c)/8);
			a1.toFloatArray(diskVertices0_,3*(c));
			a1.add(-0.5,0.5,0).toFloatArray(diskVertices1_,3*(c));

			CVector3D b1 = b.rotateZ((-Math.PI*c)/8);
			b1.toFloatArray(diskVertices0_,48+3*(c));
			b1.add(-0.5,0.5,0).toFloatArray(diskVertices1_,48+3*(c));
		}

		// Four inner-ring points per orientation give 96 points, the 288 floats that Draw passes
		// to apply_.
		for(int i=0, ip = 0; i<24; i++)
		{
			CMatrix3D m = new CMatrix3D(0.5773502691896257);
			m.mul(getOrientMatrix(i));
			m.mul(mv_);
			for(int n=0; n<4; n++)
			{
				ip = b.rotateZ((-Math.PI*n)/8).add(-0.5,0.5,0).mul(m).toFloatArray(frame0_,ip);
			}
		}

		// For each n, faces_[f] gets the four frame points of orientation f*4+n, then point 0 of
		// orientation ffLinks_[f][n]*4+ac[n].
		int ac [] = new int[]{0,2,3,1};
		for(int f=0; f<6; f++)
		{
			int v=0;
			for(int n=0; n<4; n++)
			{
				for(int i=0; i<4; i++)
					faces_[f][v++] = (short)(3*((f<<4)|(n<<2)|i));
				faces_[f][v++] = (short)(3*((ffLinks_[f][n]<<4)|(ac[n]<<2)));
			}
			faces_[f][20] = -1;
		}

		// Polygon 0 is a triangle of each quad's third point, polygons 1-3 are triangles and 4-6
		// are quads, each closed by -1.
		for(int c=0; c<8; c++)
		{
			for(int i=0; i<3; i++)
			{
				int j = vCells24_[0][c*3+i]*4;
				int j1 = (i+1)%3;
				int j2 = (i+2)%3;

				corners_[c][1+j2][0] = (short)((j+0)*3);
				corners_[c][1+j2][2] = corners_[c][4+j2][0] = (short)((j+1)*3);
				corners_[c][4+j2][3] = corners_[c][4+j1][2] = corners_[c][0][i] = (short)((j+2)*3);
				corners_[c][1+j1][1] = corners_[c][4+j1][1] = (short)((j+3)*3);
				corners_[c][1+i][3] = corners_[c][4+i][4] = -1;
			}
			corners_[c][0][3] = -1;
		}
	}

	public void Init(){}

	private void drawDisk(float vv[], int n)
	{
		// n is a colors_ byte: bits 4-6 pick fill colour 4+m2, and the low two bits rotate the
		// pattern by four ring points. For n=0, m4=4: the colour-3 polygons use points 2..6 and
		// 14,15,0,1,2, and the filled one uses 2,6..14, which together tile the 16-gon.
		int m2 = (n>>4)&7;
		int m4 = 4+(((4-n)&3)<<2);

		CGL.setColor_(3);
		CGL.glBegin();
		for(int i=0; i<5; i++)
			CGL.glVertex_(vv,diskFace_[(14+m4+i)&15]);
		CGL.glEnd();

		CGL.glBegin();
		for(int i=0; i<5; i++)
			CGL.glVertex_(vv,diskFace_[(10+m4+i)&15]);
		CGL.glEnd();

		CGL.setColor_(4+m2);
		CGL.glBegin();
		CGL.glVertex_(vv,diskFace_[(14+m4)&15]);
		for(int i=0; i<9; i++)
			CGL.glVertex_(vv,diskFace_[(2+m4+i)&15]);
		CGL.glEnd();

		CGL.setColor_(1);
		for(int i=0; i<16; i++)
			CGL.drawPolygon_(vv,diskSides_[i]);
	}

	public void SetCurDot(int cc, int dd)
	{
		// Draw uses splitInfo_ directly as a faces_ index; -1 means no highlight.
		splitInfo_ = -1;
		if(dd<0)
			return;
		splitInfo_ = dd | (cc<<28);
		splitInfo_ &= ~(3<<24);
	}

	void setColors()
	{
		int vn = GetVertexNo(0);
		int fn = GetFaceNo(0);
		// The colour base is face*4 plus the vertex's index on that face.
		int cn = (fn<<2)|CCubeBase.GetVertexIndex(fn,vn);
		cube_.getColors(cn,colors_);
	}

	public void Draw()
	{
		CMatrix3D mv = new CMatrix3D();
		CMatrix3D mf2 = new CMatrix3D();
		SetDrawMatrices(mf2,mv);

		CMatrix3F mf = new CMatrix3F(mv);

		int ac [] = new int[]{3,1,2,0};

		if((state_&0x40000000)!=0)
		{
			CMatrix3F mf3 = new CMatrix3F(mf2);
			{
				// Disks whose tm_ bit is clear use the fixed matrix, and those whose tm2_ bit is
				// clear use the twist matrix.
				drawFaces(mf,tm_[twistNo_]);
				drawFaces(mf3,tm2_[twistNo_]);
			}

			CMatrix3_.apply_(mf.m_,frame0_,frame_,288);
			{
				drawCorners(twistNo_,tvm_[twistNo_]);

				CGL.setColor_(0);
				CGL.drawPolygon_(frame_,faces_[5-twistNo_]);

				for(int n=0; n<4; n++)
					drawHalfFace(ffLinks_[twistNo_][n],ac[n]^2,false);
			}

			// The frame is retransformed with the twist matrix, so the following corners, plate
			// and half faces move with the layer.
			CMatrix3_.apply_(mf3.m_,frame0_,frame_,288);
			{
				drawCorners(twistNo_,~tvm_[twistNo_]);

				CGL.setColor_(2);
				CGL.drawPolygon_(frame_,faces_[twistNo_]);

				for(int n=0; n<4; n++)
					drawHalfFace(ffLinks_[twistNo_][n],ac[n],true);

				CGL.setColor_(2);
				CGL.drawPolygon_(frame_,faces_[twistNo_]);
			}

			// a runs from 0 to pi/2 as phase runs from 0 to angle.
			double a = Math.PI/2 * ( twistTimer_.phase_ / twistTimer_.angle_ );
			draTwistwFaces( twistNo_, a, mf3 );
		}
		else
		{
			drawFaces(mf,0);

			CMatrix3_.apply_(mf.m_,frame0_,frame_,288);
			drawCorners(splitInfo_,0);

			if(splitInfo_==-1)
			{
				CGL.setColor_(0);
				for(int n=0; n<6; n++)
					CGL.drawPolygon_(frame_,faces_[n]);
			}
			else
			{
				CGL.setColor_(2);
				CGL.drawPolygon_(frame_,faces_[splitInfo_]);

				CGL.setColor_(0);
				CGL.drawPolygon_(frame_,faces_[5-splitInfo_]);

				for(int n=0; n<4; n++)
				{
					int f = ffLinks_[splitInfo_][n];
					drawHalfFace(f,ac[n],true);
					drawHalfFace(f,ac[n]^2,false);
				}
			}
		}

		DrawArrows();
	}

	private void drawCorners(int curTwist, int fm)
	{
		// Both masks shift once per corner, so bit n is corner n; with ~tvm_ only the low 8 bits
		// matter.
		int tm = (curTwist==-1) ? 0 : tvm_[curTwist];

		for(int n=0; n<8; n++,tm>>=1,fm>>=1)
		{
			if((fm&1)!=0) continue;

			CGL.setColor_((tm&1)==0 ? 0 : 2);

			for(int i=0; i<7; i++)
				CGL.drawPolygon_(frame_,corners_[n][i]);
		}
	}

	private void drawHalfFace(int f2, int a, boolean sw)
	{
		CGL.setColor_(sw ? 2 : 0);

		CGL.glBegin();
		{
			int i1,i2,i3;
			// For a=0 it emits entries 0..9, then the midpoints of 9 and 10 and of 19 and 0; for
			// a=2 it emits 10..19, then the midpoints of 19 and 0 and of 9 and 10.
			i1 = (a*5)+9;
			i2 = i1+1;
			i3 = (a*5)+19;

			if( i1>19 ) i1-=20;
			if( i2>19 ) i2-=20;
			if( i3>19 ) i3-=20;

			for(int i=a*5,c=0; c<10; c++,i++)
			{
				if(i==20) i=0;
				CGL.glVertex_(frame_,faces_[f2][i]);
			}

			float[] v = new float[]{0,0,0};
			interpolate_(frame_,faces_[f2][i1],frame_,faces_[f2][i2],v,0,0.5);
			CGL.glVertex_(v,0);
			interpolate_(frame_,faces_[f2][i3],frame_,faces_[f2][(a*5)],v,0,0.5);
			CGL.glVertex_(v,0);
		}
		CGL.glEnd();
	}

	private void drawFaces(CMatrix3F mb, int fm)
	{
		for(int n=0, cn=0; n<6; n++)
			for(int ni=0; ni<4; ni++,cn+=4,fm>>=1)
			{
				if((fm&1)!=0) continue;
				CMatrix3F mf = new CMatrix3F(om_[(n<<2)+ni]);
				mf.mul_(mb);
				// 288/3 is the 96 floats, or 32 points, of the disk ring.
				CMatrix3_.apply_(mf.m_,diskVertices1_,diskVertices_,288/3);
				drawDisk(diskVertices_,colors_[cn]);
			}
	}

	private void draTwistwFaces(int n, double a, CMatrix3F mf2)
	{
		// n*16 matches the colour index drawFaces uses for face n's first disk.
		int cnt = n<<4;
		for(int i3=0; i3<4; i3++,cnt+=4)
		{
			CMatrix3F mrf = new CMatrix3F();
			// This starts from the unshifted diskVertices0_ and puts the shift into the matrix
			// instead.
			mrf.rotateZ_(twistDir_ ? a : -a);
			mrf.translate_(-0.5,0.5,0);
			mrf.mul_(om_[(n<<2)+i3]);
			mrf.mul_(mf2);
			CMatrix3_.apply_(mrf.m_,diskVertices0_,diskVertices_,288/3);
			drawDisk(diskVertices_,colors_[cnt+0]);
		}
	}

	private short[][][] corners_ = new short[8][7][5]; /// 8 corners x 7 polygons x (4+1)

	private short[][] faces_ = new short[6][21]; /// 4 x (4+1) + 1

	private short[][] diskSides_ = new short[16][5];

	/**
	 * diskFace_ holds outer ring offsets, and diskBack_ holds inner offsets in reverse order, each
	 * ended by -1.
	 */
	private short diskFace_[] = new short[16+1];
	private short diskBack_[] = new short[16+1];

	private int tm_[] = new int[6]; /// face 12 dots
	private int tm2_[] = new int[6]; /// inverted
	private int tvm_[] = new int[6]; /// vertex 4 dots

	private float frame0_[] = new float[108*3];
	private float frame_[] = new float[108*3];

	private float diskVertices1_[] = new float[32*3];
	private float diskVertices0_[] = new float[32*3];
	private float diskVertices_[] = new float[40*3];

	private CTransFace2x2x2Cube cube_ = null;
	/**
	 * cube_.getColors fills this, and each disk reads one byte at stride 4.
	 */
	private byte[] colors_ = new byte[3*2*16];

	private CMatrix3F om_[] = new CMatrix3F[24];

	private static final int fc_ = 0;
	private static final int sc_ = 1;
	private static final int hc_ = 2;
	private static final int bc_ = 3;
}
