/*
 * Holds constant lookup tables for a cube with 6 faces, 12 edges and 8 vertices: which elements
 * touch which, where each one sits in another's list, coordinates in two frames, rotation
 * matrices, and permutations of 24 cells for 24 orientations. The link tables list neighbours in
 * cyclic order, mostly stored twice, so a start slot plus an offset up to the row's period can be
 * read without a modulo. The index tables answer the reverse question: the slot an element holds
 * in a neighbour's row, so a walk can step back without searching. Numbering is shared throughout,
 * with face 5 - f opposite face f and vertex 7 - v opposite vertex v, as the coordinate tables
 * show. vCells_ and eCells_ expand the packed vertices_and_corners_ and edges_from_orients_ rows
 * into full cell permutations, so renumbering any element means editing every table keyed by it.
 */
package jzzz;

import jgeo.CMatrix3D;
import jgeo.CVector3D;

/**
 * Every field here is implicitly public, static and final, so implementing classes read these
 * tables by simple name and share one instance of each. final fixes only the array references, so
 * any element can still be written, and such a write is seen by every user.
 */
public interface CCubeInterface
{
  /* Link tables; each row is stored twice so that indices can wrap around. */
  int[][] ffLinks_ =
        {             {2,4,3,1,2,4,3,1},
             {0,3,5,2,0,3,5,2},
          {1,5,4,0,1,5,4,0},
          { 5,1,0,4,5,1,0,4 },
          {  3,0,2,5,3,0,2,5},
             {4,2,1,3,4,2,1,3}};

  /**
   * Uses the same layout as ffLinks_, but across the six rows the first four entries hold each of
   * 0..23 exactly once, so a pair of face f and slot k maps one to one onto a number in 0..23.
   * Face 0, slot 0 gives 11, and face 2, slot 3 gives 0.
   */
  int[][] foLinks_ =
        {              {11,17,14,4,11,17,14,4},
              {3,13,22,8,3,13,22,8},
           {7,21,18,0,7,21,18,0},
           { 23,5,2,16,23,5,2,16 },
            {  15,1,10,20,15,1,10,20},
               {19,9,6,12,19,9,6,12}};

  /**
   * Row e names the two faces that meet at edge e, repeated so that [e][k + 1] needs no wrap for k
   * up to 2. Both faces contain both endpoints from evLinks_: edge 0 joins vertices 0 and 1, and
   * faces 1 and 2 each list those vertices in fvLinks_. In vVectors0_, edge 0 sits at (-1, 0, 1),
   * on face 1 at z = 1 and on face 2 at x = -1.
   */
  int[][] efLinks0_ =
        {              {1,2,1,2},
              {2,0,2,0},
           {0,1,0,1},
           { 4,0,4,0 },
            {  3,1,3,1},
               {5,2,5,2},
           {0,3,0,3},
           { 2,4,2,4 },
            {  1,5,1,5},
               {5,4,5,4},
              {3,5,3,5},
              {4,3,4,3}};

  /**
   * Refers to the very same array as efLinks0_, not a copy, so both names read and write one
   * table; code using efLinks_ gets the pairing above rather than efLinks1_.
   */
  int[][] efLinks_ = efLinks0_;

  /**
   * Row e gives the pair of opposite faces whose normals are parallel to edge e, lower number
   * first; the two always sum to 5, and the row is repeated. Edge 0 runs from vertex 0 at (-1, 1,
   * 1) to vertex 1 at (-1, -1, 1), along y, so its row holds faces 0 and 5, the +y and -y faces of
   * fVectors0_.
   */
  int[][] efLinks1_ =
        {              {0,5,0,5},
              {1,4,1,4},
           {2,3,2,3},
           { 2,3,2,3 },
            {  0,5,0,5},
               {1,4,1,4},
           {1,4,1,4},
           { 0,5,0,5 },
            {  2,3,2,3},
               {2,3,2,3},
              {1,4,1,4},
              {0,5,0,5}};

  /**
   * Row e holds the two endpoint vertices of edge e, with the lower number first in every row,
   * doubled. The eVectors_ midpoints are built from the same pairs; for example edge 3 comes from
   * vertices 2 and 6.
   */
  int[][] evLinks_ =
      {                 {0,1,0,1},
                {0,2,0,2},
              {0,3,0,3},
              {2,6,2,6},
          {3,5,3,5},
          {1,4,1,4},
              {3,6,3,6},
              {2,4,2,4},
          {1,5,1,5},
          {4,7,4,7},
            {5,7,5,7},
               {6,7,6,7}};

  /**
   * Row f lists the four corners of face f in order around the face, doubled, so slots k and k + 2
   * are diagonal. Face 0 is 0, 2, 6, 3, all with y = 1 in vVectors0_. fVectors_ takes each face
   * centre as the midpoint of slots 0 and 2, for example vertices 0 and 6 for face 0.
   */
  int[][] fvLinks_ =
      {                   {0,2,6,3,0,2,6,3},
                {0,3,5,1,0,3,5,1},
                {0,1,4,2,0,1,4,2},
            {7,5,3,6,7,5,3,6},
            {7,6,2,4,7,6,2,4},
            {7,4,1,5,7,4,1,5}};

  /**
   * Slot k of row f is the edge joining fvLinks_[f][k] and fvLinks_[f][k + 1]. For face 0, edge 1
   * joins vertices 0 and 2, edge 3 joins 2 and 6, edge 6 joins 6 and 3, and edge 2 closes the loop
   * from 3 back to 0. Reordering either table without the other breaks this alignment.
   */
  int[][] feLinks_ =
      {                             {1,3,6,2,1,3,6,2},
                                   {2,4,8,0,2,4,8,0},
                               {0,5,7,1,0,5,7,1},
                               {10,4,6,11,10,4,6,11},
                           {11,3,7,9,11,3,7,9},
                           {9,5,8,10,9,5,8,10}};

  /**
   * Row f lists the four edges that touch neither face f nor its opposite face 5 - f. Face 0 has
   * edges 1, 3, 6, 2 and face 5 has 9, 5, 8, 10, which leaves 0, 7, 11, 4. Rows f and 5 - f hold
   * the same four edges in a different order.
   */
  int[][] feLinks1_ =
      {                             {0,7,11,4,0,7,11,4},
                                       {1,6,10,5,1,6,10,5},
                                               {2,8,9,3,2,8,9,3},
                                               {9,8,2,3,9,8,2,3},
                                   {10,6,1,5,10,6,1,5},
                               {11,7,0,4,11,7,0,4}};

  /**
   * Row v lists the three faces meeting at vertex v, doubled so that offsets up to 3 need no
   * modulo. Vertex 0 at (-1, 1, 1) gives faces 0 (+y), 1 (+z) and 2 (-x) of fVectors0_.
   */
  int[][] vfLinks_ =
      {                                  {0,1,2,0,1,2},
                                                {5,2,1,5,2,1},
                                             {4,0,2,4,0,2},
                                         {3,1,0,3,1,0},
                                             {2,5,4,2,5,4},
                                                 {1,3,5,1,3,5},
                                     {0,4,3,0,4,3},
                                 {5,3,4,5,3,4}};

  /**
   * Row v lists the three vertices joined to v by an edge, doubled; the far vertex 7 - v never
   * appears. Slot k here pairs with slot k of veLinks0_: vertex 1 reaches its neighbours 0, 5, 4
   * by edges 0, 8, 5.
   */
  int[][] vvLinks_ =
      {                                     {1,2,3,1,2,3},
                                                 {0,5,4,0,5,4},
                                             {0,4,6,0,4,6},
                                         {0,6,5,0,6,5},
                                             {7,2,1,7,2,1},
                                                 {7,1,3,7,1,3},
                                     {7,3,2,7,3,2},
                                 {6,4,5,6,4,5}};

  /**
   * Row v lists the three edges at vertex v, doubled, where slot k is the edge from v to
   * vvLinks_[v][k]. For vertex 0 these are edges 0, 1, 2, leading to vertices 1, 2, 3.
   */
  int[][] veLinks0_ =
      {                  {0,1,2,0,1,2},
                   {0,8,5,0,8,5},
               {1,7,3,1,7,3},
               { 2,6,4,2,6,4 },
             {9,7,5,9,7,5},
            {10,8,4,10,8,4},
               {11,6,3,11,6,3},
                   {11,9,10,11,9,10}};

