/*
 * Sets up eight octahedron faces from one face definition, then marks which splits and twist slots
 * are active for a chosen face, vertex or edge. Init places face 0, makes face 7 from it by a half
 * turn about X, and makes the rest by quarter turns about Z, so faces f and 7-f stay paired
 * throughout. SetCurDot clears twists, decodes the layer bits and passes the rest to
 * SetSplitLineF, SetSplitLineV or SetSplitLineE. Those three read -1-terminated packed tables from
 * the puzzle definition and call SetSplit and SetTwist on faces_.
 */
package jzzz;

import jgeo.CMatrix3D;

public class CGlOcta2 extends CGlOcta_ {
    
    public CGlOcta2(IObj3D obj) {
	super(obj);
    }
    COctaFace FaceInstance(int faceNo) {
        return new COctaFace(this,faceNo);
    }

    public void Init() {
        GetNumFaces();
	CFaceDef faceDef = GetFaceDef();

	// Part info needs the definition's vertex count and border masks, so it is skipped when
	// GetFaceDef returns null.
	if (faceDef != null) {
	    InitPartInfo(faceDef.GetNumVertices(), 
			 faceDef.GetBorderMasks());
	}

        for (int i=0;i<8;i++) {
            faces_[i] = FaceInstance(i);
	}

        // baseFace is a template and is never stored in faces_; it is only copied into faces_[0]
        // through the matrix.
        COctaFace baseFace = FaceInstance(0);
	
	baseFace.Init(faceDef);
	
	CMatrix3D mat;
	double a = Math.sqrt(2);
	double l = a;
        // Scale by sqrt(2), half turn about Z, tilt by -atan(sqrt(2)), then offset by (0, l/3,
        // l/(3*sqrt(2))) to seat face 0.
        mat = new CMatrix3D(l);
	mat.rotateZ(Math.PI);
	mat.rotateX(-Math.atan(a));
	mat.translate(0,l/3,l/(3*a));
	faces_[0].Copy(baseFace,mat);

        // The reset drops the scale and tilt, so face 7 is face 0 turned half about X and nothing
        // more.
        mat.setIdentity();
	mat.rotateX(Math.PI);
	faces_[7].Copy(faces_[0],mat);

	// Each step turns a further -90 degrees about Z: faces 1 to 3 come from face 0 and faces 6, 5,
	// 4 from face 7.
	for (int i=1;i<=3;i++) {
	     mat = new CMatrix3D();
             mat.rotateZ(-Math.PI*i/2);
	     faces_[i].Copy(faces_[0],mat);
	     faces_[7-i].Copy(faces_[7],mat);
	}

	// Allocation runs only after every face holds its final copied geometry.
	for (int i=0;i<GetNumFaces();i++)
	    faces_[i].Allocate_();
    }
    public void SetCurDot(int mt, int no)
    {
	// Twists are cleared first, so a negative number leaves no face marked.
	ClearTwists();

	if (no < 0)
	    return;

	// bit 24: second layer set, bit 25: third layer set
	boolean isSecondSet = (no & 0x1000000)     != 0;
	boolean isThirdSet  = (no & 0x2000000)   != 0;
	// The mask drops only bits 24 and 25; for example no = 0x1000003 gives isSecondSet, type 1 and
	// no2 = 3.
	int no2             = no & 0xfcffffff;

	CPuzzleDef pzl = GetPuzzleDef();

	if (pzl != null) {

	    // The third-layer bit wins when both bits are set, and a type past the puzzle's layer
	    // count for mt is clamped to the last layer.
	    int type = (isThirdSet) ? 2 : (isSecondSet) ? 1 : 0;
	    int maxType = pzl.GetNumLayers(mt);

	    if (type >= maxType)
	    	type = maxType-1;

	    // An mt other than 0, 1 or 2 selects nothing, so all twists stay cleared.
	    switch(mt) {
		case 0:
		    SetSplitLineF(pzl, no2, type);
		    break;
		case 1:
		    SetSplitLineV(pzl, no2, type);
		    break;
		case 2:
		    SetSplitLineE(pzl, no2, type);
		    break;
	    }
	}

    }

