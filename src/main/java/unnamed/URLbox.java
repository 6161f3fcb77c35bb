/*
 * Light grey AWT list of URLs for a TeleFrame. It may start with the defaultURL applet parameter,
 * accepts further entries through addURL without duplicates, and on any list action opens the
 * selected entry in a browser window named Launch.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.List;
import java.net.MalformedURLException;
import java.net.URL;

public class URLbox extends List
{
  TeleFrame tf;

  public URLbox(TeleFrame theFrame)
  {
    tf = theFrame;
    setFont(tf.getFont());
    super.setBackground(Color.lightGray);
    
    String defaultURL = tf.app.getParameter("defaultURL");

    //Bootstrap a default URL from the applet parameters
    if (defaultURL !=null)
    {
      try
      {
	// The URL is built only to check its syntax; a malformed value is printed and not added.
	new URL(defaultURL);
	addItem(defaultURL);
      }
      catch(MalformedURLException e)
      {System.out.println("Default URL," + e + " , is not valid." );}
    }
  }

  //Open the selected URL in the browser
  public void launchURL()
  {
    String gotURL;


    gotURL=getSelectedItem();

    if(gotURL.length() > 0)
    {
      try{
        tf.app.getAppletContext().showDocument(new URL(gotURL), "Launch");
      }
      catch(MalformedURLException e) { System.out.println(e); }
    }
  }

  public boolean action(Event e, Object o)
  {
    launchURL();
    return super.action( e, o);
  }


  public boolean addURL( String URLString ) 
  {
    // alreadyAdded compares with compareTo, so a URL that differs only in letter case is still
    // added as a new entry.
    if (!alreadyAdded(URLString))
    {
      addItem(URLString);
        return true;
    }
    return false;
  }


  private boolean alreadyAdded( String newURL )
  {
    for(int i=0; i < countItems(); i++ )
    {
      if(newURL.compareTo(getItem(i))==0)
        return true;
    }

    return false;
  }


  public Dimension minimumSize()
  {
    // Both sizes report the current size, so layout keeps whatever size the list already has.
    return new Dimension(size().width, size().height);
  }

  public Dimension preferredSize()
  {
    return new Dimension(size().width, size().height);
  }
}
