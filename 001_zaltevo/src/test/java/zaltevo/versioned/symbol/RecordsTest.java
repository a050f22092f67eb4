/*
 * Round-trips the symbol records through the XDR streams and checks their field values, the
 * defaults written for unset strings and arrays, fixed-size opaque padding, and errors on bad
 * input. The last test writes PIT and Location records by hand behind a length word (prepareLength
 * and setLength) and checks two things: a reader stops when a shorter record ends, and it skips
 * any extra bytes in a longer one. encode writes any number of records into one byte array.
 */
package zaltevo.versioned.symbol;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

import zaltevo.versioned.jrpc.RPCError;
import zaltevo.versioned.jrpc.XDRInputStream;
import zaltevo.versioned.jrpc.XDROutputStream;
import zaltevo.versioned.jrpc.XDRType;

class RecordsTest
{
	private static byte[] encode(XDRType... records) throws RPCError
	{
		XDROutputStream out = new XDROutputStream();
		for (XDRType record : records) {
			record.xdrEncode(out);
		}
		return out.toByteArray();
	}

	@Test
	void esmRoundTripsEveryField() throws Exception
	{
		// Every field gets a value other than its default, so a field left out of encoding or
		// decoding would show.
		Esm esm = new Esm();
		esm.setNonRedundantAccess(true);
		esm.setPartNumber("PN-0042");
		// The non-ASCII character checks that strings survive the round trip intact.
		esm.setSerialNumber("SN\u00e9");
		esm.setManufacturerDate(-1234567890123L);
		esm.setManufacturer("Maker");
		esm.setFruType("ESM");
		esm.setSoftwareVersion("98.10");
		esm.setProductID("Product");
		esm.setWorkingChannel(-7);
		// reserved1 has 8 bytes here, the same size a default Esm decodes to.
		esm.setReserved1(new byte[] { 1, 2, 3, 4, 5, 6, 7, 8 });
		esm.setReserved2(new byte[] { 9, 10, 11 });
		esm.setBoardId("board");
		esm.setIsTrunkCapable(true);
		esm.setTrunkMiswire(true);

		Esm decoded = new Esm();
		byte[] bytes = encode(esm);
		XDRInputStream in = new XDRInputStream(bytes);
		decoded.xdrDecode(in);

		// Decoding used exactly the bytes written, and the total is a multiple of 4, as XDR
		// padding requires.
		assertEquals(bytes.length, in.getPosition());
		assertEquals(0, bytes.length % 4);
		assertTrue(decoded.getNonRedundantAccess());
		assertEquals("PN-0042", decoded.getPartNumber());
		assertEquals("SN\u00e9", decoded.getSerialNumber());
		assertEquals(-1234567890123L, decoded.getManufacturerDate());
		assertEquals("Maker", decoded.getManufacturer());
		assertEquals("ESM", decoded.getFruType());
		assertEquals("98.10", decoded.getSoftwareVersion());
		assertEquals("Product", decoded.getProductID());
		assertEquals(-7, decoded.getWorkingChannel());
		assertArrayEquals(esm.getReserved1(), decoded.getReserved1());
		assertArrayEquals(esm.getReserved2(), decoded.getReserved2());
		assertEquals("board", decoded.getBoardId());
		assertTrue(decoded.getIsTrunkCapable());
		assertTrue(decoded.getTrunkMiswire());
	}

	@Test
	void fanAndPitRoundTripTheirFields() throws Exception
	{
		Fan fan = new Fan();
		fan.setReserved1(new byte[] { 1, 2, 3 });
		fan.setReserved2(new byte[] { 4, 5, 6, 7, 8 });
		PIT pit = new PIT();
		// Values near the ends of the long range check that all 64 bits are kept.
		pit.setPitTimestamp(1L << 40);
		pit.setPitSequenceNumber(Long.MIN_VALUE);
		pit.setActiveCOW(true);
		pit.setIsRollbackSource(true);
		pit.setPitCapacity(Long.MAX_VALUE);
		pit.setRepositoryCapacityUtilization(75);

		// Both records go into one stream, so Fan decoding must stop exactly where the PIT begins.
		XDRInputStream in = new XDRInputStream(encode(fan, pit));
		Fan decodedFan = new Fan();
		decodedFan.xdrDecode(in);
		PIT decodedPit = new PIT();
		decodedPit.xdrDecode(in);

		// reserved1 is a fixed 8-byte opaque, so the 3 bytes given come back padded with zeros to
		// 8.
		assertArrayEquals(new byte[] { 1, 2, 3, 0, 0, 0, 0, 0 }, decodedFan.getReserved1());
		// reserved2 keeps its given length of 5.
		assertArrayEquals(fan.getReserved2(), decodedFan.getReserved2());
		assertEquals(1L << 40, decodedPit.getPitTimestamp());
		assertEquals(Long.MIN_VALUE, decodedPit.getPitSequenceNumber());
		assertTrue(decodedPit.getActiveCOW());
		assertTrue(decodedPit.getIsRollbackSource());
		assertEquals(Long.MAX_VALUE, decodedPit.getPitCapacity());
		assertEquals(75, decodedPit.getRepositoryCapacityUtilization());
	}

