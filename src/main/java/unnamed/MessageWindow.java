/*
 * Shows the shared message list tf.msgvec as a scrolling text view, filtered into a main, friend
 * or chat view chosen by tf.MsgWinToggle, with clickable URLs. Each paint word-wraps messages not
 * yet processed into holdvec (reCalibrate) and copies those lines into the three view lists
 * (populateVectors). It then sizes the scrollbar, locates URL fragments on the visible rows
 * (findURLs) and draws them (paintWin). All line lists keep the newest line at index 0, and
 * tempURLvec is indexed like the view being drawn, so findURLs must run with the same offset
 * before paintWin, and fetchURL relies on sizePreserve from the last paintWin. Scrolling by keys
 * or scrollbar switches to SCROLLBACK painting and sets tf.suspended until the thumb is back at
 * the bottom.
 */
package unnamed;

import java.applet.AppletContext;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Scrollbar;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

public class MessageWindow extends Panel
{
    /**
     * Refreshed from tf.msgvec on each paint; reCalibrate treats element 0 as the oldest message
     * and the last element as the newest.
     */
    private Vector m_msgvec;
    /**
     * Wrapped display lines of every message, newest line at index 0; within one message, its last
     * line has the lower index.
     */
    private Vector holdvec;
    private Scrollbar hscrollb;
    private Scrollbar vscrollb;
    /**
     * The three view lists are filled from holdvec by storeMessage and are also newest first; a
     * non-chat line can be in both mainvec and friendvec.
     */
    private Vector friendvec;
    private Vector mainvec;
    private Vector chatvec;
    /**
     * One URLinline per index of the view being drawn; findURLs fills only the visible indexes and
     * leaves the rest null.
     */
    private Vector tempURLvec;
    private int fheight;
    private int numcoords;
    /**
     * Text baselines per row, row 0 at the bottom; it has numcoords+1 slots, and the extra top
     * slot stays 0.
     */
    private int ycoords[];
    private TeleFrame tf;
    /**
     * Index of the line paintWin drew in the top row, the start point of fetchURL's hit test.
     */
    private int sizePreserve;
    private Font lastFont;
    private Vector tempvec;
    /**
     * Next id to give a wrapped line while reCalibrate runs.
     */
    private long newident;
    /**
     * Id of the newest message already wrapped; reCalibrate uses the gap to the current newest id
     * to count new messages.
     */
    private long lastmvId;
    private int lastWidth;
    private int lastHeight;
    /**
     * Lines reCalibrate last put into holdvec (all of them after a full rewrap); populateVectors
     * compares it with holdvec's size.
     */
    private int newMessages;
    private static Color URLcolor = Color.red;
    private static Color altURLcolor = Color.yellow;
    /**
     * Static, so while any instance is painting, paint calls on every instance do nothing.
     */
    public static boolean isPainting;
    static final int STANDARD = 0;
    static final int SCROLLBACK = 1;
    private int paintMode;
    private AppletContext appctx;
    private Image offscreenImage;
    private Graphics offg;
    private Dimension offsize;
    /**
     * Scrollbar value used as the drawing offset in SCROLLBACK mode.
     */
    private int m_vscrollVal;
    public utilities utils;
    Font main_font, pal_font, chat_font;
    Color mainfgColor = Color.blue;
    Color mainbgColor = Color.white;
    Color palfgColor = Color.blue;
    Color palbgColor = Color.white;
    Color chatfgColor = Color.blue;
    Color chatbgColor = Color.white;

    public MessageWindow( TeleFrame tf1 )
    {
	tf = tf1;
	tempURLvec = new Vector();
	tempvec = new Vector();
	utils = new utilities( this );
	// Kept so mouseDown can open clicked URLs.
	appctx = tf.app.getAppletContext();
	Font tempfont = new Font( "MS Sans Serif",Font.PLAIN,12 );
	main_font = tempfont;
	pal_font = tempfont;
	chat_font = tempfont;
	// This calls the override below, which reads tf, so tf must already be assigned.
	setFont( tempfont );
	setBackground( mainbgColor );
	setForeground( mainfgColor );
	friendvec = new Vector();
	mainvec = new Vector();
	chatvec = new Vector();
	holdvec = new Vector();
	m_msgvec = new Vector();
	setLayout( new BorderLayout( 0,0 ) );
	vscrollb = new Scrollbar( Scrollbar.VERTICAL );
	hscrollb = new Scrollbar( Scrollbar.HORIZONTAL );
	hscrollb.disable();
	vscrollb.setBackground( Color.lightGray );
	hscrollb.setBackground( Color.lightGray );
	add( "East",vscrollb );
	add( "South",hscrollb );
    }

