/*
 * Draws a flat puzzle of twelve overlapping circles through CGL calls. The constructor builds one
 * vertex table holding the frame points of all twelve circles, plus a centre and 24 rim points per
 * circle. It then builds index tables that split each circle into a ring of frame quads and a fan
 * of pie triangles. Subclasses call drawCircles with a mask of two bits per circle, taken from
 * getFocusMask or getTwistMask. setColors must have run first, because drawPie reads colors_.
 */
package jzzz;

import jgeo.CMatrix2D;
import jgeo.CVector2D;

public abstract class CGl12Hexagons extends CGl2D
{
	/**
	 * Numbers outside 0 to 3, including -1 for no focus, fall back to slot 3, where every circle
	 * is drawn and none is highlighted.
	 */
	protected long getFocusMask(int twistNo){
		if(twistNo<0 || twistNo>3)	twistNo = 3;
		return focusMask_[twistNo];
	}

	protected long getTwistMask(int twistNo){
		if(twistNo<0 || twistNo>3)	twistNo = 3;
		return twistMask_[twistNo];
	}

	/**
	 * Bits 2*no and 2*no+1 belong to circle no: either bit draws the circle, and the upper bit
	 * gives its frame the focus colour. The mask is shifted right two bits per circle, and each
	 * circle is drawn as twelve coloured sectors.
	 */
	protected void drawCircles(long drawCircleMask){
		for(int no=0; no<12; no++){
			if((drawCircleMask&3)!=0){
				drawFrame(no,(drawCircleMask & 2)!=0);
				for(int i=0; i<12; i++){
					drawPie(no,i);
				}
			}
			drawCircleMask >>= 2;
		}
	}

