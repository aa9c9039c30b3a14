/*
 * Holds 192 cell colors, 32 for each of 6 faces, and starts with each cell colored by its face.
 * The constructor builds four 12-cell cycles per vertex from the seed table and the corner
 * orientation table. twistV shifts cells along all four cycles of one vertex. GetCellColors copies
 * the cells out in a frame turned to a chosen vertex and side.
 */
package jzzz;

class CDiagonalSlideCube extends CCubeBase {
	/**
	 * Each entry is a cell index packed as face << 5 | cell << 2 | direction, and each row of 12
	 * is one cycle.
	 */
	private int[][][] orbits_ = new int[8][4][12];
	private byte[] cells_ = new byte[192];
	private byte[] temp_ = new byte[12];
	private int[][] vertexOrbits_ = new int[8][12];
	int[] GetOrbit(int nVertex) { return vertexOrbits_[nVertex]; }
	//-------------------------------------------------------
	private void set_o0_() {
		for(int nVertex = 0 ; nVertex < 8 ; ++nVertex) {
			for(int nFace = 0, nPos = 0 ; nFace < 3 ; ++nFace, nPos += 4) {
				int nFaceA = GetVFLink(nVertex, nFace);
				int nPosA = GetVertexIndex(nFaceA, nVertex);
				// Pairs the face with its opposite (5 - face) and the vertex with its opposite (7
				// - vertex).
				int nFaceB = 5 - GetVFLink(nVertex, (nFace + 2) % 3);
				int nPosB = GetVertexIndex(nFaceB, 7 - nVertex);
				vertexOrbits_[nVertex][nPos + 0] = makeOrbit_(nFaceA, 1, nPosA + 1, 2);
				vertexOrbits_[nVertex][nPos + 1] = makeOrbit_(nFaceA, 0, nPosA + 1, 2);
				vertexOrbits_[nVertex][nPos + 2] = makeOrbit_(nFaceA, 0, nPosA + 2, 1);
				vertexOrbits_[nVertex][nPos + 3] = makeOrbit_(nFaceB, 1, nPosB + 2, 3);
			}
		}
	}
	//-------------------------------------------------------
	private static int makeOrbit_(int nFace, int nAnti, int nStart, int nOrt) {
		// For face 2, anti 1, start 5 and ort 2 this gives 16 + 4 + 1 + 512 = 533; only the low 2
		// bits of start are kept.
		return (nFace << 3) + (nAnti << 2) + (nStart & 3) + (nOrt << 8);
	}
	//-------------------------------------------------------
	CDiagonalSlideCube() {
		//	each entry: (cell index << 4) + direction + (side << 8)
		int seed[][] = {
			{ (6 << 4) + 1, (0 << 4) + 1, (1 << 4) + 2, (7 << 4) + 2 },
			{ (4 << 4) + 1, (1 << 4) + 1, (3 << 4) + 2, (1 << 8) + (6 << 4) + 2 },
			{ (2 << 4) + 1, (0 << 4) + 2, (5 << 4) + 2, (1 << 8) + (7 << 4) + 1 },
			{ (3 << 4) + 1, (2 << 4) + 2, (1 << 8) + (4 << 4) + 2, (1 << 8) + (5 << 4) + 1 },
		};
		final int[][] nc2p = { { 0, 3 }, { 1, 5 }, { 2, 4 } };
		int[] cnts = new int[192];
		for(int vertex = 0 ; vertex < 8 ; ++vertex) {
			int cell8 = vertexToOrient(vertex);
			for(int fri = 0 ; fri < 4 ; ++fri) {
				for(int pi = 0 ; pi < 12 ; ++pi) {
					// pi & 3 picks the seed entry, pi >> 2 picks the nc2p pair, and bit 8 of the
					// entry picks its side. For fri 1 and pi 7 the entry is (1 << 8) + (6 << 4) +
					// 2, giving cell 6, direction 2 and nInc = nc2p[1][1] = 5.
					int se = seed[fri][pi & 3];
					int seIPIs = se >> 4 & 0x7;
					int seND = se & 3;
					int nInc = nc2p[pi >> 2][se >> 8];
					int fnd = seND + (faces_and_corners_[cell8][nInc] & 3);
					int face = faces_and_corners_[cell8][nInc] >> 4;
					orbits_[vertex][fri][pi] = (face << 5) + (seIPIs << 2) + (fnd & 3);
					cnts[(face << 5) + (seIPIs << 2) + (fnd & 3)]++;
				}
			}
		}
		set_o0_();
	}
	void init() {
		// Cell 70 gets color 70 >> 5 = 2.
		for(int i = 0 ; i < 192 ; ++i) cells_[i] = (byte)(i >> 5);
	}
	boolean isSolved() {
		for(int face = 0 ; face < 6 ; ++face) {
			int pos = face << 5;
			byte n = cells_[pos++];
			for(int p = 1 ; p < 32 ; ++p)
				if(n != cells_[pos++]) return false;
		}
		return true;
	}
	void twistV(int vertex, int side) {
		// The side is a shift along the 12-cell cycle, and only shifts 1 to 11 move cells.
		if(side < 1 || side > 11) return;
		for(int ori = 0 ; ori < 4 ; ++ori)
			CCells.permute_(orbits_[vertex][ori], cells_, temp_, 12, side);
	}
	void GetCellColors(int sideFrom, int vertex, byte[] colors) {
		int key = (vertex << 2) | GetVertexIndex(vertex, sideFrom);
		for(int face = 0, pos0 = 0 ; face < 6 ; ++face, pos0 += 32) {
			int cid = faces_and_corners_[key][face] >> 4;
			int rot = faces_and_corners_[key][face] & 3;
			for(int ii = 0, pos = pos0  ; ii < 4 ; ++ii, pos += 8) {
				for(int i = 0 ; i < 8 ; ++i) {
					// Moves the low bit of i up to bit 2, so i = 1 becomes 4, 2 becomes 1 and 5
					// becomes 6.
					int idx = (i >> 1) | ((i & 1) << 2);
					// The face's rotation is added to ii modulo 4.
					colors[pos + idx] = cells_[(cid << 5) | (i << 2) | (ii + rot & 3)];
				}
			}
		}
	}
}
