package jzzz;

import jgeo.CMatrix3F;
import jgeo.CVector3D;

/**
 * 24-Triangle Cube Generator.
 */
class CGl24TrianglesCube1 extends CGl24TrianglesCube
{
	public CGl24TrianglesCube1(IObj3D obj3d,C24TrianglesCube cube)
	{
		super(obj3d,cube);
	}

	//***********************************************************
	// Matrices for piece movements on twist.
	//***********************************************************

	private CMatrix3F[] tm_=new CMatrix3F[]
	{
		new CMatrix3F(),new CMatrix3F(),new CMatrix3F(),
		new CMatrix3F(),new CMatrix3F(),new CMatrix3F(),
	};

	// Color index tables of the 6 twisting pieces: still / real twist / real twist reversed.
	static final short[][][] tt_=new short[][][]
	{
		{
			{1024,1025,1026},
			{1027,1028,1029},
			{3,4,5},
			{0,1,2},
			{16,17,18},
			{51,52,53},
		},
		{
			{1028,1027,0},
			{53,274,273},
			{1029,2,1},
			{52,51,272},
			{4,3,1024},
			{261,1042,1041},
		},
		{
			{18,821,820},
			{1025,1024,3},
			{17,16,819},
			{1026,5,4},
			{770,1077,1076},
			{1,0,1027},
		},
	};

	/**
	 * Draw rotating triangles.
	 * Make and give tranform offset matrix to all pieces.
	 * Calculate colors for the phase and give them to all pieces.
	 * And the pieces draw itself.
	 */
	protected void drawTwist(CMatrix3F f,boolean realTwist)
	{
		// Each twist uses four consecutive orienter matrices, so twist n starts at entry 4*n of
		// om_.
		int f0=twistNo_<<2;
		int f1=twistNo_*24;
		// Row 0 holds the colors while not really twisting; rows 1 and 2 give the real-twist
		// colors for each direction.
		short[][] ss=tt_[realTwist?(twistDir_?2:1):0];
		// The six twisting pieces are drawn four times, once per orienter matrix of this twist.
		for(int i=0;i<4;i++)
		{
			CMatrix3F m=om_[f0++];
			for(int i1=0;i1<6;i1++)
			{
				// Each piece matrix is rebuilt from its animation matrix every pass, so the order
				// is animation, then orienter, then view.
				tm_[i1].copy_(twistMatrices_[i1]);
				tm_[i1].mul_(m);
				tm_[i1].mul_(f);
				twistPieces_[i1].apply(tm_[i1]);
			}
			int[] colors={0,0,0};
			for(int i1=0;i1<6;)
			{
				for(int i2=0;i2<3;i2++)
				{
					// The color index depends on both the table entry and which of the four copies
					// is being drawn.
					int k=colorIndex(ss[i1][i2],i);
					colors[i2]=colors_[k];
				}
				twistPieces_[i1++].draw(colors);
			}
			f1+=6;
		}
	}

	//***********************************************************
	// Animated movement of pieces as four axial movements.
	//***********************************************************

