/*
 * Draws a cube puzzle built from octagon-faced pieces through CGL polygon calls, in two variants
 * chosen by cube_.type_; type 1 adds a second ring, half pieces and 48 extra seven-facet pieces.
 * The constructor builds lookup tables once: facet index lists taken from the frame, facet lists
 * for each face and edge layer, and hide masks for the rest state and for twelve twist waves. It
 * also builds orientation matrices and template vertices for twin and half pieces. Each Draw
 * transforms the frame, works out from depth which layers can be seen, then draws either the
 * resting puzzle or a three-phase twist of face twistNo_, and finally the layers and arrows.
 */
package jzzz;

import jgeo.CMatrix3D;
import jgeo.CMatrix3F;
import jgeo.CMatrix3_;
import jgeo.CVector3D;

///////////////////////////////////////////////////////////////////////////
public class CGl24x2OctagonsCube extends CGlHexa {

	//////////////////////////////////////////////////////////////////////
	// 24x2 octagons cube / frame / colors
	//
	C24OctagonsCubeFrame  frame_  = null;
	/**
	 * Puzzle model; only its type_, stickerType_ and getColors are used here.
	 */
	C24x2OctagonsCube     cube_   = null;
	/**
	 * Sticker codes filled by setColors: 8 bytes per cell, cells 0-23 at i << 3 and, for type 1, a
	 * second block at 192 + (c << 3).
	 */
	byte[]                colors_ = null;

	/**
	 * One matrix per cell: a uniform scale, times that cell's orientation, times mv_; Draw picks
	 * entries by cell number to place twin and half pieces.
	 */
	private CMatrix3F     []om_    = new CMatrix3F[24];

	// inner shape	
	private static final double br_ = 0.9, th_ = 0.05;
	
	/**
	 * Drawn only in the middle phase of a twist; ring1_ exists only for type 1, and every use of
	 * it is guarded by cube_.type_ == 1.
	 */
	private C8OctagonsRing ring0_ = null;
	private C8OctagonsRing ring1_ = null;

	/**
	 * Per-face bitmasks over the 24 cell indices naming the frame stickers that drawFrame hides
	 * while that face twists; tm0_ covers the octagon stickers, tm1_ the type 1 six-point
	 * stickers.
	 */
	private int      []tm0_  = new int[6], tm1_  = new int[6];
	/**
	 * Float offsets (vertex number times 3) into twinVertices_, ending in -1: two octagons on the
	 * top layer (z = th_), sharing vertices 0 and 21.
	 */
	private static final short[][] twinFaces_ = {
		{30, 33, 36, 39, 0, 21, 24, 27, -1},
		{15, 18, 21, 0, 3, 6, 9, 12, -1}
	};
	/**
	 * Outlines on the bottom layer (offsets 42 and up), drawn in color 0 as the piece's back.
	 */
	private static final short[][] twinBacks_ = {
		{81, 78, 75, 72, 69, 66, 63, 60, -1},
		{60, 57, 54, 51, 48, 45, 42, -1}
	};
	/**
	 * Filled in the constructor: 14 quads, each joining top vertices n and n+1 to the same two
	 * bottom vertices.
	 */
	private short      [][]twinSides_     = new short[14][5];
	/**
	 * Layout: 14 top points at offset 0, 14 bottom points at 42, and one extra point at 84 lying
	 * 0.005 above point 14; twinVertices_ receives the same points after transformation.
	 */
	private float      []twinVertices0_   = new float[87]; // (14 * 2 + 1) * 3
	private float      []twinVertices_    = new float[87];
	/**
	 * Same layout as the twin arrays with 10 points per layer: top at 0, bottom at 30, extra
	 * lifted point at 60.
	 */
	private float      []halfVertices0_   = new float[63]; // (10 * 2 + 1) * 3
	private float      []halfVertices_    = new float[63];
	/**
	 * Two hexagonal halves of the top face that share the edge from offset 12 to 27, offset 27
	 * being the point (0, 0, th_).
	 */
	private static final short[][] halfFaces_ = {
		{0, 3, 6, 9, 12, 27, -1},
		{27, 12, 15, 18, 21, 24, -1}
	};
	private static final short[][] halfBacks_ = {
		{42, 57, 54, 51, 48, 45, -1},
		{57, 42, 39, 36, 33, 30, -1}
	};
	/**
	 * Nine quads joining the top outline to the bottom outline; together with the faces and backs
	 * they close the half piece.
	 */
	private static final short[][] halfSides_ = {
		{0, 24, 54, 30, -1},
		{54, 24, 21, 51, -1},
		{51, 21, 18, 48, -1},	
		{48, 18, 15, 45, -1},
		{45, 15, 12, 42, -1},
		{30, 33, 3, 0, -1},
		{33, 36, 6, 3, -1},
		{36, 39, 9, 6, -1},
		{39, 42, 12, 9, -1}	
	};

	/**
	 * Bit masks over folded piece numbers, one per face; setElayerMasksT_ tests them with 1L << pn
	 * for edge layer entries whose piece is not moving.
	 */
	private static final long []tml_ = {
		4952634238080L,
		141020975077380L,
		79165140369480L,
		19792421978130L,
		35287526818305L,
		1256278229280L
	};
	/**
	 * Twelve bit masks over folded piece numbers, indexed by wave: entries 0-5 serve the middle
	 * phase of a twist of that face and entries 6-11 its first and last phases; a set bit marks a
	 * piece that moves with the twist.
	 */
	private static final long []tm_ = {
		2508781439280L,
		70514651456265L,
		39649014448275L,
		142868405747820L,
		34651832884230L,
		272757267445440L,
		2508529781040L,
		70510624924425L,
		39584589938835L,
		141837613596780L,
		18159158467590L,
		8874476779200L
	};

	/////////////////////////////////////////////////////////////////////////
	private short      [][]facets_ = null;
		// facets [0, 240) -> 10 facets / piece
		// facets [240, ...) -> 7 facets / piece
	
	private static int getLayer_(boolean side, int type, double depth) {
		// Face layers use tables 0 and 1 (by type), edge layers call with type + 2 and use tables
		// 2 and 3.
		return getLayer_(side, depth, lps_[type], lmasks_[type]);
	}
	/**
	 * Counts how many limits the absolute depth does not exceed, picks that band's mask pair, and
	 * swaps the two halves when the depth sign differs from side. Example, type 0, depth 0.5 with
	 * neg equal to side: 0.5 is not above 0.606 or 0.577 but is above 0.437, so m = 2 and the
	 * result is 0x003c | 0x0008 << 16. Each mask table has one row more than its limit table, so m
	 * = limits.length is still a valid row.
	 */
	private static int getLayer_(boolean side, double depth,
			double []limits, short [][]masks) {
		boolean neg = false;
		if (depth < 0) {
			neg = true;
			depth = -depth;
		}
		int m = 0;
		while (m < limits.length) {
			if (depth > limits[m]) break;
			m++;
		}
		if (neg != side) return masks[m][1] | (masks[m][0] << 16);
		return masks[m][0] | (masks[m][1] << 16);
	}
	/**
	 * Returns midZ_ times the sine of the point's elevation above the xy plane, so depth grows
	 * with the angle; points in the plane or on the z axis give 0.
	 */
	private static double getD_(double x, double y, double z) {
		double d = 0;
		if (z == 0) {
			d = 0;
		} else if (x == 0 && y == 0) {
			d = 0;
		} else {
			double ng = Math.atan(z / Math.sqrt(x * x + y * y));
			d = CGL.frustum_.midZ_ * Math.sin(ng);
		}
		return d;
	}

	/**
	 * Depth limits in falling order, checked by getLayer_; rows 0 and 1 are face tables for types
	 * 0 and 1, rows 2 and 3 are edge tables.
	 */
	private static final double[][] lps_ = {
			{ 0.6062177826491071, 0.5773502691896257,
			  0.43711580392334426, 0.40824829046386296 },
			{ 0.6062177826491071, 0.5773502691896257,
			  0.47829262347620055, 0.3382039574515255, 0.028867513459481287 },			
			{ 0.7319455915648446,
			  0.32369730110098166,
			  0.15459532237521892 },
			{ 0.408248290463863,
			  0.3382039574515255,
			  0.16910197872576282,
			  0.07004433301233765 }
	};
	
