/*
 * Draws a spherical twisty puzzle through CGL: the constructor builds every piece mesh and caches
 * the orientation and piece matrices once, and each Draw reads the model parts of sphere_ (kites_,
 * centers_, triangles_) to place and colour every piece. A piece's final matrix is its own frame
 * matrix, then om_ for its cell, then either the still matrix emat or the moving matrix omat.
 * Twist masks in tm0_, tm1_ and tm2_ decide which of the two each piece gets. While bit 0x40000000
 * of state_ is set, twistNo_ names the active twist; otherwise splitInfo_ from SetCurDot picks
 * which split borders to draw.
 */
package jzzz;

import jgeo.CMatrix3D;
import jgeo.CMatrix3F;
import jgeo.CMatrix3_;
import jgeo.CVector3D;

class CGlFESphere extends CGlHexa implements IGlFESphere {
	protected CFESphere	sphere_;
	private boolean	shading_ = true;
	/**
	 * One matrix per cell orientation 0-23, indexed by CombineOrient results (face << 2 plus
	 * quarter), each already multiplied by the view matrix mv_.
	 */
	protected CMatrix3F[]	om_ = new CMatrix3F[24];
	/**
	 * Filled by initPieceMatrices as [3][42]; the first index is the kite group (f0, f-, f1) and
	 * the second is pieceType*14 + direction.
	 */
	private CMatrix3F[][]	pm_ = null;
	/**
	 * Frame matrices for the 42 center-type pieces, chosen per piece by centers_.getMatrixNumber.
	 */
	protected CMatrix3F[]	cm_ = null;
	/**
	 * Slots 0-2 hold kite shapes by kite piece type, 3 the center, 4 the lozenge and 5 the fan;
	 * drawPieces uses 3 + type for centers_ pieces.
	 */
	protected CPiece[]	pieces_ = new CPiece[6];
	/**
	 * Sixteen triangle groups matching the 16 mask words of tm2_; groups 0 and 1 have four shapes
	 * picked by two bits of isRightTriangle, the others two shapes picked by one bit.
	 */
	protected CPiece[][]	triangles_ = {
			{null, null, null, null},
			{null, null, null, null},	// v faces.
			{null, null},
			{null, null},
			{null, null},
			{null, null},
			{null, null},
			{null, null},
			{null, null},
			{null, null},
			{null, null},
			{null, null},
			{null, null},
			{null, null},
			{null, null},
			{null, null},
	};
	/**
	 * Row 0 is drawn on the f0 side and row 1 on the f1 side. Each pattern packs large in bit 0,
	 * horizontal in bit 1, longside in bit 2 and orient above bit 3, so entries 0-3 have orient 0,
	 * 4-7 orient 1 and 8-11 orient 2; e.g. 13 = 8+4+1 gives orient 1, longside and large. Row 1
	 * differs only by the horizontal bit.
	 */
	CBorder0[][]	borders_ = {
			{new CBorder0(0), new CBorder0(4), new CBorder0(1), new CBorder0(5),
			 new CBorder0(8), new CBorder0(12), new CBorder0(9), new CBorder0(13),
			 new CBorder0(16), new CBorder0(20), new CBorder0(17), new CBorder0(21)},
			{new CBorder0(2), new CBorder0(6), new CBorder0(3), new CBorder0(7),
			 new CBorder0(10), new CBorder0(14), new CBorder0(11), new CBorder0(15),
			 new CBorder0(18), new CBorder0(22), new CBorder0(19), new CBorder0(23)},
	};

