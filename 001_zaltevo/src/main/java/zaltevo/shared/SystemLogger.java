package zaltevo.shared;

/**
 * A destination for log messages: the console, a syslog daemon or the Windows event log.
 */
public interface SystemLogger
{
	/**
	 * Log a message.
	 * @param logText the message to log
	 * @param priority the syslog severity of the message (3 is error, 6 is information)
	 */
	void log(String logText, int priority);
}