    /**
     * Unlike Panel.setFont, this only records the font for the current view; it reaches the
     * drawing because update sets getFont() on the offscreen graphics. An unknown toggle value
     * changes nothing.
     */
    public void setFont( Font fdata )
    {
	switch( tf.MsgWinToggle )
	{
	  case TeleFrame.MAINMSGWIN: 
	    main_font = fdata;
	    break;
	    
	  case TeleFrame.FRNDMSGWIN:
	    pal_font = fdata;
	    break;

	  case TeleFrame.CHATMSGWIN:
	    chat_font = fdata;
	    break;
	  default:
	}
    } //setFont

    /**
     * Any toggle other than main or friend, unknown values included, yields the chat settings; the
     * color getters below follow the same rule.
     */
    public Font getFont()
    {
	switch( tf.MsgWinToggle )
	{
	  case TeleFrame.MAINMSGWIN: 
	    return( main_font );
	  case TeleFrame.FRNDMSGWIN:
	    return( pal_font );
	  default:
	    return( chat_font );    
	}
    } //getFont

    public Color getCurrentBGColor()
    {
	switch( tf.MsgWinToggle )
	{
	  case TeleFrame.MAINMSGWIN: 
	    return mainbgColor;
	  case TeleFrame.FRNDMSGWIN:
	    return palbgColor;
	  default:
	    return chatbgColor;
	}
    }

    public void setCurrentBGColor( Color c )
    {
	switch( tf.MsgWinToggle )
	{
	  case TeleFrame.MAINMSGWIN: 
	    mainbgColor = c;
	    break;
	  case TeleFrame.FRNDMSGWIN:
	    palbgColor = c;
	    break;
	  case TeleFrame.CHATMSGWIN:
	    chatbgColor = c;
	    break;
	  default:
	    break;
	}
    }

    public Color getCurrentFGColor()
    {
	switch( tf.MsgWinToggle )
	{
	  case TeleFrame.MAINMSGWIN: 
	    return mainfgColor;
	  case TeleFrame.FRNDMSGWIN:
	    return palfgColor;
	  default:
	    return chatfgColor;
	}
    }

    public void setCurrentFGColor( Color c )
    {
	switch( tf.MsgWinToggle )
	{
	  case TeleFrame.MAINMSGWIN: 
	    mainfgColor = c;
	    break;
	  case TeleFrame.FRNDMSGWIN:
	    palfgColor = c;
	    break;
	  case TeleFrame.CHATMSGWIN:
	    chatfgColor = c;
	    break;
	  default:
	    break;
	}
    }

    /**
     * Overridden so callers asking the panel for its colors get the current view's colors, not
     * those passed to setBackground and setForeground.
     */
    public Color getBackground()
    {
	return getCurrentBGColor();
    }
    public Color getForeground()
    {
	return getCurrentFGColor();
    }

    public void setLastmvId(long val )
    {
	lastmvId = val;
    }

    /**
     * The argument is not read; paint fetches tf.msgvec itself.
     */
    public void UpdateMsgWin( Vector vecin )
    {
	repaint();
    }

    /**
     * Compares with the size recorded at the end of the last paint, so a resize makes reCalibrate
     * rewrap everything.
     */
    public boolean dimensionChanged()
    {
	if( lastWidth == size().width && 
	    lastHeight == size().height )
	    return false;
	else
	    return true;
    }

    public void setPaintMode( int mode )
    {
	paintMode = mode;
    }

    /**
     * Replaces the default update, which clears the panel first: a new panel-sized offscreen image
     * is made on every call, painted with the current view's font, then copied to the screen in
     * one draw.
     */
    public void update( Graphics g )
    {
	Dimension d = size();
	offscreenImage = createImage( d.width,d.height );
	offg = offscreenImage.getGraphics();
	offg.setFont( getFont() );
	paint( offg );
	g.drawImage( offscreenImage,0,0,null );
	
    }

    public void paint( Graphics g )
    {
	if( !isPainting )
	{
	    isPainting = true;
	    m_msgvec = tf.msgvec;

	    // Row count and baselines must exist before wrapping and drawing, since both read
	    // numcoords and ycoords.
	    MsgWindowAtts();

	    switch( paintMode )
	    {
	    case STANDARD: {
		reCalibrate();
		MsgWindowRedraw( g );
	    }
		break;
		
	    // Scrollback also wraps new lines and fills the views, but skips updateScrollers and the
	    // URL box, so the thumb the user moved stays where it is.
	    case SCROLLBACK:
		reCalibrate();
		populateVectors();
		dumpPreviousMsgs( m_vscrollVal, g );
		break;

	    default:
	    }

	    // Recorded after drawing so the next reCalibrate can tell whether font or size changed.
	    lastFont = getFont();
	    lastWidth = size().width;
	    lastHeight = size().height;
	    
	    // purges vector if size is over 50...
	    purgeVector();
	    verifyId();
	    isPainting = false;
	}
    }

    /**
     * Drops only the oldest message per call, so a list several over the limit shrinks by one per
     * paint.
     */
    private void purgeVector()
    {
	if( tf.msgvec.size() > TeleFrame.MSGVECMAX )
	    tf.msgvec.removeElementAt( 0 );
    }

