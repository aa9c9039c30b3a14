/*
 * Draws the flat puzzle and animates a twist as a rotation of one circle and its six orbits6_
 * neighbours, drawn over the circles the twist mask leaves in place.
 */
package jzzz;

import jgeo.CMatrix2D;

public class CGl12Hexagons0 extends CGl12Hexagons
{
	public CGl12Hexagons0(IObj3D obj, C12Hexagons puzzle)
	{
		super(obj,puzzle);
	}

	public void Draw()
	{
		if((state_&0x40000000) != 0){
			drawCircles(getTwistMask(twistNo_));

			CMatrix2D matrix = new CMatrix2D();

			double phase = twistTimer_.phase_;
			if(twistDir_){
				phase = -phase;
			}

			// Combines the signed phase, 120 degrees per twist number and a fixed -30 degrees,
			// then moves the shape to that circle's centre.
			matrix.rotate(phase-2.0*Math.PI/3.0*twistNo_-Math.PI/6);

			matrix.translate(o7_[twistNo_]);

			float[] coordinates18 = {
					(float)matrix.m_[0][0],(float) matrix.m_[0][1],
					(float)matrix.m_[1][0],(float) matrix.m_[1][1],
					(float)matrix.m_[2][0],(float) matrix.m_[2][1]
			};

			shape7_.apply(coordinates18,0.1f,shape7buf_);

			int sizes[] = {22,22,22,2,2,2};

			shape7_.drawCircle(shape7buf_,0,2,colors_[twistNo_],22);
			for(int i=0; i<6; i++){
				int no = C12Hexagons.orbits6_[twistNo_][i];
				shape7_.drawCircle(shape7buf_,1+i,2,colors_[no],sizes[i]);
			}

		}
		else{
			int focusNo = -1;

			if(splitInfo_ != -1){
				// The low four bits give the focus circle; values above 3 fall back to no focus.
				focusNo = splitInfo_ & 0x0f;
			}

			drawCircles(getFocusMask(focusNo));
		}
	}

}
