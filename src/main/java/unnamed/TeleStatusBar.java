package unnamed;

import com.welmerel.webComm.webComm;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;

/**
 * One-line status panel with the channel and message on the left and the channel topic on the
 * right.
 */
public class TeleStatusBar extends Panel
	{
		private TeleFrame tf;
		private Component parent;

		/** String for status line */
		private String StatusString = "";

		/** ForeGround Color */
		private Color statFG = Color.black;
		/** BackGround Color */
		private Color statBG = Color.white;

		/** Store the current channel topic locally
			because it has to be retrieved from the server */
		private String ChannelTopic = "<none>";

		private Image offscreenImage;
		private Graphics offg;
		private Dimension offsize;

		/** Utilities object */
		public utilities utils;

		protected webComm comm;

		/** Constructs the TeleStatusBar.
		* Calls GetChanTopic() and UpdateStatusString("") */
		public TeleStatusBar(TeleFrame tf)
		{
			super();
			this.tf = tf;
			comm = new webComm(tf);			
			utils = new utilities(this);

			// The topic is fetched from the server during construction.
			GetChanTopic();
			UpdateStatusString("");
		}

		/** Tell component to draw it's amout of screen */
		public final void update(Graphics g)
		{
			Dimension d = this.size();

			if (offscreenImage == null || !d.equals(offsize))
			{
				offscreenImage = this.createImage(d.width, d.height);
				offsize = d;
			}
			offg = offscreenImage.getGraphics();
			offg.setFont(this.getFont());

			paint(offg);
			offg.dispose();
			g.drawImage(offscreenImage, 0, 0, null);
		}
		
		/** Tell component to draw it's repaint area */
		public void paint(Graphics g)
		{
			int fh = getFontMetrics(getFont()).getHeight();
			int tlen = getFontMetrics(getFont()).stringWidth("[ Topic: " + ChannelTopic 
				+ " ]");


			g.setColor(statBG);
			g.fill3DRect(1, 1, this.size().width-1, this.size().height-1, false);
			g.setColor(statFG);

			String dstr = StatusString;
			int tpos = dstr.length()-1;

			// Width for the topic plus 10 px is reserved first. The status text then loses
			// trailing characters until it fits, or becomes empty.
			while(getFontMetrics(getFont()).stringWidth(dstr) > (this.size().width-tlen-10))
			{
				if (tpos < 0)
				{ dstr = ""; break; }
				dstr = dstr.substring(0, tpos); --tpos;
			}

			// left justify this string
			g.drawString(dstr, 5, this.size().height/2 + fh/5 + 2);

			// right justify topic string
			g.drawString("[ Topic: " + ChannelTopic + " ]",
				(this.size().width-(tlen+5)), this.size().height/2 + (fh/5) + 2);
		}

		/** Update the String in the Status Window */
		public void UpdateStatusString(String s)
		{
			// The channel name stays at the front, so trimming in paint cuts the appended text
			// first.
			StatusString = "[ Current Channel: " + tf.GetLocalChannelName() + " ]  " + s;
			this.repaint();
		}

		/** Change the Background Color */
		public void UpdateBGColor(Color newc)
		{ statBG = newc; }

		/** Change the ForeGround Color */
		public void UpdateFGColor(Color newc)
		{ statFG = newc; }

		 /** Retrieve Current Channel Topic */
			public void GetChanTopic()
				{
					ChannelTopic = comm.sendRequestExpectResponse(tf.urlPrefix + "curtopic?" + tf.secureSfx);

					if ((ChannelTopic.compareTo("/") == 0) || (ChannelTopic.length() == 0))
					{ ChannelTopic = "<none>"; }
				}
	}
