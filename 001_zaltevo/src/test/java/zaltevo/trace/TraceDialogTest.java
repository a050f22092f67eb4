/*
 * Drives the trace settings dialog and its message box on a real display, with the test thread
 * clicking and reading controls through the event thread. Every test reads and changes the same
 * Trace object that the dialog builds from and writes to, so closeAll disposes every window and
 * switches tracing off after each test. show creates the dialog inside invokeAndWait but shows it
 * with invokeLater, because setVisible on a modal window does not return until the window closes,
 * and then polls with until. The dialog's package-visible fields let the tests press buttons and
 * read selections directly.
 */
package zaltevo.trace;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import javax.swing.JDialog;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Shows the modal dialogs for real, so it needs a display (Xvfb here). */
class TraceDialogTest implements TraceConstants
{
	/**
	 * JUnit makes a new temporary folder for each test, so trace files never collide between
	 * tests.
	 */
	@TempDir
	File m_Dir;

	/**
	 * The dialog builds from the settings held here and writes them back, so changes made through
	 * this object are what the dialog sees.
	 */
	private final Trace m_Trace = Trace.getTrace();

	@AfterEach
	void closeAll() throws Exception
	{
		// Runs on the event thread and waits, so the windows are gone before the next test starts.
		SwingUtilities.invokeAndWait(() -> {
			for (Window window : Window.getWindows()) {
				if (window.isDisplayable()) {
					window.dispose();
				}
			}
		});
		// Leaves tracing off so components or a trace file enabled by one test do not carry into
		// the next.
		m_Trace.disableAll();
	}