	public CGlFESphere(IObj3D obj, CFESphere sphere) {
		super(obj);
		sphere_ = sphere;
		// Colour scheme 1 or 2 swaps in another colour table; any other value keeps the inherited
		// one.
		switch(sphere_.colorscheme_) {
		case 1:
			SetColorTable(dodecaColorRefs_);
			break;
		case 2:
			SetColorTable(octaColorRefs_);
			break;
		}
		if(sphere_.kites_ != null) {
			// Shape 0 gives each kite type its own index set; any other shape uses kiteIndices_
			// for all three.
			if(sphere_.kites_.shape_ == 0)	{
				pieces_[0] = new CPiece(vskite0_, kiteIndices_);
				pieces_[1] = new CPiece(vsbullet0_, bulletIndices_);
				pieces_[2] = new CPiece(vswing0_, wingIndices_);
			} else {
				pieces_[0] = new CPiece(vskite0_, kiteIndices_);
				pieces_[1] = new CPiece(vsbullet1_, kiteIndices_);
				pieces_[2] = new CPiece(vsbullet2_, kiteIndices_);
			}
		}

		pieces_[3] = new CCenter(vscenter0_, sphere_.colorscheme_ == 2?centerIndices1_:centerIndices0_);
		pieces_[4] = new CLozenge(vslozenge0_, sphere_.colorscheme_ == 2?lozengeIndices1_:lozengeIndices0_);
		pieces_[5] = new CPiece(vsfan_, fanIndices_);
		if(shading_)
			CGL.setFlag(0, true);

		// Each om_ entry is orientation i composed with mv_ through mul_, so draw code needs no
		// separate view step.
		for(int i = 0; i < 24; i++) {
			om_[i] = new CMatrix3F(getOrientMatrix(i));
			om_[i].mul_(mv_);
		}
		pm_ = initPieceMatrices();
		cm_ = CFESphereCenters.initMatrices();

		CMatrix3D mat0 = new CMatrix3D();	// pre-rotate for f0
		mat0.rotateY(-Math.PI/4);
		mat0.rotateZ(-Math.PI/4);
		mat0.rotate(eVectors0_[2], Math.PI);

		CMatrix3D mat1 = new CMatrix3D();	// pre-rotate for f1
		mat1.rotateY(Math.PI/4);
		mat1.rotateZ(Math.PI/4);
		mat1.rotate(eVectors0_[2], Math.PI);

		// Diagonal entries come straight from vstriangles_; the off-diagonal entries of rows 0 and
		// 1 reuse the other shape with the mat0 or mat1 pre-rotation.
		for(int i = 0; i < 2; i++)	{
			triangles_[i][i] = new CPiece(vstriangles_[i], triangleIndices_);
		}
		triangles_[0][1] = new CPiece(vstriangles_[1], triangleIndices_, mat0);	// special orientation for f0
		triangles_[1][0] = new CPiece(vstriangles_[0], triangleIndices_, mat1);	// special orientation for f1
		// triangles c/w f1 2,3.
		for(int i = 0; i < 2; i++) {	// i: 0:2->3, 1:3->2
			CMatrix3D mat = new CMatrix3D();
			mat.rotate(eVectors0_[2], i==0?-Math.PI/2:Math.PI/2);
			for(int j = 0; j < 2; j++) {	// j: src = 0 or 1 ?
				triangles_[i][2 + j] = new CPiece(triangles_[1 - i][j], triangleIndices_, mat);
			}
		}
		// triangles c/w f1 4,5.
		CMatrix3D mat = new CMatrix3D();
		mat.rotateZ(Math.PI/4);
		for(int i = 0; i < 2; i++) {	// i: 0:4->5, 1:5->4
			for(int j = 0; j < 2; j++) {	// j: src = 0 or 1 ?
				triangles_[2 + i][j] = new CPiece(triangles_[i][j], triangleIndices_, mat);
			}
		}
		// mat is reused, so each group resets it with SetIdentity before adding its own rotations.
		mat.SetIdentity();
		mat.rotateY(Math.PI/4);
		mat.rotate(eVectors0_[2], Math.PI);
		triangles_[4][0] = new CPiece(vstriangles_[0], triangleIndices_, mat);
		mat.SetIdentity();
		mat.rotateY(-Math.PI/4);
		triangles_[4][1] = new CPiece(vstriangles_[1], triangleIndices_, mat);
		mat.SetIdentity();
		mat.rotateY(-Math.PI/2);
		mat.rotate(eVectors0_[0], -Math.PI/2);
		for(int j = 0; j < 2; j++) {	// j: src = 0 or 1 ?
			triangles_[5][j] = new CPiece(triangles_[1][j], triangleIndices_, mat);
		}
		// No reset here: row 6 uses the row 5 matrix with an extra pi/4 turn about Z.
		mat.rotateZ(Math.PI/4);
		for(int j = 0; j < 2; j++) {	// j: src = 0 or 1 ?
			triangles_[6][j] = new CPiece(triangles_[1][j], triangleIndices_, mat);
		}

		mat.SetIdentity();
		mat.rotate(eVectors0_[2], Math.PI/2);
		for(int j = 0; j < 2; j++) {	// j: src = 0 or 1 ?
			triangles_[7][j] = new CPiece(triangles_[4][j], triangleIndices_, mat);
		}

		// triangles c/w f1 6,7.
		mat.SetIdentity();
		mat.rotateZ(-Math.PI/2);
		mat.rotate(eVectors0_[2], -Math.PI/2);
		// Rows 8 and 9 copy rows 3 and 2 respectively under one shared matrix.
		for(int i = 0; i < 2; i++) {	// i: 0:6->7, 1:7->6
			for(int j = 0; j < 2; j++) {	// j: src = 0 or 1 ?
				triangles_[8 + i][j] = new CPiece(triangles_[3 - i][j], triangleIndices_, mat);
			}
		}

		// triangles c/w f1 8,9.
		mat.SetIdentity();
		mat.rotate(eVectors0_[2], Math.PI/2);
		mat.rotateZ(Math.PI/2);
		// Rows 14 and 15 also copy rows 3 and 2, under the opposite rotation order.
		for(int i = 0; i < 2; i++) {	// i: 0:8->9, 1:9->8
			for(int j = 0; j < 2; j++) {	// j: src = 0 or 1 ?
				triangles_[14 + i][j] = new CPiece(triangles_[3 - i][j], triangleIndices_, mat);
			}
		}

		// f1 10
		mat.SetIdentity();
		mat.rotateZ(-Math.PI/2);
		mat.rotate(vVectors0_[3], 2*Math.PI/3);
		mat.rotate(eVectors0_[2], -Math.PI/2);
		mat.rotateZ(Math.PI);
		for(int j = 0; j < 2; j++) {
			triangles_[10][j] = new CPiece(triangles_[3][j], triangleIndices_, mat);
		}
		// f1 12
		mat.SetIdentity();
		mat.rotateZ(-Math.PI/2);
		mat.rotate(vVectors0_[3], 2*Math.PI/3);
		mat.rotate(eVectors0_[2], -Math.PI/2);
		mat.rotateZ(-Math.PI/2);
		for(int j = 0; j < 2; j++) {
			triangles_[12][j] = new CPiece(triangles_[2][j], triangleIndices_, mat);
		}
		// f1 11,13
		mat.SetIdentity();
		mat.rotateZ(-Math.PI/4);
		for(int j = 0; j < 2; j++) {
			triangles_[11][j] = new CPiece(triangles_[10][j], triangleIndices_, mat);
			triangles_[13][j] = new CPiece(triangles_[12][j], triangleIndices_, mat);
		}

		// Each model part fills the mask table indexed by model twist number 0-17 that drawPieces
		// reads.
		sphere_.centers_.initTwistMasks(tm0_);
		sphere_.kites_.initTwistMasks(tm1_);
		sphere_.triangles_.initTwistMasks(tm2_);
	}
	/**
	 * For group i and index j: a = j/14 picks the base frame (identity, mat0, mat1), k = (j%14) >>
	 * 1 picks one of seven twist matrices, an odd j%14 appends mat, and the inverse frame of group
	 * i comes last. E.g. j = 17 gives a = 1, k = 1, odd, so mat0 * tmats_[1] * mat * itmat_i.
	 */
	private static CMatrix3F[][]	initPieceMatrices() {
		CMatrix3D mat, mat0, mat1, itmat0, itmat1, mat2, mat3;
		CMatrix3F[][] matrices = new CMatrix3F[3][42];
		mat0 = new CMatrix3D();	// special orientation for f0
		mat0.rotate(eVectors0_[0], Math.PI/2);
		mat0.rotateY(Math.PI/4);

		mat1 = new CMatrix3D();	// pre-rotate for f1
		mat1.rotateZ(-Math.PI/4);
		mat1.mul(mat0);	// mat1 = (rotate [pi/4] c/w the given axis) * mat0

		// for sub-vector: for f0
		itmat0 = mat0.Inverse();

		// for sub-vector: for f1
		itmat1 = mat1.Inverse();

		mat2 = new CMatrix3D();
		mat2.rotateZ(Math.PI/4);

		mat3 = new CMatrix3D();
		mat3.rotateZ(-Math.PI/4);

		CMatrix3D mat4 = new CMatrix3D();
		mat4.rotateZ(-Math.PI/2);
		mat4.rotate(eVectors0_[2], -Math.PI/2);

		CMatrix3D mat5 = new CMatrix3D();
		mat5.rotate(eVectors0_[2], Math.PI/2);
		mat5.rotateZ(Math.PI/2);

		// set "twist" matrices.
		int[][] tmat_ = {{}, {23, 7}, {1, (1<<8) + 36}, {23, (1<<8) + 36}, {1, 17},};
		CMatrix3D[] tmats_ = new CMatrix3D[7];	// 5 for cube + 2 for extras
		for(int i = 0; i < 5; i++)
			tmats_[i] = toMatrix(tmat_[i]);	// tmat_[i] -> tmats_[i]

		// Entries 5 and 6 express mat4 and mat5 in the f1 frame as itmat1 * m * mat1.
		tmats_[5] = new CMatrix3D(itmat1);
		tmats_[5].mul(mat4);
		tmats_[5].mul(mat1);
		tmats_[6] = new CMatrix3D(itmat1);
		tmats_[6].mul(mat5);
		tmats_[6].mul(mat1);

		// mat is a quarter turn about eVectors0_[2] after mat0, appended for odd (backward)
		// directions.
		mat = new CMatrix3D();
		mat.rotate(eVectors0_[2], Math.PI/2);
		mat.mul(mat0);
		for(int i = 0; i < 3; i++) {
			CMatrix3D[] mats_ = {
					new CMatrix3D(),
					mat0,	// f0 center twist
					mat1,	// f1 center twist
			};
			CMatrix3D[] itmats_ = {
					new CMatrix3D(),
					itmat0,	// f0 center twist
					itmat1,	// f1 center twist
			};
			for(int j = 0; j < 42; j++) {
				int a = j/14;	// 0: 0/f0, 1: 1/f1
				int b = j%14;	// direction
				int k = b >> 1;	// 0-6.
				CMatrix3D m = new CMatrix3D(mats_[a]);
				m.mul(tmats_[k]);
				if((b & 1) != 0)	// backward twist ?
					m.mul(mat);
				m.mul(itmats_[i]);
				matrices[i][j] = new CMatrix3F(m);
			}
		}
		return matrices;
	}
	@Override
	public void Init() {
	}
	@Override
	public void Draw() {
		// SetDrawMatrices fills both: emat for still pieces and omat for pieces moving in the
		// current twist.
		CMatrix3D emat = new CMatrix3D();
		CMatrix3D omat = new CMatrix3D();

		SetDrawMatrices(omat, emat);
		if((state_ & 0x40000000) == 0)
			drawPieces(emat, omat);
		else {
			long ct = System.currentTimeMillis();
			// Phase as a fraction of the twist angle; a frame with the same fraction as the last
			// one counts into dupCounts_, and one with the same side_ into dupCounts2_.
			float f = (float)(twistTimer_.phase_/twistTimer_.angle_);
			if((side_?1:0) == lastSide_)
				dupCounts2_++;
			lastSide_ = side_?1:0;
			if(f != lastPhase_)	{
				lastPhase_ = f;
			} else
				dupCounts_++;
			drawPieces(emat, omat);
			// Time spent drawing is summed in tt_ over tc_ frames for the log in TwistCallback.
			tt_ += System.currentTimeMillis() - ct;
			tc_++;
		}

		DrawArrows();
	}

