/*
 * Holds one edge's cells: a centre, two ends and two sides of two middles. Each cell is a packed
 * int with the index in bits 4 to 7 and flags above it. The copy constructor makes flipped copies
 * for rotation. ColorCheck, Check, CheckEdge and GetType inspect the state.
 */
package jzzz;

public class CSphere1Edge {
	/**
	 * Flag bits start at bit 8, above the cell index in bits 4 to 7, so masking them off leaves
	 * the index intact.
	 */
	static final int eCenterMask_ = 1 << 8;
	static final int eRevMask_    = 1 << 9;
	static final int eRightMask_  = 1 << 10;
	static final int eRev2Mask_   = 1 << 11;
	int center_;
	int middle_[][] = new int[2][2];
	int edge_[] = new int[2];
	CSphere1Edge() {
		center_ = 0;
		for (int i=0; i<2; i++)  {
			edge_[i] = 0;
			for (int j=0; j<2; j++) middle_[i][j] = 0;
		}
	}
	/**
	 * Reversing swaps the two sides, both ends and middles, and toggles the centre's reverse bit.
	 */
	CSphere1Edge(CSphere1Edge src, boolean reverse) {
		center_ = src.center_;
		if (reverse) center_ ^= eRevMask_;
		for (int i=0; i<2; i++) {
			int idx = reverse ? 1 - i : i;
			edge_[i] = src.edge_[idx];
			for (int j=0; j<2; j++) middle_[i][j] = src.middle_[idx][j];
		}
		for (int k=0; k<2; k++) {
			if (reverse) {
				int idx;
				// Each flagged end toggles both reverse bits, turning eRevMask_ into eRev2Mask_ or
				// back. The paired middle gets the same toggle: end 0 pairs with middle 3 for
				// eRevMask_, else 0; end 1 pairs with middle 2 for eRevMask_, else 1.
				int rev = edge_[k] & (eRevMask_ | eRev2Mask_);
				if (rev != 0) {
					if (k == 0) idx= (rev == eRevMask_) ? 3 : 0;
					else 		idx = (rev == eRevMask_) ? 2 : 1;
					if ((middle_[idx >> 1][idx & 1] & (eRevMask_ | eRev2Mask_)) != rev) {
						int t = rev;
					}
					edge_[k] ^= (eRevMask_ | eRev2Mask_);
					middle_[idx >> 1][idx & 1] ^= (eRevMask_ | eRev2Mask_);
				}
			}
		}
	}
	static boolean IsCenter_(int redge) { return (redge & eCenterMask_) == eCenterMask_; }
	static boolean IsReverse(int redge) { return (redge & eRevMask_) == eRevMask_; }
	static int GetCellColor(int cell) { return (cell >> 4) & 15; }

	@Override
	public String toString() {
		return	"[" + (IsCenter_(center_) ? "E" : "V") +  ":" 
				+ (IsReverse(center_) ? "0" :"1") + "]" + GetCellColor(center_);
	}

	/**
	 * Returns −1 unless the edge holds a centre, both ends share its colour, and each side's
	 * middles match the colour GetEFLink0 gives for that side, with sides swapped when reversed.
	 * The returned colour gets 128 added when reversed, the bit IsInitialized strips.
	 */
	int ColorCheck() {
		int color = GetCellColor(center_);
		if (!IsCenter_(center_)) return -1;
		int colors[] = new int[] { CCubeBase.GetEFLink0(color, 0), CCubeBase.GetEFLink0(color, 1) };
		if (IsReverse(center_)) { int temp = colors[0]; colors[0] = colors[1]; colors[1] = temp; }
		for (int i=0; i<2; i++) {
			int c = GetCellColor(edge_[i]); if (c != color) return -1;
			for (int j=0; j<2; j++) if (GetCellColor(middle_[i][j]) != colors[i]) return -1;
		}
		return color + (IsReverse(center_) ? 128 : 0);
	}
	int GetEdgeMiddle(int nth) { return middle_[nth >> 1][nth & 1]; }
	void SetEdgeMiddle(int nth, int m) { middle_[nth >> 1][nth & 1] = m; }
	int GetEdgeMiddleRev(int nth) { return GetEdgeMiddle(nth) & (eRevMask_ | eRev2Mask_); }

	boolean CheckEdge(int nth) {
		boolean b = true;
		int idx = nth & 1;
		// End 0 checks middles 0 and 3; end 1 checks middles 1 and 2.
		int e = idx, f = 3 - e;
		int rev = edge_[idx] & (eRevMask_ | eRev2Mask_);
		int rev0 = GetEdgeMiddleRev(e);
		int rev1 = GetEdgeMiddleRev(f);
		switch (rev) {
		// An unflagged end needs both middles free of single reverse flags; a flagged end needs
		// its matching middle to carry the same flag.
		case 0: 		b = (rev0 == eRevMask_ || rev0 == eRev2Mask_ || rev1 == eRevMask_ || rev1 == eRev2Mask_) == false; break;
		case eRevMask_: b = rev0 == eRevMask_ && rev1 != eRevMask_; break;
		case eRev2Mask_:b = rev1 == eRev2Mask_ && rev0 != eRev2Mask_; break;
		default: b = false;
		}
		return b;
	}

	boolean CheckCenter() {
		boolean b = true;
		// A non-centre edge must have both middles on the side opposite its reverse bit empty,
		// marked −1.
		if (!IsCenter_(center_)) {
			int idx = IsReverse(center_) ? 1 : 0;
			b = middle_[1 - idx][0] == -1 && middle_[1 - idx][1] == -1;
		} else {
			for (int i=0; b && i<2; i++) for (int j=0; b && j<2; j++) b = middle_[i][i] != -1;
		}
		return b;
	}

	/**
	 * Bit 16 marks a centre; for centres, bit 8 holds the reversed side and bits 1 and 2 report
	 * eRevMask_ on the near and far ends. Otherwise bits 4 or 8 and 1 or 2 encode each flagged end
	 * by its first middle's flag.
	 */
	int GetType() {
		int type = 0;
		if (IsCenter_(center_)) type |= 16;
		if (IsCenter_(center_)) {
			int idx = IsReverse(center_) ? 1 : 0;
			type |= (idx << 3);
			if ((edge_[idx] & eRevMask_) != 0) type |= 1;
			if ((edge_[1 - idx] & eRevMask_) != 0) type |= 2;
		} else {
			if ((edge_[0] & eRevMask_) != 0)
				type |= (middle_[0][0] & eRevMask_) != 0 ? 4 : 8; 
			if ((edge_[1] & eRevMask_) != 0)
				type |= (middle_[1][0] & eRevMask_) != 0 ? 1 : 2; 
		}
		return type;
	}

	boolean Check() {
		boolean b = CheckCenter();
		for (int i=0; i<2; i++) {
			int rev = edge_[i] & (eRevMask_ | eRev2Mask_);
			if (rev == 0) continue;
			if (rev != eRevMask_ && rev != eRev2Mask_) return false;
			// A flagged end must be matched by the same flag on one middle: end 0 uses middle 0
			// for eRevMask_ or 3 for eRev2Mask_, and end 1 uses 1 or 2.
			int pos = (i == 0 ? (rev == eRevMask_ ? 0 : 3) : (rev == eRevMask_ ? 1 : 2));
			if ((GetEdgeMiddle(pos) & (eRevMask_ | eRev2Mask_)) != rev) return false;
		}
		return b;
	}
}// CSphere1Edge
