/*
 * Builds snake orbits on a dodecahedron and rotates facet values along them. The constructor picks
 * face, vertex or edge mode from the rotation type and polyhedron number. It fills orbits_ and
 * curves_, each with the cycle length at index 0 followed by one run of cycle_ entries per orbit,
 * then hands curves_ to the drawable. All three Rotate methods feed the same orbits_ to rotate.
 */
package jzzz;

class CSnakeDodecaObj extends CDodecaObj {
	private int type_=0;
	private int[] curves_;
	private int[] orbits_;
	private int cycleF_, cycleV_, cycleE_;
	private int cycle_ = 10;
	private int[] temp_ = new int[30];
	/**
	 * Each entry holds pentCycle in bits 12-15, steps in bits 8-11 and a step bit pattern in bits
	 * 0-7; eOrbits_ uses the same layout.
	 */
	private static final short[] vOrbits_ = {0x4304,0x0409,0x4631};

	/**
	 * Walks cycle steps starting from the pair vi_/vi, writing one orbits_ and one curves_ entry
	 * per step from index no, and returns the next free index. An orbits_ entry holds two
	 * face<<4|index bytes: the low byte for vi_ toward vi, the high byte for vi toward vi_. A
	 * curves_ entry holds face<<8|index<<4|flag for the entry side in its low 16 bits and for the
	 * exit side in its high 16 bits.
	 */
	private int setOrbit(int vi_, int ji_, int cycle, int bits, int no) {
		int fi = CDodecaBase.GetFELink50(vi_, ji_);
		int vi = CDodecaBase.GetNextEFLink0(fi, vi_);
		int vi_0 = fi;
		// Starts from the last bit so that the first entry side matches the step that closes the
		// cycle.
		int vi_bit = (bits>>(cycle-1))&1;
		for (int j=0; j<cycle; j++,no++) {
			int bit = (bits>>j)&1;
			if (vi_bit == 0) {
				curves_[no] = (vi_<<8|CDodecaBase.GetFFIndex0(vi_,vi) << 4 | 0);
			} else {
				curves_[no] = (vi<<8|CDodecaBase.GetFFIndex0(vi,vi_) << 4 | 1);
			}
			if (bit == 0) {
				curves_[no] |= (vi_<<8|CDodecaBase.GetFFIndex0(vi_,vi) << 4 | 1)<<16;
			} else {
				curves_[no] |= (vi<<8|CDodecaBase.GetFFIndex0(vi,vi_) << 4 | 0)<<16;
			}
			orbits_[no] = (vi_<<4 | CDodecaBase.GetFFIndex0(vi_,vi) << 0 | vi<<12 | CDodecaBase.GetFFIndex0(vi,vi_) << 8);
			vi_bit = bit;
			// Bit 0 keeps vi_ and advances vi; bit 1 keeps vi and advances vi_.
			if (bit == 0) { // prepare for next iteration
				fi = (CDodecaBase.GetNextFELink(vi_,fi,1));
				vi = (CDodecaBase.GetNextEFLink0(fi,vi_));
			} else {
				fi = (CDodecaBase.GetNextFELink(vi,fi,1+3));
				vi_ = (CDodecaBase.GetNextEFLink0(fi,vi));
			}
			if (fi==vi_0 && j != cycle-1) {
			}
		}
		return no;
	}
	public void InitObj() {
		super.InitObj();
		SetDivMask(1, false);
		if (cycle_>=18) InitStackConf(6,1,6);
	}
	public int GetCycleF() { return cycleF_; }
	public int GetCycleV() { return cycleV_; }
	public int GetCycleE() { return cycleE_; }

	protected void RotateF(int nRotate, int rotDir, int div_num) {
		rotate(orbits_, nRotate, rotDir);
	}
	protected void RotateV(int nRotate, int rotDir, int div_num) {
		rotate(orbits_, nRotate, rotDir);
	}
	protected void RotateE(int nRotate, int rotDir, int div_num) {
		rotate(orbits_, nRotate, rotDir);
	}
	/**
	 * For the low byte and then the high byte of each entry, gathers facets_ values into temp_ and
	 * writes temp_[l] to element (k+l) mod cycle. This moves content back by rotIndex: with cycle
	 * 10 and rotIndex 1, element 0 goes to 9 and element 1 to 0. temp_ limits the cycle to 30.
	 */
	private void rotate(int[] orbits, int orbit_index, int rotIndex) {
		int cycle = orbits[0];
		int o = 1 + cycle*orbit_index;
		int k = cycle-rotIndex;
		for (int j=0; j<2; j++) {
			for (int i=0; i<cycle; i++) {
				int orb = orbits[o+i];
				if (j==1) orb= orb>>8;
				temp_[i] = facets_[((orb>>4)&0xf)][6+(orb&0xf)];
			}
			for (int i=k,l=0; l<cycle; l++) { // offset
				int orb = orbits[o+i];
				if (j==1) orb= orb>>8;
				facets_[((orb>>4)&0xf)][6+(orb&0xf)] = temp_[l];
				if (l==cycle-1) break;
				i++;
				if (i==cycle) i=0;
			}
		}
	}

