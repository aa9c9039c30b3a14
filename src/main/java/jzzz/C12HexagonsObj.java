package jzzz;

import zenroRel.POINT;
import zenroRel.REGIONEX;

import jgeo.CVector2D;

/**
 * The twelve hexagons: number 7 turns the three groups of seven by sixths (CGl12Hexagons0), number
 * 8 flips a group over one of its six axes (CGl12Hexagons1, C12Hexagons kind 3).
 */
public class C12HexagonsObj extends CObj2DGL {
	private CGl12Hexagons glObj_ = null;
	private C12Hexagons puzzle_ = null;
	private int type_ = 0;
	private int fCycle_ = 6;

	protected C12HexagonsObj(CPolyhedraType type, CMainAppletIF mainApplet) {
		super(type, mainApplet);
		// Only polyhedron number 8 flips; every other number builds the sixth-turn kind.
		type_ = GetPolyhedraNo() == 8 ? 3 : 0;
		puzzle_ = new C12Hexagons(type_);
		if (type_ == 3) {
			// A flip undoes itself, so its cycle is 2.
			fCycle_ = 2;
			glObj_ = new CGl12Hexagons1(this, puzzle_);
		} else {
			glObj_ = new CGl12Hexagons0(this, puzzle_);
		}
		SetDrawable(glObj_);
	}

	@Override
	public boolean IsInitialized() {
		return puzzle_.isInitialized();
	}

	@Override
	public void InitFacets() {
		puzzle_.init();
	}

	@Override
	public int GetNumFaces() {
		// Three groups times six flip axes, or one face per group for the turning kind.
		return type_ == 3 ? 18 : 3;
	}

	@Override
	public int GetCycleF() {
		return fCycle_;
	}

	@Override
	public void RotatePolyhedra(int rot) {
	}

	@Override
	public int GetNumRegions(int type) {
		if (type != 0)
			return 0;
		return type_ == 3 ? 36 : 3;
	}

	/**
	 * Region 19 (group 1, sector 7) and region 13 both map to face 1 * 6 + 1 = 7.
	 */
	@Override
	protected int ConvertRegion(boolean side, int type, int region) {
		// Twelve sectors a group; opposite sectors (j and j+6) pick the same flip axis.
		if (type == 0 && type_ == 3)
			return region / 12 * 6 + region % 12 % 6;
		return super.ConvertRegion(side, type, region);
	}

	/**
	 * Group i is the hexagon about the group's middle whose corner is the board's middle. For the
	 * flips it is cut into twelve sectors: sector j is centered on the axis that CGl12Hexagons1
	 * draws for twist i*6+j%6, at -(30j+120i) degrees.
	 */
	@Override
	protected REGIONEX[] MakeRegionsF(boolean side, double depth) {
		REGIONEX[] regions = new REGIONEX[GetNumRegions(0)];
		CVector2D o = new CVector2D(0, C12Hexagons.h_);
		double d = C12Hexagons.r_ * 2 / Math.sqrt(3);
		for (int i = 0; i < 3; ++i) {
			CVector2D c = new CVector2D(0, d).rotate(-i * Math.PI / 1.5).add(o);
			// the corner at the board's middle, in degrees from the x axis
			double g0 = 270 - i * 120;
			if (type_ != 3) {
				// The turning kind uses the whole hexagon, with corners 60 degrees apart starting
				// at the board's middle.
				POINT[] p = new POINT[6];
				for (int k = 0; k < 6; ++k)
					p[k] = toWin_(c, d, g0 + k * 60);
				regions[i] = new REGIONEX(p, 6);
				continue;
			}
			for (int j = 0; j < 12; ++j) {
				double a0 = -(30 * j + 120 * i) - 15, a1 = a0 + 30;
				// a corner lies inside the sector when the sector is centered on it
				double mid = a0 + 15;
				// Java's % keeps the dividend's sign, hence the +60. For i = 0, j = 1 the middle
				// is -30, and (-300 % 60 + 60) % 60 = 0, so that sector holds a corner. Corners
				// come every 60 degrees, so every other 30-degree sector holds one.
				boolean corner = ((mid - g0) % 60 + 60) % 60 == 0;
				// A sector that holds no corner has a straight rim, so a triangle from the middle
				// is exact.
				POINT[] p = new POINT[corner ? 4 : 3];
				p[0] = GLtoWin(c.x_, c.y_);
				p[1] = toWin_(c, boundary_(d, a0 - g0), a0);
				if (corner) {
					p[2] = toWin_(c, d, mid);
					p[3] = toWin_(c, boundary_(d, a1 - g0), a1);
				} else {
					p[2] = toWin_(c, boundary_(d, a1 - g0), a1);
				}
				regions[i * 12 + j] = new REGIONEX(p, p.length);
			}
		}
		return regions;
	}

	/**
	 * Distance from the middle of a hexagon of circumradius d to its rim, a degrees from a corner.
	 */
	private static double boundary_(double d, double a) {
		// b lies in [-30, 30). The result is d at a corner (b = -30) and d*cos30, about 0.866 d,
		// at an edge middle (b = 0).
		double b = ((a % 60) + 60) % 60 - 30;
		return d * Math.cos(Math.PI / 6) / Math.cos(Math.toRadians(b));
	}

	private POINT toWin_(CVector2D c, double r, double deg) {
		double a = Math.toRadians(deg);
		return GLtoWin(c.x_ + r * Math.cos(a), c.y_ + r * Math.sin(a));
	}

	@Override
	protected void RotateF(int face, int m, int length) {
		if (type_ == 3)
			puzzle_.reflect(face, fCycle_ - m);
		else
			puzzle_.twist(face, fCycle_ - m);
	}

	@Override
	protected boolean OnRandom_() {
		return false;
	}

	@Override
	protected void SetGlColors() {
		glObj_.setColors();
	}
}
