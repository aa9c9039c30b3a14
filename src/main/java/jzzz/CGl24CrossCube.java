/*
 * Draws a 24-piece cube puzzle with OpenGL. One slab mesh of 32 points (8 box corners plus an
 * inset quad per face) is built once, copied into 24 pieces placed by orientation matrices, and
 * redrawn each frame through the view matrix. Each piece paints its outward face as four triangles
 * fanned from the face centre, coloured from four bytes per piece in colors_. While TwistAnimation
 * has set bit 30 of state_, Draw keeps the pieces outside the current twist mask still and draws
 * separate twist pieces through animated matrices chosen by tm_. SetCurDot highlights a piece and
 * its two neighbours through border masks.
 */
package jzzz;

import jgeo.CMatrix3D;
import jgeo.CMatrix3F;
import jgeo.CMatrix3_;
import jgeo.CVector3D;

// UI Parts //// OpenGL Skin ////

public class CGl24CrossCube extends CGlCrossCube {
	/**
	 * Four bytes per piece, at offset piece*4. The low nibble colours the outward triangles and
	 * the high nibble the side faces, each plus 4.
	 */
	private byte[] colors_ = new byte[96];
	
	/**
	 * Half of the slab's 0.85 extent; it is also the Z-rotation pivot used in setTwistMatrices7.
	 */
	private static final float dx_ = 0.425f;
	
	/**
	 * Corner loops into cornerPoints_: face 0 is the outer z=1 face and face 5 the inner z=0.85
	 * face.
	 */
	private static final short[][] faceIndices_ = {
		{  3,  0,  1,  2 },
		{  0,  3,  7,  4 },
		{  1,  0,  4,  5 },
		{  2,  1,  5,  6 },
		{  3,  2,  6,  7 },
		{  4,  7,  6,  5 },
	};

	/**
	 * Entries are float offsets (point index times 3), filled by initIndices.
	 */
	private static final short[][][] indices_ = new short[6][5][4]; // [face][0: face quad, 1-4: border quads][vertex offset]
	/**
	 * Holds 8 box corners, then 4 inset corners per face: 32 points of x,y,z.
	 */
	float[] vertices0_ = new float[96];

	private void initIndices() {
		// Local numbering: 0-3 are the face's outer corners and 4-7 its inset corners. Row 0 is
		// the inset face, and rows 1-4 are the border strips between each outer edge and its inset
		// edge.
		int[][] quads = {
			{ 4,  5,  6,  7 },
			{ 0,  1,  5,  4 },
			{ 1,  2,  6,  5 },
			{ 2,  3,  7,  6 },
			{ 3,  0,  4,  7 },
		};
		
		for (int faceNo=0; faceNo<6; faceNo++) {
			for (int quadNo=0; quadNo<5; quadNo++) {
				for (int vertNo=0; vertNo<4; vertNo++) {
					int vertex = quads[quadNo][vertNo];
					int index;
					if (vertex < 4) {
						index = faceIndices_[faceNo][vertex];
					}
					else {
						// inset corner of this face
						index = 8 + (faceNo<<2) + vertex - 4;
					}
					
					// Example: inset corner 2 of face 1 is point 8+4+2=14, which is float offset
					// 42.
					indices_[faceNo][quadNo][vertNo] = (short) (index * 3);
				}
			}
		}
	}

	private static final CVector3D[] cornerPoints_ = {
		new CVector3D(-0.8500000238418579, 0.8500000238418579, 1.0),
		new CVector3D(0.0, 0.8500000238418579, 1.0),
		new CVector3D(0.0, 0.0, 1.0),
		new CVector3D(-0.8500000238418579, 0.0, 1.0),
		new CVector3D(-0.8500000238418579, 0.8500000238418579, 0.8500000238418579),
		new CVector3D(0.0, 0.8500000238418579, 0.8500000238418579),
		new CVector3D(0.0, 0.0, 0.8500000238418579),
		new CVector3D(-0.8500000238418579, 0.0, 0.8500000238418579),
	};

