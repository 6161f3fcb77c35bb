package unnamed;

//This class is kluged together to filter out URLs
//from a passed in message string

public class URLinline
{
  /**
   * Matched case-insensitively, because the message is upper-cased before startsWith. MAXURLPFXS
   * must equal this array's length, 10.
   */
  private final String URLStrings[] =
  { "HTTP://",   //The possible recognized URL prefixes
    "FTP://",
    "GOPHER://",
    "MAILTO://",
    "NEWS://",
    "TELNET://",
    "RLOGIN://",
    "TN3270://",
    "WAIS://",
    "FILE://"
  };

  /**
   * At most 15 URLs are recorded per line; the arrays have one spare slot.
   */
  private final int MAXURLS = 15;	//The maximum number of URLs that can be
					//found in the passed string
  private final int MAXURLPFXS= 10;	//The size of UrlStrings array

  private int yCoord;		//the y coordinate of this object
                                //also used as Y index value
  private int xEnd;		//intermediate internal end holder
  private int[] xLen;		//the length of the URL in pixels
  private int[] startX;		//the starting X position in pixels
				//of the URL
  private int URLcount;		//the number of URL's found

  private String[] theURL;	//the URL string
  private String theMsg;	//the actual message passed in
  private boolean contflag=false; //a flag indicating whether the
				//string will continue on the next line
				//automagically set to true if URL
				//continues onto the next line
				//for the last line
  private boolean end = false;	//a flag indicating if the string
				//terminates at some spot on the line
  private boolean begin = false;//a flag indicating if the string
				//begins in the middle of the line
  private boolean mid = false;	//A flag indicating whether this object
				//instance is a continuation object

  private MessageWindow msgwin;
  
  private String entireMsg;	//The entire message

  //contflag is a boolean value that indicates
  //to the object to expect that the URL continues onto the
  //next line
  public URLinline(int y, 
		   String sNewMsg,
		   String sEntireMsg,
		   boolean newcontflag, 
		   MessageWindow mw ) 
  {
    theMsg = sNewMsg;
    contflag = newcontflag;

    yCoord = y;
    msgwin = mw;

    entireMsg = sEntireMsg;

    startX = new int[MAXURLS + 1];
    xLen = new int[MAXURLS + 1];
    theURL = new String[MAXURLS + 1];

    // All scanning happens here; the getters only read the results.
    URLocate();
  } 

  public int getURLcount()
  {
    return URLcount;
  }

  public int getYCoord()
  {
    return yCoord;
  }

  //A routine to get the end value pixel of
  //the URLnum'th URL in the string
  public int getXEnd(int URLnum)
  {
    if (URLnum >= 0 && URLnum < getURLcount())
      return startX[URLnum]+xLen[URLnum];
    else
      return -1;
  }

  public boolean ends()
  {
    return end;
  }

  public boolean continues()
  {
    return contflag;
  }

  public boolean begins()
  {
    return begin;
  }

  public boolean mids()
  {
    return mid;
  }

