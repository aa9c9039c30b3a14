/*
 * Maps an element number, a target index tgt (0..5) and an index s (0..7) to a packed code, and
 * maps such a code back to a number. convert splits the numbers 0..145 into two sets of 73 and, by
 * offsets_, into seven kinds. Each kind has its own routine that looks the local index up in fixed
 * tables. The routine packs the kind into bits 8-10, sub-fields into the low bits and a flag into
 * bit 12. codeToNo reverses the packing into the same 0..145 numbering, taking the set from bit
 * 12. main prints the images of the kind-3 entries for each tgt and each even s.
 */
package jzzz;

//-----------------------------------------------------------------------------
class CCubeSymmetry_
{
    //-----------------------------------------------------------------------------
    private final static int[] offsets_ = { 0, 4, 10, 13, 25, 37, 49, 73 };

    //-----------------------------------------------------------------------------
    static int convert( int num, int tgt, int s )
    {
        // numbers from 73 on are the second set, marked by bit 0x1000 in the code
        int P = (num >= 73) ? 1 : 0;
        
        // Second-set numbers are shifted into 0..72 so that one set of tables serves both sets;
        // the set is put back at the end by flipping bit 12.
        if( P != 0 )
            num -= 73;
        
        // X stays -1 only when num was 146 or more, and the default case then returns -1.
        int X = -1;
        
        // The first boundary above num picks the kind, and num becomes the index within that kind;
        // for example 30 lies in [25,37), so X is 4 and the local index is 5.
        for( int i=0; i<=6; i++ ) 
        {
            if( num < offsets_[i+1] )  
            {
                X = i;
                num -= offsets_[i];
                break;
            }
        }

        // Kinds 0, 1 and 2 hold 4, 6 and 3 entries, kinds 3 to 5 hold 12 each and kind 6 holds 24,
        // matching the gaps in offsets_.
        switch( X )
        {
        case 0: X = convertV( num, tgt, s ); break;
        case 1: X = convertE( num, tgt, s ); break;
        case 2: X = convertF( num, tgt, s ); break;
        case 3: X = convert3( num, tgt, s ); break;
        case 4: X = convert4( num, tgt, s ); break;
        case 5: X = convert5( num, tgt, s ); break;
        case 6: X = convert6( num, tgt, s ); break;
        default: return -1;
        }
        
        if( P != 0 )
        {
            // XOR is used because the table lookup may already have set bit 12; a second-set input
            // flips it, so 0x1001 becomes 0x0001.
            X ^= 0x1000;
        }
        
        return X;
    }

    //-----------------------------------------------------------------------------
    private static byte[][] t31_ = 
    { { 2, 2, 0, 0, 1, 1 }, { 1, 2, 0, 1, 0, 2 } , { 1, 1, 0, 2, 0, 2 } , { 2, 1, 0, 0, 2, 1 },
      { 2, 0, 2, 1, 0, 1 }, { 1, 0, 2, 0, 1, 2 } , { 1, 0, 1, 0, 2, 2 } , { 2, 0, 1, 2, 0, 1 },
      { 0, 0, 1, 1, 2, 2 }, { 2, 0, 1, 2, 1, 0 } , { 2, 2, 1, 0, 1, 0 } , { 0, 2, 1, 1, 0, 2 },
      { 0, 1, 0, 2, 1, 2 }, { 2, 1, 0, 1, 2, 0 } , { 2, 1, 2, 1, 0, 0 } , { 0, 1, 2, 0, 1, 2 },
      { 1, 1, 2, 2, 0, 0 }, { 0, 1, 2, 0, 2, 1 } , { 0, 0, 2, 1, 2, 1 } , { 1, 0, 2, 2, 1, 0 },
      { 1, 2, 1, 0, 2, 0 }, { 0, 2, 1, 2, 0, 1 } , { 0, 2, 0, 2, 1, 1 } , { 1, 2, 0, 1, 2, 0 } 
    };

    //-----------------------------------------------------------------------------
    private static byte[][] t61_ = 
    { { 2, 0, 1 }, { 2, 0, 1 }, { 1, 0, 2 }, { 1, 0, 2 },
      { 2, 0, 1 }, { 2, 0, 1 }, { 1, 0, 2 }, { 1, 0, 2 },
      { 0, 1, 2 }, { 0, 1, 2 }, { 2, 1, 0 }, { 2, 1, 0 },
      { 0, 1, 2 }, { 0, 1, 2 }, { 2, 1, 0 }, { 2, 1, 0 },
      { 1, 2, 0 }, { 1, 2, 0 }, { 0, 2, 1 }, { 0, 2, 1 },
      { 1, 2, 0 }, { 1, 2, 0 }, { 0, 2, 1 }, { 0, 2, 1 }              
    };

