/*
 * Positions the conference frame's child panels in fixed horizontal bands, finding each component
 * by the name it was added under. addLayoutComponent records components by name. layoutContainer
 * has the frame measure itself and its tree box, derives the dock bar height, then runs
 * DoWindowCalcs to fill the shared band fields before each Draw method places its component from
 * them. From the top down come the dock bar, toolbar, scroll ticker and tab rows, then the message
 * window beside the trees with color bars under both, the input row, the banner beside the URL
 * box, and the status bar.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.LayoutManager;

public class TeleLayout implements LayoutManager
	{
		protected TeleFrame tf;
		protected Graphics g;

		protected static final int sidewinsize = 40;
		protected int buttoncnt = 3;
		protected Insets ins;

		protected static final int ToolBarHeight = 30;
		/**
		 * Height of the color bars under the message window and trees; replaced by the bar's own
		 * height once one is registered.
		 */
		protected int cbarHeight = ToolBarHeight;
		protected int middleytop;
		protected int middleybot;
		protected int msgtreeheight;
		protected int inpheight;
		protected int inpstarty;
		protected int bannerheight;
		protected int bannerstarty;

		Component dockbar;
		Component txtfld;
		Component msgwin;
		Component toolbar;
		Component banner;
		Component scrolltick;
		Component usertree;
		Component chantree;
		Component actiontree;
		Component msgwintab;
		Component tctltab;
		Component msgtitle;
		Component statusbar;
		Component mwincbar;
		Component treecbar;

		Container parent;
	
		// Variable for setting the URL box size
		Component urlbox;

		protected int dockheight;

		/**
		 * Left and right margin in pixels; components that span the full width lose 2*XOFFSET.
		 */
		protected int XOFFSET = 5;
		protected int YOFFSET = 5;

		public TeleLayout(TeleFrame tf, Graphics g)
		{
			this.tf = tf;
			this.g = g;
		}

		public void removeLayoutComponent(Component p) { }

		public void addLayoutComponent(String s,
			Component c)
		{

			// Names must match exactly; an unknown name is ignored, and a second component added
			// under a used name replaces the first.
			if (s.compareTo("dockbar") == 0)
				dockbar = c;
			else if (s.compareTo("txtfld") == 0)
				txtfld = c;
			else if (s.compareTo("msgwin") == 0)
				msgwin = c;
			else if (s.compareTo("toolbar") == 0)
				toolbar = c;
			else if (s.compareTo("telebanner") == 0)
				banner = c;
			else if (s.compareTo("usertree") == 0)
				usertree = c;
			else if (s.compareTo("chantree") == 0)
				chantree = c;
			else if (s.compareTo("actiontree") == 0)
				actiontree = c;
			else if (s.compareTo("scrolltick") == 0)
				scrolltick = c;
			else if (s.compareTo("msgwintab") == 0)
				msgwintab = c;
			else if (s.compareTo("tctltab") == 0)
				tctltab = c;
			else if (s.compareTo("msgtitle") == 0)
				msgtitle = c;
			else if (s.compareTo("TeleStatusBar") == 0)
				statusbar = c;
			else if (s.compareTo("urlbox") == 0)
				urlbox = c;
			else if (s.compareTo("mwincbar") == 0)
				mwincbar = c;
			else if (s.compareTo("treecbar") == 0)
				treecbar = c;
		}

		/**
		 * Both sizes echo the container's current size, so the layout never asks the container to
		 * grow or shrink.
		 */
		public Dimension preferredLayoutSize(Container target)
			{ return new Dimension(target.size().width, target.size().height); }

		public Dimension minimumLayoutSize(Container target)
			{ return new Dimension(target.size().width, target.size().height); }

		public void layoutContainer(Container target)
		{
			// The cast requires the component added as mwincbar to be a colorChoiceBar.
			if (mwincbar != null)
				cbarHeight = ((colorChoiceBar)mwincbar).getHeight();

			parent = target;
			// The frame's measurements must be refreshed before DoWindowCalcs and the Draw methods
			// read tf.ww, TreeBoxW and TreeBoxXpos.
			tf.MeasureWin();
			tf.TreeCalcs();
			tf.TreeBoxW -= XOFFSET;

			// When tf.wgt.window is set there is no dock row, so every band moves up and the dock
			// bar is hidden.
			if (tf.wgt.window != null)
				dockheight = 0;
			else
				dockheight =  (tf.dbar.GetFontHeight() + 10);

			DoWindowCalcs();

			// Do the Draw to the dockbar
			if ((dockbar != null) && (dockheight > 0))
			{
				dockbar.show();
				DrawDockBar();
			} else if (dockbar != null)
				dockbar.hide();

			if (txtfld != null)
				DrawInputBox();

			if (msgwin != null)
				DrawMsgWin();

			if (toolbar != null)
				DrawToolBar();
			if (scrolltick != null)
				DrawScrollTick();
			if (banner != null)
				DrawTeleBanner();

            if (urlbox != null)
                drawURLbox();

			if (usertree != null)
				DrawUserTree();
			if (chantree != null)
				DrawChanTree();
			if (actiontree != null)
				DrawActionTree();

			if (msgwintab != null)
				DrawmsgWinTab();
			if (tctltab != null)
				DrawtCtlTab();
			if (msgtitle != null)
				DrawMsgTitle();
			if (statusbar != null)
				DrawTeleStatusBar();
			if (mwincbar != null)
				drawMWinCbar();
			if (treecbar != null)
				drawTreeCBar();

		}

		public void DrawDockBar()
		{
			dockbar.reshape(XOFFSET, YOFFSET, parent.size().width-(XOFFSET*2), dockheight-5);

			tf.dbar.titleResize(parent.size().width, dockheight-5);
			dockbar.repaint();
		}

		public void DrawToolBar()
		{
			toolbar.resize(parent.size().width-(XOFFSET*2), ToolBarHeight);
			toolbar.move(XOFFSET, dockheight + tf.insets().top);
			toolbar.repaint();
		}

		public void DrawScrollTick()
		{
			try
			{
				// The ticker takes one line of its own font, directly under the toolbar.
				scrolltick.move(XOFFSET, dockheight + 
					tf.insets().top + ToolBarHeight);
				scrolltick.resize(parent.size().width-(XOFFSET*2),
					tf.st.utils.getFontHeight());
				scrolltick.repaint();
			} catch (NullPointerException e)
			{ System.out.println(e); }
		}

		public void DrawmsgWinTab()
		{
			msgwintab.move(XOFFSET, dockheight + 
				tf.insets().top + ToolBarHeight + 
					tf.st.utils.getFontHeight());
			msgwintab.resize(tf.ww, tf.msgWinTab.utils.getFontHeight());
			// With the chat right the tab row splits into thirds of tf.ww, otherwise into halves,
			// so ww 600 gives 200 or 300.
			if (tf.usop.hasAxs(TeleFrame.CHAT))
				tf.msgWinTab.reCalibrate(tf.ww/3);
			else
				tf.msgWinTab.reCalibrate(tf.ww/2);
			msgwintab.repaint();
		}

		public void DrawtCtlTab()
		{
			tctltab.move(tf.TreeBoxXpos, dockheight +
				tf.insets().top + ToolBarHeight +
					tf.st.utils.getFontHeight());
			tctltab.resize(tf.TreeBoxW, tf.tCtlTab.utils.getFontHeight());
			// The tree tab row is split into three equal tabs across the tree column.
			tf.tCtlTab.reCalibrate(tf.TreeBoxW/3);
			tctltab.repaint();
		}


		public void DrawTeleStatusBar()
		{
			statusbar.resize(parent.size().width-(XOFFSET*2),
				tf.statbar.utils.getFontHeight());
			// The status bar ends dockheight pixels above the bottom, leaving room for the dock
			// row.
			statusbar.move(XOFFSET,
				parent.size().height - (tf.statbar.utils.getFontHeight() + dockheight));
			statusbar.repaint();
		}

		public void DrawMsgWin()
		{
			msgwin.resize(tf.ww, msgtreeheight);
			msgwin.move(XOFFSET, middleytop);
			msgwin.layout();
			msgwin.repaint();
		}

		public void drawMWinCbar()
		{
			mwincbar.resize(tf.ww, cbarHeight);
			mwincbar.move(XOFFSET, middleytop + msgtreeheight);
			mwincbar.repaint();
		}

		/**
		 * Shrinks TreeBoxW in steps of 5 until the trees and message window fit the frame: frame
		 * 800, ww 600 and TreeBoxW 200 give 195, then 190, where 190+10+600 no longer exceeds 800.
		 */
		public void DrawUserTree()
		{
			// let's make sure we fit on the screen!
			while ( (tf.TreeBoxW + 10) + tf.ww > tf.size().width)
			{ tf.TreeBoxW -= 5; }

			usertree.reshape(tf.TreeBoxXpos,
				middleytop, tf.TreeBoxW, msgtreeheight);

		}

		public void drawTreeCBar()
		{
			treecbar.reshape(tf.TreeBoxXpos, middleytop + msgtreeheight,
				tf.TreeBoxW, cbarHeight);
			treecbar.repaint();
		}

		/**
		 * Uses the same shrinking rule, so whichever tree is placed first sets TreeBoxW for the
		 * others in this pass.
		 */
		public synchronized void DrawChanTree()
		{
			// let's make sure we fit on the screen!
			while ( (tf.TreeBoxW + 10) + tf.ww > tf.size().width)
			{ tf.TreeBoxW -= 5; }

			chantree.reshape(tf.TreeBoxXpos,
				middleytop, tf.TreeBoxW, msgtreeheight);
		}

		public void DrawActionTree()
		{
			// let's make sure we fit on the screen!
			while ( (tf.TreeBoxW + 10) + tf.ww > tf.size().width)
			{ tf.TreeBoxW -= 5; }

			actiontree.reshape(tf.TreeBoxXpos,
				middleytop, tf.TreeBoxW, msgtreeheight);
		}

		public void DrawInputBox()
		{
			// The field starts after the title's text width, so its right edge stays at 15 + ww +
			// TreeBoxW whatever the title's width.
			txtfld.reshape(
				5 + tf.utils.getStrWidth(tf.MTitle), inpstarty,
				tf.ww + tf.TreeBoxW + 10 -
					tf.utils.getStrWidth(tf.MTitle), inpheight);

		}

		public void DrawMsgTitle()
		{
			msgtitle.resize(tf.utils.getStrWidth(
				tf.msgtitle.text), inpheight);
			msgtitle.move(XOFFSET, inpstarty);
			msgtitle.repaint();
		}

		public void DrawTeleBanner()
		{
			banner.resize(tf.ww, bannerheight);
			banner.move(XOFFSET, bannerstarty);

			// Repainting waits until the banner thread has an image to show.
			if (tf.tb.CurrentImage != null)
				banner.repaint();
		}

		/** Move and resize the URL box */
		public void drawURLbox()
		{

			urlbox.resize(tf.TreeBoxW, bannerheight);
			urlbox.move(tf.TreeBoxXpos, bannerstarty);
			urlbox.repaint();

		}

		public void DoWindowCalcs()
		{
			try
			{
				// Returns before a status bar exists, leaving the band fields at their previous
				// values (zero on the first pass).
				if (tf.statbar == null)
					return;

				middleytop = dockheight + ToolBarHeight  + 
						tf.st.utils.getFontHeight() + 
							tf.tCtlTab.utils.getFontHeight();
				if (dockheight == 0)
				middleybot =
					( ((parent.size().height - tf.statbar.utils.getFontHeight())) );
				else
				middleybot =
					( ((parent.size().height - (tf.statbar.utils.getFontHeight() + dockheight))) );

				int msgwinheight = (middleybot - middleytop);

				inpheight = tf.utils.getFontHeight() +
					(tf.utils.getFontHeight()/3);

				msgwinheight -= (inpheight + 10);
				// About five sixths of the remaining height go to the message window and trees,
				// less the color bar, and one sixth to the banner. Example: parent height 600,
				// every font height 15, dockheight 0 and cbarHeight 30 give middleytop 60,
				// middleybot 585 and msgwinheight 525, which drops to 495 after the 20-pixel input
				// row and 10 pixels of gaps; then msgtreeheight is 247+165-30 = 382, bannerheight
				// 82, inpstarty 477 and bannerstarty 502.
				msgtreeheight = msgwinheight/2 + msgwinheight/3 - cbarHeight;
				bannerheight = msgwinheight/6;

				inpstarty = middleytop + cbarHeight + msgtreeheight + 5;
				bannerstarty = inpstarty + inpheight + 5;
			} catch (NullPointerException e)
			{ System.out.println(e); }
		}
	}