	/**
	 * For each depth band a pair of layer bit sets, near side first; bit t turns on layer t in
	 * drawLayer, and bit 0 of a face word also gates the frame stickers in drawFrame.
	 */
	private static final short[][][] lmasks_ = {
		{ {(short)0x003f, (short)0x0000}, {(short)0x003e, (short)0x0000},
		  {(short)0x003c, (short)0x0008}, {(short)0x002c, (short)0x0008},
		  {(short)0x002c, (short)0x0028} },
		{ {(short)0x00ff, (short)0x0000}, {(short)0x00fe, (short)0x0000}, 
		  {(short)0x00fc, (short)0x0040}, {(short)0x00f8, (short)0x0040},
		  {(short)0x00f0, (short)0x0060}, {(short)0x0070, (short)0x0060},  },	
		{ {(short)0x0007, (short)0x0000}, {(short)0x0006, (short)0x0000},
		  {(short)0x0004, (short)0x0000}, {(short)0x0004, (short)0x0004},
			},
		{ {(short)0x001F, (short)0x0000}, {(short)0x001E, (short)0x0000}, 
		  {(short)0x001E, (short)0x0010}, {(short)0x001C, (short)0x0010},
		  {(short)0x001C, (short)0x0018} }, };

	/**
	 * Low 16 bits: layers seen from the chosen side; high 16 bits: the same for the opposite side.
	 */
	private int      []fLayerVisibilities_ = new int[6];
	private int      []eLayerVisibilities_ = new int[12];

	/**
	 * Reads frame_.vertices_, so it must run after frame_.apply has put the frame in view space,
	 * as Draw does.
	 */
	private void setLayerVisibilities() {
		setFaceLayerVisibility();
		setEdgeLayerVisibility();
	}
	private void setFaceLayerVisibility() {
		for (int f = 0; f < 3; ++f) {
			// centerIndices_ holds float offsets into vertices_, so k, k + 1 and k + 2 are x, y
			// and z.
			short k = frame_.centerIndices_[f];
			double d = getD_(frame_.vertices_[k + 0], frame_.vertices_[k + 1], frame_.vertices_[k + 2]);
			fLayerVisibilities_[f] = getLayer_(side_, cube_.type_, d);
		}
		// the opposite face sees the layers from the other side
		for (int f = 0; f < 3; ++f) {
			// Swapping halves turns 0x0008003c into 0x003c0008, so face 5 - f sees from the other
			// side what face f sees.
			fLayerVisibilities_[5 - f] = fLayerVisibilities_[f] >> 16 | (fLayerVisibilities_[f] & 0xffff) << 16;
		}
	}
	private void setEdgeLayerVisibility() {
		for (int e = 0; e < 6; ++e) {
			short k = frame_.edgeIndices_[e];
			double d = getD_(frame_.vertices_[k + 0], frame_.vertices_[k + 1], frame_.vertices_[k + 2]);
			eLayerVisibilities_[e] = getLayer_(side_, cube_.type_ + 2, d);
		}
		// the opposite edge sees the layers from the other side
		for (int e = 0; e < 6; ++e) {
			// Edges e and 11 - e are treated as opposites, the same way faces f and 5 - f are.
			eLayerVisibilities_[11 - e] = eLayerVisibilities_[e] >> 16 | (eLayerVisibilities_[e] & 0xffff) << 16;
		}
	}

	////////////////////////////////////////////////////////////////////////
	public CGl24x2OctagonsCube(IObj3D obj, C24x2OctagonsCube cube) {
		super(obj);

		SetDurationUnit(2.);
		CGL.setFlag(1, true);

		this.cube_ = cube;		
		// Row 0 holds the rest masks and rows 1-12 the wave masks; the last size is the piece
		// count of each layer.
		fLayerMasks_ = new short[13][6][fLayerPieces_[cube_.type_].length];
		eLayerMasks_ = new short[13][12][eLayerPieces_[cube_.type_].length];
		// [0]: at rest, [1 + n]: while twisting (wave n)
			
		ring0_ = new C8OctagonsRing(cube_.type_ == 0 ? 1.2071067811865475 : 0.7071067811865475,
				cube_.type_ == 0 ? 0.7071067811865475 : 0,	th_, br_);
		// Only type 1 builds ring1_; it has fixed radius and offset 1, unlike ring0_.
		if (cube_.type_ == 1)
			ring1_ = new C8OctagonsRing(1, 1, th_, br_);
		
		// 192 bytes cover 24 cells of 8 codes; odd types double it for the second code block read
		// from offset 192.
		colors_ = new byte[(cube.type_ & 1) == 0 ? 192 : 384];
		frame_ = new C24OctagonsCubeFrame(cube.type_ & 1);
		// 24 pieces of 10 facets fill indices 0-239; type 1 adds 48 pieces of 7 facets from 240
		// on, matching facetIndexToPieceNo_.
		facets_ = new short[cube_.type_ == 0 ? 240 : 240 + 48 * 7][0];
		initFacets(cube_.type_, frame_, facets_);
		
		initFLayers(cube_.type_, fLayers_);
		initELayers(cube_.type_, eLayers_);
		
		// Generate mask array
		setFlayerMasks_(fLayerPieces_[cube_.type_], fLayerMasks_);
		setElayerMasks_(eLayerPieces_[cube_.type_], eLayerMasks_);
		
		// om_ must be ready before Draw, which multiplies it by the per-frame draw matrix.
		for (int k = 0; k < 24; ++k) {
			CMatrix3D mtx = new CMatrix3D(.5773502691896257);
			mtx.mul(getOrientMatrix(k));
			mtx.mul(mv_);
			om_[k] = new CMatrix3F(mtx);
		}
		// tm1_ starts with the twisting face's own four cell bits, e.g. f = 2 gives 0x0f00; both
		// masks then gain bits for the cells listed in columns 11 (and, for tm0_, 8) of the face's
		// four cells.
		for (int f = 0; f < 6; ++f) {
			tm0_[f] = 0;
			tm1_[f] = 0x0000000f << (f << 2);
			for (int c = 0; c < 4; ++c) {
				int n = f << 2 | c;
				tm0_[f] |= (1 << fCells24_[n][11]);
				tm0_[f] |= (1 << fCells24_[n][8]);
				tm1_[f] |= (1 << fCells24_[n][11]);
			}
		}
		
		// One half outline of 7 points per type; each point is stored on top (z = th_) and bottom
		// (z = 0), and rot90Z(2) fills the other half of the ring at offsets 21 and 63.
		double [][][]tva = {
				{{0., -.20710678118654752}, {-.2928932188134525, -.5},
				 {-.7071067811865475, -.5}, {-1., -.20710678118654752},
				 {-1., .20710678118654752}, {-.7071067811865475, .5},
				 {-.2928932188134525, .5}},
				{{0., -.12132034355964257}, {-.17157287525380988, -.2928932188134525},
				 {-.41421356237309503, -.2928932188134525}, {-.585786437626905, -.12132034355964257}, 
				 {-.585786437626905, .12132034355964257}, {-.41421356237309503, .2928932188134525},
				 {-.17157287525380988, .2928932188134525}}};
		for (int n = 0; n < 7; ++n) {
			double x = tva[cube_.type_][n][0];
			double y = tva[cube_.type_][n][1];
			CVector3D v0 = new CVector3D(x, y, th_);
			CVector3D v1 = new CVector3D(x, y, .0);
			v0.toFloatArray(twinVertices0_,  0 + n * 3);
			v1.toFloatArray(twinVertices0_, 42 + n * 3);
			v0.rot90Z(2).toFloatArray(twinVertices0_, 21 + n * 3);
			v1.rot90Z(2).toFloatArray(twinVertices0_, 63 + n * 3);
			
			// Shifts every point's y by a type-dependent amount so the twin outline sits where the
			// piece belongs relative to its cell.
			float yd = cube_.type_ == 0 ? -0.20710678f : 0.29289323f;
			twinVertices0_[1 + n * 3] += yd;
			twinVertices0_[22 + n * 3] += yd;
			twinVertices0_[43 + n * 3] += yd;
			twinVertices0_[64 + n * 3] += yd;
		}
		// Point 28 sits 0.005 above point 14; after transformation the difference of the two gives
		// the lift that getTwinVertices adds to stickers.
		twinVertices0_[84] = twinVertices0_[42];
		twinVertices0_[85] = twinVertices0_[43];
		twinVertices0_[86] = twinVertices0_[44] + 0.005F;
		
		for (int n = 0; n < 14; ++n) {
			// Wraps so quad 13 joins point 13 back to point 0.
			int m = (n + 1) % 14;
			twinSides_[n][0] = (short)(m  * 3);
			twinSides_[n][1] = (short)(n  * 3);
			twinSides_[n][2] = (short)((14 + n) * 3);
			twinSides_[n][3] = (short)((14 + m) * 3);
			twinSides_[n][4] = -1;
		}
		// Ten points of the half piece outline; the last, (0, 0), becomes offset 27 shared by both
		// halfFaces_.
		double[][] hva = {
				{.8284271247461902, .0}, {.8284271247461902, -.17157287525380982},
				{.585786437626905, -.41421356237309503}, {.2426406871192852, -.41421356237309503},
				{.0, -.17157287525380982}, {-.2426406871192852, -.41421356237309503},
				{-.585786437626905, -.41421356237309503}, {-.8284271247461902, -.17157287525380982},
				{-.8284271247461902, .0}, {.0, .0}
						};
		for (int n = 0; n < 10; ++n) {
			double x = hva[n][0];
			double y = hva[n][1];
			CVector3D v0 = new CVector3D(x, y, th_);
			CVector3D v1 = new CVector3D(x, y, .0);
			v0.toFloatArray(halfVertices0_,  n * 3);
			v1.toFloatArray(halfVertices0_, 30 + n * 3);
		}
		// Same lift point as for twin pieces, 0.005 above point 10.
		halfVertices0_[60] = halfVertices0_[30];
		halfVertices0_[61] = halfVertices0_[31];
		halfVertices0_[62] = halfVertices0_[32] + 0.005F;
	}