	@Test
	void defaultRecordsWithNullStringsAndArraysEncodeAndDecode() throws Exception
	{
		Esm esm = new Esm();
		// A new Esm with nothing set still encodes, and decodes to empty strings, an 8-byte zeroed
		// reserved1 and an empty reserved2.
		esm.xdrDecode(new XDRInputStream(encode(new Esm())));
		assertEquals("", esm.getPartNumber());
		assertEquals("", esm.getBoardId());
		assertArrayEquals(new byte[8], esm.getReserved1());
		assertArrayEquals(new byte[0], esm.getReserved2());
		assertFalse(esm.getTrunkMiswire());
	}

	@Test
	void shorterRecordLeavesLaterFieldsAndLongerRecordIsSkippedWhole() throws Exception
	{
		// A PIT from a writer that knows only its first four fields.
		XDROutputStream out = new XDROutputStream();
		// prepareLength reserves a length word and returns its position; setLength later fills it
		// with the number of bytes written since.
		int base = out.prepareLength();
		// Only the first four PIT fields are written: ref, group ref, creation method and
		// timestamp.
		new PITRef().xdrEncode(out);
		new PITGroupRef().xdrEncode(out);
		new PITCreationMethod().xdrEncode(out);
		out.putLong(123);
		out.setLength(base);
		// Set first, to show that decoding leaves the fields after the record's end alone.
		PIT shorter = new PIT();
		shorter.setPitSequenceNumber(99);
		shorter.setPitCapacity(5);
		shorter.xdrDecode(new XDRInputStream(out.toByteArray()));
		// The timestamp is the fourth field, so it is the last value read from this record.
		assertEquals(123, shorter.getPitTimestamp());
		assertEquals(99, shorter.getPitSequenceNumber());
		assertEquals(5, shorter.getPitCapacity());

		// A PIT and a Location from a writer that knows more fields, each followed by a tag.
		PIT pit = new PIT();
		pit.setRepositoryCapacityUtilization(33);
		byte[] pitBytes = encode(pit);
		out = new XDROutputStream();
		base = out.prepareLength();
		// Drops the 4-byte length word that encode wrote and rewrites the field bytes under a new
		// length that also covers an extra string.
		out.putFixedOpaque(Arrays.copyOfRange(pitBytes, 4, pitBytes.length), pitBytes.length - 4);
		out.putString("a field unknown here");
		out.setLength(base);
		// A tag after each record shows where the reader is after skipping.
		DdcTag tag = new DdcTag();
		tag.setValue(0x5a5a);
		tag.xdrEncode(out);
		base = out.prepareLength();
		// A Location body of just one long under its own length word; the decoder must skip to the
		// end of that length whatever its own fields are.
		out.putLong(-1);
		out.setLength(base);
		tag.setValue(77);
		tag.xdrEncode(out);

		XDRInputStream in = new XDRInputStream(out.toByteArray());
		PIT longer = new PIT();
		longer.xdrDecode(in);
		DdcTag next = new DdcTag();
		next.xdrDecode(in);
		// The Location's values do not matter; only the tag after it does.
		new Location().xdrDecode(in);
		DdcTag last = new DdcTag();
		last.xdrDecode(in);
		assertEquals(33, longer.getRepositoryCapacityUtilization());
		// 0x5a5a read straight after the PIT shows that the unknown string was skipped.
		assertEquals(0x5a5a, next.getValue());
		assertEquals(77, last.getValue());
	}

	@Test
	void truncatedRecordAndTooLongFixedOpaqueAreErrors() throws Exception
	{
		Esm esm = new Esm();
		esm.setPartNumber("part");
		byte[] bytes = encode(esm);
		// Cut to 30 bytes, so the record is incomplete, and decoding throws instead of returning
		// part of a record.
		assertThrows(RPCError.class, () -> new Esm().xdrDecode(new XDRInputStream(Arrays.copyOf(bytes, 30))));

		Fan fan = new Fan();
		fan.setReserved1(new byte[9]);
		// Nine bytes exceed reserved1's fixed size of 8, so encoding throws RPCError.
		assertThrows(RPCError.class, () -> encode(fan));
	}
}
