// Does the host's part: connects with sample logon values, then calls STFC_CONNECTION with the first argument.
import cronapi.Var;
import io.briletix.sap.rfc.Api;
import java.util.Collections;

public class Example {

  public static void main(String[] args) throws Exception {
    Var destination = Api.connect(new Var("001"), new Var("DEVELOPER"), new Var("secret"), new Var("EN"),
        new Var("sap.example.com"), new Var("00"), new Var("0"), new Var("3"), new Var("10"));
    System.out.println(Api.call(destination, new Var("STFC_CONNECTION"), new Var(Collections.singletonMap("REQUTEXT", args[0]))));
  }
}
