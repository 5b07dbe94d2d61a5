package com.pribenia.airfighter.com;

/**
 * The media handle a Scene keeps; sounds and music themselves are played through Media.
 */
public class MediaManager {
}