    /**
     * Once the shared id counter reaches UNIQUELIM, both counters restart at 1 and lastmvId at 0
     * to match.
     */
    private void verifyId()
    {
	if( tf.uniqueid >= TeleFrame.UNIQUELIM )
	{
	    tf.uniqueid = 1;
	    tf.lastunqid = 1;
	    setLastmvId( 0 );
	}
    }

    /**
     * Area left of the vertical scrollbar and above the horizontal one, read from where
     * BorderLayout placed them; all widths and row counts here are measured against it.
     */
    private Dimension usesize()
    {
	Point hs = hscrollb.location();
	Point vs = vscrollb.location();
	return new Dimension( vs.x,hs.y );
    }

    public Dimension minimumSize()
    {
	return new Dimension( 25,25 );
    }

    public Dimension preferredSize()
    {
	return size();
    }

    /**
     * Row step is font height plus 1. Example: height 13, usable height 100 gives step 14,
     * numcoords 7, first baseline 14 - 14/6 = 12, so ycoords[6] = 12 at the top down to ycoords[0]
     * = 96 at the bottom. fheight is only scratch here.
     */
    public void MsgWindowAtts()
    {
	fheight = utils.getFontHeight();
	fheight = fheight + 1;
	int draw_multiplier = fheight;
	numcoords = usesize().height / fheight;
	ycoords = new int[numcoords + 1];
	fheight = fheight - ( fheight / 6 );
	for( int x = numcoords - 1; x >= 0; x-- )
	{
	    ycoords[x] = fheight;
	    fheight = fheight + draw_multiplier;
	}
    }

    /**
     * Live view: fills the views, moves the thumb to the bottom, finds URLs on the rows with the
     * newest lines, offers them to the URL box, then draws.
     */
    public void MsgWindowRedraw( Graphics g )
    {
	try
	{
	    populateVectors();
	    updateScrollers();
	    findURLs( 0,tf.MsgWinToggle );
	    updateURLbox();
	    switch( tf.MsgWinToggle )
	    {
	      case TeleFrame.MAINMSGWIN:
		paintWin( 0,mainvec,g );
		break;
	      case TeleFrame.FRNDMSGWIN:
		paintWin( 0,friendvec,g );
		break;
	      case TeleFrame.CHATMSGWIN:
		paintWin( 0,chatvec,g );
	      default:
	    }
	}
	catch( ArrayIndexOutOfBoundsException eBIFF )
	{
	    System.out.println( eBIFF );
	}
    }

    public void paintWin( int offset,Vector vec,Graphics g )
    {
	int z = 0;
	MessageStor m = null;
	int w = numcoords - 1;
	int ysize = vec.size() - 1;

	if( offset==0 )
	    if( ysize < numcoords )
		z = ysize;
	    else
		z = ysize - ( ysize - ( numcoords - 1 ) );
	else
	    z = ysize - ( offset - numcoords );
	sizePreserve = z;
	g.setColor( getCurrentBGColor() );
	g.fillRect( 0,0,usesize().width,usesize().height );
	while( z >= 0 && w >= 0 )
	{
	    m = ( MessageStor )vec.elementAt( z );
	    g.setColor( getCurrentFGColor() );
	    g.drawString( m.telemsg,1,ycoords[w] );
	    // Valid only if findURLs ran with the same offset; otherwise the entry is null.
	    URLinline inl = ( URLinline )tempURLvec.elementAt( z );
	    for( int c = 0; c < inl.getURLcount(); c++ )
		paintURL( g,
			  inl.getStartX( c ),
			  inl.getXLen( c ),
			  inl.getYCoord(),
			  inl.getURL( c ) );
	    z--;
	    w--;
	}
	return;
    }

    /**
     * Erases the plain text under a URL with a background box from just below the baseline of the
     * row above, then redraws the URL in red, or yellow when the background is the Color.red
     * object itself, since == compares references. For the top row ycoords[ycoord+1] is the spare
     * 0 slot, so the box starts at the maximum descent.
     */
    public void paintURL( Graphics g,
			  int startx,
			  int xlen,
			  int ycoord,
			  String url )
    {
	g.setColor( getCurrentBGColor() );
	if( ycoord >= numcoords )
	    g.fillRect( startx,getMaxDescent(),
			xlen+1,
			utils.getFontHeight()+getMaxDescent() );
	else
	    g.fillRect( startx,
			ycoords[ycoord+1]+getMaxDescent(),xlen+1,
			utils.getFontHeight()+getMaxDescent() );
	if( getCurrentBGColor() == URLcolor )
	    g.setColor( altURLcolor );
	else
	    g.setColor( URLcolor );
	g.drawString( url,startx,ycoords[ycoord] );
    }




