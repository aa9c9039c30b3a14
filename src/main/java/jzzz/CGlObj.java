/*
 * Base for a drawable polyhedral puzzle: it keeps face, vertex and edge direction vectors with
 * their link tables, forwards geometry queries to an IObj3D, and draws CGlFace objects (created by
 * subclasses) under a view matrix combined with three animation timers. The static state_ word
 * ties the animations together: TwistAnimation_, StartAjustAnimation and RotateAroundEdge set a
 * bit and start their timer, and the matching callbacks tick it and clear the bit once it ends;
 * the adjust callback, and the rotate callback in nonzero view modes, fold the final turn into
 * viewMatrix_. Draw and the SetDrawMatrices family read those bits to compose matrices, drawing
 * only the front half of the faces when nothing moves. Mouse picking projects the same vectors
 * through viewMatrix_ and tests convex outlines with IsAtRight. Static helpers copy, blend and
 * rotate packed float xyz arrays.
 */
package jzzz;

import jgeo.CMatrix3D;
import jgeo.CMatrix3F;
import jgeo.CVector3D;

abstract public class CGlObj
        implements CGlObjIF,IGL,CPolyhedraIF,IColorRefs {
    /**
     * Link tables index as [element][slot] and hold indices into the vectors of the other element
     * kind; picking and adjusting read them row by row, so each row must hold as many slots as
     * those loops step over.
     */
    private int[][] fvLinks_ = null; // face -> vertex
    private int[][] feLinks_ = null; // face -> edge
    private int[][] vfLinks_ = null; // vertex -> face
    private int[][] evLinks_ = null; // edge -> vertex

    CGlArrow[] arrows_ = null;
    protected int numArrows_ = 0;
    protected int twCount_ = 0;
    protected int rtCount_ = 0;

    private IObj3D polyhedra_;

    public CGlTimer2 ajustTimer_;
    /**
     * Static, so one animation duration is shared by every instance; SetAnimFreq writes it and the
     * constructor copies it into the three timers.
     */
    protected static int animDuration_;
    protected double borderWidth_ = 0.0125;
    protected CGlFace[] faces_ = null;
    protected boolean side_;
    protected int numParts_;
    /**
     * Static state shared by all instances and reset to 0 by each constructor: 0x40000000 marks a
     * running twist, 0x20000000 an adjust, 0x80000000 a view rotation, and the low bit (value 1)
     * goes with a reversed twist or with RotateAroundEdge numbers of 4 and up for types 3 and 4.
     */
    static public int state_;
    private long stTime_;
    private boolean customDraw_ = false;

    protected CGlTimer twistTimer_;
    protected CGlTimer rotateTimer_;
    protected CMatrix3D viewMatrix_ = new CMatrix3D();

    /**
     * Lift handed to the twist timer, negated for a reversed twist.
     */
    protected double raiseHeight_ = 0.00;
    protected double twistPhase_ = 0.0;
    protected int twistNo_ = 0;
    protected boolean twistDir_ = false;

    private int flags_ = 0;

    public int[] nv_;
    /**
     * Both filled by InitPartInfo with one entry per part plus one.
     */
    public int[] borderMasks_;
    /**
     * Stays -1 unless a subclass sets it.
     */
    protected int splitInfo_ = -1;
    private CColor[] crefs_;

    /**
     * Returns the twist timer's Tick result; TwistCallback treats true as the end of the twist.
     */
    @Override
    public boolean TwistTick() {
        return twistTimer_.Tick();
    }

    @Override
    public int GetSubType() {
        return polyhedra_.GetSubType();
    }

    @Override
    public int GetSplitInfo() {
        return splitInfo_;
    }

    @Override
    public void SetCustomDraw(boolean f_) {
        customDraw_ = f_;
    }

    @Override
    public boolean IsCustomDraw() {
        return customDraw_;
    }

    /**
     * Tests bit n of flags_; n is meant to be 0 to 31, since Java masks an int shift count to its
     * low five bits.
     */
    public boolean getFlag(int n) {
        return (flags_ & (1 << n)) != 0;
    }

    protected void setFlag(int n, boolean f_) {
        if (f_) {
            flags_ |= (1 << n);
        } else {
            flags_ &= ~(1 << n);
        }
    }

    @Override
    public int GetFacetColor(int face, int facet) {
        return polyhedra_.GetFacetColor(face, facet);
    }

    @Override
    public int[] GetBorderMasks() {
        return borderMasks_;
    }

    @Override
    public int[] GetNV() {
        return nv_;
    }

    CPuzzleDef GetPuzzleDef() {
        return polyhedra_.GetPuzzleDef();
    }

    CFaceDef GetFaceDef() {
        return polyhedra_.GetFaceDef();
    }

    public abstract void Init();

    public abstract void TwistAnimation(int a, int b, boolean c);

    public abstract void SetCurDot(int x, int y);

    @Override
    public CColor GetColor(int no) {
        return crefs_[no];
    }

    /**
     * Maps 0 to 4 onto the five built-in color tables; any other number leaves the current table
     * in place.
     */
    public void SetColorTable(int no) {
        CColor[] cref = null;
        switch (no) {
            case 0: cref = dodecaColorRefs_; break;
            case 1: cref = icosaColorRefs_; break;
            case 2: cref = hexaColorRefs_; break;
            case 3: cref = octaColorRefs_; break;
            case 4: cref = tetraColorRefs_; break;
        }
        if (cref != null) SetColorTable(cref);
    }

    /**
     * Keeps a reference to the caller's array rather than a copy, so later SetColor calls write
     * into that array; the same array is handed to CGL.
     */
    @Override
    public void SetColorTable(CColor[] cref) {
        crefs_ = cref;
        CGL.setColorTable(crefs_);
    }

    void SetColor(int index, CColor c) {
        crefs_[index] = c;
    }

    @Override
    public void println(String s) {
        CTracer.println(s);
    }

    @Override
    public void print(String s) {
        CTracer.print(s);
    }

    @Override
    public int GetDim(){
        return polyhedra_.GetDim();
    }

    @Override
    public double GetBorderWidth(){
        return borderWidth_;
    }

    @Override
    public int GetViewMode(){
        return polyhedra_.GetViewMode();
    }

    @Override
    public int GetDivType() {
        return polyhedra_.GetDivType();
    }

    public int[] GetFaces() {
        return polyhedra_.GetFaces();
    }

    public int[] GetVertices() {
        return polyhedra_.GetVertices();
    }

    public int[] GetEdges() {
        return polyhedra_.GetEdges();
    }

    public int[] GetVis() {
        return polyhedra_.GetVis();
    }

    @Override
    public int GetFaceNo(int index) {
        return polyhedra_.GetFaceNo(index);
    }

    @Override
    public int GetVertexNo(int index) {
        return polyhedra_.GetVertexNo(index);
    }

    @Override
    public int GetEdgeNo(int index) {
        return polyhedra_.GetEdgeNo(index);
    }

    @Override
    public IObj3D GetPolyhedra() {
        return polyhedra_;
    }

    @Override
    public int GetNumParts() {
        return numParts_;
    }

    @Override
    public int GetRotType() {
        return polyhedra_.GetRotType();
    }

    /**
     * Single-element mask, the same as GetMask(pos, 1), worked out by the polyhedra object.
     */
    protected long GetMask(int pos) {
        return GetMask(pos, 1);
    }

    protected long GetMask(int pos, int len) {
        return polyhedra_.GetMask(pos,len);
    }

    @Override
    public int GetPolyhedraNo() {
        return polyhedra_.GetPolyhedraNo();
    }

    @Override
    public int GetPolyhedraType() {
        return polyhedra_.GetPolyhedraType();
    }

    /**
     * Model-space direction vectors; picking and adjusting transform them through viewMatrix_
     * before use.
     */
    private CVector3D[] fVectors_ = null;
    private CVector3D[] vVectors_ = null;
    private CVector3D[] eVectors_ = null;

    public CVector3D[] GetFVectors() {
        return fVectors_;
    }

    public CVector3D[] GetVVectors() {
        return vVectors_;
    }

    public CVector3D[] GetEVectors() {
        return eVectors_;
    }

    public int GetFVLink(int face, int vertex) {
        return fvLinks_[face][vertex];
    }

    public int GetFELink(int face, int edge) {
        return feLinks_[face][edge];
    }

    /**
     * When true, Draw always draws every face instead of the visible half.
     */
    protected boolean drawOpposite_ = false;

    protected void SetDrawOpposite(boolean f) {
        drawOpposite_ = f;
    }

    @Override
    public int GetState() {
        return state_;
    }

    protected int GetNumEdgesPerFace() {
        return polyhedra_.GetNumEdgesPerFace();
    }

    protected int GetNumFaces() {
        return polyhedra_.GetNumFaces();
    }

    protected int GetNumVertices() {
        return polyhedra_.GetNumVertices();
    }

    protected int GetNumEdges() {
        return polyhedra_.GetNumEdges();
    }

    protected int GetNumFacesAroundVertex() {
        return polyhedra_.GetNumFacesAroundVertex();
    }

    @Override
    public void PrepareDraw(CMatrix3D mat) {
    }

    @Override
    public void PrepareDraw2(CMatrix3D mat1, CMatrix3D mat2) {
    }

    public int GetModifiers() {
        return polyhedra_.GetModifiers();
    }

    public int GetMultlay(int n) {
        return polyhedra_.GetMultlay(n);
    }

    /**
     * Milliseconds elapsed since stTime_, narrowed to int.
     */
    protected int timeGetTime() {
        return (int) (System.currentTimeMillis() - stTime_);
    }

    /**
     * Wires in the shared tables, resets the static state_ to 0 and sizes the timers from the
     * shared duration. faces_ gets one null slot per face, which must be filled before Draw or any
     * face method runs; one CGlArrow is made per arrow the polyhedra object reports, and flag 30
     * of the face definition switches on drawing of all faces.
     */
    public CGlObj(IObj3D polyhedra,
                  CColor[] crefs,
                  CVector3D[] fVectors, CVector3D[] vVectors, CVector3D[] eVectors,
                  int[][] fvLinks, int[][] feLinks, int[][] vfLinks, int[][] evLinks) {
        int n;

        crefs_ = crefs;
        CGL.initFlags();

        CGL.setColorTable(crefs_);
        drawOpposite_ = false;

        numParts_ = 0;
        fVectors_ = fVectors;
        vVectors_ = vVectors;
        eVectors_ = eVectors;
        fvLinks_ = fvLinks;
        feLinks_ = feLinks;
        vfLinks_ = vfLinks;
        evLinks_ = evLinks;
        polyhedra_ = polyhedra;
        side_ = false;
        state_ = 0;
        // SetAnimFreq runs before the timers exist, which is why it checks them for null; the
        // field initializer has already set durationUnit_ to 1024, so the default duration comes
        // out as 400.
        SetAnimFreq(400);
        ajustTimer_ = new CGlTimer2(animDuration_);
        twistTimer_ = new CGlTimer(animDuration_);
        rotateTimer_ = new CGlTimer(animDuration_);

        n = GetNumFaces();
        faces_ = new CGlFace[n];
        for (int i = 0; i < n; i++) faces_[i] = null;
        numArrows_ = polyhedra_.GetNumArrows();
        if (numArrows_ != 0) {
            arrows_ = new CGlArrow[numArrows_];
            for (int i = 0; i < numArrows_; i++) {
                arrows_[i] = new CGlArrow();
            }
        }
        CFaceDef pFaceDef;
        pFaceDef = GetFaceDef();
        if (pFaceDef != null && pFaceDef.GetFlag(30)) {
            SetDrawOpposite(true);
        }
    }

    @Override
    public boolean GetSide() {
        return side_;
    }

    public void SetSide(boolean f) {
        side_ = f;
    }

    /**
     * Fixed-point scale with 1024 meaning 1.0; SetDurationUnit(1.5) stores 1536.
     */
    private int durationUnit_ = 1024;
    private long animStTime_;
    protected int tickCount_;

    protected void SetDurationUnit(double d) {
        durationUnit_ = (int) (1024 * d);
    }

    /**
     * Scales val by durationUnit_/1024, clamps the result to 0..10000 and updates any timer
     * already built. Example: unit 1536 and val 400 give 400*1536/1024 = 600.
     */
    public void SetAnimFreq(int val) {
        animDuration_ = val * durationUnit_ / 1024;
        if (animDuration_ < 0) {
            animDuration_ = 0;
        } else if (animDuration_ > 10000) {
            animDuration_ = 10000;
        }
        if (ajustTimer_ != null) ajustTimer_.SetDuration(animDuration_);
        if (twistTimer_ != null) twistTimer_.SetDuration(animDuration_);
        if (rotateTimer_ != null) rotateTimer_.SetDuration(animDuration_);
    }

    public void InitViewMatrix() {
        viewMatrix_.setIdentity();
    }

    /**
     * Copies the view matrix into the caller's matrix, so later changes to either stay separate.
     */
    public void GetViewMatrix(CMatrix3D mat) {
        mat.copy(viewMatrix_);
    }

    public void SetViewMatrix(CMatrix3D mat) {
        viewMatrix_.copy(mat);
    }

    /**
     * Places numArrows_ arrows evenly around the z axis: each is scaled by as, pushed along -y by
     * fac, then turned by zaxis plus i steps of -2π/numArrows_. Example: len 1, intv 0.1, as 0.2
     * give fac 1.2, and four arrows are turned by zaxis, zaxis-π/2, zaxis-π and zaxis-3π/2.
     */
    protected void SetArrowCoord(double zaxis, double len, double intv, double as) {
        double r, fac;
        CMatrix3D m = new CMatrix3D();
        r = -2.0 * Math.PI / numArrows_;
        fac = (len + intv + as * 0.5) / len;
        for (int i = 0; i < numArrows_; i++) {
            m.set(as);
            m.translate(0.0, -fac, 0.0);
            m.rotateZ(zaxis + r * i);

            arrows_[i].SetVertices(m);
        }
    }

    /**
     * Skipped when bit 0 of the view mode is set. Arrows are filled on both sides with lighting
     * off; afterwards only front faces are filled and lighting returns only when CGL flag 0 is
     * set.
     */
    protected void DrawArrows() {
        CMatrix3D mat;
        if ((GetViewMode() & 1) != 0) return;
        CGL.glPolygonMode(GL_FRONT_AND_BACK, GL_FILL);
        mat = new CMatrix3D();
        // On the back side, except for polyhedra type 6, y and z are negated so the arrows mirror
        // onto the far side.
        if (side_
                && GetPolyhedraType() != 6
        ) {
            mat.m_[1][1] *= -1.0;
            mat.m_[2][2] *= -1.0;
        }
        CGL.disable(GL_LIGHTING);
        for (int i = 0; i < numArrows_; i++) {
            arrows_[i].Draw(mat);
        }
        CGL.glPolygonMode(GL_FRONT, GL_FILL);
        if (CGL.getFlag(0)) CGL.enable(GL_LIGHTING);
    }

    /**
     * SetDrawMatrices takes its two matrices in the reverse order, so local mat1 receives the
     * view, adjust and rotate factors and mat2 the twist matrix followed by the same factors.
     * While a twist runs every face gets both through DrawFace2; otherwise DrawFace gets only
     * mat1.
     */
    public void Draw() {
        int i, start, end;
        CMatrix3D mat1 = new CMatrix3D();
        CMatrix3D mat2 = new CMatrix3D();
        SetDrawMatrices(mat2, mat1);
        if ((state_ & 0x40000000) != 0) {
            PrepareDraw2(mat1, mat2);
            for (i = 0; i < faces_.length; i++) {
                DrawFace2(i, mat1, mat2);
            }
        } else {
            start = 0;
            end = faces_.length - 1;
            // only the visible half of the faces unless animating
            if (!drawOpposite_
                    && GetViewMode() == 0
                    && (state_ & 0xc0000000) == 0) {
                // Faces i and n-1-i form opposite pairs, so side_ chooses the half: with 12 faces,
                // false draws 0 to 5 and true draws 6 to 11.
                if (side_) {
                    start = faces_.length >> 1;
                } else {
                    end = (faces_.length >> 1) - 1;
                }
            }
            PrepareDraw(mat1);
            for (i = start; i <= end; i++) {
                DrawFace(i, mat1);
            }
        }
        DrawArrows();
    }

    /**
     * Float form: composes in double precision and converts, with mat1 and mat2 playing the same
     * roles as in the four-argument form.
     */
    protected void SetDrawMatrices(CMatrix3F mat1, CMatrix3F mat2) {
        CMatrix3D xmat1 = new CMatrix3D();
        CMatrix3D xmat2 = new CMatrix3D();
        SetDrawMatrices(twistTimer_.matrix_, xmat1, xmat2, null);
        mat1.copy_(new CMatrix3F(xmat1));
        mat2.copy_(new CMatrix3F(xmat2));
    }

    protected void SetDrawMatrix(CMatrix3D mat) {
        if (GetViewMode() != 0) mat.mul(viewMatrix_);
        if ((state_ & 0x20000000) != 0) mat.mul(ajustTimer_.matrix_);
        if ((state_ & 0x80000000) != 0) mat.mul(rotateTimer_.matrix_);
    }

    protected void SetDrawMatrices(CMatrix3D mat1, CMatrix3D mat2) {
        SetDrawMatrices(twistTimer_.matrix_, mat1, mat2, null);
    }

    protected void SetDrawMatrices(CMatrix3D mat1, CMatrix3D mat2, CMatrix3D mat3) {
        SetDrawMatrices(twistTimer_.matrix_, mat1, mat2, mat3);
    }

    /**
     * Multiplies view, adjust and rotate into mat2 in that order, each only when its view mode or
     * state bit is on. During a twist mat1 starts as mat0 and gets the same factors, and mat3, if
     * given, starts from the inverse of mat0 and follows too.
     */
    protected void SetDrawMatrices(CMatrix3D mat0, CMatrix3D mat1, CMatrix3D mat2, CMatrix3D mat3) {
        if ((state_ & 0x40000000) != 0) {
            mat1.copy(mat0);
            if (mat3 != null) mat3.copy(mat0.Inverse());
        }
        if (GetViewMode() != 0) {
            mat2.mul(viewMatrix_);
            if ((state_ & 0x40000000) != 0) {
                mat1.mul(mat2);
                if (mat3 != null) mat3.mul(mat2);
            }
        }
        if ((state_ & 0x20000000) != 0) {
            mat2.mul(ajustTimer_.matrix_);
            if ((state_ & 0x40000000) != 0) {
                mat1.mul(ajustTimer_.matrix_);
                if (mat3 != null) mat3.mul(ajustTimer_.matrix_);
            }
        }
        if ((state_ & 0x80000000) != 0) {
            if ((state_ & 0x40000000) != 0) {
                mat1.mul(rotateTimer_.matrix_);
                if (mat3 != null) mat3.mul(rotateTimer_.matrix_);
            }
            mat2.mul(rotateTimer_.matrix_);
        }
    }

    /**
     * Single-matrix forms apply the same three factors in the same order without any twist.
     */
    protected void SetDrawMatrices(CMatrix3D mat1) {
        if (GetViewMode() != 0) mat1.mul(viewMatrix_);
        if ((state_ & 0x20000000) != 0) mat1.mul(ajustTimer_.matrix_);
        if ((state_ & 0x80000000) != 0) mat1.mul(rotateTimer_.matrix_);
    }

    protected void SetDrawMatrices(CMatrix3F mat1) {
        if (GetViewMode() != 0) mat1.mul_(viewMatrix_);
        if ((state_ & 0x20000000) != 0) mat1.mul_(ajustTimer_.matrix_);
        if ((state_ & 0x80000000) != 0) mat1.mul_(rotateTimer_.matrix_);
    }

    @Override
    public void DrawFace(int i, CMatrix3D m) {
        faces_[i].Draw(m);
    }

    @Override
    public void DrawFace2(int i, CMatrix3D m1, CMatrix3D m2) {
        faces_[i].Draw2(m1, m2);
    }

    /**
     * Returns false while the rotation runs. When it ends in a nonzero view mode, the final
     * rotation is multiplied into viewMatrix_ so the turn persists; in view mode 0 the view matrix
     * is left alone. Either way the rotate bit is cleared.
     */
    public boolean RotateCallback() {
        if (!rotateTimer_.Tick()) return false;
        if (GetViewMode() != 0) {
            CMatrix3D mat = new CMatrix3D();
            mat.rotate(rotateTimer_.axis_, rotateTimer_.angle_);
            viewMatrix_.mul(mat);
        }
        state_ &= ~0x80000000;
        return true;
    }

    /**
     * When the adjust timer ends, its final matrix is multiplied into viewMatrix_ and the adjust
     * bit cleared; data_ holds the front element index in bits 8 to 15 and the chosen link in the
     * low byte.
     */
    public boolean AjustCallback() {
        if (!ajustTimer_.Tick()) return false;

        int face = (ajustTimer_.data_ >> 8) & 255, dir = ajustTimer_.data_ & 255;
        viewMatrix_.mul(ajustTimer_.matrix_);
        state_ &= ~0x20000000;
        return true;
    }

    /**
     * Reports whether (x, y) lies to the right of the directed line from v0 to v1, with y pointing
     * up; a point on the line gives false and a zero-length line gives true. Each branch solves
     * the line for whichever coordinate avoids dividing by zero. Example: v0 (0,0), v1 (0,1),
     * point (0.5, 0) takes a == 0, b > 0 and returns true.
     */
    protected boolean IsAtRight(CVector3D v0, CVector3D v1, double x, double y) {
// line: ax+by+c=0;
        double a, b, c;
        a = v1.x_ - v0.x_;
        b = v1.y_ - v0.y_;
        if (a == 0.0) {
            if (b == 0.0) return true;
            if (b < 0.0) { // x=v0.x_
                if (x < v0.x_) return true;
            } else {
                if (x > v0.x_) return true;
            }

        } else if (b == 0.0) {
            if (a < 0.0) { // y=v0.y_
                if (y > v0.y_) return true;
            } else {
                if (y < v0.y_) return true;
            }
        } else {
            if (a < 0.0) {
                if (b < 0.0) { // y=(b/a)x+(a*v0.y_-b*v0.x_)/a
                    if (y > b / a * x + (a * v0.y_ - b * v0.x_) / a) return true;
                } else {   // x=(a/b)y+(b*v0.x_-a*v0.y_)/b
                    if (x > a / b * y + (b * v0.x_ - a * v0.y_) / b) return true;
                }
            } else {
                if (b < 0.0) { // x=(a/b)y+(b*v0.x_-a*v0.y_)/b
                    if (x < a / b * y + (b * v0.x_ - a * v0.y_) / b) return true;
                } else {   // y=(b/a)x+(a*v0.y_-b*v0.x_)/a
                    if (y < b / a * x + (a * v0.y_ - b * v0.x_) / a) return true;
                }
            }
        }

        return false;
    }

    /**
     * Rotation type 2 picks vertices, 4 edges, anything else faces; each returns -1 when nothing
     * is hit.
     */
    public int GetPartOnMouse(double x, double y) {
        switch (GetRotType()) {
            case 2:
                return GetVertexOnMouse(x, y);
            case 4:
                return GetEdgeOnMouse(x, y);
            default:
                return GetFaceOnMouse(x, y);
        }
    }

    /**
     * Scans the first half of the faces; a face whose transformed center points away (z below 0)
     * is swapped for its opposite n-1-i, and one with z exactly 0 is skipped. The point is inside
     * when it lies right of every edge, walked from the last vertex round to each vertex in turn,
     * so face vertices must run clockwise as seen from the front.
     */
    public int GetFaceOnMouse(double x, double y) {
        int i, j, i0;
        CVector3D v0;
        i0 = GetNumFaces();
        int nv = GetNumEdgesPerFace();
        for (i = (i0 >> 1) - 1; i >= 0; i--) {
            j = i;
            v0 = viewMatrix_.apply(fVectors_[j]);
            if (v0.z_ != 0.0) {
                if (v0.z_ < 0.0) j = i0 - 1 - i;
                int j0 = fvLinks_[j][nv - 1];
                boolean f = true;
                for (int k = 0; k < nv; k++) {
                    int k0 = fvLinks_[j][k];
                    if (!IsAtRight(viewMatrix_.apply(vVectors_[j0]), viewMatrix_.apply(vVectors_[k0]), x, y)) {
                        f = false;
                        break;
                    }
                    j0 = k0;
                }
                if (f) return j;
            }
        }
        return -1;
    }

    /**
     * v is a closed outline whose last entry repeats the first; the point counts as inside only
     * when it lies right of each consecutive pair.
     */
    private boolean IsInside(double x, double y, CVector3D[] v) {
        for (int i = 0; i < v.length - 1; i++) {
            if (!IsAtRight(v[i], v[i + 1], x, y)) return false;
        }
        return true;
    }

    /**
     * For each front-facing face and each corner, tests the outline center, one edge vector, the
     * vertex, the other edge vector and back to the center, returning that vertex. Edge slots are
     * offset by k + s[pt][0] and k + s[pt][1], so feLinks_ rows need that many entries, and only
     * polyhedra types 0 to 3 have a row in s.
     */
    public int GetVertexOnMouse(double x, double y) {
        int i, j, i0, k, pt;
        CVector3D[] v = new CVector3D[5];
        i0 = GetNumFaces();
        int nv = GetNumEdgesPerFace();
        pt = GetPolyhedraType();
        int[][] s = {
                {2, 3},
                {1, 2},
                {0, 3},
                {1, 2}
        };
        for (i = (i0 >> 1) - 1; i >= 0; i--) {
            v[0] = fVectors_[i].mul(viewMatrix_);
            if (v[0].z_ < 0.0) {
                j = i0 - 1 - i;
                // Negating the center keeps the outline's first corner on the front, matching the
                // opposite face j.
                v[0].mul_(-1.0);
            } else {
                j = i;
            }
            v[4] = v[0];
            for (k = 0; k < nv; k++) {
                v[1] = eVectors_[feLinks_[j][k + s[pt][0]]].mul(viewMatrix_);
                v[2] = vVectors_[fvLinks_[j][k]].mul(viewMatrix_);
                v[3] = eVectors_[feLinks_[j][k + s[pt][1]]].mul(viewMatrix_);
                if (IsInside(x, y, v)) return fvLinks_[j][k];
            }
        }
        return -1;
    }

    /**
     * Same scan with triangles of face center, previous vertex and current vertex; returns the
     * edge stored at slot k + s[pt] of the face's edge links, where s covers polyhedra types 0 to
     * 3.
     */
    public int GetEdgeOnMouse(double x, double y) {
        int i, j, i0, j0, k, pt;
        CVector3D[] v = new CVector3D[4];
        i0 = GetNumFaces();
        int nv = GetNumEdgesPerFace();
        pt = GetPolyhedraType();
        int[] s = {2, 1, 3, 1};
        for (i = (i0 >> 1) - 1; i >= 0; i--) {
            v[0] = fVectors_[i].mul(viewMatrix_);
            if (v[0].z_ < 0.0) {
                j = i0 - 1 - i;
                v[0].mul_(-1.0);
            } else {
                j = i;
            }
            v[3] = v[0];
            j0 = nv - 1;
            for (k = 0; k < nv; k++) {
                v[1] = vVectors_[fvLinks_[j][j0]].mul(viewMatrix_);
                v[2] = vVectors_[fvLinks_[j][k]].mul(viewMatrix_);
                if (IsInside(x, y, v)) return feLinks_[j][k + s[pt]];
                j0 = k;
            }
        }
        return -1;
    }

    /**
     * Sets the rotate bit and starts rotateTimer_ with an axis and angle picked by polyhedra type
     * and no; RotateCallback clears the bit. Types without a case pass a null axis and a zero
     * angle.
     */
    public void RotateAroundEdge(int no) {
        CVector3D vec = null;
        double angle = 0.0;
        state_ |= 0x80000000;

        switch (GetPolyhedraType()) {
            case 0: {
                final int[] s = {8, 7, 6, 5, 4, 3, 2, 1, 0, 9};
                vec = new CVector3D(CDodecahedron.eVectors51_[s[no]]);
                angle = ((no & 1) != 0) ? 1.107148717794093 : 2.034443935795786;
                break;
            }
            case 1: {
                int n = no + 4;
                if (n >= 5) n -= 5;
                int m = (n << 1) + 5;
                if (m >= 10) m -= 10;
                final int[][] s = {{1, 0}, {0, 1}, {0, 0}, {2, 1}, {2, 0}, {1, 1}};
                vec = new CVector3D(CDodecahedron.eVectors33_[s[no][0]][s[no][1]]);
                angle = ((no & 1) == 0) ? 1.20593245445911 * 2 : 0.7297278996788615;
                break;
            }
            case 2:
            case 5: {
                angle = ((no & 1) == 0) ? 1.9106332362490188 : 1.2309594173407743;
                final int[] s = {4, 6, 3, 7, 5, 8};
                vec = eVectors_[s[no]];
                break;
            }
            case 3: {
                // Numbers 4 and up also set the low state bit; no & 3 then picks one of four
                // diagonal axes in the xy plane: 0 gives (1,-1,0), 1 (1,1,0), 2 (-1,1,0), 3
                // (-1,-1,0), each turned a quarter.
                if (no >= 4) state_ |= 1;
                no &= 3;
                vec = new CVector3D(no < 2 ? 1.0 : -1, no == 1 || no == 2 ? 1 : -1, 0.0);
                angle = Math.PI * 0.5;
                break;
            }
            case 4: {
                if (no >= 4) state_ |= 1;
                no &= 3;
                vec = new CVector3D(no < 2 ? 1.0 : -1, no == 1 || no == 2 ? 1 : -1, 0.0);
                angle = Math.PI * 0.5;
                break;
            }
            case 8: {
                no &= 3;
                vec = CCubeBase.fVectors0_[0];
                angle = Math.PI * 0.5;
                break;
            }
        }
        rotateTimer_.Init(vec, angle);
    }

    /**
     * Returns at once, leaving state_ alone, when the polyhedra object reports drag off. Otherwise
     * picks the vector sets that drive the alignment: face centers with their vertices for types 0
     * and 1, edges with their end vertices for type 4, and vertices with their surrounding faces
     * for type 8 (three links) and the rest; the adjust bit is then set.
     */
    public void StartAjustAnimation() {
        if (polyhedra_.IsDragOff()) return;

        switch (GetPolyhedraType()) {
            case 0:
            case 1:
                StartAjustAnimation(fVectors_, vVectors_, fvLinks_, GetNumEdgesPerFace());
                break;
            case 4:
                StartAjustAnimation(eVectors_, vVectors_, evLinks_, 2);
                break;
            case 7:
                break;
            case 8:
                StartAjustAnimation(vVectors_, fVectors_, vfLinks_, 3);
                break;
            default:
                StartAjustAnimation(vVectors_, fVectors_, vfLinks_, GetNumEdgesPerFace());
                break;
        }
        state_ |= 0x20000000;
    }

    /**
     * Finds the vc0 element nearest the viewer, builds the turn that brings it onto +z (angle r
     * about vmax × z), then picks a roll angle th0 from one of its linked vc1 elements. The timer
     * starts only when both a front element and a link were found; data_ packs si from bit 8 up,
     * sj in the low byte, and bit 16 when the chosen link lies below the x axis.
     */
    private void StartAjustAnimation(CVector3D[] vc0, CVector3D[] vc1, int[][] linkLists, int linkCount) {
        int i, k, j, si, sj;
        double sz, sz0, r;
        CVector3D v, w;
        CVector3D axisUp = new CVector3D(0.0, 0.0, 1.0);

        CVector3D vmax = null;
        sz = 0.0;
        si = 0;

        // Type 8 scans only the first 28 entries of vc0 and records twice the index as si.
        if (GetPolyhedraType() == 8) {
            v = vc0[0].mul(viewMatrix_);
            w = vc0[4].mul(viewMatrix_);
            sz0 = CVector3D.CalculateInnerAngle(v, new CVector3D(0.0, 0.0, 1.0));
            sz0 = CVector3D.CalculateInnerAngle(w, new CVector3D(0.0, 0.0, 1.0));
            for (i = 27; i >= 0; i--) {
                w = vc0[i];
                v = viewMatrix_.apply(w);
                if (v.z_ > sz) {
                    sz = v.z_;
                    vmax = v;
                    si = i << 1;
                    if (i == 0 || i == 4)
                    {
                        i++;
                        i--;
                    }
                }
            }
        } else {
            // pick the front-most of each opposite pair
            for (i = (vc0.length >> 1) - 1; i >= 0; i--) {
                w = vc0[i];
                v = viewMatrix_.apply(w);
                sz0 = v.z_;
                j = 0;
                if (sz0 < 0.0) {
                    v = v.mul(-1.0);
                    j = 1;
                }
                if (v.z_ > sz) {
                    sz = v.z_;
                    vmax = v;
                    si = j != 0 ? (vc0.length - 1 - i) : i;
                }
            }
        }

        sj = -1;
        double th0;
        th0 = 0.0;
        if (vmax != null) {
            r = CVector3D.CalculateInnerAngle(vmax, axisUp);
            CVector3D axis = vmax.crossProduct(axisUp);
            CMatrix3D mat = new CMatrix3D(viewMatrix_);
            mat.rotate(axis, r);

            v = new CVector3D(0.0, 0.0, 0.0);
            CVector3D u = new CVector3D(0.0, 0.0, 0.0);
            // Sorts the first linked vertex w by quadrant (0 for x<0,y>=0; 2 for x>=0,y>=0; 4 for
            // x>=0,y<0; 6 for both negative), sets the low bit by which of |x| and |y| is larger,
            // and takes th0 as an arctangent of their ratio. Example: w (0.6, 0.3) gives i 2, then
            // 3 as |x| > |y|, th0 = -atan(0.5) ≈ -0.464, and sj = (((3+1)>>1)+3)&3 = 1.
            if (GetPolyhedraType() == 4) {

                w = mat.apply(vc1[linkLists[si][0]]);
                if (w.x_ >= 0.0) {
                    u.x_ = w.x_;
                } else {
                    u.x_ = -w.x_;
                }
                if (w.y_ >= 0.0) {
                    u.y_ = w.y_;
                } else {
                    u.y_ = -w.y_;
                }
                i = 0;
                if (w.y_ >= 0.0) {
                    if (w.x_ >= 0.0) {
                        i = 2;
                    }
                } else {
                    if (w.x_ >= 0.0) {
                        i = 4;
                    } else {
                        i = 6;
                    }
                }

                if (i == 0 || i == 4) {
                    if (u.y_ > u.x_) i |= 1;
                } else {
                    if (u.x_ > u.y_) i |= 1;
                }
                switch (i & 3) {
                    case 0:
                        th0 = Math.atan(u.y_ / u.x_);
                        break;
                    case 1:
                        th0 = -Math.atan(u.x_ / u.y_);
                        break;
                    case 2:
                        th0 = Math.atan(u.x_ / u.y_);
                        break;
                    case 3:
                        th0 = -Math.atan(u.y_ / u.x_);
                        break;
                }

                i++;
                i >>= 1;
                sj = (i + 3) & 3;
            } else {
                // Picks the link whose x after the turn is smallest in size, the one nearest the
                // y-z plane, and rolls by atan(x/y); with sz starting at 1, a link whose |x| is 1
                // or more never qualifies.
                sz = 1.0;
                for (j = 0; j < linkCount; j++) {
                    k = linkLists[si][j];
                    u = mat.apply(vc1[k]);
                    if (u.x_ >= 0.0) {
                        sz0 = u.x_;
                    } else {
                        sz0 = -u.x_;
                    }
                    if (sz0 < sz) {
                        sj = k;
                        v = u;
                        sz = sz0;
                    }
                }
                if (sj >= 0) th0 = Math.atan(v.x_ / v.y_);
            }
            if (sj >= 0) {
                ajustTimer_.Init(vmax, th0, axis, r);
                ajustTimer_.data_ = (si << 8) | sj;
                if (v.y_ < 0.0) ajustTimer_.data_ |= 1 << 16;
            }
        }
    }

    protected void ClearSplit() {
        for (int i = GetNumFaces() - 1; i >= 0; i--) {
            faces_[i].ClearSplit();
        }
    }

    /**
     * Clears every face's twists, then their splits through ClearSplit.
     */
    protected void ClearTwists() {
        for (int i = GetNumFaces() - 1; i >= 0; i--) {
            faces_[i].ClearTwists();
        }
        ClearSplit();
    }

    protected void SetFacetColor(int face, int facet, int color) {
        faces_[face].SetFacetColor(facet, color);
    }

    protected int[] GetDivInfo() {
        return nv_;
    }

    /**
     * Prefers the face definition's own vertex counts and border masks; without one, the division
     * type picks a row of tbl1 and tbl2, with out-of-range types falling back to row 0.
     */
    protected void InitPartInfo(short[][] tbl1, short[][] tbl2) {
        int nType;
        short[] tbl1_;
        short[] tbl2_;
        CFaceDef pFaceDef;
        pFaceDef = GetFaceDef();
        if (pFaceDef != null) {
            tbl1_ = pFaceDef.GetNumVertices();
            tbl2_ = pFaceDef.GetBorderMasks();
        } else {
            nType = GetDivType();
            if (nType < 0 || nType >= tbl1.length || nType >= tbl2.length) nType = 0;
            tbl1_ = tbl1[nType];
            tbl2_ = tbl2[nType];
        }

        InitPartInfo(tbl1_, tbl2_);
    }

    /**
     * numParts_ is one less than tbl1's length, nv_ copies tbl1, and borderMasks_ copies tbl2 up
     * to a -1 sentinel or its end, leaving the rest 0. Example: tbl1 of length 4 and tbl2 {5, 3,
     * -1} give numParts_ 3 and masks {5, 3, 0, 0}.
     */
    protected void InitPartInfo(short[] tbl1, short[] tbl2) {
        numParts_ = tbl1.length - 1;
        nv_ = new int[numParts_ + 1];
        borderMasks_ = new int[nv_.length];
        for (int i = 0; i < nv_.length; i++) {
            nv_[i] = tbl1[i];
            borderMasks_[i] = 0;
        }
        for (int i = 0; i < tbl2.length && tbl2[i] != -1; i++) {
            borderMasks_[i] = tbl2[i];
        }
    }


    protected int GetPartOffset(int n, int index, int partType, int nv0, int mult) {
        return polyhedra_.GetPartOffset(n, index, partType, nv0, mult);
    }

    /**
     * Static wrappers forward to CGL, narrowing coordinates to float.
     */
    static void glBegin_() {
        CGL.glBegin();
    }

    static void glColor_(CColor c) {
        CGL.setColor_(c.r_, c.g_, c.b_);
    }

    static void glColor_(double r, double g, double b) {
        CGL.setColor_(r, g, b);
    }

    static void glVertex_(CVector3D v) {
        CGL.glVertex_((float) v.x_, (float) v.y_, (float) v.z_);
    }

    static void glVertex_(double x, double y, double z) {
        CGL.glVertex_((float) x, (float) y, (float) z);
    }

    static void glEnd_() {
        CGL.glEnd();
    }

    /**
     * Gathers m xyz triples from lp, each starting at the offset sp holds, packed into lp0; shift
     * rotates which entry comes first and must lie in 0..m, since m is subtracted once. Example: m
     * 4, shift 1 reads sp[1], sp[2], sp[3], sp[0].
     */
    protected static void copyVectors_(float[] lp, float[] lp0, short[] sp, int m, int shift) {
        int j = 0;
        for (int k = 0; k < m; k++) {
            int l = k + shift;
            if (l >= m) l -= m;
            int a = sp[l];
            for (int h = 0; h < 3; h++) {
                lp0[j++] = lp[a + h];
            }
        }
    }

    /**
     * Unshifted form: triples in sp order.
     */
    protected static void copyVectors_(float[] lp, float[] lp0, short[] sp, int m) {
        int j = 0;
        for (int k = 0; k < m; k++) {
            int l = k;
            int a = sp[l];
            for (int h = 0; h < 3; h++) {
                lp0[j++] = lp[a + h];
            }
        }
    }

    // lp3 =(1.0-rate)*lp1+rate*lp2
    protected static void interpolate_(float[] lp1, int ix1, float[] lp2, int ix2, float[] lp3, int ix3, double rate) {
        // Rate 0 copies lp1, 1 copies lp2 and 0.5 gives the midpoint; each component is read
        // before it is written, so lp3 may be the same slot as lp1 or lp2.
        int i;
        for (i = 0; i < 3; i++) {
            lp3[ix3 + i] = (float) (lp1[ix1 + i] + (lp2[ix2 + i] - lp1[ix1 + i]) * rate);
        }
    }

    /**
     * In-place form working on one array.
     */
    protected static void interpolate_(float[] lp, int ix1, int ix2, int ix3, double rate) {
        interpolate_(lp, ix1, lp, ix2, lp, ix3, rate);
    }

    /**
     * Same blend over n consecutive floats instead of three.
     */
    protected static void interpolate_(float[] lp1, int ix1, float[] lp2, int ix2, float[] lp3, int ix3, int n, double rate) {
        int i;
        for (i = 0; i < n; i++) {
            lp3[ix3 + i] = (float) (lp1[ix1 + i] + (lp2[ix2 + i] - lp1[ix1 + i]) * rate);
        }
    }

    @Override
    public boolean IsOrientedCenter() {
        return polyhedra_.IsOrientedCenter();
    }

    protected void TwistAnimation_(double angle, int partNo, boolean dir) {
        TwistAnimation_(null, angle, partNo, dir);
    }

    /**
     * Records part and direction, sets the twist bit plus the low bit for a reversed twist, and
     * starts the timer with the lift negated when dir is true; TwistCallback clears both bits.
     * tickCount_ then counts unfinished ticks from this start.
     */
    protected void TwistAnimation_(CVector3D axis, double angle, int partNo, boolean dir) {
        twistDir_ = dir;
        twistNo_ = partNo;
        state_ |= 0x40000000;
        if (dir) state_ |= 1;
        twistTimer_.Init(axis, angle, dir ? -raiseHeight_ : raiseHeight_);
        animStTime_ = System.currentTimeMillis();
        tickCount_ = 0;
    }

    /**
     * Returns false and bumps tickCount_ while the twist runs; on the tick that ends it, clears
     * the twist bit and the low bit and returns true.
     */
    public boolean TwistCallback() {
        if (!TwistTick()) {
            tickCount_++;
            return false;
        }

        state_ &= ~(0x40000000 | 1);
        long t = System.currentTimeMillis() - animStTime_;

        return true;
    }

    private long tt_ = 0, st_ = 0, st0_;
    private int tc_ = 0;
    private int lastSide_ = -1, dupCounts_ = 0, dupCounts2_ = 0;

    private float lastPhase_ = -1;

    /**
     * Resets the counters used by the timing helpers; call before the first countTwistTime0.
     */
    protected void initTwistTime() {
        st0_ = System.currentTimeMillis();
        lastPhase_ = -1;
        tt_ = tc_ = 0;
        dupCounts_ = 0;
        dupCounts2_ = 0;
        lastSide_ = -1;
    }

    /**
     * Reports frame count, frames per second over the time since initTwistTime, total and average
     * milliseconds per frame, and both duplicate counters.
     */
    protected void printTwistTime() {
        long t1 = System.currentTimeMillis() - st0_;
        int freq = (int) (tc_ * 1000.0 / t1);
        CTracer.println("count=" + tc_ + ", count/sec=" + freq + "," +
                "time=" + tt_ + "ms," +
                "average=" + (double) tt_ / tc_ + " ms, dup=" + dupCounts_ + "," + dupCounts2_

        );
    }

    /**
     * Marks the start of one measured frame and returns true only when the twist phase changed
     * since the last call; an unchanged phase bumps dupCounts_, and an unchanged phase on the same
     * side bumps dupCounts2_ as well.
     */
    protected boolean countTwistTime0() {
        st_ = System.currentTimeMillis();
        float ph = (float) twistTimer_.phase_;
        if ((side_ ? 1 : 0) == lastSide_ && ph == lastPhase_) {
            dupCounts2_++;
        }
        lastSide_ = side_ ? 1 : 0;
        if (ph != lastPhase_) {
            lastPhase_ = ph;
            return true;
        }
        dupCounts_++;
        return false;
    }

    /**
     * Closes the frame opened by countTwistTime0, adding its time to tt_ and counting it.
     */
    protected void countTwistTime1() {
        tt_ += (System.currentTimeMillis() - st_);
        tc_++;
    }

    /**
     * Ratio of the timer's current phase to its full angle.
     */
    protected double getTwistPhase() {
        return twistTimer_.phase_ / twistTimer_.angle_;
    }

    protected static void rotate_(double[] v0, double a0, float[] lp0, int n) {
        rotate_(v0, a0, lp0, n, lp0);
    }

    // rotates the 3-vectors in lp0 around the unit axis v0 by a0 (Rodrigues' formula)
    protected static void rotate_(double[] v0, double a0, float[] lp0, int n, float[] lp1) {
        // Example: axis (0,0,1), angle π/2, v (1,0,0) give dp 0 and cross (0,1,0), so the result
        // is (0,1,0). v0 must be unit length and n is a float count, a multiple of 3; each vector
        // is copied before being written, so lp1 may be lp0.
        double r, p;
        double[] cp = new double[]{0.0, 0.0, 0.0};
        r = Math.cos(a0);
        p = Math.sin(a0);

        for (int j = 0; j < n; j += 3) {
            double[] v1 = new double[]{lp0[j + 0], lp0[j + 1], lp0[j + 2]};
            crossProduct(v0, v1, cp);
            double dp = v0[0] * v1[0] + v0[1] * v1[1] + v0[2] * v1[2];
            for (int k = 0; k < 3; k++) {
                double d = v0[k] * dp;
                lp1[j + k] = (float) ((v1[k] - d) * r + cp[k] * p + d);
            }
        }
    }

    /**
     * v must be a separate array, because v[0] is written before v0[0] and v1[0] are read again
     * for v[1] and v[2].
     */
    protected static void crossProduct(double[] v0, double[] v1, double[] v) {
        v[0] = v0[1] * v1[2] - v0[2] * v1[1];
        v[1] = v0[2] * v1[0] - v0[0] * v1[2];
        v[2] = v0[0] * v1[1] - v0[1] * v1[0];
    }


}
