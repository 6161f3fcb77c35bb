/*
 * Applet entry point that creates the TeleFrame and starts it. Depending on the initState
 * parameter, it either embeds the frame in the applet page or shows it in its own TeleWorkFrame
 * window. Stopping the applet stops tf only when tf.DoSecureClose is set.
 */
package unnamed;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;

public class WGTele extends Applet
{
   public TeleWorkFrame window;
   public TeleFrame tf;

 
   public WGTele()
   {
      setLayout( new BorderLayout() );
   }

   public String getAppletInfo()
   {
      return "Name: WGTele\r\n" +
             "Author: Example Software, Inc.\r\n" +
             "Created with Microsoft Visual J++ Version 1.1";  
   }

   
   public void init()
   {
      try
      {
       tf = new TeleFrame( this );

       String sOpt = getParameter("initState");

       // DOCKED in any letter case docks the frame; a missing or other value opens a separate 640
       // by 480 window that uses tf's menu bar.
       if((sOpt!=null)&&
          (sOpt.equalsIgnoreCase("DOCKED")))
       {
         add("Center", tf); 
         tf.resize( size().width, size().height );
         tf.isdocked = true;

         show();
       }
       else
       {
         window = new TeleWorkFrame("Worldgroup Web Chat", tf);
         window.add("Center", tf);
         window.setMenuBar(tf.m_MenuBar);
	  
         window.requestFocus();
	 
         window.resize(640,480);
         window.show();
	 tf.isdocked = false;
       }

       tf.start();

      }
      catch(NullPointerException e)
      {
        // Only NullPointerException is caught here; it is printed and init ends with whatever had
        // been set up so far.
        e.printStackTrace();
      }
   }
   
   public void stop()
   {
     if((tf!=null)&&(tf.DoSecureClose))
       tf.stop();

     super.stop();
   }

   public void paint( Graphics g )
   {
    super.paint( g );   
   }

   
   public boolean handleEvent( Event e )
   {   return super.handleEvent( e );    }


   public Dimension minimumSize()
   {
     // Both sizes report the current size, so layout leaves the applet at the size it was given.
     return new Dimension(size().width, size().height);
   }


   public Dimension preferredSize()
   {
     return new Dimension(size().width, size().height);
   }
}