    //-----------------------------------------------------------------------------
    private static byte[][] t30_ = 
    { { 0, 1, 2, 3, 0, 1, 2, 3, 0, 1, 2, 3 }, { 3, 2, 3, 2, 1, 0, 0, 1, 2, 3, 1, 0 }, 
      { 3, 2, 1, 0, 2, 3, 2, 3, 1, 0, 0, 1 }, { 1, 0, 0, 1, 3, 2, 1, 0, 2, 3, 2, 3 },
      { 1, 0, 0, 1, 2, 3, 1, 0, 3, 2, 3, 2 }, { 2, 3, 1, 0, 3, 2, 3, 2, 1, 0, 0, 1 },
      { 2, 3, 2, 3, 1, 0, 0, 1, 3, 2, 1, 0 }, { 0, 1, 3, 2, 0, 1, 3, 2, 0, 1, 3, 2 }              
    };

    //-----------------------------------------------------------------------------
    private final static byte[][] t60_ = 
    { { 0, 1, 2, 3, 4, 5, 6, 7, 0, 1, 2, 3, 4, 5, 6, 7, 0, 1, 2, 3, 4, 5, 6, 7 },
      { 5, 4, 3, 2, 1, 0, 7, 6, 1, 0, 7, 6, 5, 4, 3, 2, 4, 5, 6, 7, 0, 1, 2, 3 },
      { 3, 2, 1, 0, 7, 6, 5, 4, 2, 3, 4, 5, 6, 7, 0, 1, 6, 7, 0, 1, 2, 3, 4, 5 },
      { 6, 7, 0, 1, 2, 3, 4, 5, 3, 2, 1, 0, 7, 6, 5, 4, 2, 3, 4, 5, 6, 7, 0, 1 },
      { 1, 0, 7, 6, 5, 4, 3, 2, 4, 5, 6, 7, 0, 1, 2, 3, 5, 4, 3, 2, 1, 0, 7, 6 },
      { 4, 5, 6, 7, 0, 1, 2, 3, 5, 4, 3, 2, 1, 0, 7, 6, 1, 0, 7, 6, 5, 4, 3, 2 },
      { 2, 3, 4, 5, 6, 7, 0, 1, 6, 7, 0, 1, 2, 3, 4, 5, 3, 2, 1, 0, 7, 6, 5, 4 },
      { 7, 6, 5, 4, 3, 2, 1, 0, 7, 6, 5, 4, 3, 2, 1, 0, 7, 6, 5, 4, 3, 2, 1, 0 }
    };

    //-----------------------------------------------------------------------------
    static private int convert3( int P, int S, int s )
    {
        // The sign row is s, or 7-s when S is 3..5, and column P>>1 pairs the twelve entries into
        // six; for S above 2 the bit is inverted next, so for P=0, S=0, s=0 r is 0.
        int r = signs3_[ (S > 2) ? (7 - s) : s ][ P >> 1 ];
        
        if( S > 2 ) r ^= (1 << 0);

        //------------------
        int t = S <= 2 ? (S << 3) | s : ((5 - S) << 3) | (7 - s);

        // t folds S 3..5 onto rows 0..23 as ((5-S)<<3)|(7-s), so S=3 and S=2 share rows in reverse
        // s order. The code gets kind 3, a t31_ value 0..2 in bits 4-5, a t30_ value 0..3 in bits
        // 0-1 and r in bit 12. For P=0, S=0, s=0, t is 0 and the result is 0x300|0x20|0 = 0x320.
        return 3 << 8 | 
              (((t31_[t][P >> 1] << 4) | t30_[S > 2 ? (7 - s) : s][P]) & 0x3ff) |
              (r << 12);
    }