    /**
     * The maximum counts the rows shown as well, so values run from numcoords to the line count,
     * and a value equal to the line count places the thumb at the bottom, on the newest lines.
     */
    public void updateScrollers()
    {
	Vector v = null;
	switch( tf.MsgWinToggle )
	{
	  case TeleFrame.MAINMSGWIN:
	    v = mainvec;
	    break;
	  case TeleFrame.FRNDMSGWIN:
	    v = friendvec;
	    break;
	  case TeleFrame.CHATMSGWIN:
	    v = chatvec;
	  default:
	}
	// Puts the thumb at the bottom every time it runs, which keeps STANDARD mode on the newest
	// lines. Example: 40 lines, 10 rows gives value 40 in the range 10 to 40; with fewer lines
	// than rows the bar is only disabled.
	int vertsize = v.size();	
	
	if( vertsize >= numcoords )
	{
	    vscrollb.enable();
	    vscrollb.setValues( vertsize,
				numcoords,numcoords, vertsize + numcoords );
	}
	else
	{
	    vscrollb.disable();
	}
    }

    /**
     * If newMessages equals holdvec's size, holdvec was just rebuilt, so all views are cleared and
     * refilled in holdvec order. Otherwise only the first newMessages lines are new; they are
     * inserted at the front starting from the oldest, leaving the newest at index 0. newMessages
     * is not reset here, as reCalibrate recomputes it before each call.
     */
    public void populateVectors()
    {
	int holdvecsize;
	if( newMessages!=0 )
	{
	    if( ( holdvecsize = holdvec.size() ) == newMessages )
	    {
		mainvec.removeAllElements();
		friendvec.removeAllElements();
		chatvec.removeAllElements();
		for( int v = 0; v < holdvecsize; v++ )
		{
		    storeMessage( false,( MessageStor )holdvec.elementAt( v ) );
		}
	    }
	    else
	    {
		for( int w = newMessages-1; w >= 0; w-- )
		{
		    storeMessage( true,( MessageStor )holdvec.elementAt( w ) );
		}
	    }
	}// endif
    }

    /**
     * tl true inserts at the front, false appends. Each view gets its own MessageStor copy, built
     * with an empty third argument for main, "W" for friend and "C" for chat.
     */
    public void storeMessage( boolean tl, MessageStor m )
    {
	if( !m.isChatMessage() )
	{
	    MessageStor tmp = 
		new MessageStor( m.telemsg,
				 m.From,"",m.identnum,
				 m.fullmsg,
				 m.index );
	    if( !tl )
		mainvec.addElement( tmp );
	    else
		mainvec.insertElementAt( tmp,0 );
	}
	
	if( ( isFriendWhisperOrSystem( m ) || 
	      ( m.From.compareTo( tf.usop.userid ) == 0 ) ) && 
	    !m.isChatMessage() )
	{
	    MessageStor tmp = new MessageStor( m.telemsg,
					       m.From,
					       "W",
					       m.identnum,
					       m.fullmsg,
					       m.index );
	    if( !tl )
		friendvec.addElement( tmp );
	    else
		friendvec.insertElementAt( tmp,0 );
	}
	if( m.isChatMessage() )
	{
	    MessageStor tmp = new MessageStor( m.telemsg,
					       m.From,
					       "C",
					       m.identnum,
					       m.fullmsg,
					       m.index );
	    if( !tl )
		chatvec.addElement( tmp );
	    else
		chatvec.insertElementAt( tmp,0 );
	}
    }

    /**
     * True for a whisper, a sender tf.isFriend accepts, or a sender name starting with "^".
     */
    public boolean isFriendWhisperOrSystem( MessageStor m )
    {
	if( m.whisper == true ||
	    tf.isFriend( m.From ) == true ||
	    m.From.startsWith( "^" ) == true )
	    return true;
	else
	    return false;
    }

