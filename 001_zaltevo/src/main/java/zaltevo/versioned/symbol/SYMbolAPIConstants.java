package zaltevo.versioned.symbol;

/**
 * Implemented by every record of this package; this code uses none of its constants.
 */
public interface SYMbolAPIConstants {
}
