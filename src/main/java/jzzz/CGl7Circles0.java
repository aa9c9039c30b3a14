/*
 * Draws a flat seven-circle puzzle, either at rest with one orbit highlighted or in the middle of
 * a twist. When bit 0x40000000 of state_ is clear, a focus index is taken from splitInfo_ and
 * passed to drawCircles. When the bit is set, the pieces that do not move are drawn through a
 * twist mask. The moving pieces are then drawn on top, as four circles whose matrices are rebuilt
 * from the timer phase each frame, or as three arcs of shape3_ under one rotation placed at
 * o3_[twistNo_].
 */
package jzzz;

import jgeo.CMatrix2D;

public class CGl7Circles0 extends CGl7Circles
{
	/**
	 * One matrix per moving circle of a type-0 twist; the array is reused every frame and reset to
	 * identity by setTwistMatrices.
	 */
	private CMatrix2D [] twistMatrices_ = new CMatrix2D[] { new CMatrix2D(), new CMatrix2D(), 
			new CMatrix2D(), new CMatrix2D() };

	public CGl7Circles0(IObj3D obj, C7Circles puzzle) 
	{
		super(obj, puzzle);
	}
	public void Draw()
	{
		colors_= puzzle_.getColors();
		if((state_& 0x40000000)==0)
		{
			int index= -1;
			if(splitInfo_!=-1)
			{
				// The low four bits give the orbit and bits 28-29 the type, and type 1 adds 6; a
				// low nibble of 2 with type 1 gives focus index 8.
				index= 0xf & splitInfo_;
				int type= (splitInfo_>>28) & 3;
				if(type==1) index+= 6;
			}
			drawCircles(getFocusMask(index));
		}
		else
		{
			// Twist masks use the same numbering: type-0 twists use 0-5 and the others use 6-11.
			drawCircles(getTwistMask(twistNo_+(twistType_==0 ? 0 : 6)));
			if(twistType_==0)
			{
				setTwistMatrices(twistDir_, twistTimer_.phase_);
				for(int i=0; i<4; i++)
				{
					// The shape's apply receives the first two columns of the three matrix rows,
					// which are the linear part and the translation, as floats.
					float [] coords= new float[] {	
						(float)twistMatrices_[i].m_[0][0],
						(float)twistMatrices_[i].m_[0][1],
						(float)twistMatrices_[i].m_[1][0],
						(float)twistMatrices_[i].m_[1][1],
						(float)twistMatrices_[i].m_[2][0],
						(float)twistMatrices_[i].m_[2][1]
					};
					shape1_.apply(coords, 0.1f, buf1_);
					shape1_.drawCircle(buf1_, 0, 2,
						colors_[I7Circles.orbits4_[twistNo_][i]], 0);
				}
			}
			else
			{
				CMatrix2D m= new CMatrix2D();
				// twistDir_ sets the sign of the phase; the fixed offset is added, and the result
				// is turned back by twistNo_ sixths of a turn.
				m.rotate((twistDir_ ? -twistTimer_.phase_
							: twistTimer_.phase_)
						+ 2.617993877991494 - twistNo_*Math.PI/3);
				m.translate(o3_[twistNo_]);
				float [] coords= new float[] {	
					(float)m.m_[0][0],
					(float)m.m_[0][1],
					(float)m.m_[1][0],
					(float)m.m_[1][1],
					(float)m.m_[2][0],
					(float)m.m_[2][1]
				};
				shape3_.apply(coords, 0.1f, buf3_);
				// The first arc's offset drops by 4 for each twistNo_, so twistNo_ 2 gives 26.
				int [] offsets= new int[] { 34-4*twistNo_, 2, 22 };
				for(int i=0; i<3; i++)
				{
					shape3_.drawCircle(buf3_, i, 2,
							colors_[I7Circles.orbits3_[twistNo_][i]], offsets[i]);
				}
			}
		}
	}
	private void setTwistMatrices(boolean dir, double t)
	{
		// At t=0, y is π/3; tx and ty follow sin and cos of y as the twist goes on.
		double y= Math.PI/3 -t/3;
		for(int i=0;i<4;i++) twistMatrices_[i].setIdentity();
		double tx= 0.6973720558371176 *Math.sin(y);
		double ty= 0.6973720558371176 *Math.cos(y);

		twistMatrices_[1].rotate(Math.PI/3);
		twistMatrices_[0].rotate(twistNo_*Math.PI/3);

		twistMatrices_[3].rotate(-Math.PI/3);

		twistMatrices_[2].translate(0,ty);
		twistMatrices_[3].translate(tx,0);

		twistMatrices_[0].translate(0,-ty);
		twistMatrices_[1].translate(-tx,0);
		for(int i=0;i<4;i++) 
		{
			// This must come after the base placement: the spin by t (negated when dir is set),
			// the fixed shift along y, and then the turn into the orbit's position.
			twistMatrices_[i].rotate(t* (dir ? -1 : 1));
			twistMatrices_[i].translate(0, 0.3486860279185588);
			twistMatrices_[i].rotate(-twistNo_*Math.PI/3); 
		}
	}
}
