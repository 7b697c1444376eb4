package com.valdelio.util.config;

/**
 * The developer team's message (alertMessage of the config): title, subtitle, up to three buttons
 * with their actions ("market:" or "http:" links), and the uid sent back with the answer.
 */
public class VisitorMessageModel {

    private String title, subTitle;
    /**
     * Button N goes with action N; fields never filled read null.
     */
    private String button1, button2, button3;
    private String action1, action2, action3;
    /**
     * Long rather than long, so a message without a uid reads null.
     */
    private Long linkPersonUid;

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getButton1() {
        return button1;
    }

    public String getButton2() {
        return button2;
    }

    public String getButton3() {
        return button3;
    }

    public String getAction1() {
        return action1;
    }

    public String getAction2() {
        return action2;
    }

    public String getAction3() {
        return action3;
    }

    public Long getLinkPersonUid() {
        return linkPersonUid;
    }
}
