/*
 * Lays out thirteen cube positions (a centre cube, six one step out along the axes and six more
 * two steps out) and draws them through the matrix mv_, animating whole-view rotations and twists.
 * Draw chooses a routine from the state_ bits. RotateAroundEdge sets 0x80000000 for the sliding
 * rotation in DrawCubes1. TwistAnimation sets 0x40000000 and packs the twisted region into
 * twistNo_, which DrawCubes3, DrawCubes4 or DrawCubes5 decode according to GetRotType(); with
 * neither bit set, DrawCubes0 draws the seven inner cubes still. Each routine reads a timer phase,
 * builds rotation or translation matrices and passes every cube to protected hooks as component 0
 * (unmoved placement) and component 1 (moved placement), with twist masks from obj_ and alphas to
 * fade cubes in or out; those hooks have empty bodies here.
 */
package jzzz;

import jgeo.CMatrix3D;
import jgeo.CMatrix3D_;
import jgeo.CMatrix3F;
import jgeo.CVector3D;

public abstract class CGlHyperCube extends CGlObj implements CCubeInterface
{
	/**
	 * Colour table handed to the CGlObj constructor: two greys followed by ten further colours.
	 */
	private static final CColor[] crefs_ = {
		new CColor(0.25, 0.25, 0.25),
		new CColor(0.5, 0.5, 0.5),

		new CColor(1, 1, 1),
		new CColor(0.75, 0.75, 0.75),
		new CColor(1, 0.25, 0),
		new CColor(1, 1, 0),
		new CColor(0, 1, 0),
		new CColor(0, 0.5, 1),
		new CColor(0.25, 0.75, 0.5),
		new CColor(0.5, 0.5, 0),
		new CColor(0, 0.25, 0.5),
		new CColor(0, 0.5, 0)
	};

	private static final long twistAll_ = 0xffff_ffff_ffffL;

	private static final float frameSize_ = 80f / 24f;

	public static final float cubeSize_ = 18f / 24f;
	/**
	 * Spacing between neighbouring cube centres, 31/24 ≈ 1.2917; the slide animations move a cube
	 * this far over a full twist.
	 */
	public static final float cubeDistance_ = 31f / 24f;
	public static final float cellSize_ = 0.3375f;
	public static final float cellDistance_ = 0.20625f;

	/**
	 * Centre of each of the 13 cubes; index i and 7 - i (for i in 1..6) sit on opposite sides of
	 * cube 0, and i + 6 lies on the same half-axis as i at twice the distance.
	 */
	protected float[][] cubeCenters_ = new float[13][3];

	private IHyperCubeObj obj_;
	protected CMatrix3F mv_;

	/**
	 * Row (0..5) of the tables in DrawCubes1, chosen by RotateAroundEdge.
	 */
	private int rotateNo_;

	/**
	 * Wires the shared cube geometry tables into CGlObj, keeps the puzzle object for masks and
	 * colours, and fixes the cube layout that every draw routine projects.
	 */
	public CGlHyperCube(IObj3D obj, IHyperCubeObj java)
	{
		super(obj,
			crefs_, 
			CCubeInterface.fVectors_, 
			CCubeInterface.vVectors_, 
			CCubeInterface.eVectors_, 
			CCubeInterface.fvLinks_,
			CCubeInterface.feLinks_, 
			CCubeInterface.vfLinks_, 
			null);

		obj_ = java;

		// Built from 1/√3 and then combined with CCubeBase.mv_; every cube centre is projected
		// through this before being handed to translate.
		mv_ = new CMatrix3F(0.5773502691896257);
		mv_.mul_(CCubeBase.mv_);
		borderWidth_ = 1.0 / 32.0;
		CGL.setFlag(0, false);
		CGL.setFlag(1, true);

		for (int i = 0; i < 13; i++) {
			this.cubeCenters_[i][0] = 0f;
			this.cubeCenters_[i][1] = 0f;
			this.cubeCenters_[i][2] = 0f;
		}

		// Cube 0 stays at the origin. Cubes 1..6 sit one cubeDistance_ out (1 at -y, 2 at -z, 3 at
		// +x, 4 at -x, 5 at +z, 6 at +y), and 7..12 sit two distances out on the same half-axes as
		// 1..6. For example cube 9 is at (2.583, 0, 0).
		this.cubeCenters_[10][0] += -2 * cubeDistance_;
		this.cubeCenters_[7][1] += -2 * cubeDistance_;
		this.cubeCenters_[8][2] += -2 * cubeDistance_;
		this.cubeCenters_[4][0] += -cubeDistance_;
		this.cubeCenters_[1][1] += -cubeDistance_;
		this.cubeCenters_[2][2] += -cubeDistance_;

		this.cubeCenters_[3][0] +=  cubeDistance_;
		this.cubeCenters_[6][1] +=  cubeDistance_;
		this.cubeCenters_[5][2] +=  cubeDistance_;
		this.cubeCenters_[9][0] +=  2 * cubeDistance_;
		this.cubeCenters_[12][1] +=  2 * cubeDistance_;
		this.cubeCenters_[11][2] +=  2 * cubeDistance_;
	}

	@Override
	public void Init()
	{
	}

	/**
	 * Advances the twist timer and reports whether the twist is still running: true while the
	 * angle read before the tick is negative, false once it has reached zero or above.
	 */
	@Override
	public boolean TwistTick()
	{
		double oldAngle = twistTimer_.GetTickAngle();
		// The pre-tick angle as a fraction of the timer's total angle is stored in twistPhase_.
		double oldPhase = oldAngle / twistTimer_.angle_;
		twistTimer_.Tick();
		if (oldPhase != twistPhase_) {
			twistPhase_ = oldPhase;
		}
		if (oldAngle >= 0)
			return false;
		return true;
	}

	/**
	 * Builds the view matrix only for the still view; twist and edge-rotation routines work
	 * directly from mv_. DrawArrows runs after whichever cube routine was chosen.
	 */
	@Override
	public void Draw()
	{
		CMatrix3D mat = new CMatrix3D();
		if ((state_ & 0x40000000) != 0) {
		}
		// A non-zero view mode folds viewMatrix_ in, and bit 0x20000000 adds the adjustment
		// timer's matrix.
		if (GetViewMode() != 0) {
			mat.mul(viewMatrix_);
			if ((state_ & 0x40000000) != 0) {
			}
		}
		if ((state_ & 0x20000000) != 0) {
			mat.mul(ajustTimer_.matrix_);
			if ((state_ & 0x40000000) != 0) {
			}
		}
		if ((state_ & 0x80000000) != 0 && (state_ & 0x40000000) != 0) {
		}

		// A twist (0x40000000) takes priority over an edge rotation (0x80000000). A rotation type
		// other than 1, 2 or 4 draws no cubes at all during a twist.
		if ((state_ & 0x40000000) != 0) {
			switch (GetRotType()) {
			case 1:
				DrawCubes3();
				break;
			case 2:
				DrawCubes4();
				break;
			case 4:
				DrawCubes5();
				break;
			default:
				break;
			}
		} else if ((state_ & 0x80000000) != 0) {
			DrawCubes1(mv_);
		} else if ((state_ & 0x20000000) != 0) {
			DrawCubes0(mat);
		} else
			DrawCubes0(mat);

		DrawArrows();
	}

	/**
	 * Starts an animated quarter turn of the whole arrangement. The edge number must be 0..5
	 * because it indexes the six-row tables in DrawCubes1; that routine then reads rotateTimer_'s
	 * phase and angle.
	 */
	@Override
	public void RotateAroundEdge(int edge)
	{
		rotateNo_ = edge;
		double angle = 0;
		state_ |= 0x80000000;
		CVector3D axis = CCubeBase.fVectors0_[0];
		rotateTimer_.Init(axis, Math.PI / 2);
	}

