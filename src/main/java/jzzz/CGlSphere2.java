/*
 * Draws a sphere-shaped cube puzzle whose six faces each hold four cells, and each cell is drawn
 * as two halves from one shared 40-point template. Init must run after the faces exist so that
 * each face's rotation matrices are allocated. Before each frame, PrepareDraw (nothing turning) or
 * PrepareDraw2 (one layer turning about an axis) fills each face's per-cell matrices. Draw or
 * Draw2 then walks the four cells, and DrawCell transforms the template points and emits the
 * colored piece triangles and the border strips. setMatrices derives the matrices for cells 1–3
 * from cell 0 by quarter turns about the local z axis.
 */
package jzzz;

import jgeo.CMatrix3D;
import jgeo.CVector3D;

/**
 * 	球体を表わす GL プリミティブの実装。
 * 各面を 4 つのセルに分け、セルごとに形状の頂点を行列で配置して描画する。
 */
public class CGlSphere2 extends CGlSphere {
	public CGlSphere2(IObj3D pObj3D, CSphere p) {
		super(pObj3D, p);

		// Row 0 of the shape table gets its own copies of the 40 template points, so changes to
		// the table never touch the shared static vectors.
		for	(int	i = 0; i < NUM_POINTS_; i++)
			points_[0][i] = new CVector3D(edges00_[i]);
		SetVectors(NUM_POINTS_, points_);

	}

	/**
	 * faces_ entries are cast to CSphere2Face, which FaceInstance creates; InitMatries must run
	 * before any PrepareDraw, because setMatrices writes into the matrices it allocates.
	 */
	@Override
	public void Init() {
		super.Init();
		for (int i=0; i<6; i++)
			((CSphere2Face)faces_[i]).InitMatries();
}

	@Override
	public CGlFace FaceInstance(int faceIndex) {
		CSphere2Face	pFace;
		pFace = new CSphere2Face(this);
		pFace.SetFaceIndex(faceIndex);
		return pFace;
	}

	@Override
	public	CVector3D[]	GetShapeVectors(int	shapeNo) { return points_[shapeNo]; }

	/**
	 * Still state: each face uses only its static matrices for the container transform.
	 */
	@Override
	public void PrepareDraw(CMatrix3D mContainer) {
		for (int i=0; i<6; i++)
			((CSphere2Face)faces_[i]).PrepareDraw(mContainer);
	}

	/**
	 * Faces are numbered so that opposite faces sum to 5; for example, with twist axis 1, face 1
	 * gets type 0, face 4 gets type 2 and faces 0, 2, 3 and 5 get type 1.
	 */
	@Override
	public void PrepareDraw2(CMatrix3D mContainer, CMatrix3D mActingPiece) {
		int twistAxis = GetTwistAxis();
		for (int i=0; i<6; i++) {
			int faceNo = GetFaceNo(i);
			int twistType;	// 0: 回転軸の面, 1: 側面, 2: 回転軸と反対側の面
			if (faceNo == twistAxis)
				twistType = 0;
			else
				twistType = faceNo == 5 - twistAxis ? 2 : 1;
			((CSphere2Face)faces_[i]).PrepareDraw2(mContainer, mActingPiece, twistType);
		}
	}