  /**
   * With contflag set, the line begins with the rest of a URL from the previous line, taken from
   * column 0. If that URL runs to the end of the line, contflag stays true, and the method stops
   * because the whole line is URL.
   */
  private void URLocate()
  {
    int counter=0, nCounter;
    String rest;

    int nLen = theMsg.length();	//the length of the string

    //If this message has the end anywhere on this continuation line
    if(continues())
    {
      startX[URLcount]=0;                 //it starts at the start...
      xEnd = URLEnd(theMsg); //find the end
      if(xEnd ==-1)	  //if at end of line, then...
      {
        xEnd = theMsg.length(); //...set the end to last char
                                //check to see if it is at end of full
                                //message
        int ilen=entireMsg.length();
        int jlen =theMsg.length();
        if (theMsg.compareTo(entireMsg.substring(ilen-jlen))==0)
        {
	  contflag=false;            //if so, indicate end is reached
          end=true;
        }
      }
      else			    //URL ends somewhere on this line
      {
        // counter is still 0 here, so the end index is unchanged.
        xEnd +=counter;
        contflag=false;             //indicate end is reached
        end=true;
      }

      theURL[URLcount] = theMsg.substring(counter,xEnd); //save the URL
      xLen[URLcount] = msgwin.utils.getStrWidth(theURL[URLcount]);//get len

      URLcount++;
      counter = xEnd;               //resume after the URL

      if (continues())
        return;						//cheap way of exiting
    }

    while (counter < nLen) 
    {
      if ((URLcount) >= MAXURLS) 
        return;

      rest = theMsg.substring(counter);	//get a substring

      for( nCounter = 0; nCounter < MAXURLPFXS; nCounter++)
      {
        if( rest.toUpperCase().startsWith(URLStrings[nCounter]))
          break;
      }

      if( nCounter < MAXURLPFXS )
      {
        // Pixel offset is the measured width of the text before the URL.
        startX[URLcount]=msgwin.utils.getStrWidth(theMsg.substring(0,counter));
						//it starts at the start...

        xEnd = URLEnd(rest);
        
        if(xEnd ==-1)               //if at end of line
        {
          xEnd = theMsg.length();   //start it at the end of this line

          //check to see if it is at end of full
          //message
          int ilen=entireMsg.length();
          int jlen =theMsg.length();
          if (theMsg.compareTo(entireMsg.substring(ilen-jlen))==0)
	     contflag=false; //if so, indicate end is reached, false will follow
          else
          { //if not then prepare for a new line
            // begin is set only when a URL runs off a line that is not the message's tail.
            contflag=true;              //indicate we will continue to next
            begin = true;
          }

        }
        else                        //end is somewhere in this line
        {
          xEnd +=counter;
          contflag = false;           //indicate end is reached
        }

        theURL[URLcount] = theMsg.substring(counter, xEnd);
        xLen[URLcount] = msgwin.utils.getStrWidth(theURL[URLcount]);

        URLcount++;
        counter = xEnd - 1;         //resume after the URL
      }

      counter++;
    }
  }
  
  private int URLEnd(String origStr) 
  {
    // Note, char array length (14) must agree with the for loop length
    // whenever an element is added/removed
    char [] markers = {'*','~','+','@','-','_','=','|',':','&','/','.','?','%'};

    int curChar;			//searchin char found in string
    int strLen = origStr.length();	//the length of the string
    boolean flag = false;

    for (curChar=0; curChar < strLen; curChar++) 
    {
      int marker =0;
      for (marker=0; marker < 14; marker++) 
      {
        if (origStr.charAt(curChar) == markers[marker]) 
	  flag=true;
      }

      //Look through string for invalid chars
      if(((flag==false) &&
	      (origStr.charAt(curChar)<'0' ||
               (origStr.charAt(curChar)>'9' && origStr.charAt(curChar)<'A')||
               (origStr.charAt(curChar)>'Z' && origStr.charAt(curChar)<'a')||
               origStr.charAt(curChar)>'z')) ||
	  origStr.charAt(curChar) > 127)
      {
	  return curChar;
      }

      flag = false;
    }
    return -1;
  }    

  /**
   * Out-of-range indexes give "" here and -1 from the pixel getters.
   */
  public String getURL(int URLnum)
  {
    if (URLnum >= 0 && URLnum < URLcount)
      return theURL[URLnum];
    else
      return "";
  }

  //Returns the length in pixels of the URL
  public int getXLen(int URLnum)
  {
    if (URLnum >= 0 && URLnum < URLcount)
      return xLen[URLnum];
    else
      return -1;
  }

  //returns the starting X value in pixels of the URL
  public int getStartX(int URLnum)
  {
    if (URLnum >= 0 && URLnum < URLcount)
      return startX[URLnum];
    else
      return -1;
  }
}
