/*
 * Base for puzzles whose pieces come in two groups, each with its own cell array and shape array.
 * InitMolds builds shrunken template figures and stores 12 copies of each, turned in 30° steps;
 * the Clone methods hand out copies by orientation. Cell values pack up to three 4-bit colour
 * indices and a 4-bit orientation, which GetColorIndices unpacks per piece. Mouse areas are
 * hexagons placed by centers_.
 */
package gardevex;

import java.awt.Color;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;

import jgeo.CMatrix2D;
import jgeo.CVector2D;

//	3パートを持つ図形のベースクラス
abstract class CTriad extends CPuzzle
{
	CTriad(int shape, int w, int h, int num, int num0, int num1)
	{
		super(6, shape, w, h, num, triadColors_);

		numPieces0_ = num0;
		numPieces1_ = num1;
		cells0_ = new int[numPieces0_];
		cells1_ = new int[numPieces1_];
		cells_ = new int[][]{ cells0_, cells1_ };
		shapes0_ = new CShape2D_[numPieces0_];
		shapes1_ = new CShape2D_[numPieces1_];
		shapes_ = new CShape2D_[][]{ shapes0_, shapes1_ };
		InitMolds();
	}

	/**
	 * Each template is shrunk by subradius about its own reference point on the y axis rather than
	 * the origin. Copy i is then rotated by i·π/6, so index 3 is turned 90°.
	 */
	protected void InitMolds()
	{
		double subradius = 0.9;
		CRevReuleaux3 rr3 = new CRevReuleaux3(radius_);
		CHAlmond20 ha20 = new CHAlmond20(radius_);
		CVAlmond20 va20 = new CVAlmond20(radius_);
		CDiamond4 diamond = new CDiamond4(radius_, subradius);
		CMatrix2D cr3 = new CMatrix2D();
		double shift = radius_ * sqrt3_ / 3.0;
		cr3.translate(0.0, shift);
		cr3.scale(subradius);
		cr3.translate(0.0, -shift);
		rr3.transform(cr3);
		CMatrix2D cha20 = new CMatrix2D();
		cha20.translate(0.0, radius_ * sqrt3_ / 2.0);
		cha20.scale(subradius);
		cha20.translate(0.0, -(radius_ * sqrt3_ / 2.0));
		ha20.transform(cha20);
		CMatrix2D cva20 = new CMatrix2D();
		cva20.translate(0.0, radius_ / 2);
		cva20.scale(subradius);
		cva20.translate(0.0, -(radius_ / 2));
		va20.transform(cva20);
		AffineTransform atf = new AffineTransform();
		for (int i = 0; i < 12; ++i) {
			atf.setToIdentity(); atf.rotate(Math.PI * (double)i / 6.0);
			hAlmonds_[i] = new CHAlmond20(ha20);
			hAlmonds_[i].transform(atf);
			vAlmonds_[i] = new CVAlmond20(va20);
			vAlmonds_[i].transform(atf);
			trefoils_[i] = (CRevReuleaux3)rr3.clone();
			trefoils_[i].transform(atf);
			diamonds_[i] = (CDiamond4)diamond.clone();
			diamonds_[i].transform(atf);
		}
	}

	protected void InitCells_()
	{
		for (int i = 0; i < cells0_.length; i++)
			cells0_[i] = 0;
		for (int i = 0; i < cells1_.length; i++)
			cells1_[i] = 0;
	}

	/**
	 * orient is reduced mod 12, so 14 gives the copy turned 60°.
	 */
	CRevReuleaux3 CloneTrefoil(int orient)
	{
		orient = (orient % 12);
		return (CRevReuleaux3)trefoils_[orient].clone();
	}
	CVAlmond20 CloneVAlmond(int orient)
	{
		orient = (orient % 12);
		return (CVAlmond20)vAlmonds_[orient].clone();
	}
	CHAlmond20 CloneHAlmond(int orient)
	{
		orient = (orient % 12);
		return (CHAlmond20)hAlmonds_[orient].clone();
	}
	CDiamond4 CloneDiamond(int orient)
	{
		orient = (orient % 12);
		return (CDiamond4)diamonds_[orient].clone();
	}

	protected void InitMouseAreas()
	{
		GeneralPath basePath = MakeHexagon(radius_ / sqrt3_, false);
		for (int i = 0; i < numAxes_; ++i) {
			mouseAreas_[i] = (GeneralPath)basePath.clone();
			mouseAreas_[i].transform(centers_[i]);
		}
	}

