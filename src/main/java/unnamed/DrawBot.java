/*
 * Keeps a whiteboard in step with a server over HTTP through webComm. run polls the getboard
 * request every two seconds and passes each non-empty line of the reply to interpretMessage.
 * interpretMessage draws the shape through wb.dp, shifted by the current view offset, records it
 * with the DrawSlave in board coordinates and rebuilds the image. The forward methods encode local
 * shapes as tab-separated lines in the same layout and post them through sendCommand. Request
 * addresses are built from the prefix and suffix held in wb.tf.
 */
package unnamed;

import com.welmerel.webComm.webComm;
import com.welmerel.webComm.webCommiFace;

import java.awt.Color;
import java.awt.Font;
import java.net.URLEncoder;
import java.util.StringTokenizer;

/*************************************************************/
/*** GIVEN TO EVERY WHITEBOARD TO COMMUNICATE WITH **********/
/*** THE WHITEBOARD SERVER **********************************/
/**********************************************************/
public class DrawBot implements Runnable, webCommiFace
{
  /**
   * Receives every decoded shape in board coordinates, and handles dump requests.
   */
  private DrawSlave mySlave;
  private StringBuffer storeBuf;
  private String host;
  private WhiteBoard wb;
  private webComm comm;
  
  public DrawBot(DrawSlave slave, WhiteBoard w)
  {
    mySlave = slave;
    wb = w;
    host = wb.tf.host;
    comm = new webComm(this);
    storeBuf = new StringBuffer();
  }

  public void run()
  {
    // Never exits; an interrupted sleep is printed and polling resumes.
    while (true)
    {
      try
      {
        while (true)
        {
          // The two-second pause follows only a successful request, so a failed one is retried at
          // once.
          if (comm.postRequestMultiResponse(wb.tf.urlPrefix+"getboard?",wb.tf.secureSfx)==true)
          {
            String inputLine;
        
            // Cleared before each reply so lines from earlier polls are not parsed again.
            storeBuf.setLength(0);
            while ((inputLine=comm.getNextpMulti()) != null)
            {
              System.out.println("inputLine: "+inputLine);
              storeBuf.append(inputLine);
              storeBuf.append("\n");
            }
            // A reply of five characters or fewer, counting the added newlines, is dropped
            // unparsed.
            if (storeBuf.length() > 5)
            {
              // The tokenizer skips empty lines, so blank lines never reach interpretMessage.
              StringTokenizer stk = new StringTokenizer(storeBuf.toString(),"\n");
              while (stk.hasMoreTokens())
              {
                this.interpretMessage(stk.nextToken());
              }
            }
            Thread.sleep(2000);
          }
        }
      }
      catch (InterruptedException e)
      {
        System.out.println(e);
      }
    }
  }

  /**************************************************/
  /**** TELL THE SERVER TO NOTE AN OVAL *************/
  /**** OBJECT IN THE PUBLIC STACK ******************/
  /****************************************************/
  public void forwardOval(Color c, boolean fill, int ox, int oy, int ow, int oh)
  {
    // Every shape line has 7 tab-separated fields: name, packed colour, fill flag (1 or 0), then
    // four integers. interpretMessage expects exactly this count for line, oval, rect and point.
    String out = "oval\t"
                 +   this.rgbStr(c)
                 +"\t"+this.holToInt(fill)
                 +"\t"+ox
                 +"\t"+oy
                 +"\t"+ow
                 +"\t"+oh
                 +"\n";
    sendCommand(out);
  }

   /****************************************************/
  /**** TELL THE SERVER TO NOTE A RECT *************/
  /**** OBJECT IN THE PUBLIC STACK ******************/
  /**************************************************/
  public void forwardRect(Color c, boolean fill, int ox, int oy, int ow, int oh)
  {
    // As with oval, interpretMessage shifts all four numbers by the view offset, so the last two
    // travel as a position, not a size.
    String out = "rect\t"
                 +   this.rgbStr(c)
                 +"\t"+this.holToInt(fill)
                 +"\t"+ox
                 +"\t"+oy
                 +"\t"+ow
                 +"\t"+oh
                 +"\n";
    sendCommand(out);
  }

  /************************************************/
  /**** TELL THE SERVER TO NOTE A LINE ************/
  /**** OBJECT IN THE PUBLIC STACK ****************/
  /************************************************/
  public void forwardLine(Color c, boolean fill, int ox, int oy, int ow, int oh)
  {
    // fill is sent for lines too, so every shape line keeps the same seven fields.
    String out = "line\t"
                 +   this.rgbStr(c)
                 +"\t"+this.holToInt(fill)
                 +"\t"+ox
                 +"\t"+oy
                 +"\t"+ow
                 +"\t"+oh
                 +"\n";
    sendCommand(out);
  }

