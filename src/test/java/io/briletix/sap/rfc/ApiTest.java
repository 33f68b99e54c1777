/*
 * Drives Api.connect and Api.call end to end: each test logs on, calls an RFC test module by name
 * and checks the returned map of exports and tables. The last test instead checks the block
 * annotations against each method's parameters.
 */
package io.briletix.sap.rfc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cronapi.CronapiMetaData;
import cronapi.Var;

import java.io.File;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.junit.Test;

public class ApiTest {

  /**
   * Only the user varies, so the expected RESPTEXT is 001/user/EN.
   */
  private static Var connect(String user) throws Exception {
    return Api.connect(new Var("001"), new Var(user), new Var("secret"), new Var("EN"), new Var("localhost"),
        new Var("00"), new Var("0"), new Var("3"), new Var("10"));
  }

  /**
   * Logs on afresh as DEVELOPER for each call and unwraps the result into a map keyed by parameter
   * name.
   */
  private static Map<String, Var> call(String function, Map<String, Object> input) throws Exception {
    return Api.call(connect("DEVELOPER"), new Var(function), new Var(input)).getObjectAsMap();
  }

  @Test
  public void connectOpensADestinationForEachLogonAndLeavesNoFile() throws Exception {
    // A reply naming each user shows that the second logon got its own destination and did not
    // reuse the first.
    for (String user : new String[] { "FIRST", "SECOND" }) {
      Var result = Api.call(connect(user), new Var("STFC_CONNECTION"), new Var(Collections.singletonMap("REQUTEXT", "")));
      assertEquals("Logon_Data: 001/" + user + "/EN", result.getObjectAsMap().get("RESPTEXT").toString());
    }
    // Zero leftover .jcoDestination files means every file connect wrote for the lookup was
    // removed.
    assertEquals(0, new File(".").list((dir, name) -> name.endsWith(".jcoDestination")).length);
  }

  @Test
  public void callEchoesTextAndIgnoresUnknownKeys() throws Exception {
    Map<String, Object> input = new LinkedHashMap<>();
    input.put("REQUTEXT", "Hello SAP");
    // An unknown key must neither fail the call nor show up in the result, hence the size of 2
    // below.
    input.put("NO_SUCH_FIELD", "ignored");
    Map<String, Var> result = call("STFC_CONNECTION", input);
    assertEquals("Hello SAP", result.get("ECHOTEXT").toString());
    assertEquals("Logon_Data: 001/DEVELOPER/EN", result.get("RESPTEXT").toString());
    assertEquals(2, result.size());
  }

  @Test
  public void callLeavesOmittedImportsAtTheirDefaults() throws Exception {
    // ECHOTEXT keeps the CHAR field's initial empty string; RFC_PING has no parameter lists, so
    // its map is empty.
    assertEquals("", call("STFC_CONNECTION", Collections.emptyMap()).get("ECHOTEXT").toString());
    assertTrue(call("RFC_PING", Collections.emptyMap()).isEmpty());
  }

  @Test
  @SuppressWarnings("unchecked")
  public void callEchoesEveryFieldTypeThroughStructureAndTable() throws Exception {
    SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
    Map<String, Object> struct = new LinkedHashMap<>();
    struct.put("RFCFLOAT", 3.14159265358979);
    struct.put("RFCCHAR1", "A");
    struct.put("RFCINT2", 1234);
    struct.put("RFCINT1", 12);
    struct.put("RFCICHAR4", "ABCD");
    struct.put("RFCINT4", 123456);
    struct.put("RFCHEX3", new byte[] { 1, 2, 3 });
    struct.put("RFCCHAR2", "BC");
    // A time on the epoch day and a date at midnight are what HHmmss and yyyyMMdd parsing give
    // back, so the echo can match exactly.
    struct.put("RFCTIME", format.parse("19700101143005"));
    struct.put("RFCDATE", format.parse("20261218000000"));
    struct.put("RFCDATA1", "first");
    struct.put("RFCDATA2", "second");
    Map<String, Var> result = call("STFC_STRUCTURE", Collections.singletonMap("IMPORTSTRUCT", struct));
    List<Var> table = (List<Var>) result.get("RFCTABLE").getTypedObject(List.class);
    assertEquals(1, table.size());
    for (Var echo : new Var[] { result.get("ECHOSTRUCT"), table.get(0) }) {
      Map<String, Var> fields = echo.getObjectAsMap();
      assertEquals(struct.keySet(), fields.keySet());
      // deepEquals compares RFCHEX3's bytes by content, and the types must match too, so an int
      // field has to come back as an Integer, not a Long.
      struct.forEach((name, value) -> assertTrue(name, Objects.deepEquals(value, fields.get(name).getTypedObject(Object.class))));
    }
  }

  @Test
  public void blocksDescribeTheirParameters() {
    assertEquals("SAP RFC", Api.class.getAnnotation(CronapiMetaData.class).categoryName());
    int blocks = 0;
    for (Method method : Api.class.getMethods()) {
      CronapiMetaData block = method.getAnnotation(CronapiMetaData.class);
      if (block != null) {
        blocks++;
        // Every annotated method needs one name and one type per parameter.
        assertEquals(method.getParameterCount(), block.params().length);
        assertEquals(method.getParameterCount(), block.paramsType().length);
      }
    }
    assertEquals(2, blocks);
  }
}