	static void until(BooleanSupplier condition) throws Exception
	{
		// Polls up to 1000 times, 10 ms apart, so about 10 seconds at most, and stops as soon as
		// the condition holds.
		for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
			Thread.sleep(10);
		}
		// Checks once more after the loop, so a condition first met on the last sleep still
		// passes; otherwise the test fails with "timed out".
		assertTrue(condition.getAsBoolean(), "timed out");
	}

	static void onEdt(Runnable action) throws Exception
	{
		// invokeAndWait returns only after the action has run on the event thread, so the
		// assertions that follow see its effects; it must not be called from the event thread
		// itself.
		SwingUtilities.invokeAndWait(action);
	}

	/** Builds the dialog from Trace's settings and shows it; it blocks only the event thread's event. */
	private TraceDialog show() throws Exception
	{
		// Carries the dialog out of the lambda, which can only capture effectively final locals.
		AtomicReference<TraceDialog> dialog = new AtomicReference<TraceDialog>();
		onEdt(() -> dialog.set(new TraceDialog(null)));
		// invokeLater, not invokeAndWait: the modal setVisible blocks inside this event until the
		// dialog closes, so waiting on it would stall the test thread.
		SwingUtilities.invokeLater(() -> dialog.get().setVisible(true));
		until(() -> dialog.get().isShowing());
		return dialog.get();
	}

	/** Presses Escape through the key binding that the window registers. */
	static void escape(JDialog dialog) throws Exception
	{
		// Calls the root pane's action for a plain Escape press directly instead of sending a real
		// key event; a window without that binding gets null here and fails with a
		// NullPointerException.
		onEdt(() -> dialog.getRootPane()
				.getActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false))
				.actionPerformed(new ActionEvent(dialog, ActionEvent.ACTION_PERFORMED, "")));
	}

	private boolean[] flags()
	{
		// One flag per component ID, indexed in the same way as TRACE_COMPONENTS.
		return m_Trace.getCurrentSettings().getComponentTracing();
	}

	@Test
	void listIsSortedByNameWithTheEnabledComponentsSelected() throws Exception
	{
		// An empty name built at run time, as from saved settings, means the console too.
		m_Trace.enableComponents(new int[] { LOG, XDR }, new String());
		TraceDialog dialog = show();

		TraceComponent[] shown = dialog.m_SortedComponents;
		for (int i = 1; i < shown.length; i++) {
			// Each neighbouring pair must compare strictly below zero, so the list must be in name
			// order with no repeated name.
			assertTrue(shown[i - 1].getComponentName().compareTo(shown[i].getComponentName()) < 0);
		}
		List<Object> selected = dialog.m_ComponentList.getSelectedValuesList();
		// Selected values come back in list order, so this also expects the LOG entry to sort
		// before the XDR one.
		assertEquals(List.of(TRACE_COMPONENTS[LOG], TRACE_COMPONENTS[XDR]), selected);
		assertTrue(dialog.m_RadioButtonOn.isSelected());
		// The empty file name selects the console button and disables the file name field.
		assertTrue(dialog.m_RadioButtonConsole.isSelected());
		assertFalse(dialog.m_TextFieldFileName.isEnabled());
	}

	@Test
	void okAppliesTracingComponentsAndFile() throws Exception
	{
		String file = new File(m_Dir, "dialog.txt").getPath();
		TraceDialog dialog = show();
		onEdt(() -> {
			dialog.m_RadioButtonOn.doClick();
			// The indices refer to the sorted list, so the expected flags below are mapped back to
			// component IDs through m_SortedComponents.
			dialog.m_ComponentList.setSelectedIndices(new int[] { 0, 2 });
			dialog.m_RadioButtonFile.doClick();
			dialog.m_TextFieldFileName.setText(file);
			dialog.m_ButtonOK.doClick();
		});

		// OK disposes the dialog; polling isDisplayable waits until that has happened.
		until(() -> !dialog.isDisplayable());
		TraceConfiguration settings = m_Trace.getCurrentSettings();
		assertTrue(settings.getGlobalTracing());
		assertEquals(file, settings.getTraceFile());
		boolean[] expected = new boolean[TRACE_COMPONENTS.length];
		// For example, if sorted positions 0 and 2 hold the components with IDs 5 and 1, then only
		// flags 5 and 1 are expected to be true.
		expected[dialog.m_SortedComponents[0].getComponentID()] = true;
		expected[dialog.m_SortedComponents[2].getComponentID()] = true;
		assertTrue(Arrays.equals(expected, settings.getComponentTracing()));
	}

	@Test
	void cancelAndEscapeChangeNothing() throws Exception
	{
		m_Trace.enableComponents(new int[] { CLI }, "");
		// Snapshot taken before either dialog opens, to compare with the flags afterwards.
		boolean[] before = flags();

		TraceDialog cancelled = show();
		onEdt(() -> {
			// Turning tracing off and choosing other components must all be thrown away by Cancel.
			cancelled.m_RadioButtonOff.doClick();
			cancelled.m_ComponentList.setSelectedIndices(new int[] { 1, 3 });
			cancelled.m_ButtonCancel.doClick();
		});
		until(() -> !cancelled.isDisplayable());
		// The caller may dispose the closed dialog again, as any window allows.
		onEdt(() -> cancelled.dispose());

		TraceDialog escaped = show();
		// A changed selection that Escape must discard as Cancel does.
		onEdt(() -> escaped.m_ComponentList.setSelectedIndices(new int[] { 1, 3 }));
		escape(escaped);
		until(() -> !escaped.isDisplayable());

		// Global tracing is still on from enableComponents above, and the component flags match
		// the snapshot.
		assertTrue(m_Trace.getCurrentSettings().getGlobalTracing());
		assertTrue(Arrays.equals(before, flags()));
	}

	/** Waits for the error box, checks its text, closes it with OK and checks that the dialog stays. */
	private void expectError(TraceDialog dialog, String message) throws Exception
	{
		// Clicked later because the error box is modal: the click's event does not finish until
		// the box closes.
		SwingUtilities.invokeLater(() -> dialog.m_ButtonOK.doClick());
		AtomicReference<TraceMessageBox> box = new AtomicReference<TraceMessageBox>();
		until(() -> {
			for (Window window : Window.getWindows()) {
				// Scans all windows for a showing message box, which can appear a few polls after
				// the click.
				if (window instanceof TraceMessageBox && window.isShowing()) {
					box.set((TraceMessageBox) window);
				}
			}
			return box.get() != null;
		});
		assertEquals(message, box.get().m_Text.getText());
		onEdt(() -> box.get().m_OkButton.doClick());
		until(() -> !box.get().isDisplayable());
		// A failed check must leave the dialog open for correction.
		assertTrue(dialog.isShowing());
	}

	@Test
	void onWithNoComponentOrFileWithNoNameShowsAnErrorAndKeepsTheDialog() throws Exception
	{
		TraceDialog dialog = show();
		// Tracing on with no component selected is the first error case.
		onEdt(() -> dialog.m_RadioButtonOn.doClick());
		expectError(dialog, "At least one component must have tracing selected.");

		onEdt(() -> {
			dialog.m_ComponentList.setSelectedIndex(0);
			dialog.m_RadioButtonFile.doClick();
			// A component is now selected, so only the empty file name is wrong.
			dialog.m_TextFieldFileName.setText("");
		});
		expectError(dialog, "Filename is not specified.");

		// Neither rejected OK changed anything: tracing stays off and every flag is false.
		assertFalse(m_Trace.getCurrentSettings().getGlobalTracing());
		assertTrue(Arrays.equals(new boolean[TRACE_COMPONENTS.length], flags()));
	}

	@Test
	void messageBoxClosesOnOkEscapeAndCloseBox() throws Exception
	{
		// Three boxes, each closed a different way: by the close box, by Escape and by OK.
		TraceMessageBox[] boxes = new TraceMessageBox[3];
		for (int i = 0; i < boxes.length; i++) {
			// A copy of i, because the lambdas need an effectively final value.
			int n = i;
			onEdt(() -> boxes[n] = new TraceMessageBox(null, "Title", "A message long enough to be wrapped over lines"));
			// Each modal box blocks its own showing event, so the boxes are shown with invokeLater
			// and stack on top of each other.
			SwingUtilities.invokeLater(() -> boxes[n].setVisible(true));
			until(() -> boxes[n].isShowing());
		}
		assertTrue(boxes[0].isModal());
		assertTrue(boxes[0].m_Text.getLineWrap());
		assertEquals("Title", boxes[0].getTitle());

		// Sends the WINDOW_CLOSING event that the title-bar close box would send; the box must
		// dispose itself in response.
		onEdt(() -> boxes[2].dispatchEvent(new WindowEvent(boxes[2], WindowEvent.WINDOW_CLOSING)));
		until(() -> !boxes[2].isDisplayable());
		escape(boxes[1]);
		until(() -> !boxes[1].isDisplayable());
		onEdt(() -> boxes[0].m_OkButton.doClick());
		until(() -> !boxes[0].isDisplayable());
	}
}
