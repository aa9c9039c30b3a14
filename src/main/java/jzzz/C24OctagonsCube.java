package jzzz;

import jgeo.CMatrix3D;
import jgeo.CVector3D;

/**
 * Cells in the layout that CGl24OctagonsCube0 (kind 0) and CGl24OctagonsCube1 (kind 1) color:
 * octagon o (the one at (-r, 1, 1) in orientation o) has kites o * 8 + n, 192 + t * 24 + o are the
 * kites of type t of orientation o (types 0..2), 264 + f * 8 + i the center sectors of face f, and
 * for kind 1 312 + (t - 3) * 24 + o the kites of types 3..12. A face twist turns the face an eighth,
 * with the strips beside it folded up, as the renderers animate it. Each cell is placed by a point
 * of its polygon in the renderers' outlines, and the twist and the views are found by matching
 * the turned points.
 */
class C24OctagonsCube extends COctagonsCube {
	/**
	 * sqrt2 - 1 = tan(pi/8), about 0.414.
	 */
	private static final double r_ = Math.sqrt(2) - 1;
	private static final CVector3D f1_ = new CVector3D(0, 0, 1), v0_ = new CVector3D(-1, 1, 1),
			e2_ = new CVector3D(0, 1, 1);

	int kind_;
	int numCells_;
	private CVector3D[] points_;
	private int[][] perms_ = new int[6][];
	private int[][] views_ = new int[24][];
	private byte[] colors0_;

	/**
	 * kind picks the renderer's layout; sticker type 0 colors every cell by its face, 1 colors
	 * every octagon by the face that holds its center, 2 leaves the octagons blank.
	 */
	C24OctagonsCube(int kind, int stickerType) {
		// 552 is the cell count of kind 1; kind 0 uses only the first 312.
		super(0, stickerType, 552);
		kind_ = kind;
		numCells_ = kind_ == 0 ? 312 : 552;
		points_ = kind_ == 0 ? points0_() : points1_();
		for (int f = 0; f < 6; f++)
			perms_[f] = twistPerm_(f);
		for (int t = 0; t < 24; t++) {
			// a maps orientation 0's points onto orientation t's. Cell i in view t shows the cell
			// whose point is cell i's point turned by a.
			CMatrix3D a = getOrientMatrix(0).Inverse();
			a.mul(getOrientMatrix(t));
			views_[t] = new int[numCells_];
			for (int i = 0; i < numCells_; i++)
				views_[t][i] = find_(points_[i].mul(a), null);
		}
		colors0_ = new byte[numCells_];
		for (int i = 0; i < numCells_; i++) {
			// Kind 0's octagon kites lie on two faces (the swapYZ ones on the other), so type 1
			// paints a whole octagon with its orientation's face; cell 100 is octagon 12, face 3.
			// Type 2 writes 0xf into every octagon cell.
			int c = faceOf_(points_[i]);
			if (i < 192 && stickerType_ == 1)
				c = (i >> 3) >> 2;
			else if (i < 192 && stickerType_ == 2)
				c = 0xf;
			colors0_[i] = (byte) c;
		}
		init();
	}

	private static CVector3D mean_(CVector3D... ps) {
		CVector3D s = new CVector3D(0, 0, 0);
		for (CVector3D p : ps)
			s.add_(p);
		return s.div(ps.length);
	}

	private static int faceOf_(CVector3D p) {
		for (int f = 0; f < 6; f++) {
			CVector3D c = f1_.mul(getOrientMatrix(f << 2));
			// Face f's normal is z turned by orientation f * 4. The first plane at distance 1
			// wins, so a point on an edge gets the lower face.
			if (Math.abs(c.x_ * p.x_ + c.y_ * p.y_ + c.z_ * p.z_ - 1) < 1e-6)
				return f;
		}
		return -1;
	}

	/** Center sectors: even sector i of orientation j runs from a to b, odd from b to the next a. */
	private static void centers_(CVector3D[] ps, CVector3D a, CVector3D b) {
		for (int f = 0; f < 6; f++)
			for (int i = 0; i < 8; i++) {
				int j = i >> 1;
				CMatrix3D m = getOrientMatrix(f, j), m1 = getOrientMatrix(f, (j + 1) & 3);
				// Cells run 264 + f * 8 + i, so face 2 sector 5 is cell 285 in quarter j = 2. Each
				// point is the centroid of three corners.
				ps[264 + f * 8 + i] = (i & 1) == 0 ? mean_(a.mul(m), b.mul(m), f1_.mul(m))
						: mean_(b.mul(m), a.mul(m1), f1_.mul(m));
			}
	}