	/**
	 * Decodes a flat region number into twistNo_ and starts the twist timer. Bit 8 marks a number
	 * in the second half of the range, bits 4..6 hold no / d, and the low bits hold no % d, where
	 * d = moves / 7.
	 */
	@Override
	public void TwistAnimation(int type, int no, boolean dir)
	{
		twistDir_ = dir;
		int moves = GetPolyhedra().GetNumRegions(type);
		// Example: 42 regions give d = 6. Region 50 becomes 8 after subtracting 42, so twistNo_ =
		// 0x100 | 1 << 4 | 2 = 0x112.
		int d = moves / 7;
		if (no < moves)
			twistNo_ = 0;
		else {
			no -= moves;
			twistNo_ = 0x100;
		}
		twistNo_ |= (no / d) << 4 | (no % d);

		state_ |= 0x40000000;
		CVector3D axis;
		double angle;
		// Type 1 turns 120° about a vertex vector, type 2 turns 180° about an edge vector, and any
		// other type turns 90° about a face vector; each picks its vector from the low bits of
		// twistNo_.
		switch (type) {
		case 1:
			axis = CCubeInterface.vVectors0_[twistNo_ & 7];
			angle = 2 * Math.PI / 3;
			break;
		case 2:
			axis = CCubeInterface.eVectors_[twistNo_ & 0x0f];
			angle = Math.PI;
			break;
		default:
			axis = CCubeInterface.fVectors_[twistNo_ & 3];
			angle = Math.PI / 2;
			break;
		}
		if (twistDir_) {
			state_ |= 0x0001;
		}
		twistPhase_ = 0;
		// The reverse direction negates the axis, so the timer itself always runs with a positive
		// angle. It also sets bit 0 of state_.
		if (twistDir_) {
			axis = axis.mul(-1);
			state_ |= 0x0001;
		}
		twistTimer_.Init(axis, angle);
	}

	/**
	 * Packs the kind into bits 28 and up and the dot below them. A negative dot leaves splitInfo_
	 * at -1, so the (splitInfo_ >> 24) & 1 read in DrawCubes4 and DrawCubes5 then yields part 1.
	 */
	@Override
	public void SetCurDot(int kind, int dot)
	{
		splitInfo_ = -1;
		if (dot < 0)
			return;
		splitInfo_ = (kind << 28) | dot;
	}

	protected void DrawCube(int cube, int index)
	{
		DrawCube(cube, index, 1);
	}

	protected void DrawCube2(int cube, long twist)
	{
		DrawCube2(cube, twist, 1, 1);
	}

	/**
	 * Asks the puzzle object for the colour of one cell, adding the side currently shown.
	 */
	protected int GetCellColor(int cube, int kind, int no)
	{
		return obj_.GetGlCellColor(side_, cube, kind, no);
	}

	/**
	 * Places the unmoved copy through mv_ and the moved copy through prevMat, then uses the
	 * full-alpha-aware overload below.
	 */
	private void DrawCube_(int no,
		long twistMasks, CMatrix3F prevMat, CMatrix3F nextMat,
		float prevAlpha, float nextAlpha)
	{
		float[] prevPos = { 0, 0, 0 };
		float[] nextPos = { 0, 0, 0 };
		mv_.apply(cubeCenters_[no], prevPos);
		prevMat.apply(cubeCenters_[no], nextPos);
		DrawCube_(no, twistMasks, prevPos, nextPos, prevAlpha, nextAlpha);
	}

	private void DrawCube_(int cube,
		long twistMasks, float[] prevPos, float[] nextPos)
	{
		DrawCube_(cube, twistMasks, prevPos, nextPos, 1.0f, 1.0f);
	}

	/**
	 * twistMasks says which cells of the cube move. Zero means none, 0xffff_ffff_ffff means the
	 * whole cube, and anything else splits the cube. Component 1 is positioned only if something
	 * moves and is visible, and component 0 only if something stays and is visible.
	 */
	private void DrawCube_(int cube,
		long twistMasks, float[] prevPos, float[] nextPos, 
		float prevAlpha, float nextAlpha)
	{
		if (twistMasks != 0 && nextAlpha != 0.0f)
			translate(1, -1, nextPos);
		if (twistMasks != 0xffff_ffff_ffffL && prevAlpha != 0.0f)
			translate(0, -1, prevPos);
		// A fully moving cube is drawn once as component 1 with nextAlpha, a still cube once as
		// component 0 with prevAlpha, and a split cube through DrawCube2 with both.
		if (twistMasks == 0xffff_ffff_ffffL)
			DrawCube(cube, 1, nextAlpha);
		else if (twistMasks == 0)
			DrawCube(cube, 0, prevAlpha);
		else
			DrawCube2(cube, twistMasks, prevAlpha, nextAlpha);
	}

	/**
	 * Static view: combines mv_ with the caller's view matrix and draws only the inner cubes 0..6;
	 * cubes 7..12 appear only during animations.
	 */
	private void DrawCubes0(CMatrix3D mat)
	{
		CMatrix3F saveMat = new CMatrix3F(mv_);
		saveMat.mul_(mat);
		apply(0, -1, saveMat);
		float[] pos = { 0, 0, 0 };

		for (int i = 0; i < 7; i++) {
			saveMat.apply(cubeCenters_[i], pos);
			translate(0, -1, pos);
			DrawCube(i, 0);
		}
	}

	/**
	 * Quarter-turn animation. Four cubes listed in cube3s spin in place about their own axes,
	 * while a row of four cubes from cube6s slides one step along an axis; the cube entering at
	 * one end fades in and the one leaving at the other end fades out.
	 */
	private void DrawCubes1(CMatrix3F mat)
	{
		apply(0, -1, mv_);

		// high nibble: cube, low bits: index into e
		byte[][] cube3s = {
			{0x31, 0x44, 0x23, 0x52 },
			{0x13, 0x62, 0x30, 0x45 },
			{0x20, 0x55, 0x14, 0x61 },
			{0x34, 0x41, 0x22, 0x53 },
			{0x12, 0x63, 0x35, 0x40 },
			{0x25, 0x50, 0x11, 0x64 }
		};

		// Maps the low bits of a cube3s entry to the rotation axis index passed to rotate_.
		final int[] e = { 2, 0, 4, 1, 5, 3 };

		// Per rotateNo_, the line of cubes that slides: column 0 is the one fading in and column 3
		// the one fading out. For example row 0 runs 12, 6, 0, 1 along the y axis.
		byte[][] cube6s = {
			{12, 6, 0, 1, 7  },
			{ 8, 2, 0, 5, 11 },
			{10, 4, 0, 3, 9  },
			{ 7, 1, 0, 6, 12 },
			{11, 5, 0, 2, 8  },
			{ 9, 3, 0, 4, 10 }
		};

		float[] pos = { 0, 0, 0 };

		for (int i = 0; i < 4; i++) {
			// The high nibble picks the cube; for example 0x31 spins cube 3 about axis e[1] = 0.
			int no = cube3s[rotateNo_][i] >> 4;
			int e0 = e[cube3s[rotateNo_][i] & 7];
			CMatrix3F matr = new CMatrix3F();
			matr.rotate_(rotateTimer_.phase_, e0);
			matr.mul_(mv_);
			apply(1, -1, matr);

			mv_.apply(cubeCenters_[no], pos);
			translate(1, -1, pos);
			DrawCube(no, 1);
		}

		float[] translate2 = { 0, 0, 0 };
		// Fraction of the turn done. At half the turn, delta = 0.5 and each sliding cube has moved
		// 0.6458.
		float delta = (float)(rotateTimer_.phase_ / rotateTimer_.angle_);
		float distance = cubeDistance_ * delta;
		// Any rotateNo_ outside 0..4 takes the case-5 direction; the signs match where the
		// column-0 cube lies. For row 0, cube 12 at +y moves toward -y.
		switch (rotateNo_) {
		default:
		case 5:
			translate2[0] = -distance;
			break;
		case 0:
			translate2[1] = -distance;
			break;
		case 1:
			translate2[2] = distance;
			break;
		case 2:
			translate2[0] = distance;
			break;
		case 3:
			translate2[1] = distance;
			break;
		case 4:
			translate2[2] = -distance;
			break;
		}
		for (int i = 0; i < 4; i++) {
			int no = cube6s[rotateNo_][i];

			float[] pos2 = {
				cubeCenters_[no][0] + translate2[0],
				cubeCenters_[no][1] + translate2[1],
				cubeCenters_[no][2] + translate2[2]
			};

			mv_.apply(pos2, pos);
			translate(0, -1, pos);
			// Column 0 fades with after == false and column 3 with after == true; the two middle
			// cubes stay opaque while they slide.
			switch (i) {
			case 0:
				FadeCube(no, 0, false, delta);
				break;
			case 3:
				FadeCube(no, 0, true, delta);
				break;
			default:
				DrawCube(no, 0);
				break;
			}
		}
	}

