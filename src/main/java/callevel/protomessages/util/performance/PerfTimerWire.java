/*
 * Defines an immutable Wire protobuf message that describes one timed operation: an optional id
 * (tag 1) and tag string (2), a required label (3), a start time in milliseconds (4), a duration
 * in milliseconds (5), an optional main-thread flag (6), and a repeated list of PerfTimerSplitWire
 * splits (7). Values are collected in a Builder; its build() rejects any missing required field
 * and then passes the values to the constructor, which keeps an immutable form of the splits list.
 * The nested ProtoAdapter encodes the fields in tag order and delegates each split to
 * PerfTimerSplitWire.ADAPTER. It decodes by feeding each tag back into a Builder, so decoded and
 * hand-built messages pass the same checks.
 */
package callevel.protomessages.util.performance;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;
import java.util.List;

import okio.ByteString;

public final class PerfTimerWire extends Message<PerfTimerWire, PerfTimerWire.Builder> {
  public static final ProtoAdapter<PerfTimerWire> ADAPTER = new ProtoAdapter_PerfTimerWire();

  private static final long serialVersionUID = 0L;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long timerId;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String tag;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED
  )
  public final String label;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#INT64",
      label = WireField.Label.REQUIRED
  )
  public final Long startTimestampMs;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer durationMs;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean onMainThread;

  /**
   * Never null after construction: the builder starts with an empty list, and the constructor
   * stores the result of immutableCopyOf rather than the caller's list.
   */
  @WireField(
      tag = 7,
      adapter = "callevel.protomessages.util.performance.PerfTimerSplitWire#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<PerfTimerSplitWire> splits;

  /**
   * Required fields are not checked here. equals, hashCode and toString call methods on label,
   * startTimestampMs and durationMs, so direct callers must pass non-null values for all three.
   */
  public PerfTimerWire(Long timerId, String tag, String label, Long startTimestampMs, Integer durationMs, Boolean onMainThread, List<PerfTimerSplitWire> splits, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.timerId = timerId;
    this.tag = tag;
    this.label = label;
    this.startTimestampMs = startTimestampMs;
    this.durationMs = durationMs;
    this.onMainThread = onMainThread;
    this.splits = Internal.immutableCopyOf("splits", splits);
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PerfTimerWire)) return false;
    PerfTimerWire o = (PerfTimerWire) other;
    // Optional fields use the null-tolerant comparison, while required fields and splits are
    // compared directly. Split order matters because List.equals is positional, and unknown fields
    // also count.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(timerId, o.timerId)
        && Internal.equals(tag, o.tag)
        && label.equals(o.label)
        && startTimestampMs.equals(o.startTimestampMs)
        && durationMs.equals(o.durationMs)
        && Internal.equals(onMainThread, o.onMainThread)
        && splits.equals(o.splits);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited field, with 0 meaning unset. It combines the same fields
    // that equals compares, in declaration order, using the multiplier 37.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (timerId != null ? timerId.hashCode() : 0);
      result = result * 37 + (tag != null ? tag.hashCode() : 0);
      result = result * 37 + label.hashCode();
      result = result * 37 + startTimestampMs.hashCode();
      result = result * 37 + durationMs.hashCode();
      result = result * 37 + (onMainThread != null ? onMainThread.hashCode() : 0);
      result = result * 37 + splits.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.timerId = timerId;
    builder.tag = tag;
    builder.label = label;
    builder.startTimestampMs = startTimestampMs;
    builder.durationMs = durationMs;
    builder.onMainThread = onMainThread;
    // copyOf gives the builder its own mutable list, which redact later modifies in place without
    // touching this message's list.
    builder.splits = Internal.copyOf("splits", splits);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (timerId != null) builder.append(", timerId=").append(timerId);
    if (tag != null) builder.append(", tag=").append(tag);
    builder.append(", label=").append(label);
    builder.append(", startTimestampMs=").append(startTimestampMs);
    builder.append(", durationMs=").append(durationMs);
    if (onMainThread != null) builder.append(", onMainThread=").append(onMainThread);
    if (!splits.isEmpty()) builder.append(", splits=").append(splits);
    // Absent optional fields and an empty splits list are left out. label is always appended, so
    // at least the two leading separator characters exist for replace to remove.
    return builder.replace(0, 2, "PerfTimerWire{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<PerfTimerWire, Builder> {
    public Long timerId;

    public String tag;

    public String label;

    public Long startTimestampMs;

    public Integer durationMs;

    public Boolean onMainThread;

    public List<PerfTimerSplitWire> splits;

    public Builder() {
      // Starts non-null so decode can call splits.add directly for each tag-7 entry.
      splits = Internal.newMutableList();
    }

    public Builder timerId(Long timerId) {
      this.timerId = timerId;
      return this;
    }

    public Builder tag(String tag) {
      this.tag = tag;
      return this;
    }

    public Builder label(String label) {
      this.label = label;
      return this;
    }

    public Builder startTimestampMs(Long startTimestampMs) {
      this.startTimestampMs = startTimestampMs;
      return this;
    }

    public Builder durationMs(Integer durationMs) {
      this.durationMs = durationMs;
      return this;
    }

    public Builder onMainThread(Boolean onMainThread) {
      this.onMainThread = onMainThread;
      return this;
    }

    public Builder splits(List<PerfTimerSplitWire> splits) {
      // Rejects null elements up front. After that the list is held as given until build() passes
      // it to the constructor.
      Internal.checkElementsNotNull(splits);
      this.splits = splits;
      return this;
    }

    @Override
    public PerfTimerWire build() {
      // All three required fields are checked together so the error can name every missing one;
      // e.g. if only startTimestampMs was set, it reports both label and durationMs.
      if (label == null
          || startTimestampMs == null
          || durationMs == null) {
        throw Internal.missingRequiredFields(label, "label",
            startTimestampMs, "startTimestampMs",
            durationMs, "durationMs");
      }
      return new PerfTimerWire(timerId, tag, label, startTimestampMs, durationMs, onMainThread, splits, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_PerfTimerWire extends ProtoAdapter<PerfTimerWire> {
    ProtoAdapter_PerfTimerWire() {
      super(FieldEncoding.LENGTH_DELIMITED, PerfTimerWire.class);
    }

    @Override
    public int encodedSize(PerfTimerWire value) {
      // Optional terms add 0 when absent, matching encode. The repeated adapter sums one tagged,
      // length-prefixed entry per split, and gives 0 for an empty list.
      return (value.timerId != null ? ProtoAdapter.INT64.encodedSizeWithTag(1, value.timerId) : 0)
          + (value.tag != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.tag) : 0)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.label)
          + ProtoAdapter.INT64.encodedSizeWithTag(4, value.startTimestampMs)
          + ProtoAdapter.INT32.encodedSizeWithTag(5, value.durationMs)
          + (value.onMainThread != null ? ProtoAdapter.BOOL.encodedSizeWithTag(6, value.onMainThread) : 0)
          + PerfTimerSplitWire.ADAPTER.asRepeated().encodedSizeWithTag(7, value.splits)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PerfTimerWire value) throws IOException {
      if (value.timerId != null) ProtoAdapter.INT64.encodeWithTag(writer, 1, value.timerId);
      if (value.tag != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.tag);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.label);
      ProtoAdapter.INT64.encodeWithTag(writer, 4, value.startTimestampMs);
      ProtoAdapter.INT32.encodeWithTag(writer, 5, value.durationMs);
      if (value.onMainThread != null) ProtoAdapter.BOOL.encodeWithTag(writer, 6, value.onMainThread);
      // Writes one tag-7 entry per split in list order, and nothing for an empty list.
      PerfTimerSplitWire.ADAPTER.asRepeated().encodeWithTag(writer, 7, value.splits);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PerfTimerWire decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.timerId(ProtoAdapter.INT64.decode(reader)); break;
          case 2: builder.tag(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.label(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.startTimestampMs(ProtoAdapter.INT64.decode(reader)); break;
          case 5: builder.durationMs(ProtoAdapter.INT32.decode(reader)); break;
          case 6: builder.onMainThread(ProtoAdapter.BOOL.decode(reader)); break;
          // Splits arrive as separate tag-7 entries and are appended in the order they are read,
          // so an encode-then-decode round trip keeps their order.
          case 7: builder.splits.add(PerfTimerSplitWire.ADAPTER.decode(reader)); break;
          default: {
            // Unknown tags are kept with their wire encoding and are written back after the known
            // fields on re-encode.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public PerfTimerWire redact(PerfTimerWire value) {
      Builder builder = value.newBuilder();
      // Replaces each split with its redacted form from PerfTimerSplitWire.ADAPTER, which drops
      // that split's unknown fields; the top-level known fields are kept.
      Internal.redactElements(builder.splits, PerfTimerSplitWire.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
