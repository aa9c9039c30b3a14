/*
 * Connects the applet framework (CObj2D) to one of three hexagon puzzles, chosen by polyhedra
 * number. Each move is packed into a short and pushed on stack_. DoStack applies a move once it
 * has been pushed, and UndoStack pops a move and applies the opposite turn. Clicks are passed to
 * the puzzle, whose timer later reports a rotation that DoRotate records; Backspace undoes.
 * gameState_ is 1 after a scramble leaves the puzzle unsolved, 2 once play solves it, and 0 when
 * an undo restores it. A value of 3 blocks mouse and key input.
 */
package gardevex;

import zenroRel.POINTEX;

import java.awt.Canvas;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.JOptionPane;

import jzzz.CMainAppletIF;
import jzzz.CObj2D;
import jzzz.CPolyhedraType;
import jzzz.CStackElement;

public class CGardeVexObj extends CObj2D
{
    public CGardeVexObj( CPolyhedraType polyType, CMainAppletIF application )
    {
        super( polyType, application );

        final int yoyoBoardSize = 512;

        // maxSize is the larger of the two proportions in row type_ (3) of CTriad.proportions_.
        // units is how many such sizes fit across 512 pixels, truncated; e.g. a maxSize of 8 gives
        // 64.
        double maxSize = 
            CTriad.proportions_[type_][0] > CTriad.proportions_[type_][1] ?
            CTriad.proportions_[type_][0] : CTriad.proportions_[type_][1];
        int units = (int) (yoyoBoardSize/maxSize);

        switch( polyType.GetPolyhedraNo() )
        {
        case 0:
            puzzle_ = new CHexagon0( yoyoBoardSize, yoyoBoardSize, units );
            break;
        case 1:
            puzzle_ = new CHexagon1( yoyoBoardSize, yoyoBoardSize, units );
            break;
        case 2:
            puzzle_ = new CHexagon2( yoyoBoardSize, yoyoBoardSize, units );
            break;
        }

        puzzle_.Initialize();
    }

    public Canvas getCanvas() { return puzzle_; }

    public void InitObj()
    {
        startTime_ = endTime_ = 0;
        gameState_ = 0;
        isInitialized_ = true;
        InitFacets();
        InitStack_();
        ClearTime();
        SetUserStack();
        SetScore();
    }

    public void OnSize( int w, int h ) { puzzle_.Resize(); }

    /**
     * Before scrambling an unsolved puzzle that has both preset and user moves, the user is asked;
     * declining leaves everything as it was. The scramble is then locked on the stack, which is
     * what makes Backspace ask before undoing into it.
     */
    public void OnRandom( int n )
    {
        algorithCount_ = 0;
        System.gc();
        if( (!IsInitialized()) && GetPresetSize () != 0 && GetUserSize() != 0 )
            if( JOptionPane.showOptionDialog( applet_.GetFrame(),
                    "Initialize the game?", "Warning", 
                    JOptionPane.YES_NO_OPTION, 
                    JOptionPane.WARNING_MESSAGE,
                    null, null, null ) != JOptionPane.YES_OPTION )
                return;
        ResetTimer();
        SetScrambleCount( n );
        InitFacets();
        InitStack_();
        DoRandom_();
        SetFlag( 0, false );
        LockStack();
        SetUserStack(); // Set the number of user stack elements.
        SetScore();

        isInitialized_ = IsInitialized();
        if( !isInitialized_ ) gameState_ = 1;
        Update();
    }



    private void DoRandom_()
    {
        int axisCount, lastAxis = -1;

        // Makes at most 4*numScrambles_ tries, e.g. 40 for 10 scrambles. A try that picks the same
        // axis as the previous move is skipped, so no two scramble moves in a row turn one axis.
        // The turn index runs from 0 to numEdges_-2, which DoStack turns into 1 to numEdges_-1
        // steps. The loop stops once the preset size reaches numScrambles_.
        for( int i = (numScrambles_ << 2) - 1; i >= 0; i-- )
        {
            axisCount = rand() % puzzle_.numAxes_;
            if( axisCount != lastAxis )
            {
                DoStack( 0, axisCount, rand() % (puzzle_.numEdges_ - 1), 
                        true, 0 );
                lastAxis = axisCount;
                if( GetPresetSize () >= numScrambles_ ) return;
            }
        }
    }

    public boolean IsInitialized() { return puzzle_.IsInitialized(); }

    public void InitFacets() { puzzle_.InitCells(); }

    void DoStack( int rot, int no, int n, boolean dir, int lay )
    {
        DoStack( CStackElement.Pack_( rot, no, n, dir, lay ) );
    }

    /**
     * The move is applied only if Push accepts it. For rot 0, n_ holds the step count minus one,
     * and a set dir_ turns the other way by using numEdges_-m. E.g. with 6 edges and n_ 1, m is 2,
     * or 4 when dir_ is set. Other rot values are pushed but not applied.
     */
    public void DoStack( short e )
    {
        GetUserSize();
        if( stack_.Push( e ) )
        {
            GetUserSize();
            CStackElement element = new CStackElement( e );
            switch( element.rot_ )
            {
            case 0:
                int m = element.n_ + 1;
                if( element.dir_ ) m = puzzle_.numEdges_ - m;
                puzzle_.RotateCells( element.no_, m );
                break;
            }
        }
    }

