/*
 * Stand-in for the companion app on the collected phone (a program these machines lack).
 * It does what that app does after scanning PhoneCollectActivity's QR code: asks the device on
 * port 8888 (GET /android), reads the port and type marker from the answer, then sends the phone's
 * data to that port as <length><ANDROID|IPHONE><Base64 of the JSON>, the format FileReceiver reads.
 * Run: java stubs/peer/PhonePeer.java <phone.json> [host]   (host defaults to 127.0.0.1)
 */
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PhonePeer {

    public static void main(String[] args) throws Exception {
        String host = args.length > 1 ? args[1] : "127.0.0.1";
        byte[] json = Files.readAllBytes(Paths.get(args[0]));
        String answer;
        try (Socket socket = connect(host, 8888)) {
            socket.getOutputStream().write(("GET /android HTTP/1.1\r\nHost: " + host + ":8888\r\n\r\n")
                    .getBytes(StandardCharsets.US_ASCII));
            answer = readAll(socket.getInputStream());
        }
        Matcher port = Pattern.compile("\"port\":(\\d+)").matcher(answer);
        Matcher type = Pattern.compile("\"type\":\"(\\w+)\"").matcher(answer);
        if (!port.find() || !type.find()) {
            throw new IllegalStateException("unexpected answer: " + answer);
        }
        String payload = Base64.getEncoder().encodeToString(json);
        try (Socket socket = connect(host, Integer.parseInt(port.group(1)))) {
            OutputStream out = socket.getOutputStream();
            out.write((payload.length() + type.group(1) + payload).getBytes(StandardCharsets.US_ASCII));
            out.flush();
            readAll(socket.getInputStream()); // the device closes the connection once it has decoded the data
        }
        System.out.println("sent " + json.length + " bytes of " + args[0]);
    }

    /** The device opens its port only when it is ready: retry for up to 30 s. */
    private static Socket connect(String host, int port) throws Exception {
        for (int i = 0; ; i++) {
            try {
                return new Socket(host, port);
            } catch (java.net.ConnectException e) {
                if (i >= 300) {
                    throw e;
                }
                Thread.sleep(100);
            }
        }
    }

    private static String readAll(InputStream in) throws Exception {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[1024];
        for (int n; (n = in.read(chunk)) != -1; ) {
            buffer.write(chunk, 0, n);
        }
        return buffer.toString("UTF-8");
    }
}
