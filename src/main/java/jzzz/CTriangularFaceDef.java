/*
 * Extends CFaceDef for three-sided faces. Init flags boundary points and packs a reference edge
 * and flags for each piece, which GetMirrorEdge1 reads, so Init must run before mirroring.
 * GetSplitLineF and GetSplitLineE turn a -1-terminated list of short split codes into a
 * -1-terminated int array of packed from/to pairs. GetOrbitsF folds those codes into bitmasks that
 * decide which rotation pairs the face list gets.
 */
package jzzz;

import jgeo.CVector3D;

class CTriangularFaceDef extends CFaceDef
{
	protected final static double sqrt3_ = 1.7320508075689;

	private final static int placeMasks30_[] = {0x01, 0x06, -1};
	private final static int placeMasks31_[] = {0x10001, 0x40002, 0x20004, -1};
	protected int[] GetPlaceMask(int g0, int g1)
	{
		// When g0 is 1, the four-entry table is returned; any other value gets the three-entry
		// table, and both end in -1.
		return (g0 == 1) ? placeMasks31_ : placeMasks30_;
	}
	static CFaceDefInfo Find_(int numVertices)
	{
		return null;
	}
	CTriangularFaceDef(int numContours, int numPoints[], double p[])
	{
		super(3, numContours, numPoints, p, 0);
	}
	CTriangularFaceDef(int numContours, int numPoints[], double p[], double r)
	{
		super(3, numContours, numPoints, p, r);
	}
	void Init()
	{
		super.Init();
		pieceIndices0_ = new int[numPieces_];
		for (int piece = 0; piece < numPieces_; piece++) {
			pieceIndices0_[piece] = PieceIndex0(piece);
		}

		// y0max starts at 0 and rises only for a point on the x = 0 axis above it; y ends as the
		// lowest y, never above 0.
		double y0max = 0;
		double y = 0;
		for (int i = 0; i < numPoints_; i++) {
			if (p_[i].x_ == 0) {
				if (p_[i].y_ > y0max) {
					y0max = p_[i].y_;
				}
			}
			if (p_[i].y_ < y) {
				y = p_[i].y_;
			}
		}
		for (int i = 0; i < numPoints_; i++) {
			// The lowest points get 0x4000 and the highest x = 0 point gets 0x2000; a point
			// matching both gets only 0x4000.
			if (p_[i].y_ == y) {
				pointAttributes_[i] |= 0x4000;
			} else if (p_[i].x_ == 0 && p_[i].y_ == y0max) {
				pointAttributes_[i] |= 0x2000;
			}
		}
	}

