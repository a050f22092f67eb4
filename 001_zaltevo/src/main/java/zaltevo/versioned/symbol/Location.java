package zaltevo.versioned.symbol;

import zaltevo.versioned.jrpc.RPCError;
import zaltevo.versioned.jrpc.XDRInputStream;
import zaltevo.versioned.jrpc.XDROutputStream;
import zaltevo.versioned.jrpc.XDRType;

/**
 * Wire record with a leading byte count, like Fan and PIT, and no fields known to this code: it
 * encodes an empty record, and decoding skips whatever a longer record holds.
 */
public class Location implements XDRType, SYMbolAPIConstants  {
    private static final long serialVersionUID = 1L;

    public void xdrEncode(XDROutputStream _xdr) 
           throws RPCError
    {
        // An empty record: the slot holds 0 and nothing follows, four bytes in all.
        _xdr.setLength(_xdr.prepareLength());
    }

    public void xdrDecode(XDRInputStream _xdr)
           throws RPCError
    {
        // Skips the counted bytes, whatever they hold. A negative count, or one beyond the data,
        // throws RPCError.
        _xdr.skip(_xdr.getInt());
    }
}
