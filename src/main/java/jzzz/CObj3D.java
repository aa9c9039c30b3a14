/*
 * Base class for the 3D polyhedral twisty puzzles. It keeps per-polyhedron shape constants and the
 * current numbering of faces, vertices and edges, and turns mouse and key input into either a
 * whole-body rotation (the arrows around the rim) or a layer twist (the dot regions on the body).
 * OnSize lays out the arrow polygons and hit regions in pixels, and GetMousePart classifies each
 * pointer position against them. A click starts an animation on the GL drawable; OnTimer then
 * polls the drawable's state bits and, when an animation ends, commits the logical result through
 * RotatePolyhedra or DoRotate. Twists, scrambles (OnRandom) and undo (UndoStack) all pass through
 * the shared stack_ as packed elements, which are replayed by RotateF, RotateV, RotateE and
 * RotateI.
 */
package jzzz;

import zenroRel.POINT;
import zenroRel.POINTEX;
import zenroRel.PolygonEX;
import zenroRel.REGIONEX;

import java.awt.Canvas;
import java.awt.Component;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JOptionPane;

import jgeo.CMatrix2D;
import jgeo.CMatrix3D;
import jgeo.CVector2D;
import jgeo.CVector3D;

public abstract class CObj3D extends CObj_
        implements CPolyhedraIF, IObj3D, IGL {

    /**
     * Hook with an empty default body in this class.
     */
    public void DoAlgorithm(String type, int option, int order) {
    }

    /**
     * The default reports false for every set.
     */
    public boolean CheckOrient(int set) {
        return false;
    }

    protected abstract int GetFaceIndex(int rot, int no);

    protected abstract int GetVertexIndex(int rot, int no);

    protected abstract void GetHemisphere_();

    protected void SetGlColors() {
    }

    /**
     * Called from OnTimer once an adjust animation finishes, with the type taken from bits 8-15 of
     * the timer data (plus 0x8000 for polyhedra type 6), the number from bits 0-7, and the
     * freelook flag from bit 16.
     */
    protected abstract void SetOrientation(int type, int color, boolean freelook);

    /**
     * Called by RotateCallback with rotateArrow_ after the drawable's rotation animation
     * completes, so the logical numbering follows the turned body.
     */
    public abstract void RotatePolyhedra(int no);

    /**
     * Applied by DoStack and UndoStack with the part index, a step count in 1..cycle and the layer
     * value from the stack element; the default here does nothing.
     */
    protected void RotateV(int no, int i, int line) {
    }

    protected void RotateF(int no, int i, int line) {
    }

    /**
     * Returning true makes DoRandom_ skip the generic random-move scramble entirely.
     */
    protected abstract boolean OnRandom_();

    /**
     * When true, OnMouseDrag_ ignores drags, so the view cannot be turned freely; the constructor
     * sets it only for polyhedra type 7.
     */
    protected boolean dragOff_ = false;

    public boolean IsDragOff() {
        return dragOff_;
    }

    public boolean IsBlockCubeObj() {
        return false;
    }

    /**
     * Looked up once in the constructor; when it is null, layer counts and scramble depths come
     * from typeInfo_'s multilayer data instead.
     */
    private CPuzzleDef puzzleDef_ = null;

    public CPuzzleDef GetPuzzleDef() {
        return puzzleDef_;
    }

    public CFaceDef GetFaceDef() {
        return puzzleDef_ != null ? puzzleDef_.GetFaceDef() : null;
    }

    public int GetFacetColor(int rot, int no) {
        return -1;
    }

    /**
     * Pushes the current animation setting straight away, so a drawable attached after
     * SetAnimationSpeed still gets the right frequency (0 while animation is off).
     */
    protected void SetDrawable(CGlObj obj) {
        drawable_ = obj;
        drawable_.SetAnimFreq(animationOn_ ? applet_.GetAnimFreq() : 0);
    }

    protected boolean isOrientedCenter_ = false;

    public boolean IsOrientedCenter() {
        return isOrientedCenter_;
    }

    protected int numColors_ = 0;
    public int numArrows_;

    /**
     * Current logical number at each face, vertex and edge position; GetRotateNo and GetLogFaces
     * read them to turn a clicked position into the part that now sits there.
     */
    protected int[] faces_;
    protected int[] vertices_;
    protected int[] edges_;
    protected int[] vis_;

    public int[] GetFaces() {
        return faces_;
    }

    public int[] GetVertices() {
        return vertices_;
    }

    public int[] GetEdges() {
        return edges_;
    }

    public int[] GetVis() {
        return vis_;
    }

    public int GetFaceNo(int rot) {
        return faces_[rot];
    }

    public int GetVertexNo(int no) {
        return vertices_[no];
    }

    public int GetEdgeNo(int i) {
        return edges_[i];
    }

    /**
     * Indexes constants_ by GetPolyhedraType(), whereas the public GetNum* getters index it by
     * typeInfo_.type_; GetNumRegions uses this to read columns 6-8.
     */
    private int GetConstant(int no) {
        return constants_[GetPolyhedraType()][no];
    }

    @Override
    public int GetCellType(int id, int no) {
        return 0;
    }

    boolean IsOrthogonalCube() {
        return false;
    }

    /**
     * About 0.165 rad; OnSize passes it to the frustum together with viewRadius_.
     */
    private static final double viewAngle_ = Math.atan(0.3 / 1.8);
    /**
     * Half the visible extent in GL units; OnSize derives the pixel scale as (size/2)/viewRadius_,
     * and the arrows sit in the margin between radius_ and this value.
     */
    private double viewRadius_ = 1.25;
    private static final double radius_ = 1.0;
    /**
     * With the defaults the margin is 0.25, so arrowDist_ = 0.0625 and arrowLen_ = 0.15; the
     * constructor and SetViewRadius overwrite both per type.
     */
    protected double arrowDist_ = (viewRadius_ - radius_) * 0.25;
    protected double arrowLen_ = (viewRadius_ - radius_) * 0.6;
    /**
     * Angle of arrow 0 around the ring; the constructor sets it to π/4 for polyhedra types 3 and
     * 4.
     */
    protected double startArrowAngle_ = 0.0;
    protected int size_ = 0;
    protected int width_ = 0, height_ = 0;
    protected double scale_;
    /**
     * Bit 0 is the inverse-view flag. InverseDir toggles it, IsInverse reads it, and
     * InitSave/InitRestore store it in the file flags.
     */
    protected int dir_ = 0;
    /**
     * Drawn at random in OnRandom and carried through save and restore.
     */
    protected int f0_ = 0, v0_ = 0;
    private CGlObj drawable_ = null;
    /**
     * Last pointer position and canvas; used to hit-test again when modifier keys change or an
     * animation ends without the mouse moving.
     */
    private int lastX_, lastY_;
    private boolean lastSide_;
    /**
     * 0 is normal play. OnAdjust sets 1, a view drag ORs in 2, and a finished adjust animation in
     * OnTimer resets it to 0. Arrows and dots are hit-tested only while it is 0.
     */
    protected int viewMode_ = 0;
    protected PolygonEX[] arrows_;
    /**
     * Hit regions indexed by part type (0 face, 1 vertex, 2 edge, 3 the extra type of
     * GetNumRegions). Null rows are skipped by GetMousePart.
     */
    protected REGIONEX[][] regions_;
    // mouse part flags: arrow / dot
    protected static final int MPART_A_ = 0x10000000;
    /**
     * GetMousePart returns one of these flags OR-ed with an index. Callers classify the result
     * with mask 0x30000000 and strip the flag with 0xefffffff or 0xdfffffff; for dots the rest is
     * (type << 16) | region from ConvertRegion.
     */
    protected static final int MPART_D_ = 0x20000000;

    public int GetViewMode() {
        return viewMode_;
    }

    /**
     * One row per typeInfo_.type_ from 0 to 6, remapping an arrow index when the click lands on
     * the side (mirrored) canvas. For example, row 0 sends arrow 0 to 5 and arrow 6 to 9; row 6 is
     * the identity. Polyhedra type 4 uses 3 - index instead.
     */
    private static final int[][] arrowCnvs_ = {
            {5, 4, 3, 2, 1, 0, 9, 8, 7, 6},
            {3, 2, 1, 0, 5, 4},
            {3, 2, 1, 0, 5, 4},
            {3, 2, 1, 0},
            {3, 2, 1, 0},
            {3, 2, 1, 0, 5, 4},
            {0, 1, 2, 3, 4, 5}
    };

    public int numFaces_, numVertices_, numEdges_;

    /**
     * Flips the inverse-view bit read by IsInverse, CnvPoint and Draw.
     */
    void InverseDir() {
        dir_ ^= 1;
    }

    /**
     * Face, vertex and edge counts; ConvertRegion mirrors a side-view region as numParts_[type] -
     * 1 - index.
     */
    private int[] numParts_ = new int[3];

    /**
     * curArrow_ is the selected arrow (-1 none). rotateArrow_ keeps the arrow whose animation is
     * running, for RotateCallback to apply.
     */
    private int curArrow_ = -1, rotateArrow_;
    /**
     * Hovered dot as (type << 16) | index, with 0x8000 added on a right-button click; -1 when
     * none.
     */
    private int curDot_ = -1;
    /**
     * Pending twist: GetRotateNo's result, plus 0x8000 for reverse and the layer selector in bits
     * 24-25. DoRotate decodes it when the twist animation ends.
     */
    private int twistDot_ = -1;
    /**
     * Index 0 is the normal canvas and index 1 the side canvas; SetCursor picks one by its side
     * flag.
     */
    private Canvas[] canvases_ = new Canvas[2];

    public double GetViewRadius() {
        return viewRadius_;
    }

    /**
     * The arrow distance is stored negated here. Example: r = 1.125, a0 = 0.2, a1 = 1.0 gives a
     * margin of 0.125, arrowDist_ = -0.025 and arrowLen_ = 0.125.
     */
    protected void SetViewRadius(double r, double a0, double a1) {
        viewRadius_ = r;
        arrowDist_ = -(viewRadius_ - radius_) * a0;
        arrowLen_ = (viewRadius_ - radius_) * a1;
    }

    public CVector3D[] GetVVectors() {
        return drawable_.GetVVectors();
    }

    public CVector3D[] GetFVectors() {
        return drawable_.GetFVectors();
    }

    public CVector3D[] GetEVectors() {
        return drawable_.GetEVectors();
    }

    /**
     * One row per polyhedron type. The columns are faces, vertices, edges, edges per face, arrows,
     * faces around a vertex, then region counts for the face, vertex and edge types (columns 6-8).
     * A tenth column appears only in rows 6 to 8 and is not read here. Example: row 0 gives 12
     * faces, 20 vertices, 30 edges, five-sided faces, 10 arrows and 3 faces per vertex.
     */
    private static final int[][] constants_ = {
            {12, 20, 30, 5, 10, 3, 6, 15, 20},
            {20, 12, 30, 3, 6, 5, 10, 9, 18},
            {6, 8, 12, 4, 6, 3, 3, 7, 9},
            {8, 6, 12, 3, 4, 4, 4, 5, 8},
            {4, 4, 6, 3, 4, 3, 2, 4, 5},
            {6, 8, 12, 4, 6, 3, 3, 7, 9},
            {8 * 6, 8 * 8, 8 * 12, 4, 6, 3, 3, 7, 9, 3 * 8 * 6 + 12},
            {0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
            {
                    6 * 4, 8 * 7, 12 * 7, 7, 0, 3, 12, 0, 0, 56
            }
    };

    private int GetFVLink(int no, int i) {
        return drawable_.GetFVLink(no, i);
    }

    private int GetFELink(int no, int i) {
        return drawable_.GetFELink(no, i);
    }

    /**
     * The default dimension is 1; the type-3 region and rotate-number arithmetic divides by it.
     */
    public int GetDim() {
        return 1;
    }

    public int GetDivType() {
        return typeInfo_.div_;
    }

    public long GetMask(int no) {
        return GetMask(no, 1);
    }

    public long GetMask(int no, int i) {
        return typeInfo_.GetMask(no, i);
    }

    public int GetSubType() {
        return typeInfo_.subType_;
    }

    public int GetMultlay() {
        return typeInfo_.GetMultlay();
    }

    public int GetMultlay(int rot) {
        return typeInfo_.GetMultlay(rot);
    }

    public boolean IsMultlay(int i) {
        return typeInfo_.IsMultlay(i);
    }

    int IsCutInHalf() {
        return typeInfo_.h_;
    }

    /**
     * Extracts the two-bit field number no from typeInfo_.h_. Example: h_ = 0b1001 gives 1 for no
     * = 0 and 2 for no = 1.
     */
    int IsCutInHalf(int no) {
        return (IsCutInHalf() >> (no << 1)) & 3;
    }

    /**
     * The rotation order about a face is its edge count, about a vertex the number of faces
     * meeting there, and about an edge always 2. These moduli drive the stack arithmetic.
     */
    public int GetCycleF() {
        return GetNumEdgesPerFace();
    }

    public int GetCycleV() {
        return GetNumFacesAroundVertex();
    }

    public int GetCycleE() {
        return 2;
    }

    public int GetNumFaces() {
        return constants_[typeInfo_.type_][0];
    }

    public int GetNumVertices() {
        return constants_[typeInfo_.type_][1];
    }

    public int GetNumEdges() {
        return constants_[typeInfo_.type_][2];
    }

    public int GetNumEdgesPerFace() {
        return constants_[typeInfo_.type_][3];
    }

    public int GetNumArrows() {
        return constants_[typeInfo_.type_][4];
    }

    public int GetNumFacesAroundVertex() {
        return constants_[typeInfo_.type_][5];
    }

    /**
     * Copies entries by the argument's length, so more than two canvases would overflow canvases_.
     * Both canvases then get the default cursor.
     */
    public void SetCanvases(Canvas[] canvas) {
        for (int i = 0; i < canvas.length; i++) {
            canvases_[i] = canvas[i];
        }
        SetCursor(false, false);
        SetCursor(false, true);
    }

    @Override
    public int GetPartOffset(int type, int rot, int layer, int dir, int c) {
        return -1;
    }

    /**
     * cursor1_ is shown while the pointer is over an arrow or dot, cursor0_ otherwise; a canvas
     * slot that is still null is skipped.
     */
    private void SetCursor(boolean cursor, boolean inv) {
        Component canvas = canvases_[inv ? 1 : 0];
        if (canvas != null) {
            canvas.setCursor(cursor ? CAppletContext.cursor1_ :
                    CAppletContext.cursor0_);
        }
    }

    public void println(String s) {
        CTracer.println(s);
    }

    public void print(String s) {
        CTracer.print(s);
    }

    /**
     * Finds the puzzle definition for this type, rotation type and number, caches the part counts,
     * allocates the numbering arrays, and tunes the view radius and arrow geometry per type. Since
     * OnSize uses these values for the arrow layout, they must be set before the first resize.
     */
    public CObj3D(CPolyhedraType typeInfo, CMainAppletIF applet) {
        super(typeInfo, applet);
        puzzleDef_ = CPuzzleDef.FindPuzzleDef(GetPolyhedraType(),
                GetRotType(),
                GetPolyhedraNo());
        if (puzzleDef_ != null) {
            puzzleDef_.Init();
        }
        // Only polyhedra type 7 disables free view dragging.
        dragOff_ = (GetPolyhedraType() == 7);

        numFaces_ = GetNumFaces();
        numVertices_ = GetNumVertices();
        numEdges_ = GetNumEdges();

        numArrows_ = GetNumArrows();
        regions_ = new REGIONEX[4][];
        switch (GetPolyhedraType()) {
            case 3:
                startArrowAngle_ = Math.PI / 4;
                break;
            case 4:
                startArrowAngle_ = Math.PI / 4;
                break;
        }
        numParts_[0] = GetNumFaces();
        numParts_[1] = GetNumVertices();
        numParts_[2] = GetNumEdges();

        arrows_ = new PolygonEX[numArrows_];

        // Type 6 keeps just 8 face slots, while vis_ below is still sized from the full face count
        // in numParts_[0].
        if (GetPolyhedraType() == 6) {
            faces_ = new int[8];
        } else {
            faces_ = new int[numParts_[0] = GetNumFaces()];
        }
        vertices_ = new int[numParts_[1] = GetNumVertices()];
        edges_ = new int[numParts_[2] = GetNumEdges()];
        vis_ = new int[numParts_[0]];

        InitStack_();
        switch (typeInfo_.type_) {
            case 1:
                viewRadius_ = 1.15;
                arrowDist_ = (viewRadius_ - radius_) * 0.20;
                arrowLen_ = (viewRadius_ - radius_) * 0.65;
                break;
            case 2:
                // A margin of 0.125 gives arrowDist_ = -0.025 and arrowLen_ = 0.125. Rotation type
                // 1 with polyhedra numbers 0x82 to 0x87 then goes back to the default 1.25 /
                // 0.0625 / 0.15.
                SetViewRadius(1.125, 0.2, 0.8 + 0.2);
                switch (GetRotType()) {
                    case 1:
                        switch (GetPolyhedraNo()) {
                            case 0x82:
                            case 0x83:
                            case 0x84:
                            case 0x85:
                            case 0x86:
                            case 0x87:
                                viewRadius_ = 1.25;
                                arrowDist_ = (viewRadius_ - radius_) * 0.25;
                                arrowLen_ = (viewRadius_ - radius_) * 0.6;
                                break;
                        }
                        break;
                }
                break;
            case 3:
                viewRadius_ = 1.0625;
                // Measured from √2/2 ≈ 0.7071 rather than from radius_: arrowDist_ ≈ 0.0586 and
                // arrowLen_ ≈ 0.1464.
                double h = Math.sqrt(2) / 2;
                arrowDist_ = (1 - h) * 0.20;
                arrowLen_ = (1 - h) * 0.5;
                break;
            case 4:
                viewRadius_ = 1.00;
                h = Math.sqrt(2) / 2;
                arrowDist_ = (viewRadius_ - h) * 0.25;
                arrowLen_ = (viewRadius_ - h) * 0.6;
                break;
            default:
                viewRadius_ = 1.25;
                arrowDist_ = (viewRadius_ - radius_) * 0.25;
                arrowLen_ = (viewRadius_ - radius_) * 0.6;
        }

    }

    /**
     * Resets the timer, game state, facets and highlights, recomputes the hemisphere before the
     * drawable reinitialises, then rebuilds the stack and records each part type's rotation cycle
     * in it (0 face, 1 vertex, 2 edge).
     */
    public void InitObj() {
        endTime_ = startTime_ = 0L;
        gameState_ = 0;
        isInitialized_ = true;
        InitFacets();
        curDot_ = -1;
        curArrow_ = -1;
        GetHemisphere();
        if (drawable_ != null) {
            drawable_.Init();
        }

        InitStack_();
        ClearTime();
        SetUserStack();
        SetScore();
        SetGlColors();
        stack_.SetN_(0, GetCycleF());
        stack_.SetN_(1, GetCycleV());
        stack_.SetN_(2, GetCycleE());
    }

    /**
     * The puzzle definition wins when present; otherwise the count is multilayer depth + 1, e.g.
     * GetMultlay(rot) = 2 gives 3 layers.
     */
    public int GetNumLayers(int rot) {
        CPuzzleDef def = GetPuzzleDef();
        if (def != null) {
            return def.GetNumLayers(rot);
        }
        return GetMultlay(rot) + 1;
    }

    public void OnResetTimer() {
        ResetTimer();
        Update();
    }

    public void OnLockAll() {
        LockUserStack();
        ResetTimer();
        SetScore();
        Update();
    }

    /**
     * Asks before discarding a game in progress (not solved, with both scramble and player moves).
     * It then clears the facets and stack, scrambles, draws f0_/v0_, locks the scramble as the
     * preset part of the stack, and opens the player part. gameState_ becomes 1 only if the
     * scramble left the puzzle unsolved.
     */
    public void OnRandom(int count) {
        algorithCount_ = 0;
        System.gc();
        if (!IsInitialized() && GetPresetSize() != 0 &&
                GetUserSize() != 0) {
            if (JOptionPane.showOptionDialog(
                    applet_.GetFrame(),
                    "Initialize the game?",
                    "Warning",
                    JOptionPane.YES_NO_OPTION,
                    JOptionPane.WARNING_MESSAGE,
                    null, null, null
                    ) != 0) {
                return;
            }
        }
        ResetTimer();
        SetScrambleCount(count);

        InitFacets();
        InitStack_();

        DoRandom_();
        SetFlag(0, false);

        // Ranges: types 0 and 1 draw a face and a position within its edges; types 2, 3, 5, 6 and
        // 8 draw a vertex and a face around it; type 4 draws 0..3 and 0..2.
        switch (GetPolyhedraType()) {
            case 0:
            case 1:
                f0_ = rand() % GetNumFaces();
                v0_ = rand() % GetNumEdgesPerFace();
                break;
            case 2:
            case 3:
            case 5:
            case 6:
            case 8:
                v0_ = rand() % GetNumVertices();
                f0_ = rand() % GetNumFacesAroundVertex();
                break;
            case 4:
                f0_ = rand() & 3;
                v0_ = rand() % 3;
                break;
        }
        GetHemisphere();
        LockStack();
        SetUserStack();
        isInitialized_ = IsInitialized();
        if (!isInitialized_) {
            gameState_ = 1;
        }
        Update();
    }

    /**
     * Flattens every enabled (part type, part, non-identity turn) triple into one range [0, s0)
     * and draws from it. Example: faces enabled with 6 parts and cycle 4 give slots [0,18);
     * vertices with 8 parts and cycle 3 add [18,34). Then n = 25 gives d = 7, rot = 1, part 3. s0
     * must be nonzero, so the rotation type needs at least one of bits 0-2 set.
     */
    private void DoRandom_() {
        if (OnRandom_()) {
            return;
        }
        int[] cycle = new int[]{
                GetCycleF() - 1,
                GetCycleV() - 1,
                GetCycleE() - 1};
        int n;
        int s0 = 0;
        int[][] ns = new int[3][2];
        int type = GetRotType();
        int no = GetPolyhedraType();
        int base = 0;
        for (int i = 0; i < 3; i++) {
            ns[i][0] = ns[i][1] = base;
            // Bit i of the rotation type enables part type i (0 face, 1 vertex, 2 edge).
            if ((type & (1 << i)) != 0) {
                int k = GetNumParts(no, i) * cycle[i];
                s0 += k;
                ns[i][1] += k;
                base += k;
            }
        }

        int[] m = new int[]{
                1, 1, 1
        };
        CPuzzleDef def = GetPuzzleDef();
        if (def != null) {
            // Selectable depths are half the layers rounded up, minus undefined layers. Example: 5
            // layers give 3, and one null layer leaves 2, so the depth is rand() % 2.
            for (int i = 0; i < 3; i++) {
                int ct = def.GetNumLayers(i);
                ct = (ct >> 1) + (ct & 1);
                for (int k = ct - 1; k >= 0; k--) {
                    if (def.GetLayer(i, k) == null) {
                        ct--;
                    }
                }
                if (ct > 0) {
                    m[i] = ct;
                }
            }
        } else {
            for (int i = 0; i < 3; i++) {
                int ct = GetMultlay(i);
                // Without a definition the depth only varies when mask 2 is set. Example:
                // GetMultlay = 2 gives 3, and rounding half up gives m = 2.
                if (ct > 0 && GetMask(i, 2) != 0) {
                    ct++;
                    m[i] = (ct >> 1) + (ct & 1);
                }
            }
        }
        // Allows up to 4 × numScrambles_ draws and stops once the preset size reaches
        // numScrambles_.
        for (int k = (numScrambles_ << 2) - 1; k >= 0; k--) {
            n = rand() % s0;
            for (int mi = 0; mi < 3; mi++) {
                if (ns[mi][0] <= n && n < ns[mi][1]) {
                    int d = n - ns[mi][0];
                    int rot = d % cycle[mi];
                    n = d / cycle[mi];

                    DoStack(mi, n, rot, true,
                            (m[mi] <= 1) ? 0 : (rand() % m[mi]));
                    break;
                }
            }
            if (GetPresetSize() >= numScrambles_) {
                break;
            }
        }
    }

    /**
     * The first call leaves normal play (view mode 1, no arrows or dots). Later calls start the
     * drawable's snap-back animation, whose completion in OnTimer restores mode 0.
     */
    public void OnAdjust() {
        if (viewMode_ == 0) {
            viewMode_ = 1;
        } else {
            drawable_.StartAjustAnimation();
        }
        Update();
    }

    /**
     * modifiers_ is rebuilt from this event alone: bit 1 is Shift and bit 2 is Ctrl. Pressing one
     * of these keys re-hovers at the last position so the layer highlight follows.
     */
    public void OnKeyDown(KeyEvent e) {
        if (gameState_ == 3) {
            return;
        }
        int code = e.getKeyCode();
        modifiers_ = 0;
        if (code == KeyEvent.VK_SHIFT ||
                code == KeyEvent.VK_CONTROL) {
            modifiers_ |= (code == KeyEvent.VK_SHIFT) ? 1 : 2;
            OnMouseMove_(lastX_, lastY_, lastSide_, true);
            return;
        }

        int modifiersEx = e.getModifiersEx();
        if ((modifiersEx & InputEvent.SHIFT_DOWN_MASK) != 0) {
            modifiers_ |= 1;
        }
        if ((modifiersEx & InputEvent.CTRL_DOWN_MASK) != 0) {
            modifiers_ |= 2;
        }
        switch (code) {
            case KeyEvent.VK_BACK_SPACE:
                // With no player moves and a locked scramble, Backspace would undo into the
                // scramble, so it asks first and unlocks only on Yes.
                if (GetUserSize() == 0 && GetPresetSize() != 0 &&
                        IsStackLocked()) {
                    if (JOptionPane.showOptionDialog(
                            applet_.GetFrame(),
                            "Unlock random stack?",
                            "Warning",
                            JOptionPane.YES_NO_OPTION,
                            JOptionPane.WARNING_MESSAGE,
                            null, null, null
                            ) != 0) {
                        break;
                    }
                    UnlockStack();
                }
                UndoStack();

                SetScore();
                isInitialized_ = IsInitialized();
                // An undo that returns to the solved state during play moves the game back to
                // state 0.
                if (isInitialized_ && gameState_ == 1) {
                    gameState_ = 0;
                }
                Update();
                break;
        }
    }

    /**
     * Releasing Shift or Ctrl clears its bit and refreshes the hover. Arrow keys map to
     * DoCursorKey codes down 0, up 1, left 2, right 3, all ignored while gameState_ is 3.
     */
    public void OnKeyUp(KeyEvent e) {
        super.OnKeyUp(e);
        if (gameState_ == 3) {
            return;
        }
        if (e.getKeyCode() == KeyEvent.VK_SHIFT ||
                e.getKeyCode() == KeyEvent.VK_CONTROL) {
            modifiers_ &= ~((e.getKeyCode() == KeyEvent.VK_SHIFT) ?
                    1 : 2);
            OnMouseMove_(lastX_, lastY_, lastSide_, true);
            return;
        }
        switch (e.getKeyCode()) {
            case KeyEvent.VK_UP:
                DoCursorKey(1);
                break;

            case KeyEvent.VK_DOWN:
                DoCursorKey(0);
                break;
            case KeyEvent.VK_LEFT:
                DoCursorKey(2);
                break;
            case KeyEvent.VK_RIGHT:
                DoCursorKey(3);
                break;
        }
    }

    protected boolean DoCursorKey(int i) {
        return true;
    }

    /**
     * Polls the drawable's state bits: 0x80000000 rotation, 0x40000000 twist, 0x20000000 adjust.
     * The returned mask has bit 1 for a view change and bit 2 for a finished twist. The clock
     * keeps advancing endTime_ only in state 1, so it freezes once solved.
     */
    public int OnTimer() {
        int update = 0;
        if ((drawable_.state_ & 0x80000000) != 0
                && RotateCallback()) {
            update |= 1;
        }
        if ((drawable_.state_ & 0x40000000) != 0
                && TwistCallback()) {
            update |= 0x02;
        }
        if ((drawable_.state_ & 0x20000000) != 0
                && drawable_.AjustCallback()) {
            // The adjust timer packs type in bits 8-15, number in bits 0-7 and freelook in bit 16.
            // Example: 0x10305 gives type 3, number 5, freelook true.
            int type = (drawable_.ajustTimer_.data_ >> 8) & 0xff;
            int no = drawable_.ajustTimer_.data_ & 0xff;
            boolean freelook = (drawable_.ajustTimer_.data_ & 0x10000) != 0;
            drawable_.InitViewMatrix();
            viewMode_ = 0;
            if (GetPolyhedraType() == 6) {
                type |= 0x8000;
            }
            SetOrientation(type, no, freelook);
            OnMouseMove_(lastX_, lastY_, lastSide_, false);
            update |= 1;
        }
        if (startTime_ != 0) {
            if (gameState_ == 1) {
                endTime_ = GetSeconds_();
            }
            SetTime();
        }
        return update;
    }

    /**
     * Copies the current numbering: vertex slots for types 1 and 3, face slots otherwise. The
     * count is 8 for type 6 and 24 for type 8; null is returned when the type has no count.
     */
    private int[] GetLogFaces() {

        int[] faces = null;
        int ct;
        switch (GetPolyhedraType()) {
            case 0:
            case 2:
            case 4:
            case 5:
                ct = GetNumFaces();
                break;
            case 1:
            case 3:
                ct = GetNumVertices();
                break;
            case 6:
                ct = 8;
                break;
            case 8:
                ct = 24;
                break;
            default:
                ct = 0;
                break;
        }
        if (ct > 0) {
            faces = new int[ct];
            if (GetPolyhedraType() == 1 ||
                    GetPolyhedraType() == 3) {
                for (int i = 0; i < ct; i++) {
                    faces[i] = vertices_[i];
                }
            } else {
                for (int i = 0; i < ct; i++) {
                    faces[i] = faces_[i];
                }
            }
        }
        return faces;
    }

    /**
     * A right-button click picks the opposite arrow: half the arrow count is added with
     * wrap-around (6 arrows: 4 becomes 1), or bit 1 is flipped for type 4 (0↔2, 1↔3). A
     * side-canvas click then mirrors the index.
     */
    protected void StartRotatePolyhedra(boolean inv, boolean side, int no) {
        curArrow_ = no;
        if (inv) {
            if (GetPolyhedraType() == 4) {
                curArrow_ ^= 0x2;
            } else {
                curArrow_ += numArrows_ >> 1;
                if (curArrow_ >= numArrows_) {
                    curArrow_ -= numArrows_;
                }
            }
        }
        if (side) {
            if (GetPolyhedraType() == 4) {
                curArrow_ = 3 - curArrow_;
            } else {
                curArrow_ = arrowCnvs_[typeInfo_.type_][curArrow_];
            }
        }
        StartRotatePolyhedra();
    }

    /**
     * The inverse view shifts the index passed to the drawable again: type 4 adds 3 modulo 4 (2
     * becomes 1), other types add half the arrow count. rotateArrow_ keeps the unshifted index for
     * the logical rotation.
     */
    private void StartRotatePolyhedra() {
        if (curDot_ != -1) {
            curDot_ = -1;
            SetCurDot(curDot_);
        }

        int no = curArrow_;
        if (IsInverse()) {
            if (GetPolyhedraType() == 4) {
                no += 0x03;
                no &= 0x03;
            } else {
                no += numArrows_ >> 1;
                if (no >= numArrows_) {
                    no -= numArrows_;
                }
            }
        }
        rotateArrow_ = curArrow_;
        drawable_.RotateAroundEdge(no);
    }

    /**
     * Once the drawable reports the rotation finished, normal view mode commits it to the
     * numbering. The part under the still pointer is then hit-tested again because a different
     * part now sits there.
     */
    private boolean RotateCallback() {
        boolean update = false;
        if (drawable_.RotateCallback()) {
            if (viewMode_ == 0) {
                GetLogFaces();
                RotatePolyhedra(rotateArrow_);
                GetHemisphere();
                update = true;
                SetGlColors();
            }
            int no = GetMousePart(lastX_, lastY_, lastSide_);
            curDot_ = (no & MPART_D_) != 0 ? no & ~MPART_D_ : -1;
            SetCurDot(curDot_);
        }
        return update;
    }

    /**
     * On twist completion the move is committed before the hover is refreshed. The layer bits
     * follow the modifiers: kept whole for depth 4 or more, reduced to the Shift bit for depth 2
     * or 3, dropped below 2. Example: depth 3 with Shift+Ctrl (3) keeps 1.
     */
    private boolean TwistCallback() {
        boolean update;
        if (update = drawable_.TwistCallback()) {
            DoRotate();
            int no = GetMousePart(lastX_, lastY_, lastSide_);
            curDot_ = (no & MPART_D_) != 0 ? no & ~MPART_D_ : -1;
            no = 0;
            if (curDot_ != -1) {
                int ct = GetMultlay((curDot_ >> 16) & 3);
                no = GetModifiers() & 3;
                if (ct < 4) {
                    no = (ct < 2) ? 0 : no & 1;
                }
                no <<= 24;
            }
            SetCurDot(curDot_ | no);
            recordAnimation(true);
        } else {
            recordAnimation(false);
        }
        return update;
    }

    /**
     * Decodes twistDot_: part type from bits 16-17, index from bits 0-6, reverse from bits 12-15.
     * For type 3 the low bit flips direction and the rest splits into group and offset. Example:
     * dim 2 and index 13 flip, then 6 gives ct 0 and group 3.
     */
    private void DoRotate() {
        int ct, type = (twistDot_ >> 16) & 3;
        int no = twistDot_ & 0x07f;
        boolean dir = (twistDot_ & 0xf000) != 0;

        ct = 0;
        int n = 0;
        if (type == 3) {
            n = no;
            int dim = GetDim();
            if ((no & 0x1) != 0) {
                dir = dir ? false : true;
            }
            no >>= 1;
            ct = no % dim;
            no /= dim;
        } else if (GetPuzzleDef() != null) {
            n = GetNumLayers(type);
            // Selector 1 or 3 means one layer deep and 2 means two; with a definition, depths
            // beyond half the layer count fall back to 0.
            switch ((twistDot_ >> 24) & 3) {
                case 1:
                case 3:
                    ct = 1;
                    break;
                case 2:
                    ct = 2;
                    break;
            }
            if (ct > (n >> 1)) {
                ct = 0;
            }
        } else {
            if (IsMultlay(type)) {
                switch ((twistDot_ >> 24) & 3) {
                    case 1:
                    case 3:
                        ct = 1;
                        break;
                    case 2:
                        ct = 2;
                        break;
                }
            }
        }
        n = 0;
        // Sphere objects store the number of rotate units minus one; for other objects a blocked
        // part gives -1 and no move is pushed.
        if (this instanceof ISphereObj sphere) {
            n = sphere.GetNumRotateUnits(type, no) - 1;
        } else if (IsBlocked(no)) {
            n = -1;
        }
        if (n >= 0) {
            DoStack(type, no, n, dir == false, ct);
        }
        SetGlColors();
        isInitialized_ = IsInitialized();
        // Solving by a twist during play moves the game to state 2.
        if (isInitialized_ && gameState_ == 1)
            gameState_ = 2;
        SetScore();
    }

    protected boolean IsBlocked(int rot) {
        return false;
    }

    /**
     * Pops the last element and applies its inverse, returning 0 when nothing could be popped.
     * DoStack turns n+1 steps when dir_ is true, and this turns cycle - (n+1), so the two sum to a
     * full cycle. Example: cycle 4, n 0: 1 step forward, 3 to undo.
     */
    public int UndoStack() {
        int n;
        int no1;
        CStackElement no = new CStackElement(0);
        n = GetUserSize();
        if (!stack_.Pop(no)) {
            return 0;
        }
        // Two-unit sphere moves span two stack entries, merged as (n0 + n1 + 2) % cycle - 1.
        // Example: cycle 5, n0 = 2, n1 = 3 gives 1.
        if (this instanceof ISphereObj sphere &&
                sphere.GetNumRotateUnits(no.rot_, no.no_) == 2) {
            CStackElement n1 = new CStackElement(0);
            if (!stack_.Pop(n1)) {
                return 0;
            }
            no1 = 0;
            switch (no.rot_) {
                case 0:
                    no1 = GetCycleF();
                    break;
                case 1:
                    no1 = GetCycleV();
                    break;
                case 2:
                    no1 = GetCycleE();
                    break;
            }
            if (no1 == 0) {
                return 0;
            }
            no.n_ = (no.n_ + n1.n_ + 2) % no1 - 1;
        }
        int cycle = getStackCycle(no);
        switch (no.rot_) {
            // The default branch also covers part type 0 and any value outside 1..3.
            default:
                n = no.n_ + 1;
                if (no.dir_) {
                    n = cycle - n;
                }
                RotateF(no.no_, n, no.lineNo_);
                break;
            case 1:
                n = no.n_ + 1;
                if (no.dir_) {
                    n = cycle - n;
                }
                RotateV(no.no_, n, no.lineNo_);
                break;
            case 2:
                n = no.n_ + 1;
                if (no.dir_)
                    n = cycle - n;
                RotateE(no.no_, n, no.lineNo_);
                break;
            case 3:
                n = no.n_ + 1;
                if (no.dir_) {
                    n = cycle - n;
                }
                RotateI(no.no_, n, no.lineNo_);
                break;
        }
        return 1;
    }

    /**
     * The hit areas are in pixels, so a resize rebuilds them. Example: 600×400 with viewRadius_
     * 1.25 gives size 400 and scale 160 px per unit. The region builders read the drawable's
     * vectors, so SetDrawable must come first.
     */
    public void OnSize(int w, int h) {
        CGL.frustum_.set(viewAngle_, viewRadius_);
        CGL.frustum_.setMatrix();
        size_ = w < h ? w : h;
        width_ = w;
        height_ = h;
        scale_ = (size_ >> 1) / viewRadius_;
        SetArrows();
        GetRotType();
        MakeRegions();
        Update();
    }

    /**
     * Rotation type bits: 1 face, 2 vertex, 4 edge; 7 enables all three.
     */
    private void MakeRegions() {
        switch (GetRotType()) {
            case 1:
                if (IsOrthogonalCube()) {
                    MakeRegionsFI(regions_, 0);
                } else {
                    regions_[0] = MakeRegionsF(false, 1.0);
                }
                break;
            case 2:
                regions_[1] = MakeRegionsV(false);
                break;
            case 3:
                MakeRegionsFV(regions_);
                break;
            case 4:
                regions_[2] = MakeRegionsE(0.0);
                break;
            case 5:
                MakeRegionsFE(regions_);
                break;
            case 6:
                MakeRegionsVE(regions_);
                break;
            case 7:
                if (GetPolyhedraType() == 4) {
                    regions_[0] = MakeRegionsF(false, 0.0);
                    regions_[1] = MakeRegionsV(false);
                    regions_[2] = MakeRegionsE(1.0);
                } else {
                    MakeRegionsFVE(regions_, 0);
                }
                break;
        }
    }

    /**
     * An arrow starts a whole-body rotation, with the right button taking the opposite direction.
     * A dot starts a twist only when no rotation or twist animation is running: it highlights the
     * dot with its layer bits, animates, and records the logical target in twistDot_.
     */
    private void OnClick(int x, int y, boolean pop, boolean side) {

        int no = GetMousePart(x, y, side);
        switch (no & 0x30000000) {
            case MPART_A_:
                StartRotatePolyhedra(pop, side, no & 0xefffffff);
                break;
            case MPART_D_:
                if ((drawable_.state_ & 0xc0000000) == 0) {
                    curDot_ = no & 0xdfffffff;
                    curArrow_ = -1;
                    no = (curDot_ >> 16) & 3;
                    int k = GetModifiers() & 3;
                    int ct = GetMultlay(no);
                    k = GetModifiers();
                    if (ct < 4) {
                        k = (ct < 2) ? 0 : k & 1;
                    }
                    k <<= 24;
                    SetCurDot(curDot_ | k);
                    int part = curDot_ & 0xffff;
                    drawable_.TwistAnimation(no, part, pop);
                    twistDot_ = GetRotateNo(no, part);
                    if (pop) {
                        twistDot_ |= 0x00008000;
                        curDot_ |= 0x00008000;
                    }
                    twistDot_ |= k;
                }
                break;
        }
    }

    private boolean isDragging_ = false;

    private CVector3D dragSt_ = new CVector3D();
    private CVector3D dragEd_ = new CVector3D();

    /**
     * Arcball mapping: the GL point is lifted onto the unit hemisphere, z = sqrt(1 - x² - y²), and
     * points outside the disk are pulled onto its rim. Example: (0.6, 0) gives z = 0.8; (2, 0)
     * becomes (1, 0, 0).
     */
    private void MouseToVector(int x, int y, CVector3D v, boolean side) {
        WinToGL(x, y, side, v);
        double d = v.x_ * v.x_ + v.y_ * v.y_;
        if (d >= 1.0) {
            d = Math.sqrt(d);
            v.x_ /= d;
            v.y_ /= d;
            v.z_ = 0.0;
        } else {
            v.z_ = Math.sqrt(1.0 - d);
        }
    }

    private POINTEX pressedPoint_ = new POINTEX();

    boolean pressedSide_;

    /**
     * Stores the drag start vector and press point. The trace line is diagnostic output when the
     * event's Shift/Ctrl state disagrees with the tracked modifiers_.
     */
    public void OnMousePressed(MouseEvent e, boolean side) {
        if (gameState_ == 3) {
            return;
        }
        int x = e.getX();
        int y = e.getY();

        if (((e.getModifiersEx() & (InputEvent.SHIFT_DOWN_MASK |
                InputEvent.CTRL_DOWN_MASK)) != 0) !=
                ((modifiers_ & 3) != 0)
        ) {
            println("OnMousePressed :" +
                    Integer.toString(e.getModifiersEx(), 16)
                    + "," + modifiers_);
        }
        SetModifiers(e);
        MouseToVector(x, y, dragSt_, side);
        pressedPoint_.x = x;
        pressedPoint_.y = y;
        lastX_ = x;
        lastY_ = y;
        lastSide_ = side;
    }

    public void OnMouseReleased(MouseEvent e, boolean side) {
        int x = e.getX();
        int y = e.getY();
        boolean pop = (e.getButton() == MouseEvent.BUTTON3);
        if (gameState_ == 3) {
            return;
        }
        int dx = Math.abs(pressedPoint_.x - x);
        int dy = Math.abs(pressedPoint_.y - y);
        // Movement under 4 px on both axes counts as a click.
        if (dx < 4 && dy < 4) {
            OnClick(x, y, pop, side);
        }

        if (dx != 0 || dy != 0) {
            if (isDragging_) {
                isDragging_ = false;
                // The snap-back animation starts only when drag was the sole mode bit; a drag
                // begun after OnAdjust leaves mode 3.
                if (viewMode_ == 2) {
                    drawable_.StartAjustAnimation();
                }
            } else if (dx >= 4 || dy >= 4) {
                OnClick(x, y, pop, side);
            }
        }
        lastX_ = x;
        lastY_ = y;
        lastSide_ = side;
    }

    /**
     * Captured while no drag is active. Each drag event rotates a copy of it by the total angle
     * from the start vector, so drag steps do not accumulate error.
     */
    private CMatrix3D viewMatrix0_ = new CMatrix3D();

    public void OnMouseDrag(MouseEvent e, boolean side) {
        if (gameState_ == 3) {
            return;
        }
        int x = e.getX();
        int y = e.getY();

        SetModifiers(e);
        OnMouseDrag_(x, y, side);
    }

    /**
     * A drag starts only over a dot and after more than 2 px of movement from the last position.
     * GetMousePart returns 0 outside mode 0, so no drag can start then. The axis is end × start
     * with x and z negated, and the angle is the angle between the two vectors.
     */
    private void OnMouseDrag_(int x, int y, boolean side) {
        if (dragOff_) {
            return;
        }
        if (!isDragging_) {
            int no = GetMousePart(x, y, side);
            drawable_.GetViewMatrix(viewMatrix0_);
            if ((no & MPART_D_) == 0)
                return;
            int dx = lastX_ - x;
            if (-2 <= dx && dx <= 2) {
                int dy = lastY_ - y;
                if (-2 <= dy && dy <= 2) {
                    return;
                }
            }
            isDragging_ = true;
            SetCursor(false, side);
            if (curDot_ != -1) {
                curDot_ = -1;
                SetCurDot(curDot_);
            }
            viewMode_ |= 2;
        }
        lastX_ = x;
        lastY_ = y;
        lastSide_ = side;
        MouseToVector(x, y, dragEd_, side);
        CVector3D v = dragEd_.crossProduct(dragSt_);
        v.x_ = -v.x_;
        v.z_ = -v.z_;
        double a = CVector3D.CalculateInnerAngle(dragSt_, dragEd_);

        CMatrix3D matrix = new CMatrix3D(viewMatrix0_);
        matrix.rotate(v, -a);
        SetViewMatrix(matrix);
    }


    public void OnMouseMove(MouseEvent e, boolean lastSide) {
        int x = e.getX();
        int y = e.getY();
        SetModifiers(e);
        OnMouseMove_(x, y, lastSide, false);
    }

    /**
     * Updates the hover. Over an arrow, any dot highlight is cleared. Over a dot, the highlight is
     * set with its layer bits unless the dot is unchanged and force is false. Elsewhere both
     * selections are cleared. Highlights are left alone while a rotation or twist animation runs.
     */
    private void OnMouseMove_(int x, int y, boolean side, boolean force) {
        int no = GetMousePart(x, y, side);
        boolean cursor = false;
        lastX_ = x;
        lastY_ = y;
        lastSide_ = side;
        switch (no & 0x30000000) {
            case MPART_A_:
                cursor = true;
                if (curDot_ >= 0 && (drawable_.state_ & 0xc0000000) == 0) {
                    curDot_ = -1;
                    SetCurDot(curDot_);
                    Invalidate();
                }
                break;
            case MPART_D_:
                cursor = true;
                no &= 0xdfffffff;
                if (!force && no == curDot_) {
                    break;
                }
                curDot_ = no;
                if ((drawable_.state_ & 0xc0000000) == 0) {
                    int ct = GetMultlay((curDot_ >> 16) & 3);
                    no = GetModifiers() & 3;
                    if (ct < 4) {
                        no = (ct < 2) ? 0 : no & 1;
                    }
                    SetCurDot(curDot_ | (no << 24));
                    Invalidate();
                }
                break;
            default:
                if (curDot_ >= 0 || curArrow_ >= 0) {
                    curArrow_ = -1;
                    curDot_ = -1;
                    if ((drawable_.state_ & 0xc0000000) == 0) {
                        SetCurDot(curDot_);
                        Invalidate();
                    }
                }
                break;
        }
        SetCursor(cursor, side);
    }

    /**
     * Arrows are tested in raw window coordinates first. Regions are tested after CnvPoint maps
     * the point into the unmirrored frame, with x and y swapped on the type-4 side canvas. The
     * first matching region wins, and 0 means nothing was hit.
     */
    protected int GetMousePart(int x, int y, boolean side) {
        if (viewMode_ == 0) {
            for (int i = 0; i < numArrows_; i++) {
                if (arrows_[i].contains(x, y)) {
                    return MPART_A_ | i;
                }
            }
        }
        Point p1 = new Point(x, y);
        Point p = CnvPoint(IsInverse(), side, p1);
        if (side && GetPolyhedraType() == 4) {
            int tmp = p.y;
            p.y = p.x;
            p.x = tmp;
        }

        if (viewMode_ != 0) {
            return 0;
        }
        int region = -1;
        for (int i = 0; i < regions_.length; i++) {
            if (regions_[i] == null) {
                continue;
            }
            int ct = GetNumRegions(i);
            for (region = 0; region < regions_[i].length; region++) {
                if (regions_[i][region].Contains(p)) {
                    return MPART_D_ | ConvertRegion(side, i, region);
                }
            }
        }
        return 0;
    }

    /**
     * On the side canvas the region index is mirrored to the part it shows. Type 3 keeps bit 0 and
     * reverses positions within each group of dim: dim 3, region 10 gives 6. Block cubes reverse
     * the group of four and flip bit 1 on odd slots (5 gives 19). Types 6 and 8 offset by the
     * region count; others reverse, so with 12 faces 0 becomes 11.
     */
    protected int ConvertRegion(boolean side, int type,
                                int region) {
        int no = region;
        int ct = GetNumRegions(type);
        if (side) {
            if (type == 3) {
                int dim = GetDim();
                int i = no & 1;
                no >>= 1;
                no = (no / dim) * dim + ((dim - 1) - (no % dim));
                no = (no << 1) | i;
            } else {
                int mode = GetPolyhedraType();
                if (GetPolyhedraType() == 4) {
                    switch (type) {
                        case 0:
                            no += 2;
                            break;
                        case 1:
                            no ^= 2;
                            break;
                        default:
                            no = (new int[]{5, 4, 2, 3, 1})[no];
                            break;
                    }
                } else if (IsBlockCubeObj()) {
                    no = ((5 - (no >> 2)) << 2) | (no & 3);
                    if ((no & 1) != 0) {
                        no ^= 2;
                    }
                } else {
                    if (mode == 6 || mode == 8) {
                        no += ct;
                    } else {
                        no = numParts_[type] - 1 - no;
                    }
                }
            }
        }
        return (type << 16) | no;
    }

    protected boolean IsInverse() {
        return (dir_ & 1) != 0;
    }

    public void SetViewMatrix(CMatrix3D matrix) {
        if (drawable_ != null) {
            drawable_.SetViewMatrix(matrix);
        }
    }

    /**
     * Asks the drawable which part is under the point. Rotation types 1, 2 and 4 give the valid
     * range; other types give 0, so every pick is reported as an error and -1 is returned.
     */
    public int GetFaceOnMouse(double x, double y, boolean side) {
        if (drawable_ != null) {
            int rot = drawable_.GetPartOnMouse(x, y);
            if (rot >= 0) {
                int ct = 0;
                switch (GetRotType()) {
                    case 0:
                        break;
                    case 1:
                        ct = GetNumFaces();
                        break;
                    case 2:
                        ct = GetNumVertices();
                        break;
                    case 3:
                        break;
                    case 4:
                        ct = GetNumEdges();
                        break;
                }
                // inverse
                if (side) {
                    rot = ct - 1 - rot;
                }
                if (rot >= 0 && rot < ct) {
                    return rot;
                } else {
                    System.err.println("GetFaceOnMouse error " + rot);
                }
            }
        }
        return -1;
    }

    /**
     * Keeps index bits 0-15 and layer bits 24-25 and passes the part type separately. For type 6
     * with a nonzero mask, indices at or above twice the region count clear the highlight.
     */
    public void SetCurDot(int no) {
        if (drawable_ != null) {
            int i = -1;
            if (no != -1) {
                i = (no >> 16) & 3;
                no &= 0x0300ffff;
                if (i < 3 && GetMask(i) != 0 &&
                        GetPolyhedraType() == 6 &&
                        ((no & 0xffff) >= (GetNumRegions(i) << 1))) {
                    no = -1;
                }
            }
            drawable_.SetCurDot(i, no);
        }
    }

    /**
     * Ring radius in pixels at the arrow midpoint. Example: size 400 with the defaults gives r =
     * 200 × 1.1375 / 1.25 = 182 and an arrow length of 160 × 0.15 = 24 px. Each arrow is scaled,
     * moved out by r and turned by start + i × (-2π / count).
     */
    protected void SetArrows() {
        CMatrix2D mtx = new CMatrix2D();
        double r = (size_ >> 1) *
                (radius_ + arrowDist_ + arrowLen_ * 0.50) / viewRadius_;
        double ar = -2.0 * Math.PI / numArrows_;
        double l = scale_ * arrowLen_;

        for (int i = 0; i < numArrows_; i++) {
            mtx.set(l);
            mtx.translate(0, -r);
            mtx.rotate(
                    startArrowAngle_ + ar * i);
            arrows_[i] = GetArrowCoord(mtx);
        }
        if (drawable_ != null) {
            drawable_.SetArrowCoord(startArrowAngle_, radius_, arrowDist_, arrowLen_);
        }
    }

    /**
     * Builds a polygon from the first ct entries of p.
     */
    private static PolygonEX CreatePolygonRgn(
            Point[] p,
            int ct) {
        PolygonEX polygon = new PolygonEX();
        for (int i = 0; i < ct; i++) {
            polygon.addPoint(p[i].x, p[i].y);
        }
        return polygon;
    }

    /**
     * Transforms the four template points of the GL arrow and shifts them to the window centre.
     */
    protected PolygonEX GetArrowCoord(CMatrix2D mtx) {
        PolygonEX polygon = new PolygonEX();
        for (int i = 0; i < 4; i++) {
            CVector2D v = mtx.apply(
                    new CVector2D(
                            CGlArrow.points_[i][0],
                            CGlArrow.points_[i][1]));
            polygon.addPoint(
                    (int) (v.x_ + (width_ >> 1)),
                    (int) (v.y_ + (height_ >> 1)));
        }
        return polygon;
    }

    /**
     * Fills s[i] with the conversion of d[i] for the first ct entries.
     */
    protected void CnvPoints(
            boolean inv, boolean side,
            int ct, Point[] d, Point[] s) {

        for (int i = 0; i < ct; i++) {
            s[i] = CnvPoint(inv, side, d[i]);
        }
    }

    /**
     * Maps window coordinates into the unmirrored frame used for the regions. For types 4 and 7
     * the inverse view transposes, mirroring x on the front canvas: width 400 and (10, 30) give
     * (369, 10). Types 6 and 8 turn the point half a circle when inverted. Other types mirror x
     * when inverted and y when side differs from inverse.
     */
    protected POINTEX CnvPoint(boolean inv, boolean side,
                               Point p) {
        int no = GetPolyhedraType();
        POINTEX obj = new POINTEX(p);
        if (no == 4 || no == 7) {
            if (inv) {
                obj.y = p.x;
                obj.x = side ? p.y : width_ - 1 - p.y;
            } else {
                if (side) {
                    obj.y = height_ - 1 - obj.y;
                }
            }
        } else if (no == 6 || no == 8) {
            if (inv) {
                obj.x = width_ - 1 - obj.x;
                obj.y = height_ - 1 - obj.y;
            }
        } else {
            if (inv) {
                obj.x = width_ - 1 - obj.x;
            }
            if (side ^ inv) {
                obj.y = height_ - 1 - obj.y;
            }
        }
        return obj;
    }

    /**
     * Types 6 and 8 ignore the side canvas. The result is centred and divided by scale_ with no y
     * flip, and z is left for the caller. Example: 400×400 with scale 160 maps (280, 200) to (0.5,
     * 0).
     */
    void WinToGL(int x, int y, boolean side, CVector3D v) {
        switch (GetPolyhedraType()) {
            case 6:
            case 8:
                side = false;
                break;
        }
        POINTEX p = CnvPoint(IsInverse(), side, new POINTEX(x, y));
        p.x -= width_ >> 1;
        p.y -= height_ >> 1;
        v.x_ = (p.x / scale_);
        v.y_ = (p.y / scale_);
    }

    /**
     * When CGL flag 1 is set the point is projected through the frustum first.
     */
    protected POINTEX GLtoWin(CVector3D p) {
        if (CGL.getFlag(1)) {
            CVector3D v = CGL.frustum_.apply(p);
            return GLtoWin(v.x_, v.y_);
        }
        return GLtoWin(p.x_, p.y_);
    }

    /**
     * y is flipped because window y grows downward. Example: 400×400, scale 160: (0.5, 0.5) maps
     * to (280, 120).
     */
    protected POINTEX GLtoWin(double x, double y) {
        int wx = (int) ((width_ >> 1) + x * scale_);
        int wy = (int) ((height_ >> 1) - y * scale_);
        return new POINTEX(wx, wy);
    }

    public void Update() {
        SetGlColors();
        Invalidate();
    }

    private void Invalidate() {
    }

    /**
     * For each face, every vertex and edge position is moved from the face centre by ratio (1 the
     * true point, 0.5 halfway, 0 the centre) and projected ignoring z. The region is the polygon
     * through the face's vertex links, or its edge links when inv is set. The buffers require at
     * most 10 regions, 20 vertices, 30 edges and 5 corners.
     */
    protected REGIONEX[] MakeRegionsF(boolean inv, double ratio) {
        int ct = GetNumRegions(0);
        REGIONEX[] f = new REGIONEX[ct];
        CVector3D[] posF = GetFVectors();
        CVector3D[] posV = GetVVectors();
        CVector3D[] posE = GetEVectors();
        int numP = GetNumEdgesPerFace();
        int numV = GetNumVertices();
        int numE = GetNumEdges();
        POINTEX[][] pv = new POINTEX[10][20];
        POINTEX[][] pe = new POINTEX[10][30];
        POINT[] p = new POINT[5];
        CVector3D v = new CVector3D();
        for (int i = 0; i < ct; i++) {
            for (int j = 0; j < numV; j++) {
                v.x_ = posF[i].x_
                        + (posV[j].x_ - posF[i].x_) * ratio;
                v.y_ = posF[i].y_
                        + (posV[j].y_ - posF[i].y_) * ratio;
                pv[i][j] = GLtoWin(v.x_, v.y_);
            }
            for (int j = 0; j < numE; j++) {
                v.x_ = posF[i].x_
                        + (posE[j].x_ - posF[i].x_) * ratio;
                v.y_ = posF[i].y_
                        + (posE[j].y_ - posF[i].y_) * ratio;
                pe[i][j] = GLtoWin(v.x_, v.y_);
            }
        }
        for (int i = 0; i < ct; i++) {
            for (int j = 0; j < numP; j++) {
                p[j] = inv ? pe[i][GetFELink(i, j)] :
                        pv[i][GetFVLink(i, j)];
            }
            f[i] = new REGIONEX(p, numP);
        }
        return f;
    }

    public void OnPaint(boolean iGL) {
        CMatrix3D mtx = new CMatrix3D();
        drawable_.SetSide(iGL);
        Draw(mtx, IsInverse(), iGL);
    }

    /**
     * Builds a column-major model-view matrix: identity moved 5 units back, or to the frustum mid
     * depth when flag 1 is set. The inverse type-4 view swaps the x and y axes, with signs set by
     * side. Otherwise side negates z, inverse negates y, and side differing from inverse negates
     * x; type 6 ignores side.
     */
    private void Draw(CMatrix3D rotate, boolean inv, boolean side) {
        CGL.glClear();
        CGL.glMatrixMode(5888);
        float[] m =
                new float[]{
                        1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, -5, 1
                };
        if (CGL.getFlag(1)) {
            m[14] = (float) -CGL.frustum_.midZ_;
        }
        if (inv && GetPolyhedraType() == 4) {
            m[5] = 0;
            m[0] = 0;
            if (side) {
                m[4] = 1;
                m[1] = 1;
                m[10] = -1;
            } else {
                m[10] = 1;
                m[1] = (float) 1;
                m[4] = -1;
            }
        } else {
            if (GetPolyhedraType() == 6) {
                side = false;
            }
            if (side) {
                m[10] = -1;
            }
            if (inv) {
                m[5] = -1;
            }
            if (side ^ inv) {
                m[0] = -1;
            }
        }
        CGL.glLoadMatrixf(m);
        CGL.enable(2929);
        CGL.glPolygonMode(1028, 6914);
        CGL.glFrontFace(2304);
        CGL.enable(2884);
        if (CGL.getFlag(0)) {
            CGL.setLight(side, inv);
        } else {
            CGL.disable(2896);
        }
        drawable_.Draw();
    }

    /**
     * Packs the move into one short stack entry before pushing and applying it.
     */
    public void DoStack(int rot, int no, int rot2,
                        boolean dir, int mask) {
        DoStack(CStackElement.Pack_(rot, no, rot2, dir, mask));
    }

    /**
     * Player moves sit after the scramble in the stack, at indices [preset, preset + user).
     */
    public Vector<String> GetUserStackLog() {
        int base = GetPresetSize();
        return GetStackLog(base, base + GetUserSize());
    }

    /**
     * Entries that cannot be peeked are skipped, and with the default GetAlgoString the list holds
     * nulls.
     */
    private Vector<String> GetStackLog(int from, int to) {
        Vector<String> result = new Vector<String>();
        CStackElement obj = new CStackElement(0);
        int ct = 0;
        byte[] buf = new byte[(to - from) * 32];
        for (int i = from; i < to; i++) {
            if (stack_.Peek(i, obj)) {
                result.add(GetAlgoString(obj));
            }
        }
        return result;
    }

    /**
     * Returns null when the player has made no move.
     */
    public String GetLastAlgoString() {
        int userSize = GetUserSize();
        if (userSize <= 0) {
            return null;
        }
        userSize += GetPresetSize();
        CStackElement obj = new CStackElement(0);
        if (stack_.Peek(userSize - 1, obj)) {
            return GetAlgoString(obj);
        }
        return null;
    }

    char[] GetFaceNotations() {
        return null;
    }

    protected String GetAlgoString(CStackElement obj) {
        return null;
    }

    /**
     * Applies the move only if the stack accepted it: n + 1 steps when dir_ is true, cycle - (n +
     * 1) otherwise. Example: cycle 4, n 0, dir_ false turns 3 steps.
     */
    public void DoStack(short n) {
        int ct = GetUserSize();
        if (stack_.Push(n)) {
            CStackElement obj = new CStackElement(n);
            int no = getStackCycle(obj);
            int i;
            switch (obj.rot_) {
                case 0:

                    i = obj.n_ + 1;
                    if (!obj.dir_) {
                        i = no - i;
                    }
                    RotateF(obj.no_, i, obj.lineNo_);
                    break;
                case 1:
                    i = obj.n_ + 1;
                    if (!obj.dir_) {
                        i = no - i;
                    }
                    RotateV(obj.no_, i, obj.lineNo_);
                    break;
                case 2:
                    i = obj.n_ + 1;
                    if (!obj.dir_) {
                        i = no - i;
                    }
                    RotateE(obj.no_, i, obj.lineNo_);
                    break;
                case 3:
                    i = obj.n_ + 1;
                    if (!obj.dir_) {
                        i = no - i;
                    }
                    RotateI(obj.no_, i, obj.lineNo_);
                    break;
            }
        }
    }

    /**
     * Maps a clicked position to the part now there through the current numbering, tagged with
     * type << 16. An out-of-range index gives -1, which stays -1 after the OR. Block cubes treat
     * 24 facelets as 6 groups of 4, mapping the group through faces_ and rotating the offset by
     * the reference vertex (slot 0 for groups 0-2, slot 7 for 3-5).
     */
    protected int GetRotateNo(int type, int no) {
        int n = no;
        switch (type) {
            case 1:
                n = 0 <= n && n < GetNumVertices() ?
                        vertices_[n] : -1;
                break;
            case 2:
                n = 0 <= n && n < GetNumEdges() ?
                        edges_[n] : -1;
                break;
            case 3:
                int m = GetDim() << 1;
                int none = no / m;
                int no1 = no % m;
                n = faces_[none] * m + no1;
                break;
            default:
                if (IsBlockCubeObj()) {
                    if (0 <= n && n < 24) {
                        m = n >> 2;
                        int i = n & 3;
                        n = vertices_[m > 2 ? 7 : 0];
                        no = faces_[m];
                        return (no << 2) |
                                ((i + CCubeBase.GetVertexIndex(no, n)) & 3) |
                                (type << 16);
                    }
                    return -1;
                }
                n = 0 <= no && no < GetNumFaces() ?
                        faces_[no] : -1;
                break;
        }
        return n | (type << 16);
    }

    /**
     * Faces use their edge-link polygons at full size; vertex regions come from MakeRegionsV.
     */
    protected void MakeRegionsFV(REGIONEX[][] r) {
        r[0] = MakeRegionsF(true, 1);
        r[1] = MakeRegionsV(true);
    }

    /**
     * Face regions use ratio 0 for type 4 and half size otherwise; edge regions use 0.5.
     */
    protected void MakeRegionsFE(REGIONEX[][] r) {
        r[0] = MakeRegionsF(
                true,
                (GetPolyhedraType() == 4) ?
                        0 : 0.5);
        r[2] = MakeRegionsE(0.5);
    }

    /**
     * The default null leaves that row empty, and GetMousePart skips it.
     */
    protected REGIONEX[] MakeRegionsV(boolean inv) {
        return null;
    }

    protected void MakeRegionsFVE(REGIONEX[][] r, int no) {
    }

    protected void MakeRegionsVE(REGIONEX[][] r) {
    }

    protected void MakeRegionsFI(REGIONEX[][] r, int no) {
    }

    protected REGIONEX[] MakeRegionsE(double no) {
        return null;
    }

    protected void RotateI(int no, int n, int line) {
    }

    protected void RotateE(int no, int n, int line) {
    }

    /**
     * Type 6 has fixed counts: 49 vertex, 63 edge and 21 for the other types. Otherwise columns
     * 6-8 of constants_ apply, and type 3 exists only for orthogonal cubes as 6 × dim.
     */
    public int GetNumRegions(int type) {
        switch (GetPolyhedraType()) {
            case 6:
                if (type == 1) {
                    return 32 + 16 + 1;
                } else if (type == 2) {
                    return 63;
                } else {
                    return 8 + 8 + 4 + 1;
                }
            default:
                if (type < 3) {
                    return GetConstant(6 + type);
                } else if (IsOrthogonalCube()) {
                    return 6 * GetDim();
                } else {
                    return 0;
                }
        }
    }

    /**
     * Only zero versus nonzero matters; the frequency itself comes from the applet.
     */
    public void SetAnimationSpeed(double i) {
        animationOn_ = i != 0;
        drawable_.SetAnimFreq(animationOn_ ?
                applet_.GetAnimFreq() : 0);
    }

    void InitRestore(CZzzFile file) {
        super.InitRestore(file);
        // Only bit 0 of the saved flags is restored into dir_.
        dir_ = file.flags_ & 1;
        f0_ = file.f0_;
        v0_ = file.v0_;
    }

    void InitSave(CZzzFile file) {
        // Flag 0 is set before the superclass writes the flags so the view direction is saved. f0_
        // and v0_ are narrowed to short.
        SetFlag(0, (dir_ & 1) != 0);
        super.InitSave(file);
        file.f0_ = (short) f0_;
        file.v0_ = (short) v0_;
    }

    /**
     * Builds a move suffix: empty for cycles of 2 or less, with dir false mirroring no to (cycle -
     * 2) - no. In the upper half a count is written unless no is cycle - 2; below it a prime is
     * written, with a count above 1. Cycle 4: 0 gives "'", 1 gives "'2", 2 gives "". Cycle 5: 2
     * gives "2".
     */
    protected String cycleString(int cycle, boolean dir,int no){
        String text = "";
        if( cycle <= 2){
            return text;
        }
        if( !dir ){
            no = (cycle-2) - no;
        }
        if( no >= (cycle >> 1) ){
            if( no < (cycle - 2) )
                text += (cycle - 1) - no;
        }else{
            text += "'";
            if( no > 0 ){
                text += no + 1;
            }
        }
        return text;
    }

}
