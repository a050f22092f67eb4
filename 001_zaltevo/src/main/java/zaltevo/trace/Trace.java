package zaltevo.trace;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Trace provides tracing services for an application. <code>Trace</code> allows output to be optionally written to a
 * specified file and selectively enabled for various components. Each trace statement can be targeted for a particular
 * component so that if the component is disabled, nothing is output.
 * <p>
 * Trace must be a singleton to provide global and synchronized tracing. The constructor is private and the only way to
 * get an instance of <code>Trace</code> is through the <code>public static Trace getTrace()</code>.
 * <p>
 * Component identifiers in <code>TraceConstants</code> are stored in enumerated type numerical order, which by agreement
 * is done alphabetically. Static methods in <code>Trace</code> test for tracing based on specified component ID. Each
 * trace statement is implemented conditionally, thus preserving performance if it is disabled. It is wise to include
 * appropriate tracing on the entry and exit of each method. For example:
 * 
 * <pre><code>
 * Trace.println(CLI, &quot;MyClass.Method1(p1, p2) entered&quot; + Integer.toString(p1) + &quot;,&quot; + Integer.toString(p2));
 * </code></pre>
 * 
 * or
 * 
 * <pre><code>
 * Trace.println(CLI, &quot;MyClass.Method1() exited&quot;);
 * </code></pre>
 * 
 * It is particularly important to group sequences of output statements that must be kept together. For example, in
 * displaying the contents of a data structure, use the <code>startGroup()</code> and <code>endGroup()</code> methods.
 * <p>
 * To support the tracing of bit fields, the <code>bytesToString()</code> static function converts a binary array to a
 * displayable string such as
 * <code>(6)ac.20.ef.0b.01.1c</code>. Because <code>print()</code> does not end the line, the following
 * statements will produce a single line:
 * 
 * <pre><code>
 * Trace.print(CLI, &quot;Packet: &quot;);
 * Trace.print(CLI, bytesToString(buffer));
 * Trace.println(CLI);
 * </code></pre>
 * 
 */
public class Trace implements TraceConstants
{

	// number of bytes dumped per buffer print line
	//
	private static final int			BYTES_PER_LINE			= 16;

	//	for buffer dumps, separation character between each byte value (not after the last byte)
	//
	private static final char			BYTE_SEPARATOR			= '.';

	// The maximum time to wait for a lock in the middle of a transaction to be cleared (in ms)
	//
	private static final long			MAX_WAIT_MS				= 5000;

