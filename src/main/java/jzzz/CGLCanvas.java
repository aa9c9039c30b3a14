/*
 * GLCanvas built from the given capabilities that keeps the passed application interface and side
 * flag.
 */
package jzzz;

import com.jogamp.opengl.GLAutoDrawable;
import com.jogamp.opengl.GLCapabilities;
import com.jogamp.opengl.awt.GLCanvas;

class CGLCanvas extends GLCanvas{
	private CMainAppletIF app_;
	boolean side_;
	private GLAutoDrawable drawable_=null;
	CGLCanvas(GLCapabilities caps,CMainAppletIF app,boolean s){
		super(caps);
		app_=app;
		side_=s;
	}
}
