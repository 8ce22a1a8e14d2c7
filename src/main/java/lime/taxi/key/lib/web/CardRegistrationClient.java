/*
 * Registers a payment card by posting its number, expiry and CVC as form fields to
 * "/processform.do" under a caller-given base URL, then parses the JSON reply with Jackson into
 * RegisterCardSBRFResp. One client, built in the constructor with 10000 ms passed to both timeout
 * setters, serves every call, and each call first runs initSecurity on the application context.
 * When the reply carries a non-empty acsUrl, the method also fills a RegisterCard3dsInfo with that
 * URL and the MD, PaReq and TermUrl values for the follow-up step.
 */
package lime.taxi.key.lib.web;

import android.content.Context;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.gms.common.f_2;
import com.google.android.gms.common.g_2;

import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;

import k.b.c.n.n;
import k.b.e.a.k_2;

import lime.taxi.key.lib.ngui.ClientApplication;
import lime.taxi.key.lib.utils.AppLogger;

import lombok.SneakyThrows;

public class CardRegistrationClient {

    private AppLogger logger;
    private k_2 httpClient;



    public CardRegistrationClient() {
        logger = AppLogger.getInstance();
        httpClient = createClient(10000);
    }

    private k_2 createClient(int timeoutMs) {
        k.b.c.n.n cfg = new n(k.a.a.k.h.k_2.if__2().do_());
        cfg.this_(timeoutMs);
        cfg.case_(timeoutMs);
        k_2 client = new k_2();
        client.for_(cfg);

        return client;
    }

    /**
     * Each step's caught exception types are printed and not rethrown, so callers carry on even
     * when this setup fails.
     */
    public static void initSecurity(Context context) {
        try {
            SSLContext.getInstance("TLSv1.2");
        } catch (NoSuchAlgorithmException e1) {
            e1.printStackTrace();
        }

        try {
            f.b.a.d.f.a.do_(context.getApplicationContext());

        } catch (g_2 e) {
            e.printStackTrace();
        } catch (f_2 e) {
            e.printStackTrace();
        }


    }



    @SneakyThrows
    public RegisterCardSBRFResp registerCardSberbank(String apiUrl, String mdOrder, String pan, String mm, String yyyy, String cvc) {
        initSecurity(ClientApplication.getInstance());
        // Used only for the log line; PAN and CVC are written as *** so this string holds neither
        // the card number nor the code.
        String paramInfo = "MDORDER="+mdOrder+"&$PAN=***&$CVC=***&YYYY="+yyyy+"&MM="+mm+"&TEXT=Card Holder&language=ru";
        String url = apiUrl+"/processform.do";



        logger.log(true, "REST SBRF POST invoke beg url="+url+" with " + paramInfo);

        try {

            k.b.c.c con = new k.b.c.c();
            con.public_(k.b.c.k_2.this_);


            k.b.d.g_2 params = new k.b.d.f_2<String, String>();
            params.do_("MDORDER", mdOrder);
            params.do_("$PAN", pan);
            params.do_("$CVC", cvc);
            params.do_("YYYY", yyyy);
            params.do_("MM", mm);
            params.do_("TEXT", "Card Holder");
            params.do_("language", "ru");

            k.b.c.b<k.b.d.g_2> request = new k.b.c.b<k.b.d.g_2>(params, con);

            k.b.c.b<String> response = httpClient.class_(url, request, String.class);

            logger.log(true, "REST SBRF POST invoke s" + response);


            ObjectMapper om = new ObjectMapper();
            // response.do_() supplies the body text; a body Jackson cannot map raises an
            // IOException, which @SneakyThrows lets out without a throws clause after the generic
            // catch logs it.
            RegisterCardSBRFResp resp = om.readValue(response.do_(), RegisterCardSBRFResp.class);

            // Null and "" both mean no ACS step, so regCardInfo is left as the parser set it.
            if (resp.acsUrl != null && !"".equals(resp.acsUrl)) {
                resp.regCardInfo = new RegisterCard3dsInfo();
                resp.regCardInfo.url = resp.acsUrl;
                resp.regCardInfo.params.put("MD", mdOrder);
                resp.regCardInfo.params.put("PaReq", resp.paReq);
                resp.regCardInfo.params.put("TermUrl", resp.termUrl);
            }

            return  resp;

        } catch (k.b.e.a.g_2 e) {
            throw e;
        } catch (Exception throwableFound) {
            logger.log(true, "exception="+throwableFound);
            throw throwableFound;
        }
    }
}
