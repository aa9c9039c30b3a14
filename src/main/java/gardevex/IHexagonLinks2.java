package gardevex;

// Links of the hexagon whose opposite sides meet as a torus of 9 centers, by axis.
interface IHexagonLinks2
{
	/*
	 * Row v lists what lies around center v, slot i in direction (i + f)*60 degrees clockwise from
	 * up (f is (v-1)%3*2 for the axes 1-6, 0 for the axes 0, 7 and 8): fvLinks_ the triangles
	 * (trefoils) between the directions i-1 and i, feLinks0_ the edges (almonds) from v in
	 * direction i, feLinks1_ the edges joining the neighbours in directions i-1 and i. fvAngles_
	 * is 0, 1 or 2 when the trefoil's own part 0, 2 or 1 faces v. Pieces are numbered 3*t + k, k
	 * being the turn by k*120 degrees about center 0.
	 */

	static final byte[][] cyclicFvLinks_ = new byte[][]{
		{  0,  3,  1,  4,  2,  5 },
		{ 12,  9,  6,  3,  0, 15 },
		{ 13, 10,  7,  4,  1, 16 },
		{ 14, 11,  8,  5,  2, 17 },
		{  2,  4,  7,  9, 12, 17 },
		{  0,  5,  8, 10, 13, 15 },
		{  1,  3,  6, 11, 14, 16 },
		{ 14, 17, 12, 15, 13, 16 },
		{  7, 10,  8, 11,  6,  9 },
	};
	/**
	 * Nine centers with six links each give 9*6/2 = 27 edges, numbered 0-26, and on a torus 27 - 9
	 * = 18 trefoils, numbered 0-17. Every edge appears in exactly two rows here, once from each
	 * end.
	 */
	static final byte[][] cyclicFeLinks0_ = new byte[][]{
		{  0,  5,  1,  3,  2,  4 },
		{  6, 18, 12,  0,  9, 15 },
		{  7, 19, 13,  1, 10, 16 },
		{  8, 20, 14,  2, 11, 17 },
		{  3, 13, 25,  6, 23, 11 },
		{  4, 14, 26,  7, 21,  9 },
		{  5, 12, 24,  8, 22, 10 },
		{ 17, 23, 15, 21, 16, 22 },
		{ 19, 26, 20, 24, 18, 25 },
	};
	static final byte[][] cyclicFeLinks1_ = new byte[][]{
		{  9, 12, 10, 13, 11, 14 },
		{ 23, 25, 24,  5,  4, 21 },
		{ 21, 26, 25,  3,  5, 22 },
		{ 22, 24, 26,  4,  3, 23 },
		{  2,  1, 19, 18, 15, 17 },
		{  0,  2, 20, 19, 16, 15 },
		{  1,  0, 18, 20, 17, 16 },
		{  8, 11,  6,  9,  7, 10 },
		{ 13,  7, 14,  8, 12,  6 },
	};
	/**
	 * At centers 0, 7 and 8 every trefoil faces with value 0. At the others the value alternates
	 * from slot to slot, and rows 4-6 run in the opposite phase to rows 1-3.
	 */
	static final byte[][] fvAngles_ = new byte[][]{
		{  0,  0,  0,  0,  0,  0 },
		{  1,  2,  1,  2,  1,  2 },
		{  1,  2,  1,  2,  1,  2 },
		{  1,  2,  1,  2,  1,  2 },
		{  2,  1,  2,  1,  2,  1 },
		{  2,  1,  2,  1,  2,  1 },
		{  2,  1,  2,  1,  2,  1 },
		{  0,  0,  0,  0,  0,  0 },
		{  0,  0,  0,  0,  0,  0 },
	};
}
