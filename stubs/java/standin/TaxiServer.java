/*
 * Stand-in for the taxi company's server, which can't be had here. A small HTTP server on a loopback port that
 * answers the app's API (<base>taxiclient/2/<call>, JSON in and out, see lime.taxi.taxiclient.webAPIv2) from
 * in-memory state and its data file standin/taxi-server.json (districts, addresses, tariffs, cars, promo codes, pages).
 * Errors follow the API: 418 when the request's protocol version is not the server's, 420 with a PublicException
 * (NeedReloginError for unknown credentials) as the body. It also stands in for the bank's card form
 * (<base>bank/...). Runs and tests drive orders and read PINs through <base>control/...:
 * advance?refid= moves an order one state on, cancel?refid=&reason= cancels it on the service's side,
 * pin?phone= gives the PIN last sent by "SMS".
 * Start it alone as the README says (main takes the port, 8080 by default).
 */
package standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

import lime.taxi.key.lib.utils.DateDeserializer;
import lime.taxi.key.lib.utils.DateSerializer;
import lime.taxi.taxiclient.webAPIv2.*;
import lime.taxi.taxiclient.webAPIv2.err.NeedReloginError;
import lime.taxi.taxiclient.webAPIv2.err.PublicException;

public class TaxiServer {

    /** The protocol version this server speaks; the app asks for 2. */
    public int protocolVersion = 2;

    private final ObjectMapper mapper = new ObjectMapper();
    private final JsonNode data;
    private final HttpServer server;
    private final Random random = new Random();
    private final Map<String, Call<?>> calls = new HashMap<>();
    private final Map<String, String> pins = new HashMap<>();
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final Map<String, String> cardForms = new HashMap<>();

    private static class User {
        String pin;
        final ReadUserProfile profile = new ReadUserProfile();
        final List<CardBindInfo> cards = new ArrayList<>();
        final List<CouponInfo> coupons = new ArrayList<>();
        final List<String> promoCodes = new ArrayList<>();
        final Map<Integer, String> couponCodes = new HashMap<>();
        final Map<Integer, Double> bonusUsed = new HashMap<>();
        String pushToken;
    }

    private static class Order {
        String phone;
        int district;
        ParamRespOrderInfo info;
        final List<Point> route = new ArrayList<>();
        final List<Point> track = new ArrayList<>();
        final List<FeedbackMessage> feedback = new ArrayList<>();
        int rating;
    }

    private interface Call<T> {
        Object answer(T request) throws Exception;
    }

    private <T> void on(String suffix, Class<T> type, Call<T> call) {
        calls.put(suffix, call);
        types.put(suffix, type);
    }

    private final Map<String, Class<?>> types = new HashMap<>();

    /** Starts on 127.0.0.1 at the given port (0: any free port). */
    public TaxiServer(int port) throws IOException {
        SimpleModule dates = new SimpleModule();
        dates.addSerializer(Date.class, new DateSerializer());
        dates.addDeserializer(Date.class, new DateDeserializer());
        mapper.registerModule(dates);
        try (InputStream in = TaxiServer.class.getResourceAsStream("taxi-server.json")) {
            data = mapper.readTree(in);
        }
        register();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The base address the app is given as its server URL ("http://127.0.0.1:<port>/"). */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        TaxiServer server = new TaxiServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stand-in taxi server at " + server.baseUrl());
    }

