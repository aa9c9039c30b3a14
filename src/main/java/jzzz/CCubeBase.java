/*
 * Static topology and orientation helpers for a cube whose faces, vertices and edges are numbered
 * so that the opposite of face f is 5-f, of vertex v is 7-v and of edge e is 11-e. Lookups read
 * the link tables reached through CCubeInterface by linear search, and return -1 or another
 * out-of-range marker when nothing matches. Relation methods grade two elements as equal, adjacent
 * or opposite by testing an element and its opposite against the same table rows. Orientation
 * helpers turn orientation numbers into matrices, remap vectors, matrices and grid points for one
 * of 24 orientations, and expand orbit lists over 48 symmetries.
 */
package jzzz;

import jgeo.CMatrix3D;
import jgeo.CVector3D;

// Static link lookups and orientation helpers for the cube
public class CCubeBase implements CCubeInterface {
	public static int GetFVLink(int f,int v){return fvLinks_[f][v];	}
	public static int GetVFLink(int v,int i){return vfLinks_[v][i];	}
	public static int GetFFLink(int f,int r){return ffLinks_[f][r];	}
	/**
	 * Gives the position 0-3 of vertex v in face f's corner list. When v is not on f, the loop
	 * ends with i at 4, which GetFVRelation reads as "not on the face".
	 */
	public static int GetVertexIndex(int f,int v){
		int i;
		for(i=0;i<4;i++){
			if(fvLinks_[f][i]==v) return i;
		}
		return i;
	}

	/**
	 * Gives the slot 0-2 of face f among the three faces at vertex v, or 5-i when the opposite
	 * face sits in slot i, so 3-5 marks the opposite side. Returns -1 if neither is found.
	 */
	public static int GetFaceIndex(int v,int f){
		for(int i=0;i<3;i++){
			if(vfLinks_[v][i]==f) return i;
			if(vfLinks_[v][i]==(5-f)) return (5-i); // opposite face
		}
		return -1;
	}

	/**
	 * Looks for a vertex i whose face row holds v0, v1 and v2 consecutively from slot j, reading
	 * up to slot 4. A hit is packed as i<<8|j, so vertex 5 from slot 2 gives 0x502; 0x8000 means
	 * no vertex matched.
	 */
	static int FindOrientation(int v0,int v1,int v2){
		for(int i=0;i<8;i++){ // vertex
			for(int j=0;j<3;j++){
				if(vfLinks_[i][j+0]==v0 && vfLinks_[i][j+1]==v1 && vfLinks_[i][j+2]==v2) return (i<<8)|j; // orientation
			}
		}
		return 0x8000;
	}

	static int GetNextVFLink(int v,int f){return GetNextVFLink(v,f,1);}

	/**
	 * Returns the face r slots after f in v's face row. Since i can reach 2, the read reaches slot
	 * 2+r, so r must stay within the row's length.
	 */
	static int GetNextVFLink(int v,int f,int r){
		for(int i=0;i<3;i++){
			if(vfLinks_[v][i]==f) return vfLinks_[v][i+r];
		}
		// face not found
		return -1;
	}

	/**
	 * Masking r to 0-3 makes negative or large steps wrap, so r=-1 becomes 3. The read can reach
	 * slot i+3.
	 */
	static int GetNextFELink(int f,int e,int r){
		r&=3;
		for(int i=0;i<4;i++){
			if(feLinks_[f][i]==e) return feLinks_[f][i+r];
		}
		// edge not found
		return -1;
	}

	/**
	 * Fills each non-null array starting from v0's ring at offset i, then completes it with
	 * opposites. v012 needs 8 slots: v0, three neighbours, then 7-x mirrored into slots 7..4. f012
	 * needs 6 slots and e012 needs 12, the last six filled as 11-x.
	 */
	static void GetHemisphere(int v0,int i,int[] v012,int[] f012,int[] e012){
		int j;
		if(v012!=null){
			int v00=v0;
			v012[0]=v00;
			for(j=0;j<3;j++){
				v012[j+1]=vvLinks_[v00][i+j];
			}
			for(j=0;j<4;j++){
				v012[7 - j]=7 - v012[j];
			}
		}
		if(f012!=null){
			for(j=0;j<3;j++){
				f012[j]=vfLinks_[v0][i+j];
				f012[5 - j]=5 - f012[j];
			}
		}
		if(e012!=null){
			for(j=0;j<3;j++){
				e012[j    ]=veLinks0_[v0][i+j];
				e012[3+j]=veLinks1_[v0][i+j];
			}
			for(j=0;j<6;j++){
				e012[11 - j]=11 - e012[j];
			}
		}
	}