    //-----------------------------------------------------------------------------
    static final byte[][][] t40_ = 
    { { { 0, 3, 2, 3, 1, 2, 1, 0 }, { 0, 1, 2, 1, 3, 2, 3, 0 } },
      { { 1, 2, 1, 0, 0, 3, 2, 3 }, { 3, 2, 3, 0, 0, 1, 2, 1 } },
      { { 2, 1, 0, 1, 3, 0, 3, 2 }, { 2, 3, 0, 3, 1, 0, 1, 2 } },
      { { 3, 0, 3, 2, 2, 1, 0, 1 }, { 1, 0, 1, 2, 2, 3, 0, 3 } },
      
      { { 0, 1, 1, 2, 2, 3, 3, 0 }, { 0, 3, 3, 2, 2, 1, 1, 0 } },
      { { 1, 0, 2, 1, 3, 2, 0, 3 }, { 3, 0, 2, 3, 1, 2, 0, 1 } },
      { { 2, 3, 3, 0, 0, 1, 1, 2 }, { 2, 1, 1, 0, 0, 3, 3, 2 } },
      { { 3, 2, 0, 3, 1, 0, 2, 1 }, { 1, 2, 0, 1, 3, 0, 2, 3 } },
      
      { { 0, 2, 3, 1, 3, 1, 2, 0 }, { 0, 2, 1, 3, 1, 3, 2, 0 } },
      { { 1, 3, 0, 2, 2, 0, 1, 3 }, { 3, 1, 0, 2, 2, 0, 3, 1 } },
      { { 2, 0, 1, 3, 1, 3, 0, 2 }, { 2, 0, 3, 1, 3, 1, 0, 2 } },
      { { 3, 1, 2, 0, 0, 2, 3, 1 }, { 1, 3, 2, 0, 0, 2, 1, 3 } }
    };

    //-----------------------------------------------------------------------------
    static final byte[][][] t50_ = 
    { { { 0, 2, 1, 3, 0, 2, 1, 3 }, { 3, 1, 2, 0, 3, 1, 2, 0 } },
      { { 1, 1, 0, 0, 3, 3, 2, 2 }, { 2, 2, 3, 3, 0, 0, 1, 1 } },
      { { 2, 0, 3, 1, 2, 0, 3, 1 }, { 1, 3, 0, 2, 1, 3, 0, 2 } },
      { { 3, 3, 2, 2, 1, 1, 0, 0 }, { 0, 0, 1, 1, 2, 2, 3, 3 } },
      
      { { 0, 0, 1, 1, 2, 2, 3, 3 }, { 3, 3, 2, 2, 1, 1, 0, 0 } },
      { { 1, 3, 2, 0, 3, 1, 0, 2 }, { 2, 0, 1, 3, 0, 2, 3, 1 } },
      { { 2, 2, 3, 3, 0, 0, 1, 1 }, { 1, 1, 0, 0, 3, 3, 2, 2 } },
      { { 3, 1, 0, 2, 1, 3, 2, 0 }, { 0, 2, 3, 1, 2, 0, 1, 3 } },
      
      { { 0, 2, 3, 1, 2, 0, 1, 3 }, { 3, 1, 0, 2, 1, 3, 2, 0 } },
      { { 1, 3, 0, 2, 1, 3, 0, 2 }, { 2, 0, 3, 1, 2, 0, 3, 1 } },
      { { 2, 0, 1, 3, 0, 2, 3, 1 }, { 1, 3, 2, 0, 3, 1, 0, 2 } },
      { { 3, 1, 2, 0, 3, 1, 2, 0 }, { 0, 2, 1, 3, 0, 2, 1, 3 } }
    };

    //-----------------------------------------------------------------------------
    static private int convert4( int P, int S, int s )
    {

        // Built like convert3 but uses signs4_. The high field comes from t61_ column P>>2, three
        // groups of four entries, and the low field from t40_.
        int r = signs4_[ (S > 2) ? (7 - s) : s ][ P >> 1 ];
        
        if( S > 2 ) r ^= (1 << 0);

        //------------------
        int t = S <= 2 ? (S << 3) | s : ((5 - S) << 3) | (7 - s);

        // t40_ is indexed by the entry first, then 0 for S 0..2 or 1 for S 3..5, then by s itself
        // rather than 7-s.
        return 4 << 8 | 
              (((t61_[t][P >> 2] << 4) | t40_[P][S<3 ? 0 : 1][s]) & 0x3ff) |
              (r << 12);
    }        

