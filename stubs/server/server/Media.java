// Stand-in server helpers for the files it serves: plain PNG images, simple text PDFs (invoice and
// quotation previews, seeded receipts) and Google's encoded polyline format.
package server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

final class Media {

    private Media() {
    }

    interface Pixels {
        int argb(int x, int y);
    }

    /** A w x h RGBA PNG whose pixels are given by the function. */
    static byte[] png(int w, int h, Pixels pixels) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
                for (int y = 0; y < h; y++) {
                    z.write(0);
                    for (int x = 0; x < w; x++) {
                        int c = pixels.argb(x, y);
                        z.write(c >> 16);
                        z.write(c >> 8);
                        z.write(c);
                        z.write(c >>> 24);
                    }
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            byte[] header = {0, 0, 0, 0, 0, 0, 0, 0, 8, 6, 0, 0, 0};
            put(header, 0, w);
            put(header, 4, h);
            chunk(out, "IHDR", header);
            chunk(out, "IDAT", raw.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A solid-colour PNG. */
    static byte[] solid(int w, int h, int argb) {
        return png(w, h, (x, y) -> argb);
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] len = new byte[4];
        put(len, 0, data.length);
        out.write(len, 0, 4);
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        out.write(t, 0, 4);
        out.write(data, 0, data.length);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        put(len, 0, (int) crc.getValue());
        out.write(len, 0, 4);
    }

    private static void put(byte[] b, int at, int v) {
        b[at] = (byte) (v >>> 24);
        b[at + 1] = (byte) (v >>> 16);
        b[at + 2] = (byte) (v >>> 8);
        b[at + 3] = (byte) v;
    }

    /** A one-or-more-page A4 PDF showing the lines in Helvetica (WinAnsi). */
    static byte[] pdf(List<String> lines) {
        int perPage = 60;
        int pages = Math.max(1, (lines.size() + perPage - 1) / perPage);
        List<byte[]> objects = new ArrayList<>();
        StringBuilder kids = new StringBuilder();
        for (int p = 0; p < pages; p++) kids.append(4 + 2 * p).append(" 0 R ");
        objects.add(ascii("<< /Type /Catalog /Pages 2 0 R >>"));
        objects.add(ascii("<< /Type /Pages /Kids [" + kids + "] /Count " + pages + " >>"));
        objects.add(ascii("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding /WinAnsiEncoding >>"));
        for (int p = 0; p < pages; p++) {
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            write(text, ascii("BT /F1 11 Tf 50 800 Td 13 TL\n"));
            for (String line : lines.subList(p * perPage, Math.min(lines.size(), (p + 1) * perPage))) {
                write(text, ascii("("));
                write(text, winAnsi(line));
                write(text, ascii(") Tj T*\n"));
            }
            write(text, ascii("ET"));
            objects.add(ascii("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 3 0 R >> >> /Contents "
                    + (5 + 2 * p) + " 0 R >>"));
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            write(stream, ascii("<< /Length " + text.size() + " >>\nstream\n"));
            write(stream, text.toByteArray());
            write(stream, ascii("\nendstream"));
            objects.add(stream.toByteArray());
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        write(out, ascii("%PDF-1.4\n"));
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.size(); i++) {
            offsets.add(out.size());
            write(out, ascii((i + 1) + " 0 obj\n"));
            write(out, objects.get(i));
            write(out, ascii("\nendobj\n"));
        }
        int xref = out.size();
        StringBuilder sb = new StringBuilder("xref\n0 " + (objects.size() + 1) + "\n0000000000 65535 f \n");
        for (int o : offsets) sb.append(String.format("%010d 00000 n \n", o));
        sb.append("trailer\n<< /Size ").append(objects.size() + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        write(out, ascii(sb.toString()));
        return out.toByteArray();
    }

    private static byte[] ascii(String s) {
        return s.getBytes(StandardCharsets.ISO_8859_1);
    }

    private static byte[] winAnsi(String s) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (char c : s.toCharArray()) {
            if (c == '(' || c == ')' || c == '\\') out.write('\\');
            // Only the euro sign is mapped to WinAnsi, so other characters above U+00FF become
            // '?', though WinAnsiEncoding also has glyphs such as the en dash and curly quotes.
            out.write(c == '\u20ac' ? 0x80 : c < 256 && c >= 32 ? c : '?');
        }
        return out.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, byte[] b) {
        out.write(b, 0, b.length);
    }

    /** Content for a seeded document of the given type. */
    static byte[] sample(String mimetype, String name) {
        if ("application/pdf".equals(mimetype)) return pdf(List.of(name == null ? "Document" : name));
        if (mimetype != null && mimetype.startsWith("image/")) return solid(120, 160, 0xFFE0E0D0);
        return (name == null ? "" : name).getBytes(StandardCharsets.UTF_8);
    }

    /** Google's encoded polyline of (lat, lng) points. */
    static String encodePolyline(List<double[]> latLngs) {
        StringBuilder sb = new StringBuilder();
        long lastLat = 0, lastLng = 0;
        for (double[] p : latLngs) {
            long lat = Math.round(p[0] * 1e5), lng = Math.round(p[1] * 1e5);
            encode(sb, lat - lastLat);
            encode(sb, lng - lastLng);
            lastLat = lat;
            lastLng = lng;
        }
        return sb.toString();
    }

    private static void encode(StringBuilder sb, long v) {
        v = v < 0 ? ~(v << 1) : v << 1;
        while (v >= 0x20) {
            sb.append((char) ((0x20 | (v & 0x1f)) + 63));
            v >>= 5;
        }
        sb.append((char) (v + 63));
    }

    /** The (lat, lng) points of an encoded polyline. */
    static List<double[]> decodePolyline(String s) {
        List<double[]> out = new ArrayList<>();
        int i = 0;
        long lat = 0, lng = 0;
        while (i < s.length()) {
            long[] v = new long[2];
            for (int k = 0; k < 2; k++) {
                long result = 0;
                int shift = 0, b;
                do {
                    b = s.charAt(i++) - 63;
                    result |= (long) (b & 0x1f) << shift;
                    shift += 5;
                } while (b >= 0x20 && i < s.length());
                v[k] = (result & 1) != 0 ? ~(result >> 1) : result >> 1;
            }
            lat += v[0];
            lng += v[1];
            out.add(new double[]{lat / 1e5, lng / 1e5});
        }
        return out;
    }
}