	private static CVector3D[] points0_() {
		CVector3D p30 = new CVector3D(-r_, 1, 1), p31 = new CVector3D(-0.8284271247461902, 1, 1),
				p40 = new CVector3D(-r_, r_, 1), p41 = new CVector3D(-Math.sqrt(0.5), Math.sqrt(0.5), 1),
				p50 = new CVector3D(0, 0.5857864376269049, 1),
				p60 = new CVector3D(-0.12132034355964261, 0.7071067811865475, 1),
				p61 = new CVector3D(-r_, 0.5857864376269049, 1);
		CVector3D[][] kites = {
				{ p30, p41.swapYZ(), p61.swapYZ() }, { p30, p61.swapYZ(), p60.swapYZ() },
				{ p30, p60.swapYZ(), e2_ }, { p30, e2_, p60 }, { p30, p60, p61 }, { p30, p61, p41 },
				{ p30, p41, p31 }, { p30, p31, p41.swapYZ() } };
		CVector3D[][] kites1 = { { e2_, p60.negateX(), p50, p60 },
				{ p41, p61, p40, p61.negateX().rot90Z(1) }, { p41, p31.negateX().rot90Z(1), v0_, p31 } };
		CVector3D[] ps = new CVector3D[312];
		// A cell is placed by the mean of its polygon's corners, turned with its orientation.
		// Points only need to differ between cells and map onto one another under the turns.
		for (int o = 0; o < 24; o++) {
			CMatrix3D m = getOrientMatrix(o);
			for (int n = 0; n < 8; n++)
				ps[o * 8 + n] = mean_(kites[n]).mul(m);
			for (int t = 0; t < 3; t++)
				ps[192 + t * 24 + o] = mean_(kites1[t]).mul(m);
		}
		centers_(ps, p40, p50);
		return ps;
	}

	private static CVector3D[] points1_() {
		// With r_ = tan(pi/8), x = tan²(pi/8), about 0.172, and x2 is about 0.243.
		double x = r_ * Math.tan(Math.PI / 8), x2 = x * Math.sqrt(2);
		CVector3D p42 = new CVector3D(-1 + x, 1 - x, 1), p41 = new CVector3D(-1 + x + x2, 1 - x - x2, 1),
				p40 = new CVector3D(-r_, r_, 1), p51 = new CVector3D(0, 1 - x, 1),
				p50 = new CVector3D(0, 1 - x - x2, 1), p32 = new CVector3D(-1 + x + x, 1, 1),
				p31 = new CVector3D(-r_, 1, 1), p30 = new CVector3D(-x, 1, 1),
				p62 = new CVector3D(-r_ - x, 1 - x, 1), p61 = new CVector3D(-r_, 1 - r_ + x, 1),
				p60 = new CVector3D(-x2, 1 - x, 1), p63 = new CVector3D(-x2, 1 - x - x2, 1),
				p43 = new CVector3D(-0.3965358925800136, 0.3965358925800136, 1),
				p52 = new CVector3D(0, 1 - x - x2 - 0.025f, 1);
		CVector3D[][] lozenges = { { p31, p30, p51, p60 }, { p31, p60, p63, p61 }, { p31, p61, p41, p62 },
				{ p31, p62, p42, p32 } };
		// Lozenges 3..6 lie on the face, 2, 1, 0, 7 are lozenges 0..3 swapped onto the side.
		CVector3D[] octagon = new CVector3D[8];
		for (int i = 0; i < 4; i++) {
			octagon[3 + i] = mean_(lozenges[i]);
			octagon[(10 - i) & 7] = octagon[3 + i].swapYZ();
		}
		CVector3D[][] tt = { { p51, p30, p30.negateX() }, { p41, p62.negateX().rot90Z(1), p62 },
				{ p42, p62, p62.negateX().rot90Z(1) } };
		CVector3D[][] tk = { { p42, v0_, p32 }, { p41, p61, p40 }, { p63, p40, p61 }, { p63, p60, p50 },
				{ p51, p50, p60 } };
		CVector3D[] ps = new CVector3D[552];
		for (int o = 0; o < 24; o++) {
			CMatrix3D m = getOrientMatrix(o);
			for (int n = 0; n < 8; n++)
				ps[o * 8 + n] = octagon[n].mul(m);
			for (int t = 0; t < 3; t++)
				ps[192 + t * 24 + o] = mean_(tt[t]).mul(m);
			for (int t = 0; t < 5; t++) {
				CVector3D c = mean_(tk[t]);
				// Each of the five kinds also comes mirrored (negateX) 24 cells on, so tk[t] and
				// its mirror are types 3 + 2t and 4 + 2t in kiteCell_'s numbering. For example,
				// tk[1] mirrored in orientation 5 is cell 389.
				ps[312 + t * 48 + o] = c.mul(m);
				ps[312 + t * 48 + 24 + o] = c.negateX().mul(m);
			}
		}
		centers_(ps, p43, p52);
		return ps;
	}

	/** The cell whose point is p, among those of set (all when null). */
	private int find_(CVector3D p, boolean[] set) {
		int best = -1;
		// A match must come within 1e-4 as scalar() measures it; the result is -1 when none does.
		double d0 = 1e-4;
		for (int i = 0; i < numCells_; i++) {
			if (set != null && !set[i])
				continue;
			double d = p.sub(points_[i]).scalar();
			if (d < d0) {
				d0 = d;
				best = i;
			}
		}
		return best;
	}

