/*
 * Builds the geometry of one square face of a cube-based puzzle and draws it in four rotated
 * copies, colouring every part from the current puzzle state before drawing it. Init turns an
 * index list and a table of 47 points into parts through the base class, then derives per-part
 * border codes. Draw and Draw2 walk the four corners of the face in a cyclic order. For each
 * corner they colour and draw the corner, edge, kite, triangle and small pieces. Each piece is
 * read from the skewball held by glSkewball_. Parts are addressed as part_[index][subFaceNo],
 * where the index ranges are the back-to-back offsets declared at the end of the class. Draw2
 * differs from Draw only in choosing, for each piece, between two projection matrices.
 */
package jzzz;

import jgeo.CMatrix3D;
import jgeo.CVector3D;

class CSkewballFace extends CGlFace
{

	CSkewballFace(CGlSkewball glSkewball)
	{
		super(glSkewball, 4);
		glSkewball_ = glSkewball;
	}

	/**
	 * Source of the puzzle state, face number, vertex numbers and twist axis that every draw
	 * method reads.
	 */
	private CGlSkewball glSkewball_ = null;

	public void Init()
	{
		// Entries are grouped by {-1} markers and the list ends with {-2}. The second number of
		// each pair always lies in 0..46, the index range of pos.
		final int indices[][] =
		{
			{-1}, {0, 9}, {0, 0}, {0, 5}, {-1}, {0, 0}, {0, 3}, {0, 5}, {-1}, {1, 1}, {0, 9}, {0, 5}, {-1},
			{0, 5}, {1, 4}, {1, 1}, {-1}, {0, 12}, {0, 0}, {0, 14}, {-1}, {0, 2}, {0, 12}, {0, 14}, {-1}, {0, 1},
			{0, 13}, {0, 14}, {-1}, {0, 13}, {0, 2}, {0, 14}, {-1}, {1, 7}, {1, 17}, {0, 15}, {-1}, {1, 17}, {0, 5},
			{0, 15}, {-1}, {0, 8}, {1, 11}, {0, 15}, {-1}, {1, 11}, {1, 7}, {0, 15}, {-1}, {0, 5}, {0, 16}, {0, 15},
			{-1}, {0, 16}, {0, 6}, {0, 15}, {-1}, {0, 6}, {0, 10}, {0, 15}, {-1}, {0, 10}, {0, 8}, {0, 15}, {-1},
			{0, 10}, {0, 8}, {0, 15}, {-1}, {0, 6}, {0, 10}, {0, 15}, {-1}, {0, 6}, {0, 15}, {0, 16}, {-1}, {0, 5},
			{0, 16}, {0, 15}, {-1}, {0, 3}, {0, 21}, {0, 16}, {-1}, {0, 21}, {0, 6}, {0, 16}, {-1}, {0, 5}, {0, 3},
			{0, 16}, {-1}, {0, 8}, {1, 11}, {0, 15}, {-1}, {1, 11}, {1, 7}, {0, 15}, {-1}, {1, 7}, {1, 17}, {0, 15},
			{-1}, {0, 5}, {0, 15}, {1, 17}, {-1}, {1, 22}, {1, 4}, {1, 17}, {-1}, {1, 7}, {1, 22}, {1, 17}, {-1},
			{1, 4}, {0, 5}, {1, 17}, {-1}, {1, 8}, {1, 11}, {0, 15}, {-1}, {1, 11}, {1, 7}, {0, 15}, {-1}, {1, 7},
			{1, 17}, {0, 15}, {-1}, {1, 17}, {0, 5}, {0, 15}, {-1}, {1, 8}, {1, 10}, {1, 11}, {-1}, {1, 10},
			{1, 19}, {1, 11}, {-1}, {1, 19}, {1, 7}, {1, 11}, {-1}, {0, 5}, {0, 16}, {0, 15}, {-1}, {0, 16}, {0, 6},
			{0, 15}, {-1}, {0, 6}, {0, 10}, {0, 15}, {-1}, {0, 10}, {0, 8}, {0, 15}, {-1}, {0, 6}, {0, 18}, {0, 10},
			{-1}, {0, 18}, {0, 11}, {0, 10}, {-1}, {0, 11}, {0, 8}, {0, 10}, {-1}, {0, 3}, {0, 0}, {0, 12}, {-1},
			{0, 23}, {0, 3}, {0, 12}, {-1}, {0, 2}, {0, 23}, {0, 12}, {-1}, {0, 2}, {0, 12}, {0, 14}, {-1}, {0, 13},
			{0, 2}, {0, 14}, {-1}, {0, 1}, {0, 13}, {0, 14}, {-1}, {0, 12}, {0, 0}, {0, 14}, {-1}, {0, 1}, {0, 4},
			{0, 13}, {-1}, {0, 4}, {0, 24}, {0, 13}, {-1}, {0, 24}, {0, 2}, {0, 13}, {-1}, {0, 13}, {0, 2}, {0, 14},
			{-1}, {0, 2}, {0, 12}, {0, 14}, {-1}, {0, 12}, {0, 0}, {0, 14}, {-1}, {0, 1}, {0, 13}, {0, 14}, {-1},
			{0, 3}, {0, 0}, {0, 12}, {-1}, {0, 23}, {0, 3}, {0, 12}, {-1}, {0, 12}, {0, 2}, {0, 23}, {-1}, {0, 25},
			{0, 21}, {0, 3}, {-1}, {0, 12}, {0, 25}, {0, 3}, {-1}, {0, 3}, {0, 0}, {0, 12}, {-1}, {0, 1}, {0, 4},
			{0, 24}, {-1}, {0, 13}, {0, 1}, {0, 24}, {-1}, {0, 24}, {0, 2}, {0, 13}, {-1}, {0, 4}, {0, 22}, {0, 26},
			{-1}, {0, 26}, {0, 13}, {0, 4}, {-1}, {0, 13}, {0, 1}, {0, 4}, {-1}, {1, 17}, {1, 7}, {1, 22}, {-1},
			{1, 22}, {1, 4}, {0, 5}, {-1}, {0, 5}, {1, 17}, {1, 22}, {-1}, {0, 21}, {0, 6}, {0, 16}, {-1}, {0, 16},
			{0, 5}, {0, 3}, {-1}, {0, 3}, {0, 21}, {0, 16}, {-1}, {0, 10}, {0, 6}, {0, 18}, {-1}, {0, 18}, {0, 11},
			{0, 10}, {-1}, {0, 11}, {0, 8}, {0, 10}, {-1}, {0, 19}, {0, 7}, {0, 11}, {-1}, {0, 10}, {0, 19},
			{0, 11}, {-1}, {0, 11}, {0, 8}, {0, 10}, {-1}, {0, 11}, {0, 8}, {0, 27}, {-1}, {0, 7}, {0, 11}, {0, 28},
			{-1}, {0, 27}, {0, 28}, {0, 11}, {-1}, {0, 22}, {0, 7}, {0, 29}, {-1}, {0, 28}, {0, 29}, {0, 7}, {-1},
			{0, 4}, {0, 22}, {0, 30}, {-1}, {0, 29}, {0, 30}, {0, 22}, {-1}, {0, 24}, {0, 4}, {0, 30}, {-1}, {0, 2},
			{0, 24}, {0, 30}, {-1}, {0, 8}, {0, 10}, {0, 27}, {-1}, {0, 10}, {0, 6}, {0, 28}, {-1}, {0, 27},
			{0, 10}, {0, 28}, {-1}, {0, 6}, {0, 21}, {0, 29}, {-1}, {0, 28}, {0, 6}, {0, 29}, {-1}, {0, 21}, {0, 3},
			{0, 30}, {-1}, {0, 29}, {0, 21}, {0, 30}, {-1}, {0, 3}, {0, 23}, {0, 30}, {-1}, {0, 23}, {0, 2},
			{0, 30}, {-1}, {0, 3}, {0, 0}, {0, 31}, {-1}, {0, 21}, {0, 3}, {0, 32}, {-1}, {0, 31}, {0, 32}, {0, 3},
			{-1}, {0, 6}, {0, 21}, {0, 33}, {-1}, {0, 32}, {0, 33}, {0, 21}, {-1}, {0, 10}, {0, 6}, {0, 34}, {-1},
			{0, 33}, {0, 34}, {0, 6}, {-1}, {0, 19}, {0, 10}, {0, 34}, {-1}, {0, 7}, {0, 19}, {0, 34}, {-1}, {0, 0},
			{0, 12}, {0, 31}, {-1}, {0, 12}, {0, 2}, {0, 32}, {-1}, {0, 31}, {0, 12}, {0, 32}, {-1}, {0, 2},
			{0, 24}, {0, 33}, {-1}, {0, 32}, {0, 2}, {0, 33}, {-1}, {0, 24}, {0, 4}, {0, 34}, {-1}, {0, 33},
			{0, 24}, {0, 34}, {-1}, {0, 4}, {0, 22}, {0, 34}, {-1}, {0, 22}, {0, 7}, {0, 34}, {-1}, {0, 13}, {0, 1},
			{0, 35}, {-1}, {0, 2}, {0, 13}, {0, 36}, {-1}, {0, 35}, {0, 36}, {0, 13}, {-1}, {0, 23}, {0, 2},
			{0, 37}, {-1}, {0, 36}, {0, 37}, {0, 2}, {-1}, {0, 3}, {0, 23}, {0, 38}, {-1}, {0, 37}, {0, 38},
			{0, 23}, {-1}, {0, 21}, {0, 3}, {0, 38}, {-1}, {0, 6}, {0, 21}, {0, 38}, {-1}, {0, 1}, {0, 4}, {0, 35},
			{-1}, {0, 4}, {0, 22}, {0, 36}, {-1}, {0, 35}, {0, 4}, {0, 36}, {-1}, {0, 22}, {0, 7}, {0, 37}, {-1},
			{0, 36}, {0, 22}, {0, 37}, {-1}, {0, 7}, {0, 11}, {0, 38}, {-1}, {0, 37}, {0, 7}, {0, 38}, {-1},
			{0, 11}, {0, 18}, {0, 38}, {-1}, {0, 18}, {0, 6}, {0, 38}, {-1}, {0, 16}, {0, 5}, {0, 39}, {-1}, {0, 6},
			{0, 16}, {0, 40}, {-1}, {0, 39}, {0, 40}, {0, 16}, {-1}, {0, 18}, {0, 6}, {0, 41}, {-1}, {0, 40},
			{0, 41}, {0, 6}, {-1}, {0, 11}, {0, 18}, {0, 42}, {-1}, {0, 41}, {0, 42}, {0, 18}, {-1}, {0, 7},
			{0, 11}, {0, 42}, {-1}, {0, 22}, {0, 7}, {0, 42}, {-1}, {0, 5}, {0, 3}, {0, 39}, {-1}, {0, 3}, {0, 23},
			{0, 40}, {-1}, {0, 39}, {0, 3}, {0, 40}, {-1}, {0, 23}, {0, 2}, {0, 41}, {-1}, {0, 40}, {0, 23},
			{0, 41}, {-1}, {0, 2}, {0, 13}, {0, 42}, {-1}, {0, 41}, {0, 2}, {0, 42}, {-1}, {0, 13}, {0, 26},
			{0, 42}, {-1}, {0, 26}, {0, 22}, {0, 42}, {-1}, {0, 4}, {0, 20}, {0, 43}, {-1}, {0, 24}, {0, 4},
			{0, 44}, {-1}, {0, 43}, {0, 44}, {0, 4}, {-1}, {0, 2}, {0, 24}, {0, 45}, {-1}, {0, 44}, {0, 45},
			{0, 24}, {-1}, {0, 12}, {0, 2}, {0, 46}, {-1}, {0, 45}, {0, 46}, {0, 2}, {-1}, {0, 25}, {0, 12},
			{0, 46}, {-1}, {0, 21}, {0, 25}, {0, 46}, {-1}, {0, 20}, {0, 17}, {0, 43}, {-1}, {0, 17}, {0, 7},
			{0, 44}, {-1}, {0, 43}, {0, 17}, {0, 44}, {-1}, {0, 7}, {0, 19}, {0, 45}, {-1}, {0, 44}, {0, 7},
			{0, 45}, {-1}, {0, 19}, {0, 10}, {0, 46}, {-1}, {0, 45}, {0, 19}, {0, 46}, {-1}, {0, 10}, {0, 6},
			{0, 46}, {-1}, {0, 6}, {0, 21}, {0, 46}, {-1}, {-2},
		};
		// All 47 points have positive z, and many come in pairs that differ only in the sign of x.
		final CVector3D pos[] =
		{
		new CVector3D(-0.33333333333333337, 0.6666666666666665, 0.6666666666666669),
		new CVector3D(0.33333333333333337, 0.6666666666666665, 0.6666666666666669),
		new CVector3D(0.0, 0.6775203090544087, 0.7355040658071299),
		new CVector3D(-0.3203772410170408, 0.5469181606780271, 0.7734590803390137),
		new CVector3D(0.3203772410170408, 0.5469181606780271, 0.7734590803390137),
		new CVector3D(-0.4444444444444446, 0.4444444444444444, 0.7777777777777779),
		new CVector3D(-0.20651218410056246, 0.26449594085328376, 0.9420162499076926),
		new CVector3D(0.20651218410056246, 0.26449594085328376, 0.9420162499076926),
		new CVector3D(0.0, 0.0, 1.0),
		new CVector3D(-0.5773502691896258, 0.5773502691896258, 0.5773502691896258),
		new CVector3D(-0.10679241367234704, 0.11974850598863965, 0.9870439076837076),
		new CVector3D(0.10679241367234704, 0.11974850598863965, 0.9870439076837076),
		new CVector3D(-0.17798735612057814, 0.6893080455744901, 0.7022641378907823),
		new CVector3D(0.17798735612057814, 0.6893080455744901, 0.7022641378907823),
		new CVector3D(0.0, 0.7071067811865475, 0.7071067811865475),
		new CVector3D(-0.23570226039551578, 0.23570226039551592, 0.9428090415820635),
		new CVector3D(-0.3441088884997847, 0.35706498081607707, 0.8683856702699891),
		new CVector3D(0.3441088884997847, 0.35706498081607707, 0.8683856702699891),
		new CVector3D(-0.061188797342941637, 0.18800994255777742, 0.9802592476376573),
		new CVector3D(0.061188797342941637, 0.18800994255777742, 0.9802592476376573),
		new CVector3D(0.4444444444444446, 0.4444444444444444, 0.7777777777777779),
		new CVector3D(-0.2753495830479278, 0.4021707282627637, 0.873178854785164),
		new CVector3D(0.2753495830479278, 0.4021707282627637, 0.873178854785164),
		new CVector3D(-0.1606205892787393, 0.6316287158011401, 0.758449861015976),
		new CVector3D(0.1606205892787393, 0.6316287158011401, 0.758449861015976),
		new CVector3D(-0.24220565240266184, 0.5500436526772174, 0.7992423925779375),
		new CVector3D(0.24220565240266184, 0.5500436526772174, 0.7992423925779375),
		new CVector3D(0.0, 0.1204372458117027, 0.9927209425721265),
		new CVector3D(0.0, 0.27032301595520375, 0.9627696853582807),
		new CVector3D(0.0, 0.41834209031002023, 0.9082895438542947),
		new CVector3D(0.0, 0.5773502691896257, 0.8164965809277261),
		new CVector3D(-0.25061548364957376, 0.6216682131108502, 0.7421054589225526),
		new CVector3D(-0.14070788671397463, 0.5517387841421748, 0.8220618010160805),
		new CVector3D(-0.02386845230656827, 0.4660790001119041, 0.8844210889837355),
		new CVector3D(0.11273465248384178, 0.3518809642219421, 0.9292312334115679),
		new CVector3D(0.25061548364957376, 0.6216682131108502, 0.7421054589225526),
		new CVector3D(0.14070788671397463, 0.5517387841421748, 0.8220618010160805),
		new CVector3D(0.02386845230656827, 0.4660790001119041, 0.8844210889837355),
		new CVector3D(-0.11273465248384178, 0.3518809642219421, 0.9292312334115679),
		new CVector3D(-0.33415397819943177, 0.45459122401113417, 0.8256439534724108),
		new CVector3D(-0.18761051356540587, 0.4579335304393119, 0.868964427867512),
		new CVector3D(-0.03182460528440297, 0.45016669415623434, 0.8923772419615704),
		new CVector3D(0.15031286997845578, 0.4270373992111702, 0.8916530159169539),
		new CVector3D(0.33415397819943177, 0.45459122401113417, 0.8256439534724108),
		new CVector3D(0.18761051356540587, 0.4579335304393119, 0.868964427867512),
		new CVector3D(0.03182460528440297, 0.45016669415623434, 0.8923772419615704),
		new CVector3D(-0.15031286997845578, 0.4270373992111702, 0.8916530159169539), };
		// One flag value per entry, 164 in all, for the first 164 of the 173 parts. The values are
		// adjusted below before CalcInnerVectors.
		final int ptIn[] =
		{
			-1, 3, 15, 3, 15, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7, 7,
			7, 7, 7, 3, 3, 7, 7, 7, 7, 7, 3, 3, 7, 7, 7, 3,
			3, 7, 7, 7, 7, 7, 7, 7, 3, 3, 7, 7, 7, 7, 7, 7,
			3, 7, 7, 3, 7, 7, 7, 3, 7, 7, 3, 15, 7, 15, 15, 7,
			15, 15, 7, 15, 15, 7, 15, 15, 15, 7, 15, 15, 7, 15, 7, 15,
			15, 7, 15, 7, 7, 3, 7, 3, 7, 3, 7, 7, 7, 7, 3, 7,
			3, 7, 3, 7, 7, 7, 7, 3, 7, 3, 7, 3, 7, 7, 7, 7,
			3, 7, 3, 7, 3, 7, 7, 7, 7, 3, 7, 3, 7, 3, 7, 7,
			7, 7, 3, 7, 3, 7, 3, 7, 7, 7, 7, 3, 7, 3, 7, 3,
			7, 7, 7, 7, 3, 7, 3, 7, 3, 7, 7, 7, 7, 3, 7, 3,
			7, 3, 7, 7,
		};
		// The last argument, 47, is the number of entries in pos.
		SetCoords(indices, pos, 4, 47);
		for (int i = 0; i < ptIn.length; i++)
		{
			// Clears bit 1 of every flag, so 15 becomes 13, 7 becomes 5 and 3 becomes 1. The
			// leading -1 becomes -3.
			ptIn[i] &= ~2;
		}
		// the parts past ptIn keep every border, as without a code
		int[] code = java.util.Arrays.copyOf(ptIn, part_.length + 1);
		java.util.Arrays.fill(code, ptIn.length, code.length, -1);
		CalcInnerVectors(code);
	}