    //-----------------------------------------------------------------------------
    static private int convert5( int P, int S, int s )
    {
        

        // Identical to convert4 except that the low field comes from t50_.
        int r = signs4_[ (S > 2) ? (7 - s) : s ][ P >> 1 ];
        
        if( S > 2 ) r ^= (1 << 0);

        //------------------
        int t = S <= 2 ? (S << 3) | s : ((5 - S) << 3) | (7 - s);

        return 5 << 8 | 
              (((t61_[t][P >> 2] << 4) | t50_[P][S<3 ? 0 : 1][s]) & 0x3ff) |
              (r << 12);
    }

    //-----------------------------------------------------------------------------
    static private int convert6( int P, int S, int s )
    {
        // Kind 6 has 24 entries, so P>>2 (0..5) picks the sign column and P>>3 (0..2) picks the
        // t61_ column.
        int r = signs4_[ (S > 2) ? (7 - s) : s ][ P >> 2 ];
        
        if( S > 2 ) r ^= (1 << 0);

        int t = S <= 2 ? (S << 3) | s : ((5 - S) << 3) | (7 - s);
        
        // t60_ values run 0..7 and fill bits 0-2; codeToNo reads this back as 8 times bits 4-5
        // plus bits 0-2.
        return 6 << 8 | 
              (((t61_[t][P >> 3] << 4) | t60_[ (S > 2) ? (7 - s) : s ][P]) & 0x3ff) |
              (r << 12);
    }

    //-----------------------------------------------------------------------------
    static private final byte[][] signs3_ = 
    { {0,0,0,0,0,0 }, { 1, 0, 0, 0, 0, 1 }, { 1, 1, 0, 1, 0, 0 }, { 1, 1, 0, 0, 1, 0 },
      { 1,1,1,0,0,1 }, { 0, 1, 1, 0, 0, 0 }, { 0, 1, 0, 0, 1, 1 }, { 0, 1, 0, 1, 0, 1 }
    };

    //-----------------------------------------------------------------------------
    static private final byte[][] signs4_ = 
    { { 0,0,0,0,0,0 }, { 0, 0, 0, 0, 1, 1 }, { 1, 1, 0, 0, 0, 0 }, { 1, 1, 0, 0, 1, 1 },
      { 1, 1, 0, 0, 1, 1 }, { 1, 1, 0, 0, 0, 0 }, { 0, 0, 0, 0, 1, 1 }, { 0, 0, 0, 0, 0, 0 }
    };

    //-----------------------------------------------------------------------------
    static private int convertV( int n, int t, int s )
    {
        // A table entry holds a vertex index in bits 0-1 and a flag in bit 2.
        byte c = convertTableV_[s][n];
        // Rows 3..5 of tv_ carry bit 2 in every entry, so for t 3..5 the flag is toggled on top of
        // the table flag.
        c = (byte)(tv_[t][c & 3] ^ (c & 4));
        // The flag moves from bit 2 to bit 12, and kind 0 adds no kind bits. For s=1, n=1, t=0, c
        // is 5, tv_[0][1]^4 is 5 and the result is 0x1001.
        return (c & 3) | ((c & 4) << 10);      // (t(c) & 3) | ((c & 4) << 10)
    }

    //-----------------------------------------------------------------------------
    static private final byte[][] convertTableV_ = 
    { { 0, 3, 1, 2 }, { 2, 5, 7, 0 }, { 2, 0, 7, 5 }, { 5, 3, 4, 2 },
      { 5, 2, 4, 3 }, { 3, 0, 6, 5 }, { 3, 5, 6, 0 }, { 0, 2, 1, 3 }
    };

    //-----------------------------------------------------------------------------
    static private final byte[][] tv_ = 
    { { 0, 1, 2, 3}, { 0, 2, 3, 1 }, { 0, 3, 1, 2 }, { 4, 7, 6, 5}, { 4, 6, 5, 7 }, { 4, 5, 7, 6 }
    };

    //-----------------------------------------------------------------------------
    static private int convertE( int n, int t, int s )
    {
        // Entries hold an edge index 0..5 in bits 0-2 and a flag in bit 4.
        byte c = convertTableE_[s][n];
        // Rows 3..5 of te_ set bit 4 only in their first three columns, so only those edges toggle
        // the flag.
        c = (byte)(te_[t][c & 7] ^ (c & 0x10));
        // For s=1, n=1, t=0, c is 20, te_[0][4]^16 is 20 and the result is 0x100|4|0x1000 =
        // 0x1104.
        return (0x100) | (c & 7) | ((c & 0x10) << 8);   // (t(c) & 7) | ((c & 16) << 8)
    }

