/*
 * Builds a 2D mesh of three rings of 24 segments each, placed every 120 degrees around the origin.
 * Each ring takes 48 vertices: a centre and 23 outer points at radius r, then 24 inner points at
 * radius r - w. Triangles join the centre to consecutive inner points, and quads join outer and
 * inner points into a frame band.
 */
package jzzz;

import jgeo.CVector2D;

class C3CirclesShape extends CCirclesShape
{
	C3CirclesShape(double r, double w)
	{
		super(3, 24 * 6);

		double r0 = r - w;

		int r_j = 0;

		CVector2D v0 = new CVector2D(0, r);
		CVector2D v1 = new CVector2D(0, r0);
		final int n_per_ring = 8 * 3;

		double d_r = 2 * r / Math.sqrt(3);
		// The ring centre sits at (0, d_r), with d_r = 2r/sqrt(3).
		new CVector2D(0, d_r).toFloatArray(vertices0_, r_j);
		r_j += 2;

		// ring0
		for (int i = 0; i < n_per_ring; i++)
		{
			// Outer point 14 is not stored; frameIndex reuses an outer point of another ring in
			// its place, so 23 outer points follow the centre.
			if (i != 8 + 6)
			{
				CVector2D v = v0.rotate(-Math.PI * i / (n_per_ring / 2));
				v.y_ += d_r;
				v.toFloatArray(vertices0_, r_j);
				r_j += 2;
			}

			CVector2D v = v1.rotate(-Math.PI * i / (n_per_ring / 2));
			v.y_ += d_r;
			// Inner points go to vertices 24..47 regardless of the skipped outer point.
			v.toFloatArray(vertices0_, n_per_ring * 2 + i * 2);
		}

		// past circle 0's inner ring
		r_j += n_per_ring * 2;

		// ring1..2
		for (int j = 1; j < 3; j++)
		{
			// Rings 1 and 2 are ring 0's 48 vertices rotated by -2pi/3 and -4pi/3.
			for (int i = 0, r_i = 0; i < n_per_ring * 2; i++, r_i += 2, r_j += 2)
				new CVector2D(vertices0_[r_i + 0], vertices0_[r_i + 1])
						.rotate(-Math.PI * j / 1.5)
						.toFloatArray(vertices0_, r_j);
		}

		// The filled count must equal the buffer length; otherwise the process prints the count
		// and exits.
		if (r_j != vertices0_.length)
		{
			System.err.println("errr " + r_j);
			System.exit(0);
		}

		// indices
		for (int j = 0; j < 3; j++)
		{
			int ok = centerIndex(j);
			for (int i = 0; i < n_per_ring; i++)
			{
				pieIndices_[j][i][0] = (short) ok;
				frameIndices_[j][i][3] = pieIndices_[j][i][1] = (short) pieIndex(j, i);
				frameIndices_[j][i][2] = pieIndices_[j][i][2] = (short) pieIndex(j, (i + 1) % n_per_ring);
			}
		}

		for (int j = 0; j < 3; j++)
			for (int i = 0; i < n_per_ring; i++)
			{
				// Each frame quad runs outer i, outer i+1, inner i+1, inner i.
				frameIndices_[j][i][0] = (short) frameIndex(j, i);
				frameIndices_[j][i][1] = (short) frameIndex(j, (i + 1) % n_per_ring);
			}

		for (int j = 0; j < 3; j++)
			for (int i = 0; i < n_per_ring; i++)
			{
				// All indices are scaled by 3 after they are built.
				for (int k = 0; k < 3; k++)
					pieIndices_[j][i][k] *= 3;
				for (int k = 0; k < 4; k++)
					frameIndices_[j][i][k] *= 3;
			}
	}

	private static int frameIndex(int j, int i)
	{
		// Outer points before 14 sit at centre+1+i and those after it at centre+i. Slot 14 borrows
		// outer point 10 of ring j+2: for j = 0 that is 96 + 1 + 10 = 107.
		return i == 8 + 6 ? centerIndex(j + 2) + 2 + 9 : i > (8 + 6) ? centerIndex(j) + 1 + i - 1 : centerIndex(j) + 1 + i;
	}

	private static int centerIndex(int j)
	{
		return (24 * 2) * (j % 3);
	}

	private static int pieIndex(int j, int i)
	{
		return centerIndex(j) + 24 + i;
	}
}
