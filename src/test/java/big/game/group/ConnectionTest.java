package big.game.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import big.mobi.bigone.data.BO1RequestingMessage;

import org.junit.After;
import org.junit.Test;

import server.Player;
import server.StandInServer;
import server.World;

/** Keep-alive, reconnect, and a server that is not there. */
public class ConnectionTest extends AppTest {

    @After
    public void serverPingsAsUsual() {
        // pingMillis is static, so without this reset later tests would keep receiving server
        // pings at a short interval.
        StandInServer.pingMillis = 60000;
    }

    private static boolean pending(int tag) {
        // The loop runs over an array copy rather than the live queue, which the connection thread
        // changes while the test polls.
        for (BO1RequestingMessage rm : ContextB1.requestMessages.toArray(new BO1RequestingMessage[0])) {
            if (rm.tag == tag) {
                return true;
            }
        }
        return false;
    }

    /** The connection works: a ping is answered, which moves s_sequence on and clears it. */
    private static void pingAnswered() {
        // The sequence is captured before sending, so only a strictly newer value counts as the
        // answer.
        int seq = ContextB1.s_sequence;
        ContextB1.gameCmd.sendPingReq();
        until(() -> ContextB1.s_sequence > seq && !pending(88));
    }

    @Test
    public void anIdleAppPingsAndAnswersTheServersPing() {
        register("idleplayer", "secret1");
        int seq = ContextB1.s_sequence;
        StandInServer.pingMillis = 300;
        ContextB1.keepAliveTick = 0; // idle for 200 s
        // the answer to 88, then the server's S_PING_REQ and its answer to 66
        until(() -> ContextB1.s_sequence >= seq + 3 && !pending(88) && !pending(66));
        assertTrue(ContextB1.isLogined);
    }

    @Test
    public void aClosedSocketIsReconnected() {
        Player p = register("dropped", "secret1");
        BO1GameCmd before = ContextB1.gameCmd;
        // drop closes the player's connection on the server side. The app must then build a new
        // gameCmd, log in again and stop connecting.
        p.drop();
        until(() -> ContextB1.gameCmd != before && p.isOnline() && !ContextB1.isConnecting);
        assertTrue(ContextB1.isLogined);
        pingAnswered();
    }

    @Test
    public void aServerThatStopsAnsweringIsReconnected() {
        Player p = register("stuck", "secret1");
        BO1GameCmd before = ContextB1.gameCmd;
        World world = StandInServer.world();
        synchronized (world) {
            // While the world lock is held, the server cannot answer request 127, so the app sees
            // a silent server. The forced waiting-box timeout must swap gameCmd before the lock is
            // released.
            ContextB1.c_request(ContextB1.currentScreen, 127, true);
            BO1CWaitingBox.getInstance().needReconnectWating(25); // its timer, after 25 s
            until(() -> ContextB1.gameCmd != before);
        }
        until(() -> notice() != null); // the answer to 127 still comes
        assertEquals(35, notice().type);
        assertNotSame(before, ContextB1.gameCmd);
        assertTrue(ContextB1.isLogined && p.isOnline());
        pingAnswered();
    }

    @Test
    public void noServerEndsInAConnectionError() {
        BO1LoginScreen login = loginScreen();
        // Stopping the server before the login click means the login can never connect. One frame
        // lets the click start, and the forced timeout then ends the wait.
        StandInServer.stop();
        login.ctb_accountName.setText("minhanh");
        login.ctb_password.setText("123456");
        login.onBtLoginClick(null);
        frames(1);
        BO1CWaitingBox.getInstance().forceCloseWating(25); // its timer, after 25 s
        assertEquals(2, notice().type);
        assertFalse(ContextB1.isLogined);
    }
}
