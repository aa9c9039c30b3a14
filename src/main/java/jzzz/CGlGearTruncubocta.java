/*
 * Draws a puzzle of 6 face, 8 vertex and 12 edge pieces laid over a sphere of points, and animates
 * its twists. Init builds the sphere, the index rings outlining each part, the piece quads and 48
 * triangle cells, so it must run before Draw, which fills vertices_. Draw transforms the sphere
 * and each piece by the view matrix; while state_ bit 0x40000000 is set, the pieces flagged in
 * tmasks_[twistNo_] also spin about their own centers. Selection masks from SetCurDot pick the
 * ring colors, and colors_ from setColors supplies the piece and cell colors. Part masks share one
 * 26-bit order: faces 0-5, vertices 6-13, edges 14-25.
 */
package jzzz;

import jgeo.CMatrix3D;
import jgeo.CMatrix3F;
import jgeo.CMatrix3_;
import jgeo.CVector3D;

class CGlGearTruncubocta extends CGlHexa
{
	private static final int bgc_ = 0;
	private static final int bc0_ = 3;
	private static final int bc1_ = 1;
	private static final int hc_ = 2;

	private static final double a_ = 0.2612038749637415;
	private static final double b_ = 0.6306019374818707;
	private static final double c_ = 0.44590290622280604;
	private static final double d_ = 0.8153009687409354;

	/**
	 * Centers of the template face, vertex and edge pieces: f1_, v0_ and e2_ are passed to
	 * CPiece.init as the point each ring is built around, and v0_ and e2_ also serve as rotation
	 * axes for v5 and v6 in Init.
	 */
	private static final CVector3D f1_ = new CVector3D(0,0,1);
	private static final CVector3D v0_ = new CVector3D(-b_,b_,b_);
	private static final CVector3D e2_ = new CVector3D(0,d_,d_);

	private static final float bw_ = 0.035f;			///< バーチャートの線の幅
	private float[] vertices_ = null;					///< 球を構成する点(表面)の位置
	private float[] vertices1_ = null;					///< 球を構成する点(裏面)の位置

	/**
	 * Radius factor: the length of (0,b_,1) enlarged by 10%. Init scales the sphere with scale0_,
	 * while CPiece.init uses scale1_, so piece outlines sit 1/128 farther out than the sphere
	 * points they cover.
	 */
	static final float scale0_ = (float)(new CVector3D(0,b_,1)).scalar()*1.1f;
	private static final float scale1_ = scale0_*(1+1/128f);
	private static final float scale2_ = scale0_*(1+2/128f);

	private short[] frame_ = new short[24];
	private byte fm_ = 0;

	private C48Sphere_ sphere_ = new C48Sphere_();
	/**
	 * Color numbers, used as 4+value: 48 entries for faces (8 each), 48 for vertices (6 each), 48
	 * for edges (4 each), then one for each of the 48 triangle cells, in the order drawFrames
	 * reads them, 192 in total.
	 */
	private byte[] colors_ = new byte[24*8];
	private CFacePiece[] fPieces_ = new CFacePiece[6];
	private CVertexPiece[] vPieces_ = new CVertexPiece[8];
	private CEdgePiece[] ePieces_ = new CEdgePiece[12];

	CGearTruncubocta cube_;
	/**
	 * Quad index lists shared by all pieces of one kind; each row is the center point followed by
	 * three consecutive ring points, written as float offsets (multiples of 3).
	 */
	private short[][] fIndices_ = new short[8][4];
	private short[][] vIndices_ = new short[6][4];
	private short[][] eIndices_ = new short[4][4];
	/**
	 * Per-segment selection masks filled by setSMasks1: smaskF_ uses 8 bits per face, smaskV_ 6
	 * bits per vertex, smaskE_ 4 bits per edge, each filling bits 0-47.
	 */
	private long smaskF_ = 0;
	private long smaskV_ = 0;
	private long smaskE_ = 0;
	private int smasks_ = 0;					///< 26bit表現. マスクで塗る要素を記す．
	/**
	 * Indexed like twistNo_ (0-5 face, 6-13 vertex, 14-25 edge): tmasks_ holds the 26-bit set of
	 * parts that turn, tmasksT_ the per-segment 64-bit variant from the getT*MaskT methods.
	 */
	private int[] tmasks_ = new int[26];
	private long[] tmasksT_ = new long[26];

