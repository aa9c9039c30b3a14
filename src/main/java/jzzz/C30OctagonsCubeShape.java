/*
 * Describes the geometry of the pieces on part of the +Z face of a cube cut into octagons and
 * quadrilaterals, and gives each piece side a numbered, oriented edge. pieces_ lists 13 outlines,
 * and getOuter and getInner return their corners and their corners moved inward by scale; odd
 * piece numbers below 10 and piece 18 are built by mirroring across X. edges_ holds 26 edges,
 * getEdgeVertices_ builds 19 more by mirroring, and toEdgeNo numbers the 45 edges in 4
 * orientations from getOrientMatrix. findEdge2 and addEdge turn piece sides into these numbers,
 * and initMasks sets the matching bits in masks kept per rotation.
 */
package jzzz;

import jgeo.CMatrix3D;
import jgeo.CVector3D;

public class C30OctagonsCubeShape extends CCubeBase
		implements CMathConstants {
	private final static CVector3D pointF1 = new CVector3D(0, 0, 1); // center of
																		// face
	private final static CVector3D pointV0 = new CVector3D(-1, 1, 1); // cube
																		// corner
	private final static CVector3D pointE2 = new CVector3D(0, 1, 1); // middle
																		// of
																		// cube
																		// edge
	private final static double ratio = 0.41421356237309515;
	private final static double ratio0 = 0.29289321881345254;
	private final static double ratio1 = 0.24264068711928521;
	private final static double ratio2 = 0.1715728752538097;
	private final static CVector3D point30 = new CVector3D(-ratio, 1, 1);
	private final static CVector3D point31 = new CVector3D(-0.8284271247461903, 1, 1);
	// positive Y-axis region of +Z cube face:
	private final static CVector3D point50 = new CVector3D(0, ratio, 1);
	private final static CVector3D point51 = new CVector3D(0, 0.8284271247461903, 1);
	private final static CVector3D point60 = new CVector3D(-ratio2, ratio, 1);
	private final static CVector3D point61 = new CVector3D(
			-0.12132034355964243, 0.7071067811865475, 1);
	private final static CVector3D point62 = new CVector3D(-ratio1, 0.5857864376269049, 1);
	private final static CVector3D point63 = new CVector3D(-ratio, 0.5857864376269049, 1);

	private final static CVector3D point40 = new CVector3D(-ratio0, ratio0, 1);
	private final static CVector3D point41 = new CVector3D(-0.5857864376269049, 0.5857864376269049, 1);
	private final static CVector3D point42 = new CVector3D(-0.7071067811865477,
			0.7071067811865477, 1);
	private final static CVector3D point43 = new CVector3D(-0.8284271247461903, 0.8284271247461903, 1);
	private final static CVector3D point44 = new CVector3D(-ratio, ratio,
			1);
	private final static CVector3D point52 = new CVector3D(0, 0.5857864376269049, 1);
	private final static CVector3D point64 = new CVector3D(-ratio2, 0.5857864376269049, 1);
	private final static CVector3D point65 = new CVector3D(-0.29289321881345215, 0.5355339059327375, 1);
	
	/**
	 * The first 12 rows are quadrilaterals and the last is the octagon; addVector and getOuter_
	 * depend on this, reading 4 corners for rows below 12 and 8 for row 12. Some corners are built
	 * from listed points with negateX and rot90Z(1).
	 */
	final static CVector3D pieces_[][] = { // 12 quadrilaterals + 1 octagon
			{ point30, point42,
					point43, point31 },
			{ point30, point63, point41, point42 },
			{ point30, point61, point62, point63 },
			{ point30, pointE2, point51, point61 },
			{ pointF1, point40, point60, point50 },

			{ pointV0, point31, point43, point31.negateX().rot90Z(1) },
			{ point52, point61, point51, point61.negateX() },
			{ point52, point64.negateX(), point60.negateX(), point50 },
			{ point52, point50, point60, point64 },
			{ point44, point63.negateX().rot90Z(1), point41, point63 },
			{ point44, point65, point60, point40 },
			{ point44, point40, point60.negateX().rot90Z(1),
					point65.negateX().rot90Z(1) },

			{ point60, point65, point44, point63, point62, point61, point52,
					point64 } };
	/**
	 * One row per edge of edges_, indexed by side; getEdge decodes each entry as face in bits 8 to
	 * 14, rot in bits 4 and 5, and pos in bits 0 to 2.
	 */
	static final short[][] eps_ = { { 2355, 2048 },
		    { 4096, 3843 }, { 817, 514 },   { 306, 1 },
		    { 2051, 2304 },                 { 3328, 3075 },
		    { 1537, 1794 }, { 515, 0 },
		    { 1027, 512 },  { 1539, 1024 }, { 2817, 1538 }, { 4356, 1025 },
		    { 4355, 1026 }, { 3586, 513 },  { 2561, 2 },
		    { 3842, 2049 }, { 3329, 2050 }, { 3587, 4354 }, { 3840, 4353 },
		    { 3841, 4352 }, { 3330, 4359 }, { 4358, 3331 },
		    				{ 4357, 2816 },
		    				{ 2560, 0 },
		    				{ 3, 0 },
		    				{ 1536, 0 }
		  };

	// packed result: face << 8 | rot << 4 | pos; edges from 26 on are mirrored
	static int getEdge(int edgeNo, int side) {
		// Edges from 26 on reuse the row of edgeNo minus 19 with the sides swapped; for example,
		// edge 30 side 0 reads eps_[11][1] = 1025, which is face 4, rot 0, pos 1.
		int mirrored = (edgeNo >= 26) ? 1 : 0;
		if (mirrored != 0) {
			edgeNo -= 19;
			side ^= 1;
		}
		short packed = eps_[edgeNo][side];
		int face = (packed >> 8) & 0x7F;
		int rot = (packed >> 4) & 3;
		int pos = (packed) & 7;
		// The mirrored entry is remapped by face group; 4 - rot & 3 parses as (4 - rot) & 3, so
		// edge 30 side 0 becomes face 5, rot 0, pos 2, which is 1282. Faces 17 and 18 use 7 - pos
		// because they cover eight positions.
		if (mirrored != 0) {
			switch (face) {
			case 10:
			case 14:
				rot ^= 1;
				pos = 3 - pos;
				break;
			case 11:
				if (rot == 1 || rot == 3)
					rot ^= 2;
				pos = 3 - pos;
				break;
			case 15:
			case 16:
				rot ^= 1;
				face = 31 - face;
				pos = 3 - pos;
				break;
			case 17:
			case 18:
				face = 35 - face;
				rot = 4 - rot & 3;
				pos = 7 - pos;
				break;
			default:
				rot = 4 - rot & 3;
				face ^= 1;
				pos = 3 - pos;
				break;
			}
		}
		return (face << 8) | (rot << 4) | pos;
	}

	final static CVector3D edges_[][] = {
			{ pointF1, point40 }, { point40, point44 }, { point41, point42 },
			{ point42, point43 }, { pointF1, point50 }, { point50, point52 },
			{ point51, pointE2 }, { point30, point42 }, { point30, point63 },
			{ point30, point61 }, { point51, point61 }, { point61, point62 },
			{ point62, point63 }, { point63, point41 }, { point43, point31 },
			{ point40, point60 }, { point60, point50 }, { point44, point63 },
			{ point44, point65 }, { point65, point60 }, { point64, point60 },
			{ point64, point52 }, { point52, point61 }, { point31, pointV0 },
			{ point30, point31 }, { pointE2, point30 } };


	// edges 26..44 are the X-mirrored, reversed edges 7..25
	static boolean getEdgeVertices_(int edgeNo, CVector3D[] ends) {
		// Indices 0 to 25 come straight from edges_, and 26 to 44 are edges 7 to 25 with X negated
		// and the ends swapped; past 44 the method returns false and leaves ends unchanged.
		if (edgeNo < 26) {
			ends[0] = edges_[edgeNo][0];
			ends[1] = edges_[edgeNo][1];
			return true;
		} else if (edgeNo < 45) {
			ends[0] = edges_[edgeNo - 19][1].negateX();
			ends[1] = edges_[edgeNo - 19][0].negateX();
			return true;
		}
		return false;
	}

	/**
	 * Collects the outer corners and then the inset corners of all 13 pieces, so points needs room
	 * for at most 2 × (12 × 4 + 8) = 112 entries; count grows only when C48Sphere_.add returns
	 * true.
	 */
	static int addVectors(CVector3D[] points, double scale) {
		int count = 0;
		for (int i = 0; i < pieces_.length; i++)
			count = addVector(points, i, count, scale);
		return count;
	}

	private static int addVector(CVector3D[] points, int piece, int count,
			double scale) {
		// Corners are visited from the last index down to 0.
		for (int i = piece < 12 ? 3 : 7; i >= 0; i--)
			count = add(points, pieces_[piece][i], count);
		for (int i = piece < 12 ? 3 : 7; i >= 0; i--)
			count = add(points, getInner_(piece, i, scale), count);
		return count;
	}

	private static int add(CVector3D[] points, CVector3D point, int count) {
		if (C48Sphere_.add(points, point, count))
			count++;
		return count;
	}

	/**
	 * Tries each of the 45 edges in 4 orientations and compares the transformed ends with points
	 * in both directions. It returns toEdgeNo << 1 for a forward match, adds 1 for a reversed
	 * match, and returns -1 if nothing matches.
	 */
	static int findEdge2(CVector3D[] points) {
		CVector3D[] ends = { null, null };
		for (int edgeNo = 0; edgeNo < 45; edgeNo++) {
			getEdgeVertices_(edgeNo, ends);
			for (int orient = 0; orient < 4; orient++) {
				CMatrix3D orientMatrix = getOrientMatrix(orient);
				CVector3D a = ends[0].mul(orientMatrix);
				CVector3D b = ends[1].mul(orientMatrix);
				if (a.equals(points[0]) && b.equals(points[1]))
					return toEdgeNo(edgeNo, orient) << 1;
				if (a.equals(points[1]) && b.equals(points[0]))
					return (toEdgeNo(edgeNo, orient) << 1) + 1;
			}
		}
		return -1;
	}

	static int toEdgeNo(int edgeNo, int orient) {
		// With orient below 4, as every caller in this class passes, the first term is 0 and
		// results run from 0 to 179; for example, edge 30 with orient 2 gives 122.
		return (orient >> 2) * 180 + (edgeNo << 2) + (orient & 3);
	}

	public static CVector3D getOuter(int piece, int index, int orient) {
		return getOuter(piece, index).mul(getOrientMatrix(orient));
	}

	public static CVector3D getInner(int piece, int index, int orient, double scale) {
		return getInner(piece, index, scale).mul(getOrientMatrix(orient));
	}

	private static int o10too5(int piece) {
		// Pieces 0 to 9 pair up on row piece >> 1, 10 to 17 map to rows 5 to 12, and 18 shares row
		// 12 with 17.
		return piece < 10 ? piece >> 1 : piece == 18 ? 12 : piece - 5;
	}

	static CVector3D getOuter(int piece, int index) {
		// Mirrored pieces reverse the index as 4 - index, or 8 - index for the octagon. After the
		// mask in getOuter_ this maps 1 to 3 and 3 to 1 and keeps 0 and 2; the copy's x is then
		// negated.
		if (piece < 10 && (piece & 1) != 0 || piece == 18)
			index = (piece == 18 ? 6 + 2 : 4) - index;
		CVector3D outer = getOuter_(o10too5(piece), index);
		if (piece < 10 && (piece & 1) != 0 || piece == 18)
			outer.x_ *= -1;
		return outer;
	}

	static CVector3D getInner(int piece, int index, double scale) {
		// Same mirroring as getOuter, applied to the inset corner.
		if (piece < 10 && (piece & 1) != 0 || piece == 18)
			index = (piece == 18 ? 6 + 2 : 4) - index;
		CVector3D inner = getInner_(o10too5(piece), index, scale);
		if (piece < 10 && (piece & 1) != 0 || piece == 18)
			inner.x_ *= -1;
		return inner;
	}

	static CVector3D getOuter_(int piece, int index) {
		// Row 12 and above wrap the index with &7 and the others with &3. The result is a new
		// vector, so callers can negate x without changing pieces_.
		int k = piece >= 12 ? index & 7 : index & 3;
		return new CVector3D(pieces_[piece][k]);
	}

	static CVector3D getInner_(int piece, int index, double scale) {
		// v1 points from the corner to the previous corner (k+3 or k+7 wraps to k-1), and v2
		// points to the next corner.
		CVector3D v1, v2, origin, inner;
		if (piece >= 12) {
			int k = index & 7;
			v1 = getOuter_(piece, k + 7);
			origin = getOuter_(piece, k);
			v2 = getOuter_(piece, k + 1);
		} else {
			int k = index & 3;
			v1 = getOuter_(piece, k + 3);
			origin = getOuter_(piece, k);
			v2 = getOuter_(piece, k + 1);
		}
		v1.sub_(origin);
		v1.setScalar(1);
		v2.sub_(origin);
		v2.setScalar(1);
		// On the bisector of the two unit directions, a point at distance scale / sin(θ/2) is
		// scale away from each edge; for a right angle that is about scale × 1.414.
		double len = scale / Math.sin(CVector3D.CalculateInnerAngle(v1, v2) / 2);
		// The z sign of the cross product tells which way the corner turns; for the other turn the
		// point goes to the opposite side of origin.
		if (v1.crossProduct(v2).z_ < 0)
			len = -len;
		// The sum of the unit directions lies on the bisector; it is rescaled to len and moved
		// back to the corner.
		inner = v1.add(v2);
		inner.setScalar(len);
		return inner.add(origin);
	}

	// returns 2 * edge no (+1 if reversed), else -1
	static int findEdge2(int piece, int side, int index) {
		// The low two bits of side pick the orientation. The side runs from index to the next
		// corner, wrapping at 8 for pieces 17 and up and at 4 otherwise.
		int orient = side & 3;
		CVector3D[] points = { getOuter(piece, index, orient),
				getOuter(piece, index + 1 & (piece >= 17 ? 7 : 3), orient) };
		int result = findEdge2(points);
		return result != -1 ? result : -1;
	}

	/**
	 * Merges a findEdge2 result into entries of the form base << 2 | flags, ORing the flag into an
	 * existing entry for the same base. The forward and reversed flags swap for edges 0 to 25 but
	 * not for 26 to 44. For example, 245 gives base 122 (edge 30, reversed), so flag 2 and a new
	 * entry 490.
	 */
	static int addEdge(int[] edgeList, int edge, int count) {
		if (edge == -1)
			return count;
		int base = edge >> 1;
		int flag = (edge & 1) == 1 ? 2 : 1;
		if ((base >> 2) < 26)
			flag ^= 3;
		for (int i = 0; i < count; i++)
			if (base == edgeList[i] >> 2) {
				edgeList[i] |= flag;
				return count;
			}
		edgeList[count] = (base << 2) | flag;
		return count + 1;
	}

	static void initBorderMasks(long[][] masks, int variant) {
		int a[] = { 176, 192, 193, 240, 241, 304, 320, -1 };
		
		int b[][] = { { 97, 193, 177, 161, 242, 243, 258, 259, -1 },
				{ 65, 129, -1 } };

		int c[][] = { { 208, 209, 257, -1 },
				{ 81, 272, 273, 321, 337, -1 } };

		// List a is always applied; bit 0 of variant chooses a b list and bit 1 chooses a c list.
		initMasks(masks, a);
		initMasks(masks, b[variant & 1]);
		initMasks(masks, c[(variant >> 1) & 1]);
	}

	static void initEdgeMasks(long[][] masks, int variant) {
		int[] a = { 0, 32, 48, 64, 80, 96, 112, 128, 144, 160, 224, 225, 256,
				113, 368, 384, 400, 369, 385, -1 };
		// a always applies, b only when variant bit 0 is clear, and c only when bit 1 is set.
		initMasks(masks, a);

		int[] b = { 2, 65, 66, 129, 145, 401, -1 };
		if ((variant & 1) == 0)
			initMasks(masks, b);
		int c[] = { 208, 209, 257, -1 };
		if ((variant & 2) != 0)
			initMasks(masks, c);
	}

	// entries: edge no << 4 | flags; the list ends with -1
	static void initMasks(long[][] masks, int[] a) {
		// rotToAxis shifts orientations for each of the 4 masks. A code n below 7 marks
		// orientation (code + shift) & 3, plus the next one for n below 4, or the opposite one
		// when bit 0 is set; at rot 0, 32 sets edges 11 and 8. Higher codes mark n and its mirror
		// 19+n; at rot 0, 176 sets 47 and 123. Each list must end with -1.
		int rotToAxis[] = { 3, 1, 2, 0 };
		for (int rot = 0; rot < 4; rot++)
			for (int i = 0; a[i] != -1; i++) {
				int n = a[i] >> 4;
				if (n < 7) {
					int j = a[i] + rotToAxis[rot] & 3;
					setEdgeMask(masks[rot], toEdgeNo(n, j));
					if (n < 4)
						setEdgeMask(masks[rot], toEdgeNo(n, j + 1 & 3));
					else if ((a[i] & 1) != 0)
						setEdgeMask(masks[rot], toEdgeNo(n, j + 2 & 3));
				} else {
					int j = a[i] & 3;
					int m = 19 + n;
					setEdgeMask(masks[rot], toEdgeNo(n, j + rotToAxis[rot] & 3));
					setEdgeMask(masks[rot], toEdgeNo(m, 4 - j + rotToAxis[rot] & 3));
				}
			}
	}

	static void setEdgeMask(long[] mask, int edge) {
		// Edge numbers are split into longs of 45 bits each; 122 goes to mask[2] bit 32, so
		// numbers up to 179 need a mask of length 4.
		int k = edge / 45;
		int bit = edge % 45;
		mask[k] |= 1L << bit;
	}

}
