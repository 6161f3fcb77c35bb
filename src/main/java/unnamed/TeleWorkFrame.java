/*
 * Top-level window that holds a TeleFrame when it is not docked in the applet. It turns menu
 * selections into tf.Launch calls and stops tf when the window is closed or Close is chosen.
 */
package unnamed;

import java.awt.Event;
import java.awt.Frame;

public class TeleWorkFrame extends Frame
{
  TeleFrame tf;

  public TeleWorkFrame(String Title, TeleFrame g)
  {
    super(Title);
    tf = g;
  }

  //Handle menu
  public boolean action(Event e, Object o)
  {
    String arg="";

    // While tf.tup is null, every menu action, Close included, is consumed and ignored.
    if( tf.tup == null)
      return true;

    if( o != null )
      arg = o.toString();

    // Labels are matched exactly and case-sensitively, so a menu item's text must equal one of
    // these strings; a null argument becomes the empty string and matches none of them.
    if(arg.compareTo("Close") ==0)
    {
      tf.stop();
      return true;
    }

    if(arg.compareTo("Ignore") ==0)
    {
      tf.Launch(TeleFrame.IGNORE);
      return true;
    }

    if(arg.compareTo("Tele Profile") ==0)
    {
      tf.Launch(TeleFrame.PROFILE);
      return true;
    }

    if(arg.compareTo("Drawing Board") ==0)
    {
      tf.Launch(TeleFrame.DBOARD);
      return true;
    }

    if(arg.compareTo("Dock") ==0)
    {
      tf.Launch(TeleFrame.DOCK);
      return true;
    }

    if(arg.compareTo("Whisper") ==0)
    {
      tf.Launch(TeleFrame.WHISPER);
      return true;
    }

    if(arg.compareTo("User Info") ==0)
    {
      tf.Launch(TeleFrame.USERINFO);
      return true;
    }

    if(arg.compareTo("Invite/Uninvite") ==0)
    {
      tf.Launch(TeleFrame.INVITE);
      return true;
    }

    if(arg.compareTo("Forget/Unforget") ==0)
    {
      tf.Launch(TeleFrame.FORGET);
      return true;
    }

    if(arg.compareTo("Pal/Unpal") ==0)
    {
      tf.Launch(TeleFrame.FRIEND);
      return true;
    }

    if(arg.compareTo("Squelch/Unsquelch") ==0)
    {
      tf.Launch(TeleFrame.SQUELCH);
      return true;
    }

    if(arg.compareTo("Message Window") ==0)
    {
      tf.Launch(TeleFrame.MWINFONT);
      return true;
    }

    if(arg.compareTo("Help") ==0)
    {
      tf.Launch(TeleFrame.HELP);
      return true;
    }

    if(arg.compareTo("Tree Control") ==0)
    {
      tf.Launch(TeleFrame.TREEFONT);
      return true;
    }

    // Any label not matched here falls through to the default Frame handling.
    return super.action(e,o);
  }

  public boolean handleEvent(Event evt)
  {
    switch (evt.id)
    {
      // Closing the window only calls tf.stop; the frame itself is not disposed here.
      case Event.WINDOW_DESTROY :
        tf.stop();
        return true;
    }
    return super.handleEvent(evt);
  }

}
