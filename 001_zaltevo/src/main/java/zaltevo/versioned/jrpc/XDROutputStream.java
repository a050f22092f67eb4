package zaltevo.versioned.jrpc;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * A growable buffer that values are written to in XDR form: big-endian four-byte units, with
 * opaque data and strings padded with zeros to a multiple of four bytes.
 */
public class XDROutputStream
{
    /**
     * Starts at 256 bytes and grows through ensure.
     */
    private byte[] m_Buffer = new byte[256];

    private int m_Length = 0;

    public void putInt(int value)
    {
        ensure(4);
        // Most significant byte first.
        m_Buffer[m_Length++] = (byte) (value >>> 24);
        m_Buffer[m_Length++] = (byte) (value >>> 16);
        m_Buffer[m_Length++] = (byte) (value >>> 8);
        m_Buffer[m_Length++] = (byte) value;
    }

    /** An XDR hyper: the high four bytes, then the low four. */
    public void putLong(long value)
    {
        // For example, 1L << 40 is written as 256 and then 0.
        putInt((int) (value >>> 32));
        putInt((int) value);
    }

    public void putBoolean(boolean value)
    {
        // Exactly 1 or 0 on the wire.
        putInt(value ? 1 : 0);
    }

    /** The length in bytes, then the UTF-8 bytes; null is written as the empty string. */
    public void putString(String value)
    {
        // Null has the same wire form as "", so it decodes as "" and not as null.
        putVariableOpaque(value == null ? null : value.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Exactly size bytes with no length; null is written as zeros and a shorter array is padded with
     * zeros.
     * @throws RPCError when the array is longer than size
     */
    public void putFixedOpaque(byte[] value, int size) throws RPCError
    {
        // Shorter arrays are allowed and padded; only a longer one is refused.
        if (value != null && value.length > size) {
            throw new RPCError("Fixed opaque of " + size + " bytes given " + value.length);
        }
        putBytes(value, size);
    }

    /** The length, then the bytes; null is written as no bytes. */
    public void putVariableOpaque(byte[] value)
    {
        // Null and an empty array have the same wire form.
        int size = (value == null) ? 0 : value.length;
        putInt(size);
        putBytes(value, size);
    }

    /**
     * Reserves the slot for a record's byte count.
     * @return the base to hand to setLength once the record is written
     */
    public int prepareLength()
    {
        // The base is the offset of the four-byte slot.
        int base = m_Length;
        putInt(0);
        return base;
    }

    /** Fills the slot at base with the number of bytes written after it. */
    public void setLength(int base)
    {
        // Moves back to the slot, writes the count there and returns to the end. The slot is
        // already in the buffer, so ensure never grows it. For example, base 0 and 12 bytes after
        // the slot give end 16, and 12 is stored.
        int end = m_Length;
        m_Length = base;
        putInt(end - base - 4);
        m_Length = end;
    }

    /** Returns a copy of the bytes written so far. */
    public byte[] toByteArray()
    {
        // A copy, so later writes don't change the returned array.
        return Arrays.copyOf(m_Buffer, m_Length);
    }

    /** Writes value (null as no bytes) padded with zeros to size, then to a multiple of four. */
    private void putBytes(byte[] value, int size)
    {
        // The zero fill covers both the gap up to size and the padding to four. For example, 3
        // bytes with size 6 give padded 8, with bytes 3 to 7 set to zero.
        int padded = (size + 3) & ~3;
        int length = (value == null) ? 0 : value.length;
        ensure(padded);
        if (value != null) {
            System.arraycopy(value, 0, m_Buffer, m_Length, length);
        }
        Arrays.fill(m_Buffer, m_Length + length, m_Length + padded, (byte) 0);
        m_Length += padded;
    }

    private void ensure(int more)
    {
        if (m_Length + more > m_Buffer.length) {
            // Takes the larger of double and exact need, so one big write fits. For example, 200
            // bytes used in 256, needing 1000 more, grows to 1200.
            m_Buffer = Arrays.copyOf(m_Buffer, Math.max(2 * m_Buffer.length, m_Length + more));
        }
    }
}
