/*
 * Shows a rotating banner image fetched from the web server, in its own low-priority thread. Once
 * the frame reports initDone, run asks the server once for a tab-separated reply holding a display
 * interval followed by image paths. It then calls Do_BannerWork over and over to load the next
 * image through a MediaTracker and repaint, sleeping the interval in seconds between ads. With no
 * banners the thread stops at once, and with one banner it stops after showing it, so that image
 * stays on screen. DrawBanner centers the loaded image inside a 3D border, or clips it to the
 * panel.
 */
package unnamed;

import com.welmerel.webComm.webComm;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Panel;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.StringTokenizer;

public class TeleBanner extends Panel implements Runnable
	{
		/** Teleframe Object */
		private TeleFrame tf;
		/** Thread Object */
		protected Thread ban_thread;
		/** Tokenizer Object */
		private StringTokenizer bantok;
		/** Number of Banner Ad's */
		private int BannerNum;
		/** Current Banner Displayed */
		private int currentbanner;
		/** List of Banner URL's */
		private StringBuffer BannerNames; 
		/** Amount of time to wait between ads */
		private String BanInterval = "30";
		/**
		 * Seconds slept per loop: 3 while waiting for initialization, then parsed from BanInterval
		 * once the list is fetched.
		 */
		private Integer BanInt;
		/** Media tracker Object */
		private MediaTracker mt;
		/** Path of the banner being shown */
		private String thisimage;
		/** Current Banner Object */
		protected Image CurrentImage;

		private Image offscreenImage;
		private Graphics offg;
		private Dimension offsize;

		/**
		 * Set after the first successful list fetch, so the server is asked only once.
		 */
		private boolean gotNames = false;

		/** Server communication object */
		private webComm comm;

		public TeleBanner(TeleFrame tf)
		{
			super();
			BannerNames = new StringBuffer("");
			this.tf = tf;
			comm = new webComm(tf);
			this.setBackground(Color.lightGray);
			this.setForeground(Color.lightGray);

			BanInt = new Integer(3);

			ban_thread = new Thread(this);
			ban_thread.setDaemon(false);
			ban_thread.setPriority(Thread.MIN_PRIORITY);
			start();
		}

		public void start()
		{
			if (ban_thread != null)
				ban_thread.start();
		}

		public void stop()
		{
			if (ban_thread != null)
			{
				ban_thread.stop();
				ban_thread = null;
			}
		}

		public void run()
		{

			for (;;)
			{
				if (tf.initDone)
				{
					if (!gotNames)
					{
						if (!Get_BannerNames())
						{ this.stop(); return; }

						gotNames = true;
						// new Integer throws NumberFormatException if the server's interval token
						// is not a whole number.
						BanInt = new Integer(BanInterval);

						if (BannerNum == 0)
						{ stop(); return; }
					}

					Do_BannerWork();
			
					// A single banner needs no rotation, so the thread ends after loading it once.
					if (BannerNum == 1)
					{ this.stop(); return; }
				}

				try { Thread.sleep(BanInt.intValue() * 1000); }
				catch (InterruptedException e)
					{ stop(); }
			}
		}

		/** Tell component to draw it's amout of screen */
		public final void update(Graphics g)
		{
			// Render into the offscreen buffer
			Dimension d = this.size();
			offscreenImage = this.createImage(d.width, d.height);
			offg = offscreenImage.getGraphics();
			offg.setColor(Color.lightGray);
			DrawBanner(offg);

			// Reset the panel colors
			setBackground(Color.lightGray);
			setForeground(Color.lightGray);
			
			// Draw the banner on screen
			DrawBanner(g);
		}
		
		/** Tell component to draw it's repaint area */
		public final void paint(Graphics g)
			{ DrawBanner(g); }

		public void Do_BannerWork()
		{
			bantok = new StringTokenizer(BannerNames.toString(), 
				"\t");

			// Walks the tab-separated names to index currentbanner. The counter runs from 0 to
			// BannerNum-1 and then wraps to 0.
			for (int i=0; i <= currentbanner && bantok.hasMoreTokens(); ++i)
				thisimage = bantok.nextToken();

			if ( currentbanner < BannerNum-1 )
				++currentbanner ;
			else
				currentbanner = 0 ;


			thisimage = thisimage.replace( '\\', '/');

			try
			{
				CurrentImage = tf.app.getImage(new URL("http://" + tf.host + "/" + thisimage));

			} catch (MalformedURLException e)
			{ System.out.println(e); }


			// waitForAll blocks this banner thread, not the UI, until the image loads or fails;
			// checkAll in DrawBanner then decides whether to draw it.
			mt = new MediaTracker(tf);
			mt.addImage(CurrentImage, 0);

			try
			{ mt.waitForAll();
			  this.repaint();
			} catch (InterruptedException e)
				{ System.out.println(e); stop(); }
		}

		public boolean Get_BannerNames()
		{
			String s;

			if ((s = comm.sendRequestExpectResponse(tf.urlPrefix + "banrlst?" + tf.secureSfx)).compareTo("") == 0)
				return false;

			StringTokenizer values_t = new StringTokenizer(s, "\t");

			// The first token is the interval, so a reply of 20, a.gif and b.gif separated by tabs
			// gives BannerNum 2, BanInterval "20" and the names a.gif and b.gif, each followed by
			// a tab.
			BannerNum = values_t.countTokens() - 1;


			if (BannerNum > 0)
			{
				BanInterval = values_t.nextToken();
				while (values_t.hasMoreTokens())
					BannerNames.append(values_t.nextToken() + "\t");
			
				return true;
			}

			// A reply holding only an interval also returns true; run then sees BannerNum 0 and
			// stops.
			return true;
		}

		public void DrawBanner(Graphics g)
		{
			g.setColor(Color.lightGray);
			g.draw3DRect(0, 0, this.size().width-1, this.size().height-5, false);

			if (CurrentImage != null && mt != null)
			{
				if (mt.checkAll())
				{
					Dimension d = this.size();

					int h, w, x, y;

					h = this.CurrentImage.getHeight(null);
					w = this.CurrentImage.getWidth(null);
		
					x = y = 0;

					// Example: a 468x60 panel with a 400x50 image gives x 34 and y 5, so the image
					// is drawn at 36,7 with size 398x42; an image larger than the panel starts at
					// the edge and is scaled to the panel size.
					if (w > d.width)
						w = d.width;
					else
						x = (d.width - w) / 2;

					if (h > d.height)
						h = d.height;
					else
						y = (d.height - h) / 2;

					g.drawImage(CurrentImage, x + 2, y + 2, w - 2, h - 8, this);
				}
			}
		}
	}
