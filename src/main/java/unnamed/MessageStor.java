/*
 * Holds one message line with its sender name, identifier, whisper and chat flags, optional full
 * text, line index and display colour. Each constructor fills a different subset of these fields,
 * and fields a constructor skips keep their defaults. Callers read the fields back through the
 * getters or by direct access within the package.
 */
package unnamed;

import java.awt.Color;

class MessageStor{

    protected String telemsg = "";
    protected long identnum;
    protected String From = "";
    protected boolean whisper = false;
    protected String fullmsg = "";

    protected int index;  // index of the message line

    protected boolean chat = false;
    /**
     * Stays null until setColor is called.
     */
    protected Color msgColor;
   
    public MessageStor(String msg, String name, String msgtype,
		       long identnum){

	this.telemsg = msg;
	this.identnum = identnum;
	this.From = name;

	// Type "W" marks a whisper and "C" a chat message. Any other type leaves both flags false.
	if(msgtype.compareTo("W") == 0)
	    this.whisper = true;
	else if(msgtype.compareTo("C") ==0)
	    chat = true;
    }

    public MessageStor(String msg, String name, String msgtype,
		       long identnum, String fmsg, int id){

	this.telemsg = msg;
	this.identnum = identnum;
	this.From = name;
	// This form checks only "W", so chat stays false even for type "C".
	if(msgtype.compareTo("W") == 0)
	    this.whisper = true;
	this.fullmsg = fmsg;
	this.index = id;
    }

    public MessageStor(String telemsg, 
		       String From, 
		       boolean whisper, 
		       long identnum){

	this.telemsg = telemsg;
	this.identnum = identnum;
	this.From = From;
	this.whisper = whisper;
    }

    public MessageStor(String telemsg, 
		       String From, 
		       boolean whisper, 
		       boolean isChat,
		       long identnum,
		       String fmsg,
		       int index){

	this.telemsg = telemsg;
	this.identnum = identnum;
	this.From = From;
	this.chat = isChat;
	this.whisper = whisper;
	this.fullmsg = fmsg;
	this.index = index;
    }

    /**
     * Compares the shown line with fullmsg. With constructors that leave fullmsg as "", this is
     * true only for an empty line.
     */
    public boolean isSame() {
        if (telemsg.compareTo(fullmsg) == 0)
            return true;
        else
            return false;
    }

    public String getFull() {
        return fullmsg;
    }

    public String getLine() {
        return telemsg;
    }

    public int getIndex() {
        return index;
    }

    public boolean isChatMessage() {
        return chat;
    }

    public void setColor(Color c){
	msgColor = c;
    }

    public Color getColor(){
	return msgColor;
    }
}