	private void initVertices0() {
		double dx = 0.1;
		
		// Cube
		int pos = 0;
		for (int cornerNo=0; cornerNo<8; cornerNo++) {
			pos = cornerPoints_[cornerNo].toFloatArray(vertices0_, pos);
		}

		// Inset face corners
		int unusedPos = 8;
		for (int faceNo=0; faceNo<6; faceNo++) {
			CVector3D[] faceCornerPoints = {
				cornerPoints_[ faceIndices_[faceNo][0] ],
				cornerPoints_[ faceIndices_[faceNo][1] ],
				cornerPoints_[ faceIndices_[faceNo][2] ],
				cornerPoints_[ faceIndices_[faceNo][3] ],
			};
			// The midpoint of opposite corners is the rectangle's centre; for face 0 it is
			// (-0.425, 0.425, 1).
			CVector3D faceCenter = faceCornerPoints[0].midPoint(faceCornerPoints[2]);

			// Move each corner towards the face center by the border width
			for (int pointNo=0; pointNo<4; pointNo++) {
				CVector3D point = new CVector3D(faceCornerPoints[pointNo]);
				point.x_ = interpolate(point.x_, faceCenter.x_);
				point.y_ = interpolate(point.y_, faceCenter.y_);
				point.z_ = interpolate(point.z_, faceCenter.z_);
				
				// Written after the 8 corners, so face f's inset corners land at points 8+4f to
				// 11+4f, the numbering initIndices relies on.
				pos = point.toFloatArray(vertices0_, pos);
			}
		}
	}
	
	/**
	 * The coordinate that is constant across the face equals the centre's and stays put, which
	 * keeps the inset quad in the face plane. Example: face 0 corner (-0.85, 0.85, 1) becomes
	 * (-0.83046875, 0.83046875, 1).
	 */
	private double interpolate(double value, double target) {
		if (value != target) {
			if (value < target) {
				return value + borderWidth_;
			}
			else {
				return value - borderWidth_;
			}
		}
		else {
			return value;
		}
	}
	
	/**
	 * init must run once before apply, because apply reads vertices1_; apply must run before draw
	 * in each frame.
	 */
	class CGl24CrossCubePiece {
		private float[] vertices1_ = new float[96];  // Vertices after matrix transformation 1
		private float[] vertices2_ = new float[99];  // Vertices after matrix transformation 2, plus the face center
		
		private static final int backColor_ = 3;
		private static final int borderColor_ = 1;
		
		void init(float[] matrix) {
			CMatrix3_.apply_(matrix, vertices0_, vertices1_, 96);
		}
		
		void apply(float[] matrix) {
			CMatrix3_.apply_(matrix, vertices1_, vertices2_, 96);
		}

		/**
		 * Side s takes the high nibble of byte (s+3)&3, so side 0 uses byte 3 and side 1 uses byte
		 * 0. Face 5 always gets backColor_.
		 */
		void draw(int faceMask, byte[] colors, int offset) {
			if ((faceMask & 1) != 0) {	
				paint4(0, colors, offset);
			}
			
			if ((faceMask & (1<<5)) != 0) {
				paint(5, backColor_);
			}
			
			for (int side=0, bit=1<<1; side<4; side++, bit<<=1) {
				if ((faceMask & bit) != 0) {
					paint(side+1, 4+((colors[offset+((side+3)&3)]>>4)&0xF));
				}
			}
		}

		private int borderMask_ = 0;
		
		void paint(int face, int color) {
			CGL.setColor_(color);
			
			CGL.drawPolygon_(vertices2_, indices_[face][0], 0, 4);
			drawBorder(face);
		}
		
		/**
		 * Triangle s uses the low nibble of byte (s+3)&3, which pairs it with the same byte as
		 * side s in draw.
		 */
		void paint4(int face, byte[] colors, int offset) {
			setCenter(indices_[face][0]);
			drawBorder(face);

			short[] tri = {
				0, 0, 96,
			};
			for (int side=0; side<4; side++) {
				CGL.setColor_((colors[offset+((side+3)&3)]&0xF)+4);
				tri[0] = indices_[face][0][side];
				// Parsed as (side+1)&3, so the last triangle wraps back to corner 0.
				tri[1] = indices_[face][0][side+1&3];
				CGL.drawPolygon_(vertices2_, tri, 0, 3);
			}

		}
		