	/**
	 * Template for one cell half near the +z pole; indices 0–11 trace the outline that the border
	 * strips use, and indices 12–39 are the interior points that the piece parts use.
	 */
	private static final CVector3D[]	edges00_ = {
			new CVector3D(0.0, 0.0, 1.0),
			new CVector3D(0.0, 0.169102, 0.985599),
			new CVector3D(0.0, 0.3826834323650898, 0.9238795325112867),
			new CVector3D(0.0, 0.57735, 0.816497),
			new CVector3D(0.0, 0.707107, 0.707107),
			new CVector3D(0.169102, 0.696923, 0.696923),
			new CVector3D(0.3826834323650897, 0.6532814824381882, 0.6532814824381883),
			new CVector3D(0.57735, 0.57735, 0.57735),
			new CVector3D(0.5, 0.5, 0.707107),
			new CVector3D(0.408248, 0.408248, 0.816497),
			new CVector3D(0.27059805007309856, 0.27059805007309845, 0.9238795325112867),
			new CVector3D(0.119573, 0.119573, 0.985599),
			new CVector3D(0.013748700133870612, 0.03319413661650066, 0.9993543528393289),
			new CVector3D(0.01374870013387061, 0.1946052594073077, 0.9807852804032304),
			new CVector3D(0.01374870013387061, 0.36968834297285186, 0.9290540900908923),
			new CVector3D(0.14157140585062644, 0.3417836080488081, 0.9290540900908923),
			new CVector3D(0.25168733514456143, 0.271130933338882, 0.9290540900908923),
			new CVector3D(0.1278848994843141, 0.1473284976786347, 0.9807852804032304),
			new CVector3D(0.013750000000000049, 0.6831788213257974, 0.7301216580761689),
			new CVector3D(0.12788489948431417, 0.5893429428904845, 0.797696902431663),
			new CVector3D(0.25168733514456143, 0.46522192563900633, 0.8486589687457289),
			new CVector3D(0.14157140585062647, 0.41526294024265026, 0.898617954142085),
			new CVector3D(0.013748700133870636, 0.3955313129506458, 0.9183495814340894),
			new CVector3D(0.013748700133870665, 0.5559132240795992, 0.8311266212425483),
			new CVector3D(0.03319413661650066, 0.6969284406038228, 0.7163720387981434),
			new CVector3D(0.1946052594073077, 0.6837981235639133, 0.703241721758234),
			new CVector3D(0.36968834297285186, 0.6472186480952072, 0.6666622462895279),
			new CVector3D(0.3417836080488081, 0.5568343460932768, 0.7570465482914583),
			new CVector3D(0.271130933338882, 0.47897062577287686, 0.8349102686118581),
			new CVector3D(0.1473284976786347, 0.6030916430243551, 0.7839482022977922),
			new CVector3D(0.5576871142545756, 0.5771325507372055, 0.5965761489315263),
			new CVector3D(0.49023001239509195, 0.5096754518864073, 0.7070401531316979),
			new CVector3D(0.3589759535625065, 0.3784195517568271, 0.8531910147276818),
			new CVector3D(0.26966419654715745, 0.28910779474147813, 0.9185302957008523),
			new CVector3D(0.15129412409194146, 0.36525632629012306, 0.9185302957008523),
			new CVector3D(0.10745427224718586, 0.38046770592986245, 0.9185302957008524),
			new CVector3D(0.1512941240919414, 0.3912237756243252, 0.9077742260063897),
			new CVector3D(0.27955508927553485, 0.451823701473416, 0.847174300157299),
			new CVector3D(0.36525632629012295, 0.5425178997162665, 0.7564801019144484),
			new CVector3D(0.39507747840049695, 0.6391095364304759, 0.6598884652002392),
	};
	/**
	 * Shape table indexed by shape number; DrawCell reads 40 points from whichever row GetShapeNo
	 * selects.
	 */
	private CVector3D[][]	points_ = new CVector3D[20][40];
	static final int NUM_POINTS_
		= 40;

/** 1個のタイル */
	class CSphere2Face	extends CCuboctaFace {
		public CSphere2Face(CGlSphere2 p) {
			super(p);
		}

