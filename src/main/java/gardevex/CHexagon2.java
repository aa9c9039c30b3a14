/*
 * Builds the geometry of a second hexagonal tile layout on CHexagonTile, in the same order: link
 * tables, then shapes, highlight regions, back areas and mouse hit regions. InitShapes2 places 18
 * vertex pieces and 27 edge pieces three at a time, one per 120-degree turn about center 0, using
 * cloned templates. Nine highlight regions are built: a circle on center 0, six lens-shaped edge
 * regions and two three-slice corner regions. Mouse areas follow the rows of vertices_.
 * IsInitialized1 only requires that every axis has a colour.
 */
package gardevex;

import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;

import jgeo.CMatrix2D;

class CHexagon2
	extends CHexagonTile
	implements IHexagonLinks2
	{																		@SuppressWarnings("all") //{{1
	private static final int numVertices_ = 19;

	CHexagon2(int x, int y, int width)
		{
		super(x, y, width, 9, 18, 27, fvAngles_);
		SetPieceIndices
			(new int[]{0, 1, 1}, new byte[][][]
			{	cyclicFvLinks_, cyclicFeLinks1_,cyclicFeLinks0_
			});

		InitShapes();
		InitMouseAreas();
		}

	protected boolean IsHexagon2()
		{
		return true;
		}
	//--
	void InitCells() { InitCells1(); }
	boolean IsInitialized() { return IsInitialized1(); }
	protected void InitCells1()			// {{{2
		{
		oriented_ = true;
		InitCells_();
		// Nine axes: axes 0, 7 and 8 get colour 1, axes 1 to 3 get 2, and axes 4 to 6 get 4.
		int[] colors = new int[]{1, 2,2,2, 4,4,4, 1,1};
		for (int i = 0; i < colors.length; i++) SetVertexColor(i, colors[i]);
		}																		//}}}2

	protected boolean IsInitialized1()
		{
		// Any negative colour means the axis has not been set.
		for (int i = 0; i < numAxes_; i++) if (GetVertexColor(i) < 0)
			return false;
		return true;
		}

	//--
	private final static byte[][] vertices_ = new byte[][]
		{	new byte[]{ 0},
			new byte[]{ 1,10},
			new byte[]{ 2,11},
			new byte[]{ 3,12},
			new byte[]{ 4, 7},
			new byte[]{ 5, 8},
			new byte[]{ 6, 9},
			new byte[]{13,14,15},
			new byte[]{16,17,18}
		};

	//--
	public void Resize()
		{
		super.Resize();
		puzzleArea_ = MakePuzzleArea();
		}

	//--
	protected void InitShapes()
		{
		MakeMolds();
		InitShapes2();
		MakeCircles();
		MakeBackAreas();
		}
	private void InitShapes2()
		{
		final double r = radius_;
		// Template for pieces 9 to 14. Halves 1 and 4 are pushed out by (dx, -dy) and (dx, dy),
		// with dx = r*sqrt(3)/2 and dy = 1.5r. For r = 10 that is (8.66, -15) and (8.66, 15).
		CRevReuleaux6 areaBody = new CRevReuleaux6(r, 0.9);
		areaBody.rotate(-Math.PI/2);

		// fix its offset
		double dx = r*CTriad.sqrt3_/2, dy = r*1.5;
		CMatrix2D mat1 = new CMatrix2D(), mat2 = new CMatrix2D();
		mat1.translate(dx, -dy);
		mat2.translate(dx, dy);
		areaBody.transformHalf(mat1, 1);
		areaBody.transformHalf(mat2, 4);

		// Almond template for edge pieces 6 to 8, with part 0 moved up by r and part 1 moved down
		// by 2r.
		CVAlmond20 m = CloneVAlmond(0);
		m.translate(0, 0.0, -r);
		m.translate(1, 0.0, r*2);

		long initialized_vertices = 0, initialized_edges = 0;
		AffineTransform at = GetCenter(0);

		// make areas and shapes around center
		for (int i = 0; i < 3; i++)
			{
			int i1,i2;
			i1 = (i+1)%3;
			i2 = (i+2)%3;

			shapes0_[0+i] = CloneTrefoil(11 + i*4);
			shapes0_[0+i].transform(at);

			shapes0_[3+i] = CloneTrefoil(1 + i*4);
			shapes0_[3+i].transform(at);

			shapes0_[6+i] = CloneTrefoil(7 + i*4);
			shapes0_[6+i].transform(GetCenter(16+i2));

			shapes0_[9+i] = (CRevReuleaux6)areaBody.clone();
			shapes0_[9+i].rotate(2*Math.PI*i/3.0);
			shapes0_[9+i].transform(at);

			shapes0_[12+i] = (CRevReuleaux6)areaBody.clone();
			shapes0_[12+i].rotate(Math.PI + 2*Math.PI*i/3.0);
			shapes0_[12+i].transform(at);

			shapes0_[15+i] = CloneTrefoil(5 + i*4);
			shapes0_[15+i].transform(GetCenter(13+i));

			// make almonds around center
			shapes1_[0+i] = CloneVAlmond(0 + i*4);
			shapes1_[0+i].transform(at);

			shapes1_[3+i] = CloneVAlmond(0 + i*4);
			shapes1_[3+i].transform(GetCenter(4+i));

			shapes1_[6+i] = (CVAlmond20)m.clone();
			shapes1_[6+i].rotate(2*Math.PI*i/3.0);
			shapes1_[6+i].transform(at);

			shapes1_[9+i] = CloneVAlmond(8 + i*4);
			shapes1_[9+i].transform(GetCenter(1+i));

			shapes1_[12+i] = CloneVAlmond(4 + i*4);
			shapes1_[12+i].transform(GetCenter(1+i));

			shapes1_[15+i] = CloneVAlmond(4 + i*4);
			shapes1_[15+i].transform(GetCenter(13+i));

			shapes1_[18+i] = CloneVAlmond(8 + i*4);
			shapes1_[18+i].transform(GetCenter(16+i2));

			shapes1_[21+i] = CloneVAlmond(0 + i*4);
			shapes1_[21+i].transform(GetCenter(4+i1));

			shapes1_[24+i] = CloneVAlmond(0 + i*4);
			shapes1_[24+i].transform(GetCenter(4+i2));
			}
		}

	//--
	private GeneralPath MakePuzzleArea()
		{
		// Straight-sided outline through the outer centers. Taking 13 to 15 interleaved with 16 to
		// 18 visits them in ring order.
		final int[] indices = new int[]{13,18,14,16,15,17};
		GeneralPath path = new GeneralPath();
		for (int i = 0; i < indices.length; i++)
			{
			AffineTransform at = GetCenter(indices[i]);
			float x = (float)at.getTranslateX();
			float y = (float)at.getTranslateY();
			if (i == 0) path.moveTo(x, y);
			else path.lineTo(x, y);
			}
		path.closePath();
		return path;
		}

	protected void MakeCircles()
		{
		AffineTransform at = GetCenter(0);
		Ellipse2D arc = MakeCircle(at.getTranslateX(), at.getTranslateY());
		GeneralPath path = new GeneralPath();
		path.append(arc, false);
		circles_[0] = path;

		// Slots 1 to 6 are edge regions 0 to 5, and slots 7 and 8 are corner regions 0 and 1.
		for (int i = 1; i <= 6; i++)
			circles_[i] = EdgeArea(i - 1);
		for (int i = 7; i <= 8; i++)
			circles_[i] = CornerArea(i - 7);
		}

	/**
	 * Each region is a 240-degree chord on its first center joined with a 120-degree chord on its
	 * second. Index 0, for example, uses center 1 from 150 degrees and center 10 from 30 degrees.
	 */
	private GeneralPath EdgeArea(int index)
		{
		final int[][][] indices = new int[][][]
			{	{{1, 150},{10,  30}},
				{{2,  30},{11, 270}},
				{{3, 270},{12, 150}},
				{{4, 330},{ 7, 210}},
				{{5, 210},{ 8,  90}},
				{{6,  90},{ 9, 330}}
			};
		final int[][] first = indices[index];
		GeneralPath path = new GeneralPath();
		Arc2D pie = MakeChord(first[0][0], first[0][1], 240);
		path.append(pie, false);
		pie = MakeChord(first[1][0], first[1][1], 120);
		path.append(pie, false);
		path.closePath();
		return path;
		}

	/**
	 * Three 120-degree pie slices, on centers 13 to 15 for index 0 and on centers 16 to 18 for any
	 * other index.
	 */
	GeneralPath CornerArea(int index)
		{
		final int[] indices = new int[]{13,14,15};
		GeneralPath path = new GeneralPath();
		if (index == 0)
			{
			Arc2D pie = MakePie(indices[0], 240, 120);
			path.append(pie, false);
			pie = MakePie(indices[1], 120, 120);
			path.append(pie, false);
			pie = MakePie(indices[2], 0, 120);
			path.append(pie, false);
			}
		else
			{
			Arc2D pie = MakePie(indices[0] + 3, 60, 120);
			path.append(pie, false);
			pie = MakePie(indices[1] + 3, 300, 120);
			path.append(pie, false);
			pie = MakePie(indices[2] + 3, 180, 120);
			path.append(pie, false);
			}
		path.closePath();
		return path;
		}

	private Arc2D MakeChord(int index, int start, int extent)
		{
		return MakeArc(index, start, extent, Arc2D.CHORD);
		}

	private Arc2D MakePie(int index, int start, int extent)
		{
		return MakeArc(index, start, extent, Arc2D.PIE);
		}

	protected void InitMouseAreas(){
		AffineTransform af;
		// Hexagon with circumradius radius_/sqrt(3), the same size as the tile cells.
		GeneralPath hexagon = MakeHexagon(radius_/CTriad.sqrt3_, false);
		for(int i=0; i<numAxes_; i++){
			if(vertices_[i].length == 1){
				mouseAreas_[i] = (GeneralPath)hexagon.clone();
				af = GetCenter(vertices_[i][0]);
				mouseAreas_[i].transform(af);
			} else {
				mouseAreas_[i] = new GeneralPath();
				// With even-odd winding, the hexagons of a multi-center axis are kept as separate
				// subpaths of one area.
				mouseAreas_[i].setWindingRule(GeneralPath.WIND_EVEN_ODD);
				for(int j=0; j<vertices_[i].length; j++){
					GeneralPath path = 
						(GeneralPath)hexagon.clone();
					af = GetCenter(vertices_[i][j]);
					path.transform(af);
					mouseAreas_[i].append(path, false);
				}
			}
		}
	}


	protected void Animations()
		{
		Animations(
			cyclicFvLinks_,cyclicFeLinks0_,cyclicFeLinks1_, fvAngles_,vertices_);
		}
	}
