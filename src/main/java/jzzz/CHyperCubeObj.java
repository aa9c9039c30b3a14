/*
 * Drives a four-dimensional cube puzzle whose piece colors live in a CHyperCube and whose view
 * lives in a CTesseractOrientation, shown as seven three-dimensional cross-sections. Three turn
 * kinds exist, selected by the rotation-type bits 1 (face), 2 (vertex) and 4 (edge). The
 * constructor picks the GL drawer, and GetMasks and the Rotate methods pick piece masks by
 * polyhedra number and step parity before twisting the shared cube_. Notation strings and clicked
 * screen regions are both translated through orient_ into packed cube/axis numbers for DoStack.
 * Each method that changes orient_ then refreshes faces_ with getCells.
 */
package jzzz;

import zenroRel.POINT;
import zenroRel.REGIONEX;

import jgeo.CMatrix3D;
import jgeo.CVector3D;

class CHyperCubeObj extends CObj3D implements ITesseractLinks, ITesseractOrientation, ITesseractAlgo, IHyperCubeObj
{

	/**
	 * Piece types sit in the top byte (bits 56-63); type 0 leaves that byte zero.
	 */
	final static long pieceType0_ = 0;//0x0000_0000_0000_0000
	final static long pieceType1_ = 0x0100_0000_0000_0000L;
	final static long pieceType2_ = 0x0200_0000_0000_0000L;
	final static long pieceType3_ = 0x0300_0000_0000_0000L;
	/**
	 * Places a piece number in bits 48-55, e.g. pieceNo_(1) is 0x0001_0000_0000_0000; the number
	 * must fit in 8 bits to stay clear of the type byte.
	 */
	static long pieceNo_(int no){return ((long)no)<<48;}

	/**
	 * Face-turn mask for the half-corner pieces: the type tag OR-ed with bit masks built by
	 * CHyperCube.
	 */
	final static long halfCornersF_ =
			pieceType2_
			|CHyperCube.makeMask_(3, 56)
			|CHyperCube.makeMask_(0, 63)
			|CHyperCube.makeMask_(1, 7)
			|CHyperCube.makeMask4_(15, 3, 0, 12, 147)
	;
	final static long halfEdgesF_ =
			pieceType1_
			|CHyperCube.makeMask_(3, 63)
			|CHyperCube.makeMask_(0, 63)
			|CHyperCube.makeMask4_(15, 0, 0, 15, 153)
	;

	/**
	 * Each mask list ends with -1, so masksF1_ holds no masks at all.
	 */
	final static long[] masksF0_ = {
			pieceNo_(1)|halfCornersF_
			,
			-1
	};
	final static long[] masksF1_ = {
			-1
	};
	final static long[] masksF2_ = {
			pieceNo_(1)|halfEdgesF_
			,
			-1
	};
	/**
	 * Indexed by GetPolyhedraNo(), followed by a null slot.
	 */
	final static long[][] masksF_ = {
		masksF0_,//Hexahedron
		masksF1_,//Dodecahedron
		masksF2_,//Cube (demi Hexahedron)
		null
	};

	/**
	 * Vertex-turn lists hold a 0 entry, then one mask, then the -1 terminator.
	 */
	final static long[] masksV00_ = {
			0
			,0x0000_0090_00FF_6909L
			,-1
	};
	final static long[] masksV01_ = {
			0
			,0xFF00_9666_FF00_9666L
			,-1
	};
	final static long[] masksV10_ = {
			0
			,CHyperCube.makeMaskV_(1, 9, 0, 9, 0, 153, 0)
			,-1
	};
	final static long[] masksV11_ = {
			0
			,CHyperCube.makeMaskV_(3, 6, 15, 6, 15, 102, 255)
			,-1
	};
	final static long[] masksV20_ = {
			0
			,CHyperCube.makeMaskV_(1, 15, 6, 15, 6, 255, 102)|CHyperCube.makeMaskV_(2, 0, 9, 0, 9, 0, 153)
			,-1
	};
	/**
	 * Indexed by stackNo&1, so even and odd steps of a vertex turn move different piece sets.
	 */
	final static long[][] masksV0_ = {
			masksV00_,//even step
			masksV01_,//odd step
			null
	};
	final static long[][] masksV1_ = {
			masksV10_,//even step
			masksV11_,//odd step
			null
	};
	final static long[][] masksV2_ = {
			masksV20_,//even step
			null
	};
	/**
	 * First index is the polyhedra number, second the step parity.
	 */
	final static long[][][] masksV_ = {
			masksV0_,
			masksV1_,
			masksV2_,
			null
	};