	/**
	 * Per peak (row, 8 entries), remaps a face cell index before it is packed by convertCube; rows
	 * 4..6 permute it and the others leave it unchanged.
	 */
	private static final byte[][] pos0_ = {
		{ 0, 1, 2 },
		{ 0, 1, 2 },
		{ 0, 1, 2 },
		{ 0, 1, 2 },
		{ 5, 4, 2 },
		{ 5, 1, 3 },
		{ 0, 4, 3 },
		{ 0, 1, 2 },
	};

	/**
	 * Rotation axis index used with rotate_ for a given peak and face, with the same row layout as
	 * pos0_.
	 */
	private static final byte[][] axes_ = {
		{ 2, 0, 4, 1, 5, 3 },
		{ 2, 0, 4, 1, 5, 3 },
		{ 2, 0, 4, 1, 5, 3 },
		{ 2, 0, 4, 1, 5, 3 },
		{ 3, 5, 4, 1, 0, 2 },
		{ 3, 0, 1, 4, 5, 2 },
		{ 2, 5, 1, 4, 0, 3 },
		{ 2, 0, 4, 1, 5, 3 },
	};

	/**
	 * Orientation code per cube (13 entries) passed to CHyperCube.orientMask so that each cube's
	 * twist mask lines up with its placement.
	 */
	static final byte[] cubeOrients_ = { 0, 0, 0, 0, 21, 23, 2, 2, 23, 21, 21, 23, 2 };

	/**
	 * Packs (peak << 4) | remapped cell; opposite replaces the peak f by 7 - f, but the cell is
	 * always remapped with row f. Example: f = 4, cell 0 gives 0x45, or 0x35 when opposite.
	 */
	private static int convertCube(int f, int cell, boolean opposite)
	{
		return pos0_[f][cell] | ((opposite ? 7 - f : f) << 4);
	}

	/**
	 * Like convertCube for vertex twists; only when opposite is the cell remapped through
	 * CHyperCube.posV_ and the vertex replaced by 7 - v.
	 */
	private static int convertCubeV(int v, int c, boolean opposite)
	{
		return (opposite ? CHyperCube.posV_[v][c] : c) | (opposite ? 7 - v : v) << 4;
	}

	/**
	 * Edge remapping per cube, 7 rows of 12: rows 0..3 leave the edge unchanged and rows 4..6
	 * permute it. Rows are also indexed by cube number in DrawCubes5.
	 */
	private static byte[][] posE_ = {
		{ 0, 1, 2,  3,  4,  5,  6,  7, 8,  9,  10, 11 },
		{ 0, 1, 2,  3,  4,  5,  6,  7, 8,  9,  10, 11 },
		{ 0, 1, 2,  3,  4,  5,  6,  7, 8,  9,  10, 11 },
		{ 0, 1, 2,  3,  4,  5,  6,  7, 8,  9,  10, 11 },
		{ 7, 5, 9,  8,  11, 1, 10,  0, 3,  2,  6,  4 },
		{ 4, 10, 8,  9,  0,   6, 5,   11, 2,  3,  1,   7 },
		{ 11, 6, 3,  2,  7,   10, 1,  4,  9,  8,  5,   0  }
	};

	/**
	 * Packs (cube << 4) | remapped edge; the remap always uses row f, even when the cube becomes 7
	 * - f.
	 */
	private static int convertCubeE(int f, int cell, boolean opposite)
	{
		byte no = posE_[f][cell];
		return (opposite ? 7 - f : f) << 4 | no;
	}

