/*
 * Puts a CPancakeCube on screen and drives it. It builds 24 clickable regions, turns rotate ids
 * into flip calls, and converts between stack entries and corner notations such as "UF" or "URF".
 */
package jzzz;

import zenroRel.POINT;
import zenroRel.REGIONEX;

import jgeo.CVector3D;

class CPancakeCubeObj extends CBlockCubeObj {
	public CPancakeCubeObj(CPolyhedraType type, CMainAppletIF cmaif) {
		super(type, cmaif);
	}
	public int GetCycleF() { return 2; }

	//////////////////////////////////////////////////////////
	// Util

	private static final String[][] notations_ = {
		{"URF", "UF", "UFL", "UL", "ULB", "UB", "UBR", "UR"},
		{"RFU", "RU", "RUB", "RB", "RBD", "RD", "RDF", "RF"},
		{"FUR", "FR", "FRD", "FD", "FDL", "FL", "FLU", "FU"},
		{"BLD", "BD", "BDR", "BR", "BRU", "BU", "BUL", "BL"},
		{"LDB", "LB", "LBU", "LU", "LUF", "LF", "LFD", "LD"},
		{"DBL", "DL", "DLF", "DF", "DFR", "DR", "DRB", "DB"}};
	
	protected REGIONEX[] MakeRegionsF(boolean printMode, double opensin) {
		// Three visible faces, four corners each, two regions per corner: 24.
		REGIONEX[] regions = new REGIONEX[24];
		int ii = 0;
		for (int i = 0; i < regions.length; i++) {
			regions[i] = new REGIONEX();
		}

		CVector3D[] v = GetVVectors();
		CVector3D[] f = GetFVectors();
		// tan(π/4) is 1, so this is (1 - tan(π/8))/2, about 0.293 of an edge.
		double lengthB = (1.0 - Math.tan(Math.PI/8)/Math.tan(Math.PI*2/8)) * 0.5;
		for (int i = 0; i < 3; i++) {
			// i-th face.
			CVector3D fv = f[i];
			for (int k = 0; k < 4; k++) {
				int vc = CCubeBase.GetFVLink(i, k);
				int vb = CCubeBase.GetFVLink(i, (k+1)&3);
				int va = CCubeBase.GetFVLink(i, (k+3)&3);
				POINT[] points = new POINT[5];
				points[0] = GLtoWin(fv);
				// Quad: face center, point toward va, corner, point toward vb. The triangle then
				// reuses the center, the vb-side point and a point 1-lengthB along the edge.
				points[1] = GLtoWin(v[vc].interpolate(v[va], lengthB));
				points[2] = GLtoWin(v[vc]);
				points[3] = GLtoWin(v[vc].interpolate(v[vb], lengthB));
				regions[ii++].Create(points, 4);
				points[1] = points[3];
				points[2] = GLtoWin(v[vc].interpolate(v[vb], 1.0-lengthB));
				regions[ii++].Create(points, 3);
			}
		}
		return regions;
	}

	//////////////////////////////////////////////////////////
	// 回転

	public void RotateF(int rotateId, int direction, int dummy) {
		// Only odd directions flip; even ones do nothing.
		if ((direction & 1) == 0) return;
		((CPancakeCube)cube_).flip(rotateId);
	}

	//////////////////////////////////////////////////////////
	// Util

	public int GetNumRegions(int epo) {
		// Only epo 0 has regions.
		if (epo != 0) return 0;
		return 24;
	}

	protected String GetAlgoString(CStackElement stack) {
		// The high part is matched against faces_ to find the face row, and the low two bits are
		// shifted by that face's corner index.
		int cube = stack.no_ >> 2;
		int pieceId = stack.no_ & 3;
		for (int index = 0; index < 6; index++) {
			if (cube == faces_[index]) {
				int v = CCubeBase.GetVertexIndex(faces_[index], vertices_[index>=3?7:0]);
				cube = index;
				// With corner index 1, pieceId p becomes (6+p)&3.
				pieceId = ((4 - v)<<1) + pieceId;
				pieceId &= 3;
				break;
			}
		}
		String at = notations_[cube][pieceId];
		int num = stack.n_;
		// num 1 appends "2" and num 0 appends "'"; a false dir_ mirrors num first.
		if (stack.dir_ == false) num = 2 - num;
		if (num == 1) at += "2";
		else if (num == 0) at += "'";
		
		// lineNo_ 3 appends "&8".
		if (stack.lineNo_ > 0) at += "&" + (1 << stack.lineNo_);
		return at;
	}

	// by notation ('DF', 'UB', ...)
	public void DoAlgorithm(String algo, int lineNo, int depth) {
		// Depth 0 does nothing; a negative depth sets dir and uses its magnitude.
		if (depth == 0) return;
		int dir = 0;
		if (depth < 0) {
			dir = 1;
			depth = -depth;
		}
		--depth;
		int at = -1;
		for (int cube = 0; cube < 6; cube++) {
			for (int pieceId = 0; pieceId < 8; pieceId++) {
				String p = notations_[cube][pieceId];
				if (algo.equals(p)) {
					// Only the low two bits of the notation index are kept, so "UL" (index 3)
					// gives 3.
					at = (cube<<2) + (pieceId & 3);
					break;
				}
			}
		}
		if (at < 0) return;
		
		int pieceId = at >> 2;
		int cube = faces_[pieceId];
		// & binds before |, so the shifted corner index plus at is masked to two bits before it is
		// joined with the face.
		int piece = (cube << 2) | ((CCubeBase.GetVertexIndex(cube, vertices_[pieceId>=3?7:0]) << 1) + at) & 3;
		// With base 1, line and line2 are always 0, so isCW stays true.
		int base = 1;
		int line = depth % base;
		int line2 = base - 1 - line;
		if (dir != 0) line2 = base - 1 - line2;
		boolean isCW = true;
		if (line2 >= (base + 1) >> 1) {
			line2 = base - 1 - line2;
			isCW = !isCW;
		}
		DoStack(0, piece, line2, isCW, 0);
	}

	public int ConvertRegion(boolean convertForPrint, int colorId, int no) {
		int no2;
		if (convertForPrint) {
			// For print, face rows (8 per face) are reversed with 5-face, and odd results toggle
			// bit 1: no 9 gives 17, then 19. Otherwise no 9 gives 5.
			no2 = ((5 - (no>>3))<<2) | (no&3);
			if ((no2 & 1) != 0) no2 ^= 2;
		}
		else {
			no2 = ((no>>3)<<2) | (no&3);
		}
		return (colorId<<16) | no2;
	}

	protected int GetRotateNo(int category, int no) {
		switch (category) {
		case 0:
			if (0 <= no && no < 24) {
				// Rows above 2 use vertices_[7], the others vertices_[0]; an odd corner index
				// toggles bit 1 of the piece. Numbers outside 0..23 return 0.
				int ii = no >> 2;
				int vertexNo = vertices_[ii > 2 ? 7 : 0];
				int faceNo = faces_[ii];
				int vertexIndex = CCubeBase.GetVertexIndex(faceNo, vertexNo);
				no &= 3;
				if ((vertexIndex & 1) != 0) no ^= 2;
				return (category << 16) | (faceNo << 2) | (no&3);
			}
			return 0;
		}
		return super.GetRotateNo(category, no);
	}


}
