/*
 * Extends the shared octahedron/tetrahedron face definition with extra split lines for vertex
 * turns. GetSplitLineV_ takes its starting count from the parent class. It then uses GetOrbitsV to
 * build one bit mask per piece from the vertex navigation table. For each piece whose masks are
 * not symmetric, it appends pairs of split-line entries on that piece's unshared edges, and
 * IsCenterEdge decides which kind of pair is added. Passing a null szE only counts the entries.
 */
package jzzz;

// COctaFaceDef クラス
//
class COctaFaceDef extends COctaTetraFaceDef {

  COctaFaceDef( int nFlags, int [] t, double [] p )
  {
       super( nFlags, t, p );
  }

  /**
   * Looks up the table entry for nFlags with Find and copies its flags, t and p arrays into a new
   * instance; returns null when no entry matches.
   */
  static COctaFaceDef  NewInstance( int nFlags )
  {
       CFaceDefInfo  def= Find(nFlags);
       if( def != null )
           return new COctaFaceDef( def.flags_, def.t_, def.p_ );
       else
           return  null;
  }

  // for edge mask
  private  static  boolean  checkOrbit( int orbits, int mask )
  {
    // True when the mask's bits are all clear or all set; e.g. mask 9 gives true for orbits 0b1001
    // or 0b0110 and false for 0b0001.
    return  ((orbits & mask) == 0) || ((orbits & mask) == mask);
  }
      
  /**
   * Compares edge e0 with the next edge e1 in cyclic order. If e0 starts at 0, e1 must also start
   * at 0, and e1 must end one index above p1 when p1 has attribute 1, or one below when it has 2.
   * If e0 starts at 1 or 2, e1 must start at the other of the two, p1 must have attribute 0, and
   * both edges must end at the same point.
   */
  private  boolean IsCenterEdge( int piece, int e0 )
  {
      int  e1= (e0+1)%numEdgesOfPiece_[piece];
      int  p0= GetT0(piece, e0), p1= GetT1(piece, e0);
      int  q0= GetT0(piece, e1), q1= GetT1(piece, e1);
      short  s= pointAttributes_[p1];
      switch( p0 ){
         case  0:
             if( q0 == 0 && (s == 1 || s == 2) )
                 return  (q1 == p1+(s == 1 ? 1 : -1));
             else
                 return  false;

         case  1:
         case  2:
             if( p0+q0 == 3 )
                 return  (s == 0 && p1 == q1);
             else
                 return  false;

         default:
             return  false;
      }
    }

 // adds split lines for pieces whose orbits are not symmetric
 protected int GetSplitLineV_( int boundary, short []szV, int []szE )
 {
     int  nCount= super.GetSplitLineV_(boundary, szV, szE);
     int  []orbits;
     if( (orbits= GetOrbitsV(szV)) != null )
     {
         // Piece 0 is skipped, and orbits[numPieces_] holds -1, so the loop also stops there.
         for( int p= 1; p < numPieces_ && orbits[p] != -1; ++p )
         {
             // Bit 7 marks pieces that received an r == 2 entry in GetOrbitsV; no split lines are
             // added for them.
             if( (orbits[p] & 1 << 7) != 0 )
                 continue;
             // Bits 0 and 3 form one pair and bits 1 and 2 the other; a half-set pair is
             // asymmetric and enables one kind of split line below.
             boolean bFlag9= checkOrbit(orbits[p], 9);
             boolean bFlag6= checkOrbit(orbits[p], 6);
             if( bFlag9 && bFlag6 )
                 continue;

             for( int mir= 0; mir < numEdgesOfPiece_[p]; ++mir ){
                  // Only edges with no adjacent edge receive split lines.
                  if( FindAdjacentEdge( p, 0, mir ) == -1 ){
                      boolean  bCenter= IsCenterEdge( p, mir );
                      if( !bFlag6 && !bCenter ){
                          if( szE != null ){
                              // A start point of 0 is replaced by the next edge's start point
                              // before the mirror edge is looked up.
                              int  et0= GetT0( p, mir );
                              if( et0 == 0 )
                                  et0= GetT0( p, (mir+1)%numEdgesOfPiece_[p] );
                              int  me= GetMirrorEdge1( p, et0, mir );
                              szE[ nCount ]= MakeSplitLineInfo( 0, p, et0, mir );
                              // The mirror edge comes back packed: the piece in bits 16 to 23, two
                              // bits at 8 and 9, and the edge index in the low byte.
                              szE[ nCount+1 ]= MakeSplitLineInfo( 1, me>>16&0xff, me>>8&3, me&0xff );
                          }
                          // The count grows by two even when szE is null, so a first call with
                          // null can be used to size the array.
                          nCount+= 2;
                      }
                      if( !bFlag9 && bCenter ){
                          if( szE != null ){
                              szE[ nCount ]= MakeSplitLineInfo( 0, p, 0, mir );
                              szE[ nCount+1 ]= MakeSplitLineInfo( 1, p, 0, mir );
                          }
                          nCount+= 2;
                      }
                  } 
             }
         }
     }
     return  nCount;
 }

 /**
  * Builds one bit mask per piece from a -1-terminated table; the result has numPieces_+1 slots,
  * and the last holds -1 as an end marker.
  */
 private int []  GetOrbitsV( short []szVnavi )
 {
     int  []orbits= new int[ numPieces_+1 ];
     for( int i= 0; i < numPieces_; ++i )
          orbits[i]= 0;
     orbits[numPieces_]= -1;

     for( int i= 0; szVnavi[i] != -1; ++i ){
          short  t= szVnavi[i];
          int  strat= GetPart( t );
          // c is the low four bits, r is bit 5 moved down to value 2 (or 0), and p is bits 8 to
          // 11; e.g. t = 0x0123 gives c = 3, r = 2, p = 1.
          int  c= t&0xf, r= (t&1<<5) >> 4, p= (t>>8) & 0xf;
          if( p == 0 ){
              // Entries for piece 0 only record their part number as a bit.
              orbits[0] |= 1<<strat;
              continue;
          }
          switch( strat ){
              case 0:
                  orbits[p] |= c;
                  break;

              case 1:
                  // With r == 2, c's bits 0, 1 and 2 go to bits 5, 4 and 3; otherwise bits 0 and 1
                  // go to bits 3 and 2, e.g. c = 3 sets bits 3 and 2.
                  if( r == 2 ){
                      orbits[p] |= (c&1)<<5;
                      orbits[p] |= (c&2)<<3;
                      orbits[p] |= (c&4)<<1;
                  } else {
                      orbits[p] |= (c&1)<<3;
                      orbits[p] |= (c&2)<<1;
                  }
                  break;
          }
          if( r == 2 )
              orbits[p] |= (1<<7);
     }
     return  orbits;
 }
}
