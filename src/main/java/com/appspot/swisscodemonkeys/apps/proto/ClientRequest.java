package com.appspot.swisscodemonkeys.apps.proto;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class ClientRequest {
  private ClientRequest() {}

  /**
   * The account's phones that the web store's server offers when it can't tell which one this is:
   * field 1, repeated, one name each.
   */
  public static final class MarketPhoneSelectResponse extends GeneratedMessageLite {
    private static final MarketPhoneSelectResponse defaultInstance = new MarketPhoneSelectResponse();

    private MarketPhoneSelectResponse() {
    }

    final List<String> phone = new ArrayList<String>();
    public final int getPhoneCount() {
      return phone.size();
    }
    public final String getPhone(final int index) {
      return phone.get(index);
    }

    @Override
    public final void writeTo(final CodedOutputStream output) throws IOException {
      for (final String name : phone) {
        output.writeString(1, name);
      }
    }

    @Override
    public final int getSerializedSize() {
      int size = 0;
      for (final String name : phone) {
        size += CodedOutputStream.computeStringSize(1, name);
      }
      return size;
    }

    @Override
    public final Builder toBuilder() {
      return newBuilder().mergeFrom(this);
    }

    @Override
    public final Builder newBuilderForType() {
      return newBuilder();
    }

    @Override
    public final MarketPhoneSelectResponse getDefaultInstanceForType() {
      return defaultInstance;
    }

    @Override
    public final boolean isInitialized() {
      return true;
    }

    public static Builder newBuilder() {
      return new Builder();
    }

    public static MarketPhoneSelectResponse parseFrom(final byte[] data) throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).build();
    }

    public static final class Builder extends GeneratedMessageLite.Builder<MarketPhoneSelectResponse, Builder> {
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
      @Override
      public final Builder mergeFrom(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry)
          throws IOException {
        while (true) {
          final int tag = input.readTag();
          switch (tag) {
            case 0: {
              return this;
            }
            default: {
              if (!input.skipField(tag)) {
                return this;
              }
              break;
            }
            case 10: {
              phone.add(input.readString());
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
      public final MarketPhoneSelectResponse buildPartial() {
        return build();
      }

      @Override
      public final MarketPhoneSelectResponse getDefaultInstanceForType() {
        return defaultInstance;
      }

      @Override
      public final boolean isInitialized() {
        return true;
      }

      @Override
      public final Builder clone() {
        return newBuilder().mergeFrom(build());
      }
    }
  }
}
