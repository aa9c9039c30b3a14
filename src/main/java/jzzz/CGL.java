/*
 * Static helpers over one shared GL2 context for fixed-function OpenGL drawing: gl_ must be set
 * before any call, colors come from colorTable_ by index and become the current color or
 * front-face material, and every polygon helper wraps its vertices in its own glBegin/glEnd pair.
 * Vertex data is a flat float array of xyz triples, and indices are float offsets into it, not
 * vertex numbers. Index lists either carry a count or end at a negative sentinel, and some layouts
 * reserve their first slot for a normal. The shading helpers split a quad into nested rings and
 * give each ring its own material color.
 */
package jzzz;

import com.jogamp.opengl.GL;
import com.jogamp.opengl.GL2;

import java.nio.ByteBuffer;

import jgeo.CVector3D;

class CGL implements IGL{
	/**
	 * Every method dereferences this, so it must hold the current context before any helper runs.
	 */
	static GL2 gl_=null;
	public static CFrustum frustum_=new CFrustum();
	
	private static CColor[] colorTable_=null;;
	/**
	 * Bit set read and written by bit number, so flags 0 to 31 fit; setFlag(3,true) on 0 gives 8.
	 */
	private static int flags_=0;
	
	public static void initFlags(){
		flags_=0;
	}
	public static void setColorTable(CColor[] colors) {
		colorTable_=colors;
	}
	public static boolean getFlag(int flag) {
		return (flags_&(1<<flag))!=0;
	}
	public static void setFlag(int flag,boolean b) {
		// Clearing uses the inverted mask; flags_=5 with setFlag(2,false) clears value 4 and
		// leaves 1.
		if (b) flags_=flags_|(1<<flag);
		else flags_=flags_&~(1<<flag);
	}
	static void setColor_(int col){
		setColor_(colorTable_[col]);
	}
	static void setColor_(CColor col){
		setColor_(col.r_,col.g_,col.b_);
	}
	static void setColor_(double r,double g,double b){
		gl_.glColor3d(r,g,b);
	}
	static void setColor_(int col,double broad){
		// Each channel is scaled by broad; r=0.8 with broad 0.5 gives 0.4.
		setColor_(colorTable_[col].r_*broad,colorTable_[col].g_*broad,colorTable_[col].b_*broad);
	}

	static void setAmbient_(int col){
		setAmbient_(colorTable_[col]);
	}
	static void setAmbient_(float[] col){
		setAmbient_(col[0],col[1],col[2]);
	}
	
	static void setAmbient_(CColor col){
		setAmbient_(col.r_,col.g_,col.b_);
	}
	static void setAmbient_(double r,double g,double b){
		float[] ambcol={(float)r,(float)g,(float)b,1.0f};
		// Alpha is 1 for ambient/diffuse, and the material applies to front faces only.
		gl_.glMaterialfv(GL.GL_FRONT,GL2.GL_AMBIENT_AND_DIFFUSE,ambcol,0);
	}
	
	static void setSpecular_(double r,double g,double b){
		float[] speccol={(float)r,(float)g,(float)b,0.0f};
		gl_.glMaterialfv(GL.GL_FRONT,GL2.GL_SPECULAR,speccol,0);
	}
	static void setSpecular_(int col,double broad){
		setSpecular_(colorTable_[col].r_*broad,colorTable_[col].g_*broad,colorTable_[col].b_*broad);
	}

	static void setAmbient_(int col,double broad){
		setAmbient_(colorTable_[col].r_*broad,colorTable_[col].g_*broad,colorTable_[col].b_*broad);
	}
	
	static void setEmission_(int col){
		setEmission_(colorTable_[col]);
	}
	static void setEmission_(int col,double broad){
		setEmission_(colorTable_[col].r_*broad,colorTable_[col].g_*broad,colorTable_[col].b_*broad);
	}
	static void setEmission_(CColor col){
		setEmission_(col.r_,col.g_,col.b_);
	}
	static void setEmission_(double r,double g,double b){
		float[] emicol={(float)r,(float)g,(float)b,0.0f};
		gl_.glMaterialfv(GL.GL_FRONT,GL2.GL_EMISSION,emicol,0);
	}

