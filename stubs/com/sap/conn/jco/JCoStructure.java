// Stand-in for an SAP JCo structure.
package com.sap.conn.jco;

public class JCoStructure extends JCoRecord {

  JCoStructure(String layout) {
    super(layout, null);
  }
}
