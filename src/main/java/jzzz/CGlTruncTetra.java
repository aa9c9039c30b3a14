/*
 * Draws a truncated-tetrahedron puzzle. The constructor builds 16 vertices, fills per-row facet
 * codes and a packed split table, and picks a colour table from the puzzle type. Draw transforms
 * the vertices with the matrices from SetDrawMatrices and draws 28 faces through DrawFace_, which
 * draws each face's frame with DrawBorder_ and then fills its inner triangle in one, two or three
 * colours. During a twist the vertices split into two groups moved by different matrices, and two
 * hexagons close the cut. SetCurDot sets splitInfo_, which both Draw and DrawBorder_ read.
 */
package jzzz;

import jgeo.CMatrix3D;
import jgeo.CVector3D;

class CGlTruncTetra extends CGlTetra_ implements CMathConstants {
	// initialization
	public CGlTruncTetra(CObj3D obj, ITruncTetraObj iobj) {
		super(obj);
		iobj_ = iobj;

		// Preallocated so every slot holds a vector, since a twisted Draw writes only part of each
		// array.
		for (int i=0; i<16; i++) {
			tempVertices0_[i] = new CVector3D();
			tempVertices1_[i] = new CVector3D();
		}

		// Types outside 3..7 leave the colour table as it was.
		int type = iobj_.getTruncTetra().GetType();
		switch (type) {
		case 7:
			SetColorTable(0);
			break;
		case 6:
			SetColorTable(2);
			break;
		case 3:
		case 4:
		case 5:
			SetColorTable(3);
			break;
		}

		// initialize vertices
		initVertices(vertices0_);

		// facet description
		for (int i=0; i<24; i++) {
			int vfLinks_node[] = facets_[i];

			// getFaces fills row i in place with 28 codes; DrawFace_ reads each code's low 2 bits
			// as a rotation and bits 4 and up as a centre-colour index.
			CTruncTetraLinks.getFaces(i, vfLinks_node);
		}

		// split description
		{
			int indices[][] = { {4,2,6,3}, {6,1,5,2}, {5,3,4,1} };

			int topIndex[][][] = {
					{ {1,2,3,3},{1,3,0,0},{1,0,2,2} },
					{ {0,3,2,2},{0,2,1,1},{0,1,3,3} },
					{ {3,0,1,1},{3,1,2,2},{3,2,0,0} },
					{ {2,1,0,0},{2,0,3,3},{2,3,1,1} }
			};

			int split_dir[] = { 1, 1, 0, 2 };

			for (int split=0; split<4; split++) {
				for (int dim=0; dim<4; dim++) {
					for (int branch=0; branch<3; branch++) {
						// Entry branch*4+dim packs indices (bits 6+), topIndex (bits 4-5) and
						// split_dir (bits 0-1). For split 0, branch 0, dim 0: (4<<6)|(1<<4)|1 =
						// 273. DrawBorder_ shifts it right by 4 to get face 17 and takes 1 as the
						// border slot.
						splitInfos_[split][(branch<<2)+dim] = (indices[branch][dim] << 6) | (topIndex[split][branch][dim] << 4) | split_dir[dim];
					}
				}
			}
		}
	}


	CVector3D[] getVertices0() {
		return vertices0_;
	}