		// セルごとの行列の初期化
		void	InitMatries() {
			// ms_[i] is a quarter turn per cell about z, followed by the face's own matrix m_.
			for (int i=0; i<4; i++) {
				ms_[i] = new CMatrix3D();
				ms_[i].rotateZ(-i * Math.PI / 2.0);
				// Z 軸まわりの回転のみ、そのあと各面の独自の回転がある
				ms_[i].mul(m_);
				// ms0_ and ms1_ entries are allocated here because setMatrices fills slots 1–3 in
				// place and needs existing objects.
				ms0_[i] = new CMatrix3D();
				ms1_[i] = new CMatrix3D();
			}
		}
		/**
		 * mm_ = 1 selects only the static vertex buffer, and clearing isCircle_ and twistType_
		 * keeps state from a previous twist frame out of DrawCell.
		 */
		void PrepareDraw(CMatrix3D	mContainer) {
			isCircle_ = 0;
			mm_ = 1;
			twistType_ = 0;
			ms0_[0] = m_.Mul(mContainer);
			setMatrices(ms0_);
		}
		/**
		 * mm_ bit 1 means the static matrices ms0_ are needed, and bit 2 means the moving matrices
		 * ms1_ (following mActingPiece) are needed.
		 */
		void PrepareDraw2(CMatrix3D	mContainer, CMatrix3D mActingPiece, int twistType) {
			int faceNo = glSphere_.GetFaceNo(faceIndex_);
			final CCircleSphere sphere = (CCircleSphere)glSphere_.GetSphere();
			/* 0, 1, 2 がある*/
			mm_ = 0;
			isCircle_ = 0;
			twistType_ = twistType;
			// Axis face: it moves, but a circle marked on it stays fixed (isCircle_ 1); side face:
			// it needs both sets; opposite face: it stays still, but a circle marked for it is
			// carried along (isCircle_ 2).
			switch (twistType) {
			case 0:
				mm_ |= 2;
				if (sphere.IsCircle(faceNo)) {
					mm_ |= 1;
					isCircle_ = 1;
				}

				break;
			case 1:
				mm_ |= 1 | 2;
				break;
			case 2:
				mm_ |= 1;
				if (sphere.IsOppositeCircle(5 - faceNo)) {
					mm_ |= 2;
					isCircle_ = 2;
				}
				break;
			default:
				break;
			}
				// Only slot 0 is computed from the full transform, and setMatrices then derives
				// the other three cells from it.
				if ((mm_ & 1) != 0) {
				ms0_[0] = ms_[0].Mul(mContainer);
				setMatrices(ms0_);
			}
			if ((mm_ & 2) != 0) {
				ms1_[0] = ms_[0].Mul(mActingPiece);
				setMatrices(ms1_);
			}
		}

		
		@Override
		public void	Draw(CMatrix3D	mContainer) {
			isDraw2_ = false;
			CSphere sphere = glSphere_.GetSphere();
			int faceNo = glSphere_.GetFaceNo(faceIndex_);
			// commonEdge0 rotates the local cell numbering so that cell i maps to the sphere's
			// cell slot (commonEdge0 + i) & 3, and faces 0–2 take their reference from vertex 0
			// while the rest use vertex 7.
			int commonEdge0 = CCubeBase.GetVertexIndex(faceNo, glSphere_.GetVertexNo(faceIndex_ < 3 ? 0 : 7));
			for (int i=0; i<4; i++) {
				// Each cell is drawn as two halves, k = 2i (lower) and k = 2i + 1 (upper), which
				// share one packed cellType.
				int cellType = sphere.GetCellType(faceNo, (commonEdge0 + i) & 3);
				DrawCell(i, cellType, (i << 1) + 0);
				DrawCell(i, cellType, (i << 1) + 1);
			}
		}
		/**
		 * Same walk as Draw, but isDraw2_ makes DrawCell choose per part between the static and
		 * moving vertex buffers.
		 */
		@Override
		public void	Draw2(CMatrix3D	mContainer, CMatrix3D mActingPiece) {
			isDraw2_ = true;
			// The return value is discarded; DrawCell reads the twist axis itself.
			glSphere_.GetTwistAxis();
			CSphere sphere = glSphere_.GetSphere();
			int faceNo = glSphere_.GetFaceNo(faceIndex_);
			int commonEdge0 = CCubeBase.GetVertexIndex(faceNo, glSphere_.GetVertexNo(faceIndex_ < 3 ? 0 : 7));
			for (int i=0; i<4; i++) {
				int cellType = sphere.GetCellType(faceNo, (commonEdge0 + i) & 3);
				DrawCell(i, cellType, (i << 1) + 0);
				DrawCell(i, cellType, (i << 1) + 1);
			}
		}
		
		/**
		 * The matrix-based cell hook does nothing here; the cells are drawn through the three-int
		 * DrawCell overload instead.
		 */
		@Override
		protected	void	DrawCell(CMatrix3D	mContainer, int	i, int	cellType) {};

