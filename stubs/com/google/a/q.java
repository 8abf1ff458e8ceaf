// Stand-in: the protobuf runtime under other names (protobuf-javalite does the work). q is a
// message builder.
package com.google.a;

public interface q {
  /** Merges the fields read from the input. */
  q a(d input, g extensionRegistry);

  /** Builds without the initialization check. */
  p e();

  /** Builds. */
  p f();
}
