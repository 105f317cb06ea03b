/*
 * A modal Swing dialog that shows a message with an icon and up to three buttons, and reports
 * which of two buttons closed it. The static send methods build a dialog whose constructors store
 * message, type, labels and document path and then call initialize, which builds the nested panels
 * through the lazy getters, splits the message into label rows, sizes the window and picks icon
 * and labels by type. Because the dialog is modal, setVisible(true) blocks until the btnNo or
 * btnYes handler writes rcNO or rcYES into the static rc and disposes the dialog. send then
 * returns that shared rc. The owner frame is disabled while the dialog is visible and re-enabled
 * by those handlers.
 */
package talvalix.BQJAA000.utility;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.StringTokenizer;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import talvalix.BQJAA000.models.GUIParms;
import talvalix.utility.Context;
import talvalix.utility.HelpOnLine;

public class MessageBox extends JDialog {
	private static final long serialVersionUID = 2198154705951441834L;
	
	// tipi di messaggio
	public static final int typeError = 0;
	public static final int typeWarning = 1;
	public static final int typeInfo = 2;
	public static final int typeQuestion = 3;

	// codice di ritorno
	public static final int rcYES = 0;
	public static final int rcNO = 1;
	/**
	 * Shared by every MessageBox and never reset by send, so send returns whatever the last
	 * btnNo/btnYes handler stored, starting from rcYES.
	 */
	private static int rc = rcYES;
	
	/**
	 * Frame disabled by setVisible(true) and re-enabled by the button handlers before dispose.
	 */
	private Frame _owner = null;
	private int _type = -1;
 	private String _messaggio = "";
  /**
   * Index 0 labels btnNo, 1 labels btnYes, 2 labels btnAltro; an empty string keeps the default
   * label.
   */
  private String[] _buttons = null;
  /**
   * Path split at the last File.separator into folder and file name for HelpOnLine.openPdf; when
   * empty, no third button is built.
   */
  private String _document = "";
  
	private JLabel ivjlblMsg1 = null;
	private JPanel ivjpnlButtons = null;
	private JPanel ivjpnlMessage = null;
	private JPanel ivjpnlSfondo = null;
	private JLabel ivjlblIcon = null;
	private JButton btnNo = null;
	private JButton btnYes = null;
	private JButton btnAltro = null;

	/**
	 * With message "" and type -1, initialize finds no tokens, so nRow stays 1 and w=80 is raised
	 * to 300, giving a 300x100 dialog; the default switch branch hides the icon.
	 */
	public MessageBox() {
		super();
		initialize();
	}
	
	/**
	 * The fields are set before initialize because it reads them to build labels, rows and
	 * buttons.
	 */
	public MessageBox(Frame owner, String title, String message, int type) {
		super(owner, title, true);
		// With no owner given, the owner is searched in the parent chain. Swing gives a dialog
		// without owner its shared hidden frame as parent, so that frame is usually returned.
		_owner = owner != null ? owner : getOwnerFrame(); 
		_messaggio = message;
		_type = type;
		initialize();
	}
	
	public MessageBox(Frame owner, String title, String message, int type, String[] buttons, String document) {
		super(owner, title, true);
		_owner = owner != null ? owner : getOwnerFrame();
		_messaggio = message;
		_type = type;
		_buttons = buttons;
		_document = document;
		initialize();
	}
	
	/**
	 * Places row nRow at gridy nRow-1 in column 1, so row 2 lands at gridy 1 under lblMsg1 at
	 * gridy 0, to the right of the icon that spans 100 grid rows; lblMsg1 serves as the template
	 * for font, colour and sizes so all rows match.
	 */
	private void addRow(int nRow, String riga) {
		// posso aggiungere un nuovo elemento.
		GridBagConstraints cstLblMsg = new GridBagConstraints();
		cstLblMsg.gridx = 1;
		cstLblMsg.gridy = nRow - 1;
		cstLblMsg.fill = GridBagConstraints.HORIZONTAL;
		cstLblMsg.anchor = GridBagConstraints.WEST;
		cstLblMsg.weightx = 1;
		cstLblMsg.weighty = 1;
		cstLblMsg.insets = new Insets(0, 0, 0, 10);
		JLabel lblMsg = new JLabel(riga);
		lblMsg.setFont(getlblMsg1().getFont());
		lblMsg.setForeground(getlblMsg1().getForeground());
		lblMsg.setMaximumSize(getlblMsg1().getMaximumSize());
		lblMsg.setPreferredSize(getlblMsg1().getPreferredSize());
		lblMsg.setMinimumSize(getlblMsg1().getMinimumSize());
		getpnlMessage().add(lblMsg, cstLblMsg);
	}
	
