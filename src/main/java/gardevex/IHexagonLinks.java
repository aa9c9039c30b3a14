package gardevex;

/**
 * Centers of the triangular lattice that the hexagon puzzles turn about, in units of the turning
 * radius from the canvas middle (y grows downward). 0 is the middle, 1-6 its neighbours (1 up, then
 * 120 degree steps clockwise, 4-6 opposite 1-3), 7-12 and 13-18 the corners and edge middles of the
 * second ring, 19-24 the corners of the third ring and 25-36 the rest of that ring.
 */
interface IHexagonLinks
{
	/**
	 * Interface fields are implicitly public static final, so implementers read sqrt3_ and
	 * fVectors_ unqualified.
	 */
	static final double sqrt3_ = Math.sqrt(3.0);
	/**
	 * Distances from 0 are 1 for 1-6, 2 for 7-12, sqrt3 for 13-18, 3 for 19-24 and sqrt7 for
	 * 25-36. For example, 13 = entry 1 + entry 5 = (-sqrt3/2, -1.5).
	 */
	static final double[][] fVectors_ = new double[][]{
		{ 0.0, 0.0 },	// 0
		{ 0.0, -1.0 },	// 1
		{ sqrt3_/2, 0.5 },	// 2
		{ -sqrt3_/2, 0.5 },	// 3
		{ 0.0, 1.0 },	// 4
		{ -sqrt3_/2, -0.5 },	// 5
		{ sqrt3_/2, -0.5 },	// 6
		{ 0.0, -2.0 },	// 7
		{ sqrt3_, 1.0 },	// 8
		{ -sqrt3_, 1.0 },	// 9
		{ 0.0, 2.0 },	// 10
		{ -sqrt3_, -1.0 },	// 11
		{ sqrt3_, -1.0 },	// 12
		{ -sqrt3_/2, -1.5 },	// 13
		{ sqrt3_, 0.0 },	// 14
		{ -sqrt3_/2, 1.5 },	// 15
		{ sqrt3_/2, 1.5 },	// 16
		{ -sqrt3_, 0.0 },	// 17
		{ sqrt3_/2, -1.5 },	// 18
		{ 0.0, -3.0 },	// 19
		{ sqrt3_*3/2, 1.5 },	// 20
		{ -sqrt3_*3/2, 1.5 },	// 21
		{ 0.0, 3.0 },	// 22
		{ -sqrt3_*3/2, -1.5 },	// 23
		{ sqrt3_*3/2, -1.5 },	// 24
		{ -sqrt3_/2, -2.5 },	// 25
		{ sqrt3_*3/2, 0.5 },	// 26
		{ -sqrt3_, 2.0 },	// 27
		{ sqrt3_/2, 2.5 },	// 28
		{ -sqrt3_*3/2, -0.5 },	// 29
		{ sqrt3_, -2.0 },	// 30
		{ -sqrt3_, -2.0 },	// 31
		{ sqrt3_*3/2, -0.5 },	// 32
		{ -sqrt3_/2, 2.5 },	// 33
		{ sqrt3_, 2.0 },	// 34
		{ -sqrt3_*3/2, 0.5 },	// 35
		{ sqrt3_/2, -2.5 },	// 36
	};
}
