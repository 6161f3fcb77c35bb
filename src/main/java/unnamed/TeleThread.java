package unnamed;

/** Main Thread Class */
public class TeleThread implements Runnable
	{
		/** Thread Object */
		protected Thread t_thread;
		/** Teleframe Object */
		protected TeleFrame tf;

		/** Assigns Teleframe object and starts the thread */
		public TeleThread(TeleFrame tf)
		{
			this.tf = tf;

			t_thread = new Thread(this);
			t_thread.setDaemon(false);
			t_thread.setPriority(Thread.MIN_PRIORITY);
			start();
		}

		/** Start the thread */
		public void start()
		{
			if (t_thread != null)
				t_thread.start();
		}

		/** Main thread loop method */
		public void run()
		{
			// Calls tf.Handle_GetMsgs, then sleeps one second, for the life of the thread. Being
			// non-daemon, the thread keeps the JVM running.
			for(;;)
			{
				tf.Handle_GetMsgs();

				try { Thread.sleep(1000); }
				catch (InterruptedException e)
					{ stop(); System.out.println(e); }
			}
		}

		/** Stop the thread */
		public void stop()
		{
			if (t_thread != null)
			{
				t_thread.stop();
				t_thread = null;
			}
		}
	}
