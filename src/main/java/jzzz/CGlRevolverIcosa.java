/*
 * Renders an icosahedral revolver puzzle through CGL. The constructor builds two things: a
 * CIcosaShape template of one triangular face, made from three vertex groups and packed polygon
 * index lists, and 13 hexagonal circle vertex blocks for showing twists. Draw has two paths.
 * Normally it paints all 660 pieces with colors from icosa_. When bit 0x40000000 of state_ is set,
 * it may update the twist phase, draws the pieces outside the twisting masks, and hands the rest
 * to the subclass's drawTwist. TwistAnimation fills pieIndices_ for a face or edge twist,
 * SetCurDot fills circleMasks_, and drawCircleFrames reads circleMasks_ to highlight circle
 * outlines.
 */
package jzzz;

import jgeo.CIntersection;
import jgeo.CMatrix3D;
import jgeo.CMatrix3F;
import jgeo.CVector2D;
import jgeo.CVector3D;

// ##################################################################################################
abstract class CGlRevolverIcosa extends CGlIcosa_
{
	private CIcosaShape shape_ = new CIcosaShape();
	protected CRevolverIcosa icosa_ = null;

	public CGlRevolverIcosa(IObj3D obj, CRevolverIcosa icosa) {
		super(obj);
		icosa_ = icosa;
		// Bit 4 of the twist type selects the 12-circle variant. With 12 circles,
		// setFacePieIndices, SetCurDot and setPhase take their extra branches.
		numCircles_ = (icosa_.getTwistType() & 4) != 0 ? 12 : 6;
		for (int i = 0; i < 60; i++)
			orientMatrices_[i] = new CMatrix3F(CIcosaShape.getOrientMatrix(i));
		for (int i = 0; i < 13; i++)
			circleMasks_[i] = 0;

		// The border is 2% of vVectors_[0].y_. For example, a y of 1.0 gives 0.02, and initShape
		// then uses r = 0.25 - 0.02 = 0.23. It must be set before initShape and initTwistVertices,
		// since both derive radii from it.
		borderWidth_ = vVectors_[0].y_ * .02;

		if (icosa_.getStickerType() >= 2) {
			SetColorTable(0);
		}

		// initShape is called first, so shape_.init receives the vertex groups before the index
		// lists are passed to shape_.
		initShape();
		initPieceIndices();
		initVertexIndices();
		initFaceIndices();
		
		initTwistVertices();
	}
	
	///////////////////////////////////////////////////////////////////////////////////

	private void initShape()
	{
		// All template points lie at depth z in the face plane; h is the vertical extent used to
		// shift points by ±h/2.
		final double h = vVectors_[0].y_;
		final double z = vVectors_[0].z_;

		// v24 and v20 sit on the y axis at 2·borderWidth_ and at r. Group 0 uses them, their
		// y-mirrors, and copies shifted by ±h/2.
		final double r = h / 4 - borderWidth_;
		CVector3D hh = new CVector3D(0, -h / 2, 0);
		CVector3D v8 = new CVector3D(0, h / 2, 0);
		CVector3D v24 = new CVector3D(0, borderWidth_ * 2, z);
		CVector3D v20 = new CVector3D(0, r, z);
		
		CVector3D[] v0 = {
			v24, // 0
			v24.negateY(),
			v20,
			v20.negateY(),
			
			v24.add(hh), // 4
			v20.add(hh),
			v24.add(v8),
			v20.add(v8),

			v24.negateY().add(v8), // 8
			v20.negateY().add(v8),
			new CVector3D(0, h * .75 + borderWidth_, z)
		};
		
		// q is √3. v5 comes from CIntersection.getIntersection with a circle of radius r about the
		// origin, the value -√3, the value 2·borderWidth_ and the flag false; v1 is its mirror
		// across the y axis.
		double q = 1.7320508075688772;
		CVector3D v5 = new CVector3D(CIntersection.getIntersection(new CVector2D(0, 0), r, -q, borderWidth_ * 2, false), z);
		CVector3D v1 = v5.negateX(); 
		CVector3D v16 = v5.add(hh);
		CVector3D v17 = v5.add(v8);
		// Reflects v17 about y = 0.75h, so it ends as far above that line as v5 + h/2 lies below
		// it.
		v17.y_ = h * 1.5 - v17.y_;
		
		// Group 2's 18 points are base points rotated by 60° or 120° and then shifted by -h/2 or
		// +h/2.
		double a = Math.PI / 3;
		CVector3D[] v1_ = {
			v5,
			v5.negateY(),
			v16,
			v1.rotateZ(a).add(hh),
			v0[0].rotateZ(a).add(hh),
			v0[2].rotateZ(a).add(hh),
			v16.sub(hh).rotateZ(a).add(hh),
			v5.add(v8),
			v1.rotateZ(a).add(v8),
			v20.rotateZ(a).add(v8),
			v5.rotateZ(a).add(v8),
			v1.rotateZ(Math.PI * 2 / 3).add(v8),
			v20.rotateZ(Math.PI * 2 / 3).add(v8),
			v5.rotateZ(Math.PI * 2 / 3).add(v8),
			v5.negateY().add(v8),
			v24.rotateZ(a).add(v8),
			v24.rotateZ(Math.PI * 2 / 3).add(v8),
			v17
		};

		// v32..v34 are 120° rotations of v1_[10], v1_[9] and v1_[8], with y forced to -h/2 so they
		// lie on the lower line.
		CVector3D v32 = v1_[10].rotateZ(Math.PI * 2 / 3);
		v32.y_ = -h / 2;
		
		CVector3D v33 = v1_[9].rotateZ(Math.PI * 2 / 3);
		v33.y_ = -h / 2;

		CVector3D v34 = v1_[8].rotateZ(Math.PI * 2 / 3);
		v34.y_ = -h / 2;

		CVector3D[] v2_ = {
			new CVector3D(-borderWidth_ * 1.7320508075688772, -h / 2, z),
			new CVector3D(-r, -h / 2, z),
			v32,
			v33,
			
			v34,
			vVectors_[2].add(new CVector3D(r, 0, 0)),
		};
		
		// The order of v_ is v0 (11 points), v2_ (6), v1_ (18), matching the counts 11, 6, 18
		// passed to shape_.init.
		CVector3D[][] v_ = {v0, v2_, v1_};
		shape_.init(0, 0, 0, 11, 6, 18, v_);
	}

