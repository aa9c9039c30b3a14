/*
 * Abstract base for puzzle objects, holding the move stack, type info, timer, game state and a
 * flags word, and tying them to the UI actions. OnInitialize and RestoreSession both reset the
 * timers, facets and stack first. RestoreSession then replays saved moves through LoadStack and
 * RestoreStack, and SaveSession writes the same fields back through InitSave. The stack keeps
 * preset (random) moves apart from user moves, and undo, clear and save all work from that split.
 * Bits of flags_ used here are 1 for animation, 2 for the saved game state, 4 for recording and 8
 * for stack logging.
 */
package jzzz;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Random;

import javax.swing.JOptionPane;

public abstract class CObj_ implements IObj {

  protected void GetHemisphere(){
  }
   
  protected CObj_( CPolyhedraType typeInfo, CMainAppletIF applet ){
    typeInfo_ = typeInfo;
    applet_ = applet;
    // Stack logging (bit 8) starts on, so together with the initial 0x02 the flags word is 0x102
    // after construction.
    SetStackLogState( true );
  }

  
  protected int GetNumParts( int orient, int size ){
    return stack_.GetNumParts( orient, size );
  }
  
  public CPolyhedraType GetTypeInfo(){
    return typeInfo_;
  }
  
  @Override
	public int GetPolyhedraType(){
		return typeInfo_.type_;
  }
	
  @Override
  public int GetRotType(){
  	return typeInfo_.rotType_;
  }
  @Override
  public int GetPolyhedraNo(){
    return typeInfo_.no_;
  }
  
  protected CPolyhedraType typeInfo_;
	protected boolean animationOn_ = true;
  
  protected long startTime_, endTime_;
  protected CMainAppletIF applet_ = null;

	/**
	 * Three orientations, one each for the rot values 0, 1 and 2.
	 */
	protected CStack stack_ = new CStack( this, 3 ); // numOrient
	protected boolean isInitialized_ = true;
  protected int gameState_ = 0;
  /**
   * Bit 1 set means animation on.
   */
  private int flags_ = 0x02; // animation on

  //----------------------------------------------------------
	// recording
	//----------------------------------------------------------
  @Override
  public void startRecording(){ SetFlag( 4, true ); }
  
  @Override
  public void endRecording(){ SetFlag( 4, false ); }
  
  @Override
  public int GetFlags(){ return flags_; }
  
  /**
   * idx is a bit position in flags_, not a mask.
   */
  public boolean GetFlag( int idx ){ return (flags_ & (1<<idx)) != 0; }
  
  @Override
  public void SetFlag( int idx, boolean value ){
    if( value ) flags_ |= (1<<idx); else flags_ &= ~(1<<idx);
  }

  @Override
  public boolean GetStackLogState(){ return GetFlag( 8 ); }
  
  @Override
  public void SetStackLogState( boolean value ){ SetFlag( 8, value ); }
  
  protected int algorithCount_ = 0;
  
  @Override
  public void AddAlgorithmCount( int c ){ algorithCount_ += c; }
  
  @Override
  public int GetAlgoCount(){ return algorithCount_; }
  
	public void SetUserStack(){ stack_.SetUserStack(); }

  private Random rand_ = new Random( System.currentTimeMillis() );

  protected int rand(){
  	// Masking to the low 16 bits yields 0 to 65535 inclusive whatever the sign of nextInt, whereas
  	// nextInt(0xffff) would stop at 65534.
  	return rand_.nextInt()&0xffff; // don't change to nextInt( 0xffff )
  }
  
  @Override
  public int GetGameState(){ return gameState_; }
  @Override
  public void SetGameState( int state ){ gameState_ = state; }
  
  //-------------------------------------------------------------------
  // Stack Functions
  //-------------------------------------------------------------------

  @Override
  public int GetTime(){ return startTime_ == 0 ? 0 : (int)(endTime_ - startTime_); }

  public void LockStack(){ stack_.LockStack(); }
  protected void LockUserStack(){ stack_.LockUserStack(); }
  @Override
  public int GetUserSize(){ return stack_.GetUserSize(); }
  @Override
  public int GetPresetSize(){ return stack_.GetPresetSize(); }
  protected boolean IsStackLocked(){ return stack_.IsStackLocked(); }
  protected void UnlockStack(){ stack_.UnlockStack(); }

