/*
 * Mutable builder that records a tag (0 unless set) and builds a ProtoFieldDescriptor from that
 * tag and FieldOptions.DEFAULT.
 */
package app.messaging.proto;

public final class FieldBuilder {
  private int tag;
  private final FieldOptions options = FieldOptions.DEFAULT;

  public final FieldDescriptor build() {
    return new ProtoFieldDescriptor(this.tag, this.options);
  }

  public final FieldBuilder setTag(int tag) {
    this.tag = tag;
    return this;
  }
}