	public void Draw(CMatrix3D matProj)
	{
		final CSkewball skewball = glSkewball_.GetSkewball();
		final int faceNo = glSkewball_.GetFaceNo(faceIndex_);
		// The starting corner is the face-vertex index of vertex number 0 for face indices below
		// 3, and of vertex number 7 otherwise. Sub-face i is then drawn for the corner that many
		// steps further around the face.
		int fvIndex = CCubeBase.GetVertexIndex(faceNo, glSkewball_.GetVertexNo((faceIndex_ < 3) ? 0 : 7));
		for (int i = 0; i < 4; i++)
		{
			DrawEdge(matProj, faceNo, i, fvIndex);
			DrawCorner(matProj, faceNo, i, fvIndex);
			DrawKite(matProj, faceNo, i, fvIndex);
			DrawTriangle(matProj, faceNo, i, fvIndex);
			DrawSmall_0(matProj, faceNo, i, fvIndex);
			DrawSmall_1(matProj, faceNo, i, fvIndex);
			DrawSmall_2(matProj, faceNo, i, fvIndex);
			fvIndex++;
			// Keeps the corner index in 0..3. Starting at 2, sub-faces 0..3 use corners 2, 3, 0
			// and 1.
			fvIndex &= 3;
		}
	}

	public void Draw2(CMatrix3D matProj0, CMatrix3D matProj1)
	{
		int twistAxis = glSkewball_.GetTwistAxis();
		final CSkewball skewball = glSkewball_.GetSkewball();
		final int faceNo = glSkewball_.GetFaceNo(faceIndex_);
		int fvIndex = CCubeBase.GetVertexIndex(faceNo, glSkewball_.GetVertexNo((faceIndex_ < 3) ? 0 : 7));
		for (int i = 0; i < 4; i++)
		{
			// Corner, triangle and second-set small pieces belong to the vertex at fvIndex alone.
			// They get matProj1 only when that vertex's link equals the twist axis.
			boolean bFlag = (twistAxis == CCubeBase.GetFVLink(faceNo, fvIndex));
			DrawCorner(bFlag ? matProj1 : matProj0, faceNo, i, fvIndex);
			DrawTriangle(bFlag ? matProj1 : matProj0, faceNo, i, fvIndex);
			DrawSmall_1(bFlag ? matProj1 : matProj0, faceNo, i, fvIndex);
			// Kite, edge, first-set and third-set small pieces lie between this corner and the
			// next one. They get matProj1 when either vertex's link matches the twist axis.
			bFlag |= (twistAxis == CCubeBase.GetFVLink(faceNo, fvIndex + 1));
			DrawKite(bFlag ? matProj1 : matProj0, faceNo, i, fvIndex);
			DrawEdge(bFlag ? matProj1 : matProj0, faceNo, i, fvIndex);
			DrawSmall_0(bFlag ? matProj1 : matProj0, faceNo, i, fvIndex);
			DrawSmall_2(bFlag ? matProj1 : matProj0, faceNo, i, fvIndex);
			fvIndex++;
			fvIndex &= 3;
		}
	}

