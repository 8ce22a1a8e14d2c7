package app.uritemplate;

/** Stand-in for the framework's UriComponentsBuilder: holds a template until build. */
final class UriPartsBuilder {
    private final String template;

    private UriPartsBuilder(String template) {
        this.template = template;
    }

    static UriPartsBuilder fromTemplate(String template) {
        return new UriPartsBuilder(template);
    }

    UriParts build() {
        return new UriParts(template, false);
    }
}
