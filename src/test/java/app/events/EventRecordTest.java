/*
 * Checks the generated protobuf message EventRecord. A round trip through coded streams must keep
 * every field and give the same bytes. Parsing two concatenated records merges them: the later
 * scalar wins and nested messages are merged. Builder merging copies only the fields set on the
 * source.
 */
package app.events;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;

import java.io.IOException;

import org.junit.Test;

public class EventRecordTest {
  private static byte[] write(EventRecord record) throws IOException {
    byte[] bytes = new byte[record.getSerializedSize()];
    CodedOutputStream output = CodedOutputStream.newInstance(bytes);
    record.writeTo(output);
    // A spaceLeft of zero shows that getSerializedSize matched exactly what writeTo wrote.
    assertEquals(0, output.spaceLeft());
    return bytes;
  }

  private static EventRecord read(byte[] bytes) throws IOException {
    // Parses with an empty extension registry, so no extensions are read.
    return EventRecord.newBuilder().mergeFrom(CodedInputStream.newInstance(bytes), ExtensionRegistryLite.getEmptyRegistry()).build();
  }

  private static EventRecord clickRecord() {
    return EventRecord.newBuilder().setDetail(EventDetail.newBuilder().setType(EventType.CLICK))
        .setCounter(7).setExtra(-3).setSource(EventSource.UNKNOWN_SOURCE).build();
  }

  @Test
  public void recordIsWrittenSizedAndReadBack() throws IOException {
    EventRecord back = read(write(clickRecord()));
    assertTrue(back.hasDetail() && back.hasCounter() && back.hasExtra() && back.hasSource());
    assertEquals(EventType.CLICK, back.getDetail().getType());
    assertEquals(7, back.getCounter());
    assertEquals(-3, back.getExtra());
    assertEquals(EventSource.UNKNOWN_SOURCE, back.getSource());
    // Serializing the parsed record again must give byte-for-byte the same output.
    assertArrayEquals(write(clickRecord()), write(back));
  }

  @Test
  public void unknownSourceIsDroppedAndRepeatedDetailMerges() throws IOException {
    // Hand-built bytes: the assertions require the parser to keep the counter and leave the source
    // unset.
    EventRecord unknown = read(new byte[] {48, 7, 32, 1});
    assertFalse(unknown.hasSource());
    assertEquals(1, unknown.getCounter());

    byte[] first = write(clickRecord());
    // The second record has an empty detail, so the merge keeps CLICK from the first record, while
    // its counter 9 replaces 7.
    byte[] second = write(EventRecord.newBuilder().setDetail(EventDetail.newBuilder()).setCounter(9).build());
    byte[] both = new byte[first.length + second.length];
    System.arraycopy(first, 0, both, 0, first.length);
    System.arraycopy(second, 0, both, first.length, second.length);
    EventRecord merged = read(both);
    assertEquals(EventType.CLICK, merged.getDetail().getType());
    assertEquals(9, merged.getCounter());
  }

  @Test
  public void mergeOverwritesOnlyPresentFields() {
    EventRecord merged = EventRecord.newBuilder().setCounter(1).setExtra(2)
        .mergeFrom(EventRecord.newBuilder().setExtra(5).build()).build();
    assertEquals(1, merged.getCounter());
    assertEquals(5, merged.getExtra());
    assertFalse(merged.hasDetail());
    // forNumber maps a known wire number to its constant, here 4 to INSTALL, and returns null for
    // an unknown one such as 9.
    assertEquals(EventType.INSTALL, EventType.forNumber(4));
    assertNull(EventType.forNumber(9));
  }
}