	/**
	 * Handles the ActionPerformed event of the btnNo component.
	 */
	public void btnNo_ActionPerformed() {
		// Re-enabling the owner before dispose undoes the disable done in setVisible(true);
		// dispose ends the modal wait so send can read rc.
		rc = rcNO;
		
		if (_owner != null)
			_owner.setEnabled(true);
		
		this.dispose();
	}

	/**
	 * Handles the ActionPerformed event of the btnYes component.
	 */
	public void btnYes_ActionPerformed() {
		rc = rcYES;
		
		if (_owner != null)
			_owner.setEnabled(true);
		
		this.dispose();
	}

	/**
	 * Return the No/OK button.
	 * @return JButton
	 */
	private JButton getbtnNo() {
		// Default label "OK" or _buttons[0]; initialize later overwrites it per dialog type and
		// then reapplies a non-empty _buttons[0].
		if (btnNo == null) {
			try {
				btnNo = new JButton() {
					private static final long serialVersionUID = -412559537717295803L;
					@Override
					public void paintComponent(Graphics g) {
						super.paintComponent(g);
						// ScreenUtil.buttonResize runs after the standard painting on every
						// repaint of the button.
						ScreenUtil.buttonResize(this, (Graphics2D)g);
					}
				};
				btnNo.setName("btnNo");
				String label = "OK";
				if (_buttons != null && _buttons.length >= 1 && _buttons[0].length() > 0) {
					label = _buttons[0];
				}
				btnNo.setText(label);
				btnNo.setFont(GUIParms.btnFont);
				btnNo.setBackground(GUIParms.btnBackground);
				btnNo.setForeground(GUIParms.btnForeground);
				btnNo.setMargin(new Insets(0, 0, 0, 0));
				btnNo.setPreferredSize(new Dimension(60, 25));
				btnNo.setMinimumSize(new Dimension(60, 25));
				
				btnNo.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						btnNo_ActionPerformed();
					}
				});
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return btnNo;
	}

	/**
	 * Return the Yes button.
	 * @return JButton
	 */
	private JButton getbtnYes() {
		// Default label "Si" or _buttons[1]; initialize hides this button first and shows it only
		// for typeQuestion.
		if (btnYes == null) {
			try {
				btnYes = new JButton() {
					private static final long serialVersionUID = 6394835086734785178L;
					@Override
					public void paintComponent(Graphics g) {
						super.paintComponent(g);
						ScreenUtil.buttonResize(this, (Graphics2D)g);
					}
				};
				btnYes.setName("btnYes");
				String label = "Si";
				if (_buttons != null && _buttons.length >= 2 && _buttons[1].length() > 0) {
					label = _buttons[1];
				}
				btnYes.setText(label);
				btnYes.setFont(GUIParms.btnFont);
				btnYes.setBackground(GUIParms.btnBackground);
				btnYes.setForeground(GUIParms.btnForeground);
				btnYes.setMargin(new Insets(0, 0, 0, 0));
				btnYes.setPreferredSize(new Dimension(60, 25));
				btnYes.setMinimumSize(new Dimension(60, 25));
				
				btnYes.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						btnYes_ActionPerformed();
					}
				});
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return btnYes;
	}
	
	private JButton getbtnAltro() {
    if (btnAltro == null) {
    	// Returns null on every call until a non-empty third label and a non-empty document are
    	// both present; getpnlButtons relies on this null to skip the third cell.
    	if (_buttons == null || _buttons.length < 3 || _buttons[2].length() == 0 || _document.length() == 0)
    		return null;
    	
      try {
      	btnAltro = new JButton() {
					private static final long serialVersionUID = 7709505136951079996L;
					@Override
					public void paintComponent(Graphics g) {
						super.paintComponent(g);
						ScreenUtil.buttonResize(this, (Graphics2D)g);
					}
				};
        btnAltro.setName("getbtnAltro");
        btnAltro.setText(_buttons[2]);
        btnAltro.setFont(GUIParms.btnFont);
        btnAltro.setBackground(GUIParms.btnBackground);
        btnAltro.setForeground(GUIParms.btnForeground);
        btnAltro.setMargin(new Insets( 0 , 0 , 0 , 0 ));
        btnAltro.setPreferredSize(new Dimension(60, 25));
        btnAltro.setMinimumSize(new Dimension(60, 25));
        btnAltro.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            // With "/" as separator, "manuali/guida.pdf" gives relativePath "manuali" and pdfName
            // "guida.pdf"; without a separator, relativePath is "" and the whole string is the
            // name. This button neither sets rc nor closes the dialog.
            int idx = _document.lastIndexOf(File.separator);
            String relativePath = idx > -1 ? _document.substring(0, idx) : "";
            String pdfName = idx > -1 ? _document.substring(idx + 1) : _document;
            HelpOnLine.openPdf(relativePath, pdfName);
          }
        });
      } catch (Throwable ivjExc) {
        handleException(ivjExc);
      }
    }
    return btnAltro;
  }
	
	/**
	 * The fixed 50x50 cell holds the icon, which initialize sets at 48 or 32 pixels.
	 */
	private JLabel getlblIcon() {
		if (ivjlblIcon == null) {
			try {
				ivjlblIcon = new JLabel();
				ivjlblIcon.setName("lblIcon");
				ivjlblIcon.setPreferredSize(new Dimension(50, 50));
				ivjlblIcon.setText("");
				ivjlblIcon.setMaximumSize(new Dimension(50, 50));
				ivjlblIcon.setMinimumSize(new Dimension(50, 50));
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjlblIcon;
	}
	
	/**
	 * Holds the first message row; initialize clears the placeholder text before filling it.
	 */
	private JLabel getlblMsg1() {
		if (ivjlblMsg1 == null) {
			try {
				ivjlblMsg1 = new JLabel();
				ivjlblMsg1.setName("lblMsg1");
				ivjlblMsg1.setFont(GUIParms.lblFont);
				ivjlblMsg1.setText("lblMsg1");
				ivjlblMsg1.setForeground(GUIParms.lblForeground);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjlblMsg1;
	}
	
	/**
	 * Return the pnlButtons property value.
	 * @return javax.swing.JPanel
	 */
	private JPanel getpnlButtons() {
		if (ivjpnlButtons == null)
		{
			try
			{
				// The field is assigned before the add calls below, which call getpnlButtons()
				// again and get this same panel instead of recursing.
				ivjpnlButtons = new JPanel();
				ivjpnlButtons.setName("pnlButtons");
				ivjpnlButtons.setPreferredSize(new Dimension(10000,30));
				ivjpnlButtons.setLayout(new GridBagLayout());
				ivjpnlButtons.setMinimumSize(new Dimension(10000,30));
				ivjpnlButtons.setMaximumSize(new Dimension(10000,30));
				ivjpnlButtons.setOpaque(false);
				
				GridBagConstraints constraintsbtnNo = new GridBagConstraints(); 
				constraintsbtnNo.gridy = 0; constraintsbtnNo.gridx = 0; constraintsbtnNo.weightx = 1.0;

				GridBagConstraints constraintsbtnYes = new GridBagConstraints();
				// With weightx 1.0 on each cell, the buttons in columns 0, 1 and 2 share the extra
				// width equally.
				constraintsbtnYes.gridy = 0; constraintsbtnYes.gridx = 1; constraintsbtnYes.weightx = 1.0;
				
				getpnlButtons().add(getbtnNo(), constraintsbtnNo);
				getpnlButtons().add(getbtnYes(), constraintsbtnYes);
				
				if (getbtnAltro() != null) {
					GridBagConstraints constraintsbtnAltro = new GridBagConstraints(); 
	        constraintsbtnAltro.gridy = 0; constraintsbtnAltro.gridx = 2; constraintsbtnAltro.weightx = 1.0;
	        getpnlButtons().add(getbtnAltro(), constraintsbtnAltro);
				}				
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjpnlButtons;
	}
	
	/**
	 * Return the pnlMessage property value.
	 * @return javax.swing.JPanel
	 */
	private JPanel getpnlMessage() {
		if (ivjpnlMessage == null) {
			try {
				// Assigned first so the getpnlMessage() calls below return this panel.
				ivjpnlMessage = new JPanel();
				ivjpnlMessage.setName("pnlMessage");
				ivjpnlMessage.setLayout(new GridBagLayout());
				ivjpnlMessage.setOpaque(false);
				
				GridBagConstraints constraintslblIcon = new GridBagConstraints(); 
				// gridheight 100 lets the icon in column 0 span up to 100 text rows added by
				// addRow.
				constraintslblIcon.gridy = 0; constraintslblIcon.gridx = 0; constraintslblIcon.gridheight = 100; constraintslblIcon.weighty = 1.0; constraintslblIcon.insets = new Insets(0, 10, 0, 10);

				GridBagConstraints constraintslblMsg1 = new GridBagConstraints();
				constraintslblMsg1.gridy = 0; constraintslblMsg1.gridx = 1; constraintslblMsg1.fill = GridBagConstraints.HORIZONTAL; constraintslblMsg1.anchor = GridBagConstraints.WEST; constraintslblMsg1.weightx = 1.0; constraintslblMsg1.weighty = 1.0; constraintslblMsg1.insets = new Insets(0, 0, 0, 10);
				
				getpnlMessage().add(getlblMsg1(), constraintslblMsg1);
				getpnlMessage().add(getlblIcon(), constraintslblIcon);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjpnlMessage;
	}
	
	/**
	 * Return the pnlSfondo property value.
	 * @return javax.swing.JPanel
	 */
	private JPanel getpnlSfondo() {
		if (ivjpnlSfondo == null) {
			try {
				// Content pane: the message panel takes all extra space (BOTH, weights 1.0), while
				// the button strip below stretches only horizontally.
				ivjpnlSfondo = new JPanel();
				ivjpnlSfondo.setName("pnlSfondo");
				ivjpnlSfondo.setLayout(new GridBagLayout());
				ivjpnlSfondo.setBackground(GUIParms.pnlBackground);
				
				GridBagConstraints constraintspnlMessage = new GridBagConstraints();
				constraintspnlMessage.gridy = 0; constraintspnlMessage.gridx = 0; constraintspnlMessage.fill = GridBagConstraints.BOTH; constraintspnlMessage.weightx = 1.0; constraintspnlMessage.weighty = 1.0;

				GridBagConstraints constraintspnlButtons = new GridBagConstraints();
				constraintspnlButtons.gridy = 1; constraintspnlButtons.gridx = 0; constraintspnlButtons.fill = GridBagConstraints.HORIZONTAL;
								
				getpnlSfondo().add(getpnlMessage(), constraintspnlMessage);
				getpnlSfondo().add(getpnlButtons(), constraintspnlButtons);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjpnlSfondo;
	}
	
	/**
	 * Handle the exception (Trace to stdout).
	 * @param exception Throwable
	 */
	private void handleException(Throwable exception) {
		// Every lazy getter catches Throwable and continues, returning whatever its field holds at
		// that point, possibly null.
		System.out.println("--------- ECCEZIONE NON TRATTENUTA ---------");
		exception.printStackTrace(System.out);
	}
	
	/**
	 * Builds the dialog: splits the message into rows, sizes the window and sets icon and buttons by type.
	 */
	private void initialize() {
		try {			
			// btnYes starts hidden so that only typeQuestion reveals it.
			getbtnYes().setVisible(false);
			setName("MessageBox");
			// The window's close control does nothing, so only btnNo or btnYes can close the
			// dialog and set rc.
			setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
			// Provisional size, replaced by setSize(w, h) once the rows are counted.
			setSize(426, 123);
			setResizable(false);
			setContentPane(getpnlSfondo());
			getlblMsg1().setText("");

			StringTokenizer tk = null;
			String riga = "";
			String elem = "";
			// Base width and height; h grows by 20 for each row after the first.
			int w = 80, h = 100;
			int maxRowLen = 0;
			int nRow = 1;
			
			if (_messaggio.indexOf("\n") > -1) {
				// Explicit lines: StringTokenizer skips empty tokens, so "A\n\nBC" yields row 1
				// "A" and row 2 "BC", with h=120 and maxRowLen=2.
				tk = new StringTokenizer(_messaggio + "\n", "\n");
				
				while(tk.countTokens() > 0) {
					elem = tk.nextToken();
					if (elem.length() > 0) {
						if (elem.length() > maxRowLen)
							maxRowLen = elem.length();
					
						if (nRow == 1) {
							getlblMsg1().setText(elem);
						} else {
							addRow(nRow, elem);
							h += 20;
						}
					
						nRow++;
					}
				}
				
			} else {
				// Word wrap: the trailing space makes the last word a token of its own. rowLen is
				// a fifth of the trimmed length, at least 60, so a 400-character message wraps
				// near 80 characters and a 200-character one near 60.
				tk = new StringTokenizer(_messaggio + " ", " ");
				
				int rowLen = _messaggio.trim().length();
				rowLen /= 5;
				if (rowLen < 60) 
					rowLen = 60;
				
				while(tk.countTokens() > 0) {
					elem = tk.nextToken();
					if (elem.length() > 0) 
						riga += " " + elem;
					
					// A row is flushed only after it exceeds rowLen, so it can run one word past
					// the limit; the final token always flushes what is left.
					if (riga.length() > rowLen || tk.countTokens() == 0) {
						riga = riga.trim();
						
						if (riga.length() > maxRowLen)
							maxRowLen = riga.length();
						
						if (nRow == 1) {
							getlblMsg1().setText(riga);
						} else {
							addRow(nRow, riga);
							h += 20;
						}
						
						nRow++;
						riga = "";
					}
				}
			}
			
			// Width is 80 plus 6.9 pixels per character of the longest row, at least 300: 60
			// characters give 80+414=494, while 30 characters give 287, raised to 300.
			w += Math.round(6.9f * maxRowLen);
			if (w < 300) 
				w = 300;
			
			setSize(w, h);
						
			int dim = 48;
			// nRow is one past the row count, so 2 means a single row, which gets the smaller
			// 32-pixel icon.
			if (nRow == 2)
				dim = 32;
				
			// The dialog type sets btnNo's label unless a custom one is passed in _buttons[0]. For an
			// unknown type, the icon is hidden and the button labels are kept.
			switch(_type) {
				case typeError: getlblIcon().setIcon( Context.getIcon("talvalix/BQJAA000/utility/error.png", dim, dim)); getbtnNo().setText("Chiudi"); getbtnYes().setVisible(false); break;
				case typeWarning: getlblIcon().setIcon( Context.getIcon("talvalix/BQJAA000/utility/warning.png", dim, dim)); getbtnNo().setText("OK"); getbtnYes().setVisible(false); break;
				case typeInfo: getlblIcon().setIcon( Context.getIcon("talvalix/BQJAA000/utility/information.png", dim, dim)); getbtnNo().setText("OK"); getbtnYes().setVisible(false); break;
				case typeQuestion: getlblIcon().setIcon( Context.getIcon("talvalix/BQJAA000/utility/question.png", dim, dim)); getbtnNo().setText("No"); getbtnYes().setVisible(true); break;
				default: getlblIcon().setVisible(false);
			}
			// Reapplied here because the switch overwrote btnNo's label.
			if (_buttons != null && _buttons.length >= 1 && _buttons[0] != null && _buttons[0].length() > 0)
				getbtnNo().setText(_buttons[0]);
			
			if (_type == typeError || _type == typeQuestion) {
				this.getToolkit().beep();
			}
			
			// Centering runs last so it uses the final size.
			ScreenUtil.center(this);
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
		
	/**
	 * Blocks inside setVisible until a button handler disposes the dialog, then returns the shared
	 * rc.
	 */
	public static int send(Frame owner, String title, String message, int type) {
		MessageBox box = new MessageBox(owner, title, message, type);
		box.setVisible(true);
		return rc;
	}
	
	public static int send(Frame owner, String title, String message, int type, String[] buttons, String document) {
		MessageBox box = new MessageBox(owner, title, message, type, buttons, document);
		box.setVisible(true);
		return rc;
	}
	
	/**
	 * Walks up the parent chain and returns the first Frame found; if the top is reached without
	 * one, it returns a new JFrame that is never shown.
	 */
	private Frame getOwnerFrame() {
		Container contenitore = this;
		
		while (true) {
			if (contenitore.getParent() == null)
				return new JFrame();

			contenitore = contenitore.getParent();
			
			if (contenitore instanceof Frame)
				return (Frame)contenitore;
		}
	}
	
	@Override
	public void setVisible(boolean visibile) {
		// The owner is disabled before super.setVisible(true), which blocks for a modal dialog,
		// and enabled again when visibile is false.
		if (_owner != null)
			_owner.setEnabled(!visibile);
		
		super.setVisible(visibile);
	}
}
