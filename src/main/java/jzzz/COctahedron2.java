/*
 * Keeps the eight faces of a leveled octahedron puzzle and applies face, vertex and edge twists by
 * moving packed cell ints between them. Each cell int holds its color in bits 16–18, and each
 * face's center cell sits at index n_*3. Init sets n_ and lays out every face, so it must run
 * before any twist or color query. The twistF, twistV and twistE entry points walk a terminated
 * list of packed cell ids, decode part, piece and flag bits, and hand each id to a worker. The
 * workers find the faces involved through ffLinks_, GetVFLink, GetEFLink and the vertex helpers,
 * then swap or cycle cell values among them; center moves also call twistCenter to turn the
 * center's orientation.
 */
package jzzz;

// 正八面体のレベル２の内部データ定義。
//
// 中央セルの情報 : cells_[n_*3]
// セルの色 : (cells_[...] >> 16) & 7

class COctahedron2 extends COctaBase {
	public boolean hasCenter_ = false;
	/**
	 * Set by Init to the level; every center access uses index n_*3.
	 */
	public int n_ = 0;		// 中央セルは cells_[n_*3]
	/**
	 * One face per octahedron face, indexed 0–7; the twist code treats face 7-f as the face
	 * opposite f.
	 */
	protected COctahedron2Face[] faces_ = new COctahedron2Face[8];
	
	public COctahedron2() {
		// Faces exist from construction, but their cells stay unset until Init and InitCells run.
		for (int i = 0; i < 8; i++) faces_[i] = new COctahedron2Face();
	}

	//////////////////////////////////////////////////////////
	// オーダーにあわせて定形データ（色関係の関数等）

	int GetCenterColor(int faceId) {
		// Shifts the center cell down and masks three bits, so a value of 0x30000 gives color 3.
		return (faces_[faceId].cells_[n_*3] >> 16) & 7;
	}
	int GetCellColor(int faceId, int cellId) {
		return (faces_[faceId].cells_[cellId] >> 16) & 7;
	}

	//////////////////////////////////////////////////////////
	// 初期化

	void Init(boolean hasCenter, int level) {
		// The fields are stored before the faces are laid out, and each face is also given its own
		// index i.
		hasCenter_ = hasCenter;
		n_ = level;
		for (int i = 0; i < 8; i++) {
			faces_[i].Init(hasCenter, level, i);
		}
	}

	void InitCells() {
		for (int i = 0; i < 8; i++) {
			faces_[i].InitCells();
		}
	}

	boolean IsInitialized() {
		// True only when all eight faces report initialized; the loop in IsInitialized0 stops at
		// the first face that does not.
		return IsInitialized0();
	}

	boolean IsInitialized0() {
		for (int i = 0; i < 8; i++) {
			if (!faces_[i].IsInitialized0()) return false;
		}
		return true;
	}

	//////////////////////////////////////////////////////////
	// ツイスト１（面）

	// 呼び出しインターフェイス：分解

	void twistF(int faceId, short[] cellIds, int direction, int mode) {
		// Only directions 1 and 2 are accepted. The list must hold a negative terminator, since it
		// is read without a bounds check. The top nibble picks the move: 0 turns one piece on
		// faceId, 1 turns the whole slice around faceId, 3 and 2 do the same on the opposite face
		// 7-faceId with 3-direction, which swaps 1 and 2.
		if (direction < 1 || direction > 2) return;
		for (int i = 0; cellIds[i] >= 0; i++) {
			switch(cellIds[i] & 0xf000) {
			case 0x0000: twistF0(faceId, cellIds[i] & 0xfff, direction);
				break;
			case 0x1000: twistF1(faceId, cellIds[i] & 0xfff, direction);
				break;
			case 0x2000: twistF1(7-faceId, cellIds[i] & 0xfff, 3-direction);
				break;
			case 0x3000: twistF0(7-faceId, cellIds[i] & 0xfff, 3-direction);
				break;
			}
		}
	}

	// １面の１ｐｉｅｃｅを回す

protected void twistF0(int faceId, int cell, int direction) {
		// A zero level nibble means the center. Otherwise the nibble minus one is the piece, so
		// 0x220 twists piece 1, and because bit 5 is set, piece 2 as well.
		if ((cell & 0xf00) == 0) {	// Center cell
			faces_[faceId].twistCenter(direction); 
		}
		else {
			int pieceId = ((cell >> 8) & 15) - 1;
			faces_[faceId].twistPieces(pieceId, direction);
			if ((cell & 32) != 0)
				faces_[faceId].twistPieces(pieceId + 1, direction);
		}
	}