	/////////////////////////////////////////////////////////////////////////////////////
	
	private void initVertexIndices() 
	{
		// The leading 1 matches the single code that follows.
		int[] indices = {
			1,
			CIcosaIndex.toCode_(4, 5, 0, 1), // vertex
		};
		shape_.initVertices(indices);
	}
	
	private void initFaceIndices() 
	{
		// The leading 2 matches the two codes that follow.
		int[] indices = {
			2,
			CIcosaIndex.toCode_(3, 0, 0, 0), // face
			CIcosaIndex.toCode_(3, 1, 0, 2),
		};
		shape_.initFaces(indices);
	}

	private void initPieceIndices()
	{
		// The header packs the polygon count into bits 8 and up and the vertices per polygon into
		// the low byte: 36<<8|4 means 36 quads, and 36 rows of four codes follow.
		int[] indices = {
			36 << 8 | 4,
			CIcosaIndex.toCode_(3, 0, 0, 0), CIcosaIndex.toCode_(5, 0, 0, 0), CIcosaIndex.toCode_(3, 2, 0, 0), CIcosaIndex.toCode_(6, 0, 0, 0),
			CIcosaIndex.toCode_(3, 1, 0, 0), CIcosaIndex.toCode_(6, 1, 0, 0), CIcosaIndex.toCode_(3, 3, 0, 0), CIcosaIndex.toCode_(5, 1, 0, 0),
			CIcosaIndex.toCode_(3, 4, 0, 0), CIcosaIndex.toCode_(5, 2, 0, 0), CIcosaIndex.toCode_(3, 5, 0, 0), CIcosaIndex.toCode_(6, 2, 0, 0),
			CIcosaIndex.toCode_(3, 6, 0, 0), CIcosaIndex.toCode_(5, 7, 0, 0), CIcosaIndex.toCode_(3, 7, 0, 0), CIcosaIndex.toCode_(6, 7, 0, 0),
			CIcosaIndex.toCode_(3, 8, 0, 0), CIcosaIndex.toCode_(6, 14, 0, 0), CIcosaIndex.toCode_(3, 9, 0, 0), CIcosaIndex.toCode_(5, 14, 0, 0),
			CIcosaIndex.toCode_(5, 4, 0, 0), CIcosaIndex.toCode_(5, 6, 0, 0), CIcosaIndex.toCode_(5, 5, 0, 0), CIcosaIndex.toCode_(5, 3, 0, 0),
			CIcosaIndex.toCode_(6, 4, 0, 0), CIcosaIndex.toCode_(6, 3, 0, 0), CIcosaIndex.toCode_(6, 5, 0, 0), CIcosaIndex.toCode_(6, 6, 0, 0),
			CIcosaIndex.toCode_(5, 15, 0, 0), CIcosaIndex.toCode_(5, 10, 0, 0), CIcosaIndex.toCode_(5, 9, 0, 0), CIcosaIndex.toCode_(5, 8, 0, 0),
			CIcosaIndex.toCode_(6, 15, 0, 0), CIcosaIndex.toCode_(6, 8, 0, 0), CIcosaIndex.toCode_(6, 9, 0, 0), CIcosaIndex.toCode_(6, 10, 0, 0),
			CIcosaIndex.toCode_(5, 16, 0, 0), CIcosaIndex.toCode_(5, 13, 0, 0), CIcosaIndex.toCode_(5, 12, 0, 0), CIcosaIndex.toCode_(5, 11, 0, 0),
			CIcosaIndex.toCode_(6, 16, 0, 0), CIcosaIndex.toCode_(6, 11, 0, 0), CIcosaIndex.toCode_(6, 12, 0, 0), CIcosaIndex.toCode_(6, 13, 0, 0),
			CIcosaIndex.toCode_(3, 0, 0, 0), CIcosaIndex.toCode_(3, 1, 0, 1), CIcosaIndex.toCode_(5, 1, 0, 1), CIcosaIndex.toCode_(5, 0, 0, 0),
			CIcosaIndex.toCode_(3, 1, 0, 0), CIcosaIndex.toCode_(3, 0, 0, 1), CIcosaIndex.toCode_(6, 0, 0, 1), CIcosaIndex.toCode_(6, 1, 0, 0),
			CIcosaIndex.toCode_(3, 4, 0, 0), CIcosaIndex.toCode_(5, 4, 0, 0), CIcosaIndex.toCode_(5, 3, 0, 0), CIcosaIndex.toCode_(5, 2, 0, 0),
			CIcosaIndex.toCode_(3, 6, 0, 0), CIcosaIndex.toCode_(5, 15, 0, 0), CIcosaIndex.toCode_(5, 8, 0, 0), CIcosaIndex.toCode_(5, 7, 0, 0),
			CIcosaIndex.toCode_(3, 8, 0, 0), CIcosaIndex.toCode_(6, 16, 0, 0), CIcosaIndex.toCode_(6, 13, 0, 0), CIcosaIndex.toCode_(6, 14, 0, 0),
			CIcosaIndex.toCode_(5, 4, 0, 0), CIcosaIndex.toCode_(6, 4, 1, 0), CIcosaIndex.toCode_(6, 6, 1, 0), CIcosaIndex.toCode_(5, 6, 0, 0),
			CIcosaIndex.toCode_(3, 4, 0, 0), CIcosaIndex.toCode_(6, 2, 0, 0), CIcosaIndex.toCode_(6, 3, 0, 0), CIcosaIndex.toCode_(6, 4, 0, 0),
			CIcosaIndex.toCode_(5, 15, 0, 0), CIcosaIndex.toCode_(5, 16, 0, 0), CIcosaIndex.toCode_(5, 11, 0, 0), CIcosaIndex.toCode_(5, 10, 0, 0),
			CIcosaIndex.toCode_(6, 15, 0, 0), CIcosaIndex.toCode_(6, 10, 0, 0), CIcosaIndex.toCode_(6, 11, 0, 0), CIcosaIndex.toCode_(6, 16, 0, 0),
			CIcosaIndex.toCode_(3, 8, 0, 0), CIcosaIndex.toCode_(5, 14, 0, 0), CIcosaIndex.toCode_(5, 13, 0, 0), CIcosaIndex.toCode_(5, 16, 0, 0),
			CIcosaIndex.toCode_(3, 6, 0, 0), CIcosaIndex.toCode_(6, 7, 0, 0), CIcosaIndex.toCode_(6, 8, 0, 0), CIcosaIndex.toCode_(6, 15, 0, 0),
			CIcosaIndex.toCode_(3, 3, 0, 0), CIcosaIndex.toCode_(3, 5, 0, 0), CIcosaIndex.toCode_(5, 2, 0, 0), CIcosaIndex.toCode_(5, 1, 0, 0),
			CIcosaIndex.toCode_(3, 3, 0, 0), CIcosaIndex.toCode_(6, 1, 0, 0), CIcosaIndex.toCode_(6, 2, 0, 0), CIcosaIndex.toCode_(3, 5, 0, 0),
			CIcosaIndex.toCode_(3, 9, 0, 0), CIcosaIndex.toCode_(3, 2, 0, 0), CIcosaIndex.toCode_(5, 0, 0, 0), CIcosaIndex.toCode_(5, 14, 0, 0),
			CIcosaIndex.toCode_(3, 9, 0, 0), CIcosaIndex.toCode_(6, 14, 0, 0), CIcosaIndex.toCode_(6, 0, 0, 0), CIcosaIndex.toCode_(3, 2, 0, 0),
			CIcosaIndex.toCode_(5, 13, 0, 0), CIcosaIndex.toCode_(5, 3, 0, 1), CIcosaIndex.toCode_(5, 5, 0, 1), CIcosaIndex.toCode_(5, 12, 0, 0),
			CIcosaIndex.toCode_(6, 13, 0, 0), CIcosaIndex.toCode_(6, 12, 0, 0), CIcosaIndex.toCode_(6, 5, 0, 2), CIcosaIndex.toCode_(6, 3, 0, 2),
			CIcosaIndex.toCode_(5, 5, 0, 1), CIcosaIndex.toCode_(5, 6, 0, 1), CIcosaIndex.toCode_(5, 11, 0, 0), CIcosaIndex.toCode_(5, 12, 0, 0),
			CIcosaIndex.toCode_(6, 5, 0, 2), CIcosaIndex.toCode_(6, 12, 0, 0), CIcosaIndex.toCode_(6, 11, 0, 0), CIcosaIndex.toCode_(6, 6, 0, 2),
			CIcosaIndex.toCode_(5, 10, 0, 0), CIcosaIndex.toCode_(4, 2, 0, 1), CIcosaIndex.toCode_(4, 3, 0, 1), CIcosaIndex.toCode_(5, 9, 0, 0),
			CIcosaIndex.toCode_(6, 10, 0, 0), CIcosaIndex.toCode_(6, 9, 0, 0), CIcosaIndex.toCode_(4, 3, 3, 0), CIcosaIndex.toCode_(4, 2, 3, 0),
			CIcosaIndex.toCode_(5, 9, 0, 0), CIcosaIndex.toCode_(4, 3, 0, 1), CIcosaIndex.toCode_(4, 4, 0, 1), CIcosaIndex.toCode_(5, 8, 0, 0),
			CIcosaIndex.toCode_(6, 9, 0, 0), CIcosaIndex.toCode_(6, 8, 0, 0), CIcosaIndex.toCode_(4, 4, 3, 0), CIcosaIndex.toCode_(4, 3, 3, 0),
			CIcosaIndex.toCode_(3, 7, 0, 0), CIcosaIndex.toCode_(5, 7, 0, 0), CIcosaIndex.toCode_(5, 17, 0, 0), CIcosaIndex.toCode_(3, 10, 0, 0),
			CIcosaIndex.toCode_(3, 7, 0, 0), CIcosaIndex.toCode_(3, 10, 0, 0), CIcosaIndex.toCode_(6, 17, 0, 0), CIcosaIndex.toCode_(6, 7, 0, 0),
		};
		shape_.initIndices(indices);

		// 774 = 3<<8|6, so three hexagons follow as 18 codes.
		int[] indices1 = {
			774,
			CIcosaIndex.toCode_(3, 6, 0, 0), CIcosaIndex.toCode_(6, 15, 0, 0), CIcosaIndex.toCode_(6, 16, 0, 0),
			CIcosaIndex.toCode_(3, 8, 0, 0), CIcosaIndex.toCode_(5, 16, 0, 0), CIcosaIndex.toCode_(5, 15, 0, 0),
			CIcosaIndex.toCode_(5, 13, 0, 0), CIcosaIndex.toCode_(5, 14, 0, 0), CIcosaIndex.toCode_(5, 0, 0, 0),
			CIcosaIndex.toCode_(5, 1, 0, 1), CIcosaIndex.toCode_(5, 2, 0, 1), CIcosaIndex.toCode_(5, 3, 0, 1),
			CIcosaIndex.toCode_(6, 13, 0, 0), CIcosaIndex.toCode_(6, 3, 0, 2), CIcosaIndex.toCode_(6, 2, 0, 2),
			CIcosaIndex.toCode_(6, 1, 0, 2), CIcosaIndex.toCode_(6, 0, 0, 0), CIcosaIndex.toCode_(6, 14, 0, 0),
		};
		shape_.initIndices(indices1);

		// 1541 = 6<<8|5, so six pentagons follow as 30 codes.
		int[] indices2 = {
			1541,
			CIcosaIndex.toCode_(4, 5, 3, 0), CIcosaIndex.toCode_(6, 17, 0, 0), CIcosaIndex.toCode_(3, 10, 0, 0),
			CIcosaIndex.toCode_(5, 17, 0, 0), CIcosaIndex.toCode_(4, 5, 0, 1),
			CIcosaIndex.toCode_(3, 4, 0, 0), CIcosaIndex.toCode_(6, 4, 0, 0), CIcosaIndex.toCode_(4, 0, 1, 0),
			CIcosaIndex.toCode_(4, 0, 0, 0), CIcosaIndex.toCode_(5, 4, 0, 0),
			CIcosaIndex.toCode_(4, 1, 0, 1), CIcosaIndex.toCode_(4, 2, 0, 1), CIcosaIndex.toCode_(5, 10, 0, 0),
			CIcosaIndex.toCode_(5, 11, 0, 0), CIcosaIndex.toCode_(5, 6, 0, 1),
			CIcosaIndex.toCode_(4, 1, 3, 0), CIcosaIndex.toCode_(6, 6, 0, 2), CIcosaIndex.toCode_(6, 11, 0, 0),
			CIcosaIndex.toCode_(6, 10, 0, 0), CIcosaIndex.toCode_(4, 2, 3, 0),
			CIcosaIndex.toCode_(4, 4, 0, 1), CIcosaIndex.toCode_(4, 5, 0, 1), CIcosaIndex.toCode_(5, 17, 0, 0),
			CIcosaIndex.toCode_(5, 7, 0, 0), CIcosaIndex.toCode_(5, 8, 0, 0),
			CIcosaIndex.toCode_(4, 4, 3, 0), CIcosaIndex.toCode_(6, 8, 0, 0), CIcosaIndex.toCode_(6, 7, 0, 0),
			CIcosaIndex.toCode_(6, 17, 0, 0), CIcosaIndex.toCode_(4, 5, 3, 0),
		};
		shape_.initIndices(indices2);
	}

