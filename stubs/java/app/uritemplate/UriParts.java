package app.uritemplate;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the framework's UriComponents: expand fills the template's variables in order,
 * encode percent-encodes what a URI may not hold, toUri parses the result.
 */
final class UriParts {
    private static final Pattern VARIABLE = Pattern.compile("\\{([^/]+?)\\}");
    private static final String ALLOWED = "-._~!$&'()*+,;=:@/?#[]%";
    private final String value;
    private final boolean encoded;

    UriParts(String value, boolean encoded) {
        this.value = value;
        this.encoded = encoded;
    }

    UriParts expand(Object... values) {
        Matcher matcher = VARIABLE.matcher(value);
        StringBuffer expanded = new StringBuffer();
        int index = 0;
        while (matcher.find()) {
            if (index >= values.length) {
                throw new IllegalArgumentException("Not enough variable values available to expand '" + matcher.group(1) + "'");
            }
            Object variable = values[index++];
            matcher.appendReplacement(expanded, Matcher.quoteReplacement(variable == null ? "" : variable.toString()));
        }
        matcher.appendTail(expanded);
        return new UriParts(expanded.toString(), false);
    }

    /**
     * Encodes the whole string against one allowed set, unlike the framework's
     * UriComponents.encode, which applies separate rules to each URI component.
     */
    UriParts encode() {
        StringBuilder out = new StringBuilder();
        for (byte b : value.getBytes(StandardCharsets.UTF_8)) {
            char c = (char) (b & 0xff);
            if (c < 0x80 && (Character.isLetterOrDigit(c) || ALLOWED.indexOf(c) >= 0)) {
                out.append(c);
            } else {
                out.append('%').append(String.format("%02X", b & 0xff));
            }
        }
        return new UriParts(out.toString(), true);
    }

    URI toUri() {
        return URI.create(encoded ? value : encode().value);
    }
}
