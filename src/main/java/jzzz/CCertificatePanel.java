/*
 * Turns a player name, four integer scores, a best gap time and the current clock into a masked
 * hex certificate and shows it in a dialog. makeCertificate_(String, ...) packs these values into
 * 64 bytes, XORs every byte except byte 45 with a mask that depends on its position, and writes
 * the bytes as four lines of 32 lowercase hex digits. The TextArea and JTextArea overloads only
 * place that string in a widget. The constructor sizes a monospaced area to fit that 4 x 32 grid,
 * and doModal shows such a panel in a one-button option dialog.
 */
package jzzz;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.HeadlessException;
import java.awt.TextArea;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;

public class CCertificatePanel extends JPanel
{
    /**
     * With a null layout the area is placed absolutely, so the panel's size, minimum size and
     * preferred size are all set to the area's size.
     */
    public CCertificatePanel( String name, int bestGuesser0, int worstGuesser0, int worstMover0, int worstTearer0, int bestGapTime )
    {
        setLayout( null );

        TextArea text = new TextArea("", 4, 32, TextArea.SCROLLBARS_NONE);
        text.setEditable(false);
        text.setFont(textFont_);
        text.setBackground(Color.white);
        text.setForeground(Color.black);

        FontMetrics font = getFontMetrics( textFont_ );
        int width0 = font.charWidth(' ') * maxNameLen_;
        // Leaves room for 32 monospaced characters plus 32 pixels across, and four text lines plus
        // 16 pixels down.
        Dimension d = new Dimension(font.charWidth(' ')*32 + 32, font.getHeight()*4 + 16);
        text.setSize(d);
        text.setLocation(0, 0);
        setSize(d);
        setMinimumSize(d);
        setPreferredSize(d);

        CCertificatePanel.makeCertificate_(text, name, bestGuesser0,worstGuesser0, worstMover0, worstTearer0, bestGapTime);

        add(text);
    }

    /**
     * Blocks until the dialog closes, then gives focus back to parent; a HeadlessException makes
     * it return false.
     */
    static boolean doModal( Component parent, String name,
                            int bestGuesser0, int worstGuesser0, int worstMover0,  int worstTearer0,
                            int bestGapTime
                        )
    {
        boolean ret = true;

        try {
            CCertificatePanel panel = new CCertificatePanel( name, bestGuesser0, worstGuesser0, worstMover0,  worstTearer0, bestGapTime);
            JOptionPane optionPane = new JOptionPane( panel );
            String[] options = { "Close" };
            optionPane.setOptions(options);

            JDialog dialog = optionPane.createDialog( parent, "        Certificate" );

            dialog.setVisible( true );
            parent.requestFocus();

            if( "Submit".equals(optionPane.getValue()) )
            {}
            else
            {
                ret = false;
            }

        }
        catch( HeadlessException e )
        {
            ret = false;
        }

        return ret;
    }

    private static final int maxNameLen_ = 20;
    private Font textFont_ = new Font( "Monospaced", Font.PLAIN, 12 );

    /**
     * Returns false only when the builder yields null; a blank name yields an empty string, which
     * is still set.
     */
    static boolean makeCertificate_(TextArea text, String name, int bestGuesser0, int worstGuesser0, int worstMover0, int worstTearer0, int bestGapTime)
    {
        boolean ret;
        String cert = makeCertificate_( name,  bestGuesser0,  worstGuesser0,  worstMover0,  worstTearer0,  bestGapTime);
        if( cert == null )
        {
            ret = false;
        }
        else
        {
           text.setText(cert);
           ret = true;
        }
        return ret;
    }

    static boolean makeCertificate_(JTextArea text, String name, int bestGuesser0, int worstGuesser0, int worstMover0, int worstTearer0, int bestGapTime)
    {
        boolean ret;
        String cert = makeCertificate_( name,  bestGuesser0,  worstGuesser0,  worstMover0,  worstTearer0,  bestGapTime);
        if( cert == null )
        {
            ret = false;
        }
        else
        {
            text.setText(cert);
            ret = true;
        }
        return ret;
    }

