package zaltevo.logger;

import zaltevo.shared.SystemLogger;

/**
 * ConsoleLogger is an class that sends event messages to the console.
 * <p>Logging is done using <code>System.err</code> and <code>System.out</code>.
 */
public class ConsoleLogger implements SystemLogger
{	
	/** Does nothing (no prefix is needed for console logging). */
	public ConsoleLogger()
	{
	}

	/**
	 * Log a message to the console.
	 * Priority 3 (error) goes to <code>System.err</code>, priority 6 (info) to <code>System.out</code>;
	 * other priorities are ignored.
	 */
	public synchronized void log(String logText, int priority)
	{
		// Only priorities 3 and 6 produce output; any other value is dropped without notice, so a
		// new priority needs its own branch here.
		if (3 == priority)
		{
			System.err.println(logText);
		}
		else if (6 == priority)
		{
			System.out.println(logText);
		}
	}
}