	/**
	 * Face twist. The twisted pieces turn about axes_[peak][face], and neighbouring cubes either
	 * orbit (edge class 0 or 1) or, for class 2, spin in place while a row of cubes slides and
	 * swaps an outer cube in.
	 */
	private void DrawCubes3()
	{
		apply(0, -1, mv_);

		// opposite is true when bit 8 of twistNo_ differs from the shown side. For example, 0x112
		// on side false is opposite.
		int cube3 = convertCube(twistNo_ >> 4 & 7, twistNo_ & 3,
			(twistNo_ >> 8 ^ (GetSide() ? 1 : 0)) == 1);
		int type = cube3;
		int edge = 0;
		// Sorts the packed peak/face code into a class in the high nibble of edge. Codes not
		// listed keep edge 0 and are handled like class 1.
		switch (type) {
		case 0x10: case 0x21: case 0x32:
			edge = 0x10;
			break;
		case 0x11: case 0x12: case 0x20: case 0x22: case 0x30: case 0x31:
			edge = 0x20;
			break;
		case 0x13: case 0x14: case 0x23: case 0x25: case 0x34: case 0x35:
			edge = 0x22;
			break;
		case 0x15: case 0x24: case 0x33:
			edge = 0x11;
			break;
		case 0x40: case 0x41: case 0x50: case 0x52: case 0x61: case 0x62:
			edge = 0x23;
			break;
		case 0x42: case 0x51: case 0x60:
			edge = 0x12;
			break;
		case 0x43: case 0x54: case 0x65:
			edge = 0x13;
			break;
		case 0x44: case 0x45: case 0x53: case 0x55: case 0x63: case 0x64:
			edge = 0x21;
			break;
		}

		// Class 2 visits only the even entries of cubes in the spin loop below; the odd ones get
		// their own axes later.
		boolean to2 = (edge & 0xf0) == 0x20;
		int face = cube3 & 7;
		int peak = cube3 >> 4;
		long[] masks = obj_.GetMasks(1, 0);
		long[] cubeMasks = new long[8];
		// Fills per-cube cell masks for the 8 cube indices 0..7 and the orbit lists. An entry of 7
		// in cubes2 marks the empty slot that an outer cube slides into.
		CHyperCube.getTwistMaskF_(peak, face, masks[0], cubeMasks);

		int cubes[] = new int [4];
		int cubes2[] = new int [4];

		CHyperCube.getFOrbits_(peak, face, cubes, cubes2, new int [6][4]);

		// Shared turn matrix; the reverse direction negates the phase rather than the axis.
		CMatrix3F mat = new CMatrix3F();
		double angle = twistTimer_.phase_;
		if (twistDir_)
			angle = -angle;
		mat.rotate_(angle,  axes_[peak][face]);
		mat.mul_(mv_);
		apply(1, -1, mat);

		// Cubes on the twist axis turn in place, so the same projected centre is used for both
		// components.
		for (int i = 0; i < 4; i += to2 ? 2 : 1) {
			int k = cubes[i] >> 4;
			int j = cubes[i] & 7;
			if (k < 7) {
				long twistMasks = CHyperCube.orientMask(cubeOrients_[k], cubeMasks[k]);

				float[] prevPos = { 0, 0, 0 };
				mv_.apply(cubeCenters_[k], prevPos);
				DrawCube_(k,
					twistMasks, prevPos, prevPos);
			}
		}

		// In classes 0 and 1 the cubes in cubes2 orbit: the unmoved copy stays at its centre and
		// the moved copy goes to mat applied to that centre.
		switch (edge >> 4) {
		case 0: case 1:
			for (int i = 0; i < 4; i++) {
				int j = cubes2[i];
				if (j == 7)
					continue;
				long twistMasks = CHyperCube.orientMask(cubeOrients_[j], cubeMasks[j]);

				float[] prevPos = { 0, 0, 0 };
				float[] nextPos = { 0, 0, 0 };
				mv_.apply(cubeCenters_[j], prevPos);
				mat.apply(cubeCenters_[j], nextPos);
				DrawCube_(j,
					twistMasks, prevPos, nextPos);
			}
			break;
		// Class 2: the odd entries of cubes each spin about their own axis, and then the cubes2
		// row slides by up to one cubeDistance_.
		case 2:
			{
			float[] pos = { 0, 0, 0 };
			for (int i = 1; i < 4; i += 2) {
				int k = cubes[i] >> 4;
				int j = cubes[i] & 7;

				if (k < 7) {
					byte face0 = axes_[k][j];
					mat.setIdentity();
					mat.rotate_(angle, face0);
					mat.mul_(mv_);
					apply(1, -1, mat);

					long twistMasks = CHyperCube.orientMask(cubeOrients_[k], cubeMasks[k]);
					mv_.apply(cubeCenters_[k], pos);
					DrawCube_(k, twistMasks, pos, pos);
				}
			}
			pos[2] = 0;
			pos[1] = 0;
			pos[0] = 0;

			float[] translate = { 0, 0, 0 };
			// delta runs from 0 to 1 over the twist; reversing negates the slide.
			float delta = (float)(twistTimer_.phase_ / twistTimer_.angle_);
			float distance = cubeDistance_ * delta;
			if (twistDir_)
				distance = -distance;
			switch ((peak << 4) | face) {
			case 0x11: case 0x25: case 0x55: case 0x61:
				translate[0] = -distance;
				break;
			case 0x12: case 0x35: case 0x45: case 0x62:
				translate[2] = -distance;
				break;
			case 0x14: case 0x20: case 0x50: case 0x64:
				translate[0] = distance;
				break;
			case 0x22: case 0x34: case 0x44: case 0x52:
				translate[1] = distance;
				break;
			case 0x23: case 0x31: case 0x41: case 0x53:
				translate[1] = -distance;
				break;
			default:
				translate[2] = distance;
				break;
			}

			// cube that slides into the vacant position
			byte fromCube;
			switch ((peak << 4) | face) {
			case 0x11: case 0x25: case 0x55: case 0x61:
				fromCube = 9;
				break;
			case 0x12: case 0x35: case 0x45: case 0x62:
				fromCube = 11;
				break;
			case 0x13: case 0x30: case 0x40: case 0x63:
				fromCube = 8;
				break;
			case 0x22: case 0x34: case 0x44: case 0x52:
				fromCube = 7;
				break;
			case 0x23: case 0x31: case 0x41: case 0x53:
				fromCube = 12;
				break;
			default:
				fromCube = 10;
				break;
			}

			int fromCell = -1;
			switch ((peak << 4) | face) {
			case 0x11: case 0x22: case 0x30: case 0x44: case 0x55: case 0x63:
				fromCell = 3;
				break;
			case 0x12: case 0x20: case 0x31: case 0x45: case 0x53: case 0x64:
				fromCell = 2;
				break;
			case 0x13: case 0x25: case 0x34: case 0x40: case 0x52: case 0x61:
				fromCell = 1;
				break;
			case 0x14: case 0x23: case 0x35: case 0x41: case 0x50: case 0x62:
				fromCell = 0;
				break;
			default:
				break;
			}

			// Reversing swaps to the outer cube on the other side (19 - c maps 9↔10, 7↔12, 8↔11)
			// and to the opposite cell (^2 maps 0↔2, 1↔3).
			if (twistDir_) {
				fromCube = (byte)(19 - fromCube);
				fromCell ^= 2;
			}

			// Sliding cubes do not rotate, so component 1 is given plain mv_ again.
			apply(1, -1, mv_);
			for (int i = 0; i < 4; i++) {
				float alpha = 1;
				float alpha2 = 1;
				int toCube = cubes2[i];

				long twistMasks;

				// The empty slot is filled by the outer cube fromCube: its still copy is hidden
				// and its moving copy fades in with delta. It uses the mask computed for slot 7.
				if (toCube == 7) {
					twistMasks = CHyperCube.orientMask(cubeOrients_[fromCube], cubeMasks[toCube]);
					toCube = fromCube;
					alpha = 0;
					alpha2 = delta;
				} else {
					twistMasks = CHyperCube.orientMask(cubeOrients_[toCube], cubeMasks[toCube]);
					// The cube leaving the row at index fromCell fades out as delta grows.
					if (i == fromCell)
						alpha2 = 1 - delta;
				}

				float[] prevPos = { 0, 0, 0 };
				float[] nextPos = { 0, 0, 0 };
				mv_.apply(cubeCenters_[toCube], prevPos);
				// The projected slide offset is added to the projected centre instead of
				// projecting the shifted point.
				mv_.apply(translate, nextPos);
				nextPos[0] += prevPos[0];
				nextPos[1] += prevPos[1];
				nextPos[2] += prevPos[2];
				DrawCube_(toCube, twistMasks, prevPos, nextPos, alpha, alpha2);
			}
			}
			break;
		}

		return;
	}

	/**
	 * Vertex twist, with phase normalised by 2π/3 for the helper routines. The cube at the twist
	 * vertex and the one opposite it spin in place with opposite angles. When that vertex is cube
	 * 0 or 7, the six inner cubes 1..6 orbit instead; otherwise DrawCubes41 and DrawCubes42 move
	 * the neighbouring cubes.
	 */
	private void DrawCubes4()
	{
		int v = convertCubeV(twistNo_ >> 4 & 7, twistNo_ & 7,
			(twistNo_ >> 8 ^ (GetSide() ? 1 : 0)) == 1);
		int edge = v & 7;
		int vertex = v >> 4 & 7;
		// Bit 24 of splitInfo_ picks which mask set to use, and masks2[1] feeds the vertex mask
		// builder for all 13 cubes.
		long masks2[] = obj_.GetMasks(2, splitInfo_ >> 24 & 1);
		long mskF = masks2[1];
		long[] cubeMasks = new long[13];
		CHyperCube.getTwistMaskV_(vertex, edge, mskF, cubeMasks);
		apply(0, -1, mv_);

		float angle = (float)twistTimer_.phase_;
		if (twistDir_)
			angle = -angle;

		// The second pass handles the opposite vertex with its edge remapped through posV_ and the
		// angle negated. Index 7 is skipped as it is not drawn here. After two passes vertex and
		// angle are back to their starting values.
		for (int i = 0; i < 2; i++) {
			if (vertex != 7) {
				CMatrix3D m0 = new CMatrix3D();
				m0.rotate(CCubeBase.vVectors0_[edge],
					angle);

				CMatrix3F matr = new CMatrix3F(m0);
				matr.mul_(mv_);
				apply(1, -1, matr);

				float[] prevPos = { 0, 0, 0 };
				mv_.apply(cubeCenters_[vertex], prevPos);
				translate(0, -1, prevPos);
				translate(1, -1, prevPos);
				DrawCube2(vertex, cubeMasks[vertex]);
			}
			vertex = 7 - vertex;
			edge = CHyperCube.posV_[vertex][7 - edge];
			angle = -angle;
		}

		if (vertex != 0 && vertex != 7) {
			DrawCubes41(vertex, edge, cubeMasks,
					(float)twistTimer_.phase_);
			// Shifts outer masks so that 7 and 12 take the old mask 8, 8 and 11 the old 9, and 9
			// and 10 the old 10.
			cubeMasks[7] = cubeMasks[8];
			cubeMasks[8] = cubeMasks[9];
			cubeMasks[9] = cubeMasks[10];
			cubeMasks[12] = cubeMasks[7];
			cubeMasks[11] = cubeMasks[8];
			cubeMasks[10] = cubeMasks[9];
			DrawCubes42(vertex, edge, cubeMasks,
				(float)(twistTimer_.phase_ / (2.0 * Math.PI / 3.0)));
		} else {
			// Vertex 0 or 7: each inner cube 1..6 is placed at its rotated centre while keeping
			// its mask split.
			CMatrix3D m0 = new CMatrix3D();
			m0.rotate(CCubeBase.vVectors0_[edge],
				angle);

			CMatrix3F matr = new CMatrix3F(m0);
			matr.mul_(mv_);
			apply(1, -1, matr);

			for (int i = 1; i <= 6; i++) {
				float[] prevPos = { 0, 0, 0 };
				float[] nextPos = { 0, 0, 0 };
				mv_.apply(cubeCenters_[i], prevPos);
				matr.apply(cubeCenters_[i], nextPos);
				translate(0, -1, prevPos);
				translate(1, -1, nextPos);
				DrawCube2(i, cubeMasks[i]);
			}
		}

		return;
	}