		/**
		 * Averaging diagonal corners 0 and 2 gives the centre of any parallelogram, so the result
		 * stays correct after the affine transforms.
		 */
		private void setCenter(short[] indices) {
			for (int i=0; i<3; i++) {
				vertices2_[96+i] = (vertices2_[indices[0]+i] + vertices2_[indices[2]+i]) * 0.5f;
			}
		}
		
		void setBorderMask(int borderMask) {
			borderMask_ = borderMask;
		}
		
		/**
		 * Outward strip s turns colour 2 when bit s is set. On a side face only strip 0 can be
		 * lit, by bit face-1; that strip runs along the edge the face shares with face 0.
		 */
		private void drawBorder(int face) {
			for (int side=0; side<4; side++) {
				int borderColor;
				if (face == 5) {
					borderColor = 1;
				}
				else if (face == 0) {
					borderColor = (borderMask_ & (1<<side)) != 0 ? 2 : borderColor_;
				}
				else if (side == 0) {
					borderColor = (borderMask_ & (1<<face-1)) != 0 ? 2 : borderColor_;
				}
				else {
					borderColor = borderColor_;
				}
				
				CGL.setColor_(borderColor);
				CGL.drawPolygon_(vertices2_, indices_[face][1+side], 0, 4);
			}
		}
	}
	
	CGl24CrossCubePiece[] pieces_ = new CGl24CrossCubePiece[24];
	private CCrossCube cube_;
    /**
     * Indexed by twist number. Bit p set means piece p moves in that twist, so the static pass in
     * Draw skips it.
     */
    private int[] twistMasks_ = new int[24];
    private int twistType_;
    private CMatrix3F[] twistMatrices_ = new CMatrix3F[6];
    private int numTwists_;
    CGl24CrossCubePiece[] twistPieces_;
    /**
     * orients_[twist][k] is the piece whose colours twist piece k shows.
     */
    private int[][] orients_;
    
	/**
	 * The row is (twistType_ & 2) plus 1 for a reversed twist. Type 2 uses rows 2-3 and matrices
	 * 0-3; types 0 and 1 use rows 0-1 and matrices 0-5.
	 */
	private static final int[][] tm_ = {
        {
            0, 0, 1, 0, 2, 0, 3, 4, 5,
        },
        {
            0, 2, 0, 1, 0, 5, 4, 3, 0,
        },
        {
            0, 2, 2, 0, 1, 1, 3, 3,
        },
        {
            0, 0, 2, 2, 3, 3, 1, 1,
        },
    };

	public CGl24CrossCube (CHexaObj obj, CCrossCube cube_) {
		super(obj);
		
		// Must be set before initVertices0, which reads it through interpolate.
		borderWidth_ = 0.01953125;

		this.cube_ = cube_;
		
        // Bits 4-7 of the cube type give 9 moving pieces for type 1, 8 for type 2 and 5 otherwise.
        this.twistType_ = this.cube_.type_ >> 4 & 0xf;
        switch (this.twistType_) {
            case 1: {
                this.numTwists_ = 9;
                break;
            }
            case 2: {
                this.numTwists_ = 8;
                break;
            }
            default: {
            	numTwists_ = 5;
                break;
            }
        }
        this.twistPieces_ = new CGl24CrossCubePiece[this.numTwists_];
        this.orients_ = new int[24][this.numTwists_];

		initVertices0();
		initIndices();
		
		for (int i=0; i<24; i++) {
			CMatrix3F m = new CMatrix3F(getOrientMatrix(i));
			m.scale_(0.5773502691896257);
			m.mul_(mv_);
			
			pieces_[i] = new CGl24CrossCubePiece();
			pieces_[i].init(m.m_);
		}
		
		// Twisting pieces
		int[] indicesA = {  0, 32,  1,  3, 16, 33, 66, 50, 19 };
		int[] indicesB = {  0,  1,  2,  3, 32, 35, 16, 17 };
		// Each code holds a face in its high nibble and a rotation in its low two bits; for
		// example, 33 is face 2, rotation 1. Five-piece twists use the first five entries of
		// indicesA.
		int[] chosen = this.twistType_ == 2 ? indicesB : indicesA;
		for (int i=0; i<this.numTwists_; i++) {
			// Twist pieces are placed for orientation 4 and are not scaled or multiplied by mv_.
			int toOrient = toOrient(chosen[i], 4);
			CMatrix3F m = new CMatrix3F(getOrientMatrix(toOrient));
			this.twistPieces_[i] = new CGl24CrossCubePiece();
			this.twistPieces_[i].init(m.m_);
		}
		
		for (int i=0; i<24; i++) {
			this.twistMasks_[i] = 0;
			int j = this.numTwists_ - 1;
			while (j >= 0) {
				// Stores both which piece twist piece j stands for under twist i and that piece's
				// bit in twist i's mask.
				this.twistMasks_[i] |= 1 << (this.orients_[i][j] = toOrient(chosen[j], i));
				--j;
			}
		}
		
        for (int i=5; i>=0; i--) {
            this.twistMatrices_[i] = new CMatrix3F();
        }
	}
	
