/*
 * Encodes a cube orientation in the low five bits as face times four plus a quarter-turn count
 * (0..23), and carries any higher bits through unchanged. It also converts orientations to and
 * from a 5-bit operation code, which is a signed permutation of three axes. Rotations rewrite the
 * low bits through tables such as moves_. CombineOrient and CombineOperation compose two values in
 * each form, and main checks that the two compositions agree.
 */
package jzzz;

public abstract class CCubeOrientation extends CCubeBase implements ICubeOrientation
{
  /**
   * Applies a vertex move as two face turns taken from vfLinks_[vert]. Move 1 turns entries 0 then
   * 1 by op 1, any other nonzero move turns entries 2 then 1 by op 3, and move 0 returns orient as
   * it came in.
   */
  static int RotateV_( int vert, int orient, int move )
  {
    if( move == 0 )
    {
      // none.
    }
    else if( move == 1 )
    {
      orient = Rotate_(vfLinks_[vert][0],orient,1);
      orient = Rotate_(vfLinks_[vert][1],orient,1);
    }
    else
    {
      orient = Rotate_(vfLinks_[vert][2],orient,3);
      orient = Rotate_(vfLinks_[vert][1],orient,3);
    }
    return orient;
  }

  /**
   * Turns the first face of efLinks0_[edge] by op 2 and then the first face of efLinks1_[edge] by
   * op 3; the second turn starts from the result of the first.
   */
  static public int RotateE_( int edge, int orient )
  {
    orient = Rotate_(efLinks0_[edge][0],orient,2);
    orient = Rotate_(efLinks1_[edge][0],orient,3);
    return orient;
  }

  static public int Rotate_( int face, int orient, int op )
  {
    // Only faces 0..2 have table columns, so a higher face is folded to its opposite and turned
    // the other way. For example, face 4 with op 1 becomes face 1 with op 3 and reads
    // moves_[fo][1][2].
    if( face > 2 )
    {
      face = 5 - 0 - face;
      op = 4-op;
    }
    // Masking maps op 4 to 0, which leaves orient unchanged; op 0 reaches this step as 4 after
    // folding.
    op &= 3;
    if( op != 0 )
    {
      int fo = orient & 0x1f;
      orient &= -0x20;
      orient |= moves_[fo][face][op-1];
    }
    return orient;
  }

   /**
    * Picks the 5-bit field of orients_[src] that dst's face selects, keeps that field's face, and
    * adds the two turn counts mod 4. Example: src 1 and dst 6 (face 1, rot 2) read field 11 (face
    * 2, rot 3), giving face 2 and rot (2+3)&3=1, so 9.
    */
   static public int CombineOrient( int srcorient, int dstorient )
   {
     int dstface = dstorient >> 2;
     int dstrot = dstorient & 3;
     int fo = (orients_[srcorient & 0x1f] >> (dstface*5)) & 0x1f;
     dstorient = ((fo>>2)<<2) | ((dstrot+(fo&3))&3);
     dstorient |= srcorient & -0x20;
     return dstorient;
   }
   
   static public int makeFace( int face, int rot )
   {
     return face << 2 | rot;
   }
   
   /**
    * Places entry k at bit 5*k, which is the shift CombineOrient uses to read it back.
    */
   static public int makeCube( int f0,int f1,int f2,int f3,int f4,int f5 )
   {
     return f0 | f1 << 5 | f2 << 10 | f3 << 15 | f4 << 20 | f5 << 25;     
   }
   
