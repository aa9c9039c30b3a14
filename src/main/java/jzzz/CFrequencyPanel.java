/*
 * Shows a "Scramble Freq:" label beside a four-column text field and returns the typed scramble
 * size, always bounded by CStack.TrimScrambleSize before it leaves the panel.
 */
package jzzz;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;

public class CFrequencyPanel extends Panel implements CAppletContext
{
    //-----------------------------------------------------------------------------
    static final int defValue_ = 500;
    //-----------------------------------------------------------------------------
    private static class CFreqSpinner extends TextField
    {
        int value_ = defValue_;
        CFreqSpinner()
        {
            super(4);
            setValue(defValue_);
        }

        public void setValue(int value)
        {
            // The value is trimmed before it is written, so the field shows the trimmed number
            // rather than the one passed in.
            value_ = value;
            checkValue();
            setText("" + value_);
        }

        public int getValue()
        {
            // Re-reads the text on every call; anything that is not an integer, including an empty
            // field, falls back to 500, and the trimmed result is written back into the field.
            try {
                value_ = Integer.parseInt(getText());
            }
            catch (NumberFormatException e) {
                value_ = defValue_;
            }
            checkValue();
            setText("" + value_);
            return value_;
        }

        private void checkValue()
        {
            value_ = CStack.TrimScrambleSize(value_);
        }
    }
    //-----------------------------------------------------------------------------
    private CFreqSpinner spinner_ = new CFreqSpinner();
    private Label       label_   = new Label("Scramble Freq:");
    //-----------------------------------------------------------------------------
    public CFrequencyPanel()
    {
        // Centred flow layout with zero gaps keeps the label and field packed side by side.
        setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
        setBackground(bgColor_);
        label_.setBackground(bgColor_);
        // A monospaced font gives every digit the same width.
        spinner_.setFont(new Font("Monospaced", Font.PLAIN, 12));

        FontMetrics fontMetrics = getFontMetrics(spinner_.getFont());
        new Dimension(
            fontMetrics.charWidth('0') * 8,
            fontMetrics.getHeight() + 4);

        add(label_);
        add(spinner_);
    }
    //-----------------------------------------------------------------------------
    public int GetValue()
    {
        // Goes through getValue, so reading the value also rewrites the field with the trimmed
        // number.
        return CStack.TrimScrambleSize(spinner_.getValue());
    }
    //-----------------------------------------------------------------------------
}
