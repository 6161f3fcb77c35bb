package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import javax.imageio.ImageIO;

/**
 * STAND-IN for the tele (chat) server, which cannot be had here. It answers the requests of
 * ../shared/PROTOCOL.md from state kept in memory, built by what the clients send, and reads its
 * fixed data (accounts, topic, actions, ticker, banners, registry) from stubs/tele.dat.
 * Start: java -cp target/classes stubs.TeleServer PORT [DATAFILE]
 */
public class TeleServer {
    static final long ENCRYPTINIT = 1416197153, ENCRYPTTRANS = 1729331571;
    static final String SYS = "^^^^", MAIN = "Main";

    /** A user's account, lists and profile; they outlive the session. */
    static class User {
        String id;
        String[] rights;
        String maxLen;
        Set<String> invited = new LinkedHashSet<>(), forgotten = new LinkedHashSet<>(),
            ignored = new LinkedHashSet<>(), pals = new LinkedHashSet<>();
        String entMsg = "", exMsg = "", topic = "";
        int defChan, chatReq = 5;
        Session session;
    }

    static class Session {
        User user;
        String chan;
        List<String> queue = new ArrayList<>();
    }

    final Map<String, User> users = new LinkedHashMap<>();
    final Map<Long, Session> sessions = new HashMap<>();
    final Set<Long> replaced = new LinkedHashSet<>();
    final Map<String, String> squelched = new LinkedHashMap<>();
    final Map<String, String> chatRequests = new HashMap<>(), chats = new HashMap<>();
    final Map<String, List<String>> board = new LinkedHashMap<>();
    final Map<String, List<String[]>> actions = new LinkedHashMap<>();
    final Map<String, List<String[]>> registry = new HashMap<>();
    String mainTopic = "", ticker = "", banners = "";
    final Random random = new Random();
    HttpServer http;

    public TeleServer(String dataFile) throws IOException {
        for (String line : Files.readAllLines(Paths.get(dataFile), StandardCharsets.UTF_8)) {
            String[] f = line.split("\t");
            if (line.startsWith("user\t")) {
                User u = new User();
                u.id = f[1];
                u.rights = new String[] {f[2], f[3], f[4], f[5], f[6], f[7], f[8], f[9]};
                u.maxLen = f[10];
                users.put(f[1].toLowerCase(), u);
            } else if (line.startsWith("topic\t")) {
                mainTopic = f[1];
            } else if (line.startsWith("action\t")) {
                actions.computeIfAbsent(f[1], k -> new ArrayList<>()).add(new String[] {f[2], f[3], f[4]});
            } else if (line.startsWith("ticker\t")) {
                ticker = f[1] + "\t" + f[2];
            } else if (line.startsWith("banner\t")) {
                banners = line.substring(7);
            } else if (line.startsWith("registry\t")) {
                registry.computeIfAbsent(f[1].toLowerCase(), k -> new ArrayList<>()).add(new String[] {f[2], f[3]});
            }
        }
    }

