/*
 * Draws an n-by-n-by-n cube as n³ small cubies, each a frame with an inset coloured sticker per
 * face, and picks which cubie faces to draw from the current viewpoint. The constructor lays out
 * unrotated cubie centres, three one-slab step vectors, a template cubie and per-slab plane
 * offsets. apply_ rotates all of these by a matrix, then setFaceMasks rebuilds the per-face slab
 * masks fmasks_ and the per-cubie masks cmasks_. The draw methods copy the template to a cubie
 * centre, optionally turned through rm_ or about a twist axis, and draw each face whose bit in a
 * six-bit mask is clear, with sticker colours read from colors_.
 */
package jzzz;

import jgeo.CMatrix3F;
import jgeo.CMatrix3_;
import jgeo.CVector3D;

abstract class CGlNxNxNCube extends CGlHexa{

	/**
	 * Entry i holds the bits of opposite faces i and 5 - i, e.g. 33 = bit 0 plus bit 5, so one
	 * test or set covers a whole face pair.
	 */
	protected static final byte[] fms0_ = 
		{33, 18, 12, 12, 18, 33};
	/**
	 * Each entry is the six-bit complement of the matching fms0_ entry, e.g. 63 - 33 = 30.
	 */
	protected static final byte[] fms1_ = 
		{30, 45, 51, 51, 45, 30};

	protected static final int bgc_ = 0;
	protected static final int bc_ = 3;	//black cube
	protected static final int sc_ = 1;	//side frame
	protected static final int hc_ = 2;	//highlinghted frame


	/**
	 * Per row and direction, three axis codes for getDS and rotate_: 0, 3 and 6 are offsets of
	 * step vectors in dv_, and 16, 19 and 22 are those offsets plus 0x10. Rows come in groups of
	 * four sharing their first code, so twistNo_ >> 2 names the group.
	 */
	protected static byte[][][] axes_ = {
		{{0, 3, 6}, {0, 3, 22}},
		{{0, 22, 3}, {0, 22, 19}},
		{{0, 19, 22}, {0, 19, 6}},
		{{0, 6, 19}, {0, 6, 3}},
		{{6, 0, 3}, {6, 0, 19}},
		{{6, 19, 0}, {6, 19, 16}},
		{{6, 16, 19}, {6, 16, 3}},
		{{6, 3, 16}, {6, 3, 0}},
		{{3, 6, 0}, {3, 6, 16}},
		{{3, 16, 6}, {3, 16, 22}},
		{{3, 22, 16}, {3, 22, 0}},
		{{3, 0, 22}, {3, 0, 6}},
		{{19, 16, 22}, {19, 16, 6}},
		{{19, 6, 16}, {19, 6, 0}},
		{{19, 0, 6}, {19, 0, 22}},
		{{19, 22, 0}, {19, 22, 16}},
		{{22, 19, 16}, {22, 19, 0}},
		{{22, 0, 19}, {22, 0, 3}},
		{{22, 3, 0}, {22, 3, 16}},
		{{22, 16, 3}, {22, 16, 19}},
		{{16, 22, 19}, {16, 22, 3}},
		{{16, 3, 22}, {16, 3, 6}},
		{{16, 6, 3}, {16, 6, 19}},
		{{16, 19, 6}, {16, 19, 22}}
	};


	/**
	 * nn_ and nnn_ are n_ squared and cubed, used to split a cubie index into z, y and x.
	 */
	private int n_, nn_, nnn_;
	/**
	 * Template cubie at the origin; translate_ and rotate_ copy its transformed vertices into
	 * vertices_ for each cubie drawn.
	 */
	protected CCubie cubie0_;
	/**
	 * Per face, four vertex offsets (fvLinks_ entries times 3) into a flat xyz float array.
	 */
	protected short[][] frameIndices_ = new short[6][4];
	/**
	 * Three step vectors one slab wide at offsets 0, 3 and 6; dv0_ is the unrotated form, dv_ the
	 * form after apply_.
	 */
	private float[] dv0_ = new float[9];
	protected float[] dv_ = new float[9];

	private float[] centers0_;
	private float[] centers_;
	/**
	 * Scratch vertices of the cubie being drawn, filled by translate_ or rotate_.
	 */
	protected float[] vertices_;

	/**
	 * fmasks_[face][slab] holds 1 or 0 from setFaceMask; cmasks_ caches getFMask for every cubie
	 * index.
	 */
	protected int[][] fmasks_;
	protected byte[] cmasks_;
	private double br_ = 0.8;
	private double bw_ = (1.0 - br_) / n_;

