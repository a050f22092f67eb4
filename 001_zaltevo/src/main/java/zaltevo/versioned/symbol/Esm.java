/*
 * Holds the attributes of one Esm record and converts it to and from an XDR stream as a
 * length-prefixed record. Encoding writes every field in a fixed order between prepareLength and
 * setLength. Decoding reads the length first, fills fields in that same order only while the
 * stream position is before the record's end, and then skips any bytes left. A shorter record
 * leaves the fields it does not reach at their current values, and a longer one is read up to its
 * extra trailing fields, which are then skipped, so field order must stay identical in both
 * methods.
 */
package zaltevo.versioned.symbol;

import zaltevo.versioned.jrpc.RPCError;
import zaltevo.versioned.jrpc.XDRInputStream;
import zaltevo.versioned.jrpc.XDROutputStream;
import zaltevo.versioned.jrpc.XDRType;

public class Esm implements XDRType, SYMbolAPIConstants  {
    private static final long serialVersionUID = 1L;

    public Esm()
    {
    }

    /**
     * Shallow copy: nested objects, byte arrays and strings are the same references as in the
     * source, so changing a nested object through either Esm changes it for both.
     */
    public Esm(Esm _o)
    {
        esmRef  = _o.esmRef;
        status  = _o.status;
        physicalLocation  = _o.physicalLocation;
        nonRedundantAccess  = _o.nonRedundantAccess;
        partNumber  = _o.partNumber;
        serialNumber  = _o.serialNumber;
        manufacturerDate  = _o.manufacturerDate;
        manufacturer  = _o.manufacturer;
        fruType  = _o.fruType;
        softwareVersion  = _o.softwareVersion;
        esmInterfaceData  = _o.esmInterfaceData;
        productID  = _o.productID;
        workingChannel  = _o.workingChannel;
        currentSpeed  = _o.currentSpeed;
        maxSpeed  = _o.maxSpeed;
        reserved1  = _o.reserved1;
        reserved2  = _o.reserved2;
        fibreEsm  = _o.fibreEsm;
        rtrAttributes  = _o.rtrAttributes;
        esmInterfaceAttributes  = _o.esmInterfaceAttributes;
        boardId  = _o.boardId;
        factoryDefaultsData  = _o.factoryDefaultsData;
        repairPolicy  = _o.repairPolicy;
        isTrunkCapable  = _o.isTrunkCapable;
        trunkMiswire  = _o.trunkMiswire;
    }


    /**
     * Nested object fields start as fresh instances because xdrEncode and xdrDecode call methods
     * on them directly; passing null to a setter such as setEsmRef makes the next encode, and any
     * decode that reaches that field, throw NullPointerException.
     */
    private ComponentRef esmRef = new ComponentRef();

    public ComponentRef getEsmRef() {
        return esmRef;
    }
    
    public void setEsmRef(ComponentRef _x) {
        esmRef = _x;
    }


    private ESMStatus status = new ESMStatus();

    public ESMStatus getStatus() {
        return status;
    }
    
    public void setStatus(ESMStatus _x) {
        status = _x;
    }


    private Location physicalLocation = new Location();

    /**
     * Primitive fields default to false or 0 and keep that value, or whatever was set earlier,
     * when a decoded record ends before reaching them.
     */
    private boolean nonRedundantAccess;

    /**
     * String fields start as null and are handed to putString as they are when never set.
     */
    private java.lang.String partNumber;

    private java.lang.String serialNumber;

    /**
     * Written with putLong and read with getLong, so it takes the XDR 64-bit slot rather than the
     * 32-bit one used for int fields such as workingChannel.
     */
    private long manufacturerDate;

    private java.lang.String manufacturer;

    private java.lang.String fruType;

    private java.lang.String softwareVersion;

    public Location getPhysicalLocation() {
        return physicalLocation;
    }
    
    public void setPhysicalLocation(Location _x) {
        physicalLocation = _x;
    }


    public boolean getNonRedundantAccess() {
        return nonRedundantAccess;
    }
    