	// 全面を回す

protected void twistF1(int faceId, int cell, int direction) {
		// Cycles cells among three faces taken from row faceId of ffLinks_, at columns 0,
		// direction and 3-direction, so direction 1 or 2 picks which neighbour feeds f0.
		int aDirection = 3 - direction;

		int f0 = ffLinks_[faceId][0];
		int f1 = ffLinks_[faceId][direction];
		int f2 = ffLinks_[faceId][aDirection];
		int level = (cell >> 8) & 15;
		if (level == 0) {	// Central cell rotating
			// Three-way cycle: f0 takes f1's center, f1 takes f2's, and f2 takes the value f0
			// held.
			int d = faces_[f0].cells_[n_*3];
			faces_[f0].cells_[n_*3] = faces_[f1].cells_[n_*3];
			faces_[f1].cells_[n_*3] = faces_[f2].cells_[n_*3];
			faces_[f2].cells_[n_*3] = d;
			// Each moved center is turned by the opposite direction to keep its orientation
			// consistent on its new face.
			faces_[f0].twistCenter(3 - direction);
			faces_[f1].twistCenter(3 - direction);
			faces_[f2].twistCenter(3 - direction);
		}
		else {
			--level;
			int base = level * 3;
			if ((cell & 32) == 0) {	// Rotate a single vertex cell.
				// Bit 0 selects index 0 and bit 1 selects both indexes 1 and 2, so cell&3 equal to
				// 2 gives target 6.
				int target = (cell & 1) | ((cell & 2) != 0 ? (2 | 4) : 0);
				for (int i = 0; i < 3; i++) {
					if ((target & (1<<i)) == 0) continue;
					// The index is shifted per face: with direction 1 and i 0, f1 supplies index 2
					// and f2 supplies index 1.
					int ii = (i + aDirection) % 3;
					int iii = (i + direction) % 3;
					int d = faces_[f0].cells_[base + i];
					faces_[f0].cells_[base + i] = faces_[f1].cells_[base + ii];
					faces_[f1].cells_[base + ii] = faces_[f2].cells_[base + iii];
					faces_[f2].cells_[base + iii] = d;
				}
			}
			else {	// Line rotating.
				// Each selected index also cycles a second cell at base+3 whose index is mirrored.
				int target = (cell & (1 | 2 | 4));
				for (int i = 0; i < 3; i++) {
					if ((target & (1<<i)) == 0) continue;
					int i0 = i;
					int i1 = (i0 + aDirection) % 3;
					int i2 = (i0 + direction) % 3;
					int d = faces_[f0].cells_[base + 0 + i0];
					faces_[f0].cells_[base + 0 + i0] = faces_[f1].cells_[base + 0 + i1];
					faces_[f1].cells_[base + 0 + i1] = faces_[f2].cells_[base + 0 + i2];
					faces_[f2].cells_[base + 0 + i2] = d;
					// Mirroring keeps 0 and swaps 1 with 2, matching the reversed order of the
					// second row.
					i0 = (i != 0 ? 3 - i : 0);
					i1 = (i0 + aDirection) % 3;
					i2 = (i0 + direction) % 3;
					int dd = faces_[f0].cells_[base + 3 + i0];
					faces_[f0].cells_[base + 3 + i0] = faces_[f1].cells_[base + 3 + i1];
					faces_[f1].cells_[base + 3 + i1] = faces_[f2].cells_[base + 3 + i2];
					faces_[f2].cells_[base + 3 + i2] = dd;
				}
			}
		}
	}
	
	//////////////////////////////////////////////////////////
	// ツイスト２（頂点）

	void twistV(int vertexId, short[] cellIds, int direction) {
		// Maps 1 to 3, 3 to 1 and keeps 2; a direction of 0 or 4 becomes 0 and returns. The list
		// ends at -1 or -2.
		direction = (4 - direction) & 3;
		if (direction == 0 || cellIds == null) return;
		for (int i = 0; cellIds[i] != -1 && cellIds[i] != -2; i++) {
			twistV1(vertexId, cellIds[i], direction);
		}
	}

	// 呼び出しインターフェイス（単独）

