/*
 * Holds the fixed numbering of a solid with 20 faces, 12 vertices and 30 edges as static lookup
 * tables, plus static helpers that read them. Each table row lists the neighbours of one face,
 * vertex or edge in a fixed cyclic order and stores that list twice, so a step of offset from
 * position i reads entry i+offset without any modulo. Index helpers search a row and return the
 * position or -1, and "Next" helpers combine such a search with a cyclic step. GetHemisphere3
 * expands a start face and rotation into full face, vertex and edge orderings, and GetRing3F and
 * GetRing3V turn a 1-based index into per-neighbour numbers within a group of three. The methods
 * only read the tables and keep no other state.
 */
package jzzz;

abstract public class CIcosaBase implements CIcosaLinks
{
	static final double vRadius3_ = 0.79465447229176;
	static final double eRadius3_ = 0.85065036747009;
	static final double edgeLen3_ = 1.051462;
	
	/**
	 * Linear search of the first loops entries of row ptr, returning the first matching position
	 * or -1; loops must not exceed the row length.
	 */
	static int GetIndex5(int ptr, int val, int[][] links, int loops) {
		for (int i=0; i<loops; i++) if (val == links[ptr][i]) return i;
		return -1;
	}

	/**
	 * Same search as GetIndex5; callers pass 3 for face rows and 5 for vertex rows.
	 */
	static int GetIndex3(int ptr, int val, int[][] links, int loops) {
		for (int i=0; i<loops; i++) if (val == links[ptr][i]) return i;
		return -1;
	}
	
	/**
	 * Slot of face val among face ptr's layer-0 neighbours, e.g. GetFFIndex0(4, 5) finds 5 in {12,
	 * 5, 2} and returns 1, and a non-neighbour gives -1.
	 */
	static int GetFFIndex0(int ptr, int val) {
		return GetIndex3(ptr, val, ffLinks3_[0], 3);
	}
	
	/**
	 * layer must be 0 or 1, because fvLinks3_ has only two layers.
	 */
	static int GetFVIndex(int layer, int ptr, int val) {
		return GetIndex3(ptr, val, fvLinks3_[layer], 3);
	}
	
	static int GetFVIndex0(int ptr, int val) {
		return GetIndex3(ptr, val, fvLinks3_[0], 3);
	}
	
	static int GetFVIndex1(int ptr, int val) {
		return GetIndex3(ptr, val, fvLinks3_[1], 3);
	}
	
	/**
	 * Slot 0..4 of face val in the ring of five faces around vertex ptr, or -1.
	 */
	static int GetVFIndex0(int ptr, int val) {
		return GetIndex5(ptr, val, vfLinks30_, 5);
	}
	
	/**
	 * faces needs 20 entries and is read back, so it cannot be null, while edges may be. edgelist
	 * needs 20 entries: slot 0 keeps n, and each other slot k gets the corner (0..2) of face
	 * faces[k] at which a paired vertex sits, or -1 if it is absent.
	 */
	public static void GetHemisphere31(int s0, int n, int[] faces, int[] vertices, 
									   int[] edges, int[] edgelist) {
		// Local array so the vertex pairing below still works when the caller wants no vertices;
		// only 12 of its entries are written.
		if (vertices == null) vertices = new int[20];
		GetHemisphere3(s0, n, faces, vertices, edges);
		edgelist[0] = n;
		edgelist[19] = GetFVIndex0(faces[19], vertices[11]);
		// Faces 1–3 pair with vertices 3–5, faces 4–9 go in pairs with vertices 0–2, and the
		// mirrored slots pair with the mirrored vertices. With s0=0, n=0: GetFVIndex0(1, 3) finds
		// 3 first in {3, 2, 1} and gives 0.
		for (int i=0; i<3; i++) {
			edgelist[1+i] = GetFVIndex0(faces[1+i], vertices[3+i]);
			edgelist[18-i] = GetFVIndex0(faces[18-i], vertices[8-i]);
			edgelist[4+2*i] = GetFVIndex0(faces[4+2*i], vertices[i]);
			edgelist[5+2*i] = GetFVIndex0(faces[5+2*i], vertices[i]);
			edgelist[15-2*i] = GetFVIndex0(faces[15-2*i], vertices[11-i]);
			edgelist[14-2*i] = GetFVIndex0(faces[14-2*i], vertices[11-i]);
		}
	}
	
