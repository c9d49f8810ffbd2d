package server;

import com.sapcis.protobuf.app.SapcisApp;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.CRC32;
import java.util.zip.GZIPInputStream;

/**
 * Stand-in for the crash-report socket server (MainActivity.CRASH_HOST/CRASH_PORT): a TCP server on
 * 127.0.0.1 reading the frames the app sends (0xFA, two reserved bytes, function code, length as
 * 5-byte BCD, data code, data, CRC-32 without up to two leading zero bytes; every later 0xFA sent
 * twice). A frame whose CRC holds and whose data unzips to a SapcisApp.AndroidCrashReportPacket has
 * its reports kept and is answered with a frame of the same codes carrying the crash ids taken;
 * any other frame is refused: no answer.
 */
public class CrashReportServer implements AutoCloseable {
    /** the reports received, in order */
    public final List<SapcisApp.AndroidCrashReport> reports = new CopyOnWriteArrayList<>();
    private final ServerSocket server = new ServerSocket();
    private static int port;

    public CrashReportServer() throws IOException {
        // one port for the JVM, as HostServer: a client the app keeps holds the address it opened
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress("127.0.0.1", port));
        port = server.getLocalPort();
        Thread accept = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Socket client = server.accept();
                    Thread serve = new Thread(() -> serve(client), "crash-report-client");
                    serve.setDaemon(true);
                    serve.start();
                } catch (IOException closed) {
                    return;
                }
            }
        }, "crash-report-server");
        accept.setDaemon(true);
        accept.start();
    }

    public int port() {
        return server.getLocalPort();
    }

    private void serve(Socket client) {
        try (Socket socket = client) {
            InputStream in = new BufferedInputStream(socket.getInputStream());
            OutputStream out = socket.getOutputStream();
            int start;
            while ((start = in.read()) >= 0) {
                if (start == 0xFA) {
                    byte[] answer = frame(in);
                    if (answer != null) {
                        out.write(answer);
                        out.flush();
                    }
                }
            }
        } catch (IOException closed) {
            // the app went away
        }
    }

    /** Reads one frame after its start flag; the answer, or null when refused. */
    private byte[] frame(InputStream in) throws IOException {
        byte[] header = read(in, 9);
        StringBuilder digits = new StringBuilder();
        for (int i = 3; i < 8; i++) {
            digits.append((header[i] & 0xF0) >> 4).append(header[i] & 0x0F);
        }
        byte[] data = read(in, Integer.parseInt(digits.toString()) - 1);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        body.write(header, 0, header.length);
        body.write(data, 0, data.length);
        byte[] crc = crc(body.toByteArray());
        if (!Arrays.equals(crc, read(in, crc.length))) {
            return null;
        }
        SapcisApp.AndroidCrashReportPacket packet;
        try (InputStream zip = new GZIPInputStream(new ByteArrayInputStream(data))) {
            packet = SapcisApp.AndroidCrashReportPacket.parseFrom(zip.readAllBytes());
        } catch (IOException notAReport) {
            return null;
        }
        StringBuilder ids = new StringBuilder();
        for (SapcisApp.AndroidCrashReport report : packet.getDataList()) {
            reports.add(report);
            ids.append(ids.length() == 0 ? "" : "\n").append(report.getCrashid());
        }
        return encode(header[2], header[8], ids.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** n bytes of the frame, each doubled 0xFA read as one. */
    private static byte[] read(InputStream in, int n) throws IOException {
        byte[] bytes = new byte[Math.max(n, 0)];
        for (int i = 0; i < bytes.length; i++) {
            int b = in.read();
            if (b < 0 || (b == 0xFA && in.read() != 0xFA)) {
                throw new EOFException("broken frame");
            }
            bytes[i] = (byte) b;
        }
        return bytes;
    }

    /** The CRC-32 of the frame after its start flag, big-endian, leading zero bytes dropped (at most two). */
    private static byte[] crc(byte[] body) {
        CRC32 crc32 = new CRC32();
        crc32.update(body);
        long value = crc32.getValue();
        int length = value >= 1L << 24 ? 4 : value >= 1L << 16 ? 3 : 2;
        byte[] crc = new byte[length];
        for (int i = 0; i < length; i++) {
            crc[i] = (byte) (value >> (8 * (length - 1 - i)));
        }
        return crc;
    }

    private static byte[] encode(byte functionCode, byte dataCode, byte[] data) {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        body.write(0);
        body.write(0);
        body.write(functionCode);
        String length = String.format("%010d", data.length + 1);
        for (int i = 0; i < 10; i += 2) {
            body.write((length.charAt(i) - '0') << 4 | (length.charAt(i + 1) - '0'));
        }
        body.write(dataCode);
        body.write(data, 0, data.length);
        byte[] crc = crc(body.toByteArray());
        body.write(crc, 0, crc.length);
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        frame.write(0xFA);
        for (byte b : body.toByteArray()) {
            frame.write(b);
            if (b == (byte) 0xFA) {
                frame.write(b);
            }
        }
        return frame.toByteArray();
    }

    @Override
    public void close() {
        try {
            server.close();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
