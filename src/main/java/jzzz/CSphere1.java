/*
 * Holds a sphere puzzle as six faces and twelve edges whose slots store cells encoded as an index
 * in bits 4 to 7 plus flag bits 8 to 11 from CSphere1Edge. The constructor builds empty parts, and
 * InitCells writes the solved layout. A twist is counted in eighths of a turn. TwistAroundFace
 * first moves the edge ring through RotateEdges, then shifts the face's own eight cells. Even
 * twists take RotateEdges90, which turns the ring in quarter steps. Odd twists take RotateEdges45,
 * which trades edge centres and middles with the face's corner slots.
 */
package jzzz;

public class CSphere1 extends CSphere {

	private CSphere1Face faces_[] = new CSphere1Face[6];
	private CSphere1Edge edges_[] = new CSphere1Edge[12];

	CSphere1(int type) {
		super(type);
		for (int i=0; i<faces_.length; i++) faces_[i] = new CSphere1Face();
		for (int i=0; i<edges_.length; i++) edges_[i] = new CSphere1Edge();
		InitCells();
		Check();
		IsInitialized();
	}

	boolean Check() {
		boolean b = true;
		for (int i=0; b && i<12; i++) b = edges_[i].Check();
		for (int i=0; b && i<6; i++) b = faces_[i].ParityCheck();
		return b;
	}

	int  GetCellColor(int face, int idx, int nth) { return 0; }
	int  GetCellType(int face, int idx) { return 0; }

	int  GetEdgeCenter(int edge) { return edges_[edge].center_; }

	int  GetEdge(int edge, int end) { return edges_[edge].edge_[end]; }

	int GetEdgeMiddle(int edge, int nth) {
		// Only the low two bits count: the high one picks the side, the low one the slot, e.g. nth
		// 6 gives ee 2 and reads middle_[1][0].
		int ee = nth & 3;
		return edges_[edge].middle_[ee >> 1][ee & 1];
	}

	boolean GetCorner(int face, int corner, int res[]) {
		for (int i=0; i<3; i++) res[i] = faces_[face].corners_[corner][i];
		// Fills res with the corner's three entries and reports whether the middle entry carries
		// the edge-centre flag.
		return (res[1] & CSphere1Edge.eCenterMask_) != 0;
	}

	/**
	 * Reads bits 4 to 7, e.g. cell 0x35 gives 3.
	 */
	static int GetCellFace_(int cell) { return (cell >> 4) & 15; }

	void InitCells() {
		for (int i=0; i<12; i++) {
			// Edge i gets i in bits 4 to 7; the centre adds the centre flag, and the two ends
			// differ only by the right flag.
			edges_[i].center_ = (i << 4) | CSphere1Edge.eCenterMask_; 
			edges_[i].edge_[0] = i << 4; 
			edges_[i].edge_[1] = (i << 4) | CSphere1Edge.eRightMask_;
			for (int k=0; k<2; k++) {
				int face = GetEFLink0(i, k); int idx = GetFEIndex(face, i); 
				for (int j=0; j<2; j++)
					edges_[i].middle_[k][1 - j] = (face << 4) | (idx << 1) | j;
			}
		}
		for (int i=0; i<6; i++) faces_[i].Init(i);

	}// InitCells

	void TwistAroundFace(int face, int twist) {
		// Masking makes negative twists wrap, e.g. −1 becomes 7; a full turn or no turn returns
		// without touching any state.
		twist &= 7; if (twist == 0) return;
		RotateEdges(face, twist);
		faces_[face].Rotate(twist);
	}

