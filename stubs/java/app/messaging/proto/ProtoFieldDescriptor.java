package app.messaging.proto;

import java.lang.annotation.Annotation;

/** Stand-in for the Firebase proto encoder's FieldDescriptor instance, as FieldBuilder builds it. */
final class ProtoFieldDescriptor implements FieldDescriptor {
    private final int tag;
    private final FieldOptions intEncoding;

    ProtoFieldDescriptor(int tag, FieldOptions intEncoding) {
        this.tag = tag;
        this.intEncoding = intEncoding;
    }

    @Override
    public int tag() {
        return tag;
    }

    @Override
    public FieldOptions intEncoding() {
        return intEncoding;
    }

    /**
     * Equality and hash code stay Object identity in this stub, unlike the Annotation contract,
     * under which annotations with equal member values are equal.
     */
    @Override
    public Class<? extends Annotation> annotationType() {
        return FieldDescriptor.class;
    }
}