	protected void twistV1(int vertexId, int cell, int direction) {
		// Part 0 works around vertexId and other parts around 5-vertexId; part 1 also inverts the
		// direction again.
		int c = GetPart(cell);
		int v = (c == 0 ? vertexId : 5 - vertexId);
		if (c == 1) direction = (4 - direction) & 3;
		// GetPiece gives 0 for center cells; other values pick the row of three cells at
		// (piece-1)*3.
		int piece = GetPiece(cell);
		boolean is2x2 = ((cell & 32) != 0);
		int[] vals = {0, 0, 0, 0};
		int[] ids = {0, 0, 0, 0};
		int[] ixs = {0, 0, 0, 0};
		if (piece == 0) {	// Center cells rotating
			// Collects the four centers around v in ring order, together with v's corner index on
			// each face.
			for (int i = 0; i < 4; i++) {
				int f = GetVFLink(v, i);
				vals[i] = faces_[f].cells_[n_*3];
				ixs[i] = GetVertexIndex(f, v);
			}
			// Value from ring slot i goes to slot ii = (i+direction)&3, a four-cycle.
			for (int i = 0, ii = direction; i < 4; i++) {
				int  f = GetVFLink(v, ii);
				faces_[f].cells_[n_*3] = vals[i];
				// Wrapped into 0..2: with ixs[i] 2 and ixs[ii] 0, d is -2 and becomes 1.
				int d = ixs[ii] - ixs[i];	// ixs[i] + d = ixs[ii]
				if (d < 0) d += 3;
				faces_[f].twistCenter(d);
				++ii; ii &= 3;
			}
		}
		else {	// 2x2x2 rotating

			int target;
			// Without the 2x2 flag, bit 1 expands to indexes 1 and 2, as in twistF1; with it, bits
			// 0–2 are used directly.
			if (!is2x2) {
				target = (cell & 3);
				if ((target & 2) != 0) target |= 4;
			}
			else {
				target = (cell & (1 | 2 | 4));
			}
			// With the 2x2 flag the outer row (lv 1) is done first, then lv 0; otherwise only lv
			// 0.
			for (int lv=(is2x2 ? 1 : 0); lv>=0; --lv) {
				for (int i = 0; i < 3; i++) {
					if ((target & (1<<i)) == 0) continue;
					// Source cells
					for (int ii = 0; ii < 4; ii++) {
						int f = GetVFLink(v, ii);
						int i2 = i;
						if (lv == 1 && i2 != 0) i2 = 3 - i2;	// Reversed view second level
						// The index is offset by v's corner index on face f, so the same position
						// relative to v is taken on every face.
						int index = (i2 + GetVertexIndex(f, v)) % 3;
						i2 = (piece-1 + lv) * 3 + index;
						ids[ii] = i2;
						vals[ii] = faces_[f].cells_[i2];
					}
					// Paste values
					for (int s = direction, ss = 0; ss < 4; ss++) {
						int f = GetVFLink(v, s);
						int index = ids[s];
						faces_[f].cells_[index] = vals[ss];
						++s; s&=3;
					}
				}
			}
		}
	}
	
	//////////////////////////////////////////////////////////
	// ツイスト３（エッジ）

	void twistE(int edgeId, short[] cellIds, int direction) {
		// Part 0 swaps across edgeId, part 1 uses twistE1, and part 2 swaps across edge 11-edgeId;
		// other parts are skipped. The low 14 bits are passed on.
		if (cellIds == null) return;
		for (int i = 0; cellIds[i] != -1 && cellIds[i] != -2; i++) {
			int c = GetPart(cellIds[i]);
			switch (c) {
			case 0: twistE0(edgeId, cellIds[i] & 0x3fff);
				break;
			case 1: twistE1(edgeId, cellIds[i] & 0x3fff);
				break;
			case 2: twistE0(11 - edgeId, cellIds[i] & 0x3fff);
				break;
			}
		}
	}

