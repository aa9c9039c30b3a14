/*
 * Shared drawing helpers for rolling-piece meshes. A facet is a short array of float offsets into
 * a point array. drawFacet3 averages its vertices to get a normal, skips the facet when the
 * projected winding faces away, and emits a triangle or quad, optionally shifted by r.
 */
package jzzz;

class CRollingPiece extends CCubeBase implements IGL, CMathConstants {
    /**
     * A static flag shared by all pieces that reverses every visibility test.
     */
    static boolean side_=false;

    protected static void setAmbient(int n){
        // The offset of 4 matches the color ambient that draw_ uses for faces.
        CGL.setAmbient_(4+n);
    }

    static void drawFacet3(float[] points, short[] ff){
        drawFacet3(points, ff, null);
    }

    /**
     * ff[3]==-1 selects three vertices; otherwise four are used. A non-null r is added to the
     * normal and to every vertex.
     */
    static void drawFacet3(float[] points, short[] ff, float[] r){
        int n = ff[3]==-1? 3 : 4;
        float[] cc = { 0,0,0 };
        for (int i=0; i<n; i++){
            int h = ff[i];
            for (int k=0; k<3;k++){
                cc[k] += points[h+k];
            }
        }
        // The centroid serves as the normal, which points outward for facets around an
        // origin-centered shape.
        for (int k=0; k<3;k++){
            cc[k] /= n;
        }
        boolean visible = isVisible_(points, ff, r);
        if (side_) visible = !visible;

        if (r!=null){
            for (int k=0; k<3; k++){
                cc[k] += r[k];
            }
        }
        if (visible) {
            CGL.glBegin(n==3? 4 : 9);
            CGL.setNormal_(cc[0], cc[1], cc[2]);
            for (int i=0; i<n; i++){
                int h = ff[i];
                float x = points[h+0];
                float y = points[h+1];
                float z = points[h+2];
                if (r!=null){
                    x += r[0];
                    y += r[1];
                    z += r[2];
                }
                CGL.glVertex_(x, y, z);
            }
            CGL.glEnd();
        }
    }

    private static boolean isVisible_(float[] points, short[] ff, float[] r){
        float[] d=new float[9];
        int n=0;
        for (int m=0; m<3; m++){
            short h = ff[m];
            for (int k=0; k<3;k++){
                d[n++]=points[ff[m]+k];
            }
        }
        if (r!=null){
            for (int i=0, m=0; i<3; i++){
                for (int k=0; k<3; k++){
                    d[m++] += r[k];
                }
            }
        }
        return isVisible_(
            d[0], d[1], d[2], d[3],d[4],d[5], d[6],d[7],d[8]
        );
    }

    protected static boolean isVisible_(float x0, float y0, float z0,
            float x1, float y1, float z1, float x2, float y2, float z2){
        return isVisible_(x0-x1, y0-y1, z0-z1, x2-x1, y2-y1, z2-z1);
    }
    /**
     * Z component of the cross product of the two edge vectors from vertex 1; a positive value
     * means the facet is kept.
     */
    protected static boolean isVisible_(float x0, float y0, float z0, float x1, float y1, float z1){
        return x0*y1-y0*x1 > 0;
    }
}
