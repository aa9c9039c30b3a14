/*
 * Supplies a puzzle object on top of CObj3D whose counts, tables and geometry queries return zero,
 * false or null, so the logic here lies in letter parsing, notation, stack setup and move
 * expansion. Moves are named by single letters from A upward, laid out as all faces, then all
 * vertices, then all edges. GetAlgoCmd parses such a letter into a packed type-and-number command,
 * and the three notation methods map numbers back to letters. DoAlgorithm turns a parsed command,
 * a layer bitmask and a signed turn count into one DoStack call per selected layer, while InitObj
 * prepares the stack for the three orientations.
 */
package jzzz;

public class CObj2DGL extends CObj3D {

  protected CObj2DGL( CPolyhedraType typeInfo, CMainAppletIF applet ){
    super( typeInfo, applet );
  }

  @Override
  public int GetDim(){ return 0; }

  @Override
  public int GetFaceNo( int no ){ return 0; }

  @Override
  public int GetVertexNo( int no ){ return 0; }

  @Override
  public int GetEdgeNo( int no ){ return 0; }

  @Override
  public long GetMask( int orient, int no ){ return 0L; }

  @Override
  public int GetNumEdgesPerFace(){ return 0; }

  @Override
  public int GetNumFaces(){ return 0; }

  @Override
  public int GetNumVertices(){ return 0; }

  @Override
  public int GetNumEdges(){ return 0; }

  @Override
  public int GetNumFacesAroundVertex(){ return 0; }

  @Override
  public int GetNumArrows(){ return 0; }

  @Override
  public int GetDivType(){ return 0; }

  @Override
  public int GetSubType(){ return 0; }

  @Override
  public int GetCellType( int face, int cell ){ return 0; }

  @Override
  public int GetPartOffset( int orient, int no, int part, int layer, int index ){ return 0; }

  @Override
  public int GetFacetColor( int face, int facet ){ return 0; }

  @Override
  public boolean IsOrientedCenter(){ return false; }

  @Override
  public boolean IsBlockCubeObj(){ return false; }

  @Override
  public CPuzzleDef GetPuzzleDef(){ return null; }

  @Override
  public CFaceDef GetFaceDef(){ return null; }

  @Override
  public int GetCycleF(){ return 0; }

  @Override
  public int GetCycleV(){ return 0; }

  @Override
  public int GetCycleE(){ return 0; }

  @Override
  public int GetNumRegions( int orient ){ return 0; }

  @Override
  public int[] GetFaces(){ return null; }

  @Override
  public int[] GetVertices(){ return null; }

  @Override
  public int[] GetEdges(){ return null; }

  @Override
  public int[] GetVis(){ return null; }

  @Override
  public void InitFacets(){
  }

  @Override
  public boolean IsInitialized(){ return false; }

  @Override
  protected int GetFaceIndex( int f, int a ){ return 0; }

  @Override
  protected int GetVertexIndex( int f, int v ){ return 0; }
  
  @Override
  protected void GetHemisphere_(){
  }

  // <orient>16 <no>16
  @Override
  protected int GetRotateNo( int orient, int no ){
    // Example: orient 2 and no 5 give 131077 (0x20005); no must fit in 16 bits or it spills into
    // the orient field.
    return no | (orient<<16);
  }
		
  @Override
  public void InitObj(){
    super.InitObj();
    // Orientations 0, 1 and 2 get the face, vertex and edge counts, matching the rot values that
    // GetAlgoString and DoAlgorithm switch on.
    InitStackConf2( 0, GetNumFaces() );
    InitStackConf2( 1, GetNumVertices() );
    InitStackConf2( 2, GetNumEdges() );
  }

  @Override
  protected void SetOrientation( int orient, int no, boolean dir ){
  }

  @Override
  public void RotatePolyhedra( int rot ){
  }
  
  protected int GetAlgoCmd( String algoString ){
    int type = 0, no = -1;
    int l = algoString.length();
    if( l == 1 ){
      int numFaces = GetNumFaces();
      int numVertices = GetNumVertices();
      int numEdges = GetNumEdges();
      // Letters index one combined range. With 6 faces, 8 vertices and 12 edges, "H" gives 7,
      // which falls in the vertex band as vertex 1, so the result is (1<<16)|1. Strings that are
      // not exactly one character, and letters past the total, leave no at -1.
      int noo = algoString.charAt(0) - 'A';
      if( 0 <= noo && noo < numFaces + numVertices + numEdges ){
        no = noo;
        if( no < numFaces ){
          type = 0;
        }
        else if( no < numFaces + numVertices ){
          type = 1;
          no -= numFaces;
        }
        else {
          type = 2;
          no -= numFaces + numVertices;
        }
      }
    }

    if( no == -1 ) return -1;
    // Returns -1 for an invalid command; otherwise the type sits above bit 16 and the index in the
    // low 16 bits.
    return (type<<16) | no;
  }
  
