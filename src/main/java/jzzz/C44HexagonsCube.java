/*
 * Models a cube puzzle whose 264 sticker cells form 44 pieces of six cells: 8 vertex pieces (cells
 * 0-47), 24 face facets (48-191) and 12 edges (192-263). The constructor picks an orbit layout by
 * type. Each axis owns several cyclic orbits of cell numbers, which toNo_ builds from coded
 * sequences. From these orbits the constructor derives per-axis piece masks and the sides by which
 * each piece is entered and left. twist rotates every orbit of an axis by permuting cells_. init
 * and isSolved fill and check colors under one of two schemes, where the high nibble tags the
 * piece kind and the low nibble names a vertex, and getColors rewrites the state as seen from one
 * of 24 orientations.
 */
package jzzz;

class C44HexagonsCube extends CCubeBase implements CMathConstants {
  /**
   * Orbit layout selector, from 0 to 4; the constructor resets any unknown value to 0.
   */
  int type_;
  
  /**
   * Color scheme, reduced to its lowest bit, so only 0 and 1 occur.
   */
  int colorscheme_;
  
  /**
   * Length of every orbit for the current type; twist reduces counts modulo this value.
   */
  int olen_;
  
  /**
   * Indexed [axis][orbit][position]. Each entry is a cell number from 0 to 263, so dividing it by
   * 6 gives the piece number from 0 to 43.
   */
  int[][][] orbits_;
  
  /**
   * Per axis, one byte per vertex. After setMasks it holds the 1-based position of that vertex's
   * moved-part mask in smasks2_[type_], or 0 when the mask is not listed there.
   */
  byte[][] smasks_ = null;
  
  /**
   * Per axis, bit p is set when piece p lies on any orbit of that axis; all 44 pieces fit in a
   * long.
   */
  long[] tmasks_ = null;
  
  /**
   * Color of each cell: the high nibble tags the piece kind and the low nibble names a vertex.
   */
  byte[] cells_ = new byte[264];
  
  /**
   * Scratch buffer handed to CCells.permute_ during twist.
   */
  byte[] temp_ = new byte[30];
  
  /**
   * Per axis and piece, the packed entry and exit sides written by setPaths.
   */
  byte[][] paths_;
  
  static final byte[][] smasks2_ = new byte[][] { {
        63, 8, 16, 32, 70, 69, 67, -1
      }, { -1 }, { -1 }, {
        112, 104, 88, 49, 42, 28, -1
      }, { -1 }, { -1 }, { -1 }, { -1 } };
  
  /**
   * Set by the chosen initOrbits method to 20, 24 or 8.
   */
  int numAxes_;
  
  int numOrbits_;
  
  C44HexagonsCube(int type, int colorscheme) {
    this.type_ = type;
    this.colorscheme_ = colorscheme & 0x1;
    switch (this.type_) {
      case 1:
        initOrbits1();
        break;
      case 2:
        initOrbits2();
        break;
      case 3:
      case 4:
        initOrbits3();
        break;
      default:
        this.type_ = 0;
        initOrbits0();
        break;
    } 
    // These arrays are sized only after orbits_ exists, because their first dimension is the axis
    // count; setMasks and setPaths both read orbits_.
    this.smasks_ = new byte[this.orbits_.length][8];
    this.tmasks_ = new long[this.orbits_.length];
    this.paths_ = new byte[this.orbits_.length][44];
    setMasks();
    setPaths();
  }
  
  /**
   * Searches smasks2_[type_] linearly up to its -1 terminator and returns position+1, so that 0
   * can mean not found. For example, mask 16 sits at position 2 of row 0 and yields 3.
   */
  private byte maskIndex_(int mask) {
    byte n = 0;
    while (smasks2_[this.type_][n] != -1) {
      if (smasks2_[this.type_][n] == mask)
        return (byte)(n + 1); 
      n = (byte)(n + 1);
    } 
    return 0;
  }
  
