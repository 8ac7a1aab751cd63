/*
 * Aliases the two javax.transaction.Status codes this package uses as its transaction states.
 */
package jp.co.prinera.nj.transaction;

public interface Status {
    public final static int ACTIVE = javax.transaction.Status.STATUS_ACTIVE;
    public final static int NO_TRANSACTION = javax.transaction.
                                             Status.STATUS_NO_TRANSACTION;
}
