/*
 * Builds and drives the toolbar for a TeleFrame. The constructor turns the parallel image and tip
 * arrays into tab-separated strings, creates the toolbar, stores it in tf.tlb and greys out
 * buttons WHISPER to SQUELCH before calling initialize. As the toolbar's client, it vetoes a press
 * on a disabled or hidden button and passes a release to tf.Launch. ToolAxs enables or greys those
 * buttons and their menu items from the current tree selection, then hides the ones the user has
 * no access to.
 */
package unnamed;

import com.welmerel.toolb.toolbar;
import com.welmerel.toolb.toolbarClient;
import com.welmerel.tree.InvalidTreeNodeException;

import java.awt.Component;

class TeleToolBar implements toolbarClient
{
  /**
   * upimgs, dwnimgs, disimgs and tips are read in step by index, so the entries at one position
   * belong together and each array needs at least numimages entries.
   */
  private String [] upimgs = new String []
  {
   "pro_up.gif",
   "drw_up.gif",
   "doc_up.gif",
   "msf_up.gif",
   "trf_up.gif",
   "msg_up.gif",
   "info_up.gif",
   "inv_up.gif",
   "fgt_up.gif",
   "ign_up.gif",
   "frd_up.gif",
   "sql_up.gif",
   "hlp_up.gif",
  };

  private String [] dwnimgs = new String []
  {
   "pro_dwn.gif",
   "drw_dwn.gif",
   "doc_dwn.gif",
   "msf_dwn.gif",
   "trf_dwn.gif",
   "msg_dwn.gif",
   "info_dwn.gif",
   "inv_dwn.gif",
   "fgt_dwn.gif",
   "ign_dwn.gif",
   "frd_dwn.gif",
   "sql_dwn.gif",
   "hlp_dwn.gif"
  };

  private String [] disimgs = new String []
  {
   "pro_dis.gif",
   "drw_dis.gif",
   "doc_dis.gif",
   "msf_dis.gif",
   "trf_dis.gif",
   "msg_dis.gif",
   "info_dis.gif",
   "inv_dis.gif",
   "fgt_dis.gif",
   "ign_dis.gif",
   "frd_dis.gif",
   "sql_dis.gif",
   "hlp_dis.gif"
  };

  private String URLpfx = "/images/tele/";

  private String [] tips = new String []
  {
  "Profile",
  "Drawing Board",
  "Dock/undock",
  "Message font",
  "Tree font",
  "Whisper",
  "User Info",
  "Invite",
  "Forget",
  "Ignore",
  "Pal",
  "Squelch",
  "Help"
  };

  private StringBuffer feedUpImages,
		  feedDownImages,
		  feedDisImages,
		  feedtips;

  private TeleFrame tf;

  /**
   * Must not exceed the length of any of the four arrays, or the constructor throws
   * ArrayIndexOutOfBoundsException; it is also passed to the toolbar as its button count.
   */
  private int numimages = 13;

  public TeleToolBar(TeleFrame frame )
  {
    tf = frame;

    feedUpImages = new StringBuffer();
    feedDownImages = new StringBuffer();
    feedDisImages = new StringBuffer();
    feedtips = new StringBuffer();

    // Every entry, the last one included, is followed by a tab, so with 13 buttons each string
    // holds 13 tab-terminated items, each made of the scheme, tf.host, URLpfx and a file name,
    // such as tf.host + "/images/tele/pro_up.gif".
    for(int i=0; i < numimages; i++)
    {
      feedUpImages.append("http://" + tf.host + URLpfx + upimgs[i]);
      feedDownImages.append("http://" + tf.host + URLpfx + dwnimgs[i]);
      feedDisImages.append("http://" + tf.host + URLpfx + disimgs[i]);

      //Append tab to images
      feedUpImages.append("\t");
      feedDownImages.append("\t");
      feedDisImages.append("\t");

      //Buffer for the tips
      feedtips.append(tips[i]);
      feedtips.append("\t");
    }


    tf.tlb = new toolbar(tf.app, tf, this, 20, 20, 5, numimages);
    tf.tlb.move(0,0);
    tf.tlb.resize( tf.size().width,TeleLayout.ToolBarHeight);

    tf.tlb.setToolBarMode(2);

    tf.tlb.addUpImages(feedUpImages.toString());
    tf.tlb.addDownImages(feedDownImages.toString());
    tf.tlb.addDisImages(feedDisImages.toString());
    
    tf.tlb.addToolTips(feedtips.toString());

    //Disable image map to use our own isDisabled routine
    for(int i=TeleFrame.WHISPER; i <= TeleFrame.SQUELCH; i++)
      tf.tlb.setDisableImage(i);

    // Called last, after every image string, the tip string and the disabled states have been
    // supplied.
    tf.tlb.initialize();
  }

  
  public boolean isDisabled(int buttonnumber)
  {
    // A hidden button counts as disabled, so toolbarDownCallBack rejects presses on it as well.
    if((tf.tlb.isDisabled(buttonnumber)) ||
       ((tf.tlb.isHidden(buttonnumber))))
      return true;
    else
      return false;
  }


  public void toolbarLostFocusCallBack(Component component)
  {
  }

  public void toolbarUpCallBack(Component component, int button)
  {
    // Only the toolbar's disabled state is checked here, not its hidden state.
    if(!tf.tlb.isDisabled(button))
      tf.Launch(button);
  }

  public boolean toolbarDownCallBack(Component component, int button)
  {

    if(isDisabled(button))
      return false;
    else
      return true;
  }

  public void toolbarOverCallBack(Component component, int button )
  {
  }


  /**
   * Buttons and menu items WHISPER to SQUELCH are enabled only when tf.TreeToggle is not
   * ACTIONTREE, a tree node is selected, and that node is not at nest level 1. The hiding pass runs
   * after that, so a missing access right always wins. Whisper and User Info never need access.
   */
  public void ToolAxs()
  {
    try
    {
      if ((tf.TreeToggle != TeleFrame.ACTIONTREE) && (tf.curTree!=null) && 
	  (tf.curTreeSelObject!=null) && 
	  (!(tf.curTree.nestLevel(tf.curTreeSelObject) == 1)))
      {
	for(int i=TeleFrame.WHISPER; i <= TeleFrame.SQUELCH; i++)
	{
	  tf.MenuItemArr[i].enable();
	  tf.tlb.setEnableImage(i);
	}
      }
      else
      {
	for(int i=TeleFrame.WHISPER; i <= TeleFrame.SQUELCH; i++)
	{
	  tf.MenuItemArr[i].disable();
	  tf.tlb.setDisableImage(i);
	}
      }

      // This pass only sets buttons hidden and never clears them, so once ToolAxs hides a button
      // it does not show it again.
      for(int i=TeleFrame.WHISPER; i <= TeleFrame.SQUELCH; i++)
	if((tf.usop.hasAxs(i)) || (i==TeleFrame.USERINFO) || (i==TeleFrame.WHISPER))
	{}
	else
	{ 
	  tf.MenuItemArr[i].disable();
	  tf.tlb.setHiddenImage(i,true);
	}
    }  
	  
    catch(InvalidTreeNodeException e) {System.out.println(e); }
  }
}