	/**
	 * Each helper shifts a source mask into a fixed bit field of the edge mask, e.g.
	 * edgeMask_44_53_(0x0F) gives 0xF00.
	 */
	private static long edgeMask_02_01_(long srcMask){return (srcMask<<0);}
	private static long edgeMask_73_74_(long srcMask){return (srcMask<<4);}
	private static long edgeMask_44_53_(long srcMask){return (srcMask<<8);}
	private static long edgeMask_41_52_(long srcMask){return (srcMask<<12);}
	private static long edgeMask_42_51_(long srcMask){return (srcMask<<16);}
	private static long edgeMask_43_54_(long srcMask){return (srcMask<<20);}
	private static long edgeMask_00_05_(long srcMask){return (srcMask<<24);}
	private static long edgeMask_75_70_(long srcMask){return (srcMask<<26);}
	private static long edgeMask_60_15_(long srcMask){return (srcMask<<28);}
	private static long edgeMask_65_10_(long srcMask){return (srcMask<<30);}
	private static long edgeMask_64_12_(long srcMask){return (srcMask<<32);}
	private static long edgeMask_55_40_(long srcMask){return (srcMask<<40);}
	/**
	 * Even-step edge mask: 0x0F at shifts 0, 8 and 20, 0x03 at 24 and 30, 0x99 at 32 and 0x33 at
	 * 40, which ORs to 0x0000_3399_C3F0_0F0F.
	 */
	final static long[] masksE10_ = {
			edgeMask_02_01_(0x00000000000000FFL>>4)//0F
			|edgeMask_44_53_(0x00000000000000FFL>>4)//0F
				|edgeMask_43_54_(0x00000000000000FFL>>4)//0F
			|edgeMask_00_05_(0x00000000000000FFL>>6)//03
				|edgeMask_65_10_(0x00000000000000FFL>>6)//03
			|edgeMask_64_12_(0x99)
			|edgeMask_55_40_(0x33)
			,0,-1
	};
	/**
	 * Odd-step mask uses the other fields (0x0F at 4, 12, 16, 0x03 at 26, 28) with 0x66 and 0xCC
	 * in the shared fields, giving 0x0000_CC66_3C0F_F0F0; it appears twice before -1.
	 */
	final static long[] masksE11_ = {
			edgeMask_73_74_(0x00000000000000FFL>>4)//0F
			|edgeMask_41_52_(0x00000000000000FFL>>4)//0F
				|edgeMask_42_51_(0x00000000000000FFL>>4)//0F
			|edgeMask_75_70_(0x00000000000000FFL>>6)//03
				|edgeMask_60_15_(0x00000000000000FFL>>6)//03
			|edgeMask_64_12_(0x66)
			|edgeMask_55_40_(0xCC)
			,
			edgeMask_73_74_(0x00000000000000FFL>>4)//0F
			|edgeMask_41_52_(0x00000000000000FFL>>4)//0F
				|edgeMask_42_51_(0x00000000000000FFL>>4)//0F
			|edgeMask_75_70_(0x00000000000000FFL>>6)//03
				|edgeMask_60_15_(0x00000000000000FFL>>6)//03
			|edgeMask_64_12_(0x66)
			|edgeMask_55_40_(0xCC)
			,
			-1
	};
	/**
	 * All low 48 bits set, which equals the OR of the two polyhedra-1 parity masks, so polyhedra 0
	 * moves the whole field on every edge step.
	 */
	private final static long[] masksE00_ = {
			0x0000FFFFFFFFFFFFL
			,0,-1
	};
	private final static long[][] masksE0_ = {
			masksE00_,
			null
	};
	private final static long[][] masksE1_ = {
			masksE10_,
			masksE11_,
			null
	};
	private final static long[][][] masksE_ = {
			masksE0_,
			masksE1_,
			null
	};

	/**
	 * Maps the rotation-type bit to a table: 1 picks face masks by polyhedra number, 2 and 4 pick
	 * vertex or edge masks by polyhedra number and stackNo parity; any other type returns null.
	 */
	@Override public long[] GetMasks(int rotType, int stackNo){
	        switch (rotType){
	        case 1://rotF:回転軸は中央の面に垂直(*8),頂点に対しては平行(*8)
                return masksF_[GetPolyhedraNo()];

	        case 2://rotV:回転軸は任意の頂点方向(*8),stackNo&1=奇数ステップ時
                return masksV_[GetPolyhedraNo()][stackNo&1];

	        case 4://rotE:回転軸は任意の稜の中点方向(*16),stackNo&1=奇数ステップ時
                return masksE_[GetPolyhedraNo()][stackNo&1];
	        }
	        return null;
	}

	/**
	 * Drawer chosen in the constructor from the rotation type.
	 */
	private CGlHyperCube glObj_;
	/**
	 * Piece colors that every RotateF, RotateV and RotateE call edits.
	 */
	CHyperCube cube_ = new CHyperCube(false, 1);
	/**
	 * Maps screen cross-sections to cube cells; its index is mirrored in v0_.
	 */
	CTesseractOrientation orient_ = new CTesseractOrientation();