	/**
	 * n is a float offset, so vertex k of a packed array is at n=3k.
	 */
	static void glVertex_(float[] p,int n){
		gl_.glVertex3f(p[n+0],p[n+1],p[n+2]);
	}	
	static void glVertex_(CVector3D p){		
		gl_.glVertex3f((float)p.x_,(float)p.y_,(float)p.z_);
	}	
	static void glVertex_(double x,double y,double z){		
		gl_.glVertex3f((float)x,(float)y,(float)z);
	}	
	
	/**
	 * The triple at i0 is the normal and vertices follow; l counts floats including the normal, so
	 * l=15 gives a normal and 4 vertices.
	 */
	static void drawPolygonWithNorm_(float[] p,int i0,int l){
		gl_.glNormal3f(p[i0],p[i0+1],p[i0+2]);
		gl_.glBegin(GL2.GL_POLYGON);
		for (int i=3;i<l;i+=3){
			glVertex_(p,i0+i);
		}
		gl_.glEnd();
	}
	static void drawPolygonWithNorm_(CVector3D p[],int[] indices){
		// Uses the CVector3D layout from slot 0, where indices[0] names the normal.
		drawPolygonWithNorm_(p,indices,0);
	}
	/**
	 * indices[i0] is the normal's float offset and vertex offsets follow up to the first negative
	 * entry; without one the loop runs past the array and throws.
	 */
	static void drawPolygonWithNorm_(float[] p,short[] indices,int i0){
		short i=indices[i0];			
		gl_.glNormal3f(p[i],p[i+1],p[i+2]);
		gl_.glBegin(GL2.GL_POLYGON);
		int j=i0+1;
		while (indices[j]>=0){							
			glVertex_(p,indices[j]);
			j++;
		}
		gl_.glEnd();
	}
	/**
	 * Here l is an end position in indices, not a count: vertices come from indices[i0+1] up to
	 * indices[l-1].
	 */
	static void drawPolygonWithNorm_(float[] p,short[] indices,int i0,int l){
		int i=indices[i0];			
		gl_.glNormal3f(p[i],p[i+1],p[i+2]);
		gl_.glBegin(GL2.GL_POLYGON);
		for (int j=i0+1;j<l;j++){							
			glVertex_(p,indices[j]);
		}
		gl_.glEnd();
	}
	static void drawPolygonWithNorm_(float[] p,int[] indices,int i0){
		int i=indices[i0];			
		gl_.glNormal3f(p[i],p[i+1],p[i+2]);
		gl_.glBegin(GL2.GL_POLYGON);
		int j=i0+1;
		while (indices[j]>=0){							
			glVertex_(p,indices[j]);
			j++;
		}
		gl_.glEnd();
	}
	static void drawPolygonWithNorm_(float[] p,int[] indices,int i0,int l){
		int i=indices[i0];			
		gl_.glNormal3f(p[i],p[i+1],p[i+2]);
		gl_.glBegin(GL2.GL_POLYGON);
		// Unlike the short overload, l is a count that includes the normal slot; i0=10, l=5 reads
		// the normal at indices[10] and vertices from indices[11..14].
		for (int j=1;j<l;j++){							
			glVertex_(p,indices[i0+j]);
		}
		gl_.glEnd();
	}
	/**
	 * Indices here are element positions in the CVector3D array, not float offsets.
	 */
	static void drawPolygonWithNorm_(CVector3D[] p,int[] indices,int i0){
		int i=indices[i0];			
		gl_.glNormal3f((float)p[i].x_,(float)p[i].y_,(float)p[i].z_);
		gl_.glBegin(GL2.GL_POLYGON);		
		int j=i0+1;
		while (indices[j]>=0){			
			glVertex_(p[indices[j]]);
			j++;
		}
		gl_.glEnd();
	}
	
