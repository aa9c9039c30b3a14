/*
 * Holds six rows of twelve cells for a circle puzzle and fills them from the colors0_ pattern. It
 * counts as solved when each cell group listed in t0_ shares one value. Twists permute cells along
 * the orbit and offset tables through permute.
 */
package jzzz;

class C6Circles extends CCells implements I6Circles {

    private static byte[][] colors0_ = {
            {4,4,4,4,
                0,0,0,0,
                2,2,2,2,},
            {6,6,6,6,
                0,0,0,0,
                3,3,3,3,},
            {5,5,5,5,
                0,0,0,0,
                1,1,1,1,},
            {7,7,1,1,
                1,1,6,6,
                6,6,7,7,},
            {7,7,2,2,
                2,2,5,5,
                5,5,7,7,},
            {7,7,3,3,
                3,3,4,4,
                4,4,7,7,},};

    C6Circles() {
	super(6, 12);
    }

    /**
     * Each entry packs row << 4 | column, so 86 is 0x56, row 5 column 6; each row lists eight
     * cells that must match when solved.
     */
    private static final byte[][] t0_ = {
		    {0,1,2,3,86,87,88,89,},
		    {16,17,18,19,54,55,56,57,},
		    {32,33,34,35,70,71,72,73,},
		    {8,9,10,11,66,67,68,69,},
		    {24,25,26,27,82,83,84,85,},
		    {40,41,42,43,50,51,52,53},};

    @Override
    public void init() {
	for (int face = 0; face < 6; face++) {
	    for (int k = 0; k < 12; k++) {
		cells_[face][k] = colors0_[face][k];
	    }
	}
    }

    public void init(int mode) {
	init_(cells_, mode);
    }

    /**
     * Faces 0..2 take rows (face + mode) % 3 and faces 3..5 the same rotation among rows 3..5;
     * with mode 1 face 0 gets row 1 and face 3 row 4.
     */
    public static void init_(byte[][] cells, int mode) {

	for (int face = 0; face < 6; face++) {
	    int k = (face + mode) % 3;
	    if (face > 2) {
	        k += 3;
	    }
	    for (int i = 0; i < 12; i++) {
		cells[face][i] = colors0_[k][i];
	    }
	}
    }

    private int getTCell(int face, int k) {
	int row = t0_[face][k] >> 4;
	int col = t0_[face][k] & 15;
	return cells_[row][col];
    }

    @Override
    public boolean isInitialized() {
	for (int face = 0; face < 6; face++) {
	    int n = getTCell(face, 0);
	    for (int k = 1; k < 8; k++) {
		if (getTCell(face, k) != n)
		    return false;
	    }
	}
	return true;
    }

    private int[] temp_ = new int[4];

    @Override
    public void twist4(int f, int m, int length) {
	permute(orbits4_[f], offsets4_, 4, m);
    }

    /**
     * Axis 3 uses offsets30_ in place of offsets3_.
     */
    public void twist3(int f, int m, int length) {
	permute(orbits3_[f], f == 3 ? offsets30_ : offsets3_, 3, m);
    }

    public void twist3_(int f, int m, int length) {
	permute(orbits3_[f], f == 3 ? offsets30_ : offsets3_, 3, m);
    }

    @Override
    public byte[][] getColors() {
	// Returns the cell array itself, so callers see later twists.
	return cells_;
    }

    public static void main(String[] args) {
    }
}
