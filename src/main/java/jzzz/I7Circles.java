/*
 * Tables for a seven-cell puzzle whose orbits all contain cell 0 plus neighbors on a ring 1–6 that
 * wraps, as {0,6,1,2} and {0,6,1} show.
 */
package jzzz;

interface I7Circles
{
    int[][] orbits4_ = {
                        { 0,6,1,2 }, { 0,1,2,3 }, { 0,2,3,4 }, { 0,3,4,5 }, { 0,4,5,6 }, { 0,5,6,1 }
                        };
    int[][] orbits3_ = {  { 0,1,2 }, { 0,2,3 }, { 0,3,4 }, { 0,4,5 }, { 0,5,6 }, { 0,6,1 } };
    /**
     * Rows 1–6 hold six of one color, then six of the color that starts the previous row (row 1
     * ends with row 6's color 1). Row 0 pairs those first colors in order: 4, 2, 6, 3, 5, 1.
     */
    byte[][] initColors_ = {
    					 {4,4,2,2,6,6,3,3,5,5,1,1},
                         {4,4,4,4,4,4,1,1,1,1,1,1},
                         {2,2,2,2,2,2,4,4,4,4,4,4},
                         {6,6,6,6,6,6,2,2,2,2,2,2},
                         {3,3,3,3,3,3,6,6,6,6,6,6},
                         {5,5,5,5,5,5,3,3,3,3,3,3},
                         {1,1,1,1,1,1,5,5,5,5,5,5}
                        };

    double  r_ = 0.3486860279185588;
}
