// Stand-in game server and file server, used by the start and the tests (not part of the app).
package server;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Photos: the server keeps each uploaded photo under a node id (World.photos) and serves it by
 * that id (63). Called from GameConnection.handle under the world's lock.
 */
final class Photos {
    private Photos() {
    }

    /** A photo (createMPhotoReq) as BO1Cache keeps it: id, type, likes, comments, length, image (none: length 0). */
    static void photo(GameConnection c, DataInputStream r) throws IOException {
        int id = r.readInt();
        int type = r.readByte();
        r.readShort(); // width and height: the stand-in serves the photo as uploaded
        r.readShort();
        World w = StandInServer.world();
        Social.Photo posted = w.social.photos.get(id); // a photo on a wall or in an album
        byte[] image = w.photos.containsKey(id) ? w.photos.get(id) : posted != null ? posted.data : new byte[0];
        Blog blog = new Blog(c, w);
        c.reply(Tags.S_BLOG_GET_PHOTO_RSP, new Out().i(id).b(type).s(blog.likes(id)).s(blog.count(id, Social.PHOTO))
                .i(image.length).bytes(image));
    }

    /**
     * New avatar photo (createMUserImage, then the image bytes): kept as a new photo that becomes
     * the player's avatar; the app hears the upload's progress and its own account data.
     */
    static void avatar(GameConnection c, DataInputStream r) throws IOException {
        r.readByte(); // screen type
        byte[] image = new byte[r.readInt()];
        r.readFully(image);
        if (c.player == null) {
            return;
        }
        c.push(Tags.S_NOTIFY_UPLOADING_PROGRESS, new Out().i(17 + 5 + image.length)); // the whole request is in
        c.player.avatarId = StandInServer.world().addPhoto(image);
        c.more(Tags.S_USER_DATA_RSP, Profile.data(c.player));
        c.reply(Tags.S_MESSAGE, new Out().s(-1).utf("Đã thay ảnh đại diện."));
    }
}