    /*
     * mt: 0: Face  1: Vertex  2: Edge
     */

    private void SetSplitLineF(CPuzzleDef pzl, int fno, int lno)
    {
	// Each entry packs mt in bits 24-31, type in 16-23, th in 8-15 and line in 0-7. The split
	// index is 0 for type 0 and otherwise 1+3*(type-1), so type 2 gives 4.
	int[] fsplit = pzl.GetFSplit(lno);

	if (fsplit != null) {
	    // f-split

	    for (int i=0;fsplit[i] != -1;i++) {
		int mt   = (fsplit[i] >> 24) & 255;
		int type = (fsplit[i] >> 16) & 255;
		int th   = (fsplit[i] >> 8) & 255;
		int line = (fsplit[i] & 255);

		switch (mt) {
		case 0: // centered
		case 3:
		    for (int j=0;j<3;j++) {
		        faces_[(mt == 0) ? fno : 7-fno].SetSplit(j, (type == 0) ? 0 : 1+3*(type-1), line);
		    }
		    break;
		default: // tetra partial
		    for (int j=0;j<3;j++) {
			// For mt 1 and 2, each face linked to the base face gets one split, on the side where
			// the base face sits in its links, shifted by th modulo 3.
			int k = COctaBase.GetFFLink((mt == 2) ? 7-fno : fno, j);
			int k2 = (COctaBase.GetFFIndex(k,(mt == 2) ? 7-fno : fno)+th)%3;
		        faces_[k].SetSplit(k2, (type == 0) ? 0 : 1+3*(type-1), line);
		    }
		    break;
		}

	    }
	}

	// f-layer

	short flayer[] = pzl.GetFLayer(lno);

	if (flayer != null) {

	    for (int i=0;flayer[i] != -1;i++) {
		// Layer shorts hold mt in bits 12-13, th in 4-5 and line in 0-3; type takes bits 8-11,
		// with bits 6-7 added as its bits 4 and 5.
		int mt =  (flayer[i] & 0x3000) >> 12;
		int type = ((flayer[i] & 0xf00) >> 8) | ((flayer[i] & 0xc0) >> 2);
		int th =   (flayer[i] & 0x30) >> 4;
		int line = (flayer[i] & 0xf);
		int fno2 = (mt > 1) ? 7-fno : fno;

		switch (mt) {
		case 0: // centered
		case 3:
		    if (type == 0)
			faces_[fno2].SetTwist(0);
		    else {
			int index = 1+3*(type-1);
		        // th 2 marks six slots from index; any other th marks three.
		        for (int j=(th == 2) ? 5 : 2;j>=0;j--)
		            faces_[fno2].SetTwist(index+j);
		    }
		    break;
		case 1: 
		case 2: // tetra partial
		    if (type == 0) {
		        for (int j=0;j<3;j++) {
		            int fno3 = COctaBase.GetFFLink(fno2, j);
		            faces_[fno3].SetTwist(0);
		        }
		    }
		    else {
			int index = 1+3*(type-1);
			int fn = (th == 2)
			    ? (line & 7) | ((line & 1) << 4) | ((line & 2) << 5) | ((line & 4) << 3)
			    : (line & 3) | ((line & 2) << 1); 

		        for (int i0=(th == 2) ? 1 : 0; i0 >= 0; i0--, index+=3, fn >>= 4) {
			    for (int j=0;j<3;j++) {
			        if ((fn & (1 << j)) != 0) {
		                    for (int k=0;k<3;k++) {
		        		int fno3 = (   COctaBase.GetFFLink(fno2, k));
					// Adding the base face's index in each neighbour's links turns slot j into
					// that neighbour's own frame.
					int j0 = (COctaBase.GetFFIndex(fno3,fno2)+j)%3;
				        faces_[fno3].SetTwist(index+j0);
				    }
				}
			    }
			}
		    }
		    break;
		default:
		    break;
		}
	    }

	}

    }

