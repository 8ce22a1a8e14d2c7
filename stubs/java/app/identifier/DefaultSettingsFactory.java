package app.identifier;

/** Stand-in for the advertising-ID library's default settings factory. */
final class DefaultSettingsFactory implements SettingsFactory {
}
