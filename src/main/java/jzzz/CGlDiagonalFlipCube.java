/*
 * Renders a cube puzzle whose surface is cut into triangular pieces, and animates a half turn of
 * one part. The constructor precomputes, for each of the 24 twist orientations, which pieces to
 * hide, the boundary outlines and the arrow shapes, and maps every triangle corner to a shared
 * vertex list owned by sphere_. Draw transforms that list by the view matrix and paints each piece
 * with colors_ as filled by setColors. While the twist flag in state_ is set, Draw hides the
 * masked pieces and paints the moving corners through drawTwist, which uses the matrix
 * SetTwistMatrix builds from the timer phase. The arrow picked by SetCurDot is highlighted last.
 */
package jzzz;

import jgeo.CMatrix3D;
import jgeo.CMatrix3F;
import jgeo.CMatrix3_;
import jgeo.CVector2D;
import jgeo.CVector3D;

/**
 * Draws the diagonal flip cube
 */

class CGlDiagonalFlipCube extends CGlHexa implements IGlDiagonalFlipCube
{
	private static final double angle_ = Math.atan(2.8284271247461903);
	private static final double radius_ = Math.sqrt(2.25);
	/**
	 * Eight template triangles, filled by initVertices: slots 0–2 hold the outer corners and slots
	 * 3–5 the inner corners, each pulled one eighth of the way toward a fixed point.
	 */
	private CVector3D [][] triangles_ = new CVector3D [8][6];
	
	private CDiagonalFlipCube cube_;
	/**
	 * Indexed as [face][triangle][turn]; each piece's indices are float offsets into vertices_.
	 */
	private CDiagonalSlideCubePiece [][][] pieces_ = new CDiagonalSlideCubePiece[6][8][4];
	private CDiagonalSlideCubePiece [] corners_ = new CDiagonalSlideCubePiece [24];
	/**
	 * fms_[twist orientation][face]: bit j*4+r set means piece j,r of that face is hidden while
	 * that twist animates; built by setfms.
	 */
	private int [][] fms_ = new int [24][6];
	
	private float vertices_ [] = null;
	/**
	 * 258 floats are 86 points of 3 floats each, in template layout: 8 points from op2, 6 from
	 * op1, then 3 inner-triangle points for each of the 24 orientations.
	 */
	private float vertices0_ [] = new float [258];
	private float arrows_[][] = new float [24][30];
	/**
	 * Offsets into an arrows_ row, three floats per point: the rows pick points 0,1,9, then
	 * 2,3,7,8, then 4,5,6, drawn as a triangle, a quad and a triangle.
	 */
	private static final short arrowIndices_  [][] = {
		{0,3,27,-1},
		{6,9,21,24,-1},
		{12,15,18,-1},
	};
	
	private int numVertices_ = 0;
	/**
	 * Boundary polygon offsets per twist orientation: type 0 fills two quads in slots 0–3 and 4–7,
	 * type 1 only the first.
	 */
	private short cuts_[][] = new short [24][8];
	/**
	 * Corner pieces that drawTwist hides, using the same bit layout of side*4+slot.
	 */
	private int faceMasks_[] = new int [4];
	private CMatrix3F mt_ = new CMatrix3F();

 
	/**
	 * Bit for face f, slot c, with four slots per face; e.g. mm_(2,1) is 1<<9.
	 */
	private static int mm_(int f, int c)
	{
		return 1 << ((f<<2)|c);
	}

    private static int [] m0_	= {
		mm_(0,0)|mm_(1,0)|mm_(2,0)|mm_(3,0)|
		mm_(0,3)|mm_(1,3)|mm_(2,3)|mm_(3,3),
	
		mm_(0,0)|mm_(1,0)|mm_(2,0)|mm_(3,0)|
		mm_(0,3)|mm_(1,3)|mm_(2,3)|mm_(3,3)|
		mm_(0,1)|mm_(2,1)|mm_(3,1)|
		mm_(2,2)|mm_(3,2)|mm_(1,2),
	};
    private static int m1_		=
		mm_(0,0)|mm_(1,0)|mm_(2,0)|mm_(3,0)|
		mm_(0,1)|mm_(2,1)|
		mm_(1,3)|mm_(3,3);
    private static int m2_		=
		mm_(0,0)|mm_(2,0)|
		mm_(1,3)|mm_(3,3);