    /**
     * Even bytes 0..62 hold up to 32 name characters, each cut to its low 8 bits, and odd bytes
     * hold the numbers, so the two never collide; bytes 49 to 55 stay zero before masking.
     */
    static String makeCertificate_(String name, int bestGuesser0, int worstGuesser0, int worstMover0, int worstTearer0, int bestGapTime)
    {

        int nameLen = 0;
        if( name != null )
        {
            name = name.trim();
            nameLen = name.length();
        }
        if( nameLen <= 0 )
        {
            return "";
        }

        byte raw[] = new byte[64];
        for( int i = 0; i < raw.length; i++ ) raw[i] = 0;
        for( int i = 0; i < 32 && i < nameLen; i++ )
        {
            raw[i<<1] = (byte)name.charAt(i);
        }

        // bestGapTime is stored most significant byte first, unlike the scores below.
        raw[57] = (byte)((bestGapTime >> 24) & 0xFF);
        raw[59] = (byte)((bestGapTime >> 16) & 0xFF);
        raw[61] = (byte)((bestGapTime >>  8) & 0xFF);
        raw[63] = (byte)((bestGapTime >>  0) & 0xFF);

        for( int i = 0; i < 4; i++ )
        {
            // Score k (0..3) fills bytes 1+8k, 3+8k, 5+8k and 7+8k; for example bestGuesser0 =
            // 0x01020304 gives bytes 1, 3, 5, 7 = 0x04, 0x03, 0x02, 0x01.
            raw[1+(i<<1)] = (byte)(bestGuesser0>>(i<<3)); //lsb first
            raw[9+(i<<1)] = (byte)(worstGuesser0>>(i<<3));
            raw[17+(i<<1)] = (byte)(worstMover0>>(i<<3));
            raw[25+(i<<1)] = (byte)(worstTearer0>>(i<<3));
        }

        GregorianCalendar calendar = new GregorianCalendar();
        raw[33] = (byte)(calendar.get(Calendar.YEAR) - 2000);
        // MONTH is zero-based, so January is stored as 0.
        raw[35] = (byte)(calendar.get(Calendar.MONTH));
        raw[37] = (byte)(calendar.get(Calendar.DAY_OF_MONTH));
        raw[39] = (byte)(calendar.get(Calendar.HOUR_OF_DAY));
        raw[41] = (byte)(calendar.get(Calendar.MINUTE));
        raw[43] = (byte)(calendar.get(Calendar.SECOND));
        int millis = calendar.get(Calendar.MILLISECOND);
        // Milliseconds 0..999 are split into a low byte at 45, which is also the mask seed, and a
        // high byte of 0..3 at 47.
        raw[45] = (byte)(millis & 0xFF);
        raw[47] = (byte)(millis / 256);

        Invert(raw);

        String cert = "";
        for( int i = 0; i < 64; i++ )
        {
            // The & 0xF drops the sign extension of negative bytes; a newline after every 16th
            // byte gives the four rows.
            byte b1 = (byte)((raw[i] >> 4) & 0xF);
            byte b2 = (byte)((raw[i] >> 0) & 0xF );
            cert += ( b1 >= 10 ? (char)('a' + (b1-10)) : (char)('0' + b1) );
            cert += ( b2 >= 10 ? (char)('a' + (b2-10)) : (char)('0' + b2) );
            if((i & 0xF) == 15 ) cert += "\n";
        }

        return cert;
    }

    private static void Invert(byte raw[])
    {
        byte seed = raw[45];
        for(int i = 0; i < raw.length; i++ )
        {
            if((i) != 45)
            {
                // seed is a signed byte, so ch may be negative; GetMask reads only the low six
                // bits of its argument, which two's complement keeps consistent.
                int ch = i + seed;
                byte b = GetMask(ch);
                raw[i] ^= b;
            }
        }
    }

    /**
     * Shuffles the low six bits of x, picks a table entry with two of them, complements it when
     * bit 5 is set, and rotates it left bits + 1 times (1 to 8). For x = 1, bit 0 moves to bit 5,
     * so entry 0 is chosen, complemented and rotated once.
     */
    private static byte GetMask(int x)
    {
        x = ((x & 1) << 5) |
                ((x & 0x20) >> 1) |
                ((x & 0x10) >> 1) |
                ((x & 8) >> 3) |
                ((x & 4) >> 1) |
                ((x & 2) << 1);

        int b = (new int[]{47,61,55,236})[(int) (x & 3)];
        if((x & 0x20) != 0 ) b ^= 0xFF;

        int bits = (x >> 2) & 7;
        for(int i = 0; i <= bits; i++)
         {b = ((b & 0x7F) << 1) | ((b & 0x80)>> 7);}

        return (byte)b;
    }


}
