package jzzz;

import jgeo.CMatrix3D;
import jgeo.CVector3D;

class CGlFacePart extends CPolygonTree {
	static final double thickness_ = 0.0;	// thickness of the strip

	private int borderMasks_;		// bit mask of the divided border face
	private boolean twist_;			// twisted
	private int partNo_ = -1;	// part no. of this puzzle part
	private int partIndex_ = -1;	// part index
	private CGlFace glFace_ = null;	// owning face
	public CVector3D outer_[] = null;	//[] outer vertices
	public CVector3D inner_[] = null;	//[] inner vertices for thickness
	public CVector3D back_[] = null;	//[] back face for thickness
	public int nv_ = 0;			// number of vertices

	private int type_ = 0;		// polygon type; the top nibble selects the layout
	int getType()
	{
		return type_;
	}

	void setType(int type)
	{
		type_ = type;
	}
	
	private int borderDrawMask_ = -1;	// 描画する線分のビットマスク
	int bms_ = 0;		// per-vertex bits that flip the inner vector for type 0x10000002
	int colorNo_ = 0;	// current facet color number

	/**
	 * 独自の描画
	 */
	public boolean IsCustomDraw()
	{
		return glFace_.IsCustomDraw();
	}

	/**
	 * 独自の描画
	 */
	public boolean CustomDraw(CMatrix3D matrix)
	{
		return glFace_.CustomDraw(partIndex_, matrix);
    }


	////////////////////////////////////////////////////////////////////////

	public void Init(final CGlFace glFace, int partNo, int nv, int partIndex)
	{
		glFace_ = glFace;
		partNo_ = partNo;
		nv_ = nv;
		partIndex_ = partIndex;
		if (nv_ > 0) {
			outer_ = new CVector3D[nv];
			inner_ = new CVector3D[nv];
			back_ = new CVector3D[nv];
			for (int i = 0; i < nv; ++i) {
				outer_[i] = new CVector3D();
				inner_[i] = new CVector3D();
				back_[i] = new CVector3D();
			}
		}
	}

	/**
	 * 2面角の２等分線で幅thicknessとなるベクトルを求める
	 *
	 * @param iv index of the specified vertex
	 * @param thickness thickness of the panel
	 * @param vertex vector of the basal vertex
	 * @param p2 vector of the next vertex
	 * @param p1 vector of the previous vertex
	 * @param drawBorder bit2(MSB)=p2 bit1=p1 でそれぞれの線分を描画または非描画を表すビットマスク
	 * @param bInside Polygon の内側にあるか
	 */
	public CVector3D CalcInnerVector(int iv, double thickness, final CVector3D vertex, final CVector3D p2, final CVector3D p1, int drawBorder, boolean bInside)
	{
		CVector3D vectorR = p2.sub(vertex);	// next vertex vector
		CVector3D vectorL = p1.sub(vertex);	// previous vertex
		double angle = CVector3D.CalculateInnerAngle(vectorR, vectorL);	// in radian
		vectorR.normalize();
		vectorL.normalize();

		CVector3D vectorT = null;	// 厚み方向ベクトル (angle/2の方向、幅が厚み)[もとの点] ｜1/sinA｜*厚み
		switch (drawBorder) {
		case 3:	// 両枠線とも書くとき 2等分線方向
			vectorT = vectorR.add(vectorL).mul(0.5);
			// Bisector length is thickness / sin(A/2), so its perpendicular distance to both edges
			// equals thickness; e.g. a right angle gives thickness * 1.414.
			vectorT.setScalar(thickness / Math.sin(angle / 2));
			if (bInside) {
				// For type 0x10000002 the side is chosen per vertex from bms_ bit iv; other types
				// flip when the z of R x L is positive, so the bisector points into the polygon.
				if (type_ == 0x10000002) {
					if ((bms_ & (1 << iv)) != 0)
						vectorT.mul_(-1);
				} else {
					if (vectorR.crossProduct(vectorL).z_ > 0)
						vectorT.mul_(-1);
				}
			}
			break;
		case 2:	// p2のみ描画するとき 抜く線とおなじ方向
			vectorT = new CVector3D(vectorR);
			// Moving along the kept edge by thickness / sin(A) puts the point at distance
			// thickness from the other edge; at a 90 degree corner the length is just thickness.
			vectorT.setScalar(thickness / Math.sin(angle));
			break;
		case 1:	// p1のみ描画するとき 
			vectorT = new CVector3D(vectorL);
			vectorT.setScalar(thickness / Math.sin(angle));
			break;
		case 0:
		default:
			break;
		}

		// With no border bits (case 0 or any other value) the inner vertex is the outer vertex
		// itself.
		return (vectorT != null) ? vertex.add(vectorT) : vertex;
	}