	/**
	 * faceLinks, vertexLinks and edgeLinks need 20, 12 and 30 entries, and any one may be null to
	 * skip it. n rotates which neighbour comes first. Because rows hold six entries, j = i+n stays
	 * in bounds for n from 0 to 3. Worked case: s0=0, n=0 yields the identity ordering in all
	 * three arrays.
	 */
	public static void GetHemisphere3(int s0, int n, int[] faceLinks, int[] vertexLinks, 
									  int[] edgeLinks) {
		if (faceLinks != null) faceLinks[0] = s0;
		for (int i=0; i<3; i++) {
			int j = i + n;
			if (faceLinks != null) {
				// Slot 0 is the centre and slots 1–3 its layer-0 neighbours; layer 1 fills even
				// slots 4, 6, 8 and layer 2 fills odd slots 5, 7, 9.
				faceLinks[1+i] = ffLinks3_[0][s0][j];
				faceLinks[4+2*i] = ffLinks3_[1][s0][j];
				faceLinks[5+2*i] = ffLinks3_[2][s0][j];
			}
			if (vertexLinks != null) {
				// Vertices 0–2 are the corners of s0 and 3–5 its layer-1 vertex entries.
				vertexLinks[i+0] = fvLinks3_[0][s0][j];
				vertexLinks[i+3] = fvLinks3_[1][s0][j];
			}
			if (edgeLinks != null) {
				// Edges 0–2 come from feLinks30_, 3–5 from feLinks31_, 6–11 alternate between
				// feLinks32_ and feLinks33_, and 12–14 come from feLinks34_.
				edgeLinks[i] = feLinks30_[s0][j];
				edgeLinks[i+3] = feLinks31_[s0][j];
				edgeLinks[6+2*i] = feLinks32_[s0][j];
				edgeLinks[7+2*i] = feLinks33_[s0][j];
				edgeLinks[12+i] = feLinks34_[s0][j];
			}
		}
		// the other hemisphere mirrors the first: element k maps to (count-1) - k
		if (faceLinks != null) {for (int i=0; i<10; i++) faceLinks[19-i] = 19 - faceLinks[i];}
		// The tables are numbered so this holds: vvLinks30_ row 0 {8, 5, 1, 2, 4} and row 11 {3,
		// 7, 9, 10, 6} are 11 minus each other.
		if (vertexLinks != null) {for (int i=0; i<6; i++) vertexLinks[11-i] = 11 - vertexLinks[i];}
		if (edgeLinks != null) {for (int i=0; i<15; i++) edgeLinks[29-i] = 29 - edgeLinks[i];}
	}
	
	/**
	 * links needs at least 3 entries; layer selects 0..2 in ffLinks3_.
	 */
	static void GetFFLinks(int layer, int ptr, int[] links) {
		for (int i=0; i<3; i++) links[i] = ffLinks3_[layer][ptr][i];
	}

	/**
	 * layer & 1 folds any layer onto the two fv layers, so layer 2 reads layer 0.
	 */
	static int GetFVLink(int layer, int ptr, int n) {
		return fvLinks3_[layer & 1][ptr][n];
	}

	static int GetFFLink0(int ptr, int n) {
		return ffLinks3_[0][ptr][n];
	}
	
	static int GetFFLink1(int ptr, int n) {
		return ffLinks3_[1][ptr][n];
	}
	
	static int GetFFLink2(int ptr, int n) {
		return ffLinks3_[2][ptr][n];
	}
	
	static int GetFVLink0(int ptr, int n) {
		return fvLinks3_[0][ptr][n];
	}
	
	static int GetFELink0(int ptr, int n) {
		return feLinks30_[ptr][n];
	}
	
	static int GetVFLink0(int ptr, int n) {
		return vfLinks30_[ptr][n];
	}
	
	static int GetVELink0(int ptr, int n) {
		return veLinks30_[ptr][n];
	}

