/*
 * Shared tables and operations for a puzzle with cells 0–18: twelve 3-cell orbits and six 4-cell
 * orbits, plus color, init, solved-check and permute calls.
 */
package jzzz;

interface I19Circles {
	int[][] orbits3_ = {
            {0,1,6},  {0,6,2},{0,2,4},{0,4,3},{0,3,5},{0,5,1}, {1,7 ,13},{6,12,18},{2,8,14},{4,10,16},{3, 9,15},{5,11,17},
	  };

	byte[] offsets4_ = { 1, 4, 5 ,8 };

	int[][] orbits4_ = {
            {1,13,12,6}, {6,18,8,2}, {2,14,10,4}, {4,16,9,3}, {3,15,11,5}, {5,17,7,1},
        };

	byte[][] getColors();
	boolean isInitialized();
	void init();
	void permute3(int no, int shift );
	void permute4(int no, int shift );

	double r_ = 0.2535898384862246;
}