	private CMatrix3F [] matrices_ = new CMatrix3F [24];
	private C48Sphere_ sphere_ = new C48Sphere_();

	private static final int backColor_ = 3;
	private static final int borderColor_ = 0;
	private static final int highlightColor_ = 2;

	public CGlDiagonalFlipCube(IObj3D puzzle, CDiagonalFlipCube cube)
	{
		super(puzzle);
		
		CGL.setFlag(0, false);
		CGL.setFlag(1, true);
		
		cube_ = cube;
		int baseMask = m0_[cube_.type_&1];
		for (int orient = 0; orient < 24; orient++)
		{
			// Each call only ORs into fms_[orient], so the type 1 calls below extend these masks
			// and never clear bits set here.
			setfms(orient,0,0,m0_[cube_.type_],false);
			setfms(orient,5,2,m0_[cube_.type_],true);
			setfms(orient,2,3,m1_,false);
			setfms(orient,1,0,m1_,false);
			setfms(orient,2,0,m2_,true);
			setfms(orient,3,2,m2_,true);
			setfms(orient,1,0,m2_,true);
			setfms(orient,4,2,m2_,true);

			if (cube_.type_ == 1)
			{
				setfms(orient,1,1,m2_,true);
				setfms(orient,4,1,m2_,true);
				setfms(orient,2,3,m2_,true);
				setfms(orient,3,3,m2_,true);
				
				setfms(orient,3,2,m2_,false);
				setfms(orient,4,2,m2_,false);
			}
		}

		initVertices();

		for (int orient = 0; orient < 24; orient++)
		{
			// Per-orientation matrix of scale, orientation and then mv_, used for the arrows and
			// the twisted corners.
			matrices_[orient] = new CMatrix3F(0.5773502691896257);
			matrices_[orient].mul_(CCubeBase.getOrientMatrix(orient));
			matrices_[orient].mul_(CCubeBase.mv_);
		}
		
		// Bit i is front-face slot i, bit 20+(i^1) is a slot of face 5, and a whole nibble marks
		// the linked neighbour face; e.g. i=2 sets bits 2 and 23.
		for (int i = 0; i < 4; i++)
		{
			//front face
			faceMasks_[i] |= (1 << (0 | i));
			//back face
			faceMasks_[i] |= (1 << (0x14 | (i^1)));
			
			//twist neighbours
			faceMasks_[i] |= (0xf << (CCubeBase.GetFFLink(0,i) << 2));
		}
		initArrows();
	}
	
	/**
	 * Builds the arrow for each orientation: five outline points plus their copies under
	 * rot90Z(2), offset by a shift that depends on type_ and lifted to z 0.925, then mapped by
	 * matrices_ into 10 points, or 30 floats.
	 */
	private void initArrows()
	{
		double lflen = 0.1875;
		
		CVector3D v0 = new CVector3D(lflen,lflen,0);
		CVector3D v2 = new CVector3D(lflen,0,0);
		CVector3D v1 = new CVector3D(lflen*2/3,lflen/3,0);
		CVector3D v3 = new CVector3D(-v1.y_,-v1.x_,0);
		CVector3D v4 = new CVector3D(-v2.y_,-v2.x_,0);
		
		CVector3D [] points = {v0,v2,v1,v3,v4,null,null,null,null,null};
		for (int i = 0; i < 5; i++)
		{
			points[5+i] = points[i].rot90Z(2);
		}
		
		double shift = (cube_.type_ == 0 ? 0.5 : 0.25);
		
		//apply translation to the points
		CVector3D center = new CVector3D(-shift,shift,0.925000011920929);

		for (int orient = 0; orient < 24; orient++)
		{
			for (int i = 0; i < 10; i++)
			{
				CVector3D p = points[i];
				p = p.add(center);
				p = matrices_[orient].apply(p);
				p.toFloatArray(arrows_[orient],i*3);
			}
		}
	}