		/**
		 * Reusable buffers for the transformed template points of the current cell, vs0_ from the
		 * static matrices.
		 */
		CVector3D[]	vs0_ = new CVector3D[40];
		CVector3D[]	vs1_ = new CVector3D[40];	// 回転中のピース用
		protected	void	DrawCell(int i, int	cellType, int k) {
			int twistAxis = glSphere_.GetTwistAxis();
			int faceNo = glSphere_.GetFaceNo(faceIndex_);
			CSphere sphere = glSphere_.GetSphere();
			int commonEdge0 = CCubeBase.GetVertexIndex(faceNo, glSphere_.GetVertexNo(faceIndex_ < 3 ? 0 : 7));

			// cellType packs both halves: bit 0 sets the lower half's flip, and a clear bit 8 sets
			// the upper half's flip; for example, 0x210101 gives the lower half piece type 1
			// flipped and the upper half piece type 2 unflipped.
			boolean	isUpper = (k & 1) != 0;
			boolean	isFlipped = isUpper ? (cellType & 0x100) == 0 : (cellType & 1) != 0;
			int	pieceType = (k & 1) == 0 ? (cellType & 0xf0000) >> 16 : (cellType & 0xf00000) >> 20;
			int shapeNo = GetShapeNo(pieceType, isUpper, isFlipped);
			CVector3D[] pPoint = glSphere_.GetShapeVectors(shapeNo);
			int isTwisting = 0;
			if (isDraw2_) {
				if (twistType_ == 1) {	// 側面では回る側のセルだけが動く
					// On a side face, only the two cells whose slot numbers appear in the pair
					// chosen by GetFFIndex move; for example, ffIndex 1 selects entries 1 and 0,
					// so slots 0 and 1 twist.
					int	rawFaceNumber = (commonEdge0 + i) & 3;
					final	int[]	faceTable = {
						3, 2, 1, 0, 2, 1, 0, 3
					};
					int ffIndex = CCubeBase.GetFFIndex(twistAxis, faceNo);
					isTwisting = rawFaceNumber == faceTable[(ffIndex << 1) + 0]
						|| rawFaceNumber == faceTable[(ffIndex << 1) + 1] ? 1 : 0;
				} else {
					isTwisting = twistAxis == faceNo ? 1 : 0;
				}
			}
			// Each buffer is filled only when PrepareDraw/PrepareDraw2 set the matching mm_ bit,
			// and the cell's own matrix ms0_[i] or ms1_[i] turns the shared template into that
			// cell's position.
			if ((mm_ & 1) != 0)
				for (int j=0; j<40; j++)
					vs0_[j] = ms0_[i].apply(pPoint[j]);
			if ((mm_ & 2) != 0)
				for (int j=0; j<40; j++)
					vs1_[j] = ms1_[i].apply(pPoint[j]);

			boolean isBorderDrawn = false;
			boolean isSameParity = false;	// セル位置の偶奇が回転軸側と一致するか
			// Border highlighting on side faces depends on piece type, half and parity; with no
			// twist (negative axis) this branch is still taken but marks nothing.
			if (twistAxis != faceNo && twistAxis != 5 - faceNo) {
				if (twistAxis >= 0) {
					final	int[]	faceTable = {
						3, 2, 1, 0, 2, 1, 0, 3
					};
					int ffIndex = CCubeBase.GetFFIndex(twistAxis, faceNo);
					// k >> 1 equals the cell index i, so the cell's slot parity is compared with
					// the parity of the first entry of the turning pair.
					isSameParity = (((k >> 1) + commonEdge0) & 3 & 1) == (faceTable[(ffIndex << 1) + 0] & 1);
					switch (pieceType) {
					case 0:
						if (!isSameParity && !isUpper || isSameParity && isUpper)
							isBorderDrawn = true;
						break;
					case 1:
						isBorderDrawn = (k & 1) == 1;
						break;
					case 2:
						isBorderDrawn = (k & 1) == 0 && (isFlipped && !isSameParity || !isFlipped && isSameParity);
						break;
					case 4:
						isBorderDrawn = (k & 1) == 1 && (isFlipped && !isSameParity || !isFlipped && isSameParity);
						break;
					default:
						break;
					}
				}
			} else if (twistAxis != 5 - faceNo || (sphere.type_ & 0x10) != 0) {
				if ((k & 1) != 0)
					isBorderDrawn = pieceType == 0 || pieceType == 1 || pieceType == 3;
				else
					isBorderDrawn = pieceType == 0;
			}

			// The circle state applies to piece type 0 in either half and to types 1 and 3 only in
			// the upper half.
			int isCircle = 0;
			if (
				(isCircle_ != 0 && pieceType == 0)
				|| (((pieceType == 1) || (pieceType == 3)) && (k & 1) == 1)		// その形 & 上面
			)
				isCircle = isCircle_;
			// Shapes whose low two bits are 1 or 2 are mirror images, so DrawPart reverses their
			// triangle winding.
			boolean isMirror = (shapeNo & 3) == 1 || (shapeNo & 3) == 2;

			// cellColor holds one 4-bit color per piece part, low nibble first; for example,
			// 0x4321 colors parts 0–3 with 1, 2, 3 and 4.
			int cellColor = sphere.GetCellColor(faceNo, commonEdge0, k);
			for (int j=0; pieceIndices_[j] != null; j++) {
				int turn = cellColor & 0xf;
				CColor c = GetColor(turn);
				boolean isAct = false;
				if (isDraw2_) {
					// The circle part (part 1 of type 0, parts 2 and 3 of types 1 and 3) moves
					// only for an opposite-face circle (isCircle 2) and stays fixed for an
					// axis-face circle; every other part follows isTwisting.
					if (
							(isCircle != 0) && ((pieceType == 0 && j == 1)
							|| (((pieceType == 1) || (pieceType == 3))
								&& (j == 2 || j == 3)))
						) {
						isAct = isCircle == 2;
					}
					else
						isAct = isTwisting != 0;
				}
				DrawPart(isAct ? vs1_ : vs0_, pieceIndices_[j], isMirror, c);
				cellColor >>= 4;
			}
			// 強調表示する縁取りのビットを決める
			int borderDirection = 0;
			if (isBorderDrawn) {
				if (
					(twistAxis != faceNo && twistAxis != 5 - faceNo))
				{
					// Bit j of borderDirection highlights border strip j; for example, 0x30
					// highlights strips 4 and 5, 0xc strips 2 and 3, and 3 strips 0 and 1.
					switch (shapeNo) {
					case 0x1:
					case 0x3:
					case 0x12:
					case 0x13:
						borderDirection = 0x30;
						break;
					case 0x6:
					case 0x8:
						borderDirection = isSameParity ? 0xc : 3;
						break;
					case 0x7:
					case 0x9:
						borderDirection = isSameParity ? 3 : 0xc;
						break;
					default:
						borderDirection = 3;
						break;
					}
				} else
				{
					// On the axis or opposite face, types 1 and 3 highlight strips 7 and 8
					// (0x180), and the others highlight strip 6 (0x40).
					borderDirection = (pieceType == 1 || pieceType == 3) ? (0x180) : (0x40);
				}
			}
			// The strip indices tied to the circle (0 and 5 for type 0; 1, 2 and 9 for types 1 and
			// 3) use the same moving/fixed choice as the circle piece parts.
			for (int j=0; borderIndices_[j] != null; j++) {
				boolean isAct = false;
				if (isDraw2_) {
					if (
							(isCircle != 0) && ((pieceType == 0 && (j == 0 || j == 5))
							|| (((pieceType == 1) || (pieceType == 3))
								&& (j == 1 || j == 2 || j == 9)))
						) {
						isAct = isCircle == 2;
					}
					else
						isAct = isTwisting != 0;
				}
				CColor c2;
				boolean isEdge = (borderDirection & (1 << j)) != 0;
				c2 = isEdge ? GetHighlightColor() : GetBorderColor(true);
				DrawPart(isAct ? vs1_ : vs0_, borderIndices_[j], isMirror, c2);
			}
		}
		/**
		 * Reads index triples until a negative entry, so each array must hold a multiple of three
		 * indices before its -1.
		 */
		private void	DrawPart(CVector3D[] points, byte[] shapeVertexIndices, boolean isMirror, CColor c) {
			int[]	temp = {0, 0, 0, -1};
			for (int i=0; shapeVertexIndices[i] >= 0; i+=3) {
				temp[0] = shapeVertexIndices[i];
				// Swapping the second and third vertex keeps the front-face winding correct after
				// a mirrored shape reflects the geometry.
				temp[1] = shapeVertexIndices[i + (isMirror ? 2 : 1)];
				temp[2] = shapeVertexIndices[i + (isMirror ? 1 : 2)];
				glVertex_(c, points, temp);
			}
		}