	// table to convert (0x0000 - 0x000F) to upper-case/lower-case hex digits
	private static final char[]			m_UpperDigitTable		= new char[] { '0', '1', '2', '3', '4', '5', '6', '7',
																	'8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };
	/**
	 * Lowercase digits are used for 'x' and 'r', uppercase for 'X' and 'R' in FormatString.
	 */
	private static final char[]			m_LowerDigitTable		= new char[] { '0', '1', '2', '3', '4', '5', '6', '7',
																	'8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

	/**
	 * Instance of Trace (implemented as a singleton)
	 */
	private static Trace				m_Trace					= null;

	/**
	 * Global tracing on/off flag.
	 */
	private boolean						m_GlobalTracing			= false;

	/**
	 * Components tracing on/off flags.
	 */
	private boolean[]					m_ComponentTracing		= new boolean[TRACE_COMPONENTS.length];

	/**
	 * The dynamically assigned trace file.
	 */
	private String						m_TraceFile				= "";

	// Output Stream needed to write to a file and PrintWriter
	//
	private PrintWriter					m_Output					= null;
	/**
	 * Stays null when output goes to System.out, so closeOutput never closes the standard output
	 * stream.
	 */
	private FileOutputStream			m_OutFile				= null;

	/**
	 * True if output should begin printing at the beginning of a new line.
	 */
	private boolean						m_BeginNewLine			= true;

	// Each print setup and execution will use this
	//
	private SimpleDateFormat			m_SimpleDateFormat		= null;

	/**
	 * Thread that currently holds the group lock, or null if no group is active.
	 */
	private Thread						m_TransactionThread;

	/**
	 * Constructor is private to allow only one instance, initialized from global variables, for Trace (singleton
	 * pattern).
	 */
	private Trace()
	{
		// Initialize tracing to off globally and for individual components.
		//
		m_GlobalTracing = false;
		for (int i = 0; i < m_ComponentTracing.length; i++)
		{
			m_ComponentTracing[i] = false;
		}

		// initialize the trace file, transaction thread and create a format so that the date can be output properly.
		//
		m_TraceFile = "";
		m_TransactionThread = null;

		m_SimpleDateFormat = (SimpleDateFormat) SimpleDateFormat.getDateTimeInstance();
	}

	/**
	 * @return A singleton instance of Trace.
	 */
	public static synchronized Trace getTrace()
	{

		// Synchronized, so two threads calling first at the same time share one instance.
		if (m_Trace == null)
		{
			m_Trace = new Trace();
		}
		return m_Trace;
	}

	/**
	 * Flushes and closes the trace file if the object is reclaimed without disableAll having been
	 * called.
	 */
	public void finalize()
	{
		try
		{
			closeOutput();
		}
		catch (IOException ioe)
		{
		}
	}

	/**
	 * Returns whether the specified component is currently being traced.
	 * 
	 * @param component
	 *            Identifies component being traced.
	 */
	public static boolean isTracing(int component)
	{
		Trace trace = getTrace();
		// Any component ID outside TRACE_COMPONENTS throws ArrayIndexOutOfBoundsException.
		return trace.isTracingOn(component);
	}

	/**
	 * @param String
	 *            text to be printed to the specified target in compliance with the trace component specification.
	 */
	public static void print(int component, String s)
	{
		Trace trace = getTrace();

		// The check runs before the text is used, so arguments already built by the caller cost
		// nothing further when tracing is off.
		if (trace.isTracingOn(component))
		{
			// construct the pre-print header common to all printOut statements
			//
			trace.printToOutput(trace.formatHeader(component) + s);
		}
	}

	/**
	 * Functions as the standard System.out.println method to cause the buffer to be output.
	 * 
	 * @param String
	 *            text to be printed to the specified target in compliance with the trace component specification.
	 */
	public static void println(int component, String s)
	{
		Trace trace = getTrace();

		if (trace.isTracingOn(component))
		{
			// construct the pre-print header common to all printOut statements
			//
			trace.printlnToOutput(trace.formatHeader(component) + s);
		}
	}

	/**
	 * Functions as the standard System.out.println (header) method to cause the buffer to be output but with no string
	 * to print.
	 * 
	 */
	public static void println(int component)
	{
		Trace trace = getTrace();

		if (trace.isTracingOn(component))
		{
			// construct the pre-print header common to all printOut statements
			//
			trace.printlnToOutput(trace.formatHeader(component));
		}
	}

	/**
	 * Prints buffer text and buffer contents to the specified target in compliance with the trace component
	 * specification.
	 * 
	 * @param String
	 *            text to be printed to the specified target in compliance with the trace component specification
	 * @param byte[] Buffer
	 *            to be printed to the specified target in compliance with the trace component specification.
	 */
	public static void printBuffer(int component, String text, byte[] data)
	{
		// A null data array throws NullPointerException here, even when tracing is off.
		printBuffer(component, text, data, 0, data.length);
	}

	/**
	 * Prints buffer text and buffer contents to the specified target in compliance with the trace component
	 * specification.
	 * 
	 * @param String
	 *            text to be printed to the specified target in compliance with the trace component specification
	 * @param byte[] Buffer
	 *            to be printed to the specified target in compliance with the trace component specification.
	 * @param target
	 *            size to be printed to the specified target in compliance with the trace component specification.
	 */
	public static void printBuffer(int component, String text, byte[] data, int offset, int length)
	{
		Trace trace = getTrace();

		if (trace.isTracingOn(component))
		{
			// construct the pre-print header common to all printOut statements
			//
			trace.printlnToOutput(trace.formatHeader(component) + text);
			// printBufferToOutput takes an end index, so length bytes are counted from offset.
			trace.printBufferToOutput(data, offset, offset + length);
		}
	}

	/**
	 * Trace-only helper routine converts a byte array to a text string form that shows the bytes in hex as:
	 * (6)ac.20.ef.0b.01.1c. Each dot between the values represents a byte of separation. Recall that in Java, bytes are
	 * signed and begin with a sign bit (01111111 is the largest positive value and 10000000 is the most negative
	 * number, representing -128 and 00000000 is zero).
	 * 
	 * @param byte[] bytes to be converted to a formatted text string
	 * @return String formatted string buffer containing the contents of the passed byte array
	 */
	public static String bytesToString(byte[] data)
	{
		StringBuffer sbuf = new StringBuffer();

		sbuf.append('(');
		sbuf.append(data.length);
		sbuf.append(')');

		// An empty array gives just "(0)".
		if (data.length > 0)
		{
			int i;
			// The separator goes between bytes, not after the last; {0xAC, 0x20} gives "(2)ac.20".
			for (i = 0; i < data.length - 1; i++)
			{
				// Negative bytes become eight-digit ints in hex, and toHex keeps only the low two
				// digits, so -84 prints as "ac".
				sbuf.append(toHex(data[i], 2));
				sbuf.append('.');
			}
			sbuf.append(toHex(data[i], 2));
		}

		return sbuf.toString();
	}

	/**
	 * Prints stack trace to specified component target.
	 * 
	 * @param Throwable object that triggered the exception
	 */
	public static void printStackTrace(int component, Throwable t)
	{
		Trace trace = getTrace();

		if (trace.isTracingOn(component))
		{
			trace.printlnToOutput(trace.formatHeader(component));
			trace.printStackTraceToOutput(t);
		}
	}

	/**
	 * Start a group of trace statements for a transaction so that they won't be separated in the trace file
	 */
	public static void startGroup(int component)
	{
		Trace trace = getTrace();

		if (trace.isTracingOn(component))
		{
			// The lock is taken only while this component is traced; endGroup must use a component
			// with the same trace state, or the lock is held until the wait timeout.
			trace.setLock();
		}
	}

	/**
	 * End a group of trace statements for a transaction so that they won't be separated in the trace file
	 */
	public static void endGroup(int component)
	{
		Trace trace = getTrace();

		if (trace.isTracingOn(component))
		{
			trace.clearLock();
		}
	}

	/**
	 * Prints single formatted Object[] to the specified target in compliance with the trace component specification
	 * 
	 * @param formatString
	 *            The format of the string
	 * @param Object
	 *            [] obj0 to be printed to the specified target
	 */
	public static void printf(int component, String fmt, Object obj0)
	{
		Object[] objs = new Object[1];

		objs[0] = obj0;
		// Each printf overload just packs its arguments into an array for vprintf; behavior is the
		// same for any count.
		vprintf(component, fmt, objs);
	}

	/**
	 * Prints 2 formatted Object[]'s to the specified target in compliance with the trace component specification
	 * 
	 * @param formatString
	 *            The format of the string
	 * @param Object
	 *            [] obj0 to be printed to the specified target
	 * @param Object
	 *            [] obj1 to be printed to the specified target in compliance with the trace component specification.
	 */
	public static void printf(int component, String fmt, Object obj0, Object obj1)
	{
		Object[] objs = new Object[2];

		objs[0] = obj0;
		objs[1] = obj1;
		vprintf(component, fmt, objs);
	}

	/**
	 * Prints 3 formatted Object[]'s to the specified target in compliance with the trace component specification
	 * 
	 * @param formatString
	 *            The format of the string
	 * @param Object
	 *            [] obj0 to be printed to the specified target
	 * @param Object
	 *            [] obj1 to be printed to the specified target
	 * @param Object
	 *            [] obj2 to be printed to the specified target in compliance with the trace component specification.
	 */
	public static void printf(int component, String fmt, Object obj0, Object obj1, Object obj2)
	{
		Object[] objs = new Object[3];

		objs[0] = obj0;
		objs[1] = obj1;
		objs[2] = obj2;
		vprintf(component, fmt, objs);
	}

	/**
	 * Prints 4 formatted Object[]'s to the specified target in compliance with the trace component specification
	 * 
	 * @param formatString
	 *            The format of the string
	 * @param Object
	 *            [] obj0 to be printed to the specified target
	 * @param Object
	 *            [] obj1 to be printed to the specified target
	 * @param Object
	 *            [] obj2 to be printed to the specified target
	 * @param Object
	 *            [] obj3 to be printed to the specified target in compliance with the trace component specification.
	 */
	public static void printf(int component, String fmt, Object obj0, Object obj1, Object obj2, Object obj3)
	{
		Object[] objs = new Object[4];

		objs[0] = obj0;
		objs[1] = obj1;
		objs[2] = obj2;
		objs[3] = obj3;
		vprintf(component, fmt, objs);
	}

	/**
	 * Prints 5 formatted Object[]'s to the specified target in compliance with the trace component specification
	 * 
	 * @param formatString
	 *            The format of the string
	 * @param Object
	 *            [] obj0 to be printed to the specified target
	 * @param Object
	 *            [] obj1 to be printed to the specified target
	 * @param Object
	 *            [] obj2 to be printed to the specified target
	 * @param Object
	 *            [] obj3 to be printed to the specified target
	 * @param Object
	 *            [] obj4 to be printed to the specified target in compliance with the trace component specification.
	 */
	public static void printf(int component, String fmt, Object obj0, Object obj1, Object obj2, Object obj3,
					Object obj4)
	{
		Object[] objs = new Object[5];

		objs[0] = obj0;
		objs[1] = obj1;
		objs[2] = obj2;
		objs[3] = obj3;
		objs[4] = obj4;
		vprintf(component, fmt, objs);
	}

	/**
	 * Prints 6 formatted Object[]'s to the specified target in compliance with the trace component specification
	 * 
	 * @param formatString
	 *            The format of the string
	 * @param Object
	 *            [] obj0 to be printed to the specified target
	 * @param Object
	 *            [] obj1 to be printed to the specified target
	 * @param Object
	 *            [] obj2 to be printed to the specified target
	 * @param Object
	 *            [] obj3 to be printed to the specified target
	 * @param Object
	 *            [] obj4 to be printed to the specified target
	 * @param Object
	 *            [] obj5 to be printed to the specified target in compliance with the trace component specification.
	 */
	public static void printf(int component, String fmt, Object obj0, Object obj1, Object obj2, Object obj3,
					Object obj4, Object obj5)
	{
		Object[] objs = new Object[6];

		objs[0] = obj0;
		objs[1] = obj1;
		objs[2] = obj2;
		objs[3] = obj3;
		objs[4] = obj4;
		objs[5] = obj5;
		vprintf(component, fmt, objs);
	}

	/**
	 * Prints 7 formatted Object[]'s to the specified target in compliance with the trace component specification
	 * 
	 * @param formatString
	 *            The format of the string
	 * @param Object
	 *            [] obj0 to be printed to the specified target
	 * @param Object
	 *            [] obj1 to be printed to the specified target
	 * @param Object
	 *            [] obj2 to be printed to the specified target
	 * @param Object
	 *            [] obj3 to be printed to the specified target
	 * @param Object
	 *            [] obj4 to be printed to the specified target
	 * @param Object
	 *            [] obj5 to be printed to the specified target
	 * @param Object
	 *            [] obj6 to be printed to the specified target in compliance with the trace component specification.
	 */
	public static void printf(int component, String fmt, Object obj0, Object obj1, Object obj2, Object obj3,
					Object obj4, Object obj5, Object obj6)
	{
		Object[] objs = new Object[7];

		objs[0] = obj0;
		objs[1] = obj1;
		objs[2] = obj2;
		objs[3] = obj3;
		objs[4] = obj4;
		objs[5] = obj5;
		objs[6] = obj6;
		vprintf(component, fmt, objs);
	}

	/**
	 * Prints 8 formatted Object[]'s to the specified target in compliance with the trace component specification
	 * 
	 * @param formatString
	 *            The format of the string
	 * @param Object
	 *            [] obj0 to be printed to the specified target
	 * @param Object
	 *            [] obj1 to be printed to the specified target
	 * @param Object
	 *            [] obj2 to be printed to the specified target
	 * @param Object
	 *            [] obj3 to be printed to the specified target
	 * @param Object
	 *            [] obj4 to be printed to the specified target
	 * @param Object
	 *            [] obj5 to be printed to the specified target
	 * @param Object
	 *            [] obj6 to be printed to the specified target
	 * @param Object
	 *            [] obj7 to be printed to the specified target in compliance with the trace component specification.
	 */
	public static void printf(int component, String fmt, Object obj0, Object obj1, Object obj2, Object obj3,
					Object obj4, Object obj5, Object obj6, Object obj7)
	{
		Object[] objs = new Object[8];

		objs[0] = obj0;
		objs[1] = obj1;
		objs[2] = obj2;
		objs[3] = obj3;
		objs[4] = obj4;
		objs[5] = obj5;
		objs[6] = obj6;
		objs[7] = obj7;
		vprintf(component, fmt, objs);
	}

	/**
	 * Prints 9 formatted Object[]'s to the specified target in compliance with the trace component specification
	 * 
	 * @param formatString
	 *            The format of the string
	 * @param Object
	 *            [] obj0 to be printed to the specified target
	 * @param Object
	 *            [] obj1 to be printed to the specified target
	 * @param Object
	 *            [] obj2 to be printed to the specified target
	 * @param Object
	 *            [] obj3 to be printed to the specified target
	 * @param Object
	 *            [] obj4 to be printed to the specified target
	 * @param Object
	 *            [] obj5 to be printed to the specified target
	 * @param Object
	 *            [] obj6 to be printed to the specified target
	 * @param Object
	 *            [] obj7 to be printed to the specified target
	 * @param Object
	 *            [] obj8 to be printed to the specified target in compliance with the trace component specification.
	 */
	public static void printf(int component, String fmt, Object obj0, Object obj1, Object obj2, Object obj3,
					Object obj4, Object obj5, Object obj6, Object obj7, Object obj8)
	{
		Object[] objs = new Object[9];

		objs[0] = obj0;
		objs[1] = obj1;
		objs[2] = obj2;
		objs[3] = obj3;
		objs[4] = obj4;
		objs[5] = obj5;
		objs[6] = obj6;
		objs[7] = obj7;
		objs[8] = obj8;
		vprintf(component, fmt, objs);
	}

	/**
	 * Takes the Object array of insert parameters and inserts them into specified places in the format Object array.
	 * These are specified by the format string as "%" and then any formatting parameters will follow. This is a simple
	 * variation of the printf method.
	 * 
	 * @param String
	 *            format to be used to format the insert parameters
	 * @param Object
	 *            [] insert_parameters array
	 */
	public static void vprintf(int component, String fmt, Object[] inserts)

	{
		Trace trace = getTrace();

		if (trace.isTracingOn(component))
		{
			// construct the pre-print header common to all printOut statements
			//
			trace.printlnToOutput(trace.formatHeader(component) + FormatString(fmt, inserts).toString());
		}
	}

	//
	// Commands
	//

	/**
	 * Returns a copy of a TraceConfiguration reflecting the current runtime trace settings. Used by trace control
	 * application to know current settings for global tracing and component tracing.
	 * 
	 * @return TraceConfiguration containing trace settings.
	 */
	public TraceConfiguration getCurrentSettings()
	{
		// Both calls pass the live component array; whether it is copied depends on
		// TraceConfiguration.
		return new TraceConfiguration(m_GlobalTracing, m_ComponentTracing, m_TraceFile);
	}

	/**
	 * Sets up tracing for the output stream and components based on parameters specified in the TraceConfiguration
	 * parameter.
	 * 
	 * @param TraceConfiguration
	 *            containing trace settings.
	 * @exception IOException
	 *                on opening the stream
	 */
	public synchronized void setTraceConfiguration(TraceConfiguration traceConfig) throws IOException
	{
		// A group held by another thread finishes, or times out, before output is reconfigured.
		waitLock();

		if (traceConfig.getGlobalTracing())
		{

			// The file is opened only on the switch from off to on; while tracing stays on, it is
			// reopened only when the name changes.
			if (!m_GlobalTracing)
			{
				// Turn on global tracing.
				//
				m_TraceFile = traceConfig.getTraceFile();
				openFile();
			}
			else
			{
				// Only reopen the file if the trace file is changed.
				//
				if (!traceConfig.getTraceFile().equals(m_TraceFile))
				{
					// Trace file changed. Close the old and open the new
					//
					closeOutput();
					// Off until the new file is open, so a file that cannot be opened leaves
					// tracing off rather than on with no output.
					m_GlobalTracing = false;
					m_TraceFile = traceConfig.getTraceFile();
					openFile();
				}
			}
			m_GlobalTracing = true;

		}
		else if (m_GlobalTracing)
		{
			// Turn off global tracing.
			//
			m_GlobalTracing = false;
			// The flag is cleared before closing, so later trace calls see tracing off.
			closeOutput();
		}

		// Transfer the rest of the component tracing settings.
		//
		boolean[] newComponentTracing = traceConfig.getComponentTracing();
		// The configuration array must have at least as many entries as TRACE_COMPONENTS, or this
		// loop throws.
		for (int i = 0; i < m_ComponentTracing.length; i++)
		{
			m_ComponentTracing[i] = newComponentTracing[i];
		}
	}

	/**
	 * Sets up tracing for the output stream and components based on parameters specified in optional parameters. Global
	 * tracing is turned on.
	 * 
	 * @param int[]
	 *            containing component IDs for tracing.
	 * @param String
	 *            filename for output stream.
	 * @exception IOException
	 *                on error opening the stream
	 */
	public void enableComponents(int[] componentID, String filename) throws IOException
	{
		// Starts from the current settings, so components already enabled stay on.
		TraceConfiguration traceConfig = new TraceConfiguration(m_GlobalTracing, m_ComponentTracing, m_TraceFile);

		traceConfig.setGlobalTracing(true);

		if (filename != null)
		{
			traceConfig.setTraceFile(filename);
		}

		// An empty ID list enables every component.
		if (componentID.length == 0)
		{
			for (int i = 0; i < m_ComponentTracing.length; i++)
			{
				traceConfig.setComponentTracing(i, true);
			}
		}
		else
		{
			for (int i = 0; i < componentID.length; i++)
			{
				traceConfig.setComponentTracing(componentID[i], true);
			}
		}

		// When no filename is given, the current trace file is kept; an empty name means
		// System.out.
		setTraceConfiguration(traceConfig);
	}

	/**
	 * Disables tracing for all components and globally. Closes the output if tracing was on.
	 */
	public void disableAll()
	{
		TraceConfiguration traceConfig = new TraceConfiguration(m_GlobalTracing, m_ComponentTracing, m_TraceFile);

		traceConfig.setGlobalTracing(false);

		for (int i = 0; i < m_ComponentTracing.length; i++)
		{
			traceConfig.setComponentTracing(i, false);
		}

		try
		{
			// Turning tracing off only closes the output, so an IOException is dropped here and
			// tracing is left off.
			setTraceConfiguration(traceConfig);
		}
		catch (IOException ioe)
		{
		}
	}

	/**
	 * Determines whether tracing is currently on for specified component.
	 * 
	 * @param component
	 *            ID
	 * @return true means tracing
	 */
	private boolean isTracingOn(int component)
	{
		// A component prints only when the global switch and its own flag are both on.
		return (m_GlobalTracing && m_ComponentTracing[component]);
	}

	/**
	 * Opens outputs for printing. This includes an output stream for a specified file as well as a print writer for any
	 * File/Stream.
	 * 
	 * @exception IOException
	 *                on opening the stream
	 */
	private synchronized void openFile() throws IOException
	{
		if (m_Output != null)
		{
			// flush any pending output and close the current file or stream
			//
			m_Output.flush();
			// The PrintWriter is not closed, so when it wraps System.out, System.out stays open.
			m_Output = null;
		}
		if (m_OutFile != null)
		{
			m_OutFile.close();
			m_OutFile = null;
		}

		// An empty file name means trace output goes to standard output.
		if ("".equals(m_TraceFile))
		{
			// if there is no file name specified then pipe it to the system output
			//
			m_Output = new PrintWriter(System.out, true);
		}
		else
		{
			// create a file stream and pipe it through a print writer to be printed
			//
			m_OutFile = new FileOutputStream(m_TraceFile, true);
			// The file is opened in append mode and flushes on every println, so earlier trace
			// output is kept.
			m_Output = new PrintWriter(m_OutFile, true);
		}
	}

	/**
	 * Closes the current output stream.
	 */
	private synchronized void closeOutput() throws IOException
	{
		if (m_Output != null)
		{
			m_Output.flush();
			m_Output = null;
		}
		if (m_OutFile != null)
		{
			m_OutFile.close();
			m_OutFile = null;
		}
		return;
	}

	/**
	 * Prints the string parameter followed by a new line character to the output stream.
	 */
	private synchronized void printlnToOutput(String s)
	{
		// Output waits until any other thread's group ends, so grouped lines stay together.
		waitLock();

		// m_Output is null while tracing is off; tracing may have been turned off since the
		// caller's isTracingOn check, and then nothing is printed.
		if (m_Output == null)
			return;
		m_Output.println(s);
		m_BeginNewLine = true;

		return;
	}

	/**
	 * Prints just a newline character to the output stream.
	 */
	private synchronized void printlnToOutput()
	{
		waitLock();

		if (m_Output == null)
			return;
		m_Output.println();
		m_BeginNewLine = true;

		return;
	}

	/**
	 * Prints the string parameter to the output stream.
	 */
	private synchronized void printToOutput(String s)
	{
		waitLock();

		if (m_Output == null)
			return;
		m_Output.print(s);
		m_BeginNewLine = false;

		return;
	}

	/**
	 * Prints the stack trace of the exception argument to the output stream and ends with a new line.
	 */
	private synchronized void printStackTraceToOutput(Throwable throwable)
	{
		waitLock();

		if (m_Output == null)
			return;
		throwable.printStackTrace(m_Output);
		m_Output.flush();

		m_BeginNewLine = true;

		return;
	}

	/**
	 * Prints the contents of the byte buffer and outputs the contents of the bytes in text form if it has an ASCII
	 * value and leaves a dot where non-ASCII values are found.
	 */
	private synchronized void printBufferToOutput(byte[] data, int offset, int length)
	{
		StringBuffer hex = new StringBuffer();
		StringBuffer text = new StringBuffer();
		String addr = null;
		int pos = offset;

		// pos runs up to length as an absolute end index; the caller passes offset plus its byte
		// count.
		while (pos < length)
		{
			hex.setLength(0);
			text.setLength(0);

			// The address column is the absolute position in the array, four hex digits wide.
			addr = toHex(pos, 4);

			int i;

			for (i = 0; i < BYTES_PER_LINE && pos < length; i++, pos++)
			{
				hex.append(toHex(data[pos], 2));
				// A dash after the eighth byte splits the line into two halves of eight.
				if (i == 7)
				{
					hex.append('-');
				}
				else
				{
					hex.append(' ');
				}

				// Only printable ASCII, 0x20 to 0x7E, shows as text; other bytes, including
				// negative ones, show as a dot.
				if (data[pos] >= 0x20 && data[pos] <= 0x7e)
				{
					text.append((char) data[pos]);
				}
				else
				{
					text.append('.');
				}
			}

			// A short last line is padded to 48 hex columns so its text column lines up with full
			// lines.
			for (i = hex.length(); i < 3 * BYTES_PER_LINE; i++)
			{
				hex.append(' ');
			}

			printlnToOutput(addr + ": " + hex + " " + text);
		}
		m_BeginNewLine = true;
	}

	/**
	 * Represents the value as a hex string of exactly the given width (zero padded or truncated on the left).
	 */
	private static String toHex(int value, int width)
	{
		StringBuffer buf = new StringBuffer();

		// Represent the value as a hexadecimal string. (May be too big).
		//
		String rep = Integer.toHexString(value);

		// Prepend zeros as needed to reach desired width.
		//
		while (buf.length() + rep.length() < width)
		{
			buf.append('0');
		}

		// Trim as much as needed to exactly reach the desired width.
		//
		int i;

		if (rep.length() > width)
		{
			// Keeps the rightmost digits: toHex(-84, 2) turns "ffffffac" into "ac".
			i = rep.length() - width;
		}
		else
		{
			i = 0;
		}

		// Copy the remaining characters up to the desired width.
		//
		while (buf.length() < width)
		{
			buf.append(rep.charAt(i++));
		}

		return buf.toString();
	}

	/**
	 * Constructs the header string that is prepended to each print transaction performed in compliance with the specific
	 * component that is currently printing to the output.
	 */
	private synchronized String formatHeader(int component)
	{
		// After a print without a newline, no header is added, so the line continues.
		if (m_BeginNewLine)
		{
			// begin with the date and time
			//
			String timestamp = "";

			try
			{
				timestamp = m_SimpleDateFormat.format(new Date());
			}
			// Catch if the simple date format fails
			//
			catch (ArrayIndexOutOfBoundsException e)
			{
				// Any other exception from format is not caught here.
				timestamp = "UNKNOWN TIMESTAMP: ";
			}

			// append the thread and tag as then result.
			//
			return timestamp + "(" + Thread.currentThread().getName() + ") "
							+ TRACE_COMPONENTS[component].getComponentTag() + ": ";
		}
		return "";
	}

	/**
	 * Formats the inserts according to the %-specifiers in the format string.
	 */
	private static StringBuffer FormatString(String format, Object[] inserts)
	{
		StringBuffer buf = new StringBuffer();
		int insertIndex = 0;
		int fmtLength = format.length();

		// for safety, catch any errors here
		//
		try
		{
			// walk through the format string and pick out the % characters
			//
			for (int fmtPos = 0; fmtPos < fmtLength;)
			{
				char fmtChar = format.charAt(fmtPos++);

				if (fmtChar != '%')
				{
					buf.append(fmtChar);
					continue;
				}

				fmtChar = format.charAt(fmtPos++);

				// zero pad numbers when =0...but defaults to space-filled.
				//
				boolean zeroPad = false;

				// '0' or '.' after the % turns on zero padding for numbers; string fields are
				// always padded with spaces.
				if (fmtChar == '0' || fmtChar == '.')
				{
					zeroPad = true;
					fmtChar = format.charAt(fmtPos++);
				}

				int fieldWidth = 0;

				while (Character.isDigit(fmtChar))
				{
					fieldWidth *= 10;
					fieldWidth += Character.digit(fmtChar, 10);
					fmtChar = format.charAt(fmtPos++);
				}

				switch (fmtChar)
				{

				case 's' :
				case 'c' :
				case 'o' :
				case 'b' :
					{
						// String-like fields are left aligned and padded with spaces on the right
						// up to the width.
						String stringInsert = inserts[insertIndex++].toString();

						// append the string and begin trailing spaces if
						// a width was given
						//
						buf.append(stringInsert);

						for (int p = stringInsert.length(); p < fieldWidth; p++)
						{
							buf.append(' ');
						}
						break;
					}
				case 'x' :
				case 'X' :
					{
						long longValue = ((Number) inserts[insertIndex++]).longValue();
						String longString = LongToHex(longValue, 0, fmtChar == 'X');

						for (int p = longString.length(); p < fieldWidth; p++)
						{
							buf.append(zeroPad ? '0' : ' ');
						}

						buf.append(longString);
						break;
					}
				case 'd' :
					{
						long longValue = ((Number) inserts[insertIndex++]).longValue();
						String longString = Long.toString(longValue);

						// The minus sign goes before the zeros: %05d with -42 gives "-0042".
						if (zeroPad && longString.charAt(0) == '-' && fieldWidth > 0)
						{
							buf.append('-');
							fieldWidth--;
							longString = longString.substring(1);
						}
						for (int p = longString.length(); p < fieldWidth; p++)
						{
							buf.append(zeroPad ? '0' : ' ');
						}

						buf.append(longString);
						break;
					}
				case 'r' :
				case 'R' :
					{
						byte[] bytes = (byte[]) inserts[insertIndex++];

						for (int i = 0; i < bytes.length; i++)
						{
							if (i > 0)
							{
								buf.append('.');
							}

							// Masking with 0xFF keeps negative bytes to two hex digits; -1 prints
							// as "ff".
							buf.append(LongToHex(((long) bytes[i]) & 0xFF, 2, fmtChar == 'R'));
						}
						break;
					}
				}
			}
		}
		catch (StringIndexOutOfBoundsException sioobe)
		{
		}
		catch (ClassCastException cce)
		{
		}
		catch (ArrayIndexOutOfBoundsException aioobe)
		{
		}

		return buf;
	}

	/**
	 * Returns the specified long integer value as a string of hex digits using nybbles and a minimum of the specified
	 * number of digits.
	 * 
	 * @param value
	 *            is the long value on which to base the hex representation
	 * @param numChars
	 *            is the minimum number of digits to include
	 * @param toUpperCase
	 *            is true if the hex digits should be upper-case
	 * @return String hexadecimal representation of the long value.
	 */
	private static String LongToHex(long value, int numChars, boolean toUpperCase)
	{
		StringBuffer buf = new StringBuffer();

		char[] digitTable = toUpperCase ? m_UpperDigitTable : m_LowerDigitTable;

		// Zero needs its own case because the loop below adds no digits for it; it is padded to
		// the minimum too, so a zero byte under %r prints as "00".
		if (value == 0)
		{
			while (buf.length() < Math.max(numChars, 1))
				buf.append('0');
		}
		else
		{
			while (value != 0)
			{
				buf.append(digitTable[(int) (value & 0x0000000F)]);
				// An unsigned shift makes negative values end after sixteen digits instead of
				// looping forever.
				value >>>= 4;
			}
			for (int i = buf.length(); i < numChars; i++)
			{
				buf.append('0');
			}
			// Digits are collected lowest first, then reversed; 0x1F is built as "F1" and becomes
			// "1F".
			buf.reverse();
		}
		return buf.toString();
	}

	/**
	 * Set the transaction thread lock to block output of other threads.
	 */
	private synchronized void setLock()
	{
		// Waits for any other thread's group to end first; the thread holding the lock passes
		// straight through.
		waitLock();
		m_TransactionThread = Thread.currentThread();
		return;
	}

	/**
	 * Waits while another thread holds the lock. If a wait lasts MAX_WAIT_MS, the lock is cleared and output is done.
	 */
	private synchronized void waitLock()
	{
		if (Thread.currentThread() == m_TransactionThread)
		{
			// No need to wait for ourselves.
			//
			return;
		}

		try
		{
			while (m_TransactionThread != null)
			{
				Date startTime = new Date();
				// wait releases the monitor, so other threads can call clearLock while this one is
				// blocked.
				this.wait(MAX_WAIT_MS);
				Date endTime = new Date();

				// The timeout checks the time elapsed, so notifications that come early do not
				// clear another thread's lock.
				if (endTime.getTime() - startTime.getTime() >= MAX_WAIT_MS)
				{
					// While tracing is off, m_Output is null and the message is not written.
					if (m_Output != null)
						m_Output.println("*** Trace lock timer elapsed - lock has been cleared. ***");
					m_BeginNewLine = true;
					clearLock();
				}
			}
		}
		catch (InterruptedException ie)
		{
			// The interrupt is kept for the caller to see.
			Thread.currentThread().interrupt();
		}

		return;
	}

	/**
	 * Clear and release the lock to unblock other threads.
	 */
	private synchronized void clearLock()
	{
		m_TransactionThread = null;
		// Wakes every waiting thread; each checks the lock again before printing.
		this.notifyAll();
		return;
	}
}
