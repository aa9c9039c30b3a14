/*
 * Answers adjacency and geometry queries on a dodecahedron with 12 faces, 20 vertices and 30
 * edges. Most lookups scan the static link tables (fvLinks_, vfLinks_, vvLinks_, ffLinks_,
 * evLinks_, efLinks_) and return -1 when nothing matches. Mirror indices are derived
 * arithmetically: face 11-f, vertex 19-v and edge 29-e. The hemisphere methods fill
 * caller-supplied arrays with the faces, vertices and edges around a face or vertex, starting from
 * a chosen slot. The ring methods decode packed rotate3f_/rotate3v_ entries, folding the upper
 * index half onto the lower one.
 */
package jzzz;

import jgeo.CVector3D;

public class CDodecahedron implements CDodecaInterface
{
	static public int GetNextIndex5(int i) { return GetNextIndex5(i, 1); }
	static public int GetPrevIndex5(int i) { return GetPrevIndex5(i, 1); }
	static public int GetNextIndex3(int i) { return GetNextIndex3(i, 1); }
	static public int GetPrevIndex3(int i) { return GetPrevIndex3(i, 1); }
	
	/**
	 * Wraps with a single subtraction, so the result is only in 0..4 when i is 0..4 and m is 0..5;
	 * e.g. (3, 4) gives 7 - 5 = 2.
	 */
	static public int GetNextIndex5(int i, int m)
	{ i += m; if (i >= 5) i -= 5; return (i); }
	static public int GetPrevIndex5(int i, int m)
	{ i -= m; if (i < 0) i += 5; return (i); }
	static public int GetNextIndex3(int i, int m)
	{ i += m; if (i >= 3) i -= 3; return (i); }
	static public int GetPrevIndex3(int i, int m)
	{ i -= m; if (i < 0) i += 3; return (i); }

	/**
	 * Faces 6..11 are folded to 11-f and the vector negated; face 0 is +z and faces 1..5 come from
	 * fVectors5_, e.g. f = 11 gives (0, 0, -1).
	 */
	static public CVector3D GetFVector5(int f)
	{
		boolean rev_flag = false;
		if (f >= 6) {
			f = 11 - f;
			rev_flag = true;
		}
		CVector3D to = (f == 0) ? new CVector3D(0., 0., 1.)
				: new CVector3D(fVectors5_[f - 1]);
		if (rev_flag)
			to = to.mul(-1.);
		return (to);
	}
	/**
	 * Vertices 10..19 fold to 19-v and are negated; 0..4 read row 0 and 5..9 row 1 of vVectors5_,
	 * e.g. v = 12 becomes 7, then vVectors5_[1][2] negated.
	 */
	static public CVector3D GetVVector5(int v)
	{
		boolean rev_flag = false;
		if (v >= 10) {
			v = 19 - v;
			rev_flag = true;
		}
		int z;
		if (v >= 5) {
			z = 1; v -= 5;
		} else
			z = 0;
		CVector3D to = new CVector3D(vVectors5_[z][v]);
		if (rev_flag)
			to = to.mul(-1.);
		return (to);
	}

	/**
	 * Finds f among v's three entries and returns the entry m slots further on, cyclically; m must
	 * be non-negative so the modulus stays in range.
	 */
	static public int GetNextVFLink(int v, int f, int m)
	{
		for (int i = 0; i < 3; i++) {
			if (vfLinks_[v][i] == f) {
				i = (i + m) % 3;
				return (vfLinks_[v][i]);
			}
		}
		return -1;
	}

	static public int GetNextVVLink(int v, int f, int m)
	{
		for (int i = 0; i < 3; i++) {
			if (vvLinks_[v][i] == f) {
				i = (i + m) % 3;
				return (vvLinks_[v][i]);
			}
		}
		return -1;
	}

	/**
	 * Same cyclic step over the first five entries of face f's vertex list.
	 */
	static public int GetNextFVLink(int f, int v, int m)
	{
		for (int i = 0; i < 5; i++) {
			if (fvLinks_[f][i] == v) {
				i = (i + m) % 5;
				return (fvLinks_[f][i]);
			}
		}
		return -1;
	}

	static public int GetNextFFLink(int f0, int f1, int m)	{
		for (int i = 0; i < 5; i++) {
			if (ffLinks_[f0][i] == f1) {
				i = (i + m) % 5;
				return (ffLinks_[f0][i]);
			}
		}
		return -1;
	}

	/**
	 * Returns the face whose five-vertex cycle has v0 immediately followed by v1, wrapping slot 4
	 * to 0; f swaps the pair so the opposite direction is searched.
	 */
	static public int GetFaceFromVertices(
			int v0, int v1, boolean f)	{
		int t;
		if (f) { t = v0; v0 = v1; v1 = t; }
		for (int j = 0; j < 12; j++) {
			for (int k = 0; k < 5; k++) {
				if ((fvLinks_[j][k] == v0)
						&& (fvLinks_[j][(k == 4) ? 0 : (k + 1)] == v1))
					return (j);
			}
		}
		return -1;
	}

