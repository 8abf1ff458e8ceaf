// Stand-in: the protobuf runtime under other names. r is thrown when a message that is not
// initialized is built.
package com.google.a;

public class r extends RuntimeException {
  public r() {
    super("Message was missing required fields.");
  }
}
