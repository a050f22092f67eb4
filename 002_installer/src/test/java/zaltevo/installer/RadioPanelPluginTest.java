/*
 * Drives a radio-button panel against the stub host on the Swing event thread and checks what it
 * shows, what it stores and how it sets Next. setUp fills a shared variable map with a
 * three-button setup plus each test's overrides, gives the panel a proxy whose Next hook appends
 * to m_Next, and runs setupUI. The buttons helpers then collect the radio buttons by walking the
 * panel's component tree.
 */
package zaltevo.installer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import installerhost.InstallerHost;

import com.zerog.ia.api.pub.CustomCodePanelProxy;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class RadioPanelPluginTest
{
	/**
	 * The proxy reads and writes this same map, so the tests see the panel's stored answer
	 * directly.
	 */
	private final Map<String, String> m_Variables = new TreeMap<String, String>();

	/** Each state that the panel gives the host's Next button, in order. */
	private final List<Boolean> m_Next = new ArrayList<Boolean>();

	private final RadioPanelPlugin m_Panel = new RadioPanelPlugin();

	/**
	 * Base values go in first and overrides after, so an override of the same name wins; a second
	 * call puts the base values again, but names outside them, such as RP_DEFALUT, keep what the
	 * test set.
	 */
	private void setUp(String... nameValues) throws Exception
	{
		m_Variables.put("RP_TITLE", "Install type");
		m_Variables.put("RP_QUESTION", "Which install?");
		m_Variables.put("RP_NOTE", "Line oneNEWLINEENILWENLine two");
		m_Variables.put("RP_NUM_BUTTONS", "3");
		m_Variables.put("RP_BUTTON_INFO_0", "Typical;Everything most users need");
		m_Variables.put("RP_BUTTON_INFO_1", "Client;Only the client");
		m_Variables.put("RP_BUTTON_INFO_2", "Custom");
		InstallerHost.putVariables(m_Variables, nameValues);
		CustomCodePanelProxy proxy = new CustomCodePanelProxy(m_Variables, new File("."), m_Next::add);
		SwingUtilities.invokeAndWait(() -> assertTrue(m_Panel.setupUI(proxy)));
		// Returns only after events queued before it, including any that setupUI posted, have run,
		// so the asserts see the settled panel.
		SwingUtilities.invokeAndWait(() -> { });
	}

	private static void buttons(Container container, List<JRadioButton> found)
	{
		for (Component component : container.getComponents()) {
			// Checked before Container because every JRadioButton is also a Container; the other
			// order would search into each button instead of collecting it.
			if (component instanceof JRadioButton) {
				found.add((JRadioButton) component);
			} else if (component instanceof Container) {
				buttons((Container) component, found);
			}
		}
	}

	private List<JRadioButton> buttons()
	{
		List<JRadioButton> found = new ArrayList<JRadioButton>();
		buttons(m_Panel, found);
		return found;
	}

	@Test
	void buttonsComeFromTheVariablesAndTheChoiceIsStored() throws Exception
	{
		setUp("RP_OUTPUT_VARIABLE=INSTALL_TYPE");
		assertEquals("Install type", m_Panel.getTitle());
		List<JRadioButton> buttons = buttons();
		assertEquals(3, buttons.size());
		assertEquals("Typical", buttons.get(0).getText());
		assertEquals("Custom", buttons.get(2).getText());
		// No default is given, so setupUI disables Next once.
		assertEquals(List.of(false), m_Next);
		assertFalse(m_Panel.okToContinue());

		SwingUtilities.invokeAndWait(() -> buttons.get(1).doClick());
		assertEquals(List.of(false, true), m_Next);
		assertTrue(m_Panel.okToContinue());
		assertEquals("1", m_Variables.get("INSTALL_TYPE"));
	}

	@Test
	void noOutputVariableStoresInRpStoredAnswerAndTheDefaultIsPreselected() throws Exception
	{
		// With no RP_OUTPUT_VARIABLE, the preselected index 2 goes to RP_STORED_ANSWER.
		setUp("RP_DEFALUT=2");
		assertTrue(buttons().get(2).isSelected());
		assertEquals(List.of(true), m_Next);
		assertTrue(m_Panel.okToContinue());
		assertEquals("2", m_Variables.get("RP_STORED_ANSWER"));
	}

	@Test
	void comingBackShowsTheEarlierChoiceOverTheDefault() throws Exception
	{
		// Index 7 is past the three buttons, so nothing is preselected and Next starts disabled.
		setUp("RP_DEFALUT=7");
		assertEquals(List.of(false), m_Next);
		SwingUtilities.invokeAndWait(() -> buttons().get(0).doClick());
		assertTrue(m_Panel.okToGoPrevious());

		m_Variables.put("RP_DEFALUT", "2");
		// Same panel and map, with default now 2, yet the button clicked earlier stays selected.
		setUp();
		assertTrue(buttons().get(0).isSelected());
		assertFalse(buttons().get(2).isSelected());
	}
}
