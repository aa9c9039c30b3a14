/*
 * Builds the drawn geometry of one hexagonal tile on top of CHexagonTile. The constructor
 * registers the link tables and then builds the piece shapes, the highlight regions (circles_),
 * the back areas and the mouse hit regions. Vertex pieces (trefoils) and edge pieces (almonds) are
 * placed from cloned templates at the centers taken from the link tables. MakeCircles and
 * MakeBackAreas lay out the same twelve regions by rotating three templates about center 0. The
 * back-area versions also append the outlines of the pieces that touch each region. InitCells1
 * sets the starting axis colours, and IsInitialized1 checks that fixed groups of axes share a
 * colour.
 */
package gardevex;

import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.GeneralPath;

import jgeo.CMatrix2D;
import jgeo.CVector2D;

class CHexagon1 extends CHexagonTile
	implements IHexagonLinks1
	{																		@SuppressWarnings("all") //{{1
	private static final int numVertices_ = 19;

	//--
	CHexagon1(int x, int y, int width)
		{
		super(x, y, width, 12, 24, 36, fvAngles_);
		// The index list {0, 1, 1} is paired with the three cyclic tables in this order: vertex
		// links, then feLinks1, then feLinks0.
		SetPieceIndices(
			new int[]{0, 1, 1}, new byte[][][]
			{	cyclicFvLinks_, cyclicFeLinks1_, cyclicFeLinks0_
			});

		InitShapes();
		InitMouseAreas();
		}

	/**
	 * Index groups passed to the base Animations, one row per axis. The 12 rows match the 12
	 * colours set in InitCells1 and the 12 mouse areas built in InitMouseAreas.
	 */
	private static final byte[][] vertices_ = new byte[][]
		{	new byte[]{0},
			new byte[]{1, 27},
			new byte[]{2, 25},
			new byte[]{3, 26},
			//--
			new byte[]{4, 30},
			new byte[]{5, 28},
			new byte[]{6, 29},
			//--
			new byte[]{7,  8,  9},
			new byte[]{10, 11, 12},
			//--
			new byte[]{13, 16},
			new byte[]{14, 17},
			new byte[]{15, 18}
		};

	//--
	public void MakeBackAreas()
		{
		// The base helper handles slot 0; this method fills backAreas_ slots 1 to 11 below.
		MakeBackAreas_(0, 0);

		final double sqrt3 = Math.sqrt(3.0);
		final int numSegs = 3;
		CMatrix2D mat = new CMatrix2D();
		// All rotations below pivot about center 0.
		CVector2D vec =
			new CVector2D(centers_[0].getTranslateX(), centers_[0].getTranslateY());

		// For j = 1..3, slot j gets the inner template rotated by (j-1)*120 degrees and slot j+3
		// gets it turned a further 180 degrees. For example, j = 2 gives slot 2 at 120 and slot 5
		// at 300. The template is cloned each time because transform changes a path in place.
		GeneralPath smallArea = MakeInnerBackArea(true);
		for (int j = 1; j <= numSegs; j++)
			{
			mat.setIdentity();
			mat.rotate(vec, (j-1)*2*Math.PI/numSegs);
			GeneralPath path = (GeneralPath)smallArea.clone();
			path.transform(mat.toAffine());
			backAreas_[j] = path;

			mat.setIdentity();
			mat.rotate(vec, Math.PI + (j-1)*2*Math.PI/numSegs);
			path = (GeneralPath)smallArea.clone();
			path.transform(mat.toAffine());
			backAreas_[j+3] = path;
			}

		GeneralPath[] paths = new GeneralPath[6];
		int i;
		// Six copies of the corner template are made at 0, 120 and 240 degrees and at those angles
		// plus 180. The first three are joined into slot 7 and the other three into slot 8.
		GeneralPath cornerArea = MakeCornerBackArea(true);

		for (i = 0; i < 3; i++)
			{
			mat.setIdentity();
			mat.rotate(vec, i*2*Math.PI/3.0);
			GeneralPath path = (GeneralPath)cornerArea.clone();
			path.transform(mat.toAffine());
			paths[i] = path;

			mat.setIdentity();
			mat.rotate(vec, Math.PI + i*2*Math.PI/3.0);
			path = (GeneralPath)cornerArea.clone();
			path.transform(mat.toAffine());
			paths[i+3] = path;
			}

		paths[0].append(paths[1], true);
		paths[0].append(paths[2], true);
		paths[3].append(paths[4], true);
		paths[3].append(paths[5], true);

		backAreas_[7] = paths[0];
		backAreas_[8] = paths[3];

		// The two mirrored edge templates share each rotation (0, 120, 240). Each pair is appended
		// unconnected, as separate subpaths, into slots 9, 10 and 11.
		GeneralPath area = MakeEdgeBackArea(true, false);
		GeneralPath lastArea = MakeEdgeBackArea(true, true);

		for (i = 0; i < 3; i++)
			{
			mat.setIdentity();
			mat.rotate(vec, i*2*Math.PI/3.0);
			GeneralPath path = (GeneralPath)area.clone();
			path.transform(mat.toAffine());
			paths[i] = path;

			path = (GeneralPath)lastArea.clone();
			path.transform(mat.toAffine());
			paths[i+3] = path;
			}
		paths[0].append(paths[3], false);
		backAreas_[9] = paths[0];

		paths[1].append(paths[4], false);
		backAreas_[10] = paths[1];

		paths[2].append(paths[5], false);
		backAreas_[11] = paths[2];
		}

	/**
	 * Closed outline joined from arcs around centers 0, 6 and 4; a negative extent runs the arc
	 * clockwise. The outline is built relative to center 0, and MakeCornerBackArea shifts it up by
	 * 2*radius_.
	 */
	private GeneralPath CornerArea()
		{
		GeneralPath path = new GeneralPath();
		path.append(MakeArc_(0, 210, 120), true);
		path.append(MakeArc_(6,  270, -60), true);
		path.append(MakeArc_(4, 90, 60), true);
		path.closePath();
		return path;
		}

	/**
	 * Two mirrored variants, chosen by the flag. Each runs an arc around center 0, an arc around a
	 * neighbour, a line through the origin, and a closing arc.
	 */
	private GeneralPath EdgeArea(boolean isCenter)
		{
		GeneralPath path = new GeneralPath();
		if (isCenter)
			{
			path.append(MakeArc_(0, 30, 180), false);
			path.append(MakeArc_(5, 270, 60), true);
			path.lineTo(0, 0);
			path.append(MakeArc_(2, 150, -60), true);
			}
		else
			{
			path.append(MakeArc_(0, 210, 180), false);
			path.append(MakeArc_(2, 90, 60), true);
			path.lineTo(0, 0);
			path.append(MakeArc_(5, 330, -60), true);
			}
		path.closePath();
		return path;
		}

	/**
	 * Outline from arcs around centers 0, 18 and 15, plus an arc centred radius_ below center 27.
	 */
	private GeneralPath InnerArea()
		{
		GeneralPath path = new GeneralPath();
		path.append(MakeArc_(0, 90, 300), true);
		path.append(MakeArc_(18, 270, -60), true);
		AffineTransform af = GetCenter(27);
		path.append
			(	MakeArc
					(af.getTranslateX(), af.getTranslateY() + radius_, 30, 60),
				true
				);
		path.append(MakeArc_(15, 210, 60), true);
		path.closePath();
		return path;
		}

	/**
	 * Arc centred on the translation part of center c's transform.
	 */
	private Arc2D MakeArc_(int c, int start, int extent)
		{
		AffineTransform af = GetCenter(c);
		return
			MakeArc
				(af.getTranslateX(), af.getTranslateY(), start, extent);
		}

	/**
	 * Even-odd winding makes each appended piece outline flip the fill where it overlaps the
	 * template, which is shifted up by radius_. Row 1 of the link tables is used with no negative
	 * check, so every entry there must be a valid piece index.
	 */
	private GeneralPath MakeInnerBackArea(boolean isBackArea)
		{
		GeneralPath path = new GeneralPath();
		path.setWindingRule(GeneralPath.WIND_EVEN_ODD);
		GeneralPath innerArea = InnerArea();
		AffineTransform af = AffineTransform.getTranslateInstance(0, -radius_);
		innerArea.transform(af);
		path.append(innerArea, false);

		if (isBackArea)
			for (int j = 0; j < numEdges_; j++)
				{
				int i = fvLinks_[1][j];
				shapes_[0][i].AppendPath(path, false);

				i = feLinks0_[1][j];
				CShape2D_ shape = shapes_[1][i];
				shape.AppendPath(path, false);

				i = cyclicFeLinks1_[1][j];
				shapes_[1][i].AppendPath(path, false);
				}

		return path;
		}

	private GeneralPath MakeEdgeBackArea(boolean isBackArea, boolean isLast)
		{
		GeneralPath path = new GeneralPath();
		path.setWindingRule(GeneralPath.WIND_EVEN_ODD);
		GeneralPath edgeArea = EdgeArea(isLast);

		// Offset of the edge template, with r = radius_. For r = 10 this is about (-8.66, -15),
		// and isLast reflects it through the origin to (8.66, 15).
		double x = -radius_*IHexagonLinks.sqrt3_/2, y = -radius_*1.5;
		if (isLast)
			{
			x = -x; y = -y;
			}
		AffineTransform af = AffineTransform.getTranslateInstance(x, y);
		edgeArea.transform(af);
		path.append(edgeArea, false);

		if (isBackArea)
			{
			// Pieces are taken from the row of center 16 for the reflected template and center 13
			// otherwise.
			int centerIndex = isLast ? 16 : 13;

			for (int j = 0; j < numEdges_; j++)
				{
				int i = fvLinks_[centerIndex][j];
				// Negative link entries mean no piece is attached on that side and are skipped.
				if (i >= 0)
					shapes_[0][i].AppendPath(path, false);

				i = feLinks0_[centerIndex][j];
				if (i >= 0)
					{
					CShape2D_ shape = shapes_[1][i];
					shape.AppendPath(path, false);
					}

				i = feLinks1_[centerIndex][j];
				if (i >= 0)
					shapes_[1][i].AppendPath(path, false);
				}
			}

		return path;
		}

	//--
	//--
	protected void MakeCircles()
		{
		// Slot 0 is a circle on center 0. Slots 1 to 11 repeat the layout of MakeBackAreas without
		// piece outlines, so the two methods must stay in step.
		double x = centers_[0].getTranslateX(), y = centers_[0].getTranslateY();
		circles_[0] = MakeCircle(x, y);

		// make area circles
		final double sqrt3 = Math.sqrt(3.0);
		final int numSegs = 3;
		CMatrix2D mat = new CMatrix2D();
		CVector2D vec =
			new CVector2D(centers_[0].getTranslateX(), centers_[0].getTranslateY());

		GeneralPath smallArea = MakeInnerBackArea(false);
		for (int j = 1; j <= numSegs; j++)
			{
			mat.setIdentity();
			mat.rotate(vec, (j-1)*2*Math.PI/numSegs);
			GeneralPath path = (GeneralPath)smallArea.clone();
			path.transform(mat.toAffine());
			circles_[j] = path;

			mat.setIdentity();
			mat.rotate(vec, Math.PI + (j-1)*2*Math.PI/numSegs);
			path = (GeneralPath)smallArea.clone();
			path.transform(mat.toAffine());
			circles_[j+3] = path;
			}

		GeneralPath[] paths = new GeneralPath[6];
		int i;
		GeneralPath cornerArea = MakeCornerBackArea(false);

		for (i = 0; i < 3; i++)
			{
			mat.setIdentity();
			mat.rotate(vec, i*2*Math.PI/3.0);
			GeneralPath path = (GeneralPath)cornerArea.clone();
			path.transform(mat.toAffine());
			paths[i] = path;

			mat.setIdentity();
			mat.rotate(vec, Math.PI + i*2*Math.PI/3.0);
			path = (GeneralPath)cornerArea.clone();
			path.transform(mat.toAffine());
			paths[i+3] = path;
			}

		paths[0].append(paths[1], true);
		paths[0].append(paths[2], true);
		paths[3].append(paths[4], true);
		paths[3].append(paths[5], true);

		circles_[7] = paths[0];
		circles_[8] = paths[3];

		GeneralPath area = MakeEdgeBackArea(false, false);
		GeneralPath lastArea = MakeEdgeBackArea(false, true);

		for (i = 0; i < 3; i++)
			{
			mat.setIdentity();
			mat.rotate(vec, i*2*Math.PI/3.0);
			GeneralPath path = (GeneralPath)area.clone();
			path.transform(mat.toAffine());
			paths[i] = path;

			path = (GeneralPath)lastArea.clone();
			path.transform(mat.toAffine());
			paths[i+3] = path;
			}
		paths[0].append(paths[3], false);
		circles_[9] = paths[0];

		paths[1].append(paths[4], false);
		circles_[10] = paths[1];

		paths[2].append(paths[5], false);
		circles_[11] = paths[2];
		}

	/**
	 * Fixed piece set: vertex pieces 9 and 12 and edge pieces 6, 15, 18 and 27 are cut out of the
	 * corner region.
	 */
	private GeneralPath MakeCornerBackArea(boolean isBackArea)
		{
		GeneralPath path = new GeneralPath();
		path.setWindingRule(GeneralPath.WIND_EVEN_ODD);
		GeneralPath cornerArea = CornerArea();
		AffineTransform af = AffineTransform.getTranslateInstance(0, -2*radius_);
		cornerArea.transform(af);
		path.append(cornerArea, false);

		if (isBackArea)
			{
			shapes_[0][9].AppendPath(path, false);
			shapes_[0][12].AppendPath(path, false);

			shapes_[1][6].AppendPath(path, false);
			shapes_[1][15].AppendPath(path, false);
			shapes_[1][18].AppendPath(path, false);
			shapes_[1][27].AppendPath(path, false);
			}

		return path;
		}

	public void Resize()
		{
		super.Resize();
		// The outline depends on radius_ and the centers, so it is rebuilt after the base has
		// recomputed them.
		puzzleArea_ = MakePuzzleArea();
		}

	private GeneralPath MakePuzzleArea()
		{
		// Each row holds a center, a start angle and an extent. The twelve arcs alternate between
		// convex (+60) around centers 1 to 6 and concave (-60) around centers 31 to 36.
		final int[][] indices =
			new int[][]
				{	new int[]{1, 90, 60},
					new int[]{36, 270, -60},
					new int[]{6, 30, 60},
					new int[]{32, 210, -60},
					new int[]{2, 330, 60},
					new int[]{34, 150, -60},
					new int[]{4, 270, 60},
					new int[]{33, 90, -60},
					new int[]{3, 210, 60},
					new int[]{35, 30, -60},
					new int[]{5, 150, 60},
					new int[]{31, 330, -60}
				};
		GeneralPath path = new GeneralPath();
		// The arcs are appended from last to first with connect set to true, so they form one
		// continuous outline.
		for (int i = indices.length - 1; i >= 0; i--)
			{
			int j = indices[i][0];
			AffineTransform af = GetCenter(j);
			Arc2D arc =
				MakeArc
					(af.getTranslateX(), af.getTranslateY(),
					 indices[i][1], indices[i][2]);
			path.append(arc, true);
			}

		path.closePath();
		return path;
		}

	protected void InitShapes()
		{
		// Piece shapes are built first because MakeBackAreas appends their outlines.
		InitShapes2();

		MakeCircles();
		MakeBackAreas();
		MakeMolds();
		}
	private void InitShapes2()
		{
		// The XOR marks each piece as it is assigned, so assigning the same index twice clears its
		// bit again.
		long initialized_vertices = 0, initialized_edges = 0;

		// Vertex pieces come only from center 0 and the outer centers 13 to 18.
		int indices[] = {0, 13,14,15, 16,17,18};
		for (int c = 0; c < indices.length; c++)
			{
			int ci = indices[c];
			// The trefoil template base is 11 for center 0, and 11 + 4*((ci-1)%3) otherwise. For
			// ci = 14 the base is 15, and slot i = 5 uses template 25.
			int start = (ci == 0) ? 0 : (ci - 1) % 3;
			start = start*4 + 11;
			AffineTransform at = GetCenter(ci);

			for (int i = 5; i >= 0; i--)
				{
				int j = fvLinks_[ci][i];
				// Out-of-range entries, including -1, are skipped. Because i runs downward, the
				// lowest slot wins if a piece repeats in a row.
				if (j >= 0 && j < numPieces0_)
					{
					shapes0_[j] = CloneTrefoil(start + i*2);
					shapes0_[j].transform(at);
					initialized_vertices ^= 1L << j;
					}
				}
			}

		// Edge pieces come from every one of the 19 centers, using the even link slots 0, 2 and 4.
		// The almond template is ((c-1)%3)*4 + i*4, with base 0 for center 0. For example, c = 5
		// and i = 2 give template 12.
		for (int c = 0; c < 19; c++)
			{
			int start = (c == 0) ? 0 : (c - 1) % 3;
			start = start*4;
			AffineTransform at = GetCenter(c);

			for (int i = 0; i < 3; i++)
				{
				int j = feLinks0_[c][i*2];
				if (j >= 0 && j < numPieces1_)
					{
					shapes1_[j] = CloneVAlmond(start + i*4);
					shapes1_[j].transform(at);
					initialized_edges ^= 1L << j;
					}
				}
			}
		for (int i = 0; i < numPieces0_; i++) {}
		for (int i = 0; i < numPieces1_; i++) {}
		}

	protected void Animations()
		{
		Animations(
			cyclicFvLinks_, cyclicFeLinks0_, cyclicFeLinks1_, fvAngles_, vertices_);
		}

	protected void InitMouseAreas()
		{
		GeneralPath hexagon = new GeneralPath();
		// Hexagon with circumradius radius_/sqrt(3), its first corner straight up, with corners
		// every 60 degrees.
		double r = radius_/IHexagonLinks.sqrt3_;
		CVector2D vec = new CVector2D();
		vec.y_ = -r;
		vec.x_ = 0;
		hexagon.moveTo((float)vec.x_, (float)vec.y_);
		int n = 6;
		for (int i = 1; i < n; i++)
			{
			double theta = Math.PI*i/3.0;
			CVector2D corner = vec.rotate(theta);
			hexagon.lineTo((float)corner.x_, (float)corner.y_);
			}
		hexagon.closePath();

		// Maps each of the 19 centers to a mouse area. Centers 7 to 9 share area 7, 10 to 12 share
		// area 8, and centers 13 and 16, 14 and 17, 15 and 18 share areas 9, 10 and 11.
		int areaIndices[] = {0,  1,  2,  3,  4,  5,  6,  7, 7,7,
									8,8,8,  9,  10,  11,  9,  10,  11};
		// The areas are cleared first so that repeated calls do not keep appending to old paths.
		for (int i = 0; i < numAxes_; i++) mouseAreas_[i] = null;
		for (int i = 0; i < 19; i++)
			{
			GeneralPath path = (GeneralPath)hexagon.clone();
			AffineTransform af = GetCenter(i);
			path.transform(af);

			int j = areaIndices[i];
			if (mouseAreas_[j] == null)
				mouseAreas_[j] = path;
			else
				mouseAreas_[j].append(path, false);
			}
		}

	void InitCells() { InitCells1(); }		//{{{2
	boolean IsInitialized() { return IsInitialized1(); }
	protected void InitCells1()
		{
		oriented_ = true;
		InitCells_();

		// One colour per axis. With these values every group checked by IsInitialized1 matches:
		// axes 0, 7 and 8 are 7; axes 1, 4 and 10 are 1; axes 2, 5 and 11 are 2; axes 3, 6 and 9
		// are 4.
		int[] colors = new int[]{7, 1,2,4, 1,2,4, 7,7,4, 1,2};
		for (int i = 0; i < colors.length; i++) SetVertexColor(i, colors[i]);
		}

	/**
	 * Fails if any axis has a negative colour or if any axis in a group differs from the first
	 * axis of that group.
	 */
	protected boolean IsInitialized1()
		{
		int colors[]=new int[numAxes_];
		for (int i=0; i < numAxes_; i++)
			{
			int color = GetVertexColor(i);
			if (color < 0) return false;
			colors[i]=color;
			}

		int group[][] =new int[][]{{0, 7, 8}, {1, 4, 10}, {2, 5, 11}, {3, 6, 9}};
		for (int i=0; i<group.length; i++) for (int j=1; j<group[i].length; j++)
			if (colors[group[i][0]]!=colors[group[i][j]]) return false;
		return true;
		}
	}																		//}}}1
