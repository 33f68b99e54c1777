// Stand-in for an SAP JCo record: its fields, in order.
package com.sap.conn.jco;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class JCoRecord implements Iterable<JCoField> {

  private final List<JCoField> fields = new ArrayList<>();

  JCoRecord() {
  }

  // The layout is "NAME TYPE NAME TYPE ..."; structure and table fields take the row layout.
  JCoRecord(String layout, String rowLayout) {
    String[] parts = layout.split(" ");
    for (int i = 0; i < parts.length; i += 2) {
      fields.add(new JCoField(parts[i], Integer.parseInt(parts[i + 1]), rowLayout));
    }
  }

  @Override
  public Iterator<JCoField> iterator() {
    return fields.iterator();
  }

  JCoField field(String name) {
    for (JCoField field : this) {
      if (field.getName().equals(name)) {
        return field;
      }
    }
    return null;
  }

  // Copies the values of a record of the same layout.
  void copy(JCoRecord source) {
    Iterator<JCoField> target = iterator();
    source.forEach(field -> target.next().value = field.value);
  }
}
