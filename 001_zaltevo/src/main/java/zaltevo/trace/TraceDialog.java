/*
 * Builds a modal Swing dialog that edits a trace configuration: a global on/off switch, a sorted
 * multi-select list of trace components, and a choice between console output and a named file. The
 * constructor reads the current settings from Trace, builds three panels into the content pane and
 * then syncs the enable states. Listeners write some choices straight into m_TraceConfig, and OK
 * validates the rest and hands the whole configuration to Trace. OK, Cancel, Escape and the close
 * box all end in windowClosing, which hides and disposes the dialog. A background thread refreshes
 * two JVM memory labels every two seconds until dispose interrupts it.
 */
package zaltevo.trace;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.text.NumberFormat;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class TraceDialog extends JDialog {
	Trace                  m_Trace            = Trace.getTrace();
	TraceConfiguration     m_TraceConfig      = null;
	JRadioButton           m_RadioButtonOn    = null;
	JRadioButton           m_RadioButtonOff   = null;
	JRadioButton           m_RadioButtonConsole     = null;
	JRadioButton           m_RadioButtonFile        = null;
	JScrollPane            m_ScrollPane       = null;
	JList                  m_ComponentList    = null;
	JTextField             m_TextFieldFileName      = null;
	JButton                m_ButtonBrowse     = null;
	JButton                m_ButtonOK         = null;
	JButton                m_ButtonCancel     = null;
	/**
	 * Components in display order: list row i shows m_SortedComponents[i], whose component ID
	 * indexes the configuration's per-component tracing array.
	 */
	TraceComponent[]       m_SortedComponents = null;
	/**
	 * Set by the first addNotify so that the inset adjustment runs only once.
	 */
	boolean                m_ComponentsAdjusted     = false;
	SymItem                m_SymItem;
	SymAction              m_SymAction;
    JLabel                 m_FreeVMMemory   = new JLabel();
    JLabel                 m_TotalSystemMemoryUsed   = new JLabel();
    /**
     * Started at the end of the constructor, so it runs even before the dialog is shown.
     */
    UpdateLabels           m_UpdateThread   = new UpdateLabels();

	public TraceDialog(Window parent)
	{
		SymWindow aSymWindow = new SymWindow();
		super.setModal( true );

		addWindowListener( aSymWindow );

		// The listeners must exist before the build methods run, because those methods attach them
		// to the radio buttons, the field and the buttons.
		m_SymItem = new SymItem();
		m_SymAction = new SymAction();
		// Escape sends the same WINDOW_CLOSING event as Cancel, so it closes the dialog without
		// calling setConfiguration.
		getRootPane().registerKeyboardAction(
			new EscapeListener(),
			KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false),
			JComponent.WHEN_IN_FOCUSED_WINDOW);

		// Get the current configuration settings
		m_TraceConfig = m_Trace.getCurrentSettings();

		// Set up the layout
		getContentPane().setLayout( new BorderLayout( 0,0) );

		// Set up the top-level window
		setVisible( false );
		setResizable( true );
		setTitle( "Trace Facility" );

		// Build the components of the window
		buildUpperPanel();
		// setTracingEnabled below needs the list made by buildUpperPanel and the radio buttons,
		// field and Browse button made here, so both builders must run before it.
		buildOutputPanel();
		buildButtonPanel();

		// Set the size of the dialog
		setSize( getContentPane().getPreferredSize() );

		// Initialize the enable state of the multi-list
		this.setTracingEnabled( m_TraceConfig.getGlobalTracing() );

		// Start the thread that keeps the memory labels updated
		m_UpdateThread.start();
	}

	/**
	 * The modal argument is not read; the delegated constructor makes the dialog modal in every
	 * case.
	 */
	public TraceDialog(Window parent, String title, boolean modal)
	{
		this( parent );
		setTitle( title );
	}

    public void dispose() {
        JRootPane rootPane = getRootPane();
        if (rootPane != null) {
            rootPane.unregisterKeyboardAction(
                KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false));
        }
        // A second dispose finds the thread already gone.
        if (m_UpdateThread != null) {
            // Interrupting wakes the sleep in UpdateLabels.run, which then breaks out; if the
            // thread is between sleeps, the pending interrupt makes its next sleep throw at once.
            m_UpdateThread.interrupt();
            m_UpdateThread = null;
        }
        super.dispose();
    }

	// Build the upper window panel
	private void buildUpperPanel()
	{
		boolean[]  componentTracing = null;
		int        selectedCount    = 0;
		int[]      selectedIndices  = null;
		GridBagLayout  upperGridBagLayout = new GridBagLayout();

		// First the container panel for the upper section
		JPanel upperPanel = new JPanel( upperGridBagLayout );
		// A GridBag puts the tracing box and the memory labels in column 0 and the component list
		// in column 1.
		getContentPane().add( "North", upperPanel );

		// Now the tracing on/off panel and its contents
		JPanel globalTracingPanel = new JPanel( new GridLayout( 2, 1 ) );
        globalTracingPanel.setBorder( new TitledBorder( new EtchedBorder(EtchedBorder.LOWERED), "Tracing"));
        globalTracingPanel.setPreferredSize( new Dimension( 144, 84 ) );
		upperPanel.add( globalTracingPanel );

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.anchor= gbc.NORTHWEST;
		gbc.fill = gbc.NONE;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.insets = new Insets(12,12,5,12);
		upperGridBagLayout.setConstraints( globalTracingPanel, gbc );

		// Only On gets the item listener; choosing Off deselects On through the ButtonGroup, and
		// that DESELECTED event is what turns tracing off.
		m_RadioButtonOn = new JRadioButton("On", m_TraceConfig.getGlobalTracing());
		m_RadioButtonOn.setBounds( 8, 24, 48, 24);
		m_RadioButtonOn.addItemListener(m_SymItem);
		globalTracingPanel.add( m_RadioButtonOn );

		m_RadioButtonOff = new JRadioButton("Off", !m_TraceConfig.getGlobalTracing());
		m_RadioButtonOff.setBounds( 8, 48, 48, 24);
		globalTracingPanel.add(m_RadioButtonOff);

        ButtonGroup globalTracingGroup = new ButtonGroup();
        globalTracingGroup.add(m_RadioButtonOn);
        globalTracingGroup.add(m_RadioButtonOff);

        // Fills the labels once, so they show values before the first refresh two seconds later.
        this.setMemoryLabelContents();

		// With gridx still 0, RELATIVE rows stack the two memory labels under the tracing box.
		gbc.gridy = gbc.RELATIVE;
		gbc.gridheight = 1;
		gbc.insets = new Insets(10, 12, 5, 9);
		gbc.anchor = gbc.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        upperPanel.add( m_FreeVMMemory, gbc );
        gbc.insets = new Insets( 1, 12, 5, 9 );
        upperPanel.add( m_TotalSystemMemoryUsed, gbc );


		// Now the component selection panel and its contents
		m_SortedComponents = sortComponents(Trace.TRACE_COMPONENTS);
		m_ComponentList = new JList(m_SortedComponents);
        m_ComponentList.setFont( new Font( "Dialog", Font.PLAIN, 12 ) );
		m_ScrollPane = new JScrollPane( m_ComponentList );
		m_ScrollPane.setPreferredSize( new Dimension( 268, 268 ) );
        m_ScrollPane.setBorder( new TitledBorder( new EtchedBorder(EtchedBorder.LOWERED), "Components"));
        m_ScrollPane.setViewportBorder( new EtchedBorder(EtchedBorder.LOWERED) );
		upperPanel.add(m_ScrollPane);

		gbc = new GridBagConstraints();
		gbc.anchor= gbc.NORTHWEST;
		gbc.gridx = 1;
		gbc.gridy = 0;
		// The list spans the three rows of column 0, and weightx 1.0 gives it all extra width when
		// the dialog is resized.
		gbc.gridwidth = gbc.REMAINDER;
		gbc.gridheight = 3;
		gbc.fill = gbc.BOTH;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.insets = new Insets(12,0,5,12);
		upperGridBagLayout.setConstraints(m_ScrollPane, gbc);

		// Selected the components that have tracing enabled.
		componentTracing = m_TraceConfig.getComponentTracing();
		// The first pass counts the enabled entries to size the selection array.
		for ( int i=0; i<componentTracing.length; ++i ) {
			if ( componentTracing[i] ) {
				++selectedCount;
			}
		}
		selectedIndices = new int[ selectedCount ];
		// The second pass maps each enabled component ID to its row in sorted order; for example,
		// tracing {true,false,true} with sorted IDs [2,0,1] gives selected rows {0,1}.
		for ( int i=0, j=0; i<m_SortedComponents.length; ++i ) {
			if ( componentTracing[ m_SortedComponents[i].getComponentID() ] ) {
				selectedIndices[ j++ ] = i;
			}
		}
		m_ComponentList.setSelectedIndices( selectedIndices );
	}

	// Build the middle window panel
	private void buildOutputPanel()
	{
		String     filename = "";
		JPanel middlePanel = new JPanel( new FlowLayout( FlowLayout.LEFT, 12, 0 ) );
		getContentPane().add( "Center", middlePanel );

		GridBagLayout  outputGridBagLayout = new GridBagLayout();
		JPanel outputPanel = new JPanel( outputGridBagLayout );
		outputPanel.setBorder( new TitledBorder( new EtchedBorder(EtchedBorder.LOWERED), "Output"));
		middlePanel.add( outputPanel );

		filename = m_TraceConfig.getTraceFile();
		boolean toFile;
		// Any empty name, the literal or one built at run time, means no file.
		if ("".equals(filename))
			 toFile = false;
		else toFile = true;

		// Console is preselected only when the configured file name is empty, and the field and
		// Browse start enabled only when File is.
		m_RadioButtonConsole = new JRadioButton( "Console", !toFile);
		outputPanel.add( m_RadioButtonConsole );

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = gbc.REMAINDER;
		gbc.gridheight = 1;
		gbc.anchor = gbc.WEST;
		gbc.fill = gbc.NONE;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.insets = new Insets(0,0,0,0);
		outputGridBagLayout.setConstraints(  m_RadioButtonConsole, gbc);

		m_RadioButtonFile = new JRadioButton( "File", toFile);
		// As with On/Off, only File listens: choosing Console deselects File, and that event
		// disables the field and Browse.
		m_RadioButtonFile.addItemListener(m_SymItem);
		outputPanel.add( m_RadioButtonFile );

		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.anchor = gbc.WEST;
		gbc.fill = gbc.NONE;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.insets = new Insets(0,0,0,0);
		outputGridBagLayout.setConstraints(  m_RadioButtonFile, gbc);

        ButtonGroup outputGroup = new ButtonGroup();
        outputGroup.add(m_RadioButtonConsole);
        outputGroup.add(m_RadioButtonFile);

		// Rows 0 to 3 of the output panel hold Console, File, this field and the row with the
		// Browse button.
		m_TextFieldFileName = new JTextField();
		m_TextFieldFileName.setEnabled(toFile);
		m_TextFieldFileName.setText(filename);
		// Pressing Enter stores the text in the configuration at once; OK reads the field again in
		// any case.
		m_TextFieldFileName.addActionListener(m_SymAction);
		m_TextFieldFileName.setPreferredSize( new Dimension( 408, 24) );
		outputPanel.add( m_TextFieldFileName );

		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.gridwidth = gbc.REMAINDER;
		gbc.gridheight = 1;
		gbc.anchor = gbc.WEST;
		gbc.fill = gbc.HORIZONTAL;
		gbc.weightx = 100;
		gbc.weighty = 0;
		gbc.insets = new Insets(0,12,0,12);
		outputGridBagLayout.setConstraints(m_TextFieldFileName, gbc);

        JPanel panelBrowseButton = new JPanel(new FlowLayout(FlowLayout.RIGHT, 20, 20));
        outputPanel.add(panelBrowseButton);
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 3;
		gbc.gridwidth = gbc.REMAINDER;
		gbc.gridheight = 1;
		gbc.anchor = gbc.WEST;
		gbc.fill = gbc.HORIZONTAL;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.insets = new Insets(0,0,0,0);
		outputGridBagLayout.setConstraints( panelBrowseButton, gbc);
        m_ButtonBrowse = new JButton();
            m_ButtonBrowse.setText("Browse");
        m_ButtonBrowse.setEnabled(toFile);
        m_ButtonBrowse.addActionListener(m_SymAction);
        panelBrowseButton.add(m_ButtonBrowse);
	}

    /**
     * Reads the JVM's free and total heap in bytes and formats them with the default locale's
     * digit grouping; it runs on the event thread, from buildUpperPanel and through UpdateLabels.
     */
    private void setMemoryLabelContents() {
        Runtime runTime = Runtime.getRuntime();
        m_FreeVMMemory.setText( "VM free memory: " + NumberFormat.getInstance().format( runTime.freeMemory() ) );
        m_TotalSystemMemoryUsed.setText( "Total VM memory allocated from OS: " + NumberFormat.getInstance().format( runTime.totalMemory() ) );
    }


	// Build the dialog button panel
	private void buildButtonPanel()
	{
        JPanel panelButtons = new JPanel( new FlowLayout(FlowLayout.CENTER, 20, 12) );
        getContentPane().add( "South", panelButtons );

        m_ButtonOK = new JButton();
            m_ButtonOK.setText("OK");
        m_ButtonOK.addActionListener(m_SymAction);
        panelButtons.add(m_ButtonOK);
        m_ButtonCancel = new JButton();
            m_ButtonCancel.setText("Cancel");
        m_ButtonCancel.addActionListener(m_SymAction);
        panelButtons.add(m_ButtonCancel);
	}

	/**
	 * Runs when the native peer is created and the window insets become known. The size read
	 * before super.addNotify() is taken as the content size and grown by the insets, and each
	 * content-pane child is shifted by the top-left inset; for example, 400x300 with insets of 30
	 * at the top and 4 on the other sides becomes 408x334.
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

	class SymWindow extends java.awt.event.WindowAdapter
	{
		public void windowClosing(java.awt.event.WindowEvent event)
		{
			Object object = event.getSource();
			// Reached from the close box and from the WINDOW_CLOSING events sent by Cancel, Escape
			// and setConfiguration; dispose also stops the memory thread.
			if (object == TraceDialog.this)
			{
				setVisible(false);
				dispose();
			}
		}
	}

	class SymAction implements java.awt.event.ActionListener
	{
		public void actionPerformed(java.awt.event.ActionEvent event)
		{
			JFileChooser   chooseFileDialog = null;
			int            returnVal;

			Object object = event.getSource();
			// Cancel never calls Trace.setTraceConfiguration, but values the listeners have
			// already written into m_TraceConfig remain in that object.
			if (object == m_ButtonCancel)
				dispatchEvent( new WindowEvent( TraceDialog.this, WindowEvent.WINDOW_CLOSING ) );
			else if (object == m_TextFieldFileName)
			{
				m_TraceConfig.setTraceFile(m_TextFieldFileName.getText());
				m_ButtonOK.requestFocus();
			}
			else if (object == m_ButtonBrowse) {

				chooseFileDialog = new JFileChooser();
				// The chooser's approve button is labelled OK; any other result leaves the field
				// unchanged.
				returnVal = chooseFileDialog.showDialog( TraceDialog.this, "OK" );
				if (returnVal == JFileChooser.APPROVE_OPTION) {
					// Only the field changes here; the path reaches the configuration when OK runs
					// setConfiguration or Enter is pressed in the field.
					String filename = chooseFileDialog.getSelectedFile().getAbsolutePath();
					m_TextFieldFileName.setText(filename);
					m_ButtonOK.requestFocus();
				}
			}
			else if (object == m_ButtonOK)
				setConfiguration();
		}
	}

	class EscapeListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			dispatchEvent( new WindowEvent( TraceDialog.this, WindowEvent.WINDOW_CLOSING ) );
		}
	}

	class SymItem implements java.awt.event.ItemListener
	{
		public void itemStateChanged(java.awt.event.ItemEvent event)
		{
			Object   object = event.getItemSelectable();
			boolean  state;

			// SELECTED or DESELECTED, so state mirrors whether the source button is now selected.
			if (event.getStateChange() == ItemEvent.SELECTED)
				 state = true;
			else state = false;

			if (object == m_RadioButtonOn)
			{
				// Global tracing is written into the configuration immediately, while the
				// component choices wait for OK.
				m_TraceConfig.setGlobalTracing(state);
				setTracingEnabled( state );
			}
			else if (object == m_RadioButtonFile)
			{
				m_ButtonBrowse.setEnabled(state);
				m_TextFieldFileName.setEnabled(state);
			}
		}
	}

	/**
	 * Turns every tracing-dependent control on or off together; the file field and Browse are
	 * enabled only when tracing is on and File is selected.
	 */
	void setTracingEnabled(boolean value) {
		m_ScrollPane.setEnabled( value );
		m_ComponentList.setEnabled( value );
		m_RadioButtonConsole.setEnabled( value );
		m_RadioButtonFile.setEnabled( value );
        
		if ( value && m_RadioButtonFile.isSelected() ) {
            m_TextFieldFileName.setEnabled( true );
            m_ButtonBrowse.setEnabled( true );
		} else {
            m_TextFieldFileName.setEnabled( false );
            m_ButtonBrowse.setEnabled( false );
		}
	}

	/**
	 * Returns a sorted copy in ascending compareTo order and leaves the input array as it was. The
	 * bubble sort makes length-1 passes over every adjacent pair; for example, [C,A,B] becomes
	 * [A,C,B] and then [A,B,C] in the first pass, and the second pass swaps nothing. An empty or
	 * one-element array comes back unchanged.
	 */
	TraceComponent[] sortComponents(TraceComponent[] traceComponent)
	{
		TraceComponent  tempComponent   = null;
		TraceComponent[] sortedComponents = traceComponent.clone();

		for (int i = 1; i < sortedComponents.length; i++) {
			for (int j = 0; j < sortedComponents.length-1; j++) {
				if (sortedComponents[j].compareTo(sortedComponents[j+1]) > 0) {
					tempComponent = sortedComponents[j];
					sortedComponents[j] = sortedComponents[j+1];
					sortedComponents[j+1] = tempComponent;
				}
			}
		}
		return sortedComponents;
	}

	/**
	 * Component flags are written for every row before any check, so they stay in m_TraceConfig
	 * even when a check fails and the dialog remains open. With global tracing off, both checks
	 * and the trace file update are skipped.
	 */
	void setConfiguration()
	{
		String filename;
		boolean  compSet = false;

		for (int i=0; i < m_SortedComponents.length; i++)
		{
			boolean value = m_ComponentList.isSelectedIndex(i);
			m_TraceConfig.setComponentTracing(m_SortedComponents[i].getComponentID(), value);
            if ( value ) {
                compSet = true;
            }
		}

		// At this point, if tracing is enabled and no components are selected to be traced, show an error panel.
		if ( m_TraceConfig.getGlobalTracing() ) {
			if ( !compSet ) {
				// Returning leaves the dialog open once the modal error box closes, so the
				// selection can be corrected.
				new TraceMessageBox( TraceDialog.this, "Error", "At least one component must have tracing selected." ).setVisible(true);
				return;
			}
		
			// Retrieve the output information from the appropriate place
			if (m_RadioButtonFile.isSelected()) {
				filename = m_TextFieldFileName.getText();
				if (filename.equals("")) {
					new TraceMessageBox(TraceDialog.this, "Error", "Filename is not specified.").setVisible(true);
					return;
				}
			} else
				filename = "";
	
			// An empty name means console output, the same rule buildOutputPanel uses to read the
			// setting.
			m_TraceConfig.setTraceFile(filename);
		}
		try {
			// On IOException the error is shown, and the dialog still closes below.
			m_Trace.setTraceConfiguration(m_TraceConfig);
		} catch (IOException ex) {
			new TraceMessageBox( TraceDialog.this, "Error", "I/O Error occurred: " + ex.toString() ).setVisible(true);
		}
		dispatchEvent( new WindowEvent( TraceDialog.this, WindowEvent.WINDOW_CLOSING ) );
	}

    /**
     * Sleeps two seconds and then queues the label refresh on the event dispatch thread, where
     * Swing components are updated; only an interrupt, such as the one from dispose, ends the
     * loop.
     */
    class UpdateLabels extends Thread {
        public void run() {
            while ( true ) {
                try {
                    sleep( 2000 );
                } catch (InterruptedException e) {
                    break;
                }
                SwingUtilities.invokeLater( new Runnable() {
                    public void run() {
                        setMemoryLabelContents();
                    }
                } );
            }
        }
    }
}