	/**
	 * The drawer must exist before SetDrawable, and faces_ is filled from the starting
	 * orientation.
	 */
	public CHyperCubeObj(CPolyhedraType type, CMainAppletIF cmaif){
		super(type, cmaif);
		int polyhedraNo = GetPolyhedraNo();
	  		switch (GetRotType()){
	  		// Face turns use CGlHyperCube2 only for polyhedra 2, CGlHyperCube1 otherwise.
	  		case 1: //立方体と十二面体で別の回転を行う場合
				if(polyhedraNo == 2) glObj_ = new CGlHyperCube2(this, this);
				else glObj_ = new CGlHyperCube1(this, this);
				break;

	  		case 2: //すべての正多面体で同じ回転を行う場合
				glObj_ = new CGlHyperCube2(this, this);
				break;

			case 4:
				// Only edge turns set up the stack configuration, before the drawer is created.
				InitStackConf(4+2+1, 2, 4);
				glObj_ = new CGlHyperCube2(this, this);
				break;
	  		}
		SetDrawable(glObj_);
		orient_.getCells(faces_);
	}

	@Override
	protected String GetAlgoString(CStackElement se){
		String algoStr_ = "";
		// se.rot_ is 0, 1, 2 for face, vertex, edge rather than the type bits 1, 2, 4; a positive
		// lineNo_ appends its layer bit, e.g. lineNo_ 2 adds "&4".
		switch (se.rot_) {
			case 0: //1;
				algoStr_ += getFaceNotation(se.no_);
				algoStr_ += cycleString(GetCycleF(), se.dir_, se.n_);
			if(se.lineNo_>0) algoStr_ += "&"+(1<<se.lineNo_);
				break;

			case 1: //2;
				algoStr_ += getVertexNotation(se.no_);
				algoStr_ += cycleString(GetCycleV(), se.dir_, se.n_);
			if(se.lineNo_>0) algoStr_ += "&"+(1<<se.lineNo_);
				break;

			case 2: //4;
				algoStr_ += getEdgeNotation(se.no_);
				algoStr_ += cycleString(GetCycleE(), se.dir_, se.n_);
			if(se.lineNo_>0) algoStr_ += "&"+(1<<se.lineNo_);
				break;
		}
		return algoStr_;
	}

	/**
	 * The stack number packs the cube in bits 0-2 and the face in bits 3-5.
	 */
	private String getFaceNotation(int no){
		int cube_no = (no>>0)&7;
		int f = (no>>3)&7;
		int fn = 0;//4の面の法線方向
		int n = 0;
		// Finds the screen section whose first axis entry names this cube in bits 8 and up; if
		// none does, n ends at 7.
		for (; n<7; ++n){//screen座標
			fn = orient_.get(n, 0);
			if((fn>>8)==cube_no) break;
		}
		fn = orient_.get(n, 0);// n is 7 when the cube is the hidden one

		int orient;
		// Axis entries hold a face direction in bits 2-4; directions d and 5-d are opposite faces,
		// so matching either picks axis 0, then 1, else 2.
		int fn_dir = (fn>>2)&7;
		if(fn_dir==f || (5-fn_dir)==f){
			orient = 0;
		}else{
			fn_dir = (orient_.get(n, 1)>>2)&7;
			if(fn_dir==f || (5-fn_dir)==f){
				orient = 1;
			}else{
				fn_dir = (orient_.get(n, 2)>>2)&7;
				orient = 2;
			}
		}
		// The opposite face maps to columns 3-5: e.g. f=3 found on axis 1 as direction 2 gives
		// orient 1, then 5-1=4.
		if(fn_dir!=f) orient=5-orient;//逆方向向きの場合
		return faceNotations_[n][orient];
	}
	/**
	 * toScreenVertex returns the section in bits 3 and up and the vertex in bits 0-2.
	 */
	private String getVertexNotation(int no){
		int cube_no = (no>>0)&7;
		int v = (no>>3)&7;
		int n = orient_.toScreenVertex(cube_no, v);//スクリーン向きの番号
		return vertexNotations_[n>>3][n&7];
	}
	/**
	 * The edge field is 4 bits wide (bits 3-6); the screen number splits into section n>>3 and
	 * edge n&7, and the lookup is traced.
	 */
	private String getEdgeNotation(int no){//arg=Stack-NO
		int cube_no = no&7;
		int e = (no>>3)&0xf;
		int n = orient_.toScreenEdge(cube_no, e);//スクリーン向きの番号
		CTracer.println("getEdgeNotation "+cube_no+","+e+","+(n&7)+","+(n>>3)+","+edgeNotations_[n>>3][n&7]);
		return edgeNotations_[n>>3][n&7];
	}