    // ---- HTTP ----

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().substring(1).split("/");
        Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
        byte[] body = exchange.getRequestBody().readAllBytes();
        try {
            if (path.length == 3 && path[0].equals("taxiclient")) {
                if (!path[1].equals(String.valueOf(protocolVersion))) {
                    reply(exchange, 418, "text/plain", ("This server speaks version " + protocolVersion).getBytes(StandardCharsets.UTF_8));
                } else if (path[2].equals("getorderimage")) {
                    reply(exchange, 200, "image/png", placeholderImage());
                } else {
                    api(exchange, path[2], body);
                }
            } else if (path.length == 2 && path[0].equals("control")) {
                reply(exchange, 200, "text/plain", control(path[1], query).getBytes(StandardCharsets.UTF_8));
            } else if (path.length == 2 && path[0].equals("pages") && path[1].equals("tariffs")) {
                reply(exchange, 200, "text/html; charset=UTF-8", tariffsPage(query.get("district")).getBytes(StandardCharsets.UTF_8));
            } else if (path.length == 2 && path[0].equals("pages") && page(path[1]) != null) {
                reply(exchange, 200, "text/html; charset=UTF-8", page(path[1]).getBytes(StandardCharsets.UTF_8));
            } else if (path.length == 2 && path[0].equals("bank")) {
                bank(exchange, path[1], query, parse(new String(body, StandardCharsets.UTF_8)));
            } else {
                reply(exchange, 404, "text/plain", new byte[0]);
            }
        } catch (PublicException e) {
            reply(exchange, 420, "application/json", mapper.writeValueAsBytes(e));
        } catch (Exception e) {
            reply(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    @SuppressWarnings("unchecked")
    private void api(HttpExchange exchange, String suffix, byte[] body) throws Exception {
        Call<Object> call = (Call<Object>) calls.get(suffix);
        if (call == null) {
            reply(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        Object request = body.length == 0 ? null : mapper.readValue(body, types.get(suffix));
        Object answer = call.answer(request);
        byte[] out = answer == null ? new byte[0] : answer instanceof byte[] ? (byte[]) answer : mapper.writeValueAsBytes(answer);
        reply(exchange, 200, answer instanceof byte[] ? "image/png" : "application/json", out);
    }

    private static void reply(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) exchange.getResponseBody().write(body);
        exchange.close();
    }

    private static Map<String, String> parse(String form) {
        Map<String, String> values = new HashMap<>();
        if (form == null || form.isEmpty()) return values;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) values.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return values;
    }

    // ---- control calls for runs and tests ----

    private String control(String what, Map<String, String> query) {
        switch (what) {
            case "pin":
                return String.valueOf(pins.get(query.get("phone")));
            case "advance":
                return String.valueOf(advance(order(query.get("refid"))));
            case "cancel":
                Order order = order(query.get("refid"));
                order.info.setState(63);
                order.info.setCancel_reason(query.get("reason"));
                return "63";
            case "alternate":
                EstimCostInfo alternate = (EstimCostInfo) order(query.get("refid")).info.getEstimCostInfo().clone();
                alternate.setOptionname(query.get("name"));
                alternate.setCost(Double.parseDouble(query.get("cost")));
                order(query.get("refid")).info.setAlterEstimCostInfo(alternate);
                order(query.get("refid")).info.getEstimCostInfo().setAlterOptionUserInfo(alternate.getOptionname() + " is free now for " + Math.round(alternate.getCost()));
                order(query.get("refid")).info.setNeedShowAlterOption(true);
                order(query.get("refid")).info.setTimestamp(System.currentTimeMillis());
                return "1";
            case "autopay":
                order(query.get("refid")).info.setStatePaymentAutomatic(true);
                order(query.get("refid")).info.setTripInfo(trip(order(query.get("refid"))));
                order(query.get("refid")).info.setTimestamp(System.currentTimeMillis());
                return "1";
            default:
                throw new PublicException("No control call " + what);
        }
    }

    /**
     * Searching (1) → car assigned, to be confirmed (2) → arriving (3) → arrived (4) → in trip (5) → trip over,
     * payment asked (61) → paid, trip cost (6) → closed (6, completed); a cancelled order (7, 63) stays. An order
     * paid automatically goes from the trip straight to paid (6).
     */
    private int advance(Order order) {
        ParamRespOrderInfo info = order.info;
        switch (info.getState()) {
            case 1:
                info.setAutoinfo(nearestCars(order.district, order.route.get(0)).get(0));
                info.setState(2);
                break;
            case 2:
            case 8:
                info.setState(3);
                break;
            case 3:
                info.setState(4);
                info.setArrivedTime(new Date());
                // The car jumps straight to the pickup point, so the track holds only these jump
                // points and not a driven path as GPS reports would give.
                moveCar(order, order.route.get(0));
                break;
            case 4:
                info.setState(5);
                break;
            case 5:
                moveCar(order, order.route.get(order.route.size() - 1));
                TripInfo trip = trip(order);
                if (info.isbonustrip) {
                    // the bonus balance pays what it can of the trip
                    double used = Math.min(bonus(order.phone, order.district), trip.getCost());
                    trip.setCost(trip.getCost() - used);
                    users.get(order.phone).bonusUsed.merge(order.district, used, Double::sum);
                }
                info.setTripInfo(trip);
                info.setEndtime(new Date());
                // an automatic payment is the server's own: the trip is paid at once
                info.setState(info.isStatePaymentAutomatic() ? 6 : 61);
                if (info.isStatePaymentAutomatic()) useCoupon(order);
                break;
            case 61:
                info.setState(6);
                break;
            case 6:
                info.setCompleted(true);
                break;
            default:
                break;
        }
        info.setTimestamp(System.currentTimeMillis());
        return info.getState();
    }

    /** The trip so far: the route's length, the time since the car arrived, the order's price. */
    private static TripInfo trip(Order order) {
        TripInfo trip = new TripInfo();
        trip.setCost(order.info.getEstimCostInfo().getCost());
        trip.setCostWithoutBonus(order.info.getEstimCostInfo().getCost());
        for (int i = 1; i < order.route.size(); i++) trip.setDistance(trip.getDistance() + km(order.route.get(i - 1), order.route.get(i)));
        trip.setTime((System.currentTimeMillis() - order.info.getArrivedTime().getTime()) / 60000.0);
        return trip;
    }

    private void moveCar(Order order, Point to) {
        order.info.getAutoinfo().setCoord(to);
        order.track.add(to);
    }

    // ---- the API ----

    private void register() {
        on("getdistricts", Object.class, r -> {
            ParamRespDistricts districts = new ParamRespDistricts();
            districts.setDistrictList(new ArrayList<>());
            for (JsonNode d : data.get("districts")) districts.getDistrictList().add(district(d));
            return districts;
        });
        on("getconfig", ParamReqAuthRec.class, r -> config(r));
        on("requestpin", ParamReqRequestPin.class, r -> {
            districtNode(r.getConfigid());
            // The PIN is never texted to the phone. It is only kept in pins for the control call
            // pin, where a real service would send it by SMS.
            String pin = String.format("%04d", random.nextInt(10000));
            pins.put(r.getValue(), pin);
            return new ParamRespSucces(true, null);
        });
        on("registerpin", ParamReqAuthRec.class, r -> {
            if (r.getPincode() == null || !r.getPincode().equals(pins.get(r.getPhone())))
                return new ParamRespSucces(false, "Wrong PIN");
            users.computeIfAbsent(r.getPhone(), p -> new User()).pin = r.getPincode();
            pins.remove(r.getPhone());
            return new ParamRespSucces(true, null);
        });
        on("getuserprefences", ParamReqAuthRec.class, r -> {
            ParamRespUserPrefs prefs = new ParamRespUserPrefs();
            prefs.setUserProfile(user(r).profile);
            return prefs;
        });
        on("updateuserpreferences", ParamReqUpdateUserPrefs.class, r -> {
            ReadUserProfile profile = user(r.getAuthrec()).profile;
            Map<String, String> values = r.getUserPreferencesMap();
            if (values.containsKey("user_name")) profile.setUserName(values.get("user_name"));
            if (values.containsKey("email") && !values.get("email").equals(profile.getEmail())) {
                profile.setEmail(values.get("email"));
                // No confirmation mail is sent, and no call here clears the flag. A changed,
                // non-empty email therefore stays unconfirmed for as long as the server runs.
                profile.setNeedEmailConfirm(!values.get("email").isEmpty());
            }
            return new ParamRespSucces(true, null);
        });
        on("deleteaccount", ParamReqAuthRec.class, r -> {
            user(r);
            users.remove(r.getPhone());
            long trips = orders.values().stream().filter(o -> o.phone.equals(r.getPhone())).count();
            orders.values().removeIf(o -> o.phone.equals(r.getPhone()));
            return new ParamRespSucces(true, "The account " + r.getPhone() + " and its " + trips + " orders are deleted.");
        });
        on("updateclientinfo", ParamReqUpdateClientInfo.class, r -> {
            // The token is only stored. No push is ever sent from it, so the app sees order
            // changes only by polling getorderinfo.
            user(r.getAuthrec()).pushToken = r.getTokenpush();
            return new ParamRespSucces(true, null);
        });
        on("sendregistrationfcmtoken", ParamReqSendRegistrationFcmToken.class, r -> {
            districtNode(r.getConfigid());
            return new ParamRespSucces(r.getToken() != null && !r.getToken().isEmpty(), null);
        });
        on("registerasfriend", ParamReqRegisterAsFriend.class, r -> promo(r));

        on("getaddressesinfo", ParamReqAddressInfoList.class, r -> {
            List<RespAddressInfo> found = new ArrayList<>();
            for (ParamShortAddressInfo a : r.getAddressInfoList()) found.add(respAddress(address(a.getIdx())));
            return addressList(found);
        });
        on("getsuggestadr", ParamReqSuggestAdr.class, r -> {
            // the district's addresses whose first line holds the typed text
            String query = r.getQuery() == null ? "" : r.getQuery().toLowerCase(Locale.ROOT);
            List<RespAddressInfo> found = new ArrayList<>();
            for (RespAddressInfo a : districtAddresses(r.getAuthrec()))
                if (a.getFirstLine().toLowerCase(Locale.ROOT).contains(query)) found.add(a);
            return addressList(found);
        });
        on("getsuggestadrdetail", ParamReqSuggestAdrDetail.class, r -> {
            // the comments known for the address (entrances and the like), as detail entries
            user(r.getAuthrec());
            List<RespAddressInfo> found = new ArrayList<>();
            for (JsonNode detail : address(r.getIdx()).path("details")) {
                RespAddressInfo info = new RespAddressInfo();
                info.setIdx(r.getIdx());
                info.setType("place".equals(r.getType()) ? "detailplace" : "detailbuilding");
                info.setFirstLine(detail.asText());
                found.add(info);
            }
            return addressList(found);
        });
        on("getnearestadr", ParamReqNearestAdr.class, r -> {
            // the district's addresses within the radius (km) of the point, nearest first
            List<RespAddressInfo> found = new ArrayList<>();
            for (RespAddressInfo a : districtAddresses(r.getAuthrec()))
                if (r.getCoord() == null || km(r.getCoord(), a.getCoord()) <= r.getRadius()) found.add(a);
            if (r.getCoord() != null) found.sort(Comparator.comparingDouble(a -> km(r.getCoord(), a.getCoord())));
            return addressList(found);
        });
        on("getnearestmapadr", ParamReqNearestMapAdr.class, r -> {
            // the nearest of the district's addresses within 1 km of a point inside the district's bounds; else no point
            List<RespAddressInfo> addresses = districtAddresses(r.getAuthrec());
            JsonNode d = districtNode(r.getAuthrec().getConfigid());
            Point p = r.getCoord(), nearest = null;
            boolean inside = p.getLat() >= d.get("bound_latsw").asDouble() && p.getLat() <= d.get("bound_latne").asDouble()
                    && p.getLon() >= d.get("bound_lonsw").asDouble() && p.getLon() <= d.get("bound_lonne").asDouble();
            for (RespAddressInfo a : addresses)
                if (inside && km(p, a.getCoord()) <= 1 && (nearest == null || km(p, a.getCoord()) < km(p, nearest))) nearest = a.getCoord();
            ParamRespNearestMapAdr answer = new ParamRespNearestMapAdr();
            answer.setPoint(nearest);
            return answer;
        });
        on("maprouting", ParamReqMapRouting.class, r -> {
            RouteSegment segment = new RouteSegment();
            // A single segment whose line runs straight from each point to the next, not along
            // roads as a routing service's line would.
            segment.setGeometry(polyline(r.getPoints()));
            ParamRespMapRouting answer = new ParamRespMapRouting();
            answer.setSegments(List.of(segment));
            return answer;
        });

        on("checkorderparams", ParamReqOrder.class, r -> checkOrder(r));
        on("createorder", ParamReqOrder.class, r -> {
            ParamRespCheckOrder check = checkOrder(r);
            ParamRespCreateOrder answer = new ParamRespCreateOrder();
            answer.setRespCheckOrder(check);
            if (!check.getResponseErrorInfoList().isEmpty()) return answer;
            Order order = new Order();
            order.phone = r.getAuthrec().getPhone();
            order.district = r.getAuthrec().getConfigid();
            order.route.addAll(check.getCoords());
            EstimCostInfo cost = check.getEstimCostList().stream().filter(e -> e.getOptionid() == option(r)).findFirst()
                    .orElseThrow(() -> new PublicException("No such car class"));
            ParamRespOrderInfo info = new ParamRespOrderInfo();
            String refid = r.getRefid() == null || r.getRefid().isEmpty() ? UUID.randomUUID().toString() : r.getRefid();
            info.setRefId(refid);
            info.setOrderNumber(String.valueOf(orders.size() + 1));
            info.setState(r.getEndtime() == null || r.getEndtime().isEmpty() ? 1 : 8);
            info.predvar = info.getState() == 8;
            info.setCreatetime(new Date());
            info.setComment(r.getComment());
            info.setEstimCostInfo(cost);
            info.setCouponid(r.getCouponid());
            info.setBindingid(r.getBinding());
            info.setWithcardpayment(r.isWithcard());
            info.isbonustrip = r.isWithbonus();
            info.setFormData(r.getFormData());
            info.setAddressList(new ArrayList<>());
            for (SerializedAddress a : r.getAddressList()) {
                ShortAddressInfo shortInfo;
                if (a instanceof SerializedMapAddress) {
                    Point point = ((SerializedMapAddress) a).getCoord();
                    String title = ((SerializedMapAddress) a).getTitle();
                    shortInfo = new ShortAddressInfo(title == null ? point.getLat() + ", " + point.getLon() : title, point.getLat(), point.getLon());
                } else if (a instanceof SerializedLimeAddress) {
                    JsonNode node = address(((SerializedLimeAddress) a).getIdx());
                    shortInfo = new ShortAddressInfo(node.get("firstLine").asText(), node.get("lat").asDouble(), node.get("lon").asDouble());
                } else continue;
                shortInfo.setSerAddress(a);
                info.getAddressList().add(shortInfo);
            }
            if (r.getToAutoId() != null) {
                info.setAutoinfo(nearestCars(order.district, order.route.get(0)).stream().filter(c -> c.getIdx() == r.getToAutoId())
                        .findFirst().orElseThrow(() -> new PublicException("The car is not near")));
                info.setState(2);
            }
            info.setTimestamp(System.currentTimeMillis());
            order.info = info;
            orders.put(refid, order);
            return answer;
        });
        on("getorderinfo", ParamReqOrderAction.class, r -> {
            user(r.getAuthrec());
            Order order = orders.get(r.getRefid());
            return order == null || !order.phone.equals(r.getAuthrec().getPhone()) ? null : order.info;
        });
        on("doconfirm", ParamReqOrderAction.class, r -> {
            Order order = ownOrder(r.getAuthrec(), r.getRefid());
            if (order.info.getState() != 2) return new ParamRespSucces(false, "Nothing to confirm");
            advance(order);
            return new ParamRespSucces(true, null);
        });
        on("doreject", ParamReqOrderAction.class, r -> {
            Order order = ownOrder(r.getAuthrec(), r.getRefid());
            if (order.info.getState() >= 5 || order.info.getState() == 0) return new ParamRespSucces(false, "The trip has begun");
            order.info.setState(7);
            order.info.setCancel_reason("Cancelled at your request");
            return new ParamRespSucces(true, null);
        });
        on("doconfirmautoarrived", ParamReqOrderAction.class, r -> stateIs(r, 4));
        on("doconfirmtaxstartwait", ParamReqOrderAction.class, r -> stateIs(r, 4));
        on("docalldisp", ParamReqOrderAction.class, r -> {
            ownOrder(r.getAuthrec(), r.getRefid());
            return new ParamRespSucces(true, districtNode(r.getAuthrec().getConfigid()).get("taxiphone").asText());
        });
        on("docallvoditel", ParamReqOrderAction.class, r -> {
            AutoInfo car = ownOrder(r.getAuthrec(), r.getRefid()).info.getAutoinfo();
            return new ParamRespSucces(car != null, car == null ? "No car yet" : car.getVoditel_phone());
        });
        on("changeOrder", ParamReqOrderChange.class, r -> {
            ParamRespOrderInfo info = ownOrder(r.getAuthrec(), r.getRefid()).info;
            Map<String, String> params = r.getMapParams();
            if (params.containsKey("paramTip")) info.setTip(params.get("paramTip"));
            if (params.containsKey("paramCardBindingId")) {
                card(user(r.getAuthrec()), params.get("paramCardBindingId"));
                info.setBindingid(params.get("paramCardBindingId"));
                info.setWithcardpayment(true);
            }
            return new ParamRespSucces(true, null);
        });
        on("dochangeorderoption", ParamReqChangeOrderOptionToAlternate.class, r -> {
            ParamRespOrderInfo info = ownOrder(r.getAuthrec(), r.getRefid()).info;
            if (info.getState() != 1) return new ParamRespSucces(false, "The car is already found");
            EstimCostInfo cost = (EstimCostInfo) info.getEstimCostInfo().clone();
            if (r.getOfferCost() != null) cost.setCost(r.getOfferCost().doubleValue());
            cost.setFixedCost(true);
            info.setEstimCostInfo(cost);
            return new ParamRespSucces(true, null);
        });
        on("paybindcard", ParamReqCardBindPay.class, r -> {
            Order order = ownOrder(r.getAuthrec(), r.getRefid());
            ParamRespPayCardBind answer = new ParamRespPayCardBind();
            CardBindInfo card = user(r.getAuthrec()).cards.stream().filter(c -> c.getBindingId().equals(r.getBinding())).findFirst().orElse(null);
            // Nothing is charged. Once these checks pass, the order simply moves on to paid (61 to
            // 6) through pay, without any exchange with a bank.
            answer.success = order.info.getState() != 61 ? 1 : card == null ? 2 : card.expired() ? 3 : 0;
            answer.errorMessage = new String[] {null, "The trip is not over", "No such card", "The card has expired"}[answer.success];
            if (answer.success == 0) pay(order, r);
            return answer;
        });
        on("paybycash", ParamReqCardBindPay.class, r -> {
            Order order = ownOrder(r.getAuthrec(), r.getRefid());
            if (order.info.getState() != 61) return new ParamRespSucces(false, "The trip is not over");
            pay(order, r);
            return new ParamRespSucces(true, null);
        });
        on("rateauto", ParamReqRateAuto.class, r -> {
            Order order = ownOrder(r.getAuthrec(), r.getRefid());
            if (r.getRating() < 1 || r.getRating() > 5) return new ParamRespSucces(false, "Rating is 1 to 5");
            order.rating = r.getRating();
            order.info.setHasFeedback(true);
            return new ParamRespSucces(true, null);
        });
        on("deletehistoryorder", ParamReqOrderAction.class, r -> {
            ownOrder(r.getAuthrec(), r.getRefid());
            orders.remove(r.getRefid());
            return new ParamRespSucces(true, null);
        });
        on("gettrackdata", ParamReqTrackData.class, r -> {
            ParamRespTrackData answer = new ParamRespTrackData();
            answer.setCoords(ownOrder(r.getAuthrec(), r.getRefId()).track);
            return answer;
        });
        on("getfeedbackdata", ParamReqFeedbackData.class, r -> {
            ParamRespFeedbackData answer = new ParamRespFeedbackData();
            answer.setMessages(ownOrder(r.getAuthrec(), r.getRefid()).feedback);
            return answer;
        });
        on("sendfeedbackmessage", ParamReqFeedbackMessage.class, r -> {
            Order order = ownOrder(r.getAuthrec(), r.getRefid());
            if (r.getText() == null || r.getText().isBlank()) return new ParamRespSucces(false, "Empty message");
            FeedbackMessage message = new FeedbackMessage();
            message.setMessage(r.getTopicId() == null ? r.getText() : r.getTopicId() + ": " + r.getText());
            message.setTs(System.currentTimeMillis());
            order.feedback.add(message);
            order.info.setHasFeedback(true);
            return new ParamRespSucces(true, null);
        });
        // Nothing is kept. Because user() throws NeedReloginError rather than returning null, this
        // always answers true when the credentials hold.
        on("addfeedback", ParamReqFeedback.class, r -> new ParamRespSucces(user(r.getAuthrec()) != null, null));
        on("gettriphistory", ParamReqAuthRec.class, r -> {
            user(r);
            // Always an empty history, whatever trips the user has made.
            return new ParamRespHistory();
        });
        on("getorderhistory", ParamReqAuthRec.class, r -> {
            user(r);
            ParamRespOrderHistory answer = new ParamRespOrderHistory();
            answer.setOrderInfoList(orders.values().stream().filter(o -> o.phone.equals(r.getPhone())).map(o -> o.info).collect(Collectors.toList()));
            return answer;
        });
        on("getautoimage", ParamReqAutoImage.class, r -> {
            user(r.getAuthrec());
            return placeholderImage();
        });

        on("getcardbinds", ParamReqAuthRec.class, r -> {
            ParamRespCardBinds answer = new ParamRespCardBinds();
            answer.setCardBindList(user(r).cards);
            return answer;
        });
        on("deletebindcard", ParamReqCardBindDelete.class, r -> {
            User user = user(r.getAuthrec());
            return new ParamRespSucces(user.cards.remove(card(user, r.getBinding())), null);
        });
        on("registercard", ParamReqAuthRec.class, r -> {
            user(r);
            String form = UUID.randomUUID().toString();
            cardForms.put(form, r.getPhone());
            ParamRespRegisterCard answer = new ParamRespRegisterCard();
            answer.result = new ParamRespSucces(true, null);
            answer.url = baseUrl() + "bank/form?mdOrder=" + form;
            // a district with the bank's page binds cards there; the others in the app's own form
            if (!districtNode(r.getConfigid()).path("bankPage").asBoolean())
                answer.ext = new HashMap<>(Map.of("path", baseUrl() + "bank", "morder", form));
            return answer;
        });
    }

    /** The district's tariffs page that the config names as url_abouttarrifs. */
    private String tariffsPage(String district) {
        StringBuilder page = new StringBuilder("<html><body><h1>Tariffs</h1><ul>");
        for (JsonNode t : data.get("tariffs")) {
            if (!t.get("district").asText().equals(district)) continue;
            page.append("<li>").append(t.get("optionname").asText()).append(": ").append(t.get("base").asInt())
                    .append(" + ").append(t.get("perKm").asInt()).append(" per km</li>");
        }
        return page.append("</ul></body></html>").toString();
    }

    /** An extra page of the data file, which the config lists for the menu (urlAddInfoList). */
    private String page(String path) {
        for (JsonNode p : data.get("pages"))
            if (p.get("path").asText().equals(path)) return "<html><body>" + p.get("html").asText() + "</body></html>";
        return null;
    }

    // ---- the bank's card form ----

    private void bank(HttpExchange exchange, String what, Map<String, String> query, Map<String, String> form) throws IOException {
        if (what.equals("form")) {
            String page = "<html><body><form method=\"post\" action=\"processform.do\">"
                    + "<input type=\"hidden\" name=\"MDORDER\" value=\"" + query.get("mdOrder") + "\">"
                    + "<input name=\"$PAN\"><input name=\"MM\"><input name=\"YYYY\"><input name=\"$CVC\">"
                    + "<button type=\"submit\">Bind</button></form></body></html>";
            reply(exchange, 200, "text/html; charset=UTF-8", page.getBytes(StandardCharsets.UTF_8));
            return;
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        String phone = cardForms.get(form.get("MDORDER"));
        String pan = form.getOrDefault("$PAN", "").replace(" ", "");
        String expiry = form.getOrDefault("YYYY", "") + form.getOrDefault("MM", "");
        // No bank checks the card. Any number that passes the Luhn sum, with a three-digit CVC and
        // a six-digit YYYYMM date that has not expired, is bound. For example, 4111 1111 1111 1111
        // with 123 and 12/2099 is accepted.
        String error = phone == null ? "Unknown order" : !luhn(pan) ? "Wrong card number"
                : !form.getOrDefault("$CVC", "").matches("\\d{3}") ? "Wrong CVC"
                : !expiry.matches("\\d{6}") ? "Wrong expiry date" : null;
        CardBindInfo card = new CardBindInfo();
        card.setExpiry(expiry);
        if (error == null && card.expired()) error = "The card has expired";
        answer.put("errorCode", error == null ? 0 : 1);
        answer.put("error", error);
        if (error == null) {
            card.setBindingId(UUID.randomUUID().toString());
            card.setMaskedPan(pan.substring(0, 6) + "******" + pan.substring(pan.length() - 4));
            users.get(phone).cards.add(card);
            cardForms.remove(form.get("MDORDER"));
            answer.put("info", "Card bound, ok.");
        }
        reply(exchange, 200, "application/json", mapper.writeValueAsBytes(answer));
    }

    private static boolean luhn(String pan) {
        if (!pan.matches("\\d{13,19}")) return false;
        int sum = 0;
        for (int i = 0; i < pan.length(); i++) {
            int digit = pan.charAt(pan.length() - 1 - i) - '0';
            if (i % 2 == 1) digit = digit * 2 > 9 ? digit * 2 - 9 : digit * 2;
            sum += digit;
        }
        return sum % 10 == 0;
    }

    // ---- helpers ----

    private User user(ParamReqAuthRec auth) {
        User user = auth == null ? null : users.get(auth.getPhone());
        if (user == null || !user.pin.equals(auth.getPincode())) throw new NeedReloginError("Please register again");
        return user;
    }

    private Order order(String refid) {
        Order order = orders.get(refid);
        if (order == null) throw new PublicException("No order " + refid);
        return order;
    }

    private Order ownOrder(ParamReqAuthRec auth, String refid) {
        user(auth);
        Order order = order(refid);
        if (!order.phone.equals(auth.getPhone())) throw new PublicException("No order " + refid);
        return order;
    }

    private ParamRespSucces stateIs(ParamReqOrderAction r, int state) {
        return new ParamRespSucces(ownOrder(r.getAuthrec(), r.getRefid()).info.getState() == state, null);
    }

    private CardBindInfo card(User user, String bindingId) {
        return user.cards.stream().filter(c -> c.getBindingId().equals(bindingId)).findFirst()
                .orElseThrow(() -> new PublicException("No such card"));
    }

    private void pay(Order order, ParamReqCardBindPay r) {
        order.info.setBindingid(r.getBinding());
        order.info.setTip(String.valueOf(r.getTip()));
        useCoupon(order);
        advance(order);
    }

    private void useCoupon(Order order) {
        Integer coupon = order.info.getCouponid();
        if (coupon != null) users.get(order.phone).coupons.removeIf(c -> coupon.equals(c.getIdx()));
    }

    /** The user's bonus balance in the district: the data file's balance less what bonus trips took of it. */
    private double bonus(String phone, int district) {
        double balance = 0;
        for (JsonNode b : data.path("bonusAccounts"))
            if (b.get("phone").asText().equals(phone) && b.get("district").asInt() == district) balance += b.get("balance").asDouble();
        return balance - users.get(phone).bonusUsed.getOrDefault(district, 0.0);
    }

    private JsonNode districtNode(int idx) {
        for (JsonNode d : data.get("districts")) if (d.get("idx").asInt() == idx) return d;
        throw new PublicException("Unknown district " + idx);
    }

    private DistrictInfo district(JsonNode d) {
        DistrictInfo info = new DistrictInfo();
        info.setIdx(d.get("idx").asInt());
        info.setName(d.get("name").asText());
        info.setBound_latsw(d.get("bound_latsw").asDouble());
        info.setBound_lonsw(d.get("bound_lonsw").asDouble());
        info.setBound_latne(d.get("bound_latne").asDouble());
        info.setBound_lonne(d.get("bound_lonne").asDouble());
        return info;
    }

    private ParamRespConfig config(ParamReqAuthRec auth) throws IOException {
        JsonNode d = districtNode(auth.getConfigid());
        ParamRespConfig config = new ParamRespConfig();
        config.setDistrictInfo(district(d));
        config.setTaxiphone(d.get("taxiphone").asText());
        config.setPinCodeLength(d.get("pinCodeLength").asInt());
        config.setUserAgreementVer(d.get("userAgreementVer").asText());
        config.setUserAgreementTextHtml(d.get("userAgreementTextHtml").asText());
        config.setFCMSenderId(d.get("FCMSenderId").asText());
        config.setCouponEnabled(d.get("couponEnabled").asBoolean());
        config.setBonusEnabled(d.get("bonusEnabled").asBoolean());
        config.setChooseAutoEnabled(d.get("chooseAutoEnabled").asBoolean());
        config.setNeedRequestCommentToAddress(d.path("needRequestCommentToAddress").asBoolean());
        config.setManyAddresesEnabled(d.path("manyAddresesEnabled").asBoolean());
        config.setFeedbackThemeList(List.of(mapper.treeToValue(data.get("feedbackThemes"), FeedbackTheme[].class)));
        config.setBonusInfoRef(mapper.treeToValue(data.get("bonusInfoRef"), BonusInfoRef.class));
        config.setUrl_abouttarrifs(baseUrl() + "pages/tariffs?district=" + auth.getConfigid());
        config.setUrlAddInfoList(new ArrayList<>());
        for (JsonNode p : data.get("pages")) {
            UrlAddInfo page = new UrlAddInfo();
            page.setName(p.get("name").asText());
            page.setUrl(baseUrl() + "pages/" + p.get("path").asText());
            config.getUrlAddInfoList().add(page);
        }
        config.setCountryISOList(List.of("RU"));
        PayByCardInfo pay = new PayByCardInfo();
        pay.setTipVariants("0,10,50,100");
        pay.setTipMode(1);
        config.setPayByCardInfo(pay);
        ClientInfo client = new ClientInfo();
        config.setClientInfo(client);
        config.setCouponList(new ArrayList<>());
        if (auth.getPhone() != null && !auth.getPhone().isEmpty()) {
            User user = user(auth);
            config.getCouponList().addAll(user.coupons);
            client.setRefInviterCode(auth.getPhone());
            if (config.isBonusEnabled()) client.setBonusSum(bonus(auth.getPhone(), auth.getConfigid()));
        }
        return config;
    }

    private ParamRespSucces promo(ParamReqRegisterAsFriend r) {
        User user = user(r.getAuthrec());
        String code = r.getPromoCode() == null ? "" : r.getPromoCode().trim().toUpperCase();
        if (user.promoCodes.contains(code)) return new ParamRespSucces(false, "The code is already used");
        for (JsonNode p : data.get("promoCodes")) {
            if (!p.get("code").asText().equals(code) || p.get("district").asInt() != r.getAuthrec().getConfigid()) continue;
            CouponInfo coupon = new CouponInfo();
            coupon.setIdx(user.coupons.stream().mapToInt(CouponInfo::getIdx).max().orElse(0) + 1);
            coupon.setName(p.get("name").asText());
            coupon.setNominal(p.get("nominal").asDouble());
            coupon.setDateEnd(new Date(System.currentTimeMillis() + p.get("days").asLong() * 24 * 3600 * 1000));
            user.coupons.add(coupon);
            user.couponCodes.put(coupon.getIdx(), code);
            user.promoCodes.add(code);
            return new ParamRespSucces(true, null);
        }
        return new ParamRespSucces(false, "No such promo code");
    }

    private JsonNode address(int idx) {
        for (JsonNode a : data.get("addresses")) if (a.get("idx").asInt() == idx) return a;
        throw new PublicException("No address " + idx);
    }

    private static RespAddressInfo respAddress(JsonNode a) {
        RespAddressInfo info = new RespAddressInfo();
        info.setIdx(a.get("idx").asInt());
        info.setType(a.get("type").asText());
        info.setFirstLine(a.get("firstLine").asText());
        info.setCoord(point(a));
        if (a.has("buildingId")) info.setBuildingId(a.get("buildingId").asInt());
        return info;
    }

    private List<RespAddressInfo> districtAddresses(ParamReqAuthRec auth) {
        user(auth);
        List<RespAddressInfo> found = new ArrayList<>();
        for (JsonNode a : data.get("addresses"))
            if (a.get("district").asInt() == auth.getConfigid()) found.add(respAddress(a));
        return found;
    }

    private static ParamRespAddress addressList(List<RespAddressInfo> list) {
        ParamRespAddress answer = new ParamRespAddress();
        answer.setAdrlist(list);
        return answer;
    }

    private static Point point(JsonNode a) {
        return new Point(a.get("lat").asDouble(), a.get("lon").asDouble());
    }

    /** Great-circle distance in km. */
    static double km(Point a, Point b) {
        double dLat = Math.toRadians(b.getLat() - a.getLat()), dLon = Math.toRadians(b.getLon() - a.getLon());
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(a.getLat())) * Math.cos(Math.toRadians(b.getLat())) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * 6371 * Math.asin(Math.sqrt(h));
    }

    private List<AutoInfo> nearestCars(int district, Point from) {
        List<AutoInfo> cars = new ArrayList<>();
        for (JsonNode c : data.get("cars")) {
            if (c.get("district").asInt() != district) continue;
            AutoInfo car = new AutoInfo();
            car.setIdx(c.get("idx").asInt());
            car.setAuto_number(c.get("auto_number").asText());
            car.setAuto_color(c.get("auto_color").asText());
            car.setAuto_model(c.get("auto_model").asText());
            car.setYear(c.get("year").asInt());
            car.setVoditelname(c.get("voditelname").asText());
            car.setVoditel_phone(c.get("voditel_phone").asText());
            car.setCoord(point(c));
            car.setDistance(km(from, car.getCoord()));
            // Every car has the same fixed rating, 4.8 from 10 votes. The wait assumes 30 km/h
            // along the straight line, so 2 km gives ceil(2 / 30 * 60) = 4 minutes.
            car.setWaiting((int) Math.ceil(car.getDistance() / 30 * 60));
            car.setRating(4.8);
            car.setRatingcnt(10);
            cars.add(car);
        }
        cars.sort(Comparator.comparing(AutoInfo::getDistance));
        return cars;
    }

    private static int option(ParamReqOrder r) {
        return r.getOptionid() == null ? 1 : r.getOptionid();
    }

    /** Prices each car class of the district for the route through the order's addresses. */
    private ParamRespCheckOrder checkOrder(ParamReqOrder r) {
        User user = user(r.getAuthrec());
        int district = districtNode(r.getAuthrec().getConfigid()).get("idx").asInt();
        ParamRespCheckOrder answer = new ParamRespCheckOrder();
        answer.setResponseErrorInfoList(new ArrayList<>());
        answer.setCoords(new ArrayList<>());
        answer.setEstimCostList(new ArrayList<>());
        for (SerializedAddress a : r.getAddressList() == null ? List.<SerializedAddress>of() : r.getAddressList()) {
            if (a instanceof SerializedMapAddress) answer.getCoords().add(((SerializedMapAddress) a).getCoord());
            if (!(a instanceof SerializedLimeAddress)) continue;
            int idx = ((SerializedLimeAddress) a).getIdx();
            JsonNode node = null;
            for (JsonNode n : data.get("addresses")) if (n.get("idx").asInt() == idx && n.get("district").asInt() == district) node = n;
            if (node == null) answer.getResponseErrorInfoList().add(new ResponseErrorInfo("03", "Unknown address", String.valueOf(idx)));
            else answer.getCoords().add(point(node));
        }
        if (answer.getCoords().isEmpty()) {
            answer.getResponseErrorInfoList().add(new ResponseErrorInfo("01", "Address", "Where from?"));
            return answer;
        }
        double km = 0;
        for (int i = 1; i < answer.getCoords().size(); i++) km += km(answer.getCoords().get(i - 1), answer.getCoords().get(i));
        Double coupon = r.getCouponid() == null ? null : user.coupons.stream().filter(c -> r.getCouponid().equals(c.getIdx()))
                .map(CouponInfo::getNominal).findFirst().orElse(null);
        // a promo code's coupon may hold only for the car classes it names
        JsonNode couponOptions = null;
        for (JsonNode p : data.get("promoCodes"))
            if (coupon != null && p.get("code").asText().equals(user.couponCodes.get(r.getCouponid()))) couponOptions = p.get("optionids");
        for (JsonNode t : data.get("tariffs")) {
            if (t.get("district").asInt() != district) continue;
            EstimCostInfo cost = new EstimCostInfo();
            cost.setOptionid(t.get("optionid").asInt());
            cost.setOptionname(t.get("optionname").asText());
            cost.setTariffname(t.get("tariffname").asText());
            cost.setRequiredAddressTo(t.get("requiredAddressTo").asBoolean());
            if (t.has("formId")) cost.setFormId(t.get("formId").asText());
            BonusInfo bonus = new BonusInfo();
            bonus.setBonusPayEnabled(districtNode(district).get("bonusEnabled").asBoolean());
            bonus.setBonusShowOffer(false);
            bonus.setBonusPayInfo("Bonuses can pay for the trip");
            cost.setBonusInfo(bonus);
            cost.setFeatureInfoList(new ArrayList<>(List.of(mapper.convertValue(data.get("features"), FeatureInfo[].class))));
            cost.setFixedCost(answer.getCoords().size() > 1);
            // The price uses great-circle lengths between stops, not road distance. With base 100,
            // perKm 20 and 3.4 km, Math.round(100 + 68) gives 168.
            cost.setCost(Math.round(t.get("base").asDouble() + t.get("perKm").asDouble() * km));
            boolean couponFits = couponOptions == null;
            if (couponOptions != null) for (JsonNode o : couponOptions) couponFits |= o.asInt() == cost.getOptionid();
            if (coupon != null && couponFits) cost.setCostWithDiscount(Math.max(0, cost.getCost() - coupon));
            if (coupon != null && !couponFits && cost.getOptionid() == option(r))
                answer.getResponseErrorInfoList().add(new ResponseErrorInfo("02", "Coupon", "The coupon is not valid for " + cost.getOptionname()));
            if (cost.isRequiredAddressTo() && answer.getCoords().size() < 2) cost.setCostStub("?");
            answer.getEstimCostList().add(cost);
        }
        answer.setNearestAutos(nearestCars(district, answer.getCoords().get(0)));
        answer.ispredvar = r.getEndtime() != null && !r.getEndtime().isEmpty();
        return answer;
    }

    /** Google's encoded polyline, precision 5. */
    static String polyline(List<Point> points) {
        StringBuilder out = new StringBuilder();
        long lastLat = 0, lastLon = 0;
        for (Point p : points) {
            long lat = Math.round(p.getLat() * 1e5), lon = Math.round(p.getLon() * 1e5);
            for (long delta : new long[] {lat - lastLat, lon - lastLon}) {
                long v = delta < 0 ? ~(delta << 1) : delta << 1;
                while (v >= 0x20) {
                    out.append((char) ((0x20 | (v & 0x1f)) + 63));
                    v >>= 5;
                }
                out.append((char) (v + 63));
            }
            lastLat = lat;
            lastLon = lon;
        }
        return out.toString();
    }

    /** A plain grey picture standing in for a car's photo. */
    private static byte[] placeholderImage() throws IOException {
        BufferedImage image = new BufferedImage(64, 40, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) for (int y = 0; y < 40; y++) image.setRGB(x, y, 0x9E9E9E);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