  // for every piece on an orbit, stores the side it is entered from (low nibble) and left by (high nibble)
  private void setPaths() {
    for (int axis = 0; axis < this.orbits_.length; axis++) {
      for (int orbit = 0; orbit < this.orbits_[axis].length; orbit++) {
        int length = this.orbits_[axis][orbit].length;
        for (int pos = 0; pos < length; pos++) {
          int cell = this.orbits_[axis][orbit][pos] / 6;
          // Only the first suitable occurrence of a piece on an axis is recorded. Steps whose
          // previous cell belongs to the same piece are skipped, so only crossings between
          // different pieces define sides.
          if (this.paths_[axis][cell] == 0) {
            int prev = this.orbits_[axis][orbit][(pos + length - 1) % length] / 6;
            if (prev != cell) {
              int next = this.orbits_[axis][orbit][(pos + 1) % length] / 6;
              int from;
              int to;
              // For a vertex piece, a neighboring facet gives the even side 2*GetFaceIndex and a
              // neighboring edge gives the odd side 2*((GetVEIndex0+1)%3)+1. For example, edge
              // index 2 gives side 1.
              if (cell < 8) {
                if (prev < 32) {
                  prev -= 8;
                  int face = prev >> 2;
                  int corner = prev & 0x3;
                  from = GetFaceIndex(cell, face) * 2;
                } else {
                  from = (GetVEIndex0(cell, prev - 32) + 1) % 3 * 2 + 1;
                } 
                if (next < 32) {
                  next -= 8;
                  int face = next >> 2;
                  int corner = next & 0x3;
                  to = GetFaceIndex(cell, face) * 2;
                } else {
                  to = (GetVEIndex0(cell, next - 32) + 1) % 3 * 2 + 1;
                } 
              } else if (cell < 32) {
                // For a face facet, the side toward its vertex is 3. Toward a neighboring facet it
                // is 1 when that facet's corner plus one (prev-7 masked to two bits) equals this
                // corner, else 5. Toward an edge it is 4 when feLinks_ ties this facet to that
                // edge, else 2.
                int face = cell - 8 >> 2;
                int corner = cell - 8 & 0x3;
                if (prev < 8) {
                  from = 3;
                } else if (prev < 32) {
                  from = (corner == (prev - 7 & 0x3)) ? 1 : 5;
                } else {
                  from = (this.feLinks_[face][corner] == prev - 32) ? 4 : 2;
                } 
                if (next < 8) {
                  to = 3;
                } else if (next < 32) {
                  to = (corner == (next - 7 & 0x3)) ? 1 : 5;
                } else {
                  to = (this.feLinks_[face][corner] == next - 32) ? 4 : 2;
                } 
              } else {
                // For an edge piece, the side toward a vertex is 1 for its first vertex in
                // evLinks_ and 4 for the other. Toward a facet it is 3 or 2 when the facet lies on
                // the edge's first face in efLinks0_, else 0 or 5, chosen by whether feLinks_ ties
                // the facet to this edge.
                int edge = cell - 32;
                if (prev < 8) {
                  from = (prev == this.evLinks_[edge][0]) ? 1 : 4;
                } else {
                  int face = prev - 8 >> 2;
                  int corner = prev - 8 & 0x3;
                  if (this.efLinks0_[edge][0] == face) {
                    from = (this.feLinks_[face][corner] == edge) ? 3 : 2;
                  } else {
                    from = (this.feLinks_[face][corner] == edge) ? 0 : 5;
                  } 
                } 
                if (next < 8) {
                  to = (next == this.evLinks_[edge][0]) ? 1 : 4;
                } else {
                  int face = next - 8 >> 2;
                  int corner = next - 8 & 0x3;
                  if (this.efLinks0_[edge][0] == face) {
                    to = (this.feLinks_[face][corner] == edge) ? 3 : 2;
                  } else {
                    to = (this.feLinks_[face][corner] == edge) ? 0 : 5;
                  } 
                } 
              } 
              // Packs the exit side into the high nibble and the entry side into the low nibble;
              // for example, from 3 to 5 stores 0x53.
              this.paths_[axis][cell] = (byte)(to << 4 | from);
            } 
          } 
        } 
      } 
    } 
  }
  
