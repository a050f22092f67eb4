/*
 * Checks what the shared Trace object writes: which components reach the file, the header on each
 * line, printf formatting, buffer dumps, copying of settings, and how grouped lines from one
 * thread keep another thread's line out. traceTo turns tracing on to a file in the temp folder.
 * lines turns tracing off again before reading the file, so nothing more is written while it is
 * read. header rebuilds the "(thread) TAG: " text that each traced line ends with before its
 * message.
 */
package zaltevo.trace;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TraceTest implements TraceConstants
{
	@TempDir
	File m_Dir;

	private final Trace m_Trace = Trace.getTrace();

	@AfterEach
	void traceOff()
	{
		m_Trace.disableAll();
	}

	/** Enables the components, tracing to a new file, and returns the file. */
	private File traceTo(int... components) throws Exception
	{
		// Always the same name, so a second traceTo in one test reuses the file.
		File file = new File(m_Dir, "trace.txt");
		// With no components, as traceTo() passes, every component is enabled, as
		// settingsAreCopiedEnabledAndDisabled shows.
		m_Trace.enableComponents(components, file.getPath());
		return file;
	}

	private List<String> lines(File file) throws Exception
	{
		// Tracing off first, so writing has stopped before the file is read.
		m_Trace.disableAll();
		return Files.readAllLines(file.toPath());
	}

	private static String header(String tag)
	{
		// For example, on a thread named "main" with tag "CLI" this gives "(main) CLI: ".
		return "(" + Thread.currentThread().getName() + ") " + tag + ": ";
	}

	@Test
	void enabledComponentTracesToTheFileWithItsHeader() throws Exception
	{
		File file = traceTo(CLI);
		Trace.println(CLI, "started");
		// LOG is not enabled, so this writes nothing; the count of two lines below proves it.
		Trace.println(LOG, "not traced");
		Trace.print(CLI, "one ");
		Trace.print(CLI, "line");
		// The two print calls build one line and println with no text ends it, so the line carries
		// a single header.
		Trace.println(CLI);

		List<String> lines = lines(file);
		assertEquals(2, lines.size());
		// Before the header there must be some text containing a digit; after it, exactly the
		// message. \Q and \E quote the parentheses in the header.
		assertTrue(lines.get(0).matches(".+\\d.*\\Q" + header("CLI") + "started\\E"), lines.get(0));
		assertTrue(lines.get(1).endsWith(header("CLI") + "one line"), lines.get(1));
	}

	@Test
	void printfFillsWidthsPaddingHexAndBytes() throws Exception
	{
		File file = traceTo(CLI);
		// The string is padded on the right to width 6, the numbers on the left to width 5, the
		// zero fill goes after the minus sign (-0042), and %x and %X give lower and upper case,
		// for a long too.
		Trace.printf(CLI, "[%6s][%5d][%05d][%x][%X]", "ab", 42, -42, 255, 0xBEEFL);
		// %r prints a byte array as two-digit hex bytes joined by dots; vprintf takes its
		// arguments as an array.
		Trace.vprintf(CLI, "%r", new Object[] { new byte[] { 1, -1, 0x2c } });

		List<String> lines = lines(file);
		assertTrue(lines.get(0).endsWith(": [ab    ][   42][-0042][ff][BEEF]"), lines.get(0));
		assertTrue(lines.get(1).endsWith(": 01.ff.2c"), lines.get(1));
	}

	@Test
	void printBufferDumpsLengthBytesFromTheOffset() throws Exception
	{
		byte[] data = new byte[40];
		for (int i = 0; i < data.length; i++) {
			// Byte i is 'A' + i, so offset 4 starts at 'E', which is 0x45.
			data[i] = (byte) ('A' + i);
		}
		File file = traceTo(CLI);
		// Twenty bytes from offset 4 give one full row of 16 and a row of 4.
		Trace.printBuffer(CLI, "buffer", data, 4, 20);

		List<String> lines = lines(file);
		assertEquals(3, lines.size());
		assertTrue(lines.get(0).endsWith(header("CLI") + "buffer"));
		// A row is the offset in four hex digits, 16 hex bytes with '-' between the eighth and the
		// ninth, two spaces, then the bytes as characters.
		assertEquals("0004: 45 46 47 48 49 4a 4b 4c-4d 4e 4f 50 51 52 53 54  EFGHIJKLMNOPQRST", lines.get(1));
		// The next offset is 4 + 16 = 20 = 0x14; the 12 missing bytes take 3 characters each, plus
		// the 2 spaces before the characters, so 38 spaces.
		assertEquals("0014: 55 56 57 58" + " ".repeat(38) + "UVWX", lines.get(2));
	}

	@Test
	void bytesToStringShowsCountAndHexBytes()
	{
		// The count in parentheses, then each byte as two lower-case hex digits separated by dots;
		// -17 shows as ef.
		assertEquals("(6)ac.20.ef.0b.01.1c", Trace.bytesToString(new byte[] { (byte) 0xac, 0x20, -17, 0x0b, 1, 0x1c }));
		// An empty array gives only the count.
		assertEquals("(0)", Trace.bytesToString(new byte[0]));
	}

	@Test
	void settingsAreCopiedEnabledAndDisabled() throws Exception
	{
		// These changes do not turn LOG on, so getCurrentSettings must hand out a copy rather than
		// the live settings.
		TraceConfiguration settings = m_Trace.getCurrentSettings();
		settings.setGlobalTracing(true);
		settings.setComponentTracing(LOG, true);
		assertFalse(Trace.isTracing(LOG));
		assertFalse(m_Trace.getCurrentSettings().getComponentTracing()[LOG]);

		// No components listed, so every component is enabled.
		traceTo();
		for (TraceComponent component : TRACE_COMPONENTS) {
			assertTrue(Trace.isTracing(component.getComponentID()));
		}

		m_Trace.disableAll();
		assertFalse(m_Trace.getCurrentSettings().getGlobalTracing());
		for (TraceComponent component : TRACE_COMPONENTS) {
			assertFalse(Trace.isTracing(component.getComponentID()));
		}
	}

	@Test
	void tracingThatGoesOffUnderATraceCallPrintsNothing() throws Exception
	{
		// Turned off between the caller's check and the print, here by the insert's toString.
		File file = traceTo(CLI);
		// toString runs while the message is being formatted, after printf has already checked
		// that CLI is enabled.
		Object disabling = new Object() {
			public String toString()
			{
				m_Trace.disableAll();
				return "late";
			}
		};
		Trace.printf(CLI, "%s", disabling);
		// Once tracing is off, nothing is written, even for a print that has already started.
		assertTrue(lines(file).isEmpty());

		// A new file that cannot be opened (a folder) leaves tracing off.
		traceTo(CLI);
		// A folder cannot be opened as a trace file, so enableComponents throws IOException, and
		// CLI ends up off although the earlier file had it on.
		assertThrows(IOException.class, () -> m_Trace.enableComponents(new int[] { CLI }, m_Dir.getPath()));
		assertFalse(Trace.isTracing(CLI));
		// Printing while tracing is off must simply do nothing.
		Trace.println(CLI, "dropped");
	}

	@Test
	void groupKeepsAnotherThreadsLineOutUntilItEnds() throws Exception
	{
		File file = traceTo(CLI);
		// From startGroup to endGroup, lines from other threads must wait.
		Trace.startGroup(CLI);
		Trace.println(CLI, "group 1");
		Thread other = new Thread(() -> Trace.println(CLI, "other"));
		other.start();
		// Waits until the other thread is in a timed wait, the state this test takes as its
		// println waiting for the group.
		while (other.getState() != Thread.State.TIMED_WAITING) {
			Thread.sleep(10);
		}
		Trace.println(CLI, "group 2");
		Trace.endGroup(CLI);
		other.join();

		List<String> lines = lines(file);
		assertTrue(lines.get(0).endsWith("group 1"));
		assertTrue(lines.get(1).endsWith("group 2"));
		// The other thread's line comes only after the group has ended.
		assertTrue(lines.get(2).endsWith("other"));
	}
}