   /**
    * Holds one row per orientation; entry k of a row is the face and turn that face k maps to, and
    * row 0 maps every face to itself.
    */
   static final int[] orients_ = new int[] {
             makeCube(makeFace(0,0),makeFace(1,0),makeFace(2,0),makeFace(3,0),makeFace(4,0),makeFace(5,0)) //0
      ,makeCube(makeFace(0,1),makeFace(2,3),makeFace(4,2),makeFace(1,2),makeFace(3,1),makeFace(5,3)) //1
      ,makeCube(makeFace(0,2),makeFace(4,1),makeFace(3,3),makeFace(2,1),makeFace(1,3),makeFace(5,2)) //2
      ,makeCube(makeFace(0,3),makeFace(3,2),makeFace(1,1),makeFace(4,3),makeFace(2,2),makeFace(5,1)) //3
      ,makeCube(makeFace(1,0),makeFace(2,0),makeFace(0,0),makeFace(5,0),makeFace(3,0),makeFace(4,0)) //4
      ,makeCube(makeFace(1,1),makeFace(0,3),makeFace(3,2),makeFace(2,2),makeFace(5,1),makeFace(4,3)) //5
      ,makeCube(makeFace(1,2),makeFace(3,1),makeFace(5,3),makeFace(0,1),makeFace(2,3),makeFace(4,2)) //6
      ,makeCube(makeFace(1,3),makeFace(5,2),makeFace(2,1),makeFace(3,3),makeFace(0,2),makeFace(4,1)) //7
      ,makeCube(makeFace(2,0),makeFace(0,0),makeFace(1,0),makeFace(4,0),makeFace(5,0),makeFace(3,0)) //8
      ,makeCube(makeFace(2,1),makeFace(1,3),makeFace(5,2),makeFace(0,2),makeFace(4,1),makeFace(3,3)) //9
      ,makeCube(makeFace(2,2),makeFace(5,1),makeFace(4,3),makeFace(1,1),makeFace(0,3),makeFace(3,2)) //10
      ,makeCube(makeFace(2,3),makeFace(4,2),makeFace(0,1),makeFace(5,3),makeFace(1,2),makeFace(3,1)) //11
      ,makeCube(makeFace(3,0),makeFace(4,0),makeFace(5,0),makeFace(0,0),makeFace(1,0),makeFace(2,0)) //12
      ,makeCube(makeFace(3,1),makeFace(5,3),makeFace(1,2),makeFace(4,2),makeFace(0,1),makeFace(2,3)) //13
      ,makeCube(makeFace(3,2),makeFace(1,1),makeFace(0,3),makeFace(5,1),makeFace(4,3),makeFace(2,2)) //14
      ,makeCube(makeFace(3,3),makeFace(0,2),makeFace(4,1),makeFace(1,3),makeFace(5,2),makeFace(2,1)) //15
      ,makeCube(makeFace(4,0),makeFace(5,0),makeFace(3,0),makeFace(2,0),makeFace(0,0),makeFace(1,0)) //16
      ,makeCube(makeFace(4,1),makeFace(3,3),makeFace(0,2),makeFace(5,2),makeFace(2,1),makeFace(1,3)) //17
      ,makeCube(makeFace(4,2),makeFace(0,1),makeFace(2,3),makeFace(3,1),makeFace(5,3),makeFace(1,2)) //18
      ,makeCube(makeFace(4,3),makeFace(2,2),makeFace(5,1),makeFace(0,3),makeFace(3,2),makeFace(1,1)) //19
      ,makeCube(makeFace(5,0),makeFace(3,0),makeFace(4,0),makeFace(1,0),makeFace(2,0),makeFace(0,0)) //20
      ,makeCube(makeFace(5,1),makeFace(4,3),makeFace(2,2),makeFace(3,2),makeFace(1,1),makeFace(0,3)) //21
      ,makeCube(makeFace(5,2),makeFace(2,1),makeFace(1,3),makeFace(4,1),makeFace(3,3),makeFace(0,2)) //22
      ,makeCube(makeFace(5,3),makeFace(1,2),makeFace(3,1),makeFace(2,3),makeFace(4,2),makeFace(0,1)) //23
   };

   public static int GetSrcOrient0( int orient0, int orient1 )
   {
     return CombineOrient( orient0,GetInverseOrient(orient1));
   }

   /**
    * Same operands as GetSrcOrient0, but the inverse of orient1 is applied as the source.
    */
   public static int GetSrcOrient1( int orient0, int orient1 )
   {
     return CombineOrient( GetInverseOrient(orient1),orient0);
   }

   public static int OrientToOperation( int orient )
   {
     return orientToOperation_[orient];
   }

   public static String OperationToString( int op )
   {
    return operationStrings_[op];
   }
  
   public static String OrientToString( int orient )
   {
     // Gives two digits, face then turn; orient 9 gives 21.
     String a = "" + ((orient>>2)&7) + (orient&3);
     return a;
   }
  