	///////////////////////////////////////////////////////////////////////////////

	@Override
	public void Draw() 
	{		
		CMatrix3D mat0 = new CMatrix3D();
		CMatrix3D mat1 = new CMatrix3D();
		
		SetDrawMatrices(mat1, mat0);
		
		GetPolyhedraType();
		
		float[] a = new float[12];
		// Bit clear means every piece is drawn in its resting place.
		if ((state_ & 0x40000000) == 0) {
			PrepareDraw(mat0);

			// mat0 is converted to 4x3 floats and applied to shape_ before any drawPiece call in
			// this branch.
			mat0.toFloat4x3(a);
			shape_.apply(a);

			// fno and the vertex index fx fix the reference orientation for getColors, which fills
			// one color byte per piece.
			int fno = GetFaceNo(0);
			int fx = CIcosaBase.GetFVIndex0(fno, GetVertexNo(0));

			byte[] c = new byte[660];
			icosa_.getColors(fno, fx, c);
			
			// 660 = 11 piece groups × 20 faces × 3. Piece colors are offset by 4, because this
			// class uses color 1 for frames and 2 for highlighted circle outlines.
			for (int j = 0; j < 660; j++) {
				setColor(4 + c[j]);
				shape_.drawPiece(4, j);
			}
			drawFrame(true);
		}
		else {
			// The phase and second preparation are computed only when GetSide() is false;
			// otherwise the earlier phase values are reused.
			if (!GetSide()) {
				setPhase();
				PrepareDraw2(mat0, mat1);
			}
			
			mat0.toFloat4x3(a);
			shape_.apply(a);
			
			// drawPieces skips the pieces in the current twist masks, and drawTwist draws those.
			drawPieces();
			drawTwist();

			drawFrame(false);
		}

		DrawArrows();
	}
	