	/**
	 * The face's next corner after ptr is found, then the step of 4 in that corner's five-face
	 * ring moves one place back from face. Example ptr=0, n=0: face 0, corner after 0 is 1,
	 * vfLinks30_[1] is {0, 3, 6, 7, 1}, and the step from slot 0 gives 1.
	 */
	static int GetVFLink1(int ptr, int n) {
		int face = vfLinks30_[ptr][n];
		int in = GetFVIndex0(face, ptr);
		return GetNextVFLink0(fvLinks3_[0][face][in+1], face, 4);
	}
	
	/**
	 * result needs 5 entries; even layers copy the raw ring, and odd layers apply GetVFLink1's
	 * step to every slot.
	 */
	static void GetVFLinks(int layer, int ptr, int[] result) {
		if ((layer & 1) == 0) 
			for (int i=0; i<5; i++) result[i] = vfLinks30_[ptr][i];
		else {
			for (int i=0; i<5; i++) {
				int face = vfLinks30_[ptr][i];
				int in = GetFVIndex0(face, ptr);
				result[i] = GetNextVFLink0(fvLinks3_[0][face][in+1], face, 4);
			}
		}
	}
	
	static int GetVVLink(int ptr, int n) {
		return vvLinks30_[ptr][n];
	}

	/**
	 * Mirrored neighbour via the 11-k numbering, e.g. GetVVLink1(0, 0) = 11 - 8 = 3.
	 */
	static int GetVVLink1(int ptr, int n) {
		return 11 - vvLinks30_[ptr][n];
	}
	
	/**
	 * buffer and result need 3 entries. Example ptr=0, layer=0, index=5: n0=4, rx=1, and neighbour
	 * faces 1, 2, 3 hold vertices 3, 4, 5 at corner 0, so every result is 4 + (1+0)%3 = 5.
	 */
	static void GetRing3F(int ptr, int layer, int index, int[] buffer, int[] result) {
		GetFFLinks(layer, ptr, buffer);
		if (index == 0) for (int i=0; i<3; i++) result[i] = 0;
		else {
			// Indices 1–3 map to group start 1 and 4–6 to start 4, and so on; rx is the offset
			// inside the group, so each result stays within n0..n0+2.
			int n0 = 1 + ((index-1)/3)*3, rx = (index-1)%3;		
			for (int i=0; i<3; i++) {
				// Layer 0 uses fv layer 1, whose entry i for face 0 is the corner of neighbour i
				// not on face 0; layers 1 and 2 use the face's own corners.
				int nv = GetFVLink(layer == 0 ? 1 : 0, ptr, i);
				int nx = GetFVIndex(0, buffer[i], nv);
				result[i] = n0 + (rx + nx)%3;
				// A zero marks a vertex not found on the neighbour face, or a negative result.
				if (nx < 0 || result[i] < 0) result[i] = 0;
			}
		}
	}

	/**
	 * Applies the same grouping of three as GetRing3F over the five faces around vertex ptr. On
	 * odd layers the vertex is located through its opposite neighbour from GetVVLink1. buffer
	 * and result need 5 entries.
	 */
	static void GetRing3V(int ptr, int layer, int index, int[] buffer, int[] result) {
		GetVFLinks(layer, ptr, buffer);
		// For index 0 Java gives n0=1 and rx=-1, but the branch below ignores both.
		int n0 = 1 + ((index-1)/3)*3, rx = (index-1)%3;		
		for (int i=0; i<5; i++) {
			if (index == 0) result[i] = 0; 
			else {
				// nv is the corner position, within face buffer[i], of either ptr or its mirrored
				// neighbour.
				int nv = ((layer & 1) == 0 ? GetFVIndex0(buffer[i], ptr) : GetFVIndex0(buffer[i], GetVVLink1(ptr, i)));
				result[i] = n0 + (rx + nv)%3;
			}
		}
	}
		
	static int GetEVLink0(int ptr, int n) {
		return evLinks30_[ptr][n];
	}

	/**
	 * The vertex after vl when going round face efLinks30_[ptr][n] (step 1 of 3).
	 */
	static int GetEVLink1(int ptr, int n) {
		int vl = evLinks30_[ptr][n];
		return GetNextFVLink0(efLinks30_[ptr][n], vl, 1);
	}

