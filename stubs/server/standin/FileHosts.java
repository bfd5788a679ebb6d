/*
 * Stand-in (test support, not part of the app): the other hosts the app fetches files from:
 * pictures of every image host (a plain placeholder picture, one solid colour each), uploaded
 * avatars and verse images, audio of the audio posts (a short silent clip), preset Bible files
 * (.yes), the style sheets of articles, Q&A and guides, font files (copies of the machine's DejaVu
 * fonts), terms pages, the share page and the live-chat script (live chat itself is not rebuilt).
 */
package standin;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

final class FileHosts {
    private final AppData d;
    private final Map<String, byte[]> pngs = new HashMap<String, byte[]>();

    FileHosts(AppData data) {
        this.d = data;
    }

    void handle(Http h) throws IOException {
        String host = h.host;
        String p = h.path;
        byte[] upload;
        synchronized (d) {
            upload = d.uploads.get(p);
        }
        if (upload != null) {
            h.send(200, "image/jpeg", upload);
        } else if (p.startsWith("/easyread/files/bible/") && p.endsWith(".yes")) {
            String name = p.substring(p.lastIndexOf('/') + 1, p.length() - 4);
            byte[] yes;
            synchronized (d) {
                yes = d.presetFiles.get(name);
            }
            if (yes == null) h.notFound();
            else h.send(200, "application/octet-stream", yes);
        } else if (p.endsWith(".wav") || p.endsWith(".mp3")) {
            h.send(200, "audio/wav", silentWav());
        } else if (p.endsWith(".css")) {
            h.send(200, "text/css; charset=utf-8", css(p).getBytes("UTF-8"));
        } else if (host.equals("cdn.example") && p.endsWith(".ttf")) {
            byte[] font = font(p.substring(p.lastIndexOf('/') + 1));
            if (font == null) h.notFound();
            else h.send(200, "font/ttf", font);
        } else if (p.endsWith(".txt")) {
            h.send(200, "text/plain; charset=utf-8", "This font is free software; see its licence.".getBytes("UTF-8"));
        } else if (p.endsWith(".png") || p.endsWith(".jpg") || p.endsWith(".jpeg") || p.endsWith(".webp")) {
            h.send(200, "image/png", png(p));
        } else if (p.startsWith("/term/") || host.equals("www.share-page.example")) {
            String title = p.contains("privacy") ? "Privacy policy" : p.contains("terms") ? "Terms of use" : "EasyBible";
            h.send(200, "text/html; charset=utf-8", ("<html><head><title>" + title + "</title></head><body><h1>" + title
                    + "</h1><p>Stand-in page of " + host + p + ".</p></body></html>").getBytes("UTF-8"));
        } else if (host.equals("chat-assets.example")) {
            String body = p.endsWith(".js")
                    ? "window.Tawk_API = window.Tawk_API || {}; /* live chat is not part of the stand-in */"
                    : "<html><body><p>Live chat is not available here.</p></body></html>";
            h.send(200, p.endsWith(".js") ? "application/javascript" : "text/html; charset=utf-8", body.getBytes("UTF-8"));
        } else {
            h.notFound();
        }
    }

    private static String css(String path) {
        String size = path.contains("guid") ? "16px" : "17px";
        return "body { font-size: " + size + "; line-height: 1.6; margin: 0; }\n"
                + "p { margin: 0 0 0.8em 0; }\nh3 { font-weight: bold; }\nimg { max-width: 100%; }\n";
    }

    /** The picture of this path: a plain square of a colour of its own, so that pictures differ. */
    private synchronized byte[] png(String path) throws IOException {
        byte[] png = pngs.get(path);
        if (png == null) {
            BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setColor(new Color(0x404040 | (path.hashCode() & 0xBFBFBF)));
            g.fillRect(0, 0, 64, 64);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            png = out.toByteArray();
            pngs.put(path, png);
        }
        return png;
    }

    private static byte[] font(String name) throws IOException {
        File f = new File("/usr/share/fonts/truetype/dejavu", name.replace("..", ""));
        if (!f.isFile()) return null;
        InputStream in = new FileInputStream(f);
        try {
            return Http.readAll(in);
        } finally {
            in.close();
        }
    }

    /** Half a second of silence, 8 kHz 8-bit mono. */
    private static byte[] silentWav() {
        int n = 4000;
        byte[] b = new byte[44 + n];
        put(b, 0, "RIFF");
        le(b, 4, 36 + n);
        put(b, 8, "WAVEfmt ");
        le(b, 16, 16);
        b[20] = 1;
        b[22] = 1;
        le(b, 24, 8000);
        le(b, 28, 8000);
        b[32] = 1;
        b[34] = 8;
        put(b, 36, "data");
        le(b, 40, n);
        for (int i = 44; i < b.length; i++) b[i] = (byte) 0x80;
        return b;
    }

    private static void put(byte[] b, int at, String s) {
        for (int i = 0; i < s.length(); i++) b[at + i] = (byte) s.charAt(i);
    }

    private static void le(byte[] b, int at, int v) {
        b[at] = (byte) v;
        b[at + 1] = (byte) (v >> 8);
        b[at + 2] = (byte) (v >> 16);
        b[at + 3] = (byte) (v >> 24);
    }
}
