package jzzz;

/**
 * The 38 pieces that CGlTrapetrix draws on the four faces of its tetrahedron: pentagons 0-3 and
 * triangles 4-37, piece n^1 the mirror of piece n. A cell holds the color of the piece now there
 * (the face it started on) in bits 0-3 and, for the pentagons, its turn in fifths in bits 4-7.
 * Twist 0 turns the layer about CGlTrapetrix's first axis by thirds, twist 1 the mirrored layer.
 */
class CTrapetrix
{
	/**
	 * The layer of twist 0 in threes, each piece moving to the next by one twist(0, 1), a third
	 * clockwise about the axis (seen from its tip); twist 1 moves the pieces n^1.
	 */
	static final int[][] orbits0_ = {
		{0, 2, 1}, {4, 21, 18}, {6, 26, 17}, {7, 14, 29},
		{8, 33, 23}, {9, 24, 30}, {10, 37, 25}, {13, 22, 34},
	};
	/**
	 * For the pentagons of orbits0_[0]: how many fifths a pentagon's corners move on in its new
	 * place (corner k lands on corner k+shift).
	 */
	private static final int[] shifts0_ = {1, 1, 3};
	/**
	 * The face (and so the color) that each piece lies on, found from the vertices CGlTrapetrix
	 * gives it: the face of pentagon c.
	 */
	private static final byte[] faces_ = {
		0, 1, 2, 3, 2, 3, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1,
		0, 1, 0, 1, 0, 1, 2, 3, 3, 2, 2, 3, 3, 2, 2, 3, 3, 2,
	};

	int type_;
	int[] cells_ = new int[38];
	private int[] temp_ = new int[3];

	CTrapetrix(int type)
	{
		type_ = type;
		init();
	}

	void init()
	{
		// Each piece starts on its own face with turn 0.
		for (int i = 0; i < cells_.length; ++i)
			cells_[i] = faces_[i];
	}

	boolean isSolved()
	{
		// Only the oriented kind (1) shows the pentagons' turns.
		int mask = type_ == 1 ? 0xff : 15;
		for (int i = 0; i < cells_.length; ++i)
			if ((cells_[i] & mask) != faces_[i])
				return false;
		return true;
	}

	/**
	 * Turns layer face (0 or 1) by n thirds.
	 */
	void twist(int face, int n)
	{
		// n is reduced to 0..2, so -1, a third back, becomes two thirds forward.
		n %= 3;
		if (n < 0)
			n += 3;
		if (face < 0 || face > 1)
			return;
		for (; n > 0; --n) {
			for (int i = 0; i < orbits0_.length; ++i) {
				int[] orbit = orbits0_[i];
				for (int k = 0; k < 3; ++k)
					temp_[k] = cells_[orbit[k] ^ face];
				for (int k = 0; k < 3; ++k) {
					int c = temp_[k];
					if (i == 0)
						c = ((c >> 4) + 5 - shifts0_[k]) % 5 << 4 | (c & 15);
					cells_[orbit[(k + 1) % 3] ^ face] = c;
				}
			}
		}
	}
}