	/** The cells that a twist of face f moves, as the renderers list them. */
	private boolean[] twistSet_(int f) {
		boolean[] s = new boolean[numCells_];
		int types = kind_ == 0 ? 3 : 13;
		for (int i = 0; i < 8; i++)
			s[264 + f * 8 + i] = true;
		for (int i = 0; i < 4; i++) {
			int l = ffLinks_[f][i], j0 = GetFFIndex(l, f);
			for (int n = 0; n < 8; n++) {
				// Eight octagon cells are added per side: quarter i of f, and quarter j0 of
				// neighbour l, where j0 = GetFFIndex(l, f).
				s[(f * 4 + i) * 8 + n] = true;
				s[(l * 4 + j0) * 8 + n] = true;
			}
			for (int t = 0; t < types; t++)
				s[kiteCell_(t, f * 4 + i)] = true;
			if (kind_ == 0)
				s[kiteCell_(0, l * 4 + j0)] = true;
			else {
				for (int t = 0; t < types; t++)
					s[kiteCell_(t, l * 4 + j0)] = true;
				s[kiteCell_(1, l * 4 + ((j0 + 1) & 3))] = true;
				s[kiteCell_(2, l * 4 + ((j0 + 1) & 3))] = true;
			}
		}
		return s;
	}

	private static int kiteCell_(int t, int o) {
		return t < 3 ? 192 + t * 24 + o : 312 + (t - 3) * 24 + o;
	}

	/**
	 * new cells[i] = old cells[perm[i]] for one step: the renderers turn the face by +45 degrees
	 * (about its z axis) when the twist goes forward.
	 */
	private int[] twistPerm_(int f) {
		// Every turned point must land on a cell of this same set, since find_ looks nowhere else.
		boolean[] set = twistSet_(f);
		int[] perm = new int[numCells_];
		for (int i = 0; i < numCells_; i++)
			perm[i] = i;
		CMatrix3D m = getOrientMatrix(f << 2);
		CVector3D[] axes = { new CVector3D(1, 0, 0).mul(m), new CVector3D(0, 1, 0).mul(m), f1_.mul(m) };
		double c = Math.cos(Math.PI / 4), s = Math.sin(Math.PI / 4);
		for (int i = 0; i < numCells_; i++) {
			if (!set[i])
				continue;
			CVector3D p = points_[i];
			double[] l = new double[3];
			for (int k = 0; k < 3; k++)
				l[k] = axes[k].x_ * p.x_ + axes[k].y_ * p.y_ + axes[k].z_ * p.z_;
			// unfold the side strips into the face's plane
			double u = l[0], v = l[1], h = 1 - l[2];
			// h is the depth below the face plane, and a side point is laid flat beyond the face
			// edge at 1 + h. For example, u = 1, v = 0.4 at depth 0.3 unfolds to (1.3, 0.4).
			if (Math.abs(Math.abs(l[1]) - 1) < 1e-9 && h > 1e-9)
				v = Math.signum(l[1]) * (1 + h);
			else if (Math.abs(Math.abs(l[0]) - 1) < 1e-9 && h > 1e-9)
				u = Math.signum(l[0]) * (1 + h);
			double u1 = c * u - s * v, v1 = s * u + c * v;
			double[] q = { u1, v1, 1 };
			// Points that the 45 degree turn pushes past the rim fold back down the side they
			// reach, at depth |v1| - 1. The example point turns to about (0.64, 1.20) and lands on
			// the +v side at depth 0.20.
			if (Math.abs(v1) > 1 + 1e-9) {
				q[1] = Math.signum(v1);
				q[2] = 2 - Math.abs(v1);
			} else if (Math.abs(u1) > 1 + 1e-9) {
				q[0] = Math.signum(u1);
				q[2] = 2 - Math.abs(u1);
			}
			CVector3D w = axes[0].mul(q[0]).add(axes[1].mul(q[1])).add(axes[2].mul(q[2]));
			int j = find_(w, set);
			// Old cell i's color moves to j, so j reads from i.
			perm[j] = i;
		}
		return perm;
	}

	@Override
	void init() {
		System.arraycopy(colors0_, 0, cells_, 0, numCells_);
	}

	@Override
	boolean isSolved() {
		for (int i = 0; i < numCells_; i++)
			if (cells_[i] != colors0_[i])
				return false;
		return true;
	}

	@Override
	void twist(int f, int n) {
		byte[] t = new byte[numCells_];
		// n & 7 also takes negative n: -1 gives 7 eighths forward, which is one back.
		for (int k = n & 7; k > 0; k--) {
			for (int i = 0; i < numCells_; i++)
				t[i] = cells_[perms_[f][i]];
			System.arraycopy(t, 0, cells_, 0, numCells_);
		}
	}

	@Override
	void getColors(int orient, byte[] colors) {
		// colors needs at least numCells_ entries.
		for (int i = 0; i < numCells_; i++)
			colors[i] = cells_[views_[orient][i]];
	}
}
