// Stand-in: the protobuf runtime under other names (protobuf-javalite does the work). b_2 is the
// base of every builder.
package com.google.a;

public abstract class b_2 implements q {
  /** Merges the fields read from the input. */
  public abstract b_2 b(d input, g extensionRegistry);
}
