/*
 * Renders a CDiagSlideCube3 puzzle with OpenGL: a static shape drawn each frame and, while a slide
 * animation runs, a moving band of polygons over it. The constructor builds twelve orientation
 * matrices, three rotated copies of the seven base outline points, and per-phase polygon index
 * lists. TwistAnimation captures the current colors into slideColors_. Draw then picks a phase
 * from the timer, and setVetirtices0 builds 2D points for that phase. apply_ lifts those points
 * onto four cube faces, and drawSlide0 fills the indexed polygons with the captured colors.
 */
package jzzz;

import jgeo.CMatrix3D;
import jgeo.CMatrix3F;
import jgeo.CVector2D;
import jgeo.CVector3D;

class CGlDiagSlideCube3 extends CGlDiagSlideCube implements IDiagSlideCube
{
	private CDiagSlideCube3 cube_;
	private	CDiagSlideCube3Shape shape_ = new CDiagSlideCube3Shape();
	/**
	 * Indexed as [phase][polygon][vertex]: 9 phases and 216 polygons, with up to 5 float offsets
	 * into vertices_ each. A -1 ends a shorter polygon, and a null polygon is skipped.
	 */
	private short[][][] indices_ = new short[9][216][5];
	/**
	 * Holds three groups at a stride of len+14 floats, each with border points followed by outline
	 * points; 90 floats fit three groups of 15 points, the largest numPoints_ entry.
	 */
	private	float[] vertices0_ = new float[90];
	/**
	 * apply_ writes four 3D copies of vertices0_, 3 floats per 2D point per copy, so 90 input
	 * floats give 540.
	 */
	private	float[] vertices_ = new float[540];
	/**
	 * Indexed by face<<1|dir, matching mn in drawSlide0.
	 */
	private CMatrix3F[] m_ = new CMatrix3F[12];
	private	int[] slideMask_ = {0x189ff};
	/**
	 * Each of sv0_, sv1_ and sv2_ holds three blocks of seven points (14 floats), one block per
	 * group; setVetirtices0 walks all 21 points under one mask.
	 */
	private float[] sv0_ = new float[42];
	private float[] sv1_ = new float[42];
	private float[] sv2_ = new float[42];
	private	int[] colors_;

