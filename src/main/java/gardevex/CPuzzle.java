/*
 * Abstract AWT Canvas base for puzzles made of pieces that turn around several circular axes.
 * State lives in cells_, one int per piece: colour index in the low 16 bits and rotation in bits
 * 16 to 19. RotateCells permutes those ints along each axis's position lists. A click on an axis
 * starts an animation. OnTimer measures elapsed time and requests repaints. update_ draws the
 * turning circle into an off-screen buffer and copies it to the screen through a clip. Subclasses
 * must set centers_, shapes_, mouseAreas_ and puzzleArea_, call SetPieceIndices, then build
 * circles before back areas.
 */
package gardevex;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.RectangularShape;
import java.awt.image.BufferedImage;
import java.util.Random;

import jgeo.CMatrix2D;
import jgeo.CVector2D;

//	パズルのベース
abstract class CPuzzle extends Canvas
{
	abstract boolean IsInitialized();
	abstract void InitCells();

	public abstract int[] GetColorIndices(int kind, int cell);	//色の取り出し

	/**
	 * RotateCells_ calls this with a piece's current rotation bits, the axis, the shape group and
	 * the source and destination positions. Only the low four bits of the result are read back
	 * later.
	 */
	public abstract int GetRotation(int val, int axis, int kind, int from, int to);		//動的な色の回転（こま毎）
	public abstract void Resize();
	/**
	 * cpinds maps each shape-index group to its row in cells_ and shapes_. It must be set before
	 * any rotation or painting.
	 */
	protected void SetPieceIndices(int[] cpinds, byte[][][] pinds)
	{
		pieceTypes_ = cpinds;
		shapeIndices_ = pinds;
	}

	public static final Cursor cursor0_ = new Cursor(Cursor.DEFAULT_CURSOR);
	public static final Cursor cursor1_ = new Cursor(Cursor.HAND_CURSOR);
	protected Canvas canvas_ = this;
	static final double PI = 3.14159265358979323846;	//Math.atan(1.0)*4;
	private Random rand_ = new Random();
	Color colors_[] = null;			//	色配列
	int numEdges_ = 0;				//	円周の等分角　
	void SetDuration(int duration)	//	回転に掛けるミリ秒
	{
		duration_ = duration;
	}
	void Initialize()				//InitCellsを呼ぶ
	{
		InitCells();
	}
	// Random
	private int numScrambles_ = 1024;
	/**
	 * Each pass picks an axis in 0..numAxes_-1 and a step count in 0..numEdges_-2; a step count of
	 * 0 is a no-op. Masking with 0x7fffffff clears the sign bit so that % never yields a negative
	 * value. numEdges_ must be at least 2.
	 */
	void Scramble()			//ランダムな軸と角度でセル配列を回転（シャッフル）
	{for(int i = 0; i< numScrambles_; i++)//1024回
		RotateCells(
			(rand_.nextInt() & 0x7fffffff) % numAxes_, //軸番号	回転中心
			(rand_.nextInt() & 0x7fffffff) % (numEdges_ - 1)); //回転数
	}
	// data
	protected boolean oriented_ = false;
	int width_;
	int height_;
	int radius_;
	BufferedImage bufferImage_;
	Graphics2D bufferG_;									//バッファ作成
	CShape2D_[][] shapes_ = null;	//コマ型ｘセル数の多角形
	GeneralPath[] mouseAreas_ = null;//回転中心軸判定エリア(Canvas内エリア)
	protected GeneralPath puzzleArea_ = null;//パズル全体を含むエリア(Canvas内エリア）
	protected int[][] cells_ = null;//すべてのコマ　連番スロット配列（色idx＋回転）
	protected AffineTransform[] centers_ = null;//変形行列　中心軸配列の各軸の有効中心（基本座標）
	protected Shape[] circles_ = null;//回転円(Canvas内エリア)
	protected GeneralPath[] backAreas_ = null;//背景色有効エリア
	Color bgColor_ = new Color(212, 208, 200);	//	背景色
	Color highlightColor_ = new Color(0x0,0x0,0x0);	//	highlight color
	/**
	 * Holds piece positions: for each piece group, for each axis, numEdges_ cell indices listed in
	 * circular order.
	 */
	protected byte[][][] shapeIndices_ = null;			//	shape indices配列 [ピースの種類][軸の数][円周の等分角]
	private int pieceTypes_[]; //ピースの種類配列
	private int animation_ = 0;			//アニメーション0:なし,1:回転中,2:回転終了
	/**
	 * 1 for a plain click and numEdges_-1 for a shift-click. Only the value 1 flips the drawn
	 * direction.
	 */
	int n_ = 0;						//	回転と逆回転
	int duration_ = 128;			//	回転ミリ秒
	int angle_ = 0;					//	変化中　回転角度
	int axis_ = 0;					//	アクティブ軸(for rotating)
	long lastTime_ = 0;
	int numAxes_ = 0;				//	number of axes

