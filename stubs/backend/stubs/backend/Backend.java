// Part of the backend stand-in (see BackendStandIn): the in-memory data and the rules behind each call
// the app makes. Rows are built for the caller: a block hides the blocker's and the blocked user's posts,
// conversations and search hits from each other; private posts reach their author and the author's
// friends only; a like, an observation and a block toggle; a post shows on its author's wall, in its group
// and on the timelines of its author's friends and observers. Lists of likers and observers need premium;
// a non-premium user likes at most one profile a day; posting, commenting and starting a conversation
// need a completed profile (nickname or company name); setup_completed is derived from the fields the
// app's completion screens require; three abuse reports from different users
// blacklist a user (451 from then on).
package stubs.backend;

import static stubs.backend.BackendStandIn.array;
import static stubs.backend.BackendStandIn.date;
import static stubs.backend.BackendStandIn.fail;
import static stubs.backend.BackendStandIn.obj;
import static stubs.backend.BackendStandIn.text;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import javax.imageio.ImageIO;
import stubs.backend.BackendStandIn.Failure;
import stubs.backend.BackendStandIn.Reply;
import stubs.backend.BackendStandIn.Req;

final class Backend {
    private static final long DAY = 24L * 3600 * 1000;
    /** Lifetime of the backend token in seconds; the app logs in again when it runs out. */
    static long tokenSeconds = 3600;

    private final String base;

    static final class User {
        String uid, email, phone, type;
        JsonObject profile = new JsonObject();
        JsonObject geolocation;
        long lastLogin, premiumTo, lastProfileLike;
        final Set<String> pushTokens = new LinkedHashSet<>();
        final List<JsonObject> matched = new ArrayList<>();
        final List<String> unmatched = new ArrayList<>();
        final Map<String, Long> groupReads = new HashMap<>();

        boolean premium() {
            return premiumTo > System.currentTimeMillis();
        }

        boolean company() {
            return "company".equals(type);
        }
    }

    /** A relation between two users: an observation, a profile like, a block or a friendship. */
    static final class Rel {
        final String from, to;
        final long at = System.currentTimeMillis();
        String token;
        boolean accepted;

        Rel(String from, String to) {
            this.from = from;
            this.to = to;
        }
    }

    private final Map<String, User> users = new LinkedHashMap<>();
    private final List<Rel> observations = new ArrayList<>(), profileLikes = new ArrayList<>(),
            blocks = new ArrayList<>(), friendships = new ArrayList<>();
    private final List<JsonObject> posts = new ArrayList<>(), comments = new ArrayList<>(), images = new ArrayList<>(),
            notifications = new ArrayList<>(), activities = new ArrayList<>(), conversations = new ArrayList<>(),
            userWords = new ArrayList<>(), wordCounters = new ArrayList<>(), phraseCounters = new ArrayList<>(),
            connectionCounters = new ArrayList<>(), reports = new ArrayList<>(), categories = new ArrayList<>();
    private final Set<String> likes = new HashSet<>();
    private final Map<String, JsonObject> pendingUploads = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, String> purchases = new HashMap<>();
    /** user-conversations/{uid}/{key} of the Realtime Database, as "uid/key": true while unread. */
    private final Map<String, Boolean> unread = new java.util.concurrent.ConcurrentHashMap<>();
    private long nextId = 1;
    /** The wall's groups, every user a member of each. */
    private static final String[] GROUPS = {"free_discussion", "humour", "dates", "kitchen", "sports", "fashion",
            "health_and_beauty", "movie_tv_series", "games", "handicapped", "children", "hobby", "computer",
            "photography", "automotive", "audio_video", "music_concerts", "animals", "announcements", "help"};

    Backend(String base) {
        this.base = base;
        String[] keys = {"inappropriate_content", "dangerous_content", "explicit_sexual_content",
                "explicit_violent_content", "malicious_content", "spam", "other"};
        for (int i = 0; i < keys.length; i++) categories.add(obj("id", i + 1, "key", keys[i]));
    }

    private static long now() {
        return System.currentTimeMillis();
    }

    List<String> pushTokens(String uid) {
        User user = users.get(uid);
        return user == null ? new ArrayList<>() : new ArrayList<>(user.pushTokens);
    }

    List<String> reportedBy(String uid) {
        List<String> out = new ArrayList<>();
        for (JsonObject rep : reports) if (uid.equals(text(rep.get("by")))) out.add(text(rep.get("target")));
        return out;
    }

    // ---- routing ----

    Reply handle(Req r) {
        String m = r.method, p = r.path;
        if (p.startsWith("upload/") && m.equals("PUT")) return uploaded(p.substring(7), r.body);
        if (p.startsWith("images/") && m.equals("GET")) {
            byte[] bytes = files.get(p);
            if (bytes == null) throw fail(404, null, "not found", null);
            return new Reply(200, "image/jpeg", bytes);
        }
        if (p.equals("srv/auth/app_login") || p.equals("srv/auth/app_signup")) return auth(r, p.endsWith("signup"));

        User me = users.get(text(BackendStandIn.bearer(r, true).get("sub")));
        if (me == null) throw fail(403, null, "invalid_user", null);
        if (blacklisted(me.uid)) throw fail(451, null, "Unavailable For Legal Reasons", "Blacklisted account");
        r.caller = me.uid;
        JsonObject in = m.equals("GET") || m.equals("DELETE") ? new JsonObject() : r.json();

        if (p.startsWith("api/rpc/")) return rpc(r, me, p.substring(8), in);
        if (p.startsWith("srv/upload/prepare/")) return prepareUpload(me, p.substring(19), in, null);
        if (p.startsWith("srv/chat_upload/prepare/")) return prepareUpload(me, p.substring(24), in, conversation(me, text(in.get("conversation_key"))));
        if (p.startsWith("srv/conversations/") && p.endsWith("/remove") && m.equals("PUT")) {
            JsonObject c = conversation(me, p.substring(18, p.length() - 7));
            c.getAsJsonArray("removed").add(me.uid);
            return Reply.json(200, obj("message", "Conversation removed"));
        }
        switch (m + " " + p) {
            case "DELETE srv/auth/delete_account": deleteAccount(me); return ok();
            case "PUT srv/auth/sync_firebase_identities": return ok();
            case "GET api/person_profiles": return BackendStandIn.select(r, me.company() ? rows() : rows(profileRow(me)));
            case "GET api/company_profiles": return BackendStandIn.select(r, me.company() ? rows(profileRow(me)) : rows());
            case "PATCH api/person_profiles": return patchProfile(r, me, false, in);
            case "PATCH api/company_profiles": return patchProfile(r, me, true, in);
            case "PATCH api/wall_status":
                me.profile.add("wall_status", in.get("wall_status"));
                return written(r, rows(obj("user_id", me.uid, "wall_status", me.profile.get("wall_status"))));
            case "GET api/posts": return BackendStandIn.select(r, postRows(me, visiblePosts(me)));
            case "GET api/comments": return BackendStandIn.select(r, commentRows(me));
            case "GET api/group_unread_count": return BackendStandIn.select(r, groupRows(me));
            case "GET api/notifications": return BackendStandIn.select(r, notificationRows(me));
            case "GET api/user_activities": return BackendStandIn.select(r, activityRows(me));
            case "PATCH api/manage_notifications": return patch(r, mine(notifications, "to_id", me), in);
            case "DELETE api/manage_notifications": return delete(r, notifications, mine(notifications, "to_id", me));
            case "PATCH api/manage_user_activities": return patch(r, mine(activities, "user_id", me), in);
            case "DELETE api/manage_user_activities": return delete(r, activities, mine(activities, "user_id", me));
            case "GET api/blocked_users": return BackendStandIn.select(r, blockedRows(me));
            case "GET api/observeds": return BackendStandIn.select(r, observationRows(me));
            case "GET api/contacts": return BackendStandIn.select(r, rows(contactsOf(me)));
            case "GET api/app_contacts": return BackendStandIn.select(r, appContacts(me));
            case "PATCH api/matched_contacts": return patch(r, me.matched, in);
            case "DELETE api/matched_contacts": return delete(r, me.matched, me.matched);
            case "DELETE api/images": return deleteImages(r, me);
            case "GET api/abuse_categories": return BackendStandIn.select(r, categories);
            case "POST api/user_words": return addWord(me, in);
            case "GET api/user_words": return BackendStandIn.select(r, mine(userWords, "user_id", me));
            case "POST api/user_word_counters": return count(me, wordCounters, in, "id");
            case "GET api/user_word_counters": return BackendStandIn.select(r, mine(wordCounters, "user_id", me));
            case "POST api/user_phrase_counters": return count(me, phraseCounters, in, "id");
            case "GET api/user_phrase_counters": return BackendStandIn.select(r, mine(phraseCounters, "user_id", me));
            case "POST api/user_word_phrase_counters":
                return count(me, connectionCounters, in, "word_from_id", "phrase_from_id", "word_to_id", "phrase_to_id");
            case "GET api/user_word_phrase_counters": return BackendStandIn.select(r, mine(connectionCounters, "user_id", me));
            case "POST srv/sync_contacts": return Reply.json(200, syncContacts(me, in));
            case "POST srv/subscriptions": return subscribe(me, in);
            case "POST srv/toggle_user_block": return toggleBlock(me, in);
            case "POST srv/conversations/prepare": return Reply.json(200, conversationRow(me, prepareConversation(me, in)));
            case "GET srv/conversations": return conversationList(me, r);
            default: throw fail(404, "PGRST125", "Invalid path specified in request URL", m + " " + p);
        }
    }

