package jzzz;

import jgeo.CMatrix3D;
import jgeo.CMatrix3_;
import jgeo.CVector3D;

class C48Shape extends CCubeBase implements CMathConstants
{

  // vertices of C48Shape drawed by OpenGL
  protected float[] vertices_ = null;
  // index of C48Sphere_ of vertices of each polygon
  protected int[] indices_ = null;
  // offset pointer of indices_ of each polygon
  protected int[] indexOffset_ = null; 
  protected int numPolygons_ = 0; 
  protected int numVertices_ = 0;
  protected int indexSize_ = 0;
  
  // number of pieces of each type
  int[] numPieces_ = {0, 0, 0, 0, 0, 0, 0, 0};
  // Vector of vertices, edges, faces in sphere
  protected C48Sphere_ sphere_ = new C48Sphere_();

  // indexOffset_ and indices_ are modified
  protected void setIndices(int[] vFaces, int[] vVertices, int[] vEdges,
                            int[] eEdges, int[] eibEdges, int[] eiasEdges,
                            int[] pieces, boolean bJ)
  {
    int ipol = 0; // Offset of indices_
    int ioffset = 0; // Polygon index
    int term, numEdges, sphereIndex; 

    if (vFaces != null) { // Draw faces of C48Sheet
      // The low 4 bits of element 0 give the number of points that each face corner contributes to
      // the polygon.
      numEdges = vFaces[0] & 0xf;
      // contain center of polygon unless bit 30 is set
      term = ((vFaces[0] & 0x40000000) == 0)?1:0;
      for (int i = 0; i < 6; i++) { // 6 faces CRect_
        indexOffset_[ioffset++] = ipol;
        if (term != 0) { // center of polygon
          sphereIndex = sphere_.toIndex(0x20100,i,0); //polygon 0=center 
          indices_[ipol++] = sphereIndex;
        }
        // j steps over even corner numbers 0, 2, 4, 6, the four corners of a face as used by
        // sphere_.toIndex.
        for (int j = 0; j < 8; j+=2) // 4 corners of the face
        for (int k = 1; k <= numEdges; k ++) {
          sphereIndex = sphere_.toIndex(sphere_.convertCode(vFaces[k],2,0),
                                        i, j); 
          indices_[ipol++] = sphereIndex;
        }
        indices_[ipol++] = -1;
      }
    }
    if (vVertices != null) { // Draw C48Sheet vertices
      numEdges = vVertices[0] & 0xf;
      // contain center of polygon unless bit 30 is set
      term = ((vVertices[0] & 0x40000000) == 0)?1:0;
      for (int i = 0; i < 8; i++) { // 8 vertices of CRect_ polygon
        indexOffset_[ioffset++] = ipol;
        int k = GetVFLink(i,0); // link between face and vertex 
        // The shift doubles the vertex position within the face into the even corner numbering
        // that sphere_.toIndex uses.
        int j = GetVertexIndex(k,i)<<1; // k:face ID, j:vertex id in the face
        if (term != 0) { // center of polygon
          sphereIndex = sphere_.toIndex(0,k,j); //polygon 0=center 
          indices_[ipol++] = sphereIndex;
        }
        // k steps 0, 2, 4 so that k>>1 selects each of the three faces meeting at vertex i.
        for (k = 0; k < 6; k+=2) //3 faces share the i-th vertex
        for (int l = GetVFLink(i,k>>1), m = GetVertexIndex(l,i)<<1, n = 1; //l:face ID, m:vertex id in the face l
             n <= numEdges; n ++) {
          sphereIndex = sphere_.toIndex(sphere_.convertCode(vVertices[n],2,0), l, m);
          indices_[ipol++] = sphereIndex;
        }
        indices_[ipol++] = -1;
      }
    }
    if (vEdges != null) { // Draw CEdge polygon 
      numEdges = vEdges[0] &0xf; // CEdge vertex number 
      // contain center of polygon unless bit 30 is set
      term = ((vEdges[0] & 0x40000000) == 0)?1:0;
      for (int i = 0; i < 12; i++) { // 12 edges
        indexOffset_[ioffset++] = ipol;
        int k = GetEFLink0(i,0); // face index connected with
        int j = GetFEIndex(k,i)<<1; // k:face ID, j:edge id in the face
        if (term != 0) { // center of polygon
          sphereIndex = sphere_.toIndex(sphere_.convertCode(0x10000,0,0),
                                        k,j); 
          indices_[ipol++] = sphereIndex; 
        }
        // k steps 0 and 2 so that k>>1 selects the first and second face sharing edge i.
        for (k = 0; k < 4; k+=2) //2 faces share the i-th edge
        for (int l = GetEFLink0(i,k>>1), m = GetFEIndex(l,i)<<1, n = 1; //l:face ID, m:edge id in the face l
             n <= numEdges; n ++) {
          sphereIndex = sphere_.toIndex(sphere_.convertCode(vEdges[n],0,0), l, m); 
          indices_[ipol++] = sphereIndex;
        }
        indices_[ipol++] = -1;
      }
    }

    if (eEdges != null) { // C48Sheet edge piece offset  
      setEdgeIndices(eEdges,ioffset,ipol);
      // Each edge piece writes 24 polygons of 6 index slots, so the offsets move on by count*24
      // and count*6*24, as init reserved for them.
      ioffset += eEdges[0]*24; ipol += eEdges[0]*6*24;
    }
    if (eibEdges != null) { // C48Shape edge piece offset  
      setEdgeIndices(eibEdges,ioffset,ipol);
      ioffset += eibEdges[0]*24; ipol += eibEdges[0]*6*24;
    }
    if (eiasEdges != null) { // C48Shape edge piece offset  
      setEdgeIndices(eiasEdges,ioffset,ipol);
      ioffset += eiasEdges[0]*24; ipol += eiasEdges[0]*6*24;
    }
    if (pieces != null) { // pieces
      setPieceIndices(pieces,ioffset,ipol,bJ);
    }
    // sphere indices to offsets of float coordinates
    for (int i = 0; i < indexSize_; i++) {
      if (indices_[i] != -1) {
        // Each index is a vertex number into the xyz triples of vertices_, so multiplying by 3
        // gives the float offset of x; -1 is the polygon terminator and must keep its value, so it
        // is skipped.
        indices_[i] *= 3;
      }
    }
  }
  protected void setNumPieces(long edgeIndices0) {
    for (int i = 0; i < 8; i++) {
      // Each byte of edgeIndices0 holds one piece type's count, masked to 7 bits, so type i is in
      // bits 8i to 8i+6.
      numPieces_[i] = (int)(edgeIndices0>>(i<<3)) & 0x7f;
    }
  }
  protected void setNumPieces(int[] vedge) {
    for (int i = 0; i < 8; i++) {
      numPieces_[i]= vedge[i];
    }
  }
  // Allocates vertices_, indices_ and indexOffset_ and initializes sphere_
  protected void init(int vFaces,int eEdges, int eibEdges, 
                      int eiasEdges,int pieces,int vVertices, int edgePieces,
                      CVector3D[] vVectors) {
    numPolygons_ = ((vVertices&0xff) == 0)? 0:8;
    numPolygons_ += ((vVertices&0xff00) == 0)? 0:12;
    numPolygons_ += ((vVertices&0xff0000) == 0)? 0:6;
    // Each edge piece gives one polygon on each of the 24 face-corner positions (6 faces x 4
    // corners).
    numPolygons_ += edgePieces * 24;
    for (int i = 0; i < 8; i++) {
      numPolygons_ += numPieces_[i] * ((i<4)? 24:48);
    }
    // Each vertex group is counted at 24 or 48 copies per cube; these counts must match the layout
    // that sphere_.init builds, or apply overruns or leaves part of vertices_ unset.
    numVertices_ = (eEdges+eibEdges+eiasEdges)*24+pieces*48;
    if ((vFaces&1) != 0) { numVertices_ += 8;}   // b000 b001 8
    if ((vFaces&0x10) != 0) { numVertices_ += 8;}
    if ((vFaces&2) != 0) { numVertices_ += 12;}  // b010 b001 12
    if ((vFaces&0x20) != 0) { numVertices_ += 12;}
    if ((vFaces&4) != 0) { numVertices_ += 6;}  // b100 b001 6
    if ((vFaces&0x40) != 0) { numVertices_ += 6;}
    indexSize_ = edgePieces*6*24;
    for (int i = 0; i < 8; i++) {
      // A piece of type i has 4 + (i&3) index slots: 3 + (i&3) corners plus the -1 terminator.
      // Types 0 to 3 appear 24 times and types 4 to 7 appear 48 times, matching the corner-type
      // loop step in setPieceIndices.
      indexSize_ += numPieces_[i] * (4 + (i&3)) * ((i<4)? 24:48);
    }
    if ((vVertices&0xff) != 0) { // b000 b001
      // For vertex polygons, three faces contribute n points each, plus an optional centre and the
      // -1 terminator, giving n*3+2 for each of the 8 cube vertices.
      indexSize_ += ((vVertices&0xff)*3+2)*8;
    }
    if ((vVertices&0xff00) != 0) { // b010 b001
      // Edge polygons take n points from each of two faces, plus centre and terminator: n*2+2 for
      // each of the 12 edges.
      indexSize_ += (((vVertices>>8)&0xff)*2+2)*12;
    }
    if ((vVertices&0xff0000) != 0) { // b100 b001
      // Face polygons take n points from each of 4 corners, plus centre and terminator: n*4+2 for
      // each of the 6 faces.
      indexSize_ += (((vVertices>>16)&0xff)*4+2)*6;
    }
    indices_ = new int[indexSize_];
    indexOffset_ = new int[numPolygons_];
    vertices_ = new float[numVertices_*3];
    // Make CEdge vector
    sphere_.init(vFaces,eEdges,eibEdges,eiasEdges,pieces,vVectors);

  }
  
