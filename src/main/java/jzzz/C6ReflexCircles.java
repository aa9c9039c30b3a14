package jzzz;

class C6ReflexCircles extends C6Circles {
	private static final byte[][] initColors_={
		// A D0, B R0
		{4,4,4,4,
			0,0,0,0,
			2,2,2,2},
		// A R0, B D1
		{6,6,6,6,
			0,0,0,0,
			3,3,3,3},
		// C D0, B D0
		{5,5,5,5,
			0,0,0,0,
			1,1,1,1},
		// A D1, E R0, B D0
		{7,7,1,1,
			1,1,6,6,
			6,6,7,7},
		// C D0, E R0, B R0
		{7,7,2,2,
			2,2,5,5,
			5,5,7,7},
		// C R0, D D0, A R0
		{7,7,3,3,
			3,3,4,4,
			4,4,7,7}
	};
	/**
	 * For circles 0..2 and circles 3..5, direction 1 picks the opposite reflex routine, so the
	 * same direction mirrors between the two groups.
	 */
	public void twist4(int elementNo, int column, int direction) {
		if(direction!=1) {
			if(elementNo<3) reflex40(elementNo);
			else reflex41(elementNo-3);
		} else {
			if(elementNo<3) reflex41(elementNo);
			else reflex40(elementNo-3);
		}
	}
	private void reflex40(int no) {
		reflex0(orbits4_[no][2], 0); // c-d
		reflex0(orbits4_[no][0], 0); // a-d
		reflex1(orbits4_[no][1], 11, orbits4_[no][3], 0); // b-d
	}
	private void reflex41(int no) {
		reflex0(orbits4_[no][1], 11); // b-e
		reflex0(orbits4_[no][3], 1); // d-e
		reflex1(orbits4_[no][2], 0, orbits4_[no][0], 11); // c-d
	}
	/**
	 * The live cells_ array is returned, so a caller that writes to it changes the puzzle state.
	 */
	public byte[][] getColors() {
		return cells_;
	}
}
