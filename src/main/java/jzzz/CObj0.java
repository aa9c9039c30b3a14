/*
 * Shared move logic for dodecahedron and icosahedron puzzles. It parses notation strings into
 * layer turns, prints recorded stack elements back as notation, sets the view orientation and
 * builds random scrambles. Subclasses supply the face, edge and vertex spellings through the three
 * abstract methods. Every move ends in a DoStack call with a rotation kind, a part number, a
 * 0-based step, a direction flag and a layer index. On the icosahedron a one-letter move names a
 * vertex and a three-letter move names a face, so the two kinds are swapped after parsing.
 */
package jzzz;

//  Objects with 3D view class -- Dodeca/Icosa
public abstract class CObj0 extends CObj3D {
	protected abstract String GetFaceNotation_(int f);
	/**
	 * DoAlgorithm tries every spelling lr of each edge. A spelling can match only if it is two
	 * characters long, because only two-character input reaches the edge search.
	 */
	protected abstract String GetEdgeNotation(int e, int lr);
	/**
	 * DoAlgorithm probes n from 0 to 5 for vertices 0 to 19, and a spelling can match only if it
	 * is three characters long.
	 */
	protected abstract String GetVertexNotation(int v, int n);
	protected CObj0(CPolyhedraType nPolyhedraType, CMainAppletIF ca){super(nPolyhedraType,ca);}
	
	@Override
	protected void SetOrientation(int f, int v, boolean flag) {
		// An out-of-range face or vertex leaves the orientation untouched. GetVertexIndex finds
		// the vertex's position within the chosen face. A negative result from either lookup
		// resets both to 0, after any InverseDir and before the hemisphere and colours are
		// recomputed.
		if (0 <= v && v < GetNumVertices() && 0 <= f && f < GetNumFaces()) {
			f0_ = faces_[f];
			int	v0 = vertices_[v];
			v0_ = GetVertexIndex(f0_, v0);
			if (flag) {
				InverseDir();
			}
			if (v0_ < 0 || f0_ < 0) {
				v0_ = 0;
				f0_ = 0;
			}
			GetHemisphere();
			SetGlColors();
		}
	}



	@Override
	protected String GetAlgoString(CStackElement se) {
		String strAlgo = "";
		int nPolyhedraType = GetPolyhedraType();
		if(se.rot_==ROT_TYPE_E){
			// The search stops at index 29, so a number not found in edges_ falls back to the last
			// notation row. Only the first spelling, en[i][0], is printed.
			String[][] en=(nPolyhedraType==ICOSAHEDRON)?IIcosaAlgo.edgeNotations_:IDodecaAlgo.edgeNotations_;
    		int i=0;
    		while(i<29 && edges_[i]!=se.no_) ++i;
			strAlgo += en[i][0];
    		strAlgo+=cycleString(GetCycleE(), se.dir_, se.n_);
		}
		else if(se.rot_==(nPolyhedraType==ICOSAHEDRON?ROT_TYPE_F:ROT_TYPE_V)){
			String[][] n=(nPolyhedraType==ICOSAHEDRON)?IIcosaAlgo.faceNotations_:IDodecaAlgo.vertexNotations_;
    		int i=0;
    		while(i<19 && (((nPolyhedraType==ICOSAHEDRON)?faces_[i]:vertices_[i])!=se.no_)) ++i;
			strAlgo += n[i][0];
    		strAlgo+=cycleString((nPolyhedraType==ICOSAHEDRON)?GetCycleF():GetCycleV(), se.dir_, se.n_);
		}
		else{
			// Remaining kinds, such as dodecahedron faces, take the subclass spelling and the
			// cycle of the stack element itself.
			strAlgo += GetFaceNotation_(se.no_);
			strAlgo+=cycleString(getStackCycle(se), se.dir_, se.n_);
		}
		// A positive line number appends a one-bit mask; for example, lineNo_ 2 gives "&4".
		if(se.lineNo_>0){
			strAlgo+="&"+(1<<se.lineNo_);
		}
		return strAlgo;
	}

