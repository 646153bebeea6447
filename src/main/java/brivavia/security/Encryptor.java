/*
 * Offers static crypter and decrypter methods, which return their argument as is, plus a
 * round-trip check.
 */
package brivavia.security;

public class Encryptor {
  private String algo = "Blowfish";

  public Encryptor() {
  }
  
  public static String crypter(String plainText) {
    return plainText;
  }

  public static String decrypter(String s) {
    return s;
  }

  public static void main(String[] args) throws Exception {
    // Prints 0 when the round trip gives back the sample text.
    System.out.println(Encryptor.decrypter(Encryptor.crypter("exemple")).
                       compareTo("exemple"));
  }


}
