/*
 * Stand-in for the app's backend server (part of it): the images its data points at. img/NAME.png is a small solid
 * placeholder whose colour comes from the name, so items tell apart; img/qr/NAME.png is the QR code (made by ZXing) of
 * an invite code or a WeChat QR ticket.
 */
package backend;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

import javax.imageio.ImageIO;

final class Images {

    static final int SIZE = 120, QR_SIZE = 240;

    private Images() {
    }

    /** The PNG for a path under img/, or null when there is none. */
    static byte[] png(String path) {
        if (!path.endsWith(".png")) return null;
        String name = path.substring(0, path.length() - 4);
        if (name.startsWith("qr/")) {
            String text = Server.data.qrTexts.get(name.substring(3));
            return text == null ? null : qr(text);
        }
        if (name.isEmpty() || name.contains("/")) return null;
        BufferedImage image = new BufferedImage(SIZE, SIZE, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB(((name.hashCode() * 0x9E3779B1) >>> 16) / 65536f, 0.55f, 0.85f);
        for (int y = 0; y < SIZE; y++) {
            for (int x = 0; x < SIZE; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        return encode(image);
    }

    private static byte[] qr(String text) {
        try {
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE);
            BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < matrix.getHeight(); y++) {
                for (int x = 0; x < matrix.getWidth(); x++) {
                    image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xffffff);
                }
            }
            return encode(image);
        } catch (WriterException e) {
            return null;
        }
    }

    private static byte[] encode(BufferedImage image) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