	/**
	 * Starts at the position of the smallest entry and compares from where that entry sits in each
	 * face, so v may start at any vertex of the face's cycle.
	 */
	static public int GetFaceFromVertices(int[] v)	{
		int vidx = 0;
		for (int i = 1; i < 5; i++) { // find smallest point
			if (v[i] < v[vidx]) vidx = i;
		}
		for (int j = 0; j < 12; j++) {
			// A face not containing the smallest vertex gives -1 and is skipped.
			int p = GetVertexIndex(j, v[vidx]);
			if (p < 0) continue;
			int k;
			for (k = 0; k < 5; k++) {
				int l = vidx + k;
				if (l >= 5) l -= 5;
				// Both cycles are walked in step, so v must list the vertices in the face's own
				// rotational order; a reversed list does not match.
				if (fvLinks_[j][(p + k) % 5] != v[l]) break;
			}
			if (k == 5) return (j);
		}
		return -1;
	}

	/**
	 * Accepts any order of the three faces: f0[0] is located in f at j, and the other two may
	 * follow in either order. E.g. f = {a,b,c}, row {b,c,a}: j = 1, f[2] = c, f[0] = a, match.
	 */
	static public int GetVertexFromFaces(int[] f)
	{
		for (int v = 0; v < 20; v++) {
			int[] f0 = vfLinks_[v];
			int j;
			py : for (j = 0; j < 3; j++) {
				if (f0[0] == f[j]) break py;
			}
			if (j < 3) {
				if ((f0[1] == f[(j + 1) % 3]) && (f0[2] == f[(j + 2) % 3]))
					return (v);
				if ((f0[2] == f[(j + 1) % 3]) && (f0[1] == f[(j + 2) % 3]))
					return (v);
			}
		}
		return -1;
	}

	static public int GetVertexIndex(int f, int v0)
	{
		for (int i = 0; i < 5; i++) {
			if (fvLinks_[f][i] == v0) return (i);
		}
		return -1;
	}
	static public int GetFaceIndex(int v, int f0)
	{
		for (int i = 0; i < 3; i++) {
			if (vfLinks_[v][i] == f0) return (i);
		}
		return -1;
	}

	/**
	 * Around face fdir from slot fidx: f[1..5] are neighbours, v[0..4] its vertices, v[5..9]
	 * entries 5..9 of its row, v[10..14] their 19-v mirrors. Edges: e[0..4] join v[j+2], v[j+3];
	 * e[5..9] join v[j], v[j+10]; e[10..14] join v[10+l], v[5+j]; e[15..19] are the 29-e mirrors
	 * of e[10..14] in reverse order. Needs f ≥ 6, v ≥ 15, e ≥ 20.
	 */
	static public void GetHemisphere5(
			int fdir, int fidx, int[] f, int[] v, int[] e)
	{
		f[0] = fdir;
		for (int j = 0, k = fidx; j < 5; j++) {
			f[j + 1] = ffLinks_[fdir][k];
			v[j + 0] = fvLinks_[fdir][k];
			v[j + 5] = fvLinks_[fdir][5 + k];
			v[j + 10] = 19 - v[j + 5];
			if (++k == 5) k = 0;
		}
		for (int j = 0; j < 5; j++) {
			e[j + 5] = GetVeLinks(v[j], v[j + 10]);
			int l = GetNextIndex5(j, 2);
			int m = GetNextIndex5(j, 3);
			e[j] = GetVeLinks(v[l], v[m]);
			e[j + 10] = GetVeLinks(v[10 + l], v[5 + j]);
		}
		for (int j = 0; j < 5; j++)
			e[19 - j] = 29 - e[10 + j];
	}
	static public void GetHemisphere50(
			int fdir, int fidx, int[] f, int[] v, int[] e, int[] fidx2)
	{
		fidx2[0] = fidx;
		GetHemisphere5(fdir, fidx, f, v, e);
		for (int j = 0; j < 5; j++) {
			// Position of v[5+j] within neighbour face f[j+1].
			fidx2[j + 1] = GetVertexIndex(f[j + 1], v[5 + j]);
		}
	}
	static public void GetHemisphere51(
			int fdir, int fidx, int[] f, int[] v, int[] e, int[] vidx2)
	{
		// vidx2 gets where fdir, neighbour f[1+j] and mirror face 11-f[1+j] sit in the face lists
		// of v[j], v[5+j] and v[10+j].
		GetHemisphere5(fdir, fidx, f, v, e);
		for (int j = 0; j < 5; j++) {
			vidx2[j] = GetFaceIndex(v[j], fdir);
			vidx2[j + 5] = GetFaceIndex(v[5 + j], f[1 + j]);
			vidx2[j + 10] = 2 - vidx2[j + 5];
			vidx2[j + 10] = GetFaceIndex(v[10 + j], 11 - f[1 + j]);
		}
	}

