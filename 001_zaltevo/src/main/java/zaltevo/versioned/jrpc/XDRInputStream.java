package zaltevo.versioned.jrpc;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Reads XDR values from a byte array, in the form XDROutputStream writes them.
 */
public class XDRInputStream
{
    /**
     * Reads the array in place; it is not copied, so later changes to it are seen.
     */
    private final byte[] m_Data;

    private int m_Position = 0;

    public XDRInputStream(byte[] data)
    {
        m_Data = data;
    }

    public int getInt() throws RPCError
    {
        need(4);
        // The masks stop sign extension of each signed byte.
        int value = ((m_Data[m_Position] & 0xFF) << 24) | ((m_Data[m_Position + 1] & 0xFF) << 16)
                | ((m_Data[m_Position + 2] & 0xFF) << 8) | (m_Data[m_Position + 3] & 0xFF);
        m_Position += 4;
        return value;
    }

    public long getLong() throws RPCError
    {
        long high = getInt();
        // The high word is read first; masking the low word keeps its sign from spreading into the
        // high half.
        return (high << 32) | (getInt() & 0xFFFFFFFFL);
    }

    public boolean getBoolean() throws RPCError
    {
        // Any nonzero value is true, not only the 1 that putBoolean writes.
        return getInt() != 0;
    }

    public String getString() throws RPCError
    {
        return new String(getVariableOpaque(), StandardCharsets.UTF_8);
    }

    /** Reads size bytes and skips their padding. */
    public byte[] getFixedOpaque(int size) throws RPCError
    {
        // Rounds up to a multiple of four: 5 becomes 8 and 8 stays 8.
        int padded = (size + 3) & ~3;
        need(padded);
        // Only size bytes are copied; the padding is skipped, not returned.
        byte[] value = Arrays.copyOfRange(m_Data, m_Position, m_Position + size);
        m_Position += padded;
        return value;
    }

    public byte[] getVariableOpaque() throws RPCError
    {
        // A length beyond the remaining bytes throws RPCError.
        return getFixedOpaque(getInt());
    }

    /** The number of bytes read so far. */
    public int getPosition()
    {
        return m_Position;
    }

    public void skip(int count) throws RPCError
    {
        need(count);
        m_Position += count;
    }

    /** @throws RPCError when count is negative or more bytes than are left */
    private void need(int count) throws RPCError
    {
        // Compares against the bytes left rather than adding, so a large count can't overflow
        // m_Position + count.
        if (count < 0 || count > m_Data.length - m_Position) {
            throw new RPCError("Cannot read " + count + " bytes at " + m_Position + " of " + m_Data.length);
        }
    }
}
