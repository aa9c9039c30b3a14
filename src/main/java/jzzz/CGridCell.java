/*
 * Builds the outline points of one grid cell. Convert takes four neighbouring points from a flat
 * point array, pulls each 5% toward its diagonal opposite, and for patterns 1 and 2 adds interior
 * points by interpolation. Init must have sized corners_ for the pattern used.
 */
package jzzz;

import jgeo.CVector3D;

class CGridCell 
{
	CVector3D corners_[] = null;
	/**
	 * Type 1 gives 20 points, type 2 gives 60 in three dimensions and 16 otherwise, and any other
	 * type gives 4.
	 */
	void	Init  (          int type, int dim)
	{
		int n = 4;
		switch (type) 
		{	default:				n = 4; break;
			case 1:	n = 20;	 break;
			case 2:		n = 60;  if(dim != 3) n = 16; break;
		}
		corners_ = new CVector3D[n];
	}
	void	Convert		  (int type, int no,  CVector3D vh[], int gres, int ii, int j0, int i0)
	{
		CVector3D cell[] = corners_;
		double m = 0.05;
		int dt = gres + 1, ss1 = 1, ss2 = (gres + 1) * (gres + 1);

		// The strides pick which axis ii selects. Example, type 0 with gres 2, ii 1, j0 0, i0 1:
		// off0 = 9 + 0 + 1 = 10, off1 = 11, off2 = 13, off3 = 14.
		switch(type)
		{
		case 0:	dt = (gres + 1) * (gres + 1);	ss1 = (gres + 1);	ss2 = 1;	break;
		case 1:	dt = 1;	ss1 = (gres + 1) * (gres + 1);	ss2 = (gres + 1);	break;
		}
		int  off0 = dt * ii +  (j0 +0) * ss1 + (i0 +0) * ss2;
		int  off1 = dt * ii +  (j0 +0) * ss1 + (i0 +1) * ss2;
		int  off2 = dt * ii +  (j0 +1) * ss1 + (i0 +0) * ss2;
		int  off3 = dt * ii +  (j0 +1) * ss1 + (i0 +1) * ss2;
		 // Cells 0–3 go round the quad: (j0, i0), (j0, i0+1), (j0+1, i0+1), (j0+1, i0).
		 cell[0] = vh[off0].interporate(vh[off3], m);
		 cell[1] = vh[off1].interporate(vh[off2], m);
		 cell[2] = vh[off3].interporate(vh[off0], m);
		 cell[3] = vh[off2].interporate(vh[off1], m);
		switch(no)
		{
		// Writes cells 4–19, so corners_ needs 20 entries; Init gives that for type 1.
		case 1:
			{
			 for(int i = 0; i < 4; i++)
			{
				// x0–x1 is edge i and y0–y1 the opposite edge.
				int x0 = i, y0 = (i+3)&3, x1 = (i+1)&3, y1 = (i+2)&3;
				CVector3D t0 = cell[x0].interporate(cell[x1], 0.5);
				CVector3D t1 = cell[y0].interporate(cell[y1], 0.5);
				CVector3D t2 = cell[x0].interporate(cell[y0], 0.34375);
				CVector3D t3   = cell[x1].interporate(cell[y1], 0.34375);
				CVector3D t4 = cell[x0].interporate(cell[y0], 0.65625);
				CVector3D t5   = cell[x1].interporate(cell[y1], 0.65625);
				cell[4+i] = t0.interporate(t1, 0.0625);
				cell[8+i] = t2.interporate(t3, 0.5);
				cell[12+i] = t2.interporate(t3, 0.0625);
				cell[16+i] = t4.interporate(t5, 0.0625);
			}
		   }
		  break;
		case 2:
			{
			  // Example, gres 3: m0 = 0.0625 and m1 = 0.4375, so cells 4–7 and 8–11 lie just
			  // either side of each edge midpoint.
			  double m0 = (gres == 3 ? 0.0625 : m);
			  double m1 = 0.5-m0;
				 for(int k = 0; k < 4; k++) {
					    cell[4+k]   = cell[0+k].interporate( cell[(k+1) & 3], m1); //edg
					    cell[8+k]   = cell[0+k].interporate( cell[(k+1) & 3], 1-m1); //edg
					    cell[12+k] = cell[0+k].interporate( cell[(k+2) & 3], m1); //dia
						if(gres == 3) {
							double g0 =  0.25 - m0; 
				    	    cell[16+k] = cell[0+k].interporate( cell[(k+1) & 3], g0);
				    	    cell[20+k] = cell[0+k].interporate( cell[(k+1) & 3], 1 - g0);
							g0 =  0.25 + m0; 
				    	    cell[24+k] = cell[0+k].interporate( cell[(k+1) & 3], g0);
				    	    cell[28+k] = cell[0+k].interporate( cell[(k+1) & 3], 1 - g0);
				    	}
				    }
					// Only gres 3 fills cells 16–59, which needs the 60-entry array; other grids
					// use cells 4–15.
					if(gres == 3) {
						for(int k = 0; k < 4; k++) {
							double g0 =  0.25 - m0; 
						    // Each segment crosses the cell between opposite edges k - 1 and k +
						    // 1, parallel to edge k.
						    cell[32+k] = cell[8+((k+3)&3)].interporate( cell[4+((k+1)&3)], g0);
						    cell[36+k] = cell[8+((k+3)&3)].interporate( cell[4+((k+1)&3)], 1-g0);
						    g0 =  0.25 + m0; 
						    cell[40+k] = cell[8+((k+3)&3)].interporate( cell[4+((k+1)&3)], g0);
						    cell[44+k] = cell[8+((k+3)&3)].interporate( cell[4+((k+1)&3)], 1-g0);
						    						    
						    cell[48+k] = cell[20+((k+3)&3)].interporate( cell[16+((k+1)&3)], g0);
						    cell[52+k] = cell[20+((k+3)&3)].interporate( cell[16+((k+1)&3)], 1-g0);
							cell[56+k] = cell[0+k].interporate(cell[(k+2) & 3], g0);		    						
						    }					    
					}
			}
			break;
			default: break;
		}
	}
}
