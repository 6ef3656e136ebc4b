package com.dortavex.template;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * Asks the approval server, whose address is the JAD attribute CHECK-URL, whether the start ad
 * path is granted. Its answer "Yes" grants it.
 */
public final class ServerCheck {

    private static ServerCheck instance;

    public static ServerCheck getInstance() {
        if (instance == null) {
            instance = new ServerCheck();
        }
        return instance;
    }

    /**
     * Gives the server's answer, trimmed. A missing address or an unreachable server throws.
     */
    public String getResponse() throws IOException {
        HttpConnection connection = (HttpConnection) Connector.open(HitTheBeavers.midlet.getAppProperty("CHECK-URL"));
        try {
            InputStream in = connection.openInputStream();
            StringBuffer answer = new StringBuffer();
            int c;
            while ((c = in.read()) != -1) {
                answer.append((char) c);
            }
            in.close();
            return answer.toString().trim();
        } finally {
            connection.close();
        }
    }
}
