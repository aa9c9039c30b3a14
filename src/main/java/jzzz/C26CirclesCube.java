/*
 * Abstract base for cubes of circular cells. Subclasses supply the state, twisting and colouring.
 * This class precomputes two 8-entry rings per face, alternating corner and edge entries in ring 0
 * and edge and adjacent-face entries in ring 1. Each entry packs a group number in the high byte
 * and a start offset in the low byte: faces are used directly, corners are offset by 6 and edges
 * by 14.
 */
package jzzz;

// 円形セルを持つキューブの基底クラス。
abstract class C26CirclesCube extends CCubeBase
{
	protected int type_ = 0;
	// [面][軌道 0/1][位置]: 上位 8bit がセル群番号，下位 8bit がその中の開始位置
	protected short[][][] orbits_ = new short[6][2][8];
	abstract void init();
	abstract boolean isInitialized();
	abstract void getColors(int fseqs[], int dseqs[], int eseqs[], byte colors[]);
	abstract void twistF(int f, int ncycle, int layer);
	C26CirclesCube(int type) { type_ = type; initOrbits(); }
	int getType() { return type_; }
	short[] getOrbit(int layer, int corner_edge) { return orbits_[layer][corner_edge]; }
	private void initOrbits() {
		for (int f = 0; f < 6; ++f) {
			for (int dle = 0; dle < 4; ++dle) {
				int q0, y0 = GetFVLink(f, dle);
				// The vertex's face slot is counted backwards mod 3 and multiplied by 8, so slot 1
				// gives 16 and slot 0 gives 0.
				q0 = (3-GetFaceIndex(y0, f))%3;
				orbits_[f][0][(dle<<1)+0] = (short)(((6+y0)<<8)|((q0<<3))); // vertex
				y0 = GetFELink(f, dle);
				q0 = GetEFIndex0(y0, f);
				// The edge offset is q0*12, so q0=1 gives 12.
				orbits_[f][0][(dle<<1)+1] = (short)(((14+y0)<<8)|(q0*12)); // edge
				int f1 = GetFFLink(f, dle);
				q0 = GetFFIndex(f1, f);
				// (4-q0)&3 points the neighbour's direction back toward f and is scaled by 6; for
				// example, q0=1 gives 18.
				orbits_[f][1][(dle<<1)+1] = (short)((f1<<8)|(((4-q0)&3)*6)); // adjacent face
				y0 = GetFELink(f1, (q0+1)&3);
				q0 = GetEFIndex0(y0, f1);
				// The edge just past the adjacent face gets offset 18 when q0 is 0 and 6
				// otherwise.
				orbits_[f][1][(dle<<1)+0] = (short)(((14+y0)<<8)|(q0==0? 18: 6)); // edge of adjacent face
			}
		}
	}
}