	public static int GetEFLink0(int e,int i){return efLinks0_[e][i];}
	public static int GetEFLink1(int e,int i){return efLinks1_[e][i];}
	public static int GetEVLink(int e,int i){return evLinks_[e][i];}

	/**
	 * Follows the same search-or-minus-one pattern as GetEFIndex0, GetVVIndex, GetFEIndex and
	 * GetVEIndex0.
	 */
	public static int GetFFIndex(int f0,int f1){
		for(int i=0;i<4;i++){
			if(ffLinks_[f0][i]==f1) return i;
		}
		return -1;
	}

	static CVector3D GetGridPoint(int orien, int face_size, int u, int v){
		return GetGridPoint(orien, face_size, u, v, 0);
	}
	
	static CVector3D GetGridPoint(int orien, int face_size, int u, int v, int rotate){
		// Rotation remaps (u,v) inside the face before interpolation. With face_size 3, case 1
		// sends (1,0) to (0,2) and case 2 sends it to (2,3); any other value, including 0, leaves
		// them unchanged.
		switch(rotate){
		case 1: // 90 degree rotate
			{
				int svu=u;
				u =v;
				v =face_size-svu;
			}
			break;
		case 2: // 180 degree rotate
			u =face_size-u;
			v =face_size-v;
			break;
		case 3: // 270 degree rotate
			{
				int svu=u;
				u =face_size-v;
				v =svu;
			}
			break;
		}
		
		// orien%3 selects the axis f0 and with it four corner vectors: indices 0, 2, 6, 3 for f0=0
		// and 0, 3, 5, 1 for f0=1.
		int f0  = orien % 3;
		CVector3D p[] = new CVector3D[4];
		p[0] = vVectors_[0        ];
		p[1] = vVectors_[1+((f0+1)%3)];
		p[2] = vVectors_[6-f0         ];
		p[3] = vVectors_[1+((f0+2)%3)];
		
		// bilinear interpolation over the face corners
		double x = u; x/=face_size;
		double y = v; y/=face_size;
		// u and v become fractions of face_size, so 0 and face_size land on corners. y moves along
		// p0-p1 and along p3-p2, then x blends between those two points.
		return p[0].interporate(p[1],y).interporate(p[3].interporate(p[2],y),x);
	}

	static int GetEFIndex0(int eindex, int fr){
		for(int i=0;i<2;i++){
			if(efLinks0_[eindex][i]==fr) return i;
		}
		return -1;
	}

	static int GetVELink0(int v,int i){return veLinks0_[v][i];}

	static int GetFELink(int f,int i){return feLinks_[f][i];}
	static int GetFELink1(int f,int i){return feLinks1_[f][i];}

	static int GetVVIndex(int v1,int v2){
		for(int i=0;i<3;i++){
			if(vvLinks_[v1][i]==v2) return i;
		}
		return -1;
	}

	static int GetFEIndex(int f,int e){
		for(int i=0;i<4;i++){
			if(feLinks_[f][i]==e) return i;
		}
		return -1;
	}

	static int GetVEIndex(int v,int e){return GetVEIndex0(v,e);};
	static int GetVEIndex0(int v,int e){
		for(int i=0;i<3;i++){
			if(veLinks0_[v][i]==e) return i;
		}
		return -1;
	}

	static int GetVVLink(int v,int i){return vvLinks_[v][i];}

