package unnamed;

public class UserOptions
{
  TeleFrame tf;

  protected String userid = ""; //The user's userID
  protected boolean [] axsArr; //The user's axessor booleans

  private int m_maxInpLen = 254;

  public UserOptions(TeleFrame g, String euserid, String eCHANOP, String eFORGET, String eCONFER, String eMSGOP, String ePUBLIC, String ePRIVINFO, String eBOARDS_OR_TOPICS, String eNEWSJOB, String eMAXINPUTLENGTH)
  {
    tf = g;

    userid = euserid;

    // Sixteen slots, indexed like the toolbar buttons, all false by default. Only INVITE to SQUELCH
    // and CHAT are set, each by an exact "Y".
    // hasAxs with an index outside 0 to 15 throws ArrayIndexOutOfBoundsException.
    axsArr = new boolean [16];

    if (eCHANOP.compareTo("Y") == 0) axsArr[TeleFrame.FORGET] = true;
    if (eFORGET.compareTo("Y") == 0) axsArr[TeleFrame.INVITE] = true;
    if (eCONFER.compareTo("Y") == 0) axsArr[TeleFrame.SQUELCH] = true;
    if (eMSGOP.compareTo("Y") == 0) axsArr[TeleFrame.FRIEND] = true;
    if (ePUBLIC.compareTo("Y") == 0) axsArr[TeleFrame.IGNORE] = true;
    if (ePRIVINFO.compareTo("Y") == 0) axsArr[TeleFrame.CHAT] = true;

    try
    {
      // A non-numeric value keeps the default of 254.
      m_maxInpLen = new Integer(eMAXINPUTLENGTH).intValue();
    }
    catch(NumberFormatException e)
    { System.out.println(e);}

  }

  public boolean hasAxs(int axsnum)
  {
    if(axsArr[axsnum])
      return true;
    else
      return false;
  }

  public int getMaxInpLen()
  {
    return m_maxInpLen;
  }

}
