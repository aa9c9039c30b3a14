package jzzz;

/**
 * The cube's orientation tables split by part, for the 24 orientations: vs_[o][v] is the vertex
 * shown at vertex v and vcs_[o][v] its turn (the two nibbles of vertices_and_corners_), es24_[o][2e
 * + s] the directed edge (2 * edge + side) shown at edge e, side s (eCells_).
 */
interface ICube
{
	/**
	 * Built once with the interface. Each row is a new array, and packed is left unchanged.
	 */
	byte[][] vs_ = nibbles_(CCubeInterface.vertices_and_corners_, 4, 0xf);
	byte[][] vcs_ = nibbles_(CCubeInterface.vertices_and_corners_, 0, 0x3);
	byte[][] es24_ = CCubeInterface.eCells_;

	private static byte[][] nibbles_(byte[][] packed, int shift, int mask)
	{
		byte[][] t = new byte[packed.length][];
		for (int o = 0; o < packed.length; o++) {
			t[o] = new byte[packed[o].length];
			for (int v = 0; v < packed[o].length; v++)
				t[o][v] = (byte)((packed[o][v] >> shift) & mask);
		}
		return t;
	}
}