    /**
     * Turns messages into wrapped lines in holdvec and sets newMessages. A font or size change
     * clears holdvec and rewraps every message; otherwise only messages newer than lastmvId are
     * wrapped and put at holdvec's front. A null or empty list returns before holdvec is touched.
     */
    public void reCalibrate()
    {
	int holdvecsize, msgvecsize;
	long newestId = 0;
	int vstart;

	holdvecsize = msgvecsize = 0;
	newident = 0;
	try
	{
	    if( m_msgvec == null )
		return;
	    if( ( msgvecsize = m_msgvec.size() ) <= 0 )
		return;
	    // Fonts are compared by reference, so setting an equal but new Font object also forces a
	    // full rewrap.
	    if( getFont() != lastFont || dimensionChanged() )
	    {
		vstart = 0;
		holdvec.removeAllElements();
		newident = ( ( MessageStor )m_msgvec.elementAt( 0 ) ).identnum;
	    }
	    else
	    {
		vstart = holdvecsize = holdvec.size();
		if( holdvec.size() > 0 )
		{
		    // Numbering continues one past the id of holdvec's last element.
		    newident = ( ( MessageStor )holdvec.elementAt( vstart-1 ) ).identnum;
		    newident++;
		}
	    } //if
	    newestId = ( ( MessageStor )( m_msgvec.elementAt( msgvecsize-1 ) ) ).identnum;

	    int asize = usesize().width;
	    if( vstart == 0 )
	    {
		// Walked from the newest message so appended lines keep the newest at index 0.
		for( int vec = msgvecsize-1; vec >= 0; vec-- )
		    calibrateLoop( false,asize,vec );
		newMessages = holdvec.size();
	    }
	    else
	    {
		// Assumes ids rise by one per message: 20 messages, newest id 105, lastmvId 102 gives
		// index 17, so messages 17 to 19 are wrapped; with nothing new, index is 20 and the loop
		// is skipped.
		int index = msgvecsize - (int)( newestId - lastmvId );
		// Right after the ids wrap, lastmvId is 0 while the newest message keeps its old high
		// id; it was wrapped before the reset, so nothing is new.
		if( index < 0 )
		    index = msgvecsize;
		holdvecsize = holdvec.size();
		for( ; index < msgvecsize; index++ )
		{
		    calibrateLoop( true,asize,index );
		}
		newMessages = ( holdvec.size() - holdvecsize );
	    }

	    lastmvId = newestId;
	}
	catch( NullPointerException eBIFF )
	{
	    System.out.println( eBIFF );
	}
	catch( ArrayIndexOutOfBoundsException eBIFF )
	{
	    System.out.println( "recalibrate: "+eBIFF );
	}
    }

    public void calibrateLoop( boolean tl, int asize, int vec )
    {
	MessageStor mstor = null;
	String sayadd = "";
	int tempvecsize = 0;
	mstor = ( ( MessageStor )m_msgvec.elementAt( vec ) );
	// Chat lines from a named sender not starting with "^" get "sender> " in front; the stored
	// full text stays without it.
	if( mstor.isChatMessage() && 
	    !mstor.From.startsWith( "^" ) && 
	    mstor.From.length() > 0 )
	    sayadd = mstor.From+"> ";
	String format1 = sayadd+mstor.telemsg;
	String format2 = null;
	int colloc = 0;
	int loc = 0;
	tempvec.removeAllElements();
	// split the text into lines that fit the given width, breaking at spaces where possible
	while( utils.getStrWidth( format1 ) > asize )
	{
	    // Both this loop and fitIndex measure against the area left of the vertical scrollbar. A
	    // result of 0 ends the split, and the remainder becomes one line.
	    loc = fitIndex( format1 );
	    if( loc==0 )
		break;
	    format2 = format1.substring( 0,loc );
	    // When the fitting part holds a space, the line ends before its last space and the rest
	    // starts after it, dropping the space: "see the docs he" (loc 15) gives "see the docs" and
	    // continues at index 13. Without a space the text is cut mid-word at loc.
	    int last_space = format2.lastIndexOf( ' ' );
	    if( last_space!=-1 )
	    {
		format2 = format2.substring( 0,last_space );
		loc = last_space + 1;
	    }
	    tempvec.addElement( new MessageStor( format2,
						 mstor.From,mstor.whisper,
						 mstor.chat,newident,
						 mstor.telemsg,colloc++ ) );
	    format1 = format1.substring( loc,format1.length() );
	    newident++;
	} //do another...
	tempvec.addElement( new MessageStor( format1,
					     mstor.From,
					     mstor.whisper,
					     mstor.chat,
					     newident,
					     mstor.telemsg, colloc++ ) );

	tempvecsize = tempvec.size();
	// Both branches leave the message's last line at the lowest index: a full rewrap appends in
	// reverse, while new messages are inserted at the front in order.
	if( !tl )
	    for( int v = tempvecsize-1; v >= 0; v-- )
		holdvec.addElement( tempvec.elementAt( v ) );
	else
	    for( int x = 0; x < tempvecsize; x++ )
		holdvec.insertElementAt( tempvec.elementAt( x ),0 );
	// Leaves newident one past this message's last line for the next message.
	newident++;
    }

    /**
     * Drops 10 characters at a time until the text is narrower than the area. Example: 95
     * characters too wide, checks at 85 and 75; if 75 fits, 75 is returned. If even the shortest
     * cut is too wide, it returns 0.
     */
    public int fitIndex( String fi )
    {
	StringBuffer sb = new StringBuffer( fi );
	int x = sb.length();
	int loc = usesize().width;
	int width = utils.getStrWidth( sb.toString() );
	while( width >= loc )
	{
	    x = x - 10;
	    if( x >= 0 )
		sb.setLength( x );
	    else
	    {
		sb.setLength( 0 );
		break;
	    }
	    width = utils.getStrWidth( sb.toString() );
	} //while
	return sb.length();
    }