  /**
   * Same array object as veLinks0_, so the two names are interchangeable and share every write.
   */
  int[][] veLinks_ = veLinks0_;

  /**
   * Row v lists three edges that touch neither v nor its opposite vertex 7 - v, doubled. Vertex 0
   * gets edge 3 (vertices 2 and 6), edge 4 (3 and 5) and edge 5 (1 and 4). Rows v and 7 - v hold
   * the same three edges; row 7, for example, is 5, 4, 3.
   */
  int[][] veLinks1_ =
      {                  {3,4,5,3,4,5},
                   {10,7,2,10,7,2},
               {9,6,0,9,6,0},
               { 11,8,1,11,8,1 },
             {1,8,11,1,8,11},
            {0,6,9,0,6,9},
               {2,7,10,2,7,10},
                   {5,4,3,5,4,3}};

  /* Edge-to-edge adjacency. */
  int[][] eeLinks_ =
      {
        {2, 8, 5, 1, 4},
        {0, 7, 3, 2, 5},
        {1, 6, 4, 0, 3},
        {7, 11, 6, 1, 9},
        {6, 10, 8, 2, 11},
        {8, 9, 7, 0, 10},
        {2, 3, 11, 4, 1},
        {1, 5, 9, 3, 0},
        {0, 4, 10, 5, 2},
        {5, 10, 11, 7, 8},
        {4, 11, 9, 8, 6},
        {3, 9, 10, 6, 7}
      };
  /**
   * Refers to the same five-column array object as eeLinks_. In eeLinks_ row e, the first four
   * entries are the edges sharing an endpoint with e, two at each end. For edge 0 (vertices 0 and
   * 1), edges 2 and 1 meet it at vertex 0 and edges 8 and 5 at vertex 1.
   */
  int[][] eeLinks0_ = eeLinks_;
  /**
   * Holds the first four columns of eeLinks_ as bytes and drops the fifth. It is a separate array,
   * so an edit to eeLinks_ does not appear here, and the two must be kept matching by hand.
   */
  byte[][] eeLinks1_ =
      {
        {2, 8, 5, 1},
        {0, 7, 3, 2},
        {1, 6, 4, 0},
        {7, 11, 6, 1},
        {6, 10, 8, 2},
        {8, 9, 7, 0},
        {2, 3, 11, 4},
        {1, 5, 9, 3},
        {0, 4, 10, 5},
        {5, 10, 11, 7},
        {4, 11, 9, 8},
        {3, 9, 10, 6}
      };

  /**
   * Inverts fvLinks_: fvIndices_[f][v] is the slot of vertex v in face f's ring, so
   * fvLinks_[f][fvIndices_[f][v]] == v for the four corners of f. Face 0's ring is 0, 2, 6, 3, so
   * row 0 gives vertex 6 the value 2. The four vertices off the face get 4..7, so a value of 4 or
   * more means v is not on f.
   */
  byte[][] fvIndices_ =
  {
    {0, 5, 1, 3, 4, 6, 2, 7},
    {0, 3, 5, 1, 6, 2, 4, 7},
    {0, 1, 3, 5, 2, 4, 6, 7},

    {7, 4, 6, 2, 5, 1, 3, 0},
    {7, 6, 2, 4, 3, 5, 1, 0},
    {7, 2, 4, 6, 1, 3, 5, 0}
  };

  /**
   * Inverts vfLinks_ in the same way: vfIndices_[v][f] is the slot of face f in vertex v's list
   * when f meets v, and 3..5 for the three faces that do not. Vertex 1 lists faces 5, 2, 1, so row
   * 1 gives face 5 the value 0 and face 2 the value 1.
   */
  byte[][] vfIndices_ =
  {
    {0, 1, 2, 3, 4, 5},
    {5, 2, 1, 4, 3, 0},
    {1, 5, 2, 3, 0, 4},
    {2, 1, 5, 0, 4, 3},
    {4, 3, 0, 5, 2, 1},
    {3, 0, 4, 1, 5, 2},
    {0, 4, 3, 2, 1, 5},
    {5, 3, 4, 1, 2, 0}
  };

  /**
   * fvfIndices_[f][k] is the slot that face f holds in the vfLinks_ row of its corner
   * fvLinks_[f][k], doubled like the rings. For face 0, slot 1 is vertex 2, whose faces are 4, 0,
   * 2, so the entry is 1. Slot 3 is vertex 3, whose faces are 3, 1, 0, so the entry is 2.
   */
  byte[][] fvfIndices_ =
  {
    {0, 1, 0, 2, 0, 1, 0, 2},
    {1, 1, 0, 2, 1, 1, 0, 2},
    {2, 1, 0, 2, 2, 1, 0, 2},

    {1, 1, 0, 2, 1, 1, 0, 2},
    {2, 1, 0, 2, 2, 1, 0, 2},
    {0, 1, 0, 2, 0, 1, 0, 2},
  };

  /**
   * Every entry is 0 on faces 0..2 and 1 on faces 3..5. In vfLinks_, faces 0..2 are the ones
   * meeting vertex 0 and faces 3..5 the ones meeting vertex 7.
   */
  byte[][] fevIndices1_ =
  {
    {0, 0, 0, 0, 0, 0, 0, 0},
    {0, 0, 0, 0, 0, 0, 0, 0},
    {0, 0, 0, 0, 0, 0, 0, 0},

    {1, 1, 1, 1, 1, 1, 1, 1},
    {1, 1, 1, 1, 1, 1, 1, 1},
    {1, 1, 1, 1, 1, 1, 1, 1},
  };
  /**
   * eveIndices_[e][k] is the slot edge e takes in the veLinks0_ row of its endpoint
   * evLinks_[e][k]. Edge 9 runs from vertex 4, whose edges are 9, 7, 5, to vertex 7, whose edges
   * are 11, 9, 10, so its row is 0, 1.
   */
  byte[][] eveIndices_ =
  {
    {0, 0}, {1, 0}, {2, 0},

    {2, 2}, {2, 2}, {2, 2},

    {1, 1}, {1, 1}, {1, 1},

    {0, 1}, {0, 2}, {0, 0}
  };

  /**
   * vfvIndices_[v][k] is the slot of v in the fvLinks_ ring of face vfLinks_[v][k], doubled.
   * Vertices 0 and 7 come first in every ring they are on, so their rows are all 0. Vertex 2 sits
   * on faces 4, 0, 2 at slots 2, 1, 3.
   */
  byte[][] vfvIndices_ =
  {
    {0, 0, 0, 0, 0, 0},

    {2, 1, 3, 2, 1, 3},
    {2, 1, 3, 2, 1, 3},
    {2, 1, 3, 2, 1, 3},
    {2, 1, 3, 2, 1, 3},
    {2, 1, 3, 2, 1, 3},
    {2, 1, 3, 2, 1, 3},

    {0, 0, 0, 0, 0, 0}
  };

