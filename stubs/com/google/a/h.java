// Stand-in: the protobuf runtime under other names (protobuf-javalite does the work). h is the
// base of a generated message.
package com.google.a;

public abstract class h implements p {
  protected h() {
  }

  protected h(byte unused) {
  }

  protected Object writeReplace() {
    return this;
  }
}
