/*
 * Lookup helpers over the shared link tables, where ffLinks_ gives a cell's three neighbours and
 * fvLinks_ its three vertices. getFFIndex and getFVIndex find a slot by linear search, and
 * getFVLink2 and getNextFFLink build on getFFIndex to step around a cell. getFaces and getFaces0
 * use these helpers to fill an array with packed cell-and-slot words.
 */
package jzzz;

/**
	リンクテーブル辺りをグラフに集約
*/
class CTruncTetraLinks implements ITruncTetraLinks
{
	/**
	 * Returns the slot 0-2 at which fvLinks_[vi] holds fi, or -1 when no slot does.
	 */
	public	static int	getFVIndex(int vi, int fi){
		int k = 0;
		for(; k<3; k++){
			if(fvLinks_[vi][k] == fi)  break;
		}
		if(k >= 3)  return -1;
		return k;
	}//getFVIndex
	public static int getFFIndex(int fi, int fi2){

		int k = 0;
		for(; k<3; k++){
			int w = ffLinks_[fi][k];
			if(w == fi2)  break;
		}
		if(k >= 3)  return -1;
		return k;
	}//getFFIndex

	public static int getFVLink(int vi, int fi){
		int fl = fvLinks_[vi][fi];
		return fl;
	}//getFVLink
	/**
	 * Follows neighbour slot fi of cell vi, finds the neighbour's slot that points back to vi, and
	 * returns the neighbour's vertex in that slot.
	 */
	public static int getFVLink2(int vi, int fi){
		int ffi = ffLinks_[vi][fi];
		int k = getFFIndex(ffi, vi);
		int fvLink = fvLinks_[ffi][k];
		return fvLink;
	}//getFVLink2

	/**
	 * Steps dk slots on from center within upper's neighbour list, wrapping mod 3; center is
	 * expected to be one of upper's neighbours.
	 */
	public static int getNextFFLink(int upper, int center, int dk){
		int k = getFFIndex(upper, center);
		int linked = ffLinks_[upper][(k+dk)%3];
		return linked;
	}//getNextFFLink
	//---------------------------//

	static void getFaces(int fi, int[] tFV)
	{
		// fi is read as cell fi/3 with start slot fi%3, and its partner f3^1 is the cell used:
		// fi=7 gives cell 3, slot 1.
		int f3 = fi / 3;
		int c3 = fi % 3;
		int f3N = f3 ^ 1;

		tFV[0] = ((f3N) << 4) | (c3);
		getFaces0(0, tFV);

		for(int n=0; n<3; n++)
		{
			int k = (n + c3) % 3;
			int k1 = (k+1) % 3;
			int k2 = (k+2) % 3;
			int ffi = ffLinks_[f3N][k1];
			int ffi2 = getNextFFLink(ffi, f3N, 2);

			int ffi3 = getNextFFLink(ffi2, ffi, 1);
			int ffi4 = getNextFFLink(ffi3, ffi2, 2);

			// Packed as cell<<4 | slot, the form getFaces0 unpacks.
			int k4 = (getFFIndex(ffi4, ffi3)+4-n)%3;
			tFV[1+n] = (ffi4 << 4) | k4;

			getFaces0(1+n, tFV);
		}//for(n)
	}//getFaces

	/**
	 * Gives the group digit, then the low two bits: 13 becomes "31".
	 */
	static String faceString(int f){
		return ""+(f>>2)+(f&3);
	}
	static String facesString(int[] tFV)
	{
		String text = "";
		for(int i=0; i<28; i++)
		{
			text += tFV[i] >> 6;
			text += (tFV[i] >> 4) & 3;
			text += (tFV[i] >> 0) & 3;
			text += ",";
		}
		return text;
	}//facesString

	static void getFaces0(int i, int[] tFV)
	{
		int f4 = tFV[i] >> 4;
		int c3 = tFV[i] & 3;

		// For each n, writes into i's neighbour and that neighbour's follower the matching
		// neighbour and follower around f4, with the start slot rotating which neighbour comes
		// first.
		for(int n=0; n<3; n++)
		{
			int k = (n + c3) % 3;
			int k1 = (k+1) % 3;
			int k2 = (k+2) % 3;
			int ffi1 = ffLinks_[f4][k];//R/L
			int ffi2 = getNextFFLink(ffi1, f4, 2);//Rear
			int k_1 = getFFIndex(ffi1, f4);
			int k_2 = getFFIndex(ffi2, ffi1);

			int rStack = ffLinks_[i][n];
			int nextLink = getNextFFLink(rStack, i, 2);

			tFV[rStack] = (ffi1 << 4) | k_1;
			tFV[nextLink] = (ffi2 << 4) | k_2;
		}//for(n)
	}//getFaces0

///////////////////////////////////////////////////////////
// debug code
//
	public static void main(String[] args){

		CTracer.deb_ = true;
		CTracer.out_ = System.out;
		String opt = "";
	}//main
}//class CTruncTetraLinks
