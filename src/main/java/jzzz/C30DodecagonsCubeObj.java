package jzzz;

import jgeo.CMatrix3D;
import jgeo.CMatrix3F;
import jgeo.CMatrix3_;

/**
 * 3.43.1 and 3.43.1b (edge axes). Nothing in the project describes this puzzle's pieces or
 * cycles, so it has no data: it shows a plain cube and no twist changes it.
 */
public class C30DodecagonsCubeObj extends CHexaObj {

	public C30DodecagonsCubeObj(CPolyhedraType type, CMainAppletIF cmaif) {
		super(type, cmaif);
		SetDrawable(new CGlPlain(this));
	}

	public boolean IsInitialized() { return true; }
	protected boolean OnRandom_() { return false; }
	protected void SetGlColors() {}

	/** The six faces, each in its color. */
	static class CGlPlain extends CGlHexa {
		/**
		 * Each face takes 12 floats: x, y and z for each of its 4 corners.
		 */
		private float[] face0_ = new float[6 * 12];
		private float[] face_ = new float[12];

		CGlPlain(IObj3D obj) {
			super(obj);
		}

		public void Init() {
			double[][] q = { { -1, 1 }, { -1, -1 }, { 1, -1 }, { 1, 1 } };
			for (int f = 0; f < 6; f++) {
				// 0.57735... is 1/sqrt(3). The corners (±1, ±1, 1) have length sqrt(3).
				CMatrix3D m = new CMatrix3D(0.5773502691896257);
				// f << 2 is the orientation of face f at its corner 0.
				m.mul(getOrientMatrix(f << 2));
				m.mul(mv_);
				for (int i = 0; i < 4; i++)
					new jgeo.CVector3D(q[i][0], q[i][1], 1).mul(m).toFloatArray(face0_, f * 12 + i * 3);
			}
		}

		public void Draw() {
			CMatrix3D st = new CMatrix3D();
			SetDrawMatrices(new CMatrix3D(), st);
			CMatrix3F m = new CMatrix3F(st);
			for (int f = 0; f < 6; f++) {
				// Carries face f's 12 floats, starting at f * 12, into face_ through the view
				// matrix.
				CMatrix3_.apply_(m.m_, face0_, face_, f * 12, 0, 12);
				// Face f is drawn in color 4 + f.
				CGL.setColor_(4 + f);
				CGL.drawPolygon_(face_, 4);
			}
			DrawArrows();
		}
	}
}
