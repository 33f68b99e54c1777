// Stand-in for the host's value wrapper, with only what the plug-in calls.
package cronapi;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

public class Var {

  private final Object object;

  public Var(Object object) {
    this.object = object;
  }

  public String getObjectAsString() {
    return toString();
  }

  public Object getTypedObject(Class<?> type) {
    return type.cast(object);
  }

  // Each value is wrapped in a Var unless it is one already.
  public Map<String, Var> getObjectAsMap() {
    Map<String, Var> map = new LinkedHashMap<>();
    ((Map<?, ?>) object).forEach((key, value) -> map.put(key.toString(), value instanceof Var ? (Var) value : new Var(value)));
    return map;
  }

  public Date getObjectAsDateTime() {
    return (Date) object;
  }

  public Double getObjectAsDouble() {
    return object instanceof Number ? ((Number) object).doubleValue() : Double.parseDouble(toString());
  }

  public Integer getObjectAsInt() {
    return object instanceof Number ? ((Number) object).intValue() : Integer.parseInt(toString());
  }

  public byte[] getObjectAsByteArray() {
    return (byte[]) object;
  }

  @Override
  public String toString() {
    return String.valueOf(object);
  }
}
