/*
 * Draws a stella octangula puzzle and animates its slide twists. Draw reads four cell colors for
 * each of six faces from cube_ into a 24-entry array, hands the view transform to shape_, and
 * draws the shape. While a twist is running (state bit 0x40000000) it also draws two triangle
 * slides on each of the 18 faces of the twisted orbit. The slide vertices and phase numbers are
 * recomputed only when GetSide() is false; calls where it is true reuse the phases stored in
 * phaseNo0_ and phaseNo1_.
 */
package jzzz;

import jgeo.CMatrix3D;

//
//  class CGlStellaSlide
//

class CGlStellaSlide extends CGlHexa   {

	private static final double	bw_ = 3.0/64.0;				// slide bw

	private CTriSlide slide0_  = new CTriSlide(bw_);		// normal face slide
	private CTriSlide slide1_  = new CTriSlide(bw_);		// expanded face slide
	private CStellaSlide cube_;								// StellaOctangula
	private CStellaOctangulaShape shape_ = new CStellaOctangulaShape(bw_);
															// StellaOctangula shape
	private int phaseNo0_,phaseNo1_;						// slide0_ & 1_'s phase no
	/**
	 * Shared scratch buffer for both slides: apply writes one face's vertices and the following
	 * draw reads them, so each apply must stay directly before its draw.
	 */
	private float[] vertices_ = new float[534];				// work area for slide


											// constructor
	CGlStellaSlide (IObj3D obj, CStellaSlide cube) { 
		super(obj); 
		cube_ = cube; 
		SetDrawOpposite(true); 
		CGL.setFlag(0,true); 
		CGL.setFlag(1,true); 
		shape_.init();
	};

	public void Init() {
	}

	public void Draw() {
		boolean side = GetSide();

		CMatrix3D matrix = new CMatrix3D();
		SetDrawMatrices(new CMatrix3D(),matrix);

		int[] colors = new int[24];						// six faces
		int i,j = 0;
		int vNo = GetVertexNo(0);
		for (i = 0; i < 6; ++ i) {
			int n = GetFaceNo(i);
			// For the last three faces the vertex is taken as 7-vNo. The four cells are then read
			// cyclically from k through (l+k)&3; for example, k=3 reads cells 3, 0, 1, 2.
			int k = CCubeBase.GetVertexIndex(n,((i > 2) ? 7-vNo : vNo));
			for (int l = 0; l < 4; ++ l) {
				colors[j ++] = cube_.GetCellColor(n,(l+k) & 3);
			}
		}

		int splitNo = -1;
		if(splitInfo_!=-1) {
			int n = (splitInfo_&0xf);
			switch(splitInfo_&0x30000000) {
				case 0x10000000:	n += 6;		break;
				case 0x20000000:	n += 14;	break;
			}
		}
		float[] matrixF = new float[12];
		matrix.toFloat4x3(matrixF);

		shape_.apply(matrixF);
		if ((state_&0x40000000) != 0) {
			if (!side) {
				// Animation progress is phase/angle, clamped to [0,1] and reversed for the other
				// direction; with phase 30 and angle 120, t=0.25, so slide0_ gets 0.25 and slide1_
				// the complementary 0.75.
				double t = twistTimer_.phase_/twistTimer_.angle_;
				if (t < 0 || t > 1) t = (t < 0) ? 0 : 1;
				if (!twistDir_) {
					t = 1-t;
				}
				phaseNo0_ = slide0_.setVertices(t);
				phaseNo1_ = slide1_.setVertices(1-t);
			}
			shape_.draw(colors,cube_.GetFaceMask(twistNo_));
			drawSlide(matrixF);
		} else {
			shape_.draw(colors,0);
		}
		DrawArrows();
	}

	public void SetCurDot(int type, int dot) {
		shape_.clearBorderMask();
		if (dot < 0)		return;
		// Bits 24 and 25 of the dot are cleared before it is used as a border mask.
		shape_.setBorderMask(dot&0xfcffffff);
	}

	private void getColor(int faceSet, int rot, int[] colors, int offset) {
		int rotMat[][] = {
			{ 4,5,0,3,2,1 },
			{ 0,3,2,1,4,5 },
			{ 2,1,4,5,0,3 },
		};
		int color = cube_.GetCellColor(faceSet >> 2,faceSet & 3);
		int[] rotatedColor = new int[6];
		for (int i = 0; i < 6; ++i) {
			// The packed color holds 4-bit values, and the chosen rotMat row decides which nibble
			// lands in each of the six slots.
			rotatedColor[i] = (color >> ((4*rotMat[rot][i])&0x1f))&0xf;
		}
		for (int i = 0; i < 6; ++i) {
			for (int j = 0; j < 4; ++ j) {
				int k = 6*j;
				// Each of the six colors is written four times, once into each 6-entry group; odd
				// i goes to the second half of a group, so the slot is 6j+3*(i&1)+(i>>1), e.g. i=3
				// lands in slot 4 of each group.
				if ((i & 1) != 0)	k += 3;
				colors[offset+(k+(i >> 1))] = rotatedColor[i];
			}
		}
	}

