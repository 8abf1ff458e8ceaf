// Stand-in: the protobuf runtime under other names. l marks a parser; its implementations declare
// no members.
package com.google.a;

public interface l {
}
