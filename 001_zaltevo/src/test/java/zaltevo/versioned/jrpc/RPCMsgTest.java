/*
 * Encodes an RPC call message and decodes hand-built call and reply messages, checking where each
 * field sits and that short or unrecognised input raises RPCError. words lays out 32-bit
 * big-endian words, as the XDR streams expect, and decode reads one message from them through
 * XDRInputStream.
 */
package zaltevo.versioned.jrpc;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.nio.ByteBuffer;

import org.junit.jupiter.api.Test;

class RPCMsgTest implements RPCMsgConstants
{
	private static byte[] words(int... words)
	{
		// ByteBuffer writes big-endian by default, which matches XDR byte order.
		ByteBuffer buffer = ByteBuffer.allocate(4 * words.length);
		for (int word : words) {
			buffer.putInt(word);
		}
		return buffer.array();
	}

	private static RPCMsg decode(byte[] bytes) throws RPCError
	{
		RPCMsg msg = new RPCMsg();
		msg.xdrDecode(new XDRInputStream(bytes));
		return msg;
	}

	@Test
	void callEncodesToTheRfc5531LayoutAndBack() throws Exception
	{
		RPCMsg msg = new RPCMsg();
		msg.setXid(0x12345678);
		RPCMsgBody body = msg.getBody();
		body.setProg(100003);
		body.setVers(3);
		body.setProc(4);
		body.getCred().setFlavor(AUTH_SYS);
		body.getCred().setBody(new byte[] { 1, 2, 3, 4, 5 });
		XDROutputStream out = new XDROutputStream();
		msg.xdrEncode(out);

		// The words are: xid, message type, RPC version 2 (never set above), program, version,
		// procedure, credential flavor and length 5, the five bytes zero-padded to 8, then an
		// AUTH_NONE verifier of length 0.
		byte[] expected = words(0x12345678, CALL, 2, 100003, 3, 4, AUTH_SYS, 5, 0x01020304, 0x05000000, AUTH_NONE, 0);
		assertArrayEquals(expected, out.toByteArray());

		RPCMsg decoded = decode(expected);
		assertEquals(0x12345678, decoded.getXid());
		assertEquals(CALL, decoded.getBody().getMsgType());
		assertEquals(2, decoded.getBody().getRpcvers());
		assertEquals(100003, decoded.getBody().getProg());
		assertEquals(4, decoded.getBody().getProc());
		assertArrayEquals(new byte[] { 1, 2, 3, 4, 5 }, decoded.getBody().getCred().getBody());
	}

	@Test
	void acceptedAndDeniedRepliesDecodeToTheirFields() throws Exception
	{
		// An accepted reply: xid 7, an empty AUTH_NONE verifier, then PROG_MISMATCH followed by
		// its low and high versions, 2 and 4.
		RPCMsgBody accepted = decode(words(7, REPLY, MSG_ACCEPTED, AUTH_NONE, 0, PROG_MISMATCH, 2, 4)).getBody();
		assertEquals(REPLY, accepted.getMsgType());
		assertEquals(MSG_ACCEPTED, accepted.getReplyStat());
		assertEquals(PROG_MISMATCH, accepted.getAcceptStat());
		assertEquals(2, accepted.getLow());
		assertEquals(4, accepted.getHigh());

		// A denial with AUTH_ERROR carries a single auth status word.
		RPCMsgBody denied = decode(words(8, REPLY, MSG_DENIED, AUTH_ERROR, AUTH_TOOWEAK)).getBody();
		assertEquals(MSG_DENIED, denied.getReplyStat());
		assertEquals(AUTH_ERROR, denied.getRejectStat());
		assertEquals(AUTH_TOOWEAK, denied.getAuthStat());

		// RPC_MISMATCH carries a low and a high version, both 2 here.
		RPCMsgBody mismatch = decode(words(9, REPLY, MSG_DENIED, RPC_MISMATCH, 2, 2)).getBody();
		assertEquals(RPC_MISMATCH, mismatch.getRejectStat());
		assertEquals(2, mismatch.getHigh());
	}

	@Test
	void truncatedOrUnknownMessagesAreErrors()
	{
		// The verifier claims a length of 100, but the input ends right after that word.
		assertThrows(RPCError.class, () -> decode(words(7, REPLY, MSG_ACCEPTED, AUTH_NONE, 100)));
		// A message type after the xid that the decoder does not accept.
		assertThrows(RPCError.class, () -> decode(words(7, 5)));
	}
}
