package jzzz;

/**
 * A cube whose pieces carry arrows instead of colours. A piece's arrow turns with the piece, so
 * its direction on the face is the piece's turn away from its home side; a centre's arrow is the
 * centre's orientation.
 */
public class CArrowCube extends CCube2
{
	private int N_;

	CArrowCube(int n)
	{
		N_ = n;
		// Odd sizes have a centre cell; every ring holds four cells.
		Allocate((n & 1) != 0, (n * n) >> 2);
	}

	int GetN() { return N_; }

	/**
	 * The arrow of the cell at idx (ring << 2 | side, or the centre past the rings).
	 */
	private int GetArrow(int f, int idx)
	{
		int value = getValue(f, idx);
		// & binds looser than + and -, so the whole sum is taken mod 4. For example, arrow 1, side
		// 2 and value & 3 of 3 give 0.
		return (value >> 28) + (idx & 3) - (value & 3) & 3;
	}

	/**
	 * d is the view's turn of the face and l the drawn part (0 the centre, else 1 + ring*4 +
	 * side), addressed as CMazeCube.GetPattern does.
	 */
	int GetOrient(int f, int d, int l)
	{
		// The center lies at index n_ << 2, past the rings. d turns only the side within the ring.
		int dd = (l == 0) ? (n_ << 2) : l - 1;
		return GetArrow(f, (dd & ~3) | ((dd + d) & 3));
	}

	/**
	 * Solved when every arrow of each face points the same way.
	 */
	public boolean IsInitialized0()
	{
		// Four cells per ring, plus the center when n is odd.
		int num = (n_ << 2) + (hasCenter_ ? 1 : 0);
		for (int f = 0; f < 6; f++) {
			int a = GetArrow(f, 0);
			for (int i = 1; i < num; i++) {
				if (GetArrow(f, i) != a)
					return false;
			}
		}
		return true;
	}
}
