/*
 * Builds a CSphere1 model typed by GetPolyhedraNo() − 1 and attaches a CGlSphere1 drawable bound
 * to it.
 */
package jzzz;

class CSphere1Obj extends CSphereObj {
    CSphere1Obj(CPolyhedraType pt, CMainAppletIF applet) {
		super(pt, applet);
		sphere_ = new CSphere1(GetPolyhedraNo() - 1);
		glSphere_ = new CGlSphere1(this, sphere_);
		glSphere_.sphere_ = sphere_;
		SetDrawable(glSphere_);
    }
}
