/*
 * Speaks a piece of text on a worker thread. It first raises the music stream to full volume if
 * the current volume is below half, then picks one of the two shared speakers. If a handler was
 * given, it waits until the speaker's TextToSpeech stops speaking and then posts an empty message
 * to it, which lets SpeechItHandler close its progress dialog.
 */
package com.valdelio.service.offline;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Message;

import com.valdelio.util.SiteConst;
import com.valdelio.util.Speaker;

public class SpeechItThread implements Runnable {
    private final Activity detailActivity;
    private final SpeechItHandler speechItHandler;
    private final String textForSpeach;
    private final boolean oposit;
    private final int lang;

    public SpeechItThread(Activity detailActivity, SpeechItHandler speechItHandler, String textForSpeach, boolean oposit, int lang) {
        this.detailActivity = detailActivity;
        this.speechItHandler = speechItHandler;
        this.textForSpeach = textForSpeach;
        this.oposit = oposit;
        this.lang = lang;
    }

    @Override
    public void run() {
        // The AudioManager is created once and cached in SiteConst for later runs.
        if (SiteConst.audioManager == null) {
            SiteConst.audioManager = (AudioManager) detailActivity.getSystemService(Context.AUDIO_SERVICE);
        }

        // Volume is raised only when max > 2 × current. With a maximum of 15, a current volume of
        // 7 gives 15 > 14, so it jumps to 15; a current volume of 8 gives 15 > 16, which is false,
        // so it is left alone.
        if(SiteConst.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) > SiteConst.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)*2){
            int val = SiteConst.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            SiteConst.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, val, 0);
        }

        Speaker speaker;

        // In a two-database app the direction decides: lang 1 selects speaker1, and any other
        // value selects speaker2. oposit swaps the two.
        if (SiteConst.is2DbApp()) {
            if (oposit) {
                if (lang == 1) {
                    speaker = SiteConst.speaker2;
                } else {
                    speaker = SiteConst.speaker1;
                }
            } else {
                if (lang == 1) {
                    speaker = SiteConst.speaker1;
                } else {
                    speaker = SiteConst.speaker2;
                }
            }
        } else {
            // Otherwise the language is detected from the text. Every result except 2 falls back
            // to speaker1.
            int langAvtodetect = SiteConst.checkLanguage(textForSpeach);
            switch (langAvtodetect) {
                case 1:
                    speaker = SiteConst.speaker1;
                    break;
                case 2:
                    speaker = SiteConst.speaker2;
                    break;
                default:
                    speaker = SiteConst.speaker1;
            }
        }

        speaker.convertTextToSpeech(textForSpeach);

        if (speechItHandler != null) {
            try {
                synchronized (this) {
                    wait(500);//make sure we track on start speaking
                    // Polls every 200 ms until the engine reports that it is no longer speaking.
                    while (speaker.getTextToSpeech().isSpeaking()) {
                        wait(200);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            Message msg = Message.obtain();
            msg.obj = null;
            speechItHandler.sendMessage(msg);
        }
    }
}