	private static final float w3_ = 0.06629126f;
	private static final float w2_ = 0.044194173f;
	private static final float w1_ = 0.022097087f;
	private static final CVector2D[] vtx_ =
	{
		new CVector2D(0.,0.6666666865348816),new CVector2D(0.,0.04419417306780815),
		new CVector2D(-0.9337087273597717,0.977902889251709),new CVector2D(0.9337087273597717,0.977902889251709),new CVector2D(0.,0.977902889251709),
		new CVector2D(0.46685436367988586,0.5110485553741455),new CVector2D(-0.46685436367988586,0.5110485553741455)
	};
	/**
	 * Points per group for each of the nine phases; drawSlide0 passes three groups of this size to
	 * apply_.
	 */
	static final int[] numPoints_ = { 7,12,15,15,13,15,15,12,7 };
	CGlDiagSlideCube3(IObj3D obj, CDiagSlideCube3 cube)
	{
		super(obj);
		cube_ = cube;
		if (cube_.type_ == 1)
			SetColorTable(3);
		CGL.setFlag(1,true);
		shape_.init();
		for (int i = 0; i < 12; i++) {
			// The orientation index i>>1<<2|(i&1) maps i=0..11 to 0,1,4,5,...,20,21, that is
			// face*4 plus 0 or 1.
			m_[i] = new CMatrix3F(0.5779276194588153);
			m_[i].mul_(CCubeBase.getOrientMatrix(i>>1<<2|(i&1)));
			m_[i].mul_(CCubeBase.mv_);
		}
		// Each pass takes point i, permuted per array, and stores rotated or mirrored, translated
		// copies at offsets 0, 14 and 28. For sv0_, i=1 takes vtx_[2] and stores (-y,x), (-2+y,-x)
		// and (-1-y,1+x).
		for (int i = 0,off = 0; i < 7; i++) {
			int ii = i;
			switch (i) {
			case 1:ii = 2;break;
			case 2:ii = 3;break;
			case 3:ii = 1;break;
			case 4:ii = 5;break;
			case 5:ii = 6;break;
			case 6:ii = 4;
			}
			new CVector2D(-vtx_[ii].y_,vtx_[ii].x_).toFloatArray(sv0_,0+off);
			new CVector2D(-2.0+vtx_[ii].y_,-vtx_[ii].x_).toFloatArray(sv0_,14+off);
			new CVector2D(-1.0-vtx_[ii].y_,1.0+vtx_[ii].x_).toFloatArray(sv0_,28+off);
			ii = i;
			switch (i) {
			case 2:
			case 3:ii = 5-ii;break;
			case 5:
			case 6:ii = 11-ii;
			}
			new CVector2D(-vtx_[ii].x_,-vtx_[ii].y_).toFloatArray(sv1_,0+off);
			new CVector2D(-1.0+vtx_[ii].x_,-1.0+vtx_[ii].y_).toFloatArray(sv1_,14+off);
			new CVector2D(-2.0-vtx_[ii].x_,-vtx_[ii].y_).toFloatArray(sv1_,28+off);
			ii = i;
			switch (i) {
			case 1:ii = 3;break;
			case 2:ii = 1;break;
			case 3:ii = 2;break;
			case 4:ii = 6;break;
			case 5:ii = 4;break;
			case 6:ii = 5;
			}
			new CVector2D(vtx_[ii].y_,-vtx_[ii].x_).toFloatArray(sv2_,0+off);
			new CVector2D(1.0-vtx_[ii].y_,-1.0+vtx_[ii].x_).toFloatArray(sv2_,14+off);
			new CVector2D(-1.0+vtx_[ii].y_,-1.0-vtx_[ii].x_).toFloatArray(sv2_,28+off);
			off += 2;
		}
		setIndices();
	}

	/**
	 * Dumps the first 54 polygons of phase n as vertex numbers (offset/3) up to the -1 end, six
	 * per line, with a blank line after every 18.
	 */
	void printIndices(int n) {
		String s = "";
		for (int i = 0; i < 54; i++) {
			if (indices_[n][i] == null)
				s += "null,";
			else {
				s += "{";
				for (int j = 0; j < 5; j++) {
					if (indices_[n][i][j] != -1)
						s += indices_[n][i][j]/3 + ",";
					else
						break;
				}
				s += "},";
			}
			if (i%6 == 5)
				s += "\n";
			if (i%18 == 17)
				s += "\n";
		}
		CTracer.println(s);
	}
	
	@Override
	public void Init()
	{
	}

	/**
	 * For each phase, fills 12 groups of 18 polygons; vno alternates 1,3,1,... and voff steps by
	 * bcounts_[n]+7 per group.
	 */
	private void setIndices()
	{
		for (int n = 0; n < 9; n++) {
			int len = bcounts_[n];
			for (int i = 0,vno = 1; i < 12; i++,vno ^= 2) {
				int vn = i*18;
				int voff = (len+7)*i;
				setIndices(n,vno,vn,voff,indices_[n],i == 11);
			}
		}
	}

	private int drawF_ = 0;

	@Override
	public void Draw()
	{
		GetSide();
		CMatrix3D m2 = new CMatrix3D();
		SetDrawMatrices(new CMatrix3D(),m2);
		int[] colors = cube_.getColors(GetFaces(),GetVis());
		GetVertexNo(0);
		float[] mf = new float[12];
		m2.toFloat4x3(mf);
		shape_.apply(mf);
		shape_.draw(colors);
		// phase_ divided by π/2 gives the fraction of the quarter turn, so π/4 gives 0.5. A phase_
		// of -1 counts as complete, and the fraction is reversed when twistDir_ is false.
		if ((state_&0x40000000) != 0) {
			float phase = twistTimer_.phase_ == -1 ? 1f : (float)(twistTimer_.phase_/(Math.PI/2.));
			if (!twistDir_)
				phase = 1f-phase;
			drawSlide0(getPhaseNo(phase),phase,mf);
		}
		DrawArrows();
	}