	private void DrawEdge(CMatrix3D matProj, int faceNo, int subFaceNo, int fvIndex)
	{
		final CSkewball skewball = glSkewball_.GetSkewball();
		int feIndex = CCubeBase.GetFELink(faceNo, fvIndex);
		int edge0 = skewball.edges_[feIndex];
		// Edge orientation is stored relative to the edge's first linked face. Seen from the other
		// face, bit 0 of the orientation is flipped with XOR 1.
		if (CCubeBase.GetEFLink0(feIndex, 0) != faceNo)
		{
			edge0 = CSkewball.SetOrientation(edge0, CSkewball.GetOrientation(edge0) ^ 1);
		}
		// A piece in the edge slot that is not an edge is drawn with the triangle routine in its
		// flagged, half-size form.
		if (CSkewball.IsEdge(edge0))
		{
			DrawEdge_(matProj, edge0, subFaceNo, false);
		}
		else
		{
			DrawTriangle_(matProj, edge0, subFaceNo, true);
		}
	}

	private void DrawCorner(CMatrix3D matProj, int faceNo, int subFaceNo, int fvIndex)
	{
		final CSkewball skewball = glSkewball_.GetSkewball();
		int fvLink = CCubeBase.GetFVLink(faceNo, fvIndex);
		int faceNo_1 = CCubeBase.GetFaceIndex(fvLink, faceNo);
		int corner = skewball.GetCornerColor(GetPolyhedraNo(), fvLink, faceNo_1);
		// Two 4-bit colours are packed in the result. For example, 0x0305 gives color0 = 3 and
		// color1 = 5; parts 0 and 1 take color1 and parts 2 and 3 take color0.
		int color0 = (corner >> 8) & 0x0F;
		int color1 = corner & 0x0F;
		for (int i = 0; i < 4; i++)
		{
			part_[i][subFaceNo].SetFacetColor((i < 2) ? color1 : color0);
			part_[i][subFaceNo].Draw(matProj);
		}
	}

