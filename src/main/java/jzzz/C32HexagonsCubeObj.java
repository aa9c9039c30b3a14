/*
 * Wraps the hexagon cube model as a selectable puzzle object. The constructor maps the rotation
 * type and polyhedron number to a model type and colour scheme, configures the stack and face
 * notation, and connects the model to its renderer. Every later override switches on cube_.type_
 * to pick cycle lengths, region layouts and which twist group a move reaches.
 */
package jzzz;

import zenroRel.REGIONEX;

////////////////////////////////////////////////////////////////////////
// class C32HexagonsCubeObj
//
public class C32HexagonsCubeObj extends CHexaObj {
	
	public C32HexagonsCubeObj(CPolyhedraType type, CMainAppletIF cmaif) {
		super(type, cmaif);
		int type_ = 1, colorscheme_ = 0;
		int rttype = GetRotType();
		int polyno = GetPolyhedraNo();
		// Rotation type 2 with numbers 70 to 72 selects type 10, and everything else is looked up
		// in the table below.
		if (rttype == 2 && 70 <= polyno && polyno <= 72) {
			type_ = 10;
			C32HexagonsCube0 cube21 = new C32HexagonsCube0(type_, colorscheme_);
			cube21.init();
			gl_ = new CGl32HexagonsCube0(this, cube21);
			cube_ = cube21;
		} else {
			// Each row holds rotation type, polyhedron number, model type and colour scheme, and a
			// row starting with -1 ends the search. For example, rotation type 4 with number 71
			// gives type 5, whose edge cycle is 30. An unmatched pair keeps type 1.
			int table[][] = {
				{ 1, 222, 0, 0, },
				{ 1, 223, 1, 0, },
				{ 2, 64, 2, 0, },
				{ 2, 65, 3, 0, },
				{ 4, 70, 4, 0, },
				{ 4, 71, 5, 0, },
				{ 1, 224, 6, 0, },
 				{ 1, 225, 7, 0, },
 				{ 1, 226, 8, 0, },
 				{ 1, 227, 9, 0, },
				{ -1 },
			};
			for (int i = 0; table[i][0] != -1; i++)
				if (rttype == table[i][0] && polyno == table[i][1]) {
					type_ = table[i][2];
					colorscheme_ = table[i][3];
					break;
				}
			CStack.InitStackConf(2);
			switch (type_) {
				case 1:
				case 0: break;
				case 6:
				case 8:
					this.SetFaceNotationType(1);
					InitStackConf2(0, 24); break;
				case 7:
				case 9:
					this.SetFaceNotationType(2);
					InitStackConf2(0, 24); break;
			}
			C32HexagonsCube0 cube21 = new C32HexagonsCube0(type_, colorscheme_);
			cube21.init();
			gl_ = new CGl32HexagonsCube0(this, cube21);
			cube_ = cube21;
		}
		SetDrawable(gl_);
	}
	
	protected REGIONEX[] MakeRegionsF(boolean vis, double ratio) {
		switch (cube_.type_) {
			case 1:
			case 0: return MakeRegionsF2(1.0);
			case 6:
			case 8:
				return MakeRegions24_4(1.0);
			case 7:
			case 9:
				return MakeRegions24_5(1.0);
			default: return super.MakeRegionsF(vis, ratio);
		}
	}

	/**
	 * The row index i2 goes in the upper 16 bits and the converted region in the lower ones, so i2
	 * = 3 contributes 196608.
	 */
	public int ConvertRegion(boolean f, int i2, int j2) { 
		switch (cube_.type_) {
			case 1:
			case 0: return (i2 << 16) | ConvertRegionF2(f, j2);
			case 6:
			case 8:
				return (i2 << 16) | ConvertRegion24_4(f, j2);
			case 7:
			case 9:
				return (i2 << 16) | ConvertRegion24_5(f, j2);
			default: return super.ConvertRegion(f, i2, j2);
		}
	}
	
	public void InitObj() {
		super.InitObj();
		switch (cube_.type_) {
			// The counts 6 and 9 equal the orbit lengths of the two group sets that initOrbits10
			// builds.
			case 10: stack_.SetN_(1, 6); stack_.SetN_(5, 9); break;
		}
	}
	
	public boolean IsInitialized() {
		return cube_.isSolved();
	}
	
	/**
	 * These match olen_ from initOrbits6 (18, 21) and initOrbits9 (10), with 24 for the rest.
	 */
	public int GetCycleF() {
		switch (cube_.type_) {
			case 6: return 18;
			case 7: return 21;
			case 9: return 10;
			default: return 24;
		}
	}
	
	/**
	 * Types 2 and 3 return the orbit lengths 9 and 18 from initOrbits2, and other types end by
	 * returning 6.
	 */
	public int GetCycleV() {
		switch (cube_.type_) {
			case 2:	return 3 * 3;
			case 3: return 3 * 6;
			case 10: super.GetCycleV();
		}
		return 2 * 3;
	}
	
	public int GetCycleE() {
		switch (cube_.type_) {
			case 4: return 4 * 6;
			case 5: return 5 * 6;
		}
		return 2;
	}
	
	protected void RotateF(int k, int n, int d) {
		cube_.twist(k, n);
	}
	
	protected void RotateV(int k, int n, int d) {
		switch (cube_.type_) {
			// For type 10, direction 1 selects groups 8 to 15, the second set built by
			// initOrbits10.
			case 10: if (d == 1) k += 8; break;
		}
		cube_.twist(k, n);
	}
	
	protected void RotateE(int k, int n, int d) {
		cube_.twist(k, n);
	}
	
	protected void SetGlColors() {
		gl_.setColors();
	}
	
	public void InitFacets() {
		cube_.init();
	}
	
	protected boolean OnRandom_() {
		return false;
	}
	
	public int GetNumRegions(int nSymType) {
		switch (cube_.type_) {
			case 0:
			case 1: if (nSymType == 0) return 3*2;
				break;
			case 6:
			case 8:
				if (nSymType == 0) return 3*2*3;
				break;
			case 7:
			case 9:
				if (nSymType == 0) return 3*2*2;
				break;
		}
		return super.GetNumRegions(nSymType);
	}

	private C32HexagonsCube cube_ = null;
	private CGl32HexagonsCube gl_;

}