	/**
	 * Fills vertices with 4 groups of 4: a face centre and three edge points. Each group is that
	 * base set moved by one of four matrices, so slot (i<<2)+j is base j under matrix i.
	 */
	static void initVertices(CVector3D[] vertices) {
	      	CMatrix3D[] matrix_ = new CMatrix3D[4];

	        for(int i=0;i<4;i++)
	        	matrix_[i] = new CMatrix3D();

           	// acos(-1/3)
           	double f = 1.9106332362490182;

          	double g = Math.PI * 2 / 3;

        	// placement of the top.
        	CVector3D[] ver = new CVector3D[4];

       		// ver holds the four tetrahedron corners: one at the pole, then that corner tilted by
       		// f and turned plus and minus 120 degrees about Z.
       		ver[0] = new CVector3D(0, 0, -1);
            ver[1] = ver[0].rotateX(-f);
       		ver[2] = ver[1].rotateZ(-g);
            ver[3] = ver[1].rotateZ(g);

            // tetra axes
             CVector3D[] cen = new CVector3D[3];
             cen[0] = ver[2].midPoint(ver[3]);
            cen[1] = ver[3].midPoint(ver[1]);
            cen[2] = ver[1].midPoint(ver[2]);

            // matrix_[0] stays identity, and the other three are half turns about axes through
            // edge midpoints, which carry the first group onto the other three.
            matrix_[1].rotate(cen[0], Math.PI);
            matrix_[2].rotate(cen[2], Math.PI);
        	matrix_[3].rotate(cen[1], Math.PI);

       		// A shared tilt and turn, applied to all four matrices.
       		CMatrix3D mat = new CMatrix3D();
        	mat.rotateX(f / 2);
        	mat.rotateZ(Math.PI);
    	    for (int i=0; i<4; i++)
            	matrix_[i].mul(mat);

            // pos is the centroid of corners 1-3, and pos2 lies a third of the way along edge 1-2.
            // Both are scaled by the same factor, so their ratio holds and pos2.scalar() becomes
            // 1.
            CVector3D pos = ver[1].add(ver[2]).add(ver[3]).div(3.0);
            CVector3D pos2 = ver[1].interpolate(ver[2], 1.0 / 3.0);
             double factor = 1 / pos2.scalar();
             pos2.mul_(factor);
            pos.mul_(factor);

         	CVector3D[]  base = new CVector3D[4];

        	base[0] = pos;
            base[1] = pos2;
            base[2] = pos2.rotateZ(-g);
            base[3] = pos2.rotateZ(g);

        	double vf2_ = pos.scalar();

        	double vf1_ = pos2.scalar();

            // Column 0 of each group is the centre, and columns 1-3 are the points 120 degrees
            // apart.
            for (int i=0; i<4; i++) {
            	for (int j=0; j<4; j++)
                	vertices[(i<<2)+j] = base[j].mul(matrix_[i]);
            }
    }


	public void Init() {
	}

	public void SetCurDot(int a, int b) {
		splitInfo_ = -1;
		lineNo_=0;

		if (b < 0)
			return;

		// make identifier
		int c = (a << 8) | ((b & 0x1000000)!=0? 0x10: 0);

		// Bits 24 and 25 of b are cleared. Bit 24 moves to 0x10, and a's low bit lands on 0x100,
		// the bit Draw tests to pick the matrix for each vertex group.
		c |= (b & 0xfcffffff);

		splitInfo_ = c;
	}


