/*
 * Answers adjacency questions for a dodecahedron of 12 faces, 20 vertices and 30 edges, using the
 * link tables of CDodecaLinks. The getters read one table entry. The GetNext methods find a value
 * in a row and step around that row cyclically. The GetIndex methods return where a value sits in
 * a row. GetHemisphere5 and GetHemisphere50 list the elements around a face in rings and fill in
 * the far side by mirroring numbers. Each search returns -1 when the value is not in the row.
 */
package jzzz;

abstract class CDodecaBase implements CDodecaLinks
{
	
	// 面fcを根に、隣接する面・頂点・辺を列挙し、
	// 対称側を 11-x, 19-x, 29-x で埋める
	static void GetHemisphere5(int fc, int i, int[] nf_, int[] nv_, int[] nev_)
	{
		// Lists the face, its 5 neighbours, 10 vertices in two rings and 15 edges in three rings;
		// i shifts the start of every ring, so rows are read up to index i+4.
		nf_[0] = fc;
		for(int j=0; j<5; j++){
			int p = j+i;
			nf_[j+1] = ffLinks50_[fc][p];
			nv_[j] = fvLinks50_[fc][p];
			nv_[j+5] = fvLinks51_[fc][p];
			nev_[j] = feLinks50_[fc][p];
			nev_[j+5] = feLinks51_[fc][p];
			nev_[j+10] = feLinks52_[fc][p];
		}
		// The far half is filled by mirroring numbers, which assumes that faces pair x with 11-x,
		// vertices with 19-x and edges with 29-x; the arrays need lengths 12, 20 and 30.
		for(int j=0; j<6; j++){
			nf_[11-j] = 11-nf_[j];
		}
		for(int j=0; j<10; j++){
			nv_[19-j] = 19-nv_[j];
		}
		for(int j=0; j<15; j++){
			nev_[29-j] = 29-nev_[j];
		}
	}

	static void GetHemisphere50(int fc, int i, int[] nf_, int[] nv_, int[] nev_, int[] mfs)
	{
		GetHemisphere5(fc,i,nf_,nv_,nev_);

		mfs[0] = i;

		// 各面での頂点のインデックスを得る
		for(int j=0; j<5; j++){
			mfs[j+1] = GetFVIndex0(nf_[j+1],nv_[j+5]);		// 根の頂点側
			mfs[10-j] = GetFVIndex0(11-nf_[j+1],19-nv_[j+5]);	// 対称位置の頂点側
		}
		// Slots 0 and 11 hold the position of nv_[0] in the root face and of nv_[19] in the far
		// face.
		mfs[0] = GetFVIndex0(nf_[0],nv_[0]);		// 根の軸
		mfs[11] = GetFVIndex0(nf_[11],nv_[19]);	// 根から見て対称側の軸
	}

    static int GetNextVFLink0(int fc, int idx, int dr) 
    {
    	int r;
		for(int i=0; i<3; i++){
			r = vfLinks50_[fc][i];
			// Returns the entry dr steps ahead, wrapping modulo 3, or -1 if idx is not among the
			// first 3 entries.
			if(r == idx) return vfLinks50_[fc][(i+dr)%3];
		}

    	return -1;
	}

    static int GetNextFVLink0(int fc, int idx, int dr) 
    {
    	int r;
		for(int i=0; i<5; i++){
			r = fvLinks50_[fc][i];
			if(r == idx) return fvLinks50_[fc][(i+dr)%5];
		}

    	return -1;
	}

    static int GetNextEFLink0(int fc, int idx) 
    {
    	int r;
		for(int i=0; i<2; i++){
			r = efLinks50_[fc][i];
			// An edge has two faces, so the partner of the match is entry 1-i.
			if(r == idx) return efLinks50_[fc][1-i];
		}

    	return -1;
	}

    static int GetNextFELink(int idx, int ei) 
    {
    	// The default step is one place forward.
    	return GetNextFELink(idx,ei,1);
    }

    static int GetNextFELink(int idx, int ei, int dr) 
    {
    	int r;
		for(int i=0; i<5; i++){
			r = feLinks50_[idx][i];
			if(r == ei) return feLinks50_[idx][(i+dr)%5];
		}

    	return -1;
	}

    static int GetEfLinks50(int face, int dr)
    {
    	return efLinks50_[face][dr];
    }
    
