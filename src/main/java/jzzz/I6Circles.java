/*
 * Shared tables for a six-cell puzzle: three 4-cell orbits, four 3-cell orbits, offset bytes,
 * geometry constants and color, twist and init calls.
 */
package jzzz;

interface I6Circles {
	int[][] orbits4_ = { {0,1,3,2},{1,2,4,0},{2,0,5,1} };
	int[][] orbits3_ = { {3,2,1},{4,0,2},{5,1,0}, {0,1,2} };
	byte[] offsets4_ = { 0,11,0,1  };
	byte[] offsets3_ = { 0, 2, 10 };

	byte[] offsets30_ = { 0,  0, 0 };

	double bw_ = 0.03;
	double r_ = 0.36053502272767207;
	double oy_ =  -0.2231549924241093;
	byte[][] getColors();
	void twist4( int sector, int facet, int alpha );
	boolean isInitialized();
	void init();
}