	@Override
	public void DoAlgorithm(String strAlgo, int nLayers, int nStack) {
		// nStack is a signed turn count. Zero does nothing, and a negative value sets nDir so the
		// turn goes the other way.
		if (nStack == 0) {
			return;
		}
		int nDir = 0;
		if (nStack < 0) {
			nDir = 1;
			nStack = -nStack;
		}
		int len = strAlgo.length();
		CTracer.println("DoAlgorithm "+strAlgo+","+nLayers+","+nStack);
		// i stays -1 when no notation matches, which ends the call below.
		int i = -1;
		int nRot;
		switch (len) {
		case 1:// 面
			nRot = ROT_TYPE_F;
			for (int j = 0; j < IDodecaAlgo.faceNotations_.length; ++j) {
				// On the icosahedron the letter is matched against the vertex letter table, while
				// the loop bound comes from the dodecahedron face table for both solids.
				if(((GetPolyhedraType()==ICOSAHEDRON)?IIcosaAlgo.vertexNotations_[j]:IDodecaAlgo.faceNotations_[j])==strAlgo.charAt(0)) {
					i = j;
					break;
				}
			}
			break;
		case 2:// 辺
			String[][] en=(GetPolyhedraType()==ICOSAHEDRON)?IIcosaAlgo.edgeNotations_:IDodecaAlgo.edgeNotations_;
			nRot = ROT_TYPE_E;
			for (int j = 0; j < en.length; ++j) {
				for (int k = 0; k < en[j].length; ++k) {
					if(strAlgo.equals(GetEdgeNotation(j, k))) {
						i = j;
						break;
					}
				}
				if (i >= 0) {
					break;
				}
			}
			break;
		case 3:// 頂点3角
			nRot = ROT_TYPE_V;
			for (int j = 0; j < 20; ++j) {
				for (int k = 0; k < 6; ++k) {
					if(strAlgo.equals(GetVertexNotation(j, k))) {
						i = j;
						break;
					}
				}
				if (i >= 0) {
					break;
				}
			}
			break;
		default:
			return;
		}
		if (i < 0) {
			return;
		}
		int nPolyhedraType = GetPolyhedraType();
		if(nPolyhedraType==ICOSAHEDRON && (nRot==ROT_TYPE_F || nRot==ROT_TYPE_V)){
			nRot=ROT_TYPE_F+ROT_TYPE_V-nRot;
		}
		int nLay;
		// nLay is the part count of the chosen kind, used below to address far-half layers from
		// part nLay-1-u.
		switch(nRot){
		case ROT_TYPE_F:
			i = faces_[i];
			nLay=nPolyhedraType==ICOSAHEDRON?20:12;
			break;
		case ROT_TYPE_V:
			i = vertices_[i];
			nLay=nPolyhedraType==ICOSAHEDRON?12:20;
			break;
		default:
			i = edges_[i];
			nLay=30;
			break;
		}
		// Kinds whose bit is clear in the rotation-type mask are ignored.
		if((GetRotType()&(1<<nRot))==0) return;
		int nStacks=GetMultlay(nRot)+1;
		int cyc;
		switch (nRot) {
		case ROT_TYPE_F:
			cyc = GetCycleF();
			break;
		case ROT_TYPE_V:
			cyc = GetCycleV();
			break;
		default:
			cyc = GetCycleE();
			break;
		}
		// Reducing modulo the cycle and then decrementing both values makes s a 0-based index over
		// the cyc-1 non-zero turns. For example, cyc 5 and nStack 7 give nStack 1 and cyc 4.
		nStack%=cyc;
		if(nStack==0) return;
		--nStack;
		--cyc;
		for (int j = 0; j < nStacks; ++j) {
			if ((nLayers & (1 << j)) == 0) {
				continue;
			}
			int s = nStack;
			int u = i;
			int jj = j;
			// Far-half layers turn from part nLay-1-u with a mirrored layer index; for example,
			// nStacks 4 and j 2 give jj 1. Near-half layers reverse s instead.
			if (jj >= (nStacks + 1) / 2) {
				u = nLay - 1 - u;
				jj = nStacks - 1 - jj;
			} else {
				s = cyc - 1 - s;
			}
			if (nDir != 0) {
				s = cyc - 1 - s;
			}
			int vi = 1;
			CTracer.println("DoAlgorithm.DoStack0 "+nRot+","+cyc+","+s+","+(vi > 0));
			// Steps past the middle fold to the shorter opposite turn with the direction flag
			// false. For example, cyc 4 and s 2 become s 1 with false.
			if (s >= (cyc + 1) / 2) {
				s = cyc - 1 - s;
				vi = -vi;
			}
			CTracer.println("DoAlgorithm.DoStack1 "+nRot+","+u+","+s+","+jj);
			DoStack(nRot, u, s, vi > 0, jj);
		}
	}

