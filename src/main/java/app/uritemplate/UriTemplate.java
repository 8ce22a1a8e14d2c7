/*
 * Holds a URI template string and turns it into a concrete URI. The constructor first runs
 * TemplateParser over the text, which rewrites each {name} or {name:regex} placeholder into a
 * regex capture group and records the names in order. The same text then goes to UriPartsBuilder,
 * and expand passes positional values to the resulting parts, encodes them and converts them to a
 * URI. toString returns the text unchanged.
 */
package app.uritemplate;

import java.io.Serializable;
import java.net.URI;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import shared.framework.util.Assert;

public class UriTemplate implements Serializable {

    /**
     * Matches one placeholder: the shortest text between braces that holds no '/', so "{a}/{b}"
     * yields two matches and a brace pair spanning a slash stays literal text.
     */
    private static final Pattern VARIABLE_PATTERN = Pattern.compile("\\{([^/]+?)\\}");
    private final String template;
    private final List<String> variableNames;
    private final UriParts parts;

    public UriTemplate(final String uriTemplate) {
        // Parsing runs before any field is set, so a null template or a ':' with nothing after it
        // aborts construction.
        TemplateParser parser = new TemplateParser(uriTemplate);
        this.template = uriTemplate;
        this.variableNames = parser.getVariableNames();
        // compiles the generated expression, so an invalid custom regex fails here
        parser.toPattern();
        this.parts = UriPartsBuilder.fromTemplate(uriTemplate).build();
    }

    @Override
    public String toString() {
        return this.template;
    }

    public URI expand(Object... values) {
        return this.parts.expand(values).encode().toUri();
    }

    private static class TemplateParser {
        private final StringBuilder regex;
        private final List<String> variableNames;

        private Pattern toPattern() {
            return Pattern.compile(this.regex.toString());
        }

        private List<String> getVariableNames() {
            return Collections.unmodifiableList(this.variableNames);
        }

        /**
         * Returns empty for an empty span, such as between two adjacent placeholders, instead of
         * appending a quoted empty literal.
         */
        private String quoteLiteral(final String template, final int start, final int end) {
            if (start == end) {
                return "";
            }
            return Pattern.quote(template.substring(start, end));
        }

        /**
         * Scans placeholders left to right and quotes the literal text between them so regex
         * metacharacters in it match literally. Example: "/hotels/{hotel}/rooms/{id:\d+}" builds
         * \Q/hotels/\E(.*)\Q/rooms/\E(\d+) with names hotel and id.
         */
        private TemplateParser(final String uriTemplate) {
            this.regex = new StringBuilder();
            this.variableNames = new LinkedList<String>();
            Assert.notNull(uriTemplate, "'uriTemplate' must not be null");
            int end = 0;
            final Matcher matcher = UriTemplate.VARIABLE_PATTERN.matcher(uriTemplate);
            while (matcher.find()) {
                this.regex.append(quoteLiteral(uriTemplate, end, matcher.start()));
                final String match = matcher.group(1);
                // colonIdx is the first ':' separator, the one the error below names; everything
                // after it becomes the group's regex, so "{a:b:c}" gives name a with regex b:c.
                final int colonIdx = match.indexOf(58);
                if (colonIdx == -1) {
                    this.regex.append("(.*)");
                    this.variableNames.add(match);
                }
                else {
                    // "{name:}" would give an empty group, so it is rejected.
                    if (colonIdx + 1 == match.length()) {
                        throw new IllegalArgumentException("No custom regular expression specified after ':' in \"" + match + "\"");
                    }
                    final String customRegEx = match.substring(colonIdx + 1, match.length());
                    this.regex.append('(');
                    this.regex.append(customRegEx);
                    this.regex.append(')');
                    this.variableNames.add(match.substring(0, colonIdx));
                }
                end = matcher.end();
            }
            // Appends the text after the last placeholder; with no placeholders this is the whole
            // template, and an empty template leaves the regex empty, which the length check below
            // tolerates.
            this.regex.append(quoteLiteral(uriTemplate, end, uriTemplate.length()));
            final int lastCharIdx = this.regex.length() - 1;
            if (lastCharIdx >= 0 && this.regex.charAt(lastCharIdx) == '/') {
                this.regex.deleteCharAt(lastCharIdx);
            }
        }
    }
}