	//------------------------------------------------------------------------------
	///	\brief	コンストラクタ
	//------------------------------------------------------------------------------
	protected CGlGearTruncubocta( IObj3D obj, CGearTruncubocta cube )
	{
		super(obj);
		cube_ = cube;
		SetColorTable(0);

		// Face quad i uses offsets 6i, 6i+3 and 6i+6 mod 48 after the center 48: ring points
		// 2i..2i+2 of a 16-point ring plus point 16, the center that CPiece.init stores last. For
		// i=7 that gives 42, 45, 0, closing the ring.
		for ( int i=0; i<8; i++ ){
			fIndices_[i][0] = 48;
			for ( int j=0; j<3; j++ ){
				fIndices_[i][1+j] = (short)((i*6+j*3)%48);
			}
		}
		// Same pattern for 6 vertex quads: a 12-point ring with its center at offset 36.
		for ( int i=0; i<6; i++ ){
			vIndices_[i][0] = 36;
			for ( int j=0; j<3; j++ ){
				vIndices_[i][1+j] = (short)((i*6+j*3)%36);
			}
		}
		// And for 4 edge quads: an 8-point ring with its center at offset 24.
		for ( int i=0; i<4; i++ ){
			eIndices_[i][0] = 24;
			for ( int j=0; j<3; j++ ){
				eIndices_[i][1+j] = (short)((i*6+j*3)%24);
			}
		}

		// t runs 0-25 in the shared part order, so each slot matches the twistNo_ that
		// TwistAnimation computes. Only bit 0 of the cube type is passed, so the masks differ just
		// between odd and even types.
		int t=0;
		for ( int i=0; i<6; i++, t++ ){
			tmasks_[t] = getTFMask0(i,cube_.type_&1);
			tmasksT_[t] = getTFMaskT(i,cube_.type_&1);
		}
		for ( int i=0; i<8; i++, t++ ){
			tmasks_[t] = getTVMask0(i,cube_.type_&1);
			tmasksT_[t] = getTVMaskT(i,cube_.type_&1);
		}
		for ( int i=0; i<12; i++, t++ ){
			tmasks_[t] = getTEMask0(i,cube_.type_&1);
			tmasksT_[t] = getTEMaskT(i,cube_.type_&1);
		}
	}
	//------------------------------------------------------------------------------
	private static long getTFMaskT(int no, int type)
	{
		// Each face owns one byte, faces 0-5 filling bits 0-47; the twisted face's whole byte is
		// set.
		long mask = (long)0xff << (no<<3);		// 対象となる面
		// o[i] is the segment position in the i-th neighbor's byte, and the chosen bits wrap
		// inside that byte by &0x07. Example: i=0, n=6 with the type bit clear sets bits 7 and 0
		// of that neighbor's byte.
		int[] o = {6,2,4,0};
		for ( int i=0; i<4; i++ ){
			int j = ffLinks_[no][i]<<3;			// 隣接するface(着脱で動く)
			int n = o[i];
			if ( (type&0x01) == 0 ){
				mask |= ((long)1)<<(j+((n+1)&0x07)) |
						((long)1)<<(j+((n+2)&0x07));
			}else{
				// Odd types set two 2-bit pairs at n and n+2, covering the four segments n..n+3
				// instead of two.
				mask |= ((long)3)<<(j+n) |
						((long)3)<<(j+((n+2)&0x07));
			}
		}
		return mask;
	}
	//------------------------------------------------------------------------------
	private static long getTVMaskT(int no, int type)
	{
		long mask = 0;
		for ( int i=0; i<3; i++ ){
			int j = vfLinks_[no][i]<<3;
			// n is twice the vertex's index in face j's byte, so the pair n,n+1 is set; even types
			// add the single segments on either side (n+2 and n+7, that is n-1 mod 8), odd types
			// the pairs after and before (n+2..n+3 and n+6..n+7).
			int n = vfvIndices_[no][i]<<1;
			mask |= ((long)3)<<(j+n);
			if ( (type&0x01) == 0 ){
				mask |= ((long)1)<<(j+((n+2)&0x07)) |
						((long)1)<<(j+((n+7)&0x07));
			}else{
				mask |= ((long)3)<<(j+((n+2)&0x07)) |
						((long)3)<<(j+((n+6)&0x07));
			}
		}
		return mask;
	}
	//------------------------------------------------------------------------------
	private static long getTEMaskT(int no, int type)
	{
		long mask = 0;
		for ( int i=0; i<2; i++ ){
			int j = efLinks_[no][i]<<3;
			// In each of the two faces the pairs at n and n+2 cover four segments from the edge's
			// position; odd types widen this by one segment on each side (n+4 and n+7) and add a
			// pair in a second face taken from efLinks1_ and efeIndices1_.
			int n = efeIndices_[no][i]<<1;
			mask |= ((long)3)<<(j+(n&0x07)) |
					((long)3)<<(j+((n+2)&0x07));
			if ( (type&0x01) != 0 ){
				mask |= ((long)1)<<(j+((n+7)&0x07)) |
						((long)1)<<(j+((n+4)&0x07));
				n = efeIndices1_[no][i]<<1;
				j = efLinks1_[no][i]<<3;
				mask |= ((long)3)<<(j+(n&0x07));
			}
		}
		return mask;
	}
	//------------------------------------------------------------------------------
	private static int getTFMask0(int no, int type)
	{
		// Builds the 26-bit set Draw uses for a face twist: the face, its four vertices and four
		// edges, plus the four linked faces when type is 1.
		int mask = 1<<no;
		for ( int i=0; i<4; i++ ){
			mask |= 1<<(6+fvLinks_[no][i]);		// 隣接(対面も含む)するvertexは不動
		}
		for ( int i=0; i<4; i++ ){
			mask |= 1<<(14+feLinks_[no][i]);	// 隣接するedgeは不動 (対面も含む)
		}
		if ( type==1 ){
			for ( int i=0; i<4; i++ ){
				mask |= 1<<(ffLinks_[no][i]);	// 隣接するfaceは不動 (対面も含む)
			}
		}
		return mask;
	}
	//------------------------------------------------------------------------------
	private static int getTVMask0(int no, int type)
	{
		int mask = 1<<(6+no);		// vertex = face0 + 隣接するface(3枚)
		// Then the three faces and three edges around the vertex; when type is 1 the three linked
		// vertices are added too.
		for ( int i=0; i<3; i++ ){
			mask |= 1<<vfLinks_[no][i];
		}
		for ( int i=0; i<3; i++ ){
			mask |= 1<<(14+veLinks_[no][i]);	// 隣接するedgeは不動 (対面も含む)
		}
		if ( type==1 ){
			for ( int i=0; i<3; i++ ){
				mask |= 1<<(6+vvLinks_[no][i]);	// 隣接するvertexは不動 (対面も含む)
			}
		}
		return mask;
	}
	//------------------------------------------------------------------------------
	private static int getTEMask0(int no, int type)
	{
		// Edge bit, its two faces and two vertices; when type is 1 the four edges from eeLinks_
		// are added.
		int mask = 1<<(14+no);
		for ( int i=0; i<2; i++ ){
			mask |= 1<<efLinks_[no][i];
		}
		for ( int i=0; i<2; i++ ){
			mask |= 1<<(6+evLinks_[no][i]);
		}
		if ( type==1 ){
			for ( int i=0; i<4; i++ ){
				mask |= 1<<(14+eeLinks_[no][i]);
			}
		}
		return mask;
	}
	//------------------------------------------------------------------------------
	///	\brief	Initialize of all
	//------------------------------------------------------------------------------
	short[][] eCircles_ = new short[12][8];
	/**
	 * Outline rings as sphere point indices: 16 per face, 12 per vertex, 8 per edge, drawn as
	 * polygons by drawFrames.
	 */
	short[][] fCircles_ = new short[6][16];
	short[][] vCircles_ = new short[8][12];
	/**
	 * Four triangles for each of 48 cells, two cells per orientation.
	 */
	short[][][] triangles_ = new short[48][4][3];
	@Override
	public void Init()
	{
		CVector3D v1 = new CVector3D(-a_,d_,d_);
		CVector3D v2 = new CVector3D(-c_,c_,1);

		CVector3D v3 = new CVector3D(0,b_,1);
		CVector3D v4 = v3.rotateZ(Math.PI/8.0);

		CVector3D v5 = v2.rotate(v0_,Math.PI/6.0);
		CVector3D v6 = v1.rotate(e2_,Math.PI/4.0);

		CVector3D[] vs = {v0_,f1_,e2_,v1,v2,v3,v4,v5,v6};
		// The sphere returns its point count n; vertices_ and vertices1_ get six floats per point.
		int n = sphere_.init(vs,vs.length,0.5773502691896257*scale0_,true);

		vertices_ = new float[n*6];
		vertices1_ = new float[n*6];

		CVector3D[] vs0 = {v3.rot90Z(1), v4.negateX().rot90Z(1), v2, v4};
		// Face k uses orientation k<<2; the four template points are turned by quarter turns about
		// Z (rot90Z(4-i)), giving 4 groups of 4 in ring slots i*4+j.
		for ( int k=0; k<6; k++ ){
			CMatrix3D mx = getOrientMatrix(k<<2);
			for ( int i=0; i<4; i++ ){
				for ( int j=0; j<4; j++ ){
					CVector3D v = vs0[j].rot90Z(4-i);
					fCircles_[k][i*4+j] = sphere_.findIndex(v.mul(mx));
				}
			}
		}
		for ( int k=0; k<6; k++ ){
			fPieces_[k] = new CFacePiece(vs0,k);
		}
		CVector3D[] vs1 = {v1, v5, v2, v5.negateX().rot90Z(1)};
		// Vertex k takes its three orientations from vCells24_[0][3k..3k+2], four points from
		// each.
		for ( int k=0; k<8; k++ ){
			for ( int i=0; i<3; i++ ){
				CMatrix3D m = getOrientMatrix(vCells24_[0][k*3+i]);
				for ( int j=0; j<4; j++ ){
					vCircles_[k][i*4+j] = sphere_.findIndex(vs1[j].mul(m));
				}
			}
		}
		for ( int i=0; i<8; i++ ){
			vPieces_[i] = new CVertexPiece(vs1,i);
		}
		CVector3D v7 = v6.negateX();
		CVector3D[] vs2 = {v1.negateX(), v7, v3, v6};
		// Edge i uses the two orientations eCells24_[0][2i] and [2i+1], four points from each.
		for ( int i=0; i<12; i++ ){
			for ( int j=0; j<2; j++ ){
				CMatrix3D m = getOrientMatrix(eCells24_[0][i*2+j]);
				for ( int k=0; k<4; k++ ){
					eCircles_[i][4*j+k] = sphere_.findIndex(vs2[k].mul(m));
				}
			}
		}
		for ( int i=0; i<12; i++ ){
			ePieces_[i] = new CEdgePiece(vs2,i);
		}
		CVector3D[][] vs3 = {
			 {v4,v5,v6}, {v1,v6,v5}, {v3,v4,v6}, {v2,v5,v4} };
		// Cell 2k+1 uses the templates as given; cell 2k mirrors them in X and turns them a
		// quarter turn, reversing the corner order (2-l) because a mirror flips winding, so both
		// cells keep the same vertex order sense.
		for ( int k=0; k<24; k++ ){
			CMatrix3D m1 = getOrientMatrix(k);
			for ( int j=0; j<2; j++ ){
				for ( int i=0; i<4; i++ ){
					for ( int l=0; l<3; l++ ){
						CVector3D v = (j==1)? vs3[i][l]:
							vs3[i][2-l].negateX().rot90Z(1);
						triangles_[k*2+j][i][l] =
							sphere_.findIndex(v.mul(m1));
					}
				}
			}
		}
	}
	//------------------------------------------------------------------------------
	///	\brief	maskに1があるところについて点を描く．
	///	\param	vs : points
	///	\param	indices : 点を頂点とするインデックス番号
	///	\param	n : 点の数
	///	\param	mask : 着色する点についての情報を表現する
	//------------------------------------------------------------------------------
	private void drawChords( float[] vs, short[] indices, int n, int mask )
	{
		int c = 0;
		for ( int i=0, j=1; i<n; ++i, j<<=1 ){
			if ( (mask&j)!=0 ){
				c++;
			}
		}
		int s = 0, k=n-1, m=0;
		for ( int i=0; i<n; ++i, ++k, k%=n, ++m, m%=n ){
			if ( (mask&1<<k)==0 && (mask&1<<m)!=0 ){
				s = m;
				break;
			}
		}
		int n2 = s<<1;
		int nc = c<<1;
		int n4 = n<<1;

		short[] ss = new short[n4];
		for ( int i=0; i<=nc; ++i ){
			ss[i] = indices[(n2+i)%n4];
		}
		CGL.setColor_(2);
		CGL.drawPolygon_(vs,ss,0,nc+1);

		// 残りの部分
		n2 = (n2+nc)%n4;
		int nm = n4+1 - (nc+1);
		for ( int i=0; i<=nm; ++i ){
			ss[i] = indices[(n2+i)%n4];
		}
		CGL.setColor_(3);
		CGL.drawPolygon_(vs,ss,0,nm+1);
		
		return;
	}
	//------------------------------------------------------------------------------
	///	\brief	Draw sphere and GearBar of one of box or circles
	//------------------------------------------------------------------------------
	@Override
	public void Draw()
	{
		CMatrix3D m = new CMatrix3D();
		CMatrix3D m_ = new CMatrix3D();
		SetDrawMatrices(m,m_);
		CMatrix3F m0 = new CMatrix3F(m_);
		// sphere_ writes the transformed points into vertices_, which drawFrames then reads; Init
		// must have allocated it.
		sphere_.apply(m0.m_,vertices_);
		// TwistAnimation sets bit 0x40000000 of state_ for a running twist; without it each piece
		// gets only the view matrix.
		if ( (state_&0x40000000)==0 ){
			for ( int i=0; i<6; i++ ){
				fPieces_[i].apply(m0.m_);
			}
			for ( int i=0; i<8; i++ ){
				vPieces_[i].apply(m0.m_);
			}
			for ( int i=0; i<12; i++ ){
				ePieces_[i].apply(m0.m_);
			}
		}else{
			// 回転中
			int n = tmasks_[twistNo_];
			// 一つ分の回転角
			double a = twistTimer_.phase_/(twistTimer_.angle_);
			// a is the timer phase as a fraction of its angle; it is negated for a right turn so
			// the pieces turn the other way.
			if ( twistDir_ ) a = -a;
			// A full step turns faces by 45°, vertices by 60° and edges by 90°.
			double a1 = a*Math.PI/4.0;	// 45度分
			double a2 = a*Math.PI/3.0;	// 60度分
			double a3 = a*Math.PI/2.0;	// 90度分

			// k is the kind being twisted, from twistNo_'s range. n is consumed one bit per piece
			// in the shared order: a set bit makes that piece spin about its own center, by +angle
			// for the twisted kind and -angle for the others, so neighbors counter-rotate.
			// Example: twisting face 0 turns the flagged faces by +a1, vertices by -a2 and edges
			// by -a3.
			int k = (twistNo_<6)? 0: ((twistNo_<14)? 1: 2);
			for ( int i=0; i<6; i++, n>>=1 ){
				double b = (k==0)? a1: -a1;
				fPieces_[i].apply(m0,n&1,b);
			}
			for ( int i=0; i<8; i++, n>>=1 ){
				double b = (k==1)? a2: -a2;
				vPieces_[i].apply(m0,n&1,b);
			}
			for ( int i=0; i<12; i++, n>>=1 ){
				double b = (k==2)? a3: -a3;
				ePieces_[i].apply(m0,n&1,b);
			}
		}
		drawFrames((state_&0x40000000)!=0);
		DrawArrows();
		return;
	}
	//------------------------------------------------------------------------------
	///	\brief	バーチャート(マス目)を描く
	//------------------------------------------------------------------------------
	private void drawFrames(boolean enableDraw)
	{
		// A ring is drawn in color 2 where smasks_ marks its part and in color 3 otherwise,
		// consuming smasks_ in the shared 26-bit order.
		int n = smasks_;
		for ( int i=0; i<6; i++, n>>=1 ){
			CGL.setColor_( ((n&1)==0)? 3: 2 );
			CGL.drawPolygon_(vertices_, fCircles_[i],0,16);
		}
		for ( int i=0; i<8; i++, n>>=1 ){
			CGL.setColor_( ((n&1)==0)? 3: 2 );
			CGL.drawPolygon_(vertices_, vCircles_[i],0,12);
		}
		for ( int i=0; i<12; i++, n>>=1 ){
			CGL.setColor_( ((n&1)==0)? 3: 2 );
			CGL.drawPolygon_(vertices_, eCircles_[i],0,8);
		}
		// k is where each piece's colors start in colors_: faces 0, 8, ..., 40, vertices 48..90,
		// edges 96..140, ending at 144, where the 48 triangle-cell entries begin.
		int k = 0;
		for ( int i=0; i<6; i++, k+=8 ){
			fPieces_[i].draw(k);
		}
		for ( int i=0; i<8; i++, k+=6 ){
			vPieces_[i].draw(k);
		}
		for ( int i=0; i<12; i++, k+=4 ){
			ePieces_[i].draw(k);
		}
		long l = 0;
		// Each of the 48 cells draws its four triangles in one color, colors_[144+i].
		for ( int i=0, l1=1; i<48; i++, l1<<=1 ){
			CGL.setColor_(4+colors_[k++]);
			for ( int j=0; j<4; j++ ){
				CGL.drawPolygon_((l&l1)==0? vertices_: vertices1_, triangles_[i][j],0,3);
			}
		}
		return;
	}
	//------------------------------------------------------------------------------
	///	\brief		1つの頂点をクリックしたときに、その周辺点色を設定する．
	///	\param		spn : no. of vertexNo, faceNo, edgeNo
	///	\param		splitInfo : vertexNo, faceNo, edgeNo
	//------------------------------------------------------------------------------
	@Override
	public void SetCurDot( int spn, int splitInfo )
	{
		// All selection state is cleared first, so a negative splitInfo leaves nothing selected
		// and splitInfo_ at -1.
		splitInfo_ = -1;
		smasks_ = 0;
		smaskF_ = 0;
		smaskV_ = 0;
		smaskE_ = 0;
		if ( splitInfo >= 0 ){
			// The mask 0xfcffffff clears bits 24 and 25 of splitInfo before it is used as a part
			// number.
			splitInfo_ = splitInfo&0xfcffffff;
			// Types 0 and 1 use the 26-bit part mask, higher types the per-segment masks. Masks
			// are built before the offset below because they index tables by the raw part number.
			if ( cube_.type_ <= 1 ){
				// Hexa, Truncuboct
				setSMasks0(spn);
			}else{
				// GearTruncubocta
				setSMasks1(spn);
			}
			// Then splitInfo_ moves into the shared numbering: +6 for vertices, +14 for edges.
			switch ( spn ){
			case 1: splitInfo_ += 6; break;
			case 2: splitInfo_ += 14; break;
			case 0:
			default: 			// face
				break;
			}
		}
	}
	//------------------------------------------------------------------------------
	///	\brief		spnから、smasks_を求める
	///	\param		spn : no. of vertexNo, faceNo, edgeNo
	///	\note		isoHexaとtruncuboctaで使う
	//------------------------------------------------------------------------------
	void setSMasks0(int spn)
	{
		// Builds the same 26-bit sets as getTVMask0, getTEMask0 and getTFMask0 for the selected
		// part, but tests cube_.type_ == 1 directly instead of its low bit.
		int i;
		switch ( spn ){
		case 1:
			// vertexNo基準
			smasks_ |= 1<<(6+splitInfo_);
			for ( i=0; i<3; i++ ){
				smasks_ |= 1<<vfLinks_[splitInfo_][i];		// 隣接するface
				smasks_ |= 1<<(14+veLinks_[splitInfo_][i]);	// 隣接するedgeは不動 (対面も含む)
				if ( cube_.type_ == 1 ){
					smasks_ |= 1<<(6+vvLinks_[splitInfo_][i]);	// 隣接するvertexは不動 (対面も含む)
				}
			}
			break;
		case 2:
			// edgeNo基準
			smasks_ |= 1<<(14+splitInfo_);
			for ( i=0; i<2; i++ ){
				smasks_ |= 1<<efLinks_[splitInfo_][i];	// 隣接するface
				smasks_ |= 1<<(6+evLinks_[splitInfo_][i]);	// 隣接するvertexは不動 (対面も含む)
			}
			if ( cube_.type_ == 1 ){
				for ( i=0; i<4; i++ ){
					smasks_ |= 1<<(14+eeLinks_[splitInfo_][i]);	// 隣接するedgeは不動 (対面も含む)
				}
			}
			break;
		case 0:
		default:
			// faceNo基準
			smasks_ |= 1<<splitInfo_;
			for ( i=0; i<4; i++ ){
				smasks_ |= 1<<(6+fvLinks_[splitInfo_][i]);	// 隣接(対面も含む)するvertexは不動
				smasks_ |= 1<<(14+feLinks_[splitInfo_][i]);	// 隣接するedgeは不動 (対面も含む)
				if ( cube_.type_ == 1 ){
					smasks_ |= 1<<ffLinks_[splitInfo_][i];		// 隣接するfaceは不動 (対面も含む)
				}
			}
			break;
		}
	}
	//------------------------------------------------------------------------------
	///	\brief	spnに応じて、マスクをセットする (GearTruncubocta)
	//------------------------------------------------------------------------------
	void setSMasks1(int spn)
	{
		// A vertex selects face and vertex segments, an edge also edge segments, a face selects
		// face and vertex segments; masks not set here keep the 0 from SetCurDot.
		switch ( spn ){
		case 1:
			// vertexNo基準
			smaskF_ = smaskVF(splitInfo_);
			smaskV_ = smaskVV(splitInfo_);
			break;
		case 2:
			// edgeNo基準
			smaskF_ = smaskEF(splitInfo_);
			smaskV_ = smaskEV(splitInfo_);
			smaskE_ = smaskEE(splitInfo_);
			break;
		case 0:
		default:
			// faceNo基準
			smaskF_ = smaskFF(splitInfo_);
			smaskV_ = smaskFV(splitInfo_);
			break;
		}
	}
	//------------------------------------------------------------------------------
	///	\brief	fn と f -> e -> f に存在するfの値
	//------------------------------------------------------------------------------
	private static long smaskEV(int en)
	{
		// Vertices own 6 bits each; at each of the edge's two vertices the pair at twice the
		// stored index is set, wrapping mod 6. Example: index 2 gives k=4, bits 4 and 5 of that
		// vertex.
		long l = 0;
		for ( int i=0; i<2; i++ ){
			int j = evLinks_[en][i]*6;
			int k = eveIndices_[en][i]<<1;
			for ( int m=0; m<=1; m++ ){
				l |= 1L<<(j+(k+m)%6);
			}
		}
		return l;
	}
	//------------------------------------------------------------------------------
	///	\brief	fn と f -> e -> f に存在するfの値
	//------------------------------------------------------------------------------
	private static long smaskEF(int en)
	{
		long l = 0;
		for ( int i=0; i<2; i++ ){
			// Faces own 8 bits each; the four segments k+4..k+7 mod 8, opposite the edge's
			// position k, are set. Example: k=2 sets bits 6, 7, 0 and 1 of that face's byte.
			int j = efLinks_[en][i]<<3;
			int k = efeIndices_[en][i]<<1;
			for ( int m=4; m<=7; m++ ){
				l |= 1L<<(j+((k+m)&0x07));
			}
		}
		return l;
	}
	//------------------------------------------------------------------------------
	///	\brief	fn と e -> f -> eに存在するe値
	//------------------------------------------------------------------------------
	private static long smaskEE(int en)
	{
		long l = 0;
		// Edges own 4 bits each; for each linked edge bit 2*index is set, moved up by one for even
		// i.
		for ( int i=0; i<4; i++ ){
			int j = eeLinks1_[en][i]<<2;
			int k = eefIndices0_[en][i]<<1;
			if ( (i&1) == 0 ){
				k |= 1;
			}
			l |= (1L<<(j+k));
		}
		return l;
	}
	//------------------------------------------------------------------------------
	///	\brief	fn と f -> v -> f に存在するfの値
	//------------------------------------------------------------------------------
	private static long smaskFV(int fn)
	{
		long l = 0;
		for ( int i=0; i<4; i++ ){
			// At each of the face's four vertices, segments 3 and 4 past twice the stored index
			// are set, mod 6. Example: index 1 gives k=2, bits 5 and 0.
			int j = fvLinks_[fn][i]*6;
			int k = fvfIndices_[fn][i]<<1;
			for ( int m=3; m<=4; m++ ){
				l |= (1L<<(j+(k+m)%6));
			}
		}
		return l;
	}
	//------------------------------------------------------------------------------
	private static long smaskFF(int fn)
	{
		// The same neighbor bits as getTFMaskT for even types, without the selected face's own
		// byte.
		byte[] o = {6,2,4,0};
		long l = 0;
		for ( int i=0; i<4; i++ ){
			int j = ffLinks_[fn][i]<<3;	// 隣接するface(着脱で動く)
			int m = o[i];
			l |= (1L<<(j+((m+1)&0x07))) |
				 (1L<<(j+((m+2)&0x07)));
		}
		return l;
	}
	//------------------------------------------------------------------------------
	private static long smaskVF(int vn)
	{
		long l = 0;
		for ( int i=0; i<3; i++ ){
			int j = vfLinks_[vn][i]<<3;		// 選択したvertex, faceで決まる
			// In each of the three face bytes, four segments starting 3 past twice the vertex's
			// index there, wrapping by &0x07.
			for ( int m=3; m<=6; m++ ){
				l |= (1L<<(j+(((vfvIndices_[vn][i]<<1)+m)&0x07)));
			}
		}
		return l;
	}
	//------------------------------------------------------------------------------
	private static long smaskVV(int vn)
	{
		long l = 0;
		for ( int i=0; i<3; i++ ){
			// j = v0で決まる値
			int j = vvLinks_[vn][i]*6;
			// In each linked vertex's 6 bits, segments 3 and 4 past twice the stored index, mod 6.
			l |= (1L<<(j+(((vvvIndices_[vn][i]<<1)+3)%6))) |
				 (1L<<(j+(((vvvIndices_[vn][i]<<1)+4)%6)));
		}
		return l;
	}
	//------------------------------------------------------------------------------
	///	\brief	回転を開始するための準備
	///	\param	spn: vertexNo, faceNo, edgeNo
	///	\param	no : vertex, face, edge番号
	///	\param	dir : false: left, true: right
	//------------------------------------------------------------------------------
	@Override
	public void TwistAnimation( int spn, int no, boolean dir )
	{
		// twistNo_ gets the same +6 and +14 offsets as SetCurDot, so it indexes tmasks_ in Draw.
		twistNo_ = no;
		twistDir_ = dir;
		double a = Math.PI*0.5;
		CVector3D v;
		switch( spn ){
		case 1:
			v = vVectors_[no];
			twistNo_ += 6;
			break;
		case 2:
			v = eVectors_[no];
			twistNo_ += 14;
			break;
		case 0:
		default:
			v = fVectors_[no];
		}
		twistDir_ = dir;
		// A right turn reverses the axis; bit 0 of state_ records the direction, and setting
		// 0x40000000 switches Draw to its twisting branch.
		if ( twistDir_ ){
			v = v.mul(-1.0);
		}
		state_ |= 0x40000000|(twistDir_? 0x00000001: 0);
		// The timer starts on this axis with a quarter turn (π/2) as its angle; Draw reads its
		// phase_ and angle_.
		twistTimer_.Init(v,a);
		return;
	}
	//------------------------------------------------------------------------------
	void setColors()
	{
		int vn = GetVertexNo(0);		// hilight位置の頂点No
		int fn = GetFaceNo(0);
		// vi packs the face number above two bits of the vertex's index within that face, e.g.
		// face 3 with index 1 gives 13; cube_ fills colors_ from it.
		int vi = fn<<2|CCubeBase.GetVertexIndex(fn,vn);
		cube_.getColors(vi,colors_);
		return;
	}
	//==============================================================================
	///	\class CPiece
	//==============================================================================
	class CPiece
	{
		/**
		 * vs0_ holds 2*n_ ring points plus one center point, three floats each, in model space;
		 * vs_ receives them transformed for drawing.
		 */
		float[] vs0_ = null;
		float[] vs_ = null;	// 向きを考慮した頂点の位置を求める
		int n_ = 0;	// 描く四角形の数
		short[][] indices_ ;
		CPiece( int n, short[][] indices )
		{
			n_ = n;
			indices_ = indices;
			int n1 = (n_*2+1)*3;
			vs0_ = new float[n1];
			vs_ = new float[n1];
		}
		void raise( float[] r, double d )
		{
			CVector3D v = new CVector3D((vs0_[0]+vs0_[n_*3])/2,
										(vs0_[1]+vs0_[n_*3+1])/2,
										(vs0_[2]+vs0_[n_*3+2])/2);
			v.setScalar(d);
			r[0] = (float)v.x_;
			r[1] = (float)v.y_;
			r[2] = (float)v.z_;
			return;
		}
		//------------------------------------------------------------------------------
		///	\brief	vs0_を回転し、vs_を求める．
		//------------------------------------------------------------------------------
		void apply(float[] m)
		{
			// Transforms each point of vs0_ into vs_ with the 3x3 matrix m.
			CMatrix3_.apply_(m,vs0_,vs_,vs_.length);
			return;
		}
		void apply(CMatrix3F m0,CMatrix3F m1,int i,double r,float[] r0)
		{
			apply((i&1)==0? m1: m0,i,r);

			for ( int k=0; k<vs_.length; k+=3 ){
				for ( int j=0; j<3; j++ ){
					vs_[k+j] += r0[j];
				}
			}
			return;
		}
		//------------------------------------------------------------------------------
		///	\brief	回転軸の回りの回転を行う
		///	\param	mm : 変換行列 [3x3]
		///	\param	i : 1のとき回転する
		///	\param	r : 回転角度
		//------------------------------------------------------------------------------
		void apply(CMatrix3F mm, int i, double r)
		{
			if ( i==1 ){
				// The axis is the midpoint of ring point 0 and ring point n_, the same point init
				// stores as the center; this rotation is combined with mm before the points are
				// transformed.
				float[] v0 = {(vs0_[0]+vs0_[n_*3])/2,
							  (vs0_[1]+vs0_[n_*3+1])/2,
							  (vs0_[2]+vs0_[n_*3+2])/2};

				CMatrix3F m = new CMatrix3F();
				m.rotate_(v0,r);
				m.mul_(mm);
				apply(m.m_);

			}else{
				apply(mm.m_);
			}
		}
		//------------------------------------------------------------------------------
		///	\brief	色を着ける
		///	\param	i : 色の開始位置
		//------------------------------------------------------------------------------
		void draw(int i)
		{
			// Quad j takes color 4+colors_[i+j], so a piece reads n_ consecutive entries starting
			// at i.
			for ( int j=0; j<n_; j++ ){
				CGL.setColor_(4+colors_[i+j]);
				CGL.drawPolygon_(vs_,indices_[j],0,4);
			}
			return;
		}
		//------------------------------------------------------------------------------
		void init(CVector3D o, CVector3D[] vs, int[] indices)
		{
			// a is the template ring's radius around center o; a1 becomes the fraction that pulls
			// each point toward o by bw_/cos(π/(2n_)), which for a regular 2n_-gon moves each side
			// inward by bw_. Example: a=0.5, n_=8 gives cos(π/16)≈0.981, bw_/0.981≈0.0357,
			// a1≈0.929.
			double a = (vs[0].sub(o)).scalar();
			double a1 = Math.PI/(n_<<1);
			a1 = (a-bw_/Math.cos(a1))/a;
			CVector3D[] vs0 = new CVector3D[n_<<1|1];

			// n_/2 orientations with four template points each fill the 2*n_ ring slots: 4
			// orientations for faces, 3 for vertices, 2 for edges.
			int j = n_/2;
			for ( int i=0; i<j; i++ ){
				CMatrix3D m = getOrientMatrix(indices[i]);
				m.scale(scale1_*0.5773502691896257);
				m.mul(mv_);
				for ( int k=0; k<4; k++ ){
					vs0[(i<<2)+k] = o.interpolate(vs[k],a1).mul(m);
				}
			}
			// The center is the midpoint of point 0 and point n_, half a ring apart.
			vs0[n_<<1] = vs0[0].midPoint(vs0[n_]);
			for ( int i=0; i<vs0.length; i++ ){
				vs0[i].toFloatArray(vs0_,i*3);
			}
			return;
		}
	}
	//==============================================================================
	///	\class	CFacePiece
	//==============================================================================
	class CFacePiece extends CPiece
	{
		CFacePiece( CVector3D vs0[], int n )
		{
			super(8, fIndices_);
			// Face n uses orientations 4n..4n+3, matching fCircles_ in Init.
			int[] indices = {(n<<2)+0,(n<<2)+1,(n<<2)+2,(n<<2)+3};
			init(CGlGearTruncubocta.f1_,vs0,indices);
		}
	}
	//==============================================================================
	///	\class	CVertexPiece
	//==============================================================================
	class CVertexPiece extends CPiece
	{
		CVertexPiece( CVector3D vs[], int n )
		{
			super(6,vIndices_);
			double a = a_/(Math.cos(Math.PI/6.0));
			int[] indices = {CCubeInterface.vCells24_[0][n*3+0],CCubeInterface.vCells24_[0][n*3+1],CCubeInterface.vCells24_[0][n*3+2]};
			init(v0_,vs,indices);
		}
	}
	//==============================================================================
	///	\class CEdgePiece
	//==============================================================================
	class CEdgePiece extends CPiece
	{
		CEdgePiece( CVector3D[] vs, int n )
		{
			super(4, eIndices_);
			int[] indices = {CCubeInterface.eCells24_[0][n*2+0],CCubeInterface.eCells24_[0][n*2+1]};
			init(e2_,vs,indices);
		}
	}
	//------------------------------------------------------------------------------
	public static void main(String[] args)
	{
		CVector3D v1 = new CVector3D(-a_,d_,d_);
		CVector3D v2 = new CVector3D(-c_,c_,1);

		CVector3D v3 = new CVector3D(0,b_,1);
		CVector3D v4 = v3.rotateZ(Math.PI/8.0);

		CVector3D v5 = v2.rotate(v0_,Math.PI/6.0);
		CVector3D v6 = v1.rotate(e2_,Math.PI/4.0);

		CVector3D o0 = new CVector3D(0,0.18469903125906467,0.18469903125906467) ;
		// Prints o0 and o1 with their lengths; o1 is the midpoint of v6 under orientations (0,0)
		// and (1,1).
		CVector3D o1 = v6.mul(getOrientMatrix(0,0)).midPoint(v6.mul(getOrientMatrix(1,1)));

		System.out.println("o0 = " + o0 + "," + o0.scalar() );
		System.out.println("o1 = " + o1 + "," + o1.scalar() );
	}
	//------------------------------------------------------------------------------
}