	protected boolean deb_ = false;
	private int[] layers_ = new int[3];

	/**
	 * scales_[face][slab] is the signed offset of that slab's outer plane.
	 */
	private float scales_[][] = null;
	/**
	 * Six colour bytes per cubie, indexed ci * 6 + face and decoded in drawFace.
	 */
	protected byte colors_[] = null;

	private CNxNxNCube cube_ = null;
	protected CGlNxNxNCube(IObj3D iObj3D, int n, CNxNxNCube cube){
		super(iObj3D);

		cube_ = cube;

		CGL.setFlag(1, true);

		n_ = n;
		nn_ = n * n;
		nnn_ = n * n * n;
		colors_ = new byte[nnn_ * 6];

		// Recomputed because the field initializer ran while n_ was still zero.
		bw_ = (1.0 - br_) / n_;

		fmasks_ = new int[6][n_];
		cmasks_ = new byte[nnn_];
		centers0_ = new float[nnn_ * 3];
		centers_ = new float[nnn_ * 3];
		vertices_ = new float[24 * 4];
		// Built after n_ is set, since the CCubie constructor divides by n_.
		cubie0_ = new CCubie();


		for(int i = 0; i < 6; i++)
			for(int j = 0; j < 4; j++)
				frameIndices_[i][j] = (short)(fvLinks_[i][j] * 3);

		// For n = 3, indices 0, 1, 2 map x and z to 0.667, 0, -0.667 and y to the mirrored -0.667,
		// 0, 0.667; the vector is then built in the order (z0, y0, x0).
		for(int i = 0; i < nnn_; i++){
			int z = i / nn_;
			int y = (i % nn_) / n_;
			int x = (i % n_);


			double x0 = 1.0 - 1.0 / n_ - x * (2.0 / n_);
			double y0 = 1.0 - 1.0 / n_ - z * (2.0 / n_);
			double z0 = -1.0 + 1.0 / n_ + y * (2.0 / n_);

			(new CVector3D(z0, y0, x0)).mul(0.5773502691896257).mul(mv_).
				toFloatArray(centers0_, i * 3);
		}

		// One slab width, 2 / n_; the step vectors run along -y, +x and -z before the same scaling
		// as the centres.
		double d = 2.0 / n_;
		(new CVector3D(0.0, -d, 0.0)).mul(0.5773502691896257).mul(mv_).
			toFloatArray(dv0_, 0);
		(new CVector3D(d, 0.0, 0.0)).mul(0.5773502691896257).mul(mv_).
			toFloatArray(dv0_, 3);
		(new CVector3D(0.0, 0.0, -d)).mul(0.5773502691896257).mul(mv_).
			toFloatArray(dv0_, 6);

		// For n = 3 and br_ = 0.8 (br0 = 0.0667), scales_[i] is 0.933, 0.267, -0.4 for slabs 0 to
		// 2, and scales_[5 - i] holds the negated values.
		scales_ = new float[6][n_];
		double br0 = (1.0 - br_) / n_;
		for(int i = 0; i < 3; i++){
			for(int j = 0; j < n_; j++){
				scales_[5 - i][j] = -(scales_[i][j] = 
					(float)(1.0 - (2.0 / n_) * j - br0));
			}
		}
	}

	private String fmString(int x, int y, int z){
		String s = "(" + x + "," + y + "," + z + ")";
		int fm = getFMask(x, y, z);
		for(int i = 0; i < 6; i++, fm >>= 1)
			s += fm & 1;
		return s;
	}

	/**
	 * Combines the face and vertex numbers reported for index 0 into fNo shifted left by two, ORed
	 * with the vertex index, and lets the cube model fill colors_ from it.
	 */
	void setColors(){
		int vNo = GetVertexNo(0);
		int fNo = GetFaceNo(0);
		int vi = (fNo << 2 | CCubeBase.GetVertexIndex(fNo, vNo));
		cube_.getColors(vi, colors_);
	}

	protected void getNorms(double[] v){
		getNorms(dv_, v);
	}

	/**
	 * Each output vector is a step vector negated and divided by 2 / n_, taken from offsets 0, 6,
	 * 3 in turn, so v[3..5] comes from fdv[6..8]; this matches setRM, where face 1 uses dv_[6..8]
	 * and face 2 uses dv_[3..5].
	 */
	protected void getNorms(float[] fdv, double[] v){
		double q = (double)2.0 / n_;
		int[] ii = {0, 2, 1};
		for(int i = 0; i < 3; i++){
			int p = ii[i] * 3;
			int q_ = i * 3;
			for(int j = 0; j < 3; j++)
				v[q_ + j] = -fdv[p + j] / q;
		}
	}