	void CalcInnerVectors(double thickness)
	{
		CalcInnerVectors(thickness, -1, false);
	}

private static boolean deb_ = false;
	/**
	 * 内部ベクトルを計算する
	 * @param thickness thickness of the panel
	 * @param drawBorder 描画する辺のビットマスク
	 */
	void CalcInnerVectors(double thickness, int drawBorder, boolean bInside)
	{
		// Layout types 1 to 3 in the top nibble force every border drawn and the inside direction,
		// overriding the caller's arguments.
		switch (type_ & 0xf0000000) {
		case 0x10000000:
		case 0x20000000:
		case 0x30000000:
			drawBorder = -1;
			bInside = true;
			break;
		}
		// Draw tests this mask bit by bit per polygon index, so the default of -1 draws
		// everything.
		borderDrawMask_ = drawBorder;	// 描画する線にbitONで管理

		for (int i = 0; i < nv_; ++i) {
			int i2 = i + 1;
			if (i2 >= nv_)
				i2 -= nv_;
			// Adding nv_ before subtracting 1 keeps i1 non-negative; i=0 wraps to nv_-1.
			int i1 = i + nv_ - 1;
			if (i1 >= nv_)
				i1 -= nv_;

			// Bits 2 and up of drawBorder are per edge: bit i+2 is the edge from vertex i to i+1,
			// bit i1+2 the edge ending at vertex i; e.g. nv_=4, i=0 reads bits 5 and 2.
			inner_[i] = CalcInnerVector(i, thickness, outer_[i], outer_[i2], outer_[i1]
						, (((drawBorder & (1 << (i1 + 2))) != 0) ? 2 : 0)
						| (((drawBorder & (1 << (i + 2))) != 0) ? 1 : 0)
						, bInside);
		}
	}
	public void SetTwist(boolean twist)	{ twist_ = twist; }
	public void SetBorder(int border)	{ borderMasks_ = border; }
	public boolean GetTwist() {	return twist_; }

	private static int RGB(int r, int g, int b)
	{
		return ((r << 16) | (g << 8) | (b << 0));
	}

	/**
	 * 面の色を指定する
	 * @param colorNo 色の種類を表す番号
	 */
	public void SetFacetColor(int colorNo)
	{
		// With no vertices no polygons were allocated, so polygons_[0] would not exist.
		if (nv_ == 0)
			return;

		colorNo_ = colorNo;
		CPolygon p = polygons_[0].GetPolygon();
		if (p != null)
			p.color_ = glFace_.GetColor(colorNo);
	}

	void SetBack()
	{
		int k = 0;
		switch (type_ & 0xf0000000) {
		case 0x10000000:
			// For layout 1 the back face starts at vertex (type & 0xf)+1, rotating its vertex
			// order relative to the front; k must stay below nv_ or outer_[k] overflows.
			k = (type_ & 0xf) + 1;
			break;
		case 0x20000000:
			k = 0x01;
			break;
		case 0x30000000:
			if ((type_ & 0xe000000) != 0)
				k = 0x01;
			break;
		default:
			break;
		}
		for (int i = 0; i < nv_; ++i) {
			// mul(1.0) yields a new vector, so back_ holds copies rather than the outer_ objects.
			back_[i] = outer_[k].mul(1.0);
			k++;
			if (k == nv_)
				k = 0;
		}
	}
	
