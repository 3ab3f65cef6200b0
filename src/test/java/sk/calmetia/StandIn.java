package sk.calmetia;

import com.sun.net.httpserver.HttpsServer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import standin.AttendanceServer;

/**
 * The stand-in attendance server (stubs/server) in the test's JVM, on the address that the hosts
 * file in surefire's argLine maps its names to. What is posted to it goes to a fresh folder, run.
 */
public final class StandIn implements AutoCloseable {
    public final Path run;
    private final HttpsServer server;

    public StandIn() throws Exception {
        this(Paths.get("stubs/server/data"));
    }

    /** Serves the data files of another folder, e.g. a copy with other values. */
    public StandIn(Path data) throws Exception {
        run = Files.createTempDirectory("standin");
        server = new AttendanceServer(data, run)
                .serve(Paths.get(System.getProperty("standin.dir"), "keystore.p12"), "standin".toCharArray());
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
