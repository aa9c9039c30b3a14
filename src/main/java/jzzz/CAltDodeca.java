package jzzz;

/**
 * Center-only dodecahedron turned by a two-step twist: twist f * 5 + e turns face f and its five
 * neighbours a fifth of a turn, then turns the neighbour across edge e and its neighbours a fifth
 * back, as CGlAltDodeca draws it.
 */
class CAltDodeca extends CCenterOnlyDodeca
{
	/**
	 * Per face, the 6 cycles of 5 cells that move when the face and its neighbours turn one step
	 * from ffLinks50_[f][i] to ffLinks50_[f][i + 1].
	 */
	private int[][][] orbits_ = new int[12][6][5];
	private byte[] temp_ = new byte[5];
	int cycle_;

	CAltDodeca()
	{
		for(int f = 0; f < 12; f++){
			for(int j = 0; j < 5; j++){
				// Orbit 0 is the face's own five cells.
				orbits_[f][0][j] = f * 5 + j;
			}
			// The far vertex of each neighbour keeps its place on the piece, which fixes how the
			// corner cells of the five neighbours line up.
			int i0 = GetFVIndex0(ffLinks50_[f][0], fvLinks51_[f][0]);
			for(int k = 0; k < 5; k++){
				int p = ffLinks50_[f][k];
				int ik = GetFVIndex0(p, fvLinks51_[f][k]);
				for(int s = 0; s < 5; s++){
					// The + 5 keeps the value non-negative before % 5.
					orbits_[f][1 + s][k] = p * 5 + (s - i0 + ik + 5) % 5;
				}
			}
		}
		init();
		// Number of twists that bring every cell back, found by following numbered cells.
		int[] cells = new int[60], temp = new int[5];
		for(int i = 0; i < 60; i++){
			cells[i] = i;
		}
		boolean back;
		cycle_ = 0;
		do{
			// Only twist 0 is followed, and its count serves as cycle_ for every twist.
			for(int[] orbit : orbits_[0]){
				// 4 and 1 steps, as in twist.
				CCells.permute_(orbit, cells, temp, 5, 4);
			}
			for(int[] orbit : orbits_[ffLinks50_[0][0]]){
				CCells.permute_(orbit, cells, temp, 5, 1);
			}
			cycle_++;
			back = true;
			for(int i = 0; i < 60; i++){
				back &= cells[i] == i;
			}
		}while(!back);
	}

	/**
	 * The twist of the other face across the same edge undoes twist dot, so a negative n turns
	 * that one -n times.
	 */
	void twist(int dot, int n)
	{
		int f0 = dot / 5;
		int f1 = ffLinks50_[f0][dot % 5];
		// A negative n swaps the two faces and runs the count positive.
		if(n < 0){
			int f = f0;
			f0 = f1;
			f1 = f;
			n = -n;
		}
		for(; n > 0; n--){
			// Four fifths forward on f0, then one fifth on f1.
			turn(f0, 4);
			turn(f1, 1);
		}
	}

	private void turn(int f, int n)
	{
		for(int[] orbit : orbits_[f]){
			CCells.permute_(orbit, cells_, temp_, 5, n);
		}
	}
}