	static int GetEFLink0(int ptr, int n) {
		return efLinks30_[ptr][n];
	}
	
	/**
	 * The face three places onward from efLinks30_[ptr][n] in the five-face ring of vertex
	 * evLinks30_[ptr][n].
	 */
	static int GetEFLink1(int ptr, int n) {
		return GetNextVFLink0(evLinks30_[ptr][n], efLinks30_[ptr][n], 3);
	}
	
	/**
	 * offset must stay below 5 so that i+offset is under 10; offset 4 is the previous face.
	 * GetNextVFLink0(1, 0, 4) reads {0, 3, 6, 7, 1} and returns 1, and an absent val returns -1.
	 */
	static int GetNextVFLink0(int ptr, int val, int offset) {
		for (int i=0; i<5; i++) 
			if (vfLinks30_[ptr][i] == val) return vfLinks30_[ptr][i + offset];
		return -1;
	}
	
	/**
	 * offset must stay below 3; 1 gives the next corner and 2 the previous one.
	 */
	static int GetNextFVLink0(int ptr, int val, int offset) {
		for (int i=0; i<3; i++) 
			if (fvLinks3_[0][ptr][i] == val) return fvLinks3_[0][ptr][i + offset];
		return -1;
	}

	/**
	 * Same cyclic step over face ptr's layer-0 neighbours.
	 */
	static int GetNextFFLink0(int ptr, int val, int offset) {
		for (int i=0; i<3; i++) 
			if (ffLinks3_[0][ptr][i] == val) return ffLinks3_[0][ptr][i + offset];
		return -1;
	}

	/**
	 * This and the three searches after it return the slot of val in a row, or -1; widths are 3
	 * edges per face, 5 neighbours per vertex, and 2 per edge.
	 */
	static int GetFEIndex(int ptr, int val) {
		for (int i=0; i<3; i++) 
			if (feLinks30_[ptr][i] == val) return i;
		return -1;
	}
	
	static int GetVVIndex(int ptr, int val) {
		for (int i=0; i<5; i++)
			if (vvLinks30_[ptr][i] == val) return i;
		return -1;
	}
	
	static int GetEVIndex(int ptr, int val) {
		for (int i=0; i<2; i++) 
			if (evLinks30_[ptr][i] == val) return i;
		return -1;
	}
	
	static int GetEFIndex(int ptr, int val) {
		for (int i=0; i<2; i++) 
			if (efLinks30_[ptr][i] == val) return i;
		return -1;
	}
	
	// static members

	final static double[][] vVectors30_ = {{0.0, -0.666667, 0.745356}, 
									   {-0.57735, 0.333333, 0.745356}, 
									   {0.57735, 0.333333, 0.745356}};

	final static double[][][] vVectors31_ = {{{-0.356822, 0.872678, 0.333333}, {0.356822, 0.872678, 0.333333}}, 
										 {{0.934172, -0.127322, 0.333333}, {0.57735, -0.745356, 0.333333}}, 
										 {{-0.57735, -0.745356, 0.333333}, {-0.934172, -0.127322, 0.333333}}};
	
	/**
	 * The layer-2 rows are the exact negations of the layer-1 rows, entry for entry.
	 */
	final static double[][][] fVectors3_ = {{{0.0, 0.607062, 0.794654}, {0.525731, -0.303531, 0.794654}, {-0.525731, -0.303531, 0.794654}}, 
						   {{0.0, -0.982247, 0.187592}, {-0.850651, 0.491123, 0.187592}, {0.850651, 0.491123, 0.187592}},
						   {{-0.0, 0.982247, -0.187592}, {0.850651, -0.491123, -0.187592}, {-0.850651, -0.491123, -0.187592}}};

	// edges
	
