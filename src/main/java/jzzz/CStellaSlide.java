/*
 * Holds the state of a sliding puzzle of 24 cells in 6 groups of 4, and moves entries along 8
 * fixed orbits of 18 positions, one orbit per index 0-7. Each faces_ entry packs a cell number in
 * bits 0-4 and a rotation 0-2 from bit 8, and init resets every entry to its own index with
 * rotation 0. twistV cycles one orbit's entries, isInitialized checks the cell numbers, and
 * GetCellColor turns one entry into six 4-bit color fields.
 */
package jzzz;

class CStellaSlide extends CCubeBase
{
	private int[] faceMasks_ = new int[8];
	private int[][] orbits_ = new int[8][18];
	private int[] faces_ = new int[24];
	private int[] temp_ = new int[18];

	CStellaSlide()
	{
		for (int fc0 = 0; fc0 < 8; fc0++)
		{
			faceMasks_[fc0] = 0;
			// rotate corner, middle corner, corner other side
			for (int rt = 0, k = 0; rt < 3; rt++, k += 6)
			{
				// Orbit entries hold (v << 2) | corner in bits 0-4 and a tag from bit 8; + binds
				// tighter than |, but the tag never overlaps the low bits, so the result is the
				// same as an OR.
				int v0  = GetVFLink(fc0, rt);
				int v1  = 5 - GetVFLink(fc0, (rt + 1) % 3);
				int v2  = 5 - GetVFLink(fc0, (rt + 2) % 3);	//on the other face
				int vi0 = GetVertexIndex(v0, fc0);
				int vi1 = GetVertexIndex(v1, 7 - fc0);
				int vi2 = GetVertexIndex(v2, 7 - fc0);
					// rotate corner, other side, on the other face

				orbits_[fc0][k + 0] = (v0 << 2) | ((vi0 + 1) & 3) + 0 * 0x100;
				orbits_[fc0][k + 1] = (v1 << 2) | ((vi1 + 1) & 3) + 0 * 0x100;
				orbits_[fc0][k + 2] = (v2 << 2) | ((vi2 + 3) & 3) + 1 * 0x100;
				orbits_[fc0][k + 3] = (v0 << 2) | ((vi0 + 2) & 3) + 2 * 0x100;
				orbits_[fc0][k + 4] = (v2 << 2) | ((vi2 + 2) & 3) + 2 * 0x100;
				orbits_[fc0][k + 5] = (v0 << 2) | ((vi0 + 3) & 3) + 1 * 0x100;
				// One bit per cell touched by this orbit, giving a 24-bit set.
				for (int i = 0; i < 6; i++)
					faceMasks_[fc0] |= (1 << (orbits_[fc0][k + i] & 31));
			}
		}
	}
	int GetFaceOnOrbit(int fc, int pos)
	{
		return orbits_[fc][pos];
	}
	int GetFaceMask(int fc)
	{
		return faceMasks_[fc];
	}
	void init()
	{
		for (int f = 0; f < 24; f++)
			faces_[f] = f;
	}
	boolean isInitialized()
	{
		for (int f = 0; f < 24; f++)
		{
			// Any entry still carrying a rotation fails at once.
			if ((faces_[f] & ~31) != 0)
				return false;
		}

		//cube
		int c = 0;
		for (int fc0 = 0; fc0 < 6; fc0++)
		{
			int b = -1;
			for (int rt0 = 0; rt0 < 4; rt0++, c++)
			{
					//cell no
				int fc0rt0 = c;
					//face and rotation on it
				int fc0rt1 = GetFFLink(fc0, rt0) << 2 | GetFFIndex(GetFFLink(fc0, rt0), fc0);
				int col0 = (faces_[fc0rt0] >> 2) & 7;
				int col1 = GetFFLink(faces_[fc0rt1] >> 2, faces_[fc0rt1] & 3);
				if (b == -1)
					b = col0;
				if (col0 != b || col1 != b)
					return false;
			}
		}
		return true;
	}
	void twistV(int n, int d)
	{
		if (d < 1 || d > 8)
			return;
		// The orbit shifts by 2d of its 18 positions, so d 1 to 8 gives shifts 2 to 16; with d 1
		// the entry at position 0 moves to position 2.
		d <<= 1;
		for (int i = 0, j = d; ; i++, j++)
		{
			int fc = faces_[orbits_[n][i] & 31];
			// The target tag is added and the source tag subtracted, mod 3, and the +3 keeps the
			// sum non-negative: old rotation 2, target tag 0 and source tag 1 give (3 + 2 + 0 - 1)
			// % 3 = 1.
			int u = ((3 + (fc >> 8) + (orbits_[n][j] >> 8) - (orbits_[n][i] >> 8)) % 3);
			temp_[j] = (((fc & 31) | (u << 8)));
			if (i == 17)
				break;
			// wrap around to 0 after the increment
			if (j == 17)
				j = -1;
		}
		// Entries are written back only after all 18 are computed, because the loop above reads
		// faces_ at positions it would otherwise overwrite.
		for (int i = 0; i < 18; i++)
			faces_[orbits_[n][i] & 31] = temp_[i];
	}

	int GetCellColor(int fc, int bt)
	{
		int fc0 = ((fc << 2) | bt);
		//rotation of cube center
		int color = (((faces_[fc0] >> 2)) & 7);
		// rotation of the twisted face
		int b0i = GetFFLink(color, faces_[fc0] & 3);
		int l0, l1;
		switch (faces_[fc0] >> 8)
		{
		case 1:
			l0 = (color << 8) | (b0i << 4) | b0i;
			l1 = (color << 8) | (color << 4) | b0i;
			break;
		case 2:
			l0 = (b0i << 8) | (b0i << 4) | color;
			l1 = (b0i << 8) | (color << 4) | color;
			break;
		default:
			l0 = (color << 8) | (color << 4) | color;
			l1 = (b0i << 8) | (b0i << 4) | b0i;
			break;
		}
		// Six 4-bit fields: l0 fills bits 0-11 and l1 bits 12-23, each holding copies of color or
		// b0i as chosen by the rotation.
		return (l1 << 12) | l0;
	}
}