	// helper functions for binary lozenge objects.
	int	getKiteType(int xy)
	{
		// xy here is the running lozenge index 0-71 that drawPieces passes.
		return sphere_.kites_.getPieceType(xy);
	}
	int	getKiteDirection(int xy)
	{
		return sphere_.kites_.getCellDirection(xy);
	}
	int	getKiteNo(int xy)
	{
		return sphere_.kites_.getPieceNo(xy);
	}

	int	getPieceColor(int xy)
	{
		return sphere_.kites_.getPieceColor(xy);
	}

	/**
	 * Maps a twist number in view terms to the model: 0-5 are face twists, mapped by combining
	 * orient with face << 2; 6-17 are edge twists, mapped through the edge's first face and cell
	 * and back via feLinks_, plus 6. Values outside 0-17 return -1.
	 */
	private static int convertTwistNo_(int tno, int orient)
	{
		int tno_ = -1;
		if(tno < 0 || tno > 17)	;
		else if(tno < 6)	{
			int a = CCubeOrientation.CombineOrient(orient, tno << 2);
			tno_ = a >> 2;
		}
		else {
			int a = efLinks0_[tno - 6][0];
			int b = CCubeBase.GetFEIndex(a, tno - 6);
			int c = CCubeOrientation.CombineOrient(orient, (a << 2) + b);
			tno_ = 6 + feLinks_[c >> 2][c & 3];
		}
		return tno_;
	}
	private void	drawPieces(CMatrix3D emat, CMatrix3D omat)
	{
		// The inverse orientation turns each model cell number j into the om_ index for the
		// current view.
		byte iorient = ICubeOrientation.inverseOrient_[getOrient()];
		long tmask = 0;
		int[] kiteTmask = {0, 0, 0};	// f0, f-, f1
		int[] triTmask = {0, 0, 0, 0, 0, 0, 0, 0,
				0, 0, 0, 0, 0, 0, 0, 0};	// 16 triangles groups.
		if((state_ & 0x40000000) != 0) {
			int tno = convertTwistNo_(twistNo_, getOrient());
			// For a blocked twist all masks stay zero, so every piece is drawn with emat and
			// nothing moves.
			if(!sphere_.isBlocked(tno))	{
				tmask = tm0_[tno];
				for(int i = 0; i < 3; i++)
					kiteTmask[i] = tm1_[tno][i];
				for(int i = 0; i < 16; i++)	{
					triTmask[i] = tm2_[tno][i];
				}
			}
		}

		CMatrix3F mat;
		int xy, j, li;
		if(sphere_.kites_ != null) {
			li = 0;	// lozenge index

			// li runs 0-71 across the three groups while the mask is shifted one bit per piece, so
			// bit j of kiteTmask[i] marks orientation j as moving.
			for(int i = 0; i < 3; i++) {	// for each 24 lozenges on f0, f-, and f1.
				int mask = kiteTmask[i];
				for(j = 0; j < 24; j++) {	// j: orientation
					int trtype = getKiteType(li);
					int direction = getKiteDirection(li);
					mat = new CMatrix3F(pm_[i][trtype*14 + direction]);
					mat.mul_(om_[CCubeOrientation.CombineOrient(iorient, j)]);
					mat.mul_((mask & 1) == 0?emat:omat);
					// OR-ing 0xff00 makes CPiece.draw see bits 8-11 as 0xf, so a kite uses one
					// colour if bits 4-7 are also 0xf and two otherwise.
					int color = getPieceColor(li) | 0xff00;
					pieces_[trtype].apply(mat);
					pieces_[trtype].draw(color);
					li++;
					mask >>= 1;
				}
			}
		}

		// Center pieces 0-5 sit on faces (om_ index li << 2), 6-17 on edges (first face of the
		// edge plus its cell), 18-41 on vertices (om_ index li - 18).
		for(li = 0; li < 42; li++) {
			switch(CFESphereCenters.getPieceType_(li))	{
			default:
			case 0: xy = li << 2; break;	// center: FE index
			case 1: j = li - 6;		// 6-17: EF indices
			{
				int f0 = efLinks0_[j][0];
				int fidx = CCubeBase.GetFEIndex(f0, j);
				xy = (f0 << 2) + fidx;	// orientation
			}
			break;
			case 2: xy = li - 18; break;	// 18-41: vertex indices
			}

			int type = sphere_.centers_.getPieceType(li);
			int color = sphere_.centers_.getPieceColor(li);
			mat = new CMatrix3F(cm_[sphere_.centers_.getMatrixNumber(li)]);
			mat.mul_(om_[CCubeOrientation.CombineOrient(iorient, xy)]);
			// tmask is a long so that all 42 center bits fit.
			mat.mul_((tmask&1) == 0?emat:omat);
			pieces_[3 + type].apply(mat);
			pieces_[3 + type].draw(color);
			tmask >>= 1;
		}

		// xy runs 0-383 over 16 groups of 24 cells; colour 0xf marks an empty cell, which is
		// skipped but still advances xy and the mask.
		xy = 0;
		for(int i = 0; i < 16; i++)	{
			int tmask_ = triTmask[i];
			for(j = 0; j < 24; j++) {	// draw basic pieces.
				int color = sphere_.triangles_.getPieceColor(xy);
				if(color != 0xf)	{
					int k = sphere_.triangles_.isRightTriangle(xy);
					switch(i)	{
					case 0: case 1: k &= 0x3; break;	// cell #: 0,1
					default: k &= 0x1; break;	// 2-15
					}
					int orient = CCubeOrientation.CombineOrient(iorient, j);
					mat = new CMatrix3F();
					mat.mul_(om_[orient]);
					mat.mul_((tmask_&1) == 0?emat:omat);
					triangles_[i][k].apply(mat);
					triangles_[i][k].drawTriangle(color);
				}
				xy++;
				tmask_ >>= 1;
			}
		}

		// draw borders.
		int linkNo = -1;
		if((state_&0x40000000) != 0)
			linkNo = twistNo_;
		else
			linkNo = splitInfo_;
		int pattern;
		int[] pattern_ = new int[4];
		int e01;
		int e10;
		int e0;
		int e1;
		int seqno = -1;
		if(0 <= linkNo && linkNo < 6) {
			int orient = CCubeOrientation.CombineOrient(getOrient(), linkNo << 2);
			j = orient & 3;
			seqno = orient >> 2;
			// splitF fills four packed words: the low byte feeds row 0 and the high byte row 1; in
			// each byte bits 4-5 pick the border entry and bits 0-2 the quads to draw.
			sphere_.splitF(seqno, pattern_);	// splitting pattern
			for(int i = 0; i < 4; i++) {	// for each cell of f0-f1 shared.
				{
					// The view quarter j rotates which word each cell gets; e.g. j = 1 and i = 3
					// read pattern_[0].
					pattern = pattern_[(i + j) & 3];
					int e0color = pattern >> 8;
					int e1color = pattern & 0xff;
					e01 = (e1color >> 4) & 3;
					e10 = (e0color >> 4) & 3;
					int linkNo_ = (linkNo << 2) + i;
					e0 = e1color & 0x7;
					e1 = e0color & 0x7;
					// A cell is skipped when neither side has any quad bit set.
					if(e0 != 0 || e1 != 0) {
						mat = new CMatrix3F();
						mat.mul_(om_[linkNo_]);
						mat.mul_(emat);
						borders_[0][e01].apply(mat);	// f0.
						borders_[0][e01].draw(e0);
						borders_[1][e10].apply(mat);	// f1.
						borders_[1][e10].draw(e1);
					}
				}
			}
		} else if(6 <= linkNo && linkNo < 18) {
			int[] color = {0, 0, 0, 0};
			int e00;
			int e11;
			int cell0;
			int cell1;

			j = linkNo - 6;
			int f0 = efLinks0_[j][0];	// the base.
			int plane0 = CCubeBase.GetFEIndex(f0, j);
			cell0 = f0*4 + plane0;
			int f1 = efLinks0_[j][1];
			int plane1 = CCubeBase.GetFEIndex(f1, j);
			cell1 = f1*4 + plane1;

			int orient = CCubeOrientation.CombineOrient(getOrient(), (f0 << 2) + plane0);
			int f01t = orient & 3;
			int e = orient >> 2;
			orient = feLinks_[e][f01t];	// f0 -> f1
			// t tells splitE whether the mapped edge's first face is e.
			int t = efLinks0_[orient][0] == e?0:1;
			sphere_.splitE(orient, t, color);
			for(int i = 0; i < 4; i++) {	// for each cell of f0.
				if(color[i] == 0)
					continue;
				e00 = (color[i] >> 4) & 3;
				e11 = (color[i] >> 0) & 7;
				e10 = (color[i] >> 12) & 3;
				e01 = (color[i] >> 8) & 7;
				int cubeCell = i < 2?cell0:cell1;
				mat = new CMatrix3F();
				mat.mul_(om_[cubeCell]);
				mat.mul_(emat);
				// Even i use the orient-1 borders (entries 4-7) and odd i the orient-2 borders
				// (8-11); i < 2 draws on cell0, the rest on cell1.
				int k = 4 + (i & 1)*4;
				borders_[0][k + e00].apply(mat);
				borders_[0][k + e00].draw(e11);
				borders_[1][k + e10].apply(mat);
				borders_[1][k + e10].draw(e01);
			}
		}
	}
	// draw just a polygon...
	protected void	setColor(int color)
	{
		// With shading the colour goes to ambient 0.7, emission 0.4 and specular 0.04; otherwise
		// it is a flat colour.
		if(shading_) {
			CGL.setAmbient_(color, 0.7);
			CGL.setEmission_(color, 0.4);
			CGL.setSpecular_(color, 0.04);
		} else
			CGL.setColor_(color);
	}
	// n <= 4.
	protected void	drawPolygon(float[] array, short[] indices, int n)
	{
		// indices are float offsets into array, not vertex numbers. With shading, a polygon is
		// drawn only when the sign of its summed z matches the current side_, so only one side of
		// the sphere shows. Each vertex's normal is its own position.
		if(shading_) {
			double zsum = 0;
			for(int i = 0; i < n; i++)	{
				zsum += array[indices[i] + 2];
			}
			if((zsum > 0) == !side_) {	// borders[][].(short)[]'s default orientation (side_ == false(), etc.) is counter-clock-wise, seen in +z direction.
				CGL.gl_.glBegin(9);	// GL_POLYGON
				for(int i = 0; i < n; i++) {
					int i_ = indices[i];
					CGL.setNormal_(array[i_], array[i_+1], array[i_+2]);
					CGL.glVertex_(array[i_], array[i_+1], array[i_+2]);
				}
				CGL.gl_.glEnd();
			}
		}
		else
			CGL.drawPolygon_(array, indices, 0, n);
	}
	// vertex array descriptions and drawer functions
	protected CMatrix3F	tm_ = new CMatrix3F();
	protected CVector3D	ax_ = new CVector3D(0, 0, 1);