	protected void InitStack_(){ stack_.InitStack( GetPolyhedraType() ); }

  protected int numScrambles_ = 10;
  
	protected void SetScrambleCount( int n ){
    int m = CStack.TrimScrambleSize( n );
    // The stack keeps 256 spare slots beyond the scramble count; if it cannot grow to that size,
    // the old count stays.
    if( stack_.STACK_SIZE_ < m+256 ){
      if( !stack_.ExpandStack( m+256 ) ) return;
    }
  	numScrambles_ = m;
  }
	
  @Override
	public boolean ShowWarningIfGameOn(){
    // Asks only when the puzzle is unsolved and preset moves exist; a No answer returns false so
    // that callers abandon the action.
    if( !IsInitialized() && GetPresetSize() != 0 ){
      if( JOptionPane.showOptionDialog(
        applet_.GetFrame(), "Initialize the game?", "Warning",
        JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, null, null,
        null ) != JOptionPane.YES_OPTION
        ){
        return false;
      }
	  }
	  return true;
  }

  @Override
	public void OnClearUserStack(){
    if( GetUserSize() <= 0 ) return;
    if( GetPresetSize() != 0 ){
      if( JOptionPane.showOptionDialog(
        applet_.GetFrame(), "Clear all your moves?", "Warning",
        JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, null, null,
        null ) != JOptionPane.YES_OPTION
      ){
        return;
      }
    }

    // Logging is switched off while every user move is undone, then set back to its prior value.
    boolean oldState = GetStackLogState();
    SetStackLogState( false );
    while( GetUserSize() > 0 ) UndoStack();
    SetStackLogState( oldState );

		SetScore();
		SetTime();
  	Update();
	}

	protected void SetTime(){
    // Nothing is shown while no game is running (state 0) or when there is no applet.
    if( applet_ == null || (gameState_ == 0) ) return;
		applet_.SetTime( isInitialized_, (int)(endTime_ - startTime_) );
	}

	protected void ClearTime(){
    if( applet_ == null ) return;
		applet_.ClearTime();
	}

	protected void SetScore(){
    if( applet_ == null ) return;
		applet_.SetScore();
	}

  @Override
	public void OnInitialize(){
    System.gc();
		if( !ShowWarningIfGameOn() ) return;
		
		// Timers, game state and the solved flag are cleared before InitFacets and InitStack_, and
		// SetUserStack follows InitStack_, the same order RestoreStack uses between preset and
		// user moves.
		endTime_ = 0;
    startTime_ = 0;
    gameState_ = 0;
    isInitialized_ = true;
 		InitFacets();
		InitStack_();
		ClearTime();
		SetUserStack();
		SetScore();

		Update();
	}
	
  @Override
	public boolean OnUndo(){
		// With no user moves left, a further undo reaches the locked preset moves, so the user
		// must confirm unlocking them first.
		if( GetUserSize() == 0	&& GetPresetSize() != 0	&& IsStackLocked() ){
      if( JOptionPane.showOptionDialog(
        applet_.GetFrame(), "Unlock random stack?", "Warning",
        JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, null, null,
        null ) != JOptionPane.YES_OPTION
        ){
        return false;
      }
			UnlockStack();
		}
		if( UndoStack() != 0 ){
			// After a successful undo the solved state is recomputed, and reaching a solved puzzle
			// during a running game (state 1) sets the state back to 0.
			isInitialized_ = IsInitialized();
      if( isInitialized_ && gameState_ == 1 ) gameState_ = 0;
			SetScore();
			Update();
      return true;
		}
    return false;
	}

	/**
	 * Shifting milliseconds right by 10 divides by 1024, so timer values are approximate seconds
	 * in this unit.
	 */
	protected long GetSeconds_(){ return System.currentTimeMillis() >> 10; }
 	protected void ResetTimer(){ startTime_ = endTime_ = GetSeconds_(); }

