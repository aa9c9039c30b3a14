/*
 * Vertex-turn variant of C54Cube: each of 8 vertices owns four 12-cell orbits of four cells from
 * each of its three faces, and a twist cycles all four orbits by the same count.
 */
package jzzz;

class C54VertexSlideCube extends C54Cube
{
	C54VertexSlideCube(int stickerType)
	{
		super(0, stickerType);
		setOrbits();
	}

	void setOrbits()
	{
		orbits_ = new int[8][4][12];
		int[] indexes = { 0, 0x170, 0x282, 0x41 };
		for (int slot = 0; slot < 8; ++slot) {
			int i = vertexToOrient(slot);
			for (int j = 0; j < 4; ++j)
				for (int k = 0; k < 3; ++k)
					for (int r = 0; r < 4; ++r) {
						// Each indexes entry packs a face offset (bits 8 up), a position (bits
						// 4..7) and a subcell base; toPieceNo uses only l's low two bits.
						int f = ((indexes[r] >> 8) + k) % 3, s = (indexes[r] >> 4) & 15;
						int l = indexes[r] + j;
						orbits_[slot][j][k * 4 + r] = toPieceNo(i, f, s, l);
					}
		}
	}

	@Override
	protected void twist(int slot, int cnt)
	{
		for (int i = 0; i < 4; ++i)
			CCells.permute_(orbits_[slot][i], cells_, temp_, 12, cnt);
	}

	public static void main(String[] ss)
	{
		C54VertexSlideCube cube = new C54VertexSlideCube(0);
		// Passes the built orbits to CCells.printGapCode.
		CCells.printGapCode(cube.orbits_, "0");
	}
}
