package org.qtproject.welvovio.stubs;

import android.os.Bundle;
import android.speech.tts.TextToSpeech;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the TTS engine's queue: Robolectric's ShadowTextToSpeech records speak but has
 * nothing for silence. This shadow keeps what is spoken and the silences in one queue, in order;
 * QUEUE_FLUSH drops what was queued before.
 */
@Implements(TextToSpeech.class)
public class TextToSpeechStandIn extends ShadowTextToSpeech {

	private final List<String> queue = new ArrayList<String>();

	@Implementation
	@Override
	protected int speak(CharSequence text, int queueMode, Bundle params, String utteranceId) {
		enqueue(text.toString(), queueMode);
		return super.speak(text, queueMode, params, utteranceId);
	}

	@Implementation
	protected int playSilentUtterance(long durationInMs, int queueMode, String utteranceId) {
		enqueue("(silence " + durationInMs + " ms)", queueMode);
		return TextToSpeech.SUCCESS;
	}

	private void enqueue(String utterance, int queueMode) {
		if (queueMode == TextToSpeech.QUEUE_FLUSH)
			queue.clear();
		queue.add(utterance);
	}

	/** What is queued, in order: spoken text, and silences as "(silence N ms)". */
	public List<String> getQueue() {
		return queue;
	}
}
