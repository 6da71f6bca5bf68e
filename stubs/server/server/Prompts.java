// Stand-in game server and file server, used by the start and the tests (not part of the app).
package server;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * What the server asks or tells on its own: questions (0x104B yes/no, 0x104C choice; answered
 * with 128 and 129), the exit advertisement (0x7008), paid SMS content (S_MESSAGE box 64), single
 * values (0x1051), and the push registration id the app sends (751).
 */
public final class Prompts {
    private Prompts() {
    }

    /** Asks the player a yes/no question. */
    public static void askYesNo(Player p, int questionId, String text) throws IOException {
        if (p.conn != null) {
            p.conn.push(Tags.S_QUESTION_YES_NO_INFORM, new Out().i(questionId).utf(text));
        }
    }

    /** Asks the player to choose one of the options. */
    public static void askSelect(Player p, int questionId, String question, String... options) throws IOException {
        if (p.conn != null) {
            Out o = new Out().i(questionId).utf(question).b(options.length);
            for (String option : options) {
                o.utf(option);
            }
            p.conn.push(Tags.S_QUESTION_SELECT_INFORM, o);
        }
    }

    /** 128: a yes/no answer {question id, answer}; a free-xu offer's id earns its xu. */
    static void yesNoAnswer(GameConnection c, World w, DataInputStream r) throws IOException {
        int id = r.readInt();
        int answer = r.readByte();
        if (!Account.forum(c, w, id, answer) && !Rewards.freeXuOffer(c, w, id)) {
            c.player.answers.put(id, answer);
        }
    }

    /** 129: the chosen option {question id, option (-1: none), milliseconds taken}. */
    static void selectAnswer(GameConnection c, DataInputStream r) throws IOException {
        int id = r.readInt();
        c.player.answers.put(id, (int) r.readByte());
        r.readInt();
    }

    /** Sends the player the advertisement shown when the app is quit from the login screen. */
    public static void quitAdvertise(World w, Player p) throws IOException {
        if (p.conn != null) {
            p.conn.push(Tags.S_QUIT_ADVERTISE_MESSAGE_RSP, new Out().utf(w.quitAd[0]).utf(w.quitAd[1]));
        }
    }

    /** Offers paid SMS content: box 64 {destination, body, text on success, on failure}. */
    public static void offerSmsContent(World w, Player p) throws IOException {
        if (p.conn != null) {
            String[] s = w.smsContent;
            p.conn.push(Tags.S_MESSAGE, new Out().s(64).utf(s[0]).utf(s[1]).utf(s[2] + " " + p.name).utf(s[3]).utf(s[4]));
        }
    }

    /** One value: 1 hot events, 2 promotion badge (1 shown), 3 ads (1 shown). */
    public static void sendInt(Player p, int key, int value) throws IOException {
        if (p.conn != null) {
            p.conn.push(Tags.S_SEND_INT_RSP, new Out().b(key).i(value));
        }
    }

    /** 751: the device's push registration id. */
    static void pushId(GameConnection c, DataInputStream r) throws IOException {
        c.player.pushId = r.readUTF();
    }
}