  /**
   * For each axis, builds tmasks_ and, per vertex, a bit mask of which nearby parts move. Bit 6
   * marks the vertex piece, bits 0-2 its facets at GetFaceIndex, and bits 3-5 its edges at
   * 3+GetVEIndex0; an edge marks both of its vertices. The masks are then replaced by their
   * smasks2_ index.
   */
  private void setMasks() {
    for (int axis = 0; axis < this.orbits_.length; axis++) {
      this.tmasks_[axis] = 0L;
      for (int orbit = 0; orbit < this.orbits_[axis].length; orbit++) {
        for (int pos = 0; pos < this.orbits_[axis][orbit].length; pos++) {
          int cell = this.orbits_[axis][orbit][pos] / 6;
          this.tmasks_[axis] = this.tmasks_[axis] | 1L << cell;
          if (cell < 8) {
            this.smasks_[axis][cell] = (byte)(this.smasks_[axis][cell] | 0x40);
          } else if (cell < 32) {
            cell -= 8;
            int face = cell >> 2;
            int vertex = this.fvLinks_[face][cell & 0x3];
            int index = GetFaceIndex(vertex, face);
            this.smasks_[axis][vertex] = (byte)(this.smasks_[axis][vertex] | 1 << index);
          } else {
            cell -= 32;
            for (int k = 0; k < 2; k++) {
              int vertex = this.evLinks_[cell][k];
              int index = GetVEIndex0(vertex, cell);
              this.smasks_[axis][vertex] = (byte)(this.smasks_[axis][vertex] | 1 << 3 + index);
            } 
          } 
        } 
      } 
      // Runs only after all orbits of the axis are scanned, because one vertex mask collects bits
      // from several orbits.
      for (int vertex = 0; vertex < 8; vertex++)
        this.smasks_[axis][vertex] = maskIndex_(this.smasks_[axis][vertex]); 
    } 
  }
  
  /**
   * Axes 0-7 turn about vertices and axes 8-19 about edges, each with six orbits of six cells.
   * Each orbit reuses one coded sequence under an orientation taken from vCells24_ or eCells24_,
   * and the orbit number becomes the offset that shifts which cell of each piece is used.
   */
  private void initOrbits0() {
    int[] vertexOrbit = { 1827, 260, 1793, 514, 1813, 0 };
    int[] edgeOrbit = { 1536, 514, 563, 1569, 21, 0 };
    this.numAxes_ = 8 + 12;
    this.numOrbits_ = 6;
    this.olen_ = 6;
    this.orbits_ = new int[this.numAxes_][this.numOrbits_][this.olen_];
    for (int axis = 0; axis < 8; axis++) {
      byte orient = this.vCells24_[0][axis * 3];
      for (int orbit = 0; orbit < this.numOrbits_; orbit++) {
        for (int pos = 0; pos < this.olen_; pos++)
          this.orbits_[axis][orbit][pos] = toNo_(vertexOrbit[pos], orient, orbit); 
      } 
    } 
    for (int axis = 0; axis < 12; axis++) {
      byte orient = this.eCells24_[0][axis * 2];
      for (int orbit = 0; orbit < this.numOrbits_; orbit++) {
        for (int pos = 0; pos < this.olen_; pos++)
          this.orbits_[8 + axis][orbit][pos] = toNo_(edgeOrbit[pos], orient, orbit); 
      } 
    } 
  }
  
