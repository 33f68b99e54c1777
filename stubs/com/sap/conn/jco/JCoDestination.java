// Stand-in for an SAP JCo destination: the logon data of one SAP system.
package com.sap.conn.jco;

import java.util.Properties;

public class JCoDestination {

  final Properties properties;

  JCoDestination(Properties properties) {
    this.properties = properties;
  }

  public JCoRepository getRepository() {
    return new JCoRepository();
  }
}
