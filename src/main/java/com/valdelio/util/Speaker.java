/*
 * Wraps an Android TextToSpeech engine bound to one language. The constructor builds the engine
 * from SiteConst.currentContext and applies the locale when the engine's init callback fires, and
 * convertTextToSpeech then speaks through that engine.
 */
package com.valdelio.util;

import android.speech.tts.TextToSpeech;

import java.util.Locale;
import java.util.UUID;

public class Speaker {

    private TextToSpeech textToSpeech;
    private final Locale locale;
    private String initPhrase;

    public Speaker(String code, String initPhrase){
        locale = new Locale(code);
        this.initPhrase = initPhrase;

        textToSpeech =   new TextToSpeech(SiteConst.currentContext, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                textToSpeech.setLanguage(locale);
            }
        });
    }

    public void convertTextToSpeech(String text){
        try{
            // QUEUE_FLUSH drops anything still queued or playing, and a new random UUID gives each
            // call its own utterance id.
            int result = textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null, UUID.randomUUID().toString());
            // An ERROR result is turned into an exception only so the catch below prints it, and
            // the caller never sees the failure.
            if(result == TextToSpeech.ERROR) throw new RuntimeException("");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public TextToSpeech getTextToSpeech(){
        return textToSpeech;
    }
}