	private void DrawKite(CMatrix3D matProj, int faceNo, int subFaceNo, int fvIndex)
	{
		final CSkewball skewball = glSkewball_.GetSkewball();
		int kite0 = skewball.kites_[faceNo][fvIndex];
		int orientation = CSkewball.GetOrientation(kite0);
		int kiteColor = CSkewball.GetKiteColor(GetPolyhedraNo(), kite0);
		int angle0 = (kiteColor >> 8) & 0x0F;
		int angle1 = kiteColor & 0x0F;
		// Each orientation owns two 9-part kite runs, 18 parts in all. Orientation 0 starts at
		// part 82 and orientation 1 at part 100.
		int vertexIndex = kitePos00_ + (2 * numKitePos_ * orientation);
		// Walks the 18 parts from last to first. Indices below 9 take angle0, the low nibble's
		// partner from bits 8..11, and the rest take angle1.
		for (int i = numKitePos_ * 2 - 1; i >= 0; i--)
		{
			part_[vertexIndex + i][subFaceNo].SetFacetColor((i < numKitePos_) ? angle0 : angle1);
			part_[vertexIndex + i][subFaceNo].Draw(matProj);
		}
	}

	private void DrawTriangle(CMatrix3D matProj, int faceNo, int subFaceNo, int fvIndex)
	{
		final CSkewball skewball = glSkewball_.GetSkewball();
		int triangle0 = skewball.triangles_[faceNo][fvIndex];
		// A piece in the triangle slot that is not a triangle is drawn with the edge routine in
		// its flagged form.
		if (CSkewball.IsTriangle(triangle0))
		{
			DrawTriangle_(matProj, triangle0, subFaceNo, false);
		}
		else
		{
			DrawEdge_(matProj, triangle0, subFaceNo, true);
		}
	}

