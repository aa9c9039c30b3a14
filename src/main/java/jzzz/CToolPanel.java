/*
 * Builds the tool strip: a CButtonPanel, a stack label, a time label and a frequency panel in a
 * centered FlowLayout with 8-pixel gaps. Callers push two counters through SetScore and elapsed
 * seconds through SetTime. Each setter caches its last value and rewrites its label only when the
 * value changes. Button and slider ids are resolved by delegating to the button panel.
 */
package jzzz;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Label;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.event.ChangeListener;

//=======================================================
// class : CToolPanel
//-------------------------------------------------------

public class CToolPanel extends CPanel implements MouseListener,CAppletContext
{
	private ActionListener applet_;
	private CButtonPanel buttonPanel_ = null;	
	int GetButtonID( Object o){ return buttonPanel_.GetButtonID( o);};
	int GetSliderID( Object o){ return buttonPanel_.GetSliderID( o);};

	private int score0_ = 0,score1_ = 0;

	private CFrequencyPanel freqPanel_ = new CFrequencyPanel();
	
	private java.awt.Label stackIndicator_ = new Label("[0000]:[0000]",java.awt.Label.CENTER);
	
	public void SetScore( int a, int b)
	{
		if( a == score0_ && b == score1_) return;
		score0_ = a;
		score1_ = b;
		
		String aa = "", bb = "";
		// Keeps the last four decimal digits, zero-padded: 7 shows as 0007 and 12345 as 2345. The
		// result is "[0007]:[2345]".
		for( int i = 0; i < 4; i++)
		{
			int c = a%10;
			a /= 10;
			aa = (char)('0'+c)+aa;
		}
		for( int i = 0; i < 4; i++)
		{
			int c = b%10;
			b /= 10;
			bb = (char)('0'+c)+bb;
		}
		stackIndicator_.setText( "["+aa+"]:["+bb+"]");
	} 
	
	private java.awt.Label timeIndicator_ = new Label("          ",java.awt.Label.CENTER);
	private final static String nullTime_ = "          "; 
	
	private int tm_ = 0;
	public void SetTimeColor( boolean r){ timeIndicator_.setForeground( r ?Color.blue :Color.black);};	
	public int GetTime(){ return tm_;};
	public void SetTime( int a)
	{
		if( a == tm_) return;
		tm_ = a;
		// Splits seconds into two-digit fields. Example: 3725 gives 1 h, 2 min, 5 s, shown as
		// [01:02:05]. Hours above 99 do not fit in two digits.
		int h = a/3600;
		a -= h*3600;
		int m = a/60;
		a -= m*60;
		int s = a;
		
		String t = "["+(char)('0'+(h/10))+(char)('0'+(h%10))+":"
		              +(char)('0'+(m/10))+(char)('0'+(m%10))+":"
		              +(char)('0'+(s/10))+(char)('0'+(s%10))+"]";
		timeIndicator_.setText( t);
	};
	
	/**
	 * The -1 cache value means the next SetTime call, even SetTime(0), differs from the cache and
	 * redraws the label.
	 */
	public void ClearTime(){ tm_ = -1; timeIndicator_.setText(nullTime_);timeIndicator_.setForeground( Color.black);};

	public Label GetTimerIndicator(){ return timeIndicator_;};
	public Label GetStackIndicator(){ return stackIndicator_;};
	
	public void mouseClicked( MouseEvent e)
	{
	}
  	public void mousePressed( MouseEvent e)
	{
	}
  	public void mouseReleased( MouseEvent e)
	{
	}
    public void mouseEntered( MouseEvent e)
	{
	}
    public void mouseExited( MouseEvent e)
	{
	}

	//--------------------------------------------------------
	// Constructor
	//--------------------------------------------------------
	public CToolPanel( ActionListener applet, ChangeListener listener)
	{
        
		this.setBackground( bgColor_);
		applet_ = applet;

		buttonPanel_ = new CButtonPanel( applet_,listener);

		setLayout(new FlowLayout( java.awt.FlowLayout.CENTER,8,0));
        
      	stackIndicator_.addMouseListener(this);
        add(buttonPanel_);
        add( stackIndicator_);
        add( timeIndicator_);
        add( freqPanel_);
        
        // A monospaced font keeps the fixed-width counters from shifting as digits change.
        Font f = new Font("Monospaced", Font.PLAIN, 12);
        stackIndicator_.setFont( f);
        timeIndicator_.setFont( f);

        stackIndicator_.setSize( stackIndicator_.getMinimumSize());
        timeIndicator_.setSize( timeIndicator_.getMinimumSize());
	}
	
    public int GetFrequency() { return freqPanel_.GetValue();};
}