   /**
    * Bits 3-4 pick an axis order, with 0x10 and 0x18 both taking the default. Bit 2 selects the
    * reversed order, and bits 0-1 choose which nibbles are flagged.
    */
   public static int UnpackOperationCode( int operationcode )
   {
     // three nibbles: axis in bits 0-1, inversion flag in bit 2
     int r = 0;
     {
       int rev = operationcode & 4;
       boolean f_reverse = ( rev != 0 );
       switch( operationcode & 0x18 )
       {
       case 0x00:
         r |= f_reverse ? 0x210 : 0x012;
         break;
       case 0x08:
         r |= f_reverse ? 0x021 : 0x120;
         break;
       default:
         r |= f_reverse ? 0x102 : 0x201;
         break;
       }
       int c;
       switch( operationcode & 3 )
       {
       case 1: c = 0x044; break;
       case 2: c = 0x404; break;
       case 3: c = 0x440; break;
       default: c = 0; break;
       }
       // Reversing flips every flag, so a cyclic order always has an even flag count and a
       // reversed order an odd one. Example: code 5 gives 0x210, and 0x044 becomes 0x400, so the
       // result is 0x610.
       if( f_reverse )
       {
         c ^= 0x444;
       }
       r |= c;
      }
     return r;
   }

   /**
    * Inverts UnpackOperationCode: the axis order sets bits 3-4, an odd flag count sets bit 2, and
    * the flag pattern sets bits 0-1, with a pattern and its complement sharing a value. Example:
    * 0x610 gives 0, 4 and 1, so 5.
    */
   public static int PackOperationCode( int unpackedcode )
   {
     int c = 0;
     switch( unpackedcode & 0x333 )
     {
     case 0x012:
     case 0x210:
       c = 0;
       break;
     case 0x021:
     case 0x120:
       c = 8;
       break;
     default:
       c = 0x10;
       break;
     }
     int b;
     switch( unpackedcode & 0x444 )
     {
     case 0x000:
     case 0x044:
     case 0x404:
     case 0x440:
       b = 0;
       break;
     default:
       b = 4;
       break;
     }
     int d;
     switch( unpackedcode & 0x444 )
     {
     case 0x000:
     case 0x444:
       d = 0;
       break;
     case 0x040:
     case 0x404:
       d = 2;
       break;
     case 0x044:
     case 0x400:
       d = 1;
       break;
     default:
       d = 3;
       break;
     }
     
     return c | b | d;
   }
  
   /**
    * Rebuilds all 24 strings from their unpacked codes and prints each as a quoted literal tagged
    * with the code's bit fields. It stops the program at the first string that differs from
    * operationStrings_.
    */
   static void printOperationStrings()
  {
    System.out.println("printOperationStrings 0");
    for( int i=0; i<24; i++ )
      {
       int operationcode = UnpackOperationCode(i);

       int m0,m1,m2;
       int a0,a1,a2;

       m0 = (operationcode >> 8) & 3;
       m1 = (operationcode >> 4) & 3;
       m2 = (operationcode >> 0) & 3;

       // 90 is 'Z', so axes 0, 1 and 2 become Z, Y and X, and XOR 0x20 lowercases a flagged axis.
       // Code 5 (0x610) gives xYZ.
       a0 = 90 - m0;
       a1 = 90 - m1;
       a2 = 90 - m2;
      
       if( (operationcode & 0x400) != 0 )
       {
         a0 ^= 0x20;
       }
       if( (operationcode & 0x040) != 0 )
       {
         a1 ^= 0x20;
       }
       if( (operationcode & 0x004) != 0 )
       {
         a2 ^= 0x20;
       }

       String s = "";
       s += "\""+(char)(a0)+(char)(a1)+(char)(a2)+"\","+"//"+((i>>3)&3)+""+((i>>2)&1)+""+((i>>0)&3)+"";
       String t = (char)(a0)+""+(char)(a1)+""+(char)(a2);
       if( !t.equals(operationStrings_[i]) )
       {
         System.err.println("err "+i+","+t+","+operationStrings_[i]);
         System.exit(0);
       }
       System.out.println(s);
      }
  }

   public static int CombineOperation( int dstoperation, int srcoperation )
   {
     // srcoperation を基準とする dstoperation の操作を求める。
     int a = UnpackOperationCode(dstoperation);
     int b = UnpackOperationCode(srcoperation);
     int result = 0;

     int b0,b1,b2;

     b0 = b >> 8 & 7; b1 = b >> 4 & 7; b2 = b >> 0 & 7;
     // For each nibble of b, its axis picks a nibble of a counted from the top, and b's flag is
     // XORed onto that nibble. Example: operation 0 (0x012) with a=0x610 picks nibbles 6, 1 and 0,
     // which packs back to 5.
     result = ((a >> ((2-(b0&3))<<2)) & 7) ^ (b0&4);
     result = result << 4 | (((a >> ((2-(b1&3))<<2)) & 7) ^ (b1&4));
     result = result << 4 | (((a >> ((2-(b2&3))<<2)) & 7) ^ (b2&4));
     
     return PackOperationCode(result);
   }

