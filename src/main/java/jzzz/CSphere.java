/*
 * Abstract sphere model keeping a type number and declaring the initialisation, solved check,
 * orientation test and twist operations that a concrete model supplies.
 */
package jzzz;

public abstract class CSphere extends CCubeBase {
	int type_;
	public CSphere(int type) { type_ = type; }
	abstract boolean CheckOrient(int face);
	abstract void InitCells();
	abstract boolean IsInitialized();
	abstract int  GetCellColor(int face, int idx, int nth);
	abstract int  GetCellType(int face, int idx);
	abstract void TwistAroundFace(int face, int angle);
	abstract int  GetNumRotateUnits(int face);
} // CSphere
