/*
 * Runnable that stops the SDK MIDlet when run.
 */
package unnamed;

import com.ea.sdk.SDKMIDlet;

final class SdkShutdownTask implements Runnable
{
	public final void run()
	{
		SDKMIDlet.stop();
	}
}