  /**
   * vevIndices_[v][k] tells which end of edge veLinks0_[v][k] vertex v is in evLinks_: 0 for the
   * first end, 1 for the second. Vertex 1's edges 0 (0-1), 8 (1-5) and 5 (1-4) give 1, 0, 0.
   * Because evLinks_ puts the lower vertex first, vertex 0 is always 0 and vertex 7 is always 1.
   */
  byte[][] vevIndices_ =
  {
    {0, 0, 0},

    {1, 0, 0},
    {1, 0, 0},
    {1, 0, 0},

    {0, 1, 1},
    {0, 1, 1},
    {0, 1, 1},

    {1, 1, 1},
  };
  /**
   * vvvIndices_[v][k] is the slot of v in the vvLinks_ row of its neighbour vvLinks_[v][k], so
   * stepping to that neighbour and reading this slot leads back to v. Vertex 2's neighbours 0, 4,
   * 6 list it at slots 1, 1, 2.
   */
  byte[][] vvvIndices_ =
  {
    {0, 0, 0},

    {0, 1, 2},
    {1, 1, 2},
    {2, 1, 2},

    {1, 1, 2},
    {2, 1, 2},
    {0, 1, 2},

    {0, 0, 0}
  };
  /**
   * fefIndices0_[f][k] is the slot face f holds in the efLinks0_ pair of its edge feLinks_[f][k].
   * Face 0's edges 1, 3, 6, 2 have face pairs (2, 0), (4, 0), (0, 3) and (0, 1), which gives 1, 1,
   * 0, 0.
   */
  byte[][] fefIndices0_ =
  {
    {1, 1, 0, 0},
    {1, 1, 0, 0},
    {1, 1, 0, 0},

    {0, 0, 1, 1},
    {0, 0, 1, 1},
    {0, 0, 1, 1}
  };
  /**
   * Same array object as fefIndices0_; it goes with efLinks_, which likewise refers to efLinks0_.
   */
  byte[][] fefIndices_ = fefIndices0_;
  /**
   * Gives the same back-link for feLinks1_ and efLinks1_. Each efLinks1_ pair lists the lower face
   * first, so faces 0..2 always hold slot 0 and faces 3..5 always hold slot 1, and that is all
   * this table records.
   */
  byte[][] fefIndices1_ =
  {
    {0, 0, 0, 0},
    {0, 0, 0, 0},
    {0, 0, 0, 0},

    {1, 1, 1, 1},
    {1, 1, 1, 1},
    {1, 1, 1, 1}
  };
  /**
   * efeIndices_[e][k] is the slot edge e holds in the feLinks_ row of face efLinks0_[e][k],
   * doubled like that pair. Edge 0's faces 1 and 2 list it at slot 3 (in 2, 4, 8, 0) and slot 0
   * (in 0, 5, 7, 1), so its row is 3, 0, 3, 0.
   */
  byte[][] efeIndices_ =
  {
    {3, 0, 3, 0},
    {3, 0, 3, 0},
    {3, 0, 3, 0},

    {1, 1, 1, 1},
    {1, 1, 1, 1},
    {1, 1, 1, 1},

    {2, 2, 2, 2},
    {2, 2, 2, 2},
    {2, 2, 2, 2},

    {0, 3, 0, 3},
    {0, 3, 0, 3},
    {0, 3, 0, 3}
  };
  /**
   * Same array object as efeIndices_; both names share writes.
   */
  byte[][] efeIndices0_ = efeIndices_;
  /**
   * Gives the same back-link for the efLinks1_ pairing: efeIndices1_[e][k] is the slot of edge e
   * in the feLinks1_ row of face efLinks1_[e][k]. Edge 0 pairs with faces 0 and 5, whose lists are
   * 0, 7, 11, 4 and 11, 7, 0, 4, which gives 0 and 2.
   */
  byte[][] efeIndices1_ =
  {
    {0, 2, 0, 2},
    {0, 2, 0, 2},
    {0, 2, 0, 2},

    {3, 3, 3, 3},
    {3, 3, 3, 3},
    {3, 3, 3, 3},

    {1, 1, 1, 1},
    {1, 1, 1, 1},
    {1, 1, 1, 1},

    {2, 0, 2, 0},
    {2, 0, 2, 0},
    {2, 0, 2, 0}
  };

  /**
   * Entry [e][k] refers to eeLinks_[e][k], the k-th edge sharing an endpoint with e. In the rows
   * traced it is the slot, within that neighbour's efLinks0_ pair, of the face the two edges
   * share. Edge 0 has faces 1 and 2. Neighbour edge 2 has faces 0 and 1 and shares face 1 at slot
   * 1, while neighbour edge 8 has faces 1 and 5 and shares face 1 at slot 0, so the row begins 1,
   * 0.
   */
  byte[][] eefIndices0_ =
  {
    {1, 0, 1, 0},
    {1, 0, 1, 0},
    {1, 0, 1, 0},

    {1, 0, 0, 1},
    {1, 0, 0, 1},
    {1, 0, 0, 1},

    {0, 1, 1, 0},
    {0, 1, 1, 0},
    {0, 1, 1, 0},

    {0, 1, 0, 1},
    {0, 1, 0, 1},
    {0, 1, 0, 1}
  };

  /**
   * Holds eight permutations of 0..7. For r < 4, row r maps i to (i + 2r) mod 8; for r >= 4, it
   * maps i to (2r - 7 - i) mod 8. So row 4 sends 2 to 7, and row 7 reverses the list. The first
   * four rows are shifts by an even step and the last four are reflections.
   */
  int[][] octas_ =
      {
        { 0, 1, 2, 3, 4, 5, 6, 7 },
        { 2, 3, 4, 5, 6, 7, 0, 1 },
        { 4, 5, 6, 7, 0, 1, 2, 3 },
        { 6, 7, 0, 1, 2, 3, 4, 5 },
        { 1, 0, 7, 6, 5, 4, 3, 2 },
        { 3, 2, 1, 0, 7, 6, 5, 4 },
        { 5, 4, 3, 2, 1, 0, 7, 6 },
        { 7, 6, 5, 4, 3, 2, 1, 0 }
      };

      /**
       * Holds four lists of six pairs. In each list the first numbers of the pairs run through
       * 0..5 once each, and the second numbers lie in 0..7. In the first list the second numbers
       * alternate between 1 and 6.
       */
      int[][][] longVertexCircle_ =
      {
        {
          {0, 1}, {3, 6}, {1, 1}, {5, 6},
          {2, 1}, {4, 6}
        },

        {
          {0, 2}, {1, 4}, {2, 0}, {5, 5},
          {4, 3}, {3, 7}
        },

        {
          {0, 3}, {2, 7}, {4, 2}, {5, 4},
          {3, 0}, {1, 5}
        },

        {
          {0, 0}, {4, 5}, {3, 3}, {5, 7},
          {1, 2}, {2, 4}
        }
      };

  /* 1 / sqrt(3) */
  double s_ = 0.5773502691896257;

  /** Rotation matrix; mvi_ is its inverse. */
  CMatrix3D
      mv_ = new CMatrix3D(
        0.7071067811865476,
        0.40824829046386285,
       -0.5773502691896258,
        0.0,
        0.8164965809277261,
        0.5773502691896256,
        0.7071067811865475,
       -0.40824829046386296,
        0.5773502691896258),

      mvi_ = new CMatrix3D(
        0.7071067811865476,
        0.0               ,
        0.7071067811865475,
        0.40824829046386285,
        0.8164965809277261,
       -0.40824829046386296,
       -0.5773502691896258,
        0.5773502691896256,
        0.5773502691896258),

      /** Scaling by 1/sqrt(3) followed by a translation; mti_ is its inverse. */
      mt_ = new CMatrix3D(
        0.5773502691896257,
        0.0,
        0.0,
        0.0,

        0.5773502691896257,
        0.0,
        0.0,
        0.0,

        0.5773502691896257,

        0.0,
        0.0,
        0.5773502691896257),

      mti_ = new CMatrix3D(
        1.7320508075688774,
        0.0,
        0.0,
        0.0,

        1.7320508075688774,
        0.0,
        0.0,
        0.0,

        1.7320508075688774,

        0.0,
        0.0,
        -1.0);

  /** Per-face rotation matrices; mfi_ holds their inverses. */
  CMatrix3D
      mf_[] =
      {
        new CMatrix3D(
          0.0        ,
          0.0        ,
         -1.0        ,
         -1.0        ,
          0.0        ,
          0.0        ,
          0.0        ,
          1.0        ,
          0.0
        ),
        new CMatrix3D(
          1.0        ,
          0.0        ,
          0.0        ,
          0.0        ,
          1.0        ,
          0.0        ,
          0.0        ,
          0.0        ,
          1.0
        ),
        new CMatrix3D(
          0.0        ,
         -1.0        ,
          0.0        ,
          0.0        ,
          0.0        ,
          1.0        ,
         -1.0        ,
          0.0        ,
          0.0
        ),
        new CMatrix3D(
          0.0        ,
          0.0        ,
         1.0         ,
          0.0        ,
         -1.0        ,
          0.0        ,
          1.0        ,
          0.0        ,
          0.0
        ),
        new CMatrix3D(
         0.0        ,
         1.0        ,
         0.0        ,
         1.0        ,
         0.0        ,
         0.0        ,
         0.0        ,
         0.0        ,
        -1.0

        ),
        new CMatrix3D(
        -1.0        ,
         0.0        ,
         0.0        ,
         0.0        ,
         0.0        ,
        -1.0        ,
         0.0        ,
        -1.0        ,
         0.0
        )
      },