    public void setNonRedundantAccess(boolean _x) {
        nonRedundantAccess = _x;
    }


    public java.lang.String getPartNumber() {
        return partNumber;
    }
    
    public void setPartNumber(java.lang.String _x) {
        partNumber = _x;
    }


    public java.lang.String getSerialNumber() {
        return serialNumber;
    }
    
    public void setSerialNumber(java.lang.String _x) {
        serialNumber = _x;
    }


    public long getManufacturerDate() {
        return manufacturerDate;
    }
    
    public void setManufacturerDate(long _x) {
        manufacturerDate = _x;
    }


    public java.lang.String getManufacturer() {
        return manufacturer;
    }
    
    public void setManufacturer(java.lang.String _x) {
        manufacturer = _x;
    }


    public java.lang.String getFruType() {
        return fruType;
    }
    
    public void setFruType(java.lang.String _x) {
        fruType = _x;
    }


    public java.lang.String getSoftwareVersion() {
        return softwareVersion;
    }
    
    public void setSoftwareVersion(java.lang.String _x) {
        softwareVersion = _x;
    }


    /**
     * xdrDecode calls the existing object's own xdrDecode instead of assigning a new one, so a
     * reference taken earlier from the getter is the object that gets decoded into.
     */
    private ESMInterfaceTypeData esmInterfaceData = new ESMInterfaceTypeData();

    private java.lang.String productID;

    private int workingChannel;

    public ESMInterfaceTypeData getEsmInterfaceData() {
        return esmInterfaceData;
    }
    
    public void setEsmInterfaceData(ESMInterfaceTypeData _x) {
        esmInterfaceData = _x;
    }


    public java.lang.String getProductID() {
        return productID;
    }
    
    public void setProductID(java.lang.String _x) {
        productID = _x;
    }


    public int getWorkingChannel() {
        return workingChannel;
    }
    
    public void setWorkingChannel(int _x) {
        workingChannel = _x;
    }


    /**
     * currentSpeed is encoded before maxSpeed and both have the type InterfaceSpeed, so swapping
     * their order in either method would exchange their values on the wire instead of failing.
     */
    private InterfaceSpeed currentSpeed = new InterfaceSpeed();

    public InterfaceSpeed getCurrentSpeed() {
        return currentSpeed;
    }
    
    public void setCurrentSpeed(InterfaceSpeed _x) {
        currentSpeed = _x;
    }


    private InterfaceSpeed maxSpeed = new InterfaceSpeed();

    /**
     * reserved1 is passed to putFixedOpaque with size 8 and read with getFixedOpaque(8); the two
     * sizes must agree or every later field is read from the wrong offset.
     */
    private byte[] reserved1;

    /**
     * reserved2 is variable-size opaque, so unlike reserved1 its length is carried in the stream
     * and the setter accepts an array of any length.
     */
    private byte[] reserved2;

    public InterfaceSpeed getMaxSpeed() {
        return maxSpeed;
    }
    