	/**
	 * For each case k (24 rows), the two cubes that turn with the centre cube in DrawCubes41;
	 * column order is swapped by direction.
	 */
	private static final byte[][] t_41_ = {
		{ 5, 4 },
		{ 4, 6 },
		{ 6, 5 },
		{ 2, 1 },
		{ 1, 3 },
		{ 3, 2 },
		{ 3, 2 },
		{ 1, 3 },
		{ 2, 1 },
		{ 6, 5 },
		{ 4, 6 },
		{ 5, 4 },

		{ 4, 2 },
		{ 6, 3 },
		{ 5, 1 },

		{ 6, 2 },
		{ 4, 1 },
		{ 5, 3 },

		{ 3, 5 },
		{ 1, 4 },
		{ 2, 6 },

		{ 1, 5 },
		{ 3, 6 },
		{ 2, 4 }
	};

	/**
	 * Turns three cubes (no, centre cube 0, no2) about face vector cube - 1 around the midpoint of
	 * no and no2. no2 turns twice as far as the others.
	 */
	private void DrawCubes41(int cube, int vertex, long[] masks, float alpha)
	{
		boolean dir = twistDir_;
		// If cube and vertex lie in different halves (1..3 vs 4..6), vertex is mirrored and the
		// direction flipped so that the table lookup sees the same half.
		if ((cube >= 4) != (vertex >= 4)) {
			vertex = 7 - vertex;
			dir = !dir;
		}

		int f1 = dir ? 1 : 0,
			f2 = 1 - f1;
		// k is cube - 1 (0..5) when vertex is 0 or 7, otherwise 6 + 6·dlt + cube - 1 (6..23).
		// Example: cube 2, vertex 3 gives dlt 1 and k = 13, so row {6, 3}.
		int k = cube - 1;
		if (1 <= vertex && vertex <= 6) {
			int dlt = vertex - cube;
			if (dlt < 0)
				dlt += 3;
			if (dlt > 0 && cube > 3)
				dlt = 3 - (dlt);
			k += 6 + dlt * 6;
		}
		byte no = t_41_[k][f1];
		byte no2 = t_41_[k][f2];
		// Rows 6..11 are stored with the opposite sense, so the direction is flipped once more.
		if (6 <= k && k <= 11)
			dir = !dir;
		if (dir)
			alpha = -alpha;
		for (int i = 0; i < 3; i++) {
			// At phase π/3 the first two cubes turn π/4 and the last turns π/2.
			float alpha2 = i == 2 ? 1.5f * alpha : .75f * alpha;
			CMatrix3D m0 = new CMatrix3D();
			m0.rotate(CCubeBase.fVectors0_[cube - 1],
				alpha2);

			CMatrix3F matr = new CMatrix3F(m0);
			matr.mul_(mv_);
			apply(1, -1, matr);

			float pos[] = { 0, 0, 0 };
			float pos2[] = { 0, 0, 0 };

			float[] center = {
				(cubeCenters_[no][0] + cubeCenters_[no2][0]) / 2,
				(cubeCenters_[no][1] + cubeCenters_[no2][1]) / 2,
				(cubeCenters_[no][2] + cubeCenters_[no2][2]) / 2
			};

			byte j = 0;
			switch (i) {
			default:
			case 1:
				break;
			case 0:
				j = no;
				break;
			case 2:
				j = no2;
				break;
			}
			// j is no, then 0, then no2. The still copy sits at its own centre and the moving copy
			// at its centre turned about the midpoint.
			mv_.apply(cubeCenters_[j], pos2);
			// rotation about the midpoint of the two cubes
			CMatrix3D m1 = new CMatrix3D();
			m1.translate(-center[0], -center[1], -center[2]);
			m1.rotate(CCubeBase.fVectors0_[cube - 1], alpha2);
			m1.translate(center[0], center[1], center[2]);
			CMatrix3F matr2 = new CMatrix3F(m1);
			matr2.mul_(mv_);
			matr2.apply(cubeCenters_[j], pos);
			translate(0, -1, pos2);
			translate(1, -1, pos);
			DrawCube2(j, masks[j]);
		}
	}

	/**
	 * For each case k, four cubes no0, no, no2 and no3 used by DrawCubes42; direction reverses the
	 * column order.
	 */
	private static final byte[][] t_42_ = {
		{ 9, 3, 2, 8 },
		{ 7, 1, 3, 9 },
		{ 8, 2, 1, 7 },

		{ 12, 6, 5, 11 },
		{ 10, 4, 6, 12 },
		{ 11, 5, 4, 10 },

		{ 11, 5, 4, 10 },
		{ 10, 4, 6, 12 },
		{ 12, 6, 5, 11 },

		{ 8, 2, 1, 7 },
		{ 7, 1, 3, 9 },
		{ 9, 3, 2, 8 },

		{ 11, 5, 3, 9 },
		{ 10, 4, 1, 7 },
		{ 12, 6, 2, 8 },

		{ 11, 5, 1, 7 },
		{ 12, 6, 3, 9 },
		{ 10, 4, 2, 8 },

		{ 8, 2, 4, 10 },
		{ 9, 3, 6, 12 },
		{ 7, 1, 5, 11 },

		{ 8, 2, 6, 12 },
		{ 7, 1, 4, 10 },
		{ 9, 3, 5, 11 }
	};