	@Override
	protected boolean OnRandom_() {
		// A loaded puzzle definition disables this generator, which then returns false. Otherwise
		// each branch makes a bounded number of random draws and returns true once GetPresetSize
		// reaches numScrambles_.
		if (GetPuzzleDef() != null) {
			return false;
		}
		boolean r = false;
		int nType = GetRotType();
		int nPolyhedraType=GetPolyhedraType();
		GetDivType();
		int i = -1;
		// j takes 0 to 14 (15 is redrawn), and bit 4 mirrors it to 29-j. With exactly two layers
		// the same low value twice in a row is skipped. The layer is the higher bits modulo half
		// the layer count, rounded up.
		if (nType==4) {
			// 辺
			int nLayer=GetNumLayers(ROT_TYPE_E);
			// With no edge layers there is nothing to turn, and the call still reports success.
			if (nLayer == 0)return true;
			boolean flg=nLayer==2;
			for (int k = (numScrambles_ << 1) - 1; k >= 0; --k) {
				int ri = rand();
				int j = ri & 15;
				if (j < 15 && (!flg || i != j) ) {
					i = j;
					if((ri&0x10)!=0) j=29-j;
					int jj=0;
					if (nLayer > 1) {
						jj = (ri>>5) % ((nLayer + 1) / 2);
					}
					DoStack(ROT_TYPE_E, j, 0, true, jj);
					if (GetPresetSize() >= numScrambles_) {
						return true;
					}
				}
			}
			r = true;
		}else if(nType==3) {
			for (int k = (numScrambles_<<2) - 1; k >= 0; --k) {
				int ri=rand();
				int j=ri&31;
				int l=ri>>5;
				if(j==i) continue;
				i=j;
				int n=0;
				if(j>=12){
					j-=12;
					n=1;
				}
				int r2=0;
				if(n==0){
					r2=l&3;
					l>>=2;
				}else{
					r2=l&1;
					l>>=1;
				}
				if(nPolyhedraType==ICOSAHEDRON){
					n=1-n;
				}
				DoStack(n, j, r2, true, 0);
				if (GetPresetSize() >= numScrambles_) {
					return true;
				}
			}
			r=true;
		} else if ((nType == 5 && nPolyhedraType==DODECAHEDRON)||(nType==6 && nPolyhedraType==ICOSAHEDRON)) {
			for (int k = (numScrambles_<<1) - 1; k >= 0; --k) {
				int ri=rand();
				ri&=0x7FFFFFFF;
				int j=ri%42;
				int l=ri>>6;
				if(j==i) continue;
				i=j;
				int n=0;
				if(j>=12){
					j-=12;
					n=2;
				}else{
					n=(nPolyhedraType==ICOSAHEDRON)?1:0;
				}
				int r2=0;
				if(n!=2){
					r2=l&3;
					l>>=2;
				}
				DoStack(n, j, r2, true, 0);
				if (GetPresetSize() >= numScrambles_) {
					return true;
				}
			}
			r=true;
		} else if ((nType == 1 && nPolyhedraType==DODECAHEDRON) ||(nType==2 && nPolyhedraType==ICOSAHEDRON)) {
			int m=(GetMultlay((nType==1)?0:1)==1)?7:15;
			int nLayer=GetMultlay((nType==1)?0:1)+1;
			for (int k = (numScrambles_<<1) - 1; k >= 0; --k) {
				int ri=rand();
				int j=ri&15;
				int l=ri>>4;
				if((j&7)>=6) continue;
				if((j&m)==i) continue;
				i=j&m;
				if(j>=8)
					j=19-j;
				int r2=l&3;
				l>>=2;
				int d=0;
				// The layer d is 0 for up to three layers, 0 or 1 for four or five, and 0 to 2
				// beyond that, with 3 folded to 2.
				if(nLayer>3){
					if(nLayer<=5){
						d=l&1;
						l>>>=1;
					}else{
						d=l&3;
						l>>>=2;
						if(d==3)d=2;
					}
				}
				DoStack((nPolyhedraType==DODECAHEDRON)?0:1, j, r2, true, d);
				if (GetPresetSize() >= numScrambles_) {
					return true;
				}
			}
			r=true;
		} else {
			// Part 0 to 19 with step 0 or 1. A repeat is skipped, and with two layers so is 19
			// minus the previous pick. Four or more layers add a 0/1 layer bit.
			int nLayer=GetMultlay((nType==2)?1:0)+1;
			for (int k = (numScrambles_<<3) - 1; k >= 0; --k) {
				int ri=rand();
				int j=ri&31;
				int l=ri>>5;
				if(j>=20) continue;
				if(j==i) continue;
				if(nLayer==2 && j==19-i) continue;
				i=j;
				int r2=l&1;
				l>>=1;
				int d=0;
				if(nLayer>=4){
					d=l&1;
					l>>=1;
				}
				DoStack((nPolyhedraType==DODECAHEDRON)?1:0, j, r2, true, d);
				if (GetPresetSize() >= numScrambles_) {
					return true;
				}
			}
			r=true;
		}
		return r;

	}
}