	boolean IsInitialized() {
		int face_colors[] = new int[6];
		// Every face must be one colour; its colour is kept for the edge comparison below.
		for (int i=0; i<6; i++) if ((face_colors[i] = faces_[i].ColorCheck()) == -1) return false;
		for (int i=0; i<12; i++) {
			int colors = edges_[i].ColorCheck(); if (colors == -1) return false;
			int c0, c1;
			// bit 7 marks a reversed edge
			if ((colors & 0x80) != 0) {
				colors &= 0x7f;
				c0 = GetEFLink0(colors, 1); c1 = GetEFLink0(colors,0);
			} else {
				c0 = GetEFLink0(colors, 0); c1 = GetEFLink0(colors, 1);
			}
			// The two expected colours must match the colours of the faces GetEFLink0 returns for
			// edge i's sides 0 and 1.
			if (face_colors[GetEFLink0(i, 0)] != c0 || face_colors[GetEFLink0(i, 1)] != c1) return false;
		}
		return true;
	}

	/**
	 * Returns true only when none of the face's four edges has an end flag that conflicts with its
	 * direction towards this face, and every non-centre edge has a centre reverse bit that matches
	 * that direction.
	 */
	boolean CheckOrient(int face) {
		for (int i=0; i<4; i++) {
			int edge = GetFELink(face, i);
			// dir is 1 when this face is not side 1 of the edge.
			int dir = GetEFLink0(edge, 1) != face ? 1 :0;
			int mask0 = edges_[edge].edge_[0] & (CSphere1Edge.eRevMask_ | CSphere1Edge.eRev2Mask_);
			int mask1 = edges_[edge].edge_[1] & (CSphere1Edge.eRevMask_ | CSphere1Edge.eRev2Mask_);
			int mask = dir != 0 ? CSphere1Edge.eRevMask_ : CSphere1Edge.eRev2Mask_;
			if (mask0 == mask || mask1 == mask) return false;
			// An end carrying both reverse flags at once fails at once.
			if (mask0 == (CSphere1Edge.eRevMask_ | CSphere1Edge.eRev2Mask_) || mask1 == (CSphere1Edge.eRevMask_ | CSphere1Edge.eRev2Mask_)) return false;
			if (!IsEdgeCenter(edge)) {
				if (dir != (CSphere1Edge.IsReverse(edges_[edge].center_) ? 1 : 0)) return false;
			}
		}
		return true;
	}

	int  GetCell(int face, int idx) { return faces_[face].cells_[idx]; }

	int  GetAngle(int face) { return faces_[face].angle_; }

	boolean GetEdgeRev(int edge) { return false; }

	boolean IsEdgeCenter(int edge) { return CSphere1Edge.IsCenter_(edges_[edge].center_); }

	private int GetEdgeType(int idx) { return edges_[idx].GetType(); }

	boolean IsDiagonal(int face) { return faces_[face].IsDiagonal(); }

	int GetCenterColor(int face) { return faces_[face].GetCenterColor(); }

	void RotateEdges(int face, int twist) {
		// Even twists become quarter turns, e.g. twist 6 is three quarter steps; odd twists keep
		// their eighth count.
		if ((twist & 1) == 0) RotateEdges90(face, twist >> 1);
		else RotateEdges45(face, twist);
		Check();
	}

	/**
	 * Everything is first copied into temporaries and written back afterwards, so the writes never
	 * read a slot already overwritten.
	 */
	void RotateEdges90(int face, int twist) {		
		int t = twist;
		CSphere1Edge edges[] = new CSphere1Edge[4];
		int corners[][] = new int[4][3];
		for (int i=0; i<4; i++) {
			// Slot i receives the edge and corner that sat in slot (t + i) & 3.
			int idx =  (t + i) & 3;
			int edge0 = GetFELink(face, idx);
			int edge1 = GetFELink(face, i);
			// The copy is reversed when the source and destination edges meet the face through
			// different side indices.
			boolean b = (GetEFIndex0(edge0, face) ^ GetEFIndex0(edge1, face)) != 0;
			edges[i] = new CSphere1Edge(edges_[GetFELink(face, idx)], b);
			for (int k=0; k<3; k++) corners[i][k] = faces_[face].corners_[idx][k];
		}
		for (int i=0; i<4; i++) {
			int edge = GetFELink(face, i);
			edges_[edge] = edges[i];
			for (int k=0; k<3; k++) faces_[face].corners_[i][k] = corners[i][k];
		}
	}

