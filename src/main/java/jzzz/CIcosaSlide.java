package jzzz;

import jgeo.CVector3D;

/**
 * Icosahedron whose 20 faces each hold order*order triangular cells. Around each vertex v the ten
 * faces between its cap and the opposite cap form a band, and each of the order rows of the band
 * slides along it, 10*order cells a turn, two cells a step.
 *
 * A cell is numbered in its face by row r (0 at corner 0) and column c (0..2r, from the corner 1
 * side): r*r + c. Seen from corner k of the face instead of corner 0, the same cell has another
 * row and column; rows and columns never depend on anything but the face and k.
 */
class CIcosaSlide extends CIcosaBase {

	/**
	 * orbits0_[v] lists the band around v: the faces that share an edge with the cap of v at even
	 * places, the faces between them at odd places, in the order the rows slide. Each entry is
	 * face | (k << 8), k being the corner of the face that the drawing starts from: the corner
	 * across the cap edge, or for the odd places the corner on the cap's side.
	 */
	static final int[][] orbits0_ = new int[12][10];

	static {
		for (int v = 0; v < 12; v++) {
			int f = -1;
			for (int i = 0; i < 5 && f < 0; i++) {
				int f1 = GetVFLink0(v, i);
				int k = GetFVIndex0(f1, v);
				f = GetFFLink0(f1, k);
			}
			for (int i = 0; i < 5; i++) {
				int k = GetFVIndex(1, f, v);
				orbits0_[v][2 * i] = f | (k << 8);
				int g = GetFFLink0(f, (k + 1) % 3);
				int kg = GetFVIndex(1, g, 11 - v);
				orbits0_[v][2 * i + 1] = g | (kg << 8);
				f = GetFFLink0(g, (kg + 2) % 3);
			}
		}
	}

	/**
	 * Type 2's edge colours, five for the twelve of the view's colour table: the five sets of
	 * three mutually perpendicular pairs of opposite edges, so a face's three edges differ.
	 */
	static final int[] edgeColors_ = new int[30];

	static {
		CVector3D[] ev = CGlIcosa_.eVectors_;
		for (int e = 0, n = 0; e < 30; e++) {
			edgeColors_[e] = -1;
			// An edge takes the colour of an earlier edge that is opposite it (29 - e) or
			// perpendicular to it (zero dot product); otherwise it gets the next new colour.
			for (int e1 = 0; e1 < e && edgeColors_[e] < 0; e1++)
				if (e1 == 29 - e || Math.abs(ev[e].x_ * ev[e1].x_ + ev[e].y_ * ev[e1].y_ + ev[e].z_ * ev[e1].z_) < 1e-6)
					edgeColors_[e] = edgeColors_[e1];
			if (edgeColors_[e] < 0)
				edgeColors_[e] = n++;
		}
	}

	final int order_;
	private final int type_;
	private final int nn_;
	private final int cycle_;

	/**
	 * cells_[face][cell] = (home face << 16) | (home cell << 4) | o. o (0..5) is the direction of
	 * the home face's corner 0 as the cell carries it, in sixths of a turn counterclockwise (seen
	 * from outside) from the direction of corner 0 of the face that it is in.
	 */
	private int[][] cells_;

	/**
	 * paths_[v][d] lists the cells of row d of the band of v (row 0 next to the cap of v) in slide
	 * order, as (face << 16) | (cell << 4) | s, s being the direction of the face's corner 0 in
	 * twelfths of a turn counterclockwise on the unrolled band.
	 */
	private int[][][] paths_;

	CIcosaSlide(int order, int type) {
		// Orders below 2 become 2.
		order_ = order < 2 ? 2 : order;
		type_ = type;
		nn_ = order_ * order_;
		// Row d of the band holds 2(order-1-d)+1 cells of an upper face and 2d+1 of a lower one,
		// 2*order per pair. Five pairs make 10*order, e.g. 30 for order 3.
		cycle_ = order_ * 10;
		cells_ = new int[20][nn_];
		paths_ = new int[12][order_][];
		for (int v = 0; v < 12; v++)
			for (int d = 0; d < order_; d++)
				paths_[v][d] = makePath(v, d);
		init();
	}

	int GetType() {
		return type_;
	}

	void init() {
		for (int f = 0; f < 20; f++)
			for (int j = 0; j < nn_; j++)
				cells_[f][j] = (f << 16) | (j << 4);
	}

