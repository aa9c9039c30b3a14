/*
 * Builds shared vertex and polygon-index tables for a cube described by a few representative
 * points per piece kind. CPoint reduces each point to a type plus its sorted absolute coordinates,
 * so every sign flip and axis swap of a point shares one list_ entry. init registers those
 * entries, sorts them and lays out offsets_, then turns every input polygon, rotated by each
 * orientation matrix, into float offsets through globalIndex. vertices0_ holds one half of each
 * point's orbit; apply must run before getVertices or drawing, so that vertices_ holds the
 * transformed half plus its negation, which the upper index range refers to.
 */
package jzzz;

import java.util.Vector;

import jgeo.CMatrix3D;
import jgeo.CMatrix3_;
import jgeo.CVector3D;

class CCubeFrame
	extends CCubeBase{

	/**
	 * One row per face (6), corner (8) and edge (12): the input polygons under that cell's 4, 3 or
	 * 2 orientations, as float offsets into vertices_, closed by -1.
	 */
	short[][] centers_ = null;
	short[][] corners_ = null;
	short[][] edges_ = null;
	/**
	 * Per input piece, 24 rows (48 in pieceIndices6_, whose rows 24..47 hold X-mirrored copies),
	 * each a -1 terminated list of float offsets.
	 */
	short[][][] pieceIndices4_ = null;
	short[][][] pieceIndices5_ = null;
	short[][][] pieceIndices6_ = null;
	/**
	 * offsets_[i] is the first vertex slot of list_ entry i; the last element counts all
	 * non-negated slots and is where the negated half starts.
	 */
	int[] offsets_ = null;

	/**
	 * vertices0_ holds three floats per slot counted by offsets_; vertices_ is twice as long, its
	 * second half the negation of the first after apply.
	 */
	float[] vertices0_ = null;
	float[] vertices_ = null;

	/**
	 * Bit 0 selects the vertex order of mirrored polygons; bit 1 interleaves each orientation with
	 * its mirror in setPieceIndices6_.
	 */
	private int mode_ = 0;

	CCubeFrame(){
		this(0);
	}

	CCubeFrame(int mode){
		mode_ = mode;
	}

	/**
	 * Distinct orbit representatives; after init it is sorted by compare and its indices line up
	 * with offsets_.
	 */
	Vector<CPoint> list_ = new Vector<CPoint>();

	/**
	 * Returns the index of an equal representative or appends p; the zero vector (type 0) is never
	 * stored and gives -1.
	 */
	int add(CPoint p){
		if(p.type_ == 0){
			return -1;
		}	

		int sz = list_.size();
		for(int i = 0 ; i<sz ; i++){
			if(p.equals((CPoint)list_.get(i))){
				return i;
			}
		}

		list_.add(p);
		return sz;
	} 

	/**
	 * Reduces v to its representative and returns its list_ index or -1; magnitudes are compared
	 * exactly, so a rotated vector matches only if its absolute values come out identical to the
	 * stored doubles.
	 */
	int find(CVector3D v){
		CPoint p = new CPoint(v);
		int sz = list_.size();
		for(int i = 0 ; i<sz ; i++){
			if(p.equals((CPoint)list_.get(i))){
				return i;
			}
		}

		return -1;
	}

	/**
	 * i is an orientation number: i>>2 picks the face and i&3 the quarter turn, so i=9 reads face
	 * 2, turn 1. Types 4 to 7 index piece p directly, type 7 reading the mirrored rows; any other
	 * type gives null.
	 */
	short[] getIndices(int type, int p, int i){

		switch(type){
		case 1:
			return centers_[i>>2];

		case 2:
			return corners_[fvLinks_[i>>2][i&3]];

		case 3:
			return edges_[feLinks_[i>>2][i&3]];

		case 4:
			return pieceIndices4_[p][i];

		case 5:
			return pieceIndices5_[p][i];

		case 6:
			return pieceIndices6_[p][i];

		case 7:
			return pieceIndices6_[p][24+i];
		}

		return null;
	}

	void getVertices(int type, int p, int i, float[] vertices){
		getVertices_(getIndices(type,p,i), vertices_, vertices);
	}

	/**
	 * Copies the xyz triple at each offset from sv into dv consecutively, stopping at the -1
	 * terminator; dv needs three floats per listed vertex, and null indices leave it untouched.
	 */
	static void getVertices_(short[] indices, float[] sv, float[] dv){
		if(indices == null){
			return;
		}

		for(int i = 0, j = 0; i<indices.length ; i++){
			if(indices[i] == -1){
				break;
			}

			for(int k = 0 ; k<3 ; k++){
				dv[j++] = sv[indices[i]+k];
			}
		}
	}

	void init(double r2, double[][] c, double[][] p, double[][] e){
		init(r2, c, p, e, null, null, null);
	}

	void init(double r2, double[][] c, double[][] p, double[][] e,
		  double[][][] f4, double[][][] f5, double[][][] f6){
		init(r2, null, null, null, c, p, e, f4, f5, f6);
	}

	void init(double r2, double r0, double r1, double r3, 
		  double[][] c, double[][] p, double[][] e,
		  double[][][] f4, double[][][] f5, double[][][] f6){
		init(r2, (new double[]{r0}), (new double[]{r1}), (new double[]{r3}), c, p, e, f4, f5, f6);
	}

	void init(double r2,
		  double[] r0, double[] r1, double[] r3,
		  double[][] c, double[][] p, double[][] e,
		  double[][][] f4, double[][][] f5, double[][][] f6){

		// Clears earlier representatives so init can run again; every table below is rebuilt.
		list_.removeAllElements();

		/*
		 *  0          0       axial point
		 *  1         D(1)     diagonal point
		 *  2        T(1,1)    triangular point
		 */
		if(r0 != null){
			for(int i = 0 ; i<r0.length ; i++){
				double[] a = {0.0,0.0,r0[i]};
				add(new CPoint(a));
			}
		}
		if(r1 != null){
			for(int i = 0 ; i<r1.length ; i++){
				double[] a = {-r1[i], r1[i], r1[i]};
				add(new CPoint(a));
			}
		}
		if(r3 != null){
			for(int i = 0 ; i<r3.length ; i++){
				double[] a = {0.0, r3[i], r3[i]};
				add(new CPoint(a));
			}
		}

		// Each conversion also registers the input points in list_, so all adds finish before
		// sortList and the offsets_ layout.
		CVector3D[] pc = toVectors_(1, c);
      		CVector3D[] pp = toVectors_(2, p);

		CVector3D[] pe = toVectors_(3, e);

		CVector3D[][] pf4 = toVectorsArray_(4, f4);

		CVector3D[][] pf5 = toVectorsArray_(5, f5);

		CVector3D[][] pf6 = toVectorsArray_(6, f6);

		// Sorting by type then magnitudes makes the slot layout independent of input order; it
		// must precede offsets_ and every globalIndex call.
		sortList();

		offsets_ = new int[list_.size()+1];
		offsets_[0] = 0;
		// Half orbit sizes per type: type 1 has 6 axis points, 3 stored plus 3 negated. A type-1
		// and a type-2 entry give offsets_ {0,3,7}.
		int[] sizes = {0,3,4,6,12,12,24};
		int sz = list_.size();
		for(int i = 0 ; i<sz; i++){
			CPoint p0 = (CPoint)list_.get(i);
			offsets_[i+1] = offsets_[i] + sizes[p0.type_];
		}

		centers_ = setCenterIndices(pc);
		corners_ = setCornerIndices(pp);
		edges_ = setEdgeIndices(pe);

		pieceIndices4_ = setPieceIndices4(pf4);
		// Type-5 piece tables use the same 24-orientation builder as type 4.
		pieceIndices5_ = setPieceIndices4(pf5);
		pieceIndices6_ = setPieceIndices6(pf6);

		vertices0_ = new float[offsets_[offsets_.length-1]*3];
		vertices_ = new float[vertices0_.length*2];

		// The per-point layout written here follows CPoint.toVectors order, which globalIndex
		// addresses through getIndex_, so both numberings must agree.
		CMatrix3D app = new CMatrix3D(r2);
		app.mul(mv_);
		for(int i = 0,j = 0; i<list_.size() ; i++){
			CPoint p0 = (CPoint)list_.get(i);

			CVector3D[] v = p0.toVectors();
			// v holds the orbit followed by its negation, so only the first half is written;
			// toFloatArray returns the next write position.
			for(int k = 0 ; k<(v.length>>1); k++){
				j = v[k].mul(app).toFloatArray(vertices0_, j);
			}
		}
	}

	protected void sortIndices7(int pieceNo){
		sortIndices7_(pieceIndices6_[pieceNo]);
	}

	/**
	 * Rotates each group of four mirrored rows by one place: rows [a,b,c,d] at 24..27 become
	 * [d,a,b,c], likewise up to 44..47.
	 */
	protected static void sortIndices7_(short[][] pieceIndices){
		for(int i = 24 ; i<48 ; i+=4){
			short[] tmpIndices = pieceIndices[i+3];
			for(int k = 2 ; k>=0; k--){
				pieceIndices[i+k+1] = pieceIndices[i+k];
			}
			pieceIndices[i+0] = tmpIndices;
		}	
	}

	/**
	 * Row i holds p under orientations 4i..4i+3 in turn, so with two input points it reads p0,p1
	 * of turn 0, then p0,p1 of turn 1, and so on, ending with -1.
	 */
	private short[][] setCenterIndices(CVector3D[] p){
		if(p == null){
			return null;
		}

		short[][] indices = new short[6][];
		for(int i = 0 ; i<indices.length ; i++){
			indices[i] = new short[p.length*4+1];
		}

		for(int i = 0, gi = 0 ; i<6 ; i++){
			for(int k = 0, gj = 0 ; k<4 ; k++){
				CMatrix3D app = getOrientMatrix(gi);
				for(int j = 0 ; j<p.length ; j++){
					CVector3D v = p[j].mul(app);			
					indices[i][gj++] = globalIndex(v);
				}
				gi++;
			}
			indices[i][indices[i].length-1] = (short)-1;
		}

		return indices;
	}

	/**
	 * Same layout with three orientations per corner, taken in order from vCells24_[0].
	 */
	private short[][] setCornerIndices(CVector3D[] p){
		if(p == null){
			return null;
		}

		short[][] indices = new short[8][];
		for(int i = 0 ; i<indices.length ; i++){
			indices[i] = new short[p.length*3+1];
		}

		for(int i = 0, gi = 0 ; i<8 ; i++){
			for(int k = 0, gj = 0 ; k<3 ; k++){
				CMatrix3D app = getOrientMatrix(vCells24_[0][gi]);
				for(int j = 0 ; j<p.length ; j++){
					CVector3D v = p[j].mul(app);			
					indices[i][gj++] = globalIndex(v);
				}
				gi++;
			}
			indices[i][indices[i].length-1] = (short)-1;
		}

		return indices;	
	}

	/**
	 * Two orientations per edge, taken in order from eCells24_[0].
	 */
	private short[][] setEdgeIndices(CVector3D[] p){
		if(p == null){
			return null;
		}

		short[][] indices = new short[12][];
		for(int i = 0 ; i<indices.length ; i++){
			indices[i] = new short[p.length*2+1];
		}

		for(int i = 0, gi = 0 ; i<12 ; i++){
			for(int k = 0, gj =0 ; k<2 ; k++){
				CMatrix3D app = getOrientMatrix(eCells24_[0][gi]);
				for(int j = 0 ; j<p.length ; j++){
					CVector3D v = p[j].mul(app);
					indices[i][gj++] = globalIndex(v);
				}
				gi++;
			}
			indices[i][indices[i].length-1] = (short)-1;
		}

		return indices;
	}

	private short[][][] setPieceIndices4(CVector3D[][] p){
		if(p == null){
			return null;
		}

		short[][][] indices = new short[p.length][][];
		for(int i = 0 ; i<indices.length ; i++){
			indices[i] = setPieceIndices4_(p[i]);
		}

		return indices;
	}

	/**
	 * Row i is the polygon under orientation i; a null vertex is skipped, leaving that slot at the
	 * default 0.
	 */
	private short[][] setPieceIndices4_(CVector3D[] p){
		if(p == null){
			return null;
		}

		short[][] indices = new short[24][];
		for(int i = 0 ; i<indices.length ; i++){
			indices[i] = new short[p.length+1];
		}
		for(int i = 0; i<24 ; i++){
			CMatrix3D app = getOrientMatrix(i);
			for(int k = 0 ; k<p.length ; k++){
				if(p[k] == null){
					continue;
				}
				CVector3D v = p[k].mul(app);
				indices[i][k] = globalIndex(v);
			}
			indices[i][indices[i].length-1] = (short)-1;
		}

		return indices;
	} 

	private short[][][] setPieceIndices6(CVector3D[][] p){
		if(p == null){
			return null;
		}

		short[][][] indices = new short[p.length][][];
		for(int i = 0 ; i<indices.length ; i++){
			indices[i] = setPieceIndices6_(p[i]);
		}

		return indices;
	}

	/**
	 * Rows 0..23 hold the polygon under each orientation, rows 24..47 the same orientation applied
	 * to the polygon mirrored in X.
	 */
	private short[][] setPieceIndices6_(CVector3D[] p){
		if(p == null){
			return null;
		}

		short[][] indices = new short[48][];
		for(int i = 0 ; i<indices.length ; i++){
			indices[i] = new short[p.length+1];
		}

		for(int i = 0; i<24 ; i++){
			CMatrix3D app = getOrientMatrix(i);
			for(int k = 0 ; k<p.length ; k++){
				CVector3D v = p[k].mul(app);
				CVector3D v2 = p[k].negateX().mul(app);
				indices[i][k] = globalIndex(v);
				// Mirroring flips handedness, so the vertex order is reversed: with four vertices,
				// bit 0 clear maps k=0,1,2,3 to 3,2,1,0, bit 0 set maps them to 0,3,2,1, keeping
				// the first vertex first.
				indices[24+i][((mode_ & 1) == 0) ? (p.length-1-k) : (p.length-k)%p.length]
					= globalIndex(v2);
			}
			indices[i][indices[i].length-1] = (short)-1;
			indices[24+i][indices[24+i].length-1] = (short)-1;
		}

		if((mode_ & 2) != 0){
			short[][] indices2 = new short[48][];
			for(int i = 0 ; i<24 ; i++){
				indices2[i*2] = indices[i];
				// The expression reduces to 24+i: for i=5, 47-((4<<2)|2)=29. The result reads rows
				// 0,24,1,25,... so each orientation sits next to its mirror.
				indices2[i*2+1] = indices[47-(((5-(i>>2)) << 2)|(3-(i&3)))];
			}

			indices = indices2;
		}

		return indices;
	}

	/**
	 * Fills the first half of vertices_ from vertices0_ using mv; the second half is the
	 * element-wise negation, matching the negated orbit halves that globalIndex points to.
	 */
	void apply(float[] mv){
		CMatrix3_.apply_(mv, vertices0_, vertices_, 0, vertices0_.length);
		for(int i = vertices0_.length-1 ; i>=0 ; i--){
			vertices_[i+vertices0_.length] = -vertices_[i];
		}
	}

	/**
	 * find gives the list_ entry, getIndex_ the slot in its doubled orbit, and slots past the half
	 * size move into the negated half. With offsets_ {0,3,7}, a type-2 vector in slot 5 of entry 1
	 * becomes 5-4+7=8, plus offsets_[1]=3 gives 11, returned as 33. Unknown or zero vectors give
	 * -1.
	 */
	short globalIndex(CVector3D v){
		int idx = find(v);
		if(idx < 0){
			return -1;
		}

		int idx2 = getIndex_(v);
		int[] sizes = {0,3,4,6,12,12,24};
		CPoint p = (CPoint)list_.get(idx);
		if(idx2 >= sizes[p.type_]){
			idx2 = idx2 - sizes[p.type_] + offsets_[offsets_.length-1];
		}
		idx2 = offsets_[idx]+idx2;

		return (short)(idx2*3);
	}

	/**
	 * Traces each centers_ row as a brace list; nothing when init built no centers.
	 */
	void print(){
		if(centers_ == null){
			return;
		}

		CTracer.println("centers_[]=");
		for(int i = 0; i<6 ; i++){
			String l = "{";
			for(int k = 0;k<centers_[i].length ; k++){
				l += centers_[i][k]+",";
			}
			CTracer.println(l+"},");
		}
	}

	/**
	 * Exchange sort using compare; after a swap p1 is updated so later comparisons use the element
	 * now at i.
	 */
	private void sortList(){
		int sz = list_.size();
		for(int i = 0 ; i<sz-1 ; i++){
			CPoint p1 = (CPoint)list_.get(i);
			for(int j = i+1 ; j<sz ; j++){
				CPoint p2 = (CPoint)list_.get(j);
				if(compare(p1,p2)>0){
					list_.setElementAt(p1,j);
					list_.setElementAt(p2,i);
					p1 = p2;
				}
			}
		}
	}

	/**
	 * Classifies v, then returns its slot in the doubled orbit; slots below the half size are the
	 * ones toVectors produces first.
	 */
	static int getIndex_(CVector3D v){
		double[] d = {0.0,0.0,0.0};
		int type = getType(v, d);
		return getIndex_(type, v);
	}

	static int getIndex_(int type, CVector3D v){
		double[] d = {v.x_, v.y_, v.z_};
		return getIndex_(type, d);
	}

	static int getIndex_(int type, double[] v){
		switch(type){
		// Axis points: +y, +z, -x take slots 0..2, their negations -y, -z, +x slots 3..5.
		case 1:
			if(v[0] == 0){
				if(v[1] == 0){
					return ((v[2] > 0) ? 1 : 4);
				}
				return ((v[1] > 0) ? 0 : 3);
			}
			return ((v[0] > 0) ? 5 : 2);

		case 2:	
		{	
			// Bits set for non-positive x, y, z with weights 4, 2, 1 select the slot; (-r,r,r)
			// gives bits 4 and slot 0, the diagonal representative.
			int[] index_p = {3,5,6,4,0,2,1,7};		
			return index_p[(v[0]>0 ? 0 : 4)|(v[1]>0 ? 0 : 2)|(v[2]>0 ? 0 : 1)];
		}

		case 3:
		{
			// a is the axis with zero coordinate, b and c the next two cyclically; (0,r,r) gives
			// a=0, bits 2|1 and slot index_e[3]=2.
			int a = (v[0] == 0) ? 0 : (v[1] == 0) ? 1 : 2;
			int[] index_e = {8,9,3,2,10,6,0,4,5,1,7,11};
			int b = ((a+1)%3);
			int c = ((a+2)%3);
			return index_e[a<<2|(v[b] < 0 ? 0 : 2)|(v[c] < 0 ? 0 : 1)];
		}

		case 4:
		{
			int a = (v[0] == 0) ? 0 : (v[1] == 0) ? 1 : 2;
			int[] index_f4 = {16,6,18,4,15,13,1,3,10,20,8,22,17,19,7,5,14,0,12,2,9,11,23,21};
			int b = ((a+1)%3);
			int c = ((a+2)%3);
			// As for type 3, plus bit 4 when |v[b]| is not smaller than |v[c]|, which tells the
			// two distinct magnitudes apart.
			return index_f4[a<<3|(Math.abs(v[b])<Math.abs(v[c]) ? 0 : 4)|(v[b] < 0 ? 0 : 2)|(v[c] < 0 ? 0 : 1)];
		}

		case 5:
		{
			int a;
			// Finds the axis whose other two coordinates have equal magnitude; if neither 0 nor 1
			// fits, the loop leaves a=2.
			for(a = 0 ; a<2 ; a++){
				int b = ((a+1)%3);
				int c = ((a+2)%3);
				if(Math.abs(v[b]) == Math.abs(v[c])){
					break;
				}
			}
		
			int[] index_f5 = {10,9,11,8,20,23,21,22,15,12,14,13,1,2,0,3,17,18,16,19,7,4,6,5};	
			int b = ((a+1)%3);
			int c = ((a+2)%3);

			return index_f5[a<<3|(v[a]<0 ? 0 : 4)|(v[b] < 0 ? 0 : 2)|(v[c] < 0 ? 0 : 1)];
		}

		case 6:
		{
			int[] index_f6 = {19,41,30,4,28,6,17,43,10,32,39,13,37,15,8,34,
					  21,47,24,2,26,0,23,45,27,1,22,44,20,46,25,3,
					  38,12,11,33,9,35,36,14,29,7,16,42,18,40,31,5};

			// a numbers the six magnitude orderings; the switch below reads the signs in that
			// permutation's order, giving one of 48 slots.
			double[] d = {Math.abs(v[0]), Math.abs(v[1]), Math.abs(v[2])};
			int a = 0;
			if(d[0] < d[1]){
				if(d[1] < d[2]){
					a = 0;
				} else if(d[0] < d[2]){
					a = 3;
				} else {
					a = 2;
				}
			} else if(d[0]<d[2]){
				a = 5;
			} else if(d[2]<d[1]){
				a = 4;
			} else {
				a = 1;
			}

			double v0 = 0;
			double v1 = 0;
			double v2 = 0;
			switch(a){
			case 0: v0 = v[0]; v1 = v[1]; v2 = v[2]; break; 
			case 1: v0 = v[1]; v1 = v[2]; v2 = v[0]; break; 
			case 2: v0 = v[2]; v1 = v[0]; v2 = v[1]; break; 
			case 5: v0 = v[1]; v1 = v[0]; v2 = v[2]; break; 
			case 3: v0 = v[0]; v1 = v[2]; v2 = v[1]; break; 
			case 4: v0 = v[2]; v1 = v[1]; v2 = v[0]; break; 
			default: break;
			}

			return index_f6[a<<3|(v0<0 ? 0 : 4)|(v1 < 0 ? 0 : 2)|(v2 < 0 ? 0 : 1)];
		}

		default:
			return -1;
		}

	}

	/**
	 * Orders by type, then by stored magnitudes; equal points give 0.
	 */
	private int compare(CPoint o1, CPoint o2){
		if(o1.type_ < o2.type_){
			return -1;
		} else if(o1.type_ > o2.type_){
			return 1;
		}

		for(int i = 0 ; i<o1.d_.length ; i++){
			if(o1.d_[i] < o2.d_[i]){
				return -1;
			}
			if(o1.d_[i] > o2.d_[i]){
				return 1;
			}
		}

		return 0;
	}

	/**
	 * Converts each piece polygon with toVectors_; an empty piece is traced and left null.
	 */
	private CVector3D[][] toVectorsArray_(int type, double[][][] p){
		if(p == null || p.length == 0){
			return null;
		}

		CVector3D[][] p2 = new CVector3D[p.length][];

		for(int i = 0 ; i<p.length ; i++){
			p2[i] = toVectors_(type, p[i]);
			if(p2[i] == null){
				CTracer.println("toVectorsArray_ error "+type+","+i
						+","+p[i]);
			}	
		}

		return p2;
	}

	/**
	 * Registers each input point and counts one extra slot for each point meeting its type's
	 * condition below; the extra slots receive mirror images.
	 */
	private CVector3D[] toVectors_(int type, double[][] p){
		if(p == null || p.length == 0){
			return null;
		}

		CPoint[] p2 = new CPoint[p.length];

		int sz = p.length;
		for(int i = 0 ; i<p.length ; i++){
			p2[i] = new CPoint(p[i]);
			add(p2[i]);

			switch(type){
			case 1:
				if(p[i][0] != 0.0 && p[i][0] != p[i][1]){
					sz++;
				}
				break;

			case 2:
				if(p[i][1] != p[i][2] && p[i][0] != -p[i][1]){
					sz++;
				}
				break;

			case 3:
				if(p[i][1] != p[i][2] && p[i][0] != 0.0){
					sz++;
				}
				break;
			
			case 4:
				if(p[i][0] != 0.0){
					sz++;
				}
				break;

			case 5:
				if(p[i][0] != -p[i][1]){
					sz++;
				}
				break;
			}
		}

		CVector3D[] p0 = new CVector3D[sz];
		for(int i = 0 ; i<p.length; i++){
			p0[i] = new CVector3D(p[i]);
		}

		if(sz == p.length){
			return p0;
		}

		// fill the tail with mirrored copies of the leading vectors
		int a = 0;
		int b = sz-1;
		switch(type){
		case 1:
		case 4:
			// a starts at 1 when the first point lies on the mirror plane and so has no image of
			// its own.
			a = (p[0][0] == 0.0) ? 1 : 0;
			break;

		case 2:
		case 3:
			a = (p[0][1] == p[0][2]) ? 1 : 0;
			break;

		case 5:
			a = (Math.abs(p[0][0]) == Math.abs(p[0][1])) ? 1 : 0;
			break;
		} 

		// Images are written from the end backwards while a moves forward, so type 3 input
		// (0,1,1),(1,1,2) becomes (0,1,1),(1,1,2),(-1,1,2). Images need no add because they share
		// the original's representative.
		switch(type){
		case 1:
			while(a < b){
				p0[b--] = new CVector3D(p0[a].y_, p0[a].x_, p0[a].z_);
				a++;
			}
			break;

		case 2:
			while(a < b){
				p0[b--] = new CVector3D(-p0[a].y_, -p0[a].x_, p0[a].z_);
				a++;
			}			
			break;

		case 3:
		case 4:
			while(a < b){
				p0[b--] = new CVector3D(-p0[a].x_, p0[a].y_, p0[a].z_);
				a++;
			}
			break;

		case 5:
			while(a < b){
				p0[b--] = new CVector3D(-p0[a].y_, -p0[a].x_, p0[a].z_);
				a++;
			}
			break;

		}

		return p0;
	}

	/**
	 * Draws every built table as polygons, one colour per table; vertices_ must already be filled
	 * by apply.
	 */
	void testDraw(boolean b){
		if(centers_ != null){
			setColor_(4);
			for(int i = 0; i<6 ; i++){
				draw_(vertices_, centers_[i]);
			}
		}

		if(corners_ != null){
			setColor_(5);
			for(int i = 0; i<8 ; i++){
				draw_(vertices_, corners_[i]);
			}
		}

		if(edges_ != null){
			setColor_(6);
			for(int i = 0; i<12 ; i++){
				draw_(vertices_, edges_[i]);
			}
		}

		if(pieceIndices4_ != null){
			setColor_(7);
			for(int i = 0 ; i<pieceIndices4_.length ; i++){
				short[][] p = pieceIndices4_[i];
				if(p == null){
					continue;
				}
				for(int k = 0 ; k<p.length ; k++){
					draw_(vertices_, p[k]);
				}
			}

		}

		if(pieceIndices5_ != null){
			setColor_(3);
			for(int i = 0 ; i<pieceIndices5_.length ; i++){
				setColor_(2+(i&1));
				short[][] p = pieceIndices5_[i];
				if(p == null){
					continue;
				}
				for(int k = 0 ; k<p.length ; k++){
					draw_(vertices_, p[k]);
				}
			}
		}

		if(pieceIndices6_ != null){
			for(int i = 0 ; i<pieceIndices6_.length ; i++){
				setColor_(4+(i&3));
				short[][] p = pieceIndices6_[i];
				if(p == null){
					continue;
				}
				for(int k = 0 ; k<p.length ; k++){
					draw_(vertices_, p[k]);
				}
			}
		}

	}

	static void setColor_(int color){
		CGL.setAmbient_(color);
	}

	/**
	 * Each vertex's normal is its own direction from the origin; the list ends at the first
	 * negative index.
	 */
	static void draw_(float[] vertices, short[] indices){
		CGL.gl_.glBegin(9); // GL_POLYGON

		for(int i = 0 ; i<indices.length ; i++){
			short index = indices[i];
			if(index < 0){
				break;
			}
			CVector3D normal = new CVector3D(vertices[index], vertices[index+1],vertices[index+2]);
			normal.normalize();
			CGL.setNormal_(normal.x_, normal.y_, normal.z_);
			CGL.glVertex_(vertices[index], vertices[index+1],vertices[index+2]);
		}

		CGL.gl_.glEnd();
	}

	/**
	 * d holds sorted absolute values, smallest first: zero vector 0, one nonzero 1, all equal 2,
	 * one zero with the others equal 3, one zero otherwise 4, two equal 5, all distinct 6.
	 */
	static int getType_(double[] d){
		if(d[2] == 0.0){
			return 0;
		}
		else if(d[1] == 0.0){
			return 1;
		}
		else if(d[0] == d[2]){
			return 2;
		}
		else if(d[0] == 0.0){
			return (d[1] == d[2]) ? 3 : 4;
		}
		else if(d[0] == d[1] || d[1] == d[2]){
			return 5;
		}
		else{
			return 6;
		}
	
	}

	/**
	 * Writes v's sorted absolute values into d0, then moves the distinct magnitudes to the front
	 * in the order CPoint keeps them: (3,-1,0) sorts to (0,1,3), type 4, and d0 becomes (1,3,3).
	 */
	static int getType(CVector3D v, double[] d0){
		double[] d = {Math.abs(v.x_), Math.abs(v.y_), Math.abs(v.z_)};

		d0[0] = d[0];
		d0[1] = d[1];
		d0[2] = d[2];

		for(int i = 0 ; i<2 ; i++){
			for(int k = i+1 ; k<3 ; k++){
				if(d0[i] > d0[k]){
					double tmp = d0[i];
					d0[i] = d0[k];
					d0[k] = tmp;
				}
			}
		}
		int type = getType_(d0);

		switch(type){
		case 1:
		case 3:
			d0[0] = d0[2];
			break;
		case 4:
			d0[0] = d0[1];
			d0[1] = d0[2];
			break;
		// Type 5 ends with the repeated magnitude first and the single one second.
		case 5:
			if(d0[1] == d0[2]){
				double tmp = d0[0];
				d0[0] = d0[1];
				d0[1] = tmp;
			}
			else{
				d0[1] = d0[2];
			}
			break;
		default:
			break;
		}

		return type;
	}

	/**
	 * Orbit representative: type_ plus the distinct magnitudes from getType, so any sign change or
	 * axis swap of a vector yields an equal CPoint.
	 */
	class CPoint{
		int type_ = 0;
		double[] d_ = null;

		CPoint(double[] dp){
			init(new CVector3D(dp));
		}

		CPoint(CVector3D v){
			init(v);
		}

		private void init(CVector3D v){
			double[] d = {0.0,0.0,0.0};
			type_ = getType(v, d);
			int dl = 0;
			switch(type_){
			case 0:						break;
			case 1: dl = 1;					break;
			case 2:	dl = 1;					break;
			case 3: dl = 1;					break;
			case 4: dl = 2;					break;		
			case 5: dl = 2;					break;
			case 6: dl = 3;					break;
			default:								break;
			}

			d_ = new double[dl];
			for(int i = 0 ; i<dl ; i++){
				d_[i] = d[i];
			}
		}

		/**
		 * Rebuilds the canonical vector of the orbit; type 4 with {1,3} gives (0,1,3).
		 */
		CVector3D toVector(){
			CVector3D v = new CVector3D(0,0,0);
			switch(type_) {
			case 0: 								   break;
			case 1: v.z_ = d_[0];							   break;
			case 2: v.z_ = v.y_ = d_[0]; v.x_ = -d_[0];				  	   break;
			case 3: v.y_ = v.z_ = d_[0];						   break;
			case 4: v.y_ = d_[0]; v.z_ = d_[1];					   break;
			case 5: v.y_ = d_[0]; v.x_ = -d_[0]; v.z_ = d_[1]; 			   break;
			case 6: v.x_ = -d_[0]; v.y_ = d_[1]; v.z_ = d_[2];			   break;
			default:							   break;
			}

			return v;
		}

		/**
		 * Returns the half orbit rotated by the orientation matrices chosen per type, followed by
		 * each one negated, in the order vertices0_ is laid out.
		 */
		CVector3D[] toVectors(){
			int l = 0;
			switch(type_){
			case 0: 								l = 0; break;
			case 1: 								l = 3; break;
			case 2: 								l = 4; break;
			case 3: 								l = 6; break;
			case 4: case 5: 							l = 12; break;
			case 6: 								l = 24; break;
			default:								l = 0; break;
			}

			CVector3D[] v = new CVector3D[l*2];
			CVector3D v0 = toVector();
			switch(type_){
			case 1: for(int i = 0 ; i<l ; i++){
					v[i] = v0.mul(getOrientMatrix(i<<2)); } break;
			case 2: for(int i = 0 ; i<l ; i++){
					v[i] = v0.mul(getOrientMatrix(vCells24_[0][i*3])); } break;
			case 3: for(int i = 0 ; i<l ; i++){
					v[i] = v0.mul(getOrientMatrix(eCells24_[0][i*2])); } break;
			case 4: case 5: l = 12; for(int i = 0 ; i<l ; i++){ v[i] = v0.mul(getOrientMatrix(i)); } break;	 
			case 6: for(int i = 0 ; i<l ; i++){ v[i] = v0.mul(getOrientMatrix(i)); } break;
			default: break;
			}

			for(int i = 0 ; i<l ; i++){
				v[i+l] = v[i].mul(-1.0);
			}

			return v;
		}

		public String toString(){
			String r =type_+":{";
			for(int i = 0 ; i<d_.length ; i++){
				r += d_[i]+",";
			}
			return r+"}";
		}

		/**
		 * An overload, not Object.equals, so it takes effect only through direct calls such as add
		 * and find; magnitudes compare exactly.
		 */
		public boolean equals(CPoint p){
			if(type_ != p.type_){
				return false;
			}

			for(int i = 0 ; i<d_.length ; i++){
				if(d_[i] != p.d_[i]){
					return false;
				}
			}

			return true;
		}


	}
}
