/*
 * Exposes two SAP RFC blocks built on JCo. connect writes the logon values to a properties file
 * named after a destination, asks JCoDestinationManager for that destination, then deletes the
 * file. call takes that destination, fills the named function's import parameters from a map,
 * executes it, and gathers export and table parameters into an ordered map. toRecord converts map
 * values into JCo fields by field type code, while toMap and toList convert the other way,
 * recursing into structures and table rows.
 */
package io.briletix.sap.rfc;

import com.sap.conn.jco.JCoDestination;
import com.sap.conn.jco.JCoDestinationManager;
import com.sap.conn.jco.JCoException;
import com.sap.conn.jco.JCoFunction;
import com.sap.conn.jco.JCoRecord;
import com.sap.conn.jco.JCoTable;

import cronapi.CronapiMetaData;
import cronapi.Var;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Groups both blocks under one category; the object returned by connect is what call expects as
 * its first argument.
 */
@CronapiMetaData(categoryName = "SAP RFC", categoryTags = { "SAP", "RFC" })
public class Api {

  private static Logger LOGGER = Logger.getLogger(Api.class.getName());

  // Prefix of the destination names; each set of logon values gets a destination of its own.
  private static final String DESTINATION_NAME = "ABAP_AS";

  // connect is synchronized because calls with the same logon values share one file name, so
  // without the lock one call could delete the file before the other's lookup reads it.
  @CronapiMetaData(name = "Conectar ao SAP RFC", nameTags = "conectar", description = "Função para se conectar ao SAP RFC", params = {
      "Cliente",
      "Usuário",
      "Senha",
      "Linguagem",
      "Endereço do servidor de aplicação SAP RFC",
      "Número do sistema do servidor de aplicativos SAP RFC",
      "Rastreamento",
      "Capacidade do pool de conexões",
      "Máximo de conexões ativas"
  }, paramsType = {
      CronapiMetaData.ObjectType.STRING,
      CronapiMetaData.ObjectType.STRING,
      CronapiMetaData.ObjectType.STRING,
      CronapiMetaData.ObjectType.STRING,
      CronapiMetaData.ObjectType.STRING,
      CronapiMetaData.ObjectType.STRING,
      CronapiMetaData.ObjectType.STRING,
      CronapiMetaData.ObjectType.STRING,
      CronapiMetaData.ObjectType.STRING
  }, returnType = CronapiMetaData.ObjectType.OBJECT)
  public static synchronized Var connect(Var client, Var user, Var passwd, Var lang,
                            Var ashost,  Var sysnr, Var trace,
                            Var poolCapacity, Var peakLimit) throws IOException, JCoException {

    // create properties
    Properties connectProperties = new Properties();

    // setup properties
    connectProperties.setProperty("jco.client.lang", lang.getObjectAsString());
    // Properties rejects null values, so if any getObjectAsString here returns null, setProperty
    // throws NullPointerException.
    connectProperties.setProperty("jco.client.client", client.getObjectAsString());
    connectProperties.setProperty("jco.client.passwd", passwd.getObjectAsString());
    connectProperties.setProperty("jco.client.user", user.getObjectAsString());
    connectProperties.setProperty("jco.client.sysnr", sysnr.getObjectAsString());
    connectProperties.setProperty("jco.client.ashost", ashost.getObjectAsString());
    connectProperties.setProperty("jco.client.trace", trace.getObjectAsString());
    connectProperties.setProperty("jco.destination.pool_capacity", poolCapacity.getObjectAsString());
    connectProperties.setProperty("jco.destination.peak_limit", peakLimit.getObjectAsString());

    // name the destination after its logon values, so JCo never hands back one cached with others
    String destinationName = DESTINATION_NAME + "_" + Integer.toHexString(connectProperties.hashCode());

    // create destination data file
    File destinationFile = createDestinationDataFile(destinationName, connectProperties);

    // get destination, then remove the file, which holds the password
    try {
      // The name holds the hash as unsigned hex, so a hashCode of -1 gives ABAP_AS_ffffffff. The
      // file written above must still exist when JCo resolves this name, which is why the lookup
      // precedes the delete.
      JCoDestination destination = JCoDestinationManager.getDestination(destinationName);

      return new Var(destination);
    } finally {
      // Runs whether the lookup succeeds or throws; the boolean result of delete is not checked.
      destinationFile.delete();
    }
  }

  // Input map keys are import parameter names. Result keys are export parameter names followed by
  // table parameter names, with each table as a list of row maps.
  @CronapiMetaData(
      name = "Executar função no SAP RFC",
      nameTags = "executar",
      description = "Função para executar uma chamada a um destino SAP RFC",
      params = { "Conector SAP RFC", "Nome da função", "Parâmetros da função" },
      paramsType = { CronapiMetaData.ObjectType.OBJECT, CronapiMetaData.ObjectType.STRING, CronapiMetaData.ObjectType.MAP },
      returnType = CronapiMetaData.ObjectType.MAP
  )
  public static Var call(Var destination, Var functionName, Var input) throws JCoException {

    // get SAP RFC destination
    JCoDestination jcoDestination = (JCoDestination) destination.getTypedObject(JCoDestination.class);

    // get RFC function by name
    JCoFunction function = jcoDestination.getRepository().getFunction(functionName.getObjectAsString());
    // The repository returns null for a name it does not know; checking here reports the name
    // instead of failing later on a null function.
    if (function == null) {
      throw new IllegalArgumentException("Unknown RFC function: " + functionName.getObjectAsString());
    }

    // translate briletix parameters into RFC paremeters
    toRecord(input.getObjectAsMap(), function.getImportParameterList());

    // call RFC function
    function.execute(jcoDestination);

    // LinkedHashMap keeps field order, and if a name appears in both lists, the table entry
    // overwrites the export entry.
    Map<String, Var> result = new LinkedHashMap<>();
    toMap(function.getExportParameterList(), result);
    toMap(function.getTableParameterList(), result);

    return new Var(result);
  }

