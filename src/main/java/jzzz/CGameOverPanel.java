/*
 * Builds the end-of-game panel: a name field, the elapsed time, the move count and a certificate
 * text, all placed by hand. The panel is shown inside a modal JOptionPane with "Submit" and
 * "Close" options. Set stores the score values and formats them, and it fills the certificate
 * through CCertificatePanel.makeCertificate_. Each edit to the name field rebuilds that
 * certificate with the same stored values. The static name_ keeps the last non-empty name across
 * dialogs, and Set copies it back into the field.
 */
package jzzz;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.TextField;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;

public class CGameOverPanel
    extends JPanel implements TextListener {
  int         type_;
  int         tm_;
  int         moves_;
  int         preset_;
  int         algoCount_;

  private static final String  title_ = "      Congratulations !";

  /**
   * Shared by every instance, so a name typed once pre-fills later dialogs. doModal replaces it
   * only with a trimmed, non-empty name.
   */
  static String          name_ = "";
  CNameField             nameField_ = new CNameField();
  private CLabel         timeField_ = new CLabel("            ");
  private CLabel         moveField_ = new CLabel("            ");

  private static final Font monospaceFont_  = new Font("Monospaced", Font.PLAIN, 12);

  // Certificate
  private JTextArea      certificateArea_ = new JTextArea("", 4, 32);

  private JCheckBox      cb_ = new JCheckBox("Save Certificate");

  CGameOverPanel() {
	// With no layout manager, every child needs an explicit size and location, which is why each
	// custom component sizes itself in its constructor.
	setLayout(null);

	Component[][] cc = new Component[4][2];
	cc[0][0] = new CTitle("Name ");
	cc[0][1] = nameField_;
	nameField_.setText(name_);
	cc[1][0] = new CTitle("Time  ");
	cc[1][1] = timeField_;
	cc[2][0] = new CTitle("Moves ");
	cc[2][1] = moveField_;
	cc[3][0] = new CTitle("Certificate ");
	certificateArea_.setEditable(false);
	certificateArea_.setFont(monospaceFont_);
	certificateArea_.setMargin(new Insets(10,10,10,10));
	certificateArea_.setBorder(BorderFactory.createLineBorder(Color.black, 2));
	FontMetrics fm = certificateArea_.getFontMetrics(monospaceFont_);
	// The text area is given its preferred size now so that its width and height can drive the
	// panel size and the row positions below.
	certificateArea_.setSize(certificateArea_.getPreferredSize());
	int textAreaHeight = certificateArea_.getHeight();
	int textAreaWidth  = certificateArea_.getWidth();
	cc[3][1] = certificateArea_;

	cb_.setSelected(true);
	cb_.setSize(cb_.getPreferredSize());
	CPanel.registerToolTip(cb_, "Add this certificate to \"certificate.txt\"");

    CPanel.registerToolTip(certificateArea_, "Certificate of your score");

	nameField_.addTextListener(this);

	int hLeft   = 10;
	int hRight  = 10;
	int vTop    = 10;
	int vBottom = 10;
	// "Certificate " is the widest label, so its width sets the label column. The value column
	// then starts at hLeft + labelWidth + hMargin.
	int labelWidth = cc[3][0].getWidth() + hLeft;
	int textWidth  = cc[3][1].getWidth();
	int rowHeight  = nameField_.getHeight();

	for (int i = 0; i < cc.length; ++i) {
	  for (int j = 0; j < 2; ++j) {
	    add(cc[i][j]);
	  }
	}
	add(cb_);
	
	int hMargin = 4;
	int vMargin = 4;
	// Four rows of rowHeight do not cover the height: the certificate row is also counted as
	// textAreaHeight, which is taller than one row.
	Dimension dim = new Dimension(hLeft + hRight + labelWidth + hMargin + textWidth,
										 vTop + vBottom + rowHeight * 4 + textAreaHeight + 3 * vMargin);
	setSize(dim);
	setMinimumSize(dim);
	setPreferredSize(dim);

    // Entries 0 to 3 are the y positions of the four label/value rows. Entry 4 lies just below the
    // text area, which is where the checkbox goes.
    int[] top = {
        vTop,
        vTop + (rowHeight + vMargin),
        vTop + 2 * (rowHeight + vMargin),
        vTop + 3 * (rowHeight + vMargin),
        vTop + 3 * (rowHeight + vMargin) + textAreaHeight + vMargin,
        };

	for (int i = 0; i < cc.length; ++i) {
	  int leftTop = hLeft;
	  for (int j = 0; j < 2; ++j) {
	    cc[i][j].setLocation(leftTop, top[i]);
	    leftTop += labelWidth + hMargin;
	  }
	}

	cb_.setLocation(hLeft, vTop + 3 * (rowHeight + vMargin) + textAreaHeight + vMargin);	
  }

  void setCertificateCheckBox(boolean b) {
	cb_.setSelected(b);
  }

  boolean getCertificateCheckBox() {
	return cb_.isSelected();
  }
  
  /**
   * Passes the raw, untrimmed field text, whereas Set passes the trimmed stored name.
   */
  public void textValueChanged(TextEvent e) {
    CCertificatePanel.makeCertificate_(certificateArea_,
                                       nameField_.getText(), type_, tm_, moves_, preset_, algoCount_);
  }

  class CTitle extends JLabel {
    CTitle(String text) {
	  super(text);
	  Font font = new Font("Dialog", Font.PLAIN, 12);
	  setFont(font);
	  FontMetrics fm = getFontMetrics(font);
	  int width  = fm.stringWidth(text);
	  int height = fm.getHeight();
	  int margin = 2;

	  Dimension dim = new Dimension(width + margin * 2, height + margin * 2);
	  setSize(dim);
	  setMinimumSize(dim);
	  setPreferredSize(dim);
	}
  }

  class CLabel extends JLabel {
    CLabel(String text) {
	  super(text);
	  Font font = new Font("Monospaced", Font.PLAIN, 12);
	  setFont(font);
	  FontMetrics fm = getFontMetrics(font);
	  int width  = fm.stringWidth(text);
	  int height = fm.getHeight();
	  int margin = 2;

	  Dimension dim = new Dimension(width + margin * 2, height + margin * 2);
	  setSize(dim);
	  setMinimumSize(dim);
	  setPreferredSize(dim);
	}
  }

  class CNameField extends TextField {
    /**
     * The field is sized to 20 space-widths of the monospaced font plus a 2-pixel margin on each
     * side.
     */
    int     maxNameLen_ = 20;
    
    CNameField() {
	  Font font = new Font("Monospaced", Font.PLAIN, 12);
	  FontMetrics fm = getFontMetrics(font);
	  setFont(font);

	  int height = fm.getHeight();
	  int width  = fm.charWidth(' ') * maxNameLen_;
	  int margin = 2;

	  Dimension dim = new Dimension(width + margin * 2, height + margin * 2);
	  setSize(dim);
	  setMinimumSize(dim);
	  setPreferredSize(dim);
	}
  }
  
  /**
   * Resets the field to the remembered name, then returns whatever CCertificatePanel.doModal
   * reports.
   */
  boolean showCertificate(Component parent) {
    nameField_.setText(name_);
    return CCertificatePanel.doModal(parent,
                                     nameField_.getText(), type_, tm_, moves_, preset_, algoCount_);
  }

  /**
   * Walks the component tree depth-first and stops at each JButton. It disables the "Submit"
   * button and gives it a tooltip that gains "(disabled)" because the button is now off. "Close"
   * gets its own tooltip.
   */
  private void findJButton(Container container, int dep, int cp) {
	if (container instanceof JButton) {
	  JButton b1 = (JButton)container;
	  if (b1.getText().equals("Submit")) {
		b1.setEnabled(false);
        String text = "Submit this certificate";
		if (!b1.isEnabled()) {
		  text += "(disabled)";
		}
		CPanel.registerToolTip(b1, text);
	  } else if (b1.getText().equals("Close")) {
        CPanel.registerToolTip(b1, "Close without submitting");
      }
	  return;
	}
	
	int count = container.getComponentCount();
	for (int i = 0; i < count; ++i) {
	  Component c = container.getComponent(i);
	  if (c instanceof Container) {
		findJButton((Container)c, dep + 1, i);
	  }
	}
  }
  
  /**
   * Returns 2 when Submit was chosen and a name was entered, and 0 when Submit was chosen with an
   * empty name. It returns 1 for anything else: Close, dismissing the dialog, or a
   * HeadlessException. Only the non-Submit path appends the certificate to the file, and only when
   * the checkbox is ticked.
   */
  int doModal(Component parent,
			  int type, int tm, int moves, int preset, int algoCount) {
	try {
	  Set(type, tm, moves, preset, algoCount);
      JOptionPane gameOverPane = new JOptionPane(this,
                                                 JOptionPane.PLAIN_MESSAGE,
                                                 JOptionPane.OK_CANCEL_OPTION);
	  JButton sbm = new JButton("Submit");
	  sbm.setEnabled(false);
	  Object[] options = {sbm, "Close"};
	  gameOverPane.setOptions(options);
	  findJButton(gameOverPane, 0, 0);

      JDialog dialog = gameOverPane.createDialog(parent, title_);
      CTracer.println("domodal " + gameOverPane.getComponentCount() +
					  "," + gameOverPane.getComponent(1).getClass().getName());
	  // This call blocks until the modal dialog is dismissed. Only after that is the chosen value
	  // read.
	  dialog.setVisible(true);
	  CTracer.println("domodal end");
	  parent.requestFocus();
	  Object x = gameOverPane.getValue();

	  String name = nameField_.getText();
	  // A blank or whitespace-only entry leaves the remembered name unchanged. Note that the
	  // Submit check below tests the trimmed name.
	  if (name != null) {
		name = name.trim();
		if (name.length() > 0) {
		  name_ = name;
		}
	  }

	  // The value is compared by identity with the Submit button object placed in options.
	  if (options[0] == x) {
		if (name != null && name.length() > 0) {
		  return (2);
		}
		return (0);
	  } else {
		if (cb_.isSelected()) {
		  saveCertificate(certificateArea_.getText());
		}
	  }
	} catch (HeadlessException e) {
	}
	return (1);
  }
  
  private void saveCertificate(String certificate) {
	String path = CGlobal.getFilePath_("certificate.txt");
	PrintStream fout;
	try {
	  // Opening the stream in append mode adds each saved certificate after earlier ones instead
	  // of overwriting the file.
	  fout = new PrintStream(new FileOutputStream(path, true));

	  fout.println(certificate);
	  fout.close();
	} catch (IOException e) {
	  CTracer.printStack(e);
	}
  }

  public String GetName() {
    return (nameField_.getText().trim());
  }

  public void Set(int type, int tm, int moves, int preset, int algoCount) {
    String name = name_.trim();
	nameField_.setText(name);
    type_ = type;
    tm_ = tm;
    moves_ = moves;
    preset_ = preset;
    algoCount_ = algoCount;

    // Splits the seconds into hours, minutes and seconds, each printed as two digit characters,
    // which holds for hours from 0 to 99. For example, tm=3725 gives hh=1, rem=125, mm=2, ss=5, so
    // the text is "[01:02:05]".
    int rem = tm;
    int hh = rem / 3600;
    rem -= hh * 3600;
    int mm = rem / 60;
    rem -= mm * 60;
    int ss = rem;
    String str = "[" + (char) ('0' + hh / 10) + (char) ('0' + hh % 10) + ":" +
        (char) ('0' + mm / 10) + (char) ('0' + mm % 10) +
        ":" + (char) ('0' + ss / 10) + (char) ('0' + ss % 10) + "]";
    // A positive algoCount is appended, so the example above with algoCount 3 becomes
    // "[01:02:05]+3".
    if (algoCount_ > 0) {
      str += "+" + algoCount_;
    }
    timeField_.setText(str);
    // Shows the moves made against the preset count, for example "[42]/[20]".
    moveField_.setText("[" + Integer.toString(moves) + "]/[" +
                       Integer.toString(preset) + "]");

    CCertificatePanel.makeCertificate_(certificateArea_,
                                       name, type_, tm_, moves_, preset_, algoCount_);
  }
}
