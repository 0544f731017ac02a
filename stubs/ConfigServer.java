// Stand-in for the config server, which can't be reached here.
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;

public class ConfigServer {

    public static void main(String[] args) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/biz/getAppConfig", exchange -> {
            Path config = Path.of(args[1], String.valueOf(exchange.getRequestURI().getQuery()).replaceFirst("^appid=", ""));
            String body = Files.isRegularFile(config) ? "{\"success\":true,\"appConfig\":" + Files.readString(config) + "}" : "{\"success\":false}";
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write(body.getBytes("UTF-8"));
            exchange.close();
        });
        server.start();
    }
}
