package org.qtproject.welvovio;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.text.Html;

/**
 * The TextToSpeech engine starts asynchronously. onInit only logs the status and does not gate
 * speak().
 */
public class AndroidTTSClient implements TextToSpeech.OnInitListener{

	private TextToSpeech tts = null;

	public AndroidTTSClient(Context context) {
		super();
		
		tts = new TextToSpeech(context, this);
	}

	@Override
	public void onInit(int status) {
		System.out.println("AndroidTTSClient.onInit() - Got status: " + status);
	}
	
	@Override
	public void finalize() throws Throwable {
		if (tts != null) {
			tts.stop();
			tts.shutdown();
		}
		super.finalize();
	}

	/**
	 * Splits on '^' and strips HTML from each piece. The first piece flushes the queue and later
	 * ones are queued with 500 ms of silence between them, e.g. "Hi^there" becomes "Hi", pause,
	 * "there". Returns the last result.
	 */
	int speak(String msg) {
		
		int result = TextToSpeech.ERROR;

		// Only do the rest if the TTS initialized properly
		if (tts != null)
		{		
			// Split the html message at any caret characters, but use the split argument to guarantee trailing empty strings 
			String[] spoken = msg.split("\\^", -1);
	
			// Speak each substring
			for (int i = 0; i < spoken.length; i++) 
			{
				// Queue the speech for output, interrupting what is going on if it is new
				result =  tts.speak(Html.fromHtml(spoken[i]).toString(), (0 == i) ? TextToSpeech.QUEUE_FLUSH : TextToSpeech.QUEUE_ADD, null);
				
				// Stop if there's a problem or this is the last substring
				if (result != TextToSpeech.SUCCESS || i == spoken.length - 1) {
					break;
				}
				
				// Append an artificial pause and stop if that fails
				result = tts.playSilence(500, TextToSpeech.QUEUE_ADD, null);
				// Only ERROR stops the loop here, whereas any speak result but SUCCESS stops it above.
				if (result == TextToSpeech.ERROR) {
					break;
				}		
			}
		}	

		return result;
	}
	
	/**
	 * The silence is appended to the queue without flushing pending speech.
	 */
	int speakSilence(int msDuration) {
		int result = TextToSpeech.ERROR;

		// Only do the rest if the TTS initialized properly
		if (tts != null)
		{	
			result = tts.playSilence(msDuration, TextToSpeech.QUEUE_ADD, null);
		}
		
		return result;
	}
}