      mfi_[] =
      {
        new CMatrix3D(
         0.0        ,
        -1.0        ,
         0.0        ,
         0.0        ,
         0.0        ,
         1.0        ,
        -1.0        ,
         0.0        ,
         0.0
        ),
        new CMatrix3D(
         1.0        ,
         0.0        ,
         0.0        ,
         0.0        ,
         1.0        ,
         0.0        ,
         0.0        ,
         0.0        ,
         1.0
        ),
        new CMatrix3D(
         0.0        ,
         0.0        ,
        -1.0        ,
        -1.0        ,
         0.0        ,
         0.0        ,
         0.0        ,
         1.0        ,
         0.0
        ),
        new CMatrix3D(
         0.0        ,
         0.0        ,
         1.0        ,
         0.0        ,
        -1.0        ,
         0.0        ,
         1.0        ,
         0.0        ,
         0.0
        ),
        new CMatrix3D(
         0.0        ,
         1.0        ,
         0.0        ,
         1.0        ,
         0.0        ,
         0.0        ,
         0.0        ,
         0.0        ,
        -1.0
        ),
        new CMatrix3D(
        -1.0        ,
         0.0        ,
         0.0        ,
         0.0        ,
         0.0        ,
        -1.0        ,
         0.0        ,
        -1.0        ,
         0.0
        )
      },

      /** Per-vertex rotation matrices. */
      mv0_[] =
      {
              new CMatrix3D(

                          1.0,
                          0.0,
                          0.0,
                          0.0,
                          1.0,
                          0.0,
                          0.0,
                          0.0,
                          1.0
                   ),

              new CMatrix3D(

                          0.0,
                          0.0,
                         -1.0,
                          0.0,
                         -1.0,
                          0.0,
                         -1.0,
                          0.0,
                          0.0
                   ),

              new CMatrix3D(

                          1.0,
                          0.0,
                          0.0,
                          0.0,
                          0.0,
                         -1.0,
                          0.0,
                          1.0,
                          0.0
                   ),

              new CMatrix3D(

                          0.0,
                         -1.0,
                          0.0,
                          1.0,
                          0.0,
                          0.0,
                          0.0,
                          0.0,
                          1.0

                   ),

              new CMatrix3D(
                          0.0,
                          0.0,
                          1.0,
                         -1.0,
                          0.0,
                          0.0,
                          0.0,
                         -1.0,
                          0.0
                   ),

              new CMatrix3D(
                          0.0,
                          1.0,
                          0.0,
                          0.0,
                          0.0,
                          1.0,
                          1.0,
                          0.0,
                          0.0
                   ),

              new CMatrix3D(

                         -1.0,
                          0.0,
                          0.0,
                          0.0,
                          1.0,
                          0.0,
                          0.0,
                          0.0,
                         -1.0
                 ),

              new CMatrix3D(

                          0.0,
                          0.0,
                          1.0,
                          0.0,
                         -1.0,
                          0.0,
                          1.0,
                          0.0,
                          0.0

                        )
      },

    /** Per-edge rotation matrices. */
    me0_[] =
    {
      new CMatrix3D(
                          1.0,
                          0.0,
                          0.0,
                          0.0,
                          1.0,
                          0.0,
                          0.0,
                          0.0,
                          1.0
                   ),

    new CMatrix3D(

                          0.0,
                         -1.0,
                          0.0,
                          0.0,
                          0.0,
                          1.0,
                         -1.0,
                          0.0,
                          0.0
                ),
    new CMatrix3D(

                          0.0,
                          0.0,
                         -1.0,
                         -1.0,
                          0.0,
                          0.0,
                          0.0,
                          1.0,
                          0.0
                ),
    new CMatrix3D(

                          0.0,
                         -1.0,
                          0.0,
                         -1.0,
                          0.0,
                          0.0,
                          0.0,
                          0.0,
                         -1.0
                ),

    new CMatrix3D(
                          0.0,
                          0.0,
                         -1.0,
                          0.0,
                          1.0,
                          0.0,
                          1.0,
                          0.0,
                          0.0
                ),
    new CMatrix3D(
                          1.0,
                          0.0,
                          0.0,
                          0.0,
                          0.0,
                          1.0,
                          0.0,
                         -1.0,
                          0.0
                ),

    new CMatrix3D(
                        -1.0,
                         0.0,
                         0.0,
                         0.0,
                         0.0,
                         1.0,
                         0.0,
                         1.0,
                         0.0
                ),

    new CMatrix3D(
                          0.0,
                          0.0,
                          1.0,
                          0.0,
                          1.0,
                          0.0,
                         -1.0,
                          0.0,
                          0.0
                ),

    new CMatrix3D(
                          0.0,
                          1.0,
                          0.0,
                         -1.0,
                          0.0,
                          0.0,
                          0.0,
                          0.0,
                          1.0
                ),
    new CMatrix3D(
                          0.0,
                          0.0,
                          1.0,
                         -1.0,
                          0.0,
                          0.0,
                          0.0,
                         -1.0,
                          0.0
                ),
    new CMatrix3D(
               0.0,
               1.0,
               0.0,
               0.0,
               0.0,
               1.0,
               1.0,
               0.0,
               0.0),
    new CMatrix3D(
                        -1.0,
                         0.0,
                         0.0,
                         0.0,
                         1.0,
                         0.0,
                         0.0,
                         0.0,
                        -1.0
                )
  };

  /**
   * vVectors_ puts the eight vertices at roughly unit length, with vertex 0 at +z, vertex 7 at -z,
   * and vertex 7 - v always at -v. fVectors_ and eVectors_ are midpoints taken from it, and Java
   * initialises these declarators in textual order, so vVectors_ is filled first. Face centres
   * come out at distance s_: (v0 + v6) / 2 is (0, 0.471405, 0.333333). vVectors0_ is the
   * axis-aligned cube with corners at plus or minus 1, so its corners have length sqrt(3), and
   * scaling by s_ brings them to unit length.
   */
  CVector3D
  vVectors_[] =
  {
       new CVector3D(
                   0.0       ,
                   0.0       ,
                   1.0       ),

       new CVector3D(
                   0.0         ,
                 -0.942809         ,
                   0.333333  ),

       new CVector3D(
                 -0.816497   ,
                   0.471405   ,
                   0.333333   ),

       new CVector3D(
                   0.816497   ,
                   0.471405   ,
                   0.333333   ),

       new CVector3D(
                 -0.816497   ,
                -0.471405   ,
                -0.333333   ),

       new CVector3D(
                   0.816497   ,
                 -0.471405   ,
                -0.333333   ),

       new CVector3D(
                   0.0       ,
                   0.942809    ,
                  -0.333333 ),

       new CVector3D(
                   0.0       ,
                   0.0       ,
                  -1.0       ),
 },

 /* Face centres as midpoints of opposite vertices. */
 fVectors_[] =
 {
          /* m.f0*/           vVectors_[0].add( vVectors_[6]).mul(0.5),
          /* m.f1*/           vVectors_[0].add( vVectors_[5]).mul(0.5),
          /* m.f2*/           vVectors_[0].add( vVectors_[4]).mul(0.5),

          /* m.f3*/           vVectors_[7].add( vVectors_[3]).mul(0.5),
          /* m.f4*/           vVectors_[7].add( vVectors_[2]).mul(0.5),
          /* m.f5*/           vVectors_[7].add( vVectors_[1]).mul(0.5)
 },