	protected void twistE0(int edgeId, int cell) {
		// Swaps cells between the two faces that share the edge. Edges 4–7 use the same index on
		// both faces; all other edges offset them by 1 and 2.
		int f0 = GetEFLink(edgeId, 0);
		int f1 = GetEFLink(edgeId, 1);
		int piece = GetPiece(cell);
		if (piece == 0) {
			int d = faces_[f0].cells_[n_*3];
			faces_[f0].cells_[n_*3] = faces_[f1].cells_[n_*3];
			faces_[f1].cells_[n_*3] = d;
			// Centers are reoriented only for edges outside 4–7.
			if (edgeId < 4 || edgeId > 7) {
				faces_[f0].twistCenter(1);
				faces_[f1].twistCenter(2);
			}
		}
		else {
			int startId = (piece - 1) * 3;
			int s0, s1;
			if (edgeId >= 4 && edgeId <= 7) {
				s0 = 0; s1 = 0;
			}
			else {
				s0 = 1; s1 = 2;
			}
			if ( (cell & 32) == 0 ) {	// 1piece twist
				// & binds tighter than |, so this is (cell&3) | ((cell&2)<<1): cell&3 equal to 3
				// gives 7.
				int  level0Cells = cell & (1 | 2) | ((cell & 2) << 1);
				for (int i = 0; i < 3; i++) {
					int i0 = (s0 + i) % 3;
					int i1 = (s1 + i) % 3;
					if ((level0Cells & (1 << i)) != 0) {
						int d = faces_[f0].cells_[startId + i0]; 
						faces_[f0].cells_[startId + i0] = faces_[f1].cells_[startId + i1];
						faces_[f1].cells_[startId + i1] = d;
					}
				}
			}
			else {	// 2x2x2 piece twist
				int target = (cell & (1 | 2 | 4));
				for (int level = 0; level < 2; level++) {
					int startId2 = startId + level * 3;
					for (int i = 0; i < 3; i++) {
						if ((target & (1<<i)) != 0) {
							int i0 = (s0 + i) % 3;
							int i1 = (s1 + i) % 3;
							int d = faces_[f0].cells_[startId2 + i0]; 
							faces_[f0].cells_[startId2 + i0] = faces_[f1].cells_[startId2 + i1];
							faces_[f1].cells_[startId2 + i1] = d;
						}
					}
					// The second row swaps mask bits 1 and 2, so target 2 becomes 4.
					target = (target & 1) | ((target & 2) << 1) | ((target & 4) >> 1);
				}
			}
		}
	}

	protected void twistE1(int edgeId, int cell) {
		// tf holds the faces next to f1 around each of the edge's two vertices; each of them swaps
		// with its opposite face 7-f.
		int v0 = GetEVLink(edgeId, 0);
		int v1 = GetEVLink(edgeId, 1);
		int f0 = GetEFLink(edgeId, 0);
		int f1 = GetEFLink(edgeId, 1);
		int[] tf = {
				GetNextFaceAroundVertex(v0, f1),
				GetPrevFaceAroundVertex(v1, f1)
		};
		int level = (cell >> 8) & 15;
		boolean is2x2 = ((cell & 32) != 0);
		if (level == 0) {	// Central cell rotating
			for (int i = 0; i < 2; i++) {
				int f = tf[i];
				int ff = 7 - f;
				int d = faces_[f].cells_[n_*3];
				faces_[f].cells_[n_*3] = faces_[ff].cells_[n_*3];
				faces_[ff].cells_[n_*3] = d;
				if (edgeId < 4 || edgeId > 7) {
					faces_[f].twistCenter(1);
					faces_[ff].twistCenter(2);
				}
			}
		}
		else {
			int s0, s1;
			if (edgeId >= 4 && edgeId <= 7) {
				s0 = 0; s1 = 0;
			}
			else {
				s0 = 1; s1 = 2;
			}
			// With the 2x2 flag, the second pair uses the row 3 cells further on, or 3 cells back
			// when bit 4 is set.
			int base = (level - 1) * 3;
			int target = (cell & (1 | 2 | 4));
			for (int f = 0; f < 2; f++) {
				int ff = 7 - tf[f];
				for (int i = 0; i < 3; i++) {
					int i0 = (s0 + i) % 3;
					int i1 = (s1 + i) % 3;
					if ((target & (1<<i)) != 0) {
						int d = faces_[tf[f]].cells_[base + i0]; 
						faces_[tf[f]].cells_[base + i0] = faces_[ff].cells_[base + i1];
						faces_[ff].cells_[base + i1] = d;
					}
				}
				target = (target & 1) | ((target & 2) << 1) | ((target & 4) >> 1);
				if (is2x2) {
					if ((cell & 16) == 0) base +=3;
					else base -= 3;
				}
			}
		}
	}

	//////////////////////////////////////////////////////////
	// util

	protected static int GetPart(int cell) {
		// Bits 12–13: 0x1000 gives part 1.
		return (cell >> 12) & 3;
	}
	protected static int GetPiece(int cell) {
		// Bits 8–11 form the low nibble and bits 6–7 become bits 4–5: 0x340 gives 3 | 16 = 19.
		return ((cell & 0xf00) >> 8) | ((cell & 0xc0) >> 2);
	}

}