	@Override
	char[] GetFaceNotations() {
		return cellNotations_;
	}

	
	/**
	 * String length picks the kind: 2 letters face, 3 edge, 4 vertex. The notation maps through
	 * orient_ to a stack number, then each layer set in lineMask gets its own DoStack. A zero step
	 * does nothing, a negative one reverses, and the count is made zero-based.
	 */
	@Override
	public void DoAlgorithm(String fv, int lineMask, int step) {
		if (step==0) return;
		boolean inverse = false;
		if(step<0){inverse = true; step=-step;}
		--step;
		int flen = fv.length();
		int n = -1;
		int no = -1;
		int rot = -1;
		switch (flen){
			case 2://F
				rot = 0;
				for (int f=0; f<faceNotations_.length; ++f){
					for (int e=0; e<faceNotations_[f].length; ++e)
						if(faceNotations_[f][e].equals(fv)){
							// Row f is the screen section and column e the orientation column,
							// packed as (f<<4)+e.
							n = (f<<4)+e;
							break;
						}
					if(n>=0) break;
				}
				if(n<0) return;
				// The entry gives the cube in bits 8-10 and the axis in bits 2-4, repacked as cube
				// plus axis times 8, the same packing getFaceNotation reads.
				int fctr = orient_.get(n>>4, n&7);//cube,f,ctr(dir)
				no = ((fctr>>8)&7)+(((fctr>>2)&7)<<3);
				break;
	
			case 3://E
				rot = 2;
				n = findEdgeNotation(fv);
				if(n<0) return;
				int ecube = orient_.getCube(n>>4);
				int e = orient_.getEdge(n>>4, n&15);
				no = ecube+(e<<3);
				break;
	
			case 4://V
				rot = 1;
				n = findVertexNotation(fv);
				if(n<0) return;
				int cube = orient_.getCube(n>>4);
				int v = orient_.getVertex(n>>4, n&7);
				no = (v<<3)+cube;
				break;
	
			default:
				return;
		}
		// rot 0, 1, 2 must match an enabled type bit 1, 2, 4, or the move is dropped.
		if((GetRotType()&(1<<rot))==0) return;
		// lV is the layer count; bit v of lineMask selects layer v.
		int lV = GetMultlay(rot);
		++lV;
		int ntot, lstep;
		// ntot counts the axis numbers of the kind, so ntot-1-ndir names the opposite axis; step
		// is reduced modulo lstep, e.g. a cycle of 4 gives lstep 3 and steps 0-2.
		switch (rot) {
			case 0:
				ntot = 24;
				lstep = GetCycleF()-1;
				step %= lstep;
				break;
			
			case 1:
				ntot = 16;
				lstep = GetCycleV()-1;
				step %= lstep;
				break;
				
			default:
				ntot = 32;
				lstep = GetCycleE()-1;
				step %= lstep;
				break;
		}

		for (int v=0; v<lV; ++v){//lineMask:2^L+1
			int nstep = step;
			int ndir = no;
			if(((lineMask & (1<<v))==0)) continue;
			int nv = v;
			// Far-half layers are renumbered from the other end and turned about the opposite
			// axis; near-half layers mirror the step instead. E.g. lV 2: v=0 keeps no with nstep
			// lstep-1-step, v=1 becomes layer 0 about ntot-1-no.
			if (nv >= (lV+1)>>1) {
				nv = lV-1-v;
				ndir = ntot-1-ndir;
			}else{//nv正順の場合
				nstep = lstep-1-nstep;
			}
			// Inverse mirrors the step within 0..lstep-1.
			if(inverse) nstep = lstep-1-nstep;
			boolean dir=true;
			
			CTracer.println("DoAlgorithm.DoStack0 "+rot+","+lstep+","+nstep+","+dir);
			// Face and vertex steps past the midpoint become the shorter step in reverse, e.g.
			// lstep 3, nstep 2 gives nstep 0 and dir false; edge step 1 likewise becomes step 0
			// reversed.
			if(rot<2 && nstep>=(lstep+1)>>1){
				nstep = lstep-1-nstep;
				dir = !dir;
			}else if(rot==2 && nstep==1){
				dir = !dir;
				nstep = 0;			
			}
			CTracer.println("DoAlgorithm.DoStack1 "+rot+","+ndir+","+nstep+","+nv);
			DoStack(rot, ndir, nstep, dir, nv);
			
		}
	}