	/**
	 * When upTop is true the first vertex is straight above the centre; otherwise the hexagon has
	 * a horizontal top edge.
	 */
	protected GeneralPath MakeHexagon(double r, boolean upTop)
	{
		GeneralPath path = new GeneralPath();
		CVector2D v0 = new CVector2D();
		if (upTop) {
			v0.x_ = 0.0;							v0.y_ = -r;
		}
		else {
			v0.x_ = -r / 2.0;						v0.y_ = -r * Math.sqrt(3.0) / 2.0;
		}
		path.moveTo((float)v0.x_, (float)v0.y_);
		for (int i = 1; i < 6; ++i) {
			CVector2D vi = v0.rotate(Math.PI * i / 3.0);
			path.lineTo((float)vi.x_, (float)vi.y_);
		}
		path.closePath();
		return path;
	}

	/**
	 * Index 0 is grey; for 1–7, bit 0 turns on blue, bit 1 green and bit 2 red, so 3 is cyan and 7
	 * is white.
	 */
	private static final Color[] triadColors_ = new Color[]{
		new Color(0x80, 0x80, 0x80), new Color(0x00, 0x00, 0xff), new Color(0x00, 0xff, 0x00), new Color(0x00, 0xff, 0xff),
		new Color(0xff, 0x00, 0x00), new Color(0xff, 0x00, 0xff), new Color(0xff, 0xff, 0x00), new Color(0xff, 0xff, 0xff),
	};

	public int[] GetColorIndices(int part, int colorCode)
	{
		return GetColorIndices(part, colorCode, 0);
	}
	/**
	 * Bits 0–11 hold three colour nibbles and bits 16–19 the orientation. For part 0 the
	 * orientation plus base picks a rotation of the three nibbles; base is assumed small, since 3
	 * is subtracted only once. For example, 0x10321 has orientation 1 and gives [3,1,2]. Other
	 * parts use two nibbles, and the orientation bit XOR the parity of base decides which slot
	 * gets the low nibble, so that orientation value must be 0 or 1.
	 */
	public int[] GetColorIndices(int part, int colorCode, int base)
	{
		int[] colorIndices = null;
		if ( ! oriented_) {
			colorIndices = new int[1];
			colorIndices[0] = colorCode & 0xf;
		}
		else if (part == 0) {
			colorIndices = new int[3];
			int oriented = (colorCode >> 16) & 0xf;
			if (base != 0) {
				oriented += base;
				if (oriented >= 3)
					oriented -= 3;
			}
			switch (oriented) {
			case 1:
				colorIndices[0] = (colorCode >> 8) & 0xf;
				colorIndices[1] = (colorCode >> 0) & 0xf;
				colorIndices[2] = (colorCode >> 4) & 0xf;
				break;
			case 2:
				colorIndices[0] = (colorCode >> 4) & 0xf;
				colorIndices[1] = (colorCode >> 8) & 0xf;
				colorIndices[2] = (colorCode >> 0) & 0xf;
				break;
			case 0:
			default:
				colorIndices[0] = (colorCode >> 0) & 0xf;
				colorIndices[1] = (colorCode >> 4) & 0xf;
				colorIndices[2] = (colorCode >> 8) & 0xf;
				break;
			}
		}
		else {
			colorIndices = new int[2];
			int oriented = ((colorCode >> 16) & 0xf) ^ (base & 1);
			colorIndices[oriented] = colorCode & 0xf;
			colorIndices[1 - oriented] = (colorCode >> 4) & 0xf;
		}
		return colorIndices;
	}

	static final double sqrt3_ = Math.sqrt(3.0);
	/**
	 * Each row gives width and height in units of radius_; CTriad11 divides the canvas width by
	 * the larger entry of its chosen row.
	 */
	static final double[][] proportions_ = new double[][]{
		{ 3.0,					2.0 + sqrt3_/ 2.0, },
		{ 4.0,					2.0 + sqrt3_ },
		{ 2.0 + sqrt3_,			3.5, },
		{ 2.0 + sqrt3_,			4.0, },
		{ sqrt3_ * 2.0,			3.0, },
	};
	int type_ = 0;
	int numPieces0_;
	int numPieces1_;
	protected CShape2D_[] hAlmonds_ = new CShape2D_[12];
	protected CShape2D_[] vAlmonds_ = new CShape2D_[12];
	private CShape2D_[] trefoils_ = new CShape2D_[12];
	private CShape2D_[] diamonds_ = new CShape2D_[12];

	protected CShape2D_[] shapes0_ = null;
	protected CShape2D_[] shapes1_ = null;

	int[] cells0_ = null;
	int[] cells1_ = null;
}
