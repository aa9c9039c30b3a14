/*
 * Builds and draws icosahedral puzzle geometry. init fills an untransformed point table in two
 * ways: from scaled direction sets, and from piece vectors copied through face and orientation
 * rotation matrices. The init* and initIndices methods fill per-group polygon index arrays through
 * index_. apply transforms the table by a matrix and appends a negated copy of every point. The
 * draw methods pass slices of the index arrays to CGL.drawPolygon_ against vertices_. init must
 * run first, since it allocates both point arrays and sets up index_; drawing reads vertices_ as
 * the last apply(p0) left it.
 */
package jzzz;

import jgeo.CMatrix3D;
import jgeo.CMatrix3_;
import jgeo.CVector3D;

class CIcosaShape extends CIcosaBase implements CMathConstants {
	/**
	 * <TT>indices_[0]</TT> = 12 vertex polygons, <TT>numVertexEdges_</TT> indices each.
	 * <TT>indices_[1]</TT> = 20 face polygons, <TT>numFaceEdges_</TT> indices each.
	 * <TT>indices_[2]</TT> = edge strips.
	 * <TT>indices_[3..6]</TT> = pieces with 3..6 corners, per orbit 60 pieces.
	 */
	private short[][] indices_ = { null, null, null, null, null, null, null };
	/**
	 * Number of rotations stored for each corner count 3..6, taken from bits 8-15 of the shape
	 * word; zero makes drawPieces skip that group.
	 */
	private int[] numOrbits_ = new int[7];
	/**
	 * Quads drawn per edge strip, one less than the count given to initEdges.
	 */
	private int numEdgeParts_;
	/**
	 * Indices per face polygon, three times the count given to initFaces; each of the 20 faces is
	 * one slice of this length in indices_[1].
	 */
	private int numFaceEdges_;
	/**
	 * Indices per vertex polygon, five times the given count; one slice per each of the 12
	 * vertices.
	 */
	private int numVertexEdges_;
	/**
	 * Untransformed vertices, 3 floats per vertex.
	 */
	private float[] vertices0_ = null;
	/**
	 * Transformed vertices, followed by their negated copies.
	 */
	private float[] vertices_  = null;
	private CIcosaIndex index_ = new CIcosaIndex();
	/**
	 * vertices0_ holds this many points, and vertices_ twice as many once apply adds the negated
	 * copies.
	 */
	private int numVertices_ = 0;

	void init(double vScale, double fScale, double eScale, int axis92,
	          int pos90, int pos91, CVector3D[][] vectors) {
		// A zero scale drops that group from both the index layout and the point table.
		boolean hasVertices = vScale != 0.0;
		boolean hasFaces = fScale != 0.0;
		boolean hasEdges = eScale != 0.0;
		index_.init(hasVertices ? 1 : 0, hasFaces ? 1 : 0, hasEdges ? 1 : 0,
				axis92, pos90, pos91);
		numVertices_ = index_.getLength() >> 1;
		vertices0_ = new float[numVertices_ * 3];
		vertices_  = new float[numVertices_ * 6];
		// Group sizes in floats are 6 directions (18), 10 face points (30) and 15 edge points
		// (45), packed in this order; absent groups take no room.
		int offset = 0;
		if (hasVertices) {
			setVertices_(vScale, vertices0_, offset);
			offset += 18;
		}
		if (hasFaces) {
			setFaces_(fScale, vertices0_, offset);
			offset += 30;
		}
		if (hasEdges) {
			setEdges_(eScale, vertices0_, offset);
			offset += 45;
		}
		// Index groups 3..6 take piece vector sets 0..2, and group 6 reuses set 2 mirrored in x.
		// Each vector expands to 30 points (90 floats), so offset2 advances 90 per vector.
		for (int i = 0; i <= 3; i++) {
			int offset2 = index_.getOffset(3 + i) * 3;
			int length2 = index_.getLength(3 + i);
			for (int j = 0; j < length2; j++) {
				CVector3D vertex = new CVector3D();
				CVector3D vector = i == 3 ? vectors[2][j].negateX() : vectors[i][j];
				if (i == 1) {
					// Set 1 is copied per edge (15 edges times 2 adjacent faces) instead of per
					// face orientation.
					offset2 = setPointsE_(vector, vertices0_, offset2);
				} else {
					offset2 = setPoints_(vector, vertices0_, offset2);
				}
			}
		}
	}

	void initFaces(int[] shape_init) {
		numFaceEdges_ = shape_init[0] * 3;
		indices_[1] = new short[20 * numFaceEdges_];
		index_.convertF(shape_init, indices_[1]);
	}

	void initVertices(int[] shape_init) {
		numVertexEdges_ = shape_init[0] * 5;
		indices_[0] = new short[12 * numVertexEdges_];
		index_.convertV(shape_init, indices_[0]);
	}