	static void drawPolygon_(float[] p,int[] indices){
		drawPolygon_(p,indices,0);
	}
	/**
	 * indices[i0] is skipped, keeping the same layout as the normal-bearing overloads, and
	 * vertices start at i0+1.
	 */
	static void drawPolygon_(float[] p,int[] indices,int i0){
		gl_.glBegin(GL2.GL_POLYGON);
		int j=i0+1;
		while (indices[j]>=0){			
			glVertex_(p,indices[j]);
			j++;
		}
		gl_.glEnd();
	}
	static void drawPolygon_(float[] p,int[] indices,int i0,int l){
		int i=indices[i0];	
		gl_.glBegin(GL2.GL_POLYGON);		
		// Same layout as above: slot i0 is skipped and l-1 vertices are emitted.
		for (int j=1;j<l;j++){			
			glVertex_(p,indices[i0+j]);
		}
		gl_.glEnd();
	}	
	
	/**
	 * Emits l consecutive vertices from offset 0.
	 */
	public static void drawPolygon_(float[] p,int l){
		gl_.glBegin(GL2.GL_POLYGON);
		int i=0;
		for (int ind=0;i<l;i++,ind+=3){			
			glVertex_(p,ind);
		}
		gl_.glEnd();
	}

	/**
	 * No normal slot: l vertex offsets are read starting at indices[i0].
	 */
	public static void drawPolygon_(float[] p,short[] indices,int i0,int l){
		gl_.glBegin(GL2.GL_POLYGON);
		for (int j=0;j<l;j++){			
			glVertex_(p,indices[i0+j]);
		}
		gl_.glEnd();
	}
	public static void drawPolygon_(float[] p,short[] indices){
		drawPolygon_(p,indices,0);
	}
	public static void drawPolygon_(float[] p,short[] indices,int i0){
		gl_.glBegin(GL2.GL_POLYGON);
		// Stops only at exactly -1, whereas the >=0 loops stop at any negative value.
		for (int i=0;indices[i0+i]!=-1;i++){			
			glVertex_(p,indices[i0+i]);
		}
		gl_.glEnd();
	}
	public static void drawPolygon2_(float[] p,int[] indices,int i0){
		gl_.glBegin(GL2.GL_POLYGON);
		for (int i=0;indices[i0+i]!=-1;i++){			
			glVertex_(p,indices[i0+i]);
		}
		gl_.glEnd();
	}
	public static void drawPolygon2_(float[] p,int[] indices,int i0,int l){
		gl_.glBegin(GL2.GL_POLYGON);
		for (int j=0;j<l;j++){			
			glVertex_(p,indices[i0+j]);
		}
		gl_.glEnd();
	}
	
	static void glBegin(){
		gl_.glBegin(GL2.GL_POLYGON);
	}
	static void glBegin(int mode){
		gl_.glBegin(mode);
	}
	
	static void glEnd(){
		gl_.glEnd();
	}
	
	/**
	 * i is the float offset of the first vertex; l consecutive vertices follow.
	 */
	public static void drawPolygon_(float[] p,int i,int l){
		gl_.glBegin(GL2.GL_POLYGON);
		for (int j=0;j<l;j++){			
			glVertex_(p,i);
			i+=3;
		}
		gl_.glEnd();
	}
	/**
	 * Emits the same vertices in reverse, flipping the winding; i=0, l=4 visits offsets 9, 6, 3,
	 * 0.
	 */
	static void drawPolygonCCW_(float[] p,int i,int l){
		gl_.glBegin(GL2.GL_POLYGON);
		i=i+(l-1)*3;
		for (int j=l-1;j>=0;j--){			
			glVertex_(p,i);
			i-=3;
		}
		gl_.glEnd();
	}

	static void drawPolygon_(CVector3D p[],int[] indices){
		gl_.glBegin(GL2.GL_POLYGON);
		int i=0;
		// No normal slot; the list starts at indices[0] and ends at the first negative entry.
		while (indices[i]>=0){			
			glVertex_(p[indices[i]]);
			i++;
		}
		gl_.glEnd();
	}
	static void drawPolygon_(CVector3D p[],int l){
		gl_.glBegin(GL2.GL_POLYGON);
		for (int i=0;i<l;i++){			
			glVertex_(p[i]);
		}
		gl_.glEnd();
	}