	/**
	 * Face i gets the layer found for axis i and face 5 - i gets 2 * n_ - layer, e.g. layer 2
	 * becomes 4 for n = 3. A failed check is printed once; deb_ then suppresses later reports.
	 */
	protected void setFaceMasks(){
		double q = (double)2.0 / n_;
		double r = (1.0 - br_) / n_;
		int[] ii = {0, 2, 1, 1, 2, 0};
		double[] v = new double[9];
		getNorms(v);
		for(int i = 0; i < 3; i++){
			int n = ii[i];
			int layer =  getLayer(new double[]{v[i * 3 + 0], v[i * 3 + 1], v[i * 3 + 2]});
			layers_[i] = layer;
			setFaceMask(i, layer);
			setFaceMask(5 - i, n_ * 2 - layer);
		}
		if(!deb_ && !checkFaceMasks()){
			deb_ = true;
			CTracer.println("setFaceMasks error ");
		}
	}


	/**
	 * Scales the normal at v0[v0No] by the plane offset of face i at layer j and subtracts the
	 * viewpoint depth. Odd j reads slab (2n - 1 - j) / 2 negated: for n = 3, j = 1 uses slab 2,
	 * giving -(-0.4) = 0.4.
	 */
	protected void getFaceVector(int i, int j, double[] v0,
		int v0No, double[] v1, int v1No){

		int k = j;
		if((k & 1) != 0)
			k = n_ * 2 - 1 - k; 

		double s = scales_[i][k >> 1];

		if((j & 1) != 0)
			s = -s;

		for(int l = 0; l < 3; l++)
			v1[v1No + l] = (double) (v0[v0No + l] * s);

		// The viewpoint depth is frustum midZ_, sign flipped when side_ is set; the same rule
		// appears in every view test here.
		double z0 = CGL.frustum_.midZ_;
		if(side_)
			z0 = -z0;
		v1[v1No + 2] -= z0;
	}

	int lastno_ = 0;

	void debug(){
	}


	protected int getFaceMask(double[] norms, int col, int r, double z){
		return getFaceMask(norms, col, r, z, false);
	}

	/**
	 * Returns 0 when the vector from the viewpoint to the plane point makes more than a right
	 * angle with the face's outward normal, otherwise 1 << fNo; b swaps the outcomes. Faces 3 to 5
	 * use the negated normal of 5 - fNo, and z shifts the plane by whole slab widths.
	 */
	protected int getFaceMask(double[] norms, int fNo, int r, double z,
		boolean b){

		int c0 = fNo;
		double z0 = 1.0 - ((double)2.0 * r / n_) - bw_ + (double)2.0 * z / n_;

		if(c0 > 2)
			c0 = 5 - c0;

		double x0 = norms[c0 * 3 + 0];
		double y0 = norms[c0 * 3 + 1];
		double z1 = norms[c0 * 3 + 2];

		if(fNo > 2){
			x0 = -x0;
			y0 = -y0;
			z1 = -z1;
		}

		double[] v = {0.0, 0.0, 0.0};

		getFaceVector(x0, y0, z1, z0, v);

		double a = caluculaeAngle_(v[0], v[1], v[2], x0, y0, z1);

		boolean t = false;
		if(a > 1.5707963267948966)
			t = true;

		if(b)
			t = !t;

		return (t ? 0 : 1 << fNo);

	}

	protected void getFaceVector(double x0, double y0, double z1, double z0,
		double[] v){

		double z = CGL.frustum_.midZ_;
		if(side_)
			z = -z;
		v[0] = x0 * z0;
		v[1] = y0 * z0;
		v[2] = z1 * z0 - z;
	}

	
	/**
	 * Same as getNorms but with the step vectors first turned by rm_, so the normals follow a
	 * twisting layer.
	 */
	protected void getNormsR(double[] v){
		float[] vf = {
			0.0f, 0.0f, 0.0f,
			0.0f, 0.0f, 0.0f,
			0.0f, 0.0f, 0.0f
		};

		CMatrix3_.apply_(rm_.m_, dv_, vf, 9);
		getNorms(vf, v);
	}


	protected int getCubeMask0(double[] norms, int ci){
		return getCubeMask0(norms, ci, 0);
	}

