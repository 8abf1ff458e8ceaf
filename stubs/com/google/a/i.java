// Stand-in: the protobuf runtime under other names (protobuf-javalite does the work). i is the
// base of a generated message's builder.
package com.google.a;

public abstract class i extends b_2 {
  /** A new builder holding the same fields. */
  public abstract i g();
}
