/*
 * Adds to the triad puzzle the placement of cell centres from fVectors_ and the rules for carrying
 * a piece's orientation from one side of a cell to another. It also reads and writes the colour
 * shown at a vertex by looking at the pieces in its six directions. fvOrients_ gives, for each
 * cell and side, the rotation offset that the part-0 colour lookups and the rotation rule use.
 */
package gardevex;

import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;

abstract class CTriad1 extends CTriad implements IHexagonLinks
{
	CTriad1(int shape, int w, int h, int num, int num0, int num1, byte[][] fvorients)
	{
		super(shape, w, h, num, num0, num1);
		fvOrients_ = fvorients;
		SetCenters();
	}

	protected boolean IsHexagon2()
	{
		return false;
	}

	/**
	 * height_ and width_ are halved with a shift, so the centre is in whole pixels before the
	 * offset scaled by radius_ is added.
	 */
	protected AffineTransform GetCenter(int n)
	{
		double bottom = height_ >> 1;
		double left = width_ >> 1;
		AffineTransform center = new AffineTransform();
		center.translate(left + fVectors_[n][0] * radius_, bottom + fVectors_[n][1] * radius_);
		return center;
	}

	/**
	 * Each existing transform is reset to identity before translating, so repeated calls after a
	 * resize do not add up.
	 */
	protected void SetCenters()
	{
		double bottom = height_ >> 1;
		double left = width_ >> 1;
		for (int n = 0; n < centers_.length; n++) {
			centers_[n].setToIdentity();
			centers_[n].translate(left + fVectors_[n][0] * radius_, bottom + fVectors_[n][1] * radius_);
		}
	}

	/**
	 * Part 0 has three orientations. For example, with nRotation0 2 and side orients 0 and 1,
	 * (2+3+0-1)%3 gives 1; the +3 keeps the sum non-negative. Parts 1 and 2 flip their single bit
	 * when the two sides differ in parity.
	 */
	public int GetRotation(int nRotation0, int cell, int part, int side0, int side1)
	{
		if (side0 == side1)
			return nRotation0;
		switch (part) {
		case 0:
			{
				int nRotate = (nRotation0 + 3 + fvOrients_[cell][side0] - fvOrients_[cell][side1]) % 3;
				return nRotate;
			}
		case 1:
			return (nRotation0 ^ ((side0 & 1) ^ (side1 & 1)));
		case 2:
		default:
			return (nRotation0 ^ ((side0 & 1) ^ (side1 & 1)));
		}
	}

	/**
	 * For each neighbouring piece the matching colour nibble is found; part 0 uses its stored
	 * orientation plus the side's orient. For example, orientation 1 with orient 1 gives 2, then
	 * 3-2=1, which is bits 4–7. It returns the shared colour, or -1 if two pieces disagree or no
	 * piece touches the vertex.
	 */
	protected int GetVertexColor(int n)
	{
		int sign = -1;	//	regard as error
		for (int d = 0; d < 6; d++) {
			int shifts;
			int color;
			byte nshape = shapeIndices_[0][n][d];
			if ((0 <= nshape) && (nshape < numPieces0_)) {
				int orient = fvOrients_[n][d];
				shifts = ((cells_[0][nshape] >> 16) & 0xf) + orient;
				shifts %= 3;
				if (shifts != 0)
					shifts = 3 - shifts;
				color = (cells_[0][nshape] >> (shifts * 4)) & 0xf;
				if (sign == -1)
					sign = color;	//	vertex is in progress...
				else if (sign != color)
					return -1;
			}
			nshape = shapeIndices_[2][n][d];
			if ((0 <= nshape) && (nshape < numPieces1_)) {
				shifts = (((cells_[1][nshape] >> 16) & 0xf) + d) & 1;
				shifts *= 4;
				color = ((cells_[1][nshape] >> (shifts)) & 0xf);
				if (sign == -1)
					sign = color;	//	vertex is in progress...
				else if (sign != color)
					return -1;
			}
		}
		return sign;
	}
	/**
	 * The nibble is chosen from fvOrients_ and d alone, not from the piece's stored orientation
	 * bits. color must fit in 4 bits, or it spills into the next nibble.
	 */
	protected void SetVertexColor(int n, int color)
	{
		for (int d = 0; d < 6; d++) {
			int shifts;
			byte nshape = shapeIndices_[0][n][d];
			if ((0 <= nshape) && (nshape < numPieces0_)) {
				int orient = fvOrients_[n][d];
				shifts = orient;
				if (shifts != 0)
					shifts = 3 - shifts;
				shifts *= 4;
				cells_[0][nshape] &= ~((0xf) << (shifts));
				cells_[0][nshape] |= color << (shifts);
			}
			nshape = shapeIndices_[2][n][d];
			if ((0 <= nshape) && (nshape < numPieces1_)) {
				shifts = d & 1;
				shifts *= 4;
				cells_[1][nshape] &= ~((0xf) << (shifts));
				cells_[1][nshape] |= color << (shifts);
			}
		}
	}

	/**
	 * Returns the bounding box of a circle of radius radius_ centred on cell n.
	 */
	protected Arc2D MakeArc(int n, int nStart, int nSweep, int closured)
	{
		AffineTransform atf = GetCenter(n);
		double x = atf.getTranslateX() - radius_;
		double y = atf.getTranslateY() - radius_;
		double r2 = radius_ * 2;
		return new Arc2D.Double(x, y, r2, r2, nStart, nSweep,
			closured);
	}

	private byte[][] fvOrients_ = null;
}
