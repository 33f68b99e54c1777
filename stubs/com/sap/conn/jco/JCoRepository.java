// Stand-in for SAP JCo's repository: the stand-in system has SAP's RFC test modules.
package com.sap.conn.jco;

public class JCoRepository {

  public JCoFunction getFunction(String name) {
    return name.matches("STFC_CONNECTION|STFC_STRUCTURE|RFC_PING") ? new JCoFunction(name) : null;
  }
}
