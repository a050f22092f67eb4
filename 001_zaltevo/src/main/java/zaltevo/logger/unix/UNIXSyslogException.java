package zaltevo.logger.unix;

/**
 * Thrown when UNIXSyslog can't be set up or a message can't be sent.
 */
public class UNIXSyslogException extends Exception
{
	/**
	 * Exceptions are Serializable, and a fixed ID keeps the serialized form stable.
	 */
	private static final long serialVersionUID = 1L;

	public UNIXSyslogException(String message)
	{
		super(message);
	}
}