    /**
     * Builds URLinline objects for the lines visible at this offset, finding the top line z
     * exactly as paintWin does and storing each at its line's index. Rows run top to bottom, and
     * each line is told through lastinline whether the line above reported continues().
     */
    public void findURLs( int offset,int which )
    {
	int z = -1;
	int ysize;
	MessageStor m = null;
	boolean lastinline = false;
	URLinline inline = null;
	Vector v = null;
	try
	{
	    switch( which )
	    {
	      case TeleFrame.MAINMSGWIN:
		v = mainvec;
		break;
	      case TeleFrame.FRNDMSGWIN:
		v = friendvec;
		break;
	      case TeleFrame.CHATMSGWIN:
		v = chatvec;
	    }
	    ysize = v.size();
	    ysize -= 1;
	    if( offset==0 )
		if( ysize < numcoords )
		    z = ysize;
		else
		    z = ysize - ( ysize - ( numcoords - 1 ) );
	    else
		z = ysize - ( offset - numcoords );
	    tempURLvec.removeAllElements();
	    tempURLvec.ensureCapacity( v.size() );
	    // setSize makes every index valid and null, so entries can be placed by line index.
	    tempURLvec.setSize( v.size() );
	    int lin = 0;
	    for( lin = numcoords - 1; lin >= 0; lin-- )
	    {
		if( z < 0 )
		    return;
		m = ( MessageStor )v.elementAt( z );
		if( inline!=null )
		    if( inline.continues() )
			lastinline = true;
		    else
			lastinline = false;
		inline = new URLinline( lin,m.getLine(),m.getFull(),
					lastinline,this );
		tempURLvec.setElementAt( inline,z );
		z--;
	    } //for-loop
	}
	catch( ArrayIndexOutOfBoundsException eBIFF )
	{
	    System.out.println( eBIFF );
	}
	return;
    }

    /**
     * Scrollback drawing: like the live path but at the scrollbar offset, without moving the
     * scrollbar or feeding the URL box.
     */
    public void dumpPreviousMsgs( int offset, Graphics g )
    {
	try
	{
	    findURLs( offset, tf.MsgWinToggle );
	    switch( tf.MsgWinToggle )
	    {
	      case TeleFrame.MAINMSGWIN: 
		paintWin( offset,mainvec,g );
		break;
	      case TeleFrame.FRNDMSGWIN:
		paintWin( offset,friendvec,g );
		break;
	      case TeleFrame.CHATMSGWIN:
		paintWin( offset,chatvec,g );
	      default:
	    }
	}
	catch( ArrayIndexOutOfBoundsException eBIFF )
	{
	    System.out.println( eBIFF );
	}
    }

