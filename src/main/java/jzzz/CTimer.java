/*
 * Wraps a Swing Timer that fires the given listener roughly every 32 ms. A running flag makes
 * repeated start or stop calls no-ops. IsTimer lets listeners recognise this timer as an event
 * source.
 */
package jzzz;

import java.awt.event.ActionListener;

import javax.swing.Timer;

//===============================================
//class CTimer
//-----------------------------------------------
public class CTimer
{
	private Timer timer_ = null;
	private boolean running_ = false;
	
	public CTimer( ActionListener listener)
	{
		timer_ = new Timer( 32, null);
		timer_.addActionListener( listener);
	}
	
	public void start()
	{
		if( !running_)
		{
			timer_.start();
			running_ = true;
		}
	}
	
	public void stop()
	{
		if( running_)
		{
			timer_.stop();
			running_ = false;
		}
	}
	
	public boolean IsTimer( Object o)
	{
		return timer_ == o;
	}

	public boolean IsRunning(){return running_;}
};
