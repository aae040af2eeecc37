// Stand-in for the game's resource server, which is not rebuilt here: serves a folder over HTTP at
// the address that the shipped setting ClientRes/Android/xml/localVersion.xml names (resServer).
// A path with no file answers 404; a satisfiable byte range (Range: bytes=a-b or bytes=a-) answers 206
// with just those bytes.
package resserver;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.channels.Channels;
import java.nio.channels.FileChannel;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the resServer URL from the setting file, binds to its host and port, and serves request
 * paths as files under root.
 */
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
                long total = file.length();
                long start = 0;
                long end = total - 1;
                // A missing header becomes "null" and fails the match; a start at or past the
                // length also gives the whole file with 200.
                Matcher range = Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(String.valueOf(exchange.getRequestHeaders().getFirst("Range")));
                boolean part = range.matches() && Long.parseLong(range.group(1)) < total;
                if (part) {
                    start = Long.parseLong(range.group(1));
                    end = range.group(2).isEmpty() ? end : Math.min(end, Long.parseLong(range.group(2)));
                    exchange.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + total);
                }
                exchange.sendResponseHeaders(part ? 206 : 200, end - start + 1);
                OutputStream out = exchange.getResponseBody();
                try (FileChannel in = FileChannel.open(file.toPath())) {
                    in.transferTo(start, end - start + 1, Channels.newChannel(out));
                }
                out.close();
            }
            exchange.close();
        });
        server.start();
        return server;
    }
}
