package jzzz;

/**
 * Layout tables of CTriSlide, the sliding face that CGlStellaSlide draws while a slide runs:
 * for each phase number (0..34) the vertices to build and their construction codes, and for each
 * phase the corners of the 72 pieces and 9 borders. The project does not hold these layouts and
 * nothing in it lets them be derived, so no phase builds a vertex and every piece and border is
 * absent (-1): the sliding face is left out of the picture while a slide is drawn.
 */
interface ITriSlide
{
	short[] codes_ = {};
	/**
	 * Every one of the 35 phases has zero points, so no phase builds a vertex and codes_ can stay
	 * empty.
	 */
	int[] numPoints_ = new int[35];
	byte[][] table_ = filled(35, 1);
	/**
	 * All piece and border indices are -1, meaning absent. Interface fields are shared, so writing
	 * into a row changes it for every reader.
	 */
	int[][] pieceIndices_ = absent(35, 72);
	int[][] borderIndices_ = absent(35, 9);

	private static byte[][] filled(int n, int m) {
		byte[][] a = new byte[n][m];
		for (byte[] r : a)
			java.util.Arrays.fill(r, (byte)-1);
		return a;
	}

	private static int[][] absent(int n, int m) {
		int[][] a = new int[n][m];
		for (int[] r : a)
			java.util.Arrays.fill(r, -1);
		return a;
	}
}
