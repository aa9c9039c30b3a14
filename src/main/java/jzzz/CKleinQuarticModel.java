/*
 * Builds the Klein quartic geometry as float xyz triples in one array: slots 0..23 hold face
 * points, 24..35 hold second copies of twelve faces, and slots from 36 on hold the 56 vertex
 * points. init fills the vertex-face links first, then the face points, then each vertex point as
 * the centroid of its three linked faces. Getters return fresh CVector3D objects read from that
 * array. getMatrix builds rotations from the stored face points, so it needs init to have run.
 */
package jzzz;

import jgeo.CMatrix3D;
import jgeo.CVector3D;

class CKleinQuarticModel
extends CKleinQuarticLinks implements CMathConstants
{
	static final CVector3D[] fVectors_ = new CVector3D[]{
		new CVector3D(	2.572767776598539e-09,	0.49501317739486694,	0.8688854575157166),
		new CVector3D(	0.4286940097808838,	-0.24750658869743347,	0.8688854575157166),
		new CVector3D(	-0.4286939799785614,	-0.24750658869743347,	0.8688854575157166),
		new CVector3D(	-0.7608642578125,		0.43928518891334534,	0.4776129722595215),
		new CVector3D(	-0.1610933095216751,	0.9714289307594299,		0.17428362369537354),
		new CVector3D(	0.6360215544700623,		0.6971651911735535,		0.3308129906654358),
		new CVector3D(	0.017719954252243042,	-0.9845598340034485,	0.17414920032024384),
		new CVector3D(	0.7608642578125,		0.43928518891334534,	0.4776129722595215),
		new CVector3D(	-0.8750118017196655,	-0.07997459918260574,	-0.4774499833583832),
		new CVector3D(	0.28575199842453003,	-0.8993934392929077,	0.3308129906654358),
		new CVector3D(	-0.9217735528945923,	0.20222823321819305,	0.3308129906654358),
		new CVector3D(	-0.7607355117797852,	-0.6252253651618958,	0.17428362369537354),
		new CVector3D(  -0.345672607421875,		-0.7486469745635986,	-0.5657191276550293),
		new CVector3D(	-0.1851024329662323,	-0.0168257188051939,	-0.9825751781463623),
		new CVector3D(	-0.47551101446151733,	0.6736847162246704,		-0.5657191276550293),
		new CVector3D(	-0.8615137934684753,	0.476934015750885,		0.17414920032024384),
		new CVector3D(	0.8211836218833923,	0.07496222853660583,		-0.5657191276550293),
		new CVector3D(	0.9218288064002991,	-0.3462035655975342,	0.17428362369537354),
		new CVector3D(	0.8437938690185547,	0.5076258182525635,		0.17414920032024384),
		new CVector3D(	0.36824584007263184,	0.7977696657180786,		-0.4774499833583832),
		new CVector3D(	0.07797971367835999,	0.16871626675128937,	-0.9825751781463623),
		new CVector3D(	-2.957936118264115e-09,	-0.8785703182220459,	0.4776129722595215),
		new CVector3D(	0.10712271183729172,	-0.15189054608345032,	-0.9825751781463623),
		new CVector3D(	0.5067659020423889,		-0.7177950739860535,	-0.4774499833583832)};
	static final CVector3D[] vVectors_ = new CVector3D[]{
		new CVector3D(  1.079169642537181e-08,	0.0,					0.8688854575157166),
		new CVector3D(  -0.6604732871055603,	-0.48461565375328064,	-0.2896285057067871),
		new CVector3D(  -0.08945282548666,		0.8142944574356079,		-0.2896285057067871),
		new CVector3D(  0.7499260902404785,		-0.32967880368232727,	-0.2896285057067871),
		new CVector3D(  8.948128460417593e-09,	-0.45786115527153015,	0.7384613156318665),
		new CVector3D(  -0.8525069355964661,	-0.16765724122524261,	0.00921554397791624),
		new CVector3D(  -0.009761820547282696,	0.5467235445976257,		-0.6752480864524841),
		new CVector3D(  0.8622687458992004,		0.07879482954740524,	-0.07242877036333084),
		new CVector3D(  -0.39651942253112793,	0.22893059253692627,	0.7384613156318665),
		new CVector3D(  -0.36289605498313904,	-0.7861440777778625,	-0.07242877036333084),
		new CVector3D(  0.28105801343917847,	0.822121262550354,		0.00921554397791624),
		new CVector3D(  0.4783574044704437,		-0.2649078071117401,	-0.6752480864524841),
		new CVector3D(  0.39651942253112793,	0.22893059253692627,	0.7384613156318665),
		new CVector3D(  -0.46859562397003174,	-0.281815767288208,		-0.6752480864524841),
		new CVector3D(  -0.4993727207183838,	0.7073492407798767,		-0.07242877036333084),
		new CVector3D(  0.5714489221572876,		-0.6544640064239502,	0.00921554397791624),
		new CVector3D(  -0.39647650718688965,	-0.5837674140930176,	0.5069273710250854),
		new CVector3D(  -0.7037343382835388,	-0.22350123524665833,	0.4579940140247345),
		new CVector3D(  0.42246973514556885,	0.3471493721008301,		-0.6752480864524841),
		new CVector3D(  0.6777411103248596,		0.46011924743652344,	-0.2896732985973358),
		new CVector3D(  -0.30731919407844543,	0.6352424621582031,		0.5069273710250854),
		new CVector3D(  0.05960441753268242,	-0.8170006275177002,	-0.2896732985973358),
		new CVector3D(  0.15830941498279572,	0.7212024331092834,		0.4579940140247345),
		new CVector3D(  0.08940533548593521,	-0.5394442081451416,	-0.6752480864524841),
		new CVector3D(  0.7037956714630127,		-0.05147498846054077,	0.5069273710250854),
		new CVector3D(  -0.5118750929832458,	0.19229480624198914,	-0.6752480864524841),
		new CVector3D(  -0.7373455166816711,	0.35688138008117676,	-0.2896732985973358),
		new CVector3D(  0.5454249382019043,		-0.4977011978626251,	0.4579940140247345)};

	/**
	 * Maps a face 0..23 to its copy slot 24..35, or to -1 when it has none; twelve faces have a
	 * copy: 3, 5, 6, 7, 9, 10, 13, 15, 18, 20, 21 and 22.
	 */
	static final byte[]
		fvi2_ = {
		-1,-1,-1, 24,-1, 25, 26, 27,
		-1, 28, 29,-1,-1, 30,-1, 31,
		-1,-1, 32,-1, 33, 34, 35,-1};

	/**
	 * Used by getMatrix: an odd group found at t0_[p][i][j] yields vface0 = i, and rot0 = 7 + j
	 * when p is 0 or 10 + j when p is 1; each odd number from 9 to 55 appears exactly once.
	 */
	static final byte[][][] t0_ = {
		{{ 11, 29, 23}, { 9, 31, 21}, {15, 25, 19}, {13, 27, 17}},
		{{ 55, 43, 37}, {53, 41, 39}, {51, 47, 33}, {49, 45, 35}}};
	
	private float[]
		vertices_; // xyz triples: 36 face vectors followed by the vertex vectors
	private int
		numVertices_;
	/**
	 * Three face slots per vertex, some of them redirected to copy slots by setVFLinks2.
	 */
	private int[][]
		vfLinks2_ = new int[56][3];

	CKleinQuarticModel()
	{
		numVertices_ = 128;
		vertices_ = new float[3 * numVertices_];
	}

	void init()
	{
		// setVertexVectors reads vfLinks2_ and all 36 face slots, so it must run last.
		setVFLinks2();
		setFaceVectors();
		setVertexVectors();
	}

	int getVFLink2(int face, int i)
	{
		return vfLinks2_[face][i];
	}
			
	CVector3D getVFVector(int face, int i)
	{
		return getFaceVector(vfLinks2_[face][i]);
	}

	/**
	 * vf must be 0..23, the length of fvi2_; e.g. face 3 resolves to slot 24, while face 0 stays
	 * 0.
	 */
	CVector3D getFaceVector2(int vf)
	{
		if(fvi2_[vf] != (byte)-1)vf = fvi2_[vf];
		return getFaceVector(vf);
	}

	/**
	 * Vertex points follow the 36 face slots, so vertex 0 reads floats 108..110.
	 */
	CVector3D getVVector(int vertex)
	{
		return getFaceVector(36 + vertex);
	}
	
	CVector3D getFaceVector(int face)
	{
		int i = 3 * face;
		return new CVector3D(vertices_[i + 0], vertices_[i + 1], vertices_[i + 2]);
	}
	
	/**
	 * Only valid for the twelve faces that have a copy; blends the copy with the face point by t.
	 */
	CVector3D getFaceVector2(int face, double t)
	{
		CVector3D v = getFaceVector(face);
		return getFaceVector(fvi2_[face]).interpolate(v, t);
	}
	
	/**
	 * Values are narrowed to float, so every later read carries single precision.
	 */
	private void setFV(int face, CVector3D v)
	{
		int i = 3 * face;
		vertices_[i + 0] = (float)v.x_;
		vertices_[i + 1] = (float)v.y_;
		vertices_[i + 2] = (float)v.z_;
	}

	/**
	 * Vertices 1, 3, 5 and 7 use copies for all three faces, odd vertices 9..55 only for their
	 * second face, and even vertices keep the getVFLink result.
	 */
	private void setVFLinks2()
	{
		for(int f = 0; f < 56; ++f){
			for(int i = 0; i < 3; ++i)vfLinks2_[f][i] = getVFLink(f,i);
			switch(f){
			case 1: case 3: case 5: case 7:
				for(int i = 0; i < 3; ++i)vfLinks2_[f][i] = fvi2_[vfLinks2_[f][i]];
				break;
			case 9: case 11: case 13: case 15: case 17: case 19: case 21: case 23: case 25: case 27: case 29: 
			case 31: case 33: case 35: case 37: case 39: case 41: case 43: case 45: case 47: case 49: case 51: case 53: case 55:
				vfLinks2_[f][1] = fvi2_[vfLinks2_[f][1]];
				break;
			}
		}
	}

	private void setFaceVectors()
	{
		// tops holds z plus three directions tilted by crossAngle and 120 degrees apart about Z;
		// mats[1..3] are half-turns about the midpoints between z and each of them, moving one
		// six-point pattern to the other three places, while mats[0] stays identity.
		double crossAngle = 1.9106332362490182;
		CVector3D[] tops = new CVector3D[4];
		tops[0] = new CVector3D(0,0,1);
		tops[1] = tops[0].rotateX(crossAngle);
		tops[2] = tops[1].rotateZ(-2.0943951023931953);
		tops[3] = tops[1].rotateZ(2.0943951023931953);
		CVector3D[] crosses = {tops[0].midPoint(tops[1]), tops[0].midPoint(tops[2]), tops[0].midPoint(tops[3]),
			};
		CMatrix3D[] mats = {new CMatrix3D(),new CMatrix3D(),new CMatrix3D(),new CMatrix3D()};
		mats[1].rotate(crosses[0], 3.141592653589793);
		mats[2].rotate(crosses[1], 3.141592653589793);
		mats[3].rotate(crosses[2], 3.141592653589793);
		CVector3D orig = new CVector3D(0, 0, 1);
		double pickAngle = 0.51785;
		double twistAngle = -0.10941444022564918;
		// picks[1] and picks[2] are 120-degree turns of picks[0] about Z; picks[3..5] repeat that
		// after a half-turn about the midpoint of picks[1] and picks[2].
		CVector3D[] picks = new CVector3D[6];
		picks[0] = orig.rotateX(pickAngle).rotateZ(twistAngle);
		picks[1] = picks[0].rotateZ(-2.0943951023931953);
		picks[2] = picks[0].rotateZ(2.0943951023931953);
		CVector3D axis2 = picks[1].midPoint(picks[2]);
		picks[3] = picks[0].rotate(axis2, 3.141592653589793);
		picks[4] = picks[3].rotateZ(-2.0943951023931953);
		picks[5] = picks[3].rotateZ(2.0943951023931953);
		// Face fp0_[j][i] gets picks[i] transformed by mats[j]; the 24 entries cover faces 0..23
		// once each.
		int[][] fp0_ = new int[][]{
			{ 0, 1, 2, 21, 3, 7},
			{ 4, 14, 19, 20, 5, 15},
			{23, 17, 16, 18, 22, 9},
			{12, 8, 11, 10, 6, 13}};
		for(int j = 0; j < 4; ++j){
			for(int i = 0; i < 6; ++i){
				setFV(fp0_[j][i], picks[i].mul(mats[j]));
			}
		}
		// cosine reduces to a0 / (2 * sqrt(a0^2 - (a1/2)^2)); with a0 = a1 = 1 it is 1/sqrt(3),
		// about 0.577.
		CVector3D p0 = getFaceVector(1);
		CVector3D p1 = getFaceVector(2);
		CVector3D p2 = getFaceVector(9);
		CVector3D p3 = getFaceVector(21);
		CVector3D dv3 = p1.sub(p3);
		double a0 = dv3.scalar();
		double a1 = p2.sub(p3).scalar();
		double cosine = a0 * a0 / (2 * a0 * Math.sqrt(a0 * a0 - a1 * a1 /4));
		double angle = Math.acos(cosine);
		// The direction from p0 to the midpoint of p2 and p3 is sized to a0, turned about p2 - p3
		// and offset by p0; the result replaces p1 as the seed for all twelve copies.
		CVector3D axis = p2.sub(p3);
		CVector3D ptmp = p2.midPoint(p3);
		ptmp.sub_(p0);
		ptmp.setScalar(a0);
		p1 = ptmp.rotate(axis, angle);
		p1.add_(p0);
		// Columns are 120-degree steps about Z and rows select mats[j]; the entries are exactly
		// the twelve faces with copies, so slots 24..35 are each written once.
		int[][] fpp_ = new int[][]{
				{15,18,6},
				{7,10,22},
				{13,21,5},
				{9,20,3}};

		for(int i = 0; i < 3; ++i){
			CVector3D vtmp = p1.rotateZ(- i * 3.141592653589793 * 2.0 / 3.0);
			for(int j = 0; j < 4; ++j){
				setFV(fvi2_[fpp_[j][i]], vtmp.mul(mats[j]));
			}
		}
		// One common turn about Z for all 36 slots, applied after both passes.
		for(int i = 0; i < 36; ++i){
			setFV(i, getFaceVector(i).rotateZ(3.141592653589793 - twistAngle));
		}
	}

	private void setVertexVectors()
	{
		// Vertex i is the mean of its three linked face points, copies included, and is stored at
		// slot 36 + i.
		for(int i = 0; i < 56; ++i){
			CVector3D v = new CVector3D(0,0,0);
			for(int j = 0; j < 3; ++j){
				v.add_(getFaceVector(vfLinks2_[i][j]));
			}
			v.div_(3.0);
			setFV(36 + i, v);
		}
	}

	CMatrix3D getMatrix(int faceOrientation)
	{
		CMatrix3D ret = new CMatrix3D();
		int rot3 = faceOrientation % 3;
		int vface = faceOrientation / 3;
		// The code is vface * 3 + rot3; groups 1, 3, 5 and 7 return identity and ignore rot3.
		if((vface & 1) != 0 && (vface & 0x38) == 0)return ret;
		int vface0 = -1;
		int rot0 = -1;
		if((vface & 1) != 0){
			for(int p = 0; p < 2; ++p){
				for(int i = 0; i < 4; ++i){
					for(int j = 0; j < 3; j++){
						if(t0_[p][i][j] == vface){
							rot0 = (p == 0 ? 7 : 10) + j;
							vface0 = i;
							break;
						}
					}
					if(vface0 != -1)break;
				}
				if(vface0 != -1)break;
			}
		}
		else{
			// For even groups unpack gives vface0 = (vface & 7) / 2 and rot0 = vface >> 3; e.g.
			// vface 22 gives vface0 3 and rot0 2.
			int vf = CKleinQuarticOrient.unpack(faceOrientation);
			vface0 = vf >>9;
			rot0 = (vf >> 4)  & 7;
		}
		// A vface0 of 1, 2 or 3 adds a half-turn about the midpoint of faces 11 and 2, 4 and 0, or
		// 17 and 1.
		if(vface0 != 0){
			int[][] iii = new int[][]{{11,2},{4,0},{17,1}};
			ret.rotate(getFaceVector(iii[vface0 - 1][0]).midPoint(getFaceVector(iii[vface0 - 1][1])), 3.141592653589793);
		}
		// Starts at 30, a multiple of 3, so subtracting 1 or 2 stays positive before the final %
		// 3.
		int rotv = 30;
		if(rot0 != 0){
			double a0 = 1.1729636883399173;
			// rot0 1..3 turn by a0 and 4..6 by 2 * a0 about face 2, 0 or 1; rot0 7..9 turn by -a0
			// and 10..12 by 2 * a0 about face 21, 3 or 7.
			if(rot0 < 7){
				ret.rotate(getFaceVector((rot0 + 1) % 3), a0 * ((rot0 + 2) / 3));
			}
			else{
				int p0[] = new int[]{21, 3, 7};
				ret.rotate(getFaceVector(p0[(rot0 + 2) % 3]), a0 * (rot0 < 10 ? - 1 : 2));
			}
			// E.g. rot0 4 makes rotv 28; with rot3 1 that becomes 29 % 3 = 2, a final 240-degree
			// turn about Z.
			switch(rot0){
			case 1: case 4: case 7: case 10:
				rotv -= 2;
				break;
			case 2: case 5: case 8: case 11:
				--rotv;
				break;
			}
		}
		rotv = (rotv + rot3) % 3;
		if(rotv != 0){
			ret.rotateZ(rotv * 3.141592653589793 * 2.0 / 3.0);
		}
		return ret;
	}
    
	/**
	 * Only routes tracer output to standard out.
	 */
	public static void main(String[] args)
	{
		CTracer.deb_ = true;
		CTracer.out_ = System.out;
	}
}