  // The path is relative, so the file lands in the working directory and is overwritten if
  // present. It is returned so connect can delete it.
  private static File createDestinationDataFile(String destinationName, Properties connectProperties) throws IOException {

    // open file
    File destinationFile = new File(destinationName + ".jcoDestination");

    try (FileOutputStream destinationStream = new FileOutputStream(destinationFile, false)) { //append = false
      // write properties to file
      connectProperties.store(destinationStream, "Generated using BrileTix");
    }
    return destinationFile;
  }

  // Walks the fields of the target record, not the map, so map keys matching no field name are
  // ignored, and fields missing from the map, or a null record, keep their defaults.
  private static void toRecord(Map<String, Var> source, JCoRecord destination) {

    if (destination == null) {
      return;
    }

    destination.forEach(field -> {

      // Matching uses the exact field name, so map keys must use the same case as the RFC
      // metadata.
      Var value = source.get(field.getName());
      if (value == null) {
        return;
      }

      switch (field.getType()) {

        case 0: // char
        case 29: // string
          field.setValue(value.getObjectAsString());
          break;

        case 1: // date
          // A new formatter per value, since SimpleDateFormat is not thread-safe; dates become
          // eight-digit year-month-day text.
          field.setValue(new SimpleDateFormat("yyyyMMdd").format(value.getObjectAsDateTime()));
          break;

        case 3: // time
          // Times become six-digit hour-minute-second text on the 24-hour clock.
          field.setValue(new SimpleDateFormat("HHmmss").format(value.getObjectAsDateTime()));
          break;

        case 2:  // decimal
        case 23: // decimal
        case 24: // decimal
        case 6: // double
        case 7: // double
          // Decimal fields are also set from a double here, although toMap reads them back as
          // BigDecimal.
          field.setValue(value.getObjectAsDouble());
          break;

        case 10: // byte
        case 9: // short
        case 8: // int
          field.setValue(value.getObjectAsInt());
          break;

        case 17: // structure
          // The nested map fills the structure's own fields by the same rules.
          toRecord(value.getObjectAsMap(), field.getStructure());
          break;

        case 4: // hexadicimal
        case 30: // hexadicimal
          field.setValue(value.getObjectAsByteArray());
          break;

        // These codes only log, so the field keeps its default; codes listed in no case are
        // skipped without a log.
        case 99: // table
        case 5:
        case 16:
        case 31:
        case 32:
        case 98:
          LOGGER.log(Level.WARNING, String.format("Unsupported record field type found while converting to record. Name: %s, Type: %d", field.getName(), field.getType()));
      }
    });

  }

  // Every field of the record gets an entry, except those whose type matches none of the handled
  // cases.
  private static void toMap(JCoRecord source, Map<String, Var> destination) {

    if (source == null) {
      return;
    }

    source.forEach(field -> {

      String fieldName = field.getName();

      switch (field.getType()) {

        case 29: // string
        case 0: // char
          destination.put(fieldName, new Var(field.getString()));
          break;

        case 1: // date
          destination.put(fieldName, new Var(field.getDate()));
          break;

        case 2: // decimal
        case 23: // decimal
        case 24: // decimal
          // Read as BigDecimal, which keeps the exact packed value that a double could round.
          destination.put(fieldName, new Var(field.getBigDecimal()));
          break;

        case 3: // time
          destination.put(fieldName, new Var(field.getTime()));
          break;

        case 4: // hexadicimal
        case 30: // hexadicimal
          destination.put(fieldName, new Var(field.getByteArray()));
          break;

        case 6: // double
        case 7: // float
          destination.put(fieldName, new Var(field.getDouble()));
          break;

        case 8: // int
          destination.put(fieldName, new Var(field.getInt()));
          break;

        case 17: // structure
          Map<String, Var> structure = new LinkedHashMap<>();
          toMap(field.getStructure(), structure);
          destination.put(fieldName, new Var(structure));
          break;

        // Byte and short values are widened and surface as int Vars.
        case 10: // byte
        case 9: // short
          destination.put(fieldName, new Var(field.getInt()));
          break;

        // Each row becomes a map, so a table field yields a list of maps in row order.
        case 99: // table
          List<Var> table = new LinkedList<>();
          toList(field.getTable(), table);
          destination.put(fieldName, new Var(table));
          break;

        // Logged and left out of the map, so callers see no key for such fields.
        case 5:
        case 16:
        case 31:
        case 32:
        case 98:
          LOGGER.log(Level.WARNING, String.format("Unsupported record field type found while converting to record. Name: %s, Type: %d", field.getName(), field.getType()));
      }

    });
  }

  // Moves the table's row cursor, leaving it on the last row. A null or empty table adds nothing
  // to the list.
  private static void toList(JCoTable source, List<Var> destination) {

    if (source == null || source.isEmpty()) {
      return;
    }

    // The cursor may not start on row one, so it is reset before the first read.
    source.firstRow();

    do {
      Map<String, Var> row = new LinkedHashMap<>();
      // A JCoTable is a JCoRecord whose fields read from the current row, so toMap copies one row
      // per pass.
      toMap(source, row);
      destination.add(new Var(row));
    } while (source.nextRow());
  }
}
