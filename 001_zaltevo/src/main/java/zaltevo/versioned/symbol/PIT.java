/*
 * Holds one PIT record and converts it to and from XDR as a length-prefixed record of ten fields.
 * xdrEncode writes them between prepareLength and setLength in a fixed order; xdrDecode reads the
 * length, fills each field in that order only while the stream position is before the record end,
 * then skips what is left. Fields the incoming record does not reach keep their current values, so
 * decoding into a reused object can leave earlier values in place.
 */
package zaltevo.versioned.symbol;

import zaltevo.versioned.jrpc.RPCError;
import zaltevo.versioned.jrpc.XDRInputStream;
import zaltevo.versioned.jrpc.XDROutputStream;
import zaltevo.versioned.jrpc.XDRType;

public class PIT implements XDRType, SYMbolAPIConstants  {
    private static final long serialVersionUID = 1L;

    public PIT()
    {
    }

    /**
     * Shallow copy: pitRef, pitGroupRef, creationMethod and status are shared with the source,
     * while the longs and booleans are copied by value.
     */
    public PIT(PIT _o)
    {
        pitRef  = _o.pitRef;
        pitGroupRef  = _o.pitGroupRef;
        creationMethod  = _o.creationMethod;
        pitTimestamp  = _o.pitTimestamp;
        pitSequenceNumber  = _o.pitSequenceNumber;
        status  = _o.status;
        activeCOW  = _o.activeCOW;
        isRollbackSource  = _o.isRollbackSource;
        pitCapacity  = _o.pitCapacity;
        repositoryCapacityUtilization  = _o.repositoryCapacityUtilization;
    }


    /**
     * Object fields start as fresh instances because encode and decode call their methods
     * directly; a null set through a setter leads to NullPointerException there.
     */
    private PITRef pitRef = new PITRef();

    public PITRef getPitRef() {
        return pitRef;
    }
    
    public void setPitRef(PITRef _x) {
        pitRef = _x;
    }


    private PITGroupRef pitGroupRef = new PITGroupRef();

    public PITGroupRef getPitGroupRef() {
        return pitGroupRef;
    }
    
    public void setPitGroupRef(PITGroupRef _x) {
        pitGroupRef = _x;
    }


    private PITCreationMethod creationMethod = new PITCreationMethod();

    /**
     * Both longs are written with putLong and read with getLong at the same point in the order, so
     * moving either one in only one method shifts every later field.
     */
    private long pitTimestamp;

    private long pitSequenceNumber;

    public PITCreationMethod getCreationMethod() {
        return creationMethod;
    }
    
    public void setCreationMethod(PITCreationMethod _x) {
        creationMethod = _x;
    }


    public long getPitTimestamp() {
        return pitTimestamp;
    }
    
    public void setPitTimestamp(long _x) {
        pitTimestamp = _x;
    }


    public long getPitSequenceNumber() {
        return pitSequenceNumber;
    }
    
    public void setPitSequenceNumber(long _x) {
        pitSequenceNumber = _x;
    }


    private PITStatus status = new PITStatus();

    /**
     * activeCOW and isRollbackSource default to false and stay so when a decoded record ends
     * before them.
     */
    private boolean activeCOW;

    private boolean isRollbackSource;

    private long pitCapacity;

    private long repositoryCapacityUtilization;

    public PITStatus getStatus() {
        return status;
    }
    
    public void setStatus(PITStatus _x) {
        status = _x;
    }


    public boolean getActiveCOW() {
        return activeCOW;
    }
    
    public void setActiveCOW(boolean _x) {
        activeCOW = _x;
    }


    public boolean getIsRollbackSource() {
        return isRollbackSource;
    }
    
    public void setIsRollbackSource(boolean _x) {
        isRollbackSource = _x;
    }


    public long getPitCapacity() {
        return pitCapacity;
    }
    
    public void setPitCapacity(long _x) {
        pitCapacity = _x;
    }


    public long getRepositoryCapacityUtilization() {
        return repositoryCapacityUtilization;
    }
    
    public void setRepositoryCapacityUtilization(long _x) {
        repositoryCapacityUtilization = _x;
    }


    public void xdrEncode(XDROutputStream _xdr) 
           throws RPCError
    {
        // prepareLength and setLength bracket all ten fields to match the leading length that
        // xdrDecode reads; a new field goes just before setLength here and after the last read in
        // xdrDecode.
        int _base = _xdr.prepareLength();

        // pitRef
        pitRef.xdrEncode(_xdr);

        // pitGroupRef
        pitGroupRef.xdrEncode(_xdr);

        // creationMethod
        creationMethod.xdrEncode(_xdr);

        // pitTimestamp
        _xdr.putLong(pitTimestamp);

        // pitSequenceNumber
        _xdr.putLong(pitSequenceNumber);

        // status
        status.xdrEncode(_xdr);

        // activeCOW
        _xdr.putBoolean(activeCOW);

        // isRollbackSource
        _xdr.putBoolean(isRollbackSource);

        // pitCapacity
        _xdr.putLong(pitCapacity);

        // repositoryCapacityUtilization
        _xdr.putLong(repositoryCapacityUtilization);

        _xdr.setLength(_base);
    }

    public void xdrDecode(XDRInputStream _xdr)
           throws RPCError
    {
        // Example: a length of 16 read as the position reaches 200 gives _last 216; if pitRef and
        // pitGroupRef use those 16 bytes, the position checks skip the other eight fields and they
        // keep their prior values.
        int _last = _xdr.getInt() + _xdr.getPosition();

        // pitRef
        if (_xdr.getPosition() < _last) {
            pitRef.xdrDecode(_xdr);
        }

        // pitGroupRef
        if (_xdr.getPosition() < _last) {
            pitGroupRef.xdrDecode(_xdr);
        }

        // creationMethod
        if (_xdr.getPosition() < _last) {
            creationMethod.xdrDecode(_xdr);
        }

        // pitTimestamp
        if (_xdr.getPosition() < _last) {
            pitTimestamp= _xdr.getLong();
        }

        // pitSequenceNumber
        if (_xdr.getPosition() < _last) {
            pitSequenceNumber= _xdr.getLong();
        }

        // status
        if (_xdr.getPosition() < _last) {
            status.xdrDecode(_xdr);
        }

        // activeCOW
        if (_xdr.getPosition() < _last) {
            activeCOW= _xdr.getBoolean();
        }

        // isRollbackSource
        if (_xdr.getPosition() < _last) {
            isRollbackSource= _xdr.getBoolean();
        }

        // pitCapacity
        if (_xdr.getPosition() < _last) {
            pitCapacity= _xdr.getLong();
        }

        // repositoryCapacityUtilization
        if (_xdr.getPosition() < _last) {
            repositoryCapacityUtilization= _xdr.getLong();
        }

        // Moves to _last, so trailing fields from a longer record are passed over and the stream
        // ends up right after this record.
        _xdr.skip(_last - _xdr.getPosition());
    }
}
