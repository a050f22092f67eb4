package zaltevo.versioned.jrpc;

import java.io.Serializable;

/**
 * A value that has an XDR (RFC 4506) form on the wire.
 */
public interface XDRType extends Serializable
{
    /** Appends this value to the stream. */
    void xdrEncode(XDROutputStream _xdr) throws RPCError;

    /** Reads this value from the stream, at its current position. */
    void xdrDecode(XDRInputStream _xdr) throws RPCError;
}
