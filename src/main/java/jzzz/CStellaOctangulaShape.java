/*
 * Builds and draws a shape whose template facet is placed in 24 orientations, and supplies the
 * matching 4x3 placement matrices. The constructor derives lengths from the border width and
 * prepares three z rotations and 24 composed matrices. init creates the facet's vertices and hands
 * the index tables to the C48Shape base. draw then renders index ranges with color offsets taken
 * from the border mask and from per-face background colors, choosing between a plain and a
 * bordered path by whether a border mask is set.
 */
package jzzz;

import jgeo.CMatrix3D;
import jgeo.CVector3D;

class CStellaOctangulaShape extends C48Shape
{
	/**
	 * One 4x3 float matrix per orientation number 0-23, composed from base, the orientation matrix
	 * and the inherited mv_.
	 */
	private float[][] matrices_ = new  float[24][12];
	/**
	 * Rotations about z by 0, 120 and 240 degrees, selected by colorSet in getMatrix_f12.
	 */
	private float[][] rm_ = new  float[3][12];
	private double w_; //onefold facet length
	private double cw_; //facet length with duplicates
	private double bw_;	//border width for each facet
	private double edgeLen_;
	private int[] faceMasks_ = new int[8];
	private short borderMask_[] = new short[6];

	CStellaOctangulaShape(double bw)
	{
		bw_ = bw;
		clearBorderMask();
		// 1.7320508075688772 is the square root of 3; with bw 0 this gives cw_ 0 and w_ 1.
		cw_ = 2. * bw_ / 1.7320508075688772;	//connection length of facets
		w_ = cw_ + 1.0;	//facet length of diode dual
		edgeLen_ = .6350852961085884;

		// This is the same ratio that init uses for the shrunken facet, so a wider border scales
		// the pieces down; bw 0.25 gives 0.5.
		double scale = .5 / (.5 + 2 * bw_);
		double scaleLen = 1.4142135623730951 * edgeLen_ * scale;
		CMatrix3D base = new CMatrix3D();
		base.scale(scaleLen);
			//rotate z such that
			//  (-1d3/3, 2/3, 2/3) -> (-1, 1, 1)
		base.rotateZ(2. * 3.141592653589793 / 3.);
			//rotate x such that
			//  (-1, 1, 1) -> (0, 1, 0)
		base.rotateX(-0.9553166181245092);
			//rotate z such that
			//  (0, 1, 0) -> (0, 1, 1)
		base.rotateZ(-.25 * 3.141592653589793);
		base.translate(
			-edgeLen_ * 1 / 3.,
			edgeLen_ * 2 / 3.,
			edgeLen_ * 2 / 3.);
		for (int cs = 0; cs < 3; cs++)
		{
			CMatrix3D rm = new CMatrix3D();
			rm.rotateZ(cs * 2. * 3.141592653589793 / 3.);
			rm.toFloat4x3(rm_[cs]);
		}
		for (int no = 0; no < 24; no++)
		{
			CMatrix3D m = new CMatrix3D(base);
			m.mul(getOrientMatrix(no));
			m.mul(mv_);
			m.toFloat4x3(matrices_[no]);
		}
	}
	
