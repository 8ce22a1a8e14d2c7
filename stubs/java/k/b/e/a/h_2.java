/*
 * Stand-in for Spring for Android's ResponseErrorHandler (obfuscated name k.b.e.a.h_2): do_ tells whether a
 * reply is an error, if__2 handles it (usually by throwing).
 */
package k.b.e.a;

import k.b.c.n.i_2;

public interface h_2 {

    boolean do_(i_2 response);

    void if__2(i_2 response);
}