    /** Listens on 127.0.0.1 at port (0: a free one); returns the port. */
    public int start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        TeleServer s = new TeleServer(args.length > 1 ? args[1] : "stubs/tele.dat");
        System.out.println("tele server stand-in on 127.0.0.1:" + s.start(Integer.parseInt(args[0])));
    }

    void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] body;
        String type = "text/plain; charset=UTF-8";
        if (path.startsWith("/images/")) {
            ByteArrayOutputStream gif = new ByteArrayOutputStream();
            byte[] none = new byte[2];
            ImageIO.write(new BufferedImage(1, 1, BufferedImage.TYPE_BYTE_BINARY,
                new IndexColorModel(1, 2, none, none, none, 0)), "gif", gif);
            body = gif.toByteArray();
            type = "image/gif";
        } else {
            Map<String, String> p = params(ex.getRequestURI().getRawQuery());
            InputStream in = ex.getRequestBody();
            p.putAll(params(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
            String reply;
            synchronized (this) {
                reply = answer(path, p, ex.getRequestHeaders().getFirst("Cookie"));
            }
            if (reply == null) {
                ex.sendResponseHeaders(404, -1);
                ex.close();
                return;
            }
            body = reply.getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    static Map<String, String> params(String q) {
        Map<String, String> m = new HashMap<>();
        if (q != null)
            for (String kv : q.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0)
                    m.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
            }
        return m;
    }

    /** The whole reply to one request, or null for no such page. */
    String answer(String path, Map<String, String> p, String cookie) {
        if (path.startsWith("/registry/tablist/")) {
            String who = path.substring(18);
            List<String[]> entries = registry.get(who.toLowerCase());
            if (entries == null)
                return "No User Information for " + who + "\n";
            StringBuilder sb = new StringBuilder();
            for (String[] e : entries)
                sb.append(e[0]).append('\t').append(e[1]).append('\n');
            return sb.append("/\n").toString();
        }
        if (!path.startsWith("/tele/"))
            return null;
        String cmd = path.substring(6);
        if (cmd.equals("logon"))
            return logon(cookie, p.get("ichan")) + "\n";
        if (p.get("enc") == null)
            return "903 Missing authentication value\n";
        long enc;
        try {
            enc = Long.parseLong(p.get("enc"));
        } catch (NumberFormatException e) {
            return "904 Bad authentication value\n";
        }
        if (replaced.contains(enc))                 // every thread of that session is told
            return "905 Multiple login error\n";
        Session s = sessions.get(enc);
        if (s == null)
            return "904 Bad authentication value\n";
        User me = s.user;
        String r = command(s, me, cmd, p, enc);
        if (r == null)
            return null;
        return r.endsWith("\n") ? r : r + "\n";
    }

    String command(Session s, User me, String cmd, Map<String, String> p, long enc) {
        String u = p.get("user");
        switch (cmd) {
        case "options":
            return me.id + "\t" + String.join("\t", me.rights) + "\t" + me.maxLen;
        case "logoff":
            logoff(enc);
            return "/";
        case "getmsg": {
            StringBuilder sb = new StringBuilder();
            for (String line : s.queue)
                sb.append(line).append('\n');
            s.queue.clear();
            return sb.append("/").toString();
        }
        case "sendmsg":
            return input(s, p.getOrDefault("inp", "").replace('\t', ' ').trim());
        case "chatmsg": {
            String partner = chats.get(me.id);
            if (partner == null)
                return "You are not in a chat.";
            send(users.get(partner.toLowerCase()), clean(p.get("inp")), me.id, "C");
            return "/";
        }
        case "stopchat": {
            String partner = chats.remove(me.id);
            if (partner == null)
                return "You are not in a chat.";
            chats.remove(partner);
            send(users.get(partner.toLowerCase()), me.id + " hung up.", me.id, "H");
            return "/";
        }
        case "allusers": {
            StringBuilder sb = new StringBuilder();
            for (Session o : online())
                sb.append(o.user.id).append('\t').append(o.chan).append('\n');
            return sb.append("/").toString();
        }
        case "chaninfo": {
            Map<String, StringBuilder> chans = new LinkedHashMap<>();
            chans.put(MAIN, new StringBuilder());
            for (Session o : online())
                chans.computeIfAbsent(o.chan, k -> new StringBuilder()).append(o.user.id).append('\t');
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, StringBuilder> e : chans.entrySet())
                sb.append(e.getKey()).append('\n').append(e.getValue().length() > 0 ? e.getValue() : "-1\t").append('\n');
            return sb.append("/").toString();
        }
        case "curtopic": {
            User owner = users.get(s.chan.toLowerCase());
            String t = s.chan.equals(MAIN) ? mainTopic : owner != null ? owner.topic : "";
            return t.isEmpty() ? "/" : t;
        }
        case "invite":
            return u == null ? list(me.invited) : toggle(me, me.invited, u, "invite");
        case "forget":
            if (u != null && !me.forgotten.contains(canonical(u)))
                me.invited.remove(canonical(u));
            return u == null ? list(me.forgotten) : toggle(me, me.forgotten, u, "forget");
        case "ignore":
            return u == null ? list(me.ignored) : toggle(me, me.ignored, u, "ignore");
        case "getpals":
            return list(me.pals);
        case "pal":
            return toggle(me, me.pals, u, "pal");
        case "squelch": {
            if (u != null)
                return squelch(me, u, !squelched.containsKey(canonical(u)));
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, String> e : squelched.entrySet())
                sb.append(e.getKey()).append('\t').append(e.getValue()).append('\t');
            return sb.length() == 0 ? "/" : sb.toString();
        }
        case "actlist":
            return actions.isEmpty() ? "/" : String.join("\t", actions.keySet());
        case "actwords": {
            List<String[]> words = actions.get(p.get("list"));
            if (words == null)
                return "/";
            StringBuilder sb = new StringBuilder();
            for (String[] w : words)
                sb.append(w[0]).append('\t').append(w[1].equals("Y") ? "Y" : "N").append('\t')
                  .append(w[1].equals("C") ? "Y" : "N").append('\t');
            return sb.toString();
        }
        case "ticker":
            return ticker;
        case "banrlst":
            return banners;
        case "getprofile":
            return "ENTMSG=" + me.entMsg + "\tEXMSG=" + me.exMsg + "\tDEFCHAN=" + (me.defChan == 1 ? "Private" : MAIN)
                + "\tCHATREQ=" + me.chatReq + "\tTOPIC=" + me.topic + "\tREQENT=" + me.entMsg + "\tREQEX=" + me.exMsg;
        case "setprofile": {
            int chatReq = me.chatReq;
            if (p.get("chatreq") != null) {
                try {
                    chatReq = Integer.parseInt(p.get("chatreq").trim());
                } catch (NumberFormatException e) {
                    chatReq = 0;
                }
                if (chatReq < 1 || chatReq > 9)
                    return "The chat request interval must be from 1 to 9.";
            }
            me.chatReq = chatReq;
            me.topic = clean(p.getOrDefault("topic", ""));
            me.defChan = "1".equals(p.get("defchan")) ? 1 : 0;
            me.entMsg = clean(p.getOrDefault("reqent", ""));
            me.exMsg = clean(p.getOrDefault("reqex", ""));
            return "/";
        }
        case "dbopen":
            if (!me.rights[6].equals("Y"))
                return "You may not use the drawing board.";
            for (Map.Entry<String, List<String>> e : board.entrySet())
                if (!e.getKey().equals(me.id)) {
                    e.getValue().add("dump");
                    break;
                }
            board.put(me.id, new ArrayList<>());
            return "/";
        case "sendboard":
            for (Map.Entry<String, List<String>> e : board.entrySet())
                if (!e.getKey().equals(me.id))
                    for (String line : p.getOrDefault("data", "").split("\n"))
                        if (!line.isEmpty())
                            e.getValue().add(line);
            return "/";
        case "getboard": {
            StringBuilder sb = new StringBuilder();
            List<String> q = board.get(me.id);
            if (q != null) {
                for (String line : q)
                    sb.append(line).append('\n');
                q.clear();
            }
            return sb.append("/").toString();
        }
        case "dbclose":
            board.remove(me.id);
            return "/";
        }
        return null;
    }

    String logon(String cookie, String ichan) {
        User u = null;
        if (cookie != null)
            for (String c : cookie.split(";")) {
                String[] kv = c.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals("User"))
                    u = users.get(kv[1].toLowerCase());
            }
        if (u == null)
            return "-1";
        for (Map.Entry<Long, Session> e : new ArrayList<>(sessions.entrySet()))
            if (e.getValue().user == u) {
                leave(e.getValue());
                sessions.remove(e.getKey());
                replaced.add(e.getKey());
            }
        long key = random.nextInt(Integer.MAX_VALUE);
        Session s = new Session();
        s.user = u;
        u.session = s;
        sessions.put(key ^ ENCRYPTINIT ^ ENCRYPTTRANS, s);
        String chan = ichan != null && !ichan.isEmpty() ? ichan : u.defChan == 1 ? u.id : MAIN;
        enter(s, mayEnter(u, chan) ? chan : MAIN);
        return String.valueOf(key);
    }

    void logoff(long enc) {
        Session s = sessions.remove(enc);
        leave(s);
        s.user.session = null;
    }

    /** Ends what the session took part in and tells its channel that the user left. */
    void leave(Session s) {
        String partner = chats.remove(s.user.id);
        if (partner != null) {
            chats.remove(partner);
            send(users.get(partner.toLowerCase()), "Chat with " + s.user.id + " has ended.", SYS, "S");
        }
        chatRequests.remove(s.user.id);
        board.remove(s.user.id);
        notice(s, s.user.exMsg.isEmpty() ? "has left." : s.user.exMsg);
    }

    boolean mayEnter(User u, String chan) {
        User owner = users.get(chan.toLowerCase());
        return owner == null || owner == u || owner.invited.contains(u.id);
    }

    void enter(Session s, String chan) {
        s.chan = chan;
        notice(s, s.user.entMsg.isEmpty() ? "has entered." : s.user.entMsg);
    }

    /** A system line to the others in the session's channel. */
    void notice(Session s, String what) {
        for (Session o : online())
            if (o != s && o.chan.equals(s.chan))
                send(o.user, s.user.id + " " + what, SYS, "N");
    }

    List<Session> online() {
        return new ArrayList<>(sessions.values());
    }

    /** Queues one message block for u, if on. */
    void send(User u, String text, String from, String flag) {
        if (u != null && u.session != null) {
            u.session.queue.add(text);
            u.session.queue.add("\t" + from + "\t" + flag);
        }
    }

    /** Everyone in the channel who does not ignore the speaker gets the line. */
    void toChannel(Session s, String text) {
        for (Session o : online())
            if (o.chan.equals(s.chan) && !o.user.ignored.contains(s.user.id))
                send(o.user, text, s.user.id, "N");
    }

    static String clean(String s) {
        return s == null ? "" : s.replace('\t', ' ').replace('\n', ' ').replace('\r', ' ');
    }

    /** The account id for a typed user id, or the text as typed. */
    String canonical(String u) {
        User x = users.get(u.trim().toLowerCase());
        return x == null ? u.trim() : x.id;
    }

    static String list(Set<String> set) {
        return set.isEmpty() ? "/" : String.join("\t", set) + "\t";
    }

    String toggle(User me, Set<String> set, String u, String what) {
        return setMember(me, set, u, what, !set.contains(canonical(u)));
    }

    String setMember(User me, Set<String> set, String u, String what, boolean add) {
        String id = canonical(u);
        if (!users.containsKey(id.toLowerCase()))
            return id + " is not a user.";
        if (id.equals(me.id))
            return "You cannot " + what + " yourself.";
        if (add)
            set.add(id);
        else
            set.remove(id);
        return "/";
    }

    String squelch(User me, String u, boolean add) {
        String id = canonical(u);
        Set<String> tmp = new LinkedHashSet<>(squelched.keySet());
        String r = setMember(me, tmp, u, "squelch", add);
        if (r.equals("/") && add)
            squelched.put(id, me.id);
        else if (r.equals("/"))
            squelched.remove(id);
        return r;
    }

    /** What a user typed: a command, a whisper, an action, or a line said to the channel. */
    String input(Session s, String inp) {
        User me = s.user;
        String[] w = inp.split("\\s+", 2);
        String word = w[0].toUpperCase(), arg = w.length > 1 ? w[1].trim() : "";
        if (!arg.isEmpty()) {
            switch (word) {
            case "/J": case "JOIN":
                if (!mayEnter(me, arg))
                    return arg + " is a private channel.";
                notice(s, me.exMsg.isEmpty() ? "has left." : me.exMsg);
                enter(s, arg);
                return "/";
            case "/I": case "INVITE": return setMember(me, me.invited, arg, "invite", true);
            case "/U": case "UNINVITE": return setMember(me, me.invited, arg, "uninvite", false);
            case "/G": case "IGNORE": return setMember(me, me.ignored, arg, "ignore", true);
            case "/N": case "NOTICE": return setMember(me, me.ignored, arg, "notice", false);
            case "/F": case "FORGET":
                me.invited.remove(canonical(arg));
                return setMember(me, me.forgotten, arg, "forget", true);
            case "/REM": case "REMEMBER": return setMember(me, me.forgotten, arg, "remember", false);
            case "SQUELCH": return squelch(me, arg, true);
            case "UNSQUELCH": return squelch(me, arg, false);
            case "CHAT": return chat(me, canonical(arg));
            }
        }
        if (word.startsWith("/") && word.length() > 1) {
            User to = users.get(word.substring(1).toLowerCase());
            if (to == null || to.session == null)
                return w[0].substring(1) + " is not online.";
            send(to, "From " + me.id + " (whispered): " + arg, me.id, "W");
            send(me, "To " + to.id + " (whispered): " + arg, me.id, "W");
            return "/";
        }
        if (squelched.containsKey(me.id))
            return "You have been squelched.";
        for (List<String[]> list : actions.values())
            for (String[] a : list)
                if (a[0].equalsIgnoreCase(word)) {
                    toChannel(s, me.id + " " + a[2] + (arg.isEmpty() ? "" : " " + arg));
                    return "/";
                }
        toChannel(s, "From " + me.id + ": " + inp);
        return "/";
    }

    String chat(User me, String u) {
        User to = users.get(u.toLowerCase());
        if (to == null || to.session == null)
            return u + " is not online.";
        if (to == me)
            return "You cannot chat with yourself.";
        if (me.id.equals(chatRequests.get(to.id))) {
            chatRequests.remove(to.id);
            chats.put(me.id, to.id);
            chats.put(to.id, me.id);
            send(me, "Chat with " + to.id + " started.", SYS, "C");
            send(to, "Chat with " + me.id + " started.", SYS, "C");
            return "/";
        }
        chatRequests.put(me.id, to.id);
        send(to, me.id + " is requesting to chat.", me.id, "R");
        send(me, "Chat request sent to " + to.id + ".", SYS, "N");
        return "/";
    }
}