	static public void GetHemisphere31(
			int vdir, int vidx, int[] v, int[] f, int[] e, int[] vidx2)
	{
		GetHemisphere3(vdir, vidx, v, f, e);
		vidx2[0] = vidx;
		// k starts at 3 and steps by 2, so j = 0, 1, 2 fill vidx2[4,5], [6,7], [8,9].
		for (int j = 0, k = 3; j < 3; j++) {
			vidx2[j + 1] = GetFaceIndex(v[j + 1], f[j + 3]);
			vidx2[k + 1] = GetFaceIndex(v[k + 1], f[j]);
			vidx2[k + 2] = GetFaceIndex(v[k + 2], f[j]);
			k += 2;
		}
	}
	static public void GetHemisphere30(
			int vdir, int vidx, int[] v, int[] f, int[] e, int[] vidx2)
	{
		GetHemisphere3(vdir, vidx, v, f, e);
		for (int j = 0; j < 3; j++) {
			vidx2[j] = GetVertexIndex(f[j], vdir);
			vidx2[j + 3] = GetVertexIndex(f[j + 3], v[j + 1]);
			// Counts the same position from the other end of the cycle, e.g. 1 gives 3.
			vidx2[j + 6] = 4 - vidx2[j + 3];
		}
	}

	/**
	 * Around vertex vdir from slot vidx: f[0..2] its faces and v[1..3] its neighbours. v[4+2j],
	 * v[5+2j] sit two and three steps past vdir on f[j], e.g. vdir at n = 4 gives slots 1 and 2.
	 * f[3..5] are the faces after f[(j+1)%3] around v[j+1], and f[6..8] their 11-f mirrors. Needs
	 * v ≥ 10, f ≥ 9, e ≥ 18.
	 */
	static public void GetHemisphere3(
			int vdir, int vidx, int[] v, int[] f, int[] e)
	{
		v[0] = vdir;
		for (int j = 0, k = vidx; j < 3; j++) {
			f[j] = vfLinks_[vdir][k];
			v[j + 1] = vvLinks_[vdir][k];
			int l = f[j];
			int n = GetVertexIndex(l, vdir);
			v[4 + (j << 1)] = fvLinks_[l][(n + 2) % 5];
			v[5 + (j << 1)] = fvLinks_[l][(n + 3) % 5];
			if (++k == 3) k = 0;
		}
		for (int j = 0; j < 3; j++) { // f[3..8]
			int k = GetFaceIndex(v[j + 1], f[(j + 1) % 3]);
			if (++k == 3) k = 0;
			f[j + 3] = vfLinks_[v[j + 1]][k];
			f[j + 6] = 11 - f[j + 3];
		}
		for (int j = 0; j < 3; j++) {
			e[3 + j] = GetFeLinks(f[j], f[6 + j]); // outside
			int l = GetNextIndex3(j, 1);
			int m = GetNextIndex3(j, 2);
			e[j] = GetFeLinks(f[l], f[m]);
			e[6 + (j << 1)] = GetFeLinks(f[j], f[3 + l]);
			e[7 + (j << 1)] = GetFeLinks(f[j], f[3 + m]);
			e[12 + j] = GetFeLinks(f[6 + j], f[3 + l]);
		}
		// e[15..17] mirror e[12..14] in reverse order.
		for (int j = 0; j < 3; j++)
			e[17 - j] = 29 - e[12 + j];
	}

	static public int GetFvLinks0(int f, int ofs)
	{
		// Wraps ofs, e.g. -7 gives 5 + (-2) = 3 and 12 gives 2.
		if (ofs < 0) ofs = 5 + ofs % 5; else
		if (ofs >= 5) ofs %= 5;
		return (fvLinks_[f][ofs]);
	}
	static public int GetFvLinks1(int f, int ofs)
	{
		if (ofs < 0) ofs = 5 + ofs % 5; else
		if (ofs >= 5) ofs %= 5;
		return (fvLinks_[f][5 + ofs]);
	}