	// member functions for twist animation
	// called by the app.
	@Override
	public void	TwistAnimation(int order, int no, boolean side)	{
		// Order 2 is an edge twist by a quarter turn about eVectors_[no]; any other order is a
		// face twist by pi/4 about fVectors_[no]; side reverses the axis. This local ax_ hides the
		// field of the same name.
		CVector3D ax_ = new CVector3D((order == 2?eVectors_[no]:fVectors_[no]));
		double angle = order == 2?Math.PI/2:Math.PI/4;
		if(side)
			ax_.mul_(-1);
		// Shifting edge twists by 6 gives twistNo_ the 0-17 range that convertTwistNo_ and
		// drawPieces expect.
		if(order == 2)
			no += 6;	// see convertTwistNo_.
		TwistAnimation_(ax_, angle, no, side);
		// Resets the timing and duplicate-frame counters that Draw updates during this twist.
		lastPhase_ = -1;
		tc_ = 0;
		tt_ = 0;
		dupCounts_ = 0;
		dupCounts2_ = 0;
		lastSide_ = -1;
		if(twistNo_ < 6) {
			int a = CCubeOrientation.CombineOrient(getOrient(), twistNo_ << 2);
			int b = CCubeOrientation.CombineOrient(twistNo_ << 2, getOrient());
			CTracer.println("f0 =" + (a>>2) + (a & 3));
			CTracer.println("f1 =" + (b>>2) + (b & 3));
		}
	}
	// called by its callback.
	@Override
	public boolean	TwistTick() {
		if(super.TwistTick()) {
			return true;
		} else
			return false;
	}
	@Override
	public void SetCurDot(int no, int dirval)
	{
		splitInfo_ = -1;
		if(dirval >= 0) {
			// Bits 24 and 25 are cleared; no == 2 adds 6 so the value falls in the edge range,
			// e.g. no = 2 and dirval = 3 give 9. A negative dirval leaves -1, which draws no
			// borders.
			int dirptn = dirval & 0xfcffffff;
			splitInfo_ = dirptn;
			if(no == 2)
				splitInfo_ += 6;
		}
	}