  /**
   * All 24 orientations serve directly as axes, and every orbit follows the same eight-step
   * sequence offset by the orbit number.
   */
  private void initOrbits1() {
    int[] sequence = { 1797, 514, 563, 1569, 21, 0, 1825, 260 };
    this.numAxes_ = 24;
    this.numOrbits_ = 6;
    this.olen_ = 8;
    this.orbits_ = new int[this.numAxes_][this.numOrbits_][this.olen_];
    for (int axis = 0; axis < 24; axis++) {
      for (int orbit = 0; orbit < this.numOrbits_; orbit++) {
        for (int pos = 0; pos < this.olen_; pos++)
          this.orbits_[axis][orbit][pos] = toNo_(sequence[pos], axis, orbit); 
      } 
    } 
  }
  
  /**
   * Only the first sequence is used. Each of the two orbits strings it three times with offsets
   * orbit, orbit+2 and orbit+4, so orbit 0 uses offsets 0, 2 and 4, orbit 1 uses 1, 3 and 5, and
   * each orbit has 18 cells.
   */
  private void initOrbits2() {
    int[][] sequences = { {
          49, 1825, 1536, 1811, 21, 34
        }, new int[0], new int[0] };
    int index = 0;
    int length = sequences[index].length;
    this.numAxes_ = 24;
    this.numOrbits_ = 2;
    this.olen_ = length * 3;
    this.orbits_ = new int[this.numAxes_][this.numOrbits_][this.olen_];
    for (int axis = 0; axis < 24; axis++) {
      for (int orbit = 0; orbit < this.numOrbits_; orbit++) {
        int pos = 0;
        for (int step = 0; step < 6; step += 2) {
          for (int k = 0; k < length; k++)
            this.orbits_[axis][orbit][pos++] = toNo_(sequences[index][k], axis, orbit + step); 
        } 
      } 
    } 
  }
  
  /**
   * Builds eight vertex axes. Each orbit is three copies of the sequence, one per orientation
   * vCells24_[0][axis*3+k], so type 3 gets 12 cells and type 4 gets 18.
   */
  private void initOrbits3() {
    this.numAxes_ = 8;
    this.numOrbits_ = 6;
    int[] shortSequence = { 1845, 37, 1889, 1586 };
    int[] longSequence = { 1812, 16, 1843, 1637, 1893, 52 };
    int[] sequence = null;
    switch (this.type_) {
      case 4:
        this.olen_ = 6 * 3;
        sequence = longSequence;
        break;
      default:
        this.olen_ = 4 * 3;
        sequence = shortSequence;
        break;
    } 
    this.orbits_ = new int[this.numAxes_][this.numOrbits_][this.olen_];
    int third = this.olen_ / 3;
    for (int axis = 0; axis < 8; axis++) {
      for (int k = 0; k < 3; k++) {
        byte orient = this.vCells24_[0][axis * 3 + k];
        for (int j = 0; j < third; j++) {
          int pos = k * third + j;
          for (int orbit = 0; orbit < this.numOrbits_; orbit++)
            this.orbits_[axis][orbit][pos] = toNo_(sequence[j], orient, orbit); 
        } 
      } 
    } 
  }
  
  /**
   * Dispatches on the bits under 0xF00: 1536 selects a vertex piece, 1792 an edge piece, and
   * anything else a face facet whose face is code>>8.
   */
  private static int toNo_(int code, int orient, int offset) {
    switch (code & 0xF00) {
      case 1536:
        return toVNo_(code, orient, offset);
      case 1792:
        return toENo_(code, orient, offset);
    } 
    return toFNo_(code, orient, offset);
  }
  
  /**
   * Looks up the vertex in bits 4-6 under orient. The table's high nibble is the piece, and its
   * low two bits are a rotation of two cells per step. For example, piece 2, rotation 1, code&7 of
   * 3 and offset 0 give 12 + (0+2+3)%6 = 17.
   */
  private static int toVNo_(int code, int orient, int offset) {
    return (vertices_and_corners_[orient][code >> 4 & 0x7] >> 4) * 6 + (offset + (vertices_and_corners_[orient][code >> 4 & 0x7] & 0x3) * 2 + (code & 0x7)) % 6;
  }
  
