/*
 * Holds a circles puzzle as 19 rows of 12 cells: row 0 carries the values 0..11, rows 1-18 repeat
 * them in fixed slots, and rows 7-18 are 12 everywhere else. permute3 and permute4 move cells
 * through CCells.permute with orbit and offset tables, and isInitialized checks the layout init
 * builds.
 */
package jzzz;

class C19Circles extends CCells implements I19Circles {

	C19Circles(){
        super(19, 12);

        for (int i = 0; i < 6; i++){
            // Entries 0-5 start at odd slots 1, 3, ..., 11; entries 6-11 all use 0, 4, 8.
            offsets3_[i][0] = (byte)(((i << 1) + 1) % 12);
            offsets3_[i][1] = 5;
	    offsets3_[i][2] = 7;
	    offsets3_[6 + i][0] = 0;
	    offsets3_[6 + i][1] = 4;
			offsets3_[6 + i][2] = 8;
		}
	}

    public void permute3(int index, int c){
	permute(orbits3_[index], offsets3_[index], 3, c);
    }

    public void permute4(int index, int c){
	permute(orbits4_[index], offsets4_, 4, c);
    }

    public boolean isInitialized(){
	for (int i = 7; i <= 18; i++){
	    if (cells_[i][0] != 12){
		return(false);
	    }
	    if (cells_[i][11] != 12){
		return (false);
	    }
	}

	// Expected values are read from row 0 itself, so any arrangement of row 0 passes if rows 1-18
	// follow it; with i = 1 the slots are 4, 3, 10 and 9.
	for (int i = 0; i < 3; i++){
	    int k0 = i << 2;
	    int k1 = (k0 + 11) % 12;
	    int k2 = (k0 + 6) % 12;
	    int k3 = (k2 + 11) % 12;
	    int a0 = cells_[0][k0];
	    int a1 = cells_[0][k1];
	    int a2 = cells_[0][k2];
	    int a3 = cells_[0][k3];
	    // Only slots 0, 5, 6 and 11 of rows 1-6 are compared.
	    for (int j = 0; j <= 5; j += 5){
		if (cells_[1 + i][j] != a0){ return false; }
		if (cells_[1 + i][6 + j] != a1){ return false; }
		if (cells_[4 + i][j] != a2){ return false; }
		if (cells_[4 + i][6 + j] != a3){ return false; }
	    }

	    for (int j = 0; j < 5; j++){
		if (cells_[7 + i][3 + j] != a1){ return false; }
		if (cells_[13 + i][4 + j] != a0){ return false; }
		if (cells_[10 + i][3 + j] != a3){ return false; }
		if (cells_[16 + i][4 + j] != a2){ return false; }
	    }
	}
	return true;
    }

    public void init(){
	    for (int i = 0; i < 12; i++){
	        cells_[0][i] = (byte)i;
	    }
	    for (int i = 7; i <= 18; i++){
	        for (int j = 0; j < 12; j++){
            	    cells_[i][j] = 12;
		    }
	    }
	    for (int i = 0; i < 3; i++){
	        int k0 = i << 2;
	        int k1 = (k0 + 11) % 12;
	        int k2 = (k0 + 6) % 12;
	        int k3 =(k2 + 11) % 12;
	        for (int j = 0; j < 6; j++){
	      	    cells_[1 + i][j] = (byte)k0;
		    cells_[1 + i][6 + j] = (byte)k1;
		    cells_[4 + i][j] = (byte)k2;
		    cells_[4 + i][6 + j] = (byte)k3;
		}
		for (int j = 0; j < 5; j++){
		    cells_[7 + i][3 + j] = (byte)k1;
		    cells_[13 + i][4 + j] = (byte)k0;
		    cells_[10 + i][3 + j] = (byte)k3;
		    cells_[16 + i][4 + j] = (byte)k2;
		}
	    }
	}

    public byte[][] getColors(){
	// Returns the live array, so writes by the caller change the puzzle state.
	return cells_;
    }

    // offsets for permute3
    private byte[][] offsets3_ = new byte[12][3];
}
