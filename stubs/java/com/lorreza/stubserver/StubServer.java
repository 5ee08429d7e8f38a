/*
 * Stand-in for the servers the app calls: img.downloads.example (level file, event switch, event
 * levels, event text, event resources) and www.baidu.com (only the Date header is read). It is not
 * the real ones. The app's JVM reaches it through http.proxyHost=127.0.0.1 / http.proxyPort=<port>,
 * so requests arrive in absolute form ("GET http://host/path HTTP/1.1") and any host is answered:
 * files are looked up by URL path under the root folder (stubs/www), "/" answers 200 with an empty
 * body, anything else 404. Every answer carries Date, Content-Length and Connection: close.
 * Plain java.net rather than com.sun.net.httpserver: HttpServer answers a target with an empty path
 * (PGUtil asks for "http://www.baidu.com", no slash) with its own 404 that has no Date header.
 */
package com.lorreza.stubserver;

import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

public final class StubServer {
    private static final DateTimeFormatter HTTP_DATE =
            DateTimeFormatter.ofPattern("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
    private final ServerSocket socket;
    private final Path root;

    private StubServer(ServerSocket socket, Path root) {
        this.socket = socket;
        this.root = root;
    }

    /** Starts serving root on 127.0.0.1:port (0 picks a free port, see port()). */
    public static StubServer start(int port, File root) throws IOException {
        ServerSocket ss = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        StubServer stub = new StubServer(ss, root.getCanonicalFile().toPath());
        Thread t = new Thread(stub::acceptLoop, "StubServer-" + ss.getLocalPort());
        t.setDaemon(true);
        t.start();
        return stub;
    }

    public int port() { return socket.getLocalPort(); }

    public void stop() { try { socket.close(); } catch (IOException ignored) { } }

    private void acceptLoop() {
        while (!socket.isClosed()) {
            try {
                Socket s = socket.accept();
                Thread t = new Thread(() -> answer(s));
                t.setDaemon(true);
                t.start();
            } catch (IOException closed) { return; }
        }
    }

    private void answer(Socket s) {
        try (Socket c = s; InputStream in = new BufferedInputStream(c.getInputStream());
             OutputStream out = new BufferedOutputStream(c.getOutputStream())) {
            String[] line = readLine(in).split(" ");
            while (!readLine(in).isEmpty()) { } // headers: not needed
            String path = line.length < 2 ? null : URI.create(line[1]).getPath();
            path = path == null || path.isEmpty() ? "/" : path;
            Path file = root.resolve(path.substring(1)).normalize();
            int status = 200;
            byte[] body = new byte[0];
            if (file.startsWith(root) && Files.isRegularFile(file)) body = Files.readAllBytes(file);
            else if (!path.equals("/")) { status = 404; body = ("not found: " + path + "\n").getBytes(StandardCharsets.UTF_8); }
            String head = "HTTP/1.1 " + status + (status == 200 ? " OK" : " Not Found") + "\r\nDate: "
                    + HTTP_DATE.format(ZonedDateTime.now(ZoneOffset.UTC)) + "\r\nContent-Type: application/octet-stream"
                    + "\r\nContent-Length: " + body.length + "\r\nConnection: close\r\n\r\n";
            out.write(head.getBytes(StandardCharsets.ISO_8859_1));
            if (!"HEAD".equals(line[0])) out.write(body);
        } catch (IOException | IllegalArgumentException e) { /* client went away or bad request line */ }
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder b = new StringBuilder();
        for (int ch; (ch = in.read()) != -1 && ch != '\n'; ) if (ch != '\r') b.append((char) ch);
        return b.toString();
    }

    /** Usage: StubServer [port (18089)] [root folder (stubs/www)]. Runs until killed. */
    public static void main(String[] args) throws Exception {
        StubServer stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 18089,
                new File(args.length > 1 ? args[1] : "stubs/www"));
        System.out.println("StubServer on 127.0.0.1:" + stub.port() + " serving " + stub.root);
        Thread.currentThread().join();
    }
}