	void	setColors()	{
	}
	protected void	draw_(int color, int width) {
	}

	@Override
	public boolean TwistCallback()	{
		if(!super.TwistCallback())
			return false;
		CTracer.println("tc_ = " + tc_ + ",tt_="+tt_+",average="+(double)tt_/tc_ + " ms, dup=" + dupCounts_ + "," + dupCounts2_);
		return true;
	}

	private long	tt_ = 0;	// for the average time for drawPieces.
	private int	tc_ = 0;
	private int	lastSide_ = -1, dupCounts_ = 0, dupCounts2_ = 0;
	private float	lastPhase_ = -1;
	/**
	 * Composes the rotations in array order and returns null for a null array; each entry holds k
	 * eighth-turns about face axis j, or edge axis j when bit 8 is set.
	 */
	static CMatrix3D	toMatrix(int[] a) {
		if(a == null)
			return null;
		CMatrix3D mat = new CMatrix3D();
		for(int i = 0; i < a.length; i++)	{
			int k = a[i]&0x7;	// amount of rotation
			if((a[i] & (1<<8)) == 0) {
				int j = (a[i] >> 4) & 0x7;	// for face
				mat.rotate(fVectors0_[j], k*Math.PI/4);
			} else  {
				int j = (a[i] >> 4) & 0x7;	// for edge
				mat.rotate(eVectors0_[j], k*Math.PI/4);
			}
		}
		return mat;
	}
	/**
	 * Twist masks indexed by model twist number: one long for 42 centers, three ints for 72 kites,
	 * 16 ints for 384 triangle cells.
	 */
	private long[]	tm0_ = new long[18];
	private int[][]	tm1_ = new int[18][3];
	private int[][]	tm2_ = new int[18][16];
	/**
	 * Quads over the 8-vertex border box, as float offsets: front vertices at 0-9, back at 12-21;
	 * ib1_ reverses the winding for horizontal borders, which are mirrored in x.
	 */
	static final private short[][] ib0_ = {
			{0, 12, 15, 3},
			{3, 15, 18, 6},
			{6, 18, 21, 9},
	};
	static final private short[][] ib1_ = {
			{0, 3, 15, 12},
			{3, 6, 18, 15},
			{6, 9, 21, 18},
	};
	/**
	 * vertices0_ holds the home coordinates and vertices_ the transformed copy that is drawn.
	 */
	class	CPiece	{
		float[]	vertices0_;	// for the home position.
		float[]	vertices_;
		short[][]	indices_;
		CPiece()	{
		}
		CPiece(CVector3D[] vertices, short[][] indices)	{
			indices_ = indices;
			vertices0_ = new float[vertices.length*3];
			vertices_ = new float[vertices.length*3];
			int i;
			for(i = 0; i < vertices.length; i++) {
				vertices[i].toFloatArray(vertices0_, i*3);
			}
		}
		CPiece(CPiece that, short[][] indices, CMatrix3D m)	{
			this(that.vertices0_, indices, m);
		}
		/**
		 * Reads the flat float array three values at a time and stores each transformed point at
		 * the same offset.
		 */
		CPiece(float[] vertices, short[][] indices, CMatrix3D m)	{
			indices_ = indices;
			vertices0_ = new float[vertices.length];
			vertices_ = new float[vertices.length];
			for(int i = 0; i < vertices.length;) {
				int j = i;
				CVector3D v = new CVector3D(vertices[j++], vertices[j++], vertices[j++]);
				v.mul(m).toFloatArray(vertices0_, i);
				i = j;
			}
		}
		CPiece(CVector3D[] vertices, short[][] indices, CMatrix3D m)	{
			indices_ = indices;
			vertices0_ = new float[vertices.length*3];
			vertices_ = new float[vertices.length*3];
			int i;
			for(i = 0; i < vertices.length; i++)	{
				vertices[i].mul(m).toFloatArray(vertices0_, i*3);
			}
		}
		// apply matrix to a piece.
		void	apply(CMatrix3F m)
		{
			// Recomputes vertices_ from vertices0_ each time, so matrices from earlier frames
			// never build up.
			CMatrix3_.apply_(m.m_, vertices0_, vertices_, vertices_.length);
		}