	// convert matrix map, one 3x3 entry per orientation
	// bits 2,3 : source row, bits 0,1 : source column, 0x10 : invert sign
	private final static byte mis_[][][] = {
			{ { 24, 25, 26 }, { 16, 17, 18 }, {  4,  5,  6 } },
			{ {  0,  1,  2 }, { 24, 25, 26 }, {  4,  5,  6 } },
			{ {  8,  9, 10 }, {  0,  1,  2 }, {  4,  5,  6 } },
			{ { 16, 17, 18 }, {  8,  9, 10 }, {  4,  5,  6 } },
			{ {  0,  1,  2 }, {  4,  5,  6 }, {  8,  9, 10 } },
			{ { 20, 21, 22 }, {  0,  1,  2 }, {  8,  9, 10 } },
			{ { 16, 17, 18 }, { 20, 21, 22 }, {  8,  9, 10 } },
			{ {  4,  5,  6 }, { 16, 17, 18 }, {  8,  9, 10 } },
			{ { 20, 21, 22 }, {  8,  9, 10 }, { 16, 17, 18 } },
			{ { 24, 25, 26 }, { 20, 21, 22 }, { 16, 17, 18 } },
			{ {  4,  5,  6 }, { 24, 25, 26 }, { 16, 17, 18 } },
			{ {  8,  9, 10 }, {  4,  5,  6 }, { 16, 17, 18 } },
			{ {  8,  9, 10 }, { 20, 21, 22 }, {  0,  1,  2 } },
			{ {  4,  5,  6 }, {  8,  9, 10 }, {  0,  1,  2 } },
			{ { 24, 25, 26 }, {  4,  5,  6 }, {  0,  1,  2 } },
			{ { 20, 21, 22 }, { 24, 25, 26 }, {  0,  1,  2 } },
			{ {  4,  5,  6 }, {  0,  1,  2 }, { 24, 25, 26 } },
			{ { 16, 17, 18 }, {  4,  5,  6 }, { 24, 25, 26 } },
			{ { 20, 21, 22 }, { 16, 17, 18 }, { 24, 25, 26 } },
			{ {  0,  1,  2 }, { 20, 21, 22 }, { 24, 25, 26 } },
			{ { 16, 17, 18 }, { 24, 25, 26 }, { 20, 21, 22 } },
			{ {  8,  9, 10 }, { 16, 17, 18 }, { 20, 21, 22 } },
			{ {  0,  1,  2 }, {  8,  9, 10 }, { 20, 21, 22 } },
			{ { 24, 25, 26 }, {  0,  1,  2 }, { 20, 21, 22 } }, };

	// remap the rotation part of src into dst for orientation ri, the translation row is copied
	static final void cnvMatrix_(CMatrix3D src,CMatrix3D dst,int ri){
		// Each map byte names a source cell: bits 2-3 give the row, bits 0-1 the column, and 0x10
		// negates. For example, 24 (0x18) reads row 2, column 0 and flips its sign. dst must be a
		// different object from src, because cells already written would otherwise be read back.
		for(int i=0;i<3;i++){
			for(int j=0;j<3;j++){
				byte map=mis_[ri][i][j];
				dst.m_[i][j]=src.m_[map>>2&3][map&3];
				if((map&0x10)!=0){
					dst.m_[i][j]=-dst.m_[i][j];
				}
			}
			dst.m_[3][i]=src.m_[3][i];
		}
	}

