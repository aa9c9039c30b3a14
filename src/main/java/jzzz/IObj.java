/*
 * Declares what a puzzle object must offer: its polyhedron and rotation type, setup, recording
 * flags, a move stack with undo and a log, algorithm playback with a count, game state and timing,
 * session load and save, and sizing, painting, timer and key and mouse handling.
 */
package jzzz;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Vector;

/**
 * A puzzle object as the frame, the stack and the base classes drive it.
 */
public interface IObj
{
	int GetPolyhedraType();
	int GetRotType();
	int GetPolyhedraNo();

	void InitObj();
	void InitFacets();
	boolean IsInitialized();
	void Update();

	// recording
	void startRecording();
	void endRecording();
	int GetFlags();
	void SetFlag(int idx, boolean value);

	// stack
	boolean GetStackLogState();
	void SetStackLogState(boolean value);
	int GetUserSize();
	int GetPresetSize();
	void DoStack(short n);
	int UndoStack();
	/**
	 * Takes the element about to be pushed and the one before it, and returns an int whose meaning
	 * each implementation sets.
	 */
	int CheckPushElement(CStackElement cur, CStackElement prev);
	boolean ConvertPopElement(CStackElement e);
	Vector<String> GetUserStackLog();
	String GetLastAlgoString();

	// algorithm
	void DoAlgorithm(String strAlgo, int nLayers, int nStack);
	void AddAlgorithmCount(int c);
	int GetAlgoCount();

	// game
	int GetGameState();
	void SetGameState(int state);
	int GetTime();
	boolean ShowWarningIfGameOn();
	void OnInitialize();
	void OnRandom(int count);
	boolean OnUndo();
	void OnClearUserStack();
	void SetAnimationSpeed(double sp);

	// load/save
	boolean RestoreSession(CZzzFile zzzfile);
	/**
	 * Saving takes a target path as well as the file object, while restoring reads from the file
	 * object alone.
	 */
	boolean SaveSession(CZzzFile zzzfile, String path);

	// view and events
	double GetViewRadius();
	void OnSize(int w, int h);
	void OnPaint(boolean force);
	int OnTimer();
	void OnKeyDown(KeyEvent e);
	void OnKeyUp(KeyEvent e);
	void OnMousePressed(MouseEvent e, boolean side);
	void OnMouseReleased(MouseEvent e, boolean side);
	void OnMouseDrag(MouseEvent e, boolean side);
	void OnMouseMove(MouseEvent e, boolean side);
}
