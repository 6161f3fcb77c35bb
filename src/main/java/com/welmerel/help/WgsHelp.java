package com.welmerel.help;

import java.applet.Applet;
import java.net.MalformedURLException;
import java.net.URL;

/*************************************************/
/*** OPENS A HELP PAGE IN THE BROWSER ************/
/*************************************************/
public class WgsHelp
{
    /**
     * Asks the browser to show /help/name.htm of the document base's host in a window of its own.
     */
    public void loadHelpWin(Applet app, String name)
    {
        try {
            app.getAppletContext().showDocument(
                new URL(app.getDocumentBase(), "/help/" + name + ".htm"), "_blank");
        } catch (MalformedURLException e) {
            System.out.println(e);
        }
    }
}
