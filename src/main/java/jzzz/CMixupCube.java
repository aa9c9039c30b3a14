/*
 * Carries out mixup cube moves as permutations of cell indices in a CMixupCells store. The
 * constructor precomputes, per face, eight 4-cycles in orbit0_ and two 8-cycles in orbit1_,
 * reaching neighbouring faces through GetFFLink. twist0 and twist1 then pass those cycles to
 * cells_.permute.
 */
package jzzz;

class CMixupCube extends CCubeBase
{
	protected CMixupCells cells_ = null;
	protected int orbit0_[][][] = new int[6][8][4];
	protected int orbit1_[][][] = new int[6][2][8];
	boolean circle_ = false;

	protected static int cellIndex_(int face, int layer, int pos)
	{
		return CMixupCells.cellIndex_(face, layer, pos);
	}
	public CMixupCube()
	{
		this(false);
	}
	public CMixupCube(boolean circle)
	{
		circle_ = circle;
		cells_ = new CMixupCells(circle_);
		int index, face, layer, pos;
		// Cycles 0..3 are the face's own four cells in each layer.
		for (layer = 0; layer < 4; layer++) {
			for (face = 0; face < 6; face++) {
				for (pos = 0; pos < 4; pos++) {
					index = cellIndex_(face, layer, pos);
					orbit0_[face][layer][pos] = index;
				}
			}
		}
		// Cycles 4..7 take one cell from each neighbour face: partners[layer] holds the layer in
		// its high bits and a position offset in its low two, added to out_path[pos]; e.g.
		// partners[1]=51 is layer 3, offset 3, and pos 1 gives position (3+2)&3 = 1.
		int out_path[] = new int[]{ 0, 2, 3, 1 };
		int partners[] = new int[]{ 0, 51, 35, 3 };
		for (layer = 0; layer < 4; layer++) {
			for (face = 0; face < 6; face++) {
				for (pos = 0; pos < 4; pos++) {
					index = cellIndex_(
										GetFFLink(face, pos),
										partners[layer] >> 4,
										((partners[layer] & 3)+out_path[pos])&3
								  );
					orbit0_[face][4+layer][pos] = index;
				}
			}
		}
		// Each entry is a cell code with the layer in the high bits and the position in the low
		// two, e.g. 32 is layer 2, position 0; pairs of entries share the neighbour face
		// GetFFLink(face, pos>>1).
		int bolts[][] = new int[][]{
			{ 32, 19, 34, 17, 35, 18, 33, 16 },
			{ 16, 50, 18, 48, 19, 49, 17, 51 },
		};
		for (layer = 0; layer < 2; layer++) {
			for (face = 0; face < 6; face++) {
				for (pos = 0; pos < 8; pos++) {
					int ffLink = GetFFLink(face, pos >> 1);
					int cell = bolts[layer][pos];
					index = cellIndex_(ffLink,cell>>4,cell&3);
					orbit1_[face][layer][pos] = index;
				}
			}
		}
	}
	/**
	 * One turn permutes all eight 4-cycles of the face by the same amount.
	 */
	void twist0(int face, int no)
	{
		for (int i = 0; i < 8; i++)
			cells_.permute(orbit0_[face][i], 4, no);
	}
	void twist1(int face, int no)
	{
		for (int i = 0; i < 2; i++)
			cells_.permute(orbit1_[face][i], 8, no);
	}
	void init()
	{
		cells_.init();
	}
	boolean isInitialized()
	{
		return cells_.isInitialized();
	}
	public static void main(String args[])
	{
	}
	int getColor(int face, int layer, int pos)
	{
		return cells_.getColor(face, layer, pos);
	}
	public String toString()
	{
		return cells_.toString();
	}
}