	final static double[][] eVectors30_ = {{0.0, -0.356822, 0.934172}, {-0.309017, 0.178411, 0.934172}, {0.309017, 0.178411, 0.934172}};
	final static double[][] eVectors31_ = {{0.0, 0.934172, 0.356822}, {0.809017, -0.467086, 0.356822}, {-0.809017, -0.467086, 0.356822}};
	final static double[][][] eVectors32_ = {{{-0.5, 0.645497, 0.57735}, {0.5, 0.645497, 0.57735}}, 
						    				 {{0.809017, 0.110264, 0.57735}, {0.309017, -0.755761, 0.57735}}, 
						    				 {{-0.309017, -0.755761, 0.57735}, {-0.809017, 0.110264, 0.57735}}};
	/**
	 * Every third component here is -0.0.
	 */
	final static double[][][] eVectors33_ = {{{-0.5, 0.866025, -0.0}, {0.5, 0.866025, -0.0}}, 
												 {{1.0, 0.0, -0.0}, {0.5, -0.866025, -0.0}}, 
												 {{-0.5, -0.866025, -0.0}, {-1.0, 0.0, -0.0}}};
	
	/**
	 * Indexed [layer][face][slot], each row doubled. Layer 0 obeys the 19-k numbering, e.g. row 0
	 * {1, 2, 3} against row 19 {18, 16, 17}; in layers 1 and 2 the mirror of one layer's row is a
	 * row of the other layer.
	 */
	final static int[][][] ffLinks3_ = {{ // start zone 0, all adjacencies
		{1, 2, 3, 1, 2, 3},
		{0, 7, 8, 0, 7, 8},
		{0, 9, 4, 0, 9, 4},
		{0, 5, 6, 0, 5, 6},
		{12, 5, 2, 12, 5, 2},
		{11, 3, 4, 11, 3, 4},
		{10, 7, 3, 10, 7, 3},
		{15, 1, 6, 15, 1, 6},
		{14, 9, 1, 14, 9, 1},
		{13, 2, 8, 13, 2, 8},
		{6, 11, 17, 6, 11, 17},
		{5, 18, 10, 5, 18, 10},
		{4, 13, 18, 4, 13, 18},
		{9, 16, 12, 9, 16, 12},
		{8, 15, 16, 8, 15, 16},
		{7, 17, 14, 7, 17, 14},
		{19, 13, 14, 19, 13, 14},
		{19, 15, 10, 19, 15, 10},
		{19, 11, 12, 19, 11, 12},
		{18, 16, 17, 18, 16, 17},
	},{	// downward ff linkages
		{4, 6, 8, 4, 6, 8},
		{15, 9, 3, 15, 9, 3},
		{13, 5, 1, 13, 5, 1},
		{11, 7, 2, 11, 7, 2},
		{3, 9, 18, 3, 9, 18},
		{0, 12, 10, 0, 12, 10},
		{1, 5, 17, 1, 5, 17},
		{0, 10, 14, 0, 10, 14},
		{2, 7, 16, 2, 7, 16},
		{0, 14, 12, 0, 14, 12},
		{18, 15, 3, 18, 15, 3},
		{19, 6, 4, 19, 6, 4},
		{16, 11, 2, 16, 11, 2},
		{19, 4, 8, 19, 4, 8},
		{17, 13, 1, 17, 13, 1},
		{19, 8, 6, 19, 8, 6},
		{9, 15, 18, 9, 15, 18},
		{7, 11, 16, 7, 11, 16},
		{5, 13, 17, 5, 13, 17},
		{14, 10, 12, 14, 10, 12},
	},{	// upward ff linkages
		{5, 7, 9, 5, 7, 9},
		{14, 2, 6, 14, 2, 6},
		{12, 3, 8, 12, 3, 8},
		{10, 1, 4, 10, 1, 4},
		{0, 13, 11, 0, 13, 11},
		{2, 18, 6, 2, 18, 6},
		{0, 11, 15, 0, 11, 15},
		{3, 17, 8, 3, 17, 8},
		{0, 15, 13, 0, 15, 13},
		{1, 16, 4, 1, 16, 4},
		{19, 7, 5, 19, 7, 5},
		{17, 3, 12, 17, 3, 12},
		{19, 5, 9, 19, 5, 9},
		{18, 2, 14, 18, 2, 14},
		{19, 9, 7, 19, 9, 7},
		{16, 1, 10, 16, 1, 10},
		{8, 17, 12, 8, 17, 12},
		{6, 18, 14, 6, 18, 14},
		{4, 16, 10, 4, 16, 10},
		{15, 11, 13, 15, 11, 13},
	}};
	
