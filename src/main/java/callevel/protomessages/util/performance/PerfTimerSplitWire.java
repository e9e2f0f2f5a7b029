/*
 * Defines an immutable protobuf message, built on the Wire library, that holds one named split of
 * a timer: an optional string label (tag 1) and a required int32 duration in milliseconds (tag 2).
 * Callers fill a Builder, whose build() rejects a missing duration. The nested ProtoAdapter writes
 * the known fields in tag order, then any unknown fields kept from decoding, and reads them back
 * through the same Builder, so a decoded message passes the same required-field check.
 * PerfTimerWire refers to ADAPTER to encode its repeated splits field.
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

import okio.ByteString;

public final class PerfTimerSplitWire extends Message<PerfTimerSplitWire, PerfTimerSplitWire.Builder> {
  /**
   * PerfTimerWire's field annotation names this constant as "PerfTimerSplitWire#ADAPTER", so
   * renaming it breaks that reference.
   */
  public static final ProtoAdapter<PerfTimerSplitWire> ADAPTER = new ProtoAdapter_PerfTimerSplitWire();

  private static final long serialVersionUID = 0L;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String label;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer durationMs;

  /**
   * Callers that use this constructor directly must pass a non-null durationMs, because equals,
   * hashCode and the adapter call methods on it without a null check; only Builder.build()
   * enforces this.
   */
  public PerfTimerSplitWire(String label, Integer durationMs, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.label = label;
    this.durationMs = durationMs;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PerfTimerSplitWire)) return false;
    PerfTimerSplitWire o = (PerfTimerSplitWire) other;
    // Unknown fields count toward equality, so two messages with the same label and duration but
    // different unrecognised tags from decoding are not equal; label may be null, so it gets the
    // null-tolerant comparison.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(label, o.label)
        && durationMs.equals(o.durationMs);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, and 0 means not yet computed, so a
    // message whose real hash is 0 recomputes it on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (label != null ? label.hashCode() : 0);
      result = result * 37 + durationMs.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.label = label;
    builder.durationMs = durationMs;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (label != null) builder.append(", label=").append(label);
    builder.append(", durationMs=").append(durationMs);
    // Each appended part starts with ", ", and replacing the first two characters with the class
    // prefix drops the leading separator; e.g. label "parse" with durationMs 12 gives
    // PerfTimerSplitWire{label=parse, durationMs=12}.
    return builder.replace(0, 2, "PerfTimerSplitWire{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<PerfTimerSplitWire, Builder> {
    public String label;

    public Integer durationMs;

    public Builder() {
    }

    public Builder label(String label) {
      this.label = label;
      return this;
    }

    public Builder durationMs(Integer durationMs) {
      this.durationMs = durationMs;
      return this;
    }

    @Override
    public PerfTimerSplitWire build() {
      // Throws when durationMs was never set, whether the builder was filled by hand or by decode,
      // which calls build() as its last step.
      if (durationMs == null) {
        throw Internal.missingRequiredFields(durationMs, "durationMs");
      }
      return new PerfTimerSplitWire(label, durationMs, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_PerfTimerSplitWire extends ProtoAdapter<PerfTimerSplitWire> {
    ProtoAdapter_PerfTimerSplitWire() {
      // LENGTH_DELIMITED means that, when nested as a field, this message is written as a
      // length-prefixed block of bytes.
      super(FieldEncoding.LENGTH_DELIMITED, PerfTimerSplitWire.class);
    }

    @Override
    public int encodedSize(PerfTimerSplitWire value) {
      // Must agree with encode: the label term is skipped exactly when encode skips it, and
      // unknown fields add their raw byte length.
      return (value.label != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.label) : 0)
          + ProtoAdapter.INT32.encodedSizeWithTag(2, value.durationMs)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PerfTimerSplitWire value) throws IOException {
      if (value.label != null) ProtoAdapter.STRING.encodeWithTag(writer, 1, value.label);
      ProtoAdapter.INT32.encodeWithTag(writer, 2, value.durationMs);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PerfTimerSplitWire decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of the bounds opened by beginMessage; if a tag repeats, the
      // later value overwrites the earlier one.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.label(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.durationMs(ProtoAdapter.INT32.decode(reader)); break;
          default: {
            // Unrecognised tags are read using the encoding their wire type reports and are kept
            // on the builder, so they survive a decode-then-encode round trip.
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
    public PerfTimerSplitWire redact(PerfTimerSplitWire value) {
      Builder builder = value.newBuilder();
      // Redaction here only drops unknown fields; label and duration stay as they are.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
