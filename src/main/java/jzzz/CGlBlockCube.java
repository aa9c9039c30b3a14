/*
 * Draws a block cube puzzle from an (N+1)^3 lattice of grid points and, per axis, N+1 slicing
 * planes. Init fills the lattice in a shrunk, rotated frame and creates the faces. PrepareDraw
 * transforms the lattice by the view matrix into grids0_, and PrepareDraw2 transforms it by the
 * twist matrix into grids1_. SetCurDot turns a selected dot into border, draw and move masks on
 * the cube, and PrepareDraw2 reads those masks to pick which plane cells use the moving grid.
 * TwistAnimation computes the pivot vectors and starts the timer, and TwistTick then feeds each
 * phase to SetTwistMatrix until the timer returns a negative phase.
 */
package jzzz;

import jgeo.CMatrix3D;
import jgeo.CVector3D;

//=======================================================================
class CGlBlockCube	extends CGlHexa
{
	IBlockCubeObj obj_;
	int GetStickerType(){ return(obj_.GetStickerType());}

	CGlBlockCube(IObj3D obj0, IBlockCubeObj obj)
	{
		super(obj0);
		obj_ = obj;
		if(obj_.GetStickerType() == 2)
			SetColor(1, new CColor(.5,.5,.5));
		borderWidth_ = 15. / 640;
		SetDrawOpposite(true);

		CVector3D v0 = CCubeInterface.vVectors_[0].sub(CCubeInterface.vVectors_[1]);
		v0.scalar();

		CBlockCube cube = GetCube();
		int n = cube.N_;

		// For example, N=3 and block size 2 give d_ = 1/3, the fraction TwistAnimation uses to
		// place its pivot points.
		d_ = (double)(n-obj.GetBlockSize()) / n;

		// n becomes the number of grid points per axis, so N=3 gives 64 lattice points and planes
		// indexed 0 to 3 on each axis.
		n++;
		int n0 = n*n*n;
		grids_ = new CVector3D[n0];
		grids0_ = new CVector3D[n0];
		grids1_ = new CVector3D[n0];

		int stickerType = GetStickerType();
		for(int i = 0; i < 3; i++){
			planes_[i] = new CCubicPlane[n];
			for(int j = 0; j < n; j++){
				planes_[i][j] = new CCubicPlane();
				planes_[i][j].Init(stickerType, i, cube.N_, j);
			}
		}
	}

	CCubicPlane [][] planes_ = { null, null, null };
	CBlockCube GetCube(){ return(obj_.GetBlockCube());}
	CVector3D [] grids_;
	private CVector3D [] grids0_;
	private CVector3D [] grids1_;

