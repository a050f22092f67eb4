package zaltevo.versioned.jrpc;

/**
 * Thrown when a value can't be encoded to or decoded from XDR.
 */
public class RPCError extends Exception
{
    /**
     * Exceptions are Serializable, and a fixed ID keeps the serialized form stable.
     */
    private static final long serialVersionUID = 1L;

    public RPCError(String message)
    {
        super(message);
    }
}
