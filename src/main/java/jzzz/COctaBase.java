/*
 * Static lookups over octahedron adjacency tables that link vertices, faces and edges, used to
 * step around a vertex, find an element's position in another element's list and fill a
 * hemisphere. The code treats opposite elements as numbered to sum to a fixed value: vertices v
 * and 5-v, faces f and 7-f, edges e and 11-e. Searches return -1 when nothing matches, except
 * GetFaceIndex and GetVertexIndex, which return 4.
 */
package jzzz;

public class COctaBase implements COctaInterface {

  COctaBase(){
  }

	static int GetNextEdgeAroundVertex( int v, int i, int d ){
    int _d = d & 0x3;
		for( int j = 0; j < 4; j++ ){
			// Returns the entry d (mod 4) places after edge i in vertex v's first edge row, read
			// at index j+_d, which can reach 6.
			if( veLinks0_[v][j] == i ) return veLinks0_[v][j+_d];
		}
		return -1;
	}

	static int GetNextFaceAroundVertex( int v, int i, int d ){
    int _d = d & 0x3;
  	for( int j = 0; j < 4; j++ ){
			if( vfLinks_[v][j] == i ) return vfLinks_[v][j+_d];
		}
		return -1;
	}
	/**
	 * An offset of 3 serves as the previous face and an offset of 1 as the next.
	 */
	static int GetPrevFaceAroundVertex( int v, int i ){
		return GetNextFaceAroundVertex( v, i, 3 );
	}
	static int GetNextFaceAroundVertex( int v, int i ){
		return GetNextFaceAroundVertex( v, i, 1 );
	}

	/**
	 * Fills from position v_dir of v's rows: v and two neighbours, with the opposite three as 5-v;
	 * four faces and their opposites 7-f; four plus two edges and their opposites 11-e. The arrays
	 * must hold 6, 8 and 12 entries.
	 */
	static void GetHemisphere( int v, int v_dir, int[] vertices, int[] faces, int[] edges ){
  	vertices[0] = v;
  	for( int i = 0; i < 2; i++ ){
  		vertices[i+1] = vvLinks_[v][v_dir+i];
  	}
  	for( int i = 0; i < 3; i++ ){
  		vertices[5-i] = 5-vertices[i];
  	}
  	for( int i = 0; i < 4; i++ ){
  		faces[i] = vfLinks_[v][v_dir+i];
  		faces[7-i] = 7-faces[i];
  	}
  	for( int i = 0; i < 4; i++ ){
  		edges[i] = veLinks0_[v][v_dir+i];
  	}
  	for( int i = 0; i < 2; i++ ){
  		edges[i+4] = veLinks1_[v][v_dir+i];
  	}
  	for( int i = 0; i < 6; i++ ){
  		edges[11-i] = 11-edges[i];
  	}
	}

	static final int GetFFIndex( int f, int f1 ){
		for( int i = 0; i < 3; i++ ){
			if( ffLinks_[f][i] == f1 ){
			 	return i;
			}
			else if( ffLinks_[f][i] == 7-f1 ){
				// Matching the opposite face 7-f1 at position i yields 5-i, so the results run
				// from 0 to 5.
				return 5-i;
			}
		}
		return -1;
	}

	static final int GetVFIndex( int v, int f ){
		for( int i = 0; i < 4; i++ ){
			if( vfLinks_[v][i] == f ){
				return i;
			}
			else if( vfLinks_[v][i] == 7-f ){
				// Matching the opposite face at position i yields 7-i, so the results run from 0
				// to 7.
				return 7-i;
			}
		}
		return -1;
	}

	static final int GetFaceIndex( int f, int a ){

		int i = 0;
		while( i < 4 && vfLinks_[f][i] != a ) i++;
		return i;
	}

	static int FindEdgeFromVertices( int v0, int v1 ){
		for( int i = 0; i < 12; i++ ){
			for( int j = 0; j < 2; j++ ){
				// Checks the pairs at positions (0,1) and (1,2) of each row, in the order v0 then
				// v1.
				if( evLinks_[i][j] == v0 && evLinks_[i][j+1] == v1 ) return i;
			}
		}
		return -1;
	}

	static int FindEdgeFromFaces( int f0, int f1 ){
		for (int i = 0; i < 12; i++){
			for (int j = 0; j < 2; j++) {
				if (efLinks_[i][j] == f0 && efLinks_[i][j + 1] == f1) return i;
			}
		}
		return -1;
	}

	static int GetFFLink( int f0, int d ){
		return ffLinks_[f0][d];
	}

	static int GetFVLink( int f, int d ){
 		return fvLinks_[f][d];
 	}

	static int GetFELink( int f, int d ){
 		return feLinks_[f][d];
 	}

	static int GetVFLink( int v, int d ){
		return vfLinks_[v][d];
	}

	static int GetVertexIndex( int f, int v ){

		int i = 0;
		while( i < 4 && fvLinks_[f][i] != v ) i++;
		return i;
	}

	static int GetFEIndex( int f, int e ){
		for( int i = 0; i < 4; i++ ){
			if( feLinks_[f][i] == e ) return i;
		}
		return -1;
	}

	static int GetEFLink( int e, int dir ){
		return efLinks_[e][dir];
	}

	static int GetEVLink( int e, int dir ){
		return evLinks_[e][dir];
	}

	static int GetEFIndex( int f, int e ){
		for( int i = 0; i < 2; i++ ){
			if( efLinks_[f][i] == e ) return i;
		}
		return -1;
	}

	static int GetEVIndex( int v, int e ){
		for( int i = 0; i < 2; i++ ){
			if( evLinks_[v][i] == e ) return i;
		}
		return -1;
	}

} // class COctaBase
