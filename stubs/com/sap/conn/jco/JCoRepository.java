// Stand-in for SAP JCo's repository: the stand-in system has SAP's two RFC test modules.
package com.sap.conn.jco;

public class JCoRepository {

  public JCoFunction getFunction(String name) {
    return name.equals("STFC_CONNECTION") || name.equals("STFC_STRUCTURE") ? new JCoFunction(name) : null;
  }
}