  /*************************************************/
  /**** TELL THE SERVER TO NOTE A STRING ***********/
  /**** OBJECT IN THE PUBLIC STACK *****************/
  /*************************************************/
  public void forwardString(Color c, boolean fill, String s, int x, int y, Font f)
  {
    // Texts over 80 characters keep their first 79, e.g. 100 characters become 79.
    if (s.length() > 80)
    {
      s = s.substring(0,79);
    }
    
    // Eleven fields, matching the count interpretMessage requires for text. A tab or newline
    // inside s changes how the line splits, and the text is then not drawn there.
    String out = "text\t"
                 +   this.rgbStr(c)
                 +"\t"+this.holToInt(fill)
                 +"\t"+x
                 +"\t"+y
                 // placeholder fields so the text sits at the same
                 //  positions as in the shape commands
                 +"\t"+0+"\t"+0
                 +"\t"+s
                 +"\t"+f.getName()
                 +"\t"+f.getSize()
                 +"\t"+f.getStyle()
                 +"\n";
    sendCommand(out);
  }

  /*************************************************/
  /**** TELL THE SERVER TO NOTE A POINT ************/
  /**** OBJECT IN THE PUBLIC STACK *****************/
  /*************************************************/
  public void forwardPoint(Color c, boolean fill, int ox, int oy)
  {
    String out = "point\t"
                 +   this.rgbStr(c)
                 +"\t"+this.holToInt(fill)
                 +"\t"+ox
                 +"\t"+oy
                 // the point is repeated as the end coordinates
                  +"\t"+ox+"\t"+oy
                 +"\n";
    sendCommand(out);
  }
  
  protected void sendCommand(String s)
  {
    // URL encoding turns the tabs and newline into escapes, so the whole line travels as one data
    // parameter; the request's result is not checked.
    comm.postRequest(wb.tf.urlPrefix+"sendboard?",wb.tf.secureSfx+"&data="+URLEncoder.encode(s));
  }

