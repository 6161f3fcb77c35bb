/*
 * A window that fetches registry entries for the owning TeleFrame's current tree selection and
 * shows them as text. The constructor makes a webComm from that frame, then PerformRegInfRetrieval
 * reads tab-separated lines from the host's registry tablist path into parallel description and
 * value buffers. JustifyInfo joins these into RegString, and PutRegInfo copies RegString into the
 * text area. Closing the window clears the frame's infoshowing flag.
 */
package unnamed;

import com.welmerel.webComm.webComm;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Event;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.TextArea;
import java.net.URLEncoder;
import java.util.StringTokenizer;

public class InfoFrame extends Frame {
    private TeleFrame tf;
    private TextArea RegInfo;
    private StringTokenizer regtok;
    private String RegString = "";
    private StringBuffer descBuf;
    private StringBuffer infBuf;
    private webComm comm;

    InfoFrame(TeleFrame tf){

	super("Registry Information for user: " + tf.curTreeSelString);
	
	comm = new webComm(tf);
	this.tf = tf;

	resize(500, 300);

	show();
	setResizable(false);

	setLayout(new BorderLayout());   

	setFont(new Font("MS Sans Serif", Font.PLAIN, 12)); 

	descBuf = new StringBuffer();
	infBuf = new StringBuffer();
 	RegInfo = new TextArea();

	setBackground(Color.lightGray);
 
	RegInfo.setBackground(Color.lightGray);
	RegInfo.setForeground(Color.black);

	// Retrieval must run before PutRegInfo because it fills RegString. If the request fails,
	// RegString stays empty. If a "No User Inf" line stops the read, RegString still holds that
	// line, so the area shows it.
	PerformRegInfRetrieval();
	PutRegInfo();

	add("Center", RegInfo);
    }

    public void paint(Graphics g){

	layout();
    }

    public boolean PerformRegInfRetrieval() {

	// Clearing both buffers keeps a repeated call from appending to earlier results.
	descBuf.setLength(0);
	infBuf.setLength(0);

	if(comm.sendRequestMultiResponse("http://"+tf.host+
					 "/registry/tablist/"+URLEncoder.encode(tf.curTreeSelString))) {
	    
	    while((RegString = comm.getNextMulti()) != null) {
		StringTokenizer regtok = new StringTokenizer(RegString, "\t");
		// Only lines with exactly two non-empty fields are kept. For example, "City\tParis" adds
		// "City\t" to descBuf and "Paris\t" to infBuf.
		if(regtok.countTokens() == 2) {
		    descBuf.append(regtok.nextToken()+"\t");
		    infBuf.append(regtok.nextToken()+"\t");
		}
		else {
		    // not a proper reg.info string
		    if(RegString.startsWith("No User Inf"))
			return false;
		}
	    }
	    JustifyInfo();
	    return true;
	}
	else return false;
    }
	
    public void JustifyInfo(){
	// joins each description with its value, one pair per line

	try{

	    StringBuffer TempBuf = new StringBuffer("");
	    StringTokenizer descTok = new StringTokenizer(descBuf.toString(), "\t");
	    StringTokenizer infTok = new StringTokenizer(infBuf.toString(), "\t");

	    String desc, inf;
	
	    // Tokens are paired by position. Each accepted line added one token to each buffer, so
	    // both tokenizers hold the same count.
	    while(descTok.hasMoreTokens()){
		desc = descTok.nextToken();
		inf = infTok.nextToken();
		TempBuf.append(desc+" "+inf+"\n");
	    }

	    RegString = TempBuf.toString();
	}

	catch(ArrayIndexOutOfBoundsException e){
	    System.out.println(e);
	}
	catch(NullPointerException e){
	    System.out.println(e);
	}

    }
    
    /**
     * Returns the longest description's length, or 0 when none were read. For example, "City" and
     * "Country" give 7.
     */
    public int GetMaxDescLen(){

	StringTokenizer descTok = new StringTokenizer(descBuf.toString(), "\t");
	String desc;
	int maxlen = 0;

	try{
	    while(descTok.hasMoreTokens()){
		if((desc = descTok.nextToken()).length() > maxlen)
		    maxlen = desc.length();
	    }
	}
	catch(NullPointerException e){
	    System.out.println(e);
	}

	return(maxlen);

    }
    
    public void PutRegInfo() {

	RegInfo.setText(RegString);
    }

    public boolean handleEvent(Event evt){

        switch(evt.id){


        // Resets the owner's flag before disposing. All other events get Frame's default handling.
        case Event.WINDOW_DESTROY:
            tf.infoshowing = false;
            dispose();
            return true;


        default:

            return super.handleEvent(evt);

        }
    }


}