		/**
		 * ms_ holds the fixed per-cell base matrices, while ms0_ (static) and ms1_ (moving) are
		 * rebuilt each frame.
		 */
		CMatrix3D[]ms_ = new CMatrix3D[4];
		CMatrix3D[]ms0_ = new CMatrix3D[4];
		CMatrix3D[]ms1_ = new CMatrix3D[4];
		/**
		 * Bit mask: bit 1 means vs0_ is valid, and bit 2 means vs1_ is valid.
		 */
		private int mm_;
		private int isCircle_;	// 0:non, 1:fix, 2:act
		/**
		 * 0 for the axis face, 1 for a side face and 2 for the opposite face; PrepareDraw resets
		 * it to 0.
		 */
		private int twistType_;
		/**
		 * Set by Draw/Draw2 and read by DrawCell to decide whether the moving buffer can be used
		 * at all.
		 */
		private boolean isDraw2_;
	}

	/**
	 * ピースの三角形ごとの頂点インデックス一覧（-1 で終端）。
	 */
	 private static final byte	[]pieceIndices0_ = {
		30, 31, 39,
		38, 39, 31,
		31, 32, 38,
		37, 38, 32,
		32, 33, 37,
		36, 37, 33,
		33, 34, 36,
		35, 36, 34,
		-1
	};
	private static final byte [] pieceIndices1_ = {
		12, 13, 17,
		15, 17, 13,
		13, 14, 15,
		17, 15, 16,
		-1
	};
	private static final byte [] pieceIndices2_ = {
		18, 19, 23,
		21, 23, 19,
		23, 21, 22,
		19, 20, 21,
		-1
	};
	private static final byte [] pieceIndices3_ = {
		24, 25, 29,
		27, 29, 25,
		29, 27, 28,
		25, 26, 27,
		-1
	};
	/**
	 * Null-terminated so that the color loop in DrawCell stops after four parts, one per color
	 * nibble.
	 */
	private static final byte  [][]pieceIndices_ = {
		pieceIndices0_,
		pieceIndices1_,
		pieceIndices2_,
		pieceIndices3_,
		null
	};
	
