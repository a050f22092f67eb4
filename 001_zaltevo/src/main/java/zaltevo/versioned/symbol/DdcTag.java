/*
 * Wraps one int that goes over XDR as a single integer with no length prefix, so encode and decode
 * simply write and read it.
 */
package zaltevo.versioned.symbol;

import zaltevo.versioned.jrpc.RPCError;
import zaltevo.versioned.jrpc.XDRInputStream;
import zaltevo.versioned.jrpc.XDROutputStream;
import zaltevo.versioned.jrpc.XDRType;

public class DdcTag implements XDRType, SYMbolAPIConstants  {
    private static final long serialVersionUID = 1L;

    private int value;

    public DdcTag()
    {
    }

    /**
     * Copies only the int, so the copy does not depend on the source afterwards.
     */
    public DdcTag(DdcTag _o)
    {
        value  = _o.value;
    }

    public int getValue() {
        return value;
    }
    
    public void setValue(int _x) {
        value = _x;
    }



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