	// write src into dst, rotated for orientation ri (0-23)
	public static void cnvVector_(CVector3D src,CVector3D dst,int ri){
		// Every case reads src after writing some dst fields, so src and dst must be distinct
		// objects. Case 4 is the identity, and 0 or any value outside 1-23 takes the default
		// mapping of (x,y,z) to (-y,z,-x).
		switch(ri){
		case 1:
			dst.x_=src.x_;
			dst.y_=src.z_;
			dst.z_=-src.y_;
			break;
		case 2:
			dst.x_=src.y_;
			dst.y_=src.z_;
			dst.z_=src.x_;
			break;
		case 3:
			dst.x_=-src.x_;
			dst.y_=src.z_;
			dst.z_=src.y_;
			break;
		case 4:
			dst.x_=src.x_;
			dst.y_=src.y_;
			dst.z_=src.z_;
			break;
		case 5:
			dst.x_=src.y_;
			dst.y_=-src.x_;
			dst.z_=src.z_;
			break;
		case 6:
			dst.x_=-src.x_;
			dst.y_=-src.y_;
			dst.z_=src.z_;
			break;
		case 7:
			dst.x_=-src.y_;
			dst.y_=src.x_;
			dst.z_=src.z_;
			break;
		case 8:
			dst.x_=-src.z_;
			dst.y_=-src.x_;
			dst.z_=src.y_;
			break;
		case 9:
			dst.x_=-src.z_;
			dst.y_=-src.y_;
			dst.z_=-src.x_;
			break;
		case 10:
			dst.x_=-src.z_;
			dst.y_=src.x_;
			dst.z_=-src.y_;
			break;
		case 11:
			dst.x_=-src.z_;
			dst.y_=src.y_;
			dst.z_=src.x_;
			break;
		case 12:
			dst.x_=src.z_;
			dst.y_=-src.y_;
			dst.z_=src.x_;
			break;
		case 13:
			dst.x_=src.z_;
			dst.y_=src.x_;
			dst.z_=src.y_;
			break;
		case 14:
			dst.x_=src.z_;
			dst.y_=src.y_;
			dst.z_=-src.x_;
			break;
		case 15:
			dst.x_=src.z_;
			dst.y_=-src.x_;
			dst.z_=-src.y_;
			break;
		case 16:
			dst.x_=src.y_;
			dst.y_=src.x_;
			dst.z_=-src.z_;
			break;
		case 17:
			dst.x_=-src.x_;
			dst.y_=src.y_;
			dst.z_=-src.z_;
			break;
		case 18:
			dst.x_=-src.y_;
			dst.y_=-src.x_;
			dst.z_=-src.z_;
			break;
		case 19:
			dst.x_=src.x_;
			dst.y_=-src.y_;
			dst.z_=-src.z_;
			break;
		case 20:
			dst.x_=-src.x_;
			dst.y_=-src.z_;
			dst.z_=-src.y_;
			break;
		case 21:
			dst.x_=-src.y_;
			dst.y_=-src.z_;
			dst.z_=src.x_;
			break;
		case 22:
			dst.x_=src.x_;
			dst.y_=-src.z_;
			dst.z_=src.y_;
			break;
		case 23:
			dst.x_=src.y_;
			dst.y_=-src.z_;
			dst.z_=-src.x_;
			break;
		default:
			dst.x_=-src.y_;
			dst.y_=src.z_;
			dst.z_=-src.x_;
			break;
		}
	}

	// 0 : equal, 1 : side, 2 : opposite
	static int GetFFRelation(int f1,int f2){
		if(f1==f2) return 0;
		if(f1==(5 - f2)) return 2;
		return 1;
	}

	/**
	 * Returns 0 when v is a corner of f (index 0-3) and 1 when GetVertexIndex ran off the end with
	 * 4.
	 */
	static int GetFVRelation(int f,int v){
		return GetVertexIndex(f,v)<=3?0:1;
	}

	/**
	 * Returns 0 if e is in f's first edge row, 1 if it is in the second row feLinks1_, and 2 if it
	 * is in neither. Each slot tests both rows before the loop moves on.
	 */
	static int GetFERelation(int f,int e){
		for(int i=0;i<4;i++){
			if(feLinks_[f][i]==e) return 0;
			if(feLinks1_[f][i]==e) return 1;
		}
		return 2;
	}

	static int GetVVRelation(int v1,int v2){
		if(v1==v2) return 0;
		if(v1==(7 - v2)) return 3; // opposite vertex
		// Vertices joined by a cube edge give 1, the other ones give 2.
		return GetVVIndex(v1,v2)>=0?1:2; // neighbour vertex
	}

	static int GetVFRelation(int v,int f){
		for(int i=0;i<3;i++){
			if(vfLinks_[v][i]==f) return 0;
		}
		// face not found
		return 1;
	}

	/**
	 * Returns 0 when e touches v, 2 when the opposite edge 11-e does, and 1 otherwise.
	 */
	static int GetVERelation(int v,int e){
		for(int i=0;i<3;i++){
			if(veLinks0_[v][i]==e) return 0;
			if(veLinks0_[v][i]==(11 - e)) return 2;
		}
		// edge not found
		return 1;
	}