	public void Draw() {
		CMatrix3D mat = new CMatrix3D();
		CMatrix3D mat2 = new CMatrix3D();

		SetDrawMatrices(mat, mat2);

		double f = 0;
		// f is the twist progress, clamped to [0,1]. It stays 0 when bit 30 of state_ is clear.
		boolean bTwist = (state_ & 0x40000000) != 0;
		if (bTwist) {
			f = twistTimer_.phase_ / twistTimer_.angle_;

			if (f < 0)
				f = 0;
			else if (f > 1)
				f = 1;
		}

		int n = GetVertexNo(1);

		// Chooses a facets_ row: the vertex number times 3 plus the face index from CTetraBase.
		n = n*3 + CTetraBase.GetFaceIndex(n, GetFaceNo(0));

		if (bTwist) {
			long i, j;
            CVector3D pos = new CVector3D();

           	// pis orders the 16 vertices for this twist. Entries 0-12 go to tempVertices1_ and
           	// 7-15 go to tempVertices0_, so entries 7-12, the six cut points, are in both.
           	byte[] pis = CTruncTetra.vvLinks2_[twistNo_];

            for (i=0;i<16;i++) {
           		j = pis[(int)i];

           		if (i < 13)
               		tempVertices1_[(int)j] = vertices0_[(int)j].mul((splitInfo_ & 0x100)==0? mat: mat2);

           		if (i >= 7)
               		tempVertices0_[(int)j] = vertices0_[(int)j].mul((splitInfo_ & 0x100)==0? mat2: mat);
        	}

    	    // pos is the mean of cut points 7, 9 and 11 in the other group.
    	    if ((splitInfo_ & 0x100)==0) {
    	    	// recalc. the six points
				for (i=0; i<6; i+=2)
					pos.add_(tempVertices0_[pis[(int)(7 + i)]]);

				pos.div_(3);

				// At f=0 both factors are 1 and the cut points stay put. At f=1 the odd entries
				// move halfway to pos and the even ones move twice as far out.
				double g = 1 - f * .5;
				double h = 1 + f;

				for (i=7; i<13; i++) {
        			j = pis[(int)i];

        			tempVertices1_[(int)j] = pos.interpolate(tempVertices1_[(int)j], (i & 1)!=0? g: h);
				}
            }

			// faces
			for (i=0; i<28; i++) {
				byte[] vi = CTruncTetra.vfLinks2_[twistNo_];

				double g_ = 0;

				j = vi[(int)i];

				int l_ = -1;

				// Faces 6-11 and 12-17 get a blend mode l_ and weight g_, which DrawBorder_ uses
				// to fade border colours as the twist advances.
				if ((splitInfo_ & 0x100)==0) {
					if (6 <= i && i <= 11) {
						l_ = CTruncTetra.orbitOrients_[1][(int)(i - 6)];
						g_ = ((i & 1)==0)? f: 1 - f;
					}
					else if (12 <= i && i <= 17) {
						// Even i gives 5 and odd i gives 6. In both, bit 4 is set and the low bits
						// name the border slot kept out of the fade.
						l_ = 4 + ((i&1)==0? 1: 2);

						g_ = f;
					}
				}

				// Faces 0-17 use the first vertex group and faces 18-27 use the second.
				DrawFace_(n, (int)j, (i < 18)? tempVertices1_: tempVertices0_, l_, g_);
			}

        	// joint faces.
			int[] ver_ = { 0, 0, 0, 0, 0, 0, -1 };

			// Each hexagon lists the six cut points, in opposite order for the two groups, and is
			// closed by -1.
			CGL.setColor_(3);

			for (i=0; i<6; i++)
				ver_[(int)i] = CTruncTetra.vvLinks2_[twistNo_][(int)(12 - i)];

			CGL.drawPolygon_(tempVertices1_, ver_);

			for (i=0; i<6; i++)
				ver_[(int)i] = CTruncTetra.vvLinks2_[twistNo_][(int)(7 + i)];

			CGL.drawPolygon_(tempVertices0_, ver_);
		}
		else {
			// With no twist, all 16 vertices take mat2 and every face uses its plain colours.
			for (int i=0; i<16; i++)
				tempVertices0_[i] = vertices0_[i].mul(mat2);

			for (int i=0; i<28; i++)
				DrawFace_(n, i, tempVertices0_);

		}

		DrawArrows();
	}


	// a face is an equilateral triangle
	private void DrawFace_(int a, int b, CVector3D[] vec) {
		DrawFace_(a, b, vec, -1, 0.0);
	}


	/**
	 * vec_ slots 3-5 hold the face corners, 0-2 the same corners pulled to 92.5% of the way from
	 * centroid slot 9, and 6-8 edge midpoints for the 75:25 split.
	 */
	private void DrawFace_(int a, int b, CVector3D[] vec, int l_, double g_) {
		CVector3D[] vec_ = new CVector3D[10];
		vec_[9] = new CVector3D();

		for (int i=0; i<3; i++) {
			byte j = CTruncTetraLinks.fvLinks_[b][i];

			vec_[3+i] = new CVector3D(vec[ j ]);
			vec_[9].add_(vec_[3+i]);
		}

		vec_[9].div_(3.0);

		for (int i=0; i<3; i++)
			vec_[i] = vec_[9].interpolate(vec_[3+i], .925);

		DrawBorder_(b, vec_, l_, g_);
		{
			int k, s, t;

			CTruncTetra obj = iobj_.getTruncTetra();
			int a_ = facets_[a][b];

			// n packs three 4-bit colours in bits 0-11, the fill pattern k in bits 16-19 and an
			// extra rotation in bits 20-21.
			int m = a_ & 3, n = obj.getCenterColors(a_ >> 4);
			// 0:one color, 1:75-25, 2:50-50

			m += (n >> 20) & 3;
			k = (n >> 16) & 15;

			s = m % 3;

			// The three colours are rotated by s, so for s=1 cols is colours 1, 2, 0.
			if (k == 1 ||k == 2) {
				int cols[] = {
						(n >> (((s + 0) % 3) << 2)) & 15,
						(n >> (((s + 1) % 3) << 2)) & 15,
						(n >> (((s + 2) % 3) << 2)) & 15
				};

				final int np = 9;
				int[] ver = { np, 0, 0, 0, -1 };
				// For each corner i, a quad joins the centroid, the midpoints of the two edges at
				// that corner, and the corner itself.
				if (k == 1) {
					// 75:25
					// edge midpoints
					for (int i=0; i<3; i++) {
						s = (i + 1) % 3;
						k = (i + 2) % 3;

						vec_[6+i] = vec_[s].midPoint(vec_[k]);
					}

					for (int i=0; i<3; i++) {
						ver[1] = 6 + ((i + 1) % 3);
						ver[2] = i;
						ver[3] = 6 + ((i + 2) % 3);

						CGL.setColor_(4+cols[i]);
						CGL.drawPolygon_(vec_, ver);
					}
				}
				else {
					// 50:50
					ver[3] = -1;

					// Three triangles fan from the centroid, and each triangle skips corner i.
					for (int i=0; i<3; i++) {
						ver[1] = (i + 1) % 3;
						ver[2] = (i + 2) % 3;

						CGL.setColor_(4+cols[i]);
						CGL.drawPolygon_(vec_, ver);
					}
				}
			}
			else if (4 <= k && k <= 6){
				// Patterns 4-6 split the face along the median from corner s. Slot 3 is free to
				// reuse because the border has already been drawn.
				int l = k & 3;

				s = (3 - s + l) % 3;

				vec_[3] = vec_[(s + 1) % 3].midPoint(vec_[(s + 2) % 3]);

				int[] ver = { -1, -1, -1, -1 };

				ver[0] = 3;

				// left
				ver[1] = (s + 2) % 3;
				ver[2] = s;

				k = 4 + (n & 0xf);
				CGL.setColor_(k);
				CGL.drawPolygon_(vec_, ver);

				// right
				ver[1] = s;
				ver[2] = (s + 1) % 3;

				CGL.setColor_(4 + ((n>>4) & 0xf));
				CGL.drawPolygon_(vec_, ver);
			}
			else {
				// Any other pattern fills the inner triangle with colour 0.
				int[] ver = { 0, 1, 2, -1 };

				CGL.setColor_(4 + (n & 0xf));
				CGL.drawPolygon_(vec_, ver);
			}
		}

	}