  /**
   * Maps the edge in bits 4-7 through the table to an edge (low nibble) and a flip bit that adds
   * three cells; the result lies in 192-263.
   */
  private static int toENo_(int code, int orient, int offset) {
    byte edge = edges_from_orients_[orient][code >> 4 & 0xF];
    return 192 + (edge & 0xF) * 6 + (offset + (edge >> 4 & 0x1) * 3 + (code & 0x7)) % 6;
  }
  
  /**
   * The face entry's high nibble picks the 24-cell face block. Its low bits plus the code's corner
   * (bits 4-5), masked to 0-3, pick the facet, and the offset plus code&7 modulo 6 picks the cell.
   */
  private static int toFNo_(int code, int orient, int offset) {
    int face = code >> 8;
    return 48 + (faces_and_corners_[orient][face] >> 4) * 24 + (faces_and_corners_[orient][face] + (code >> 4 & 0x3) & 0x3) * 6 + (offset + (code & 0x7)) % 6;
  }
  
  /**
   * Turns the axis by count steps. count is reduced modulo olen_, and a zero result returns
   * without change. Each orbit is then permuted by shift = olen_ - count; for example, olen_ 8 and
   * count 3 give shift 5. Only types 0, 1, 3 and 4 reach the permutation.
   */
  void twist(int axis, int count) {
    if (this.olen_ == 0 || (count %= this.olen_) == 0)
      return; 
    int shift = this.olen_ - count;
    switch (this.type_) {
      case 0:
      case 1:
      case 3:
      case 4:
        for (int orbit = 0; orbit < this.numOrbits_; orbit++)
          CCells.permute_(this.orbits_[axis][orbit], this.cells_, this.temp_, this.olen_, shift); 
        break;
    } 
  }
  
  void init() {
    switch (this.colorscheme_) {
      case 1:
        init1();
        break;
      default:
        init0();
        break;
    } 
  }
  
  /**
   * Scheme 0 gives each vertex piece and each facet the plain number of the vertex it belongs to,
   * with tag 0; edges come from initEdges.
   */
  void init0() {
    int n = 0;
    for (int vertex = 0; vertex < 8; vertex++) {
      for (int k = 0; k < 6; k++)
        this.cells_[n++] = (byte)vertex; 
    } 
    for (int face = 0; face < 6; face++) {
      for (int k = 0; k < 4; k++) {
        int vertex = this.fvLinks_[face][k];
        for (int j = 0; j < 6; j++)
          this.cells_[n++] = (byte)vertex; 
      } 
    } 
    initEdges();
  }
  
  /**
   * Scheme 1 tags vertex cells 48, colored in pairs by three neighbors from vvLinks_. It tags
   * facets 32, with three cells of one neighbor and then three of another, and tags edges 16.
   */
  void init1() {
    int n = 0;
    for (int vertex = 0; vertex < 8; vertex++) {
      for (int k = 0; k < 3; k++) {
        int color = 48 + vvLinks_[vertex][k + 2];
        this.cells_[n++] = (byte)color;
        this.cells_[n++] = (byte)color;
      } 
    } 
    for (int face = 0; face < 6; face++) {
      for (int k = 0; k < 4; k++) {
        int vertex = this.fvLinks_[face][k];
        int index = GetFaceIndex(vertex, face);
        int color1 = 32 + vvLinks_[vertex][index + 1];
        int color2 = 32 + vvLinks_[vertex][index + 2];
        for (int j = 0; j < 3; j++)
          this.cells_[n++] = (byte)color2; 
        for (int j = 0; j < 3; j++)
          this.cells_[n++] = (byte)color1; 
      } 
    } 
    for (int edge = 0; edge < 12; edge++) {
      for (int k = 0; k < 2; k++) {
        int color = this.evLinks_[edge][k] | 0x10;
        for (int j = 0; j < 3; j++)
          this.cells_[n++] = (byte)color; 
      } 
    } 
    // initEdges rewrites cells 192-263 and swaps the two vertex orders for scheme 1.
    initEdges();
  }
  