	public CVector3D [] GetGrid(int level)
	{
		// Level 0 is the view-transformed grid, and any other level is the twist-transformed grid.
		return(level == 0 ? grids0_ : grids1_);
	}
	public CCubicPlane GetPlane(int dim, int level)
	{
		return(planes_[dim][level]);
	}
	public void Init()
	{
		CMatrix3D m0 = new CMatrix3D();

		double r = Math.sqrt(3) / 3;

		// These are the usual isometric angles, 45 degrees and then about 35.26 degrees; a
		// rotation about a body diagonal by 240 degrees then permutes the axes cyclically.
		m0.rotateY(Math.atan(1.));
		m0.rotateX(Math.acos(1.4142135623730951 / Math.sqrt(3)));

	//to make room for rotation,
	//I make it a bit smaller and
	//rotate the cube itself.

		CMatrix3D m = new CMatrix3D(r);
		m.rotate(new CVector3D(1, -1, -1), Math.PI / 3 * 4);

		m.mul(m0);

		CBlockCube cube = GetCube();

		int n = cube.N_ + 1;
		int n0 = n*n*n;
		int k = 0;

		double z, y, x;
		int i, j;

		// The lattice index is (i*n + j)*n + k2, with z and y falling from 1 to -1 and x rising
		// from -1 to 1, so index 0 is (-1,1,1) before the matrix.
		for(i = 0; i < n; i++){
			z = 1. - (double)i * 2 / cube.N_;
			for(j = 0; j < n; j++){
				y = 1. - (double)j * 2 / cube.N_;
				for(int k2 = 0; k2 < n; k2++){
					x = -1. + (double)k2 * 2 / cube.N_;
					grids_[k++] = new CVector3D(x, y, z).mul(m);
				}
			}
		}

		int n_faces = GetNumFaces();

		for(i = 0; i < n_faces; i++){
			faces_[i] = new CCubicFace(this, obj_);
			faces_[i].SetFaceIndex(i);
		}
		// Allocation runs only after every face has been constructed and given its index.
		for(i = 0; i < n_faces; i++){
			faces_[i].Allocate_();
		}
	}
	public void SetCurDot(int level, int curDot)
	{
		// The masks are reset on every call, so a negative curDot leaves the cube with no
		// selection.
		splitInfo_ = -1;
		CBlockCube cube = GetCube();
		cube.InitBorderMasks();
		cube.InitDrawMasks();
		cube.InitMoveMasks();

		if(curDot < 0)
			return;

		curDot &= 0xfcffffff;

		// The low two bits are the corner code within the face and the rest is the face number,
		// e.g. 0x0D gives face 3, code 1.
		int faceCode = curDot & 03;
		int faceNo = curDot >> 2;
		int dim = GetDim();
		int obverse = GetModifiers() & 1;

		curDot = CCubeBase.GetFVLink(faceNo, faceCode);
		int faceType = CCubeBase.GetFaceIndex(curDot, faceNo);

		for(int facePart = 0; facePart < 3; facePart++){
			int vf = CCubeBase.GetVFLink(curDot, facePart);
			int vertexIndex = CCubeBase.GetVertexIndex(vf, curDot);
			int shiftW = 0;
			int shiftH = 0;
			int w = obj_.GetBlockSize();
			int h = obj_.GetBlockSize();

			// (facePart - faceType) mod 3 picks the side that takes the block depth: 1 replaces
			// the width and 2 replaces the height.
			switch((facePart + 3 - faceType) % 3){
			case 1 :
				w = obj_.GetBlocDepth();
				break;
			case 2 :
				h = obj_.GetBlocDepth();
			}
			w--;
			h--;
			int t;
			
			// Each vertex index turns the rectangle 90, 180 or 270 degrees into that corner; with
			// N=3, w=h=1 and case 2, the rectangle is (2,2)-(1,1).
			switch(vertexIndex){
			case 1 :
				t = shiftW;
				shiftW = shiftH;
				shiftH = cube.N_-1 - t;
				t = w;
				w = h;
				h = -t;
				break;
			case 2 :
				shiftH = cube.N_-1 - shiftH;
				shiftW = cube.N_-1 - shiftW;
				w = -w;
				h = -h;
				break;
			case 3 :
				t = shiftH;
				shiftH = shiftW;
				shiftW = cube.N_-1 - t;
				t = h;
				h = w;
				w = -t;
			}
		
			cube.SetBorder(vf, shiftW, shiftH, shiftW+w, shiftH+h);

			cube.SetDrawMasks(vf,
				facePart == faceType ? obj_.GetBlocDepth() : obj_.GetBlockSize(),
				shiftW, shiftH, shiftW+w, shiftH+h);
		}
		// Codes 0, 1, 2 and 3 give offset flags (0,0), (0,1), (1,1) and (1,0), and each set flag
		// becomes N - blockSize.
		int t0 = faceCode >> 1;
		int t1 = (faceCode >> 1) ^ (faceCode & 1);
		if(t0 != 0) t0 = cube.N_ - obj_.GetBlockSize();
		if(t1 != 0) t1 = cube.N_ - obj_.GetBlockSize();

		for(int k = 0; k < obj_.GetBlocDepth(); k++)
			for(int j0 = 0; j0 < obj_.GetBlockSize(); j0++)
				for(int i0 = 0; i0 < obj_.GetBlockSize(); i0++)
					cube.SetMoveMasks(faceNo, k, t0+j0, t1+i0);
	}

	public void PrepareDraw(CMatrix3D rot)
	{
		int n = GetCube().N_ + 1;
		int n0 = n*n*n;

		int k;
		// The lattice is point-symmetric, since index k and index n0-1-k are opposite points and
		// the matrix is linear, so only half is multiplied; N=3 multiplies indices 0 to 31.
		for(k = (n0 >> 1) - 1; k >= 0; k--){
			grids0_[k] = grids_[k].mul(rot);
			grids0_[n0-1-k] = grids0_[k].mul(-1.);
		}

		k = n0 >> 1;

		// When N is even the centre point has no partner and is transformed on its own.
		if((n0&1) != 0){
			grids0_[k] = grids_[k].mul(rot);
		}
		SetGrid(grids0_, rot);
		n0 = GetCube().N_;

		// Only the outer planes 0 and N are converted here; PrepareDraw2 converts the inner ones.
		for(int i = 0; i < 3; i++){
			planes_[i][0].Convert(grids0_, 0);
			planes_[i][n0].Convert(grids0_, 0);
		}
	}

