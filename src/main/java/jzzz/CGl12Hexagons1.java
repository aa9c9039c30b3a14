/*
 * Draws the same puzzle with twists shown as a 3D flip. twistNo_ and splitInfo_ hold circle*6 plus
 * one of six axis directions, so dividing by 6 picks the circle. During a twist, the group of that
 * circle is hidden from the static drawing and flipped about an in-plane axis. Otherwise the
 * focused group is highlighted and an arrow marks the chosen axis.
 */
package jzzz;

import jgeo.CMatrix3D;
import jgeo.CMatrix3F;
import jgeo.CVector3D;

public class CGl12Hexagons1 extends CGl12Hexagons
{
	public CGl12Hexagons1(IObj3D obj, C12Hexagons puzzle)
	{
		super(obj,puzzle);
		initArrowCursor();
	}

	private void initArrowCursor(){
		CVector3D[] c = new CVector3D[10];
		double z = 0.5;
		double a = 0.0375;

		c[0] = new CVector3D(-a, a*2,z);
		c[1] = new CVector3D(-a*2,a*2,z);
		c[2] = new CVector3D(0,a*4,z);
		c[3] = c[1].negateX();
		c[4] = c[0].negateX();
		c[5] = c[0].rot90Z(2);
		c[6] = c[1].rot90Z(2);
		c[7] = c[2].rot90Z(2);
		c[8] = c[1].negateY();
		c[9] = c[0].negateY();

		double separation = 0.35301381004918675;


		// One arrow per circle and direction, 18 in all: turned 30 degrees per direction step,
		// pushed out by separation, turned 120 degrees per circle, then given the common vertical
		// offset.
		for(int i=0; i<18; i++){
			int a0 = i/6;
			int a1 = i%6;

			CMatrix3D matrix = new CMatrix3D();

			matrix.rotateZ(Math.PI/2-a1*Math.PI/6);
 			matrix.translate(0.0,  separation,0.0);

			matrix.rotateZ(-a0*Math.PI/1.5);
			matrix.translate(0.0,  -0.08023041137481535,0.0);

			for(int j=0; j<10; j++){
				c[j].mul(matrix).toFloatArray(arrowCursors_[i],j*3);
			}
		}
	}


	public void Draw()
	{
		if((state_&0x40000000) != 0){
			drawCircles(getTwistMask(twistNo_/6));

			CMatrix3F matrix = new CMatrix3F();

			double phase = twistTimer_.phase_;
			boolean backSide;

			// Past a quarter turn the far side faces the viewer; this is tested before the sign
			// flip, so it depends only on the size of the phase.
			if(phase > Math.PI/2){
				backSide = true;
			}
			else{
				backSide = false;
			}

			if(twistDir_){
				phase = -phase;
			}

			setTwistMatrix(phase,matrix);

			float offset = backSide ? -0.05f : 0.05f;

			shape7_.applyFrame(matrix,shape7buf_);
			shape7_.applyCircle(matrix,offset,shape7buf_);

			int sizes[] = {22,22,22,2,2,2};
			int no = twistNo_/6;

			if(backSide){
				shape7_.drawBackCircle(shape7buf_,0,2,colors_[no],22);
			}
			else{
				shape7_.drawCircle(shape7buf_,0,2,colors_[no],22);
			}

			for(int i=0; i<6; i++){
				int no2 = C12Hexagons.orbits6_[no][i];
				if(backSide){
					shape7_.drawBackCircle(shape7buf_,1+i,2,colors_[no2],sizes[i]);
				}
				else{
					shape7_.drawCircle(shape7buf_,1+i,2,colors_[no2],sizes[i]);
				}
			}
		}
		else{
			int focusNo = -1;

			if(splitInfo_ != -1){
				focusNo = splitInfo_ / 6;
			}

			drawCircles(getFocusMask(focusNo));

			if(splitInfo_ != -1){
				drawArrowCusor(splitInfo_);
			}
		}

	}

	private void drawArrowCusor(int splitInfo){
		CGL.setColor_(1); //fore color

		for(int i=0; i<3; i++){
			CGL.drawPolygon_(arrowCursors_[splitInfo], arrowCursorIndices_[i], 0,  i==1 ? 4 : 3);
		}
	}

	protected void setTwistMatrix(double phase, CMatrix3F matrix)
	{
		int no = twistNo_ / 6;

		// Turns the axis into place, flips by phase about x, then turns back; for example,
		// twistNo_=7 gives circle 1 and angle 2π/3.
		double angle = Math.PI/2+Math.PI/6*(twistNo_%6);

		matrix.rotateZ_(angle-Math.PI/6);
		matrix.rotateX_(phase);
		matrix.rotateZ_(-angle);

		matrix.rotateZ_(-no*Math.PI/1.5);
		matrix.translate_((float)o7_[no].x_,(float)o7_[no].y_, 0.0f);
	}


	/**
	 * Float offsets into one arrow's ten points: triangle c1-c2-c3, quad c0-c4-c5-c9 and triangle
	 * c6-c7-c8; the trailing -1 lies past the counts passed.
	 */
	static private final short arrowCursorIndices_[][] = {
		{3,6,9,-1},
		{0,12,15,27,-1},
		{18,21,24,-1}
	};

	private float arrowCursors_[][] = new float[18][10*3];
}