	/**
	 * For each pair not already in mask, sets both bits, then clears bit i if the cubie's outer
	 * plane makes more than a right angle with the normal, else clears bit 5 - i if the inner
	 * plane is within one. At most one face per pair stays drawable; pairs already in mask return
	 * with both bits set.
	 */
	protected int getCubeMask0(double[] norms, int ci, int mask){
		int z = ci / nn_;
		int y = (ci % nn_) / n_;
		int x = ci % n_;

		double[] norms_ = new double[18];
		// Axis 0 uses the z slab, axis 1 the x slab and axis 2 the y slab, as in getFMask.
		int[] rcs = {z, x, y};
		for(int i = 0; i < 3; i++){
			if((mask & fms0_[i]) == 0){
				int c0 = rcs[i] * 2;
				getFaceVector(i, c0, norms, i * 3, norms_, i * 3);
				c0++;
				// The odd layer just past the even one is the inner plane of the same slab, stored
				// at (5 - i) * 3.
				getFaceVector(i, c0, norms, i * 3, norms_, 15 - i * 3);
			}
		}

		int m_ = mask;
		for(int i = 0; i < 3; i++){
			m_ |= fms0_[i];
			if((mask & fms0_[i]) == 0){
				double a = caluculaeAngle_(norms_, (i) * 3, norms, i * 3);
				if(a > 1.5707963267948966){
					m_ &= ~(1 << i);
				}
				else if(caluculaeAngle_(norms_, (5 - i) * 3, norms, i * 3) < 1.5707963267948966){
					m_ &= ~(1 << (5 - i));
				}
			}
		}
		return m_; 
	}


	protected String maskString(int m){
		String s = "";
		for(int i = 0; i < 6; i++, m >>= 1)
			s += (m & 1);
		return s;
	}

	protected double caluculaeAngle_(double x0, double y0, double z0, 
		double x1, double y1, double z1){
		return CVector3D.CalculateInnerAngle(new CVector3D(x0, y0, z0), 
			new CVector3D(x1, y1, z1));
	}

	protected double caluculaeAngle_(double[] v0, int v0No, double[] v1, int v1No){
		return CVector3D.CalculateInnerAngle(new CVector3D(v0, v0No), 
			new CVector3D(v1, v1No));
	}

	/**
	 * Fails when slab i from face n and the same slab from face 5 - n (index n_ - 1 - i) are both
	 * 0.
	 */
	private boolean checkFaceMasks(){
		for(int n = 0; n < 3; n++){
			for(int i = 0; i < n_; i++){
				if(fmasks_[n][i] == 0 && fmasks_[5 - n][n_ - 1 - i] == 0){
					return false;
				}
			}
		}
		return true;
	}


	/**
	 * For n = 3, layers 3 and 4 give 1, 1, 0, layer 0 gives all zeros, and layers 5 and 6 leave
	 * all ones. All cmasks_ entries are rebuilt on every call, so the last call in setFaceMasks
	 * leaves them matching all six faces.
	 */
	private void setFaceMask(int fNo, int layer){
		for(int i = 0; i < n_; i++)
			fmasks_[fNo][i] = 1;

		if(layer <= (n_ - 1) * 2){
			for(int i = (layer + 1) >> 1; i < n_; i++)
				fmasks_[fNo][i] = 0;
		}

		for(int i = 0; i < nnn_; i++){
			cmasks_[i] = (byte)getFMask(i);
		}
	}

	/**
	 * Returns one more than the highest passing plane, or 0 when none passes, so the result runs
	 * from 0 to 2n; the local n_ shadows the field.
	 */
	protected int getLayer(double[] v){

		int n_ = 2 * this.n_ - 1;
		for(; n_ >= 0 && !checkLayer(n_, v); n_--);
		return n_ + 1;
	}

	/**
	 * For n = 3 and bw_ = 0.0667, l = 0 to 5 give offsets 0.933, 0.4, 0.267, -0.267, -0.4, -0.933,
	 * the same values getFaceVector reads from scales_.
	 */
	protected boolean checkLayer(int l, double[] v){

		double[] v0 = {0.0, 0.0, 0.0};

		int l0 = l;
		if(l0 % 2 != 0){
			l0 = n_ * 2 - 1 - l0;
		}

		double z = 1.0 - (l0 >> 1) * (double) 2.0 / n_ - bw_;
		if(l % 2 != 0){
			z = -z;
		}

		for(int i = 0; i < 3; i++)
			v0[i] = v[i] * z;

		CVector3D v1 = new CVector3D(v[0], v[1], v[2]);

		double z0 = CGL.frustum_.midZ_;
		if(side_)
			z0 = -z0;

		return CVector3D.CalculateInnerAngle(v1, new CVector3D(v0[0], v0[1], v0[2] - z0)) <
			 1.5707963267948966;
	}