	private static final short[] eOrbits_ = {0x1408,0x3509,0x18C9};
	protected CSnakeDodecaObj(CPolyhedraType pt, CMainAppletIF mainapp) {
		super(pt, mainapp);
		int polyhedraNo = GetPolyhedraNo();
		int rot_type = GetRotType();
		switch (rot_type) {
		case 1:
			switch (polyhedraNo) {
			case 103:
				cycleF_ = 10;
				break;
			}
			break;
		case 2:
			switch (polyhedraNo) {
			case 67:case 68:case 69:
				type_ = 0x100|(polyhedraNo-67);
				// For vOrbits_[0], 3*((0x4304>>8)&0xf) = 9.
				cycleV_ = cycle_ = 3*((vOrbits_[type_&0xff]>>8)&0xf);
				break;
			}
			break;
		case 4:
			switch (polyhedraNo) {
			case 23: case 24: case 25:
				type_ = 0x200|(polyhedraNo-23);
				cycleE_ = cycle_ = 2*((eOrbits_[type_&0xff]>>8)&0xf);
				break;
			}
			break;
		}
		int bits, no, n, steps;
		int pentCycle=5;
		// type_ stays 0 for any other number or rotation type, which builds face orbits with the
		// default cycle_ of 10. That matches 5 neighbours times 2 entries per face.
		switch (type_&~0xff) {
		case 0x100:
			n = 20;
			pentCycle = (vOrbits_[type_&0xff]>>12)&0xf;
			steps = (vOrbits_[type_&0xff]>>8)&0xf;
			bits = (vOrbits_[type_&0xff]&0xff);
			curves_ = new int[n*cycle_+1];
			orbits_ = new int[n*cycle_+1];
			orbits_[0] = curves_[0] = cycle_;
			no=1;
			// Repeats the step pattern three times to cover cycle_ = 3*steps bits: 0x4 with steps
			// 3 becomes 0x4|0x20|0x100 = 0x124.
			bits |= bits<<steps|bits<<(steps<<1);
			for (int i=0; i<n; i++) {
				int vi_ = CDodecaBase.GetVFLink50(i,0);
				int ji = CDodecaBase.GetFVIndex0(vi_,i);
				no = setOrbit(vi_, (ji+pentCycle)%5, cycle_, bits, no);
			}
			break;
		case 0x200:
			n = 30;
			pentCycle = (eOrbits_[type_&0xff]>>12)&0xf;
			steps = (eOrbits_[type_&0xff]>>8)&0xf;
			bits = (eOrbits_[type_&0xff]&0xff);
			curves_ = new int[n*cycle_+1];
			orbits_ = new int[n*cycle_+1];
			orbits_[0] = curves_[0] = cycle_;
			no=1;
			// Two copies of the pattern cover cycle_ = 2*steps bits.
			bits |= bits<<steps;
			for (int i=0; i<n; i++) {
				int fi_ = CDodecaBase.GetEFLink50(i,0);
				int ji = CDodecaBase.GetFEIndex0(fi_,i);
				no = setOrbit(fi_, (ji+pentCycle)%5, cycle_, bits, no);
			}
			break;
		case 0x0:
			n = 12;
			curves_ = new int[n*cycle_+1];
			orbits_ = new int[n*cycle_+1];
			orbits_[0] = curves_[0] = cycle_;
			no=1;
			int ci0 = 0, ci1 = 1;
			// Each neighbour fi of face i adds an entry pairing fi with fi2 (curve flag 1) and one
			// pairing fi with fi1 (curve flag 0).
			for (int i=0; i<n; i++) {
				for (int j=0; j<5; j++) {
					int fi = CDodecaBase.GetFFLink50(i, j);
					int fi2 = CDodecaBase.GetNextFFLink(fi, i, 2);
					int fi1 = CDodecaBase.GetNextFFLink(fi, fi2, 1);
					curves_[no+0] = (fi<<8|CDodecaBase.GetFFIndex0(fi,fi2) << 4 | ci1)<<0x10 | (fi2<<8|CDodecaBase.GetFFIndex0(fi2,fi) << 4 | ci1);
					curves_[no+1] = (fi1<<8|CDodecaBase.GetFFIndex0(fi1,fi) << 4 | ci0)<<0x10 | (fi<<8|CDodecaBase.GetFFIndex0(fi,fi1) << 4 | ci0);
					orbits_[no+0] = fi<<4 | (CDodecaBase.GetFFIndex0(fi,fi2) << 0) | (fi2<<12) | (CDodecaBase.GetFFIndex0(fi2,fi) << 8);
					orbits_[no+1] = fi<<4 | (CDodecaBase.GetFFIndex0(fi,fi1) << 0) | (fi1<<12) | (CDodecaBase.GetFFIndex0(fi1,fi) << 8);
					no += 2;
				}
			}
			break;
		}
		((CGlSnakeDodeca)glDodeca_).setCurves(curves_);
	}
}