	/**
	 * w=1 makes LIGHT0 a positional light on the z axis at +3, or -3 when rev is set; the 0.15
	 * gray emission stays on every later lit front face until changed.
	 */
	static void setLight(boolean rev, boolean on){
		float lightdir=3.0f;
		float[][] pos={{0.0f,0.0f,+lightdir,1.0f},{0.0f,0.0f,-lightdir,1.0f}};
		gl_.glEnable(GL2.GL_LIGHTING);
		gl_.glEnable(GL2.GL_LIGHT0);
		gl_.glLightfv(GL2.GL_LIGHT0,GL2.GL_POSITION,pos[rev?1:0],0);
		float emi=0.15f;
		setEmission_(emi,emi,emi);
	}

	static void setFrustum(){
		// Symmetric frustum using half-extent h_ on both x and y.
		gl_.glFrustum(-frustum_.h_,frustum_.h_,-frustum_.h_,frustum_.h_,frustum_.nearZ_,frustum_.farZ_);
	}

	static void setNormal_(CVector3D n){
		gl_.glNormal3d(n.x_,n.y_,n.z_);
	}
	static void setNormal_(double x,double y,double z){
		gl_.glNormal3d(x,y,z);
	}
	static void setNormal_(float[] n){
		gl_.glNormal3f(n[0],n[1],n[2]);
	}
	/**
	 * on is the float offset of the normal triple.
	 */
	static void setNormal_(float[] n,int on){
		gl_.glNormal3f(n[on+0],n[on+1],n[on+2]);
	}

	static void enable(int code) {
		gl_.glEnable(code);
	}

	static void disable(int code) {
		gl_.glDisable(code);
	}

	static void glPolygonMode(int face, int mode) {
		gl_.glPolygonMode(face, mode);
	}
	static void glFrontFace(int face) {
		gl_.glFrontFace(face);
	}

	static void glClear() {
		gl_.glClear(GL.GL_COLOR_BUFFER_BIT | GL.GL_DEPTH_BUFFER_BIT);
	}

	static void glMatrixMode(int mode) {
		gl_.glMatrixMode(mode);
	}
	static void glLoadMatrixf(float[] mat) {
		gl_.glLoadMatrixf(mat,0);
	}
	static void genTextures(int n,int[] tex) {
		gl_.glGenTextures(n, tex,0);
	}
	//バイリニア フィルター 画像拡大での色合いをボヤッとさせる
	static void glLoadSquareTexture(int texture, int size, byte[] buf){
		// buf is read as size rows of size*3 RGB bytes.
		gl_.glEnable(GL.GL_TEXTURE_2D);
		ByteBuffer bb=ByteBuffer.wrap(buf);
		gl_.glBindTexture(GL.GL_TEXTURE_2D, texture);
		
		int ret;
		// Any error pending from earlier calls or the bind is reported through CTracer before the
		// upload.
		if ((ret=gl_.glGetError())!=0) {
			CTracer.println("gl error0 "+CGL.getErrorString(ret));
		}
	
		// Internal format 3 means three color components and level 0 is the only mip level; min
		// and mag filters are both linear, so no mipmaps are needed.
		gl_.glTexImage2D(GL.GL_TEXTURE_2D, 0, 3,(int)size,(int)size,0, GL.GL_RGB,
						GL.GL_UNSIGNED_BYTE, bb);
		gl_.glTexParameterf(GL.GL_TEXTURE_2D, GL.GL_TEXTURE_WRAP_S, GL.GL_REPEAT);
		gl_.glTexParameterf(GL.GL_TEXTURE_2D, GL.GL_TEXTURE_WRAP_T, GL.GL_REPEAT);
		gl_.glTexParameterf(GL.GL_TEXTURE_2D, GL.GL_TEXTURE_MAG_FILTER, GL.GL_LINEAR);
		gl_.glTexParameterf(GL.GL_TEXTURE_2D, GL.GL_TEXTURE_MIN_FILTER, GL.GL_LINEAR);
		// Unbinds the texture, while GL_TEXTURE_2D stays enabled.
		gl_.glBindTexture(GL.GL_TEXTURE_2D, 0);
	}
	