    //-----------------------------------------------------------------------------
    static private final byte[][] convertTableE_ = 
    { { 2, 0, 1, 5, 3, 4 }, { 3, 20, 1, 5, 2, 16 }, { 1, 20, 3, 18, 21, 0 }, { 21, 16, 3, 18, 1, 4 },
      { 3, 16, 21, 17, 2, 20 }, { 2, 4, 21, 17, 3, 0 }, { 21, 4, 2, 19, 1, 16 }, { 1, 0, 2, 19, 21, 20 }    
    };

    //-----------------------------------------------------------------------------
    static private final byte[][] te_ = 
    { { 0, 1, 2, 3, 4, 5 }, { 1, 2, 0, 4, 5, 3 }, { 2, 0, 1, 5, 3, 4 }, { 18, 17, 16, 4, 3, 5 },
      { 17, 16, 18, 3, 5, 4 }, { 16, 18, 17, 5, 4, 3 }
    };

    //-----------------------------------------------------------------------------
    static private int convertF( int n, int t, int s )
    {
        // Entries hold a face index 0..2 in bits 0-1 and a flag in bit 4; rows 3..5 of tf_ carry
        // bit 4 in every entry.
        byte c = convertTableF_[s][n];
        c = (byte)(tf_[t][c & 3] ^ (c & 16));
        // For s=1, n=2, t=0, c is 17, tf_[0][1]^16 is 17 and the result is 0x200|1|0x1000 =
        // 0x1201.
        return 0x200 | (c & 3) | ((c & 16) << 8);    // (t(c) & 3) | ((c & 16) << 8)
    }

    //-----------------------------------------------------------------------------
    static private final byte[][] convertTableF_ = 
    { { 2, 0, 1 }, { 2, 0, 17 }, { 17, 0, 2 }, { 17, 0, 18 },
      { 18, 0, 17 }, { 18, 0, 1 }, { 1, 0, 18 }, { 1, 0, 2 }
    };

    //-----------------------------------------------------------------------------
    static private final byte[][] tf_ = 
    { { 0, 1, 2}, { 1, 2, 0 }, { 2, 0, 1 }, { 18, 17, 16 }, { 17, 16, 18 }, { 16, 18, 17 }
    };

    //-----------------------------------------------------------------------------
    static int codeToNo( int code )
    {
        // Bit 12 alone picks the set, so it may differ from the set of the number passed to
        // convert.
        int offset = (((code & 0x1000) != 0) ? 73 : 0);

        // Kind is read from bits 8-10; a kind of 7 would add offsets_[7], which is 73.
        int kind = (code >> 8) & 7;

        offset += offsets_[kind];

        if( kind >= 3 )
        {
            if( kind == 6 )
            {
                // Kind 6 gives 8 times bits 4-5 plus bits 0-2; for example 2 and 5 give 21, and
                // the result is 49+21 = 70.
                return offset + (((code >> 1) & 0x18) | (code & 7));
            }
            // Kinds 3 to 5 give 4 times bits 4-5 plus bits 0-1; code 0x320 gives 8, and the result
            // is 13+8 = 21.
            return offset + (((code >> 2) & 0x0c) | (code & 3));
        }

        // Kinds 0 to 2 keep only the low three bits of the index.
        return offset + (code & 7);
    }


    //-----------------------------------------------------------------------------
    public static void main(String[] args) 
    {


        for( int t=0; t<6; t++ )
        {

            for( int s=0; s<8; s+=2 )
            {
                String r = "";

                for( int p=0; p<12; p++ )
                {
                    // P is kind-3 entry p of the first set, and N is the same entry of the second
                    // set.
                    int P = 13 + p;
                    int N = 73 + 13 + p;

                    int K0 = convert( P, t, s );
                    // The result of this call is not used.
                    convert( N, t, s );

                    int q0 = codeToNo( K0 );

                    // First-set results 13..24 become 0..11, and second-set results 86..97 become
                    // 12..23.
                    q0 -= q0<73 ? 13 : 74; 

                    r += "{"+q0+"},";
                }  
                
                // Each printed row holds twelve braced values followed by the tgt and s that
                // produced them.
                r += "//"+t+","+s;
   
                System.out.println( r );      
            }
            
        }

    }

}
