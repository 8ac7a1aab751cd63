/*
 * Declares the getter and setter pairs for a DAO's BigDecimal mode and type-relative mode
 * switches.
 */
package jp.co.prinera.nj.integ.sql;

public interface TypeRelativeDAOInterface {

    boolean isBigDecimalMode();
    void setBigDecimalMode( boolean isBigDecimalMode );
    boolean isTypeRelativeMode();
    void setTypeRelativeMode( boolean typeRelativeMode );

}
