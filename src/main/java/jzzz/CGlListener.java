/*
 * Connects a JOGL drawable to the application through the CMainAppletIF interface. init sets fixed
 * GL state, publishes the GL handle in CGL.gl_ and attaches this object as mouse listener to AWT
 * drawables. reshape rebuilds the projection for the new size, and display refreshes CGL.gl_
 * before asking the application to paint. Paint and mouse calls carry the canvas side_ flag, so
 * one application can serve more than one CGLCanvas with this listener.
 */
package jzzz;

import com.jogamp.opengl.GL2;
import com.jogamp.opengl.GLAutoDrawable;
import com.jogamp.opengl.GLEventListener;
import com.jogamp.opengl.awt.AWTGLAutoDrawable;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import jgeo.CVector3D;

public class CGlListener implements GLEventListener
	,MouseListener
	,MouseMotionListener
	,IGL
{
	private CMainAppletIF app_;
	private GLAutoDrawable drawable_ = null;
	private CVector3D v0_ = new CVector3D();
	private CVector3D v1_ = new CVector3D();
	/**
	 * Id of the thread that built the listener; display does nothing when called on any other
	 * thread.
	 */
	private long threadID_ = 0;
	
	public CGlListener(CMainAppletIF app) {
		threadID_ = Thread.currentThread().getId();
		app_ = app;
	}
  @Override
	public void dispose(GLAutoDrawable drawable) {
		drawable_ = null;
	}
	
	/**
	 * Yields null for a null drawable, so callers only need one null check.
	 */
	private static GL2 getGL(GLAutoDrawable drawable) {	
		return  (drawable == null)? null: drawable.getGL().getGL2();
	}
	/**
	 * Does nothing until init has stored drawable_, and does nothing for drawables that are not
	 * AWT components.
	 */
	void addMouseLisener_() {
		if (drawable_ != null) {
			if (drawable_ instanceof AWTGLAutoDrawable) {
				AWTGLAutoDrawable awtDrawable = (AWTGLAutoDrawable) drawable_;
				awtDrawable.addMouseListener(this);
				awtDrawable.addMouseMotionListener(this);
			}
		}
	}
	void removeMouseListener_() {
		if (drawable_ != null) {
			if (drawable_ instanceof AWTGLAutoDrawable) {
				AWTGLAutoDrawable awtDrawable = (AWTGLAutoDrawable) drawable_;
				awtDrawable.removeMouseListener(this);
				awtDrawable.removeMouseMotionListener(this);
			}
		}
	}
	// The OpenGL context is now available for initializing the OpenGL state.
  @Override
	public void init(GLAutoDrawable drawable) {
		CTracer.println("CglListener.init() " + (drawable instanceof AWTGLAutoDrawable)
			+ "," + drawable.getAutoSwapBufferMode());
		// Must be stored before addMouseLisener_ at the end, which reads drawable_.
		drawable_ = drawable;
		GL2 gl = getGL(drawable);
    // Shared static handle; display overwrites it on every frame.
    CGL.gl_ = gl;
		if (gl != null) {
			// Interval 0 lets buffer swaps run without waiting for vertical sync.
			gl.setSwapInterval(0);
			gl.glEnable(GL_DEPTH_TEST);
			gl.glEnable(GL_CULL_FACE);
			gl.glShadeModel(GL_SMOOTH);
			gl.glEnable(GL_LIGHTING);
			gl.glEnable(GL_LIGHT0);
			gl.glEnable(GL_MULTISAMPLE);
			gl.glPolygonMode(GL_FRONT_AND_BACK , GL_FILL);
			// With culling enabled above, only counter-clockwise polygons are visible, so index
			// tables must keep that winding.
			gl.glFrontFace(GL_CCW);
	    GL2 gl2 = gl.getGL2();
			if (gl2 != null) {
				CTracer.println("isHardwareRasterizer " + gl2.getContext().isHardwareRasterizer());
				CTracer.println("" + gl2.glGetString(GL_RENDERER));
				CTracer.println("" + gl2.glGetString(GL_VENDOR));
			}
		}
		addMouseLisener_();
	}
	
	// ----------------------------------------------------------------------------------------
	//	
	//	ｳｨﾝﾄﾞｳの大きさが変わった時に呼び出される
  @Override
	public void reshape(GLAutoDrawable drawable, int x, int y, int width,
			int height)
	{
		//	ワークエリアを壊すかもしれないためのガード条件
		if (drawable == null)
			return;
		
		CTracer.println("size:" + "(" + x + "," + y + "," + width + "," + height + ")");

		GL2 gl = getGL(drawable);
		if (gl == null) return;
		float h = ((float) height) / ((float) width);
		//	ﾋﾞｭｰﾎﾞﾘｭｰﾑの変更
		gl.glMatrixMode(GL_PROJECTION);
		// The shorter side gets the full view radius and the longer side is widened. For example,
		// width 800, height 600 and radius 1.5 give rx = 2 and ry = 1.5.
		int wh = (width < height)? width: height;
		double rad = app_.GetViewRadius();
    gl.glShadeModel(GL_SMOOTH);
		gl.glMatrixMode(GL_PROJECTION);
		gl.glLoadIdentity();
		// When CGL flag 1 is set, CGL.setFrustum supplies the projection instead of the
		// orthographic box below.
		if (CGL.getFlag(1)) {
			CGL.setFrustum();
		} else {
			double rx = rad*width/wh;
			double ry = rad*height/wh;
			// Left, right, bottom, top, near and far planes, in glOrtho's argument order.
			double[] lrtby = {
					-rx, rx,
					-ry, ry,
					1,10
				};
			gl.glOrtho(lrtby[0], lrtby[1],
				lrtby[2], lrtby[3], lrtby[4], lrtby[5]);
		}
		gl.glViewport(0, 0, width, height);
}
	
	// ----------------------------------------------------------------------------------------
	//	
	//	再描画時に呼び出される
  @Override
	public void display(GLAutoDrawable drawable) {
		// Frames requested from another thread are skipped, not drawn.
		if (threadID_ != Thread.currentThread().getId()) {
			return;
		}
		try {
			if ((CGL.gl_ = getGL(drawable)) != null) {
				boolean side = ((CGLCanvas) drawable).side_;
				app_.OnPaint(side);
				// Swaps by hand only when JOGL will not, so the buffer is never swapped twice.
				if (!drawable.getAutoSwapBufferMode()) {
					drawable.swapBuffers();
				}
			}
		} catch(Exception e) {
			if (e != null) {
				CTracer.println("GLEventListener:display(GLAutoDrawable)");
				CTracer.printStack(e);
			}
		}
	}
	
	public void displayChanged(GLAutoDrawable drawable,
			boolean modeChanged,boolean deviceChanged)
	{
	}
	
	// ----------------------------------------------------------------------------------------
	//	
	//	MouseListener
  @Override
	public void mouseEntered(MouseEvent e) {}
	
  @Override
	public void mouseExited(MouseEvent e) {}
	
  @Override
	public void mousePressed(MouseEvent e) {
		Object obj = e.getSource();
		// Events from sources other than a CGLCanvas are ignored, and the same rule holds in every
		// mouse handler below.
		if (obj instanceof CGLCanvas) {
			CGLCanvas canvas = (CGLCanvas) obj;
			app_.OnMousePressed(e, canvas.side_);
		}
	}
	
  @Override
	public void mouseReleased(MouseEvent e) {
		Object obj = e.getSource();
		if (obj instanceof CGLCanvas) {
			CGLCanvas canvas = (CGLCanvas) obj;
			app_.OnMouseReleased(e, canvas.side_);
		}
	}
	
  @Override
	public void mouseClicked(MouseEvent e) {}

// ----------------------------------------------------------------------------------------
	//	
	//	MouseMotionListener
  @Override
	public void mouseDragged(MouseEvent e) {
		Object obj = e.getSource();
		if (obj instanceof CGLCanvas) {
			CGLCanvas canvas = (CGLCanvas) obj;
			app_.OnMouseDrag(e, canvas.side_);
		}
	}
	
  @Override
	public void mouseMoved(MouseEvent e) {
		Object obj = e.getSource();
		if (obj instanceof CGLCanvas) {
			CGLCanvas canvas = (CGLCanvas) obj;
			app_.OnMouseMove(e, canvas.side_);
		}
	}



}
