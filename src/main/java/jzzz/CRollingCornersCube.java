/*
 * Keeps the sticker colors of a corner-turning cube and turns a face by cycling precomputed orbits
 * of cell indices. Cells come in 24-cell blocks per cube vertex, at index vertex*24+position, plus
 * 24 extra cells from 192 when type bit 8 is set. The type bits pick the starting layout (bit 1),
 * the orbit scheme and cycle length (bits 2 and 4) and the extra cells (bit 8). The constructor
 * builds the orbits before init fills the colors; twist permutes cells_ through CCells.permute_
 * with temp_ as scratch, and isSolved and getColors only read cells_.
 */
package jzzz;

class CRollingCornersCube extends CCubeBase {
    private int[][][]  orbits_  = null;
    private byte[]     cells_   = null;
    /**
     * Scratch buffer sized to olen_, the longest orbit used in scheme 0.
     */
    private byte[]     temp_    = null;
    int                type_    = 0;
    /**
     * One more than the largest twist amount: 12 for scheme 0 and 4 otherwise. twist accepts only
     * 1..olen_-1.
     */
    private int        olen_    = 0;

    CRollingCornersCube(int type) {
        type_ = type;
        cells_ = new byte[(type_&8)==0? 192 : 216];
        switch(type_&6) {
        case 0:
            olen_ = 12;
            break;
        default:
            olen_ = 4;
            break;
        }
        temp_ = new byte[olen_];
        initOrbits();
        init();
    }

    void init(){
        int i, j;
        if ((type_&1)==0) {
            // Bit 1 clear: each vertex block holds colors 0..5 in runs of four, so cell
            // vertex*24+color*4+l has that color.
            for(i=0, j=0; i<8; i++) {        //vertex
                for(int k=0; k<6; k++) {     //color
                    for(int l=0; l<4; l++) { //cell
                        cells_[j++] = (byte)k;
                    }
                }
            }
        } else {
            // Bit 1 set: for each face color and each of its four linked vertices, eight block
            // positions chosen through m in that face's fCells24_ row get the color.
            int[] m = {0, 1, 2, 3, 16, 17, 15, 14};
            for(i=0; i<6; i++) {             //color
                for(int k=0; k<4; k++) {     //v_link
                    int base = fvLinks_[i][k]*24;
                    for(j=0; j<8; j++) {     //cell
                        cells_[base+fCells24_[i<<2|k][m[j]]] = (byte)i;
                    }
                }
            }
        }
        if ((type_&8)!=0) {
            // i>>2 gives four extra cells per color, 0..5.
            for(i=0; i<24; i++) cells_[192+i] = (byte)(i>>2);
        }
    }

    boolean isSolved(){
        return isSolved_(type_, cells_);
    }

    private static boolean isSolved_(int type, byte[] cells){
        byte[] color={-1,-1,-1,-1,-1,-1};
        int j=0;
        // Each group of four extra cells must match; its value becomes that face's expected color.
        if ((type&8)!=0) {
            j = 192;
            for(int i=0; i<6; i++) {         //flower
                color[i] = cells[j++];
                for(int k=1; k<4; k++, j++) {
                    if (color[i]!=cells[j])  return false;
                }
            }
        }
        for(int i=0; i<6; i++) {             //color
            for(int k=0; k<4; k++) {         //v_link
                // Checks cells i*4..i*4+3 in each linked vertex block; for example, face 2 in
                // vertex 5 checks 128..131. Without extra cells, the first block seeds the
                // expected color.
                j = fvLinks_[i][k]*24+(i<<2);
                color[i] = color[i]==-1? cells[j] : color[i];
                for(int l=0; l<4; l++) {     //cell
                    if (cells[j+l]!=color[i]) return false;
                }
            }
        }
        return true;
    }

    private void initOrbits(){
        // A value of 6 falls to the default and uses scheme 0.
        switch(type_&6) {
        case 2:
            initOrbits1();
            break;
        case 4:
            initOrbits2();
            break;
        default:
            initOrbits0();
            break;
        }
    }