 /* Edge midpoints. */
 eVectors_[] =
      {
           /* m.e0 */ vVectors_[0].add(vVectors_[1]).mul(0.5),
           /* m.e1 */ vVectors_[0].add(vVectors_[2]).mul(0.5),
           /* m.e2 */ vVectors_[0].add(vVectors_[3]).mul(0.5),
           /* m.e3 */ vVectors_[2].add(vVectors_[6]).mul(0.5),
           /* m.e4 */ vVectors_[3].add(vVectors_[5]).mul(0.5),
           /* m.e5 */ vVectors_[1].add(vVectors_[4]).mul(0.5),
           /* m.e6 */ vVectors_[6].add(vVectors_[3]).mul(0.5),
           /* m.e7 */ vVectors_[4].add(vVectors_[2]).mul(0.5),
           /* m.e8 */ vVectors_[5].add(vVectors_[1]).mul(0.5),
           /* m.e9 */ vVectors_[7].add(vVectors_[4]).mul(0.5),
          /* m.e10 */ vVectors_[7].add(vVectors_[5]).mul(0.5),
          /* m.e11 */ vVectors_[7].add(vVectors_[6]).mul(0.5)
       },

fVectors0_[] =
/* Vectors for faces */
          {
            /* m.f0 */ new CVector3D(
                        0.0,
                        1.0,
                        0.0
                       ),

            /* m.f1 */ new CVector3D(
                        0.0,
                        0.0,
                        1.0
                       ),
            /* m.f2 */ new CVector3D(
                       -1.0,
                        0.0,
                        0.0

                       ),
            /* m.f3 */ new CVector3D(

                        1.0,
                        0.0,
                        0.0

                       ),

            /* m.f4 */ new CVector3D(

                        0.0,
                        0.0,
                       -1.0

                       ),
            /* m.f5 */ new CVector3D(
                        0.0,
                       -1.0,
                        0.0

                       )
          },

vVectors0_[] =
/* Vectors for vertices */
          {
            /* m.v0 */ new CVector3D(
                         -1.0,
                          1.0,
                          1.0
                         ),
            /* m.v1 */ new CVector3D(
                         -1.0,
                         -1.0,
                          1.0
                         ),
            /* m.v2 */ new CVector3D(
                         -1.0,
                          1.0,
                         -1.0
                         ),
            /* m.v3 */ new CVector3D(
                          1.0,
                          1.0,
                          1.0

                         ),
            /* m.v4 */ new CVector3D(
                         -1.0,
                         -1.0,
                         -1.0
                         ),

            /* m.v5 */ new CVector3D(
                          1.0,
                         -1.0,
                          1.0

                         ),
            /* m.v6 */ new CVector3D(
                           1.0,
                           1.0,
                          -1.0
                         ),
            /* m.v7 */ new CVector3D(
                          1.0,
                         -1.0,
                         -1.0
                         )
          },

eVectors0_[] =
/* Vectors for edges */
          {
           /*  m.e0 */ new CVector3D(
                          -1.0,
                           0.0,
                           1.0
                           ),
            /* m.e1 */    new CVector3D(
                          -1.0,
                           1.0,
                           0.0
                           ),
            /* m.e2 */    new CVector3D(
                           0.0,
                           1.0,
                           1.0
                           ),
            /* m.e3 */    new CVector3D(
                           0.0,
                           1.0,
                          -1.0
                           ),
            /* m.e4 */    new CVector3D(
                           1.0,
                           0.0,
                           1.0
                           ),
          /* m.e5 */  new CVector3D(
                          -1.0,
                          -1.0,
                           0.0
                          ),
            /* m.e6 */  new CVector3D(
                           1.0,
                           1.0,
                           0.0
                          ),
            /* m.e7 */  new CVector3D(
                          -1.0,
                           0.0,
                          -1.0
                          ),
            /* m.e8 */  new CVector3D(
                           0.0,
                          -1.0,
                           1.0
                          ),
            /* m.e9*/   new CVector3D(
                           0.0,
                          -1.0,
                          -1.0
                          ),
            /* m.e10 */ new CVector3D(
                           1.0,
                          -1.0,
                           0.0
                          ),
            /* m.e11 */ new CVector3D(
                           1.0,
                           0.0,
                          -1.0
                          )
          };

  /* Packed values: high nibble and low nibble hold two indices. */
  byte[][] faces_and_corners_ =
   {
     {0x00, 0x10, 0x20, 0x30, 0x40, 0x50},
     {0x01, 0x23, 0x42, 0x12, 0x31, 0x53},
     {0x02, 0x41, 0x33, 0x21, 0x13, 0x52},
     {0x03, 0x32, 0x11, 0x43, 0x22, 0x51},
     {0x10, 0x20, 0x00, 0x50, 0x30, 0x40},
     {0x11, 0x03, 0x32, 0x22, 0x51, 0x43},
     {0x12, 0x31, 0x53, 0x01, 0x23, 0x42},
     {0x13, 0x52, 0x21, 0x33, 0x02, 0x41},
     {0x20, 0x00, 0x10, 0x40, 0x50, 0x30},
     {0x21, 0x13, 0x52, 0x02, 0x41, 0x33},
     {0x22, 0x51, 0x43, 0x11, 0x03, 0x32},
     {0x23, 0x42, 0x01, 0x53, 0x12, 0x31},
     {0x30, 0x40, 0x50, 0x00, 0x10, 0x20},
     {0x31, 0x53, 0x12, 0x42, 0x01, 0x23},
     {0x32, 0x11, 0x03, 0x51, 0x43, 0x22},
     {0x33, 0x02, 0x41, 0x13, 0x52, 0x21},
     {0x40, 0x50, 0x30, 0x20, 0x00, 0x10},
     {0x41, 0x33, 0x02, 0x52, 0x21, 0x13},
     {0x42, 0x01, 0x23, 0x31, 0x53, 0x12},
     {0x43, 0x22, 0x51, 0x03, 0x32, 0x11},
     {0x50, 0x30, 0x40, 0x10, 0x20, 0x00},
     {0x51, 0x43, 0x22, 0x32, 0x11, 0x03},
     {0x52, 0x21, 0x13, 0x41, 0x33, 0x02},
     {0x53, 0x12, 0x31, 0x23, 0x42, 0x01}
   };

  /* Packed values: high nibble and low nibble hold two indices. */
  byte[][] vertices_and_corners_ =
   {
     {0x00, 0x10, 0x20, 0x30, 0x40, 0x50, 0x60, 0x70},
     {0x21, 0x41, 0x62, 0x01, 0x72, 0x11, 0x32, 0x52},
     {0x60, 0x70, 0x31, 0x22, 0x51, 0x42, 0x00, 0x10},
     {0x32, 0x52, 0x02, 0x61, 0x12, 0x71, 0x21, 0x41},
     {0x01, 0x20, 0x30, 0x10, 0x60, 0x40, 0x50, 0x72},
     {0x31, 0x61, 0x52, 0x02, 0x71, 0x21, 0x12, 0x42},
     {0x50, 0x72, 0x11, 0x32, 0x41, 0x62, 0x01, 0x20},
     {0x12, 0x42, 0x00, 0x51, 0x22, 0x70, 0x31, 0x61},
     {0x02, 0x30, 0x10, 0x20, 0x50, 0x60, 0x40, 0x71},
     {0x11, 0x51, 0x42, 0x00, 0x70, 0x31, 0x22, 0x62},
     {0x40, 0x71, 0x21, 0x12, 0x61, 0x52, 0x02, 0x30},
     {0x22, 0x62, 0x01, 0x41, 0x32, 0x72, 0x11, 0x51},
     {0x71, 0x40, 0x50, 0x60, 0x10, 0x20, 0x30, 0x02},
     {0x51, 0x11, 0x32, 0x72, 0x01, 0x41, 0x62, 0x22},
     {0x30, 0x02, 0x61, 0x52, 0x21, 0x12, 0x71, 0x40},
     {0x62, 0x22, 0x70, 0x31, 0x42, 0x00, 0x51, 0x11},
     {0x72, 0x50, 0x60, 0x40, 0x30, 0x10, 0x20, 0x01},
     {0x61, 0x31, 0x22, 0x70, 0x00, 0x51, 0x42, 0x12},
     {0x20, 0x01, 0x41, 0x62, 0x11, 0x32, 0x72, 0x50},
     {0x42, 0x12, 0x71, 0x21, 0x52, 0x02, 0x61, 0x31},
     {0x70, 0x60, 0x40, 0x50, 0x20, 0x30, 0x10, 0x00},
     {0x41, 0x21, 0x12, 0x71, 0x02, 0x61, 0x52, 0x32},
     {0x10, 0x00, 0x51, 0x42, 0x31, 0x22, 0x70, 0x60},
     {0x52, 0x32, 0x72, 0x11, 0x62, 0x01, 0x41, 0x21}
   };