    /**
     * The table byte gives the new face in its high nibble and a corner shift in its low bits. The
     * result is newFace*4 + ((rotation+shift)&3).
     */
    private static int toOrient(int code, int orient) {
        int faceNo = code >> 4;
        int rotation = code & 3;
        byte faceAndCorner = faces_and_corners_[orient][faceNo];
        return faceAndCorner >> 4 << 2 | (rotation + faceAndCorner & 3);
    }

	void setColors () {
		cube_.getColors(getOrient(), colors_);
	}
	
	@Override
	public void Draw () {
		CMatrix3D viewMatrix = new CMatrix3D();
		SetDrawMatrices(new CMatrix3D(), viewMatrix);
		
		CMatrix3F m = new CMatrix3F(viewMatrix);
        // In the idle path, mask 7 draws only the outward face and side faces 1 and 2 of each
        // piece.
        if ((state_ & 1<<30) == 0) {
            for (int i=0; i<24; i++) {
                pieces_[i].apply(m.m_);
                pieces_[i].draw(7, colors_, i<<2);
            }
        } else {
        	int i=0;
            int bit = 1;
        	while(i < 24) {
                if ((this.twistMasks_[twistNo_] & bit) == 0) {
                    this.pieces_[i].apply(m.m_);
                    this.pieces_[i].draw(63, colors_, i<<2);
                }
                ++i;
        		bit <<= 1;
            }
            if (this.twistType_ == 2) {
                this.setTwistMatrices7(this.twistTimer_.phase_);
            }
            else {
            	setTwistMatrices0(dx_, 0.0f, this.twistMatrices_, twistTimer_.phase_, this.numTwists_ == 9);
            }
            // Twist piece k takes its matrix from tm_ and its colours from the piece that orients_
            // maps it to.
            for (int k = 0; k < this.numTwists_; ++k) {
                int matrixNo = tm_[(this.twistType_ & 2) + (twistDir_ ? 1 : 0)][k];
                this.twistPieces_[k].apply(this.twistMatrices_[matrixNo].m_);
                this.twistPieces_[k].draw(63, colors_, this.orients_[this.twistNo_][k] << 2);
            }
        }
		
		DrawArrows();
	}
	