	/**
	 * Each set bit i of masks_[ph][2] places one border point per group from d =
	 * bdr_[i][0]+bdr_[i][1]*phase. Outline points follow at offset len, chosen from all 21 sv
	 * points by masks_[ph][0] and shifted by (phase,-phase), (2*phase,0) and (phase,phase).
	 */
	private void setVetirtices0(int ph,float phase)
	{
		int len = bcounts_[ph]*2;
		int mask = masks_[ph][2];
		for (int i = 0,vn = 0,m = 1; i < 9; i++,m <<= 1) {
			if ((mask&m) != 0) {
				float d = bdr_[i][0]+bdr_[i][1]*phase;
				int v = vn;
				vertices0_[v+0] = -1f;
				vertices0_[v+1] = 1f-d-d;
				v += len+14;
				vertices0_[v+0] = -1f+d;
				vertices0_[v+1] = -1f+d;
				v += len+14;
				vertices0_[v+0] = d;
				vertices0_[v+1] = -d;
				vn += 2;
			}
		}
		int mask0 = masks_[ph][0];
		for (int i = 0,m = 1,off = len; i < 42; i += 2,m <<= 1) {
			if ((mask0&m) != 0) {
				vertices0_[off+0] = sv0_[i+0]+phase;
				vertices0_[off+1] = sv0_[i+1]-phase;
				off += 2;
			}
		}
		for (int i = 0,m = 1,off = len+14+len; i < 42; i += 2,m <<= 1) {
			if ((mask0&m) != 0) {
				vertices0_[off+0] = sv1_[i+0]+phase+phase;
				vertices0_[off+1] = sv1_[i+1];
				off += 2;
			}
		}
		for (int i = 0,m = 1,off = len+14+len+14+len; i < 42; i += 2,m <<= 1) {
			if ((mask0&m) != 0) {
				vertices0_[off+0] = sv2_[i+0]+phase;
				vertices0_[off+1] = sv2_[i+1]+phase;
				off += 2;
			}
		}
	}
	
	private byte[] slideColors_ = new byte[72];

	private void setSlideColors()
	{
		int fn = twistNo_>>2;
		int dir = twistNo_&1;
		for (int i = 0,off = 0; i < 12; i++) {
			short orbit = CDiagSlideCube3.orbits0_[i];
			int fno = orbit>>8;
			int fro = (orbit>>4)&3;
			int mask = orbit&7;
			// fno+dir&3 parses as (fno+dir)&3, so dir moves to the next neighbor of face fn.
			int side2 = CCubeBase.GetFFLink(fn,fno+dir&3);
			int o2 = CCubeBase.GetFFIndex(side2,fn)+fro&3;
			int c = colors_[side2<<2|o2];
			// six 4-bit colors packed in c, starting at nibble 'mask' and wrapping
			for (int n = 0,s = mask<<2; n < 6; n++) {
				// With mask 4, the nibbles are read in the order 4,5,0,1,2,3.
				slideColors_[off++] = (byte)((c>>s)&0xf);
				s += 4;
				if (s == 24)
					s = 0;
			}
		}
	}

