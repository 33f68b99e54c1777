// Stand-in for an SAP JCo function, running SAP's RFC test modules STFC_CONNECTION,
// STFC_STRUCTURE and RFC_PING, which has no parameters.
package com.sap.conn.jco;

import java.util.Properties;

/**
 * execute builds its replies locally and never throws the JCoException that JCo declares. The real
 * STFC_CONNECTION's RESPTEXT also carries release, system, date and time before Logon_Data.
 */
public class JCoFunction {

  // Fields of SAP's test structure RFCTEST, by name and JCo type code.
  private static final String RFCTEST = "RFCFLOAT 7 RFCCHAR1 0 RFCINT2 9 RFCINT1 10 RFCICHAR4 0 RFCINT4 8 "
      + "RFCHEX3 4 RFCCHAR2 0 RFCTIME 3 RFCDATE 1 RFCDATA1 0 RFCDATA2 0";

  private final boolean connection;
  private final JCoRecord imports, exports, tables;

  JCoFunction(String name) {
    connection = name.equals("STFC_CONNECTION");
    if (name.equals("RFC_PING")) {
      imports = exports = tables = null;
      return;
    }
    imports = new JCoRecord(connection ? "REQUTEXT 0" : "IMPORTSTRUCT 17", RFCTEST);
    exports = new JCoRecord(connection ? "ECHOTEXT 0 RESPTEXT 0" : "ECHOSTRUCT 17 RESPTEXT 0", RFCTEST);
    tables = connection ? null : new JCoRecord("RFCTABLE 99", RFCTEST);
  }

  public JCoRecord getImportParameterList() {
    return imports;
  }

  public JCoRecord getExportParameterList() {
    return exports;
  }

  public JCoRecord getTableParameterList() {
    return tables;
  }

  public void execute(JCoDestination destination) {
    if (exports == null) {
      return;
    }
    Properties logon = destination.properties;
    exports.field("RESPTEXT").value = "Logon_Data: " + logon.getProperty("jco.client.client") + "/"
        + logon.getProperty("jco.client.user") + "/" + logon.getProperty("jco.client.lang");
    if (connection) {
      exports.field("ECHOTEXT").value = imports.field("REQUTEXT").value;
      return;
    }
    JCoStructure input = imports.field("IMPORTSTRUCT").getStructure();
    exports.field("ECHOSTRUCT").getStructure().copy(input);
    JCoTable table = tables.field("RFCTABLE").getTable();
    table.appendRow();
    table.copy(input);
  }
}
