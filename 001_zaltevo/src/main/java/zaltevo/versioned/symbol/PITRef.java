/*
 * Adds no state of its own; both constructors only forward to SYMbolRef.
 */
package zaltevo.versioned.symbol;

public class PITRef extends SYMbolRef {
    private static final long serialVersionUID = 1L;

    public PITRef()
    {
        super();
    }

    public PITRef(PITRef _o)
    {
        super(_o);
    }
}