	/**
	 * Each letter is a 0-based cell index; the lookup returns the section in bits 4 and up and the
	 * vertex in bits 0-3, and sections 4-6 renumber the vertex through CHyperCube.posV_ before
	 * repacking.
	 */
	private int findVertexNotation(String fv){
		int no = CTesseractLinks.findVertexFromCells(fv.charAt(0)-'A', fv.charAt(1)-'A',
			fv.charAt(2)-'A', fv.charAt(3)-'A');
		int n = no>>4;
		no &= 0xf;
		if(4<=n && n<=6) no = CHyperCube.posV_[n][no];
		return (n<<4)|no;
	}
	/**
	 * The first letter must match exactly and the other two in either order, so letters 0,1,2
	 * match a stored 0,2,1. Only the first 8 entries of each row are tried; the result is
	 * (e<<4)+row, or -1.
	 */
	private int findEdgeNotation(String fe){
		int ea = fe.charAt(0)-'A';
		int eb = fe.charAt(1)-'A';
		int ec = fe.charAt(2)-'A';
		for (int n=0; n<edgeNotations_.length; ++n)
			for (int e=0; e<8; ++e){
				String ne = edgeNotations_[n][e];
				int ta = ne.charAt(0)-'A';
				int tb = ne.charAt(1)-'A';
				int tc = ne.charAt(2)-'A';
				// Skips unless the first letters agree and the remaining pair matches straight or
				// swapped.
				if(
					ea != ta ||
					(eb != tb || ec != tc)
					&&(eb != tc || ec != tb)) continue;
				CTracer.println("findEdgeNotation "+fe+","+ne);
				return (e<<4)+(n<<0);
			}
		return -1;
	}

	/**
	 * Scrambles with random DoStack calls; the loop allows twice numScrambles_ tries, since
	 * rejected repeats use up iterations, and stops once GetPresetSize() reaches numScrambles_.
	 * rand() is masked non-negative before each modulo.
	 */
	@Override
	protected boolean OnRandom_() {

		int prevNo = -1;
		int layer = 1;
		int polyhedraNo = GetPolyhedraNo();
	  		switch (GetRotType()){
	  		case 1: //立方体と十二面体で別の回転を行う場合
	  			int i = (numScrambles_<<1)-1;
				int no = 0;
				for (; i>=0; i--) {
					// Face turn on any of 24 axis numbers, layer 0 or 1, step 0-2.
					no = (rand()&0x7fff_ffff)%24;
					layer = rand()&0x7fff_ffff&1;
					int dir = (rand()&0x7fff_ffff)%3;
					DoStack(0, no, dir, true, layer);
					if(GetPresetSize()>=numScrambles_) break;
				}
				break;
	
	  		case 2: //すべての正多面体で同じ回転を行う場合
	  			int stackType = 2;
				switch (polyhedraNo) {
					case 2: stackType=1; break;
				}
				for (i = (numScrambles_<<1)-1; i>=0; i--) {
					// Six random bits give vertex numbers 0-63; an immediate repeat is rejected,
					// and for polyhedra 0 so is the bitwise complement, e.g. 5 then 58, since 5^58
					// is 63.
					no = rand()&0x3f;
				 	if(prevNo != -1 && (prevNo == no || (
				 		(polyhedraNo == 0) && ((prevNo^no) == 63))//Hexahedron:d3/i3
				 		)) continue;
					prevNo = no;
					layer = 0;
					// Layer is randomized only when polyhedraNo is not 2.
					if(stackType>=2) layer = rand()&1;
					DoStack(1, no, rand()&1, true, layer);
					if(GetPresetSize()>=numScrambles_) break;
				}
				break;

			case 4:
				int stackType2 = 0;
				switch (polyhedraNo) {
					case 1: stackType2=2; break;
				}
				// Edge numbers range over 48 for polyhedra 0 and 96 otherwise; only polyhedra 1
				// randomizes the layer, and the step is always 0.
				int ctot = polyhedraNo==0 ? 0x30 : 0x60;
				for (i = (numScrambles_<<1)-1; i>=0; i--) {
					no = (rand()&0x7fffffff)%ctot;
				 	if(prevNo != -1 && (prevNo == no)) continue;
					prevNo = no;
					layer = 0;
					if(stackType2>=2) layer = rand()&1;
					DoStack(2, no, 0, true, layer);
					if(GetPresetSize()>=numScrambles_) break;
				}
				break;
	  		}
		return true;
	}
	

	/**
	 * Decodes the cube (bits 0-2) and edge (bits 3-6) from n; lstep parity picks the even or odd
	 * mask set.
	 */
	@Override protected void RotateE(int n, int cw, int lstep){
		cube_.TwistE(((n>>0)&7), ((n>>3)&0xf),//n/8
				masksE_[GetPolyhedraNo()][lstep&1]);
	}

	/**
	 * Cube in bits 0-2, face in bits 3-5; the count passed is (4-cw)&3, e.g. cw 1 gives 3 and cw 0
	 * gives 0.
	 */
	@Override protected void RotateF(int n, int cw, int lstep){
		cube_.TwistF(((n>>0)&7), ((n>>3)&7),//n/8
				masksF_[GetPolyhedraNo()], (4-cw)&3);
	}

	/**
	 * Cube in bits 0-2, vertex in bits 3-5; parity picks the mask set and 3-cw is passed, e.g. cw
	 * 1 gives 2.
	 */
	@Override protected void RotateV(int n, int cw, int lstep){
		cube_.TwistV(((n>>0)&7), ((n>>3)&7),//n/8
				masksV_[GetPolyhedraNo()][lstep&1], (3-cw));
	}

