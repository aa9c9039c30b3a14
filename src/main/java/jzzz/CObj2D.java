/*
 * Base for 2D puzzle objects. It passes construction to CObj_ and overrides the view, algorithm,
 * logging, paint, update and timer hooks with empty bodies or zero and null results.
 */
package jzzz;

import java.util.Vector;

////////////////////////////////////////////////////////////////////////////////
//  2D Object class 
//
public abstract class CObj2D extends CObj_ implements IObj2D {
	public CObj2D(CPolyhedraType nPolyhedraType, CMainAppletIF ca) {
		super(nPolyhedraType, ca);
	}

	@Override
	public void InitObj() {
	}

	// 2D Object doesn't use or support these functionalities
	@Override
	public double GetViewRadius() {
		return 0;
	}
	@Override
	public void DoAlgorithm(String strAlgo, int nLayers, int nStack) {
	}
	@Override
	public void AddAlgorithmCount(int nCount) {
	}
	@Override
	public String GetLastAlgoString() {
		// Callers get null rather than an empty string, and GetUserStackLog likewise returns null.
		return null;
	}
	public void LogScramble() {
	}
	@Override
	public void OnPaint(boolean bForce) {
	}
	@Override
	public Vector<String> GetUserStackLog() {
		return null;
	}
	@Override
	public void Update() {
	}
	@Override
	public int OnTimer() {
		return 0;
	}

}
