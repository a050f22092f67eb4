package zaltevo.versioned.symbol;

/**
 * Adds no state of its own; it gives these references their own type while reusing SYMbolRef's
 * fields and encoding.
 */
public class PITGroupRef extends SYMbolRef {
    /**
     * Serializable subclasses carry their own ID.
     */
    private static final long serialVersionUID = 1L;
}