  protected String GetFaceNotation_( int face ){
    int numFaces = GetNumFaces(); 
    if( 0 <= face && face < numFaces ){
      // Inverse of the face band in GetAlgoCmd; numbers outside 0..numFaces-1 give an empty
      // string.
      return (char)('A'+face)+"";
    }
    return "";
  }
  
  protected String GetVertexNotation_( int vertex ){
    int numFaces = GetNumFaces();
    int numVertices = GetNumVertices();
    if( 0 <= vertex && vertex < numVertices ){
      // Vertex letters start right after the last face letter, so with 6 faces vertex 0 is "G".
      return (char)('A'+numFaces+vertex)+"";
    }
    return "";
  }
  
  protected String GetEdgeNotation_( int edge ){
    int numFaces = GetNumFaces();
    int numVertices = GetNumVertices();
    int numEdges = GetNumEdges();
    if( 0 <= edge && edge < numEdges ){
      // Edge letters follow the faces and vertices, so with 6 faces and 8 vertices edge 0 is "O".
      return (char)('A'+numFaces+numVertices+edge)+"";
    }
    return "";
  }
  
  @Override
  protected String GetAlgoString( CStackElement p ){
    String str = "";
		int polyType = GetPolyhedraType();
    // Any rot_ other than 0, 1 or 2 leaves both the letter and the cycle part empty.
    switch( p.rot_ ){
      case 0: str += GetFaceNotation_( p.no_ );
              str += cycleString( GetCycleF(), p.dir_, p.n_ );
              break;
      case 1: str += GetVertexNotation_( p.no_ );
              str += cycleString( GetCycleV(), p.dir_, p.n_ );
              break;
      case 2: str += GetEdgeNotation_( p.no_ );
              str += cycleString( GetCycleE(), p.dir_, p.n_ );
              break;
    }
    if( p.lineNo_ > 0 ){
      // A positive lineNo_ appends the bit for that line as a mask, so lineNo_ 2 appends "&4".
      str += "&"+( 1 << p.lineNo_ );
    }
    return str;
  }

  @Override
	public void DoAlgorithm( String algoString, int layer_, int n ){
    if( n == 0 ) return;
    boolean inv = false;
    // A negative count means the inverse move; it is remembered in inv and n is made positive.
    if( n < 0 ){
      inv = true;
      n = -n;
    }
    int cmd = GetAlgoCmd( algoString ); // <orient>16 <face no>16 
    if( cmd < 0 ) return;           // if cmd < 0 then invalid command
    int rot = cmd >> 16;            // rotation type
		int no = cmd & 0xffff;	
    if( (GetRotType()&(1<<rot)) == 0 ) return; // not supported

		int polyType = GetPolyhedraType();
    // m is the number of layers that bits of layer_ can select.
    int m = GetMultlay( rot ) + 1;
    int cycle = 0;
    switch( rot ){
      case 0:  cycle = GetCycleF(); break;
      case 1:  cycle = GetCycleV(); break;
      default: cycle = GetCycleE();
    }
    int numParts = GetNumParts( polyType, rot );
    // Turns are taken modulo the cycle, so a full cycle does nothing. Afterwards n and cycle both
    // drop by one, making n a zero-based index into the cycle-1 non-trivial turns.
    n = n%cycle;
    if( n == 0 ) return;
    n--;
    cycle--;
    for( int i=0; i<m; i++ ){               // selected layers only
      int n_ = n;
      int no_ = no;
      if( (layer_ & (1<<i)) == 0 ) continue;
      int i_ = i;
      // With m 2, (m+1)>>1 is 1, so layer 0 counts as near and layer 1 as far. Far layers use the
      // opposite part numParts-1-no and the mirrored layer index and keep n_. Near layers get n_
      // reflected to cycle-1-n_.
      if( i_ >= (m+1) >> 1 ){               // i >= m/2
        no_ = numParts - 1 - no_;
        i_ = m-1-i_;
      }
      else {
        n_ = cycle-1-n_;         // turn
      }
      if( inv ){
        n_ = cycle-1-n_;
      }
      boolean dir = true;
      CTracer.println( "DoAlgorithm.DoStack0 "+rot+","+cycle+","+n_+","+dir );
				// Picks the shorter direction: a count at or past half the reduced cycle becomes
				// its complement with dir flipped. Trace for a 4-fold cycle, n 1 and one layer: n
				// becomes 0 and cycle 3, the near layer reflects n_ to 2, and since 2 >= 2 the
				// call is DoStack with n_ 0 and dir false.
				if( n_ >= (cycle+1)>>1 ){ 
          n_ = cycle-1-n_;
          dir = !dir;
        }
      CTracer.println( "DoAlgorithm.DoStack1 "+rot+","+no_+","+n_+","+i_ );
      DoStack( rot, no_, n_, dir, i_ );
    }
  } 
  
  @Override
  protected boolean OnRandom_(){
    return true;
  }
} // class CObj2DGL