	/**
	 * Border strips, indexed by bit position in DrawCell's borderDirection; each one mixes outline
	 * points 0–11 with interior points.
	 */
	private static final byte [] borderIndices0_ = {
		0, 1, 12,
		1, 13, 12,
		1, 2, 13,
		13, 2, 14,
		-1
	};
	private static final byte [] borderIndices1_ = {
		4, 18, 3,
		3, 18, 23,
		3, 23, 2,
		23, 22, 2,
		-1
	};
	private static final byte [] borderIndices2_ = {
		4, 5, 24,
		5, 25, 24,
		5, 6, 25,
		6, 26, 25,
		-1
	};
	private static final byte [] borderIndices3_ = {
		7, 30, 6,
				39, 6, 30,
		-1
	};
	private static final byte [] borderIndices4_ = {
		7, 8, 30,
		 		 31, 30, 8,
		8, 9, 31,
		 		 32, 31, 9,
		9, 10, 32,
		 		 33, 32, 10,
		-1
	};
	private static final byte [] borderIndices5_ = {
		0, 12, 11,
		17, 11, 12,
		11, 17, 16,
		10, 11, 16,
		-1
	};
	private static final byte [] borderIndices6_ = {
		2, 35, 14,
		14, 35, 15, 34, 15, 35, 34, 33, 15, 16, 15, 33, 10, 16, 33,
		-1
	};
	private static final byte [] borderIndices7_ = {
		2, 22, 35,
				 22, 21, 35,
		21, 36, 35,
				 21, 20, 37,
		 		 21, 37, 36,
		-1
	};
	private static final byte [] borderIndices8_ = {
		6, 39, 26,
		26, 39, 38, 26, 38, 27, 27, 38, 37, 27, 37, 28,
		-1
	};
	private static final byte [] borderIndices9_ = {
		4, 24, 18,
				 24, 19, 18,
		24, 29, 19, 19, 29, 20, 29, 28, 20, 28, 37, 20,
		-1
	};
	/**
	 * The null entry ends the border loop in DrawCell after ten strips.
	 */
	private static final byte [] []borderIndices_ = {
		borderIndices0_,
		borderIndices1_,
		borderIndices2_,
		borderIndices3_,
		borderIndices4_,
		borderIndices5_,
		borderIndices6_,
		borderIndices7_,
		borderIndices8_,
		borderIndices9_,
		null,					// 終端
	};

	/**
	 * ms[1]–ms[3] must already exist, because this overwrites only the first three columns of
	 * their rows in place.
	 */
	private	static void setMatrices(CMatrix3D[] ms) {
		// [0] が基準で、z 軸まわりに 90 度ずつ回した行列を [1]～[3] に作る
		for (int i=1; i<4; i++)
			for (int j=0; j<3; j++) {
				ms[i].m_[2][j] = ms[0].m_[2][j];
				ms[i].m_[3][j] = ms[0].m_[3][j];
			}

		for (int j=0; j<3; j++) {
			// Rows 0 and 1 turn by quarter steps: for example, ms[0] rows (1,0,0) and (0,1,0) give
			// ms[1] rows (0,-1,0) and (1,0,0), ms[2] rows (-1,0,0) and (0,-1,0), and ms[3] rows
			// (0,1,0) and (-1,0,0).
			ms[1].m_[0][j] = ms[2].m_[1][j] = -(ms[3].m_[0][j] = ms[0].m_[1][j]);
			ms[3].m_[1][j] = ms[2].m_[0][j] = -(ms[1].m_[1][j] = ms[0].m_[0][j]);

		}
	}

}