	// 軸の周りのセルを回転する
	void RotateCells(int axis, int from)
	{
		if (from == 0) return;	//回転無し
		int n = numEdges_ - from;
		for (int shape = 0; shape < shapeIndices_.length; shape++)
			RotateCells_(axis, shape, n);
	}
	private void RotateCells_(int axis, int shape, int from)
	{
		byte[] pos = shapeIndices_[shape][axis];	//位置番号の配列
		int type = pieceTypes_[shape];
		// The values are copied first so that writing into cells_ in place never reads a slot that
		// has already been moved.
		int[] ff = new int[numEdges_];		// color, rot
		for (int edge = 0; edge < numEdges_; edge++)//角度のループ
		{
			ff[edge] = cells_[type][pos[edge]];		//全コマ配列の現行値
		}
		int i = 0;				//移動元
		// i walks every source position exactly once, while j starts at the offset and wraps. With
		// from = 5 on six edges, the pairs are 0→5, 1→0, 2→1, and so on.
		int j = from;			//移動先
		do{
			int k = ff[i];		//全コマ配列の現行値
			int rrr = (k >> 16) & 0xf;			//現行回転値
			int col = k & 0xffff;				//色
			int rot = GetRotation(rrr, axis, shape, i ,j);//変化位置の回転値
			cells_[type][pos[j]] = ((rot << 16) | col);//全コマ配列に変化後を設定
			if (++i == numEdges_) return;
			if (++j == numEdges_) j = 0;
		}while(true);
	}
	// Constructor
	CPuzzle(
		int nume,			//	円周の等分角　例３なら回転は０、±１２０、±２４０
		int w,				//	幅
		int h,				//	高さ
		int radius,			//	回転円の半径
		int numAxes,		//	number of axes
		Color cols[]		//	色　カラーパレットの色配列
	)
	{
		// The buffer is fixed at w × h. The per-axis arrays all get numAxes_ slots. centers_
		// starts as identity transforms for subclasses to move.
		radius_ = radius;
		width_ = w;
		height_ = h;
		bufferImage_ = new BufferedImage(
			width_, height_, BufferedImage.TYPE_INT_RGB
		);
		bufferG_ = bufferImage_.createGraphics();
		numEdges_ = nume;
		colors_ = cols;		//	色配列
		numAxes_ = numAxes;
		circles_ = new Shape[numAxes_];		//	回転エリア配列
		backAreas_ = new GeneralPath[numAxes_];		//	背景エリア配列
		mouseAreas_ = new GeneralPath[numAxes_];
		centers_ = new AffineTransform[numAxes_];	//	変形行列配列
		for (int i = 0; i < centers_.length; i++)
		{
			centers_[i] = new AffineTransform();
		}
	}
	private boolean repaintAll_ = false;
	// Advances the rotation animation; returns a nonzero code once the rotation has finished.
	int OnTimer()
	{
		// The result packs 1 << 28, the axis in bits 8 and up, and a low 1. It also sets 0x10 for
		// a shift rotation. For example, axis 3 with n_ = 1 gives 0x10000301. OnTimer does not
		// change cells_ itself.
		int result = 0;
		if (animation_ == 1 && axis_ >= 0)
		{
			int msec = 0;
			if (duration_ != 0) msec = (int)(System.currentTimeMillis() - lastTime_);
			// A negative elapsed time (the clock went backwards), or any time at or past
			// duration_, finishes the turn. A duration of 0 always finishes on the first tick.
			if (msec < 0 || msec >= duration_)		//回転終了
			{
				msec = duration_;
				result = (1 << 28) | (axis_ << 8) | 1;
				if (n_ != 1) result |= (0x10);
				animation_ = 2;
			}
			// Only the bounds of the turning circle are repainted, and only when the drawn angle
			// actually changed.
			if (duration_ == 0 || msec != angle_)
			{
				angle_ = msec;
				Rectangle r = circles_[axis_].getBounds(); //回転エリア（表示エリア）		
				canvas_.repaint(r.x, r.y, r.width, r.height);
			}
		}
		return result;
	}
	CVector2D AxisVector(int axis)
	{
		return (
			new CVector2D(
				centers_[axis].getTranslateX(),centers_[axis].getTranslateY()
			)
		); //	軸の中心座標
	}
	void OnClick(int x, int y, boolean shift)
	{
		// GetAxis returns -1 outside every area. In that case no animation starts, and OnTimer's
		// axis_ >= 0 test keeps it idle.
		axis_ = GetAxis(x, y); //回転軸
		if (axis_ >= 0)
		{
			angle_ = 0;
			animation_ = 1; //	1:回転中
			n_ = shift ? numEdges_ - 1 : 1; //N-1 : 1
			lastTime_ = System.currentTimeMillis();
		}
	}
	AffineTransform rm_ = new AffineTransform(); //rotation Matrix
	public void update_(boolean repaintAll, Graphics graphics)
	{
		// Animation state 2 repaints the circle at rest and ends the animation. State 1 draws one
		// rotated frame. With no animation, a full repaint is done only when asked for.
		if (animation_ != 0) 
		{
			if (animation_ == 2)		//回転終了
			{
				angle_ = 0;
				animation_ = 0;	//animation_の終了
				// getMousePosition gives null when the pointer is off the canvas, which
				// GetAxis(Point) turns into -1.
				int axis = GetAxis(canvas_.getMousePosition());
				bufferG_.setClip(circles_[axis_]);
				bufferG_.setColor(bgColor_);				//背景色で塗りつぶし
				Rectangle r = circles_[axis_].getBounds();
				fillRect(bufferG_, r);
				PaintCircle();				//ピースを書く
						
				bufferG_.setColor(axis == axis_ ? highlightColor_ : bgColor_); //回転処理後の背景色
				// The back area covers the circle minus its pieces. The highlight stays only if
				// the pointer is still over the axis that just turned.
				bufferG_.setClip(backAreas_[axis_]);
				fillRect(bufferG_, r);

				if (axis != axis_)
				{
					// prevMouseAxis_ is set to -1, so the highlight block below paints the new
					// axis without clearing an old one.
					prevMouseAxis_ = -1;
					mouseAxis_ = axis;
					mouseAxisChanged_ = true;
				}
			}
			else
				Animations();				//変化中
			graphics.setClip(circles_[axis_]);
			graphics.drawImage(bufferImage_, 0, 0, canvas_.getBackground(), canvas_);
		}
		else if (repaintAll)
		{
			bufferG_.setClip(puzzleArea_);	//	全体エリア(Canvas内エリア）
			bufferG_.setColor(bgColor_); //	背景板描画
			bufferG_.fillRect(0, 0, width_, height_);
			// Null shape slots are skipped. Every other shape is filled from its own cell's
			// colours.
			for (int i = 0; i < shapes_.length; i++)
				for (int j = 0; j < shapes_[i].length; j++)
					if (shapes_[i][j] != null)
						shapes_[i][j].fill(bufferG_, GetColors(GetColorIndices(i, cells_[i][j])));						
			graphics.setClip(puzzleArea_);
			graphics.drawImage(bufferImage_, 0, 0, canvas_.getBackground(), canvas_);
		}
		// Move highlight when mouse moved ↓
		if (mouseAxisChanged_)
		{
			if (prevMouseAxis_ != -1 && backAreas_[prevMouseAxis_] != null)
			{
				graphics.setColor(bgColor_);	//背景色
				graphics.setClip(backAreas_[prevMouseAxis_]);
				fillRect(graphics, backAreas_[prevMouseAxis_].getBounds());
			}
			if (mouseAxis_ != -1 && backAreas_[mouseAxis_] != null)
			{
				graphics.setColor(highlightColor_);	//ハイライト色
				graphics.setClip(backAreas_[mouseAxis_]);				
				fillRect(graphics, backAreas_[mouseAxis_].getBounds());
			}
			mouseAxisChanged_ = false;
		}
	}
	protected void Animations()		//アニメーション
	{
		// The matrix moves the axis center to the origin, rotates, and moves it back, so pieces
		// turn about that center. In Java2D a positive angle turns clockwise on screen, so n_ == 1
		// draws an anticlockwise turn.
		rm_.setToIdentity();
		double x = centers_[axis_].getTranslateX();
		double y = centers_[axis_].getTranslateY();
		rm_.translate(x, y);
		double r;			//rotating animation
		if (duration_ == 0) r = 0;
		else
		{
			r = angle_ * PI * 2.0 / numEdges_ / duration_;
			if (n_ == 1) r = -r;
		}
		rm_.rotate(r);						// rotate
		rm_.translate(-x, -y);				// restore to origin
		bufferG_.setClip(circles_[axis_]);	//回転エリア(Canvas内エリア）
		bufferG_.setColor(highlightColor_);
		bufferG_.fillRect(0, 0, width_, height_); 		//回転中の有効エリア
		for (int i = 0; i < shapeIndices_.length; i++)
		{
			Animation(i);
		}
	}
	protected void PaintCircle()		//（回転処理後の）ピース描画
	{	for (int shape = 0; shape < shapeIndices_.length; shape++)
			PaintCirclePieces(shape);
	}
	static final Color[] defColorIndices_ = {Color.black};
	/**
	 * A null or empty index list yields a single black colour.
	 */
	Color[] GetColors(int[] indices)
	{
		Color cols[];
		if (indices == null || indices.length == 0) return (defColorIndices_);
		cols = new Color[indices.length];
		for (int i = 0; i < indices.length; i++)
		{
			cols[i] = colors_[indices[i]];
		}
		return (cols);
	}
	private void PaintCirclePieces(int shape)		//Path2d_に色を設定して表示
	{
		byte[] pos = shapeIndices_[shape][axis_];		//ピースの種類xＮ回転の位置番号配列
		int type = pieceTypes_[shape];
		for (int i= 0; i < numEdges_; i++)
		{
			// The mask reads the byte as unsigned, so positions 0 to 255 are reachable.
			int cell = pos[i] & 0xff;
			int[] colsidx = GetColorIndices(type, cell < 0 ? 0 : cells_[type][cell]); //ある位置に必要な色の組み合わせ
			// skip missing shapes
			if(shapes_[type][cell] != null)
			{
				shapes_[type][cell].fill(bufferG_, GetColors(colsidx));	
			}
		}
	}
	void Animation(int index)
	{
		byte[] pos = shapeIndices_[index][axis_];	//位置指定の配列
		int type = pieceTypes_[index];
		for (int i = 0; i < numEdges_; i++)	//円周角
		{
			int cell = pos[i] & 0xff;
			int[] colsidx = GetColorIndices(type, cells_[type][cell]);
			if(shapes_[type][cell] != null)
			{
				// Drawing goes through rm_, the matrix Animations built for the current frame.
				shapes_[type][cell].fill(bufferG_, GetColors(colsidx), rm_);	//回転
			}
		}
	}
	protected void MakeBackAreas_(int from, int to)
	{
		// The range is inclusive at both ends.
		for (int i = from; i <= to; i++)
			backAreas_[i] = MakeBackArea(i); //有効エリアの作成(backArea)
	}
	public void MakeBackAreas()
	{
		MakeBackAreas_(0, numAxes_ - 1);
	}
	/**
	 * centers_ must already hold the final axis positions. MakeBackArea reads the resulting
	 * circles.
	 */
	protected void MakeCircles()		//回転円表示エリアの円の作成(circles_)
	{
		for (int i = 0; i < numAxes_; i++)
		{
			double x = centers_[i].getTranslateX();
			double y = centers_[i].getTranslateY();
			circles_[i] = MakeCircle(x, y); //回転表示円
		}
	}
	Ellipse2D MakeCircle(double x, double y)		//中心(x,y)、半径radius_の円
	{
		return (
			new Ellipse2D.Double(
				x - radius_, y - radius_, radius_ << 1, radius_ << 1 //	double x,y,w,h, r<<1=r*2
			)
		);
	}
	protected GeneralPath MakeBackArea(int axis)		//軸の回転円から背景エリアを作成
	{
		GeneralPath back = new GeneralPath();
		// Even-odd winding over the circle plus every piece outline leaves only the gaps inside
		// the circle and outside the pieces filled.
		back.setWindingRule(GeneralPath.WIND_EVEN_ODD);
		back.append(circles_[axis], false);
		return (MakeBackArea(back, axis));
	}
	protected GeneralPath MakeBackArea(GeneralPath back, int axis)
	{
		for(int type = 0; type < shapeIndices_.length; type++)
		{
			for(int i = 0; i < numEdges_; i++)//	各コマN個のループ
			{
				byte index = shapeIndices_[type][axis][i];
				if(shapes_[pieceTypes_[type]][index] != null)
				{
					shapes_[pieceTypes_[type]][index].AppendPath(back, false);
				}
			}
		}
		return back;
	}
	// AWT Callbacks
	public void paint(Graphics g)
	{
		update_(true, g);
	}
	void RepaintAll()
	{
		repaintAll_ = true;
		canvas_.repaint();
	}
	public void update(Graphics g)		
	{
		update_(repaintAll_, g);
		repaintAll_ = false;
	}
	// Mouse Interface
	int prevMouseAxis_ = -1;
	int mouseAxis_ = -1;
	boolean mouseAxisChanged_ = false;
	public void OnMouseMove(MouseEvent e)
	{
		// Mouse moves are ignored while a turn is animating. Both the old and new circles are
		// repainted so the highlight can move.
		if (animation_ != 0) return;
		int axis = GetAxis(e); //回転中心軸エリアを求める
		canvas_.setCursor(axis >= 0 ? cursor1_ : cursor0_); //マウス形状
		if (axis != mouseAxis_)
		{
			if (mouseAxis_ != -1)
			{
				Rectangle r = circles_[mouseAxis_].getBounds();
				canvas_.repaint(r.x, r.y, r.width, r.height);
			}
			prevMouseAxis_ = mouseAxis_;
			mouseAxis_ = axis;
			if (mouseAxis_ != -1)
			{
				Rectangle r = circles_[mouseAxis_].getBounds();
				canvas_.repaint(r.x, r.y, r.width, r.height);
			}
			mouseAxisChanged_ = true;
		}
	}
	protected int GetAxis(Point p)
	{
		return (p == null ? -1 : GetAxis(p.x, p.y));	//回転軸
	}
	protected int GetAxis(MouseEvent e)
	{
		return (e == null ? -1 : GetAxis(e.getX(), e.getY()));
	}
	protected int GetAxis(int x, int y)		//カーソル位置（X、Y）
	{
		// Areas are tested in axis order, and the first match wins where areas overlap.
		for (int i = 0; i < numAxes_; i++)		// 全中心軸の判定ループ
		{
			if (mouseAreas_[i].contains(x, y)) 	//カーソル位置が軸エリアと重なったら
				return (i);
		}
		return (-1);
	}
	void fillRect(Graphics g, RectangularShape r)
	{
		// The double bounds are truncated to ints.
		g.fillRect(
			(int)r.getX(),
			(int)r.getY(),
			(int)r.getWidth(),
			(int)r.getHeight()
		);
	}	
	static AffineTransform MatrixToAffine(CMatrix2D mat)
	{
		// Rows 0 to 2, columns 0 to 1 of m_ fill AffineTransform's flat order m00, m10, m01, m11,
		// m02, m12. Row 2 therefore carries the translation.
		float m[] = {1, 0,  0, 1, 0, 0};
		int k = 0;
		for (int i = 0; i < 3; i++)
			for (int j =0 ; j < 2; j++)
				m[k++] = (float)mat.m_[i][j];
		return (new AffineTransform(m));
	}
	Arc2D MakeArc(int axis, int angleStart, int angleExtent)		//円弧の作成
	{
		return (
			MakeArc(
				centers_[axis].getTranslateX(),
				centers_[axis].getTranslateY(),
				angleStart,
				angleExtent
			)
		);
	}
	Arc2D MakeArc(double x, double y, int angleStart, int angleExtent)
	{
		return (MakeArc(x, y, angleStart, angleExtent, 0));
	}
	/**
	 * The bounding square has side 2 × radius_ centred on (x, y). Angles are in degrees, and a
	 * type of 0 is Arc2D.OPEN.
	 */
	Arc2D MakeArc(double x, double y, int angleStart, int angleExtent, int type)
	{
		double r = radius_ * 1.0;
		double d = r * 2.0;
		return (	new Arc2D.Double(
				x - r, y - r, d, d, angleStart, angleExtent, type
			)
		);
	}
}