	/**
	 * Layer 0 lists each face's three corners in cyclic order. In layer 1, face 0's entries 3, 4,
	 * 5 are the corners of neighbours 1, 2, 3 that face 0 lacks.
	 */
	final static int[][][] fvLinks3_ = {{ // start zone 0, all adjacencies
		{0, 1, 2, 0, 1, 2},
		{3, 2, 1, 3, 2, 1},
		{4, 0, 2, 4, 0, 2},
		{5, 1, 0, 5, 1, 0},
		{0, 4, 8, 0, 4, 8},
		{0, 8, 5, 0, 8, 5},
		{1, 5, 7, 1, 5, 7},
		{1, 7, 3, 1, 7, 3},
		{2, 3, 6, 2, 3, 6},
		{2, 6, 4, 2, 6, 4},
		{9, 7, 5, 9, 7, 5},
		{9, 5, 8, 9, 5, 8},
		{10, 8, 4, 10, 8, 4},
		{10, 4, 6, 10, 4, 6},
		{11, 6, 3, 11, 6, 3},
		{11, 3, 7, 11, 3, 7},
		{6, 11, 10, 6, 11, 10},
		{7, 9, 11, 7, 9, 11},
		{8, 10, 9, 8, 10, 9},
		{11, 9, 10, 11, 9, 10},
	},{	// downward fv linkages
		{3, 4, 5, 3, 4, 5},
		{0, 7, 6, 0, 7, 6},
		{1, 6, 8, 1, 6, 8},
		{2, 8, 7, 2, 8, 7},
		{10, 5, 2, 10, 5, 2},
		{9, 1, 4, 9, 1, 4},
		{9, 3, 0, 9, 3, 0},
		{11, 2, 5, 11, 2, 5},
		{11, 4, 1, 11, 4, 1},
		{10, 0, 3, 10, 0, 3},
		{1, 8, 11, 1, 8, 11},
		{0, 10, 7, 0, 10, 7},
		{0, 6, 9, 0, 6, 9},
		{2, 11, 8, 2, 11, 8},
		{2, 7, 10, 2, 7, 10},
		{1, 9, 6, 1, 9, 6},
		{9, 4, 3, 9, 4, 3},
		{10, 3, 5, 10, 3, 5},
		{11, 5, 4, 11, 5, 4},
		{8, 6, 7, 8, 6, 7},
	}};
	
	/**
	 * The three edges of each face; row 19 {29, 27, 28} is 29 minus row 0's {0, 2, 1}.
	 */
	final static int[][] feLinks30_ = {
		{0, 1, 2, 0, 1, 2},
		{0, 9, 10, 0, 9, 10},
		{1, 11, 6, 1, 11, 6},
		{2, 7, 8, 2, 7, 8},
		{12, 3, 6, 12, 3, 6},
		{15, 7, 3, 15, 7, 3},
		{13, 4, 8, 13, 4, 8},
		{17, 9, 4, 17, 9, 4},
		{14, 5, 10, 14, 5, 10},
		{16, 11, 5, 16, 11, 5},
		{13, 24, 18, 13, 24, 18},
		{15, 19, 24, 15, 19, 24},
		{12, 25, 20, 12, 25, 20},
		{16, 21, 25, 16, 21, 25},
		{14, 26, 22, 14, 26, 22},
		{17, 23, 26, 17, 23, 26},
		{27, 21, 22, 27, 21, 22},
		{28, 23, 18, 28, 23, 18},
		{29, 19, 20, 29, 19, 20},
		{29, 27, 28, 29, 27, 28},
	};
	