	/**
	 * Returns 1 when e2 is listed as linked to e1, 3 when the opposite of e2 is, and 2 when
	 * neither is.
	 */
	static int GetEERelation(int e1,int e2){
		if(e1==e2) return 0;  // equal
		if(e1==(11 - e2)) return 4; // opposite edge
		for(int i=0;i<4;i++){
			if(eeLinks_[e1][i]==e2) return 1;
			if(eeLinks_[e1][i]==(11 - e2)) return 3;
		}
		// not linked
		return 2;
	}

	/**
	 * Returns 0 when f borders e, 2 when its opposite 5-f does, and 1 otherwise.
	 */
	static int GetEFRelation(int e,int f){
		for(int i=0;i<2;i++){
			if(efLinks0_[e][i]==f) return 0;
			if(efLinks0_[e][i]==(5 - f)) return 2;
		}
		// face not found
		return 1;
	}

	static int GetEVRelation(int e,int v){
		for(int i=0;i<2;i++){
			if(evLinks_[e][i]==v) return 0;
			if(evLinks_[e][i]==(7 - v)) return 2;
		}
		// vertex not found
		return 1;
	}

	/**
	 * Splits o into face o>>2 and index o&3, so o=13 gives face 3, index 1. This is the packing
	 * that vertexToOrient produces.
	 */
	public static CMatrix3D getOrientMatrix(int o){
		return getOrientMatrix(o>>2,o&3);
	}

	public static CMatrix3D getOrientMatrix(int f,int index){
		// 4-index&3 parses as (4-index)&3, so indices 0, 1, 2, 3 pick Z rotations 0, 3, 2, 1. That
		// rotation is multiplied with the face matrix mf_[f].
		return CMatrix3D.mRotateZ_[4-index&3].Mul(mf_[f]);
	}

	/**
	 * Returns edge i when the faces appear in its stored order and i+16 when they are reversed, so
	 * bit 16 flags the swap. Returns -1 if no edge joins them.
	 */
	static int FindEdgeFromFaces(int f1,int f2){
		for(int i=0;i<12;i++){
			if((efLinks0_[i][0]==f1)&&(efLinks0_[i][1]==f2))	return i;
			if((efLinks0_[i][1]==f1)&&(efLinks0_[i][0]==f2))	return i+16;
		}
		return -1;
	}

	// expand a -1 terminated orbit list into its 48 symmetric images
	public static short[] MakeOrbits48(int[] tgl) {
		// tgl must end with -1, and the count j excludes that terminator. A list holding only -1
		// yields an empty array.
		int j = 0;
		for (int src = 0; tgl[src] != -1; ++src) {
			++j;
		}
		short[] dest = new short[48 * j];
		int o = 0;
		// Output is 48 blocks of j entries, with block i holding every input orbit mapped by
		// symmetry i.
		for (int i = 0; i < 48; ++i) {
			for (int k = 0; k < j; ++k) {
				dest[o++] = (short) convertOrbit(tgl[k], i);
			}
		}
		return dest;
	}

	private static int convertOrbit(int orbit, int oi) {
		// Bits above 0x3f pass through unchanged. The low six bits hold a face in bits 3-5 and a
		// position in bits 0-2. Odd oi mirrors first; then row oi>>1 of faces_ gives, for each
		// face, a target face in bits 4-6 and a position offset in bits 0-2.
		int ov = orbit & ~0x3f;
		int i = orbit & 0x003f;
		if ((oi & 1) != 0) {
			i = getMirror(i);
		}
		// oi is 0-47
		byte rem = faces_[oi >> 1][i >> 3]; // face offset is 0-5
		// Shifting right by one moves the face from bits 4-6 into bits 3-5, and the position is
		// rotated mod 8. An entry of 0x35 with position 6 would give face bits 0x18 and position
		// (6+5)&7 = 3.
		return  ov |  (rem & 0x70) >> 1 | (i + (rem & 0x07)) & 0x07;
	}


	private static int getMirror(int faceFix) {
		// Repacks a mirror entry the same way: the face moves from bits 4-6 into bits 3-5 and the
		// position stays in bits 0-2. faceFix must be 0-47.
		return ((mirrors_[faceFix] & 0x70) >> 1) | (mirrors_[faceFix] & 0x07);
	}