	/**
	 * Draws the outlines in color 1: all 12 vertices, 20 faces, 30 edges and the group 5 and 6
	 * border pieces, then the circle frames. notcol is true only on the resting path, where
	 * group-4 sub-pieces 11..21 of each face are also drawn.
	 */
	private void drawFrame(boolean notcol) {
		setColor(1);
		for (int i = 0; i < 12; i++) {
			shape_.drawVertex(i);
		}
		for (int i = 0; i < 20; i++) {
			shape_.drawFace(i);
			for (int j = 0; j < 3; j++) {
				shape_.drawPiece(5, i, 0, j);
			}
		}
		for (int i = 0; i < 30; i++) {
			shape_.drawEdge(i);
		}
		
		int p = splitInfo_ != -1 ? (splitInfo_ >> 28) & 0x3 : -1;
		int r = splitInfo_ != -1 ? (splitInfo_ & 0x1f) : -1;

		for (int q = 0; q < 20; q++) {
			if (notcol) {
				for (int i = 11; i <= 21; i++) {
					for (int j = 0; j < 3; j++) {
						shape_.drawPiece(4, q, i, j);
					}
				}
			}
			for (int i = 0; i < 3; i++) {
				shape_.drawPiece(5, q, 1, i);
			}
			for (int i = 0; i < 3; i++) {
				shape_.drawPiece(6, q, 0, i);
			}
		}
		drawCircleFrames();
	}
	
	/**
	 * mask holds one 60-bit mask per piece group 0..10, with bit face*3+slot.
	 */
	private void drawPieces() {
		long[] mask = new long[11];
		icosa_.getMask(twistType_, twistNo_, mask);
		
		byte[] c = new byte[660];
		int fno = GetFaceNo(0);
		int fx = CIcosaBase.GetFVIndex0(fno, GetVertexNo(0));
		icosa_.getColors(fno, fx, c);

		int n = 0;
		for (int j = 0; j <= 10; j++) {
			long mask0 = mask[j];
			
			// n always equals j*60 + i*3 + m. For example, j = 2, i = 5, m = 1 gives 136, and that
			// is the bit t tests in mask[2].
			long t = 1;
			for (int i = 0; i < 20; i++) {
				for (int m = 0; m < 3; m++) {
					// A set bit skips drawing, but n and t must still advance so the numbering
					// stays aligned with the color array.
					if ((t & mask0) != 0) {
						n++;
						t <<= 1;
						continue;
					}
					setColor(4 + c[n]);

					shape_.drawPiece(4, n);

					setColor(1);

					// Offset n+660 addresses a second copy of the piece, drawn in the frame color.
					shape_.drawPiece(4, n + 660);

					n++;
					t <<= 1;
				}
			}
		}
	}

	////////////////////////////////////////////////////////////

	protected float[] fVertices0_ = new float[72 * 13];
	/**
	 * 13 circle blocks × 24 vertices × 3 floats = 936 floats.
	 */
	protected float[] fVertices_ = new float[72 * 13];
	protected float[] eVertices0_ = new float[72 * 13];
	protected float[] eVertices_ = new float[72 * 13];

	/**
	 * 13 circles × 6 sector quads × 4 indices = 312 entries. indices2_ holds one entry per sector,
	 * 78 in all, for the hexagon outlines.
	 */
	protected short[] indices0_ = new short[6 * 4 * 13];
	protected short[] indices1_ = new short[6 * 4 * 13];
	protected short[] indices2_ = new short[6 * 13];

	/**
	 * phase0_ is the current segment of the twist and phase1_ the fraction within it; both are set
	 * by setPhase.
	 */
	protected int phase0_;
	protected double phase1_;
	protected int twistType_;
	/**
	 * One row per circle, each holding six toOffset_ values, that is, indices into the 660-entry
	 * color array.
	 */
	protected short[][] pieIndices_ = new short[13][6];
	protected CMatrix3F[] orientMatrices_ = new CMatrix3F[60];
	