	private void DrawTriangle_(CMatrix3D matProj, int triangle, int subFaceNo, boolean bFlag)
	{
		int orientation = CSkewball.GetOrientation(triangle);
		int triangleColor = CSkewball.GetTriangleColor(GetPolyhedraNo(), triangle);
		int color0 = (triangleColor >> 8) & 0x0F;
		int color1 = triangleColor & 0x0F;
		int vertexIndex;
		int numPt;
		if (bFlag)
		{
			// The flagged form draws one 7-part run, starting at part 51 for orientation 0 or part
			// 44 for orientation 1. Every index is below numTrianglePos_, so all seven take
			// color1. The swap makes that colour the high nibble when orientation is 1.
			vertexIndex = (orientation == 0) ? trianglePos30_ : trianglePos20_;
			if (orientation == 1)
			{
				int temp = color0;
				color0 = color1;
				color1 = temp;
			}
			numPt = numTrianglePos_;
		}
		else
		{
			// The unflagged form draws 14 parts, starting at part 16 or part 30. The first seven
			// take color1 (low nibble) and the next seven take color0 (high nibble).
			vertexIndex = (orientation == 0) ? trianglePos00_ : trianglePos10_;
			numPt = numTrianglePos_ * 2;
		}
		for (int i = 0; i < numPt; i++)
		{
			part_[vertexIndex + i][subFaceNo].SetFacetColor((i < numTrianglePos_) ? color1 : color0);
			part_[vertexIndex + i][subFaceNo].Draw(matProj);
		}
	}

