package app.messaging.proto;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Stand-in for the Firebase proto encoder's field annotation: the field's tag and integer encoding. */
@Retention(RetentionPolicy.RUNTIME)
public @interface FieldDescriptor {
    int tag();

    FieldOptions intEncoding() default FieldOptions.DEFAULT;
}
