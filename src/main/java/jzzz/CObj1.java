/*
 * Move logic shared by cube and octahedron puzzles: it parses notation into layer turns, prints
 * stack elements back as notation, sets the view orientation and builds random scrambles.
 * GetAlgoCmd packs a parsed move into one int, and DoAlgorithm unpacks it and calls DoStack for
 * each selected layer. Both solids use the IHexaAlgo letter table, and on the octahedron the face
 * and vertex kinds swap after parsing. Subclasses that implement ISphereObj can drop turns that a
 * part cannot make.
 */
package jzzz;

//  Objects with 3D view class -- Hexa/Octa
public abstract class CObj1 extends CObj3D {
	protected abstract String GetFaceNotation_(int f);
	protected abstract String GetEdgeNotation(int e, int lr);
	protected abstract String GetVertexNotation(int v, int n);
	@Override
	char[] GetFaceNotations(){
		return IHexaAlgo.faceNotations_;
	}
	
	protected CObj1(CPolyhedraType nPolyhedraType, CMainAppletIF ca){super(nPolyhedraType,ca);}

	@Override
	protected String GetAlgoString(CStackElement se) {
		String strAlgo = "";
		int nPolyhedraType = GetPolyhedraType();
		if(se.rot_==ROT_TYPE_E){
			String[][] en=(nPolyhedraType==OCTAHEDRON)?IOctaAlgo.edgeNotations_:IHexaAlgo.edgeNotations_;
    		int i=0;
    		while(i<11 && edges_[i]!=se.no_) ++i;
			strAlgo += en[i][0];
			strAlgo+=cycleString(getStackCycle(se), se.dir_, se.n_);
		}
		else if(se.rot_==(nPolyhedraType==OCTAHEDRON?ROT_TYPE_F:ROT_TYPE_V)){
			String[][] n=(nPolyhedraType==OCTAHEDRON)?IOctaAlgo.faceNotations_:IHexaAlgo.vertexNotations_;
    		int i=0;
    		while(i<7 && (((nPolyhedraType==OCTAHEDRON)?faces_[i]:vertices_[i])!=se.no_)) ++i;
			strAlgo += n[i][0];
			strAlgo+=cycleString(getStackCycle(se), se.dir_, se.n_);
		}
		else {
			int i=0;
    		while(i<5 && (((nPolyhedraType==OCTAHEDRON)?vertices_[i]:faces_[i])!=se.no_)) ++i;
			// Remaining kinds take the subclass spelling for se.no_.
			strAlgo += GetFaceNotation_(se.no_);
			strAlgo+=cycleString(getStackCycle(se), se.dir_, se.n_);
		}
		if(se.lineNo_>0){
			strAlgo+="&"+(1<<se.lineNo_);
		}
		return strAlgo;
	}

	@Override
	protected void SetOrientation(int v, int f, boolean flag) {
		// Arguments are vertex then face, the reverse of CObj0's order, and out-of-range values do
		// nothing. With flag set the cube inverts direction, while the octahedron moves f0_ two
		// steps within 0 to 3; for example, 1 becomes 3 and 3 becomes 1.
		if (0 <= v && v < GetNumVertices() && 0 <= f && f < GetNumFaces()) {
			v0_ = vertices_[v];
			int f0 = faces_[f];
			f0_ = GetFaceIndex(v0_, f0);
			if (flag) {
				if (GetPolyhedraType() != OCTAHEDRON)
					InverseDir();
				else
					f0_ = (f0_ + 2) & 3;
			}
			GetHemisphere();
			SetGlColors();
		}
	}

