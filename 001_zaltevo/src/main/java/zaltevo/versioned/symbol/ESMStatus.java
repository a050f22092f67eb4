/*
 * Carries one int as exactly four big-endian bytes, with no length or tag to mark it on the wire.
 */
package zaltevo.versioned.symbol;

import zaltevo.versioned.jrpc.RPCError;
import zaltevo.versioned.jrpc.XDRInputStream;
import zaltevo.versioned.jrpc.XDROutputStream;
import zaltevo.versioned.jrpc.XDRType;

/**
 * Carries a bare int on the wire, written like DdcTag.
 */
public class ESMStatus implements XDRType, SYMbolAPIConstants  {
    private static final long serialVersionUID = 1L;

    /**
     * Zero until decoded, so a fresh instance encodes as four zero bytes.
     */
    private int value;

    public void xdrEncode(XDROutputStream _xdr) 
           throws RPCError
    {
        _xdr.putInt(value);
    }

    public void xdrDecode(XDRInputStream _xdr)
           throws RPCError
    {
        value= _xdr.getInt();
    }
}
