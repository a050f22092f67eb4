/*
 * Encodes a message as its integer xid followed by its body, and decodes them in the same order,
 * filling the existing body object in place.
 */
package zaltevo.versioned.jrpc;

public class RPCMsg implements XDRType, RPCMsgConstants  {
    private static final long serialVersionUID = 1L;

    private int xid;

    public RPCMsg()
    {
    }

    /**
     * Copies the xid and shares the same body reference, so a change made through one message's
     * body shows in the copy too.
     */
    public RPCMsg(RPCMsg _o)
    {
        xid  = _o.xid;
        body  = _o.body;
    }

    public int getXid() {
        return xid;
    }
    
    public void setXid(int _x) {
        xid = _x;
    }


    private RPCMsgBody body = new RPCMsgBody();

    public RPCMsgBody getBody() {
        return body;
    }
    
    public void setBody(RPCMsgBody _x) {
        body = _x;
    }


    public void xdrEncode(XDROutputStream _xdr) 
           throws RPCError
    {
        _xdr.putInt(xid);
        body.xdrEncode(_xdr);
    }

    public void xdrDecode(XDRInputStream _xdr)
           throws RPCError
    {
        xid= _xdr.getInt();
        body.xdrDecode(_xdr);
    }
}