	protected abstract void drawTwist();

	/**
	 * Builds 13 circles of 24 vertices each into fVertices0_ and eVertices0_, then the quad and
	 * hexagon index tables that paintCircle reads.
	 */
	private void initTwistVertices() 
	{		
		final double h = vVectors_[0].y_;
		final double z = vVectors_[0].z_;

		final double r = h / 4 - borderWidth_;

		CVector3D v24 = new CVector3D(0, borderWidth_ * 2, z);
		CVector3D v20 = new CVector3D(0, r, z);
		CVector3D v5 = new CVector3D(CIntersection.getIntersection(new CVector2D(0, 0), r, -1.7320508075688772, borderWidth_ * 2, false), z);

		// The four base points are scaled up by 0.5% before the ring is built.
		double zoom = 1.005;
		v24.mul_(zoom);
		v20.mul_(zoom);
		v5.mul_(zoom);

		CVector3D[] v0 = new CVector3D[24];

		v0[0] = v24;
		v0[1] = v5;
		v0[2] = v20;
		v0[3] = v5.negateX();

		// Sector i is sector 0's four points rotated by -60°·i, so sector i occupies v0[4i..4i+3]
		// and the 24 points close into a ring.
		for (int i = 1; i < 6; i++) {
			CMatrix3D m = new CMatrix3D();
			m.rotateZ(-i * Math.PI / 3);

			for (int j = 0; j < 4; j++) {
				v0[i * 4 + j] = v0[j].mul(m);
			}
		}
		
		// mm only shifts the ring down by h/2. m starts from the same shift and adds a rotation by
		// a fixed angle built from vVectors_[2] and vVectors_[1].
		CMatrix3D mm = new CMatrix3D();
		mm.translate(0, -h / 2, 0);
		CMatrix3D m = new CMatrix3D(mm);
		m.rotate(vVectors_[2], vVectors_[1], 0.7297278996788615);
		CVector3D[] v2_ = new CVector3D[24];

		for (int i = 0; i < 6; i++) {
			// b is true for sectors 0, 1 and 5, which are only shifted. Sectors 2, 3 and 4 also
			// get the rotation from m.
			boolean b = !(i >= 2 && i != 5);
			for (int j = 0; j < 4; j++) {
				if (b) {
					v2_[i * 4 + j] = v0[i * 4 + j].mul(mm);
				}
				else {
					v2_[i * 4 + j] = v0[i * 4 + j].mul(m);
				}
			}
		}

		// Layout of fVertices0_ in 72-float blocks: block 0 is v0; blocks 1-3 are v2_ turned by
		// 0°, -120° and -240°; blocks 4-6 are v0 lifted by h/2 and turned the same way; blocks
		// 7-12 are lifted copies half-turned about eVectors_[0] after a ±120° turn. n ends at 936.
		int n = 0;
		for (int i = 0; i < 24; i++) {
			n = v0[i].toFloatArray(fVertices0_, n);
		}

		for (int i = 0; i < 3; i++) {
			CMatrix3D t = new CMatrix3D();
			t.rotateZ(-i * Math.PI / 1.5);

			for (int j = 0; j < 24; j++) {
				n = v2_[j].mul(t).toFloatArray(fVertices0_, n);
			}
		}
		for (int i = 0; i < 3; i++) {
			CMatrix3D t = new CMatrix3D();
			t.translate(0, h / 2, 0);
			t.rotateZ(-i * Math.PI / 1.5);
			
			for (int j = 0; j < 24; j++) {
				n = v0[j].mul(t).toFloatArray(fVertices0_, n);
			}
		}
		for (int i = 0; i < 2; i++) {
			CMatrix3D t0 = new CMatrix3D();
			t0.translate(0, h / 2, 0);
			t0.rotateZ((i == 0 ? -1 : 1) * Math.PI / 1.5);
			t0.rotate(eVectors_[0], Math.PI);

			for (int k = 0; k < 3; k++) {
				CMatrix3D t = new CMatrix3D(t0);
				t.rotateZ(-k * Math.PI / 1.5);
				
				for (int j = 0; j < 24; j++) {
					n = v0[j].mul(t).toFloatArray(fVertices0_, n);
				}
			}
		}
		// Copies five blocks: e1 from f1, e2 from f6 (offset 24*18 = 432 = 6·72), e0 from f0, e3
		// from f5 and e8 from f4.
		for (int i = 0; i < 6 * 3 * 4; i++) {
			eVertices0_[i] = fVertices0_[6 * 3 * 4 + i];
			eVertices0_[6 * 3 * 4 + i] = fVertices0_[24 * 18 + i];
			eVertices0_[6 * 3 * 4 * 2 + i] = fVertices0_[i];
			eVertices0_[6 * 3 * 4 * 3 + i] = fVertices0_[(6 * 3 * 4 * 5) + i];
			eVertices0_[6 * 3 * 4 * 8 + i] = fVertices0_[(6 * 3 * 4 * 4) + i];
		}
		m = new CMatrix3D();
		m.translate(0, h / 2, 0);
		m.rotate(eVectors_[1], Math.PI);

		mm = new CMatrix3D();
		mm.translate(0, h / 2, 0);
		mm.rotate(eVectors_[2], Math.PI);

		// nn = 504 starts block 7 and nnn = 648 starts block 9. They are filled from v0 lifted by
		// h/2 and half-turned about eVectors_[1] and eVectors_[2].
		int nn = 3 * 4 * 6 * 7;
		int nnn = 3 * 4 * 6 * 9;
		
		for (int i = 0; i < 24; i++) {
			nn = v0[i].mul(m).toFloatArray(eVertices0_, nn);
			nnn = v0[i].mul(mm).toFloatArray(eVertices0_, nnn);
		}

		m = new CMatrix3D();
		m.rotate(eVectors_[0], Math.PI);

		// Blocks 4, 5, 6, 10, 11 and 12 are half-turns of blocks 1, 2, 3, 7, 8 and 9 about
		// eVectors_[0], so all 13 blocks of eVertices0_ are written.
		int[] a = { 1, 2, 3, 7, 8, 9 };
		int[] b = { 4, 5, 6, 10, 11, 12 };

		for (int i = 0; i < 6; i++) {
			int anx = 3 * 4 * 6 * a[i];
			int bnx = 3 * 4 * 6 * b[i];

			for (int k = 0; k < 24; k++) {
				CVector3D v = new CVector3D(eVertices0_[anx + 0], eVertices0_[anx + 1], eVertices0_[anx + 2]);
				v.mul(m).toFloatArray(eVertices0_, bnx);
				anx += 3;
				bnx += 3;
			}
		}

		for (int m_ = 0; m_ < 13; m_++) {
			for (int j = 0; j < 6; j++) {
				// s0 is the first vertex of sector j in circle m_, and s1 that of the previous
				// sector. For example, m_ = 1 and j = 0 give s0 = 24 and s1 = 44, so the bridging
				// quad in indices1_ is 24, 44, 47, 25.
				int s0 = (m_ * 6 + j) * 4;
				int s1 = (m_ * 6 + (j + 5) % 6) * 4;

				// The first vertex of each sector forms the hexagon that paintCircle draws as a
				// six-point polygon.
				indices2_[(m_ * 6 + j)] = (short) (s0);

				for (int k = 0; k < 4; k++) 
					indices0_[s0 + k] = (short) (s0 + k);

				indices1_[s0 + 0] = (short) (s0 + 0);
				indices1_[s0 + 1] = (short) (s1 + 0);
				indices1_[s0 + 2] = (short) (s1 + 3);
				indices1_[s0 + 3] = (short) (s0 + 1);
			}

		}

		// The largest vertex index, 311, becomes 933, which still fits in a short and lies within
		// the 936-float buffers.
		for (int i = 0; i < 6 * 4 * 13; i++)
			indices0_[i] *= 3; // vertex index to float offset

		for (int i = 0; i < 6 * 4 * 13; i++)
			indices1_[i] *= 3; // vertex index to float offset

		for (int i = 0; i < 6 * 13; i++)
			indices2_[i] *= 3; // vertex index to float offset

	}
	////////////////////////////////////////////////////////

