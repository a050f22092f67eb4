/*
 * Holds one fan record and converts it to and from an XDR stream as a length-prefixed record.
 * Encoding writes seven fields between prepareLength and setLength; decoding reads the length,
 * fills fields in the same order only while the position is before the record end, then skips any
 * remainder. Fields a short record does not reach keep their current values.
 */
package zaltevo.versioned.symbol;

import zaltevo.versioned.jrpc.RPCError;
import zaltevo.versioned.jrpc.XDRInputStream;
import zaltevo.versioned.jrpc.XDROutputStream;
import zaltevo.versioned.jrpc.XDRType;

public class Fan implements XDRType, SYMbolAPIConstants  {
    private static final long serialVersionUID = 1L;

    public Fan()
    {
    }

    /**
     * Shallow copy of all seven fields: the nested objects and both byte arrays are shared with
     * the source.
     */
    public Fan(Fan _o)
    {
        fanRef  = _o.fanRef;
        status  = _o.status;
        physicalLocation  = _o.physicalLocation;
        reserved1  = _o.reserved1;
        reserved2  = _o.reserved2;
        rtrAttributes  = _o.rtrAttributes;
        repairPolicy  = _o.repairPolicy;
    }


    /**
     * Starts as a fresh instance, as do the other object fields, because encode and decode call
     * its methods without a null check.
     */
    private ComponentRef fanRef = new ComponentRef();

    public ComponentRef getFanRef() {
        return fanRef;
    }
    
    public void setFanRef(ComponentRef _x) {
        fanRef = _x;
    }


    private FanStatus status = new FanStatus();

    public FanStatus getStatus() {
        return status;
    }
    
    public void setStatus(FanStatus _x) {
        status = _x;
    }


    private Location physicalLocation = new Location();

    /**
     * reserved1 is encoded at a fixed 8 bytes and reserved2 with its own length; both start null
     * until set or decoded.
     */
    private byte[] reserved1;

    private byte[] reserved2;

    public Location getPhysicalLocation() {
        return physicalLocation;
    }
    
    public void setPhysicalLocation(Location _x) {
        physicalLocation = _x;
    }


    public byte[] getReserved1() {
        return reserved1;
    }
    
    public void setReserved1(byte[] _x) {
        reserved1 = _x;
    }


    public byte[] getReserved2() {
        return reserved2;
    }
    
    public void setReserved2(byte[] _x) {
        reserved2 = _x;
    }


    private RTRAttributes rtrAttributes = new RTRAttributes();

    public RTRAttributes getRtrAttributes() {
        return rtrAttributes;
    }
    
    public void setRtrAttributes(RTRAttributes _x) {
        rtrAttributes = _x;
    }


    private RepairPolicy repairPolicy = new RepairPolicy();

    public RepairPolicy getRepairPolicy() {
        return repairPolicy;
    }
    
    public void setRepairPolicy(RepairPolicy _x) {
        repairPolicy = _x;
    }


    public void xdrEncode(XDROutputStream _xdr) 
           throws RPCError
    {
        int _base = _xdr.prepareLength();

        // fanRef
        fanRef.xdrEncode(_xdr);

        // status
        status.xdrEncode(_xdr);

        // physicalLocation
        physicalLocation.xdrEncode(_xdr);

        // reserved1 - opaque array fixed size
        _xdr.putFixedOpaque(reserved1, 8);

        // reserved2 - opaque array variable size
        _xdr.putVariableOpaque(reserved2);

        // rtrAttributes
        rtrAttributes.xdrEncode(_xdr);

        // repairPolicy
        repairPolicy.xdrEncode(_xdr);

        _xdr.setLength(_base);
    }

    public void xdrDecode(XDRInputStream _xdr)
           throws RPCError
    {
        // For example, a length of 24 read as the position reaches 50 gives _last 74; a record
        // holding only fanRef, status and physicalLocation that ends at 74 leaves reserved1 onward
        // unchanged.
        int _last = _xdr.getInt() + _xdr.getPosition();

        // fanRef
        if (_xdr.getPosition() < _last) {
            fanRef.xdrDecode(_xdr);
        }

        // status
        if (_xdr.getPosition() < _last) {
            status.xdrDecode(_xdr);
        }

        // physicalLocation
        if (_xdr.getPosition() < _last) {
            physicalLocation.xdrDecode(_xdr);
        }

        // reserved1 - opaque array fixed size
        if (_xdr.getPosition() < _last) {
            reserved1= _xdr.getFixedOpaque(8);
        }

        // reserved2 - opaque array variable size
        if (_xdr.getPosition() < _last) {
            reserved2= _xdr.getVariableOpaque();
        }

        // rtrAttributes
        if (_xdr.getPosition() < _last) {
            rtrAttributes.xdrDecode(_xdr);
        }

        // repairPolicy
        if (_xdr.getPosition() < _last) {
            repairPolicy.xdrDecode(_xdr);
        }

        // Advances by _last minus the current position, which is 0 when every byte was consumed
        // and positive when the record carries fields this class does not read.
        _xdr.skip(_last - _xdr.getPosition());
    }
}
