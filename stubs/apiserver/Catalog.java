// Part of the web API replacement (ClosetApiServer): what the server offers every user alike:
// currencies (with their flag pictures), basic settings, the Pro intro, products, fonts (with their
// files), the product info extractor of the web import, the latest Android release and the guide pages.
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

final class Catalog {
    static final String FONT_PATH = "/files/fonts/";
    static final String APK_PATH = "/files/apk/";
    static final String DOCS_PATH = "/docs/";
    static final String FLAG_PATH = "/files/flags/";
    /** Font files in the server's resources (apiserver/fonts/), by file name, with their display names. */
    private static final String[][] FONTS = {{"DejaVuSans-ExtraLight.ttf", "DejaVu Sans ExtraLight"}};

    private final ClosetApiServer server;
    private final Map<String, byte[]> fontFiles = new LinkedHashMap<>();
    private final Map<String, byte[]> fontPreviews = new LinkedHashMap<>();
    private JsonObject release;
    private byte[] apk;

    Catalog(ClosetApiServer server) {
        this.server = server;
    }

    // MARK: - Currencies

    /** Code, name, symbol, flag colour (its picture is one rectangle of it) and units per 1 US dollar. */
    private static final String[][] CURRENCIES = {
            {"CNY", "Chinese Yuan", "¥", "DE2910", "7.1800"},
            {"USD", "US Dollar", "$", "3C3B6E", "1.0000"},
            {"EUR", "Euro", "€", "003399", "0.9200"},
            {"GBP", "British Pound", "£", "012169", "0.7900"},
            {"JPY", "Japanese Yen", "¥", "BC002D", "151.2000"},
            {"HKD", "Hong Kong Dollar", "HK$", "EE1C25", "7.8200"},
            {"TWD", "New Taiwan Dollar", "NT$", "000095", "32.1000"},
            {"KRW", "South Korean Won", "₩", "0047A0", "1365.0000"},
            {"SGD", "Singapore Dollar", "S$", "EF3340", "1.3500"},
            {"AUD", "Australian Dollar", "A$", "00008B", "1.5200"},
            {"CAD", "Canadian Dollar", "C$", "FF0000", "1.3600"},
    };

    JsonElement currencies() {
        JsonArray list = new JsonArray();
        for (String[] c : CURRENCIES) {
            JsonObject rate = new JsonObject();
            rate.addProperty("base", "USD");
            rate.addProperty("value", c[4]);
            JsonObject currency = new JsonObject();
            currency.addProperty("code", c[0]);
            currency.addProperty("icon", server.rootUrl() + FLAG_PATH.substring(1) + c[0] + ".png");
            currency.add("rate", rate);
            currency.addProperty("name", c[1]);
            currency.addProperty("symbol", c[2]);
            list.add(currency);
        }
        return list;
    }