	protected void drawCubeFrame(int ci){
		drawCubeFrame(ci, cmasks_[ci]);
	}


	protected int getFMask(int no){
		return getFMask(no, 0);
	}

	protected int getFMask(int no, int mask){
		return getFMask(
			no / nn_, (no % nn_) / n_, no % n_, mask);
	}

	protected int getFMask(int z, int y, int x){
		return getFMask(z, y, x, 0);
	}

	/**
	 * For each pair not already in mask, sets the lower face's bit when its fmasks_ entry for the
	 * slab is nonzero, otherwise the higher face's bit when its entry counted from the far side
	 * (n_ - 1 - slab) is nonzero; at most one bit per pair is added.
	 */
	protected int getFMask(int z, int y, int x, int mask){

		int mask_ = mask;
		if((mask & ((1) | (1 << 5))) == 0){
			if(fmasks_[0][z] != 0)
				mask_ |= 1;
			else if(fmasks_[5][n_ - 1 - z] != 0)
				mask_ = mask_ | (1 << 5);
		}

		if((mask & ((1 << 1) | (1 << 4))) == 0){
			if(fmasks_[1][x] != 0)
				mask_ = mask_ | (1 << 1);
			else if(fmasks_[4][n_ - 1 - x] != 0)
				mask_ = mask_ | (1 << 4);
		}

		if((mask & ((1 << 2) | (1 << 3))) == 0){
			if(fmasks_[2][y] != 0)
				mask_ = mask_ | (1 << 2);
			else if(fmasks_[3][n_ - 1 - y] != 0)
				mask_ = mask_ | (1 << 3);
		}

		return mask_;
	}


	// axis entries below 0x10 index dv_ directly, with 0x10 set they index the negated vector
	protected void getDS(int tn, int td, int i, double[] v){
		// tn is the axes_ row, td the direction, i one of the three codes.
		byte b = axes_[tn][td][i];
		if((b & 0x10) == 0){
			for(int j = 0; j < 3; j++)
				v[j] = dv_[b + j];
		}
		else{
			int k = b & 0x0f;
			for(int j = 0; j < 3; j++)
				v[j] = -dv_[k + j];
		}
	}


	private void translate_(int ci){
		translate_(ci, 0.0, 0.0, 0.0);
	}

	/**
	 * The loop body advances i twice itself, so each pass offsets one xyz triple by the centre
	 * plus (dx, dy, dz).
	 */
	private void translate_(int ci, double dx, double dy, double dz){

		float x0 = (float)(centers_[ci * 3 + 0] + dx);
		float y0 = (float)(centers_[ci * 3 + 1] + dy);
		float z0 = (float)(centers_[ci * 3 + 2] + dz);

		for(int i = 0; i < vertices_.length; i++){
			vertices_[i] = cubie0_.vertices_[i] + x0; i++;
			vertices_[i] = cubie0_.vertices_[i] + y0; i++;
			vertices_[i] = cubie0_.vertices_[i] + z0;
		}
	}

	/**
	 * Works in place on vertices_, after rotate_ has filled it with the turned template.
	 */
	private void add_(int ci, double[] center){

		float x0 = (float)(centers_[ci * 3 + 0] + center[0]);
		float y0 = (float)(centers_[ci * 3 + 1] + center[1]);
		float z0 = (float)(centers_[ci * 3 + 2] + center[2]);

		for(int i = 0; i < vertices_.length; i++){
			vertices_[i] += x0; i++;
			vertices_[i] += y0; i++;
			vertices_[i] += z0;
		}
	}

	private int fm_ = 0;

	/**
	 * dv_ must be updated before setFaceMasks, which takes its normals from dv_.
	 */
	void apply_(CMatrix3F m){
		CMatrix3_.apply_(m.m_, centers0_, centers_, nnn_ * 3);
		CMatrix3_.apply_(m.m_, dv0_, dv_, 9);
		cubie0_.apply(m.m_);
		setFaceMasks();
	}

	protected CMatrix3F rm_ = new CMatrix3F();
	/**
	 * Faces 3 to 5 fold onto 5 - fNo with r negated, so fNo = 4 turns by -r about dv_[6..8].
	 */
	protected void setRM(int fNo, double r){

		rm_.setIdentity();
		if(fNo > 2){
			fNo = 5 - fNo;
			r = -r;
		}

		switch(fNo){
		case 0:
			rm_.rotate_(dv_[0], dv_[1], dv_[2], r);
			break;
		case 2:
			rm_.rotate_(dv_[3], dv_[4], dv_[5], r);
			break;
		default:
			rm_.rotate_(dv_[6], dv_[7], dv_[8], r);
			break;
		}
	}

