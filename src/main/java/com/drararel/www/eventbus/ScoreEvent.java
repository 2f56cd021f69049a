/*
 * Unlike the other events in this package it is immutable: score is final and can only be read
 * through getScore.
 */
package com.drararel.www.eventbus;

/**
 * Asks for the rating dialog after an action: 1 like, 2 comment, 3 favorite, 5 share.
 */
public class ScoreEvent {
    private final int score;

    public ScoreEvent(int score) {
        this.score = score;
    }

    public int getScore() {
        return score;
    }
}