    /**
     * Handles navigation keys and vertical scrollbar events...
     */
    public boolean handleScrollEvent( Event ev )
    {
	// Navigation key releases move the thumb and rewrite the event as SCROLL_ABSOLUTE on vscrollb,
	// so the block below handles them like a drag. Values run from numcoords (oldest in view) to
	// vertsize (newest); AWT's setValues clamps others into that range, so HOME's 0 lands on
	// numcoords.
	Vector v = null;
	if( ev.id==Event.KEY_ACTION_RELEASE )
	{
	    int originit = 0;
	    if( tf.MsgWinToggle==TeleFrame.MAINMSGWIN )
		v = mainvec;
	    else if( tf.MsgWinToggle==TeleFrame.FRNDMSGWIN )
		v = friendvec;
	    else if( tf.MsgWinToggle==TeleFrame.CHATMSGWIN )
		v = chatvec;
	    int vertsize = v.size();

	    if( ev.key==Event.PGUP )
	    {
		// Example with 10 rows: value 35 goes to 25; value 18 goes to 0, clamped to 10.
		originit = vscrollb.getValue();
		if( vertsize > numcoords )
		    if( ( originit - numcoords ) > 0 )
		    {
			if( ( originit - numcoords ) > numcoords )
			    vscrollb.setValues( originit-numcoords,
						numcoords, numcoords,vertsize + numcoords );
			else
			    vscrollb.setValues( 0,numcoords, numcoords,vertsize + numcoords );
			ev.target = vscrollb;
			ev.id = Event.SCROLL_ABSOLUTE;
		    }
	    }

	    if( ev.key==Event.PGDN )
	    {
		// vertsize / originit is above 0 when the value is positive and at most vertsize; a step
		// reaching or passing vertsize stops at vertsize.
		originit = vscrollb.getValue();
		if( vertsize > numcoords )
		    if( ( vertsize / originit ) > 0 )
		    {
			if( ( originit + numcoords ) >= vertsize )
			    vscrollb.setValues( vertsize,
						numcoords,
						numcoords,
						vertsize + numcoords );
			else
			    vscrollb.setValues( originit+numcoords, 
						numcoords,
						numcoords,
						vertsize + numcoords );
			ev.target = vscrollb;
			ev.id = Event.SCROLL_ABSOLUTE;
		    } // if
	    } //if

	    if( ev.key==Event.END )
	    {
		if( vertsize > numcoords )
		{
		    vscrollb.setValues( vertsize,numcoords,numcoords,vertsize + numcoords );
		    ev.target = vscrollb;
		    ev.id = Event.SCROLL_ABSOLUTE;
		}// if
	    } //if

	    if( ev.key==Event.HOME )
	    {
		if( vertsize > numcoords )
		{
		    vscrollb.setValues( 0,numcoords,numcoords,vertsize + numcoords );
		    ev.target = vscrollb;
		    ev.id = Event.SCROLL_ABSOLUTE;
		}// if
	    } //if

	    if( ev.key==Event.UP )
	    {
		originit = vscrollb.getValue();
		if( vertsize > numcoords )
		    if( originit > 0 )
		    {
			vscrollb.setValues( originit-1,
					    numcoords, numcoords, vertsize + numcoords );
			ev.target = vscrollb;
			ev.id = Event.SCROLL_ABSOLUTE;
		    }
	    } //if
	    
	    //custom DOWN arrow
	    if( ev.key==Event.DOWN )
	    {
		originit = vscrollb.getValue();
		if( vertsize > numcoords )
		    if( originit < vertsize )
		    {
			vscrollb.setValues( originit+1,
					    numcoords,
					    numcoords,
					    vertsize + numcoords );
			ev.target = vscrollb;
			ev.id = Event.SCROLL_ABSOLUTE;
		    }
	    } //if
	} // of key action


	// scrollbar event handling
	if( ev.target==vscrollb &&
	    ( ev.id==Event.SCROLL_ABSOLUTE ||
	      ev.id==Event.SCROLL_LINE_DOWN ||
	      ev.id==Event.SCROLL_LINE_UP ||
	      ev.id==Event.SCROLL_PAGE_DOWN ||
	      ev.id==Event.SCROLL_PAGE_UP ) )
	{
	    if( tf.MsgWinToggle==TeleFrame.MAINMSGWIN )
		v = mainvec;
	    else if( tf.MsgWinToggle==TeleFrame.FRNDMSGWIN )
		v = friendvec;
	    else
		v = chatvec;
	    int vertsize = v.size();
	    int vscrollb_val = vscrollb.getValue();
	    // Reapplies the range with the current line count, which may have grown, and reads back
	    // the clamped value.
	    vscrollb.setValues( vscrollb_val,numcoords,numcoords,vertsize + numcoords );
	    int scrollval = vscrollb.getValue();

	    // Above the bottom: live updates are suspended and the view is redrawn from the thumb
	    // position.
	    if( ( scrollval < vertsize ) )
	    {
		tf.suspended = true;
		m_vscrollVal = vscrollb.getValue();

		paintMode = SCROLLBACK;
		repaint();
		return true;
	    }
	    else if( scrollval==vertsize )
	    {
		// At the bottom: repaint only requests a paint, so by the time it runs paintMode is
		// usually STANDARD again and the live view is drawn; suspension is lifted.
		m_vscrollVal = vertsize;
		paintMode = SCROLLBACK;
		repaint();
		paintMode = STANDARD;
		tf.suspended = false;
		return true;
	    }
	}
	return false;
    }

    /**
     * Taken from the current view's font; sizes paintURL's erase box.
     */
    public int getMaxDescent()
    {
	FontMetrics fm = getFontMetrics( getFont() );
	return fm.getMaxDescent();
    }

    /**
     * Mouse down and move are always reported as handled; all other events go to the scroll
     * handler.
     */
    public boolean handleEvent( Event e )
    {
	if( e.id==Event.MOUSE_DOWN )
	    return mouseDown( e.x,e.y );
	else if( e.id==Event.MOUSE_MOVE )
	    return mouseMove( e.x,e.y );
	else
	    return handleScrollEvent( e );
    }

    /**
     * Offers each URL on the visible lines of the live view to tf.urlb, joined across wrapped
     * lines by assembleURL. It stops at the first null entry, which lies past the visible lines
     * since the live view fills from index 0, and stops completely once addURL returns false.
     */
    public void updateURLbox()
    {
	int totalsize = tempURLvec.size();
	for( int c = 0; c < totalsize; c++ )
	{
	    URLinline inline = ( URLinline )tempURLvec.elementAt( c );
	    if( inline==null )
		return;
	    for( int urlc = 0; urlc < inline.getURLcount(); urlc++ )
	    {
		String url = assembleURL( inline,urlc,c );
		if( url==null )
		    continue;

		if( tf.urlb.addURL( url )==false )
		    return;
	    }
	}
    }

    /**
     * Changes cursor to a hand if position (x,y) contains a URL.
     */
    public boolean mouseMove( int x,int y )
    {
	// fetchURL writes the URL to the status bar on a hit; a miss clears it here. The cursor goes
	// on the undocked window or, when docked, on the parent frame if there is one.
	URL url = fetchURL( x,y );
	if( url != null )
	{
	    if( tf.isdocked==false )
		tf.wgt.window.setCursor( Frame.HAND_CURSOR );
	    else
	    {
		Frame f = tf.getParentFrame();
		if( f != null )
		    f.setCursor( Frame.HAND_CURSOR );
	    }
	} // of if
	else
	{
	    tf.statbar.UpdateStatusString( "" );
	    if( tf.isdocked==false )
		tf.wgt.window.setCursor( Frame.DEFAULT_CURSOR );
	    else
	    {
		Frame f = tf.getParentFrame();
		if( f != null )
		    f.setCursor( Frame.DEFAULT_CURSOR );
	    }
	}
	return true;
    }