  /**
   * Row o sends each edge e to a value x in 0..11 or 16..27, where x & 15 is an edge index. In the
   * rows checked, those twelve indices cover 0..11 once each. The 16 bit, where set, matches a
   * reversed pair in the same row of eCells_. Row 1 sends edge 2 to 17, which is edge 1 with the
   * bit set, and eCells_[1] maps cells 4, 5 to 3, 2; edge 0 goes to 7, and its cells 0, 1 go to
   * 14, 15.
   */
  byte[][] edges_from_orients_ =
  {
    {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11},
    {7, 3, 17, 22, 0, 9, 2, 11, 21, 26, 8, 4},
    {11, 22, 19, 18, 7, 26, 17, 4, 25, 24, 21, 0},
    {4, 18, 6, 1, 11, 24, 19, 0, 10, 5, 25, 7},
    {1, 2, 0, 4, 5, 3, 8, 6, 7, 11, 9, 10},
    {6, 4, 18, 24, 1, 11, 0, 10, 19, 25, 7, 5},
    {10, 24, 20, 16, 6, 25, 18, 5, 27, 23, 19, 1},
    {5, 16, 8, 2, 10, 23, 20, 1, 9, 3, 27, 6},
    {2, 0, 1, 5, 3, 4, 7, 8, 6, 10, 11, 9},
    {8, 5, 16, 23, 2, 10, 1, 9, 20, 27, 6, 3},
    {9, 23, 21, 17, 8, 27, 16, 3, 26, 22, 20, 2},
    {3, 17, 7, 0, 9, 22, 21, 2, 11, 4, 26, 8},
    {25, 26, 27, 20, 19, 21, 22, 24, 23, 16, 17, 18},
    {24, 20, 10, 6, 25, 16, 27, 18, 5, 1, 23, 19},
    {18, 6, 4, 11, 24, 1, 10, 19, 0, 7, 5, 25},
    {19, 11, 22, 26, 18, 7, 4, 25, 17, 21, 0, 24},
    {26, 27, 25, 19, 21, 20, 23, 22, 24, 18, 16, 17},
    {22, 19, 11, 7, 26, 18, 25, 17, 4, 0, 24, 21},
    {17, 7, 3, 9, 22, 0, 11, 21, 2, 8, 4, 26},
    {21, 9, 23, 27, 17, 8, 3, 26, 16, 20, 2, 22},
    {27, 25, 26, 21, 20, 19, 24, 23, 22, 17, 18, 16},
    {23, 21, 9, 8, 27, 17, 26, 16, 3, 2, 22, 20},
    {16, 8, 5, 10, 23, 2, 9, 20, 1, 6, 3, 27},
    {20, 10, 24, 25, 16, 6, 5, 27, 18, 19, 1, 23}
  };

  /* Bit masks per face. */
  int[][] fmasks_ =
  {
    {149520, 295200, 528960, 74880},
    {4202760, 8405505, 1082370, 2103300},
    {2359425, 4718610, 8454180, 1179720},
    {8454180, 1179720, 2359425, 4718610},
    {1082370, 2103300, 4202760, 8405505},
    {528960, 74880, 149520, 295200}
  };

  /* Cell permutations for each of the 24 orientations. */
  byte[][] fCells24_ =
  {
    {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23},
    {1, 2, 3, 0, 11, 8, 9, 10, 18, 19, 16, 17, 6, 7, 4, 5, 13, 14, 15, 12, 23, 20, 21, 22},
    {2, 3, 0, 1, 17, 18, 19, 16, 15, 12, 13, 14, 9, 10, 11, 8, 7, 4, 5, 6, 22, 23, 20, 21},
    {3, 0, 1, 2, 14, 15, 12, 13, 5, 6, 7, 4, 19, 16, 17, 18, 10, 11, 8, 9, 21, 22, 23, 20},
    {4, 5, 6, 7, 8, 9, 10, 11, 0, 1, 2, 3, 20, 21, 22, 23, 12, 13, 14, 15, 16, 17, 18, 19},
    {5, 6, 7, 4, 3, 0, 1, 2, 14, 15, 12, 13, 10, 11, 8, 9, 21, 22, 23, 20, 19, 16, 17, 18},
    {6, 7, 4, 5, 13, 14, 15, 12, 23, 20, 21, 22, 1, 2, 3, 0, 11, 8, 9, 10, 18, 19, 16, 17},
    {7, 4, 5, 6, 22, 23, 20, 21, 9, 10, 11, 8, 15, 12, 13, 14, 2, 3, 0, 1, 17, 18, 19, 16},
    {8, 9, 10, 11, 0, 1, 2, 3, 4, 5, 6, 7, 16, 17, 18, 19, 20, 21, 22, 23, 12, 13, 14, 15},
    {9, 10, 11, 8, 7, 4, 5, 6, 22, 23, 20, 21, 2, 3, 0, 1, 17, 18, 19, 16, 15, 12, 13, 14},
    {10, 11, 8, 9, 21, 22, 23, 20, 19, 16, 17, 18, 5, 6, 7, 4, 3, 0, 1, 2, 14, 15, 12, 13},
    {11, 8, 9, 10, 18, 19, 16, 17, 1, 2, 3, 0, 23, 20, 21, 22, 6, 7, 4, 5, 13, 14, 15, 12},
    {12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11},
    {13, 14, 15, 12, 23, 20, 21, 22, 6, 7, 4, 5, 18, 19, 16, 17, 1, 2, 3, 0, 11, 8, 9, 10},
    {14, 15, 12, 13, 5, 6, 7, 4, 3, 0, 1, 2, 21, 22, 23, 20, 19, 16, 17, 18, 10, 11, 8, 9},
    {15, 12, 13, 14, 2, 3, 0, 1, 17, 18, 19, 16, 7, 4, 5, 6, 22, 23, 20, 21, 9, 10, 11, 8},
    {16, 17, 18, 19, 20, 21, 22, 23, 12, 13, 14, 15, 8, 9, 10, 11, 0, 1, 2, 3, 4, 5, 6, 7},
    {17, 18, 19, 16, 15, 12, 13, 14, 2, 3, 0, 1, 22, 23, 20, 21, 9, 10, 11, 8, 7, 4, 5, 6},
    {18, 19, 16, 17, 1, 2, 3, 0, 11, 8, 9, 10, 13, 14, 15, 12, 23, 20, 21, 22, 6, 7, 4, 5},
    {19, 16, 17, 18, 10, 11, 8, 9, 21, 22, 23, 20, 3, 0, 1, 2, 14, 15, 12, 13, 5, 6, 7, 4},
    {20, 21, 22, 23, 12, 13, 14, 15, 16, 17, 18, 19, 4, 5, 6, 7, 8, 9, 10, 11, 0, 1, 2, 3},
    {21, 22, 23, 20, 19, 16, 17, 18, 10, 11, 8, 9, 14, 15, 12, 13, 5, 6, 7, 4, 3, 0, 1, 2},
    {22, 23, 20, 21, 9, 10, 11, 8, 7, 4, 5, 6, 17, 18, 19, 16, 15, 12, 13, 14, 2, 3, 0, 1},
    {23, 20, 21, 22, 6, 7, 4, 5, 13, 14, 15, 12, 11, 8, 9, 10, 18, 19, 16, 17, 1, 2, 3, 0}
  };