	public CGl12Hexagons(IObj3D obj, C12Hexagons puzzle)
	{
		super(obj,colorRefs_);

		puzzle_ = puzzle;

		double r7 = 0.30571892738933004;
		double height = r7*Math.sqrt(3.0);

		shape7_ = new C7CirclesShape(r7,bw_);
		shape7buf_ = shape7_.allocate();

		float dash[] = {1.0f,0,0,1.0f,0.f,0.f};
		for(int i=0; i<121; i++){
		}

		// Centres of circles 0 to 2, one per third of a turn, shifted by the same vertical offset
		// that is later added to every vertex.
		for(int i=0; i<3; i++){
			o7_[i] = new CVector2D(0.0,r7*2/Math.sqrt(3.0)).rotate(-i*Math.PI/1.5);
			o7_[i].y_ += -0.08023041137481535;
		}

		//small hexagons

		CVector2D[] v = {
			new CVector2D(0.0, -height/3),
			new CVector2D(0.0, height*5/3),
			new CVector2D(-r7/2, -height*5/6),
			new CVector2D(r7/2, -height*5/6),
			new CVector2D(-r7/2, height*7/6),
			new CVector2D(r7/2, height*7/6),
			new CVector2D(-r7, -height*4/3),
			new CVector2D(r7, -height*4/3),
		};

		// Vertex index 3*j+i holds v[j] turned i thirds of a turn, and frameIndex relies on this
		// order to find the 24 points shared between frames; for example, index 15 is v[5] with
		// i=0.
		int offset = 0;
		for(int j=0; j < v.length; j++){
			for(int i=0; i < 3; i++){
				v[j].rotate(-i*Math.PI/1.5).toFloatArray(vertices0_,offset);
				offset += 3;
			}
		}

		//4
		{
			CVector2D p = new CVector2D(0.0, height*2f/3f+r7);
			CVector2D p0 = new CVector2D(0.0, height*2f/3f);

			// Frame points of circles 0 to 2 (indices 24 to 77) are placed every 15 degrees. Steps
			// with i%4==2 land on shared points and are skipped, leaving 18 per circle.
			for(int no=0; no<3; no++){
				for(int i=0; i<24; i++){
					if(i%4 == 2){
						continue;
					}
					p.rotate(p0,-i*Math.PI/12).rotate(-no*Math.PI/1.5).toFloatArray(vertices0_,offset);
					offset += 3;
				}
			}
		}

		//0
		{
			CVector2D p = new CVector2D(0.0,-height*4f/3f-r7);
			CVector2D p0 = new CVector2D(0.0,-height*4f/3f);

			// Frame points of circles 3 to 5 (indices 78 to 137), 20 each, skipping the four steps
			// that fall on shared points.
			for(int no=0; no<3; no++){
				for(int i=0; i<24; i++){

					if(i!=6 && i!=10 && i!=14 && i!=18){
						p.rotate(p0,-i*Math.PI/12).rotate(-no*Math.PI/1.5).toFloatArray(vertices0_,offset);
						offset += 3;
					}
				}
			}
		}

		//1 + 2
		{
			// Circles 6 to 8 skip steps 6, 10 and 14 (indices 138 to 200); the mirrored copy for
			// circles 9 to 11 skips 10, 14 and 18 (indices 201 to 263).
			CVector2D p = new CVector2D(-r7,height*5.f/3.f+r7);
			CVector2D p0 = new CVector2D(-r7,height*5.f/3.f);

			for(int no=0; no<3; no++){
				for(int i=0; i<24; i++){
					if(i!=6 && i!=10 && i!=14){
						p.rotate(p0,-i*Math.PI/12).rotate(-no*Math.PI/1.5).toFloatArray(vertices0_,offset);
						offset += 3;
					}
				}
			}

			p.x_ = -p.x_;
			p0.x_ = -p0.x_;

			for(int no=0; no<3; no++){
				for(int i=0; i<24; i++){
					if(i!=10 && i!=14 && i!=18){
						p.rotate(p0,-i*Math.PI/12).rotate(-no*Math.PI/1.5).toFloatArray(vertices0_,offset);
						offset += 3;
					}
				}
			}
		}

		//center
		new CVector2D(0.0, height*2f/3f).toFloatArray(vertices0_,offset);
		offset += 3;

		//pie
		{
			// Rim of circle 0's pie, inset by the frame width bw_, so the band between it and the
			// frame points forms the frame quads.
			CVector2D p = new CVector2D(0.0, height*2f/3f+r7-bw_);
			CVector2D p0 = new CVector2D(0.0, height*2f/3f);

			for(int i=0; i<24; i++){
				p.rotate(p0,-i*Math.PI/12).toFloatArray(vertices0_,offset);
				offset += 3;
			}
		}

		//coordinates transformation to all round
		CMatrix2D[] transformations = new CMatrix2D[12];

		// Slot 0 of each group of three is the identity, slot 3 a half turn about (0,-height/3),
		// and slots 6 and 9 shifts by (-r7,height) and (r7,height). Each is copied and turned 120
		// and 240 degrees for the next two slots. For example, slot 3 maps (0,2h/3) to (0,-4h/3),
		// the centre of circle 3's frame.
		for(int no=0; no<12; no+=3){
			transformations[no]= new CMatrix2D();
		}

		transformations[3].rotate(new CVector2D(0.0, -height/3),Math.PI);

		transformations[6].translate(-r7, height);
		transformations[9].translate(r7,height);

		for(int no=0; no<12; no+=3){
			for(int i=1; i<3; i++){
				transformations[no+i]= new CMatrix2D(transformations[no]);
				transformations[no+i].rotate(-i * Math.PI/1.5);
			}
		}

		// Circle 0's centre and 24 rim points, from index 264, are carried to circles 1 to 11 at
		// 25 vertices each, ending at vertex 563.
		for(int no=1; no<12; no++){
			for(int i=centerIndex(0)*3,n=0; n<25; i+=3,n++){
				new CVector2D(vertices0_[i],vertices0_[i+1])
					.mul(transformations[no]).toFloatArray(vertices0_,offset);
				offset += 3;
			}
		}

		// The running offset must fill vertices0_ exactly; a mismatch in any of the counts above
		// stops the program.
		if(offset != vertices0_.length){
			System.err.println("size error " + offset + "," + vertices0_.length );
			System.exit(0);
		}

		// Adds the vertical offset already given to o7_ to every y component, which is every third
		// float from index 1.
		for(int i=1; i<vertices0_.length; i+=3){
			vertices0_[i] += -0.08023041137481535;
		}

		for(int no=0; no<12; no++){
			short centerIndex = (short)centerIndex(no);

			// Each step gives one pie triangle (centre, rim i, rim i+1) and one frame quad (frame
			// i, frame i+1, rim i+1, rim i), wrapping from step 23 back to step 0.
			for(int i=0; i<24; i++){
				//pie
				pieIndices_[no][i][0] = centerIndex;
				pieIndices_[no][i][1] = (short)pieIndex(no,i);
				pieIndices_[no][i][2] = (short)pieIndex(no,(i+1)%24);
				//frame
				frameIndices_[no][i][0] = (short)frameIndex(no,i);
				frameIndices_[no][i][1] = (short)frameIndex(no,(i+1)%24);
				frameIndices_[no][i][2] = pieIndices_[no][i][2];
				frameIndices_[no][i][3] = pieIndices_[no][i][1];
			}
		}

		// Vertex numbers become float offsets into the flat vertices0_ array handed to
		// drawPolygon_; the largest, 563*3=1689, fits a short.
		for(int no=0; no<12; no++){
			for(int i=0; i<24; i++){
				for(int j=0; j<3; j++){
					pieIndices_[no][i][j] *= 3;
				}
				for(int j=0; j<4; j++){
					frameIndices_[no][i][j] *= 3;
				}
			}
		}

		// Sets bit 2k for all twelve circles, so slot 3 draws everything.
		long mask = 0;
		for(int i=0; i<12; i++) {
			mask |= 1L << (i << 1);
		}

		for(int i=0; i<4; i++){
			twistMask_[i] = focusMask_[i] = mask;
		}

		// Slots 0 to 2 cover circle no and its six orbits6_ neighbours: the focus mask adds their
		// upper bit, and the twist mask drops their draw bit so the animated copy replaces them.
		// For example, no=1 sets bit value 8 and clears 4.
		for(int no=0; no<3; no++){
			focusMask_[no] |= 2L << (no << 1);
			twistMask_[no] &= ~(1L << (no << 1));
			for(int j=0; j<6; j++){
				focusMask_[no] |= 2L << (C12Hexagons.orbits6_[no][j] << 1);
				twistMask_[no] &= ~(1L << (C12Hexagons.orbits6_[no][j] << 1));
			}
		}
	}