	// sets the hidden-piece bits of the given face slot for every bit set in mask
	private void setfms(int orient, int seg, int shift, int mask, boolean bcs)
	{
		// For each set bit i of the 16-bit mask, the row is i>>2 (plus 4 when bcs) and the slot is
		// i+shift; e.g. i=9, shift 2 and bcs true give row 6 and slot 11.
		for (int i = 0; i < 16; i++)
		{
			if ((mask & (1 << i)) == 0)continue;
			int basebit = (i >> 2);
			if (bcs)basebit += 4;

			setfm(orient, seg, basebit, i+shift);
		}
	}
	/**
	 * Takes the target face from the high bits of faces_and_corners_ and turns the slot by its low
	 * two bits, wrapping within four; e.g. slot 11 with a low value of 2 gives (13&3)=1, so bit
	 * row*4+1.
	 */
	private void setfm(int orient, int seg, int basebit, int bit)
	{
		int nfa = CCubeInterface.faces_and_corners_[orient][seg] >> 4;
		long mask = (1L << ((basebit << 2) + ((bit+CCubeInterface.faces_and_corners_[orient][seg])&3)));
		fms_[orient][nfa] |= mask;
	}

	@Override
	public void Init()
	{
	}

	/**
	 * Builds the 86 template points, registers them with sphere_, then derives pieces_, cuts_,
	 * vertices0_ and corners_ from that layout; triangles_ must be filled before setIndices runs.
	 */
	private void initVertices()
	{
		CVector3D points[] = new CVector3D [86];
		CVector3D op1 = new CVector3D(0,0,1);
		CVector3D op2 = new CVector3D(-1,1,1);
		CVector3D op3;
		double len = 0.39375001192092896;
		op1 = op1.mul(len);
		op2 = op2.mul(len);

		double ca = 0.45625001192092896;
		CVector3D center = new CVector3D(-ca,ca,ca);
		int i = 0;
			
		// The order of points 0–13 fixes the offsets that corners_ and tcuts_ rely on.
		for (int j = 0; j < 8; j++)
		{
			CVector3D p = op2.mul(CCubeBase.mv0_[j]);
			p = p.add(center);
			points[i++] = p;
		}
		for (int j = 0; j < 6; j++)
		{
			CVector3D p = op1.mul(CCubeBase.mf_[j]);
			p = p.add(center);
			points[i++] = p;
		}
		
		op3 = new CVector3D(0,2./3,1);
		
		CVector3D [] plainTriangle1 = {op1,op2,new CVector3D(1,1,1).mul(len)};
		// Each inner corner is moved one eighth of the way toward op3, then scaled like the outer
		// triangle.
		CVector3D [] plainTriangle2 = {
			new CVector3D(0,0,1).interpolate(op3,0.125).mul(len),
			new CVector3D(-1,1,1).interpolate(op3,0.125).mul(len),
			new CVector3D(1,1,1).interpolate(op3,0.125).mul(len)
		};

		int ordering [] = {0,1,3,2};
		//triangles
		for (int j = 0; j < 8; j++)
		{
			CVector3D C;
			// Triangles 0–3 sit on the +Z side and 4–7 on the −Z side; each turns by ordering[j&3]
			// quarter turns, and the odd ones take three more after the offset.
			if (j < 4)
			{
				C = new CVector3D(-ca,ca, ca);
			}else
			{
				C = new CVector3D(-ca,ca,-ca);
			}
			int rotations;
			switch (j & 3)
			{
				case 1:
				case 3:
					rotations = 3;
					break;
				default:
					rotations = 0;
			}

			for (int k = 0; k < 3; k++)
			{
				CVector3D ip = plainTriangle1[k].rot90Z(ordering[j&3]).add(C).rot90Z(rotations);
				triangles_[j][k] = ip;
				ip = plainTriangle2[k].rot90Z(ordering[j&3]).add(C).rot90Z(rotations);
				triangles_[j][k+3] = ip;
			}
		}

		// Points 14–85 hold the inner triangle under each orientation, so orientation o owns
		// points 14+3o to 16+3o.
		for (int i0 = 0; i0 < 24;i0++)
		{
			CMatrix3D ms = CCubeBase.getOrientMatrix(i0);
			for (int j = 0; j < 3; j++)
			{
				CVector3D p = plainTriangle2[j];
				p = p.mul(ms);
				p = p.add(center);
				points[i++] = p;	
			}
		}
		
		// sphere_ returns the vertex count, and vertices_ keeps 6 floats per vertex.
		numVertices_ = sphere_.init(points,86,0.5773502691896257);
		vertices_ = new float[numVertices_*6];
			
		// Here orient is the face; setIndices fills each piece's six indices.
		for (int orient = 0; orient < 6; orient++)
			for (int i0 = 0; i0 < 4; i0++)
				for (int i2 = 0; i2 < 8; i2++)
			{
				int indices[] = {-1,-1,-1,-1,-1,-1};
				
				setIndices(orient, i0, i2, indices); 
				
				pieces_[orient][i2][i0] = new CDiagonalSlideCubePiece(indices);			
			 }

		if (cube_.type_ == 0)
		{
			int indices0[] = {0,2,7,5};
			for (int orient = 0; orient < 24; orient++)
			{
				// Orientations on the same face one corner step ahead and one behind; e.g. orient
				// 9 gives 10 and 8.
				CMatrix3D mnext = CCubeBase.getOrientMatrix(orient&~3|((orient+1)&3));
				CMatrix3D mprev = CCubeBase.getOrientMatrix(orient&~3|((orient+3)&3));
				for (int k = 0; k < 4; k++)
				{
					cuts_[orient][k]	= (short)(sphere_.vectorToIndex(points[indices0[3-k]].mul(mnext))*3);
					cuts_[orient][4+k]	= (short)(sphere_.vectorToIndex(points[indices0[k]].mul(mprev))*3);
				}
			}
		}else
		{
			int indices0[] = {3,6,4,1};
			for (int orient = 0; orient < 24; orient++)
			{
				// Same face, two corner steps on; e.g. orient 9 gives 11.
				CMatrix3D mnext = CCubeBase.getOrientMatrix(orient^2);
				for (int k = 0; k < 4; k++)
				{
					cuts_[orient][k]	= (short)(sphere_.vectorToIndex(points[indices0[k]].mul(mnext))*3);
				}
			}
		}

		//copy default points
		for (int j = 0; j < 86; j++)
		{
			CVector3D p = points[j];
			p = p.mul(mfi_[0]);
			p.toFloatArray(vertices0_,j*3);
		}
		
		// Each corner piece uses face point 8+f, the two vertex points linked to corners c and
		// c+1, and the orientation's three inner points; e.g. orient 5 (f=1, c=1) uses point 9 and
		// points 29–31.
		for (int orient = 0; orient < 24; orient++)
		{
			int f = orient >> 2;
			int c = orient &3;
			int indices[] = {0,0,0,0,0,0};

			indices[0] = (8+f) * 3;
			indices[1] = CCubeBase.GetFVLink(f,c) * 3;
			indices[2] = CCubeBase.GetFVLink(f,c+1) *3;
			indices[3] = (8+6+f*12+c*3)*3;
			indices[4] = indices[3]+3;
			indices[5] = indices[3]+6;

			corners_[orient] = new CDiagonalSlideCubePiece(indices);
		}

	}