	//////////////////////////////////////////////////////////////////
	private static void setFlayerMasks_(int [][]layerPieces, short [][][]flayerMasks) {
		// Index 0 of the result is the rest state and 1 + n the wave n masks, matching
		// drawFaceLayers' wave + 1 lookup.
		setFlayerMasks0_(layerPieces, flayerMasks[0]);
		for (int n = 0; n < 12; ++n)
			setFlayerMasksT_(layerPieces, n, flayerMasks[n + 1]); // waves
	}
	/**
	 * A set bit hides an entry in drawLayer; bits follow the entry order i * 4 + c of fLayers_,
	 * and group 0 pieces with facet 5 or 7 are hidden at rest. A layer can hold at most 16
	 * entries, since the mask is a short.
	 */
	private static void setFlayerMasks0_(int [][]layerPieces, short [][]flayerMasks) {
		for (int f = 0; f < 6; ++f) {
			for (int t = 0; t < layerPieces.length; ++t) {
				flayerMasks[f][t] = 0;
				int m = 1;
				for (int i = 0; i < layerPieces[t].length; ++i) {
					for (int c = 0; c < 4; ++c) {
						switch (layerPieces[t][i] & 0xff00) {
						case 0x0500: case 0x0700:
							flayerMasks[f][t] |= m; break;
						default: break;
						}
						m <<= 1;
					}
				}
			}
		}
	}
	/**
	 * Waves 6-11 refer to the same face as 0-5; an entry is hidden if its piece moves (its bit is
	 * set in tm_[n]), and facet 5 or 7 entries stay hidden on every face but the twisting one.
	 */
	private static void setFlayerMasksT_(int [][]layerPieces, int n,
			short [][]flayerMasks) {
		int fn = n > 5 ? n - 6 : n;
		for (int f = 0; f < 6; ++f) {
			for (int t = 0; t < layerPieces.length; ++t) {
				flayerMasks[f][t] = 0;
				int m = 1;
				for (int i = 0; i < layerPieces[t].length; ++i) {
					for (int c = 0; c < 4; ++c) {
						int fa    = toFacetNo_(layerPieces[t][i], (f << 2) | c);
						int pn    = facetIndexToPieceNo_(fa);
						// Folds group 2 pieces (48-71) onto 24-47 so a 48-bit long can test them;
						// e.g. facet 450 gives piece 54, then 30.
						if (pn >= 48) pn -= 24;
						if ((tm_[n] & (1L << pn)) != 0) {
							flayerMasks[f][t] |= m;
						} else {
							switch (layerPieces[t][i] & 0xff00) {
							case 0x0500: case 0x0700:
								if (f != fn) flayerMasks[f][t] |= m;
								break;
							default: break;
							}
						}
						m <<= 1;
					}
				}
			}
		}
	}
	/**
	 * For each face and layer, stores the facet number of every piece code at each of the face's
	 * four cells, laid out as i * 4 + c.
	 */
	private static void initFLayers(int type, short [][][]fLayers) {
		int [][]layerPieces = fLayerPieces_[type];
		for (int f = 0; f < 6; ++f) {
			fLayers[f] = new short[layerPieces.length][0];
			for (int t = 0; t < layerPieces.length; ++t) {
				fLayers[f][t] = new short[layerPieces[t].length * 4];
				for (int i = 0; i < layerPieces[t].length; ++i) {
					for (int c = 0; c < 4; ++c) {
						fLayers[f][t][i * 4 + c] = toFacetNo_(layerPieces[t][i], f << 2 | c);
					}
				}
			}
		}
	}
	/**
	 * Piece codes per type and layer, decoded by toFacetNo_; drawLayer draws each face's last
	 * layer in color 0.
	 */
	private static final int[][][] fLayerPieces_ = {
			{
		{	
			0x0000,
		},
		{ 
			0x0920, 0x0323,
		},
		{
			0x0721, 0x0522,
		},
		{
			0x0150, 
		}
	}, {
		{
			0x0000, 0x1000, 0x2000,
		},
		{
			0x1223, 0x2223,
		},
		{
			0x2322, 0x1322,
		},
		{
			0x0920, 0x0323,
		},
		{
			0x0721, 0x0522,	 
		},
		{
			0x1521, 0x2521,
		},
		{
			0x0150, 0x1150, 0x2150,
		}
	}};
	
	/**
	 * Indexed [face][layer][entry]; filled by initFLayers.
	 */
	private short      [][][]fLayers_ = { null, null, null, null, null, null };	
	/**
	 * Indexed [wave + 1][face][layer].
	 */
	private short      [][][]fLayerMasks_ = null;
	/////////////////////////////////////////////////////////////////////////
	private static void setElayerMasks_(int [][]layerPieces, short [][][]elayerMasks) {
		setElayerMasks0_(layerPieces, elayerMasks[0]);
		for (int n = 0; n < 12; ++n)
			setElayerMasksT_(layerPieces, n, elayerMasks[n + 1]); // waves
	}
	/**
	 * Edges have two entries per piece, one per end, and at rest hide group 1 and group 2 codes of
	 * facet 4.
	 */
	private static void setElayerMasks0_(int [][]layerPieces, short [][]elayerMasks) {
		for (int e = 0; e < 12; ++e) {
			for (int t = 0; t < layerPieces.length; ++t) {
				elayerMasks[e][t] = 0;
				int m = 1;
				for (int i = 0; i < layerPieces[t].length; ++i) {
					for (int c = 0; c < 2; ++c) {
						switch (layerPieces[t][i] & 0xff00) {
						case 0x1400: case 0x2400:
							elayerMasks[e][t] |= m; break;
						default: break;
						}
						m <<= 1;
					}
				}
			}
		}
	}
	private static void setElayerMasksT_(int [][]layerPieces, int n,
			short [][]elayerMasks) {
		// Each end's cell is the face from efLinks1_ combined with that face's corner for the
		// vertex from evLinks_, as in initELayers. Still pieces are then tested against tml_ for
		// the wave's face: group 1 pieces after subtracting 24, group 2 (already folded) as they
		// are.
		int fN = n > 5 ? n - 6 : n;
		for (int e = 0; e < 12; ++e) {
			for (int t = 0; t < layerPieces.length; ++t) {
				elayerMasks[e][t] = 0;
				int m = 1;
				for (int i = 0; i < layerPieces[t].length; ++i) {
					for (int c = 0; c < 2; ++c) {
						int  f = efLinks1_[e][c];
						int fc = (f << 2) | CCubeBase.GetVertexIndex(f, evLinks_[e][c]);
						int fa    = toFacetNo_(layerPieces[t][i], fc);
						int pn    = facetIndexToPieceNo_(fa);
						if (pn >= 48) pn -= 24;
						if ((tm_[n] & (1L << pn)) != 0) {
							elayerMasks[e][t] |= m;
						} else {
							switch (layerPieces[t][i] & 0xff00) {
							case 0x1400:
								if ((tml_[fN] & (1L << pn - 24)) != 0) elayerMasks[e][t] |= m;
								break;
							case 0x2400:
								if ((tml_[fN] & (1L << pn)) != 0) elayerMasks[e][t] |= m;
								break;
							default: break;
							}
						}
						m <<= 1;
					}
				}
			}
		}
	}
	/**
	 * Same layout as initFLayers, but with two entries per piece, built from the cells at the
	 * edge's two ends.
	 */
	private static void initELayers(int type, short [][][]eLayers) {
		int [][]layerPieces = eLayerPieces_[type];
		for (int e = 0; e < 12; ++e) {
			eLayers[e] = new short[layerPieces.length][0];
			for (int t = 0; t < layerPieces.length; ++t) {
				eLayers[e][t] = new short[layerPieces[t].length * 2];
				for (int i = 0; i < layerPieces[t].length; ++i) {
					for (int c = 0; c < 2; ++c) {
						int  f = efLinks1_[e][c];
						int fc = (f << 2) | CCubeBase.GetVertexIndex(f, evLinks_[e][c]);
						eLayers[e][t][i * 2 + c] = toFacetNo_(layerPieces[t][i], fc);
					}
				}
			}
		}
	}
	/**
	 * Edge layer piece codes per type, same encoding as fLayerPieces_.
	 */
	private static final int[][][] eLayerPieces_ = {
			{
		{	
			0x0200,
		},
		{ 
			0x0801, 0x0403, 
		},
		{ 
			0x0602,
		}}, {
		{	
			0x0200,
		},
		{ 
			0x0801, 0x0403, 
		},
		{ 
			0x1401, 0x2402,
		},
		{ 
			0x0602,
		},
		{ 
			0x1602, 0x2601,
		}
	}};