	public void Init()
	{
	}

	/**
	 * Centre vertex of circle no: the 264 frame vertices come first, then 25 per circle, so circle
	 * 2 gives 314.
	 */
	private static int centerIndex(int no)
	{
		return 3*88+no*25;
	}

	private static int pieIndex(int no, int i)
	{
		return 1+centerIndex(no)+i;
	}

	/**
	 * Shared steps return one of the first 24 indices. Other steps return the group's own block,
	 * minus how many shared steps come before i. For example, no=4 and i=12 give no=1, base
	 * 78+20+12=110, less the two skipped steps 6 and 10, so 108.
	 */
	private static int frameIndex(int no, int i)
	{
		if(no < 3){
			switch(i){
			case 2:
				return 15+(0+no)%3;
			case 6:
				return 9+(2+no)%3;
			case 10:
				return (2+no)%3;
			case 14:
				return (1+no)%3;
			case 18:
				return 6+(1+no)%3;
			case 22:
				return 12+(0+no)%3;
			default:
				// (i+1)>>2 counts the skipped steps 2, 6, 10 and so on below i; for example, i=7
				// gives 24+18*no+5.
				return 24 + 18*no + i - (i+1>>2);
			}
		}
		if(no < 2*3){
			no -= 3;
			switch(i){
			case 6:
				return 18+no;
			case 10:
				return 6+no;
			case 14:
				return 9+no;
			case 18:
				return 21+no;
			default:
				{
					int base = 78+20*no+i;
					if(i < 6){
						return base;
					}
					if(i < 10){
						return base-1;
					}
					if(i < 14){
						return base-2;
					}
					if(i < 18){
						return base-3;
					}
					return base-4;
				}
			}
		}
		if(no < 3*3){
			no -= 6;
			switch(i){
			case 6 :	return 3+no;
			case 10 :	return 3*4+no;
			case 14 :	return 18+(1+no)%3;
			default:
				{
					int base = 138+21*no+i;
					if(i < 6){
						return base;
					}
					if(i < 10){
						return base-1;
					}
					if(i < 14){
						return base-2;
					}
					return base-3;
				}
			}
		}
		no -= 9;
		switch(i){
		case 10:	return 21+(2+no)%3;
		case 14:	return 5*3+no;
		case 18:	return 1*3+no;
		default:
			{
				int base = 201+21*no+i;
				if(i<10){
					return base;
				}
				if(i<14){
					return base-1;
				}
				if(i<18){
					return base-2;
				}
				return base-3;
			}
		}
	}

