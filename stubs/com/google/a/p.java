// Stand-in: the protobuf runtime under other names, as app.events calls it; the work is handed on
// to com.google.protobuf (protobuf-javalite). p is a message.
package com.google.a;

import java.io.IOException;

public interface p {
  /** Writes the message's fields. */
  void a(e output) throws IOException;

  /** The size of the written fields in bytes. */
  int I();

  /** A builder that holds this message's fields. */
  q K();
}