	private void SetGrid(CVector3D [] table, CMatrix3D rot)
	{
		int N = GetCube().N_;

		// These are the index offsets of the last point along x, y and z; N=3 gives 3, 12 and 48,
		// so the corners are 0, 3, 12, 15, 48, 51, 60 and 63.
		int lim_x = N;
		int lim_y = (N+1) * lim_x;
		int lim_z = (N+1) * lim_y;
		int n_ = 8;

		int [] offset = new int[n_];

		int i;

		for(i = 0; i < n_; i++){
			int j = ((i & 1) != 0 ? lim_x : 0)
					+ ((i & 2) != 0 ? lim_y : 0)
					+ ((i & 4) != 0 ? lim_z : 0);
			offset[i] = j;
			table[j] = grids_[j].mul(rot);
		}
		// dv is one cell step along x, taken from corners 0 and 1.
		CVector3D dv = table[offset[1]].sub(table[offset[0]]).div(N);

		// Each even offset is a corner at x=0, and its x-edge interior points are filled by equal
		// steps of dv.
		for(i = 0; i < n_; i += 2){
			int j = offset[i];
			for(int k = 1; k < N; k++){
				table[j+k] = table[j].add(dv.mul(k));
			}
		}
	}
	protected boolean isPrepared_ = false;

	public void PrepareDraw2(CMatrix3D rot, CMatrix3D rot2)
	{
		int i, j, k;
		// The inner planes are converted from grids0_ once per twist, because TwistAnimation
		// clears isPrepared_.
		if(!isPrepared_){
			int N = GetCube().N_;
			for(i = 0; i < 3; i++){
				for(j = 1; j < N; j++){
					planes_[i][j].Convert(grids0_, 0);
				}
			}
		}
		isPrepared_ = true;

		CBlockCube cube = GetCube();

		int i0 = GetCube().N_ + 1;
		i0 = i0 * i0 * i0 - 1;
		while(i0 >= 0){
			grids1_[i0] = grids_[i0].mul(rot2);
			i0--;
		}
		int N = GetCube().N_;

		for(j = 0; j < N; j++)
			for(k = 0; k < N; k++)
				for(i = 0; i < N; i++){
					// Cells are skipped unless they are in the move mask and have at least one
					// draw bit.
					if(!cube.GetMoveMask(0, 0, j, k, i) ||
						(i0 = cube.GetDrawMask(0, 0, j, k, i)) == 0) continue;
					// Bits 0 to 2 are a cell's near sides on each axis and bits 3 to 5 its far
					// sides; for example, dim 4 maps to axis 1 and plane i+1.
					for(int dim = 0, m = 1; dim < 6; dim++, m <<= 1)
						if((i0&m) != 0){
							int i1,j1,k1;
							int axis = dim > 2 ? 5-dim : dim;
							switch(axis){
							case 0:
								k1 = j;
								i1 = k;
								j1 = i;
								break;
							case 1:
								k1 = i;
								i1 = j;
								j1 = k;
								break;
							default:
								k1 = k;
								i1 = i;
								j1 = j;
							}
							planes_[axis][dim > 2 ? k1+1 : k1].Convert(grids1_, 1, i1, j1);
						}
				}
	}

	protected void SetTwistMatrix(CMatrix3D mat, double phase)
	{
		mat.setIdentity();

		mat.sub(p1_);

		// t folds the phase at pi/4, so t0 runs from 1 up to sqrt(2) and back to 1. The
		// translation p2_ + t0*(p1_ - p2_) therefore equals p1_ at both ends of the turn and lies
		// past p1_ halfway through.
		double t = phase > Math.PI * .25 ? Math.PI / 2 - phase : phase;
		double t0 = 1.4142135623730951 * Math.sin(t + Math.PI / 4);

		mat.rotate(p0_, twistDir_ ? -phase : phase);
			
		int n = GetCube().N_;

		mat.add((p1_.sub(p2_).mul(t0).add(p2_)));
	}
	private double d_;
	private CVector3D p0_, p1_, p2_;
	public void TwistAnimation(int level, int curDot, boolean dir)
	{
		isPrepared_ = false;
		twistDir_ = dir;

		int faceNo = curDot >> 2;
		int faceCode = curDot & 0x3;

		int coCode = CCubeBase.GetFVLink(faceNo, faceCode);

		CVector3D vertV = CCubeInterface.vVectors_[coCode];
		p0_ = CCubeInterface.fVectors_[faceNo];

		// p1_ and p2_ lie on the face-centre-to-vertex line at fractions d_ and 2*d_-1, then are
		// made relative to p0_; d_=1/3 gives 1/3 and -1/3.
		p1_ = p0_.interporate(CCubeInterface.vVectors_[coCode], d_);

		p2_ = p0_.interporate(CCubeInterface.vVectors_[coCode], d_*2 - 1);
		p1_.sub_(p0_);
		p2_.sub_(p0_);

		double phase = Math.PI / 2;

		// Bit 30 marks a twist in progress and bit 0 records its direction.
		state_ |= 0x40000000;
		if(dir) state_ |= 1;
		twistTimer_.Init(p0_, phase);
	}
	public boolean TwistTick()
	{
		double phase = twistTimer_.GetTickAngle();
		if(phase >= 0){
			SetTwistMatrix(twistTimer_.matrix_, phase);
			return(false);
		}
		// true means the timer has finished.
		return(true);
	}
}
