/* Part of the backend stand-in (see StandInServer): launch, config, version, banners, organisations, tools (BASE_TOOLS_URL, GET_APK). */
package com.vellavex.server;

import com.vellavex.app.http.Constants;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

class ToolsApi {

    static void register(StandInServer s) {
        shop(s);
    }

    private static void shop(StandInServer s) {
        // a product's share poster (avater, nickname, productCover, productName, price): a plain picture
        s.on("GET", Constants.BASE_TOOLS_URL + "/v1/api/customer/haibao/show",
                r -> new StandInServer.Raw("image/png", png(300, 480, new Color(0xFF, 0x8A, 0xA5))));
        // the QR code of a goods order's code: a plain square picture
        s.on("GET", Constants.BASE_TOOLS_URL + "/v1/api/customer/haibao/qrcode",
                r -> new StandInServer.Raw("image/png", png(200, 200, Color.BLACK)));
    }

    private static byte[] png(int width, int height, Color color) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, width, height);
        g.setColor(color);
        g.fillRect(width / 10, height / 10, width * 8 / 10, height * 8 / 10);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
