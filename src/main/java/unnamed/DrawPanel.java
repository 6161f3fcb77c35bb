/*
 * Runs a scrollable drawing board where mouse and key events in the current mode build lines,
 * ovals, rectangles, freehand strokes, erasures and text. Each finished figure is drawn once
 * straight to the screen in panel coordinates and stored in visuals in board coordinates, which
 * are the panel position plus the scroll offset. imageBuilder replays visuals into a board-sized
 * offscreen image and crops it to the scrolled view, which paint and update copy to the screen.
 * Previews and the text cursor are XOR-drawn, so a second identical draw removes them. Finished
 * figures go to the DrawBot when one is set, with freehand strokes batched as tab-separated
 * command lines.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;
import java.awt.Scrollbar;
import java.awt.image.CropImageFilter;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageProducer;
import java.util.Vector;

class DrawPanel  extends Panel implements DrawSlave {
    
    /**
     * setDrawMode accepts only these six values.
     */
    public static final int LINES=0;
    public static final int POINTS=1;
    public static final int OVALS=2;
    public static final int TEXT=3;
    public static final int RECTS=4;
    public static final int ERASE=5;
    
    protected Scrollbar vscrollb;
    protected Scrollbar hscrollb;
    
    int mode=POINTS;
    
    
    /**
     * Every committed figure, in board coordinates; buildImage replays them in insertion order, so
     * later figures paint over earlier ones.
     */
    Vector visuals=new Vector();
    /**
     * x1,y1 is the gesture anchor in panel coordinates and x2,y2 the current drag end; xl,yl is
     * the previous drag end, kept so its XOR preview can be erased. An end x of -1 means there is
     * nothing to draw, and d1,d2 is the text press point and baseline.
     */
    int x1, y1, x2, y2, xl, yl, d1, d2;
    
    /**
     * oldString is the text last painted on screen; it is kept so the next preview can XOR it away
     * before painting curString.
     */
    private String curString, oldString;
    private Font oldFont, curFont;
    
    private boolean m_stopped;
    private boolean m_hollow;
    private DrawBot db;
    /**
     * True while an XOR cursor box is on screen that finishText must still remove.
     */
    private boolean textStarted=false;
    
    private Image offscreenImage;
    private Image virtualImg;
    
    private ImageProducer pimg;
    private CropImageFilter cpimg;
    
    private Graphics offg; //offscreen Graphics
    private Graphics virtualg; //virtual screen Graphics
    
    
    private Color fgColor=Color.black;
    /**
     * Freehand segments not yet sent, one command per line.
     */
    protected StringBuffer pointCache;
    /**
     * Counts drag events since the last recorded segment; dragx,dragy is where that segment
     * starts.
     */
    protected int dragCount ;
    protected int dragx ;
    protected int  dragy;
    //Image size. Grows if the panel gets larger than defImgWidth and defImgHeight.
    protected int defImgHeight = 768;
    protected int defImgWidth  = 1024;
    
    public DrawPanel() {
	
	setLayout(new BorderLayout() );
	
	setBackground (Color.white);

	
	curString=oldString="";
	pointCache=new StringBuffer();
	vscrollb=new Scrollbar(Scrollbar.VERTICAL);
	hscrollb=new Scrollbar(Scrollbar.HORIZONTAL);
	vscrollb.setBackground(Color.lightGray);
	hscrollb.setBackground(Color.lightGray);
	add("East", vscrollb);
	add("South", hscrollb);
	vscrollb.setValue(0);
	hscrollb.setValue(0);
	
	// Before any layout size() is zero, so this only sets ranges; no image exists yet to crop.
	updateScrollers();
    }

    /**
     * The panel has its font once it is in a window: remember it for the text preview.
     */
    public void addNotify() {
	super.addNotify();
	curFont=oldFont=getFont();
    }

    public void updateScrollers(){
	// Scroll units are 16 pixels, the visible amount counts the units the panel shows, and the
	// maximum lets the view reach the image edge. For example, 1024 wide in an 800 panel gives
	// (1024-800)/16 = 14, so x offsets up to 224.
	vscrollb.setValues(vscrollb.getValue(), size().height/16, 0,
			   (defImgHeight-size().height)/16 + size().height/16 );
	hscrollb.setValues(hscrollb.getValue(), size().width/16 , 0,
			   (defImgWidth-size().width)/16 + size().width/16 );
	// Until imageBuilder has made the board only the ranges change; afterwards the view is cropped
	// again at the new offset and drawn at once rather than through repaint.
	if( offscreenImage !=null ) {
	    pimg    = offscreenImage.getSource();
	    cpimg   = new CropImageFilter( virtualx() ,  virtualy() , size().width , size().height );
	    virtualImg = createImage( new FilteredImageSource( pimg, cpimg ) );
	    Graphics g = getGraphics();
	    checkBoardSize();
	    doVirtualDraw(g);
	    g.dispose();
	}
    }
    
    /**
     * Dropping the image makes imageBuilder allocate a fresh, blank one at the current board size.
     * Nothing is sent to the DrawBot.
     */
    public void wipeBoard() {
	visuals.removeAllElements();
	offscreenImage=null;
	imageBuilder();
	repaint();
    }
    
    /**
     * @return Current x pos
     */
    public int virtualx() {
	// Scroll values count 16-pixel units, so a value of 3 gives an x offset of 48, and board x is
	// virtualx() plus panel x.
	return hscrollb.getValue()*16;
    }
    
    /**
     * @return Current y pos
     */
    public int virtualy() {
	return vscrollb.getValue()*16;
    }
    
    
    public void setBot(DrawBot db) {
	this.db=db;
    }

    public void setDrawMode(int mode) {
	// Typed text is committed first. An unknown mode throws but leaves the old mode in place.
	finishText();
	switch(mode) {
	case LINES:
	case POINTS:
	case OVALS:
	case TEXT:
	case RECTS:
	case ERASE:
	    this.mode=mode;
	    break;
	default:
	    throw new IllegalArgumentException();
	}
    }

    public boolean handleEvent(Event evt) {
	
	
	
	// The five scroll ids re-crop the view and consume the event; any other scrollbar event falls
	// through to the switch below.
	if( evt.target instanceof Scrollbar ) 
	    switch (evt.id) {
	    case Event.SCROLL_LINE_UP:
	    case Event.SCROLL_LINE_DOWN:
	    case Event.SCROLL_PAGE_UP:
	    case Event.SCROLL_PAGE_DOWN:
	    case Event.SCROLL_ABSOLUTE:
		updateScrollers();
		return true;
	    default:
	    }
	switch(evt.id) {
	case Event.KEY_RELEASE:
	    switch (mode) {
	    case TEXT:
		switch (evt.key) {
		case Event.BACK_SPACE:
		    // oldString keeps the text that is still on screen so that drawInProgress can XOR it
		    // off.
		    if (curString.length()>0) {
			oldString=curString;
			curString=curString.substring(0, curString.length()-1);
		    }
		    break;
		// Accepts both Event.ENTER and a raw carriage return (13).
		case Event.ENTER: case 13:
		    // Enter: start a new line below the current one
		    int x=d1;
		    // The next line starts one font height lower; for example, d2=100 with a 15-pixel font
		    // gives 115. The values are captured before finishText because it still needs d1,d2 to
		    // remove the old cursor.
		    int y=d2+getFontHeight();
		    finishText();
		    d1=x1=x;		
		    d2=y1=y;
		    textStarted=true;
		    paintString(getGraphics(), getFont(), fgColor, getBackground(), 
				"", d1, d2, true);
		    break;
		default:
		    // Only a nonzero key with no Alt, Meta or Ctrl held is added, so shortcuts never enter
		    // the text.
		    if (((char)evt.key)!=0 && (evt.modifiers&
					       (Event.ALT_MASK|Event.META_MASK|
						Event.CTRL_MASK))==0) {
			oldString=curString;	
			curString+=(char)evt.key;
		    }
		}
		break;
	
	    }
	    // oldFont gets the previous font so that the erase pass uses the font the old text was
	    // drawn in. This and the redraw below run on every key release, whatever the mode.
	    oldFont=curFont;
	    curFont=getFont();
	    drawInProgress( getGraphics() );
	    imageBuilder();
	    
	    return true;
	case Event.MOUSE_DOWN:
	    // Any pending text is committed at its own position before the new press point replaces
	    // d1,d2.
	    finishText();
	    d1=evt.x;
	    d2=evt.y;
	    switch(mode) {
	    case LINES:
	    case OVALS:
	    case RECTS:
		x1=evt.x;
		y1=evt.y;
		// An x2 of -1 means no drag preview has been drawn yet for this figure.
		x2= -1;
		break;
	    case TEXT:
		x1=evt.x;
		y1=evt.y;
		x2= -1;
		oldFont=curFont=getFont();
		textStarted=true;
		// Shows an empty text with only the cursor box, XOR-drawn at the press point.
		paintString(getGraphics(), getFont(), fgColor, getBackground(),
			    "", d1, d2, true);
		break;
	    case ERASE:
		// Erasing paints a single point in the background colour, both on screen and as a batched
		// command in board coordinates.
		nonVirtualPoint(getBackground(), evt.x, evt.y, true);
		addPoint(getBackground(), virtualx()+evt.x, virtualy()+evt.y, 
			 virtualx()+evt.x,
			 virtualy()+evt.y, true, false);
		x1=evt.x;
		y1=evt.y;
		break;
	    // This branch covers POINTS mode.
	    default:
		nonVirtualPoint(fgColor, evt.x, evt.y, true);
		addPoint(fgColor, virtualx()+evt.x, virtualy()+evt.y, virtualx()+evt.x,
			 virtualy()+evt.y, true, false);
		x1=evt.x;
		y1=evt.y;
	    }
	    return true;
	case Event.MOUSE_UP:
	    switch(mode) {
	    case LINES:
		// Stores the final figure in board coordinates, forces it into visuals and forwards it.
		// Resetting xl and x2 to -1 stops further previews.
		nonVirtualLine(fgColor, x1, y1, evt.x, evt.y, true);
		newLine(fgColor, virtualx()+x1, virtualy()+y1, virtualx()+evt.x, 
			virtualy()+evt.y, true, true);
		xl= -1;
		x2= -1;
		break;
	    case OVALS:
		nonVirtualOval(fgColor, x1, y1, evt.x, evt.y, m_hollow);
		newOval(fgColor, virtualx()+x1,virtualy()+ y1, virtualx()+evt.x, 
			virtualy()+evt.y, m_hollow, true);
		xl= -1;
		x2= -1;
		break;
	    case RECTS:
		nonVirtualRect(fgColor, x1, y1, evt.x, evt.y, m_hollow);
		newRect(fgColor, virtualx()+x1,virtualy()+ y1, virtualx()+evt.x, 
			virtualy()+evt.y, m_hollow, true);
		xl= -1;
		x2= -1;
		break;
	    case POINTS:
		// Releasing the button flushes the batched segments and restarts the drag count.
		sendAllPoints();
		dragCount=0;
		break;
	    case ERASE:
		sendAllPoints();
		dragCount=0;
		break;
	    case TEXT:
	    default:
	    }
	    imageBuilder();
	    return true;
	case Event.MOUSE_DRAG:
	    switch(mode) {
	    case LINES:
	    case OVALS:
	    case RECTS:
		// The old end moves into xl,yl so drawInProgress XORs the previous preview off and draws
		// the new one. For example, drags to (50,60) then (55,62) first draw only to (50,60), then
		// erase that line and draw to (55,62).
		xl=x2;
		yl=y2;
		x2=evt.x;
		y2=evt.y;
		drawInProgress(getGraphics());
		break;
	    case POINTS:
		// A segment is recorded only on every fifth drag event, running from the last recorded
		// point to the current one. For example, a press at (10,10) followed by five drags ending
		// at (20,18) yields the segment (10,10)-(20,18), and the next segment starts at (20,18).
		if(dragCount==0) {
		    dragx=x1;
		    dragy=y1;
		}
		dragCount++;
		if(dragCount>=5) {
		    nonVirtualLine(fgColor, dragx, dragy, evt.x, evt.y, true);
		    addPoint(fgColor, virtualx()+dragx, virtualy()+dragy,
			     virtualx()+evt.x,virtualy()+ evt.y, true, false);
		    x1=evt.x;
		    y1=evt.y;
		    dragCount=0;
		}
		break;
	    case ERASE:
		// Same batching as POINTS, but in the background colour.
		if(dragCount==0) {
		    dragx=x1;
		    dragy=y1;
		}
		dragCount++;
		if(dragCount>=5) {
		
		    nonVirtualLine(getBackground(), dragx, dragy, evt.x, evt.y, true);
		    addPoint(getBackground(), virtualx()+dragx, virtualy()+dragy,
			     virtualx()+evt.x, virtualy()+evt.y, true, false);
		    x1=evt.x;
		    y1=evt.y;
		    dragCount=0;
		}
		break;
	    default:
		// In TEXT mode a drag only moves x1,y1, which finishText later uses as the commit
		// position.
		x1=evt.x;
		y1=evt.y;
	    }
	    return true;
	default:
	    return super.handleEvent(evt);
	}
    }
    
    /**
     * Replaces Component.update, which would clear the panel before painting, with a direct copy
     * of the view.
     */
    public final void update(Graphics g) {
	
	checkBoardSize();
	doVirtualDraw( g );
    }
    
    /**
     * Do virtual drawing.
     */
    public void doVirtualDraw(Graphics g) {
	// virtualImg stays null until imageBuilder first runs; until then nothing is drawn.
	if( virtualImg !=null ) {
	    g.drawImage( virtualImg , 0 , 0, null);
	}	
    }
    
    public void checkBoardSize() {
	int height = 0 ,width = 0;
	// The non-short-circuit | makes sure both width and height are read before the tests. For
	// example, an 800x900 panel grows the board from 1024x768 to 1024x900, and the board never
	// shrinks.
	if( ( ( width = size().width ) > defImgWidth ) |
	    ( (height = size().height) > defImgHeight )  ) {
	    if( height > defImgHeight )
		defImgHeight = height;
	    if( width > defImgWidth )
		defImgWidth = width;
	    // The new, larger image is filled again from visuals, so stored figures survive the
	    // resize.
	    offscreenImage=null;
	    imageBuilder();
	}
    }

    public void imageBuilder() {
	// An existing image is reused, and visuals are drawn over whatever it already holds.
	if(offscreenImage==null)
	    offscreenImage=createImage(defImgWidth, defImgHeight);
	offg=offscreenImage.getGraphics();
	buildImage(offg);
	offg.dispose();
	// The view is the image cropped at the scroll offset, as updateScrollers makes it.
	virtualImg = createImage( new FilteredImageSource( offscreenImage.getSource(),
		new CropImageFilter( virtualx(), virtualy(), size().width, size().height ) ) );
    }
    public final void paint(Graphics g) {
	checkBoardSize();
	doVirtualDraw( g );
    }
    public void buildImage(Graphics g) {
	int i;
	int size=visuals.size();
	g.setColor(fgColor);
	g.setPaintMode();
	for(i=0;i<size;i++)
	    ((DrawObject)visuals.elementAt(i)).draw(g);
	// Any in-progress preview is replayed onto the board as well.
	drawInProgress(g);
    }

    private void drawInProgress() {
	drawInProgress( getGraphics() );
    }
    
    /**
     * XOR against the background means drawing the same figure twice restores the pixels. Each
     * call therefore draws the previous end (xl) to erase it and the new end (x2) to show it, and
     * ends with -1 are skipped. Previews of ovals and rectangles are always drawn with the hollow
     * flag set to true.
     */
    private void drawInProgress(Graphics g) {
	g.setColor(fgColor);
	if (mode==LINES) {
	    g.setColor(fgColor);
	    g.setXORMode(getBackground());
	    if (xl != -1)
		g.drawLine(x1, y1, xl, yl);
	    if (x2 != -1)
		g.drawLine(x1, y1, x2, y2);
	    g.setPaintMode();
	} else if (mode==OVALS) {
	    g.setColor(fgColor);
	    g.setXORMode(getBackground());
	    if (xl != -1)
		new Oval(x1, y1, xl, yl, fgColor, true).draw(g);
	    if (x2 != -1)
		new Oval(x1, y1, x2, y2, fgColor, true).draw(g);
	    
	    g.setPaintMode();
	}  else if (mode==RECTS) {
	    g.setXORMode(getBackground());
	    g.setColor(fgColor);
	    if (xl != -1)
		new Rect(x1, y1, xl, yl, fgColor, true).draw(g);
	    if (x2 != -1)
		new Rect(x1, y1, x2, y2, fgColor, true).draw(g);
	    g.setPaintMode();
	} else if (mode==TEXT) {
	    // The old text is painted first to cancel it, then the new text. Copying cur into old
	    // makes the next call erase what this one drew.
	    if (x1!=-1) {
		paintString(g, oldFont, fgColor, getBackground(), oldString, d1,
			    d2, true);
		paintString(g, curFont, fgColor, getBackground(), curString, d1,
			    d2, true);
		oldFont=curFont;
		oldString=curString;
	    }
	}
    }
    
    public void nonVirtualOval(Color c, int X1, int Y1, int X2, int Y2, boolean
			       hollow) {
	(new Oval(X1, Y1, X2, Y2,  c, hollow)).draw(getGraphics());
    }
    
    public void newOval(Color c, int X1, int Y1, int  X2, int  Y2, boolean
			hollow, boolean shouldSend) {
	// With shouldSend true the oval is added even if an equal one exists, and it is forwarded when
	// a DrawBot is set. With false it is checked for duplicates against visuals and not forwarded.
	addVisual(new Oval(X1, Y1, X2, Y2, c, hollow), shouldSend);
	if (shouldSend && db!=null)
	    db.forwardOval(c, hollow, X1, Y1, X2, Y2);
    }

    public void newOval(Color c, int X1, int Y1, int X2, int Y2, boolean
			hollow) {
	newOval(c, X1, Y1, X2, Y2, hollow, false);
    }

    public void nonVirtualRect(Color c, int X1, int Y1, int X2, int Y2, boolean
			       hollow) {
	(new Rect(X1, Y1, X2, Y2,  c, hollow)).draw(getGraphics());
    }

    public void newRect(Color c, int X1, int Y1, int X2, int Y2, boolean
			hollow, boolean shouldSend) {
	addVisual(new Rect(X1, Y1, X2, Y2, c, hollow), shouldSend);
	if (shouldSend && db!=null)
	    db.forwardRect(c, hollow, X1, Y1, X2, Y2);
    }

    public void newRect(Color c, int X1, int Y1, int X2, int Y2, boolean
			hollow) {
	newRect(c, X1, Y1, X2, Y2, hollow, false);
    }

    public void nonVirtualLine(Color c, int X1, int Y1, int X2, int Y2, boolean
			       hollow) {
	(new Line(X1, Y1, X2, Y2, c, hollow)).draw(getGraphics());
    }

    public void newLine(Color c, int X1, int Y1, int X2, int Y2, boolean
			hollow, boolean shouldSend) {
	addVisual(new Line(X1, Y1, X2, Y2, c, hollow), shouldSend);
	if (shouldSend && db!=null)
	    db.forwardLine(c, hollow, X1, Y1, X2, Y2);
    }

    public void newLine(Color c, int X1, int Y1, int X2, int Y2, boolean
			hollow) {
	newLine(c, X1, Y1, X2, Y2, hollow, false);
    }

    public void nonVirtualPoint(Color  c, int x, int y, boolean hollow) {
	(new Line(x, y, -1, -1, c, hollow)).draw(getGraphics());
    }
    
    public void sendAllPoints() {
	// An empty cache sends nothing; a non-empty one goes out as a single command and then the
	// cache is cleared, so db must be set before any flush.
	if( pointCache.length() != 0 )
	    {
		db.sendCommand(pointCache.toString());
		pointCache.setLength(0);
	    }
    }
    
    public void addPoint(Color c, int x1, int y1, int x2, int y2, boolean  hollow,
			 boolean doSend) {
	// Each segment becomes "line", colour, hollow, x1, y1, x2, y2 joined by tabs, for example
	// "line\t<colour>\t<hollow>\t10\t10\t20\t18". db must be set because it formats the colour and
	// flag.
	pointCache.append("line\t"+db.rgbStr(c)+"\t"+db.holToInt(hollow)+"\t"+x1+
			  "\t"+y1+"\t"+ x2+"\t"+y2);
	pointCache.append("\n");
	addVisual(new Line(x1, y1, x2, y2, c, hollow), doSend);
	// Once the cache passes 5000 characters it is flushed, so a long stroke goes out in chunks
	// before the mouse is released.
	if (pointCache.length()>5000) 
	    {
		sendAllPoints();
	    }

    }
    public void newPoint(Color c, int x, int y, boolean hollow, boolean shouldSend) {
	// Stored as a line with end -1,-1; shouldSend only controls the duplicate check, and nothing
	// is forwarded.
	addVisual(new Line(x, y, -1, -1, c, hollow), shouldSend);
    }
    public void newPoint(Color c, int x, int y, boolean hollow) {
	newPoint(c, x, y, hollow, false);
    }
    
    
    public void nonVirtualString(Color c, String str, int X1, int Y1, Font font,
				 boolean hollow) {
	(new DispString(str, X1, Y1, c, font, hollow )).draw(getGraphics());
    }
    
    public void newString(Color c, String str, int X1, int Y1, Font font, boolean
			  hollow, boolean shouldSend) {
	// Follows the same add-and-forward rules as newOval.
	addVisual(new DispString(str, X1, Y1, c, font, hollow),
		  shouldSend);
	if (shouldSend && db!=null)
	    db.forwardString(c, hollow, str, X1, Y1, font);
    }
    
    public void newString(Color c, String str, int X1, int Y1, Font font, boolean
			  hollow) {
	newString(c, str, X1, Y1, font, hollow, false);
    }


    public void addVisual(DrawObject tmp, boolean calledFromAdd) {
	boolean addThis=calledFromAdd;
	int i;
	int size;
	// A forced add skips the scan; otherwise a linear pass with DrawObject.equals(DrawObject)
	// rejects any figure already held.
	if (!addThis) {
	    addThis=true;
	    for (i=0, size=visuals.size(); i<size && addThis; i++)
		if (((DrawObject)visuals.elementAt(i)).equals(tmp))
		    addThis=false;
	}
	if (addThis) {
	    visuals.addElement(tmp);
	}
    }
    
    public Dimension getSize() {
	return size();
    }

    private void finishText() {
	// Repainting the same cursor box in XOR mode removes it from the screen.
	if (textStarted) {
	    paintString(getGraphics(), getFont(), fgColor, getBackground(), 
			curString, d1, d2, true);
	    textStarted=false;
	}
	// The typed text is drawn at x1,y1, stored at the matching board position and forwarded, then
	// both strings are cleared.
	if (curString.length()!=0) {
	    nonVirtualString(fgColor, curString, x1, y1, getFont(), true);
	    newString(fgColor,curString, virtualx()+x1,  virtualy()+y1, 
		      getFont(), true, true);
	    oldString=curString="";
	}else if (mode==TEXT)
	    //Erase the text cursor
	    paintString(getGraphics(), getFont(), getBackground(), getBackground(),
			"", d1, d2, true);
    }
    
    private void startText() {
	textStarted=true;
	paintString(getGraphics(), getFont(), fgColor, getBackground(), "", d1, d2, 
		    true);
    }

    public void setFore(Color c) {
	// Pending text is committed in the old colour before the colour changes.
	finishText();
	fgColor = c;
    }
    
    private int getFontHeight() {
	return getFontMetrics(getFont()).getHeight();
    }
    
    public void setStopped(boolean stopped) {
	m_stopped=stopped;
    }

    public boolean stopped() {
	return m_stopped;
    }

    public void setHollow(boolean hollow) {
	// Affects only ovals and rectangles made on mouse up; lines and freehand segments are always
	// drawn with the hollow flag set to true.
	m_hollow=hollow;
    }

    public void forwardAll() {
	// Re-sends every stored figure through db in stored order, mapping each type's fields; points
	// stored as lines go out with their -1 ends. Any other type is printed to standard output, and
	// a garbage collection is requested at the end.
	int size=visuals.size();
	for(int i=0; i<size; i++) {
	    DrawObject tmp=(DrawObject)visuals.elementAt(i);
	    if (tmp instanceof DispString) {
		DispString tmps=(DispString)tmp;
		db.forwardString(tmps.cc, tmps.hollow, tmps.text, tmps.xx, tmps.yy,
				 tmps.font);
	    }else if (tmp instanceof Line) {
		Line tmpl=(Line)tmp;
		db.forwardLine(tmpl.cc, tmpl.hollow, tmpl.xx, tmpl.yy, tmpl.x2,
			       tmpl.y2);
	    }else if (tmp instanceof Oval) {
		Oval tmpo=(Oval)tmp;
		db.forwardOval(tmpo.cc, tmpo.hollow, tmpo.xx, tmpo.yy, tmpo.right,
			       tmpo.bottom);
	    }else if (tmp instanceof Rect) {
		Rect tmpr=(Rect)tmp;
		db.forwardRect(tmpr.cc, tmpr.hollow, tmpr.xx, tmpr.yy, tmpr.right,
			       tmpr.bottom);
		}
	    else System.out.println("Unknown object in visuals[] -- "+tmp);
	    
	}
	System.gc();
    }

    private void xorString(Graphics g, Font font, Color fore, Color back, String str,
			   int X1, int Y1) {
	paintString(g, font, fore, back, str, X1, Y1, true);
    }
    
    private void paintString(Graphics g, Font font, Color fore, Color back, String str,
			     int X1, int Y1, boolean useXORMode) {
	// The text is rendered into a temporary image: a background fill, the string with its baseline
	// at row height-1, then a vertical bar at width+1 with short ticks at the top and bottom as a
	// cursor, which needs the extra 4 columns.
	FontMetrics fm=getFontMetrics(font);
	int height=fm.getHeight();
	int width=fm.stringWidth(str);
	int fullHeight=height+fm.getMaxDescent();
	Image tmpImg=createImage(width+4, fullHeight);
	Graphics tg=tmpImg.getGraphics();
	tg.setColor(back);
	tg.fillRect(0, 0, width, fullHeight);
	tg.setColor(fore);
	tg.setFont(font);
	tg.drawString(str, 0, height-1);
	tg.drawLine(width+1, 0, width+1, fullHeight-1);
	tg.drawLine(width-1, 0, width+3, 0);
	tg.drawLine(width-1, fullHeight-1, width+3, fullHeight-1);
	tg.dispose();
	g.setColor(fore);
	if (useXORMode)
	    g.setXORMode(back);
	else
	    g.setPaintMode();
	// The top is placed at Y1-height+1 so the baseline lands on Y1; for example, height 15 and
	// Y1=100 put the top at 86. In XOR mode a second identical call restores the screen.
	g.drawImage(tmpImg, X1, Y1-height+1, back, this);
	g.setPaintMode();
    }

    /**
     * Set a font and take the keyboard focus
     */
    public void setFont(Font font) {
	oldFont=curFont=font;
	// The old-text snapshot is cleared, and focus is taken so that key releases reach handleEvent.
	oldString="";
	super.setFont(font);
	requestFocus();
    }

    /**
     * Set a font by name, keeping the current style and size
     */
    public void setFont(String fontName) {
	
	Font f=getFont();
	int si=f.getSize();
	int fs=f.getStyle();

	// For example, a bold 14-point font given the name "Serif" becomes Serif bold 14.
	setFont(new Font(fontName,fs,si));
    }
    
    
 }