  // Each piece vector is set to the average of the other vectors of the piece
 protected void setNormals(int foffset, int voffset, int e0offset,
                           int e1offset, int e2offset, int e3offset,
                           int[] pieces, CVector3D[] vVector) 
{
    int u=0; //Offset of pieces
    int ioffset;
    for (int n = 0; n < 8; n++) { // Each pieces
      int numpieces = numPieces_[n];
      int numdivs = 3 + (n&3);
      CTracer.println("setNormals "+n+","+numpieces+","+numdivs);
      for (int i = 0; i < numpieces; i++) {
        // The low byte is the vector index inside its group, and the value from bit 16 up picks
        // the group offset; any other group value keeps the raw index.
        ioffset = pieces[u]&0xff;  // destination vector
        switch (pieces[u]>>16) {
        case 1: ioffset += foffset;
          break;
        case 2: ioffset += voffset;
          break;
        case 3: ioffset += e0offset;
          break;
        case 4: ioffset += e1offset;
          break;
        case 5: ioffset += e2offset;
          break;
        case 6: ioffset += e3offset;
          break;
        default:
          break;
        }
        CVector3D sum = new CVector3D(0.0, 0.0, 0.0);
        // Entry 0 of a piece is the destination, so only entries 1 to numdivs-1 are averaged; for
        // example, numdivs 4 averages 3 vectors.
        for (int j = 1; j < numdivs; j++ ) { // Average of polygon
          int koffset;
          switch(pieces[u+j]>>16) {
          case 1: koffset = foffset + (pieces[u+j]&0xff);
            break;
          case 2: koffset = voffset + (pieces[u+j]&0xff);
            break;
          case 3: koffset = e0offset + (pieces[u+j]&0xff);
            break;
          case 4: koffset = e1offset + (pieces[u+j]&0xff);
            break;
          case 5: koffset = e2offset + (pieces[u+j]&0xff);
            break;
          case 6: koffset = e3offset + (pieces[u+j]&0xff);
            break;
          // An unknown group code falls back to vVector[0].
          default: koffset = 0;
            break;
          }
          sum.add_(vVector[koffset]);
        } 
        sum.div_(numdivs-1);
        vVector[ioffset] = sum;
        u += numdivs;
      }
    }
  }
  void apply(float[] m) {
    // Rotate half, the rest is symmetlic
    int nsize = numVertices_/2*3; //offset of mirror vertices
    CMatrix3_.apply_(m,sphere_.GetVertices0(),vertices_,nsize);
    // Calculate symmetric vertices
    for (int i = 0; i < nsize; i++) {
      // The second half of the vertex buffer is the point reflection of the first half, so vertex
      // n and vertex n + numVertices_/2 are opposite; this relies on sphere_ storing vertices in
      // that paired order and on numVertices_ being even.
      vertices_[nsize+i] = -vertices_[i];
    }
  }
  void draw(int nPol, int num, int dst) {
    CGL.setAmbient_(nPol);
    for (int p = num; p <= dst; p++) {
      CGL.drawPolygonWithNorm_(vertices_, indices_, indexOffset_[p]);
    }
  }
  void paint(int num, int st, int dst) {
    CGL.setColor_(num);
    for (int p = st; p <= dst; p++) {
      CGL.drawPolygon2_(vertices_, indices_, indexOffset_[p]);
    }
  }
  CVector3D getVertex(int t,int id, int i) {
    int sIndex = toIndex(t,id,i);
    return sphere_.getVertex(sIndex);
  }