	/**
	 * t is the phase divided by π. Stage 0 (t<0.3) turns matrices 1 and 3 toward a quarter turn
	 * about axes offset 0.85. Stage 1 turns matrix 0 about Z through (0.425,-0.425) and slides
	 * matrix 1. Stage 2 unwinds matrix 1 and turns matrix 2. Example: t=0.5 gives stage 1, s=0.5,
	 * f0=π/4 and a slide of 0.425.
	 */
	private void setTwistMatrices7(double d) {
		float t = (float)(d / 3.141592653589793);
		for (int i=0; i<4; i++) {
			twistMatrices_[i].setIdentity();
		}
		
		// The animation runs in three stages
		int stage = (t < .3f) ? 0 : ((t <= .7f) ? 1 : 2);
		float s;
		float f0;
		switch(stage) {
			case 0: {
				s = t/.3f;
				f0 = 0.0f;     // s = 0-1
				break;
			}
			case 1: {
				s = (t - .3f)/.39999998f;
				f0 = (float)(s*3.141592653589793/2.0);
				break;
			}
			default: {
				s = (t - .7f)/.3f;
				f0 = 1.5707964f;
				break;
			}
		}
		if (f0 != 0.0f) {
			twistMatrices_[0].translate_(.425f, -.425f, 0.0);
			twistMatrices_[0].rotateZ_(twistDir_ ? (double) - f0 : f0);
			twistMatrices_[0].translate_(-.425f, .425f, 0.0);
		}
		float f1 = 1.5707964f;
		switch(stage) {
			case 0: {
				// Falls through to case 1's break. Stage 0 thus gets s times a quarter turn, and
				// stage 1 keeps the initial quarter turn.
				f1 = (float)(1.5707963267948966*s);
			}
			case 1: {
				break;
			}
			case 2: {
				float s1 = 1.0f - s;
				f1 = (float)(1.5707963267948966*s1);
			}
		}
		
		float f2 = .85f;
		if (!twistDir_) {
			twistMatrices_[1].translate_(0.0, -f2, -f2);
			twistMatrices_[1].rotateX_(f1);
			twistMatrices_[1].translate_(0.0, f2, f2);
		}
		else {
			twistMatrices_[1].translate_(f2, 0.0, -f2);
			twistMatrices_[1].rotateY_(f1);
			twistMatrices_[1].translate_(-f2, 0.0, f2);
		}
		// Keeps matrix 3 at a full quarter turn in stages 1 and 2, while matrix 1 unwinds in stage
		// 2.
		if (stage >= 1) f1 = 1.5707964f;
		if (!twistDir_) {
			twistMatrices_[3].translate_(f2, 0.0, -f2);
			twistMatrices_[3].rotateY_(f1);
			twistMatrices_[3].translate_(-f2, 0.0, f2);
		}
		else {
			twistMatrices_[3].translate_(0.0, -f2, -f2);
			twistMatrices_[3].rotateX_(f1);
			twistMatrices_[3].translate_(0.0, f2, f2);
		}
		if (stage >= 1) {
			if (stage == 1) f2 *= s;
			if (!twistDir_) {
				twistMatrices_[1].translate_(- f2, 0.0, 0.0);
			} else {
				twistMatrices_[1].translate_(0.0, f2, 0.0);
			}
		}
		if (stage == 2) {
			twistMatrices_[2].translate_(0.0, 0.0, -f2);
			if (!twistDir_) {
				twistMatrices_[2].rotateY_(s*3.141592653589793/2.0);
			} else {
				twistMatrices_[2].rotateX_(s*3.141592653589793/2.0);
			}
			twistMatrices_[2].translate_(0.0, 0.0, f2);
		}
		// Combining with matrix 0 makes matrices 1-3 follow its Z rotation; then all four take the
		// twist's orientation matrix.
		for (int i=1; i<4; i++) {
			twistMatrices_[i].mul_(twistMatrices_[0]);
		}
		for (int i=0; i<4; i++) {
			twistMatrices_[i].mul_(orientMatrices_[twistNo_]);
		}
	}
	
	@Override
    public void Init() {
    }

	@Override
	public void SetCurDot (int type, int n) {
		splitInfo_ = -1;
		clearBorderMask();
		if (n >= 0) {
            // Clears bits 24 and 25; setBorderMask then acts only if the remaining value is 0-23.
            this.splitInfo_ = n & 0xFCFFFFFF;
            setBorderMask(splitInfo_);
		}
	}
	
	// Only pieces 0-23 are highlighted
	private void setBorderMask (int n0) {
		if (n0 < 0 || n0 > 23) {
			return;
		}
		
		pieces_[n0].setBorderMask(0x0F);
		
		// Neighbouring pieces on the same face
		int n1 = (n0&~3) + ((n0+3)&3);
		int n2 = (n0&~3) + ((n0+1)&3);
		
		pieces_[n1].setBorderMask(4);
		pieces_[n2].setBorderMask(8);
	}

	private void clearBorderMask () {
		for (int i=0; i<24; i++) {
			pieces_[i].setBorderMask(0);
		}
	}
	
	@Override
    public void TwistAnimation(int n1, int twistNo, boolean twistDir) {
        twistNo_ = twistNo;
        twistDir_ = twistDir;
        double d1 = 3.141592653589793;
        CVector3D v0 = CCubeInterface.fVectors0_[1];
        state_ |= 1<<30;
        if (twistDir) {
        	state_ |= 1;
        }
        twistTimer_.Init(v0, d1);
    }
}