	protected void drawCubeFrameR(int ci, double dx, double dy, double dz, int mask){

		translate_(ci, dx, dy, dz);
		// Turning after translation moves the cubie's position around the axis through the origin
		// as well as its orientation.
		CMatrix3_.apply_(rm_.m_, vertices_, vertices_, vertices_.length);

		int mask_ = mask;
		for(int fNo = 0; fNo < 6; fNo++, mask_ >>= 1){
			if((mask_ & 1) == 0){
				cubie0_.drawFrame(vertices_, frameIndices_[fNo]);
				drawFace(ci, fNo);
			}
		}
	}

	protected void drawCubeFrame(int ci, double dx, double dy, double dz, int mask){
		translate_(ci, dx, dy, dz);
		int mask_ = mask;
		for(int fNo = 0; fNo < 6; fNo++, mask_ >>= 1){
			if((mask_ & 1) == 0){
				cubie0_.drawFrame(vertices_, frameIndices_[fNo]);
				drawFace(ci, fNo);
			}
		}
	}

	protected void drawCubeFrame(int ci, int mask){
		drawCubeFrame(ci, (double)0, (double)0, (double)0, mask);
	}


	protected void drawCubeR(int ci, double[] center, int ei, double r, double[] norms){
		drawCubeR(ci, center, ei, r, norms, 0);
	}

	/**
	 * Turns the template about axis code ei, moves it to cubie ci's centre plus center, and draws
	 * the faces getFM leaves clear.
	 */
	protected void drawCubeR(int ci, double[] center, int ei, double r,
		double[] norms, int mask){

		rotate_(ci, ei, r);
		add_(ci, center);

		int mask_ = getFM(norms, vertices_, mask);
		for(int fNo = 0; fNo < 6; fNo++, mask_ >>= 1){
			if((mask_ & 1) == 0){
				cubie0_.drawFrame(vertices_, frameIndices_[fNo]);
				drawFace(ci, fNo);
			}
		}
	}

	private static boolean checkFM(int fm){
		for(int i = 0; i < 3; i ++){
			if((fm & fms0_[i]) == 0)
				return false;
		}
		return true;
	}

	/**
	 * For each pair not in fm, sets both bits, then clears bit i if the midpoint of face i's
	 * vertex pair, seen from the viewpoint, makes more than a right angle with the normal;
	 * otherwise it negates the normal and tests face 5 - i the same way.
	 */
	int getFM(double[] norms, float[] vertices, int fm){

		// Faces 0 to 2 take midpoints with vertex 0, faces 3 to 5 with vertex 7.
		short[][] vs = {
			{(short)(0 * 3), (short)(6 * 3)},
			{(short)(0 * 3), (short)(5 * 3)},
			{(short)(0 * 3), (short)(4 * 3)},
			{(short)(7 * 3), (short)(3 * 3)},
			{(short)(7 * 3), (short)(2 * 3)},
			{(short)(7 * 3), (short)(1 * 3)}
		};
		double[] v = {0.0, 0.0, 0.0};

		int fm_ = fm;
		for(int i = 0; i < 3; i++){
			if((fm_ & fms0_[i]) == 0){
				fm_ |= fms0_[i];
				double[] norms0 = {norms[i * 3], norms[i * 3 + 1], norms[i * 3+ 2]};
				int fNo = i;
				for(int j = 0; j < 2; j++){
					for(int k = 0; k < 3; k++)
						v[k] = (vertices[vs[fNo][0] + k] + 
							vertices[vs[fNo][1] + k]) / 2.0;
					double z = CGL.frustum_.midZ_;
					if(side_)
						z = -z;

					v[2] -= z;

					if(caluculaeAngle_(v, 0, norms0, 0) > 1.5707963267948966){
						fm_ &= ~(1 << (fNo));
						break;
					}
					else{
						norms0[0] = - norms0[0];
						norms0[1] = - norms0[1];
						norms0[2] = - norms0[2];
					}
					fNo = 5 - fNo;
				}
			}
		}
		return fm_;
	}

	/**
	 * A code with 0x10 set becomes the plain offset with a negated angle. A fresh matrix is built,
	 * leaving rm_ untouched.
	 */
	protected void rotate_(int ci, int ei, double r){

		if((ei & 0x10) != 0){
			ei &= 0x0f;
			r = -r;
		}
		CMatrix3F rm = new CMatrix3F();
		rm.rotate_(dv_[ei], dv_[ei + 1], dv_[ei + 2], r);
		CMatrix3_.apply_(rm.m_, cubie0_.vertices_, vertices_, vertices_.length);
	}