   public static int GetInverseOrient( int orient )
   {
     return inverseOrient_[orient];
   }
  
   public static int GetInverseOperation( int operation )
   {
     return CCubeOrientation.OrientToOperation(
       CCubeOrientation.GetInverseOrient(CCubeOrientation.OperationToOrient(operation)));
   }
   
   public static int OperationToOrient( int operation )
   {
     return operationToOrient_[operation];
   }
   
   /**
    * Each row lists three face indices, which ConvertOrient uses to remap faces stored in a
    * combination; row 0 keeps faces 0, 1 and 2 in place.
    */
   public static final byte[][] axes_ = new byte[][]{
     {0,1,2},{0,2,4},{0,4,3},{0,3,1},
     {1,2,0},{1,0,3},{1,3,5},{1,5,2},
     {2,0,1},{2,1,5},{2,5,4},{2,4,0},
     {3,4,5},{3,5,1},{3,1,0},{3,0,4},
     {4,5,3},{4,3,0},{4,0,2},{4,2,5},
     {5,3,4},{5,4,2},{5,2,1},{5,1,3}
   };

   public static int ConvertOrientFromCorner( int orient, int corner )
   {
     // corner must be 0..7, and the table turns it into a row of axes_.
     corner = new byte[]{ 1, 22, 18, 14, 10, 6,  2, 20, }[corner];
     return ConvertOrient(orient,corner);
   }

   public static int ConvertOrient( int orient, int corner )
   {
     if( orient == 0 )
       return 0; // special case
     if( corner == 0 )
       return orient; // special case. null matrix.
     // Only the first stored combination is converted. Its low byte holds a face index in bits 4-5
     // and a direction in bits 0-1, and a nonzero high byte holds a second pair in bits 12-13 and
     // 8-9.
     short comb = combinations_[orient][0];
     if( ( comb & 0xff00 ) != 0 )
     {
       int r0,s0;
       r0 = comb >> 12 & 3; s0 = comb >> 8 & 3;
       // A face mapped to 3..5 is folded to its opposite with the direction reversed, the same way
       // Rotate_ does it.
       if( (r0=axes_[corner][r0]) >= 3 ){
         r0 = 5 - 0 - r0;
         s0 = 4 - s0;
       }
       comb = (short)((short)( comb & 0xff )|(short)( r0 << 12 | s0 << 8 ));
     }
     {
       int faceindex = (comb >> 4) & 3;
       int movedir = comb & 3;
       int face = axes_[corner][faceindex];
       if( face >= 3 ){
         face = 5 - 0 - face;
         movedir = 4-movedir;
       }
       comb = (short)((short)( comb & 0xff00 )|(short)( face << 4 | movedir << 0 ));
     }

     return FindOrient(comb);
   }

   /**
    * Scans orientations 1..23 in order and returns the first whose list contains comb; orientation
    * 0 is never searched, and it is also what no match returns.
    */
   public static int FindOrient( short comb )
   {
    for( int i=1; i<24; i++ )
    {
      short[] avcb = combinations_[i];
      for( int j=0; j<avcb.length; j++ )
      {
        if( avcb[j] == comb )
          return i;
      }
    }
    return 0;
   }
   
  public static void main(String [] argv)
  {
    printOperationStrings();
    
    for( int i=0; i<24; i++ )
    {
      String a = OperationToString( OrientToOperation(i) );
      System.out.println("\""+a+"\","+"//"+(i>>2)+""+(i&3));
    }
    
    // Checks all 24 by 24 pairs: combining orientations i and j must match combining their
    // operations through both conversion tables, or the program reports the pair and exits.
    for( int i=0; i<24; i++ )
    {
      int oi = OrientToOperation(i);
      for( int j=0; j<24; j++ )
       {
        {
          int ij = CombineOrient(i,j);
          int oj = OrientToOperation(j);
          int oij = CombineOperation(oi,oj);
          if( OperationToOrient(oij) != ij || OrientToOperation(ij) != oij ){
            System.err.println("err "+i+","+j+" : "+oi+","+oj+" : "+OperationToString(oi)+","+OperationToString(oj));
            System.exit(0);
          }
        }
       }
    }
  }
  
}
