/*
 * Hosts one or two JOGL canvases that share a single GLEventListener and a 60 frames-per-second
 * FPSAnimator. The constructor picks a GL profile and multisampled capabilities and adds the
 * canvases. Start attaches the listener and key listener and starts the animator; Stop undoes
 * this, and removeCanvas destroys the canvases. Layout places two equal squares side by side or
 * stretches one canvas over the panel.
 */
package jzzz;

import com.jogamp.opengl.GLCapabilities;
import com.jogamp.opengl.GLException;
import com.jogamp.opengl.GLProfile;
import com.jogamp.opengl.util.FPSAnimator;

import java.awt.Canvas;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.KeyListener;

public class CMainPanel3D extends CMainPanel
{
	private CGLCanvas[] canvas_;
	private FPSAnimator animator_;
	private CGlListener glEventListener_;
	private boolean isRunning_ = false;
	private KeyListener keyListener_;
	private int numGlWindows_ = 2;
	private CMainAppletIF iMainApplet_;
	/**
	 * numGlWindows sets how many canvases are made. layoutContainer treats exactly two as a pair
	 * and any other count by placing only the first.
	 */
	CMainPanel3D(KeyListener keyListener, CMainAppletIF iMainApplet, int numGlWindows)
	{
		numGlWindows_ = numGlWindows;
		final CGLCanvas tempCanvas = null;
		GLProfile glp;
		try {
			// Asks for the highest fixed-function profile, preferring hardware; a GLException
			// falls back to the platform default profile.
			glp = GLProfile.getMaxFixedFunc(true);
		}
		catch(GLException ex) {
			CTracer.printStack(ex);
			glp = GLProfile.getDefault();
		}
		CTracer.println("profile name="+glp.getImplName());
		CTracer.println("getGLImplBaseClassName() ="+glp.getGLImplBaseClassName());
		GLCapabilities caps = new GLCapabilities(glp);
		CTracer.println("capabilities="+caps.toString());
		caps.setDoubleBuffered(true);
		// Requests double buffering and 4-sample multisampling.
		caps.setSampleBuffers(true);
		caps.setNumSamples(4);
			keyListener_ = keyListener;
			iMainApplet_ = iMainApplet;
			canvas_ = new CGLCanvas[numGlWindows_];
				animator_ = new FPSAnimator(60);
			glEventListener_ = new CGlListener(iMainApplet_);
			for(int i = 0; i < numGlWindows_; ++i){
				// The third argument is true for every canvas except the first.
				canvas_[i] = new CGLCanvas(caps, iMainApplet_, i != 0);
				add(canvas_[i]);
			}
			this.setBackground(bgColor_);
			this.setLayout(this);

			CTracer.println("getHardwareAccelerated "+caps.getHardwareAccelerated());

			canvas_[0].getGL();
	}

	Canvas[] GetCanvases()
	{
		// The cast returns the same array object, not a copy.
		return (Canvas[]) canvas_;
	}
	@Override
	public void Start()
	{
			// isRunning_ makes Start idempotent, so the listener, key listener and animator
			// registrations are made once per Start/Stop cycle.
			if(!isRunning_){
				for(int i = 0; i < numGlWindows_; ++i){
					canvas_[i].addGLEventListener(glEventListener_);
					canvas_[i].addKeyListener(keyListener_);
					animator_.add(canvas_[i]);
				}
					animator_.start();
				isRunning_ = true;
			}
	}
	@Override
	public void Stop()
	{
		if(isRunning_){
				animator_.stop();
				// If the animator has not stopped, this waits a single 200 ms and only logs the
				// state; the teardown below goes ahead either way.
				if(animator_.isAnimating() && Thread.currentThread() != null) {
					try {
						Thread.sleep(200);
					}
					catch(InterruptedException ex) {
					}
					CTracer.println("Animator is still running! "+animator_.isAnimating());
				}
			// The mouse listener comes off the shared GL listener before each canvas is detached
			// from the animator and listeners.
			glEventListener_.removeMouseListener_();
			for(int i = 0; i < numGlWindows_; ++i){
				animator_.remove(canvas_[i]);
				canvas_[i].removeGLEventListener(glEventListener_);
				canvas_[i].removeKeyListener(keyListener_);
			}
			isRunning_ = false;
		}
	}
	void removeCanvas()
	{
		// An exception while removing or destroying is logged, and canvases after the failing one
		// are left in place.
		try {
			for(int i = 0; i < numGlWindows_; ++i){
				remove(canvas_[i]);
				canvas_[i].destroy();
			}
		}
		catch(Exception ex) {
			CTracer.printStack(ex);
		}
	}
	/**
	 * m0_ is the left and right margin, m1_ the top and bottom margin, and m2_ the gap between the
	 * two canvases.
	 */
	private static int m0_ = 0;
	private static int m1_ = 0;
	private static int m2_ = 8;
	@Override
	public void layoutContainer(final Container container)
	{
		Component[] canvas = getComponents();
		int width = getWidth();
		int height = getHeight();
		if(numGlWindows_==2){
			// Each of the two canvases gets half the width left after margins and gap, and is made
			// square from that width alone. An 808x500 panel gives canvasWidth 400, x0 0 and y0 0,
			// with squares at x 0 and 408. A width of 8 or less clamps the side to 24.
			int canvasWidth = (width-m0_-m0_-m2_)>>1;
			int marginBottom = m1_;
			int canvasHeight = height-marginBottom-marginBottom;
			int x0 = (width-canvasWidth-canvasWidth-m2_)>>1;
			int y0 = (height-canvasHeight)>>1;
			unitSize_ = canvasWidth;
			if(unitSize_ <= 0){
				unitSize_ = 24;
			}
			canvas[0].setBounds(x0, y0, unitSize_, unitSize_);
			canvas[1].setBounds(x0+canvasWidth+m2_, y0, unitSize_, unitSize_);
		}
		else {
			// A single canvas fills the area inside the margins. unitSize_ is its shorter side, at
			// least 24, and is not used for the bounds.
			int canvasWidth = (width-m0_-m0_);
            int marginBottom = m1_;
			int canvasHeight = (height-marginBottom-marginBottom);
			int x0 = (width-canvasWidth)>>1;
			int y0 = (height-canvasHeight)>>1;
            unitSize_ = Math.min(canvasWidth, canvasHeight);    
            if(unitSize_ < 24){
                unitSize_ = 24;
            }
			canvas[0].setBounds(x0, y0, canvasWidth, canvasHeight);
		}
	}

	@Override
	public Dimension calcSize(int width, int height)
	{
		// Finds the largest size that fits two square canvases plus margins and gap, whatever
		// numGlWindows_ is. 808x300 gives sides of 300 and returns 608x300.
		int canvasWidth = (width-m0_-m0_-m2_)>>1;
		int canvasHeight = height-m1_-m1_;
		if(canvasWidth < canvasHeight){
			canvasHeight = canvasWidth;
		}
		else {
			canvasWidth = canvasHeight;
		}
		return(new Dimension(m0_+canvasWidth+m2_+canvasWidth+m0_, m1_+canvasHeight+m1_));
	}

	@Override
	public Component getPrimaryCanvas()
	{
		return(canvas_[0]);
	}
}