	/**
	 * Bit 0 of rev_flag mirrors the output: vertex 19-v, low value 0↔2, with 1 and 3 kept. Bit 1
	 * reverses the order of the five outputs. ofs 8..11 remaps through t and toggles bit 0; g
	 * 6..11 folds to 11-g and toggles both bits. E.g. g = 8, ofs = 9 gives ofs 6, g 3, reverse
	 * only.
	 */
	static public void GetRing3F(int g, int ofs, int[] v, int[] f)
	{
		int rev_flag = 0;
		if (ofs >= 8) {
			int[] t = { 4, 6, 5, 7 };
			rev_flag ^= 1;
			ofs = t[ofs - 8];
		}
		if (g >= 6) {
			g = 11 - g;
			rev_flag ^= 3;
		}
		char[] u = rotate3f_[g][ofs];
		for (int k = 0; k < 5; k++) {
			int j = (rev_flag & 2) != 0 ? (4 - k) : k;
			// Each char packs a vertex in bits 2..6 and a two-bit value in bits 0..1.
			v[j] = ((u[k] >> 2) & 31);
			f[j] = (u[k] & 3);
			if ((rev_flag & 1) != 0) {
				v[j] = 19 - v[j];
				if (f[j] != 3) f[j] = 2 - f[j];
			}
		}
	}
	
	/**
	 * Same scheme as GetRing3F with ofs 13..20 remapped and g 10..19 folded to 19-g, over three
	 * packed entries.
	 */
	static public void GetRing3V(int g, int ofs, int[] v, int[] f)
	{
		int rev_flag = 0;
		if (ofs >= 13) {
			rev_flag ^= 1;
			int[] t = { 6, 5, 10, 9, 8, 7, 12, 11 };
			ofs = t[ofs - 13];
		}
		if (g >= 10) {
			g = 19 - g;
			rev_flag ^= 3;
		}
		char[] u = rotate3v_[g][ofs];
		for (int k = 0; k < 3; k++) {
			int j = (rev_flag & 2) != 0 ? (2 - k) : k;
			v[j] = ((u[k] >> 2) & 31);
			f[j] = (u[k] & 3);
			if ((rev_flag & 1) != 0) {
				v[j] = 19 - v[j];
				if (f[j] != 3) f[j] = 2 - f[j];
			}
		}
	}

	/**
	 * For edge e, with its faces swapped when e ≥ 15, w0 lies two steps past v1 on f0 and w1 two
	 * past v0 on f1. ofs 3 sets both d to 3; ofs 0..2 offsets the face positions mod 3.
	 */
	static public void GetRing3E(int e, int ofs, int[] v, int[] d)	{
		boolean rev_flag = (e >= 15);
		int v0 = evLinks_[e][0];
		int v1 = evLinks_[e][1];
		int f0 = efLinks_[e][rev_flag ? 1 : 0];
		int f1 = efLinks_[e][rev_flag ? 0 : 1];
		int w0 = GetNextFVLink(f0, v1, 2);
		int w1 = GetNextFVLink(f1, v0, 2);
		if (ofs < 4) {
			( v[0]) = w0; ( v[1]) = w1;
			if (ofs == 3)
				{ d[1] = 3; d[0] = 3; }
			else	{
				( d[0]) = (GetFaceIndex(w0, f0) + ofs) % 3;
				( d[1]) = (GetFaceIndex(w1, f1) + ofs) % 3;
			}
		} else	{
			int g0 = GetNextVFLink(v0, f0, 1);
			int g1 = GetNextVFLink(v1, f1, 1);
			int l0 = GetVertexIndex(g0, v0);
			int l1 = GetVertexIndex(g1, v1);
			int i = 0;
			for (int j = 0; j < 5; j++) {
				// ofs loses 4 each pass, and the first pass leaving it below 4 picks column j; i =
				// -1 stops later passes overwriting. E.g. ofs 9: j = 0 gives 5, j = 1 gives 1, so
				// column 1 is used. With ofs ≥ 24 no pass matches and v, d stay unchanged.
				if (((ofs -= 4) < 4) && (i == 0)) {
					v[0] = fvLinks_[g0][(j + l0) % 5];
					v[1] = fvLinks_[g1][(j + l1) % 5];
					if (ofs == 3) {
						d[1] = 3; d[0] = 3;
					} else {
						d[0] = (GetFaceIndex(v[0], g0) + ofs) % 3;
						d[1] = (GetFaceIndex(v[1], g1) + ofs) % 3;
					}
					i = -1;
				}
			}
		}
	}

	/**
	 * Returns the first of the 30 edges whose row holds f0, f1 as consecutive entries at slots 0-1
	 * or 1-2.
	 */
	static public int GetFeLinks(int f0, int f1) {
		for (int i = 0; i < (12 * 5 / 2); i++) {
			for (int j = 0; j < 2; j++) {
				if ((efLinks_[i][j] == f0) && (efLinks_[i][j + 1] == f1))
					return (i);
			}
		}
		return -1;
	}

	static public int GetVeLinks(int v0, int v1) {
		for (int i = 0; i < (12 * 5 / 2); i++) {
			for (int j = 0; j < 2; j++) {
				if ((evLinks_[i][j] == v0) && (evLinks_[i][j + 1] == v1))
					return (i);
			}
		}
		return -1;
	}
}
