/*
 * Callbacks that panels and canvases make into the running puzzle application: mouse events with
 * an isSecondary flag, timer and paint requests, time and score updates, animation frequency and
 * view radius.
 */
package jzzz;

import java.awt.Container;
import java.awt.event.MouseEvent;

public interface CMainAppletIF
{
	void SetTime(boolean bReal, int ms);
	void ClearTime();
	void SetScore();
	int GetAnimFreq();
	void OnMousePressed(final MouseEvent e, boolean isSecondary);
	void OnMouseReleased(final MouseEvent e, boolean isSecondary);
	void OnMouseDrag(final MouseEvent e, boolean isSecondary);
	void OnMouseMove(final MouseEvent e, boolean isSecondary);
	double GetViewRadius();
	boolean IsDebug();
	void OnTimer();
	void OnPaint(boolean bForce);
	Container GetFrame();
	void RecordAnimation(boolean bForce);
}
