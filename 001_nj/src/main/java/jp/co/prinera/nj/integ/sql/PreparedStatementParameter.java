/*
 * Package-private holder pairing a prepared SQL string with its parameter values.
 */
package jp.co.prinera.nj.integ.sql;

import java.util.Vector;

class PreparedStatementParameter {
  String strPreparedStatement = new String();
  Vector vecObjects           = new Vector();
}