	void Allocate_()
	{
		if (nv_ == 0)
			return;

		SetBack();

		// Polygon 0 is the front (inner vertices), 1 the back, and 2..nv_+1 the side quads of each
		// edge; Draw, ClearSplit, SetSplit and DrawBorder rely on this layout.
		Allocate(2, nv_);
	
		polygons_[0].GetPolygon().SetVertices(inner_, glFace_.GetInsideColor());
		polygons_[1].GetPolygon().SetVertices(back_ , glFace_.GetInsideColor(), true);
	
		AppendPolygons(nv_*2, 4);
		CVector3D vec[] = new CVector3D[4];
		for (int i = 0; i < nv_; ++i) {
			vec[0] = inner_[i];
			int j = i + 1;
			if (j >= nv_)
				j -= nv_;

			vec[1] = inner_[j];
			vec[2] = outer_[j];
			vec[3] = outer_[i];
			CColor color = glFace_.GetBorderColor(((borderMasks_ & (1 << i)) != 0));

			polygons_[i + 2].GetPolygon().SetVertices(vec, color, true);
		}
	}

	void Allocate2_()
	{
		if (nv_ == 0)
			return;

		// Tri parts have only one side quad at index 2, which IsTriPart lets the border loops and
		// Draw respect.
		type_ = 0x80000000;	// tri type
		CColor insideface = glFace_.GetInsideColor();

		SetBack();

		Allocate(2, 3);
	
		polygons_[0].GetPolygon().SetVertices(inner_, insideface);
		polygons_[1].GetPolygon().SetVertices(back_, insideface, true);
	
		AppendPolygons(1, 4);
		CVector3D vec[] = new CVector3D[4];
		vec[0] = inner_[0];
		vec[1] = inner_[1];
		vec[2] = outer_[1];
		vec[3] = outer_[0];
		CColor color = glFace_.GetBorderColor(true);

		polygons_[2].GetPolygon().SetVertices(vec, color, true);
	}

	/////////////////////////////////////////////////////////////////

	/**
	 * 板を描く
	 * @param matrix transform matrix to draw
	 * @param matrix2 transform matrix used when the part is twisted
	 */
	public void Draw2(final CMatrix3D matrix, final CMatrix3D matrix2)
	{
		if (twist_)
			Draw(matrix2);
		else
			Draw(matrix);
	}

	@Override
	public void Draw(final CMatrix3D matrix)
	{
		int n;

		// Limiting to numPolygons_ keeps tri parts, with fewer polygons than nv_+2, inside the
		// array.
		n = nv_ + 2;
		if (n > numPolygons_)
			n = numPolygons_;

		for (int i = 0, bit = 1; i < n; ++i , bit <<= 1) {
			// Polygon 1 is the back face, drawn only when state bit 0x40000000 is set.
			if (i == 1 && (glFace_.GetState() & 0x40000000) == 0)	// 裏面は状態ビットが立つときのみ描く
				continue;

			if (i == 0 && IsCustomDraw()) {
				if (! CustomDraw(matrix))		// 独自の描画を実行する
					polygons_[i].Draw(matrix, type_);	// 失敗したらデフォルトの描画
			}
			else if ((borderDrawMask_ & bit) != 0) {
				// Only front and back of non-tri parts receive type_; side quads get 0.
				int type = (i <= 1 && !IsTriPart()) ? type_ : 0;	// 表裏面のみ配置のtypeを渡す
				polygons_[i].Draw(matrix, type);	// 引数は配置のtypeで polygon の色ではない
			}
		}
	}

	public void Copy(final CGlFacePart gfp, final CMatrix3D matrix)
	{
		type_ = gfp.type_;
		// Copy assumes this part already has at least gfp's vertex count; back_ and colors are not
		// copied.
		for (int i = 0; i < nv_; ++i) {
			inner_[i] = matrix.apply(gfp.inner_[i]);
			outer_[i] = matrix.apply(gfp.outer_[i]);
		}
	}