	/**
	 * Indexed [edge][layer][entry]; filled by initELayers.
	 */
	private short      [][][]eLayers_ = { null, null, null, null,
			null, null, null, null, null, null, null, null };	
	private short      [][][]eLayerMasks_ = null;
	
	// facet groups of toFacetNo_
	private static final int fc_ = 0;
	private static final int sc_ = 1;
	private static final int hc_ = 2;
	private static final int bc_ = 3;

	// fa: bits 12-13 group, bits 8-11 facet, bits 4-6 cell, bits 0-1 corner
	private static short toFacetNo_(int fa, int f) {
		int co = (fa >> 4) & 0x7;
		int co24 = fCells24_[f][co << 2 | (fa & 3)];
		int ca = (fa >> 8) & 0xf;
		int st = (fa >> 12) & 3;
		int fn  = ca + co24 * (st == fc_ ? 10 : 7);
		switch (st) { default: break; // offset: 0, 240, 408
		case sc_: fn += 240; break; case hc_: fn += 408; break; }
		return (short)fn;
	}
	private static int getLayerMask_(double y, double[] ls) {
		int m = 0;
		if (y > ls[0]) {
			for (int n = 0; n < ls.length; ++n) {
				m |= (1 << (n << 1));
			}
		} else if (y < ls[ls.length - 1]) {
			for (int n = 0; n < ls.length; ++n) {
				m |= (2 << (n << 1));
			}
		} else {
			for (int n = 0; n < ls.length; ++n) {
			}
		}
		return m;
	} 

	/////////////////////////////////////////////////////////////////////////
	private static void initFacets(int type, CCubeFrame frame,
			short [][]facets) {
		// Each of the 24 pieces gets 10 frame index lists in a fixed order, and that order is the
		// facet number ca used in toFacetNo_.
		int n = 0;
		for (int k = 0; k < 24; ++k) {
			facets[n++] = frame.pieceIndices5_[0][k];
			facets[n++] = frame.pieceIndices5_[1][k];
			facets[n++] = frame.pieceIndices5_[2][k];
			facets[n++] = frame.pieceIndices6_[0][k];
			facets[n++] = frame.pieceIndices6_[1][k];
			facets[n++] = frame.pieceIndices6_[2][k];
			facets[n++] = frame.pieceIndices5_[3][k];
			facets[n++] = frame.pieceIndices6_[2][24 + k];
			facets[n++] = frame.pieceIndices6_[1][24 + k];
			facets[n++] = frame.pieceIndices6_[0][24 + k];
		}
		// Type 1 appends 7 lists for each of 48 pieces, so index 240 + k * 7 + m is piece k's
		// facet m.
		if (type == 1) for (int k = 0; k < 48; ++k) for (int m = 0; m < 7; ++m) {
			facets[n++] = frame.pieceIndices6_[3 + m][k];
		}
	}
	/**
	 * Example: facet 95 is piece 9 and facet 245 is piece 24.
	 */
	private static int facetIndexToPieceNo_(int f) {
		if (f < 240)
			return f / 10;
		f -= 240;
		return 24 + f / 7;
	}
	private static int facetIndex_(int type, int i, int m) {
		return (type == 0) ? (i * 10 + m) : (240 + i * 7 + m);
	}

	//////////////////////////////////////////////////////////////////
	@Override
	public void Init() {}

	///////////////////////////////////////////////////////////
	@Override
	public void SetCurDot(int f, int i) {
		// A negative i clears the selection to -1; otherwise f goes into the top bits and bits
		// 24-25 of i are cleared.
		splitInfo_ = -1;
		if (i < 0) return;
		splitInfo_ = (f << 28) | (i & 0xfcFFffFF);
	}
	
	/**
	 * Builds a cell index from face 0 and vertex 0 of the current view and asks the model to fill
	 * colors_ relative to it.
	 */
	void setColors() {
		int i = GetVertexNo(0);
		int f = GetFaceNo(0);
		int co = (f << 2) | CCubeBase.GetVertexIndex(f, i);
		cube_.getColors(co, colors_);
	}
	/**
	 * Index orders handed to apply on ring0_ and ring1_ respectively.
	 */
	private static final int[] tr0_ = { 6, 4, 0, 6, 2, 0, 4, 2 };
	private static final int[] tr1_ = { 7, 3, 1, 5, 3, 7, 5, 1 };