    private void SetSplitLineV(CPuzzleDef pzl, int vno, int lno)
    {
	// mt 0 uses vno and any other mt uses the opposite vertex 5-vno. Each of its four faces is
	// split on the side given by the vertex's index in that face plus th, modulo 3.
	int[] fsplit = pzl.GetVSplit(lno);

	// iso-split

	if (fsplit != null) {

	    for (int i=0;fsplit[i] != -1;i++) {
		int mt   = (fsplit[i] >> 24) & 255;
		int type = (fsplit[i] >> 16) & 255;
		int th   = (fsplit[i] >> 8) & 255;
		int line = (fsplit[i] & 255);

		for (int j=0;j<4;j++) {
		    int fno = (
			COctaBase.GetVFLink((mt == 0) ? vno : 5-vno, j));
		    int fno2 = (COctaBase.GetVertexIndex(fno, (mt == 0) ? vno : 5-vno)+th)%3;
		    faces_[fno].SetSplit(fno2, (type == 0) ? 0 : 1+3*(type-1), line);
		}

	    }
	}

	// v-layer

	short iso[] = pzl.GetVLayer(lno);

	if (iso != null) {

	    for (int i=0;iso[i] != -1;i++) {
		int mt =  (iso[i] & 0x3000) >> 12;
		int type = ((iso[i] & 0xf00) >> 8) | ((iso[i] & 0xc0) >> 2);
		int th =   (iso[i] & 0x30) >> 4;
		int line = (iso[i] & 0xf);
		int vno2 = (mt == 0) ? vno : 5-vno;

		if (type == 0) {
		    for (int j=0;j<4;j++) {
		        int fno = (COctaBase.GetVFLink(vno2, j));
		        faces_[fno].SetTwist(0);
		    }
		}
		else {
			// Slots are marked as in the tetra case of the face layer, but over the four faces
			// around the vertex.
			int index = 1+3*(type-1);
			int fn = (th == 2)
			    ? (line & 7) | ((line & 1) << 4) | ((line & 2) << 5) | ((line & 4) << 3)
			    : (line & 3) | ((line & 2) << 1); 

		        for (int i0=(th == 2) ? 1 : 0; i0 >= 0; i0--, index += 3, fn >>= 4) {
			    for (int j=0;j<3;j++) {
			        if ((fn & (1 << j)) != 0) {
		                    for (int k=0;k<4;k++) {
		        		int fno3 = (COctaBase.GetVFLink(vno2, k));
					int j0 = (COctaBase.GetVertexIndex(fno3,vno2)+j)%3;
				        faces_[fno3].SetTwist(index+j0);
				    }
				}
			    }
			}
		}
	    }
	}

    }

