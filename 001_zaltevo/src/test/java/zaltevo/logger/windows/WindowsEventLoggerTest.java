/*
 * Checks that WindowsEventLogger writes each event as one line of its level name and text, in call
 * order.
 */
package zaltevo.logger.windows;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;

/** Runs through the SMEventLog stand-in, which writes to the file named by SMEVENTLOG_FILE. */
class WindowsEventLoggerTest
{
	@Test
	void informationAndErrorEventsReachTheEventLog() throws Exception
	{
		Path eventLog = Path.of(System.getenv("SMEVENTLOG_FILE"));
		// Deleting first leaves only this test's two lines in the file for the comparison below.
		Files.deleteIfExists(eventLog);

		WindowsEventLogger logger = new WindowsEventLogger();
		logger.log("service started", WindowsEventLogger.LOG_INFO);
		logger.log("service failed", WindowsEventLogger.LOG_ERR);

		assertEquals(List.of("INFORMATION service started", "ERROR service failed"), Files.readAllLines(eventLog));
	}
}