	/**
	 * Second half of a vertex twist, with alpha the phase as a fraction of 2π/3. Cube no slides
	 * straight to no2's centre, while no0 and no2 move along arcs between no0 and no3, turning
	 * about an axis chosen by vn4; no0 fades in and no2 fades out.
	 */
	private void DrawCubes42(int cube, int vertex, long[] masks, float alpha)
	{
		// e[c - 1] is the signed axis index pointing from the origin to inner cube c, for example
		// cube 1 (at -y) maps to 4, the negative y direction.
		final int[] e = { 4, 3, 0, 5, 2, 1 };

		boolean dir = twistDir_;
		if ((cube >= 4) != (vertex >= 4))
		{
			vertex = 7 - vertex;
			dir = !dir;
		}

		int []f;
		f = dir ? new int []{ 3, 2, 1, 0 } : new int [] { 0, 1, 2, 3 };
		int f0 = f[0],
			f1 = f[1],
			f2 = f[2],
			f3 = f[3];
		// Same case index as in DrawCubes41.
		int k = cube - 1;
		if (1 <= vertex && vertex <= 6) {
			int dlt = vertex - cube;
			if (dlt < 0)
				dlt += 3;
			if (dlt > 0 && cube > 3)
				dlt = 3 - (dlt);
			k += 6 + dlt * 6;
		}
		byte no0 = t_42_[k][f0];
		byte no = t_42_[k][f1];
		byte no2 = t_42_[k][f2];
		byte no3 = t_42_[k][f3];
		CVector3D vn = new CVector3D(cubeCenters_[no][0], cubeCenters_[no][1],
			cubeCenters_[no][2]);
		CVector3D vn2 = new CVector3D(cubeCenters_[no2][0], cubeCenters_[no2][1],
			cubeCenters_[no2][2]);

		// Linear step from no's centre toward no2's centre; at alpha 1 it reaches no2.
		CVector3D vi = vn.interpolate(vn2, alpha);

		float[] pos2 = { 0, 0, 0 };
		float[] pos = { 0, 0, 0 };

		float[] center = {
				(float)vi.x_,
				(float)vi.y_,
				(float)vi.z_
		};

		mv_.apply(cubeCenters_[no], pos2);
		mv_.apply(center, pos);
		apply(1, -1, mv_);
		translate(0, -1, pos2);
		translate(1, -1, pos);
		DrawCube2(no, masks[no]);

		int []c = new int [] { 3, 5, 1, 4, 0, 2 };
		boolean reverse = k < 6 || 11 < k;
		int vn4 = reverse ? 5 - c[cube - 1] : c[cube - 1];

		// Two arc points, a quarter and three quarters of the way from no0 to no3, each pushed
		// sideways by the cos and sin terms.
		for (int i = 0; i < 2; i++) {
			double ratio = i == 1 ? 0.75 : 0.25;

			float[] c2 = new float [] {
				cubeCenters_[no0][0] + (cubeCenters_[no3][0] - cubeCenters_[no0][0]) * (float)ratio,
				cubeCenters_[no0][1] + (cubeCenters_[no3][1] - cubeCenters_[no0][1]) * (float)ratio,
				cubeCenters_[no0][2] + (cubeCenters_[no3][2] - cubeCenters_[no0][2]) * (float)ratio
			};

			double ss = Math.sqrt(2);
			// Both terms have magnitude √2·cubeDistance_/2 = 0.9133. At alpha 0.5, sin = 0 and cos
			// = -0.9133; at alpha 0, sin = 0.6458 and cos = -0.6458.
			double sin = -Math.sin((alpha - 0.5) * Math.PI / 2) * ss * (cubeDistance_ / 2);
			double cos = Math.cos((alpha - 0.5) * Math.PI / 2) * ss * -(cubeDistance_ / 2);

			int axis0, axis1;
			if (i == 0) {
				axis0 = e[no2 - 1];
				axis1 = e[no - 1];
			} else {
				axis0 = e[no - 1];
				axis1 = 5 - e[no2 - 1];
			}
			// an axis index n >= 3 stands for the negative direction of axis 5 - n
			if (axis0 < 3)
				c2[axis0] += (float)cos;
			else
				c2[5 - axis0] -= (float)cos;
			if (axis1 < 3)
				c2[axis1] += (float)sin;
			else
				c2[5 - axis1] -= (float)sin;

			int no5 = i == 0 ? no0 : no2;
			mv_.apply(cubeCenters_[no5], pos2);
			mv_.apply(c2, pos);
			// Turns -alpha·π/2 about signed axis vn4, mirrored when dir is set.
			CMatrix3D m0 = new CMatrix3D();
			((CMatrix3D_) m0).rotate(-alpha * Math.PI / 2, dir ? 5 - vn4 : vn4);
			CMatrix3F matr2 = new CMatrix3F(m0);
			matr2.mul_(mv_);
			apply(1, -1, matr2);
			translate(0, -1, pos2);
			translate(1, -1, pos);
			// i is passed as prevAlpha, so no0's still copy is hidden while its moving copy fades
			// in with alpha, and no2's moving copy fades out with 1 - alpha.
			DrawCube2(no5, masks[no5],
				i,
				i == 1 ? 1 - alpha : alpha);
		}
	}

	/**
	 * Rows for type-3 edge twists: byte 0 is the normalised key (vertex << 4 | edge) from
	 * normalizeCE, and the rest are cube numbers picked in pairs by DrawCubes5. Opposite twists
	 * read the columns in a shifted order, and 0 denotes the centre cube.
	 */
	private static final byte[][] type3Tbl_ = {
		{ (byte)0x11,
			0,
			4, 9, 3, 2, 5, 5, 2
		},
		{ (byte)0x12,
			0,
			5, 8, 2, 3, 4, 4, 3
		},
		{ (byte)0x15,
			10,
			4, 0, 3, 2, 5, 5, 2
		},
		{ (byte)0x18,
			11,
			5, 0, 2, 3, 4, 4, 3
		},
		{ (byte)0x13,
			0,
			2, 11, 5, 3, 4, 4, 3
		},
		{ (byte)0x16,
			0,
			3, 10, 4, 2, 5, 5, 2
		},

		{ (byte)0x65,
			0,
			4, 9, 3, 2, 5, 5, 2
		},
		{ (byte)0x68,
			0,
			5, 8, 2, 3, 4, 4, 3
		},
		{ (byte)0x61,
			10,
			4, 0, 3, 2, 5, 5, 2
		},
		{ (byte)0x62,
			11,
			5, 0, 2, 3, 4, 4, 3
		},
		{ (byte)0x63,
			8,
			2, 0, 5, 3, 4, 4, 3 
		},
		{ (byte)0x66,
			9,
			3, 0, 4, 2, 5, 5, 2
		}
	};

	/**
	 * Maps a packed (cube, edge) code to face 0..2 and a reference vertex (1 or 6), rotating the
	 * edge within its group of three for faces 1 and 2. Example: 0x23 gives face 1 and edge 5,
	 * returning 0x1115.
	 */
	private static int normalizeCE(int c)
	{
		int no = c >> 4;
		int edge = c & 0x0f;
		boolean reverse = no > 3;
		int face = (reverse ? 7 - no : no) - 1;
		int vertex = reverse ? 6 : 1;
		int edge0 = edge - edge % 3;
		int edge2 = edge % 3;
		int edge3;
		switch (face) {
		default:
			edge3 = (c & 0x0f);
			break;
		case 2: case 1:
			if (edge0 == 6)
				edge3 = edge0 + (edge2 + face) % 3;
			else
				edge3 = edge0 + (edge2 + 3 - face) % 3;
			break;
		}
		// Class 0 for edge 0, 1 for odd edges and 2 for the rest. DrawCubes5 negates its
		// half-angle for class 2.
		int type = (edge3 == 0 ? 0 : (edge3 & 1) == 1 ? 1 : 2);
		edge = edge3;
		return (type << 12) | (face << 8) |
			(vertex << 4) | edge;
	}

	/**
	 * Rotates cube indices inside the triples {1,2,3}, {4,5,6}, {7,8,9} and {10,11,12} by f steps,
	 * the second and fourth triples the other way round; 0 is kept. Example: f = 1 maps 2 to 3 and
	 * 5 to 4.
	 */
	private static int cnvCube(int f, int c)
	{
		if (c == 0)
			return 0;
		c--;
		int edge = c % 3;
		int edge6 = c - edge;
		edge6++;

		if (edge6 == 4 || edge6 == 10)
			edge = edge + (3 - f);
		else
			edge = edge + f;
		return (edge % 3) + edge6;
	}