	/**
	 * Make twist animation matrices depending on phase.
	 */
	protected void setTwistMatrices(float phase)
	{
		boolean dir=twistDir_;
		// The second half of the twist mirrors the first: phase 0.7 with one direction draws like
		// phase 0.3 with the other.
		if(phase>.5)
		{
			dir=!dir;
			phase=1-phase;
		}
		for(int i=0;i<6;i++)
		{
			twistMatrices_[i].setIdentity();
		}
		// Up to phase 0.3 the pieces turn by up to a quarter turn; from 0.3 to 0.5 theta stays at
		// pi/2 and a grows from 0 to pi/6.
		double pt=.3,theta=Math.PI/2,a=0;
		if(phase<pt)
		{
			theta*=phase/pt;
		}
		else
		{
			a=(Math.PI/6)*(phase-pt)/(.5-pt);
		}

		rotateX(dir,2,theta);
		rotateX(dir,3,theta);

		// Rotating interlocked pieces#0,N+1.
		double x2=2.154700538379252;
		double y2=1.2886751345948129;
		rotateZ(dir,0,-theta/6,-.5,y2);
		rotateZ(dir,1,theta/6,.5,y2);
		rotateZ(dir,2,-theta/6,-.5,y2);
		rotateZ(dir,3,theta/6,.5,y2);
		// Drag corner position of interlocked pieces.
		double d1=x2*Math.cos(0.2617993877991494);
		double d2=-(x2*Math.sin(0.2617993877991494)-.5);
		// Offsets grow linearly with theta and reach the full drag at theta = pi/2.
		double dx=d2*theta/(Math.PI/2);
		double dy=(d1-y2)*theta/(Math.PI/2);
		// Move upper piece#0,N+1 with rotation.
		// Reverse rotation to move upper piece#1,N+0.
		translate4(dir,0,dx,dy);
		translate4(dir,1,-dx,dy);
		translate4(dir,2,dx,dy);
		translate4(dir,3,-dx,dy);

		// Cube pivot pieces#4.
		rotateZ(dir,4,theta/2,-1,1);
		rotateZ(dir,5,-theta/2,1,1);
		// Rotating pivot pieces#4.
		rotate4(dir,4,theta,-1);
		rotate4(dir,5,-theta,1);
		// Drag corner position of pivot pieces#4.
		double d=Math.PI/2,d3=x2,d4=2.414213562373095-d3;
		double dd1=theta/d*d4/Math.sqrt(2.);
		translate4(dir,4,dd1,-dd1);
		translate4(dir,5,-dd1,-dd1);
		for(int i=0;i<6;i++)
		{
			// All six pieces sink along z by one unit over the quarter turn.
			twistMatrices_[i].translate_(0,0,-theta/(Math.PI/2));
		}
		// Rotate all pieces#0,N+1 alternately.
		if(a!=0)
		{
			for(int i=0;i<6;i++)
			{
				// Each of the two drawing sides takes half of the extra angle a.
				twistMatrices_[i].rotateZ_((dir?-a:a)/2);
			}
		}
	}

	/**
	 * The reverse direction swaps the paired piece (0 with 1, 2 with 3, 4 with 5) and mirrors x,
	 * so one set of calls covers both directions.
	 */
	void translate4(boolean reverse,int i,double x,double y)
	{
		if(reverse)
		{
			i^=1;
			x=-x;
		}
		twistMatrices_[i].translate_(x,y,0);
	}

	/**
	 * Rotates piece i about an axis through the point (x,1,1); in reverse the piece pair, the
	 * angle and the axis x are all mirrored.
	 */
	void rotate4(boolean reverse,int i,double theta,double x)
	{
		CVector3D axis=new CVector3D(-x,1,0);
		if(reverse)
		{
			i^=1;
			theta=-theta;
			x=-x;
			axis.x_=-axis.x_;
		}
		// Moving the pivot to the origin before rotating and back afterwards makes the rotation
		// turn about the pivot.
		twistMatrices_[i].translate_(-x,-1,-1);

		twistMatrices_[i].rotate_(axis,theta);

		twistMatrices_[i].translate_(x,1,1);
	}

	public static void main(String[] args)
	{
		double r3=Math.sqrt(3);
		double r1=1;
		double k1=1.5773502691896257;
		double k2=2;
		// Solves r3*x+k1 = r1*x+k2, the point where the two lines y=sqrt(3)x+k1 and y=x+2 cross.
		double x1=(-k1+k2)/(r3-r1);
		double x2=r3*x1+k1;
		double x3=r1*x1+k2;
		System.out.println("x="+x1);
		System.out.println("x2=0.5773502691896257");
		System.out.println("y0="+x2);
		System.out.println("y1="+x3);
		System.out.println("x2=0.5773502691896257");
		CVector3D v1=new CVector3D(x1,x2,1);
		CVector3D v2=v0_.midPoint(p50_);
		System.out.println("angle="+(CVector3D.CalculateInnerAngle(v2.sub(v1),(v0_).sub(v1))*180/Math.PI));
	}
}
