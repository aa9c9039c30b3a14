/*
 * Stores the sticker colours of a mixup cube in a flat cell array of 24 cells per layer, 6 faces
 * by 4 positions, with 4 layers for the plain cube and 10 for the circle variant. init paints each
 * face's cells with the face number, isInitialized checks that every face is uniform, and getColor
 * reads the low three bits of a cell.
 */
package jzzz;

class CMixupCells extends CCells
{
	private boolean circle_;

	CMixupCells(boolean circle)
	{
		// 96 is 4 layers × 24 cells and 240 is 10 layers × 24.
		super(circle ? 240 : 96, 1);
		circle_ = circle;
	}
	public String toString()
	{
		String str = "", str1;
		byte value;
		int j = 0;
		// Prints only the first 96 cells in index order, 16 per line, so a line is 16 consecutive
		// indices rather than the cells of one face.
		for (int i = 0; i < 6; i++) {
			for (int k = 0; k < 4; k++) {
				for (int l = 0; l < 4; l++, j++) {
					value = cells_[j][0];
					str1 = str + (value >> 4);
					str1 += (value >> 2) & 3;
					str1 += (value >> 0) & 3;
					str = str1 + ",";
				}
			}
			str += "\n";
		}
		return str;
	}
	private String cellString(int cellIdx)
	{
		byte value = cells_[cellIdx][0];
		String str1 = "" + (value >> 4);
		str1 += (value >> 2) & 3;
		str1 += (value >> 0) & 3;
		return str1;
	}
	void init()
	{
		for (int i = 0; i < 6; i++) {
			for (int j = circle_ ? 9 : 3; j >= 0; j--) {
				for (int k = 0; k < 4; k++)
					cells_[cellIndex_(i, j, k)][0] = (byte) i;
			}
		}
	}
	boolean isInitialized()
	{
		for (int i = 0; i < 6; i++) {
			// Each face is compared against its layer 0, position 0 cell.
			int face = getColor(i, 0, 0);

			for (int j = circle_ ? 9 : 3; j >= 0; j--) {
				for (int k = 0; k < 4; k++) {
					if (getColor(i, j, k) != face)
						return false;
				}
			}
		}
		return true;
	}
	int getColor(int face, int pos, int pos1)
	{
		// Any exception, such as an index past the array, prints the stack trace and ends the
		// process.
		try {
			int k = cellIndex_(face, pos, pos1);
			return cells_[k][0] & (byte) 0x07;
		} catch (Exception exception) {
			CTracer.printStack(exception);
			System.exit(0);
		}
		return 0;
	}
	/**
	 * Index is layer*24 + face*4 + (pos&3), e.g. face 2, layer 1, pos 3 gives 24+8+3 = 35.
	 */
	static int cellIndex_(int face, int layer, int pos)
	{
		return (layer * 24) + (face << 2) + (pos & 3);
	}
}
