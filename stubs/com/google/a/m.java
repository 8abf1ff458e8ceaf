// Stand-in: the protobuf runtime under other names. m is the error of input that is not a valid
// message; d's reads throw it unchecked.
package com.google.a;

import java.io.IOException;

public class m extends RuntimeException {
  public m(IOException cause) {
    super(cause.getMessage(), cause);
  }
}
