package app.identifier;

/** Stand-in for the advertising-ID library's settings factory type; AdIdSettings only holds one. */
interface SettingsFactory {
}