	/**
	 * Face-turn hit regions: per cross-section, 3 quads from the cube's face-vertex links, scaled
	 * by side/2, moved to the section offset, projected and turned into window points; region k is
	 * section*3 plus face.
	 */
	@Override
	protected REGIONEX[] MakeRegionsF(boolean bP, double r) {
		REGIONEX[] rgns = new REGIONEX[39];
		for (int i=0; i< rgns.length; ++i) rgns[i] = new REGIONEX();
		// side is 2/3 in float precision, so sections sit about 4/3 from the centre along plus or
		// minus x, y and z.
		double side = 2/3f;
		double shrink = (float)(2-side);
		CVector3D off = new CVector3D(0.,0.,0.);
		CVector3D[] offset = {
			off,
			off.add(new CVector3D(0, -shrink, 0)),
			off.add(new CVector3D(0, 0, -shrink)),
			off.add(new CVector3D(shrink, 0, 0)),
			off.add(new CVector3D(-shrink, 0, 0)),
			off.add(new CVector3D(0, 0, shrink)),
			off.add(new CVector3D(0, shrink, 0)),
		};
		CMatrix3D secPersp = new CMatrix3D(0.5773502691896257);//1/sqrt(3)
	      secPersp.mul(CCubeBase.mv_);
		int k=0;
	    for (int n=0; n<7; ++n)//7 cross-section
			for (int i=0; i<3; ++i) {
					POINT[] pts = new POINT[4];
					for (int j=0; j<4; ++j){//fv
						int cf = CCubeBase.GetFVLink(i, j);
						CVector3D vert = CCubeBase.vVectors0_[cf].mul(side/2);
						vert.add_(offset[n]);
	                    vert.mul_(secPersp);
						pts[j] = GLtoWin(vert.x_, vert.y_);
					}
					rgns[k++].Create(pts, 4);
			}
		return rgns;
	}

	/**
	 * Vertex-turn hit regions, 7 per section and 49 in all: a central hexagon alternating face and
	 * edge points, three hexagons edge-face-edge-vertex-edge-face, and three quads
	 * vertex-edge-face-edge, all scaled by d/2 = 0.375 about the section offset.
	 */
	@Override
	public REGIONEX[] MakeRegionsV(boolean check) {
		REGIONEX[] rgns = new REGIONEX[GetNumRegions(1)];
		for (int i=0; i< rgns.length; ++i) rgns[i] = new REGIONEX();
		double d = 3/4f;         //注意:切片の大きさ
		double d1 = 1.2916666269302368;
		// About 1.2917 spacing between sections, the same value MakeRegionsE uses.
		double shrink = d1;
		CVector3D off = new CVector3D(0.,0.,0.);
		CVector3D[] offset = {
			off,
			off.add(new CVector3D(0, -shrink, 0)),
			off.add(new CVector3D(0, 0, -shrink)),
			off.add(new CVector3D(shrink, 0, 0)),
			off.add(new CVector3D(-shrink, 0, 0)),
			off.add(new CVector3D(0, 0, shrink)),
			off.add(new CVector3D(0, shrink, 0)),
		};
		final CMatrix3D secPersp = new CMatrix3D(0.5773502691896257);//1/sqrt(3)
		secPersp.mul(CCubeBase.mv_);
		int k=0;
		for (int n=0; n<7; ++n){//7 cross-section
			POINT[] pts = new POINT[6];
			for (int i=0; i<3; ++i){//f,e
				CVector3D vert = CCubeBase.fVectors0_[i].mul(d/2);
				CVector3D vert1 = vert.add(offset[n]).mul(secPersp);
				// Even slots take face i and odd slots edge (i+2)%3, so the central hexagon
				// alternates f,e.
				pts[i+i] = GLtoWin(vert1.x_, vert1.y_);
				vert = CCubeBase.eVectors0_[(i+2)%3].mul(d/2);
				vert1 = vert.add(offset[n]).mul(secPersp);
				pts[i+i+1] = GLtoWin(vert1.x_, vert1.y_);
			}
			rgns[k++].Create(pts, 6);
			for (int i=0; i<3; ++i){//e,f,e,v,e,f
				int ii = (i+1)%3, ii3 = (i+2)%3;
				CVector3D vert = CCubeBase.eVectors0_[i].mul(d/2);
				CVector3D vert1 = vert.add(offset[n]).mul(secPersp);
				pts[0] = GLtoWin(vert1.x_, vert1.y_);
				vert = CCubeBase.fVectors0_[ii].mul(d/2);
					vert1 = vert.add(offset[n]).mul(secPersp);
				pts[1] = GLtoWin(vert1.x_, vert1.y_);
			
				vert = CCubeBase.eVectors0_[8-i].mul(d/2);
				vert1 = vert.add(offset[n]).mul(secPersp);
				pts[2] = GLtoWin(vert1.x_, vert1.y_);
				vert = CCubeBase.vVectors0_[i+1].mul(d/2);
				vert1 = vert.add(offset[n]).mul(secPersp);
				pts[3] = GLtoWin(vert1.x_, vert1.y_);
				vert = CCubeBase.eVectors0_[3+ii3].mul(d/2);
				vert1 = vert.add(offset[n]).mul(secPersp);
				pts[4] = GLtoWin(vert1.x_, vert1.y_);
				vert = CCubeBase.fVectors0_[ii3].mul(d/2);
				vert1 = vert.add(offset[n]).mul(secPersp);
				pts[5] = GLtoWin(vert1.x_, vert1.y_);
				rgns[k++].Create(pts, 6);
			
			}
			for (int i=0; i<3; ++i){//v,e,f,e
				int ii = (i+1)%3;
				CVector3D vert = CCubeBase.vVectors0_[4+i].mul(d/2);
				CVector3D vert1 = vert.add(offset[n]).mul(secPersp);
				pts[0] = GLtoWin(vert1.x_, vert1.y_);
			
				vert = CCubeBase.eVectors0_[6+ii].mul(d/2);
				vert1 = vert.add(offset[n]).mul(secPersp);
				pts[1] = GLtoWin(vert1.x_, vert1.y_);
				vert = CCubeBase.fVectors0_[2-i].mul(d/2);
				vert1 = vert.add(offset[n]).mul(secPersp);
				pts[2] = GLtoWin(vert1.x_, vert1.y_);
				vert = CCubeBase.eVectors0_[5-i].mul(d/2);
				vert1 = vert.add(offset[n]).mul(secPersp);
				pts[3] = GLtoWin(vert1.x_, vert1.y_);
			
				rgns[k++].Create(pts, 4);
			}
		}
		return rgns;
	}