	private final static byte faces_[][] = {
			{  0x0,  0x10,  0x20,  0x30,  0x40,  0x50 }, { 0x2,  0x26,  0x44, 0x14, 0x32, 0x56 }, { 0x4,  0x42, 0x36, 0x22, 0x16, 0x54 }, { 0x6,  0x34, 0x12, 0x46, 0x24, 0x52 }, 
			{  0x10,  0x20,  0x00,  0x50,  0x30,  0x40 }, { 0x12, 0x06, 0x34, 0x24, 0x52, 0x46 }, { 0x14, 0x32, 0x56, 0x02, 0x26, 0x44 }, { 0x16, 0x54, 0x22, 0x36, 0x04, 0x42 }, 
			{  0x20, 0x00, 0x10, 0x40, 0x50, 0x30 }, { 0x22, 0x16, 0x54, 0x04, 0x42, 0x36 }, { 0x24, 0x52, 0x46, 0x12, 0x06, 0x34 }, { 0x26, 0x44, 0x02, 0x56, 0x14, 0x32 }, 
			{  0x30,  0x40,  0x50,  0x00,  0x10,  0x20 }, { 0x32, 0x56, 0x14, 0x44, 0x02, 0x26 }, { 0x34, 0x12, 0x06, 0x52, 0x46, 0x24 }, { 0x36, 0x04, 0x42, 0x16, 0x54, 0x22 }, 
			{  0x40,  0x50,  0x30,  0x20, 0x00, 0x10 }, { 0x42, 0x36, 0x04, 0x54, 0x22, 0x16 }, { 0x44, 0x02, 0x26, 0x32, 0x56, 0x14 }, { 0x46, 0x24, 0x52, 0x06, 0x34, 0x12 }, 
			{  0x50,  0x30,  0x40,  0x10,  0x20,  0x00 }, { 0x52, 0x46, 0x24, 0x34, 0x12, 0x06 }, { 0x54, 0x22, 0x16, 0x42, 0x36, 0x04 }, { 0x56, 0x14, 0x32, 0x26, 0x44, 0x02 }, 
	};

	private final static byte mirrors_[] = {
			0x01,  0x00,  0x07,  0x06,  0x05,  0x04,  0x03,  0x02,  
			0x43,  0x42,  0x41,  0x40,  0x47,  0x46,  0x45,  0x44,  
			0x25,  0x24,  0x23,  0x22,  0x21,  0x20,  0x27,  0x26,  
			0x31,  0x30,  0x37,  0x36,  0x35,  0x34,  0x33,  0x32,  
			0x13,  0x12,  0x11,  0x10,  0x17,  0x16,  0x15,  0x14,  
			0x55,  0x54,  0x53,  0x52,  0x51,  0x50,  0x57,  0x56,  
	};

	// orientation number (face<<2 | vertex index) of a vertex on its first linked face
	public static int vertexToOrient(int vertexCell) {
		// Uses only the vertex's first linked face, packed with the vertex's corner slot in the
		// form getOrientMatrix(int) decodes.
		int v = 0;
		int f = GetVFLink(vertexCell, v);
		int orientNo = (f << 2) | GetVertexIndex(f, vertexCell);
		return orientNo;
	}
	
	public static int getCells_(int step, int start, int strideUnit, byte cube_[],  byte orbit_[]) {
		// cell copy & fold
		int ptr = start;
		// For each of six entries in faces_and_corners_[step], the high nibble picks a block of
		// four sub-blocks of strideUnit bytes, and the low two bits pick the sub-block to start
		// from. The four are copied cyclically, so with strideUnit 2 an entry of 0x31 reads from
		// start+24 and copies sub-blocks 1, 2, 3, 0.
		for (int i = 0; i < 6; ++i) {
			int o2 = start + (faces_and_corners_[step][i] >> 4) * (strideUnit << 2);
			int o = (faces_and_corners_[step][i] & 0x3) ; // first axis
			for (int k = 0; k < 4; ++k) {
				int o2_ = (o2 + ((k + (o)) & 0x3) * strideUnit);
				for (int j = 0; j < strideUnit; ++j) {
					orbit_[ptr++] = cube_[o2_++];
				}
			}
		}
		// ptr ends at start+24*strideUnit, because orbit_ is filled from the same start offset
		// used for cube_.
		return ptr;
	}

}