	@Override
	public void DoAlgorithm(String strAlgo, int nLayers, int nStack) {
		if (nStack == 0) {
			return;
		}
		int nDir = 0;
		if (nStack < 0) {
			nDir = 1;
			nStack = -nStack;
		}
		int c=GetAlgoCmd(strAlgo);
		if(c<0) return;
		// The upper 16 bits hold the rotation kind and the lower 16 bits the internal part number.
		int nRot=c>>16;
		int nNo=c&0xFFFF;
		int nType = GetRotType();
		if((nType&(1<<nRot))==0) return;
		int nPolyhedraType = GetPolyhedraType();
		int nStacks=GetMultlay(nRot)+1;
		int nParts=GetNumParts(nPolyhedraType, nRot);
		for (int j = 0; j < nStacks; ++j) {
			if ((nLayers & (1 << j)) == 0) {
				continue;
			}
			// Each layer has its own cycle, so the count is reduced per layer and any layer it
			// divides evenly is skipped. For example, nStack 4 skips a 4-cycle layer.
			int cyc=getStackCycle(nRot, j);
			int nStack1=nStack%cyc;
			if(nStack1==0) continue;
			--nStack1;
			--cyc;
			int s = nStack1;
			int u = nNo;
			int jj = j;
			// For sphere objects, a part with 0 rotate units is skipped, and one with 2 keeps only
			// odd s, meaning even turn counts. For example, nStack 2 on a 4-cycle gives s 1 and
			// turns.
			if (this instanceof ISphereObj o) {
				switch(o.GetNumRotateUnits(nRot, nNo)){
				case 0:
					s=-1;break;
				case 2:
					if((s&1)==0) s=-1;
					break;
				}
				if(s<0) continue;
			}
			// Far-half layers use part nParts-1-u. Folding past half a cycle then sets the
			// direction flag false, as in CObj0.
			if (jj >= (nStacks + 1) / 2) {
				u = nParts - 1 - u;
				jj = nStacks - 1 - jj;
			} else {
				s = cyc - 1 - s;
			}
			if (nDir != 0) {
				s = cyc - 1 - s;
			}
			int vi = 1;
			if (s >= (cyc + 1) / 2) {
				s = cyc - 1 - s;
				vi = -vi;
			}
			DoStack(nRot, u, s, vi > 0, jj);
		}
	}

