// Stand-in for SAP JCo's destination lookup: reads the file that connect writes.
package com.sap.conn.jco;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

public class JCoDestinationManager {

  public static JCoDestination getDestination(String name) throws JCoException {
    Properties properties = new Properties();
    try (FileInputStream in = new FileInputStream(name + ".jcoDestination")) {
      properties.load(in);
    } catch (IOException e) {
      throw new JCoException("Destination " + name + " not found: " + e.getMessage());
    }
    for (String key : new String[] { "jco.client.ashost", "jco.client.client", "jco.client.user" }) {
      if (properties.getProperty(key, "").isEmpty()) {
        throw new JCoException("Destination " + name + " has no " + key);
      }
    }
    return new JCoDestination(properties);
  }
}
