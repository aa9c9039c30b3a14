/*
 * Abstract cube drawing base that holds lookup tables of precomputed sphere indices and shared GL
 * helpers. setBG fills the tables by rotating one vector through every face and vertex
 * orientation. Drawing helpers switch between lit polygons with normals and flat-coloured
 * polygons. Twists always run a half turn about ax_, and SetCurDot keeps only a plain split
 * number.
 */
package jzzz;

import jgeo.CMatrix3D;
import jgeo.CVector3D;

abstract class CGlHexagonsCube extends CGlHexa
{
	protected short[][] bg0_ = new short[8][6]; // 頂点ごと: 接する3面 x 2方向の球面インデックス
	protected short[][] bg1_ = new short[6][4]; // 面ごと: 4方向の球面インデックス
	protected C48Sphere_ sphere_ = new C48Sphere_();
	protected float[] vertices_ = null;
	protected final static float thickness_ = 0.0625f;
	protected final static double scale_ = 1.086776977298119;
	protected boolean shading_ = false;

	protected final static int bgc_ = 3;
	protected final static int bc_ = 2;
	protected final static int sc_ = 1;
	protected final static int hc_ = 0;

	CGlHexagonsCube(IObj3D obj)
	{
		super(obj);
		SetColorTable(octaColorRefs_);
	}

	/**
	 * Orientation f*4+k uses the same packing as getOrient. For each vertex, the second entry is
	 * the vector turned 90° about Z before it is rotated by that orientation.
	 */
	protected void setBG(double[] rot)
	{
		CVector3D vo0 = new CVector3D(rot);
		for (int v = 0; v < 8; ++v) {
			for (int i = 0; i < 3; ++i) {
				int f = vfLinks_[v][i];
				int index = (f << 2) + CCubeBase.GetVertexIndex(f, v);
				CMatrix3D mx = getOrientMatrix(index);
				CVector3D vo1 = vo0.mul(mx);
				CVector3D vo2 = vo0.rot90Z(1).mul(mx);
				bg0_[v][i*2] = sphere_.findIndex(vo1);
				bg0_[v][i*2+1] = sphere_.findIndex(vo2);
			}
		}
		for (int f = 0; f < 6; ++f) {
			for (int i = 0; i < 4; ++i) {
				CMatrix3D mx = getOrientMatrix(f, i);
				CVector3D vo1 = vo0.mul(mx);
				bg1_[f][i] = sphere_.findIndex(vo1);
			}
		}
	}

	protected void setColor(int c)
	{
		// Lit mode sets ambient and emission terms. Flat mode sets a plain colour.
		if (shading_) {
			// 環境光0.7,放射0.55
			CGL.setAmbient_(c, 0.7);
			CGL.setEmission_(c, 0.55);
		} else {
			CGL.setColor_(c);
		}
	}

	protected void drawPolygon(float[] a, short[] b, int nv)
	{
		if (shading_) {
			CGL.gl_.glBegin(9); // GL_POLYGON
			for (int i = 0; i < nv; ++i) {
				short idx = b[i];
				// Each entry of b is the offset of an x,y,z triple in a. The normal is that
				// vertex's own position vector.
				CGL.setNormal_(a[idx], a[idx+1], a[idx+2]);
				CGL.glVertex_(a[idx], a[idx+1], a[idx+2]);
			}
			CGL.gl_.glEnd();
		} else {
			CGL.drawPolygon_(a, b, 0, nv);
		}
	}

	protected void drawPolygon2(float[] a, short[] b, int nv)
	{
		if (shading_) {
			CGL.gl_.glBegin(9); // GL_POLYGON
			// One normal for the whole polygon: the mean of its vertex positions.
			float[] n = { 0, 0, 0 };
			for (int i = 0; i < nv; ++i) {
				short idx = b[i];
				for (int j = 0; j < 3; ++j) {
					n[j] += a[idx+j];
				}
			}
			for (int j = 0; j < 3; ++j) {
				n[j] /= nv;
			}
			CGL.setNormal_(n[0], n[1], n[2]);
			for (int i = 0; i < nv; ++i) {
				short idx = b[i];
				CGL.glVertex_(a[idx], a[idx+1], a[idx+2]);
			}
			CGL.gl_.glEnd();
		} else {
			CGL.drawPolygon_(a, b, 0, nv);
		}
	}

	protected void drawPolygon2(float[] a, short[] b)
	{
		int nv = 0;
		while (b[nv] != -1) ++nv;
		drawPolygon2(a, b, nv);
	}

	// ツイスト（回転アニメーション）処理

	protected CVector3D ax_ = new CVector3D(0,0,1);
	protected int twistType_ = 0;
	@Override
	public void TwistAnimation(int type, int no, boolean rev)
	{
		twistType_ = type;
		// Every type gets a half turn about ax_. The type is only kept in twistType_.
		TwistAnimation_(ax_, Math.PI, no, rev);
		initTwistTime();
	}
    @Override
	public boolean TwistCallback()
	{
		if (!super.TwistCallback()) return false;
		printTwistTime();
		return true;
	}

	protected int splitType_;
	// ドットスプリットにより描画範囲を設定する
	@Override
	public void SetCurDot(int type, int dot)
	{
		splitInfo_ = -1;
		splitType_ = type;
		if (dot < 0) return;
		boolean shift = (dot & 0x1000000) != 0;
		// The shifted variant of each element follows the plain ones: +6 for the cube's faces, +8
		// for its vertices and +12 for its edges. For example, face dot 2 with shift gives 8. The
		// ctrl bit is cleared and has no effect here.
		splitInfo_ = dot & 0xfcffffff;
		if (shift) switch (type)
		{
		case 0: splitInfo_ += 6; break;
		case 1: splitInfo_ += 8; break;
		case 2: splitInfo_ += 12;break;
		}
	}
}