	/**
	 * Edge twist (a half turn, alpha2D = phase/π). Depending on the class, all inner cubes turn
	 * (type 0), or one cube turns about an edge axis while others pivot around its centre, swap in
	 * pairs through DrawCubes52 (types 1 and 2) or follow table-driven paths (type 3); outer cubes
	 * fade in and replaced inner cubes fade out.
	 */
	private void DrawCubes5()
	{
		apply(0, -1, mv_);

		int no = twistNo_ >> 4 & 7;
		int edge = twistNo_ & 0xf;
		boolean opposite = (twistNo_ >> 8 ^ (GetSide() ? 1 : 0)) == 1;

		int type = 0;
		// Codes not listed stay type 0, which turns all inner cubes 0..6 together.
		switch ((no << 4) | edge) {
		case 0x10: case 0x21: case 0x32: case 0x42: case 0x51: case 0x60:
			type = 1;
			break;
		case 0x11: case 0x12: case 0x13: case 0x15: case 0x16: case 0x18:
		case 0x20: case 0x22: case 0x23: case 0x24: case 0x27: case 0x28:
		case 0x30: case 0x31: case 0x34: case 0x35: case 0x36: case 0x37:
		case 0x40: case 0x41: case 0x44: case 0x45: case 0x46: case 0x47:
		case 0x50: case 0x52: case 0x53: case 0x54: case 0x57: case 0x58:
		case 0x61: case 0x62: case 0x63: case 0x65: case 0x66: case 0x68:
			type = 3;
			break;
		case 0x14: case 0x17: case 0x25: case 0x26: case 0x33: case 0x38:
		case 0x43: case 0x48: case 0x55: case 0x56: case 0x64: case 0x67:
			type = 2;
			break;
		}

		int k0 = convertCubeE(no, edge, opposite);
		int k1 = k0 & 0x0f;
		int k2 = k0 >> 4;
		int part = (splitInfo_ >> 24) & 1;
		long[] masks2 = obj_.GetMasks(4, part);
		long[] cubeMasks = new long[13];
		CHyperCube.getTwistMaskE_(k2, k1, masks2, cubeMasks);
		// Every outer cube shares the mask computed for index 7; orientMask then adjusts all 13
		// for each cube's placement.
		for (int i = 7; i < 13; i++)
			cubeMasks[i] = cubeMasks[7];
		for (int i = 0; i <= 12; i++)
			cubeMasks[i] = CHyperCube.orientMask(cubeOrients_[i], cubeMasks[i]);

		double angl = twistTimer_.phase_;
		float alpha2D = (float)(angl / Math.PI);
		if (twistDir_) {
			angl = -angl;
		}

		CMatrix3F matr, matr2;

		matr = new CMatrix3F();
		matr2 = new CMatrix3F();

		// For types other than 0 the positions turn about cube k2's centre (matr2 = translate,
		// rotate, translate back), while matr alone sets the cubes' orientation.
		if (type != 0)
			matr2.sub_(cubeCenters_[k2]);
		if (type == 0) {
			matr.rotate_(CCubeBase.eVectors0_[k1],
				angl);
		} else {
			matr.rotate_(CCubeBase.eVectors0_[posE_[k2][k1]],
				angl);
		}
		matr2.mul_(matr);
		if (type != 0)
			matr2.add_(cubeCenters_[k2]);
		matr.mul_(mv_);

		matr2.mul_(mv_);

		// Bits select which cubes the final loop draws. Example: type 2 with k2 = 2 gives bits 0,
		// 2 and 8 (0x105). Type 1 with k2 = 3 ends with 0x209 once bit 9 is added.
		int mask = 1 << k2;
		switch (type) {
		case 0:
			mask = 127;
			break;
		case 1:
			mask |= 0x0001;
			break;
		case 2:
			mask |= 0x0001 | (0x0001 << (k2 + 6));
			break;
		}

		// The cube opposite k2 is left out here and drawn spinning in place at the end.
		if (type != 0) {
			mask = mask & ~(0x0001 << (7 - k2));
		}

		// Type 1 swaps two pairs of inner cubes. Example: k2 = 3 gives k3 = 2, k4 = {5, 6, 1, 2}
		// and k5 = 4, so cubes 5 and 6 swap around cube 4, and 1 and 2 around cube 3.
		if (type == 1) {
			CVector3D center = new CVector3D(cubeCenters_[k2]);
			int[] k4 = new int[4];
			int k3 = k2 > 3 ? 7 - k2 : k2;
			k3--;
			k4[0] = 4 + (3 - k3) % 3;
			k4[1] = 4 + (4 - k3) % 3;
			k4[3] = 7 - k4[0];
			k4[2] = 7 - k4[1];
			mask |= 0x0001 << (k2 + 6);
			int k5 = 6 - k3;
			DrawCubes52(k5, k4[0], k4[1], cubeMasks[k4[0]],
				cubeMasks[k4[1]], alpha2D);
			DrawCubes52(7 - k5, k4[2], k4[3],
				cubeMasks[k4[2]], cubeMasks[k4[3]], alpha2D);
		}

		// Example: k2 = 2 gives k5 = 3, k6 = 6, k7 = 5, k8 = 4 and k9 = 1, so pairs (3, 6) and (4,
		// 1) swap around cube 5.
		if (type == 2) {
			int k3 = k2 > 3 ? 7 - k2 : k2;
			int k5 = 1 + k3 % 3;
			int k6 = 6 - (k3 + 1) % 3;
			int k7 = 7 - k3;
			int k8 = 7 - k5;
			int k9 = 7 - k6;
			DrawCubes52(k7, k5, k6, cubeMasks[k5], cubeMasks[k6], alpha2D);
			DrawCubes52(k7, k8, k9, cubeMasks[k8], cubeMasks[k9], alpha2D);
		}

		if (type == 3) {

			// Example: code 0x23 normalises to type 1, face 1 and key 0x15.
			int ce = normalizeCE((no << 4) | edge);
			int type3 =  (ce >> 12), i;
			int no0 = (ce >> 8) & 3;
			int edge2 = ce & 0xff;
			// The search stops at index 11, so a key not found among the first eleven rows uses
			// the last row.
			for (i = 0; i < 11 && edge2 != type3Tbl_[i][0];
					i++)
				;
			int cubes[] = new int[6];

			// Opposite twists take columns 3, 4, 7, 8, 1, 2 instead of 1, 2, 5, 6, 3, 4; cnvCube
			// then rotates the cube numbers to the actual face.
			cubes[0] = type3Tbl_[i][opposite ? 3 : 1];
			cubes[1] = type3Tbl_[i][opposite ? 4 : 2];
			cubes[2] = type3Tbl_[i][opposite ? 7 : 5];
			cubes[3] = type3Tbl_[i][opposite ? 8 : 6];
			cubes[4] = type3Tbl_[i][opposite ? 1 : 3];
			cubes[5] = type3Tbl_[i][opposite ? 2 : 4];
			for (i = 0; i < 6; i++) {
				cubes[i] = cnvCube(no0, cubes[i]);
			}
			float[] v = new float[] {
					(cubeCenters_[cubes[0]][0] +
					cubeCenters_[cubes[1]][0]) / 2,
					(cubeCenters_[cubes[0]][1] +
					cubeCenters_[cubes[1]][1]) / 2,
					(cubeCenters_[cubes[0]][2] +
					cubeCenters_[cubes[1]][2]) / 2
			};
			float[] v2 = new float[] {
					(cubeCenters_[cubes[4]][0] +
					cubeCenters_[cubes[5]][0]) / 2,
					(cubeCenters_[cubes[4]][1] +
					cubeCenters_[cubes[5]][1]) / 2,
					(cubeCenters_[cubes[4]][2] +
					cubeCenters_[cubes[5]][2]) / 2
			};
			float angle = (float)twistTimer_.phase_ * .5f;
			if (type3 == 2)
				angle = -angle;

			// Pivot point for cubes 2 and 3: cubes[1]'s centre when cubes[0] is the centre cube,
			// otherwise the centre of the cube opposite it, with the half-angle negated.
			float[] axis = cubes[0] == 0 ? cubeCenters_[cubes[1]] : 
				cubeCenters_[7 - cubes[1]];
			if (cubes[0] != 0) {
				angle = -angle;
			}

			CMatrix3F mat0 = new CMatrix3F();
			CMatrix3F mat1 = new CMatrix3F();
			CMatrix3F mat2 = new CMatrix3F();
			CMatrix3F mat3 = new CMatrix3F();
			CMatrix3F matA = new CMatrix3F();
			CMatrix3F matB = new CMatrix3F();
			CMatrix3F matC = new CMatrix3F();

			// All turns use cubeCenters_[1 + no0] as the direction: a full turn about v or v2 for
			// pairs 0-1 and 4-5, and a positive or negative half turn about the pivot for cubes 2
			// and 3.
			mat1.rotate_(cubeCenters_[1 + no0], angl);
			mat3.rotate_(cubeCenters_[1 + no0], angle);
			matC.rotate_(cubeCenters_[1 + no0], -angle);
			mat0.sub_(v);
			mat0.mul_(mat1);
			mat0.add_(v);
			matA.sub_(v2);
			matA.mul_(mat1);
			matA.add_(v2);
			mat2.sub_(axis);
			mat2.mul_(mat3);
			mat2.add_(axis);
			matB.sub_(axis);
			matB.mul_(matC);
			matB.add_(axis);
			mat0.mul_(mv_);
			matA.mul_(mv_);
			mat1.mul_(mv_);
			mat2.mul_(mv_);
			mat3.mul_(mv_);
			matB.mul_(mv_);
			matC.mul_(mv_);
			// Per cube i, prevMats sets the orientation of the moving copy and nextMats places its
			// centre.
			CMatrix3F[] nextMats = {
				mat0, mat0, mat2, matB,
				matA, matA
			};

			CMatrix3F[] prevMats = {
				mat1, mat1, mat3, matC,
				mat1, mat1
			};
			for (i = 0; i < 6; i++) {
				CMatrix3F prevMat = prevMats[i];
				CMatrix3F nextMat = nextMats[i];
				apply(1, -1, prevMat);
				long twistMasks = cubeMasks[cubes[i]];
				float[] prevPos = { 0, 0, 0 };
				float[] nextPos = { 0, 0, 0 };
				mv_.apply(cubeCenters_[cubes[i]], prevPos);
				nextMat.apply(cubeCenters_[cubes[i]], nextPos);
				translate(0, -1, prevPos);
				translate(1, -1, nextPos);
				float alpha = 1;
				float alpha2 = alpha;
				// Outer cubes fade in. Cubes 1 and 5 fade out when their partner 0 or 4 is an
				// outer cube entering.
				if (cubes[i] >= 7) {
					alpha = 0;
					alpha2 = alpha2D;
				} else if ((i == 1 || i == 5) && cubes[i - 1] >= 7) {
					alpha2 = 1 - alpha2D;
				}
				DrawCube2(cubes[i], twistMasks,	alpha, alpha2);
			}
		}

		// All masked cubes share matr's orientation and are placed by matr2.
		apply(1, -1, matr);
		for (int i = 0; i < 13; i++) {
			if ((mask & (0x0001 << i)) != 0) {
				long twistMasks = cubeMasks[i];
				float[] prevPos = { 0, 0, 0 };
				float[] nextPos = { 0, 0, 0 };
				mv_.apply(cubeCenters_[i], prevPos);
				matr2.apply(cubeCenters_[i], nextPos);
				translate(0, -1, prevPos);
				translate(1, -1, nextPos);
				float alpha = 1;
				float alpha2 = alpha;
				// The centre cube fades out for any twist other than type 0, as do inner cubes
				// other than k2 and its opposite.
				if (i == 0) {
					if (type != 0) {
						alpha = 1;
						alpha2 = 1 - alpha2D;
					}
				} else if (i >= 7) {
					alpha = 0;
					alpha2 = alpha2D;
				} else if (type != 0 && i != k2 && i != 7 - k2) {
					alpha2 = 1 - alpha2D;
				}
				DrawCube2(i, twistMasks, alpha, alpha2);
			}
		}
		// The opposite cube spins in place about its own remapped edge axis (edge 11 - k1).
		if (type != 0) {
			int no2 = 7 - k2;
			int k3 = 11 - k1;
			matr.setIdentity();
			matr.rotate_(CCubeBase.eVectors0_[posE_[no2][k3]],
				angl);
			matr.mul_(mv_);
			apply(1, -1, matr);
			float[] pos = { 0, 0, 0 };
			long twistMasks = cubeMasks[no2];
			mv_.apply(cubeCenters_[no2], pos);
			DrawCube_(no2, twistMasks, pos, pos);
		}
	}


