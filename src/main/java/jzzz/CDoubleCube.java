/*
 * Models a cube puzzle with two 24-slot corner layers, plus two edge layers when type bit 1 is
 * set; each slot holds a face colour byte. A face turn moves layer 0 by m quarter steps and layer
 * 1 the opposite way. The constructor precomputes per-face slot orbits, then init colours every
 * slot by its own face. isSolved demands identical layers with one colour per face, and getColors
 * copies a face's listed slots into a buffer for drawing.
 */
package jzzz;

class CDoubleCube extends CCubeBase
{
	byte[] corners0_ = new byte[24];
	byte[] corners1_ = new byte[24];
	byte[] edges0_ = new byte[24];
	byte[] edges1_ = new byte[24];
	
	byte[] temp_ = new byte[4];
	int[][][] orbitsV_ = new int[6][3][4];
	int[][][] orbitsE_ = new int[6][2][4];
	int type_ = 1;

	/**
	 * @param type 1:vertex only 3:vertex & edge
	 */
	CDoubleCube(int type)
	{
		// Type is reduced to two bits and 0 becomes 1; bit 1 turns on the edge layers.
		type_ = (type & 3);
		if (type_ == 0) type_ = 1;
		for (int i = 0; i < 6; i++) {
			for (int j = 0; j < 4; j++) {
				int k = fvLinks_[i][j];
				byte l = fvfIndices_[i][j];
				for (int m = 0; m < 3; m++) {
					// Orbit m of face i holds corner slot k*3 + (l+m)%3 for each of its four
					// corners, e.g. k = 5, l = 2, m = 1 gives 15.
					orbitsV_[i][m][j]
							= (k * 3 + ((l + m) % 3));
				}
			}
		}
		for (int i = 0; i < 6; i++) {
			for (int j = 0; j < 4; j++) {
				int k = feLinks_[i][j];
				byte l = fefIndices_[i][j];
				for (int m = 0; m < 2; m++) {
					orbitsE_[i][m][j]
							= ((k << 1) + ((l + m) & 1));
				}
			}
		}
		init();
	}

	void init()
	{
		int k = 0;
		for (int i = 0; i < 8; i++) {
			for (byte j = 0; j < 3; j++) {
				corners1_[k] = corners0_[k] = (byte) vfLinks_[i][j];
				k++;
			}
		}
		k = 0;
		for (int i = 0; i < 12; i++) {
			for (byte j = 0; j < 2; j++) {
				edges1_[k] = edges0_[k] = (byte) efLinks_[i][j];
				k++;
			}
		}
	}

	boolean isSolved()
	{
		for (int i = 0; i < 24; i++) {
			if (corners0_[i] != corners1_[i])
				return (false);
			if ((type_ & 2) != 0) {
				if (edges0_[i] != edges1_[i])
					return (false);
			}
		}
		// Layers are already known equal, so only layer 0 is checked; each face takes the colour
		// first seen on its corner slots. Edge slots must match that colour.
		byte[] color = { -1, -1, -1, -1, -1, -1 };
		int k = 0;
		for (int i = 0; i < 8; i++) {
			for (int j = 0; j < 3; j++) {
				int l = vfLinks_[i][j];
				if (color[l] == -1) {
					color[l] = corners0_[k];
				} else {
					if (color[l] != corners0_[k])
						return (false);
				}
				k++;
			}
		}
		if ((type_ & 2) != 0) {
			int m = 0;
			for (int i = 0; i < 12; i++) {
				for (int j = 0; j < 2; j++) {
					if (color[efLinks_[i][j]] != edges0_[m])
						return (false);
					m++;
				}
			}
		}
		return (true);
	}

	void twist(int f, int m)
	{
		// Minus binds before &, so m = 1 gives 3 and m = 0 gives 4 & 3 = 0.
		int n = 4 - m & 3; // opposite direction for the second layer
		twist_(f, m, orbitsV_, corners0_);
		twist_(f, n, orbitsV_, corners1_);
		if ((type_ & 2) != 0) {
			twist_(f, m, orbitsE_, edges0_);
			twist_(f, n, orbitsE_, edges1_);
		}
	}
	private void twist_(int f, int m, int[][][] orbits_, byte[] corners_)
	{
		// Each orbit of four slots is cycled m steps, with temp_ as scratch.
		for (int i = orbits_[f].length - 1; i >= 0; i--)
			CCells.permute_(orbits_[f][i], corners_, temp_, 4, m);
	}
	
	void getColors(int f, byte[] color_)
	{
		getColorsV_(corners0_, f, color_, 0);
		getColorsV_(corners1_, f, color_, 24);
		if ((type_ & 2) != 0) {
			getColorsE_(edges0_, f, color_, 48);
			getColorsE_(edges1_, f, color_, 72);
		}
	}
	static private void getColorsV_(
			byte[] corners_, int f, byte[] color_, int k)
	{
		for (int i = 0; i < 24; i++) {
			int l = vCells_[f][i];
			color_[k++] = corners_[l];
		}
	}
	static private void getColorsE_(
			byte[] corners_, int f, byte[] color_, int k)
	{
		for (int i = 0; i < 24; i++) {
			int l = eCells_[f][i];
			color_[k++] = corners_[l];
		}
	}
	
	/**
	 * Loads each of 24 colour readings from a fresh solved cube into this cube's layers and exits
	 * the process if any fails isSolved.
	 */
	void test()
	{
		CDoubleCube dc = new CDoubleCube(type_);
		
		dc.init();
		byte[] colors_ = new byte[24 * 4];
		for (int i = 0; i < 24; i++) {
			dc.getColors(i, colors_);
			for (int j = 0; j < 24; j++) {
				corners0_[j] = colors_[j];
				corners1_[j] = colors_[24 + j];
				if (type_ == 3) {
					edges0_[j] = colors_[48 + j];
					edges1_[j] = colors_[72 + j];
				}
			}
			if (!isSolved()) {
				System.out.println("error " + type_ + "," + i);
				System.exit(0);
			}
		}
		System.out.println("OK " + type_);
	}
	
	static public void main(String[] args)
	{
		for (int i = 1; i <= 3; i+=2) {
			CDoubleCube dc = new CDoubleCube(i);
			dc.test();
		}
	}
}
