/*
 * Stand-in for Spring for Android's ByteArrayHttpMessageConverter (obfuscated name k.b.c.o.b): in a converter
 * list it lets byte[] replies (images) be read as raw bytes.
 */
package k.b.c.o;

public class b {
}