    /**
     * Pops into a scratch element and repeats DoStack's step count with the dir_ test inverted. A
     * move applied as m steps is thus undone by numEdges_-m steps. Returns 1 after a pop and 0
     * when Pop fails.
     */
    public int UndoStack()
    {
        CStackElement element = new CStackElement( 0 );
        GetUserSize();
        if( !stack_.Pop( element ) ) return 0;
        GetUserSize();
        switch( element.rot_ )
        {
        case 0:
            int m = element.n_ + 1;
            if( !element.dir_ ) m = puzzle_.numEdges_ - m;
            puzzle_.RotateCells( element.no_, m );
            break;
        }
        return 1;
    }

    public void Update() { puzzle_.RepaintAll(); }

    public void OnMouseReleased( MouseEvent e, boolean isControl )
    {
        int x = e.getX();
        int y = e.getY();
        boolean isRightClick = e.getButton() == MouseEvent.BUTTON3;

// Want to play, dude?
        if( gameState_ == 3 ) return;

// Were there any mouse button "clicks"?
        int w = Math.abs( pressedPoint_.x - x );
        int h = Math.abs( pressedPoint_.y - y );
        if( w < 8 && h < 8 )
        {
// Try to rotate the board.
            puzzle_.OnClick( x, y, isRightClick );
        }
        if( (w != 0 || h != 0) && isDragging_ ) isDragging_ = false;

        lastX_ = x;
        lastY_ = y;
    }

    public void OnMousePressed( MouseEvent e, boolean isControl )
    {
        if( gameState_ == 3 ) return;
        int x = e.getX();
        int y = e.getY();

        lastX_ = x; lastY_ = y;

        pressedPoint_.x = x;
        pressedPoint_.y = y;
    }

    public void OnMouseDrag( MouseEvent e, boolean isControl )
    {
        if( gameState_ == 3 ) return;

        int x = e.getX();
        int y = e.getY();
    }

    public void OnMouseMove( MouseEvent e, boolean isControl )
    {
        int x = e.getX();
        int y = e.getY();

        puzzle_.OnMouseMove( e );
    }

    public int OnTimer()
    {
// Rotate the board a little if needed.
        int no = puzzle_.OnTimer();
        if( no != 0 )
            DoRotate((no >> 8) & 0xff, (no & 0xf) - 1, (no & 0x10) != 0);

// Update the timer if it is running.
        if( startTime_ != 0 )
        {
            // endTime_ follows the clock only in state 1, so the shown time stops once the puzzle
            // is solved.
            if( gameState_ == 1 ) endTime_ = GetSeconds_(); 
            SetTime();
        }
        return 0;
    }

    public void OnKeyDown( KeyEvent e )
    {
// Want to play, dude?
        if( gameState_ == 3 ) return;

        int keychar = 0, keycode = e.getKeyCode();

        // modifiers_ uses bit 1 for Shift and bit 2 for Ctrl. For other keys it is rebuilt from
        // the event. Pressing Shift or Ctrl alone leaves only that key's bit set.
        modifiers_ = 0;
        if( keycode != KeyEvent.VK_SHIFT && keycode != KeyEvent.VK_CONTROL )
        {
            int m = e.getModifiersEx();
            if( (m & InputEvent.SHIFT_DOWN_MASK) != 0 ) modifiers_ |= 1;
            if( (m & InputEvent.CTRL_DOWN_MASK) != 0 ) modifiers_ |= 2;
            switch( keycode )
            {
            case KeyEvent.VK_BACK_SPACE:
                // With no user moves left, an undo would reach the locked scramble, so the user
                // must confirm the unlock; declining returns without undoing.
                if( GetUserSize() == 0 && GetPresetSize() != 0
                        && IsStackLocked() )
                    if( JOptionPane.showOptionDialog( applet_.GetFrame(),
                        "Unlock random stack?", "Warning", 
                        JOptionPane.YES_NO_OPTION, 
                        JOptionPane.WARNING_MESSAGE,
                        null, null, null ) != JOptionPane.YES_OPTION )
                        return;
                    else UnlockStack();
                UndoStack();
                SetScore();
                isInitialized_ = IsInitialized();
                // An undo that returns an unsolved puzzle to its solved state moves state 1 back
                // to 0.
                if( isInitialized_ && gameState_ == 1 ) gameState_ = 0;
                Update(); 
                break;
            }
            return;
        }

        modifiers_ |= (keycode == KeyEvent.VK_SHIFT ? 1 : 2);
    }

    public void OnKeyUp( KeyEvent e )
    {
// Want to play, dude?
        if( gameState_ == 3 ) return;

        if( e.getKeyCode() != KeyEvent.VK_SHIFT
            && e.getKeyCode() != KeyEvent.VK_CONTROL )
            return;
        modifiers_ &= ~(e.getKeyCode() == KeyEvent.VK_SHIFT ? 1 : 2);
    }

    private void DoRotate( int no, int n, boolean lay )
    {
        // A negative n (low nibble 0 in the timer code) records no move, but the solved state and
        // score are still updated.
        if( n >= 0 )
            DoStack( 0, no, n, lay, 0 );
        isInitialized_ = IsInitialized();
        if( isInitialized_ && gameState_ == 1 ) gameState_ = 2;
        SetScore();
    }

    CPuzzle puzzle_;
    /**
     * Selects the row of CTriad.proportions_ used to size the board.
     */
    int type_ = 3;

    private int lastX_, lastY_;
    private POINTEX pressedPoint_ = new POINTEX();

    private boolean isDragging_ = false;
}