  boolean isSolved() {
    switch (this.colorscheme_) {
      case 1:
        return isSolved1();
    } 
    return isSolved0();
  }
  
  /**
   * Treats the cube as solved when it is consistent up to recoloring. Each vertex piece's color is
   * read from its first cell and must match its fourth. Every facet cell must then equal its
   * vertex's color, and the edges are checked against the same color map.
   */
  private boolean isSolved0() {
    byte[] colors = new byte[8];
    int n = 0;
    for (int vertex = 0; vertex < 8; vertex++, n += 6) {
      if ((this.cells_[n] & 0xF0) != 0)
        return false; 
      colors[vertex] = this.cells_[n];
      if (colors[vertex] != this.cells_[n + 3])
        return false; 
    } 
    for (int facet = 0; facet < 24; facet++, n += 6) {
      int vertex = this.fvLinks_[facet >> 2][facet & 0x3];
      for (int k = 0; k < 6; k++) {
        if (this.cells_[n + k] != colors[vertex])
          return false; 
      } 
    } 
    return isEdgeSolved(colors);
  }
  
  /**
   * Learns a color per vertex from the vertex pieces' neighbor pairs, where the first time a
   * neighbor is met fixes its color. It then requires each facet's two halves to match the colors
   * of fvLinks_ entries corner+3 and corner+1, and finally checks the edges.
   */
  private boolean isSolved1() {
    byte[] colors = { -1, -1, -1, -1, -1, -1, -1, -1 };
    int n = 0;
    for (int vertex = 0; vertex < 8; vertex++) {
      if ((this.cells_[n] & 0xF0) != 48)
        return false; 
      for (int k = 0; k < 3; k++, n += 2) {
        byte color = (byte)(this.cells_[n + 0] & 0xF);
        int neighbor = vvLinks_[vertex][k + 2];
        if (colors[neighbor] == -1) {
          colors[neighbor] = color;
        } else if ((this.cells_[n + 1] & 0xF) != color) {
          return false;
        } 
      } 
    } 
    for (int facet = 0; facet < 24; facet++, n += 6) {
      if ((this.cells_[n] & 0xF0) != 32)
        return false; 
      int face = facet >> 2;
      int corner = facet & 0x3;
      int vertex1 = this.fvLinks_[face][corner + 1];
      int vertex3 = this.fvLinks_[face][corner + 3];
      for (int k = 0; k < 3; k++) {
        if ((this.cells_[n + k] & 0xF) != colors[vertex3] || (this.cells_[n + 3 + k] & 0xF) != colors[vertex1])
          return false; 
      } 
    } 
    return isEdgeSolved(colors);
  }
  
  /**
   * Gives each edge's six cells two halves of three, colored by its two vertices and tagged 16;
   * scheme 1 swaps which vertex comes first through k ^ colorscheme_.
   */
  private void initEdges() {
    int n = 192;
    for (int edge = 0; edge < 12; edge++) {
      for (int k = 0; k < 2; k++) {
        int color = this.evLinks_[edge][k ^ this.colorscheme_] | 0x10;
        for (int j = 0; j < 3; j++)
          this.cells_[n++] = (byte)color; 
      } 
    } 
  }
  
  /**
   * Every edge cell must carry tag 16 and the color mapped from its vertex, in the same half order
   * that initEdges writes.
   */
  private boolean isEdgeSolved(byte[] colors) {
    int n = 192;
    for (int edge = 0; edge < 12; edge++) {
      if ((this.cells_[n] & 0xF0) != 16)
        return false; 
      for (int k = 0; k < 2; k++) {
        byte color = colors[this.evLinks_[edge][k ^ this.colorscheme_]];
        for (int j = 0; j < 3; j++, n++) {
          if ((this.cells_[n] & 0xF) != color)
            return false; 
        } 
      } 
    } 
    return true;
  }
  