	/**
	 * m is a 4x3 matrix with columns at m[0..2], m[3..5] and m[6..8] and translation at m[9..11].
	 * Each 2D point becomes the local points (x,1,-y), (1,-x,y), (-x,-1,-y) and (-1,x,y), one
	 * whole copy after another.
	 */
	private void apply_(float[] m,float[] vs0,float[] vs,int n)
	{
		int vsoff = 0;
		for (int i = 0; i < n; i += 2,vsoff += 3) {
			float v1 = vs0[i+0];
			float v2 =-vs0[i+1];
			vs[vsoff+0] = m[0]*v1+m[0+3]+m[6]*v2+m[6+3];
			vs[vsoff+1] = m[1]*v1+m[1+3]+m[7]*v2+m[7+3];
			vs[vsoff+2] = m[2]*v1+m[2+3]+m[8]*v2+m[8+3];
		}
		for (int i = 0; i < n; i += 2,vsoff += 3) {
			float v1 =-vs0[i+0];
			float v2 = vs0[i+1];
			vs[vsoff+0] = m[0]+m[0+3]*v1+m[6]*v2+m[6+3];
			vs[vsoff+1] = m[1]+m[1+3]*v1+m[7]*v2+m[7+3];
			vs[vsoff+2] = m[2]+m[2+3]*v1+m[8]*v2+m[8+3];
		}
		for (int i = 0; i < n; i += 2,vsoff += 3) {
			float v1 =-vs0[i+0];
			float v2 =-1;
			float v3 =-vs0[i+1];
			vs[vsoff+0] = m[0]*v1-m[0+3]+m[6]*v3+m[6+3];
			vs[vsoff+1] = m[1]*v1-m[1+3]+m[7]*v3+m[7+3];
			vs[vsoff+2] = m[2]*v1-m[2+3]+m[8]*v3+m[8+3];
		}
		for (int i = 0; i < n; i += 2,vsoff += 3) {
			float v1 = vs0[i+0];
			float v2 = vs0[i+1];
			vs[vsoff+0] =-m[0]+m[0+3]*v1+m[6]*v2+m[6+3];
			vs[vsoff+1] =-m[1]+m[1+3]*v1+m[7]*v2+m[7+3];
			vs[vsoff+2] =-m[2]+m[2+3]*v1+m[8]*v2+m[8+3];
		}

	}

	static final short[] iis_ = { 0,24,42,66,84 };
	boolean deb_ = false;
	float[] mf3_ = new float[12];
	
	private void drawSlide0(int ph,float phase,float[] m)
	{
		setVetirtices0(ph,phase);
		// Selects m_[face<<1|dir], the matrix built from orientation face*4+dir.
		int mn = (twistNo_>>2)<<1|(twistNo_&1);
		CMatrix3F.mul_FFF_(m,m_[mn].m_,mf3_,0);
		apply_(mf3_,vertices0_,vertices_,numPoints_[ph]*3*2);
		// Each row of six takes one six-color block of slideColors_, and cn+66 mod 72 steps back
		// one block per row. For group 0, blocks 0,11,10 are used when twistDir_ is true and
		// blocks 2,1,0 when it is false.
		for (int i = 0,off = 0,coff = 0; i < 12; i++,coff += 6) {
			int cn = twistDir_ ? coff : (i+2)%12*6;
			for (int k = 0,j = 0; k < 3; k++,off += 6,cn = (cn+66)%72,j = 0) {
				for (int n = off; j < 6; n++,j++) {
					short[] ii = indices_[ph][n];
					if (ii == null)
						continue;
					CGL.setColor_(4+slideColors_[cn+j]);
					// The vertex count comes from the -1 end marker: 5, 4 or 3.
					int cnt = ii[4] != -1 ? 5 : ii[3] != -1 ? 4 : 3;
					CGL.drawPolygon_(vertices_,ii,0,cnt);
				}
			}
		}
	}

	private static final CVector3D ax_ = new CVector3D(0,0,1);

	@Override
	public void TwistAnimation(int fn,int n,boolean undo)
	{
		super.TwistAnimation_(ax_,Math.PI/2.,n,undo);
		// colors_ must be refreshed before setSlideColors, which reads it.
		colors_ = cube_.getColors(GetFaces(),GetVis());
		setSlideColors();
		shape_.setFaceMask(twistNo_);
	}

	@Override
	public void SetCurDot(int dot,int n)
	{
		shape_.clearBorderMask();
		// A negative n leaves no border highlighted.
		if (n < 0)
			return;
		shape_.setBorderMask(n);
	}

}
