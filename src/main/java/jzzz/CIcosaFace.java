/*
 * Lays out the vertices of the sub-parts of one triangular face, and draws custom shading for some
 * model variants. Init picks a layout routine by the owner's division type. Each routine derives
 * points from the three face corners in fVectors3_[0], from scaled eVectors30_ vectors and
 * sometimes from an axis point. It stores them in part0_ and part_[ring][k].outer_, either
 * directly or through SetCoord/SetCoords with a map table. One vector object is often stored in
 * several parts, so neighbouring parts share that vertex; CalcInnerVectors runs afterwards.
 * CustomDraw reads the parts' inner_ vectors and the packed facet colour bits to emit polygons
 * through glVertex_.
 */
package jzzz;

import jgeo.CMatrix3D;
import jgeo.CVector3D;

class CIcosaFace extends CGlFace implements CIcosaLinks{
	/**
	 * Typed reference to the owner, kept so Init can ask it for GetDivType.
	 */
	private CGlIcosa icosa_;
	public CIcosaFace( CGlIcosa _icosa,int _face)
	{
		super(_icosa,3);
		icosa_ = _icosa;
		SetFaceIndex(_face);
	}
	public void Init()
	{
		// The parameterized helpers are called with (scale2, scale1), so inside them d1 holds
		// scale2 and d2 holds scale1.
		final double scale1 = 0.850650367470090;
		final double scale2 = 0.794654472291760;
		// A division type with no case here, such as 9, places no outer vectors in this method,
		// but CalcInnerVectors still runs after the switch.
		switch(icosa_.GetDivType())
		{
		case 18:
			Init18();					break;
		case 19:
			Init19();					break;
		case 20:
			Init20();					break;
		case 17:
			Init17();					break;
		case 16:
			Init16();					break;
		case 15:
			Init15();					break;
		case 3:
			Init2(scale2,scale1);		break;
		case 4:
			Init3(scale2,scale1);		break;
		case 5:
			Init7(scale2,scale1);		break;
		case 6:
			Init6(scale2,scale1);		break;
		case 10:
			Init4(scale2,scale1);		break;
		case 11:
			Init8(scale2,scale1);		break;
		case 12:
			Init12(scale2,scale1);		break;
		case 13:
			Init13(scale2,scale1);		break;
		case 14:
			Init14(scale2,scale1);		break;
		case 7:
			Init1();					break;
		case 8:
			InitD(scale2,scale1);		break;
		}
		CalcInnerVectors();
		if(obj_.GetSubType() == 3){
			CVector3D sub[] = new CVector3D[12];
			// es is corner 0. el is a pivot offset from it by half of corner 1's x and by a sixth
			// of the y difference between corners 0 and 1.
			CVector3D es =new CVector3D(fVectors3_[0][0]);
			CVector3D el=new CVector3D(es);
			el.x_-=fVectors3_[0][1][0]/2;
			el.y_-=(fVectors3_[0][0][1]-fVectors3_[0][1][1])/6;
			// Four points come from turning es about el by one, two, three and four negative steps
			// of the angle noted below.
			for(int i0=0;i0<4;i0++){
				CVector3D pt=new CVector3D(es);
				pt.sub_(el);
				pt=pt.rotateZ(-(i0+1)*0.41887902047863906);	//2*PI/15 per step
				pt.add_(el);
				sub[i0]=pt;
			}
			// Fills slots 4..7 and 8..11 with the first four points rotated by -120 and -240
			// degrees, so sub[5] is sub[1] turned by -120 degrees; this gives twelve points, four
			// per third of the face.
			for(int i0=1;i0<3;i0++)
				for(int i1=0;i1<4;i1++)
					sub[4*i0+i1]=sub[i1].rotateZ(-i0*Math.PI*2/3);
			SetComplements(sub,12);
		}
		return;
	}
//--------------------------------------------------------
	private void Init1()
	{
		// For corner i0, one shared vector (eVectors30_[i0] times the constant) becomes slot i0 of
		// the centre part, slot 1 of part (i0+1)%3 and slot 2 of part (i0+2)%3; for i0=2 that is
		// part 0 slot 1 and part 1 slot 2.
		for(int i0=0;i0<3;i0++)
		{
			CVector3D[] p0=part0_.outer_;
			CVector3D[] p1=part_[0][(i0+1)%3].outer_;
			CVector3D[] p2=part_[0][(i0+2)%3].outer_;
			CVector3D a0=new CVector3D (eVectors30_[i0]);
			CVector3D a1=a0.mul(0.850650367470090);
			p1[1]=p2[2]=p0[i0]=a1;
			part_[0][i0].outer_[0]=new CVector3D(fVectors3_[0][i0]);
		}
		return;
	}
	private void Init4( double scale2,double scale1)
	{
		// a0 is a single object stored as slot 2 of all three ring-1 parts, so they share that
		// vertex.
		CVector3D a0=new CVector3D(0,0,scale2);
		// Corner i0 goes to slot 0 of part (i0+2)%3 and slot 1 of part (i0+1)%3, so ring-1 part k
		// ends up with corners (k+1)%3 and (k+2)%3; part 0, for example, gets corners 1 and 2.
		for(int i0=0;i0<3;i0++){
			CVector3D[] p0=part_[1][i0].outer_;
			p0[2]=a0;
			int i1=(i0+1)%3;
			int i2=(i0+2)%3;
			CVector3D a1=new CVector3D(fVectors3_[0][i0]);
			p0=part_[1][i2].outer_;
			p0[0]=a1;
			p0=part_[1][i1].outer_;
			p0[1]=a1;
		}
		return;
	}	
//-----------------------------------------------------------------
	private void Init2(double d1,double d2)			//3,6
	{
		final int map[][]= new int[][]		
		{	{-1},
			{0,4},{0,0},{0,5},{0,3},
			{-1},
			{2,5},{1,4},{0,3},
			{-1},
			{-2}
		};
/*
		9/2 -----6/2------3/2, 0
		|        /  \      /  \
		|      /     \   /    \3
		8/2--7/0---5/0-4/0---1/0 1/1
		 \  /3\    /1   \   /4  \
		 10   8  2/1    0/1   2   5
		   \ /         \ /       \
		   11 -----------\----10-7     
		     \          1/2    /  \
		   9   6    4        0   \  \3 2/3
		      10 \ /     \  /        \ /
		         11        7           3
*/
		double z=fVectors3_[0][0][2];		
		// w is a third of corner 1's x and h is half of corner 0's y; the three extra points share
		// corner 0's z, one on the axis and two mirrored at -w and +w.
		double w=fVectors3_[0][1][0]/3;
		double h=fVectors3_[0][0][1]*0.5;
		CVector3D[] sd = new CVector3D[]
				{new CVector3D(fVectors3_[0][0]),new CVector3D(fVectors3_[0][1]),
				 new CVector3D(fVectors3_[0][2]),	 
				 new CVector3D(0,0,z),new CVector3D(-w,h,z),new CVector3D(w,h,z)};
				
		SetCoords(map,sd,3,6);
		return;
	}
	private void Init3(double d1,double d2)		//3.4
	{
		final int map[][]= new int[][]		
		{	{0,3},{-1},{0,4},{0,0},{0,5},{0,3},
			{-1},{2,5},{1,4},{1,3},{2,3},
			{-1},{-2}
		};
		double z=fVectors3_[0][0][2];
		double f;		
		// Polyhedron 25 under rotation type 2 uses f=1/6, otherwise f=0.25. f sets the half-width
		// w and moves h1 from corner 0's y toward corner 1's y by 2f of the gap: half of it for
		// 0.25, a third for 1/6.
		if(GetRotType()==2 && GetPolyhedraNo()== 25)
			f=1.0/6;
		else
			f=0.25;
		double w=fVectors3_[0][1][0]*f;
		double h0=fVectors3_[0][0][1];
		double h1=h0+(fVectors3_[0][1][1]-h0)*f*2;
		// h2 lies midway between h0 and h1 and is the height of the two side points.
		double h2=(h0+h1)/2.0;
		CVector3D[] sd = new CVector3D[]
		{new CVector3D(fVectors3_[0][0]),new CVector3D(fVectors3_[0][1]),
				 new CVector3D(fVectors3_[0][2]),	 
				 new CVector3D(0,h1,z),new CVector3D(-w,h2,z),new CVector3D(w,h2,z)};
		SetCoords(map,sd,3,6);
		return;
	}
	private void Init6(double d1,double d2)
	{
		CVector3D a0=new CVector3D(0,0,d1);
		CVector3D a1=new CVector3D(fVectors3_[0][2]);
		CVector3D a2=new CVector3D(fVectors3_[0][1]);
		// a3 is a third of the edge from corner 2 to corner 1, so a4 sits a third along that edge
		// from corner 2 and a5 a third back from corner 1.
		CVector3D a3=(a2.sub(a1)).div(3);
		CVector3D a4=a1.add(a3);
		CVector3D a5=a2.sub(a3);
		CVector3D[] p0;
		CMatrix3D mrx;
		// Each pass rotates a4 and a5 by -i0*120 degrees and stores each result as one object in
		// three parts; a0 is shared as slot 0 by every ring-1 and ring-2 part.
		for(int i0=0;i0<3;i0++)
		{
			p0=part_[0][i0].outer_;
			p0[0]=new CVector3D (fVectors3_[0][i0]);
			p0=part_[1][i0].outer_;
			p0[0]=a0;
			p0=part_[2][i0].outer_;
			p0[0]=a0;
			mrx=new CMatrix3D();
			mrx.rotateZ(-i0*Math.PI*2/3);
			int i1=(i0+1)%3;
			int i2=(i0+2)%3;
			p0=part_[0][i2].outer_;
			CVector3D[] p1=part_[2][i2].outer_;
			CVector3D a6=a4.mul(mrx);
			p1[1]=p0[2]=part_[1][i0].outer_[2]=a6;
			p0=part_[0][i1].outer_;
			p1=part_[2][i1].outer_;
			a6=a5.mul(mrx);
			p1[2]=p0[1]=part_[1][i0].outer_[1]=a6;
		}
		return;
	}
	private void Init7(double d1,double d2)
	{		
		// m is taken from corner 1 toward corner 2 with fraction 0.25, and a1 is its mirror across
		// x=0.
		CVector3D m=new CVector3D(fVectors3_[0][1]);
		m=m.interporate(new CVector3D(fVectors3_[0][2]),0.25);
		CVector3D a1=new CVector3D(m);
		a1.x_=-a1.x_;
		// a2 becomes the average of corner 0 and the point at fraction 0.5 between m and a1; add_
		// and div_ change a2 in place.
		CVector3D a2=new CVector3D(fVectors3_[0][0]);
		a2.add_(m.interporate(a1,0.5));
		a2.div_(2);
		CVector3D[] p0;
		CMatrix3D a4;
		CVector3D a5;
		// Each pass rotates a2, m and a1 by -i0*120 degrees and stores every rotated vector once
		// in several parts, including slot i0 of the centre part.
		for(int i0=0;i0<3;i0++)
		{
			int i1=(i0+1)%3;
			int i2=(i0+2)%3;
			p0=part_[0][i0].outer_;
			p0[0]=new CVector3D (fVectors3_[0][i0]);
			a4=new CMatrix3D();
			a4.rotateZ(-i0*Math.PI*2/3);
			CVector3D[] p1=part_[1][i1].outer_;
			CVector3D[] p2=part_[1][i2].outer_;
			CVector3D[] p3=part_[2][i0].outer_;
			p0=part0_.outer_;
			a5=a4.apply(a2);
			p3[0]=p2[3]=p1[2]=p0[i0]=a5;
			p1=part_[2][i1].outer_;
			p0=part_[0][i1].outer_;
			p3=part_[1][i0].outer_;
			a5=a4.apply(m);
			p3[0]=p1[2]=p0[1]=a5;
			p0=part_[2][i2].outer_;
			p1=part_[1][i0].outer_;
			p3=part_[0][i2].outer_;
			a5=a4.apply(a1);
			p3[2]=p1[1]=p0[1]=a5;
		}
		return;
	}
	private void InitD(double d1,double d2)
	{
		// b holds 15 points: 0..2 are the corners, 3..5 the scaled eVectors30_ vectors, and 6..14
		// averages of pairs of these built in the next loop.
		CVector3D b[]=new CVector3D[15];	
		for(int i0=0;i0<3;i0++)
		{
			b[0+i0]=new CVector3D(fVectors3_[0][i0]);
			b[3+i0]=new CVector3D(eVectors30_[i0]).mul(0.850650367470090);
		}
		// For i0=2 the wrap gives i1=0 and i2=1, so b[8]=(b[3]+b[4])/2, b[11]=(b[0]+b[5])/2 and
		// b[14]=(b[5]+b[1])/2.
		for(int i0=0;i0<3;i0++)
		{
			int i1=i0+1;
			int i2=i0+2;
			if(i1>=3)i1-=3;
			if(i2>=3)i2-=3;
			b[i0+6]=(b[3+i1].add(b[3+i2])).div(2);
			b[i0+9]=(b[0+i1].add(b[3+i0])).div(2);
			b[i0+12]=(b[3+i0].add(b[0+i2])).div(2);
		}
		CVector3D[] p0;
		int i1,i2;
		// b[6+i0] is one object placed in six slots across the centre part and ring parts 1 to 4,
		// so all of these parts share that point.
		for(int i0=0;i0<3;i0++)
		{
			i1=i0+1;
			i2=i0+2;
			if(i1>=3)i1-=3;
			if(i2>=3)i2-=3;
			
			p0=part_[0][i0].outer_;
			p0[0]=b[0+i0];
			p0=part_[2][i0].outer_;
			CVector3D[] p1=part_[3][i2].outer_;
			CVector3D[] p2=part_[4][i1].outer_;
			CVector3D[] p3=part_[1][i1].outer_;
			CVector3D[] p4=part_[1][i2].outer_;
			CVector3D[] p5=part0_.outer_;
			p5[i0]=p4[1]=p3[0]=p2[0]=p1[0]=p0[0]=b[6+i0];	
			p0=part_[1][i0].outer_;
			p1=part_[3][i0].outer_;
			p2=part_[4][i0].outer_;
			p2[1]=p1[2]=p0[2]=b[3+i0];
			p0=part_[3][i0].outer_;
			p1=part_[2][i1].outer_;
			p2=part_[0][i1].outer_;
			p2[1]=p1[2]=p0[1]=b[9+i0];
			p0=part_[4][i0].outer_;
			p1=part_[2][i2].outer_;
			p2=part_[0][i2].outer_;
			p2[2]=p1[1]=p0[2]=b[12+i0];
		}
		return;
	}
	private void InitF(double d1,double d2)
	{
		final int map[][]=new int[][]		
		{
			{0,1},
			{-1},
			{0,0},{0,3},{0,4},{0,2},
			{-1},
			{-1},{0,4},{1,1},{2,1},
			{-1},
			{2,4},{2,3},{0,1},
			{-1},
			{1,4},{0,1},{1,2},
			{-1},
			{-2}
		};
/*
		9/2 -----6/2------3/2, 0
		|           \      /  \
		|             \   /    \3
		8/2--7/0---5/0-4/0---1/0 1/1
		 \  /3\    /1   \   /4  \
		 10   8  2/1    0/1   2   5
		   \ /         \ /       \
		   11 -----------\----10-7     
		     \          1/2    /  \
		   9   6    4        0   \  \3 2/3
		      10 \ /  \  /        \ /
		         11    7           3
*/
		double h1=1.435337066566787;
		double r=0.19098300562505277;		//(3-sqrt(5))/4
		double h2=0.24787515045869893;
		// c is corner 0 lowered by h2; each pass rotates it into the current third as p[4].
		CVector3D c=new CVector3D (fVectors3_[0][0]);
		c.y_-=h2;
		CVector3D[] p=new CVector3D[5];
		int i1,i2;
		for(int i0=0;i0<3;i0++)
		{
			p[0]=new CVector3D(fVectors3_[0][i0]);
			p[1]=new CVector3D(eVectors30_[i0]).mul(d2);
			i1=(i0+1)%3;
			i2=(i0+2)%3;
			// p[2] and p[3] step from corner i0 toward corners i2 and i1 by r times the edge
			// vector.
			p[2]=p[0].add(new CVector3D(fVectors3_[0][i2]).sub(p[0]).mul(r));
			p[3]=p[0].add(new CVector3D(fVectors3_[0][i1]).sub(p[0]).mul(r));
			CMatrix3D mrx=new CMatrix3D();
			mrx.rotateZ(-i0*Math.PI*2/3);
			p[4]=c.mul(mrx);
			SetCoord(i0,map,p);
		}
		return;
	}
	private void Init8(double d1,double d2)
	{
		// a0, on the axis at height d1, is shared as slot 0 by ring-0 and ring-1 part i0. The
		// scaled edge vector a1 fills slot 1 of the ring-1 part and slot 2 of the ring-0 part.
		CVector3D a0=new CVector3D(0,0,d1);
		CVector3D[] p0;
		for(int i0=0;i0<3;i0++)
		{
			p0=part_[0][i0].outer_;
			part_[1][i0].outer_[0]=a0;
			p0[0]=a0;
			CVector3D a1=new CVector3D(eVectors30_[i0]).mul(d2);
			p0=part_[0][i0].outer_;
			part_[1][i0].outer_[1]=a1;
			p0[2]=a1;
			int i1=(i0+1)%3;
			int i2=(i0+2)%3;
			p0=part_[0][i2].outer_;
			CVector3D[] p1=part_[1][i1].outer_;
			// Corner i0 becomes slot 1 of ring-0 part (i0+2)%3 and slot 2 of ring-1 part (i0+1)%3.
			CVector3D a2=new CVector3D(fVectors3_[0][i0]);
			p1[2]=p0[1]=a2;
		}
		return;	
	}
	private void Init12(double d1,double d2)
	{	
		final int map[][]=new int[][]		
		{
			{0,1},{-1},
			{2,2},
			{0,0},{1,3},
			{-1},
			{0,3},{0,2},
			{0,1},
			{-1},
			{1,1},{2,1},{2,2},
			{1,3},
			{-1},
			{-2}
		};
		// b keeps copies of the three corners so the points on the opposite edge can be taken
		// between corners i1 and i2.
		CVector3D[] b=new CVector3D[3];
		CVector3D[] d=new CVector3D[4];
		for(int i0=0;i0<3;i0++)
			b[i0]=new CVector3D (fVectors3_[0][i0]);
		for(int i0=0;i0<3;i0++)
		{
			int i1=(i0+1)%3;
			int i2=(i0+2)%3;
			d[0]=new CVector3D(fVectors3_[0][i0]);
			CVector3D a0=new CVector3D(eVectors30_[i0]).mul(d2);
			// d[1] goes from the corner toward the scaled edge vector with fraction 0.8; d[2] and
			// d[3] split the opposite edge at fraction 0.4 measured from each end.
			d[1]=d[0].interporate(a0,0.8);
			d[2]=new CVector3D(b[i2]).interporate(b[i1],0.4);
			d[3]=new CVector3D(b[i1]).interporate(b[i2],0.4);
			// Each pass assigns fresh vectors into d before SetCoord, so vectors handed over in an
			// earlier pass are not overwritten in place.
			SetCoord(i0,map,d);
		}
		return;
	}
	private void Init13(double d1,double d2)
	{
		final int map[][]=new int[][]		
		{
			{0,3},{-1},
			{0,1},
			{0,0},{0,2},{0,3},
			{-1},
			{0,4},{1,3},{2,3},
			{-1},
			{-1},{2,4},{0,1},{0,3},
			{-1},
			{0,2},{1,4},{0,3},
			{-1},
			{-2}
		};
		CVector3D[] p=new CVector3D[5];
		for(int i0=0;i0<3;i0++)
		{
			int i1=(i0+1)%3;
			int i2=(i0+2)%3;
			// p[4] is the scaled eVectors30_ vector and p[3] lies at fraction 0.5 between the
			// corner and it; p[1] and p[2] use fraction 0.25 toward corners i2 and i1.
			p[0]=new CVector3D(fVectors3_[0][i0]);
			CVector3D sc=new CVector3D(eVectors30_[i0]);
			sc.mul_(0.850650367470090);
			p[4]=new CVector3D(sc);
			p[3]=p[0].interporate(p[4],0.5);
			p[1]=p[0].interporate(new CVector3D(fVectors3_[0][i2]),0.25);
			p[2]=p[0].interporate(new CVector3D(fVectors3_[0][i1]),0.25);
			SetCoord(i0,map,p);
		}
				
		return;
	}
	private void Init14(double d1,double d2)
	{
		final int map[][]=new int[][]		
		{
			{0,2},{3,3},{-1},
			{0,5},{0,0},{0,6},
			{0,1},
			{-1},
			{0,4},{1,2},{0,3},
			{-1},
			{0,1},{1,3},{0,2},
			{-1},
			{0,4},{1,5},{1,1},{1,2},
			{-1},
			{2,6},{0,4},{0,3},{2,1},
			{-1},
			{-2}
		};
		CVector3D[] p=new CVector3D[7];
		for(int i0=0;i0<3;i0++)
		{
			int i1=(i0+1)%3;
			int i2=(i0+2)%3;
			// Three scaled edge vectors are built in each pass: p2 for i0, p5 for i1 and p6 for
			// i2.
			p[0]=new CVector3D(fVectors3_[0][i0]);
			CVector3D p2=new CVector3D(eVectors30_[i0]);
			p2.mul_(0.850650367470090);
			CVector3D p5=new CVector3D(eVectors30_[i1]);
			p5.mul_(0.850650367470090);
			CVector3D p6=new CVector3D(eVectors30_[i2]);
			p6.mul_(0.850650367470090);
			p[4]=new CVector3D(p2);
			// With fraction 1/3, p[1] goes from the corner toward p[4], p[2] from p5 toward p6,
			// and p[3] from p2 toward p6; p[5] and p[6] use 1/6 along the edges to corners i2 and
			// i1.
			p[1]=p[0].interporate(p[4],1.0/3);
			p[2]=p5.interporate(p6,1.0/3);
			p[3]=p2.interporate(p6,1.0/3);
			p[5]=new CVector3D (fVectors3_[0][i0]).interporate(new CVector3D (fVectors3_[0][i2]),1.0/6);
			p[6]=new CVector3D (fVectors3_[0][i0]).interporate(new CVector3D (fVectors3_[0][i1]),1.0/6);
			SetCoord(i0,map,p);
		}
		return;
	}
	private void Init15()
	{
		CVector3D[] p=new CVector3D[9];
		// p[8] is one axis point created once and passed in every pass, so all three SetCoord
		// calls receive the same object.
		p[8]=new CVector3D(0,0,0.794654472291760);
		final int map[][]=new int[][]		
		{
			{-1},
			{0,1},{0,0},{0,2},{0,4},
			{-1},
			{2,5},{1,3},{1,6},{2,7},
			{-1},
			{0,8},{0,6},{0,4},{0,7},
			{-1},
			{1,3},{1,1},{1,4},{1,6},
			{-1},
			{2,2},{2,5},{2,7},{2,4},
			{-1},
			{0,8},{2,7},{1,6},
			{-1},
			{-2}
		};
/*
		9/2 -----6/2------3/2, 0
		|        /  \      /  \
		|      /     \   /    \3
		8/2--7/0---5/0-4/0---1/0 1/1
		 \  /3\    /1   \   /4  \
		 10   8  2/1    0/1   2   5
		   \ /         \ /       \
		   11 -----------\----10-7     
		     \          1/2    /  \
		   9   6    4        0   \  \3 2/3
		      10 \ /     \  /        \ /
		         11        7           3
*/
		for(int i0=0;i0<3;i0++){
			int i1=(i0+1)%3;
			int i2=(i0+2)%3;
			p[0]=new CVector3D(fVectors3_[0][i0]);
			// p[4] is at 0.5 from the corner toward p[8]. Along the edges, p[1] and p[2] use 0.5/3
			// = 1/6 and p[3] and p[5] use 2/3*0.5 = 1/3. p[6] and p[7] are at 0.5 from p[8] toward
			// p[3] and p[5].
			p[4]=p[0].interporate(p[8],0.5);
			p[1]=p[0].interporate(new CVector3D(fVectors3_[0][i2]),0.5/3);
			p[2]=p[0].interporate(new CVector3D(fVectors3_[0][i1]),0.5/3);
			p[3]=p[0].interporate(new CVector3D(fVectors3_[0][i2]),2.0/3*0.5);
			p[5]=p[0].interporate(new CVector3D(fVectors3_[0][i1]),2.0/3*0.5);
			p[6]=p[8].interporate(p[3],0.5);
			p[7]=p[8].interporate(p[5],0.5);
			SetCoord(i0,map,p);
		}
		return;
	}
	private void Init16()
	{
		CVector3D[] p=new CVector3D[9];
		final int map[][]=new int[][]		
		{
			{0,8},{-1},
			{0,1},{0,0},{0,2},{0,4},
			{-1},
			{2,5},{1,3},{1,6},{2,7},
			{-1},
			{0,8},{0,6},{0,4},{0,7},
			{-1},
			{1,3},{1,1},{1,4},{1,6},
			{-1},
			{2,2},{2,5},{2,7},{2,4},
			{-1},
			{1,8},{2,8},{2,7},{1,6},
			{-1},
			{-2}
		};

		for(int i0=0;i0<3;i0++){
			int i1=(i0+1)%3;
			int i2=(i0+2)%3;
			CVector3D d=new CVector3D(eVectors30_[i0]);
			d.mul_(0.850650367470090);			
			p[0]=new CVector3D(fVectors3_[0][i0]);
			// Here p[8] is rebuilt for each corner at fraction 4/7 toward the scaled edge vector,
			// and the edge steps are sevenths: 1/7 for p[1] and p[2], 2/7 for p[3] and p[5].
			p[8]=p[0].interporate(d,4.0/7);
			p[4]=p[0].interporate(p[8],0.5);
			p[1]=p[0].interporate(new CVector3D(fVectors3_[0][i2]),1.0/7);
			p[2]=p[0].interporate(new CVector3D(fVectors3_[0][i1]),1.0/7);
			p[3]=p[0].interporate(new CVector3D(fVectors3_[0][i2]),2.0/7);
			p[5]=p[0].interporate(new CVector3D(fVectors3_[0][i1]),2.0/7);
			p[6]=p[8].interporate(p[3],0.5);
			p[7]=p[8].interporate(p[5],0.5);
			SetCoord(i0,map,p);
		}
		return;
	}
	private void Init17()
	{
		CVector3D[] p=new CVector3D[7];
		final int map[][]=new int[][]		
		{
			{0,4},{-1},
			{0,1},{0,0},{0,2},{0,3},
			{-1},
			{0,6},{0,5},{0,4},
			{-1},
			{0,3},{1,4},{2,4},
			{-1},
			{0,5},{1,1},{1,3},{0,4},
			{-1},
			{2,2},{0,6},{0,4},{2,3},
			{-1},
			{-2}
		};

		for(int i0=0;i0<3;i0++){
			int i1=(i0+1)%3;
			int i2=(i0+2)%3;
			CVector3D d=new CVector3D(eVectors30_[i0]);
			d.mul_(0.850650367470090);
			p[0]=new CVector3D(fVectors3_[0][i0]);
			// Uses fraction 0.2 along both edges from corner i0, fractions 0.4 and 0.8 toward the
			// scaled edge vector, and 0.4 and 0.6 from corner i2 toward corner i1 on the opposite
			// edge.
			p[1]=p[0].interporate(new CVector3D(fVectors3_[0][i2]),0.2);
			p[2]=p[0].interporate(new CVector3D(fVectors3_[0][i1]),0.2);
			p[3]=p[0].interporate(d,0.4);
			p[4]=p[0].interporate(d,0.8);
			p[5]=new CVector3D(fVectors3_[0][i2]).interporate(new CVector3D(fVectors3_[0][i1]),0.4);
			p[6]=new CVector3D(fVectors3_[0][i2]).interporate(new CVector3D(fVectors3_[0][i1]),0.6);
			SetCoord(i0,map,p);
		}
		return;
	}
	private void Init18()
	{
		CVector3D[] p=new CVector3D[3];
		final int map[][]=new int[][]		
		{
			{-1},
			{2,2},{0,0},{1,2},
			{-1},
			{0,1},{2,2},{1,2},
			{-1},
			{-2}
		};

		// p[1] is one axis point shared by all three passes; p[0] and p[2] are rebuilt for each
		// corner.
		p[1]=new CVector3D(0,0,0.794654472291760);
		for(int i0=0;i0<3;i0++){
			int i1=(i0+1)%3;
			int i2=(i0+2)%3;
			p[0]=new CVector3D(fVectors3_[0][i0]);
			CVector3D d=new CVector3D(eVectors30_[i0]);
			p[2]=d.mul(0.850650367470090);
			SetCoord(i0,map,p);
		}
		return;
	}
	private void Init19()
	{
		CVector3D[] p=new CVector3D[5];
		final int map[][]=new int[][]		
		{
			{-1},
			{2,3},{0,0},{1,4},{0,1},
			{-1},
			{-1},
			{-1},
			{2,2},{2,3},{0,1},
			{-1},
			{1,4},{1,2},{0,1},
			{-1},
			{-2}
		};

		p[1]=new CVector3D(0,0,0.794654472291760);
		for(int i0=0;i0<3;i0++){
			int i1=(i0+1)%3;
			int i2=(i0+2)%3;
			p[0]=new CVector3D(fVectors3_[0][i0]);
			p[2]=new CVector3D(eVectors30_[i0]).mul(0.850650367470090);
			CVector3D d0=new CVector3D(fVectors3_[0][i1]);
			CVector3D d1=new CVector3D(fVectors3_[0][i2]);
			// p[3] and p[4] split the opposite edge into thirds, at 2/3 and 1/3 from corner i1
			// toward corner i2.
			p[3]=d0.interporate(d1,2.0/3);
			p[4]=d0.interporate(d1,1.0/3);
			SetCoord(i0,map,p);
		}
		return;
	}
	private void Init20()
	{
		CVector3D[] p=new CVector3D[7];
		final int map[][]=new int[][]		
		{
			{-1},
			{0,1},{0,0},{0,2},{0,3},
			{-1},
			{0,4},{2,5},{0,3},{1,5},
			{-1},
			{-1},
			{2,6},{0,1},{0,3},{2,5},
			{-1},
			{0,2},{1,6},{1,5},{0,3},
			{-1},
			{-2}
		};

		p[4]=new CVector3D(0,0,0.794654472291760);
		for(int i0=0;i0<3;i0++){
			int i1=(i0+1)%3;
			int i2=(i0+2)%3;
			p[0]=new CVector3D(fVectors3_[0][i0]);
			p[6]=new CVector3D(eVectors30_[i0]).mul(0.850650367470090);
			p[1]=p[0].interporate(new CVector3D(fVectors3_[0][i2]),0.2);
			p[2]=p[0].interporate(new CVector3D(fVectors3_[0][i1]),0.2);
			// p[3] and p[5] lie at 0.4 and 0.8 from the corner toward the scaled edge vector p[6];
			// p[4] is one axis point shared by every pass.
			p[3]=p[0].interporate(p[6],0.4);
			p[5]=p[0].interporate(p[6],0.8);
			SetCoord(i0,map,p);
		}
		return;
	}
//-------------------------------------------------------------------------------
	@Override
	public boolean CustomDraw(int index,CMatrix3D mrx)
	{
		// Drawing happens only for rotation type 2 with polyhedra numbers 21 to 25, and only for
		// some indices; every path, drawn or not, returns true.
		int d2=GetRotType();
		int d1=GetPolyhedraNo();
		// b1 packs the facet colours: bits 0-3 give c1 and bits 4-7 give c2, while cases 22 and 25
		// also read bit 5 as a flip and bits 6-7 as a vertex offset. For b1=0x65 that is c1 index
		// 5, c2 index 6, flip set and offset 1.
		int b1=GetFacetColor(faceIndex_,index);
		CColor c1=GetColor(b1&15);
		CColor c2=GetColor(b1>>4&15);
		int b2;
		int v0;
		int e0;
		switch(d2)
		{
			case 2:
				switch(d1)
				{
					case 21:
						// Index 0 draws the centre triangle. Indices 1 to 3 draw part index-1 cut
						// by four complement points at i1*4..i1*4+3, matching the four-per-third
						// order Init hands to SetComplements. Larger indices draw nothing.
						if(index<=3)
							if(index==0){
								CVector3D p0[]=new CVector3D[3];
								for(int i0=0;i0<3;i0++)
									p0[i0]=part0_.inner_[i0].mul(mrx);
								glVertex_(c1,p0,new int[]{0,1,2,-1});
							}else
							{
								int i1=index-1;
								CVector3D p0[]=new CVector3D[10];
								for(int i0=0;i0<3;i0++)
									p0[i0]=part_[0][i1].inner_[i0].mul(mrx);
								for(int i0=0;i0<4;i0++)
									p0[3+i0]=complements_[i1*4+i0].mul(mrx);
								// The outer polygon uses c2; the five triangles fanned from vertex
								// 1 through the complement points use c1.
								glVertex_(c2,p0,new int[]{0,3,4,5,6,2,-1});
								int map1[][]=new int[][]
								{
								{0,1,3,-1},
								{3,1,4,-1},
								{4,1,5,-1},
								{5,1,6,-1},
								{6,1,2,-1}
								};
								for(int i0=0;i0<5;i0++)
									glVertex_(c1,p0,map1[i0]);
							}
						return true;
					case 22:
						if(index<=3)
							if(index==0){
								CVector3D p0[]=new CVector3D[12];
								// p0 has four slots per corner: slot 4k is corner k, and slots
								// 4k+1..4k+3 lie at 1/3, 2/3 and 5/6 toward the next corner.
								for(int i0=0,i1=0;i0<3;i0++,i1+=4)
									p0[i1+0]=part0_.inner_[i0].mul(mrx);
								for(int i0=0,i1=0;i0<3;i0++,i1+=4){
									int i2=((i0+1)%3)*4;
									p0[i1+1]=p0[i1].interporate(p0[i2],1.0/3);
									p0[i1+2]=p0[i1].interporate(p0[i2],2.0/3);
									p0[i1+3]=p0[i1].interporate(p0[i2],5.0/6);
								}
								// Slots 2, 6 and 10 are pulled toward slots 5, 9 and 1. None of
								// the moved slots is read by these three lines, so their order
								// does not matter.
								p0[2]=p0[2].midPoint(p0[5]);
								p0[6]=p0[6].midPoint(p0[9]);
								p0[10]=p0[10].midPoint(p0[1]);
								int m0=b1&15;				//part0
								int m1;
								// With bit 5 set, the neighbour lookup uses face 19-m0 instead of
								// m0, so 5 becomes 14.
								if((b1&0x20)!=0)
									m1= 19-m0;
								else
									m1=m0;
								CColor cd0=GetColor(m0);
								
								int map3[][]=new int[][]
								{
								{10,2,6,-1},
								{1,3,2,10,-1},
								{5,7,6,2,-1},
								{9,11,10,6,-1}
								};
								for(int i1=0;i1<4;i1++)
									glVertex_(cd0,p0,map3[i1]);
								
								
								int map2[][]=new int[][]
								{
								{0,1,10,11,-1},
								{4,5,2,3,-1},
								{8,9,6,7,-1}
								};
								// The offset from bits 6-7 is subtracted from the position of this
								// face's first linked vertex and wrapped into 0..2 by adding 3;
								// position 0 minus 1 gives 2.
								v0=b1>>6 &3;
								int me=GetFaceNo(faceIndex_);
								int ms0=CIcosaBase.GetFVLink0(faceIndex_,0);
								int mrs0=GetVertexNo(ms0);

								v0=CIcosaBase.GetFVIndex0(me,mrs0)-v0;
								if(v0<0)v0+=3;
								for(int i1=0;i1<3;i1++){
									// Each corner quad takes the colour of one neighbour of face
									// m1. Neighbour numbers 10 to 19 fold to 9 down to 0 through
									// 19-e0, so 12 becomes 7.
									e0=(CIcosaBase.GetFFLink0(m1,(v0+i1)%3));
									if(e0>=10)e0=19-e0;
									glVertex_(GetColor(e0),p0,map2[i1]);
								}
								return true;
							}else
							{
								// Only slots 0 to 5 are filled. They hold the three inner corners,
								// p0[3] at 2/3 from vertex 1 toward vertex 2, p0[4] at 1/2 between
								// the centroid p1 and vertex 0, and p0[5] at 2/5 from the centroid
								// toward p0[3].
								CVector3D p0[]=new CVector3D[15];
								int i1=index-1;
								p0[0]=part_[0][i1].inner_[0].mul(mrx);
								p0[1]=part_[0][i1].inner_[1].mul(mrx);
								p0[2]=part_[0][i1].inner_[2].mul(mrx);
								p0[3]=p0[1].interporate(p0[2],2.0/3);
								CVector3D p1=p0[0].add(p0[1]).add(p0[2]).mul(1.0/3);
								p0[4]=p1.interporate(p0[0],1.0/2);
								p0[5]=p1.interporate(p0[3],2.0/5);
								
								CColor cd1=GetColor((b1>>4)&15);
								// The pentagon through the new points uses colour bits 4-7; the
								// three triangles around vertex 1 use bits 0-3.
								glVertex_(cd1,p0,new int[]{0,4,5,3,2,-1});

								CColor cd0=GetColor(b1&15);
								int map1[][]=new int[][]
								{
								{0,1,4,-1},
								{4,1,5,-1},
								{5,1,3,-1}
								};
								for(int i0=0;i0<3;i0++)
									glVertex_(cd0,p0,map1[i0]);
							}
						return true;
						case 23:						
							// The else belongs to the inner if. Indices 1 to 3 draw ring-0 parts
							// with four inner vertices and 4 to 6 draw ring-1 parts with three;
							// any other index draws nothing.
							if(index >=1 && index <=6)
							if(index<=3){
								CVector3D p0[]=new CVector3D[6];
								for(int i0=0;i0<4;i0++)
									p0[i0]=part_[0][index-1].inner_[i0].mul(mrx);
								// The midpoints of edges 0-2 and 0-3 cut off a quad at vertex 0
								// for c2; the rest is drawn in c1 as a triangle and a quad.
								p0[4]=p0[0].midPoint(p0[2]);
								p0[5]=p0[0].midPoint(p0[3]);
								glVertex_(c2,p0,new int[]{0,1,4,5,-1});
								glVertex_(c1,p0,new int[]{4,1,2,-1});
								glVertex_(c1,p0,new int[]{4,2,3,5,-1});
							}else{
								CVector3D p0[]=new CVector3D[5];
								for(int i0=0;i0<3;i0++)
									p0[i0]=part_[1][index-4].inner_[i0].mul(mrx);
								p0[3]=p0[0].midPoint(p0[1]);
								p0[4]=p0[2].midPoint(p0[1]);
								glVertex_(c1,p0,new int[]{0,3,4,2,-1});
								glVertex_(c2,p0,new int[]{1,4,3,-1});
							}					
						return true;
						case 24:
						case 25:
							if(index>=0 && index<=6){
								if(index==0){
									CVector3D pt[]=new CVector3D[12];
									for(int i0=0;i0<3;i0++)
										pt[i0]=part0_.inner_[i0].mul(mrx);
									// Polyhedron 24 draws the plain centre triangle; 25 subdivides
									// it into twelve points.
									if(d1==24)
										glVertex_(c1,pt,new int[]{0,1,2,-1});
									else{
										int map1[][]=new int[][]
										{
										{9,10,11,-1},
										{6,5,10,9,-1},
										{7,3,11,10,-1},
										{8,4,9,11,-1},
										{0,5,6,-1},
										{1,3,7,-1},
										{2,4,8,-1}
										};
										int map2[][]=new int[][]
										{
										{0,6,9,4,-1},
										{1,7,10,5,-1},
										{2,8,11,3,-1}
										};
										// pt[3+i] is the midpoint of the edge opposite corner i.
										// pt[6+i] lies 1/3 from corner i toward it, and pt[9+i]
										// lies 1/3 from pt[6+i] toward pt[6+(i+2)%3].
										for(int i0=0;i0<3;i0++)
										{
											int i1=i0+1;
											int i2=i0+2;
											if(i1>=3)i1-=3;
											if(i2>=3)i2-=3;
											pt[3+i0]=pt[i1].midPoint(pt[i2]);
										}
										for(int i0=0;i0<3;i0++)
											pt[6+i0]=pt[0+i0].interporate(pt[3+i0],1.0/3);
										for(int i0=0;i0<3;i0++)
										{
											int i2=i0+2;
											if(i2>=3)i2-=3;
											pt[9+i0]=pt[6+i0].interporate(pt[6+i2],1.0/3);
										}
										for(int i0=0;i0<7;i0++)
											glVertex_(c1,pt,map1[i0]);
										v0=(b1>>6)&3;
										int mm=GetFaceNo(faceIndex_);
										int ms0=CIcosaBase.GetFVLink0(faceIndex_,0);
										ms0=GetVertexNo(ms0);
									
										// This is the same wrapped offset as in case 22, advanced
										// one more step (2 becomes 0), so the three quads start
										// one neighbour later.
										v0=CIcosaBase.GetFVIndex0(mm,ms0)-v0;
										if(v0<0)v0+=3;
										v0++;
										if(v0>=3)v0-=3;
										b2=b1&15;
										
										if((b1&0x20)!=0)
											b2=19-b2;
										// e0 walks the three neighbour slots from v0 with wrap,
										// and neighbour numbers 10 and above fold to 19-e0 as in
										// case 22.
										for(int i0=0;i0<3;i0++){
											e0=(v0+i0);
											if(e0>=3)e0-=3;
											int i1=b2;
											e0=(CIcosaBase.GetFFLink0(i1,e0));
											if(e0>=10)e0=19-e0;
											glVertex_(GetColor(e0),pt,map2[i0]);
										}
										
									}
								}else
								{
									CVector3D pt[]=new CVector3D[6];
									int i0=0;
									// Indices 1 to 3 read ring-0 parts and 4 to 6 ring-1 parts,
									// four inner vertices each. Polyhedron 24 cuts them at
									// midpoints; 25 splits ring-0 parts into two triangles along
									// the 1-3 diagonal.
									if(index<=3){
										for(i0=0;i0<4;i0++)
											pt[i0]=part_[0][index-1].inner_[i0].mul(mrx);
										if(d1==24)
										{
											pt[4]=pt[0].midPoint(pt[2]);
											pt[5]=pt[0].midPoint(pt[3]);
											glVertex_(c2,pt,new int[]{0,1,4,5,-1});
											glVertex_(c1,pt,new int[]{4,1,2,-1});
											glVertex_(c1,pt,new int[]{4,2,3,5,-1});
										}else
										{
											glVertex_(c1,pt,new int[]{1,2,3,-1});
											glVertex_(c2,pt,new int[]{0,1,3,-1});
										}
									}else
									{
										for(i0=0;i0<4;i0++)
											pt[i0]=part_[1][index-4].inner_[i0].mul(mrx);
										// pt[4] halves edge 0-1. Polyhedron 24 pairs it with the
										// 1-2 midpoint to cut a triangle at vertex 1; 25 pairs it
										// with the 2-3 midpoint to split the part into two quads.
										pt[4]=pt[0].midPoint(pt[1]);
										if(d1==24){
											pt[5]=pt[2].midPoint(pt[1]);
											glVertex_(c1,pt,new int[]{0,4,5,2,3,-1});
											glVertex_(c2,pt,new int[]{4,1,5,-1});
										}else
										{
											pt[5]=pt[2].midPoint(pt[3]);
											glVertex_(c1,pt,new int[]{0,4,5,3,-1});
											glVertex_(c2,pt,new int[]{4,1,2,5,-1});
										}
									}
								}
							}
					}
				// Reached by other rotation types, by unlisted polyhedra numbers under type 2, and
				// by cases 24 and 25 after drawing.
				default:
				break;
		}
		return true;
	}
	        
}
