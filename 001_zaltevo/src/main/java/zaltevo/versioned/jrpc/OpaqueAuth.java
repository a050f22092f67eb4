/*
 * Writes a flavor int and then the body as a length-prefixed opaque; RPCMsgBody uses one of these
 * for the credential and one for the verifier.
 */
package zaltevo.versioned.jrpc;

/**
 * The opaque_auth of RFC 5531: an authentication flavor and its opaque body.
 */
public class OpaqueAuth implements XDRType, RPCMsgConstants  {
    private static final long serialVersionUID = 1L;

    private int flavor = AUTH_NONE;

    private byte[] body;

    public int getFlavor() {
        return flavor;
    }
    
    public void setFlavor(int _x) {
        flavor = _x;
    }


    public byte[] getBody() {
        return body;
    }
    
    public void setBody(byte[] _x) {
        body = _x;
    }


    public void xdrEncode(XDROutputStream _xdr) 
           throws RPCError
    {
        _xdr.putInt(flavor);
        // A 5-byte body takes 4 + 5 + 3 zero bytes; null goes out as length 0 and decodes back as
        // an empty array, not null.
        _xdr.putVariableOpaque(body);
    }

    public void xdrDecode(XDRInputStream _xdr)
           throws RPCError
    {
        flavor= _xdr.getInt();
        body= _xdr.getVariableOpaque();
    }
}
