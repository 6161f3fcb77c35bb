package unnamed;

import com.welmerel.webComm.webComm;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;
import java.util.StringTokenizer;

/** Ticker Class */
public class ScrollTick extends Panel implements Runnable
	{	

		/** Thread object */
		protected Thread st_thread;

		/** TeleFrame object */
		protected TeleFrame tf;
		/** Actual String to be used */
		protected String TickString = "";
		/** When Scrolling Right to Left, Place to jump to */
		protected int TickPlace;
		/** When Scrolling Right to Left, Current position */
		protected int TickPos;
		/** When Scrolling Right to Left, Fading position */
		protected int fading;
		/** Old width for resize calculation */
		protected int oldww;
		/** Actual width of text */
		protected int actwid = 1000;
		/** Pixels moved per scroll step */
		protected int tickint;
		/** Scroll speed */
		protected int tickspeed = 1;
		/** String Buffer used to display text */
		protected StringBuffer TickBuf;
		/** BackGround Color */
		protected Color tickBG = Color.white;
		/** ForeGround Color */
		protected Color tickFG = Color.black;

		/** Buffering Image */
		private Image offscreenImage;
		/** Graphics object for virtual screen handling */
		private Graphics offg;
		/** Dimension for virtual screen handling */
		private Dimension offsize;

		/** Utilities object */
		public utilities utils;

		protected webComm comm;

		/** ScrollTick Constructor. The thread is then started */
		public ScrollTick(TeleFrame tf)
		{
			this.tf = tf;
			comm = new webComm(tf);
			utils = new utilities(this);
			st_thread = new Thread(this);
			st_thread.setDaemon(false);
			st_thread.setPriority(Thread.MIN_PRIORITY);
			// Both start from the width at construction. TickWork shifts TickPos by each later
			// width change, which keeps the text's distance from the right edge.
			oldww = this.size().width;
			TickPos = this.size().width;
			start();
		}
		
		/** Start Thread */
		public void start()
		{
			if (st_thread != null)
				st_thread.start();
		}

		/** Run method. Contains scroll interval logic */
		public void run()
		{
			for (;;)
			{
				// Until tf.initDone is set, the loop only sleeps.
				if (tf.initDone)
				{
					if (TickString.length() == 0)
					{
						this.GetTickString();
						if (TickString.length() == 0)
							TickString = "Greetings and Welcome to the Teleconference.";
					}

					this.TickWork();
				}

				// The server speed divides a 500 ms base period, so speed 5 gives a 100 ms step.
				try { Thread.sleep(500/tickspeed); }
				catch (InterruptedException e)
				{
					stop();
					System.out.println(e);
				}
			}
		}
		
		/** Tell component to draw it's amout of screen */
		public final void update(Graphics g)
		{
			Dimension d;

			try
			{
				d = this.size();
				// createImage returns null while the panel is not displayable. The resulting
				// NullPointerException is caught and the frame is skipped.
				offscreenImage = this.createImage(d.width, d.height);
				offg = offscreenImage.getGraphics();
				offg.setFont(getFont());

				DoRect(offg);
				DrawTickString(offg);
				g.drawImage(offscreenImage, 0, 0, null);
			} catch (NullPointerException e) { System.out.println(e); }

		}
		
		/** Tell component to draw it's repaint area */
		public final void paint(Graphics g)
		{
			DoRect(g);
			DrawTickString(g);
		}

		/** Do the actual rectangle drawing */
		public synchronized void DoRect(Graphics g)
		{
			try
			{
				g.setColor(tickBG);
				g.fill3DRect(0, 0, this.size().width, this.size().height, false);
			} catch (NullPointerException e) { System.out.println(e); }
		}
		
		/** Do the actual writing of the Ticker String */
		public synchronized void DrawTickString(Graphics g)
		{
			try
			{
				int fh;

				if ((tickFG == null) || (TickBuf == null))
					return;

				g.setColor(tickFG);

				fh = getFontMetrics(getFont()).getHeight();

				// The baseline sits at three quarters of the font height, so fh 16 gives y 12.
				g.drawString(TickBuf.toString(), TickPos,
					fh/2 + fh/4);
			} catch (NullPointerException e) { System.out.println(e); }
		}

		/** Called from the run method. Moves the offset of the string
		about to be drawn */
		public void TickWork()
		{
			int i;
			Dimension d = this.size();
			
			if (d.width <= 0)
				return;

			try
			{
				TickBuf = new StringBuffer(TickString);
				// The step is the average character width: 300 px over 50 characters moves 6 px
				// per step.
				tickint = (tf.utils.getStrWidth(TickString)
					/ TickString.length());
				// One more leading character is revealed per step while the text enters from the
				// right.
				++TickPlace;
				if (TickPlace <= 0)
					return;
				if (TickPlace < (TickBuf.length()-1))
					TickBuf.setLength(TickPlace);

				if (d.width > oldww)
				{
					TickPos += (d.width - oldww);
					oldww = d.width;
				} else if (d.width < oldww) {
					TickPos -= (oldww - d.width);
					if (TickPos < 5+tickint)
						TickPos = 8;
					oldww = d.width;
				}

				// Scrolling window
				if (TickPos > (5+tickint))
					TickPos -= tickint;
				else {
					// At the left stop the text stops moving and drops one leading character per
					// step. When none remain, the cycle restarts at the right edge.
					++fading;
					if (fading > TickBuf.length())
					{
						TickPlace = 0;
						fading = 0;
						TickPos = d.width;
						return;
					}

					String tstr = TickBuf.toString();
					int tlen = TickBuf.length();
					TickBuf.setLength(0);
					TickBuf.append(tstr.substring(fading, tlen));
				}

				// Trailing characters are cut until the text ends before the right edge. If
				// nothing fits, setLength(-1) throws and the catch ends the step.
				i = TickBuf.length()-1;
				while (((tf.utils.getStrWidth(TickBuf.toString())) +
					TickPos) >= d.width)
				{ TickBuf.setLength(i--); }

				actwid =  tf.utils.getStrWidth(TickBuf.toString());
				
				repaint();
			} catch (StringIndexOutOfBoundsException e)
			{ System.out.println(e); }
		}

		/** Stop the thread */
		public void stop()
		{
			if (st_thread != null)
			{
				st_thread.stop();
				st_thread = null;
			}
		}

		/** Retrieve the Ticker string and speed from server */
		public boolean GetTickString()
		{

			TickString = comm.sendRequestExpectResponse(tf.urlPrefix + "ticker?" + tf.secureSfx);

			if ((TickString.compareTo("/") == 0) ||
				(TickString.compareTo("") == 0))
			{
				TickString = "";
				return false;
			}

			// A reply of text, tab, speed sets both values. Any other reply is shown whole and the
			// speed is kept.
			StringTokenizer values_t = new StringTokenizer(TickString,
				"\t");

			if (values_t.countTokens() == 2)
			{
				TickString = values_t.nextToken();
				tickspeed = new Integer(values_t.nextToken()).intValue();
			}
			
			return true;
		}

		/** Set the BackGround color */
		public void setTickerBG(Color bg)
			{ tickBG = bg; }

		/** Set the ForeGround color */
		public void setTickerFG(Color fg)
			{ tickFG = fg; }
	}