	protected int modifiers_ = 0;
  protected void SetModifiers( MouseEvent e ){
    // Bit 0 tracks Shift and bit 1 tracks Ctrl; other bits of modifiers_ are left as they are.
    if( (e.getModifiersEx() & InputEvent.SHIFT_DOWN_MASK) != 0 ) modifiers_ |= 1; else modifiers_ &= ~1;
    if( (e.getModifiersEx() & InputEvent.CTRL_DOWN_MASK) != 0 ) modifiers_ |= 2; else modifiers_ &= ~2;
	}
  
  public int GetModifiers(){ return modifiers_; }

  //-------------------------------------------------------------------------
	// Animation
  //-------------------------------------------------------------------------
  
  @Override
	public void SetAnimationSpeed( double sp ){
		// A speed of 0 turns animation off, and any other value turns it on.
		animationOn_ = (sp != 0);
	}

  //-------------------------------------------------------------------------
	// Load/Save
  //-------------------------------------------------------------------------

  @Override
	public boolean RestoreSession( CZzzFile zzzfile ){
		endTime_ = 0;
		startTime_ = 0;
		gameState_ = 0;
		isInitialized_ = true;
		InitFacets();
		InitStack_();

    // Saved flags replace the current ones, but stack logging (bit 8) is forced on; animation is
    // read from bit 1 and game state from bit 2.
    flags_ = zzzfile.flags_;
    SetStackLogState( true );
		animationOn_ = (flags_ & 0x02) != 0;
		numScrambles_ = zzzfile.numScrambles_;
    gameState_ = (flags_ >> 2) & 0x01;

		algorithCount_ = zzzfile.algorithCount_;

    CTracer.println( "RestoreSession: "+gameState_+","+Integer.toHexString( flags_ ) );
		InitRestore( zzzfile );
  	// When the moves replay and a game was running with a non-negative saved time, startTime_ is
  	// set back so that the elapsed time equals tm_; for example tm_ 120 gives endTime_ -
  	// startTime_ = 120.
  	if( LoadStack( zzzfile ) ){
  		if( gameState_ != 0 && zzzfile.tm_ >= 0 ){
    		endTime_ = GetSeconds_();
    		startTime_ = endTime_-zzzfile.tm_;
    	}
  	}
    SetUserStack();

    GetHemisphere();
		// The solved flag is recomputed from the restored position rather than read from the file.
		isInitialized_ = IsInitialized();
    SetScore();

    // No running game means no time display.
    if( gameState_ == 0 ) ClearTime();

 		return true;
	}
	
	void InitRestore( CZzzFile zzzfile ){
	}

	private boolean LoadStack( CZzzFile zzzfile	){
		InitFacets();
		InitStack_();
		short st = zzzfile.st_, ed = zzzfile.ed_;

    CTracer.println( "LoadStack : "+st+","+ed );
		// Accepts only 1 <= ed <= 99999 and 0 <= st <= ed, where st is the number of preset moves
		// and ed the end of the user moves.
		if( ed <= 0 || ed > 99999
	  || st < 0 || st > ed ){
      CTracer.println( "LoadStack error : "+st+","+ed );
		 	return false;
		}
		if( ed == 0 ) return true;  // it's OK
    
    // Same 256-slot margin as SetScrambleCount.
    if( ed+256 > stack_.STACK_SIZE_ ){
      stack_.ExpandStack( ed+256 );
    }

		boolean isOK = RestoreStack( zzzfile.stack_, st, ed );
		// The file's move array is released once it has been replayed.
		zzzfile.stack_ = null;

    return isOK;
	}
  
  protected void InitStackConf2( int orient, int no ){
    stack_.InitStackConf2( GetPolyhedraType(), orient, no );
  }
  
	private boolean RestoreStack( short[] st, int cyclePreUserEnd, int userEnd ){
		int i = 0;
    // The whole sequence up to userEnd is checked before any move is applied, so a rejected file
    // applies no moves.
    boolean isOK = stack_.StackCheck( GetPolyhedraType(), GetRotType(), st, userEnd );

		if( !isOK ) CTracer.println( "RestoreStack error " );
		if( isOK ){
			// Preset moves [0, cyclePreUserEnd) are replayed first. SetUserStack then runs whether
			// or not the check passed, and the user moves [cyclePreUserEnd, userEnd) follow. For
			// example st 20 and ed 25 replay 20 preset and 5 user moves.
			for( ; i < cyclePreUserEnd; i++ ) DoStack( st[i] );
		}

		SetUserStack();
		if( isOK ){
      for( ; i < userEnd; i++ ) DoStack( st[i] );
		}

    return isOK;
	}
  