	static String getErrorString() {
		return getErrorString(gl_.glGetError());
	}
	static String getErrorString(int error) {
		// Maps the standard GL codes to their names; any other value is returned with its number
		// appended.
		if(error==GL.GL_NO_ERROR) return "GL_NO_ERROR";
		else if(error==GL.GL_INVALID_ENUM) return "GL_INVALID_ENUM";
		else if(error==GL.GL_INVALID_VALUE) return "GL_INVALID_VALUE";
		else if(error==GL.GL_INVALID_OPERATION) return "GL_INVALID_OPERATION";
		else if(error==GL.GL_INVALID_FRAMEBUFFER_OPERATION) return "GL_INVALID_FRAMEBUFFER_OPERATION";
		else if(error==GL.GL_OUT_OF_MEMORY) return "GL_OUT_OF_MEMORY";
		else return "unknown error "+error;
	}
	/**
	 * Packs the four vertices at float offsets indices[0..3] into 12 floats for the quad overload.
	 */
	static void glDrawTexture(int texture, float[] p,short[] indices) {
		float[] pp=new float[12];
		int i0=0;
		for (int i=0;i<4;i++,i0+=3) {
			int ii=indices[i];
			pp[i0+0]=p[ii+0];
			pp[i0+1]=p[ii+1];
			pp[i0+2]=p[ii+2];
		}
		glDrawTexture(texture, pp);
	}
	/**
	 * a holds four xyz corners in order, and texture coordinates (0,0),(0,1),(1,1),(1,0) stretch
	 * the whole image once across them; GL_TEXTURE_2D is left enabled.
	 */
	static void glDrawTexture(int texture, float[] a) {

		gl_.glEnable(GL.GL_TEXTURE_2D);
		gl_.glBindTexture(GL.GL_TEXTURE_2D, texture);
		gl_.glBegin(GL2.GL_QUADS);
		{
	        gl_.glTexCoord2f(0, 0);	gl_.glVertex3f(a[ 0], a[ 1], a[ 2]);
	        gl_.glTexCoord2f(0, 1);	gl_.glVertex3f(a[ 3], a[ 4], a[ 5]);
	        gl_.glTexCoord2f(1, 1);	gl_.glVertex3f(a[ 6], a[ 7], a[ 8]);
	        gl_.glTexCoord2f(1, 0);	gl_.glVertex3f(a[ 9], a[10], a[11]);
		}
		gl_.glEnd();
	
		gl_.glBindTexture(GL.GL_TEXTURE_2D, 0);
	}
	
	/**
	 * Builds 17 points: floats 0..11 are the outer corners, 12..23, 24..35 and 36..47 are rings at
	 * 15%, 30% and 65% of the way to the center, and 48..50 is the center.
	 */
	static void glShading(float[] p,short[] indices,float[] cols) {
		float[] pp=new float[17*3];
		
		//まず外四角形点を移す
		int i0=0;
		for (int i=0;i<4;i++,i0+=3) {
			int ii=indices[i];
			pp[i0+0]=p[ii+0];
			pp[i0+1]=p[ii+1];
			pp[i0+2]=p[ii+2];
		}
		//中心点計算
		for (int j=0;j<3;j++) {
			// The center is the midpoint of diagonal corners 0 and 2, e.g. (0,0,0) and (2,2,0)
			// give (1,1,0), which matches the true center only for parallelograms.
			pp[48+j]=(pp[j]+pp[6+j])/2;
		}
		//外四角形の各点から中心へ向かう内側の点を計算
		for (int i=0;i<4;i++) {
			int ii=i*3;
			int i2=((i+1)&3)*3;
			for (int j=0;j<3;j++) {
				float a=pp[ii+j];
				float b=pp[48+j];
				// With a=0 and b=10 the three ring points land at 1.5, 3 and 6.5.
				pp[12+ii+j]=a+(b-a)*0.15f;
				pp[24+ii+j]=a+(b-a)*0.30f;
				pp[36+ii+j]=a+(b-a)*0.65f;
			}
		}
		glShading(pp,cols);
	}
	
