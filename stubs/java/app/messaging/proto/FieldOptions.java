package app.messaging.proto;

/** Stand-in for the Firebase proto encoder's integer encoding option; the tree uses only DEFAULT (varint). */
public enum FieldOptions {
    DEFAULT
}