    /**
     * If position (x,y) contains a URL, go to that page.
     */
    public boolean mouseDown( int x,int y )
    {
	URL url = null;
	// Opens the URL through the applet context in the window or frame named "launch".
	if( ( url = fetchURL( x,y ) ) != null )
	    appctx.showDocument( url,"launch" );
	return true;
    }



    /* forms URL (if any) from position (x,y), shows it in the
     * status bar and returns it
     */
    public URL fetchURL( int x, int y )
    {
	int uN;
	int w = sizePreserve;
	URLinline inl = null;
	try
	{
	    for( int lin = 0; ( lin < numcoords )&&( w >= 0 ); w--, lin++ )
	    {
		inl = ( URLinline )tempURLvec.elementAt( w );
		for( int c = 0; c < inl.getURLcount(); c++ )
		{
		    // A hit lies between the row's baseline and one font height above it, and between the
		    // fragment's start and end x; lines are checked from the top row down, as paintWin
		    // drew them.
		    uN = ycoords[inl.getYCoord()];
		    if( ( y <= uN ) &&
			( y >= ( uN-utils.getFontHeight() ) ) &&
			( x >= inl.getStartX( c ) ) &&
			( x <= inl.getXEnd( c ) ) )
		    {
			String url = assembleURL( inl, c, w );
			tf.statbar.UpdateStatusString( url );
			return new URL( url );
		    }
		} // end of for-loop
	    } // end of for-loop
	}
	catch( MalformedURLException eBIFF )
	{
	    System.out.println( eBIFF );
	}
	catch( IOException eBIFF )
	{
	    System.out.println( eBIFF );
	}
	return null;
    }

    /**
     * Rebuilds a URL split over wrapped lines. Index w-1 is the line drawn below w and w+1 the one
     * above, since lists keep the newest line at index 0. Fragments below are appended while the
     * current URLinline reports continues(); fragments above are prepended only for the line's
     * first URL (c == 0), while the current line reports ends() or continues() and its first URL
     * starts at x 0.
     */
    public String assembleURL( URLinline inl, int c, int w )
    {
	StringBuffer sb = new StringBuffer();
	StringBuffer sb_end = new StringBuffer();
	int wcopy = w;
	int totalsize = tempURLvec.size();
	URLinline inlcopy = inl;
	URLinline inlcopy_end = inl;

	sb.append( inl.getURL( c ) );
	sb_end.append( inl.getURL( c ) );

	// URL starts on this line: only lines below are joined, and the result is returned by the
	// final return of sb.
	if( inl.begins() )
	{ //append
	    while( inlcopy.continues() )
	    {
		if( ( w - 1 ) >= 0 )
		{
		    w--;
		    inlcopy = ( URLinline )tempURLvec.elementAt( w );
		    sb.append( inlcopy.getURL( 0 ) );
		}
		else
		    break;
	    }
	}
	else if( inl.ends() )
	{ //prepend
	    while( c==0 )
	    {
		if( ( inlcopy_end.ends() || inlcopy_end.continues() ) &&
		    ( w + 1 < totalsize ) &&
		    ( inlcopy_end.getStartX( 0 ) == 0 ) )
		{ // make sure it isn't past the end of vector
		    w++;
		    inlcopy_end = ( URLinline )tempURLvec.elementAt( w );
		    sb_end.insert( 0,inlcopy_end.getURL( 0 ) );
		}
		else
		    break;
	    }
	    return sb_end.toString();
	}
	else
	{ //prepend and append
	    while( inlcopy.continues() )
	    {
		if( ( w - 1 ) >= 0 )
		{
		    w--;
		    inlcopy = ( URLinline )tempURLvec.elementAt( w );
		    sb.append( inlcopy.getURL( 0 ) );
		}
		else
		    break;
	    }
	    // Cleared so this line's fragment, already in sb, appears once; wcopy is used because the
	    // loop above moved w.
	    sb_end.setLength(0);
	    while( c==0 )
	    {
		if( ( inlcopy_end.ends() || inlcopy_end.continues() ) &&
		    ( wcopy + 1 < totalsize ) &&
		    ( inlcopy_end.getStartX( 0 ) == 0 ) )
		{ // make sure it isn't past the end of vector
		    wcopy++;
		    inlcopy_end = ( URLinline )tempURLvec.elementAt( wcopy );
		    sb_end.insert( 0,inlcopy_end.getURL( 0 ) );
		}
		else
		    break;
	    }
	   
 	    sb_end.append( sb.toString() );
	    return sb_end.toString();
	} // of else
	return sb.toString();
    }
}