    public void setMaxSpeed(InterfaceSpeed _x) {
        maxSpeed = _x;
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


    /**
     * fibreEsm, rtrAttributes, esmInterfaceAttributes, factoryDefaultsData and repairPolicy each
     * encode themselves through their own xdrEncode, so their byte size comes from those classes;
     * only the position check here decides whether each one is read.
     */
    private FibreESMAddress fibreEsm = new FibreESMAddress();

    public FibreESMAddress getFibreEsm() {
        return fibreEsm;
    }
    
    public void setFibreEsm(FibreESMAddress _x) {
        fibreEsm = _x;
    }


    private RTRAttributes rtrAttributes = new RTRAttributes();

    public RTRAttributes getRtrAttributes() {
        return rtrAttributes;
    }
    
    public void setRtrAttributes(RTRAttributes _x) {
        rtrAttributes = _x;
    }


    private EsmInterfaceAttributes esmInterfaceAttributes = new EsmInterfaceAttributes();

    private java.lang.String boardId;

    public EsmInterfaceAttributes getEsmInterfaceAttributes() {
        return esmInterfaceAttributes;
    }
    
    public void setEsmInterfaceAttributes(EsmInterfaceAttributes _x) {
        esmInterfaceAttributes = _x;
    }


    public java.lang.String getBoardId() {
        return boardId;
    }
    
    public void setBoardId(java.lang.String _x) {
        boardId = _x;
    }


    private EsmFactoryDefaultsVersionData factoryDefaultsData = new EsmFactoryDefaultsVersionData();

    public EsmFactoryDefaultsVersionData getFactoryDefaultsData() {
        return factoryDefaultsData;
    }
    
    public void setFactoryDefaultsData(EsmFactoryDefaultsVersionData _x) {
        factoryDefaultsData = _x;
    }


    private RepairPolicy repairPolicy = new RepairPolicy();

    /**
     * The two trunk flags are written last, so a record that ends before them leaves these flags
     * unchanged on decode; a new field has to be appended after trunkMiswire in both methods for
     * older and newer records to keep lining up.
     */
    private boolean isTrunkCapable;

    private boolean trunkMiswire;

    public RepairPolicy getRepairPolicy() {
        return repairPolicy;
    }
    
    public void setRepairPolicy(RepairPolicy _x) {
        repairPolicy = _x;
    }


    public boolean getIsTrunkCapable() {
        return isTrunkCapable;
    }
    
    public void setIsTrunkCapable(boolean _x) {
        isTrunkCapable = _x;
    }


    public boolean getTrunkMiswire() {
        return trunkMiswire;
    }
    
    public void setTrunkMiswire(boolean _x) {
        trunkMiswire = _x;
    }


    /**
     * Writes all 25 fields with no presence checks; the order here defines the wire layout that
     * xdrDecode expects.
     */
    public void xdrEncode(XDROutputStream _xdr) 
           throws RPCError
    {
        // prepareLength runs before the first field and its result goes to setLength after the
        // last; this pair brackets the record to match the leading length that xdrDecode reads, so
        // every field must be written between them.
        int _base = _xdr.prepareLength();

        // esmRef
        esmRef.xdrEncode(_xdr);

        // status
        status.xdrEncode(_xdr);

        // physicalLocation
        physicalLocation.xdrEncode(_xdr);

        // nonRedundantAccess
        _xdr.putBoolean(nonRedundantAccess);

        // partNumber
        _xdr.putString(partNumber);

        // serialNumber
        _xdr.putString(serialNumber);

        // manufacturerDate
        _xdr.putLong(manufacturerDate);

        // manufacturer
        _xdr.putString(manufacturer);

        // fruType
        _xdr.putString(fruType);

        // softwareVersion
        _xdr.putString(softwareVersion);

        // esmInterfaceData
        esmInterfaceData.xdrEncode(_xdr);

        // productID
        _xdr.putString(productID);

        // workingChannel
        _xdr.putInt(workingChannel);

        // currentSpeed
        currentSpeed.xdrEncode(_xdr);

        // maxSpeed
        maxSpeed.xdrEncode(_xdr);

        // reserved1 - opaque array fixed size
        _xdr.putFixedOpaque(reserved1, 8);

        // reserved2 - opaque array variable size
        _xdr.putVariableOpaque(reserved2);

        // fibreEsm
        fibreEsm.xdrEncode(_xdr);

        // rtrAttributes
        rtrAttributes.xdrEncode(_xdr);

        // esmInterfaceAttributes
        esmInterfaceAttributes.xdrEncode(_xdr);

        // boardId
        _xdr.putString(boardId);

        // factoryDefaultsData
        factoryDefaultsData.xdrEncode(_xdr);

        // repairPolicy
        repairPolicy.xdrEncode(_xdr);

        // isTrunkCapable
        _xdr.putBoolean(isTrunkCapable);

        // trunkMiswire
        _xdr.putBoolean(trunkMiswire);

        _xdr.setLength(_base);
    }

    /**
     * Reads a record that may hold fewer or more fields than this class writes; each field is
     * guarded by the position check, which runs only before a field starts, so a field is either
     * read whole or not started.
     */
    public void xdrDecode(XDRInputStream _xdr)
           throws RPCError
    {
        // Java evaluates getInt() before getPosition(), so the end offset is counted from just
        // after the length: for a length of 40 read as the position becomes 100, _last is 140, and
        // each field is read only while the position is below 140.
        int _last = _xdr.getInt() + _xdr.getPosition();

        // esmRef
        if (_xdr.getPosition() < _last) {
            esmRef.xdrDecode(_xdr);
        }

        // status
        if (_xdr.getPosition() < _last) {
            status.xdrDecode(_xdr);
        }

        // physicalLocation
        if (_xdr.getPosition() < _last) {
            physicalLocation.xdrDecode(_xdr);
        }

        // nonRedundantAccess
        if (_xdr.getPosition() < _last) {
            nonRedundantAccess= _xdr.getBoolean();
        }

        // partNumber
        if (_xdr.getPosition() < _last) {
            partNumber= _xdr.getString();
        }

        // serialNumber
        if (_xdr.getPosition() < _last) {
            serialNumber= _xdr.getString();
        }

        // manufacturerDate
        if (_xdr.getPosition() < _last) {
            manufacturerDate= _xdr.getLong();
        }

        // manufacturer
        if (_xdr.getPosition() < _last) {
            manufacturer= _xdr.getString();
        }

        // fruType
        if (_xdr.getPosition() < _last) {
            fruType= _xdr.getString();
        }

        // softwareVersion
        if (_xdr.getPosition() < _last) {
            softwareVersion= _xdr.getString();
        }

        // esmInterfaceData
        if (_xdr.getPosition() < _last) {
            esmInterfaceData.xdrDecode(_xdr);
        }

        // productID
        if (_xdr.getPosition() < _last) {
            productID= _xdr.getString();
        }

        // workingChannel
        if (_xdr.getPosition() < _last) {
            workingChannel= _xdr.getInt();
        }

        // currentSpeed
        if (_xdr.getPosition() < _last) {
            currentSpeed.xdrDecode(_xdr);
        }

        // maxSpeed
        if (_xdr.getPosition() < _last) {
            maxSpeed.xdrDecode(_xdr);
        }

        // reserved1 - opaque array fixed size
        if (_xdr.getPosition() < _last) {
            reserved1= _xdr.getFixedOpaque(8);
        }

        // reserved2 - opaque array variable size
        if (_xdr.getPosition() < _last) {
            reserved2= _xdr.getVariableOpaque();
        }

        // fibreEsm
        if (_xdr.getPosition() < _last) {
            fibreEsm.xdrDecode(_xdr);
        }

        // rtrAttributes
        if (_xdr.getPosition() < _last) {
            rtrAttributes.xdrDecode(_xdr);
        }

        // esmInterfaceAttributes
        if (_xdr.getPosition() < _last) {
            esmInterfaceAttributes.xdrDecode(_xdr);
        }

        // boardId
        if (_xdr.getPosition() < _last) {
            boardId= _xdr.getString();
        }

        // factoryDefaultsData
        if (_xdr.getPosition() < _last) {
            factoryDefaultsData.xdrDecode(_xdr);
        }

        // repairPolicy
        if (_xdr.getPosition() < _last) {
            repairPolicy.xdrDecode(_xdr);
        }

        // isTrunkCapable
        if (_xdr.getPosition() < _last) {
            isTrunkCapable= _xdr.getBoolean();
        }

        // trunkMiswire
        if (_xdr.getPosition() < _last) {
            trunkMiswire= _xdr.getBoolean();
        }

        // Advances by _last minus the current position: with _last at 140 and the position at 120
        // after trunkMiswire, 20 bytes of fields this class does not read are passed over, leaving
        // the stream at whatever follows the record.
        _xdr.skip(_last - _xdr.getPosition());
    }
}
