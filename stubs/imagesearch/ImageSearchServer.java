// Replacement for the web image search service that the search screen once asked, which is gone:
// a small HTTP server on 127.0.0.1 over a folder of images. A request with q=WORDS answers
// {"responseStatus":200,"responseData":{"results":[{"url":...}]}} with the images whose file names
// hold every word, rsz of them from offset start; any other path serves that image file.
// Start: java -cp target/classes imagesearch.ImageSearchServer FOLDER [PORT]
package imagesearch;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ImageSearchServer implements HttpHandler {
    private final File folder;
    private final HttpServer server;

    public ImageSearchServer(File folder, int port) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this);
        server.start();
    }

    // The address to put in the app's "search_url" setting.
    public String searchUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/ajax/services/search/images";
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
        byte[] body;
        String type;
        int status = 200;
        if (query.containsKey("q")) {
            body = search(query).getBytes("UTF-8");
            type = "application/json";
        } else {
            File file = new File(folder, new File(exchange.getRequestURI().getPath()).getName());
            if (file.isFile()) {
                body = Files.readAllBytes(file.toPath());
                type = file.getName().endsWith(".png") ? "image/png" : "image/jpeg";
            } else {
                body = "not found".getBytes("UTF-8");
                type = "text/plain";
                status = 404;
            }
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private String search(Map<String, String> query) {
        String[] words = query.get("q").toLowerCase(Locale.ROOT).trim().split("\\s+");
        String[] names = folder.list();
        Arrays.sort(names);
        List<String> found = new ArrayList<String>();
        // A file matches when its lowercased name contains every query word, and matches come back
        // in file-name order rather than in any ranking by relevance.
        for (String name : names) {
            boolean all = true;
            for (String word : words)
                all &= name.toLowerCase(Locale.ROOT).contains(word);
            if (all)
                found.add(name);
        }
        int start = Integer.parseInt(query.containsKey("start") ? query.get("start") : "0");
        int rsz = Integer.parseInt(query.containsKey("rsz") ? query.get("rsz") : "4");
        // Each result carries only url. The service this stands in for gave more fields per
        // picture, such as title, size and a thumbnail address, so only url can be read from these
        // answers.
        StringBuilder json = new StringBuilder("{\"responseStatus\":200,\"responseData\":{\"results\":[");
        for (int i = start; i < Math.min(found.size(), start + rsz); i++) {
            json.append(i > start ? "," : "").append("{\"url\":\"http://127.0.0.1:")
                    .append(server.getAddress().getPort()).append("/images/")
                    .append(found.get(i).replace("\\", "\\\\").replace("\"", "\\\"")).append("\"}");
        }
        return json.append("]}}").toString();
    }

    private static Map<String, String> parse(String rawQuery) throws IOException {
        Map<String, String> map = new HashMap<String, String>();
        if (rawQuery == null)
            return map;
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0)
                map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return map;
    }

    public static void main(String[] args) throws IOException {
        ImageSearchServer server = new ImageSearchServer(new File(args[0]),
                args.length > 1 ? Integer.parseInt(args[1]) : 8089);
        System.out.println("search_url: " + server.searchUrl());
    }
}
