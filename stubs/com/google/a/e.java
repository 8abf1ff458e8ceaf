// Stand-in: the protobuf runtime under other names. e writes the wire format into a byte array,
// handing the work on to com.google.protobuf.CodedOutputStream.
package com.google.a;

import com.google.protobuf.CodedOutputStream;

import java.io.IOException;

public final class e {
  private static final int LENGTH_DELIMITED = 2;

  private final CodedOutputStream output;

  public e(byte[] buffer) {
    this.output = CodedOutputStream.newInstance(buffer);
  }

  /** The bytes of the buffer not written yet. */
  public int a() {
    return output.spaceLeft();
  }

  public void a(int field, p message) throws IOException {
    output.writeTag(field, LENGTH_DELIMITED);
    output.writeUInt32NoTag(message.I());
    message.a(this);
  }

  public void a(int field, int value) throws IOException {
    output.writeInt32(field, value);
  }

  public void a(int field, String value) throws IOException {
    output.writeString(field, value);
  }

  /** Writes an enum number. */
  public void b(int field, int value) throws IOException {
    output.writeEnum(field, value);
  }

  /** The size of a message field. */
  public static int b(int field, p message) {
    int size = message.I();
    return CodedOutputStream.computeTagSize(field) + CodedOutputStream.computeUInt32SizeNoTag(size) + size;
  }

  /** The size of a string field. */
  public static int b(int field, String value) {
    return CodedOutputStream.computeStringSize(field, value);
  }

  /** The size of an int32 field. */
  public static int c(int field, int value) {
    return CodedOutputStream.computeInt32Size(field, value);
  }

  /** The size of an enum field. */
  public static int d(int field, int value) {
    return CodedOutputStream.computeEnumSize(field, value);
  }
}