	/**
	 * This table and the three after it fill edge slots 3–5, 6–11 and 12–14 in GetHemisphere3,
	 * read with the same rotation j.
	 */
	final static int[][] feLinks31_ = {
		{3, 4, 5, 3, 4, 5},
		{26, 11, 8, 26, 11, 8},
		{25, 7, 10, 25, 7, 10},
		{24, 9, 6, 24, 9, 6},
		{2, 16, 19, 2, 16, 19},
		{1, 20, 13, 1, 20, 13},
		{0, 15, 23, 0, 15, 23},
		{2, 18, 14, 2, 18, 14},
		{1, 17, 21, 1, 17, 21},
		{0, 22, 12, 0, 22, 12},
		{29, 17, 7, 29, 17, 7},
		{28, 8, 12, 28, 8, 12},
		{27, 15, 11, 27, 15, 11},
		{29, 6, 14, 29, 6, 14},
		{28, 16, 9, 28, 16, 9},
		{27, 10, 13, 27, 10, 13},
		{5, 23, 20, 5, 23, 20},
		{4, 19, 22, 4, 19, 22},
		{3, 21, 18, 3, 21, 18},
		{26, 24, 25, 26, 24, 25},
	};

	final static int[][] feLinks32_ = {
		{6, 8, 10, 6, 8, 10},
		{17, 5, 2, 17, 5, 2},
		{16, 3, 0, 16, 3, 0},
		{15, 4, 1, 15, 4, 1},
		{7, 11, 20, 7, 11, 20},
		{2, 12, 24, 2, 12, 24},
		{9, 7, 18, 9, 7, 18},
		{0, 13, 26, 0, 13, 26},
		{11, 9, 22, 11, 9, 22},
		{1, 14, 25, 1, 14, 25},
		{19, 23, 8, 19, 23, 8},
		{29, 13, 3, 29, 13, 3},
		{21, 19, 6, 21, 19, 6},
		{27, 12, 5, 27, 12, 5},
		{23, 21, 10, 23, 21, 10},
		{28, 14, 4, 28, 14, 4},
		{16, 26, 29, 16, 26, 29},
		{17, 24, 27, 17, 24, 27},
		{15, 25, 28, 15, 25, 28},
		{22, 18, 20, 22, 18, 20},
	};
	
	final static int[][] feLinks33_ = {
		{7, 9, 11, 7, 9, 11},
		{14, 1, 4, 14, 1, 4},
		{12, 2, 5, 12, 2, 5},
		{13, 0, 3, 13, 0, 3},
		{1, 25, 15, 1, 25, 15},
		{6, 19, 8, 6, 19, 8},
		{2, 24, 17, 2, 24, 17},
		{8, 23, 10, 8, 23, 10},
		{0, 26, 16, 0, 26, 16},
		{10, 21, 6, 10, 21, 6},
		{28, 4, 15, 28, 4, 15},
		{18, 7, 20, 18, 7, 20},
		{29, 3, 16, 29, 3, 16},
		{20, 11, 22, 20, 11, 22},
		{27, 5, 17, 27, 5, 17},
		{22, 9, 18, 22, 9, 18},
		{14, 28, 25, 14, 28, 25},
		{13, 29, 26, 13, 29, 26},
		{12, 27, 24, 12, 27, 24},
		{23, 19, 21, 23, 19, 21},
	};

	final static int[][] feLinks34_ = {
		{12, 13, 14, 12, 13, 14},
		{23, 16, 7, 23, 16, 7},
		{21, 15, 9, 21, 15, 9},
		{19, 17, 11, 19, 17, 11},
		{8, 5, 29, 8, 5, 29},
		{0, 25, 18, 0, 25, 18},
		{10, 3, 28, 10, 3, 28},
		{1, 24, 22, 1, 24, 22},
		{6, 4, 27, 6, 4, 27},
		{2, 26, 20, 2, 26, 20},
		{20, 26, 2, 20, 26, 2},
		{27, 4, 6, 27, 4, 6},
		{22, 24, 1, 22, 24, 1},
		{28, 3, 10, 28, 3, 10},
		{18, 25, 0, 18, 25, 0},
		{29, 5, 8, 29, 5, 8},
		{11, 17, 19, 11, 17, 19},
		{9, 15, 21, 9, 15, 21},
		{7, 16, 23, 7, 16, 23},
		{14, 13, 12, 14, 13, 12},
	};