	/**
	 * Swaps cubes k4a and k4b over the twist: each moving copy is shifted by alpha2D of the vector
	 * to the other cube's centre and turned ±alpha2D·π/2 about cubeCenters_[cube]. At alpha2D = 1,
	 * k4a sits exactly at k4b's centre.
	 */
	private void DrawCubes52(int cube, int k4a, int k4b,
			long mk0, long mk1, float alpha2D)
{
	CMatrix3F [] matrNexts = { new CMatrix3F(), new CMatrix3F() };
	CMatrix3F [] matrPrevs = { new CMatrix3F(), new CMatrix3F() };
	double angle = alpha2D * Math.PI / 2;
	float [][] vectors = new float [2][3];

	for (int i = 0; i < 3; i++) {
		vectors[0][i] = (cubeCenters_[k4b][i] -
			cubeCenters_[k4a][i]) * alpha2D;
		vectors[1][i] = (cubeCenters_[k4a][i] -
			cubeCenters_[k4b][i]) * alpha2D;
	}

	for (int i = 0; i < 2; i++) {
		matrNexts[i].rotate_(cubeCenters_[cube],
			i == 1 ? angle : -angle);
		matrPrevs[i].add_(vectors[i]);
		matrNexts[i].mul_(mv_);
		matrPrevs[i].mul_(mv_);
	}

	// The rotation matrix goes into the overload's orientation slot and the translation matrix
	// into its placement slot.
	DrawCube2(k4a, mk0, 1, 1, matrNexts[0], matrPrevs[0]);
	DrawCube2(k4b, mk1, 1, 1, matrNexts[1], matrPrevs[1]);
}

/**
 * Sets component 1's orientation from prevMat before placing the cube with nextMat.
 */
private void DrawCube2(int k, long mask, float prevAlpha,
		float nextAlpha,
		CMatrix3F prevMat, CMatrix3F nextMat)
{
	apply(1, -1, prevMat);
	DrawCube2(k, mask, prevAlpha, nextAlpha, nextMat);
}

/**
 * Places component 0 at the cube's mv_ projection and component 1 at nextMat applied to its
 * centre, then draws it split by mask.
 */
private void DrawCube2(int k, long mask,
		float prevAlpha, float nextAlpha,
		CMatrix3F nextMat)
{
	float[] prevPos = { 0, 0, 0 };
	float[] nextPos = { 0, 0, 0 };
	mv_.apply(cubeCenters_[k], prevPos);
	nextMat.apply(cubeCenters_[k], nextPos);
	translate(0, -1, prevPos);
	translate(1, -1, nextPos);
	DrawCube2(k, mask, prevAlpha, nextAlpha);
}

	/**
	 * Empty here. Routines above pass component 0 for the unmoved placement and 1 for the moving
	 * one, always with nMax -1.
	 */
	protected void apply(int nComp, int nMax, CMatrix3F mat)
	{
	}

	/**
	 * Empty here. Called with the projected centre for component 0 or 1, always with nMax -1.
	 */
	protected void translate(int nComp, int nMax, float[] t)
	{
	}

	/**
	 * Empty here. DrawCubes1 calls it for the cube leaving (after true) or entering (after false)
	 * the sliding row, with delta from 0 to 1.
	 */
	protected void FadeCube(int no, int mode, boolean after, double alpha)
	{
	}

	protected void SetSplitInfo(int dot)
	{
	}

	/**
	 * Empty here. mode is the component (0 still, 1 moving) whose placement is used.
	 */
	protected void DrawCube(int index, int mode, float alpha)
	{
	}

	/**
	 * Empty here. Receives a cube split by twistInfo into still and moving cells, with separate
	 * alphas for each part.
	 */
	protected void DrawCube2(int index, long twistInfo,
			float prevAlpha, float nextAlpha)
	{
	}

	protected void RevoluteCube(CMatrix3F mat, int j, int mode, float delta)
	{
	}

	protected void SlideCube(CMatrix3F mat0, int j, float[] t,
			int mode, float delta)
	{
	}
}