	/**
	 * A half step swaps roles: corners become edge centres and middles, and edge centres and
	 * middles become corners, while the eight edge ends shift by t around the face.
	 */
	void RotateEdges45(int face, int twist) {
		int t = twist;
		CSphere1Edge edges[] = new CSphere1Edge[4];
		int corners[][] = new int[4][3];
		for (int i=0; i<4; i++) {
			int edge = GetFELink(face, i);
			// Copies are reversed when the face is side 0 of the edge.
			boolean b = GetEFIndex0(edge, face) == 0;
			edges[i] = new CSphere1Edge(edges_[edge], b);
			for (int k=0; k<3; k++) corners[i][k] = faces_[face].corners_[i][k];
		}
		for (int i=0; i<4; i++) {
			// The corner offset is (t − 1) >> 1: t 1, 3, 5, 7 give 0, 1, 2, 3.
			int idx = (i + ((t - 1) >> 1)) & 3;
			int edge = GetFELink(face, i);
			int b = GetEFIndex0(edge, face) == 0 ? 1 : 0;
			edges_[edge].center_ = corners[idx][1];
			// Corner entries are stored into the middles on the side nearer this face, and the
			// centre reverse bit is toggled when the face is side 0.
			if (b != 0) edges_[edge].center_ ^= CSphere1Edge.eRevMask_;
			edges_[edge].middle_[b != 0 ? 0 : 1][1] = corners[idx][0];
			edges_[edge].middle_[b != 0 ? 0 : 1][0] = corners[idx][2];
		}
		for (int i=0; i<4; i++) {
			// The offset is (t + 1) >> 1, so t 1, 3, 7 give 1, 2, 0 after masking.
			int idx = (i + ((t + 1) >> 1)) & 3;
			faces_[face].corners_[i][1] = edges[idx].center_;
			faces_[face].corners_[i][0] = edges[idx].middle_[1][1];
			faces_[face].corners_[i][2] = edges[idx].middle_[1][0];
		}
		for (int i=0; i<8; i++) {
			// The eight ends are indexed 0 to 7 around the face: nth >> 1 picks the source edge
			// and nth & 1 picks its end.
			int nth = (i + t) & 7;
			int f0 = GetFELink(face, nth >> 1);
			int f1 = GetFELink(face, i >> 1);
			int b = GetEFIndex0(f1, face) == 0 ? 1 : 0;
			int edge = edges[nth >> 1].edge_[nth & 1];
			boolean c = (edge & (CSphere1Edge.eRevMask_ | CSphere1Edge.eRev2Mask_)) != 0;
			int middle = edges[nth >> 1].GetEdgeMiddle(nth & 1);
			int ee = ((i & 1) | (b << 1));
			// An end that already has a reverse flag loses both flags; an unflagged one gains
			// eRev2Mask_ when the face is side 0, else eRevMask_. Its middle receives the same
			// treatment.
			if (c) edges_[f1].edge_[(i & 1) ^ (b != 0 ? 1 : 0)] = edge & ~(CSphere1Edge.eRevMask_ | CSphere1Edge.eRev2Mask_);
			else edges_[f1].edge_[(i & 1) ^ (b != 0 ? 1 : 0)] = edge | (b != 0 ? CSphere1Edge.eRev2Mask_ : CSphere1Edge.eRevMask_);
			if (c) edges_[f1].SetEdgeMiddle(ee, (middle & ~(CSphere1Edge.eRevMask_ | CSphere1Edge.eRev2Mask_)));
			else
				edges_[f1].SetEdgeMiddle(ee, (middle & ~(CSphere1Edge.eRevMask_ | CSphere1Edge.eRev2Mask_)) | (b != 0 ? CSphere1Edge.eRev2Mask_ : CSphere1Edge.eRevMask_));
		}
	}

	/**
	 * Oriented faces allow quarter-turn units only; otherwise half steps are needed.
	 */
	int GetNumRotateUnits(int face) { return CheckOrient(face) ? 1 : 2; }

}// CSphere1
