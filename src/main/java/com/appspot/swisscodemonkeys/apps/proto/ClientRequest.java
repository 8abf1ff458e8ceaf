package com.appspot.swisscodemonkeys.apps.proto;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class ClientRequest {
  private ClientRequest() {}

  /**
   * The account's phones that the web store's server offers when it can't tell which one this is:
   * field 1, repeated, one name each.
   */
  public static final class MarketPhoneSelectResponse extends com.google.a.h {
    private MarketPhoneSelectResponse() {
      super((byte) 0);
    }

    final List<String> phone = new ArrayList<String>();
    public final int getPhoneCount() {
      return phone.size();
    }
    public final String getPhone(final int index) {
      return phone.get(index);
    }

    @Override
    public final void a(final com.google.a.e output) throws IOException {
      for (final String name : phone) {
        output.a(1, name);
      }
    }

    @Override
    public final int I() {
      int size = 0;
      for (final String name : phone) {
        size += com.google.a.e.b(1, name);
      }
      return size;
    }

    @Override
    public final com.google.a.q K() {
      return newBuilder().mergeFrom(this);
    }

    public static Builder newBuilder() {
      return new Builder();
    }

    public static MarketPhoneSelectResponse parseFrom(final byte[] data) {
      return newBuilder().mergeFromStream(new com.google.a.d(data), new com.google.a.g()).build();
    }

    public static final class Builder extends com.google.a.i {
      private final List<String> phone = new ArrayList<String>();

      private Builder() {}

      public final Builder addPhone(final String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        phone.add(value);
        return this;
      }

      public final Builder mergeFrom(final MarketPhoneSelectResponse other) {
        phone.addAll(other.phone);
        return this;
      }

      /**
       * Tag 10 = 1×8+2, a phone's name.
       */
      private Builder mergeFromStream(final com.google.a.d input, final com.google.a.g extensionRegistry) {
        while (true) {
          final int tag = input.a();
          switch (tag) {
            case 0: {
              return this;
            }
            default: {
              if (!input.b(tag)) {
                return this;
              }
              break;
            }
            case 10: {
              phone.add(input.e());
              break;
            }
          }
        }
      }

      public final MarketPhoneSelectResponse build() {
        final MarketPhoneSelectResponse result = new MarketPhoneSelectResponse();
        result.phone.addAll(phone);
        return result;
      }

      @Override
      public final com.google.a.q a(final com.google.a.d input, final com.google.a.g extensionRegistry) {
        return mergeFromStream(input, extensionRegistry);
      }

      @Override
      public final com.google.a.b_2 b(final com.google.a.d input, final com.google.a.g extensionRegistry) {
        return mergeFromStream(input, extensionRegistry);
      }

      @Override
      public final com.google.a.p e() {
        return build();
      }

      @Override
      public final com.google.a.p f() {
        return build();
      }

      @Override
      public final com.google.a.i g() {
        return newBuilder().mergeFrom(build());
      }
    }
  }
}