  /**
   * A 24 by 24 table whose row r begins with r, so vCells24_[r][0] == r. Rows 0 and 1 each hold
   * every value of 0..23 once. Unlike vCells_, its row 0 is not the identity.
   */
  byte[][] vCells24_ =
  {
    {0, 4, 8, 22, 9, 7, 18, 1, 11, 14, 5, 3, 10, 21, 19, 6, 13, 23, 2, 17, 15, 20, 12, 16},
    {1, 11, 18, 21, 19, 10, 15, 2, 17, 4, 8, 0, 16, 20, 12, 9, 7, 22, 3, 14, 5, 23, 6, 13},
    {2, 17, 15, 20, 12, 16, 5, 3, 14, 11, 18, 1, 13, 23, 6, 19, 10, 21, 0, 4, 8, 22, 9, 7},
    {3, 14, 5, 23, 6, 13, 8, 0, 4, 17, 15, 2, 7, 22, 9, 12, 16, 20, 1, 11, 18, 21, 19, 10},
    {4, 8, 0, 18, 1, 11, 14, 5, 3, 22, 9, 7, 2, 17, 15, 10, 21, 19, 6, 13, 23, 16, 20, 12},
    {5, 3, 14, 17, 15, 2, 23, 6, 13, 8, 0, 4, 12, 16, 20, 1, 11, 18, 7, 22, 9, 19, 10, 21},
    {6, 13, 23, 16, 20, 12, 9, 7, 22, 3, 14, 5, 21, 19, 10, 15, 2, 17, 4, 8, 0, 18, 1, 11},
    {7, 22, 9, 19, 10, 21, 0, 4, 8, 13, 23, 6, 11, 18, 1, 20, 12, 16, 5, 3, 14, 17, 15, 2},
    {8, 0, 4, 14, 5, 3, 22, 9, 7, 18, 1, 11, 6, 13, 23, 2, 17, 15, 10, 21, 19, 12, 16, 20},
    {9, 7, 22, 13, 23, 6, 19, 10, 21, 0, 4, 8, 20, 12, 16, 5, 3, 14, 11, 18, 1, 15, 2, 17},
    {10, 21, 19, 12, 16, 20, 1, 11, 18, 7, 22, 9, 17, 15, 2, 23, 6, 13, 8, 0, 4, 14, 5, 3},
    {11, 18, 1, 15, 2, 17, 4, 8, 0, 21, 19, 10, 3, 14, 5, 16, 20, 12, 9, 7, 22, 13, 23, 6},
    {12, 16, 20, 10, 21, 19, 6, 13, 23, 2, 17, 15, 22, 9, 7, 18, 1, 11, 14, 5, 3, 8, 0, 4},
    {13, 23, 6, 9, 7, 22, 3, 14, 5, 16, 20, 12, 4, 8, 0, 21, 19, 10, 15, 2, 17, 11, 18, 1},
    {14, 5, 3, 8, 0, 4, 17, 15, 2, 23, 6, 13, 1, 11, 18, 7, 22, 9, 12, 16, 20, 10, 21, 19},
    {15, 2, 17, 11, 18, 1, 20, 12, 16, 5, 3, 14, 19, 10, 21, 0, 4, 8, 13, 23, 6, 9, 7, 22},
    {16, 20, 12, 6, 13, 23, 2, 17, 15, 10, 21, 19, 14, 5, 3, 22, 9, 7, 18, 1, 11, 4, 8, 0},
    {17, 15, 2, 5, 3, 14, 11, 18, 1, 20, 12, 16, 0, 4, 8, 13, 23, 6, 19, 10, 21, 7, 22, 9},
    {18, 1, 11, 4, 8, 0, 21, 19, 10, 15, 2, 17, 9, 7, 22, 3, 14, 5, 16, 20, 12, 6, 13, 23},
    {19, 10, 21, 7, 22, 9, 12, 16, 20, 1, 11, 18, 23, 6, 13, 8, 0, 4, 17, 15, 2, 5, 3, 14},
    {20, 12, 16, 2, 17, 15, 10, 21, 19, 6, 13, 23, 18, 1, 11, 14, 5, 3, 22, 9, 7, 0, 4, 8},
    {21, 19, 10, 1, 11, 18, 7, 22, 9, 12, 16, 20, 8, 0, 4, 17, 15, 2, 23, 6, 13, 3, 14, 5},
    {22, 9, 7, 0, 4, 8, 13, 23, 6, 19, 10, 21, 5, 3, 14, 11, 18, 1, 20, 12, 16, 2, 17, 15},
    {23, 6, 13, 3, 14, 5, 16, 20, 12, 9, 7, 22, 15, 2, 17, 4, 8, 0, 21, 19, 10, 1, 11, 18}
  };

  /**
   * Has the same shape as vCells24_, but here it is column 3 that equals the row number:
   * eCells24_[r][3] == r for all 24 rows. Row 0 is not the identity.
   */
  byte[][] eCells24_ =
  {
    {7, 8, 11, 0, 3, 4, 17, 1, 13, 5, 21, 9, 2, 14, 10, 18, 6, 22, 20, 19, 12, 23, 16, 15},
    {10, 18, 17, 1, 0, 11, 14, 2, 7, 8, 20, 19, 3, 4, 16, 15, 9, 21, 23, 12, 6, 22, 13, 5},
    {16, 15, 14, 2, 1, 17, 4, 3, 10, 18, 23, 12, 0, 11, 13, 5, 19, 20, 22, 6, 9, 21, 7, 8},
    {13, 5, 4, 3, 2, 14, 11, 0, 16, 15, 22, 6, 1, 17, 7, 8, 12, 23, 21, 9, 19, 20, 10, 18},
    {11, 0, 3, 4, 7, 8, 13, 5, 21, 9, 17, 1, 6, 22, 2, 14, 10, 18, 16, 15, 20, 19, 12, 23},
    {2, 14, 13, 5, 4, 3, 22, 6, 11, 0, 16, 15, 7, 8, 12, 23, 1, 17, 19, 20, 10, 18, 21, 9},
    {12, 23, 22, 6, 5, 13, 8, 7, 2, 14, 19, 20, 4, 3, 21, 9, 15, 16, 18, 10, 1, 17, 11, 0},
    {21, 9, 8, 7, 6, 22, 3, 4, 12, 23, 18, 10, 5, 13, 11, 0, 20, 19, 17, 1, 15, 16, 2, 14},
    {3, 4, 7, 8, 11, 0, 21, 9, 17, 1, 13, 5, 10, 18, 6, 22, 2, 14, 12, 23, 16, 15, 20, 19},
    {6, 22, 21, 9, 8, 7, 18, 10, 3, 4, 12, 23, 11, 0, 20, 19, 5, 13, 15, 16, 2, 14, 17, 1},
    {20, 19, 18, 10, 9, 21, 0, 11, 6, 22, 15, 16, 8, 7, 17, 1, 23, 12, 14, 2, 5, 13, 3, 4},
    {17, 1, 0, 11, 10, 18, 7, 8, 20, 19, 14, 2, 9, 21, 3, 4, 16, 15, 13, 5, 23, 12, 6, 22},
    {19, 20, 23, 12, 15, 16, 5, 13, 1, 17, 9, 21, 14, 2, 22, 6, 18, 10, 8, 7, 0, 11, 4, 3},
    {22, 6, 5, 13, 12, 23, 2, 14, 19, 20, 8, 7, 15, 16, 4, 3, 21, 9, 11, 0, 18, 10, 1, 17},
    {4, 3, 2, 14, 13, 5, 16, 15, 22, 6, 11, 0, 12, 23, 1, 17, 7, 8, 10, 18, 21, 9, 19, 20},
    {1, 17, 16, 15, 14, 2, 23, 12, 4, 3, 10, 18, 13, 5, 19, 20, 0, 11, 9, 21, 7, 8, 22, 6},
    {23, 12, 15, 16, 19, 20, 1, 17, 9, 21, 5, 13, 18, 10, 14, 2, 22, 6, 4, 3, 8, 7, 0, 11},
    {14, 2, 1, 17, 16, 15, 10, 18, 23, 12, 4, 3, 19, 20, 0, 11, 13, 5, 7, 8, 22, 6, 9, 21},
    {0, 11, 10, 18, 17, 1, 20, 19, 14, 2, 7, 8, 16, 15, 9, 21, 3, 4, 6, 22, 13, 5, 23, 12},
    {9, 21, 20, 19, 18, 10, 15, 16, 0, 11, 6, 22, 17, 1, 23, 12, 8, 7, 5, 13, 3, 4, 14, 2},
    {15, 16, 19, 20, 23, 12, 9, 21, 5, 13, 1, 17, 22, 6, 18, 10, 14, 2, 0, 11, 4, 3, 8, 7},
    {18, 10, 9, 21, 20, 19, 6, 22, 15, 16, 0, 11, 23, 12, 8, 7, 17, 1, 3, 4, 14, 2, 5, 13},
    {8, 7, 6, 22, 21, 9, 12, 23, 18, 10, 3, 4, 20, 19, 5, 13, 11, 0, 2, 14, 17, 1, 15, 16},
    {5, 13, 12, 23, 22, 6, 19, 20, 8, 7, 2, 14, 21, 9, 15, 16, 4, 3, 1, 17, 11, 0, 18, 10}
  };