	protected void setColor_(int ci){
		CGL.setColor_(
			ci
		);
	}


	void drawCubes(int no){
		drawCubes(no, 0);
	}

	/**
	 * Bit i of no skips cubie i; bit i of mask picks hc_ instead of bgc_ for its frame.
	 */
	void drawCubes(int no, int mask){
		int no_ = no;
		int mask_ = mask;

		for(int i = 0; i < nnn_; i++, mask_ >>= 1){
			if((no_ & 1) == 0){
				setColor_((mask_ & 1) == 0 ? bgc_ : hc_);
				drawCubeFrame(i);
			}
			no_ >>= 1;
		}
	}


	void drawCubes(){
		for(int i = 0; i < nnn_; i++)
			drawCubeFrame(i);
	}


	/**
	 * k above 1 extrapolates past i1, below 1 stops short of it.
	 */
	static void interpolate_(float[] vertices0, int i0, int i1, 
		float[] vertices1, int i2, double k){

		for(int i = 0; i < 3; i++)
			vertices1[i2 + i] = (float)(vertices0[i0 + i] + (vertices0[i1 + i] - vertices0[i0 + i]) * k);
	}


	static void drawFrame_(float[] vertices_, short[] indices){
		CGL.drawPolygon_(
			vertices_, 
			indices, 0, 4
		);
	}


	/**
	 * Offsets cubie ci by n, e and s times the three axes of the current twist row, then turns it
	 * by w about the third axis. The local dv_ shadows the field, but getDS still reads the field.
	 */
	protected void drawCubeXR(int ci,double n, double e, double s, double w, double[] norms){

		double[][] dv_ = new double[][]{
			{0.0, 0.0, 0.0},
			{0.0, 0.0, 0.0},
			{0.0, 0.0, 0.0}
		};

		for(int i = 0; i < 3; i++)
			getDS(twistNo_, twistDir_ ? 1 : 0, i, dv_[i]);
		for(int i = 0; i < 3; i++){
			dv_[0][i] *= n;
			dv_[1][i] *= e;
			dv_[2][i] *= s;
		}
		double[] dv = new double[]{0.0, 0.0, 0.0};
		for(int i = 0; i < 3; i++){
			for(int j = 0; j < 3; j++)
				dv[i] += dv_[j][i];
		}
		drawCubeR(ci, dv, axes_[twistNo_][twistDir_ ? 1 : 0][2], w, norms);
	}


	/**
	 * The starting mask keeps only the cached bits of the pair along the turning axis, e.g. group
	 * 0 keeps bits 0 and 5 (33), so getFM recomputes the other two pairs.
	 */
	protected void drawCubeZR(int ci, double e, double s, double w, 
		double[] norms){
		double[][] dv_ = new double[][]{
			{0.0, 0.0, 0.0},
			{0.0, 0.0, 0.0},
			{0.0, 0.0, 0.0}
		};

		for(int i = 1; i < 3; i++)
			getDS(twistNo_, twistDir_ ? 1 : 0, i, dv_[i]);
		for(int i = 0; i < 3; i++){
			dv_[1][i] *= e;
			dv_[2][i] *= s;
		}
		double[] dv = new double[]{0.0, 0.0, 0.0};
		for(int i = 0; i < 3; i++){
			for(int j = 0; j < 3; j++)
				dv[i] += dv_[j][i];
		}
		drawCubeR(ci, dv, axes_[twistNo_][twistDir_ ? 1 : 0][0], w, norms,
			cmasks_[ci] & fms0_[twistNo_ >> 2]);
	}