  void InitSave( CZzzFile zzzfile ){
		zzzfile.mode_ = typeInfo_.toInt();
    
    // Copies bit 0 of the game state into bit 2 of the flags, updating flags_ itself;
    // RestoreSession reads this bit back.
    flags_ = (flags_ & ~(0x01 << 2)) | ((gameState_ & 0x01) << 2);
		zzzfile.flags_ = flags_;
		zzzfile.f0_ = 0;
		zzzfile.v0_ = 0;

		zzzfile.numScrambles_ = (short)numScrambles_;
		// Elapsed time in GetSeconds_ units.
		zzzfile.tm_ = (int)(endTime_ - startTime_);
		zzzfile.st_ = (short)GetPresetSize();
    // ed is an end position, not a count: 20 preset plus 5 user moves store st 20 and ed 25, which
    // is the form LoadStack checks. Both values are narrowed to short.
    zzzfile.ed_ = (short)(zzzfile.st_ + GetUserSize());

		zzzfile.algorithCount_ = algorithCount_;

    CTracer.println( "InitSave st="+zzzfile.st_+",ed="+zzzfile.ed_+",flags=0x"+Integer.toHexString( flags_ ) );
	}

  @Override
	public boolean SaveSession( CZzzFile zzzfile, String path ){
		InitSave( zzzfile );
		// InitSave fills the header fields before the stack contents are written.
		return zzzfile.SaveFile( path, stack_.GetStack() );
	}
  
  @Override
  public int CheckPushElement( CStackElement cur, CStackElement prev ){
    return stack_.CheckPushElement( cur, prev );
  }
  
  @Override
  public boolean ConvertPopElement( CStackElement e ){
    return false;
  }
	
	static void InitStackConf( int type, int size, int partNo ){
    CStack.InitStackConf( type, size, partNo );
  }
  
  //-----------------------------------------------------------------
  // Debug
  //-----------------------------------------------------------------
  
	protected final int getStackCycle( int rot ){
		return stack_.getStackCycle( rot );
	}

	protected final int getStackCycle( CStackElement p ){
		return stack_.getStackCycle( p );
	}

	protected final int getStackCycle( int rot, int no ){
		return stack_.getStackCycle( rot, no );
	}
  
  protected static String getDebugFilePath_(){
    // Returns null unless debug tracing is on and the environment variable is set. A missing
    // trailing separator is added, so "/tmp/deb" becomes "/tmp/deb/" where the separator is "/".
    if( !CTracer.deb_ ) return null;
    String path = System.getenv( "ZZZMAGICPOLYHEDRADEBPATH" );
    if( path == null ) return null;
    String delim = System.getProperty( "file.separator" );
    if( delim == null ) return null;
    int l = path.length();
    int ld = delim.length();
    if( l < ld ) return null;
    if( !path.substring( l-ld, l ).equals( delim ) ){
      path += delim;
    }
    return path;
  }
  
  //-----------------------------------------------------------------
  // Events
  //-----------------------------------------------------------------
  
  @Override
  public void OnKeyUp( KeyEvent e ){
    // Only the release of the space key is handled; other keys are ignored.
    switch( e.getKeyCode() ){
      case KeyEvent.VK_SPACE:   OnSpaceKeyUp(); break;
    }
  }
  
  @Override
  public void OnKeyDown( KeyEvent e ){
  }
  
  protected void OnSpaceKeyUp(){
    CTracer.println( "OnSpaceKeyUp" );
  }
  
  //-----------------------------------------------------------------
  // Recording
  //-----------------------------------------------------------------
  
  void recordAnimation( boolean sw ){
  	// Acts only while the recording flag (bit 4) is set. A true call notifies the applet and then
  	// ends recording, so later calls do nothing until startRecording runs again.
  	if( !GetFlag( 4 ) ) return;
    applet_.RecordAnimation( sw );
		if( sw ){
    	endRecording();
    }
  }
} // class CObj_
