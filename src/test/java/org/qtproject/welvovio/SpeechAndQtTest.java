/*
 * Checks AndroidTTSClient's queueing through the TextToSpeechStandIn shadow's queue, and that
 * CppCaller's sendCoordinates reaches QtStandIn.
 */
package org.qtproject.welvovio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.qtproject.welvovio.stubs.QtStandIn;
import org.qtproject.welvovio.stubs.TextToSpeechStandIn;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.Arrays;

/** AndroidTTSClient on the TTS engine's stand-in, and CppCaller reaching the Qt side. */
@RunWith(RobolectricTestRunner.class)
public class SpeechAndQtTest {

	private AndroidTTSClient client;
	private TextToSpeechStandIn engine;

	@Before
	public void setUp() {
		client = new AndroidTTSClient(Robolectric.buildActivity(Activity.class).setup().get());
		// The shadow of the engine the client just created; its queue records speech and silences
		// in order.
		engine = Shadow.extract(ShadowTextToSpeech.getLastTextToSpeechInstance());
	}

	@Test
	public void speakSplitsStripsFlushesAndPauses() {
		// This silence is flushed away by speak, whose first part uses QUEUE_FLUSH.
		client.speakSilence(100);
		assertEquals(0, client.speak("Hi <b>you</b>^there^again"));
		// Tags are stripped and each ^ becomes a 500 ms silence between parts.
		assertEquals(Arrays.asList("Hi you", "(silence 500 ms)", "there", "(silence 500 ms)", "again"),
				engine.getQueue());
	}

	@Test
	public void speakSilenceQueuesWithoutFlushing() {
		client.speak("Hi");
		assertEquals(0, client.speakSilence(250));
		// speakSilence keeps the earlier text and returns 0.
		assertEquals(Arrays.asList("Hi", "(silence 250 ms)"), engine.getQueue());
	}

	@Test
	public void sendCoordinatesReachesTheQtSide() {
		new CppCaller().sendCoordinates(51.5, -0.12);
		// A delta of 0 demands exactly the doubles passed in.
		assertArrayEquals(new double[] {51.5, -0.12}, QtStandIn.lastCoordinates, 0);
	}
}