	void initEdges(int[] shape_init) {
		// For example, shape_init[0] = 3 gives strips of 6 indices (two rows of 3) drawn as 2
		// quads; 60*3 = 180 indices cover 30 strips.
		numEdgeParts_ = shape_init[0] - 1;
		indices_[2] = new short[60 * shape_init[0]];
		index_.convertE(shape_init, indices_[2]);
	}

	void initIndices(int[] shape_init) {
		// The low three bits give the pieces' corner count and bits 8-15 their number of
		// rotations; each rotation holds 60 pieces. A later call for the same count replaces the
		// earlier array.
		int part = shape_init[0] & 7;
		if (part < 3 || part > 6) {
			return; // illegal
		}
		int rotations = (shape_init[0] >> 8) & 0xFF;
		numOrbits_[part] = rotations;
		indices_[part] = new short[60 * rotations * part];
		index_.converts(shape_init, indices_[part]);
	}

	void drawFace(int i) {
		CGL.drawPolygon_(vertices_, indices_[1], i * numFaceEdges_, numFaceEdges_);
	}

	void drawVertex(int i) {
		CGL.drawPolygon_(vertices_, indices_[0], i * numVertexEdges_, numVertexEdges_);
	}

	void drawPieces() {
		for (int k = 3; k <= 6; k++) {
			drawPieces(k);
		}
	}

	void drawPieces(int k) {
		if (k < 3 || k > 6) {
			return; // illegal
		}
		if (numOrbits_[k] == 0) {
			return; // empty
		}
		for (int i = 0; i < numOrbits_[k]; i++) {
			drawOrbit(k, i);
		}
	}

	void drawOrbit(int k, int rotation) {
		// Draws the 60 pieces of group k that belong to the given rotation.
		for (int i = 0, ofs = rotation * 60 * k; i < 20; i++) { // faces
			for (int j = 0; j < 3; j++) { // corners
				CGL.drawPolygon_(vertices_, indices_[k], ofs, k);
				ofs += k;
			}
		}
	}

	void drawPiece(int k, int rotation, int face, int corner) {
		if (k < 3 || k > 6) {
			return; // illegal
		}
		CGL.drawPolygon_(vertices_, indices_[k], (60*face + rotation*3 + corner)*k, k);
	}

	void drawPiece(int k, int index) {
		if (k < 3 || k > 6) {
			return; // illegal
		}
		// index counts pieces across all rotations of group k, in storage order.
		CGL.drawPolygon_(vertices_, indices_[k], index*k, k);
	}

	void drawEdge(int edge) {
		// Quad j joins entries j and j+1 of the strip's first half with entries 2P-j and 2P+1-j,
		// so the second half is read from its end. For P=2 the quads are (0,1,4,5) and then
		// (1,2,3,4).
		int[] shift = {
			0, 1, numEdgeParts_ << 1, (numEdgeParts_ << 1) + 1
		};
		// Each strip holds 2(P+1) indices, so strip number edge starts at that multiple.
		for (int j = 0, i = ((numEdgeParts_ + 1) << 1) * edge; j < numEdgeParts_; j++) {
			short[] indices = {
				indices_[2][i + shift[0]], indices_[2][i + shift[1]],
				indices_[2][i + shift[2]], indices_[2][i + shift[3]]
			};
			CGL.drawPolygon_(vertices_, indices, 0, 4);
			shift[0]++; shift[1]++; shift[2]--; shift[3]--;
		}
	}

	float[] apply(float[] p0) {
		apply(p0, vertices_);
		return vertices_;
	}

	void apply(float[] p0, float[] p1) {
		// Writes the transformed points into the first half of p1, which must hold numVertices_*6
		// floats.
		CMatrix3_.apply_(p0, vertices0_, p1, numVertices_ * 3);
		// The second half gets every coordinate negated, which reflects each transformed point
		// through the origin.
		for (int i = 0, j = numVertices_ * 3, k = numVertices_ * 3 - 1; k >= 0; k--) {
			p1[j++] = -p1[i++];
		}
	}

	void setVertices_(double radius, float[] p0, int offset0) {
		for (int i = 0, offset = offset0; i < 6; i++) {
			// i/3 and i%3 walk fVectors3_[0][0..2] and then [1][0..2].
			CVector3D v = new CVector3D(fVectors3_[i / 3][i % 3]);
			v.mul_(radius);
			offset = v.toFloatArray(p0, offset);
		}
	}

	void setFaces_(double radius, float[] p0, int offset0) {
		CVector3D[] vv = {
			new CVector3D(0, 0, 1) /* center */, new CVector3D(vVectors30_[0]), new CVector3D(vVectors30_[1]),
			new CVector3D(vVectors30_[2]), new CVector3D(vVectors31_[0][0]), new CVector3D(vVectors31_[0][1]),
			new CVector3D(vVectors31_[1][0]), new CVector3D(vVectors31_[1][1]), new CVector3D(vVectors31_[2][0]),
			new CVector3D(vVectors31_[2][1])
		};
		for (int i = 0, offset = offset0; i < vv.length; i++) {
			offset = vv[i].mul(radius).toFloatArray(p0, offset);
		}
	}