    /** The flag picture of a currency ("USD.png"): a rectangle in its flag colour, as a PNG; null for another name. */
    private static byte[] flag(String name) throws IOException {
        for (String[] c : CURRENCIES) {
            if (name.equals(c[0] + ".png")) {
                BufferedImage image = new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB);
                Graphics2D g = image.createGraphics();
                g.setColor(new Color(Integer.parseInt(c[3], 16)));
                g.fillRect(0, 0, 60, 40);
                g.dispose();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                ImageIO.write(image, "png", out);
                return out.toByteArray();
            }
        }
        return null;
    }

    // MARK: - Settings and Pro intro

    /** Shop platforms of the web import: name, colour, address and the host parts of its links. */
    private static final String[][] PLATFORMS = {
            {"Taobao", "#FF5000", "https://www.taobao.com", "taobao.com"},
            {"Tmall", "#FF0036", "https://www.tmall.com", "tmall.com"},
            {"JD", "#E1251B", "https://www.jd.com", "jd.com"},
    };

    JsonElement basicSettings() {
        JsonObject itemLink = new JsonObject();
        for (String[] p : PLATFORMS) {
            JsonArray hosts = new JsonArray();
            hosts.add(p[3]);
            itemLink.add(p[0], hosts);
        }
        JsonObject settings = new JsonObject();
        settings.addProperty("backup_guide_url", server.rootUrl() + DOCS_PATH.substring(1) + "backup");
        settings.add("item_link", itemLink);
        settings.addProperty("user_guide_url", server.rootUrl() + DOCS_PATH.substring(1) + "guide");
        settings.addProperty("validate_purchase", 0);
        settings.add("wechat_official", null);
        settings.add("weibo_official", null);
        settings.addProperty("cloud_point_guide_url", server.rootUrl() + DOCS_PATH.substring(1) + "cloud-points");
        return settings;
    }

    private static final String[][] DOCS = {
            {"guide", "User guide", "Add items from photos or a shop page, combine them into outfits, log what you wear in"
                    + " the calendar and keep ideas in albums. Each closet keeps its own items, outfits and options."},
            {"backup", "Cloud backup", "A backup zips every closet with its images and uploads it to your account. Restore"
                    + " downloads the latest backup and replaces the data on this device. Backups count against your"
                    + " storage space, restores against your monthly download traffic."},
            {"cloud-points", "Cloud points", "Cloud points pay for storage space and download traffic beyond your plan."},
    };

    JsonElement proIntro() {
        String[][] features = {
                {"Unlimited items", "Add as many items as you own", "Free: 30 items"},
                {"Unlimited outfits", "Keep every combination you like", "Free: 30 outfits"},
                {"More closets", "Keep separate closets", "Free: 2 closets"},
                {"Cloud backup", "Back up and restore your closets", "Pro only"},
                {"Weather", "Fetch the day's weather for your calendar", "Pro only"},
                {"App lock", "Lock the app with a passcode", "Pro only"},
                {"Export", "Export items to a spreadsheet", "Pro only"},
        };
        JsonArray featureList = new JsonArray();
        for (String[] f : features) {
            JsonObject feature = new JsonObject();
            feature.addProperty("title", f[0]);
            feature.addProperty("subtitle", f[1]);
            feature.addProperty("limit", f[2]);
            featureList.add(feature);
        }
        JsonArray titles = new JsonArray();
        titles.add("Pro features");
        titles.add("Reviews");
        JsonObject intro = new JsonObject();
        intro.add("header_titles", titles);
        intro.add("features", featureList);
        intro.add("news", new JsonArray());
        return intro;
    }

    // MARK: - Products

    /** type, code, name, description, price (CNY). */
    private static final String[][] PRODUCTS = {
            {"premium", "lifetime", "Lifetime", "Pro for good, paid once", "198.00"},
            {"premium", "yearly", "Yearly", "Pro for a year", "68.00"},
            {"premium", "monthly", "Monthly", "Pro for a month", "12.00"},
            {"recharge", "points_100", "100 points", "100 cloud points", "10.00"},
            {"recharge", "points_500", "500 points", "500 cloud points", "45.00"},
            {"recharge", "points_1000", "1000 points", "1000 cloud points", "80.00"},
    };

    private static JsonObject productJson(String[] p) {
        JsonObject product = new JsonObject();
        product.addProperty("code", p[1]);
        product.addProperty("name", p[2]);
        product.addProperty("description", p[3]);
        product.addProperty("price", p[4]);
        return product;
    }

    JsonElement products(String type) throws ClosetApiServer.ApiError {
        if (!"premium".equals(type) && !"recharge".equals(type)) {
            throw new ClosetApiServer.ApiError(422, "Unknown product type");
        }
        JsonArray list = new JsonArray();
        for (String[] p : PRODUCTS) {
            if (p[0].equals(type)) {
                list.add(productJson(p));
            }
        }
        return list;
    }

    JsonObject product(String code) {
        for (String[] p : PRODUCTS) {
            if (p[1].equals(code)) {
                return productJson(p);
            }
        }
        return null;
    }

    // MARK: - Fonts

    JsonElement fonts() {
        JsonArray list = new JsonArray();
        for (String[] f : FONTS) {
            JsonObject font = new JsonObject();
            font.addProperty("path", f[0]);
            font.addProperty("name", f[1]);
            font.addProperty("preview_url", server.rootUrl() + FONT_PATH.substring(1) + f[0] + ".png");
            font.addProperty("url", server.rootUrl() + FONT_PATH.substring(1) + f[0]);
            list.add(font);
        }
        return list;
    }

    private synchronized byte[] fontFile(String fileName) throws IOException {
        for (String[] f : FONTS) {
            if (f[0].equals(fileName) && !fontFiles.containsKey(fileName)) {
                try (InputStream in = Catalog.class.getResourceAsStream("/apiserver/fonts/" + fileName)) {
                    fontFiles.put(fileName, in == null ? null : ClosetApiServer.readAll(in));
                }
            }
        }
        return fontFiles.get(fileName);
    }

    /** The font's name drawn in the font itself, as a PNG. */
    private synchronized byte[] fontPreview(String fileName) throws IOException {
        byte[] file = fontFile(fileName);
        if (file == null) {
            return null;
        }
        if (!fontPreviews.containsKey(fileName)) {
            String name = null;
            for (String[] f : FONTS) {
                if (f[0].equals(fileName)) {
                    name = f[1];
                }
            }
            try {
                Font font = Font.createFont(Font.TRUETYPE_FONT, new ByteArrayInputStream(file)).deriveFont(36f);
                BufferedImage image = new BufferedImage(480, 64, BufferedImage.TYPE_INT_ARGB);
                Graphics2D g = image.createGraphics();
                g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
                g.setColor(Color.BLACK);
                g.setFont(font);
                g.drawString(name, 8, 46);
                g.dispose();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                ImageIO.write(image, "png", out);
                fontPreviews.put(fileName, out.toByteArray());
            } catch (java.awt.FontFormatException e) {
                throw new IOException(e);
            }
        }
        return fontPreviews.get(fileName);
    }

    // MARK: - Web import

    JsonElement productInfoExtractor() {
        JsonArray platforms = new JsonArray();
        for (String[] p : PLATFORMS) {
            JsonObject platform = new JsonObject();
            platform.addProperty("name", p[0]);
            platform.addProperty("color", p[1]);
            platform.addProperty("url", p[2]);
            platforms.add(platform);
        }
        JsonObject extractor = new JsonObject();
        extractor.addProperty("content", EXTRACTOR);
        extractor.add("platforms", platforms);
        return extractor;
    }

    /**
     * WebImportActivity runs "(content)()" in the page; the object it returns reaches
     * WebImportValueCallback as JSON and is read into an ECItem (title, price, promo_price, brand,
     * images, platform, url). It reads schema.org Product data, then Open Graph and product meta
     * tags, then the page's large images.
     */
    static final String EXTRACTOR = """
            function () {
              function meta(names) {
                for (var i = 0; i < names.length; i++) {
                  var el = document.querySelector('meta[property="' + names[i] + '"],meta[name="' + names[i] + '"],meta[itemprop="' + names[i] + '"]');
                  if (el && el.getAttribute('content')) return el.getAttribute('content').trim();
                }
                return '';
              }
              function text(v) {
                if (v == null) return '';
                if (Array.isArray(v)) return v.length ? text(v[0]) : '';
                if (typeof v === 'object') return text(v.name || v['@value'] || '');
                return String(v).trim();
              }
              function findProduct(node) {
                if (!node || typeof node !== 'object') return null;
                if (Array.isArray(node)) {
                  for (var i = 0; i < node.length; i++) { var f = findProduct(node[i]); if (f) return f; }
                  return null;
                }
                var type = node['@type'];
                if (type === 'Product' || (Array.isArray(type) && type.indexOf('Product') >= 0)) return node;
                return node['@graph'] ? findProduct(node['@graph']) : null;
              }
              var product = null;
              var scripts = document.querySelectorAll('script[type="application/ld+json"]');
              for (var i = 0; i < scripts.length && !product; i++) {
                try { product = findProduct(JSON.parse(scripts[i].textContent)); } catch (e) {}
              }
              product = product || {};
              var offer = Array.isArray(product.offers) ? product.offers[0] : (product.offers || {});
              var images = [];
              function add(src) {
                if (!src) return;
                var url;
                try { url = new URL(src, location.href).href; } catch (e) { return; }
                if (/^https?:/.test(url) && images.indexOf(url) < 0) images.push(url);
              }
              [].concat(product.image || []).forEach(function (image) { add(typeof image === 'object' ? image.url : image); });
              var tags = document.querySelectorAll('meta[property="og:image"],meta[name="og:image"],meta[name="twitter:image"]');
              for (var j = 0; j < tags.length; j++) add(tags[j].getAttribute('content'));
              var imgs = document.images;
              for (var k = 0; k < imgs.length; k++) {
                if ((imgs[k].naturalWidth || imgs[k].width) >= 200 && (imgs[k].naturalHeight || imgs[k].height) >= 200) {
                  add(imgs[k].currentSrc || imgs[k].src);
                }
              }
              var promo = meta(['product:sale_price:amount']);
              return {
                title: text(product.name) || meta(['og:title', 'twitter:title']) || document.title.trim(),
                price: text(offer.price || offer.lowPrice) || meta(['product:price:amount', 'og:price:amount', 'price']),
                promo_price: promo || null,
                brand: text(product.brand) || meta(['product:brand', 'og:brand', 'brand']),
                images: images,
                platform: location.hostname,
                url: location.href
              };
            }""";

    // MARK: - Releases

    synchronized void putRelease(String version, int versionCode, String changelog, boolean forceUpdate, byte[] apk) {
        JsonObject json = new JsonObject();
        json.addProperty("version", version);
        json.addProperty("changelog", changelog);
        json.addProperty("platform", "android");
        json.addProperty("version_code", String.valueOf(versionCode));
        json.addProperty("force_update", forceUpdate);
        json.addProperty("download_url", server.rootUrl() + APK_PATH.substring(1) + "app-" + versionCode + ".apk");
        release = json;
        this.apk = apk != null ? apk : madeApk(version, versionCode);
    }

    /** A small package of its own for a release put without one: a zip holding the version. */
    private static byte[] madeApk(String version, int versionCode) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            // The zip holds only version.txt, with no AndroidManifest.xml and no signature, so
            // Android's package installer cannot install it as an app; it only gives the release's
            // download link some bytes to serve.
            zip.putNextEntry(new ZipEntry("version.txt"));
            zip.write((version + " (" + versionCode + ")").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    /** The release put there, or null when none was. */
    synchronized JsonElement latestRelease() {
        return release == null ? null : release.deepCopy();
    }

    // MARK: - Files

    /** Font files and previews, currency flags, the release's APK and the guide pages; false for any other path. */
    boolean serveFile(ClosetApiServer.Request req) throws IOException, ClosetApiServer.ApiError {
        byte[] data = null;
        String type = null;
        if (req.path.startsWith(FONT_PATH)) {
            String name = ClosetApiServer.urlDecode(req.path.substring(FONT_PATH.length()));
            if (name.endsWith(".png")) {
                data = fontPreview(name.substring(0, name.length() - 4));
                type = "image/png";
            } else {
                data = fontFile(name);
                type = "font/ttf";
            }
        } else if (req.path.startsWith(FLAG_PATH)) {
            data = flag(req.path.substring(FLAG_PATH.length()));
            type = "image/png";
        } else if (req.path.startsWith(APK_PATH)) {
            synchronized (this) {
                if (release != null && release.get("download_url").getAsString().endsWith(req.path)) {
                    data = apk;
                }
            }
            type = "application/vnd.android.package-archive";
        } else if (req.path.startsWith(DOCS_PATH)) {
            for (String[] doc : DOCS) {
                if (req.path.equals(DOCS_PATH + doc[0])) {
                    data = ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + doc[1] + "</title></head><body><h1>"
                            + doc[1] + "</h1><p>" + doc[2] + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
                }
            }
            type = "text/html; charset=utf-8";
        } else {
            return false;
        }
        if (data == null) {
            throw new ClosetApiServer.ApiError(404, "Not found");
        }
        if (!req.method.equals("GET") && !req.method.equals("HEAD")) {
            throw new ClosetApiServer.ApiError(405, "Method not allowed");
        }
        req.exchange.getResponseHeaders().set("Content-Type", type);
        if (req.method.equals("HEAD")) {
            req.exchange.getResponseHeaders().set("Content-Length", String.valueOf(data.length));
            req.exchange.sendResponseHeaders(200, -1);
            return true;
        }
        req.exchange.sendResponseHeaders(200, data.length);
        try (OutputStream out = req.exchange.getResponseBody()) {
            out.write(data);
        }
        return true;
    }
}