	private void DrawBorder_(int a_, CVector3D[] vec, int l, double g) {
		// search the top index
		int m = -1;

		// Finds the table entry whose face bits match a_ in the split row splitInfo_&3. Its
		// split_dir gives the border slot drawn in colour 2.
		if (splitInfo_ >= 0) {
			int c = splitInfo_ & 0x3;

			for (int i=0; i<12; i++) {
				if ((splitInfos_[c][i] >> 4)==a_) {
					m = splitInfos_[c][i] & 3;
					break;
				}
			}
		}

		// 0: base
		// 1: vertex is cut
		// 2: joint
		int[] ver = {0, 0, 0, 0, -1};

		CColor b0 = GetColor(0);
		CColor b1 = GetColor(1);

		CColor co0, co1;
		co0 = co1 = b0;

		// co0 fades from b0 toward b1 as g rises, and co1 fades the opposite way.
		if (l != -1) {
			co0 = b0.interpolate(b1, g);
			co1 = b1.interpolate(b0, g);
		}

		for (int i=0; i<3; i++) {
			int j;

			// Under a blend mode, every slot except l&3 takes the faded colours. With bit 4 set,
			// slot 0 gets co0 and the others get co1.
			if (l != -1 && i != (l & 3)) {
				if ((l & 4)!= 0)
					CGL.setColor_(i==0? co0: co1);
				else
					CGL.setColor_(co0);
			}
			else {
				// The colour index is 2 on the split slot. Otherwise faces below 4 use 0
				// everywhere, faces 4-15 use 0 only on slot 0, and later faces use 0 only on slot
				// 2.
				if (m == i)
					j = 2;
				else {
					if (a_ < 4)
						j = 0;
					else if (a_ < 16) {
						j = (i==0)? 0: 1;
					}
					else
						j = (i==2)? 0: 1;
				}

				CGL.setColor_(j);
			}

			// Quad from the inner to the outer corners on the edge opposite corner i.
			ver[0] = (i + 1) % 3;
			ver[1] = ver[0] + 3;
			ver[3] = (i + 2) % 3;
			ver[2] = ver[3] + 3;

			CGL.drawPolygon_(vec, ver);
		}

	}


  	private int facets_[][] = new int[24][28];
  	private int[][] splitInfos_ = new int[4][12];
	private int lineNo_;
	private CVector3D[] vertices0_ = new CVector3D[16];
    private CVector3D[] tempVertices0_ = new CVector3D[16];
   	private CVector3D[] tempVertices1_ = new CVector3D[16];
	ITruncTetraObj iobj_;
}
