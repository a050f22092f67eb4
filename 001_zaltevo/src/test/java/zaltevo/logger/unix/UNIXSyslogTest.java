/*
 * Binds a UDP socket on the loopback syslog port, points UNIXSyslog at it and compares the
 * received datagrams with the expected text. Each test closes the logger before receiving, since
 * datagrams already sent wait in the bound socket's buffer.
 */
package zaltevo.logger.unix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Binds the syslog port 514 on the loopback address, so it runs as root. */
class UNIXSyslogTest
{
	private final InetAddress m_Loopback = InetAddress.getLoopbackAddress();

	private DatagramSocket m_Daemon;

	@BeforeEach
	void bindDaemon() throws Exception
	{
		m_Daemon = new DatagramSocket(514, m_Loopback);
		// A receive that gets nothing within five seconds throws, so a missing datagram fails the
		// test instead of hanging it.
		m_Daemon.setSoTimeout(5000);
	}

	@AfterEach
	void closeDaemon()
	{
		m_Daemon.close();
	}

	private String receive() throws Exception
	{
		// A datagram longer than 1024 bytes would be cut to fit this buffer.
		DatagramPacket packet = new DatagramPacket(new byte[1024], 1024);
		m_Daemon.receive(packet);
		return new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8);
	}

	@Test
	void eachLineIsOneDatagramWithPriorityIdentAndNul() throws Exception
	{
		UNIXSyslog syslog = new UNIXSyslog(m_Loopback, UNIXSyslog.LOG_DAEMON, "ident", false);
		syslog.log("a\nb", 6);
		syslog.closeSyslog();

		// 30 is the syslog priority 24 plus severity 6, matching 27 = 24 + 3 below; the newline
		// splits the text into two datagrams, received in order.
		assertEquals("<30>ident: a\0", receive());
		assertEquals("<30>ident: b\0", receive());
	}

	@Test
	void textOfMultiByteCharactersIsSentWhole() throws Exception
	{
		String text = "\u20ac".repeat(300);
		UNIXSyslog syslog = new UNIXSyslog(m_Loopback, UNIXSyslog.LOG_DAEMON, "ident", false);
		syslog.log(text, 6);
		syslog.closeSyslog();

		// Each euro sign is three UTF-8 bytes, so the 300 characters are 900 bytes, 912 with the
		// prefix and NUL, within the 1024-byte buffer.
		assertEquals("<30>ident: " + text + "\0", receive());
	}

	@Test
	void emptyIdentFallsBackToTheThreadName() throws Exception
	{
		UNIXSyslog syslog = new UNIXSyslog(m_Loopback, UNIXSyslog.LOG_DAEMON, "", false);
		syslog.log("disk failed", 3);
		syslog.closeSyslog();

		assertEquals("<27>" + Thread.currentThread().getName() + ": disk failed\0", receive());
	}

	@Test
	void nullAddressIsRefusedWithItsResourceMessage()
	{
		UNIXSyslogException e = assertThrows(UNIXSyslogException.class,
				() -> new UNIXSyslog(null, UNIXSyslog.LOG_DAEMON, "ident", false));
		assertEquals(Resource.getString("NULL_INETADDRESS"), e.getMessage());
		assertEquals("The syslog server address must not be null.", e.getMessage());
	}
}