		void	draw(int color)
		{
			int i, j, k;
			// A colour word packs up to four nibbles; bits 4-7 all set means one colour, else bits
			// 8-11 all set means two, else four. The triangles are split evenly and each group
			// uses its nibble plus 4; e.g. 0xff03 draws half with colour 3 and half with colour 0.
			int numColors = (color&0xf0) == 0xf0?1:(color&0xf00) == 0xf00?2:4;
			int n = indices_.length/numColors;
			for(i = k = 0; i < numColors; i++, color >>= 4)	{
				setColor((color&0xf) + 4);
				for(j = 0; j < n; j++, k++)	{
					drawPolygon(vertices_, indices_[k], 3);
				}
			}
		}
		void	drawTriangle(int color)
		{
			// Uses only the first three vertices, so a triangle shape must keep its corners there.
			short[] indices0 = {0, 3, 6};	// always this order.
			setColor(color + 4);
			drawPolygon(vertices_, indices0, indices0.length);
		}
	}
	class	CCenter extends CPiece {
		CCenter(CVector3D[] vertices, short[][] indices)
		{
			super(vertices, indices);
		}
		void	draw(int color) {
			// Eight index sets drawn in pairs, each pair using the next nibble from the low end.
			for(int i = 0; i < 8; i += 2, color >>= 4)	{
				setColor((color&0xf) + 4);
				drawPolygon(vertices_, indices_[i], 3);
				drawPolygon(vertices_, indices_[i+1], 3);
			}
		}
	}
	class	CLozenge extends CPiece {
		CLozenge(CVector3D[] vertices, short[][] indices)
		{
			super(vertices, indices);
		}
		/**
		 * Two triangles, coloured by the low nibble and the next one.
		 */
		void	draw(int color)	{
			for(int i = 0; i < 2; i++, color >>= 4)	{
				setColor((color&0xf) + 4);
				drawPolygon(vertices_, indices_[i], 3);
			}
		}
	}
	// 6, 7, 14, 15, 8, 9 ... borders[][]'s (default) orientation is counter-clock-wise, seen in +z direction.
	class CBorder0 extends CPiece	{
		CBorder0(int pattern)	{
			// Builds a thin box along an arc from v0 to v1: the two inner points are v0 and v1
			// turned about Z by Alpha or Theta, depending on longside. Front and back copies are
			// turned about X by plus or minus 1.5*Theta_1 and scaled by a.
			boolean longside = (pattern&0x4) != 0;
			boolean horizontal = (pattern&0x2) != 0;
			boolean large = (pattern&0x1) != 0;
			int orient = (pattern>>3);
			double Alpha = 0.2506158805569032;
			double Theta = 0.2972513613212078;	// the angle of the border
			if(large)
				Theta = 0.19494537338642193;
			double Theta_1 = 0.01308996938995747;	// half thickness step
			vertices0_ = new float[12*2];	// 2 for thickness
			vertices_ = new float[12*2];
			indices_ = horizontal?ib1_:ib0_;
			CVector3D v0 = vf_.swapYZ();	// quad: vf_, w0, w1, and v0
			CVector3D v1 = new CVector3D(IGlFESphere.v0_);
			CVector3D v[] = {v0, v0.rotateZ(longside?Alpha:Theta), v1.rotateZ(longside?-Theta:-Alpha), v1};
			final double a = 1.01;	// scale
			for(int i = 0; i < 4; i++)	{
			}
			CMatrix3D rot = new CMatrix3D();
			// Orient 0 keeps the base placement, 1 applies a Y turn then a Z quarter turn, and 2
			// adds one more leading Z quarter turn.
			if(orient > 0) {
				if(orient == 2)	{
					rot.rotateZ(-Math.PI/2);
				}
				rot.rotateY(-Math.PI/4);
				rot.rotateZ(-Math.PI/2);
			}
			int i;

			for(i = 0; i < 4; i++) {	// box's 8 vertices. 0-3: front, 4-7: back.
				CVector3D front = v[i].rotateX(-Theta_1*1.5).mul(a);
				CVector3D back = v[i].rotateX(Theta_1*1.5).mul(a);
				if(horizontal) {
					front = front.negateX();
					back = back.negateX();
				}
				front.mul(rot).toFloatArray(vertices0_, i*3);
				back.mul(rot).toFloatArray(vertices0_, 12 + i*3);
			}
		}
		void		draw(int color)
		{
			// Every border uses one fixed colour for the scheme, 3 for scheme 1 and 2 otherwise;
			// bit i of color decides whether quad i is drawn.
			setColor(1 == sphere_.colorscheme_?3:2);
			for(int i = 0; i < indices_.length; i++, color >>= 1)	{	// i: 0-2, or 0-5
				if((color&1) != 0)
					drawPolygon(vertices_, indices_[i], 4);
			}
		}
	}
}