	/**
	 * Maps each of a triangle's six points through the face-and-turn matrix to a sphere_ vertex;
	 * an index of -1 or one out of range ends the program, since paint calls use these offsets
	 * into vertices_.
	 */
	private void setIndices(int orient, int r, int piecesIdx, int [] indices)
	{
		CMatrix3D m = CCubeBase.getOrientMatrix(orient,r);
		for (int j = 0; j < 6; j++)//for all sides
		{
			CVector3D p = triangles_[piecesIdx][j];
			p = p.mul(m);
			int idx = sphere_.vectorToIndex(p);
			if (idx == -1||idx >= numVertices_ * 6)
			{
				CTracer.println("setIndices error " + orient + "," + r+","+piecesIdx+","+j+","+idx);
				System.exit(0);
			}
			indices[j] = (short)(idx * 3);
		}
	}

	private byte [][] colors_ = new byte [6][32];
	
	/**
	 * Takes the corner shown at view vertex 0 of view face 0 as face*4+slot, and lets cube_ fill
	 * colors_ for that viewpoint before Draw reads it.
	 */
	void setColors()
	{
		int vertexNo = GetVertexNo(0);
		int sideNo	 = GetFaceNo(0);

		int cornerIdx = (sideNo<<2) | CCubeBase.GetVertexIndex(sideNo, vertexNo);

		cube_.getColors(cornerIdx, colors_);
	}
	
