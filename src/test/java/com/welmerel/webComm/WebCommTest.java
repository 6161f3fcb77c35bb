/*
 * Runs webComm against a local HTTP server whose reply depends on the request path: "/ok" gives a
 * lone "/" line, "/err" a plain error line, "/903" a line starting with 90, and any other path a
 * two-line list ended by "/". The anonymous callback records each call it gets in calls, so a test
 * can tell which handler saw a reply. Its return values are what the assertions turn on. JUnit
 * makes a fresh instance for each test, so calls and comm start empty every time.
 */
package com.welmerel.webComm;

import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Vector;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.*;

public class WebCommTest {
    HttpServer server;
    String base, posted;
    Vector<String> calls = new Vector<>();
    webComm comm = new webComm(new webCommiFace() {
        public void onFatalError(String msg) { calls.add("fatal"); }
        // Returns true for every line except "/", so a posted reply whose line is not "/" counts
        // as failed, as in the /list post below.
        public boolean postResponseHandler(String msg) { calls.add("post " + msg); return !msg.equals("/"); }
        // True only for lines starting with "90", such as the /903 reply.
        public boolean requestResponseHandler(String msg) { calls.add("get " + msg); return msg.startsWith("90"); }
    });

    @Before
    public void serve() throws Exception {
        // Port 0 lets the system pick a free port, and base reads it back after start.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            // The request body is kept in posted so the POST test can check exactly what was sent.
            posted = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String path = ex.getRequestURI().getPath();
            byte[] reply = (path.equals("/ok") ? "/\n" : path.equals("/err") ? "bob is not online.\n"
                : path.equals("/903") ? "903 Missing authentication value\n" : "a\tb\nc\n/\n").getBytes();
            // The exact reply length is sent ahead of the body.
            ex.sendResponseHeaders(200, reply.length);
            ex.getResponseBody().write(reply);
            ex.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    @Test
    public void getsTellDoneFromAnErrorLineAndAStatus() {
        assertTrue(comm.sendRequest(base + "/ok"));
        assertFalse(comm.sendRequest(base + "/err"));
        assertEquals("bob is not online.", comm.getRequestResponse());
        assertFalse(comm.sendRequest(base + "/903"));
        // The 903 line is claimed by requestResponseHandler, and the test expects it not to be
        // kept as the response.
        assertEquals("", comm.getRequestResponse());
        assertEquals("", comm.sendRequestExpectResponse(base + "/903"));
        // Only the first line of the list reply comes back.
        assertEquals("a\tb", comm.sendRequestExpectResponse(base + "/list"));
        // Error lines in a reply still leave the transport error at NO_ERROR.
        assertEquals(webComm.NO_ERROR, comm.getError());
    }

    @Test
    public void aMultiReplyIsHandedOutLineByLineUpToTheEnd() {
        assertTrue(comm.sendRequestMultiResponse(base + "/list"));
        assertEquals("a\tb", comm.getNextMulti());
        assertEquals("c", comm.getNextMulti());
        // null marks the end, and the "/" terminator itself is not handed out.
        assertNull(comm.getNextMulti());
        assertFalse(comm.sendRequestMultiResponse(base + "/903"));
        // A failed multi request leaves nothing to read.
        assertNull(comm.getNextMulti());
    }

    @Test
    public void postsSucceedWhenTheClientHasNothingToReport() {
        assertTrue(comm.postRequest(base + "/ok", "enc=1&inp=hi"));
        assertEquals("enc=1&inp=hi", posted);
        assertFalse(comm.postRequest(base + "/err", "enc=1"));
        assertTrue(calls.contains("post bob is not online."));
        // Replies to posts go to postResponseHandler only.
        assertFalse(calls.contains("get bob is not online."));
    }

    @Test
    public void aPostedMultiReplyIsHandedOutToo() {
        calls.clear();
        assertFalse(comm.postRequestMultiResponse(base + "/list", "enc=1"));   // "a\tb" is not "/"
        assertTrue(comm.postRequestMultiResponse(base + "/ok", "enc=1"));
        assertEquals("/", comm.getNextpMulti());      // DrawBot tells an empty reply by its length
        assertNull(comm.getNextpMulti());
    }

    @Test
    public void aFailedConnectionIsAnErrorAndFatal() {
        server.stop(0);
        assertFalse(comm.sendRequest(base + "/ok"));
        assertNotEquals(webComm.NO_ERROR, comm.getError());
        // When the server is down, neither response handler is called and the fatal callback runs
        // exactly once.
        assertEquals(java.util.Arrays.asList("fatal"), calls);
    }
}
