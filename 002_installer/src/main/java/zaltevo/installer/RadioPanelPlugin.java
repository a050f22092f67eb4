/*
 * Builds an installer panel that shows a question, an optional note and a configurable number of
 * radio buttons, all read from installer variables named RP_*. setupUI must run first: it stores
 * the proxy and GUI service that every getter reads through, then lays out the question, notes and
 * buttons. Next is enabled only once a button is selected. Moving forward writes the chosen
 * button's index into the output variable, and moving either way remembers that index so a later
 * setupUI selects it again.
 */
package zaltevo.installer;

import com.zerog.ia.api.pub.CustomCodePanel;
import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.api.pub.GUIAccess;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.StringTokenizer;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

public class RadioPanelPlugin extends CustomCodePanel implements ActionListener {
	private static final String VARIABLE_VAR = "RP_OUTPUT_VARIABLE";

	private static final String QUESTION_VAR = "RP_QUESTION";

	private static final String TITLE_VAR = "RP_TITLE";

	/**
	 * Names the variable that holds the index of the button selected at first; getDefaultButton
	 * parses it.
	 */
	private static final String DEFAULT_VAR = "RP_DEFALUT";

	private static final String NOTE_VAR = "RP_NOTE";

	/**
	 * The number of buttons to build; a non-numeric value falls back to DEFAULT_NUMBER_OF_BUTTONS.
	 */
	private static final String NUM_BUTTONS_VAR = "RP_NUM_BUTTONS";

	/**
	 * Button i reads the variable with this prefix plus i, for example RP_BUTTON_INFO_0, whose
	 * value is the label and description separated by a semicolon.
	 */
	private static final String BUTTON_INFO_PRE_VAR = "RP_BUTTON_INFO_";

	private static final String GOOD_BUTTON_VAR = "RP_GOOD_BUTTON_CODE";

	private static final String DEFAULT_VARIABLE = "RP_STORED_ANSWER";

	/**
	 * Every occurrence of this token in question, note and description text is replaced with a
	 * real newline before display.
	 */
	private static final String NEWLINE_CODE = "NEWLINEENILWEN";

	private static final String REAL_NEWLINE = "\n";

	/**
	 * -1 never equals a loop index in layoutButtonPanel, so with this value no button starts
	 * selected.
	 */
	private static final int NO_BUTTON_SELECTED = -1;

	private static final int DEFAULT_NUMBER_OF_BUTTONS = 1;

	/**
	 * Starts unset; setupUI fills it once from the default, then okToContinue and okToGoPrevious
	 * overwrite it with the current choice.
	 */
	private int m_SelectedButton = NO_BUTTON_SELECTED;

	/**
	 * m_SquishPanel stacks the notes above the buttons and sits in the center, under the question.
	 */
	private JPanel m_QuestionPanel = new JPanel(), m_ButtonPanel = new JPanel(), m_SquishPanel = new JPanel(
			new BorderLayout()), m_NotesPanel = new JPanel();

	private ButtonGroup m_Buttons = new ButtonGroup();

	private CustomCodePanelProxy m_Proxy = null;

	// this is where the selected button will be stored
	private String m_VariableName = DEFAULT_VARIABLE;

	// button code read from RP_GOOD_BUTTON_CODE
	private String m_GoodButtonCode = "";

	private GUIAccess m_GUI = null;