	////////////////////////////////////////////////////////////////////////

	/**
	 * decides whether the point (x, y) is inside the transformed polygon
	 *
	 * @param matrix transform applied to the outer vertices
	 * @param x x coordinate of the point
	 * @param y y coordinate of the point
	 * @return true if the point is strictly inside every edge
	 */
	public boolean IsInside(final CMatrix3D matrix, double x, double y)
	{
		// Fewer than three vertices enclose no area.
		if (nv_ < 3)
			return false;

		double x1, y1;
		// Each step tests the edge from vertex i1 to xp0, starting with the closing edge from the
		// last vertex to vertex 0.
		int xp0 = 0, i1 = nv_ - 1;
		for (;;)
		{
			CVector3D v1 = matrix.apply(outer_[i1]);
			CVector3D v2 = matrix.apply(outer_[xp0]);
			x1 = v2.x_ - v1.x_;
			y1 = v2.y_ - v1.y_;

			// A point on an edge counts as outside, since every comparison rejects equality;
			// zero-length edges are skipped.
			if (x1 == 0) {
				if (y1 == 0)
					;
				else if (y1 < 0) {
					if (x >= v1.x_)
						return false;
				}
				else {
					if (x <= v1.x_)
						return false;
				}
			}
			else if (y1 == 0) {
				if (x1 < 0) {
					if (y <= v1.y_)
						return false;
				}
				else {
					if (y >= v1.y_)
						return false;
				}
			}
			else if (x1 < 0) {
				if (y1 < 0) {
					// For slanted edges the line through v1 is solved for y or x, choosing the
					// form that divides by the non-zero coordinate already known to be non-zero.
					if (y <= y1 / x1 * x + (x1 * v1.y_ - y1 * v1.x_) / x1)
						return false;
				}
				else {
					if (x <= x1 / y1 * y + (y1 * v1.x_ - x1 * v1.y_) / y1)
						return false;
				}
			}
			else {
				if (y1 < 0) {
					if (x >= x1 / y1 * y + (y1 * v1.x_ - x1 * v1.y_) / y1)
						return false;
				}
				else {
					if (y >= y1 / x1 * x + (x1 * v1.y_ - y1 * v1.x_) / x1)
						return false;
				}
			}

			if (xp0 == nv_ - 1)
				break;

			i1 = xp0;
			++xp0;
		}
		
		return true;
	}

	////////////////

	/**
	 * reset polygon colors to border colors
	 */
	public void ClearSplit()
	{
		if (glFace_ == null)
			return;

		CColor colorF = glFace_.GetBorderColor(false);
		CColor colorT = glFace_.GetBorderColor(true);

		for (int i = 0; i < nv_; ++i) {
			if (IsTriPart() && i != 0)
				continue;

			CColor color = (borderMasks_ & (1 << i)) == 0 ? colorF : colorT;
			polygons_[i + 2].GetPolygon().SetColor(color);
		}
	}

	boolean IsTriPart()
	{
		return type_ == 0x80000000;
	}

	/**
	 * set the highlight color on the polygon of the border i
	 *
	 * @param i border index
	 */
	public void SetSplit(int i)
	{
		// The caller must pass a border index below the number of side quads; ClearSplit restores
		// the colors.
		polygons_[i + 2].GetPolygon().SetColor(glFace_.GetHighlightColor());
	}

	void Paint(final CMatrix3D matrix, int iCol)
	{
		CPolygon po = polygons_[0].GetPolygon();
		if (po != null)
			po.Draw(matrix, glFace_.GetColor(iCol), type_);
	}

	void DrawBorder(final CMatrix3D matrix1, final CMatrix3D matrix2)	{ DrawBorder(twist_ ? matrix2 : matrix1); }		// matrix2 when twisted
	void DrawBorder(final CMatrix3D matrix)
	{
		for (int i = 0; i < nv_; ++i) {
			if (IsTriPart() && i != 0)
				continue;

			polygons_[i + 2].GetPolygon().Draw(matrix);
		}
	}

}