	/////////////////////////////////////////////////////////
	@Override
	public void Draw() {
		CMatrix3D m = new CMatrix3D();
		SetDrawMatrix(m);
		CMatrix3F mg = new CMatrix3F(m);
		// The frame must be in view space before setLayerVisibilities reads its vertices.
		frame_.apply(mg.m_);
		
		setLayerVisibilities();
		// This state bit marks a twist in progress.
		if ((state_ & 0x40000000) != 0) {

            // t runs 0..1 over the twist and r = 0.25 splits it into three phases. In the first
            // and last phase the pieces turn about X by a (0 to -PI/2, then back to 0); in the
            // middle the ring turns about Z by ss. Example: t = 0.1 gives a = -PI/2 * 0.4; t = 0.5
            // gives ss = angle_ * 0.25 / 0.5 = angle_ / 2.
            double t = twistTimer_.phase_ / twistTimer_.angle_;
            double a = 0;
            double r = 0.25;
            // [0, r] [r, 1-r] [1-r, 1]
            int s;
            double ss = 0.0;
            if (t < r) {
            	s = 0; ss = 0.0;
            	a = -Math.PI / 2 * (t) / r;
            } else if (t > 1 - r) {
            	s = 2; ss = twistTimer_.angle_;
            	a = -Math.PI / 2 * (1 - t) / r;
            } else {
            	s = 1 ;
            	ss = twistTimer_.angle_ * (t - r) / (1 - r - r);
            }
            if (twistDir_) {
            	ss = -ss;
            }
            // Middle phase: the rings are drawn turned by ss and placed by the orientation of the
            // twisting face's first cell.
            if (s == 1) {
            	CMatrix3F rm = new CMatrix3F();			
        		rm.rotateZ_(ss);
        		rm.mul_(om_[twistNo_ << 2]);
        		rm.mul_(mg);
        		ring0_.apply(rm.m_, tr0_);
        		// Packs two layer bits, one from this face and one from the opposite face, into
        		// bits 0 and 1 for drawFrame of the ring; type 0 reads bits 4 and 5, type 1 bits 7
        		// and 4.
        		int ring0Visi = cube_.type_ == 0 ? 
        				((fLayerVisibilities_[twistNo_] & 16) >> 4
  						| (fLayerVisibilities_[5 - twistNo_] & 32) >> 4)
  						:  ((fLayerVisibilities_[twistNo_] & 128) >> 7
  						| (fLayerVisibilities_[5 - twistNo_] & 16) >> 3);
                ring0_.drawFrame(2, ring0Visi);
        		drawRing0();
        		if (cube_.type_ == 1) {
        			ring1_.apply(rm.m_, tr1_);
        			ring1_.drawFrame(2, 
        				(fLayerVisibilities_[twistNo_] & 1)
  						| ((fLayerVisibilities_[5 - twistNo_] & 64) >> 5));
        			if ((fLayerVisibilities_[twistNo_] & 1) != 0)
        				drawRing1();
        		}
            } else {
            	// First and last phases: for type 1, the twisting face's own six-point stickers
            	// are drawn here, since drawFrame hides them. In the last phase each takes the
            	// code of its neighbour one step along the twist, e.g. n = 7 with twistDir_ false
            	// gives nn = 0, with rotation 3 or 5.
            	if ((fLayerVisibilities_[twistNo_] & 1) != 0 && cube_.type_ == 1) {
	            	for (int n = 0; n < 8; ++n) {
	            		int nn = n; int tt = 0;
	            		if (s == 2) {
	            			nn = n + (twistDir_ ? 7 : 1) & 7;
	            			tt = ((nn & 1) == 1) ? 5 : 3;
	            		}
	            		byte c = fCells24_[(twistNo_ << 2) | (nn >> 1)][(nn & 1) == 0 ? 4 : 18];
	            		
	            		drawFace1((twistNo_ << 2) | (n >> 1), 192 + (c << 3) + tt, n & 1);
	            	}
            	}
        		// The turn about X is applied before the translation, so each twin piece swings
        		// about its own axis before being moved into place.
        		CMatrix3F rm = new CMatrix3F();
        		rm.rotateX_(a);	
        		rm.translate_(0, cube_.type_ == 0 ? .7071067811865475 : 0, 1);
	            for (int n = 0; n < 4; ++n) {
	            	CMatrix3F rmm = new CMatrix3F(rm);
	        		rmm.mul_(om_[fCells24_[(twistNo_ << 2) | n][11]]);
	        		rmm.mul_(mg);
	        		// Top faces and sides are drawn in color 2 and backs in color 0, then the two
	        		// stickers of each twin piece on top of them.
	        		CMatrix3_.apply_(rmm.m_, twinVertices0_, twinVertices_, twinVertices_.length);
	            	CGL.setColor_(2);
	            	for (int k = 0; k < 2; ++k)
	            		CGL.drawPolygon_(twinVertices_, twinFaces_[k]);
	            	for (int k = 0; k < 14; ++k)
	            		CGL.drawPolygon_(twinVertices_, twinSides_[k]);  	
	            	CGL.setColor_(0);
	            	for (int k = 0; k < 2; ++k)
	            		CGL.drawPolygon_(twinVertices_, twinBacks_[k]);  
	            	
	            	for (int k = 0; k < 2; ++k) {
	            		int nn = (n << 1) | k, tt = 0; // 2 faces /twin piece
	            		if (s == 2) {
	            			nn = nn + (twistDir_ ? 7 : 1) & 7;
	            			tt = ((nn & 1) == 1) ? 5 : 3;
	            		}
	            		
	            		drawTwinFace0(k, fCells24_[(twistNo_ << 2) | (nn >> 1)][(nn & 1) == 0 ? 8 : 11], tt);
	            	}
	            }

	            // Half pieces use the same swing but a different offset and need 12-point buffers,
	            // because drawFace11_ adds points after the first 6.
	            if (cube_.type_ == 1) { // half pieces
	        		rm.setIdentity();
	        		rm.rotateX_(a);	
	        		rm.translate_(0, 1, 1);
	            	for (int n = 0; n < 4; ++n) {
	            		CMatrix3F rmm = new CMatrix3F(rm);
	            		rmm.mul_(om_[fCells24_[(twistNo_ << 2) | n][11]]);
	            		rmm.mul_(mg);
	            		CMatrix3_.apply_(rmm.m_, halfVertices0_, halfVertices_, halfVertices_.length);
	            		CGL.setColor_(2);
	            		for (int k = 0; k < 2; ++k)
	            			CGL.drawPolygon_(halfVertices_, halfFaces_[k]);
	            		for (int k = 0; k < 9; ++k)
	            			CGL.drawPolygon_(halfVertices_, halfSides_[k]);  	
	            		CGL.setColor_(0);
	            		for (int k = 0; k < 2; ++k)
	            			CGL.drawPolygon_(halfVertices_, halfBacks_[k]);  

	            		float[] fcs = new float[36];            		
	            		for (int k = 0; k < 2; ++k) {
	            			int nn = (n << 1) | k, tt = 0; // 2 faces /half piece
	            			if (s == 2) {
	            				nn = nn + (twistDir_ ? 7 : 1) & 7;
	            				tt = ((nn & 1) == 1) ? 5 : 3;
	            			}
	            			getHalfVertices_(k, fcs, br_);
	            			byte c = fCells24_[(twistNo_ << 2) | (nn >> 1)][(nn & 1) == 0 ? 4 : 18];
	            			// Flipping bit 2 lets the second half read the partner code, as
	            			// drawFace1 does for side 0.
	            			if (k == 1) tt ^= 4;
	            			drawFace1_(cube_.stickerType_, fcs, colors_, 192 + (c << 3) + tt);
            			}
	            	}
	            }
            }
            // During a twist the moving cells are left out of the frame and the moving layer
            // entries use the wave masks: tm_[twistNo_] in the middle phase and tm_[twistNo_ + 6]
            // otherwise.
            drawFrame(twistNo_);
			for (int f = 0; f < 6; ++f) {
				drawFaceLayers(f, twistNo_ + (s == 1 ? 0 : 6), twistNo_);
			}
			for (int e = 0; e < 12; ++e) {
				drawEdgeLayers(e, twistNo_ + (s == 1 ? 0 : 6), twistNo_);
			}
		} else {
			// At rest -1 selects the rest masks; the selection value is passed on for coloring.
			drawFrame(-1);
			for (int f = 0; f < 6; ++f) {
				drawFaceLayers(f, -1, splitInfo_);
			}
			for (int e = 0; e < 12; ++e) {
				drawEdgeLayers(e, -1, splitInfo_);
			}
		}
		
		DrawArrows();
	}
	/**
	 * Each of the four cells of the twisting face supplies two ring faces, colored by the codes of
	 * the cells in its columns 8 and 11.
	 */
	void drawRing0() {
	    for (int f = 0; f < 4; ++f) {
	        int fn = (twistNo_ << 2) | f;
	        int c08 = fCells24_[fn][8] << 3;
	        int c011 = fCells24_[fn][11] << 3;
	        drawRingFace0(f << 1, c08);
	        drawRingFace0((f << 1) + 1, c011);
	    }
	}
	void drawRingFace0(int f, int i) {
		if (cube_.stickerType_ == 0) {
			drawRingFace0_(ring0_, f, colors_, i);
		} else {
			// In a code byte the low 3 bits are a rotation and the rest a cell; (8 - code) & 7
			// turns low bits 3 into s = 5 and 0 into 0. The three colors come from columns 0, 4
			// and 8 of that cell's row.
			int s = 8 - (colors_[i] & 0xff) & 7;
			int c = (colors_[i] & 0xff) >> 3;
			float[] fcs = new float[30]; // 10 points, 3 values
			ring0_.getFacesVertices(f, s, fcs);
			// Adds point 24 at the midpoint of points 0 and 21, and point 27 between 21 and 6; the
			// three polygons meet at 27.
			interpolate_(fcs, 0, fcs, 21, fcs, 24, 0.5);
			interpolate_(fcs, 21, fcs, 6, fcs, 27, 0.2928932188134525);
			int c0 = fCells24_[c][0] >> 2;
			int c1 = fCells24_[c][4] >> 2;
			int c2 = fCells24_[c][8] >> 2;
			short[][] ss = new short [][] {
				{27, 6, 9, 12, 15, -1},
				{27, 15, 18, 21, 24, -1},
				{27, 24, 0, 3, 6, -1}
			}; // 3 faces
			CGL.setColor_(4 + c0);
			CGL.drawPolygon_(fcs, ss[0]);
			CGL.setColor_(4 + c1);
			CGL.drawPolygon_(fcs, ss[1]);
			CGL.setColor_(4 + c2);
			CGL.drawPolygon_(fcs, ss[2]);
		}	
	}
	/**
	 * Ring 1 faces read the second color block at 192, for the cells in columns 4 and 18.
	 */
	void drawRing1() {
		for (int f = 0; f < 4; ++f) {
			int fn = (twistNo_ << 2) | f;
			int i0 = 192 + (fCells24_[fn][4] << 3);
			int i1 = 192 + (fCells24_[fn][18] << 3);			
			drawRingFace1(f << 1, i0);
			drawRingFace1((f << 1) + 1, i1);
		}
	}