  /**
   * Fills colors, which needs 264 entries, with the cells in the order seen under orient. Vertex
   * pieces come from the mapped piece with their cell pairs rotated, facets have their corners
   * rotated within the face, and edge halves are swapped when the flip bit is set.
   */
  void getColors(int orient, byte[] colors) {
    int n = 0;
    for (int vertex = 0; vertex < 8; vertex++) {
      int base = (vertices_and_corners_[orient][vertex] >> 4) * 6;
      int rotation = vertices_and_corners_[orient][vertex] & 0x3;
      for (int k = 0; k < 3; k++) {
        int offset = (k + rotation) % 3 << 1;
        colors[n++] = this.cells_[base + offset];
        colors[n++] = this.cells_[base + offset + 1];
      } 
    } 
    for (int face = 0; face < 6; face++) {
      int base = 48 + (faces_and_corners_[orient][face] >> 4) * 24;
      int rotation = faces_and_corners_[orient][face] & 0x3;
      for (int k = 0; k < 4; k++) {
        int offset = (k + rotation & 0x3) * 6;
        for (int j = 0; j < 6; j++)
          colors[n++] = this.cells_[base + offset + j]; 
      } 
    } 
    for (int edge = 0; edge < 12; edge++) {
      byte code = edges_from_orients_[orient][edge];
      int flip = code >> 4 & 0x1;
      int index = code & 0xF;
      for (int k = 0; k < 2; k++) {
        int base = 192 + index * 6 + (flip + k & 0x1) * 3;
        for (int j = 0; j < 3; j++)
          colors[n++] = this.cells_[base + j]; 
      } 
    } 
  }
  
  private void test0() {
    // Prints the orbits through CCells.printGapCode, labeled with the type.
    CCells.printGapCode(this.orbits_, this.type_ + "");
  }
  
  /**
   * For each orientation, checks three things: the solved state still reads solved after
   * getColors, turning axes 0 and 6 by one step makes it unsolved, and undoing both with olen_-1
   * steps restores it. The process exits on the first failure.
   */
  private void test1() {
    init();
    C44HexagonsCube cube = new C44HexagonsCube(this.type_, this.colorscheme_);
    cube.init();
    for (int orient = 0; orient < 24; orient++) {
      getColors(orient, cube.cells_);
      boolean solved = cube.isSolved();
      twist(0, 1);
      twist(6, 1);
      getColors(orient, cube.cells_);
      boolean solved1 = cube.isSolved();
      twist(6, this.olen_ - 1);
      twist(0, this.olen_ - 1);
      getColors(orient, cube.cells_);
      boolean solved2 = cube.isSolved();
      System.err.println(this.colorscheme_ + ":" + orient + ":" + solved + "," + solved1 + "," + solved2);
      if (!solved || solved1 || !solved2)
        System.exit(0); 
    } 
  }
  
  /**
   * Prints the tag and color nibbles of cells 204-209, which belong to edge piece 2, right after
   * init. It then prints those of cells 48-53, the first facet, after one step on axis 0.
   */
  void test2() {
    init();
    String str = "e2:";
    for (int i = 0; i < 6; i++)
      str = str + (this.cells_[204 + i] >> 4) + (this.cells_[204 + i] & 0xF) + ","; 
    System.out.println(str);
    twist(0, 1);
    str = "00:";
    for (int i = 0; i < 6; i++)
      str = str + (this.cells_[48 + i] >> 4) + (this.cells_[48 + i] & 0xF) + ","; 
    System.out.println(str);
  }
  
  /**
   * Builds each type from 0 to 4 with scheme 0 and CTracer.deb_ switched on, so the constructor's
   * setMasks and setPaths run for every layout.
   */
  public static void main(String[] args) {
    CTracer.deb_ = true;
    for (int type = 0; type < 5; type++)
      new C44HexagonsCube(type, 0); 
    System.exit(0);
    System.exit(0);
  }
}