	private void DrawEdge_(CMatrix3D matProj, int edge, int subFaceNo, boolean bFlag)
	{
		int orientation = CSkewball.GetOrientation(edge);
		// The low 4 bits of the piece code give the edge number passed to the CCubeBase link
		// lookups.
		int edgeNo = edge & 0xF;
		int color0;
		int color1;
		// Polyhedra number 1 colours each half by the vertex at its end. Number 2 uses the edge
		// number for both halves. Any other number uses one linked face for both halves.
		switch (GetPolyhedraNo())
		{
		case 1:
			color1 = CCubeBase.GetEVLink(edgeNo, orientation);
			color0 = CCubeBase.GetEVLink(edgeNo, 1 - orientation);
			break;
		case 2:
			color0 = edgeNo;
			color1 = edgeNo;
			break;
		default:
			color1 = color0 = CCubeBase.GetEFLink0(edgeNo, orientation);
			break;
		}
		// The flagged form draws parts 8..11 in color2/color3 and parts 12..15 in color0/color1.
		// The unflagged form below uses only parts 4..7.
		if (bFlag)
		{
			int temp;
			int color2 = color0;
			int color3 = color1;
			switch (GetPolyhedraNo())
			{
			case 0:
				// For polyhedra number 0, the first pair of parts takes the face on the opposite
				// side of the edge, chosen with 1 - orientation.
				color2 = color3 = CCubeBase.GetEFLink0(edgeNo, 1 - orientation);
				break;
			// Both colour pairs end up swapped. With orientation 0, parts 8, 9, 12 and 13 take the
			// vertex link at end 0 and the rest take end 1.
			case 1:
				temp = color2;
				color2 = color3;
				color3 = temp;
				color0 = color2;
				color1 = color3;
				break;
			default:
				break;
			}
			for (int i = 0; i < 4; i++)
			{
				part_[edgePos100_ + i][subFaceNo].SetFacetColor((i < 2) ? color2 : color3);
				part_[edgePos100_ + i][subFaceNo].Draw(matProj);
				part_[edgePos110_ + i][subFaceNo].SetFacetColor((i < 2) ? color0 : color1);
				part_[edgePos110_ + i][subFaceNo].Draw(matProj);
			}
		}
		else
		{
			// Parts 4 and 5 take color0 and parts 6 and 7 take color1.
			for (int i = 4; i < 8; i++)
			{
				part_[i][subFaceNo].SetFacetColor((i < 6) ? color0 : color1);
				part_[i][subFaceNo].Draw(matProj);
			}
		}
	}