	/**
	 * Edge-turn hit regions, 9 per section: the section centre, three face points and six vertex
	 * points are projected once, then combined into 3 quads and 6 triangles.
	 */
	@Override
	public REGIONEX[] MakeRegionsE(double side){
		    REGIONEX[] rgns = new REGIONEX[GetNumRegions(2)];
			for (int i=0; i< rgns.length; ++i) rgns[i] = new REGIONEX();
			double d = 3/4f;         //注意
			double shrink = 1.2916666269302368;
			CVector3D off = new CVector3D(0.,0.,0.);
			CVector3D[] offset = {
				off,
				off.add(new CVector3D(0, -shrink, 0)),
				off.add(new CVector3D(0, 0, -shrink)),
				off.add(new CVector3D(shrink, 0, 0)),
				off.add(new CVector3D(-shrink, 0, 0)),
				off.add(new CVector3D(0, 0, shrink)),
				off.add(new CVector3D(0, shrink, 0)),
			};
		    final CMatrix3D secPersp = new CMatrix3D(0.5773502691896257);//1/sqrt(3)
		      secPersp.mul(CCubeBase.mv_);
			int k=0;
		    for (int n=0; n<7; ++n){//7 cross-section
				POINT[] pts = new POINT[10];//center,f0-2,v1-3,v6-4
				pts[0] = GLtoWin(offset[n].mul(secPersp));
				for (int i=0; i<3; ++i){
					CVector3D vert = CCubeBase.fVectors0_[i].mul(d/2);
					CVector3D vert1 = vert.add(offset[n]).mul(secPersp);
					pts[1+i] = GLtoWin(vert1.x_, vert1.y_);
					vert = CCubeBase.vVectors0_[1+i].mul(d/2);
					vert1 = vert.add(offset[n]).mul(secPersp);
					pts[4+i] = GLtoWin(vert1.x_, vert1.y_);
					vert = CCubeBase.vVectors0_[6-i].mul(d/2);
					vert1 = vert.add(offset[n]).mul(secPersp);
					pts[7+i] = GLtoWin(vert1.x_, vert1.y_);
				}
				
				POINT[] pts1 = new POINT[4];
				// For axis i, the quad centre-face-vertex-face fills slot k+i, one triangle k+3+i
				// and another k+8-i, so slots k+6 to k+8 fill in reverse; k then advances by 9.
				for (int i=0; i<3; ++i){
					int ii = (i+1)%3, ii3 = (i+2)%3;
					pts1[0] = pts[0];
					pts1[1] = pts[1+ii];
					pts1[2] = pts[4+i];
					pts1[3] = pts[1+ii3];
			        rgns[k+i].Create(pts1, 4);

					pts1[0] = pts[1+i];
					pts1[1] = pts[4+ii];
					pts1[2] = pts[7+i];
			        rgns[k+3+i].Create(pts1, 3);
			        
					pts1[0] = pts[1+ii];
		
					pts1[1] = pts[7+ii];
					pts1[2] = pts[4+i];
					rgns[k+8-i].Create(pts1, 3);
		
				}
				k += 9;
		    }
		return rgns;
	}

