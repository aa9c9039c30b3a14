package jzzz;

import java.util.Arrays;

/**
 * The board of 12 hexagons, 24 edges between them and 13 triangles between three of them, turned
 * by sixths about the hexagons 0, 1 and 2. Mode bit 0 keeps the triangles (3 cells each, from cell
 * 0), bit 1 the edges (2 cells each) and bit 2 the hexagons (6 cells each), in that order. Cell k
 * of triangle t lies at its corner toward the hexagon CGl3x6Puzzle.thlinks_[t][k], the cells of an
 * edge are its two halves and cell j of hexagon h at its corner (2h+j)*60 degrees clockwise from
 * up. Pieces 3n, 3n+1 and 3n+2 lie 120 degrees apart about the board's middle.
 */
class C3x6Puzzle
{
	C3x6Puzzle(int mode)
	{
		// 13 triangles of 3 cells give 39 cells, 24 edges of 2 give 48, and 12 hexagons of 6 give
		// 72.
		int t = (mode & 1) != 0 ? 39 : 0;
		int e = (mode & 2) != 0 ? 48 : 0;
		int h = (mode & 4) != 0 ? 72 : 0;
		cells_ = new byte[t + e + h];
		colors_ = new byte[cells_.length];
		for (int i = 0; i < cells_.length; ++i)
			cells_[i] = (byte)i;
		orbits_ = new int[3][][];
		for (int a = 0; a < 3; ++a) {
			int n = 0;
			// Each axis has 3 triangle cycles, 4 edge cycles and 7 hexagon cycles, counting only
			// the kinds the mode keeps.
			orbits_[a] = new int[(t == 0 ? 0 : 3) + (e == 0 ? 0 : 4) + (h == 0 ? 0 : 7)][];
			if (t != 0)
				for (int[] c : triangleCycles_)
					orbits_[a][n++] = turn_(c, a, 3, 0);
			if (e != 0)
				for (int[] c : edgeCycles_)
					orbits_[a][n++] = turn_(c, a, 2, t);
			if (h != 0)
				for (int[] c : hexagonCycles_)
					orbits_[a][n++] = turn_(c, a, 6, t + e);
		}
	}

	/**
	 * The cycle of axis 0 turned by a*120 degrees about the middle; the corners of the middle
	 * triangle 12 turn with it.
	 */
	private static int[] turn_(int[] cycle, int a, int size, int offset)
	{
		int[] c = new int[cycle.length];
		for (int i = 0; i < cycle.length; ++i) {
			int p = cycle[i] / size, k = cycle[i] % size;
			// The middle triangle 12 stays in place, and only its corners turn.
			if (size == 3 && p == 12)
				k = (k + a) % 3;
			else
				p = p / 3 * 3 + (p + a) % 3;
			c[i] = offset + p * size + k;
		}
		return c;
	}

	void init()
	{
		for (int i = 0; i < cells_.length; ++i)
			cells_[i] = (byte)i;
	}

	/**
	 * Turns axis kind (0-2) by cnt sixths clockwise.
	 */
	public void twist(int kind, int cnt)
	{
		// Brings cnt into 0 to 5, so -1 becomes 5.
		cnt %= 6;
		if (cnt < 0)
			cnt += 6;
		// An unknown axis or a whole turn leaves the cells unchanged.
		if (kind < 0 || kind >= orbits_.length || cnt == 0)
			return;
		for (int[] orbit : orbits_[kind])
			CCells.permute_(orbit, cells_, temp_, 6, cnt);
	}

	void getColors(byte[] colors)
	{
		for (int i = 0; i < cells_.length; ++i)
			colors[i] = colors_[cells_[i] & 0xff];
	}

	/**
	 * Solved when every cell shows what it shows after init.
	 */
	boolean isSolved()
	{
		// Colors are compared, not cell numbers, so swapped pieces that look alike still count as
		// solved. cells_ is put back afterwards.
		byte[] now = cells_.clone();
		byte[] seen = new byte[cells_.length], home = new byte[cells_.length];
		getColors(seen);
		init();
		getColors(home);
		System.arraycopy(now, 0, cells_, 0, now.length);
		return Arrays.equals(seen, home);
	}

	protected String getCycleString()
	{
		return CCells.cycleNotation(cells_);
	}

	/**
	 * Color c (1-6, three lights and their complements 7-c) with its light turned n times, red to
	 * green to blue; 0 and 7 stay.
	 */
	static byte getColor_(int c, int n)
	{
		n %= 3;
		if (1 <= c && c <= 3)
			return (byte)(1 + (c - 1 + n) % 3);
		if (4 <= c && c <= 6)
			return (byte)(7 - getColor_(7 - c, n));
		return (byte)c;
	}

	/*
	 * The sticker designs below are not in the project: the cells carry only what the board gives,
	 * the corner (or half) each cell sits at and the piece's place among its three turned copies.
	 */

	/**
	 * Triangle corners in the colors of their order.
	 */
	static void iniTriangularCells1_(byte[] colors)
	{
		for (int i = 0; i < 39; ++i)
			colors[i] = (byte)(i % 3);
	}

	static void iniTriangularCells2_(byte[] colors)
	{
		iniTriangularCells1_(colors);
	}

	/**
	 * Cells holding their own corner or half: triangles the corner in bits 0-1, edges the half in
	 * bit 0, hexagons the corner in bits 0-2.
	 */
	static void initCells0_(int mode, byte[] cells)
	{
		initCells_(mode, cells, 0, 0, 0);
	}

	/**
	 * As initCells0_, with the piece's place among its turned copies in bits 2-3 of a triangle, 4-5
	 * of an edge and 3-4 of a hexagon.
	 */
	static void initCells_(int mode, byte[] cells)
	{
		initCells_(mode, cells, 2, 4, 3);
	}

	private static void initCells_(int mode, byte[] cells, int tShift, int eShift, int hShift)
	{
		int p = 0;
		if ((mode & 1) != 0)
			for (int i = 0; i < 39; ++i)
				cells[p++] = (byte)(i % 3 | (i < 36 && tShift != 0 ? i / 3 % 3 << tShift : 0));
		if ((mode & 2) != 0)
			for (int i = 0; i < 48; ++i)
				cells[p++] = (byte)(i % 2 | (eShift != 0 ? i / 2 % 3 << eShift : 0));
		if ((mode & 4) != 0)
			for (int i = 0; i < 72; ++i)
				cells[p++] = (byte)(i % 6 | (hShift != 0 ? i / 6 % 3 << hShift : 0));
	}

	// Cycles of a clockwise sixth about hexagon 0, as cells counted within their kind.
	private static final int[][] triangleCycles_ = {
		{3,20,11,29,7,38}, {4,18,9,27,8,36}, {5,19,10,28,6,37},
	};
	private static final int[][] edgeCycles_ = {
		{0,47,14,7,22,39}, {1,46,15,6,23,38}, {8,13,34,27,18,11}, {9,12,35,26,19,10},
	};
	private static final int[][] hexagonCycles_ = {
		{0,1,2,3,4,5}, {6,17,26,41,54,33}, {7,12,27,36,55,34}, {8,13,28,37,56,35},
		{9,14,29,38,57,30}, {10,15,24,39,58,31}, {11,16,25,40,59,32},
	};

	protected byte[] cells_;
	protected byte[] colors_;
	protected int[][][] orbits_;
	private byte[] temp_ = new byte[6];
}
