package com.welmerel.webComm;

/*************************************************/
/*** CALLBACKS OF A webComm CLIENT ***************/
/*************************************************/
public interface webCommiFace
{
    /** A request could not be made at all. */
    public void onFatalError(String msg);

    /** First line of a POST reply; true means there is something to report, so it failed. */
    public boolean postResponseHandler(String msg);

    /** First line of a GET reply; true means it was a status the client dealt with. */
    public boolean requestResponseHandler(String msg);
}
