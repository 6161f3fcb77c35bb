package com.welmerel.webComm;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Vector;

/*************************************************/
/*** HTTP REQUESTS TO THE TELE SERVER ************/
/*************************************************/
/**
 * A reply of "/" alone means done; the last line of a list is "/". The first reply line goes to
 * the client's handler for the request's method.
 */
public class webComm
{
    public static final int NO_ERROR = 0;
    public static final int CONNECT_ERROR = 1;

    private webCommiFace client;
    private int error = NO_ERROR;
    private String requestResponse = "";
    private Vector multi = new Vector();
    private Vector pmulti = new Vector();

    public webComm(webCommiFace client)
    {
        this.client = client;
    }

    public int getError()
    {
        return error;
    }

    /** The reply line of the last sendRequest that did not answer "/", or "". */
    public String getRequestResponse()
    {
        return requestResponse;
    }

    /** GET; true when the reply is "/". */
    public boolean sendRequest(String url)
    {
        requestResponse = "";
        Vector lines = get(url);
        if (lines == null)
            return false;
        String first = firstLine(lines);
        if (client.requestResponseHandler(first))
            return false;
        if (first.compareTo("/") == 0)
            return true;
        requestResponse = first;
        return false;
    }

    /** GET; the first reply line, or "" on failure. */
    public String sendRequestExpectResponse(String url)
    {
        Vector lines = get(url);
        if (lines == null)
            return "";
        String first = firstLine(lines);
        if (client.requestResponseHandler(first))
            return "";
        return first;
    }

    /** GET; the reply's lines up to "/" are handed out by getNextMulti. */
    public boolean sendRequestMultiResponse(String url)
    {
        multi.removeAllElements();
        Vector lines = get(url);
        if (lines == null || client.requestResponseHandler(firstLine(lines)))
            return false;
        multi = upToEnd(lines);
        return true;
    }

    public String getNextMulti()
    {
        return next(multi);
    }

    /** POST; succeeds when the client has nothing to report on the reply. */
    public boolean postRequest(String url, String data)
    {
        Vector lines = request(url, data);
        if (lines == null)
            return false;
        return !client.postResponseHandler(firstLine(lines));
    }

    /** POST; the reply's lines, the closing "/" too, are handed out by getNextpMulti. */
    public boolean postRequestMultiResponse(String url, String data)
    {
        pmulti.removeAllElements();
        Vector lines = request(url, data);
        if (lines == null || client.postResponseHandler(firstLine(lines)))
            return false;
        pmulti = lines;
        return true;
    }

    public String getNextpMulti()
    {
        return next(pmulti);
    }

    private Vector get(String url)
    {
        return request(url, null);
    }

    /** Reads the whole reply; null (after telling the client) when no reply could be had. */
    private Vector request(String url, String data)
    {
        Vector lines = new Vector();
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setUseCaches(false);
            if (data != null) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = conn.getOutputStream();
                out.write(data.getBytes("UTF-8"));
                out.close();
            }
            BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
            String line;
            while ((line = in.readLine()) != null)
                lines.addElement(line);
            in.close();
        } catch (IOException e) {
            error = CONNECT_ERROR;
            client.onFatalError(e.toString());
            return null;
        }
        error = NO_ERROR;
        return lines;
    }

    private static String firstLine(Vector lines)
    {
        return lines.isEmpty() ? "" : (String) lines.elementAt(0);
    }

    private static Vector upToEnd(Vector lines)
    {
        Vector v = new Vector();
        for (int i = 0; i < lines.size() && ((String) lines.elementAt(i)).compareTo("/") != 0; i++)
            v.addElement(lines.elementAt(i));
        return v;
    }

    private static String next(Vector v)
    {
        if (v.isEmpty())
            return null;
        String s = (String) v.elementAt(0);
        v.removeElementAt(0);
        return s;
    }
}