  /**
   * Row o permutes 24 cells numbered 3v + c, for vertex v and c in 0..2, moving each block of
   * three as a unit. In the rows traced (1 and 2), entry [o][3v] is 3h + l when
   * vertices_and_corners_[o][v] is (h << 4) | l, and the next two entries step c onward cyclically
   * within that block. Row 1 holds 0x21 for vertex 0, so cells 0, 1, 2 go to 7, 8, 6. Row 0 is the
   * identity.
   */
  byte[][] vCells_ =
  {
    {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23},
    {7, 8, 6, 13, 14, 12, 20, 18, 19, 1, 2, 0, 23, 21, 22, 4, 5, 3, 11, 9, 10, 17, 15, 16},
    {18, 19, 20, 21, 22, 23, 10, 11, 9, 8, 6, 7, 16, 17, 15, 14, 12, 13, 0, 1, 2, 3, 4, 5},
    {11, 9, 10, 17, 15, 16, 2, 0, 1, 19, 20, 18, 5, 3, 4, 22, 23, 21, 7, 8, 6, 13, 14, 12},
    {1, 2, 0, 6, 7, 8, 9, 10, 11, 3, 4, 5, 18, 19, 20, 12, 13, 14, 15, 16, 17, 23, 21, 22},
    {10, 11, 9, 19, 20, 18, 17, 15, 16, 2, 0, 1, 22, 23, 21, 7, 8, 6, 5, 3, 4, 14, 12, 13},
    {15, 16, 17, 23, 21, 22, 4, 5, 3, 11, 9, 10, 13, 14, 12, 20, 18, 19, 1, 2, 0, 6, 7, 8},
    {5, 3, 4, 14, 12, 13, 0, 1, 2, 16, 17, 15, 8, 6, 7, 21, 22, 23, 10, 11, 9, 19, 20, 18},
    {2, 0, 1, 9, 10, 11, 3, 4, 5, 6, 7, 8, 15, 16, 17, 18, 19, 20, 12, 13, 14, 22, 23, 21},
    {4, 5, 3, 16, 17, 15, 14, 12, 13, 0, 1, 2, 21, 22, 23, 10, 11, 9, 8, 6, 7, 20, 18, 19},
    {12, 13, 14, 22, 23, 21, 7, 8, 6, 5, 3, 4, 19, 20, 18, 17, 15, 16, 2, 0, 1, 9, 10, 11},
    {8, 6, 7, 20, 18, 19, 1, 2, 0, 13, 14, 12, 11, 9, 10, 23, 21, 22, 4, 5, 3, 16, 17, 15},
    {22, 23, 21, 12, 13, 14, 15, 16, 17, 18, 19, 20, 3, 4, 5, 6, 7, 8, 9, 10, 11, 2, 0, 1},
    {16, 17, 15, 4, 5, 3, 11, 9, 10, 23, 21, 22, 1, 2, 0, 13, 14, 12, 20, 18, 19, 8, 6, 7},
    {9, 10, 11, 2, 0, 1, 19, 20, 18, 17, 15, 16, 7, 8, 6, 5, 3, 4, 22, 23, 21, 12, 13, 14},
    {20, 18, 19, 8, 6, 7, 21, 22, 23, 10, 11, 9, 14, 12, 13, 0, 1, 2, 16, 17, 15, 4, 5, 3},
    {23, 21, 22, 15, 16, 17, 18, 19, 20, 12, 13, 14, 9, 10, 11, 3, 4, 5, 6, 7, 8, 1, 2, 0},
    {19, 20, 18, 10, 11, 9, 8, 6, 7, 21, 22, 23, 0, 1, 2, 16, 17, 15, 14, 12, 13, 5, 3, 4},
    {6, 7, 8, 1, 2, 0, 13, 14, 12, 20, 18, 19, 4, 5, 3, 11, 9, 10, 23, 21, 22, 15, 16, 17},
    {14, 12, 13, 5, 3, 4, 22, 23, 21, 7, 8, 6, 17, 15, 16, 2, 0, 1, 19, 20, 18, 10, 11, 9},
    {21, 22, 23, 18, 19, 20, 12, 13, 14, 15, 16, 17, 6, 7, 8, 9, 10, 11, 3, 4, 5, 0, 1, 2},
    {13, 14, 12, 7, 8, 6, 5, 3, 4, 22, 23, 21, 2, 0, 1, 19, 20, 18, 17, 15, 16, 11, 9, 10},
    {3, 4, 5, 0, 1, 2, 16, 17, 15, 14, 12, 13, 10, 11, 9, 8, 6, 7, 21, 22, 23, 18, 19, 20},
    {17, 15, 16, 11, 9, 10, 23, 21, 22, 4, 5, 3, 20, 18, 19, 1, 2, 0, 13, 14, 12, 7, 8, 6}
  };

  /**
   * Row o permutes 24 cells in pairs: with x = edges_from_orients_[o][e], cells 2e and 2e + 1 go
   * to 2(x & 15) and 2(x & 15) + 1, swapped when x has the 16 bit. Row 1 sends edge 3 to 22, which
   * is 16 + 6, so cells 6 and 7 become 13 and 12. Row 0 is the identity.
   */
  byte[][] eCells_ =
  {
    {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23},
    {14, 15, 6, 7, 3, 2, 13, 12, 0, 1, 18, 19, 4, 5, 22, 23, 11, 10, 21, 20, 16, 17, 8, 9},
    {22, 23, 13, 12, 7, 6, 5, 4, 14, 15, 21, 20, 3, 2, 8, 9, 19, 18, 17, 16, 11, 10, 0, 1},
    {8, 9, 5, 4, 12, 13, 2, 3, 22, 23, 17, 16, 7, 6, 0, 1, 20, 21, 10, 11, 19, 18, 14, 15},
    {2, 3, 4, 5, 0, 1, 8, 9, 10, 11, 6, 7, 16, 17, 12, 13, 14, 15, 22, 23, 18, 19, 20, 21},
    {12, 13, 8, 9, 5, 4, 17, 16, 2, 3, 22, 23, 0, 1, 20, 21, 7, 6, 19, 18, 14, 15, 10, 11},
    {20, 21, 17, 16, 9, 8, 1, 0, 12, 13, 19, 18, 5, 4, 10, 11, 23, 22, 15, 14, 7, 6, 2, 3},
    {10, 11, 1, 0, 16, 17, 4, 5, 20, 21, 15, 14, 9, 8, 2, 3, 18, 19, 6, 7, 23, 22, 12, 13},
    {4, 5, 0, 1, 2, 3, 10, 11, 6, 7, 8, 9, 14, 15, 16, 17, 12, 13, 20, 21, 22, 23, 18, 19},
    {16, 17, 10, 11, 1, 0, 15, 14, 4, 5, 20, 21, 2, 3, 18, 19, 9, 8, 23, 22, 12, 13, 6, 7},
    {18, 19, 15, 14, 11, 10, 3, 2, 16, 17, 23, 22, 1, 0, 6, 7, 21, 20, 13, 12, 9, 8, 4, 5},
    {6, 7, 3, 2, 14, 15, 0, 1, 18, 19, 13, 12, 11, 10, 4, 5, 22, 23, 8, 9, 21, 20, 16, 17},
    {19, 18, 21, 20, 23, 22, 9, 8, 7, 6, 11, 10, 13, 12, 17, 16, 15, 14, 1, 0, 3, 2, 5, 4},
    {17, 16, 9, 8, 20, 21, 12, 13, 19, 18, 1, 0, 23, 22, 5, 4, 10, 11, 2, 3, 15, 14, 7, 6},
    {5, 4, 12, 13, 8, 9, 22, 23, 17, 16, 2, 3, 20, 21, 7, 6, 0, 1, 14, 15, 10, 11, 19, 18},
    {7, 6, 22, 23, 13, 12, 21, 20, 5, 4, 14, 15, 8, 9, 19, 18, 3, 2, 11, 10, 0, 1, 17, 16},
    {21, 20, 23, 22, 19, 18, 7, 6, 11, 10, 9, 8, 15, 14, 13, 12, 17, 16, 5, 4, 1, 0, 3, 2},
    {13, 12, 7, 6, 22, 23, 14, 15, 21, 20, 5, 4, 19, 18, 3, 2, 8, 9, 0, 1, 17, 16, 11, 10},
    {3, 2, 14, 15, 6, 7, 18, 19, 13, 12, 0, 1, 22, 23, 11, 10, 4, 5, 16, 17, 8, 9, 21, 20},
    {11, 10, 18, 19, 15, 14, 23, 22, 3, 2, 16, 17, 6, 7, 21, 20, 1, 0, 9, 8, 4, 5, 13, 12},
    {23, 22, 19, 18, 21, 20, 11, 10, 9, 8, 7, 6, 17, 16, 15, 14, 13, 12, 3, 2, 5, 4, 1, 0},
    {15, 14, 11, 10, 18, 19, 16, 17, 23, 22, 3, 2, 21, 20, 1, 0, 6, 7, 4, 5, 13, 12, 9, 8},
    {1, 0, 16, 17, 10, 11, 20, 21, 15, 14, 4, 5, 18, 19, 9, 8, 2, 3, 12, 13, 6, 7, 23, 22},
    {9, 8, 20, 21, 17, 16, 19, 18, 1, 0, 12, 13, 10, 11, 23, 22, 5, 4, 7, 6, 2, 3, 15, 14}
  };
}