  private void setEdgeIndices(int[] tedge, int ioffset, int ipol ) {
    int faceNo; // 0 to 5
    int vertexNo; // 0, 2, 4, 6
    for (int j = 0; j < 24; j ++) { //Offset of triangles
      faceNo = j>>2;
      vertexNo = (j&3)<<1;
      for (int i = 0; i < tedge[0]; i++) { // Polygons in a piece
        setEdgeIndex(tedge, 1+i*3,ioffset,ipol,faceNo, vertexNo);
        ioffset ++;
        ipol += 6;
      }
    }
  }
  // Builds the polygons of the pieces on each face
  private void setPieceIndices(int[] tpiece, int ioffset, int ipol, boolean bK) {
    if (tpiece == null) { return; }
    int[] vcorner = {0,0,0,0,0,0,0,0};
    int[] ncorners = {7,3,5,1};
    for (int i = 0; i < 7; i++) {
      // vcorner[i] is the start of type i's point codes in the pieces array; each piece of type i
      // stores 3 + (i&3) codes back to back.
      vcorner[i+1] = vcorner[i] + numPieces_[i]*(3+(i&3));
    }
    for (int i = 0; i < 6; i++) {  // Face Index
      for (int j = 0; j < 8; j ++) { // Piece types
        if (numPieces_[j] > 0) {
          int numpoints = 3 + (j&3);
          // Types 0 to 3 use only even corners (4 copies per face, 24 in all); types 4 to 7 also
          // use odd, mirrored corners (8 per face, 48 in all).
          for (int k = 0; k < 8; k+= (j < 4)? 2: 1) { //Corner type
            int f; //Outside offset of each main body
            int corner; // offsets of symmetric pairs, pieces code 
            // With bK set, an odd corner is taken from the neighbouring face at the paired corner
            // in ncorners, not from the same face.
            if (bK && ((k&1)!=0)) { // Pair of pieces K
              f = GetFFLink(i,k>>1); // get the index of face i,k>>1
              corner = ncorners[k>>1];
            } else {
              f = i;
              corner = k;
            }
            int findex = vcorner[j];
            for (int l = 0; l < numPieces_[j]; l++) {
              indexOffset_[ioffset++] = ipol;
              for (int m = 0; m < numpoints; m++ ) {
                int ipoint;
                // On mirrored corners, point 0 stays first and the rest are read backwards, so the
                // winding order stays the same after reflection.
                if (((k&1)!=0) && (m > 0)) { // mirrored order
                  ipoint = (numpoints - m);
                } else {
                  ipoint = m;
                }
                int p = tpiece[findex + ipoint];
                // Codes of the edge kind (bits 16 to 18 equal 4) switch bit 8 and use the adjacent
                // corner corner^1 on mirrored placements.
                if (((k&1)!=0) && ((p&0x70000) == 0x40000)) {
                  p ^= 0x100;  // Edge type
                  indices_[ipol ++] = (short)
                          sphere_.toIndex(sphere_.convertCode(p,2,0),
                                         f, corner^1);
                } else {
                  indices_[ipol ++] = (short)
                    sphere_.toIndex(sphere_.convertCode(tpiece[findex + ipoint],
                                                 2,0), f, corner);
                }
              }
              indices_[ipol ++] = -1;
              findex += numpoints;
            }
          }
        }
      }
    }
  }
  private void setEdgeIndex(int[] tedge, int offset, int ioffset, int ipol,
                            int faceNo, int vertexNo) {
    indexOffset_[ioffset ++] = ipol;
    // Bits 8 to 10 hold the type and the low byte holds the index; they are repacked with the type
    // at bit 16 for toIndex.
    int val = (tedge[offset] >> 8)& 0x7;
    int toval = (val<<16) | (tedge[offset]&0xff);
    indices_[(ipol++)] = this.toIndex(toval,faceNo, vertexNo);
    int[] e = {(tedge[offset+1] >> 8)& 0x7,(tedge[offset+2] >> 8)& 0x7};
    int[] rnum = {tedge[offset+1]&0xff,tedge[offset+2]&0xff};
    for (int j = 0; j < 2; j++) {
      int t = (e[j]<<16 |rnum[j]);
      int tr;
      if (e[j] == 6) { // a polygon on each diagonal
        int[] r = {9984,1792,256};
        tr = t | r[val-3];
      } else if (val != e[j]) { // different type on the other side
        int[][] r = {{8192,8960},{768,4096},{256,256}};
        // k is 0 or 1, picking which of the two other types lies on this side, relative to val;
        // for example, val 3 and e[j] 4 give k = 0.
        int k = (3+e[j]-val)%3-1;
        tr = t | r[val-3][k];
      } else {
        tr = t;
      }
      if (j == 0) { // a-side
        indices_[ipol+0] = toIndex(t,faceNo, vertexNo);
        indices_[ipol+3] = toIndex(tr,faceNo, vertexNo);
      } else {
        // c-side
        indices_[ipol+1] = toIndex(t,faceNo, vertexNo);
        indices_[ipol+2] = toIndex(tr,faceNo, vertexNo);
      }
    }
    // drop duplicated vertices
    if (indices_[ipol+3] == indices_[ipol+0]) {
      indices_[ipol+3] = -1;
    } else if (indices_[ipol+2] == indices_[ipol+1]) {
      indices_[ipol+2] = indices_[ipol+3];
      indices_[ipol+3] = -1;
    }
    indices_[ipol+4] = -1;
  }