	private void DrawSmall_0(CMatrix3D matProj, int faceNo, int subFaceNo, int fvIndex)
	{
		final CSkewball skewball = glSkewball_.GetSkewball();
		// Each corner owns two entries in smalls0_, at 2*fvIndex and 2*fvIndex+1, so corner 3
		// reads entries 6 and 7.
		int small0 = skewball.smalls0_[faceNo][fvIndex * 2 + 0];
		int small1 = skewball.smalls0_[faceNo][fvIndex * 2 + 1];
		int color0 = CSkewball.GetSmallColor(GetPolyhedraNo(), small0);
		int color1 = CSkewball.GetSmallColor(GetPolyhedraNo(), small1);
		int smallNo0 = small0 & 0x07;
		int smallNo1 = small1 & 0x07;
		// -1 marks an empty slot, and nothing is drawn for it.
		if (small0 != -1)
		{
			// The parity of the low 3 bits picks the 3-part run. For the first entry, even selects
			// smallPos00_ (58) and odd selects smallPos01_ (61).
			int vertexIndex = (smallNo0 & 1) == 0 ? smallPos00_ : smallPos01_;
			for (int i = 0; i < numSmallPos_; i++)
			{
				part_[vertexIndex + i][subFaceNo].SetFacetColor(color0);
				part_[vertexIndex + i][subFaceNo].Draw(matProj);
			}
		}
		if (small1 != -1)
		{
			// The parity test is reversed for the second entry: odd selects smallPos10_ (64) and
			// even selects smallPos11_ (67).
			int vertexIndex = (smallNo1 & 1) == 1 ? smallPos10_ : smallPos11_;
			for (int i = 0; i < numSmallPos_; i++)
			{
				part_[vertexIndex + i][subFaceNo].SetFacetColor(color1);
				part_[vertexIndex + i][subFaceNo].Draw(matProj);
			}
		}
	}

	private void DrawSmall_1(CMatrix3D matProj, int faceNo, int subFaceNo, int fvIndex)
	{
		final CSkewball skewball = glSkewball_.GetSkewball();
		int small0 = skewball.smalls1_[faceNo][fvIndex * 2 + 0];
		int small1 = skewball.smalls1_[faceNo][fvIndex * 2 + 1];
		int color0 = CSkewball.GetSmallColor(GetPolyhedraNo(), small0);
		int color1 = CSkewball.GetSmallColor(GetPolyhedraNo(), small1);
		// The second-set small pieces always use the fixed runs at smallPos20_ (70) and
		// smallPos21_ (73), whatever their number.
		if (small0 != -1)
		{
			for (int i = 0; i < numSmallPos_; i++)
			{
				part_[smallPos20_ + i][subFaceNo].SetFacetColor(color0);
				part_[smallPos20_ + i][subFaceNo].Draw(matProj);
			}
		}
		if (small1 != -1)
		{
			for (int i = 0; i < numSmallPos_; i++)
			{
				part_[smallPos21_ + i][subFaceNo].SetFacetColor(color1);
				part_[smallPos21_ + i][subFaceNo].Draw(matProj);
			}
		}
	}

	private void DrawSmall_2(CMatrix3D matProj, int faceNo, int subFaceNo, int fvIndex)
	{
		final CSkewball skewball = glSkewball_.GetSkewball();
		// smalls2_ holds one entry per corner, and -1 means no piece.
		int small0 = skewball.smalls2_[faceNo][fvIndex];
		if (small0 == -1)
		{
			return;
		}
		int color0 = CSkewball.GetSmallColor(GetPolyhedraNo(), small0);
		int smallNo0 = small0 & 0x07;
		// Even numbers draw at smallPos30_ (76) and odd numbers at smallPos31_ (79).
		int vertexIndex = (smallNo0 & 1) == 0 ? smallPos30_ : smallPos31_;
		for (int i = 0; i < numSmallPos_; i++)
		{
			part_[vertexIndex + i][subFaceNo].SetFacetColor(color0);
			part_[vertexIndex + i][subFaceNo].Draw(matProj);
		}
	}

	/**
	 * Passes the level through to the base class together with this face's own mask table.
	 */
	void SetSplit(int splitLevel)
	{
		SetSplit(splitLevel, splitMasks_);
	}

	/**
	 * Run lengths of each part group. The offsets below chain them back to back, so corners take
	 * parts 0..3, edges 4..15, triangles 16..57, smalls 58..81 and kites 82..171.
	 */
	private static final int numCornerPos_ = 2;
	private static final int numEdgePos_ = 2;
	private static final int numSmallPos_ = 3;
	private static final int numKitePos_ = 9;
	private static final int numTrianglePos_ = 7;

