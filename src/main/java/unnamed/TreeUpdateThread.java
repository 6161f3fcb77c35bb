package unnamed;

import com.welmerel.tree.InvalidTreeNodeException;

import java.util.Vector;

//This class is to be run as a thread that
//checks the channel info to see if the list
//of channels and channel branches match
//up

public class TreeUpdateThread implements Runnable
{
  private TeleFrame tf;
  protected Thread tup_thread;

  /**
   * Channel info from which the tree was last built. It starts empty, so the first check rebuilds
   * unless the info is empty too.
   */
  String chanComp="";

  boolean m_chanUpdating = false;

  boolean m_scrolled = false;


  /**
   * Constructing the object starts polling at once. tf.st must not be null here; a new ScrollTick
   * replaces it when its thread is null.
   */
  public TreeUpdateThread(TeleFrame ttf)
  {
    tf = ttf;

    if (tf.st.st_thread == null) 
      tf.st = new ScrollTick(tf);

    tup_thread = new Thread(this);
    start();
  }

  public void start()
  {
    if(tup_thread != null)
      tup_thread.start();    
  }

  public void run()
  {
    // Polls every 3 seconds and skips checks until tf.initDone. An interrupt stops the thread.
    while(true)
    {
      if (tf.initDone)
	CheckChans();
    
      try{  Thread.sleep(3000); }
      catch( InterruptedException e){System.out.println(e);stop();}
    }
  }

  public void stop()
  {
    if(tup_thread != null)
    {
      tup_thread.stop();
      tup_thread = null;
    }
  }

  /**
   * Rebuilds the channel tree only when the channel info text has changed, keeping the selection,
   * open top-level nodes and scroll position. All three are read before tf.chantree.empty()
   * discards them.
   */
  public void CheckChans()
  {
    if (tf.chantree == null)
      return;

    int nestlvl;
     
    Object oselnode;
    String sselnode;

    Vector vcurnode;
    
    try
    {
      vcurnode = tf.chantree.getOpenNodes(1); //get currently opened top level nodes

      //See if a node is selected, if so get its info
      if((oselnode=tf.chantree.firstTaggedNode())!=null)
      {
	sselnode=(String)(tf.chantree. getNodeData(oselnode));
	nestlvl = tf.chantree.nestLevel(oselnode);
      }
      else
      {
	sselnode = "";
	nestlvl=-1;
      }


      tf.GetChannelInfo(); //get channel info

      //If the previous channel info is the same as the 
      //current one, then exit
      if(tf.AllChanInfBuf.toString().compareTo(chanComp) ==0)
	return;

 
      //Get current scroll position
      int curpos = tf.chantree.getScrollPosition();
      
      tf.chantree.empty();

      tf.HandleChannelTree();

      Object oFindNode=null;

      //Get previous selected node
      if(oselnode!=null)
      {
	// The old selection is found by its data string plus nest level, because the same text can
	// appear at other levels. The first match wins.
	while((oFindNode=tf.chantree.findNode(sselnode, oFindNode))!=null)
	{
	  if(tf.chantree.nestLevel(oFindNode)==nestlvl)
	  {
	    tf.chantree.select(oFindNode);

	    //Make sure that the parent node is open
	    if(nestlvl>1)
	      tf.chantree.openTreeNode(tf.chantree.getParent(oFindNode));
	    break;
	  }
	  else
	    oFindNode=tf.chantree.nextNode(oFindNode);
	}
      }

      // Open previously open nodes
      openNodesAsNecessary(vcurnode);
    
      //Scroll to the previous scroll position
      m_scrolled = tf.chantree.setScrollPosition(curpos);

      //If scroll did not move, we need to repaint nodes
      if(!m_scrolled)
	tf.chantree.repaint();

      if(tf.TreeToggle == TeleFrame.CHANTREE)
	tf.chantree.show();

      //also need to update usertree if necessary (it has specific channel users)
      userTreeRefresh();
      
      tf.updateStatBar();

      // Recorded last, so a rebuild that throws leaves chanComp unchanged and the next poll tries
      // again.
      chanComp = tf.AllChanInfBuf.toString();
    }
    catch(InvalidTreeNodeException e)
    {System.out.println("tup thread: " + e);return;}
  }

  //This method refreshes the user window depending on whether a
  //specific channel is opened or not
  public void userTreeRefresh ()
  {
    if((tf.usertree == null) || (tf.alluobj==null)||(tf.locuobj==null))
      return;

    int previousToggle = tf.TreeToggle;		

    Object oanode;
  
    Object oselnode =null;

    int selScrollPos;
  
    tf.TreeToggle = TeleFrame.USERTREE;
  
    try
    {
    selScrollPos = tf.usertree.getScrollPosition();

    //See if a user is selected
    boolean found=false;
    String sselnode = "";


    // A user is remembered only when its parent is the All Users or Channel Users node.
    // Reselection then requires that same parent object.
    if((oselnode = tf.usertree.firstTaggedNode())!=null)
    {
      oanode = tf.usertree.getParent(oselnode);
      if((oanode==tf.alluobj) || (oanode==tf.locuobj))
      {
	found = true;
	sselnode = (String)(tf.usertree.getNodeData(oselnode));
      }
    }
    else
    {
      oanode = null;
    }

    //Delete children for  both All users tree and local user tree
    // Only the children are deleted; the two top nodes stay.
    tf.usertree.deleteChildren(tf.usertree.getChild(null, "All Users"));
  
    tf.usertree.deleteChildren(tf.usertree.getChild(null, "Channel Users"));

    tf.GetAllUsers();
    tf.HandleAllUserNode();
    tf.HandleLocUserNode();

    //Find previously selected user
    if((oselnode!=null)&&(found))
    {
      Object oFindNode=null;

      while ((oFindNode = tf.usertree.findNode(sselnode, oFindNode ))!= null)
      {
	if (tf.usertree.getParent(oFindNode) == oanode)
	{
	  tf.usertree.select(oFindNode);
	  break;
	}
	else
	{
	  oFindNode = tf.usertree.nextNode(oFindNode );
 	}
      }
    }

    m_scrolled = tf.usertree.setScrollPosition (selScrollPos);//scroll to previous scroll position
    }
  
    catch(InvalidTreeNodeException e)
    {
      System.out.println(e);
    }


    //If the treetoggle was changed in the meantime, exit and
    //don't paint any trees; only the USERTREE set above is undone
    if(previousToggle != tf.TreeToggle)
    {
      if(tf.TreeToggle == TeleFrame.USERTREE)
        tf.TreeToggle = previousToggle;
      return;
    }


    //If scroll did not move, we need to repaint nodes
    if(!m_scrolled)
      tf.usertree.repaint();

    tf.usertree.show();
  }

  //Open nodes as necessary
  public void openNodesAsNecessary(Vector vopened)
  {
    try
    {
      Object oFindNode=null;
      String anode;

      for(int i=0; i < vopened.size(); i++)
      {
	oFindNode=null;
	anode =(String)vopened.elementAt(i);
	
	while ((oFindNode = tf.chantree.findNode(anode, oFindNode ))!= null)
	{
	  if (tf.chantree.nestLevel(oFindNode) ==1)
	  {
	    tf.chantree.openTreeNode(oFindNode);
	    break;
	  }
	  else
	  {
	    oFindNode = tf.chantree.nextNode(oFindNode);
	  }
	}
      }
    }
  
    catch(InvalidTreeNodeException e)
    {System.out.println("tup open nodes: " + e);}
  }

}
