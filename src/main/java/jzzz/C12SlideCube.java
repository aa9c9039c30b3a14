package jzzz;

/**
 * Twelve edge pieces. Slot f * 4 + e is the half of the piece on edge feLinks_[f][e] that lies on
 * face f; a slot has two halves, cell (f << 3) + e and (f << 3) + 4 + e. A slide, as
 * CGl12SlideCube draws it, moves the piece on edge e of face f round corner e of f onto edge e - 1
 * of f, and its four halves go one step round the piece. A twist slides every piece of one cycle
 * of edges at once: round a face (4 slides), round a vertex (3) or round the belt of six edges
 * beside an edge (the edges of its two faces but itself).
 */
class C12SlideCube extends CCubeBase
{
	/**
	 * order_[e] is the cell on the neighbouring face ffLinks_[f][e] that dstCell_ pairs with edge
	 * e of f.
	 */
	private static final int[] order_ = { 3, 1, 2, 0 };

	int axType_;
	int numAxes_;
	int cycle_;
	private boolean is12Colors_;
	byte[] cells_ = new byte[48];
	/** Per axis and direction, the slides as CGl12SlideCube reads them: slot, 0x20 for reverse. */
	byte[][][] path_;
	/** Per axis, the slots that the twist moves, 4 bits a face. */
	int[] tmasks_;
	int[] smasks_;
	private int[][] perms_;

	/**
	 * axType 0 turns faces, 1 vertices, 2 edges.
	 */
	C12SlideCube(int axType, boolean is12Colors)
	{
		axType_ = axType;
		is12Colors_ = is12Colors;
		switch (axType_) {
		case 1:
			numAxes_ = 8;
			break;
		case 2:
			numAxes_ = 12;
			break;
		default:
			// Any other value falls back to face turns.
			axType_ = 0;
			numAxes_ = 6;
			break;
		}
		path_ = new byte[numAxes_][2][];
		tmasks_ = new int[numAxes_];
		smasks_ = new int[numAxes_];
		perms_ = new int[numAxes_][];
		for (int a = 0; a < numAxes_; a++) {
			int[] slides = getSlides_(a);
			path_[a][0] = new byte[slides.length];
			path_[a][1] = new byte[slides.length];
			perms_[a] = new int[48];
			// Cells outside the slides stay where they are.
			for (int i = 0; i < 48; i++)
				perms_[a][i] = i;
			for (int i = 0; i < slides.length; i++) {
				int f = (slides[i] >> 2) & 7, e = slides[i] & 3;
				boolean rev = (slides[i] & 0x20) != 0;
				path_[a][0][i] = (byte)slides[i];
				// The way back: a slide to e - 1 is undone by a reverse slide from there.
				path_[a][1][i] = (byte)(rev ? (f << 2) | ((e + 1) & 3) : 0x20 | (f << 2) | ((e + 3) & 3));
				// A reverse slide from e is the inverse of the forward slide from e + 1, so both
				// branches work on edges e0 and e0 - 1.
				int e0 = rev ? (e + 1) & 3 : e, e1 = (e0 + 3) & 3;
				int src = (f << 3) + e0, dst = dstCell_(f, e0);
				int src1 = (f << 3) + e1, dst1 = dstCell_(f, e1);
				// The two branches are inverse maps: forward moves old 4 + src to src1, and
				// reverse moves src1 back to 4 + src. A twist is one permutation, with all its
				// slides applied at once.
				if (rev) {
					perms_[a][4 + src] = src1;
					perms_[a][dst] = 4 + src1;
					perms_[a][4 + dst] = dst1;
					perms_[a][src] = 4 + dst1;
				} else {
					perms_[a][src1] = 4 + src;
					perms_[a][4 + src1] = dst;
					perms_[a][dst1] = 4 + dst;
					perms_[a][4 + dst1] = src;
				}
				// All 24 slots fit in an int. cellToSlot_ drops the half bit, so cell 13 (face 1,
				// second half of index 1) becomes slot 5.
				tmasks_[a] |= (1 << ((f << 2) + e)) | (1 << cellToSlot_(dstCell_(f, e)));
			}
			smasks_[a] = tmasks_[a];
		}
		cycle_ = (axType_ == 0) ? 4 : 12;
		init();
	}

