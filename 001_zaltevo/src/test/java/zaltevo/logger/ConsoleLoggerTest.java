/*
 * Checks that ConsoleLogger routes a message by severity: 3 goes to standard error, 6 to standard
 * output, and 7 to neither stream.
 */
package zaltevo.logger;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

class ConsoleLoggerTest
{
	@Test
	void errorsGoToStderrInformationToStdoutOthersNowhere()
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ByteArrayOutputStream err = new ByteArrayOutputStream();
		PrintStream oldOut = System.out;
		PrintStream oldErr = System.err;
		System.setOut(new PrintStream(out, true));
		System.setErr(new PrintStream(err, true));
		try {
			ConsoleLogger logger = new ConsoleLogger();
			logger.log("disk failed", 3);
			logger.log("disk replaced", 6);
			logger.log("debug detail", 7);
		} finally {
			// Restored in finally so later tests get the real streams even if a log call throws;
			// the assertions run after this, so their failures print there too.
			System.setOut(oldOut);
			System.setErr(oldErr);
		}
		assertEquals("disk failed" + System.lineSeparator(), err.toString());
		assertEquals("disk replaced" + System.lineSeparator(), out.toString());
	}
}
