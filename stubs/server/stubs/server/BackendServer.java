// Stands in for the app's back-end server (its passport and payserver paths), run in-process.
package stubs.server;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Listens on 127.0.0.1; the app reaches it as its HTTP proxy, so any Host is served. */
public final class BackendServer {
    private static final ObjectMapper OM = new ObjectMapper().enable(JsonParser.Feature.ALLOW_COMMENTS);
    private static final long ACCESS_MS = 30 * 60_000L, REFRESH_MS = 7 * 24 * 3_600_000L;

    /** A token: whose it is, its partner (access <-> refresh) and until when it lives. */
    private static final class Tok {
        final String idno, pair;
        long until;
        Tok(String idno, String pair, long ms) { this.idno = idno; this.pair = pair; until = System.currentTimeMillis() + ms; }
        boolean live() { return System.currentTimeMillis() < until; }
    }

    /** A refused request: business error (400 + Error header), or 401 when the message is null. */
    private static final class Fail extends RuntimeException {
        Fail(String msg) { super(msg, null, false, false); }
    }

    private final HttpServer http;
    private final JsonNode data;
    private final Map<String, Tok> access = new HashMap<>(), refresh = new HashMap<>();

    private BackendServer(int port) throws IOException {
        data = OM.readTree(res("data.json"));
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() { return http.getAddress().getPort(); }

    public void stop() { http.stop(0); }

    // Test hooks: the sn of this year's record, what /pensqfy/auth stored, and forcing a 401.
    public synchronized String sn(String idno) { JsonNode p = person(idno); return p == null ? null : sn(p); }

    public synchronized String phone(String sn) { JsonNode p = bySn(sn); return p == null ? null : p.path("phone").asText(); }

    public synchronized boolean authenticated(String sn) { JsonNode p = bySn(sn); return p != null && p.path("authenticated").asBoolean(); }

    public synchronized void expire(String accessToken) { Tok t = access.get(accessToken); if (t != null) t.until = 0; }

    private void handle(HttpExchange ex) throws IOException {
        int code = 200;
        byte[] body = new byte[0];
        try {
            Object out;
            synchronized (this) { out = route(ex); }
            if (out == null) code = 404;
            else if (out instanceof byte[]) body = (byte[]) out;
            else {
                ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
                body = OM.writeValueAsBytes(out);
            }
        } catch (Fail f) {
            code = f.getMessage() == null ? 401 : 400;
            if (code == 400) ex.getResponseHeaders().set("Error", URLEncoder.encode(f.getMessage(), "UTF-8"));
        } catch (Exception e) {
            code = 500;
        }
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    private Object route(HttpExchange ex) throws IOException {
        String r = ex.getRequestMethod() + " " + ex.getRequestURI().getPath();
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        String[] g;
        if ((g = at(r, "GET /passport/exist/(\\w+)/([\\w-]+)\\.action")) != null) {
            ObjectNode p = person(g[1]);
            if (p == null || !p.get("region").asText().equals(g[0])) throw new Fail("该身份证号码在本地区没有参保登记信息");
            face(p);
            return Collections.singletonMap("res", "OK");
        }
        if ((g = at(r, "(GET|POST) /passport/auth\\.action")) != null) {
            if (g[0].equals("POST")) body(ex).fields().forEachRemaining(e -> q.put(e.getKey(), e.getValue().asText("")));
            if (!"password".equals(q.get("grant_type"))) throw new Fail("不支持的授权方式");
            ObjectNode p = person(q.get("username"));
            if (p == null) throw new Fail("该身份证号码没有参保登记信息");
            face(p);
            if (q.getOrDefault("password", "").isEmpty()) throw new Fail("缺少人脸数据，无法登录");
            return issue(p.get("idno").asText());
        }
        if (at(r, "GET /passport/refresh\\.action") != null) {
            Tok t = refresh.remove(q.getOrDefault("refresh_token", ""));
            if (t == null || !t.live()) throw new Fail("刷新令牌无效或已过期，请重新登录");
            access.remove(t.pair);
            return issue(t.idno);
        }
        if ((g = at(r, "GET /passport/app/udp/chk/([\\w.]+)\\.action")) != null) {
            ObjectNode u = app(g[0]).deepCopy();
            try {
                u.put("update", u.get("versionCode").asInt() > Integer.parseInt(q.get("versionCode")));
            } catch (NumberFormatException e) {
                throw new Fail("版本号格式不正确");
            }
            return u.put("url", "http://" + ex.getRequestHeaders().getFirst("Host") + "/passport/app/dl/" + g[0] + ".apk");
        }
        if ((g = at(r, "GET /passport/app/dl/([\\w.]+)\\.apk")) != null) {
            app(g[0]);
            return file(ex, "application/vnd.android.package-archive", res("app.apk"));
        }
        if ((g = at(r, "GET /payserver/order/info/(\\w+)")) != null) return order(who(ex, g[0]), false);
        if ((g = at(r, "POST /payserver/order/calc/(\\w+)")) != null) return order(who(ex, g[0]), true);
        if ((g = at(r, "GET /payserver/pensqfy/perauth/(\\w+)")) != null) return record(who(ex, g[0]));
        if ((g = at(r, "POST /payserver/pensqfy/auth/(\\w+)")) != null) {
            ObjectNode p = who(ex, g[0]);
            JsonNode b = body(ex);
            if (!sn(p).equals(b.path("sn").asText())) throw new Fail("认证编号与本人不符");
            if (b.path("faceImg0").asText("").isEmpty()) throw new Fail("缺少本人人脸照片，无法认证");
            String phone = b.path("ext").path("phoneSelf").asText("");
            if (!phone.isEmpty()) p.put("phone", phone);
            p.put("authenticated", true);
            return record(p);
        }
        if ((g = at(r, "GET /payserver/pensqfy/orginfo/(\\w+)/(\\w+)")) != null) {
            who(ex, g[0]);
            JsonNode o = data.get("orgs").get(g[1]);
            if (o == null) throw new Fail("没有该地区的社区信息：" + g[1]);
            return o;
        }
        if ((g = at(r, "GET /payserver/pdf/qry/(\\w+)/(\\w+)/(\\w+)")) != null) {
            ObjectNode p = who(ex, g[0]);
            if (!g[1].equals("01")) throw new Fail("不支持的证明类型：" + g[1]);
            if (!sn(p).equals(g[2])) throw new Fail("认证编号与本人不符");
            if (!p.path("authenticated").asBoolean()) throw new Fail("本年度尚未完成认证，无法出具证明");
            return file(ex, "application/pdf", pdf(p));
        }
        return null;
    }

    /** The person of the live access cookie, who must belong to the region in the path. */
    private ObjectNode who(HttpExchange ex, String region) {
        Tok t = null;
        for (String h : ex.getRequestHeaders().getOrDefault("Cookie", List.of()))
            for (String c : h.split(";")) {
                String[] kv = c.trim().split("=", 2);
                Tok x = kv.length == 2 && kv[0].equals("access") ? access.get(kv[1]) : null;
                if (x != null && x.live()) t = x;
            }
        if (t == null) throw new Fail(null);
        ObjectNode p = person(t.idno);
        if (!p.get("region").asText().equals(region)) throw new Fail("地区编码与参保人所在地区不符");
        return p;
    }

    private Map<String, String> issue(String idno) {
        String accessToken = UUID.randomUUID().toString().replace("-", "");
        String refreshToken = UUID.randomUUID().toString().replace("-", "");
        access.put(accessToken, new Tok(idno, refreshToken, ACCESS_MS));
        refresh.put(refreshToken, new Tok(idno, accessToken, REFRESH_MS));
        Map<String, String> m = new LinkedHashMap<>();
        m.put("token", accessToken);
        m.put("refreshToken", refreshToken);
        return m;
    }

    /**
     * Unpaid items per insurance. Priced (calc; its request has no body): principal = the item's first
     * pay grade's value; overdue months = whole months from its timeEnd month to this month (0 if not
     * past); interest = principal x 0.5% and late fee = principal x 1.5% per overdue month.
     */
    private ObjectNode order(JsonNode p, boolean priced) {
        ObjectNode o = OM.createObjectNode(), map = o.putObject("payInfoMap"), sub = OM.createObjectNode();
        BigDecimal total = BigDecimal.ZERO;
        for (String ins : new String[] {"001", "002"}) {
            ArrayNode list = map.putArray(ins);
            JsonNode grades = data.get("grades").get(ins);
            BigDecimal s = BigDecimal.ZERO;
            for (JsonNode it : p.path("items").path(ins)) {
                ObjectNode n = list.addObject().put("sino", p.get("sino").asText()).put("code", ins);
                n.setAll((ObjectNode) it);
                n.set("payGradeInfoDTOList", grades);
                if (!priced) continue;
                BigDecimal pr = cents(new BigDecimal(grades.get(0).get("value").asText()));
                long m = Math.max(0, ChronoUnit.MONTHS.between(YearMonth.parse(it.get("timeEnd").asText(),
                        DateTimeFormatter.ofPattern(it.get("timeFormat").asText())), YearMonth.now()));
                BigDecimal in = cents(pr.multiply(new BigDecimal("0.005")).multiply(BigDecimal.valueOf(m)));
                BigDecimal lf = cents(pr.multiply(new BigDecimal("0.015")).multiply(BigDecimal.valueOf(m)));
                n.putObject("payMoneyDTO").put("principal", pr.toPlainString())
                        .put("interest", in.toPlainString()).put("latefee", lf.toPlainString());
                s = s.add(pr).add(in).add(lf);
            }
            sub.put(ins, s.setScale(2).toPlainString());
            total = total.add(s);
        }
        if (priced) o.<ObjectNode>set("subtotal", sub).put("total", total.setScale(2).toPlainString());
        return o;
    }

    private static BigDecimal cents(BigDecimal v) { return v.setScale(2, RoundingMode.HALF_UP); }

    /** This year's authentication record (PensqfyInfoDTO); ext only when a phone is stored. */
    private ObjectNode record(JsonNode p) {
        String y = String.valueOf(LocalDate.now().getYear()), acc = p.get("account").asText();
        ObjectNode o = OM.createObjectNode().put("bank", p.get("bank").asText())
                .put("maskAccount", acc.substring(0, 4) + "*".repeat(acc.length() - 8) + acc.substring(acc.length() - 4))
                .put("sn", sn(p)).put("keyword", data.get("keyword").asText())
                .put("keywordOffset", data.get("keywordOffset").asText())
                .put("org", p.get("org").asText()).put("orgcode", p.get("orgcode").asText())
                .put("timeStart", y + "01").put("timeEnd", y + "12").put("timeFormat", "yyyyMM").put("timeBetween", "至");
        if (!p.path("phone").asText().isEmpty()) o.putObject("ext").put("phoneSelf", p.get("phone").asText());
        return o;
    }

    /** A one-page PDF certificate; text is ASCII (Helvetica), so the Chinese name is left out. */
    private byte[] pdf(JsonNode p) {
        String text = "BT /F1 16 Tf 72 760 Td (Pensioner authentication certificate) Tj /F1 12 Tf 0 -32 Td (ID number: "
                + p.get("idno").asText() + ") Tj 0 -20 Td (SN: " + sn(p) + ") Tj 0 -20 Td (Authenticated for "
                + LocalDate.now().getYear() + ", issued " + LocalDate.now() + ") Tj ET";
        String[] obj = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream"};
        StringBuilder b = new StringBuilder("%PDF-1.4\n"), x = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
        for (int i = 0; i < obj.length; i++) {
            x.append(String.format("%010d 00000 n \n", b.length()));
            b.append(i + 1).append(" 0 obj\n").append(obj[i]).append("\nendobj\n");
        }
        int start = b.length();
        b.append(x).append("trailer\n<< /Size 6 /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
        return b.toString().getBytes(StandardCharsets.US_ASCII);
    }

    private String sn(JsonNode p) { return p.get("region").asText() + LocalDate.now().getYear() + p.get("no").asText(); }

    private ObjectNode person(String idno) {
        String id = idno == null ? "" : idno.replace("-", "").toUpperCase();
        for (JsonNode p : data.get("people")) if (p.get("idno").asText().equals(id)) return (ObjectNode) p;
        return null;
    }

    private JsonNode bySn(String sn) {
        for (JsonNode p : data.get("people")) if (sn(p).equals(sn)) return p;
        return null;
    }

    private static void face(JsonNode p) {
        if (!p.get("face").asBoolean()) throw new Fail("该参保人尚未注册人脸信息，请先到社保经办机构采集");
    }

    private ObjectNode app(String pkg) {
        JsonNode a = data.get("apps").get(pkg);
        if (a == null) throw new Fail("未知的应用：" + pkg);
        return (ObjectNode) a;
    }

    private static byte[] file(HttpExchange ex, String type, byte[] b) {
        ex.getResponseHeaders().set("Content-Type", type);
        return b;
    }

    private static byte[] res(String name) throws IOException {
        try (InputStream in = BackendServer.class.getResourceAsStream(name)) { return in.readAllBytes(); }
    }

    private static JsonNode body(HttpExchange ex) throws IOException {
        byte[] b = ex.getRequestBody().readAllBytes();
        return b.length == 0 ? OM.createObjectNode() : OM.readTree(b);
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null) for (String kv : raw.split("&")) {
            String[] a = kv.split("=", 2);
            q.put(URLDecoder.decode(a[0], StandardCharsets.UTF_8), a.length > 1 ? URLDecoder.decode(a[1], StandardCharsets.UTF_8) : "");
        }
        return q;
    }

    private static String[] at(String r, String re) {
        Matcher m = Pattern.compile(re).matcher(r);
        if (!m.matches()) return null;
        String[] g = new String[m.groupCount()];
        for (int i = 0; i < g.length; i++) g[i] = m.group(i + 1);
        return g;
    }
}