	/** The other face's cell of the slot f * 4 + e, first half. */
	private static int dstCell_(int f, int e)
	{
		return (ffLinks_[f][e] << 3) + order_[e];
	}

	private static int cellToSlot_(int cell)
	{
		return ((cell >> 3) << 2) + (cell & 3);
	}

	/**
	 * The slides of a forward twist, as slot f * 4 + e with 0x20 for a reverse slide (from edge e
	 * to e + 1 of f). The belt of an edge runs back along its two faces and forward across the
	 * faces at its ends.
	 */
	private int[] getSlides_(int axis)
	{
		int[] s;
		int n = 0;
		switch (axType_) {
		case 1:
			// A cube vertex touches three faces at one corner each, so exactly three slots match.
			s = new int[3];
			for (int f = 0; f < 6; f++)
				for (int c = 0; c < 4; c++)
					if (fvLinks_[f][c] == axis)
						s[n++] = (f << 2) + c;
			return s;
		case 2:
			s = new int[6];
			int[] fs = { efLinks_[axis][0], efLinks_[axis][1] };
			int[] is = new int[2];
			for (int k = 0; k < 2; k++) {
				is[k] = GetFEIndex(fs[k], axis);
				s[n++] = 0x20 | (fs[k] << 2) | ((is[k] + 1) & 3);
				s[n++] = 0x20 | (fs[k] << 2) | ((is[k] + 2) & 3);
			}
			// Here c + 3 stands for edge c - 1 of f, so feLinks_ rows are read up to index 6, as
			// in findSlide_.
			for (int k = 0; k < 2; k++)
				s[n++] = findSlide_(feLinks_[fs[k]][is[k] + 3], feLinks_[fs[1 - k]][is[1 - k] + 1]);
			return s;
		default:
			return new int[] { axis << 2, (axis << 2) + 1, (axis << 2) + 2, (axis << 2) + 3 };
		}
	}

	/** The slot whose forward slide takes the piece on edge e0 to edge e1. */
	private static int findSlide_(int e0, int e1)
	{
		for (int f = 0; f < 6; f++)
			for (int c = 0; c < 4; c++)
				if (feLinks_[f][c] == e0 && feLinks_[f][c + 3] == e1)
					return (f << 2) + c;
		// Returns -1 when no face has e1 right after e0.
		return -1;
	}

	void init()
	{
		// With 12 colors, both halves of a slot take the number of their edge, so each piece
		// carries one color.
		for (int f = 0; f < 6; f++)
			for (int i = 0; i < 8; i++)
				cells_[(f << 3) + i] = (byte)(is12Colors_ ? feLinks_[f][i & 3] : f);
	}

	/**
	 * 6 colors: every face shows one color. 12 colors: every edge shows its own color.
	 */
	boolean isSolved()
	{
		// With 6 colors, any face may show any color as long as all eight of its cells agree.
		for (int f = 0; f < 6; f++)
			for (int i = 0; i < 8; i++)
				if (cells_[(f << 3) + i] != (is12Colors_ ? feLinks_[f][i & 3] : cells_[f << 3]))
					return false;
		return true;
	}

	void twist(int axis, int n)
	{
		if (axis < 0 || axis >= numAxes_)
			return;
		byte[] t = new byte[48];
		// n is taken modulo cycle_ and made non-negative; n = -1 with a cycle of 12 runs 11
		// forward steps.
		for (int k = ((n % cycle_) + cycle_) % cycle_; k > 0; k--) {
			for (int i = 0; i < 48; i++)
				t[i] = cells_[perms_[axis][i]];
			System.arraycopy(t, 0, cells_, 0, 48);
		}
	}

	/** colors needs 48 entries, in the cells' layout, as the cube is seen in orientation t. */
	void getColors(int t, byte[] colors)
	{
		for (int f = 0; f < 6; f++)
			for (int e = 0; e < 4; e++) {
				// fCells24_ gives a slot, so slot 9 (face 2, index 1) reads cells 17 and 21.
				int c = fCells24_[t][(f << 2) + e];
				int k = ((c >> 2) << 3) + (c & 3);
				colors[(f << 3) + e] = cells_[k];
				colors[(f << 3) + 4 + e] = cells_[k + 4];
			}
	}
}
