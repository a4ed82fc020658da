/*
 * Runs the MIDlet lifecycle and one game-loop thread. The first startApp creates the EventCanvas,
 * shows it full screen and starts the thread; later startApp calls resume instead. Each frame
 * processes the canvas queue, updates the root, repaints, then sleeps out the rest of the frame.
 * pause and resume track the time spent paused in elapsedTime. destroyApp clears running and waits
 * for the loop to set stopped; if the loop ends by itself, it calls destroyApp(false).
 */
package com.ea.sdk;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.EventCanvas;
import unnamed.LazyState;
import unnamed.Strings;

public class SDKMIDlet extends MIDlet implements Runnable
{
	/**
	 * 0x1f is 31 ms, the target frame length; the loop sleeps whatever part of it a frame did not
	 * use.
	 */
	private static long frameInterval=0x1f; // milliseconds between frames

	/**
	 * Static so that stop() can end the loop without an instance; volatile because the loop thread
	 * reads it while lifecycle calls write it.
	 */
	private static volatile boolean running=false;
	private volatile boolean stopped=false;
	private volatile boolean destroyRequested=false;
	private EventCanvas canvas = null;
	
	public boolean paused;
	private long pauseStart;
	public long elapsedTime;
	private boolean started;
	
	public static SDKMIDlet instance;
	
	public SDKMIDlet()
	{
		long currentTime = System.currentTimeMillis();
		paused=false;
		pauseStart=0;
		elapsedTime=0;
		started=false;
		instance=this;
	}

	protected void destroyApp(boolean unconditional)
	{
		if (canvas != null && running)
		{
			running = false;
			destroyRequested = true;

			// Spin until run() leaves its loop and sets stopped, so notifyDestroyed comes after
			// the last frame; the wait is skipped when the loop never started.
			while (!stopped)
			{
				Thread.yield();
			}
		}
		notifyDestroyed();
	}

	protected void pauseApp()
	{
		if (canvas != null)
			pause();
	}

	protected void startApp()
	{
		if (canvas == null)
		{
			Strings.setMidlet(this);
			canvas = new EventCanvas();
			Display.getDisplay(this).setCurrent(canvas);
			canvas.setFullScreenMode(true);
			new Thread(this).start();
		} else
		{
			resume();
		}
	}

	public final void resume()
	{
		if (paused)
		{
			long currentTime= System.currentTimeMillis();
			// Adds the paused span to the total, e.g. paused at 1000 and resumed at 1600 adds 600.
			elapsedTime+=currentTime-pauseStart;
			EventCanvas.reset(0);
			paused = false;
		}
	}

	public final void pause()
	{
		if (!paused)
		{
			pauseStart=System.currentTimeMillis();
			paused = true;
			LazyState.getInstance().apply();
		}
	}

	public void run()
	{
		if (!started)
		{
			started=true;
			
			canvas.start();
			
			running = true;
			stopped = false;
			destroyRequested = false;
		}

		while (running) // main loop
		{
			if (paused)
			{
				try
				{
					Thread.sleep(500);
				} catch (Exception e)
				{/*This is just a sleep call*/
				}
				continue;
			}

			long finalTime = System.currentTimeMillis() + frameInterval;
			canvas.processQueue();
			try
			{
				canvas.root.update();
			} catch (Exception e)
			{ /*let's keep rocking*/
			}
			canvas.repaint();
			canvas.serviceRepaints();
			// This local shadows the field and holds the time left in the frame; a frame that
			// overran still sleeps 1 ms.
			long elapsedTime = finalTime - System.currentTimeMillis();
			try {
				Thread.sleep(elapsedTime < 1 ? 1 : elapsedTime);
			} catch (InterruptedException ignored) {
			}
		}
		stopped = true;

		if (!destroyRequested) // activate when not requested by destroyApp
		{
			// destroyRequested tells a loop ended by stop() from one ended by destroyApp, so
			// destroyApp does not run twice.
			destroyApp(false);
		}
	}
	
	public static void stop()
	{
		running=false;
	}
	
	public static String getProperty(String key)
	{
		// Needs the constructor to have run, since it sets instance.
		return instance.getAppProperty(key);
	}
}