  // Vertex calc
  private int toIndex(int t, int i, int j) {
    int sIndex = sphere_.toIndex(sphere_.convertCode(t,2,0), i, j);
    return sIndex;
  }

  void sortPieceIndices(short[] zindices) {
    int[] work = new int[numPolygons_];
    for (int i = 0; i < numPolygons_; i++) {
      // zindices is a permutation of polygon numbers; copying through work keeps the reordering
      // from reading entries it has already overwritten.
      work[i] = indexOffset_[zindices[i]];
    }
    for (int k = 0; k < numPolygons_; k++) {
      indexOffset_[k] = work[k];
    }
  }

  
  static int getCode(CVector3D[] vVectors,int[] pidx,int[] divs,
                     CVector3D v)
  {
    CVector3D vr = new CVector3D();
    int i = getType(v, vr);
    if (i == -1) {return -1;}
    int typ = (i>>8)&0xf; // type
    int ndiv = divs[typ];
    int toffs = pidx[typ];
    int j;
    for (j = 0; j < ndiv; j++)
    {
      // The returned code keeps the type bits from getType shifted up by 8, with the matching slot
      // of that type in the low byte.
      if (vVectors[toffs+j].equals(vr)) { 
        // to the same type, same direction
        return (i<<8)|j;
      }
    }
    System.err.println("getcode not found "+v);
    return -1;
  }
  static int getType(CVector3D v,CVector3D vr) 
  {
    double a;
    double[] d = { Math.abs(v.x_), Math.abs(v.y_), Math.abs(v.z_) };
    // This sorts the absolute coordinates into ascending order, so d[2] is the largest.
    for (int i = 0; i < 2; i++)
    for (int j = i+1; j < 3; j++)// a0 a1 a2 order
    {
      if (d[i] >  d[j]) {
        a = d[i];
        d[i] = d[j];
        d[j] = a;
      }
    }
    int nType; // Type of symmetriizing
    CVector3D p = new CVector3D(0,0,0);
    // The zero vector has no type, so -1 is returned.
    if (d[2] == 0) // a2==a1 ==a0 symmetric a 0
    {
      return -1;
    }
    else if (d[1] == 0) // a2 a1 == a0 symmetric h 1  011
    { 
      nType = 2; p.z_ = d[2];
    }
    else if (d[0] == 0) // a2 a1 >< a0 == 0
    {
      if (d[1] == d[2]) // a2 == a1 > a0 symmetric b 010 
      { 
        nType = 1; 
        p.y_ = p.z_ = d[1];
      }
      else // a2 > a1 >< a0 == 0 symmetric particular 112  5
      {
        nType = 5; 
        p.z_ = d[2]; p.y_ = d[1];
      }
    }
    else if (d[1] == d[2])
    {
      if (d[0] == d[1]) // a2 == a1 == a0 symmetric s 000 b 010 r 0-Na 0iab0
      { 
        nType = 0; p.x_ = -(p.y_ = p.z_ = d[0]);
      } 
      else // d[2] == d[1] > d[0] > 0 symmetric d 112
      {
        nType = 3;
        p.y_ = p.z_ = d[1]; p.x_ = -d[0];
      }
    }
    else if (d[0] == d[1]) // a2 > a1 == a0 symmetric n 110 e 1Na  11a1c
    {
      nType = 4; 
      p.x_ = - (p.y_ = d[0]); p.z_ = d[2];
    } 
    else // a2 > a1 > a0 > 0 symmetric g 223
    {
      nType = 6; p.z_ = d[2]; p.y_ = d[1];
      p.x_ = -d[0];
    }
  
    CVector3D t = new CVector3D(v);
    int type = nType<<8;  // type
    // For these types, each coordinate is reduced to its sign, leaving only a direction pattern.
    if (nType <=2) { // vs, vb, vh
      t.x_ = ((t.x_ == 0)?t.x_:((t.x_<0)?-1:1));
      t.y_ = ((t.y_ == 0)?t.y_:((t.y_<0)?-1:1));
      t.z_ = ((t.z_ == 0)?t.z_:((t.z_<0)?-1:1));
    } 
    else if (nType == 3) // vd
    {
      int i;
      CVector3D[] ta = {new CVector3D(-d[0],d[1],d[1]), 
                       new CVector3D(d[0],d[1],d[1]),  //hex
                       new CVector3D(d[1],d[0],d[1]), 
                       new CVector3D(d[1],-d[0],d[1])};
      for (i = 0; i < 3; i++){
        CMatrix3D m1 = mfi_[0].Mul(getOrientMatrix(i,0));

        int j;
        for (j = 0; j < 4; j ++) {
          if (ta[j].mul(m1).equals(t)) { 
            type |= (i<<4)|j; break; 
          }
          if (ta[j].mul(m1).equals(t.mul(-1.0))) { 
            type |= 0x1000|(i<<4)|j; break; 
          }
        }
        if (j !=4) { break; }
      }
      if (i == 4)  {
        System.err.println("getType rror "+v); 
        System.exit(0); 
      }
    } 
    else 
    {
      int i;
      // The axis holding the largest magnitude picks i. The vector is flipped so that this axis is
      // positive, with bit 4 recording the flip, and is then rotated onto z.
      if (Math.abs(t.z_) == d[2]) {
        if (t.z_ < 0) { type |= 0x10; t.mul_(-1.0); }
        i = 0;
      } else if (Math.abs(t.x_) == d[2]) {
        if (t.x_ > 0) { type |= 0x10; t.mul_(-1.0); }
        i = 1;
        t.mul_(mfi_[2]);
      } else {
        if (t.y_ < 0) { type |= 0x10; t.mul_(-1.0); }
        i = 2;
        t.mul_(mfi_[0]);
      }
      type |= (i<<4);
    }
    // normalize pattern
    int i;
    switch (nType) { 
      case 0: t.mul_(mf_[0]);
        for (i = 0; i < 4; i++) {
          // A match in the upper half of the table marks the opposite direction with bit 12 and
          // stores the index from the lower half.
          if (vVectors0_[7-i].equals(t)) { 
            type |= (0x1000 | i); break; 
          } else if (vVectors0_[i].equals(t)) 
            { type |= i; break; 
          }
        }
        break;
      case 1: t.mul_(me0_[2].Inverse().Mul(me0_[1]));
        for (i = 0; i < 6; i++) {
          if (eVectors0_[11-i].equals(t)) 
            { type |= (0x1000 | i); break; }
          else if (eVectors0_[i].equals(t)) 
            { type |= i; break; }
        }
        break;
      case 2: t.mul_(mf_[0]);
       for (i = 0; i < 3; i++) {
         if (fVectors0_[5-i].equals(t)) 
         { type |= (0x1000 | i); break; }
         else if (fVectors0_[i].equals(t)) 
         { type |= i; break; }
       }
       break;
      case 4: i = (t.y_ > 0)?((t.x_ < 0)?0:1):((t.x_ > 0)?2:3);
        type |= i; break;
      case 5: i = (t.y_ != 0)?((t.y_ > 0)?0:2):((t.x_ > 0)?1 : 3);
        type |= i; break;
      case 6: i = (t.y_ > 0)?((t.x_ < 0)?((t.y_ > -t.x_)? 0:7)
                              :(t.y_ > t.x_)?1:2)
                :((t.x_ > 0)?((t.x_ > -t.y_)? 3:4)
                  :((t.x_ > t.y_)?5:6));
        type |= i; break;
    }
    // vr receives the canonical representative with sorted magnitudes, which getCode matches
    // against vVectors.
    if (vr != null) { vr.x_ = p.x_; vr.y_ = p.y_; vr.z_ = p.z_; }
    return type;
  }
}