	@Override
	public void Draw()
	{
		CMatrix3D lastM = new CMatrix3D();
		CMatrix3D lastVM = new CMatrix3D();
		SetDrawMatrices(lastVM, lastM);

		CMatrix3F viewMatrix = new CMatrix3F(lastM);
	
		// Fills vertices_ under the view matrix; the offsets in pieces_ and cuts_ point into it.
		sphere_.apply(viewMatrix.m_,vertices_);
		
		if ((state_&0x40000000) == 0)
		{
			int beg = 0;
			int end = 5;
			// In view mode 0 with neither top state bit set, only three faces are drawn, 0–2 or
			// 3–5 as side_ selects.
			if (GetViewMode() == 0 && (state_ & 0xc0000000) == 0)
			{
				beg = (side_ ? 3 : 0);
				end = beg + 2;
			}
			for (int side = beg; side <= end; side++)
			{
				int i = 1;//mask of piece to cutoff
				
				for (int j = 0; j < 8; j++)//pieces
				{
					for (int r = 0; r < 4; r++)
					{
						int orient = (j << 2) | r;
						byte colorNo = colors_[side][orient];
						
						pieces_[side][j][r].paint(colorNo, vertices_);
						i <<= 1;
					}
				}
			}
		}else
		{
			SetTwistMatrix(twistTimer_.phase_);
			
			for (int side = 0; side < 6; side++)
			{
				long i = 1;//mask of piece to cutoff
				// A mask of -1 has all 32 bits set, meaning every piece of the face is hidden, so
				// the face is skipped.
				long mask = fms_[twistNo_][side];
				if (mask == -1)continue;

				for (int j = 0; j < 8; j++)//pieces
				{
					for (int r = 0; r < 4; r++)
					{
						if ((mask & i) == 0)
						{
							int orient = (j << 2) | r;
							byte colorNo = colors_[side][orient];
							
							pieces_[side][j][r].paint(colorNo, vertices_);
						}
						i <<= 1;
					}
				}
			}
			
			//boundary
			CGL.drawPolygon_(vertices_, cuts_[twistNo_], 0, 4);
			if (cube_.type_ == 0)
			{
				CGL.drawPolygon_(vertices_, cuts_[twistNo_], 4, 4);
			}
			// drawTwist overwrites the first 258 floats of vertices_, so the static pieces and
			// boundaries are drawn first. Type 0 paints turns 0, 1 and 3 with modes 0, 3 and 1;
			// type 1 paints turns 0, 1, 3 and 2.
			drawTwist(lastVM,0,0);
			if (cube_.type_ == 0)
			{
				drawTwist(lastVM,1,3);
				drawTwist(lastVM,3,1);
			}else
			{
				drawTwist(lastVM,1,0);
				drawTwist(lastVM,3,0);
				drawTwist(lastVM,2,2);
			}
		}
		//highlight the selected arrow
		if (0 <= splitInfo_&&splitInfo_ < 24)
		{
			// splitInfo_ picks one of the 24 arrows; other values draw no highlight.
			CGL.setColor_(highlightColor_);
			for (int i = 0; i < 3; i++)
			{
				CGL.drawPolygon_(arrows_[splitInfo_], arrowIndices_[i], 0, i == 1 ? 4 : 3);
			}
		}
		DrawArrows();
	}
	/**
	 * Offsets into the vertices0_ layout for the cut quad of modes 1–3; e.g. 18 is point 6.
	 */
	static final short [][] tcuts_ = {
		{0,18,21,3},
		{6,9,15,12},
		{0,3,21,18}
	};


