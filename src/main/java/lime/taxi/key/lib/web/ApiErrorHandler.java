/*
 * Handles responses with two custom status codes itself and hands every other code to a wrapped
 * k.b.e.a.a. do_ returns true for 418 and 420. if__2 turns 418 into a
 * WrongAPIProtocolVersionException carrying response.e(), and reads the body of a 420 as a
 * PublicException that it throws wrapped.
 */
package lime.taxi.key.lib.web;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import k.b.c.n.i_2;
import k.b.e.a.h_2;
import k.b.e.a.j_2;

import lime.taxi.key.lib.dao.WrappedPublicException;
import lime.taxi.key.lib.dao.WrongAPIProtocolVersionException;
import lime.taxi.taxiclient.webAPIv2.err.PublicException;

public class ApiErrorHandler implements h_2 {

    private final ObjectMapper objectMapper;

    private final k.b.e.a.a delegate;

    public ApiErrorHandler(final ObjectMapper objectMapper) {
        this.objectMapper = objectMapper;
        delegate = new k.b.e.a.a();
    }

    @Override
    public boolean do_(i_2 resp) {
        int code = resp.final_();
        if (code == 418) {
            return true;
        }

        if (code == 420) {
            return true;
        }

        return delegate.do_(resp);
    }

    @Override
    public void if__2(i_2 response) {
        int code = response.final_();

        if (code == 418) {
            throw new WrongAPIProtocolVersionException("Неправильная версия протокола. " + response.e());
        }

        if(code == 420) {
            try {
                // A body that fails to parse as a PublicException becomes a j_2, with the parse
                // error as its cause.
                PublicException ex = objectMapper.readValue(response.do_(), PublicException.class);
                throw new WrappedPublicException(ex);
            } catch (JsonProcessingException ex) {
                throw new j_2("Can't parse json result", ex);
            }
        }

        // Any other code goes to the delegate, both here and in do_, so the two methods agree on
        // which codes are handled locally.
        delegate.if__2(response);
    }
}