	// ////////////////////////////////////////////////////////////////
	// cells: row and column seen from corner k, and the distances (in rows) to the three edges

	private int toCell(int k, int row, int col) {
		int[] t = new int[3];
		// t holds the distances to the three edges. They sum to order-1 for an upright cell (even
		// column) and to order-2 otherwise.
		t[0] = order_ - 1 - row;
		t[2] = col >> 1;
		t[1] = row - t[2] - (col & 1);
		int[] x = new int[3];
		for (int j = 0; j < 3; j++)
			x[(k + j) % 3] = t[j];
		int r = order_ - 1 - x[0];
		// Example for order 3, k 0, row 1, col 1: t = (1, 0, 0) sums to 1, so the cell is not
		// upright and the result is 1*1 + 1 = 2.
		int c = 2 * x[2] + ((x[0] + x[1] + x[2] == order_ - 1) ? 0 : 1);
		return r * r + c;
	}

	private int[] toTriple(int cell) {
		// r is the largest row with r*r <= cell.
		int r = (int)Math.sqrt(cell);
		int c = cell - r * r;
		int[] x = new int[3];
		x[0] = order_ - 1 - r;
		x[2] = c >> 1;
		x[1] = r - x[2] - (c & 1);
		return x;
	}

	private int[] makePath(int v, int d) {
		int[] path = new int[cycle_];
		int n = 0;
		for (int i = 0; i < 10; i++) {
			int f = orbits0_[v][i] & 0x1f;
			int k = orbits0_[v][i] >> 8;
			boolean upper = (i & 1) == 0;
			int row = upper ? order_ - 1 - d : d;
			// the band unrolled: the upper faces point down (9/12 of a turn), the others up
			int s = ((upper ? 9 : 3) - 4 * ((3 - k) % 3) + 12) % 12;
			for (int j = 0; j <= 2 * row; j++) {
				// Upper faces run forwards through their columns and lower ones backwards, so the
				// path keeps one direction along the band.
				int col = upper ? j : 2 * row - j;
				path[n++] = (f << 16) | (toCell(k, row, col) << 4) | s;
			}
		}
		return path;
	}

	// ////////////////////////////////////////////////////////////////

	/**
	 * Slides row d of the band of v by n steps (two cells each).
	 */
	void slide(int v, int d, int n) {
		int[] path = paths_[v][d];
		// The shift stays in 0..cycle_-1 for negative n too; n = -1 with cycle 30 gives 28.
		int shift = ((2 * n) % cycle_ + cycle_) % cycle_;
		if (shift == 0)
			return;
		// temp holds the new contents until every cell has been read, since the path reads and
		// writes the same cells.
		int[] temp = new int[cycle_];
		for (int i = 0; i < cycle_; i++) {
			int j = (i + shift) % cycle_;
			int c = cells_[path[i] >> 16][(path[i] >> 4) & 0xfff];
			// The content turns by half the change in slot direction (twelfths to sixths); + 12
			// keeps the sum positive before % 6.
			int o = ((c & 15) + ((path[i] & 15) - (path[j] & 15)) / 2 + 12) % 6;
			temp[j] = (c & ~15) | o;
		}
		for (int j = 0; j < cycle_; j++)
			cells_[path[j] >> 16][(path[j] >> 4) & 0xfff] = temp[j];
	}

	/**
	 * Colour of the cell at row and column of face f seen from its corner k, for the view around
	 * vertex v. Columns past the row's ends (a row sliding) continue along the band of v.
	 */
	int GetCellColors(int v, int f, int k, int row, int col) {
		// An in-range column is read in place.
		if (0 <= col && col <= 2 * row) {
			int cell = toCell(k, row, col);
			return cellCode(cells_[f][cell], k, (col & 1) == 0);
		}
		// A row seen from k is band row order-1-row. Its start is found by face and by the path
		// entry of its column 0.
		int[] path = paths_[v][order_ - 1 - row];
		int key = (f << 16) | (toCell(k, row, 0) << 4);
		int base = 0;
		while (base < cycle_ && (path[base] & ~15) != key)
			base++;
		// A face that is not on this band gives colour 0.
		if (base == cycle_)
			return 0;
		int p = path[(base + col) % cycle_];
		int c = cells_[p >> 16][(p >> 4) & 0xfff];
		int o = ((c & 15) + ((p & 15) - (path[base] & 15)) / 2 + 12) % 6;
		return cellCode((c & ~15) | o, k, (col & 1) == 0);
	}

