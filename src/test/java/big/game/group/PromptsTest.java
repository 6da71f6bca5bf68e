/*
 * Makes the server push questions, the exit advertisement, paid SMS content and a push
 * registration to a registered player, then answers them through the client. Server calls run
 * under the World lock, and answers are read back through answer, which takes the same lock. box
 * waits until a notice of the given type carries its data. gcmService runs the GCM intent service
 * on the intent the app started, as the platform would.
 */
package big.game.group;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.android.gcm.GCMRegistrar;

import java.lang.reflect.Method;
import java.util.ArrayList;

import org.cocos2d.nodes.CCNode;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import server.Player;
import server.Prompts;
import server.StandInServer;
import server.World;
import ui.COptionMenu;

/** The server's questions, the exit advertisement, paid SMS content, push. */
public class PromptsTest extends AppTest {

    private static Integer answer(Player p, int questionId) {
        synchronized (StandInServer.world()) {
            // Null until the client's answer to that question id has reached the server.
            return p.answers.get(questionId);
        }
    }

    /** The notice of that type once its data has come with it. */
    private static BO1CNotifyBox box(int type) {
        // The type alone is not enough: the notice's data comes with it and is needed by its
        // buttons.
        until(() -> notice() != null && notice().type == type && notice().data != null);
        return notice();
    }

    /** Runs the GCM service on the next intent the GCM receiver handed it, as Android would. */
    private static void gcmService() {
        Intent[] started = new Intent[1];
        until(() -> {
            // Takes started services one by one until one names the GCM intent service; others are
            // dropped.
            started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            return started[0] != null && started[0].getComponent() != null
                    && BO1GCMIntentService.class.getName().equals(started[0].getComponent().getClassName());
        });
        // Creates the service on the captured intent and delivers one start command, as the
        // platform would.
        Robolectric.buildService(BO1GCMIntentService.class, started[0]).create().startCommand(0, 1);
    }

    @Test
    public void aYesAnswerGoesBackToTheServer() throws Exception {
        Player p = register("chi11", "secret1");
        synchronized (StandInServer.world()) {
            Prompts.askYesNo(p, 17, "Bạn có muốn nhận tin khuyến mãi?");
        }
        BO1CNotifyBox question = box(BO1CNotifyBox.NB_QUESTION_YES_NO_INFORM);
        assertEquals("Bạn có muốn nhận tin khuyến mãi?", noticeText());
        // The left button answers yes, which must reach the server as 1.
        question.doLeft(null);
        until(() -> answer(p, 17) != null);
        assertEquals(1, (int) answer(p, 17));
    }

    @Test
    public void theChosenOptionGoesBackToTheServer() throws Exception {
        Player p = register("chi12", "secret1");
        synchronized (StandInServer.world()) {
            Prompts.askSelect(p, 18, "Bạn thích game nào nhất?", "Tiến lên", "Phỏm", "Xâm");
        }
        BO1CNotifyBox question = box(BO1CNotifyBox.NB_QUESTION_SELECT_INFORM);
        // The middle button opens the choices as a COptionMenu, which is picked from the scene's
        // children.
        question.doMiddle(null);
        COptionMenu options = null;
        for (CCNode n : new ArrayList<CCNode>(ContextB1.mainCCScene.getChildren())) {
            if (n instanceof COptionMenu) {
                options = (COptionMenu) n;
            }
        }
        // The selected id is sent back as the answer, so 2 must come out on the server.
        options.selectedId = 2;
        question.onOptionMenuQuestionSelect(options);
        until(() -> answer(p, 18) != null);
        assertEquals(2, (int) answer(p, 18));
    }

    @Test
    public void theExitAdvertisementShowsWhenQuittingFromTheLoginScreen() throws Exception {
        Player p = register("chi13", "secret1");
        // Emptied first so the wait below only ends on the value the server sends.
        ContextB1.quitUrl = "";
        World world = StandInServer.world();
        synchronized (world) {
            Prompts.quitAdvertise(world, p);
        }
        until(() -> ContextB1.quitUrl.length() > 0);
        assertEquals(world.quitAd[1], ContextB1.quitMessage);

        // Leaving the login screen must show the stored advertisement instead of quitting at once.
        BO1LoginScreen.getInstance().backToPreviousScreen();
        assertEquals(BO1CNotifyBox.NB_QUIT_ADVERTISE_INFORM, notice().type);
        assertEquals(world.quitAd[1], noticeText());
        notice().downloadQuitUrl();
        // quitAd holds the URL first and the message second.
        assertEquals(world.quitAd[0], shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
    }

    @Test
    public void paidSmsContentOpensTheSmsApp() throws Exception {
        Player p = register("chi14", "secret1");
        World world = StandInServer.world();
        synchronized (world) {
            Prompts.offerSmsContent(world, p);
        }
        box(BO1CNotifyBox.NB_SMS_BUY_CONTENT_INFORM).doLeft(null);
        // The SMS app is started for result with request code 4.
        assertEquals(4, shadowOf(app).getNextStartedActivityForResult().requestCode);
        assertEquals(world.smsContent[1], ContextB1.sms_destination);
        // The content is the World's text, a space and the account name.
        assertEquals(world.smsContent[2] + " chi14", ContextB1.sms_content);
    }

    @Test
    public void pushSendsItsIdAndHandsMessagesToTheService() throws Exception {
        Player p = register("chi15", "secret1");
        // Running the service has to make the app send its registration id, which the server
        // stores as pushId.
        gcmService();
        until(() -> {
            synchronized (StandInServer.world()) {
                return p.pushId != null;
            }
        });
        assertEquals(GCMRegistrar.getRegistrationId(app), p.pushId);

        // onMessage reads a message's text under a hidden extra name; the notification it makes of the text:
        Method notify = BO1GCMIntentService.class.getDeclaredMethod("generateNotification", Context.class, String.class);
        notify.setAccessible(true);
        notify.invoke(null, app, "Bàn chơi mới đang chờ bạn");
        // Notification id 0; its pending intent must open AppDelegate.
        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
        assertEquals("Bàn chơi mới đang chờ bạn", shown.tickerText);
        assertEquals(AppDelegate.class.getName(), shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