	// offset of piece x of face fno in piece group pino
	protected static short toOffset_(int pino, int fno, int x) { return (short) (pino * 60 + fno * 3 + x); }
	
	/**
	 * Row 0 holds the six center pieces of the face, alternating groups 0 and 1. Rows 1–3 hold the
	 * pieces along edge x from both sides. Rows 4–6 hold the corner rings. Rows 7–12 are filled
	 * only with 12 circles.
	 */
	private void setFacePieIndices(int fno0) {
		for (int x = 0; x < 3; x++) {
			int fno1 = CIcosaBase.GetFFLink0(fno0, x);
			// x_ is fno0's position in fno1's neighbor list, so both sides of the shared edge are
			// addressed in matching slots.
			int x_ = CIcosaBase.GetFFIndex0(fno1, fno0);

			pieIndices_[0][0] = toOffset_(0, fno0, 0);
			pieIndices_[0][1] = toOffset_(1, fno0, 2);
			pieIndices_[0][2] = toOffset_(0, fno0, 1);
			pieIndices_[0][3] = toOffset_(1, fno0, 0);
			pieIndices_[0][4] = toOffset_(0, fno0, 2);
			pieIndices_[0][5] = toOffset_(1, fno0, 1);

			// face-edge
			pieIndices_[1 + x][0] = toOffset_(2, fno0, x);
			pieIndices_[1 + x][1] = toOffset_(6, fno0, x);
			pieIndices_[1 + x][2] = toOffset_(5, fno1, x_);
			pieIndices_[1 + x][3] = toOffset_(2, fno1, x_);
			pieIndices_[1 + x][4] = toOffset_(6, fno1, x_);
			pieIndices_[1 + x][5] = toOffset_(5, fno0, x);

			// center-corner
			pieIndices_[4 + x][0] = toOffset_(3, fno0, x);
			pieIndices_[4 + x][1] = toOffset_(8, fno0, x);
			pieIndices_[4 + x][2] = toOffset_(10, fno0, x);
			pieIndices_[4 + x][3] = toOffset_(4, fno0, x);
			pieIndices_[4 + x][4] = toOffset_(9, fno0, x);
			pieIndices_[4 + x][5] = toOffset_(7, fno0, x);

			if (numCircles_ == 12) {
				// x1 and x2 are the neighbor face's two corners other than the one on the shared
				// edge.
				int x1 = (x_ + 1)%3;

				// circle2
				pieIndices_[7 + x][0] = toOffset_(3, fno1, x1);
				pieIndices_[7 + x][1] = toOffset_(8, fno1, x1);
				pieIndices_[7 + x][2] = toOffset_(10, fno1, x1);
				pieIndices_[7 + x][3] = toOffset_(4, fno1, x1);
				pieIndices_[7 + x][4] = toOffset_(9, fno1, x1);
				pieIndices_[7 + x][5] = toOffset_(7, fno1, x1);

				// circle3
				int x2 = (x_ + 2)%3;
				pieIndices_[10 + x][0] = toOffset_(3, fno1, x2);
				pieIndices_[10 + x][1] = toOffset_(8, fno1, x2);
				pieIndices_[10 + x][2] = toOffset_(10, fno1, x2);
				pieIndices_[10 + x][3] = toOffset_(4, fno1, x2);
				pieIndices_[10 + x][4] = toOffset_(9, fno1, x2);
				pieIndices_[10 + x][5] = toOffset_(7, fno1, x2);
			}
		}
	}

	@Override
	public void TwistAnimation(int twist_type, int twist_no, boolean negative) {
		lastPhase_ = -1;
		phase0_ = 0;
		phase1_ = 0;
		super.TwistAnimation(twist_type, twist_no, negative);
		twistType_ = twist_type;
		
		if (twistType_ == 0) {
			setFacePieIndices(twistNo_);
		}
		else {
			setEdgePieIndices(twistNo_);
		}
	}