	private void getColors(int[] colors, int orbitNo,
		int faceNo, int rotNo, boolean twistDir) {
		int[] fSet = new int[3];
		fSet[0] = cube_.GetFaceOnOrbit(orbitNo,faceNo);
		// Adding 17 or 16 on the 18-face orbit steps back by one or two while keeping the index
		// non-negative before the modulo.
		fSet[1] = cube_.GetFaceOnOrbit(orbitNo,(faceNo+(twistDir?1:17))%18);
		fSet[2] = cube_.GetFaceOnOrbit(orbitNo,(faceNo+(twistDir?2:16))%18);
		for (int i = 0; i < 3; ++ i) {
			// Bits 8-9 hold the face's own rotation, which is added to rotNo modulo 3; the low
			// five bits select the cell, and each face fills its own 24 entries starting at i*24.
			int r = (fSet[i] >> 8)&0x3;
			r = (r + rotNo)%3;
			getColor(fSet[i]&0x1f,r,colors,i*24);
		}
	}

	private void drawSlide(float[] matrix) {
		int[] colors = new int[24*3];

		float[] m2 = new float[12];
		float[] m3 = new float[12];

		int vNo = GetVertexNo(twistNo_);
		int vv = CCubeBase.GetVVLink(twistNo_,0);
		int vNo2 = GetVertexNo(vv);
		vv = CCubeBase.GetVVIndex(vNo,vNo2);
		int index = vv*6;
		for (int i = 0; i < 18; ++ i) {
			int fs = cube_.GetFaceOnOrbit(twistNo_,i);
			int j = 0;
			// The rotation offset depends on the position in each run of six: positions 0 and 1
			// add 2, positions 3 and 4 add 1, and positions 2 and 5 add 0.
			switch (i%6) {
				case 0:
				case 1:				j = 2;	break;
				case 2:
				case 5:				break;
				case 3:
				case 4:				j = 1;	break;
			}
			int r = fs >> 8;
			r = (r+2+j)%3;

			int fNo0 = (fs&0x1f) >> 2;				// face number
			int fNo = GetFaceNo(fNo0);				// face number
			shape_.getMatrix_f12(fs&0x1f,r,m2);
			mul_(m2,matrix,m3);
			// Odd orbit positions use slide0_ and even positions use slide1_, matching the
			// complementary phases set in Draw.
			if ((i&1) == 1) {
				slide0_.apply(m3,vertices_);
			} else 	{
				slide1_.apply(m3,vertices_);
			}
			// The color lookup index is shifted by +2 on odd positions or by 16 (that is, -2 mod
			// 18) on even positions, depending on twistDir_; the other parity uses the reversed
			// direction instead.
			j = index+i;
			boolean twistDir = twistDir_;
			if (!twistDir_) {
				if ((i&1) == 1)		j += 2;
				else				twistDir = !twistDir;
			} else {
				if ((i&1) == 0)		j += 16;
				else				twistDir = !twistDir;
			}
			j %= 18;
			getColors(colors,vNo,j,0,twistDir);
			if ((i&1) == 0) {
				slide1_.draw(phaseNo1_,vertices_,colors);
			} else 	{
				slide0_.draw(phaseNo0_,vertices_,colors);
			}
		}
	}

    ////////////////////////////////////////////////////////////////
    // out <- m1 * m2
	static void mul_(float[] m1, float[] m2, float[] out){
		// The matrices are 4x3 row-major, with three rotation rows followed by a translation row
		// at indices 9-11. Each row of m1 is multiplied by m2's 3x3 part, and m2's translation is
		// added only to the last row. The temporary array lets out be the same array as m1 or m2.
		float[] m = new float[12];
		int i,j,k;
		for(i=0;i<12;i+=3){
			for(j=0;j<3;++j){
				float sum=0;
				for(k=0;k<3;++k){
					sum+=m1[i+k]*m2[k*3+j];
				}
				if(i==9) sum+=m2[9+j];
				m[i+j]=sum;
			}
        }
		for(i=0;i<12;++i)
        	out[i]=m[i];
    }











}

//
//  end of file
//