    private void SetSplitLineE(CPuzzleDef pzl, int eno, int lno)
    {
	int[] fsplit = pzl.GetESplit(lno);

	if (fsplit != null) {

	    for (int i=0;fsplit[i] != -1;i++) {
		int mt   = (fsplit[i] >> 24) & 255;
		int type = (fsplit[i] >> 16) & 255;
		int th   = (fsplit[i] >> 8) & 255;
		int line = (fsplit[i] & 255);

		// Here th is added into the split index directly: type 2 with th 1 gives 1+3+1 = 5.
		if (type != 0)
		    type = 1 + (type-1) * 3 + th;

		switch (mt & 3) {
		case 0: // centered
		case 2:
		    for (int j=0;j<2;j++) {
			int fno = COctaBase.GetEFLink((mt == 2) ? 11-eno : eno, j);

			// Edges 4 to 7 use side 0 on both faces; other edges use side 1 on the first face and
			// side 2 on the second.
			int mt2 = (eno >= 4 && eno <= 7) ? 0 : (j == 0) ? 1 : 2;

		        faces_[fno].SetSplit(mt2, type, line);
		    }
		    break;
		default: // mt: 1, 3  others
		    {
			int fno0 = COctaBase.GetEFLink(eno, 0);
			int fno1 = COctaBase.GetEFLink(eno, 1);

			int vno0 = COctaBase.GetEVLink(eno, 0);
			int vno1 = COctaBase.GetEVLink(eno, 1);

		    	// Bit 3 of mt picks the face before fno1 around the second vertex, instead of the
		    	// face after it around the first.
		    	int fno = ((mt & 8) != 0) 
				? COctaBase.GetPrevFaceAroundVertex(vno1, fno1)
				: COctaBase.GetNextFaceAroundVertex(vno0, fno1);

			int mt2 = (eno >= 4 && eno <= 7) ? 0 : 1;

		        faces_[fno].SetSplit(    mt2, type, line);
		        faces_[7-fno].SetSplit((mt2 == 0) ? 0 : 2, type, line);
		    }
	    	    break;

		}

	    }
	}

	// e-layer

	short e[] = pzl.GetELayer(lno);

	if (e != null) {
	    int k0;
	    int k1;

	    // k0 and k1 are the slot offsets for the first and second face: 0 for edges 4 to 7,
	    // otherwise 1 and 2.
	    if (eno >= 4 && eno <= 7) {
		k0 = 0;
		k1 = 0;
	    }
	    else {
		k0 = 1;
		k1 = 2;
	    }

	    for (int i=0;e[i] != -1;i++) {
		int mt =  (e[i] & 0x3000) >> 12;
		int type = ((e[i] & 0xf00) >> 8) | ((e[i] & 0xc0) >> 2);
		int th =   (e[i] & 0x30) >> 4;
		int line = (e[i] & 0xf);

		int fno0 = COctaBase.GetEFLink(((mt == 2) ? 11-eno : eno), 0);
		int fno1 = COctaBase.GetEFLink(((mt == 2) ? 11-eno : eno), 1);

		switch (mt) {
		case 0: // centered
		case 2:
		    if (type == 0) {
			faces_[fno0].SetTwist(0);
			faces_[fno1].SetTwist(0);
		    }
		    else {
			int index = 1+3*(type-1);
			// The second group at index+3 runs in mirrored order: with k0 = 1 and line bit 1 set,
			// fno0 gets slots index+2 and index+3.
			if (th == 2) { // left-right
			    for (int j=0;j<3;j++) {
				if ((line & (1 << j)) != 0) {
				    faces_[fno0].SetTwist(
					index+(0+k0+j)%3);
				    faces_[fno0].SetTwist(
					index+3+(0+3+k0-j)%3);
				    faces_[fno1].SetTwist(
					index+(0+k1+j)%3);
				    faces_[fno1].SetTwist(
					index+3+(0+3+k1-j)%3);
				}
			    }
			}
			else {
			    int fn = (line & 3) | ((line & 2) << 1); 
			    for (int j=0;j<3;j++) {
				if ((fn & (1 << j)) != 0) {
				    faces_[fno0].SetTwist(
					index+(0+k0+j)%3);
				    faces_[fno1].SetTwist(
					index+(0+k1+j)%3);
				}
			    }
			}
		    }
		    break;
		default: // mt: 1, 3  others
		    {
			int vno0 = COctaBase.GetEVLink(eno, 0);
			int vno1 = COctaBase.GetEVLink(eno, 1);

		        int fa[] = {
			    COctaBase.GetNextFaceAroundVertex(vno0, fno1),
			    COctaBase.GetPrevFaceAroundVertex(vno1, fno1)
			};
			if (type == 0) {
			    for (int j=0;j<2;j++) {
				int fno = fa[j];
				faces_[fno].SetTwist(0);
				faces_[7-fno].SetTwist(0);
			    }
		        }
			else {
			    int index = 1+3*(type-1);
			    int fn = line & 7;
			    for (int j=0;j<2;j++) {
				int fno = fa[j];
		            	for (int i1=0;i1<3;i1++) {
			      	    if ((fn & (1 << i1)) != 0) {
				    	faces_[fno].SetTwist((index+  (k0+i1)%3));
				    	faces_[7-fno].SetTwist(
							(index+  (k1+i1)%3));
			      	    }
		            	}
				// Bits 1 and 2 swap for the second face, so mask 2 becomes 4. When th bit 1 is
				// set, the index moves 3 up for th 2 and 3 down for th 3.
				fn = (fn & 1) | ((fn & 2) << 1) | ((fn & 4) >> 1);
		            	if ((th & 2) != 0)
		                    index += (th & 1) == 0 ? 3 : -3;
			    }
		        }
		    }
	    	    break;

		}
	    }

	}

    }

}