    private void initOrbits0(){
        int[] offset=new int[]{
                0b00000010,
                0b01000001,
                0b00110011,
            };
        // Eight orbits of 12 cells per face, plus three 4-cell orbits over the extra cells.
        orbits_ = new int[6][(type_&8)!=0?11:8][12];
        for(int i=0; i<6; i++) {
            for(int j=0; j<8; j++) {               //orbit
                for(int k=0; k<12; k++) {          //cell
                    // Because 4 and 3 share no factor, k=0..11 visits every (row, column) pair
                    // exactly once.
                    int l=k&3;                     //row
                    int n=k%3;                     //column
                    // The upper bits of the offset entry, shifted right by 2, give a base; the low
                    // two bits plus j, taken mod 4, give the step. Orbits 4-7 mirror the position
                    // through 23-n.
                    n = (offset[n]&0xf0)>>2|(offset[n]+j)&3; //offset h
                    if (j>3) n = 23-n;             //direction
                    n = fCells24_[i<<2|l][n];      //pos24
                    orbits_[i][j][k] = fvLinks_[i][l]*24+n;
                }
            }
        }
        if ((type_&8)!=0) {
            for(int i=0; i<6; i++) {
                // These orbit rows are replaced by 4-cell arrays, so twist rotates them by k%4.
                for(int k=0; k<3; k++) orbits_[i][8+k] = new int[4];
                for(int j=0; j<4; j++) {
                    for(int k=0; k<3; k++) {
                        orbits_[i][8+k][j] = fCells24_[i<<2|j][k<<2]+192;
                    }
                }
            }
        }
    }

    private void initOrbits1(){
        orbits_ = new int[6][(type_&8)==0? 24 : 27][4];
        for(int i=0; i<6; i++) {
            for(int j=0; j<24; j++) {              //orbit
                for(int k=0; k<4; k++) {           //row
                    int m = fvLinks_[i][k];        //v_link
                    // Even rows take position j directly; odd rows first remap j through
                    // fCells24_[2].
                    int n = (k&1)==0?j : fCells24_[2][j]; //pos24
                    n = fCells24_[i<<2|k][n];              //pos24
                    orbits_[i][j][k] = m*24+n;
                }
            }
        }
        if ((type_&8)!=0) {
            for(int i=0; i<6; i++) {
                for(int j=0; j<4; j++) {
                    for(int k=0; k<3; k++) {
                        orbits_[i][24+k][j] = fCells24_[i<<2|j][k<<2]+192;
                    }
                }
            }
        }
    }

    private void initOrbits2(){
        orbits_ = new int[6][(type_&8)==0? 24 : 27][4];
        for(int i=0; i<6; i++) {
            for(int j=0; j<24; j++) {              //orbit
                for(int k=0; k<4; k++) {           //row
                    int m = fvLinks_[i][k];        //v_link
                    // Row k remaps j through fCells24_[k] before the face's own table.
                    int n = fCells24_[k][j];              //pos24
                    n = fCells24_[i<<2|k][n];              //pos24
                    orbits_[i][j][k] = m*24+n;
                }
            }
        }
        if ((type_&8)!=0) {
            for(int i=0; i<6; i++) {
                for(int j=0; j<4; j++) {
                    for(int k=0; k<3; k++) {
                        orbits_[i][24+k][j] = fCells24_[i<<2|j][k<<2]+192;
                    }
                }
            }
        }
    }

    /**
     * Each orbit turns by k modulo its own length, and a zero remainder skips it. With olen_ 12
     * and k=4, the 12-cell orbits move four steps and the 4-cell orbits stay put.
     */
    void twist(int face, int k){
        if (!(0<=face && face<=5 && 1<=k && k<olen_)) return;
        for(int i=0; i<orbits_[face].length; i++) {
            int l = orbits_[face][i].length;
            if (k%l>0) {
                CCells.permute_(orbits_[face][i], cells_, temp_, l, k%l);
            }
        }
    }

    /**
     * colors needs 192 entries, or 216 with bit 8. Vertex blocks follow the order of
     * vCells_[face], and each block's cells are reordered by fCells24_[face].
     */
    void getColors(int face, byte[] colors){
        int k=0;
        for(int i=0; i<8; i++) {        //vertex
            int pos = vCells_[face][i*3]/3*24;
            for(int j=0; j<24; j++) {   //cell
                colors[k++] = cells_[pos+fCells24_[face][j]];
            }
        }
        if ((type_&8)!=0) {
            k = 192;
            for(int i=0; i<24; i++) {
                colors[k++] = cells_[192+fCells24_[face][i]];
            }
        }
    }
}
