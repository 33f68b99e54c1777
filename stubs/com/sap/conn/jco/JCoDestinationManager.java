// Stand-in for SAP JCo's destination lookup: reads the file that connect writes, once a name, as JCo does.
package com.sap.conn.jco;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Unlike JCo, this stub never contacts a system, and it demands jco.client.ashost where JCo also
 * accepts a message server logon.
 */
public class JCoDestinationManager {

  private static final Map<String, JCoDestination> DESTINATIONS = new HashMap<>();

  public static synchronized JCoDestination getDestination(String name) throws JCoException {
    if (DESTINATIONS.containsKey(name)) {
      return DESTINATIONS.get(name);
    }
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
    DESTINATIONS.put(name, new JCoDestination(properties));
    return DESTINATIONS.get(name);
  }
}