	void setEdges_(double radius, float[] p0, int offset0) {
		CVector3D[] vv = {
			new CVector3D(eVectors30_[0]).mul(radius), new CVector3D(eVectors30_[1]).mul(radius),
			new CVector3D(eVectors30_[2]).mul(radius), new CVector3D(eVectors31_[0]).mul(radius),
			new CVector3D(eVectors31_[1]).mul(radius), new CVector3D(eVectors31_[2]).mul(radius),
			new CVector3D(eVectors32_[0][0]).mul(radius), new CVector3D(eVectors32_[0][1]).mul(radius),
			new CVector3D(eVectors32_[1][0]).mul(radius), new CVector3D(eVectors32_[1][1]).mul(radius),
			new CVector3D(eVectors32_[2][0]).mul(radius), new CVector3D(eVectors32_[2][1]).mul(radius),
			new CVector3D(eVectors33_[0][0]).mul(radius), new CVector3D(eVectors33_[1][0]).mul(radius),
			new CVector3D(eVectors33_[2][0]).mul(radius)
		};
		for (int i = 0, offset = offset0; i < vv.length; i++) {
			offset = vv[i].toFloatArray(p0, offset);
		}
	}

	static int setPoints_(CVector3D vector, float[] p0, int offset0) {
		int offset = offset0;
		// 10 faces times 3 orientations gives 30 points (90 floats); the return value is the next
		// free offset.
		for (int i = 0; i < 10; i++) { // faces
			CMatrix3D matrix30 = getFaceMatrix(i);
			for (int k = 0; k < 3; k++) { // orientations
				CMatrix3D matrix31 = new CMatrix3D(getOrientMatrix(k));
				matrix31.mul(matrix30);
				offset = vector.mul(matrix31).toFloatArray(p0, offset);
			}
		}
		return offset;
	}

	static int setPointsE_(CVector3D vector, float[] p0, int offset0) {
		int offset = offset0;
		for (int i = 0; i < 15; i++) { // edges
			for (int k = 0; k < 2; k++) { // faces of the edge
				int f_ = GetEFLink0(i, k);
				// The orientation index is face*3 plus the position GetFEIndex gives for this
				// edge, the same encoding that getOrientMatrix decodes.
				offset = vector.mul(getOrientMatrix(f_ * 3 + GetFEIndex(f_, i))).toFloatArray(p0, offset);
			}
		}
		return offset;
	}

	static CMatrix3D getFaceMatrix(int face) {
		// Faces 10..19 reuse the rotation of face 19-face and then get a half turn about x.
		boolean isUpperIcosa = face >= 10;
		if (isUpperIcosa) {
			face = 19 - face;
		}
		CMatrix3D matrix = new CMatrix3D();
		int cap5 = 0;
		if (face > 0) {
			// Faces 1..3 take a half turn about eVectors30_[0], with cap5 equal to 0, 1, 2.
			if (face <= 3) { // cap5
				matrix.rotate(new CVector3D(eVectors30_[0]), Math.PI);
				cap5 = (face - 1) % 3;
			} else { // cap3
				// Faces 4..9 turn two or three fifths (-144° or -216°) about fVectors3_[0][0],
				// with odd and even swapped on the upper half; cap5 is 0 for faces 4 and 5, 1 for
				// 6 and 7, and 2 for 8 and 9. Example: face 13 maps to 6, so cap5 is 1 and orient5
				// goes from 2 to 3, giving -1.2π.
				int orient5 = (face & 1) == 0 ? 2 : 3;
				cap5 = ((face - 4) >> 1) % 3;
				if (isUpperIcosa) {
					orient5 ^= 1;
				}
				matrix.rotate(new CVector3D(fVectors3_[0][0]),  (orient5 == 2? -2.0 : -3.0)*Math.PI*0.4);
			}
		}
		if (isUpperIcosa) {
			matrix.rotateX(Math.PI);
		}
		if (face > 0) {
			// The final turn is -120° about z per cap5 step.
			matrix.rotateZ(-cap5*Math.PI*2.0/3.0);
		}
		return matrix;
	}

	static CMatrix3D getOrientMatrix(int orientation) {
		CMatrix3D matrix = new CMatrix3D();
		// The orientation encodes face*3 plus a turn, range 0..59; for example, 7 gives a -120° z
		// turn combined with face 2's matrix.
		matrix.rotateZ(-(orientation % 3)*Math.PI*2.0/3.0);
		matrix.mul(getFaceMatrix(orientation / 3));
		return matrix;
	}

	static CMatrix3D getEdgeMatrix(int edge) {
		// Uses the orientation CIcosaIndex returns for this edge with 0 as the second argument.
		return getOrientMatrix(getEdgeOrientation(edge, 0));
	}

	static int etVertexOrientation(int vertex, int which0_pos1) {
		return CIcosaIndex.getVertexOrientation(vertex, which0_pos1);
	}

	static int getEdgeOrientation(int edge, int which0_pos1) {
		return CIcosaIndex.getEdgeOrientation(edge, which0_pos1);
	}
}