    // 指定した辺の両端の2つの頂点の順序番号
    static int GetEvLinks50(int edge, int dr)
    {
    	return evLinks50_[edge][dr];
    }

    
    static int GetFFLink50(int face, int i) 
    {
    	return ffLinks50_[face][i];
    }

    static int GetFELink50(int face, int i) 
    {
    	return feLinks50_[face][i];
    }

    static int GetFVLink50(int face, int i) 
    {
    	return fvLinks50_[face][i];
    }

    static int GetFVLink51(int face, int i) 
    {
    	return fvLinks51_[face][i];
    }

    static int GetVFLink50(int vtx, int i) 
    {
    	return vfLinks50_[vtx][i];
    }

    static int GetVVLink50(int vtx, int i)
    {
    	// Takes the face in slot i+1 of vtx's row and returns the vertex before vtx around that
    	// face: p+4 is p-1 modulo 5, so vtx at position 2 gives the vertex at position 1.
    	int fc = vfLinks50_[vtx][i + 1];	// 隣接する面の番号を得る
    	i = GetFVIndex0(fc, vtx);	// その面でのvtxの位置
    	// Face rows are stored twice, so i+4 stays in range.
    	return fvLinks50_[fc][i + 4];	// その面でvtxから4つ先の頂点
    }

    static int GetVFLink51(int vtx, int i)
    {
    	int fc = vfLinks50_[vtx][i+1];			// 隣接する面番号を取得
    	GetFVIndex0(fc,vtx);
    	// 最初の頂点から、別面で隣接するもうひとつの頂点
    	int vx = GetVVLink50(vtx,i);
    	// もうひとつの頂点に隣接する指定の面の、配列要素番号を得る
    	i = GetVFIndex0(vx,fc)+1;		// 要素番号(at vx)+1;
    	// Returns the face after fc in vx's row, which reads that row up to index 3.
    	return vfLinks50_[vx][i];				// 隣接するもうひとつの面
    }
 
    static int GetEFLink50(int edge, int idx) 
    {	// 指定した辺の両端の面の順序番号
    	return efLinks50_[edge][idx];
    }

    static int GetEVLink50(int edge, int idx) 
    {
    	return evLinks50_[edge][idx];
    }

    static int GetEFLink51(int edge, int i) 
    {
    	int vi0 = evLinks50_[edge][i];
    	// Two steps around a cycle of 3 is one step back, which gives the face at the endpoint
    	// that comes before the edge's face i.
    	return GetNextVFLink0(vi0,efLinks50_[edge][i],2);
    }

    static int GetEVLink51(int ei, int j) 
    {
		int i = evLinks50_[ei][j];
		// Steps 2 places forward from endpoint j around face j of the edge, giving -1 if that
		// endpoint is not on the face.
		int idx = GetNextFVLink0(efLinks50_[ei][j],i,2);

      	return idx;
    }

    static int GetNextFFLink(int idx, int f, int dr) 
    {
    	int r;
		for(int i=0; i<5; i++){
			r = ffLinks50_[idx][i];
			if(r == f) return ffLinks50_[idx][(i+dr)%5];
		}

    	return -1;
	}


    static int GetFEIndex0(int fc, int ei)
    {
    	return GetIndex5(fc,ei,feLinks50_,5);
    }

    static int GetFFIndex0(int face, int idx)
    {
    	return GetIndex5(face,idx,ffLinks50_,5);
    }

    static int GetFVIndex0(int face, int idx)
    {
    	return GetIndex5(face,idx,fvLinks50_,5);
    }

    static int GetVFIndex0(int vtx, int f)
    {
    	return GetIndex3(vtx,f,vfLinks50_,3);
    }

    static int GetIndex5(int face, int idx, int[][] ls, int sz)
    {
    	// Searches the first sz entries in order; the first match wins and -1 means the value is
    	// absent.
    	for(int i=0; i<sz; i++){
    		if(idx==ls[face][i]) return i;
    	}
    	return -1;
    }

    static int GetIndex3(int vtx, int f, int[][] ls, int sz)
    {
    	// Same search as GetIndex5, with the row chosen by vertex.
    	for(int i=0; i<sz; i++){
    		if(f==ls[vtx][i]) return i;
    	}
    	return -1;
    }
}
