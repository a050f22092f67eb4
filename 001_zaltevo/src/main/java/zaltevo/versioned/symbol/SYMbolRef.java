package zaltevo.versioned.symbol;

import zaltevo.versioned.jrpc.RPCError;
import zaltevo.versioned.jrpc.XDRInputStream;
import zaltevo.versioned.jrpc.XDROutputStream;
import zaltevo.versioned.jrpc.XDRType;

/**
 * A reference to an object, carried as opaque bytes of variable size. The typed references extend
 * it without state of their own.
 */
public class SYMbolRef implements XDRType, SYMbolAPIConstants  {
    private static final long serialVersionUID = 1L;

    private byte[] refToken;

    public SYMbolRef()
    {
    }

    /**
     * Shallow copy: the token array is shared with _o.
     */
    public SYMbolRef(SYMbolRef _o)
    {
        // Changes to the shared array show in both references.
        refToken  = _o.refToken;
    }


    public void xdrEncode(XDROutputStream _xdr) 
           throws RPCError
    {
        // A null token goes out as length 0.
        _xdr.putVariableOpaque(refToken);
    }

    public void xdrDecode(XDRInputStream _xdr)
           throws RPCError
    {
        // Always a new array, empty rather than null for a zero length.
        refToken= _xdr.getVariableOpaque();
    }
}
