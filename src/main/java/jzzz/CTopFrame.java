/*
 * Builds and runs the puzzle panel. It picks the starting puzzle from a hex type parameter, from
 * the session saved in the default file, or from a selection dialog, and makes it with
 * NewInstance_. It then places the upper, main, tool and algorithm panels with its own
 * layoutContainer. Timer ticks, buttons, menu commands, keys and mouse events all go to the
 * current puzzle object held in polyhedra_, and the panels are refreshed from its state
 * afterwards. It also loads and saves .zzz sessions and preferences, and handles game over and
 * score submission through the HTTP thread. Call init_ before start_. destroy_ writes the resume
 * session and the preferences, and stop_ halts the thread and the timer.
 */
package jzzz;

import zenroRel.CGraphUtil;

import gardevex.CGardeVexObj;

import com.jogamp.opengl.GLException;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Label;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Random;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.filechooser.FileFilter;

public class CTopFrame extends CPanel implements 
	CMainAppletIF, LayoutManager, ActionListener, ChangeListener, KeyListener, CPolyhedraIF {
	/*-----------------------------------------------------
		constructor
	-----------------------------------------------------*/
	private CPreferences preferences_ = new CPreferences();
	private static final int minCanvasSize_ = 200;
	/**
	 * 
	 * @param isApplet　true:applet
	 */
	public CTopFrame(boolean isApplet){
		// Bit 0 of CGlobal.flags_ marks applet mode and IsApplet reads it back. The whole flags
		// word is overwritten here, so any other bits are cleared.
		CGlobal.flags_ = isApplet ? 1 : 0;
		new GLException();
	}
	/*-----------------------------------------------------
		property
	-----------------------------------------------------*/
	static boolean IsApplet(){return (CGlobal.flags_ & 1)!=0;}
	/**
	 * Turns the text typed in the algorithm panel into a list of CAlgoElement moves for
	 * onAlgorithmButton.
	 */
	private CAlgorithmInterpreter algorithmInterpreter_ = new CAlgorithmInterpreter();
	CMenuPanel menuPanel_ = null;
	/**
	 * Replaced on each puzzle change: CMainPanel2D for CObj2D puzzles and CMainPanel3D otherwise.
	 * closeMainPanel sets it back to null.
	 */
	private CMainPanel mainPanel_ = null;
	/**
	 * Ticks come back through actionPerformed, which recognises them with IsTimer and handles them
	 * only while the timer is running.
	 */
	private CTimer timer_ = new CTimer(this);
	CUpperPanel upperPanel_ = new CUpperPanel();
	CToolPanel toolPanel_ = new CToolPanel(this, this);
	CAlgoPanel algoPanel_ = new CAlgoPanel(this);
	public Label GetTimerIndicator(){return toolPanel_.GetTimerIndicator();}
	public Label GetStackIndicator(){return toolPanel_.GetStackIndicator();}
	private CGameOverPanel gameOverPanel_ = new CGameOverPanel();
	/**
	 * The current puzzle, null until CreateNewPolyhedra succeeds. Most handlers dereference it
	 * without a check, so they rely on init_ having returned true.
	 */
	private IObj polyhedra_ = null;
	/**
	 * アニメーションスピード
	 */
	public int animFreq_ = 200; 
	private CPolyhedraType currentType_ = null;
	public static final Color bgColor_ = Color.lightGray;
	private CZzzFile zzzFile_ = new CZzzFile();
	/**
	 * システムのセッションフォルダ
	 */
	private String systemSessionFolder_;
	/**
	 * ユーザーのセッションフォルダ
	 */
	private String userSessionFolder_;
	/**
	 * デフォルトファイルパス
	 */
	private String defaultPath_ = null;
	/**
	 * ユーザーのセッションファイル
	 */
	private String currentFilePath_ = null;
	private String tempFolder_ = null;

	/**
	 * Creates the sessions and temp folders, and the home folder that holds them. Any exception is
	 * ignored, which can leave the paths null.
	 */
	private void initPath(){
		try {
			systemSessionFolder_ = CGlobal.getFilePath_("sessions");
			File dir = new File(systemSessionFolder_);
			if(!dir.exists()){
				// mkdirs also creates the missing parent folders, so the home folder exists before
				// the temp folder below is made with mkdir, which creates only the last level.
				dir.mkdirs();
			}
			tempFolder_ = CGlobal.getFilePath_("temp");
			dir = new File(tempFolder_);
			if(!dir.exists()){
				dir.mkdir();
			}
			// The resume file. init_ reads it and destroy_ writes it, and CFileFilter hides it
			// from the file chooser.
			defaultPath_ = CGlobal.getFilePath_("sessions", ".default.zzz");

		} catch (Exception e1) {
		}
	}
	private CHttpThread httpThread_ = new CHttpThread();
	
	//---------------------------------------------
	//ゲームオーバー
	//---------------------------------------------
	private int gameOverState_ = 0;
	/**
	 * Seeded from the clock in init_.
	 */
	public Random rand_;
	/**
	 * The puzzle selection dialog. actionPerformed hides it as soon as one of its image buttons is
	 * clicked.
	 */
	private JDialog dialog_;
	
	/*-----------------------------------------------------
		initialize	
	-----------------------------------------------------*/
	/**
	 * @param _menuPanel メニューパネル
	 * @param strSpeed アニメーションスピード
	 */
	public boolean init_(CMenuPanel _menuPanel, Container applet, String strType, String strSpeed, String strDebug){

		// Must run first: systemSessionFolder_ is the fallback for the usersession preference read
		// just below.
		initPath();

		preferences_.LoadFile(CGlobal.getFilePath_("preferences.txt"));
		userSessionFolder_ = preferences_.getPreference(
				"usersession", systemSessionFolder_);


		this.menuPanel_ = _menuPanel;
		if(strDebug != null && strDebug.equals("true"))
			CTracer.deb_ = true;
		setBackground(bgColor_);
		menuPanel_.Init(this);
		menuPanel_.setBackground(bgColor_);
		// Slot 0 holds recently played puzzles and slot 1 holds favourites. destroy_ writes both
		// slots back.
		menuPanel_.initCustomMenu(0, preferences_.getStringArray("recents"));
		menuPanel_.initCustomMenu(1, preferences_.getStringArray("favorites"));
		// A stored value of -1 is replaced by 0 so the menu starts on a valid node.
		CMenuPanel.lastMenuNode_ = preferences_.getInt("lastmenunode");
		if(CMenuPanel.lastMenuNode_==-1)
			CMenuPanel.lastMenuNode_ = 0;
		rand_ = new Random(System.currentTimeMillis());
		//-----------------------
		// applet or not
		//-----------------------
		Dimension size = (applet != null) ? applet.getSize() : new Dimension(0, 0);
		// Keys typed on the frame itself and on each main panel (see CreateNewPolyhedra) reach the
		// same handlers.
		addKeyListener(this);
		//-----------------------
		// check initial type
		//-----------------------
		CPolyhedraType newType = null;
		String initFileName = null;
		try {
			if(strType != null){
				// The type string is hex. For 4 digits, such as "2135": n = 0x35 (6 bits), then
				// data shifts to 0x213, giving rotNo 1 and type 2. For 3 digits, such as "215": n
				// = 5, rotNo 1, type 2.
				int data = Integer.parseInt(strType, 16);
				int polyhedraType;
				int n, rotNo;
				if(strType.length()==4){
					n = (data >> 0) & 0x03f;
					data >>= 4;
				}
				else
					n = (data >> 0) & 0x00f;
				rotNo = (data >> 4) & 0x00f;
				polyhedraType = (data >> 8) & 0x00f;
				newType = menuPanel_.Find(polyhedraType, rotNo, (int)n);
			}
			// The speed parameter is decimal and replaces the default of 200.
			if(strSpeed != null){
				animFreq_ = Integer.parseInt(strSpeed, 10);
			}
		} catch (java.lang.NullPointerException e) {
			println(e);
		}
		boolean successInit = false;	// レジューム成功
		// Without a type parameter, the last session saved in the default file decides the puzzle.
		// successInit records that this session must also be restored.
		if(newType == null){
			if(zzzFile_.LoadFile(defaultPath_)){
				int polyhedraType = CPolyhedraType.GetType_(zzzFile_.mode_);
				int rotNo = CPolyhedraType.GetRotType_(zzzFile_.mode_);
				int n = CPolyhedraType.GetN_(zzzFile_.mode_);
				newType = menuPanel_.Find(polyhedraType, rotNo, (int)n);
				if(newType != null){
					successInit = true;	// レジューム成功
				} else {
					CTracer.println("LoadFile failed1 " + polyhedraType + "," + rotNo + "," + n);
				}
			}
		}
		if(newType != null) {
			// ただのスタート（型は確定）
			// レジューム or レジューム失敗（前回終了時の型になっている）
			CreateNewPolyhedra(newType); 
			// On resume the moves are restored and the algorithm panel is refilled from the
			// puzzle's user stack log.
			if(successInit){	// レジューム
				polyhedra_.RestoreSession(zzzFile_);
				algoPanel_.init(polyhedra_.GetUserStackLog());
			}
		} else {
			// No type could be determined. The dialog's image buttons go through actionPerformed,
			// which calls CreateNewPolyhedra. If no puzzle exists after the dialog, the frame
			// stops and init_ returns false.
			dialog_ = menuPanel_.createDialog();
			CTracer.println("showing dialog");
			dialog_.requestFocus();
			dialog_.setVisible(true);
			if(polyhedra_ == null){
				stop_();
				return false;
			}
		}
		// An applet takes the applet's size; otherwise the size starts at 0x0 and comes from the
		// window.
		setSize(size);
		setLayout(this);
		Dimension toolSize = new Dimension(size);
		toolSize.width -= 4;
		toolSize.width /= 2;
		// Both panels are inserted at index 0. Re-adding a component already in this container
		// moves it, so the main panel ends first and the upper panel second.
		add(upperPanel_, 0);
		add(mainPanel_, 0);
		add(algoPanel_);
		add(toolPanel_);
		// Walks children from last to first, giving each the shared background.
		for(int i = getComponentCount() - 1; i >= 0; i--){
			Component c = getComponent(i);
			if(c != null)
				c.setBackground(bgColor_);
		}
		
		// Restores the column count that destroy_ saved.
		algoPanel_.setNumColumns(preferences_.getInt("algocolumns"));
		this.requestFocus();

		CTracer.println("CTopFrame.init :" + getParent().getSize() + "," + getSize());
		return true;
	}
	public void destroy_(){
		// Saving here lets the next init_ resume this exact puzzle and moves from defaultPath_.
		polyhedra_.SaveSession(zzzFile_, defaultPath_);
		preferences_.setInt("lastmenunode", CMenuPanel.lastMenuNode_);
		preferences_.setPreference("recents", menuPanel_.customMenuToString(0));
		preferences_.setPreference("favorites", menuPanel_.customMenuToString(1));
		preferences_.setPreference("usersession", userSessionFolder_);
		// Stores the outermost container's size, which is the window when the frame is embedded in
		// one.
		Dimension sz = getTopFrameSize_(this);
		preferences_.setPreference("windowsize", sz.width + " " + sz.height);
		preferences_.setPreference("algocolumns", "" + algoPanel_.getNumColumns());
		preferences_.SaveFile(CGlobal.getFilePath_("preferences.txt"));
		
		menuPanel_.End();
	}
	/**
	 * Climbs parents recursively and returns the size of the topmost one. Returns null only when c
	 * itself is null.
	 */
	private static Dimension getTopFrameSize_(Container c){
		if(c == null)
			return null;
		Container parent = c.getParent();
		if(parent != null) 
			return getTopFrameSize_(parent);
		return c.getSize();
	}
	/*----------------------------------------------------------------------------
		初期化	
	----------------------------------------------------------------------------*/
	private void CreateNewPolyhedra(CPolyhedraType _newType)
	{
		if(_newType == null) {
			println("CMainApplet.CreateNewPolyhedra no type error");
			return;
		}
		// Clears the selected state of the previous type and sets it on the new one, so only one
		// type is marked at a time.
		if(currentType_ != null)
			currentType_.setState(false);
		currentType_ = _newType;
		_newType.setState(true);

		//==================================
		// 初期化
		//==================================
		polyhedra_ = NewInstance(_newType, this);
		//==================================
		// MainPanelを取り替え
		//==================================
		if(polyhedra_!=null){
			// Stops the timer and the old main panel before it is removed. mainPanel_ is null
			// afterwards, so both branches below build a fresh panel.
			closeMainPanel();
			if(polyhedra_ instanceof CObj2D) {
				if(mainPanel_ == null){
					mainPanel_ = new CMainPanel2D(this);
					mainPanel_.addKeyListener(this);
					add(mainPanel_, 0);
				}
				((CMainPanel2D)mainPanel_).setCanvas(((CObj2D)polyhedra_).getCanvas());
				StartMainPanel();
			}
			else {
				// 3D panels get two canvases by default. Types 7 and 8 get one, except rotType 1
				// with number 10 or 11. For example, type 7, rot 1, no 10 keeps two.
				int numCanvas = 2;
				switch(polyhedra_.GetPolyhedraType()){
				case 7:
				case 8:
					int rotType = polyhedra_.GetRotType();
					int polyhedraNo = polyhedra_.GetPolyhedraNo();
					if(rotType == 1 && 10 <= polyhedraNo && polyhedraNo <= 11)
						numCanvas = 2;
					else
						numCanvas = 1;
					break;
				}
				// The frame is passed twice: once as the owner and once as the listener interface
				// for mouse callbacks.
				mainPanel_ = new CMainPanel3D(this, this, numCanvas);
				mainPanel_.addKeyListener(this);
				add(mainPanel_, 0);
				StartMainPanel();
			}
		}
		if(polyhedra_ != null) {
			// The 3D puzzle draws into the canvases the panel created.
			if(polyhedra_ instanceof CObj3D && mainPanel_ instanceof CMainPanel3D){
				((CObj3D)polyhedra_).SetCanvases(((CMainPanel3D)mainPanel_).GetCanvases());
			}
			//==================================
			//算出したサイズにする
			//==================================
			validate();
			if(polyhedra_ instanceof CObj3D) {
				int width = mainPanel_.getComponent(0).getWidth();
				int height = mainPanel_.getComponent(0).getHeight();
				polyhedra_.OnSize(width, height);
				CTracer.println("getBounds(0).size()=" + getComponent(0).getBounds());
			}
			else if(polyhedra_ instanceof CObj2D) {
				int width = mainPanel_.getWidth();
				int height = mainPanel_.getHeight();
				// The 2D canvas becomes the largest centred square. For a 500x400 panel, size is
				// 400 and the bounds are (50, 0, 400, 400).
				int size = width < height ? width : height;
				mainPanel_.getComponent(0).setBounds(
					(width - size) >> 1, (height - size) >> 1, size, size);
				polyhedra_.OnSize(size, size);
			}
		} else {
			println("CMainApplet.CreateNewPolyhedra NG");
		}
		_newType.debPrint();
		//==================================
		// スコア表示
		//==================================
		String label = CMenuStr.GetLabel(_newType.GetRotType(), _newType.GetPolyhedraType(), _newType.GetPolyhedraNo());
		// Title, fresh algorithm panel and score all follow the new type.
		upperPanel_.setTitle(label);
		algoPanel_.init();
		SetScore();
	}

	/*-----------------------------------------------------
		Layout
	-----------------------------------------------------*/
	public void layoutContainer(Container target){
		// Stacks upper, main, tool and algo panels vertically with 4-pixel gaps, each centred
		// horizontally.
		CTracer.println("CTopFrame.layoutContainer " + target.getSize() + "," + (target == this));
		int mx = 4;	// 周辺マージン
		int my1 = 4;	// 周辺マージン
		int my2 = 4;	// 周辺マージン
		int dy = 4;	// パネル間の間隔
		int w_upper = upperPanel_.getPreferredSize().width;
		int h_upper = upperPanel_.getPreferredSize().height;
		int w_tool = toolPanel_.getPreferredSize().width;
		int h_tool = toolPanel_.getPreferredSize().height;
		int h_algo = algoPanel_.getMinimumSize().height;
		int validWidth = getWidth();
		int validHeight = getHeight();
		//-----------------------
		// canvas 本体位置
		//-----------------------
		int canvasAreaWidth = validWidth - mx * 2;
		// For example, a height of 600 with upper 30, tool 40 and algo 100 gives 600 -
		// (4+4+30+4+40+4+100+4) = 410 for the canvas area.
		int canvasAreaHeight = validHeight - (my2 + dy + h_upper + dy + h_tool + dy + h_algo + my2);
		// The main panel may return a smaller size than the area. The stack below advances by the
		// returned height.
		Dimension sizeCanvas = mainPanel_.calcSize(canvasAreaWidth, canvasAreaHeight);

		// The start y centres the stack using the full area height: (600-30-4-410-4-40-4-100)>>1 =
		// 4 in the example above.
		int y = (getHeight() - h_upper - dy - canvasAreaHeight - dy - h_tool - dy - h_algo) >> 1;
		int x = (getWidth() - w_upper) >> 1;
		upperPanel_.setBounds(x, y, w_upper, h_upper);

		y += (h_upper + dy);
		x = (getWidth() - sizeCanvas.width) >> 1;
		mainPanel_.setBounds(x, y, sizeCanvas.width, sizeCanvas.height);

		y += (sizeCanvas.height + dy);
		x = (getWidth() - w_tool) >> 1;
		toolPanel_.setBounds(x, y, w_tool, h_tool);

		y += (dy + h_tool);
		int w_algo = algoPanel_.getMinimumSize().width;
		x = (getWidth() - w_algo) >> 1;
		algoPanel_.setBounds(x, y, w_algo, h_algo);

		mainPanel_.validate();
		toolPanel_.validate();
		menuPanel_.validate();
		// Tells the puzzle the canvas size after each layout so its drawing matches the new
		// bounds.
		if(polyhedra_ != null){
			int width = mainPanel_.getComponent(0).getWidth();
			int height = mainPanel_.getComponent(0).getHeight();
			polyhedra_.OnSize(width, height);
		}
	}
	public void addLayoutComponent(String s, Component c) { }
	public Dimension minimumLayoutSize(Container _t) { return new Dimension(320, 200); }
	public Dimension preferredLayoutSize(Container _t) { return new Dimension(640, 480); }
	public void removeLayoutComponent(Component c) { }
	/*-----------------------------------------------------
		UI
	-----------------------------------------------------*/
	public void stateChanged(ChangeEvent e) {
		Object obj = e.getSource();
		// Slider ID 2 is the animation speed; other sliders are ignored here.
		switch(toolPanel_.GetSliderID(obj)){
		case 2:// speed
			double v = ((CButtonPanel.CSlider)obj).GetDoubleValue();
			// For v in [0,1], the frequency is 200*2^(4v-1): v=0 gives 100, v=0.5 gives 400, v=1
			// gives 1600.
			animFreq_ = (int)(200 * Math.pow(2, v*4 - 1));
			polyhedra_.SetAnimationSpeed(v);
			break;
		}
		// Focus goes back to the frame so key events keep reaching keyPressed and keyReleased.
		this.requestFocus();
	}
	public void actionPerformed(ActionEvent e) {
		Object obj = e.getSource();
		// Timer ticks are handled first and return early, so they never take the focus or fall
		// into the button dispatch.
		if(timer_.IsTimer(obj) && timer_.IsRunning()) {
			OnTimer();
			return;
		}
		this.requestFocus();
		// Image buttons come from the selection dialog. A new puzzle is built only when there is
		// none yet, or when the current one is not in state 3 and ShowWarningIfGameOn returns
		// true.
		if(obj instanceof CImageButton){
			dialog_.setVisible(false);
			boolean doit= false;
			if(polyhedra_ != null){
				if(polyhedra_.GetGameState() != 3 && polyhedra_.ShowWarningIfGameOn()){
					doit = true;
				}
			}
			else
				doit = true;
			if(doit){
				try{
					CPolyhedraType newType = ((CImageButton) obj).pt_;
					CreateNewPolyhedra(newType);
					// カスタムメニュー
					menuPanel_.addToCustomMenu(0, newType);
					// The new puzzle has no file yet, so a later Save asks for a path.
					currentFilePath_ = null;
				} catch(Exception e2) {
					CTracer.printStack(e2);
				}
			}
		}
		// commands
		else if(obj instanceof CCommandMenuItem) {
			// The command ID is offset by 'A': ID 13 gives 'N', 14 gives 'O', 16 gives 'Q', 18
			// gives 'S' and 0 gives 'A'.
			switch(((CCommandMenuItem)obj).getID() + 'A') {
				case 'N'://New
					if(CTracer.deb_){
						menuPanel_.reloadImages();
					}
					dialog_ = menuPanel_.createDialog();
					CTracer.println("showing dialog");
					dialog_.requestFocus();
					dialog_.setVisible(true);
					CTracer.println("closed dialog");
					break;

				case 'O'://Open
					loadFile();
					break;
				case 'Q'://Quit
					// Outside an applet, destroy_ saves the session and preferences before
					// exiting.
					if(! IsApplet()) {
						destroy_();
						System.exit(0);
					}
					else {
						System.exit(0);
					}
					break;
				case 'S'://Save
					// With currentFilePath_ still null, saveFile falls back to the Save As dialog.
					saveFile(currentFilePath_);
					break;
				case 'A'://SaveAs
					saveFile(null);
					break;
				default:
					break;
			}
		}
		else if(obj == algoPanel_.button_){
			// Runs the typed algorithm, then refreshes the score and the display.
			onAlgorithmButton();
			SetScore();
			polyhedra_.Update();
		}
		else {
			int id = toolPanel_.GetButtonID(obj);
			if(id >= 0){
				// Tool buttons act only when bit 0x100 of the ID is clear and the game is not in
				// state 3.
				if((id & 0x100)==0 && polyhedra_.GetGameState() != 3){
					switch(id){
						case 0:// initialize
							polyhedra_.OnInitialize();
							algoPanel_.init();
							break;
						case 1:// random
							polyhedra_.OnRandom(toolPanel_.GetFrequency());
							algoPanel_.init();
							SetScore();
							break;
						case 3:// clear user stack
							polyhedra_.OnClearUserStack();
							algoPanel_.init();
							break;
						case 4:// undo
							// The algorithm panel changes only when the undo happened and its last
							// line could be rewritten to match the new move count.
							if(polyhedra_.OnUndo() && algoPanel_.modifyLastLine(polyhedra_.GetUserSize(), polyhedra_.GetLastAlgoString())){
								algoPanel_.update();
								SetScore();
							}
							break;
					}
				}
			}
			else
				System.err.println("CTopFrame.actionPerformed.Unknown type " + obj.getClass());
		}
	}
	private void onAlgorithmButton(){
		//#1:アルゴリズムの解析
		String sel = algoPanel_.getInput();
		// A null list means the input could not be interpreted, and nothing happens.
		Vector sequenceList = algorithmInterpreter_.makeSequenceList(polyhedra_, sel);
		if(sequenceList != null){
			polyhedra_.SetFlag(0, true);
			//ログを中断して
			boolean stackLogState = polyhedra_.GetStackLogState();
			// Logging to the stack is turned off while the batch runs. The panel is then rebuilt
			// once from the user stack log, and the previous logging state is restored.
			polyhedra_.SetStackLogState(false);
			//表示しない
			algoPanel_.SetVisible(false);
			// Each element is applied in order as one puzzle move.
			int n = sequenceList.size();
			for(int i = 0; i < n; i++){
				CAlgoElement elem = (CAlgoElement)sequenceList.get(i);
				polyhedra_.DoAlgorithm(elem.cmd_, elem.layer_, elem.unit_);
			}
			algoPanel_.init(polyhedra_.GetUserStackLog());
			algoPanel_.initInput();

			algoPanel_.SetVisible(true);
			//ログを元に戻す
			polyhedra_.SetStackLogState(stackLogState);
		}
	}
	/*-----------------------------------------------------
		file
	-----------------------------------------------------*/
	private boolean loadFile(){
		// Loading happens only after the player accepts leaving a game in progress.
		if(polyhedra_.ShowWarningIfGameOn())
		{
			String path = loadFileDialog();
			if(zzzFile_.LoadFile(path)){
				int polyhedraType = CPolyhedraType.GetType_(zzzFile_.mode_);
				int rotNo = CPolyhedraType.GetRotType_(zzzFile_.mode_);
				int n = CPolyhedraType.GetN_(zzzFile_.mode_);
				// The mode stored in the file is decoded into type, rotation and number, just as
				// in init_.
				CPolyhedraType newState = menuPanel_.Find(polyhedraType, rotNo, (int)n);
				if(newState != null){
					CreateNewPolyhedra(newState);
					polyhedra_.RestoreSession(zzzFile_);
					algoPanel_.init(polyhedra_.GetUserStackLog());
					// The loaded path becomes the target of later Save commands.
					currentFilePath_ = path;
					polyhedra_.Update();
					return true;
				}
			}
		}
		return false;
		
	}
	private boolean saveFile(String path){
		// A null path means Save As: the dialog supplies one, or returns null on cancel.
		if(path == null)
			path = saveFileDialog();
		if(path != null) {
			// write file
			if(polyhedra_.SaveSession(zzzFile_, path)){
				// The path is remembered only when writing succeeded.
				currentFilePath_ = path;
				return true;
			}
		}
		return false;
	}
	private void closeMainPanel(){
		// 3D panels also drop their canvases. Exceptions are logged and the field is still cleared
		// below.
		if(mainPanel_ instanceof CMainPanel3D) {
			try{
				StopMainPanel();
				remove(mainPanel_);
				((CMainPanel3D)mainPanel_).removeCanvas();
			}
			catch(Exception exception){ 
				CTracer.printStack(exception);
			}
		}
		else if(mainPanel_ instanceof CMainPanel2D) {
			StopMainPanel();
			remove(mainPanel_);
			mainPanel_.removeNotify();
		}
		// Always null afterwards, whatever the panel type.
		mainPanel_ = null;
	}
	/**
	 * Directories are shown for navigation. Only files ending in .zzz (any case) are listed, and
	 * never the resume file at defaultPath_.
	 */
	class CFileFilter extends FileFilter
	{
		public boolean accept(File file)
		{
			if(file.isDirectory())
				return true;
			String path = file.getAbsolutePath();
			if(path.equals(defaultPath_))
				return false;
			if(! path.toLowerCase().endsWith(".zzz"))
				return false;
			return true;
		}
		public String getDescription()
		{
			return "zzz files";
		}
	}
	private String loadFileDialog(){
		return fileDialog(false);
	}
	private String saveFileDialog(){
		return fileDialog(true);
	}
	private String fileDialog(boolean saveFlg){
		try	{
			// Opens in the folder last used, which destroy_ keeps as the usersession preference.
			JFileChooser fdialog = new JFileChooser(userSessionFolder_);
			if(fdialog == null)
				return null;
			fdialog.setFileSelectionMode(JFileChooser.FILES_ONLY);
			CFileFilter filter = new CFileFilter();
			fdialog.setFileFilter(filter);
			
			if((saveFlg ? fdialog.showSaveDialog(null) : fdialog.showOpenDialog(null)) != JFileChooser.APPROVE_OPTION)
				return null;
			File selectedFile = fdialog.getSelectedFile();
			String fileName = selectedFile.getAbsolutePath();
			// Adds the extension only when the file does not exist and lacks it: "cube" becomes
			// "cube.zzz", while an existing "notes.txt" is kept as it is.
			if(! selectedFile.exists() && ! fileName.toLowerCase().endsWith(".zzz")) {
				fileName += ".zzz";
				selectedFile = new File(fileName);
			}
			// The check comes after the extension is added, so saving as "cube" warns when
			// cube.zzz exists. Opening never warns.
			if(selectedFile.exists()) {
				if(saveFlg) {
					if(! warnOverwrite())
						return null;
				}
			}

			String folder = null;
			try {
				folder = fdialog.getCurrentDirectory().getAbsolutePath();
			} catch(NullPointerException ex){//only exception
			}
			CTracer.println("FileChooser:cwd=" + folder);
			if(folder != null)
				userSessionFolder_ = folder;
			return fileName;
		} catch(Exception e) {
			CTracer.println("cannot create JFileChooser\n");
			CTracer.printStack(e);
		}
		return null;
	}
	private boolean warnOverwrite(){
		// Returns true only for Yes; No or closing the dialog returns false and cancels the save.
		if( JOptionPane.showOptionDialog(
			GetFrame(), "Overwrite?", "Warning", 
			JOptionPane.YES_NO_OPTION, // button option
			JOptionPane.WARNING_MESSAGE,  // icon
			null, null, null ) == JOptionPane.YES_OPTION){
			return true;
		}
		else
			return false;
	}
	/*-----------------------------------------------------
		network
	-----------------------------------------------------*/
	private void CheckError(){
		// Polled from OnTimer when no game is running. It takes the request the HTTP thread has
		// finished, if any.
		CRequest request = httpThread_.GetRequest();
		if(request != null){
			if(request.err_){
				println("CheckError " + request.moves_);
				// A failed request with moves marks the game state with 0x80 and offers the
				// certificate dialog. If the player accepts, it queues a new request built from
				// the dialog's values.
				if(request.moves_ > 0){
					polyhedra_.SetGameState(polyhedra_.GetGameState() | 0x80);
					if(gameOverPanel_.showCertificate(GetFrame())){
						int type = gameOverPanel_.type_;
						int tm = gameOverPanel_.tm_;
						int moves = gameOverPanel_.moves_;
						int preset = gameOverPanel_.preset_;
						int algoCount = gameOverPanel_.algoCount_;
						String name = gameOverPanel_.GetName();
						httpThread_.PutRequest(name, type, tm, moves, preset, algoCount);
						/*---------------------------------------------------------
							wakeup http thread	
						---------------------------------------------------------*/
						httpThread_.Notify_();
					}
				}
			}
			else {
				/*---------------------------------------------------------
					write success	
				---------------------------------------------------------*/
				httpThread_.PutRequest(request);
				
				/*---------------------------------------------------------
					wakeup http thread	
				---------------------------------------------------------*/
				httpThread_.Notify_();
			}
		}
	}
	/*-----------------------------------------------------
		certificate
	-----------------------------------------------------*/
	public void showGameOver(){
		// Packs the puzzle ID: type in bits 16 up, rotation in bits 8 to 15, the low byte of the
		// number in bits 0 to 7, and number bits 8 to 11 in bits 24 to 27. Type 2, rot 1, no 0x10A
		// gives 0x0102010A.
		int type = (polyhedra_.GetPolyhedraType() << 16) | (polyhedra_.GetRotType() << 8) | ((polyhedra_.GetPolyhedraNo() & 0xff) << 0) | ((polyhedra_.GetPolyhedraNo() & 0xf00) << 16);
		int tm = GetTime();
		int moves = polyhedra_.GetUserSize();
		int preset = polyhedra_.GetPresetSize();
		int algoCount = polyhedra_.GetAlgoCount();
		CTracer.println("showGameOver " + type + "," + Integer.toHexString(polyhedra_.GetPolyhedraNo()));
		
		int state = 0;

		// 初期値は前回のものとする
		String name = preferences_.getPreference("name");
		// The name used last time is the default in the dialog.
		if(name != null && name.length() > 0)
			CGameOverPanel.name_ = name;
		gameOverPanel_.setCertificateCheckBox(preferences_.isPreference("certificate", "1", false));
		// The dialog appears only in debug mode or when the preset size is at least 400. Otherwise
		// state 1 ends the game without submitting.
		if(IsDebug() || polyhedra_.GetPresetSize() >= 400){
			// DEBUG または 数が大きいときはダイアログ表示を行う
			while(state == 0)
				state = gameOverPanel_.doModal(GetFrame(), type, tm, moves, preset, algoCount);
		}
		else
			state = 1;

		// ポイントを登録するなら
		if(state == 2){
			httpThread_.PutRequest(CGameOverPanel.name_, type, tm, moves, preset, algoCount);
			httpThread_.Notify_();
		}
		
		//-----------------------
		// 終了状態へ設定
		//-----------------------
		int gameState = polyhedra_.GetGameState();
		// If the 0x80 flag from CheckError is set, only that flag is cleared. Otherwise the game
		// moves to state 4.
		if((gameState & 0x80) != 0){
			polyhedra_.SetGameState(gameState & 0x7f);
		}
		else
			polyhedra_.SetGameState(4);//終了
		// Saved so the next game over offers the same name and checkbox.
		preferences_.setPreference("name", CGameOverPanel.name_);
		preferences_.setPreference("certificate", gameOverPanel_.getCertificateCheckBox() ? "1" : "0");
	}
	/*-----------------------------------------------------
		Event Handling
	-----------------------------------------------------*/
	public void keyTyped(KeyEvent e){
	}
	public void keyPressed(KeyEvent e){
		// The puzzle sees every key first. Backspace then also removes the last algorithm line.
		polyhedra_.OnKeyDown(e);
		switch(e.getKeyCode()){
			case KeyEvent.VK_BACK_SPACE:
				// Only when the puzzle's move count differs from the panel's, so the panel is
				// trimmed after the puzzle has undone a move.
				if(polyhedra_.GetUserSize() != algoPanel_.getMoveCount() && algoPanel_.deleteLastLine()){
					algoPanel_.update();
					SetScore();
				}
				break;
		}
	}
	public void keyReleased(KeyEvent e){
		int mod = e.getModifiersEx();
		// CTRL + G / CTRL + H
		switch(e.getKeyCode()){
		case KeyEvent.VK_G:
			if((mod & InputEvent.CTRL_DOWN_MASK) != 0){
				// Ctrl+G saves a screenshot into the temp folder, named after the current type's
				// image. Ctrl+G and Ctrl+H return before OnKeyUp, so the puzzle never sees their
				// release.
				mainPanel_.takeScreenshot(polyhedra_.GetViewRadius(), CGlobal.getFilePath_("temp", currentType_.getImageName()));
				return;
			}
			break;
		case KeyEvent.VK_H:
			if((mod & InputEvent.CTRL_DOWN_MASK) != 0){
				polyhedra_.startRecording();
				return;
			}
			break;
		}
		// All other releases, including G or H without Ctrl, go to the puzzle.
		polyhedra_.OnKeyUp(e);
	}
	/*-----------------------------------------------------
		recording
	-----------------------------------------------------*/
	private CBufferedImageChain imageChain_ = null;

	public void RecordAnimation(boolean final_){
		if(final_){
			// The final call writes the chain and drops it. A non-final call must have come first,
			// because imageChain_ is dereferenced here.
			imageChain_.save();
			imageChain_ = null;
			System.gc();
		}
		else {
			// The chain is created in the temp folder on the first frame, and each call adds one
			// frame from the primary canvas.
			if(imageChain_ == null)
				imageChain_ = new CBufferedImageChain(tempFolder_);
			if(imageChain_ != null) {
				Component canvas = mainPanel_.getPrimaryCanvas();
				imageChain_.recordAnimation(
						GetViewRadius(), canvas, 
						tempFolder_);
			}
		}
	}
	/*-----------------------------------------------------
		stdio
	-----------------------------------------------------*/
	private static void println(Exception ex){CTracer.println(ex);}
	private static void print(Exception ex){CTracer.print(ex);}
	private static void println(String str){CTracer.println(str);}
	private static void print(String str){CTracer.print(str);}
	/*-----------------------------------------------------
		Event Handling
	-----------------------------------------------------*/
	public void OnMousePressed(MouseEvent e, boolean onlyMove){
		// Mouse events are passed straight to the puzzle. onlyMove is forwarded unchanged.
		polyhedra_.OnMousePressed(e, onlyMove);
	}
	public void OnMouseReleased(MouseEvent e, boolean onlyMove){
		polyhedra_.OnMouseReleased(e, onlyMove);
		// Focus returns after a release so the keyboard keeps working after a click on the canvas.
		this.requestFocus();
	}
	public void OnMouseDrag(MouseEvent e, boolean onlyMove){
		polyhedra_.OnMouseDrag(e, onlyMove);
	}
	public void OnMouseMove(MouseEvent e, boolean onlyMove){
		polyhedra_.OnMouseMove(e, onlyMove);
	}
	/*-----------------------------------------------------
		property
	-----------------------------------------------------*/
	public double GetViewRadius(){
		return polyhedra_.GetViewRadius();
	}
	public boolean IsDebug(){
		return CTracer.deb_;
	}
	public int GetAnimFreq(){
		return animFreq_;
	}
	/**
	 * The window that holds this panel, the parent of the dialogs.
	 */
	public Container GetFrame(){
		return getTopLevelAncestor();
	}
	/*-----------------------------------------------------
		paint
	-----------------------------------------------------*/
	public void SetScore(){
		// Safe to call before the tool panel or a puzzle exists; it then does nothing.
		if(toolPanel_ != null && polyhedra_ != null){
			toolPanel_.SetScore(polyhedra_.GetPresetSize(), polyhedra_.GetUserSize());
		}
	}
	public void SetTime(boolean sucess, int tm){
		toolPanel_.SetTimeColor(sucess);
		toolPanel_.SetTime(tm);
	}
	public void SetTime(){
		toolPanel_.SetTime(polyhedra_.GetTime());
	}
	public void ClearTime(){
		toolPanel_.ClearTime();
	}
	private int GetTime(){
		return toolPanel_.GetTime();
	}
	/*-----------------------------------------------------
		Called by Timer
	-----------------------------------------------------*/
	public void OnTimer() {
		if(polyhedra_==null)
			return;
		// Bit 2 of the returned state asks for the last algorithm line to be rewritten, and bit 1
		// asks for a full reload from the stack log.
		int state = polyhedra_.OnTimer();
		if((state & 2) != 0){
			int size = polyhedra_.GetUserSize();
			if(algoPanel_.modifyLastLine(size, polyhedra_.GetLastAlgoString()))
				algoPanel_.update();
		}
		if((state & 1) != 0){
			algoPanel_.init(polyhedra_.GetUserStackLog());
		}
		int gameState = polyhedra_.GetGameState();
		switch(gameState){
			// State 2 is switched to 3 before the dialog, so showGameOver runs once per finish and
			// button actions stay blocked.
			case 2:
				polyhedra_.SetGameState(3);
				showGameOver();
				break;
			default:
				// Network results are polled only when no game is under way (state below 1) or
				// after it ended (state 4).
				if(gameState < 1 || gameState == 4)
					CheckError();
				break;
		}
	}
	/*-----------------------------------------------------
		Paint
	-----------------------------------------------------*/
	public void paint(Graphics g){
		super.paint(g);
		// A raised 3D border is drawn over the frame's bounds after the children are painted.
		CGraphUtil.Draw3DRect(g, getBounds(), true);
	}
	public void update(Graphics g){
		super.update(g);
		CGraphUtil.Draw3DRect(g, getBounds(), true);
	}
	public void OnPaint(boolean force){
		polyhedra_.OnPaint(force);
	}
	/*-----------------------------------------------------
		create polyhedra
	-----------------------------------------------------*/
	private static IObj NewInstance(CPolyhedraType _t, CTopFrame _applet) {
		// 3D puzzles also get a back reference to the frame. InitObj runs only on a non-null
		// result; otherwise an error is logged and null is returned.
		IObj obj = NewInstance_(_t, _applet);
		if(obj != null){
			if(obj instanceof CObj3D)
				((CObj3D)obj).applet_ = _applet;
			obj.InitObj();
		}
		else 
			println("CObj3D.NewInstance error");
		System.gc();
		return obj;
	}
	private static IObj NewInstance_(CPolyhedraType _t, CTopFrame _applet) {
		CObj_ obj = null;
		int no = _t.GetPolyhedraNo();	// 形状番号
		int rotNo = _t.GetRotType();	// 回転タイプ
		if(_t != null) {
			// Dispatches on type_, then rotation type, then shape number. The first matching range
			// returns a specialised class at once; otherwise each type falls back to its general
			// class.
			switch(_t.type_) {
				// Type 1: for rotation 1, number 57 matches the first test, so it yields
				// CIcosaHexaSlideObj0 and never CIcosaObj1. Unmatched numbers fall back to
				// CIcosaObj0.
				case 1:
					switch(rotNo){
						case 5:
							if(0 <= no && no <= 15)
								return new CRevolverIcosaObj(_t, _applet);
							else if(no == 16)
								return new CIcosaObj1(_t, _applet);
						break;
						case 1:
							if(57 <= no && no <= 57)
								return new CIcosaHexaSlideObj0(_t, _applet);
							else if(17 <= no && no <= 21 || 36 <= no && no <= 51 || 57 <= no && no <= 57)
								return new CIcosaObj1(_t, _applet);
						break;
						case 2:
							if(32 <= no && no <= 39)
								return new CIcosaSlideObj(_t, _applet);
							else if(40 <= no && no <= 40)
								return new CIcosaHexaSlideObj0(_t, _applet);
						break;
						case 4:
							if(32 <= no && no <= 71)
								return new CIcosaObj1(_t, _applet);
							else if(80 <= no && no <= 82)
								return new CIcosaHexaSlideObj0(_t, _applet);
						break;
					}
					obj = new CIcosaObj0(_t, _applet);
					break;
				// Type 0: specific numbers for rotations 1, 2 and 4, falling back to CDodecaObj.
				case 0:
					switch(rotNo){
						case 2:
							switch(no){
								case 67://スネークドデカxyz
								case 68://スネークドデカXyz
								case 69://スネークドデカxYz
									return new CSnakeDodecaObj(_t, _applet);
								case 70://スライドドデカxyz
								case 71://スライドドデカzxy
									return new C12SlideDodecaObj(_t, _applet);
								default:
							}
							break;
						case 4:
							switch(no){
								case 23:
								case 24:
								case 25:
									return new CSnakeDodecaObj(_t, _applet);
								case 26:
								case 27:
								case 28:
								case 29:
									return new C12SlideDodecaObj(_t, _applet);
								default:
							}
							break;
						case 1:
							if(106 <= no && no <= 113)
								return new CSateliteDodecaObj(_t, _applet);
							else if(114 <= no && no <= 114)
								return new C12SlideDodecaObj(_t, _applet);
							else if(117 <= no && no <= 128)
								return new C72PentagonsDodecaObj(_t, _applet);
							else if(129 <= no && no <= 131)
								return new C32DodecaDodecaObj(_t, _applet);
							else if(132 <= no && no <= 133)
								return new CDoubleDodecaObj(_t, _applet);
							switch(no){
								case 103://スネークドデカxyz
									return new CSnakeDodecaObj(_t, _applet);
								case 105:
									return new CAltDodecaObj(_t, _applet);
								default:
							}
							break;
						default:
							break;
					}
					obj = new CDodecaObj(_t, _applet);
					break;
				// Type 4: slide and truncated ranges first, then numbers 18 and 19 use
				// CTetraballObj and all others CTetraObj.
				case 4:
					switch(rotNo){
						case 4://半分スライドもの
							if(9 <= no && no <= 14)
								return new CTetraSlideObj(_t, _applet);
							break;
						case 3:
							if(36 <= no && no <= 43)
								return new CTruncTetraObj(_t, _applet);
					}
					if(_t.GetPolyhedraNo() == 18 || _t.GetPolyhedraNo() == 19)
						obj = new CTetraballObj(_t, _applet);
					else
						obj = new CTetraObj(_t, _applet);
					break;
				case 3:
					switch(rotNo){
					case 1://スライドもの
						if((23 <= no && no <= 28))
							return new COctaSlideObj(_t, _applet);
						break;
					default:
						break;
					}
					obj = new COctaObj2(_t, _applet);
					break;
				// Type 5: rotation 5 numbers 0 to 7 are spheres, rotation 2 is the skew ball,
				// numbers 5 to 8 use CSphere1Obj and the rest CCuboctaObj.
				case 5:
					switch(rotNo){
					case 5:
						if(0 <= no && no <= 7)
							return new CFESphereObj(_t, _applet);
						break;
					default:
						break;
					}
					if(_t.GetRotType() == 2)//sheerball
					{
						obj = new CSkewballObj(_t, _applet);
					}
					else{
						if(5 <= no && no <= 8)
						{
							obj = new CSphere1Obj(_t, _applet);
						}
						else {
							obj = new CCuboctaObj(_t, _applet);
						}
					}
					break;
				case 2:
					switch(_t.GetRotType()){
					case 1:
						// Number 0 becomes CPocketCubeObj only in debug. Outside debug it drops
						// through the chain to the fallback below. For example, number 244 gives
						// C3x3x3CubeObj0.
						if(no == 0 && CTracer.deb_)
							return new CPocketCubeObj(_t, _applet);
						else if(87 <= no && no <= 106)
							return new CBlockCubeObj(_t, _applet);
						else if(56 <= no && no <= 57)
							return new CRollingCornersCubeObj(_t, _applet);
						else if(no == 107)
							return new CClockworkCubeObj(_t, _applet);
						else if(110 <= no && no <= 116)
							return new CSnakeCubeObj(_t, _applet);
						else if(108 <= no && no <= 109 || no == 127)
							return new CPancakeCubeObj(_t, _applet);
						else if(128 <= no && no <= 129)
							return new CCubeObj21(_t, _applet);
						else if(130 <= no && no <= 135)
							return new C26CirclesCubeObj(_t, _applet);
						else if(137 <= no && no <= 137)
							return new CCubeObj21(_t, _applet);
						else if(140 <= no && no <= 145)
							return new CCrossCubeObj(_t, _applet);
						else if(146 <= no && no <= 148)
							return new CMixupCubeObj(_t, _applet);
						else if(149 <= no && no <= 150)
							return new CDiagonalFlipCubeObj(_t, _applet);
						else if(151 <= no && no <= 152)
							return new CDyanGem4CubeObj(_t, _applet);
						else if(153 <= no && no <= 154)
							return new CDiagSlideCube3Obj(_t, _applet);
						else if(155 <= no && no <= 156)
							return new CVoidSateliteCubeObj(_t, _applet);
						else if(no == 157)
							return new C14SlideCubeObj(_t, _applet);
						else if(158 <= no && no <= 160)
							return new C24SlideCubeObj(_t, _applet);
						else if(161 <= no && no <= 161)
							return new C18SlideCubeObj(_t, _applet);
						else if(162 <= no && no <= 179)
							return new C54CrossCubeObj(_t, _applet);
						else if(180 <= no && no <= 185)
							return new C56TrianglesCubeObj(_t, _applet);
						else if(186 <= no && no <= 191)
							return new C24OctagonsCubeObj(_t, _applet);
						else if(192 <= no && no <= 194 || 213 <= no && no <= 216)
							return new C30OctagonsCubeObj(_t, _applet);
						else if(195 <= no && no <= 197)
							return new C8DodecahedraCubeObj(_t, _applet);
						else if(no == 198)
							return new C20TetrahedraCubeObj(_t, _applet);
						else if(199 <= no && no <= 200)
							return new CBitBoxObj(_t, _applet);
						else if(201 <= no && no <= 202)
							return new CAlt2x2x2CubeObj(_t, _applet);

						else if(217 <= no && no <= 218)
							return new C12SlideCubeObj(_t, _applet);
						else if(219 <= no && no <= 220)
							return new C24TrianglesCubeObj(_t, _applet);
						else if(203 <= no && no <= 206)
							return new C13CubiesCubeObj(_t, _applet);
						else if(207 <= no && no <= 209)
							return new CCrossCubeObj(_t, _applet);
						else if(210 <= no && no <= 211)
							return new C32x3CubeObj(_t, _applet);
						else if(no == 212)
							return new C8TetraCubeObj(_t, _applet);
						else if(222 <= no && no <= 227)
							return new C32HexagonsCubeObj(_t, _applet);
						else if(228 <= no && no <= 233)
							return new C42OctagonsCubeObj(_t, _applet);
						else if(234 <= no && no <= 235)
							return new C24HeptagonsCubeObj(_t, _applet);
						else if(236 <= no && no <= 237)
							return new C54OctagonsCubeObj(_t, _applet);
						else if(238 <= no && no <= 243)
							return new C2x2x2CubeObj(_t, _applet);
						else if(244 <= no && no <= 249)
							return new C3x3x3CubeObj0(_t, _applet);
						else if(260 <= no && no <= 261)
							return new CDoubleCubeObj(_t, _applet);
						else if(262 <= no && no <= 265)
							return new C36x2CubeObj(_t, _applet);
						else if(266 <= no && no <= 271)
							return new CRollingCornersCubeObj(_t, _applet);
						else if(272 <= no && no <= 272)
							return new CTransFace2x2x2CubeObj(_t, _applet);
						else if(274 <= no && no <= 277)
							return new C24x2OctagonsCubeObj(_t, _applet);
						else if(278 <= no && no <= 289)
							return new C24CubesCubeObj(_t, _applet);
						else if(290 <= no && no <= 293)
							return new C13CubiesCubeObj(_t, _applet);
						else if(294 <= no && no <= 297)
							return new CSpongy3x3x3CubeObj(_t, _applet);
						else if(298 <= no && no <= 299)
							return new C8x8CubeObj(_t, _applet);
						else if(no == 511)
							return new CTestCubeObj(_t, _applet);
						break;
					case 2:
						if(CTracer.deb_ && no == 3)
							return new CDinoCubeObj(_t, _applet);
						else if(14 <= no && no <= 21)
							return new CSlideCubeObj(_t, _applet);
						else if(no == 33)
							return new CStellaSlideObj(_t, _applet);
						else if(no == 35)
							return new CDiagonalSlideCubeObj(_t, _applet);
						else if(36 <= no && no <= 37)
							return new CDiagSlideCube2Obj(_t, _applet);
						else if(no == 38)
							return new C14SlideCubeObj(_t, _applet);
						else if(40 <= no && no <= 43)
							return new CSnakeCubeObj(_t, _applet);
						else if(56 <= no && no <= 57)//C24SlideCubeObj
							return new C24SlideCubeObj(_t, _applet);
						else if(58 <= no && no <= 58)//C18SlideCubeObj
							return new C18SlideCubeObj(_t, _applet);
						else if(59 <= no && no <= 61)
							return new C54VertexSlideCubeObj(_t, _applet);
						else if(62 <= no && no <= 63)
							return new C12SlideCubeObj(_t, _applet);
						else if(64 <= no && no <= 65)
							return new C32HexagonsCubeObj(_t, _applet);
						else if(66 <= no && no <= 69)
							return new C44HexagonsCubeObj(_t, _applet);
						else if(70 <= no && no <= 72)
							return new C32HexagonsCubeObj(_t, _applet);
						else if(no == 73)
							return new C12DodecagonsCubeObj(_t, _applet);
						break;
					case 3:
						if(no == 29)
							return new C12DodecagonsCubeObj(_t, _applet);
						break;

					case 4:
						if(41 <= no && no <= 42)
							return new C14SlideCubeObj(_t, _applet);
						else if(43 <= no && no <= 48)
							return new C24SlideCubeObj(_t, _applet);
						else if(50 <= no && no <= 55)
							return new CSnakeCubeObj(_t, _applet);
						else if(60 <= no && no <= 60)
							return new C18SlideCubeObj(_t, _applet);
						else if(61 <= no && no <= 62)
							return new C12SlideCubeObj(_t, _applet);
						else if(63 <= no && no <= 68)
							return new CQuarterTurnEdgeCubeObj(_t, _applet);
						else if(69 <= no && no <= 69)
							return new CComplexEdgeCubeObj(_t, _applet);
						else if(70 <= no && no <= 71)
							return new C32HexagonsCubeObj(_t, _applet);
						else if(72 <= no && no <= 74)
							return new C48OctagonsCubeObj(_t, _applet);
						else if(75 <= no && no <= 76)
							return new C30DodecagonsCubeObj(_t, _applet);
						break;
					case 5:
						if(6 <= no && no <= 8)
							return new C48OctagonsCubeObj(_t, _applet);
						break;
					case 6:
						if(10 <= no && no <= 11)
							return new C44HexagonsCubeObj(_t, _applet);
						break;
					case 7://多様なTruncuboctahedron
						if(6 <= no && no <= 14 || 17 <= no && no <= 18)
							return new C48CubeObj(_t, _applet);
						else if(35 <= no && no <= 36)//Geared
							return new CGearTruncuboctaObj(_t, _applet);
						else if(127 <= no && no <= 130)//CC1
							return new C24x2CubeObj(_t, _applet);
						else if(131 <= no && no <= 132)//CC2
							return new C48TrianglesCubeObj(_t, _applet);
						else if(133 <= no && no <= 133)//Truncuboctahedron
							return new CTruncuboctaObj(_t, _applet);
						break;
					}
					// Cube fallback: block and slide ranges for rotation 1, then rotation 5 number
					// 1. After that, CCubeObj2 is used only if CPuzzleDef has a definition for
					// this type, rotation and number; otherwise the result is null and no puzzle
					// is created.
					if(_t.GetPolyhedraNo() >= 25 && _t.GetPolyhedraNo() <= 31 && _t.GetRotType() == 1)
						obj = new CBlockCubeObj(_t, _applet);
					else if(_t.GetPolyhedraNo() >= 44 && _t.GetPolyhedraNo() <= 52 && _t.GetRotType() == 1)
						obj = new CSlideCubeObj(_t, _applet);
					else if(_t.GetRotType() == 5 && _t.GetPolyhedraNo() == 1){
						obj = new C18CircleCubeObj(_t, _applet);
					}
					//ユーザーの型何回転番号何形状で決まる
					else if(CPuzzleDef.FindPuzzleDef(_t.GetPolyhedraType(), rotNo, no) != null)
						obj = new CCubeObj2(_t, _applet);
					else
						obj = null;
					break;
				// Types 6 and 8 each have a single class, whatever the rotation or number.
				case 6:
					obj = new CHyperCubeObj(_t, _applet);
					break;
				case 8://クラインの四次超曲面
					obj = new CKleinQuarticObj(_t, _applet);
					break;
				case 7:
					switch(rotNo){
						case 2:
							switch(no){
								case 0:
									return new C6TrianglesObj(_t, _applet);
								case 1:
									return new C7CirclesObj(_t, _applet);
							}//end switch
							break;
						case 3:
							switch(no){
								case 0:
									return new C6CirclesObj(_t, _applet);
								case 1:
									return new C7CirclesObj(_t, _applet);
								case 2:
									return new C12CirclesObj(_t, _applet);
								case 3:
									return new C19CirclesObj(_t, _applet);
							}//end switch
							break;
						case 1:
							switch(no){
								case 3:
								case 4:
									return new C6CirclesObj(_t, _applet);
								case 5:
								case 6:
									return new C7CirclesObj(_t, _applet);
								case 7:
								case 8:
									return new C12HexagonsObj(_t, _applet);
								case 10:
								case 11:
									return new CTrapetrixObj(_t, _applet);
								case 12:
								case 13:
								case 14:
								case 15:
								case 16:
								case 17:
								case 18:
								case 19:
								case 20:
								case 21:
								case 22:
									return new C13TrianglesObj(_t, _applet);
							}//end switch
							break;
					}//end switch
					// Type 7 numbers not listed above use the CGardeVexObj class.
					obj = new CGardeVexObj(_t, _applet);
					break;
				// Unknown types return null.
				default :
					break;
			}
		}
		return obj;
	}
	/*-----------------------------------------------------
		start / stop
	-----------------------------------------------------*/
	public void start_(){
		if((CGlobal.flags_ & 1) != 0 && currentType_ != null){
			
		}
		// Starts the HTTP thread, then the timer and the main panel.
		httpThread_.start();
		StartMainPanel();
	}
	private void StartMainPanel(){
		if(timer_ != null)
			timer_.start();
		if(mainPanel_ != null)
			mainPanel_.Start();
	}
	private void StopMainPanel(){
		if(timer_ != null)
			timer_.stop();
		if(mainPanel_ != null)
			mainPanel_.Stop();
	}
	public void stop_(){
		// Asks the HTTP thread to stop before the timer and panel are halted under the frame's
		// lock.
		httpThread_.StopRequest();

		synchronized(this) {
			StopMainPanel();
		}
	}
}//end class CTopFrame
