// Stand-in game server and file server, used by the start and the tests (not part of the app).
package server;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

/**
 * The stand-in game server (port 23456, BO1Config.PORT_GAME_SERVER) and file server (port 7812,
 * BO1Config.FILE_PORT) the app talks to. All state is in one {@link World}.
 *
 * <p>Run alone: {@code java server.StandInServer GAME_PORT FILE_PORT FOLDER [HOST]} (host
 * 127.0.0.1 by default). In a test JVM: {@link #start}, {@link #world()}, {@link #stop()}; its
 * threads are daemons and stop() closes every socket.
 */
public final class StandInServer {
    /** A logged-in app that sends nothing for this long gets a ping (S_PING_REQ). */
    public static int pingMillis = 60000;

    private static StandInServer running;

    private final World world = new World();
    private final List<Socket> sockets = new ArrayList<>();
    private final ServerSocket game;
    private final ServerSocket files;
    /** The threads that accept on game and files; a closed port is free once they have ended. */
    private final Thread[] acceptors = new Thread[2];

    private StandInServer(String host, int gamePort, int filePort, File folder) throws IOException {
        InetAddress address = InetAddress.getByName(host);
        game = new ServerSocket(gamePort, 50, address);
        try {
            files = new ServerSocket(filePort, 50, address);
        } catch (IOException e) {
            game.close(); // a failed start holds no port
            throw e;
        }
        acceptors[0] = accept(game, null);
        acceptors[1] = accept(files, folder);
    }

    public static synchronized void start(String host, int gamePort, int filePort, File folder)
            throws IOException {
        stop();
        running = new StandInServer(host, gamePort, filePort, folder);
    }

    public static synchronized void stop() {
        if (running == null) {
            return;
        }
        try {
            running.game.close();
            running.files.close();
        } catch (IOException e) {
            // closing anyway
        }
        synchronized (running.sockets) {
            for (Socket s : running.sockets) {
                try {
                    s.close();
                } catch (IOException e) {
                    // closing anyway
                }
            }
        }
        try {
            for (Thread t : running.acceptors) {
                t.join(5000); // a socket closed while accept() blocks is let go when accept() returns
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        running = null;
    }

    /** The running server's state (lock it while reading it from another thread). */
    public static synchronized World world() {
        return running == null ? null : running.world;
    }

    /** Accepts on a daemon thread: game connections when folder is null, else file connections. */
    private Thread accept(ServerSocket server, File folder) {
        return daemon(() -> {
            try {
                while (true) {
                    Socket s = server.accept();
                    synchronized (sockets) {
                        sockets.add(s);
                    }
                    daemon(folder == null ? new GameConnection(world, s) : new FileConnection(s, folder));
                }
            } catch (IOException e) {
                // server socket closed by stop()
            }
        });
    }

    private static Thread daemon(Runnable r) {
        Thread t = new Thread(r, "stand-in server");
        t.setDaemon(true);
        t.start();
        return t;
    }

    public static void main(String[] args) throws Exception {
        String host = args.length > 3 ? args[3] : "127.0.0.1";
        start(host, Integer.parseInt(args[0]), Integer.parseInt(args[1]), new File(args[2]));
        System.out.println("stand-in server on " + host + ": game " + args[0] + ", files " + args[1]
                + " from " + args[2]);
        Thread.currentThread().join();
    }
}
