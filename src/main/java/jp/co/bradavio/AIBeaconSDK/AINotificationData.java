/*
 * Holds a notification's title, message and url; only message is publicly readable, and toString
 * formats all three.
 */
package jp.co.bradavio.AIBeaconSDK;

import java.net.URL;

/** 通知の内容
 */
@SuppressWarnings("unused")
public class AINotificationData {
    String title = null;
    String message = null;
    URL url = null;

    public String message() {
        return message;
    }

    @Override
    public String toString() {
        return "{title=" + title + ",message=" + message + ",url=" + url + "}";
    }
}
