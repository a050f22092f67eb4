/*
 * Encodes and decodes an RPC message body by branching on msg_type, then reply_stat, then
 * accept_stat or reject_stat, so only the fields of the chosen arm are read or written, in a fixed
 * order. Encode and decode walk the same tree, so a change to one branch must be mirrored in the
 * other. The credential and verifier reuse OpaqueAuth, and any value outside the known constants
 * throws RPCError.
 */
package zaltevo.versioned.jrpc;

/**
 * The body of an RPC message (RFC 5531): a CALL with its program, version, procedure and
 * credentials, or a REPLY that was accepted or denied. Only the fields of the message's arms are
 * on the wire; low and high carry the supported versions of PROG_MISMATCH and RPC_MISMATCH.
 */
public class RPCMsgBody implements XDRType, RPCMsgConstants  {
    private static final long serialVersionUID = 1L;

    /**
     * Defaults to CALL, so a fresh body encodes as a call of nine ints, 36 bytes, with both auths
     * of flavor AUTH_NONE and length zero.
     */
    private int msgType = CALL;

    private int rpcvers = RPC_VERSION;

    private int prog;

    private int vers;

    private int proc;

    /**
     * Decoding fills this object in place rather than replacing it, so an OpaqueAuth handed to
     * setCred is overwritten; a null here makes encode or decode of a CALL fail with a
     * NullPointerException.
     */
    private OpaqueAuth cred = new OpaqueAuth();

    /** The verifier of a CALL, or of an accepted REPLY. */
    private OpaqueAuth verf = new OpaqueAuth();

    private int replyStat;

    private int acceptStat;

    private int rejectStat;

    private int authStat;

    /**
     * Shared by PROG_MISMATCH and RPC_MISMATCH; a decode of any other arm leaves low, high and the
     * other status fields of unused arms at their earlier values.
     */
    private int low;

    private int high;

    public int getMsgType() { return msgType; }
    public void setMsgType(int _x) { msgType = _x; }

    public int getRpcvers() { return rpcvers; }
    public void setRpcvers(int _x) { rpcvers = _x; }

    public int getProg() { return prog; }
    public void setProg(int _x) { prog = _x; }

    public int getVers() { return vers; }
    public void setVers(int _x) { vers = _x; }

    public int getProc() { return proc; }
    public void setProc(int _x) { proc = _x; }

    public OpaqueAuth getCred() { return cred; }
    public void setCred(OpaqueAuth _x) { cred = _x; }

    public OpaqueAuth getVerf() { return verf; }
    public void setVerf(OpaqueAuth _x) { verf = _x; }

    public int getReplyStat() { return replyStat; }
    public void setReplyStat(int _x) { replyStat = _x; }

    public int getAcceptStat() { return acceptStat; }
    public void setAcceptStat(int _x) { acceptStat = _x; }

    public int getRejectStat() { return rejectStat; }
    public void setRejectStat(int _x) { rejectStat = _x; }

    public int getAuthStat() { return authStat; }
    public void setAuthStat(int _x) { authStat = _x; }

    public int getLow() { return low; }
    public void setLow(int _x) { low = _x; }

    public int getHigh() { return high; }
    public void setHigh(int _x) { high = _x; }


    public void xdrEncode(XDROutputStream _xdr) 
           throws RPCError
    {
        _xdr.putInt(msgType);
        if (msgType == CALL) {
            _xdr.putInt(rpcvers);
            _xdr.putInt(prog);
            _xdr.putInt(vers);
            _xdr.putInt(proc);
            cred.xdrEncode(_xdr);
            verf.xdrEncode(_xdr);
        } else if (msgType == REPLY) {
            _xdr.putInt(replyStat);
            if (replyStat == MSG_ACCEPTED) {
                verf.xdrEncode(_xdr);
                _xdr.putInt(acceptStat);
                // Only PROG_MISMATCH carries data after accept_stat here; SUCCESS and the other
                // accept values end the body, so an accepted SUCCESS reply is five ints, 20 bytes.
                if (acceptStat == PROG_MISMATCH) {
                    _xdr.putInt(low);
                    _xdr.putInt(high);
                }
            } else if (replyStat == MSG_DENIED) {
                _xdr.putInt(rejectStat);
                if (rejectStat == RPC_MISMATCH) {
                    _xdr.putInt(low);
                    _xdr.putInt(high);
                } else if (rejectStat == AUTH_ERROR) {
                    _xdr.putInt(authStat);
                } else {
                    // The bytes already written for msg_type, reply_stat and reject_stat stay in
                    // the stream when this throws.
                    throw new RPCError("Unknown reject_stat " + rejectStat);
                }
            } else {
                throw new RPCError("Unknown reply_stat " + replyStat);
            }
        } else {
            throw new RPCError("Unknown msg_type " + msgType);
        }
    }

    public void xdrDecode(XDRInputStream _xdr)
           throws RPCError
    {
        // A stream shorter than the arm it names throws RPCError from getInt, and fields read
        // before that keep their new values.
        msgType= _xdr.getInt();
        if (msgType == CALL) {
            rpcvers= _xdr.getInt();
            prog= _xdr.getInt();
            vers= _xdr.getInt();
            proc= _xdr.getInt();
            cred.xdrDecode(_xdr);
            verf.xdrDecode(_xdr);
        } else if (msgType == REPLY) {
            replyStat= _xdr.getInt();
            if (replyStat == MSG_ACCEPTED) {
                verf.xdrDecode(_xdr);
                acceptStat= _xdr.getInt();
                if (acceptStat == PROG_MISMATCH) {
                    low= _xdr.getInt();
                    high= _xdr.getInt();
                }
            } else if (replyStat == MSG_DENIED) {
                rejectStat= _xdr.getInt();
                if (rejectStat == RPC_MISMATCH) {
                    low= _xdr.getInt();
                    high= _xdr.getInt();
                } else if (rejectStat == AUTH_ERROR) {
                    authStat= _xdr.getInt();
                } else {
                    throw new RPCError("Unknown reject_stat " + rejectStat);
                }
            } else {
                throw new RPCError("Unknown reply_stat " + replyStat);
            }
        } else {
            throw new RPCError("Unknown msg_type " + msgType);
        }
    }
}