	/**
	 * Sticker corners 0 to 3 at offsets 0, 3, 6, 9 and its centre at 12.
	 */
	float[] iv_ = new float[15];
	/**
	 * Each corner lies 1% past this face's vertex along the edge from the opposite face; the
	 * centre is the midpoint of corners 0 and 2, and corners are then pulled to 90% of their
	 * distance from it.
	 */
	protected void drawFace(int ci, int fNo){

		int fNo_ = 5 - fNo;
		int[] ii = {2, 1, 0, 3};
		for(int i = 0; i < 4; i++){
			int j = ii[i];
			interpolate_(vertices_, frameIndices_[fNo_][j], 
				frameIndices_[fNo][i], iv_, i * 3, 1.01);
		}
		for(int i = 0; i < 3; i++)
			iv_[12 + i] = (iv_[0 + i] + iv_[0 + 6 + i]) / 2.0f;
		for(int i = 0; i < 12; i += 3)
			interpolate_(iv_, 12, i, iv_, i, 0.9);

		byte fc = colors_[ci * 6 + fNo];
		// Style 0x40 splits the sticker into two triangles coloured fc & 7 and (fc >> 3) & 7,
		// choosing the split from whether the two faces ffLinks_ names carry style bits; any other
		// value draws one quad.
		switch(fc & 0xc0){
		default:
			drawFace0(fc);
			break;
		case 0x40:
			int f0 = fc & 7;
			int f1 = (fc >> 3) & 7;
			int angle = ffLinks_[fNo][0];
			int fn0 = ((colors_[ci * 6 + angle] & 0xc0) != 0) ? 1 : 0;
			angle = ffLinks_[fNo][1];
			int fn1 = ((colors_[ci * 6 + angle] & 0xc0) != 0) ? 2 : 0;
			drawFace1(fn0 + fn1, f0, f1);
			break;
		}
		setColor_(bgc_);
	}


	/**
	 * Triangle pairs over corners 0 to 3: rows 0 and 3 split along diagonal 1-3, rows 1 and 2
	 * along 0-2, and rows 3 and 2 swap the triangle order of rows 0 and 1.
	 */
	final static short[][][] iindices1_ = new short[][][]{
		{{0, 3, 9},{6, 9, 3}},
		{{3, 6, 0}, {9, 0, 6}},
		{{9, 0, 6}, {3, 6, 0}},
		{{6, 9, 3}, {0, 3, 9}}
	};
	
	protected void drawFace1(int fn, int fNo, int fNo1){
		fn &= 3;
		setColor_(4 + fNo);

		CGL.drawPolygon_(iv_, iindices1_[fn][0], 0, 3);

		setColor_(4 + fNo1);
		CGL.drawPolygon_(iv_, iindices1_[fn][1], 0, 3);
	}

	/**
	 * Colours 6 and 7 draw nothing; others map to setColor_ index c + 4.
	 */
	protected void drawFace0(int fc){

		int c;
		if((c = fc & 7) > 5)
			return;
		setColor_(c + 4);
		short[] iindices0 = new short[]{0, 3, 6, 9};
		drawFrame_(iv_, iindices0);
	}


	//BEGIN CLASS CCubie
	class CCubie {
		/**
		 * Template cubie: eight corner vectors scaled by br_ / n_ fill the first 24 floats of
		 * vertices0_; apply transforms the whole array into vertices_.
		 */
		private float[] vertices0_ = new float[8 * 3 * 4];
		private float[] vertices_ = new float[8 * 3 * 4];

		CCubie(){
	
			for(int i = 0; i < 8; i++)
				(CCubeInterface.vVectors0_[i].mul(br_/n_)).mul(0.5773502691896257)
					.mul(CCubeInterface.mv_).toFloatArray(vertices0_, i * 3);
		}


		/**
		 * Same corners offset by the centre of cubie i, computed as in the outer constructor.
		 */
		CCubie(int i){

			int z = i / nn_;
			int y = (i % nn_) / n_;
			int x = (i % n_);

			double x0 = 1.0 - 1.0 / n_ - x * (2.0 / n_);
			double y0 = 1.0 - 1.0 / n_ - z * (2.0 / n_);
			double z0 = -1.0 + 1.0 / n_ + y * (2.0 / n_);

			CVector3D center = new CVector3D(z0, y0, x0);

			for(int j = 0; j < 8; j++)
				((CCubeInterface.vVectors0_[j].mul(br_/n_)).add(center)
					.mul(0.5773502691896257)).mul(CCubeInterface.mv_)
					.toFloatArray(vertices0_, j * 3);
		}


		void apply(float[] m){
			CMatrix3_.apply_(m, vertices0_, vertices_, 8 * 3 * 4);
		}
	
		void drawFrame(short[] frameIndices){
			drawFrame(vertices_, frameIndices);
		}
	
		void drawFrame(float[] vertices, short[] frameIndices){
			drawFrame_(vertices, frameIndices);
		}
	}
	//END CLASS CCubie

	public static void main(String[] args){

		// Prints the outer-plane offsets for n = 3 with br = 2/3 (bw = 1/9), times 9: about 8, 2
		// and -4.
		int n = 3;
		double br = 0.6666666666666666;
		double q = (double)2.0 / n;
		double bw = (1.0 - br) / n;

		for(int i = 0; i < n; i++)
			System.out.println("" + (1.0 - (2.0 / n) * i - bw) * 9.0);
	}
}
