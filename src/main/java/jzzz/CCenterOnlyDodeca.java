/*
 * Holds a dodecahedron state as 60 bytes, five per face, in which groups of three cells listed in
 * vcells_ belong together. init gives each group one colour, with groups i and 19-i sharing colour
 * i; isSolved checks only that each group's three cells agree. getColors copies all 60 cells in
 * the order and rotation set by an inherited link table. main runs init and isSolved, then prints
 * letter-coded link strings built from the base class tables.
 */
package jzzz;

class CCenterOnlyDodeca extends CDodecaBase
{

    /**
     * Twenty triples of cell indices, each index being face*5 plus a position on that face.
     */
    private static final byte[][] vcells_ =
	{
		{0,17,23},
		{1,22,28},
		{2,27, 8},
		{3, 7,13},
		{4,12,18},

		{5,44,36},
		{10,39,31},
		{15,34,51},
		{20,54,46},
		{25,49,41},

		{30,19,11},
		{35,14, 6},
		{40, 9,26},
		{45,29,21},
		{50,24,16},

		{56,42,48},
		{57,47,53},
		{58,52,33},
		{59,32,38},
		{55,37,43}
	};

    protected byte[] cells_ = new byte[60];

    void init()
    {
        // set all cells of each set to the same color
        int i, j;
        byte color;
        for(i=0; i<20; ++i)
        {
            // Example: groups 3 and 16 both get colour 3.
            color = (byte)(((i<10)? i : (19-i)));
            for(j=0; j<3; ++j)
            {
                cells_[vcells_[i][j]] = color;
            }
        }
    }

    boolean isSolved()
    {
        // check that all cells of each set have the same color
        int i, j;
        byte color;

        for(i=0; i<20; ++i)
        {
            color = cells_[vcells_[i][0]];
            for(j=1; j<3; ++j)
            {
            	if( color!=cells_[vcells_[i][j]] )
            		return false;
            }
        }
        return true;
    }

    /**
     * index picks a row of faces_and_corners_; each of its 12 bytes names a face in the low nibble
     * and a starting position in the high nibble, and that face's five cells are copied from there
     * with wrap-around, so out needs 60 entries. Example: 0x23 copies cells 17, 18, 19, 15, 16.
     */
    void getColors(int pIndex, int vIndex, byte[] out)
    {
        int index  = pIndex*5+vIndex;

        int i,j,k;

        for(i=0, k=0; i<12; ++i)
        {
            byte faceLink = faces_and_corners_[index][i];
            int  jndex  = faceLink >> 4;
            int  index2 = faceLink&0xf;
            int  offset = index2*5;

            for(j=0; j<5; ++j)
            {
                out[k++] = cells_[offset+(j+jndex)%5];
            }
        }
    }
    
    public static void main(String[] args)
    {
    	int i,j,k;
        String s = "";
        CCenterOnlyDodeca ccod = new CCenterOnlyDodeca();
        ccod.init();
        System.out.println(ccod.isSolved());

        for(i=0; i<12; ++i)
        {
        	s = "";
            for(j=0; j<5; ++j)
            	s += ("\"" + (char)('A'+i) + (char)('A'+CDodecaBase.ffLinks50_[i][j]) + "\",");
        	s += ",";
        	System.out.println(s);
        }
        
        for(i=0; i<12; ++i)
        {
        	s = "";
            for(j=0; j<5; ++j)
            {
            	k = CDodecaBase.fvLinks50_[i][j];
            	s += ("\"" + (char)('A'+i) + 
            			(char)('A'+CDodecaBase.GetNextVFLink0(k, i, 1)) +
            			(char)('A'+CDodecaBase.GetNextVFLink0(k, i, 2)) + "\",");
            }
        	s += ",";
        	System.out.println(s);
        }

        for(i=0; i<12; ++i)
        {
        	s = "";
            for(j=0; j<5; ++j)
            {
            	k = CDodecaBase.ffLinks50_[i][j];
            	// The third letter of each string comes from the vertex links two and three places
            	// past j, each moved on by GetNextVFLink0.
            	int l0 = CDodecaBase.fvLinks50_[i][(j+2)%5];
            	int l1 = CDodecaBase.fvLinks50_[i][(j+3)%5];

            	l0 = CDodecaBase.GetNextVFLink0(l0, i, 1);
            	l1 = CDodecaBase.GetNextVFLink0(l1, i, 2);

            	s += ("\"" + (char)('A'+i) + 
            			(char)('A'+k) + 
            			(char)('A'+l0) + "\",");
            	s += ("\"" + (char)('A'+i) + 
            			(char)('A'+k) + 
            			(char)('A'+l1) + "\",");
            }
        	s += ",";
        	System.out.println(s);
        }

    }
}
