/*
 * Lookups over the tables of ITesseractLinks: findFFLink returns the partner end of a link in
 * ffLinks_, and findVertexFromCells finds the vertex whose vvLinks_ values, in bits 8-10 and taken
 * in cyclic order, match the ones given.
 */
package jzzz;

class CTesseractLinks
	implements ITesseractLinks
{
	static int findFFLink(int i)
	{
		return findFFLink((i >> 4) & 7, i & 7);
	}

	/**
	 * Ends are compared with bit 3 of each nibble ignored. A match on the second end returns the
	 * first end with the second end's bit 3 XORed in; no match gives -1.
	 */
	static int findFFLink(int p0, int p1)
	{
		int p = (p0 << 4) | p1;
		for (int i = 0; i < 24; i++)
		{
			// compare both ends of the link, ignoring bit 3 of each position
			if ((ffLinks_[i][0] & 0x77) == p)
				return ffLinks_[i][1];
			if ((ffLinks_[i][1] & 0x77) == p)
				return ffLinks_[i][0] ^ (ffLinks_[i][1] & 8);
		}
		return -1;
	}
	static int findVertexFromCells(int c0, int c1, int c2, int c3)
	{
		int p0 = vvCnv(c0, c1, c2, c3);
		for (int i = 0; i < 8; i++)
		{
			for (int j = 0; j < 8; j++)
			{
				if (vvCnv(i, j) == p0)
				{
					return (i << 4) | j;
				}
			}
		}
		return -1;
	}
	private static int vvCnv(int i, int j)
	{
		return vvCnv(i,
			(vvLinks_[i][j][0] >> 8) & 7,
			(vvLinks_[i][j][1] >> 8) & 7,
			(vvLinks_[i][j][2] >> 8) & 7);
	}
	/**
	 * Rotates the three values so the smallest comes first while keeping their cyclic order, then
	 * packs i and each value 3 bits apart; for example 5, 2, 7 becomes 2, 7, 5.
	 */
	private static int vvCnv(int i, int c0, int c1, int c2)
	{
		int[] c = new int[]{c0, c1, c2};
		int j0 = (c[0] < c[1] ?
			(c[0] < c[2] ? 0 : 2)
			: (c[1] < c[2] ? 1 : 2));
		c0 = c[j0];
		c1 = c[(j0 + 1) % 3];
		c2 = c[(j0 + 2) % 3];
		return (i
			| (c0 << 3)
			| (c1 << 6)
			| (c2 << 9)
			);
	}
}
