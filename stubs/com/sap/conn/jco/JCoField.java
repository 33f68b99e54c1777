// Stand-in for an SAP JCo field; types are JCo's codes (0 CHAR, 1 DATE, 3 TIME, 4 BYTE, 7 FLOAT,
// 8 INT, 9 INT2, 10 INT1, 17 STRUCTURE, 99 TABLE).
package com.sap.conn.jco;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * JCo's setValue also accepts Date objects for date and time fields and numeric strings for number
 * fields. This stub casts instead, so a Date or a String given there throws ClassCastException.
 */
public class JCoField {

  private final String name;
  private final int type;
  Object value;

  JCoField(String name, int type, String rowLayout) {
    this.name = name;
    this.type = type;
    value = type == 17 ? new JCoStructure(rowLayout) : type == 99 ? new JCoTable(rowLayout) : type == 0 ? "" : null;
  }

  public String getName() {
    return name;
  }

  public int getType() {
    return type;
  }

  // Converts the value into the field's type, as JCo does.
  public void setValue(Object value) {
    try {
      switch (type) {
        case 1:
          this.value = new SimpleDateFormat("yyyyMMdd").parse((String) value);
          break;
        case 3:
          this.value = new SimpleDateFormat("HHmmss").parse((String) value);
          break;
        case 7:
          this.value = ((Number) value).doubleValue();
          break;
        case 8:
        case 9:
        case 10:
          this.value = ((Number) value).intValue();
          break;
        default:
          this.value = value;
      }
    } catch (ParseException e) {
      throw new IllegalArgumentException(name + ": " + e.getMessage());
    }
  }

  public JCoStructure getStructure() {
    return (JCoStructure) value;
  }

  public JCoTable getTable() {
    return (JCoTable) value;
  }

  public String getString() {
    return (String) value;
  }

  public Date getDate() {
    return (Date) value;
  }

  public Date getTime() {
    return (Date) value;
  }

  public BigDecimal getBigDecimal() {
    return new BigDecimal(value.toString());
  }

  public byte[] getByteArray() {
    return (byte[]) value;
  }

  public double getDouble() {
    return ((Number) value).doubleValue();
  }

  public int getInt() {
    return ((Number) value).intValue();
  }
}
