/*
 * Shows a modal message box with wrapped, read-only text and a single OK button, placed relative
 * to a parent window. The constructor builds the layout first, then sets modality and registers
 * the listeners. OK, Escape and the close box all lead to windowClosing, which hides and disposes
 * the box. Callers such as TraceDialog block in setVisible(true) until it closes.
 */
package zaltevo.trace;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;

public class TraceMessageBox extends JDialog
{
	/**
	 * setupMessageBox sets the text area's constraints on this shared layout.
	 */
	GridBagLayout   m_TextPanelLayout  = new GridBagLayout();
	/**
	 * A 15-pixel gap above and beside the text, also subtracted when the text area's bounds are
	 * computed.
	 */
	Insets          m_TextAreaInsets   = new Insets( 15, 15, 0, 15 );
	JPanel          m_TextPanel;
	JTextArea       m_Text;
	JPanel          m_ButtonPanel;
	JButton         m_OkButton;
	boolean         m_ComponentsAdjusted = false;

	public TraceMessageBox(Window parent, String title, String message)
	{
		super();
		// Setup runs first, so the 200x150 size exists when setLocationRelativeTo positions the
		// box against the parent.
		setupMessageBox(title, message);
		setLocationRelativeTo(parent);
		super.setModal(true);
    	addWindowListener(new SymWindow());
		getRootPane().registerKeyboardAction(
			new EscapeListener(),
			KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false),
			JComponent.WHEN_IN_FOCUSED_WINDOW );
	}

	/**
	 * Removes the Escape binding registered in the constructor before the window is released.
	 */
	public void dispose()
	{
		JRootPane rootPane = getRootPane();
		if (rootPane != null) {
			rootPane.unregisterKeyboardAction(
				KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false));
		}
		super.dispose();
	}

	private void setupMessageBox( String title, String message )
	{
		BorderLayout  dialogLayout = new BorderLayout(0,0);
		Dimension      messageBoxDim = getSize();
		int            buttonHeightAndInsets = 0;
		getContentPane().setLayout( dialogLayout );
		setResizable( false );

		setVisible(false);
		// A fixed 200x150 size; the box is not resizable, so the wrapped message has to fit this
		// space.
		setSize(200, 150);

		m_TextPanel = new JPanel();
		m_TextPanel.setLayout( m_TextPanelLayout );
		m_TextPanel.setBounds( 0, 0, 200, 100);
		getContentPane().add( "Center", m_TextPanel );

		m_Text = new JTextArea();
		m_Text.setText("");
		m_Text.setMargin( new Insets( 0, 0, 0, 0 ) );
		m_Text.setLineWrap(true);
		m_Text.setWrapStyleWord(true);
		m_Text.setSelectionColor( new Color( 0 ) );
		// Color(0) is black, so the text stays black even though the area is disabled and cannot
		// be edited or focused.
		m_Text.setDisabledTextColor( new Color( 0 ) );
		m_Text.setFont( new Font( "SansSerif", Font.PLAIN, 12 ) );
		m_Text.setEditable( false );
		m_Text.setEnabled( false );
		m_Text.setBorder( null );
		// Layout for m_Text component in the m_TextPanel
		GridBagConstraints gbc = new GridBagConstraints();
		// RELATIVE places the text after any earlier component in its row.
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.fill = gbc.BOTH;
		gbc.anchor= GridBagConstraints.WEST;  
		gbc.gridwidth = gbc.REMAINDER;
		gbc.insets = m_TextAreaInsets;
		m_TextPanelLayout.setConstraints( m_Text, gbc );

		m_TextPanel.add( m_Text );

		m_ButtonPanel = new JPanel();
		m_ButtonPanel.setLayout( new FlowLayout( FlowLayout.CENTER, 20, 12 ) );
		getContentPane().add( "South", m_ButtonPanel );

		m_OkButton = new JButton();
		m_OkButton.setText( "OK" );
		m_ButtonPanel.add(m_OkButton);
		m_OkButton.addActionListener(new ButtonListener());

		// The text height is the dialog height minus the button row's preferred height and the top
		// and bottom insets; the width loses the left and right insets.
		buttonHeightAndInsets = m_ButtonPanel.getPreferredSize().height +
			                    m_TextAreaInsets.top + m_TextAreaInsets.bottom;

		Rectangle textAreaBounds = m_Text.getBounds();
		textAreaBounds.height = messageBoxDim.height - buttonHeightAndInsets;
		textAreaBounds.width = messageBoxDim.width - m_TextAreaInsets.left - m_TextAreaInsets.right;

		m_Text.setBounds( textAreaBounds );
		m_Text.setText( message );
		setTitle( title );

		addWindowListener( new DialogWindowListener() );
	}

	/**
	 * Same one-time inset adjustment as in TraceDialog: the size set before the peer exists
	 * becomes the content size and is enlarged by the window insets.
	 */
	public void addNotify()
	{
		Dimension d = getSize();
		super.addNotify();

		if ( m_ComponentsAdjusted ) {
			return;
		}

		setSize( getInsets().left + getInsets().right + d.width, getInsets().top + getInsets().bottom + d.height );
		Component[] components = getContentPane().getComponents();
		for (int i = 0; i < components.length; i++) {
			Point point = components[i].getLocation();
			point.translate( getInsets().left, getInsets().top );
			components[i].setLocation(point);
		}
		m_ComponentsAdjusted = true;
	}

	class SymWindow extends java.awt.event.WindowAdapter {
		public void windowClosing(java.awt.event.WindowEvent event) {
			setVisible(false);
			dispose();
		}
	}

	private class ButtonListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			// Map the press of the ok button to a "window closing" event.
			dispatchEvent( new WindowEvent( TraceMessageBox.this, WindowEvent.WINDOW_CLOSING ) );
		}
	}

	class EscapeListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			dispatchEvent( new WindowEvent( TraceMessageBox.this, WindowEvent.WINDOW_CLOSING ) );
		}
	}

	class DialogWindowListener extends WindowAdapter
	{
		public void windowOpened(WindowEvent e)
		{
			// On open, the dialog and the text take the panel's background so the message reads
			// like a label, and focus moves to OK so the keyboard can press it.
			TraceMessageBox.this.setBackground( m_TextPanel.getBackground() );
			m_Text.setBackground( m_TextPanel.getBackground() );
			// Try to force focus
			m_OkButton.requestFocus();
		}
	}
}