	/**
	 * For each piece, the low 16 bits hold an edge index and bits 16 and 17 hold flags from
	 * PieceIndex0; skipped pieces hold -1.
	 */
	private int[] pieceIndices0_;
	private int GetPieceIndex0(int piece)
	{
		return pieceIndices0_[piece] & 0x1ffff;
	}
	private boolean IsCornerPiece(int piece)
	{
		return (pieceIndices0_[piece] & 0x20000) != 0;
	}
	private int PieceIndex0(int piece)
	{
		// Piece 0 returns its first edge whose getEdgeType is not negative, adding bit 16 for type
		// 1; it returns -1 when it has no edges and 0 when no edge qualifies.
		if (piece == 0) {
			if (numEdgesOfPiece_[piece] == 0) {
				return -1;
			}
			for (int i = 0; i < numEdgesOfPiece_[piece]; i++) {
				int etype = getEdgeType(piece, i);
				if (etype >= 0) {
					return i | (etype == 1 ? (1<<16) : 0);
				}
			}
			return 0;
		}
		int numEdges = numEdgesOfPiece_[piece];
		if ((pieceAttributes_[piece] & 3) != 0) {
			return -1;
		} else {
			// dir is 1 when the first edge point with nonzero y, turned 120 degrees one way or the
			// other according to t0, lies above the x axis.
			int dir = 0;
			for (int i = 0; i < numEdges; i++) {
				int t0 = GetT0(piece, i);
				int t1 = GetT1(piece, i);
				CVector3D q = new CVector3D(p_[t1]);
				if (t0 != 0) {
					q = q.rotateZ(t0 == 1 ? Math.PI*2/3 : -Math.PI*2/3);
				}
				if (q.y_ != 0) {
					dir = q.y_ > 0 ? 1 : 0;
					break;
				}
			}
			// The last edge starts as the previous one, so the first pair checked wraps from the
			// last edge to the first, and the returned index is that previous edge wi.
			int wt0 = GetT0(piece, numEdges-1), wt1 = GetT1(piece, numEdges-1);
			int wi = numEdges-1;
			for (int i = 0; i < numEdges; i++) {
				int t0 = GetT0(piece, i), t1 = GetT1(piece, i);
				if ((pointAttributes_[wt1] & 3) == 0) {
					if (wt0 == 0) {
						return wi | (dir != 0 ? (1<<17) : 0);
					} else if (wt1 == t1) {
						if (wt0+t0 == 3) {
							return wi | (dir != 0 ? (1<<17) : 0) | (1<<16);
						}
					}
				}
				if ((pointAttributes_[wt1] & 3) != 0) {
					int attr = pointAttributes_[wt1] & 3;
					if ((wt0+t0)%3 == 0) {
						if (attr == 1 && wt1+1 == t1) {
							return wi | (dir != 0 ? (1<<17) : 0) | (1<<16);
						}
						if (attr == 2 && wt1-1 == t1) {
							return wi | (dir != 0 ? (1<<17) : 0) | (1<<16);
						}
					}
				}
				wi = i;
				wt0 = t0;
				wt1 = t1;
			}
			return 0;
		}
	}
	private int getEdgeType(int piece, int edgeNo)
	{
		if (piece == 0) {
			// corner
			int n = numEdgesOfPiece_[piece]/numEdges_;
			if (n == 0) {
				return -1;
			}
			int ei = edgeNo%n;
			for (int i = 0; i < n; i++) {
				if (GetT0(piece, ei) == edgeNo) {
					int t1 = GetT1(piece, ei);
					int attr = pointAttributes_[t1] & 7;
					if (attr == 0) {
						return 0;
					} else if (attr == 2 || attr == 3) {
						if (edgeNo + (attr == 2 ? 1 : -1) == GetT0(piece, (ei+1)%n)) {
							return 1;
						}
					}
				}
				ei = (ei+1)%n;
			}
			return -1;
		} else{
			// segment
			int t1 = GetT1(piece, edgeNo);
			// An edge ending at the centre point is type 0; any other edge is type 1 only when the
			// next edge reaches the adjacent point and the two t0 values sum to a multiple of 3.
			if (IsCenterPoint(t1)) {
				return 0;				
			}
			int t0 = GetT0(piece, edgeNo);
			int attr = pointAttributes_[t1];
			if (attr == 0) {
				if (t0 == 0) {
					return 0;
				}
			} else {
				int next = edgeNo < numEdgesOfPiece_[piece]-1 ? edgeNo+1 : 0;
				if (GetT1(piece, next) == edgeNo + (attr == 2 ? 1 : -1)) {
					if ((GetT0(piece, next) + t0)%3 == 0) {
						return 1;
					}
				}
			}
			return -1;
		}
	}
	int[] GetSplitLineF(int face, short[] splits)
	{
		if (splits == null) {
			return null;
		}
		// The first pass counts entries with a null array; the second fills an array one longer
		// whose last slot stays -1, so no entries yields just {-1}.
		int n = GetSplitLineF_(face, splits, null);
		int[] from2to = new int[n+1];
		if (from2to != null) {
			from2to[n] = -1;
			GetSplitLineF_(face, splits, from2to);
		}
		return from2to;
	}
	private int GetSplitLineF_(int face, short[] splits, int[] from2to)
	{
		int ret = 0;
		int s;
		for (s = 0; splits[s] != -1; s++) {
			// Bits 12 to 15 of a split code choose the handler; 0 and 3 go to GetSplitLine0.
			switch ((splits[s] >> 12)&0xf) {
				case 0:
				case 3:
					ret = GetSplitLine0(splits, s, from2to, ret);
					break;
				default:
					ret = GetSplitLine1(splits, s, from2to, ret, 1);
					break;
			}
		}
		// rotate
		int[] orbits = GetOrbitsF(splits);
		if (orbits != null && numEdgesOfPiece_[0] > 0) {
			int numCornerEdges = numEdgesOfPiece_[0]/numEdges_;
			for (int e = numCornerEdges-1; e >= 0; e--) {
				int l = FindAdjacentEdge0(e);
				if (l >= 0) {
					int pi = (l >> 16)&0xff, po = (l >> 8)&0xf, ei = l&0xf;
					int omask = 0;
					// The mask is the bit GetOrbitsF sets for part 3 splits: 0x20 for pieces with
					// attribute 0 and 0x80 for the rest.
					switch (GetPieceAttribute(pi)) {
						case 0:
							omask = 0x20;
							break;
						default:
							omask = 0x80;
					}
					// An entry is emitted only where the corner and adjacent piece differ in the
					// orbit bit, once for each of the face's rotations r.
					int rot_e = (orbits[0]&0x01) ^ orbits[pi]&0x01;
					int skew_e = ((orbits[0]>>3)&0x01) ^ ((orbits[pi]&omask)!=0 ? 1 : 0);
					if (rot_e != 0) {
						for (int r = 0; r < numEdges_; r++) {
							if (from2to != null) {
								// The from value is corner edge numCornerEdges*r+e, so two corner
								// edges with e = 1 and r = 2 give 5; the to value packs piece,
								// rotation and edge.
								from2to[ret+0] = 0 | (numCornerEdges*r+e);
								from2to[ret+1] = 0 | (pi<<16) | (r<<8) | ei;
							}
							ret += 2;
						}					
					}
					if (skew_e != 0) {
						for (int r = 0; r < numEdges_; r++) {
							if (from2to != null) {
								from2to[ret+0] = 0x03000000 | (numCornerEdges*r+e);
								from2to[ret+1] = 0x03000000 | (pi<<16) | (r<<8) | ei;
							}
							ret += 2;
						}					
					}
				}
			}
		}
		return ret;
	}
	int[] GetSplitLineV(int face, short[] splits)
	{
		return null;
	}
	int[] GetSplitLineE(int face, short[] splits)
	{
		if (splits == null) {
			return null;
		}
		int n = GetSplitLineE_(face, splits, null);
		int[] from2to = new int[n+1];
		if (from2to != null) {
			from2to[n] = -1;
			GetSplitLineE_(face, splits, from2to);
		}
		return from2to;
	}
	private int GetSplitLineE_(int face, short[] splits, int[] from2to)
	{
		int ret = 0;
		int s;
		for (s = 0; splits[s] != -1; s++) {
			// Directions 0 and 2 are passed on to GetSplitLine1.
			int dir = (splits[s] >> 12)&0xf;
			switch (dir) {
				case 0:
				case 2:
					ret = GetSplitLine1(splits, s, from2to, ret, dir);
					break;
				default:
					ret = GetSplitLine2(splits, s, from2to, ret);
			}
		}
		return ret;
	}
	protected int[] GetOrbitsF(short[] splits)
	{
		int[] orbits = new int[numPieces_+1];
		{
			for (int i = 0; i < numPieces_; i++) {
				orbits[i] = 0;
			}
			orbits[numPieces_] = -1;
		}
		for (int s = 0; splits[s] != -1; s++) {
			int pn = GetPart(splits[s]);
			int k = splits[s] & 0xf;
			// f is 0 or 2; k is the low four bits and face is bits 8 to 11.
			int f = (splits[s]&0x20)>>4;
			int face = (splits[s]>>8)&0xf;
			if (face == 0) {
				// For face 0, each code sets the bit of its part in orbits[0], so part 3 sets bit
				// 3, which GetSplitLineF_ reads as the skew bit.
				orbits[0] |= 1<<pn;
			} else {
				switch (pn) {
					case 0: orbits[face] |= 1; break;
					case 1: orbits[face] |= k<<1; break;
					case 2:
						if (f == 2) {
							// With f = 2, bits 0 to 2 of k go reversed to bits 6, 5 and 4;
							// otherwise bits 0 and 1 go to bits 4 and 3, so k = 3 adds 0x18.
							orbits[face] |= ((k&1)<<6) | ((k&2)<<4) | ((k&4)<<2);
						} else {
							orbits[face] |= ((k&1)<<4) | ((k&2)<<2);
						}
						break;
					case 3:
						orbits[face] |= (f == 2) ? 0x80 : 0x20;
						break;
				}
			}
		}
		return orbits;
	}
	protected int GetMirrorEdge1(int piece, int face, int edgeNo)
	{
		int pp = -1, ppf = -1, ppe = -1;
		// Faces 1 and 2 swap, and face 0 maps to itself.
		ppf = (face == 0) ? 0 : 3-face;
		int numEdges = numEdgesOfPiece_[piece];
		int attr = pieceAttributes_[piece] & 3;
		switch (attr) {
			case 1:
			case 2:
				// Attribute 1 pairs the piece with the next piece and attribute 2 with the
				// previous one; the reversed edge is shifted by the offset in bits 8 to 15 of the
				// higher-numbered piece of the pair.
				pp = piece + (attr == 1 ? 1 : -1);
				int edge = numEdges-1-edgeNo;
				if (attr == 1) {
					edge += ((pieceAttributes_[pp]>>8)&0xff);
				} else {
					edge += numEdges-((pieceAttributes_[piece]>>8)&0xff);
				}
				ppe = edge%numEdges;
				break;
			default:
				pp = piece;
				int pi = GetPieceIndex0(piece)&0x1ffff;
				// For six edges and pi = 2, edge 0 maps to 1 without bit 16 and to 4 with it.
				if ((pi&(1<<16)) == 0) {
					ppe = (pi+numEdges-1-edgeNo)%numEdges;
				} else {
					pi &= 0xffff;
					ppe = (numEdges+pi+pi-edgeNo)%numEdges;
				}
		}
		return (pp<<16) | (ppf<<8) | ppe;
	}
	protected int getFaceEdgeNo(int p, int edgeNo)
	{
		// Only pieces 1 to numPieces_-1 count, and the end points of the edge and of the next edge
		// must both carry an Init flag.
		if (p < 1 || p >= numPieces_) {
			return -1;
		}
		int e0 = edgeNo%numEdgesOfPiece_[p];
		int e1 = (e0+1)%numEdgesOfPiece_[p];
		int attr0 = pointAttributes_[GetT1(p, e0)] & 0x6000;
		int attr1 = pointAttributes_[GetT1(p, e1)] & 0x6000;
		if (attr0 == 0 || attr1 == 0) {
			return -1;
		}
		int t0 = GetT0(p, e0)&3;
		// An end flagged 0x2000 decides, the second end first; two 0x4000 ends use e0's t0, and
		// mixed flags give -1. (3-t0)%3 maps 0, 1 and 2 to 0, 2 and 1.
		if (attr1 == 0x2000) {
			return (3-t0)%3;
		} else if (attr0 == 0x2000) {
			return (3-(GetT0(p, e1)&3))%3;
		} else if (attr0 != attr1) {
			return -1;
		} else {
			return (3-t0)%3;
		}
	}
}