	/**
	 * The packed colour that CTriangleSlideDrawer reads, for content c drawn in a slot seen from
	 * corner k of its face, upright (pointing to corner k) or not.
	 */
	private int cellCode(int c, int k, boolean upright) {
		int hf = c >> 16;
		int[] x = toTriple((c >> 4) & 0xfff);
		int o = c & 15;
		boolean homeUp = x[0] + x[1] + x[2] == order_ - 1;
		// slot vertex i and content vertex j, as directions in sixths of a turn
		int[] at = new int[3];
		int[] jAt = new int[3];
		for (int j = 0; j < 3; j++) {
			// cd is the direction of content corner j and sd that of slot corner i; a triangle
			// that is not upright adds half a turn (3 sixths).
			int cd = (o + 12 - 2 * j + (homeUp ? 0 : 3)) % 6;
			for (int i = 0; i < 3; i++) {
				int sd = (12 - 2 * ((k + i) % 3) + (upright ? 0 : 3)) % 6;
				if (sd == cd) {
					at[j] = i;
					jAt[i] = j;
				}
			}
		}
		int[] col = new int[3];
		boolean nearest = type_ == 1;
		switch (type_) {
		// The default covers type 0 and every type above 2.
		default:
			// 10 colours: opposite faces share one
			return hf > 9 ? 19 - hf : hf;
		case 1:
			for (int j = 0; j < 3; j++)
				col[j] = GetFVLink0(hf, j);
			break;
		case 2:
			for (int j = 0; j < 3; j++)
				col[j] = edgeColors_[GetFELink0(hf, j)];
			break;
		}
		// type 1: the nearest corners (largest distance from their opposite edges);
		// type 2: the nearest edges (smallest distances)
		int m = x[0];
		for (int j = 1; j < 3; j++)
			if (nearest ? x[j] > m : x[j] < m)
				m = x[j];
		// ns counts the entries tied at the extreme; when two tie, odd is the one that does not.
		int ns = 0, odd = -1;
		for (int j = 0; j < 3; j++) {
			if (x[j] == m)
				ns++;
			else
				odd = j;
		}
		// With a single nearest entry, the whole cell takes its colour.
		if (ns == 1) {
			for (int j = 0; j < 3; j++)
				if (x[j] == m)
					return col[j];
		}
		if (ns == 3) {
			int r = 0;
			// Colours go into nibbles by slot corner, slot corner 0 lowest, so colour numbers must
			// stay below 16.
			for (int i = 2; i >= 0; i--)
				r = (r << 4) | col[jAt[i]];
			// kites at the corners, or three parts facing the edges
			boolean kites = nearest == homeUp;
			return ((kites ? 5 : 4) << 16) | r;
		}
		// two halves split at the odd vertex
		int ci = at[odd];
		int a1 = jAt[(ci + 1) % 3], a2 = jAt[(ci + 2) % 3];
		boolean own = nearest == homeUp;
		int c1 = col[own ? a1 : a2], c2 = col[own ? a2 : a1];
		// The high part, 1 to 3, names the odd slot corner; c2 sits in the low nibble and c1 above
		// it.
		return ((1 + ci) << 16) | c2 | (c1 << 4);
	}

	boolean isSolved() {
		for (int f = 0; f < 20; f++) {
			for (int j = 0; j < nn_; j++) {
				// up means the column, j - r*r, is even.
				boolean up = (j - (int)Math.sqrt(j) * (int)Math.sqrt(j)) % 2 == 0;
				// Types without a colour code compare only each cell's 10-colour class with that
				// of cell 0.
				if (type_ == 0 || type_ > 2) {
					if (((cells_[f][j] >> 16) > 9 ? 19 - (cells_[f][j] >> 16) : cells_[f][j] >> 16)
							!= ((cells_[f][0] >> 16) > 9 ? 19 - (cells_[f][0] >> 16) : cells_[f][0] >> 16))
						return false;
				} else if (cellCode(cells_[f][j], 0, up) != cellCode((f << 16) | (j << 4), 0, up))
					return false;
			}
		}
		return true;
	}
}