	/**
	 * Builds the fixed skeleton once; the panels stay empty until setupUI, because the variables
	 * are only reachable through the proxy it receives.
	 */
	public RadioPanelPlugin() {
		// Make all the panels white for UI content.
		m_QuestionPanel.setBackground(Color.white);
		m_ButtonPanel.setBackground(Color.white);
		m_SquishPanel.setBackground(Color.white);
		m_NotesPanel.setBackground(Color.white);

		// setup this panel with very little organization.
		add(m_QuestionPanel, BorderLayout.NORTH);
		
		m_SquishPanel.add(m_NotesPanel, BorderLayout.NORTH);
		m_SquishPanel.add(m_ButtonPanel, BorderLayout.CENTER);
		
		this.add(m_SquishPanel, BorderLayout.CENTER);
	}

	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent ae) {
		// Only the radio buttons built in layoutButtonPanel register this listener, so the cast
		// holds.
		JRadioButton button = (JRadioButton) ae.getSource();
		if (button != null && button.isSelected()) {
			System.out.println("actionPerformed: Enabling Next button");
			System.out.println("actionPerformed: selected Radio button: " + button.getModel().getActionCommand());
			m_GUI.setNextButtonEnabled(true);
		} else {
			System.out.println("actionPerformed: Disabling Next button");
			m_GUI.setNextButtonEnabled(false);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.zerog.ia.api.pub.CustomCodePanel#setupUI(com.zerog.ia.api.pub.CustomCodePanelProxy)
	 */
	public boolean setupUI(CustomCodePanelProxy ccpp) {
		// Must be stored before anything else, since every getter below substitutes variables
		// through this proxy.
		m_Proxy = ccpp;
		m_GUI = (GUIAccess) ccpp.getService(GUIAccess.class);
		String question = getQuestion();
		String notes = getNote();
		int numButtons = getNumberOfButtons();

		m_GoodButtonCode = m_Proxy.substitute("$" + GOOD_BUTTON_VAR + "$");

		m_VariableName = getVariableName();

		// The default is applied only while nothing is remembered; after a visit the saved index
		// wins, so going back and forth keeps the user's choice.
		if (m_SelectedButton == NO_BUTTON_SELECTED) {
			m_SelectedButton = getDefaultButton();
		}

		layoutQuestionPanel(question);
		layoutNotesPanel(notes);
		layoutButtonPanel(numButtons);

		return true;
	}

	/**
	 * Rebuilds all buttons from the variables on each call, so changes to the RP_BUTTON_INFO
	 * values show up when the panel is shown again.
	 */
	private void layoutButtonPanel(int numButtons) {
		m_ButtonPanel.removeAll();
		// Use the box layout, it's handy for vertical stacking
		m_ButtonPanel.setLayout(new BoxLayout(m_ButtonPanel, BoxLayout.Y_AXIS));

		// A fresh group, so buttons removed by removeAll above no longer take part in the
		// selection or in getSelection.
		m_Buttons = new ButtonGroup();

		for (int i = 0; i < numButtons; i++) {
			String buttonInfo = getButtonInfo(i);
			// For "Yes;Install now" the label is Yes and the description Install now; an empty
			// variable arrives as ";", which yields no tokens, so both fall back to "".
			StringTokenizer st = new StringTokenizer(buttonInfo, ";");
			// the first token is the button's text
			JRadioButton button = new JRadioButton(st.hasMoreTokens() ? st.nextToken() : "");
			button.setFont(new Font("Dialog", Font.BOLD, 12));
			button.setBackground(Color.white);
			// the action command holds the button's index
			button.getModel().setActionCommand("" + i);

			button.addActionListener(this);

			// Restores the selection remembered when the user left the panel earlier, or the
			// default from getDefaultButton, which setupUI starts from while no choice is made.
			if (i == m_SelectedButton) {
				button.setSelected(true);
			}

			JPanel longText = new JPanel();
			setupLongPanel(longText, st.hasMoreTokens() ? st.nextToken() : "");

			JPanel takeupSpace = new JPanel();
			takeupSpace.setBackground(Color.white);
			// This 15 by 10 spacer on the west side indents the description under the button
			// label.
			takeupSpace.setPreferredSize(new Dimension(15, 10));

			// This object will hold the radio button at the
			// top left and the text area in the middle
			JPanel radioPanel = new JPanel(new BorderLayout());
			radioPanel.add(button, BorderLayout.NORTH);
			radioPanel.add(longText, BorderLayout.CENTER);
			radioPanel.add(takeupSpace, BorderLayout.WEST);
			radioPanel.setBorder(new EmptyBorder(10, 0, 0, 0));
			radioPanel.setBackground(Color.white);
			// add in the finished radio button panel

			m_ButtonPanel.add(radioPanel);
			m_Buttons.add(button);
		}

		// Deferred to the event thread; Next ends up enabled only if a button was preselected from
		// the default or a remembered index.
		SwingUtilities.invokeLater(new Runnable() {

			public void run() {
				System.out.println("layoutButtonPanel: m_Buttons.getSelection(): " + m_Buttons.getSelection());
				if (m_Buttons.getSelection() == null) {
					System.out.println("layoutButtonPanel: Disabling Next button");
					m_GUI.setNextButtonEnabled(false);
				} else {
					System.out.println("layoutButtonPanel: Enabling Next button");
					m_GUI.setNextButtonEnabled(true);
				}
			}
		});
	}

	private void layoutQuestionPanel(String question) {
		m_QuestionPanel.removeAll();
		setupLongPanel(m_QuestionPanel, question);
	}

	private void layoutNotesPanel(String note) {
		// An empty note leaves the notes panel as it was, including any content from an earlier
		// call.
		if (note.equals("")) {
			return;
		}
		m_NotesPanel.removeAll();

		m_NotesPanel.setLayout(new GridLayout(1,1));
		m_NotesPanel.setBorder(new EmptyBorder(10,3,0,0));
		
		JPanel textAreaPanel = new JPanel();
		textAreaPanel.setLayout(new BoxLayout(textAreaPanel, BoxLayout.Y_AXIS));
		textAreaPanel.setBackground(Color.white);

		String outputString = note.replaceAll(NEWLINE_CODE, REAL_NEWLINE);
		// this is the Notes section and is sub ordinate to question and
		// buttons so the text area does not take focus.
		JTextArea ta = new JTextArea(outputString);
		ta.setFocusable(false);
		ta.setFont(textAreaPanel.getFont());
		ta.setLineWrap(true);
		ta.setWrapStyleWord(true);
		textAreaPanel.add(ta);

		m_NotesPanel.add(textAreaPanel);
	}

	/**
	 * Estimates rows at about 350 pixels of text per row: a string 800 pixels wide gives 800 / 350
	 * = 2, plus 1, so 3 rows, and a preferred height of 3 font heights plus 1.
	 */
	private void setupLongPanel(JPanel parrent, String inText) {
		parrent.setLayout(new FlowLayout(FlowLayout.LEFT, 3, 0));
		parrent.setBackground(Color.white);
		String outputString = inText.replaceAll(NEWLINE_CODE, REAL_NEWLINE);

		// set up the text area with both height and width
		FontMetrics fontSize = parrent.getFontMetrics(parrent.getFont());

		double stringWidth = fontSize.getStringBounds(outputString, getGraphics()).getWidth();

		int numTimesToWrap = (int) (stringWidth / 350);
		numTimesToWrap = numTimesToWrap + 1;
		int stringHeight = fontSize.getHeight() * numTimesToWrap;
		parrent.setPreferredSize(new Dimension(150, stringHeight + 1));
		JTextArea ta = new JTextArea(outputString, numTimesToWrap, 45);
		ta.setFocusable(false);
		ta.setFont(parrent.getFont());
		ta.setLineWrap(true);
		ta.setWrapStyleWord(true);
		JScrollPane scrollPane = new JScrollPane(ta);
		scrollPane.setBorder(new EmptyBorder(0, 0, 0, 0));
		parrent.add(scrollPane);
	}

	/* (non-Javadoc)
	 * @see com.zerog.ia.api.pub.CustomCodePanel#okToContinue()
	 */
	public boolean okToContinue() {
		// Moving forward is refused until a button is selected.
		boolean returnVal = false;
		if (m_Buttons.getSelection() != null) {
			// The action command is the button's index as text, for example "2", set in
			// layoutButtonPanel.
			String reply = m_Buttons.getSelection().getActionCommand();

			m_SelectedButton = Integer.parseInt(reply);

			System.out.println("Setting value " + m_VariableName + ": " + reply);
			// This stores the chosen index under the name from getVariableName, so later steps
			// read it from there.
			m_Proxy.setVariable("$" + m_VariableName + "$", reply);
			returnVal = true;
		}

		return returnVal;

	}

	/* (non-Javadoc)
	 * @see com.zerog.ia.api.pub.CustomCodePanel#okToGoPrevious()
	 */
	public boolean okToGoPrevious() {
		// Going back is always allowed, but the current choice is kept so setupUI selects it again
		// on return.
		if (m_Buttons.getSelection() != null) {
			String reply = m_Buttons.getSelection().getActionCommand();

			m_SelectedButton = Integer.parseInt(reply);
		}

		return true;
	}

	/* (non-Javadoc)
	 * @see com.zerog.ia.api.pub.CustomCodePanel#getTitle()
	 */
	public String getTitle() {
		return m_Proxy.substitute("$" + TITLE_VAR + "$");
	}

	/**
	 * Values that are not numbers, or past the last index, become -1; with 3 buttons, "2" stays 2
	 * and "3" becomes -1.
	 */
	public int getDefaultButton() {
		String defInput = m_Proxy.substitute("$" + DEFAULT_VAR + "$");
		int defVal = NO_BUTTON_SELECTED;

		try {
			defVal = Integer.parseInt(defInput);
		} catch (NumberFormatException el) {
			defVal = NO_BUTTON_SELECTED;
		}

		if (defVal > (getNumberOfButtons() - 1)) {
			defVal = NO_BUTTON_SELECTED;
		}

		return defVal;
	}

	public String getNote() {
		return m_Proxy.substitute("$" + NOTE_VAR + "$");
	}

	public String getQuestion() {
		return m_Proxy.substitute("$" + QUESTION_VAR + "$");
	}

	/**
	 * An unparsable value becomes 1; zero or a negative number is returned unchanged and builds no
	 * buttons.
	 */
	public int getNumberOfButtons() {
		String numButtons = m_Proxy.substitute("$" + NUM_BUTTONS_VAR + "$");

		int val = DEFAULT_NUMBER_OF_BUTTONS;

		try {
			val = Integer.parseInt(numButtons);
		} catch (NumberFormatException el) {
			val = DEFAULT_NUMBER_OF_BUTTONS;
		}

		return val;
	}

	/**
	 * An empty value falls back to RP_STORED_ANSWER, and the result is also stored in
	 * m_VariableName.
	 */
	public String getVariableName() {
		String variableToSet = m_Proxy.substitute("$" + VARIABLE_VAR + "$");
		if (variableToSet.equals("")) {
			variableToSet = DEFAULT_VARIABLE;
		}

		m_VariableName = variableToSet;

		return variableToSet;
	}

	public String getButtonInfo(int buttonNumber) {
		String buttonInfo = m_Proxy.substitute("$" + BUTTON_INFO_PRE_VAR + buttonNumber + "$");

		// ";" gives layoutButtonPanel a button with an empty label and an empty description.
		if (buttonInfo.equals("")) {
			buttonInfo = ";";
		}

		return buttonInfo;
	}
}