    private Reply rpc(Req r, User me, String fn, JsonObject in) {
        JsonElement out;
        switch (fn) {
            case "timeline": out = timeline(me, in); break;
            case "mark_post_group_as_read":
                me.groupReads.put(text(in.get("group_id")), now());
                out = success();
                break;
            case "create_post": out = createPost(me, in); break;
            case "update_post": out = editOwn(me, posts, in, "Missing or expired post"); break;
            case "delete_post": out = deletePost(me, in); break;
            case "create_comment": out = createComment(me, in); break;
            case "update_comment": out = editOwn(me, comments, in, "Missing or expired comment"); break;
            case "delete_comment": out = deleteComment(me, in); break;
            case "toggle_like": out = in.has("user_id") ? toggleProfileLike(me, in) : toggleItemLike(me, in); break;
            case "toggle_user_observe": out = toggleObserve(me, in); break;
            case "profile_likers": out = array(likerRows(me, text(in.get("kind")))); break;
            case "invite_user": out = invite(me, in); break;
            case "accept_invitation": out = acceptInvitation(me, in); break;
            case "revoke_friendship": out = revokeFriendship(me, in); break;
            case "user_profile": out = userProfile(me, in); break;
            case "user_search": out = array(search(me, in)); break;
            case "update_user_geolocation":
                me.geolocation = obj("latitude", text(in.get("latitude")), "longitude", text(in.get("longitude")),
                        "location_name", text(in.get("location_name")));
                out = success();
                break;
            case "update_notification_token":
                me.pushTokens.remove(text(in.get("old")));
                me.pushTokens.add(text(in.get("new")));
                out = success();
                break;
            case "create_abuse_report": out = report(me, in); break;
            default: throw fail(404, "PGRST202", "Could not find the function api." + fn, null);
        }
        if (out.isJsonArray()) {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : out.getAsJsonArray()) list.add(e.getAsJsonObject());
            return BackendStandIn.select(r, list);
        }
        return Reply.json(200, out);
    }

    // ---- auth and account ----

    private Reply auth(Req r, boolean signup) {
        JsonObject claims = BackendStandIn.bearer(r, false);
        String uid = text(claims.has("user_id") ? claims.get("user_id") : claims.get("sub"));
        if (uid == null) throw fail(403, null, "invalid_user", null);
        User u = users.get(uid);
        if (signup) {
            if (u != null) throw fail(409, "23505", "duplicate key value violates unique constraint \"users_pkey\"", null);
            String kind = r.form("signup_type");
            if (kind == null) throw fail(400, null, "signup_type is required", null);
            u = new User();
            u.uid = uid;
            u.type = kind.equals("company") ? "company" : "person";
            if (!u.company() && !kind.equals("none")) u.profile.addProperty("gender", kind);
            users.put(uid, u);
        } else if (u == null) {
            throw fail(403, null, "invalid_user", null);
        }
        if (claims.has("email")) u.email = text(claims.get("email"));
        if (claims.has("phone_number")) u.phone = text(claims.get("phone_number"));
        if (blacklisted(uid)) throw fail(451, null, "Unavailable For Legal Reasons", "Blacklisted account");
        String token = BackendStandIn.issueToken(uid, tokenSeconds);
        if (signup) return Reply.json(200, obj("token", token));
        u.lastLogin = now();
        List<String> topics = new ArrayList<>();
        for (JsonObject c : conversations) if (member(c, uid)) topics.add(text(c.get("push_notification_topic")));
        return Reply.json(200, obj("account_type", u.type, "last_login_at", date(u.lastLogin), "premium", u.premium(),
                "premium_valid_to", u.premiumTo == 0 ? null : date(u.premiumTo), "profile", profileRow(u),
                "token", token, "conversations_push_topics", topics));
    }

    private void deleteAccount(User me) {
        String id = me.uid;
        users.remove(id);
        for (List<Rel> list : java.util.Arrays.asList(observations, profileLikes, blocks, friendships)) {
            list.removeIf(x -> x.from.equals(id) || x.to.equals(id));
        }
        for (JsonObject post : new ArrayList<>(posts)) if (id.equals(text(post.get("user_id")))) removePost(post);
        comments.removeIf(c -> id.equals(text(c.get("user_id"))));
        notifications.removeIf(n -> id.equals(text(n.get("to_id"))) || id.equals(text(n.get("from_id"))));
        activities.removeIf(a -> id.equals(text(a.get("user_id"))));
        images.removeIf(i -> id.equals(text(i.get("owner"))));
        likes.removeIf(k -> k.endsWith(":" + id));
        for (User u : users.values()) u.matched.removeIf(c -> id.equals(text(c.get("user_id"))));
    }

    private boolean blacklisted(String uid) {
        Set<String> reporters = new HashSet<>();
        for (JsonObject rep : reports) if (uid.equals(text(rep.get("target")))) reporters.add(text(rep.get("by")));
        return reporters.size() >= 3;
    }

    // ---- users and relations ----

    private User user(String uid) {
        User u = uid == null ? null : users.get(uid);
        if (u == null) throw fail(406, "PGRST116", "JSON object requested, multiple (or no) rows returned",
                "Results contain 0 rows, application/vnd.pgrst.object+json requires 1 row");
        return u;
    }

    private static Rel find(List<Rel> list, String from, String to) {
        for (Rel x : list) if (x.from.equals(from) && x.to.equals(to)) return x;
        return null;
    }

    private boolean hidden(String a, String b) {
        return find(blocks, a, b) != null || find(blocks, b, a) != null;
    }

    private boolean friends(String a, String b) {
        Rel x = find(friendships, a, b), y = find(friendships, b, a);
        return (x != null && x.accepted) || (y != null && y.accepted);
    }

    /** The relation as the app's contact and profile screens name it. */
    private String status(String me, String other) {
        if (find(blocks, me, other) != null) return "blocked";
        if (find(blocks, other, me) != null) return "got_blocked";
        if (friends(me, other)) return "friend";
        if (find(friendships, me, other) != null) return "invitation_sent";
        if (find(friendships, other, me) != null) return "invitation_received";
        return "available_to_invite";
    }

    private static String name(User u) {
        return text(u.profile.get(u.company() ? "company_name" : "nickname"));
    }

    private static boolean complete(User u) {
        String n = name(u);
        return n != null && !n.isEmpty();
    }

    private JsonObject imageJson(JsonObject img) {
        if (img == null) return null;
        String url = base + text(img.get("path"));
        return obj("id", img.get("id"), "40p", url, "70p", url, "original", url, "ratio", img.get("ratio"),
                "position", img.get("position"));
    }

    private JsonObject imageOf(String type, String ref) {
        for (JsonObject i : images) {
            if (type.equals(text(i.get("type"))) && ref.equals(text(i.get("ref")))) return i;
        }
        return null;
    }

    private JsonObject avatar(User u) {
        return imageJson(imageOf("avatar", u.uid));
    }

    private JsonObject profileRow(User u) {
        JsonObject row = u.profile.deepCopy();
        List<JsonObject> gallery = new ArrayList<>();
        for (JsonObject i : images) {
            if ("profile".equals(text(i.get("type"))) && u.uid.equals(text(i.get("ref")))) gallery.add(imageJson(i));
        }
        BackendStandIn.order(gallery, "position.asc");
        row.addProperty("user_id", u.uid);
        row.add("images", obj("avatar", avatar(u), "profile", gallery));
        row.addProperty("premium", u.premium());
        row.add("premium_valid_to", BackendStandIn.el(u.premiumTo == 0 ? null : date(u.premiumTo)));
        row.addProperty("observator_count", count(observations, null, u.uid));
        row.addProperty("likers_count", count(profileLikes, null, u.uid));
        row.add("geolocation", u.geolocation);
        row.addProperty("setup_completed", setupCompleted(u));
        return row;
    }

    /** As a backend derives it: the profile holds every field the completion screens require. */
    private static boolean setupCompleted(User u) {
        String[] required = u.company()
                ? new String[] {"short_description", "phone_number", "website", "address_country", "address_city",
                        "address_postal_code", "address_street", "address_apartment_number"}
                : new String[] {"first_name", "last_name", "birthyear"};
        for (String k : required) {
            String v = text(u.profile.get(k));
            if (v == null || v.trim().isEmpty()) return false;
        }
        return true;
    }

    private static int count(List<Rel> list, String from, String to) {
        int n = 0;
        for (Rel x : list) if ((from == null || x.from.equals(from)) && (to == null || x.to.equals(to))) n++;
        return n;
    }

    /** The columns that describe another user in lists. */
    private JsonObject userRef(String uid) {
        User u = users.get(uid);
        if (u == null) return obj("user_id", uid, "user_name", null, "user_avatar", null, "user_deleted", true);
        return obj("user_id", uid, "user_name", name(u), "user_avatar", avatar(u), "account_type", u.type,
                "user_deleted", false);
    }

    private Reply patchProfile(Req r, User me, boolean company, JsonObject in) {
        if (me.company() != company) return written(r, rows());
        if (in.has("nickname") && !in.get("nickname").isJsonNull()) {
            String nick = text(in.get("nickname"));
            for (User u : users.values()) {
                if (u != me && nick.equalsIgnoreCase(text(u.profile.get("nickname")))) {
                    throw fail(409, "23505", "duplicate key value violates unique constraint \"person_profile_nickname_key\"",
                            "Key (nickname)=(" + nick + ") already exists.");
                }
            }
        }
        if (in.has("birthyear") && !in.get("birthyear").isJsonNull()) {
            int year = in.get("birthyear").getAsInt(), thisYear = Calendar.getInstance().get(Calendar.YEAR);
            if (year < thisYear - 120 || year > thisYear - 13) {
                throw fail(400, "23514", "new row for relation \"person_profiles\" violates check constraint \"person_profile_birthyear_check\"", null);
            }
        }
        for (Map.Entry<String, JsonElement> e : in.entrySet()) {
            String k = e.getKey();
            boolean computed = k.equals("images") || k.equals("premium") || k.equals("premium_valid_to")
                    || k.equals("observator_count") || k.equals("likers_count") || k.equals("geolocation") || k.equals("user_id");
            if (!computed) me.profile.add(k, e.getValue());
        }
        return written(r, rows(profileRow(me)));
    }

    // ---- generic writes ----

    private static List<JsonObject> rows(JsonObject... items) {
        return new ArrayList<>(java.util.Arrays.asList(items));
    }

    private static List<JsonObject> mine(List<JsonObject> table, String column, User me) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : table) if (me.uid.equals(text(row.get(column)))) out.add(row);
        return out;
    }

    private static Reply written(Req r, List<JsonObject> changed) {
        if (!r.wantsRepresentation()) return Reply.empty(204);
        return r.wantsObject() ? Reply.json(200, BackendStandIn.single(changed)) : Reply.json(200, array(changed));
    }

    private static Reply patch(Req r, List<JsonObject> visible, JsonObject in) {
        List<JsonObject> hit = BackendStandIn.filter(r, visible);
        for (JsonObject row : hit) for (Map.Entry<String, JsonElement> e : in.entrySet()) row.add(e.getKey(), e.getValue());
        return written(r, hit);
    }

    private static Reply delete(Req r, List<JsonObject> table, List<JsonObject> visible) {
        List<JsonObject> hit = BackendStandIn.filter(r, visible);
        table.removeIf(row -> hit.stream().anyMatch(h -> h == row));
        return written(r, hit);
    }

    private static JsonObject success() {
        return obj("success", true);
    }

    private static Reply ok() {
        return Reply.json(200, success());
    }

    private String newId() {
        return String.valueOf(nextId++);
    }

    private void notify(String to, String from, String kind, JsonObject payload) {
        if (to.equals(from) || hidden(to, from)) return;
        notifications.add(obj("id", UUID.randomUUID().toString(), "to_id", to, "from_id", from, "kind", kind,
                "created_at", date(now()), "unread", true, "payload", payload));
    }

    private void activity(User me, String target, String kind, JsonObject payload) {
        activities.add(obj("id", UUID.randomUUID().toString(), "user_id", me.uid, "target_user_id", target,
                "kind", kind, "created_at", date(now()), "unread", true, "payload", payload));
    }

    // ---- posts and comments ----

    private boolean canSee(User me, JsonObject post) {
        String author = text(post.get("user_id"));
        if (hidden(me.uid, author)) return false;
        return !post.get("private").getAsBoolean() || author.equals(me.uid) || friends(me.uid, author);
    }

    /** Newest first, as the app pages posts by id (lt.). */
    private List<JsonObject> visiblePosts(User me) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject post : posts) if (canSee(me, post)) out.add(0, post);
        return out;
    }

    private JsonObject visiblePost(User me, JsonElement id) {
        for (JsonObject post : posts) {
            if (text(post.get("id")).equals(text(id)) && canSee(me, post)) return post;
        }
        throw fail(422, "P0001", "Missing or expired post", null);
    }

    private List<JsonObject> postRows(User me, List<JsonObject> source) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject post : source) {
            String id = text(post.get("id")), author = text(post.get("user_id"));
            JsonObject row = post.deepCopy();
            for (Map.Entry<String, JsonElement> e : userRef(author).entrySet()) row.add(e.getKey(), e.getValue());
            int commentCount = 0;
            for (JsonObject c : comments) if (id.equals(text(c.get("post_id")))) commentCount++;
            row.addProperty("comment_count", commentCount);
            row.addProperty("like_count", likeCount("post:" + id));
            row.addProperty("likes", likes.contains("post:" + id + ":" + me.uid));
            row.add("image", imageJson(imageOf("post", id)));
            row.addProperty("user_observed", find(observations, me.uid, author) != null);
            row.addProperty("user_friend", friends(me.uid, author));
            row.addProperty("ad", false);
            out.add(row);
        }
        return out;
    }

    private int likeCount(String item) {
        int n = 0;
        for (String k : likes) if (k.startsWith(item + ":")) n++;
        return n;
    }

    private JsonElement timeline(User me, JsonObject in) {
        long last = in.has("last_id") && !in.get("last_id").isJsonNull() ? in.get("last_id").getAsLong() : Long.MAX_VALUE;
        int perPage = in.has("per_page") ? in.get("per_page").getAsInt() : 40;
        List<JsonObject> feed = new ArrayList<>();
        for (JsonObject post : visiblePosts(me)) {
            String author = text(post.get("user_id"));
            boolean followed = author.equals(me.uid) || friends(me.uid, author) || find(observations, me.uid, author) != null;
            if (followed && post.get("id").getAsLong() < last) feed.add(post);
        }
        BackendStandIn.order(feed, "id.desc");
        return array(postRows(me, feed.subList(0, Math.min(perPage, feed.size()))));
    }

    private List<JsonObject> groupRows(User me) {
        Set<String> groups = new LinkedHashSet<>(List.of(GROUPS));
        groups.addAll(me.groupReads.keySet());
        for (JsonObject post : posts) if (text(post.get("group_id")) != null) groups.add(text(post.get("group_id")));
        List<JsonObject> out = new ArrayList<>();
        for (String g : groups) {
            Long read = me.groupReads.get(g);
            int unread = 0;
            for (JsonObject post : visiblePosts(me)) {
                boolean newer = read == null || post.get("at").getAsLong() > read;
                if (g.equals(text(post.get("group_id"))) && !me.uid.equals(text(post.get("user_id"))) && newer) unread++;
            }
            out.add(obj("id", g, "last_read_at", read == null ? null : date(read), "unread_post_counter", unread));
        }
        return out;
    }

    private JsonElement createPost(User me, JsonObject in) {
        if (!complete(me)) throw fail(417, null, "Profile is not completed", null);
        JsonObject post = obj("id", Long.parseLong(newId()), "user_id", me.uid, "body", text(in.get("body")),
                "lang", text(in.get("lang")), "private", in.has("private") && in.get("private").getAsBoolean(),
                "group_id", text(in.get("group_id")), "created_at", date(now()), "at", now());
        posts.add(post);
        JsonObject payload = obj("post_id", post.get("id"), "comment_id", null, "private", post.get("private"));
        activity(me, me.uid, "post_created", payload);
        for (Rel o : observations) {
            if (o.to.equals(me.uid) && canSee(users.get(o.from), post)) notify(o.from, me.uid, "observed_post", payload);
        }
        return postRows(me, rows(post)).get(0);
    }

    /** update_post / update_comment: only the author edits, and only the body. */
    private JsonElement editOwn(User me, List<JsonObject> table, JsonObject in, String missing) {
        for (JsonObject row : table) {
            if (text(row.get("id")).equals(text(in.get("id"))) && me.uid.equals(text(row.get("user_id")))) {
                row.add("body", in.get("body"));
                return success();
            }
        }
        throw fail(422, "P0001", missing, null);
    }

    private JsonElement deletePost(User me, JsonObject in) {
        JsonObject post = visiblePost(me, in.get("id"));
        if (!me.uid.equals(text(post.get("user_id")))) throw fail(422, "P0001", "Missing or expired post", null);
        removePost(post);
        return success();
    }

    private void removePost(JsonObject post) {
        String id = text(post.get("id"));
        posts.remove(post);
        for (JsonObject c : new ArrayList<>(comments)) if (id.equals(text(c.get("post_id")))) removeComment(c);
        likes.removeIf(k -> k.startsWith("post:" + id + ":"));
        images.removeIf(i -> "post".equals(text(i.get("type"))) && id.equals(text(i.get("ref"))));
    }

    private void removeComment(JsonObject c) {
        String id = text(c.get("id"));
        comments.remove(c);
        likes.removeIf(k -> k.startsWith("comment:" + id + ":"));
        images.removeIf(i -> "comment".equals(text(i.get("type"))) && id.equals(text(i.get("ref"))));
    }

    private List<JsonObject> commentRows(User me) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : comments) {
            JsonObject post = null;
            for (JsonObject p : posts) if (text(p.get("id")).equals(text(c.get("post_id")))) post = p;
            if (post == null || !canSee(me, post)) continue;
            String id = text(c.get("id")), author = text(c.get("user_id"));
            JsonObject row = c.deepCopy();
            for (Map.Entry<String, JsonElement> e : userRef(author).entrySet()) row.add(e.getKey(), e.getValue());
            row.addProperty("like_count", likeCount("comment:" + id));
            row.addProperty("likes", likes.contains("comment:" + id + ":" + me.uid));
            row.addProperty("user_blocked", find(blocks, me.uid, author) != null);
            row.add("image", imageJson(imageOf("comment", id)));
            out.add(row);
        }
        return out;
    }

    private JsonElement createComment(User me, JsonObject in) {
        if (!complete(me)) throw fail(417, null, "Profile is not completed", null);
        JsonObject post = visiblePost(me, in.get("post_id"));
        String postId = text(post.get("id")), author = text(post.get("user_id"));
        JsonObject c = obj("id", Long.parseLong(newId()), "post_id", post.get("id"), "user_id", me.uid,
                "body", text(in.get("body")), "created_at", date(now()));
        JsonObject payload = obj("post_id", post.get("id"), "comment_id", c.get("id"), "private", post.get("private"));
        Set<String> thread = new LinkedHashSet<>();
        for (JsonObject other : comments) if (postId.equals(text(other.get("post_id")))) thread.add(text(other.get("user_id")));
        comments.add(c);
        activity(me, author, "post_comment_created", payload);
        notify(author, me.uid, "my_post_comment", payload);
        for (String uid : thread) if (!uid.equals(author)) notify(uid, me.uid, "post_thread_comment", payload);
        for (JsonObject row : commentRows(me)) if (row.get("id").equals(c.get("id"))) return row;
        throw new IllegalStateException("comment not visible");
    }

    private JsonElement deleteComment(User me, JsonObject in) {
        for (JsonObject c : comments) {
            if (!text(c.get("id")).equals(text(in.get("id")))) continue;
            JsonObject post = visiblePost(me, c.get("post_id"));
            if (me.uid.equals(text(c.get("user_id"))) || me.uid.equals(text(post.get("user_id")))) {
                removeComment(c);
                return success();
            }
        }
        throw fail(422, "P0001", "Missing or expired comment", null);
    }

    /** toggle_like on a post or a comment: the reply is the number of likes it changed (1). */
    private JsonElement toggleItemLike(User me, JsonObject in) {
        boolean isPost = in.has("post_id") && !in.get("post_id").isJsonNull();
        String id = text(in.get(isPost ? "post_id" : "comment_id"));
        JsonObject target = null;
        if (isPost) {
            target = visiblePost(me, in.get("post_id"));
        } else {
            for (JsonObject row : commentRows(me)) if (text(row.get("id")).equals(id)) target = row;
            if (target == null) throw fail(422, "P0001", "Missing or expired comment", null);
        }
        String key = (isPost ? "post:" : "comment:") + id + ":" + me.uid;
        if (!likes.remove(key)) {
            likes.add(key);
            String postId = isPost ? id : text(target.get("post_id"));
            JsonObject payload = obj("post_id", Long.parseLong(postId), "comment_id", isPost ? null : Long.parseLong(id), "private", null);
            notify(text(target.get("user_id")), me.uid, isPost ? "post_like" : "comment_like", payload);
            if (isPost) activity(me, text(target.get("user_id")), "post_like_created", payload);
        } else if (isPost) {
            activity(me, text(target.get("user_id")), "post_like_removed", obj("post_id", Long.parseLong(id), "comment_id", null));
        }
        return new com.google.gson.JsonPrimitive(1);
    }

    // ---- people ----

    private User other(User me, JsonObject in) {
        User u = user(text(in.get("user_id")));
        if (u == me) throw fail(422, "P0001", "Operation on yourself is not allowed", null);
        return u;
    }

    private void checkBlocks(User me, String other) {
        if (find(blocks, me.uid, other) != null) throw fail(403, null, "You blocked this user", null);
        if (find(blocks, other, me.uid) != null) throw fail(403, null, "You was blocked by this user", null);
    }

    private JsonElement toggleProfileLike(User me, JsonObject in) {
        User u = other(me, in);
        checkBlocks(me, u.uid);
        Rel like = find(profileLikes, me.uid, u.uid);
        if (like != null) {
            profileLikes.remove(like);
            return obj("status", "not_liked");
        }
        if (!me.premium() && now() - me.lastProfileLike < DAY) {
            throw fail(422, "P0001", "Non-premium user cannot like profile more than once per 24 hours", null);
        }
        me.lastProfileLike = now();
        profileLikes.add(new Rel(me.uid, u.uid));
        notify(u.uid, me.uid, find(profileLikes, u.uid, me.uid) != null ? "profile_like_reflected" : "profile_like", null);
        return obj("status", "liked");
    }

    private JsonElement toggleObserve(User me, JsonObject in) {
        User u = other(me, in);
        checkBlocks(me, u.uid);
        Rel o = find(observations, me.uid, u.uid);
        if (o != null) {
            observations.remove(o);
            activity(me, u.uid, "profile_observation_removed", null);
            return obj("status", "not_observed");
        }
        observations.add(new Rel(me.uid, u.uid));
        activity(me, u.uid, "profile_observation_created", null);
        notify(u.uid, me.uid, "profile_observer", null);
        return obj("status", "observed");
    }

    private JsonObject personRow(User me, String uid, long at, String kind, boolean reflected) {
        User u = users.get(uid);
        JsonObject row = userRef(uid);
        row.addProperty("created_at", date(at));
        row.addProperty("kind", kind);
        row.addProperty("reflected", reflected);
        row.add("user_geolocation", u == null ? null : u.geolocation);
        return row;
    }

    private List<JsonObject> relationRows(User me, List<Rel> list, boolean incoming, String kind) {
        if (!me.premium()) throw fail(402, null, "Unavailable For Non Premium Users", null);
        List<JsonObject> out = new ArrayList<>();
        for (Rel x : list) {
            String other = incoming ? x.from : x.to;
            if ((incoming ? x.to : x.from).equals(me.uid) && !hidden(me.uid, other)) {
                boolean back = incoming ? find(list, me.uid, other) != null : find(list, other, me.uid) != null;
                out.add(personRow(me, other, x.at, kind, back));
            }
        }
        return out;
    }

    private List<JsonObject> observationRows(User me) {
        List<JsonObject> out = relationRows(me, observations, true, "my_observator");
        out.addAll(relationRows(me, observations, false, "my_observation"));
        return out;
    }

    private List<JsonObject> likerRows(User me, String kind) {
        return relationRows(me, profileLikes, "my_liker".equals(kind), kind);
    }

    private List<JsonObject> blockedRows(User me) {
        List<JsonObject> out = new ArrayList<>();
        for (Rel b : blocks) {
            if (!b.from.equals(me.uid)) continue;
            JsonObject row = userRef(b.to);
            row.addProperty("created_at", date(b.at));
            out.add(row);
        }
        return out;
    }

    private Reply toggleBlock(User me, JsonObject in) {
        User u = other(me, in);
        List<String> shared = new ArrayList<>();
        for (JsonObject c : conversations) if (member(c, me.uid) && member(c, u.uid)) shared.add(text(c.get("key")));
        Rel b = find(blocks, me.uid, u.uid);
        if (b != null) {
            blocks.remove(b);
            return Reply.json(200, obj("conversations", shared, "status", "not_blocked"));
        }
        blocks.add(new Rel(me.uid, u.uid));
        return Reply.json(200, obj("conversations", shared, "status", "blocked"));
    }

    private JsonElement invite(User me, JsonObject in) {
        User u = other(me, in);
        checkBlocks(me, u.uid);
        if (friends(me.uid, u.uid)) throw fail(422, "P0001", "Friendship already exists", null);
        Rel x = find(friendships, me.uid, u.uid);
        if (x == null) {
            x = new Rel(me.uid, u.uid);
            x.token = UUID.randomUUID().toString();
            friendships.add(x);
            activity(me, u.uid, "friendship_invitation_sent", null);
        }
        return obj("token", x.token);
    }

    private JsonElement acceptInvitation(User me, JsonObject in) {
        String token = text(in.get("token"));
        for (Rel x : friendships) {
            if (!x.to.equals(me.uid) || !x.token.equals(token)) continue;
            if (x.accepted) throw fail(422, "P0001", "Friendship already exists", null);
            x.accepted = true;
            activity(me, x.from, "friendship_invitation_accepted", null);
            notify(x.from, me.uid, "friendship_invitation_accepted", null);
            return success();
        }
        throw fail(422, "P0001", "No matching invitations was found", null);
    }

    /** Ends a friendship, or withdraws or rejects an invitation, in either direction. */
    private JsonElement revokeFriendship(User me, JsonObject in) {
        User u = other(me, in);
        Rel x = find(friendships, me.uid, u.uid), y = find(friendships, u.uid, me.uid);
        if (x == null && y == null) throw fail(422, "P0001", "Missing friendship", null);
        friendships.remove(x);
        friendships.remove(y);
        return success();
    }

    private JsonElement userProfile(User me, JsonObject in) {
        User u = user(text(in.get("user_id")));
        checkBlocks(me, u.uid);
        if (u != me) {
            notify(u.uid, me.uid, "profile_visitor", null);
            activity(me, u.uid, "profile_visited", null);
        }
        JsonObject row = profileRow(u);
        row.addProperty("account_type", u.type);
        List<String> identities = new ArrayList<>();
        if (u.phone != null) identities.add("phone");
        if (u.email != null) identities.add("password");
        row.add("confirmed_identities", array(identities));
        row.addProperty("friendship_status", status(me.uid, u.uid));
        Rel invitation = find(friendships, u.uid, me.uid);
        row.add("friendship_invitation_token", BackendStandIn.el(invitation != null && !invitation.accepted ? invitation.token : null));
        row.addProperty("observation_status", find(observations, me.uid, u.uid) != null);
        row.addProperty("like_status", find(profileLikes, me.uid, u.uid) != null);
        row.addProperty("user_deleted", false);
        row.addProperty("user_active_recently", now() - u.lastLogin < 7 * DAY);
        row.add("age", BackendStandIn.el(age(u)));
        return row;
    }

    private static Integer age(User u) {
        JsonElement year = u.profile.get("birthyear");
        return year == null || year.isJsonNull() ? null : Calendar.getInstance().get(Calendar.YEAR) - year.getAsInt();
    }

    private List<JsonObject> search(User me, JsonObject in) {
        String q = in.has("q") && !in.get("q").isJsonNull() ? text(in.get("q")).toLowerCase(Locale.ROOT) : "";
        Double lat = num(in, "latitude"), lon = num(in, "longitude"), radius = num(in, "radius");
        Double from = num(in, "age_from"), to = num(in, "age_to");
        List<JsonObject> out = new ArrayList<>();
        for (User u : users.values()) {
            String n = name(u);
            if (u == me || n == null || hidden(me.uid, u.uid) || blacklisted(u.uid)) continue;
            if (!n.toLowerCase(Locale.ROOT).contains(q)) continue;
            if (in.has("gender") && !in.get("gender").isJsonNull() && !text(in.get("gender")).equals(text(u.profile.get("gender")))) continue;
            if (in.has("is_company") && !in.get("is_company").isJsonNull() && in.get("is_company").getAsBoolean() != u.company()) continue;
            Integer age = age(u);
            if ((from != null || to != null) && (age == null || (from != null && age < from) || (to != null && age > to))) continue;
            if (in.has("with_avatar") && !in.get("with_avatar").isJsonNull() && in.get("with_avatar").getAsBoolean() && avatar(u) == null) continue;
            boolean recent = now() - u.lastLogin < 7 * DAY;
            if (in.has("active_recently") && !in.get("active_recently").isJsonNull() && in.get("active_recently").getAsBoolean() && !recent) continue;
            Double distance = null;
            if (lat != null && lon != null && u.geolocation != null) {
                distance = km(lat, lon, Double.parseDouble(text(u.geolocation.get("latitude"))),
                        Double.parseDouble(text(u.geolocation.get("longitude"))));
            }
            JsonObject row = userRef(u.uid);
            row.add("distance", BackendStandIn.el(distance));
            row.addProperty("covered_by_radius", distance != null && radius != null && distance <= radius);
            row.addProperty("setup_completed", setupCompleted(u));
            row.addProperty("user_active_recently", recent);
            row.add("user_age", BackendStandIn.el(age));
            row.add("user_geolocation", u.geolocation);
            row.add("wall_status", u.profile.get("wall_status"));
            out.add(row);
        }
        BackendStandIn.order(out, "distance.asc,user_name.asc");
        int page = in.has("page") ? in.get("page").getAsInt() : 1, perPage = in.has("per_page") ? in.get("per_page").getAsInt() : 51;
        int start = Math.min(out.size(), Math.max(0, (page - 1) * perPage));
        return new ArrayList<>(out.subList(start, Math.min(out.size(), start + perPage)));
    }

    private static Double num(JsonObject in, String key) {
        return in.has(key) && !in.get(key).isJsonNull() ? in.get(key).getAsDouble() : null;
    }

    private static double km(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private JsonElement report(User me, JsonObject in) {
        boolean known = false;
        for (JsonObject c : categories) known |= text(c.get("id")).equals(text(in.get("category_id")));
        if (!known) throw fail(400, "23503", "insert or update on table \"abuse_reports\" violates foreign key constraint", null);
        String target = text(in.get("user_id"));
        if (in.has("post_id") && !in.get("post_id").isJsonNull()) target = text(visiblePost(me, in.get("post_id")).get("user_id"));
        if (in.has("comment_id") && !in.get("comment_id").isJsonNull()) {
            for (JsonObject c : commentRows(me)) if (text(c.get("id")).equals(text(in.get("comment_id")))) target = text(c.get("user_id"));
        }
        user(target);
        reports.add(obj("by", me.uid, "target", target, "category_id", in.get("category_id"), "message", in.get("message")));
        return success();
    }

    // ---- notifications and activities ----

    private List<JsonObject> notificationRows(User me) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject n : mine(notifications, "to_id", me)) {
            JsonObject row = n.deepCopy();
            User from = users.get(text(n.get("from_id")));
            row.add("user_name", BackendStandIn.el(from == null ? null : name(from)));
            row.add("user_avatar", from == null ? null : avatar(from));
            row.add("user_gender", from == null ? null : from.profile.get("gender"));
            out.add(row);
        }
        return out;
    }

    private List<JsonObject> activityRows(User me) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : mine(activities, "user_id", me)) {
            JsonObject row = a.deepCopy();
            User target = users.get(text(a.get("target_user_id")));
            row.add("user_name", BackendStandIn.el(target == null ? null : name(target)));
            row.add("user_avatar", target == null ? null : avatar(target));
            out.add(row);
        }
        return out;
    }

    // ---- contacts ----

    private JsonObject syncContacts(User me, JsonObject in) {
        me.unmatched.clear();
        JsonArray book = in.has("phonebook") && in.get("phonebook").isJsonArray() ? in.getAsJsonArray("phonebook") : new JsonArray();
        Map<String, Boolean> seen = new LinkedHashMap<>();
        for (JsonElement e : book) {
            JsonObject entry = e.getAsJsonObject();
            String id = text(entry.get("id")), value = text(entry.get("record_value"));
            boolean phone = "phone".equals(text(entry.get("record_type")));
            User match = null;
            for (User u : users.values()) {
                if (u == me || value == null) continue;
                if (phone ? digits(value).equals(digits(u.phone)) && !digits(value).isEmpty() : value.equalsIgnoreCase(u.email)) match = u;
            }
            if (match != null) {
                boolean known = false;
                for (JsonObject c : me.matched) known |= match.uid.equals(text(c.get("user_id")));
                if (!known) me.matched.add(obj("user_id", match.uid, "new_contact", true));
            }
            seen.put(id, seen.getOrDefault(id, false) || match != null);
        }
        for (Map.Entry<String, Boolean> e : seen.entrySet()) if (!e.getValue()) me.unmatched.add(e.getKey());
        return contactsOf(me);
    }

    private static String digits(String s) {
        return s == null ? "" : s.replaceAll("[^0-9]", "");
    }

    /** Phone-book matches and everyone the caller has a friendship or invitation with. */
    private List<JsonObject> appContacts(User me) {
        Map<String, Boolean> people = new LinkedHashMap<>();
        for (JsonObject c : me.matched) people.put(text(c.get("user_id")), c.get("new_contact").getAsBoolean());
        for (Rel x : friendships) {
            if (x.from.equals(me.uid)) people.putIfAbsent(x.to, false);
            if (x.to.equals(me.uid)) people.putIfAbsent(x.from, false);
        }
        List<JsonObject> out = new ArrayList<>();
        for (Map.Entry<String, Boolean> p : people.entrySet()) {
            User u = users.get(p.getKey());
            if (u == null) continue;
            JsonObject row = userRef(u.uid);
            String status = status(me.uid, u.uid);
            Rel invitation = find(friendships, u.uid, me.uid);
            row.addProperty("status", status);
            row.add("wall_status", u.profile.get("wall_status"));
            row.add("invitation_token", BackendStandIn.el("invitation_received".equals(status) ? invitation.token : null));
            row.addProperty("new_contact", p.getValue());
            out.add(row);
        }
        return out;
    }

    private JsonObject contactsOf(User me) {
        return obj("app_contacts", appContacts(me), "unmatched_phone_contacts", new ArrayList<>(me.unmatched));
    }

    // ---- uploads ----

    private Reply prepareUpload(User me, String fileName, JsonObject in, JsonObject conversation) {
        String type = conversation != null ? "chat" : text(in.get("attachable_type"));
        String ref = conversation != null ? text(conversation.get("key")) : text(in.get("attachable_id"));
        Integer position = in.has("position") && !in.get("position").isJsonNull() ? Integer.valueOf(in.get("position").getAsInt()) : null;
        if ("avatar".equals(type) || "profile".equals(type)) {
            ref = me.uid;
        } else if ("post".equals(type)) {
            JsonObject post = visiblePost(me, in.get("attachable_id"));
            if (!me.uid.equals(text(post.get("user_id")))) throw fail(422, "P0001", "Missing or expired post", null);
        } else if ("comment".equals(type)) {
            boolean own = false;
            for (JsonObject c : comments) own |= text(c.get("id")).equals(ref) && me.uid.equals(text(c.get("user_id")));
            if (!own) throw fail(422, "P0001", "Missing or expired comment", null);
        } else if (!"chat".equals(type)) {
            throw fail(400, null, "attachable_type is not valid", null);
        }
        if ("profile".equals(type)) {
            int pos = position == null ? -1 : position;
            if (pos < 0 || pos > 5 || (pos >= 2 && !me.premium())) {
                throw fail(422, null, "Image upload cannot be prepared, this position is not allowed for your account type", null);
            }
            for (JsonObject i : images) {
                if ("profile".equals(text(i.get("type"))) && me.uid.equals(text(i.get("ref"))) && i.get("position").getAsInt() == pos) {
                    throw fail(422, null, "Image upload cannot be prepared, this position is already occupied", null);
                }
            }
        }
        String id = newId(), token = UUID.randomUUID().toString();
        String path = "images/" + me.uid + "/" + id + "-" + fileName;
        pendingUploads.put(token, obj("id", Integer.parseInt(id), "owner", me.uid, "type", type, "ref", ref,
                "position", position, "path", path));
        return Reply.json(200, obj("upload_url", base + "upload/" + token, "sign_image_path", path));
    }

    /** The PUT to a signed URL: stores the bytes and attaches the image where it was prepared for. */
    private Reply uploaded(String token, byte[] bytes) {
        JsonObject img = pendingUploads.remove(token);
        if (img == null) throw new Failure(403, "<Error><Code>AccessDenied</Code><Message>Request has expired</Message></Error>");
        Double ratio = null;
        try {
            BufferedImage picture = ImageIO.read(new ByteArrayInputStream(bytes));
            if (picture != null) ratio = (double) picture.getWidth() / picture.getHeight();
        } catch (java.io.IOException ignored) {
            // not an image the JDK reads: kept without a ratio
        }
        img.add("ratio", BackendStandIn.el(ratio));
        String type = text(img.get("type"));
        if (!"profile".equals(type) && !"chat".equals(type)) {
            images.removeIf(i -> type.equals(text(i.get("type"))) && text(img.get("ref")).equals(text(i.get("ref"))));
        }
        images.add(img);
        files.put(text(img.get("path")), bytes);
        return Reply.empty(200);
    }

    private Reply deleteImages(Req r, User me) {
        List<JsonObject> own = new ArrayList<>();
        for (JsonObject i : mine(images, "owner", me)) own.add(i);
        List<JsonObject> hit = BackendStandIn.filter(r, own);
        if (hit.isEmpty()) throw fail(404, null, "invalid image id", null);
        images.removeAll(hit);
        return Reply.empty(204);
    }

    // ---- dictionary sync ----

    private Reply addWord(User me, JsonObject in) {
        for (JsonObject w : mine(userWords, "user_id", me)) {
            if (w.get("id").equals(in.get("id")) && w.get("dictionary_id").equals(in.get("dictionary_id"))) {
                throw fail(409, "23505", "duplicate key value violates unique constraint \"user_words_pkey\"", null);
            }
        }
        String at = date(now());
        userWords.add(obj("id", in.get("id"), "user_id", me.uid, "dictionary_id", in.get("dictionary_id"),
                "content", in.get("content"), "created_at", at, "updated_at", at));
        return Reply.empty(201);
    }

    /** Counter upsert: the row with the same dictionary and keys goes up by one, or starts at one. */
    private Reply count(User me, List<JsonObject> table, JsonObject in, String... keys) {
        String at = date(now());
        for (JsonObject row : mine(table, "user_id", me)) {
            boolean same = row.get("dictionary_id").equals(in.get("dictionary_id"));
            for (String k : keys) same &= String.valueOf(text(row.get(k))).equals(String.valueOf(text(in.get(k))));
            if (same) {
                row.addProperty("counter", row.get("counter").getAsInt() + 1);
                row.addProperty("updated_at", at);
                return Reply.empty(201);
            }
        }
        JsonObject row = obj("user_id", me.uid, "dictionary_id", in.get("dictionary_id"), "counter", 1,
                "created_at", at, "updated_at", at);
        for (String k : keys) row.add(k, in.get(k));
        if (keys.length > 1) {
            row.addProperty("id", UUID.randomUUID().toString());
            row.addProperty("type", (in.has("word_from_id") ? "Word" : "Phrase") + "To" + (in.has("word_to_id") ? "Word" : "Phrase"));
        }
        table.add(row);
        return Reply.empty(201);
    }

    // ---- premium ----

    private Reply subscribe(User me, JsonObject in) {
        String token = text(in.get("token"));
        if (token == null || token.isEmpty() || !"GooglePlay".equals(text(in.get("provider")))) {
            throw fail(422, null, "Purchase could not be verified", null);
        }
        String owner = purchases.putIfAbsent(token, me.uid);
        if (owner != null && !owner.equals(me.uid)) throw fail(422, null, "Purchase belongs to another account", null);
        if (owner == null) me.premiumTo = Math.max(now(), me.premiumTo) + 30 * DAY;
        return Reply.json(200, obj("message", "Order registration successfull", "valid_to", date(me.premiumTo)));
    }

    // ---- conversations ----

    private static boolean member(JsonObject c, String uid) {
        boolean in = false, removed = false;
        for (JsonElement e : c.getAsJsonArray("participants")) in |= uid.equals(e.getAsString());
        for (JsonElement e : c.getAsJsonArray("removed")) removed |= uid.equals(e.getAsString());
        return in && !removed;
    }

    private JsonObject conversation(User me, String key) {
        for (JsonObject c : conversations) if (text(c.get("key")).equals(key) && member(c, me.uid)) return c;
        throw fail(404, null, "Conversation not found", null);
    }

    private JsonObject prepareConversation(User me, JsonObject in) {
        if (!complete(me)) throw fail(417, null, "Profile is not completed", null);
        Set<String> people = new LinkedHashSet<>();
        people.add(me.uid);
        for (JsonElement e : in.getAsJsonArray("recipients")) {
            User u = user(e.getAsString());
            checkBlocks(me, u.uid);
            people.add(u.uid);
        }
        String persistence = text(in.get("persistence"));
        for (JsonObject c : conversations) {
            Set<String> members = new HashSet<>();
            for (JsonElement e : c.getAsJsonArray("participants")) members.add(e.getAsString());
            if (members.equals(people) && persistence.equals(text(c.get("persistence")))) {
                c.getAsJsonArray("removed").remove(new com.google.gson.JsonPrimitive(me.uid));
                return c;
            }
        }
        String key = UUID.randomUUID().toString().replace("-", "");
        JsonObject c = obj("key", key, "persistence", persistence, "participants", new ArrayList<>(people),
                "removed", new ArrayList<>(), "timestamp", now(), "push_notification_topic", "conversations-" + key,
                "sender_id", me.uid, "last_message", null);
        conversations.add(c);
        watch(c, new ArrayList<>(people));
        return c;
    }

    /**
     * The project's message trigger: a message pushed to conversation-messages/{key} in the Realtime Database
     * marks the conversation unread for the other participants at user-conversations/{uid}/{key}, where the
     * app marks it read again (false); the list's unread flag follows that place. The latest message's stored
     * text and time become the conversation's last_message and timestamp.
     */
    private void watch(JsonObject c, List<String> people) {
        String key = text(c.get("key"));
        DatabaseReference db = FirebaseDatabase.getInstance().getReference();
        db.child("conversation-messages/" + key).addChildEventListener(new ChildEventListener() {
            @Override public void onChildAdded(DataSnapshot message, String previous) {
                Object fields = message.getValue(Object.class);
                Object sender = fields instanceof Map ? ((Map<?, ?>) fields).get("sender_id") : null;
                if (fields instanceof Map) {
                    c.add("last_message", BackendStandIn.el(((Map<?, ?>) fields).get("content")));
                    c.add("timestamp", BackendStandIn.el(((Map<?, ?>) fields).get("created_at")));
                }
                for (String uid : people) if (!uid.equals(sender)) db.child("user-conversations/" + uid + "/" + key).setValue(true);
            }
            @Override public void onChildChanged(DataSnapshot message, String previous) { }
            @Override public void onChildRemoved(DataSnapshot message) { }
            @Override public void onChildMoved(DataSnapshot message, String previous) { }
            @Override public void onCancelled(DatabaseError error) { }
        });
        for (String uid : people) {
            db.child("user-conversations/" + uid + "/" + key).addValueEventListener(new ValueEventListener() {
                @Override public void onDataChange(DataSnapshot mark) {
                    unread.put(uid + "/" + key, Boolean.TRUE.equals(mark.getValue(Object.class)));
                }
                @Override public void onCancelled(DatabaseError error) { }
            });
        }
    }

    private JsonObject conversationRow(User me, JsonObject c) {
        List<JsonObject> participants = new ArrayList<>();
        List<String> names = new ArrayList<>();
        String recipient = null;
        for (JsonElement e : c.getAsJsonArray("participants")) {
            JsonObject ref = userRef(e.getAsString());
            participants.add(ref);
            if (!me.uid.equals(e.getAsString())) {
                if (recipient == null) recipient = e.getAsString();
                if (text(ref.get("user_name")) != null) names.add(text(ref.get("user_name")));
            }
        }
        return obj("key", c.get("key"), "unread", unread.getOrDefault(me.uid + "/" + text(c.get("key")), false), "timestamp", c.get("timestamp"),
                "push_notification_topic", c.get("push_notification_topic"), "last_message", c.get("last_message"),
                "title", String.join(", ", names), "participants_count", participants.size(),
                "sender_id", c.get("sender_id"), "recipient_id", recipient, "participants", participants);
    }

    private Reply conversationList(User me, Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : conversations) {
            if (!member(c, me.uid) || !text(c.get("persistence")).equals(r.query.get("persistence"))) continue;
            if (r.query.containsKey("key") && !text(c.get("key")).equals(r.query.get("key"))) continue;
            boolean blocked = false;
            for (JsonElement e : c.getAsJsonArray("participants")) blocked |= hidden(me.uid, e.getAsString());
            if (!blocked) out.add(conversationRow(me, c));
        }
        return Reply.json(200, obj("conversations", out));
    }
}