	/**
	 * cols needs 15 floats, five RGB bands from the center outward: 0..2 the center, 3..5 the 65%
	 * ring, 6..8 the 30% ring, 9..11 the 15% ring and 12..14 the outer corners.
	 */
	static void glShading(float[] p,float[] cols) {
		short[] indices=new short[]{0,0,0,0,0};
		
		for (int i=0;i<4;i++) {
			// i2 is the next corner, wrapping 3 to 0 through &3.
			int i2=(i+1)&3;
			int i1=(i+3)&3;

			//中央の三角形
			indices[0]=48;
			indices[1]=(short)(36+i*3);
			indices[2]=(short)(36+i2*3);
			glShading3(p,cols,indices,0,3);

			//外側の四辺形
			int ioffs=3;
			// j runs 24, 12, 0, and each strip joins ring j+12 (inner) to ring j (outer), with
			// ioffs stepping the color pair 3/6, 6/9, 9/12.
			for (int j=24;j>=0;j-=12) {
				indices[0]=(short)(j+12+i2*3);
				indices[1]=(short)(j+12+i*3);
				indices[2]=(short)(j+i*3);
				indices[3]=(short)(j+i2*3);
				glShading4(p,cols,indices,ioffs,ioffs+3);
				ioffs+=3;
			}
		}
	}
	
static void glVertex_(float[] p,short[] indices,int index) {
	glVertex_(p, indices[index]);
}

	static void glNormal_(CVector3D n){
		gl_.glNormal3d(n.x_,n.y_,n.z_);
	}

	/**
	 * Sets the normal to the mean of n points; n=0 divides by zero and gives NaN components.
	 */
	static void glNormal_(float[] points, short[] indices,int i0,int n) {
		float x=0;
		float y=0;
		float z=0;
		for (int i=0;i<n;i++) {
			x+=points[indices[i0+i]+0];
			y+=points[indices[i0+i]+1];
			z+=points[indices[i0+i]+2];
		}
		gl_.glNormal3f(x/n,y/n,z/n);
	}
	/**
	 * Material set before a vertex stays current, so vertex 0 gets color a0 and vertices 1 and 2
	 * both get a2.
	 */
	static void glShading3(float[] p,float[] cols,short[] indices,int a0,int a2) {
		gl_.glBegin(GL2.GL_POLYGON);
		setAmbient_(cols[a0+0],cols[a0+1],cols[a0+2]);
		glVertex_(p,indices,0);
		setAmbient_(cols[a2+0],cols[a2+1],cols[a2+2]);
		glVertex_(p,indices,1);
		glVertex_(p,indices,2);
		gl_.glEnd();
	}
	/**
	 * The first two vertices get color a0 and the last two get a2, which makes each strip a
	 * two-color band.
	 */
	static void glShading4(float[] p,float[] cols,short[] indices,int a0,int a2) {
		gl_.glBegin(GL2.GL_POLYGON);
		setAmbient_(cols[a0+0],cols[a0+1],cols[a0+2]);
		glVertex_(p,indices,0);
		glVertex_(p,indices,1);
		setAmbient_(cols[a2+0],cols[a2+1],cols[a2+2]);
    	glVertex_(p,indices,2);
		glVertex_(p,indices,3);
		gl_.glEnd();
	}
	/**
	 * Draws quad 0,1,2,4 and then triangle 3,4,2; the triangle keeps the last material set,
	 * cols[6..8].
	 */
	static void glShading5(float[] p,float[] cols,short[] indices) {
		gl_.glBegin(GL2.GL_POLYGON);
		setAmbient_(cols[3+0],cols[3+1],cols[3+2]);
		glVertex_(p,indices,0);
		glVertex_(p,indices,1);
		setAmbient_(cols[6+0],cols[6+1],cols[6+2]);
    	glVertex_(p,indices,2);
		glVertex_(p,indices,4);
		gl_.glEnd();
		gl_.glBegin(GL2.GL_POLYGON);
		glVertex_(p,indices,3);
		glVertex_(p,indices,4);
		glVertex_(p,indices,2);
		gl_.glEnd();
	}
}