  /*************************************************/
  /**** INTERPRET MESSAGES FROM THE SERVER *********/
  /*************************************************/
  private void interpretMessage(String inputLine)
  {
    try
    {
      // Defaults used when a line is too short to carry a colour or fill field: black and filled.
      Color color = new Color(0,0,0);
      int n_ox = 0;
      int n_oy = 0;
      int n_ow = 0;
      int n_oh = 0;
      boolean fill = true;
      int k = 0;
      // Twelve slots; a line with a thirteenth field overflows into the
      // ArrayIndexOutOfBoundsException handler.
      String commands[] = new String[12];

      // Split on tabs, keeping empty fields
      int start = 0;
      // Empty fields between adjacent tabs are kept, e.g. a, empty, b for two tabs in a row; a
      // trailing tab adds no empty last field.
      while (start < inputLine.length())
      {
        int end = inputLine.indexOf('\t', start);
        if (end < 0)
        {
          end = inputLine.length();
        }
        commands[k] = inputLine.substring(start, end);
        k = k+1;
        start = end+1;
      }
      // Only an empty line gives k of 0.
      if (k < 1)
      {
        System.out.println("Received incomplete command from server: \""
                           +inputLine+"\"");
        return;
      }
        
      String com = commands[0];
      
      int virtualx = wb.dp.virtualx();
      int virtualy = wb.dp.virtualy();
        
      // Right and bottom edges of wb.dp's area in board coordinates, e.g. an offset of 100 and a
      // width of 400 give 500.
      int rsidex = virtualx + wb.dp.size().width;
      int bsidey = virtualy + wb.dp.size().height;
      
      if (k > 1)
      {
        color = this.colorDecode(commands[1]);
      }
      if (k > 2)
      {
        // Only the exact string 0 clears fill; any other value keeps it set, matching holToInt's 1
        // and 0.
        if (commands[2].compareTo("0") == 0)
        {
          fill = false;
        }
        else
        {
          fill = true;
        }
      }
        
      if (com.compareTo("line") == 0)
      {
        if (k != 7)
        {
          System.out.println("Received incorrect command from server: \""
                             +inputLine+"\"");
          return;
        }
        n_ox = Integer.parseInt(commands[3]);
        n_oy = Integer.parseInt(commands[4]);
        n_ow = Integer.parseInt(commands[5]);
        n_oh = Integer.parseInt(commands[6]);
        // Drawn on screen when any coordinate is at or before the right or bottom edge, after
        // shifting into wb.dp's coordinates; e.g. with virtualx 100, an x of 120 is drawn at 20.
        // The slave gets the unshifted values.
        if (n_ox <= rsidex || n_oy <= bsidey 
            || n_ow <= rsidex || n_oh <= bsidey)
        {
          wb.dp.nonVirtualLine(color,n_ox-virtualx,n_oy-virtualy,n_ow-virtualx,n_oh-virtualy,fill);
        }
        mySlave.newLine(color,n_ox,n_oy,n_ow,n_oh,fill);
      }
      else if (com.compareTo("oval") == 0)
      {
        if (k != 7)
        {
          System.out.println("Received incorrect command from server: \""
                             +inputLine+"\"");
          return;
        }
        n_ox = Integer.parseInt(commands[3]);
        n_oy = Integer.parseInt(commands[4]);
        n_ow = Integer.parseInt(commands[5]);
        n_oh = Integer.parseInt(commands[6]);
        if (n_ox <= rsidex || n_oy <= bsidey 
            || n_ow <= rsidex || n_oh <= bsidey)
        {
          wb.dp.nonVirtualOval(color,n_ox-virtualx,n_oy-virtualy,n_ow-virtualx,n_oh-virtualy,fill);
        }
        mySlave.newOval(color,n_ox,n_oy,n_ow,n_oh,fill);
      }
      else if (com.compareTo("rect") == 0)
      {
        if (k != 7)
        {
          System.out.println("Received incorrect command from server: \""
                             +inputLine+"\"");
          return;
        }
        n_ox = Integer.parseInt(commands[3]);
        n_oy = Integer.parseInt(commands[4]);
        n_ow = Integer.parseInt(commands[5]);
        n_oh = Integer.parseInt(commands[6]);
        if (n_ox <= rsidex || n_oy <= bsidey 
            || n_ow <= rsidex || n_oh <= bsidey)
        {
          wb.dp.nonVirtualRect(color,n_ox-virtualx,n_oy-virtualy,n_ow-virtualx,n_oh-virtualy,fill);
        }
        mySlave.newRect(color,n_ox,n_oy,n_ow,n_oh,fill);
      }
      else if (com.compareTo("text") == 0)
      {
        if (k != 11)
        {
          System.out.println("Received incorrect command from server: \""
                             +inputLine+"\"");
          return;
        }
        n_ox = Integer.parseInt(commands[3]);
        n_oy = Integer.parseInt(commands[4]);
        // Fields 5 and 6 are the zero placeholders and are skipped.
        String txt = commands[7];
        String fontName = commands[8];
        int fontSize = Integer.parseInt(commands[9]);
        int fontStyle = Integer.parseInt(commands[10]);
    
        Font fnt = new Font(fontName, fontStyle, fontSize);
        if (fnt == null)
        {
          fnt = new Font("Dialog", Font.PLAIN, 12);
        }
    
        // Draw it on the visible area and record it with the slave
        if (n_ox <= rsidex || n_oy <= bsidey)
        {
          wb.dp.nonVirtualString(color,txt,n_ox-virtualx,n_oy-virtualy,fnt,fill);
        }
        mySlave.newString(color,txt,n_ox,n_oy,fnt,fill);
      }
      else if (com.compareTo("point") == 0)
      {
        if (k != 7)
        {
          System.out.println("Received incorrect command from server: \""
                             +inputLine+"\"");
          return;
        }
        n_ox = Integer.parseInt(commands[3]);
        n_oy = Integer.parseInt(commands[4]);
        // Points use only x and y; the repeated end coordinates are ignored.
        if (n_ox <= rsidex || n_oy <= bsidey)
        {
          wb.dp.nonVirtualPoint(color,n_ox-virtualx,n_oy-virtualy,fill);
        }
        mySlave.newPoint(color,n_ox,n_oy,fill);
      }
      else if (com.compareTo("dump") == 0)
      {
        // A dump line hands over to the slave's forwardAll. Unknown names fall through and only
        // rebuild the image.
        mySlave.forwardAll();
      }
    }
    catch (ArrayIndexOutOfBoundsException e)
    {
      // Every number is parsed before anything is drawn, so a bad number or an extra field leaves
      // nothing drawn or recorded.
      System.out.println(e);
    }
    catch (NumberFormatException e)
    {
      System.out.println(e);
    }
    // Runs after every handled line and after a caught overflow or bad number, but rejected lines
    // return early and skip it.
    wb.dp.imageBuilder();
  }

  /**************************************************/
  /**** SUPPORT METHODS SPONSORED BY DRAWBOT   ******/
  /**************************************************/
  protected String rgbStr(Color cp)
  {
    int r = cp.getRed();
    int g = cp.getGreen();
    int b = cp.getBlue();
    // Packs the colour into one integer, e.g. 255, 128, 0 gives 16744448.
    return String.valueOf(r*256*256+g*256+b);
  }

  private Color colorDecode(String s)
  {
    // Color(int) takes the low 24 bits as red, green and blue, so rgbStr's value decodes back to
    // the same colour, fully opaque.
    return new Color(Integer.parseInt(s));
  }
  
  public int holToInt(boolean b)
  {
    if (b == true) return 1;
    else return 0;
  }
  
  public void onFatalError(String m)
  {
    // The message passed in is not shown; a fixed notice goes to wb.tf's AddErrorMessage.
    wb.tf.AddErrorMessage("<< The action initiated could not be completed due to a web request error >>");
  }
    
  public boolean postResponseHandler(String response)
  {
    // Neither webComm response callback does any work here; both return false.
    return false;
  }
    
  public boolean requestResponseHandler(String response)
  {
    return false;
  }
};
