package com.example.cugxy.vegetationresearch2.logic.entity;

/** One FAQ entry from GET /notification/FAQ. */
public class Faq {
    /**
     * There are no setters. The fields are filled from the response JSON and stay null when a key
     * is absent.
     */
    private String question;
    private String answer;

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }
}
