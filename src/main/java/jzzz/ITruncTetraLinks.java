package jzzz;

/**
 * Links of the truncated tetrahedron cut into 28 equal triangles: cells 0..3 are the small
 * triangles, 4..27 the six triangles of each hexagon (orbits_ in CTruncTetra). Vertex code
 * (h << 2) is the centre of hexagon h, and (h << 2) | 1..3 are corners, placed as
 * CGlTruncTetra.initVertices places them. A cell lists its corners clockwise seen from outside,
 * and its neighbour k lies across the edge opposite corner k; a hexagon cell next to a small
 * triangle starts at the hexagon's centre. vfLinks_ lists the cells around a vertex clockwise
 * (a corner has five, the last entry is -1).
 */
interface ITruncTetraLinks
{
	/**
	 * Row c lists the three neighbours of cell c. Small triangles touch only hexagon cells, so
	 * rows 0..3 hold only 4..27.
	 */
	byte[][] ffLinks_ = {
		{ 4,  8, 12},
		{ 5,  9, 13},
		{ 6, 10, 14},
		{ 7, 11, 15},
		{ 0, 26, 16},
		{ 1, 27, 17},
		{ 2, 24, 18},
		{ 3, 25, 19},
		{ 0, 19, 20},
		{ 1, 18, 21},
		{ 2, 17, 22},
		{ 3, 16, 23},
		{ 0, 21, 24},
		{ 1, 20, 25},
		{ 2, 23, 26},
		{ 3, 22, 27},
		{ 4, 11, 19},
		{ 5, 10, 18},
		{ 6,  9, 17},
		{ 7,  8, 16},
		{ 8, 13, 21},
		{ 9, 12, 20},
		{10, 15, 23},
		{11, 14, 22},
		{12,  6, 26},
		{13,  7, 27},
		{14,  4, 24},
		{15,  5, 25},
	};
	/**
	 * Entries are vertex codes. Cell 4 is {0, 15, 1}: it starts at 0, the centre of hexagon 0, and
	 * its neighbour 0 (ffLinks_[4][0]) is small triangle 0, across the edge opposite that centre.
	 */
	byte[][] fvLinks_ = {
		{10,  1, 15},
		{14,  5, 11},
		{ 2,  9,  7},
		{ 6, 13,  3},
		{ 0, 15,  1},
		{ 4, 11,  5},
		{ 8,  7,  9},
		{12,  3, 13},
		{12, 10, 15},
		{ 8, 14, 11},
		{ 4,  2,  7},
		{ 0,  6,  3},
		{ 8,  1, 10},
		{12,  5, 14},
		{ 0,  9,  2},
		{ 4, 13,  6},
		{ 3, 15,  0},
		{ 7, 11,  4},
		{11,  7,  8},
		{15,  3, 12},
		{14, 10, 12},
		{10, 14,  8},
		{ 6,  2,  4},
		{ 2,  6,  0},
		{ 9,  1,  8},
		{13,  5, 12},
		{ 1,  9,  0},
		{ 5, 13,  4},
	};
	/**
	 * Rows at codes divisible by 4 are hexagon centres, with six cells. The others are corners,
	 * with five cells padded by -1, so a loop over a corner's row must stop at -1.
	 */
	byte[][] vfLinks_ = {
		{ 4, 26, 14, 23, 11, 16},
		{ 0, 12, 24, 26,  4, -1},
		{ 2, 10, 22, 23, 14, -1},
		{ 3,  7, 19, 16, 11, -1},
		{ 5, 27, 15, 22, 10, 17},
		{ 1, 13, 25, 27,  5, -1},
		{ 3, 11, 23, 22, 15, -1},
		{ 2,  6, 18, 17, 10, -1},
		{ 6, 24, 12, 21,  9, 18},
		{ 2, 14, 26, 24,  6, -1},
		{ 0,  8, 20, 21, 12, -1},
		{ 1,  5, 17, 18,  9, -1},
		{ 7, 25, 13, 20,  8, 19},
		{ 3, 15, 27, 25,  7, -1},
		{ 1,  9, 21, 20, 13, -1},
		{ 0,  4, 16, 19,  8, -1},
	};
}
