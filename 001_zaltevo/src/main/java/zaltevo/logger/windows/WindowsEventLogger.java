package zaltevo.logger.windows;

import zaltevo.shared.SystemLogger;

/**
 * Writes log entries to the Windows event log through native code; loading this class needs the
 * SMEventLog native library.
 */
public class WindowsEventLogger implements SystemLogger
{
    /** Priority code for informational messages. */
    public final static int LOG_INFO = 6;
    
    /** Priority code for error messages. */
    public final static int LOG_ERR = 3;
    
	/**
	 * The library is loaded when the class is first used; if it is missing, an
	 * UnsatisfiedLinkError is thrown there.
	 */
	static
	{

        System.loadLibrary("SMEventLog");

	}

	/** Creates a logger that writes to the Windows event log. */
	public WindowsEventLogger()
	{
	}
	
	/** 
	 * Write selected event message data to the Windows event log file.
	 * @param logText event message data for Windows event log
	 * @param priority is a numeric code that represents a severity level (If not INFO, then its ERROR)
	 */
	public void log(String logText, int priority)
	{
		// All instances share one static synchronized native method, so writes from every logger
		// are serialized.
		writeEvent(logText, priority);
	}
	
	/**
	 * Writes the event information passed in parameters.
	 * @param msgBuffer is the string to be written to the Windows event log file
	 * @param msgSeverity is the severity level (LOG_INFO or LOG_ERR) of the message to be written
	 */
	private static synchronized native void writeEvent(String msgBuffer, int msgSeverity);
}
