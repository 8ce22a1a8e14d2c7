/*
 * Checks which exception ApiErrorHandler produces for each kind of failed call to a TaxiServer. A
 * protocolVersion of 3 on the server gives WrongAPIProtocolVersionException. Errors carried in the
 * reply body arrive as WrappedPublicException. An unknown call name ends in j_2. start builds a
 * fresh server and client for every test and stop shuts the server afterwards, so a
 * protocolVersion change in one test never reaches the next.
 */
package lime.taxi.key.lib.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.List;

import k.b.c.n.n;
import k.b.e.a.j_2;
import k.b.e.a.k_2;
import lime.taxi.key.lib.dao.WrappedPublicException;
import lime.taxi.key.lib.dao.WrongAPIProtocolVersionException;
import lime.taxi.taxiclient.webAPIv2.ParamReqAuthRec;
import lime.taxi.taxiclient.webAPIv2.ParamReqRequestPin;
import lime.taxi.taxiclient.webAPIv2.ParamRespDistricts;
import lime.taxi.taxiclient.webAPIv2.err.NeedReloginError;
import lime.taxi.taxiclient.webAPIv2.err.PublicException;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import standin.TaxiServer;

/** The error rules of the API, through ApiErrorHandler on a REST client wired as TaxiWebClient wires it. */
public class ApiErrorHandlerTest {
    private TaxiServer server;
    private k_2 client;

    @Before
    public void start() throws Exception {
        server = new TaxiServer(0);
        ObjectMapper mapper = new ObjectMapper();
        client = new k_2();
        client.for_(new n(k.a.a.k.h.k_2.if__2().do_()));
        // The handler gets the same mapper that json receives on the next lines, so both share one
        // ObjectMapper.
        client.final_(new ApiErrorHandler(mapper));
        k.b.c.o.k.b json = new k.b.c.o.k.b();
        json.public_(mapper);
        client.super_(List.of(json));
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Every call path sits under taxiclient/2/ and is appended straight onto baseUrl, so baseUrl
     * must end in a slash for the path to come out right.
     */
    private String url(String suffix) {
        return server.baseUrl() + "taxiclient/2/" + suffix;
    }

    @Test
    public void status418IsWrongProtocolVersion() {
        // Only the server's version changes; the call is an ordinary getdistricts with null as its
        // second argument, so the exception can come only from the version mismatch.
        server.protocolVersion = 3;
        try {
            client.const_(url("getdistricts"), null, ParamRespDistricts.class);
            fail();
        } catch (WrongAPIProtocolVersionException e) {
            // Only the fixed start of the message is compared, so any text after the prefix may
            // vary.
            assertTrue(e.getMessage().startsWith("Неправильная версия протокола. "));
        }
    }

    @Test
    public void status420CarriesThePublicExceptionOfTheBody() {
        try {
            // Nothing is registered with this fresh server, so this record ends in
            // NeedReloginError. It arrives as the cause of the wrapper, not thrown bare.
            client.const_(url("getconfig"), new ParamReqAuthRec("+70000000000", "1234", 3, "", "", "", ""), Object.class);
            fail();
        } catch (WrappedPublicException e) {
            assertEquals(NeedReloginError.class, e.getCause().getClass());
        }
        try {
            // District 99 is unknown to the server. The exact class is compared, so a subclass of
            // PublicException would fail, and the message must match word for word.
            client.const_(url("requestpin"), new ParamReqRequestPin("+70000000000", 99, null), Object.class);
            fail();
        } catch (WrappedPublicException e) {
            assertEquals(PublicException.class, e.getCause().getClass());
            assertEquals("Unknown district 99", e.getCause().getMessage());
        }
    }

    @Test(expected = j_2.class)
    public void otherErrorStatusFallsToTheDefaultHandler() {
        // No call is named nosuchcall; the test passes when j_2 or any subclass of it is thrown.
        client.const_(url("nosuchcall"), null, Object.class);
    }
}
