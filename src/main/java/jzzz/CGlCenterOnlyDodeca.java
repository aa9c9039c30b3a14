/*
 * Draws a dodecahedron whose 12 faces are each split into five triangles around the face centre,
 * coloured from a 60-entry table that setColors fills from the CCenterOnlyDodeca model. Each
 * CPentagon holds 12 base vertices: the centre and five edge points at scale 1, then the same at
 * scale 0.9. apply transforms them into vertices_, and draw emits a front triangle, back triangle
 * and side quad for each sector. Init does nothing.
 */
package jzzz;

import jgeo.CMatrix3F;
import jgeo.CMatrix3_;

class CGlCenterOnlyDodeca	extends CGlDodeca
{
	byte [] colors_;
	protected CMatrix3F [] orientMatrices_;
	/**
	 * Entries are float offsets into a vertex array, three per vertex, ending with -1: 0 is the
	 * outer centre, 3 to 15 the outer edge points, and 18 and 21 to 33 the same points at scale
	 * 0.9.
	 */
	static final int [][] faceIndices_ = {
		{ 0, 9, 12, -1 },
		{ 0, 12, 15, -1 },
		{ 0, 15, 3, -1 },
		{ 0, 3, 6, -1 },
		{ 0, 6, 9, -1 }
	};
	static final int [][] backIndices_ = {
		{ 18, 30, 27, -1 },
		{ 18, 33, 30, -1 },
		{ 18, 21, 33, -1 },
		{ 18, 24, 21, -1 },
		{ 18, 27, 24, -1 }
	};
	static final int [][] sideIndices_ = {
		{ 12, 9, 27, 30, -1 },
		{ 15, 12, 30, 33, -1 },
		{ 3, 15, 33, 21, -1 },
		{ 6, 3, 21, 24, -1 },
		{ 9, 6, 24, 27, -1 }
	};

	public CGlCenterOnlyDodeca(IObj3D obj, CCenterOnlyDodeca dodeca)
	{
		super(obj);
		colors_ = new byte[60];
		orientMatrices_ = new CMatrix3F[60];

		CGL.setFlag(0, true);
		CGL.setFlag(1, true);
		dodeca_ = dodeca;

		SetColorTable(icosaColorRefs_);

		pentagons_ = new CPentagon[12];
		for(int i = 12;--i >= 0;){
			pentagons_[i] = new CPentagon(i);
		}
		for(int i = 60;--i >= 0;){
			orientMatrices_[i] = new CMatrix3F(CDodecaShape.getOrientMatrix(i));
		}
	}

	public void Init()
	{
	}

	void setColors(int incl, int dodecaRot)
	{
		dodeca_.getColors(incl, dodecaRot, colors_);
	}
	private CCenterOnlyDodeca dodeca_;
	protected CPentagon [] pentagons_;

	protected static void draw_(float [] sources, int [] indices)
	{
		int i, no;
		// GL mode 9 is GL_POLYGON, and each vertex's normal is set to its own position vector.
		CGL.gl_.glBegin(9);
		for(i = 0;; i++){
			if((no = indices[i]) == -1)
				break;
			CGL.setNormal_(sources[no], sources[no+1], sources[no+2]);
			CGL.glVertex_(sources[no], sources[no+1], sources[no+2]);
		}
		CGL.gl_.glEnd();
	}
	class CPentagon
	{
		float [] vertices0_, vertices_;
		int face_;
		CPentagon(int n)
		{
			vertices0_ = new float[12*3];
			vertices_ = new float[12*3];
			face_ = n;
			int offset = 0;
			for(int k = 0; k < 2; k++){
				double scal = k == 0 ? 1. : .9;
				offset = CDodecaLinks.fVectors_[n].mul(scal).toFloatArray(vertices0_, offset);
				for(int j = 0; j < 5; j++){
					int i = CDodecaLinks.feLinks50_[n][j];
					offset = CDodecaLinks.eVectors_[i].mul(scal).toFloatArray(vertices0_, offset);
				}
			}
		}
		void apply(float [] mat_)
		{
			CMatrix3_.apply_(mat_, vertices0_, vertices_, 12*3);
		}
		void draw()
		{
			int n = this.face_;

			// n starts one before face*5 and is pre-incremented, so face 2 reads colors_ 10 to 14,
			// shifted by 4 into the ambient palette.
			n = n * 5 - 1;

			for(int i = 0; i < 5; i++){
				int color = 4 + colors_[++n];
				CGL.setAmbient_(color);
				draw(faceIndices_[i]);
				CGL.setAmbient_(0);
				draw(backIndices_[i]);

				CGL.setAmbient_(1);
				draw(sideIndices_[i]);
			}
		}
		void draw(int [] indexDomain)
		{
			int i, no;
			CGL.gl_.glBegin(9);
			for(i = 0;; i++){
				if((no = indexDomain[i]) == -1)
					break;
				CGL.setNormal_(vertices_[no], vertices_[no+1], vertices_[no+2]);
				CGL.glVertex_(vertices_[no], vertices_[no+1], vertices_[no+2]);
			}
			CGL.gl_.glEnd();
		}
	}
}
