/*
 * Wraps an int code, with five named constants, that is written to and read from XDR as one bare
 * integer with no length prefix.
 */
package zaltevo.versioned.symbol;

import zaltevo.versioned.jrpc.RPCError;
import zaltevo.versioned.jrpc.XDRInputStream;
import zaltevo.versioned.jrpc.XDROutputStream;
import zaltevo.versioned.jrpc.XDRType;

public class MCR_GROUP_ID implements XDRType, SYMbolAPIConstants  {
    private static final long serialVersionUID = 1L;

    /**
     * The named codes run 0 through 4, but the int constructor and setValue store any int without
     * checking it against them.
     */
    public static final int APOLLO = 0;
    public static final int AGGREGATION = 1;
    public static final int SMIS = 2;
    public static final int GROUP_ID_INTERNAL = 3;
    public static final int APP_AWARE = 4;


    private int value;

    /**
     * Leaves value at 0, which equals APOLLO.
     */
    public MCR_GROUP_ID()
    {
    }

    public MCR_GROUP_ID(MCR_GROUP_ID _o)
    {
        value  = _o.value;
    }

    public MCR_GROUP_ID(int _value)
    {
        value = _value;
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