	@Override
	protected boolean OnRandom_() {
		// Only rotation types 1 and 2 are scrambled here, and only without a puzzle definition.
		// All other cases return false.
		if (GetPuzzleDef() != null) {
			return false;
		}
		int nType = GetRotType();
		if (nType != 1 && nType != 2) {
			return false;
		}
		int nPolyhedraType = GetPolyhedraType();
		boolean flgOcta=(nPolyhedraType==OCTAHEDRON);
		if ((!flgOcta && nType == 1)||(flgOcta && nType == 2)) {
			int dim=GetDim();
			// u holds the previous index, and j is u+1 or u+2 mod 3, so the next move never uses u
			// or 5-u; bit 1 swaps j for 5-j. Steps (and layers when dim is 3) use two bits, with 3
			// replaced by one more bit, giving 0 to 2. Exactly numScrambles_ moves are made.
			if(!flgOcta && dim<=3){
				// Hexa
				int u=rand()%3;// ランダムに面or角を選びその隣を動かすようにする(前とかぶらないようにするため)
				for(int k=numScrambles_-1;k>=0;--k){
					int ri=rand();
					int j=(ri&1)+1+u;
					if(j>=3) j-=3;
					u=j;
					if((ri&2)!=0) j=5-j;
					int r =(ri>>2)&3;
					if(r==3) r=(ri>>4)&1;
					int l=0;
					if(dim==3){
						l=(ri>>5)&3;
						if(l==3) l=(ri>>7)&1;
					}
					DoStack(3, j, r, true, l);
				}
				return true;
			}
			int i = -1;
			for (int k = (numScrambles_<<1) - 1; k >= 0; --k) {
				int ri=rand();
				// The cube draws j from 0 to 2. The octahedron skips low bits equal to 3 and
				// closes the gap above 3, giving 0 to 5.
				int j=ri&(flgOcta?7:3);
				if((j&3)==3) continue;
				if(j>=4) --j;
				int l=0;
				if(!flgOcta){
					l=(ri>>3)&7;
					// The layer from bits 3 to 5 is clipped by dim. For example, dim 5 maps 5, 6
					// and 7 to 0, 2 and 4, and dim 7 maps 7 to 3.
					switch(dim){
					case 3:
						l=((l&3)==3)?((l==7)?2:0):(l&3);break;
					case 4:l&=3;break;
					case 5:
						if(l>=5){l-=5;l<<=1;}
						break;
					case 6:
						if(l>=6)l&=1;
						break;
					case 7:if(l==7)l=3;break;
					default:l&=1;break;
					}
				}else if(flgOcta && GetMultlay(1)>=3){
					l=(ri>>3)&1;
				}
				// Part and layer are compared together, so only an exact repeat is redrawn.
				if(i==((j<<3)|l)) continue;
				i=(j<<3)|l;
				int r =(ri>>6)&7;
				// Step bits 6 to 8 fold as in dim 3: 3 becomes 0, 7 becomes 2, and other values
				// keep their low two bits, giving 0 to 2.
				DoStack(flgOcta?1:3, j, ((r&3)==3)?((r==7)?2:0):(r&3), true, l);
				if (GetPresetSize() >= numScrambles_) {
					return true;
				}
			}
			return true;
		}
		// With a nonzero mask and more than one layer, the lowest bit picks layer 0 or 1. One bit
		// then picks the step and three bits pick part 0 to 7, which is redrawn if it repeats.
		if ((!flgOcta && nType == 2)||(flgOcta && nType == 1)) {
			int nLayers = 0;
			if (GetMask((nType == 2)?1:0, 2) != 0L) {
				nLayers = GetMultlay((nType == 2)?1:0);
			}
			int i = -1;
			for (int k = (numScrambles_<<1) - 1; k >= 0; --k) {
				int ri=rand();
				int l=0;
				if(nLayers>1){
					l=ri&1;
					ri>>=1;
				}
				int r =ri&1;
				int j=(ri>>1)&7;
				if(j==i) continue;
				i=j;
				DoStack((nType==1)?0:1, j, r, true, l);
				if (GetPresetSize() >= numScrambles_) {
					return true;
				}
			}
			return true;
		}
		return false;

	}

	protected int GetAlgoCmd(String ss){
		int nRot,i=-1;
		// Returns -1 for a length other than 1 to 3, or for a notation that no table matches.
		switch (ss.length()) {
		case 1:// 面
			nRot = ROT_TYPE_F;
			for (int j = 0; j < 6; ++j) {
				if(IHexaAlgo.faceNotations_[j]==ss.charAt(0)) {
					i = j;
					break;
				}
			}
			break;
		case 2:// 辺
			nRot = ROT_TYPE_E;
			// Each of the 12 edges has two accepted spellings, and each of the 8 vertices has six.
			for (int j = 0; j < 12; ++j) {
				for (int k = 0; k < 2; ++k) {
					if (ss.equals(GetEdgeNotation(j, k))) {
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
			for (int j = 0; j < 8; ++j) {
				for (int k = 0; k < 6; ++k) {
					if (ss.equals(GetVertexNotation(j, k))) {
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
			return -1;
		}
		if(i==-1) return -1;
		// 八面体では面/頂点の回転タイプを入れ替える
		int nPolyhedraType = GetPolyhedraType();
		if (nPolyhedraType==OCTAHEDRON && (nRot==ROT_TYPE_F || nRot==ROT_TYPE_V)) {
			nRot = ROT_TYPE_F + ROT_TYPE_V - nRot;
		}
		
		// 記号の番号->面/頂点/辺の番号に変換
		switch (nRot) {
		case ROT_TYPE_F:
			i = faces_[i];
			break;
		case ROT_TYPE_V:
			i = vertices_[i];
			break;
		default:
			i = edges_[i];
			break;
		}
		
		// 回転タイプ情報を上位ワードに書き込み
		return (nRot<<16)|i;
	}

}