	private static final int cornerPos0_ = 0;
	private static final int cornerPos1_ = cornerPos0_ + numCornerPos_;
	private static final int edgePos00_ = cornerPos1_ + numCornerPos_;
	private static final int edgePos01_ = edgePos00_ + numEdgePos_;
	private static final int edgePos100_ = edgePos01_ + numEdgePos_;
	private static final int edgePos101_ = edgePos100_ + numEdgePos_;
	private static final int edgePos110_ = edgePos101_ + numEdgePos_;
	private static final int edgePos111_ = edgePos110_ + numEdgePos_;
	private static final int trianglePos00_ = edgePos111_ + numEdgePos_;
	private static final int trianglePos01_ = trianglePos00_ + numTrianglePos_;
	private static final int trianglePos10_ = trianglePos01_ + numTrianglePos_;
	private static final int trianglePos11_ = trianglePos10_ + numTrianglePos_;
	private static final int trianglePos20_ = trianglePos11_ + numTrianglePos_;
	private static final int trianglePos30_ = trianglePos20_ + numTrianglePos_;
	private static final int smallPos00_ = trianglePos30_ + numTrianglePos_;
	private static final int smallPos01_ = smallPos00_ + numSmallPos_;
	private static final int smallPos10_ = smallPos01_ + numSmallPos_;
	private static final int smallPos11_ = smallPos10_ + numSmallPos_;
	private static final int smallPos20_ = smallPos11_ + numSmallPos_;
	private static final int smallPos21_ = smallPos20_ + numSmallPos_;
	private static final int smallPos30_ = smallPos21_ + numSmallPos_;
	private static final int smallPos31_ = smallPos30_ + numSmallPos_;
	private static final int kitePos00_ = smallPos31_ + numSmallPos_;
	private static final int kitePos01_ = kitePos00_ + numKitePos_;
	private static final int kitePos10_ = kitePos01_ + numKitePos_;
	private static final int kitePos11_ = kitePos10_ + numKitePos_;
	private static final int kitePos20_ = kitePos11_ + numKitePos_;
	private static final int kitePos21_ = kitePos20_ + numKitePos_;
	private static final int kitePos30_ = kitePos21_ + numKitePos_;
	private static final int kitePos31_ = kitePos30_ + numKitePos_;
	private static final int kitePos40_ = kitePos31_ + numKitePos_;
	private static final int kitePos41_ = kitePos40_ + numKitePos_;
	/**
	 * Total count of part indices laid out by the offsets, 163 + 9 = 172.
	 */
	static final int NUM_SKEWBALL_PARTS_ = kitePos41_ + numKitePos_;

	/**
	 * Each row holds two mask words, tagged by the three-digit code in its trailing comment. The
	 * final one-element row {-1} marks the end of the table.
	 */
	private static final int splitMasks_[][] =
	{
		{ 0x0149, 0x0000 }, // 000
		{ 0x014D, 0x0000 }, // 001
		{ 0x0155, 0x0000 }, // 002
		{ 0x015D, 0x0000 }, // 003
		{ 0x01D1, 0x0000 }, // 010
		{ 0x01D5, 0x0000 }, // 011
		{ 0x01FD, 0x0000 }, // 012
		{ 0x0201, 0x0000 }, // 013
		{ 0x0209, 0x0000 }, // 020
		{ 0x0211, 0x0000 }, // 021
		{ 0x023D, 0x0000 }, // 022
		{ 0x0241, 0x0000 }, // 023
		{ 0x0170, 0x0000 }, // 100
		{ 0x0174, 0x0000 }, // 101
		{ 0x017C, 0x0000 }, // 102
		{ 0x0184, 0x0000 }, // 103
		{ 0x0194, 0x0000 }, // 110
		{ 0x0198, 0x0000 }, // 111
		{ 0x01A0, 0x0000 }, // 112
		{ 0x01A8, 0x0000 }, // 113
		{ 0x01F8, 0x0000 }, // 120
		{ 0x01FC, 0x0000 }, // 121
		{ 0x02AC, 0x0000 }, // 130
		{ 0x02B0, 0x0000 }, // 131
		{ 0x005E, 0x0000 }, // 200
		{ 0x0062, 0x0000 }, // 201
		{ 0x006E, 0x0000 }, // 202
		{ 0x0072, 0x0000 }, // 203
		{ 0x0044, 0x0000 }, // 210
		{ 0x0048, 0x0000 }, // 211
		{ 0x0054, 0x0000 }, // 212
		{ 0x0058, 0x0000 }, // 213
		{ 0x0089, 0x0000 }, // 030
		{ 0x00AD, 0x0000 }, // 031
		{ 0x00CD, 0x0000 }, // 032
		{ 0x00B4, 0x0000 }, // 033
		{ 0x0101, 0x0000 }, // 230
		{ 0x00EC, 0x0000 }, // 231
		{ 0x000E, 0x0001 }, // 300
		{ 0x0008, 0x0000 }, // 301
		{ 0x00F8, 0x0001 }, // 310
		{ 0x0100, 0x0000 }, // 311
		{ 0x010D, 0x0000 }, // 320
		{ 0x0115, 0x0001 }, // 321
		{ 0x013D, 0x0001 }, // 322
		{ 0x0145, 0x0000 }, // 323
		{ 0x0139, 0x0000 }, // 330
		{ 0x0134, 0x0000 }, // 331
		{ 0x013C, 0x0001 }, // 332
		{ 0x0148, 0x0001 }, // 333
		{ 0x002A, 0x0000 }, // 400
		{ 0x002E, 0x0000 }, // 401
		{ 0x003C, 0x0000 }, // 402
		{ 0x0040, 0x0000 }, // 403
		{ 0x011A, 0x0001 }, // 410
		{ 0x011E, 0x0000 }, // 411
		{ 0x0128, 0x0000 }, // 412
		{ 0x0130, 0x0000 }, // 413
		{ -1 }, // end
	};

	private static final int NUM_SKEWBALL_POINTS_ = 27;
	private static final int NUM_SKEWBALL_INTERPORATES_ = 20;
}
