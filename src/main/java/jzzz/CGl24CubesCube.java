/*
 * Renders a cube puzzle made of 24 small cubes, four per face, and animates its face twists. The
 * constructor precomputes the model-space data once: each small cube's center, one center vector
 * per face, scaled orientation matrices, per-face bitmasks of the cubes a twist moves, and the
 * rings of cubes each twist carries. Draw first transforms every center with the current view
 * matrix. With no twist running it draws all 24 cubes and highlights those of the face chosen
 * through SetCurDot; during a twist it draws the resting cubes and then places the moving ones
 * with one of three animations chosen by the cube's twistType_. TwistAnimation starts a quarter
 * turn and its timer.
 */
package jzzz;

import jgeo.CMatrix3D;
import jgeo.CMatrix3F;
import jgeo.CMatrix3_;
import jgeo.CVector3D;

/**
 * 24Cubes Cube
 *  8 Cubes along 6face
 */
 class CGl24CubesCube extends CGlHexa {
	 private C24CubesCube cube_;

	 /**
	  * Model-space centers of the 24 cubes, three coordinates each, filled once in the
	  * constructor; cube i starts at offset i*3.
	  */
	 double centers0_[] = new double[72];
	 /**
	  * Colors from the puzzle state; drawWithShading reads six entries from offset i*6 for cube i.
	  */
	 byte colors_[];  

	 
	 /**
	  * centers0_ transformed by the current draw matrix, rewritten on every Draw.
	  */
	 double centers_[] = new double[72];

	 private CCuboid0 genCube_ = null;
	 private CCuboid0 twistCube_ = null;
	 private CMatrix3F orientMatrices_[] = new CMatrix3F [24];
	 /**
	  * For each face, bit c is set when cube c is moved by that face's twist; Draw skips those
	  * cubes in the resting pass and highlights them when that face is split-selected.
	  */
	 private int[] tm_ = new int[6];
	 /**
	  * Per cube, two bits whose positions are fCells24_ entries 16 and 12 divided by 4, passed as
	  * the mask to drawWithShading.
	  */
	 private byte[] im_ = new byte[24];
	 /**
	  * For each face, the cubes carried by the ring animations, with the first entry repeated at
	  * the end.
	  */
	 private byte tcubes_[][] = null;
	 /**
	  * One vector per face: (0,0,1/2) turned by that face's first orientation, scaled and
	  * multiplied by mv_; case 2 of Draw adds it in proportion to the phase.
	  */
	 private double fs0_[][] = new double[6][3];

	 private static final double scale_ = 0.7216878364870322;

	 public void Init() {
	 }
	
	public CGl24CubesCube(IObj3D obj, C24CubesCube cube)
	{
		super(obj);
		cube_ = cube;
		
		CGL.setFlag(0, true);
		CGL.setFlag(1, true);
		
		colors_ = new byte[cube_.cells_.length];

		// lg works out to 1/4*2/5 = 0.1 and is the second argument of both CCuboid0 instances.
		double cellSize = 1. / 4;
		double lg = cellSize * 2 / 5;
		// This center, (-1/4, 1/4, 3/4), lies on the +z face; turning it by the 24 orientations
		// places all 24 cubes, four per face.
		CVector3D p = new CVector3D(-cellSize, cellSize, cellSize * 3);
		for (int i = 0; i < 24; i++)
		{
			CMatrix3D m = new CMatrix3D(scale_);
			m.mul(mv_);
			p.mul(getOrientMatrix(i)).mul(m).toArray(centers0_, i * 3);
		}
		
		
		 for (int i = 0; i < 6; i++) {
			 CMatrix3D m = new CMatrix3D(scale_);
			 m.mul(mv_);
			 CMatrix3D r = getOrientMatrix(i << 2);
			 new CVector3D(0,0,1./2).mul(r).mul(m).toArray(fs0_[i], 0);
		 }

		 for (int i = 0; i < 24; i++) {
			 orientMatrices_[i] = new CMatrix3F(getOrientMatrix(i));
			 orientMatrices_[i].scale_(scale_);
			 orientMatrices_[i].mul_(mv_);
		 }
		 
		 int[] ti0_ = new int[]{0, 1, 2, 3, 11, 8, 17, 18, 14, 15, 4, 5}; 
		 for (int i = 0; i < 6; i++) {
			 tm_[i] = 0;
			 // For twistType_ 1, k starts at 4, so ti0_ entries 0..3 are left out and only the
			 // eight ring cells are marked.
			 for (int k = cube_.twistType_ == 1 ?  4 : 0; k < ti0_.length; k++)
				 tm_[i] |= (1 << fCells24_[i << 2][ti0_[k]]);
		 }
		 for (int i = 0; i < 24; i++) {
			 im_[i] = (byte) ((1 << (fCells24_[i][16] >> 2)) | (1 << (fCells24_[i][12] >> 2)));
		 }
		 
		 CMatrix3D m = new CMatrix3D(cellSize);
		 m.scale(scale_);
		 m.mul(mv_);
		 genCube_ = new CCuboid0(m, lg);
		 twistCube_ = new CCuboid0(m, lg);
		 // Type 2 stores a free, an in and an out cube per quarter (12 entries) plus the repeated
		 // first entry, giving 13; the other types store two per quarter plus one, giving 9.
		 tcubes_ = new byte[6][cube_.twistType_ == 2 ? 13 : 9];

		
		 int[] ti1_ = new int[] {8, 11, 18, 17, 15, 14, 5, 4};
 		 for (int i = 0; i < 6; i++) {
			 for (int j = 0, k = 0; j < 4; j++ ) {
				 if (cube_.twistType_ == 2)
					 tcubes_[i][k++] = (byte) ((i << 2) | j); // free Cube index
				 tcubes_[i][k++] = fCells24_[i << 2][ti1_[j << 1]]; // in Cube
				 tcubes_[i][k++] = fCells24_[i << 2][ti1_[(j << 1) + 1]]; // out of Cube
			 }
			 // The repeated entry lets case 2 read index 12 - jj when twistDir_ is false: jj = 0
			 // gives index 12, the same cube as index 0.
			 tcubes_[i][tcubes_[i].length - 1] = tcubes_[i][0];
		 }
		 
		 
	}
	
	void setColors() {
		cube_.getColors(getOrient(), colors_);
	}

	
	public void Draw()
	{
		CMatrix3F m = new CMatrix3F();
		// Bit 30 of state_ marks a twist in progress.
		if ((state_ & 0x40000000) != 0) {
			 countTwistTime0();
			 // phase is the fraction of the turn done, from 0 at the start to 1 at the end.
			 double phase = twistTimer_.phase_ / twistTimer_.angle_;
			 CMatrix3F mf = new CMatrix3F();
			 // mf receives the twist rotation and m the plain view matrix.
			 SetDrawMatrices(mf, m);
			 genCube_.apply0(m.m_);

			 CMatrix3_.apply_(m.m_, centers0_, centers_, 72);
			 // nomask removes the twisting face's bit from each resting cube's im_ mask.
			 int nomask = ~(1 << twistNo_);
			 genCube_.setFMask(0);
			 for (int i = 0, j = tm_[twistNo_]; i < 24; i++, j >>= 1) {
				 if ((j & 1) != 0)
					 continue;
				 genCube_.translate_(centers_, i * 3);
				 genCube_.drawWithShading(colors_, i * 6, im_[i] & nomask);
			 }
			 
			 twistCube_.apply0(mf.m_);
			 twistCube_.setFMask((1 << 20) -1 );
			 genCube_.setFMask((1 << 20) -1 );
			 
			 
				 int[] ti0_ = new int[]{8, 11, 18, 17, 15, 14, 5, 4};
				 switch (cube_.twistType_) {
				//1/4 convex prism
				 case 0: {
					 for (int i = 0; i < 4; i++) {
						 int twist_i =  (twistNo_ << 2) + i;
						 double[] ps = new double[] {centers0_[twist_i * 3], centers0_[twist_i * 3 + 1], centers0_[twist_i * 3 + 2] };
						 CMatrix3_.apply_(mf.m_, ps, ps, 3);
						 twistCube_.translate_(ps, 0);
						 twistCube_.drawWithShading(colors_, twist_i * 6, im_[twist_i]  & nomask);						
					 }
					 // The face's four cubes turned with mf above; the eight ring cubes instead
					 // slide in straight lines from their own center toward the next ring center,
					 // or toward the previous one when twistDir_ is false, by phase.
					 double[][] pa = new double[8][3];
					 for (int i = 0; i < 8; i++) {
						  byte ina_ = fCells24_[twistNo_ << 2][ti0_[i]];
						  // Example: i = 7 with twistDir_ true gives (7+1)&7 = 0, closing the
						  // ring.
						  byte out_ = fCells24_[twistNo_ << 2][ti0_[(i + (twistDir_ ? 1 : 7)) & 7]];
						  int   inb_ =  ina_ * 3;
						  int   outb_ = out_ * 3;
						  for (int j = 0; j < 3; j++)
							  pa[i][j] = centers_[inb_ + j] +  phase * (centers_[outb_ + j] - centers_[inb_ + j]);
					 }
					 for (int i = 0; i < 8; i++) {
						 byte ina_ = fCells24_[twistNo_ << 2][ti0_[i]];
						 genCube_.translate_(pa[i], 0);
						 genCube_.drawWithShading(colors_, ina_ * 6, 0);
					}
					break;
				 }
				 
				 
				 case 1: {
					 
					 // Two local points at x = -1/4 and x = 1/4. The one chosen by direction rises
					 // by phase/2, both turn about z by phase*90 degrees, and then both shift by
					 // 1/2 in y.
					 double[][] pt1 = new double[][] { {-1./4, 1./4, 1./4},{1./4, 1./4, 1./4} };
					 CMatrix3F m2 = new CMatrix3F();
					 pt1[twistDir_ ? 1 : 0][1] += phase * (1./2);
					 m2.rotateZ_(phase * (twistDir_ ? -Math.PI / 2 : Math.PI / 2));
					 CMatrix3_.apply_(m2.m_, pt1[0], pt1[0], 3);
					 CMatrix3_.apply_(m2.m_, pt1[1], pt1[1], 3);
					 pt1[0][1] += (1./2);
					 pt1[1][1] += (1./2);

					 
					 double[] r1pt = new double[] {0,0,0};
					 for (int i = 0; i < 8; i++) {
						 // i2 picks quarter i>>1 of face twistNo_, so cubes 0 and 1 use quarter 0,
						 // cubes 2 and 3 use quarter 1, and so on; point i&1 is placed in that
						 // quarter's frame.
						 int i2 = twistNo_ << 2 | (i >> 1);
						 m2.copy_(orientMatrices_[i2]);
						 m2.mul_(m);
						 CMatrix3_.apply_(m2.m_, pt1[i & 1], r1pt, 3);
						 twistCube_.translate_(r1pt, 0);
						 byte ii = fCells24_[twistNo_ << 2][ti0_[i]];
						 twistCube_.drawWithShading(colors_, ii * 6, 0);
					 }
					 break;
				 }
				 

				 //2/4 round
				 case 2: {
					 { 
						 
						 // The turn is split into three stages: phase below 1/4, from 1/4 to 3/4,
						 // and above 3/4. phase2 is the offset into the stage doubled, so the
						 // middle stage spans 0..1 and the outer ones 0..0.5; for example, phase
						 // 0.6 gives stage 1 with phase2 0.7.
						 int subPhase = 0;
						 double phase2 = 0;
 						 if (phase < 1./4 ) {
							 subPhase = 0;
							 phase2 = phase;
						 } else if (phase <= 3./4) {
							 subPhase = 1;
							 phase2 = phase - 1./4;
						 } else {
							 subPhase = 2;
							 phase2 = phase - 3./4;							 
						 }
						 phase2 *= 2;
						
						 
						 double[][] pt2 = new double[4][3];
						 // pi2 picks which steps a cube takes: half of the first, then the second
						 // scaled by phase2, or in stage 2 the full second and then the third.
						 // After each quarter all three indices advance by 1, or by 3 when
						 // twistDir_ is false, modulo 4.
						 int[] pi2 = new int[] {0, twistDir_ ? 3 : 1, 2};
						 for (int i = 0; i < 4; i++) {
							 // pt2 holds the step from the out cube of quarter i to the in cube of
							 // quarter i+1, stored at slot i^2.
							 int p1 = tcubes_[twistNo_][i * 3 + 2] * 3;
							 int p2 = tcubes_[twistNo_][((i + 1) & 3) * 3 + 1] * 3;
							 for (int j = 0; j < 3; j++) {
								  pt2[i ^ 2][j] = centers0_[p2 + j] -  centers0_[p1 + j];
							 }
						 }
						 int i = subPhase;
						 if (subPhase == 1 && !twistDir_) 
							 i = 3;
						 for (int ii = 0, jj = 0; ii < 4; ii++) {
							 for (int j = 0; j < 3; j++) {
								 byte active = tcubes_[twistNo_][twistDir_ ? jj: 12 - jj];
								 double[] r2pt = new double[3];
								 for (int k = 0; k < 3; k++)
									 r2pt[k] += centers0_[active * 3 + k];  
								 
								 if (subPhase == 0) {
									 for (int k = 0; k < 3; k++)
										 r2pt[k] += pt2[pi2[0]][k] * phase2;
								 }  else {
									for (int k = 0; k < 3; k++)
										 r2pt[k] += pt2[pi2[0]][k]  * (1./2);
									if  (subPhase == 2) {
										 for (int k = 0; k < 3; k++)
											 r2pt[k] += pt2[pi2[1]][k];  
										 for (int k = 0; k < 3; k++)
											 r2pt[k] += pt2[pi2[2]][k] * phase2;
									} else {
										 for (int k = 0; k < 3; k++)
											 r2pt[k] += pt2[pi2[1]][k] * phase2;
									}
								}
								 // The in cube (j == 1) gets no face offset; the free cube adds
								 // fs0_ at 5 - twistNo_ and the out cube fs0_ at twistNo_, both
								 // scaled by phase.
								 if (j != 1) {
								     for (int k = 0; k < 3; k++)
   									     r2pt[k] += fs0_[j == 0 ? 5 - twistNo_ : twistNo_][k] * phase;
								 }
								 // Offsets are built from the model-space centers0_, so mf is
								 // applied only afterwards.
								 CMatrix3_.apply_(mf.m_, r2pt, r2pt, 3);
								 twistCube_.translate_(r2pt, 0);
								 twistCube_.drawWithShading(colors_, active * 6, 0);
								 
								 jj++;
							 }
							 for (int j = 0; j < 3; j++) {
								 pi2[j] += (twistDir_  ? 1 : 3);
								 pi2[j] &= 3;
							 }
						 }

					 }


					 break;
				 }
				 
				 }
			 countTwistTime1();
			 
		} else {
			SetDrawMatrices(m);
			genCube_.apply0(m.m_);
			CMatrix3_.apply_(m.m_, centers0_, centers_, 72);
			// The low three bits of splitInfo_ pick the face whose cubes get the full face mask;
			// -1 highlights none.
			int spd = splitInfo_ == -1 ? 0 :  tm_[splitInfo_ & 0x7] ;
			for (int i = 0; i < 24; i++, spd >>= 1) {
				genCube_.translate_(centers_, i * 3);
				genCube_.setFMask( (spd & 1) != 0 ? (1<<20) - 1 : 0 );
				genCube_.drawWithShading(colors_, i * 6, im_[i]);
			 }
		}
		 DrawArrows();
	 }
	
	public void SetCurDot(int angle, int info)
	{
		splitInfo_ = -1;
		if (info < 0)
			return;
		// Bits 24 and 25 are cleared before storing; a negative info leaves splitInfo_ at -1.
		info &= 0xFCFFFFFF;
		splitInfo_ = info;
	}


	
	
	public void TwistAnimation(int t, int k, boolean dir)
	{
		// Turns by pi/2 about face k's vector, or about the vector at 5 - k when dir is true.
		TwistAnimation_(fVectors_[dir ? 5 - k : k], Math.PI / 2, k, dir);
		initTwistTime();
	}
	
	public boolean TwistCallback()
	{
		// Twist timing is printed only when the base callback returns true.
		boolean bb = super.TwistCallback();	
		if (bb) {
			printTwistTime();
		}
		return bb;
	}

	 
	/**
	 * Prints each face's direction as (0,0,100000) turned by that face's first orientation and by
	 * mv_.
	 */
	public static void main(String[] a)
	{
		CVector3D v = new CVector3D(0,0,100000);
		for (int i = 0; i < 6;i++) {
			System.out.println("" + v.mul(getOrientMatrix( i << 2)).mul(mv_));
		}
		
	}
	
}
