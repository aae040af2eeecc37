// Stand-in for the game's resource server, which is not rebuilt here: serves a folder over HTTP at
// the address that the shipped setting ClientRes/Android/xml/localVersion.xml names (resServer).
// A path with no file answers 404.
package resserver;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ResServer {
    public static final String SETTING = "src/main/assets/ClientRes/Android/xml/localVersion.xml";

    public static HttpServer start(final File root) throws IOException {
        String setting = new String(Files.readAllBytes(new File(SETTING).toPath()), "UTF-8");
        Matcher m = Pattern.compile("<String name=\"resServer\">([^<]*)</String>").matcher(setting);
        if (!m.find()) {
            throw new IOException("no resServer in " + SETTING);
        }
        URI address = URI.create(m.group(1));
        HttpServer server = HttpServer.create(new InetSocketAddress(address.getHost(), address.getPort()), 0);
        server.createContext("/", exchange -> {
            File file = new File(root, exchange.getRequestURI().getPath());
            System.out.println("ResServer GET " + exchange.getRequestURI());
            if (!file.isFile()) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                exchange.sendResponseHeaders(200, file.length());
                OutputStream out = exchange.getResponseBody();
                Files.copy(file.toPath(), out);
                out.close();
            }
            exchange.close();
        });
        server.start();
        return server;
    }
}