	/**
	 * Two-color sticker: rotation from the low 2 bits, colors from the codes at i and i + 4; the
	 * face is split by the line from the midpoint of points 21 and 0 to the midpoint of 9 and 12.
	 */
	private static void drawRingFace0_(C8OctagonsRing ring,
			int f, byte []colors, int i) {
			int s = 8 - (colors[i] & 3) & 7;
			int c0 = colors[i] >> 2;
			int c1 = colors[i + 4] >> 2;
			float[] fcs = new float[30]; // 10 points, 3 values
			ring.getFacesVertices(f, s, fcs);
			interpolate_(fcs, 21, fcs, 0, fcs, 24, 0.5);
			interpolate_(fcs, 9, fcs, 12, fcs, 27, 0.5);
			short[][] ss = new short [][] {
				{24, 0, 3, 6, 9, 27, -1},
				{27, 12, 15, 18, 21, 24, -1}
			};
			// 2 faces
			CGL.setColor_(4 + c0);
			CGL.drawPolygon_(fcs, ss[0]);
			CGL.setColor_(4 + c1);
			CGL.drawPolygon_(fcs, ss[1]);
	}
	void drawRingFace1(int f, int i) {
		if (cube_.stickerType_ == 0) {
			drawRingFace0_(ring1_, f, colors_, i);
		} else {
			// Same decoding as drawRingFace0; the four added points (offsets 24-33) split the
			// 12-point buffer into four polygons of two colors.
			int s = 8 - (colors_[i] & 0xff) & 7;
			int c = (colors_[i] & 0xff) >> 3;
			float[] fcs = new float[36]; // 12 points *3 values
			ring1_.getFacesVertices(f, s, fcs);
			interpolate_(fcs, 0, fcs, 21, fcs, 24, 0.5);
			interpolate_(fcs, 9, fcs, 12, fcs, 27, 0.5);
			interpolate_(fcs, 0, fcs, 9, fcs, 30, 0.2928932188134525);    
			interpolate_(fcs, 21, fcs, 12, fcs, 33, 0.2928932188134525);    
			int c0 = fCells24_[c][4] >> 2;
			int c1 = fCells24_[c][8] >> 2;			
			short[][] ss = new short [][] {
				{33, 12, 15, 18, -1},
				{30, 9, 27, 24, 0, 3, -1},
				{30, 3, 6, 9, -1},
				{33, 18, 21, 24, 27, 12, -1}
			};
			CGL.setColor_(4 + c0);
			CGL.drawPolygon_(fcs, ss[0]);
			CGL.drawPolygon_(fcs, ss[1]);
			CGL.setColor_(4 + c1);
			CGL.drawPolygon_(fcs, ss[2]);
			CGL.drawPolygon_(fcs, ss[3]);
		}
	}

	/**
	 * With tn == -1 both masks are 0 and nothing is hidden. m0 and m1 lose one bit per cell, or
	 * four at once for a face whose bit 0 is off, so bit 0 always belongs to cell n.
	 */
	void drawFrame(int tn) {
		int m0 = 0;
		int m1 = 0;
		if (tn != -1) {
			m0 = tm0_[tn];
			m1 = tm1_[tn];
		}
		int n = 0;
		for (int f = 0; f < 6; ++f) {
			if ((fLayerVisibilities_[f] & 1) == 0) {
				m0 >>= 4;
				n += 4;
			} else {
				for (int c = 0; c < 4; ++c, ++n, m0 >>= 1) {
					if ((m0 & 1) == 0)
						drawFace0(n);
				}
			}
		}
		if (cube_.type_ == 1) {
			n = 0;
			for (int f = 0; f < 6; ++f) {
				if ((fLayerVisibilities_[f] & 1) == 0) {
					m1 >>= 4;
					n += 4;
				} else {
					for (int c = 0; c < 4; ++c, ++n, m1 >>= 1) {
						if ((m1 & 1) == 0) {
							byte c0 = fCells24_[n][4];
							byte c1 = fCells24_[n][18];
							drawFace1(n, 192 + (c0 << 3), 0);
							drawFace1(n, 192 + (c1 << 3), 1);
						}
					}
				}
			}
		}
	}

	/**
	 * Takes the cell's 8 octagon points from the frame, shrinks them by d toward the midpoint of
	 * points 0 and 4, then offsets each by the face center vertex.
	 */
	void getVertices0(int i, float []fcs, double d) {
		frame_.getVertices(5, 0, i, fcs);
		int f = i >> 2;
		float[] cv = {0.0F, 0.0F, 0.0F};
		interpolate_(fcs, 0, fcs, 12, cv, 0, 0.5);
		for (int k = 0; k < 24; k += 3) {
			interpolate_(cv, 0, fcs, k, fcs, k, d);
			for (int j = 0; j < 3; ++j)
				fcs[k + j] += frame_.vertices_[frame_.centerIndices_[f] + j];
		}
	}
	/**
	 * Cells 24-47 are the second six-point sticker of cells 0-23 and share the same face; points
	 * shrink toward the midpoint of points 0 and 5.
	 */
	void getVertices1(int i, float []fcs, double d) {
		int n = i;
		if (n > 23)
			n -= 24;
		int f = n >> 2;
		frame_.getVertices(6, 3, i, fcs);
		float[] cv = {0.0F, 0.0F, 0.0F};
		interpolate_(fcs, 0, fcs, 15, cv, 0, 0.5);
		for (int k = 0; k < 18; k += 3) {
			interpolate_(cv, 0, fcs, k, fcs, k, d);
			for (int j = 0; j < 3; ++j)
				fcs[k + j] += frame_.vertices_[frame_.centerIndices_[f] + j];
		}
	}

	/**
	 * A cell's codes start at i << 3 in colors_.
	 */
	void drawFace0(int i) {
		float[] fcs = new float[27];
		getVertices0(i, fcs, br_);
		drawFace0_(cube_.stickerType_, fcs, colors_, i << 3);
	}
	void drawTwinFace0(int k, int c, int rot) {
		float[] fcs = new float[27];
		getTwinVertices(k, fcs, br_, rot);
		drawFace0_(cube_.stickerType_, fcs, colors_, c << 3);
	}
	/**
	 * Masking with 7 keeps i + rot within the 8 vertices, so the -1 ending is never read, and rot
	 * turns the sticker by whole vertices. The lift from the extra points is added, then points
	 * shrink toward the midpoint of sticker points 0 and 4.
	 */
	void getTwinVertices(int k, float []fcs, double d, int rot) {
		short[] face = twinFaces_[k];
		// lift the sticker slightly above the twin piece
		float[] dv = {twinVertices_[84] - twinVertices_[42], twinVertices_[85] - twinVertices_[43],
				twinVertices_[86] - twinVertices_[44]};
		int n = 0;
		for (int i = 0; i < 8; ++i)
			for (int j = 0; j < 3; ++j)
				fcs[n++] = twinVertices_[face[i + rot & 7] + j] + dv[j];
		float[] cv = {0.0F, 0.0F, 0.0F};
		interpolate_(fcs, 0, fcs, 12, cv, 0, 0.5);
		for (int i = 0; i < 24; i += 3)
			interpolate_(cv, 0, fcs, i, fcs, i, d);
	}
	/**
	 * Like getTwinVertices, but with 6 points and no rotation.
	 */
	void getHalfVertices_(int k, float []fcs, double d) {
		short[] face = halfFaces_[k];
		// lift the sticker slightly above the half piece
		float[] dv = {halfVertices_[60] - halfVertices_[30], halfVertices_[61] - halfVertices_[31],
				halfVertices_[62] - halfVertices_[32]};
		int n = 0;
		for (int i = 0; i < 6; ++i)
			for (int j = 0; j < 3; ++j)
				fcs[n++] = halfVertices_[face[i] + j] + dv[j];
		float[] cv = {0.0F, 0.0F, 0.0F};
		interpolate_(fcs, 0, fcs, 15, cv, 0, 0.5);
		for (int i = 0; i < 18; i += 3)
			interpolate_(cv, 0, fcs, i, fcs, i, d);
	}

