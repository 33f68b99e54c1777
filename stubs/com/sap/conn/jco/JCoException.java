// Stand-in for SAP JCo's checked exception.
package com.sap.conn.jco;

public class JCoException extends Exception {

  public JCoException(String message) {
    super(message);
  }
}