	void init()
	{
		int nc = 3;
		int nIn3 = 5;
		int nIn2 = 4;
		int nIn1 = 2;
		int nIn0 = 19;
		int nf = 12 + 6;
		int nOut = 30;
		// Sized 3 + 5 + 4 + 2 + 19 = 33. The group sizes are also passed to setNormals and
		// super.init as offsets and counts, so they must agree with the indices assigned below.
		CVector3D[] v = new CVector3D[nc + nIn3 + nIn2 + nIn1 + nIn0];

		//vertices on a facet of the platonic polyhedra
		CVector3D[] c = new CVector3D[]{
			new CVector3D(-edgeLen_, edgeLen_, edgeLen_),
			new CVector3D(0, edgeLen_, 0),
			new CVector3D(0, 0, edgeLen_)
		};
		//center of a platonic polyhedra facet
		CVector3D c0 = new CVector3D(-edgeLen_ / 3,
				2 * edgeLen_ / 3,
				2 * edgeLen_ / 3);
		//make ratio of border width b to edge length
		double ratio = .5 / (.5 + 2 * bw_);

		v[0] = new CVector3D(c[0]);
		v[1] = c[1].midPoint(c[2]);
		v[2] = new CVector3D(c[2]);
		v[6] = new CVector3D(c0);
		v[3] = c0.interpolate(c[0], ratio);
		v[14] = c0.interpolate(c[2], ratio);
		v[7] = v[14].midPoint(c0.interpolate(c[1], ratio));
		v[4] = v[3].interpolate(v[7], (1. / 3.));
		v[5] = v[3].interpolate(v[7], .5);
		v[15] = v[3].midPoint(v[14]);
		v[18] = v[3].midPoint(v[15]);
		v[17] = v[14].midPoint(v[15]);
		v[16] = v[7].midPoint(v[14]);
		v[19] = v[7].midPoint(v[15]);
		v[20] = v[15].interpolate(v[16], (2. / 3.));

		// Places nIn2 points on the c[2]-c[0] edge at evenly spaced fractions inside the middle
		// part; with ratio 0.5 the fractions are 0.25 + 0.5 * (1, 3, 5, 7) / 8, that is 0.3125,
		// 0.4375, 0.5625 and 0.6875.
		for (int i = 0; i < nIn2; i++)
		{
		   v[nc + nIn3 + i] = c[2].interpolate(
				c[0],
				(1. - ratio) / 2
				+ ratio * (2. * i + 1.) / 8.);
		}
		// Same spacing toward c[1], but in reverse index order: with ratio 0.5, i 0 gets 0.25 +
		// 0.5 * 3 / 4 / 2 = 0.4375 and i 1 gets 0.3125.
		for (int i = 0; i < nIn1; i++)
		{
		   v[nc + nIn3 + nIn2 + i] = c[2].interpolate(
				c[1],
				(1. - ratio) / 2
				+ ratio * (2. * (nIn1 - 1 - i) + 1.) / (2. * nIn1) / 2);
		}

		int[] starts = new int[]{0, 0, 0, 0, 0, 12, 0, 0};
		// Twelve rows of four entries, each packing a value of 3 or 6 in the high 16 bits and a
		// small number in the low 16 bits; the first entry of each row runs from 7 to 18.
		int[] idnv = new int[]{
			6 << 16 | 7,  3 << 16 | 3, 3 << 16 | 4, 6 << 16 | 5,
			6 << 16 | 8,  3 << 16 | 4, 6 << 16 | 6, 6 << 16 | 5,
			6 << 16 | 9,  3 << 16 | 4, 6 << 16 | 2, 6 << 16 | 6,
			6 << 16 | 10, 6 << 16 | 2, 6 << 16 | 0, 6 << 16 | 6,
			6 << 16 | 11, 6 << 16 | 0, 6 << 16 | 3, 6 << 16 | 6,
			6 << 16 | 12, 6 << 16 | 1, 6 << 16 | 6, 6 << 16 | 3,
			6 << 16 | 13, 6 << 16 | 1, 6 << 16 | 5, 6 << 16 | 6,
			6 << 16 | 14, 6 << 16 | 1, 3 << 16 | 3, 6 << 16 | 5,
			6 << 16 | 15, 6 << 16 | 1, 3 << 16 | 2, 3 << 16 | 3,
			6 << 16 | 16, 6 << 16 | 1, 3 << 16 | 1, 3 << 16 | 2,
			6 << 16 | 17, 6 << 16 | 1, 6 << 16 | 4, 3 << 16 | 1,
			6 << 16 | 18, 6 << 16 | 4, 3 << 16 | 0, 3 << 16 | 1,
		};
		setNumPieces(starts);
		setNormals(1, 2, nc, nc + nIn3, nc + nIn3 + nIn2, nc + nIn3 + nIn2 + nIn1, idnv, v);

		int[] iv = new int[]{
			2,
			6 << 16,
			6 << 16 | 1 << 8,
		};
		int[] ivtr = new int[]{
			1,
			3 << 16,
		};
		int[] iet = new int[]{
			4,
			4 << 8, 6 << 8 | 3, 6 << 8,
			4 << 8 | 1, 6 << 8 | 1, 6 << 8 | 3,
			4 << 8 | 2, 6 << 8 | 4, 6 << 8 | 1,
			4 << 8 | 3, 3 << 8, 6 << 8 | 4,
		};
		int[] ief = new int[]{
			2,
			5 << 8, 6 << 8 | 2, 3 << 8 | 4,
			5 << 8 | 1, 6 << 8, 6 << 8 | 2,
		};
		// The packed argument carries ivtr[0] in the low bits and iv[0] from bit 16, here 1 | 2 <<
		// 16.
		super.init(7,
			nIn3, nIn2, nIn1, nIn0,
			ivtr[0] | iv[0] << 16,
			6,
			v);

		super.setIndices(iv, ivtr, null, null, iet, ief, idnv, true);
	}