	/**
	 * Writes every row 0..12. Row 0 gets three entries per face. Face 0 gets rows 1, 2, 3, 7, 8
	 * and 9, and face 1 gets rows 4, 5, 6, 10, 11 and 12.
	 */
	private void setEdgePieIndices(int eno0) {
		int[] fno = new int[2];
		fno[0] = CIcosaBase.GetEFLink0(eno0, 0);
		fno[1] = CIcosaBase.GetEFLink0(eno0, 1);

		int[] x = new int[2];
		x[0] = CIcosaBase.GetFEIndex(fno[0], eno0);
		x[1] = CIcosaBase.GetFEIndex(fno[1], eno0);

		// Maps corner x0+i to a row: x0 goes to 3j+8, x0+1 to 3j+3 and x0+2 to 3j+1.
		int[] n = {8, 3, 1};

		for (int j = 0; j < 2; j++) {
			int fno0 = fno[j];
			int fno1 = fno[1 - j];
			int x0 = x[j];
			int x1 = x[1 - j];

			// face-edge
			pieIndices_[0][3 * j + 0] = toOffset_(2, fno0, x0);
			pieIndices_[0][3 * j + 1] = toOffset_(6, fno0, x0);
			pieIndices_[0][3 * j + 2] = toOffset_(5, fno1, x1);

			// center-edge
			pieIndices_[3 * j + 2][0] = toOffset_(0, fno0, x0);
			// The center ring is rotated so that it starts at the twisted edge's slot x0.
			pieIndices_[3 * j + 2][1] = toOffset_(1, fno0, (x0 + 2) % 3);
			pieIndices_[3 * j + 2][2] = toOffset_(0, fno0, (x0 + 1) % 3);
			pieIndices_[3 * j + 2][3] = toOffset_(1, fno0, x0);
			pieIndices_[3 * j + 2][4] = toOffset_(0, fno0, (x0 + 2) % 3);
			pieIndices_[3 * j + 2][5] = toOffset_(1, fno0, (x0 + 1) % 3);

			// center-corner-edge
			for (int i = 0; i < 3; i++) {
				int x2 = (x0 + i) % 3;
				pieIndices_[3 * j + n[i]][0] = toOffset_(3, fno0, x2);
				pieIndices_[3 * j + n[i]][1] = toOffset_(8, fno0, x2);
				pieIndices_[3 * j + n[i]][2] = toOffset_(10, fno0, x2);
				pieIndices_[3 * j + n[i]][3] = toOffset_(4, fno0, x2);
				pieIndices_[3 * j + n[i]][4] = toOffset_(9, fno0, x2);
				pieIndices_[3 * j + n[i]][5] = toOffset_(7, fno0, x2);
			}

			// corner-corner-corner
			int f = CIcosaBase.GetFFLink0(fno0, (x0 + 1) % 3);
			int xf = (CIcosaBase.GetFFIndex0(f, fno0) + 2) % 3;
			pieIndices_[3 * j + 7][0] = toOffset_(3, f, xf);
			pieIndices_[3 * j + 7][1] = toOffset_(8, f, xf);
			pieIndices_[3 * j + 7][2] = toOffset_(10, f, xf);
			pieIndices_[3 * j + 7][3] = toOffset_(4, f, xf);
			pieIndices_[3 * j + 7][4] = toOffset_(9, f, xf);
			pieIndices_[3 * j + 7][5] = toOffset_(7, f, xf);

			f = CIcosaBase.GetFFLink0(fno0, (x0 + 2) % 3);
			xf = (CIcosaBase.GetFFIndex0(f, fno0) + 1) % 3;
			pieIndices_[3 * j + 9][0] = toOffset_(3, f, xf);
			pieIndices_[3 * j + 9][1] = toOffset_(8, f, xf);
			pieIndices_[3 * j + 9][2] = toOffset_(10, f, xf);
			pieIndices_[3 * j + 9][3] = toOffset_(4, f, xf);
			pieIndices_[3 * j + 9][4] = toOffset_(9, f, xf);
			pieIndices_[3 * j + 9][5] = toOffset_(7, f, xf);
		}
	}
		
	protected void setColor(int color) 
	{
		CGL.setColor_(color);
	}

	/**
	 * Segment boundaries of the normalized twist. Table 0 has three segments and is used for face
	 * twists or 6 circles; table 1 has five segments and is used for edge twists with 12 circles.
	 */
	private static final double[][] phaseParts_ = {
		{ 0, .25, .75, 1 },
		{ 0, .15, .3, .6, .85, 1 },
	};
	
	private double lastPhase_ = -1;
	/**
	 * Maps the timer angle onto a segment. For example, with table 0 and theta = π/6, phase1_ =
	 * 0.5 falls in segment 2, becomes (0.5-0.25)/0.5 = 0.5, and phase0_ = 2-2 = 0.
	 */
	private void setPhase() {
		double theta = twistTimer_.GetTickAngle();

		if (theta < 0) {
			// A negative angle selects the top segment (1 or 2) and leaves phase1_ unchanged.
			phase0_ = twistType_ != 0 && numCircles_ != 6 ? 2 : 1;
		}
		else {
			phase1_ = theta / (Math.PI / 3);

			// Values that run backwards or leave [0, 1] are only reported; the code goes on with
			// them.
			if (phase1_ < lastPhase_ || phase1_ < 0 || phase1_ > 1) {
				System.err.println("phase error " + phase1_ + "," + lastPhase_);
			}

			lastPhase_ = phase1_;
			
			double[] a = phaseParts_[twistType_ != 0 && numCircles_ != 6 ? 1 : 0];
			// The last boundary is never tested, so values at or above it land in the last
			// segment. For example, 0.9 in table 1 gives segment 5 and a fraction of
			// (0.9-0.85)/0.15 ≈ 0.33.
			for (phase0_ = 1; phase0_ < a.length - 1; phase0_++) {
				if (phase1_ < a[phase0_])
					break;
			}
			phase1_ -= a[phase0_ - 1];
			phase1_ /= a[phase0_] - a[phase0_ - 1];
			// Subtracting length/2 centers the index: -1..1 for table 0 and -2..2 for table 1.
			phase0_ -= a.length / 2;
		}
	}

	///////////////////////////////////////////////////////////////////////

	private long[] circleMasks_ = new long[13];
	protected int numCircles_;