	/**
	 * The five faces around each vertex in cyclic order, doubled so steps up to 4 stay in the row.
	 */
	final static int[][] vfLinks30_ = {
		{0, 2, 4, 5, 3, 0, 2, 4, 5, 3},
		{0, 3, 6, 7, 1, 0, 3, 6, 7, 1},
		{0, 1, 8, 9, 2, 0, 1, 8, 9, 2},
		{1, 7, 15, 14, 8, 1, 7, 15, 14, 8},
		{2, 9, 13, 12, 4, 2, 9, 13, 12, 4},
		{3, 5, 11, 10, 6, 3, 5, 11, 10, 6},
		{16, 13, 9, 8, 14, 16, 13, 9, 8, 14},
		{17, 15, 7, 6, 10, 17, 15, 7, 6, 10},
		{18, 11, 5, 4, 12, 18, 11, 5, 4, 12},
		{19, 17, 10, 11, 18, 19, 17, 10, 11, 18},
		{19, 18, 12, 13, 16, 19, 18, 12, 13, 16},
		{19, 16, 14, 15, 17, 19, 16, 14, 15, 17},
	};
	
	/**
	 * The five neighbour vertices of each vertex, doubled like vfLinks30_.
	 */
	final static int[][] vvLinks30_ = {
		{8, 5, 1, 2, 4, 8, 5, 1, 2, 4},
		{7, 3, 2, 0, 5, 7, 3, 2, 0, 5},
		{6, 4, 0, 1, 3, 6, 4, 0, 1, 3},
		{11, 6, 2, 1, 7, 11, 6, 2, 1, 7},
		{10, 8, 0, 2, 6, 10, 8, 0, 2, 6},
		{9, 7, 1, 0, 8, 9, 7, 1, 0, 8},
		{2, 3, 11, 10, 4, 2, 3, 11, 10, 4},
		{1, 5, 9, 11, 3, 1, 5, 9, 11, 3},
		{0, 4, 10, 9, 5, 0, 4, 10, 9, 5},
		{5, 8, 10, 11, 7, 5, 8, 10, 11, 7},
		{4, 6, 11, 9, 8, 4, 6, 11, 9, 8},
		{3, 7, 9, 10, 6, 3, 7, 9, 10, 6},
	};

	/**
	 * The five edges at each vertex, doubled to ten entries.
	 */
	final static int[][] veLinks30_ = {
		{3, 7, 2, 1, 6, 3, 7, 2, 1, 6},
		{4, 9, 0, 2, 8, 4, 9, 0, 2, 8},
		{5, 11, 1, 0, 10, 5, 11, 1, 0, 10},
		{26, 14, 10, 9, 17, 26, 14, 10, 9, 17},
		{25, 12, 6, 11, 16, 25, 12, 6, 11, 16},
		{24, 13, 8, 7, 15, 24, 13, 8, 7, 15},
		{5, 14, 22, 21, 16, 5, 14, 22, 21, 16},
		{4, 13, 18, 23, 17, 4, 13, 18, 23, 17},
		{3, 12, 20, 19, 15, 3, 12, 20, 19, 15},
		{24, 19, 29, 28, 18, 24, 19, 29, 28, 18},
		{25, 21, 27, 29, 20, 25, 21, 27, 29, 20},
		{26, 23, 28, 27, 22, 26, 23, 28, 27, 22},
	};

	/**
	 * Another five-edge ring per vertex, with the same doubled layout.
	 */
	final static int[][] veLinks31_ = {
		{0, 11, 12, 15, 8, 0, 11, 12, 15, 8},
		{1, 7, 13, 17, 10, 1, 7, 13, 17, 10},
		{2, 9, 14, 16, 6, 2, 9, 14, 16, 6},
		{0, 4, 23, 22, 5, 0, 4, 23, 22, 5},
		{1, 5, 21, 20, 3, 1, 5, 21, 20, 3},
		{2, 3, 19, 18, 4, 2, 3, 19, 18, 4},
		{27, 25, 11, 10, 26, 27, 25, 11, 10, 26},
		{28, 26, 9, 8, 24, 28, 26, 9, 8, 24},
		{29, 24, 7, 6, 25, 29, 24, 7, 6, 25},
		{27, 23, 13, 15, 20, 27, 23, 13, 15, 20},
		{28, 19, 12, 16, 22, 28, 19, 12, 16, 22},
		{29, 21, 14, 17, 18, 29, 21, 14, 17, 18},
	};

}
