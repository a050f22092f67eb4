package zaltevo.logger.unix;

import zaltevo.shared.SystemLogger;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.text.MessageFormat;

/**
 * UNIXSyslog is an interface that channels event messages to the Syslog Daemon.
 * <p>The Syslog Daemon relays event messages for processing to a file or potentially
 * to a particular user. 
 * <p>The identifier which is to be prefixed to each log message is one of the 
 * parameters to the constructor.
 * <p>To close the syslogd interface, <code>closeSyslog()</code> must be invoked.
 */
public class UNIXSyslog implements SystemLogger
{
	/** Facility code for system daemons. */
	public static final int LOG_DAEMON = 3;
	
	/** If no message tag is provided, the thread name will be used instead. */
	private String m_LogName; /* Message prefix */
	
	/** Determines whether messages should be sent to Syslog and STDERR or just Syslog. */
	private boolean m_LogToError; /* Enables logging to STDERR */
	
	/** The standardized facility level chosen for generated messages (e.g., LOG_DAEMON). */
	private int m_FacilityLevel; /* LOG_DAEMON */
	
	/** The UDP socket port number used for communication with SYSLOG Daemon */
	private final int DEFAULT_PORT = 514;
	
	/** The bound address for the UDP socket used for communication with SYSLOG */
	private InetAddress m_BoundAddress;
	
	/** This is the UDP socket used for communication with SYSLOG */
	private DatagramSocket m_Socket; 
	
	/**
	 * This constructor responds to invocations of loggers that route messages to 
	 * SYSLOG.  The constructor initializes the Syslog interface for transmitting
	 * UDP datagrams to a specified server address. 
	 * @param inetAddr The Internet address of the Syslog Daemon server (e.g., 127.0.0.1). It cannot be null.
	 * @param facility is a standardized facility level (e.g., LOG_DAEMON)
	 * @param msgIdentifier  The string identifier that is prefixed to each log message.
	 * If msgIdentifier is null or empty, the thread name is used instead. 
	 * @param logToStdErr is true if the messages should be sent to STDERR with SYSLOG.
	 * If false, only the system log is used.
	 * @throws UNIXSyslogException the address is null or the UDP socket could not be created.
	 */
	public UNIXSyslog(InetAddress inetAddr, int facility, String msgIdentifier, boolean logToStdErr) 
		throws UNIXSyslogException
	{
		// The null check comes before the socket is created, so a null address never leaves an
		// open socket behind.
		String message = null;
		Object[] argString = new Object[2];
		
		if (null == inetAddr) {
			message = Resource.getString("NULL_INETADDRESS");
			throw new UNIXSyslogException(message);
		}
		else
			m_BoundAddress = inetAddr;
		
		m_FacilityLevel = facility;
		
		try
		{
			// An unbound datagram socket is enough: it only sends, and the port picked by the
			// system does not matter.
			m_Socket = new DatagramSocket();
		}
		catch (SocketException socketExcep) {
			/* Create the error message that will be used to inform the caller of log failures */
			argString[0] = Resource.getString("ERROR_UDP_SOCKET");
			argString[1] = socketExcep.getMessage();
			message = MessageFormat.format(Resource.getString("ERROR_MSG_FRAME"), argString);
			throw new UNIXSyslogException(message);
		}
		
		// The thread name is taken once, at construction, so later calls from other threads still
		// use this name.
		if (null == msgIdentifier || msgIdentifier.isEmpty())
			m_LogName = Thread.currentThread().getName();
		else
			m_LogName = msgIdentifier;
		
		m_LogToError = logToStdErr;
	}
	
	/** 
	 * Log a text message and its associated priority to the Syslog interface.
	 * The Syslog server is expected to be removing leading and trailing 
	 * spaces.  Therefore, this method will not trim the string that it 
	 * processes.
	 * @param logText is the string to be logged
	 * @param priority denotes the action that should be taken when
	 * the logText message is received at the syslogd server.
	 * @see SystemLogger
	 */
	public synchronized void log(String logText, int priority) 
	{
		String message = null;
		Object[] argString = new Object[2];
		
		String subMsgToSend = null;
		String newLine = null;
		int start_Idx = 0;
		int end_Idx;
		
		boolean moreSubMsg = true;
		
		/* Get the new line separator (i.e., \n) for the platform */
		newLine = Resource.getString("MESSAGE_NEW_LINE");
		
		/* Since a syslog message can't include \n, break down the message into sub-messages and send each one */
		while (moreSubMsg) {

			// Each newline separator splits off one datagram; for "a\nb" two datagrams are sent,
			// "a" and "b".
			if (-1 != (end_Idx = logText.indexOf(newLine, start_Idx))) {
				subMsgToSend = logText.substring(start_Idx, end_Idx);
				start_Idx = end_Idx + newLine.length();
			}
			else {
				// The text after the last separator is sent as well, even when the text contains
				// no separator at all.
				subMsgToSend = logText.substring(start_Idx);
				moreSubMsg = false;
			}
			
			/* If there is something to send, send it */
			if (subMsgToSend.length() > 0) {
				try {
					// Pieces already sent stay sent; when a send fails, the loop stops and the
					// rest is not retried.
					logMsgToSyslog(m_BoundAddress, DEFAULT_PORT, m_FacilityLevel, priority, subMsgToSend);
				}
				catch (UNIXSyslogException syslogEx) {
					/* Create the error message that will be used to inform the caller of log failures */
					argString[0] = m_LogName;
					argString[1] = syslogEx.getMessage();
					message = MessageFormat.format(Resource.getString("ERROR_MSG_FRAME"), argString);
					System.out.println(message);
					
					// The whole original text is printed, not just the piece that failed, so
					// nothing is lost from view.
					argString[1] = logText;
					message = MessageFormat.format(Resource.getString("ERROR_MSG_FRAME"), argString);
					System.out.println(message);
					
					return;
				}
			}
		}
	}