	@Override
	public void SetCurDot(int dotno, int vno) {
		super.SetCurDot(dotno, vno);

		for (int i = 0; i < 13; i++)
			circleMasks_[i] = 0;
		
		if (splitInfo_ == -1)
			return;

		// dotno 0 treats vno as a face number; any other dotno treats it as an edge number.
		if (dotno == 0) {
			int fno0 = vno;
			
			for (int i = 0; i < 3; i++) {
				int eno = CIcosaBase.GetFELink0(fno0, i);
				setEdgeMask(eno);

				setCornerMask(fno0, i);
				
				if (numCircles_ == 12) {
					int f0 = CIcosaBase.GetFFLink0(fno0, i);
					int x_ = CIcosaBase.GetFFIndex0(f0, fno0);
					
					int x1 = (x_ + 1) % 3;
					setCornerMask(f0, x1);
					int x2 = (x_ + 2) % 3;
					setCornerMask(f0, x2);
				}
			}
		}
		else {
			int eno0 = vno;
			
			for (int i = 0; i < 2; i++) {
				int fno0 = CIcosaBase.GetEFLink0(eno0, i);
				int x0 = CIcosaBase.GetFEIndex(fno0, eno0);

				setCenterMask(fno0);

				int x1 = (x0 + 1) % 3;
				setCornerMask(fno0, x1);
				int x2 = (x0 + 2) % 3;
				setCornerMask(fno0, x2);
				
				if (numCircles_ == 12) {
					setCornerMask(fno0, x0);

					int f0 = CIcosaBase.GetFFLink0(fno0, (x0 + 1) % 3);
					int f1 = CIcosaBase.GetFFLink0(fno0, (x0 + 2) % 3);

					int x00 = (CIcosaBase.GetFFIndex0(f0, fno0) + 2) % 3;
					int x1_ = (CIcosaBase.GetFFIndex0(f1, fno0) + 1) % 3;

					setCornerMask(f0, x00);
					setCornerMask(f1, x1_);
				}
			}
		}
	}
	
	/**
	 * 0x7 covers all three slots of the face. For example, fno 4 sets bits 12–14 in circles 0, 1,
	 * 6 and 7.
	 */
	private void setCenterMask(int fno) {
		long t = 0x7;
		
		circleMasks_[0] |= t << (fno * 3);
		circleMasks_[1] |= t << (fno * 3);
		circleMasks_[6] |= t << (fno * 3);
		circleMasks_[7] |= t << (fno * 3);
	}
	/**
	 * t2 is the edge's own slot on each adjacent face, and t0 and t1 are the next two slots in
	 * order.
	 */
	private void setEdgeMask(int eno0) {
		for (int i = 0; i < 2; i++) {
			int fno0 = CIcosaBase.GetEFLink0(eno0, i);
			int x0 = CIcosaBase.GetFEIndex(fno0, eno0);

			long t2 = 1L << (fno0 * 3 + x0);
			long t0 = 1L << (fno0 * 3 + (x0 + 1) % 3);
			long t1 = 1L << (fno0 * 3 + (x0 + 2) % 3);

			circleMasks_[0] |= t1;
			circleMasks_[1] |= t0;

			circleMasks_[2] |= t1;
			circleMasks_[3] |= t0;

			circleMasks_[4] |= t1;
			circleMasks_[5] |= t0;

			circleMasks_[7] |= t2;

			circleMasks_[9] |= t1;
			circleMasks_[10] |= t0;			
		}
	}
	
	/**
	 * Marks the corner slot in every mask except circle 7, then marks the matching slots on the
	 * two faces meeting at that corner in circles 2–5, 11 and 12.
	 */
	private void setCornerMask(int fno0, int x0) {
		long t0 = 1L << (fno0 * 3 + x0);
		
		circleMasks_[0] |= t0;
		circleMasks_[1] |= t0;
		
		circleMasks_[2] |= t0;
		circleMasks_[3] |= t0;

		circleMasks_[4] |= t0;
		circleMasks_[5] |= t0;

		circleMasks_[6] |= t0;

		circleMasks_[8] |= t0;
		
		circleMasks_[9] |= t0;
		circleMasks_[10] |= t0;
		
		circleMasks_[11] |= t0;
		circleMasks_[12] |= t0;

		int f1 = CIcosaBase.GetFFLink0(fno0, (x0 + 1) % 3);
		int f2 = CIcosaBase.GetFFLink0(fno0, (x0 + 2) % 3);

		int x1 = (CIcosaBase.GetFFIndex0(f1, fno0) + 1) % 3;
		int x2 = (CIcosaBase.GetFFIndex0(f2, fno0) + 2) % 3;

		long t1 = 1L << (f1 * 3 + x1);
		long t2 = 1L << (f2 * 3 + x2);

		circleMasks_[3] |= t1;
		circleMasks_[5] |= t1;
		
		circleMasks_[2] |= t2;
		circleMasks_[4] |= t2;

		circleMasks_[12] |= t1;
		circleMasks_[11] |= t2;
	}
	//////////////////////////////////////////////////////
	
	private void drawCircleFrames() {
		long t = 0x1;

		int[][] a0 = {
			{6, 1},
			{6, 2},
			{5, 2},
			{5, 3},
			{5, 4},
			{5, 5},
		};
		int[][] a1 = {
			{24, 25},
			{22, 23},
			{34, 35},
			{26, 28},
			{27, 29},
			{30, 32},
			{31, 33},
		};
		
		for (int i_ = 0, waitc = 0, i0 = 0; i_ < 12 * 5; i_++) {

			for (int k = 0; k < 6; k++) {
				int co = (circleMasks_[k] & t) != 0 ? 2 : 1;
				setColor(co);

				shape_.drawPiece(a0[k][0], 60 * a0[k][1] + i_);
			}
			for (int k = 0; k < 7; k++) {
				int co = (circleMasks_[6 + k] & t) != 0 ? 2 : 1;
				setColor(co);

				shape_.drawPiece(2 + 2, 60 * a1[k][0] + i_);
				shape_.drawPiece(2 + 2, 60 * a1[k][1] + i_);
			}

			if (waitc == 2) {
				waitc = 0;
				i0++;
			} 
			else {
				waitc++;
			}
			
			t <<= 1;
		}
	}
	
	/**
	 * Paints circle k from vbuf: first the hexagon and six bridging quads in frame color, then the
	 * six sector quads. Sector i is colored 4 + col[indices[i]], so indices must hold six valid
	 * offsets into col.
	 */
	protected void paintCircle(int k, float[] vbuf, byte[] col, short[] indices) {
		setColor(1);
		
		CGL.drawPolygon_(vbuf, indices2_, k * 6, 6);

		// n is circle k's first entry in indices0_ and indices1_, 24 entries per circle.
		int n = k * 4 * 6;
		for (int i = 0; i < 6; i++) {
			CGL.drawPolygon_(vbuf, indices1_, n + i * 4, 4);
		}
		for (int i = 0; i < 6; i++) {
			setColor(4 + col[indices[i]]);

			CGL.drawPolygon_(vbuf, indices0_, n + i * 4, 4);
		}
	}
}
