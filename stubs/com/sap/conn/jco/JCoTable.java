// Stand-in for an SAP JCo table: rows of one layout and a row cursor; its fields are the current row's.
package com.sap.conn.jco;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class JCoTable extends JCoRecord {

  private final String layout;
  private final List<JCoStructure> rows = new ArrayList<>();
  private int row;

  JCoTable(String layout) {
    this.layout = layout;
  }

  @Override
  public Iterator<JCoField> iterator() {
    return rows.get(row).iterator();
  }

  public boolean isEmpty() {
    return rows.isEmpty();
  }

  public void firstRow() {
    row = 0;
  }

  public boolean nextRow() {
    if (row + 1 == rows.size()) {
      return false;
    }
    row++;
    return true;
  }

  void appendRow() {
    rows.add(new JCoStructure(layout));
    row = rows.size() - 1;
  }
}
