// Stand-in: the protobuf runtime under other names. d reads the wire format, handing the work on
// to com.google.protobuf.CodedInputStream; a read error comes out as m.
package com.google.a;

import com.google.protobuf.CodedInputStream;

import java.io.IOException;

public final class d {
  private final CodedInputStream input;

  public d(byte[] data) {
    this.input = CodedInputStream.newInstance(data);
  }

  /** Reads a tag, 0 at the end of the input. */
  public int a() {
    try {
      return input.readTag();
    } catch (IOException e) {
      throw new m(e);
    }
  }

  /** Skips the field of the tag; false when the tag ends a group. */
  public boolean b(int tag) {
    try {
      return input.skipField(tag);
    } catch (IOException e) {
      throw new m(e);
    }
  }

  /** Reads an int32 value. */
  public int c() {
    try {
      return input.readInt32();
    } catch (IOException e) {
      throw new m(e);
    }
  }

  /** Reads a string value. */
  public String e() {
    try {
      return input.readString();
    } catch (IOException e) {
      throw new m(e);
    }
  }

  /** Reads an enum number. */
  public int f() {
    try {
      return input.readEnum();
    } catch (IOException e) {
      throw new m(e);
    }
  }

  /** Reads a length-delimited message into the builder. */
  public void a(q builder, g extensionRegistry) {
    try {
      int oldLimit = input.pushLimit(input.readRawVarint32());
      builder.a(this, extensionRegistry);
      input.checkLastTagWas(0);
      input.popLimit(oldLimit);
    } catch (IOException e) {
      throw new m(e);
    }
  }
}
