/*
 * Connects a CTruncTetra model to the application's polyhedron object. The constructor chooses the
 * model type from the polyhedron number and attaches a CGlTruncTetra drawable. The overrides route
 * face turns, vertex turns, resets and solved checks to the model, build screen regions from
 * projected vertices, and produce random scrambles.
 */
package jzzz;

import zenroRel.POINT;
import zenroRel.POINTEX;
import zenroRel.REGIONEX;

import jgeo.CVector3D;

public class CTruncTetraObj extends CTetraObj_
	implements ITruncTetraObj, ITruncTetraLinks
{
	@Override
	public CTruncTetra			getTruncTetra(){ return truncTetra_;}
	private int	type_ = 0;
	private CTruncTetra		truncTetra_ = null;
	private CGlTruncTetra	gl_;

	CTruncTetraObj(CPolyhedraType type, CMainAppletIF appl){
		super(type, appl);
		int polyNo = GetPolyhedraNo();
		// Polyhedron number 36 gives model type 0, 37 gives type 1, and so on.
		int typeN = polyNo - 36;
		truncTetra_ = new CTruncTetra(typeN);
		gl_ = new CGlTruncTetra(this, this);
		SetDrawable(gl_);
	}

	@Override
	public boolean		IsInitialized(){
		return truncTetra_.isInitialized();
	}
	@Override
	public void			InitFacets(){
		truncTetra_.initCells();
	}

//::::::
	@Override
	public int			GetCycleF(){
		return 6;
	}
	@Override
	public void			RotateF(int fi, int n, int aimF){
		// Turning all three orbits by 6-n steps gives the inverse of n in a six-step cycle; n=0
		// becomes 6, which twistF treats as no move.
		for(int k=0; k<3; k++){
			truncTetra_.twistF(fi, k, 6-n);
		}
	}//RotateF

	@Override
	public void			RotateV(int vi, int n, int aimF){//n=0...2
		// 3-n likewise gives the inverse turn, and n=0 leaves the cells unchanged.
		truncTetra_.twistV(vi, 3-n);
	}

///////////////////////////////////////////////////////

	@Override
	public REGIONEX[]	MakeRegionsF(boolean apex, double rot)
	{
		int numRegions = GetNumRegions(0);
		REGIONEX[] regions = new REGIONEX[numRegions];
		for(int i=0; i<regions.length; i++){
			regions[i] = new REGIONEX();
		}
		final int nPoints = 6;
	final int[][] layout = {
		{1,9,2, 6,3,15},
		{5,13,6, 2,7,11},
	};
		CVector3D[] v = gl_.getVertices0();
		POINT[] windowPts= new POINT[nPoints];
		// Only the first two regions get outlines: hexagons projected through GLtoWin from the
		// layout's vertex indices.
		for(int p=0; p<2; p++)
		{
			for(int i=0; i<nPoints; i++){
				int idx = layout[p][i];
				CVector3D gl = v[idx];
				windowPts[i] = GLtoWin(gl);
			}
			regions[p].Create(windowPts, nPoints);
		}// for(p)
		return regions;
	}//MakeRegionsF



	@Override
	public REGIONEX[]	MakeRegionsV(boolean aimF)
	{
		REGIONEX[] regions = new REGIONEX[4];
		for(int i=0; i<regions.length; i++){
			regions[i] = new REGIONEX();
		}
		CVector3D[] v = gl_.getVertices0();

	final int[][] layout = {
			{-1, 0, 0},
			{-1, 0, 0},
			{ 6,13, 3},
			{ 2,9 , 7},
	};
		final POINTEX[] windowPts= {new POINTEX(),new POINTEX(),new POINTEX()};
		for(int p=0; p<4; p++)
		{
			int n = 0;
			for(; n<3; n++){
				int idx = layout[p][n];
				if(idx >= 0){
					CVector3D gl = v[idx];
					windowPts[n] = GLtoWin(gl);
				}
			}
			regions[p].Create(windowPts, n);
		}// for(p)
		return regions;
	}//MakeRegionsV
//////////////////////////////////////////////////////
	@Override
	protected boolean	OnRandom_(){
		GetRotType();
		int familyColumn = 0;
		int vi = -1;
		// Up to twice numScrambles_ draws are made because a draw that repeats the previous axis
		// is skipped; the loop stops once GetPresetSize reaches numScrambles_.
		for(int ii=(numScrambles_<<1)-1; ii >= 0; ii--){
			int r = rand();
			int fi = r & 3;
			if(vi == fi)  continue;
			vi = fi;

			// The low two bits chose the axis; the remaining bits give n, from 0 to 4 when r is
			// non-negative.
			r >>= 2;
			int n = r % 5;

			DoStack(familyColumn, vi, n, true, 0);
			if(GetPresetSize() >= numScrambles_)  break;
		 }
		 return true;
	}
}