	private void drawFrame(int no, boolean focus)
	{
		double dz = focus?0.0:-.1;

		for(int i=0; i<24; i++){
			// Focused frames use colour 2, others colour 1.
			CGL.setColor_(focus ? 2 : 1);
			CGL.drawPolygon_(vertices0_, frameIndices_[no][i], 0, 4);
		}
	}

	private void drawPie(int no, int i)
	{
		// Sector i covers pie triangles 2i and 2i+1, with its colour value offset by 4 in the
		// colour list.
		CGL.setColor_(4 + colors_[no][i]);

		i <<=1;
		CGL.drawPolygon_(vertices0_, pieIndices_[no][i+0], 0, 3);
		CGL.drawPolygon_(vertices0_, pieIndices_[no][i+1], 0, 3);
	}

	void setColors()
	{
		// colors_ starts null, so this must run before any drawPie.
		colors_ = puzzle_.getColors();
	}

	protected C7CirclesShape shape7_;
	protected float[] shape7buf_;

	private double bw_ = 0.03;
	private static final double threeQuarters_ = 3.0/4.0;
	private static final double quarter_ = 1.0/4.0;
	private static final double half_ = 1.0/2.0;

	/**
	 * Static and shared by all instances; each constructor resets and rebuilds them to the same
	 * values.
	 */
	protected static long[] focusMask_ = {0,0,0,0};
	protected static long[] twistMask_ = {0,0,0,0};

	protected CVector2D[] o7_ = new CVector2D[3];

	private static final CColor colorRefs_[] = {
		new CColor(quarter_,quarter_,quarter_),
		new CColor(half_,half_,half_),
		new CColor(1.0,1.0,1.0),

		new CColor(0.75,0.75,0.75),
		new CColor(0.75,0.75,0.75),
		new CColor(threeQuarters_,quarter_,quarter_), //red
		new CColor(quarter_,threeQuarters_,quarter_), //green
		new CColor(quarter_,quarter_,threeQuarters_), //blue
		new CColor(threeQuarters_,threeQuarters_,quarter_), //yellow
		new CColor(threeQuarters_,quarter_,threeQuarters_), //magenta
		new CColor(quarter_,threeQuarters_,threeQuarters_), //cyan
		new CColor(quarter_,quarter_,quarter_),
	};

	protected C12Hexagons puzzle_ = null;
	protected byte[][] colors_ = null;

	// 264 shared vertices + 25 (center and pie rim) per circle
	private float vertices0_[] = new float[(24+3*18+3*20+3*21*2+25*12)*3];
	/**
	 * For each circle and step: the four float offsets of a frame quad and the three of a pie
	 * triangle.
	 */
	private short[][][] frameIndices_ = new short[12][24][4];
	private short[][][] pieIndices_ = new short[12][24][3];

}
