/*
 * Stand-in for the station server that api/HTTPAPI talks to, which can't be had here: a small
 * working server on this machine. It keeps accounts, stations, gateways, inverters, their power
 * readings and alarms in memory, and computes every figure it answers from what was uploaded.
 * Start it with `mvn -q compile exec:java` (port 18013, or the first argument); the app finds it
 * through the system properties enver.host and enver.port.
 *
 * Besides the app's calls it takes, for whoever runs it:
 *   POST /stub/upload  what a gateway (a device) sends, as JSON: {"GatewaySN": "...", "Inverters":
 *                      [{"SN": "...", "Readings": [{"Time": "yyyy-MM-dd HH:mm:ss", "Power": watts}],
 *                      "Alarms": [{"Time": "...", "Flag": "1", "MGMErr": "...", "MGSErr": "..."}]}]}
 *   POST /stub/user    an account of another role: UserName, Pwd, Role ("5" a viewer of StationID,
 *                      anything but "4" a manager)
 *   GET  /stub/outbox  the mails sent, as JSON; ?to=address for one recipient's
 *   POST /stub/reset   forgets everything
 */
package station;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Currency;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Scanner;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class StationServer {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final Duration ONLINE = Duration.ofMinutes(30);
    private static final Duration TOKEN_AGE = Duration.ofMinutes(10);
    private static final double CO2_KG_PER_KWH = 0.997;
    private static final double CO2_KG_PER_TREE = 18.3;
    private static final Gson GSON = new Gson();

    private static StationServer running;

    private final HttpServer http;
    private final String key = System.getProperty("enver.key", "YOUR_KEY");
    private final Map<String, String> messages;
    private final Random random = new SecureRandom();

    /**
     * Accounts, tokens, verification codes, stations and the outbox live only in these maps. A
     * restart of the process or a /stub/reset loses all of them, which a real account service does
     * not do.
     */
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, User> tokens = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, Station> stations = new LinkedHashMap<>();
    private final List<Mail> outbox = new ArrayList<>();
    private int nextId = 1;

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 18013);
        System.out.println("station server listening on 127.0.0.1:" + running.http.getAddress().getPort());
    }

    /**
     * Starts the server on the loopback address, once per JVM.
     */
    public static synchronized void start(int port) throws IOException {
        if (running == null) {
            running = new StationServer(port);
        }
    }

    private StationServer(int port) throws IOException {
        String codes = new String(Files.readAllBytes(Paths.get(System.getProperty("enver.errorcodes", "src/main/assets/errorcode_en.json"))), StandardCharsets.UTF_8);
        messages = GSON.fromJson(codes, new TypeToken<Map<String, String>>() { }.getType());
        // Binds to the loopback address only, so only programs on this machine can call it. The
        // real station server, by contrast, is reached by phones over the network.
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    // ---- the data ----

    static class User {
        String name, pwd, role, stationId;
    }

    static class Mail {
        String To, Subject, Body;
    }

    static class Alarm {
        LocalDateTime time;
        String flag, mgm, mgs;
    }

    static class Inverter {
        String id, sn, alias;
        final TreeMap<LocalDateTime, Double> readings = new TreeMap<>();
        final List<Alarm> alarms = new ArrayList<>();
    }

    static class Gateway {
        String id, sn, alias;
        final List<Inverter> inverters = new ArrayList<>();
    }

    static class Station {
        String id, owner;
        StationForm form;
        byte[] img;
        LocalDateTime created;
        final List<Gateway> gateways = new ArrayList<>();
    }

    /** The app's CreateStationBean / EditStationBean as it arrives. */
    static class StationForm {
        String Id, StationName, Capacity, Price, Currency, City, Address, Installer, Tel, Lat, Lng,
                IsPublic, TimeZone, CountryID, ProvinceID, StationImg;
        List<String> Sns;
    }

    static class Upload {
        String GatewaySN;
        List<UploadInverter> Inverters;
    }

    static class UploadInverter {
        String SN;
        List<Map<String, Object>> Readings, Alarms;
    }

    static class ApiError extends RuntimeException {
        final String code;

        ApiError(String code) {
            this.code = code;
        }
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            byte[] body = ex.getRequestBody().readAllBytes();
            Map<String, String> p = params(ex.getRequestURI().getRawQuery());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                p.putAll(params(new String(body, StandardCharsets.UTF_8)));
            }
            synchronized (this) {
                if (path.startsWith("/AppCurve/")) {
                    send(ex, 200, "text/html; charset=utf-8", chart(path.substring("/AppCurve/".length()), p).getBytes(StandardCharsets.UTF_8));
                } else if (path.startsWith("/img/")) {
                    Station s = stations.get(path.substring("/img/".length()));
                    if (s == null || s.img == null) {
                        send(ex, 404, "text/plain", new byte[0]);
                    } else {
                        send(ex, 200, "image/jpeg", s.img);
                    }
                } else {
                    json(ex, api(path, p, ex, new String(body, StandardCharsets.UTF_8)));
                }
            }
        } catch (ApiError e) {
            json(ex, answer(e.code, null, 0));
        } catch (Exception e) {
            e.printStackTrace();
            json(ex, answer("9999", null, 0));
        }
    }

    private static Map<String, String> params(String raw) {
        Map<String, String> p = new HashMap<>();
        if (raw == null || raw.isEmpty()) {
            return p;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            p.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return p;
    }

    private Map<String, Object> answer(String status, Object data, int total) {
        Map<String, Object> a = new LinkedHashMap<>();
        a.put("Status", status);
        a.put("Message", "0".equals(status) ? "" : messages.getOrDefault(status, "error " + status));
        a.put("TotalCount", total);
        a.put("Data", data);
        return a;
    }

    private static void json(HttpExchange ex, Object answer) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            ex.getResponseBody().write(body);
        }
        ex.close();
    }

    private static String need(Map<String, String> p, String name, String code) {
        String value = p.get(name);
        if (value == null || value.trim().isEmpty()) {
            throw new ApiError(code);
        }
        return value.trim();
    }

    private Object api(String path, Map<String, String> p, HttpExchange ex, String body) {
        Locale culture = "zh-cn".equalsIgnoreCase(ex.getRequestHeaders().getFirst("culture")) ? Locale.SIMPLIFIED_CHINESE : Locale.ENGLISH;
        String base = "http://" + ex.getRequestHeaders().getFirst("Host");
        switch (path) {
            case "/stub/reset":
                users.clear();
                tokens.clear();
                codes.clear();
                stations.clear();
                outbox.clear();
                return answer("0", null, 0);
            case "/stub/user":
                return answer("0", addUser(need(p, "UserName", "1105"), need(p, "Pwd", "1106"), p.getOrDefault("Role", "4"), p.get("StationID")).name, 0);
            case "/stub/outbox":
                List<Mail> mails = outbox.stream().filter(m -> p.get("to") == null || m.To.equalsIgnoreCase(p.get("to"))).collect(Collectors.toList());
                return answer("0", mails, mails.size());
            case "/stub/upload":
                upload(GSON.fromJson(body, Upload.class));
                return answer("0", null, 0);
        }
        if (path.startsWith("/api/account/") || path.endsWith("/GetTimeZoneList") || path.endsWith("/GetCurrencyList")
                || path.endsWith("/GetCountrys") || path.endsWith("/GetProvincesByCountry")) {
            checkTimeToken(ex.getRequestHeaders().getFirst("Token"));
            return account(path.substring(path.lastIndexOf('/') + 1), p, culture);
        }
        if (!path.startsWith("/api/station/")) {
            throw new ApiError("9999");
        }
        User u = tokens.get(ex.getRequestHeaders().getFirst("Token"));
        if (u == null) {
            throw new ApiError("1001");
        }
        return station(path.substring("/api/station/".length()), p, u, culture, base, body);
    }

    /**
     * Calls made before login carry DES(key, the present UTC time) as their token.
     */
    private void checkTimeToken(String token) {
        try {
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes(StandardCharsets.UTF_8))));
            String time = new String(cipher.doFinal(Base64.getDecoder().decode(token)), StandardCharsets.UTF_8);
            LocalDateTime sent = LocalDateTime.parse(time, TIME);
            if (Duration.between(sent, LocalDateTime.now(ZoneId.of("UTC"))).abs().compareTo(TOKEN_AGE) > 0) {
                throw new ApiError("1001");
            }
        } catch (ApiError e) {
            throw e;
        } catch (Exception e) {
            throw new ApiError("1001");
        }
    }

    // ---- accounts and reference lists ----

    private User addUser(String name, String pwd, String role, String stationId) {
        if (users.containsKey(name.toLowerCase())) {
            throw new ApiError("1103");
        }
        User u = new User();
        u.name = name;
        u.pwd = pwd;
        u.role = role;
        u.stationId = stationId;
        users.put(name.toLowerCase(), u);
        return u;
    }

    /**
     * Nothing is delivered: the mail is only added to the outbox that /stub/outbox returns and
     * printed to standard output. The real server's SendRegisterValCodeEmail and ForgetPwd calls
     * send it to the user's address.
     */
    private void mail(String to, String subject, String body) {
        Mail m = new Mail();
        m.To = to;
        m.Subject = subject;
        m.Body = body;
        outbox.add(m);
        System.out.println("MAIL to " + to + ": " + subject + ": " + body);
    }

    private Object account(String call, Map<String, String> p, Locale culture) {
        switch (call) {
            case "SendRegisterValCodeEmail": {
                String email = need(p, "userName", "1105");
                if (!email.contains("@")) {
                    throw new ApiError("1105");
                }
                if (users.containsKey(email.toLowerCase())) {
                    throw new ApiError("1103");
                }
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(email.toLowerCase(), code);
                mail(email, "Your verification code", code);
                return answer("0", null, 0);
            }
            case "Register": {
                String email = need(p, "userName", "1105");
                String pwd = need(p, "pwd", "1106");
                if (users.containsKey(email.toLowerCase())) {
                    throw new ApiError("1103");
                }
                String code = codes.get(email.toLowerCase());
                if (code == null || !code.equals(p.get("valCode"))) {
                    throw new ApiError("1104");
                }
                codes.remove(email.toLowerCase());
                addUser(email, pwd, "4", null);
                return answer("0", null, 0);
            }
            case "GetToken": {
                User u = users.get(need(p, "UserName", "1101").toLowerCase());
                if (u == null) {
                    throw new ApiError("1101");
                }
                if (!u.pwd.equals(p.get("Pwd"))) {
                    throw new ApiError("1102");
                }
                String token = UUID.randomUUID().toString();
                tokens.put(token, u);
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("Token", token);
                data.put("Role", u.role);
                data.put("StationCount", visible(u).size());
                return answer("0", data, 0);
            }
            case "ForgetPwd": {
                User u = users.get(need(p, "userName", "1101").toLowerCase());
                if (u == null) {
                    throw new ApiError("1101");
                }
                u.pwd = Long.toString(Math.abs(random.nextLong()), 36).substring(0, 8);
                mail(u.name, "Your new password", u.pwd);
                return answer("0", null, 0);
            }
            case "GetTimeZoneList": {
                List<Map<String, String>> zones = ZoneId.getAvailableZoneIds().stream()
                        .filter(id -> id.contains("/") && !id.startsWith("Etc") && !id.startsWith("SystemV"))
                        .sorted(Comparator.comparing((String id) -> TimeZone.getTimeZone(id).getRawOffset()).thenComparing(id -> id))
                        .map(id -> pair(zoneName(id, culture), id)).collect(Collectors.toList());
                return answer("0", zones, zones.size());
            }
            case "GetCurrencyList": {
                List<Map<String, String>> currencies = Currency.getAvailableCurrencies().stream()
                        .sorted(Comparator.comparing(Currency::getCurrencyCode))
                        .map(c -> pair(c.getCurrencyCode() + " " + c.getDisplayName(culture), c.getCurrencyCode())).collect(Collectors.toList());
                return answer("0", currencies, currencies.size());
            }
            case "GetCountrys": {
                List<Map<String, String>> countries = new ArrayList<>();
                for (String code : Locale.getISOCountries()) {
                    countries.add(pair(countryName(code, culture), code));
                }
                return answer("0", countries, countries.size());
            }
            case "GetProvincesByCountry": {
                String country = p.getOrDefault("id", "");
                List<Map<String, String>> provinces = provinces().stream().filter(row -> row[0].equals(country))
                        .map(row -> pair(culture == Locale.ENGLISH ? row[2] : row[3], row[1])).collect(Collectors.toList());
                return answer("0", provinces, provinces.size());
            }
            default:
                throw new ApiError("9999");
        }
    }

    private static Map<String, String> pair(String key, String val) {
        Map<String, String> m = new LinkedHashMap<>();
        m.put("Key", key);
        m.put("Val", val);
        return m;
    }

    private static String zoneName(String id, Locale culture) {
        int offset = TimeZone.getTimeZone(id).getRawOffset() / 60000;
        return String.format("(UTC%s%02d:%02d) %s", offset < 0 ? "-" : "+", Math.abs(offset) / 60, Math.abs(offset) % 60,
                ZoneId.of(id).getDisplayName(TextStyle.FULL, culture) + " - " + id);
    }

    private static String countryName(String code, Locale culture) {
        return code == null || code.isEmpty() ? "" : new Locale("", code).getDisplayCountry(culture);
    }

    /** country code, province id, English name, Chinese name */
    private static List<String[]> provinces() {
        List<String[]> rows = new ArrayList<>();
        try (Scanner in = new Scanner(StationServer.class.getResourceAsStream("provinces.txt"), "UTF-8")) {
            while (in.hasNextLine()) {
                String line = in.nextLine();
                if (!line.startsWith("#") && !line.trim().isEmpty()) {
                    rows.add(line.split("\t"));
                }
            }
        }
        return rows;
    }

    private static String provinceName(String id, Locale culture) {
        for (String[] row : provinces()) {
            if (row[1].equals(id)) {
                return culture == Locale.ENGLISH ? row[2] : row[3];
            }
        }
        return "";
    }

    // ---- stations and devices ----

    private List<Station> visible(User u) {
        return stations.values().stream().filter(s -> "4".equals(u.role) ? s.owner.equals(u.name)
                : "5".equals(u.role) ? s.id.equals(u.stationId) : true).collect(Collectors.toList());
    }

    private Station find(User u, String id) {
        Station s = stations.get(id);
        if (s == null || !visible(u).contains(s)) {
            throw new ApiError("1201");
        }
        return s;
    }

    private Station editable(User u, String id) {
        Station s = find(u, id);
        if ("5".equals(u.role)) {
            throw new ApiError("1206");
        }
        return s;
    }

    private Gateway gateway(String sn) {
        for (Station s : stations.values()) {
            for (Gateway g : s.gateways) {
                if (g.sn.equalsIgnoreCase(sn)) {
                    return g;
                }
            }
        }
        return null;
    }

    private Station stationOf(Gateway g) {
        return stations.values().stream().filter(s -> s.gateways.contains(g)).findFirst().orElse(null);
    }

    private Inverter inverter(String sn) {
        for (Station s : stations.values()) {
            for (Inverter i : inverters(s)) {
                if (i.sn.equalsIgnoreCase(sn)) {
                    return i;
                }
            }
        }
        return null;
    }

    private static List<Inverter> inverters(Station s) {
        List<Inverter> all = new ArrayList<>();
        for (Gateway g : s.gateways) {
            all.addAll(g.inverters);
        }
        return all;
    }

    private String id() {
        return String.valueOf(nextId++);
    }

    private Gateway addGateway(Station s, String sn) {
        if (gateway(sn) != null) {
            throw new ApiError("1202");
        }
        Gateway g = new Gateway();
        g.id = id();
        g.sn = sn;
        g.alias = sn;
        s.gateways.add(g);
        return g;
    }

    private Inverter addInverter(Gateway g, String sn) {
        if (inverter(sn) != null) {
            throw new ApiError("1205");
        }
        Inverter i = new Inverter();
        i.id = id();
        i.sn = sn;
        i.alias = sn;
        g.inverters.add(i);
        return i;
    }

    private StationForm form(String body) {
        StationForm f = GSON.fromJson(body, StationForm.class);
        if (f == null || f.StationName == null || f.StationName.trim().isEmpty()) {
            throw new ApiError("1207");
        }
        return f;
    }

    private static double number(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static LocalDate date(Map<String, String> p) {
        String text = p.getOrDefault("dateTime", "").trim();
        return text.isEmpty() ? LocalDate.now() : LocalDate.parse(text.split(" ")[0], DateTimeFormatter.ofPattern("yyyy-M-d"));
    }

    private Object station(String call, Map<String, String> p, User u, Locale culture, String base, String body) {
        switch (call) {
            case "CreateStation": {
                StationForm f = form(body);
                if ("5".equals(u.role)) {
                    throw new ApiError("1206");
                }
                List<String> sns = f.Sns == null ? new ArrayList<>() : f.Sns.stream().map(String::trim).filter(sn -> !sn.isEmpty()).collect(Collectors.toList());
                for (String sn : sns) {
                    if (gateway(sn) != null || sns.indexOf(sn) != sns.lastIndexOf(sn)) {
                        throw new ApiError("1202");
                    }
                }
                Station s = new Station();
                s.id = id();
                s.owner = u.name;
                s.created = LocalDateTime.now();
                setForm(s, f);
                for (String sn : sns) {
                    addGateway(s, sn);
                }
                stations.put(s.id, s);
                return answer("0", s.id, 0);
            }
            case "EditStation": {
                StationForm f = form(body);
                Station s = editable(u, f.Id == null ? "" : f.Id);
                setForm(s, f);
                return answer("0", null, 0);
            }
            case "DeleteStation":
                stations.remove(editable(u, p.getOrDefault("id", "")).id);
                return answer("0", null, 0);
            case "GetStationInfoForEdit": {
                Station s = find(u, p.getOrDefault("id", ""));
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("StationName", s.form.StationName);
                d.put("Capacity", number(s.form.Capacity));
                d.put("Price", number(s.form.Price));
                d.put("City", s.form.City);
                d.put("Street", s.form.Address);
                d.put("Lat", s.form.Lat);
                d.put("Lng", s.form.Lng);
                d.put("Installer", s.form.Installer);
                d.put("InsTel", s.form.Tel);
                d.put("PWImg", base + "/img/" + s.id);
                d.put("Currency", s.form.Currency);
                d.put("CurrencyMark", currencyName(s.form.Currency, culture));
                d.put("TimeZoneCode", s.form.TimeZone);
                d.put("CountryID", s.form.CountryID);
                d.put("ProvinceID", s.form.ProvinceID);
                d.put("CountryVal", countryName(s.form.CountryID, culture));
                d.put("ProvinceVal", provinceName(s.form.ProvinceID, culture));
                return answer("0", d, 0);
            }
            case "QueryStations": {
                String name = p.getOrDefault("stationName", "").trim().toLowerCase();
                List<Station> found = visible(u).stream().filter(s -> s.form.StationName.toLowerCase().contains(name)).collect(Collectors.toList());
                String order = p.getOrDefault("orderByField", "").trim();
                Comparator<Station> by = Comparator.comparing((Station s) -> s.created).thenComparing(s -> Integer.parseInt(s.id));
                switch (order.replace(" DESC", "")) {
                    case "KWENERGY":
                        by = Comparator.comparingDouble(this::kwEnergy);
                        break;
                    case "ETODAY":
                        by = Comparator.comparingDouble(s -> energy(s, today()));
                        break;
                    case "ETOTAL":
                        by = Comparator.comparingDouble(s -> energy(s, d -> true));
                        break;
                }
                found.sort(order.endsWith(" DESC") ? by.reversed() : by);
                int perPage = Math.max(1, (int) number(p.getOrDefault("perPage", "20")));
                int page = Math.max(1, (int) number(p.getOrDefault("page", "1")));
                List<Map<String, Object>> rows = found.stream().skip((long) (page - 1) * perPage).limit(perPage).map(s -> {
                    Map<String, Object> r = new LinkedHashMap<>();
                    r.put("StationID", s.id);
                    r.put("StationName", s.form.StationName);
                    r.put("StationStatus", status(s));
                    r.put("StationImg", base + "/img/" + s.id);
                    r.put("StrCreateTime", s.created.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
                    r.put("Capacity", number(s.form.Capacity));
                    r.put("Power", power(s) / 1000);
                    r.put("EToday", energy(s, today()));
                    r.put("ETotal", energy(s, d -> true));
                    r.put("KWEnergy", kwEnergy(s));
                    return r;
                }).collect(Collectors.toList());
                return answer("0", rows, found.size());
            }
            case "GetManagerOverviewData": {
                List<Station> all = visible(u);
                int online = (int) all.stream().filter(s -> inverters(s).stream().anyMatch(this::online)).count();
                double today = all.stream().mapToDouble(s -> energy(s, today())).sum();
                double total = all.stream().mapToDouble(s -> energy(s, d -> true)).sum();
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("TotalStations", all.size());
                d.put("OnlineStations", online);
                d.put("OfflineStations", all.size() - online);
                d.put("Alarms", all.stream().mapToLong(s -> alarms(s, LocalDate.now()).size()).sum());
                d.put("EToday", today);
                d.put("EMonth", all.stream().mapToDouble(s -> energy(s, thisMonth())).sum());
                d.put("EYear", all.stream().mapToDouble(s -> energy(s, thisYear())).sum());
                d.put("ETotal", total);
                d.put("TreesToday", trees(today));
                d.put("TreesTotal", trees(total));
                d.put("CO2Today", co2(today));
                d.put("CO2Total", co2(total));
                return answer("0", d, 0);
            }
            case "GetTerminalOverview": {
                Station s = find(u, p.getOrDefault("id", ""));
                double total = energy(s, d -> true);
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("EToday", energy(s, today()));
                d.put("EMonth", energy(s, thisMonth()));
                d.put("EYear", energy(s, thisYear()));
                d.put("ETotal", total);
                d.put("Power", power(s));
                d.put("SavedCO2", co2(total));
                d.put("SavedTrees", trees(total));
                d.put("Capacity", number(s.form.Capacity));
                return answer("0", d, 0);
            }
            case "GetChartTopStationInfo": {
                Station s = find(u, p.getOrDefault("id", ""));
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("StationName", s.form.StationName);
                d.put("Country", countryName(s.form.CountryID, culture));
                d.put("Province", provinceName(s.form.ProvinceID, culture));
                d.put("City", s.form.City);
                d.put("Capacity", number(s.form.Capacity));
                d.put("Power", power(s) / 1000);
                d.put("CreateTime", s.created.format(TIME));
                d.put("StrCreateTime", s.created.format(DateTimeFormatter.ofPattern("yyyy-MM-dd")));
                return answer("0", d, 0);
            }
            case "Devices": {
                Station s = find(u, p.getOrDefault("id", ""));
                List<Map<String, Object>> bridges = new ArrayList<>();
                for (Gateway g : s.gateways) {
                    Map<String, Object> b = new LinkedHashMap<>();
                    b.put("GatewaySN", g.sn);
                    b.put("GatewayAlias", g.alias);
                    b.put("Inverters", g.inverters.stream().map(i -> {
                        Map<String, Object> r = new LinkedHashMap<>();
                        r.put("InvAlias", i.alias);
                        r.put("SN", i.sn);
                        r.put("Status", online(i) ? "0" : "1");
                        r.put("DAYENERGY", String.format(Locale.US, "%.2f", energy(i, today())));
                        r.put("Power", power(i));
                        return r;
                    }).collect(Collectors.toList()));
                    bridges.add(b);
                }
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("SiteTime", LocalDateTime.now(zone(s)).format(TIME));
                d.put("Power", power(s));
                d.put("Income", String.format(Locale.US, "%.2f %s", energy(s, x -> true) * number(s.form.Price), s.form.Currency == null ? "" : s.form.Currency));
                d.put("EToday", energy(s, today()));
                d.put("ETotal", energy(s, x -> true));
                d.put("Bridges", bridges);
                return answer("0", d, 0);
            }
            case "GetDeviceOverview": {
                Station s = find(u, p.getOrDefault("id", ""));
                List<Map<String, Object>> rows = new ArrayList<>();
                for (Gateway g : s.gateways) {
                    Map<String, Object> r = new LinkedHashMap<>();
                    r.put("GateWaySn", g.sn);
                    r.put("GatewayID", g.id);
                    r.put("GatwayAlias", g.alias);
                    r.put("InvertorCount", g.inverters.size());
                    r.put("DAYENERGY", String.format(Locale.US, "%.2f", g.inverters.stream().mapToDouble(i -> energy(i, today())).sum()));
                    r.put("Inverters", g.inverters.stream().map(i -> {
                        Map<String, Object> v = new LinkedHashMap<>();
                        v.put("InverterSN", i.sn);
                        v.put("InverterID", i.id);
                        v.put("InvAlias", i.alias);
                        v.put("Power", power(i));
                        v.put("DAYENERGY", Math.round(energy(i, today()) * 100) / 100.0);
                        String last = i.readings.isEmpty() ? "" : i.readings.lastKey().format(TIME);
                        v.put("UpdateTime", last);
                        v.put("StrUpdateTime", last);
                        return v;
                    }).collect(Collectors.toList()));
                    rows.add(r);
                }
                return answer("0", rows, rows.size());
            }
            case "AddGateway": {
                Station s = editable(u, p.getOrDefault("StationID", ""));
                addGateway(s, need(p, "GatewaySN", "1208"));
                return answer("0", null, 0);
            }
            case "DeleteGateway": {
                Gateway g = gateway(p.getOrDefault("GatewaySN", ""));
                if (g == null) {
                    throw new ApiError("1203");
                }
                editable(u, stationOf(g).id).gateways.remove(g);
                return answer("0", null, 0);
            }
            case "SetGatewayAlias":
            case "SetInverterAlias": {
                String id = p.getOrDefault("id", "");
                for (Station s : visible(u)) {
                    for (Gateway g : s.gateways) {
                        if (call.equals("SetGatewayAlias") && g.id.equals(id)) {
                            editable(u, s.id);
                            g.alias = p.getOrDefault("alias", "").trim().isEmpty() ? g.sn : p.get("alias").trim();
                            return answer("0", null, 0);
                        }
                        for (Inverter i : g.inverters) {
                            if (call.equals("SetInverterAlias") && i.id.equals(id)) {
                                editable(u, s.id);
                                i.alias = p.getOrDefault("alias", "").trim().isEmpty() ? i.sn : p.get("alias").trim();
                                return answer("0", null, 0);
                            }
                        }
                    }
                }
                throw new ApiError(call.equals("SetGatewayAlias") ? "1203" : "1204");
            }
            case "ImportDevice": {
                Station s = editable(u, p.getOrDefault("pid", ""));
                Gateway g = gateway(p.getOrDefault("gatewaysn", ""));
                if (g == null || !s.gateways.contains(g)) {
                    throw new ApiError("1203");
                }
                addInverter(g, need(p, "sn", "1208"));
                return answer("0", null, 0);
            }
            case "DeleteInverter": {
                Station s = editable(u, p.getOrDefault("stationID", ""));
                for (Gateway g : s.gateways) {
                    if (g.inverters.removeIf(i -> i.sn.equalsIgnoreCase(p.getOrDefault("sn", "")))) {
                        return answer("0", null, 0);
                    }
                }
                throw new ApiError("1204");
            }
            case "GetInverterPowersAndList": {
                Station s = find(u, p.getOrDefault("stationID", ""));
                String sn = p.getOrDefault("sn", "").trim();
                Inverter picked = inverters(s).stream().filter(i -> i.sn.equalsIgnoreCase(sn)).findFirst().orElseThrow(() -> new ApiError("1204"));
                LocalDate day = date(p);
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("SNAlias", picked.alias);
                d.put("Inverters", inverters(s).stream().map(i -> {
                    Map<String, Object> r = new LinkedHashMap<>();
                    r.put("SN", i.sn);
                    r.put("InvAlias", i.alias);
                    r.put("Power", power(i));
                    return r;
                }).collect(Collectors.toList()));
                List<Map<String, Object>> powers = picked.readings.entrySet().stream().filter(e -> e.getKey().toLocalDate().equals(day)).map(e -> {
                    Map<String, Object> r = new LinkedHashMap<>();
                    r.put("SiteTime", e.getKey().format(TIME));
                    r.put("StrSiteTime", e.getKey().format(DateTimeFormatter.ofPattern("HH:mm:ss")));
                    r.put("Power", e.getValue());
                    return r;
                }).collect(Collectors.toList());
                d.put("Powers", powers);
                return answer("0", d, 0);
            }
            case "GetAlarms": {
                Station s = find(u, p.getOrDefault("stationID", ""));
                List<Map<String, Object>> rows = new ArrayList<>();
                for (Inverter i : inverters(s)) {
                    for (Alarm a : i.alarms) {
                        if (a.time.toLocalDate().equals(date(p))) {
                            Map<String, Object> r = new LinkedHashMap<>();
                            r.put("SNAlias", i.alias);
                            r.put("Flag", a.flag);
                            r.put("MGMErr", a.mgm);
                            r.put("MGSErr", a.mgs);
                            r.put("StrUpdateTime", a.time.format(TIME));
                            rows.add(r);
                        }
                    }
                }
                return answer("0", rows, rows.size());
            }
            default:
                throw new ApiError("9999");
        }
    }

    private void setForm(Station s, StationForm f) {
        s.form = f;
        s.img = f.StationImg == null || f.StationImg.isEmpty() ? s.img : Base64.getDecoder().decode(f.StationImg);
    }

    private static String currencyName(String code, Locale culture) {
        try {
            Currency c = Currency.getInstance(code);
            return c.getCurrencyCode() + " " + c.getDisplayName(culture);
        } catch (RuntimeException e) {
            return "";
        }
    }

    private static ZoneId zone(Station s) {
        try {
            return ZoneId.of(s.form.TimeZone);
        } catch (RuntimeException e) {
            return ZoneId.systemDefault();
        }
    }

    private void upload(Upload up) {
        Gateway g = up == null ? null : gateway(up.GatewaySN == null ? "" : up.GatewaySN);
        if (g == null) {
            throw new ApiError("1203");
        }
        for (UploadInverter ui : up.Inverters == null ? new ArrayList<UploadInverter>() : up.Inverters) {
            Inverter i = inverter(ui.SN);
            if (i == null) {
                i = addInverter(g, ui.SN);
            } else if (!g.inverters.contains(i)) {
                throw new ApiError("1205");
            }
            for (Map<String, Object> r : ui.Readings == null ? new ArrayList<Map<String, Object>>() : ui.Readings) {
                i.readings.put(LocalDateTime.parse((String) r.get("Time"), TIME), ((Number) r.get("Power")).doubleValue());
            }
            for (Map<String, Object> r : ui.Alarms == null ? new ArrayList<Map<String, Object>>() : ui.Alarms) {
                Alarm a = new Alarm();
                a.time = LocalDateTime.parse((String) r.get("Time"), TIME);
                a.flag = String.valueOf(r.get("Flag"));
                a.mgm = (String) r.get("MGMErr");
                a.mgs = (String) r.get("MGSErr");
                i.alarms.add(a);
            }
        }
    }

    // ---- figures, all from the uploads ----

    private static Predicate<LocalDate> today() {
        return d -> d.equals(LocalDate.now());
    }

    private static Predicate<LocalDate> thisMonth() {
        return d -> d.getYear() == LocalDate.now().getYear() && d.getMonth() == LocalDate.now().getMonth();
    }

    private static Predicate<LocalDate> thisYear() {
        return d -> d.getYear() == LocalDate.now().getYear();
    }

    /**
     * kWh a day: the power readings in W joined by straight lines, readings of one day only.
     */
    private static Map<LocalDate, Double> daily(Inverter i) {
        Map<LocalDate, Double> days = new TreeMap<>();
        Map.Entry<LocalDateTime, Double> last = null;
        for (Map.Entry<LocalDateTime, Double> e : i.readings.entrySet()) {
            days.putIfAbsent(e.getKey().toLocalDate(), 0.0);
            if (last != null && last.getKey().toLocalDate().equals(e.getKey().toLocalDate())) {
                double hours = Duration.between(last.getKey(), e.getKey()).getSeconds() / 3600.0;
                days.merge(e.getKey().toLocalDate(), (last.getValue() + e.getValue()) / 2 * hours / 1000, Double::sum);
            }
            last = e;
        }
        return days;
    }

    private static Map<LocalDate, Double> daily(Station s) {
        Map<LocalDate, Double> days = new TreeMap<>();
        for (Inverter i : inverters(s)) {
            daily(i).forEach((d, e) -> days.merge(d, e, Double::sum));
        }
        return days;
    }

    private static double energy(Inverter i, Predicate<LocalDate> days) {
        return daily(i).entrySet().stream().filter(e -> days.test(e.getKey())).mapToDouble(Map.Entry::getValue).sum();
    }

    private static double energy(Station s, Predicate<LocalDate> days) {
        return inverters(s).stream().mapToDouble(i -> energy(i, days)).sum();
    }

    private double kwEnergy(Station s) {
        double capacity = number(s.form.Capacity);
        return capacity > 0 ? energy(s, today()) / capacity : 0;
    }

    /** Online while its last reading is less than 30 minutes old. */
    private boolean online(Inverter i) {
        return !i.readings.isEmpty() && i.readings.lastKey().isAfter(LocalDateTime.now().minus(ONLINE));
    }

    /** W: the last reading of each inverter that is online. */
    private double power(Inverter i) {
        return online(i) ? i.readings.lastEntry().getValue() : 0;
    }

    private double power(Station s) {
        return inverters(s).stream().mapToDouble(this::power).sum();
    }

    private static List<Alarm> alarms(Station s, LocalDate day) {
        List<Alarm> all = new ArrayList<>();
        for (Inverter i : inverters(s)) {
            all.addAll(i.alarms.stream().filter(a -> a.time.toLocalDate().equals(day)).collect(Collectors.toList()));
        }
        return all;
    }

    /**
     * "3" with an alarm today whose flag isn't "0" (cleared), else "0" all inverters online,
     * "1" some, "2" none.
     */
    private String status(Station s) {
        if (alarms(s, LocalDate.now()).stream().anyMatch(a -> !"0".equals(a.flag))) {
            return "3";
        }
        List<Inverter> all = inverters(s);
        long online = all.stream().filter(this::online).count();
        return online == 0 ? "2" : online < all.size() ? "1" : "0";
    }

    /** tonnes of CO2 saved */
    private static double co2(double kwh) {
        return kwh * CO2_KG_PER_KWH / 1000;
    }

    private static double trees(double kwh) {
        return kwh * CO2_KG_PER_KWH / CO2_KG_PER_TREE;
    }

    // ---- chart pages ----

    private String chart(String page, Map<String, String> p) {
        int height = Math.max(100, (int) number(p.getOrDefault("height", "0")));
        LocalDate day = date(p);
        if (page.equals("InverterDayPower")) {
            Inverter i = inverter(p.getOrDefault("sn", ""));
            return dayPower("Inverter " + (i == null ? p.get("sn") : i.alias), i == null ? new ArrayList<>() : List.of(i), day, height);
        }
        Station s = stations.get(p.getOrDefault("stationID", ""));
        if (s == null) {
            return html("No such station", "", new ArrayList<>(), new double[0][], height, false);
        }
        Map<LocalDate, Double> days = daily(s);
        String name = s.form.StationName;
        switch (page) {
            case "StationDayPower":
                return dayPower(name, inverters(s), day, height);
            case "StationMonthChart":
                return html(name + " " + day.getYear() + "-" + day.getMonthValue(), "kWh", monthDays(day), new double[][]{perDay(days, day)}, height, false);
            case "StationYearChart":
                return html(name + " " + day.getYear(), "kWh", months(), new double[][]{perMonth(days, day.getYear())}, height, false);
            case "StationTotalChart": {
                int first = days.isEmpty() ? LocalDate.now().getYear() : ((TreeMap<LocalDate, Double>) days).firstKey().getYear();
                List<String> years = new ArrayList<>();
                double[] values = new double[LocalDate.now().getYear() - first + 1];
                for (int y = first; y <= LocalDate.now().getYear(); y++) {
                    years.add(String.valueOf(y));
                    final int year = y;
                    values[y - first] = days.entrySet().stream().filter(e -> e.getKey().getYear() == year).mapToDouble(Map.Entry::getValue).sum();
                }
                return html(name, "kWh", years, new double[][]{values}, height, false);
            }
            case "MonthComparison":
                return html(name + " " + day.getYear() + "-" + day.getMonthValue() + " / " + (day.getYear() - 1), "kWh", monthDays(day),
                        new double[][]{perDay(days, day), perDay(days, day.minusYears(1))}, height, false);
            case "YearComparison":
                return html(name + " " + day.getYear() + " / " + (day.getYear() - 1), "kWh", months(),
                        new double[][]{perMonth(days, day.getYear()), perMonth(days, day.getYear() - 1)}, height, false);
            default:
                return html("No such chart", "", new ArrayList<>(), new double[0][], height, false);
        }
    }

    /** kW over the day, the inverters' readings added up at each time. */
    private static String dayPower(String name, List<Inverter> inverters, LocalDate day, int height) {
        TreeMap<LocalDateTime, Double> sum = new TreeMap<>();
        for (Inverter i : inverters) {
            i.readings.forEach((t, w) -> {
                if (t.toLocalDate().equals(day)) {
                    sum.merge(t, w / 1000, Double::sum);
                }
            });
        }
        List<String> times = sum.keySet().stream().map(t -> t.format(DateTimeFormatter.ofPattern("HH:mm"))).collect(Collectors.toList());
        double[] values = sum.values().stream().mapToDouble(Double::doubleValue).toArray();
        return html(name + " " + day, "kW", times, new double[][]{values}, height, true);
    }

    private static List<String> monthDays(LocalDate day) {
        List<String> labels = new ArrayList<>();
        for (int d = 1; d <= day.lengthOfMonth(); d++) {
            labels.add(String.valueOf(d));
        }
        return labels;
    }

    private static double[] perDay(Map<LocalDate, Double> days, LocalDate month) {
        double[] values = new double[month.withDayOfMonth(1).lengthOfMonth()];
        days.forEach((d, e) -> {
            if (d.getYear() == month.getYear() && d.getMonth() == month.getMonth()) {
                values[d.getDayOfMonth() - 1] += e;
            }
        });
        return values;
    }

    private static List<String> months() {
        List<String> labels = new ArrayList<>();
        for (int m = 1; m <= 12; m++) {
            labels.add(String.valueOf(m));
        }
        return labels;
    }

    private static double[] perMonth(Map<LocalDate, Double> days, int year) {
        double[] values = new double[12];
        days.forEach((d, e) -> {
            if (d.getYear() == year) {
                values[d.getMonthValue() - 1] += e;
            }
        });
        return values;
    }

    /**
     * A plain page: an SVG drawing of the series (a line, or bars side by side) and a table of the
     * same figures.
     */
    private static String html(String title, String unit, List<String> labels, double[][] series, int height, boolean line) {
        String[] colors = {"#2BB673", "#1E6FD9"};
        int width = Math.max(300, labels.size() * 24);
        double max = 0;
        for (double[] values : series) {
            for (double v : values) {
                max = Math.max(max, v);
            }
        }
        double scale = max > 0 ? (height - 20) / max : 0;
        StringBuilder svg = new StringBuilder();
        for (int k = 0; k < series.length; k++) {
            StringBuilder points = new StringBuilder();
            for (int i = 0; i < series[k].length; i++) {
                double x = (i + .5) * width / Math.max(1, labels.size());
                double y = height - series[k][i] * scale;
                if (line) {
                    points.append(String.format(Locale.US, "%.1f,%.1f ", x, y));
                } else {
                    double w = width / Math.max(1, labels.size()) / (series.length + 1.0);
                    svg.append(String.format(Locale.US, "<rect x=\"%.1f\" y=\"%.1f\" width=\"%.1f\" height=\"%.1f\" fill=\"%s\"/>",
                            x - w * series.length / 2 + k * w, y, w, height - y, colors[k]));
                }
            }
            if (line) {
                svg.append("<polyline fill=\"none\" stroke=\"").append(colors[k]).append("\" stroke-width=\"2\" points=\"").append(points).append("\"/>");
            }
        }
        StringBuilder table = new StringBuilder();
        for (int i = 0; i < labels.size(); i++) {
            table.append("<tr><td>").append(labels.get(i)).append("</td>");
            for (double[] values : series) {
                table.append(String.format(Locale.US, "<td>%.2f</td>", values[i]));
            }
            table.append("</tr>");
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>"
                + title + "</title></head><body style=\"margin:0;font-family:sans-serif\"><div>" + title + " (" + unit + ")</div>"
                + "<svg width=\"100%\" height=\"" + height + "\" viewBox=\"0 0 " + width + " " + height + "\" preserveAspectRatio=\"none\">"
                + svg + "</svg><table>" + table + "</table></body></html>";
    }
}