	/**
	 * Sticker type 0 splits the octagon into two colors from the codes at i and i + 4, with
	 * rotation (8 - (code & 3)) & 7, so low bits 1 give 7; other types decode one code into three
	 * colors.
	 */
	private static void drawFace0_(int stickerType, float []fcs, byte []colors, int i) {
		if (stickerType == 0) {
			int c0 = colors[i] >> 2;
			int c1 = colors[i + 4] >> 2;
			drawFace00(fcs, 8 - (colors[i] & 3) & 7, c0, c1);
		} else {
			drawFace01(fcs, colors[i] & 0xff);
		}
	}
	/**
	 * The cut runs from the midpoint of edge (s - 1, s) to the midpoint of edge (s + 3, s + 4);
	 * points s..s+3 take c0 and s+4..s+7 take c1, with indices masked to stay in 0..7.
	 */
	private static void drawFace00(float []fcs, int s, int c0, int c1) {
		short[] ss = {0, 3, 6, 9, 12, 15, 18, 21, -1};
		float[] p0 = {0.0F, 0.0F, 0.0F};
		float[] p1 = {0.0F, 0.0F, 0.0F};
		interpolate_(fcs, ss[s + 7 & 7], fcs, ss[s + 0 & 7], p0, 0, 0.5);
		interpolate_(fcs, ss[s + 3 & 7], fcs, ss[s + 4 & 7], p1, 0, 0.5);
		CGL.setColor_(4 + c0);
		CGL.glBegin();
		CGL.glVertex_(p0, 0);
		for (int k = 0; k <= 3; ++k)
			CGL.glVertex_(fcs, ss[s + k & 7]);
		CGL.glVertex_(p1, 0);
		CGL.glEnd();
		CGL.setColor_(4 + c1);
		CGL.glBegin();
		CGL.glVertex_(p1, 0);
		for (int k = 4; k <= 7; ++k)
			CGL.glVertex_(fcs, ss[s + k & 7]);
		CGL.glVertex_(p0, 0);
		CGL.glEnd();
	}
	/**
	 * Example: code 41 gives s = (8 - 41) & 7 = 7 and cell 5; the first color is cell >> 2 and the
	 * others come from columns 4 and 8 of the cell's row.
	 */
	private static void drawFace01(float []fcs, int code) {
		int s = 8 - code & 7;
		int c = code >> 3;
		drawFace01(fcs, s, c >> 2, fCells24_[c][4] >> 2, fCells24_[c][8] >> 2);
	}
	/**
	 * Three regions meet at p1, which lies between point s and point s + 5; p0 is the midpoint of
	 * the edge between s - 1 and s.
	 */
	private static void drawFace01(float []fcs, int s, int c0, int c1, int c2) {
		short[] ss = {0, 3, 6, 9, 12, 15, 18, 21, -1};
		float[] p0 = {0.0F, 0.0F, 0.0F};
		interpolate_(fcs, ss[s], fcs, ss[s + 7 & 7], p0, 0, 0.5);
		float[] p1 = {0.0F, 0.0F, 0.0F};
		interpolate_(fcs, ss[s], fcs, ss[s + 5 & 7], p1, 0, 0.2928932188134525);
		CGL.setColor_(4 + c0);
		CGL.glBegin();
		CGL.glVertex_(p1, 0);
		for (int k = 2; k <= 5; ++k)
			CGL.glVertex_(fcs, ss[s + k & 7]);
		CGL.glEnd();
		CGL.setColor_(4 + c1);
		CGL.glBegin();
		CGL.glVertex_(p0, 0);
		CGL.glVertex_(p1, 0);
		for (int k = 5; k <= 7; ++k)
			CGL.glVertex_(fcs, ss[s + k & 7]);
		CGL.glEnd();
		CGL.setColor_(4 + c2);
		CGL.glBegin();
		CGL.glVertex_(p1, 0);
		CGL.glVertex_(p0, 0);
		for (int k = 0; k <= 2; ++k)
			CGL.glVertex_(fcs, ss[s + k & 7]);
		CGL.glEnd();
	}