	@Override
	public void RotatePolyhedra(int dir){
		// With the view inverted, directions 0-2 and 3-5 swap, e.g. 1 becomes 4.
		if(IsInverse()) dir+=(dir<3)?3:-3;
		orient_.slide(false, dir);
		v0_ = orient_.getOrientIndex();
		orient_.getCells(faces_);
	}

	@Override
	protected int GetFaceIndex(int n, int checkHemi){
		return 0;//not used
	}
	@Override
	protected int GetVertexIndex(int n, int checkHemi){
		return 0;//not used
	}

	@Override
	protected void GetHemisphere() {
		GetHemisphere_();
	}

	@Override
	protected void GetHemisphere_() {
		// v0_ is held to 0-191 before it indexes elements_; orient_ is reset only when its index
		// differs, but faces_ is always refreshed.
		if(v0_<0 || v0_> 191) v0_ = 0;
		if (v0_ != orient_.getOrientIndex()) {
			orient_.set(ITesseractOrientation.elements_[v0_]);
		}
		orient_.getCells(faces_);
	}
	
	@Override
	protected void SetGlColors() {
	}
	/**
	 * IHyperCubeObj i/f
	 */
	@Override public boolean IsInitialized() {
		return cube_.IsInitialized();
	}
	@Override public void InitFacets() {
		cube_.InitCells();
	}

	/**
	 * Indices rgTot to 2*rgTot-1 denote the inverse side; sly regions per section split n into
	 * section n/sly and region n%sly, e.g. rgTot 63 gives sly 9, so n 70 is inverse, section 0,
	 * region 7. The result packs cube in bits 0-2, axis from bit 3 and rotType from bit 16, or 0
	 * when n is out of range.
	 */
	@Override
	protected int GetRotateNo(int rotType, int n){
		int rgTot = GetNumRegions(rotType);
		if (n<0 || n>= rgTot<<1) return 0;
		int ret = 0;
		int sly = rgTot/7;
		boolean inverse = false;
		if (n>= rgTot){ inverse = true; n-=rgTot;}
  		switch (rotType){
  		case 0: {//F
  			int no = orient_.convert(inverse, n/sly, n%sly, 0);
			ret = ((no>>24)&7)|(((no>>16)&7)<<3) ;//no
  			break;
  			}
  		case 1: //V
  			int no = orient_.convertV(inverse, n/sly, n%sly);
  			ret = ((no>>24)&7)|(((no>>16)&7)<<3) ;//no
  			break;

  		case 2: //E
  			no = orient_.convertE(inverse, n/sly, n%sly);
  			ret = ((no>>24)&7)|(((no>>16)&15)<<3) ;//no
  			break;
  		}
  		return ret|(rotType<<16);
	}


	/**
	 * IHyperCubeObj i/f
	 */
	@Override public int GetGlCellColor(boolean inverse,int snsfwd, int y, int x) {
		int no = orient_.convert(inverse, snsfwd, y, x);
		return GetCellColor(0x7&(no>>24), 0x7&(no>>16), 0xffff&no);
	}
	@Override public int GetCellColor(int cube, int f, int v) {
		return cube_.getColor0(cube, f, v);
	}

	/**
	 * Only start vertices 0-7 (after clearing bit 0x8000) and grab sides 0-5 change the view; the
	 * vertex becomes a GL vertex number, a negative result falls back to 0, and orient_ is
	 * multiplied, saved to v0_ and faces_ refreshed before any inversion.
	 */
	@Override
	protected void SetOrientation(int n, int grabSY, boolean inverse){
		int v_start = n&~0x8000;
		if(0<=v_start && v_start<8 && 0<=grabSY && grabSY<6){
			boolean normalDir = (dir_&1)==0;
			if(!normalDir && (1<=grabSY && grabSY<=4)){
				int[] flp = {0, 2, 1, 4, 3, 5};
			}
			v_start = CCubeBase.GetVertexIndex(grabSY, v_start);//gl vertex no
			if(v_start<0) v_start=0;
			orient_.mul(0, grabSY, v_start);
			v0_ = orient_.getOrientIndex();
			orient_.getCells(faces_);
			if(inverse) InverseDir();
		}
		return;

	}

	/**
	 * The low two bits of key pick direction 0, 3, 4 or 2, e.g. key 1 gives 3; every key is
	 * reported as handled.
	 */
	@Override
	protected boolean DoCursorKey(int key) {
		int deltaV[] = {0,3,4,2};
		int v0 = deltaV[key&3];
		StartRotatePolyhedra(false, false, v0);
		return true;
	}

}