	/** 
	 * Log a text message and its associated priority to the Syslog interface.
	 * The message is prefixed with the priority code in angle brackets,
	 * followed by the log name and a separator.
	 * @param addr is the Internet address of the Syslog host to receiver the message. Parameter can NOT be null.
	 * @param port is the port number to use for the UDP socket connection with the Syslog server
	 * @param fac is a standardized facility level (e.g., LOG_DAEMON)
	 * @param pri is a numeric code that represents a severity level
	 * @param msg is the string of characters to be logged.
	 * @throws UNIXSyslogException when the datagram could not be sent
	 */
	private void logMsgToSyslog(InetAddress addr, int port, int fac, int pri, String msg) 
		throws UNIXSyslogException
	{
		byte[] sBytes;
		byte[] data;
		int   idx, dataLength;
		int   priCode;
		String priString;
		StringBuffer buffedStr;
		String message = null;
		Object[] argString = new Object[2];
		
		/* Create syslog priority code */
		priCode = computeCode(fac, pri);
		
		/* Encode the message with the syslog priority code needed.
		* The format of the message is:
		* <code>MSG, where MSG is the message to be sent, and CODE is the decimal syslog code for the message.
		*/

		/* We need to allocate space for the encoded bytes of the message string, the code in some form of "<code>"
		 * (i.e any of the following choices: <d>, <dd>, or <ddd>), and a final null character.
		 */
		dataLength = (m_LogName + Resource.getString("DATA_SEPARATOR") + msg).getBytes().length + 1 ;
		// Adds two for the angle brackets plus the code's digit count; a code of 27 adds 2 + 2 =
		// 4.
		dataLength += 2 + ((priCode > 99) ? 3 : (priCode > 9) ? 2 : 1);
	
		data = new byte[dataLength];
		
		idx = 0;
		
		/* Use left angle bracket (i.e., <) to tell the syslog code */
		data[idx++] = (byte) '<';
		
		/* Transform our syslog code into a string and transform it into bytes */
		priString = String.valueOf(priCode);
		// The platform default charset is used for both the code and the message bytes.
		sBytes = priString.getBytes();
		
		/* Copy it our data buffer and update the index */
		System.arraycopy(sBytes, 0, data, idx, sBytes.length);
		idx += sBytes.length;
		
		/* Use right angle bracket (i.e., >) the syslog code */
		data[idx++] = (byte) '>';
		
		/* Create a buffered message that adds the pre-pend name to the message */
		buffedStr = new StringBuffer(m_LogName);
		buffedStr.append(Resource.getString("DATA_SEPARATOR"));
		buffedStr.append(msg);
		
		/* Transform our message string into bytes */
		sBytes = buffedStr.toString().getBytes();
		
		/* Copy the message into our syslog data and adjust our index */
		System.arraycopy(sBytes, 0, data, idx, sBytes.length);
		idx += sBytes.length;
		
		/* Terminate the message with a null character */
		data[idx] = 0;
		// The packet length is recomputed from the bytes actually written.
		dataLength = idx + 1;
		
		/* Create the datagram that will be sent */
		DatagramPacket packet = new DatagramPacket(data, dataLength, addr, port);

		// The echo to stderr happens before the send, so it shows even when the send then fails.
		if (m_LogToError) {
			/* Create the message */
			argString[0] = m_LogName;
			argString[1] = msg;
			message = MessageFormat.format(Resource.getString("ERROR_MSG_FRAME"), argString);
			System.err.println(message);
        }
		
		try
		{
			m_Socket.send(packet);
		}
		catch (IOException ioExcep)
		{
			/* Create the error message that will be used to inform the caller of log failures */
			argString[0] = Resource.getString("QUOTE_SEPARATOR");
			argString[1] = ioExcep.getMessage();
			message = MessageFormat.format(Resource.getString("SOCKET_SEND_MSG_FRAME"), argString);
			throw new UNIXSyslogException(message);
		}
	}
	
	/** 
	 * Converts Syslog facility level and priority into a combined code that can be encoded with the data.
	 * @param facility denotes the standardized facility level (e.g., LOG_DAEMON)
	 * @param priority code that represents a severity level (e.g., debug or emergency)
	 * @return Integer that is the result of the computation
	 */
	private int computeCode(int facility, int priority) 
	{
		// The facility goes in the upper bits and the severity in the low three bits; LOG_DAEMON 3
		// with priority 6 gives 3*8+6 = 30.
		return ((facility << 3) | priority);
	}

	/** 
	 * Cleans up network resources that were used for the Syslog interface.
	 * <code>closeSyslog()</code> must be invoked to close the Syslog interface; 
	 * otherwise, network resources may be left open.
	 */
	public void closeSyslog()
	{
		// The socket is created only when the constructor succeeds, so this check guards against a
		// null socket.
		if (null != m_Socket)
			m_Socket.close();
	}
}