	void draw(int[] backgroundCellColor, int frontFaces)
	{
		// setBorderMask sets bit 8 in every entry, so a zero first entry means no border mask is
		// set; the whole range up to 0x9d (157) is then drawn with color offset 0.
		if (borderMask_[0] == 0)
			super.draw(0, 0, 0x9d);
		else
		{
			int ofs0, ofs1;
			super.draw(0 + 2, 0, 5);	//center
			super.draw(0, 5 + 1, 13);
			// On the bordered path, 24 border groups of 4 entries start at 14 and 24 connection
			// groups of 2 entries start at 14 + 96 = 110. They end at 158, where the background
			// cells begin.
			int ib0 = 5 + 1 + 8;
				//starting position in array
			int cb0 = ib0 + 4 * 4 * 6;
				//starting position in array for connections
			for (int i = 0; i < 6; i++)
			{
				// Bit j of a mask selects offset 2 for border element j, and bit 4 + j does the
				// same for connection j.
				for (int j = 0; j < 4; j++)
				{
					//border elements have either color 0 (border) or 2 (cell)
					ofs0 = (borderMask_[i] & (1 << j)) != 0
						? 2 : 0;
					ofs1 = (borderMask_[i] & (16 << j)) != 0
						? 2 : 0;
					super.draw(ofs0, ib0, ib0 + 3);
					super.draw(ofs1, cb0, cb0 + 1);
					ib0 += 4;
					cb0 += 2;
				}
			}
		}
		// Each of the 24 faces owns 6 groups of 4 entries starting at 158 + 24i. Its color word
		// holds one 4-bit field per group, lowest first, and only the low 3 bits are used, as
		// offset 4 + c. A set bit in frontFaces skips that face.
		for (int i = 0; i < 24; i++)
		{
			int ib0 = 158 + i * 24;
			boolean hidden = (frontFaces & (1 << i)) != 0;
			if (hidden)
				continue;
			int fc = backgroundCellColor[i];
			for (int j = 0; j < 6; j++)
			{
				int c = fc & 7;
				super.draw(4 + c, ib0, ib0 + 3);
				fc >>= 4;
				ib0 += 4;
			}
		}
	}

	void clearBorderMask()
	{
		for (int i = 0; i < 6; i++)
			borderMask_[i] = 0;
	}
	void setBorderMask(int fc)
	{
		for (int i = 0; i < 6; i++)
		{
			// Bit 8 keeps every entry non-zero, so draw takes the bordered path even for parts
			// with no other bit set.
			borderMask_[i] = 256;
				//exclude center triangle
		}
		// For each of the 3 corners of fc, the same marks go to the vertex 5 - v0 on face 7 - fc:
		// connection bits vi and vi - 1 mod 4, and border bit vi + 2 mod 4. For example, vi0 0
		// sets 16, 128 and 4.
		for (int i = 0; i < 3; i++)
		{
			int v0 = GetVFLink(fc, i);
			int vi0 = GetVertexIndex(v0, fc);
			// opposite vertex on the opposite face
			int v1 = 5 - v0;
			int fc1 = 7 - fc;
			int vi1 = GetVertexIndex(v1, fc1);
			borderMask_[v0] |= (16 << vi0) | (16 << ((vi0 + 3) & 3));
			borderMask_[v1] |= (16 << vi1) | (16 << ((vi1 + 3) & 3));
			borderMask_[v0] |= 1 << ((vi0 + 2) & 3);
			borderMask_[v1] |= 1 << ((vi1 + 2) & 3);
		}
	}

	/**
	 * Composes two affine matrices stored as four rows of three. The first three rows multiply the
	 * rotational parts, and the last row also adds m1's translation, so a row-vector point mapped
	 * by result is mapped by m0 and then by m1. Writing through buf lets result be the same array
	 * as m0 or m1.
	 */
	private static void mul_(float[] m0, float[] m1, float[] result)
	{
		float[] buf = new float[12];
		for (int i = 0; i < 12; i += 3)
		{
			for (int j = 0; j < 3; j++)
			{
				float d = 0;
				for (int k = 0; k < 3; k++)
					d += m0[i + k] * m1[k * 3 + j];
				if (i == 0 + 9)
					d += m1[9 + j];
				buf[i + j] = d;
			}
		}
		for (int i = 0; i < 12; i++)
			result[i] = buf[i];
	}
	/**
	 * colorSet must be 0-2; the chosen z rotation is applied before the orientation's matrix.
	 */
	void getMatrix_f12(int no, int colorSet, float[] result)
	{
		mul_(rm_[colorSet], matrices_[no], result);
	}
}
