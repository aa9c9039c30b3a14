/*
 * Renders a 26-circles cube through a shape object. The constructor initializes the shape from the
 * cube model. Draw fetches colors for the current face, vertex and edge orientation and has the
 * shape draw them. SetCurDot marks split pieces for the selected twist. TwistAnimation starts a
 * half-turn timer, and TwistTick hands the timer's phase to the shape as animation matrices.
 */
package jzzz;

import jgeo.CMatrix3D;

/**
 * 26-Circles Cube Generator.
 */
class CGl26CirclesCube extends CGlHexa
{
	private C26CirclesCube cube_;
	private C26CirclesCubeShape shape_=new C26CirclesCubeShape();
	CGl26CirclesCube(IObj3D obj3d,C26CirclesCube cube)
	{
		super(obj3d);
		cube_=cube;
		SetDrawOpposite(true);
		CGL.setFlag(0,true);
		shape_.init(cube_);
	}

	/**
	 * Initialize the object (Not applied).
	 */
	@Override
	public void Init(){}

	private byte[] colors_=new byte[52*12];
	public void Draw()
	{
		CMatrix3D m=new CMatrix3D();
		SetDrawMatrices(new CMatrix3D(),m);
		cube_.getColors(GetFaces(),GetVertices(),GetEdges(),colors_);
		float[] m2=new float[12];
		m.toFloat4x3(m2);
		// The shape's vertices are re-transformed only when GetSide() is false.
		if(!GetSide())
		{
			shape_.apply(m2);
		}
		shape_.draw(colors_,(state_&0x40000000)!=0);
		if((state_&0x40000000)!=0)
		{
			shape_.drawAnimation(colors_);
		}
		DrawArrows();
	}

	private boolean isShift_=false;
	public void SetCurDot(int phase,int maskno)
	{
		isShift_=false;
		splitInfo_=-1;
		shape_.clearSplits();
		if(maskno<0)
		{
			return;
		}
		// Bit 24 flags a shift twist; the mask on the next line clears bits 24 and 25 to get the
		// twist number.
		isShift_=(maskno&0x1000000)!=0;
		int maskno2=maskno&0xfcffffff;
		splitInfo_=(phase<<28)|maskno2;
		if(splitInfo_!=-1)
		{
			switch(cube_.getType()>>1)
			{
				case 0:
				{
					short[] orbit=cube_.getOrbit(maskno2,isShift_?1:0);
					if(!isShift_)
					{
						shape_.setSplits(maskno2);
					}
					short[] orbit1=cube_.getOrbit(maskno2,isShift_?1:0);
					for(int i=0;i<8;)
					{
						shape_.setSplits(orbit1[i++]>>8);
					}
					break;
				}
				case 1:
				{
					if(isShift_)
					{
						// For types 2 and up, a shift twist uses the mirrored number, so 1 becomes
						// 4.
						maskno2=5-maskno2;
					}
					short[] orbit=cube_.getOrbit(maskno2,0);
					short[] orbit1=cube_.getOrbit(maskno2,1);
					shape_.setSplits(maskno2);
					for(int i=0;i<8;i++)
					{
						shape_.setSplits(orbit[i]>>8);
						shape_.setSplits(orbit1[i]>>8);
					}
					break;
				}
				default:
				{
					if(isShift_)
					{
						maskno2=5-maskno2;
					}
					short[] orbit=cube_.getOrbit(maskno2,0);
					short[] orbit1=cube_.getOrbit(maskno2,1);
					shape_.setSplits(maskno2);
					for(int i=0;i<8;i++)
					{
						shape_.setSplits(orbit[i]>>8);
						// Takes the low five bits divided by six, limited to 0..3; for example 13
						// gives 2, which flips to 0 for odd entries at index 4 or more.
						int i1=(((orbit1[i]&0x1f)/6)&3);
						if((i&1)==1&&(i>=4))
						{
							i1^=2;
						}
						shape_.setSplits(orbit1[i]>>8,i1);
					}
					break;
				}
			}
		}
	}

	/**
	 * Initialize animation data for twisting pieces.
	 */
	public void TwistAnimation(int type,int no,boolean dir)
	{
		super.TwistAnimation(type,no,dir);

		// Twist by a half turn.
		twistTimer_.Init(fVectors0_[1],Math.PI*2/2);
	}

	public boolean TwistTick()
	{
		// When the superclass reports true, no new matrices are set.
		if(super.TwistTick())
		{
			return true;
		}

		// Pass current angle to a map (matrices) of piece and drawing transform.
		double phase_=twistTimer_.GetTickAngle()/twistTimer_.angle_;
		int twistNo=twistNo_;
		boolean twistDir=twistDir_;
		int type=cube_.getType()>>1;
		// Twist type is 3 for cube types 2 and up, otherwise 2 for a shift and 1 for a plain
		// twist.
		int twistType=type>=1?3:isShift_?2:1;
		if(type>0&&isShift_)
		{
			twistNo=5-twistNo;
			twistDir=!twistDir;
		}
		shape_.setAnimationMatrices(twistNo,twistDir,phase_,twistType);
		return false;
	}
}
