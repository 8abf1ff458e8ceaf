// Stand-in: the protobuf runtime under other names. g is the extension registry; the messages
// here have no extensions, so it holds nothing.
package com.google.a;

public final class g {
}