	/**
	 * Side 1 takes the cell's second six-point sticker (i + 24); side 0 flips bit 2 of the code
	 * index, which drawFace1_ undoes for sticker type 1.
	 */
	void drawFace1(int i, int code, int side) {
		float[] fcs = new float[36];
		if (side == 1)
			i += 24;
		getVertices1(i, fcs, br_);
		if (side == 0)
			code ^= 4;
		drawFace1_(cube_.stickerType_, fcs, colors_, code);
	}
	/**
	 * Type 0: the second color is the code 3 places later in the same 8-byte group, e.g. i = 197
	 * reads 192 + (200 & 7) = 192, and rotation is (4 - (code & 3)) & 3. Other types read i ^ 4,
	 * so side 0 gets back the unflipped entry.
	 */
	private static void drawFace1_(int stickerType, float []fcs, byte []colors, int i) {
		if (stickerType == 0) {
			int c0 = colors[i] >> 2;
			int c1 = colors[(i & ~7) + (i + 3 & 7)] >> 2;
			drawFace10_(fcs, 4 - (colors[i] & 3) & 3, c0, c1);
		} else {
			int code = colors[i ^ 4] & 0xff;
			int s = 8 - code & 7;
			int c = code >> 3;
			drawFace11_(fcs, s, fCells24_[c][4] >> 2, fCells24_[c][8] >> 2);
		}
	}
	/**
	 * s == 0 paints the whole hexagon c1; otherwise the cut runs from the midpoint of edge (s, s +
	 * 1) to the midpoint of edge (5, 0), with points 0..s in c0.
	 */
	private static void drawFace10_(float []fcs, int s, int c0, int c1) {
		short[] ss = {0, 3, 6, 9, 12, 15, -1};
		if (s == 0) {
			CGL.setColor_(4 + c1);
			CGL.drawPolygon_(fcs, ss);
			return;
		}
		float[] p0 = {0.0F, 0.0F, 0.0F};
		interpolate_(fcs, ss[s], fcs, ss[s + 1], p0, 0, 0.5);
		float[] p1 = {0.0F, 0.0F, 0.0F};
		interpolate_(fcs, ss[0], fcs, ss[5], p1, 0, 0.5);
		CGL.setColor_(4 + c0);
		CGL.glBegin();
		CGL.glVertex_(p1, 0);
		for (int k = 0; k <= s; ++k)
			CGL.glVertex_(fcs, ss[k]);
		CGL.glVertex_(p0, 0);
		CGL.glEnd();
		CGL.setColor_(4 + c1);
		CGL.glBegin();
		CGL.glVertex_(p0, 0);
		for (int k = s + 1; k <= 5; ++k)
			CGL.glVertex_(fcs, ss[k]);
		CGL.glVertex_(p1, 0);
		CGL.glEnd();
	}
	/**
	 * Each rotation s in 0..7 has its own layout: 0 and 4 are fans around one added point, and the
	 * others write helper points at offsets 18-33, so fcs must hold 36 floats, as both callers
	 * allocate.
	 */
	private static void drawFace11_(float []fcs, int s, int c0, int c1) {
		short[] ss = {0, 3, 6, 9, 12, 15, -1};
		float[] p = {0.0F, 0.0F, 0.0F};
		if (s == 0) {
			interpolate_(fcs, ss[4], fcs, ss[1], p, 0, 0.2928932188134525);
			CGL.setColor_(4 + c0);
			CGL.glBegin();
			CGL.glVertex_(p, 0);
			for (int k = 1; k <= 3; ++k)
				CGL.glVertex_(fcs, ss[k]);
			CGL.glEnd();
			CGL.setColor_(4 + c1);
			CGL.glBegin();
			CGL.glVertex_(p, 0);
			CGL.glVertex_(fcs, ss[5]);
			CGL.glVertex_(fcs, ss[0]);
			CGL.glVertex_(fcs, ss[1]);
			CGL.glEnd();
			CGL.glBegin();
			CGL.glVertex_(p, 0);
			CGL.glVertex_(fcs, ss[3]);
			CGL.glVertex_(fcs, ss[4]);
			CGL.glVertex_(fcs, ss[5]);
			CGL.glEnd();
			return;
		}
		if (s == 4) {
			interpolate_(fcs, ss[1], fcs, ss[4], p, 0, 0.2928932188134525);
			CGL.setColor_(4 + c1);
			CGL.glBegin();
			CGL.glVertex_(p, 0);
			for (int k = 2; k <= 4; ++k)
				CGL.glVertex_(fcs, ss[k]);
			CGL.glEnd();
			CGL.setColor_(4 + c0);
			CGL.glBegin();
			CGL.glVertex_(p, 0);
			CGL.glVertex_(fcs, ss[4]);
			CGL.glVertex_(fcs, ss[5]);
			CGL.glVertex_(fcs, ss[0]);
			CGL.glEnd();
			CGL.glBegin();
			CGL.glVertex_(p, 0);
			CGL.glVertex_(fcs, ss[0]);
			CGL.glVertex_(fcs, ss[1]);
			CGL.glVertex_(fcs, ss[2]);
			CGL.glEnd();
			return;
		}
		// This branch handles s = 1, 3, 5 and 7; all share point 18 at the midpoint of points 0
		// and 5.
		if (s != 2 && s != 6) {
			interpolate_(fcs, 0, fcs, 15, fcs, 18, 0.5);
			if (s != 5 && s != 7) {
				interpolate_(fcs, 0, fcs, 15, fcs, 21, 0.20710678118654754);
				interpolate_(fcs, 15, fcs, 0, fcs, 24, 0.20710678118654754);
				if (s == 1) {
					interpolate_(fcs, 3, fcs, 6, fcs, 27, 0.5);
					short[][] ps = {{3, 27, 18, 21, -1}, {6, 9, 12, 24, -1}, {0, 3, 21, -1},
							{6, 24, 18, 27, -1}, {12, 15, 24, -1}};
					CGL.setColor_(4 + c0);
					CGL.drawPolygon_(fcs, ps[0]);
					CGL.drawPolygon_(fcs, ps[1]);
					CGL.setColor_(4 + c1);
					CGL.drawPolygon_(fcs, ps[2]);
					CGL.drawPolygon_(fcs, ps[3]);
					CGL.drawPolygon_(fcs, ps[4]);
				} else {
					interpolate_(fcs, 9, fcs, 12, fcs, 27, 0.5);
					short[][] ps = {{12, 24, 18, 27, -1}, {9, 21, 3, 6, -1}, {15, 24, 12, -1},
							{9, 27, 18, 21, -1}, {0, 3, 21, -1}};
					CGL.setColor_(4 + c1);
					CGL.drawPolygon_(fcs, ps[0]);
					CGL.drawPolygon_(fcs, ps[1]);
					CGL.setColor_(4 + c0);
					CGL.drawPolygon_(fcs, ps[2]);
					CGL.drawPolygon_(fcs, ps[3]);
					CGL.drawPolygon_(fcs, ps[4]);
				}
				return;
			}
			// Point 21 becomes the midpoint of points 6 and 9, then is moved toward point 18.
			interpolate_(fcs, 6, fcs, 9, fcs, 21, 0.5);
			interpolate_(fcs, 18, fcs, 21, fcs, 21, 0.5857864376269051);
			if (s == 5) {
				interpolate_(fcs, 15, fcs, 0, fcs, 24, 0.20710678118654754);
				interpolate_(fcs, 3, fcs, 6, fcs, 27, 0.5);
				short[][] ps = {{21, 24, 18, 27, 6, 9, -1}, {0, 3, 27, 18, -1}, {9, 12, 15, 24, 21, -1}};
				CGL.setColor_(4 + c0);
				CGL.drawPolygon_(fcs, ps[0]);
				CGL.setColor_(4 + c1);
				CGL.drawPolygon_(fcs, ps[1]);
				CGL.drawPolygon_(fcs, ps[2]);
			} else {
				interpolate_(fcs, 0, fcs, 15, fcs, 24, 0.20710678118654754);
				interpolate_(fcs, 9, fcs, 12, fcs, 27, 0.5);
				short[][] ps = {{21, 6, 9, 27, 18, 24, -1}, {15, 18, 27, 12, -1}, {0, 3, 6, 21, 24, -1}};
				CGL.setColor_(4 + c1);
				CGL.drawPolygon_(fcs, ps[0]);
				CGL.setColor_(4 + c0);
				CGL.drawPolygon_(fcs, ps[1]);
				CGL.drawPolygon_(fcs, ps[2]);
			}
			return;
		}
		// s = 2 and s = 6 share four helper points; s = 6 adds two more on the diagonal between
		// points 3 and 4.
		interpolate_(fcs, 0, fcs, 15, fcs, 18, 0.2928932188134525);
		interpolate_(fcs, 15, fcs, 0, fcs, 21, 0.2928932188134525);
		interpolate_(fcs, 0, fcs, 15, fcs, 24, 0.5);
		interpolate_(fcs, 6, fcs, 9, fcs, 27, 0.5);
		if (s == 2) {
			short[][] ps = {{9, 12, 15, 21, -1}, {6, 27, 24, 18, -1}, {27, 9, 21, 24, -1}, {0, 3, 6, 18, -1}};
			CGL.setColor_(4 + c0);
			CGL.drawPolygon_(fcs, ps[0]);
			CGL.drawPolygon_(fcs, ps[1]);
			CGL.setColor_(4 + c1);
			CGL.drawPolygon_(fcs, ps[2]);
			CGL.drawPolygon_(fcs, ps[3]);
			return;
		}
		interpolate_(fcs, 3, fcs, 12, fcs, 30, 0.2928932188134525);
		interpolate_(fcs, 12, fcs, 3, fcs, 33, 0.2928932188134525);
		short[][] ps = {{0, 3, 30, 18, -1}, {33, 21, 24, 27, 9, 12, -1}, {30, 3, 6, 27, 24, 18, -1},
				{21, 33, 12, 15, -1}};
		CGL.setColor_(4 + c0);
		CGL.drawPolygon_(fcs, ps[0]);
		CGL.drawPolygon_(fcs, ps[1]);
		CGL.setColor_(4 + c1);
		CGL.drawPolygon_(fcs, ps[2]);
		CGL.drawPolygon_(fcs, ps[3]);
	}

	@Override
	public void TwistAnimation(int n, int m, boolean dir) {
		// Adds nothing to the base class behavior.
		super.TwistAnimation(n, m, dir);
	}

	private void drawFaceLayers(int f, int wave, int tn) {
		// wave -1 selects row 0, the rest masks.
		drawLayer(fLayers_[f], fLayerMasks_[wave + 1][f], true, fLayerVisibilities_[f], tn);
	}
	private void drawEdgeLayers(int e, int wave, int tn) {
		drawLayer(eLayers_[e], eLayerMasks_[wave + 1][e], false, eLayerVisibilities_[e], tn);
	}
	/**
	 * The visibility bits are shifted once per layer, so bit t gates layer t, and a set mask bit
	 * hides an entry. A face's last layer uses color 0; other entries use color 3, or color 2 when
	 * tn names a twist in whose tm_ mask the entry's folded piece is set. setColor_ is called only
	 * when the color changes.
	 */
	private void drawLayer(short [][]layers, short []masks, boolean face, int visibility, int tn) {
		int color = -1;
		for (int t = 0; t < layers.length; ++t, visibility >>= 1) {
			if ((visibility & 1) == 0)
				continue;
			short m = masks[t];
			for (int i = 0; i < layers[t].length; ++i, m >>= 1) {
				if ((m & 1) != 0)
					continue;
				int c;
				if (face && t == layers.length - 1) {
					c = 0;
				} else {
					c = 3;
					if (tn != -1) {
						int pn = facetIndexToPieceNo_(layers[t][i]);
						if (pn >= 48) pn -= 24;
						if ((tm_[tn] & (1L << pn)) != 0)
							c = 2;
					}
				}
				if (color != c) {
					color = c;
					CGL.setColor_(color);
				}
				CGL.drawPolygon_(frame_.vertices_, facets_[layers[t][i]]);
			}
		}
	}
}