	/**
	 * Paints the 24 corner pieces of the moving part after mapping vertices0_ through the optional
	 * r turn, mt_, the twist orientation and the view. The mode picks which two faceMasks_ entries
	 * to hide and which tcuts_ quad to draw; mode 0 hides none.
	 */
	private void drawTwist(CMatrix3D matrix, int r, int mode)
	{
		//Draw Corners
		int hideMask = 0;
		switch (mode)
		{
			case 1:
				hideMask = faceMasks_[2] | faceMasks_[3];
				break;
			case 2:
				hideMask = faceMasks_[3] | faceMasks_[0];
				break;
			case 3:
				hideMask = faceMasks_[0] | faceMasks_[1];
				break;
		}

		CMatrix3F m;
		if (r == 0)
		{
			m = new CMatrix3F(mt_);
		}else
		{
			m = new CMatrix3F(CCubeBase.getOrientMatrix(1, r));
			m.mul_(mt_);
		}

		m.mul_(matrices_[twistNo_]);
		m.mul_(matrix);

		CMatrix3_.apply_(m.m_,vertices0_,vertices_,258);

		// Orientation on the same face as twistNo_, r corner steps on.
		int orient = (twistNo_&~3)|((twistNo_ + r)&3);
		
		final int [] topIndices   = {0,32,51,19};
		final int [] lowerIndices = {113,81,66,98};
		
		int mask = 1;
		for (int i = 0; i < 6; i++)
		{
			int face = faces_and_corners_[orient][i];
			int corner = face&3;
			int f = face >> 4;

			for (int j = 0; j < 4; j++)
			{
				if ((hideMask & mask) == 0)
				{
					int indices[] = (i < 3 ? topIndices : lowerIndices);
					int idx = indices [j];
					// Slot is (idx>>4)*4 plus the corner shifted by idx&3; e.g. idx 51 with corner
					// 1 gives 12+((1+3)&3) = 12.
					byte color = colors_[f][(idx >> 4<<2)+((corner+(idx&3))&3)];
					corners_[(i<<2)+j].paint(color,vertices_);
				}
				mask <<= 1;
			}
		}
		
		if (mode != 0)
		{
			//draw cut
			CGL.setColor_(backColor_);
			CGL.drawPolygon_(vertices_,tcuts_[mode-1],0,4);
		}
	}
	/**
	 * starts the twist animation
	 */
	@Override
	public void TwistAnimation(int nAnimation, int twistNo, boolean direction)
	{
		// Sets the twist flag so Draw takes the twist branch, keeps the direction in bit 0, and
		// starts the timer for a turn of pi about eVectors0_[1].
		twistNo_ = twistNo;
		twistDir_ = direction;
		final double angle = 3.141592653589793;
		
		CVector3D axis = CCubeInterface.eVectors0_[1];

		state_ |= 0x40000000;
		if (direction)state_ |= 1;
			
		twistTimer_.Init(axis, angle);
	}

	@Override
	public boolean TwistTick()
	{
		// Returns false once the timer's tick angle is non-negative, true otherwise.
		if (twistTimer_.GetTickAngle() >= 0)return false;
		return true;
	}

	/**
	 * sets the twist matrix for the given phase,
	 * lifting the twisted part while it turns
	 */
	private void SetTwistMatrix(double phase)
	{
		// Moves the part down by the center offset, rotates it, then lifts it back; the phase is
		// folded about pi/2 so the lift rises and falls symmetrically. At phase 0 the rotated
		// point's y is -0.39375, above the -0.51875 limit, so the lift is 0.45625 and cancels the
		// first move.
		mt_.setIdentity();
		mt_.translate_(0,0,-0.45625001192092896);
		mt_.rotate_(twistTimer_.axis_,phase);
		
		if (phase >= Math.PI/2)
		{
			phase = Math.PI - phase;
		}
		CVector2D tpR = new CVector2D(-1.2020815195877612,-0.39375001192092896);
		tpR = tpR.rotate(phase);
		double ftwisthgt = 0.45625001192092896;
		if (tpR.y_ < -0.518750011920929)
		{
			ftwisthgt += -0.518750011920929-tpR.y_;
		}
		mt_.translate_(0,0,ftwisthgt);
	}


	@Override
 	public void SetCurDot(int dotNo, int highlight)
 	{
		splitInfo_ = -1;
		if (highlight < 0)
			return;
		
 		// A negative highlight leaves -1 and no arrow is drawn; otherwise bits 24 and 25 are
 		// cleared.
 		splitInfo_ = highlight & 0xfcffffff;
 	}

	private void setTwistMask(int seg) 
	{
	}

	private void setSplitMask(int seg, int highlight) 
	{
	}
	
	
	public static void main(String [] args)
	{
	}

}
